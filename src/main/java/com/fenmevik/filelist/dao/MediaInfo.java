/*
 * Bundles the media properties of one file into a single object built by a fifteen-argument
 * constructor: id, title, video size, frame rate, channel count, subtitle count and chosen
 * subtitle index, plus per-stream arrays of codec names, indexes, types, owners, sample rates,
 * languages and track indexes. The arrays are held as the references passed in, not copied, so
 * later writes to an array through the caller's reference or a getter result change what this
 * object reports. The constructor validates nothing: null arrays, arrays of different lengths and
 * counts that disagree with array sizes are all stored as given.
 */
package com.fenmevik.filelist.dao;

//단일 파일에 대한 미디어 정보.
public class MediaInfo {
    private int mediaId;
    private String title;
    private int videoWidth;
    private int videoHeight;
    private float frameRate;
    private int channelCount;
    private String[] codecNames; //codec이름.
    private int[] codecIndexes; //codec index
    private int[] codecTypes;
    private int[] codecOwners;
    private int subtitleCount;
    private int[] sampleRates;
    private String[] languages; //lang_code
    private int[] trackIndexes;
    private int subtitleIndex;  // SubTitle Stream Index.
    /**
     * Arguments are positional and several neighbours share a type (videoWidth and videoHeight,
     * channelCount and subtitleCount, the int arrays), so swapping two of them still compiles and
     * silently stores values in the wrong fields.
     */
    public MediaInfo(int mediaId,
                     String title,
                     int videoWidth,
                     int videoHeight,
                     float frameRate,
                     int channelCount,
                     String[] codecNames,
                     int[] codecIndexes,
                     int[] codecTypes,
                     int[] codecOwners,
                     int subtitleCount,
                     int[] sampleRates,
                     String[] languages,
                     int[] trackIndexes,
                     int subtitleIndex) {
        this.mediaId = mediaId;
        this.title = title;
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.frameRate = frameRate;
        this.channelCount = channelCount;
        this.codecNames = codecNames;
        this.codecIndexes = codecIndexes;
        this.codecTypes = codecTypes;
        this.codecOwners = codecOwners;
        this.subtitleCount = subtitleCount;
        this.sampleRates = sampleRates;
        this.languages = languages;
        this.trackIndexes = trackIndexes;
        this.subtitleIndex = subtitleIndex;
    }
    public int getMediaId() {
        return mediaId;
    }
    public void setMediaId(int id) {
        this.mediaId = id;
    }
    public String getTitle() {
        return title;
    }
    /**
     * Stores its argument, named dirName, as the title that getTitle returns.
     */
    public void setTitle(String dirName) {
        this.title = dirName;
    }
    public int getVideoWidth() {
        return videoWidth;
    }
    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }
    public int getVideoHeight() {
    	return videoHeight;
    }
    public void setVideoHeight(int videoHeight) {
    	this.videoHeight = videoHeight;
    }
    public float getFrameRate() {
        return frameRate;
    }
    public void setFrameRate(float frameRate) {
        this.frameRate = frameRate;
    }
    public int getChannelCount() {
    	return channelCount;
    }
    public void setChannelCount(int channelCount) {
    	this.channelCount = channelCount;
    }
    /**
     * Returns the internal array itself; writing into it changes this object's codec names.
     */
    public String[] getCodecNames() {
        return codecNames;
    }
    /**
     * Keeps the given reference, so the caller and this object share one array afterwards.
     */
    public void setCodecNames(String[] codecNames) {
        this.codecNames = codecNames;
    }
    public int[] getCodecIndexes() {
        return codecIndexes;
    }
    public void setCodecIndexes(int[] codecIndexes) {
        this.codecIndexes = codecIndexes;
    }
    public int[] getCodecTypes() {
        return codecTypes;
    }
    public void setCodecTypes(int[] codecTypes) {
        this.codecTypes = codecTypes;
    }
    public int[] getCodecOwners() {
        return codecOwners;
    }
    public void setCodecOwners(int[] codecOwners) {
        this.codecOwners = codecOwners;
    }
    public int getSubtitleCount() {
    	return subtitleCount;
    }
    public void setSubtitleCount(int subtitleCount) {
    	this.subtitleCount = subtitleCount;
    }
    public int[] getSampleRates() {
        return sampleRates;
    }
    public void setSampleRates(int[] sampleRates) {
        this.sampleRates = sampleRates;
    }
    public String[] getLanguages() {
        return languages;
    }
    public void setLanguages(String[] languages) {
        this.languages = languages;
    }
    public int[] getTrackIndexes() {
        return trackIndexes;
    }
    public void setTrackIndexes(int[] trackIndexes) {
        this.trackIndexes = trackIndexes;
    }
    public int getSubtitleIndex() {
    	return subtitleIndex;
    }
    public void setSubtitleIndex(int subtitleIndex) {
    	this.subtitleIndex = subtitleIndex;
    }
}
