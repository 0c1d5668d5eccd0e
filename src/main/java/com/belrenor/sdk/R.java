package com.belrenor.sdk;

public final class R {
  private R() {}

  public static final class color {
    public static int sdm_color_40000000 = 0x7f0604a1;

    public static int sdm_color_73000000 = 0x7f0604a2;

    public static int sdm_color_99000000 = 0x7f0604a3;

    public static int sdm_color_999999 = 0x7f0604a4;

    public static int sdm_color_cccccc = 0x7f0604a5;

    public static int sdm_color_confirm_dialog_continue = 0x7f0604a6;

    public static int sdm_color_confirm_dialog_line = 0x7f0604a7;

    public static int sdm_color_cta_text = 0x7f0604a8;

    public static int sdm_color_d9ffffff = 0x7f0604a9;

    public static int sdm_color_ff000000 = 0x7f0604aa;

    public static int sdm_color_red_packet_glod = 0x7f0604ab;

    public static int sdm_color_red_packet_glod2 = 0x7f0604ac;

    public static int sdm_color_reload_button = 0x7f0604ad;

    public static int sdm_color_spread = 0x7f0604ae;

    public static int sdm_confirm_dialog_0244e5 = 0x7f0604af;

    public static int sdm_confirm_dialog_cccccc = 0x7f0604b0;

    public static int sdm_confirm_dialog_d8d8d8 = 0x7f0604b1;

    public static int sdm_confirm_dialog_d9000000 = 0x7f0604b2;

    public static int sdm_dailog_background_color = 0x7f0604b3;

    public static int sdm_splash_background_color = 0x7f0604b4;

    public static int sdm_splash_cta_color_single = 0x7f0604b5;

    private color() {}
  }

  public static final class dimen {
    public static int sdm_confirm_dialog_btn_height = 0x7f0705a0;

    public static int sdm_confirm_dialog_margin = 0x7f0705a1;

    public static int sdm_confirm_dialog_text_size_large = 0x7f0705a2;

    public static int sdm_confirm_dialog_text_size_normal = 0x7f0705a3;

    public static int sdm_myoffer_ad_choice_margin_bottom = 0x7f0705a4;

    public static int sdm_myoffer_ad_choice_margin_right = 0x7f0705a5;

    public static int sdm_myoffer_ad_choice_margin_right_media_view = 0x7f0705a6;

    public static int sdm_myoffer_banner_ad_logo_height = 0x7f0705a7;

    public static int sdm_myoffer_banner_ad_logo_height_l = 0x7f0705a8;

    public static int sdm_myoffer_banner_ad_logo_height_s = 0x7f0705a9;

    public static int sdm_myoffer_banner_ad_logo_height_xs = 0x7f0705aa;

    public static int sdm_myoffer_banner_ad_logo_width = 0x7f0705ab;

    public static int sdm_myoffer_banner_ad_logo_width_l = 0x7f0705ac;

    public static int sdm_myoffer_banner_ad_logo_width_s = 0x7f0705ad;

    public static int sdm_myoffer_banner_ad_logo_width_xs = 0x7f0705ae;

    public static int sdm_myoffer_half_screen_button_size = 0x7f0705af;

    public static int sdm_myoffer_half_screen_desc_size_landscape = 0x7f0705b0;

    public static int sdm_myoffer_half_screen_desc_size_portrait = 0x7f0705b1;

    public static int sdm_myoffer_half_screen_feedback_button_padding_left_right = 0x7f0705b2;

    public static int sdm_myoffer_half_screen_feedback_button_padding_top_bottom = 0x7f0705b3;

    public static int sdm_myoffer_half_screen_icon_size = 0x7f0705b4;

    public static int sdm_myoffer_half_screen_title_size_landscape = 0x7f0705b5;

    public static int sdm_myoffer_half_screen_title_size_portrait = 0x7f0705b6;

    public static int sdm_myoffer_landscape_banner_cta_max_width = 0x7f0705b7;

    public static int sdm_myoffer_landscape_banner_cta_padding_horizontal = 0x7f0705b8;

    public static int sdm_myoffer_normal_ad_logo_height = 0x7f0705b9;

    public static int sdm_myoffer_normal_ad_logo_width = 0x7f0705ba;

    public static int sdm_myoffer_panel_text_size_large = 0x7f0705bb;

    public static int sdm_myoffer_panel_text_size_middle = 0x7f0705bc;

    public static int sdm_myoffer_panel_text_size_small = 0x7f0705bd;

    public static int sdm_myoffer_splash_cta_height = 0x7f0705be;

    public static int sdm_myoffer_splash_cta_padding_horizontal = 0x7f0705bf;

    public static int sdm_myoffer_splash_cta_padding_horizontal_v2 = 0x7f0705c0;

    public static int sdm_myoffer_splash_cta_text_size = 0x7f0705c1;

    public static int sdm_myoffer_spread_max_distance_large = 0x7f0705c2;

    public static int sdm_myoffer_spread_max_distance_normal = 0x7f0705c3;

    public static int sdm_myoffer_template_margin_bottom = 0x7f0705c4;

    public static int sdm_myoffer_template_margin_white = 0x7f0705c5;

    public static int sdm_splash_1001_assembly_land_content_inset_top = 0x7f0705c6;

    public static int sdm_splash_1001_top_chrome_margin_land = 0x7f0705c7;

    public static int sdm_splash_1001_top_chrome_margin_port = 0x7f0705c8;

    private dimen() {}
  }

  public static final class drawable {
    public static int sdm_browser_close_icon = 0x7f0805bf;

    public static int sdm_browser_left_icon = 0x7f0805c0;

    public static int sdm_browser_refresh_icon = 0x7f0805c1;

    public static int sdm_browser_right_icon = 0x7f0805c2;

    public static int sdm_browser_unleft_icon = 0x7f0805c3;

    public static int sdm_browser_unright_icon = 0x7f0805c4;

    public static int sdm_confirm_dialog_btn_cta = 0x7f0805c5;

    public static int sdm_core_blue_corner_button_bg = 0x7f0805c6;

    public static int sdm_core_icon_close = 0x7f0805c7;

    public static int sdm_core_loading = 0x7f0805c8;

    public static int sdm_core_warn_icon = 0x7f0805c9;

    public static int sdm_interaction_arrow_hor = 0x7f0805ca;

    public static int sdm_interaction_arrow_up = 0x7f0805cb;

    public static int sdm_interaction_arrow_vert = 0x7f0805cc;

    public static int sdm_interaction_gesture = 0x7f0805cd;

    public static int sdm_interaction_swipe_tv_bg = 0x7f0805ce;

    public static int sdm_interaction_twist_icon = 0x7f0805cf;

    public static int sdm_interaction_twist_left_arrow = 0x7f0805d0;

    public static int sdm_interaction_twist_right_arrow = 0x7f0805d1;

    public static int sdm_myoffer_ad_logo = 0x7f0805d2;

    public static int sdm_myoffer_ad_logo_default = 0x7f0805d3;

    public static int sdm_myoffer_arrow_down_v2 = 0x7f0805d4;

    public static int sdm_myoffer_arrow_up = 0x7f0805d5;

    public static int sdm_myoffer_banner_close = 0x7f0805d6;

    public static int sdm_myoffer_base_close_icon = 0x7f0805d7;

    public static int sdm_myoffer_base_skip_icon = 0x7f0805d8;

    public static int sdm_myoffer_bg_ambience_border = 0x7f0805d9;

    public static int sdm_myoffer_bg_banner = 0x7f0805da;

    public static int sdm_myoffer_bg_banner_ad_choice = 0x7f0805db;

    public static int sdm_myoffer_bg_banner_native = 0x7f0805dc;

    public static int sdm_myoffer_bg_bottom_banner = 0x7f0805dd;

    public static int sdm_myoffer_bg_btn_cta_banner = 0x7f0805de;

    public static int sdm_myoffer_bg_btn_cta_banner_radius_24 = 0x7f0805df;

    public static int sdm_myoffer_bg_btn_player_action_36 = 0x7f0805e0;

    public static int sdm_myoffer_bg_button_radius_12 = 0x7f0805e1;

    public static int sdm_myoffer_bg_button_round_border_white = 0x7f0805e2;

    public static int sdm_myoffer_bg_circle_white = 0x7f0805e3;

    public static int sdm_myoffer_bg_feedback_button = 0x7f0805e4;

    public static int sdm_myoffer_bg_feedback_dialog = 0x7f0805e5;

    public static int sdm_myoffer_bg_feedback_submit = 0x7f0805e6;

    public static int sdm_myoffer_bg_feedback_submit_normal = 0x7f0805e7;

