/*
 * Carries one value as raw bytes together with its length, null indicator, capacity, reference id
 * and error code, and converts those bytes to and from int and String.
 */
package com.bellario.jni;

import java.math.BigInteger;
import java.nio.ByteBuffer;

public class DataItem
{

	public byte[] pvValue;
	public int ui4Length;
	public byte bNullIndicator;
	public int ui4Capacity;
	public byte[] bReferenceId;
	public int ui4ReferenceIdLength;
	public int ui4ErrorCode;
	
	/**
	 * Reads pvValue as big-endian two's complement and keeps the low 32 bits, so {0x01,0x00} gives
	 * 256; an empty array throws NumberFormatException.
	 */
	public int getIntValue() {
		return new BigInteger(this.pvValue).intValue();
	}

	public void setValue(int value) {

		// Writes exactly four big-endian bytes, so 256 becomes {0,0,1,0}, which getIntValue reads
		// back as 256.
		this.pvValue  = ByteBuffer.allocate(4).putInt(value).array();
		
	}
	
	public String getStringValue()
	{
		// Decodes the whole array with the platform default charset and does not use ui4Length.
		return new String(this.pvValue,0,this.pvValue.length);
	}

	public void setValue(String value)
	{
		this.pvValue = value.getBytes();
	}
}
