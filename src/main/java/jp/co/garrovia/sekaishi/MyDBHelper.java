package jp.co.garrovia.sekaishi;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The writable database of questions answered right: one table a quiz mode, each row a question's
 * _id in value.
 */
public class MyDBHelper extends SQLiteOpenHelper {

	public MyDBHelper(Context context) {
		// Version 1. onCreate runs only when myans.db does not exist yet.
		super(context, "myans.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// These names must match the tables that the start screens read and that setting resets,
		// such as ans_one in start_one.
		for (String table : new String[] { "ans_one", "ans_4taku", "ans_year" }) {
			db.execSQL("create table " + table + " (_id integer primary key, value integer);");
		}
	}

	/**
	 * Left empty: while the version stays 1 there is no step to run.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
