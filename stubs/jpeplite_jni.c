/*
 * STAND-IN for the native library jpeplite, which can't be had here. One function per native
 * method of com.bellario.jpeplite.jni.JpepLite, written from its Java callers (JpepLiteProvider):
 * the parameters are named after what the callers pass, which is not always what the Java
 * parameter names say (the user comes before the data element; reprotect passes the user, the new
 * and then the old data element). The policy and the transforms live in pep_core.c. Not the real
 * library, no real security.
 */
#include "pep_jni.h"

#define NOT_FOUND (-8)        /* PepResultCode.NOT_FOUND */
#define NOT_AVAILABLE (-26)   /* PepResultCode.NOT_AVAILABLE */
#define NOT_INITIALIZED (-46) /* PepResultCode.NOT_INITIALIZED */

/* six-slot result array of the policy calls (JpepLiteProvider.outputLengthIndex ...) */
enum { R_LEN, R_NULL, R_LOG, R_SEV, R_NOACC, R_ENC };
/* five-slot result array of the key and property calls (JpepLiteProvider.RES_...) */
enum { K_LOG, K_SEV, K_NOACC, K_ALIGN, K_TTYPE };

#define ACTION_PROTECT 1   /* PEP_ACTION */
#define ACTION_UNPROTECT 2
#define ACTION_REPROTECT 3
#define FUNCTION_TYPE_PRESERVING 2 /* PEP_FUNCTION */
#define SIGNATURE_DATE_TIME 3      /* CALLER_SIGNATURE */

static int ok_code(int action) { return action == ACTION_UNPROTECT ? PEP_LOG_UNPROTECT_OK : PEP_LOG_PROTECT_OK; }

/* kind of data from what the callers send: data type (PepDataType), charset (CHAR_SET), signature;
 * raw bytes (BYTE) on a token element take the element's kind instead (kind_for) */
static int kind_of(int dataType, int charset, int signature)
{
    if (signature == SIGNATURE_DATE_TIME || dataType == 1) /* Date values, String on date tokens */
        return PEP_KIND_DATE;
    if (dataType == 4) /* INTEGER: short, int, long */
        return PEP_KIND_INT;
    if (dataType == 5) /* OTHER: float, double as text */
        return PEP_KIND_DECIMAL;
    if (charset == 4)
        return PEP_KIND_UTF16LE;
    if (charset == 3 || charset == 5)
        return PEP_KIND_UTF16BE;
    return PEP_KIND_TEXT;
}

struct op {
    int action;
    const pep_element *e;    /* the element; the new one for reprotect */
    const pep_element *oldE; /* reprotect: the old one */
    int kind, function, dataType;
    buf iv, tweak, oldIv, oldTweak;
};

/* the kind of the data on element e: BYTE data (0) on a token element follows its token type */
static int kind_for(const op_t *op, const pep_element *e)
{
    return op->dataType == 0 ? pep_token_kind(e, op->kind) : op->kind;
}

static int run_item(op_t *op, buf in, buf ref, unsigned char *out, int cap, int *outLen)
{
    buf tw = join(op->tweak, ref);
    int r;
    *outLen = 0;
    if (op->function == FUNCTION_TYPE_PRESERVING &&
        (pep_is_encryption(op->e) || (op->oldE && pep_is_encryption(op->oldE))))
        r = PEP_LOG_UNSUPPORTED;
    else if (op->action == ACTION_PROTECT)
        r = pep_protect(op->e, kind_for(op, op->e), in.p, in.n, op->iv.p, op->iv.n, tw.p, tw.n, out, cap, outLen);
    else if (op->action == ACTION_UNPROTECT)
        r = pep_unprotect(op->e, kind_for(op, op->e), in.p, in.n, op->iv.p, op->iv.n, tw.p, tw.n, out, cap, outLen);
    else {
        buf otw = join(op->oldTweak, ref);
        int midLen = 0;
        unsigned char *mid = malloc(in.n + PEP_HEADER_SIZE + 1);
        r = pep_unprotect(op->oldE, kind_for(op, op->oldE), in.p, in.n, op->oldIv.p, op->oldIv.n, otw.p, otw.n, mid,
                          in.n + PEP_HEADER_SIZE, &midLen);
        if (r == PEP_LOG_UNPROTECT_OK)
            r = pep_protect(op->e, kind_for(op, op->e), mid, midLen, op->iv.p, op->iv.n, tw.p, tw.n, out, cap, outLen);
        free(mid);
        free(otw.p);
    }
    free(tw.p);
    return r;
}

