package net.elvarex.common.dto;

import java.util.List;

/**
 * Lists stay null when the JSON omits them.
 */
public class PurchaseResponse {
	public Player player;
	public List<Purchase> purchases;
}
