/*
 * Bridges Java callers to a native policy library: constructing an instance loads that library,
 * and each public method passes its arguments to a private native method with the same name
 * capitalized, returning that native's result unchanged. Outputs from the native side come back
 * only through caller-allocated arrays such as hpReturn, pActionResult, pOutBuf and the bulk
 * output arrays, because primitive arguments are passed by value. All natives except Initialize,
 * GetVersion and GetDefaultDataElement take a handle hPlib. A static map shared by every instance
 * caches DataElementProperty values by data element name. Finalization terminates the handle
 * stored in a static field of JpepLiteProvider.
 */
package com.bellario.jpeplite.jni;

import com.bellario.jpeplite.constants.PepResultCode;
import com.bellario.jpeplite.exceptions.JpepLiteSystemException;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Instances hold no per-instance fields; the library path and the data element map are static, so
 * every instance shares them.
 */
public class JpepLite implements JpepLiteInterface {
    /**
     * Path given to System.load and rewritten by each getConnectProperties call; it is null when
     * neither the jpeplite system property nor a jpeplite key in a properties file supplies a
     * value.
     */
    private static String jpepLitePath;

    /**
     * Shared across all instances and threads; ConcurrentHashMap rejects null keys and values, so
     * setDEProperty with either one null throws NullPointerException.
     */
    private static ConcurrentHashMap<String, DataElementProperty> dataElementMap = new ConcurrentHashMap<String, DataElementProperty>();

    /**
     * Package-private, so only code in this package can construct it; each construction repeats
     * the whole lookup and load, and a JpepLiteSystemException here means neither the configured
     * path nor java.library.path gave a loadable library.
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
            // System.load accepts only an absolute path; a relative value throws
            // UnsatisfiedLinkError, which sends control to the java.library.path fallback.
            System.load(jpepLitePath);
        } catch (Exception | UnsatisfiedLinkError e) {
            try {
                // The name is mapped to the platform file name, for example libjpeplite.so on
                // Linux or jpeplite.dll on Windows, and searched on java.library.path; the reason
                // the first step failed is discarded at this point.
                System.loadLibrary("jpeplite");
            } catch (Exception e1) {
                // Reached for Exception subtypes such as SecurityException; a library that cannot
                // be found throws UnsatisfiedLinkError, which is an Error and goes to the next
                // branch instead.
                throw new JpepLiteSystemException("Load library failed, " + e1.getMessage());
            } catch (Throwable e2) {
                // A library that is missing or cannot link on java.library.path ends here, so that
                // common case reports the "Init library failed" prefix rather than "Load library
                // failed".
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
        // Sets jpepLitePath from the first source that has a value: the jpeplite system property,
        // then the jpeplite key in jpeplite.properties on the classpath, then the same key in the
        // file named by the jpeplite.properties system property.
        try {
            // A SecurityException here is swallowed and leaves jpepLitePath with whatever value an
            // earlier call stored, since the field is static.
            jpepLitePath = System.getProperty("jpeplite");
        } catch (Exception e) {
            // can't read path from system properties
        }

        // An unset system property yields null, so every call without it rereads the properties
        // sources instead of reusing a path found earlier.
        if (null == jpepLitePath) {
            // Can't find property in system properties
            Properties properties = new Properties();
            // First try to find on the classpath
            try (InputStream stream = JpepLite.class.getClassLoader().getResourceAsStream("jpeplite.properties")) {
                // If the resource is absent the stream is null; load then throws
                // NullPointerException, which the catch absorbs, and try-with-resources skips
                // closing a null resource.
                properties.load(stream);
            } catch (Exception e) {
                // can't find property file on the classpath
            }

            // Second try the file named by a system property
            if (properties.isEmpty()) {
                // Consulted only when the classpath gave no entries at all; a classpath file
                // holding other keys but no jpeplite key blocks this fallback and leaves the path
                // null.
                try {
                    // When this property is unset, new File(null) throws NullPointerException,
                    // which the outer catch absorbs, and properties stays empty.
                    String propertiesPath = System.getProperty("jpeplite.properties");
                    try (FileInputStream stream = new FileInputStream(new File(propertiesPath))) {
                        properties.load(stream);
                    }
                } catch (Exception e) {
                    // can't read property file named by system property
                }
            }

            try {
                // Properties.getProperty returns null for a missing key instead of throwing, so an
                // absent key leaves jpepLitePath null without reaching this catch.
                jpepLitePath = properties.getProperty("jpeplite");
            } catch (Exception e) {
                throw new JpepLiteSystemException("Load property failed");
            }
        }
    }

    /**
     * Each private native binds through a JNI symbol built from package, class and method name,
     * here Java_com_bellario_jpeplite_jni_JpepLite_Initialize; renaming any of them breaks the
     * link, with UnsatisfiedLinkError at the first call.
     */
    private native int Initialize(long[] hpReturn, int iCommunicationId, int iVendor, String pProduct,
            byte[] pConfig, int iConfigSize);

