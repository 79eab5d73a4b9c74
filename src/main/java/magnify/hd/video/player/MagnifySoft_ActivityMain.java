/*
 * Hosts one page at a time in R.id.container and switches it from the options menu. Each page
 * choice builds a new fragment and replaces the current one. Search and sort first ask for a value
 * through a dialog and pass it to that page's factory method. The layout and built-in player
 * choices change the static settings inherited from MagnifySoft_ActivityBase and save them as
 * preferences, so they still hold on the next start, when the base onCreate reads them back.
 */
package magnify.hd.video.player;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.Menu;
import android.view.MenuItem;

import magnify.hd.video.player.fragment.Fragment_Favorite;
import magnify.hd.video.player.fragment.MainCategories;
import magnify.hd.video.player.fragment.MainLastView;
import magnify.hd.video.player.fragment.SearchMedia;
import magnify.hd.video.player.fragment.VideoMedia;
import magnify.hd.video.player.fragment.VideosBySort;
import magnify.hd.video.player.utils.MyUtils;

/**
 * The start: opens on all videos; the options menu opens the other pages and the settings.
 */
public class MagnifySoft_ActivityMain extends MagnifySoft_ActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run first, since the base loads sLayout and isBUiltInVideoViewer
        // from preferences there, before any page is built.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // After a recreation the fragment manager restores the last page itself; adding VideoMedia
        // again here would replace it with all videos.
        if (savedInstanceState == null) {
            changePage(new VideoMedia());
        }
    }

    private void changePage(Fragment fragment) {
        // replace removes whatever fragment is in the container, so only one page is there at a
        // time; the transaction is not added to the back stack here.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs each time the menu is about to show, so the check mark follows the flag after it is
        // toggled below.
        menu.findItem(R.id.menu_built_in_player).setChecked(isBUiltInVideoViewer);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_videos:
                changePage(new VideoMedia());
                return true;
            case R.id.menu_folders:
                changePage(new MainCategories());
                return true;
            case R.id.menu_last_view:
                changePage(new MainLastView());
                return true;
            case R.id.menu_favorites:
                changePage(new Fragment_Favorite());
                return true;
            case R.id.menu_search:
                MyUtils.askText(this, R.string.search, new MyUtils.OnTextListener() {
                    @Override
                    public void onText(String text) {
                        changePage(SearchMedia.newInstance(text));
                    }
                });
                return true;
            case R.id.menu_sort:
                new AlertDialog.Builder(this).setTitle(R.string.sort)
                        .setItems(R.array.sort_orders, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // which is the index of the chosen entry in R.array.sort_orders,
                                // passed to VideosBySort as the order to use.
                                changePage(VideosBySort.newInstance(which));
                            }
                        }).show();
                return true;
            case R.id.menu_layout:
                new AlertDialog.Builder(this).setTitle(R.string.layout)
                        .setItems(R.array.layouts, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // which is the index in R.array.layouts, read as 0 for the list
                                // and 1 to 3 for grids; the static field changes the running app
                                // and the preference keeps it for the next start.
                                sLayout = which;
                                MyUtils.putPrefInt(MagnifySoft_ActivityMain.this, PREF_LAYOUT, which);
                                // Rebuilds the open page's view in the new layout.
                                FragmentManager fm = getSupportFragmentManager();
                                Fragment page = fm.findFragmentById(R.id.container);
                                fm.beginTransaction().detach(page).attach(page).commit();
                            }
                        }).show();
                return true;
            case R.id.menu_built_in_player:
                // Flips the setting, which MyUtils.playVideo reads on the next play. It is stored
                // as 1 or 0 because the base reads it through getPrefInt with 1 as the default.
                isBUiltInVideoViewer = !isBUiltInVideoViewer;
                MyUtils.putPrefInt(this, PREF_BUILT_IN_PLAYER, isBUiltInVideoViewer ? 1 : 0);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
