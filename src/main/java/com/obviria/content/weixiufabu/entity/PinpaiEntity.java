/*
 * Holds one device brand record: grouping letter, display name, model, type and brand code.
 * PinpaiAdapter reads the letter to group rows and the name for display.
 */
package com.obviria.content.weixiufabu.entity;

public class PinpaiEntity {

	/**
	 * PinpaiAdapter calls equals on this for every row after the first, so it must be non-null
	 * there.
	 */
	private String devbrandletter;
	private String devbrandname;
	private String devmodel;
	private String devtype;
	private String devbrand;

	public String getDevbrandletter() {
		return devbrandletter;
	}

	public void setDevbrandletter(String devbrandletter) {
		this.devbrandletter = devbrandletter;
	}

	public String getDevbrandname() {
		return devbrandname;
	}

	public void setDevbrandname(String devbrandname) {
		this.devbrandname = devbrandname;
	}

	public String getDevmodel() {
		return devmodel;
	}

	public void setDevmodel(String devmodel) {
		this.devmodel = devmodel;
	}

	public String getDevtype() {
		return devtype;
	}

	public void setDevtype(String devtype) {
		this.devtype = devtype;
	}

	public String getDevbrand() {
		return devbrand;
	}

	public void setDevbrand(String devbrand) {
		this.devbrand = devbrand;
	}

}
