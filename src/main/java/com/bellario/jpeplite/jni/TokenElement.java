/*
 * Holds the settings of one token element as mutable fields, each read and written through a
 * getter and setter pair that does no checking. The int fields start at zero, the booleans at
 * false and the references at null until a setter runs, except outputSet. Two elements are
 * compared only through isIdenticalWith, which looks at the token type and ignores every other
 * field.
 */
package com.bellario.jpeplite.jni;

import com.bellario.jpeplite.constants.TOKEN_TYPE;

/**
 * Fields have package access, so code in this package can read or assign them directly and bypass
 * the setters.
 */
public class TokenElement {
	String name;
    int numberOfCodebook;
    int left;
    int right;
    int codebookDataOffset;
    int codebooksize;
    int tokenizer; /* LUT Offset Value*/
    int ivCodebookOffset;
    /**
     * Kept apart from tokenType: isIdenticalWith never reads this int, so two elements that differ
     * here can still count as identical.
     */
    int tokenElementType; 
    /**
     * Must be set before isIdenticalWith is called on this instance, because that method calls
     * equals on this value.
     */
    TOKEN_TYPE tokenType; 
    int baseFrom;
    int minimumInputLength;
    int maximuminputLength;
    int rounds;
    int tokenValueIdentification; 
    int tokenValueIdentificationPosition; 
    int tokenizedTime; /* The period in which the token has to retained*/
    int distinguishableDate;
    int dataInClear;
    int integerSize;
    int allowShortToken;
    /**
     * Starts as a zeroed 256-byte array, so getOutputSet never returns null unless setOutputSet
     * was given null.
     */
    byte []outputSet = new byte[256];
    boolean lengthPreserving;
    boolean allowSeparators;
    boolean iV;
    
    
    
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getNumberOfCodebook() {
		return numberOfCodebook;
	}

	public void setNumberOfCodebook(int numberOfCodebook) {
		this.numberOfCodebook = numberOfCodebook;
	}

	public int getLeft() {
		return left;
	}

	public void setLeft(int left) {
		this.left = left;
	}

	public int getRight() {
		return right;
	}

	public void setRight(int right) {
		this.right = right;
	}

	public int getCodebookDataOffset() {
		return codebookDataOffset;
	}

	public void setCodebookDataOffset(int codebookDataOffset) {
		this.codebookDataOffset = codebookDataOffset;
	}

	public int getCodebooksize() {
		return codebooksize;
	}

	public void setCodebooksize(int codebooksize) {
		this.codebooksize = codebooksize;
	}

	public int getTokenizer() {
		return tokenizer;
	}

	public void setTokenizer(int tokenizer) {
		this.tokenizer = tokenizer;
	}

	public int getIvCodebookOffset() {
		return ivCodebookOffset;
	}

	public void setIvCodebookOffset(int ivCodebookOffset) {
		this.ivCodebookOffset = ivCodebookOffset;
	}

	public int getTokenElementType() {
		return tokenElementType;
	}

	public void setTokenElementType(int tokenElementType) {
		this.tokenElementType = tokenElementType;
	}

	public TOKEN_TYPE getTokenType() {
		return tokenType;
	}

	public void setTokenType(TOKEN_TYPE tokenType) {
		this.tokenType = tokenType;
	}

	public int getBaseFrom() {
		return baseFrom;
	}

	public void setBaseFrom(int baseFrom) {
		this.baseFrom = baseFrom;
	}

	public int getMinimumInputLength() {
		return minimumInputLength;
	}

	public void setMinimumInputLength(int minimumInputLength) {
		this.minimumInputLength = minimumInputLength;
	}

	public int getMaximuminputLength() {
		return maximuminputLength;
	}

	public void setMaximuminputLength(int maximuminputLength) {
		this.maximuminputLength = maximuminputLength;
	}

	public int getRounds() {
		return rounds;
	}

	public void setRounds(int rounds) {
		this.rounds = rounds;
	}

	public int getTokenValueIdentification() {
		return tokenValueIdentification;
	}

	public void setTokenValueIdentification(int tokenValueIdentification) {
		this.tokenValueIdentification = tokenValueIdentification;
	}

	public int getTokenValueIdentificationPosition() {
		return tokenValueIdentificationPosition;
	}

	public void setTokenValueIdentificationPosition(int tokenValueIdentificationPosition) {
		this.tokenValueIdentificationPosition = tokenValueIdentificationPosition;
	}

	public int getTokenizedTime() {
		return tokenizedTime;
	}

	public void setTokenizedTime(int tokenizedTime) {
		this.tokenizedTime = tokenizedTime;
	}

	public int getDistinguishableDate() {
		return distinguishableDate;
	}

	public void setDistinguishableDate(int distinguishableDate) {
		this.distinguishableDate = distinguishableDate;
	}

	public int getDataInClear() {
		return dataInClear;
	}

	public void setDataInClear(int dataInClear) {
		this.dataInClear = dataInClear;
	}

	public int getIntegerSize() {
		return integerSize;
	}

	public void setIntegerSize(int integerSize) {
		this.integerSize = integerSize;
	}

	public int getAllowShortToken() {
		return allowShortToken;
	}

	public void setAllowShortToken(int allowShortToken) {
		this.allowShortToken = allowShortToken;
	}

	/**
	 * Returns the stored array itself, so writes through the result change this element's output
	 * set.
	 */
	public byte[] getOutputSet() {
		return outputSet;
	}

	/**
	 * Keeps the caller's array by reference without copying or checking its length, so later
	 * changes the caller makes to it show up here.
	 */
	public void setOutputSet(byte[] outputSet) {
		this.outputSet = outputSet;
	}

	public boolean isLengthPreserving() {
		return lengthPreserving;
	}

	public void setLengthPreserving(boolean lengthPreserving) {
		this.lengthPreserving = lengthPreserving;
	}

	public boolean isAllowSeparators() {
		return allowSeparators;
	}

	public void setAllowSeparators(boolean allowSeparators) {
		this.allowSeparators = allowSeparators;
	}

	public boolean isiV() {
		return iV;
	}

	/**
	 * The accessor pair follows the field's casing, as isiV and setiV.
	 */
	public void setiV(boolean iV) {
		this.iV = iV;
	}
	
	
	
	/**
	 * Equality on token type alone: two elements with different names, lengths and rounds but the
	 * same tokenType give true.
	 */
	public boolean isIdenticalWith(TokenElement obj){
		boolean output = false;
		// A null argument gives false without touching this element's fields.
		if(obj == null){
			return output;
		}else{
			// A null tokenType on the argument gives false here, while a null on this element
			// throws before the comparison.
			if(this.getTokenType().equals(obj.getTokenType())){
				output = true;
			}
		}
		return output;
	}
}
