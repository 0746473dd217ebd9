/*
 * Part of the STAND-IN for the native libraries jpeplite and jpepprovider, which can't be had
 * here: the small JNI helpers both stand-ins (jpeplite_jni.c, jpepprovider_jni.c) use. Static, so
 * each library gets its own copy. Not the real libraries, no real security.
 */
#ifndef PEP_JNI_H
#define PEP_JNI_H

#include <jni.h>
#include <stdlib.h>
#include <string.h>

#include "pep_core.h"

typedef struct { unsigned char *p; int n; } buf;

/* a malloc'ed copy of a Java string, NULL for null */
static char *str(JNIEnv *env, jstring s)
{
    if (!s)
        return NULL;
    const char *c = (*env)->GetStringUTFChars(env, s, NULL);
    char *d = strdup(c ? c : "");
    (*env)->ReleaseStringUTFChars(env, s, c);
    return d;
}

/* the bytes of a Java array, at most len of them when len >= 0 */
static buf bytes(JNIEnv *env, jbyteArray a, int len)
{
    buf b = {NULL, 0};
    if (!a)
        return b;
    b.n = (*env)->GetArrayLength(env, a);
    if (len >= 0 && len < b.n)
        b.n = len;
    b.p = malloc(b.n + 1);
    (*env)->GetByteArrayRegion(env, a, 0, b.n, (jbyte *)b.p);
    return b;
}

/* the call's tweak (jpeplite: external tweak, jpepprovider: additional authentication data) and
 * the item's reference ID, mixed into one tweak */
static buf join(buf tweak, buf ref)
{
    buf b = {NULL, 0};
    if (!tweak.p && !ref.p)
        return b;
    b.p = malloc(tweak.n + ref.n + 2);
    if (tweak.n)
        memcpy(b.p, tweak.p, tweak.n);
    b.n = tweak.n;
    if (ref.p) {
        b.p[b.n++] = 0xFE;
        memcpy(b.p + b.n, ref.p, ref.n);
        b.n += ref.n;
    }
    return b;
}

static void set_int(JNIEnv *env, jintArray a, int i, int v)
{
    jint x = v;
    if (a && i < (*env)->GetArrayLength(env, a))
        (*env)->SetIntArrayRegion(env, a, i, 1, &x);
}

/* the first byte of a Java array, when it has one */
static void set_byte(JNIEnv *env, jbyteArray a, int v)
{
    jbyte x = (jbyte)v;
    if (a && (*env)->GetArrayLength(env, a) > 0)
        (*env)->SetByteArrayRegion(env, a, 0, 1, &x);
}

/* text into the start of a Java array, cut to its size */
static void put_text(JNIEnv *env, jbyteArray a, const char *s)
{
    int n, cap;
    if (!a || !s)
        return;
    cap = (*env)->GetArrayLength(env, a);
    n = (int)strlen(s);
    if (n > cap)
        n = cap;
    (*env)->SetByteArrayRegion(env, a, 0, n, (const jbyte *)s);
}

/* the policy's data element of that name, NULL for none */
static const pep_element *lookup(JNIEnv *env, jstring jName)
{
    char *name = str(env, jName);
    const pep_element *e = pep_find_element(name);
    free(name);
    return e;
}

/* one protect, unprotect or reprotect call of a stand-in, which defines it and its run_item */
typedef struct op op_t;
static int run_item(op_t *op, buf in, buf ref, unsigned char *out, int cap, int *outLen);

/* runs one item into jOut, at most limit bytes and no more than jOut holds: the item's log code,
 * and in *len the length written (run_item leaves it 0 when the item fails) */
static int run_into(JNIEnv *env, op_t *op, buf in, buf ref, jbyteArray jOut, int limit, int *len)
{
    int cap = jOut ? (*env)->GetArrayLength(env, jOut) : 0, code;
    unsigned char *out;
    if (limit < cap)
        cap = limit;
    if (cap < 0)
        cap = 0;
    out = malloc(cap + 1);
    code = run_item(op, in, ref, out, cap, len);
    if (jOut)
        (*env)->SetByteArrayRegion(env, jOut, 0, *len, (const jbyte *)out);
    free(out);
    return code;
}

/* rights of a reprotect: SELECT on the old element, then newAccess on the new one.
 * PEP_LOG_ACCESS_OK or the first denial's log code. */
static int check_reprotect(const char *user, const char *de, const char *oldDe, int newAccess, int *noAcc)
{
    int r = pep_check(user, oldDe, PEP_ACCESS_SELECT, noAcc);
    return r == PEP_LOG_ACCESS_OK ? pep_check(user, de, newAccess, noAcc) : r;
}

#endif
