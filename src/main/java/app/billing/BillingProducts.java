/*
 * Defines a fixed catalogue of twelve billing items, each a product id with a price, all built
 * once in the static block. There are four coin tiers, four sale variants of them, a gift and
 * weekly, monthly and yearly items. The sale variants are private and can be reached only through
 * allProducts. The singleton instance's getters return the same shared static objects.
 */
package app.billing;

import com.ixtafen.billing.BillingItem;

public final class BillingProducts {

    /**
     * getAllProducts returns this array itself, not a copy, so writing into it changes the
     * catalogue for every caller.
     */
    public static final BillingItem[] allProducts;

    public static final BillingItem coinsLevel1;

    public static final BillingItem coinsLevel2;

    public static final BillingItem coinsLevel3;

    public static final BillingItem coinsLevel4;

    private static final BillingItem coinsLevel1Sale;

    private static final BillingItem coinsLevel2Sale;

    private static final BillingItem coinsLevel3Sale;

    private static final BillingItem coinsLevel4Sale;

    public final static BillingProducts instance;

    public static final BillingItem gift1;

    public static final BillingItem monthly;

    public static final BillingItem weekly;

    public static final BillingItem yearly;

    static {
        instance = new BillingProducts();
        // Prices are float values widened to double, e.g. 3.49f becomes 3.490000009536743, so
        // comparing them with == against decimal literals such as 3.49 fails.
        gift1 = new BillingItem("gift_1", 3.490000009536743, true, true, false);
        coinsLevel1 = new BillingItem("coins_level1", 4.989999771118164);
        coinsLevel2 = new BillingItem("coins_level2", 9.489999771118164);
        coinsLevel3 = new BillingItem("coins_level3", 19.989999771118164);
        coinsLevel4 = new BillingItem("coins_level4", 39.9900016784668);

        coinsLevel1Sale = new BillingItem("coins_level1_sale", 3.990000009536743);
        coinsLevel2Sale = new BillingItem("coins_level2_sale", 7.989999771118164);
        coinsLevel3Sale = new BillingItem("coins_level3_sale", 15.989999771118164);
        coinsLevel4Sale = new BillingItem("coins_level4_sale", 31.989999771118164);

        weekly = new BillingItem("weekly", 3.490000009536743, true);
        monthly = new BillingItem("monthly", 9.989999771118164, false);
        yearly = new BillingItem("yearly", 59.9900016784668, false);
        // Built after every item is assigned; moving it earlier would fill the array with nulls.
        allProducts = new BillingItem[]{gift1, coinsLevel1, coinsLevel2, coinsLevel3, coinsLevel4, coinsLevel1Sale, coinsLevel2Sale, coinsLevel3Sale, coinsLevel4Sale, weekly, monthly, yearly};
    }

    private BillingProducts() {
    }

    public BillingItem[] getAllProducts() {
        return allProducts;
    }

    public BillingItem getCoinsLevel1() {
        return coinsLevel1;
    }

    public BillingItem getCoinsLevel2() {
        return coinsLevel2;
    }

    public BillingItem getCoinsLevel3() {
        return coinsLevel3;
    }

    public BillingItem getCoinsLevel4() {
        return coinsLevel4;
    }

    public BillingItem getGift1() {
        return gift1;
    }

    public BillingItem getMonthly() {
        return monthly;
    }

    public BillingItem getWeekly() {
        return weekly;
    }

    public BillingItem getYearly() {
        return yearly;
    }
}
