/*
 * Wraps one process-wide JpepLiteInterface backend in Java calls for access checks, for protect,
 * unprotect and reprotect of single values or arrays, and for lookups of data element, token and
 * FPE properties. The first successful constructor initializes and opens the backend and stores it
 * and its handle in static fields, so every instance shares one backend, and every other method
 * relies on such a construction having completed. Protect, unprotect and reprotect first load the
 * data element's properties through the cached getDataElementProp. From those properties they pick
 * a character set, caller signature and data type, then dispatch to a single or bulk worker, with
 * a probe variant for Date results of date tokens. Each worker encodes the input to bytes, sizes
 * output buffers with getAllocationSize, calls the backend, passes the result slots to
 * handleErrors and decodes the produced bytes into the requested type.
 */
package com.bellario.jpeplite.jni;

import com.bellario.jpeplite.constants.ALGORITHM_IDENTIFIER;
import com.bellario.jpeplite.constants.CALLER_SIGNATURE;
import com.bellario.jpeplite.constants.CHAR_SET;
import com.bellario.jpeplite.constants.FPE_TYPE;
import com.bellario.jpeplite.constants.NOACCESSOPERATION;
import com.bellario.jpeplite.constants.PEP_ACCESS_REQUEST;
import com.bellario.jpeplite.constants.PRODUCT;
import com.bellario.jpeplite.constants.PepDataType;
import com.bellario.jpeplite.constants.PepLogReturnCode;
import com.bellario.jpeplite.constants.PepResultCode;
import com.bellario.jpeplite.constants.TOKEN_TYPE;
import com.bellario.jpeplite.constants.VENDOR;
import com.bellario.jpeplite.exceptions.JpepLitePolicyException;
import com.bellario.jpeplite.exceptions.JpepLiteSystemException;
import com.bellario.jpeplite.exceptions.ProtectorException;
import com.bellario.jpeplite.utils.ByteArrayWrapper;
import com.bellario.jpeplite.utils.Bytes;
import com.bellario.jpeplite.utils.CheckAccessRequest;
import com.bellario.jpeplite.utils.JpepRequest;
import com.bellario.jpeplite.utils.PepUtility;
import com.bellario.jpeplite.utils.ProtectRequest;
import com.bellario.jpeplite.utils.ReprotectRequest;
import com.bellario.jpeplite.utils.Request;
import com.bellario.jpeplite.utils.Response;
import com.bellario.jpeplite.utils.UnprotectRequest;

import java.lang.reflect.Array;
import java.text.ParseException;
import java.util.Date;

/**
 * Instances hold no state of their own because every field is static, so constructing further
 * instances after the first only re-checks the arguments.
 */
public class JpepLiteProvider {

	/**
	 * Published last in the constructor, after initialize and open have both succeeded; volatile
	 * plus the null check lets later constructors skip the lock once it is set.
	 */
	private static volatile JpepLiteInterface jpepLite = null;
	/**
	 * Monitor that serializes first-time initialization, so only one thread runs initialize and
	 * open.
	 */
	private static final Object lock = new Object();
	/**
	 * Fixed byte allowance that getAllocationSize adds to the input length; with it a 10-byte
	 * input gets a 48-byte output buffer.
	 */
	public static final int PEP_MAX_ENC_GROWTH_OVERHEAD = 38;
	/**
	 * Proportional allowance used by getAllocationSize; it beats the fixed one from 112 input
	 * bytes on, where (int)(112 * 1.35f) = 151 exceeds 112 + 38 = 150.
	 */
	public static final float PEP_MAX_TOKEN_GROWTH_FACTOR = 1.35f;

	/**
	 * Capacity of the name buffers given to getDefaultDataElement and getDataElementProperties;
	 * the backend reports how many of those bytes are valid.
	 */
	public static final int DATAELEMENT_NAME_SIZE = 56;
	public static final int MAX_ENC_TARGET_SIZE = 56;
	/**
	 * Capacity of the key value buffer filled by getDataElementProperties.
	 */
	public static final int MAX_ENC_TOKEN_SIZE = 96;
	

	// indices to de properties array
	public static final int DE_PROPERTY_SET_ARRAY_LENGTH = 9;
	/**
	 * Slots of the int[9] filled by getDataElementProperties. Slots 7 and 8 hold the valid byte
	 * counts of the name and token name buffers, and slot 6 is mapped through
	 * ALGORITHM_IDENTIFIER.
	 */
	public static final int KEY_ID_FORMAT_INDEX = 0;
	public static final int CURRENT_KEY_ID_INDEX = 1;
	public static final int KEY_LENGTH_INDEX = 2;
	public static final int DE_HASH_VALUE_INDEX = 3;
	public static final int FORMAT_TYPE_INDEX = 4;
	public static final int ALLIGNMENT_PADDING_INDEX = 5;
	public static final int ALGORITHM_ID_INDEX = 6;
	public static final int NAME_LENGTH_INDEX = 7;
	public static final int TOKENNAME_LENGTH_INDEX = 8;

	// indices to token properties array
	public static final int TOKEN_PROPERTIES_SET_ARRAY_LENGTH = 20;
	/**
	 * Slots of the int[20] filled by getTokenProperties and copied one-to-one into TokenElement
	 * setters; slot 8 is mapped through TOKEN_TYPE.
	 */
	public static final int NUM_CODE_BOOK_INDEX = 0;
	public static final int LEFT_INDEX = 1;
	public static final int RIGHT_INDEX = 2;
	public static final int CODEBOOK_DATA_OFFSET_INDEX = 3;
	public static final int CODEBOOK_SIZE_INDEX = 4;
	public static final int TOKENIZER_INDEX = 5;
	public static final int IV_CODEBOOK_OFFSET_INDEX = 6;
	public static final int TOKEN_ELEMENT_TYPE_INDEX = 7;
	public static final int TOKEN_TYPE_INDEX = 8;
	public static final int BASE_FROM_INDEX = 9;
	public static final int MIN_INPUT_LENGTH_INDEX = 10;
	public static final int MAX_INPUT_LENGTH_INDEX = 11;
	public static final int ROUNDS_INDEX = 12;
	public static final int TOKEN_VALUE_IDENTIFICATION_INDEX = 13;
	public static final int TOKEN_VALUE_IDENTIFICATION_POS_INDEX = 14;
	public static final int TOKENIZED_TIME_INDEX = 15;
	public static final int DISTINGUISHABLE_DATE_INDEX = 16;
	public static final int DATA_IN_CLEAR_INDEX = 17;
	public static final int INTEGER_SIZE_INDEX=18;
	public static final int ALLOW_SHORT_TOKEN_INDEX=19;

	// indices for action result
	public static final int ACTION_RESULT_SET_ARRAY_LENGTH = 5;
	/**
	 * Slots of the five-element result array used by the key ID and property lookups. Its layout
	 * differs from the six-element array of the policy calls, so these indices must not be used on
	 * that array.
	 */
	public static final int RES_LOG_RETURN_CODE_INDEX = 0;
	public static final int RES_LOG_SEVERITY_INDEX = 1;
	public static final int RES_NO_ACCESS_OPERATION_INDEX = 2;
	public static final int RES_PROTECTION_ALIGNMENT_ID_INDEX = 3;
	public static final int RES_TOKEN_TYPE_INDEX = 4;

	// indices to the action result array of the policy calls
	public static final int outputLengthIndex = 0;
	/**
	 * The policy workers read slots 0 to 4 after each backend call; a nonzero slot 1 means the
	 * call produced no output at all.
	 */
	public static final int outputIsNullIndex = 1;
	public static final int logReturnCodeIndex = 2;
	public static final int logSeverityIndex = 3;
	public static final int NoAccessOperationIndex = 4;
	/**
	 * Highest slot of the policy result array, which is why checkAccess and every policy worker
	 * allocate int[6].
	 */
	public static final int isOutputEncryptIndex = 5;
	
	
	// FPE elements
	public static final int FPE_PROPERTIES_SET_ARRAY_LENGTH = 12;
	/**
	 * Slots of the int[12] filled by getFpeProperties; slot 6 is mapped through FPE_TYPE and the
	 * rest are copied as plain ints.
	 */
	public static final int DE_ID_INDEX = 0;
	public static final int ALGORITHM_INDEX = 1;
	public static final int CHARS_FROM_LEFT_INDEX = 2;
	public static final int CHARS_FROM_RIGHT_INDEX = 3;
	public static final int MAX_INPUTLENGTH_INDEX = 4;
	public static final int MIN_INPUTLENGTH_INDEX = 5;
	public static final int FPE_TYPE_INDEX = 6;
	public static final int FPE_VALUE_IDENTIFICATION_INDEX=7;
	public static final int FPE_VALUE_IDENTIFICATION_POS_INDEX=8;
	public static final int ALLOW_SHORT_INPUT_INDEX=9;
	public static final int RADIX_INDEX=10;
	public static final int MAX_TWEAK_LENGTH_INDEX=11;
	
	/**
	 * Written by the backend's initialize call and passed as the first argument of most backend
	 * calls. It is stored before open runs, so it holds the value from the latest initialize
	 * attempt.
	 */
	private static volatile long jpepLiteHandle;
	
	
	
	/**
	 * Initializes the PEP object thus it must be invoked before using any of the
	 * APIs below.
	 * 
	 * @param communicationId
	 *            communication identifier; must not be negative.
	 * @param vendor
	 *            Vendor.
	 * @param product
	 *            Product.
	 * @param pepConfig
	 *            configuration passed to the native initialization.
	 * @throws JpepLiteSystemException
	 * 
	 */

	public JpepLiteProvider(int communicationId, VENDOR vendor, PRODUCT product, String pepConfig)
			throws JpepLiteSystemException {
		// These argument checks run on every construction, even when the backend is already
		// initialized.
		if (communicationId < 0) {
			throw new JpepLiteSystemException("Invalid comminication ID, comminication ID should not be negative");
		}
		if (vendor == null) {
			throw new JpepLiteSystemException("Invalid Vendor");
		}
		// Double-checked initialization: the unsynchronized read skips the lock once a backend
		// exists, and the re-read inside the lock stops a second waiting thread from initializing
		// again.
		if (jpepLite == null) {
			synchronized (lock) {
				JpepLiteInterface localInstance = jpepLite;
				if (localInstance == null) {
					// The new backend is kept in a local until initialize and open both succeed,
					// so other threads never see one that failed either step; a throw leaves
					// jpepLite null, and a later constructor retries.
					localInstance = new JpepLite();

					// One-element array used as an out parameter for the handle that initialize
					// produces.
					long[] jpepHandle = new long[1];
					jpepHandle[0] = 0;
				

					byte[] config = null;
                    // A null config is passed as a null array with length 0. Otherwise the string
                    // goes as UTF-8 bytes with their count, so a multi-byte character adds more
                    // than one to the length.
                    if (pepConfig !=null) config=  Bytes.toBytes(pepConfig, CHAR_SET.PEP_CHARSET_UTF8.getCharset());
                   
				   
					int configLength = (config != null) ? config.length : 0;
					// The vendor is passed by its status code and the product by its toString
					// text.
					int resultCode = localInstance.initialize(jpepHandle, communicationId, vendor.getStatusCode(),
							product.toString(), config, configLength);
					// A failed initialize is reported with the backend's code and the message
					// PepResultCode maps that code to.
					if (resultCode != PepResultCode.SUCCESS) {
						throw new JpepLiteSystemException(resultCode, PepResultCode.getMessageByCode(resultCode));
					}
					jpepLiteHandle = jpepHandle[0];
					// open receives the handle just produced; if it fails, the exception is thrown
					// before jpepLite is published.
					resultCode = localInstance.open(jpepLiteHandle, communicationId);
					if (resultCode != PepResultCode.SUCCESS) {
						throw new JpepLiteSystemException(resultCode, PepResultCode.getMessageByCode(resultCode));
					}
					
				}
				// Volatile write that makes the initialized backend visible to threads reading
				// outside the lock.
				jpepLite = localInstance;
			}

		}
		
	}

