/*
 * Bridges Java callers to a native policy library through JNI: one shared JPepProvider holds a
 * static native handle that every operation passes to a private native method. The typed
 * performPolicyBulkActions overloads share one path: turn Java values into DataItem byte buffers,
 * size an output buffer per item, call the private performPolicyBulkActions, then turn the
 * returned bytes back into values and copy per-item error codes. String paths first query
 * data-element, token or FPE properties to pick a charset or data type. getInstance must succeed
 * before any other call, and finalize(ReturnInfo) closes, terminates and clears the shared state.
 */
package com.bellario.jni;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CodingErrorAction;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Properties;

/**
 * Implements PepProviderInterface as a process-wide singleton: the constructor is private, so
 * getInstance is the only way to get an object. Every instance method reads the static handle
 * rather than a per-object one, so a reference kept after finalize passes handle 0 to the native
 * side.
 */
public class JPepProvider implements PepProviderInterface {

	/**
	 * This handle is shared by every instance and caller. It is 0 until Initialize returns 1, and
	 * again after finalize; a failed Initialize leaves it unchanged.
	 */
	private static long m_hPepProviderHandle;
	/**
	 * Native library path filled in by getConnectProperties on each loadLibrary run; it stays null
	 * when neither the system property nor any properties entry names a path, and loadLibrary then
	 * falls back to the bare library name.
	 */
	private static String m_jPepproviderPath;
	/**
	 * The one shared instance, volatile so that a value set inside the synchronized getInstance,
	 * or cleared by finalize, is seen by threads that read it. It stays null if the constructor
	 * throws, and returns to null after finalize.
	 */
	private static volatile JPepProvider m_jPepProviderInstance = null;

	/**
	 * Builds the shared instance on first use: the constructor loads the library and calls
	 * Initialize, then open attaches communicationId, so a fresh process calling getInstance(0,
	 * info) runs loadLibrary, Initialize and Open in that order. Once built, later calls return
	 * the same object at once; their communicationId is only checked for sign and their info is
	 * not touched. info must be non-null because its text buffer receives the native messages.
	 */
	public synchronized static JPepProvider getInstance(int communicationId,
			ReturnInfo info) throws JPepProviderException {
		// The sign check runs before the instance check, so a negative id throws even when an
		// instance already exists.
		if(communicationId < 0){
			throw new JPepProviderException(JPepproviderDefinition.JPEP_INVALID_COMMINICATION_ID);
		}

		if (m_jPepProviderInstance == null) {
			m_jPepProviderInstance = new JPepProvider(info);
			JPepproviderDefinition.ePEP_RESULT ePEPRetCode;
			// Open writes its message into info.text; when the result is not P_SUCCESS that text
			// becomes the message of the exception's cause below.
			ePEPRetCode = m_jPepProviderInstance.open(communicationId, info);
			if(ePEPRetCode != JPepproviderDefinition.ePEP_RESULT.P_SUCCESS){
				// A separate ReturnInfo receives Terminate's message, so info still holds Open's
				// message when it is read for the exception.
				ReturnInfo returnInfo = new ReturnInfo();
				// finalize also clears m_jPepProviderInstance, so the next getInstance starts over
				// from loading the library and initialising a new handle.
				m_jPepProviderInstance.finalize(returnInfo);
				throw new JPepProviderException(JPepproviderDefinition.JPEP_INIT_LIBRARY_FAILED,new JPepProviderException(info.getReturnInfoMessage()));
			}
		}
		// All callers share this object and the static handle behind it, so every native operation
		// in the process runs against the same session.
		return m_jPepProviderInstance;
	}
	
	/*******************************jPepProvider Connection***********************************/
	
	private static void loadLibrary()throws JPepProviderException {
		// The path from getConnectProperties is tried first. Any Exception or link error there,
		// including the one System.load throws for a null path, falls through to System.loadLibrary.
		try{
			// Fills m_jPepproviderPath before the load; System.load requires an absolute path, so
			// a relative entry also throws UnsatisfiedLinkError and ends on the fallback below.
			getConnectProperties();
			// On success the method returns here and the name-based fallback is never tried.
			System.load(m_jPepproviderPath);
			return;
		}
		catch(Exception | UnsatisfiedLinkError ee){

		}

		try{		
			// The fallback searches java.library.path and turns the name into the platform's file
			// name, for example with a lib prefix and .so suffix on Linux.
			System.loadLibrary("jpepprovider");
		}catch(Exception e){
			throw new JPepProviderException(JPepproviderDefinition.JPEP_LOAD_LIBRARY_FAILED + ", " + e.getMessage());
		}catch(Throwable t){
			// UnsatisfiedLinkError is an Error, not an Exception, so a missing library reaches
			// this branch; both branches append the cause text to the same load-failure message.
			throw new JPepProviderException(JPepproviderDefinition.JPEP_LOAD_LIBRARY_FAILED + ", " + t.getMessage());
		}
	}
	/*******************************jPepProvider Connection***********************************/
	
	/**
	 * Resolves the native library path from the system property "jpepprovider", or else
	 * from the "jpepprovider" entry of the jpepprovider.properties resource and of the file
	 * named by the system property "jpepprovider.properties".
	 */
	private static void getConnectProperties() throws JPepProviderException {

		try{
			// A value set with -Djpepprovider on the command line takes precedence over both
			// properties sources below.
			m_jPepproviderPath = System.getProperty("jpepprovider");
		}catch(Exception ex){
			
		}
		
		// The properties sources are read only when no system property was set.
		if(null == m_jPepproviderPath){
			Properties properties = new Properties();
			// getResourceAsStream returns null when the resource is not on the classpath;
			// Properties.load then throws NullPointerException, which the empty catch absorbs,
			// leaving the properties empty.
			try (InputStream stream = JPepProvider.class.getClassLoader().getResourceAsStream("jpepprovider.properties")) {
				properties.load(stream);
			} catch(Exception ex){
			}
			
			try { 
				// With this system property unset, filePath is null and new File(null) throws
				// NullPointerException, which is swallowed, so this source is optional. Because it
				// loads into the same Properties after the classpath resource, the file's
				// jpepprovider entry replaces the resource's.
				String filePath = System.getProperty("jpepprovider.properties");
				try (FileInputStream stream = new FileInputStream(new File(filePath))) {
					properties.load(stream);
				}
			} catch(Exception ex){
			}
			
			try {
				// Null when neither source had the key, which makes System.load throw and sends
				// loadLibrary to its fallback.
				m_jPepproviderPath = properties.getProperty("jpepprovider");
			} catch(Exception ex){
				throw new JPepProviderException(JPepproviderDefinition.JPEP_LOAD_PROPERTY_FAILED);
			}
		}
	}

	/**
	 * The one-element handle array is an out-parameter: the constructor reads slot 0 and keeps it
	 * only when the returned code equals P_SUCCESS.
	 */
	private native int Initialize(long[] hPepProviderHandle, byte[] szReturnInfo);
	
	/**
	 * Loads the library and initialises the native side; the resulting handle goes into the static
	 * field, so it is shared even though it is set from a constructor. Initialize's result is not
	 * reported from here; getInstance acts only on open's result.
	 */
	private JPepProvider(ReturnInfo info)throws JPepProviderException {
		long[] handle = new long[1];
		int iRetCode;
		handle[0] = 0;
		loadLibrary();
		// Initialize is called only after loadLibrary has returned, because calling a native
		// method before its library is loaded throws UnsatisfiedLinkError.
		iRetCode = Initialize(handle, info.text);
		if(iRetCode == JPepproviderDefinition.ePEP_RESULT.P_SUCCESS.getStatusCode()){
			m_hPepProviderHandle = handle[0];
		}
	}
	
	private native int Open(long hPepProviderHandle, int ui4CommId, byte[] szReturnInfo);
	/**
	 * Open's int status is mapped to ePEP_RESULT through getNameByCode, the same mapping every
	 * wrapper in this class uses.
	 */
	private JPepproviderDefinition.ePEP_RESULT open(int ui4CommId, ReturnInfo info){
		return JPepproviderDefinition.ePEP_RESULT.getNameByCode(Open(m_hPepProviderHandle, ui4CommId, info.text));
	}
	
	private native int Close(long hPepProviderHandle);
	/**
	 * Returns Close's status as ePEP_RESULT; finalize discards it and goes on to Terminate
	 * regardless.
	 */
	private JPepproviderDefinition.ePEP_RESULT close(){
		return JPepproviderDefinition.ePEP_RESULT.getNameByCode(Close(m_hPepProviderHandle));
	}
	
	private native int Terminate(long hPePProviderHandle, byte[] szReturnInfo);
	
	/**
	 * Closes and then terminates the shared session, and clears the singleton. szReturnInfo receives
	 * Terminate's message text, and the static handle is reset to 0.
	 */
	protected void finalize(ReturnInfo szReturnInfo){
		// Close runs before Terminate while the handle is still set; the static handle is zeroed
		// only after both native calls.
		close();
		Terminate(m_hPepProviderHandle, szReturnInfo.text);
		m_hPepProviderHandle = 0;
		// This overload takes a parameter, so it is not Object.finalize() and the garbage
		// collector never calls it; only getInstance and explicit callers run it.
		m_jPepProviderInstance = null;
	}
	
	private native int Load(long hPePProviderHandle, long ui8Context, int ui4Timeout);
	/**
	 * Thin wrapper passing the shared handle, the caller's context value and timeout straight to
	 * the native Load and mapping its status.
	 */
	public JPepproviderDefinition.ePEP_RESULT load(long ui8Context, int ui4Timeout){
		return JPepproviderDefinition.ePEP_RESULT.getNameByCode(Load(m_hPepProviderHandle, ui8Context, ui4Timeout));
	}
	
	private native int Save(long hPePProviderHandle, long ui8context, int ui4Timeout);
	/**
	 * Same shape as load: the shared handle, context and timeout go to the native Save, and its
	 * int status is mapped to ePEP_RESULT.
	 */
	public JPepproviderDefinition.ePEP_RESULT save(long ui8context, int ui4Timeout){
		return JPepproviderDefinition.ePEP_RESULT.getNameByCode(Save(m_hPepProviderHandle, ui8context, ui4Timeout));
	}
	
	/*********************************************jPepProvider Core*****************************************************/
	
	/**
	 * Convert parameters of float type to String type before JNI call to Open API. This call performs single or bulk Protect or Unprotect of a single data type in a single method call.
	 */
	@Override
	public JPepproviderDefinition.ePEP_RESULT performPolicyBulkActionsFloat(
			Action stAction, float[] pvSrc, int ui4NoOfItems,
			float[] pvDest, int[] pui4NoOfProcessedItems,
			byte[][] pbReferenceId, int[] pui4ErrorCodes,
			ActionResult stActionResult, ReturnInfo szReturnInfo) {
		
		// Only these arguments are checked; pbReferenceId may be null, but szReturnInfo is
		// dereferenced further down, so it must be non-null too.
		if(null == stAction || null == pvSrc || null == pvDest || null == pui4NoOfProcessedItems 
				|| null == pui4ErrorCodes || null == stActionResult){
			return JPepproviderDefinition.ePEP_RESULT.P_INVALID_PARAMETER;
		}
		
		JPepproviderDefinition.ePEP_RESULT ePEPRetCode = JPepproviderDefinition.ePEP_RESULT.P_FAILED;
		// Both String arrays follow pvSrc.length, and pvDest is written at the same indexes, so
		// pvDest must hold at least pvSrc.length entries.
		String[] pvStringSrc = new String[pvSrc.length];
		String[] pvStringDest = new String[pvSrc.length];
		
		// Convert float to String.
		for (int i = 0; i < pvSrc.length; ++i) {
			// Values travel as decimal text, for example 1.5f becomes "1.5" and 1.0E10f becomes
			// "1.0E10".
			pvStringSrc[i] = Float.toString(pvSrc[i]);
		}
		
		// Downstream, the item count is pvStringSrc.length; the String overload does not read
		// ui4NoOfItems.
		ePEPRetCode = performPolicyBulkActionsString(stAction, null, 0, null, 0,
				pvStringSrc, ui4NoOfItems, pvStringDest, pui4NoOfProcessedItems, 
				pbReferenceId, pui4ErrorCodes, stActionResult, szReturnInfo);
		
		//Convert String to float.
		if(stActionResult.ui4LogSeverity != JPepproviderDefinition.ePEP_LOGSEVERITY.PEP_LOGRETURNERROR){
			// Reached only when severity is not PEP_LOGRETURNERROR, otherwise pvDest keeps the
			// caller's contents. The loop covers every input position rather than the processed
			// count, so unfilled positions come back as 0.
			for (int i = 0; i < pvSrc.length; ++i) {
				// If there is no return data, use 0 in its place.
				if (null == pvStringDest[i])
					pvDest[i] = 0.0f;
				else
					pvDest[i] = Float.parseFloat(pvStringDest[i]);
			}
		}
		
		// Passes on the String overload's result, which is P_INVALID_FORMAT when that overload
		// flagged an item's encoding or decoding.
		return ePEPRetCode;
	}
	
	/**
	 * Performs single or bulk actions on float values, returning the raw output bytes.
	 */
	@Override
	public JPepproviderDefinition.ePEP_RESULT performPolicyBulkActionsFloat(
			Action stAction, float[] pvSrc, int ui4NoOfItems,
			byte[][] pvDest, int[] pui4NoOfProcessedItems, byte[][] pbReferenceId,
			int[] pui4ErrorCodes, ActionResult stActionResult,
			ReturnInfo szReturnInfo) {
		
		if(null == stAction || null == pvSrc || null == pvDest || null == pui4NoOfProcessedItems 
				|| null == pui4ErrorCodes || null == stActionResult){
			return JPepproviderDefinition.ePEP_RESULT.P_INVALID_PARAMETER;
		}
		
		int iRetCode = 0;
		// pstSrc and pstDest are parallel: input item i produces output item i, and the native
		// layer fills pstDest in place.
		DataItem[] pstSrc = new DataItem[pvSrc.length];
		DataItem[] pstDest = new DataItem[pvSrc.length];
		
		byte ui1BatchMode = 0; // By default: stand alone, but OpenAPI batching mode is suppoted.
		if (1 < pvSrc.length) {// Batch mode
			ui1BatchMode = 1;
		}
		
		for (int i = 0; i < pvSrc.length; ++i) {
			pstSrc[i] = new DataItem();
			pstDest[i] = new DataItem();
			// Convert float to Byte.
			pstSrc[i].pvValue = Float.toString(pvSrc[i]).getBytes();
			// The length counts chars while the bytes use the default charset; float text is ASCII
			// digits, sign, '.', 'E', "Infinity" or "NaN", so both counts agree, for example -2.5f
			// gives 4 bytes.
			pstSrc[i].ui4Length = Float.toString(pvSrc[i]).length();
			pstSrc[i].ui4Capacity = pstSrc[i].ui4Length;
			// Reference ids are optional per item: a null outer array or a null entry leaves the
			// item without one.
			if (null != pbReferenceId && null != pbReferenceId[i]) {
				pstSrc[i].bReferenceId = pbReferenceId[i];
				pstSrc[i].ui4ReferenceIdLength = pbReferenceId[i].length;
			}
			// Protect and reprotect size the output with getAllocationSize; every other action
			// reuses the input length, so unprotecting a 3-byte item gets a 3-byte buffer.
			if((stAction.eActionOnInput == JPepproviderDefinition.ePEP_ACTION.PEP_PROTECT) ||
			   (stAction.eActionOnInput == JPepproviderDefinition.ePEP_ACTION.PEP_REPROTECT)){
				//protected output may be larger than the input
				int iAlocateSize = getAllocationSize(pstSrc[i]);
				pstDest[i].pvValue = new byte[iAlocateSize];
				// ui4Length 0 marks the buffer as empty before the call; ui4Capacity tells the
				// native side how much room it has, and the written length comes back in
				// ui4Length.
				pstDest[i].ui4Length = 0;
				pstDest[i].ui4Capacity = iAlocateSize;
			}else{
				pstDest[i].pvValue = new byte[pstSrc[i].ui4Length];
				pstDest[i].ui4Length = 0;
				pstDest[i].ui4Capacity = pstSrc[i].ui4Length;
			}
		}

		// This overload passes no preview, user info, IV or additional data, each as null with
		// length 0.
		iRetCode = performPolicyBulkActions(stAction, null, 0, null, 0, null, 0, null, 0, pstSrc, pstSrc.length, pstDest,
				pui4NoOfProcessedItems, stActionResult, ui1BatchMode, szReturnInfo);				
		if(stActionResult.ui4LogSeverity != JPepproviderDefinition.ePEP_LOGSEVERITY.PEP_LOGRETURNERROR){
			// Only the processed count is copied back, so with 5 inputs and 3 processed, pvDest[3]
			// and pvDest[4] keep their old values. Each copied array has already been cut to its
			// written length by performPolicyBulkActions.
			for (int i = 0; i < pui4NoOfProcessedItems[0]; ++i) {
				// If there is no return data, use null in its place.
				if (1 == pstDest[i].bNullIndicator)
					pvDest[i] = null;
				else
					pvDest[i] = pstDest[i].pvValue;
				
				// The native per-item code is copied for every processed item, whether or not its
				// value was null.
				pui4ErrorCodes[i] = pstDest[i].ui4ErrorCode;
			}
		}
		
		// The native status is mapped and returned even when the severity check above skipped the
		// copy.
		return JPepproviderDefinition.ePEP_RESULT.getNameByCode(iRetCode);
	}
	
	/**
	 * Performs single or bulk actions on raw bytes, returning the output as float values.
	 */
	@Override
	public JPepproviderDefinition.ePEP_RESULT performPolicyBulkActionsFloat(
			Action stAction, byte[][] pvSrc, int ui4NoOfItems,
			float[] pvDest, int[] pui4NoOfProcessedItems,
			byte[][] pbReferenceId, int[] pui4ErrorCodes,
			ActionResult stActionResult, ReturnInfo szReturnInfo) {

		if(null == stAction || null == pvSrc || null == pvDest || null == pui4NoOfProcessedItems 
				|| null == pui4ErrorCodes || null == stActionResult){
			return JPepproviderDefinition.ePEP_RESULT.P_INVALID_PARAMETER;
		}
		
		int iRetCode;
		DataItem[] pstSrc = new DataItem[pvSrc.length];
		DataItem[] pstDest = new DataItem[pvSrc.length];
		
		byte ui1BatchMode = 0; // By default: stand alone, but OpenAPI batching mode is suppoted.
		if (1 < pvSrc.length) {// Batch mode
			ui1BatchMode = 1;
		}
		
		for (int i = 0; i < pvSrc.length; ++i) {
			pstSrc[i] = new DataItem();
			pstDest[i] = new DataItem();
			// A null input keeps its slot, with a null value and the null indicator set, so
			// positions stay aligned with pvDest and pbReferenceId.
			if (null == pvSrc[i]) {
				pstSrc[i].pvValue = null;
				pstSrc[i].ui4Length = 0;
				pstSrc[i].ui4Capacity = 0;
				pstSrc[i].bNullIndicator = 1;
			} else {
				// The caller's array is handed over as is, and its full length counts as input.
				pstSrc[i].pvValue = pvSrc[i];
				pstSrc[i].ui4Length = pvSrc[i].length;
				pstSrc[i].ui4Capacity = pstSrc[i].ui4Length;
			}
			if (null != pbReferenceId && null != pbReferenceId[i]) {
				pstSrc[i].bReferenceId = pbReferenceId[i];
				pstSrc[i].ui4ReferenceIdLength = pbReferenceId[i].length;
			}
			
			// A null item has ui4Length 0, so protect gives it the larger of 25 and the encryption
			// overhead, while other actions give it a zero-length buffer.
			if((stAction.eActionOnInput == JPepproviderDefinition.ePEP_ACTION.PEP_PROTECT) ||
			   (stAction.eActionOnInput == JPepproviderDefinition.ePEP_ACTION.PEP_REPROTECT)){
				//protected output may be larger than the input
				int iAlocateSize = getAllocationSize(pstSrc[i]);
				pstDest[i].pvValue = new byte[iAlocateSize];
				pstDest[i].ui4Length = 0;
				pstDest[i].ui4Capacity = iAlocateSize;
			}else{
				pstDest[i].pvValue = new byte[pstSrc[i].ui4Length];
				pstDest[i].ui4Length = 0;
				pstDest[i].ui4Capacity = pstSrc[i].ui4Length;
			}
		}
		
		iRetCode = performPolicyBulkActions(stAction, null, 0, null, 0, null, 0, null, 0, pstSrc, pstSrc.length, pstDest,
				pui4NoOfProcessedItems, stActionResult, ui1BatchMode, szReturnInfo);				
		if(stActionResult.ui4LogSeverity != JPepproviderDefinition.ePEP_LOGSEVERITY.PEP_LOGRETURNERROR){
			// Each output is decoded with the default charset and parsed as a float, so parsing
			// succeeds only when the bytes spell a float literal such as "3.25"; surrounding
			// whitespace is ignored by parseFloat.
			for (int i = 0; i < pui4NoOfProcessedItems[0]; ++i) {
				// If there is no return data, use 0 in its place.
				if (1 == pstDest[i].bNullIndicator)
					pvDest[i] = 0.0f;
				else
					pvDest[i] = Float.parseFloat(new String(pstDest[i].pvValue));
				
				pui4ErrorCodes[i] = pstDest[i].ui4ErrorCode;
			}
		}
		
		return JPepproviderDefinition.ePEP_RESULT.getNameByCode(iRetCode);
	}
	
