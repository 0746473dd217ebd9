/*
 * Holds a 257-byte text buffer and converts it into a trimmed message.
 */
package com.bellario.jpeplite.jni;

public class ReturnInfo {
    public byte[] text = new byte[257];

    public String getReturnInfoMessage() {
        // Decodes the whole buffer with the platform charset; trim strips trailing zero bytes and
        // spaces.
        return new String(text, 0, text.length).trim();
    }

}
