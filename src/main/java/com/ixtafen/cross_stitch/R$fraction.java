/*
 * Holds two fraction resource IDs, with type byte 0x0a under package 0x7f, at indices 0 and 1.
 */
package com.ixtafen.cross_stitch;

public final class R$fraction {
  public static final int ewpolicy_dialog_width_percent=0x7f0a0000;
  public static final int sdk_dialog_width_percent=0x7f0a0001;

  private R$fraction() {}
}
