package com.bellario.jpeplite.constants;

/***
 * This is a list of token types.
 *
 */
public enum TOKEN_TYPE {
    /***
     * Invalid token.
     */
    INVALID(0),
    /***
     * Numeric token.
     */
    NUMERIC(1),
    /***
     * Alphabetic token.
     */
    ALPHABETIC(2),
    /***
     * Alphanumeric token.
     */
    ALPHA_NUM(3),
    /***
     * Printable token.  The type is not supported.
     */
    PRINTABLE(4),
    /***
     * Date in "YYYY-MM-DD" format token.  The type is not supported.
     */
    DATE_YYYYMMDD(5),
    /***
     * Date in "DD/MM/YYYY" format token.  The type is not supported.
     */
    DATE_US_DDMMYYYY(6),
    /***
     * Sets the token length to 36, with hyphens after the 8th, 12th, 16th, and 20th positions,
     * excluding the hyphen positions. Contains all digits ([0-9]) and all upper case alphabetic
     * characters ([A-Z]). The type is not supported.
     */
    UPPERALPHA_NUM(7),
    /***
     * Uppercase alphabetic token.
     */
    UPPERALPHABETIC(8),
    /***
     * Numeric token with a decimal point added to the same length as the input.
     */
    DECIMAL(9),
    /***
     * Date in "MM-DD-YYYY" format token.
     */
    DATE_US_MMDDYYYY(10),
    /***
     * Unicode token. The type is not supported.
     */
    UNICODE(11),
    /***
     * Default token for binary data with FF1 and Asymmetric encryption.
     */
    BINARY(12),
    /***
     * All printable ASCII with the letter case set to lower case. It is supported for AES,
     * TwoFish and FPE and tweaking is allowed.
     */
    LOWERASCII(13),
    /***
     * This is an extension of the Alphanumeric [A-Za-z0-9] token. For a valid credit card
     * (needs to pass the LUHN test for validity), both the BIN (first 6) and the last 4 (if
     * any) are not tokenized and the rest of the token digits are subject to tokenization
     * without membership. If an input is not a valid standard credit card format, but a valid
     * alphanumeric, it is tokenized like a normal alphanumeric.
     */
    CREDITCARD(14),
    /***
     * Format supported: yyyy-mm-dd hh24:mi:ss.<up to 6 precision>
     */
    DATETIME(15),
    /***
     * Tokenize emails such as local@domain.com. The local part and the domain part may have
     * alphanumeric data and can be tokenized if the top level domain .com is submitted as a tweak.
     * The allowed limit for these components are 240 and 64 for the local part and the domain part,
     * respectively.
     */
    EMAIL(16),
    /***
     * This is an integer token.  Currently not supported.
     */
    INTEGER(17);

    /**
     * Assigned once by the constructor. Codes 0 to 17 are unique and currently equal each
     * constant's ordinal, but getNameByCode matches on code, not ordinal. Constants can therefore
     * be reordered as long as their codes stay unique.
     */
    private int code = 0;

    TOKEN_TYPE(int code) {
        this.code = code;
    }

    /***
     * Gets the code that represents this token type.
     * @return A value that represents this token type.
     */
    public int getCode() {
        return code;
    }

    /***
     * Gets the token name corresponding to a token code.
     * @param code A value that represents the token type.
     * @return The token name corresponding to the pass in code, or null if none matches.
     */
    public static TOKEN_TYPE getNameByCode(int code) {
        // Linear scan over all constants, and each values() call returns a fresh copy of the
        // array. If two constants ever shared a code, the first one declared would be returned.
        for (int i = 0; i < TOKEN_TYPE.values().length; i++) {
            if (code == TOKEN_TYPE.values()[i].code) {
                return TOKEN_TYPE.values()[i];
            }
        }
        // Reached for any code outside 0 to 17, e.g. 18 or -1. Code 0 returns INVALID, not null.
        return null;
    }
}
