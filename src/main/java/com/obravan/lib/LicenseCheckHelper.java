/*
 * Gates app use on a store licence check, through Google Play licensing or the Naver app store
 * client, chosen by the number passed to checkLicense. Starting a check disables the program: the
 * allowed flag is cleared and a non-cancelable progress dialog appears. A successful result sets
 * the flag and cancels that dialog. Failures mostly end in showLicenseErrorMessage, whose dialog
 * finishes the activity. close releases the checker for the store last chosen.
 */
package com.obravan.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.provider.Settings;

import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.ServerManagedPolicy;
import com.nhn.android.lclient.LicClient;
import com.nhn.android.lclient.LicenseCheckListener;

public class LicenseCheckHelper
{
	// Generate 20 random bytes, and put them here.
	private static final byte[] SALT_FOR_GOOGLE = new byte[] {
			0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, 0, 0, 0, 0, 0 };
	/**
	 * Static, so shared by all instances; set by checkNaverLicensing and read on every
	 * _checkNaverLicense run, retries included.
	 */
	public static String mNaverAppCode = "";

	private Dialog mLicensingDialog = null;
	private Activity mActivity = null;
	private Handler mHandler = null;
	private boolean mDebug = false;
	private String mDebugLogTag = "[EBLog]";
	// 1 = Google Play, 2 = Naver App Store
	private int mAndroidStore = 1;
	private boolean mIsAllowedLicense = false;

	private GoogleLicenseCheckerCallback mLicenseCheckerCallback = null;
	private LicenseChecker mGoogleLicenseChecker = null;
	private LicenseCheckListener mNaverCheckListener = null;

	public LicenseCheckHelper(Activity activity, boolean debug, String debugLogTag)
	{
		mDebug = debug;
		mDebugLogTag = debugLogTag;
		mActivity = activity;
		mHandler = new Handler();
	}

	/**
	 * Values other than 1 and 2 start no check but are still stored, so close then releases
	 * nothing.
	 */
	public void checkLicense(int androidstore, String publickey)
	{
		mAndroidStore = androidstore;

		if (androidstore == 1)
		{
			checkAndroidLicensing(publickey);
		}
		else if (androidstore == 2)
		{
			checkNaverLicensing(publickey);
		}
		else
		{
			showLicenseErrorMessage("알림", "라이센스 TYPE이 지정되지 않았습니다.");
		}
	}

	/**
	 * Disabling first puts the progress dialog up before any result can arrive.
	 */
	public void checkNaverLicensing(String publickey)
	{
		programEnabled(false);
		mNaverAppCode = publickey;

		try
		{
			_checkNaverLicense();
		}
		catch (Exception e)
		{
			showLicenseErrorMessage("알림", "네이버 앱스토어 라이센스 인증에 문제가 있습니다.:" + e.getMessage());
		}
	}

	public void checkAndroidLicensing(String publickey)
	{
		programEnabled(false);

		try
		{
			mLicenseCheckerCallback = new GoogleLicenseCheckerCallback();

			String deviceId = Settings.Secure.getString(mActivity.getContentResolver(), Settings.Secure.ANDROID_ID);

			mGoogleLicenseChecker = new LicenseChecker(mActivity, new ServerManagedPolicy(mActivity, new AESObfuscator(SALT_FOR_GOOGLE, mActivity.getPackageName(), deviceId)), publickey);
			mGoogleLicenseChecker.checkAccess(mLicenseCheckerCallback);
		}
		catch (Exception e)
		{
			showLicenseErrorMessage("알림", "라이센스 인증에 문제가 있습니다.:" + e.getMessage());
		}
	}

	/**
	 * A new dialog replaces the stored reference on each call, so programEnabled(true) cancels
	 * only the latest one.
	 */
	public void showLicensingProgressDialog()
	{
		mLicensingDialog = new Dialog(mActivity);
		mLicensingDialog.setTitle("구매 내역 인증");
		mLicensingDialog.setCancelable(false);
		mLicensingDialog.setContentView(R.layout.licensingdialog);
		mLicensingDialog.show();
	}

	public void programEnabled(boolean enable)
	{
		if (enable)
		{
			mIsAllowedLicense = true;

			if (mLicensingDialog != null)
			{
				mLicensingDialog.cancel();
			}
		}
		else
		{
			mIsAllowedLicense = false;

			showLicensingProgressDialog();
		}
	}

	public boolean isAllowedLicense()
	{
		return mIsAllowedLicense;
	}

	public void showLicenseErrorMessage(String title, String message)
	{
		showErrorDialog(mActivity, title, message, true);
	}

