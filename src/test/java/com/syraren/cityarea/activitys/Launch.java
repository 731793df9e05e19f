/*
 * Run as a test, it works as a launcher: it starts the local server, builds one activity through
 * its create, start and resume steps with extras taken from system properties, then prints the
 * visible texts and renders the window's root view to a PNG.
 */
package com.syraren.cityarea.activitys;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cityarea.example.CityAreaServer;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app on its host here, Robolectric, against the stand-in server: opens -Dactivity
 * (TestActivity by default) with -Dextra.NAME=VALUE extras, prints the texts it shows and saves
 * the screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	public void launch() throws Exception {
		// Constructing the server starts it and sets the JVM's HTTP proxy properties to its port,
		// so the app's requests reach it.
		new CityAreaServer();
		Intent intent = new Intent();
		// substring(6) drops the six letters of "extra.", so -Dextra.url=x becomes the extra "url"
		// with value "x"; every extra is a String.
		for (String name : System.getProperties().stringPropertyNames())
			if (name.startsWith("extra."))
				intent.putExtra(name.substring(6), System.getProperty(name));
		Class<? extends Activity> type = Class.forName("com.syraren.cityarea.activitys."
				+ System.getProperty("activity", "TestActivity")).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		View screen = activity.getWindow().getDecorView();
		print(screen);
		// Uses the size the root view got from setup's layout; createBitmap rejects a zero width
		// or height.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/**
	 * Depth first; Buttons and EditTexts are TextViews too, and visibility is checked per view, so
	 * visible children of an invisible group still print.
	 */
	private static void print(View view) {
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE)
			System.out.println(view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
