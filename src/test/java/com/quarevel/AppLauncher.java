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
import java.nio.ByteBuffer;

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
		initNativeConstants();
		Activity splash = Robolectric.buildActivity(AppStartActivity.class).setup().get();
		screenshot(splash, "1-splash");
		ShadowLooper.idleMainLooper(1500, java.util.concurrent.TimeUnit.MILLISECONDS);
		Activity index = Screens.next(splash, QuarevelIndexActivity.class);
		Screens.settle();
		screenshot(index, "2-index");
	}

	/**
	 * Robolectric's native graphics look up their JNI class constants (FileDescriptor, the NIO
	 * buffers) once, on first use: each caller stores its JNIEnv in one global and the first runs
	 * the lookups with whatever env that global holds at each step. When the image loader's threads
	 * decode their first images at once, one thread looks classes up with another's env, a lookup
	 * fails and the process aborts ("Class not found: java/nio/ShortBuffer"). Copying a bitmap's
	 * pixels to an NIO buffer runs that first use here, on the main thread, before any other starts.
	 */
	static void initNativeConstants() {
		Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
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
