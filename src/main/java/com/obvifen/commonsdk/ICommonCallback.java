package com.obvifen.commonsdk;

import android.os.Bundle;

/**
 * How the common SDK and the channel platform report: a numeric code in what, details in bundle.
 */
public interface ICommonCallback {
	void commonCallFunc(int what, int para1, String para2, Bundle bundle);
}
