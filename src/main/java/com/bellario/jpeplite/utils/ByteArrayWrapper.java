package com.bellario.jpeplite.utils;

/**
 * Carries one byte array as a single value, so that protected binary data can be handled as an
 * element of an array of values.
 */
public class ByteArrayWrapper {

	private byte[] bytes;

	public ByteArrayWrapper(byte[] bytes) {
		this.bytes = bytes;
	}

	public byte[] getBytes() {
		return bytes;
	}

}