    public static int sdm_myoffer_bg_feedback_submit_pressed = 0x7f0805e8;

    public static int sdm_myoffer_bg_feedback_textview = 0x7f0805e9;

    public static int sdm_myoffer_bg_feedback_textview_color = 0x7f0805ea;

    public static int sdm_myoffer_bg_feedback_textview_cta_color = 0x7f0805eb;

    public static int sdm_myoffer_bg_feedback_textview_normal = 0x7f0805ec;

    public static int sdm_myoffer_bg_feedback_textview_pressed = 0x7f0805ed;

    public static int sdm_myoffer_bg_red_radius_4 = 0x7f0805ee;

    public static int sdm_myoffer_bg_rv_double_retention_card = 0x7f0805ef;

    public static int sdm_myoffer_bg_rv_double_retention_primary_btn = 0x7f0805f0;

    public static int sdm_myoffer_bg_shake_border_thumb = 0x7f0805f1;

    public static int sdm_myoffer_bg_shake_native_border_thumb = 0x7f0805f2;

    public static int sdm_myoffer_bg_shake_thumb_hint = 0x7f0805f3;

    public static int sdm_myoffer_bg_single_pic_splash_shake = 0x7f0805f4;

    public static int sdm_myoffer_bg_splash_bottom = 0x7f0805f5;

    public static int sdm_myoffer_bg_splash_card_bottom = 0x7f0805f6;

    public static int sdm_myoffer_bg_splash_card_cta = 0x7f0805f7;

    public static int sdm_myoffer_bg_splash_card_top = 0x7f0805f8;

    public static int sdm_myoffer_bg_splash_enter_immediately = 0x7f0805f9;

    public static int sdm_myoffer_bg_white_radius_14 = 0x7f0805fa;

    public static int sdm_myoffer_bubble_vibration_fallback_icon = 0x7f0805fb;

    public static int sdm_myoffer_close_icon = 0x7f0805fc;

    public static int sdm_myoffer_dash_white_line = 0x7f0805fd;

    public static int sdm_myoffer_feedback_dialog_close = 0x7f0805fe;

    public static int sdm_myoffer_feedback_icon = 0x7f0805ff;

    public static int sdm_myoffer_finger_white_v1 = 0x7f080600;

    public static int sdm_myoffer_g2c_fullori_bg = 0x7f080601;

    public static int sdm_myoffer_g2c_fullori_corner_bg = 0x7f080602;

    public static int sdm_myoffer_g2c_fullori_finger = 0x7f080603;

    public static int sdm_myoffer_g2c_gesture_arrow = 0x7f080604;

    public static int sdm_myoffer_g2c_gesture_bg = 0x7f080605;

    public static int sdm_myoffer_g2c_gift_chop = 0x7f080606;

    public static int sdm_myoffer_g2c_jump_confirm_bg = 0x7f080607;

    public static int sdm_myoffer_g2c_jump_confirm_cta_bg = 0x7f080608;

    public static int sdm_myoffer_g2c_lucky_bag_arrow = 0x7f080609;

    public static int sdm_myoffer_g2c_lucky_bag_mask = 0x7f08060a;

    public static int sdm_myoffer_g2c_question_dialog_bg = 0x7f08060b;

    public static int sdm_myoffer_g2c_question_dialog_cta_bg = 0x7f08060c;

    public static int sdm_myoffer_g2c_seek_bar_bg = 0x7f08060d;

    public static int sdm_myoffer_g2c_slide_finger = 0x7f08060e;

    public static int sdm_myoffer_g2c_white_line = 0x7f08060f;

    public static int sdm_myoffer_g2c_white_line_2 = 0x7f080610;

    public static int sdm_myoffer_g2c_white_point = 0x7f080611;

    public static int sdm_myoffer_half_screen_bg_feedback_normal = 0x7f080612;

    public static int sdm_myoffer_half_screen_bg_feedback_pressed = 0x7f080613;

    public static int sdm_myoffer_icon_close_with_border = 0x7f080614;

    public static int sdm_myoffer_icon_red_packet = 0x7f080615;

    public static int sdm_myoffer_invalid_button_shape = 0x7f080616;

    public static int sdm_myoffer_invalid_button_shape_radius_24 = 0x7f080617;

    public static int sdm_myoffer_left_white_arrow = 0x7f080618;

    public static int sdm_myoffer_letter_bottom = 0x7f080619;

    public static int sdm_myoffer_loading = 0x7f08061a;

    public static int sdm_myoffer_mask_half_shadow_bg = 0x7f08061b;

    public static int sdm_myoffer_native_bg_desc = 0x7f08061c;

    public static int sdm_myoffer_open_icon_gold = 0x7f08061d;

    public static int sdm_myoffer_panel_textview_2 = 0x7f08061e;

    public static int sdm_myoffer_panel_textview_banner = 0x7f08061f;

    public static int sdm_myoffer_player_fail = 0x7f080620;

    public static int sdm_myoffer_player_replay = 0x7f080621;

    public static int sdm_myoffer_player_resume = 0x7f080622;

    public static int sdm_myoffer_red_packet_bottom_half = 0x7f080623;

    public static int sdm_myoffer_red_packet_cta_button = 0x7f080624;

    public static int sdm_myoffer_red_packet_ec_bottom = 0x7f080625;

    public static int sdm_myoffer_red_packet_ec_icon = 0x7f080626;

    public static int sdm_myoffer_red_packet_frame1 = 0x7f080627;

    public static int sdm_myoffer_red_packet_frame2 = 0x7f080628;

    public static int sdm_myoffer_red_packet_frame3 = 0x7f080629;

    public static int sdm_myoffer_red_packet_frame4 = 0x7f08062a;

    public static int sdm_myoffer_red_packet_frame5 = 0x7f08062b;

    public static int sdm_myoffer_red_packet_frame6 = 0x7f08062c;

    public static int sdm_myoffer_red_packet_receive_page_top = 0x7f08062d;

    public static int sdm_myoffer_reward_icon = 0x7f08062e;

    public static int sdm_myoffer_right_arrow = 0x7f08062f;

    public static int sdm_myoffer_rp_second_endcard_bg = 0x7f080630;

    public static int sdm_myoffer_second_endcard_bg = 0x7f080631;

    public static int sdm_myoffer_seek_bar_icon = 0x7f080632;

    public static int sdm_myoffer_shake_icon = 0x7f080633;

    public static int sdm_myoffer_skip_icon = 0x7f080634;

    public static int sdm_myoffer_slide_up_arrow_1 = 0x7f080635;

    public static int sdm_myoffer_slide_up_arrow_2 = 0x7f080636;

    public static int sdm_myoffer_slide_up_arrow_3 = 0x7f080637;

    public static int sdm_myoffer_splash_ad_label_bg = 0x7f080638;

    public static int sdm_myoffer_splash_bg_info = 0x7f080639;

    public static int sdm_myoffer_splash_bg_rectangle_btn_cta_asseblem = 0x7f08063a;

    public static int sdm_myoffer_splash_bg_rectangle_btn_cta_asseblem_minor = 0x7f08063b;

    public static int sdm_myoffer_splash_bg_rectangle_btn_cta_asseblem_minor_white = 0x7f08063c;

    public static int sdm_myoffer_splash_bg_rectangle_btn_cta_close_minor = 0x7f08063d;

    public static int sdm_myoffer_splash_bg_rectangle_btn_cta_close_minor_active = 0x7f08063e;

    public static int sdm_myoffer_splash_bg_shake_hint_text = 0x7f08063f;

    public static int sdm_myoffer_splash_bg_skip = 0x7f080640;

    public static int sdm_myoffer_splash_star = 0x7f080641;

    public static int sdm_myoffer_splash_star_gray = 0x7f080642;

    public static int sdm_myoffer_video_mute_icon = 0x7f080643;

    public static int sdm_myoffer_video_mute_icon_s = 0x7f080644;

    public static int sdm_myoffer_video_mute_v2 = 0x7f080645;

    public static int sdm_myoffer_video_no_mute_v2 = 0x7f080646;

    public static int sdm_myoffer_webview_bg_reload_button = 0x7f080647;

    public static int sdm_myoffer_webview_reload_icon = 0x7f080648;

    public static int sdm_player_view_placeholder_icon = 0x7f080649;

    public static int sdm_reward_tips_icon = 0x7f08064a;

    public static int sdm_reward_tips_icon_check = 0x7f08064b;

    private drawable() {}
  }

  public static final class id {
    public static int sdm_base_media_ad_close = 0x7f0a0c20;

    public static int sdm_base_media_view_content = 0x7f0a0c21;

