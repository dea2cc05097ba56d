package com.websuites.core.response;

/** Stand-in for the websuites framework's service result. */
public interface IResult {

    String getErrorCode();

    void setErrorCode(String errorCode);

    String getErrorMessage();

    void setErrorMessage(String errorMessage);

    int getResType();

    void setResType(int resType);

    Object getResult();

    void setResult(Object result);

    boolean isSuccessful();

    void failed(String message);

    void successful(String message);
}