    /*
     * Initialize Jpeplite library
     * 
     * @see com.bellario.jpeplite.jni.JpepLiteInterface#initialize(long[], int,
     * int, java.lang.String, byte[], int)
     */
    @Override
    public int initialize(long[] hpReturn, int iCommunicationId, int iVendor, String pProduct, byte[] pConfig,
            int iConfigSize) {
        // hpReturn is passed as an array so the native side can write a value back into it; the
        // returned int is the native status.
        return Initialize(hpReturn, iCommunicationId, iVendor, pProduct, pConfig, iConfigSize);
    }

    private native int Open(long hPlib, int iCommunicationId);

    @Override
    public int open(long hPlib, int iCommunicationId) {
        return Open(hPlib, iCommunicationId);
    }

    @Override
    public int terminate(long hPlib, ReturnInfo returnInfo) throws Throwable {
        // Passes the ReturnInfo's own 257-byte text array, so whatever the native side writes
        // there is readable through getReturnInfoMessage afterwards; a null returnInfo throws
        // NullPointerException before the native call.
        return Terminate(hPlib, returnInfo.text);
    }

    private native int Terminate(long hPlib, byte[] returnInfoText);

    private native int CheckAccess(long hPlib, String pUserName, String pDataElement, byte[] pUserIP,
            int iUserIPSize, int iAccessType, String pFilePath, int iSessionId, int iRequestId,
            int iForceAudit, int[] pActionResult);

    @Override
    public int checkAccess(long hPlib, String pUserName, String pDataElement, byte[] pUserIP, int iUserIPSize,
            int iAccessType, String pFilePath, int iSessionId, int iRequestId, int iForceAudit,
            int[] pActionResult) {
        // pActionResult is allocated by the caller and receives what the native writes; the int
        // return is a separate status value.
        return CheckAccess(hPlib, pUserName, pDataElement, pUserIP, iUserIPSize, iAccessType, pFilePath,
                iSessionId, iRequestId, iForceAudit, pActionResult);
    }

    private native int PerformPolicySingleAction(long hPlib, String pUserName, String pDataElement,
            byte[] pUserIP, int iUserIPSize, byte[] pData, int iDataSize, byte[] pExternalIV,
            int iExternalIVSize, byte[] pExternalTweak, int iExternalTweakSize, byte[] pReferenceId,
            int iReferenceIdSize, int iPepAction, int iRequestedAccess, int iCallType, int iSessionId,
            int iRequestId, int iDataType, int iPepFunction, int iCharset, byte[] pOutBuf, int iOutBufSize,
            int[] pActionResult);

