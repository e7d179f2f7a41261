/*
 * Stand-in for the channel's game SDK (sign-in and billing; not served by any registry): the game's parameters
 * for initSdk.
 */
package cn.gundam.sdk.shell.open;

public class ParamInfo {
	private int gameId;
	private int serverId;
	private UCOrientation orientation;
	private boolean enableUserChange;

	public int getGameId() { return gameId; }

	public void setGameId(int gameId) { this.gameId = gameId; }

	public void setServerId(int serverId) { this.serverId = serverId; }

	public void setOrientation(UCOrientation orientation) { this.orientation = orientation; }

	public void setEnableUserChange(boolean enableUserChange) { this.enableUserChange = enableUserChange; }

	@Override
	public String toString() {
		return "gameId=" + gameId + " serverId=" + serverId + " orientation=" + orientation + " userChange=" + enableUserChange;
	}
}
