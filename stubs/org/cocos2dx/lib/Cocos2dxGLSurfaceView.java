/*
 * Stand-in for the Cocos2d-x engine's GL view. The engine's renderer is not part of this project, so
 * no renderer and no GL thread are started: queued events run in order on the main looper instead.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public Cocos2dxGLSurfaceView(Context context) {
		super(context);
	}

	@Override
	public void queueEvent(Runnable runnable) {
		mHandler.post(runnable);
	}
}