    /**
     * iCallerSignature sits between iCharset and pOutBuf here but is dropped in the native
     * argument list; keep the remaining order identical to the native declaration when editing.
     */
    @Override
    public int performPolicySingleAction(long hPlib, String pUserName, String pDataElement, byte[] pUserIP,
            int iUserIPSize, byte[] pData, int iDataSize, byte[] pExternalIV, int iExternalIVSize,
            byte[] pExternalTweak, int iExternalTweakSize, byte[] pReferenceId, int iReferenceIdSize,
            int iPepAction, int iRequestedAccess, int iCallType, int iSessionId, int iRequestId,
            int iDataType, int iPepFunction, int iCharset, int iCallerSignature, byte[] pOutBuf,
            int iOutBufSize, int[] pActionResult) {
        // iCallerSignature is not passed to the native call
        return PerformPolicySingleAction(hPlib, pUserName, pDataElement, pUserIP, iUserIPSize, pData,
                iDataSize, pExternalIV, iExternalIVSize, pExternalTweak, iExternalTweakSize, pReferenceId,
                iReferenceIdSize, iPepAction, iRequestedAccess, iCallType, iSessionId, iRequestId, iDataType,
                iPepFunction, iCharset, pOutBuf, iOutBufSize, pActionResult);
    }

    private native int PerformPolicyBulkAction(long hPlib, String pUserName, String pDataElement,
            byte[] pUserIP, int iUserIPSize, byte[][] ppDataArray, byte[] pExternalIV, int iExternalIVSize,
            byte[] pExternalTweak, int iExternalTweakSize, byte[][] ppReferenceIds, int[] pReferenceIdSizes,
            int iPepAction, int iRequestedAccess, int iCallType, int iSessionId, int iRequestId,
            int iDataType, int iPepFunction, int iCharset, byte[][] ppOutDataArray, int[] pOutDataLengths,
            int[] pLogReturnCodes, int[] pOutputIsNull, int[] pActionResult);

    /**
     * Per-item data travels in parallel arrays: inputs in ppDataArray and ppReferenceIds with
     * pReferenceIdSizes, outputs in ppOutDataArray, pOutDataLengths, pLogReturnCodes and
     * pOutputIsNull, all allocated by the caller and handed over as the same references.
     */
    @Override
    public int performPolicyBulkAction(long hPlib, String pUserName, String pDataElement, byte[] pUserIP,
            int iUserIPSize, byte[][] ppDataArray, byte[] pExternalIV, int iExternalIVSize,
            byte[] pExternalTweak, int iExternalTweakSize, byte[][] ppReferenceIds, int[] pReferenceIdSizes,
            int iPepAction, int iRequestedAccess, int iCallType, int iSessionId, int iRequestId,
            int iDataType, int iPepFunction, int iCharset, int iCallerSignature, byte[][] ppOutDataArray,
            int[] pOutDataLengths, int[] pLogReturnCodes, int[] pOutputIsNull, int[] pActionResult) {
        // iCallerSignature is not passed to the native call
        return PerformPolicyBulkAction(hPlib, pUserName, pDataElement, pUserIP, iUserIPSize, ppDataArray,
                pExternalIV, iExternalIVSize, pExternalTweak, iExternalTweakSize, ppReferenceIds,
                pReferenceIdSizes, iPepAction, iRequestedAccess, iCallType, iSessionId, iRequestId, iDataType,
                iPepFunction, iCharset, ppOutDataArray, pOutDataLengths, pLogReturnCodes, pOutputIsNull,
                pActionResult);
    }

    /**
     * The WithProbe natives match their plain counterparts except for the extra iCallerSignature
     * before pOutBuf.
     */
    private native int PerformPolicySingleActionWithProbe(long hPlib, String pUserName, String pDataElement,
            byte[] pUserIP, int iUserIPSize, byte[] pData, int iDataSize, byte[] pExternalIV,
            int iExternalIVSize, byte[] pExternalTweak, int iExternalTweakSize, byte[] pReferenceId,
            int iReferenceIdSize, int iPepAction, int iRequestedAccess, int iCallType, int iSessionId,
            int iRequestId, int iDataType, int iPepFunction, int iCharset, int iCallerSignature,
            byte[] pOutBuf, int iOutBufSize, int[] pActionResult);

