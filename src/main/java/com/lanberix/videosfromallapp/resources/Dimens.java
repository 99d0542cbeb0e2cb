/*
 * Holds one public static final int per named dimension entry, giving the rest of the program a
 * fixed numeric id to use wherever a dimension resource is looked up by name. There are no methods
 * and no mutable state, so no call order applies and the class is only ever read. Because each
 * field is a compile-time constant, javac copies its value into every class that reads it, so a
 * changed number here takes effect in those readers only after they are recompiled.
 */
package com.lanberix.videosfromallapp.resources;

/**
 * Dimension resource ids.
 */
public final class Dimens {
  /**
   * Throughout the class, names appear in ascending character-code order and values rise strictly
   * with them, so no two fields share a value; a new entry should keep both orders. This first
   * abc_ run is contiguous: 2131165861 - 2131165784 = 77, plus one gives the 78 fields in the run,
   * so inside it each id is exactly its predecessor plus one.
   */
  public static final int abc_action_bar_content_inset_material = 2131165784;
  public static final int abc_action_bar_content_inset_with_nav = 2131165785;
  public static final int abc_action_bar_default_height_material = 2131165786;
  public static final int abc_action_bar_default_padding_end_material = 2131165787;
  public static final int abc_action_bar_default_padding_start_material = 2131165788;
  public static final int abc_action_bar_elevation_material = 2131165789;
  public static final int abc_action_bar_icon_vertical_padding_material = 2131165790;
  public static final int abc_action_bar_overflow_padding_end_material = 2131165791;
  public static final int abc_action_bar_overflow_padding_start_material = 2131165792;
  public static final int abc_action_bar_stacked_max_height = 2131165793;
  public static final int abc_action_bar_stacked_tab_max_width = 2131165794;
  public static final int abc_action_bar_subtitle_bottom_margin_material = 2131165795;
  public static final int abc_action_bar_subtitle_top_margin_material = 2131165796;
  public static final int abc_action_button_min_height_material = 2131165797;
  public static final int abc_action_button_min_width_material = 2131165798;
  public static final int abc_action_button_min_width_overflow_material = 2131165799;
  public static final int abc_alert_dialog_button_bar_height = 2131165800;
  public static final int abc_alert_dialog_button_dimen = 2131165801;
  public static final int abc_button_inset_horizontal_material = 2131165802;
  public static final int abc_button_inset_vertical_material = 2131165803;
  public static final int abc_button_padding_horizontal_material = 2131165804;
  public static final int abc_button_padding_vertical_material = 2131165805;
  public static final int abc_cascading_menus_min_smallest_width = 2131165806;
  /**
   * The only camelCase name in the class; it still follows the character-code order, falling after
   * abc_cascading and before abc_control because "conf" and "cont" differ at 'f' < 't'.
   */
  public static final int abc_config_prefDialogWidth = 2131165807;
  public static final int abc_control_corner_material = 2131165808;
  public static final int abc_control_inset_material = 2131165809;
  public static final int abc_control_padding_material = 2131165810;
  public static final int abc_dialog_corner_radius_material = 2131165811;
  public static final int abc_dialog_fixed_height_major = 2131165812;
  public static final int abc_dialog_fixed_height_minor = 2131165813;
  public static final int abc_dialog_fixed_width_major = 2131165814;
  public static final int abc_dialog_fixed_width_minor = 2131165815;
  public static final int abc_dialog_list_padding_bottom_no_buttons = 2131165816;
  public static final int abc_dialog_list_padding_top_no_title = 2131165817;
  public static final int abc_dialog_min_width_major = 2131165818;
  public static final int abc_dialog_min_width_minor = 2131165819;
  public static final int abc_dialog_padding_material = 2131165820;
  public static final int abc_dialog_padding_top_material = 2131165821;
  public static final int abc_dialog_title_divider_material = 2131165822;
  /**
   * The dark and light variants sit on adjacent ids, 2131165823 and 2131165824, and sort after the
   * abc_dialog entries because "dis" beats "dia" at 's' > 'a'.
   */
  public static final int abc_disabled_alpha_material_dark = 2131165823;
  public static final int abc_disabled_alpha_material_light = 2131165824;
  public static final int abc_dropdownitem_icon_width = 2131165825;
  public static final int abc_dropdownitem_text_padding_left = 2131165826;
  public static final int abc_dropdownitem_text_padding_right = 2131165827;
  public static final int abc_edit_text_inset_bottom_material = 2131165828;
  public static final int abc_edit_text_inset_horizontal_material = 2131165829;
  public static final int abc_edit_text_inset_top_material = 2131165830;
  public static final int abc_floating_window_z = 2131165831;
  public static final int abc_list_item_height_large_material = 2131165832;
  public static final int abc_list_item_height_material = 2131165833;
  public static final int abc_list_item_height_small_material = 2131165834;
  public static final int abc_list_item_padding_horizontal_material = 2131165835;
  public static final int abc_panel_menu_list_width = 2131165836;
  public static final int abc_progress_bar_height_material = 2131165837;
  public static final int abc_search_view_preferred_height = 2131165838;
  public static final int abc_search_view_preferred_width = 2131165839;
  public static final int abc_seekbar_track_background_height_material = 2131165840;
  public static final int abc_seekbar_track_progress_height_material = 2131165841;
  public static final int abc_select_dialog_padding_start_material = 2131165842;
  public static final int abc_switch_padding = 2131165843;
  public static final int abc_text_size_body_1_material = 2131165844;
  public static final int abc_text_size_body_2_material = 2131165845;
  public static final int abc_text_size_button_material = 2131165846;
  public static final int abc_text_size_caption_material = 2131165847;
  public static final int abc_text_size_display_1_material = 2131165848;
  public static final int abc_text_size_display_2_material = 2131165849;
  public static final int abc_text_size_display_3_material = 2131165850;
  public static final int abc_text_size_display_4_material = 2131165851;
  public static final int abc_text_size_headline_material = 2131165852;
  public static final int abc_text_size_large_material = 2131165853;
  public static final int abc_text_size_medium_material = 2131165854;
  public static final int abc_text_size_menu_header_material = 2131165855;
  public static final int abc_text_size_menu_material = 2131165856;
  public static final int abc_text_size_small_material = 2131165857;
  public static final int abc_text_size_subhead_material = 2131165858;
  public static final int abc_text_size_subtitle_material_toolbar = 2131165859;
  public static final int abc_text_size_title_material = 2131165860;
  /**
   * Closes the abc_ run at 2131165861; the next field does not continue the sequence.
   */
  public static final int abc_text_size_title_material_toolbar = 2131165861;
  /**
   * The value jumps by 29 from 2131165861, so ids are not dense across runs and no id should be
   * computed from a neighbour by adding an offset. This compat_ run holds 7 fields, 2131165890
   * through 2131165896.
   */
  public static final int compat_button_inset_horizontal_material = 2131165890;
  public static final int compat_button_inset_vertical_material = 2131165891;
  public static final int compat_button_padding_horizontal_material = 2131165892;
  public static final int compat_button_padding_vertical_material = 2131165893;
  public static final int compat_control_corner_material = 2131165894;
  public static final int compat_notification_large_icon_max_height = 2131165895;
  public static final int compat_notification_large_icon_max_width = 2131165896;
  /**
   * Another jump, of 49 from 2131165896, starts this two-field pair at 2131165945 and 2131165946.
   */
  public static final int disabled_alpha_material_dark = 2131165945;
  public static final int disabled_alpha_material_light = 2131165946;
  /**
   * After a jump of 7 from 2131165946, one unbroken run of 7 ids, 2131165953 to 2131165959, spans
   * the highlight_, hint_ and hint_pressed_ names; hint_alpha sorts ahead of hint_pressed since
   * 'a' < 'p'.
   */
  public static final int highlight_alpha_material_colored = 2131165953;
  public static final int highlight_alpha_material_dark = 2131165954;
  public static final int highlight_alpha_material_light = 2131165955;
  public static final int hint_alpha_material_dark = 2131165956;
  public static final int hint_alpha_material_light = 2131165957;
  public static final int hint_pressed_alpha_material_dark = 2131165958;
  public static final int hint_pressed_alpha_material_light = 2131165959;
  /**
   * The largest jump in the class, 2131166139 - 2131165959 = 180, opens the notification_ run,
   * which holds 15 fields up to 2131166153 with no break.
   */
  public static final int notification_action_icon_size = 2131166139;
  public static final int notification_action_text_size = 2131166140;
  public static final int notification_big_circle_margin = 2131166141;
  public static final int notification_content_margin_start = 2131166142;
  public static final int notification_large_icon_height = 2131166143;
  public static final int notification_large_icon_width = 2131166144;
  public static final int notification_main_column_padding_top = 2131166145;
  public static final int notification_media_narrow_margin = 2131166146;
  public static final int notification_right_icon_size = 2131166147;
  public static final int notification_right_side_padding_top = 2131166148;
  public static final int notification_small_icon_background_padding = 2131166149;
  public static final int notification_small_icon_size_as_large = 2131166150;
  public static final int notification_subtext_size = 2131166151;
  public static final int notification_top_pad = 2131166152;
  public static final int notification_top_pad_large_text = 2131166153;
  /**
   * A jump of 8 from 2131166153 opens the last run of 8 tooltip_ ids, ending at 2131166168, the
   * largest value in the class.
   */
  public static final int tooltip_corner_radius = 2131166161;
  public static final int tooltip_horizontal_padding = 2131166162;
  public static final int tooltip_margin = 2131166163;
  public static final int tooltip_precise_anchor_extra_offset = 2131166164;
  public static final int tooltip_precise_anchor_threshold = 2131166165;
  public static final int tooltip_vertical_padding = 2131166166;
  public static final int tooltip_y_offset_non_touch = 2131166167;
  public static final int tooltip_y_offset_touch = 2131166168;
}
