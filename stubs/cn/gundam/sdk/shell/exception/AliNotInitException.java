/*
 * Stand-in for the channel's game SDK (sign-in and billing; not served by any registry): thrown when the SDK was called before initSdk.
 */
package cn.gundam.sdk.shell.exception;

public class AliNotInitException extends Exception {
	public AliNotInitException(String message) {
		super(message);
	}
}
