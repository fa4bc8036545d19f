/*
 * Static wrapper that returns whatever EwPolicySDK.r reports for the given Android context.
 */
package app.sdk.detect;

import android.content.Context;

import com.ixtafen.policy.EwPolicySDK;

/**
 * 合规检测辅助类: 调用 EwPolicySDK 查询策略状态。
 */
public abstract class PolicyCheck  {
    public static boolean isPolicyEnabled(Context context) {
        return EwPolicySDK.r(context);
    }
}
