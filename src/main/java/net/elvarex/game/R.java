package net.elvarex.game;

/**
 * R class for word cloud and custom view resources.
 *
 */
public final class R {
    public static final class attr {
        public static final int exampleString = 0x7f0100d1;
        public static final int textSize = 0x7f0100d2;
        public static final int textColor = 0x7f0100d3;
        public static final int metaButtonBarStyle = 0x7f010028;
        public static final int metaButtonBarButtonStyle = 0x7f010029;
    }

    public static final class color {
        public static final int black_overlay = 0x7f0d000e;
    }

    public static final class style {
        public static final int ButtonBar = 0x7f0900a6;
        public static final int ButtonBarButton = 0x7f0900a7;
        public static final int FullscreenActionBarStyle = 0x7f090010;
        public static final int FullscreenTheme = 0x7f090011;
    }

    public static final class styleable {
        public static final int[] ButtonBarContainerTheme = {
                attr.metaButtonBarStyle, attr.metaButtonBarButtonStyle
        };

        public static final int ButtonBarContainerTheme_metaButtonBarStyle = 0;
        public static final int ButtonBarContainerTheme_metaButtonBarButtonStyle = 1;

        public static final int[] WordCloudView = {
                attr.exampleString, attr.textSize, attr.textColor
        };

        public static final int WordCloudView_exampleString = 0;
        public static final int WordCloudView_textSize = 1;
        public static final int WordCloudView_textColor = 2;
    }
}
