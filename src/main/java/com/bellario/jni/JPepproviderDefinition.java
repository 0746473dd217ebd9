/*
 * Holds the numeric codes and fixed values that a protection layer exchanges with its callers,
 * grouped into nested enums plus plain static constants. Each enum constant wraps an int or byte
 * code that is set only by its constructor and read back through getStatusCode. Four enums
 * (ePEP_RESULT, ePEP_NOACCESSOPERATION, ePEP_LOGRETURNCODE, ePEP_LOGSEVERITY) also offer
 * getNameByCode, which maps a raw code back to its constant and returns null when no constant
 * carries it. ePEP_PRODUCTID overrides toString to give a short product name instead of the
 * constant name. Nothing here keeps mutable state or needs calls in any order.
 */
package com.bellario.jni;

public class JPepproviderDefinition
{
	/*
	 ***********************************************
	 *
	 *	ENUM:
	 *
	 ***********************************************
	 */
	public static enum ePEP_ACCESS_REQUEST {
		/**
		 * Every nonzero code is a distinct power of two, so codes can share one mask without
		 * overlap: SELECT|UPDATE is 8|4 = 12, and testing 12 & 4 gives nonzero for UPDATE while 12
		 * & 1 gives zero for DELETE.
		 */
		PEP_ACCESS_UNKNOWN((byte) 0),
		PEP_ACCESS_DELETE((byte) 1),
		PEP_ACCESS_INSERT((byte) 2),
		PEP_ACCESS_UPDATE((byte) 4),
		PEP_ACCESS_SELECT((byte) 8),
		PEP_ACCESS_CREATE((byte) 16),
		PEP_ACCESS_MANAGE_PROTECTION((byte) 32);
		
		/**
		 * Stored as a signed byte, so codes must stay within -128..127; the largest here is 32, a
		 * further flag of 64 still fits, but 128 would wrap to -128.
		 */
		private byte statusCode = 0;
		private ePEP_ACCESS_REQUEST(byte statusCode){
			this.statusCode = statusCode;
		}
		public byte getStatusCode(){
			return this.statusCode;
		}
	};
	
	/**
	 * These byte constants carry the same values as the ePEP_ACCESS_REQUEST codes one for one, so
	 * code using either form sees equal numbers; a new flag added to one should be added to the
	 * other.
	 */
	public static final byte ACCESS_TYPE_UNKNOWN            = 0;
	public static final byte ACCESS_TYPE_DELETE             = 1;
	public static final byte ACCESS_TYPE_INSERT             = 2;
	public static final byte ACCESS_TYPE_UPDATE             = 4;
	public static final byte ACCESS_TYPE_SELECT             = 8;
	public static final byte ACCESS_TYPE_CREATE             = 16;
	public static final byte ACCESS_TYPE_MANAGE_PROTECTION  = 32;
	
	/**
	* Define the exception messages
	*/
	public static final String JPEP_WRONG_COMMINICATION_ID = "Wrong comminication ID, diffrent comminication ID is already used";
	/**
	 * Fixed exception message texts with no placeholders, so any detail such as the offending
	 * value has to be appended by the caller.
	 */
	public static final String JPEP_INVALID_COMMINICATION_ID = "Invalid comminication ID, comminication ID should not be negative";
	public static final String JPEP_LOAD_LIBRARY_FAILED     = "Load library failed";
	public static final String JPEP_LOAD_PROPERTY_FAILED    = "Load property failed";
	public static final String JPEP_INIT_LIBRARY_FAILED     = "Init library failed";
	public static final String JPEP_WRONG_INPUT_VALUE       = "Wrong input value";
	
