/*
 * Holds the metadata shared by every file-list entry: name, absolute path, parent name,
 * modification time, size, hidden flag and list selection index, plus directory path, format, item
 * count and fileType for subclasses to fill in. Subclasses set fileType from the TYPE_ constants
 * in their constructors, while this class leaves it at 0. equals and hashCode look only at
 * absolutePath, so two entries for the same path match in collections whatever their other fields
 * hold.
 */
package com.fenmevik.filelist.dao;

public class BaseFileInfo {
	public final static int TYPE_VIDEO = 1; 
	public final static int TYPE_FOLDER = 2; 
	public final static int TYPE_OTHER = 3; 
	
	protected boolean checked = false;
	
	protected String name = null;
	protected String absolutePath = null;
	protected String parentName = null;
	protected long lastModified = 0;
	private long fileSize = 0;
	private boolean hidden = false;
	
	protected String directoryPath = null;
	protected String fileFormat = null;
	protected int itemCount = 0;
	protected int fileType = 0;
	protected int selectedIndex =-1;				//현재 리스트 항목에서 선택되어진 인덱스

	public BaseFileInfo(){
		
	}
	
	public BaseFileInfo(String name, String absolutePath, long lastModified) {
		this();
		this.name = name;
		this.absolutePath = absolutePath;
		this.lastModified = lastModified;
	}

	/**
	 * Equality depends on absolutePath alone, and two null paths count as equal, so entries built
	 * with the no-argument constructor and never given a path all equal each other.
	 */
	@Override
	public boolean equals(Object obj) {
		String oPath = ((BaseFileInfo)obj).getAbsolutePath();
		return absolutePath == null ? oPath == null : absolutePath.equals(oPath);
	}

	/**
	 * Hashes absolutePath with 0 for null, matching equals; changing the path through
	 * setAbsolutePath while the object is in a HashSet or HashMap leaves it filed under the old
	 * hash.
	 */
	@Override
	public int hashCode() {
		return absolutePath == null ? 0 : absolutePath.hashCode();
	}

	/**
	 * Returns 0 for a plain BaseFileInfo; FolderInfo and VideoFileInfo assign TYPE_FOLDER or
	 * TYPE_VIDEO in their constructors.
	 */
	public int getFileType(){
		return fileType;
	}
	
	public void setSelectedIndex(int index){
		selectedIndex = index;
	}
	
	public int getSelectedIndex(){
		return selectedIndex;
	}
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getAbsolutePath() {
		return absolutePath;
	}
	
	public void setAbsolutePath(String absolutePath) {
		this.absolutePath = absolutePath;
	}
	
	public String getParentName() {
		return parentName;
	}
	
	public void setParentName(String parentName) {
		this.parentName = parentName;
	}
	
	public long getLastModified() {
		return lastModified;
	}
	
	public void setLastModified(long lastModified) {
		this.lastModified = lastModified;
	}
	
	public long getFileSize() {
		return fileSize;
	}
	
	public void setFileSize(long size) {
		this.fileSize = size;
	}
	
	public boolean isHidden() {
		return hidden;
	}
	
	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	/**
	 * Starts from Object.toString (class name and identity hash) and adds one line each for five
	 * fields; checked, hidden, parentName, lastModified, itemCount, fileType and selectedIndex are
	 * not printed.
	 */
	@Override
	public String toString() {
		String str = super.toString();
		
		str = str + "\n directoryPath " +  this.directoryPath;
		str = str + "\n absolutePath " +  this.absolutePath;
		str = str + "\n filesize " +  this.fileSize;
		str = str + "\n fileFormat " +  this.fileFormat;
		str = str + "\n name " + name;
		
		return str;
	}
	
}
