/*
 * Sets up the IM SDK when the Android app starts: it picks the IM host names and the HTTP API URLs
 * for the development or production environment, then lets a stored backstage test URL take over
 * the IM host and the API. It then registers the demo's VCard module and IM system with IMKernel
 * and initialises the kernel. After that it fills UI-wide settings (expression providers, message
 * factory, chat activities, send buttons, avatars, recent-chat and message-view providers) and
 * binds HTTP event codes to their runners. The inherited SEVER, IP and PORT fields and the static
 * HttpUrl fields are shared state; createIMLoginInfo reads the first three.
 */
package com.example.xbcxim_demo.app;

import android.net.Uri;

import com.example.xbcxim_demo.activity.DemoGroupChatActivity;
import com.example.xbcxim_demo.activity.DemoSingleChatActivity;
import com.example.xbcxim_demo.activity.MainActivity;
import com.example.xbcxim_demo.activity.NewFriendActivity;
import com.example.xbcxim_demo.activity.UserDetailActivity;
import com.example.xbcxim_demo.httprunner.GetOrganizeRunner;
import com.example.xbcxim_demo.httprunner.GetUserInfo;
import com.example.xbcxim_demo.httprunner.LoginRunner;
import com.example.xbcxim_demo.httprunner.RegesterRunner;
import com.example.xbcxim_demo.httprunner.SearchRunner;
import com.example.xbcxim_demo.httprunner.SetUserInfo;
import com.example.xbcxim_demo.httprunner.UpLoadFile;
import com.health.im.AppSharedPreferencesHelper;
import com.health.im.R;
import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.BaseUIProvider;
import com.garbenor.core.EventCode;
import com.garbenor.core.XApplication;
import com.garbenor.im.IMKernel;
import com.garbenor.im.IMLoginInfo;
import com.garbenor.im.RecentChatManager;
import com.garbenor.im.VCardProvider;
import com.garbenor.im.recentchatprovider.XMessageRecentChatProvider;
import com.garbenor.im.ui.ActivityType;
import com.garbenor.im.ui.EditViewQQExpressionProvider;
import com.garbenor.im.ui.IMGlobalSetting;
import com.garbenor.im.ui.IMMessageViewProvider;
import com.garbenor.im.ui.LocalAvatar;
import com.garbenor.im.ui.StatusBarManager;
import com.garbenor.im.ui.TypeSendPlugin;
import com.seldafen.util.SystemFunction;

public class DemoApplication extends XApplication{
	
	/**
	 * 是否提供测试服务器
	 */
	private static final boolean TEST_IM_SERVER_ENABLED = true;
	
	@Override
	public void onCreate() {
		// The base Application setup runs first, so the whole IM configuration runs once per
		// process, on top of it.
		super.onCreate();
		initXBIMConfig();
	}