    public static int sdm_bubble_delay_runnable_tag = 0x7f0a0c22;

    public static int sdm_bubble_vm_pending_runnables = 0x7f0a0c23;

    public static int sdm_confirm_dialog_center_line = 0x7f0a0c24;

    public static int sdm_confirm_dialog_center_line2 = 0x7f0a0c25;

    public static int sdm_confirm_dialog_container = 0x7f0a0c26;

    public static int sdm_confirm_dialog_desc = 0x7f0a0c27;

    public static int sdm_confirm_dialog_download_now = 0x7f0a0c28;

    public static int sdm_confirm_dialog_give_up = 0x7f0a0c29;

    public static int sdm_confirm_dialog_icon = 0x7f0a0c2a;

    public static int sdm_confirm_dialog_permission_manage = 0x7f0a0c2b;

    public static int sdm_confirm_dialog_privacy_agreement = 0x7f0a0c2c;

    public static int sdm_confirm_dialog_publisher_name = 0x7f0a0c2d;

    public static int sdm_confirm_dialog_title = 0x7f0a0c2e;

    public static int sdm_confirm_dialog_version_name = 0x7f0a0c2f;

    public static int sdm_iv_left = 0x7f0a0c30;

    public static int sdm_iv_left_01 = 0x7f0a0c31;

    public static int sdm_iv_left_02 = 0x7f0a0c32;

    public static int sdm_iv_left_03 = 0x7f0a0c33;

    public static int sdm_iv_left_04 = 0x7f0a0c34;

    public static int sdm_iv_left_bottom = 0x7f0a0c35;

    public static int sdm_iv_left_top = 0x7f0a0c36;

    public static int sdm_iv_right_01 = 0x7f0a0c37;

    public static int sdm_iv_right_02 = 0x7f0a0c38;

    public static int sdm_iv_right_03 = 0x7f0a0c39;

    public static int sdm_iv_right_bottom = 0x7f0a0c3a;

    public static int sdm_iv_right_top = 0x7f0a0c3b;

    public static int sdm_ll_title_desc = 0x7f0a0c3c;

    public static int sdm_myoffer_ad_lable = 0x7f0a0c3d;

    public static int sdm_myoffer_ad_local_logo = 0x7f0a0c3e;

    public static int sdm_myoffer_ad_logo = 0x7f0a0c3f;

    public static int sdm_myoffer_ad_logo_container = 0x7f0a0c40;

    public static int sdm_myoffer_banner_ad_desc = 0x7f0a0c41;

    public static int sdm_myoffer_banner_ad_from = 0x7f0a0c42;

    public static int sdm_myoffer_banner_ad_install_btn = 0x7f0a0c43;

    public static int sdm_myoffer_banner_ad_install_btn_container = 0x7f0a0c44;

    public static int sdm_myoffer_banner_ad_logo_container = 0x7f0a0c45;

    public static int sdm_myoffer_banner_ad_title = 0x7f0a0c46;

    public static int sdm_myoffer_banner_center_line = 0x7f0a0c47;

    public static int sdm_myoffer_banner_center_line2 = 0x7f0a0c48;

    public static int sdm_myoffer_banner_close = 0x7f0a0c49;

    public static int sdm_myoffer_banner_desc = 0x7f0a0c4a;

    public static int sdm_myoffer_banner_icon = 0x7f0a0c4b;

    public static int sdm_myoffer_banner_icon_container = 0x7f0a0c4c;

    public static int sdm_myoffer_banner_root = 0x7f0a0c4d;

    public static int sdm_myoffer_banner_self_ad_logo = 0x7f0a0c4e;

    public static int sdm_myoffer_banner_self_ad_logo_label = 0x7f0a0c4f;

    public static int sdm_myoffer_banner_template_view = 0x7f0a0c50;

    public static int sdm_myoffer_banner_view_for_anim_player_id = 0x7f0a0c51;

    public static int sdm_myoffer_banner_view_id = 0x7f0a0c52;

    public static int sdm_myoffer_banner_web = 0x7f0a0c53;

    public static int sdm_myoffer_btn_close_ch_id = 0x7f0a0c54;

    public static int sdm_myoffer_btn_close_header_view_id = 0x7f0a0c55;

    public static int sdm_myoffer_btn_close_id = 0x7f0a0c56;

    public static int sdm_myoffer_btn_countdown_close_id = 0x7f0a0c57;

    public static int sdm_myoffer_btn_mute_id = 0x7f0a0c58;

    public static int sdm_myoffer_button_group = 0x7f0a0c59;

    public static int sdm_myoffer_center_line = 0x7f0a0c5a;

    public static int sdm_myoffer_center_line1 = 0x7f0a0c5b;

    public static int sdm_myoffer_center_line2 = 0x7f0a0c5c;

    public static int sdm_myoffer_center_line3 = 0x7f0a0c5d;

    public static int sdm_myoffer_confirm_continue = 0x7f0a0c5e;

    public static int sdm_myoffer_confirm_give_up = 0x7f0a0c5f;

    public static int sdm_myoffer_confirm_line_1 = 0x7f0a0c60;

    public static int sdm_myoffer_confirm_line_2 = 0x7f0a0c61;

    public static int sdm_myoffer_confirm_msg = 0x7f0a0c62;

    public static int sdm_myoffer_count_down_view_id = 0x7f0a0c63;

    public static int sdm_myoffer_cta_button_major = 0x7f0a0c64;

    public static int sdm_myoffer_cta_button_minor = 0x7f0a0c65;

    public static int sdm_myoffer_disclaimer = 0x7f0a0c66;

    public static int sdm_myoffer_end_card_id = 0x7f0a0c67;

    public static int sdm_myoffer_feedback_container = 0x7f0a0c68;

    public static int sdm_myoffer_feedback_et = 0x7f0a0c69;

    public static int sdm_myoffer_feedback_iv_close = 0x7f0a0c6a;

    public static int sdm_myoffer_feedback_ll_abnormal = 0x7f0a0c6b;

    public static int sdm_myoffer_feedback_ll_id = 0x7f0a0c6c;

    public static int sdm_myoffer_feedback_ll_nobg_id = 0x7f0a0c6d;

    public static int sdm_myoffer_feedback_ll_report_ad_1 = 0x7f0a0c6e;

    public static int sdm_myoffer_feedback_ll_report_ad_2 = 0x7f0a0c6f;

    public static int sdm_myoffer_feedback_privacy_web_container = 0x7f0a0c70;

    public static int sdm_myoffer_feedback_tv_1 = 0x7f0a0c71;

    public static int sdm_myoffer_feedback_tv_2 = 0x7f0a0c72;

    public static int sdm_myoffer_feedback_tv_3 = 0x7f0a0c73;

    public static int sdm_myoffer_feedback_tv_4 = 0x7f0a0c74;

    public static int sdm_myoffer_feedback_tv_5 = 0x7f0a0c75;

    public static int sdm_myoffer_feedback_tv_6 = 0x7f0a0c76;

    public static int sdm_myoffer_feedback_tv_7 = 0x7f0a0c77;

    public static int sdm_myoffer_feedback_tv_8 = 0x7f0a0c78;

    public static int sdm_myoffer_feedback_tv_9 = 0x7f0a0c79;

    public static int sdm_myoffer_feedback_tv_abnormal = 0x7f0a0c7a;

    public static int sdm_myoffer_feedback_tv_commit = 0x7f0a0c7b;

    public static int sdm_myoffer_feedback_tv_other_suggestion = 0x7f0a0c7c;

    public static int sdm_myoffer_feedback_tv_report_ad = 0x7f0a0c7d;

    public static int sdm_myoffer_feedback_tv_title = 0x7f0a0c7e;

    public static int sdm_myoffer_fl_invalid_btn = 0x7f0a0c7f;

    public static int sdm_myoffer_four_element_container = 0x7f0a0c80;

    public static int sdm_myoffer_four_element_container_bg = 0x7f0a0c81;

    public static int sdm_myoffer_four_element_container_subinfo = 0x7f0a0c82;

    public static int sdm_myoffer_full_screen_top_banner_cta = 0x7f0a0c83;

    public static int sdm_myoffer_full_screen_top_banner_desc = 0x7f0a0c84;

    public static int sdm_myoffer_full_screen_top_banner_icon = 0x7f0a0c85;

    public static int sdm_myoffer_full_screen_top_banner_title = 0x7f0a0c86;

    public static int sdm_myoffer_full_screen_view_id = 0x7f0a0c87;

    public static int sdm_myoffer_function_manage = 0x7f0a0c88;

