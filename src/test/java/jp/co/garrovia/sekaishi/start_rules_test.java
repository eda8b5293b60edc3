/*
 * Robolectric tests of the rules shared by start_one, start_year and start_4taku: the 未正解のみ
 * toggle, and the score shown after a round. Each screen opens on a genre, or the whole table, of
 * three questions. The same helpers run against each screen with its own answer table and
 * messages, so the three must behave alike.
 */
package jp.co.garrovia.sekaishi;

import static jp.co.garrovia.sekaishi.test_util.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules that the three start screens share: the 未正解のみ toggle, and the score shown after a round. */
@RunWith(RobolectricTestRunner.class)
public class start_rules_test {

	private Activity start_one() {
		return open(start_one.class, new Intent().putExtra("genre", "中国史"));
	}

	private Activity start_year() {
		return open(start_year.class, new Intent().putExtra("genre", "11世紀〜19世紀"));
	}

	private Activity start_4taku() {
		return open(start_4taku.class, new Intent());
	}

	private List<Integer> sent(Activity start) {
		// Taking the intent removes it from the queue, so a later call sees only newer starts.
		// Sorting makes the shuffled ids comparable.
		List<Integer> ids = shadowOf(start).getNextStartedActivityForResult().intent.getIntegerArrayListExtra("qlist");
		Collections.sort(ids);
		return ids;
	}

	/** Two of the list's three ids are answered before the screen opens, the third after its first start. */
	private void unanswered_only(Supplier<Activity> screen, String table, int a, int b, int c, String three, String one, String none) {
		// Example with ans_one and ids 4, 5, 6: recording 4 and 5 leaves 6, so the toggle shows
		// 全1問 and sends [6].
		answer(table, a, b);
		Activity start = screen.get();
		assertEquals(three, text(start, R.id.textView1));
		click(start, R.id.toggleButton1);
		assertEquals(one, text(start, R.id.textView1));
		click(start, R.id.button1);
		assertEquals(Collections.singletonList(c), sent(start));

		// Recording c after the screen opened takes effect only through "again", which rebuilds
		// the lists. The count is then zero, start is hidden, and a click starts nothing.
		answer(table, c);
		click(start, R.id.again);
		assertEquals(none, text(start, R.id.textView1));
		assertEquals(View.INVISIBLE, visibility(start, R.id.button1));
		click(start, R.id.button1);
		assertNull(shadowOf(start).getNextStartedActivityForResult());

		// Turning the toggle off brings back all three ids, answered or not.
		click(start, R.id.toggleButton1);
		assertEquals(three, text(start, R.id.textView1));
		assertEquals(View.VISIBLE, visibility(start, R.id.button1));
		click(start, R.id.button1);
		assertEquals(Arrays.asList(a, b, c), sent(start));
	}

	@Test
	public void the_toggle_asks_only_the_unanswered_and_hides_start_when_none_are_left() {
		unanswered_only(this::start_one, "ans_one", 4, 5, 6, "【中国史】のジャンルから、全3問出題されます。",
				"【中国史】のジャンルから、全1問出題されます。", "【中国史】のジャンルはすべて正解しました。");
		unanswered_only(this::start_year, "ans_year", 4, 5, 6, "【11世紀〜19世紀】のジャンルから、全3問出題されます。",
				"【11世紀〜19世紀】のジャンルから、全1問出題されます。", "【11世紀〜19世紀】のジャンルはすべて正解しました。");
		unanswered_only(this::start_4taku, "ans_4taku", 1, 2, 3, "全3問出題されます。", "全1問出題されます。", "すべて正解しました。");
	}

	private void score(Activity start, int icount, int rcount, String percent, int img1, int img2) {
		click(start, R.id.button1);
		Intent started = shadowOf(start).getNextStartedActivityForResult().intent;
		// receiveResult hands the pair straight to onActivityResult without running the quiz.
		shadowOf(start).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("icount", icount).putExtra("rcount", rcount));
		assertEquals(View.VISIBLE, visibility(start, R.id.view_after));
		assertEquals(View.GONE, visibility(start, R.id.view_main));
		assertEquals("" + icount, text(start, R.id.total));
		assertEquals("" + rcount, text(start, R.id.right));
		assertEquals(percent, text(start, R.id.percent));
		assertEquals(img1, visibility(start, R.id.img1));
		assertEquals(img2, visibility(start, R.id.img2));
		// "again" restores the main view so the next score call can press start again.
		click(start, R.id.again);
		assertEquals(View.VISIBLE, visibility(start, R.id.view_main));
	}

	@Test
	public void the_score_is_rounded_to_a_tenth_and_pictured_from_60_and_90_percent() {
		for (Activity start : new Activity[] { start_one(), start_year(), start_4taku() }) {
			// 2 of 3 gives 66.7 % and img2 only. 9 of 10 gives 90 % and img1, since 90 counts. 1
			// of 2 gives 50 % and neither image. 0 of 0 gives ー and neither image.
			score(start, 3, 2, "66.7 %", View.INVISIBLE, View.VISIBLE);
			score(start, 10, 9, "90 %", View.VISIBLE, View.INVISIBLE);
			score(start, 2, 1, "50 %", View.INVISIBLE, View.INVISIBLE);
			score(start, 0, 0, "ー", View.INVISIBLE, View.INVISIBLE);
		}
	}
}
