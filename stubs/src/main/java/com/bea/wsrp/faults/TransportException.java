/*
 * Stand-in for the remote-portlet service's transport fault (host code, not part of this project): a call
 * to a remote portlet producer failed; it may carry the stack trace text the producer sent back.
 */
package com.bea.wsrp.faults;

public class TransportException extends Exception
{
    private final String detailStackTrace;

    public TransportException(String message, String detailStackTrace)
    {
        super(message);
        this.detailStackTrace = detailStackTrace;
    }

    /** The producer's stack trace as text, or null when it sent none. */
    public String getDetailStackTrace()
    {
        return detailStackTrace;
    }
}
