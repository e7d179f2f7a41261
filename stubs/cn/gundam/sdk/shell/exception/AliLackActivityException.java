/*
 * Stand-in for the channel's game SDK (sign-in and billing; not served by any registry): thrown when no Activity was given.
 */
package cn.gundam.sdk.shell.exception;

public class AliLackActivityException extends Exception {
	public AliLackActivityException(String message) {
		super(message);
	}
}
