/*
 * Holds integer ids for attributes and styles, plus styleable arrays that group attribute ids with
 * an index constant for each array slot. Each index constant gives the position of its attribute
 * inside its array, so a value set obtained for that array (for example through
 * Context.obtainStyledAttributes) is read at that index. Platform attributes from android.R.attr
 * sit in the same arrays beside the ones in AttrIds.
 */
package android.support.coordinator;

public final class CoordinatorResources {

    /**
     * Each attribute id here also appears in a styleable array below, which reads it from here.
     */
    public static final class AttrIds {

        public static final int coordinatorLayoutStyle = 2130903151;

        public static final int font = 2130903192;

        public static final int fontProviderAuthority = 2130903194;

        public static final int fontProviderCerts = 2130903195;

        public static final int fontProviderFetchStrategy = 2130903196;

        public static final int fontProviderFetchTimeout = 2130903197;

        public static final int fontProviderPackage = 2130903198;

        public static final int fontProviderQuery = 2130903199;

        public static final int fontStyle = 2130903200;

        public static final int fontWeight = 2130903201;

        public static final int keylines = 2130903227;

        public static final int layout_anchor = 2130903230;

        public static final int layout_anchorGravity = 2130903231;

        public static final int layout_behavior = 2130903232;

        public static final int layout_dodgeInsetEdges = 2130903276;

        public static final int layout_insetEdge = 2130903285;

        public static final int layout_keyline = 2130903286;

        public static final int statusBarBackground = 2130903372;
    }

    /**
     * Style ids only; none of the arrays in this class reads them.
     */
    public static final class CompatStyleIds {
        public static final int Widget_Compat_NotificationActionContainer = 2131558768;

        public static final int Widget_Compat_NotificationActionText = 2131558769;

        public static final int TextAppearance_Compat_Notification = 2131558640;

        public static final int TextAppearance_Compat_Notification_Info = 2131558641;

        public static final int TextAppearance_Compat_Notification_Line2 = 2131558643;

        public static final int TextAppearance_Compat_Notification_Time = 2131558646;

        public static final int TextAppearance_Compat_Notification_Title = 2131558648;

        public static final int Widget_Support_CoordinatorLayout = 2131558781;
    }

    public static final class CoordinatorLayoutStyleable {
        /**
         * The index constants below point into this array, with keylines at 0 and
         * statusBarBackground at 1, so reordering the array means changing those constants with
         * it.
         */
        public static final int[] CoordinatorLayout = { AttrIds.keylines, AttrIds.statusBarBackground };

        public static final int CoordinatorLayout_keylines = 0;

        public static final int CoordinatorLayout_statusBarBackground = 1;

        /**
         * The first slot holds the platform layout_gravity attribute, so this class's own layout
         * attributes start at index 1 and run through 6.
         */
        public static final int[] CoordinatorLayout_Layout = { android.R.attr.layout_gravity, AttrIds.layout_anchor, AttrIds.layout_anchorGravity,
                AttrIds.layout_behavior, AttrIds.layout_dodgeInsetEdges, AttrIds.layout_insetEdge, AttrIds.layout_keyline };

        public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;

        public static final int CoordinatorLayout_Layout_layout_anchor = 1;

        public static final int CoordinatorLayout_Layout_layout_anchorGravity = 2;

        public static final int CoordinatorLayout_Layout_layout_behavior = 3;

        public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;

        public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;

        public static final int CoordinatorLayout_Layout_layout_keyline = 6;

        /**
         * Same values as SupportResources.FontFamilyStyleable, since both read them from AttrIds.
         */
        public static final int[] FontFamily = { AttrIds.fontProviderAuthority, AttrIds.fontProviderCerts, AttrIds.fontProviderFetchStrategy,
                AttrIds.fontProviderFetchTimeout, AttrIds.fontProviderPackage, AttrIds.fontProviderQuery };

        /**
         * Indexes 0 to 5 follow the order of the FontFamily array above one for one.
         */
        public static final int FontFamily_fontProviderAuthority = 0;

        public static final int FontFamily_fontProviderCerts = 1;

        public static final int FontFamily_fontProviderFetchStrategy = 2;

        public static final int FontFamily_fontProviderFetchTimeout = 3;

        public static final int FontFamily_fontProviderPackage = 4;

        public static final int FontFamily_fontProviderQuery = 5;

        /**
         * Slots 0 to 2 hold the platform font attributes and slots 3 to 5 hold the AttrIds
         * versions, so each font setting can be read under either name.
         */
        public static final int[] FontFamilyFont = { android.R.attr.font, android.R.attr.fontWeight, android.R.attr.fontStyle, AttrIds.font,
                AttrIds.fontStyle, AttrIds.fontWeight };

        public static final int FontFamilyFont_android_font = 0;

        /**
         * fontStyle is index 2 and fontWeight is index 1 because the array lists
         * android.R.attr.fontWeight before fontStyle, even though these constants are declared in
         * the other order.
         */
        public static final int FontFamilyFont_android_fontStyle = 2;

        public static final int FontFamilyFont_android_fontWeight = 1;

        public static final int FontFamilyFont_font = 3;

        public static final int FontFamilyFont_fontStyle = 4;

        public static final int FontFamilyFont_fontWeight = 5;
    }
}
