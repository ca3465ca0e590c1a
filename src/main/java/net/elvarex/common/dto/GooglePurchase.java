/*
 * Records one store purchase: product, price, developer payload, whether it was applied, and
 * creation time, each bound to its snake_case JSON key. The constructor takes the payload first,
 * unlike the field order.
 */
package net.elvarex.common.dto;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class GooglePurchase {
	@SerializedName("product")
	public String mProduct;
	
	@SerializedName("price")
	public float mPrice;
	
	@SerializedName("developer_payload")
	public String mDeveloperPayload;
	
	@SerializedName("applied")
	public boolean mApplied;
	
	@SerializedName("created_at")
	public Date mCreatedAt;
	
	public GooglePurchase(String developerPayload, String product, float price, boolean applied, Date createdAt) {
		this.mDeveloperPayload = developerPayload;
		this.mProduct = product;
		this.mPrice = price;
		this.mApplied = applied;
		this.mCreatedAt = createdAt;
	}
}
