/*
 * Copies the bundled sekaishi.db asset into the app's database directory on first use, then opens
 * that copy read-only. openDataBase opens the path without a create flag, so createEmptyDataBase
 * has to run first.
 */
package jp.co.garrovia.sekaishi;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The question database bundled in assets: copied once to the app's database path, then opened
 * read-only.
 */
public class DataBaseHelper {
	private static final String DB_NAME = "sekaishi.db";
	private final Context mContext;
	private final File mDbFile;

	public DataBaseHelper(Context context) {
		mContext = context;
		mDbFile = context.getDatabasePath(DB_NAME);
	}

	//初回だけassetsからコピーする
	public void createEmptyDataBase() throws IOException {
		// An existing file is kept as it is, so a changed asset never replaces an earlier copy.
		if (mDbFile.exists()) {
			return;
		}
		mDbFile.getParentFile().mkdirs();
		InputStream in = mContext.getAssets().open(DB_NAME);
		OutputStream out = new FileOutputStream(mDbFile);
		try {
			byte[] buffer = new byte[8192];
			int size;
			// read returns -1 at the end of the stream, and the loop also stops on a read of 0.
			while ((size = in.read(buffer)) > 0) {
				out.write(buffer, 0, size);
			}
		} finally {
			out.close();
			in.close();
		}
	}

	public SQLiteDatabase openDataBase() throws SQLException {
		return SQLiteDatabase.openDatabase(mDbFile.getPath(), null, SQLiteDatabase.OPEN_READONLY);
	}
}
