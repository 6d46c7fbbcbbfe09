package com.quadania.dudu.umeng;

public final class R {
	public static final class string {
		/**
		 * common
		 */
		public static final int umeng_common_icon = 2131165211;
		public static final int umeng_common_action_info_exist = 2131165197;
		public static final int umeng_common_info_interrupt = 2131165198;
		public static final int umeng_common_action_pause = 2131165199;
		public static final int umeng_common_action_continue = 2131165200;
		public static final int umeng_common_action_cancel = 2131165201;
		public static final int umeng_common_download_notification_prefix = 2131165202;
		public static final int umeng_common_pause_notification_prefix = 2131165203;
		public static final int umeng_common_start_download_notification = 2131165204;
		public static final int umeng_common_start_patch_notification = 2131165205;
		public static final int umeng_common_network_break_alert = 2131165206;
		public static final int umeng_common_download_failed = 2131165207;
		public static final int umeng_common_download_finish = 2131165208;
		public static final int umeng_common_patch_finish = 2131165209;
		public static final int umeng_common_silent_download_finish = 2131165210;

		/**
		 * fback
		 */
		public static final int umeng_fb_contact_update_at = 2131165213;
		public static final int umeng_fb_contact_info_hint = 2131165212;
		public static final int umeng_fb_back = 2131165214;
		public static final int umeng_fb_title = 2131165215;
		public static final int umeng_fb_contact_title = 2131165216;
		public static final int umeng_fb_contact_info = 2131165217;
		public static final int umeng_fb_reply_content_hint = 2131165218;
		public static final int umeng_fb_send = 2131165219;
		public static final int umeng_fb_reply_content_default = 2131165220;
		public static final int umeng_fb_reply_date_default = 2131165221;
		public static final int umeng_fb_powered_by = 2131165222;
		public static final int umeng_fb_notification_ticker_text = 2131165223;
		public static final int umeng_fb_notification_content_formatter_single_msg = 2131165224;
		public static final int umeng_fb_notification_content_formatter_multiple_msg = 2131165225;

		/**
		 * update
		 */
		public static final int UMBreak_Network = 2131165226;
		public static final int UMNewVersion = 2131165228;
		public static final int UMUpdateTitle = 2131165227;
		public static final int UMUpdateContent = 2131165229;
		public static final int UMUpdateSize = 2131165230;
		public static final int UMTargetSize = 2131165231;
		public static final int UMGprsCondition = 2131165232;
		public static final int UMUpdateNow = 2131165233;
		public static final int UMAppUpdate = 2131165234;
		public static final int UMNotNow = 2131165235;
		public static final int UMIgnore = 2131165236;
		public static final int UMToast_IsUpdating = 2131165237;
		public static final int UMDialog_InstallAPK = 2131165238;
		public static final int UMUpdateCheck = 2131165239;
	}

	public static final class layout {
		public static final int umeng_common_download_notification = 2130903141;
		public static final int umeng_fb_activity_contact = 2130903142;
		public static final int umeng_fb_activity_conversation = 2130903143;
		public static final int umeng_fb_list_header = 2130903144;
		public static final int umeng_fb_list_item = 2130903145;
		public static final int umeng_fb_new_reply_alert_dialog = 2130903146;
		public static final int umeng_update_dialog = 2130903147;
	}

	public static final class id {
		public static final int umeng_common_icon_view = 2131296579;
		public static final int umeng_common_notification_controller = 2131296580;
		public static final int umeng_common_rich_notification_continue = 2131296581;
		public static final int umeng_common_rich_notification_cancel = 2131296582;
		public static final int umeng_common_notification = 2131296583;
		public static final int umeng_common_title = 2131296584;
		public static final int umeng_common_progress_text = 2131296585;
		public static final int umeng_common_progress_bar = 2131296586;
		public static final int umeng_fb_back = 2131296588;
		public static final int umeng_fb_contact_header = 2131296587;
		public static final int umeng_fb_contact_info = 2131296590;
		public static final int umeng_fb_contact_update_at = 2131296591;
		public static final int umeng_fb_conversation_contact_entry = 2131296593;
		public static final int umeng_fb_conversation_header = 2131296592;
		public static final int umeng_fb_conversation_list_wrapper = 2131296594;
		public static final int umeng_fb_conversation_umeng_logo = 2131296599;
		public static final int umeng_fb_list_reply_header = 2131296600;
		public static final int umeng_fb_reply_content = 2131296598;
		public static final int umeng_fb_reply_content_wrapper = 2131296596;
		public static final int umeng_fb_reply_date = 2131296601;
		public static final int umeng_fb_reply_list = 2131296595;
		public static final int umeng_fb_save = 2131296589;
		public static final int umeng_fb_send = 2131296597;
		public static final int umeng_update_content = 2131296604;
		public static final int umeng_update_id_cancel = 2131296607;
		public static final int umeng_update_id_check = 2131296605;
		public static final int umeng_update_id_close = 2131296603;
		public static final int umeng_update_id_ignore = 2131296608;
		public static final int umeng_update_id_ok = 2131296606;
		public static final int umeng_update_wifi_indicator = 2131296602;
	}

