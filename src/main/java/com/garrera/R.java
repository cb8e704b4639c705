package com.garrera;

public final class R {
    private R() {}

    public static final class string {
        public static int app_name                           = 0x7f090001;
        public static int app_subtitle                       = 0x7f090002;
        public static int tab_info                           = 0x7f090073;
        public static int tab_biblia                         = 0x7f090070;
        public static int tab_himnario                       = 0x7f090072;
        public static int tab_blog                           = 0x7f090071;
        public static int tab_predicaciones                  = 0x7f090074;
        public static int tab_anuncios                       = 0x7f09006f;
        // Personalización
        public static int personalization_welcome_title      = 0x7f090068;
        public static int personalization_welcome_subtitle   = 0x7f090067;
        public static int personalization_name_label         = 0x7f090066;
        public static int personalization_avatar_color_label = 0x7f090062;
        public static int personalization_font_preview       = 0x7f090065;
        public static int personalization_continue_btn       = 0x7f090063;
        public static int personalization_error_name_empty   = 0x7f090064;
        // Selector de tamaño de texto
        public static int text_size_normal                   = 0x7f090078;
        public static int text_size_large                    = 0x7f090077;
        public static int text_size_extra_large              = 0x7f090076;
        public static int text_size_selector_title           = 0x7f090079;
        // ── Biblia ────────────────────────────────────────────────────────────
        public static int bible_reader_title                 = 0x7f090007;
        public static int bible_search_hint                  = 0x7f090008;
        public static int bible_search_results_count         = 0x7f09000a;
        public static int bible_search_no_results            = 0x7f090009;
        public static int bible_download_prompt              = 0x7f090005;
        public static int bible_downloading                  = 0x7f090006;
        public static int bible_download_error               = 0x7f090004;
        public static int bible_download_btn                 = 0x7f090003;
        // ── Himnario ──────────────────────────────────────────────────────────
        public static int himnario_title                     = 0x7f090023;
        public static int himnario_loading                   = 0x7f09001b;
        public static int himnario_search_hint               = 0x7f09001d;
        public static int himnario_search_results_count      = 0x7f09001f;
        public static int himnario_search_no_results         = 0x7f09001e;
        public static int himnario_tab_todos                 = 0x7f090022;
        public static int himnario_tab_favoritos             = 0x7f090021;
        public static int himnario_tab_categorias            = 0x7f090020;
        public static int himnario_no_favoritos              = 0x7f09001c;

        private string() {}
    }

    public static final class drawable {
        public static int logo           = 0x7f050011;
        public static int ic_facebook    = 0x7f050008;
        public static int ic_whatsapp    = 0x7f05000f;
        public static int ic_youtube     = 0x7f050010;
        public static int ic_web         = 0x7f05000e;
        public static int ic_maps        = 0x7f050009;
        public static int ic_spotify     = 0x7f05000c;
        public static int ic_play        = 0x7f05000b;
        public static int ic_pause       = 0x7f05000a;
        public static int ic_stop        = 0x7f05000d;
        public static int ic_close       = 0x7f050007;

        private drawable() {}
    }

    public static final class xml {
        public static int file_paths = 0x7f0c0000;

        private xml() {}
    }
}
