/*
 * Stand-in for the channel's game SDK (sign-in and billing; not served by any registry): the named parameters
 * of a call.
 */
package cn.gundam.sdk.shell.param;

import java.util.HashMap;

public class SDKParams extends HashMap<String, Object> {
}