	/**
	 * The return value enum list
	 *
	 */
	public static enum ePEP_RESULT
	{
		/**
		 * P_SUCCESS is the only positive code and P_FAILED is zero; every other result is
		 * negative. The numbering has gaps (no -32, nothing from -50 to -53, and jumps between
		 * groups such as -57 to -201), so not every negative int maps to a constant.
		 */
		P_SUCCESS(1),
	    P_FAILED(0),
	    P_INVALID_PARAMETER(-1),
	    P_EOF(-2),
	    P_BUSY(-3),                       /* device/resource busy */
	    P_TIMEOUT(-4),
	    P_ALREADY_EXISTS(-5),
	    P_ACCESS_DENIED(-6),
	    P_PARSE_ERROR(-7),
	    P_NOT_FOUND(-8),
	    P_NOT_SUPPORTED(-9),
	    P_CONNECTION_REFUSED(-10),
	    P_DISCONNECTED(-11),
	    P_UNREACHABLE(-12),
	    P_ADDRESS_IN_USE(-13),
	    P_OUT_OF_MEMORY(-14),
	    P_CRC_ERROR(-15),
	    P_BUFFER_TOO_SMALL(-16),
	    P_BAD_REQUEST(-17),
	    P_INVALID_STRING_LENGTH(-18),
	    P_INVALID_TYPE(-19),
	    P_READONLY_OBJECT(-20),
	    P_SERVICE_FAILED(-21),            /* returned service request */
	    P_ALREADY_CONNECTED(-22),

	    P_INVALID_KEY(-23),
	    P_INTEGRITY_ERROR(-24),
	    P_LOGIN_FAILED(-25),
	    P_NOT_AVAILABLE(-26),
	    P_NOT_EXIST(-27),
	    P_SET_FAILED(-28),
	    P_GET_FAILED(-29),
	    P_READ_FAILED(-30),
	    P_WRITE_FAILED(-31),
	    P_REWRITE_FAILED(-33),
	    P_DELETE_FAILED(-34),
	    P_UPDATE_FAILED(-35),
	    P_SIGN_FAILED(-36),
	    P_VERIFY_FAILED(-37),
	    P_ENCRYPT_FAILED(-38),
	    P_DECRYPT_FAILED(-39),
	    P_REENCRYPT_FAILED(-40),
	    P_EXPIRED(-41),
	    P_REVOKED(-42),
	    P_INVALID_FORMAT(-43),
	    P_HASH_FAILED(-44),
	    P_NOT_DEFINED(-45),             /* item is not defined */
	    P_NOT_INITIALIZED(-46),         /* item or instance is not initialized */
	    P_POLICY_LOCKED(-47),
	    P_THROW_EXCEPTION(-48),            /* PEP Provider Specific: The PEP Provider throws an exception for the current method call */
	    P_USER_AUTHENTICATION_FAILED(-49), /* PEP Provider Specific: The set user name and password cannot be successfully authenticated */

	    P_INVALID_CARD_TYPE(-54),       /* Smart card token */
	    P_LICENSE_AUDITONLY(-55),       /* license is audit only */
	    P_NO_VALID_CIPHERS(-56),
	    P_NO_VALID_PROTOCOLS(-57),

	    P_CRYPT_KEY_DATA_ILLEGAL(-201),
	    P_CRYPT_INTEGRITY_ERROR(-202),
	    P_CRYPT_DATA_LEN_ILLEGAL(-203),
	    P_CRYPT_LOGIN_FAILURE(-204),
	    P_CRYPT_CONTEXT_IN_USE(-205),
	    P_CRYPT_NO_TOKEN(-206),
	    P_CRYPT_OBJECT_EXISTS(-207),
	    P_CRYPT_OBJECT_MISSING(-208),

	    P_X509_SET_DATA(-221),
	    P_X509_GET_DATA(-222),
	    P_X509_SIGN_OBJECT(-223),
	    P_X509_VERIFY_OBJECT(-224),

	    P_SSL_CERT_EXPIRED(-231),
	    P_SSL_CERT_REVOKED(-232),
	    P_SSL_CERT_UNKNOWN(-233),
	    P_SSL_CERT_VERIFY_FAILED(-234),
	    P_SSL_FAILED(-235),

