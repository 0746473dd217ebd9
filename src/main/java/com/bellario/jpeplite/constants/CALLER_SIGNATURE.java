/*
 * Assigns each caller signature kind a fixed code, from 0 to 5, read through getCode.
 */
package com.bellario.jpeplite.constants;

public enum CALLER_SIGNATURE {
	NORMAL (0),
	UNICODE (1),
	PRINTABLE (2),
	DATE_TIME (3),
	FLOAT (4),
	DOUBLE (5);
	
	private int code = 0;
	
	private CALLER_SIGNATURE(int code){
		this.code =code;		
	}
	
	public int getCode(){
		return code;
	}
}
