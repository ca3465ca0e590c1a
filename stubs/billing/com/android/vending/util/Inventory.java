// Stand-in for the in-app billing helper sample: Inventory, the purchases owned and not yet consumed.
package com.android.vending.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Inventory {

    private final List<Purchase> mPurchases;

    Inventory(Collection<Purchase> purchases) {
        mPurchases = new ArrayList<Purchase>(purchases);
    }

    public List<Purchase> getAllPurchases() {
        return new ArrayList<Purchase>(mPurchases);
    }
}