	/**
	 * CheckAccess API's
	 * 
	 * @param request
	 *            user, data element, access type and audit settings of the check
	 * @return status of access(Success=true Failure =false)
	 * @throws JpepLiteSystemException
	 * @throws JpepLitePolicyException
	 */

	public boolean checkAccess(CheckAccessRequest request) throws JpepLiteSystemException, JpepLitePolicyException {
		

		// Only null values are rejected here, and each check throws JpepLitePolicyException.
		// Unlike protect, a null user counts as a policy error rather than a system error.
		if (request.getUser() == null)
			throw new JpepLitePolicyException("User name can not be null or empty.");
		if (request.getDataElement() == null)
			throw new JpepLitePolicyException(PepLogReturnCode.INVALID_PARAM,
					"DataElement name can not be null or empty." ,new int[]{PepLogReturnCode.INVALID_PARAM});
		if (request.getAccessType() == null)
			throw new JpepLitePolicyException("Request Access name can not be null or empty.");
		
		
		int logReturnCode = 0;

		// Six-slot result array filled by the backend; only the log return code slot is read here.
		int[] actionResSetArray = new int[6];// outputLength, outputIsNullIndex,
												// logReturnCode, logSeverity,
												// NoAccessOperationIndex, isOutputEncryptIndex
		
		int returnValue = jpepLite.checkAccess(jpepLiteHandle, request.getUser(), request.getDataElement(),
				request.getUserIP(), request.getUserIPLength(), request.getAccessType().getAccessCode(),
				request.getFilePath(), request.getSessionID(), request.getRequestID(), request.getForceAudit(),
				actionResSetArray);
		
		// The log code is read before returnValue is checked, but a failing returnValue still
		// throws first, so the log code decides the answer only when the call itself succeeded.
		logReturnCode = actionResSetArray[logReturnCodeIndex];

		// Access is granted only when the call succeeds and the log code is OK_ACCESS. Any other
		// log code yields false without an exception; handleErrors is not used here.
		if (returnValue != PepResultCode.SUCCESS) {
			throw new JpepLiteSystemException(returnValue, PepResultCode.getMessageByCode(returnValue));
		} else if (logReturnCode == PepLogReturnCode.OK_ACCESS) {
			// 10: access is valid
			return true;
		} else {
			return false;
		}

	}

	
	/**
	 * Protect JAVA Interface To JNI.
	 * 
	 * @param request
	 *            user, data element, data and options of the protect call
	 * @throws JpepLiteSystemException
	 * @throws JpepLitePolicyException
	 */
	public <T,R> Response<R> protect(ProtectRequest<T,R> request)
			throws JpepLiteSystemException,JpepLitePolicyException {
		

		// A null user throws a system exception. A null or empty data element name throws a policy
		// exception that carries INVALID_PARAM both as its code and as its one-item code array.
		if (request.getUser() == null)
			throw new JpepLiteSystemException("User name can not be null or empty.");

		if(request.getDataElement() == null || request.getDataElement().isEmpty())
		{
			throw new JpepLitePolicyException(PepLogReturnCode.INVALID_PARAM,
					"DataElement name can not be null or empty." ,new int[]{PepLogReturnCode.INVALID_PARAM});
		}
			
			// When this is null, no branch below changes the request, tokenType stays null, and
			// the plain single or bulk worker runs with the request's own settings.
			final DataElementProperty dePropertySet =getDataElementProp(request.getDataElement(), request.getUser());
        	
        	// Set only in the token branch, so FPE elements never reach the probe workers below.
        	TOKEN_TYPE tokenType = null;
        	
        	
            // Elements with an FPE property take the FPE branch; everything else, including
            // tokenization elements, takes the token branch.
            if ( (null!= dePropertySet) && (null!= dePropertySet.getFpeElementProp()) ) {
                //FPE
                if (request.getDataType() == 0) {
                    // For data type 0, the charset comes from the plain encoding text, trimmed so
                    // leading and trailing characters up to U+0020, NUL padding included, are
                    // ignored. ASCII and UTF-8 map to UTF-8, UTF-16BE and UTF-16LE map to their
                    // own charsets, and any other text leaves the request's charset as it was.
                    if (!(new String(dePropertySet.getFpeElementProp().cPlainEncoding).trim().equals("ASCII")) &&!(new String(dePropertySet.getFpeElementProp().cPlainEncoding).trim().equals("UTF-8")))
                   {
                        
                        if ((new String(dePropertySet.getFpeElementProp().getPlainEncoding()).trim().equals("UTF-16BE"))) {
                            request.setCharSet(CHAR_SET.PEP_CHARSET_UTF16BE);
                        } else if ((new String(dePropertySet.getFpeElementProp().getPlainEncoding()).trim().equals("UTF-16LE"))) {
                            request.setCharSet(CHAR_SET.PEP_CHARSET_UTF16LE);
                        }

                    
                    } else
                       {
                        request.setCharSet(CHAR_SET.PEP_CHARSET_UTF8);
                    } 
                } else {
                        // Non-zero data types use the encoding that getDataElementProp stored on
                        // the FPE property through setCurrentEncoding.
                        request.setCharSet(dePropertySet.getFpeElementProp().getCurrentEncoding());
                }
            } else {
                //TOKEN
                if ( dePropertySet !=null )
                    tokenType = (dePropertySet.getTokenElementProp() !=null)?dePropertySet.getTokenElementProp().getTokenType():null;
                // Unicode tokens are sent as UTF-8 with the UNICODE caller signature and data
                // type, whatever the request held before.
                if (tokenType== TOKEN_TYPE.UNICODE) {
                        request.setCallerSignature(CALLER_SIGNATURE.UNICODE);
                        request.setCharSet(CHAR_SET.PEP_CHARSET_UTF8);
                        request.setDataType(PepDataType.UNICODE.getCode());
                    
                } else if (tokenType==TOKEN_TYPE.PRINTABLE || (dePropertySet!=null && dePropertySet.getDataElementProp().formatType==4)) {
                        
                        // Printable tokens, and any element whose format type is 4, are sent as
                        // Latin bytes with the PRINTABLE signature. The input is then checked by
                        // Bytes.isPrintableCharsValid and refused with INVALID_FORMAT before the
                        // backend sees it.
                        request.setCallerSignature(CALLER_SIGNATURE.PRINTABLE);
                        request.setCharSet(CHAR_SET.PEP_CHARSET_LATIN);
                        request.setDataType(PepDataType.BYTE.getCode());
                        if (!Bytes.isPrintableCharsValid(request))
                        {
                        	throw new JpepLiteSystemException(PepResultCode.INVALID_FORMAT);
                        }
                        
                }else if(request.getResponseType() == String.class && (tokenType == TOKEN_TYPE.DATE_US_DDMMYYYY
                		|| tokenType == TOKEN_TYPE.DATE_US_MMDDYYYY || tokenType == TOKEN_TYPE.DATE_YYYYMMDD
                		|| tokenType == TOKEN_TYPE.DATETIME))
                {
                	 // Date and datetime tokens requested as String take the normal path as UTF-8
                	 // characters; a Date response takes the probe workers below instead.
                	 request.setCallerSignature(CALLER_SIGNATURE.NORMAL);
                	 request.setCharSet(CHAR_SET.PEP_CHARSET_UTF8);
                	 request.setDataType(PepDataType.CHARACTER.getCode());
                }
            }
            // Bulk requests go to the array workers and single requests to the single workers. In
            // either mode a Date result of a date token gets the DATE_TIME caller signature just
            // before it is sent to the probe variant.
            if (request.isBulk())
            {
            	if(request.getResponseType() == Date.class && (tokenType == TOKEN_TYPE.DATE_US_DDMMYYYY
                		|| tokenType == TOKEN_TYPE.DATE_US_MMDDYYYY || tokenType == TOKEN_TYPE.DATE_YYYYMMDD
                		|| tokenType == TOKEN_TYPE.DATETIME))
            	 {
               	 	request.setCallerSignature(CALLER_SIGNATURE.DATE_TIME);
               	 	return performPolicyBulkActionWithProbe(request);
            	 }
               	 
               	 	return performPolicyBulkAction(request);
            }
            else
            {
            	if(request.getResponseType() == Date.class && (tokenType == TOKEN_TYPE.DATE_US_DDMMYYYY
                		|| tokenType == TOKEN_TYPE.DATE_US_MMDDYYYY || tokenType == TOKEN_TYPE.DATE_YYYYMMDD
                		|| tokenType == TOKEN_TYPE.DATETIME))
            	 {
               	 	request.setCallerSignature(CALLER_SIGNATURE.DATE_TIME);
            	 	return performPolicySingleActionWithProbe(request);
            	 
            	 }
            	return performPolicySingleAction(request);
            }
		
	}

	/**
	 * Runs one protect or unprotect value through the backend. The value is encoded with the
	 * request charset, an output buffer is sized and the backend call is made. The six result
	 * slots then go through handleErrors, and the produced bytes are decoded into the response
	 * type.
	 */
	private <T,R> Response<R> performPolicySingleAction(JpepRequest<T,R> request) throws JpepLiteSystemException, JpepLitePolicyException {
		Class<R> outputClass = request.getResponseType();
		// Fetched again through the same getDataElementProp cache that the caller already
		// consulted.
		DataElementProperty dePropertySet =getDataElementProp(request.getDataElement(), request.getUser());
		// Encoding uses the charset chosen by the caller, before the ASCII swap below, so the
		// input bytes always follow that charset.
		byte[] inData=Bytes.toBytes(request.getData(), request.getCharSet().charset);
		int expansionMultiplier = 1;
		// FPE elements processed as UTF-8 count twice their byte length. A 6-byte input gives
		// inputLength 12 and a buffer of getAllocationSize(12) = 50 bytes; the doubled figure is
		// also the length argument passed to the backend.
		if ((null!=dePropertySet)
				&&(ALGORITHM_IDENTIFIER.QID_FPE==dePropertySet.getDataElementProp().getAlgorithumID())
		    &&(CHAR_SET.PEP_CHARSET_UTF8==request.getCharSet())){
			expansionMultiplier = 2;
		}
		// A null encoding counts as length 0, which still gets a 38-byte buffer.
		int inputLength=(inData==null)?0:(inData.length)*expansionMultiplier;
		int expectedSize = getAllocationSize(inputLength);

		byte[] output = new byte[expectedSize];
		
		int outputLength=0;
		boolean isOutputNull = false;
		int outputIsNull = 0;
		int logReturnCode = 0;
		int logSeverity = 0;
		int noAccessOperation = 0;
		
		int[] actionResSetArray = new int[6];

		// For an ASCII FPE element the backend is told Latin for this call only. The charset is
		// set to UTF-8 right after the call and before decoding, so the output is decoded as UTF-8
		// whatever the request held before.
		if (null!= dePropertySet && null!= dePropertySet.getFpeElementProp() && new String(dePropertySet.getFpeElementProp().getPlainEncoding()).trim().equals("ASCII"))
        {
               request.setCharSet(CHAR_SET.PEP_CHARSET_LATIN);
        }
			
		
			int returnValue = jpepLite.performPolicySingleAction(jpepLiteHandle, request.getUser(), request.getDataElement(), request.getUserIP(), request.getUserIPLength(), inData, 
					inputLength, request.getExternalIV(),request.getExternalIVLength(), request.getExternalTweak(),
					request.getExternalTweakLength(), request.getReferenceID(),request.getReferenceIDLength(), request.getPepAction().getStatusCode(),
					request.getRequestedAccess(), request.getCallType().getCode(), request.getSessionID(), request.getRequestID(), 
					request.getDataType(), request.getPepFunction().getCode(), request.getCharSet().getStatusCode(),
					request.getCallerSignatureCode(),output,expectedSize,actionResSetArray);
			
			// The slots are read before handleErrors so its exceptions can carry this call's log
			// code, severity and no-access operation.
			outputIsNull = actionResSetArray[outputIsNullIndex];
			logReturnCode = actionResSetArray[logReturnCodeIndex];
			logSeverity = actionResSetArray[logSeverityIndex];
			noAccessOperation = actionResSetArray[NoAccessOperationIndex];

			if ( null!=dePropertySet && null!= dePropertySet.getFpeElementProp() && new String(dePropertySet.getFpeElementProp().getPlainEncoding()).trim().equals("ASCII"))
	        {
	               request.setCharSet(CHAR_SET.PEP_CHARSET_UTF8);
	        }
			// Throws on severity 1, on RETURN_ENCDATA, on USER_NOT_FOUND under RETURN_EXCEPTION in
			// a single call, or on a failing returnValue; decoding follows only when none of these
			// applies.
			handleErrors( returnValue, logReturnCode, logSeverity, noAccessOperation, false);
			
			
			// Slot 1 is read as a yes/no value: any nonzero value means the backend produced no
			// output.
			if(outputIsNull==0)
			{
				isOutputNull = false;
			}
			else
			{
				isOutputNull = true;
			}
			
			
			// One-element array holding the log code, given to Response as the per-item code list
			// of this single call.
			int[] res=new int[1];
			
			res[0]=logReturnCode;
			// A missing output still returns a Response with the log code message and no-access
			// operation rather than an exception.
			if(isOutputNull)
				return new Response<R>(null,res,PepLogReturnCode.getMessageByCode(logReturnCode),noAccessOperation);
			
			// Slot 0 holds the byte count actually written, so only that prefix of the oversized
			// buffer is decoded.
			outputLength = actionResSetArray[outputLengthIndex];
			byte[] temp=new byte[outputLength];

			System.arraycopy(output, 0, temp, 0, temp.length);
			
			
			Object result;
			
			// Bytes.toValue turns the bytes into the response type using the charset as it stands
			// after the restore above.
			result=Bytes.toValue(temp,outputClass,request.getCharSet().charset);
			
			return new Response<R>((R)result,res,PepLogReturnCode.getMessageByCode(logReturnCode),noAccessOperation);
		
	}

