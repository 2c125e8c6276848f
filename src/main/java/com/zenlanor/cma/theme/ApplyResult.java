/*
 * Mutable holder that the apply and unzip steps fill in: the success flag and the particle config
 * path.
 */
package com.zenlanor.cma.theme;

public class ApplyResult {
	public boolean success;
	public String configPath;
	public String message;
}
