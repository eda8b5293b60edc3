/*
 * Robolectric tests that drive both directions of the war and treaty appendices from the launcher
 * to the last card, using helpers from test_util. next clicks a button and opens whichever
 * activity that click started. walk steps a quiz through every card and collects "prompt → answer"
 * strings. Each test compares that set with the expected cards, built from the database's comment
 * column, so the shuffled order does not matter.
 */
package jp.co.garrovia.sekaishi;

import static jp.co.garrovia.sekaishi.test_util.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** (付録)主要な戦争 and (付録)主な条約: each direction from its menu button to the end of its list. */
@RunWith(RobolectricTestRunner.class)
public class appendix_test {

	private Activity next(Activity from, int button) {
		click(from, button);
		Intent intent = shadowOf(from).getNextStartedActivity();
		try {
			// The class is read from the intent's component, so next follows whatever screen the
			// button chose rather than a class the test names.
			return open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Reveals and moves on through every card, and gives the prompts seen with their answers. */
	private Set<String> walk(Activity start, String title, String all) {
		assertEquals(title, start.getTitle().toString());
		assertEquals(all, text(start, R.id.textView1));
		Activity quiz = next(start, R.id.button1);
		Set<String> cards = new HashSet<String>();
		// The loop ends when the quiz finishes after its last card. Each pass checks that the
		// answer and the next button start hidden, and that the answer appears after button1.
		while (!quiz.isFinishing()) {
			assertEquals(View.INVISIBLE, visibility(quiz, R.id.textView2));
			assertEquals(View.INVISIBLE, visibility(quiz, R.id.button2));
			click(quiz, R.id.button1);
			assertEquals(View.VISIBLE, visibility(quiz, R.id.textView2));
			// A repeated card would collapse in the set. Equality with the three expected cards
			// still proves each one appeared.
			cards.add(text(quiz, R.id.textView1) + " → " + text(quiz, R.id.textView2));
			click(quiz, R.id.button2);
		}
		return cards;
	}

	@Test
	public void each_war_direction_shows_its_prompt_and_answer_for_every_war() {
		// The wars go through menu_tatakai, whose quiz1 and quiz2 buttons lead to the two
		// directions. Both start screens announce all 3 wars.
		Activity menu = next(Robolectric.setupActivity(menu_top.class), R.id.tatakai);
		assertEquals(new HashSet<String>(Arrays.asList(
				"前500年〜前449年\n" + comment("tatakai", 1) + " → ペルシア戦争",
				"1339年〜1453年\n" + comment("tatakai", 2) + " → 百年戦争",
				"1618年〜1648年\n" + comment("tatakai", 3) + " → 三十年戦争")),
				walk(next(menu, R.id.quiz1), "【(付録)主要な戦争】解説から戦争名", "全3問出題されます。"));
		assertEquals(new HashSet<String>(Arrays.asList(
				"ペルシア戦争(前500年〜前449年) → " + comment("tatakai", 1),
				"百年戦争(1339年〜1453年) → " + comment("tatakai", 2),
				"三十年戦争(1618年〜1648年) → " + comment("tatakai", 3))),
				walk(next(menu, R.id.quiz2), "【(付録)主要な戦争】戦争名から解説", "全3問出題されます。"));
	}

	@Test
	public void each_treaty_direction_adds_nen_to_a_year_unless_it_ends_in_goro() {
		// The treaties are reached straight from menu_top's joyaku buttons, with no menu in
		// between. The expected years show 年 added to plain years but not to the one already
		// ending in 頃.
		menu_top menu = Robolectric.setupActivity(menu_top.class);
		assertEquals(new HashSet<String>(Arrays.asList(
				"1648年\n" + comment("joyaku", 1) + " → ウェストファリア条約",
				"1689年\n" + comment("joyaku", 2) + " → ネルチンスク条約",
				"前1259年頃\n" + comment("joyaku", 3) + " → エジプト・ヒッタイト平和条約")),
				walk(next(menu, R.id.joyaku1), "【(付録)主な条約】解説から条約名", "全3問出題されます。"));
		assertEquals(new HashSet<String>(Arrays.asList(
				"ウェストファリア条約(1648年) → " + comment("joyaku", 1),
				"ネルチンスク条約(1689年) → " + comment("joyaku", 2),
				"エジプト・ヒッタイト平和条約(前1259年頃) → " + comment("joyaku", 3))),
				walk(next(menu, R.id.joyaku2), "【(付録)主な条約】条約名から解説", "全3問出題されます。"));
	}

	/**
	 * Reads one row's comment column, so the expectations follow the bundled data instead of
	 * repeating its text.
	 */
	private static String comment(String table, int id) {
		return question("select comment from " + table + " where _id=?", id);
	}
}
