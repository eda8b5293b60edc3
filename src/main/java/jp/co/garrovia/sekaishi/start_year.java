/*
 * Runs the start screen for a quiz over one genre of the quiz_year table. It reads the genre from
 * the launching Intent, loads that genre's question ids from the database opened by DataBaseHelper
 * and the stored ids from ans_year through MyDBHelper, then shows how many questions will be
 * asked. A toggle switches between every question of the genre and only those whose ids are absent
 * from ans_year, and the chosen list is sent to random_year. The counts it returns become a score
 * screen. The lists, counts and noans are shared state, rebuilt by onCreate and the again button
 * and read by the listeners.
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

public class start_year extends Activity{
	private String genrename;
	private TextView resultTextView;

	private SQLiteDatabase db;
	private SQLiteDatabase db2;
	private DataBaseHelper mDbHelper;

	/**
	 * True when the currently chosen list is empty; it hides button1 and makes its click do
	 * nothing.
	 */
	private Boolean noans=false;

	/**
	 * Shuffled _id values for the current genre; getlist_1 clears and refills this same object in
	 * place.
	 */
	private ArrayList<Integer> qlist=new ArrayList<Integer>();
	/**
	 * Every value column entry of ans_year, refilled in place by getlist_2.
	 */
	private ArrayList<Integer> qlist2=new ArrayList<Integer>();
	/**
	 * Always a fresh copy made from qlist, so later refills of qlist do not change it.
	 */
	private ArrayList<Integer> qlistsabun = new ArrayList<Integer>();

	private final String inst="年号を入力してから「答え合わせ」ボタンを押してください。";

	/**
	 * Sizes cached from the lists; settext and the toggle listener read these rather than the
	 * lists themselves.
	 */
	int qnum=0;
	int qnumsabun=0;

	/**
	 * Request code checked in onActivityResult to recognise the result coming back from
	 * random_year.
	 */
	private static final int SUB_ACTIVITY=1001;

	private TextView resultTextView2;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start_one);


		PublisherAdView mPublisherAdView = (PublisherAdView) findViewById(R.id.publisherAdView);
		mPublisherAdView.setAdSizes(AdSize.BANNER);
		mPublisherAdView.loadAd(new PublisherAdRequest.Builder().build());

		AdView mAdView=(AdView) findViewById(R.id.adView);
        AdRequest mAdRequest=new AdRequest.Builder().build();
        mAdView.loadAd(mAdRequest);


        Bundle extras=getIntent().getExtras();
		// genrename is used in the title, in every message and as the quiz_year query parameter.
		genrename=extras.getString("genre");

        setTitle("【年代暗記】"+genrename);

        Log.v("koko", "copy1");

        // Must run before getlist_1, which queries db.
        setDatabase();

        MyDBHelper mDbHelper3 = new MyDBHelper(this);
		db2 = mDbHelper3.getWritableDatabase();

		Log.v("koko", "copy2");

		// Looked up before settext, which writes into resultTextView.
		resultTextView=(TextView) findViewById(R.id.textView1);
		resultTextView2=(TextView) findViewById(R.id.textView2);

		LinearLayout after=(LinearLayout) findViewById(R.id.view_after);
		after.setVisibility(View.INVISIBLE);

		resultTextView2.setText(inst);

		qlist=getlist_1(genrename);

		qnum=qlist.size();

		qlist2=getlist_2();

		// The whole list is logged, so an empty genre reaches settext and its "all correct" message.
		Log.v("sabun1", ""+qlist);

		// questions of this genre not yet answered correctly
		qlistsabun=new ArrayList(qlist);

		// removeAll drops every occurrence of any id found in ans_year; for example qlist [5,2,9]
		// with qlist2 [2] leaves [5,9].
		qlistsabun.removeAll(qlist2);

		qnumsabun=qlistsabun.size();



		Log.v("sabun2", ""+qlist);


		settext();

		ToggleButton togglebutton1=(ToggleButton)findViewById(R.id.toggleButton1);
		// Repeats settext's logic on each toggle change so the message, noans and button1
		// visibility follow the newly chosen list.
		togglebutton1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(isChecked){
							if(qnumsabun==0){
								String res="【"+genrename+"】のジャンルはすべて正解しました。";
								resultTextView.setText(res);
								noans=true;
							}else{
								String res="【"+genrename+"】のジャンルから、全"+qnumsabun+"問出題されます。";
								resultTextView.setText(res);
								noans=false;
							}
						}
						else{
						if(qnum==0){
								String res="【"+genrename+"】のジャンルはすべて正解しました。";
								resultTextView.setText(res);
								noans=true;
							}else{
								String res="【"+genrename+"】のジャンルから、全"+qnum+"問出題されます。";
								resultTextView.setText(res);
								noans=false;
							}
					}
					Button game_ans=(Button) findViewById(R.id.button1);

					if(noans){
						game_ans.setVisibility(View.INVISIBLE);
					}
					else{
						game_ans.setVisibility(View.VISIBLE);
					}

				}
			}
		);

		Button button1=(Button)findViewById(R.id.button1);
		button1.setOnClickListener(
			new View.OnClickListener(){
				@Override
				public void onClick(View v) {

					// Matches the hidden state of button1, so an empty list never starts
					// random_year.
					if(noans==false){
							Intent intent=new Intent(start_year.this,random_year.class);

							intent.putExtra("genre", genrename);

							ToggleButton toggle=(ToggleButton)findViewById(R.id.toggleButton1);
							// The toggle state at click time picks the list, matching the count
							// settext or the toggle listener last displayed.
							if(toggle.isChecked()){
									intent.putIntegerArrayListExtra("qlist",qlistsabun);
								}else{
									intent.putIntegerArrayListExtra("qlist",qlist);
								}

							startActivityForResult(intent,SUB_ACTIVITY);
					}

				}
			}
		);

		Button button2=(Button)findViewById(R.id.again);
		button2.setOnClickListener(
			new View.OnClickListener(){
				@Override
				public void onClick(View v) {

					LinearLayout after=(LinearLayout) findViewById(R.id.view_after);
					after.setVisibility(View.GONE);
					LinearLayout main=(LinearLayout) findViewById(R.id.view_main);
					main.setVisibility(View.VISIBLE);
					// Both tables are read again instead of reusing the lists, so the counts
					// reflect the databases as they are now.
					qlist=getlist_1(genrename);
					qnum=qlist.size();
					qlist2=getlist_2();

					qlistsabun=new ArrayList(qlist);

					qlistsabun.removeAll(qlist2);
					qnumsabun=qlistsabun.size();
					settext();

				}
			}
		);


		Button button3=(Button)findViewById(R.id.back);
		button3.setOnClickListener(
			new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					finish();
				}
			}
		);
		Button button4=(Button)findViewById(R.id.goback);
		button4.setOnClickListener(
			new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					finish();
				}
			}
		);


		Button button5=(Button)findViewById(R.id.info);
		button5.setOnClickListener(
			new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					Intent intent=new Intent(start_year.this,detail.class);
					startActivity(intent);
				}
			}
		);


		// 全画面広告枠の登録
		ImobileSdkAd.registerSpotFullScreen(
			this,
			getString(R.string.imobile_pid),
			getString(R.string.imobile_mid),
			getString(R.string.imobile_wall));
		     
		// 全画面アイコン広告の表示許可
		ImobileSdkAd.start(getString(R.string.imobile_wall));

		
	     Button btnApp = (Button)findViewById(R.id.app);
	     btnApp.setOnClickListener(new View.OnClickListener(){

	       @Override
	       public void onClick(View v) {
	         ImobileSdkAd.showAd(start_year.this,getString(R.string.imobile_wall));
	       }
	     });




	}




	/**
	 * Uses the unanswered count when the toggle is checked and the full count otherwise; a zero
	 * count shows the all-correct message, sets noans and hides button1. genrename, resultTextView
	 * and both counts must be set before it runs.
	 */
	private void settext(){

		ToggleButton togglebutton1=(ToggleButton)findViewById(R.id.toggleButton1);
		if(togglebutton1.isChecked()){
			if(qnumsabun==0){
					String res="【"+genrename+"】のジャンルはすべて正解しました。";
					resultTextView.setText(res);
					noans=true;
				}else{
					String res="【"+genrename+"】のジャンルから、全"+qnumsabun+"問出題されます。";
					resultTextView.setText(res);
					noans=false;
				}
			}
			else{
			if(qnum==0){
					String res="【"+genrename+"】のジャンルはすべて正解しました。";
					resultTextView.setText(res);
					noans=true;
				}else{
					String res="【"+genrename+"】のジャンルから、全"+qnum+"問出題されます。";
					resultTextView.setText(res);
					noans=false;
				}
		}
		Button game_ans=(Button) findViewById(R.id.button1);

		if(noans){
			game_ans.setVisibility(View.INVISIBLE);
		}
		else{
			game_ans.setVisibility(View.VISIBLE);
		}





	}

	/**
	 * Clears qlist, copies each matching row's _id into it, then shuffles. The returned reference
	 * is the qlist field itself, so assigning it back to qlist keeps one shared object. A genre
	 * with no rows yields an empty list.
	 */
	private ArrayList<Integer> getlist_1(String genre){
		qlist.clear();
		String sql="select _id from quiz_year where genre=?;";
		Cursor c = db.rawQuery(sql, new String[]{genre});
		c.moveToFirst();
		for(int i=0;i<c.getCount();i++){
			qlist.add(c.getInt(0));
			c.moveToNext();
		}
		c.close();

		Collections.shuffle(qlist);

		return qlist;
	}

	/**
	 * An empty ans_year gives an empty list, which leaves every question of the genre in the
	 * unanswered list.
	 */
	private ArrayList<Integer> getlist_2(){
		qlist2.clear();
		Cursor c2 = db2.rawQuery("select value from ans_year;",null);
		c2.moveToFirst();
		for(int i=0;i<c2.getCount();i++){

			Log.v("db2", ""+c2.getInt(0));

			qlist2.add(c2.getInt(0));
			c2.moveToNext();
		}
		c2.close();

		return qlist2;
	}

	/**
	 * An IOException from creating or opening the database becomes an Error that ends the
	 * activity, while an SQLException propagates unchanged.
	 */
	private void setDatabase(){
		mDbHelper = new DataBaseHelper(this);
		try {
			mDbHelper.createEmptyDataBase();
			db = mDbHelper.openDataBase();
		} catch (IOException ioe) {
			throw new Error("Unable to create database");
		} catch (SQLException sqle) {
			throw sqle;
		}
	}

	@Override
	public void onDestroy() {
		// Closes both handles opened in onCreate.
		db.close();
		db2.close();
		ImobileSdkAd.activityDestory();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent intent){
		// Any other request code or a non-OK result leaves the screen unchanged.
		if(requestCode==SUB_ACTIVITY&&resultCode==RESULT_OK){
			int icount=intent.getIntExtra("icount", 0);
			Log.v("getint", icount+"");
			int rcount=intent.getIntExtra("rcount", 0);

			LinearLayout before=(LinearLayout) findViewById(R.id.view_main);
			before.setVisibility(View.GONE);

			LinearLayout after=(LinearLayout) findViewById(R.id.view_after);
			after.setVisibility(View.VISIBLE);

			TextView totaltext=(TextView)findViewById(R.id.total);
			totaltext.setText(""+icount);
			TextView righttext=(TextView)findViewById(R.id.right);
			righttext.setText(""+rcount);

			// Both images are hidden first so an image from an earlier result does not stay
			// visible.
			ImageView img1=(ImageView)findViewById(R.id.img1);
	  		ImageView img2=(ImageView)findViewById(R.id.img2);

	  		img1.setVisibility(View.INVISIBLE);
	  		img2.setVisibility(View.INVISIBLE);


			String resultper;

			// When no questions were answered, a dash is shown instead of dividing by zero.
			if(icount==0){
				resultper="ー";
			}
			else
			{
			// Example: rcount 7 of icount 9 gives 77.77…, which is rounded half-up to 77.8 and
			// shown as "77.8 %"; 9 of 10 gives 90.0, which the "0.#" pattern shows as "90 %".
			double per=(double)rcount/icount*100;

			BigDecimal bd=new BigDecimal(per).setScale(1,BigDecimal.ROUND_HALF_UP);

			DecimalFormat sf=new DecimalFormat("0.#");
			resultper=sf.format(bd)+" %";

				// At most one image appears: 90 or more shows img1, 60 up to below 90 shows img2,
				// and anything lower leaves both hidden.
				if(per>=90){
					img1.setVisibility(View.VISIBLE);
				}
				else{
					if(per>=60){
					img2.setVisibility(View.VISIBLE);
					}
				}
			}

			TextView percent=(TextView)findViewById(R.id.percent);
			percent.setText(resultper);
		}

	}

}
