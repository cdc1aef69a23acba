/*
 * Stand-in for libMineRex, the maker's native licence core behind com.minerex.LSCore, which
 * can't be had. It holds the one native method that the project calls, CheckLicense, and that
 * check always refuses: whatever licence text and MAC address it is given, it returns
 * LSCore.LS_LICENSE_FAILED.
 */
#include <jni.h>

#define LS_LICENSE_FAILED (-2)

JNIEXPORT jint JNICALL Java_com_minerex_LSCore_CheckLicense(JNIEnv *env, jobject self, jstring license,
		jstring macAddress)
{
	return LS_LICENSE_FAILED;
}
