/*
 * Groups a player with the purchases and provider tokens returned together.
 */
package net.elvarex.common.dto;

import java.util.List;

public class OauthResponse {
	public Player player;
	public List<Purchase> purchases;
	public List<OauthData> oauths;
}