	/**
	 * Array form of performPolicySingleAction. Each element is encoded and gets its own buffer,
	 * and all of them go to the backend in one call. Per-element lengths, no-output values and log
	 * codes come back through parallel arrays.
	 */
	private <T,R> Response<R> performPolicyBulkAction(JpepRequest<T,R> request) throws JpepLiteSystemException, JpepLitePolicyException {
	
		// The response type is an array type, so its component class is the type each element is
		// decoded into.
		Class<R> outputClass = PepUtility.getComponentClass(request.getResponseType());
		final DataElementProperty dePropertySet =getDataElementProp(request.getDataElement(), request.getUser());
		
		int[] actionResSetArray = new int[6];
		boolean isOutputNull = false;
		int[] outputIsNull = null;
		int[] logReturnCode = null;
		int returnCode = 0;
		int logSeverity = 0;
		int noAccessOperation = 0;
		
		// A null data array is treated as empty, giving zero-length arrays throughout.
		final int length = (request.getData() == null) ? 0 : Array.getLength(request.getData());
		// Copying through reflection lets primitive arrays such as int[] be read element by
		// element, because Array.get boxes each primitive value.
		Object[] inputArray = PepUtility.getArray(PepUtility.getClassOfData(request.getData()), length);
		
		for (int i = 0; i < length; i++) {
			Array.set(inputArray, i, Array.get(request.getData(), i));
		}

		// The Class.toString text of the element type is mapped back by getClass, so a primitive
		// element type such as int yields a primitive result array; the component type must be one
		// that getClass lists.
		final Class<?> arrayClass = getClass(outputClass.toString());

		Object result = Array.newInstance(arrayClass, length);
		
		// Parallel arrays indexed like the input: per-element log codes, output buffers, buffer
		// capacities that are later read back as produced lengths, and no-output values.
		logReturnCode = new int[length];
		byte[][] output = new byte[length][];
		int[] lengthRef = new int[length];
		outputIsNull = new int[length];

		byte[][] bulkDataInBytes = new byte[length][];
		

		// Same doubling rule as the single worker, used here only for buffer sizing. A 6-byte
		// UTF-8 element of an FPE element gets getAllocationSize(12) = 50 bytes, while the bytes
		// themselves go to the backend unchanged.
		int expansionMultiplier = 1;
		if ((null!=dePropertySet)
				&&(ALGORITHM_IDENTIFIER.QID_FPE==dePropertySet.getDataElementProp().getAlgorithumID())
		    	&&(CHAR_SET.PEP_CHARSET_UTF8==request.getCharSet())){
			expansionMultiplier = 2;
		}
		for (int i = 0; i < length; ++i) {
			// A null encoding counts as length 0 and still gets a 38-byte buffer.
			byte[] inData=Bytes.toBytes(Array.get(inputArray, i), request.getCharSet().charset);
			bulkDataInBytes[i] = inData;
			final int inputLength = (inData != null) ? (inData.length) * expansionMultiplier : 0;
			int expectedSize = getAllocationSize(inputLength);
			lengthRef[i] = expectedSize;
			output[i] = new byte[lengthRef[i]];
		}
		
        // Same temporary Latin status for ASCII FPE elements as in the single worker; it is set
        // back to UTF-8 right after the call.
        if ( null!=dePropertySet && null!= dePropertySet.getFpeElementProp() && new String(dePropertySet.getFpeElementProp().getPlainEncoding()).trim().equals("ASCII"))
        {
               request.setCharSet(CHAR_SET.PEP_CHARSET_LATIN);
        }
		
			int returnValue = jpepLite.performPolicyBulkAction(jpepLiteHandle, request.getUser(), request.getDataElement(), request.getUserIP(), request.getUserIPLength(), 
					bulkDataInBytes,request.getExternalIV(),request.getExternalIVLength(), request.getExternalTweak(),request.getExternalTweakLength(),
					request.getReferenceIDs(), request.getReferenceIDLengths(), request.getPepAction().getStatusCode(),
					request.getRequestedAccess(), request.getCallType().getCode(), request.getSessionID(), request.getRequestID(), request.getDataType(), request.getPepFunction().getCode(), request.getCharSet().getStatusCode(),
					request.getCallerSignatureCode(), output, lengthRef, logReturnCode, outputIsNull,actionResSetArray);

			// Slot 1 here means the whole batch produced no output; missing output for a single
			// element is reported separately in outputIsNull.
			isOutputNull = actionResSetArray[outputIsNullIndex] != 0;
			returnCode = actionResSetArray[logReturnCodeIndex];
			logSeverity = actionResSetArray[logSeverityIndex];
			noAccessOperation = actionResSetArray[NoAccessOperationIndex];

			if ( null!=dePropertySet && null!= dePropertySet.getFpeElementProp() && new String(dePropertySet.getFpeElementProp().getPlainEncoding()).trim().equals("ASCII"))
	        {
	               request.setCharSet(CHAR_SET.PEP_CHARSET_UTF8);
	        }
			// The per-element log codes are passed along so a policy exception can report every
			// item's outcome; the USER_NOT_FOUND rule is skipped because isBulk is true.
			handleErrors(returnValue,returnCode,logSeverity,noAccessOperation,true,logReturnCode);

			// A batch without output returns null data together with the per-element codes and the
			// message for the overall log code.
			if(isOutputNull)
				return new Response<R>(null,logReturnCode,PepLogReturnCode.getMessageByCode(returnCode),noAccessOperation);


			// After the call, lengthRef[i] is read as the number of bytes to decode for element i.
			for (int i = 0; i < output.length; ++i) {
				if (output[i] != null) {
					
					// An element marked with 1 becomes null in an object array. In a primitive
					// array, Array.set widens the boxed byte 0 to the element type, so an int[]
					// result gets 0 there.
					if(outputIsNull[i]==1)
					{
						Array.set(result, i, (arrayClass.isPrimitive()) ? (byte) 0 :  null);	
					}
					else
					{
						byte[] temp=new byte[lengthRef[i]];
						Object res;
						System.arraycopy(output[i], 0, temp, 0, temp.length);
		
						res=Bytes.toValue(temp, outputClass,request.getCharSet().charset);
						Array.set(result, i, res);
					}
				
				}
			}


		// The per-element codes go with the result, and the message comes from the overall log
		// code in slot 2.
		return new Response<R>((R)result,logReturnCode,PepLogReturnCode.getMessageByCode(returnCode),noAccessOperation);
		
	}

	
	/**
	 * Maps the Class.toString text of a bulk element type back to its Class: primitives print as
	 * their bare name, such as int, and other classes print as "class " plus the full name. It
	 * overloads, not overrides, Object.getClass(). Unlisted names, including boolean, byte and
	 * char, give null.
	 */
	public Class getClass(String className)
	{
		if("int".equals(className))
		{
			return Integer.TYPE;	
		}		
		else if("short".equals(className))
		{
			return Short.TYPE;	
		}
		else if("long".equals(className))
		{
			return Long.TYPE;	
		}
		else if("float".equals(className))
		{
			return Float.TYPE;	
		}
		else if("double".equals(className))
		{
			return Double.TYPE;	
		}
		else if("class java.util.Date".equals(className))
		{
			return java.util.Date.class;	
		}
		else if("class java.lang.Integer".equals(className))
		{
			return java.lang.Integer.class;	
		}
		else if("class java.lang.Short".equals(className))
		{
			return java.lang.Short.class;	
		}
		else if("class java.lang.Long".equals(className))
		{
			return java.lang.Long.class;	
		}
		else if("class java.lang.Double".equals(className))
		{
			return java.lang.Double.class;	
		}
		else if("class java.lang.Float".equals(className))
		{
			return java.lang.Float.class;	
		}
		else if("class java.lang.String".equals(className))
		{
			return java.lang.String.class;	
		}
		else if("class com.bellario.jpeplite.utils.ByteArrayWrapper".equals(className))
		{
			return ByteArrayWrapper.class;	
		}
		else
			return null;
	}
	
	/**
	 * Probe variant of the single worker, used for Date results of date and datetime tokens. It
	 * applies no UTF-8 doubling and no ASCII charset swap, calls
	 * performPolicySingleActionWithProbe, and on missing output returns a Response without a code
	 * array.
	 */
	private <T,R> Response<R> performPolicySingleActionWithProbe(JpepRequest<T,R> request) throws JpepLiteSystemException, JpepLitePolicyException 
	{
		Class<R> outputClass = request.getResponseType();
		byte[] inData=Bytes.toBytes(request.getData(), request.getCharSet().charset);
		// The buffer follows the raw byte length; an 8-byte date string gets getAllocationSize(8)
		// = 46 bytes.
		int inputLength = (inData == null)?0:inData.length;
		int expectedSize = getAllocationSize(inputLength);

		byte[] output = new byte[expectedSize];
		
		int outputLength=0;
		boolean isOutputNull = false;
		int outputIsNull = 0;
		int logReturnCode = 0;
		int logSeverity = 0;
		int noAccessOperation = 0;
		
		int[] actionResSetArray = new int[6];
			
			int returnValue = jpepLite.performPolicySingleActionWithProbe(jpepLiteHandle, request.getUser(), request.getDataElement(), request.getUserIP(), request.getUserIPLength(), inData, 
					inputLength, request.getExternalIV(),request.getExternalIVLength(), request.getExternalTweak(),
					request.getExternalTweakLength(), request.getReferenceID(),request.getReferenceIDLength(), request.getPepAction().getStatusCode(),
					request.getRequestedAccess(), request.getCallType().getCode(), request.getSessionID(), request.getRequestID(), 
					request.getDataType(), request.getPepFunction().getCode(), request.getCharSet().getStatusCode(),
					request.getCallerSignatureCode(),output,expectedSize,actionResSetArray);
			
			outputIsNull = actionResSetArray[outputIsNullIndex];
			logReturnCode = actionResSetArray[logReturnCodeIndex];
			logSeverity = actionResSetArray[logSeverityIndex];
			noAccessOperation = actionResSetArray[NoAccessOperationIndex];

			handleErrors( returnValue, logReturnCode, logSeverity, noAccessOperation, false);
			
			if(outputIsNull==0)
			{
				isOutputNull = false;
			}
			else
			{
				isOutputNull = true;
			}
			
			
			
			if(isOutputNull)
				return new Response<R>(null,PepLogReturnCode.getMessageByCode(logReturnCode),noAccessOperation);
			
			// Only the first outputLength bytes are decoded into the response type.
			outputLength = actionResSetArray[outputLengthIndex];
			byte[] temp=new byte[outputLength];
			
			Object result = null;
			if(output != null)
			{
				System.arraycopy(output, 0, temp, 0, temp.length);
				result=Bytes.toValue(temp,outputClass,request.getCharSet().charset);
			}
			
			int[] res=new int[1];
			
			res[0]=logReturnCode;
			return new Response<R>((R)result,res,PepLogReturnCode.getMessageByCode(logReturnCode),noAccessOperation);
		
	}

