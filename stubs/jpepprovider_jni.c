/*
 * STAND-IN for the native library jpepprovider, which can't be had here. One function per native
 * method of com.bellario.jni.JPepProvider, written from its Java callers in that class; the
 * policy and the transforms live in pep_core.c. Not the real library, no real security.
 *
 * Results: ePEP_RESULT codes. A policy call that ran returns 1 (P_SUCCESS) and tells its outcome
 * in the log code (ePEP_LOGRETURNCODE), the severity (ePEP_LOGSEVERITY: a policy denial is 1,
 * warning) and the no-access operation; -46 (P_NOT_INITIALIZED) before the policy is read.
 * Property and key calls for an unknown element return -8 (P_NOT_FOUND) with log code 2 and
 * severity 2 (error), as JPepProvider.performPolicyBulkActionsDate reads a not-found lookup.
 */
#include "pep_jni.h"

/* ePEP_RESULT */
#define P_SUCCESS 1
#define P_INVALID_PARAMETER (-1)
#define P_NOT_FOUND (-8)
#define P_BUFFER_TOO_SMALL (-16)
#define P_INTEGRITY_ERROR (-24)
#define P_NOT_INITIALIZED (-46)
/* ePEP_LOGSEVERITY */
#define SEV_WARNING 1
#define SEV_ERROR 2
/* ePEP_ACTION */
#define ACT_PROTECT 1
#define ACT_UNPROTECT 2
#define ACT_REPROTECT 3
#define ACT_CHECK 5
/* ePEP_DATATYPE, ePEP_CHARSET, ePEP_FUNCTION */
#define DT_DATE 3
#define DT_INTEGER 4
#define DT_OTHER 5
#define CS_UTF16 3
#define CS_UTF16LE 4
#define CS_UTF16BE 5
#define FN_TYPE_PRESERVING 2
/* log return code, severity, no-access operation and algorithm id: the four out slots that
 * every call with an ActionResult has (the mask settings stay 0) */
static void put_logs(JNIEnv *env, jintArray log, jintArray sev, jintArray noAcc, jintArray alg, int l, int s,
                     int n, const pep_element *e)
{
    set_int(env, log, 0, l);
    set_int(env, sev, 0, s);
    set_int(env, noAcc, 0, n);
    set_int(env, alg, 0, e ? e->algorithm : 0);
}

/* an element or token the lookup did not find: log code 2, severity 2 (error), P_NOT_FOUND */
static jint not_found(JNIEnv *env, jintArray log, jintArray sev, jintArray noAcc, jintArray alg)
{
    put_logs(env, log, sev, noAcc, alg, PEP_LOG_ELEMENT_NOT_FOUND, SEV_ERROR, 0, NULL);
    return P_NOT_FOUND;
}

/* text into a buffer whose size the caller gives in length[0], and the text's length back there */
static jint put_sized_text(JNIEnv *env, jbyteArray a, jintArray length, const char *s)
{
    int n = (int)strlen(s), cap = 0;
    (*env)->GetIntArrayRegion(env, length, 0, 1, &cap);
    if (cap > (*env)->GetArrayLength(env, a))
        cap = (*env)->GetArrayLength(env, a);
    if (n > cap)
        return P_BUFFER_TOO_SMALL;
    put_text(env, a, s);
    set_int(env, length, 0, n);
    return P_SUCCESS;
}

/* ---------------- policy actions ---------------- */

struct op {
    int action, access, function, dataType, charset;
    const pep_element *e;    /* the element; the new one for reprotect */
    const pep_element *oldE; /* reprotect: szOldDataElement */
    buf iv, aad;
};

static int ok_code(int action)
{
    return action == ACT_UNPROTECT ? PEP_LOG_UNPROTECT_OK : action == ACT_CHECK ? PEP_LOG_ACCESS_OK
                                                                                 : PEP_LOG_PROTECT_OK;
}

/* kind of data from what the typed overloads send: integers as 2, 4 or 8 raw bytes, float and
 * double as their toString text, dates as formatted text, FPE text as UTF-16 when not ASCII; on
 * integer, date and decimal tokens the token type's kind (pep_token_kind) */
