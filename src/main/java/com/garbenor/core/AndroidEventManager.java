package com.garbenor.core;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.logging.Level;

/**
 * Event manager of the app process. A code has at most one runner, which does the work, and any
 * number of listeners, which are told on the main thread when a run has ended. A code without a
 * runner only notifies its listeners.
 */
public class AndroidEventManager extends EventManager {

	private static AndroidEventManager sInstance;

	/**
	 * Created on first use. The method is synchronized, so two threads never create two managers.
	 */
	public static synchronized AndroidEventManager getInstance() {
		if (sInstance == null) {
			sInstance = new AndroidEventManager();
		}
		return sInstance;
	}

	/**
	 * A concurrent map, because workers read runners without taking the lock.
	 */
	private final Map<Integer, OnEventRunner> mMapCodeToRunner = new ConcurrentHashMap<Integer, OnEventRunner>();

	/**
	 * Guarded by this.
	 */
	private final Map<Integer, List<ListenerEntry>> mMapCodeToListeners = new HashMap<Integer, List<ListenerEntry>>();

	/**
	 * Daemon workers, so an idle worker never keeps the process from ending.
	 */
	private final ExecutorService mExecutorService = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "AndroidEventManager");
			t.setDaemon(true);
			return t;
		}
	});

	private final Handler mMainHandler = new Handler(Looper.getMainLooper());

	private AndroidEventManager() {
	}

	/**
	 * A second runner for the same code replaces the first.
	 */
	@Override
	public void registerEventRunner(int nCode, OnEventRunner onEventRunner) {
		mMapCodeToRunner.put(nCode, onEventRunner);
	}

	/**
	 * isSingal true: the listener is removed after it has been told of one run.
	 */
	@Override
	public synchronized void addEventListener(int nCode, OnEventListener eventListener, boolean isSingal) {
		List<ListenerEntry> listeners = mMapCodeToListeners.get(nCode);
		if (listeners == null) {
			listeners = new ArrayList<ListenerEntry>();
			mMapCodeToListeners.put(nCode, listeners);
		}
		// Adding the same listener twice means it is told twice per run.
		listeners.add(new ListenerEntry(eventListener, isSingal));
	}

	@Override
	public synchronized void removeEventListener(int nCode, OnEventListener eventListener) {
		List<ListenerEntry> listeners = mMapCodeToListeners.get(nCode);
		if (listeners != null) {
			// Walks backwards so that removing at i does not skip the next entry. Every entry of
			// this listener is removed, matched by identity.
			for (int i = listeners.size() - 1; i >= 0; i--) {
				if (listeners.get(i).mListener == eventListener) {
					listeners.remove(i);
				}
			}
		}
	}

	/**
	 * Runs the event on a worker thread and returns at once; listeners hear of the end on the main
	 * thread.
	 */
	@Override
	public Event pushEvent(int nCode, Object... aobj) {
		final Event event = new Event(nCode, aobj);
		mExecutorService.execute(new Runnable() {
			@Override
			public void run() {
				execute(event);
				// Posted only after execute has returned, so listeners see the finished event.
				mMainHandler.post(new Runnable() {
					@Override
					public void run() {
						notifyListeners(event);
					}
				});
			}
		});
		// Returned before the run ends, so its result is not yet set.
		return event;
	}

	/**
	 * Runs the event on the calling thread, so its result can be read from the returned event at
	 * once. Listeners are told on the main thread: at once when called there, otherwise posted.
	 */
	@Override
	public Event runEvent(int nCode, Object... aobj) {
		final Event event = new Event(nCode, aobj);
		execute(event);
		// On the main thread the listeners are told before this method returns.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			notifyListeners(event);
		} else {
			mMainHandler.post(new Runnable() {
				@Override
				public void run() {
					notifyListeners(event);
				}
			});
		}
		return event;
	}

	/**
	 * A runner that throws leaves the event failed, whatever it set before.
	 */
	private void execute(Event event) {
		// With no runner the event goes to the listeners as it was made.
		OnEventRunner runner = mMapCodeToRunner.get(event.getEventCode());
		if (runner != null) {
			try {
				runner.onEventRun(event);
			} catch (Exception e) {
				XApplication.getLogger().log(Level.WARNING,
						"event " + event.getEventCode() + " failed: " + e.getMessage(), e);
				// The warning carries the code and the exception message; the event is then
				// failed.
				event.setSuccess(false);
			}
		}
	}

	private void notifyListeners(Event event) {
		List<ListenerEntry> copy;
		synchronized (this) {
			List<ListenerEntry> listeners = mMapCodeToListeners.get(event.getEventCode());
			if (listeners == null || listeners.isEmpty()) {
				return;
			}
			// A copy, because listeners may add or remove listeners while they are told.
			copy = new ArrayList<ListenerEntry>(listeners);
			for (ListenerEntry entry : copy) {
				if (entry.mIsSingal) {
					// A single-use entry is removed before it is told, so a listener that adds
					// itself again during eventRunEnd stays for the next run.
					listeners.remove(entry);
				}
			}
		}
		for (ListenerEntry entry : copy) {
			// Called outside the lock, so a listener can add or remove listeners. A listener
			// removed during this round is still told this time.
			entry.mListener.eventRunEnd(event);
		}
	}

	private static class ListenerEntry {
		final OnEventListener mListener;
		final boolean mIsSingal;

		ListenerEntry(OnEventListener listener, boolean isSingal) {
			mListener = listener;
			mIsSingal = isSingal;
		}
	}
}
