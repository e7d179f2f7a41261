package cn.obvifen.sdk.login;

/**
 * Receives the outcome of the common SDK's own sign-in.
 */
public interface QdLoginCallback {
	void callback(int code, String msg, QdLoginResult loginResult);
}
