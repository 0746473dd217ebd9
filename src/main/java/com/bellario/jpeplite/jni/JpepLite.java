package com.bellario.jpeplite.jni;

import com.bellario.jpeplite.exceptions.JpepLiteSystemException;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Java bridge to the native jpeplite library. Each public method forwards to a private native
 * method of the same name with an upper-case first letter. The native library binds to this
 * package, class, method names and parameter types, so renaming or moving any of them breaks the
 * link.
 */
public class JpepLite implements JpepLiteInterface {
    /**
     * Set again on every load attempt. It is null when no system property or properties file
     * supplies the key jpeplite.
     */
    private static String jpepLitePath;

    /**
     * Static, so every JpepLite instance shares one cache of data element properties.
     * ConcurrentHashMap lets threads read and write without extra locking, and it rejects null
     * keys and null values with NullPointerException.
     */
    private static ConcurrentHashMap<String, DataElementProperty> dataElementMap = new ConcurrentHashMap<String, DataElementProperty>();

    /**
     * Package-private, so instances are created only from this package. Each construction runs
     * loadLibrary. The JVM ignores a second load of a library already loaded by the same class
     * loader, so the native code is loaded only once however many instances are made.
     */
    JpepLite() throws JpepLiteSystemException {
        loadLibrary();
    }

    /*
     * Load library
     */
    private static void loadLibrary() throws JpepLiteSystemException {
        // First the explicit path from configuration is tried, then a library named jpeplite on
        // java.library.path. Any Exception or link error from the first step, including a path
        // lookup failure, a null path or a file that fails to load, falls through to the second
        // step.
        try {
            getConnectProperties();
            System.load(jpepLitePath);
        } catch (Exception | UnsatisfiedLinkError e) {
            // Both failure kinds are wrapped in JpepLiteSystemException, so callers handle a
            // single checked type. An UnsatisfiedLinkError is an Error, not an Exception, so it
            // reaches the Throwable branch and reports "Init library failed".
            try {
                System.loadLibrary("jpeplite");
            } catch (Exception e1) {
                throw new JpepLiteSystemException("Load library failed, " + e1.getMessage());
            } catch (Throwable e2) {
                throw new JpepLiteSystemException("Init library failed, " + e2.getMessage());
            }
        }
    }

    /**
     * Load System properties
     * 
     * @throws JpepLiteSystemException
     */
    private static void getConnectProperties() throws JpepLiteSystemException {
        // The first source that supplies a value wins. The order is: the system property jpeplite,
        // then the key jpeplite in jpeplite.properties on the classpath, then the same key in the
        // file whose path is in the system property jpeplite.properties.
        try {
            jpepLitePath = System.getProperty("jpeplite");
        } catch (Exception e) {
            // can't read path from system properties
        }

        if (null == jpepLitePath) {
            // Can't find property in system properties
            Properties properties = new Properties();
            // First try to find on the classpath
            try (InputStream stream = JpepLite.class.getClassLoader().getResourceAsStream("jpeplite.properties")) {
                // If the resource is absent, getResourceAsStream returns null and Properties.load
                // throws NullPointerException. That exception is swallowed here, so properties
                // stays empty.
                properties.load(stream);
            } catch (Exception e) {
                // can't find property file on the classpath
            }

            // Second try the file named by a system property
            if (properties.isEmpty()) {
                // The external file is read only when the classpath resource gave no entries at
                // all. A classpath file that holds other keys but not jpeplite is non-empty, so it
                // skips this step and the path ends up null. If the system property
                // jpeplite.properties is unset, new File(null) throws NullPointerException, which
                // is swallowed.
                try {
                    String propertiesPath = System.getProperty("jpeplite.properties");
                    try (FileInputStream stream = new FileInputStream(new File(propertiesPath))) {
                        properties.load(stream);
                    }
                } catch (Exception e) {
                    // can't read property file named by system property
                }
            }

            try {
                // getProperty returns null for a missing key. jpepLitePath then stays null, and
                // loadLibrary takes the java.library.path fallback.
                jpepLitePath = properties.getProperty("jpeplite");
            } catch (Exception e) {
                throw new JpepLiteSystemException("Load property failed");
            }
        }
    }

