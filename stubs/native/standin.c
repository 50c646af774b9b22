/*
 * Stand-in for the player's native libraries (ffmpeg decoder, player_jni, media_info_getter,
 * subtitle_extractor), which the tree does not hold. It decodes nothing: a readable file opens,
 * its duration and video size follow from its size, play feeds silent PCM to the Java audio path
 * on a thread of its own so the position advances, and the end reports completion.
 * Built into libffmpeg.so, which every loading path loads first; the other names are empty
 * libraries (JNI looks a native up in every library its class loader has loaded).
 */
#include <jni.h>
#include <pthread.h>
#include <stdarg.h>
#include <stdio.h>
#include <sys/stat.h>
#include <time.h>

#define RATE 44100
#define CHANNELS 2
#define CHUNK_MS 20
#define CHUNK_BYTES (RATE * CHUNK_MS / 1000 * CHANNELS * 2)

typedef struct {
	int duration; /* ms */
	int width, height;
	long long size;
} media_t;

/* The plain rule: one second plus 1 ms per 128 bytes; a 16:9 size from 320x180 to 1280x720. */
static int probe(JNIEnv *env, jstring path, media_t *m)
{
	const char *p = path ? (*env)->GetStringUTFChars(env, path, NULL) : NULL;
	struct stat st;
	FILE *f = p ? fopen(p, "rb") : NULL;
	int ok = f && fstat(fileno(f), &st) == 0 && S_ISREG(st.st_mode);
	if (f)
		fclose(f);
	if (p)
		(*env)->ReleaseStringUTFChars(env, path, p);
	if (ok) {
		long long ms = 1000 + st.st_size / 128;
		m->size = st.st_size;
		m->duration = ms > 0x7fffffff ? 0x7fffffff : (int) ms;
		m->width = 16 * (20 + (int) (st.st_size % 61));
		m->height = m->width * 9 / 16;
	}
	return ok;
}

/* Calls a static void method; a Java exception is left pending for the caller to see. */
static void call_void(JNIEnv *env, jclass cls, const char *name, const char *sig, ...)
{
	va_list args;
	jmethodID id = (*env)->GetStaticMethodID(env, cls, name, sig);
	if (!id)
		return;
	va_start(args, sig);
	(*env)->CallStaticVoidMethodV(env, cls, id, args);
	va_end(args);
}

/* ---------- GLPlayer (one player at a time, as GLPlayer.instance) ---------- */

static struct {
	JavaVM *vm;
	jclass cls;
	pthread_mutex_t lock;
	pthread_cond_t cond;
	pthread_t thread;
	int thread_on, quit, opened, playing, position;
	media_t media;
} P = { .lock = PTHREAD_MUTEX_INITIALIZER, .cond = PTHREAD_COND_INITIALIZER };

static void *play_loop(void *unused)
{
	JNIEnv *env;
	jbyteArray pcm;
	jmethodID audio, completion;
	struct timespec chunk = { 0, CHUNK_MS * 1000000L };

	if ((*P.vm)->AttachCurrentThreadAsDaemon(P.vm, (void **) &env, NULL) != JNI_OK)
		return NULL;
	pcm = (*env)->NewByteArray(env, CHUNK_BYTES); /* zeroed: silence */
	audio = (*env)->GetStaticMethodID(env, P.cls, "callbackAudio", "([BII)V");
	completion = (*env)->GetStaticMethodID(env, P.cls, "callbackCompletion", "()V");

	pthread_mutex_lock(&P.lock);
	while (!P.quit && pcm && audio && completion) {
		int pos = P.position;
		if (!P.playing) {
			pthread_cond_wait(&P.cond, &P.lock);
			continue;
		}
		if (pos >= P.media.duration) {
			P.playing = 0;
			pthread_mutex_unlock(&P.lock);
			(*env)->CallStaticVoidMethod(env, P.cls, completion);
		} else {
			P.position = pos + CHUNK_MS < P.media.duration ? pos + CHUNK_MS : P.media.duration;
			pthread_mutex_unlock(&P.lock);
			(*env)->CallStaticVoidMethod(env, P.cls, audio, pcm, CHUNK_BYTES, pos);
			nanosleep(&chunk, NULL);
		}
		if ((*env)->ExceptionCheck(env)) {
			(*env)->ExceptionDescribe(env);
			(*env)->ExceptionClear(env);
		}
		pthread_mutex_lock(&P.lock);
	}
	pthread_mutex_unlock(&P.lock);
	(*P.vm)->DetachCurrentThread(P.vm);
	return NULL;
}

