/*
 * Checked exception for player errors that keeps its own copy of the message and cause alongside
 * the ones passed to Exception.
 */
package com.fenmevik.player.exception;

public class PlayerException extends Exception {
    private static final long serialVersionUID = 1L;
    
    private String message = null;
    
    private Throwable cause = null;
    
    public PlayerException() {}

    public PlayerException( String message ) {
        super(message);
        this.message = message;
    }

    public PlayerException( String message, Throwable cause ) {
        super(message, cause);
        this.message = message;
        this.cause = cause;
    }

    public PlayerException( Throwable cause ) {
        super(cause);
        this.cause = cause;
    }
    
    @Override
    public String getLocalizedMessage() {
        return message + "\n" + super.getMessage();
    }
    
    @Override
    public String getMessage() {
        // Joins the stored message and the superclass message with a newline, so new
        // PlayerException("x") reports "x\nx"; getLocalizedMessage returns the same text.
        return message + "\n" + super.getMessage();
    }
}
