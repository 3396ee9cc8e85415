/*
 * A PicUrlObject built from an id that also carries an OrganizeType, which starts as ORGANIZE and
 * can be set to MEMBER.
 */
package com.garbenor.adapter.OrganizeAdapter;

import com.garbenor.core.PicUrlObject;

public class Organize extends PicUrlObject{
	
	private static final long serialVersionUID = 1L;
	
	public Organize(String id) {
		super(id);
	}

	public enum OrganizeType{
		ORGANIZE,MEMBER
	}
	private OrganizeType type = OrganizeType.ORGANIZE;
	public OrganizeType getType() {
		return type;
	}
	public void setType(OrganizeType type) {
		this.type = type;
	}
	
	@Override
	public int hashCode() {
		return super.hashCode();
	}

}
