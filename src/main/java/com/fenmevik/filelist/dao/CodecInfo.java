/*
 * Describes one stream of a media file (video, audio or subtitle) by codec name, a mediaType from
 * the TYPE_ constants and an owner id, with type-specific values added afterwards through setters:
 * width and height for video, sample rate, channels and extras for audio, language for subtitles.
 * codecIndex stays -1 unless a constructor or setter supplies it. VideoFileInfo collects these
 * objects and filters them by mediaType to find its video, audio and subtitle streams.
 */
package com.fenmevik.filelist.dao;

public class CodecInfo {
	
	public static final int TYPE_UNKNOWN = 0;
	public static final int TYPE_VIDEO = 1;
	public static final int TYPE_AUDIO = 2;
	public static final int TYPE_SUBTITLE = 3;

	private String extras = null;
	private int mediaType = TYPE_UNKNOWN;
	private int codecIndex = -1;
	private int width = 0;
	private int height = 0;
	

	private int ownerId = 0;
	private String subtitleLanguage = null;

	private String codecName = null;
	private int sampleRate = 0;
	private int channels = 0;

	/**
	 * Reached only through this() from the three-argument constructor, so every instance starts
	 * with a media type, codec name and owner id; these assignments repeat the field defaults.
	 */
	private CodecInfo(){
		mediaType = TYPE_UNKNOWN;
		ownerId = 0;
		subtitleLanguage = null;
		extras = null;
	}

	public CodecInfo(int mediaType, String codecName, int ownerId) {
		this();
		this.mediaType = mediaType;
		this.codecName = codecName;
		this.ownerId = ownerId;
		this.sampleRate = 0;
		this.channels = 0;
	}

	/**
	 * Delegates to the three-argument constructor and then replaces the default codecIndex of -1;
	 * the parameter meidaType is the media type.
	 */
	public CodecInfo(int meidaType, String codecName, int ownerId, int codecIndex) {
		this(meidaType,codecName,ownerId);
		this.codecIndex=codecIndex;
		
	}
	
	public String getCodecName(){
		return codecName;
	}

	public int getMediaType() {
		return mediaType;
	}

	public int getOwnerId(){
		return ownerId;
	}
	
	public void setCodecIndex(int codecIndex ){
		this.codecIndex=codecIndex;
	}
	
	public int getCodecIndex(){
		return codecIndex;
	}
	
	public void setExtras(String extras) {
		this.extras = extras;
	}

	public String getExtras() {
		return extras;
	}
	
	public void setWidth(int width) {
		this.width = width;
	}
	
	public void setHeight(int height) {
		this.height = height;
	}
	
	public void setSampleRate(int sampleRate) {
		this.sampleRate = sampleRate;
	}

	public void setChannels(int ch) {
		channels = ch;
	}
	
	public int getWidth() {
		return this.width;
	}
	
	public int getHeight() {
		return this.height;
	}
	
	public int getSampleRate() {
		return sampleRate;
	}
	
	public int getChannels(){
		return channels;
	}
	
	public void setSubtitleLanguage(String language) {
		this.subtitleLanguage = language;
	}

	public String getSubtitleLanguage() {
		return this.subtitleLanguage;
	}

	/**
	 * The body depends on mediaType: video adds width and height, audio adds codecIndex, channels,
	 * sample rate and extras only when extras is non-null, subtitle adds codecIndex and language,
	 * and TYPE_UNKNOWN or any other value adds nothing between the two newlines.
	 */
	@Override
	public String toString() {
		String str = "";
		str = str + "codecName" +  " > " + this.codecName;
		str = str + "\n ownerID"  +  " > " + this.ownerId;
		str = str + "\n";
		switch (mediaType) {
		case TYPE_VIDEO:
			str = str + " VIDEO"  + " width : " + this.width + " height : " + this.height + "";
			break;

		case TYPE_AUDIO:
			str = str + " AUDIO"  + " codecIndex : " + this.codecIndex  + " ch " +  this.channels + " sampleRate" + sampleRate;
			if(this.extras != null){
				str = str + " extras" + " : " + this.extras;
			}				
			break;
		case TYPE_SUBTITLE:
			str = str + " SUBTITLE"  + " #" + this.codecIndex + " language : " + this.subtitleLanguage;
			break;
		}
		str = str + "\n";
		return str;
	}

}
