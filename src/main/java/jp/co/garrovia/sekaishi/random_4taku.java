/*
 * Runs a four-choice quiz over the question ids passed in the "qlist" extra, reading each question
 * and its four answers from the quiz table of the bundled database. onCreate shows the first id.
 * Each tap on a choice goes through afterans, which locks the choices, fades the wrong ones,
 * scores, plays a sound if the "sound" preference is on, and stores correct ids in ans_4taku. A
 * one-second Handler delay then loads the next id or ends the quiz. The counters icount and rcount
 * go back to the caller as the activity result when the screen is left by quit, back or the end of
 * the list.
 */
package jp.co.garrovia.sekaishi;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class random_4taku extends Activity {
	/**
	 * db is the quiz database opened by setDatabase; db2 comes from MyDBHelper and only holds the
	 * ans_4taku table of correctly answered ids.
	 */
	private SQLiteDatabase db,db2;
	private DataBaseHelper mDbHelper ;
    private Button quit;//止めるボタン
    private Button share;//シェアボタン
	private TextView ans1;
	private TextView ans2;
	private TextView ans3;
	private TextView ans4;
	private TextView resultTextView;
	private ImageView maru;
	private ImageView batsu;
	/**
	 * Id of the question on screen; insertdb records this value when the answer is right.
	 */
	private int num;

	SoundPool soundPool_;
	int soundId_,soundId2_;
	/**
	 * 1-based position (1 to 4) of the correct choice on screen, taken from question[5].
	 */
	int trueans;
	int icount =0;//解答回数
	int rcount =0;//正解回数
	/**
	 * Ids still to ask; the head is removed once it is shown, so an empty list means the current
	 * question is the last one.
	 */
	private ArrayList<Integer>  qlist = new ArrayList<Integer>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.random_4taku);



        //admob下
        PublisherAdView adView = (PublisherAdView)findViewById(R.id.publisherAdView);

        // バナーサイズ指定
	    adView.setAdSizes(AdSize.BANNER);

        //リクエスト
        PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();

        // 広告を読み込む
		adView.loadAd(adRequest);

	    // もう一つの広告ビュー
		AdView adViewlink = (AdView)findViewById(R.id.adView);


		// 広告読み込み
		adViewlink.loadAd(new AdRequest.Builder().build());



		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		maru=(ImageView) findViewById(R.id.maru);
		batsu =(ImageView)findViewById(R.id.batsu);
		maru.setVisibility(View.INVISIBLE);
		batsu.setVisibility(View.INVISIBLE);


    	// One pool of up to five streams is shared by both sounds, which are loaded once here and
    	// released in onDestroy.
    	soundPool_ = new SoundPool(5,AudioManager.STREAM_MUSIC, 0);
    	soundId_ = soundPool_.load(this, R.raw.right, 1);
    	soundId2_ = soundPool_.load(this, R.raw.mistake, 1);


    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
    			// Read once; the answer listeners capture this value, so a preference change made
    			// during the quiz has no effect until the screen is reopened.
    			Boolean ss = prefs.getBoolean("sound", true);

        this.quit =(Button)this.findViewById(R.id.quit);//変数quitの宣言
        this.share =(Button)this.findViewById(R.id.share);//変数shareの宣言
        this.resultTextView = (TextView) findViewById(R.id.textView1);



		//Intentから問題番号リストをもらう
		Intent intent =getIntent();
		Bundle bundle =intent.getExtras();
		qlist =bundle.getIntegerArrayList("qlist");//get問題リスト
        // The extra must hold at least one id, because get(0) on an empty list throws.
        num=qlist.get(0);
        qlist.remove(0);
        // Has to run before makelabel, which queries db.
        setDatabase();

        db2 = new MyDBHelper(this).getWritableDatabase();

        //問題と選択肢の取得
       	String[] question =makelabel(num);

        //選択肢の画面へ代入
    	this.ans1 =(TextView)this.findViewById(R.id.ans1);
    	this.ans2 =(TextView)this.findViewById(R.id.ans2);
    	this.ans3 =(TextView)this.findViewById(R.id.ans3);
    	this.ans4 =(TextView)this.findViewById(R.id.ans4);

    	// Question text is 18sp, or 17sp when it is longer than 100 characters.
    	int size= question[0].length();
    	resultTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
    	if(size > 100){
    	resultTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
    	}

		this.resultTextView.setText(question[0]);
		this.ans1.setText(question[1]);
		this.ans2.setText(question[2]);
		this.ans3.setText(question[3]);
		this.ans4.setText(question[4]);

		//残りの問題を確認
		for(int i=0;i<qlist.size();i++){
			Log.v("genre",""+qlist.get(i));
		}

		//正答の代入
		trueans=Integer.parseInt(question[5]);

		//それぞれの選択肢についての処理
		ans1.setOnClickListener(new OnClickListener(){
		    public void onClick(View v){
		    	afterans(1,trueans,ss);
		    }
		});

		ans2.setOnClickListener(new OnClickListener(){
		    public void onClick(View v){
		    	afterans(2,trueans,ss);
		    }
		});

		ans3.setOnClickListener(new OnClickListener(){
		    public void onClick(View v){
		    	afterans(3,trueans,ss);
		    }
		});

		ans4.setOnClickListener(new OnClickListener(){
		    public void onClick(View v){
		    	afterans(4,trueans,ss);
		    }
		});

		//クイズ終了時の処理
		quit.setOnClickListener(new OnClickListener(){
		    public void onClick(View v){

		    	atfinish();
		    	finish();
		    }
		});

		//問題をシェアする
		share.setOnClickListener(new OnClickListener(){
		    public void onClick(View v){
		    	try {
	            	// 共有用のIntent作成
	            	Intent intent = new Intent();
	            	intent.setAction(Intent.ACTION_SEND);
	            	intent.setType("text/plain");
	            	String str = getResources().getString(R.string.app_title);//タイトル取得
	            	intent.putExtra(Intent.EXTRA_TEXT, resultTextView.getText().toString()+"\n"+str+" http://share.example/app");
	            	startActivity(Intent.createChooser(intent, "問題をシェア"));

	            	}
	            	catch (Exception e) {

	            	}
		    }
		});

	}

	//選択肢が選ばれた後の処理
	private void afterans(int ans_num,int trueans,Boolean ss){
      	//問題後画面、選択肢いじる

    	this.ans1 =(TextView)this.findViewById(R.id.ans1);
    	this.ans2 =(TextView)this.findViewById(R.id.ans2);
    	this.ans3 =(TextView)this.findViewById(R.id.ans3);
    	this.ans4 =(TextView)this.findViewById(R.id.ans4);


    	// Choices stay unclickable until the delayed step re-enables them, so a second tap cannot
    	// score the same question again.
    	ans1.setClickable(false);
    	ans2.setClickable(false);
    	ans3.setClickable(false);
    	ans4.setClickable(false);

    	//正解以外の選択肢の色を薄くする
    	if(trueans !=1){
    		// #3F000080 is the normal #000080 color with a low alpha byte, so every choice except
    		// the correct one is drawn faded.
    		ans1.setTextColor(Color.parseColor("#3F000080"));
    	}
    	if(trueans !=2){
    		ans2.setTextColor(Color.parseColor("#3F000080"));
    	}
    	if(trueans !=3){
    		ans3.setTextColor(Color.parseColor("#3F000080"));
    	}
    	if(trueans !=4){
    		ans4.setTextColor(Color.parseColor("#3F000080"));
    	}

    	// Every answer adds one to icount; only a match also adds to rcount and records num.
    	if(trueans==ans_num){
    		//音
    		//SoundPoolは必ず１個のインスタンスを使いまわします。
    		rightfunc(ans_num,ss);
    		icount++;
    		rcount++;
    		//正解した問題をdbに記録
    		insertdb(num);

    	}else{
    		icount++;
    		mistakefunc(ans_num,ss);
    	}
    	//表示時間を与えるための関数を実行
    	afterans_timer();

	}


	/**
	 * Shows the circle mark, hides the cross, and plays the right-answer sound once at full volume
	 * when ss is true; mistakefunc does the reverse with the mistake sound.
	 */
	private void rightfunc(int ans_num,Boolean ss){
		maru.setVisibility(View.VISIBLE);
		batsu.setVisibility(View.INVISIBLE);
    	if(ss){
    	soundPool_.play(soundId_, 1.0F, 1.0F, 0, 0, 1.0F);
    	}
	}

	private void mistakefunc(int ans_num,Boolean ss){
		maru.setVisibility(View.INVISIBLE);
		batsu.setVisibility(View.VISIBLE);
   	if(ss){
    		soundPool_.play(soundId2_, 1.0F, 1.0F, 0, 0, 1.0F);
    	}
	}

	//ランダムに選択肢順番並び替え
	private String[] makelabel(int num){

    	// Reads the question text Q and the four answer columns A1..A4 of one row.
    	String query_one ="select Q,A1,A2,A3,A4 from quiz where _id="+num+";";
		Cursor c =db.rawQuery(query_one,null);
		c.moveToFirst();
		Integer ans=0;
		if (c.getCount() > 0) {
	   		String[] data =new String[6];
			data[0]= c.getString(c.getColumnIndex("Q"));

			//選択肢をシャッフル
			List<Integer> list = Arrays.asList(1,2,3,4);
			// Shuffles the column numbers, e.g. to [3,1,4,2], so choice 1 shows A3, choice 2 shows
			// A1, and so on.
			Collections.shuffle(list);

			//正答を見つけて番号の対応
			Integer[] array = list.toArray(new Integer[list.size()]);
			// Column A1 holds the correct answer, so its position in the shuffled array is the
			// correct choice; for [3,1,4,2] the loop finds i=1.
			for(int i=0;i<4;i++){
				if(array[i]==1){
					ans=i;
				}
			}
			// Converts the 0-based index to the 1-based choice number, so the example gives 2,
			// which afterans compares with the tapped choice.
			ans= ans+1;

			//選択肢をゲット
			data[1]= c.getString(c.getColumnIndex("A"+array[0]));
			data[2]= c.getString(c.getColumnIndex("A"+array[1]));
			data[3]= c.getString(c.getColumnIndex("A"+array[2]));
			data[4]= c.getString(c.getColumnIndex("A"+array[3]));
			data[5]= ans.toString();
			c.close();
			return data;
		}
		c.close();
		// With no row for the id, the result is null.
		return null;
	}

	/**
	 * createEmptyDataBase runs before openDataBase; an IOException becomes an Error and an
	 * SQLException is rethrown, so a database failure stops the activity.
	 */
	private void setDatabase()
	{
		mDbHelper = new DataBaseHelper(this);

		//create empty DB
		try {
		    mDbHelper.createEmptyDataBase();
		    db = mDbHelper.openDataBase();
		} catch (IOException ioe) {
		    throw new Error("Unable to create database");
		} catch(SQLException sqle){
		    throw sqle;
		}
	}

	/**
	 * Waits 1000 ms so the mark, the faded choices and the sound can be seen before the next
	 * question replaces them.
	 */
	private void afterans_timer(){
        //Handlerで遅らせて次の問題を表示
    	Handler h = new Handler();
    	//1秒後に表示する
    	h.postDelayed(new Runnable() {
    	public void run() {
    		// After onDestroy the databases are closed and the screen is gone.
    		if(isDestroyed()) return;

    		//問題おわりの処理
    			if(qlist.size() ==0){
    				// The list is empty, so the answered question was the last one; the counts are
    				// returned and the screen closes.
    				atfinish();
    				finish();
    			}else{
					// makelabel reads the head of qlist before it is removed, and num is updated
					// so the next correct answer records the right id.
					String[] question =makelabel(qlist.get(0));
					num=qlist.get(0);
					qlist.remove(0);



			        //選択肢の画面へ，元に戻す
			    	ans1 =(TextView)findViewById(R.id.ans1);
			    	ans2 =(TextView)findViewById(R.id.ans2);
			    	ans3 =(TextView)findViewById(R.id.ans3);
			    	ans4 =(TextView)findViewById(R.id.ans4);

			    	int size= question[0].length();
			    	resultTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			    	if(size > 100){
			    	resultTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
			    	}

					resultTextView.setText(question[0]);
					// Undoes the lock set in afterans so the new question can be answered.
					ans1.setClickable(true);
					ans2.setClickable(true);
					ans3.setClickable(true);
					ans4.setClickable(true);
					ans1.setText(question[1]);
					ans2.setText(question[2]);
					ans3.setText(question[3]);
					ans4.setText(question[4]);

					//問題文に続いて文字色変更、まる、ばつもなおす


					ans1.setTextColor(Color.parseColor("#000080"));
			    	// Puts all four choices back to the full #000080 color and hides both marks,
			    	// undoing what afterans and rightfunc/mistakefunc changed.
			    	ans2.setTextColor(Color.parseColor("#000080"));
			    	ans3.setTextColor(Color.parseColor("#000080"));
			    	ans4.setTextColor(Color.parseColor("#000080"));
					maru.setVisibility(View.INVISIBLE);
					batsu.setVisibility(View.INVISIBLE);

					trueans=Integer.parseInt(question[5]);
				}

    	}}, 1000);

	}

	//正解した問題を未登録ならdbに記録
	private void insertdb(int value){
		// Inserts value into ans_4taku only if it is not already there, so each correctly answered
		// id is stored at most once.
		int counter=0;
		//WHERE文
		String query_one ="select count(_id) from ans_4taku where value="+value+";";
		Cursor c =db2.rawQuery(query_one,null);
		c.moveToFirst();

		//件数を取得
		for(int i =0; i <c.getCount(); i++){
			// count(_id) always gives one row, so the loop runs once and counter becomes the
			// number of rows that already hold value.
			Log.v("db_num:",""+c.getInt(0));
			counter=c.getInt(0);
			c.moveToNext();
		}
		c.close();

		// Inserts only when counter is 0, i.e. the id is not yet recorded.
		if(counter <1){
			ContentValues insertValue= new ContentValues();
			insertValue.put("value",value);
			db2.insert("ans_4taku", null,insertValue);
	    }
	}

	//Backbuttonの終了(値渡し)
	@Override
    public void onBackPressed() {
    	// atfinish sets the result before finish, so the caller gets the counts even when the quiz
    	// is left with back.
    	atfinish();
		Log.v("on","BackPressed");
	    finish();
	}

	//値を渡す終了の処理
	private void atfinish(){

		// Packs both counters; setResult only takes effect for a caller that started this activity
		// for a result.
		Intent _intent = new Intent();
		_intent.putExtra("icount", icount);
		_intent.putExtra("rcount", rcount);

		setResult(RESULT_OK,_intent);


	}
	//SoundPoolを解放
	@Override
    	public void onDestroy() {
		// Frees the sound pool and closes both databases; the isDestroyed check in the delayed
		// task keeps it from touching them after this runs.
		soundPool_.release();
		db.close();
		db2.close();
    	super.onDestroy();
	}




}