	@Override
	public void initXBIMConfig() {
		//初始化细节配置
		//开发环境和生产环境配置区分
		if(SystemFunction.isDevelopingEnv()){ 
            // Development uses plain http on port 4080 of the test host, while production uses
            // https on the default port; in both cases SEVER and IP name the same host.
            SEVER="imtest.chatserver.example";//流程服务器连接地址
            IP="imtest.chatserver.example";   //IM服务器连接地址
            HttpUrl.Regester="http://imtest.chatserver.example:4080/SDKapi/index.php?a=_start_reg";		//注册地址
            HttpUrl.Login="http://imtest.chatserver.example:4080/SDKapi/index.php?a=_start_login";		//登陆地址
            HttpUrl.Upfile="http://imtest.chatserver.example:4080/SDKapi/index.php?a=_upfile";			//上传文件
            HttpUrl.Search ="http://imtest.chatserver.example:4080/SDKapi/index.php?a=_user_search";	//搜索
            HttpUrl.GetOrganize ="http://imtest.chatserver.example:4080/SDKapi/index.php?a=_department_getlist";	//获取组织结构
            HttpUrl.GetUserInfo ="http://imtest.chatserver.example:4080/SDKapi/index.php?a=_user_info";
            HttpUrl.SetUserInfo ="http://imtest.chatserver.example:4080/SDKapi/index.php?a=_user_setinfo";
		}
		else{
            SEVER="im.chatserver.example";			//流程服务器连接地址
            IP="im.chatserver.example";			//IM服务器连接地址
            HttpUrl.Regester="https://im.chatserver.example/SDKapi/index.php?a=_start_reg";			//注册地址
            HttpUrl.Login="https://im.chatserver.example/SDKapi/index.php?a=_start_login";			//登陆地址
            HttpUrl.Upfile="https://im.chatserver.example/SDKapi/index.php?a=_upfile";              //上传文件
            HttpUrl.Search ="https://im.chatserver.example/SDKapi/index.php?a=_user_search";		//搜索
            HttpUrl.GetOrganize ="https://im.chatserver.example/SDKapi/index.php?a=_department_getlist";			//获取组织结构
            HttpUrl.GetUserInfo ="https://im.chatserver.example/SDKapi/index.php?a=_user_info";
            HttpUrl.SetUserInfo ="https://im.chatserver.example/SDKapi/index.php?a=_user_setinfo";
		}
        // PORT is set in every environment; createIMLoginInfo later unboxes it with intValue().
        PORT=63002;						//IM服务器 端口XMPP
        // With the backstage test URL on, the IM server and the IM API run on that test host too.
        if(AppSharedPreferencesHelper.isEnableBackStageTestUrl()){
            String testUrl = AppSharedPreferencesHelper.getBackStageTestServerURL();
            IP = Uri.parse(testUrl).getHost();
            String sdk = testUrl + "SDKapi/index.php?a=";
            HttpUrl.Regester = sdk + "_start_reg";
            HttpUrl.Login = sdk + "_start_login";
            HttpUrl.Upfile = sdk + "_upfile";
            HttpUrl.Search = sdk + "_user_search";
            HttpUrl.GetOrganize = sdk + "_department_getlist";
            HttpUrl.GetUserInfo = sdk + "_user_info";
            HttpUrl.SetUserInfo = sdk + "_user_setinfo";
        }
		
        //Demo注册各种消息提供者，推送代理等
        IMKernel imKernel = IMKernel.getInstance();
        // DemoVCardProvider is registered under the VCardProvider class name, and the demo IM
        // system is registered too; both happen before initial(this) below.
        imKernel.registerModule(VCardProvider.class.getName(), DemoVCardProvider.class, false);
        imKernel.registerIMSystem(DemoIMSystem.class);
        
        //必须调用IMKernel.initial初始化
        imKernel.initial(this);
        
        //设置点击通知栏跳转activity
        setXBIMJumpMainActivity(MainActivity.class);
        
        //自定义表情，这边删除自定义表情
        clearExpProvider();
        
        //QQ表情，换掉默认的
        IMGlobalSetting.editViewExpProviders.add(EditViewQQExpressionProvider.class);
        
        //自定义IMMessage类，含扩展属性
        IMGlobalSetting.msgFactory = new DemoIMMessageFactory();
        
        // Sets the factory class that BaseUIProvider uses for the demo's own UI.
        BaseUIProvider.setBaseUIFactoryClass(DemoUIFactory.class);
        
        //注册会话界面
        ActivityType.registerActivityClassName(1, DemoSingleChatActivity.class.getName());
        // Type 1 opens the single chat screen and type 2 the group chat screen; types 6 and 7
        // below both open UserDetailActivity.
        ActivityType.registerActivityClassName(2,DemoGroupChatActivity.class.getName());
        
        //注册 新的朋友 Activity
        ActivityType.registerActivityClassName(4, NewFriendActivity.class.getName());
        //注册 个人信息详情页面 Activity
        ActivityType.registerActivityClassName(6, UserDetailActivity.class.getName());
        //注册 个人信息详情页面（可转账） Activity
        ActivityType.registerActivityClassName(7, UserDetailActivity.class.getName());
        
        //注册编辑框 照片，拍摄，文件，位置发送
        IMGlobalSetting.mapEditViewBtnIdToSendPlugin.put(R.id.btnPhoto, new TypeSendPlugin(1));
        // Each edit-view button id maps to its own TypeSendPlugin instance, and a later put with
        // the same id would replace the earlier one.
        IMGlobalSetting.mapEditViewBtnIdToSendPlugin.put(R.id.btnCamera, new TypeSendPlugin(4));
        IMGlobalSetting.mapEditViewBtnIdToSendPlugin.put(R.id.btnFile, new TypeSendPlugin(7));
        IMGlobalSetting.mapEditViewBtnIdToSendPlugin.put(R.id.btnLocation, new TypeSendPlugin(8));
        IMGlobalSetting.mapEditViewBtnIdToSendPlugin.put(R.id.btn_quick_reply, new TypeSendPlugin(9));
        //注册默认的头像资源icon
        LocalAvatar.registerAvatarResId(1, R.drawable.default_avatar_group);
        // Default avatar resources are registered for keys 1 and 3.
        LocalAvatar.registerAvatarResId(3, R.drawable.default_avatar_friend);
        //注册以IMMessage的继承DemoIMMessage具体消息格式的解析，用于最近会话列表
        RecentChatManager.getInstance().registerRecentChatProvider(DemoIMMessage.class.getName(), new XMessageRecentChatProvider());
        //注册DemoIMMessageView provider
        IMMessageViewProvider.setIMMessageViewProviderFactory(new DemoIMMessageViewProviderFactory());
        
        //注册http通讯请求
        initHttpRunner();
		
	}

