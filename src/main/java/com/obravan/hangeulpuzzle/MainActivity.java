package com.obravan.hangeulpuzzle;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.obravan.lib.ObravanHelper;
import com.kakao.cocos2dx.plugin.KakaoAndroid;
import com.kakao.cocos2dx.plugin.KakaoAndroidInterface;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class MainActivity extends Cocos2dxActivity implements KakaoAndroidInterface
{
	// 디버그 모드 설정.
	private static final boolean mDebugLog = false;
	// 디버그 모드 로그 태그.
	private static final String mDebugLogTag = "HanguelPuzzleForKakao";
	
	// 엘스북 핼퍼 핸들러.
	private ObravanHelper mObraVanHelper = null;
	
	// 이거의 함수초기화는 반드시 GLThread안에서 이루어져야 한다.
	private Cocos2dxGLSurfaceView mOpenGLView = null;


    //call c files
	native private void initJNIBridge();
	native private void sendMessageBridge(String kakaoFunc, String arg1, String arg2);

    static {
        // Loaded once per class load, before any native method here can be called.
        System.loadLibrary("handalword");
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The base class creates the GL view through onCreateView during this call.
		super.onCreate(savedInstanceState);
		
		Log.i(mDebugLogTag, "> ***** HanguelPuzzle Activity Start ****");
		
		// *************************************************************************
		// * 엘스북 핼퍼 초기화를 호출하게 되면, 셋팅값에 따라서 내부적으로 초기화가 처리 된다.
		// * 1. 다국어 처리 (KR/EN)
		// * 2. In App Billing 처리를 위한 시스템 초기화
		// * 3. 기본적인 시스템 로직처리
		// * 4. 기타 시스템 초기화.
		// *************************************************************************
		// KR(한국어/한국), EN(영어/글로벌)
		mObraVanHelper = new ObravanHelper(this,
				  false,         // KR(한국어/한국)진행, EN(영어/글로벌) 진행.  [언어설정]
		          false,         // With In App Billing. 인앱결재 사용 여부 설정.
				  true,          // 화면을 세로모드로 설정. (ex:AndroidManifest.xml)
				  false,         // 썸머노트 true로 설정된 상태에서만 반응함.
				  false,         // 프로그래스바 지연설정 (빠른 실행시)
				  false,         // Trans Rect 사용 설정. 투명화면 관련.
				  false,         // Sleep 금지 설정.		  
				  mDebugLogTag);
		// [중요] In App Billing 인앱 결재 오픈시 반드시 체크한다.
		// In App Billing 초기화 문제를 해결하기 위해 필요하다.
		mObraVanHelper.onCreate(savedInstanceState);
		
		// [중요] GLSurfaceView를 설정하면, 훨씬 더 정교한 AdView 처리가 가능하다.
		mObraVanHelper.setGLSurfaceView(mOpenGLView);
		
		Log.i(mDebugLogTag, "> ***** HanguelPuzzle Activity is created. ****");
		// 카카오 PlugIn 연결.
		KakaoAndroid.plugin = this;
		// May be null when the activity was not launched with a data URI.
		KakaoAndroid.uri = getIntent().getData();
		// Runs after KakaoAndroid.plugin is set, so the native side can call back into this
		// activity.
		initJNIBridge();
	}

	// =============================================================================
	// Activity Call Back Functions.
	// =============================================================================
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		mObraVanHelper.onSaveInstanceState(savedInstanceState);
	}
	@Override
	public void onPause() {
		super.onPause();  
		mObraVanHelper.onPause();
	}
	@Override
	public void onStart() {
		super.onStart();
		mObraVanHelper.onStart();
	}
	@Override
	public void onStop() {
		super.onStop();
		mObraVanHelper.onStop();
	}
	@Override
	public void onDestroy() {
	    super.onDestroy();
	    mObraVanHelper.onDestroy();
		// 프로그램 종료.
		// The process is killed once the helper has been torn down, so native library state never
		// outlives the activity.
		System.exit(0);
	}
	@Override
	public void onResume() {
		super.onResume();
		mObraVanHelper.onResume();
		// 카카오톡 이니셜라이징.(최적의 위치파악)
		KakaoAndroid.getInstance().resume(this);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		mObraVanHelper.onActivityResult(requestCode, resultCode, data);
		// 카카오톡 액티비티 결과 (최적의 위치파악)
		if(requestCode == 17797) {
			KakaoAndroid.getInstance().activityResult(this, requestCode, resultCode, data);
		}
	}
	
	// =============================================================================
	// Cocos2dxActivity Member Functions.
	// =============================================================================
	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// RGB565 colour with no alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		// Kept for setGLSurfaceView in onCreate; the helper gets null if onCreate reaches that
		// call before the base class has called this method.
		mOpenGLView = glSurfaceView;
		return glSurfaceView;
	}
	
	public Cocos2dxGLSurfaceView getOpenGLView() {
		return mOpenGLView;
	}
	
	@Override
    public void sendMessage(final String kakaoFunc, 
    		                final String arg1, 
    		                final String arg2) {
	    // sendMessageBridge is native and the Cocos2d-x scene lives on the GL thread, so the call
	    // is queued there instead of running on the calling thread.
	    runOnGLThread(new Runnable(){
	          @Override
	        public void run() {
	        	sendMessageBridge(kakaoFunc, arg1, arg2);
	        }
	    });
    }

	@Override
	public void kakaoCocos2dxExtension(String func) {
        // A failing Kakao call is only logged, so a bad function name from the native side cannot
        // crash the activity.
        try {
            KakaoAndroid.getInstance().execute(this, func);
        } catch(Exception e) {
            e.printStackTrace();
        }		
	}
}
