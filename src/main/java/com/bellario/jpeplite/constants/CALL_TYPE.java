/*
 * Numbers the call types 0 to 3 in declaration order, read through getCode.
 */
package com.bellario.jpeplite.constants;

public enum CALL_TYPE {
	FIRST_CALL (0),
	NORMAL_CALL (1),
	LAST_CALL (2),
	UNKNOWN_CALL (3);
	
	private int code;
	
	private CALL_TYPE(int code){
		this.code = code;
	}
	
	public int getCode(){
		return code;
	}
}
