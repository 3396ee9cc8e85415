package com.garbenor.core;

import java.io.Serializable;

/**
 * An object known by its id, with a display name. Two objects are equal when their ids are, so
 * a fresh object finds a stored one in a collection.
 */
public class NameObject implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The id is fixed at construction, so the hash stays stable inside sets and maps. The name can
	 * change without affecting equality.
	 */
	private final String mId;

	protected String mName;

	public NameObject(String id) {
		mId = id;
	}

	public String getId() {
		return mId;
	}

	public String getName() {
		return mName;
	}

	public void setName(String name) {
		mName = name;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof NameObject)) {
			return false;
		}
		String id = getId();
		// With a null id, an object equals only itself; its hash is 0.
		return id != null && id.equals(((NameObject) o).getId());
	}

	@Override
	public int hashCode() {
		String id = getId();
		return id == null ? 0 : id.hashCode();
	}
}