	/**
	 * Probe variant of the bulk worker. Buffers follow raw byte lengths without doubling and no
	 * ASCII swap is made. The result is an array from PepUtility.getArray rather than one built
	 * through getClass, so elements without output stay null.
	 */
	private <T,R> Response<R> performPolicyBulkActionWithProbe(JpepRequest<T,R> request) throws JpepLiteSystemException, JpepLitePolicyException 
	{
		
		Class<R> outputClass = PepUtility.getComponentClass(request.getResponseType());		
		
		int[] actionResSetArray = new int[6];
		boolean isOutputNull = false;
		int[] outputIsNull = null;
		int[] logReturnCode = null;
		int returnCode = 0;
		int logSeverity = 0;
		int noAccessOperation = 0;
		
		final int length = (request.getData() == null) ? 0 : Array.getLength(request.getData());
		Object[] inputArray = PepUtility.getArray(PepUtility.getClassOfData(request.getData()), length);
		
		for (int i = 0; i < length; i++) {
			Array.set(inputArray, i, Array.get(request.getData(), i));
		}
		// Allocated for the element class directly, so no primitive mapping is involved.
		Object[] result= PepUtility.getArray(outputClass, length);

		logReturnCode = new int[length];
		byte[][] output = new byte[length][];
		int[] lengthRef = new int[length];
		outputIsNull = new int[length];

		byte[][] bulkDataInBytes = new byte[length][];
		
				
		for (int i = 0; i < length; ++i) {
			byte[] inData=Bytes.toBytes(Array.get(inputArray, i), request.getCharSet().charset);
			bulkDataInBytes[i] = inData;
			final int inputLength = (inData != null) ? inData.length : 0;
			int expectedSize = getAllocationSize(inputLength);
			lengthRef[i] = expectedSize;
			output[i] = new byte[lengthRef[i]];
		}
		
		
			int returnValue = jpepLite.performPolicyBulkActionWithProbe(jpepLiteHandle, request.getUser(), request.getDataElement(), request.getUserIP(), request.getUserIPLength(), 
					bulkDataInBytes,request.getExternalIV(),request.getExternalIVLength(), request.getExternalTweak(),request.getExternalTweakLength(),
					request.getReferenceIDs(), request.getReferenceIDLengths(), request.getPepAction().getStatusCode(),
					request.getRequestedAccess(), request.getCallType().getCode(), request.getSessionID(), request.getRequestID(), request.getDataType(), request.getPepFunction().getCode(), request.getCharSet().getStatusCode(),
					request.getCallerSignatureCode(), output, lengthRef, logReturnCode, outputIsNull,actionResSetArray);

			isOutputNull = actionResSetArray[outputIsNullIndex] != 0;
			returnCode = actionResSetArray[logReturnCodeIndex];
			logSeverity = actionResSetArray[logSeverityIndex];
			noAccessOperation = actionResSetArray[NoAccessOperationIndex];
			
			handleErrors(returnValue,returnCode,logSeverity,noAccessOperation,true,logReturnCode);

			if(isOutputNull)
				return new Response<R>(null,logReturnCode,PepLogReturnCode.getMessageByCode(returnCode),noAccessOperation);


			// Every slot is assigned: null when the buffer is missing or the element is marked
			// with 1, and otherwise the first lengthRef[i] bytes decoded.
			for (int i = 0; i < output.length; ++i) {
				
				byte[] temp=new byte[lengthRef[i]];
				Object res = null;
				if (output[i] != null) {				
					if(outputIsNull[i]==1)
					{
						res = null;
					}				
					else
					{
						System.arraycopy(output[i], 0, temp, 0, temp.length);
						res=Bytes.toValue(temp, outputClass,request.getCharSet().charset);						
					}
				
				}
				result[i]=res;
			}
			
			return new Response<R>((R)result,logReturnCode,PepLogReturnCode.getMessageByCode(returnCode),noAccessOperation);
		
	}

	
	
	 /**
     * UnProtect JAVA Interface To JNI.
     *
     * @param request                : user, data element, data and options of the unprotect call
     * @throws JpepLiteSystemException, JpepLitePolicyException
     */
	
	public <T,R> Response<R> unprotect(UnprotectRequest<T,R> request) throws JpepLiteSystemException, JpepLitePolicyException {
		// Same validation as protect: a null user is a system error, and a null or empty data
		// element name is a policy error carrying INVALID_PARAM.
		if (request.getUser() == null)
			throw new JpepLiteSystemException("User name can not be null or empty.");

		if(request.getDataElement() == null || request.getDataElement().isEmpty())
		{
			throw new JpepLitePolicyException(PepLogReturnCode.INVALID_PARAM,
					"DataElement name can not be null or empty." ,new int[]{PepLogReturnCode.INVALID_PARAM});
		}
			
         // These properties choose the charset, signature and data type as in protect; differences
         // are noted where they occur.
         final DataElementProperty dePropertySet =getDataElementProp(request.getDataElement(), request.getUser());
         TOKEN_TYPE tokenType = null;
         if ( (null!= dePropertySet) && (null!= dePropertySet.getFpeElementProp()) ) {
             //FPE
             if (request.getDataType() == 0) {
                     // Unlike protect, the two checks are independent: ASCII or UTF-8 sets UTF-8,
                     // and then UTF-16BE or UTF-16LE replaces it. Any other plain encoding leaves
                     // the request's charset unchanged.
                     if ((new String(dePropertySet.getFpeElementProp().cPlainEncoding).trim().equals("ASCII")) ||(new String(dePropertySet.getFpeElementProp().cPlainEncoding).trim().equals("UTF-8")))
                     {
                         request.setCharSet(CHAR_SET.PEP_CHARSET_UTF8);
                     }
                     if ((new String(dePropertySet.getFpeElementProp().getPlainEncoding()).trim().equals("UTF-16BE"))) {
                         request.setCharSet(CHAR_SET.PEP_CHARSET_UTF16BE);
                     } else if ((new String(dePropertySet.getFpeElementProp().getPlainEncoding()).trim().equals("UTF-16LE"))) {
                         request.setCharSet(CHAR_SET.PEP_CHARSET_UTF16LE);
                     }
             } else {
                     // Non-zero data types take the encoding stored on the FPE property.
                     request.setCharSet(dePropertySet.getFpeElementProp().getCurrentEncoding());
             }
         } else {
             //TOKEN
             if ( dePropertySet !=null )
                 tokenType = (dePropertySet.getTokenElementProp() !=null)?dePropertySet.getTokenElementProp().getTokenType():null;
             // Unicode tokens get UTF-8 with the UNICODE signature and data type, as in protect.
             if (tokenType== TOKEN_TYPE.UNICODE) {
                     request.setCallerSignature(CALLER_SIGNATURE.UNICODE);
                     request.setCharSet(CHAR_SET.PEP_CHARSET_UTF8);
                     request.setDataType(PepDataType.UNICODE.getCode());
                 
             } else if (tokenType==TOKEN_TYPE.PRINTABLE || (dePropertySet!=null && dePropertySet.getDataElementProp().formatType==4)) {
                     
                     // Printable tokens and format type 4 elements switch to Latin bytes; unlike
                     // protect, no printable-character check runs here.
                     request.setCallerSignature(CALLER_SIGNATURE.PRINTABLE);
                     request.setCharSet(CHAR_SET.PEP_CHARSET_LATIN);
                     request.setDataType(PepDataType.BYTE.getCode());
                     
             }else if(request.getResponseType() == String.class && (tokenType == TOKEN_TYPE.DATE_US_DDMMYYYY
             		|| tokenType == TOKEN_TYPE.DATE_US_MMDDYYYY || tokenType == TOKEN_TYPE.DATE_YYYYMMDD
             		|| tokenType == TOKEN_TYPE.DATETIME))
             {
            	 // String results of date tokens take the normal path as UTF-8 characters.
            	 request.setCallerSignature(CALLER_SIGNATURE.NORMAL);
            	 request.setCharSet(CHAR_SET.PEP_CHARSET_UTF8);
            	 request.setDataType(PepDataType.CHARACTER.getCode());
             }
         }
         
         // Dispatch matches protect: Date results of date tokens take the probe workers with
         // DATE_TIME, and everything else takes the plain workers.
         if (request.isBulk())
         {
         	if(request.getResponseType() == Date.class && (tokenType == TOKEN_TYPE.DATE_US_DDMMYYYY
             		|| tokenType == TOKEN_TYPE.DATE_US_MMDDYYYY || tokenType == TOKEN_TYPE.DATE_YYYYMMDD
             		|| tokenType == TOKEN_TYPE.DATETIME))
         	 {
            	 request.setCallerSignature(CALLER_SIGNATURE.DATE_TIME);
            	 return performPolicyBulkActionWithProbe(request);
         	 }
            	 return performPolicyBulkAction(request);
         }
         else
         {
         	if(request.getResponseType() == Date.class && (tokenType == TOKEN_TYPE.DATE_US_DDMMYYYY
             		|| tokenType == TOKEN_TYPE.DATE_US_MMDDYYYY || tokenType == TOKEN_TYPE.DATE_YYYYMMDD
             		|| tokenType == TOKEN_TYPE.DATETIME))
         	 {
            	 request.setCallerSignature(CALLER_SIGNATURE.DATE_TIME);
         	 return performPolicySingleActionWithProbe(request);
         	 
         	 }
         	return performPolicySingleAction(request);
         }

     }
	



