package net.elvarex.common.dto;

/**
 * price may be null when absent from the JSON.
 */
public class Product {
	public String name;
	public Integer price;
	public String source;
}
