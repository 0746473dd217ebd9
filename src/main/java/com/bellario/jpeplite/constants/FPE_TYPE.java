/*
 * Maps each FPE_TYPE constant to its code and back; no constant uses code 2.
 */
package com.bellario.jpeplite.constants;

public enum FPE_TYPE {
	INVALID (0),
	NUMERIC (1),
	ALPHANUMERIC (3),
	CREDITCARD (4);
	
	private int code = 0;
	
	private FPE_TYPE(int code){
		this.code = code;
	}
	
	public int getCode(){
		return code;
	}

	/**
	 * Searches the constants in order; an unmatched code, such as 2, returns null rather than
	 * INVALID.
	 */
	public static FPE_TYPE getNameByCode(int code){
		for (int i = 0; i<FPE_TYPE.values().length; i++){
			if (code == FPE_TYPE.values()[i].code){
				return FPE_TYPE.values()[i];
			}
		}
		return null;
	}
}
