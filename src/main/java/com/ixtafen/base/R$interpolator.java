/*
 * Integer ids for interpolator resources, held as static final constants that the compiler inlines
 * into callers, so changing a value needs those callers recompiled.
 */
package com.ixtafen.base;

public final class R$interpolator {
  public static final int btn_checkbox_checked_mtrl_animation_interpolator_0 = 2131558400;

  public static final int btn_checkbox_checked_mtrl_animation_interpolator_1 = 2131558401;

  public static final int btn_checkbox_unchecked_mtrl_animation_interpolator_0 = 2131558402;

  public static final int btn_checkbox_unchecked_mtrl_animation_interpolator_1 = 2131558403;

  public static final int btn_radio_to_off_mtrl_animation_interpolator_0 = 2131558404;

  public static final int btn_radio_to_on_mtrl_animation_interpolator_0 = 2131558405;

  public static final int fast_out_slow_in = 2131558406;

  /**
   * Private, so the class is never instantiated.
   */
  private R$interpolator() {
  }
}