    @Override
    public int performPolicySingleActionWithProbe(long hPlib, String pUserName, String pDataElement,
            byte[] pUserIP, int iUserIPSize, byte[] pData, int iDataSize, byte[] pExternalIV,
            int iExternalIVSize, byte[] pExternalTweak, int iExternalTweakSize, byte[] pReferenceId,
            int iReferenceIdSize, int iPepAction, int iRequestedAccess, int iCallType, int iSessionId,
            int iRequestId, int iDataType, int iPepFunction, int iCharset, int iCallerSignature,
            byte[] pOutBuf, int iOutBufSize, int[] pActionResult) {
        return PerformPolicySingleActionWithProbe(hPlib, pUserName, pDataElement, pUserIP, iUserIPSize, pData,
                iDataSize, pExternalIV, iExternalIVSize, pExternalTweak, iExternalTweakSize, pReferenceId,
                iReferenceIdSize, iPepAction, iRequestedAccess, iCallType, iSessionId, iRequestId, iDataType,
                iPepFunction, iCharset, iCallerSignature, pOutBuf, iOutBufSize, pActionResult);
    }

    private native int PerformPolicyBulkActionWithProbe(long hPlib, String pUserName, String pDataElement,
            byte[] pUserIP, int iUserIPSize, byte[][] ppDataArray, byte[] pExternalIV, int iExternalIVSize,
            byte[] pExternalTweak, int iExternalTweakSize, byte[][] ppReferenceIds, int[] pReferenceIdSizes,
            int iPepAction, int iRequestedAccess, int iCallType, int iSessionId, int iRequestId,
            int iDataType, int iPepFunction, int iCharset, int iCallerSignature, byte[][] ppOutDataArray,
            int[] pOutDataLengths, int[] pLogReturnCodes, int[] pOutputIsNull, int[] pActionResult);

    @Override
    public int performPolicyBulkActionWithProbe(long hPlib, String pUserName, String pDataElement,
            byte[] pUserIP, int iUserIPSize, byte[][] ppDataArray, byte[] pExternalIV, int iExternalIVSize,
            byte[] pExternalTweak, int iExternalTweakSize, byte[][] ppReferenceIds, int[] pReferenceIdSizes,
            int iPepAction, int iRequestedAccess, int iCallType, int iSessionId, int iRequestId,
            int iDataType, int iPepFunction, int iCharset, int iCallerSignature, byte[][] ppOutDataArray,
            int[] pOutDataLengths, int[] pLogReturnCodes, int[] pOutputIsNull, int[] pActionResult) {
        return PerformPolicyBulkActionWithProbe(hPlib, pUserName, pDataElement, pUserIP, iUserIPSize,
                ppDataArray, pExternalIV, iExternalIVSize, pExternalTweak, iExternalTweakSize, ppReferenceIds,
                pReferenceIdSizes, iPepAction, iRequestedAccess, iCallType, iSessionId, iRequestId, iDataType,
                iPepFunction, iCharset, iCallerSignature, ppOutDataArray, pOutDataLengths, pLogReturnCodes,
                pOutputIsNull, pActionResult);
    }

    private native int Reprotect(long hPlib, String pUserName, String pNewDataElement, String pOldDataElement,
            byte[] pUserIP, int iUserIPSize, byte[] pData, int iDataSize, byte[] pNewExternalIV,
            int iNewExternalIVSize, byte[] pOldExternalIV, int iOldExternalIVSize, byte[] pNewExternalTweak,
            int iNewExternalTweakSize, byte[] pOldExternalTweak, int iOldExternalTweakSize,
            byte[] pReferenceId, int iReferenceIdSize, int iCallType, int iSessionId, int iRequestId,
            int iDataType, int iPepFunction, int iCharset, byte[] pOutBuf, int iOutBufSize,
            int[] pActionResult);