	    P_KEK_ID_MISMATCH(-240),
	    P_KEY_ID_FORMAT_ERROR(-241),
	    P_KEY_CLASS_FORMAT_ERROR(-242),
	    P_KEY_EXPIRED(-243),

	    P_FIPS_MODE_FAILED(-250);

		private int statusCode;
	    /**
	     * The code is the only per-constant data; lookups compare against it, so two constants
	     * must never share a code or the later one becomes unreachable through getNameByCode.
	     */
	    ePEP_RESULT(int statusCode){
	        this.statusCode = statusCode;
	    }
	    public int getStatusCode() {
	        return statusCode;
	    }
	    /**
	     * Scans the constants in declaration order and returns the first whose code equals the
	     * argument. For example getNameByCode(-6) reaches P_ACCESS_DENIED, while
	     * getNameByCode(-32) or getNameByCode(2) matches nothing.
	     */
	    public static ePEP_RESULT getNameByCode(int statusCode) {
	    	int length = ePEP_RESULT.values().length;
	    	for(int i=0;i<length;i++){
	    		if(statusCode == ePEP_RESULT.values()[i].statusCode)
	    			return ePEP_RESULT.values()[i];
	    	}
	    	// Reached for any code without a constant, so callers must check for null before
	    	// calling methods on the result.
	    	return null;
	    }
	};
	
	/*
	*  The no-access operation enum list
	*
	*/
	public static enum ePEP_NOACCESSOPERATION {
		/**
		 * Codes run contiguously from 0 to 3, so any other int passed to getNameByCode yields
		 * null.
		 */
		P_PEP_RETURN_NULL(0),
		P_PEP_RETURN_EXCEPTION(1),
		P_PEP_RETURN_ENCDATA(2),
		P_PEP_RETURN_NOACCVALUE(3);

		private int statusCode;
		ePEP_NOACCESSOPERATION(int statusCode){
			this.statusCode = statusCode;
		}
		public int getStatusCode() {
			return statusCode;
		}

		/**
		 * Same linear scan as the result lookup; getNameByCode(2) gives P_PEP_RETURN_ENCDATA and
		 * getNameByCode(4) gives null.
		 */
		public static ePEP_NOACCESSOPERATION getNameByCode(int statusCode) {
			int length = ePEP_NOACCESSOPERATION.values().length;
			for(int i=0;i<length;i++){
				if(statusCode == ePEP_NOACCESSOPERATION.values()[i].statusCode)
					return ePEP_NOACCESSOPERATION.values()[i];
			}
			return null;
		}
	}