/* rights of the call: protect needs the requested bit (INSERT by default), unprotect its bit
 * (SELECT by default), reprotect SELECT on the old element and UPDATE on the new one */
static int check_rights(op_t *op, const char *user, const char *de, const char *oldDe, int access, int *noAcc)
{
    if (op->action == ACTION_REPROTECT)
        return check_reprotect(user, de, oldDe, PEP_ACCESS_UPDATE, noAcc);
    if (access == 0)
        access = op->action == ACTION_UNPROTECT ? PEP_ACCESS_SELECT : PEP_ACCESS_INSERT;
    return pep_check(user, de, access, noAcc);
}

static void free_op(op_t *op)
{
    free(op->iv.p);
    free(op->tweak.p);
    free(op->oldIv.p);
    free(op->oldTweak.p);
}

/* the common head of single and bulk once the policy is open: elements, rights */
static int begin(JNIEnv *env, op_t *op, jstring jUser, jstring jDe, jstring jOldDe, int access, int *noAcc)
{
    char *user = str(env, jUser), *de = str(env, jDe), *oldDe = str(env, jOldDe);
    int log;
    op->e = pep_find_element(de);
    op->oldE = pep_find_element(oldDe);
    log = check_rights(op, user, de, oldDe, access, noAcc);
    free(user), free(de), free(oldDe);
    return log;
}

/* the six-slot result array of a policy call */
static void policy_result(JNIEnv *env, jintArray res, int len, int isNull, int log, int sev, int noAcc, int enc)
{
    set_int(env, res, R_LEN, len);
    set_int(env, res, R_NULL, isNull);
    set_int(env, res, R_LOG, log);
    set_int(env, res, R_SEV, sev);
    set_int(env, res, R_NOACC, noAcc);
    set_int(env, res, R_ENC, enc);
}

static jint single(JNIEnv *env, op_t *op, jstring jUser, jstring jDe, jstring jOldDe, int access,
                   jbyteArray jIn, jint inLen, jbyteArray jRef, jint refLen, jbyteArray jOut, jint outSize,
                   jintArray res)
{
    int noAcc = 0, len = 0, isNull = 1, log, sev = 1;
    if (!pep_is_open()) {
        free_op(op);
        return NOT_INITIALIZED;
    }
    log = begin(env, op, jUser, jDe, jOldDe, access, &noAcc);
    if (log == PEP_LOG_ACCESS_OK) {
        buf in = bytes(env, jIn, inLen), ref = bytes(env, jRef, refLen);
        noAcc = 0;
        log = ok_code(op->action);
        sev = 0;
        if (in.p) {
            log = run_into(env, op, in, ref, jOut, outSize, &len);
            isNull = sev = log != ok_code(op->action);
        }
        free(in.p);
        free(ref.p);
    }
    policy_result(env, res, len, isNull, log, sev, noAcc, pep_is_encryption(op->e));
    free_op(op);
    return 1;
}