    /**
     * Takes new and old values for the data element, external IV and tweak, each byte array paired
     * with its own size argument, plus one reference id and one output buffer.
     */
    @Override
    public int reprotect(long hPlib, String pUserName, String pNewDataElement, String pOldDataElement,
            byte[] pUserIP, int iUserIPSize, byte[] pData, int iDataSize, byte[] pNewExternalIV,
            int iNewExternalIVSize, byte[] pOldExternalIV, int iOldExternalIVSize, byte[] pNewExternalTweak,
            int iNewExternalTweakSize, byte[] pOldExternalTweak, int iOldExternalTweakSize,
            byte[] pReferenceId, int iReferenceIdSize, int iCallType, int iSessionId, int iRequestId,
            int iDataType, int iPepFunction, int iCharset, int iCallerSignature, byte[] pOutBuf,
            int iOutBufSize, int[] pActionResult) {
        // iCallerSignature is not passed to the native call
        return Reprotect(hPlib, pUserName, pNewDataElement, pOldDataElement, pUserIP, iUserIPSize, pData,
                iDataSize, pNewExternalIV, iNewExternalIVSize, pOldExternalIV, iOldExternalIVSize,
                pNewExternalTweak, iNewExternalTweakSize, pOldExternalTweak, iOldExternalTweakSize,
                pReferenceId, iReferenceIdSize, iCallType, iSessionId, iRequestId, iDataType, iPepFunction,
                iCharset, pOutBuf, iOutBufSize, pActionResult);
    }

    private native int BulkReprotect(long hPlib, String pUserName, String pNewDataElement,
            String pOldDataElement, byte[] pUserIP, int iUserIPSize, byte[][] ppDataArray,
            byte[] pNewExternalIV, int iNewExternalIVSize, byte[] pOldExternalIV, int iOldExternalIVSize,
            byte[] pNewExternalTweak, int iNewExternalTweakSize, byte[] pOldExternalTweak,
            int iOldExternalTweakSize, byte[][] ppReferenceIds, int[] pReferenceIdSizes, int iCallType,
            int iSessionId, int iRequestId, int iDataType, int iPepFunction, int iCharset,
            byte[][] ppOutDataArray, int[] pOutDataLengths, int[] pLogReturnCodes, int[] pOutputIsNull,
            int[] pActionResult);

    /**
     * Many adjacent arguments share a type, so a swapped pair such as iSessionId and iRequestId
     * still compiles; only the position tells the native side which is which.
     */
    @Override
    public int bulkReprotect(long hPlib, String pUserName, String pNewDataElement, String pOldDataElement,
            byte[] pUserIP, int iUserIPSize, byte[][] ppDataArray, byte[] pNewExternalIV,
            int iNewExternalIVSize, byte[] pOldExternalIV, int iOldExternalIVSize, byte[] pNewExternalTweak,
            int iNewExternalTweakSize, byte[] pOldExternalTweak, int iOldExternalTweakSize,
            byte[][] ppReferenceIds, int[] pReferenceIdSizes, int iCallType, int iSessionId, int iRequestId,
            int iDataType, int iPepFunction, int iCharset, int iCallerSignature, byte[][] ppOutDataArray,
            int[] pOutDataLengths, int[] pLogReturnCodes, int[] pOutputIsNull, int[] pActionResult) {
        // iCallerSignature is not passed to the native call
        return BulkReprotect(hPlib, pUserName, pNewDataElement, pOldDataElement, pUserIP, iUserIPSize,
                ppDataArray, pNewExternalIV, iNewExternalIVSize, pOldExternalIV, iOldExternalIVSize,
                pNewExternalTweak, iNewExternalTweakSize, pOldExternalTweak, iOldExternalTweakSize,
                ppReferenceIds, pReferenceIdSizes, iCallType, iSessionId, iRequestId, iDataType, iPepFunction,
                iCharset, ppOutDataArray, pOutDataLengths, pLogReturnCodes, pOutputIsNull, pActionResult);
    }

