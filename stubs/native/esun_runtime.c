/*
 * Stand-in for the app's native library esun_runtime (libesun_runtime.so), which is not in the
 * tree. Only the member the app calls: EsunNative.chmod(file, permission), the plain chmod(2).
 * Built for the host by the pom (gcc), loaded by System.loadLibrary("esun_runtime") in tests.
 */
#include <jni.h>
#include <sys/stat.h>

JNIEXPORT jboolean JNICALL
Java_com_renrorio_util_libc_EsunNative_chmod(JNIEnv *env, jclass clazz, jstring file, jint permission)
{
    const char *path = (*env)->GetStringUTFChars(env, file, NULL);
    if (path == NULL) {
        return JNI_FALSE;
    }
    int result = chmod(path, (mode_t) permission);
    (*env)->ReleaseStringUTFChars(env, file, path);
    return result == 0 ? JNI_TRUE : JNI_FALSE;
}
