/*
 * Shows treaties one at a time from the joyaku table as flashcards, taking the ids in order from
 * the "qlist" extra. The year and comment are visible, while the name, button2 and the ans_waku
 * frame stay hidden until button1 reveals them. button2 then hides them again and loads the next
 * id, or closes the screen once no ids are left. The screen uses the random_tatakai_1 layout.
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

public class random_joyaku_1 extends Activity {
	private SQLiteDatabase db,db2;
	private DataBaseHelper mDbHelper ;
    private Button quit;//止めるボタン
    private Button share;//シェアボタン
    private Button button1;
    private Button button2;

	private TextView resultTextView;
	private TextView resultTextView2;
    private LinearLayout ans_waku;
	/**
	 * Id of the treaty on screen, taken from the head of qlist.
	 */
	private int num;
    private String name;
    private Button maru;
    private Button batsu;

	public int icount =0;//解答回数
	public int rcount =0;//正解回数
	/**
	 * Ids not yet shown; each one is removed after its row is read.
	 */
	private ArrayList<Integer>  qlist = new ArrayList<Integer>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.random_tatakai_1);

		//admobプログラム2っこ
        //admob下
        PublisherAdView adView = (PublisherAdView) this.findViewById(R.id.publisherAdView);

        // バナーサイズ指定
	    adView.setAdSizes(AdSize.BANNER);

        // 広告を読み込む
        adView.loadAd(new PublisherAdRequest.Builder().build());

	    // もう一つの広告ビュー
		AdView adViewlink = (AdView)findViewById(R.id.adView);


		// 広告読み込み
		adViewlink.loadAd(new AdRequest.Builder().build());
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);



        this.button1 =(Button)this.findViewById(R.id.button1);//変数button1の宣言
        this.button2 =(Button)this.findViewById(R.id.button2);//変数button2の宣言
        this.quit =(Button)this.findViewById(R.id.quit);//変数quitの宣言
        this.share =(Button)this.findViewById(R.id.share);//変数shareの宣言
        this.resultTextView = (TextView) findViewById(R.id.textView1);
        this.resultTextView2 = (TextView) findViewById(R.id.textView2);

        this.ans_waku = (LinearLayout) findViewById(R.id.ans_waku);

		// The answer side starts hidden, so at first only the year and comment are shown.
		button2.setVisibility(View.INVISIBLE);
		resultTextView2.setVisibility(View.INVISIBLE);
		ans_waku.setVisibility(View.INVISIBLE);



		//Intentから問題番号リストをもらう
		Intent intent =getIntent();
		Bundle bundle =intent.getExtras();
		qlist =bundle.getIntegerArrayList("qlist");//get問題リスト
        // The extra must contain at least one id, because get(0) on an empty list throws.
        num=qlist.get(0);
        qlist.remove(0);
        // Opens db, which the following makelabel call needs.
        setDatabase();

        //問題データの取得
       	String[] question =makelabel(num);

        //画面へ代入
		this.resultTextView.setText(question[2]+"\n"+question[1]);
		// question[2] is the formatted year and question[1] the comment, shown together;
		// question[0], the name, goes into the hidden view.
		this.resultTextView2.setText(question[0]);

		// Reveals the answer side only; it reads nothing and changes no state, so pressing it
		// again does nothing new.
		button1.setOnClickListener(new OnClickListener(){
            public void onClick(View v){

            	button2.setVisibility(View.VISIBLE);
        		resultTextView2.setVisibility(View.VISIBLE);
        		ans_waku.setVisibility(View.VISIBLE);

            }
		});
		// Advances to the next card, or finishes when the list is empty.
		button2.setOnClickListener(new OnClickListener(){
		    public void onClick(View v){

		    	afterans();

		    }
		});
		// Closes the screen without setting a result.
		quit.setOnClickListener(new OnClickListener(){
		    public void onClick(View v){
		    	finish();
		    }
		});

		share.setOnClickListener(new OnClickListener(){
		    public void onClick(View v){
		    	try {
	            	// 共有用のIntent作成
	            	Intent intent = new Intent();
	            	intent.setAction(Intent.ACTION_SEND);
	            	intent.setType("text/plain");
	            	String str = getResources().getString(R.string.app_title);//タイトル取得
	            	// The shared text is the visible prompt, an arrow, then the name, followed by
	            	// the app title and a link; any failure to open the chooser is ignored.
	            	intent.putExtra(Intent.EXTRA_TEXT, resultTextView.getText().toString()+"→"+resultTextView2.getText().toString() +"\n"+str+" http://share.example/app");
	            	startActivity(Intent.createChooser(intent, "問題をシェア"));

	            	}
	            	catch (Exception e) {

	            	}
		    }
		});

	}


	//問題データの取得(年が「頃」で終わらなければ「年」を付ける)
	private String[] makelabel(int num){

    	// Selects every column of one treaty by id, of which makelabel uses name, comment and
    	// year.
    	String query_one ="select * from joyaku where _id="+num+";";
		Cursor c =db.rawQuery(query_one,null);
		c.moveToFirst();
		if (c.getCount() > 0) {
	   		String[] data =new String[3];
			data[0]= c.getString(c.getColumnIndex("name"));
			data[1]= c.getString(c.getColumnIndex("comment"));

	   		String year= c.getString(c.getColumnIndex("year"));
	   		Log.v("myarg","a"+year.substring(year.length()-1));
	   		// A year ending in 頃 is kept as it is, and any other year gets 年 appended, e.g. "1648"
	   		// becomes "1648年".
	   		if(year.substring(year.length()-1).equals("頃")){
	   			data[2]= year;
	   		}else{
	   			data[2]= year+"年";
	   		}
			c.close();
			return data;
		}
		c.close();
		// With no row for the id, the result is null.
		return null;
	}

	/**
	 * Same setup as in the four-choice quiz: the database is copied into place, then opened, and
	 * an IOException becomes an Error.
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


	//次の問題へ、終了～
	private void afterans(){
		// The shown card was the last, so the screen closes.
		if(qlist.size() ==0){
			finish();
		}
		else{
	    	// Hides the answer side again before loading the next card, so the new prompt starts
	    	// without its answer.
	    	button2.setVisibility(View.INVISIBLE);
			resultTextView2.setVisibility(View.INVISIBLE);
			ans_waku.setVisibility(View.INVISIBLE);

			//次の問題を表示
			String[] question =makelabel(qlist.get(0));
			// num follows the card now shown, and removing the head moves the list forward.
			num=qlist.get(0);
			qlist.remove(0);
			resultTextView.setText(question[2]+"\n"+question[1]);
			resultTextView2.setText(question[0]);
	    }

	}

	//Backbuttonの終了
	@Override
    public void onBackPressed() {

		Log.v("on","BackPressed");
	    finish();
	}

	@Override
    	public void onDestroy() {

		// Closes the quiz database opened in setDatabase.
		db.close();
    	super.onDestroy();
	}




}
