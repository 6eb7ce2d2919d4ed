/*
 * Acts as a launch screen: it shows a layout looked up by name, calls
 * FacebookRequestErrorService's start and timestamp helpers, then opens the Unity player activity.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

public class SessionActivity extends Activity {
	public static int PLAY_GAME_REQUEST = 1;

	LinearLayout appLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(FacebookRequestErrorService.getResourceId(this, "activity_main", "layout"));
		

		FacebookRequestErrorService.start(this, false, false, null, false, false);
		// Records the current wall-clock time in milliseconds under the "last_app_launch"
		// preference key on every creation.
		FacebookRequestErrorService.putSharedPrefLong(this, "last_app_launch", System.currentTimeMillis());
		
		Intent intent = new Intent();
		// The target is given by class-name string, so there is no compile-time dependency on
		// Unity.
		intent.setClassName(getActivity(), "com.unity3d.player.UnityPlayerActivity");
		startActivity(intent);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after the default back handling, which finishes this activity.
		FacebookRequestErrorService.exit(this);
	}

	public Activity getActivity() {
		return this;
	}
}