	/**
     * Reprotect JAVA Interface To JNI.
     *
     * @param request                : user, old and new data elements, data and options of the reprotect call
     * @throws JpepLiteSystemException, JpepLitePolicyException
     */
	public <T>Response<T> reprotect(ReprotectRequest<T> request) throws JpepLiteSystemException, JpepLitePolicyException {
		// A null user is a system error. A null or empty old element name is a policy error with
		// INVALID_PARAM, while a null or empty new name throws a policy exception that carries
		// only a message.
		if (request.getUser() == null)
			throw new JpepLiteSystemException("User name can not be null or empty.");
		if (request.getOldDataElement() == null || request.getOldDataElement().isEmpty())
			throw new JpepLitePolicyException(PepLogReturnCode.INVALID_PARAM,
					"DataElement name can not be null or empty." ,new int[]{PepLogReturnCode.INVALID_PARAM});
		if (request.getNewDataElement() == null || request.getNewDataElement().isEmpty()) 
			throw new JpepLitePolicyException("DataElement name can not be null or empty.");
		
         // The new element is resolved first, so when both are unknown the reported error concerns
         // the new one.
         final DataElementProperty newDePropertySet =getDataElementProp(request.getNewDataElement(), request.getUser());
         // 2: data element not found
         if (newDePropertySet == null)
         {
        	 // A bulk failure carries one DATA_ELEMENT_NOT_FOUND code per input item together with
        	 // RETURN_EXCEPTION; three items give three copies of the code, and a null data array
        	 // gives an empty code array.
        	 if (request.isBulk())
        	 {
        		 int[] errorCodes = new int[(request.getData()==null)?0:Array.getLength(request.getData())];
        		 for (int i = 0 ; i < errorCodes.length ; i++)
        			 errorCodes[i] = PepLogReturnCode.DATA_ELEMENT_NOT_FOUND;
        		 throw new JpepLitePolicyException(PepLogReturnCode.DATA_ELEMENT_NOT_FOUND,errorCodes,NOACCESSOPERATION.RETURN_EXCEPTION);
        	 }
        	 else
        	 {
        		 throw new JpepLitePolicyException(PepLogReturnCode.DATA_ELEMENT_NOT_FOUND);
        	 }
         }
         
         // Resolved second and refused in the same way as the new element.
         final DataElementProperty oldDePropertySet =getDataElementProp(request.getOldDataElement(), request.getUser());
         if (oldDePropertySet == null)
         {
        	 if (request.isBulk())
        	 {
        		 int[] errorCodes = new int[(request.getData()==null)?0:Array.getLength(request.getData())];
        		 for (int i = 0 ; i < errorCodes.length ; i++)
        			 errorCodes[i] = PepLogReturnCode.DATA_ELEMENT_NOT_FOUND;
        		 throw new JpepLitePolicyException(PepLogReturnCode.DATA_ELEMENT_NOT_FOUND,errorCodes,NOACCESSOPERATION.RETURN_EXCEPTION);
        	 }
        	 else
        	 {
        		 throw new JpepLitePolicyException(PepLogReturnCode.DATA_ELEMENT_NOT_FOUND);
        	 }

         }
         
         // 26: data elements are not compatible for reprotect
         if (!newDePropertySet.isIdenticalWith(oldDePropertySet))
         {
        	 // Elements that isIdenticalWith finds incompatible are refused with UNSUPPORTED
        	 // before any backend call, with one code per item in bulk mode.
        	 if (request.isBulk())
        	 {
        		 int[] errorCodes = new int[(request.getData()==null)?0:Array.getLength(request.getData())];
        		 for (int i = 0 ; i < errorCodes.length ; i++)
        			 errorCodes[i] = PepLogReturnCode.UNSUPPORTED;
        		 throw new JpepLitePolicyException(PepLogReturnCode.UNSUPPORTED,errorCodes,NOACCESSOPERATION.RETURN_EXCEPTION);
        	 }
        	 else
        	 {
        		 throw new JpepLitePolicyException(PepLogReturnCode.UNSUPPORTED);
        	 }
         }
         
         // Stays null for FPE pairs, so only token elements can reach the probe workers.
         TOKEN_TYPE tokenType = null;
         // The FPE branch needs both elements to be FPE; a mix of FPE and token falls through to
         // the token branch.
         if ( (null!= newDePropertySet) && (null!= oldDePropertySet) && (null!= oldDePropertySet.getFpeElementProp()) && (null!= newDePropertySet.getFpeElementProp()) ) {
             CHAR_SET encoding_old = oldDePropertySet.getFpeElementProp().getCurrentEncoding();
             CHAR_SET encoding_new = newDePropertySet.getFpeElementProp().getCurrentEncoding();
             // Two Latin-encoded elements are processed as UTF-8, and a pair in which exactly one
             // is Latin is refused, since both must share an encoding.
             if ((encoding_old == CHAR_SET.PEP_CHARSET_LATIN) && (encoding_new == CHAR_SET.PEP_CHARSET_LATIN)) {
                 request.setCharSet(CHAR_SET.PEP_CHARSET_UTF8);
             }
             else if ((encoding_old == CHAR_SET.PEP_CHARSET_LATIN) || (encoding_new == CHAR_SET.PEP_CHARSET_LATIN)) {
            	 throw new JpepLitePolicyException("Encoding type for both DE must be same.");
             }
             else if (request.getDataType() == 0){
                 // With data type 0, the old element's plain encoding picks UTF-16BE or UTF-16LE;
                 // any other text leaves the charset as the request holds it.
                 if ((new String(oldDePropertySet.getFpeElementProp().getPlainEncoding()).trim().equals("UTF-16BE"))) {
                     request.setCharSet(CHAR_SET.PEP_CHARSET_UTF16BE);
                 } else if ((new String(oldDePropertySet.getFpeElementProp().getPlainEncoding()).trim().equals("UTF-16LE"))) {
                     request.setCharSet(CHAR_SET.PEP_CHARSET_UTF16LE);
                 }
             } else {
                 // Other data types use the old element's current encoding.
                 request.setCharSet(encoding_old);
             }
         } else {
             //TOKEN
        	 if ((null != newDePropertySet) && (null != oldDePropertySet)) {
             // The token type is taken only from the new element.
             if ( newDePropertySet !=null )
                 tokenType = (newDePropertySet.getTokenElementProp() !=null)?newDePropertySet.getTokenElementProp().getTokenType():null;
             // Unlike protect and unprotect, the Unicode and date branches here set the signature
             // and data type but leave the charset as the request holds it.
             if (tokenType== TOKEN_TYPE.UNICODE) {
            	 request.setCallerSignature(CALLER_SIGNATURE.UNICODE);
                 request.setDataType(PepDataType.UNICODE.getCode());
                 
             } else if (tokenType==TOKEN_TYPE.PRINTABLE || (oldDePropertySet.getDataElementProp().formatType==4) || (newDePropertySet.getDataElementProp().formatType==4)) {
                     
            	 // Latin bytes apply when the new token is printable or when either element has
            	 // format type 4.
            	 request.setCallerSignature(CALLER_SIGNATURE.PRINTABLE);
                 request.setCharSet(CHAR_SET.PEP_CHARSET_LATIN);
                 request.setDataType(PepDataType.BYTE.getCode());
                 
             }else if(request.getResponseType() == String.class && (tokenType == TOKEN_TYPE.DATE_US_DDMMYYYY
             		|| tokenType == TOKEN_TYPE.DATE_US_MMDDYYYY || tokenType == TOKEN_TYPE.DATE_YYYYMMDD
             		|| tokenType == TOKEN_TYPE.DATETIME))
             {
            	 request.setCallerSignature(CALLER_SIGNATURE.NORMAL);
            	 request.setDataType(PepDataType.CHARACTER.getCode());
             }
        	 }
         }

         // Dispatch mirrors protect, but sends requests to the reprotect workers.
         if (request.isBulk())
         {
         	if(request.getResponseType() == Date.class && (tokenType == TOKEN_TYPE.DATE_US_DDMMYYYY
             		|| tokenType == TOKEN_TYPE.DATE_US_MMDDYYYY || tokenType == TOKEN_TYPE.DATE_YYYYMMDD
             		|| tokenType == TOKEN_TYPE.DATETIME))
         		{
            		 request.setCallerSignature(CALLER_SIGNATURE.DATE_TIME);
            		 return reprotectBulkWithProbe(request);
         		}
            	 return reprotectBulk(request);
         }
         else
         {
         	if(request.getResponseType() == Date.class && (tokenType == TOKEN_TYPE.DATE_US_DDMMYYYY
             		|| tokenType == TOKEN_TYPE.DATE_US_MMDDYYYY || tokenType == TOKEN_TYPE.DATE_YYYYMMDD
             		|| tokenType == TOKEN_TYPE.DATETIME))
         	{
            	 request.setCallerSignature(CALLER_SIGNATURE.DATE_TIME);
            	 return reprotectSingleWithProbe(request);
         	 
         	}
         	return reprotectSingle(request);
         }

	}

