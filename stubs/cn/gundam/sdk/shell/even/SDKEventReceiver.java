/*
 * Stand-in for the channel's game SDK (sign-in and billing; not served by any registry): the base of the
 * game's event receiver. The SDK calls its methods marked with @Subscribe by event number.
 */
package cn.gundam.sdk.shell.even;

public abstract class SDKEventReceiver {
}
