package com.garbenor.im;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.Event;
import com.garbenor.core.EventCode;
import com.garbenor.core.XApplication;
import com.garbenor.im.db.DeleteMessageRunner;
import com.garbenor.im.db.ReadMessageRunner;
import com.garbenor.im.db.ReadRecentChatRunner;
import com.garbenor.im.db.SaveMessageRunner;
import com.garbenor.im.db.SaveRecentChatRunner;

import java.lang.reflect.Constructor;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Joins the IM parts together: the modules (such as the vCard provider), the IM system service
 * that holds the XMPP connection, and the IM account stored by XApplication.
 */
public class IMKernel {

	private static IMKernel sInstance;

	/**
	 * Lazily created once; synchronized so two threads cannot each create one.
	 */
	public static synchronized IMKernel getInstance() {
		if (sInstance == null) {
			sInstance = new IMKernel();
		}
		return sInstance;
	}

	/**
	 * The IM user of the stored account, or null when none is stored.
	 */
	public static String getLocalUser() {
		// Read from storage on every call, so it reflects regesterIMloginInfo and cleanIMloginInfo
		// at once.
		IMLoginInfo info = XApplication.getIMLoginInfo();
		return info == null ? null : info.mId;
	}

	public static boolean isLocalUser(String userId) {
		String localUser = getLocalUser();
		return localUser != null && localUser.equals(userId);
	}

	private Context mContext;

	/**
	 * Insertion order is kept, so modules initialise in the order they were registered.
	 */
	private final Map<String, Class<? extends IMModule>> mMapNameToModuleClass = new LinkedHashMap<String, Class<? extends IMModule>>();

	private final Map<String, IMModule> mMapNameToModule = new LinkedHashMap<String, IMModule>();

	private Class<? extends Service> mIMSystemClass;

	private IMKernel() {
	}

	/**
	 * Registers the module class under name. The module is made and initialised by initial(); with
	 * bInitialNow, at once when the kernel is already initialised.
	 */
	public synchronized void registerModule(String name, Class<? extends IMModule> c, boolean bInitialNow) {
		// Registering a name again replaces the class. An instance already made under that name is
		// kept, though.
		mMapNameToModuleClass.put(name, c);
		// mContext is non-null only after initial(), so it marks the kernel as initialised.
		if (bInitialNow && mContext != null) {
			initialModule(name);
		}
	}

	/**
	 * The service class that runs the IM system once the kernel starts IM.
	 */
	public synchronized void registerIMSystem(Class<? extends Service> c) {
		mIMSystemClass = c;
	}

	/**
	 * Registers the runners of the message and recent chat database, initialises every registered
	 * module (again, when called a second time) and starts IM when an account is stored, so a login
	 * registered before this call takes effect here.
	 */
	public synchronized void initial(Context context) {
		// The application context is kept so a screen passed in is not held.
		mContext = context.getApplicationContext();
		AndroidEventManager eventManager = AndroidEventManager.getInstance();
		// The runners are registered again on every call to initial.
		eventManager.registerEventRunner(EventCode.DB_SaveMessage, new SaveMessageRunner());
		eventManager.registerEventRunner(EventCode.DB_ReadMessage, new ReadMessageRunner());
		eventManager.registerEventRunner(EventCode.DB_DeleteMessage, new DeleteMessageRunner());
		eventManager.registerEventRunner(EventCode.DB_SaveRecentChat, new SaveRecentChatRunner());
		eventManager.registerEventRunner(EventCode.DB_ReadRecentChat, new ReadRecentChatRunner());
		for (String name : mMapNameToModuleClass.keySet()) {
			initialModule(name);
		}
		if (canLogin()) {
			requestStartIM();
		}
	}

	private void initialModule(String name) {
		IMModule module = mMapNameToModule.get(name);
		if (module == null) {
			try {
				// A declared no-argument constructor, which may be private because of
				// setAccessible.
				Constructor<? extends IMModule> constructor = mMapNameToModuleClass.get(name).getDeclaredConstructor();
				constructor.setAccessible(true);
				module = constructor.newInstance();
			} catch (Exception e) {
				// A module that cannot be made stops initialisation of all modules after it.
				throw new IllegalStateException("cannot create IM module " + name, e);
			}
			mMapNameToModule.put(name, module);
		}
		// Runs on every call, for existing instances as well.
		module.initial(this);
	}

	public Context getContext() {
		return mContext;
	}

	/**
	 * True when the kernel is initialised with an IM system and an account is stored.
	 */
	public synchronized boolean canLogin() {
		return mContext != null && mIMSystemClass != null && XApplication.getIMLoginInfo() != null;
	}

	/**
	 * True when userId is in the friend list of the running IM system (IM_GetFriendList).
	 */
	public boolean isFriend(String userId) {
		Event event = AndroidEventManager.getInstance().runEvent(EventCode.IM_GetFriendList);
		if (!event.isSuccess()) {
			return false;
		}
		Collection<IMContact> contacts = event.getReturnParamAtIndex(0);
		// Equality is by id, so a contact made from the id alone finds the friend.
		return contacts.contains(new IMContact(userId, null));
	}

	/**
	 * Starts the IM system service, which logs in with the stored account; does nothing when
	 * canLogin() is false.
	 */
	public synchronized void requestStartIM() {
		if (canLogin()) {
			// Starting an already running service creates no second instance; the service gets the
			// start request again.
			mContext.startService(new Intent(mContext, mIMSystemClass));
		}
	}

	/**
	 * Stops the IM system service, which closes the connection. The stored account is kept:
	 * XApplication.cleanIMloginInfo removes it.
	 */
	public synchronized void logout() {
		// Works without a stored account, because only the service class and the context are
		// needed.
		if (mContext != null && mIMSystemClass != null) {
			mContext.stopService(new Intent(mContext, mIMSystemClass));
		}
	}
}