    public static int sdm_myoffer_g2c_click_text = 0x7f0a0c89;

    public static int sdm_myoffer_g2c_ct_cta = 0x7f0a0c8a;

    public static int sdm_myoffer_g2c_ct_min = 0x7f0a0c8b;

    public static int sdm_myoffer_g2c_ct_sec = 0x7f0a0c8c;

    public static int sdm_myoffer_g2c_fullori_bg = 0x7f0a0c8d;

    public static int sdm_myoffer_g2c_fullori_container = 0x7f0a0c8e;

    public static int sdm_myoffer_g2c_fullori_finger = 0x7f0a0c8f;

    public static int sdm_myoffer_g2c_fullori_text = 0x7f0a0c90;

    public static int sdm_myoffer_g2c_gift_chop = 0x7f0a0c91;

    public static int sdm_myoffer_g2c_gift_group = 0x7f0a0c92;

    public static int sdm_myoffer_g2c_hint_text = 0x7f0a0c93;

    public static int sdm_myoffer_g2c_item_close_iv = 0x7f0a0c94;

    public static int sdm_myoffer_g2c_item_container = 0x7f0a0c95;

    public static int sdm_myoffer_g2c_item_finger = 0x7f0a0c96;

    public static int sdm_myoffer_g2c_item_g2c_finger = 0x7f0a0c97;

    public static int sdm_myoffer_g2c_item_g2c_fingerview = 0x7f0a0c98;

    public static int sdm_myoffer_g2c_item_gift_icon = 0x7f0a0c99;

    public static int sdm_myoffer_g2c_item_line = 0x7f0a0c9a;

    public static int sdm_myoffer_g2c_item_lucky_bag_icon = 0x7f0a0c9b;

    public static int sdm_myoffer_g2c_item_lucky_bag_iv = 0x7f0a0c9c;

    public static int sdm_myoffer_g2c_item_lucky_bag_mask_iv = 0x7f0a0c9d;

    public static int sdm_myoffer_g2c_item_point = 0x7f0a0c9e;

    public static int sdm_myoffer_g2c_item_ribbon = 0x7f0a0c9f;

    public static int sdm_myoffer_g2c_jump_confirm_ignore = 0x7f0a0ca0;

    public static int sdm_myoffer_g2c_picvertify = 0x7f0a0ca1;

    public static int sdm_myoffer_g2c_picvertify_seekbar = 0x7f0a0ca2;

    public static int sdm_myoffer_g2c_question_answer1 = 0x7f0a0ca3;

    public static int sdm_myoffer_g2c_question_answer2 = 0x7f0a0ca4;

    public static int sdm_myoffer_g2c_question_title = 0x7f0a0ca5;

    public static int sdm_myoffer_g2c_slide_finger = 0x7f0a0ca6;

    public static int sdm_myoffer_g2c_slide_hint = 0x7f0a0ca7;

    public static int sdm_myoffer_g2c_white_line = 0x7f0a0ca8;

    public static int sdm_myoffer_guide2click_container = 0x7f0a0ca9;

    public static int sdm_myoffer_guide2click_mask = 0x7f0a0caa;

    public static int sdm_myoffer_guide_to_click_finger = 0x7f0a0cab;

    public static int sdm_myoffer_guide_to_click_hint = 0x7f0a0cac;

    public static int sdm_myoffer_half_screen_view_id = 0x7f0a0cad;

    public static int sdm_myoffer_header_panel_view_id = 0x7f0a0cae;

    public static int sdm_myoffer_img_red_packet_header = 0x7f0a0caf;

    public static int sdm_myoffer_include_4_element = 0x7f0a0cb0;

    public static int sdm_myoffer_include_invalid_button_full_screen = 0x7f0a0cb1;

    public static int sdm_myoffer_inctask_answer_hint = 0x7f0a0cb2;

    public static int sdm_myoffer_inctask_answer_right = 0x7f0a0cb3;

    public static int sdm_myoffer_inctask_answer_wrong = 0x7f0a0cb4;

    public static int sdm_myoffer_inctask_close_view = 0x7f0a0cb5;

    public static int sdm_myoffer_inctask_container = 0x7f0a0cb6;

    public static int sdm_myoffer_inctask_cta = 0x7f0a0cb7;

    public static int sdm_myoffer_inctask_desc = 0x7f0a0cb8;

    public static int sdm_myoffer_inctask_double_second_reward_text = 0x7f0a0cb9;

    public static int sdm_myoffer_inctask_icon = 0x7f0a0cba;

    public static int sdm_myoffer_inctask_overlay_subtitle = 0x7f0a0cbb;

    public static int sdm_myoffer_inctask_overlay_title = 0x7f0a0cbc;

    public static int sdm_myoffer_inctask_right_hint = 0x7f0a0cbd;

    public static int sdm_myoffer_inctask_subtitle = 0x7f0a0cbe;

    public static int sdm_myoffer_inctask_title = 0x7f0a0cbf;

    public static int sdm_myoffer_invalid_btn = 0x7f0a0cc0;

    public static int sdm_myoffer_iv_banner_icon = 0x7f0a0cc1;

    public static int sdm_myoffer_letter_icon = 0x7f0a0cc2;

    public static int sdm_myoffer_letter_top = 0x7f0a0cc3;

    public static int sdm_myoffer_ll_ad_mute = 0x7f0a0cc4;

    public static int sdm_myoffer_ll_jump_confirm_container = 0x7f0a0cc5;

    public static int sdm_myoffer_ll_red_packet_price = 0x7f0a0cc6;

    public static int sdm_myoffer_ll_title_desc_container = 0x7f0a0cc7;

    public static int sdm_myoffer_ll_top_content = 0x7f0a0cc8;

    public static int sdm_myoffer_loading_id = 0x7f0a0cc9;

    public static int sdm_myoffer_main_resouce_container = 0x7f0a0cca;

    public static int sdm_myoffer_media_ad_bg_blur = 0x7f0a0ccb;

    public static int sdm_myoffer_media_ad_container = 0x7f0a0ccc;

    public static int sdm_myoffer_media_ad_cta = 0x7f0a0ccd;

    public static int sdm_myoffer_media_ad_cta_container = 0x7f0a0cce;

    public static int sdm_myoffer_media_ad_icon = 0x7f0a0ccf;

    public static int sdm_myoffer_media_ad_main_image = 0x7f0a0cd0;

    public static int sdm_myoffer_media_ad_main_image_container = 0x7f0a0cd1;

    public static int sdm_myoffer_media_ad_simple_player_view_no_g2c = 0x7f0a0cd2;

    public static int sdm_myoffer_media_ad_video_player = 0x7f0a0cd3;

    public static int sdm_myoffer_panel_cta_layout = 0x7f0a0cd4;

    public static int sdm_myoffer_panel_view_blank = 0x7f0a0cd5;

    public static int sdm_myoffer_permission_manage = 0x7f0a0cd6;

    public static int sdm_myoffer_player_view_container_id = 0x7f0a0cd7;

    public static int sdm_myoffer_player_view_cover_icon_id = 0x7f0a0cd8;

    public static int sdm_myoffer_player_view_cover_img_id = 0x7f0a0cd9;

    public static int sdm_myoffer_player_view_fail_id = 0x7f0a0cda;

    public static int sdm_myoffer_player_view_id = 0x7f0a0cdb;

    public static int sdm_myoffer_player_view_progress_bar_id = 0x7f0a0cdc;

    public static int sdm_myoffer_player_view_replay_img_id = 0x7f0a0cdd;

    public static int sdm_myoffer_player_view_resume_img_id = 0x7f0a0cde;

    public static int sdm_myoffer_privacy_agreement = 0x7f0a0cdf;

    public static int sdm_myoffer_publisher_name = 0x7f0a0ce0;

    public static int sdm_myoffer_red_packet_ad_bless = 0x7f0a0ce1;

    public static int sdm_myoffer_red_packet_ad_bless_2 = 0x7f0a0ce2;

    public static int sdm_myoffer_red_packet_ad_hint_link = 0x7f0a0ce3;

    public static int sdm_myoffer_red_packet_ad_icon = 0x7f0a0ce4;

    public static int sdm_myoffer_red_packet_ad_icon_2 = 0x7f0a0ce5;

    public static int sdm_myoffer_red_packet_ad_title = 0x7f0a0ce6;

    public static int sdm_myoffer_red_packet_ad_title_2 = 0x7f0a0ce7;

    public static int sdm_myoffer_red_packet_anim_open_icon = 0x7f0a0ce8;

    public static int sdm_myoffer_red_packet_cover = 0x7f0a0ce9;

