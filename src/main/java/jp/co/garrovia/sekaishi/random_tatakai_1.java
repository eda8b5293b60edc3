/*
 * Steps through tatakai row IDs as self-check cards: each card shows a year and comment, and the
 * name stays hidden until the reveal button is pressed. onCreate pops the first ID from the
 * launching intent's list, opens the bundled database through DataBaseHelper and fills the text
 * views using makelabel. The next button calls afterans, which shows the following ID or finishes
 * the activity when the list is empty. The single database handle serves every lookup and is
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

public class random_tatakai_1 extends Activity {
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
	 * IDs still to be shown; the current ID is removed from the front before display.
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
		setContentView(R.layout.random_tatakai_1);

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
		ans_waku = (LinearLayout) findViewById(R.id.ans_waku);
		resultTextView = (TextView) findViewById(R.id.textView1);
		resultTextView2 = (TextView) findViewById(R.id.textView2);
		// Hidden so the name stays concealed until button1 reveals it.
		button2.setVisibility(View.INVISIBLE);
		resultTextView2.setVisibility(View.INVISIBLE);
		ans_waku.setVisibility(View.INVISIBLE);

		Bundle extras = getIntent().getExtras();
		qlist = extras.getIntegerArrayList("qlist");
		// Example: a list of [4, 8] leaves num 4 and qlist [8]; one tap of button2 shows card 8,
		// and the next tap finishes the activity.
		num = qlist.get(0);
		qlist.remove(0);

		// Must run before makelabel, which queries db.
		setDatabase();
		String[] strs = makelabel(num);
		// Year on the first line with the comment below it; the name goes to the hidden view as
		// the answer.
		resultTextView.setText(strs[2] + "\n" + strs[1]);
		resultTextView2.setText(strs[0]);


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
					// Shared text is the year and comment, an arrow, the name, then the app title
					// on a new line.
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
		// Index 0 holds the name, 1 the comment and 2 the year, which is used exactly as stored.
		String sql = "select * from tatakai where _id=" + number + ";";
		Cursor c = db.rawQuery(sql, null);
		c.moveToFirst();
		// null is returned when no row matches; the cursor is closed on both paths.
		if (c.getCount() > 0) {
			String[] str = new String[3];
			str[0] = c.getString(c.getColumnIndex("name"));
			str[1] = c.getString(c.getColumnIndex("comment"));
			str[2] = c.getString(c.getColumnIndex("year"));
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
			// An IOException while preparing the database becomes an Error; an SQLException is
			// rethrown unchanged.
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

			// The front ID is read for the lookup and stored as num before it is removed.
			String strs[] = makelabel(qlist.get(0));
			num = qlist.get(0);
			qlist.remove(0);
			resultTextView.setText(strs[2] + "\n" + strs[1]);
			resultTextView2.setText(strs[0]);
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