    /**
     * Array arguments are passed by reference, so values the native side writes into hpReturn and
     * into the output arrays of the methods below are visible to the caller.
     */
    private native int Initialize(long[] hpReturn, int iAllocationType, int iPersonalizationFlags,
            String pDigestType, byte[] pPersonalization, int iPersonalizationSize);

    /*
     * Initialize Jpeplite library
     * 
     * @see com.bellario.jpeplite.jni.JpepLiteInterface#initialize(long[], int,
     * int, java.lang.String, byte[], int)
     */
    @Override
    public int initialize(long[] hpReturn, int iAllocationType, int iPersonalizationFlags,
            String pDigestType, byte[] pPersonalization, int iPersonalizationSize) {
        return Initialize(hpReturn, iAllocationType, iPersonalizationFlags, pDigestType, pPersonalization,
                iPersonalizationSize);
    }

    private native int Open(long hPlib, int iOpenFlags);

    @Override
    public int open(long hPlib, int iOpenFlags) {
        return Open(hPlib, iOpenFlags);
    }

    @Override
    public int terminate(long hPlib, ReturnInfo returnInfo) throws Throwable {
        // The native side receives the 257-byte text buffer of returnInfo, and
        // getReturnInfoMessage later reads that same buffer. A null returnInfo fails with
        // NullPointerException before the native call is made.
        return Terminate(hPlib, returnInfo.text);
    }

    private native int Terminate(long hPlib, byte[] returnInfoText);

    private native int CheckAccess(long hPlib, String pDataElement, String pUserName, byte[] pIV,
            int iIVSize, int iExposeFlags, String pRoleName, int iKeyIndex, int iAlgID,
            int iInputValueTypeFlags, int[] pOutBufReturnSize);

    @Override
    public int checkAccess(long hPlib, String pDataElement, String pUserName, byte[] pIV,
            int iIVSize, int iExposeFlags, String pRoleName, int iKeyIndex, int iAlgID,
            int iInputValueTypeFlags, int[] pOutBufReturnSize) {
        return CheckAccess(hPlib, pDataElement, pUserName, pIV, iIVSize, iExposeFlags, pRoleName, iKeyIndex,
                iAlgID, iInputValueTypeFlags, pOutBufReturnSize);
    }

    /**
     * Many adjacent int parameters share one type, so a transposed argument still compiles. Keep
     * the argument order identical to this declaration in the wrapper below and in the native
     * code.
     */
    private native int PerformPolicySingleAction(long hPlib, String pDataElement, String pUserName,
            byte[] pIV, int iIVSize, byte[] pRoleName, int iRoleNameSize, byte[] pInToken,
            int iInTokenSize, byte[] pKeyId, int iKeyIdSize, byte[] pOutToken, int iOutTokenSize,
            int iKeyIndex, int iAlgID, int iAlgFlags, int iInputValueTypeFlags,
            int iReturnTypeFlag, int iSensitivityLevel, int iPrivilege, int iRole,
            byte[] pOutBuf, int iOutBufSize, int[] pOutBufReturnSize);

    @Override
    public int performPolicySingleAction(long hPlib, String pDataElement, String pUserName,
            byte[] pIV, int iIVSize, byte[] pRoleName, int iRoleNameSize, byte[] pInToken,
            int iInTokenSize, byte[] pKeyId, int iKeyIdSize, byte[] pOutToken, int iOutTokenSize,
            int iKeyIndex, int iAlgID, int iAlgFlags, int iInputValueTypeFlags,
            int iReturnTypeFlag, int iSensitivityLevel, int iPrivilege, int iRole, int iReserved,
            byte[] pOutBuf, int iOutBufSize, int[] pOutBufReturnSize) {
        // iReserved is not passed to the native call
        return PerformPolicySingleAction(hPlib, pDataElement, pUserName, pIV, iIVSize, pRoleName, iRoleNameSize,
                pInToken, iInTokenSize, pKeyId, iKeyIdSize, pOutToken, iOutTokenSize, iKeyIndex, iAlgID, iAlgFlags,
                iInputValueTypeFlags, iReturnTypeFlag, iSensitivityLevel, iPrivilege, iRole, pOutBuf, iOutBufSize,
                pOutBufReturnSize);
    }

