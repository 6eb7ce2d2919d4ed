// Stand-in for Unity's player: only the field that Unity3D reads by reflection.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
	public static Activity currentActivity;
}
