/*
 * Declares the contract that JpepLite implements: the handle lifecycle calls initialize, open and
 * terminate, access checks, policy actions and reprotection in single and bulk forms with and
 * without probe, property and key-id lookups, application validation, and a cache of
 * DataElementProperty values by name. Every method except getVersion and the three cache methods
 * returns an int status and reports its other results through arrays supplied by the caller, which
 * the implementation fills through the native library.
 */
package com.bellario.jpeplite.jni;

/**
 * Parameter names follow a prefix scheme of p for references, pp for arrays of arrays, i for ints
 * and h for the handle; explicit size arguments travel beside their arrays instead of being taken
 * from array lengths.
 */
public interface JpepLiteInterface {
    int initialize(long[] hpReturn, int iCommunicationId, int iVendor, String pProduct, byte[] pConfig,
            int iConfigSize);

    int open(long hPlib, int iCommunicationId);

    /**
     * The only method declaring throws Throwable, so every caller must catch or declare Throwable
     * even though JpepLite's body throws nothing checked.
     */
    int terminate(long hPlib, ReturnInfo returnInfo) throws Throwable;

    /**
     * The only call taking iAccessType and pFilePath; its outcome beyond the status goes into
     * pActionResult.
     */
    int checkAccess(long hPlib, String pUserName, String pDataElement, byte[] pUserIP, int iUserIPSize,
            int iAccessType, String pFilePath, int iSessionId, int iRequestId, int iForceAudit,
            int[] pActionResult);

    /**
     * performPolicySingleAction, performPolicyBulkAction, reprotect and bulkReprotect accept
     * iCallerSignature, but JpepLite does not pass it to the native call. Their WithProbe
     * counterparts pass it on.
     */
    int performPolicySingleAction(long hPlib, String pUserName, String pDataElement, byte[] pUserIP,
            int iUserIPSize, byte[] pData, int iDataSize, byte[] pExternalIV, int iExternalIVSize,
            byte[] pExternalTweak, int iExternalTweakSize, byte[] pReferenceId, int iReferenceIdSize,
            int iPepAction, int iRequestedAccess, int iCallType, int iSessionId, int iRequestId,
            int iDataType, int iPepFunction, int iCharset, int iCallerSignature, byte[] pOutBuf,
            int iOutBufSize, int[] pActionResult);

    int performPolicyBulkAction(long hPlib, String pUserName, String pDataElement, byte[] pUserIP,
            int iUserIPSize, byte[][] ppDataArray, byte[] pExternalIV, int iExternalIVSize,
            byte[] pExternalTweak, int iExternalTweakSize, byte[][] ppReferenceIds, int[] pReferenceIdSizes,
            int iPepAction, int iRequestedAccess, int iCallType, int iSessionId, int iRequestId,
            int iDataType, int iPepFunction, int iCharset, int iCallerSignature, byte[][] ppOutDataArray,
            int[] pOutDataLengths, int[] pLogReturnCodes, int[] pOutputIsNull, int[] pActionResult);

    int performPolicySingleActionWithProbe(long hPlib, String pUserName, String pDataElement, byte[] pUserIP,
            int iUserIPSize, byte[] pData, int iDataSize, byte[] pExternalIV, int iExternalIVSize,
            byte[] pExternalTweak, int iExternalTweakSize, byte[] pReferenceId, int iReferenceIdSize,
            int iPepAction, int iRequestedAccess, int iCallType, int iSessionId, int iRequestId,
            int iDataType, int iPepFunction, int iCharset, int iCallerSignature, byte[] pOutBuf,
            int iOutBufSize, int[] pActionResult);

    int performPolicyBulkActionWithProbe(long hPlib, String pUserName, String pDataElement, byte[] pUserIP,
            int iUserIPSize, byte[][] ppDataArray, byte[] pExternalIV, int iExternalIVSize,
            byte[] pExternalTweak, int iExternalTweakSize, byte[][] ppReferenceIds, int[] pReferenceIdSizes,
            int iPepAction, int iRequestedAccess, int iCallType, int iSessionId, int iRequestId,
            int iDataType, int iPepFunction, int iCharset, int iCallerSignature, byte[][] ppOutDataArray,
            int[] pOutDataLengths, int[] pLogReturnCodes, int[] pOutputIsNull, int[] pActionResult);

    /**
     * Each old/new pair lists the new value first: data element, external IV and external tweak.
     */
    int reprotect(long hPlib, String pUserName, String pNewDataElement, String pOldDataElement,
            byte[] pUserIP, int iUserIPSize, byte[] pData, int iDataSize, byte[] pNewExternalIV,
            int iNewExternalIVSize, byte[] pOldExternalIV, int iOldExternalIVSize, byte[] pNewExternalTweak,
            int iNewExternalTweakSize, byte[] pOldExternalTweak, int iOldExternalTweakSize,
            byte[] pReferenceId, int iReferenceIdSize, int iCallType, int iSessionId, int iRequestId,
            int iDataType, int iPepFunction, int iCharset, int iCallerSignature, byte[] pOutBuf,
            int iOutBufSize, int[] pActionResult);

