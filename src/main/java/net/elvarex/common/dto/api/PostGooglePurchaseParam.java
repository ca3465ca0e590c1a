package net.elvarex.common.dto.api;

import com.google.gson.annotations.SerializedName;

/**
 * Body of a new Google purchase: the purchase wrapped under "google_purchase".
 */
public class PostGooglePurchaseParam {
    @SerializedName("google_purchase")
    public PostGooglePurchase mGooglePurchase;

    public PostGooglePurchaseParam(PostGooglePurchase googlePurchase) {
        this.mGooglePurchase = googlePurchase;
    }
}
