/*
 * Static bridge that gives a host program access to Android features through one Activity and a
 * Handler, both set by init, which must run before any other method. Methods that start activities
 * or show dialogs post a Runnable to that Handler, so the work runs later on the thread that
 * called init. Any exception inside that work is swallowed without notice. Device ID and country
 * code are cached in static fields after their first lookup. Store links branch on the integer
 * store constants, and an unmatched value does nothing.
 */
package com.obravan.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;

import java.util.Locale;

public class UtilNativeHelper {
	/**
	 * Store selectors for openStore and gotoReview; None, like any other unmatched value, makes
	 * both methods do nothing.
	 */
	public static final int kAndroidTargetStoreNone = 0;
	public static final int kAndroidTargetStoreGoogle = 1;
	public static final int kAndroidTargetStoreNaver = 2;
	public static final int kAndroidTargetStoreTStore = 3;
	
	private static String mDeviceID = null;
	private static String mCountryCode = null;
	private static Activity mActivity = null;
	private static Handler mHandler = null;
	private static boolean mDebug = false;
	private static String mDebugLogTag = "[EBLog]";
	/**
	 * Keeps repeated exit requests from stacking dialogs; only the dialog's buttons clear it.
	 */
	private static boolean mExitConfirmDialogShowed = false;

	public static void init(Activity pActivity, boolean debug, String debugLogTag) {
		mDebug = debug;
		mDebugLogTag = debugLogTag;
		mActivity = pActivity;
		// new Handler() binds to the calling thread's Looper, so init must run on a thread that
		// has one, and every posted Runnable runs on that thread.
		mHandler = new Handler();
	}
	
	public static void exitApp() {
		// Called before init, mHandler is null and this throws in the caller, outside the try
		// below.
		mHandler.post(new Runnable() {
				public void run() {
					try {
						_exitApp();
					} catch (Exception e) {}			
				}
		});
	}
	
	public static void _exitApp() {
		if(!mExitConfirmDialogShowed) {
			AlertDialog.Builder confirmExitDialog = new AlertDialog.Builder(mActivity);
			confirmExitDialog.setMessage("프로그램을 끝내시겠습니까?");    		
			// Not cancelable, so the dialog can close only through a button handler, and those
			// handlers are the only place the guard flag is reset.
			confirmExitDialog.setCancelable(false);
			
			confirmExitDialog.setPositiveButton("확인", new DialogInterface.OnClickListener() {	
				public void onClick(DialogInterface dialog, int which) {
					mActivity.finish();
					mExitConfirmDialogShowed = false;
				}
			});
			
			confirmExitDialog.setNegativeButton("취소", new DialogInterface.OnClickListener() {	
				public void onClick(DialogInterface dialog, int which) {
					mExitConfirmDialogShowed = false;
				}
			});
			AlertDialog alert = confirmExitDialog.create();
			alert.show();
			// Set only once shown, so a show that throws leaves later exit requests working.
			mExitConfirmDialogShowed = true;
		}
		
	}

	public static String getApplicationID() {
		// Returned if the Activity is null or the call throws.
		String s = "UnknownID"; 
		try {
			s = mActivity.getPackageName();
		} catch (Exception e) {}
		return s;
	}	