    int bulkReprotect(long hPlib, String pUserName, String pNewDataElement, String pOldDataElement,
            byte[] pUserIP, int iUserIPSize, byte[][] ppDataArray, byte[] pNewExternalIV,
            int iNewExternalIVSize, byte[] pOldExternalIV, int iOldExternalIVSize, byte[] pNewExternalTweak,
            int iNewExternalTweakSize, byte[] pOldExternalTweak, int iOldExternalTweakSize,
            byte[][] ppReferenceIds, int[] pReferenceIdSizes, int iCallType, int iSessionId, int iRequestId,
            int iDataType, int iPepFunction, int iCharset, int iCallerSignature, byte[][] ppOutDataArray,
            int[] pOutDataLengths, int[] pLogReturnCodes, int[] pOutputIsNull, int[] pActionResult);

    int reprotectWithProbe(long hPlib, String pUserName, String pNewDataElement, String pOldDataElement,
            byte[] pUserIP, int iUserIPSize, byte[] pData, int iDataSize, byte[] pNewExternalIV,
            int iNewExternalIVSize, byte[] pOldExternalIV, int iOldExternalIVSize, byte[] pNewExternalTweak,
            int iNewExternalTweakSize, byte[] pOldExternalTweak, int iOldExternalTweakSize,
            byte[] pReferenceId, int iReferenceIdSize, int iCallType, int iSessionId, int iRequestId,
            int iDataType, int iPepFunction, int iCharset, int iCallerSignature, byte[] pOutBuf,
            int iOutBufSize, int[] pActionResult);

    int bulkReprotectWithProbe(long hPlib, String pUserName, String pNewDataElement, String pOldDataElement,
            byte[] pUserIP, int iUserIPSize, byte[][] ppDataArray, byte[] pNewExternalIV,
            int iNewExternalIVSize, byte[] pOldExternalIV, int iOldExternalIVSize, byte[] pNewExternalTweak,
            int iNewExternalTweakSize, byte[] pOldExternalTweak, int iOldExternalTweakSize,
            byte[][] ppReferenceIds, int[] pReferenceIdSizes, int iCallType, int iSessionId, int iRequestId,
            int iDataType, int iPepFunction, int iCharset, int iCallerSignature, byte[][] ppOutDataArray,
            int[] pOutDataLengths, int[] pLogReturnCodes, int[] pOutputIsNull, int[] pActionResult);

    /**
     * Returns a String rather than a status code and takes no handle.
     */
    String getVersion();

    /**
     * One of the methods without an hPlib handle; its results land in pOutBuf and
     * pOutBufReturnSize.
     */
    int getDefaultDataElement(String pApplicationName, byte[] pOutBuf, int[] pOutBufReturnSize);

    /**
     * Unlike getTokenProperties and getFpeProperties, this takes a user name and has no
     * pActionResult parameter.
     */
    int getDataElementProperties(long hPlib, String pUserName, String pDataElement, int[] pPropertySet,
            byte[] pName, byte[] pTokenName, byte[] pKeyValue, byte[] pPadding, byte[] pIV, byte[] pChecksum);

    int getCurrentKeyIdForDataElement(long hPlib, String pDataElement, int[] pKeyId, int[] pActionResult);

    int extractKeyIdFromData(long hPlib, byte[] pData, int iDataSize, String pDataElement, int[] pKeyId,
            int[] pActionResult);

    int getTokenProperties(long hPlib, String pTokenElement, int[] pPropertySet, byte[] pCodebookName,
            byte[] pTokenElementName, byte[] pMacProtect, byte[] pMacSecretCode, byte[] pMacLength,
            int[] pActionResult);

    int getFpeProperties(long hPlib, String pFpeName, int[] pPropertySet, byte[] pMode,
            byte[] pPlainTextAlphabet, byte[] pPlainEncoding, byte[] pCipherTextAlphabet,
            byte[] pCipherEncoding, byte[] pSplNumHandling, byte[] pAllowSeparator, byte[] pAllowRightPass,
            byte[] pLengthPreserving, byte[] pTweakType, byte[] pKeyIdSelector, int[] pActionResult);

    /**
     * Repeats initialize's pProduct, pConfig, iConfigSize and iVendor, but with iVendor last
     * instead of second.
     */
    int validateApplication(long hPlib, String pApplicationName, String pUserName, String pProduct,
            byte[] pConfig, int iConfigSize, int iVendor);

    /**
     * In JpepLite the cache is static, so an entry set through one instance is visible through all
     * of them.
     */
    void setDEProperty(String dataElement, DataElementProperty property);

    DataElementProperty getDEProperty(String deName);

    boolean containsKey(String deName);
}
