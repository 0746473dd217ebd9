/*
 * STAND-IN: shared core of the stand-ins for the native libraries jpeplite and jpepprovider, which
 * can't be had here. It reads the small policy file named by $PEP_POLICY (format in pep_core.h) and
 * does keyed, reversible transforms with a simple keyed mixing function (FNV-1a + xorshift). It is
 * not the real protection engine and offers no real security.
 */
#include "pep_core.h"

#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define MAX_ELEMENTS 64
#define MAX_USERS 256
#define MAX_APPS 64

typedef struct { char user[128]; char element[128]; int bits; int noAccess; } pep_user;
typedef struct { char app[256]; char osUser[128]; } pep_app;
typedef struct { char name[256]; char element[128]; int isUser; } pep_default;

static int opened;
static char version[128];
static pep_element elements[MAX_ELEMENTS];
static int nElements;
static pep_user users[MAX_USERS];
static int nUsers;
static pep_app apps[MAX_APPS];
static int nApps;
static pep_default defaults[MAX_APPS];
static int nDefaults;

static void copy(char *dst, const char *src, size_t cap)
{
    snprintf(dst, cap, "%s", src ? src : "");
}

int pep_open(void)
{
    const char *path = getenv("PEP_POLICY");
    FILE *f = path ? fopen(path, "r") : NULL;
    char line[1024];
    opened = 0;
    nElements = nUsers = nApps = nDefaults = 0;
    version[0] = 0;
    if (!f)
        return -1;
    while (fgets(line, sizeof line, f)) {
        char *tok[12];
        int n = 0;
        char *save = NULL;
        char *p = strtok_r(line, " \t\r\n", &save);
        if (!p || p[0] == '#')
            continue;
        if (strcmp(p, "version") == 0) {
            char *rest = strtok_r(NULL, "\r\n", &save);
            while (rest && (*rest == ' ' || *rest == '\t'))
                rest++;
            copy(version, rest, sizeof version);
            continue;
        }
        tok[n++] = p;
        while (n < 12 && (p = strtok_r(NULL, " \t\r\n", &save)) != NULL)
            tok[n++] = p;
        if (strcmp(tok[0], "element") == 0 && n >= 5 && nElements < MAX_ELEMENTS) {
            pep_element *e = &elements[nElements++];
            memset(e, 0, sizeof *e);
            copy(e->name, tok[1], sizeof e->name);
            e->algorithm = atoi(tok[2]);
            e->keyId = atoi(tok[3]);
            copy(e->secret, tok[4], sizeof e->secret);
            for (int i = 5; i + 2 < n; i += 3) {
                if (strcmp(tok[i], "token") == 0) {
                    e->tokenType = atoi(tok[i + 1]);
                    copy(e->tokenName, tok[i + 2], sizeof e->tokenName);
                } else if (strcmp(tok[i], "fpe") == 0) {
                    e->fpeType = atoi(tok[i + 1]);
                    copy(e->encoding, tok[i + 2], sizeof e->encoding);
                }
            }
        } else if (strcmp(tok[0], "user") == 0 && n >= 5 && nUsers < MAX_USERS) {
            pep_user *u = &users[nUsers++];
            copy(u->user, tok[1], sizeof u->user);
            copy(u->element, tok[2], sizeof u->element);
            u->bits = atoi(tok[3]);
            u->noAccess = atoi(tok[4]);
        } else if (strcmp(tok[0], "app") == 0 && n >= 3 && nApps < MAX_APPS) {
            copy(apps[nApps].app, tok[1], sizeof apps[0].app);
            copy(apps[nApps++].osUser, tok[2], sizeof apps[0].osUser);
        } else if (strcmp(tok[0], "default") == 0 && n >= 3 && nDefaults < MAX_APPS) {
            int isUser = n >= 4 && strcmp(tok[1], "user") == 0;
            defaults[nDefaults].isUser = isUser;
            copy(defaults[nDefaults].name, tok[1 + isUser], sizeof defaults[0].name);
            copy(defaults[nDefaults++].element, tok[2 + isUser], sizeof defaults[0].element);
        }
    }
    fclose(f);
    opened = 1;
    return 0;
}

