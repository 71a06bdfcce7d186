package ralsario.loadingdialog;

public final class R {
    public static final class anim {
        public static final int book_rotate_loading = 2130968576;
    }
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
        public static final int bm_main_red_text = 2131361798;
        public static final int litte_black = 2131361858;
        public static final int light_black = 2131361849;
        public static final int darkgray = 2131361830;
        public static final int button_dialig_color = 2131361805;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165184;
        public static final int activity_vertical_margin = 2131165185;
        public static final int common_title_height = 2131165224;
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
    }
    public static final class drawable {
        public static final int loading = 2130837609;
    }
    public static final class id {
        public static final int dialog_img = 2131558637;
        public static final int dialog_txt = 2131558638;
        public static final int dialog_view = 2131558636;
    }
    public static final class layout {
        public static final int dialog_loading = 2130903073;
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
