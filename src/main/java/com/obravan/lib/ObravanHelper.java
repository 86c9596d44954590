/*
 * Wires together the optional service helpers chosen by boolean flags and then forwards Activity
 * lifecycle events and activity results to whichever ones are enabled. The constructor stores
 * every setting in static fields, builds the Facebook, license and Google Games objects and
 * initialises the per-service native helpers. The host activity must then call setGLSurfaceView
 * and its lifecycle methods on this instance. The instance also serves as the Google Games sign-in
 * listener and turns sign-in outcomes into GoogleNativeHelper.onGSSign calls. The static
 * printDebug and printLog methods provide logging for the other helpers.
 */
package com.obravan.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.obravan.lib.googleservices.GameHelper;
import com.facebook.UiLifecycleHelper;

public class ObravanHelper implements GameHelper.GameHelperListener{
	public static boolean mIsDebugLog = false;
	public static String mLogTag = "[EBLog]";
	private static UiLifecycleHelper uiHelper = null;						// Facebook
	private static Activity mActivity = null;								// 현재 activity

	private static GameHelper mGameHelper = null;							// Google Game Service
	private static LicenseCheckHelper mLicenseCheckHelper = null;

	private static boolean mUseFacebook = false;
	private static boolean mUseGoogleGame = false;
	private static boolean mUseInAppBilling = false;
	private static boolean mUseAdmob = false;
	private static boolean mUseAdam = false;
	private static boolean mUseLicenseChecker = false;

	private static Handler mHandler = null;	
	
	/**
	 * Enables Facebook, Google Games, in-app billing, AdMob and the license checker, but leaves
	 * Adam off, because the chained constructor passes false for it.
	 */
	public ObravanHelper(Activity activity, boolean bDebugLog, String logTag) {
		this(activity, true, true, true, true, true, bDebugLog, logTag);
	}
	
	/**
	 * Passes false for useAdam to the full constructor.
	 */
	public ObravanHelper(Activity activity, boolean useFacebook, boolean useGoogleGame, boolean useInAppBilling, boolean useAdmob,
			boolean useLicenseChecker, boolean bDebugLog, String logTag) {
		this(activity, useFacebook, useGoogleGame, useInAppBilling, useAdmob, false, useLicenseChecker, bDebugLog, logTag);
	}
	
	public ObravanHelper(Activity activity, boolean useFacebook, boolean useGoogleGame, boolean useInAppBilling, boolean useAdmob, boolean useAdam,
			boolean useLicenseChecker, boolean bDebugLog, String logTag) {
		// Every field is static, so building a second helper replaces the settings that all static
		// methods use.
		mActivity = activity;	

		mIsDebugLog = bDebugLog;
		mLogTag = logTag;

		mUseFacebook = useFacebook;
		mUseGoogleGame = useGoogleGame;
		mUseInAppBilling = useInAppBilling;
		mUseAdmob = useAdmob;		
		mUseAdam = useAdam;
		mUseLicenseChecker = useLicenseChecker;		
		// Binds to the looper of the constructing thread. requestLicensing cannot be called until
		// this constructor has run.
		mHandler = new Handler();

		//Facebook
		if(useFacebook) {			
			uiHelper = new UiLifecycleHelper(mActivity, null);
		} 
		// License Check
		if(useLicenseChecker) {
			mLicenseCheckHelper = new LicenseCheckHelper(mActivity, mIsDebugLog, mLogTag);
		} 
		// Google Game 
		if(useGoogleGame) {
			mGameHelper = new GameHelper(mActivity);
			mGameHelper.enableDebugLog(mIsDebugLog, mLogTag);		
		} 

		// Initialised regardless of the service flags.
		UtilNativeHelper.init(mActivity, mIsDebugLog, mLogTag);
		
		if(useFacebook) {
			FacebookNativeHelper.init(mActivity, mIsDebugLog, mLogTag);
		} 				
		if(useGoogleGame) {
			GoogleNativeHelper.init(mActivity, mGameHelper, mIsDebugLog, mLogTag);
		} 
		if(useInAppBilling) {
			InAppBillingNativeHelper.init(mActivity, mIsDebugLog, mLogTag);
		} 
		if(useAdmob) {
			AdMobNativeHelper.init(mActivity, mIsDebugLog, mLogTag);
		} 
 		if(useAdam) {
			AdamNativeHelper.init(mActivity);
		} 		
	}
	
	/* 구매내역(라이선스) 확인을 요청한다. */
	public static void requestLicensing(final int appsignkey, final String googlePublicKey) {
		// The check runs on the Handler thread, because _requestLicensing may show a dialog.
		mHandler.post(new Runnable() {     
			public void run() {
				_requestLicensing(appsignkey, googlePublicKey);			
			}
		});
	}

	/**
	 * 라이선스가 허용되었는지 반환한다.
	 */
	public static boolean isAllowedLicense() {
		boolean res = false;
		// Returns false whenever the license checker was not enabled at construction.
		res = mLicenseCheckHelper != null ? mLicenseCheckHelper.isAllowedLicense() : false;
		
		return res;
	}

