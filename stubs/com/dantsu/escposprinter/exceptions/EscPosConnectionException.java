// Stand-in for com.dantsu.escposprinter.exceptions.EscPosConnectionException: the printer can't be reached or written to.
package com.dantsu.escposprinter.exceptions;

public class EscPosConnectionException extends Exception {

    public EscPosConnectionException(String message) {
        super(message);
    }

    public EscPosConnectionException(String message, Throwable cause) {
        super(message, cause);
    }
}
