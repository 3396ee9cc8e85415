package com.garbenor.im.ui;

import com.garbenor.im.ui.messageviewprovider.LocationViewProvider;
import com.garbenor.im.ui.messageviewprovider.PhotoViewProvider;
import com.garbenor.im.ui.messageviewprovider.TextViewProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes the message view providers of one chat list, each telling clicks to l. A message is shown
 * by the first provider in the list that accepts it.
 */
public class IMMessageViewProviderFactory {

	/**
	 * The library's own providers: text, photo and location messages.
	 */
	public List<IMMessageViewProvider> createIMMessageViewProviders(IMMessageViewProvider.OnViewClickListener l) {
		// Each chat screen gets a new list and new providers. Order counts: a provider placed
		// before these that accepts a type takes it over, and types none accepts are not listed.
		List<IMMessageViewProvider> providers = new ArrayList<IMMessageViewProvider>();
		providers.add(new TextViewProvider(l));
		providers.add(new PhotoViewProvider(l));
		providers.add(new LocationViewProvider(l));
		return providers;
	}
}