	/**
	 * Convert parameters of double type to String type before JNI call to Open API. This call performs bulk Protect or Unprotect of a single data type in a single method call.
	 */
	@Override
	public JPepproviderDefinition.ePEP_RESULT performPolicyBulkActionsDouble(
			Action stAction, double[] pvSrc, int ui4NoOfItems,
			double[] pvDest, int[] pui4NoOfProcessedItems,
			byte[][] pbReferenceId, int[] pui4ErrorCodes,
			ActionResult stActionResult, ReturnInfo szReturnInfo) {
		
		if(null == stAction || null == pvSrc || null == pvDest || null == pui4NoOfProcessedItems 
				|| null == pui4ErrorCodes || null == stActionResult){
			return JPepproviderDefinition.ePEP_RESULT.P_INVALID_PARAMETER;
		}
		
		JPepproviderDefinition.ePEP_RESULT ePEPRetCode = JPepproviderDefinition.ePEP_RESULT.P_FAILED;
		String[] pvStringSrc = new String[pvSrc.length];
		String[] pvStringDest = new String[pvSrc.length];
		
		// Convert double to String.
		for (int i = 0; i < pvSrc.length; ++i) {
			// Double.toString keeps full double precision, for example 0.1 becomes "0.1" and
			// 1.0E-5 becomes "1.0E-5".
			pvStringSrc[i] = Double.toString(pvSrc[i]);
		}
		
		ePEPRetCode = performPolicyBulkActionsString(stAction, null, 0, null, 0,
				pvStringSrc, ui4NoOfItems, pvStringDest, pui4NoOfProcessedItems,
				pbReferenceId, pui4ErrorCodes, stActionResult, szReturnInfo);
		
		// Convert String to double.
		// If there is no return data, use 0 in its place.
		if(stActionResult.ui4LogSeverity != JPepproviderDefinition.ePEP_LOGSEVERITY.PEP_LOGRETURNERROR){
			// The loop runs over pvSrc.length, not the processed count; positions the String
			// overload did not fill stay null in pvStringDest and therefore become 0.
			for (int i = 0; i < pvSrc.length; ++i) {
				if (null == pvStringDest[i])
					pvDest[i] = 0.0f;
				else
					pvDest[i] = Double.parseDouble(pvStringDest[i]);
			}
		}
		
		return ePEPRetCode;
	}
	
	/**
	 * Performs single or bulk actions on double values, returning the raw output bytes.
	 */
	@Override
	public JPepproviderDefinition.ePEP_RESULT performPolicyBulkActionsDouble(
			Action stAction, double[] pvSrc, int ui4NoOfItems,
			byte[][] pvDest, int[] pui4NoOfProcessedItems,
			byte[][] pbReferenceId, int[] pui4ErrorCodes,
			ActionResult stActionResult, ReturnInfo szReturnInfo) {
		
		if(null == stAction || null == pvSrc || null == pvDest || null == pui4NoOfProcessedItems 
				|| null == pui4ErrorCodes || null == stActionResult){
			return JPepproviderDefinition.ePEP_RESULT.P_INVALID_PARAMETER;
		}
		
		int iRetCode;
		DataItem[] pstSrc = new DataItem[pvSrc.length];
		DataItem[] pstDest = new DataItem[pvSrc.length];
		
		byte ui1BatchMode = 0; // By default: stand alone, but OpenAPI batching mode is suppoted.
		if (1 < pvSrc.length) {// Batch mode
			ui1BatchMode = 1;
		}

		for (int i = 0; i < pvSrc.length; ++i) {
			pstSrc[i] = new DataItem();
			pstDest[i] = new DataItem();
			// Convert double to Byte.
			pstSrc[i].pvValue = Double.toString(pvSrc[i]).getBytes();
			// Double text can reach 19 chars or more, for example "1.2345678901234567E-300" has
			// 23, which moves getAllocationSize from the 25-byte floor to its growth-factor rule.
			pstSrc[i].ui4Length = Double.toString(pvSrc[i]).length();
			pstSrc[i].ui4Capacity = pstSrc[i].ui4Length;
			if (null != pbReferenceId && null != pbReferenceId[i]) {
				pstSrc[i].bReferenceId = pbReferenceId[i];
				pstSrc[i].ui4ReferenceIdLength = pbReferenceId[i].length;
			}
			if((stAction.eActionOnInput == JPepproviderDefinition.ePEP_ACTION.PEP_PROTECT) ||
			   (stAction.eActionOnInput == JPepproviderDefinition.ePEP_ACTION.PEP_REPROTECT)){
				//protected output may be larger than the input
				int iAlocateSize = getAllocationSize(pstSrc[i]);
				pstDest[i].pvValue = new byte[iAlocateSize];
				pstDest[i].ui4Length = 0;
				pstDest[i].ui4Capacity = iAlocateSize;
			}else{
				pstDest[i].pvValue = new byte[pstSrc[i].ui4Length];
				pstDest[i].ui4Length = 0;
				pstDest[i].ui4Capacity = pstSrc[i].ui4Length;
			}
		}
		
		iRetCode = performPolicyBulkActions(stAction, null, 0, null, 0, null, 0, null, 0, pstSrc, pstSrc.length, pstDest,
				pui4NoOfProcessedItems, stActionResult, ui1BatchMode, szReturnInfo);				
		if(stActionResult.ui4LogSeverity != JPepproviderDefinition.ePEP_LOGSEVERITY.PEP_LOGRETURNERROR){
			// pvDest receives the trimmed native buffers directly, and null-indicated items become
			// null entries rather than empty arrays.
			for (int i = 0; i < pui4NoOfProcessedItems[0]; ++i) {
				// If there is no return data, use null in its place.
				if (1 == pstDest[i].bNullIndicator)
					pvDest[i] = null;
				else
					pvDest[i] = pstDest[i].pvValue;
				
				pui4ErrorCodes[i] = pstDest[i].ui4ErrorCode;
			}
		}
		
		return JPepproviderDefinition.ePEP_RESULT.getNameByCode(iRetCode);
	}

	/**
	 * Performs single or bulk actions on raw bytes, returning the output as double values.
	 */
	@Override
	public JPepproviderDefinition.ePEP_RESULT performPolicyBulkActionsDouble(
			Action stAction, byte[][] pvSrc, int ui4NoOfItems,
			double[] pvDest, int[] pui4NoOfProcessedItems,
			byte[][] pbReferenceId, int[] pui4ErrorCodes,
			ActionResult stActionResult, ReturnInfo szReturnInfo) {
		
		if(null == stAction || null == pvSrc || null == pvDest || null == pui4NoOfProcessedItems 
				|| null == pui4ErrorCodes || null == stActionResult){
			return JPepproviderDefinition.ePEP_RESULT.P_INVALID_PARAMETER;
		}
		
		int iRetCode;
		DataItem[] pstSrc = new DataItem[pvSrc.length];
		DataItem[] pstDest = new DataItem[pvSrc.length];
		
		byte ui1BatchMode = 0; // By default: stand alone, but OpenAPI batching mode is suppoted.
		if (1 < pvSrc.length) {// Batch mode
			ui1BatchMode = 1;
		}

		for (int i = 0; i < pvSrc.length; ++i) {
			pstSrc[i] = new DataItem();
			pstDest[i] = new DataItem();
			if (null == pvSrc[i]) {
				pstSrc[i].pvValue = null;
				pstSrc[i].ui4Length = 0;
				pstSrc[i].ui4Capacity = 0;
				pstSrc[i].bNullIndicator = 1;
			} else {
				pstSrc[i].pvValue = pvSrc[i];
				pstSrc[i].ui4Length = pvSrc[i].length;
				pstSrc[i].ui4Capacity = pstSrc[i].ui4Length;
			}
			if (null != pbReferenceId && null != pbReferenceId[i]) {
				pstSrc[i].bReferenceId = pbReferenceId[i];
				pstSrc[i].ui4ReferenceIdLength = pbReferenceId[i].length;
			}
			if((stAction.eActionOnInput == JPepproviderDefinition.ePEP_ACTION.PEP_PROTECT) ||
			   (stAction.eActionOnInput == JPepproviderDefinition.ePEP_ACTION.PEP_REPROTECT)){
				//protected output may be larger than the input
				int iAlocateSize = getAllocationSize(pstSrc[i]);
				pstDest[i].pvValue = new byte[iAlocateSize];
				pstDest[i].ui4Length = 0;
				pstDest[i].ui4Capacity = iAlocateSize;
			}else{
				pstDest[i].pvValue = new byte[pstSrc[i].ui4Length];
				pstDest[i].ui4Length = 0;
				pstDest[i].ui4Capacity = pstSrc[i].ui4Length;
			}
		}
		
		iRetCode = performPolicyBulkActions(stAction, null, 0, null, 0, null, 0, null, 0, pstSrc, pstSrc.length, pstDest,
				pui4NoOfProcessedItems, stActionResult, ui1BatchMode, szReturnInfo);				
		if(stActionResult.ui4LogSeverity != JPepproviderDefinition.ePEP_LOGSEVERITY.PEP_LOGRETURNERROR){
			// Null outputs become 0.0, so pvDest alone cannot tell a null result from a real zero;
			// pui4ErrorCodes still carries each item's code.
			for (int i = 0; i < pui4NoOfProcessedItems[0]; ++i) {
				// If there is no return data, use 0 in its place.
				if (1 == pstDest[i].bNullIndicator)
					pvDest[i] = 0.0d;
				else
					pvDest[i] = Double.parseDouble(new String(pstDest[i].pvValue));
				
				pui4ErrorCodes[i] = pstDest[i].ui4ErrorCode;
			}
		}
		
		return JPepproviderDefinition.ePEP_RESULT.getNameByCode(iRetCode);
	}
	
	/**
	 * Convert parameters of short type to Byte before JNI call to Open API. This call performs bulk Protect or Unprotect of a single data type in a single method call.
	 */
	@Override
	public JPepproviderDefinition.ePEP_RESULT performPolicyBulkActionsShort(
			Action stAction, byte[] pbPreview, int ui4PreviewLength,
			byte[] pbUserInfo, int ui4UserInfoLength, short[] pvSrc, int ui4NoOfItems,
			short[] pvDest, int[] pui4NoOfProcessedItems,
			byte[][] pbReferenceId, int[] pui4ErrorCodes,
			ActionResult stActionResult, ReturnInfo szReturnInfo) {
		
		// pbPreview and pbUserInfo go to the native call as the preview-character and user-info buffers,
		// unconverted; only pvSrc is converted. pbReferenceId may be null.
		if(null == stAction || null == pvSrc || null == pvDest || null == pui4NoOfProcessedItems 
				|| null == pui4ErrorCodes || null == stActionResult){
			return JPepproviderDefinition.ePEP_RESULT.P_INVALID_PARAMETER;
		}
		
		int iRet = 0;
		DataItem[] pstSrc = new DataItem[pvSrc.length];
		DataItem[] pstDest = new DataItem[pvSrc.length];
		
		byte ui1BatchMode = 0; // By default: stand alone, but OpenAPI batching mode is suppoted.
		if (1 < pvSrc.length) {// Batch mode
			ui1BatchMode = 1;
		}
		
		for (int i = 0; i < pvSrc.length; ++i) {
			pstSrc[i] = new DataItem();
			pstDest[i] = new DataItem();
			
			// Each short becomes 2 bytes in the host's native order, for example 0x1234 is stored
			// as {0x34, 0x12} on a little-endian host.
			ByteBuffer buffer = ByteBuffer.allocate(2); 
			buffer.order(ByteOrder.nativeOrder()); 
			buffer.putShort(pvSrc[i]); 	
			
			// Convert short to Byte.
			pstSrc[i].pvValue = buffer.array();
			// Items are always 2 bytes, under the 19-byte threshold, so protect sizes them at the
			// larger of 25 and 2 plus the encryption overhead.
			pstSrc[i].ui4Length = 2;
			pstSrc[i].ui4Capacity = 2;
			if (null != pbReferenceId && null != pbReferenceId[i]) {
				pstSrc[i].bReferenceId = pbReferenceId[i];
				pstSrc[i].ui4ReferenceIdLength = pbReferenceId[i].length;
			}
			if((stAction.eActionOnInput == JPepproviderDefinition.ePEP_ACTION.PEP_PROTECT) ||
			   (stAction.eActionOnInput == JPepproviderDefinition.ePEP_ACTION.PEP_REPROTECT)){
				//protected output may be larger than the input
				int iAlocateSize = getAllocationSize(pstSrc[i]);
				pstDest[i].pvValue = new byte[iAlocateSize];
				pstDest[i].ui4Length = 0;
				pstDest[i].ui4Capacity = iAlocateSize;
			}else{
				pstDest[i].pvValue = new byte[pstSrc[i].ui4Length];
				pstDest[i].ui4Length = 0;
				pstDest[i].ui4Capacity = pstSrc[i].ui4Length;
			}
		}

		// Unlike the float and double paths, this overload forwards the caller's preview and
		// user-info buffers to the native call.
		iRet = performPolicyBulkActions(stAction, pbPreview, ui4PreviewLength, pbUserInfo, ui4UserInfoLength, null, 0, null, 0, pstSrc, pstSrc.length,
				pstDest, pui4NoOfProcessedItems, stActionResult, ui1BatchMode, szReturnInfo);
		// Unlike the float and double overloads, conversion runs whatever the reported severity,
		// over the processed count only.
		for (int i = 0; i < pui4NoOfProcessedItems[0]; ++i) {
			if (1 == pstDest[i].bNullIndicator)
				pvDest[i] = 0;
			else {
				try{
					// wrap reads big-endian by default; writing that value back in native order
					// and reading it big-endian again means the first two output bytes are read in
					// native order, the order used for the input. On a little-endian host {0x34,
					// 0x12} reads first as 0x3412, is rewritten as {0x12, 0x34} and read as
					// 0x1234.
					ByteBuffer buffer = ByteBuffer.wrap(pstDest[i].pvValue); 
					short iCurrentValue = buffer.getShort(); 
					
					ByteBuffer bufferTemp = ByteBuffer.allocate(2); 
					bufferTemp.order(ByteOrder.nativeOrder()); 
					bufferTemp.putShort(iCurrentValue);
					
					ByteBuffer tempBuffer = ByteBuffer.wrap(bufferTemp.array());
					pvDest[i] = tempBuffer.getShort();
				}catch(BufferUnderflowException ex){
					// An output shorter than 2 bytes ends the method at once; items after i keep
					// their old pvDest values and error codes, and the native status is not
					// returned.
					return JPepproviderDefinition.ePEP_RESULT.P_BUFFER_TOO_SMALL;
				}
			}
			pui4ErrorCodes[i] = pstDest[i].ui4ErrorCode;
		}
		return JPepproviderDefinition.ePEP_RESULT.getNameByCode(iRet);
	}

	/**
	 * Performs single or bulk actions on short values, returning the raw output bytes.
	 */
	@Override
	public JPepproviderDefinition.ePEP_RESULT performPolicyBulkActionsShort(
			Action stAction, byte[] pbPreview, int ui4PreviewLength,
			byte[] pbUserInfo, int ui4UserInfoLength, short[] pvSrc, int ui4NoOfItems, byte[][] pvDest,
			int[] pui4NoOfProcessedItems, byte[][] pbReferenceId, int[] pui4ErrorCodes, ActionResult stActionResult,
			ReturnInfo szReturnInfo) {
		
		if(null == stAction || null == pvSrc || null == pvDest || null == pui4NoOfProcessedItems 
				|| null == pui4ErrorCodes || null == stActionResult){
			return JPepproviderDefinition.ePEP_RESULT.P_INVALID_PARAMETER;
		}
		
		int iRet = 0;
		DataItem[] pstSrc = new DataItem[pvSrc.length];
		DataItem[] pstDest = new DataItem[pvSrc.length];
		
		byte ui1BatchMode = 0; // By default: stand alone, but OpenAPI batching mode is suppoted.
		if (1 < pvSrc.length) {// Batch mode
			ui1BatchMode = 1;
		}
		
		for (int i = 0; i < pvSrc.length; ++i) {
			pstSrc[i] = new DataItem();
			pstDest[i] = new DataItem();
			
			ByteBuffer buffer = ByteBuffer.allocate(2); 
			buffer.order(ByteOrder.nativeOrder()); 
			buffer.putShort(pvSrc[i]); 	
			
			// Convert short to Byte.
			pstSrc[i].pvValue = buffer.array();
			pstSrc[i].ui4Length = 2;
			pstSrc[i].ui4Capacity = 2;
			if (null != pbReferenceId && null != pbReferenceId[i]) {
				pstSrc[i].bReferenceId = pbReferenceId[i];
				pstSrc[i].ui4ReferenceIdLength = pbReferenceId[i].length;
			}
			if((stAction.eActionOnInput == JPepproviderDefinition.ePEP_ACTION.PEP_PROTECT) ||
			   (stAction.eActionOnInput == JPepproviderDefinition.ePEP_ACTION.PEP_REPROTECT)){
				//protected output may be larger than the input
				int iAlocateSize = getAllocationSize(pstSrc[i]);
				pstDest[i].pvValue = new byte[iAlocateSize];
				pstDest[i].ui4Length = 0;
				pstDest[i].ui4Capacity = iAlocateSize;
			}else{
				pstDest[i].pvValue = new byte[pstSrc[i].ui4Length];
				pstDest[i].ui4Length = 0;
				pstDest[i].ui4Capacity = pstSrc[i].ui4Length;
			}
		}

		// Inputs are the same 2-byte native-order encodings as in the overload that returns
		// shorts; only the handling of the results differs.
		iRet = performPolicyBulkActions(stAction, pbPreview, ui4PreviewLength, pbUserInfo, ui4UserInfoLength, null, 0, null, 0, pstSrc, pstSrc.length,
				pstDest, pui4NoOfProcessedItems, stActionResult, ui1BatchMode, szReturnInfo);
		// Results are returned as raw bytes with no severity check, so processed items are copied
		// even when the run logged an error.
		for (int i = 0; i < pui4NoOfProcessedItems[0]; ++i) {
			if (1 == pstDest[i].bNullIndicator)
				pvDest[i] = null;
			else {
				pvDest[i] = pstDest[i].pvValue;
			}
			pui4ErrorCodes[i] = pstDest[i].ui4ErrorCode;
		}
		return JPepproviderDefinition.ePEP_RESULT.getNameByCode(iRet);
	}

	/**
	 * Performs single or bulk actions on raw bytes, returning the output as short values.
	 */
	@Override
	public JPepproviderDefinition.ePEP_RESULT performPolicyBulkActionsShort(
			Action stAction, byte[] pbPreview, int ui4PreviewLength,
			byte[] pbUserInfo, int ui4UserInfoLength, byte[][] pvSrc, int ui4NoOfItems,
			short[] pvDest, int[] pui4NoOfProcessedItems, byte[][] pbReferenceId,
			int[] pui4ErrorCodes, ActionResult stActionResult,
			ReturnInfo szReturnInfo) {
		
		if(null == stAction || null == pvSrc || null == pvDest || null == pui4NoOfProcessedItems 
				|| null == pui4ErrorCodes || null == stActionResult){
			return JPepproviderDefinition.ePEP_RESULT.P_INVALID_PARAMETER;
		}
		
		int iRet = 0;
		DataItem[] pstSrc = new DataItem[pvSrc.length];
		DataItem[] pstDest = new DataItem[pvSrc.length];
		
		byte ui1BatchMode = 0; // By default: stand alone, but OpenAPI batching mode is suppoted.
		if (1 < pvSrc.length) {// Batch mode
			ui1BatchMode = 1;
		}

		for (int i = 0; i < pvSrc.length; ++i) {
			pstSrc[i] = new DataItem();
			pstDest[i] = new DataItem();
			
			// A null byte item is sent as null with the null indicator set; its output buffer
			// depends on the action, as in the other byte-input overloads.
			if (null == pvSrc[i]) {
				pstSrc[i].pvValue = null;
				pstSrc[i].ui4Length = 0;
				pstSrc[i].ui4Capacity = 0;
				pstSrc[i].bNullIndicator = 1;
			} else {
				pstSrc[i].pvValue = pvSrc[i];
				pstSrc[i].ui4Length = pvSrc[i].length;
				pstSrc[i].ui4Capacity = pstSrc[i].ui4Length;
			}
			if (null != pbReferenceId && null != pbReferenceId[i]) {
				pstSrc[i].bReferenceId = pbReferenceId[i];
				pstSrc[i].ui4ReferenceIdLength = pbReferenceId[i].length;
			}
			if((stAction.eActionOnInput == JPepproviderDefinition.ePEP_ACTION.PEP_PROTECT) ||
			   (stAction.eActionOnInput == JPepproviderDefinition.ePEP_ACTION.PEP_REPROTECT)){
				//protected output may be larger than the input
				int iAlocateSize = getAllocationSize(pstSrc[i]);
				pstDest[i].pvValue = new byte[iAlocateSize];
				pstDest[i].ui4Length = 0;
				pstDest[i].ui4Capacity = iAlocateSize;
			}else{
				pstDest[i].pvValue = new byte[pstSrc[i].ui4Length];
				pstDest[i].ui4Length = 0;
				pstDest[i].ui4Capacity = pstSrc[i].ui4Length;
			}
		}

		iRet = performPolicyBulkActions(stAction, pbPreview, ui4PreviewLength, pbUserInfo, ui4UserInfoLength, null, 0, null, 0, pstSrc, pstSrc.length,
				pstDest, pui4NoOfProcessedItems, stActionResult, ui1BatchMode, szReturnInfo);
		// The first 2 bytes of each output are read in native order by the same three-buffer round
		// trip as in the short-values overload; bytes beyond the second are ignored.
		for (int i = 0; i < pui4NoOfProcessedItems[0]; ++i) {
			if (1 == pstDest[i].bNullIndicator)
				pvDest[i] = 0;
			else {
				try{
					ByteBuffer buffer = ByteBuffer.wrap(pstDest[i].pvValue); 
					short iCurrentValue = buffer.getShort(); 
					
					ByteBuffer bufferTemp = ByteBuffer.allocate(2); 
					bufferTemp.order(ByteOrder.nativeOrder()); 
					bufferTemp.putShort(iCurrentValue);
					
					ByteBuffer tempBuffer = ByteBuffer.wrap(bufferTemp.array());
					pvDest[i] = tempBuffer.getShort();
				}catch(BufferUnderflowException ex){
					// Fewer than 2 output bytes stop the call here with P_BUFFER_TOO_SMALL,
					// leaving later items unconverted.
					return JPepproviderDefinition.ePEP_RESULT.P_BUFFER_TOO_SMALL;
				}
			}
			pui4ErrorCodes[i] = pstDest[i].ui4ErrorCode;
		}
		return JPepproviderDefinition.ePEP_RESULT.getNameByCode(iRet);
	}
	
