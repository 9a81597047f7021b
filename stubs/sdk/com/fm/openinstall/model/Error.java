/*
 * Stand-in (OpenInstall is not served): why an OpenInstall query gave no install data.
 */
package com.fm.openinstall.model;

public class Error {
    private final String errorMsg;

    public Error(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    @Override
    public String toString() {
        return errorMsg;
    }
}