int pep_is_open(void) { return opened; }

const char *pep_version(void) { return version; }

const pep_element *pep_find_element(const char *name)
{
    if (!name)
        return NULL;
    for (int i = 0; i < nElements; i++)
        if (strcmp(elements[i].name, name) == 0)
            return &elements[i];
    return NULL;
}

const pep_element *pep_find_token(const char *tokenName)
{
    const pep_element *e;
    if (!tokenName)
        return NULL;
    for (int i = 0; i < nElements; i++)
        if (elements[i].algorithm == PEP_ALG_TOKEN && strcmp(elements[i].tokenName, tokenName) == 0)
            return &elements[i];
    e = pep_find_element(tokenName);
    return (e && e->algorithm == PEP_ALG_TOKEN) ? e : NULL;
}

int pep_user_known(const char *user)
{
    if (!user)
        return 0;
    for (int i = 0; i < nUsers; i++)
        if (strcmp(users[i].user, user) == 0)
            return 1;
    return 0;
}

int pep_rights(const char *user, const char *element, int *accessBits, int *noAccessOperation)
{
    if (!user || !element)
        return -1;
    for (int i = 0; i < nUsers; i++)
        if (strcmp(users[i].user, user) == 0 && strcmp(users[i].element, element) == 0) {
            if (accessBits)
                *accessBits = users[i].bits;
            if (noAccessOperation)
                *noAccessOperation = users[i].noAccess;
            return 0;
        }
    return -1;
}

int pep_check(const char *user, const char *element, int accessBit, int *noAccessOperation)
{
    int bits = 0, noAccess = 1;
    if (noAccessOperation)
        *noAccessOperation = 0;
    if (!pep_find_element(element))
        return PEP_LOG_ELEMENT_NOT_FOUND;
    if (!pep_user_known(user))
        return PEP_LOG_USER_NOT_FOUND;
    if (pep_rights(user, element, &bits, &noAccess) != 0 || (bits & accessBit) != accessBit) {
        if (noAccessOperation)
            *noAccessOperation = noAccess;
        return PEP_LOG_PERMISSION_DENIED;
    }
    return PEP_LOG_ACCESS_OK;
}

int pep_trusted(const char *application, const char *osUser)
{
    if (!application)
        return 0;
    for (int i = 0; i < nApps; i++)
        if (strcmp(apps[i].app, application) == 0 &&
            (strcmp(apps[i].osUser, "*") == 0 || (osUser && strcmp(apps[i].osUser, osUser) == 0)))
            return 1;
    return 0;
}

const char *pep_default_element(const char *name, int isUser)
{
    if (!name)
        return NULL;
    for (int i = 0; i < nDefaults; i++)
        if (defaults[i].isUser == isUser && strcmp(defaults[i].name, name) == 0)
            return defaults[i].element;
    return NULL;
}

int pep_is_encryption(const pep_element *e)
{
    return e && e->algorithm != PEP_ALG_NONE && e->algorithm != PEP_ALG_FPE && e->algorithm != PEP_ALG_TOKEN;
}

int pep_token_kind(const pep_element *e, int kind)
{
    int tt = e && e->algorithm == PEP_ALG_TOKEN ? e->tokenType : 0;
    if (tt == 17)
        return PEP_KIND_INT;
    if (tt == 5 || tt == 6 || tt == 10 || tt == 15)
        return PEP_KIND_DATE;
    return tt == 9 ? PEP_KIND_DECIMAL : kind;
}

/* ---- keyed mixing: FNV-1a seeds an xorshift64* stream ---- */

static uint64_t fnv(uint64_t h, const void *data, int len)
{
    const unsigned char *p = data;
    for (int i = 0; p && i < len; i++) {
        h ^= p[i];
        h *= 0x100000001b3ULL;
    }
    return h;
}

