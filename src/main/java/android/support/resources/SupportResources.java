/*
 * Groups view ids for notification layouts with a second copy of the font-family styleable arrays
 * and their indexes. The arrays take their library attribute ids from
 * CoordinatorResources.AttrIds, so both copies hold the same values and stay in step when an id
 * there changes. The index constants here are plain numbers and have to match the array order by
 * hand.
 */
package android.support.resources;

import android.support.coordinator.CoordinatorResources.AttrIds;

public final class SupportResources {
    /**
     * Plain view id constants used by name; nothing indexes into this class, so their order has no
     * effect.
     */
    public static final class NotificationIds {
        public static final int action_container = 2131230734;
        public static final int action_divider = 2131230736;
        public static final int action_image = 2131230737;
        public static final int action_text = 2131230743;
        public static final int actions = 2131230744;
        public static final int async = 2131230765;
        public static final int blocking = 2131230769;
        public static final int chronometer = 2131230779;
        public static final int forever = 2131230812;
        public static final int icon = 2131230820;
        public static final int icon_group = 2131230821;
        public static final int info = 2131230824;
        public static final int italic = 2131230833;
        public static final int line1 = 2131230839;
        public static final int line3 = 2131230840;
        public static final int normal = 2131230854;
        public static final int notification_background = 2131230855;
        public static final int notification_main_column = 2131230856;
        public static final int notification_main_column_container = 2131230857;
        public static final int right_icon = 2131230874;
        public static final int right_side = 2131230875;
        public static final int text = 2131230922;
        public static final int text2 = 2131230923;
        public static final int time = 2131230929;
        public static final int title = 2131230930;
        public static final int tag_transition_group = 2131230920;

    }
        /**
         * Mirrors the FontFamily and FontFamilyFont arrays of
         * CoordinatorResources.CoordinatorLayoutStyleable entry for entry, including where each
         * attribute's index points.
         */
        public static final class FontFamilyStyleable {
        public static final int[] FontFamily = { AttrIds.fontProviderAuthority, AttrIds.fontProviderCerts, AttrIds.fontProviderFetchStrategy,
                AttrIds.fontProviderFetchTimeout, AttrIds.fontProviderPackage, AttrIds.fontProviderQuery };

        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] FontFamilyFont = { android.R.attr.font, android.R.attr.fontWeight, android.R.attr.fontStyle, AttrIds.font,
                AttrIds.fontStyle, AttrIds.fontWeight };

        public static final int FontFamilyFont_android_font = 0;
        /**
         * As in the array, fontWeight comes at index 1, ahead of fontStyle at index 2.
         */
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
    }
}
