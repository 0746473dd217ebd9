/*
 * Holds the outputs of a request as public fields: log return code and severity, the no-access
 * operation, algorithm, token and encoding ids, and mask settings.
 */
package com.bellario.jni;

public class ActionResult
{

	 public JPepproviderDefinition.ePEP_LOGRETURNCODE ui4LogReturnCode = JPepproviderDefinition.ePEP_LOGRETURNCODE.PEP_LOG_NONE;
	 public JPepproviderDefinition.ePEP_LOGSEVERITY ui4LogSeverity =  JPepproviderDefinition.ePEP_LOGSEVERITY.PEP_LOGRETURNSUCCESS;
	 public JPepproviderDefinition.ePEP_NOACCESSOPERATION ui4NoAccessOperation = JPepproviderDefinition.ePEP_NOACCESSOPERATION.P_PEP_RETURN_NULL;
	 public int ui4ProtectionAlgId;
	 public int ui4TokenType;
	 public int ui4OutputEncoding;
	 /**
	  * The mask settings are flattened into separate stMaskSettings_ fields instead of a nested
	  * object.
	  */
	 public int stMaskSettings_bLeftIsMasked;
	 public int stMaskSettings_bLeft;
	 public int stMaskSettings_bRightIsMasked;
	 public int stMaskSettings_bRight;
	 public byte stMaskSettings_bMaskCharacter;

}