	/**
	 * Reprotects one value from the old element to the new one. Doubling and the ASCII swap follow
	 * the old element, and the backend's reprotect receives the IVs and tweaks of both elements.
	 * Both missing and decoded results come back in a Response without a per-item code array.
	 */
	private <T> Response<T> reprotectSingle(ReprotectRequest<T> request) throws JpepLiteSystemException, JpepLitePolicyException 
	{
		Class<T> outputClass = request.getResponseType();
		// Both properties are looked up again through getDataElementProp after reprotect has
		// already resolved them.
		final DataElementProperty newDePropertySet =getDataElementProp(request.getNewDataElement(), request.getUser());
		final DataElementProperty oldDePropertySet =getDataElementProp(request.getOldDataElement(), request.getUser());
		byte[] inData=Bytes.toBytes(request.getData(), request.getCharSet().charset);
		int expansionMultiplier = 1;
		// Doubling depends on the old element being FPE and the charset being UTF-8; a 10-byte
		// input gives inputLength 20 and a buffer of getAllocationSize(20) = 58 bytes.
		if ((null!=oldDePropertySet)
				&&(ALGORITHM_IDENTIFIER.QID_FPE==oldDePropertySet.getDataElementProp().getAlgorithumID())
		    	&&(CHAR_SET.PEP_CHARSET_UTF8==request.getCharSet())){
			expansionMultiplier = 2;
		}
		int inputLength=(inData==null)?0:(inData.length)*expansionMultiplier;
		int expectedSize = getAllocationSize(inputLength);

		byte[] output = new byte[expectedSize];
		
		int outputLength=0;
		boolean isOutputNull = false;
		int outputIsNull = 0;
		int logReturnCode = 0;
		int logSeverity = 0;
		int noAccessOperation = 0;
		
		int[] actionResSetArray = new int[6];

				
			// Latin status is sent for an ASCII old FPE element and set back to UTF-8 after the
			// call.
			if (null!= newDePropertySet && null!= oldDePropertySet && null!= oldDePropertySet.getFpeElementProp() && new String(oldDePropertySet.getFpeElementProp().getPlainEncoding()).trim().equals("ASCII"))
	        {
	               request.setCharSet(CHAR_SET.PEP_CHARSET_LATIN);
	        }
		
			int returnValue = jpepLite.reprotect(jpepLiteHandle, request.getUser(), request.getNewDataElement(), request.getOldDataElement(), request.getUserIP(), request.getUserIPLength(), 
					inData, inputLength, request.getNewExternalIV(), request.getNewExternalIVLength(), request.getOldExternalIV(), request.getOldExternalIVLength(), 
					request.getNewExternalTweak(), request.getNewExternalTweakLength(), request.getOldExternalTweak(), request.getOldExternalTweakLength(), 
					request.getReferenceID(), request.getReferenceIDLength(),
					request.getCallType().getCode(), request.getSessionID(), request.getRequestID(), request.getDataType(), request.getPepFunction().getCode(), 
					request.getCharSet().getStatusCode(), request.getCallerSignature().getCode(), output, expectedSize, actionResSetArray);
			
			outputIsNull = actionResSetArray[outputIsNullIndex];
			logReturnCode = actionResSetArray[logReturnCodeIndex];
			logSeverity = actionResSetArray[logSeverityIndex];
			noAccessOperation = actionResSetArray[NoAccessOperationIndex];

			if ( null!=newDePropertySet &&  null!=oldDePropertySet && null!= oldDePropertySet.getFpeElementProp() && new String(oldDePropertySet.getFpeElementProp().getPlainEncoding()).trim().equals("ASCII"))
	        {
	               request.setCharSet(CHAR_SET.PEP_CHARSET_UTF8);
	        }
			handleErrors(returnValue, logReturnCode, logSeverity, noAccessOperation, false);
			
			
			if(outputIsNull==0)
			{
				isOutputNull = false;
			}
			else
			{
				isOutputNull = true;
			}
			
			
			if(isOutputNull)
				return new Response<T>(null,PepLogReturnCode.getMessageByCode(logReturnCode),noAccessOperation);
			
			// Slot 0 gives the produced length, and only those bytes are decoded.
			outputLength = actionResSetArray[outputLengthIndex];
			byte[] temp=new byte[outputLength];
			
			Object result = null;
			if(output != null)
			{
				System.arraycopy(output, 0, temp, 0, temp.length);
				result=Bytes.toValue(temp,outputClass,request.getCharSet().charset);
			}
			return new Response<T>((T)result,PepLogReturnCode.getMessageByCode(logReturnCode),noAccessOperation);
		
	}
	/**
	 * Array reprotect: each element is encoded with the request charset and gets its own buffer,
	 * and one bulkReprotect call fills the buffers, per-element lengths, no-output values and log
	 * codes.
	 */
	private <T> Response<T> reprotectBulk(ReprotectRequest<T> request) throws JpepLiteSystemException, JpepLitePolicyException 
	{
		// The response type itself, not a component type, is mapped through getClass to build the
		// result array.
		Class<T> outputClass = request.getResponseType();
		final DataElementProperty newDePropertySet =getDataElementProp(request.getNewDataElement(), request.getUser());
		final DataElementProperty oldDePropertySet =getDataElementProp(request.getOldDataElement(), request.getUser());
		
		int[] actionResSetArray = new int[6];
		boolean isOutputNull = false;
		int[] outputIsNull = null;
		int[] logReturnCode = null;
		int returnCode = 0;
		int logSeverity = 0;
		int noAccessOperation = 0;
		
		final int length = (request.getData() == null) ? 0 : Array.getLength(request.getData());
		Object[] inputArray = PepUtility.getArray(PepUtility.getClassOfData(request.getData()), length);
		
		for (int i = 0; i < length; i++) {
			Array.set(inputArray, i, Array.get(request.getData(), i));
		}

		final Class<?> arrayClass = getClass(outputClass.toString());
		Object result = Array.newInstance(arrayClass, length);

		logReturnCode = new int[length];
		byte[][] output = new byte[length][];
		int[] lengthRef = new int[length];
		outputIsNull = new int[length];

		byte[][] bulkDataInBytes = new byte[length][];
		

		// Same doubling rule as reprotectSingle, applied here only to buffer sizes.
		int expansionMultiplier = 1;
		if ((null!=oldDePropertySet)
				&&(ALGORITHM_IDENTIFIER.QID_FPE==oldDePropertySet.getDataElementProp().getAlgorithumID())
		    	&&(CHAR_SET.PEP_CHARSET_UTF8==request.getCharSet())){
			expansionMultiplier = 2;
		}
				
		for (int i = 0; i < length; ++i) {
			byte[] inData=Bytes.toBytes(Array.get(inputArray, i), request.getCharSet().charset);
			bulkDataInBytes[i] = inData;
			final int inputLength = (inData != null) ? (inData.length) * expansionMultiplier : 0;
			int expectedSize = getAllocationSize(inputLength);
			lengthRef[i] = expectedSize;
			output[i] = new byte[lengthRef[i]];
		}
		
		// Latin status for an ASCII old FPE element lasts only for the backend call.
		if (null!= newDePropertySet && null!= oldDePropertySet && null!= oldDePropertySet.getFpeElementProp() && new String(oldDePropertySet.getFpeElementProp().getPlainEncoding()).trim().equals("ASCII"))
        {
               request.setCharSet(CHAR_SET.PEP_CHARSET_LATIN);
        }
		
			int returnValue = jpepLite.bulkReprotect(jpepLiteHandle, request.getUser(), request.getNewDataElement(), request.getOldDataElement(), request.getUserIP(), request.getUserIPLength(), 
					bulkDataInBytes, request.getNewExternalIV(), request.getNewExternalIVLength(), request.getOldExternalIV(), request.getOldExternalIVLength(), 
					request.getNewExternalTweak(), request.getNewExternalTweakLength(), request.getOldExternalTweak(), request.getOldExternalTweakLength(), 
					request.getReferenceIDs(), request.getReferenceIDLengths(), request.getCallType().getCode(), request.getSessionID(), request.getRequestID(), request.getDataType(), request.getPepFunction().getCode(), 
					request.getCharSet().getStatusCode(), request.getCallerSignature().getCode(), output, lengthRef, logReturnCode, outputIsNull, actionResSetArray);

			isOutputNull = actionResSetArray[outputIsNullIndex] != 0;
			returnCode = actionResSetArray[logReturnCodeIndex];
			logSeverity = actionResSetArray[logSeverityIndex];
			noAccessOperation = actionResSetArray[NoAccessOperationIndex];

			if ( null!=newDePropertySet &&  null!=oldDePropertySet && null!= oldDePropertySet.getFpeElementProp() && new String(oldDePropertySet.getFpeElementProp().getPlainEncoding()).trim().equals("ASCII"))
	        {
	               request.setCharSet(CHAR_SET.PEP_CHARSET_UTF8);
	        }
			// The per-element codes travel with any policy exception, and the single-call
			// USER_NOT_FOUND rule does not apply in bulk.
			handleErrors(returnValue,returnCode,logSeverity,noAccessOperation,true,logReturnCode);

			if(isOutputNull)
				return new Response<T>(null,logReturnCode,PepLogReturnCode.getMessageByCode(returnCode),noAccessOperation);


			for (int i = 0; i < output.length; ++i) {
				if (output[i] != null) {
					
					// Elements marked with 1 become null, or 0 in a primitive array through
					// widening of the boxed byte.
					if(outputIsNull[i]==1)
					{
						Array.set(result, i, (arrayClass.isPrimitive()) ? (byte) 0 :  null);	
					}
					else
					{
						byte[] temp=new byte[lengthRef[i]];
						Object res = null;
						System.arraycopy(output[i], 0, temp, 0, temp.length);
		
						res=Bytes.toValue(temp, outputClass,request.getCharSet().charset);
						Array.set(result, i, res);
					}
				
				}
			}


		return new Response<T>((T)result,logReturnCode,PepLogReturnCode.getMessageByCode(returnCode),noAccessOperation);
		
	}

	/**
	 * Probe form of reprotectSingle for Date results: the raw byte length sizes the buffer, no
	 * ASCII swap is made, and reprotectWithProbe is called.
	 */
	private <T> Response<T> reprotectSingleWithProbe(ReprotectRequest<T> request) throws JpepLiteSystemException,
			JpepLitePolicyException {
		Class<T> outputClass = request.getResponseType();
		byte[] inData=Bytes.toBytes(request.getData(), request.getCharSet().charset);
		int inputLength = (inData==null)?0:inData.length;
		int expectedSize = getAllocationSize(inputLength);
		byte[] output = new byte[expectedSize];
		int outputLength=0;
		boolean isOutputNull = false;
		int outputIsNull = 0;
		int logReturnCode = 0;
		int logSeverity = 0;
		int noAccessOperation = 0;
		
		int[] actionResSetArray = new int[6];

				
			int returnValue = jpepLite.reprotectWithProbe(jpepLiteHandle, request.getUser(), request.getNewDataElement(), request.getOldDataElement(), request.getUserIP(), request.getUserIPLength(), 
					inData, inputLength, request.getNewExternalIV(), request.getNewExternalIVLength(), request.getOldExternalIV(), request.getOldExternalIVLength(), 
					request.getNewExternalTweak(), request.getNewExternalTweakLength(), request.getOldExternalTweak(), request.getOldExternalTweakLength(), 
					request.getReferenceID(), request.getReferenceIDLength(),
					request.getCallType().getCode(), request.getSessionID(), request.getRequestID(), request.getDataType(), request.getPepFunction().getCode(), 
					request.getCharSet().getStatusCode(), request.getCallerSignature().getCode(), output, expectedSize, actionResSetArray);
			
			outputIsNull = actionResSetArray[outputIsNullIndex];
			logReturnCode = actionResSetArray[logReturnCodeIndex];
			logSeverity = actionResSetArray[logSeverityIndex];
			noAccessOperation = actionResSetArray[NoAccessOperationIndex];

			handleErrors(returnValue,logReturnCode,logSeverity,noAccessOperation,false);
			
			
			if(outputIsNull==0)
			{
				isOutputNull = false;
			}
			else
			{
				isOutputNull = true;
			}
			
			
			
			if(isOutputNull)
				return new Response<T>(null,PepLogReturnCode.getMessageByCode(logReturnCode),noAccessOperation);
			
			outputLength = actionResSetArray[outputLengthIndex];
			byte[] temp=new byte[outputLength];
			
			Object result = null;
			if(output != null)
			{
				System.arraycopy(output, 0, temp, 0, temp.length);
				result=Bytes.toValue(temp,outputClass,request.getCharSet().charset);
			}
			
			return new Response<T>((T)result,PepLogReturnCode.getMessageByCode(logReturnCode),noAccessOperation);
		
	}

	/**
	 * Probe form of reprotectBulk: the result array comes from PepUtility.getArray, there is no
	 * doubling or ASCII swap, and every slot is assigned, null where no output exists.
	 */
	private <T> Response<T> reprotectBulkWithProbe(ReprotectRequest<T> request) throws JpepLiteSystemException, JpepLitePolicyException 
	{
		Class<T> outputClass = request.getResponseType();
		int[] actionResSetArray = new int[6];
		boolean isOutputNull = false;
		int[] outputIsNull = null;
		int[] logReturnCode = null;
		int returnCode = 0;
		int logSeverity = 0;
		int noAccessOperation = 0;
		
		final int length = (request.getData() == null) ? 0 : Array.getLength(request.getData());
		Object[] inputArray = PepUtility.getArray(PepUtility.getClassOfData(request.getData()), length);
		
		for (int i = 0; i < length; i++) {
			Array.set(inputArray, i, Array.get(request.getData(), i));
		}
		Object[] result= PepUtility.getArray(outputClass, length);

		logReturnCode = new int[length];
		byte[][] output = new byte[length][];
		int[] lengthRef = new int[length];
		outputIsNull = new int[length];

		byte[][] bulkDataInBytes = new byte[length][];
		
				
		for (int i = 0; i < length; ++i) {
			byte[] inData=Bytes.toBytes(Array.get(inputArray, i), request.getCharSet().charset);
			bulkDataInBytes[i] = inData;
			final int inputLength = (inData != null) ? inData.length : 0;
			int expectedSize = getAllocationSize(inputLength);
			lengthRef[i] = expectedSize;
			output[i] = new byte[lengthRef[i]];
		}
		
			int returnValue = jpepLite.bulkReprotectWithProbe(jpepLiteHandle, request.getUser(), request.getNewDataElement(), request.getOldDataElement(), 
					request.getUserIP(), request.getUserIPLength(), bulkDataInBytes, request.getNewExternalIV(), request.getNewExternalIVLength(), 
					request.getOldExternalIV(), request.getOldExternalIVLength(), request.getNewExternalTweak(), request.getNewExternalTweakLength(), 
					request.getOldExternalTweak(), request.getOldExternalTweakLength(), request.getReferenceIDs(), request.getReferenceIDLengths(), 
					request.getCallType().getCode(), request.getSessionID(), request.getRequestID(), request.getDataType(), request.getPepFunction().getCode(), 
					request.getCharSet().getStatusCode(), request.getCallerSignature().getCode(), output, lengthRef, logReturnCode, outputIsNull,actionResSetArray);

			isOutputNull = actionResSetArray[outputIsNullIndex] != 0;
			returnCode = actionResSetArray[logReturnCodeIndex];
			logSeverity = actionResSetArray[logSeverityIndex];
			noAccessOperation = actionResSetArray[NoAccessOperationIndex];
			
			handleErrors(returnValue,returnCode,logSeverity,noAccessOperation,true,logReturnCode);

			if(isOutputNull)
				return new Response<T>(null,logReturnCode,PepLogReturnCode.getMessageByCode(returnCode),noAccessOperation);


			for (int i = 0; i < output.length; ++i) {
				byte[] temp=new byte[lengthRef[i]];
				Object res = null;
				
				if (output[i] != null) {
					
					if(outputIsNull[i]==1)
					{
						res = null;
					}
					else
					{
						System.arraycopy(output[i], 0, temp, 0, temp.length);
		
						res=Bytes.toValue(temp, outputClass,request.getCharSet().charset);
					}
				
				}
				result[i]=res;
			}


		return new Response<T>((T)result,logReturnCode,PepLogReturnCode.getMessageByCode(returnCode),noAccessOperation);
	}

