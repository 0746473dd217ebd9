package com.bellario.jni;

import java.util.Date;

import com.bellario.jni.JPepproviderDefinition.ePEP_PRODUCTID;
import com.bellario.jni.JPepproviderDefinition.ePEP_RESULT;
import com.bellario.jni.JPepproviderDefinition.ePEP_VENDOR;

/**
 * Most operations report status as an ePEP_RESULT and take a ReturnInfo for message text.
 * Single-element int[] parameters such as nOutputLength or nKeyId give the callee a slot to write
 * a count or id back, because Java passes the array reference.
 */
public interface PepProviderInterface {

	ePEP_RESULT load(long resourceIdentifier, int keyAlias);

	ePEP_RESULT save(long resourceIdentifier, int keyAlias);

	/**
	 * The three Float overloads differ only in whether input and output are float[] or byte[][].
	 * Java picks an overload from the static argument types, so a bare null for either array makes
	 * the call ambiguous; cast the null to the intended array type.
	 */
	ePEP_RESULT performPolicyBulkActionsFloat(Action action,
			float[] arrInputData, int nInputLength, float[] arrOutputData,
			int[] nOutputLength, byte[][] arrBulkOutputData,
			int[] nBulkLength, ActionResult actionResult,
			ReturnInfo rIInfo);

	ePEP_RESULT performPolicyBulkActionsFloat(Action action,
			float[] arrInputData, int nInputLength, byte[][] arrOutputData,
			int[] nOutputLength, byte[][] arrBulkOutputData,
			int[] nBulkLength, ActionResult actionResult,
			ReturnInfo rIInfo);

	ePEP_RESULT performPolicyBulkActionsFloat(Action action,
			byte[][] arrInputData, int nInputLength, float[] arrOutputData,
			int[] nOutputLength, byte[][] arrBulkOutputData,
			int[] nBulkLength, ActionResult actionResult,
			ReturnInfo rIInfo);

	/**
	 * These are the same three input and output pairings as the Float group, with the same null
	 * ambiguity.
	 */
	ePEP_RESULT performPolicyBulkActionsDouble(Action action,
			double[] arrInputData, int nInputLength, double[] arrOutputData,
			int[] nOutputLength, byte[][] arrBulkOutputData,
			int[] nBulkLength, ActionResult actionResult,
			ReturnInfo rIInfo);

	ePEP_RESULT performPolicyBulkActionsDouble(Action action,
			double[] arrInputData, int nInputLength, byte[][] arrOutputData,
			int[] nOutputLength, byte[][] arrBulkOutputData,
			int[] nBulkLength, ActionResult actionResult,
			ReturnInfo rIInfo);

	ePEP_RESULT performPolicyBulkActionsDouble(Action action, byte[][] arrInputData,
			int nInputLength, double[] arrOutputData, int[] nOutputLength,
			byte[][] arrBulkOutputData, int[] nBulkLength, ActionResult actionResult,
			ReturnInfo rIInfo);

	/**
	 * The Short, Integer and Long groups put inputData and inputAux byte buffers ahead of the
	 * typed arrays. Each length is a separate argument rather than taken from array.length, so
	 * keep every count in step with the array it describes.
	 */
	ePEP_RESULT performPolicyBulkActionsShort(Action action,
			byte[] inputData, int inputDataLength, byte[] inputAux,
			int inputAuxLength, short[] arrInputData, int nInputLength,
			short[] arrOutputData, int[] nOutputLength,
			byte[][] arrBulkOutputData, int[] nBulkLength,
			ActionResult actionResult, ReturnInfo rIInfo);

	ePEP_RESULT performPolicyBulkActionsShort(Action action,
			byte[] inputData, int inputDataLength, byte[] inputAux,
			int inputAuxLength, short[] arrInputData, int nInputLength,
			byte[][] arrOutputData, int[] nOutputLength,
			byte[][] arrBulkOutputData, int[] nBulkLength,
			ActionResult actionResult, ReturnInfo rIInfo);

	/**
	 * The input count here is named arrInputLength but sits in the same position as nInputLength
	 * in the sibling overloads.
	 */
	ePEP_RESULT performPolicyBulkActionsShort(Action action,
			byte[] inputData, int inputDataLength, byte[] inputAux,
			int inputAuxLength, byte[][] arrInputData, int arrInputLength,
			short[] arrOutputData, int[] nOutputLength,
			byte[][] arrBulkOutputData, int[] nBulkLength,
			ActionResult actionResult, ReturnInfo rIInfo);

	ePEP_RESULT performPolicyBulkActionsInteger(Action action,
			byte[] inputData, int inputDataLength, byte[] inputAux,
			int inputAuxLength, int[] arrInputData, int nInputLength,
			int[] arrOutputData, int[] nOutputLength,
			byte[][] arrBulkOutputData, int[] nBulkLength,
			ActionResult actionResult, ReturnInfo rIInfo);

	ePEP_RESULT performPolicyBulkActionsInteger(Action action,
			byte[] inputData, int inputDataLength, byte[] inputAux,
			int inputAuxLength, int[] arrInputData, int nInputLength,
			byte[][] arrOutputData, int[] nOutputLength,
			byte[][] arrBulkOutputData, int[] nBulkLength,
			ActionResult actionResult, ReturnInfo rIInfo);

