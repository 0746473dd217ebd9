/*
 * Numbers the function kinds 0 to 3 in declaration order, read through getCode.
 */
package com.bellario.jpeplite.constants;

public enum PEP_FUNCTION {
	PEP_ANY_FUNCTION (0),
	PEP_HMAC_FUNCTION (1),
	PEP_TYPE_PRESERVING_FUNCTION (2),
	PEP_CRYPTO_FUNCTION (3);
	
	private int code = 0;
	
	
	private PEP_FUNCTION(int code){
		this.code=code;
		
	}
	
	public int getCode(){
		return code;
	}
	
}