static uint64_t seed_of(const pep_element *e, int keyId, const unsigned char *iv, int ivLen,
                        const unsigned char *tweak, int tweakLen)
{
    unsigned char k[4] = {(unsigned char)(keyId >> 24), (unsigned char)(keyId >> 16),
                          (unsigned char)(keyId >> 8), (unsigned char)keyId};
    uint64_t h = 0xcbf29ce484222325ULL;
    h = fnv(h, e->secret, (int)strlen(e->secret));
    h = fnv(h, k, 4);
    h = fnv(h, "|iv|", 4);
    h = fnv(h, iv, iv ? ivLen : 0);
    h = fnv(h, "|tw|", 4);
    h = fnv(h, tweak, tweak ? tweakLen : 0);
    return h ? h : 1;
}

static uint32_t next(uint64_t *s)
{
    uint64_t x = *s;
    x ^= x >> 12;
    x ^= x << 25;
    x ^= x >> 27;
    *s = x;
    return (uint32_t)((x * 0x2545F4914F6CDD1DULL) >> 32);
}

/* shift v (0..m-1) by 1..m-1 keyed steps, forward or back */
static int shift(int v, int m, uint32_t k, int dir)
{
    int s = 1 + (int)(k % (uint32_t)(m - 1));
    return dir > 0 ? (v + s) % m : (v - s + m) % m;
}

static int shift_char(int c, uint32_t k, int dir)
{
    if (c >= '0' && c <= '9')
        return '0' + shift(c - '0', 10, k, dir);
    if (c >= 'a' && c <= 'z')
        return 'a' + shift(c - 'a', 26, k, dir);
    if (c >= 'A' && c <= 'Z')
        return 'A' + shift(c - 'A', 26, k, dir);
    return c;
}

/* ---- dates: days from civil (proleptic Gregorian) ---- */

static long days_from_civil(long y, int m, int d)
{
    y -= m <= 2;
    long era = (y >= 0 ? y : y - 399) / 400;
    long yoe = y - era * 400;
    long doy = (153 * (m + (m > 2 ? -3 : 9)) + 2) / 5 + d - 1;
    long doe = yoe * 365 + yoe / 4 - yoe / 100 + doy;
    return era * 146097 + doe - 719468;
}

static void civil_from_days(long z, long *y, int *m, int *d)
{
    z += 719468;
    long era = (z >= 0 ? z : z - 146096) / 146097;
    long doe = z - era * 146097;
    long yoe = (doe - doe / 1460 + doe / 36524 - doe / 146096) / 365;
    long doy = doe - (365 * yoe + yoe / 4 - yoe / 100);
    long mp = (5 * doy + 2) / 153;
    *d = (int)(doy - (153 * mp + 2) / 5 + 1);
    *m = (int)(mp < 10 ? mp + 3 : mp - 9);
    *y = yoe + era * 400 + (*m <= 2);
}

static int digits(const unsigned char *p, int n, long *v)
{
    *v = 0;
    for (int i = 0; i < n; i++) {
        if (p[i] < '0' || p[i] > '9')
            return 0;
        *v = *v * 10 + (p[i] - '0');
    }
    return 1;
}

/* "yyyy-MM-dd..." : the date part moves by whole days, the rest stays */
static int date_move(unsigned char *t, int len, uint32_t k, int dir)
{
    long y, m, d;
    int mm, dd;
    if (len < 10 || t[4] != '-' || t[7] != '-' || !digits(t, 4, &y) || !digits(t + 5, 2, &m) ||
        !digits(t + 8, 2, &d) || m < 1 || m > 12 || d < 1 || d > 31)
        return 0;
    long z = days_from_civil(y, (int)m, (int)d) + dir * (1 + (long)(k % 3650));
    civil_from_days(z, &y, &mm, &dd);
    if (y < 1 || y > 9999)
        return 0;
    char buf[11];
    snprintf(buf, sizeof buf, "%04ld-%02d-%02d", y, mm, dd);
    memcpy(t, buf, 10);
    return 1;
}

