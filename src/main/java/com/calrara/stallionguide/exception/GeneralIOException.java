/*
 * Wraps a throwable as an I/O failure: keeps its message, logs the inherited getStackTrace(t) text
 * at info level, and prefixes a fixed label.
 */
package com.calrara.stallionguide.exception;

import android.util.Log;

public class GeneralIOException extends RukException {

    private static final long serialVersionUID = 1L;

    public GeneralIOException(Throwable t) {
        this.message = t.getMessage();
        Log.i("GeneralIOException", getStackTrace(t));
    }
 
    @Override
    public String getMessage() {        
            return "General IO Exception: " + message;
    }
}
