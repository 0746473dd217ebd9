/*
 * Lists the product kinds with numeric codes 0 to 30 and gives each a short lowercase name through
 * toString; the code and the name are kept in separate places, so adding a constant needs both a
 * code and a switch case.
 */
package com.bellario.jpeplite.constants;

public enum PRODUCT {
	PRODUCT_UNKNOWN (0),
	PRODUCT_DATABASEPROTECTOR (1),
	PRODUCT_APPLICATIONPROTECTOR (2),
	PRODUCT_XC_APPLICATIONPROTECTOR (3),
	PRODUCT_ADMINSERVER (4),
	PRODUCT_MEMBERSOURCESERVER (5),
	PRODUCT_PEPSERVER (6),
	PRODUCT_EIPSERVER (7),
	PRODUCT_TOKEN (8),
	PRODUCT_DEPLOYSERVER (9),
	PRODUCT_LFI (10),
	PRODUCT_LOGPROXY (11),
	PRODUCT_ZOS_APPLICATIONPROTECTOR (12),
	PRODUCT_ZOS_FILEPROTECTOR (13),
	PRODUCT_TMS (14),
	PRODUCT_DATABASEMONITOR (15),
	PRODUCT_HSMPROXY (16),
	PRODUCT_FILEPROTECTOR (17),
	PRODUCT_FILEPROTECTOR_LOGDEAMON (18),
	PRODUCT_FILEPROTECTOR_SERVICE (19),
	PRODUCT_FILEPROTECTOR_KERNEL (20),
	PRODUCT_ZOSFIELDPROC (21),
	PRODUCT_ZOSEDITPROC (22),
	PRODUCT_POLICYVIEWER (23),
	PRODUCT_TESTAPPLICATION (24),
	PRODUCT_LOG_MIGRATION_SERVER (25),
	PRODUCT_BIGDATA_DATABASEPROTECTOR (26),
	PRODUCT_BIGDATA_NOSQL_DATABASEPROTECTOR (27),
	PRODUCT_BIGDATA_APPLICATIONPROTECTOR (28),
	PRODUCT_BIGDATA_FILEPROTECTOR (29),
	PRODUCT_SERVER_TEMPLATE (30);
	
	/**
	 * Holds the product's number, which follows declaration order from 0 to 30.
	 */
	private int statusCode;
	
	private PRODUCT(int code){
		this.statusCode = code;
	}
	
	public int getStatusCode(){
		return statusCode;
	}
	
	/**
	 * Returns the short name by switching on the constant; PRODUCT_UNKNOWN gives null, so string
	 * concatenation prints "null" and any method call on the result throws. Because toString is
	 * overridden, printing a constant shows, for example, "dap" for PRODUCT_APPLICATIONPROTECTOR,
	 * while name() and valueOf still use the declared names.
	 */
	@Override
	public String toString(){
		String value = null;
		switch (this) {
		case PRODUCT_UNKNOWN :
			value = null;
			break;
		case PRODUCT_DATABASEPROTECTOR :
			value = "dbp";
			break;
		case PRODUCT_APPLICATIONPROTECTOR :
			value = "dap";
			break;
		case PRODUCT_XC_APPLICATIONPROTECTOR :
			value = "xcpep";
			break;
		case PRODUCT_ADMINSERVER :
			value = "admsrv";
			break;
		case PRODUCT_MEMBERSOURCESERVER :
			value = "mbssrv";
			break;
		case PRODUCT_PEPSERVER :
			value = "pepsrv";
			break;
		case PRODUCT_EIPSERVER :
			value = "eipsrv";
			break;
		case PRODUCT_TOKEN :
			value = "token";
			break;
		case PRODUCT_DEPLOYSERVER :
			value = "deploy";
			break;
		case PRODUCT_LFI :
			value = "lfi";
			break;
		case PRODUCT_LOGPROXY :
			value = "logproxy";
			break;
		case PRODUCT_ZOS_APPLICATIONPROTECTOR :
			value = "zos_app";
			break;
		case PRODUCT_ZOS_FILEPROTECTOR :
			value = "zos_file";
			break;
		case PRODUCT_TMS :
			value = "tms";
			break;
		case PRODUCT_DATABASEMONITOR :
			value = "dam";
			break;
		case PRODUCT_HSMPROXY :
			value = "hsmproxy";
			break;	
		case PRODUCT_FILEPROTECTOR :
			value = "dfp";
			break;
		case PRODUCT_FILEPROTECTOR_LOGDEAMON :
			value = "dfplogd";
			break;
		case PRODUCT_FILEPROTECTOR_SERVICE :
			value = "dfpd";
			break;
		case PRODUCT_FILEPROTECTOR_KERNEL :
			value = "dfpkm";
			break;
		case PRODUCT_ZOSFIELDPROC :
			value = "fldproc";
			break;	
		case PRODUCT_ZOSEDITPROC :
			value = "editproc";
			break;	
		case PRODUCT_POLICYVIEWER :
			value = "polview";
			break;	
		case PRODUCT_TESTAPPLICATION :
			value = "testapp";
			break;	
		case PRODUCT_LOG_MIGRATION_SERVER :
			value = "logmigrationsrv";
			break;	
		case PRODUCT_BIGDATA_DATABASEPROTECTOR :
			value = "bigdbp";
			break;	
		case PRODUCT_BIGDATA_NOSQL_DATABASEPROTECTOR :
			value = "bignosql";
			break;	
		case PRODUCT_BIGDATA_APPLICATIONPROTECTOR :
			value = "bigap";
			break;
		case PRODUCT_BIGDATA_FILEPROTECTOR :
			value = "bigdfp";
			break;
		case PRODUCT_SERVER_TEMPLATE :
			value = "servertemplate";
			break;
		// Only a constant that has no case above reaches this point, and it leaves value as null,
		// so every new constant needs its own case.
		default :
			break;
		}
		return value;
	}
}
