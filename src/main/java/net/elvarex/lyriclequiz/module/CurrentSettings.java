/*
 * Holds the sound setting and the Facebook id, token and expiry in static fields, writing each
 * change through Persistance under keys taken from string resources. hydrate reads them all back.
 * getFb_access_token asks the Facebook SDK for its current token on every call.
 */
package net.elvarex.lyriclequiz.module;

import android.content.Context;

import com.facebook.AccessToken;

import java.util.Date;

import net.elvarex.lyriclequiz.R;

public class CurrentSettings {
    private static boolean playsounds;

    private static String fb_id;
    private static String fb_token;
    private static AccessToken fb_access_token;
    private static Date fb_token_expires;

    public static void sound(boolean b, Context ctx){
        playsounds = b;
        Persistance.writeBoolean(ctx.getString(R.string.settings_sound), b, ctx);
    }

    public static boolean playSounds(){
        return playsounds;
    }

    public static AccessToken getFb_access_token() {
        return AccessToken.getCurrentAccessToken();
    }

    public static void setFb_access_token(AccessToken fb_access_token) {
        CurrentSettings.fb_access_token = fb_access_token;
    }

    public static String getFb_token() {
        return fb_token;
    }

    public static Date getFb_token_expires() {
        return fb_token_expires;
    }

    /**
     * facebook_token must be non-null; its token string and expiry are kept in memory and
     * persisted.
     */
    public static void setFacebookToken(AccessToken facebook_token, Context ctx){
        fb_token = facebook_token.getToken();
        fb_token_expires = facebook_token.getExpires();
        Persistance.writeString(ctx.getString(R.string.settings_facebook_token), fb_token, ctx);
        Persistance.writeDate(ctx.getString(R.string.settings_facebook_expiry), fb_token_expires, ctx);
    }
    public static void associateFacebook(String facebook_id, Context ctx){
        fb_id = facebook_id;
        Persistance.writeString(ctx.getString(R.string.settings_facebook_id), facebook_id, ctx);
    }

    /**
     * True once a Facebook id has been associated or loaded by hydrate.
     */
    public static boolean facebook(){
        return fb_id != null;
    }

    /**
     * Sound defaults to on and the expiry to epoch 0; the method always returns true.
     */
    public static boolean hydrate(Context ctx){
        playsounds = Persistance.readBoolean(ctx.getString(R.string.settings_sound), true, ctx);
        fb_id = Persistance.readString(ctx.getString(R.string.settings_facebook_id), null, ctx);
        fb_token = Persistance.readString(ctx.getString(R.string.settings_facebook_token), null, ctx);
        fb_token_expires = Persistance.readDate(ctx.getString(R.string.settings_facebook_expiry), 0L, ctx);
        return true;
    }

}
