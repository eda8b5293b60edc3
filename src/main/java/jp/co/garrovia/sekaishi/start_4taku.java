/*
 * Sets up the start screen of the four-choice quiz. It loads every _id from the quiz table of the
 * bundled database and shuffles them, then removes the values stored in the ans_4taku table of a
 * second database to get a smaller set. The toggle button picks which of the two lists is offered.
 * settext and the toggle listener show that list's count and hide the start button through the
 * noans flag when the list is empty. The start button sends the chosen list to random_4taku for a
 * result, and onActivityResult swaps the main panel for a result panel; the again button reloads
 * both lists and brings the main panel back.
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
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class start_4taku extends Activity{

	/**
	 * Bundled question database opened by setDatabase; it is the source of the quiz ids.
	 */
	private SQLiteDatabase db;
	/**
	 * Second database from MyDBHelper, read only for its ans_4taku values; onDestroy closes it
	 * along with db.
	 */
	private SQLiteDatabase db2;
	private DataBaseHelper mDbHelper;
	private String genrename;
	
	private TextView resultTextView;
	
	/**
	 * Set to true when the currently selected list is empty, which hides the start button and
	 * makes its click do nothing.
	 */
	private Boolean noans=false;//問題解いたかどうか
	/**
	 * Request code checked in onActivityResult, so only results from the quiz screen are handled.
	 */
	private static final int SUB_ACTIVITY = 1001;
	/**
	 * Every quiz id in shuffled order; getlist_1 clears and refills this same object.
	 */
	private ArrayList<Integer> qlist=new ArrayList<Integer>();
	private ArrayList<Integer> qlist2=new ArrayList<Integer>();
	/**
	 * Ids of qlist that are absent from qlist2, kept in qlist's shuffled order.
	 */
	private ArrayList<Integer> qlistsabun=new ArrayList<Integer>();
	
	/**
	 * Cached sizes of qlist and qlistsabun, read by settext and the toggle listener.
	 */
	int qnum=0;
	int qnumsabun=0;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start_4taku);
	
		PublisherAdView mPublisherAdView = (PublisherAdView) findViewById(R.id.publisherAdView);
		mPublisherAdView.setAdSizes(AdSize.BANNER);
		// PublisherAdRequest オブジェクトを構築
		PublisherAdRequest pObjAdRequest = new PublisherAdRequest.Builder().build();
		// 広告の読み込み
		mPublisherAdView.loadAd(pObjAdRequest);
		
		AdView adview = (AdView) findViewById(R.id.adView);
		adview.loadAd(new AdRequest.Builder().build());
		
		setTitle("【四択問題】");
		
		setDatabase();
		
		db2=new MyDBHelper(this).getWritableDatabase();

		
		//これは画面デザインのセット
		resultTextView = (TextView) findViewById(R.id.textView1);
		LinearLayout after= (LinearLayout) findViewById(R.id.view_after);
		// The result panel stays hidden until onActivityResult shows it.
		after.setVisibility(View.INVISIBLE);		
			
		//ArrayListへリストをいれる。
		qlist=getlist_1();
		qnum=qlist.size();
		qlist2=getlist_2();	
		// A copy is made so that removeAll leaves qlist intact; e.g. qlist [5,2,9] and qlist2 [2]
		// give qlistsabun [5,9] and qnumsabun 2.
		qlistsabun=new ArrayList<Integer>(qlist);
		qlistsabun.removeAll(qlist2);
		qnumsabun=qlistsabun.size();
		
		Log.v("sabun2",""+qlist.get(0));
		
		settext();//最後にテキストのセット。
		
		//トグルボタン押した時の処理
		ToggleButton toggle = (ToggleButton) findViewById(R.id.toggleButton1);
		// Each flip repeats the settext branches for the newly selected list, so the count and the
		// start button's visibility follow the toggle.
		toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					if(qnumsabun==0){
						resultTextView.setText("すべて正解しました。");
						noans=true;
					}else{
						String sText="全" + qnumsabun + "問出題されます。";
						resultTextView.setText(sText);
						noans=false;
					}					
				}else{
					if(qnum==0){
						resultTextView.setText("すべて正解しました。");
						noans=true;
					}else{
						String sText="全" + qnum + "問出題されます。";
						resultTextView.setText(sText);
						noans=false;
					}
				}
				//問題解いたかどうかでボタンの表示の有無の処理
				final Button button = (Button) findViewById(R.id.button1);
				if(noans){
					button.setVisibility(View.INVISIBLE);
				}else{
					button.setVisibility(View.VISIBLE);				
				}
			}
		});
	
		
		//次の画面へ（問題画面）
		final Button button = (Button) findViewById(R.id.button1);
		button.setOnClickListener(new View.OnClickListener(){
			
			
			@Override
			public void onClick(View v) {
				// Repeats the visibility rule, so an empty list never starts the quiz screen.
				if(!noans){
					Intent intent= new Intent(start_4taku.this,random_4taku.class);
					 // トグルボタンの状態からリストを渡す
					ToggleButton t=(ToggleButton) findViewById(R.id.toggleButton1);
					// The toggle is read at click time, so the list sent is the one whose count is
					// shown.
					if(t.isChecked()){
						intent.putIntegerArrayListExtra("qlist",qlistsabun);
					}else{
						intent.putIntegerArrayListExtra("qlist",qlist);
					}
					startActivityForResult(intent,SUB_ACTIVITY);
				}
			}
		});
		//もう１回の時の処理
		final Button button2 = (Button) findViewById(R.id.again);
		button2.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				LinearLayout after= (LinearLayout) findViewById(R.id.view_after);
				after.setVisibility(View.GONE);	
				LinearLayout main= (LinearLayout) findViewById(R.id.view_main);
				main.setVisibility(View.VISIBLE);
				
				//ArrayListへ問題のリストをセットする。
				qlist=getlist_1();
				qnum=qlist.size();
				qlist2=getlist_2();	
				qlistsabun=new ArrayList<Integer>(qlist);
				qlistsabun.removeAll(qlist2);
				qnumsabun=qlistsabun.size();			
				settext();//最後にテキストのセット。				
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
				Intent in= new Intent(start_4taku.this,detail.class);
				startActivity(in);
			}
		});
		
		// インタースティシャル広告の登録
		ImobileSdkAd.registerSpotFullScreen(this,
				getString(R.string.imobile_pid),
				getString(R.string.imobile_mid),
				getString(R.string.imobile_wall));
		ImobileSdkAd.start(getString(R.string.imobile_wall));
		
		
		//アプリ紹介
		Button btnApp= ( Button ) findViewById( R.id.app );
		btnApp.setOnClickListener(
				new View.OnClickListener() {
					public void onClick( View v ) {
						ImobileSdkAd.showAd(start_4taku.this, getString(R.string.imobile_wall));
					}
				}
				);
		
		
		
	}
	
	
	
	/**
	 * Picks qnumsabun when the toggle is on and qnum otherwise; a zero count shows the all-correct
	 * message and sets noans.
	 */
	private void settext(){
		ToggleButton toggle = (ToggleButton) findViewById(R.id.toggleButton1);
		if(toggle.isChecked()){
			if(qnumsabun==0){
				resultTextView.setText("すべて正解しました。");
				noans=true;
			}else{
				String sText="全" + qnumsabun + "問出題されます。";
				resultTextView.setText(sText);
				noans=false;
			}		
		}else{
			if(qnum==0){
				resultTextView.setText("すべて正解しました。");
				noans=true;
			}else{
				String sText="全" + qnum + "問出題されます。";
				resultTextView.setText(sText);
				noans=false;
			}
		}
		final Button button = (Button) findViewById(R.id.button1);
		if(noans){
			button.setVisibility(View.INVISIBLE);
		}else{
			button.setVisibility(View.VISIBLE);
		}
	}
	
	
	
		/**
		 * Adds the first column of each cursor row, stepping getCount times, so an empty table
		 * gives an empty list; the list is then shuffled in place.
		 */
		private ArrayList<Integer> getlist_1() {
			qlist.clear();//listをからに
			String query= "select _id from quiz ;";
			Cursor c = db.rawQuery(query,null);
			c.moveToFirst();
			for (int head=0;head<c.getCount();head++){
				qlist.add(c.getInt(0)); 
				c.moveToNext();
			}
			c.close();
			Collections.shuffle(qlist);//問題リストをシャッフル　
			return qlist;
		}

		/**
		 * Not shuffled, because this list is only used as the removeAll argument, where order does
		 * not matter.
		 */
		private ArrayList<Integer> getlist_2() {
			qlist2.clear();//list2をからに
			String query= "select value from ans_4taku;";
			Cursor c = db2.rawQuery(query,null);
			c.moveToFirst();
			for (int head=0;head<c.getCount();head++){
				Log.v("db2", ""+ c.getInt(0));
				qlist2.add(c.getInt(0)); 
				c.moveToNext();
			}
			c.close();
			return qlist2;
		}
	
	
	/**
	 * createEmptyDataBase runs before openDataBase; an IOException becomes an Error that aborts
	 * onCreate, and an SQLException is rethrown as is.
	 */
	private void setDatabase(){
		mDbHelper = new DataBaseHelper(this);
		try {
			mDbHelper.createEmptyDataBase();
			db = mDbHelper.openDataBase();
		} catch (IOException e) {
		    throw new Error("Unable to create database");
		} catch(SQLException sqle){
		    throw sqle;
		}
	}
	@Override
	public void onDestroy() {// 画面が消える時（戻るボタンなどで戻った時）に呼ばれる
		db.close();
		db2.close();
		// インタースティシャル広告の登録削除
		ImobileSdkAd.activityDestory();
		super.onDestroy();// 必ず呼ぶ
	}
	
	@Override
	//問題画面が終わった後に結果を表示する
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Any result code other than RESULT_OK, such as a cancel, leaves the main panel showing.
		if (requestCode==SUB_ACTIVITY) {
			if (resultCode==RESULT_OK) {//値が無事に帰ってきた時
				// A missing extra reads as 0, and an icount of 0 takes the "ー" branch below, which
				// avoids dividing by zero.
				int icount=intent.getIntExtra("icount", 0);//呼び出し
				Log.v("getint",""+icount);
				int rcount=intent.getIntExtra("rcount", 0);//呼び出し
				
				LinearLayout main= (LinearLayout) findViewById(R.id.view_main);
				main.setVisibility(View.GONE);		
	
				LinearLayout after= (LinearLayout) findViewById(R.id.view_after);
				after.setVisibility(View.VISIBLE);		
		
				TextView total=(TextView) findViewById(R.id.total);
				total.setText(""+icount);
				TextView right=(TextView) findViewById(R.id.right);
				right.setText(""+rcount);
				
				ImageView img1=(ImageView) findViewById(R.id.img1);
				ImageView img2=(ImageView) findViewById(R.id.img2);
				img1.setVisibility(View.INVISIBLE);
				img2.setVisibility(View.INVISIBLE);
				
				double percent;
				String strnum;//テキスト用パーセント
				
				if(icount==0){
					strnum="ー";
				}else{
					// E.g. rcount 7 and icount 8 give 87.5, shown as "87.5 %" with img2; 9 of 10
					// gives 90.0, shown as "90 %" because "0.#" drops the zero, with img1.
					percent =(double)rcount/icount *100;//正解率
					BigDecimal bd=new BigDecimal(percent).setScale(1,BigDecimal.ROUND_HALF_UP); 
					DecimalFormat df=new DecimalFormat("0.#");
					strnum=df.format(bd)+" %";
					if(percent>=90){
						img1.setVisibility(View.VISIBLE);
					}else if(percent>=60){
						img2.setVisibility(View.VISIBLE);
					}
				}
		
				TextView persent=(TextView) findViewById(R.id.percent);
				persent.setText(strnum);
		
			}
	    }
	}
	

}