	/**
	 * Single-call form: with no per-item codes, policy exceptions are built without a code array.
	 */
	private void handleErrors(int returnValue, int logReturnCode, int logSeverity, int noAccessOperation,boolean isBulk) throws JpepLiteSystemException, JpepLitePolicyException 
	{
		handleErrors(returnValue,logReturnCode,logSeverity,noAccessOperation,isBulk,null);
	}
	
/**
 * Turns a backend outcome into an exception or a normal return. Policy conditions are tested
 * before the result code, so a severity-1 or no-access outcome is reported as a policy exception
 * even when returnValue also failed.
 */
private void handleErrors(int returnValue, int logReturnCode, int logSeverity, int noAccessOperation,boolean isBulk,int[] logResponse) throws JpepLiteSystemException, JpepLitePolicyException 
{
	// Tested in order. Severity 1 throws, with the per-item codes and the value 1 when codes are
	// given. Then a RETURN_ENCDATA no-access operation throws, with the codes when given. Then
	// USER_NOT_FOUND under RETURN_EXCEPTION throws only for single calls, so bulk calls go on to
	// the result-code check.
	if(logSeverity == 1)
		if(logResponse!=null)
			throw new JpepLitePolicyException(logReturnCode,PepLogReturnCode.getMessageByCode(logReturnCode),logResponse,1);
		else
			throw new JpepLitePolicyException(logReturnCode,PepLogReturnCode.getMessageByCode(logReturnCode));
	
	else if(noAccessOperation == NOACCESSOPERATION.RETURN_ENCDATA)
		if(logResponse!=null)
			throw new JpepLitePolicyException(logReturnCode,PepLogReturnCode.getMessageByCode(logReturnCode),logResponse);
		else
			throw new JpepLitePolicyException(logReturnCode,PepLogReturnCode.getMessageByCode(logReturnCode));
	
	else if(noAccessOperation == NOACCESSOPERATION.RETURN_EXCEPTION && logReturnCode == PepLogReturnCode.USER_NOT_FOUND && !isBulk)
		throw new JpepLitePolicyException(logReturnCode,PepLogReturnCode.getMessageByCode(logReturnCode));
	
	// Any remaining non-success result becomes a system exception; for FAILED with a log code
	// other than NONE, the message is taken from the log code instead of the result code.
	if (returnValue != PepResultCode.SUCCESS) {
		
		String message = PepResultCode.getMessageByCode(returnValue);
		if(returnValue==PepResultCode.FAILED && logReturnCode!=PepLogReturnCode.NONE)
		{
			message = PepLogReturnCode.getMessageByCode(logReturnCode);
		}
		throw new JpepLiteSystemException(returnValue, message);
	}
	
}
	
	/**
	 * Output buffer size for an input of n bytes: the larger of n + 38 and a second allowance that
	 * is 25 below 19 bytes and (int)(n * 1.35f) from 19 on. Examples: 0 gives 38, 10 gives 48, 100
	 * gives 138 against 135, and 200 gives 270 against 238. Since 25 is below 38, inputs under 19
	 * always get n + 38.
	 */
	private int getAllocationSize(int inputDataLength)
    {
        int expectedSize =0;
        int overHeadSize = 0 ;
        int tempExpectedSize = inputDataLength + PEP_MAX_ENC_GROWTH_OVERHEAD;
        if(inputDataLength < 19) 
            overHeadSize = 25;
        else  {
            overHeadSize = (int)(inputDataLength* PEP_MAX_TOKEN_GROWTH_FACTOR);
        }
        // On a tie the fixed allowance is kept; for n = 109 both sides are 147.
        if (overHeadSize > tempExpectedSize)
            expectedSize = overHeadSize;
        else
            expectedSize = tempExpectedSize ;
        return expectedSize;
    }
	
	/**
	 * Sample run: builds a provider with communication ID 0 and protects an int array with a named
	 * data element and user. It prints the returned data and assembles a checkAccess request
	 * through the fluent builder. A ProtectorException inside the try prints its error code and
	 * stack trace, while a failing constructor throws out of main.
	 */
	public static void main(String[] args) throws ProtectorException, ParseException {

		JpepLiteProvider jpep = new JpepLiteProvider(0, VENDOR.VENDOR_UNKNOWN, PRODUCT.PRODUCT_APPLICATIONPROTECTOR,
				"0.0.0.0");

			try {
				int[] inputData = {123, 345};
				System.out.println("Original Data: " + inputData);
				Response data= jpep.protect(Request.protect(inputData).usingDataElement("integer13").withUser("root"));
				System.out.println("Protected Data: " + data.getData());
				Request.checkAccess().forDataElement("dataElement").forUser("user").requestAccess(PEP_ACCESS_REQUEST.INSERT)
						.forFilePath("filePath").usingIPAddress("userIP").enableAudit();
	} catch (ProtectorException e) {
		System.out.println(e.getErrorCode());
		e.printStackTrace();
		}
				
	}

	/**
	 * Delegates to the shared backend, so a constructor must have completed first.
	 */
	public String getVersion() {
		return jpepLite.getVersion();
	}
	
	/**
	 * Asks the backend for an application's default data element. nameLength goes in as the buffer
	 * capacity of 56 and is read back as the count of valid bytes. Any non-success code returns
	 * null instead of throwing, and no handle is passed.
	 */
	public String  getDefaultDataElement(String applicationName)
	{
		String deName=null;
		int[] nameLength=new int[1];
		nameLength[0]=DATAELEMENT_NAME_SIZE;
		byte[] name=new byte[nameLength[0]];
		if (PepResultCode.SUCCESS==jpepLite.getDefaultDataElement(applicationName,name,nameLength))
		{
			// Decoded with the platform default charset over the reported length only.
			deName =new String(name,0,nameLength[0]);
		}
		
		return deName;
	}
	

