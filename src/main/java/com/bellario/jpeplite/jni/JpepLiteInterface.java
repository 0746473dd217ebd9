package com.bellario.jpeplite.jni;

/**
 * Contract implemented by JpepLite. Each int-returning method gives back the native status
 * unchanged. For terminate, the JpepLite finalizer treats 1 as success.
 */
public interface JpepLiteInterface {
    int initialize(long[] hpReturn, int iAllocationType, int iPersonalizationFlags, String pDigestType,
            byte[] pPersonalization, int iPersonalizationSize);

    int open(long hPlib, int iOpenFlags);

    /**
     * Declared to throw Throwable, so every caller must catch or declare Throwable.
     */
    int terminate(long hPlib, ReturnInfo returnInfo) throws Throwable;

    int checkAccess(long hPlib, String pDataElement, String pUserName, byte[] pIV, int iIVSize,
            int iExposeFlags, String pRoleName, int iKeyIndex, int iAlgID, int iInputValueTypeFlags,
            int[] pOutBufReturnSize);

    /**
     * performPolicySingleAction, performPolicyBulkAction, reprotect and bulkReprotect accept
     * iReserved, but JpepLite does not pass it to the native call. Their WithProbe counterparts
     * have no iReserved and take iProbeLocation instead.
     */
    int performPolicySingleAction(long hPlib, String pDataElement, String pUserName, byte[] pIV, int iIVSize,
            byte[] pRoleName, int iRoleNameSize, byte[] pInToken, int iInTokenSize, byte[] pKeyId,
            int iKeyIdSize, byte[] pOutToken, int iOutTokenSize, int iKeyIndex, int iAlgID, int iAlgFlags,
            int iInputValueTypeFlags, int iReturnTypeFlag, int iSensitivityLevel, int iPrivilege, int iRole,
            int iReserved, byte[] pOutBuf, int iOutBufSize, int[] pOutBufReturnSize);

    int performPolicyBulkAction(long hPlib, String pDataElement, String pUserName, byte[] pIV, int iIVSize,
            byte[][] ppDataArray, byte[] pOutTokenArray, int iOutTokenArraySize, byte[] pBytesLengthArray,
            int iBytesCount, byte[][] ppKeyFingerprints, int[] pKeyIndexes, int iKeyIndex, int iAlgID,
            int iAlgFlags, int iInputValueTypeFlags, int pReturnTypeFlag, int iSensitivityLevel,
            int iPrivilege, int iRole, int iReserved, byte[][] ppOutDataArray, int[] pOutDataLengths,
            int[] iPerRecordReturnCodes, int[] iErrorCodes, int[] iErrorIndexes);

    int performPolicySingleActionWithProbe(long hPlib, String pDataElement, String pUserName, byte[] pIV,
            int iIVSize, byte[] pRoleName, int iRoleNameSize, byte[] pInToken, int iInTokenSize,
            byte[] pKeyId, int iKeyIdSize, byte[] pOutToken, int iOutTokenSize, int iKeyIndex, int iAlgID,
            int iAlgFlags, int iInputValueTypeFlags, int iReturnTypeFlag, int iSensitivityLevel,
            int iPrivilege, int iRole, int iProbeLocation, byte[] pOutBuf, int iOutBufSize,
            int[] pOutBufReturnSize);

    int performPolicyBulkActionWithProbe(long hPlib, String pDataElement, String pUserName, byte[] pIV,
            int iIVSize, byte[][] ppDataArray, byte[] pOutTokenArray, int iOutTokenArraySize,
            byte[] pBytesLengthArray, int iBytesCount, byte[][] ppKeyFingerprints, int[] pKeyIndexes,
            int iKeyIndex, int iAlgID, int iAlgFlags, int iInputValueTypeFlags, int pReturnTypeFlag,
            int iSensitivityLevel, int iPrivilege, int iRole, int iProbeLocation, byte[][] ppOutDataArray,
            int[] pOutDataLengths, int[] iPerRecordReturnCodes, int[] iErrorCodes, int[] iErrorIndexes);

    int reprotect(long hPlib, String pDataElement, String pNewDataElement, String pUserName, byte[] pIV,
            int iIVSize, byte[] pNewIV, int iNewIVSize, byte[] pRoleName, int iRoleNameSize,
            byte[] pInToken, int iInTokenSize, byte[] pOldKeyId, int iOldKeyIdSize, byte[] pNewKeyId,
            int iNewKeyIdSize, byte[] pOutToken, int iOutTokenSize, int oldKeyIndex, int oldKeyID,
            int newKeyIndex, int newKeyID, int iInputValueTypeFlags, int iReturnTypeFlag, int iReserved,
            byte[] pOutBuf, int iOutBufSize, int[] pOutBufReturnSize);

