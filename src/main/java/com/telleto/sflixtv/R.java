package com.telleto.sflixtv;

public final class R {

    private R() {
    }

    public static final class anim {
        public static int zoom_in = 0x7f010019;
        public static int zoom_out = 0x7f01001a;

        private anim() {
        }
    }

    public static final class array {
        public static int genres = 0x7f030001;

        private array() {
        }
    }

    public static final class color {
        public static int background = 0x7f06001d;
        public static int border = 0x7f060022;
        public static int error = 0x7f06003c;
        public static int errorContainer = 0x7f06003d;
        public static int ic_banner_background = 0x7f06004b;
        public static int ic_launcher_background = 0x7f06004c;
        public static int nav_item_app = 0x7f060059;
        public static int onBackground = 0x7f06005c;
        public static int onError = 0x7f06005d;
        public static int onErrorContainer = 0x7f06005e;
        public static int onPrimary = 0x7f06005f;
        public static int onPrimaryContainer = 0x7f060060;
        public static int onSecondary = 0x7f060061;
        public static int onSecondaryContainer = 0x7f060062;
        public static int onSurface = 0x7f060063;
        public static int onSurfaceVariant = 0x7f060064;
        public static int onTertiary = 0x7f060065;
        public static int onTertiaryContainer = 0x7f060066;
        public static int option_text = 0x7f060067;
        public static int primary = 0x7f060068;
        public static int primaryContainer = 0x7f060069;
        public static int secondary = 0x7f060074;
        public static int secondaryContainer = 0x7f060075;
        public static int setting_text = 0x7f06007a;
        public static int sflixtv_background = 0x7f06007b;
        public static int surface = 0x7f06007c;
        public static int surfaceVariant = 0x7f06007d;
        public static int tertiary = 0x7f060084;
        public static int tertiaryContainer = 0x7f060085;

        private color() {
        }
    }

    public static final class dimen {
        public static int content_category_swiper_width = 0x7f070058;
        public static int dp_16 = 0x7f07005b;
        public static int genre_spacing = 0x7f070082;
        public static int home_spacing = 0x7f07008a;
        public static int movies_spacing = 0x7f07008e;
        public static int providers_spacing = 0x7f07009e;
        public static int search_spacing = 0x7f07009f;
        public static int season_episodes_spacing = 0x7f0700a0;
        public static int tv_shows_spacing = 0x7f0700b0;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int bg_auth_form = 0x7f08004f;
        public static int bg_auth_fragment = 0x7f080050;
        public static int bg_btn_exoplayer_tv = 0x7f080051;
        public static int bg_button_mobile = 0x7f080052;
        public static int bg_button_secondary_mobile = 0x7f080053;
        public static int bg_button_tv = 0x7f080054;
        public static int bg_dialog_show_options_mobile = 0x7f080055;
        public static int bg_dot_indicator = 0x7f080056;
        public static int bg_edittext = 0x7f080057;
        public static int bg_home_fragment_tv = 0x7f080058;
        public static int bg_item_episode_image_tv = 0x7f080059;
        public static int bg_item_genre = 0x7f08005a;
        public static int bg_item_movie_tv = 0x7f08005b;
        public static int bg_item_option = 0x7f08005c;
        public static int bg_item_people_image = 0x7f08005d;
        public static int bg_item_season_image = 0x7f08005e;
        public static int bg_item_setting = 0x7f08005f;
        public static int bg_item_setting_color = 0x7f080060;
        public static int bg_item_tv_show_tv = 0x7f080061;
        public static int bg_movie_banner_gradient = 0x7f080062;
        public static int bg_provider_logo_home_mobile = 0x7f080063;
        public static int bg_search_edittext = 0x7f080064;
        public static int bg_splash_screen = 0x7f080065;
        public static int bg_tv_show_banner_gradient = 0x7f080066;
        public static int color_button_text = 0x7f08006f;
        public static int color_link_text = 0x7f080070;
        public static int exo_styled_controls_fastforward = 0x7f0800c1;
        public static int exo_styled_controls_pause = 0x7f0800c7;
        public static int exo_styled_controls_play = 0x7f0800c8;
        public static int exo_styled_controls_rewind = 0x7f0800cd;
        public static int exo_styled_controls_settings = 0x7f0800ce;
        public static int fg_category_swiper_mobile = 0x7f0800d7;
        public static int fg_item_episode_image_tv = 0x7f0800d8;
        public static int fg_item_genre_tv = 0x7f0800d9;
        public static int fg_item_people_image_tv = 0x7f0800da;
        public static int fg_item_provider_image_tv = 0x7f0800db;
        public static int fg_item_season_image_tv = 0x7f0800dc;
        public static int fg_navigation_header_icon_tv = 0x7f0800dd;
        public static int glide_fallback_cover = 0x7f0800de;
        public static int ic_banner = 0x7f0800e1;
        public static int ic_favorite_disable = 0x7f0800e8;
        public static int ic_favorite_enable = 0x7f0800e9;
        public static int ic_google_logo = 0x7f0800ea;
        public static int ic_handlebar = 0x7f0800eb;
        public static int ic_launcher_background = 0x7f0800ec;
        public static int ic_menu_home = 0x7f0800ed;
        public static int ic_menu_logout = 0x7f0800ee;
        public static int ic_menu_movie = 0x7f0800ef;
        public static int ic_menu_search = 0x7f0800f0;
        public static int ic_menu_tv = 0x7f0800f1;
        public static int ic_person_placeholder = 0x7f0800f2;
        public static int ic_provider_default_logo = 0x7f0800f3;
        public static int ic_search = 0x7f0800f4;
        public static int ic_search_clear = 0x7f0800f5;
        public static int ic_setting_arrow_right = 0x7f0800f6;
        public static int ic_setting_check = 0x7f0800f7;
        public static int ic_settings_audio_track = 0x7f0800f8;
        public static int ic_settings_back = 0x7f0800f9;
        public static int ic_settings_close = 0x7f0800fa;
        public static int ic_settings_playback_speed = 0x7f0800fb;
        public static int ic_settings_quality = 0x7f0800fc;
        public static int ic_settings_servers = 0x7f0800fd;
        public static int ic_settings_subtitle_off = 0x7f0800fe;
        public static int ic_settings_subtitle_on = 0x7f0800ff;
        public static int ic_star = 0x7f080100;
        public static int ic_update_arrow_right = 0x7f080101;
        public static int sflixtv_logo = 0x7f080110;

