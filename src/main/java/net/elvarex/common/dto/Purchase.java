package net.elvarex.common.dto;

/**
 * cost may be null when absent from the JSON.
 */
public class Purchase {
	public String name;
	public Integer cost;
}
