/*
 * Mutable holder for the inputs of one request, passed as a set of public fields: user, data
 * element and old data element names, identifiers, row id bytes, charset and audit flag. Enum
 * fields start at the defaults shown, and unset ints and booleans start at zero and false.
 */
package com.bellario.jni;

public class Action
{    
	public JPepproviderDefinition.ePEP_ACCESS_REQUEST eRequestedAccess = JPepproviderDefinition.ePEP_ACCESS_REQUEST.PEP_ACCESS_UNKNOWN;

	public JPepproviderDefinition.ePEP_ACTION      eActionOnInput = JPepproviderDefinition.ePEP_ACTION.PEP_CHECK;
	public JPepproviderDefinition.ePEP_FUNCTION    eFunction = JPepproviderDefinition.ePEP_FUNCTION.PEP_ANY_FUNCTION;
	public String szUsername;
	public String szDataElement;
	public String szOldDataElement;
	public int ui4SecurityCoordinateId;
	public JPepproviderDefinition.ePEP_DATATYPE eDataType = JPepproviderDefinition.ePEP_DATATYPE.PEP_DATATYPE_BYTE;
	public JPepproviderDefinition.ePEP_CALLTYPE eCallType = JPepproviderDefinition.ePEP_CALLTYPE.PEP_UNKNOWN_CALL;
	public int ui4SessionID;
	public int ui4RequestID;
	public JPepproviderDefinition.ePEP_VENDOR ui4Vendor = JPepproviderDefinition.ePEP_VENDOR.VENDOR_UNKNOWN;
	public JPepproviderDefinition.ePEP_PRODUCTID ui4ProductId = JPepproviderDefinition.ePEP_PRODUCTID.PRODUCT_UNKNOWN;
	public boolean  bExternallyManagedCache;
	public byte[] bRowId;
	/**
	 * The row id length is kept apart from the bRowId array, and nothing in this class ties the
	 * two together, so callers must set both.
	 */
	public int ui4RowIdLength;
	public JPepproviderDefinition.ePEP_CHARSET eCharSet = JPepproviderDefinition.ePEP_CHARSET.PEP_CHARSET_LATIN;
	public boolean bForceAudit;
	public String szUserIp;
	public String szProtectedItem;

}
