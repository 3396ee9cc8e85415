/*
 * Declares whether a paginated HTTP result has further pages.
 */
package com.garbenor.core;

public interface XHttpPagination {

	public boolean hasMore();
}
