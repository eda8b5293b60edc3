/*
 * Builds the war-topic quiz menu: it shows the layout, loads two banner ads, then wires each
 * button to its action. Both quiz buttons start the same start_tatakai_1 activity and differ only
 * in the "name" string extra they pass. Back closes this screen, info opens detail, and the app
 * button shows a full-screen ImobileSdkAd spot that onCreate registers and starts beforehand.
 */
package jp.co.garrovia.sekaishi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import jp.co.imobile.sdkads.android.ImobileSdkAd;

public class menu_tatakai extends Activity {


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        //最初の画面作る
        this.setContentView(R.layout.menu_tatakai);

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

        //ActionBarの表示タイトル
        this.setTitle("【(付録)主要な戦争】");

        //クイズ1, startボタンが押された時、番号を転送
        Button quiz_1 = (Button)findViewById(R.id.quiz1);
        // Opens start_tatakai_1 with "name" set to "random_tatakai_1"; quiz 2 opens the same
        // activity and passes "random_tatakai_2" instead.
        quiz_1.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                Intent intent = new Intent(menu_tatakai.this,start_tatakai_1.class);
                intent.putExtra("name", "random_tatakai_1");

                startActivity(intent);

            }
        });
        //クイズ2
        Button quiz_2 = (Button)findViewById(R.id.quiz2);
        quiz_2.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                Intent intent = new Intent(menu_tatakai.this,start_tatakai_1.class);
                intent.putExtra("name", "random_tatakai_2");

                startActivity(intent);

            }
        });

        //Backボタンが押された時の処理
        Button back = (Button)findViewById(R.id.goback);
        // Only finishes this activity and sets no result, so the previous screen in the task comes
        // back.
        back.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
                menu_tatakai.this.finish();
            }
        });

        //infoボタンが押された時の処理
        Button info = (Button)findViewById(R.id.info);
        info.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
				Intent intent = new Intent(menu_tatakai.this, detail.class);
                startActivity(intent);
            }
        });

        //おすすめアプリの壁
        //広告の登録
        ImobileSdkAd.registerSpotFullScreen(this, getString(R.string.imobile_pid),getString(R.string.imobile_mid),getString(R.string.imobile_wall));
        //広告の読み込み開始
        ImobileSdkAd.start(getString(R.string.imobile_wall));

        // showAd uses the same imobile_wall string that registerSpotFullScreen and start received
        // above, so the three calls must keep naming the same spot.
        Button app = (Button)findViewById(R.id.app);
        app.setOnClickListener(new OnClickListener() {

            public void onClick(View v) {
				ImobileSdkAd.showAd(menu_tatakai.this, getString(R.string.imobile_wall));
            }
        });
	}


}
