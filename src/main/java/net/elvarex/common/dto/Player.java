/*
 * Bundles a player's identity, avatar, consumables, friends, login tokens, playlist names and
 * purchase histories, as carried by OauthResponse and PurchaseResponse.
 */
package net.elvarex.common.dto;

import java.util.List;
import java.util.UUID;

/**
 * Player
 * Holds basic information for a player
 */
public class Player {
	public UUID id;
	public String username;
	public String fbid;
	public String session;
	public int avatar;
	public String avatar_url;
	public Consumables consumables;
	public List<Friend> friends;
	public List<OauthData> oauths;
	
	public List<String> playlists;
	public List<Purchase> purchases;	
	public List<GooglePurchase> google_purchases;
}
