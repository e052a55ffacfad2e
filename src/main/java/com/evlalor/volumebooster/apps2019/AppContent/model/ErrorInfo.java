/*
 * Holds an error's code and message as two strings, set once in the constructor and read through
 * getters.
 */
package com.evlalor.volumebooster.apps2019.AppContent.model;

public class ErrorInfo {
    String code;
    String message;

    public ErrorInfo(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
