/*
 * Static helper that returns the AdRequestParameters held by fullscreen request params.
 */
package ads.bidmachine.params;

import io.bidmachine.AdRequestParameters;
import io.bidmachine.unified.UnifiedFullscreenAdRequestParams;

/**
 * 广告入参访问: 从全屏广告统一请求参数中取出 AdRequestParameters。
 */
public abstract class FullscreenParamsAccess {
    /**
     * The call is made directly on params, so a null argument throws NullPointerException.
     */
    public static AdRequestParameters getRequestParameters(UnifiedFullscreenAdRequestParams params) {
        return params.getAdRequestParameters();
    }
}
