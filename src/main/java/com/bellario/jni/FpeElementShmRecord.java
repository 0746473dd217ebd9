/*
 * Holds the settings of one FpeElement entry. These are input length limits, character counts from
 * the left and right, radix, rounds, tweak length and id fields, plus byte buffers for modes,
 * alphabets, encodings and input and output sets.
 */
package com.bellario.jni;

public class FpeElementShmRecord
{
	public String FpeElement;
    public int algorithmId;
    public int fpeType;
    public int minInputlength;
    public int maxInputLength;
    public int charsfromLeft;
    public int charsfromRight;
    public int allowShortInput;
    public byte allowSeparators;
    public int radix;
    public byte fpeRounds;
    public byte lengthPreserve;
    public int maxTweakLength;
    public byte[] keyMode;
    public byte[] tweakMode;
    public byte[] inputSet;
    public byte[] outputSet;
    public int deId;

    public byte[] mode;
    public byte[] plainTextAlphabet;
    public byte[] plainEncoding;
    public byte[] cipherTextAlphabet;
    public byte[] cipherEncoding;
    public byte[] splnumHandlingType;
    
    public int fpeValueIdentification;
    public int fpeValueIdentificationPos;
    
    
    /**
     * Preallocates every byte buffer except keyMode's peers at fixed sizes: mode 4, both alphabets
     * 64, both encodings and splnumHandlingType 16, keyMode and tweakMode 10, inputSet and
     * outputSet 256. FpeElement stays null and the numeric fields stay zero.
     */
    public FpeElementShmRecord()
    {
    	mode = new byte[4];
    	plainTextAlphabet = new byte[64];
    	plainEncoding = new byte[16];
    	cipherTextAlphabet = new byte[64];
    	cipherEncoding = new byte[16];
    	splnumHandlingType = new byte[16];
    	keyMode = new byte[10];
    	tweakMode = new byte[10];
    	inputSet = new byte[256];
    	outputSet = new byte[256];
    }
    
}
