/*
 * Holds the logged-in user's id, token and profile in one lazily created shared instance. An
 * iUserId of -1 means logged out, which is what isLogin checks. logoutUser resets the fields
 * through the same setters that a login uses.
 */
package com.sydevo.xinhua.user.bean;

/**
 * 当前登录用户（单例）；未登录时 iUserId 为 -1
 */
public class UserInfoDataStruct {
	private static UserInfoDataStruct instance;

	public int iUserId = -1;
	public String strToken = "";
	public String strSource;
	public String strNickName;
	public String strRealName;
	public String strPhone;
	public String strEmail;
	public String strUserHead;
	public String strSex;

	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public static synchronized UserInfoDataStruct getInstance() {
		if (instance == null) {
			instance = new UserInfoDataStruct();
		}
		return instance;
	}

	public Boolean isLogin() {
		return iUserId != -1;
	}

	public void loginUser(int iUserId, String strToken) {
		this.iUserId = iUserId;
		this.strToken = strToken;
	}

	public void setUserInfo(String strSource, String strNickName, String strRealName, String strPhone,
			String strEmail, String strUserHead, String strSex) {
		this.strSource = strSource;
		this.strNickName = strNickName;
		this.strRealName = strRealName;
		this.strPhone = strPhone;
		this.strEmail = strEmail;
		this.strUserHead = strUserHead;
		this.strSex = strSex;
	}

	public void logoutUser() {
		loginUser(-1, "");
		// Every profile field becomes null, so readers must handle null after a logout.
		setUserInfo(null, null, null, null, null, null, null);
	}
}