static void stop_thread(void)
{
	pthread_mutex_lock(&P.lock);
	P.playing = 0;
	if (!P.thread_on) {
		pthread_mutex_unlock(&P.lock);
		return;
	}
	P.quit = 1;
	pthread_cond_broadcast(&P.cond);
	pthread_mutex_unlock(&P.lock);
	pthread_join(P.thread, NULL);
	P.thread_on = 0;
	P.quit = 0;
}

#define GLP(ret, name) JNIEXPORT ret JNICALL Java_com_fenmevik_player_opengl_GLPlayer_##name

GLP(jint, nativeinitBasicPlayer)(JNIEnv *env, jobject thiz, jint useOutCodec)
{
	(*env)->GetJavaVM(env, &P.vm);
	if (P.cls)
		(*env)->DeleteGlobalRef(env, P.cls);
	P.cls = (*env)->NewGlobalRef(env, (*env)->GetObjectClass(env, thiz));
	return P.cls ? 0 : -1;
}

GLP(void, nativeremoveBasicPlayer)(JNIEnv *env, jobject thiz)
{
	stop_thread();
	if (P.cls)
		(*env)->DeleteGlobalRef(env, P.cls);
	P.cls = NULL;
}

GLP(jint, nativeopenMovie)(JNIEnv *env, jobject thiz, jstring path)
{
	stop_thread();
	P.opened = probe(env, path, &P.media);
	P.position = 0;
	call_void(env, P.cls, "callbackDataSetted", "(Z)V", (jboolean) !P.opened);
	return P.opened ? 0 : -1;
}

GLP(void, nativecloseMovie)(JNIEnv *env, jobject thiz)
{
	stop_thread();
	if (P.opened)
		call_void(env, P.cls, "callbackCloseAudio", "()V");
	P.opened = 0;
}

GLP(jint, nativeprepareMovie)(JNIEnv *env, jobject thiz)
{
	jmethodID setup;
	if (!P.opened) {
		call_void(env, P.cls, "callbackPrepared", "(IZ)V", 0, JNI_TRUE);
		return -1;
	}
	setup = (*env)->GetStaticMethodID(env, P.cls, "callbackSetupAudio", "(III)I");
	if (!setup)
		return -1;
	(*env)->CallStaticIntMethod(env, P.cls, setup, RATE, CHANNELS, 2); /* 2: PCM 16-bit */
	if ((*env)->ExceptionCheck(env))
		return -1;
	call_void(env, P.cls, "callbackPrepared", "(IZ)V", P.media.duration, JNI_FALSE);
	return 0;
}

GLP(jint, nativestopMovie)(JNIEnv *env, jobject thiz)
{
	stop_thread();
	return 0;
}

GLP(void, nativeplay)(JNIEnv *env, jobject thiz)
{
	pthread_mutex_lock(&P.lock);
	if (P.opened && P.cls) {
		P.playing = 1;
		if (!P.thread_on)
			P.thread_on = pthread_create(&P.thread, NULL, play_loop, NULL) == 0;
		pthread_cond_broadcast(&P.cond);
	}
	pthread_mutex_unlock(&P.lock);
}

GLP(void, nativepause)(JNIEnv *env, jobject thiz)
{
	pthread_mutex_lock(&P.lock);
	P.playing = 0;
	pthread_mutex_unlock(&P.lock);
}

GLP(jboolean, nativeisPlaying)(JNIEnv *env, jobject thiz)
{
	return P.playing ? JNI_TRUE : JNI_FALSE;
}

GLP(jint, nativegetDuration)(JNIEnv *env, jobject thiz) { return P.opened ? P.media.duration : 0; }
GLP(jint, nativegetVideoWidth)(JNIEnv *env, jobject thiz) { return P.opened ? P.media.width : 0; }
GLP(jint, nativegetVideoHeight)(JNIEnv *env, jobject thiz) { return P.opened ? P.media.height : 0; }

