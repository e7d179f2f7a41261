/*
 * Stand-in for the channel's game SDK (sign-in and billing; not served by any registry): the orientation of its
 * screens.
 */
package cn.gundam.sdk.shell.open;

public enum UCOrientation {
	LANDSCAPE
}
