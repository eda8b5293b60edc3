/*
 * Runs a quiz over quiz_one rows one question at a time, keeping score and recording which
 * questions were answered with the maru button. onCreate pops the first ID from the intent's list,
 * opens the bundled question database through DataBaseHelper and a second writable database
 * through MyDBHelper, then shows the question with its answer hidden. button1 reveals the answer
 * along with maru and batsu; either of those updates the counters and calls afterans, which after
 * a one-second pause loads the next question or ends. atfinish hands icount and rcount back to the
 * caller before quit, back, or running out of questions finishes the activity. Both databases are
 * closed in onDestroy.
 */
package jp.co.garrovia.sekaishi;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import java.io.IOException;
import java.util.ArrayList;

public class random_one extends Activity {
	/**
	 * Number of questions answered with either maru or batsu.
	 */
	public int icount = 0;
	/**
	 * Number answered with maru; returned to the caller together with icount.
	 */
	public int rcount = 0;
	private Button button1;
	private TextView resultTextView;
	private TextView resultTextView2;
	private DataBaseHelper mDbHelper;
	private SQLiteDatabase db;
	private SQLiteDatabase db2;
	/**
	 * IDs still to ask; the current ID is removed from the front before it is shown.
	 */
	private ArrayList<Integer>qlist = new ArrayList<Integer>();
	/**
	 * ID of the question on screen; insertdb records it when maru is pressed.
	 */
	private int num;
	private Button quit;
	private Button maru;
	private Button batsu;
	private LinearLayout ans_waku;
	private ImageView gan;
	private ImageView taihen;

