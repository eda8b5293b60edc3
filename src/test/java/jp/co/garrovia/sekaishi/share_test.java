/*
 * Robolectric test that each question screen's share button starts a chooser wrapping an
 * ACTION_SEND. The sent text must begin with the first question and contain the app name. shares
 * opens a screen directly with the one-id list [1], plus a genre for the screens that take one.
 */
package jp.co.garrovia.sekaishi;

import static jp.co.garrovia.sekaishi.test_util.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The シェア button of every question screen. */
@RunWith(RobolectricTestRunner.class)
public class share_test {

	private void shares(Class<? extends Activity> screen, String genre, String question) {
		Activity quiz = open(screen, new Intent().putExtra("genre", genre)
				.putIntegerArrayListExtra("qlist", new ArrayList<Integer>(Arrays.asList(1))));
		click(quiz, R.id.share);
		Intent chooser = shadowOf(quiz).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		String shared = send.getStringExtra(Intent.EXTRA_TEXT);
		// The shared text is the assert message, so a failure prints it.
		assertTrue(shared, shared.startsWith(question));
		assertTrue(shared, shared.contains("世界史一問一答"));
	}

	@Test
	public void sharing_sends_the_question_through_a_chooser() {
		shares(random_one.class, "古代オリエント", question("select Q from quiz_one where _id=?", 1));
		shares(random_4taku.class, null, question("select Q from quiz where _id=?", 1));
		// For the year, war-name and treaty screens, only the fixed start of the text is checked.
		shares(random_year.class, "紀元前〜10世紀", "【年代暗記】秦が中国を統一する");
		shares(random_tatakai_1.class, null, "前500年〜前449年\n" + question("select comment from tatakai where _id=?", 1) + "→ペルシア戦争");
		shares(random_tatakai_2.class, null, "ペルシア戦争(前500年〜前449年)→");
		shares(random_joyaku_1.class, null, "1648年\n");
		shares(random_joyaku_2.class, null, "ウェストファリア条約(1648年)→");
	}
}
