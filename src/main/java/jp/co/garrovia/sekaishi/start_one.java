/*
 * Start screen of 一問一答 for the genre named in the "genre" extra. It holds two databases, both
 * opened in onCreate and closed in onDestroy: db is the read-only bundled question database and
 * db2 is the writable record of right answers. setlist builds a shuffled id list and a copy
 * without answered ids. settext shows the count of whichever list the toggle selects, and the
 * start button sends that list to random_one for a result. onActivityResult swaps the main view
 * for a score view, and "again" swaps back and rebuilds both lists, so newly recorded answers drop
 * out.
 */
package jp.co.garrovia.sekaishi;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import java.io.IOException;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;

import jp.co.imobile.sdkads.android.ImobileSdkAd;

/**
 * Start screen of 一問一答 for one genre: counts its questions under the "hardmode" setting, can
 * limit them to those not yet in ans_one, and shows the score that random_one returns.
 */
public class start_one extends Activity {
	private String genrename;
	private TextView resultTextView;
	private SQLiteDatabase db;
	private SQLiteDatabase db2;
	/**
	 * Mirrors whether settext last counted zero. The start listener checks it as well as relying
	 * on the hidden button.
	 */
	private Boolean noans = false;
	private ArrayList<Integer> qlist = new ArrayList<Integer>();
	/**
	 * qlist minus the ids found in ans_one, kept in the same shuffled order. setlist replaces this
	 * with a new list each time instead of clearing it.
	 */
	private ArrayList<Integer> qlistsabun = new ArrayList<Integer>();
	private final String inst = "問題を読んだ後、答えを表示させてください。";
	/**
	 * Request code that onActivityResult matches to pick out random_one's result.
	 */
	private static final int SUB_ACTIVITY = 1001;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start_one);

		PublisherAdView mPublisherAdView = (PublisherAdView) findViewById(R.id.publisherAdView);
		mPublisherAdView.setAdSizes(AdSize.BANNER);
		mPublisherAdView.loadAd(new PublisherAdRequest.Builder().build());
		AdView mAdView = (AdView) findViewById(R.id.adView);
		mAdView.loadAd(new AdRequest.Builder().build());

		genrename = getIntent().getExtras().getString("genre");
		setTitle("【一問一答】" + genrename);

		DataBaseHelper mDbHelper = new DataBaseHelper(this);
		try {
			mDbHelper.createEmptyDataBase();
			db = mDbHelper.openDataBase();
		} catch (IOException ioe) {
			throw new Error("Unable to create database");
		} catch (SQLException sqle) {
			throw sqle;
		}
		// setlist reads ans_one from this database to drop already answered ids.
		db2 = new MyDBHelper(this).getWritableDatabase();

		resultTextView = (TextView) findViewById(R.id.textView1);
		((TextView) findViewById(R.id.textView2)).setText(inst);
		// The score view stays hidden until onActivityResult shows it.
		findViewById(R.id.view_after).setVisibility(View.INVISIBLE);
		setlist();

		((ToggleButton) findViewById(R.id.toggleButton1)).setOnCheckedChangeListener(
				new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
						// Flipping the toggle only recounts and does not re-read the tables.
						// Answers recorded since the last setlist therefore still count until
						// "again" is pressed.
						settext();
					}
				});

		findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This guard means an empty list never starts random_one, even if the button is
				// somehow clicked.
				if (!noans) {
					Intent intent = new Intent(start_one.this, random_one.class);
					intent.putExtra("genre", genrename);
					ToggleButton toggle = (ToggleButton) findViewById(R.id.toggleButton1);
					// The list sent is the same object that setlist shuffled, so random_one
					// receives that order.
					intent.putIntegerArrayListExtra("qlist", toggle.isChecked() ? qlistsabun : qlist);
					startActivityForResult(intent, SUB_ACTIVITY);
				}
			}
		});

		//もう一度
		findViewById(R.id.again).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				findViewById(R.id.view_after).setVisibility(View.GONE);
				findViewById(R.id.view_main).setVisibility(View.VISIBLE);
				// Re-reading both tables here is what makes ids answered in the last round leave
				// the 未正解のみ list.
				setlist();
			}
		});

		View.OnClickListener finisher = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		};
		findViewById(R.id.back).setOnClickListener(finisher);
		findViewById(R.id.goback).setOnClickListener(finisher);

		findViewById(R.id.info).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(start_one.this, detail.class));
			}
		});

		ImobileSdkAd.registerSpotFullScreen(this, getString(R.string.imobile_pid),
				getString(R.string.imobile_mid), getString(R.string.imobile_wall));
		ImobileSdkAd.start(getString(R.string.imobile_wall));

		findViewById(R.id.app).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ImobileSdkAd.showAd(start_one.this, getString(R.string.imobile_wall));
			}
		});
	}

	/**
	 * Reads the genre's ids under the hardmode setting (0 all, 1 hard only, 2 no hard) and drops
	 * those already in ans_one from qlistsabun.
	 */
	private void setlist() {
		String sql = "select _id from quiz_one where genre=?";
		// hardmode 1 keeps rows with a non-empty hard column and 2 keeps rows with an empty one.
		// 0, or any other value, adds no filter.
		int hardmode = PreferenceManager.getDefaultSharedPreferences(this).getInt("hardmode", 0);
		if (hardmode == 1) {
			sql += " and hard<>''";
		} else if (hardmode == 2) {
			sql += " and hard=''";
		}
		qlist.clear();
		// The genre is passed as a bound argument, not concatenated into the SQL.
		Cursor c = db.rawQuery(sql, new String[] { genrename });
		while (c.moveToNext()) {
			qlist.add(c.getInt(0));
		}
		c.close();
		Collections.shuffle(qlist);

		qlistsabun = new ArrayList<Integer>(qlist);
		// ans_one is read whole, not filtered by genre. Ids from other genres simply match nothing
		// in the list.
		Cursor c2 = db2.rawQuery("select value from ans_one;", null);
		while (c2.moveToNext()) {
			// Integer.valueOf makes remove drop the element equal to the id rather than the
			// element at that index, and each call removes only the first match.
			qlistsabun.remove(Integer.valueOf(c2.getInt(0)));
		}
		c2.close();
		settext();
	}

	/**
	 * Shows the count of the list that the toggle picks; an empty one shows the all-answered
	 * message and hides the start button.
	 */
	private void settext() {
		ToggleButton toggle = (ToggleButton) findViewById(R.id.toggleButton1);
		int count = toggle.isChecked() ? qlistsabun.size() : qlist.size();
		// Which list is counted follows the toggle. For example, with 3 ids in qlist and all 3
		// answered, the toggle on gives 0 and the all-answered message.
		noans = count == 0;
		if (noans) {
			resultTextView.setText("【" + genrename + "】のジャンルはすべて正解しました。");
		} else {
			resultTextView.setText("【" + genrename + "】のジャンルから、全" + count + "問出題されます。");
		}
		// INVISIBLE keeps the button's space in the layout, so the text above does not shift.
		findViewById(R.id.button1).setVisibility(noans ? View.INVISIBLE : View.VISIBLE);
	}

	@Override
	public void onDestroy() {
		db.close();
		db2.close();
		ImobileSdkAd.activityDestory();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// A cancelled or other result leaves the screen unchanged.
		if (requestCode == SUB_ACTIVITY && resultCode == RESULT_OK) {
			int icount = intent.getIntExtra("icount", 0);
			int rcount = intent.getIntExtra("rcount", 0);
			findViewById(R.id.view_main).setVisibility(View.GONE);
			findViewById(R.id.view_after).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.total)).setText("" + icount);
			((TextView) findViewById(R.id.right)).setText("" + rcount);
			ImageView img1 = (ImageView) findViewById(R.id.img1);
			ImageView img2 = (ImageView) findViewById(R.id.img2);
			img1.setVisibility(View.INVISIBLE);
			img2.setVisibility(View.INVISIBLE);

			// ー is shown when nothing was asked, so the division is never reached with icount 0.
			String resultper = "ー";
			if (icount != 0) {
				// Example: 2 right of 3 gives 66.666…, which is rounded half up to 66.7 and shown
				// as "66.7 %". 9 of 10 gives 90.0, which the "0.#" pattern prints as "90 %".
				double per = (double) rcount / icount * 100;
				BigDecimal bd = new BigDecimal(per).setScale(1, BigDecimal.ROUND_HALF_UP);
				resultper = new DecimalFormat("0.#").format(bd) + " %";
				// The thresholds use the unrounded per. 90 or more shows img1, 60 up to 90 shows
				// img2, and below 60 shows neither, so 2 of 3 shows img2.
				if (per >= 90) {
					img1.setVisibility(View.VISIBLE);
				} else if (per >= 60) {
					img2.setVisibility(View.VISIBLE);
				}
			}
			((TextView) findViewById(R.id.percent)).setText(resultper);
		}
	}
}
