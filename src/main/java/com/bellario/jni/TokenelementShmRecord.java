/*
 * Plain mutable holder for a token element's settings, with a nested format record whose input and
 * output sets are 256-byte buffers allocated up front. The outer constructor builds that nested
 * record, so tokenFormatRec is set on every new instance. TokenFormatRecord is an inner,
 * non-static class, so creating one needs an enclosing TokenelementShmRecord.
 */
package com.bellario.jni;

public class TokenelementShmRecord {
	public class TokenFormatRecord {
		public byte[] inputSet; // 256
		public byte[] outputSet; // 256
		public int tokenType;
		public int baseFrom;
		public int minInputLength;
		public int maxInputLength;
		public byte lengthPreserving; //BYTE
		public byte allowSeparators;  //BYTE
		public byte iV; //BYTE
		public int rounds;
		public int tokenValueIdentification;
		public int tokenValueIdentificationPos;
		public int tokenizeTime;
		public int distinguishableDate;
		public int dateInClear;
		public int integerSize;
		public int ui4AllowShortToken;

		public TokenFormatRecord() {
			super();
			inputSet = new byte[256];
			outputSet = new byte[256];
		}

	}
	public int tokenElementType;
	public String tokenElement;
	public TokenFormatRecord tokenFormatRec;
	public int numCodeBooks;
	public int left;
	public int right;
	public int tokenizer;
	public int ivCodebookOffset;
	public int codebookDataOffset;
	public int codebokSize;
	
	public TokenelementShmRecord() {
		tokenFormatRec = new TokenFormatRecord();
	}
	
	
}