	/**
	 * Convert parameters of int type to Byte before JNI call to Open API. This call performs bulk Protect or Unprotect of a single data type in a single method call.
	 */
	@Override
	public JPepproviderDefinition.ePEP_RESULT performPolicyBulkActionsInteger(
			Action stAction, byte[] pbPreview, int ui4PreviewLength,
			byte[] pbUserInfo, int ui4UserInfoLength, int[] pvSrc, int ui4NoOfItems,
			int[] pvDest, int[] pui4NoOfProcessedItems,
			byte[][] pbReferenceId, int[] pui4ErrorCodes,
			ActionResult stActionResult, ReturnInfo szReturnInfo) {

		if(null == stAction || null == pvSrc || null == pvDest || null == pui4NoOfProcessedItems 
				|| null == pui4ErrorCodes || null == stActionResult){
			return JPepproviderDefinition.ePEP_RESULT.P_INVALID_PARAMETER;
		}
		
		int iRet = 0;
		DataItem[] pstSrc = new DataItem[pvSrc.length];
		DataItem[] pstDest = new DataItem[pvSrc.length];
		
		byte ui1BatchMode = 0; // By default: stand alone, but OpenAPI batching mode is suppoted.
		if (1 < pvSrc.length) {// Batch mode
			ui1BatchMode = 1;
		}

		for (int i = 0; i < pvSrc.length; ++i) {
			pstSrc[i] = new DataItem();
			pstDest[i] = new DataItem();
			
			// Ints are written as 4 native-order bytes, for example 1 becomes {1, 0, 0, 0} on a
			// little-endian host and {0, 0, 0, 1} on a big-endian one.
			ByteBuffer buffer = ByteBuffer.allocate(4); 
			buffer.order(ByteOrder.nativeOrder()); 
			buffer.putInt(pvSrc[i]); 
			
			// Convert int to Byte.
			pstSrc[i].pvValue = buffer.array();
			// Length and capacity are fixed at 4, so an unprotect sizes its output at exactly 4
			// bytes.
			pstSrc[i].ui4Length = 4;
			pstSrc[i].ui4Capacity = 4;
			if (null != pbReferenceId && null != pbReferenceId[i]) {
				pstSrc[i].bReferenceId = pbReferenceId[i];
				pstSrc[i].ui4ReferenceIdLength = pbReferenceId[i].length;
			}
			if((stAction.eActionOnInput == JPepproviderDefinition.ePEP_ACTION.PEP_PROTECT) ||
			   (stAction.eActionOnInput == JPepproviderDefinition.ePEP_ACTION.PEP_REPROTECT)){
				//protected output may be larger than the input
				int iAlocateSize = getAllocationSize(pstSrc[i]);
				pstDest[i].pvValue = new byte[iAlocateSize];
				pstDest[i].ui4Length = 0;
				pstDest[i].ui4Capacity = iAlocateSize;
			}else{
				pstDest[i].pvValue = new byte[pstSrc[i].ui4Length];
				pstDest[i].ui4Length = 0;
				pstDest[i].ui4Capacity = pstSrc[i].ui4Length;
			}
		}

		// Preview and user-info buffers are forwarded here, as in the short and long overloads.
		iRet = performPolicyBulkActions(stAction, pbPreview, ui4PreviewLength, pbUserInfo, ui4UserInfoLength, null, 0, null, 0, pstSrc, pstSrc.length,
				pstDest, pui4NoOfProcessedItems, stActionResult, ui1BatchMode, szReturnInfo);
		for (int i = 0; i < pui4NoOfProcessedItems[0]; ++i) {
			if (1 == pstDest[i].bNullIndicator)
				pvDest[i] = 0;
			else {
				try{
					// Same native-order round trip with 4 bytes: on little-endian, output {1, 0,
					// 0, 0} reads first as 0x01000000, is rewritten as {0, 0, 0, 1} and read back
					// as 1.
					ByteBuffer buffer = ByteBuffer.wrap(pstDest[i].pvValue); 
					int iCurrentValue = buffer.getInt(); 
					
					ByteBuffer bufferTemp = ByteBuffer.allocate(4); 
					bufferTemp.order(ByteOrder.nativeOrder()); 
					bufferTemp.putInt(iCurrentValue);
					
					ByteBuffer tempBuffer = ByteBuffer.wrap(bufferTemp.array());
					pvDest[i] = tempBuffer.getInt();

				}catch(BufferUnderflowException ex){
					// Fewer than 4 output bytes end the call with P_BUFFER_TOO_SMALL; earlier
					// items are already converted and later ones are left as they were.
					return JPepproviderDefinition.ePEP_RESULT.P_BUFFER_TOO_SMALL;
				}
			}
			pui4ErrorCodes[i] = pstDest[i].ui4ErrorCode;
		}
		return JPepproviderDefinition.ePEP_RESULT.getNameByCode(iRet);
	}

	/**
	 * Performs single or bulk actions on int values, returning the raw output bytes.
	 */
	@Override
	public JPepproviderDefinition.ePEP_RESULT performPolicyBulkActionsInteger(
			Action stAction, byte[] pbPreview, int ui4PreviewLength,
			byte[] pbUserInfo, int ui4UserInfoLength, int[] pvSrc, int ui4NoOfItems,
			byte[][] pvDest, int[] pui4NoOfProcessedItems,
			byte[][] pbReferenceId, int[] pui4ErrorCodes,
			ActionResult stActionResult, ReturnInfo szReturnInfo) {
		
		if(null == stAction || null == pvSrc || null == pvDest || null == pui4NoOfProcessedItems 
				|| null == pui4ErrorCodes || null == stActionResult){
			return JPepproviderDefinition.ePEP_RESULT.P_INVALID_PARAMETER;
		}
		
		int iRet = 0;
		DataItem[] pstSrc = new DataItem[pvSrc.length];
		DataItem[] pstDest = new DataItem[pvSrc.length];
		
		byte ui1BatchMode = 0; // By default: stand alone, but OpenAPI batching mode is suppoted.
		if (1 < pvSrc.length) {// Batch mode
			ui1BatchMode = 1;
		}

		for (int i = 0; i < pvSrc.length; ++i) {
			pstSrc[i] = new DataItem();
			pstDest[i] = new DataItem();
			
			ByteBuffer buffer = ByteBuffer.allocate(4); 
			buffer.order(ByteOrder.nativeOrder()); 
			buffer.putInt(pvSrc[i]); 
			
			// Convert int to Byte.
			pstSrc[i].pvValue = buffer.array();
			pstSrc[i].ui4Length = 4;
			pstSrc[i].ui4Capacity = 4;
			if (null != pbReferenceId && null != pbReferenceId[i]) {
				pstSrc[i].bReferenceId = pbReferenceId[i];
				pstSrc[i].ui4ReferenceIdLength = pbReferenceId[i].length;
			}
			if((stAction.eActionOnInput == JPepproviderDefinition.ePEP_ACTION.PEP_PROTECT) ||
			   (stAction.eActionOnInput == JPepproviderDefinition.ePEP_ACTION.PEP_REPROTECT)){
				//protected output may be larger than the input
				int iAlocateSize = getAllocationSize(pstSrc[i]);
				pstDest[i].pvValue = new byte[iAlocateSize];
				pstDest[i].ui4Length = 0;
				pstDest[i].ui4Capacity = iAlocateSize;
			}else{
				pstDest[i].pvValue = new byte[pstSrc[i].ui4Length];
				pstDest[i].ui4Length = 0;
				pstDest[i].ui4Capacity = pstSrc[i].ui4Length;
			}
		}

		iRet = performPolicyBulkActions(stAction, pbPreview, ui4PreviewLength, pbUserInfo, ui4UserInfoLength, null, 0, null, 0, pstSrc, pstSrc.length,
				pstDest, pui4NoOfProcessedItems, stActionResult, ui1BatchMode, szReturnInfo);
		// Returned byte arrays are the native results cut to length, not 4-byte ints, so a
		// protected value can be longer than its input.
		for (int i = 0; i < pui4NoOfProcessedItems[0]; ++i) {
			if (1 == pstDest[i].bNullIndicator)
				pvDest[i] = null;
			else {
				pvDest[i] = pstDest[i].pvValue;
			}
			pui4ErrorCodes[i] = pstDest[i].ui4ErrorCode;
		}
		return JPepproviderDefinition.ePEP_RESULT.getNameByCode(iRet);
	}

	/**
	 * Performs single or bulk actions on raw bytes, returning the output as int values.
	 */
	@Override
	public JPepproviderDefinition.ePEP_RESULT performPolicyBulkActionsInteger(
			Action stAction, byte[] pbPreview, int ui4PreviewLength,
			byte[] pbUserInfo, int ui4UserInfoLength, byte[][] pvSrc, int ui4NoOfItems,
			int[] pvDest, int[] pui4NoOfProcessedItems,
			byte[][] pbReferenceId, int[] pui4ErrorCodes,
			ActionResult stActionResult, ReturnInfo szReturnInfo) {
		
		if(null == stAction || null == pvSrc || null == pvDest || null == pui4NoOfProcessedItems 
				|| null == pui4ErrorCodes || null == stActionResult){
			return JPepproviderDefinition.ePEP_RESULT.P_INVALID_PARAMETER;
		}
		
		int iRet = 0;
		DataItem[] pstSrc = new DataItem[pvSrc.length];
		DataItem[] pstDest = new DataItem[pvSrc.length];
		
		byte ui1BatchMode = 0; // By default: stand alone, but OpenAPI batching mode is suppoted.
		if (1 < pvSrc.length) {// Batch mode
			ui1BatchMode = 1;
		}

		for (int i = 0; i < pvSrc.length; ++i) {
			pstSrc[i] = new DataItem();
			pstDest[i] = new DataItem();
			
			if (null == pvSrc[i]) {
				pstSrc[i].pvValue = null;
				pstSrc[i].ui4Length = 0;
				pstSrc[i].ui4Capacity = 0;
				pstSrc[i].bNullIndicator = 1;
			} else {
				pstSrc[i].pvValue = pvSrc[i];
				pstSrc[i].ui4Length = pvSrc[i].length;
				pstSrc[i].ui4Capacity = pstSrc[i].ui4Length;
			}
			if (null != pbReferenceId && null != pbReferenceId[i]) {
				pstSrc[i].bReferenceId = pbReferenceId[i];
				pstSrc[i].ui4ReferenceIdLength = pbReferenceId[i].length;
			}
			if((stAction.eActionOnInput == JPepproviderDefinition.ePEP_ACTION.PEP_PROTECT) ||
			   (stAction.eActionOnInput == JPepproviderDefinition.ePEP_ACTION.PEP_REPROTECT)){
				//protected output may be larger than the input
				int iAlocateSize = getAllocationSize(pstSrc[i]);
				pstDest[i].pvValue = new byte[iAlocateSize];
				pstDest[i].ui4Length = 0;
				pstDest[i].ui4Capacity = iAlocateSize;
			}else{
				pstDest[i].pvValue = new byte[pstSrc[i].ui4Length];
				pstDest[i].ui4Length = 0;
				pstDest[i].ui4Capacity = pstSrc[i].ui4Length;
			}
		}

		iRet = performPolicyBulkActions(stAction, pbPreview, ui4PreviewLength, pbUserInfo, ui4UserInfoLength, null, 0, null, 0, pstSrc, pstSrc.length,
				pstDest, pui4NoOfProcessedItems, stActionResult, ui1BatchMode, szReturnInfo);
		// Each non-null output must hold at least 4 bytes; only the first 4 are read, in native
		// order.
		for (int i = 0; i < pui4NoOfProcessedItems[0]; ++i) {
			if (1 == pstDest[i].bNullIndicator)
				pvDest[i] = 0;
			else {
				try{
					ByteBuffer buffer = ByteBuffer.wrap(pstDest[i].pvValue); 
					int iCurrentValue = buffer.getInt(); 
					
					ByteBuffer bufferTemp = ByteBuffer.allocate(4); 
					bufferTemp.order(ByteOrder.nativeOrder()); 
					bufferTemp.putInt(iCurrentValue);
					
					ByteBuffer tempBuffer = ByteBuffer.wrap(bufferTemp.array());
					pvDest[i] = tempBuffer.getInt();
				}catch(BufferUnderflowException ex){
					return JPepproviderDefinition.ePEP_RESULT.P_BUFFER_TOO_SMALL;
				}
			}
			pui4ErrorCodes[i] = pstDest[i].ui4ErrorCode;
		}
		return JPepproviderDefinition.ePEP_RESULT.getNameByCode(iRet);
	}
	
	/**
	 * Convert parameters of long type to Byte before JNI call to Open API. This call performs bulk Protect or Unprotect of a single data type in a single method call.
	 */
	@Override
	public JPepproviderDefinition.ePEP_RESULT performPolicyBulkActionsLong(
			Action stAction, byte[] pbPreview, int ui4PreviewLength,
			byte[] pbUserInfo, int ui4UserInfoLength, long[] pvSrc, int ui4NoOfItems,
			long[] pvDest, int[] pui4NoOfProcessedItems,
			byte[][] pbReferenceId, int[] pui4ErrorCodes,
			ActionResult stActionResult, ReturnInfo szReturnInfo) {

		if(null == stAction || null == pvSrc || null == pvDest || null == pui4NoOfProcessedItems 
				|| null == pui4ErrorCodes || null == stActionResult){
			return JPepproviderDefinition.ePEP_RESULT.P_INVALID_PARAMETER;
		}
		
		int iRet = 0;
		DataItem[] pstSrc = new DataItem[pvSrc.length];
		DataItem[] pstDest = new DataItem[pvSrc.length];
		
		byte ui1BatchMode = 0; // By default: stand alone, but OpenAPI batching mode is suppoted.
		if (1 < pvSrc.length) {// Batch mode
			ui1BatchMode = 1;
		}

		for (int i = 0; i < pvSrc.length; ++i) {
			pstSrc[i] = new DataItem();
			pstDest[i] = new DataItem();
			
			// Longs become 8 native-order bytes, for example 1L is {1, 0, 0, 0, 0, 0, 0, 0} on a
			// little-endian host.
			ByteBuffer buffer = ByteBuffer.allocate(8); 
			buffer.order(ByteOrder.nativeOrder()); 
			buffer.putLong(pvSrc[i]); 
			
			// Convert long to Byte.
			pstSrc[i].pvValue = buffer.array();
			// Eight bytes is under 19, so protect sizes these items at the larger of 25 and 8 plus
			// the encryption overhead.
			pstSrc[i].ui4Length = 8;
			pstSrc[i].ui4Capacity = 8;
			if (null != pbReferenceId && null != pbReferenceId[i]) {
				pstSrc[i].bReferenceId = pbReferenceId[i];
				pstSrc[i].ui4ReferenceIdLength = pbReferenceId[i].length;
			}
			if((stAction.eActionOnInput == JPepproviderDefinition.ePEP_ACTION.PEP_PROTECT) ||
			   (stAction.eActionOnInput == JPepproviderDefinition.ePEP_ACTION.PEP_REPROTECT)){
				//protected output may be larger than the input
				int iAlocateSize = getAllocationSize(pstSrc[i]);
				pstDest[i].pvValue = new byte[iAlocateSize];
				pstDest[i].ui4Length = 0;
				pstDest[i].ui4Capacity = iAlocateSize;
			}else{
				pstDest[i].pvValue = new byte[pstSrc[i].ui4Length];
				pstDest[i].ui4Length = 0;
				pstDest[i].ui4Capacity = pstSrc[i].ui4Length;
			}
		}

		iRet = performPolicyBulkActions(stAction, pbPreview, ui4PreviewLength, pbUserInfo, ui4UserInfoLength, null, 0, null, 0, pstSrc, pstSrc.length,
				pstDest, pui4NoOfProcessedItems, stActionResult, ui1BatchMode, szReturnInfo);
		for (int i = 0; i < pui4NoOfProcessedItems[0]; ++i) {
			if (1 == pstDest[i].bNullIndicator)
				pvDest[i] = 0;
			else {
				try{
					// The 8-byte version of the native-order round trip: the big-endian read,
					// native-order rewrite and second big-endian read together interpret the first
					// 8 bytes in host order.
					ByteBuffer buffer = ByteBuffer.wrap(pstDest[i].pvValue); 
					long iCurrentValue = buffer.getLong(); 
					
					ByteBuffer bufferTemp = ByteBuffer.allocate(8); 
					bufferTemp.order(ByteOrder.nativeOrder()); 
					bufferTemp.putLong(iCurrentValue);
					
					ByteBuffer tempBuffer = ByteBuffer.wrap(bufferTemp.array());
					pvDest[i] = tempBuffer.getLong();
					
				}catch(BufferUnderflowException ex){
					// An output shorter than 8 bytes stops the method here with
					// P_BUFFER_TOO_SMALL.
					return JPepproviderDefinition.ePEP_RESULT.P_BUFFER_TOO_SMALL;
				}
			}
			pui4ErrorCodes[i] = pstDest[i].ui4ErrorCode;
		}
		return JPepproviderDefinition.ePEP_RESULT.getNameByCode(iRet);
	}

	/**
	 * Performs single or bulk actions on long values, returning the raw output bytes.
	 */
	@Override
	public JPepproviderDefinition.ePEP_RESULT performPolicyBulkActionsLong(
			Action stAction, byte[] pbPreview, int ui4PreviewLength,
			byte[] pbUserInfo, int ui4UserInfoLength, long[] pvSrc, int ui4NoOfItems,
			byte[][] pvDest, int[] pui4NoOfProcessedItems,
			byte[][] pbReferenceId, int[] pui4ErrorCodes,
			ActionResult stActionResult, ReturnInfo szReturnInfo) {
		
		if(null == stAction || null == pvSrc || null == pvDest || null == pui4NoOfProcessedItems 
				|| null == pui4ErrorCodes || null == stActionResult){
			return JPepproviderDefinition.ePEP_RESULT.P_INVALID_PARAMETER;
		}
		
		int iRet = 0;
		DataItem[] pstSrc = new DataItem[pvSrc.length];
		DataItem[] pstDest = new DataItem[pvSrc.length];
		
		byte ui1BatchMode = 0; // By default: stand alone, but OpenAPI batching mode is suppoted.
		if (1 < pvSrc.length) {// Batch mode
			ui1BatchMode = 1;
		}

		for (int i = 0; i < pvSrc.length; ++i) {
			pstSrc[i] = new DataItem();
			pstDest[i] = new DataItem();
			
			ByteBuffer buffer = ByteBuffer.allocate(8); 
			buffer.order(ByteOrder.nativeOrder()); 
			buffer.putLong(pvSrc[i]); 
			
			// Convert long to Byte.
			pstSrc[i].pvValue = buffer.array();
			pstSrc[i].ui4Length = 8;
			pstSrc[i].ui4Capacity = 8;
			if (null != pbReferenceId && null != pbReferenceId[i]) {
				pstSrc[i].bReferenceId = pbReferenceId[i];
				pstSrc[i].ui4ReferenceIdLength = pbReferenceId[i].length;
			}
			if((stAction.eActionOnInput == JPepproviderDefinition.ePEP_ACTION.PEP_PROTECT) ||
			   (stAction.eActionOnInput == JPepproviderDefinition.ePEP_ACTION.PEP_REPROTECT)){
				//protected output may be larger than the input
				int iAlocateSize = getAllocationSize(pstSrc[i]);
				pstDest[i].pvValue = new byte[iAlocateSize];
				pstDest[i].ui4Length = 0;
				pstDest[i].ui4Capacity = iAlocateSize;
			}else{
				pstDest[i].pvValue = new byte[pstSrc[i].ui4Length];
				pstDest[i].ui4Length = 0;
				pstDest[i].ui4Capacity = pstSrc[i].ui4Length;
			}
		}

		iRet = performPolicyBulkActions(stAction, pbPreview, ui4PreviewLength, pbUserInfo, ui4UserInfoLength, null, 0, null, 0, pstSrc, pstSrc.length,
				pstDest, pui4NoOfProcessedItems, stActionResult, ui1BatchMode, szReturnInfo);
		// The raw results are copied regardless of severity; null-indicated items become null
		// entries.
		for (int i = 0; i < pui4NoOfProcessedItems[0]; ++i) {
			if (1 == pstDest[i].bNullIndicator)
				pvDest[i] = null;
			else {
				pvDest[i] = pstDest[i].pvValue;
			}
			pui4ErrorCodes[i] = pstDest[i].ui4ErrorCode;
		}
		return JPepproviderDefinition.ePEP_RESULT.getNameByCode(iRet);
	}
	