static int kind_of(const op_t *op, const pep_element *e)
{
    if (op->dataType == DT_INTEGER)
        return PEP_KIND_INT;
    if (op->dataType == DT_DATE)
        return PEP_KIND_DATE;
    if (op->dataType == DT_OTHER)
        return PEP_KIND_DECIMAL;
    if (op->charset == CS_UTF16LE)
        return pep_token_kind(e, PEP_KIND_UTF16LE);
    if (op->charset == CS_UTF16 || op->charset == CS_UTF16BE)
        return pep_token_kind(e, PEP_KIND_UTF16BE);
    return pep_token_kind(e, PEP_KIND_TEXT);
}

/* protect, unprotect or reprotect one item; the log code of the item */
static int run_item(op_t *op, buf in, buf ref, unsigned char *out, int cap, int *outLen)
{
    buf tw = join(op->aad, ref);
    int r;
    *outLen = 0;
    if (op->function == FN_TYPE_PRESERVING &&
        (pep_is_encryption(op->e) || (op->action == ACT_REPROTECT && pep_is_encryption(op->oldE))))
        r = PEP_LOG_UNSUPPORTED;
    else if (op->action == ACT_PROTECT)
        r = pep_protect(op->e, kind_of(op, op->e), in.p, in.n, op->iv.p, op->iv.n, tw.p, tw.n, out, cap, outLen);
    else if (op->action == ACT_UNPROTECT)
        r = pep_unprotect(op->e, kind_of(op, op->e), in.p, in.n, op->iv.p, op->iv.n, tw.p, tw.n, out, cap,
                          outLen);
    else {
        int midLen = 0;
        unsigned char *mid = malloc(in.n + PEP_HEADER_SIZE + 1);
        r = pep_unprotect(op->oldE, kind_of(op, op->oldE), in.p, in.n, op->iv.p, op->iv.n, tw.p, tw.n, mid,
                          in.n + PEP_HEADER_SIZE, &midLen);
        if (r == PEP_LOG_UNPROTECT_OK)
            r = pep_protect(op->e, kind_of(op, op->e), mid, midLen, op->iv.p, op->iv.n, tw.p, tw.n, out, cap,
                            outLen);
        free(mid);
    }
    free(tw.p);
    return r;
}

/* rights of the call: protect needs the requested bit (INSERT by default), unprotect and check
 * theirs (SELECT by default), reprotect SELECT on the old element and the requested bit (UPDATE by
 * default) on the new one. PEP_LOG_ACCESS_OK or the denial's log code. */
static int check_rights(op_t *op, const char *user, const char *de, const char *oldDe, int *noAcc)
{
    int access = op->access;
    if (op->action == ACT_REPROTECT)
        return check_reprotect(user, de, oldDe, access ? access : PEP_ACCESS_UPDATE, noAcc);
    if (!access)
        access = op->action == ACT_PROTECT ? PEP_ACCESS_INSERT : PEP_ACCESS_SELECT;
    return pep_check(user, de, access, noAcc);
}

/* the common head of both calls: open, known action, elements, rights */
static int begin(JNIEnv *env, op_t *op, int access, int action, int function, int dataType, int charset,
                 jstring jUser, jstring jDe, jstring jOldDe, jbyteArray iv, jint ivLen, jbyteArray aad,
                 jint aadLen, int *noAcc)
{
    char *user = str(env, jUser), *de = str(env, jDe), *oldDe = str(env, jOldDe);
    int log;
    memset(op, 0, sizeof *op);
    op->action = action;
    op->access = access;
    op->function = function;
    op->dataType = dataType;
    op->charset = charset;
    op->e = pep_find_element(de);
    op->oldE = pep_find_element(oldDe);
    op->iv = bytes(env, iv, ivLen);
    op->aad = bytes(env, aad, aadLen);
    *noAcc = 0;
    if (action != ACT_PROTECT && action != ACT_UNPROTECT && action != ACT_REPROTECT && action != ACT_CHECK)
        log = 12; /* PEP_LOG_INVALID_PARAM */
    else
        log = check_rights(op, user, de, oldDe, noAcc);
    free(user), free(de), free(oldDe);
    return log;
}

