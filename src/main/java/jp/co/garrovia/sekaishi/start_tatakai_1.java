/*
 * Start screen of the war appendix. It opens the bundled database, reads every id of the tatakai
 * table into a shuffled list, and shows the list's size. The "name" extra sets the title, and on
 * start it picks random_tatakai_1 for "random_tatakai_1" and random_tatakai_2 for any other value.
 * The list goes along as the "qlist" extra. The database stays open from onCreate until onDestroy.
 */
package jp.co.garrovia.sekaishi;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import jp.co.imobile.sdkads.android.ImobileSdkAd;

/**
 * Start screen of the war appendix; the "name" extra picks random_tatakai_1 or random_tatakai_2,
 * which gets every tatakai id, shuffled.
 */
public class start_tatakai_1 extends Activity {

	private SQLiteDatabase db;
	private ArrayList<Integer> qlist = new ArrayList<Integer>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start_tatakai_1);

		PublisherAdView mPublisherAdView = (PublisherAdView) findViewById(R.id.publisherAdView);
		mPublisherAdView.setAdSizes(AdSize.BANNER);
		mPublisherAdView.loadAd(new PublisherAdRequest.Builder().build());
		AdView adview = (AdView) findViewById(R.id.adView);
		adview.loadAd(new AdRequest.Builder().build());

		DataBaseHelper mDbHelper = new DataBaseHelper(this);
		try {
			mDbHelper.createEmptyDataBase();
			db = mDbHelper.openDataBase();
		} catch (IOException e) {
			throw new Error("Unable to create database");
		} catch (SQLException sqle) {
			throw sqle;
		}

		// urlname is final so the start listener can read it. Any value other than
		// "random_tatakai_1" selects the second direction for both the title and the started
		// screen.
		final String urlname = getIntent().getExtras().getString("name");
		if (urlname.equals("random_tatakai_1")) {
			setTitle("【(付録)主要な戦争】解説から戦争名");
		} else {
			setTitle("【(付録)主要な戦争】戦争名から解説");
		}

		//問題リスト(全問をシャッフル)
		Cursor c = db.rawQuery("select _id from tatakai;", null);
		// There is no genre, hardmode or answered filter here, so every row of tatakai is asked.
		while (c.moveToNext()) {
			qlist.add(c.getInt(0));
		}
		c.close();
		// The list is shuffled once in onCreate, so repeated starts from this screen reuse the
		// same order.
		Collections.shuffle(qlist);
		((TextView) findViewById(R.id.textView1)).setText("全" + qlist.size() + "問出題されます。");

		//スタート
		findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The same name test as the title is repeated here, so the title and the started
				// screen always agree.
				Intent intent = new Intent(start_tatakai_1.this,
						urlname.equals("random_tatakai_1") ? random_tatakai_1.class : random_tatakai_2.class);
				// No result is requested, unlike start_one, so this screen shows no score after a
				// round.
				intent.putIntegerArrayListExtra("qlist", qlist);
				startActivity(intent);
			}
		});

		findViewById(R.id.goback).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		findViewById(R.id.info).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(start_tatakai_1.this, detail.class));
			}
		});

		ImobileSdkAd.registerSpotFullScreen(this, getString(R.string.imobile_pid),
				getString(R.string.imobile_mid), getString(R.string.imobile_wall));
		ImobileSdkAd.start(getString(R.string.imobile_wall));

		findViewById(R.id.app).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ImobileSdkAd.showAd(start_tatakai_1.this, getString(R.string.imobile_wall));
			}
		});
	}

	@Override
	public void onDestroy() {
		// Closing db here pairs with the open in onCreate.
		db.close();
		ImobileSdkAd.activityDestory();
		super.onDestroy();
	}
}