	public static final class drawable {
		public static final int umeng_common_gradient_red = 2130838458;
		public static final int umeng_common_gradient_orange = 2130838457;
		public static final int umeng_common_gradient_green = 2130838456;
		public static final int umeng_fb_arrow_right = 2130838459;
		public static final int umeng_fb_back_normal = 2130838460;
		public static final int umeng_fb_back_selected = 2130838461;
		public static final int umeng_fb_back_selector = 2130838462;
		public static final int umeng_fb_bar_bg = 2130838463;
		public static final int umeng_fb_btn_bg_selector = 2130838464;
		public static final int umeng_fb_conversation_bg = 2130838465;
		public static final int umeng_fb_gradient_green = 2130838466;
		public static final int umeng_fb_gradient_orange = 2130838467;
		public static final int umeng_fb_gray_frame = 2130838468;
		public static final int umeng_fb_list_item = 2130838469;
		public static final int umeng_fb_list_item_pressed = 2130838470;
		public static final int umeng_fb_list_item_selector = 2130838471;
		public static final int umeng_fb_logo = 2130838472;
		public static final int umeng_fb_point_new = 2130838473;
		public static final int umeng_fb_point_normal = 2130838474;
		public static final int umeng_fb_reply_left_bg = 2130838475;
		public static final int umeng_fb_reply_right_bg = 2130838476;
		public static final int umeng_fb_see_list_normal = 2130838477;
		public static final int umeng_fb_see_list_pressed = 2130838478;
		public static final int umeng_fb_see_list_selector = 2130838479;
		public static final int umeng_fb_statusbar_icon = 2130838480;
		public static final int umeng_fb_submit_selector = 2130838481;
		public static final int umeng_fb_tick_normal = 2130838482;
		public static final int umeng_fb_tick_selected = 2130838483;
		public static final int umeng_fb_tick_selector = 2130838484;
		public static final int umeng_fb_top_banner = 2130838485;
		public static final int umeng_fb_user_bubble = 2130838486;
		public static final int umeng_fb_write_normal = 2130838487;
		public static final int umeng_fb_write_pressed = 2130838488;
		public static final int umeng_fb_write_selector = 2130838489;
		public static final int umeng_update_btn_check_off_focused_holo_light = 2130838490;
		public static final int umeng_update_btn_check_off_holo_light = 2130838491;
		public static final int umeng_update_btn_check_off_pressed_holo_light = 2130838492;
		public static final int umeng_update_btn_check_on_focused_holo_light = 2130838493;
		public static final int umeng_update_btn_check_on_holo_light = 2130838494;
		public static final int umeng_update_btn_check_on_pressed_holo_light = 2130838495;
		public static final int umeng_update_button_cancel_bg_focused = 2130838496;
		public static final int umeng_update_button_cancel_bg_normal = 2130838497;
		public static final int umeng_update_button_cancel_bg_selector = 2130838498;
		public static final int umeng_update_button_cancel_bg_tap = 2130838499;
		public static final int umeng_update_button_check_selector = 2130838500;
		public static final int umeng_update_button_close_bg_selector = 2130838501;
		public static final int umeng_update_button_ok_bg_focused = 2130838502;
		public static final int umeng_update_button_ok_bg_normal = 2130838503;
		public static final int umeng_update_button_ok_bg_selector = 2130838504;
		public static final int umeng_update_button_ok_bg_tap = 2130838505;
		public static final int umeng_update_close_bg_normal = 2130838506;
		public static final int umeng_update_close_bg_tap = 2130838507;
		public static final int umeng_update_dialog_bg = 2130838508;
		public static final int umeng_update_title_bg = 2130838509;
		public static final int umeng_update_wifi_disable = 2130838510;
	}

	public static final class color {
		public static final int umeng_fb_color_btn_normal = 2131099664;
		public static final int umeng_fb_color_btn_pressed = 2131099663;
	}

	public static final class anim {
		public static final int umeng_fb_slide_in_from_left = 2130968601;
		public static final int umeng_fb_slide_in_from_right = 2130968602;
		public static final int umeng_fb_slide_out_from_left = 2130968603;
		public static final int umeng_fb_slide_out_from_right = 2130968604;
	}
}
