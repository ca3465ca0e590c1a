package net.elvarex.common.dto.api;

import com.google.gson.annotations.SerializedName;

/**
 * The coin product (SKU) a Google purchase is about to buy.
 */
public class PostGooglePurchase {
    @SerializedName("product")
    public String mProduct;

    public PostGooglePurchase(String productSKU) {
        this.mProduct = productSKU;
    }
}
