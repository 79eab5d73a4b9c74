package magnify.hd.video.player;

/**
 * Ad settings of the favorites page.
 */
public class MagnifySoft_Const {
    /**
     * These are compile-time constants, so a change needs a rebuild.
     */
    public static final String FB_INTRESTITIAL_AD_PUB_ID = "YOUR_PLACEMENT_ID";
    public static final boolean isActive_adMob = true;
}