	/**
	 * Fills an int[9] and fixed buffers from the backend and builds a DataElement from them.
	 * NOT_FOUND becomes a policy DATA_ELEMENT_NOT_FOUND, and any other failure becomes a system
	 * exception with the raw code.
	 */
	public DataElement getDataElementProperties(String userName, String dataElementName) throws JpepLitePolicyException, JpepLiteSystemException
	{
		DataElement element=null;
		int[] dePropertySet=new int[DE_PROPERTY_SET_ARRAY_LENGTH];

		
		// The name buffers hold at most 56 bytes, and the valid lengths arrive in slots 7 and 8.
		byte[] name=new byte[DATAELEMENT_NAME_SIZE];
		byte[] tokenName=new byte[DATAELEMENT_NAME_SIZE];
		byte[] keyValue=new byte[MAX_ENC_TOKEN_SIZE];
		byte[] padding=new byte[1];
		// The single-byte buffers for the padding, IV and checksum settings are stored as filled.
		byte[] iv=new byte[1];
		byte[] securityChecksum=new byte[1];
		
		int returnValue=jpepLite.getDataElementProperties(jpepLiteHandle, userName, dataElementName, dePropertySet, name, tokenName, keyValue, padding, iv, securityChecksum);
		
		if (PepResultCode.SUCCESS== returnValue)
		{
			element=new DataElement();
			
			// Names are decoded with the platform default charset over the reported lengths only.
			element.setName(new String(name,0,dePropertySet[NAME_LENGTH_INDEX]));
			element.setTokenName(new String(tokenName,0,dePropertySet[TOKENNAME_LENGTH_INDEX]));
			element.setKeyValue(keyValue);
			element.setPaddingSetting(padding);
			element.setIvSetting(iv);
			element.setCheckSumSetting(securityChecksum);
			
			element.setKeyIDFormat(dePropertySet[KEY_ID_FORMAT_INDEX]);
			element.setCurrentKeyID(dePropertySet[CURRENT_KEY_ID_INDEX]);
			element.setKeyLength(dePropertySet[KEY_LENGTH_INDEX]);
			element.setFormatType(dePropertySet[FORMAT_TYPE_INDEX]);
			element.setAlignmentPadding(dePropertySet[ALLIGNMENT_PADDING_INDEX]);
			// The numeric algorithm ID becomes its ALGORITHM_IDENTIFIER constant, which
			// getDataElementProp uses to choose between FPE and token lookups.
			element.setAlgorithumID(ALGORITHM_IDENTIFIER.getNameByCode(dePropertySet[ALGORITHM_ID_INDEX]));
			
			
		}
		else if (PepResultCode.NOT_FOUND== returnValue)
		{
			// -8: data element not found
			throw new JpepLitePolicyException(PepLogReturnCode.DATA_ELEMENT_NOT_FOUND);
		}
		else
		{
			throw new JpepLiteSystemException(returnValue);
		
		}
		
		return element;
				
    }
	/**
	 * Reads a data element's current key ID into a one-element out array and runs the five result
	 * slots through handleErrors. It then packs the key ID, plus the alignment ID and token type
	 * from slots 3 and 4, into a DataElementKeyID.
	 */
	public DataElementKeyID getCurrentKeyIdForDataElement(String deName) throws JpepLiteSystemException, JpepLitePolicyException
	{
		 int result = 0;
	     int logReturnCode = 0;
	     int logSeverity = 0;
	     int noAccessOperation = 0;
	     int[] actionResSetArray = new int[ACTION_RESULT_SET_ARRAY_LENGTH];
	     int [] currentKeyId= new int[1];
	     
	     result=jpepLite.getCurrentKeyIdForDataElement(jpepLiteHandle, deName, currentKeyId, actionResSetArray);
	     // The RES_ indices apply because this array has the five-slot layout.
	     logReturnCode = actionResSetArray[RES_LOG_RETURN_CODE_INDEX];
	     logSeverity = actionResSetArray[RES_LOG_SEVERITY_INDEX];
	     noAccessOperation = actionResSetArray[RES_NO_ACCESS_OPERATION_INDEX];
	     handleErrors(result, logReturnCode, logSeverity, noAccessOperation, false);

	     DataElementKeyID keyId= new DataElementKeyID();
	     keyId.keyID = currentKeyId[0];
	     keyId.alignmentID = actionResSetArray[RES_PROTECTION_ALIGNMENT_ID_INDEX];
	     keyId.tokenType = actionResSetArray[RES_TOKEN_TYPE_INDEX];
	     
	     return keyId;

	}
	/**
	 * Asks the backend which key ID a protected byte array was made with, for the given element. A
	 * null array or name throws INVALID_PARAMETER before any backend call, and an empty array is
	 * sent with length 0.
	 */
	public int extractKeyIdFromData(byte[] protectedData,String dataElementName)
			throws JpepLiteSystemException, JpepLitePolicyException {
		int result = 0;
        int logReturnCode = 0;
        int logSeverity = 0;
        int noAccessOperation = 0;
        int[] actionResSetArray = new int[ACTION_RESULT_SET_ARRAY_LENGTH];
        int inputDataLength=0;
        if ((null==protectedData)||(dataElementName==null))
        {
        	throw new JpepLiteSystemException(PepResultCode.INVALID_PARAMETER);
        }
        inputDataLength=protectedData.length;
        int [] keyIdRef=new int[1];
        result=jpepLite.extractKeyIdFromData(jpepLiteHandle, protectedData, inputDataLength,
                dataElementName, keyIdRef, actionResSetArray);
        logReturnCode = actionResSetArray[RES_LOG_RETURN_CODE_INDEX];
        logSeverity = actionResSetArray[RES_LOG_SEVERITY_INDEX];
        noAccessOperation = actionResSetArray[RES_NO_ACCESS_OPERATION_INDEX];
        handleErrors( result, logReturnCode, logSeverity, noAccessOperation,false);
        // Returned only after handleErrors has found no failure.
        return keyIdRef[0];

	}

    
	/**
	 * Loads a token element's twenty int properties and name buffers, then copies them into a
	 * TokenElement.
	 */
	public TokenElement getTokenProperties(String tokenElementName)
			throws JpepLiteSystemException, JpepLitePolicyException {
		TokenElement tokenEle = null;
		int result = 0;
		int logReturnCode = 0;
		int logSeverity = 0;
		int noAccessOperation = 0;
		int[] actionResSetArray = new int[ACTION_RESULT_SET_ARRAY_LENGTH];
		int[] tokenPropertySet = new int[TOKEN_PROPERTIES_SET_ARRAY_LENGTH];
		byte[] tokenElementNameBuff = new byte[256];
		byte[] codebookName = new byte[256];
		byte[] macProtect = new byte[1];
		byte[] macSecretCode = new byte[1];
		byte[] macLen = new byte[1];

		result = jpepLite.getTokenProperties(jpepLiteHandle, tokenElementName, tokenPropertySet, codebookName, tokenElementNameBuff, macProtect, macSecretCode, macLen, actionResSetArray);
		logReturnCode = actionResSetArray[RES_LOG_RETURN_CODE_INDEX];
		logSeverity = actionResSetArray[RES_LOG_SEVERITY_INDEX];
		noAccessOperation = actionResSetArray[RES_NO_ACCESS_OPERATION_INDEX];
		
		// Tested before handleErrors, so a missing token element is always reported as
		// DATA_ELEMENT_NOT_FOUND, whatever the result slots hold.
		if (result == PepResultCode.NOT_FOUND)
		{
			throw new JpepLitePolicyException(PepLogReturnCode.DATA_ELEMENT_NOT_FOUND);
		}
		handleErrors( result, logReturnCode, logSeverity, noAccessOperation, false);
		
		tokenEle = new TokenElement();
		// The name set here is the one asked for, not the contents of tokenElementNameBuff.
		tokenEle.setName(tokenElementName);
		tokenEle.setNumberOfCodebook(tokenPropertySet[NUM_CODE_BOOK_INDEX]);
		tokenEle.setLeft(tokenPropertySet[LEFT_INDEX]);
		tokenEle.setRight(tokenPropertySet[RIGHT_INDEX]);
		tokenEle.setCodebookDataOffset(tokenPropertySet[CODEBOOK_DATA_OFFSET_INDEX]);
		tokenEle.setCodebooksize(tokenPropertySet[CODEBOOK_SIZE_INDEX]);
		tokenEle.setTokenizer(tokenPropertySet[TOKENIZER_INDEX]);
		tokenEle.setIvCodebookOffset(tokenPropertySet[IV_CODEBOOK_OFFSET_INDEX]);
		tokenEle.setTokenElementType(tokenPropertySet[TOKEN_ELEMENT_TYPE_INDEX]);
		tokenEle.setTokenType(TOKEN_TYPE.getNameByCode(tokenPropertySet[TOKEN_TYPE_INDEX]));
		tokenEle.setBaseFrom(tokenPropertySet[BASE_FROM_INDEX]);
		tokenEle.setMinimumInputLength(tokenPropertySet[MIN_INPUT_LENGTH_INDEX]);
		tokenEle.setMaximuminputLength(tokenPropertySet[MAX_INPUT_LENGTH_INDEX]);
		tokenEle.setRounds(tokenPropertySet[ROUNDS_INDEX]);
		tokenEle.setTokenValueIdentification(tokenPropertySet[TOKEN_VALUE_IDENTIFICATION_INDEX]);
		tokenEle.setTokenValueIdentificationPosition(tokenPropertySet[TOKEN_VALUE_IDENTIFICATION_POS_INDEX]);
		tokenEle.setTokenizedTime(tokenPropertySet[TOKENIZED_TIME_INDEX]);
		tokenEle.setDistinguishableDate(tokenPropertySet[DISTINGUISHABLE_DATE_INDEX]);
		tokenEle.setDataInClear(tokenPropertySet[DATA_IN_CLEAR_INDEX]);
		tokenEle.setIntegerSize(tokenPropertySet[INTEGER_SIZE_INDEX]);
		tokenEle.setAllowShortToken(tokenPropertySet[ALLOW_SHORT_TOKEN_INDEX]);
		// Length preservation is true only when the first macProtect byte is exactly 1.
		tokenEle.setLengthPreserving(macProtect[0] == 1);

		
		return tokenEle;

	}

	
	 /**
	  * Loads an FPE element's twelve int properties and text buffers and copies them into an
	  * FpeElement; the byte buffers are stored as filled, including any unused zero bytes at their
	  * ends.
	  */
	 public FpeElement getFpeProperties(String fpeName) throws JpepLiteSystemException, JpepLitePolicyException  
	    {
		 	FpeElement fpeElement=null;
			int result = 0;
			int logReturnCode = 0;
			int logSeverity = 0;
			int noAccessOperation = 0;
			int[] actionResSetArray = new int[ACTION_RESULT_SET_ARRAY_LENGTH];
			int[] fpePropertySet = new int[FPE_PROPERTIES_SET_ARRAY_LENGTH];
			byte[] mode=new byte[4];
			byte[] plainTextAlphabet=new byte[64];
			byte[] plainEncoding=new byte[16];
			byte[] cipherTextAlphabet=new byte[64];
			byte[] cipherEncoding=new byte[16];
			byte[] splNumHandling=new byte[64];
			byte[] allowSeparator=new byte[1];
			byte[] allowRightPass=new byte[2];
			byte[] lengthPreserving=new byte[1];
			byte[] tweakType=new byte[10];
			byte[] keyIDSelector=new byte[10];
			
			result = jpepLite.getFpeProperties(jpepLiteHandle,fpeName,fpePropertySet,mode,plainTextAlphabet,plainEncoding,cipherTextAlphabet,cipherEncoding,splNumHandling,
					allowSeparator,allowRightPass,lengthPreserving,tweakType,keyIDSelector,actionResSetArray);
			
			logReturnCode = actionResSetArray[RES_LOG_RETURN_CODE_INDEX];
			logSeverity = actionResSetArray[RES_LOG_SEVERITY_INDEX];
			noAccessOperation = actionResSetArray[RES_NO_ACCESS_OPERATION_INDEX];
			// Same NOT_FOUND rule as getTokenProperties, tested before handleErrors.
			if (result == PepResultCode.NOT_FOUND)
			{
				throw new JpepLitePolicyException(PepLogReturnCode.DATA_ELEMENT_NOT_FOUND);
			}
			handleErrors( result, logReturnCode, logSeverity,noAccessOperation,false);
			
			fpeElement= new FpeElement();
			fpeElement.setFpeElementName(fpeName);
			fpeElement.setDeId(fpePropertySet[DE_ID_INDEX]);
			fpeElement.setAlgorithmId(fpePropertySet[ALGORITHM_INDEX]);
			fpeElement.setCharsFromLeft(fpePropertySet[CHARS_FROM_LEFT_INDEX]);
			fpeElement.setCharsFromRight(fpePropertySet[CHARS_FROM_RIGHT_INDEX]);
			fpeElement.setMaxInputLength(fpePropertySet[MAX_INPUTLENGTH_INDEX]);
			fpeElement.setMinInputLength(fpePropertySet[MIN_INPUTLENGTH_INDEX]);
			fpeElement.setFpeType(FPE_TYPE.getNameByCode(fpePropertySet[FPE_TYPE_INDEX]));
			fpeElement.setFpeValueIdentification(fpePropertySet[FPE_VALUE_IDENTIFICATION_INDEX]);
			fpeElement.setFpeValueIdentificationPos(fpePropertySet[FPE_VALUE_IDENTIFICATION_POS_INDEX]);
			fpeElement.setAllowShortInput(fpePropertySet[ALLOW_SHORT_INPUT_INDEX]);
			fpeElement.setRadix(fpePropertySet[RADIX_INDEX]);
			fpeElement.setMaxTweakLength(fpePropertySet[MAX_TWEAK_LENGTH_INDEX]);
			fpeElement.setMode(mode);
			fpeElement.setPlainTextAlphabet(plainTextAlphabet);
			fpeElement.setPlainEncoding(plainEncoding);
			fpeElement.setCipherTextAlphabet(cipherTextAlphabet);
			fpeElement.setCipherEncoding(cipherEncoding);
			fpeElement.setSplnumHandlingType(splNumHandling);
			// These boolean settings are true only when their first byte is exactly 1.
			fpeElement.setAllowseparator(allowSeparator[0] == 1);
			fpeElement.setLengthPreserve(lengthPreserving[0] == 1);
			fpeElement.setTweakMode(tweakType);
			fpeElement.setKeyMode(keyIDSelector);

			return fpeElement;
	    }

	/**
	 * Passes an application check to the backend and returns its raw result code without throwing.
	 * A null config goes as a null array of length 0, and any other config as its UTF-8 bytes.
	 */
	public int validateApplication(String appName, String userName, String product, String appConfig, int vendor) {
		
		byte[] appConfigBytes = null;
		int appConfigLength = 0;
		if (appConfig != null){
			appConfigBytes = Bytes.toBytes(appConfig, CHAR_SET.PEP_CHARSET_UTF8.getCharset());
			appConfigLength = appConfigBytes.length;
		}
		return jpepLite.validateApplication(jpepLiteHandle, appName, userName, product, appConfigBytes, appConfigLength, vendor);
	}
	/**
	 * Returns a data element's properties, checking the backend's property store first. On a miss
	 * it loads the DataElement, adds FPE or token properties by algorithm ID, stores the bundle
	 * with setDEProperty and returns it. A lookup exception is swallowed, and the stored entry for
	 * the name, if any, is returned instead; protect, unprotect, reprotect and their workers all
	 * read properties through here.
	 */
	public DataElementProperty getDataElementProp(String dataElement, String user)
	{
		DataElement dataElementProp = null;
		FpeElement fpeProp = null;
		TokenElement tokenElement = null;
		if(!jpepLite.containsKey(dataElement))
		{
			DataElementProperty deProp =  new DataElementProperty();
			try {
				dataElementProp = getDataElementProperties(user, dataElement);
				deProp.setDataElementProp(dataElementProp);
				// 116: FPE algorithm, 120: tokenization algorithm
				if(ALGORITHM_IDENTIFIER.QID_FPE.getCode() == dataElementProp.getAlgorithumID().getCode()){
					// FPE properties are looked up by the element's own name, and the current
					// encoding is then derived from the whole property bundle.
					fpeProp = getFpeProperties(dataElementProp.getName());
					deProp.setFpeElementProp(fpeProp);
					fpeProp.setCurrentEncoding(deProp);
				}
				else if(dataElementProp.getAlgorithumID().getCode()==ALGORITHM_IDENTIFIER.QID_TOKEN.getCode())
				{
					// Token properties are looked up by the token name reported with the element.
					tokenElement = getTokenProperties(dataElementProp.getTokenName());
					deProp.setTokenElementProp(tokenElement);
				}
				// Stored only after every lookup has succeeded, so a failed load never stores a
				// partial bundle.
				jpepLite.setDEProperty(dataElement,deProp);
				return deProp;
			} catch (JpepLiteSystemException | JpepLitePolicyException e) {
				// lookup failed; fall back to the cached property, if any
			}
		}
		// Reached on a store hit or after a failed load.
		return jpepLite.getDEProperty(dataElement);
	}
}
