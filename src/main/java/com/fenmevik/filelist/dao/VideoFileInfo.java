/*
 * Video entry in the file list: tags itself TYPE_VIDEO and adds playback state (duration, last
 * playback time, chosen audio and subtitle stream indexes, rotation, forced orientation and aspect
 * ratio), an external subtitle path and a list of CodecInfo streams. Streams accumulate through
 * addStream; getVideoStream, getAudioStreams and getSubtitleStreams each scan that list by
 * mediaType. getWidth and getHeight read the first video stream, so both stay 0 until one has been
 * added.
 */
package com.fenmevik.filelist.dao;

import com.solnezo.common.data.Selection;

import java.util.ArrayList;

public class VideoFileInfo extends BaseFileInfo {

	private Selection streamInfo = null;
	private long duration = 0;
	private long lastPlaybackTime = 0;
	private String subtitlePath = null;
	private int selectAudioStreamIndex;
	/**
	 * Null until set; getRotationDegrees treats null as ROTATION_DEFAULT.
	 */
	private RotationType rotationType;
	private int selectSubtitleStreamIndex = 0;
	/**
	 * Created on the first addStream, so every reader checks for null before scanning.
	 */
	private ArrayList<CodecInfo> codecInfos = null;
	private int forcedOrientation;
	private int forcedAspectRatio;

	public VideoFileInfo() {
		fileType = BaseFileInfo.TYPE_VIDEO;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	/**
	 * True only for a non-null, non-empty path; an empty string counts as no subtitle.
	 */
	public boolean hasSubtitle() {
		return subtitlePath != null && subtitlePath.length() > 0 ? true : false;
	}

	public void setLastPlaybackTime(long lastPlaybackTime) {
		this.lastPlaybackTime = lastPlaybackTime;
	}

	public long getLastPlaybackTime() {
		return lastPlaybackTime;
	}

	public void setSubtitlePath(String subtitlePath) {
		this.subtitlePath = subtitlePath;
	}

	public String getSubtitlePath() {
		return subtitlePath;
	}

	public void setStreamInfo(Selection streamInfo) {
		this.streamInfo = streamInfo;
	}

	public Selection getStreamInfo() {
		return streamInfo;
	}

	/**
	 * Looks up the first video stream and returns its width, or 0 when there is none; getHeight
	 * works the same way.
	 */
	public int getWidth(){
		return getVideoStream() == null ? 0 : getVideoStream().getWidth();
	}
	
	public int getHeight(){
		return getVideoStream() == null ? 0 : getVideoStream().getHeight();
	}


	
	public void setSelectAudioStreamIndex(int selectAudioStreamIndex) {
		this.selectAudioStreamIndex = selectAudioStreamIndex;
	}

	public int getSelectAudioStreamIndex() {
		return selectAudioStreamIndex;
	}
	
	public void setRotationType(RotationType type) {
		this.rotationType = type;		
	}
	
	/**
	 * Takes a rotation index from 0 to 7, not an angle: 5 gives ROTATION_90_MIRROR and 9 gives
	 * ROTATION_DEFAULT through fromIndex.
	 */
	public void setRotationDegrees(int rotation) {
		this.rotationType = RotationType.fromIndex(rotation);
	}

	/**
	 * Returns the stored index from 0 to 7, with 0 when no rotation was set.
	 */
	public int getRotationDegrees(){
		return (rotationType == null ? RotationType.ROTATION_DEFAULT : rotationType).getDegrees();
	}
	
	public void setForcedOrientation(int forcedOrientation) {
		this.forcedOrientation = forcedOrientation;
	}

	public void setForcedAspectRatio(int forcedAspectRatio) {
		this.forcedAspectRatio = forcedAspectRatio;
	}

	public int getSelectSubtitleStreamIndex() {
		return selectSubtitleStreamIndex;
	}

	public void setSelectSubtitleStreamIndex(int selectSubtitleStreamIndex) {
		this.selectSubtitleStreamIndex = selectSubtitleStreamIndex;
	}

	/**
	 * Appends in call order without checking for duplicates, so adding the same stream twice lists
	 * it twice in the getters.
	 */
	public void addStream(CodecInfo codecInfo) {
		if(codecInfos == null) {
			codecInfos = new ArrayList<>();
		}
		
		codecInfos.add(codecInfo);
		
	}


	/**
	 * Returns the first stream whose mediaType is TYPE_VIDEO in insertion order, or null when the
	 * list is missing, empty or holds no video stream.
	 */
	public CodecInfo getVideoStream() {
		if(codecInfos != null && codecInfos.size() > 0) {
			for(int i = 0; i < codecInfos.size(); i++) {
				CodecInfo codecInfo = codecInfos.get(i);
				if(codecInfo.getMediaType() == CodecInfo.TYPE_VIDEO) {
					return codecInfo;
				}
			}
			
			return null;
		}
		return null;
	}
	
	/**
	 * Returns a new list of audio streams in insertion order, or null instead of an empty list
	 * when none exist, so callers must check for null.
	 */
	public ArrayList<CodecInfo> getAudioStreams() {
		if(codecInfos != null && codecInfos.size() > 0) {
			ArrayList<CodecInfo> audioInfos = new ArrayList<>();
			
			for(int i = 0; i < codecInfos.size(); i++) {
				CodecInfo codecInfo = codecInfos.get(i);
				if(codecInfo.getMediaType() == CodecInfo.TYPE_AUDIO) {
					audioInfos.add(codecInfo);
				}
			}
			return audioInfos.size() <= 0 ? null : audioInfos;
		} else {
			return null;
		}
	}
	
	/**
	 * Same pattern as getAudioStreams for TYPE_SUBTITLE: a fresh list, or null when there are no
	 * subtitle streams.
	 */
	public ArrayList<CodecInfo> getSubtitleStreams() {
		if(codecInfos != null && codecInfos.size() > 0) {
			ArrayList<CodecInfo> subtitleInfos = new ArrayList<>();
			for(int i = 0; i < codecInfos.size(); i++) {
				CodecInfo codecInfo = codecInfos.get(i);
				if(codecInfo.getMediaType() == CodecInfo.TYPE_SUBTITLE) {
					subtitleInfos.add(codecInfo);
				}
			}
			return subtitleInfos.size() <= 0 ? null : subtitleInfos;
		} else {
			return null;
		}
		
	}
	
	/**
	 * Appends the stream list via each CodecInfo's own toString after the base and video fields;
	 * width and height come from the first video stream.
	 */
	@Override
	public String toString() {
		String str = super.toString();
		str = str + "\n duration " + this.duration;
		str = str + "\n lastPlaybackTime " + this.lastPlaybackTime;
		str = str + "\n subtitlePath " + " " + this.subtitlePath;
		str = str + "\n width " + getWidth();
		str = str + "\n height" + getHeight();
		str = str + "\n selectAudioStreamIndex " + this.selectAudioStreamIndex;
			
		if(codecInfos != null && codecInfos.size() > 0) {
			for(int i = 0; i < codecInfos.size(); i++) {
				str = str + codecInfos.get(i).toString();
			}		
		}
		return str;
	}
}
