/*
 * Holds one int constant per animation resource, each a fixed resource ID that Android code passes
 * to resource lookups to load that animation. Every value packs three fields into 32 bits. The top
 * byte 0x7f is the package, the next byte 0x01 is the resource type shared by every constant here,
 * and the low 16 bits are the entry index. The indices run from 0x0000 to 0x0046 with no gaps, so
 * the class lists 71 entries. Because the fields are static final ints with constant initializers,
 * the compiler copies their values into any class that reads them, and a caller built against
 * older values keeps those values until it is recompiled.
 */
package com.ixtafen.cross_stitch;

/**
 * Final, with a private constructor and only static members, so the class serves purely as a
 * namespace for the IDs and is never instantiated or subclassed.
 */
public final class R$anim {
  /**
   * First entry: 0x7f010000 splits into package 0x7f, type 0x01 and index 0.
   */
  public static final int abc_fade_in=0x7f010000;
  public static final int abc_fade_out=0x7f010001;
  public static final int abc_grow_fade_in_from_bottom=0x7f010002;
  public static final int abc_popup_enter=0x7f010003;
  public static final int abc_popup_exit=0x7f010004;
  public static final int abc_shrink_fade_out_from_bottom=0x7f010005;
  public static final int abc_slide_in_bottom=0x7f010006;
  public static final int abc_slide_in_top=0x7f010007;
  public static final int abc_slide_out_bottom=0x7f010008;
  public static final int abc_slide_out_top=0x7f010009;
  public static final int abc_tooltip_enter=0x7f01000a;
  public static final int abc_tooltip_exit=0x7f01000b;
  /**
   * Worked example: 0x7f01000c has index 0x000c, which is 12, making it the thirteenth entry
   * counting from index 0.
   */
  public static final int activity_bottom_in=0x7f01000c;
  public static final int activity_bottom_in_bg=0x7f01000d;
  public static final int activity_bottom_out=0x7f01000e;
  public static final int activity_enter_of_in=0x7f01000f;
  public static final int activity_enter_of_out=0x7f010010;
  public static final int activity_exit_of_in=0x7f010011;
  public static final int activity_exit_of_out=0x7f010012;
  public static final int applovin_slide_down_animation=0x7f010013;
  public static final int applovin_slide_up_animation=0x7f010014;
  public static final int btn_checkbox_to_checked_box_inner_merged_animation=0x7f010015;
  public static final int btn_checkbox_to_checked_box_outer_merged_animation=0x7f010016;
  public static final int btn_checkbox_to_checked_icon_null_animation=0x7f010017;
  public static final int btn_checkbox_to_unchecked_box_inner_merged_animation=0x7f010018;
  public static final int btn_checkbox_to_unchecked_check_path_merged_animation=0x7f010019;
  public static final int btn_checkbox_to_unchecked_icon_null_animation=0x7f01001a;
  public static final int btn_radio_to_off_mtrl_dot_group_animation=0x7f01001b;
  public static final int btn_radio_to_off_mtrl_ring_outer_animation=0x7f01001c;
  public static final int btn_radio_to_off_mtrl_ring_outer_path_animation=0x7f01001d;
  public static final int btn_radio_to_on_mtrl_dot_group_animation=0x7f01001e;
  public static final int btn_radio_to_on_mtrl_ring_outer_animation=0x7f01001f;
  public static final int btn_radio_to_on_mtrl_ring_outer_path_animation=0x7f010020;
  public static final int design_bottom_sheet_slide_in=0x7f010021;
  public static final int design_bottom_sheet_slide_out=0x7f010022;
  public static final int design_snackbar_in=0x7f010023;
  public static final int design_snackbar_out=0x7f010024;
  public static final int dialog_enter=0x7f010025;
  public static final int dialog_exit=0x7f010026;
  public static final int dialog_from_bottom=0x7f010027;
  public static final int dialog_to_bottom=0x7f010028;
  public static final int fragment_fast_out_extra_slow_in=0x7f010029;
  public static final int linear_indeterminate_line1_head_interpolator=0x7f01002a;
  public static final int linear_indeterminate_line1_tail_interpolator=0x7f01002b;
  public static final int linear_indeterminate_line2_head_interpolator=0x7f01002c;
  public static final int linear_indeterminate_line2_tail_interpolator=0x7f01002d;
  public static final int m3_bottom_sheet_slide_in=0x7f01002e;
  public static final int m3_bottom_sheet_slide_out=0x7f01002f;
  public static final int m3_motion_fade_enter=0x7f010030;
  public static final int m3_motion_fade_exit=0x7f010031;
  public static final int m3_side_sheet_enter_from_left=0x7f010032;
  public static final int m3_side_sheet_enter_from_right=0x7f010033;
  public static final int m3_side_sheet_exit_to_left=0x7f010034;
  public static final int m3_side_sheet_exit_to_right=0x7f010035;
  public static final int mbridge_reward_activity_open=0x7f010036;
  public static final int mbridge_reward_activity_stay=0x7f010037;
  /**
   * Index order does not follow the names alphabetically: this group takes 0x38 to 0x3c, between
   * the mbridge and mtrl groups, so a name's sort position does not give its ID.
   */
  public static final int renlarix_bounce_edge_bottom=0x7f010038;
  public static final int renlarix_bounce_edge_left=0x7f010039;
  public static final int renlarix_bounce_edge_right=0x7f01003a;
  public static final int renlarix_bounce_edge_top=0x7f01003b;
  public static final int renlarix_close_pulltab=0x7f01003c;
  public static final int mtrl_bottom_sheet_slide_in=0x7f01003d;
  public static final int mtrl_bottom_sheet_slide_out=0x7f01003e;
  public static final int mtrl_card_lowers_interpolator=0x7f01003f;
  public static final int tt_dislike_animation_dismiss=0x7f010040;
  public static final int tt_dislike_animation_show=0x7f010041;
  public static final int tt_fade_out=0x7f010042;
  public static final int tt_loading_two_icon_scale=0x7f010043;
  public static final int tt_text_animation_x_in=0x7f010044;
  public static final int tt_text_animation_y_in=0x7f010045;
  /**
   * Last entry, at index 0x0046, which is 70; counting index 0 gives the 71 entries.
   */
  public static final int tt_text_animation_y_out=0x7f010046;

  /**
   * Private, so no code outside the class can create an instance; there is no instance state to
   * hold anyway.
   */
  private R$anim() {}
}
