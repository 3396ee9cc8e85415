package com.example.xbcxim_demo.app;

import com.example.xbcxim_demo.viewprovider.DemoFileViewLeftProvider;
import com.example.xbcxim_demo.viewprovider.DemoFileViewRightProvider;
import com.garbenor.im.ui.IMMessageViewProvider;
import com.garbenor.im.ui.IMMessageViewProviderFactory;

import java.util.List;

/**
 * Adds the demo's file message views (received on the left, sent on the right) ahead of the
 * library's own providers, so file messages are shown by them.
 */
public class DemoIMMessageViewProviderFactory extends IMMessageViewProviderFactory {

	@Override
	public List<IMMessageViewProvider> createIMMessageViewProviders(IMMessageViewProvider.OnViewClickListener l) {
		List<IMMessageViewProvider> providers = super.createIMMessageViewProviders(l);
		// Both providers go in at index 0, so the left one ends first and the right one second,
		// ahead of every library provider.
		providers.add(0, new DemoFileViewRightProvider(l));
		providers.add(0, new DemoFileViewLeftProvider(l));
		return providers;
	}
}
