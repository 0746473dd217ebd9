/*
 * Maps local result codes to short English messages for events and exception handling. SUCCESS is
 * the only positive code and FAILED is zero; every other code is negative and falls in a band. The
 * bands are general errors from -1 to -57, crypto codes from -201, X.509 codes from -221, SSL
 * codes from -231, key format codes from -241, and FIPS at -250. A static initializer fills one
 * private Hashtable with a message for every constant before any static method runs.
 * getMessageByCode then reads that table and returns null for values no constant uses.
 */
package com.bellario.jpeplite.constants;

import java.util.Hashtable;

/***
 * Contains return codes that are consumed from local events and exception handling.
 */
public abstract class PepResultCode {
    /**
     * SUCCESS is 1 and FAILED is 0, and every error is also nonzero, so a test of result != 0
     * would treat each negative error as success. Only a comparison with SUCCESS, or result > 0,
     * singles success out.
     */
    public static final int SUCCESS = 1;
    public static final int FAILED = 0;
    public static final int INVALID_PARAMETER = -1;
    public static final int EOF = -2;
    public static final int BUSY = -3;
    public static final int TIMEOUT = -4;
    public static final int ALREADY_EXISTS = -5;
    public static final int ACCESS_DENIED = -6;
    public static final int PARSE_ERROR = -7;
    public static final int NOT_FOUND = -8;
    public static final int NOT_SUPPORTED = -9;
    public static final int CONNECTION_REFUSED = -10;
    public static final int DISCONNECTED = -11;
    public static final int UNREACHABLE = -12;
    public static final int ADDRESS_IN_USE = -13;
    /**
     * OUT_OF_MEMORY is -14 here but 20 in PepLogReturnCode. The two classes share several names
     * with different values, also BUFFER_TOO_SMALL, DELETE_FAILED, INVALID_FORMAT and
     * POLICY_LOCKED, so a code must be looked up in the class that produced it.
     */
    public static final int OUT_OF_MEMORY = -14;
    public static final int CRC_ERROR = -15;
    public static final int BUFFER_TOO_SMALL = -16;
    public static final int BAD_REQUEST = -17;
    public static final int INVALID_STRING_LENGTH = -18;
    public static final int INVALID_TYPE = -19;
    public static final int READONLY_OBJECT = -20;
    public static final int SERVICE_FAILED = -21;
    public static final int ALREADY_CONNECTED = -22;
    public static final int INVALID_KEY = -23;
    public static final int INTEGRITY_ERROR = -24;
    public static final int LOGIN_FAILED = -25;
    public static final int NOT_AVAILABLE = -26;
    public static final int NOT_EXIST = -27;
    public static final int SET_FAILED = -28;
    public static final int GET_FAILED = -29;
    public static final int READ_FAILED = -30;
    public static final int WRITE_FAILED = -31;
    /**
     * -32 is skipped, so WRITE_FAILED (-31) and REWRITE_FAILED (-33) are not adjacent, and a
     * lookup of -32 returns null.
     */
    public static final int REWRITE_FAILED = -33;
    public static final int DELETE_FAILED = -34;
    public static final int UPDATE_FAILED = -35;
    public static final int SIGN_FAILED = -36;
    public static final int VERIFY_FAILED = -37;
    public static final int ENCRYPT_FAILED = -38;
    public static final int DECRYPT_FAILED = -39;
    public static final int REENCRYPT_FAILED = -40;
    public static final int EXPIRED = -41;
    public static final int REVOKED = -42;
    public static final int INVALID_FORMAT = -43;
    public static final int HASH_FAILED = -44;
    public static final int NOT_DEFINED = -45;
    public static final int NOT_INITIALIZED = -46;
    public static final int POLICY_LOCKED = -47;
    public static final int THROW_EXCEPTION = -48;
    public static final int USER_AUTHENTICATION_FAILED = -49;
    /**
     * Values -50 to -53 have no constant, so the general band resumes at -54 after
     * USER_AUTHENTICATION_FAILED (-49).
     */
    public static final int INVALID_CARD_TYPE = -54;
    public static final int LICENSE_AUDITONLY = -55;
    public static final int NO_VALID_CIPHERS= -56;
    public static final int NO_VALID_PROTOCOLS = -57;
    /**
     * Codes -201 to -208 form a separate band for the CRYPT_ results. The X509_, SSL_, KEY_ and
     * FIPS codes that follow start new bands at -221, -231, -241 and -250, leaving the values in
     * between unused.
     */
    public static final int CRYPT_KEY_DATA_ILLEGAL = -201;
    public static final int CRYPT_INTEGRITY_ERROR = -202;
    public static final int CRYPT_DATA_LEN_ILLEGAL = -203;
    public static final int CRYPT_LOGIN_FAILURE = -204;
    public static final int CRYPT_CONTEXT_IN_USE = -205;
    public static final int CRYPT_NO_TOKEN = -206;
    public static final int CRYPT_OBJECT_EXISTS = -207;
    public static final int CRYPT_OBJECT_MISSING = -208;
    public static final int X509_SET_DATA = -221;
    public static final int X509_GET_DATA = -222;
    public static final int X509_SIGN_OBJECT = -223;
    public static final int X509_VERIFY_OBJECT = -224;
    public static final int SSL_CERT_EXPIRED = -231;
    public static final int SSL_CERT_REVOKED = -232;
    public static final int SSL_CERT_UNKNOWN = -233;
    public static final int SSL_CERT_VERIFY_FAILED = -234;
    public static final int SSL_FAILED = -235;
    public static final int KEY_ID_FORMAT_ERROR = -241;
    public static final int KEY_CLASS_FORMAT_ERROR = -242;
    public static final int KEY_EXPIRED = -243;
    public static final int FIPS_MODE_FAILED = -250;

