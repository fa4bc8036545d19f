package com.ixtafen.sdkx;

import android.app.Activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The ad component: it loads the ads of each type itself and shows them on request. The component
 * registers itself through {@code injectAdsComponent}; the app reaches it as {@code ads}.
 */
public interface AdsComponent {
    /** Sets the listener that hears every ad event (request, load, show, click, reward, close, revenue). */
    void setAdListener(AdListener adListener);

    /** Whether an ad of this type is loaded and may be shown now. */
    boolean hasAd(AdType type);

    /** Shows an ad of this type; the callback, when given, gets the result. */
    void showAd(AdType type, Function1<? super AdResult, Unit> callback);

    /** Shows the banner at this gravity (e.g. Gravity.BOTTOM), once it can. */
    void showBanner(int gravity);

    void hideBanner();

    /** The banner's height in pixels. */
    int getBannerHeight();

    void showNative(NativeAdParams params);

    void hideNative();

    /** Turns off the ads of this type (all types when null). */
    void disableAd(AdType type);

    /** The next return to the app shows no splash (app-open) ad. */
    void skipSplashAdOnce();

    /** Opens the ad networks' debugger. */
    void showDebugger(Activity activity);
}
