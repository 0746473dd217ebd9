/*
 * Declares the contract of a provider that runs policy actions over bulk data and answers lookups
 * about data elements, tokens and applications. Every method except getVersion returns an
 * ePEP_RESULT status, and further output travels through caller-allocated arguments such as
 * ReturnInfo with its preset text buffer, ActionResult, record objects, and int[] or String[]
 * holders that a callee can write into. The Float, Double, Short, Integer and Long families each
 * have three overloads: typed input with typed output, typed input with byte[][] output, and
 * byte[][] input with typed output.
 */
package com.bellario.jni;

import java.util.Date;

import com.bellario.jni.JPepproviderDefinition.ePEP_PRODUCTID;
import com.bellario.jni.JPepproviderDefinition.ePEP_RESULT;
import com.bellario.jni.JPepproviderDefinition.ePEP_VENDOR;

public interface PepProviderInterface {

	/**
	 * load and save share one signature, a long context and an int timeout, and return only a
	 * status.
	 */
	ePEP_RESULT load(long context, int timeout);

	ePEP_RESULT save(long context, int timeout);

	/**
	 * The Float overloads differ only in the array types of arrInputData and arrOutputData, so a
	 * bare null for either matches two overloads and fails to compile; cast it to the intended
	 * type. They take no preview or userInfo buffers, but nInputLength is still passed apart from
	 * the array length.
	 */
	ePEP_RESULT performPolicyBulkActionsFloat(Action action,
			float[] arrInputData, int nInputLength, float[] arrOutputData,
			int[] nOutputLength, byte[][] referenceIds,
			int[] errorCodes, ActionResult actionResult,
			ReturnInfo returnInfo);

	ePEP_RESULT performPolicyBulkActionsFloat(Action action,
			float[] arrInputData, int nInputLength, byte[][] arrOutputData,
			int[] nOutputLength, byte[][] referenceIds,
			int[] errorCodes, ActionResult actionResult,
			ReturnInfo returnInfo);

	ePEP_RESULT performPolicyBulkActionsFloat(Action action,
			byte[][] arrInputData, int nInputLength, float[] arrOutputData,
			int[] nOutputLength, byte[][] referenceIds,
			int[] errorCodes, ActionResult actionResult,
			ReturnInfo returnInfo);

	/**
	 * The Double overloads mirror the Float ones shape for shape, with double[] in place of
	 * float[], and the same null-cast rule applies.
	 */
	ePEP_RESULT performPolicyBulkActionsDouble(Action action,
			double[] arrInputData, int nInputLength, double[] arrOutputData,
			int[] nOutputLength, byte[][] referenceIds,
			int[] errorCodes, ActionResult actionResult,
			ReturnInfo returnInfo);

	ePEP_RESULT performPolicyBulkActionsDouble(Action action,
			double[] arrInputData, int nInputLength, byte[][] arrOutputData,
			int[] nOutputLength, byte[][] referenceIds,
			int[] errorCodes, ActionResult actionResult,
			ReturnInfo returnInfo);

	ePEP_RESULT performPolicyBulkActionsDouble(Action action, byte[][] arrInputData,
			int nInputLength, double[] arrOutputData, int[] nOutputLength,
			byte[][] referenceIds, int[] errorCodes, ActionResult actionResult,
			ReturnInfo returnInfo);

	/**
	 * The Short, Integer and Long groups put preview and userInfo byte buffers ahead of the
	 * typed arrays. Each length is a separate argument rather than taken from array.length, so
	 * keep every count in step with the array it describes.
	 */
	ePEP_RESULT performPolicyBulkActionsShort(Action action,
			byte[] preview, int previewLength, byte[] userInfo,
			int userInfoLength, short[] arrInputData, int nInputLength,
			short[] arrOutputData, int[] nOutputLength,
			byte[][] referenceIds, int[] errorCodes,
			ActionResult actionResult, ReturnInfo returnInfo);

