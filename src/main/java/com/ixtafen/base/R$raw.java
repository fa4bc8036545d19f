/*
 * Holds one raw resource id, a constant inlined into callers at compile time.
 */
package com.ixtafen.base;

public final class R$raw {
  public static final int debugger_display = 2131951624;

  private R$raw() {
  }
}
