/*
 * Walks the user through a list of joyaku row IDs as self-check cards: each card shows a name with
 * its year, and the comment stays hidden until the reveal button is pressed. onCreate takes the ID
 * list from the launching intent, pops the first ID, opens the bundled database through
 * DataBaseHelper and fills the two text views using makelabel, which turns an ID into display
 * strings. The next button calls afterans, which pops the following ID or finishes the activity
 * when none are left. The single database handle opened in setDatabase serves every lookup and is
 * closed in onDestroy.
 */
package jp.co.garrovia.sekaishi;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import java.io.IOException;
import java.util.ArrayList;

public class random_joyaku_2 extends Activity {
	public int icount = 0;
	public int rcount = 0;
	private Button button1;
	private Button button2;
	private TextView resultTextView;
	private TextView resultTextView2;
	private DataBaseHelper mDbHelper;
	private SQLiteDatabase db;
	private SQLiteDatabase db2;
	private String name;
	/**
	 * IDs still to be shown; the current ID is removed from the front before its card is
	 * displayed, so an empty list means the card on screen is the last one.
	 */
	private ArrayList<Integer>qlist = new ArrayList<Integer>();
	/**
	 * ID of the card currently on screen.
	 */
	private int num;
	private Button quit;
	private Button maru;
	private Button batsu;
	private LinearLayout ans_waku;
	private Button share;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.random_tatakai_2);

		//adMobの設定
		PublisherAdView adView  = (PublisherAdView)findViewById(R.id.publisherAdView);
		adView.setAdSizes(AdSize.BANNER);
		PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
		adView.loadAd(adRequest);
		AdView adView2 = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest2 = new AdRequest.Builder().build();
		adView2.loadAd(adRequest2);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		button1 = (Button) findViewById(R.id.button1);
		button2 = (Button) findViewById(R.id.button2);
		quit = (Button) findViewById(R.id.quit);
		share = (Button) findViewById(R.id.share);
		resultTextView = (TextView) findViewById(R.id.textView1);
		resultTextView2 = (TextView) findViewById(R.id.textView2);
		ans_waku = (LinearLayout) findViewById(R.id.ans_waku);
		// These start hidden so each card first shows only the name and year; button1 reveals
		// them.
		button2.setVisibility(View.INVISIBLE);
		resultTextView2.setVisibility(View.INVISIBLE);
		ans_waku.setVisibility(View.INVISIBLE);

		Bundle extras = getIntent().getExtras();
		qlist = extras.getIntegerArrayList("qlist");
		// Example: an intent list of [5, 9] leaves num 5 and qlist [9]; one tap of button2 shows
		// card 9 and empties the list, and the next tap finishes the activity.
		num = qlist.get(0);
		qlist.remove(0);

		// Must run before makelabel, which queries db.
		setDatabase();
		String[] strs = makelabel(num);
		// Shows the name followed by the formatted year in parentheses.
		resultTextView.setText(strs[0] + "(" + strs[2] + ")");
		resultTextView2.setText(strs[1]);

		button1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				button2.setVisibility(View.VISIBLE);
				resultTextView2.setVisibility(View.VISIBLE);
				ans_waku.setVisibility(View.VISIBLE);
			};
		});

		button2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				afterans();
			}
		});

		quit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		share.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_SEND);
					intent.setType("text/plain");
					Resources res = getResources();
					String text = res.getString( R.string.app_title ) ;
					// Shared text is the card line, an arrow, the comment, then the app title on a
					// new line.
					intent.putExtra(Intent.EXTRA_TEXT, resultTextView.getText().toString() + "→"
							+resultTextView2.getText().toString() +
							"\n"+ text + " http://goo.gl/iu1gO7");
					startActivity(Intent.createChooser(intent, "問題をシェア"));
				} catch (Exception ex) {
					// sharing failures are ignored
				}
			}
		});
	}

	private String[] makelabel(int number) {
		String sql = "select * from joyaku where _id=" + number + ";";
		Cursor c = db.rawQuery(sql, null);
		c.moveToFirst();
		// getCount tells whether any row matched; with no match null is returned, and the cursor
		// is closed on both paths.
		if (c.getCount() > 0) {
			String[] str = new String[3];
			str[0] = c.getString(c.getColumnIndex("name"));
			str[1] = c.getString(c.getColumnIndex("comment"));
			String year_judge = c.getString(c.getColumnIndex("year"));
			// The last character of the year text decides the suffix: a year of 1858 ends in 8, so
			// it becomes 1858年, while a value ending in 頃 is kept as written.
			String year = year_judge.substring(year_judge.length() - 1);
			if(!year.equals("頃")){
				year_judge = year_judge + "年";
			}
			str[2] = year_judge;
			c.close();
			return str;
		} else {
			c.close();
			return null;
		}
	}

	private void setDatabase() {
		mDbHelper = new DataBaseHelper(this);
		try {
			mDbHelper.createEmptyDataBase();
			db = mDbHelper.openDataBase();
		} catch (IOException ioe) {
			// An IOException while preparing the database becomes an Error that ends the activity;
			// an SQLException is rethrown unchanged.
			throw new Error("Unable to create database");
		} catch (SQLException sqle) {
			throw sqle;
		}
	}

	private void afterans(){
		// With no IDs left the activity closes instead of loading another card.
		if(qlist.size() == 0){
			finish();
		}else{
			// Hides the answer again so the new card starts unrevealed.
			button2.setVisibility(View.INVISIBLE);
			resultTextView2.setVisibility(View.INVISIBLE);
			ans_waku.setVisibility(View.INVISIBLE);

			// The front ID is read for the lookup and stored as num before it is removed from the
			// list.
			String strs[] = makelabel(qlist.get(0));
			num = qlist.get(0);
			qlist.remove(0);
			resultTextView.setText(strs[0] + "(" + strs[2] + ")");
			resultTextView2.setText(strs[1]);
		}
	}

	@Override
	public void onBackPressed() {
		Log.v("on", "BackPressed");
		finish();

	};

	@Override
	public void onDestroy() {
		// Closes the handle opened in setDatabase.
		db.close();
		super.onDestroy();
	}
}