static jint bulk(JNIEnv *env, op_t *op, jstring jUser, jstring jDe, jstring jOldDe, int access,
                 jobjectArray jData, jobjectArray jRefs, jobjectArray jOut, jintArray jLens, jintArray jCodes,
                 jintArray jNulls, jintArray res)
{
    int n = jData ? (*env)->GetArrayLength(env, jData) : 0;
    int nRefs = jRefs ? (*env)->GetArrayLength(env, jRefs) : 0;
    int nOut = jOut ? (*env)->GetArrayLength(env, jOut) : 0;
    int noAcc = 0, log, first = 0;
    if (!pep_is_open()) {
        free_op(op);
        return NOT_INITIALIZED;
    }
    log = begin(env, op, jUser, jDe, jOldDe, access, &noAcc);
    for (int i = 0; i < n; i++) {
        int code = log, isNull = 1, len = 0;
        if (log == PEP_LOG_ACCESS_OK) {
            jbyteArray jIn = (jbyteArray)(*env)->GetObjectArrayElement(env, jData, i);
            jbyteArray jRef = i < nRefs ? (jbyteArray)(*env)->GetObjectArrayElement(env, jRefs, i) : NULL;
            jbyteArray jO = i < nOut ? (jbyteArray)(*env)->GetObjectArrayElement(env, jOut, i) : NULL;
            buf in = bytes(env, jIn, -1), ref = bytes(env, jRef, -1);
            code = ok_code(op->action);
            if (in.p) {
                jint cap = 0;
                if (jLens && i < (*env)->GetArrayLength(env, jLens))
                    (*env)->GetIntArrayRegion(env, jLens, i, 1, &cap);
                code = run_into(env, op, in, ref, jO, cap, &len);
                if (code == ok_code(op->action))
                    isNull = 0;
                else if (!first)
                    first = code;
            }
            free(in.p);
            free(ref.p);
            if (jIn)
                (*env)->DeleteLocalRef(env, jIn);
            if (jRef)
                (*env)->DeleteLocalRef(env, jRef);
            if (jO)
                (*env)->DeleteLocalRef(env, jO);
        }
        set_int(env, jCodes, i, code);
        set_int(env, jNulls, i, isNull);
        set_int(env, jLens, i, len);
    }
    /* a denial of the whole call is a policy error (severity 1); failed items only get their codes */
    policy_result(env, res, 0, 0, log != PEP_LOG_ACCESS_OK ? log : first ? first : ok_code(op->action),
                  log != PEP_LOG_ACCESS_OK, log != PEP_LOG_ACCESS_OK ? noAcc : 0, pep_is_encryption(op->e));
    free_op(op);
    return 1;
}

static op_t make_op(JNIEnv *env, int action, int dataType, int charset, int signature, int function,
                    jbyteArray iv, jint ivLen, jbyteArray tweak, jint tweakLen, jbyteArray oldIv, jint oldIvLen,
                    jbyteArray oldTweak, jint oldTweakLen)
{
    op_t op;
    memset(&op, 0, sizeof op);
    op.action = action;
    op.kind = kind_of(dataType, charset, signature);
    op.dataType = dataType;
    op.function = function;
    op.iv = bytes(env, iv, ivLen);
    op.tweak = bytes(env, tweak, tweakLen);
    op.oldIv = bytes(env, oldIv, oldIvLen);
    op.oldTweak = bytes(env, oldTweak, oldTweakLen);
    return op;
}

/* ---------------- library ---------------- */

JNIEXPORT jint JNICALL Java_com_bellario_jpeplite_jni_JpepLite_Initialize(
    JNIEnv *env, jobject self, jlongArray handle, jint communicationId, jint vendor, jstring product,
    jbyteArray config, jint configLength)
{
    jlong h = 1;
    if (handle && (*env)->GetArrayLength(env, handle) > 0)
        (*env)->SetLongArrayRegion(env, handle, 0, 1, &h);
    return 1;
}

JNIEXPORT jint JNICALL Java_com_bellario_jpeplite_jni_JpepLite_Open(JNIEnv *env, jobject self, jlong handle,
                                                                     jint communicationId)
{
    return pep_open() == 0 ? 1 : NOT_INITIALIZED;
}

JNIEXPORT jint JNICALL Java_com_bellario_jpeplite_jni_JpepLite_Terminate(JNIEnv *env, jobject self, jlong handle,
                                                                          jbyteArray text)
{
    put_text(env, text, "terminated");
    return 1;
}

JNIEXPORT jstring JNICALL Java_com_bellario_jpeplite_jni_JpepLite_GetVersion(JNIEnv *env, jobject self)
{
    if (!pep_is_open())
        pep_open();
    return (*env)->NewStringUTF(env, pep_version());
}

/* validateApplication(appName, osUser, product, config bytes, config length, vendor) */
JNIEXPORT jint JNICALL Java_com_bellario_jpeplite_jni_JpepLite_ValidateApplication(
    JNIEnv *env, jobject self, jlong handle, jstring jApp, jstring jOsUser, jstring product, jbyteArray config,
    jint configLength, jint vendor)
{
    char *app = str(env, jApp), *osUser = str(env, jOsUser);
    int r = !pep_is_open() ? NOT_AVAILABLE : pep_trusted(app, osUser) ? 1 : NOT_FOUND;
    free(app), free(osUser);
    return r;
}