    public static int sdm_myoffer_red_packet_cta = 0x7f0a0cea;

    public static int sdm_myoffer_red_packet_half_bottombg = 0x7f0a0ceb;

    public static int sdm_myoffer_red_packet_half_topbg = 0x7f0a0cec;

    public static int sdm_myoffer_red_packet_open_icon = 0x7f0a0ced;

    public static int sdm_myoffer_red_packet_receive_page = 0x7f0a0cee;

    public static int sdm_myoffer_rl = 0x7f0a0cef;

    public static int sdm_myoffer_rl_root = 0x7f0a0cf0;

    public static int sdm_myoffer_rl_title = 0x7f0a0cf1;

    public static int sdm_myoffer_rv_double_retention_btn_accept = 0x7f0a0cf2;

    public static int sdm_myoffer_rv_double_retention_tv_message = 0x7f0a0cf3;

    public static int sdm_myoffer_rv_double_retention_tv_reject = 0x7f0a0cf4;

    public static int sdm_myoffer_second_ec_ad_desc = 0x7f0a0cf5;

    public static int sdm_myoffer_second_ec_ad_icon = 0x7f0a0cf6;

    public static int sdm_myoffer_second_ec_ad_poster = 0x7f0a0cf7;

    public static int sdm_myoffer_second_ec_ad_title = 0x7f0a0cf8;

    public static int sdm_myoffer_second_ec_container = 0x7f0a0cf9;

    public static int sdm_myoffer_second_ec_cta = 0x7f0a0cfa;

    public static int sdm_myoffer_shake_border_view = 0x7f0a0cfb;

    public static int sdm_myoffer_shake_hint_text = 0x7f0a0cfc;

    public static int sdm_myoffer_shake_text_hint_img = 0x7f0a0cfd;

    public static int sdm_myoffer_shake_text_hint_title = 0x7f0a0cfe;

    public static int sdm_myoffer_simple_background = 0x7f0a0cff;

    public static int sdm_myoffer_simple_main_image = 0x7f0a0d00;

    public static int sdm_myoffer_special_cancel_text = 0x7f0a0d01;

    public static int sdm_myoffer_special_countdown_text = 0x7f0a0d02;

    public static int sdm_myoffer_splash_ad_bottom_bg = 0x7f0a0d03;

    public static int sdm_myoffer_splash_ad_bottom_container = 0x7f0a0d04;

    public static int sdm_myoffer_splash_ad_bottom_slide_hint = 0x7f0a0d05;

    public static int sdm_myoffer_splash_ad_bottom_slide_icon = 0x7f0a0d06;

    public static int sdm_myoffer_splash_ad_bottom_slide_title = 0x7f0a0d07;

    public static int sdm_myoffer_splash_ad_content_image_area = 0x7f0a0d08;

    public static int sdm_myoffer_splash_ad_cta_layout = 0x7f0a0d09;

    public static int sdm_myoffer_splash_ad_lable = 0x7f0a0d0a;

    public static int sdm_myoffer_splash_ad_lable_area = 0x7f0a0d0b;

    public static int sdm_myoffer_splash_ad_title = 0x7f0a0d0c;

    public static int sdm_myoffer_splash_ambience_bg = 0x7f0a0d0d;

    public static int sdm_myoffer_splash_bg = 0x7f0a0d0e;

    public static int sdm_myoffer_splash_cta_shake = 0x7f0a0d0f;

    public static int sdm_myoffer_splash_cta_text = 0x7f0a0d10;

    public static int sdm_myoffer_splash_desc = 0x7f0a0d11;

    public static int sdm_myoffer_splash_endcard_count_down_text = 0x7f0a0d12;

    public static int sdm_myoffer_splash_endcard_cta = 0x7f0a0d13;

    public static int sdm_myoffer_splash_endcard_desc = 0x7f0a0d14;

    public static int sdm_myoffer_splash_endcard_header_container = 0x7f0a0d15;

    public static int sdm_myoffer_splash_endcard_icon = 0x7f0a0d16;

    public static int sdm_myoffer_splash_endcard_shake_hint_text = 0x7f0a0d17;

    public static int sdm_myoffer_splash_endcard_title = 0x7f0a0d18;

    public static int sdm_myoffer_splash_endcard_top_bg = 0x7f0a0d19;

    public static int sdm_myoffer_splash_enter_immediately = 0x7f0a0d1a;

    public static int sdm_myoffer_splash_enter_immediately_area = 0x7f0a0d1b;

    public static int sdm_myoffer_splash_enter_immediately_icon = 0x7f0a0d1c;

    public static int sdm_myoffer_splash_enter_immediately_row = 0x7f0a0d1d;

    public static int sdm_myoffer_splash_icon = 0x7f0a0d1e;

    public static int sdm_myoffer_splash_root = 0x7f0a0d1f;

    public static int sdm_myoffer_splash_shake_border_img = 0x7f0a0d20;

    public static int sdm_myoffer_splash_shake_hint_text = 0x7f0a0d21;

    public static int sdm_myoffer_splash_skip = 0x7f0a0d22;

    public static int sdm_myoffer_splash_skip_area = 0x7f0a0d23;

    public static int sdm_myoffer_splash_web = 0x7f0a0d24;

    public static int sdm_myoffer_template_bg_desc = 0x7f0a0d25;

    public static int sdm_myoffer_title_desc = 0x7f0a0d26;

    public static int sdm_myoffer_tv_banner_desc = 0x7f0a0d27;

    public static int sdm_myoffer_tv_banner_desc2 = 0x7f0a0d28;

    public static int sdm_myoffer_tv_banner_title = 0x7f0a0d29;

    public static int sdm_myoffer_tv_countdown_text = 0x7f0a0d2a;

    public static int sdm_myoffer_tv_red_packet_number = 0x7f0a0d2b;

    public static int sdm_myoffer_tv_reward_tips_icon_id = 0x7f0a0d2c;

    public static int sdm_myoffer_tv_reward_tips_id = 0x7f0a0d2d;

    public static int sdm_myoffer_tv_reward_tips_ll_id = 0x7f0a0d2e;

    public static int sdm_myoffer_version_name = 0x7f0a0d2f;

    public static int sdm_myoffer_wave_anim_image = 0x7f0a0d30;

    public static int sdm_myoffer_wave_anim_image2 = 0x7f0a0d31;

    public static int sdm_swipe_arrow_horizontal_full = 0x7f0a0d32;

    public static int sdm_swipe_arrow_vertical_full = 0x7f0a0d33;

    public static int sdm_swipe_cross_horizontal_full = 0x7f0a0d34;

    public static int sdm_swipe_cross_vertical_full = 0x7f0a0d35;

    public static int sdm_swipe_finger_cross = 0x7f0a0d36;

    public static int sdm_swipe_finger_horizontal = 0x7f0a0d37;

    public static int sdm_swipe_finger_vertical = 0x7f0a0d38;

    public static int sdm_swipe_hint_text = 0x7f0a0d39;

    public static int sdm_swipe_interaction_host = 0x7f0a0d3a;

    public static int sdm_swipe_stack_cross = 0x7f0a0d3b;

    public static int sdm_swipe_stack_horizontal = 0x7f0a0d3c;

    public static int sdm_swipe_stack_vertical = 0x7f0a0d3d;

    public static int sdm_tv_splash_shake_hint_icon = 0x7f0a0d3e;

    public static int sdm_tv_splash_shake_hint_text = 0x7f0a0d3f;

    public static int sdm_tv_splash_shake_view_hint_text = 0x7f0a0d40;

    public static int sdm_tv_splash_shake_view_icon = 0x7f0a0d41;

    public static int sdm_twist_bottom_guide_container = 0x7f0a0d42;

    public static int sdm_twist_main_title = 0x7f0a0d43;

    public static int sdm_twist_phone_icon = 0x7f0a0d44;

    public static int sdm_twist_subtitle = 0x7f0a0d45;

    public static int sdm_web_load_fail_refresh = 0x7f0a0d46;

    public static int view_main = 0x7f0a0f14;

    private id() {}
  }

  public static final class layout {
    public static int sdm_base_myoffer_media_ad_view = 0x7f0d0385;

    public static int sdm_confirm = 0x7f0d0386;

    public static int sdm_myoffer_banner_ad_layout_300x250 = 0x7f0d0387;

    public static int sdm_myoffer_banner_ad_layout_320x50 = 0x7f0d0388;

    public static int sdm_myoffer_banner_ad_layout_320x90 = 0x7f0d0389;

    public static int sdm_myoffer_banner_ad_layout_728x90 = 0x7f0d038a;

    public static int sdm_myoffer_banner_ad_layout_no_main_res_320x90 = 0x7f0d038b;