	/*
	*  The log enum list
	*
	*/
	public static enum ePEP_LOGRETURNCODE {
		/**
		 * Each constant pairs a code with a human-readable sentence. Codes 16, 18, 24, 38 and 43
		 * are skipped, so a lookup for any of them returns null rather than a neighbouring entry.
		 */
		PEP_LOG_NONE(0, ""),
		PEP_LOG_USER_NOT_FOUND(1, "The username could not be found in the policy in shared memory."),
		PEP_LOG_DATA_ELEMENT_NOT_FOUND(2, "The data element could not be found in the policy in shared memory."),
		PEP_LOG_PERMISSION_DENIED(3, "The user does not have the appropriate permissions to perform the requested operation."),
		PEP_LOG_TWEAK_NULL(4, "Tweak is null."),
		PEP_LOG_INTEGRITY_CHECK_FAILED(5, "Integrity check failed."),
		PEP_LOG_PROTECT_SUCCESS(6, "Data protection was successful."),
		PEP_LOG_PROTECT_FAILED(7, "Data protection failed."),
		PEP_LOG_UNPROTECT_SUCCESS(8, "Data unprotect operation was successful."),
		PEP_LOG_UNPROTECT_FAILED(9, "Data unprotect operation failed."),
		PEP_LOG_OK_ACCESS(10, "The User has appropriate permissions to perform the requested operation but no data has been protected/unprotected."),
		PEP_LOG_INACTIVE_KEYID_USED(11, "Data unprotect operation was successful with use of an inactive keyid."),
		PEP_LOG_INVALID_PARAM(12, "Input is null or not within allowed limits."),
		PEP_LOG_INTERNAL_ERROR(13, "Internal error occurring in a function call after the Pep Provider has been opened."),
		PEP_LOG_LOAD_KEY_FAILED(14, "Failed to load data encryption key"),
		PEP_LOG_TWEAK_INPUT_TOO_LONG(15, "Tweak input is too long."),
		PEP_LOG_INIT_FAILED(17, "Failed to initialize the PEP - This is a fatal error"),
		PEP_LOG_UNSUPPORTED_TWEAK(19, "Unsupported tweak action for the specified fpe dataelement"),
		PEP_LOG_OUT_OF_MEMORY(20, "Failed to allocate memory."),
		PEP_LOG_BUFFER_TOO_SMALL(21, "Input or output buffer is too small."),
		PEP_LOG_INPUT_TOO_SHORT(22, "Data is too short to be protected/unprotected."),
		PEP_LOG_INPUT_TOO_LONG(23, "Data is too long to be protected/unprotected."),
		PEP_LOG_USERNAME_TOO_LONG(25, "Username too long."),
		PEP_LOG_UNSUPPORTED(26, "Unsupported algorithm or unsupported action for the specific data element."),
		PEP_LOG_APPLICATION_AUTHORIZED(27, "Application has been authorized."),
		PEP_LOG_APPLICATION_NOT_AUTHORIZED(28, "Application has not been authorized."),
		PEP_LOG_JSON_NOTSERIALIZABLE(29, "The JSON type is not serializable."),
		PEP_LOG_JSON_MALLOC_FAILED(30, "Malloc for the JSON type failed."),
		PEP_LOG_EMPTY_POLICY(31, "The policy in shared memory is empty."),
		PEP_LOG_DELETE_SUCCESS(32, "Delete operation was successful."),
		PEP_LOG_DELETE_FAILED(33, "Delete operation failed."),
		PEP_LOG_CREATE_SUCCESS(34, "Create operation was successful."),
		PEP_LOG_CREATE_FAILED(35, "Create operation failed."),
		PEP_LOG_MNGPROT_SUCCESS(36, "Manage protection operation was successful."),
		PEP_LOG_MNGPROT_FAILED(37, "Manage protection operation failed."),
		PEP_LOG_POLICY_LOCKED(39, "The policy in shared memory is locked. This can be caused by a disk full alert."),
		PEP_LOG_LICENSE_EXPIRED(40, "No valid license or current date is beyond the license expiration date."),
		PEP_LOG_METHOD_RESTRICTED(41, "The use of the protection method is restricted by license."),
		PEP_LOG_LICENSE_INVALID(42, "Invalid license or time is before licensestart."),
		PEP_LOG_INVALID_FORMAT(44, "The content of the input data is not valid."),
		PEP_LOG_PROCESSING_SUCCESS(45, "Used for Access Counter type of audit records."),
		PEP_LOG_INVALID_POLICY(46, "Used for z/OS Query Default Data element when policy name is not found"),
		PEP_LOG_ACCESSKEY_NOT_FOUND(47, "Access Key security groups not found"),
		PEP_LOG_RULESET_NOT_FOUND(48, "Rule Set not found");
		private int statusCode;
		private String info;
	    /**
	     * Both values are fixed per constant at class initialisation; getInfo hands back the
	     * sentence given here unchanged.
	     */
	    ePEP_LOGRETURNCODE(int statusCode, String info){
	        this.statusCode = statusCode;
	        this.info = info;
	    }
	    public int getStatusCode() {
	        return statusCode;
	    }
	    public String getInfo() {
	    	return info;
	    }
	    /**
	     * Linear scan over all constants; getNameByCode(17) finds PEP_LOG_INIT_FAILED even though
	     * 16 has no entry, and getNameByCode(16) returns null.
	     */
	    public static ePEP_LOGRETURNCODE getNameByCode(int statusCode) {
	    	int length = ePEP_LOGRETURNCODE.values().length;
	    	for(int i=0;i<length;i++){
	    		if(statusCode == ePEP_LOGRETURNCODE.values()[i].statusCode)
	    			return ePEP_LOGRETURNCODE.values()[i];
	    	}
	    	return null;
	    }
	};
	
