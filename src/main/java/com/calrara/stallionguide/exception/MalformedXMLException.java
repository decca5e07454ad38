/*
 * Wraps a throwable as an XML parsing failure: keeps its message, logs the inherited
 * getStackTrace(t) text at info level, and prefixes a check-the-XML hint.
 */
package com.calrara.stallionguide.exception;

import android.util.Log;

public class MalformedXMLException extends RukException {

    private static final long serialVersionUID = 1L;

    public MalformedXMLException(Throwable t) {
        this.message = t.getMessage();
        Log.i("MalformedXMLException", getStackTrace(t));
    }
 
    @Override
    public String getMessage() {        
        return "XML not parsed correctly, check for errors: " + message;
    }
}