    private native int ReprotectWithProbe(long hPlib, String pUserName, String pNewDataElement,
            String pOldDataElement, byte[] pUserIP, int iUserIPSize, byte[] pData, int iDataSize,
            byte[] pNewExternalIV, int iNewExternalIVSize, byte[] pOldExternalIV, int iOldExternalIVSize,
            byte[] pNewExternalTweak, int iNewExternalTweakSize, byte[] pOldExternalTweak,
            int iOldExternalTweakSize, byte[] pReferenceId, int iReferenceIdSize, int iCallType,
            int iSessionId, int iRequestId, int iDataType, int iPepFunction, int iCharset,
            int iCallerSignature, byte[] pOutBuf, int iOutBufSize, int[] pActionResult);

    @Override
    public int reprotectWithProbe(long hPlib, String pUserName, String pNewDataElement,
            String pOldDataElement, byte[] pUserIP, int iUserIPSize, byte[] pData, int iDataSize,
            byte[] pNewExternalIV, int iNewExternalIVSize, byte[] pOldExternalIV, int iOldExternalIVSize,
            byte[] pNewExternalTweak, int iNewExternalTweakSize, byte[] pOldExternalTweak,
            int iOldExternalTweakSize, byte[] pReferenceId, int iReferenceIdSize, int iCallType,
            int iSessionId, int iRequestId, int iDataType, int iPepFunction, int iCharset,
            int iCallerSignature, byte[] pOutBuf, int iOutBufSize, int[] pActionResult) {
        // Same position for iCallerSignature as in the interface, between iCharset and pOutBuf.
        return ReprotectWithProbe(hPlib, pUserName, pNewDataElement, pOldDataElement, pUserIP, iUserIPSize,
                pData, iDataSize, pNewExternalIV, iNewExternalIVSize, pOldExternalIV, iOldExternalIVSize,
                pNewExternalTweak, iNewExternalTweakSize, pOldExternalTweak, iOldExternalTweakSize,
                pReferenceId, iReferenceIdSize, iCallType, iSessionId, iRequestId, iDataType, iPepFunction,
                iCharset, iCallerSignature, pOutBuf, iOutBufSize, pActionResult);
    }

    private native int BulkReprotectWithProbe(long hPlib, String pUserName, String pNewDataElement,
            String pOldDataElement, byte[] pUserIP, int iUserIPSize, byte[][] ppDataArray,
            byte[] pNewExternalIV, int iNewExternalIVSize, byte[] pOldExternalIV, int iOldExternalIVSize,
            byte[] pNewExternalTweak, int iNewExternalTweakSize, byte[] pOldExternalTweak,
            int iOldExternalTweakSize, byte[][] ppReferenceIds, int[] pReferenceIdSizes, int iCallType,
            int iSessionId, int iRequestId, int iDataType, int iPepFunction, int iCharset,
            int iCallerSignature, byte[][] ppOutDataArray, int[] pOutDataLengths, int[] pLogReturnCodes,
            int[] pOutputIsNull, int[] pActionResult);

    @Override
    public int bulkReprotectWithProbe(long hPlib, String pUserName, String pNewDataElement,
            String pOldDataElement, byte[] pUserIP, int iUserIPSize, byte[][] ppDataArray,
            byte[] pNewExternalIV, int iNewExternalIVSize, byte[] pOldExternalIV, int iOldExternalIVSize,
            byte[] pNewExternalTweak, int iNewExternalTweakSize, byte[] pOldExternalTweak,
            int iOldExternalTweakSize, byte[][] ppReferenceIds, int[] pReferenceIdSizes, int iCallType,
            int iSessionId, int iRequestId, int iDataType, int iPepFunction, int iCharset,
            int iCallerSignature, byte[][] ppOutDataArray, int[] pOutDataLengths, int[] pLogReturnCodes,
            int[] pOutputIsNull, int[] pActionResult) {
        // Forwards every argument, including iCallerSignature, in interface order.
        return BulkReprotectWithProbe(hPlib, pUserName, pNewDataElement, pOldDataElement, pUserIP,
                iUserIPSize, ppDataArray, pNewExternalIV, iNewExternalIVSize, pOldExternalIV,
                iOldExternalIVSize, pNewExternalTweak, iNewExternalTweakSize, pOldExternalTweak,
                iOldExternalTweakSize, ppReferenceIds, pReferenceIdSizes, iCallType, iSessionId, iRequestId,
                iDataType, iPepFunction, iCharset, iCallerSignature, ppOutDataArray, pOutDataLengths,
                pLogReturnCodes, pOutputIsNull, pActionResult);
    }