    public static int sdm_myoffer_banner_ad_layout_pure_picture = 0x7f0d038c;

    public static int sdm_myoffer_banner_ad_layout_template = 0x7f0d038d;

    public static int sdm_myoffer_banner_native_ad_layout_300x250 = 0x7f0d038e;

    public static int sdm_myoffer_banner_native_ad_layout_320x50 = 0x7f0d038f;

    public static int sdm_myoffer_banner_native_ad_layout_320x90 = 0x7f0d0390;

    public static int sdm_myoffer_banner_native_ad_layout_728x90 = 0x7f0d0391;

    public static int sdm_myoffer_banner_native_ad_layout_no_main_res_320x90 = 0x7f0d0392;

    public static int sdm_myoffer_close_cta_button_layout = 0x7f0d0393;

    public static int sdm_myoffer_close_header_view = 0x7f0d0394;

    public static int sdm_myoffer_confirm_dialog = 0x7f0d0395;

    public static int sdm_myoffer_cta_button_layout = 0x7f0d0396;

    public static int sdm_myoffer_endcard_improve_red_packet = 0x7f0d0397;

    public static int sdm_myoffer_endcard_improve_rp_second_endcard = 0x7f0d0398;

    public static int sdm_myoffer_endcard_improve_second_endcard = 0x7f0d0399;

    public static int sdm_myoffer_feedback = 0x7f0d039a;

    public static int sdm_myoffer_feedback_button = 0x7f0d039b;

    public static int sdm_myoffer_feedback_land = 0x7f0d039c;

    public static int sdm_myoffer_full_screen = 0x7f0d039d;

    public static int sdm_myoffer_full_screen_top_panel = 0x7f0d039e;

    public static int sdm_myoffer_g2c_inner_count_down_view = 0x7f0d039f;

    public static int sdm_myoffer_g2c_v2_chop_once = 0x7f0d03a0;

    public static int sdm_myoffer_g2c_v2_finger_slide_up = 0x7f0d03a1;

    public static int sdm_myoffer_g2c_v2_finger_slide_up_s = 0x7f0d03a2;

    public static int sdm_myoffer_g2c_v2_full_orientation = 0x7f0d03a3;

    public static int sdm_myoffer_g2c_v2_gesture = 0x7f0d03a4;

    public static int sdm_myoffer_g2c_v2_gesture_v2 = 0x7f0d03a5;

    public static int sdm_myoffer_g2c_v2_hint_text = 0x7f0d03a6;

    public static int sdm_myoffer_g2c_v2_jump_confirm = 0x7f0d03a7;

    public static int sdm_myoffer_g2c_v2_lucky_bag = 0x7f0d03a8;

    public static int sdm_myoffer_g2c_v2_pic_vertify = 0x7f0d03a9;

    public static int sdm_myoffer_g2c_v2_puzzle_v2 = 0x7f0d03aa;

    public static int sdm_myoffer_g2c_v2_question_dialog = 0x7f0d03ab;

    public static int sdm_myoffer_guide_to_click = 0x7f0d03ac;

    public static int sdm_myoffer_guide_to_click_v2 = 0x7f0d03ad;

    public static int sdm_myoffer_h5_template_half_screen = 0x7f0d03ae;

    public static int sdm_myoffer_h5_template_splash = 0x7f0d03af;

    public static int sdm_myoffer_half_screen_empty_info = 0x7f0d03b0;

    public static int sdm_myoffer_half_screen_horizontal = 0x7f0d03b1;

    public static int sdm_myoffer_half_screen_letter_vertical = 0x7f0d03b2;

    public static int sdm_myoffer_half_screen_vertical = 0x7f0d03b3;

    public static int sdm_myoffer_include_4_element = 0x7f0d03b4;

    public static int sdm_myoffer_include_4_element_banner = 0x7f0d03b5;

    public static int sdm_myoffer_include_4_element_with_disclaimer = 0x7f0d03b6;

    public static int sdm_myoffer_include_4_element_with_feedback = 0x7f0d03b7;

    public static int sdm_myoffer_include_4_element_withbg = 0x7f0d03b8;

    public static int sdm_myoffer_include_banner_video_play_fail = 0x7f0d03b9;

    public static int sdm_myoffer_include_guide2click_container = 0x7f0d03ba;

    public static int sdm_myoffer_include_guide2click_mask = 0x7f0d03bb;

    public static int sdm_myoffer_include_invalid_button = 0x7f0d03bc;

    public static int sdm_myoffer_include_splash_ad_layout_ad_label = 0x7f0d03bd;

    public static int sdm_myoffer_include_splash_ad_layout_skip_area = 0x7f0d03be;

    public static int sdm_myoffer_include_video_play_fail = 0x7f0d03bf;

    public static int sdm_myoffer_inctask_count_down_skip = 0x7f0d03c0;

    public static int sdm_myoffer_inctask_count_down_skip_double = 0x7f0d03c1;

    public static int sdm_myoffer_inctask_qa = 0x7f0d03c2;

    public static int sdm_myoffer_large_cta_button_layout = 0x7f0d03c3;

    public static int sdm_myoffer_letter_full_screen = 0x7f0d03c4;

    public static int sdm_myoffer_letter_top_layout = 0x7f0d03c5;

    public static int sdm_myoffer_media_ad_view = 0x7f0d03c6;

    public static int sdm_myoffer_native_player_view = 0x7f0d03c7;

    public static int sdm_myoffer_panel_view_bottom_banner = 0x7f0d03c8;

    public static int sdm_myoffer_panel_view_bottom_banner_without_icon = 0x7f0d03c9;

    public static int sdm_myoffer_panel_view_empty_info = 0x7f0d03ca;

    public static int sdm_myoffer_panel_view_endcard_horizontal_portrait = 0x7f0d03cb;

    public static int sdm_myoffer_panel_view_endcard_landscape = 0x7f0d03cc;

    public static int sdm_myoffer_panel_view_endcard_landscape_without_icon = 0x7f0d03cd;

    public static int sdm_myoffer_panel_view_endcard_portrait_without_icon = 0x7f0d03ce;

    public static int sdm_myoffer_panel_view_endcard_vertical_portrait = 0x7f0d03cf;

    public static int sdm_myoffer_panel_view_full_screen_empty_info = 0x7f0d03d0;

    public static int sdm_myoffer_panel_view_horizontal = 0x7f0d03d1;

    public static int sdm_myoffer_panel_view_horizontal_without_icon = 0x7f0d03d2;

    public static int sdm_myoffer_panel_view_letter = 0x7f0d03d3;

    public static int sdm_myoffer_panel_view_vertical = 0x7f0d03d4;

    public static int sdm_myoffer_panel_view_vertical_without_icon = 0x7f0d03d5;

    public static int sdm_myoffer_rv_double_task_retention_dialog = 0x7f0d03d6;

    public static int sdm_myoffer_scale_first = 0x7f0d03d7;

    public static int sdm_myoffer_scale_second = 0x7f0d03d8;

    public static int sdm_myoffer_scale_third = 0x7f0d03d9;

    public static int sdm_myoffer_shake_border_thumb = 0x7f0d03da;

    public static int sdm_myoffer_shake_native_border_thumb = 0x7f0d03db;

    public static int sdm_myoffer_shake_text_hint = 0x7f0d03dc;

    public static int sdm_myoffer_shake_text_hint_splash = 0x7f0d03dd;

    public static int sdm_myoffer_shake_text_hint_splash_bottom = 0x7f0d03de;

    public static int sdm_myoffer_shake_text_hint_white = 0x7f0d03df;

    public static int sdm_myoffer_simple_guide_to_click = 0x7f0d03e0;

    public static int sdm_myoffer_simple_guide_to_click_cta = 0x7f0d03e1;

    public static int sdm_myoffer_simple_guide_to_click_s = 0x7f0d03e2;

    public static int sdm_myoffer_simple_media_ad_view = 0x7f0d03e3;

    public static int sdm_myoffer_simple_player_banner_media_ad_view = 0x7f0d03e4;

    public static int sdm_myoffer_simple_player_media_ad_view = 0x7f0d03e5;

    public static int sdm_myoffer_simple_player_no_g2c_media_ad_view = 0x7f0d03e6;

    public static int sdm_myoffer_special_note = 0x7f0d03e7;

    public static int sdm_myoffer_special_note_simple = 0x7f0d03e8;

    public static int sdm_myoffer_splash_ad_layout_asseblem_card_horizontal = 0x7f0d03e9;

    public static int sdm_myoffer_splash_ad_layout_asseblem_card_vertical = 0x7f0d03ea;

