/*
 * Mutable holder for a format-preserving element's settings: integer limits and IDs, an FPE type,
 * flags, and text-like options such as mode, alphabets and encodings kept in byte buffers. The
 * getters and setters only move values in and out. setCurrentEncoding reads the plain encoding
 * from a DataElementProperty's FPE part and turns it into a CHAR_SET, which getCurrentEncoding
 * then returns. isIdenticalWith decides equality from the FPE type alone.
 */
package com.bellario.jpeplite.jni;

import com.bellario.jpeplite.constants.CHAR_SET;
import com.bellario.jpeplite.constants.FPE_TYPE;

import java.nio.ByteOrder;

public class FpeElement {
	
	int DeId;
	int AlgorithmId;
	
	int CharsFromLeft;
	int CharsFromRight;
	int MaxInputLength;
	int MinInputLength;
	
	int FpeElementType;
	
	FPE_TYPE FpeType;
	
	int FpeValueIdentification;
	int FpeValueIdentificationPos;
	int AllowShortInput;
	int Radix;
	int MaxTweakLength;
	
	String fpeElementName;

	/**
	 * Text-like settings are kept in preallocated fixed-size byte buffers, so their getters do not
	 * return null unless a setter is passed null. Each setter replaces the array reference without
	 * copying it, so the caller's array is shared with this object, and the given array can have
	 * any length.
	 */
	byte []  cMode = new byte[4];
	byte []  cPlainTextAlphabet  = new byte[16];
	byte []  cPlainEncoding  = new byte[16];
	
	/**
	 * Set by setCurrentEncoding from this element's plain encoding.
	 */
	CHAR_SET cCurrentPlainEncoding = null;
	byte []  cCipherTextAlphabet  = new byte[16];
	byte []  cCipherEncoding  = new byte[16];
	
	byte []  cSplnumHandlingType  = new byte[16];
	

	boolean  bAllowseparator;
	boolean  bLengthPreserve;

	/**
	 * The tweak and key modes use ten-byte buffers, while the alphabet and encoding buffers above
	 * use sixteen bytes.
	 */
	byte []  bTweakMode  = new byte[10];
	byte []  bKeyMode  = new byte[10];

	public int getDeId() {
		return DeId;
	}
	public void setDeId(int deId) {
		DeId = deId;
	}
	public int getAlgorithmId() {
		return AlgorithmId;
	}
	public void setAlgorithmId(int algorithmId) {
		AlgorithmId = algorithmId;
	}
	public int getCharsFromLeft() {
		return CharsFromLeft;
	}
	public void setCharsFromLeft(int charsFromLeft) {
		CharsFromLeft = charsFromLeft;
	}
	public int getCharsFromRight() {
		return CharsFromRight;
	}
	public void setCharsFromRight(int charsFromRight) {
		CharsFromRight = charsFromRight;
	}
	public int getMaxInputLength() {
		return MaxInputLength;
	}
	public void setMaxInputLength(int maxInputLength) {
		MaxInputLength = maxInputLength;
	}
	public int getMinInputLength() {
		return MinInputLength;
	}
	public void setMinInputLength(int minInputLength) {
		MinInputLength = minInputLength;
	}
	public int getFpeElementType() {
		return FpeElementType;
	}
	public void setFpeElementType(int fpeElementType) {
		FpeElementType = fpeElementType;
	}
	public FPE_TYPE getFpeType() {
		return FpeType;
	}
	public void setFpeType(FPE_TYPE fpeType) {
		FpeType = fpeType;
	}
	public int getFpeValueIdentification() {
		return FpeValueIdentification;
	}
	public void setFpeValueIdentification(int fpeValueIdentification) {
		FpeValueIdentification = fpeValueIdentification;
	}
	public int getFpeValueIdentificationPos() {
		return FpeValueIdentificationPos;
	}
	public void setFpeValueIdentificationPos(int fpeValueIdentificationPos) {
		FpeValueIdentificationPos = fpeValueIdentificationPos;
	}
	public int getAllowShortInput() {
		return AllowShortInput;
	}
	public void setAllowShortInput(int allowShortInput) {
		AllowShortInput = allowShortInput;
	}
	public int getRadix() {
		return Radix;
	}
	public void setRadix(int radix) {
		Radix = radix;
	}
	public int getMaxTweakLength() {
		return MaxTweakLength;
	}
	public void setMaxTweakLength(int maxTweakLength) {
		MaxTweakLength = maxTweakLength;
	}
	public String getFpeElementName() {
		return fpeElementName;
	}
	public void setFpeElementName(String fpeElementName) {
		this.fpeElementName = fpeElementName;
	}
	public byte[] getMode() {
		return cMode;
	}
	public void setMode(byte[] cMode) {
		this.cMode = cMode;
	}
	public byte[] getPlainTextAlphabet() {
		return cPlainTextAlphabet;
	}
	public void setPlainTextAlphabet(byte[] cPlainTextAlphabet) {
		this.cPlainTextAlphabet = cPlainTextAlphabet;
	}
	public byte[] getPlainEncoding() {
		return cPlainEncoding;
	}
	public void setPlainEncoding(byte[] cPlainEncoding) {
		this.cPlainEncoding = cPlainEncoding;
	}
	public byte[] getCipherTextAlphabet() {
		return cCipherTextAlphabet;
	}
	
