package com.zenlanor.billing;

/**
 * Exception thrown when something went wrong with in-app billing. An IabException has an associated
 * IabResult (an error).
 */
public class IabException extends Exception {
	/**
	 * Kept so that code catching this exception can report the same IabResult as a normal outcome.
	 */
	IabResult result;
	
	public IabException(int response, String message) {
		this(new IabResult(response, message), null);
	}
	
	public IabException(int response, String message, Exception cause) {
		this(new IabResult(response, message), cause);
	}
	
	/** Create a new IAB exception from an error result, along with the underlying exception that caused it. */
	private IabException(IabResult r, Exception cause) {
		// The exception message is the result's composed message, which includes the response
		// description.
		super(r.message, cause);
		result = r;
	}
}
