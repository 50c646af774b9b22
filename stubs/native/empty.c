/* The other library names the Java code loads (player_jni, sonic_jni, media_info_getter,
 * subtitle_extractor): empty, since standin.c in libffmpeg.so holds every native. */
typedef int empty_library;