	private Button share;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.random_one);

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
		maru = (Button) findViewById(R.id.maru);
		batsu = (Button) findViewById(R.id.batsu);
		quit = (Button) findViewById(R.id.quit);
		share = (Button) findViewById(R.id.share);
		taihen = (ImageView) findViewById(R.id.taihen);
		gan = (ImageView) findViewById(R.id.gan);
		resultTextView = (TextView) findViewById(R.id.textView1);
		resultTextView2 = (TextView) findViewById(R.id.textView2);
		// Each question starts with only its text visible; the result images, answer and answer
		// buttons appear later.
		taihen.setVisibility(View.INVISIBLE);
		gan.setVisibility(View.INVISIBLE);
		maru.setVisibility(View.INVISIBLE);
		batsu.setVisibility(View.INVISIBLE);
		resultTextView2.setVisibility(View.INVISIBLE);
		ans_waku = (LinearLayout) findViewById(R.id.ans_waku);
		ans_waku.setVisibility(View.INVISIBLE);

		Bundle extras = getIntent().getExtras();
		// genre is only logged.
		String genre = extras.getString("genre");
		// Example: a list of [3, 7] leaves num 3 and qlist [7]; after one answer question 7 is
		// shown, and after the next the activity ends.
		qlist = extras.getIntegerArrayList("qlist");
		num = qlist.get(0);
		qlist.remove(0);

		// setDatabase must come before makelabel, which reads db; db2 holds the ans_one table used
		// by insertdb.
		setDatabase();
		db2 = new MyDBHelper(this).getWritableDatabase();
		Log.v("genre", genre);
		String[] strs = makelabel(num);

		//文字数調整
		int text1_length = strs[0].length();
		// Sizes are reset to their defaults first so a shrink made for a long earlier question
		// does not carry over; a question over 100 characters drops from 18sp to 17sp, and an
		// answer over 40 characters from 19sp to 16sp.
		resultTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		if(text1_length > 100){
			resultTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		}
		resultTextView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
		if(strs[1].length() > 40){
			resultTextView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		}
		// A non-empty hard value is appended inside 【】; an empty one leaves the question text
		// alone.
		if (!strs[2].equals(""))
			resultTextView.setText(strs[0] + "【" + strs[2] + "】");
		else
			resultTextView.setText(strs[0]);
		resultTextView2.setText(strs[1]);

		button1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				maru.setVisibility(View.VISIBLE);
				batsu.setVisibility(View.VISIBLE);
				// Restores the clickability that afterans removes during its pause.
				maru.setClickable(true);
				batsu.setClickable(true);
				resultTextView2.setVisibility(View.VISIBLE);
				ans_waku.setVisibility(View.VISIBLE);
			};
		});

		maru.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// maru shows the taihen image, counts the question in both counters and records
				// its ID before moving on.
				taihen.setVisibility(View.VISIBLE);
				icount++;
				rcount++;
				insertdb(num);
				afterans();
			}
		});

		batsu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// batsu shows the gan image and counts only toward icount; nothing is written to
				// ans_one.
				gan.setVisibility(View.VISIBLE);
				icount++;
				afterans();
			}
		});

		quit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// atfinish sets the result before finish so the caller receives the counts.
				atfinish();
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
					// Only the question line and the app title are shared; the answer is left out.
					intent.putExtra(Intent.EXTRA_TEXT, resultTextView.getText().toString() +
							"\n"+ text + " http://goo.gl/iu1gO7");
					startActivity(Intent.createChooser(intent, "問題をシェア"));
				} catch (Exception ex) {
					// sharing failures are ignored
				}
			}
		});
	}

	private String[] makelabel(int number) {
		// Fields come from the Q, A and hard columns of the first matching row; null is returned
		// when nothing matches.
		String sql = "select * from quiz_one where _id=" + number + ";";
		Cursor c = db.rawQuery(sql, null);
		c.moveToFirst();
		if (c.getCount() > 0) {
			String[] str = new String[3];
			str[0] = c.getString(c.getColumnIndex("Q"));
			str[1] = c.getString(c.getColumnIndex("A"));
			str[2] = c.getString(c.getColumnIndex("hard"));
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
		// Disabling both buttons, and the reveal that enables them, before the delay stops a
		// second tap from counting the same question twice.
		maru.setClickable(false);
		batsu.setClickable(false);
		button1.setClickable(false);
		//mills秒後にイベント処理
		Handler hdl = new Handler();
		// The Handler is created on the UI thread, so run executes there after 1000 ms, leaving
		// the result image on screen for that second.
		hdl.postDelayed(new Runnable(){
			@Override
			public void run() {
				// After onDestroy the databases are closed and the screen is gone.
				if(isDestroyed()) return;
				// The last question has been answered, so the counts are set as the result and the
				// screen closes.
				if(qlist.size() == 0){
					atfinish();
					finish();
				}else{
					// Clears the revealed state and both result images so the next question starts
					// hidden.
					maru.setVisibility(View.INVISIBLE);
					batsu.setVisibility(View.INVISIBLE);
					taihen.setVisibility(View.INVISIBLE);
					gan.setVisibility(View.INVISIBLE);
					resultTextView2.setVisibility(View.INVISIBLE);
					ans_waku.setVisibility(View.INVISIBLE);
					// Re-enables the reveal; maru and batsu stay unclickable until button1 makes
					// them clickable again.
					button1.setClickable(true);

					// The front ID is read for the lookup and stored as num before it is removed.
					String strs[] = makelabel(qlist.get(0));
					num = qlist.get(0);
					qlist.remove(0);

					//文字数調整
					int text1_length = strs[0].length();
					// Same size rules as in onCreate, applied to the new question.
					resultTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
					if(text1_length > 100){
						resultTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
					}
					resultTextView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
					if(strs[1].length() > 40){
						resultTextView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
					}
					if (!strs[2].equals(""))
						resultTextView.setText(strs[0] + "【" + strs[2] + "】");
					else
						resultTextView.setText(strs[0]);
					resultTextView2.setText(strs[1]);
				}
			}
		}, 1000);
	}

	private void insertdb(int num){
		int kazu = 0;
		// Counts the ans_one rows already holding this ID; the count query returns one row, so
		// kazu ends as that count.
		String sql = "select count(_id) from ans_one where value=" + num + ";";
		Cursor c = db2.rawQuery(sql, null);
		c.moveToFirst();
		for(int i = 0; i < c.getCount(); i++){
			kazu = c.getInt(0);
			c.moveToNext();
		}
		c.close();
		// Inserting only when no row exists keeps each ID in ans_one at most once: if ID 12 is
		// already stored, kazu is 1 and the insert is skipped.
		if(kazu < 1){
			ContentValues values = new ContentValues();
			values.put("value", num);
			db2.insert("ans_one", null, values);
		}
	}

	@Override
	public void onBackPressed() {
		// Sets the result so leaving with back returns the counts just as quit does.
		atfinish();
		Log.v("on", "BackPressed");
		finish();
	};

	private void atfinish(){
		// The caller receives the icount and rcount extras with RESULT_OK.
		Intent intent = new Intent();
		intent.putExtra("icount", icount);
		intent.putExtra("rcount", rcount);
		setResult(RESULT_OK, intent);
	}

	@Override
	public void onDestroy() {
		// Closes both database handles.
		db.close();
		db2.close();
		super.onDestroy();
	}
}
