/*
 * Holds the one font resource ID, with type byte 0x09 under package 0x7f at index 0.
 */
package com.ixtafen.cross_stitch;

public final class R$font {
  public static final int roboto_medium_numbers=0x7f090000;

  private R$font() {}
}
