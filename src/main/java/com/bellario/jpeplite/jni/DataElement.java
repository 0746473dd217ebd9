/*
 * Mutable holder for one element's settings: key material and padding, IV and checksum settings as
 * byte arrays, key ID format, current key ID and length, format and alignment values, and an
 * algorithm identifier. The fields are package-private, so code in the same package can read and
 * write them without going through the accessors. The setters store the given array references as
 * they are, without copying, so the caller and this object share the same arrays. isIdenticalWith
 * decides equality from the algorithm identifier alone.
 */
package com.bellario.jpeplite.jni;

import com.bellario.jpeplite.constants.ALGORITHM_IDENTIFIER;

public class DataElement {
	
	String name;
	String tokenName;
	
	byte[] keyValue;
	byte[] paddingSetting;
	byte[] ivSetting;
	byte[] checkSumSetting;
	int keyIDFormat;
	int currentKeyID;
	int keyLength;
	
	int deHashValue;
	int formatType;
	int alignmentPadding;
	
	ALGORITHM_IDENTIFIER algorithumID;
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getTokenName() {
		return tokenName;
	}
	public void setTokenName(String tokenName) {
		this.tokenName = tokenName;
	}

	public byte[] getKeyValue() {
		return keyValue;
	}
	
	public void setKeyValue(byte[] keyValue) {
		this.keyValue = keyValue;
	}
	public byte[] getPaddingSetting() {
		return paddingSetting;
	}
	
	public void setPaddingSetting(byte[] paddingSetting) {
		this.paddingSetting = paddingSetting;
	}
	
	public byte[] getIvSetting() {
		return ivSetting;
	}
	
	public void setIvSetting(byte[] ivSetting) {
		this.ivSetting = ivSetting;
	}
	
	public byte[] getCheckSumSetting() {
		return checkSumSetting;
	}
	
	public void setCheckSumSetting(byte[] checkSumSetting) {
		this.checkSumSetting = checkSumSetting;
	}
	public int getKeyIDFormat() {
		return keyIDFormat;
	}
	public void setKeyIDFormat(int keyIDFormat) {
		this.keyIDFormat = keyIDFormat;
	}
	public int getCurrentKeyID() {
		return currentKeyID;
	}
	public void setCurrentKeyID(int currentKeyID) {
		this.currentKeyID = currentKeyID;
	}
	public int getKeyLength() {
		return keyLength;
	}
	public void setKeyLength(int keyLength) {
		this.keyLength = keyLength;
	}
	public int getDeHashValue() {
		return deHashValue;
	}
	public void setDeHashValue(int deHashValue) {
		this.deHashValue = deHashValue;
	}
	public int getFormatType() {
		return formatType;
	}
	public void setFormatType(int formatType) {
		this.formatType = formatType;
	}
	public int getAlignmentPadding() {
		return alignmentPadding;
	}
	public void setAlignmentPadding(int alignmentPadding) {
		this.alignmentPadding = alignmentPadding;
	}
	public ALGORITHM_IDENTIFIER getAlgorithumID() {
		return algorithumID;
	}
	public void setAlgorithumID(ALGORITHM_IDENTIFIER algorithumID) {
		this.algorithumID = algorithumID;
	}
	
	/**
	 * Only the algorithm identifier is compared, so two elements with different keys, IVs or names
	 * still count as identical. It returns false when the argument is null. This element's
	 * identifier must be set first, because the check calls equals on it; the argument's
	 * identifier may be null, which gives false.
	 */
	public boolean isIdenticalWith(DataElement dataElement){
		boolean isEqual=false;
		if(dataElement==null){
			return isEqual;
		}
		if(this.getAlgorithumID().equals(dataElement.getAlgorithumID())){
			isEqual=true;
		}		
		return isEqual;
	}
}
