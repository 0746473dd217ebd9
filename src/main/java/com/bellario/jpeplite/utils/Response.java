package com.bellario.jpeplite.utils;

import com.bellario.jpeplite.constants.PepLogReturnCode;

public class Response <R>{


    private R r;
    private int[] errorIndex;
    private int noAccessOperation = 0;
    private String returnInfo;
    private boolean isOperationSuccess = true;

    /**
     * errorIndex stays null here, so getErrorMessage throws NullPointerException on a response
     * built this way.
     */
    public Response(R r, String returnInfo, int noAccessOperation) {
        this.r = r;
        this.returnInfo = returnInfo;
        this.noAccessOperation = noAccessOperation;
        isOperationSuccess = true;
    }


    /**
     * errorIndex must be non-null. Success starts true and can only turn false.
     */
    public Response(R r, int[] errorIndex,String returnInfo, int noAccessOperation) {
        this.r = r;
        this.errorIndex = errorIndex;
        this.noAccessOperation = noAccessOperation;
        this.returnInfo = returnInfo;
        // any return code outside this set marks the whole operation as failed
        for(int i = 0 ; i < errorIndex.length ; i++) {
            switch(errorIndex[i]) {
                case 0:
                case 6:
                case 8:
                case 10:
                case 27:
                case 32:
                case 34:
                case 36:
                case 45:
                    break;
                default: isOperationSuccess = false;
            }
        }
    }

    public R getData() {
        return r;
    }

    public void setData(R r) {
        this.r = r;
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
     * i must be a valid index into errorIndex.
     */
    public String getErrorMessage(int i) {
        return PepLogReturnCode.getMessageByCode(errorIndex[i]);
    }

    public String getReturnInfo() {
        return returnInfo;
    }

}
