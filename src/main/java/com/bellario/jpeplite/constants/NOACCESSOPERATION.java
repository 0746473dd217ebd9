/*
 * Declares four int codes, 0 to 3, one for each RETURN_ option.
 */
package com.bellario.jpeplite.constants;

public interface NOACCESSOPERATION {
	public static final int RETURN_NULL = 0;
	public static final int RETURN_EXCEPTION = 1;
	public static final int RETURN_ENCDATA = 2;
	public static final int RETURN_NOACCVALUE = 3;
	
}