static void end(op_t *op)
{
    free(op->iv.p);
    free(op->aad.p);
}

/* pui4Logs of the single call: return code, severity, no-access operation, algorithm id, masks */
static void single_logs(JNIEnv *env, jintArray logs, int log, int sev, int noAcc, const pep_element *e)
{
    set_int(env, logs, 0, log);
    set_int(env, logs, 1, sev);
    set_int(env, logs, 2, noAcc);
    set_int(env, logs, 3, e ? e->algorithm : 0);
}

JNIEXPORT jint JNICALL Java_com_bellario_jni_JPepProvider_PerformPolicySingleActions(
    JNIEnv *env, jobject self, jlong handle, jint access, jint action, jint function, jstring user, jstring de,
    jstring oldDe, jint securityCoordinateId, jint dataType, jint callType, jint sessionId, jint requestId,
    jint vendor, jstring productId, jint externallyManagedCache, jbyteArray rowId, jint rowIdLength, jint charset,
    jint forceAudit, jstring userIp, jstring protectedItem, jbyteArray preview, jint previewLength,
    jbyteArray userInfo, jint userInfoLength, jbyteArray iv, jint ivLength, jbyteArray aad, jint aadLength,
    jbyte nullIndicator, jbyteArray refId, jint refIdLength, jbyteArray value, jint length, jbyteArray dest,
    jint capacity, jintArray processedLength, jbyteArray nullOut, jbyteArray refOut, jintArray refOutLength,
    jintArray logs, jbyteArray maskCharacter, jbyteArray returnInfo)
{
    op_t op;
    int noAcc, log, sev = SEV_WARNING, len = 0, isNull = 1;
    set_int(env, processedLength, 0, 0);
    set_byte(env, nullOut, 1);
    if (!pep_is_open()) {
        put_text(env, returnInfo, "policy not loaded");
        return P_NOT_INITIALIZED;
    }
    log = begin(env, &op, access, action, function, dataType, charset, user, de, oldDe, iv, ivLength, aad,
                aadLength, &noAcc);
    if (log == PEP_LOG_ACCESS_OK) {
        buf ref = bytes(env, refId, refIdLength);
        noAcc = 0;
        sev = 0;
        log = ok_code(action);
        if (action != ACT_CHECK && !nullIndicator && value) {
            buf in = bytes(env, value, length);
            log = run_into(env, &op, in, ref, dest, capacity, &len);
            if (log == ok_code(action))
                isNull = 0;
            else
                sev = SEV_WARNING;
            free(in.p);
        }
        /* the output item carries the input's reference ID */
        if (ref.p && refOut) {
            int n = ref.n < (*env)->GetArrayLength(env, refOut) ? ref.n : (*env)->GetArrayLength(env, refOut);
            (*env)->SetByteArrayRegion(env, refOut, 0, n, (const jbyte *)ref.p);
            set_int(env, refOutLength, 0, n);
        }
        free(ref.p);
    }
    set_int(env, processedLength, 0, len);
    set_byte(env, nullOut, isNull);
    single_logs(env, logs, log, sev, noAcc, op.e);
    end(&op);
    return P_SUCCESS;
}

