/*
 * Plain holder for one tutorial slide: title and description text plus the drawable resource id
 * the pager shows as its image.
 */
package com.fenmevik.activities.tutorial;

public class TutorialItem {
	
	private String title;
	private String description;
	private int imageResId;
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public int getImageResId() {
		return imageResId;
	}
	public void setImageResId(int imageResId) {
		this.imageResId = imageResId;
	}
	

}