        private drawable() {
        }
    }

    public static final class font {
        public static int inter_black = 0x7f090000;
        public static int inter_bold = 0x7f090001;
        public static int inter_extra_bold = 0x7f090002;
        public static int inter_extra_light = 0x7f090003;
        public static int inter_light = 0x7f090004;
        public static int inter_medium = 0x7f090005;
        public static int inter_regular = 0x7f090006;
        public static int inter_semi_bold = 0x7f090007;
        public static int inter_thin = 0x7f090008;

        private font() {
        }
    }

    public static final class mipmap {
        public static int ic_banner = 0x7f0e0000;
        public static int ic_banner_foreground = 0x7f0e0001;
        public static int ic_launcher = 0x7f0e0002;
        public static int ic_launcher_foreground = 0x7f0e0003;
        public static int ic_launcher_monochrome = 0x7f0e0004;
        public static int ic_launcher_round = 0x7f0e0005;

        private mipmap() {
        }
    }

    public static final class plurals {
        public static int movie_collection_film_count = 0x7f0f0002;

        private plurals() {
        }
    }

    public static final class string {
        public static int app_layout = 0x7f10001e;
        public static int app_layout_apply = 0x7f10001f;
        public static int app_layout_auto = 0x7f100020;
        public static int app_layout_mobile = 0x7f100021;
        public static int app_layout_tv = 0x7f100022;
        public static int app_name = 0x7f100023;
        public static int auth_failed_error = 0x7f100024;
        public static int back = 0x7f10015e;
        public static int catalog_all_years = 0x7f10002c;
        public static int catalog_filters = 0x7f10002d;
        public static int catalog_movies_subtitle = 0x7f10002e;
        public static int catalog_release_year = 0x7f10002f;
        public static int catalog_sort_by = 0x7f100030;
        public static int catalog_sort_newest = 0x7f100031;
        public static int catalog_sort_oldest = 0x7f100032;
        public static int catalog_sort_popular = 0x7f100033;
        public static int catalog_sort_rating = 0x7f100034;
        public static int catalog_tv_subtitle = 0x7f100035;
        public static int continue_with_google = 0x7f10004a;
        public static int email_empty_error = 0x7f10004e;
        public static int email_invalid_error = 0x7f10004f;
        public static int email_label = 0x7f100050;
        public static int email_placeholder = 0x7f100051;
        public static int empty_provider_home_change_provider = 0x7f100052;
        public static int empty_provider_home_title = 0x7f100053;
        public static int episode_item_info = 0x7f100054;
        public static int episode_item_info_episode_only = 0x7f100055;
        public static int episode_number = 0x7f100056;
        public static int episode_short = 0x7f100057;
        public static int error_generic = 0x7f100058;
        public static int error_no_internet = 0x7f100059;
        public static int error_server = 0x7f10005a;
        public static int error_timeout = 0x7f10005b;
        public static int filter_sort = 0x7f10015f;
        public static int filter_year = 0x7f100160;
        public static int generate_code = 0x7f100090;
        public static int genre_header_eyebrow = 0x7f100091;
        public static int genre_header_name = 0x7f100092;
        public static int genre_header_title_count = 0x7f100093;
        public static int google_web_client_id = 0x7f100094;
        public static int hello_blank_fragment = 0x7f100095;
        public static int home_continue_watching_movies = 0x7f100096;
        public static int home_continue_watching_tv_shows = 0x7f100097;
        public static int home_favorite_movies = 0x7f100098;
        public static int home_favorite_tv_shows = 0x7f100099;
        public static int home_swiper_watch_now = 0x7f10009a;
        public static int iptv_categories_title = 0x7f10009d;
        public static int iptv_continue_watching_title = 0x7f10009e;
        public static int iptv_empty_category_title = 0x7f10009f;
        public static int iptv_empty_section_title = 0x7f1000a0;
        public static int iptv_favorites_title = 0x7f1000a1;
        public static int iptv_header_subtitle = 0x7f1000a2;
        public static int iptv_live_tv_title = 0x7f1000a3;
        public static int iptv_no_results_title = 0x7f1000a4;
        public static int iptv_recently_viewed_title = 0x7f1000a5;
        public static int iptv_search_placeholder = 0x7f1000a6;
        public static int iptv_search_results_title = 0x7f1000a7;
        public static int loading_error_retry = 0x7f1000a8;
        public static int loading_error_title = 0x7f1000a9;
        public static int login = 0x7f1000aa;
        public static int login_prompt = 0x7f1000ab;
        public static int logo_description = 0x7f1000ac;
        public static int logout = 0x7f1000ad;
        public static int main_menu_change_provider = 0x7f1000ae;
        public static int main_menu_home = 0x7f1000af;
        public static int main_menu_logout = 0x7f1000b0;
        public static int main_menu_movies = 0x7f1000b1;
        public static int main_menu_search = 0x7f1000b2;
        public static int main_menu_tv_shows = 0x7f1000b3;
        public static int movie_casts = 0x7f1000b5;
        public static int movie_collection_eyebrow = 0x7f1000b6;
        public static int movie_collection_view_collection = 0x7f1000b7;
        public static int movie_collections_subtitle = 0x7f1000b8;
        public static int movie_collections_title = 0x7f1000b9;
        public static int movie_continue_watching = 0x7f1000ba;
        public static int movie_item_info = 0x7f1000bb;
        public static int movie_item_type = 0x7f1000bc;
        public static int movie_runtime_hours_minutes = 0x7f1000bd;
        public static int movie_runtime_minutes = 0x7f1000be;
        public static int movie_trailer = 0x7f1000bf;
        public static int movie_watch_now = 0x7f1000c0;
        public static int movie_you_may_also_like = 0x7f1000c1;
        public static int option_cancel = 0x7f1000c4;
        public static int option_clear_program = 0x7f1000c5;
        public static int option_episode_open_tv_show = 0x7f1000c6;
        public static int option_show_favorite = 0x7f1000c7;
        public static int option_show_unfavorite = 0x7f1000c8;
        public static int option_show_unwatched = 0x7f1000c9;
        public static int option_show_watched = 0x7f1000ca;
        public static int password_empty_error = 0x7f1000cb;
        public static int password_label = 0x7f1000cc;
        public static int password_placeholder = 0x7f1000cd;
        public static int password_too_short_error = 0x7f1000ce;
        public static int people_filmography = 0x7f1000cf;
        public static int player_settings_audio_tracks = 0x7f1000d0;
        public static int player_settings_caption_style_background_color_black = 0x7f1000d1;
        public static int player_settings_caption_style_background_color_blue = 0x7f1000d2;
        public static int player_settings_caption_style_background_color_cyan = 0x7f1000d3;
        public static int player_settings_caption_style_background_color_green = 0x7f1000d4;
        public static int player_settings_caption_style_background_color_label = 0x7f1000d5;
        public static int player_settings_caption_style_background_color_magenta = 0x7f1000d6;
        public static int player_settings_caption_style_background_color_red = 0x7f1000d7;
        public static int player_settings_caption_style_background_color_title = 0x7f1000d8;
        public static int player_settings_caption_style_background_color_white = 0x7f1000d9;
        public static int player_settings_caption_style_background_color_yellow = 0x7f1000da;
        public static int player_settings_caption_style_background_opacity_0 = 0x7f1000db;
        public static int player_settings_caption_style_background_opacity_0_25 = 0x7f1000dc;
        public static int player_settings_caption_style_background_opacity_0_5 = 0x7f1000dd;
        public static int player_settings_caption_style_background_opacity_0_75 = 0x7f1000de;
        public static int player_settings_caption_style_background_opacity_1 = 0x7f1000df;
        public static int player_settings_caption_style_background_opacity_label = 0x7f1000e0;
        public static int player_settings_caption_style_background_opacity_title = 0x7f1000e1;
        public static int player_settings_caption_style_edge_style_depressed = 0x7f1000e2;
        public static int player_settings_caption_style_edge_style_drop_shadow = 0x7f1000e3;
        public static int player_settings_caption_style_edge_style_label = 0x7f1000e4;
        public static int player_settings_caption_style_edge_style_none = 0x7f1000e5;
        public static int player_settings_caption_style_edge_style_outline = 0x7f1000e6;
        public static int player_settings_caption_style_edge_style_raised = 0x7f1000e7;
        public static int player_settings_caption_style_edge_style_title = 0x7f1000e8;
        public static int player_settings_caption_style_font_color_black = 0x7f1000e9;
        public static int player_settings_caption_style_font_color_blue = 0x7f1000ea;
        public static int player_settings_caption_style_font_color_cyan = 0x7f1000eb;
        public static int player_settings_caption_style_font_color_green = 0x7f1000ec;
        public static int player_settings_caption_style_font_color_label = 0x7f1000ed;
        public static int player_settings_caption_style_font_color_magenta = 0x7f1000ee;
        public static int player_settings_caption_style_font_color_red = 0x7f1000ef;
        public static int player_settings_caption_style_font_color_title = 0x7f1000f0;
        public static int player_settings_caption_style_font_color_white = 0x7f1000f1;
        public static int player_settings_caption_style_font_color_yellow = 0x7f1000f2;
        public static int player_settings_caption_style_font_opacity_0_5 = 0x7f1000f3;
        public static int player_settings_caption_style_font_opacity_0_75 = 0x7f1000f4;
        public static int player_settings_caption_style_font_opacity_1 = 0x7f1000f5;
        public static int player_settings_caption_style_font_opacity_label = 0x7f1000f6;
        public static int player_settings_caption_style_font_opacity_title = 0x7f1000f7;
        public static int player_settings_caption_style_label = 0x7f1000f8;
        public static int player_settings_caption_style_reset_style_label = 0x7f1000f9;
        public static int player_settings_caption_style_sub_label = 0x7f1000fa;
        public static int player_settings_caption_style_text_size_0_5 = 0x7f1000fb;
        public static int player_settings_caption_style_text_size_0_75 = 0x7f1000fc;
        public static int player_settings_caption_style_text_size_1 = 0x7f1000fd;
        public static int player_settings_caption_style_text_size_1_25 = 0x7f1000fe;
        public static int player_settings_caption_style_text_size_1_5 = 0x7f1000ff;
        public static int player_settings_caption_style_text_size_2 = 0x7f100100;
        public static int player_settings_caption_style_text_size_3 = 0x7f100101;
        public static int player_settings_caption_style_text_size_label = 0x7f100102;
        public static int player_settings_caption_style_text_size_title = 0x7f100103;
        public static int player_settings_caption_style_title = 0x7f100104;
        public static int player_settings_caption_style_window_color_black = 0x7f100105;
        public static int player_settings_caption_style_window_color_blue = 0x7f100106;
        public static int player_settings_caption_style_window_color_cyan = 0x7f100107;
        public static int player_settings_caption_style_window_color_green = 0x7f100108;
        public static int player_settings_caption_style_window_color_label = 0x7f100109;
        public static int player_settings_caption_style_window_color_magenta = 0x7f10010a;
        public static int player_settings_caption_style_window_color_red = 0x7f10010b;
        public static int player_settings_caption_style_window_color_title = 0x7f10010c;
        public static int player_settings_caption_style_window_color_white = 0x7f10010d;
        public static int player_settings_caption_style_window_color_yellow = 0x7f10010e;
        public static int player_settings_caption_style_window_opacity_0 = 0x7f10010f;
        public static int player_settings_caption_style_window_opacity_0_25 = 0x7f100110;
        public static int player_settings_caption_style_window_opacity_0_5 = 0x7f100111;
        public static int player_settings_caption_style_window_opacity_0_75 = 0x7f100112;
        public static int player_settings_caption_style_window_opacity_1 = 0x7f100113;
        public static int player_settings_caption_style_window_opacity_label = 0x7f100114;
        public static int player_settings_caption_style_window_opacity_title = 0x7f100115;
        public static int player_settings_quality = 0x7f100116;
        public static int player_settings_quality_auto = 0x7f100117;
        public static int player_settings_quality_auto_selected = 0x7f100118;
        public static int player_settings_quality_label = 0x7f100119;
        public static int player_settings_quality_sub_label_auto = 0x7f10011a;
        public static int player_settings_quality_title = 0x7f10011b;
        public static int player_settings_servers_label = 0x7f10011c;
        public static int player_settings_servers_title = 0x7f10011d;
        public static int player_settings_speed_0_25 = 0x7f10011e;
        public static int player_settings_speed_0_5 = 0x7f10011f;
        public static int player_settings_speed_0_75 = 0x7f100120;
        public static int player_settings_speed_1 = 0x7f100121;
        public static int player_settings_speed_1_25 = 0x7f100122;
        public static int player_settings_speed_1_5 = 0x7f100123;
        public static int player_settings_speed_1_75 = 0x7f100124;
        public static int player_settings_speed_2 = 0x7f100125;
        public static int player_settings_speed_label = 0x7f100126;
        public static int player_settings_speed_title = 0x7f100127;
        public static int player_settings_subtitles_label = 0x7f100128;
        public static int player_settings_subtitles_off = 0x7f100129;
        public static int player_settings_subtitles_title = 0x7f10012a;
        public static int player_settings_title = 0x7f10012b;
        public static int player_subtitle_tv_show = 0x7f10012c;
        public static int player_subtitle_tv_show_episode_only = 0x7f10012d;
        public static int providers_choose_title = 0x7f10012e;
        public static int regenerate_code = 0x7f100131;
        public static int runtime_unknown = 0x7f100132;
        public static int search_collections_subtitle = 0x7f100133;
        public static int search_collections_title = 0x7f100134;
        public static int search_input_hint = 0x7f100135;
        public static int season_episode_short = 0x7f100137;
        public static int season_number = 0x7f100138;
        public static int season_specials = 0x7f100139;
        public static int sign_in = 0x7f10013b;
        public static int sign_up = 0x7f10013c;
        public static int sign_up_prompt = 0x7f10013d;
        public static int tv_show_casts = 0x7f100148;
        public static int tv_show_item_episode_number = 0x7f100149;
        public static int tv_show_item_season_number_episode_number = 0x7f10014a;
        public static int tv_show_item_type = 0x7f10014b;
        public static int tv_show_runtime_hours_minutes = 0x7f10014c;
        public static int tv_show_runtime_minutes = 0x7f10014d;
        public static int tv_show_seasons = 0x7f10014e;
        public static int tv_show_trailer = 0x7f10014f;
        public static int tv_show_watch_episode = 0x7f100150;
        public static int tv_show_watch_season_episode = 0x7f100151;
        public static int tv_show_you_may_also_like = 0x7f100152;
        public static int update = 0x7f100153;
        public static int update_current_version_label = 0x7f100154;
        public static int update_downloading = 0x7f100155;
        public static int update_installing = 0x7f100156;
        public static int update_later = 0x7f100157;
        public static int update_message = 0x7f100158;
        public static int update_new_version_label = 0x7f100159;
        public static int update_release_notes = 0x7f10015a;
        public static int update_title = 0x7f10015b;
        public static int user_data_not_found_error = 0x7f10015c;
        public static int watch_now = 0x7f10015d;

        private string() {
        }
    }

    public static final class style {
        public static int AppTheme_Widget_Button = 0x7f110005;
        public static int AppTheme_Widget_Link = 0x7f110006;
        public static int Theme_App_Starting = 0x7f11011f;
        public static int Theme_SflixTvTheme = 0x7f110136;

        private style() {
        }
    }

    public static final class xml {
        public static int provider_paths = 0x7f130000;

        private xml() {
        }
    }
}