	/*
	*  The data type enum list
	*
	*/
	public static enum ePEP_DATATYPE
	{
		/**
		 * No reverse lookup exists for this enum, so turning a raw code back into a constant has
		 * to be done by scanning values() against getStatusCode. Codes are contiguous from 0 to 5.
		 */
		PEP_DATATYPE_BYTE(0),		   /* bytes of the specified length, not describable */
	    PEP_DATATYPE_CHARACTER(1),       /* character characterset */
	    PEP_DATATYPE_UNICODE(2),         /* unicode characterset */
	    PEP_DATATYPE_DATE(3),            /* date value */
	    PEP_DATATYPE_INTEGER(4),         /* integer value */
	    PEP_DATATYPE_OTHER(5);			   /* value only used as tweak */


		private int statusCode;
	    ePEP_DATATYPE(int statusCode){
	        this.statusCode = statusCode;
	    }
	    public int getStatusCode() {
	        return statusCode;
	    }
	};
	
	/*
	*  The character set enum list
	*
	*/
	public static enum ePEP_CHARSET{
		/**
		 * Codes run contiguously from 0 to 5, with PEP_CHARSET_NONE at zero; like the data types,
		 * there is no getNameByCode here.
		 */
		PEP_CHARSET_NONE(0),
	    PEP_CHARSET_LATIN(1),
	    PEP_CHARSET_UTF8(2),
	    PEP_CHARSET_UTF16(3),
	    PEP_CHARSET_UTF16LE(4),
	    PEP_CHARSET_UTF16BE(5);

		private int statusCode;
	    ePEP_CHARSET(int statusCode){
	        this.statusCode = statusCode;
	    }
	    public int getStatusCode() {
	        return statusCode;
	    }
	};
	
	/*
	*  The action enum list
	*
	*/
	public static enum ePEP_ACTION{
		/**
		 * Codes are 1, 2, 3 and 5: zero and 4 have no action, so a code derived from ordinal()
		 * would not match these values.
		 */
		PEP_PROTECT(1),
	    PEP_UNPROTECT(2),
	    PEP_REPROTECT(3),
	    PEP_CHECK(5);

		private int statusCode;
	    ePEP_ACTION(int statusCode){
	        this.statusCode = statusCode;
	    }
	    public int getStatusCode() {
	        return statusCode;
	    }
	};
	
	/*
	*  The log severity enum list
	*
	*/
	public static enum ePEP_LOGSEVERITY{
		/**
		 * Three severity levels with codes 0 to 2 in rising order, so comparing codes numerically
		 * orders them from success to error.
		 */
		PEP_LOGRETURNSUCCESS(0),
	    PEP_LOGRETURNSUCCESSWARNING(1),
	    PEP_LOGRETURNERROR(2);

		private int statusCode;
	    ePEP_LOGSEVERITY(int statusCode){
	        this.statusCode = statusCode;
	    }
	    public int getStatusCode() {
	        return statusCode;
	    }
	    /**
	     * Any code outside 0..2, including negatives, returns null.
	     */
	    public static ePEP_LOGSEVERITY getNameByCode(int statusCode) {
	    	int length = ePEP_LOGSEVERITY.values().length;
	    	for(int i=0;i<length;i++){
	    		if(statusCode == ePEP_LOGSEVERITY.values()[i].statusCode)
	    			return ePEP_LOGSEVERITY.values()[i];
	    	}
	    	return null;
	    }
	};
	