    private native int PerformPolicyBulkAction(long hPlib, String pDataElement, String pUserName,
            byte[] pIV, int iIVSize, byte[][] ppDataArray, byte[] pOutTokenArray,
            int iOutTokenArraySize, byte[] pBytesLengthArray, int iBytesCount,
            byte[][] ppKeyFingerprints, int[] pKeyIndexes, int iKeyIndex, int iAlgID,
            int iAlgFlags, int iInputValueTypeFlags, int pReturnTypeFlag, int iSensitivityLevel,
            int iPrivilege, int iRole, byte[][] ppOutDataArray, int[] pOutDataLengths,
            int[] iPerRecordReturnCodes, int[] iErrorCodes, int[] iErrorIndexes);

    @Override
    public int performPolicyBulkAction(long hPlib, String pDataElement, String pUserName,
            byte[] pIV, int iIVSize, byte[][] ppDataArray, byte[] pOutTokenArray,
            int iOutTokenArraySize, byte[] pBytesLengthArray, int iBytesCount,
            byte[][] ppKeyFingerprints, int[] pKeyIndexes, int iKeyIndex, int iAlgID,
            int iAlgFlags, int iInputValueTypeFlags, int pReturnTypeFlag, int iSensitivityLevel,
            int iPrivilege, int iRole, int iReserved, byte[][] ppOutDataArray, int[] pOutDataLengths,
            int[] iPerRecordReturnCodes, int[] iErrorCodes, int[] iErrorIndexes) {
        // iReserved is not passed to the native call
        return PerformPolicyBulkAction(hPlib, pDataElement, pUserName, pIV, iIVSize, ppDataArray, pOutTokenArray,
                iOutTokenArraySize, pBytesLengthArray, iBytesCount, ppKeyFingerprints, pKeyIndexes, iKeyIndex,
                iAlgID, iAlgFlags, iInputValueTypeFlags, pReturnTypeFlag, iSensitivityLevel, iPrivilege, iRole,
                ppOutDataArray, pOutDataLengths, iPerRecordReturnCodes, iErrorCodes, iErrorIndexes);
    }

    /**
     * The WithProbe variants match their plain counterparts except for the extra iProbeLocation
     * before pOutBuf. They take no iReserved parameter.
     */
    private native int PerformPolicySingleActionWithProbe(long hPlib, String pDataElement,
            String pUserName, byte[] pIV, int iIVSize, byte[] pRoleName, int iRoleNameSize,
            byte[] pInToken, int iInTokenSize, byte[] pKeyId, int iKeyIdSize, byte[] pOutToken,
            int iOutTokenSize, int iKeyIndex, int iAlgID, int iAlgFlags, int iInputValueTypeFlags,
            int iReturnTypeFlag, int iSensitivityLevel, int iPrivilege, int iRole,
            int iProbeLocation, byte[] pOutBuf, int iOutBufSize, int[] pOutBufReturnSize);

    @Override
    public int performPolicySingleActionWithProbe(long hPlib, String pDataElement,
            String pUserName, byte[] pIV, int iIVSize, byte[] pRoleName, int iRoleNameSize,
            byte[] pInToken, int iInTokenSize, byte[] pKeyId, int iKeyIdSize, byte[] pOutToken,
            int iOutTokenSize, int iKeyIndex, int iAlgID, int iAlgFlags, int iInputValueTypeFlags,
            int iReturnTypeFlag, int iSensitivityLevel, int iPrivilege, int iRole,
            int iProbeLocation, byte[] pOutBuf, int iOutBufSize, int[] pOutBufReturnSize) {
        return PerformPolicySingleActionWithProbe(hPlib, pDataElement, pUserName, pIV, iIVSize, pRoleName,
                iRoleNameSize, pInToken, iInTokenSize, pKeyId, iKeyIdSize, pOutToken, iOutTokenSize, iKeyIndex,
                iAlgID, iAlgFlags, iInputValueTypeFlags, iReturnTypeFlag, iSensitivityLevel, iPrivilege, iRole,
                iProbeLocation, pOutBuf, iOutBufSize, pOutBufReturnSize);
    }

    private native int PerformPolicyBulkActionWithProbe(long hPlib, String pDataElement,
            String pUserName, byte[] pIV, int iIVSize, byte[][] ppDataArray,
            byte[] pOutTokenArray, int iOutTokenArraySize, byte[] pBytesLengthArray,
            int iBytesCount, byte[][] ppKeyFingerprints, int[] pKeyIndexes, int iKeyIndex,
            int iAlgID, int iAlgFlags, int iInputValueTypeFlags, int pReturnTypeFlag,
            int iSensitivityLevel, int iPrivilege, int iRole, int iProbeLocation,
            byte[][] ppOutDataArray, int[] pOutDataLengths, int[] iPerRecordReturnCodes,
            int[] iErrorCodes, int[] iErrorIndexes);

