/*
 * Plain mutable record for one playable entry: id, file path, thumbnail path, type, selection
 * flag, start and end times, duration, title, frame size, rotation and language. Only id, path and
 * frame size can be given at construction; everything else stays 0, false or null until set. No
 * field is derived from another, so setting startTime and endTime leaves duration unchanged.
 */
package com.fenmevik.filelist.dao;

public class PlaybackItem {
	private long id = 0;
	private String filePath = null;
	private String thumbnailPath = null;
	private int type = 0;
	private boolean selected = false;
	private long startTime = 0;
	private long endTime = 0;
	private long duration = 0;
	private String title = null;
	private int width = 0;
	private int height = 0;
	private int rotation = 0;
	private String language = null;

	public PlaybackItem() {
	}

	/**
	 * Leaves thumbnail, type, times, title, rotation and language at their defaults.
	 */
	public PlaybackItem(long id, String filePath, int width, int height) {
		this.id = id;
		this.filePath = filePath;
		this.width = width;
		this.height = height;
	}
	
	public void setId(long id) {
		this.id = id;
	}
	
	public long getId() {
		return id;
	}
	
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	
	public String getFilePath() {
		return filePath;
	}
	
	public void setThumbnailPath(String thumbnailPath) {
		this.thumbnailPath = thumbnailPath;
	}
	
	public String getThumbnailPath() {
		return thumbnailPath;
	}
	
	public void setType(int type) {
		this.type = type;
	}
	
	public int getType() {
		return type;
	}
	
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	
	public boolean isSelected() {
		return selected;
	}
	
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
	
	public long getStartTime() {
		return startTime;
	}
	
	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}
	
	public long getEndTime() {
		return endTime;
	}
	
	public void setDuration(long duration) {
		this.duration = duration;
	}
	
	public long getDuration() {
		return duration;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getTitle() {
		return title;
	}
	
	public void setWidth(int width) {
		this.width = width;
	}
	
	public int getWidth() {
		return width;
	}
	
	public void setHeight(int height) {
		this.height = height;
	}
	
	public int getHeight() {
		return height;
	}
	
	/**
	 * Stores the value as given; unlike VideoFileInfo.setRotationDegrees it is not passed through
	 * RotationType.fromIndex, so a value outside 0 to 7 is kept as is.
	 */
	public void setRotation(int index) {
		this.rotation = index;
	}
	
	public int getRotation() {
		return rotation;
	}
	
	public String getLanguage(){
		return language;
	}
	
	public void setLanguage(String lang){
		language = lang;
	}
	
}
