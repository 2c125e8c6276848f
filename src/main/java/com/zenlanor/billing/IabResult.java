package com.zenlanor.billing;

import common.util.text.builder.LogMessageBuilder;

/**
 * Represents the result of an in-app billing operation. A result is composed of a response code
 * (an integer) and possibly a message (String). You can get the response code by calling
 * {@link #getResponse()}. You can also inquire whether a result is a success by calling
 * {@link #isSuccess()}.
 */
public class IabResult {
	int response;
	String message;
	
	public IabResult(int response, String message) {
    	this.response = response;
    	// A null or blank message falls back to the plain response description. Otherwise the
    	// description is appended, so "Done" becomes "Done (response: <description>)".
    	if (message == null || message.trim().length() == 0) {
    		message = BillingHelper.getResponseDesc(response);
    	} else {
    		message = LogMessageBuilder.start(message, " (response: ")
    				.append(BillingHelper.getResponseDesc(response))
    				.append(")").toString();
    	}
		this.message = message;
    }
	
    @Override
    public String toString() { return LogMessageBuilder.start("IabResult: ").append(message).toString(); }
    
    public int getResponse() { return response; }
    /**
     * Only response code 0 counts as success.
     */
    public boolean isSuccess() { return response == 0; }
}