    @Override
    public int performPolicyBulkActionWithProbe(long hPlib, String pDataElement,
            String pUserName, byte[] pIV, int iIVSize, byte[][] ppDataArray,
            byte[] pOutTokenArray, int iOutTokenArraySize, byte[] pBytesLengthArray,
            int iBytesCount, byte[][] ppKeyFingerprints, int[] pKeyIndexes, int iKeyIndex,
            int iAlgID, int iAlgFlags, int iInputValueTypeFlags, int pReturnTypeFlag,
            int iSensitivityLevel, int iPrivilege, int iRole, int iProbeLocation,
            byte[][] ppOutDataArray, int[] pOutDataLengths, int[] iPerRecordReturnCodes,
            int[] iErrorCodes, int[] iErrorIndexes) {
        return PerformPolicyBulkActionWithProbe(hPlib, pDataElement, pUserName, pIV, iIVSize, ppDataArray,
                pOutTokenArray, iOutTokenArraySize, pBytesLengthArray, iBytesCount, ppKeyFingerprints, pKeyIndexes,
                iKeyIndex, iAlgID, iAlgFlags, iInputValueTypeFlags, pReturnTypeFlag, iSensitivityLevel, iPrivilege,
                iRole, iProbeLocation, ppOutDataArray, pOutDataLengths, iPerRecordReturnCodes, iErrorCodes,
                iErrorIndexes);
    }

    private native int Reprotect(long hPlib, String pDataElement, String pNewDataElement, String pUserName,
            byte[] pIV, int iIVSize, byte[] pNewIV, int iNewIVSize, byte[] pRoleName,
            int iRoleNameSize, byte[] pInToken, int iInTokenSize, byte[] pOldKeyId,
            int iOldKeyIdSize, byte[] pNewKeyId, int iNewKeyIdSize, byte[] pOutToken,
            int iOutTokenSize, int oldKeyIndex, int oldKeyID, int newKeyIndex, int newKeyID,
            int iInputValueTypeFlags, int iReturnTypeFlag, byte[] pOutBuf, int iOutBufSize,
            int[] pOutBufReturnSize);

    @Override
    public int reprotect(long hPlib, String pDataElement, String pNewDataElement, String pUserName,
            byte[] pIV, int iIVSize, byte[] pNewIV, int iNewIVSize, byte[] pRoleName,
            int iRoleNameSize, byte[] pInToken, int iInTokenSize, byte[] pOldKeyId,
            int iOldKeyIdSize, byte[] pNewKeyId, int iNewKeyIdSize, byte[] pOutToken,
            int iOutTokenSize, int oldKeyIndex, int oldKeyID, int newKeyIndex, int newKeyID,
            int iInputValueTypeFlags, int iReturnTypeFlag, int iReserved, byte[] pOutBuf,
            int iOutBufSize, int[] pOutBufReturnSize) {
        // iReserved is not passed to the native call
        return Reprotect(hPlib, pDataElement, pNewDataElement, pUserName, pIV, iIVSize, pNewIV, iNewIVSize,
                pRoleName, iRoleNameSize, pInToken, iInTokenSize, pOldKeyId, iOldKeyIdSize, pNewKeyId,
                iNewKeyIdSize, pOutToken, iOutTokenSize, oldKeyIndex, oldKeyID, newKeyIndex, newKeyID,
                iInputValueTypeFlags, iReturnTypeFlag, pOutBuf, iOutBufSize, pOutBufReturnSize);
    }

    private native int BulkReprotect(long hPlib, String pDataElement, String pNewDataElement,
            String pUserName, byte[] pIV, int iIVSize, byte[][] ppDataArray, byte[] pNewIV,
            int iNewIVSize, byte[] pRoleName, int iRoleNameSize, byte[] pOldKeyId,
            int iOldKeyIdSize, byte[] pNewKeyId, int iNewKeyIdSize, byte[][] ppKeyFingerprints,
            int[] pKeyIndexes, int oldKeyIndex, int oldKeyID, int newKeyIndex, int newKeyID,
            int iInputValueTypeFlags, int iReturnTypeFlag, byte[][] ppOutDataArray,
            int[] pOutDataLengths, int[] iPerRecordReturnCodes, int[] iErrorCodes,
            int[] iErrorIndexes);