	/*
	*  The product id enum list
	*
	*/
	public static enum ePEP_PRODUCTID{
		/**
		 * Codes skip 7 and 9, so a product's code is not its ordinal; use getStatusCode rather
		 * than ordinal() when a number is needed.
		 */
		PRODUCT_UNKNOWN(0),
	    PRODUCT_DATABASEPROTECTOR(1),   	//dbp
	    PRODUCT_APPLICATIONPROTECTOR(2),	//dap
	    PRODUCT_XC_APPLICATIONPROTECTOR(3),	//xcpep
	    PRODUCT_ADMINSERVER(4),				//admsrv
	    PRODUCT_MEMBERSOURCESERVER(5),		//mbssrv
	    PRODUCT_PEPSERVER(6),				//pepsrv
	    PRODUCT_TOKEN(8),					//token
	    PRODUCT_LFI(10),					//lfi
	    PRODUCT_LOGPROXY(11),				//logproxy
	    PRODUCT_ZOS_APPLICATIONPROTECTOR(12),//zos_app
	    PRODUCT_ZOS_FILEPROTECTOR(13),		//zos_file
	    PRODUCT_TMS(14),					//tms
	    PRODUCT_DATABASEMONITOR(15),		//dam
	    PRODUCT_HSMPROXY(16),				//hsmproxy
	    PRODUCT_FILEPROTECTOR(17),			//dfp
	    PRODUCT_FILEPROTECTOR_LOGDEAMON(18),//dfplogd
	    PRODUCT_FILEPROTECTOR_SERVICE(19),	//dfpd
	    PRODUCT_FILEPROTECTOR_KERNEL(20),	//dfpkm
		PRODUCT_ZOSFIELDPROC(21),			//fldproc
		PRODUCT_ZOSEDITPROC(22),			//editproc
		PRODUCT_POLICYVIEWER(23),			//polview
		PRODUCT_TESTAPPLICATION(24),		//testapp
		PRODUCT_LOG_MIGRATION_SERVER(25),	//logmigrationsrv
		PRODUCT_BIGDATA_DATABASEPROTECTOR(26),		//bigdbp
		PRODUCT_BIGDATA_NOSQL_DATABASEPROTECTOR(27),//bignosql
		PRODUCT_BIGDATA_APPLICATIONPROTECTOR(28),	//bigap
		PRODUCT_BIGDATA_FILEPROTECTOR(29),			//bigdfp
		PRODUCT_SERVER_TEMPLATE(30),				//servertemplate
		PRODUCT_ROW_LEVEL_PROTECTOR_MANAGEMENT(31),	//rlpmgmt
		PRODUCT_ROW_LEVEL_PROTECTOR_SYNCHRONIZER(32),	//rlpsynch
		PRODUCT_ROW_LEVEL_PROTECTOR(33);				//rlp
		
		private int statusCode;
		ePEP_PRODUCTID(int statusCode){
			this.statusCode = statusCode;
		}
		public int getStatusCode() {
			return statusCode;
		}

