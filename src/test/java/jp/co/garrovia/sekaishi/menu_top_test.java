/*
 * Robolectric tests of the launcher. Each plain button must start its screen with the expected
 * "name" extra. The 一問一答 and 年代暗記 buttons must first show a dialog of genres read from the bundled
 * database, and start their screen only after an item is picked. started checks the intent the
 * menu queued, then opens that screen with test_util's open, so a screen that fails to build also
 * fails the test.
 */
package jp.co.garrovia.sekaishi;

import static jp.co.garrovia.sekaishi.test_util.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The launcher: a button for each mode, and the genre dialogs of 一問一答 and 年代暗記. */
@RunWith(RobolectricTestRunner.class)
public class menu_top_test {
	/**
	 * JUnit makes a new instance for each test method, so every test gets a fresh menu.
	 */
	private final menu_top menu = Robolectric.setupActivity(menu_top.class);

	private Activity opens(int button, Class<? extends Activity> screen, String extra, String value) {
		click(menu, button);
		return started(screen, extra, value);
	}

	/** Checks the screen and extra that the menu started, and opens that screen with its layout. */
	private Activity started(Class<? extends Activity> screen, String extra, String value) {
		Intent intent = shadowOf(menu).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// A null value asserts that the extra is absent, as it is for every button wired with a
		// null name.
		assertEquals(value, intent.getStringExtra(extra));
		return open(screen, intent);
	}

	@Test
	public void each_button_opens_its_screen_with_its_extras() {
		assertEquals("世界史一問一答", menu.getTitle().toString());
		opens(R.id.yontaku, start_4taku.class, "name", null);
		opens(R.id.tatakai, menu_tatakai.class, "name", null);
		opens(R.id.joyaku1, start_joyaku.class, "name", "random_joyaku_1");
		opens(R.id.joyaku2, start_joyaku.class, "name", "random_joyaku_2");
		opens(R.id.setting, setting.class, "name", null);
		assertEquals("【内容説明】", opens(R.id.info, detail.class, "name", null).getTitle().toString());
	}

	@Test
	public void the_genre_dialogs_list_the_database_genres() {
		click(menu, R.id.one);
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		// The genres come in order of their first _id, and no activity starts until an item is
		// clicked.
		assertArrayEquals(new CharSequence[] { "古代オリエント", "中国史" }, dialog.getItems());
		assertNull(shadowOf(menu).getNextStartedActivity());
		// Item 1 is the second genre, which becomes both the "genre" extra and the title.
		dialog.clickOnItem(1);
		assertEquals("【一問一答】中国史", started(start_one.class, "genre", "中国史").getTitle().toString());

		click(menu, R.id.year);
		dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertArrayEquals(new CharSequence[] { "紀元前〜10世紀", "11世紀〜19世紀" }, dialog.getItems());
		dialog.clickOnItem(0);
		assertEquals("【年代暗記】紀元前〜10世紀", started(start_year.class, "genre", "紀元前〜10世紀").getTitle().toString());
	}
}
