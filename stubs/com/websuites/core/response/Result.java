package com.websuites.core.response;

/** Stand-in for the websuites framework's service result. */
public class Result implements IResult {

    private String errorCode;
    private String errorMessage;
    private int resType;
    private Object result;
    private boolean successful;

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public int getResType() {
        return resType;
    }

    public void setResType(int resType) {
        this.resType = resType;
    }

    public Object getResult() {
        return result;
    }

    public void setResult(Object result) {
        this.result = result;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public void failed(String message) {
        this.successful = false;
        this.errorMessage = message;
    }

    public void successful(String message) {
        this.successful = true;
        this.errorMessage = message;
    }
}
