/*
 * Declares login, logout and user-info requests against an open platform, each taking an Activity
 * or Context. A nested response interface carries results: login verification, user details with
 * sex as an int, and logout.
 */
package com.calrevia.itf;

import android.app.Activity;
import android.content.Context;

/**
 * **********************************************************************************************************
 * 第三方开放平台接口。
 * 若要加入新的开放平台，只需要完善 implement IOpenPlatform
 * **********************************************************************************************************
 */
public interface IOpenPlatform {
	
	interface IOpenPlatformResponse {
		void onLogin(boolean isVerified);

		/**
		 * 用户信息：用户ID，用户名，用户头像，用户性别
		 */
		void onGetUserInfo(String userId, String userName, String userPortrait, int userSex);

		void onLogout();
	}

	void login(Activity activity);

	void logout(Context context);

	void getUserInfo(Context context);
}
