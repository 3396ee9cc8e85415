/*
 * Holds the server endpoints and API key used by the HTTP runners. Static initializers run in text
 * order, so the static block assigns PREFIX before the endpoint strings below concatenate it;
 * those fields must stay below the block.
 */
package com.example.xbcxim_demo.app;

public class HttpUrl {
	public static final String PREFIX; 
	public static final String IP;
	public static final String KEY;
	
	public static final String TEST_PREFIX; 
	public static final String TEST_IP;
	
	static{
		PREFIX="http://im.service.example/SDKapi";
		IP="im.service.example";
		KEY="YOUR_API_KEY";
		
		TEST_PREFIX="http://imtest.service.example:4080/SDKapi";
		TEST_IP="imtest.service.example";
	}
	
	/**
	 * Each endpoint differs only in its action query value, and all of them are built from PREFIX
	 * rather than TEST_PREFIX.
	 */
	public static String Regester = PREFIX + "/index.php?a=_start_reg";
	public static String Login = PREFIX + "/index.php?a=_start_login";
	public static String Upfile = PREFIX + "/index.php?a=_upfile";
	public static String Search = PREFIX + "/index.php?a=_user_search";
	public static String GetOrganize = PREFIX + "/index.php?a=_department_getlist";
	public static String GetUserInfo = PREFIX + "/index.php?a=_user_info";
	public static String SetUserInfo = PREFIX + "/index.php?a=_user_setinfo";
}
