/*
 * Sets up the start screen of the treaty quiz. It loads every _id of the joyaku table, shuffles
 * them and shows how many questions will be asked. The "name" extra of the launching intent sets
 * the title and decides whether the start button opens random_joyaku_1 or random_joyaku_2, and the
 * shuffled list is passed to either one.
 */
package jp.co.garrovia.sekaishi;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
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

public class start_joyaku extends Activity {

	/**
	 * Bundled database opened by setDatabase and closed in onDestroy.
	 */
	private SQLiteDatabase db;

	private DataBaseHelper mDbHelper;

	String urlname;

	private TextView resultTextView;

	/**
	 * Request code passed to startActivityForResult for both quiz screens.
	 */
	private static final int SUB_ACTIVITY = 1001;
	private ArrayList<Integer> qlist = new ArrayList<Integer>();
	private final String inst = "問題を読んだ後、答えを表示させてください。";

	int qnum = 0;
	int qnumsabun = 0;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start_tatakai_1);

		PublisherAdView mPublisherAdView = (PublisherAdView) findViewById(R.id.publisherAdView);
		mPublisherAdView.setAdSizes(AdSize.BANNER);
		// PublisherAdRequest オブジェクトを構築
		PublisherAdRequest pObjAdRequest = new PublisherAdRequest.Builder().build();
		// 広告の読み込み
		mPublisherAdView.loadAd(pObjAdRequest);
		
		
		AdView adview = (AdView) findViewById(R.id.adView);
		adview.loadAd(new AdRequest.Builder().build());
		
		setDatabase();

		// Reads the extras without a null check, so the intent must carry "name". This local, not
		// the field of the same name, is what the start button's listener reads.
		String urlname = getIntent().getExtras().getString("name");
		// Only an exact "random_joyaku_1" picks this direction; any other value takes the else
		// branch here and again in the click handler.
		if (urlname.equals("random_joyaku_1")){
			setTitle("【(付録)主な条約】解説から条約名");
		}else{
			setTitle("【(付録)主な条約】条約名から解説");
		}
	
		resultTextView = (TextView) findViewById(R.id.textView1);

		// ArrayListへリストをいれる。
		qlist = getlist_1();
		qnum = qlist.size();
		
		settext();// 最後にテキストのセット。

		// 次の画面へ（問題画面）
		final Button button = (Button) findViewById(R.id.button1);
		// The quiz screen is chosen by the same urlname test as the title, so the title and the
		// launched screen always match.
		button.setOnClickListener(new View.OnClickListener() {// スタートボタンの場合

					@Override
					public void onClick(View v) {
						Log.v("joyaku",""+ urlname+(urlname.equals("random_joyaku_1")));
						if (urlname.equals("random_joyaku_1")){
							Intent intent = new Intent(start_joyaku.this,
									random_joyaku_1.class);
							// 値を渡す
							intent.putIntegerArrayListExtra("qlist", qlist);
							startActivityForResult(intent, SUB_ACTIVITY);
						}else{
							Intent intent = new Intent(start_joyaku.this,
									random_joyaku_2.class);
							// 値を渡す
							intent.putIntegerArrayListExtra("qlist", qlist);
							startActivityForResult(intent, SUB_ACTIVITY);
						}
						
					}
				});

		//戻るが押された時
		final Button button3 = (Button) findViewById(R.id.goback);
		button3.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});		
		//内容説明が押された時
		final Button button4 = (Button) findViewById(R.id.info);
		button4.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				Intent in= new Intent(start_joyaku.this,detail.class);
				startActivity(in);
			}
		});
		
		
		// インタースティシャル広告の登録
		ImobileSdkAd.registerSpotFullScreen(this,
				getString(R.string.imobile_pid), getString(R.string.imobile_mid),
				getString(R.string.imobile_wall));
		ImobileSdkAd.start(getString(R.string.imobile_wall));
		
		
		//アプリ紹介
		Button btnApp= ( Button ) findViewById( R.id.app );
		btnApp.setOnClickListener(
				new View.OnClickListener() {
					public void onClick( View v ) {
						ImobileSdkAd.showAd(start_joyaku.this, getString(R.string.imobile_wall));
					}
				}
				);
		
	}

	/**
	 * Unlike the four-choice screen, there is no empty-list case: a zero count shows "全0問出題されます。"
	 * and the start button stays usable.
	 */
	private void settext() {

		String sText = "全" + qnum + "問出題されます。";
		resultTextView.setText(sText);
		
	}

	/**
	 * Steps the cursor getCount times, adding column 0 each time, so an empty table yields an
	 * empty list. The same qlist object is cleared, refilled, shuffled and returned.
	 */
	private ArrayList<Integer> getlist_1() {
		qlist.clear();// listをからに
		String query = "select _id from joyaku;";
		Cursor c = db.rawQuery(query, null);
		c.moveToFirst();
		for (int head = 0; head < c.getCount(); head++) {
			qlist.add(c.getInt(0));
			c.moveToNext();
		}
		c.close();
		// Shuffleコレクション（リストのシャッフル用）を使う
		Collections.shuffle(qlist);// 問題リストをシャッフル　
		return qlist;
	}

	/**
	 * The database copy is created before it is opened; an IOException becomes an Error that stops
	 * onCreate, and an SQLException is rethrown unchanged.
	 */
	private void setDatabase() {
		mDbHelper = new DataBaseHelper(this);
		try {
			mDbHelper.createEmptyDataBase();
			db = mDbHelper.openDataBase();
		} catch (IOException e) {
			throw new Error("Unable to create database");
		} catch (SQLException sqle) {
			throw sqle;
		}
	}
	@Override
	public void onDestroy() {// 画面が消える時（戻るボタンなどで戻った時）に呼ばれる
		// Closes the database opened in setDatabase before the ad registration is removed and the
		// superclass teardown runs.
		db.close();
		
		// インタースティシャル広告の登録削除
		ImobileSdkAd.activityDestory();
		
		super.onDestroy();// 必ず呼ぶ
	}

}