GLP(void, nativeseekTo)(JNIEnv *env, jobject thiz, jint ms, jboolean nowPlaying)
{
	pthread_mutex_lock(&P.lock);
	P.position = ms < 0 ? 0 : ms > P.media.duration ? P.media.duration : ms;
	pthread_mutex_unlock(&P.lock);
	call_void(env, P.cls, "callbackSeekComplete", "()V");
}

GLP(void, nativechangeOrientation)(JNIEnv *env, jobject thiz, jint orientation) {}
GLP(void, nativesetDebugMode)(JNIEnv *env, jobject thiz, jboolean debug) {}
GLP(jint, nativechangeAudioStream)(JNIEnv *env, jobject thiz, jint index, jint ms) { return 0; }
GLP(void, nativeackAudio)(JNIEnv *env, jobject thiz) {}

/* The decoder runs while a file is open; the callers seek only then. */
GLP(jboolean, nativeisDecoding)(JNIEnv *env, jobject thiz)
{
	return P.opened ? JNI_TRUE : JNI_FALSE;
}

/* ---------- GLView: no frames, so nothing waits and nothing is drawn ---------- */

#define GLV(ret, name) JNIEXPORT ret JNICALL Java_com_fenmevik_player_opengl_GLView_##name

GLV(jboolean, nativeCheckSeekFlag)(JNIEnv *env, jclass cls) { return JNI_FALSE; }
GLV(void, nativeCreated)(JNIEnv *env, jclass cls, jint w, jint h) {}
GLV(void, nativeChanged)(JNIEnv *env, jclass cls, jint w, jint h) {}
GLV(jint, nativeUpdateView)(JNIEnv *env, jclass cls) { return 0; }
GLV(void, nativeReleaseView)(JNIEnv *env, jclass cls) {}
GLV(jint, nativeGetRepeatInteval)(JNIEnv *env, jclass cls) { return 0; }
GLV(jint, nativeGetBufferSize)(JNIEnv *env, jclass cls) { return 0; }
GLV(jint, nativeGetVideoClock)(JNIEnv *env, jclass cls) { return 0; }
GLV(jint, nativeRemoveFirstFrame)(JNIEnv *env, jclass cls) { return 0; }

/* ---------- SubtitleExtractor: opens and prepares, finds no embedded subtitles ---------- */

static struct {
	jclass cls;
	int opened;
	media_t media;
} S;

#define SUB(ret, name) JNIEXPORT ret JNICALL Java_com_fenmevik_parser_subtitle_ffmpeg_SubtitleExtractor_##name

SUB(jint, nativeinitExtractor)(JNIEnv *env, jobject thiz)
{
	if (S.cls)
		(*env)->DeleteGlobalRef(env, S.cls);
	S.cls = (*env)->NewGlobalRef(env, (*env)->GetObjectClass(env, thiz));
	return S.cls ? 0 : -1;
}

SUB(jint, nativeopenMovie)(JNIEnv *env, jobject thiz, jstring path)
{
	S.opened = probe(env, path, &S.media);
	call_void(env, S.cls, "callbackDataSetted", "(Z)V", (jboolean) !S.opened);
	return S.opened ? 0 : -1;
}

SUB(jint, nativeprepareMovie)(JNIEnv *env, jobject thiz)
{
	call_void(env, S.cls, "callbackPrepared", "(IZ)V", 0, (jboolean) !S.opened);
	return S.opened ? 0 : -1;
}

SUB(void, nativeseekTo)(JNIEnv *env, jobject thiz, jint ms)
{
	call_void(env, S.cls, "callbackSeekComplete", "()V");
}

SUB(void, nativecloseMovie)(JNIEnv *env, jobject thiz) { S.opened = 0; }
SUB(jboolean, nativeisExtracting)(JNIEnv *env, jobject thiz) { return JNI_FALSE; }
SUB(void, nativepause)(JNIEnv *env, jobject thiz) {}
SUB(jint, nativestopMovie)(JNIEnv *env, jobject thiz) { return 0; }
SUB(void, nativeplay)(JNIEnv *env, jobject thiz) {}
SUB(jboolean, nativeisDecoding)(JNIEnv *env, jobject thiz) { return JNI_FALSE; }
SUB(jint, nativegetDuration)(JNIEnv *env, jobject thiz) { return S.opened ? S.media.duration : 0; }

