/*
 * Parses version text of the form "major.minor.patch (build)" into four int fields and compares
 * such versions. parse returns null when no version is found. isNewerBuild compares only build
 * numbers, while isBelowMinimum also checks major, minor and patch in order. toString writes the
 * same format that parse reads.
 */
package com.fenmevik.gomplayer;

import com.fenmevik.utils.Logger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppVersion
{
	/**
	 * At least one whitespace character must separate the patch number from the parenthesized
	 * build, so "2.1.5(120)" does not match.
	 */
	private static Pattern pattern = Pattern.compile("([0-9]+)\\.([0-9]+)\\.([0-9]+)\\s+\\(([0-9]+)\\)");
	
	public static AppVersion parse(String s)
	{
		Matcher matcher = pattern.matcher(s);
				
		if (matcher.find())
		{
			// Fields are read from the captured groups of the first match, so text around the
			// version is ignored: "v2.1.5 (120)" gives 2, 1, 5, 120. Digit runs beyond int range
			// throw NumberFormatException.
			int major = Integer.parseInt(matcher.group(1));
			int minor = Integer.parseInt(matcher.group(2));
			int patch = Integer.parseInt(matcher.group(3));
			int build = Integer.parseInt(matcher.group(4));

			return new AppVersion(major, minor, patch, build);
		}
		else
		{
			return null;
		}
	}
	
	/**
	 * 
	 * @param current 현재 내 버전
	 * @param app 스토어 버전
	 */
	public static boolean isNewerBuild(AppVersion current, AppVersion app)
	{
		// A null current gives false; otherwise the result is true only when current's build is
		// strictly greater, so 2.0.0 (121) against 3.0.0 (120) gives true.
		if(current != null)
		{
			Logger.debug("VERSION", "curr : " + current.toString());
			Logger.debug("VERSION", "app : " + app.toString());
			if (current.getBuild() > app.getBuild())
				return true;
		}
		return false;
	}
	
	/**
	 * 
	 * @param minimum 지원하는 최소 버전
	 * @param app 스토어 버전
	 */
	public static boolean isBelowMinimum(AppVersion minimum, AppVersion app)
	{
		// A null app gives true. False needs app's build to be at least minimum's and app's major,
		// minor and patch, compared in that order, to be at least minimum's; minimum 2.1.5 (120)
		// against app 2.1.4 (130) fails on patch and gives true.
		if(app != null)
		{
			Logger.debug("VERSION", "min : " + minimum.toString());
			Logger.debug("VERSION", "app : " + app.toString());
			if (minimum.getBuild() <= app.getBuild())
			{
				if (minimum.getMajor() <= app.getMajor())
				{
					if (minimum.getMajor() != app.getMajor()
							|| minimum.getMinor() <= app.getMinor()
							&& (minimum.getMinor() != app.getMinor() || minimum.getPatch() <= app.getPatch()))
					{
						return false;
					}
				}
			}
		}
		return true;
	}
	
	@Override
	public String toString()
	{
		return major + "." + minor + "." + patch + " (" + build + ")";
	}
	
	private int major;
	private int minor;
	private int patch;
	private int build;
	
	/**
	 * All four fields stay zero until the setters assign them.
	 */
	public AppVersion()
	{
	}
	
	public AppVersion(int major, int minor, int patch, int build)
	{
		this.major = major;
		this.minor = minor;
		this.patch = patch;
		this.build = build;
	}
	
	public int getMajor() {
		return major;
	}
	public void setMajor(int major) {
		this.major = major;
	}
	public int getMinor() {
		return minor;
	}
	public void setMinor(int minor) {
		this.minor = minor;
	}
	public int getPatch() {
		return patch;
	}
	public void setPatch(int patch) {
		this.patch = patch;
	}
	public int getBuild() {
		return build;
	}
	public void setBuild(int build) {
		this.build = build;
	}
	
	
}
