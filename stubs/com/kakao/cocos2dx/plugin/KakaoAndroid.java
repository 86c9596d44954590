/*
 * Stand-in for the Kakao SDK's Cocos2d-x plug-in. No Kakao service is reachable here, so every
 * request and every returning Kakao screen is answered through the plug-in with a refusal.
 */
package com.kakao.cocos2dx.plugin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class KakaoAndroid {
	public static final String REFUSAL = "Kakao service is not reachable";

	public static KakaoAndroidInterface plugin = null;
	public static Uri uri = null;

	private static final KakaoAndroid mInstance = new KakaoAndroid();

	public static KakaoAndroid getInstance() {
		return mInstance;
	}

	public void resume(Activity activity) {
		// Nothing to refresh: there is no Kakao session here.
	}

	public void activityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		plugin.sendMessage("activityResult", String.valueOf(resultCode), REFUSAL);
	}

	public void execute(Activity activity, String func) {
		plugin.sendMessage(func, "", REFUSAL);
	}
}
