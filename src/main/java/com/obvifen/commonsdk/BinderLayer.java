package com.obvifen.commonsdk;

/**
 * Joins a channel platform to the common SDK: the platform reports through callback.
 */
public class BinderLayer {
	public ICommonCallback callback;

	public BinderLayer(ICommonCallback callback) {
		this.callback = callback;
	}
}
