/*
 * Maps each algorithm constant to a fixed integer code and back; the codes have gaps, so the
 * reverse lookup searches by code rather than using the ordinal.
 */
package com.bellario.jpeplite.constants;

public enum ALGORITHM_IDENTIFIER {
	QID_NONE (0),

	QID_AES128_CBC	 (1),
	QID_AES128_DTP	 (2),
	QID_AES128_CFB	 (3),
	QID_AES128_CUSP  (4),
	QID_AES128_DTP2  (5),

	QID_AES192_CBC (6),
	QID_AES192_DTP (7),
	QID_AES192_CFB (8),

	QID_AES256_CBC	 (11),
	QID_AES256_DTP	 (12),
	QID_AES256_CFB	 (13),
	QID_AES256_ECB	 (14),
	QID_AES256_FCE	 (15),
	QID_AES256_CUSP  (16),
	QID_AES256_DTP2  (17),
	QID_AES128_ECB   (18),

	QID_DES_CBC	 (21),
	QID_DES_DTP	 (22),
	QID_DES_CFB	 (23),

	QID_DES_EDE3_CBC	 (31),
	QID_DES_EDE3_DTP	 (32),
	QID_DES_EDE3_CFB	 (33),
	QID_DES_EDE3_ECB	 (34),
	QID_DES_EDE3_CUSP  (35),
	QID_DES_EDE3_DTP2  (36),

	QID_CRC			(41),
	QID_MD5			(43),
	QID_SHA1		(45),
	QID_SHA1_HMAC		(46),
	QID_MD5_HMAC		(47),
	QID_SHA1_DTP2  		(48),
	QID_RSA			(50),
	QID_MD5_RSA		(70),
	QID_SHA1_RSA		(72),
	
	QID_PBE_PIP		(91),
	QID_PBE_PKCS5V2		(92),		//Password-based encryption - PKCS5V2		
		
	//for RC4
	QID_ARC4 (110),
	QID_BLOWFISH		(115),		//Blowfish

	QID_FPE	(116),
	QID_TOKEN (120);		//token

	/**
	 * Every constant has a different code, so getNameByCode can match at most one constant.
	 */
	private int code;

	 ALGORITHM_IDENTIFIER (int code){
	        this.code = code;
	}

	public int getCode() {
	      return code;
	}

	/**
	 * Scans the constants in declaration order and returns the one whose code matches; for
	 * example, 14 gives QID_AES256_ECB, while an unlisted code such as 9 gives null, so callers
	 * must check for null before using the result.
	 */
	public static ALGORITHM_IDENTIFIER getNameByCode(int code) {
	    for (int i=0; i<ALGORITHM_IDENTIFIER.values().length; i++) {
	        if (code == ALGORITHM_IDENTIFIER.values()[i].code) {
	            return ALGORITHM_IDENTIFIER.values()[i];
	        }
	    }
	    return null;
	}




}