JNIEXPORT jint JNICALL Java_com_bellario_jni_JPepProvider_PerformPolicyBulkActions(
    JNIEnv *env, jobject self, jlong handle, jint access, jint action, jint function, jstring user, jstring de,
    jstring oldDe, jint securityCoordinateId, jint dataType, jint callType, jint sessionId, jint requestId,
    jint vendor, jstring productId, jint externallyManagedCache, jbyteArray rowId, jint rowIdLength, jint charset,
    jint forceAudit, jstring userIp, jstring protectedItem, jbyteArray preview, jint previewLength,
    jbyteArray userInfo, jint userInfoLength, jbyteArray iv, jint ivLength, jbyteArray aad, jint aadLength,
    jobjectArray src, jint count, jobjectArray dst, jintArray processed, jintArray logReturnCode,
    jintArray logSeverity, jintArray noAccessOperation, jintArray protectionAlgId, jintArray leftIsMasked,
    jintArray left, jintArray rightIsMasked, jintArray right, jbyteArray maskCharacter, jbyte batchMode,
    jbyteArray returnInfo)
{
    jclass cls;
    jfieldID fValue, fLength, fNull, fCapacity, fRef, fRefLength, fError;
    op_t op;
    int noAcc, log, first = 0, n = count;
    set_int(env, processed, 0, 0);
    if (!pep_is_open()) {
        put_text(env, returnInfo, "policy not loaded");
        return P_NOT_INITIALIZED;
    }
    if (!src || !dst)
        return P_INVALID_PARAMETER;
    if (n > (*env)->GetArrayLength(env, src))
        n = (*env)->GetArrayLength(env, src);
    if (n > (*env)->GetArrayLength(env, dst))
        n = (*env)->GetArrayLength(env, dst);
    cls = (*env)->FindClass(env, "com/bellario/jni/DataItem");
    if (!cls)
        return P_INVALID_PARAMETER;
    fValue = (*env)->GetFieldID(env, cls, "pvValue", "[B");
    fLength = (*env)->GetFieldID(env, cls, "ui4Length", "I");
    fNull = (*env)->GetFieldID(env, cls, "bNullIndicator", "B");
    fCapacity = (*env)->GetFieldID(env, cls, "ui4Capacity", "I");
    fRef = (*env)->GetFieldID(env, cls, "bReferenceId", "[B");
    fRefLength = (*env)->GetFieldID(env, cls, "ui4ReferenceIdLength", "I");
    fError = (*env)->GetFieldID(env, cls, "ui4ErrorCode", "I");
    log = begin(env, &op, access, action, function, dataType, charset, user, de, oldDe, iv, ivLength, aad,
                aadLength, &noAcc);
    for (int i = 0; i < n; i++) {
        jobject s = (*env)->GetObjectArrayElement(env, src, i);
        jobject d = (*env)->GetObjectArrayElement(env, dst, i);
        int code = log, isNull = 1, len = 0;
        if (!d) {
            if (s)
                (*env)->DeleteLocalRef(env, s);
            continue;
        }
        if (log == PEP_LOG_ACCESS_OK) {
            code = ok_code(action);
            if (s && action != ACT_CHECK && !(*env)->GetByteField(env, s, fNull)) {
                jbyteArray jIn = (jbyteArray)(*env)->GetObjectField(env, s, fValue);
                jbyteArray jRef = (jbyteArray)(*env)->GetObjectField(env, s, fRef);
                jbyteArray jOut = (jbyteArray)(*env)->GetObjectField(env, d, fValue);
                buf in = bytes(env, jIn, (*env)->GetIntField(env, s, fLength));
                buf ref = bytes(env, jRef, (*env)->GetIntField(env, s, fRefLength));
                if (!in.p) /* a non-null item without a value */
                    in.p = calloc(1, 1);
                code = run_into(env, &op, in, ref, jOut, (*env)->GetIntField(env, d, fCapacity), &len);
                if (code == ok_code(action))
                    isNull = 0;
                else if (!first)
                    first = code;
                free(in.p);
                free(ref.p);
                if (jIn)
                    (*env)->DeleteLocalRef(env, jIn);
                if (jRef)
                    (*env)->DeleteLocalRef(env, jRef);
                if (jOut)
                    (*env)->DeleteLocalRef(env, jOut);
            }
        }
        (*env)->SetIntField(env, d, fLength, len);
        (*env)->SetByteField(env, d, fNull, (jbyte)isNull);
        (*env)->SetIntField(env, d, fError, code);
        (*env)->DeleteLocalRef(env, d);
        if (s)
            (*env)->DeleteLocalRef(env, s);
    }
    set_int(env, processed, 0, n);
    /* a denial of the whole call is a policy warning with the user's no-access operation; failed
     * items make the call's log code the first failure's and the severity a warning */
    if (log != PEP_LOG_ACCESS_OK)
        put_logs(env, logReturnCode, logSeverity, noAccessOperation, protectionAlgId, log, SEV_WARNING, noAcc,
                 op.e);
    else
        put_logs(env, logReturnCode, logSeverity, noAccessOperation, protectionAlgId, first ? first : ok_code(action),
                 first ? SEV_WARNING : 0, 0, op.e);
    end(&op);
    return P_SUCCESS;
}

