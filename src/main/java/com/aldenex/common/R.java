package com.aldenex.common;

public final class R {
    public static final class attr {
        public static final int border_width=2130772119;
        public static final int checked_text_color=2130772121;
        public static final int corner_radius=2130772118;
        public static final int tint_color=2130772120;
    }
    public static final class color {
        public static final int actionbar_bg=2131165190;
        public static final int active_button_text_color=2131165191;
        public static final int all_pages_background=2131165192;
        public static final int azury=2131165193;
        public static final int background_holo_light=2131165196;
        public static final int bg_color=2131165199;
        public static final int black=2131165200;
        public static final int blue_button=2131165203;
        public static final int contents_text=2131165223;
        public static final int dark=2131165224;
        public static final int darkBlue=2131165225;
        public static final int darkOrange=2131165226;
        public static final int darkerOrange=2131165227;
        public static final int darkgrey=2131165228;
        public static final int defaultWhite=2131165229;
        public static final int encode_view=2131165243;
        public static final int fans_red=2131165244;
        public static final int fifthGrey=2131165245;
        public static final int gray1=2131165249;
        public static final int grey=2131165256;
        public static final int grgray=2131165257;
        public static final int header=2131165258;
        public static final int help_button_view=2131165259;
        public static final int help_view=2131165260;
        public static final int lightBlue=2131165265;
        public static final int lightGray=2131165266;
        public static final int lightOrange=2131165267;
        public static final int light_blue=2131165268;
        public static final int lightgrey=2131165269;
        public static final int main_background=2131165270;
        public static final int mediumtGrey=2131165283;
        public static final int my_black_line=2131165284;
        public static final int normal_button_text_color=2131165285;
        public static final int oneThirdGrey=2131165286;
        public static final int orange1=2131165287;
        public static final int pink=2131165288;
        public static final int possible_result_points=2131165289;
        public static final int quaterGrey=2131165298;
        public static final int radio_selected_color=2131165299;
        public static final int result_image_border=2131165300;
        public static final int result_minor_text=2131165301;
        public static final int result_points=2131165302;
        public static final int result_text=2131165303;
        public static final int result_view=2131165304;
        public static final int sbc_header_text=2131165307;
        public static final int sbc_header_view=2131165308;
        public static final int sbc_layout_view=2131165309;
        public static final int sbc_list_item=2131165310;
        public static final int sbc_page_number_text=2131165311;
        public static final int sbc_snippet_text=2131165312;
        public static final int share_text=2131165317;
        public static final int share_view=2131165318;
        public static final int silverGrey=2131165319;
        public static final int status_text=2131165320;
        public static final int status_view=2131165321;
        public static final int transparency=2131165327;
        public static final int transparent=2131165328;
        public static final int viewfinder_frame=2131165329;
        public static final int viewfinder_laser=2131165330;
        public static final int viewfinder_mask=2131165331;
        public static final int white=2131165332;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=2131230787;
        public static final int activity_vertical_margin=2131230788;
        public static final int radio_button_conner_radius=2131230826;
        public static final int radio_button_stroke_border=2131230827;
    }
    public static final class drawable {
        public static final int circular=2130837584;
        public static final int ic_delete=2130837644;
        public static final int list_arrow=2130837683;
        public static final int radio_checked=2130837735;
        public static final int radio_unchecked=2130837736;
        public static final int segment_button=2130837743;
        public static final int segment_grey=2130837744;
        public static final int segment_grey_focus=2130837745;
        public static final int segment_grey_press=2130837746;
        public static final int segment_radio_grey_left=2130837747;
        public static final int segment_radio_grey_left_focus=2130837748;
        public static final int segment_radio_grey_left_press=2130837749;
        public static final int segment_radio_grey_middle=2130837750;
        public static final int segment_radio_grey_middle_focus=2130837751;
        public static final int segment_radio_grey_middle_press=2130837752;
        public static final int segment_radio_grey_right=2130837753;
        public static final int segment_radio_grey_right_focus=2130837754;
        public static final int segment_radio_grey_right_press=2130837755;
        public static final int segment_radio_left=2130837756;
        public static final int segment_radio_middle=2130837757;
        public static final int segment_radio_orange_left=2130837758;
        public static final int segment_radio_orange_left_press=2130837759;
        public static final int segment_radio_orange_middle_focus=2130837760;
        public static final int segment_radio_orange_middle_press=2130837761;
        public static final int segment_radio_orange_right=2130837762;
        public static final int segment_radio_orange_right_press=2130837763;
        public static final int segment_radio_right=2130837764;
        public static final int segment_radio_two_left=2130837765;
        public static final int segment_radio_two_right=2130837766;
        public static final int segment_radio_white_left=2130837767;
        public static final int segment_radio_white_left_focus=2130837768;
        public static final int segment_radio_white_left_press=2130837769;
        public static final int segment_radio_white_middle_focus=2130837770;
        public static final int segment_radio_white_middle_press=2130837771;
        public static final int segment_radio_white_right=2130837772;
        public static final int segment_radio_white_right_focus=2130837773;
        public static final int segment_radio_white_right_press=2130837774;
        public static final int segment_white=2130837775;
        public static final int segment_white_focus=2130837776;
    }
    public static final class id {
        public static final int action_settings=2131296886;
        public static final int item_section_tv_tv_text=2131296658;
        public static final int item_tv_bt_bt_del=2131296666;
        public static final int item_tv_bt_tv_name=2131296665;
        public static final int textview_item_listview_iv_arrow=2131296854;
        public static final int textview_item_listview_tv_title=2131296855;
    }
    public static final class layout {
        public static final int activity_main=2130903075;
        public static final int item_section_tv=2130903136;
        public static final int item_tv_bt_right_padding=2130903141;
        public static final int textview_item_listview=2130903180;
    }
    public static final class menu {
        public static final int menu_main=2131558405;
    }
    public static final class string {
        public static final int action_settings=2131427371;
        public static final int agreement=2131427394;
        public static final int app_name=2131427409;
        public static final int cancel=2131427470;
        public static final int chargedMoney=2131427481;
        public static final int country=2131427550;
        public static final int hello_world=2131427706;
        public static final int ok=2131427895;
    }
    public static final class style {
        public static final int commonTextView=2131493202;
        public static final int singleLineOfView=2131493241;
    }
    public static final class styleable {
        public static final int[] SegmentedGroup={
            2130772118, 2130772119, 2130772120, 2130772121
        };
        public static final int SegmentedGroup_border_width=1;
        public static final int SegmentedGroup_checked_text_color=3;
        public static final int SegmentedGroup_corner_radius=0;
        public static final int SegmentedGroup_tint_color=2;
    };
}