    @Override
    public int bulkReprotect(long hPlib, String pDataElement, String pNewDataElement,
            String pUserName, byte[] pIV, int iIVSize, byte[][] ppDataArray, byte[] pNewIV,
            int iNewIVSize, byte[] pRoleName, int iRoleNameSize, byte[] pOldKeyId,
            int iOldKeyIdSize, byte[] pNewKeyId, int iNewKeyIdSize, byte[][] ppKeyFingerprints,
            int[] pKeyIndexes, int oldKeyIndex, int oldKeyID, int newKeyIndex, int newKeyID,
            int iInputValueTypeFlags, int iReturnTypeFlag, int iReserved, byte[][] ppOutDataArray,
            int[] pOutDataLengths, int[] iPerRecordReturnCodes, int[] iErrorCodes,
            int[] iErrorIndexes) {
        // iReserved is not passed to the native call
        return BulkReprotect(hPlib, pDataElement, pNewDataElement, pUserName, pIV, iIVSize, ppDataArray, pNewIV,
                iNewIVSize, pRoleName, iRoleNameSize, pOldKeyId, iOldKeyIdSize, pNewKeyId, iNewKeyIdSize,
                ppKeyFingerprints, pKeyIndexes, oldKeyIndex, oldKeyID, newKeyIndex, newKeyID, iInputValueTypeFlags,
                iReturnTypeFlag, ppOutDataArray, pOutDataLengths, iPerRecordReturnCodes, iErrorCodes,
                iErrorIndexes);
    }

    private native int ReprotectWithProbe(long hPlib, String pDataElement, String pNewDataElement,
            String pUserName, byte[] pIV, int iIVSize, byte[] pNewIV, int iNewIVSize,
            byte[] pRoleName, int iRoleNameSize, byte[] pInToken, int iInTokenSize,
            byte[] pOldKeyId, int iOldKeyIdSize, byte[] pNewKeyId, int iNewKeyIdSize,
            byte[] pOutToken, int iOutTokenSize, int oldKeyIndex, int oldKeyID, int newKeyIndex,
            int newKeyID, int iInputValueTypeFlags, int iReturnTypeFlag, int iProbeLocation,
            byte[] pOutBuf, int iOutBufSize, int[] pOutBufReturnSize);

    @Override
    public int reprotectWithProbe(long hPlib, String pDataElement, String pNewDataElement,
            String pUserName, byte[] pIV, int iIVSize, byte[] pNewIV, int iNewIVSize,
            byte[] pRoleName, int iRoleNameSize, byte[] pInToken, int iInTokenSize,
            byte[] pOldKeyId, int iOldKeyIdSize, byte[] pNewKeyId, int iNewKeyIdSize,
            byte[] pOutToken, int iOutTokenSize, int oldKeyIndex, int oldKeyID, int newKeyIndex,
            int newKeyID, int iInputValueTypeFlags, int iReturnTypeFlag, int iProbeLocation,
            byte[] pOutBuf, int iOutBufSize, int[] pOutBufReturnSize) {
        return ReprotectWithProbe(hPlib, pDataElement, pNewDataElement, pUserName, pIV, iIVSize, pNewIV,
                iNewIVSize, pRoleName, iRoleNameSize, pInToken, iInTokenSize, pOldKeyId, iOldKeyIdSize, pNewKeyId,
                iNewKeyIdSize, pOutToken, iOutTokenSize, oldKeyIndex, oldKeyID, newKeyIndex, newKeyID,
                iInputValueTypeFlags, iReturnTypeFlag, iProbeLocation, pOutBuf, iOutBufSize, pOutBufReturnSize);
    }

