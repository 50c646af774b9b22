/*
 * Stores and reads the player's user settings in the application's default SharedPreferences, with
 * one static getter and setter for each setting. Every accessor takes a Context and goes through a
 * few typed helpers. Each helper either reads a value with a fallback default or opens an editor,
 * puts one value and commits it. List-style choices are kept as decimal strings, parsed to int on
 * read, and default to the first entry of a resource array. Other numbers and flags are stored
 * natively as int, long, float or boolean. The class holds no state of its own, so any code
 * reading the same keys sees the same values, and resetAll wipes the whole store.
 */
package com.solnezo.common.player;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

import com.fenmevik.gomplayer.ArrayResIds;
import com.fenmevik.gomplayer.StringResourceIds;

import java.util.ArrayList;

public class PlayerSettings {

	/**
	 * Each constant is the literal key under which one setting lives in the shared preference
	 * file. Changing a string orphans the value already saved on existing installs, and the getter
	 * then falls back to its default. A key must also keep its stored type: a value written with
	 * putString and later read with getInt throws ClassCastException instead of returning the
	 * default.
	 */
	private static final String firstRunKey = "first_run";
	private static final String firstRunGombridgeKey = "first_run_gombridge";
	private static final String use3gNotificationKey = "use_3g_notification";
	private static final String startActionKey = "start_action";
	private static final String postActionKey = "post_action";
	private static final String speedHoldingKey = "speed_holding";
	private static final String speedWeightKey = "speed_weight";
	private static final String seekIntervalTimeKey = "seek_interval_time";
	private static final String decodeTypeKey = "decode_type";
	private static final String useOutCodecKey = "use_out_codec";
	private static final String displayNotiDtsac3Key = "display_noti_dtsac3";
	private static final String orientationKey = "orientation";
	private static final String orientationValueKey = "orientation_value";
	private static final String displayRateKey = "display_rate";
	private static final String screencaptureIconShowKey = "general_screencapture_icon_show";
	private static final String guideShowKey = "guide_show";
	private static final String deleteSubtitleFileTogetherKey = "general_delete_subtitle_file_together";
	private static final String audioSyncOptionSaveKey = "audio_sync_option_save";
	private static final String subtitleSyncOptionSaveKey = "subtitle_sync_option_save";
	private static final String subtitleColorKey = "subtitle_color";
	private static final String subtitleStrokeKey = "subtitle_stroke";
	private static final String subtitleShadowKey = "subtitle_shadow";
	private static final String subtitleEncodingIndexKey = "subtitle_encoding_index";
	private static final String subtitleYPosKey = "subtitle_y_pos";
	private static final String subtitleSizeKey = "subtitle_size";
	private static final String subtitleStrokeSizeKey = "subtitle_stroke_size";
	private static final String subtitleSyncAdjustmentKey = "subtitle_sync_adjustment";
	private static final String gestureScrollLeftSectionKey = "gesture_scroll_left_section";
	private static final String gestureScrollRightSectionKey = "gesture_scroll_right_section";
	private static final String gestureUsePlaycontrolKey = "gesture_use_playcontrol";
	private static final String gestureOnefingerDoubleTapKey = "gesture_onefinger_double_tap";
	private static final String gestureTwoFingerTapKey = "gesture_two_finger_tap";
	private static final String gestureScrollLeftKey = "gesture_scroll_left";
	private static final String gestureScrollRightKey = "gesture_scroll_right";
	private static final String keyLanguageKey = "key_language";
	private static final String popupPlayWidthRateKey = "popup_play_width_rate";
	private static final String listShowSubtitleKey = "list_show_subtitle";
	private static final String sortOrderKey = "sort_order";
	/**
	 * Appended to a caller-supplied key to form the separate boolean key used by is7DaysSet and
	 * set7DaysFlag; for key "x" the flag lives under "x_7days".
	 */
	private static final String sevenDaysSuffix = "_7days";
	private static final String webdavServerUrlKey = "preference_webdav_current_server_url";
	private static final String webdavIdKey = "preference_webdav_current_id";
	private static final String webdavPwKey = "preference_webdav_current_pw";
	private static final String webdavStatusKey = "preference_webdav_current_status";
	private static final String webdavDefaultNameKey = "preference_webdav_default_name";
	private static final String ftpSiteUrlKey = "preference_ftp_current_site_url";
	private static final String ftpSitePortKey = "preference_ftp_current_site_port";
	private static final String ftpActiveModeKey = "preference_ftp_current_activemode";
	private static final String ftpIdKey = "preference_ftp_current_id";
	private static final String ftpPwKey = "preference_ftp_current_pw";
	private static final String ftpEncodingIndexKey = "preference_ftp_encoding_index";
	private static final String ftpStatusKey = "preference_ftp_current_status";
	private static final String guidKey = "key_guid";
	private static final String ftpDefaultNameKey = "preference_ftp_default_name";
	private static final String globalLanguageKey = "preference_global_language";
	private static final String currentDateKey = "preference_current_date";
	private static final String countryCodeKey = "preference_country_code";
	private static final String gcmRegistrationIdKey = "preference_gcm_registration_id";
	private static final String repeatOptionSaveKey = "preference_repeat_option_save";
	private static final String gdAccountKey = "preference_gd_account";
	private static final String odLoginStatusKey = "preference_od_login_status";
	private static final String fileShowModeKey = "preference_file_show_mode";
	private static final String decoderChangeKey = "preference_decoder_change";

