/*
 * A checked exception that carries a BillingResult with a response code and a message. The message
 * also becomes the exception text, and callers in the package read the code from result.
 */
package com.norvenor.live.wallpapers.billing;

public class BillingException extends Exception {
    BillingResult result;

    public BillingException(int response, String message) {
        this(new BillingResult(response, message));
    }

    public BillingException(int response, String message, Exception e) {
        this(new BillingResult(response, message), e);
    }

    private BillingException(BillingResult r) {
        this(r, null);
    }

    private BillingException(BillingResult r, Exception cause) {
        super(r.message, cause);
        result = r;
    }
}