    int bulkReprotect(long hPlib, String pDataElement, String pNewDataElement, String pUserName,
            byte[] pIV, int iIVSize, byte[][] ppDataArray, byte[] pNewIV, int iNewIVSize,
            byte[] pRoleName, int iRoleNameSize, byte[] pOldKeyId, int iOldKeyIdSize, byte[] pNewKeyId,
            int iNewKeyIdSize, byte[][] ppKeyFingerprints, int[] pKeyIndexes, int oldKeyIndex,
            int oldKeyID, int newKeyIndex, int newKeyID, int iInputValueTypeFlags, int iReturnTypeFlag,
            int iReserved, byte[][] ppOutDataArray, int[] pOutDataLengths, int[] iPerRecordReturnCodes,
            int[] iErrorCodes, int[] iErrorIndexes);

    int reprotectWithProbe(long hPlib, String pDataElement, String pNewDataElement, String pUserName,
            byte[] pIV, int iIVSize, byte[] pNewIV, int iNewIVSize, byte[] pRoleName, int iRoleNameSize,
            byte[] pInToken, int iInTokenSize, byte[] pOldKeyId, int iOldKeyIdSize, byte[] pNewKeyId,
            int iNewKeyIdSize, byte[] pOutToken, int iOutTokenSize, int oldKeyIndex, int oldKeyID,
            int newKeyIndex, int newKeyID, int iInputValueTypeFlags, int iReturnTypeFlag,
            int iProbeLocation, byte[] pOutBuf, int iOutBufSize, int[] pOutBufReturnSize);

    int bulkReprotectWithProbe(long hPlib, String pDataElement, String pNewDataElement, String pUserName,
            byte[] pIV, int iIVSize, byte[][] ppDataArray, byte[] pNewIV, int iNewIVSize,
            byte[] pRoleName, int iRoleNameSize, byte[] pOldKeyId, int iOldKeyIdSize, byte[] pNewKeyId,
            int iNewKeyIdSize, byte[][] ppKeyFingerprints, int[] pKeyIndexes, int oldKeyIndex,
            int oldKeyID, int newKeyIndex, int newKeyID, int iInputValueTypeFlags, int iReturnTypeFlag,
            int iProbeLocation, byte[][] ppOutDataArray, int[] pOutDataLengths,
            int[] iPerRecordReturnCodes, int[] iErrorCodes, int[] iErrorIndexes);

    /**
     * Apart from initialize, getVersion and getDefaultDataElement are the only methods that take
     * no hPlib handle.
     */
    String getVersion();

    int getDefaultDataElement(String pApplicationName, byte[] pOutBuf, int[] pOutBufReturnSize);

    int getDataElementProperties(long hPlib, String pPolicyName, String pApplicationName, int[] iErrorCode,
            byte[] dataElement, byte[] externalIV, byte[] externalIVSize, byte[] tokenizationIV,
            byte[] tokenizationIVSize, byte[] tapIncorporationByteCountIndexes);

    int getCurrentKeyIdForDataElement(long hPlib, String pPolicyName, int[] iKeyIndex, int[] iKeyId);

    int extractKeyIdFromData(long hPlib, byte[] pOutTokenArray, int iOutTokenArraySize,
            String pPolicyName, int[] iKeyIndex, int[] iKeyId);

    int getTokenProperties(long hPlib, String pPolicyName, int[] iErrorCode, byte[] tokenizationIV,
            byte[] tokenizationIVSizes, byte[] tokenType, byte[] tokenElementSize,
            byte[] lengthRetentionFlag, int[] leftBytes);

    int getFpeProperties(long hPlib, String pPolicyName, int[] iErrorCode, byte[] externalIV,
            byte[] externalIVSizes, byte[] tokenizationIV, byte[] tokenizationIVSizes,
            byte[] tokenType, byte[] tokenElementSize, byte[] lengthRetentionFlag, byte[] vecSize,
            byte[] cipherValid, byte[] alphabet, byte[] plaintextEncoding, int[] leftBytes);

    int validateApplication(long hPlib, String pDataElement, String pUserName, String pRoleName,
            byte[] stringBuffer, int iBufferFlags, int iBufferLen);

    /**
     * In JpepLite the property store is static, so entries set through one instance are visible
     * through all instances. Setting a name again overwrites its earlier entry.
     */
    void setDEProperty(String dataElement, DataElementProperty property);

    DataElementProperty getDEProperty(String deName);

    /**
     * Checks the same store that getDEProperty reads. Null values cannot be stored there, so a
     * null from getDEProperty already means the name is absent.
     */
    boolean containsKey(String string);
}