	/**
	 * With finish true the dialog cannot be dismissed by back or outside touch, and its one button
	 * also finishes the activity.
	 */
	public static void showErrorDialog(final Activity activity, String title, final String mesg, final boolean finish)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);

		builder.setTitle(title);
		builder.setMessage(mesg);
		builder.setCancelable(!finish);

		builder.setPositiveButton("알림", new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id)
			{
				dialog.cancel();

				if (finish)
				{
					activity.finish();
				}
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Exceptions are swallowed, including a null Google checker when its setup threw.
	 */
	public void close()
	{
		try
		{
			if (mAndroidStore == 1)
				mGoogleLicenseChecker.onDestroy();

			if (mAndroidStore == 2)
				LicClient.getInstance().finish(mActivity);
		}
		catch (Exception e)
		{}
	}

	/**
	 * Each result is posted to mHandler before it touches dialogs or the allowed flag.
	 */
	private class GoogleLicenseCheckerCallback implements LicenseCheckerCallback
	{
		public void allow(int reason)
		{
			sendProgramEnable();
		}

		public void dontAllow(int reason)
		{
			if (!mActivity.isFinishing())
			{
				displayResult(mActivity.getString(R.string.licensing_dontallow));
			}
		}

		/**
		 * The code is appended in parentheses, so code 3 gives the error text followed by "(3)".
		 */
		public void applicationError(int errorCode)
		{
			displayResult(mActivity.getString(R.string.licensing_error) + "(" + errorCode + ")");
		}

		private void sendProgramEnable()
		{
			mHandler.post(new Runnable()
			{
				public void run()
				{
					programEnabled(true);
				}
			});
		}

		private void displayResult(final String result)
		{
			mHandler.post(new Runnable()
			{
				public void run()
				{
					showLicenseErrorMessage("구매 내역 확인", result);
				}
			});
		}
	}

	/**
	 * Handles both the listener's result and an immediate non-1 return from checkLicense: 0
	 * enables the program, 15206 asks to install the store, 15901 asks to log in, 67108865 runs
	 * the check again, and any other code shows a fatal error with the client's message.
	 */
	private void processNaverResult(int resultCode)
	{
		switch (resultCode)
		{
			case 0:
				programEnabled(true);
				break;
			case 15206:
				onNeedAppStore();
				break;
			case 15901:
				showNeedToLoginPopup(mActivity);
				break;
			case 67108865:
				_checkNaverLicense();
				break;
			default:
				showLicenseErrorMessage("알림", "네이버 라이센스 체크에 실패했습니다.:" + LicClient.getResultMessage(mActivity, resultCode));
				break;
		}
	}

	/**
	 * A return of 1 leaves the outcome to the listener; any other value is handled now, and
	 * processNaverResult may call this method again.
	 */
	private void _checkNaverLicense()
	{
		// 서비스 결과를 받기 위한 객채를 생성
		// 결과값은 processNaverResult으로 넘어옵니다.
		mNaverCheckListener = new LicenseCheckListener()
		{
			@Override
			public void onLicenseCheckCompleted(int resultCode)
			{
				processNaverResult(resultCode);
			}
		};

		// appCode에 맞는 앱이 설치됬는지 결과를 요청하고 결과를
		// mNaverCheckListener으로 전달합니다.

		int result = LicClient.getInstance().checkLicense(mActivity, mNaverAppCode, mNaverCheckListener);

		if (result != 1)
		{
			processNaverResult(result);
		}
	}

	/**
	 * Both buttons end in the fatal error dialog; the positive one first opens the store install
	 * page.
	 */
	public void onNeedAppStore()
	{
		AlertDialog.Builder dialog = new AlertDialog.Builder(mActivity);
		dialog.setCancelable(false);

		dialog.setMessage("앱 실행을 위해서는 네이버 앱스토어설치가 필요합니다.");
		dialog.setCancelable(false);

		dialog.setPositiveButton("앱스토어 설치하러 가기", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				LicClient.openAppStoreInstallPage(mActivity.getApplicationContext());

				showLicenseErrorMessage("알림", "네이버 앱스토어를 설치 후 다시 시도해 주세요.");
			}
		});

		dialog.setNegativeButton("나중에", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();

				showLicenseErrorMessage("알림", "네이버 앱스토어를 설치 후 다시 시도해 주세요.");
			}
		});

		AlertDialog d = dialog.create();
		d.show();
	}

	/**
	 * Logging in only starts the Naver login and shows nothing more here; declining shows the
	 * fatal error dialog.
	 */
	public void showNeedToLoginPopup(Activity activity)
	{
		AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
		dialog.setCancelable(false);
		dialog.setTitle("알림");
		dialog.setMessage("앱 이용권한 확인을 위해 네이버 앱스토어 로그인이 필요합니다. \n로그인 하시겠습니까?");

		dialog.setPositiveButton("로그인 하기", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				LicClient.getInstance().requestNaverLogin(mActivity);
			}
		});

		dialog.setNegativeButton("아니오", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				showLicenseErrorMessage("알림", "네이버 앱스토어에 로그인 후 다시 시도해 주세요.");
			}
		});

		dialog.show();
	}
}
