/*
 * Robolectric tests of 一問一答. One test plays a round through start_one and random_one with one
 * right and one wrong answer; the other checks the hardmode filter. Expected texts come from the
 * bundled database through test_util's question, and answered reads back the ans_one rows that the
 * round recorded.
 */
package jp.co.garrovia.sekaishi;

import static jp.co.garrovia.sekaishi.test_util.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 一問一答: start_one and random_one. */
@RunWith(RobolectricTestRunner.class)
public class one_test {

	private start_one start(String genre) {
		return open(start_one.class, new Intent().putExtra("genre", genre));
	}

	@Test
	public void a_round_scores_and_records_only_the_right_answer() {
		start_one start = start("古代オリエント");
		assertEquals("【古代オリエント】のジャンルから、全3問出題されます。", text(start, R.id.textView1));
		assertEquals("問題を読んだ後、答えを表示させてください。", text(start, R.id.textView2));
		click(start, R.id.button1);
		// peek leaves the intent queued so opened can still build random_one from it. first is the
		// head of the shuffled list.
		int first = shadowOf(start).peekNextStartedActivityForResult().intent.getIntegerArrayListExtra("qlist").get(0);
		random_one quiz = opened(start, random_one.class);

		assertEquals(View.INVISIBLE, visibility(quiz, R.id.textView2));
		click(quiz, R.id.button1);
		assertEquals(question("select A from quiz_one where _id=?", first), text(quiz, R.id.textView2));
		assertEquals(View.VISIBLE, visibility(quiz, R.id.textView2));
		click(quiz, R.id.maru);
		later();
		click(quiz, R.id.button1);
		click(quiz, R.id.batsu);
		later();
		click(quiz, R.id.quit);
		assertTrue(quiz.isFinishing());

		// hand_back delivers the quiz's result to start_one, which shows 2 asked, 1 right and 1/2
		// as "50 %".
		hand_back(start, quiz);
		assertEquals("2", text(start, R.id.total));
		assertEquals("1", text(start, R.id.right));
		assertEquals("50 %", text(start, R.id.percent));
		// Only the question marked maru is recorded; the one marked batsu is not.
		assertEquals(Collections.singletonList(first), answered("ans_one"));
	}

	@Test
	public void hardmode_keeps_only_hard_or_only_ordinary_questions() {
		// hardmode 1 leaves the genre's single hard question, whose text ends in 【難問】. hardmode 2
		// leaves the other two, ids 1 and 2.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("hardmode", 1).commit();
		start_one start = start("古代オリエント");
		assertEquals("【古代オリエント】のジャンルから、全1問出題されます。", text(start, R.id.textView1));
		click(start, R.id.button1);
		assertTrue(text(opened(start, random_one.class), R.id.textView1).endsWith("【難問】"));

		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("hardmode", 2).commit();
		start = start("古代オリエント");
		assertEquals("【古代オリエント】のジャンルから、全2問出題されます。", text(start, R.id.textView1));
		click(start, R.id.button1);
		assertEquals(Arrays.asList(1, 2), sorted(shadowOf(start).getNextStartedActivityForResult().intent.getIntegerArrayListExtra("qlist")));
	}

	/**
	 * Sorts in place and returns the same list, because the sent ids arrive shuffled.
	 */
	private static java.util.List<Integer> sorted(java.util.List<Integer> ids) {
		Collections.sort(ids);
		return ids;
	}
}