    ///// Memory cleanup functions/////
    @Override
    protected void finalize() throws Throwable {
        // Reads the private field jpepLiteHandle of JpepLiteProvider by reflection; renaming that
        // field makes this throw NoSuchFieldException, and a type that cannot widen to long makes
        // getLong throw IllegalArgumentException.
        Field field = JpepLiteProvider.class.getDeclaredField("jpepLiteHandle");
        field.setAccessible(true);
        // The null receiver requires a static field, so each finalized JpepLite instance
        // terminates the same shared handle.
        long jpepLiteHandle = field.getLong(null);
        ReturnInfo returnInfo = new ReturnInfo();
        // Runs on the JVM finalizer thread at an unpredictable time after the instance becomes
        // unreachable, or not at all.
        int returnStatus = terminate(jpepLiteHandle, returnInfo);
        if (returnStatus != PepResultCode.SUCCESS) {
            // The JVM ignores exceptions thrown from finalize, so this one reaches no caller, and
            // super.finalize is skipped when it is thrown.
            throw new JpepLiteSystemException(returnInfo.getReturnInfoMessage());
        }
        super.finalize();
    }

    private native String GetVersion();

    @Override
    public String getVersion() {
        // One of the three natives without a handle argument, and the only one returning a String
        // instead of an int status.
        return GetVersion();
    }

    private native int GetDefaultDataElement(String pApplicationName, byte[] pOutBuf,
            int[] pOutBufReturnSize);

    @Override
    public int getDefaultDataElement(String pApplicationName, byte[] pOutBuf,
            int[] pOutBufReturnSize) {
        // Also takes no handle; pOutBuf and pOutBufReturnSize are the caller-allocated arrays the
        // native writes its output into.
        return GetDefaultDataElement(pApplicationName, pOutBuf, pOutBufReturnSize);
    }

    private native int GetDataElementProperties(long hPlib, String pUserName, String pDataElement,
            int[] pPropertySet, byte[] pName, byte[] pTokenName, byte[] pKeyValue, byte[] pPadding,
            byte[] pIV, byte[] pChecksum);

    @Override
    public int getDataElementProperties(long hPlib, String pUserName, String pDataElement, int[] pPropertySet,
            byte[] pName, byte[] pTokenName, byte[] pKeyValue, byte[] pPadding, byte[] pIV, byte[] pChecksum) {
        // Each property comes back in its own caller-allocated byte array, with pPropertySet as an
        // int array beside them; unlike the token and FPE lookups, no pActionResult is passed.
        return GetDataElementProperties(hPlib, pUserName, pDataElement, pPropertySet, pName, pTokenName,
                pKeyValue, pPadding, pIV, pChecksum);
    }

    private native int GetCurrentKeyIdForDataElement(long hPlib, String pDataElement, int[] pKeyId,
            int[] pActionResult);

    @Override
    public int getCurrentKeyIdForDataElement(long hPlib, String pDataElement, int[] pKeyId,
            int[] pActionResult) {
        // The key id comes back through the one-element-or-larger pKeyId array, since an int
        // argument cannot carry a result out.
        return GetCurrentKeyIdForDataElement(hPlib, pDataElement, pKeyId, pActionResult);
    }

    private native int ExtractKeyIdFromData(long hPlib, byte[] pData, int iDataSize, String pDataElement,
            int[] pKeyId, int[] pActionResult);

