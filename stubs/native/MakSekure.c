/*
 * Stand-in for the native libMakSekure: AdsService() answers the config URL from the setting
 * MAKSEKURE_CONFIG_URL (an address on this machine), or "" when it is not set.
 */
#include <jni.h>
#include <stdlib.h>

JNIEXPORT jstring JNICALL Java_com_jalrolio_spincoinlink_LoadMakSekure_AdsService(JNIEnv *env, jobject self)
{
    const char *url = getenv("MAKSEKURE_CONFIG_URL");
    return (*env)->NewStringUTF(env, url ? url : "");
}