	ePEP_RESULT performPolicyBulkActionsShort(Action action,
			byte[] preview, int previewLength, byte[] userInfo,
			int userInfoLength, short[] arrInputData, int nInputLength,
			byte[][] arrOutputData, int[] nOutputLength,
			byte[][] referenceIds, int[] errorCodes,
			ActionResult actionResult, ReturnInfo returnInfo);

	ePEP_RESULT performPolicyBulkActionsShort(Action action,
			byte[] preview, int previewLength, byte[] userInfo,
			int userInfoLength, byte[][] arrInputData, int nInputLength,
			short[] arrOutputData, int[] nOutputLength,
			byte[][] referenceIds, int[] errorCodes,
			ActionResult actionResult, ReturnInfo returnInfo);

	/**
	 * Integer and Long follow the Short layout exactly, with int[] or long[] on the typed side.
	 */
	ePEP_RESULT performPolicyBulkActionsInteger(Action action,
			byte[] preview, int previewLength, byte[] userInfo,
			int userInfoLength, int[] arrInputData, int nInputLength,
			int[] arrOutputData, int[] nOutputLength,
			byte[][] referenceIds, int[] errorCodes,
			ActionResult actionResult, ReturnInfo returnInfo);

	ePEP_RESULT performPolicyBulkActionsInteger(Action action,
			byte[] preview, int previewLength, byte[] userInfo,
			int userInfoLength, int[] arrInputData, int nInputLength,
			byte[][] arrOutputData, int[] nOutputLength,
			byte[][] referenceIds, int[] errorCodes,
			ActionResult actionResult, ReturnInfo returnInfo);

	ePEP_RESULT performPolicyBulkActionsInteger(Action action,
			byte[] preview, int previewLength, byte[] userInfo,
			int userInfoLength, byte[][] arrInputData, int nInputLength,
			int[] arrOutputData, int[] nOutputLength,
			byte[][] referenceIds, int[] errorCodes,
			ActionResult actionResult, ReturnInfo returnInfo);

	ePEP_RESULT performPolicyBulkActionsLong(Action action,
			byte[] preview, int previewLength, byte[] userInfo,
			int userInfoLength, long[] arrInputData, int nInputLength,
			long[] arrOutputData, int[] nOutputLength,
			byte[][] referenceIds, int[] errorCodes,
			ActionResult actionResult, ReturnInfo returnInfo);

	ePEP_RESULT performPolicyBulkActionsLong(Action action,
			byte[] preview, int previewLength, byte[] userInfo,
			int userInfoLength, long[] arrInputData, int nInputLength,
			byte[][] arrOutputData, int[] nOutputLength,
			byte[][] referenceIds, int[] errorCodes,
			ActionResult actionResult, ReturnInfo returnInfo);

	ePEP_RESULT performPolicyBulkActionsLong(Action action,
			byte[] preview, int previewLength, byte[] userInfo,
			int userInfoLength, byte[][] arrInputData, int nInputLength,
			long[] arrOutputData, int[] nOutputLength,
			byte[][] referenceIds, int[] errorCodes,
			ActionResult actionResult, ReturnInfo returnInfo);

	/**
	 * Date has a single overload and no preview or userInfo buffers, so a null array argument is
	 * not ambiguous here.
	 */
	ePEP_RESULT performPolicyBulkActionsDate(Action action, Date[] inBulk,
			int nInputBulkSize, Date[] outBulk, int[] nBulkOutputLength,
			byte[][] referenceIds, int[] errorCodes,
			ActionResult actionResult, ReturnInfo returnInfo);

	/**
	 * The first two String overloads differ in argument count, so they never compete in overload
	 * resolution. The other two swap byte[][] onto the output or input side, so a bare null there
	 * matches this overload as well and needs a cast.
	 */
	ePEP_RESULT performPolicyBulkActionsString(Action action,
			byte[] preview, int previewLength, byte[] userInfo,
			int userInfoLength, String[] arrInputData, int nInputLength,
			String[] arrOutData, int[] nOutputLength,
			byte[][] referenceIds, int[] errorCodes,
			ActionResult actionResult, ReturnInfo returnInfo);

