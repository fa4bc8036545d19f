/*
 * Gives each array resource a fixed int ID, with type byte 0x03 under package 0x7f, for lookup
 * through Android resources. The constant is only the identifier, and the array contents are read
 * at run time through those lookups. Indices 0x00 to 0x11 give 18 consecutive entries.
 */
package com.ixtafen.cross_stitch;

public final class R$array {
  /**
   * Index 0: 0x7f030000 is package 0x7f, type 0x03, entry 0.
   */
  public static final int adjust_24_ad_revenue_thresholds=0x7f030000;
  public static final int adjust_24_ad_revenue_tokens=0x7f030001;
  public static final int adjust_72_ad_revenue_thresholds=0x7f030002;
  public static final int adjust_72_ad_revenue_tokens=0x7f030003;
  public static final int adjust_banner_count=0x7f030004;
  public static final int adjust_banner_tokens=0x7f030005;
  public static final int adjust_filled_percent=0x7f030006;
  public static final int adjust_filled_percent_tokens=0x7f030007;
  public static final int adjust_finish_count=0x7f030008;
  public static final int adjust_finish_tokens=0x7f030009;
  public static final int adjust_interstitial_count=0x7f03000a;
  public static final int adjust_interstitial_tokens=0x7f03000b;
  public static final int adjust_reward_video_count=0x7f03000c;
  public static final int adjust_reward_video_tokens=0x7f03000d;
  public static final int al_exo_playback_speeds=0x7f03000e;
  public static final int al_exo_speed_multiplied_by_100=0x7f03000f;
  public static final int exo_controls_playback_speeds=0x7f030010;
  /**
   * Final entry, index 0x11, which is 17.
   */
  public static final int pool_spinner=0x7f030011;

  private R$array() {}
}
