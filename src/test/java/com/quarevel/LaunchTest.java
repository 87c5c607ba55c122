/*
 * Tests the splash screen: first its logo drawable and note text right after setup, then the timed
 * hand-off to the index screen. Time moves by advancing Robolectric's main-looper clock, not by
 * sleeping, so the 1.5 s boundary can be checked exactly.
 */
package com.quarevel;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarevel.activity.AppStartActivity;
import com.quarevel.activity.QuarevelIndexActivity;
import com.quarevel.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1, launch: the splash shows its logo and text, then opens the index after 1.5 s. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void splashShowsLogoAndTextThenOpensIndex() {
		AppStartActivity splash = Robolectric.buildActivity(AppStartActivity.class).setup().get();
		ImageView logo = splash.findViewById(R.id.appstart_img_bg);
		assertTrue(logo.getDrawable() instanceof BitmapDrawable);
		assertEquals(splash.getString(R.string.quarevel_info),
				((TextView) splash.findViewById(R.id.appstart_tv_note)).getText().toString());

		// At 1400 ms nothing has started yet. Another 100 ms reaches 1500 ms, and by then the
		// index must be the next started activity and the splash must be finishing.
		ShadowLooper.idleMainLooper(1400, TimeUnit.MILLISECONDS);
		assertNull(shadowOf(splash).getNextStartedActivity());
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		Screens.next(splash, QuarevelIndexActivity.class);
		assertTrue(splash.isFinishing());
	}
}
