/*
 * The tests run the four-choice quiz end to end: they open start_4taku, click start, and open
 * random_4taku on a copy of the started "qlist". They look up each shown question's right answer
 * in the bundled database and click a matching or non-matching choice. After each answer, later()
 * lets the one-second pause run out before the next click. Handing the result back checks the
 * counts and the ans_4taku rows.
 */
package jp.co.garrovia.sekaishi;

import static jp.co.garrovia.sekaishi.test_util.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 四択問題: start_4taku and random_4taku. */
@RunWith(RobolectricTestRunner.class)
public class yontaku_test {
	private static final int[] CHOICES = { R.id.ans1, R.id.ans2, R.id.ans3, R.id.ans4 };

	private start_4taku start;
	private random_4taku quiz;

	/**
	 * Sets the start and quiz fields that choice() and hand_back() use, and returns the first
	 * question id for checking ans_4taku.
	 */
	private int open_quiz() {
		start = open(start_4taku.class, new Intent());
		click(start, R.id.button1);
		int first = shadowOf(start).peekNextStartedActivityForResult().intent.getIntegerArrayListExtra("qlist").get(0);
		quiz = opened(start, random_4taku.class);
		return first;
	}

	/** The choice that holds (or does not hold) the right answer, column A1. */
	private int choice(boolean right) {
		// Finds the right answer by matching the shown question text against column Q.
		String answer = question("select A1 from quiz where Q=?", text(quiz, R.id.textView1));
		for (int id : CHOICES) {
			// Returns the first button whose text matches (right) or does not match (wrong); it
			// fails if no button fits.
			if (text(quiz, id).equals(answer) == right) {
				return id;
			}
		}
		throw new AssertionError();
	}

	@Test
	public void the_right_choice_counts_and_is_recorded_and_another_is_not() {
		int first = open_quiz();
		click(quiz, choice(true));
		assertEquals(View.VISIBLE, visibility(quiz, R.id.maru));
		later();
		assertEquals(View.INVISIBLE, visibility(quiz, R.id.maru));
		click(quiz, choice(false));
		assertEquals(View.VISIBLE, visibility(quiz, R.id.batsu));
		later();
		click(quiz, R.id.quit);

		hand_back(start, quiz);
		assertEquals("2", text(start, R.id.total));
		assertEquals("1", text(start, R.id.right));
		assertEquals(Collections.singletonList(first), answered("ans_4taku"));
	}

	@Test
	public void the_last_answer_ends_the_round() {
		open_quiz();
		// Three wrong answers end the round, so this round's qlist holds three questions.
		for (int i = 0; i < 3; i++) {
			click(quiz, choice(false));
			later();
		}
		assertTrue(quiz.isFinishing());
		hand_back(start, quiz);
		assertEquals("3", text(start, R.id.total));
		assertEquals("0", text(start, R.id.right));
		assertTrue(answered("ans_4taku").isEmpty());
	}

	@Test
	public void the_sound_plays_only_when_the_setting_is_on() {
		for (boolean on : new boolean[] { true, false }) {
			// Sets the sound preference before each opening, so each pass runs with that setting.
			PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("sound", on).commit();
			open_quiz();
			click(quiz, choice(true));
			later();
			click(quiz, choice(false));
			// The shadow of the screen's soundPool_ records which raw resources were played.
			assertEquals(on, shadowOf(quiz.soundPool_).wasResourcePlayed(R.raw.right));
			assertEquals(on, shadowOf(quiz.soundPool_).wasResourcePlayed(R.raw.mistake));
		}
	}
}
