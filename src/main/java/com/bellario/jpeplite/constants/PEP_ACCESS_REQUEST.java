/*
 * Gives each access request a single-bit byte code, so several requests fit in one byte with OR,
 * e.g. SELECT and UPDATE give 12; UNKNOWN is 0.
 */
package com.bellario.jpeplite.constants;

public enum PEP_ACCESS_REQUEST {
	UNKNOWN ((byte)0),
	DELETE ((byte)1),
	INSERT ((byte)2),
	UPDATE ((byte)4),
	SELECT ((byte)8),
	CREATE ((byte)16),
	MANAGE_PROTECTION ((byte)32);
	
	private byte accessCode;
	
	private PEP_ACCESS_REQUEST(byte accessCode){
		this.accessCode = accessCode;
	}
	
	public byte getAccessCode(){
		return accessCode;
	}
}
