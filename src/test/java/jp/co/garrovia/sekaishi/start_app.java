package jp.co.garrovia.sekaishi;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: opens the launcher screen under Robolectric, the app's host here,
 * and writes its whole window to target/menu_top.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class start_app {
	@Test
	public void start() throws Exception {
		// The decor view holds the whole window, title included.
		View window = Robolectric.setupActivity(menu_top.class).getWindow().getDecorView();
		// NATIVE graphics mode, set on the class, makes draw produce real pixels.
		Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(picture));
		// The path is relative to the working directory, and target must already exist.
		try (FileOutputStream out = new FileOutputStream("target/menu_top.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
