/*
 * Shows a subscription offer with a monthly and a yearly plan, fills both from the billing
 * manager's SKU details, and lines up the two plan rows by their measured widths. initData needs
 * the price views that initViews looks up, so initViews must run first. A click on either plan
 * starts a purchase with this activity as the billing listener; the listener is dropped in
 * onDestroy. A successful purchase in subscription mode stores the VIP flag in both Prefs and
 * AppConfig and finishes with RESULT_OK and a "sub" extra.
 */
package com.ixtafen.cross_stitch.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.app.c;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.billingclient.api.SkuDetails;
import com.ixtafen.cross_stitch.AppConfig;
import com.ixtafen.cross_stitch.R;
import com.ixtafen.cross_stitch.d.BillingManager;
import com.ixtafen.cross_stitch.i.Prefs;
import com.ixtafen.cross_stitch.i.PriceFormatter;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.Map;

public class SubscribeActivity2 extends BaseActivity implements View.OnClickListener, BillingManager.BillingListener {

    /**
     * The two *Sale views show the store's price strings; monthlyPrice and yearlyPrice are drawn
     * struck through.
     */
    private TextView monthlyPriceSale;
    private TextView monthlyPrice;
    private TextView yearlyPriceSale;
    private TextView yearlyPrice;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sub;
    }

    @Override
    public void initViews() {
        monthlyPriceSale = (TextView) findViewById(R.id.monthly_price_sale);
        monthlyPrice = (TextView) findViewById(R.id.monthly_price);
        yearlyPriceSale = (TextView) findViewById(R.id.yearly_price_sale);
        yearlyPrice = (TextView) findViewById(R.id.yearly_price);

        findViewById(R.id.monthly).setOnClickListener(this);
        findViewById(R.id.yearly).setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Any SKU may be absent from the map, so each lookup below is null-checked and its views
        // keep their layout text.
        BillingManager.getInstance().refresh(false);
        Map<String, SkuDetails> skuDetails = BillingManager.getInstance().getSkuDetails();

        // 超大屏幕 内容一致居中
        if (!phoneLayout) {
            // On wide screens the info block takes half the screen width, and the diamond is
            // centred in that half: for a 1600 px screen and a 200 px drawable, offset = (800 -
            // 200) / 2 = 300 px.
            int width = getResources().getDisplayMetrics().widthPixels;
            // 除分隔线，内容区域平分
            ViewGroup.LayoutParams info = findViewById(R.id.info).getLayoutParams();
            if (info != null) {
                info.width = width / 2;
            }

            // diamond居中
            int offset = (width / 2 - ((ImageView) findViewById(R.id.diamond)).getDrawable().getIntrinsicWidth()) / 2;
            ViewGroup.LayoutParams diamond = findViewById(R.id.diamond).getLayoutParams();
            if (diamond != null && diamond instanceof FrameLayout.LayoutParams) {
                ((FrameLayout.LayoutParams) diamond).setMargins(offset, 0, 0, 0);
            }
        }

        // setFlags replaces the whole flag set, so anti-aliasing has to be listed again next to
        // strike-through.
        monthlyPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
        yearlyPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);

        SkuDetails details = skuDetails.get(BillingManager.MONTHLY_SKU);
        if (details != null) {
            monthlyPriceSale.setText(details.getPrice());
            yearlyPriceSale.setText(details.getPrice());

            String symbol = PriceFormatter.symbolOf(details.getPrice());
            // The struck-through yearly price is twelve monthly prices, e.g. 4990000 micros * 12 /
            // 1000000 = 59.88, rounded half-up to two places and prefixed with the monthly price's
            // currency symbol.
            BigDecimal bigDecimal = BigDecimal.valueOf(details.getPriceAmountMicros() * 12 / 1000000f);
            String price = symbol + bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
            yearlyPrice.setVisibility(View.VISIBLE);
            yearlyPrice.setText(price);
        }
        details = skuDetails.get(BillingManager.YEARLY_SKU);
        if (details != null) {
            yearlyPriceSale.setText(details.getPrice());
        }

        // Runs after the texts are set, because the widths it measures depend on them.
        alignPriceLayouts();
    }

    @Override
    protected boolean allowsSwipeBack() {
        return false;
    }

    /**
     * Gives the "hot" and "best_price" badges one common width, then fits the badge, title and
     * price of each row into a 240dp row, adjusting margins only when less than 58dp would be left
     * over.
     */
    private void alignPriceLayouts() {
        // 对齐 hot 和 best_price
        int hotWidth;
        View hot = findViewById(R.id.hot);
        View bestPrice = findViewById(R.id.best_price);
        // measure(0, 0) passes an UNSPECIFIED spec, so the measured width is the view's natural
        // content width.
        hot.measure(0, 0);
        bestPrice.measure(0, 0);
        hotWidth = Math.max(hot.getMeasuredWidth(), bestPrice.getMeasuredWidth());
        ViewGroup.LayoutParams hotLp = hot.getLayoutParams();
        hotLp.width = hotWidth;
        ViewGroup.LayoutParams bestLp = bestPrice.getLayoutParams();
        bestLp.width = hotWidth;

        // 对齐 产品的标题
        int textWidth;
        View monthlyText = findViewById(R.id.monthly_text);
        View yearlyText = findViewById(R.id.yearly_text);
        monthlyText.measure(0, 0);
        yearlyText.measure(0, 0);
        textWidth = Math.max(monthlyText.getMeasuredWidth(), yearlyText.getMeasuredWidth());

        // 对齐 产品的价格
        int priceTextWidth;
        View monthlyPriceText = findViewById(R.id.monthly_price_text);
        View yearlyPriceText = findViewById(R.id.yearly_price_text);
        monthlyPriceText.measure(0, 0);
        yearlyPriceText.measure(0, 0);
        priceTextWidth = Math.max(monthlyPriceText.getMeasuredWidth(), yearlyPriceText.getMeasuredWidth());

        // 适配过纵的情况
        int spare = getResources().getDimensionPixelSize(R.dimen.dimen_240dp) - hotWidth - textWidth - priceTextWidth;
        // Worked example with 1 px per dp: badge 60 + title 80 + price 60 leaves 40, which is
        // under 58; 40 is more than 3 * 4, so each of the three margins becomes 40 / 3 = 13.
        if (spare < getResources().getDimensionPixelSize(R.dimen.dimen_58dp)) {
            int marginWidth = getResources().getDimensionPixelSize(R.dimen.dimen_4dp);
            if (spare > 3 * marginWidth) {
                marginWidth = spare / 3;
            } else {
                // With too little room (e.g. 80 + 100 + 55 leaves 5) the margins stay at 4dp, and
                // both row parents are widened to 3 * 4 + 235 = 247 so the content still fits.
                int parentWidth = 3 * marginWidth + hotWidth + textWidth + priceTextWidth;
                ((View) monthlyText.getParent()).getLayoutParams().width = parentWidth;
                ((View) yearlyText.getParent()).getLayoutParams().width = parentWidth;
            }
            ((RelativeLayout.LayoutParams) monthlyText.getLayoutParams()).leftMargin = marginWidth;
            ((RelativeLayout.LayoutParams) yearlyText.getLayoutParams()).leftMargin = marginWidth;
            ((RelativeLayout.LayoutParams) monthlyPriceText.getLayoutParams()).rightMargin = marginWidth;
            ((RelativeLayout.LayoutParams) yearlyPriceText.getLayoutParams()).rightMargin = marginWidth;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.monthly:
                // This activity is passed as the purchase listener, so onPurchaseFinished and
                // showMessageDialog can be called back here.
                BillingManager.getInstance().launchPurchase(this, BillingManager.MONTHLY_SKU, this, false);
                break;
            case R.id.yearly:
                BillingManager.getInstance().launchPurchase(this, BillingManager.YEARLY_SKU, this, false);
                break;
            case R.id.close:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Keeps the billing manager from calling back into this activity after it is destroyed.
        BillingManager.getInstance().removeListener(this);
    }

    @Override
    public void onPurchaseFinished(boolean success, String orderId) {
        // Acts only on a successful purchase with an order ID while subscription mode is on;
        // failures and other modes leave the screen open.
        if (orderId != null && success && AppConfig.subscriptionMode) {
            MobclickAgent.a(this, orderId);

            // The flag goes to both Prefs and AppConfig, so the stored value and the in-memory
            // value match.
            Prefs.putBoolean(this, "vip_user", true);
            AppConfig.vipUser = true;

            Intent intent = new Intent();
            intent.putExtra("sub", true);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onPurchaseFailed(int response, String message) {
    }

    @Override
    public void showMessageDialog(int messageResId) {
        // Returns without a dialog when canShowDialog reports that one can't be shown now.
        if (!canShowDialog()) {
            return;
        }

        c.a dialogBuilder = new c.a(this);
        dialogBuilder.b(messageResId);
        dialogBuilder.a(R.string.sure, null);
        c dialog = dialogBuilder.c();
        dialog.a(DialogInterface.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.dialog_posi));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Passes 0 for the enter animation and plays activity_bottom_out as this screen leaves.
        overridePendingTransition(0, R.anim.activity_bottom_out);
    }
}