/* the default data element of an application; len[0] is the buffer size in, the name length out */
JNIEXPORT jint JNICALL Java_com_bellario_jpeplite_jni_JpepLite_GetDefaultDataElement(JNIEnv *env, jobject self,
                                                                                      jstring jApp,
                                                                                      jbyteArray out,
                                                                                      jintArray len)
{
    char *app = str(env, jApp);
    const char *de = pep_default_element(app, 0);
    int n;
    free(app);
    if (!de || !out || !len)
        return NOT_FOUND;
    n = (int)strlen(de);
    if (n > (*env)->GetArrayLength(env, out))
        return NOT_FOUND;
    put_text(env, out, de);
    set_int(env, len, 0, n);
    return 1;
}

/* getDataElementProperties(user, element, props[9], name[56], tokenName[56], keyValue[96], padding,
 * iv, checksum) */
JNIEXPORT jint JNICALL Java_com_bellario_jpeplite_jni_JpepLite_GetDataElementProperties(
    JNIEnv *env, jobject self, jlong handle, jstring jUser, jstring jDe, jintArray props, jbyteArray name,
    jbyteArray tokenName, jbyteArray keyValue, jbyteArray padding, jbyteArray iv, jbyteArray checksum)
{
    const pep_element *e = lookup(env, jDe);
    if (!e)
        return NOT_FOUND;
    put_text(env, name, e->name);
    put_text(env, tokenName, e->tokenName);
    set_int(env, props, 0, 0);                                    /* key id format */
    set_int(env, props, 1, e->keyId);                             /* current key id */
    set_int(env, props, 2, pep_is_encryption(e) ? 32 : 0);        /* key length */
    set_int(env, props, 3, 0);                                    /* hash, not read */
    set_int(env, props, 4, 0);                                    /* format type */
    set_int(env, props, 5, 0);                                    /* alignment padding */
    set_int(env, props, 6, e->algorithm);                         /* algorithm id */
    set_int(env, props, 7, (int)strlen(e->name) > 56 ? 56 : (int)strlen(e->name));
    set_int(env, props, 8, (int)strlen(e->tokenName) > 56 ? 56 : (int)strlen(e->tokenName));
    return 1;
}

static void key_result(JNIEnv *env, jintArray res, int log, const pep_element *e)
{
    set_int(env, res, K_LOG, log);
    set_int(env, res, K_SEV, log != 0);
    set_int(env, res, K_NOACC, 0);
    set_int(env, res, K_ALIGN, 0);
    set_int(env, res, K_TTYPE, e ? e->tokenType : 0);
}

JNIEXPORT jint JNICALL Java_com_bellario_jpeplite_jni_JpepLite_GetCurrentKeyIdForDataElement(
    JNIEnv *env, jobject self, jlong handle, jstring jDe, jintArray keyId, jintArray res)
{
    const pep_element *e = lookup(env, jDe);
    if (!pep_is_open())
        return NOT_INITIALIZED;
    if (e)
        set_int(env, keyId, 0, e->keyId);
    key_result(env, res, e ? 0 : PEP_LOG_ELEMENT_NOT_FOUND, e);
    return 1;
}

JNIEXPORT jint JNICALL Java_com_bellario_jpeplite_jni_JpepLite_ExtractKeyIdFromData(
    JNIEnv *env, jobject self, jlong handle, jbyteArray data, jint length, jstring jDe, jintArray keyId,
    jintArray res)
{
    const pep_element *e = lookup(env, jDe);
    buf b = bytes(env, data, length);
    int id = 0, log = !e ? PEP_LOG_ELEMENT_NOT_FOUND : pep_key_id_of_data(b.p, b.n, &id);
    free(b.p);
    if (!pep_is_open())
        return NOT_INITIALIZED;
    if (log == 0)
        set_int(env, keyId, 0, id);
    key_result(env, res, log, e);
    return 1;
}

/* getTokenProperties(tokenName, props[20], codebookName[256], tokenElementName[256], macProtect,
 * macSecretCode, macLen, res[5]); found by the element's token name */
