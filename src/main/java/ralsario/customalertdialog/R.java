package ralsario.customalertdialog;

public final class R {
    public static final class color {
        public static final int background = 2131361792;
        public static final int transparent = 2131361880;
        public static final int colorPrimary = 2131361815;
        public static final int colorPrimaryDark = 2131361816;
        public static final int colorAccent = 2131361814;
        public static final int ligthblueground = 2131361850;
        public static final int bottombarground = 2131361799;
        public static final int shortline = 2131361875;
        public static final int lineblue2lightbule = 2131361854;
        public static final int darkblue = 2131361829;
        public static final int blue = 2131361795;
        public static final int white = 2131361891;
        public static final int lineblightbule2white = 2131361853;
        public static final int linedark = 2131361856;
        public static final int linedark_sel = 2131361857;
        public static final int soligthword = 2131361876;
        public static final int darkword = 2131361831;
        public static final int bm_main_color = 2131361796;
        public static final int line = 2131361851;
        public static final int line1 = 2131361852;
        public static final int bm_main_red_text = 2131361798;
        public static final int order_notify_red = 2131361872;
        public static final int order_notify_backgroud = 2131361871;

        public static final int litte_black = 2131361858;
        public static final int light_black = 2131361849;
        public static final int darkgray = 2131361830;
        public static final int top = 2131361878;
        public static final int dialog = 2131361842;
        public static final int button_dialig_color = 2131361805;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165184;
        public static final int activity_vertical_margin = 2131165185;

        /**
         * 通用标题栏的高度
         */
        public static final int common_title_height = 2131165224;

        /**
         * 通用标题字体大小
         */
        public static final int common_title_size = 2131165225;
        public static final int common_button_text_size = 2131165196;
        public static final int common_content_left = 2131165198;
        public static final int common_content_right = 2131165199;
        public static final int alert_msgsize = 2131165187;
        public static final int alert_titlesize = 2131165188;
        public static final int order_margin = 2131165253;
        public static final int price_contentsize = 2131165257;
        public static final int price_kmsize = 2131165258;
        public static final int price_spearte = 2131165259;
        public static final int price_textsize = 2131165260;
        public static final int user_textsize = 2131165262;

        /**
         * 提示框标题的margintop
         */
        public static final int common_dialog_title_magintop = 2131165202;
    }
    public static final class drawable {

        /**
         * 顶部的背景，有2种
         */
        public static final int top = 2130837689;
        public static final int top_select = 2130837690;
        public static final int bg_alertdialog_buttom_left = 2130837513;
        public static final int bg_alertdialog_buttom_left_both = 2130837514;
        public static final int bg_alertdialog_buttom_left_both_select = 2130837515;
        public static final int bg_alertdialog_buttom_left_select = 2130837516;
        public static final int bg_alertdialog_buttom_right = 2130837517;
        public static final int bg_alertdialog_buttom_right_select = 2130837518;
        public static final int bg_dialog = 2130837525;
        public static final int bg_dialog_single = 2130837526;
        public static final int bg_dialog_single_normal = 2130837527;
        public static final int bg_dialog_single_select = 2130837528;
        public static final int bg_top = 2130837554;
        public static final int button_dialog = 2130837564;
        public static final int button_dialog_left_both = 2130837565;
        public static final int button_dialog_right = 2130837566;
    }
    public static final class id {
        public static final int title = 2131558487;
        public static final int title_line = 2131558501;
        public static final int linear_two = 2131558871;

        public static final int message = 2131558685;
        public static final int line = 2131558470;
        public static final int two_line = 2131558878;

        public static final int ll_bt_single = 2131558876;
        public static final int bt_single = 2131558877;
        public static final int ll_bt_ok = 2131558874;
        public static final int bt_ok = 2131558875;
        public static final int ll_bt_cancel = 2131558872;
        public static final int bt_cancel = 2131558873;
        public static final int one = 2131558865;
        public static final int two = 2131558870;
        public static final int title1 = 2131558866;
        public static final int title2 = 2131558867;
        public static final int title_assure = 2131558868;
        public static final int title3 = 2131558869;
        public static final int two_line_top = 2131558879;
        public static final int two_line_bottom = 2131558880;
    }
    public static final class layout {
        public static final int widget_alert_dialog = 2130903120;
    }
    public static final class string {
        public static final int alert_dialog_title = 2131230747;
        public static final int app_name = 2131230748;

        public static final int str_sure = 2131230796;
        public static final int str_cancel = 2131230793;
    }
    public static final class style {
        public static final int Custom_Dialog = 2131099653;
    }
}
