/*
 * Plain holder for a key ID, an alignment ID and a token type, with package-visible fields and
 * simple getters and setters.
 */
package com.bellario.jpeplite.jni;

public class DataElementKeyID {
	
	int keyID;
	int alignmentID;
	int tokenType;
	
	public int getKeyID() {
		return keyID;
	}
	public void setKeyID(int keyID) {
		this.keyID = keyID;
	}
	public int getAlignmentID() {
		return alignmentID;
	}
	public void setAlignmentID(int alignmentID) {
		this.alignmentID = alignmentID;
	}
	
	public int getTokenType() {
		return tokenType;
	}
	public void setTokenType(int tokenType) {
		this.tokenType = tokenType;
	}
	
	
}