	private static void _requestLicensing(int appsignkey, String googlePublicKey) {
		if (mUseLicenseChecker) {
			// An empty key shows an error dialog instead of starting a check.
			if (!"".equals(googlePublicKey)) {
				// initialize the License Check Helper
				mLicenseCheckHelper.checkLicense(appsignkey, googlePublicKey);
			} else {
				LicenseCheckHelper.showErrorDialog(mActivity, "알림", "key를 가져올 수 없었습니다. 함수가 구현되어 있는지 확인하세요." , true);
			}
		} else {
			LicenseCheckHelper.showErrorDialog(mActivity, "알림", "구매 내역 체크 기능이 ON 되어 있지 않습니다.\nHelper인자의 구매내역 기능을 true로 설정하세요.", true);
		}
	}

	public void showMessageBox(String title, String message){
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setTitle(title);
		builder.setMessage(message)
		.setCancelable(true)
		.setPositiveButton("확인", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		AlertDialog alert = builder.create();            		                
		alert.show();
	}

	/**
	 * The native helpers use this view to queue their callbacks onto the GL thread, so it must be
	 * set before those callbacks fire. The license and utility helpers do not receive it.
	 */
	public void setGLSurfaceView(GLSurfaceView gLSurfaceView){
		if(mUseFacebook) {
			FacebookNativeHelper.setGLSurfaceView(gLSurfaceView);
		} 
		if(mUseGoogleGame) {
			GoogleNativeHelper.setGLSurfaceView(gLSurfaceView);
		} 	
		if(mUseInAppBilling) {
			InAppBillingNativeHelper.setGLSurfaceView(gLSurfaceView);
		} 	
		if(mUseAdmob) {
			AdMobNativeHelper.setGLSurfaceView(gLSurfaceView);	
		}
		if (mUseAdam) {
			AdamNativeHelper.setGLSurfaceView(gLSurfaceView);
		}
	}

	// Manager Lifecycle
	public void onCreate(Bundle savedInstanceState) {		
		if(mUseFacebook) {
			uiHelper.onCreate(savedInstanceState);
		}
		if(mUseGoogleGame) {	
			// Registers this object as the listener, so GameHelper later calls onSignInSucceeded
			// or onSignInFailed.
			mGameHelper.setup(this, 1, null);		
		}
		printLog ("> **** Obravan Manager created. ****");
	}

	public void onSaveInstanceState(Bundle outState) {
		if(mUseFacebook) {
			uiHelper.onSaveInstanceState(outState);
		}
	}
	public void onStart() {
		if(mUseGoogleGame) {		
			mGameHelper.onStart(mActivity);
		}
	}

	public void onStop() {		
		if(mUseGoogleGame) {
			// 구글 플레이 서비스 접속 끊김.
			mGameHelper.onStop();		
		}
	}
	/**
	 * Only Facebook and Adam react to pause. Google Games disconnects in onStop instead.
	 */
	public void onPause() {
		if(mUseFacebook) {
			uiHelper.onPause();
		}

		if (mUseAdam) {
			AdamNativeHelper.onPause();
		}
	}

	public void onDestroy() {
		printLog("> ############ ObravanHelper Destory ############## ");
		if(mUseFacebook) {
			uiHelper.onDestroy();
		}


		if(mUseInAppBilling) {
			try {
				// Exceptions are swallowed so that the license and Adam teardown below still runs.
				InAppBillingNativeHelper.closeInAppBilling();
			} catch ( Exception e ) {}
		}
		
		if (mUseLicenseChecker) {
			// Not null here, because the constructor creates it whenever this flag is true.
			mLicenseCheckHelper.close();
		}

		if (mUseAdam) {
			AdamNativeHelper.onDestroy();
		}
	}

	public void onResume() {
		if(mUseFacebook) {
			uiHelper.onResume();
		}

		// Adam resumes its banner only if it was last asked to be visible.
		if (mUseAdam) {
			AdamNativeHelper.onResume();
		}
	}


	/**
	 * Every enabled helper receives each result, with no filtering by requestCode in this method.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {		

		if(mUseFacebook) {
			uiHelper.onActivityResult(requestCode, resultCode, data);
		} 
		if(mUseGoogleGame) {
			mGameHelper.onActivityResult(requestCode, resultCode, data);
		} 	
		
		if(mUseInAppBilling ) {
			try {
				InAppBillingNativeHelper.onActivityResult(requestCode, resultCode, data);
			} catch ( Exception e ) {}			
		} 	
	}	

	@Override
	public void onSignInFailed() {
		// With no recorded reason, native code receives code 10000 and the text "Unknown Error".
		// Both failure paths pass empty player id and name.
		GameHelper.SignInFailureReason reason = mGameHelper.getSignInError();

		if ( reason != null ) {
			GoogleNativeHelper.onGSSign(reason.getServiceErrorCode() , reason.toString(), "", "");
		} else {
			GoogleNativeHelper.onGSSign(10000, "Unknown Error", "", "");
		}
	}

	@Override
	public void onSignInSucceeded() {
		String userid = mGameHelper.getGamesClient().getCurrentPlayer().getPlayerId();
		String username = mGameHelper.getGamesClient().getCurrentPlayer().getDisplayName();
		// Code 0 with an empty message signals a successful sign-in, together with the player's id
		// and display name.
		GoogleNativeHelper.onGSSign(0 , "", userid, username);
	}
	
	public static void printDebug(String line) {

	    // Debug lines are dropped unless debug logging was enabled at construction, whereas
	    // printLog always writes at info level.
	    if (mIsDebugLog) {
	      Log.d(mLogTag, line);
	    }
	}
	 
	public static void printLog(String line) {
	    Log.i(mLogTag, line);
	}
}
