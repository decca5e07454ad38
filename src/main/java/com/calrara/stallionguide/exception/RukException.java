package com.calrara.stallionguide.exception;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Base of the app's own exceptions. Subclasses keep the cause's message in message and log the
 * cause's stack trace, as text, when they are built.
 */
public class RukException extends Exception {

    private static final long serialVersionUID = 1L;

    protected String message;

    /**
     * Returns the whole stack trace of t as it would be printed.
     */
    public static String getStackTrace(Throwable t) {
        StringWriter writer = new StringWriter();
        t.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
