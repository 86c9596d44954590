/*
 * Stand-in for the Kakao SDK's Cocos2d-x plug-in interface: the game activity implements it.
 */
package com.kakao.cocos2dx.plugin;

public interface KakaoAndroidInterface {
	void sendMessage(String kakaoFunc, String arg1, String arg2);

	void kakaoCocos2dxExtension(String func);
}
