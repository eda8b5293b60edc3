/*
 * Runs a year-entry quiz. Each question shows the item text of one quiz_year row, the user types a
 * year, and the Answer button compares the input with the row's year string. The caller passes the
 * genre name and the ids in "qlist", and questions are taken from the head of that list. A correct
 * answer raises rcount and records the id in ans_year through a separate writable database, and
 * every answer raises icount. On quit, Back or the end of the list, atfinish sets both counters as
 * the activity result before finish.
 */
package jp.co.garrovia.sekaishi;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import java.io.IOException;
import java.util.ArrayList;

public class random_year extends Activity {

    private DataBaseHelper mDbHelper;
    private SQLiteDatabase db;
    /**
     * Questions answered so far and how many of them were right; atfinish returns both to the
     * caller.
     */
    public int icount = 0;
    public int rcount = 0;
    /**
     * Current row as {item, year, era}, shared by onCreate, the Answer listener and afterans.
     */
    String[] data;
    /**
     * Genre from the intent extra "genre"; it is compared with one fixed genre name to decide
     * whether the era is shown.
     */
    private String genrename;
    private int num;
    private ImageView maru, batsu;
    private Button share, quit;
    private Button button1, button2;
    private TextView era, resultTextView, resultTextView2;
    private EditText edittext;
    private ArrayList<Integer> qlist = new ArrayList<Integer>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.random_year);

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
        edittext = (EditText) findViewById(R.id.edittext);
        era = (TextView) findViewById(R.id.era);
        resultTextView = (TextView) findViewById(R.id.textView1);
        resultTextView2 = (TextView) findViewById(R.id.textView2);
        maru = (ImageView) findViewById(R.id.maru);
        batsu = (ImageView) findViewById(R.id.batsu);
        quit = (Button) findViewById(R.id.quit);
        share = (Button) findViewById(R.id.share);


        // Marks, answer and Next stay hidden until Answer is pressed.
        maru.setVisibility(View.INVISIBLE);
        batsu.setVisibility(View.INVISIBLE);
        resultTextView2.setVisibility(View.INVISIBLE);
        button2.setVisibility(View.INVISIBLE);

        //問題のリスト取得
        Bundle extras = this.getIntent().getExtras();
        // Both extras are needed: genrename is later used with equals, and qlist.get(0) needs at
        // least one id.
        genrename = extras.getString("genre");
        qlist = extras.getIntegerArrayList("qlist");
        num = qlist.get(0);
        qlist .remove(0);
        setDatabase();

        Log.v("genre",genrename);
        data = makelabel(num);

        //textsizeの調整
        int count = data[0].length();
        // Size is reset to 18sp for every question and lowered to 17sp only for item text over 100
        // characters; for example 101 characters gives 17sp, while exactly 100 keeps 18sp.
        resultTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        if (count >100){
            resultTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        }

        resultTextView.setText(data[0]);
        //textsizeの調整おわり

        //年代ごとの時に紀元を表示する
        if(genrename.equals("紀元前〜10世紀")){
            era.setText(data[2]);
            resultTextView2.setText(data[2] + " " + data[1] + " 年");
            era.setVisibility(View.VISIBLE);
        }else{
            resultTextView2.setText(data[1] + " 年");
            era.setVisibility(View.GONE);
        }


        //[解答]ボタン
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //キーボード非表示
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);

                button2.setVisibility(View.VISIBLE);
                resultTextView2.setVisibility(View.VISIBLE);
                // Disabling further clicks stops a second press from counting the same question
                // again in icount and rcount; afterans makes the button clickable again.
                button1.setClickable(false);

                //解答処理開始
                Log.v("right", data[1]);
                String strright = data[1];

                Editable editText = edittext.getText();
                Log.v("onCreate", editText.toString());

                // Exact string match: the input must equal the stored year text character for
                // character, so extra spaces count as wrong. For era questions only the year is
                // compared, not the era.
                if (strright.equals(editText.toString())) {       //解答と入力が一致
                    Log.v("kekka", "正解！");
                    maru.setVisibility(View.VISIBLE);
                    batsu.setVisibility(View.INVISIBLE);
                    // A correct answer also records the current id in the ans_year history through
                    // insertdb.
                    rcount = rcount + 1;

                    //正解を履歴に残す
                    insertdb(num);
                } else {
                    Log.v("kekka", "バツ");
                    maru.setVisibility(View.INVISIBLE);
                    batsu.setVisibility(View.VISIBLE);
                }
                // Counted on every press, right or wrong.
                icount = icount + 1;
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
                //インテント
                atfinish();
                // The result set by atfinish just before is what the caller receives when the
                // activity closes.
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
                    // Shares only the question text, marked with the quiz type, plus the app title
                    // and a link.
                    intent.putExtra(Intent.EXTRA_TEXT, "【年代暗記】"+resultTextView.getText().toString()+
                            "\n"+app_title+" http://share.example/app");
                    startActivity(Intent.createChooser(intent, "問題をシェア"));
                }catch(Exception e){}
            }
        });


    }



    //データベースから問題を取得-----------------------------------------
    private String[] makelabel(int ans_num){
        // Reads only item, year and era for the given id; that column order is what data[0],
        // data[1] and data[2] rely on.
        String sql = "select item,year,era from quiz_year where _id=" + ans_num +";";
        Cursor cur = db.rawQuery(sql, null);
        String[] fordata = null;
        cur.moveToFirst();
        if (cur.getCount() > 0) {
            fordata = new String[] {
                    cur.getString(cur.getColumnIndex("item")),
                    cur.getString(cur.getColumnIndex("year")),
                    cur.getString(cur.getColumnIndex("era"))
            };
            Log.v("myarg", cur.getString(cur.getColumnIndex("year")));
        }else{
            db.close();
        }
        cur.close();
        return fordata;       //問題を返す
    }

    private void setDatabase(){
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
    //end------------------------------------------------------------


    private void afterans(){
        // End of the list: report the counters and close, as the quit button does.
        if(qlist.size()==0){
            atfinish();
            finish();
        }else{
            //"次へ"押したあとの処理
            resultTextView2.setVisibility(View.INVISIBLE);
            button2.setVisibility(View.INVISIBLE);
            maru.setVisibility(View.INVISIBLE);
            batsu.setVisibility(View.INVISIBLE);
            // Clears the typed year and re-enables Answer so the next question starts fresh.
            edittext.getEditableText().clear();
            button1.setClickable(true);

            //リストの最初の問題を出題する
            data = makelabel(qlist.get(0));
            // The id is kept in num for insertdb and then removed from the head of the list.
            num = qlist.get(0);
            qlist .remove(0);
            //textsizeの調整
            int count = data[0].length();
            resultTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            if (count >100){
                resultTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            }

            resultTextView.setText(data[0]);
            //textsizeの調整おわり

            //年代ごとの時に紀元を表示する
            if(genrename.equals("紀元前〜10世紀")){
                era.setText(data[2]);
                resultTextView2.setText(data[2] + " " + data[1] + " 年");
                era.setVisibility(View.VISIBLE);
            }else{
                resultTextView2.setText(data[1] + " 年");
                era.setVisibility(View.GONE);
            }
        }

    }

    //テーブルans_yearにnumが存在するか確認、なかったらnumを書き込む。
    private void insertdb(int num){
        // Records the id at most once: the count query returns how many ans_year rows already hold
        // this value, and the insert runs only when that count is 0.
        MyDBHelper db_helper = new MyDBHelper(this);
        SQLiteDatabase db2 = db_helper.getWritableDatabase();
        Cursor cursor = db2.rawQuery("select count(_id) from ans_year where value="+num+";", null);
        cursor.moveToFirst();
        int db_num = 0;
        // The aggregate query yields a single row, so the loop runs once and db_num ends as that
        // count.
        for (int i = 0; i<cursor.getCount(); i++){
            Log.v("db_num:", "" + cursor.getInt(0));
            db_num = cursor.getInt(0);
            cursor.moveToNext();
        }
        cursor.close();
        if(db_num<1) {
            ContentValues cv = new ContentValues();
            cv.put("value", num);
            try {
                db2.insert("ans_year", null, cv);
            } finally {
                db2.close();
            }
        }
        db2.close();
    }

    @Override
    public void onBackPressed() {		//戻るキーを処理
        // Back also reports the counters before the screen closes.
        atfinish();
        Log.v("on", "BackPressed");
        finish();		//画面を閉じる
    }

    private void atfinish(){
        // Packs the counters into the result with RESULT_OK; for example, 10 answered with 7 right
        // returns icount 10 and rcount 7.
        Intent intent = new Intent();
        intent.putExtra("icount",icount);
        intent.putExtra("rcount",rcount);
        setResult(RESULT_OK, intent);
    }


    @Override
    public void onDestroy() {
        // Closes the connection opened in setDatabase.
        db.close();
        super.onDestroy();
    }
}
