/*
 * Holds four fixed raw-resource ids, rising by one from 0x7f13000a to 0x7f13000d; never
 * instantiated.
 */
package com.ixtafen.lib.core;

public final class R$raw {
  public static final int ew_policy_cn_policy = 0x7f13000a;

  public static final int ew_policy_cn_terms = 0x7f13000b;

  public static final int ew_policy_gp_policy = 0x7f13000c;

  public static final int ew_policy_gp_terms = 0x7f13000d;

  private R$raw() {}
}
