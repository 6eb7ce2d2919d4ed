/*
 * Gives callers a single bridge for running FacebookRequestErrorService actions on the Android UI
 * thread. The constructor looks up UnityPlayer.currentActivity by reflection, and getActivity
 * reads that static field on each call, falling back to the public _activity field when the lookup
 * failed or threw. Each public action wraps its work in a Runnable that runSafelyOnUiThread posts
 * to that activity. Exceptions thrown by the work are swallowed, and an action is dropped when no
 * activity is found.
 */
package com.facebook;

import android.app.Activity;

import java.lang.reflect.Field;

public class Unity3D {
	
	/**
	 * isActivityAlive reads through this field rather than through this, so it returns false while
	 * the field is still null.
	 */
	protected static Unity3D _instance = null;
	
	protected Field _unityPlayerActivityField;
	protected Class<?> _unityPlayerClass;
	
	public static Activity _activity = null;
	
	public static Unity3D instance() {
		if (_instance == null) {
			_instance = new Unity3D();
		}
		return _instance;
	}
	
	/**
	 * If UnityPlayer or its field is missing, both fields stay null and getActivity uses _activity
	 * instead.
	 */
	public Unity3D() {		
		try {
			_unityPlayerClass = Class.forName("com.unity3d.player.UnityPlayer");
			_unityPlayerActivityField  = _unityPlayerClass.getField("currentActivity");
		} catch (ClassNotFoundException e) {
			
		} catch (NoSuchFieldException e) {
			
		} catch (Exception e) {
			
		}
	}
		
	protected Activity getActivity() {
		try {
			if (_unityPlayerActivityField != null) {
				// currentActivity is static, so Field.get ignores the object argument.
				return (Activity) _unityPlayerActivityField.get(_unityPlayerClass);
			}
		} catch (Exception e) {
			
		}
		return _activity;
	}
	
	protected boolean isActivityAlive() {
		try {
			Activity activity = (Activity)_instance._unityPlayerActivityField.get(_instance._unityPlayerClass);
			if (activity != null) {
				return true;	
			}			
		} catch (Exception e) {
			
		}
		return false;
	}
	
	protected void runSafelyOnUiThread(Runnable r) {
		runSafelyOnUiThread(r, null);
	}
	
	/**
	 * runOnUiThread runs the work at once when called on the UI thread and queues it otherwise.
	 */
	protected void runSafelyOnUiThread(final Runnable r, final String methodName) {
		Activity activity = getActivity();
		if (activity == null) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				try {
					r.run();
				}
				catch(Exception e) {
				}
			}
		});
	}
	
	public void showRate() {
		this.runSafelyOnUiThread(
			new Runnable() {
				@Override
				public void run() {
					// The activity is read again here because it can change between posting and
					// running.
					Activity activity = getActivity();
					if (activity != null) {
						if (!FacebookRequestErrorService.hasRatedApp(activity)) {
				            FacebookRequestErrorService.showRatePopup(activity, false, false, true);
				        }
					}
				}
			});
	}
	
	public void showFacebookShare(final String title, final String message, final String shareButtonText, final String dontShareButtonText) {
		this.runSafelyOnUiThread(
			new Runnable() {
				@Override
				public void run() {
					Activity activity = getActivity();
					if (activity != null) {
				        if (!FacebookRequestErrorService.hasFacebookSharedForTitleAlready(activity, title, message)) {
				            FacebookRequestErrorService.showFacebookShare(activity, title, message, shareButtonText, dontShareButtonText);
				        }
					}
				}
			});
	}
	
	public void showStartInterstitial() {
		this.runSafelyOnUiThread(
			new Runnable() {
				@Override
				public void run() {
					Activity activity = getActivity();
					if (activity != null) {
						FacebookRequestErrorService.showStartInterstitial(activity);
					}
				}
			});
	}
	
	public void showExitInterstitial() {
		this.runSafelyOnUiThread(
			new Runnable() {
				@Override
				public void run() {
					Activity activity = getActivity();
					if (activity != null) {
						FacebookRequestErrorService.showExitInterstitial(activity);
					} else {
						// This branch is reached only if the lookup turns null after posting, so
						// the helper receives null.
						FacebookRequestErrorService.showAndroidHome(activity);
					}
				}
			});
	}
	
	public void chk() {		
		this.runSafelyOnUiThread(
			new Runnable() {
				@Override
				public void run() {
					Activity activity = getActivity();
					// Unlike the other actions, there is no null check, so the helper may receive
					// a null activity.
					FacebookRequestErrorService.chk(activity);
				}
			});
	}
}
