/*
 * Stand-in for the cocos2d-x engine's exit-query callback type (the engine is not part of this
 * project); the platform layer only keeps it.
 */
package org.cocos2dx.lib;

public interface IQdSDKQueryExitCallback {
}
