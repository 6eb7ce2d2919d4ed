/*
 * Shows a Unity game's rate prompt, once-only share prompt and full-screen interstitial as
 * AlertDialogs, and hands their button clicks to store, browser or home-screen intents. The
 * once-only state lives in one private SharedPreferences file, which the has… queries read back.
 * start and chk only store the Activity in Unity3D._activity, and chk keeps the first one stored.
 */
package com.facebook;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class FacebookRequestErrorService {

	/**
	 * The rated flag, share keys and long values all share this one file, so keys must stay
	 * distinct across features.
	 */
	protected static SharedPreferences getSharedPrefs(Context context) {
		return context.getSharedPreferences("FacebookRequestErrorService", Context.MODE_PRIVATE);
	}

	public static int getResourceId(Context context, String name, String type) {
		// getIdentifier returns 0 when the app's package has no resource of that name and type, so
		// callers should check for 0.
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static void putSharedPrefLong(Context context, String key, long value) {
		getSharedPrefs(context).edit().putLong(key, value).apply();
	}

	public static void start(Activity activity, boolean option1, boolean option2, Object extra, boolean option3, boolean option4) {
		Unity3D._activity = activity;
	}

	public static void chk(Activity activity) {
		if (Unity3D._activity == null) {
			start(activity, false, false, null, false, false);
		}
	}

	public static void exit(Activity activity) {
		showAndroidHome(activity);
	}

	public static void showAndroidHome(Activity activity) {
		// ACTION_MAIN with CATEGORY_HOME brings up the launcher instead of closing the app, and
		// NEW_TASK lets the launcher start outside the current task.
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}

	public static boolean hasRatedApp(Context context) {
		return getSharedPrefs(context).getBoolean("rated_app", false);
	}

	public static void showRatePopup(final Activity activity, boolean option1, boolean option2, boolean cancelable) {
		new AlertDialog.Builder(activity)
			.setMessage("Enjoying the game? Rate it!")
			.setCancelable(cancelable)
			.setPositiveButton("Rate", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The flag is set only on Rate. Later has a null listener and just dismisses,
					// so hasRatedApp stays false.
					getSharedPrefs(activity).edit().putBoolean("rated_app", true).apply();
					openUrl(activity, "market://details?id=" + activity.getPackageName());
				}
			})
			.setNegativeButton("Later", null)
			.show();
	}

	protected static void openUrl(Activity activity, String url) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	// The title's length keeps ("a", "bc") apart from ("ab", "c").
	protected static String facebookShareKey(String title, String message) {
		// A null title throws here. ("a", "bc") yields facebook_shared_1_abc, while ("ab", "c")
		// yields facebook_shared_2_abc.
		return "facebook_shared_" + title.length() + "_" + title + message;
	}

	public static boolean hasFacebookSharedForTitleAlready(Context context, String title, String message) {
		return getSharedPrefs(context).getBoolean(facebookShareKey(title, message), false);
	}

	public static void showFacebookShare(final Activity activity, String title, String message, String shareButtonText, String dontShareButtonText) {
		// The pair is marked before the dialog appears, so declining also counts and
		// hasFacebookSharedForTitleAlready returns true afterwards.
		getSharedPrefs(activity).edit().putBoolean(facebookShareKey(title, message), true).apply();
		new AlertDialog.Builder(activity)
			.setTitle(title)
			.setMessage(message)
			.setPositiveButton(shareButtonText, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Uri.encode escapes the store link's colons, slashes, ? and = so the whole
					// link travels as the single u parameter.
					openUrl(activity, "https://www.facebook.com/sharer/sharer.php?u="
						+ Uri.encode("https://play.google.com/store/apps/details?id=" + activity.getPackageName()));
				}
			})
			.setNegativeButton(dontShareButtonText, null)
			.show();
	}

	// Placeholder interstitial, as no ad network is named.
	public static AlertDialog showStartInterstitial(Activity activity) {
		return new AlertDialog.Builder(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen)
			.setPositiveButton("Close", null)
			.show();
	}

	public static void showExitInterstitial(final Activity activity) {
		// The listener fires on any dismissal, whether by Close or by backing out, and each one
		// ends at the home screen.
		showStartInterstitial(activity).setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				showAndroidHome(activity);
			}
		});
	}
}
