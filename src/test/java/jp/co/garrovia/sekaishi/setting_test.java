/*
 * Robolectric tests of the settings screen, checked through the default SharedPreferences and the
 * three answer tables. The difficulty test also fixes the mapping that start_one's setlist relies
 * on: dialog item 1 (難問無し) stores hardmode 2, and item 2 (難問のみ) stores 1.
 */
package jp.co.garrovia.sekaishi;

import static jp.co.garrovia.sekaishi.test_util.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** 設定: the sound toggle, the difficulty, and the three resets. */
@RunWith(RobolectricTestRunner.class)
public class setting_test {
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

	@Test
	public void the_sound_toggle_is_stored() {
		setting screen = Robolectric.setupActivity(setting.class);
		click(screen, R.id.toggleButton1);
		// Each getBoolean default is the opposite of the expected value, so the assert fails if
		// the key was never written.
		assertFalse(prefs.getBoolean("sound", true));
		click(screen, R.id.toggleButton1);
		assertTrue(prefs.getBoolean("sound", false));
	}

	@Test
	public void the_difficulty_items_0_1_2_store_0_2_1() {
		setting screen = Robolectric.setupActivity(setting.class);
		int[] stored = { 0, 2, 1 };
		String[] shown = { "全て", "難問無し", "難問のみ" };
		// Items are clicked in the order 1, 2, 0, so each pick changes the stored value from the
		// one before: -1 to 2, then 1, then 0.
		for (int item : new int[] { 1, 2, 0 }) {
			click(screen, R.id.button_k);
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
			assertEquals(stored[item], prefs.getInt("hardmode", -1));
			assertEquals(shown[item], text(screen, R.id.button_k));
		}
		// Reopening the screen after writing 1 checks that the button label is read back from the
		// stored value.
		prefs.edit().putInt("hardmode", 1).commit();
		assertEquals("難問のみ", text(Robolectric.setupActivity(setting.class), R.id.button_k));
	}

	@Test
	public void each_reset_empties_its_own_table_after_its_confirmation() {
		String[] tables = { "ans_one", "ans_4taku", "ans_year" };
		int[] buttons = { R.id.button1, R.id.button2, R.id.button3 };
		for (String table : tables) {
			answer(table, 1, 2);
		}
		setting screen = Robolectric.setupActivity(setting.class);
		for (int i = 0; i < 3; i++) {
			click(screen, buttons[i]);
			AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
			// The table is still full while the confirmation is open, so nothing is cleared before
			// the positive button is pressed.
			assertEquals(Arrays.asList(1, 2), answered(tables[i]));
			confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// Idling the main looper lets the click's work and the follow-up dialog run before the
			// checks.
			shadowOf(Looper.getMainLooper()).idle();
			for (int j = 0; j < 3; j++) {
				// Tables with j ≤ i are empty and the rest still hold 1 and 2, which shows that
				// each button clears only its own table.
				assertEquals(j <= i ? Collections.emptyList() : Arrays.asList(1, 2), answered(tables[j]));
			}
			assertEquals("リセットしました。", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		}
	}
}