/* ---------------- library ---------------- */

JNIEXPORT jint JNICALL Java_com_bellario_jni_JPepProvider_Initialize(JNIEnv *env, jobject self, jlongArray handle,
                                                                      jbyteArray returnInfo)
{
    jlong h = 1;
    if (handle && (*env)->GetArrayLength(env, handle) > 0)
        (*env)->SetLongArrayRegion(env, handle, 0, 1, &h);
    return P_SUCCESS;
}

/* reads the policy named by $PEP_POLICY */
JNIEXPORT jint JNICALL Java_com_bellario_jni_JPepProvider_Open(JNIEnv *env, jobject self, jlong handle,
                                                                jint communicationId, jbyteArray returnInfo)
{
    if (pep_open() == 0)
        return P_SUCCESS;
    put_text(env, returnInfo, "policy not readable: set PEP_POLICY to a policy file");
    return P_NOT_INITIALIZED;
}

JNIEXPORT jint JNICALL Java_com_bellario_jni_JPepProvider_Close(JNIEnv *env, jobject self, jlong handle)
{
    return P_SUCCESS;
}

JNIEXPORT jint JNICALL Java_com_bellario_jni_JPepProvider_Terminate(JNIEnv *env, jobject self, jlong handle,
                                                                     jbyteArray returnInfo)
{
    put_text(env, returnInfo, "terminated");
    return P_SUCCESS;
}

/* re-reads the policy file */
JNIEXPORT jint JNICALL Java_com_bellario_jni_JPepProvider_Load(JNIEnv *env, jobject self, jlong handle,
                                                                jlong context, jint timeout)
{
    return pep_open() == 0 ? P_SUCCESS : P_NOT_INITIALIZED;
}

/* the policy file is only read, so there is nothing to save */
JNIEXPORT jint JNICALL Java_com_bellario_jni_JPepProvider_Save(JNIEnv *env, jobject self, jlong handle,
                                                                jlong context, jint timeout)
{
    return pep_is_open() ? P_SUCCESS : P_NOT_INITIALIZED;
}

/* version text; the length is the buffer size in and the text length out */
JNIEXPORT jint JNICALL Java_com_bellario_jni_JPepProvider_GetVersion(JNIEnv *env, jobject self,
                                                                      jbyteArray version, jintArray length)
{
    if (!pep_is_open())
        return P_NOT_INITIALIZED;
    if (!version || !length)
        return P_INVALID_PARAMETER;
    return put_sized_text(env, version, length, pep_version());
}

/* the default data element of the user the caller passes (the policy's "default user" lines);
 * the length is the buffer size in and the name length out */
JNIEXPORT jint JNICALL Java_com_bellario_jni_JPepProvider_GetDefaultDataelementName(
    JNIEnv *env, jobject self, jlong handle, jstring jUser, jbyteArray element, jintArray length,
    jbyteArray returnInfo)
{
    char *user = str(env, jUser);
    const char *de = pep_default_element(user, 1);
    free(user);
    if (!pep_is_open())
        return P_NOT_INITIALIZED;
    if (!element || !length)
        return P_INVALID_PARAMETER;
    if (!de) {
        put_text(env, returnInfo, "no default data element");
        return P_NOT_FOUND;
    }
    return put_sized_text(env, element, length, de);
}

/* validateApplication(userName, applicationName, product, serviceToken, vendor) as
 * PepProviderInterface names them: trusted when the policy has an app line for the application
 * and that (or any) OS user */