SUB(void, nativeremoveExtractor)(JNIEnv *env, jobject thiz)
{
	if (S.cls)
		(*env)->DeleteGlobalRef(env, S.cls);
	S.cls = NULL;
}

/* ---------- GPlayerActivity (media_info_getter) ---------- */

static jobjectArray strings(JNIEnv *env, int n, const char *s)
{
	jclass cls = (*env)->FindClass(env, "java/lang/String");
	jobjectArray a = cls ? (*env)->NewObjectArray(env, n, cls, NULL) : NULL;
	if (a && n)
		(*env)->SetObjectArrayElement(env, a, 0, (*env)->NewStringUTF(env, s));
	return a;
}

static jintArray ints(JNIEnv *env, int n, jint v)
{
	jintArray a = (*env)->NewIntArray(env, n);
	if (a && n)
		(*env)->SetIntArrayRegion(env, a, 0, 1, &v);
	return a;
}

/*
 * MediaInfo as its readers take it: mediaId = duration ms, title = video codec, channelCount =
 * video bit rate; per audio track (subtitleCount of them) codecNames, codecIndexes = sample rate,
 * codecTypes = channels, codecOwners = stream index, sampleRates = bit rate; per subtitle track
 * (subtitleIndex of them) languages and trackIndexes. Here: one silent PCM track, no subtitles.
 */
JNIEXPORT jobject JNICALL Java_com_fenmevik_activities_GPlayerActivity_nativegetMediaInfo(JNIEnv *env, jclass c, jstring path)
{
	media_t m;
	jclass cls;
	jmethodID ctor;
	if (!probe(env, path, &m))
		return NULL;
	cls = (*env)->FindClass(env, "com/fenmevik/filelist/dao/MediaInfo");
	if (!cls)
		return NULL;
	ctor = (*env)->GetMethodID(env, cls, "<init>",
			"(ILjava/lang/String;IIFI[Ljava/lang/String;[I[I[II[I[Ljava/lang/String;[II)V");
	if (!ctor)
		return NULL;
	return (*env)->NewObject(env, cls, ctor, m.duration, (*env)->NewStringUTF(env, "rawvideo"),
			m.width, m.height, (jdouble) 25.0f, (jint) (m.size * 8000 / m.duration),
			strings(env, 1, "pcm_s16le"), ints(env, 1, RATE), ints(env, 1, CHANNELS), ints(env, 1, 1),
			1, ints(env, 1, RATE * CHANNELS * 16), strings(env, 0, NULL), ints(env, 0, 0), 0);
}

JNIEXPORT void JNICALL Java_com_fenmevik_activities_GPlayerActivity_nativechangeAudioSync(JNIEnv *env, jclass c, jdouble seconds) {}

/*
 * ---------- GMainActivity's frame grabber (it loads no library itself: GSplashActivity's
 * libffmpeg serves it). openMovie gives 1 for a readable file, -1 otherwise; a frame is a plain
 * grey, put through Bitmap.eraseColor (no libjnigraphics on a host JVM). ----------
 */
JNIEXPORT jint JNICALL Java_com_fenmevik_activities_GMainActivity_openMovie(JNIEnv *env, jclass c, jstring path)
{
	media_t m;
	return probe(env, path, &m) ? 1 : -1;
}

JNIEXPORT void JNICALL Java_com_fenmevik_activities_GMainActivity_closeMovie(JNIEnv *env, jclass c) {}

static void fill(JNIEnv *env, jobject bitmap)
{
	jmethodID erase;
	if (!bitmap)
		return;
	erase = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, bitmap), "eraseColor", "(I)V");
	if (erase)
		(*env)->CallVoidMethod(env, bitmap, erase, (jint) 0xFF404040);
}

JNIEXPORT void JNICALL Java_com_fenmevik_activities_GMainActivity_renderFrame(JNIEnv *env, jclass c, jobject bitmap, jint w, jint h)
{
	fill(env, bitmap);
}

JNIEXPORT void JNICALL Java_com_fenmevik_activities_GMainActivity_renderSpecificFrame(JNIEnv *env, jclass c, jobject bitmap, jint w, jint h, jlong ms)
{
	fill(env, bitmap);
}