    private native int BulkReprotectWithProbe(long hPlib, String pDataElement, String pNewDataElement,
            String pUserName, byte[] pIV, int iIVSize, byte[][] ppDataArray, byte[] pNewIV,
            int iNewIVSize, byte[] pRoleName, int iRoleNameSize, byte[] pOldKeyId,
            int iOldKeyIdSize, byte[] pNewKeyId, int iNewKeyIdSize, byte[][] ppKeyFingerprints,
            int[] pKeyIndexes, int oldKeyIndex, int oldKeyID, int newKeyIndex, int newKeyID,
            int iInputValueTypeFlags, int iReturnTypeFlag, int iProbeLocation,
            byte[][] ppOutDataArray, int[] pOutDataLengths, int[] iPerRecordReturnCodes,
            int[] iErrorCodes, int[] iErrorIndexes);

    @Override
    public int bulkReprotectWithProbe(long hPlib, String pDataElement, String pNewDataElement,
            String pUserName, byte[] pIV, int iIVSize, byte[][] ppDataArray, byte[] pNewIV,
            int iNewIVSize, byte[] pRoleName, int iRoleNameSize, byte[] pOldKeyId,
            int iOldKeyIdSize, byte[] pNewKeyId, int iNewKeyIdSize, byte[][] ppKeyFingerprints,
            int[] pKeyIndexes, int oldKeyIndex, int oldKeyID, int newKeyIndex, int newKeyID,
            int iInputValueTypeFlags, int iReturnTypeFlag, int iProbeLocation,
            byte[][] ppOutDataArray, int[] pOutDataLengths, int[] iPerRecordReturnCodes,
            int[] iErrorCodes, int[] iErrorIndexes) {
        return BulkReprotectWithProbe(hPlib, pDataElement, pNewDataElement, pUserName, pIV, iIVSize, ppDataArray,
                pNewIV, iNewIVSize, pRoleName, iRoleNameSize, pOldKeyId, iOldKeyIdSize, pNewKeyId, iNewKeyIdSize,
                ppKeyFingerprints, pKeyIndexes, oldKeyIndex, oldKeyID, newKeyIndex, newKeyID, iInputValueTypeFlags,
                iReturnTypeFlag, iProbeLocation, ppOutDataArray, pOutDataLengths, iPerRecordReturnCodes,
                iErrorCodes, iErrorIndexes);
    }

    ///// Memory cleanup functions/////
    @Override
    protected void finalize() throws Throwable {
        // The handle is read by name from the static field jpepLiteHandle of JpepLiteProvider,
        // using its value at finalization time. Renaming that field fails with
        // NoSuchFieldException, and a field type that cannot widen to long fails getLong. Passing
        // null to getLong works only because the field is static.
        Field field = JpepLiteProvider.class.getDeclaredField("jpepLiteHandle");
        // Lets the reflective read succeed whatever access modifier the field has.
        field.setAccessible(true);
        long jpepLiteHandle = field.getLong(null);
        ReturnInfo returnInfo = new ReturnInfo();
        int returnStatus = terminate(jpepLiteHandle, returnInfo);
        // Only status 1 is treated as success. Any other status throws with the text the native
        // side wrote into returnInfo, and super.finalize() is then skipped. The JVM discards
        // exceptions thrown from finalize, so no caller receives this one.
        if (returnStatus != 1) {
            throw new JpepLiteSystemException(returnInfo.getReturnInfoMessage());
        }
        super.finalize();
    }

    /**
     * GetVersion and GetDefaultDataElement take no hPlib handle.
     */
    private native String GetVersion();

    @Override
    public String getVersion() {
        return GetVersion();
    }

    private native int GetDefaultDataElement(String pApplicationName, byte[] pOutBuf,
            int[] pOutBufReturnSize);

    @Override
    public int getDefaultDataElement(String pApplicationName, byte[] pOutBuf,
            int[] pOutBufReturnSize) {
        return GetDefaultDataElement(pApplicationName, pOutBuf, pOutBufReturnSize);
    }

    private native int GetDataElementProperties(long hPlib, String pPolicyName,
            String pApplicationName, int[] iErrorCode, byte[] dataElement, byte[] externalIV,
            byte[] externalIVSize, byte[] tokenizationIV, byte[] tokenizationIVSize,
            byte[] tapIncorporationByteCountIndexes);

    @Override
    public int getDataElementProperties(long hPlib, String pPolicyName,
            String pApplicationName, int[] iErrorCode, byte[] dataElement, byte[] externalIV,
            byte[] externalIVSize, byte[] tokenizationIV, byte[] tokenizationIVSize,
            byte[] tapIncorporationByteCountIndexes) {
        return GetDataElementProperties(hPlib, pPolicyName, pApplicationName, iErrorCode, dataElement, externalIV,
                externalIVSize, tokenizationIV, tokenizationIVSize, tapIncorporationByteCountIndexes);
    }

