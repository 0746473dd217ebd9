/*
 * Wraps a service result with per-item return codes, a return-info string and a count of no-access
 * operations, and derives one success flag from the codes. The first constructor marks the result
 * successful and leaves errorIndex null; the second scans every code.
 */
package com.bellario.jpeplite.utils;

import com.bellario.jpeplite.constants.PepLogReturnCode;

public class Response <R>{


    private R data;
    private int[] errorIndex;
    private int noAccessOperation = 0;
    private String returnInfo;
    private boolean isOperationSuccess = true;

    public Response(R data, String returnInfo, int noAccessOperation) {
        this.data = data;
        this.returnInfo = returnInfo;
        this.noAccessOperation = noAccessOperation;
        isOperationSuccess = true;
    }


    /**
     * The flag starts as success and turns false on the first code outside the listed set, never
     * turning back. For example, PROTECT_SUCCESS followed by any unlisted code gives false. An
     * empty array keeps true, and a null array throws NullPointerException at length.
     */
    public Response(R data, int[] errorIndex,String returnInfo, int noAccessOperation) {
        this.data = data;
        this.errorIndex = errorIndex;
        this.noAccessOperation = noAccessOperation;
        this.returnInfo = returnInfo;
        // any return code outside this set marks the whole operation as failed
        for(int i = 0 ; i < errorIndex.length ; i++) {
            switch(errorIndex[i]) {
                case PepLogReturnCode.NONE:
                case PepLogReturnCode.PROTECT_SUCCESS:
                case PepLogReturnCode.UNPROTECT_SUCCESS:
                case PepLogReturnCode.OK_ACCESS:
                case PepLogReturnCode.APPLICATION_AUTHORIZED:
                case PepLogReturnCode.DELETE_SUCCESS:
                case PepLogReturnCode.CREATE_SUCCESS:
                case PepLogReturnCode.MNGPROT_SUCCESS:
                case PepLogReturnCode.PROCESSING_SUCCESS:
                    break;
                default: isOperationSuccess = false;
            }
        }
    }

    public R getData() {
        return data;
    }

    public void setData(R data) {
        this.data = data;
    }

    public int[] getErrorIndex() {
        return errorIndex;
    }

    public boolean isOperationSuccess() {
        return isOperationSuccess;
    }

    public int getNoAccessOperation() {
        return noAccessOperation;
    }

    /**
     * Looks up the message for the code at index i. errorIndex must have been set by the second
     * constructor, and i must be in range.
     */
    public String getErrorMessage(int i) {
        return PepLogReturnCode.getMessageByCode(errorIndex[i]);
    }

    public String getReturnInfo() {
        return returnInfo;
    }

}
