// Stand-in for the Facebook SDK: FacebookRequestError, why a Graph request of the stand-in was refused.
package com.facebook;

public final class FacebookRequestError {

    private final int mErrorCode;
    private final String mErrorType;
    private final String mErrorMessage;

    FacebookRequestError(int errorCode, String errorType, String errorMessage) {
        mErrorCode = errorCode;
        mErrorType = errorType;
        mErrorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return "FacebookRequestError{code: " + mErrorCode + ", type: " + mErrorType
                + ", message: " + mErrorMessage + "}";
    }
}
