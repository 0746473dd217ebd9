/*
 * STAND-IN: shared core of the stand-ins for the native libraries jpeplite and jpepprovider, which
 * can't be had here. It reads a small policy file and does keyed, reversible transforms; it is not
 * the real protection engine and offers no real security.
 *
 * Policy: the file named by the environment variable PEP_POLICY, read by pep_open. One entry a
 * line, fields split by blanks, '#' starts a comment line:
 *   version <text>
 *   element <name> <algorithm> <keyId> <secret> [token <tokenType> <tokenName>] [fpe <fpeType> <encoding>]
 *   user    <user> <element> <accessBits> <noAccessOperation>
 *   app     <applicationName> <osUser or *>
 *   default <applicationName> <element>
 *   default user <user> <element>
 * algorithm: ALGORITHM_IDENTIFIER code (0 none, 116 FPE, 120 token, any other an encryption code).
 * accessBits: PEP_ACCESS_REQUEST bits (1 delete, 2 insert, 4 update, 8 select, 16 create, 32 manage).
 */
#ifndef PEP_CORE_H
#define PEP_CORE_H

#define PEP_ALG_NONE 0
#define PEP_ALG_FPE 116
#define PEP_ALG_TOKEN 120

/* PepLogReturnCode codes */
#define PEP_LOG_USER_NOT_FOUND 1
#define PEP_LOG_ELEMENT_NOT_FOUND 2
#define PEP_LOG_PERMISSION_DENIED 3
#define PEP_LOG_INTEGRITY_FAILED 5
#define PEP_LOG_PROTECT_OK 6
#define PEP_LOG_UNPROTECT_OK 8
#define PEP_LOG_ACCESS_OK 10
#define PEP_LOG_UNSUPPORTED 26

/* Access bits */
#define PEP_ACCESS_DELETE 1
#define PEP_ACCESS_INSERT 2
#define PEP_ACCESS_UPDATE 4
#define PEP_ACCESS_SELECT 8

/* Kinds of data that a transform is given. The stand-ins pick the kind from the caller's data type;
 * where that does not say it (raw bytes), a token element's token type does (pep_token_kind). */
#define PEP_KIND_TEXT 0    /* 8-bit text (ASCII, UTF-8): digits and ASCII letters shift, all else stays */
#define PEP_KIND_UTF16LE 1 /* UTF-16LE text, shifted per 16-bit unit */
#define PEP_KIND_UTF16BE 2 /* UTF-16BE text, shifted per 16-bit unit */
#define PEP_KIND_INT 3     /* binary integer of 2, 4 or 8 bytes, shifted byte-wise */
#define PEP_KIND_DATE 4    /* "yyyy-MM-dd HH:mm:ss SSS" text, moved by whole days */
#define PEP_KIND_BYTES 5   /* raw bytes: only encryption elements (and algorithm 0) take them */
#define PEP_KIND_DECIMAL 6 /* float/double text as Java prints it ("12.5", "1.5E10"): stays canonical;
                              more than 6 significant digits -> PEP_LOG_UNSUPPORTED */

/* Size of the header that encryption puts before the data */
#define PEP_HEADER_SIZE 9

typedef struct pep_element {
    char name[128];
    int algorithm;
    int keyId;
    char secret[128];
    int tokenType;      /* TOKEN_TYPE code, token elements */
    char tokenName[64];
    int fpeType;        /* FPE_TYPE code, FPE elements */
    char encoding[16];  /* plain encoding of FPE elements: ASCII, UTF-8, UTF-16LE, UTF-16BE */
} pep_element;

/* Reads $PEP_POLICY. 0 on success, -1 when it is unset, missing or unreadable. */
int pep_open(void);
/* 1 once pep_open has succeeded */
int pep_is_open(void);
const char *pep_version(void);
/* NULL for an unknown element */
const pep_element *pep_find_element(const char *name);
/* Token element by its token name (else by its own name); NULL when none */
const pep_element *pep_find_token(const char *tokenName);
/* 1 when the policy names the user at all */
int pep_user_known(const char *user);
/* 0 and the user's rights on the element; -1 when the user has no entry for it */
int pep_rights(const char *user, const char *element, int *accessBits, int *noAccessOperation);
/*
 * One call for a policy action's rights: PEP_LOG_ACCESS_OK, or PEP_LOG_ELEMENT_NOT_FOUND,
 * PEP_LOG_USER_NOT_FOUND, PEP_LOG_PERMISSION_DENIED (then *noAccessOperation is the user's one).
 */
int pep_check(const char *user, const char *element, int accessBit, int *noAccessOperation);
/* 1 when the application and OS user are trusted */
int pep_trusted(const char *application, const char *osUser);
/* Default element of an application (isUser 0) or a user (isUser 1); NULL when it has none */
const char *pep_default_element(const char *name, int isUser);
/* An encryption element: algorithm neither 0, FPE nor token */
int pep_is_encryption(const pep_element *e);
/* Kind of a token element's data by its token type: integer (17) PEP_KIND_INT, a date (5, 6, 10, 15)
 * PEP_KIND_DATE, decimal (9) PEP_KIND_DECIMAL; for any other element or token type, kind */
int pep_token_kind(const pep_element *e, int kind);

/*
 * Protect or unprotect one item. iv/tweak may be NULL. out has room for outCap bytes; *outLen is
 * set to the result's length (inLen, or inLen + PEP_HEADER_SIZE when encrypting).
 * Returns PEP_LOG_PROTECT_OK / PEP_LOG_UNPROTECT_OK, PEP_LOG_INTEGRITY_FAILED (header wrong),
 * PEP_LOG_UNSUPPORTED (kind not possible on this element, or outCap too small).
 */
int pep_protect(const pep_element *e, int kind, const unsigned char *in, int inLen,
                const unsigned char *iv, int ivLen, const unsigned char *tweak, int tweakLen,
                unsigned char *out, int outCap, int *outLen);
int pep_unprotect(const pep_element *e, int kind, const unsigned char *in, int inLen,
                  const unsigned char *iv, int ivLen, const unsigned char *tweak, int tweakLen,
                  unsigned char *out, int outCap, int *outLen);
/* Key id read back from protected data: 0 and *keyId, or PEP_LOG_INTEGRITY_FAILED for no header */
int pep_key_id_of_data(const unsigned char *data, int len, int *keyId);

#endif
