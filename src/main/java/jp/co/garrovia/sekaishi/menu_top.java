/*
 * Builds the launcher screen: it loads two banner ads, connects each mode button to its screen,
 * and registers a full-screen ad spot that the app button shows. The 一問一答 and 年代暗記 buttons first
 * read the distinct genres of quiz_one or quiz_year from the bundled database and list them in a
 * dialog. The picked genre goes to the started screen as the "genre" extra. The joyaku buttons
 * instead carry a fixed "name" extra.
 */
package jp.co.garrovia.sekaishi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import java.io.IOException;

import jp.co.imobile.sdkads.android.ImobileSdkAd;

/**
 * The program's start: a button for each mode. 一問一答 and 年代暗記 first ask for a genre.
 */
public class menu_top extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu_top);
		setTitle(R.string.app_title);

		PublisherAdView adView = (PublisherAdView) findViewById(R.id.publisherAdView);
		adView.setAdSizes(AdSize.BANNER);
		adView.loadAd(new PublisherAdRequest.Builder().build());
		AdView adViewlink = (AdView) findViewById(R.id.adView);
		adViewlink.loadAd(new AdRequest.Builder().build());

		findViewById(R.id.one).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				choosegenre("quiz_one", start_one.class);
			}
		});
		findViewById(R.id.year).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				choosegenre("quiz_year", start_year.class);
			}
		});
		open(R.id.yontaku, start_4taku.class, null);
		open(R.id.tatakai, menu_tatakai.class, null);
		open(R.id.joyaku1, start_joyaku.class, "random_joyaku_1");
		open(R.id.joyaku2, start_joyaku.class, "random_joyaku_2");
		open(R.id.setting, setting.class, null);
		open(R.id.info, detail.class, null);

		ImobileSdkAd.registerSpotFullScreen(this, getString(R.string.imobile_pid),
				getString(R.string.imobile_mid), getString(R.string.imobile_wall));
		ImobileSdkAd.start(getString(R.string.imobile_wall));
		findViewById(R.id.app).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ImobileSdkAd.showAd(menu_top.this, getString(R.string.imobile_wall));
			}
		});
	}

	//ボタンで画面を開く(nameがあれば渡す)
	private void open(int id, final Class<?> next, final String name) {
		// next and name are final so the anonymous listener can capture them. A null name adds no
		// extra, so the started screen gets null for "name", as menu_top_test checks.
		findViewById(id).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(menu_top.this, next);
				if (name != null) {
					intent.putExtra("name", name);
				}
				startActivity(intent);
			}
		});
	}

	//ジャンルを選んでから開く
	private void choosegenre(String table, final Class<?> next) {
		// A failed copy becomes an Error that ends the app, and an SQLException from opening is
		// rethrown unchanged.
		DataBaseHelper mDbHelper = new DataBaseHelper(this);
		SQLiteDatabase db;
		try {
			mDbHelper.createEmptyDataBase();
			db = mDbHelper.openDataBase();
		} catch (IOException e) {
			throw new Error("Unable to create database");
		} catch (SQLException sqle) {
			throw sqle;
		}
		// group by genre with order by min(_id) lists each genre once, in the order of its first
		// question. With genre A at ids 1–3 and B at 4–6, the dialog shows A then B.
		Cursor c = db.rawQuery("select genre from " + table + " group by genre order by min(_id);", null);
		// The array is sized from getCount before filling, and rows go in cursor order. genres is
		// final so the dialog listener can index it by the tapped position.
		final String[] genres = new String[c.getCount()];
		for (int i = 0; c.moveToNext(); i++) {
			genres[i] = c.getString(0);
		}
		c.close();
		// The cursor and database are closed before the dialog shows, because the listener only
		// needs the copied strings.
		db.close();

		new AlertDialog.Builder(this)
				.setTitle("ジャンルを選んでください")
				.setItems(genres, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(menu_top.this, next);
						// The tapped genre string is passed as is and becomes the started screen's
						// title and filter.
						intent.putExtra("genre", genres[which]);
						startActivity(intent);
					}
				}).show();
	}
}
