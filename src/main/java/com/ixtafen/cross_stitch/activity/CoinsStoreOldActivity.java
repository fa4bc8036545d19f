/*
 * Runs a coin store screen that shows the wallet balance, an optional one-time gift pack driven by
 * GiftState, and one inflated row per Commodity value priced from BillingManager's inventory.
 * bindStoreViews relies on the views fetched in initViews and fills the commodities array that
 * onClick and onPurchaseFinished later search by view id and by sku. A click starts
 * BillingManager.purchase with this activity as the listener. onPurchaseFinished then credits
 * CoinWallet, records the purchase and refreshes the balance. onActivityResult hands results to
 * BillingManager first so the purchase flow can complete.
 */
package com.ixtafen.cross_stitch.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.c;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtafen.cross_stitch.GiftState;
import com.ixtafen.cross_stitch.R;
import com.ixtafen.cross_stitch.data.task.PurchaseRecorder;
import com.ixtafen.cross_stitch.store.BillingManager;
import com.ixtafen.cross_stitch.store.BillingManager.BillingListener;
import com.ixtafen.cross_stitch.util.CoinWallet;
import com.ixtafen.cross_stitch.util.Prefs;
import com.ixtafen.cross_stitch.util.PriceFormatter;
import com.ixtafen.cross_stitch.util.billing.Inventory;
import com.ixtafen.cross_stitch.util.billing.SkuDetails;
import com.ixtafen.cross_stitch.widget.Commodity;
import com.umeng.analytics.MobclickAgent;

public class CoinsStoreOldActivity extends BaseActivity implements View.OnClickListener, BillingListener {
    /**
     * Null until bindStoreViews runs; the click and purchase callbacks index into it without a
     * null check.
     */
    private Commodity[] commodities;
    private LinearLayout rootLayout;
    private TextView remainCoinsView;

    @Override
    protected boolean showsHomeAsUp() {
        return true;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_coins_store;
    }

    @Override
    public void setupTitle() {
        actionBar.setTitle(R.string.coin_store);
    }

    @Override
    public void initViews() {
        rootLayout = (LinearLayout) findViewById(R.id.root);
        remainCoinsView = (TextView) findViewById(R.id.remain_coins);
    }

    @Override
    public void bindStoreViews() {
        // The balance is drawn once here and redrawn only after a successful purchase.
        remainCoinsView.setText(PriceFormatter.format(CoinWallet.getCoins()));
        commodities = Commodity.values();
        BillingManager.getInstance().setListener((BillingListener) null);
        Inventory inventory = BillingManager.getInventory();
        // Each gift reward line is hidden when its count is zero; for example, importCount 3 shows
        // "x3" and importCount 0 hides gift_import.
        if (GiftState.available) {
            if (GiftState.coins != 0) {
                ((TextView)findViewById(R.id.gift_coin)).setText(PriceFormatter.format(GiftState.coins));
            } else {
                findViewById(R.id.gift_coin).setVisibility(View.GONE);
            }
            if (GiftState.importCount != 0) {
                ((TextView)findViewById(R.id.gift_import)).setText("x" + GiftState.importCount);
            } else {
                findViewById(R.id.gift_import).setVisibility(View.GONE);
            }
            if (GiftState.clearCount != 0) {
                ((TextView)findViewById(R.id.gift_clear)).setText("x" + GiftState.clearCount);
            } else {
                findViewById(R.id.gift_clear).setVisibility(View.GONE);
            }
            // The buy_ label stands in for the price when the inventory is not loaded or does not
            // know the gift sku.
            if (inventory != null) {
                SkuDetails giftDetails = inventory.getSkuDetails(GiftState.sku);
                if (giftDetails != null) {
                    ((TextView) findViewById(R.id.gift_price)).setText(giftDetails.getPrice());
                } else {
                    ((TextView) findViewById(R.id.gift_price)).setText(R.string.buy_);
                }
            } else {
                ((TextView) findViewById(R.id.gift_price)).setText(R.string.buy_);
            }
            findViewById(R.id.gift_store).setOnClickListener(this);
        } else {
            findViewById(R.id.gift).setVisibility(View.GONE);
        }

        for (int i = 0; i < commodities.length; i++) {
            Commodity commodity = commodities[i];
            // The same fallback applies per commodity: with no inventory entry for getSku1, the
            // row shows buy_ and keeps the commodity's own message.
            if (inventory != null && inventory.getSkuDetails(commodity.getSku1()) != null) {
                SkuDetails details = inventory.getSkuDetails(commodity.getSku1());
                commodity.setPrice(details.getPrice());
                commodity.setMessage(details.getTitle());
                commodity.setMessage(details.getDescription());
            } else {
                commodity.setPrice(getString(R.string.buy_));
            }

            // The row is inflated with no parent, so only the first row gets explicit layout
            // params.
            View view = inflater.inflate(R.layout.coin_store_item, null);
            // Only the first row gets a top margin of dimen_4dp, which spaces the list from the
            // content above it.
            if (i == 0) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, getResources().getDimensionPixelSize(R.dimen.dimen_4dp), 0, 0);
                view.setLayoutParams(params);
            }
            ((ImageView)view.findViewById(R.id.img)).setImageResource(commodity.getImgRes());
            ((TextView)view.findViewById(R.id.title)).setText(commodity.getTitle());
            ((TextView)view.findViewById(R.id.message)).setText(commodity.getMessage());
            ((TextView)view.findViewById(R.id.price_text)).setText(commodity.getPrice());
            ((TextView)view.findViewById(R.id.discount)).setText(commodity.getDiscount());

