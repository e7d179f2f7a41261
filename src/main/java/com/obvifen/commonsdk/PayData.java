package com.obvifen.commonsdk;

/**
 * An order as the game asks for it.
 */
public class PayData {
	public int price;
	public int amount;
	public String roleId;
	public String userId;
	public String userName;
	public String serverId;
	public String serverName;
	public String moneyName;
	public String roleName;
	public float exchange;
	public String desc;
	/** The game's order string, sid|rid|cpOrderId. */
	public String order;
	/** The game's own order id. */
	public String extra;
}