    @Override
    public int extractKeyIdFromData(long hPlib, byte[] pData, int iDataSize, String pDataElement,
            int[] pKeyId, int[] pActionResult) {
        // Reads the key id from protected data rather than from the data element's current
        // setting, writing it into pKeyId.
        return ExtractKeyIdFromData(hPlib, pData, iDataSize, pDataElement, pKeyId, pActionResult);
    }

    private native int GetTokenProperties(long hPlib, String pTokenElement, int[] pPropertySet,
            byte[] pCodebookName, byte[] pTokenElementName, byte[] pMacProtect, byte[] pMacSecretCode,
            byte[] pMacLength, int[] pActionResult);

    @Override
    public int getTokenProperties(long hPlib, String pTokenElement, int[] pPropertySet, byte[] pCodebookName,
            byte[] pTokenElementName, byte[] pMacProtect, byte[] pMacSecretCode, byte[] pMacLength,
            int[] pActionResult) {
        // Each token property is written into its own caller-allocated byte array, with the action
        // result in pActionResult.
        return GetTokenProperties(hPlib, pTokenElement, pPropertySet, pCodebookName, pTokenElementName,
                pMacProtect, pMacSecretCode, pMacLength, pActionResult);
    }

    private native int GetFpeProperties(long hPlib, String pFpeName, int[] pPropertySet, byte[] pMode,
            byte[] pPlainTextAlphabet, byte[] pPlainEncoding, byte[] pCipherTextAlphabet,
            byte[] pCipherEncoding, byte[] pSplNumHandling, byte[] pAllowSeparator, byte[] pAllowRightPass,
            byte[] pLengthPreserving, byte[] pTweakType, byte[] pKeyIdSelector, int[] pActionResult);

    @Override
    public int getFpeProperties(long hPlib, String pFpeName, int[] pPropertySet, byte[] pMode,
            byte[] pPlainTextAlphabet, byte[] pPlainEncoding, byte[] pCipherTextAlphabet,
            byte[] pCipherEncoding, byte[] pSplNumHandling, byte[] pAllowSeparator, byte[] pAllowRightPass,
            byte[] pLengthPreserving, byte[] pTweakType, byte[] pKeyIdSelector, int[] pActionResult) {
        // Twelve separate byte arrays receive the FPE properties, so a caller must supply all of
        // them even when only one is needed.
        return GetFpeProperties(hPlib, pFpeName, pPropertySet, pMode, pPlainTextAlphabet, pPlainEncoding,
                pCipherTextAlphabet, pCipherEncoding, pSplNumHandling, pAllowSeparator, pAllowRightPass,
                pLengthPreserving, pTweakType, pKeyIdSelector, pActionResult);
    }

    private native int ValidateApplication(long hPlib, String pApplicationName, String pUserName,
            String pProduct, byte[] pConfig, int iConfigSize, int iVendor);

    @Override
    public int validateApplication(long hPlib, String pApplicationName, String pUserName, String pProduct,
            byte[] pConfig, int iConfigSize, int iVendor) {
        // Takes pProduct, pConfig, iConfigSize and iVendor like initialize, but with iVendor moved
        // to the end, so arguments cannot be copied across in the same order.
        return ValidateApplication(hPlib, pApplicationName, pUserName, pProduct, pConfig, iConfigSize, iVendor);
    }

    @Override
    public void setDEProperty(String dataElement, DataElementProperty property) {
        // put replaces any earlier property stored under the same name; when threads race on one
        // name, the last put wins.
        dataElementMap.put(dataElement, property);
    }

    @Override
    public DataElementProperty getDEProperty(String deName) {
        // Returns null when the name is absent; because the map cannot hold null values, a null
        // result always means no entry.
        return dataElementMap.get(deName);
    }

    @Override
    public boolean containsKey(String deName) {
        // Equivalent to getDEProperty(deName) != null since null values cannot be stored; a null
        // deName throws NullPointerException.
        return dataElementMap.containsKey(deName);
    }

}
