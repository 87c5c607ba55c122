package com.quarevel;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.quarevel.activity.AppStartActivity;
import com.quarevel.activity.QuarevelIndexActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (see README): Robolectric is the app's host. It starts the stand-in backend
 * on a free loopback port, points the app at it, launches the manifest's launcher activity as
 * Android would, lets the splash hand over to the index, and writes a PNG of
 * each screen it reached to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher extends ServerTest {

	@Test
	public void launch() throws Exception {
		System.out.println("stand-in backend: " + server.baseUrl());
		Activity splash = Robolectric.buildActivity(AppStartActivity.class).setup().get();
		screenshot(splash, "1-splash");
		ShadowLooper.idleMainLooper(1500, java.util.concurrent.TimeUnit.MILLISECONDS);
		Activity index = Screens.next(splash, QuarevelIndexActivity.class);
		Screens.settle();
		screenshot(index, "2-index");
	}

	static void screenshot(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen written: target/screens/" + name + ".png");
	}
}