JNIEXPORT jint JNICALL Java_com_bellario_jni_JPepProvider_ValidateApplication(
    JNIEnv *env, jobject self, jlong handle, jstring jUser, jstring jApp, jstring product, jstring serviceToken,
    jint vendor, jbyteArray returnInfo)
{
    char *user = str(env, jUser), *app = str(env, jApp);
    int trusted = pep_trusted(app, user);
    free(user), free(app);
    if (!pep_is_open())
        return P_NOT_INITIALIZED;
    put_text(env, returnInfo, trusted ? "Application has been authorized." : "Application has not been authorized.");
    return trusted ? P_SUCCESS : P_NOT_FOUND;
}

/* ---------------- properties and keys ---------------- */

JNIEXPORT jint JNICALL Java_com_bellario_jni_JPepProvider_GetDataElementProperties(
    JNIEnv *env, jobject self, jlong handle, jint access, jint action, jint function, jstring user, jstring de,
    jstring oldDe, jint securityCoordinateId, jint dataType, jint callType, jint sessionId, jint requestId,
    jint vendor, jstring productId, jint externallyManagedCache, jbyteArray rowId, jint rowIdLength, jint charset,
    jint forceAudit, jstring userIp, jstring protectedItem, jintArray keyIdFormat, jintArray currentKeyId,
    jintArray keyLength, jintArray deHash, jbyteArray name, jintArray nameLength, jbyteArray tokenName,
    jintArray tokenNameLength, jbyteArray keyValue, jintArray formatType, jintArray alignmentPadding,
    jintArray algId, jbyteArray padding, jbyteArray ivSetting, jbyteArray checksum)
{
    const pep_element *e;
    if (!pep_is_open())
        return P_NOT_INITIALIZED;
    e = lookup(env, de);
    if (!e)
        return P_NOT_FOUND;
    set_int(env, currentKeyId, 0, e->keyId);
    put_text(env, name, e->name);
    set_int(env, nameLength, 0, (int)strlen(e->name) > 56 ? 56 : (int)strlen(e->name));
    put_text(env, tokenName, e->tokenName);
    set_int(env, tokenNameLength, 0, (int)strlen(e->tokenName) > 56 ? 56 : (int)strlen(e->tokenName));
    set_int(env, algId, 0, e->algorithm);
    return P_SUCCESS;
}

/* found by the token name that getDataElementProperties gives (or the element's own name) */
JNIEXPORT jint JNICALL Java_com_bellario_jni_JPepProvider_GetTokenProperties(
    JNIEnv *env, jobject self, jlong handle, jstring jName, jintArray noCodeBooks, jintArray left,
    jintArray right, jintArray codebookDataOffset, jintArray codebookSize, jintArray tokenizer,
    jintArray codebookIvOffset, jintArray tokenElementType, jbyteArray inputSet, jbyteArray outputSet,
    jintArray tokenType, jintArray baseFrom, jintArray minInputLength, jintArray maxInputLength,
    jbyteArray lengthPreserving, jbyteArray allowSeparator, jbyteArray iv, jintArray rounds, jintArray tokenValueId,
    jintArray tokenValuePos, jintArray tokenizeTime, jintArray distinguishableDate, jintArray dateInClear,
    jintArray integerSize, jintArray allowShortToken, jintArray logReturnCode, jintArray logSeverity,
    jintArray noAccessOperation, jintArray protectionAlgId, jintArray leftIsMasked, jintArray mLeft,
    jintArray rightIsMasked, jintArray mRight, jbyteArray maskCharacter, jbyteArray returnInfo)
{
    char *name;
    const pep_element *e;
    if (!pep_is_open())
        return P_NOT_INITIALIZED;
    name = str(env, jName);
    e = pep_find_token(name);
    free(name);
    if (!e)
        return not_found(env, logReturnCode, logSeverity, noAccessOperation, protectionAlgId);
    set_int(env, tokenType, 0, e->tokenType);
    set_byte(env, lengthPreserving, 1);
    put_logs(env, logReturnCode, logSeverity, noAccessOperation, protectionAlgId, 0, 0, 0, e);
    return P_SUCCESS;
}