	/**
	 * Protected, so a subclass can send notification taps to another activity; initXBIMConfig
	 * passes MainActivity.
	 */
	protected void setXBIMJumpMainActivity(Class mainActivity){
		StatusBarManager.getInstance().setJumpActivityClass(mainActivity);
	}
	
	/**
	 * Joins the user's credentials with the SEVER, IP and PORT set in initXBIMConfig. When the
	 * backstage test URL is on, IP is the test host while SEVER is the environment host.
	 */
	@Override
	public IMLoginInfo createIMLoginInfo(String id, String password) {
		//创建登陆xmpp信息参数
		return new IMLoginInfo(id, password, SEVER, IP, PORT.intValue());
	}
	
	/**
	 * Each event code gets its own runner instance. Http_GetUserInfo and EventCode.IM_LoadVCard
	 * both get a GetUserInfo runner, as two separate objects.
	 */
	protected void initHttpRunner(){
		AndroidEventManager eventManager = AndroidEventManager.getInstance();
		eventManager.registerEventRunner(DemoEventCoce.Http_Regester, new RegesterRunner());
		eventManager.registerEventRunner(DemoEventCoce.Http_Login, new LoginRunner());
		eventManager.registerEventRunner(DemoEventCoce.Http_Search, new SearchRunner());
		eventManager.registerEventRunner(DemoEventCoce.HTTP_PostFile, new UpLoadFile());
        eventManager.registerEventRunner(DemoEventCoce.Http_GetOrgnize, new GetOrganizeRunner());
        eventManager.registerEventRunner(DemoEventCoce.Http_GetUserInfo, new GetUserInfo());
        eventManager.registerEventRunner(DemoEventCoce.Http_SetUserInfo, new SetUserInfo());
        eventManager.registerEventRunner(EventCode.IM_LoadVCard, new GetUserInfo());

	}

	/**
	 * Asks the shared IMKernel to start IM; canLoginIM reports the kernel's own login check.
	 */
	public static void loginIM(){
		IMKernel.getInstance().requestStartIM();
	}
	
	public static void logoutIM(){
		IMKernel.getInstance().logout();
	}
	
	/**
	 * Skips the clear when the list is null. At startup it runs before the QQ expression provider
	 * is added, so that provider ends up as the only entry.
	 */
	private static void clearExpProvider(){
		if(IMGlobalSetting.editViewExpProviders!=null){
			IMGlobalSetting.editViewExpProviders.clear();
		}
	}
	
	/**
	 * Resets only the expression-provider list; other IM settings are left unchanged.
	 */
	public static void cleaerImDate(){
		clearExpProvider();
	}
	
	public static boolean canLoginIM(){
		return IMKernel.getInstance().canLogin();
	}
	
}
