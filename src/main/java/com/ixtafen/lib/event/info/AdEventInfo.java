/*
 * Carries the parameters of one ad-related analytics event and turns them into an Android Bundle.
 * The fields other than eventName are package-private, so code outside this package fills them
 * only through the nested Builder. The Builder creates the instance up front, and each setter
 * changes it and returns the Builder for chaining. build() hands back that same instance, so a
 * setter called after build() still changes it. toBundle() then writes only the fields that hold a
 * usable value.
 */
package com.ixtafen.lib.event.info;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import v2.AppInfo;

public class AdEventInfo {
    @NonNull
    public final String eventName;

    /**
     * 广告ID
     */
    @Nullable
    String adId;

    /**
     * 广告类型
     */
    @Nullable
    String adType;

    /**
     * 广告平台
     */
    @Nullable
    String adProvider;

    /**
     * 广告放置点
     */
    @Nullable
    String adUnit;

    /**
     * 额外标记
     */
    @Nullable
    String flags;

    /**
     * 广告聚合平台
     */
    @Nullable
    String adMediation = AppInfo.getMediation();
    /**
     * 广告内容
     */
    @Nullable
    String adContent = null;

    /**
     * Zero by default. toBundle omits it unless it is positive, and setRevenue ignores zero or
     * negative values, so once a revenue is set the Builder cannot clear it.
     */
    double revenue;

    public AdEventInfo(@NonNull String eventName) {
        this.eventName = eventName;
    }

    /**
     * Each string is added only when it is non-null and non-empty, except adContent, which is
     * added whenever it is non-null, so an empty content string still appears as an empty
     * ad_content entry. Example: a Builder given only setHasAd(false) yields flags=no_ad, plus
     * ad_mediation when AppInfo.getMediation() returned a non-empty string.
     */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        if (adId != null && !adId.isEmpty()) {
            bundle.putString("ad_id", adId);
        }
        if (adType != null && !adType.isEmpty()) {
            bundle.putString("ad_type", adType);
        }
        if (adProvider != null && !adProvider.isEmpty()) {
            bundle.putString("ad_provider", adProvider);
        }
        if (adUnit != null && !adUnit.isEmpty()) {
            bundle.putString("ad_unit", adUnit);
        }
        if (flags != null && !flags.isEmpty()) {
            bundle.putString("flags", flags);
        }
        if (adMediation != null && !adMediation.isEmpty()) {
            bundle.putString("ad_mediation", adMediation);
        }
        if (revenue > 0) {
            bundle.putDouble("revenue", revenue);
        }
        if (adContent != null) {
            bundle.putString("ad_content", adContent);
        }
        return bundle;
    }

    public static class Builder {
        private final AdEventInfo adEventInfo;

        /**
         * @param eventName 事件名
         */
        public Builder(@NonNull String eventName) {
            adEventInfo = new AdEventInfo(eventName);
        }

        /**
         * Returns the Builder's own instance rather than a copy, so calling build twice gives the
         * same object.
         */
        public AdEventInfo build() {
            return adEventInfo;
        }

        public Builder setAdContent(String adContent) {
            adEventInfo.adContent = adContent;
            return this;
        }

        public Builder setAdId(String adId) {
            adEventInfo.adId = adId;
            return this;
        }

        public Builder setAdMediation(String adMediation) {
            adEventInfo.adMediation = adMediation;
            return this;
        }

        public Builder setAdProvider(String adProvider) {
            adEventInfo.adProvider = adProvider;
            return this;
        }

        public Builder setAdType(String adType) {
            adEventInfo.adType = adType;
            return this;
        }

        public Builder setAdUnit(String adUnit) {
            adEventInfo.adUnit = adUnit;
            return this;
        }

        /**
         * A null argument keeps any earlier flags instead of clearing them, and a later non-null
         * call overwrites them.
         */
        public Builder setFlags(String flags) {
            if (flags != null) {
                adEventInfo.flags = flags;
            }
            return this;
        }

        /**
         * Overwrites flags with one of two fixed markers, replacing anything set earlier through
         * setFlags.
         */
        public Builder setHasAd(boolean hasAd) {
            if (hasAd) {
                setFlags("has_ad");
            } else {
                setFlags("no_ad");
            }
            return this;
        }

        public Builder setRevenue(double revenue) {
            if (revenue > 0) {
                adEventInfo.revenue = revenue;
            }
            return this;
        }
    }
}