/* found by the FPE element's name */
JNIEXPORT jint JNICALL Java_com_bellario_jni_JPepProvider_GetFpePropertiesFromSHM(
    JNIEnv *env, jobject self, jlong handle, jstring jName, jintArray deId, jintArray algorithmId,
    jintArray charsFromLeft, jintArray charsFromRight, jintArray maxInputLength, jintArray minInputLength,
    jintArray fpeType, jintArray valueId, jintArray valueIdPos, jintArray allowShortInput, jintArray radix,
    jintArray maxTweakLength, jbyteArray mode, jbyteArray plainAlphabet, jbyteArray plainEncoding,
    jbyteArray cipherAlphabet, jbyteArray cipherEncoding, jbyteArray splNumHandling, jbyteArray allowSeparators,
    jbyteArray rounds, jbyteArray lengthPreserve, jbyteArray tweakMode, jbyteArray keyMode,
    jintArray logReturnCode, jintArray logSeverity, jintArray noAccessOperation, jintArray protectionAlgId,
    jintArray leftIsMasked, jintArray left, jintArray rightIsMasked, jintArray right, jbyteArray maskCharacter,
    jbyteArray returnInfo)
{
    const pep_element *e;
    if (!pep_is_open())
        return P_NOT_INITIALIZED;
    e = lookup(env, jName);
    if (!e || e->algorithm != PEP_ALG_FPE)
        return not_found(env, logReturnCode, logSeverity, noAccessOperation, protectionAlgId);
    set_int(env, algorithmId, 0, e->algorithm);
    set_int(env, fpeType, 0, e->fpeType);
    put_text(env, plainEncoding, e->encoding);
    put_text(env, cipherEncoding, e->encoding);
    set_byte(env, lengthPreserve, 1);
    put_logs(env, logReturnCode, logSeverity, noAccessOperation, protectionAlgId, 0, 0, 0, e);
    return P_SUCCESS;
}

/* key id from the header of data protected with an encryption element */
JNIEXPORT jint JNICALL Java_com_bellario_jni_JPepProvider_ExtractKeyIdFromData(
    JNIEnv *env, jobject self, jlong handle, jstring jName, jbyteArray data, jint length, jintArray keyId,
    jintArray logReturnCode, jintArray logSeverity, jintArray noAccessOperation, jintArray protectionAlgId,
    jintArray leftIsMasked, jintArray left, jintArray rightIsMasked, jintArray right, jbyteArray maskCharacter,
    jbyteArray returnInfo)
{
    const pep_element *e;
    buf b;
    int id = 0, r;
    if (!pep_is_open())
        return P_NOT_INITIALIZED;
    e = lookup(env, jName);
    if (!e)
        return not_found(env, logReturnCode, logSeverity, noAccessOperation, protectionAlgId);
    b = bytes(env, data, length);
    r = pep_key_id_of_data(b.p, b.n, &id);
    free(b.p);
    if (r != 0) {
        put_logs(env, logReturnCode, logSeverity, noAccessOperation, protectionAlgId, PEP_LOG_INTEGRITY_FAILED,
                 SEV_ERROR, 0, e);
        return P_INTEGRITY_ERROR;
    }
    set_int(env, keyId, 0, id);
    put_logs(env, logReturnCode, logSeverity, noAccessOperation, protectionAlgId, 0, 0, 0, e);
    return P_SUCCESS;
}

JNIEXPORT jint JNICALL Java_com_bellario_jni_JPepProvider_GetCurrentKeyIdForDataElement(
    JNIEnv *env, jobject self, jlong handle, jstring jName, jintArray keyId, jintArray logReturnCode,
    jintArray logSeverity, jintArray noAccessOperation, jintArray protectionAlgId, jintArray leftIsMasked,
    jintArray left, jintArray rightIsMasked, jintArray right, jbyteArray maskCharacter, jbyteArray returnInfo)
{
    const pep_element *e;
    if (!pep_is_open())
        return P_NOT_INITIALIZED;
    e = lookup(env, jName);
    if (!e)
        return not_found(env, logReturnCode, logSeverity, noAccessOperation, protectionAlgId);
    set_int(env, keyId, 0, e->keyId);
    put_logs(env, logReturnCode, logSeverity, noAccessOperation, protectionAlgId, 0, 0, 0, e);
    return P_SUCCESS;
}
