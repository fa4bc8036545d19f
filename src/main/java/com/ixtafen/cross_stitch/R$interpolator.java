/*
 * Lists fixed IDs for interpolator resources, with type byte 0x0d under package 0x7f, running
 * consecutively from index 0x00 to 0x11 for 18 entries. Code loads an interpolator by passing one
 * of these IDs to Android's resource or animation utilities. Like the other ID classes, it keeps
 * only static final ints, and their values are inlined into the callers that use them.
 */
package com.ixtafen.cross_stitch;

public final class R$interpolator {
  /**
   * 0x7f0d0000 is package 0x7f, type 0x0d, index 0.
   */
  public static final int btn_checkbox_checked_mtrl_animation_interpolator_0=0x7f0d0000;
  public static final int btn_checkbox_checked_mtrl_animation_interpolator_1=0x7f0d0001;
  public static final int btn_checkbox_unchecked_mtrl_animation_interpolator_0=0x7f0d0002;
  public static final int btn_checkbox_unchecked_mtrl_animation_interpolator_1=0x7f0d0003;
  public static final int btn_radio_to_off_mtrl_animation_interpolator_0=0x7f0d0004;
  public static final int btn_radio_to_on_mtrl_animation_interpolator_0=0x7f0d0005;
  /**
   * Index 6: 0x7f0d0006 differs from the first entry only in its low 16 bits.
   */
  public static final int fast_out_slow_in=0x7f0d0006;
  public static final int m3_sys_motion_easing_emphasized=0x7f0d0007;
  public static final int m3_sys_motion_easing_emphasized_accelerate=0x7f0d0008;
  public static final int m3_sys_motion_easing_emphasized_decelerate=0x7f0d0009;
  public static final int m3_sys_motion_easing_linear=0x7f0d000a;
  public static final int m3_sys_motion_easing_standard=0x7f0d000b;
  public static final int m3_sys_motion_easing_standard_accelerate=0x7f0d000c;
  public static final int m3_sys_motion_easing_standard_decelerate=0x7f0d000d;
  public static final int mtrl_fast_out_linear_in=0x7f0d000e;
  public static final int mtrl_fast_out_slow_in=0x7f0d000f;
  public static final int mtrl_linear=0x7f0d0010;
  /**
   * Last entry, index 0x11, which is 17.
   */
  public static final int mtrl_linear_out_slow_in=0x7f0d0011;

  /**
   * Private constructor prevents instantiation of this namespace class.
   */
  private R$interpolator() {}
}
