package com.app.govip;

public final class R {
    private R() {}
    public static final class color {
        public static final int background_gradient_end = 0x7f050002;
        public static final int background_gradient_start = 0x7f050003;
        public static final int category_background = 0x7f050004;
        public static final int category_selected = 0x7f050005;
        public static final int category_type_color = 0x7f050006;
        public static final int color_item = 0x7f050007;
        public static final int darkgrey = 0x7f050008;
        public static final int date_color = 0x7f050009;
        public static final int default_background = 0x7f05000a;
        public static final int default_font_color = 0x7f05000b;
        public static final int expire_color = 0x7f050016;
        public static final int fastlane_background = 0x7f050017;
        public static final int focused = 0x7f050018;
        public static final int focused_inside_series = 0x7f050019;
        public static final int info_color = 0x7f05001a;
        public static final int item_background_name = 0x7f05001b;
        public static final int lives_gradiant_end = 0x7f050051;
        public static final int lives_gradiant_start = 0x7f050052;
        public static final int mac_color = 0x7f050053;
        public static final int media_MS_item_selected = 0x7f050054;
        public static final int media_font_color = 0x7f050055;
        public static final int media_item_background = 0x7f050056;
        public static final int media_item_selected = 0x7f050057;
        public static final int navigationBar = 0x7f050058;
        public static final int normal = 0x7f050059;
        public static final int primary_background = 0x7f05005d;
        public static final int red = 0x7f05005f;
        public static final int search_opaque = 0x7f050060;
        public static final int selected = 0x7f050062;
        public static final int selected_background = 0x7f050063;
        public static final int selected_inside_series = 0x7f050064;
        public static final int signout_color = 0x7f050065;
        public static final int sub_category_gradiant_end = 0x7f050066;
        public static final int sub_category_gradiant_start = 0x7f050067;
        public static final int subcategory_color = 0x7f050068;
        public static final int time_color = 0x7f050069;
        public static final int transparent_black = 0x7f05006a;
        public static final int transparent_gray = 0x7f05006b;
        public static final int version_color = 0x7f05006c;
        public static final int white = 0x7f05006d;
        private color() {}
    }
    public static final class drawable {
        public static final int app_icon_your_company = 0x7f070000;
        public static final int beinog = 0x7f070001;
        public static final int corner_bg = 0x7f070002;
        public static final int corner_bg_red = 0x7f070003;
        public static final int default_background = 0x7f070004;
        public static final int default_live_icon = 0x7f070005;
        public static final int default_movie_icon = 0x7f070006;
        public static final int ethernet = 0x7f070007;
        public static final int fav = 0x7f070057;
        public static final int gradiantselector = 0x7f070058;
        public static final int gradiantselector_lives = 0x7f070059;
        public static final int gradiantselector_sub_category = 0x7f07005a;
        public static final int info = 0x7f07005b;
        public static final int live_streaming = 0x7f07008e;
        public static final int live_streaming2 = 0x7f07008f;
        public static final int main_background = 0x7f070090;
        public static final int movie = 0x7f070091;
        public static final int outline_fav = 0x7f07009e;
        public static final int rounded_corner_shape = 0x7f07009f;
        public static final int rounded_corner_shape_transparent_black = 0x7f0700a0;
        public static final int rounded_edit_text = 0x7f0700a1;
        public static final int roundedbutton = 0x7f0700a2;
        public static final int sign_out = 0x7f0700a3;
        public static final int subcategorycolor = 0x7f0700a4;
        public static final int wifi_icon = 0x7f0700a5;
        private drawable() {}
    }
    public static final class id {
        public static final int Categories = 0x7f0a0000;
        public static final int Container = 0x7f0a0001;
        public static final int ContainerLayout = 0x7f0a0002;
        public static final int Image = 0x7f0a0006;
        public static final int InfoContainer = 0x7f0a0008;
        public static final int Items = 0x7f0a0009;
        public static final int LiveName = 0x7f0a000a;
        public static final int LiveNameContainer = 0x7f0a000b;
        public static final int Lives = 0x7f0a000c;
        public static final int Logo = 0x7f0a000d;
        public static final int LogoName = 0x7f0a000e;
        public static final int Name = 0x7f0a000f;
        public static final int SignOutName = 0x7f0a0010;
        public static final int SubCategories = 0x7f0a0011;
        public static final int activateButton = 0x7f0a003e;
        public static final int channelName = 0x7f0a0061;
        public static final int codeText = 0x7f0a0065;
        public static final int constraintLayout2 = 0x7f0a0068;
        public static final int constraintLayout3 = 0x7f0a0069;
        public static final int dateAndTime = 0x7f0a0075;
        public static final int expireAt = 0x7f0a00bb;
        public static final int expire_text_view = 0x7f0a00bc;
        public static final int favContainer = 0x7f0a00c0;
        public static final int favLayout = 0x7f0a00c1;
        public static final int favName = 0x7f0a00c2;
        public static final int favourite = 0x7f0a00c3;
        public static final int favouriteButton = 0x7f0a00c4;
        public static final int headLine = 0x7f0a00ed;
        public static final int info = 0x7f0a00f2;
        public static final int infoContainer = 0x7f0a00f3;
        public static final int infoLayout = 0x7f0a00f4;
        public static final int infoName = 0x7f0a00f5;
        public static final int informationButton = 0x7f0a00fa;
        public static final int informationContainer = 0x7f0a00fb;
        public static final int informationContainerLayout = 0x7f0a00fc;
        public static final int main_browse_fragment = 0x7f0a012d;
        public static final int mediaName = 0x7f0a0138;
        public static final int menu = 0x7f0a013d;
        public static final int message = 0x7f0a013e;
        public static final int name = 0x7f0a0141;
        public static final int parent = 0x7f0a014f;
        public static final int search = 0x7f0a0161;
        public static final int searchButton = 0x7f0a0162;
        public static final int serial = 0x7f0a0168;
        public static final int serial_text_view = 0x7f0a0169;
        public static final int signOut = 0x7f0a016a;
        public static final int signOutContainer = 0x7f0a016b;
        public static final int signOutLayout = 0x7f0a016c;
        public static final int subCategoryName = 0x7f0a0179;
        public static final int subCategoryNameTwo = 0x7f0a017a;
        public static final int textView2 = 0x7f0a018b;
        public static final int version = 0x7f0a0197;
        public static final int version_text_view = 0x7f0a0198;
        public static final int video_view = 0x7f0a019c;
        public static final int view = 0x7f0a019d;
        public static final int view2 = 0x7f0a019e;
        public static final int view3 = 0x7f0a019f;
        public static final int view4 = 0x7f0a01a0;
        public static final int wifitype = 0x7f0a01a6;
        private id() {}
    }
    public static final class integer {
        public static final int span_count = 0x7f0b0026;
        public static final int span_count_fav = 0x7f0b0027;
        private integer() {}
    }
    public static final class layout {
        public static final int activity_activation = 0x7f0c0000;
        public static final int activity_main = 0x7f0c0001;
        public static final int activity_main2 = 0x7f0c0002;
        public static final int categories_activity = 0x7f0c0003;
        public static final int categories_activity2 = 0x7f0c0004;
        public static final int categoryitem = 0x7f0c0005;
        public static final int fav_activity = 0x7f0c0012;
        public static final int information = 0x7f0c0013;
        public static final int live_activity = 0x7f0c004f;
        public static final int live_inside_item = 0x7f0c0050;
        public static final int liveitem = 0x7f0c0051;
        public static final int media_activity = 0x7f0c0052;
        public static final int movieitem = 0x7f0c0053;
        public static final int old_categoryitem = 0x7f0c0063;
        public static final int subcategoryitem = 0x7f0c0064;
        public static final int video_activity = 0x7f0c0065;
        private layout() {}
    }
    public static final class mipmap {
        public static final int ic_launcher_amigo = 0x7f0e0000;
        public static final int ic_launcher_batman = 0x7f0e0001;
        public static final int ic_launcher_bigo = 0x7f0e0002;
        public static final int ic_launcher_blue = 0x7f0e0003;
        public static final int ic_launcher_fkcinema = 0x7f0e0004;
        public static final int ic_launcher_fly = 0x7f0e0005;
        public static final int ic_launcher_govip = 0x7f0e0006;
        public static final int ic_launcher_nuts = 0x7f0e0007;
        public static final int ic_launcher_panadol = 0x7f0e0008;
        public static final int ic_launcher_panadol66 = 0x7f0e0009;
        public static final int ic_launcher_starsat = 0x7f0e000a;
        public static final int ic_launcher_topseries = 0x7f0e000b;
        public static final int ic_launcher_topsport = 0x7f0e000c;
        public static final int ic_launcher_topten = 0x7f0e000d;
        private mipmap() {}
    }
    public static final class raw {
        public static final int launchedxx = 0x7f100000;
        public static final int launchedzz = 0x7f100001;
        public static final int xxxxxbat = 0x7f100006;
        private raw() {}
    }
    public static final class string {
        public static final int app_name = 0x7f110000;
        public static final int base_url = 0x7f110001;
        private string() {}
    }
    public static final class style {
        public static final int Theme_Bigo = 0x7f120042;
        private style() {}
    }
}
