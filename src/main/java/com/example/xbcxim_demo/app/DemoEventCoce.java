/*
 * Hands out app-specific event codes by post-incrementing the inherited CODE_INC counter, so each
 * constant gets a distinct int fixed at class initialization in declaration order; DemoIMSystem
 * binds the IM codes to its runners.
 */
package com.example.xbcxim_demo.app;

import com.garbenor.core.EventCode;

public class DemoEventCoce extends EventCode{

	public static final int Http_Regester = CODE_INC++;
	public static final int Http_Login =CODE_INC++;
	public static final int Http_Search = CODE_INC++;
	public static final int Http_GetOrgnize=CODE_INC++;
	public static final int Http_GetUserInfo=CODE_INC++;

	
	public static final int IM_GetBlackMembe=CODE_INC++;
	public static final int IM_CheckeIdInBlack=CODE_INC++;
	public static final int IM_AddIdToBlack=CODE_INC++;
	public static final int IM_DeleteIdFromBlack=CODE_INC++;
	
	public static final int IM_HandleFriendVerify=CODE_INC++;
	public static final int IM_GetFriendVerify=CODE_INC++;
	
	
	public static final int Http_SetUserInfo=CODE_INC++;
	
}
