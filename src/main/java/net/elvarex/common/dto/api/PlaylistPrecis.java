package net.elvarex.common.dto.api;

/**
 * The few playlist details an achievement carries.
 */
public class PlaylistPrecis {
    public String title;
    public String icon;
    public String background_color;
    public String text_color;
}
