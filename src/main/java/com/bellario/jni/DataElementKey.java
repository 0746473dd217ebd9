/*
 * Describes a data element's key: id and format numbers, key length, names and raw key bytes, plus
 * encryption settings in an inner object.
 */
package com.bellario.jni;

public class DataElementKey {
	public int ui4KeyIDFormat;
	public int ui4CurrentKeyID;
	public int ui4KeyLen; /* Length of key in bytes*/
	public int ui4DeHashValue;
	public int ui4FormatType;
	public int ui4AlignmentPadding;
	public String szName;
	public String szTokenName;
	public byte[] bKeyValue;

	/**
	 * This is a non-static inner class, so each instance needs an enclosing DataElementKey, and
	 * the constructor creates one for EncSettings.
	 */
	public class EncryptionSettings{
		public int ui4AlgId;
		public byte bPaddingSetting;
		public byte bIvSetting;
		public byte bChecksumSetting;
	}

	public EncryptionSettings EncSettings;
	
	public DataElementKey()
	{
		EncSettings = new EncryptionSettings();
	}

}
