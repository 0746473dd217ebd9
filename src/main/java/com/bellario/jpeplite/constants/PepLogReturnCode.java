/*
 * Maps the numeric return codes used in log and audit records to fixed English messages. Each code
 * is a public int constant. A static initializer fills one private Hashtable with a message for
 * every constant, and it runs before any static method of the class can execute, so
 * getMessageByCode always reads a complete table. Lookups box the int argument into an Integer
 * key. A value that no constant uses, such as 18, 24, 38 or 43, yields null rather than a message.
 */
package com.bellario.jpeplite.constants;

import java.util.Hashtable;

/***
 * Return code for logs and audits.  Typically returned by the getMessageByCode function as
 * a human readable error message corresponding to the error code that is passed in.
 */
public abstract class PepLogReturnCode {
    /**
     * Codes start at zero and rise with gaps: 18, 24, 38 and 43 are never defined, so a loop over
     * the range meets values with neither a constant nor a message.
     */
    public static final int NONE = 0;
    public static final int USER_NOT_FOUND = 1;
    public static final int DATA_ELEMENT_NOT_FOUND = 2;
    public static final int PERMISSION_DENIED = 3;
    public static final int TWEAK_NULL = 4;
    public static final int INTEGRITY_CHECK_FAILED = 5;
    public static final int PROTECT_SUCCESS = 6;
    public static final int PROTECT_FAILED = 7;
    public static final int UNPROTECT_SUCCESS = 8;
    public static final int UNPROTECT_FAILED = 9;
    public static final int OK_ACCESS = 10;
    public static final int INACTIVE_KEYID_USED = 11;
    public static final int INVALID_PARAM = 12;
    public static final int INTERNAL_ERROR = 13;
    public static final int LOAD_KEY_FAILED = 14;
    public static final int TWEAK_INPUT_TOO_LONG = 15;
    public static final int UNSUPPORTED_EXT_IV = 16;
    public static final int INIT_FAILED = 17;
    public static final int UNSUPPORTED_TWEAK = 19;
    /**
     * Value 20 here differs from PepResultCode.OUT_OF_MEMORY, which is -14, because the two
     * classes number their codes independently; a code only has meaning together with the class
     * whose table it came from.
     */
    public static final int OUT_OF_MEMORY = 20;
    public static final int BUFFER_TOO_SMALL = 21;
    public static final int INPUT_TOO_SHORT = 22;
    public static final int INPUT_TOO_LONG = 23;
    public static final int USERNAME_TOO_LONG = 25;
    public static final int UNSUPPORTED = 26;
    public static final int APPLICATION_AUTHORIZED = 27;
    public static final int APPLICATION_NOT_AUTHORIZED = 28;
    public static final int JSON_NOTSERIALIZABLE = 29;
    public static final int JSON_MALLOC_FAILED = 30;
    public static final int EMPTY_POLICY = 31;
    public static final int DELETE_SUCCESS = 32;
    public static final int DELETE_FAILED = 33;
    public static final int CREATE_SUCCESS = 34;
    public static final int CREATE_FAILED = 35;
    public static final int MNGPROT_SUCCESS = 36;
    public static final int MNGPROT_FAILED = 37;
    public static final int POLICY_LOCKED = 39;
    public static final int LICENSE_EXPIRED = 40;
    public static final int METHOD_RESTRICTED = 41;
    public static final int LICENSE_INVALID = 42;
    public static final int INVALID_FORMAT = 44;
    public static final int PROCESSING_SUCCESS = 45;
    public static final int INVALID_POLICY = 46;

    /**
     * Keyed by the boxed code constants and holding their messages; it is assigned in the static
     * block below and afterwards only read, through getMessageByCode.
     */
    private static Hashtable<Integer, String> logCodes = null;

