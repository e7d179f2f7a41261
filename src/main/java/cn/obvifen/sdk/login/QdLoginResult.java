package cn.obvifen.sdk.login;

/**
 * The common SDK's own sign-in result.
 */
public class QdLoginResult {
}
