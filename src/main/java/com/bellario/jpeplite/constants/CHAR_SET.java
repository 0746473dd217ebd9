/*
 * Pairs each character set constant with a numeric status code and an encoding name, and resolves
 * the Charset once when the enum loads.
 */
package com.bellario.jpeplite.constants;

import java.nio.charset.Charset;

public enum CHAR_SET {
	PEP_CHARSET_LATIN (1,"ISO-8859-15"),
	PEP_CHARSET_UTF8 (2,"UTF-8"),
	PEP_CHARSET_UTF16 (3,"UTF-16"),
	PEP_CHARSET_UTF16LE (4,"UTF-16LE"),
	PEP_CHARSET_UTF16BE (5,"UTF-16BE");
	
	private int statusCode;
	private String encoding;
    public Charset charset;
	

    private CHAR_SET(int code, String encoding){
    	this.statusCode = code;
    	this.encoding = encoding;
    	// Charset.forName throws for an unknown or unsupported name, which would make the whole
    	// enum fail to initialize.
    	charset = Charset.forName(encoding);
	}
    
    public int getStatusCode(){
    	return statusCode;
    }
    
    public Charset getCharset(){
    	return charset;
    }
    
    public String getEncoding(){
    	return encoding;
    }
}
