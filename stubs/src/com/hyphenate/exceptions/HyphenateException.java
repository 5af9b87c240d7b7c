package com.hyphenate.exceptions;

/**
 * Stand-in for the Hyphenate IM SDK's HyphenateException: a failed IM call.
 */
public class HyphenateException extends Exception {

    public HyphenateException(String description) {
        super(description);
    }

    public String getDescription() {
        return getMessage();
    }
}
