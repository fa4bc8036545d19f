package com.ixtafen.sdkx;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * The SDK's service component: the launch flow (privacy policy and the like), remote parameters,
 * analytics end points, purchase reports, the policy and terms pages, rating, feedback and the
 * cross-promotion card. It registers itself through {@code injectSdkXComponent}; the app reaches it
 * as {@code sdkX}.
 */
public interface SdkXComponent {
    /**
     * Runs the launch steps in order (SHOW_POLICY when actions is null). The callback gets the last
     * step and true when all passed, or the step that did not pass and false.
     */
    void launchFlow(AppCompatActivity activity, List<LaunchAction> actions,
                    Function2<? super LaunchAction, ? super Boolean, Unit> callback);

    /** A remote parameter's value; empty when it has none. */
    String getOnlineParam(String key);

    String getChannel();

    String getUniqueId();

    boolean checkNetworkAvailable(Activity activity);

    void trackEvent(EventEndPoint endPoint, String key, Map<String, Object> params);

    void setUserProperty(EventEndPoint endPoint, String key, Object value);

    void verifyPurchase(Purchase purchase);

    void showPrivatePolicy(Activity activity);

    void showTerms(Activity activity);

    void showRateDialog(Activity activity, boolean showDialog);

    void showFeedback();

    boolean hasAdCard();

    void showAdCard(Map<String, Object> eventParams);
}
