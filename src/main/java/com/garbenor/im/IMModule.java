/*
 * Base for modules with an initial/release lifecycle; initialising an already initialised module
 * calls onRelease before the new onInitial.
 */
package com.garbenor.im;

public abstract class IMModule {
	
	protected boolean mIsInitial;

	protected void initial(IMKernel kernel){
		if(mIsInitial){
			release();
		}
		onInitial(kernel);
		mIsInitial = true;
	}
	
	protected void release(){
		onRelease();
		mIsInitial = false;
	}
	
	protected abstract void onInitial(IMKernel kernel);
	
	protected abstract void onRelease();
}
