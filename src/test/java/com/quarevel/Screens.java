package com.quarevel;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/** Test helpers that do the host's part: run tasks to their end and follow started activities. */
public final class Screens {
	private static ThreadPoolExecutor tasks;

	private Screens() {
	}

	/** Runs every AsyncTask on an executor whose work can be waited for; call before starting. */
	public static void install() {
		tasks = new ThreadPoolExecutor(4, 4, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
		ShadowPausedAsyncTask.overrideExecutor(tasks);
	}

	/**
	 * Runs the main looper and waits for the background tasks until both are idle for a moment,
	 * up to 20 s.
	 */
	public static void settle() throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		int quiet = 0;
		while (System.currentTimeMillis() < end && quiet < 3) {
			boolean busy = !ShadowLooper.getShadowMainLooper().isIdle()
					|| tasks.getActiveCount() > 0 || !tasks.getQueue().isEmpty() || loadingImages();
			ShadowLooper.idleMainLooper();
			quiet = busy ? 0 : quiet + 1;
			Thread.sleep(50);
		}
	}

	/** The image loader's threads wait parked when they have nothing to do. */
	private static boolean loadingImages() {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getName().equals("ImageLoader") && thread.getState() == Thread.State.RUNNABLE) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Creates, starts and resumes the activity that the given one started last, with a copy of
	 * its intent passed through a Parcel as Android hands it over.
	 */
	public static <T extends Activity> T next(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null || !intent.getComponent().getClassName().equals(expected.getName())) {
			throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + intent);
		}
		Parcel parcel = Parcel.obtain();
		intent.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		Intent copy = Intent.CREATOR.createFromParcel(parcel);
		parcel.recycle();
		return Robolectric.buildActivity(expected, copy).setup().get();
	}

	/** Runs the action; returns the status the app asked System.exit for, or null when it did not exit. */
	@SuppressWarnings("removal")
	public static Integer exitStatus(Runnable action) {
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(java.security.Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new ExitTrapped(status);
			}
		});
		try {
			action.run();
			return null;
		} catch (ExitTrapped exit) {
			return exit.status;
		} finally {
			System.setSecurityManager(before);
		}
	}

	private static final class ExitTrapped extends SecurityException {
		final int status;

		ExitTrapped(int status) {
			super("System.exit(" + status + ")");
			this.status = status;
		}
	}
}
