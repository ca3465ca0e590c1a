/*
 * Counts of a player's coins and three power-up kinds.
 */
package net.elvarex.common.dto;

public class Consumables {
	public int coins;
	public int pu_stop_clock;
	public int pu_instant_cloud;
	public int pu_half_choices;
	
	public Consumables() {	
	}
	
	/**
	 * Sets all three power-up counts to x; coins stay 0.
	 */
	public Consumables(int x) {	
		this.pu_stop_clock = x;
		this.pu_instant_cloud = x;
		this.pu_half_choices = x;
	}
}
