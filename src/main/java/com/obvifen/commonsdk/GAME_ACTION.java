package com.obvifen.commonsdk;

/**
 * What the game reports: role events go to the channel platform, the others are statistics.
 */
public enum GAME_ACTION {
	CREATE_ROLE, ENTER_SERVER, ROLE_LEVEL_UP, LOAD_RESOURCE, LOGIN_GAME, SELECT_SERVER
}