JNIEXPORT jint JNICALL Java_com_bellario_jpeplite_jni_JpepLite_GetTokenProperties(
    JNIEnv *env, jobject self, jlong handle, jstring jName, jintArray props, jbyteArray codebookName,
    jbyteArray tokenElementName, jbyteArray macProtect, jbyteArray macSecretCode, jbyteArray macLen,
    jintArray res)
{
    char *name = str(env, jName);
    const pep_element *e = pep_find_token(name);
    free(name);
    if (!e)
        return NOT_FOUND;
    set_int(env, props, 7, 1);            /* token element type */
    set_int(env, props, 8, e->tokenType); /* TOKEN_TYPE code */
    set_int(env, props, 10, 1);           /* min input length */
    set_int(env, props, 11, 4096);        /* max input length */
    set_int(env, props, 18, e->tokenType == 17 ? 8 : 0);
    put_text(env, codebookName, e->tokenName);
    put_text(env, tokenElementName, e->tokenName);
    set_byte(env, macProtect, 1); /* length preserving */
    key_result(env, res, 0, e);
    return 1;
}

/* getFpeProperties(name, props[12], mode, plainAlphabet, plainEncoding, cipherAlphabet, cipherEncoding,
 * splNumHandling, allowSeparator, allowRightPass, lengthPreserving, tweakType, keyIdSelector, res[5]) */
JNIEXPORT jint JNICALL Java_com_bellario_jpeplite_jni_JpepLite_GetFpeProperties(
    JNIEnv *env, jobject self, jlong handle, jstring jName, jintArray props, jbyteArray mode,
    jbyteArray plainAlphabet, jbyteArray plainEncoding, jbyteArray cipherAlphabet, jbyteArray cipherEncoding,
    jbyteArray splNumHandling, jbyteArray allowSeparator, jbyteArray allowRightPass,
    jbyteArray lengthPreserving, jbyteArray tweakType, jbyteArray keyIdSelector, jintArray res)
{
    const pep_element *e = lookup(env, jName);
    const char *alphabet;
    if (!e || e->algorithm != PEP_ALG_FPE)
        return NOT_FOUND;
    alphabet = e->fpeType == 3 ? "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz" : "0123456789";
    set_int(env, props, 0, 1);
    set_int(env, props, 1, e->algorithm);
    set_int(env, props, 4, 4096);
    set_int(env, props, 5, 2);
    set_int(env, props, 6, e->fpeType);
    set_int(env, props, 10, (int)strlen(alphabet));
    set_int(env, props, 11, 256);
    put_text(env, mode, "FF1");
    put_text(env, plainAlphabet, alphabet);
    put_text(env, plainEncoding, e->encoding);
    put_text(env, cipherAlphabet, alphabet);
    put_text(env, cipherEncoding, e->encoding);
    set_byte(env, lengthPreserving, 1);
    put_text(env, tweakType, "EXTERNAL");
    put_text(env, keyIdSelector, "CURRENT");
    key_result(env, res, 0, e);
    return 1;
}

/* checkAccess(user, element, userIP, userIPLength, access, filePath, sessionID, requestID,
 * forceAudit, res[6]): log code 10 or 3 */
JNIEXPORT jint JNICALL Java_com_bellario_jpeplite_jni_JpepLite_CheckAccess(
    JNIEnv *env, jobject self, jlong handle, jstring jUser, jstring jDe, jbyteArray userIP, jint userIPLength,
    jint access, jstring filePath, jint sessionID, jint requestID, jint forceAudit, jintArray res)
{
    char *user = str(env, jUser), *de = str(env, jDe);
    int noAcc = 0, log;
    if (!pep_is_open()) {
        free(user), free(de);
        return NOT_INITIALIZED;
    }
    log = pep_check(user, de, access, &noAcc) == PEP_LOG_ACCESS_OK ? PEP_LOG_ACCESS_OK : PEP_LOG_PERMISSION_DENIED;
    policy_result(env, res, 0, 1, log, 0, log == PEP_LOG_ACCESS_OK ? 0 : noAcc, 0);
    free(user), free(de);
    return 1;
}

/* ---------------- protect / unprotect ---------------- */

/* (user, element, userIP, userIPLength, data, dataLength, externalIV, ivLength, externalTweak,
 * tweakLength, referenceID, referenceIDLength, action, requestedAccess, callType, sessionID,
 * requestID, dataType, function, charset, out, outSize, res[6]) */
