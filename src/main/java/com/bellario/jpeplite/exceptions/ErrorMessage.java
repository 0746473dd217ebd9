/*
 * Holds fixed error texts as shared string constants. The class is abstract and has only static
 * members, so callers use the constants by name and never create an instance directly.
 */
package com.bellario.jpeplite.exceptions;

public abstract class ErrorMessage {
	public static final String INVALID_COMMINICATION_ID = "Invalid comminication ID, comminication ID should not be negative";
	
	public static final String LOAD_LIBRARY_FAILED = "Load library failed";
	
	public static final String LOAD_PROPERTY_FAILED = "Load property failed";
	
	public static final String INIT_LIBRARY_FAILED = "Init library failed";
	
	public static final String WRONG_INPUT_VALUE = "Wrong input value";
	
	public static final String INVALID_VENDOR = "Invalid Vendor";
	
	public static final String INVALID_PRODUCT = "Invalid Product";
}