    public static int sdm_myoffer_splash_ad_layout_asseblem_vertical_land = 0x7f0d03eb;

    public static int sdm_myoffer_splash_ad_layout_asseblem_vertical_land_left_skip = 0x7f0d03ec;

    public static int sdm_myoffer_splash_ad_layout_asseblem_vertical_port = 0x7f0d03ed;

    public static int sdm_myoffer_splash_ad_layout_asseblem_vertical_port_left_skip = 0x7f0d03ee;

    public static int sdm_myoffer_splash_ad_layout_single_bottom_slide = 0x7f0d03ef;

    public static int sdm_myoffer_splash_ad_layout_single_land = 0x7f0d03f0;

    public static int sdm_myoffer_splash_ad_layout_single_land_left_skip = 0x7f0d03f1;

    public static int sdm_myoffer_splash_ad_layout_single_port = 0x7f0d03f2;

    public static int sdm_myoffer_splash_ad_layout_single_port_left_skip = 0x7f0d03f3;

    public static int sdm_myoffer_splash_endcard = 0x7f0d03f4;

    public static int sdm_myoffer_splash_shake_button = 0x7f0d03f5;

    public static int sdm_myoffer_splash_shake_hint_text = 0x7f0d03f6;

    public static int sdm_myoffer_template_left_image = 0x7f0d03f7;

    public static int sdm_myoffer_template_left_text = 0x7f0d03f8;

    public static int sdm_myoffer_template_text_float = 0x7f0d03f9;

    public static int sdm_myoffer_template_top_image = 0x7f0d03fa;

    public static int sdm_myoffer_template_top_text = 0x7f0d03fb;

    public static int sdm_myoffer_thirdparty_full_screen = 0x7f0d03fc;

    public static int sdm_myoffer_web_banner_ad_layout = 0x7f0d03fd;

    public static int sdm_myoffer_web_splash_ad_layout = 0x7f0d03fe;

    public static int sdm_swipe_g2c_v2_guide = 0x7f0d03ff;

    public static int sdm_twist_g2c_v2_guide = 0x7f0d0400;

    public static int sdm_web_load_fail_refresh = 0x7f0d0401;

    private layout() {}
  }

  public static final class string {
    public static int sdm_basead_ad_text = 0x7f120290;

    public static int sdm_basead_click_empty = 0x7f120291;

    public static int sdm_basead_click_fail = 0x7f120292;

    public static int sdm_btn_cancel = 0x7f120293;

    public static int sdm_btn_install = 0x7f120294;

    public static int sdm_btn_install_tip = 0x7f120295;

    public static int sdm_btn_open = 0x7f120296;

    public static int sdm_btn_open_tip = 0x7f120297;

    public static int sdm_confirm_dialog_application_desc = 0x7f120298;

    public static int sdm_confirm_dialog_application_permission = 0x7f120299;

    public static int sdm_confirm_dialog_download_now = 0x7f12029a;

    public static int sdm_confirm_dialog_give_up = 0x7f12029b;

    public static int sdm_confirm_dialog_install_give_up = 0x7f12029c;

    public static int sdm_confirm_dialog_privacy_agreement = 0x7f12029d;

    public static int sdm_confirm_dialog_publisher = 0x7f12029e;

    public static int sdm_confirm_dialog_version = 0x7f12029f;

    public static int sdm_cta_download_finished = 0x7f1202a0;

    public static int sdm_cta_download_installed = 0x7f1202a1;

    public static int sdm_cta_download_paused = 0x7f1202a2;

    public static int sdm_cta_downloading = 0x7f1202a3;

    public static int sdm_g2c_swipe_hint_text = 0x7f1202a4;

    public static int sdm_g2c_twist_main_title = 0x7f1202a5;

    public static int sdm_g2c_twist_subtitle = 0x7f1202a6;

    public static int sdm_location_allow = 0x7f1202a7;

    public static int sdm_location_ask_title = 0x7f1202a8;

    public static int sdm_location_deny = 0x7f1202a9;

    public static int sdm_myoffer_anim_reward_exit_confirm_continue = 0x7f1202aa;

    public static int sdm_myoffer_anim_reward_exit_confirm_msg = 0x7f1202ab;

    public static int sdm_myoffer_click_no_response = 0x7f1202ac;

    public static int sdm_myoffer_confirm_msg = 0x7f1202ad;

    public static int sdm_myoffer_continue = 0x7f1202ae;

    public static int sdm_myoffer_count_down_finish_rewarded = 0x7f1202af;

    public static int sdm_myoffer_count_down_to_rewarded = 0x7f1202b0;

    public static int sdm_myoffer_cta_install_now = 0x7f1202b1;

    public static int sdm_myoffer_cta_learn_more = 0x7f1202b2;

    public static int sdm_myoffer_feedback_abnormal = 0x7f1202b3;

    public static int sdm_myoffer_feedback_black_white_screen = 0x7f1202b4;

    public static int sdm_myoffer_feedback_can_not_close = 0x7f1202b5;

    public static int sdm_myoffer_feedback_fraud_ads = 0x7f1202b6;

    public static int sdm_myoffer_feedback_hint = 0x7f1202b7;

    public static int sdm_myoffer_feedback_induce_click = 0x7f1202b8;

    public static int sdm_myoffer_feedback_not_interesting = 0x7f1202b9;

    public static int sdm_myoffer_feedback_plagiarism = 0x7f1202ba;

    public static int sdm_myoffer_feedback_report = 0x7f1202bb;

    public static int sdm_myoffer_feedback_submit = 0x7f1202bc;

    public static int sdm_myoffer_feedback_suggestion = 0x7f1202bd;

    public static int sdm_myoffer_feedback_text = 0x7f1202be;

    public static int sdm_myoffer_feedback_video_freeze = 0x7f1202bf;

    public static int sdm_myoffer_feedback_violation_of_laws = 0x7f1202c0;

    public static int sdm_myoffer_feedback_vulgar_porn = 0x7f1202c1;

    public static int sdm_myoffer_g2c_chop_once_subtitle = 0x7f1202c2;

    public static int sdm_myoffer_g2c_chop_once_title = 0x7f1202c3;

    public static int sdm_myoffer_g2c_fuu_ori_hint = 0x7f1202c4;

    public static int sdm_myoffer_g2c_fuu_ori_hint_small = 0x7f1202c5;

    public static int sdm_myoffer_g2c_hint_text = 0x7f1202c6;

    public static int sdm_myoffer_g2c_inner_ct_cta = 0x7f1202c7;

    public static int sdm_myoffer_g2c_inner_ct_hint = 0x7f1202c8;

    public static int sdm_myoffer_g2c_inner_ct_subtitle = 0x7f1202c9;

    public static int sdm_myoffer_g2c_inner_ct_tile_end = 0x7f1202ca;

    public static int sdm_myoffer_g2c_inner_ct_tile_start = 0x7f1202cb;

    public static int sdm_myoffer_g2c_inner_ct_title = 0x7f1202cc;

    public static int sdm_myoffer_g2c_jump_confirm_hint_text1 = 0x7f1202cd;

    public static int sdm_myoffer_g2c_jump_confirm_hint_text2 = 0x7f1202ce;

    public static int sdm_myoffer_g2c_jump_confirm_ignore = 0x7f1202cf;

    public static int sdm_myoffer_g2c_lucky_bag_subtitle = 0x7f1202d0;

    public static int sdm_myoffer_g2c_lucky_bag_title = 0x7f1202d1;

    public static int sdm_myoffer_g2c_puzzle_v2_hint = 0x7f1202d2;

    public static int sdm_myoffer_g2c_puzzle_v2_subtitle = 0x7f1202d3;

    public static int sdm_myoffer_g2c_puzzle_v2_title = 0x7f1202d4;

    public static int sdm_myoffer_g2c_question_dialog_default_answer = 0x7f1202d5;

    public static int sdm_myoffer_g2c_question_dialog_hint = 0x7f1202d6;

    public static int sdm_myoffer_g2c_question_dialog_title = 0x7f1202d7;

    public static int sdm_myoffer_g2c_seek_to_click = 0x7f1202d8;

    public static int sdm_myoffer_g2c_slide_to_click = 0x7f1202d9;

    public static int sdm_myoffer_g2c_slide_to_click2 = 0x7f1202da;

    public static int sdm_myoffer_give_up = 0x7f1202db;

    public static int sdm_myoffer_inctask_cts_completed = 0x7f1202dc;

    public static int sdm_myoffer_inctask_cts_completed_cta = 0x7f1202dd;

    public static int sdm_myoffer_inctask_cts_cta_text = 0x7f1202de;