JNIEXPORT jint JNICALL Java_com_bellario_jpeplite_jni_JpepLite_PerformPolicySingleAction(
    JNIEnv *env, jobject self, jlong handle, jstring user, jstring de, jbyteArray userIP, jint userIPLength,
    jbyteArray data, jint dataLength, jbyteArray iv, jint ivLength, jbyteArray tweak, jint tweakLength,
    jbyteArray ref, jint refLength, jint action, jint access, jint callType, jint sessionID, jint requestID,
    jint dataType, jint function, jint charset, jbyteArray out, jint outSize, jintArray res)
{
    op_t op = make_op(env, action, dataType, charset, -1, function, iv, ivLength, tweak, tweakLength, NULL, 0,
                      NULL, 0);
    return single(env, &op, user, de, NULL, access, data, dataLength, ref, refLength, out, outSize, res);
}

/* as PerformPolicySingleAction, with the caller signature before out */
JNIEXPORT jint JNICALL Java_com_bellario_jpeplite_jni_JpepLite_PerformPolicySingleActionWithProbe(
    JNIEnv *env, jobject self, jlong handle, jstring user, jstring de, jbyteArray userIP, jint userIPLength,
    jbyteArray data, jint dataLength, jbyteArray iv, jint ivLength, jbyteArray tweak, jint tweakLength,
    jbyteArray ref, jint refLength, jint action, jint access, jint callType, jint sessionID, jint requestID,
    jint dataType, jint function, jint charset, jint signature, jbyteArray out, jint outSize, jintArray res)
{
    op_t op = make_op(env, action, dataType, charset, signature, function, iv, ivLength, tweak, tweakLength,
                      NULL, 0, NULL, 0);
    return single(env, &op, user, de, NULL, access, data, dataLength, ref, refLength, out, outSize, res);
}

/* (user, element, userIP, userIPLength, data[][], externalIV, ivLength, externalTweak, tweakLength,
 * referenceIDs[][], referenceIDLengths[], action, requestedAccess, callType, sessionID, requestID,
 * dataType, function, charset, out[][], outLengths[] (capacity in, length out), codes[], nullFlags[],
 * res[6]) */
JNIEXPORT jint JNICALL Java_com_bellario_jpeplite_jni_JpepLite_PerformPolicyBulkAction(
    JNIEnv *env, jobject self, jlong handle, jstring user, jstring de, jbyteArray userIP, jint userIPLength,
    jobjectArray data, jbyteArray iv, jint ivLength, jbyteArray tweak, jint tweakLength, jobjectArray refs,
    jintArray refLengths, jint action, jint access, jint callType, jint sessionID, jint requestID, jint dataType,
    jint function, jint charset, jobjectArray out, jintArray outLengths, jintArray codes, jintArray nullFlags,
    jintArray res)
{
    op_t op = make_op(env, action, dataType, charset, -1, function, iv, ivLength, tweak, tweakLength, NULL, 0,
                      NULL, 0);
    return bulk(env, &op, user, de, NULL, access, data, refs, out, outLengths, codes, nullFlags, res);
}

JNIEXPORT jint JNICALL Java_com_bellario_jpeplite_jni_JpepLite_PerformPolicyBulkActionWithProbe(
    JNIEnv *env, jobject self, jlong handle, jstring user, jstring de, jbyteArray userIP, jint userIPLength,
    jobjectArray data, jbyteArray iv, jint ivLength, jbyteArray tweak, jint tweakLength, jobjectArray refs,
    jintArray refLengths, jint action, jint access, jint callType, jint sessionID, jint requestID, jint dataType,
    jint function, jint charset, jint signature, jobjectArray out, jintArray outLengths, jintArray codes,
    jintArray nullFlags, jintArray res)
{
    op_t op = make_op(env, action, dataType, charset, signature, function, iv, ivLength, tweak, tweakLength,
                      NULL, 0, NULL, 0);
    return bulk(env, &op, user, de, NULL, access, data, refs, out, outLengths, codes, nullFlags, res);
}

/* ---------------- reprotect ---------------- */

/* (user, newElement, oldElement, userIP, userIPLength, data, dataLength, newIV, newIVLength, oldIV,
 * oldIVLength, newTweak, newTweakLength, oldTweak, oldTweakLength, referenceID, referenceIDLength,
 * callType, sessionID, requestID, dataType, function, charset, out, outSize, res[6]) */
