/*
 * Assigns each action a status code; the codes run 1, 2, 3 and then 5, skipping 4.
 */
package com.bellario.jpeplite.constants;

public enum PEP_ACTION {
	PEP_PROTECT (1),
	PEP_UNPROTECT (2),
	PEP_REPROTECT(3),
	PEP_CHECK(5);
	
	private int statusCode;
	
	private PEP_ACTION(int statusCode){
		this.statusCode = statusCode;
	}
	
	public int getStatusCode(){
		return statusCode;
	}
}