	/**
	 * Performs single or bulk actions on raw bytes, returning the output as long values.
	 */
	@Override
	public JPepproviderDefinition.ePEP_RESULT performPolicyBulkActionsLong(
			Action stAction, byte[] pbPreview, int ui4PreviewLength,
			byte[] pbUserInfo, int ui4UserInfoLength, byte[][] pvSrc, int ui4NoOfItems,
			long[] pvDest, int[] pui4NoOfProcessedItems,
			byte[][] pbReferenceId, int[] pui4ErrorCodes,
			ActionResult stActionResult, ReturnInfo szReturnInfo) {
		
		if(null == stAction || null == pvSrc || null == pvDest || null == pui4NoOfProcessedItems 
				|| null == pui4ErrorCodes || null == stActionResult){
			return JPepproviderDefinition.ePEP_RESULT.P_INVALID_PARAMETER;
		}
		
		int iRet = 0;
		DataItem[] pstSrc = new DataItem[pvSrc.length];
		DataItem[] pstDest = new DataItem[pvSrc.length];
		
		byte ui1BatchMode = 0; // By default: stand alone, but OpenAPI batching mode is suppoted.
		if (1 < pvSrc.length) {// Batch mode
			ui1BatchMode = 1;
		}

		for (int i = 0; i < pvSrc.length; ++i) {
			pstSrc[i] = new DataItem();
			pstDest[i] = new DataItem();
			
			// A null byte item stays null here, unlike the String-input overloads, which send a
			// one-byte placeholder array.
			if (null == pvSrc[i]) {
				pstSrc[i].pvValue = null;
				pstSrc[i].ui4Length = 0;
				pstSrc[i].ui4Capacity = 0;
				pstSrc[i].bNullIndicator = 1;
			} else {
				pstSrc[i].pvValue = pvSrc[i];
				pstSrc[i].ui4Length = pvSrc[i].length;
				pstSrc[i].ui4Capacity = pstSrc[i].ui4Length;
			}
			if (null != pbReferenceId && null != pbReferenceId[i]) {
				pstSrc[i].bReferenceId = pbReferenceId[i];
				pstSrc[i].ui4ReferenceIdLength = pbReferenceId[i].length;
			}
			if((stAction.eActionOnInput == JPepproviderDefinition.ePEP_ACTION.PEP_PROTECT) ||
			   (stAction.eActionOnInput == JPepproviderDefinition.ePEP_ACTION.PEP_REPROTECT)){
				//protected output may be larger than the input
				int iAlocateSize = getAllocationSize(pstSrc[i]);
				pstDest[i].pvValue = new byte[iAlocateSize];
				pstDest[i].ui4Length = 0;
				pstDest[i].ui4Capacity = iAlocateSize;
			}else{
				pstDest[i].pvValue = new byte[pstSrc[i].ui4Length];
				pstDest[i].ui4Length = 0;
				pstDest[i].ui4Capacity = pstSrc[i].ui4Length;
			}
		}

		iRet = performPolicyBulkActions(stAction, pbPreview, ui4PreviewLength, pbUserInfo, ui4UserInfoLength, null, 0, null, 0, pstSrc, pstSrc.length,
				pstDest, pui4NoOfProcessedItems, stActionResult, ui1BatchMode, szReturnInfo);
		// Null outputs become 0L, and the rest are read in native order from their first 8 bytes.
		for (int i = 0; i < pui4NoOfProcessedItems[0]; ++i) {
			if (1 == pstDest[i].bNullIndicator)
				pvDest[i] = 0;
			else {
				try{
					ByteBuffer buffer = ByteBuffer.wrap(pstDest[i].pvValue); 
					long iCurrentValue = buffer.getLong(); 
					
					ByteBuffer bufferTemp = ByteBuffer.allocate(8); 
					bufferTemp.order(ByteOrder.nativeOrder()); 
					bufferTemp.putLong(iCurrentValue);
					
					ByteBuffer tempBuffer = ByteBuffer.wrap(bufferTemp.array());
					pvDest[i] = tempBuffer.getLong();
				}catch(BufferUnderflowException ex){
					// This early return leaves pvDest and pui4ErrorCodes filled only up to the
					// item before i.
					return JPepproviderDefinition.ePEP_RESULT.P_BUFFER_TOO_SMALL;
				}
			}
			pui4ErrorCodes[i] = pstDest[i].ui4ErrorCode;
		}
		return JPepproviderDefinition.ePEP_RESULT.getNameByCode(iRet);
	}

	/**
	 * Convert parameters of Date type to String type before JNI call to Open API. This call performs bulk Protect or Unprotect of a single data type in a single method call.
	 */
	@Override
	public JPepproviderDefinition.ePEP_RESULT performPolicyBulkActionsDate(
			Action stAction, Date[] pvSrc, int ui4NoOfItems,
			Date[] pvDest, int[] pui4NoOfProcessedItems,
			byte[][] pbReferenceId, int[] pui4ErrorCodes,
			ActionResult stActionResult, ReturnInfo szReturnInfo) {
		
		// The same argument check as the other overloads; szReturnInfo is not checked and is
		// passed on to the lookups below.
		if(null == stAction || null == pvSrc || null == pvDest || null == pui4NoOfProcessedItems 
				|| null == pui4ErrorCodes || null == stActionResult){
			return JPepproviderDefinition.ePEP_RESULT.P_INVALID_PARAMETER;
		}
		
		JPepproviderDefinition.ePEP_RESULT ePEPRetCode;
		SimpleDateFormat sdf = null;
		String[] pvStringSrc = new String[pvSrc.length];
		String[] pvStringDest = new String[pvSrc.length];
		
		// Get token format
		TokenelementShmRecord stTokenElementRec = new TokenelementShmRecord();
		DataElementKey stDataElementKey = new DataElementKey();	
		
		// Looks up the data element named in stAction; its algorithm id and token element name
		// decide whether dates can be handled and in which pattern.
		ePEPRetCode = getDataElementProperties(stAction, stDataElementKey);
		// When stActionResult already carries a log code, a not-found lookup leaves it as it is;
		// either way the next check returns P_NOT_FOUND.
		if(ePEPRetCode == JPepproviderDefinition.ePEP_RESULT.P_NOT_FOUND){
			if(stActionResult.ui4LogReturnCode == JPepproviderDefinition.ePEP_LOGRETURNCODE.PEP_LOG_NONE){
				stActionResult.ui4LogReturnCode = JPepproviderDefinition.ePEP_LOGRETURNCODE.PEP_LOG_DATA_ELEMENT_NOT_FOUND;
				stActionResult.ui4LogSeverity = JPepproviderDefinition.ePEP_LOGSEVERITY.PEP_LOGRETURNERROR;
				return ePEPRetCode;
			}
		}
		if(ePEPRetCode != JPepproviderDefinition.ePEP_RESULT.P_SUCCESS)
			return ePEPRetCode;
		
		// only tokenization data elements (algorithm 120) are supported
		if(JPepproviderDefinition.QID_TOKEN != stDataElementKey.EncSettings.ui4AlgId){
			// The refusal happens before pvSrc or pvDest is read, and the log fields mark it as an
			// error.
			stActionResult.ui4LogReturnCode = JPepproviderDefinition.ePEP_LOGRETURNCODE.PEP_LOG_UNSUPPORTED;
			stActionResult.ui4LogSeverity = JPepproviderDefinition.ePEP_LOGSEVERITY.PEP_LOGRETURNERROR;
			return JPepproviderDefinition.ePEP_RESULT.P_NOT_SUPPORTED;
		}
		
		// Fills stTokenElementRec from the token element the data element names, and overwrites
		// stActionResult's log fields with the lookup's outcome.
		ePEPRetCode = getTokenProperties(stDataElementKey.szTokenName, stTokenElementRec, stActionResult, szReturnInfo);
		
		// A failed token lookup returns here only when it logged data-element-not-found.
		if((ePEPRetCode != JPepproviderDefinition.ePEP_RESULT.P_SUCCESS) && 
			(stActionResult.ui4LogReturnCode == JPepproviderDefinition.ePEP_LOGRETURNCODE.PEP_LOG_DATA_ELEMENT_NOT_FOUND)){
				return ePEPRetCode;
		}
		
		// Any other failed token lookup skips this block and returns the lookup's code at the end,
		// with pvDest untouched.
		if(ePEPRetCode == JPepproviderDefinition.ePEP_RESULT.P_SUCCESS){
			// pick the date format of the date token type
			if(stTokenElementRec.tokenFormatRec.tokenType == 5){
				// The token type picks one pattern used both to format the inputs and to parse the
				// outputs: type 5 is year-month-day with dashes, 6 day/month/year, 10
				// month/day/year, and 15 adds time with milliseconds.
				sdf = new SimpleDateFormat("yyyy-MM-dd");
			}else if(stTokenElementRec.tokenFormatRec.tokenType == 6){
				sdf = new SimpleDateFormat("dd/MM/yyyy");
			}else if(stTokenElementRec.tokenFormatRec.tokenType == 10){
				sdf = new SimpleDateFormat("MM/dd/yyyy");
			}else if(stTokenElementRec.tokenFormatRec.tokenType == 15){
				sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS");
				// Type 15 also switches the caller's Action to the character data type, and the
				// change stays on stAction after the call.
				stAction.eDataType = JPepproviderDefinition.ePEP_DATATYPE.PEP_DATATYPE_CHARACTER;
			}else{
				// Any other token type fails here, before conversion and with pvDest untouched.
				return JPepproviderDefinition.ePEP_RESULT.P_INVALID_TYPE;
			}
			
			// Convert Date to String.
			try{
				for (int i = 0; i < pvSrc.length; ++i) {
					// SimpleDateFormat formats in the JVM's default time zone, and format throws
					// NullPointerException for a null Date, so one null entry turns the whole call
					// into P_INVALID_PARAMETER before any native work.
					pvStringSrc[i] = sdf.format(pvSrc[i]);
				}
			}catch(NullPointerException ex){
				return JPepproviderDefinition.ePEP_RESULT.P_INVALID_PARAMETER;
			}
			
			// The String overload repeats the data-element and token lookups itself before
			// encoding the formatted strings.
			ePEPRetCode = performPolicyBulkActionsString(stAction, null, 0, null, 0,
					pvStringSrc, ui4NoOfItems, pvStringDest, pui4NoOfProcessedItems,
					pbReferenceId, pui4ErrorCodes, stActionResult, szReturnInfo);
			// Convert String to Date.
			for (int i = 0; i < pvSrc.length; ++i) {
				// If there is no return data, use null in its place.
				if (null == pvStringDest[i])
					pvDest[i] = null;
				else
					try{
						// Parsing uses the same pattern, and unlike the float path it runs
						// whatever the reported severity.
						pvDest[i] = sdf.parse(pvStringDest[i]);
					}catch(ParseException ex){
						// The first output that does not parse ends the call, leaving later pvDest
						// positions as they were.
						return JPepproviderDefinition.ePEP_RESULT.P_INVALID_FORMAT;
					}
			}
		}
		
		return ePEPRetCode;

	}

	/**
	 * Performs single or bulk actions on String values, returning the output as String values.
	 */
	@Override
	public JPepproviderDefinition.ePEP_RESULT performPolicyBulkActionsString(
			Action stAction, byte[] pbPreview, int ui4PreviewLength,
			byte[] pbUserInfo, int ui4UserInfoLength, String[] pvSrc, int ui4NoOfItems,
			String[] pvDest, int[] pui4NoOfProcessedItems,
			byte[][] pbReferenceId, int[] pui4ErrorCodes,
			ActionResult stActionResult, ReturnInfo szReturnInfo) {
		
		// pui4ErrorCodes is written during encoding, before the native call, so it needs an entry
		// for every input.
		if(null == stAction || null == pvSrc || null == pvDest || null == pui4NoOfProcessedItems 
				|| null == pui4ErrorCodes || null == stActionResult){
			return JPepproviderDefinition.ePEP_RESULT.P_INVALID_PARAMETER;
		}
		
		int iRet = 0;
		DataItem[] pstSrc = new DataItem[pvSrc.length];
		DataItem[] pstDest = new DataItem[pvSrc.length];
		
		// bIsAlpha marks the FPE branch and later selects charset-based decoding; the printable
		// and unicode flags drive the other branch.
		boolean bIsAlpha = false;
		boolean bIsUnicode = false;
		boolean bIsPrintable = false;
		boolean bIsDtp2Printable = false;
		boolean bInvalidFormat = false;
		int iTokenType = 0;
		
		// Each helper here makes its own native data-element lookup for the same stAction, so
		// several property lookups run before any data moves. getTokenType also writes the token
		// lookup's log fields into stActionResult; the bulk call overwrites them later.
		iTokenType = getTokenType(stAction, stActionResult, szReturnInfo); 
		// Token type 4 selects ISO-8859-15 for both encoding and decoding in the non-FPE branch.
		bIsPrintable = isPrintableToken(iTokenType);
		bIsUnicode = isUnicodeToken(iTokenType);
		
		// Format type 4 on the data element has the same effect as a printable token.
		bIsDtp2Printable = isDtp2Printable(stAction);
		
		byte ui1BatchMode = 0; // By default: stand alone, but OpenAPI batching mode is suppoted.
		if (1 < pvSrc.length) {// Batch mode
			ui1BatchMode = 1;
		}
		
		// getAlgorithmId returns 0 when its lookup fails, which takes the non-FPE branch below.
		int iAlgoId = getAlgorithmId(stAction);
		// FPE data element (algorithm 116)
		if(iAlgoId == JPepproviderDefinition.QID_FPE){

			bIsAlpha = true;
			bInvalidFormat = false;
			
			// An FPE element whose plain encoding is ASCII is sent as UTF-8; any other encoding is
			// sent as UTF-16 in the host's byte order. The chosen charset is written into the
			// caller's Action.
			if(getAsciiEncoding(stAction, stActionResult, szReturnInfo)){
				stAction.eCharSet = JPepproviderDefinition.ePEP_CHARSET.PEP_CHARSET_UTF8;
			}else{
				if(ByteOrder.nativeOrder().equals(ByteOrder.BIG_ENDIAN)) {
					stAction.eCharSet = JPepproviderDefinition.ePEP_CHARSET.PEP_CHARSET_UTF16BE;
				}else if(ByteOrder.nativeOrder().equals(ByteOrder.LITTLE_ENDIAN)) {
					stAction.eCharSet = JPepproviderDefinition.ePEP_CHARSET.PEP_CHARSET_UTF16LE;
				}
			}
		
			for (int i = 0; i < pvSrc.length; ++i) {
				pstSrc[i] = new DataItem();
				pstDest[i] = new DataItem();
				
				// Convert String to Byte.
				if(pvSrc[i] == null){
					// A null string still gets a one-byte array, so the native side receives a
					// non-null buffer, while length 0 and the null indicator say it carries no
					// data.
					pstSrc[i].pvValue = new byte[1];
					pstSrc[i].ui4Length = 0;
					pstSrc[i].ui4Capacity = 0;
					pstSrc[i].bNullIndicator = 1;
				}else{
					if(stAction.eCharSet == JPepproviderDefinition.ePEP_CHARSET.PEP_CHARSET_UTF8){
						// getBytes never fails for UTF-8: an unpaired surrogate is replaced rather
						// than reported, so "a" followed by a lone high surrogate becomes 2 bytes.
						pstSrc[i].pvValue = encodeToUTF8(pvSrc[i]);
						pstSrc[i].ui4Length = pstSrc[i].pvValue.length;
						pstSrc[i].ui4Capacity = pstSrc[i].ui4Length;
					}else if(stAction.eCharSet == JPepproviderDefinition.ePEP_CHARSET.PEP_CHARSET_UTF16BE){
						try{
							// The UTF-16 encoders report malformed input, so an unpaired surrogate
							// lands in the catch, which sends the item as null and flags it
							// instead of failing the batch.
							pstSrc[i].pvValue = encodeToUTF16BE(pvSrc[i]);
							pstSrc[i].ui4Length = pstSrc[i].pvValue.length;
							pstSrc[i].ui4Capacity = pstSrc[i].ui4Length;
						}catch(CharacterCodingException ex){
							pstSrc[i].pvValue = null;
							pstSrc[i].ui4Length = 0;
							pstSrc[i].ui4Capacity = 0;
							pstSrc[i].bNullIndicator = 1;
							bInvalidFormat = true;
							// This code is set before the native call, and the merge after the
							// call keeps it because it is nonzero.
							pui4ErrorCodes[i] = JPepproviderDefinition.ePEP_LOGRETURNCODE.PEP_LOG_INVALID_FORMAT.getStatusCode();
						}
					}else if(stAction.eCharSet == JPepproviderDefinition.ePEP_CHARSET.PEP_CHARSET_UTF16LE){
						try{
							pstSrc[i].pvValue = encodeToUTF16LE(pvSrc[i]);
							pstSrc[i].ui4Length = pstSrc[i].pvValue.length;
							pstSrc[i].ui4Capacity = pstSrc[i].ui4Length;
						}catch(CharacterCodingException ex){
							pstSrc[i].pvValue = null;
							pstSrc[i].ui4Length = 0;
							pstSrc[i].ui4Capacity = 0;
							pstSrc[i].bNullIndicator = 1;
							bInvalidFormat = true;
							pui4ErrorCodes[i] = JPepproviderDefinition.ePEP_LOGRETURNCODE.PEP_LOG_INVALID_FORMAT.getStatusCode();
						}
					}
				}

				if (null != pbReferenceId && null != pbReferenceId[i]) {
					pstSrc[i].bReferenceId = pbReferenceId[i];
					pstSrc[i].ui4ReferenceIdLength = pbReferenceId[i].length;
				}
				
				// Allocate pvValue.
				if(1 == pstSrc[i].bNullIndicator){
					// Null items, including those that failed to encode, get a one-byte buffer
					// with capacity 0 and the null indicator already set on the output.
					pstDest[i].pvValue = new byte[1];
					pstDest[i].ui4Length = 0;
					pstDest[i].ui4Capacity = 0;
					pstDest[i].bNullIndicator = 1;
				}else{
					if((stAction.eActionOnInput == JPepproviderDefinition.ePEP_ACTION.PEP_PROTECT) ||
					   (stAction.eActionOnInput == JPepproviderDefinition.ePEP_ACTION.PEP_REPROTECT)){
						//protected output may be larger than the input
						int iAlocateSize = getAllocationSize(pstSrc[i]);
						// Sizing uses the encoded byte length, so UTF-16 doubles it: a 10-char
						// string gives 20 bytes, which is at least 19 and so uses the
						// growth-factor rule.
						pstDest[i].pvValue = new byte[iAlocateSize];
						pstDest[i].ui4Length = 0;
						pstDest[i].ui4Capacity = iAlocateSize;	
					}else{
						pstDest[i].pvValue = new byte[pstSrc[i].ui4Length];
						pstDest[i].ui4Length = 0;
						pstDest[i].ui4Capacity = pstSrc[i].ui4Length;
					}
				}
			}
			
			// After encoding, UTF-8 is relabelled LATIN for the native call; the decode loop below
			// reads LATIN outputs as UTF-8, matching how the inputs were encoded.
			if(JPepproviderDefinition.ePEP_CHARSET.PEP_CHARSET_UTF8 == stAction.eCharSet){
				stAction.eCharSet = JPepproviderDefinition.ePEP_CHARSET.PEP_CHARSET_LATIN;
			}
			
		}else{
			
			// A unicode token switches the caller's Action to the unicode data type; the strings
			// are still encoded as UTF-8 unless the element is printable.
			if(bIsUnicode)
				stAction.eDataType = JPepproviderDefinition.ePEP_DATATYPE.PEP_DATATYPE_UNICODE;
			
			// Convert String to Byte.
			for (int i = 0; i < pvSrc.length; ++i) {

				pstSrc[i] = new DataItem();
				pstDest[i] = new DataItem();

				if(pvSrc[i] == null){
					pstSrc[i].pvValue = new byte[1];
					pstSrc[i].ui4Length = 0;
					pstSrc[i].ui4Capacity = 0;
					pstSrc[i].bNullIndicator = 1;
				}else{
					// Printable elements are sent as ISO-8859-15, one byte per char; a char
					// outside that set, such as a CJK character, is unmappable, the encoder's
					// default REPORT action throws, and the item is flagged invalid-format.
					if(bIsPrintable || bIsDtp2Printable){
						try{
							pstSrc[i].pvValue = encodeToPrintable(pvSrc[i]);
							pstSrc[i].ui4Length = pstSrc[i].pvValue.length;
							pstSrc[i].ui4Capacity = pstSrc[i].ui4Length;
						}catch(CharacterCodingException ex){
							pstSrc[i].pvValue = null;
							pstSrc[i].ui4Length = 0;
							pstSrc[i].ui4Capacity = 0;
							pstSrc[i].bNullIndicator = 1;
							bInvalidFormat = true;
							pui4ErrorCodes[i] = JPepproviderDefinition.ePEP_LOGRETURNCODE.PEP_LOG_INVALID_FORMAT.getStatusCode();
						}
					}else{
						// All other elements are sent as UTF-8, so "é" takes 2 bytes and sizing
						// follows the byte count, not the char count.
						pstSrc[i].pvValue = encodeToUTF8(pvSrc[i]);
						pstSrc[i].ui4Length = pstSrc[i].pvValue.length;
						pstSrc[i].ui4Capacity = pstSrc[i].ui4Length;
					}
				}
				if (null != pbReferenceId && null != pbReferenceId[i]) {
					pstSrc[i].bReferenceId = pbReferenceId[i];
					pstSrc[i].ui4ReferenceIdLength = pbReferenceId[i].length;
				}

				// Allocate pstDest[i].pvValue.
				if(1 == pstSrc[i].bNullIndicator){
					pstDest[i].pvValue = new byte[1];
					pstDest[i].ui4Length = 0;
					pstDest[i].ui4Capacity = 0;
					pstDest[i].bNullIndicator = 1;
				}else{
					
					if((stAction.eActionOnInput == JPepproviderDefinition.ePEP_ACTION.PEP_PROTECT) ||
					   (stAction.eActionOnInput == JPepproviderDefinition.ePEP_ACTION.PEP_REPROTECT)){
						//protected output may be larger than the input
						int iAlocateSize = getAllocationSize(pstSrc[i]);
						pstDest[i].pvValue = new byte[iAlocateSize];
						pstDest[i].ui4Length = 0;
						pstDest[i].ui4Capacity = iAlocateSize;	
					}else{
						pstDest[i].pvValue = new byte[pstSrc[i].ui4Length];
						pstDest[i].ui4Length = 0;
						pstDest[i].ui4Capacity = pstSrc[i].ui4Length;
					}
				}
			}
		}

		// The native call sees stAction as changed above, with any new charset or data type.
		iRet = performPolicyBulkActions(stAction, pbPreview, ui4PreviewLength, pbUserInfo, ui4UserInfoLength, null, 0, null, 0, pstSrc, pstSrc.length,
				pstDest, pui4NoOfProcessedItems, stActionResult, ui1BatchMode,szReturnInfo);	
	
		// Each branch decodes the way its items were encoded: the FPE branch by the charset label,
		// the other by the printable flags.
		if(bIsAlpha){
			for (int i = 0; i < pui4NoOfProcessedItems[0]; ++i) {
				if(1 == pstDest[i].bNullIndicator){
					pvDest[i] = null;
				}else{
					if(JPepproviderDefinition.ePEP_CHARSET.PEP_CHARSET_LATIN == stAction.eCharSet){
						try {
							// Only ui4Length bytes are decoded.
							pvDest[i] = new String(pstDest[i].pvValue, 0, pstDest[i].ui4Length, "UTF-8");
						} catch (UnsupportedEncodingException e) {
							// UTF-8, UTF-16BE and UTF-16LE are charsets every Java platform must
							// support, so this handler and its two siblings are not reached for
							// them.
							pvDest[i] = null;
							bInvalidFormat = true;
							pui4ErrorCodes[i] = JPepproviderDefinition.ePEP_LOGRETURNCODE.PEP_LOG_INVALID_FORMAT.getStatusCode();
						}
					}else if(JPepproviderDefinition.ePEP_CHARSET.PEP_CHARSET_UTF16BE == stAction.eCharSet){
						try {
							pvDest[i] = new String(pstDest[i].pvValue, 0, pstDest[i].ui4Length, "UTF-16BE");
						} catch (UnsupportedEncodingException e) {
							pvDest[i] = null;
							bInvalidFormat = true;
							pui4ErrorCodes[i] = JPepproviderDefinition.ePEP_LOGRETURNCODE.PEP_LOG_INVALID_FORMAT.getStatusCode();
						}
					}else if(JPepproviderDefinition.ePEP_CHARSET.PEP_CHARSET_UTF16LE == stAction.eCharSet){
						try {
							pvDest[i] = new String(pstDest[i].pvValue, 0, pstDest[i].ui4Length, "UTF-16LE");
						} catch (UnsupportedEncodingException e) {
							pvDest[i] = null;
							bInvalidFormat = true;
							pui4ErrorCodes[i] = JPepproviderDefinition.ePEP_LOGRETURNCODE.PEP_LOG_INVALID_FORMAT.getStatusCode();
						}
					}
				}
				
				// A code set while encoding or decoding wins; only when the slot is still 0 is the
				// native per-item code copied.
				if(pui4ErrorCodes[i] == 0){
					pui4ErrorCodes[i] = pstDest[i].ui4ErrorCode;
				}
			}
		}else{
			// Printable items decode as ISO-8859-15, one char per byte, and all others as UTF-8.
			for (int i = 0; i < pui4NoOfProcessedItems[0]; ++i) {
				if(1 == pstDest[i].bNullIndicator){
					pvDest[i] = null;
				}else{
					if(bIsPrintable || bIsDtp2Printable){
						try {
							// ISO-8859-15 is not among the charsets Java requires, so on a runtime
							// without it this handler nulls the item and flags invalid-format.
							pvDest[i] = new String(pstDest[i].pvValue, 0, pstDest[i].ui4Length, "ISO-8859-15");
						} catch (UnsupportedEncodingException e) {
							pvDest[i] = null;
							bInvalidFormat = true;
							pui4ErrorCodes[i] = JPepproviderDefinition.ePEP_LOGRETURNCODE.PEP_LOG_INVALID_FORMAT.getStatusCode();
						}
					}else{
						try {
							pvDest[i] = new String(pstDest[i].pvValue, 0, pstDest[i].ui4Length, "UTF-8");
						} catch (UnsupportedEncodingException e) {
							pvDest[i] = null;
							bInvalidFormat = true;
							pui4ErrorCodes[i] = JPepproviderDefinition.ePEP_LOGRETURNCODE.PEP_LOG_INVALID_FORMAT.getStatusCode();
						}
					}
				}
				
				if(pui4ErrorCodes[i] == 0){
					pui4ErrorCodes[i] = pstDest[i].ui4ErrorCode;
				}
			}
		}
		
		// Any item-level encoding or decoding failure marks the whole call: severity becomes
		// success-with-warning and the result P_INVALID_FORMAT, replacing whatever status the
		// native call returned.
		if(bInvalidFormat){
			stActionResult.ui4LogReturnCode = JPepproviderDefinition.ePEP_LOGRETURNCODE.PEP_LOG_INVALID_FORMAT;
			stActionResult.ui4LogSeverity = JPepproviderDefinition.ePEP_LOGSEVERITY.PEP_LOGRETURNSUCCESSWARNING;
			iRet = JPepproviderDefinition.ePEP_RESULT.P_INVALID_FORMAT.getStatusCode();
		}
		
		return JPepproviderDefinition.ePEP_RESULT.getNameByCode(iRet);
	}

