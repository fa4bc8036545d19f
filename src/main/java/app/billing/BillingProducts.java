package app.billing;

import com.ixtafen.billing.BillingItem;

public final class BillingProducts {

    private static final BillingItem[] allProducts;

    private static final BillingItem coinsLevel1;

    private static final BillingItem coinsLevel2;

    private static final BillingItem coinsLevel3;

    private static final BillingItem coinsLevel4;

    private static final BillingItem coinsLevel1Sale;

    private static final BillingItem coinsLevel2Sale;

    private static final BillingItem coinsLevel3Sale;

    private static final BillingItem coinsLevel4Sale;

    public final static BillingProducts instance;

    private static final BillingItem gift1Product;

    private static final BillingItem monthlyProduct;

    private static final BillingItem weeklyProduct;

    private static final BillingItem yearlyProduct;

    static {
        instance = new BillingProducts();
        gift1Product = new BillingItem("gift_1", 3.490000009536743, true, true, false);
        coinsLevel1 = new BillingItem("coins_level1", 4.989999771118164, false, false, false, 28, null);
        coinsLevel2 = new BillingItem("coins_level2", 9.489999771118164, false, false, false, 28, null);
        coinsLevel3 = new BillingItem("coins_level3", 19.989999771118164, false, false, false, 28, null);
        coinsLevel4 = new BillingItem("coins_level4", 39.9900016784668, false, false, false, 28, null);

        coinsLevel1Sale = new BillingItem("coins_level1_sale", 3.990000009536743, false, false, false, 28, null);
        coinsLevel2Sale = new BillingItem("coins_level2_sale", 7.989999771118164, false, false, false, 28, null);
        coinsLevel3Sale = new BillingItem("coins_level3_sale", 15.989999771118164, false, false, false, 28, null);
        coinsLevel4Sale = new BillingItem("coins_level4_sale", 31.989999771118164, false, false, false, 28, null);

        weeklyProduct = new BillingItem("weekly", 3.490000009536743, true);
        monthlyProduct = new BillingItem("monthly", 9.989999771118164, false);
        yearlyProduct = new BillingItem("yearly", 59.9900016784668, false);
        allProducts = new BillingItem[]{gift1Product, coinsLevel1, coinsLevel2, coinsLevel3, coinsLevel4, coinsLevel1Sale, coinsLevel2Sale, coinsLevel3Sale, coinsLevel4Sale, weeklyProduct, monthlyProduct, yearlyProduct};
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
        return gift1Product;
    }

    public BillingItem getMonthly() {
        return monthlyProduct;
    }

    public BillingItem getWeekly() {
        return weeklyProduct;
    }

    public BillingItem getYearly() {
        return yearlyProduct;
    }
}