/*
 * Decimal text as Java prints float and double ("12.5", "0.0034", "1.5E10"): digits shift so that
 * the result is still the canonical text of a number (no new leading or trailing zeros) and has at
 * most 6 significant digits, so it reads back exactly as float or double.
 */
static int decimal_move(unsigned char *t, int len, uint64_t *s, int dir)
{
    int i = 0, ip, il, fp, fl, sig = 0, lead = 1;
    if (i < len && t[i] == '-')
        i++;
    ip = i;
    while (i < len && t[i] >= '0' && t[i] <= '9')
        i++;
    il = i - ip;
    if (il == 0 || i >= len || t[i] != '.')
        return 0;
    fp = ++i;
    while (i < len && t[i] >= '0' && t[i] <= '9')
        i++;
    fl = i - fp;
    if (fl == 0 || (il > 1 && t[ip] == '0') || (fl > 1 && t[fp + fl - 1] == '0'))
        return 0;
    if (i < len) {
        long ex;
        int j = i + 1;
        if (t[i] != 'E')
            return 0;
        if (j < len && t[j] == '-')
            j++;
        if (j >= len || !digits(t + j, len - j, &ex) || ex >= 38)
            return 0;
    }
    for (int j = ip; j < fp + fl; j++) {
        if (j == fp - 1)
            continue;
        if (t[j] != '0')
            lead = 0;
        if (!lead)
            sig++;
    }
    if (sig > 6)
        return 0;
    lead = (il == 1 && t[ip] == '0'); /* "0.xxx": leading zeros of the fraction stay */
    if (!lead) {
        for (int j = ip; j < ip + il; j++) {
            uint32_t k = next(s);
            if (j == ip)
                t[j] = '1' + shift(t[j] - '1', 9, k, dir);
            else
                t[j] = '0' + shift(t[j] - '0', 10, k, dir);
        }
    }
    if (fl == 1 && t[fp] == '0')
        return 1;
    for (int j = fp; j < fp + fl; j++) {
        uint32_t k = next(s);
        if (lead && t[j] == '0')
            continue;
        if (j == fp + fl - 1 || lead)
            t[j] = '1' + shift(t[j] - '1', 9, k, dir);
        else
            t[j] = '0' + shift(t[j] - '0', 10, k, dir);
        lead = 0;
    }
    return 1;
}