	/**
	 * Performs single or bulk actions on String values, also passing an IV and additional
	 * authentication data to the native call. Not supported for tokenized data elements.
	 */
	@Override
	public JPepproviderDefinition.ePEP_RESULT performPolicyBulkActionsString(
			Action stAction, byte[] pbPreview, int ui4PreviewLength,
			byte[] pbUserInfo, int ui4UserInfoLength, String[] pvSrc, int ui4NoOfItems,
			String[] pvDest, int[] pui4NoOfProcessedItems,
			byte[][] pbReferenceId, byte[] pbIV, int ui4IVLength,
			byte[] pvAdditionalAuthenticationData, int ui4AdditionalAuthenticationDataLength,
			int[] pui4ErrorCodes, ActionResult stActionResult,
			ReturnInfo szReturnInfo) {
		
		if(null == stAction || null == pvSrc || null == pvDest || null == pui4NoOfProcessedItems 
				|| null == pui4ErrorCodes || null == stActionResult){
			return JPepproviderDefinition.ePEP_RESULT.P_INVALID_PARAMETER;
		}
		
		int iRet = 0;
		DataItem[] pstSrc = new DataItem[pvSrc.length];
		DataItem[] pstDest = new DataItem[pvSrc.length];
		
		byte ui1BatchMode = 0; // By default: stand alone, but OpenAPI batching mode is suppoted.
		if (1 < pvSrc.length) {// Batch mode
			ui1BatchMode = 1;
		}
		
		boolean bInvalidFormat = false;
		
		// Any nonzero token type means a tokenization element, which this overload refuses with a
		// warning before encoding anything; a failed lookup also yields 0 and so proceeds to the
		// native call.
		int iTokenType = getTokenType(stAction, stActionResult, szReturnInfo);
		if(iTokenType != 0){
			stActionResult.ui4LogReturnCode = JPepproviderDefinition.ePEP_LOGRETURNCODE.PEP_LOG_UNSUPPORTED;
			stActionResult.ui4LogSeverity = JPepproviderDefinition.ePEP_LOGSEVERITY.PEP_LOGRETURNSUCCESSWARNING;
			return JPepproviderDefinition.ePEP_RESULT.P_NOT_SUPPORTED;
		}
		
		// The charset choice matches the FPE branch of the plain String overload but applies to
		// every element: for a non-FPE element getAsciiEncoding returns false, so its strings go
		// as UTF-16 in host byte order.
		if(getAsciiEncoding(stAction, stActionResult, szReturnInfo)){
			stAction.eCharSet = JPepproviderDefinition.ePEP_CHARSET.PEP_CHARSET_UTF8;
		}else{
			if(ByteOrder.nativeOrder().equals(ByteOrder.BIG_ENDIAN)) {
				stAction.eCharSet = JPepproviderDefinition.ePEP_CHARSET.PEP_CHARSET_UTF16BE;
			}else if(ByteOrder.nativeOrder().equals(ByteOrder.LITTLE_ENDIAN)) {
				stAction.eCharSet = JPepproviderDefinition.ePEP_CHARSET.PEP_CHARSET_UTF16LE;
			}
		}
		
		// Convert String to Byte.
		for (int i = 0; i < pvSrc.length; ++i) {

			pstSrc[i] = new DataItem();
			pstDest[i] = new DataItem();

			if(pvSrc[i] == null){
				pstSrc[i].pvValue = new byte[1];
				pstSrc[i].ui4Length = 0;
				pstSrc[i].ui4Capacity = 0;
				pstSrc[i].bNullIndicator = 1;
			}else{
				if(stAction.eCharSet == JPepproviderDefinition.ePEP_CHARSET.PEP_CHARSET_UTF8){
					pstSrc[i].pvValue = encodeToUTF8(pvSrc[i]);
					pstSrc[i].ui4Length = pstSrc[i].pvValue.length;
					pstSrc[i].ui4Capacity = pstSrc[i].ui4Length;
				}else if(stAction.eCharSet == JPepproviderDefinition.ePEP_CHARSET.PEP_CHARSET_UTF16BE){
					try{
						pstSrc[i].pvValue = encodeToUTF16BE(pvSrc[i]);
						pstSrc[i].ui4Length = pstSrc[i].pvValue.length;
						pstSrc[i].ui4Capacity = pstSrc[i].ui4Length;
					}catch(CharacterCodingException ex){
						pstSrc[i].pvValue = null;
						pstSrc[i].ui4Length = 0;
						pstSrc[i].ui4Capacity = 0;
						pstSrc[i].bNullIndicator = 1;
						bInvalidFormat = true;
						pui4ErrorCodes[i] = JPepproviderDefinition.ePEP_LOGRETURNCODE.PEP_LOG_INVALID_FORMAT.getStatusCode();
					}
				}else if(stAction.eCharSet == JPepproviderDefinition.ePEP_CHARSET.PEP_CHARSET_UTF16LE){
					try{
						pstSrc[i].pvValue = encodeToUTF16LE(pvSrc[i]);
						pstSrc[i].ui4Length = pstSrc[i].pvValue.length;
						pstSrc[i].ui4Capacity = pstSrc[i].ui4Length;
					}catch(CharacterCodingException ex){
						pstSrc[i].pvValue = null;
						pstSrc[i].ui4Length = 0;
						pstSrc[i].ui4Capacity = 0;
						pstSrc[i].bNullIndicator = 1;
						bInvalidFormat = true;
						pui4ErrorCodes[i] = JPepproviderDefinition.ePEP_LOGRETURNCODE.PEP_LOG_INVALID_FORMAT.getStatusCode();
					}
				}

			}
			if (null != pbReferenceId && null != pbReferenceId[i]) {
				pstSrc[i].bReferenceId = pbReferenceId[i];
				pstSrc[i].ui4ReferenceIdLength = pbReferenceId[i].length;
			}

			// Allocate pstDest[i].pvValue.
			if(1 == pstSrc[i].bNullIndicator){
				pstDest[i].pvValue = new byte[1];
				pstDest[i].ui4Length = 0;
				pstDest[i].ui4Capacity = 0;
				pstDest[i].bNullIndicator = 1;
			}else{
				if((stAction.eActionOnInput == JPepproviderDefinition.ePEP_ACTION.PEP_PROTECT) ||
				   (stAction.eActionOnInput == JPepproviderDefinition.ePEP_ACTION.PEP_REPROTECT)){
					//protected output may be larger than the input
					int iAlocateSize = getAllocationSize(pstSrc[i]);
					pstDest[i].pvValue = new byte[iAlocateSize];
					pstDest[i].ui4Length = 0;
					pstDest[i].ui4Capacity = iAlocateSize;	
				}else{
					pstDest[i].pvValue = new byte[pstSrc[i].ui4Length];
					pstDest[i].ui4Length = 0;
					pstDest[i].ui4Capacity = pstSrc[i].ui4Length;
				}
			}	
		}
		
			// UTF-8 is relabelled LATIN for the call, and the decode loop maps LATIN back to
			// UTF-8.
			if(JPepproviderDefinition.ePEP_CHARSET.PEP_CHARSET_UTF8 == stAction.eCharSet){
				stAction.eCharSet = JPepproviderDefinition.ePEP_CHARSET.PEP_CHARSET_LATIN;
			}

		
		// The only overload that forwards an IV and additional authentication data; their lengths
		// are passed as the caller gave them, not taken from the arrays.
		iRet = performPolicyBulkActions(stAction, pbPreview, ui4PreviewLength, pbUserInfo, ui4UserInfoLength,
				pbIV, ui4IVLength, pvAdditionalAuthenticationData, ui4AdditionalAuthenticationDataLength, pstSrc, pstSrc.length,
				pstDest, pui4NoOfProcessedItems, stActionResult, ui1BatchMode, szReturnInfo);
			
		// Decoding follows the label set before the call, so each item comes back in the charset
		// it was sent in.
		for (int i = 0; i < pui4NoOfProcessedItems[0]; ++i) {
			if(1 == pstDest[i].bNullIndicator){
				pvDest[i] = null;
			}else{
				if(JPepproviderDefinition.ePEP_CHARSET.PEP_CHARSET_LATIN == stAction.eCharSet){
					try {
						pvDest[i] = new String(pstDest[i].pvValue, 0, pstDest[i].ui4Length, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						pvDest[i] = null;
						bInvalidFormat = true;
						pui4ErrorCodes[i] = JPepproviderDefinition.ePEP_LOGRETURNCODE.PEP_LOG_INVALID_FORMAT.getStatusCode();
					}
				}else if(JPepproviderDefinition.ePEP_CHARSET.PEP_CHARSET_UTF16LE == stAction.eCharSet){
					try {
						pvDest[i] = new String(pstDest[i].pvValue, 0, pstDest[i].ui4Length, "UTF-16LE");
					} catch (UnsupportedEncodingException e) {
						pvDest[i] = null;
						bInvalidFormat = true;
						pui4ErrorCodes[i] = JPepproviderDefinition.ePEP_LOGRETURNCODE.PEP_LOG_INVALID_FORMAT.getStatusCode();
					}
				}else if(JPepproviderDefinition.ePEP_CHARSET.PEP_CHARSET_UTF16BE == stAction.eCharSet){
					try {
						pvDest[i] = new String(pstDest[i].pvValue, 0, pstDest[i].ui4Length, "UTF-16BE");
					} catch (UnsupportedEncodingException e) {
						pvDest[i] = null;
						bInvalidFormat = true;
						pui4ErrorCodes[i] = JPepproviderDefinition.ePEP_LOGRETURNCODE.PEP_LOG_INVALID_FORMAT.getStatusCode();
					}
				}
			}
				
			if(pui4ErrorCodes[i] == 0){
				pui4ErrorCodes[i] = pstDest[i].ui4ErrorCode;
			}
		}

		
		// Same downgrade as the other String overloads: one flagged item turns the result into
		// P_INVALID_FORMAT with a warning severity.
		if(bInvalidFormat){
			stActionResult.ui4LogReturnCode = JPepproviderDefinition.ePEP_LOGRETURNCODE.PEP_LOG_INVALID_FORMAT;
			stActionResult.ui4LogSeverity = JPepproviderDefinition.ePEP_LOGSEVERITY.PEP_LOGRETURNSUCCESSWARNING;
			iRet = JPepproviderDefinition.ePEP_RESULT.P_INVALID_FORMAT.getStatusCode();
		}
				
		return JPepproviderDefinition.ePEP_RESULT.getNameByCode(iRet);
	}
	/**
	 * Performs single or bulk actions on raw bytes, returning the output as String values.
	 */
	@Override
	public JPepproviderDefinition.ePEP_RESULT performPolicyBulkActionsString(
			Action stAction, byte[] pbPreview, int ui4PreviewLength,
			byte[] pbUserInfo, int ui4UserInfoLength, byte[][] pvSrc, int ui4NoOfItems,
			String[] pvDest, int[] pui4NoOfProcessedItems,
			byte[][] pbReferenceId, int[] pui4ErrorCodes,
			ActionResult stActionResult, ReturnInfo szReturnInfo) {
		
		if (null == stAction || null == pvSrc || null == pvDest
				|| null == pui4NoOfProcessedItems || null == pui4ErrorCodes
				|| null == stActionResult) {
			return JPepproviderDefinition.ePEP_RESULT.P_INVALID_PARAMETER;
		}

		int iRet = 0;
		DataItem[] pstSrc = new DataItem[pvSrc.length];
		DataItem[] pstDest = new DataItem[pvSrc.length];

		boolean bIsPrintable = false; //by default: utf8_format
		boolean bInvalidFormat = false;
		boolean bIsUnicode = false;
		boolean bIsDtp2Printable = false;

		int iTokenType;

		// The token lookups here only decide how output bytes are decoded; the input bytes are
		// sent unchanged.
		iTokenType = getTokenType(stAction, stActionResult, szReturnInfo); 

		bIsPrintable = isPrintableToken(iTokenType);
		bIsUnicode = isUnicodeToken(iTokenType);

		bIsDtp2Printable = isDtp2Printable(stAction);

		// A unicode token still switches the caller's Action to the unicode data type, which the
		// native call sees.
		if (bIsUnicode)
			stAction.eDataType = JPepproviderDefinition.ePEP_DATATYPE.PEP_DATATYPE_UNICODE;

		byte ui1BatchMode = 0; // By default: stand alone, but OpenAPI batching
								// mode is suppoted.
		if (1 < pvSrc.length) {// Batch mode
			ui1BatchMode = 1;
		}

		for (int i = 0; i < pvSrc.length; ++i) {

			pstSrc[i] = new DataItem();
			pstDest[i] = new DataItem();

			if (null == pvSrc[i]) {
				pstSrc[i].pvValue = null;
				pstSrc[i].ui4Length = 0;
				pstSrc[i].ui4Capacity = 0;
				pstSrc[i].bNullIndicator = 1;
			} else {
				// The caller's array is sent unchanged, whatever charset the element uses.
				pstSrc[i].pvValue = pvSrc[i];
				pstSrc[i].ui4Length = pvSrc[i].length;
				pstSrc[i].ui4Capacity = pstSrc[i].ui4Length;
			}
			if (null != pbReferenceId && null != pbReferenceId[i]) {
				pstSrc[i].bReferenceId = pbReferenceId[i];
				pstSrc[i].ui4ReferenceIdLength = pbReferenceId[i].length;
			}

			// Allocate pstDest[i].pvValue.
			if ((stAction.eActionOnInput == JPepproviderDefinition.ePEP_ACTION.PEP_PROTECT)
					|| (stAction.eActionOnInput == JPepproviderDefinition.ePEP_ACTION.PEP_REPROTECT)) {
				// protected output may be larger than the input
				int iAlocateSize = getAllocationSize(pstSrc[i]);
				// Unlike the String-input overloads, a null item is sized like any other, from its
				// ui4Length of 0, and its output has no null indicator preset.
				pstDest[i].pvValue = new byte[iAlocateSize];
				pstDest[i].ui4Length = 0;
				pstDest[i].ui4Capacity = iAlocateSize;
			} else {
				pstDest[i].pvValue = new byte[pstSrc[i].ui4Length];
				pstDest[i].ui4Length = 0;
				pstDest[i].ui4Capacity = pstSrc[i].ui4Length;
			}
		}

		iRet = performPolicyBulkActions(stAction, pbPreview, ui4PreviewLength, pbUserInfo,
				ui4UserInfoLength, null, 0, null, 0, pstSrc, pstSrc.length,
				pstDest, pui4NoOfProcessedItems, stActionResult, ui1BatchMode, szReturnInfo);

		// Outputs are decoded as ISO-8859-15 for printable elements and as UTF-8 otherwise.
		for (int i = 0; i < pui4NoOfProcessedItems[0]; ++i) {
			if (1 == pstDest[i].bNullIndicator) {
				pvDest[i] = null;
			} else {
				if (bIsPrintable || bIsDtp2Printable) {
					try {
						pvDest[i] = new String(pstDest[i].pvValue, 0,
								pstDest[i].ui4Length, "ISO-8859-15");
					} catch (UnsupportedEncodingException e) {
						pvDest[i] = null;
						bInvalidFormat = true;
						pui4ErrorCodes[i] = JPepproviderDefinition.ePEP_LOGRETURNCODE.PEP_LOG_INVALID_FORMAT
								.getStatusCode();
					}
				} else {
					try {
						pvDest[i] = new String(pstDest[i].pvValue, 0,
								pstDest[i].ui4Length, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						pvDest[i] = null;
						bInvalidFormat = true;
						pui4ErrorCodes[i] = JPepproviderDefinition.ePEP_LOGRETURNCODE.PEP_LOG_INVALID_FORMAT
								.getStatusCode();
					}
				}
			}
			if(pui4ErrorCodes[i] == 0){
				pui4ErrorCodes[i] = pstDest[i].ui4ErrorCode;
			}
		}

		if (bInvalidFormat) {
			stActionResult.ui4LogReturnCode = JPepproviderDefinition.ePEP_LOGRETURNCODE.PEP_LOG_INVALID_FORMAT;
			stActionResult.ui4LogSeverity = JPepproviderDefinition.ePEP_LOGSEVERITY.PEP_LOGRETURNSUCCESSWARNING;
			iRet = JPepproviderDefinition.ePEP_RESULT.P_INVALID_FORMAT.getStatusCode();
		}

		return JPepproviderDefinition.ePEP_RESULT.getNameByCode(iRet);
	}
	/**
	 * Performs single or bulk actions on String values, returning the raw output bytes.
	 */
	@Override
	public JPepproviderDefinition.ePEP_RESULT performPolicyBulkActionsString(
			Action stAction, byte[] pbPreview, int ui4PreviewLength,
			byte[] pbUserInfo, int ui4UserInfoLength, String[] pvSrc, int ui4NoOfItems,
			byte[][] pvDest, int[] pui4NoOfProcessedItems,
			byte[][] pbReferenceId, int[] pui4ErrorCodes,
			ActionResult stActionResult, ReturnInfo szReturnInfo) {
		
		if(null == stAction || null == pvSrc || null == pvDest || null == pui4NoOfProcessedItems 
				|| null == pui4ErrorCodes || null == stActionResult){
			return JPepproviderDefinition.ePEP_RESULT.P_INVALID_PARAMETER;
		}
		
		int iRet = 0;
		DataItem[] pstSrc = new DataItem[pvSrc.length];
		DataItem[] pstDest = new DataItem[pvSrc.length];
		
		boolean bIsPrintable = false; //by default: utf8_format
		boolean bInvalidFormat = false;
		boolean bIsUnicode = false;
		
		boolean bIsDtp2Printable = false;
		
		int iTokenType;
		
		// The same lookups as the String-to-String overload, without its FPE branch, so an FPE
		// element's strings go as UTF-8 or ISO-8859-15 by the same flags.
		iTokenType = getTokenType(stAction, stActionResult, szReturnInfo); 
		bIsPrintable = isPrintableToken(iTokenType);
		bIsUnicode = isUnicodeToken(iTokenType);
		
		bIsDtp2Printable = isDtp2Printable(stAction);
		
		if(bIsUnicode)
			stAction.eDataType = JPepproviderDefinition.ePEP_DATATYPE.PEP_DATATYPE_UNICODE;
		
		byte ui1BatchMode = 0; // By default: stand alone, but OpenAPI batching mode is suppoted.
		if (1 < pvSrc.length) {// Batch mode
			ui1BatchMode = 1;
		}
		
		// Convert String to Byte.
		for (int i = 0; i < pvSrc.length; ++i) {

			pstSrc[i] = new DataItem();
			pstDest[i] = new DataItem();

			if(pvSrc[i] == null){
				pstSrc[i].pvValue = new byte[1];
				pstSrc[i].ui4Length = 0;
				pstSrc[i].ui4Capacity = 0;
				pstSrc[i].bNullIndicator = 1;
			}else{
				// Printable strings are encoded as ISO-8859-15 and flagged when a char cannot be
				// mapped; all others become UTF-8.
				if(bIsPrintable || bIsDtp2Printable){
					try{
						pstSrc[i].pvValue = encodeToPrintable(pvSrc[i]);
						pstSrc[i].ui4Length = pstSrc[i].pvValue.length;
						pstSrc[i].ui4Capacity = pstSrc[i].ui4Length;
					}catch(CharacterCodingException ex){
						pstSrc[i].pvValue = null;
						pstSrc[i].ui4Length = 0;
						pstSrc[i].ui4Capacity = 0;
						pstSrc[i].bNullIndicator = 1;
						bInvalidFormat = true;
						pui4ErrorCodes[i] = JPepproviderDefinition.ePEP_LOGRETURNCODE.PEP_LOG_INVALID_FORMAT.getStatusCode();
					}
				}else{
					pstSrc[i].pvValue = encodeToUTF8(pvSrc[i]);
					pstSrc[i].ui4Length = pstSrc[i].pvValue.length;
					pstSrc[i].ui4Capacity = pstSrc[i].ui4Length;
				}
			}
			if (null != pbReferenceId && null != pbReferenceId[i]) {
				pstSrc[i].bReferenceId = pbReferenceId[i];
				pstSrc[i].ui4ReferenceIdLength = pbReferenceId[i].length;
			}

			// Allocate pstDest[i].pvValue.
			if(1 == pstSrc[i].bNullIndicator){
				pstDest[i].pvValue = new byte[1];
				pstDest[i].ui4Length = 0;
				pstDest[i].ui4Capacity = 0;
				pstDest[i].bNullIndicator = 1;
			}else{
				if((stAction.eActionOnInput == JPepproviderDefinition.ePEP_ACTION.PEP_PROTECT) ||
				   (stAction.eActionOnInput == JPepproviderDefinition.ePEP_ACTION.PEP_REPROTECT)){
					//protected output may be larger than the input
					int iAlocateSize = getAllocationSize(pstSrc[i]);
					pstDest[i].pvValue = new byte[iAlocateSize];
					pstDest[i].ui4Length = 0;
					pstDest[i].ui4Capacity = iAlocateSize;
				}else{
					pstDest[i].pvValue = new byte[pstSrc[i].ui4Length];
					pstDest[i].ui4Length = 0;
					pstDest[i].ui4Capacity = pstSrc[i].ui4Length;
				}
			}
		}

		iRet = performPolicyBulkActions(stAction, pbPreview, ui4PreviewLength, pbUserInfo, ui4UserInfoLength, null, 0, null, 0, pstSrc, pstSrc.length,
				pstDest, pui4NoOfProcessedItems, stActionResult, ui1BatchMode,szReturnInfo);	
	
			// Results are not decoded, so a caller turning them into text must use ISO-8859-15 for
			// printable elements and UTF-8 otherwise.
			for (int i = 0; i < pui4NoOfProcessedItems[0]; ++i) {
				if(1 == pstDest[i].bNullIndicator){
					pvDest[i] = null;
				}else{
					// pvDest[i] receives the destination buffer itself, cut to the result's length.
					pvDest[i] = pstDest[i].pvValue;
				}
				if(pui4ErrorCodes[i] == 0){
					pui4ErrorCodes[i] = pstDest[i].ui4ErrorCode;
				}
		}
		
		if(bInvalidFormat){
			stActionResult.ui4LogReturnCode = JPepproviderDefinition.ePEP_LOGRETURNCODE.PEP_LOG_INVALID_FORMAT;
			stActionResult.ui4LogSeverity = JPepproviderDefinition.ePEP_LOGSEVERITY.PEP_LOGRETURNSUCCESSWARNING;
			iRet = JPepproviderDefinition.ePEP_RESULT.P_INVALID_FORMAT.getStatusCode();
		}
		
		return JPepproviderDefinition.ePEP_RESULT.getNameByCode(iRet);
	}

	/**
	 * Sends raw byte items unchanged and returns raw byte results. Unlike the other overloads,
	 * every output buffer is sized by getAllocationSize whatever the action, so an unprotect gets
	 * the same room as a protect.
	 */
	@Override
	public JPepproviderDefinition.ePEP_RESULT performPolicyBulkActionsByte(
			Action stAction, byte[] pbPreview, int ui4PreviewLength,
			byte[] pbUserInfo, int ui4UserInfoLength, byte[][] pvSrc, int ui4NoOfItems,
			byte[][] pvDest, int[] pui4NoOfProcessedItems,
			byte[][] pbReferenceId, int[] pui4ErrorCodes,
			ActionResult stActionResult, ReturnInfo szReturnInfo) {
		 
		if(null == stAction || null == pvSrc || null == pvDest || null == pui4NoOfProcessedItems 
				|| null == pui4ErrorCodes || null == stActionResult){
			return JPepproviderDefinition.ePEP_RESULT.P_INVALID_PARAMETER;
		}
		
		int iRet = 0;
		DataItem[] pstSrc = new DataItem[pvSrc.length];
		DataItem[] pstDest = new DataItem[pvSrc.length];
		
		byte ui1BatchMode = 0; // By default: stand alone, but OpenAPI batching mode is suppoted.
		if (1 < pvSrc.length) {// Batch mode
			ui1BatchMode = 1;
		}
		
		for (int i = 0; i < pvSrc.length; ++i) {

			pstSrc[i] = new DataItem();
			pstDest[i] = new DataItem();
			
			if(null == pvSrc[i]){
				pstSrc[i].pvValue = null;
				pstSrc[i].ui4Length = 0;
				pstSrc[i].ui4Capacity = 0;		
				pstSrc[i].bNullIndicator = 1;
			}else{
				pstSrc[i].pvValue = pvSrc[i];
				pstSrc[i].ui4Length = pvSrc[i].length;
				pstSrc[i].ui4Capacity = pstSrc[i].ui4Length;
			}
			if (null != pbReferenceId && null != pbReferenceId[i]) {
				pstSrc[i].bReferenceId = pbReferenceId[i];
				pstSrc[i].ui4ReferenceIdLength = pbReferenceId[i].length;
			}
			//protected output may be larger than the input
			int iAlocateSize = getAllocationSize(pstSrc[i]);
			// A null item counts as length 0, so it gets the larger of 25 and the encryption
			// overhead.
			pstDest[i].pvValue = new byte[iAlocateSize];
			pstDest[i].ui4Length = 0;
			pstDest[i].ui4Capacity = iAlocateSize;			
		}

		iRet = performPolicyBulkActions(stAction, pbPreview, ui4PreviewLength, pbUserInfo, ui4UserInfoLength,  null, 0, null, 0, pstSrc, pstSrc.length,
				pstDest, pui4NoOfProcessedItems, stActionResult, ui1BatchMode, szReturnInfo);
	
		// No severity check: processed items are copied even when the run logged an error.
		for (int i = 0; i < pui4NoOfProcessedItems[0]; ++i) {
			if(1 == pstDest[i].bNullIndicator){
				pvDest[i] = null;
			}else{
				pvDest[i] = pstDest[i].pvValue;
			}
			pui4ErrorCodes[i] = pstDest[i].ui4ErrorCode; 
		}
		return JPepproviderDefinition.ePEP_RESULT.getNameByCode(iRet);
		
	}
	
	/******************************jPepProvider Function*********************************/

	private native int PerformPolicyBulkActions(long hPePProviderHandle, int eRequestedAccess, int eActionOnInput, int eFunction, String pszUserName,
			String pszDataElement, String pszOldDataElement, int ui4SecurityCoordinateID, int eDataType, int eCallType, int ui4SessionID,
			int ui4RequestID, int eVendor, String szProductId, int bExternallyManagedCache, byte[] bRowId, int ui4RowIDLength,int eCharSet, int bForceAudit,
			String szUserIp, String szProtectedItem, byte[] pbPreviewnoOfCharacters, int ui4PreviewnoOfCharactersLength, byte[] pbUserInfo, int ui4UserInfoLength, 
			byte[] pbIV, int ui4IVLength, byte[] pbAdditionalAuthenticationData, int ui4AdditionalAuthenticationDataLength, DataItem[] pstSrc, int ui4NoOfItems, 
			DataItem[] pstDest, int[] pui4NoOfProcessedItems, int[] pei4LogReturnCode, int[] pei4LogSeverity, int[] pui4NoAccessOperation, int[] pui4ProtectionAlgId,
			int[] pui4MasksettingBleftIsMasked, int[] pui4MasksettingBleft, int[] pui4MasksettingBrightIsMasked, int[] pui4MasksettingBright, byte[] pbMasksettingBMaskcharacter, 
			byte ui1BatchMode,byte[] szReturnInfo);
	
	/**
	 * Single-item counterpart of the bulk native call: pvDest receives up to ui4Capacity bytes,
	 * the length written comes back in pui4ProcessedValueLength, the item's null flag and
	 * reference id in pbNullIndicator and pbReferenceId, and the log values in pei4Logs, which the
	 * caller reads by index.
	 */
	private native int PerformPolicySingleActions(long hPePProviderHandle, int eRequestedAccess, int eActionOnInput, int eFunction, String pszUserName,
			String pszDataElement, String pszOldDataElement, int ui4SecurityCoordinateID, int eDataType, int eCallType, int ui4SessionID,
			int ui4RequestID, int eVendor, String szProductId, int bExternallyManagedCache, byte[] bRowId, int ui4RowIDLength,int eCharSet, int bForceAudit,
			String szUserIp, String szProtectedItem, byte[] pbPreviewnoOfCharacters, int ui4PreviewnoOfCharactersLength, byte[] pbUserInfo, int ui4UserInfoLength, 
			byte[] pbIV, int ui4IVLength, byte[] pbAdditionalAuthenticationData, int ui4AdditionalAuthenticationDataLength, byte bNullIndicator, byte[] bReferenceId, int ui4ReferenceIdLength,
			byte[] pvValue, int ui4Length, byte[] pvDest, int ui4Capacity, int[] pui4ProcessedValueLength,byte[] pbNullIndicator, byte[] pbReferenceId, 
			int[] pui4RefIdLength, int[] pei4Logs, byte[] pvMaskCharacter, byte[] szReturnInfo);
	
	/**
	 * Flattens stAction into primitives and strings for JNI, passing each enum as its status code
	 * and each boolean as 1 or 0, runs the single-item or bulk native call, and copies the log,
	 * access, algorithm and mask results into stActionResult. Returns the raw native status for
	 * the caller to map.
	 */
	@SuppressWarnings("all")
	private int performPolicyBulkActions(Action stAction, byte[] pbPreview, int ui4PreviewLength, byte[] pbUserInfo, int ui4UserInfoLength,  
			byte[] pbIV, int ui4IVLength, byte[] pvAdditionalAuthenticationData, int ui4AdditionalAuthenticationDataLength,
			DataItem [] pstSrc, int ui4NoOfItems, DataItem [] pstDest, int [] pui4NoOfProcessedItems, ActionResult stActionResult,
			byte ui1BatchMode,ReturnInfo szReturnInfo){
		
		// Convert Enum class to int.
		int eRequestedAccess = stAction.eRequestedAccess.getStatusCode();
		int eActionOnInput = stAction.eActionOnInput.getStatusCode();
		int eFunction = stAction.eFunction.getStatusCode();
		String pszUserName = stAction.szUsername;
		String pszDataElement = stAction.szDataElement;
		String pszOldDataElement = stAction.szOldDataElement;
		int ui4SecurityCoordinateID = stAction.ui4SecurityCoordinateId;
		int eDataType = stAction.eDataType.getStatusCode();
		int eCallType = stAction.eCallType.getStatusCode();
		int ui4SessionID = stAction.ui4SessionID;
		int ui4RequestID = stAction.ui4RequestID;
		int eVendor = stAction.ui4Vendor.getStatusCode();
		// Every enum field of stAction is dereferenced in this block, so each must be set before
		// any overload is called.
		String szProductId = stAction.ui4ProductId.toString();
		int bExternallyManagedCache = stAction.bExternallyManagedCache ? 1 : 0;
		byte[] bRowId = stAction.bRowId;
		int ui4RowIDLength = stAction.ui4RowIdLength;
		int eCharSet = stAction.eCharSet.getStatusCode();
		int bForceAudit =  stAction.bForceAudit ? 1 : 0;
		String szUserIp = stAction.szUserIp;
		String szProtectedItem = stAction.szProtectedItem;
		
		// One-element arrays act as out-parameters for the bulk call's single log result covering
		// the whole batch.
		int[] pei4LogReturnCode = new int[1]; 
		int[] pei4LogSeverity = new int[1];
		int[] pui4NoAccessOperation = new int[1];
		int[] pui4ProtectionAlgId = new int[1];
		int[] pui4MasksettingBleftIsMasked = new int[1];
		int[] pui4MasksettingBleft = new int[1];
		int[] pui4MasksettingBrightIsMasked = new int[1];
		int[] pui4MasksettingBright = new int[1];
		byte[] pbMasksettingBMaskcharacter = new byte[1];
		int iRetCode = 0;
		
		// outputs of the single-item call
		byte[] pbNullIndicator = new byte[1];
		// Reference id buffer sized to the largest id; only pui4RefIdLength bytes of it are kept.
		byte[] pbReferenceIdOut = new byte[JPepproviderDefinition.MAX_REFERENCEID_SIZE];
		int[] pui4RefIdLength = new int[1];
		int[] pui4ProcessedValueLength = new int[1];
		
		// Every caller passes pstSrc.length as ui4NoOfItems, so a one-element array always takes
		// the single-item native call. Zero or several items take the bulk call. ui1BatchMode is
		// only passed to the bulk call.
		if(1 == ui4NoOfItems){
			// The single call writes into a temporary buffer of the item's capacity, so
			// pstDest[0].pvValue can be replaced afterwards by an exactly sized copy.
			byte[] pvDestTemp = new byte[pstDest[0].ui4Capacity];
			// pui4Logs holds, in order, the log return code, severity, no-access operation and
			// algorithm id, then the left-masked flag, left, right-masked flag and right mask
			// settings.
			int[] pui4Logs = new int[8];
			iRetCode = PerformPolicySingleActions(m_hPepProviderHandle, eRequestedAccess, eActionOnInput, eFunction, pszUserName, 
				pszDataElement, pszOldDataElement, ui4SecurityCoordinateID, eDataType, eCallType,
				ui4SessionID, ui4RequestID, eVendor, szProductId, bExternallyManagedCache, bRowId, ui4RowIDLength, eCharSet, bForceAudit,
				szUserIp, szProtectedItem, pbPreview, ui4PreviewLength, pbUserInfo, ui4UserInfoLength, pbIV,
				ui4IVLength, pvAdditionalAuthenticationData, ui4AdditionalAuthenticationDataLength, pstSrc[0].bNullIndicator,pstSrc[0].bReferenceId, pstSrc[0].ui4ReferenceIdLength, pstSrc[0].pvValue, pstSrc[0].ui4Length, 
				pvDestTemp, pstDest[0].ui4Capacity, pui4ProcessedValueLength, pbNullIndicator, pbReferenceIdOut, pui4RefIdLength, pui4Logs,  pbMasksettingBMaskcharacter, szReturnInfo.text);
			
			// A non-null empty result gets a zero-length array, so callers see an empty value
			// rather than the preallocated buffer; a null result keeps its old buffer, which
			// callers skip by the null indicator.
			if((0 == pui4ProcessedValueLength[0]) && (0 == pbNullIndicator[0])){
				pstDest[0].pvValue = new byte[0];
			}
	
			pstDest[0].ui4Length = pui4ProcessedValueLength[0];
			if(0 < pstDest[0].ui4Length){
				// Copying exactly ui4Length bytes drops the unused room, for example a 25-byte
				// buffer with 16 bytes written becomes a 16-byte value.
				pstDest[0].pvValue = new byte[pui4ProcessedValueLength[0]];	
				System.arraycopy(pvDestTemp, 0, pstDest[0].pvValue, 0, pstDest[0].ui4Length);
			}
			
			pstDest[0].bNullIndicator = pbNullIndicator[0];
			// The item's error code and the overall log return code both come from pui4Logs[0], so
			// they are equal on this path.
			pstDest[0].ui4ErrorCode = pui4Logs[0];
			pstDest[0].ui4ReferenceIdLength = pui4RefIdLength[0];
			if(0 < pstDest[0].ui4ReferenceIdLength){
				pstDest[0].bReferenceId = new byte[pui4RefIdLength[0]];	
				System.arraycopy(pbReferenceIdOut, 0, pstDest[0].bReferenceId, 0, pstDest[0].ui4ReferenceIdLength);
			}
			
			// The single path always reports one processed item, whatever the native status.
			pui4NoOfProcessedItems[0] = 1;
			
			stActionResult.ui4LogReturnCode = JPepproviderDefinition.ePEP_LOGRETURNCODE.getNameByCode(pui4Logs[0]);
			stActionResult.ui4LogSeverity = JPepproviderDefinition.ePEP_LOGSEVERITY.getNameByCode(pui4Logs[1]);
			stActionResult.ui4NoAccessOperation = JPepproviderDefinition.ePEP_NOACCESSOPERATION.getNameByCode(pui4Logs[2]);
			stActionResult.ui4ProtectionAlgId = pui4Logs[3];
			stActionResult.stMaskSettings_bLeftIsMasked = pui4Logs[4];
			stActionResult.stMaskSettings_bLeft = pui4Logs[5];	
			stActionResult.stMaskSettings_bRightIsMasked = pui4Logs[6];
			stActionResult.stMaskSettings_bRight = pui4Logs[7];
			stActionResult.stMaskSettings_bMaskCharacter = pbMasksettingBMaskcharacter[0];
	
		}else{
			// As on the single path, each processed item that is not null is cut to the length
			// that the native call returned; null items keep their allocated buffer.
			iRetCode = PerformPolicyBulkActions(m_hPepProviderHandle, eRequestedAccess, eActionOnInput, eFunction, pszUserName, 
				pszDataElement, pszOldDataElement, ui4SecurityCoordinateID, eDataType, eCallType,
				ui4SessionID, ui4RequestID, eVendor, szProductId, bExternallyManagedCache, bRowId, ui4RowIDLength, eCharSet, bForceAudit,
				szUserIp, szProtectedItem, pbPreview, ui4PreviewLength, pbUserInfo, ui4UserInfoLength, pbIV,
				ui4IVLength, pvAdditionalAuthenticationData, ui4AdditionalAuthenticationDataLength, pstSrc, ui4NoOfItems, pstDest, 
				pui4NoOfProcessedItems, pei4LogReturnCode, pei4LogSeverity, pui4NoAccessOperation, pui4ProtectionAlgId, 
				pui4MasksettingBleftIsMasked, pui4MasksettingBleft, pui4MasksettingBrightIsMasked, pui4MasksettingBright, pbMasksettingBMaskcharacter, ui1BatchMode,szReturnInfo.text);
			// Arrays.copyOf trims each buffer to the written length, for example a 25-byte buffer
			// with 7 bytes written becomes 7 bytes.
			for (int i = 0; i < pui4NoOfProcessedItems[0]; i++) {
				if (1 != pstDest[i].bNullIndicator)
					pstDest[i].pvValue = Arrays.copyOf(pstDest[i].pvValue, pstDest[i].ui4Length);
			}
				
			// The batch has one log result; per-item codes are already inside pstDest from the
			// native call.
			stActionResult.ui4LogReturnCode = JPepproviderDefinition.ePEP_LOGRETURNCODE.getNameByCode(pei4LogReturnCode[0]);
			stActionResult.ui4LogSeverity = JPepproviderDefinition.ePEP_LOGSEVERITY.getNameByCode(pei4LogSeverity[0]);
			stActionResult.ui4NoAccessOperation = JPepproviderDefinition.ePEP_NOACCESSOPERATION.getNameByCode(pui4NoAccessOperation[0]);
			stActionResult.ui4ProtectionAlgId = pui4ProtectionAlgId[0];
			stActionResult.stMaskSettings_bLeftIsMasked = pui4MasksettingBleftIsMasked[0];
			stActionResult.stMaskSettings_bLeft = pui4MasksettingBleft[0];
			stActionResult.stMaskSettings_bRightIsMasked = pui4MasksettingBrightIsMasked[0];
			stActionResult.stMaskSettings_bRight = pui4MasksettingBright[0];
			stActionResult.stMaskSettings_bMaskCharacter = pbMasksettingBMaskcharacter[0];
		}
			
		return iRetCode;
	}

	private native int GetDefaultDataelementName(long hPePProviderHandle, String szLdapUserName, byte[] pszDataElement,int[] pui4NameLength,byte[] szReturnInfo);
	/**
	 * Asks the native side for a user's default data element; pui4NameLength goes in as the buffer
	 * capacity and comes back as the name length, which bounds the String built on success.
	 */
	public JPepproviderDefinition.ePEP_RESULT getDefaultDataelementName(String szLdapUserName, String[] pszDataElement, ReturnInfo szReturnInfo){

		if(null == pszDataElement){
			return JPepproviderDefinition.ePEP_RESULT.P_INVALID_PARAMETER;
		}
		
		int iRetCode = 0;
		int[] pui4NameLength = new int[1];
		pui4NameLength[0] = JPepproviderDefinition.DATAELEMENT_NAME_SIZE;  // capacity of the name buffer
		byte[] pszDataElemTemp = new byte[pui4NameLength[0]];
		
		iRetCode = GetDefaultDataelementName(m_hPepProviderHandle, szLdapUserName, pszDataElemTemp, pui4NameLength, szReturnInfo.text);
		
		if ( JPepproviderDefinition.ePEP_RESULT.P_SUCCESS.getStatusCode() == iRetCode ) {
			// The name bytes decode with the platform default charset; on failure
			// pszDataElement[0] is left as the caller had it.
			pszDataElement[0] = new String(pszDataElemTemp,0,pui4NameLength[0]);
		}
		return JPepproviderDefinition.ePEP_RESULT.getNameByCode(iRetCode);
	}
	
	private native int GetVersion( byte[] pcVersion, int[] pui4VerionLength);
	/**
	 * Uses a 100-byte buffer whose size goes in through pui4Length and whose used length comes
	 * back there; returns null when GetVersion does not return P_SUCCESS.
	 */
	public String getVersion(){
		byte[] pcVersion = new byte[100];
		int[] pui4Length = new int[1];
		pui4Length[0] = pcVersion.length;
		String returnString = null;
		
		if ( JPepproviderDefinition.ePEP_RESULT.P_SUCCESS.getStatusCode() == GetVersion(pcVersion, pui4Length) ){
			// The version bytes decode with the platform default charset.
			returnString = new String(pcVersion, 0, pui4Length[0]);
		}
		return returnString;
	}
	
	private native int GetTokenProperties(long hPePProviderHandle, String szTokenElementName, int[] pui4NoCodeBooks, int[] pui4Left, int[] pui4Right, int[] pui4CodebookDataOffset, int[] pui4CodebookSize, 
			int[] pui4Tokenizer, int[] pui4CodebookIVOffset, int[] pui4TokenElementType, byte[] InputSet, byte[] OutputSet, 
			int[] pui4TokenType,int[] pui4BaseFrom, int[] pui4MinInputLength,int[] pui4MaxInputLength,  
			byte[] pbLenghtPreserving, byte[] pbAllowSeperator, byte[] pboolIV, int[] pui4Rounds, 
			int[] pui4TokenValueId, int[] pui4TokenValuePos, int[] pui4TokenizeTime, 
			int[] pui4DistinguishableDate, int[] pui4DateInClear, int[] pui4IntegerSize, int[] pui4AllowShortTkn,
			int[] pei4LogReturnCode, int[] pei4LogSeverity, int[] pui4NoAccessOperation, int[] pui4ProtectionAlgId, 
			int[] pui4MasksettingBleftIsMasked, int[] pui4MasksettingBleft, int[] pui4MasksettingBrightIsMasked, int[] pui4MasksettingBright, byte[] pbMasksettingBMaskcharacter, byte[] szReturnInfo);
	
	/* (non-Javadoc)
	 * @see com.bellario.jni.PepProviderInterface#getTokenProperties(java.lang.String, com.bellario.jni.TokenelementShmRecord, com.bellario.jni.ActionResult, com.bellario.jni.ReturnInfo)
	 */
	@SuppressWarnings("all")
	public JPepproviderDefinition.ePEP_RESULT getTokenProperties(String szTokenElementName, TokenelementShmRecord stTokenElementRec,ActionResult stActionResult, ReturnInfo szReturnInfo){
		
		// Only the output objects are checked; the token name goes to the native call as given.
		if(null == stTokenElementRec || null == stActionResult){
			return JPepproviderDefinition.ePEP_RESULT.P_INVALID_PARAMETER;
		}

		int iRetCode = 0;
		int[] pei4LogReturnCode = new int[1]; 
		int[] pei4LogSeverity = new int[1];
		int[] pui4NoAccessOperation = new int[1];
		int[] pui4ProtectionAlgId = new int[1];
		int[] pui4MasksettingBleftIsMasked = new int[1];
		int[] pui4MasksettingBleft = new int[1];
		int[] pui4MasksettingBrightIsMasked = new int[1];
		int[] pui4MasksettingBright = new int[1];
		byte[] pbMasksettingBMaskcharacter = new byte[1];

		
		int[] pui4NoCodeBooks = new int[1];
		int[] pui4Left = new int[1];
		int[] pui4Right = new int[1];
		int[] pui4CodebookDataOffset = new int[1];
		int[] pui4CodebookSize = new int[1];
		int[] pui4Tokenizer = new int[1]; 
		int[] pui4CodebookIVOffset = new int[1];
		int[] pui4TokenElementType = new int[1];
		
		// The 256-byte input and output sets are handed to the record by reference, so each call's
		// record owns fresh arrays.
		byte[] InputSet = new byte[256];
		byte[] OutputSet = new byte[256];
		
		int[] pui4TokenType = new int[1];  
		int[] pui4BaseFrom = new int[1];
		int[] pui4MinInputLength = new int[1];
		int[] pui4MaxInputLength = new int[1];
		
		byte[] pbLenghtPreserving = new byte[1]; 
		byte[] pbAllowSeperator = new byte[1];  
		byte[] pboolIV = new byte[1]; 
		
		int[] pui4Rounds = new int[1]; 
		int[] pui4TokenValueId = new int[1];
		int[] pui4TokenValuePos = new int[1];
		int[] pui4TokenizeTime = new int[1];
		int[] pui4DistinguishableDate = new int[1];
		int[] pui4DateInClear = new int[1];
		int[] pui4IntegerSize = new int[1];
		int[] pui4AllowShortTkn = new int[1];
		
		iRetCode = GetTokenProperties(m_hPepProviderHandle, szTokenElementName, pui4NoCodeBooks, pui4Left, pui4Right, pui4CodebookDataOffset, pui4CodebookSize, 
				pui4Tokenizer,  pui4CodebookIVOffset, pui4TokenElementType, InputSet, OutputSet,  pui4TokenType, pui4BaseFrom, pui4MinInputLength, 
				pui4MaxInputLength, pbLenghtPreserving, pbAllowSeperator, pboolIV, pui4Rounds, pui4TokenValueId, pui4TokenValuePos, pui4TokenizeTime,
				pui4DistinguishableDate, pui4DateInClear, pui4IntegerSize, pui4AllowShortTkn, pei4LogReturnCode, pei4LogSeverity, pui4NoAccessOperation, 
				pui4ProtectionAlgId, pui4MasksettingBleftIsMasked, pui4MasksettingBleft, pui4MasksettingBrightIsMasked, pui4MasksettingBright, pbMasksettingBMaskcharacter, szReturnInfo.text);

		// Every field is copied whether or not the call succeeded; on failure the record holds
		// whatever remained in the freshly zeroed arrays, so check the returned code before using
		// it.
		stTokenElementRec.tokenElement = szTokenElementName;
		stTokenElementRec.numCodeBooks = pui4NoCodeBooks[0];
		stTokenElementRec.left = pui4Left[0];
		stTokenElementRec.right = pui4Right[0];
		stTokenElementRec.codebookDataOffset = pui4CodebookDataOffset[0];
		stTokenElementRec.codebokSize = pui4CodebookSize[0];
		stTokenElementRec.tokenizer = pui4Tokenizer[0];
		stTokenElementRec.ivCodebookOffset = pui4CodebookIVOffset[0];
		stTokenElementRec.tokenElementType = pui4TokenElementType[0];
		stTokenElementRec.tokenFormatRec.inputSet = InputSet;
		stTokenElementRec.tokenFormatRec.outputSet = OutputSet;
		
		stTokenElementRec.tokenFormatRec.tokenType = pui4TokenType[0];
		stTokenElementRec.tokenFormatRec.baseFrom = pui4BaseFrom[0];
		stTokenElementRec.tokenFormatRec.minInputLength = pui4MinInputLength[0]; 
		stTokenElementRec.tokenFormatRec.maxInputLength = pui4MaxInputLength[0];
		stTokenElementRec.tokenFormatRec.lengthPreserving = pbLenghtPreserving[0];
		stTokenElementRec.tokenFormatRec.allowSeparators = pbAllowSeperator[0];
		stTokenElementRec.tokenFormatRec.iV = pboolIV[0];
		stTokenElementRec.tokenFormatRec.rounds = pui4Rounds[0];  

		stTokenElementRec.tokenFormatRec.tokenValueIdentification = pui4TokenValueId[0];
		stTokenElementRec.tokenFormatRec.tokenValueIdentificationPos = pui4TokenValuePos[0];
		stTokenElementRec.tokenFormatRec.tokenizeTime = pui4TokenizeTime[0];
		stTokenElementRec.tokenFormatRec.distinguishableDate = pui4DistinguishableDate[0];  
		stTokenElementRec.tokenFormatRec.dateInClear = pui4DateInClear[0]; 
		stTokenElementRec.tokenFormatRec.integerSize = pui4IntegerSize[0];

		stTokenElementRec.tokenFormatRec.ui4AllowShortToken = pui4AllowShortTkn[0];
		
		// These log fields overwrite whatever stActionResult held, which is how getTokenType and
		// the Date path pass a token lookup's outcome on.
		stActionResult.ui4LogReturnCode = JPepproviderDefinition.ePEP_LOGRETURNCODE.getNameByCode(pei4LogReturnCode[0]);
		stActionResult.ui4LogSeverity = JPepproviderDefinition.ePEP_LOGSEVERITY.getNameByCode(pei4LogSeverity[0]);
		stActionResult.ui4NoAccessOperation = JPepproviderDefinition.ePEP_NOACCESSOPERATION.getNameByCode(pui4NoAccessOperation[0]);
		stActionResult.ui4ProtectionAlgId = pui4ProtectionAlgId[0];
		stActionResult.stMaskSettings_bLeftIsMasked = pui4MasksettingBleftIsMasked[0];
		stActionResult.stMaskSettings_bLeft = pui4MasksettingBleft[0];
		stActionResult.stMaskSettings_bRightIsMasked = pui4MasksettingBrightIsMasked[0];
		stActionResult.stMaskSettings_bRight = pui4MasksettingBright[0];
		stActionResult.stMaskSettings_bMaskCharacter = pbMasksettingBMaskcharacter[0];

		return JPepproviderDefinition.ePEP_RESULT.getNameByCode(iRetCode);
	}

	private native int GetFpePropertiesFromSHM(long hPePProviderHandle, String szFpeElementName, int[] pui4DeId, int[] pui4AlgorithmId, int[] pui4CharsFromLeft, int[] pui4CharsFromRight,  
			int[] pui4MaxInputLentgh, int[] pui4MinInputLength, int[] pui4FpeType, 
			int[] pui4FpeValueIdentification, int[] pui4FpeValueIdentificationPos,  int[] pui4AllowShortInput, 
			int[] pui4Radix, int[] pui4MaxTweakLength,
			byte[] mode, byte[] PlainTextalphabet, byte[] PlainEncoding, 
			byte[] CipherTextalphabet, byte[] CipherEncoding,
			byte[] SplnumHandlingtype, byte[] AllowSeperators, 
			byte[] Rounds, 
			byte[] LengthPreserve,
			byte[] TweakMode, byte[] KeyMode, 
			int[] pei4LogReturnCode, int[] pei4LogSeverity, int[] pui4NoAccessOperation, int[] pui4ProtectionAlgId, 
			int[] pui4MasksettingBleftIsMasked, int[] pui4MasksettingBleft, int[] pui4MasksettingBrightIsMasked, int[] pui4MasksettingBright, byte[] pbMasksettingBMaskcharacter, byte[] szReturnInfo);
	
	/* (non-Javadoc)
	 * @see com.bellario.jni.PepProviderInterface#getFpeProperties(java.lang.String, com.bellario.jni.FpeElementShmRecord, com.bellario.jni.ActionResult, com.bellario.jni.ReturnInfo)
	 */
	@SuppressWarnings("all")
	public JPepproviderDefinition.ePEP_RESULT getFpeProperties(String szFpeElementName, FpeElementShmRecord stFpeRec,ActionResult stActionResult, ReturnInfo szReturnInfo){
		
		// Only the output objects are checked; the FPE element name goes to the native call as
		// given.
		if(null == stFpeRec || null == stActionResult){
			return JPepproviderDefinition.ePEP_RESULT.P_INVALID_PARAMETER;
		}
		
		int iRetCode = 0;
		
		int[] pei4LogReturnCode = new int[1]; 
		int[] pei4LogSeverity = new int[1];
		int[] pui4NoAccessOperation = new int[1];
		int[] pui4ProtectionAlgId = new int[1];
		int[] pui4MasksettingBleftIsMasked = new int[1];
		int[] pui4MasksettingBleft = new int[1];
		int[] pui4MasksettingBrightIsMasked = new int[1];
		int[] pui4MasksettingBright = new int[1];
		byte[] pbMasksettingBMaskcharacter = new byte[1];
		
		int[] pui4DeId = new int[1];
		int[] pui4AlgorithmId = new int[1];
		int[] pui4CharsFromLeft = new int[1];
		int[] pui4CharsFromRight = new int[1];
		int[] pui4MaxInputLentgh = new int[1];
		int[] pui4MinInputLength = new int[1];
		int[] pui4FpeType = new int[1];
		int[] pui4FpeValueIdentification = new int[1];
		int[] pui4FpeValueIdentificationPos = new int[1];
		int[] pui4AllowShortInput = new int[1];
		int[] pui4Radix = new int[1];
		int[] pui4MaxTweakLength = new int[1];
		// Fixed-size byte buffers for the FPE text settings; their sizes are set here, for example
		// 16 bytes for the plain encoding name that getAsciiEncoding compares.
		byte[] mode = new byte[4];
		byte[] PlainTextalphabet = new byte[64];
		byte[] PlainEncoding = new byte[16];
		byte[] CipherTextalphabet = new byte[64];
		byte[] CipherEncoding = new byte[16];
		byte[] SplnumHandlingtype = new byte[16];
		byte[] AllowSeperators = new byte[1];
		byte[] Rounds = new byte[2];
		byte[] LengthPreserve = new byte[1];
		byte[] TweakMode = new byte[10];
		byte[] KeyMode = new byte[10];
		
		iRetCode = GetFpePropertiesFromSHM(m_hPepProviderHandle, szFpeElementName, pui4DeId, pui4AlgorithmId, pui4CharsFromLeft, pui4CharsFromRight, pui4MaxInputLentgh, pui4MinInputLength,  
				pui4FpeType, pui4FpeValueIdentification, pui4FpeValueIdentificationPos, pui4AllowShortInput, pui4Radix, 
				pui4MaxTweakLength, mode, PlainTextalphabet, PlainEncoding, CipherTextalphabet,  
				CipherEncoding, SplnumHandlingtype, AllowSeperators,
				Rounds, LengthPreserve, TweakMode, KeyMode, 
				pei4LogReturnCode, pei4LogSeverity, pui4NoAccessOperation, pui4ProtectionAlgId,
				pui4MasksettingBleftIsMasked, pui4MasksettingBleft, pui4MasksettingBrightIsMasked, pui4MasksettingBright, pbMasksettingBMaskcharacter, szReturnInfo.text);

		stActionResult.ui4LogReturnCode = JPepproviderDefinition.ePEP_LOGRETURNCODE.getNameByCode(pei4LogReturnCode[0]);
		stActionResult.ui4LogSeverity = JPepproviderDefinition.ePEP_LOGSEVERITY.getNameByCode(pei4LogSeverity[0]);
		stActionResult.ui4NoAccessOperation = JPepproviderDefinition.ePEP_NOACCESSOPERATION.getNameByCode(pui4NoAccessOperation[0]);
		stActionResult.ui4ProtectionAlgId = pui4ProtectionAlgId[0];
		stActionResult.stMaskSettings_bLeftIsMasked = pui4MasksettingBleftIsMasked[0];
		stActionResult.stMaskSettings_bLeft = pui4MasksettingBleft[0];
		stActionResult.stMaskSettings_bRightIsMasked = pui4MasksettingBrightIsMasked[0];
		stActionResult.stMaskSettings_bRight = pui4MasksettingBright[0];
		stActionResult.stMaskSettings_bMaskCharacter = pbMasksettingBMaskcharacter[0];
		
		// As in getTokenProperties, the record is filled whatever the return code, and the byte
		// settings are stored by reference.
		stFpeRec.FpeElement = szFpeElementName;
		stFpeRec.deId = pui4DeId[0];
		stFpeRec.algorithmId = pui4AlgorithmId[0];
		stFpeRec.charsfromLeft = pui4CharsFromLeft[0] ;
		stFpeRec.charsfromRight = pui4CharsFromRight[0];
		stFpeRec.maxInputLength = pui4MaxInputLentgh[0];
		stFpeRec.minInputlength = pui4MinInputLength[0];
		stFpeRec.fpeType = pui4FpeType[0];
		stFpeRec.fpeValueIdentification = pui4FpeValueIdentification[0];
		stFpeRec.fpeValueIdentificationPos =  pui4FpeValueIdentificationPos[0];
		stFpeRec.allowShortInput =  pui4AllowShortInput[0];
		stFpeRec.radix = pui4Radix[0];
		stFpeRec.maxTweakLength = pui4MaxTweakLength[0];
		stFpeRec.mode = mode;
		stFpeRec.plainTextAlphabet = PlainTextalphabet;
		stFpeRec.plainEncoding = PlainEncoding;
		stFpeRec.cipherTextAlphabet = CipherTextalphabet;
		stFpeRec.cipherEncoding = CipherEncoding;
		stFpeRec.splnumHandlingType = SplnumHandlingtype;
		stFpeRec.allowSeparators = AllowSeperators[0];
		stFpeRec.fpeRounds = Rounds[0];
		
		stFpeRec.lengthPreserve = LengthPreserve[0];
		stFpeRec.tweakMode = TweakMode;
		stFpeRec.keyMode= KeyMode;
		
		return JPepproviderDefinition.ePEP_RESULT.getNameByCode(iRetCode);
	}

	private native int ExtractKeyIdFromData(long hPePProviderHandle, String szDataElement, byte[] pbData, int iDataLength, int[] pui4KeyId, 
			int[] pei4LogReturnCode, int[] pei4LogSeverity, int[] pui4NoAccessOperation, int[] pui4ProtectionAlgId, 
			int[] pui4MasksettingBleftIsMasked, int[] pui4MasksettingBleft, int[] pui4MasksettingBrightIsMasked, int[] pui4MasksettingBright, byte[] pbMasksettingBMaskcharacter, byte[] szReturnInfo);
	
	/* (non-Javadoc)
	 * @see com.bellario.jni.PepProviderInterface#extractKeyIdFromData(java.lang.String, byte[], int[], com.bellario.jni.ActionResult, com.bellario.jni.ReturnInfo)
	 */
	public JPepproviderDefinition.ePEP_RESULT extractKeyIdFromData(String szDataElement, byte[] pbData, int[] pui4KeyId, ActionResult stActionResult, ReturnInfo szReturnInfo){

		// The data element name is not checked and goes to the native call as given.
		if(null ==pbData || null == pui4KeyId || null == stActionResult){
			return JPepproviderDefinition.ePEP_RESULT.P_INVALID_PARAMETER;
		}

		// The length is passed as a separate argument and is always the whole array, so every byte
		// of pbData is sent.
		int iDataLength = pbData.length;
		int iRetCode = 0;
		
		int[] pei4LogReturnCode = new int[1]; 
		int[] pei4LogSeverity = new int[1];
		int[] pui4NoAccessOperation = new int[1];
		int[] pui4ProtectionAlgId = new int[1];
		int[] pui4MasksettingBleftIsMasked = new int[1];
		int[] pui4MasksettingBleft = new int[1];
		int[] pui4MasksettingBrightIsMasked = new int[1];
		int[] pui4MasksettingBright = new int[1];
		byte[] pbMasksettingBMaskcharacter = new byte[1];
		
		iRetCode = ExtractKeyIdFromData(m_hPepProviderHandle, szDataElement, pbData, iDataLength, pui4KeyId, 
				pei4LogReturnCode, pei4LogSeverity, pui4NoAccessOperation, pui4ProtectionAlgId, 
				pui4MasksettingBleftIsMasked, pui4MasksettingBleft, pui4MasksettingBrightIsMasked, pui4MasksettingBright, pbMasksettingBMaskcharacter, szReturnInfo.text);
	
		stActionResult.ui4LogReturnCode = JPepproviderDefinition.ePEP_LOGRETURNCODE.getNameByCode(pei4LogReturnCode[0]);
		stActionResult.ui4LogSeverity = JPepproviderDefinition.ePEP_LOGSEVERITY.getNameByCode(pei4LogSeverity[0]);
		stActionResult.ui4NoAccessOperation = JPepproviderDefinition.ePEP_NOACCESSOPERATION.getNameByCode(pui4NoAccessOperation[0]);
		stActionResult.ui4ProtectionAlgId = pui4ProtectionAlgId[0];
		stActionResult.stMaskSettings_bLeftIsMasked = pui4MasksettingBleftIsMasked[0];
		stActionResult.stMaskSettings_bLeft = pui4MasksettingBleft[0];
		stActionResult.stMaskSettings_bRightIsMasked = pui4MasksettingBrightIsMasked[0];
		stActionResult.stMaskSettings_bRight = pui4MasksettingBright[0];
		stActionResult.stMaskSettings_bMaskCharacter = pbMasksettingBMaskcharacter[0];
		
		return JPepproviderDefinition.ePEP_RESULT.getNameByCode(iRetCode);
	}
	
	private native int ValidateApplication(long hPePProviderHandle, String szApplicationName, String szApplicationVersion, String szProductId, String szApplicationKey, int eVendor, byte[] szReturnInfo);
	
	/* (non-Javadoc)
	 * @see com.bellario.jni.PepProviderInterface#validateApplication(java.lang.String, java.lang.String, com.bellario.jni.JPepproviderDefinition.ePEP_PRODUCTID, java.lang.String, com.bellario.jni.JPepproviderDefinition.ePEP_VENDOR, com.bellario.jni.ReturnInfo)
	 */
	public JPepproviderDefinition.ePEP_RESULT validateApplication(String szApplicationName, String szApplicationVersion, JPepproviderDefinition.ePEP_PRODUCTID eProductId, String szApplicationKey, JPepproviderDefinition.ePEP_VENDOR eVendor, ReturnInfo szReturnInfo){

		// eProductId and szReturnInfo are dereferenced unchecked; only eVendor is tested.
		if(null == eVendor){
			return JPepproviderDefinition.ePEP_RESULT.P_INVALID_PARAMETER;
		}
		
		// The product id is passed by its toString form and the vendor by its status code.
		return JPepproviderDefinition.ePEP_RESULT.getNameByCode(ValidateApplication(m_hPepProviderHandle, szApplicationName, szApplicationVersion, 
				eProductId.toString(), szApplicationKey, eVendor.getStatusCode(), szReturnInfo.text));	
	}
	
	private native int GetCurrentKeyIdForDataElement(long hPePProviderHandle, String szDataElement, int[] pui4KeyId, int[] pei4LogReturnCode, 
			int[] pei4LogSeverity, int[] pui4NoAccessOperation, int[] pui4ProtectionAlgId, 
			int[] pui4MasksettingBleftIsMasked, int[] pui4MasksettingBleft, int[] pui4MasksettingBrightIsMasked, int[] pui4MasksettingBright, byte[] pbMasksettingBMaskcharacter, byte[]szReturnInfo);
	
	/* (non-Javadoc)
	 * @see com.bellario.jni.PepProviderInterface#getCurrentKeyIdForDataElement(java.lang.String, int[], com.bellario.jni.ActionResult, com.bellario.jni.ReturnInfo)
	 */
	public JPepproviderDefinition.ePEP_RESULT getCurrentKeyIdForDataElement(String szDataElement, int[] pui4KeyId, ActionResult stActionResult, ReturnInfo szReturnInfo){
		
		// The data element name is not checked; pui4KeyId is the caller's own array handed to the
		// native call, so no copy is made.
		if(null ==pui4KeyId || null == stActionResult){
			return JPepproviderDefinition.ePEP_RESULT.P_INVALID_PARAMETER;
		}
		
		int iRetCode = 0;
		
		int[] pei4LogReturnCode = new int[1]; 
		int[] pei4LogSeverity = new int[1];
		int[] pui4NoAccessOperation = new int[1];
		int[] pui4ProtectionAlgId = new int[1];
		int[] pui4MasksettingBleftIsMasked = new int[1];
		int[] pui4MasksettingBleft = new int[1];
		int[] pui4MasksettingBrightIsMasked = new int[1];
		int[] pui4MasksettingBright = new int[1];
		byte[] pbMasksettingBMaskcharacter = new byte[1];
		
		// The log and mask outputs are copied into stActionResult whatever the returned code.
		iRetCode = GetCurrentKeyIdForDataElement(m_hPepProviderHandle, szDataElement, pui4KeyId, pei4LogReturnCode, pei4LogSeverity, 
				pui4NoAccessOperation, pui4ProtectionAlgId, 
				pui4MasksettingBleftIsMasked, pui4MasksettingBleft, pui4MasksettingBrightIsMasked, pui4MasksettingBright, pbMasksettingBMaskcharacter, szReturnInfo.text);

		stActionResult.ui4LogReturnCode = JPepproviderDefinition.ePEP_LOGRETURNCODE.getNameByCode(pei4LogReturnCode[0]);
		stActionResult.ui4LogSeverity = JPepproviderDefinition.ePEP_LOGSEVERITY.getNameByCode(pei4LogSeverity[0]);
		stActionResult.ui4NoAccessOperation = JPepproviderDefinition.ePEP_NOACCESSOPERATION.getNameByCode(pui4NoAccessOperation[0]);
		stActionResult.ui4ProtectionAlgId = pui4ProtectionAlgId[0];
		stActionResult.stMaskSettings_bLeftIsMasked = pui4MasksettingBleftIsMasked[0];
		stActionResult.stMaskSettings_bLeft = pui4MasksettingBleft[0];
		stActionResult.stMaskSettings_bRightIsMasked = pui4MasksettingBrightIsMasked[0];
		stActionResult.stMaskSettings_bRight = pui4MasksettingBright[0];
		stActionResult.stMaskSettings_bMaskCharacter = pbMasksettingBMaskcharacter[0];
		return JPepproviderDefinition.ePEP_RESULT.getNameByCode(iRetCode);
	}
	
	
	private native int GetDataElementProperties(long hPePProviderHandle, int eRequestedAccess, int eActionOnInput, int eFunction, String pszUserName,
			String pszDataElement, String pszOldDataElement, int ui4SecurityCoordinateID, int eDataType, int eCallType, int ui4SessionID,
			int ui4RequestID, int eVendor, String szProductId, int bExternallyManagedCache, byte[] bRowId, int ui4RowIDLength,  int eCharSet, int bForceAudit,
			String szUserIp, String szProtectedItem, int[] pui4KeyIdFormat, int[] pui4CurrentKeyID, int[] pui4KeyLen, 
			int[] pui4DeHash, byte[] pszDataElementName, int[] pui4DataElementLength, byte[] pszTokenElement, 
			int[] pui4TokenLength, byte[] pcKeyvalue,int[] pui4FormatType,int[] pui4AlignmentPadding,int[] pui4AlgId,
			byte[] pbPaddingSetting, byte[] pbIvSetting, byte[] pbChecksumSetting);
	
	/* (non-Javadoc)
	 * @see com.bellario.jni.PepProviderInterface#getDataElementProperties(com.bellario.jni.Action, com.bellario.jni.DataElementKey)
	 */
	@SuppressWarnings("all")
	public JPepproviderDefinition.ePEP_RESULT getDataElementProperties(Action stAction, DataElementKey stDataElementKey){
		
		// Every String path calls this, directly or through the helpers below, often several times
		// per request with the same Action.
		if(null == stAction || null == stDataElementKey){
			return JPepproviderDefinition.ePEP_RESULT.P_INVALID_PARAMETER;
		}
		
		int iRetCode = 0;
		
		// Convert Enum class to int.
		int eRequestedAccess = stAction.eRequestedAccess.getStatusCode();
		// Flattened the same way as in performPolicyBulkActions, so the lookup sees any charset or
		// data type already changed on stAction.
		int eActionOnInput = stAction.eActionOnInput.getStatusCode();
		int eFunction = stAction.eFunction.getStatusCode();
		String pszUserName = stAction.szUsername;
		String pszDataElement = stAction.szDataElement;
		String pszOldDataElement = stAction.szOldDataElement;
		int ui4SecurityCoordinateID = stAction.ui4SecurityCoordinateId;
		int eDataType = stAction.eDataType.getStatusCode();
		int eCallType = stAction.eCallType.getStatusCode();
		int ui4SessionID = stAction.ui4SessionID;
		int ui4RequestID = stAction.ui4RequestID;
		int eVendor = stAction.ui4Vendor.getStatusCode();
		String szProductId = stAction.ui4ProductId.toString();
		int bExternallyManagedCache = stAction.bExternallyManagedCache ? 1 : 0;
		byte[] bRowId = stAction.bRowId;
		int ui4RowIDLength = stAction.ui4RowIdLength;
		int eCharSet = stAction.eCharSet.getStatusCode();
		int bForceAudit =  stAction.bForceAudit ? 1 : 0;
		String szUserIp = stAction.szUserIp;
		String szProtectedItem = stAction.szProtectedItem;
		
		int[] pui4KeyIdFormat = new int[1]; 
		int[] pui4CurrentKeyID = new int[1];
		int[] pui4KeyLen = new int[1];
		int[] pui4DeHash = new int[1];
		
		// Buffers are sized by the definition constants, and the native call reports how many
		// bytes of each name are used.
		byte[] pszDataElementName = new byte[JPepproviderDefinition.DATAELEMENT_NAME_SIZE];
		int[] pui4DataElementLength = new int[1];
		
		byte[] pszTokenElement = new byte[JPepproviderDefinition.TOKENELEMENT_LENGTH];
		int[] pui4TokenLength = new int[1];
		byte[] pcKeyvalue = new byte[JPepproviderDefinition.MAX_ENC_TOKEN_SIZE];
		
		int[] pui4FormatType = new int[1];  
		int[] pui4AlignmentPadding = new int[1];
		int[] pui4AlgId = new int[1];
		
		byte[] pbPaddingSetting = new byte[1]; 
		byte[] pbIvSetting = new byte[1];  
		byte[] pbChecksumSetting = new byte[1]; 
		
		// Unlike the other lookups, no ReturnInfo is passed, so this call leaves no message text.
		iRetCode = GetDataElementProperties(m_hPepProviderHandle, eRequestedAccess, eActionOnInput, eFunction, pszUserName, 
				pszDataElement, pszOldDataElement, ui4SecurityCoordinateID, eDataType, eCallType,
				ui4SessionID, ui4RequestID, eVendor, szProductId, bExternallyManagedCache, bRowId, ui4RowIDLength, eCharSet, bForceAudit,
				szUserIp, szProtectedItem, pui4KeyIdFormat, pui4CurrentKeyID, pui4KeyLen, 
				pui4DeHash, pszDataElementName, pui4DataElementLength, pszTokenElement, 
				pui4TokenLength, pcKeyvalue, pui4FormatType, pui4AlignmentPadding, pui4AlgId, 
				pbPaddingSetting, pbIvSetting, pbChecksumSetting);
		
		stDataElementKey.ui4KeyIDFormat = pui4KeyIdFormat[0];
		stDataElementKey.ui4CurrentKeyID = pui4CurrentKeyID[0];
		stDataElementKey.ui4KeyLen = pui4KeyLen[0]; 
		stDataElementKey.ui4DeHashValue = pui4DeHash[0];
		// Names are built from the returned lengths with the default charset; the key value keeps
		// its whole fixed-size buffer, with no length.
		stDataElementKey.szName = new String(pszDataElementName, 0,pui4DataElementLength[0]);
		stDataElementKey.szTokenName = new String(pszTokenElement, 0,pui4TokenLength[0]);
		stDataElementKey.bKeyValue = pcKeyvalue;
		stDataElementKey.ui4FormatType = pui4FormatType[0];
		stDataElementKey.ui4AlignmentPadding = pui4AlignmentPadding[0];
		stDataElementKey.EncSettings.ui4AlgId = pui4AlgId[0];
		stDataElementKey.EncSettings.bPaddingSetting = pbPaddingSetting[0];
		stDataElementKey.EncSettings.bIvSetting = pbIvSetting[0] ;
		stDataElementKey.EncSettings.bChecksumSetting = pbChecksumSetting[0];
		
		return JPepproviderDefinition.ePEP_RESULT.getNameByCode(iRetCode);
	}
	
	//get the memory allocation size
	private int getAllocationSize(DataItem pstSrc){
		int iAlocateSize;

		if ( pstSrc.ui4Length < 19 )
			iAlocateSize = 25;
		else
			iAlocateSize = (int)(pstSrc.ui4Length * JPepproviderDefinition.PEP_MAX_TOKEN_GROWTH_FACTOR);
		
		if(iAlocateSize > (pstSrc.ui4Length + JPepproviderDefinition.PEP_MAX_ENC_GROWTH_OVERHEAD))
			return iAlocateSize;
		else
			return (pstSrc.ui4Length + JPepproviderDefinition.PEP_MAX_ENC_GROWTH_OVERHEAD);
	}
	
	//encoder
	private byte[] encodeToPrintable(String sSrc) throws CharacterCodingException{
		// CharsetEncoder instances must not be used by several threads at once; one is made per
		// call, so concurrent callers never share one.
		Charset charset = Charset.forName("ISO-8859-15");
		CharsetEncoder encoder = charset.newEncoder();
		encoder.onMalformedInput(CodingErrorAction.REPORT);
	    // REPORT is also the encoder's default for unmappable chars, so any char outside
	    // ISO-8859-15 throws; otherwise each char is one byte, and "abc" yields 3 bytes.
	    return encoder.encode(CharBuffer.wrap(sSrc)).array();
	}
	
	private byte[] encodeToUTF16BE(String sSrc) throws CharacterCodingException{
		// No byte-order mark is written for UTF-16BE, so "ab" becomes 4 bytes with the high byte
		// first.
		Charset charset = Charset.forName("UTF-16BE");
		CharsetEncoder encoder = charset.newEncoder();
		encoder.onMalformedInput(CodingErrorAction.REPORT);
	    return encoder.encode(CharBuffer.wrap(sSrc)).array();
	}
	
	private byte[] encodeToUTF16LE(String sSrc) throws CharacterCodingException{
		// The little-endian twin of the encoder above: "a" becomes {0x61, 0x00}.
		Charset charset = Charset.forName("UTF-16LE");
		CharsetEncoder encoder = charset.newEncoder();
		encoder.onMalformedInput(CodingErrorAction.REPORT);
	    return encoder.encode(CharBuffer.wrap(sSrc)).array();
	}
	
	private byte[] encodeToUTF8(String sSrc){
		// The catch cannot trigger for UTF-8, which every Java platform supports, so the result is
		// never null for a non-null string.
		byte[] bByte = null;
	    try {
	    	bByte = sSrc.getBytes("UTF-8");
	    } catch (UnsupportedEncodingException e) {}
	    return bByte;
	}
	
	//check whether the field is formatted as printable(iso-8859-15)
	private boolean isDtp2Printable(Action stAction){
		// Costs one native data-element lookup; a failed lookup counts as not printable.
		DataElementKey stDataElementKey = new DataElementKey();
		JPepproviderDefinition.ePEP_RESULT ePEPRet = getDataElementProperties(stAction, stDataElementKey);
		
		if(ePEPRet == JPepproviderDefinition.ePEP_RESULT.P_SUCCESS){
			if(stDataElementKey.ui4FormatType == 4)
				return true;
			else
				return false;
		}else{
			return false;
		}
	}
	
	//get Algorithm id from datelement
	private int getAlgorithmId(Action stAction){
		// One native lookup per call, returning 0 when it fails.
		DataElementKey stDataElementKey = new DataElementKey();
		JPepproviderDefinition.ePEP_RESULT ePEPRet = getDataElementProperties(stAction, stDataElementKey);
		
		if(ePEPRet == JPepproviderDefinition.ePEP_RESULT.P_SUCCESS){
			return stDataElementKey.EncSettings.ui4AlgId;
		}else{
			return 0;
		}
	}
	
	//get the token type of a tokenization data element, 0 otherwise
	private int getTokenType(Action stAction, ActionResult stActionResult, ReturnInfo szReturnInfo){
		
		// 0 is returned for a failed lookup, a non-token element or a failed token lookup, so
		// callers cannot tell these cases apart.
		int iType = 0;
		
		TokenelementShmRecord stTokenElementRec = new TokenelementShmRecord();
		DataElementKey stDataElementKey = new DataElementKey();
		JPepproviderDefinition.ePEP_RESULT ePEPRet = getDataElementProperties(stAction, stDataElementKey);
		
		if(ePEPRet == JPepproviderDefinition.ePEP_RESULT.P_SUCCESS){
			if(JPepproviderDefinition.QID_TOKEN == stDataElementKey.EncSettings.ui4AlgId){
				
				// Writes the token lookup's log fields into stActionResult as a side effect.
				ePEPRet = getTokenProperties(stDataElementKey.szTokenName, stTokenElementRec, stActionResult, szReturnInfo);
				
				if(ePEPRet == JPepproviderDefinition.ePEP_RESULT.P_SUCCESS){
					iType = stTokenElementRec.tokenFormatRec.tokenType;
					
				}
			}
		}
		return iType;
	}
	
	//check whether the FPE plain text encoding is ASCII
	private boolean getAsciiEncoding(Action stAction, ActionResult stActionResult, ReturnInfo szReturnInfo){
		// Two native lookups for an FPE element: the data element, then its FPE record under the
		// element's own name.
		FpeElementShmRecord stFpeRec = new FpeElementShmRecord();
		DataElementKey stDataElementKey = new DataElementKey();
		JPepproviderDefinition.ePEP_RESULT ePEPRet = getDataElementProperties(stAction, stDataElementKey);
		
		if(ePEPRet == JPepproviderDefinition.ePEP_RESULT.P_SUCCESS){
			if(JPepproviderDefinition.QID_FPE == stDataElementKey.EncSettings.ui4AlgId){
				ePEPRet = getFpeProperties(stDataElementKey.szName, stFpeRec, stActionResult, szReturnInfo);
				if(JPepproviderDefinition.ePEP_RESULT.P_SUCCESS == ePEPRet){
					// The 16-byte field decodes with the default charset and trim drops trailing
					// zero chars, so "ASCII" followed by eleven zero bytes matches.
					String sValue = new String(stFpeRec.plainEncoding);
					if(sValue.trim().equals("ASCII"))
						return true;
					else
						return false;
				}
			}
		}
		return false;
	}

	private boolean isPrintableToken(int iType){
		if(iType == 4)//token type 4: data is handled as ISO-8859-15
			return true;
		else
			return false;
	}
	
	private boolean isUnicodeToken(int iType){
		if(iType == 11)//token type 11: unicode token
			return true;
		else
			return false;
	}
}
