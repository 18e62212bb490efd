// Stand-in for iFlytek's SpeechError (not served): an error code with its description.
package com.iflytek.cloud;

public class SpeechError extends Exception {
    private final int errorCode;
    private final String description;

    public SpeechError(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
        this.description = description;
    }

    public String getPlainDescription(boolean withCode) {
        return withCode ? description + " (error " + errorCode + ")" : description;
    }
}