    private native int GetCurrentKeyIdForDataElement(long hPlib, String pPolicyName,
            int[] iKeyIndex, int[] iKeyId);

    @Override
    public int getCurrentKeyIdForDataElement(long hPlib, String pPolicyName,
            int[] iKeyIndex, int[] iKeyId) {
        return GetCurrentKeyIdForDataElement(hPlib, pPolicyName, iKeyIndex, iKeyId);
    }

    private native int ExtractKeyIdFromData(long hPlib, byte[] pOutTokenArray,
            int iOutTokenArraySize, String pPolicyName, int[] iKeyIndex, int[] iKeyId);

    @Override
    public int extractKeyIdFromData(long hPlib, byte[] pOutTokenArray,
            int iOutTokenArraySize, String pPolicyName, int[] iKeyIndex, int[] iKeyId) {
        return ExtractKeyIdFromData(hPlib, pOutTokenArray, iOutTokenArraySize, pPolicyName, iKeyIndex, iKeyId);
    }

    private native int GetTokenProperties(long hPlib, String pPolicyName, int[] iErrorCode,
            byte[] tokenizationIV, byte[] tokenizationIVSizes, byte[] tokenType,
            byte[] tokenElementSize, byte[] lengthRetentionFlag, int[] leftBytes);

    @Override
    public int getTokenProperties(long hPlib, String pPolicyName, int[] iErrorCode,
            byte[] tokenizationIV, byte[] tokenizationIVSizes, byte[] tokenType,
            byte[] tokenElementSize, byte[] lengthRetentionFlag, int[] leftBytes) {
        return GetTokenProperties(hPlib, pPolicyName, iErrorCode, tokenizationIV, tokenizationIVSizes, tokenType,
                tokenElementSize, lengthRetentionFlag, leftBytes);
    }

    private native int GetFpeProperties(long hPlib, String pPolicyName, int[] iErrorCode,
            byte[] externalIV, byte[] externalIVSizes, byte[] tokenizationIV,
            byte[] tokenizationIVSizes, byte[] tokenType, byte[] tokenElementSize,
            byte[] lengthRetentionFlag, byte[] vecSize, byte[] cipherValid, byte[] alphabet,
            byte[] plaintextEncoding, int[] leftBytes);

    @Override
    public int getFpeProperties(long hPlib, String pPolicyName, int[] iErrorCode,
            byte[] externalIV, byte[] externalIVSizes, byte[] tokenizationIV,
            byte[] tokenizationIVSizes, byte[] tokenType, byte[] tokenElementSize,
            byte[] lengthRetentionFlag, byte[] vecSize, byte[] cipherValid, byte[] alphabet,
            byte[] plaintextEncoding, int[] leftBytes) {
        return GetFpeProperties(hPlib, pPolicyName, iErrorCode, externalIV, externalIVSizes, tokenizationIV,
                tokenizationIVSizes, tokenType, tokenElementSize, lengthRetentionFlag, vecSize, cipherValid,
                alphabet, plaintextEncoding, leftBytes);
    }

    private native int ValidateApplication(long hPlib, String pDataElement, String pUserName,
            String pRoleName, byte[] stringBuffer, int iBufferFlags, int iBufferLen);

    @Override
    public int validateApplication(long hPlib, String pDataElement, String pUserName,
            String pRoleName, byte[] stringBuffer, int iBufferFlags, int iBufferLen) {
        return ValidateApplication(hPlib, pDataElement, pUserName, pRoleName, stringBuffer, iBufferFlags,
                iBufferLen);
    }

    @Override
    public void setDEProperty(String dataElement, DataElementProperty property) {
        // A repeat call for the same data element name replaces the earlier property. A null name
        // or a null property throws NullPointerException.
        dataElementMap.put(dataElement, property);
    }

    @Override
    public DataElementProperty getDEProperty(String deName) {
        // Returns null for an unknown name. Stored values can never be null, so a null result
        // always means the name is absent.
        return dataElementMap.get(deName);
    }

    @Override
    public boolean containsKey(String deName) {
        return dataElementMap.containsKey(deName);
    }

}
