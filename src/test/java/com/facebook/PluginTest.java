package com.facebook;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import com.unity3d.player.UnityPlayer;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

/**
 * Robolectric tests that drive the plugin through Unity3D against a plain Activity, flushing the
 * main looper before reading started intents or dialogs.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginTest {
	Activity game;
	Unity3D unity = Unity3D.instance();

	@Before
	public void playUnity() {
		// The static survives between tests, so it is cleared here for chk to find it empty.
		Unity3D._activity = null;
		game = Robolectric.setupActivity(Activity.class);
		UnityPlayer.currentActivity = game;
	}

	Intent started() {
		shadowOf(Looper.getMainLooper()).idle();
		// Returns null when nothing was started, which the interstitial test relies on.
		return shadowOf(game).getNextStartedActivity();
	}

	void clickLatest() {
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(BUTTON_POSITIVE).performClick();
	}

	@Test
	public void launch() {
		SessionActivity activity = Robolectric.setupActivity(SessionActivity.class);
		// SessionActivity is expected to launch the Unity activity, record last_app_launch and
		// show a LinearLayout, and Back should go home.
		assertEquals("com.unity3d.player.UnityPlayerActivity", started().getComponent().getClassName());
		assertTrue(FacebookRequestErrorService.getSharedPrefs(activity).getLong("last_app_launch", 0) > 0);
		assertTrue(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0) instanceof LinearLayout);
		activity.onBackPressed();
		assertTrue(started().hasCategory(Intent.CATEGORY_HOME));
	}

	@Test
	public void chkStartsServiceWithoutLauncher() {
		unity.chk();
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(game, Unity3D._activity);
	}

	@Test
	public void rateOpensStoreOnce() {
		unity.showRate();
		clickLatest();
		assertEquals("market://details?id=com.facebook", started().getDataString());
		unity.showRate();
		// Once rated, the test expects no second prompt. The last call only has to finish without
		// throwing when no activity is set.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		UnityPlayer.currentActivity = null;
		unity.showRate();
	}

	@Test
	public void shareShownOncePerPair() {
		unity.showFacebookShare("a", "bc", "Share", "No");
		unity.showFacebookShare("a", "bc", "Share", "No");
		unity.showFacebookShare("ab", "c", "Share", "No");
		clickLatest();
		// The repeated ("a", "bc") pair is skipped while ("ab", "c") gets its own key, and the
		// click answers that latest dialog.
		assertEquals(2, ShadowDialog.getShownDialogs().size());
		assertEquals("https://www.facebook.com/sharer/sharer.php?u=https%3A%2F%2Fplay.google.com%2Fstore%2Fapps%2Fdetails%3Fid%3Dcom.facebook", started().getDataString());
	}

	@Test
	public void interstitials() {
		unity.showStartInterstitial();
		clickLatest();
		// Closing the start interstitial starts nothing, whereas closing the exit one leads to the
		// home screen.
		assertNull(started());
		unity.showExitInterstitial();
		clickLatest();
		assertTrue(started().hasCategory(Intent.CATEGORY_HOME));
	}
}
