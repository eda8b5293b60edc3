package jp.co.garrovia.sekaishi;

import android.app.Activity;
import android.os.Bundle;

/**
 * 内容説明: a short text on what each mode does.
 */
public class detail extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail);
		// Only the title is set here. The text itself comes from the detail layout.
		setTitle("【内容説明】");
	}
}
