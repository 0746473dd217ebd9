/*
 * Numbers the data types 0 to 5 in declaration order, read through getCode.
 */
package com.bellario.jpeplite.constants;

public enum PepDataType {
	BYTE (0),
	CHARACTER (1),
	UNICODE (2),
	DATE (3),
	INTEGER (4),
	OTHER (5);
	
	private int code = 0;
	
	private PepDataType(int code){
		this.code =code;
	}
	
	public int getCode(){
		return code;
	}
}
