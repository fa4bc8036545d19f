/*
 * Defines four fixed coin packs. Each pack carries an Android view id, two drawable resources, a
 * coin amount, display strings, two SKU strings and an event token. Any code can read these values
 * through the getters. The setters change the enum constant itself. Each constant is a single
 * JVM-wide instance, so a change is seen by every caller until the process restarts.
 */
package com.ixtafen.cross_stitch.widget;

import com.inapp.cross.stitch.R;

public enum Commodity {
    /**
     * Arguments follow the constructor's order, so "3,500 coins" becomes the title and "BUY"
     * becomes the price. In every constant, sku1 and sku2 hold the same string.
     */
    Coins_1(R.id.coins_store_1, R.drawable.ic_store_coins_1, R.drawable.ic_nec_coins_1, 3500, "3,500 coins", "BUY", "coins_level1", "coins_level1","EVENT_TOKEN_1"),
    Coins_2(R.id.coins_store_2, R.drawable.ic_store_coins_2, R.drawable.ic_nec_coins_2, 7500, "7,500 coins", "BUY", "coins_level2","coins_level2"  ,"EVENT_TOKEN_2"),
    Coins_3(R.id.coins_store_3, R.drawable.ic_store_coins_3, R.drawable.ic_nec_coins_3, 18000, "18,000 coins", "BUY", "coins_level3", "coins_level3" ,"EVENT_TOKEN_3"),
    Coins_4(R.id.coins_store_4, R.drawable.ic_store_coins_4, R.drawable.ic_nec_coins_4, 40000, "40,000 coins", "BUY", "coins_level4","coins_level4"  , "EVENT_TOKEN_4");

    private int id;
    private int imgRes;
    private int imgRes2;
    /**
     * The constructor never sets message or discount, so both stay null until their setters are
     * called.
     */
    private String message;
    private int coins;
    private String discount;
    private String title;
    private String price;
    private String sku1;
    private String sku2;
    private String eventToken;

    /**
     * The coin amount comes before the title and price strings. Swapping them would put the wrong
     * text into each field.
     */
    Commodity(int id, int imgRes, int imgRes2, int coins, String title, String price, String sku1, String sku2,String eventToken) {
        this.id = id;
        this.imgRes = imgRes;
        this.imgRes2 = imgRes2;
        this.coins = coins;
        this.title = title;
        this.price = price;
        this.sku1 = sku1;
        this.sku2 = sku2;
        this.eventToken = eventToken;
    }

    public int getCoins() {
        return coins;
    }

    public String getDiscount() {
        return discount;
    }

    public String getEventToken() {
        return eventToken;
    }

    public int getId() {
        return id;
    }

    public int getImgRes() {
        return imgRes;
    }

    public int getImgRes2() {
        return imgRes2;
    }

    public String getMessage() {
        return message;
    }

    public String getPrice() {
        return price;
    }

    public String getSku1() {
        return sku1;
    }

    public String getSku2() {
        return sku2;
    }

    public String getTitle() {
        return title;
    }

    /**
     * This writes to the shared constant. For example, setCoins(0) on Coins_1 makes getCoins()
     * return 0 for every caller.
     */
    public void setCoins(int coins) {
        this.coins = coins;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public void setEventToken(String eventToken) {
        this.eventToken = eventToken;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImgRes(int imgRes) {
        this.imgRes = imgRes;
    }

    public void setImgRes2(int imgRes2) {
        this.imgRes2 = imgRes2;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSku1(String sku1) {
        this.sku1 = sku1;
    }

    public void setSku2(String sku2) {
        this.sku2 = sku2;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