	/**
	 * Unlike its sibling above, this overload also takes an IV and additional authentication data,
	 * each with its length, ahead of the error codes.
	 */
	ePEP_RESULT performPolicyBulkActionsString(Action action,
			byte[] preview, int previewLength, byte[] userInfo,
			int userInfoLength, String[] arrInputData, int nInputLength,
			String[] arrOutData, int[] nOutputLength, byte[][] referenceIds,
			byte[] iv, int ivLength, byte[] additionalAuthData, int additionalAuthDataLength,
			int[] errorCodes, ActionResult actionResult, ReturnInfo returnInfo);

	ePEP_RESULT performPolicyBulkActionsString(Action action,
			byte[] preview, int previewLength, byte[] userInfo,
			int userInfoLength, String[] arrInputData,
			int nInputLength, byte[][] arrOutData,
			int[] nOutputLength, byte[][] referenceIds, int[] errorCodes,
			ActionResult actionResult, ReturnInfo returnInfo);

	ePEP_RESULT performPolicyBulkActionsString(Action action,
			byte[] preview, int previewLength, byte[] userInfo,
			int userInfoLength, byte[][] arrInputData,
			int nInputLength, String[] arrOutData,
			int[] nOutputLength, byte[][] referenceIds, int[] errorCodes,
			ActionResult actionResult, ReturnInfo returnInfo);

	/**
	 * Byte has a single overload with byte[][] on both sides, so null arguments resolve without a
	 * cast.
	 */
	ePEP_RESULT performPolicyBulkActionsByte(Action action,
			byte[] preview, int previewLength, byte[] userInfo,
			int userInfoLength, byte[][] arrInputData, int nInputLength,
			byte[][] arrOutputData, int[] nOutputLength,
			byte[][] referenceIds, int[] errorCodes,
			ActionResult actionResult, ReturnInfo returnInfo);

	/**
	 * The name comes back through the String[] argument, because a callee can set an array element
	 * but cannot reassign the caller's String.
	 */
	ePEP_RESULT getDefaultDataelementName(String userName,
			String[] defaultdataelement, ReturnInfo returnInfo);

	/**
	 * getVersion alone returns its value directly and reports no status or ReturnInfo.
	 */
	String getVersion();

	/**
	 * A freshly constructed TokenelementShmRecord already has its nested format record and both
	 * 256-byte sets allocated, so it can be passed as outData without further setup.
	 */
	ePEP_RESULT getTokenProperties(String tokenElement,
			TokenelementShmRecord outData, ActionResult actionResult, ReturnInfo returnInfo);

	ePEP_RESULT getFpeProperties(String fpeElement,
			FpeElementShmRecord outData, ActionResult actionResult, ReturnInfo returnInfo);

	/**
	 * The key id is handed back through the nKeyId array, since the return value is taken by the
	 * status.
	 */
	ePEP_RESULT extractKeyIdFromData(String sDataElementName, byte[] inData,
			int[] nKeyId, ActionResult actionResult, ReturnInfo returnInfo);

	/**
	 * validateApplication reports detail through ReturnInfo only and takes no ActionResult.
	 */
	ePEP_RESULT validateApplication(String userName, String applicationName,
			ePEP_PRODUCTID productCode, String serviceToken,
			ePEP_VENDOR vendorCode, ReturnInfo returnInfo);

	/**
	 * Same int[] holder as extractKeyIdFromData, looked up by data element name alone without
	 * input data.
	 */
	ePEP_RESULT getCurrentKeyIdForDataElement(String sDataElementName, int[] nKeyId, ActionResult actionResult, ReturnInfo returnInfo);
	
	/**
	 * Unlike the other lookups here, the signature has no ReturnInfo or ActionResult.
	 */
	ePEP_RESULT getDataElementProperties(Action action, DataElementKey dataElementKey);

}
