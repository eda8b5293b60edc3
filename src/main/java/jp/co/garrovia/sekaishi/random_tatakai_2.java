/*
 * Runs a self-check card screen. Each card shows the name and year of one row of the tatakai
 * table, and the Answer button reveals that row's comment and the Next button. The caller passes
 * the row ids as the intent extra "qlist". onCreate takes the first id, opens the database through
 * setDatabase and renders that card, and afterans then consumes the list from its head until it is
 * empty and the screen finishes. The db field is opened in setDatabase and closed in onDestroy, so
 * every makelabel call has to fall between those two.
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

public class random_tatakai_2 extends Activity {


    /**
     * Helper whose openDataBase result becomes db, the connection used for every question lookup
     * on this screen.
     */
    private DataBaseHelper mDbHelper;
    private SQLiteDatabase db;
    private SQLiteDatabase db2;
    public int icount = 0;
    public int rcount = 0;
    private String name;
    private int num;
    private Button maru, batsu, share, quit;
    private Button button1, button2;
    private TextView resultTextView, resultTextView2;
    private LinearLayout ans_waku;
    /**
     * Ids of the questions still to come; the head is removed each time a card is shown, so the
     * size is the number of cards left after the current one.
     */
    private ArrayList<Integer> qlist = new ArrayList<Integer>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.random_tatakai_2);

        //admob-------------------------------------------------------------
        PublisherAdView mPublisherAdView;
        mPublisherAdView = (PublisherAdView)findViewById(R.id.publisherAdView);
        mPublisherAdView.setAdSizes(AdSize.BANNER);
        mPublisherAdView.loadAd(new PublisherAdRequest.Builder().build());
        AdView adView = (AdView)this.findViewById(R.id.adView);    //admob広告
        adView.loadAd(new AdRequest.Builder().build());
        //------------------------------------------------------------------

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        button1 = (Button) findViewById(R.id.button1);
        button2 = (Button) findViewById(R.id.button2);
        quit = (Button) findViewById(R.id.quit);
        share = (Button) findViewById(R.id.share);
        ans_waku = (LinearLayout) findViewById(R.id.ans_waku);
        resultTextView = (TextView) findViewById(R.id.textView1);
        resultTextView2 = (TextView) findViewById(R.id.textView2);

        // Start with the answer, its frame and the Next button hidden so only the question is
        // visible until Answer is pressed.
        button2.setVisibility(View.INVISIBLE);
        resultTextView2.setVisibility(View.INVISIBLE);
        ans_waku.setVisibility(View.INVISIBLE);

        //問題のリスト取得
        Bundle extras = this.getIntent().getExtras();
        // The caller must supply a non-empty "qlist": the first id is read with get(0) straight
        // away, so an empty list throws before anything is shown.
        qlist = extras.getIntegerArrayList("qlist");
        num = qlist.get(0);
        qlist .remove(0);
        // Opened after the first id is taken but before makelabel, which reads through db.
        setDatabase();

        String[] data;
        data = makelabel(num);
        // The question line is the name followed by the year in parentheses; for example a row
        // with name X and year 1914 shows "X(1914)", while the comment waits in the hidden answer
        // view.
        resultTextView.setText(data[0]+"("+data[2]+")");
        resultTextView2.setText(data[1]);

        //[解答]ボタン
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reveals the answer, its frame and the Next button; pressing Answer again only
                // repeats this.
                button2.setVisibility(View.VISIBLE);
                resultTextView2.setVisibility(View.VISIBLE);
                ans_waku.setVisibility(View.VISIBLE);
            }
        });

        //[次へ]ボタン
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                afterans();

            }
        });

        //[終了]ボタン
        quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //共有ボタン
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try{
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    String app_title = getResources().getString(R.string.app_title);
                    // Shares the current question and answer joined by an arrow, then the app
                    // title and a link on a new line.
                    intent.putExtra(Intent.EXTRA_TEXT, resultTextView.getText().toString()+"→"+resultTextView2.getText().toString()+"\n"+app_title+" http://share.example/app");
                    startActivity(Intent.createChooser(intent, "問題をシェア"));
                }catch(Exception e){}
            }
        });


    }



    //データベースから問題を取得-----------------------------------------
    private String[] makelabel(int ans_num){
        // Selects every column of the row whose _id equals ans_num; the id is an int, so the
        // concatenation yields a plain numeric literal in the query.
        String sql = "select * from tatakai where _id=" + ans_num +";";
        Cursor cur = db.rawQuery(sql, null);
        String[] fordata = null;
        cur.moveToFirst();
        // Builds the result as {name, comment, year} in that order, which callers read as data[0],
        // data[1] and data[2]; with no matching row fordata stays null.
        if (cur.getCount() > 0) {
            fordata = new String[] {
                    cur.getString(cur.getColumnIndex("name")),
                    cur.getString(cur.getColumnIndex("comment")),
                    cur.getString(cur.getColumnIndex("year"))
            };
        }
        cur.close();
        return fordata;       //問題を返す
    }

    private void setDatabase(){
        mDbHelper = new DataBaseHelper(this);
        try {
            // createEmptyDataBase runs before openDataBase. An IOException from either ends the
            // activity with an Error, and an SQLException is rethrown unchanged.
            mDbHelper.createEmptyDataBase();
            db = mDbHelper.openDataBase();
        } catch (IOException e) {
            throw new Error("Unable to create database");
        } catch (SQLException sqle) {
            throw sqle;
        }
    }
    //end------------------------------------------------------------


    private void afterans(){
        // When no ids remain, a Next press closes the screen instead of loading another card.
        if(qlist.size()==0){
            finish();
        }else{
            //"次へ"押したあとの処理
            button2.setVisibility(View.INVISIBLE);                          //"次へボタン"
            // Hide the answer parts again so the new card starts in the unanswered state.
            resultTextView2.setVisibility(View.INVISIBLE);                  //正答表示を消す
            ans_waku.setVisibility(View.INVISIBLE);                         //解答枠を消す

            //リストの最初の問題を出題する
            String[] data = makelabel(qlist.get(0));
            // The head id is used for the query first, stored in num and only then removed, so the
            // ids are shown once each, in list order.
            num = qlist.get(0);
            qlist .remove(0);
            resultTextView.setText(data[0]+"("+data[2]+")");
            resultTextView2.setText(data[1]);
        }
    }

    @Override
    public void onBackPressed() {		//戻るキーを処理
        Log.v("on", "BackPressed");
        finish();		//画面を閉じる
    }


    @Override
    public void onDestroy() {
        // Closes the database opened in setDatabase.
        db.close();
        super.onDestroy();
    }
}
