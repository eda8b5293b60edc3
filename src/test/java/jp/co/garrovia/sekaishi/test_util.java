package jp.co.garrovia.sekaishi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** What the tests share: clicks, reads, the answer tables, and handing a result back. */
final class test_util {
	private test_util() {
	}

	static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static int visibility(Activity activity, int id) {
		return activity.findViewById(id).getVisibility();
	}

	/** Lets the one-second pause after an answer run out. */
	static void later() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Opens the screen that the start screen asked for, as Android would, on a copy of its list. */
	static <T extends Activity> T opened(Activity start, Class<T> screen) {
		// Peek leaves the request queued, so hand_back can still take it later.
		IntentForResult started = shadowOf(start).peekNextStartedActivityForResult();
		Intent intent = new Intent(started.intent);
		// The copied intent would share the list object, so a fresh ArrayList keeps the quiz
		// screen's changes out of the start screen's intent.
		intent.putIntegerArrayListExtra("qlist", new ArrayList<Integer>(started.intent.getIntegerArrayListExtra("qlist")));
		return open(screen, intent);
	}

	/** Hands the finished question screen's result back to the start screen that started it. */
	static void hand_back(Activity start, Activity quiz) {
		// getNext removes the request, so each started screen can be handed back only once.
		IntentForResult started = shadowOf(start).getNextStartedActivityForResult();
		shadowOf(start).receiveResult(started.intent, shadowOf(quiz).getResultCode(), shadowOf(quiz).getResultIntent());
	}

	static List<Integer> answered(String table) {
		SQLiteDatabase db = new MyDBHelper(RuntimeEnvironment.getApplication()).getReadableDatabase();
		List<Integer> values = new ArrayList<Integer>();
		// order by _id gives the rows in insertion order. The table name is joined into the SQL,
		// so only fixed names from the tests belong here.
		Cursor c = db.rawQuery("select value from " + table + " order by _id", null);
		while (c.moveToNext()) {
			values.add(c.getInt(0));
		}
		c.close();
		db.close();
		return values;
	}

	static void answer(String table, int... ids) {
		SQLiteDatabase db = new MyDBHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
		for (int id : ids) {
			ContentValues values = new ContentValues();
			values.put("value", id);
			db.insert(table, null, values);
		}
		db.close();
	}

	/** One column of the bundled question database. */
	static String question(String sql, Object id) {
		DataBaseHelper helper = new DataBaseHelper(RuntimeEnvironment.getApplication());
		try {
			helper.createEmptyDataBase();
		} catch (java.io.IOException e) {
			// Wrapped so that callers need no throws clause.
			throw new AssertionError(e);
		}
		SQLiteDatabase db = helper.openDataBase();
		// The id is bound as text, so it can be a numeric _id or a question string.
		Cursor c = db.rawQuery(sql, new String[] { String.valueOf(id) });
		// The id must match a row; with no row, getString(0) throws.
		c.moveToFirst();
		String value = c.getString(0);
		c.close();
		db.close();
		return value;
	}
}