		/**
		 * Overriding toString changes what string concatenation, String.valueOf and logging print:
		 * PRODUCT_TOKEN prints as "token". Enum.valueOf still works from name(), so
		 * valueOf("token") throws, and the short name cannot be parsed back through it.
		 */
		@Override
		public String toString() {
			String productName = null;
			switch (this) {
			// PRODUCT_UNKNOWN has no short name, so its toString returns null; concatenation then
			// shows "null", and any caller dereferencing the result must guard against it.
			case PRODUCT_UNKNOWN:
				productName = null;
				break;
			case PRODUCT_DATABASEPROTECTOR:
				productName = "dbp";
				break;
			case PRODUCT_APPLICATIONPROTECTOR:
				productName = "dap";
				break;
			case PRODUCT_XC_APPLICATIONPROTECTOR:
				productName = "xcpep";
				break;
			case PRODUCT_ADMINSERVER:
				productName = "admsrv";
				break;
			case PRODUCT_MEMBERSOURCESERVER:
				productName = "mbssrv";
				break;
			case PRODUCT_PEPSERVER:
				productName = "pepsrv";
				break;
			case PRODUCT_TOKEN:
				productName = "token";
				break;
			case PRODUCT_LFI:
				productName = "lfi";
				break;
			case PRODUCT_LOGPROXY:
				productName = "logproxy";
				break;
			case PRODUCT_ZOS_APPLICATIONPROTECTOR:
				productName = "zos_app";
				break;
			case PRODUCT_ZOS_FILEPROTECTOR:
				productName = "zos_file";
				break;
			case PRODUCT_TMS:
				productName = "tms";
				break;
			case PRODUCT_DATABASEMONITOR:
				productName = "dam";
				break;
			case PRODUCT_HSMPROXY:
				productName = "hsmproxy";
				break;
			case PRODUCT_FILEPROTECTOR:
				productName = "dfp";
				break;
			case PRODUCT_FILEPROTECTOR_LOGDEAMON:
				productName = "dfplogd";
				break;
			case PRODUCT_FILEPROTECTOR_SERVICE:
				productName = "dfpd";
				break;
			case PRODUCT_FILEPROTECTOR_KERNEL:
				productName = "dfpkm";
				break;
			case PRODUCT_ZOSFIELDPROC:
				productName = "fldproc";
				break;
			case PRODUCT_ZOSEDITPROC:
				productName = "editproc";
				break;
			case PRODUCT_POLICYVIEWER:
				productName = "polview";
				break;
			case PRODUCT_TESTAPPLICATION:
				productName = "testapp";
				break;
			case PRODUCT_LOG_MIGRATION_SERVER:
				productName = "logmigrationsrv";
				break;
			case PRODUCT_BIGDATA_DATABASEPROTECTOR:
				productName = "bigdbp";
				break;
			case PRODUCT_BIGDATA_NOSQL_DATABASEPROTECTOR:
				productName = "bignosql";
				break;	
			case PRODUCT_BIGDATA_APPLICATIONPROTECTOR:
				productName = "bigap";
				break;
			case PRODUCT_BIGDATA_FILEPROTECTOR:
				productName = "bigdfp";
				break;		
			case PRODUCT_SERVER_TEMPLATE:
				productName = "servertemplate";
				break;
			case PRODUCT_ROW_LEVEL_PROTECTOR_MANAGEMENT:
				productName = "rlpmgmt";
				break;
			case PRODUCT_ROW_LEVEL_PROTECTOR_SYNCHRONIZER:
				productName = "rlpsynch";
				break;
			case PRODUCT_ROW_LEVEL_PROTECTOR:
				productName = "rlp";
				break;
			// Every current constant has its own case, so this branch only runs for a constant
			// added later without a matching case; such a constant would then print as null.
			default:
				productName = null;
			}
			return productName;
		}
	};
	
	/*
	*  The vendor enum list
	*
	*/
	public static enum ePEP_VENDOR {		
		/**
		 * Codes run contiguously from 0 to 24, then jump to 100, 101, 200 and 201; with no reverse
		 * lookup, mapping a raw code back requires scanning values().
		 */
		VENDOR_UNKNOWN(0),	
		VENDOR_TERADATA(1),				
		VENDOR_SQLSERVER(2),
		VENDOR_ORACLE(3),
		VENDOR_DB2(4),		
		VENDOR_SYBASE(5),
		VENDOR_INFORMIX(6),
		VENDOR_XC(7),		
		VENDOR_EDITPROC(8),	
		VENDOR_FIELDPROC(9),
		VENDOR_NEOVIEW(10),	
		VENDOR_LINOMA(11),	
		VENDOR_XC_WS(12),	
		VENDOR_GREENPLUM(13),
		VENDOR_NETEZZA(14),
		VENDOR_XC_ORA(15),
		VENDOR_HAWQ(16),
		VENDOR_IMPALA(17),
		VENDOR_MRP(18),
		VENDOR_PIG(19),
		VENDOR_HBASE(20),
		VENDOR_HDFSFP(21),
		VENDOR_POSTGRES(22),
		VENDOR_HIVE(23),
		VENDOR_SPARK(24),
		
