/*
 * Stand-in for the VGuard SDK's native engine "libedex" (the virus engine behind
 * kr.co.zenvenix.vguard2.EdexJNI), which can't be had. It is not a virus engine: it finds
 * nothing, counts what it is given, and its NativeDecrypt never yields a valid licence.
 * It holds no keys: GetEncKey gives an empty key and NativeEncrypt an empty serial.
 *
 * Replies, in the forms the SDK's Java code reads:
 *   ScanObjectsEx / ScanObjectsThread: the detection lines "pkg,path,virusName" (none) followed
 *     by the closing count line "<objects scanned>,<detections>".
 *   GetEngineStatus: "<objects processed>,<detections>" (the processed count second to last).
 *   SystemCheck: "<entries checked>,<detections>" (the count in field [1]).
 *   TotalCount / SDCardFilesCount: 0 (the stand-in has no objects of its own to count).
 *   GetBreakTime: 0 (no update-check interval of its own).
 *   NativeDecrypt: "ERROR" for an empty licence, otherwise "INVALID".
 *
 * Built for this machine by the build (gcc -shared -fPIC with the JDK's include dirs) into
 * target/native/libedex.so and loaded through java.library.path.
 */
#include <jni.h>
#include <stdio.h>

static volatile int processed = 0; /* objects counted by the last scan */
static volatile int detected = 0;  /* detections of the last scan: always none */

/* number of non-empty entries in a comma-separated list */
static int count_entries(JNIEnv *env, jstring list)
{
	const char *s;
	int count = 0;
	int in_entry = 0;

	if (list == NULL)
		return 0;
	s = (*env)->GetStringUTFChars(env, list, NULL);
	if (s == NULL)
		return 0;
	for (const char *p = s; *p != '\0'; p++) {
		if (*p == ',') {
			in_entry = 0;
		} else if (!in_entry) {
			in_entry = 1;
			count++;
		}
	}
	(*env)->ReleaseStringUTFChars(env, list, s);
	return count;
}

static jstring counts_reply(JNIEnv *env, int objects, int found)
{
	char buf[64];

	snprintf(buf, sizeof buf, "%d,%d", objects, found);
	return (*env)->NewStringUTF(env, buf);
}

static jstring scan(JNIEnv *env, jstring path)
{
	processed = count_entries(env, path);
	detected = 0;
	return counts_reply(env, processed, detected);
}

JNIEXPORT jstring JNICALL
Java_kr_co_zenvenix_vguard2_EdexJNI_GetEngineStatus(JNIEnv *env, jobject self, jint binNum)
{
	/* binNum 1 stops the checkup; the stand-in's scans have already ended when they return */
	return counts_reply(env, processed, detected);
}

JNIEXPORT jint JNICALL
Java_kr_co_zenvenix_vguard2_EdexJNI_GetBreakTime(JNIEnv *env, jobject self)
{
	return 0;
}

JNIEXPORT jint JNICALL
Java_kr_co_zenvenix_vguard2_EdexJNI_TotalCount(JNIEnv *env, jobject self)
{
	return 0;
}

JNIEXPORT jint JNICALL
Java_kr_co_zenvenix_vguard2_EdexJNI_SDCardFilesCount(JNIEnv *env, jobject self)
{
	return 0;
}

JNIEXPORT jstring JNICALL
Java_kr_co_zenvenix_vguard2_EdexJNI_ScanObjectsEx(JNIEnv *env, jobject self, jint object_pos, jstring path)
{
	return scan(env, path);
}

JNIEXPORT jstring JNICALL
Java_kr_co_zenvenix_vguard2_EdexJNI_ScanObjectsThread(JNIEnv *env, jobject self, jint object_pos, jstring path)
{
	return scan(env, path);
}

JNIEXPORT jstring JNICALL
Java_kr_co_zenvenix_vguard2_EdexJNI_SystemCheck(JNIEnv *env, jobject self, jint object_pos, jstring path)
{
	return counts_reply(env, count_entries(env, path), 0);
}

JNIEXPORT jstring JNICALL
Java_kr_co_zenvenix_vguard2_EdexJNI_NativeEncrypt(JNIEnv *env, jobject self, jstring input)
{
	return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL
Java_kr_co_zenvenix_vguard2_EdexJNI_NativeDecrypt(JNIEnv *env, jobject self, jstring input, jstring key)
{
	if (input == NULL || (*env)->GetStringUTFLength(env, input) == 0)
		return (*env)->NewStringUTF(env, "ERROR");
	return (*env)->NewStringUTF(env, "INVALID");
}

JNIEXPORT jstring JNICALL
Java_kr_co_zenvenix_vguard2_EdexJNI_GetEncKey(JNIEnv *env, jobject self)
{
	return (*env)->NewStringUTF(env, "");
}