static int transform(const pep_element *e, int kind, const unsigned char *in, int inLen,
                     const unsigned char *iv, int ivLen, const unsigned char *tweak, int tweakLen,
                     unsigned char *out, int outCap, int *outLen, int dir)
{
    int ok = dir > 0 ? PEP_LOG_PROTECT_OK : PEP_LOG_UNPROTECT_OK;
    uint64_t s;
    *outLen = 0;
    if (!e || inLen < 0 || (inLen > 0 && !in))
        return PEP_LOG_UNSUPPORTED;
    if (e->algorithm == PEP_ALG_NONE) {
        if (inLen > outCap)
            return PEP_LOG_UNSUPPORTED;
        memcpy(out, in, inLen);
        *outLen = inLen;
        return ok;
    }
    if (pep_is_encryption(e)) {
        const unsigned char *src = in;
        int keyId = e->keyId, n = inLen;
        unsigned char *dst = out;
        if (dir < 0) {
            if (pep_key_id_of_data(in, inLen, &keyId) != 0)
                return PEP_LOG_INTEGRITY_FAILED;
            src = in + PEP_HEADER_SIZE;
            n = inLen - PEP_HEADER_SIZE;
        } else {
            dst = out + PEP_HEADER_SIZE;
        }
        if (n + (dir > 0 ? PEP_HEADER_SIZE : 0) > outCap)
            return PEP_LOG_UNSUPPORTED;
        s = seed_of(e, keyId, iv, ivLen, tweak, tweakLen);
        for (int i = 0; i < n; i++)
            dst[i] = src[i] ^ (unsigned char)next(&s);
        /* check over the element, key id, IV, tweak and the clear data */
        uint64_t h = fnv(seed_of(e, keyId, iv, ivLen, tweak, tweakLen), e->name, (int)strlen(e->name));
        h = fnv(h, dir > 0 ? src : dst, n);
        unsigned char chk[4] = {(unsigned char)(h >> 24), (unsigned char)(h >> 16), (unsigned char)(h >> 8),
                                (unsigned char)h};
        if (dir > 0) {
            out[0] = 0xA5;
            out[1] = (unsigned char)(keyId >> 24);
            out[2] = (unsigned char)(keyId >> 16);
            out[3] = (unsigned char)(keyId >> 8);
            out[4] = (unsigned char)keyId;
            memcpy(out + 5, chk, 4);
            *outLen = n + PEP_HEADER_SIZE;
        } else {
            if (memcmp(in + 5, chk, 4) != 0) {
                memset(out, 0, n);
                return PEP_LOG_INTEGRITY_FAILED;
            }
            *outLen = n;
        }
        return ok;
    }
    /* token and FPE: keep type and length */
    if (kind == PEP_KIND_BYTES || inLen > outCap)
        return PEP_LOG_UNSUPPORTED;
    memcpy(out, in, inLen);
    s = seed_of(e, e->keyId, iv, ivLen, tweak, tweakLen);
    switch (kind) {
    case PEP_KIND_TEXT:
        for (int i = 0; i < inLen; i++)
            out[i] = (unsigned char)shift_char(in[i], next(&s), dir);
        break;
    case PEP_KIND_UTF16LE:
    case PEP_KIND_UTF16BE:
        if (inLen % 2)
            return PEP_LOG_UNSUPPORTED;
        for (int i = 0; i < inLen; i += 2) {
            int lo = kind == PEP_KIND_UTF16LE ? i : i + 1, hi = kind == PEP_KIND_UTF16LE ? i + 1 : i;
            uint32_t k = next(&s);
            if (in[hi] == 0)
                out[lo] = (unsigned char)shift_char(in[lo], k, dir);
        }
        break;
    case PEP_KIND_INT:
        if (inLen != 2 && inLen != 4 && inLen != 8)
            return PEP_LOG_UNSUPPORTED;
        for (int i = 0; i < inLen; i++)
            out[i] = (unsigned char)shift(in[i], 256, next(&s), dir);
        break;
    case PEP_KIND_DATE:
        if (!date_move(out, inLen, next(&s), dir))
            return PEP_LOG_UNSUPPORTED;
        break;
    case PEP_KIND_DECIMAL:
        if (!decimal_move(out, inLen, &s, dir))
            return PEP_LOG_UNSUPPORTED;
        break;
    default:
        return PEP_LOG_UNSUPPORTED;
    }
    *outLen = inLen;
    return ok;
}

int pep_protect(const pep_element *e, int kind, const unsigned char *in, int inLen,
                const unsigned char *iv, int ivLen, const unsigned char *tweak, int tweakLen,
                unsigned char *out, int outCap, int *outLen)
{
    return transform(e, kind, in, inLen, iv, ivLen, tweak, tweakLen, out, outCap, outLen, 1);
}

int pep_unprotect(const pep_element *e, int kind, const unsigned char *in, int inLen,
                  const unsigned char *iv, int ivLen, const unsigned char *tweak, int tweakLen,
                  unsigned char *out, int outCap, int *outLen)
{
    return transform(e, kind, in, inLen, iv, ivLen, tweak, tweakLen, out, outCap, outLen, -1);
}

int pep_key_id_of_data(const unsigned char *data, int len, int *keyId)
{
    if (!data || len < PEP_HEADER_SIZE || data[0] != 0xA5)
        return PEP_LOG_INTEGRITY_FAILED;
    *keyId = (int)(((unsigned)data[1] << 24) | ((unsigned)data[2] << 16) | ((unsigned)data[3] << 8) | data[4]);
    return 0;
}
