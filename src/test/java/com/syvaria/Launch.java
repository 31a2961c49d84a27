/*
 * Starts the backend on a fixed port and launches whichever activity the package's launch intent
 * names. It lets the main looper settle, draws the window's decor view into a PNG under target,
 * and prints the text of each visible TextView. The backend is stopped in the finally block, so a
 * failed launch or draw still frees the port.
 */
package com.syvaria;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.Backend;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: Robolectric is the phone. Runs the backend stand-in on RESTurl's port, starts the
 * manifest's launcher activity, draws its window into target/screen.png and prints its texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	public void start() throws Exception {
		Backend backend = new Backend(8642);
		backend.start();
		try {
			Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.syvaria");
			// The launcher class is read from the manifest at run time, so the test follows
			// whichever activity the manifest marks as launcher.
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
			// Idling runs work still posted to the main looper, so the screen reflects it before
			// it is drawn.
			shadowOf(Looper.getMainLooper()).idle();
			View decor = activity.getWindow().getDecorView();
			Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
			decor.draw(new Canvas(bitmap));
			FileOutputStream out = new FileOutputStream("target/screen.png");
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("Screen of " + cls.getSimpleName() + " in target/screen.png; it shows:");
			print(decor);
		} finally {
			backend.stop();
		}
	}

	/**
	 * Walks the view tree depth-first in child order, so texts print in layout order; buttons are
	 * TextView subclasses, so their labels print too.
	 */
	static void print(View view) {
		if (view instanceof TextView && view.isShown())
			System.out.println("  " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
