/*
 * Static helper that returns the AdRequestParameters held by banner request params, read through
 * getAdRequestParameters_3.
 */
package ads.bidmachine.params;

import io.bidmachine.AdRequestParameters;
import io.bidmachine.unified.UnifiedBannerAdRequestParams;

/**
 * 广告入参访问: 从 Banner 统一请求参数中取出 AdRequestParameters。
 */
public  abstract class BannerParamsAccess {

    /**
     * The call is made directly on params, so a null argument throws NullPointerException.
     */
    public static AdRequestParameters getRequestParameters(UnifiedBannerAdRequestParams params) {
        return params.getAdRequestParameters_3();
    }
}
