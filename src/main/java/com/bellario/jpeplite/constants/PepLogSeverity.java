package com.bellario.jpeplite.constants;

/***
 * Defines the severity level for the log return code value inserted in the audit message.
 *
 */
public interface PepLogSeverity {
	/***
	 * Log return code from function was successful.  No issues.
	 */
	public static final int PEP_LOGRETURNSUCCESS = 0;
	/***
	 * Log return code from function had a success but something happened that will require
	 * an warning notification to the enterprise security administrator.
	 */
	public static final int PEP_LOGRETURNSUCCESSWARNING = 1;
	/***
	 * Log return code from function was not successful and a level 1 error happened and
	 * will require a high priority notification directly to the enterprise security
	 * administrator.
	 */
	public static final int PEP_LOGRETURNERROR = 2;
}
