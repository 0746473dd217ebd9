/*
 * Carries a 257-byte text buffer and reads it back as a trimmed String.
 */
package com.bellario.jni;

public class ReturnInfo {
	public byte[] text;
	public ReturnInfo() {
		text = new byte[257];
	}
	public String getReturnInfoMessage() {
		String infoMessage = new String(text, 0, text.length);
		// trim() also drops zero-byte padding, since it strips every char at or below U+0020.
		return infoMessage.trim();
	}

}
