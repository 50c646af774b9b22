/*
 * Holds a current and a minimum AppVersion plus a label. Each version can be set directly or from
 * text through AppVersion.parse.
 */
package com.fenmevik.gomplayer;

public class VersionInfo 
{
	private AppVersion current;
	private AppVersion minimum;
	private String label;

	
	
	public AppVersion getCurrent() {
		return current;
	}
	public void setCurrent(AppVersion current) {
		this.current = current;
	}
	/**
	 * Text that contains no matching version stores null here.
	 */
	public void setCurrent(String current) {
		this.current = AppVersion.parse(current);
	}
	
	
	public AppVersion getMinimum() {
		return minimum;
	}
	public void setMinimum(AppVersion minimum) {
		this.minimum = minimum;
	}
	
	public void setMinimum(String minimum) {
		this.minimum = AppVersion.parse(minimum);
	}
	
	
	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	
	
}