	ePEP_RESULT performPolicyBulkActionsInteger(Action action,
			byte[] inputData, int inputDataLength, byte[] inputAux,
			int inputAuxLength, byte[][] arrInputData, int arrInputLength,
			int[] arrOutputData, int[] nOutputLength,
			byte[][] arrBulkOutputData, int[] nBulkLength,
			ActionResult actionResult, ReturnInfo rIInfo);

	ePEP_RESULT performPolicyBulkActionsLong(Action action,
			byte[] inputData, int inputDataLength, byte[] inputAux,
			int inputAuxLength, long[] arrInputData, int nInputLength,
			long[] arrOutputData, int[] nOutputLength,
			byte[][] arrBulkOutputData, int[] nBulkLength,
			ActionResult actionResult, ReturnInfo rIInfo);

	ePEP_RESULT performPolicyBulkActionsLong(Action action,
			byte[] inputData, int inputDataLength, byte[] inputAux,
			int inputAuxLength, long[] arrInputData, int nInputLength,
			byte[][] arrOutputData, int[] nOutputLength,
			byte[][] arrBulkOutputData, int[] nBulkLength,
			ActionResult actionResult, ReturnInfo rIInfo);

	ePEP_RESULT performPolicyBulkActionsLong(Action action,
			byte[] inputData, int inputDataLength, byte[] inputAux,
			int inputAuxLength, byte[][] arrInputData, int arrInputLength,
			long[] arrOutputData, int[] nOutputLength,
			byte[][] arrBulkOutputData, int[] nBulkLength,
			ActionResult actionResult, ReturnInfo rIInfo);

	/**
	 * Date has a single overload and no inputData or inputAux buffers, so a null array argument is
	 * not ambiguous here.
	 */
	ePEP_RESULT performPolicyBulkActionsDate(Action action, Date[] inBulk,
			int nInputBulkSize, Date[] outBulk, int[] nBulkOutputLength,
			byte[][] arrBulkOutputData, int[] nBulkLength,
			ActionResult actionResult, ReturnInfo rIInfo);

	ePEP_RESULT performPolicyBulkActionsString(Action action,
			byte[] inputData, int inputDataLength, byte[] inputAux,
			int inputAuxLength, String[] arrInputData, int nInputLength,
			String[] arrOutData, int[] nOutputLength,
			byte[][] arrBulkOutputData, int[] nBulkSize,
			ActionResult actionResult, ReturnInfo rIInfo);

	/**
	 * Unlike its sibling above, this overload takes error and log buffers (nError, nLogData, their
	 * counts and nLogSize) and has no nBulkSize.
	 */
	ePEP_RESULT performPolicyBulkActionsString(Action action,
			byte[] inputData, int inputDataLength, byte[] inputAux,
			int inputAuxLength, String[] inputbuffer, int nInpSize,
			String[] outBuffer, int[] nOutSize, byte[][] arrBulkOutputData,
			byte[] nError, int nErrCount, byte[] nLogData, int nLogCount,
			int[] nLogSize, ActionResult actionResult, ReturnInfo rIInfo);

	/**
	 * This overload takes String input and returns byte[][] output. A null arrOutData clashes with
	 * the String[]-output overload, and a null input in the next overload clashes the same way.
	 */
	ePEP_RESULT performPolicyBulkActionsString(Action action,
			byte[] inputData, int inputDataLength, byte[] inputAux,
			int inputAuxLength, String[] arrInputBuffer,
			int nInputBufferLength, byte[][] arrOutData,
			int[] arrOutLength, byte[][] arrOutputData, int[] nBulkSize,
			ActionResult actionResult, ReturnInfo rIInfo);

	ePEP_RESULT performPolicyBulkActionsString(Action action,
			byte[] inputData, int inputDataLength, byte[] inputAux,
			int inputAuxLength, byte[][] arrInputData,
			int arrInputDataLength, String[] arrOutData,
			int[] nOutputLength, byte[][] arrOutputData, int[] nBulkSize,
			ActionResult actionResult, ReturnInfo rIInfo);

	/**
	 * Byte has only this overload, so input and output are both byte[][].
	 */
	ePEP_RESULT performPolicyBulkActionsByte(Action action,
			byte[] inputData, int inputDataLength, byte[] inputAux,
			int inputAuxLength, byte[][] arrInputData, int nInputLength,
			byte[][] arrOutputData, int[] nOutputLength,
			byte[][] arArrBulkOutputData, int[] nBulkLength,
			ActionResult actionResult, ReturnInfo rIInfo);

	ePEP_RESULT getDefaultDataelementName(String sSecurityProfilePath,
			String[] defaultdataelement, ReturnInfo rIInfo);

	String getVersion();

	ePEP_RESULT getTokenProperties(String tokenElement,
			TokenelementShmRecord outData, ActionResult actionResult, ReturnInfo rIInfo);

	ePEP_RESULT getFpeProperties(String fpeElement,
			FpeElementShmRecord outData, ActionResult actionResult, ReturnInfo rIInfo);

	ePEP_RESULT extractKeyIdFromData(String sDataElementName, byte[] inData,
			int[] nKeyId, ActionResult actionResult, ReturnInfo rIInfo);

	ePEP_RESULT validateApplication(String userName, String applicationName,
			ePEP_PRODUCTID productCode, String serviceToken,
			ePEP_VENDOR vendorCode, ReturnInfo rIInfo);

	ePEP_RESULT getCurrentKeyIdForDataElement(String sDataElementName, int[] nKeyId, ActionResult actionResult, ReturnInfo rIInfo);
	
	ePEP_RESULT getDataElementProperties(Action action, DataElementKey primaryKey);

}
