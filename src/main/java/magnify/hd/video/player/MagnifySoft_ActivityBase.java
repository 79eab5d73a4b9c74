package magnify.hd.video.player;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import magnify.hd.video.player.utils.MyUtils;

/**
 * Holds the user's settings that the pages read: the layout (0 list, 1 to 3 grids of 2 to 4
 * columns) and whether videos play in the built-in player.
 */
public class MagnifySoft_ActivityBase extends FragmentActivity {
    public static final String PREF_LAYOUT = "PREF_LAYOUT";
    public static final String PREF_BUILT_IN_PLAYER = "PREF_BUILT_IN_PLAYER";

    public static int sLayout = 0;
    public static boolean isBUiltInVideoViewer = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so that fragments restored there already see the saved layout
        // and player choice.
        sLayout = MyUtils.getPrefInt(this, PREF_LAYOUT, 0);
        // Defaults to the list layout (0) and the built-in player (1).
        isBUiltInVideoViewer = MyUtils.getPrefInt(this, PREF_BUILT_IN_PLAYER, 1) == 1;
        super.onCreate(savedInstanceState);
    }
}
