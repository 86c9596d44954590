package com.obravan.lib;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import net.daum.adam.publisher.AdView;
import net.daum.adam.publisher.impl.AdError;

/**
 * Bottom banner for Ad@m placed over the GL view's parent FrameLayout; static state, one banner
 * per process.
 */
public class AdamNativeHelper {
	private static Activity mActivity = null;
	private static GLSurfaceView mGLSurfaceView = null;
	private static Handler mHandler = null;
	private static boolean mAdVisible = false;
	public static AdView mAdView = null;
	public static int mAdViewHeight = 0;
	
	public static void init(Activity activity) {
		mActivity = activity;
		mHandler = new Handler();
		mAdVisible = false;
		mAdViewHeight = 0;
    }
	
	public static void setGLSurfaceView(GLSurfaceView gLSurfaceView) {
		mGLSurfaceView = gLSurfaceView;
    }
	
	public static void setup(final boolean adviewenabled, final String clientID,
			final boolean interenabled, final String interid) {
		mHandler.post(new Runnable() {     
			public void run() {
				_setup(adviewenabled, clientID, interenabled, interid);
			}
		});	
	}
	
	/**
	 * Only the banner is built; the interstitial flag and ID are accepted but not used here.
	 */
	public static void _setup(final boolean adviewenabled, final String clientID,
			final boolean interenabled, final String interid) {
		
		ObravanHelper.printLog("> setup the Ad@m Service.");
		
		try {
			//광고를 띄우기 위한 Ad@m View 객체를 생성해줍니다.
			mAdView = new AdView(mActivity);
		
			//광고가 클릭되었을 때 호출되는 리스너를 등록합니다.
            mAdView.setOnAdClickedListener(new AdView.OnAdClickedListener() {
				@Override
				public void OnAdClicked() {
					ObravanHelper.printDebug("광고를 클릭했습니다.");
				}
			});
            
          //광고 로딩에 실패했을 때 호출되는 리스너를 등록합니다.
            mAdView.setOnAdFailedListener(new AdView.OnAdFailedListener() {
 
				@Override
				public void OnAdFailed(AdError errorCode, String message) {
					ObravanHelper.printDebug(message);
					
				}
			});
            
          //광고가 정상적으로 로딩되었을 때 호출되는 리스너를 등록합니다.
 
            mAdView.setOnAdLoadedListener(new AdView.OnAdLoadedListener() {
 
				@Override
				public void OnAdLoaded() {
					ObravanHelper.printDebug("광고가 정상적으로 로딩되었습니다.");
				}
			});
            
          //광고를 불러오기 전에 호출되는 리스너를 등록합니다.
            mAdView.setOnAdWillLoadListener(new AdView.OnAdWillLoadListener() {

                @Override
                public void OnAdWillLoad(String url) {
                    ObravanHelper.printDebug("광고를 불러옵니다. : " + url);    
                }
            });
           
            

          //광고가 닫혔을 때 호출되는 리스너를 등록합니다.
            mAdView.setOnAdClosedListener(new AdView.OnAdClosedListener() {
 
				@Override
				public void OnAdClosed() {
					ObravanHelper.printDebug("광고를 닫았습니다.");
				}
			});
            
            
            // 클라이언트 키값을 세팅합니다.
            mAdView.setClientId(clientID);
            
            // 광고 배너가 바뀔 때 나타나는 애니메이션을 설정합니다.
			mAdView.setAnimationType(AdView.AnimationType.NONE);
			
			// Ad reload interval in seconds; the view starts paused so nothing loads until
			// showBanner(true).
			mAdView.setRequestInterval(60);
			mAdView.pause();
			
			
			//GLESurfaceView의 부모 layout를 찾아서
			FrameLayout parentLayout = (FrameLayout) mGLSurfaceView.getParent();
			//만들어진 layout에 적절한 크기/위치로 지정 후
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			// Bottom gravity with full width and wrapped height pins the banner below the game
			// content.
			lp.gravity = Gravity.BOTTOM;
			// 배너 객체 붙이기
			mAdView.setLayoutParams(lp);
			// The height is known only once the banner is laid out, which may be after showBanner.
			mAdView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
				public void onLayoutChange(View v, int left, int top, int right, int bottom,
						int oldLeft, int oldTop, int oldRight, int oldBottom) {
					mAdViewHeight = bottom - top;
				}
			});
			parentLayout.addView(mAdView);
		} catch (Exception e) {
			ObravanHelper.printLog("> Adam ::: " + e.getMessage());
		}
	}
	
	public static void showBanner(final boolean flag)	{
		// Set immediately, before the posted UI work, so getBannerHeight and onResume see the
		// requested state even if the view is not built yet.
		mAdVisible = flag;
		mHandler.post(new Runnable() {     
			public void run() {
				_showBanner (flag);
			}
		});
	}
	
	public static void _showBanner(boolean flag) {
		try {			
			if (mAdView != null) {	
				if (flag) {
	    			mAdView.resume();
					mAdView.setVisibility(View.VISIBLE);
					// Before the first layout this is 0; the layout listener sets it then.
					mAdViewHeight = mAdView.getHeight();
				} else {
					mAdView.pause();
			   	    mAdView.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
			ObravanHelper.printDebug(e.getMessage());
		}
	}
	
	public static void onPause()
    {
        try {
            if (mAdView != null) {	
            	mAdView.pause();
            }
        } catch (Exception e) {
        }
    }
	
	public static void onResume() {
        try {
            // Resumes only if the game asked to show the banner, so a hidden banner stays paused
            // across lifecycle changes.
            if (mAdView != null && mAdVisible) {
            	mAdView.resume();
            }
        } catch (Exception e) {
        }
    }
	
	/**
	 * 현재 배너가 어떤 이유든 flow에 들어와 있는지 반환한다. (showBanner(true)가 호출되었다면 true)
	 */
	public static boolean isBannerShowedOrRequested() {		
		return mAdVisible;
	}
	
	/**
	 * 현재 배너의 높이 값을 반환한다.
	 */
	public static int getBannerHeight() {
		// Returns 0 whenever the banner is hidden, even if a height was measured earlier.
		if (mAdVisible) {
			return mAdViewHeight;
		} else {
			return 0;
		}
	}
	
	/**
	 * destroy한다.
	 */
	public static void onDestroy() {		
		try {
			if (mAdView != null) {
				mAdView.destroy();
				mAdView = null;
			}
		} catch (Exception e) {
		}
	}
}
