/*
 * Manages one interstitial ad for native game code. The public entry points post work to the
 * Handler created in init, and the underscore methods then create, load and show the ad on that
 * Handler's thread. One shared listener turns load results, clicks and closes into native calls,
 * which queueEvent runs on the GL thread. init must run before any other call, and
 * setGLSurfaceView must run before the first listener callback. mRequestFullBanner blocks new
 * requests from the time a load starts until it fails, the ad closes or the ad is dropped.
 */
package com.obravan.lib;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Handler;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdMobNativeHelper {
	private static Activity mActivity = null;
	private static GLSurfaceView mGLSurfaceView = null;
	/**
	 * Null until init runs, so every posting method depends on init having been called first.
	 */
	private static Handler mHandler = null;	
	
	private static boolean mDebug = false;
	private static String mDebugLogTag = "[EBLog]";

	// whether a full banner has been requested and has not yet failed or been closed
	private static boolean mRequestFullBanner = false;
	/**
	 * Holds the single current ad, replaced on each request and set to null by destroyFullBanner.
	 */
	private static InterstitialAd mInterstitalAd = null;   

	/**
	 * new Handler() binds to the looper of the calling thread, so the posted work runs on that
	 * thread. Calling init again also clears any pending request state.
	 */
	public static void init(Activity activity, boolean bDebug, String logTag) {
		mActivity = activity;
		mHandler = new Handler();
		
		mDebug = bDebug;
		mDebugLogTag = logTag;
		
		mRequestFullBanner = false;
		mInterstitalAd = null;
    }
	
	public static void setGLSurfaceView(GLSurfaceView gLSurfaceView) {
		mGLSurfaceView = gLSurfaceView;
    }
	
	/**
	 * A true result only means an ad object exists. If it has not finished loading,
	 * _showFullBanner does nothing and no callback follows.
	 */
	public static boolean showFullBanner() {
		boolean retVal = false;
		
		if (mInterstitalAd != null) {
			retVal = true;
			mHandler.post(new Runnable() {     
				public void run() {
					_showFullBanner();				
				}
			});
		}

		return retVal;
	}

	// is is not thread safe, call using mHandler
	public static void _showFullBanner() {
		try {
			// Showing an ad that is not loaded is skipped, and any exception from show is
			// swallowed.
			if (mInterstitalAd != null && mInterstitalAd.isLoaded()){
				mInterstitalAd.show();				
			}
		} catch (Exception e) {
		}
	}
	
	public static void closeFullBanner() {
		mHandler.post(new Runnable() {
			public void run() {
				_closeFullBanner();
			}
		});
	}

	public static void _closeFullBanner() {
		// intentionally empty
	}

	// request a full banner - false means a full banner was already requested or shown
	public static boolean requestFullBanner(final String admobID) {
    	boolean retVal = false;

    	// The flag is set only later, inside the posted _requestFullBanner, and is cleared again
    	// on failure, close or destroy.
    	if (!mRequestFullBanner){
    		retVal = true;
    		mHandler.post(new Runnable() {
    			public void run() {
    				_requestFullBanner(admobID);
    			}
    		});
    	}

    	return retVal;
	}

	public static void _requestFullBanner(String admobID) {

		try {
			// Drops any earlier ad first, so its listener can no longer report to native code.
			destroyFullBanner();
        
			mInterstitalAd = new InterstitialAd(mActivity);
			mInterstitalAd.setAdUnitId(admobID);

			AdRequest adRequest = new AdRequest.Builder().build();
			mInterstitalAd.loadAd(adRequest);
			mInterstitalAd.setAdListener(mInterstitalAdListener);
			mRequestFullBanner = true;
		
		}
		catch(Exception e) {			
			// A creation or load failure is reported to native code with code 10000 and the
			// exception text, and then the state is reset.
			ObravanHelper.printDebug("> &&&&&&&&&&&&&&&&&&& requestFullBanner error" + e.getMessage());
			onReceivedFullBanner(10000, e.getMessage());
			destroyFullBanner();
		}
	}

	/**
	 * Only detaches the listener and drops the reference. The ad object itself is not told to
	 * release anything.
	 */
	public static void destroyFullBanner() {
    	// destroy our ad
		try
		{
			mRequestFullBanner = false;
			
			// if we previously created an interstitial, destroy it
			if (mInterstitalAd != null) {
				mInterstitalAd.setAdListener(null);
				mInterstitalAd = null;
			}
		}
		catch (Exception e)
		{		
		}
    }
   
    /**
     * Any code outside the four listed cases maps to an empty string.
     */
    private static String getErrorReason(int errorCode) {
        String errorReason = "";
        switch(errorCode) {
        case AdRequest.ERROR_CODE_INTERNAL_ERROR:
            errorReason = "Internal error";
            break;
        case AdRequest.ERROR_CODE_INVALID_REQUEST:
            errorReason = "Invalid request";
            break;
        case AdRequest.ERROR_CODE_NETWORK_ERROR:
            errorReason = "Network Error";
            break;
        case AdRequest.ERROR_CODE_NO_FILL:
            errorReason = "No fill";
            break;
        }
        return errorReason;
    }

    /**
     * Shared by every ad that gets created, so it relies on static state rather than on a per-ad
     * field.
     */
    static private AdListener mInterstitalAdListener = new AdListener() { 
    	@Override
        public void onAdLoaded() {
        	ObravanHelper.printDebug("> received admob interstial ad");
        	// An error code of 0 with an empty message signals success to native code.
        	onReceivedFullBanner(0, "");
        }
    	
        @Override
        public void onAdFailedToLoad(int errorCode) {
        	mRequestFullBanner = false;
            String message = String.format("onAdFailedToLoad (%s)", getErrorReason(errorCode));
            ObravanHelper.printDebug("> failed to receive full banner ad : " + message );        
            // Load failures are offset by 1000, so a code of 2 reaches native code as 1002.
            onReceivedFullBanner(1000 + errorCode, getErrorReason(errorCode));            
        }
        
        @Override
        public void onAdOpened() {
        }

        @Override
        public void onAdLeftApplication() {
        	// Leaving the application is the only event reported to native code as a click.
        	onFullBannerClicked();
        }
        
        @Override
        public void onAdClosed() {
        	ObravanHelper.printDebug("> closed full banner.");
        	// Clearing the flag lets the next requestFullBanner call be accepted.
        	mRequestFullBanner = false;
        	onFullBannerClosed();         	
        }
   };

   
   private static void onFullBannerClicked(){
	   // queueEvent runs the native call on the GL thread, which requires setGLSurfaceView to have
	   // been called.
	   mGLSurfaceView.queueEvent(new Runnable() {
           public void run() {	
        	   nativeOnFullBannerClicked();
           }
       });
   }
   
   private static void onFullBannerClosed(){
   	   mGLSurfaceView.queueEvent(new Runnable() {
           public void run() {	
        	   nativeOnFullBannerClosed();
           }
       });
   }   

   private static void onReceivedFullBanner(final int errorcode, final String errormesg){
   	   mGLSurfaceView.queueEvent(new Runnable() {
           public void run() {	
        	   nativeOnReceivedFullBanner(errorcode, errormesg);               
           }
       });
   }  

   private static native void nativeOnFullBannerClicked();   
   private static native void nativeOnFullBannerClosed();   
   private static native void nativeOnReceivedFullBanner(int errorCode, String errorMessage);   
}