    public static int sdm_myoffer_inctask_cts_hint = 0x7f1202df;

    public static int sdm_myoffer_inctask_cts_hint2 = 0x7f1202e0;

    public static int sdm_myoffer_inctask_cts_subtitle = 0x7f1202e1;

    public static int sdm_myoffer_inctask_cts_time = 0x7f1202e2;

    public static int sdm_myoffer_inctask_cts_title = 0x7f1202e3;

    public static int sdm_myoffer_inctask_double_completed_cta = 0x7f1202e4;

    public static int sdm_myoffer_inctask_double_completed_title = 0x7f1202e5;

    public static int sdm_myoffer_inctask_double_cta_continue = 0x7f1202e6;

    public static int sdm_myoffer_inctask_double_cta_continue_experience = 0x7f1202e7;

    public static int sdm_myoffer_inctask_double_cta_initial = 0x7f1202e8;

    public static int sdm_myoffer_inctask_double_overlay_subtitle = 0x7f1202e9;

    public static int sdm_myoffer_inctask_double_overlay_title = 0x7f1202ea;

    public static int sdm_myoffer_inctask_double_second_reward_hint = 0x7f1202eb;

    public static int sdm_myoffer_inctask_double_task_title_link14 = 0x7f1202ec;

    public static int sdm_myoffer_inctask_qa_default_wrong = 0x7f1202ed;

    public static int sdm_myoffer_inctask_qa_subtitle = 0x7f1202ee;

    public static int sdm_myoffer_inctask_qa_title = 0x7f1202ef;

    public static int sdm_myoffer_inctask_qa_toast_right = 0x7f1202f0;

    public static int sdm_myoffer_inctask_qa_toast_wrong = 0x7f1202f1;

    public static int sdm_myoffer_intercept_web_file_download = 0x7f1202f2;

    public static int sdm_myoffer_minor_cta_text = 0x7f1202f3;

    public static int sdm_myoffer_next_step = 0x7f1202f4;

    public static int sdm_myoffer_panel_disclaimer = 0x7f1202f5;

    public static int sdm_myoffer_panel_funtion = 0x7f1202f6;

    public static int sdm_myoffer_panel_permission = 0x7f1202f7;

    public static int sdm_myoffer_panel_privacy = 0x7f1202f8;

    public static int sdm_myoffer_panel_version = 0x7f1202f9;

    public static int sdm_myoffer_red_packet_bless_text = 0x7f1202fa;

    public static int sdm_myoffer_red_packet_cta_text = 0x7f1202fb;

    public static int sdm_myoffer_red_packet_currency = 0x7f1202fc;

    public static int sdm_myoffer_red_packet_hint_link4_text = 0x7f1202fd;

    public static int sdm_myoffer_red_packet_hint_linkother_text = 0x7f1202fe;

    public static int sdm_myoffer_red_packet_title_text = 0x7f1202ff;

    public static int sdm_myoffer_reward_exit_confirm_continue = 0x7f120300;

    public static int sdm_myoffer_reward_exit_confirm_give_up = 0x7f120301;

    public static int sdm_myoffer_reward_exit_confirm_msg = 0x7f120302;

    public static int sdm_myoffer_reward_exit_tips_msg = 0x7f120303;

    public static int sdm_myoffer_reward_tips = 0x7f120304;

    public static int sdm_myoffer_reward_tips_rewarded = 0x7f120305;

    public static int sdm_myoffer_rp_second_endcard_title = 0x7f120306;

    public static int sdm_myoffer_rp_second_hint_link4_text = 0x7f120307;

    public static int sdm_myoffer_rp_second_hint_linkother_text = 0x7f120308;

    public static int sdm_myoffer_rv_double_retention_leave = 0x7f120309;

    public static int sdm_myoffer_rv_double_retention_main_allow = 0x7f12030a;

    public static int sdm_myoffer_rv_double_retention_main_disallow = 0x7f12030b;

    public static int sdm_myoffer_rv_double_retention_stay = 0x7f12030c;

    public static int sdm_myoffer_second_endcard_title = 0x7f12030d;

    public static int sdm_myoffer_shake_desc = 0x7f12030e;

    public static int sdm_myoffer_shake_full_title = 0x7f12030f;

    public static int sdm_myoffer_shake_full_title_download_type = 0x7f120310;

    public static int sdm_myoffer_shake_simple_title = 0x7f120311;

    public static int sdm_myoffer_shake_simple_title2 = 0x7f120312;

    public static int sdm_myoffer_shake_splash_line1_short = 0x7f120313;

    public static int sdm_myoffer_shake_title = 0x7f120314;

    public static int sdm_myoffer_slide_hint = 0x7f120315;

    public static int sdm_myoffer_special_note_cancel = 0x7f120316;

    public static int sdm_myoffer_special_note_delay_click = 0x7f120317;

    public static int sdm_myoffer_special_note_delay_click_simple = 0x7f120318;

    public static int sdm_myoffer_splash_asseblem_card_cta_text = 0x7f120319;

    public static int sdm_myoffer_splash_asseblem_card_title = 0x7f12031a;

    public static int sdm_myoffer_splash_bottom_hint = 0x7f12031b;

    public static int sdm_myoffer_splash_bottom_hint2 = 0x7f12031c;

    public static int sdm_myoffer_splash_enter_immediately = 0x7f12031d;

    public static int sdm_myoffer_splash_left_count_hot_hint = 0x7f12031e;

    public static int sdm_myoffer_splash_skip_text = 0x7f12031f;

    public static int sdm_myoffer_sub_close_default_skip_text = 0x7f120320;

    public static int sdm_myoffer_sub_close_default_text = 0x7f120321;

    public static int sdm_myoffer_sub_close_default_title = 0x7f120322;

    public static int sdm_myoffer_tap_for_detail = 0x7f120323;

    public static int sdm_myoffer_tap_for_detail2 = 0x7f120324;

    public static int sdm_myoffer_video_paly_fail_tips = 0x7f120325;

    public static int sdm_myoffer_webview_reload = 0x7f120326;

    public static int sdm_notification_click_to_install = 0x7f120327;

    public static int sdm_notification_click_to_open = 0x7f120328;

    public static int sdm_notification_click_to_retry = 0x7f120329;

    public static int sdm_notification_continue_to_download = 0x7f12032a;

    public static int sdm_notification_in_download = 0x7f12032b;

    public static int sdm_notification_in_download_or_pause = 0x7f12032c;

    public static int sdm_notification_waiting_for_download = 0x7f12032d;

    public static int sdm_notification_waiting_for_download_or_pause = 0x7f12032e;

    public static int sdm_sample_dialog_confirm = 0x7f12032f;

    public static int sdm_sample_dialog_download_app = 0x7f120330;

    public static int sdm_sample_dialog_give_up = 0x7f120331;

    public static int sdm_sample_dialog_install_app = 0x7f120332;

    public static int sdm_web_download_file_cancel = 0x7f120333;

    public static int sdm_web_download_file_confirm = 0x7f120334;

    public static int sdm_web_download_file_confirm_title = 0x7f120335;

    public static int sdm_web_land_page_dialog_stay = 0x7f120336;

    public static int sdm_web_land_page_dialog_title = 0x7f120337;

    public static int sdm_web_land_page_dialog_yes = 0x7f120338;

    public static int sdm_web_load_fail_hint = 0x7f120339;

    public static int sdm_web_load_fail_refresh = 0x7f12033a;

    private string() {}
  }

  public static final class style {
    public static int sdm_myoffer_banner_close_view = 0x7f13066f;

    public static int sdm_myoffer_banner_privacy_text_style = 0x7f130670;

    public static int sdm_myoffer_banner_versionname_text_style = 0x7f130671;

    public static int sdm_myoffer_feedback_dialog = 0x7f130672;

    public static int sdm_myoffer_feedback_textview_style = 0x7f130673;

    public static int sdm_myoffer_feedback_textview_style_land = 0x7f130674;

    public static int sdm_myoffer_feedback_title = 0x7f130675;

    public static int sdm_myoffer_half_screen = 0x7f130676;

    public static int sdm_myoffer_half_screen_fit_by_o = 0x7f130677;

    public static int sdm_myoffer_single_line = 0x7f130678;

    public static int sdm_myoffer_single_line_nofontpadding = 0x7f130679;

    public static int sdm_style_full_screen_translucent_dialog = 0x7f13067a;

    public static int sdm_system_dialog = 0x7f13067b;

    private style() {}
  }

  public static final class xml {
    public static int sdm_file_paths = 0x7f150027;

    private xml() {}
  }
}