    static {
        // Every constant above gets exactly one put here, and all constant values are distinct, so
        // no entry overwrites another. The put order has no effect, as INVALID_PARAM being added
        // after UNSUPPORTED_EXT_IV shows.
        logCodes = new Hashtable<Integer, String>();
        // NONE maps to an empty string, not to null, so a lookup of 0 returns a non-null value
        // with no text, while an unknown code returns null.
        logCodes.put(NONE, "");
        logCodes.put(USER_NOT_FOUND, "The username could not be found in the policy in shared memory.");
        logCodes.put(DATA_ELEMENT_NOT_FOUND, "The data element could not be found in the policy in shared memory.");
        logCodes.put(PERMISSION_DENIED, "The user does not have the appropriate permissions to perform the requested operation.");
        logCodes.put(TWEAK_NULL, "Tweak is null.");
        logCodes.put(INTEGRITY_CHECK_FAILED, "Integrity check failed.");
        logCodes.put(PROTECT_SUCCESS, "Data protection was successful.");
        logCodes.put(PROTECT_FAILED, "Data protection failed.");
        logCodes.put(UNPROTECT_SUCCESS, "Data unprotect operation was successful.");
        logCodes.put(UNPROTECT_FAILED, "Data unprotect operation failed.");
        logCodes.put(OK_ACCESS, "The user has the appropriate permissions to perform the requested operation. This is just a policy check and no data has been protected nor unprotected.");
        logCodes.put(INACTIVE_KEYID_USED, "Data unprotect operation was successful with use of an inactive keyid.");
        logCodes.put(TWEAK_INPUT_TOO_LONG, "Tweak input is too long.");
        logCodes.put(UNSUPPORTED_EXT_IV, "External IV is not supported in this version.");
        logCodes.put(INVALID_PARAM, "Input is null or not within allowed limits.");
        logCodes.put(INTERNAL_ERROR, "Internal error occurring in a function call after the Pep Provider has been opened.");
        logCodes.put(LOAD_KEY_FAILED, "Failed to load data encryption key");
        logCodes.put(INIT_FAILED, "Failed to initialize the PEP - This is a fatal error");
        logCodes.put(UNSUPPORTED_TWEAK, "Unsupported tweak action for the specified fpe dataelement");
        logCodes.put(OUT_OF_MEMORY, "Failed to allocate memory.");
        logCodes.put(BUFFER_TOO_SMALL, "Input or output buffer is too small.");
        logCodes.put(INPUT_TOO_SHORT, "Data is too short to be protected/unprotected.");
        logCodes.put(INPUT_TOO_LONG, "Data is too long to be protected/unprotected.");
        logCodes.put(USERNAME_TOO_LONG, "Username too long.");
        logCodes.put(UNSUPPORTED, "Unsupported algorithm or unsupported action for the specific data element.");
        logCodes.put(APPLICATION_AUTHORIZED, "Application has been authorized.");
        logCodes.put(APPLICATION_NOT_AUTHORIZED, "Application has not been authorized.");
        logCodes.put(JSON_NOTSERIALIZABLE, "The JSON type is not serializable.");
        logCodes.put(JSON_MALLOC_FAILED, "Malloc for the JSON type failed.");
        logCodes.put(EMPTY_POLICY, "The policy in shared memory is empty.");
        logCodes.put(DELETE_SUCCESS, "Delete operation was successful.");
        logCodes.put(DELETE_FAILED, "Delete operation failed.");
        logCodes.put(CREATE_SUCCESS, "Create operation was successful.");
        logCodes.put(CREATE_FAILED, "Create operation failed.");
        logCodes.put(MNGPROT_SUCCESS, "Manage protection operation was successful.");
        logCodes.put(MNGPROT_FAILED, "Manage protection operation failed.");
        logCodes.put(POLICY_LOCKED, "The policy in shared memory is locked. This can be caused by a disk full alert.");
        logCodes.put(LICENSE_EXPIRED, "No valid license or current date is beyond the license expiration date.");
        logCodes.put(METHOD_RESTRICTED, "The use of the protection method is restricted by license.");
        logCodes.put(LICENSE_INVALID, "Invalid license or time is before licensestart.");
        logCodes.put(INVALID_FORMAT, "The content of the input data is not valid.");
        logCodes.put(PROCESSING_SUCCESS, "Used for Access Counter type of audit records."); 
        logCodes.put(INVALID_POLICY, "Used for z/OS Query Default Data element when policy name is not found");
    }

    /***
     * Gets the human readable log message for the code passed in.
     * @param retCode The code representing the message to return.
     * @return Human readable message describing the return code in the Pep context.
     */
    public static String getMessageByCode(int retCode) {
        // The int is autoboxed to an Integer key. Hashtable.get returns the stored message for a
        // known code, e.g. 5 gives "Integrity check failed.", and null for any code without an
        // entry, e.g. 18 or -1.
        return logCodes.get(retCode);
    }
}
