/*
 * Declares the event contract: runners are registered per integer code to execute an event,
 * listeners added per code are told when it ends, and pushEvent or runEvent start one.
 */
package com.garbenor.core;

public abstract class EventManager {
	
	public interface OnEventRunner{
		public void onEventRun(Event event)throws Exception;
	}
	
	public interface OnEventListener{
		public void eventRunEnd(Event event);
	}
	
	public abstract void registerEventRunner(int nCode,OnEventRunner onEventRunner);
	
	public abstract void addEventListener(int nCode,OnEventListener eventListener,boolean isSingal);
	
	public abstract void removeEventListener(int nCode,OnEventListener eventListener);
	
	public abstract Event pushEvent(int nCode,Object...aobj);
	
	public abstract Event runEvent(int nCode,Object...aobj);

}