		VENDOR_APPLICATION(100),
		VENDOR_ZOSAPPLICATION(101),
		VENDOR_VPDISK(200),
		VENDOR_ZOSFILE(201);
		 
		private int statusCode;
	    ePEP_VENDOR(int statusCode){
	        this.statusCode = statusCode;
	    }
	    public int getStatusCode() {
	        return statusCode;
	    }
	};
	
	/*
	*  The call type enum list
	*
	*/
	public static enum ePEP_CALLTYPE {
		/**
		 * Four call positions with contiguous codes 0 to 3; PEP_UNKNOWN_CALL is the last value,
		 * not zero.
		 */
		PEP_FIRST_CALL(0),
		PEP_NORMAL_CALL(1),
		PEP_LAST_CALL(2),
		PEP_UNKNOWN_CALL(3);
		
		private int statusCode;
		ePEP_CALLTYPE(int statusCode){
			this.statusCode = statusCode;
		}
		public int getStatusCode() {
			return statusCode;
		}
	}
	
	/*
	 *  The function group allows categorizing providers into similar functionality groups
	 *
	 */
	public static enum ePEP_FUNCTION {
		/**
		 * PEP_ANY_FUNCTION at zero means no functional match is done, so it acts as a wildcard,
		 * while codes 1 to 3 each name one group.
		 */
		PEP_ANY_FUNCTION(0),				//No functional match is done
		PEP_HMAC_FUNCTION(1),				//HMAC/Tokenization functions
		PEP_TYPE_PRESERVING_FUNCTION(2),	//Format/type preserving Encryption functions
		PEP_CRYPTO_FUNCTION(3);				//Regular cryptographic functions

		/**
		 * Initialised to zero here, but the constructor always overwrites it, so each constant
		 * ends up with the code given in its declaration.
		 */
		private int	statusCode = 0;
		ePEP_FUNCTION(int statusCode){
			this.statusCode = statusCode;
		}
		public int getStatusCode() {
			return statusCode;
		}
	}

	//some other definitions
	public static final float 	PEP_MAX_TOKEN_GROWTH_FACTOR = 1.35f;	//Maximum token growth factor
	/**
	 * Pairs with the growth factor above as size limits; scaling by the factor, a 20-unit input
	 * gives 20 * 1.35 = 27 units, and the result is a float that callers must round themselves.
	 */
	public static final int		PEP_MAX_ENC_GROWTH_OVERHEAD = 38;		//Maximum encryption growth overhead
	/**
	 * These three limits share the value 56 but are separate constants, so changing one leaves the
	 * other two as they are.
	 */
	public static final int		DATAELEMENT_NAME_SIZE = 56;
	public static final int		TOKENELEMENT_LENGTH   = 56;
	public static final int		MAX_ENC_TARGET_SIZE   = 56;
	/**
	 * Larger than MAX_ENC_TARGET_SIZE (96 against 56); code sizing buffers from these should not
	 * assume the two are equal.
	 */
	public static final int		MAX_ENC_TOKEN_SIZE    = 96;

	//Query ID values
	public static final int		QID_FPE = 116;
	public static final int		QID_TOKEN = 120;
	/**
	 * Zero stands for no query ID and differs from both QID_FPE and QID_TOKEN, so a zero check
	 * tells it apart from either.
	 */
	public static final int		QID_NONE = 0;

	/**
	 * A fixed upper bound used as a size limit; like the other limits here it is a plain int with
	 * no check tied to it in this class.
	 */
	public static final int		MAX_REFERENCEID_SIZE = 20;
	/**
	 * Another fixed length limit kept separate from the 56-based sizes above, so changing it
	 * leaves them unchanged.
	 */
	public static final int		MAX_LONG_DATA_LENGTH = 19;
}