	public static String getDeviceID() {
		// Cached once a lookup completes. If the platform returns null, the field stays null and
		// the next call queries again. An exception caches the fallback permanently.
		if (mDeviceID == null) {
			try {
				mDeviceID =  Settings.Secure.getString(mActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
			} catch (Exception e) {
				mDeviceID = "UNKNOWN1234";
			}
		}
		return mDeviceID;
	}

	public static String getCountryCode() {
		if (mCountryCode == null) {
			try {
				// Read once from the default locale, so later locale changes are not seen.
				mCountryCode = Locale.getDefault().getCountry();
			} catch (Exception e) {
				mCountryCode = "UNWN";
			}
		}
		return mCountryCode;
	}

	public static String getOSName() {
		return "Android "+ Build.VERSION.RELEASE;
	}

	public static String getDeviceName() {
		return Build.MODEL;
	}

	public static void openURL(final String url) {
		mHandler.post(new Runnable() {
			
			public void run() {
				try {
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					mActivity.startActivity(intent);
				} catch (Exception e) {}			
			}
		});
	}

	public static void openStore(final String appid, final int targetStore) {
		mHandler.post(new Runnable() {
			
			public void run() {
				try {
					if(targetStore == kAndroidTargetStoreGoogle) {
						// If no installed app handles the URI, startActivity throws and the catch
						// below drops the request.
						Uri marketUri = Uri.parse("market://details?id=" + appid);
						Intent i = new Intent(Intent.ACTION_VIEW, marketUri);
						mActivity.startActivity(i);		
					} else if(targetStore == kAndroidTargetStoreNaver) {
						Uri marketUri = Uri.parse("appstore://store?packageName="+ appid);
						Intent i = new Intent(Intent.ACTION_VIEW, marketUri);
						mActivity.startActivity(i);
					} else if(targetStore == kAndroidTargetStoreTStore) {
						// Uses an explicit component and a custom action, and passes the product
						// path as bytes; for example, appid x gives PRODUCT_VIEW/x/0.
						Intent intent = new Intent();
						intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						intent.setClassName("com.skt.skaf.A000Z00040", "com.skt.skaf.A000Z00040.A000Z00040");
						intent.setAction("COLLAB_ACTION");
						intent.putExtra("com.skt.skaf.COL.URI", ("PRODUCT_VIEW/"+ appid +"/0").getBytes());
						intent.putExtra("com.skt.skaf.COL.REQUESTER", "A000Z00040");
						mActivity.startActivity(intent);
					}
				} catch (Exception e) {}			
			}
		});
	}

	public static void gotoReview(final String appid, final int targetStore) {
		mHandler.post(new Runnable() {
			
			public void run() {
				try {
					// Builds the same intents as openStore, except that the last branch's path
					// ends in /REVIEW.
					if(targetStore == kAndroidTargetStoreGoogle) {
						Uri marketUri = Uri.parse("market://details?id=" + appid);
						Intent i = new Intent(Intent.ACTION_VIEW, marketUri);
						mActivity.startActivity(i);		
					} else if(targetStore == kAndroidTargetStoreNaver) {
						Uri marketUri = Uri.parse("appstore://store?packageName="+ appid);
						Intent i = new Intent(Intent.ACTION_VIEW, marketUri);
						mActivity.startActivity(i);
					} else if(targetStore == kAndroidTargetStoreTStore) {
						Intent intent = new Intent();
						intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						intent.setClassName("com.skt.skaf.A000Z00040", "com.skt.skaf.A000Z00040.A000Z00040");
						intent.setAction("COLLAB_ACTION");
						intent.putExtra("com.skt.skaf.COL.URI", ("PRODUCT_VIEW/"+ appid +"/0/REVIEW").getBytes());
						intent.putExtra("com.skt.skaf.COL.REQUESTER", "A000Z00040");
						mActivity.startActivity(intent);
					}
				} catch (Exception e) {}			
			}
		});
	}

	public static void gotoFacebookPage(final String pageid, final String pagename) {
		mHandler.post(new Runnable() {
			
			public void run() {
				try {
					// Tries the app link by page id first; the web fallback uses pagename instead,
					// so both arguments must refer to the same page.
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://profile/"+ pageid));
					mActivity.startActivity(intent);
				} catch (Exception e) {
					// Facebook app unavailable: fall back to the web page
					try {
							mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/"+ pagename)));
					} catch (Exception ex) {}
				}			
			}
		});
	}

	public static void openMail(final String to, final String title, final String message) {
		mHandler.post(new Runnable() {
			
			public void run() {
				try {
					Intent intent = new Intent(Intent.ACTION_SEND);
					// EXTRA_EMAIL expects a String array, so the single recipient is wrapped.
					String[] recipients = { to };
			        intent.putExtra(Intent.EXTRA_EMAIL, recipients);
			        intent.putExtra(Intent.EXTRA_SUBJECT, title);
			        intent.putExtra(Intent.EXTRA_TEXT, message);
			        intent.setType("text/html");
			        // The chooser asks the user which mail app to use each time.
			        mActivity.startActivity(Intent.createChooser(intent, "E-Mail"));
				} catch (Exception e) {}			
			}
		});
	}
}
