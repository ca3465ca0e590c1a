/*
 * Groups a game data set: identity and text fields plus lists of achievements, bots, products and
 * purchases.
 */
package net.elvarex.common.dto;

import com.google.common.collect.Lists;

import java.util.List;

/**
 * Corpus
 * Final data structure for game data set
 */
public class Corpus {
	public Object id;
	public String name;
	public String terms;
	public String privacy;
	public String contact;	
	
	/**
	 * These lists start empty, so code can add to them without a null check.
	 */
	public List<Achievement> achievements = Lists.newArrayList();
	public List<Bot> bots = Lists.newArrayList();
	public List<Product> products = Lists.newArrayList();
	public List<Purchase> purchases = Lists.newArrayList();
	
}
