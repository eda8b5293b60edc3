/*
 * Each test drives a start screen and a question screen under Robolectric, using the test_util
 * helpers. The start screen's click starts the question screen for a result, and the test opens
 * that screen itself from the recorded intent's "qlist". After answers are typed and submitted
 * with button1, quitting and handing the result back lets the test check the start screen's totals
 * and the rows saved in ans_year.
 */
package jp.co.garrovia.sekaishi;

import static jp.co.garrovia.sekaishi.test_util.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 年代暗記: start_year and random_year. */
@RunWith(RobolectricTestRunner.class)
public class year_test {

	/**
	 * Types the answer into the edit field and submits it with button1, the same way for right,
	 * wrong and empty answers.
	 */
	private void answer_with(random_year quiz, String typed) {
		((EditText) quiz.findViewById(R.id.edittext)).setText(typed);
		click(quiz, R.id.button1);
	}

	@Test
	public void the_exact_year_is_right_and_recorded_and_other_text_is_wrong() {
		start_year start = open(start_year.class, new Intent().putExtra("genre", "11世紀〜19世紀"));
		click(start, R.id.button1);
		// Peeks rather than takes the started intent, so opened() can read it next and hand_back()
		// can still take it at the end.
		ArrayList<Integer> ids = shadowOf(start).peekNextStartedActivityForResult().intent.getIntegerArrayListExtra("qlist");
		int first = ids.get(0);
		String second_year = question("select year from quiz_year where _id=?", ids.get(1));
		random_year quiz = opened(start, random_year.class);

		answer_with(quiz, question("select year from quiz_year where _id=?", first));
		assertEquals(View.VISIBLE, visibility(quiz, R.id.maru));
		click(quiz, R.id.button2);
		assertEquals("", text(quiz, R.id.edittext));
		// The stored year with a leading "0" is expected to count as wrong, so the answer is
		// matched as text, not as a number; the correct year then shows with " 年".
		answer_with(quiz, "0" + second_year);
		assertEquals(View.VISIBLE, visibility(quiz, R.id.batsu));
		assertEquals(second_year + " 年", text(quiz, R.id.textView2));
		click(quiz, R.id.quit);

		hand_back(start, quiz);
		// Two questions were answered and one was right, and only the right one's id (first) is
		// saved in ans_year.
		assertEquals("2", text(start, R.id.total));
		assertEquals("1", text(start, R.id.right));
		assertEquals(Collections.singletonList(first), answered("ans_year"));
	}

	@Test
	public void a_genre_with_no_year_questions_shows_the_message_and_no_start() {
		start_year start = open(start_year.class, new Intent().putExtra("genre", "中国史"));
		assertEquals("【中国史】のジャンルはすべて正解しました。", text(start, R.id.textView1));
		assertEquals(View.INVISIBLE, visibility(start, R.id.button1));
	}

	@Test
	public void the_era_shows_for_the_genre_before_the_11th_century_only() {
		// The screen is opened directly with ids 1 and 3, without the start screen, so the era
		// label shown for each question can be checked.
		random_year quiz = open(random_year.class, new Intent().putExtra("genre", "紀元前〜10世紀")
				.putIntegerArrayListExtra("qlist", new ArrayList<Integer>(Arrays.asList(1, 3))));
		assertEquals(View.VISIBLE, visibility(quiz, R.id.era));
		assertEquals("紀元前", text(quiz, R.id.era));
		assertEquals("紀元前 221 年", text(quiz, R.id.textView2));
		answer_with(quiz, "");
		click(quiz, R.id.button2);
		assertEquals("紀元後", text(quiz, R.id.era));
		assertEquals("紀元後 476 年", text(quiz, R.id.textView2));
		answer_with(quiz, "476");
		click(quiz, R.id.button2);
		// button2 on the last id in qlist finishes the screen instead of showing another question.
		assertTrue(quiz.isFinishing());

		// For the later genre the era label is GONE, and the year text has no era before it.
		quiz = open(random_year.class, new Intent().putExtra("genre", "11世紀〜19世紀")
				.putIntegerArrayListExtra("qlist", new ArrayList<Integer>(Arrays.asList(4))));
		assertEquals(View.GONE, visibility(quiz, R.id.era));
		assertEquals("1096 年", text(quiz, R.id.textView2));
	}
}