            // The mask takes the commodity's id so onClick can find the commodity again
            final View mask = view.findViewById(R.id.mask);
            // Commodity ids must differ from R.id.gift_store, because onClick tests for the gift
            // id first.
            mask.setId(commodity.getId());
            mask.setOnClickListener(this);
            rootLayout.addView(view);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Analytics session tracking is paired with the matching call in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        // Any id other than gift_store is matched by a linear scan over commodities; an id with no
        // match starts no purchase.
        if (v.getId() != R.id.gift_store) {
            for (int i = 0; i < commodities.length; i++) {
                if (v.getId() == commodities[i].getId()) {
                    String sku = commodities[i].getSku1();
                    BillingManager.getInstance().purchase(this, sku, this);
                    break;
                }
            }
        } else {
            BillingManager.getInstance().purchase(this, GiftState.sku, this);
        }
    }

    @Override
    public void showErrorDialog(int resid) {
        c.a builder = new c.a(this);
        builder.b(resid);
        builder.a("Sure", null);
        builder.c().a(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.dialog_posi));
    }

    @Override
    public void onPurchaseFinished(String sku, boolean success) {
        // A failed purchase changes no wallet, view or preference state.
        if (success) {
            MobclickAgent.onEvent(this, sku);
            int coins = 0;
            // The null check covers the case where no gift sku is set, so a commodity purchase
            // never takes the gift branch.
            if (GiftState.sku != null && GiftState.sku.equals(sku)) {
                // The gift pack also grants imports and clears and is offered only once
                coins = GiftState.coins;
                CoinWallet.addImportCount(GiftState.importCount);
                CoinWallet.addClearCount(GiftState.clearCount);
                findViewById(R.id.gift).setVisibility(View.GONE);

                // Clearing the in-memory flag and storing "gift" as true both mark the pack as
                // bought.
                GiftState.available = false;
                Prefs.putBoolean(this, "gift", true);
            } else {
                // For example, a sku matching a commodity whose getCoins is 500 credits 500; an
                // unmatched sku leaves coins at 0, yet the purchase is still recorded.
                for (int i = 0; i < commodities.length; i++) {
                    Commodity commodity = commodities[i];
                    if (commodity.getSku1().equals(sku)) {
                        coins = commodity.getCoins();
                        break;
                    }
                }
            }

            CoinWallet.addCoins(coins);
            new PurchaseRecorder(this).record();
            remainCoinsView.setText(PriceFormatter.format(CoinWallet.getCoins()));
        }
    }

    @Override
    public void finish() {
        super.finish();
        // The exit animation plays on every finish, including the home-as-up navigation enabled
        // above.
        overridePendingTransition(0, R.anim.activity_bottom_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // handleActivityResult returns true when it consumed the result; only unhandled results
        // reach the default handling.
        if (!BillingManager.getInstance().handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
