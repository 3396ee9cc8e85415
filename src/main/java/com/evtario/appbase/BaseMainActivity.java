package com.evtario.appbase;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.health.im.AppSharedPreferencesHelper;
import com.health.im.ImUtils;
import com.seldavio.http.EvtarioHttpRequestUtil;
import com.seldavio.utils.UpdateUtil;
import com.push.wrapper.PushUtil;
import com.evtario.appbase.event.ConversationTabSwitchEvent;
import com.evtario.statistics.BaseTabActivity;
import com.evtario.statistics.StatisticsUtils;
import com.seldafen.event.ImDisconnectedEvent;
import com.seldafen.event.OnLoginEvent;
import com.seldafen.event.ReceivePushClientIdEvent;
import com.seldafen.util.EventBusUtils;

import de.greenrobot.event.EventBus;

/**
 * Main tab screen: push setup, version check, tab statistics, and a one-time upload of the push
 * client id after login.
 */
public abstract class BaseMainActivity extends BaseTabActivity
{
    /**
     * Static, so it outlives this activity; a non-empty value means the id is uploaded or an
     * upload is in flight, which stops repeat uploads for the same user and token.
     */
    private static String      mPushClientId;
    private static String      mPushUid;
    private static String      mPushToken;

	private static final String TAG = BaseMainActivity.class.getSimpleName();

	private UpdateUtil updateUtil;
	
	protected void initVersionUpdateCheck(String uType)
	{
		updateUtil=new UpdateUtil(this);
		if(isNetworkAvailable()){
			// The upgrade flag is cleared before each check, and only when the network is up.
			AppSharedPreferencesHelper.setUpgrade(this,false);
			updateUtil.checkUp(false,false);
		}
	}
	private long mLastClickTime;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// init push util
		PushUtil.init(this);
		initVersionUpdateCheck(getRoleType());
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		tryUploadPushId();
		// Starts the timing window that reportTabClickEvent measures.
		mLastClickTime = System.currentTimeMillis();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if(updateUtil!=null){
			updateUtil.cancel();
		}
		EventBus.getDefault().unregister(this);
	}

	protected abstract String getRoleType();
    
	private Object mUploadPushIdLock = new Object();
	private boolean mIsBusyUpload = false;
	/**
	 * Uploads the push client id at most once per stored id, user and token. The busy flag and the
	 * stored id together stop concurrent or repeat posts; a failed post clears the id so the next
	 * resume or login tries again.
	 */
	private void tryUploadPushId()
    {
	    synchronized(mUploadPushIdLock)
	    {
	        if(mIsBusyUpload) return;
	    }
	    // The id is set before the request is sent, so this guard also covers an upload that is
	    // still running. A different user or token needs a new upload.
	    if( !TextUtils.isEmpty(mPushClientId) && TextUtils.equals(mPushUid, getCurrentUid())
	            && TextUtils.equals(mPushToken, getAppToken())) return;
	    if( !isMyServerLogined()) return;
	    
	    mPushClientId = PushUtil.getClientId(this);
	    mPushUid = getCurrentUid();
	    mPushToken = getAppToken();
	    if( !TextUtils.isEmpty(mPushClientId))
	    {
	        EvtarioHttpRequestUtil request = new EvtarioHttpRequestUtil(this);
	        EvtarioHttpRequestUtil.BooleanResult booleanResult = new EvtarioHttpRequestUtil.BooleanResult()
            {
                @Override
                public void onBooleanResult(boolean result)
                {
                    if(!result)
                    {
                        // Clearing the id on failure lets a later call retry.
                        mPushClientId = null;
                    }
        	        synchronized(mUploadPushIdLock)
        	        {
        	            mIsBusyUpload = false;
        	        }
                }
            };
	        synchronized(mUploadPushIdLock)
	        {
	            mIsBusyUpload = true;
	        }
	        // The callback resets the busy flag whether the post succeeds or fails.
	        request.postPushClientId(mPushClientId, getRoleType(), getCurrentUid(), getAppToken(), booleanResult);
	    }
    }
	
	public boolean isMyServerLogined()
	{
		return ((AppBaseApplication)getApplication()).isMyServerLogined();
	}
	
	private String getCurrentUid()
    {
        return AppSharedPreferencesHelper.getCurrentUid();
    }

	private String getAppToken()
    {
        return ImUtils.getAppToken();
    }
	
	protected void gotoLoginActivity()
	{
	}
	
	protected void parseNewIntent(Intent intent)
	{
		if(intent != null)
		{
			// A non-zero "im_error" extra means the IM layer reported a disconnect; it is passed
			// to the application handler and this screen closes.
			int error = intent.getIntExtra("im_error", 0);
			if(error != 0)
			{
				postEventBus(new ImDisconnectedEvent(error));
				finish();
			}
		}
	}
	
	protected void reportTabClickEvent(int position)
	{
		// Reports the time since the last click, or since resume, then restarts the window.
		StatisticsUtils.reportMainTabEvent(this, position, mLastClickTime);
		mLastClickTime = System.currentTimeMillis();
	}
	
	protected void postEventBus(Object object)
	{
		EventBusUtils.postEventBus(object);
	}
	

	/**
	 * Catch-all handler. Subclasses override it and call super so login and tab-switch events
	 * still arrive here.
	 */
	public void onEventMainThread(Object event)
	{
		if (event instanceof OnLoginEvent)
		{
			// The login event payload is taken to be a String; any other type throws
			// ClassCastException here.
			String result = (String) ((OnLoginEvent) event).mMoInfoModel;
			onLoginCompleted(result);

		}

		if (event instanceof ConversationTabSwitchEvent)
		{
			switchConversationTab(((ConversationTabSwitchEvent) event).imOriginalStatus);
		}
	}
	/** 若基类使用 loginEvent 事件，在此实现 */
	protected void onLoginCompleted(String moInfo)
	{
		
	}

	protected void switchConversationTab(int toValue)
	{
		
	}

	/** 实现该事件，关注新登录 和 设备变动 */
	public void onEventMainThread(OnLoginEvent event)
	{
		tryUploadPushId();
	}
	public void onEventMainThread(ReceivePushClientIdEvent event)
    {
        String cid = event.clientId;
        // A new client id only matters when one was already stored; clearing it forces an upload
        // of the new id. If none is stored, the next tryUploadPushId fetches it anyway.
        if(!TextUtils.isEmpty(mPushClientId) && !mPushClientId.equals(cid))
        { //new one
            mPushClientId = null;
            tryUploadPushId();
        }
    }
}
