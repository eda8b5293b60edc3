/*
 * Settings screen with a sound toggle saved as the boolean preference "sound" and a difficulty
 * choice saved as the int preference "hardmode". Three reset buttons empty the answer-history
 * tables ans_one, ans_4taku and ans_year after confirmation. Both preferences live in the default
 * SharedPreferences and are written with commit as soon as they change. A reset runs MessageBox to
 * confirm, then doreset when confirmed, then MessageBox2 to report that it is done.
 */
package jp.co.garrovia.sekaishi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

public class setting extends Activity{
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.setting);

//admob-------------------------------------------------------------
    PublisherAdView mPublisherAdView;
    mPublisherAdView = (PublisherAdView)findViewById(R.id.publisherAdView);
    mPublisherAdView.setAdSizes(AdSize.BANNER);
    mPublisherAdView.loadAd(new PublisherAdRequest.Builder().build());
    AdView adView = (AdView)this.findViewById(R.id.adView);
    AdRequest adRequest = new AdRequest.Builder().build();    //admob広告
    adView.loadAd(adRequest);
//------------------------------------------------------------------


    //音設定のセーブ&ロード
    final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
    // Sound defaults to on when the key has never been saved.
    Boolean flag=sp.getBoolean("sound", true);
    ToggleButton tgBtn=(ToggleButton)findViewById(R.id.toggleButton1);
    tgBtn.setChecked(flag);
    ((ToggleButton) findViewById(R.id.toggleButton1)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            SharedPreferences.Editor editor = sp.edit();
            // The stored value always mirrors the toggle's new state.
            if (isChecked) {
                editor.putBoolean("sound", true);

            } else {
                editor.putBoolean("sound", false);
            }
            editor.commit();
        }
    });


    //自分の回答をリセットする
	findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			// Each reset button passes its own table name, which the confirm dialog hands on to
			// doreset.
			MessageBox("【一問一答】正解リセット", "正解済みの問題を未回答の状態にリセットします。よろしいですか？", "ans_one");
		}
	});
	
	findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			MessageBox("【四択問題】正解リセット", "正解済みの問題を未回答の状態にリセットします。よろしいですか？","ans_4taku");	
		}
	});

    findViewById(R.id.button3).setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            MessageBox("【年代暗記】正解リセット", "正解済みの問題を未回答の状態にリセットします。よろしいですか？","ans_year");
        }
    });



	//出題の数値処理--------------------------
		Button kbtn = (Button) findViewById(R.id.button_k);
		final String[] kflag = { "全て出題", "難問を含まないで出題", "難問のみを出題", "キャンセル" };
		int k_num;
		// Stored codes are 0 for all questions, 1 for hard questions only and 2 for no hard
		// questions; any value other than 0 or 1 is labelled as no hard questions.
		k_num = sp.getInt("hardmode", 0);
		if (k_num == 0) {
			kbtn.setText("全て");
		} else if (k_num == 1) {
			kbtn.setText("難問のみ");
		} else {
			kbtn.setText("難問無し");
		}
		kbtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				new AlertDialog.Builder(setting.this)
						.setTitle("難易度設定（一問一答用）")
						.setItems(kflag, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
                                SharedPreferences.Editor editor = sp.edit();
								Button kbtn = (Button) findViewById(R.id.button_k);
								// Dialog positions and stored codes differ: position 1 (no hard
								// questions) saves 2 and position 2 (hard only) saves 1, matching
								// the label mapping above. Position 3, cancel, matches no case and
								// changes nothing.
								switch (which) {
								case 0:
                                    editor.putInt("hardmode", 0);
                                    editor.commit();
									kbtn.setText("全て");
									break;
								case 1:
                                    editor.putInt("hardmode", 2);
                                    editor.commit();
									kbtn.setText("難問無し");
									break;
								case 2:
                                    editor.putInt("hardmode", 1);
                                    editor.commit();
									kbtn.setText("難問のみ");
									break;
								}
							}
						}).show();
			}
		});
		

						
		//もどるボタン
		Button goback = (Button) findViewById(R.id.goback);
		goback.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v){
				finish();
			}
		});	
}



void MessageBox(String title, String message, String tablename)
{
// Confirmation dialog: only the positive button runs doreset for the given table, and the negative
// one just dismisses.
AlertDialog.Builder dialog = new AlertDialog.Builder(this);
dialog.setTitle(title);
dialog.setMessage(message);
dialog.setPositiveButton("リセットする", new DialogInterface.OnClickListener() {
public void onClick(DialogInterface dialog, int whichButton) {
    //リセット処理を行う
	doreset(tablename);

}
});
dialog.setNegativeButton("キャンセル", new DialogInterface.OnClickListener() {
public void onClick(DialogInterface dialog, int whichButton) {

}
});
dialog.create();


dialog.show();

}




void MessageBox2(String title, String message)
{

AlertDialog.Builder dialog = new AlertDialog.Builder(this);
dialog.setTitle(title);
dialog.setMessage(message);
dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
public void onClick(DialogInterface dialog, int whichButton) {
    // Sets RESULT_OK for this activity when the user acknowledges the reset message.
    setResult(RESULT_OK);

}
});
                dialog.create();
dialog.show();

}




void doreset(String tablename){

MyDBHelper db_helper = new MyDBHelper(setting.this);
SQLiteDatabase db2 = db_helper.getWritableDatabase();
int count;
try {
	// A null where clause deletes every row of the table, and delete returns how many rows it
	// removed.
	count = db2.delete(tablename, null, null);
} finally {
    db2.close();
}
	if(count != -1){
	String title = null;
	// Picks the title prefix for the table that was reset; the names arrive as the same string
	// literals the reset buttons pass, and the prefix starts the title of the done message.
	if (tablename == "ans_one"){
		title = "【一問一答】";
	}else if (tablename == "ans_4taku"){
		title = "【四択問題】";
	}else if(tablename == "ans_year"){
        title = "【年代暗記】";
    }

	    MessageBox2(title+"正解リセット", "リセットしました。");
	}
}

}