	/**
	 * Looked up again on every call instead of cached. The default file belongs to the whole
	 * application package, so the keys here share one namespace with any other code that uses
	 * default preferences.
	 */
	protected static SharedPreferences getPreferences(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	protected static void putBoolean(Context context, String key, boolean value) {
		Editor editor = getPreferences(context).edit();
		editor.putBoolean(key, value);
		// commit writes synchronously before returning, so a read made right afterwards returns
		// the new value; its success result is ignored. Each setter commits on its own, so
		// changing several settings means several separate writes, not one atomic update.
		editor.commit();
	}

	/**
	 * defValue is returned only when the key is absent; a key that holds a value of another type
	 * throws ClassCastException rather than falling back.
	 */
	protected static boolean getBoolean(Context context, String key, boolean defValue) {
		return getPreferences(context).getBoolean(key, defValue);
	}

	protected static void putInt(Context context, String key, int value) {
		Editor editor = getPreferences(context).edit();
		editor.putInt(key, value);
		// Same edit, put and commit sequence as putBoolean; putLong, putFloat and putString below
		// follow it too.
		editor.commit();
	}

	protected static int getInt(Context context, String key, int defValue) {
		return getPreferences(context).getInt(key, defValue);
	}

	protected static void putLong(Context context, String key, long value) {
		Editor editor = getPreferences(context).edit();
		editor.putLong(key, value);
		editor.commit();
	}

	protected static long getLong(Context context, String key, long defValue) {
		return getPreferences(context).getLong(key, defValue);
	}

	protected static void putFloat(Context context, String key, float value) {
		Editor editor = getPreferences(context).edit();
		editor.putFloat(key, value);
		editor.commit();
	}

	protected static float getFloat(Context context, String key, float defValue) {
		return getPreferences(context).getFloat(key, defValue);
	}

	/**
	 * Per the SharedPreferences editor contract, putting a null string removes the key, so the
	 * next read returns the caller's default.
	 */
	protected static void putString(Context context, String key, String value) {
		Editor editor = getPreferences(context).edit();
		editor.putString(key, value);
		editor.commit();
	}

	protected static String getString(Context context, String key, String defValue) {
		// The result can be null only when defValue is null and the key is absent, as in getGuid.
		return getPreferences(context).getString(key, defValue);
	}

	protected static void clearAll(Context context) {
		Editor editor = getPreferences(context).edit();
		// Removes every key in the default preferences, not only those named in this class. An
		// editor applies clear before any puts made on it, and commit makes the empty state
		// durable before returning.
		editor.clear();
		editor.commit();
	}

	public static String getGuid(Context context) {
		// Null, not an empty string, when no identifier has been stored yet, so callers must check
		// for null; resetAll returns it to null.
		return getString(context, guidKey, null);
	}

	public static void setGuid(Context context, String guid) {
		putString(context, guidKey, guid);
	}

	public static boolean isFirstRun(Context context) {
		// Defaults to true, so a fresh install, or a store wiped by resetAll, reports a first run
		// until setFirstRun(context, false) is called.
		return getBoolean(context, firstRunKey, true);
	}

	public static void setFirstRun(Context context, boolean flag) {
		putBoolean(context, firstRunKey, flag);
	}

	public static boolean isFirstRunGombridge(Context context) {
		// Separate flag with its own key, so it can be cleared independently of isFirstRun; it
		// also defaults to true.
		return getBoolean(context, firstRunGombridgeKey, true);
	}

	public static void setFirstRunGombridge(Context context, boolean flag) {
		putBoolean(context, firstRunGombridgeKey, flag);
	}

	public static boolean isUse3gNotification(Context context) {
		return getBoolean(context, use3gNotificationKey, true);
	}

	public static void setUse3gNotification(Context context, boolean flag) {
		putBoolean(context, use3gNotificationKey, flag);
	}

	public static int getStartAction(Context context) {
		// The stored decimal string is parsed; when the key is absent, the first entry of
		// flag_start_action is parsed instead. For example, setStartAction(context, 2) stores "2"
		// and this returns 2. A non-numeric stored string or array entry makes parseInt throw
		// NumberFormatException.
		return Integer.parseInt(getString(context, startActionKey, context.getResources().getStringArray(ArrayResIds.flag_start_action)[0]));
	}

	public static void setStartAction(Context context, int value) {
		// This must stay a string write, because getStartAction reads the key with getString;
		// storing an int here would make that read throw ClassCastException.
		putString(context, startActionKey, Integer.toString(value));
	}

	public static int getPostAction(Context context) {
		return Integer.parseInt(getString(context, postActionKey, context.getResources().getStringArray(ArrayResIds.flag_post_action)[0]));
	}

	public static void setPostAction(Context context, int value) {
		putString(context, postActionKey, Integer.toString(value));
	}

	public static boolean isSpeedHolding(Context context) {
		return getBoolean(context, speedHoldingKey, false);
	}

	public static void setSpeedHolding(Context context, boolean flag) {
		putBoolean(context, speedHoldingKey, flag);
	}

	public static float getSpeedWeight(Context context) {
		// Defaults to 1.0f when unset and is stored as a native float, unlike the string-backed
		// list settings.
		return getFloat(context, speedWeightKey, 1.0f);
	}

	public static void setSpeedWeight(Context context, float flag) {
		putFloat(context, speedWeightKey, flag);
	}

	public static int getSeekIntervalTime(Context context) {
		// Plain int that defaults to 10 when nothing has been stored.
		return getInt(context, seekIntervalTimeKey, 10);
	}

	public static void setSeekIntervalTime(Context context, int value) {
		putInt(context, seekIntervalTimeKey, value);
	}

	public static int getUseOutCodec(Context context) {
		// Native int defaulting to 0, unlike getDecodeType, which keeps its value as a string.
		return getInt(context, useOutCodecKey, 0);
	}

	public static void setUseOutCodec(Context context, int value) {
		putInt(context, useOutCodecKey, value);
	}

	public static int getDecodeType(Context context) {
		// Same string-backed pattern as getStartAction, with the default taken from the first
		// entry of flag_decode.
		return Integer.parseInt(getString(context, decodeTypeKey, context.getResources().getStringArray(ArrayResIds.flag_decode)[0]));
	}

	public static void setDecodeType(Context context, int value) {
		putString(context, decodeTypeKey, Integer.toString(value));
	}

	public static boolean isDisplayNotiDtsac3(Context context) {
		return getBoolean(context, displayNotiDtsac3Key, true);
	}

	public static void setDisplayNotiDtsac3(Context context, boolean flag) {
		putBoolean(context, displayNotiDtsac3Key, flag);
	}

	public static int getOrientation(Context context) {
		return Integer.parseInt(getString(context, orientationKey, context.getResources().getStringArray(ArrayResIds.flag_orientation)[0]));
	}

	public static void setOrientation(Context context, int value) {
		putString(context, orientationKey, Integer.toString(value));
	}

	public static int getOrientationValue(Context context) {
		// Unlike the other string-backed ints, the fallback is the literal "0" rather than a
		// resource entry, so an unset value yields 0.
		return Integer.parseInt(getString(context, orientationValueKey, Integer.toString(0)));
	}

	public static void setOrientationValue(Context context, int value) {
		putString(context, orientationValueKey, Integer.toString(value));
	}

	public static int getDisplayRate(Context context) {
		return Integer.parseInt(getString(context, displayRateKey, context.getResources().getStringArray(ArrayResIds.flag_display_rate)[0]));
	}

	public static void setDisplayRate(Context context, int value) {
		putString(context, displayRateKey, Integer.toString(value));
	}

	public static int getScreencaptureIconShow(Context context) {
		// Stored as a native int defaulting to 1, although the key shares a prefix with the
		// boolean deleteSubtitleFileTogetherKey.
		return getInt(context, screencaptureIconShowKey, 1);
	}

	public static void setScreencaptureIconShow(Context context, int value) {
		putInt(context, screencaptureIconShowKey, value);
	}

	public static boolean isGuideShow(Context context) {
		return getBoolean(context, guideShowKey, true);
	}

	public static void setGuideShow(Context context, boolean flag) {
		putBoolean(context, guideShowKey, flag);
	}

	public static void setDeleteSubtitleFileTogether(Context context, boolean flag) {
		putBoolean(context, deleteSubtitleFileTogetherKey, flag);
	}

	public static boolean isDeleteSubtitleFileTogether(Context context) {
		// An unset value reads as true, so the behaviour stays on until it is explicitly turned
		// off.
		return getBoolean(context, deleteSubtitleFileTogetherKey, true);
	}

	public static boolean isAudioSyncOptionSave(Context context) {
		return getBoolean(context, audioSyncOptionSaveKey, true);
	}

	public static void setAudioSyncOptionSave(Context context, boolean flag) {
		putBoolean(context, audioSyncOptionSaveKey, flag);
	}

	public static boolean isSubtitleSyncOptionSave(Context context) {
		return getBoolean(context, subtitleSyncOptionSaveKey, true);
	}

	public static void setSubtitleSyncOptionSave(Context context, boolean flag) {
		putBoolean(context, subtitleSyncOptionSaveKey, flag);
	}

	public static boolean isRepeatOptionSave(Context context) {
		// Defaults to false, unlike the audio and subtitle sync save options above, which default
		// to true.
		return getBoolean(context, repeatOptionSaveKey, false);
	}

	public static void setRepeatOptionSave(Context context, boolean flag) {
		putBoolean(context, repeatOptionSaveKey, flag);
	}

	public static int getSubtitleColor(Context context) {
		// String-backed like getStartAction, with the default from the first entry of
		// flag_subtitle_color. Colours therefore round-trip through Integer.toString and parseInt;
		// a negative int such as -1 is written as "-1" and read back unchanged.
		return Integer.parseInt(getString(context, subtitleColorKey, context.getResources().getStringArray(ArrayResIds.flag_subtitle_color)[0]));
	}

	public static void setSubtitleColor(Context context, int value) {
		putString(context, subtitleColorKey, Integer.toString(value));
	}

	public static int getSubtitleStroke(Context context) {
		return Integer.parseInt(getString(context, subtitleStrokeKey, context.getResources().getStringArray(ArrayResIds.flag_subtitle_stroke)[0]));
	}

	public static void setSubtitleStroke(Context context, int value) {
		putString(context, subtitleStrokeKey, Integer.toString(value));
	}

	public static boolean isSubtitleShadow(Context context) {
		return getBoolean(context, subtitleShadowKey, true);
	}

	public static void setSubtitleShadow(Context context, boolean flag) {
		putBoolean(context, subtitleShadowKey, flag);
	}

	public static int getSubtitleEncodingIndex(Context context) {
		// Index kept as a native int defaulting to 0; nothing here checks it against the length of
		// any encoding list.
		return getInt(context, subtitleEncodingIndexKey, 0);
	}
	
	public static void setSubtitleEncodingIndex(Context context, int index) {
		putInt(context, subtitleEncodingIndexKey, index);
	}

	// With need_status, returns display entries: the first video rate entry followed by the
	// FTP encodings, with "Default" shown as "Universal"; otherwise the encoding values.
	public static String[] getFtpEncodingEntries(Context context, boolean need_status) {
		if(need_status) {
			// The list ends up one element longer than normal_ftp, because the video rate entry at
			// position 0 shifts each encoding up by one: display index i corresponds to
			// array_ftp_encoding index i - 1.
			ArrayList<String> entries = new ArrayList<String>();
			String[] normal_ftp = context.getResources().getStringArray(ArrayResIds.array_ftp_encoding);
			// Only the first element of array_video_rate is used as the leading entry.
			entries.add(context.getResources().getStringArray(ArrayResIds.array_video_rate)[0]);
			for (String value: normal_ftp) {
				if (value.contains("Default")) {
					// replace swaps every occurrence of "Default" in the entry, so "Default X"
					// becomes "Universal X"; other entries pass through unchanged.
					value = value.replace("Default", "Universal");
				}
				entries.add(value);
			}

			// normal_ftp only supplies the element type here. Because the list is one longer,
			// toArray allocates a new String array of the list's size and leaves normal_ftp
			// unchanged; with three encodings, the result holds four strings.
			return entries.toArray(normal_ftp);
		}
		else {
			// Without need_status the values array is returned as the resources give it, with no
			// leading entry, so its indexes are not shifted the way the display list is.
			return context.getResources().getStringArray(ArrayResIds.array_ftp_encoding_values);
		}
	}

	public static int getSubtitleYPos(Context context) {
		// The fallback comes from a single string resource rather than an array. That resource
		// must parse as an int, or parseInt throws whenever nothing has been stored.
		return Integer.parseInt(getString(context, subtitleYPosKey, context.getString(StringResourceIds.INIT_SUBTITLE_Y_POS)));
	}

	public static void setSubtitleYPos(Context context, int value) {
		putString(context, subtitleYPosKey, Integer.toString(value));
	}

	public static int getSubtitleSize(Context context) {
		// Same single-resource fallback as getSubtitleYPos, using INIT_SUBTITLE_SIZE.
		return Integer.parseInt(getString(context, subtitleSizeKey, context.getString(StringResourceIds.INIT_SUBTITLE_SIZE)));
	}

	public static void setSubtitleSize(Context context, int value) {
		putString(context, subtitleSizeKey, Integer.toString(value));
	}

	public static int getSubtitleStrokeSize(Context context) {
		return Integer.parseInt(getString(context, subtitleStrokeSizeKey, context.getString(StringResourceIds.INIT_SUBTITLE_STROKE_SIZE)));
	}

	public static void setSubtitleStrokeSize(Context context, int value) {
		putString(context, subtitleStrokeSizeKey, Integer.toString(value));
	}

	public static int getSubtitleSyncAdjustment(Context context) {
		// The default is the first entry of flag_subtitle_sync_adjustment. Negative offsets
		// survive the string round trip, for example -5 is stored as "-5" and parsed back to -5.
		return Integer.parseInt(getString(context, subtitleSyncAdjustmentKey, context.getResources().getStringArray(ArrayResIds.flag_subtitle_sync_adjustment)[0]));
	}

	public static void setSubtitleSyncAdjustment(Context context, int value) {
		putString(context, subtitleSyncAdjustmentKey, Integer.toString(value));
	}

	public static boolean isGestureScrollLeftSection(Context context) {
		// The gesture section switches are booleans that default to true, so each section is
		// active until it is turned off.
		return getBoolean(context, gestureScrollLeftSectionKey, true);
	}

	public static void setGestureScrollLeftSection(Context context, boolean flag) {
		putBoolean(context, gestureScrollLeftSectionKey, flag);
	}

	public static boolean isGestureScrollRightSection(Context context) {
		return getBoolean(context, gestureScrollRightSectionKey, true);
	}

	public static void setGestureScrollRightSection(Context context, boolean flag) {
		putBoolean(context, gestureScrollRightSectionKey, flag);
	}

	public static boolean isGestureUsePlaycontrol(Context context) {
		return getBoolean(context, gestureUsePlaycontrolKey, true);
	}

	public static void setGestureUsePlaycontrol(Context context, boolean flag) {
		putBoolean(context, gestureUsePlaycontrolKey, flag);
	}

	public static int getGestureOnefingerDoubleTap(Context context) {
		// Gesture choices are native ints. Both tap gestures and the left scroll default to 1,
		// while getGestureScrollRight defaults to 2.
		return getInt(context, gestureOnefingerDoubleTapKey, 1);
	}

	public static void setGestureOnefingerDoubleTap(Context context, int value) {
		putInt(context, gestureOnefingerDoubleTapKey, value);
	}

	public static int getGestureTwoFingerTap(Context context) {
		return getInt(context, gestureTwoFingerTapKey, 1);
	}

	public static void setGestureTwoFingerTap(Context context, int value) {
		putInt(context, gestureTwoFingerTapKey, value);
	}

	public static int getGestureScrollLeft(Context context) {
		return getInt(context, gestureScrollLeftKey, 1);
	}

	public static void setGestureScrollLeft(Context context, int value) {
		putInt(context, gestureScrollLeftKey, value);
	}

	public static int getGestureScrollRight(Context context) {
		return getInt(context, gestureScrollRightKey, 2);
	}

	public static void setGestureScrollRight(Context context, int value) {
		putInt(context, gestureScrollRightKey, value);
	}

	public static int getKeyLanguage(Context context) {
		// String-backed like getStartAction, defaulting to the first entry of flag_language_value;
		// it is a different key from globalLanguageKey, which holds a native int.
		return Integer.parseInt(getString(context, keyLanguageKey, context.getResources().getStringArray(ArrayResIds.flag_language_value)[0]));
	}

	public static void setKeyLanguage(Context context, int type) {
		putString(context, keyLanguageKey, Integer.toString(type));
	}

	public static float getPopupPlayWidthRate(Context context) {
		// This reads index 1 of flag_popup_play_width_option, not index 0 like the other list
		// defaults, and parses it as a float. Float.toString round-trips the stored value: 0.5f is
		// written as "0.5" and read back as 0.5f.
		return Float.parseFloat(getString(context, popupPlayWidthRateKey, context.getResources().getStringArray(ArrayResIds.flag_popup_play_width_option)[1]));
	}

	public static void setPopupPlayWidthRate(Context context, float value) {
		putString(context, popupPlayWidthRateKey, Float.toString(value));
	}

	public static void resetAll(Context context) {
		// Delegates to clearAll, so every setting returns to its getter's default: the first-run
		// flags read true again and getGuid returns null.
		clearAll(context);
	}

	public static boolean isListShowSubtitle(Context context) {
		// Defaults to false, so subtitle display in lists is off until enabled.
		return getBoolean(context, listShowSubtitleKey, false);
	}

	public static void setListShowSubtitle(Context context, boolean flag) {
		putBoolean(context, listShowSubtitleKey, flag);
	}

	public static int getSortOrder(Context context) {
		// String-backed like getStartAction, defaulting to the first entry of flag_sort_order.
		return Integer.parseInt(getString(context, sortOrderKey, context.getResources().getStringArray(ArrayResIds.flag_sort_order)[0]));
	}

	public static void setSortOrder(Context context, int value) {
		putString(context, sortOrderKey, Integer.toString(value));
	}

	public static long get7DaysTime(Context context, String key) {
		// Reads a long stored directly under the caller's key, without the suffix, and defaults to
		// 0 when unset. The key must not name a value of another type, such as one of this class's
		// keys, or the read throws ClassCastException.
		return getLong(context, key, 0);
	}

	public static void set7DaysTime(Context context, String key, long value) {
		putLong(context, key, value);
	}

	public static boolean is7DaysSet(final Context context, final String key) {
		// Uses the key plus the suffix, so the flag and the time written by set7DaysTime for the
		// same key sit side by side; the flag defaults to false.
		return getBoolean(context, key + sevenDaysSuffix, false);
	}

	public static void set7DaysFlag(final Context context, final String key, boolean value) {
		putBoolean(context, key + sevenDaysSuffix, value);
	}

	public static String getWebdavServerUrl(final Context context) {
		// Connection strings default to an empty string rather than null, so an unset server URL,
		// id or password reads as an empty string.
		return getString(context, webdavServerUrlKey, "");
	}

	public static void setWebdavServerUrl(final Context context, String value) {
		putString(context, webdavServerUrlKey, value);
	}

	public static String getWebdavId(final Context context) {
		return getString(context, webdavIdKey, "");
	}

	public static void setWebdavId(final Context context, String value) {
		putString(context, webdavIdKey, value);
	}

	public static String getWebdavPw(final Context context) {
		return getString(context, webdavPwKey, "");
	}

	public static void setWebdavPw(final Context context, String value) {
		putString(context, webdavPwKey, value);
	}

	public static int getWebdavStatus(final Context context) {
		// Status is a native int defaulting to 0; getFtpStatus below follows the same pattern.
		return getInt(context, webdavStatusKey, 0);
	}

	public static void setWebdavStatus(final Context context, int value) {
		putInt(context, webdavStatusKey, value);
	}

	public static int getWebdavDefaultName(final Context context) {
		// Defaults to 1 when unset; getFtpDefaultName keeps the same default under its own key.
		return getInt(context, webdavDefaultNameKey, 1);
	}

	public static void setWebdavDefaultName(final Context context, int value) {
		putInt(context, webdavDefaultNameKey, value);
	}


	public static String getFtpSiteUrl(final Context context) {
		return getString(context, ftpSiteUrlKey, "");
	}

	public static void setFtpSiteUrl(final Context context, String value) {
		putString(context, ftpSiteUrlKey, value);
	}

	public static int getFtpSitePort(final Context context) {
		// Defaults to 21, the standard FTP control port, when no port has been saved.
		return getInt(context, ftpSitePortKey, 21);
	}

	public static void setFtpSitePort(final Context context, int value) {
		putInt(context, ftpSitePortKey, value);
	}

	public static int getFtpActiveMode(final Context context) {
		// Native int defaulting to 0 when unset.
		return getInt(context, ftpActiveModeKey, 0);
	}

	public static void setFtpActiveMode(final Context context, int value) {
		putInt(context, ftpActiveModeKey, value);
	}

	public static String getFtpId(final Context context) {
		return getString(context, ftpIdKey, "");
	}

	public static void setFtpId(final Context context, String value) {
		putString(context, ftpIdKey, value);
	}

	public static String getFtpPw(final Context context) {
		return getString(context, ftpPwKey, "");
	}

	public static void setFtpPw(final Context context, String value) {
		putString(context, ftpPwKey, value);
	}

	public static int getFtpEncodingIndex(final Context context) {
		// Kept under its own key, independent of the subtitle encoding index, and defaulting to 0.
		return getInt(context, ftpEncodingIndexKey, 0);
	}

	public static void setFtpEncodingIndex(final Context context, int value) {
		putInt(context, ftpEncodingIndexKey, value);
	}

	public static int getFtpStatus(final Context context) {
		return getInt(context, ftpStatusKey, 0);
	}

	public static void setFtpStatus(final Context context, int value) {
		putInt(context, ftpStatusKey, value);
	}

	public static int getFtpDefaultName(final Context context) {
		return getInt(context, ftpDefaultNameKey, 1);
	}

	public static void setFtpDefaultName(final Context context, int value) {
		putInt(context, ftpDefaultNameKey, value);
	}

	public static int getGlobalLanguage(final Context context) {
		// Native int defaulting to 0, separate from the string-backed getKeyLanguage.
		return getInt(context, globalLanguageKey, 0);
	}

	public static void setGlobalLanguage(final Context context, int value) {
		putInt(context, globalLanguageKey, value);
	}

	public static int getCurrentDate(final Context context) {
		// Kept as an int defaulting to 0, so whatever date form the caller stores must fit in an
		// int.
		return getInt(context, currentDateKey, 0);
	}

	public static void setCurrentDate(final Context context, int value) {
		putInt(context, currentDateKey, value);
	}

	public static String getCountryCode(final Context context) {
		return getString(context, countryCodeKey, "");
	}

	public static void setCountryCode(final Context context, String value) {
		putString(context, countryCodeKey, value);
	}

	public static String getGcmRegistrationId(final Context context) {
		// Like the other string settings here, an unset value reads as an empty string.
		return getString(context, gcmRegistrationIdKey, "");
	}

	public static void setGcmRegistrationId(final Context context, String value) {
		putString(context, gcmRegistrationIdKey, value);
	}

	public static String getGdAccount(final Context context) {
		return getString(context, gdAccountKey, "");
	}

	public static void setGdAccount(final Context context, String value) {
		putString(context, gdAccountKey, value);
	}

	public static int getDecoderChange(final Context context) {
		// Native int defaulting to 0 when unset.
		return getInt(context, decoderChangeKey, 0);
	}

	public static void setDecoderChange(final Context context, int value) {
		putInt(context, decoderChangeKey, value);
	}

	public static int getFileShowMode(final Context context)
	{
		// Defaults to 1 when no mode has been saved.
		return getInt(context, fileShowModeKey, 1);
	}

	public static void setFileShowMode(final Context context, int mode)
	{
		putInt(context, fileShowModeKey, mode);
	}

	public static int getOdLoginStatus(final Context context)
	{
		// Native int defaulting to 0 until setOdLoginStatus stores a value.
		return getInt(context, odLoginStatusKey, 0);
	}

	public static void setOdLoginStatus(final Context context, int flag)
	{
		putInt(context, odLoginStatusKey, flag);
	}
}