JNIEXPORT jint JNICALL Java_com_bellario_jpeplite_jni_JpepLite_Reprotect(
    JNIEnv *env, jobject self, jlong handle, jstring user, jstring newDe, jstring oldDe, jbyteArray userIP,
    jint userIPLength, jbyteArray data, jint dataLength, jbyteArray newIv, jint newIvLength, jbyteArray oldIv,
    jint oldIvLength, jbyteArray newTweak, jint newTweakLength, jbyteArray oldTweak, jint oldTweakLength,
    jbyteArray ref, jint refLength, jint callType, jint sessionID, jint requestID, jint dataType, jint function,
    jint charset, jbyteArray out, jint outSize, jintArray res)
{
    op_t op = make_op(env, ACTION_REPROTECT, dataType, charset, -1, function, newIv, newIvLength, newTweak,
                      newTweakLength, oldIv, oldIvLength, oldTweak, oldTweakLength);
    return single(env, &op, user, newDe, oldDe, 0, data, dataLength, ref, refLength, out, outSize, res);
}

JNIEXPORT jint JNICALL Java_com_bellario_jpeplite_jni_JpepLite_ReprotectWithProbe(
    JNIEnv *env, jobject self, jlong handle, jstring user, jstring newDe, jstring oldDe, jbyteArray userIP,
    jint userIPLength, jbyteArray data, jint dataLength, jbyteArray newIv, jint newIvLength, jbyteArray oldIv,
    jint oldIvLength, jbyteArray newTweak, jint newTweakLength, jbyteArray oldTweak, jint oldTweakLength,
    jbyteArray ref, jint refLength, jint callType, jint sessionID, jint requestID, jint dataType, jint function,
    jint charset, jint signature, jbyteArray out, jint outSize, jintArray res)
{
    op_t op = make_op(env, ACTION_REPROTECT, dataType, charset, signature, function, newIv, newIvLength,
                      newTweak, newTweakLength, oldIv, oldIvLength, oldTweak, oldTweakLength);
    return single(env, &op, user, newDe, oldDe, 0, data, dataLength, ref, refLength, out, outSize, res);
}

/* (user, newElement, oldElement, userIP, userIPLength, data[][], newIV, newIVLength, oldIV,
 * oldIVLength, newTweak, newTweakLength, oldTweak, oldTweakLength, referenceIDs[][],
 * referenceIDLengths[], callType, sessionID, requestID, dataType, function, charset, out[][],
 * outLengths[], codes[], nullFlags[], res[6]) */
JNIEXPORT jint JNICALL Java_com_bellario_jpeplite_jni_JpepLite_BulkReprotect(
    JNIEnv *env, jobject self, jlong handle, jstring user, jstring newDe, jstring oldDe, jbyteArray userIP,
    jint userIPLength, jobjectArray data, jbyteArray newIv, jint newIvLength, jbyteArray oldIv, jint oldIvLength,
    jbyteArray newTweak, jint newTweakLength, jbyteArray oldTweak, jint oldTweakLength, jobjectArray refs,
    jintArray refLengths, jint callType, jint sessionID, jint requestID, jint dataType, jint function,
    jint charset, jobjectArray out, jintArray outLengths, jintArray codes, jintArray nullFlags, jintArray res)
{
    op_t op = make_op(env, ACTION_REPROTECT, dataType, charset, -1, function, newIv, newIvLength, newTweak,
                      newTweakLength, oldIv, oldIvLength, oldTweak, oldTweakLength);
    return bulk(env, &op, user, newDe, oldDe, 0, data, refs, out, outLengths, codes, nullFlags, res);
}

JNIEXPORT jint JNICALL Java_com_bellario_jpeplite_jni_JpepLite_BulkReprotectWithProbe(
    JNIEnv *env, jobject self, jlong handle, jstring user, jstring newDe, jstring oldDe, jbyteArray userIP,
    jint userIPLength, jobjectArray data, jbyteArray newIv, jint newIvLength, jbyteArray oldIv, jint oldIvLength,
    jbyteArray newTweak, jint newTweakLength, jbyteArray oldTweak, jint oldTweakLength, jobjectArray refs,
    jintArray refLengths, jint callType, jint sessionID, jint requestID, jint dataType, jint function,
    jint charset, jint signature, jobjectArray out, jintArray outLengths, jintArray codes, jintArray nullFlags,
    jintArray res)
{
    op_t op = make_op(env, ACTION_REPROTECT, dataType, charset, signature, function, newIv, newIvLength,
                      newTweak, newTweakLength, oldIv, oldIvLength, oldTweak, oldTweakLength);
    return bulk(env, &op, user, newDe, oldDe, 0, data, refs, out, outLengths, codes, nullFlags, res);
}
