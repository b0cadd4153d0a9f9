package com.garsatia.core;

/**
 * Resource ids exposed as mutable static ints rather than constants, so code that reads them
 * always sees the values currently held.
 */
public final class R {

    private R() {
                  // Private constructor
    }

    public static final class drawable {
        public static int ic_stat_name = 2131231066;

        private drawable() {
        }
    }

    public static final class string {
        public static int app_name = 2131886133;

        /**
         * Ids of the messages used by paste tracking, one for each rejected or failing case.
         */
        public static int track_paste_clip_data_null = 2131886610;
        public static int track_paste_item_null = 2131886611;
        public static int track_paste_negative = 2131886612;
        public static int track_paste_pasted_text_null = 2131886613;
        public static int track_paste_wrong_clip_mime_type = 2131886614;

        private string() {
        }
    }

    public static final class xml {
        public static int backup_rules_31_and_above = 2132082690;
        public static int backup_rules_until_30 = 2132082691;

        private xml() {
        }
    }
}