	/**
	 * Returns null until setCurrentEncoding has run on this instance.
	 */
	public CHAR_SET getCurrentEncoding() {
		return cCurrentPlainEncoding;
	}
	public void setCipherTextAlphabet(byte[] cCipherTextAlphabet) {
		this.cCipherTextAlphabet = cCipherTextAlphabet;
	}
	public byte[] getCipherEncoding() {
		return cCipherEncoding;
	}
	public void setCipherEncoding(byte[] cCipherEncoding) {
		this.cCipherEncoding = cCipherEncoding;
	}
	public byte[] getSplnumHandlingType() {
		return cSplnumHandlingType;
	}
	public void setSplnumHandlingType(byte[] cSplnumHandlingType) {
		this.cSplnumHandlingType = cSplnumHandlingType;
	}
	public boolean isAllowseparator() {
		return bAllowseparator;
	}
	public void setAllowseparator(boolean bAllowseparator) {
		this.bAllowseparator = bAllowseparator;
	}
	public boolean isLengthPreserve() {
		return bLengthPreserve;
	}
	public void setLengthPreserve(boolean bLengthPreserve) {
		this.bLengthPreserve = bLengthPreserve;
	}
	public byte[] getTweakMode() {
		return bTweakMode;
	}
	public void setTweakMode(byte[] bTweakMode) {
		this.bTweakMode = bTweakMode;
	}
	public byte[] getKeyMode() {
		return bKeyMode;
	}
	public void setKeyMode(byte[] bKeyMode) {
		this.bKeyMode = bKeyMode;
	}
	
	/**
	 * Reads the plain encoding from the FPE part of the given property, not from this instance's
	 * own fields, and keeps the chosen charset on this instance. That FPE part must be non-null.
	 */
	public void setCurrentEncoding(DataElementProperty dataElementProperty){
		CHAR_SET csEncoding = null;
		// The bytes are decoded with the platform default charset. trim strips characters at or
		// below a space, which includes NUL, so zero padding in the fixed buffer is dropped. For
		// example, "ASCII" followed by eleven zero bytes in a 16-byte buffer becomes "ASCII".
		String plainEncoding = (new String(dataElementProperty.getFpeElementProp().getPlainEncoding())).trim();
		// The match is exact and case-sensitive. Any other value, including an empty or all-zero
		// buffer, falls through to the UTF-16 branch.
		if (plainEncoding.equals("ASCII")) {
			csEncoding = CHAR_SET.PEP_CHARSET_UTF8;
		} else {
			 // The UTF-16 variant follows the JVM's native byte order. ByteOrder defines only
			 // these two orders, so one of the two branches always assigns a value.
			 if( ByteOrder.nativeOrder().equals(ByteOrder.BIG_ENDIAN)){
				 csEncoding = CHAR_SET.PEP_CHARSET_UTF16BE;
			 } else if(ByteOrder.nativeOrder().equals(ByteOrder.LITTLE_ENDIAN)){
				 csEncoding = CHAR_SET.PEP_CHARSET_UTF16LE;	 
			 }
			
		}
		// Overwrites whatever a previous call stored.
		this.cCurrentPlainEncoding = csEncoding;
	}
	
	/**
	 * Only the FPE type is compared; names, alphabets, lengths and every other setting are
	 * ignored. It returns false for a null argument. This element's FPE type must be set, because
	 * the check calls equals on it.
	 */
	public boolean isIdenticalWith(FpeElement fpeElement){
		boolean isEqual=false;
		if(fpeElement==null){
			return isEqual;
		}
		if(this.getFpeType().equals(fpeElement.getFpeType())){
			isEqual=true;
		}	
		return isEqual;
	}

	
}
