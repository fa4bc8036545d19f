/*
 * Static helper that returns the AdRequestParameters held by native ad request params.
 */
package ads.bidmachine.params;

import io.bidmachine.AdRequestParameters;
import io.bidmachine.unified.UnifiedNativeAdRequestParams;

/**
 * 广告入参访问: 从原生广告统一请求参数中取出 AdRequestParameters。
 */
public  abstract class NativeParamsAccess {

    /**
     * The call is made directly on params, so a null argument throws NullPointerException.
     */
    public static AdRequestParameters getRequestParameters(UnifiedNativeAdRequestParams params) {
        return params.getAdRequestParameters();
    }
}