    /**
     * Keyed by the boxed code constants; it is filled once in the static block below and
     * afterwards only read, through getMessageByCode.
     */
    private static Hashtable<Integer, String> returnCodes = null;

    static {
        // All 75 constants get one put each and their values are distinct, so no entry replaces
        // another, and the table ends up holding exactly 75 messages.
        returnCodes = new Hashtable<Integer, String>();
        returnCodes.put(SUCCESS, "All ok");
        // Messages are stored exactly as written, most with a trailing space, so getMessageByCode
        // returns them with that space and any caller that joins or compares them sees it.
        returnCodes.put(FAILED, "Failed ");
        returnCodes.put(INVALID_PARAMETER, "Invalid parameter ");
        returnCodes.put(EOF, "End Of File ");
        returnCodes.put(BUSY, "Operation already in progress or  ");
        returnCodes.put(TIMEOUT, "Time-out waiting for response or  ");
        returnCodes.put(ALREADY_EXISTS, "Object alread exists, e.g. file or ");
        returnCodes.put(ACCESS_DENIED, "No permission to access object or ");
        returnCodes.put(PARSE_ERROR, "Error when parsing contents, e.g. ");
        returnCodes.put(NOT_FOUND, "Searching for something didn't ");
        returnCodes.put(NOT_SUPPORTED, " Operation not supported. ");
        returnCodes.put(CONNECTION_REFUSED, "Connection refused. ");
        returnCodes.put(DISCONNECTED, "Disconnected. ");
        returnCodes.put(UNREACHABLE, "Net or host unreachable. ");
        returnCodes.put(ADDRESS_IN_USE, "The IP Adddress/port is already in use ");
        returnCodes.put(OUT_OF_MEMORY, "Out of memory (malloc failed) ");
        returnCodes.put(CRC_ERROR, "CRC check failed ");
        returnCodes.put(BUFFER_TOO_SMALL, "Buffer is too small ");
        returnCodes.put(BAD_REQUEST, "A malformed message was received ");
        returnCodes.put(INVALID_STRING_LENGTH, "Input string too long ");
        returnCodes.put(INVALID_TYPE, "Wrong type used ");
        returnCodes.put(READONLY_OBJECT, "Not able to write to object ");
        returnCodes.put(SERVICE_FAILED, "The service failed ");
        returnCodes.put(ALREADY_CONNECTED, "Administrator already connected to server ");
        returnCodes.put(INVALID_KEY, "Invalid key! ");
        returnCodes.put(INTEGRITY_ERROR, "Integrity check failed ");
        returnCodes.put(LOGIN_FAILED, "Login failed ");
        returnCodes.put(NOT_AVAILABLE, "Object not available ");
        returnCodes.put(NOT_EXIST, "Object does not exist ");
        returnCodes.put(SET_FAILED, "Set failed ");
        returnCodes.put(GET_FAILED, "Get failed ");
        returnCodes.put(READ_FAILED, "Read failed ");
        returnCodes.put(WRITE_FAILED, "Write failed ");
        returnCodes.put(REWRITE_FAILED, "Rewrite failed ");
        returnCodes.put(DELETE_FAILED, "Delete failed ");
        returnCodes.put(UPDATE_FAILED, "Update failed ");
        returnCodes.put(SIGN_FAILED, "Sign operation failed ");
        returnCodes.put(VERIFY_FAILED, "Verification failed ");
        returnCodes.put(ENCRYPT_FAILED, "Encrypt failed ");
        returnCodes.put(DECRYPT_FAILED, "Decrypt failed ");
        returnCodes.put(REENCRYPT_FAILED, "Reencrypt failed ");
        returnCodes.put(EXPIRED, "Object has expired ");
        returnCodes.put(REVOKED, "Object has been revoked ");
        returnCodes.put(INVALID_FORMAT, "Invalid format ");
        returnCodes.put(HASH_FAILED, "Hash failed ");
        returnCodes.put(NOT_DEFINED, "The property/setting has not been ");
        returnCodes.put(NOT_INITIALIZED, "Requesting service/function on an object that is not initialized ");
        returnCodes.put(POLICY_LOCKED, "Policy locked for some reason ");
        returnCodes.put(THROW_EXCEPTION, "Used to show that an exception should be thrown during decryption ");
        returnCodes.put(USER_AUTHENTICATION_FAILED, "Authentication failed ");
        // INVALID_CARD_TYPE maps to an empty string, so a lookup of -54 returns a non-null value
        // with no text, unlike an unmapped code such as -50, which returns null.
        returnCodes.put(INVALID_CARD_TYPE, "");
        returnCodes.put(LICENSE_AUDITONLY, "License is audit only. Only no encryption data elements are allowed. ");
        returnCodes.put(NO_VALID_CIPHERS, "No valid ciphers found. ");
        returnCodes.put(NO_VALID_PROTOCOLS, "No valid protocols found. ");
        returnCodes.put(CRYPT_KEY_DATA_ILLEGAL, "Invalid key data specified ");
        returnCodes.put(CRYPT_INTEGRITY_ERROR, "Data integrity check failure ");
        returnCodes.put(CRYPT_DATA_LEN_ILLEGAL, "Invalid data length specified ");
        returnCodes.put(CRYPT_LOGIN_FAILURE, "Crypto login failed ");
        returnCodes.put(CRYPT_CONTEXT_IN_USE, "Attempt to close key in use ");
        returnCodes.put(CRYPT_NO_TOKEN, "No HW token available ");
        returnCodes.put(CRYPT_OBJECT_EXISTS, "Object to create already exists ");
        returnCodes.put(CRYPT_OBJECT_MISSING, "Request for non-existing object ");
        returnCodes.put(X509_SET_DATA, "Set data in object failed ");
        returnCodes.put(X509_GET_DATA, "Get data from object failed ");
        returnCodes.put(X509_SIGN_OBJECT, "Sign operation failed for object ");
        returnCodes.put(X509_VERIFY_OBJECT, "Verification failed for object ");
        returnCodes.put(SSL_CERT_EXPIRED, "Certificate has expired ");
        returnCodes.put(SSL_CERT_REVOKED, "Certificate has been revoked ");
        returnCodes.put(SSL_CERT_UNKNOWN, "No trusted certificate found ");
        returnCodes.put(SSL_CERT_VERIFY_FAILED, "Certificate couldn't be verified ");
        returnCodes.put(SSL_FAILED, "General SSL error ");
        returnCodes.put(KEY_ID_FORMAT_ERROR, "Invalid format on Key id. ");
        returnCodes.put(KEY_CLASS_FORMAT_ERROR, "Invalid format on KeyClass ");
        returnCodes.put(KEY_EXPIRED, "Key expired. ");
        returnCodes.put(FIPS_MODE_FAILED, "FIPS Mode failed. ");
    }

    /***
     * Gets the human readable message corresponding to the code passed in.
     * @param retCode A code representing the message to return.
     * @return A human readable message representing the meaning of the code passed in.
     */
    public static String getMessageByCode(int retCode) {
        // The int is autoboxed to an Integer key. Hashtable.get returns the stored text for a
        // known code, e.g. -24 gives "Integrity check failed ", and null for values without a
        // constant, such as -32 or 2.
        return returnCodes.get(retCode);
    }
}
