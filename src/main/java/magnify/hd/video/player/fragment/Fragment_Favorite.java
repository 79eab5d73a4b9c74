/*
 * Shows the user's favorite videos in a list or grid, filtered by a playlist spinner whose first
 * entry shows all favorites and whose other entries are playlist names read from the content
 * provider. Choosing an entry queries the favorites for that playlist and swaps in a new adapter.
 * Rename, delete and reorder dialogs write changes through MySql, either on a worker thread or
 * directly from the reorder dialog. Rename and delete then send the ACTION_UPDATE_MAIN_FAVORITE
 * broadcast, which this fragment also receives and answers by rebuilding the spinner; reordering
 * instead reopens the page. Facebook and AdMob interstitials are preloaded when the view is built
 * and shown after some taps if one is ready.
 */
package magnify.hd.video.player.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;
import java.util.LinkedList;

import magnify.hd.video.player.MagnifySoft_ActivityBase;
import magnify.hd.video.player.MagnifySoft_Const;
import magnify.hd.video.player.R;
import magnify.hd.video.player.adapter.DragListAdapter;
import magnify.hd.video.player.adapter.FavoriteAdapter;
import magnify.hd.video.player.adapter.SpinnerAdapter;
import magnify.hd.video.player.db.MyProvider;
import magnify.hd.video.player.db.MySql;
import magnify.hd.video.player.dragsortlist.DragSortListView;
import magnify.hd.video.player.utils.MyUtils;

public class Fragment_Favorite extends ListFragment {

    /**
     * Preference key for the last selected spinner index, so the same playlist is reselected when
     * the spinner is rebuilt or the page is reopened.
     */
    private static final String SPINNER_POSITION_FAVORITE = "SPINNER_POSITION_FAVORITE";

    /**
     * Taken from a fixed string's hashCode, so it has the same value on every run.
     */
    protected static int LOADER_ID = "FavoriteAll".hashCode();

    /**
     * Typed as AbsListView so the same code drives either the list layout or one of the grid
     * layouts chosen in getLayoutFavorite.
     */
    private AbsListView grid;
    private ImageView mFavoriteDelete;
    private ImageView mFavoriteRename;
    private ImageView mFavoriteDrag;
    private ImageButton mDragButton;

    private Spinner mPlaylistSpinner;
    private ArrayAdapter<String> mAdapterPlaylist;
    private FavoriteAdapter adapter;
    /**
     * Name of the playlist selected in the spinner; rename, delete and reorder all act on this
     * value.
     */
    private String mCurrentPlaylistName;
    /**
     * Facebook interstitial, shown after the reorder and delete buttons.
     */
    private InterstitialAd interstitialAd;
    /**
     * AdMob interstitial, shown after the rename button and after a video is opened.
     */
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;

    /**
     * Matches the action this fragment broadcasts after a rename or delete, so its own edits
     * trigger a reload.
     */
    private IntentFilter mBroadcastFilterUpdate = new IntentFilter("ACTION_UPDATE_MAIN_FAVORITE");

    /**
     * Runs on the main thread because it is registered without a handler, so posting to mHandler
     * and calling isVisible here need no extra thread hop.
     */
    private BroadcastReceiver mOnResponceRequestUpdate = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // retry until the fragment is visible, then reload the playlists
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {


                    // The spinner and grid are only rebuilt while the fragment is visible.
                    if(isVisible()) {
                        initSpinnerPlaylist();
                    } else {
                        // Polls once a second until the fragment is visible again, so a broadcast
                        // received while the fragment is hidden is applied on return instead of
                        // being dropped. onDestroy removes it if the fragment never shows again.
                        mHandler.postDelayed(this, 1000);
                    }
                }
            }, 1000);

        }

    };
    /**
     * Created when the fragment is constructed, so it posts to that thread's looper; the receiver
     * relies on this to touch views.
     */
    private Handler mHandler = new Handler();


    /**
     * Builds a fresh AdMob request and starts loading it; called once at setup and again from
     * onAdClosed so an ad is ready for the next tap.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate; without it the activity would keep a receiver
        // pointing at a destroyed fragment.
        getActivity().unregisterReceiver(mOnResponceRequestUpdate);
        // A null token clears every pending runnable and message on this handler, including any
        // delayed reload posted by the receiver.
        mHandler.removeCallbacksAndMessages(null);

        super.onDestroy();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered in onCreate rather than onCreateView, so broadcasts still arrive while the
        // view is torn down and are handled once the fragment is visible.
        getActivity().registerReceiver(mOnResponceRequestUpdate, mBroadcastFilterUpdate);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout depends on the global layout mode, so the same fragment shows as a list or as
        // a 2, 3 or 4 column grid.
        View rootView = inflater.inflate(getLayoutFavorite(), container, false);

        grid = (AbsListView) rootView.findViewById(R.id.grid);

// facebook ads preload

        interstitialAd = new InterstitialAd(rootView.getContext(), MagnifySoft_Const.FB_INTRESTITIAL_AD_PUB_ID);
        // The AdMob flag also gates the Facebook interstitial; when it is false the ad object
        // exists but never loads, so isAdLoaded stays false and no ad is shown.
        if (MagnifySoft_Const.isActive_adMob) {
            // Load the Ad
            interstitialAd.loadAd();
            try {
                interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        // Interstitial displayed callback
                    }

                    // Starts loading a new ad after each one is closed, so the next button tap can
                    // show an ad again.
                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Interstitial dismissed callback
                        interstitialAd.loadAd();
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Ad error callback
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Interstitial ad is loaded and ready to be displayed
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Ad clicked callback
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // Ad impression logged callback
                    }
                });
            } catch (Exception ex) {
            }
        }

//-------------------admob------------------

        // Create the InterstitialAd and set the adUnitId (defined in values/strings.xml).
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(rootView.getContext());
        if (MagnifySoft_Const.isActive_adMob) {

            try {
                // A failure here or while loading is caught and ignored; the ad then never reports
                // loaded, and the click handlers simply skip it.
                mInterstitialAd.setAdUnitId(rootView.getResources().getString(R.string.admob_interstitial));

                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {

                    }

                    @Override
                    public void onAdClosed() {
                        requestNewInterstitial();
                    }
                });

                // First load; later loads come from onAdClosed.
                requestNewInterstitial();
            } catch (Exception ex) {

            }
        }

//-------- end -------------------------------

        initList(rootView);

        return rootView;
    }

    /**
     * Maps the layout mode 0 to 3 onto list, 2, 3 and 4 column grids. Any other value keeps the
     * initial list layout, e.g. sLayout 7 yields fragment_favorite_list.
     */
    private int getLayoutFavorite() {
        int result = R.layout.fragment_favorite_list;
        switch (MagnifySoft_ActivityBase.sLayout) {
            case 0:
                result = R.layout.fragment_favorite_list;
                break;
            case 1:
                result = R.layout.fragment_favorite_grid_2;
                break;
            case 2:
                result = R.layout.fragment_favorite_grid_3;
                break;
            case 3:
                result = R.layout.fragment_favorite_grid_4;
                break;
        }

        return result;

    }

    /**
     * Binds the three toolbar buttons and item clicks, then builds the spinner. The spinner goes
     * last because its selection handler toggles visibility of the rename and delete buttons,
     * which must already be bound.
     */
    protected void initList(View rootView) {

        mPlaylistSpinner = (Spinner) rootView.findViewById(R.id.spinnerPlaylist);

        // One listener serves all three buttons and dispatches on view id. The dialog opens first
        // and the interstitial, if loaded, is shown after it.
        View.OnClickListener click = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                switch (v.getId()) {
                    case R.id.favoriteDrag:
                        showDragDialog();

                        // If no ad has loaded yet, the tap only opens the dialog.
                        if (null != interstitialAd) {
                            if (interstitialAd.isAdLoaded()) {
                                interstitialAd.show();
                            }
                        }

                        break;

                    case R.id.favoriteDelete:
                        removePlaylist();

                        if (null != interstitialAd) {
                            if (interstitialAd.isAdLoaded()) {
                                interstitialAd.show();
                            }
                        }

                        break;

                    case R.id.favoriteRename:
                        editPlaylist();

                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        }

                        break;

                }

            }
        };


        mFavoriteDrag = (ImageView) rootView.findViewById(R.id.favoriteDrag);
        mFavoriteRename = (ImageView) rootView.findViewById(R.id.favoriteRename);
        mFavoriteDelete = (ImageView) rootView.findViewById(R.id.favoriteDelete);
        mFavoriteDrag.setOnClickListener(click);
        mFavoriteRename.setOnClickListener(click);
        mFavoriteDelete.setOnClickListener(click);


        // The adapter item is the cursor moved to the tapped row, and it is handed with its
        // position to playVideosDB together with the activity.
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent,
                                    View view, int position, long id) {

                Cursor cursor = (Cursor) parent.getItemAtPosition(position);

                playVideosDB(
                        getActivity(),
                        cursor,
                        position,
                        true);

                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }

            }
        });

        initSpinnerPlaylist();
    }

    //--------------------SPINNER--------------------------//

    /**
     * load data from sql and init spinner adapter
     * PlaylistName
     */
    private void initSpinnerPlaylist() {

        // Index 0 is always the all-videos label and playlist names follow from index 1. Spinner
        // positions are therefore offset by one from provider rows, e.g. the second playlist is at
        // position 2.
        ArrayList<String> data = new ArrayList<String>();
        String[] uiBindFromPlaylist = new String[]{"playlist_name"};


        //default item
        data.add(getString(R.string.all_videos));

        //get installed playlist from DB
        Cursor cursor = getActivity().getContentResolver()
                .query(MyProvider.PLAYLIST_URI, uiBindFromPlaylist, null, null, null);

        // A null or empty cursor leaves only the all-videos entry, so the spinner always has at
        // least one item.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                String name = cursor.getString(cursor.getColumnIndex("playlist_name"));
                data.add(name);

            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }

        // A new adapter is built on every call, so a rename or delete is reflected after the
        // broadcast-driven reload.
        mAdapterPlaylist = new SpinnerAdapter(getActivity(), data.toArray(new String[0]),
                SpinnerAdapter.PageType.FAVORITE);

        mAdapterPlaylist.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);

        mPlaylistSpinner.setAdapter(mAdapterPlaylist);

        // Each selection runs a new query and replaces the grid adapter instead of re-filtering
        // the existing one.
        mPlaylistSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                String[] uiBindFrom = {"track_name", "publishedAt"};
                int[] uiBindTo = {R.id.title, R.id.titlePublishedAt};

                String sort = null, where = null;
                String[] selArg = null;
                String playlistName = "";

                // The item text is the playlist name and is used as the selection argument, so the
                // query matches on name rather than on an id.
                String item = (String) parent.getItemAtPosition(position);

                // position 0 is the all_videos item
                if (position != 0) {
                    sort = "position_playlist";
                    where = "playlist_name = ?";
                    selArg = new String[]{item};
                    playlistName = item;
                    mCurrentPlaylistName = item;
                    mFavoriteRename.setVisibility(View.VISIBLE);
                    mFavoriteDelete.setVisibility(View.VISIBLE);
                } else if (position == 0) {
                    sort = "position_video";
                    // Set to a fixed literal rather than empty, so the non-empty check in
                    // removePlaylist passes even though the delete button is hidden for this
                    // entry.
                    mCurrentPlaylistName = "---art---";
                    mFavoriteRename.setVisibility(View.GONE);
                    mFavoriteDelete.setVisibility(View.GONE);
                }
                // For all videos, where and selArg stay null, so every favorite row comes back
                // sorted by position_video. For a playlist, only rows whose playlist_name equals
                // the item come back, sorted by position_playlist.
                Cursor cursor = getActivity().getContentResolver()
                        .query(MyProvider.FAVORITE_URI, null, where, selArg, sort);

                // The previous selection's cursor is closed before its adapter is replaced.
                if (adapter != null) {
                    adapter.changeCursor(null);
                }
                adapter = new FavoriteAdapter(
                        getActivity(),
                        R.layout.row_video,
                        cursor,
                        uiBindFrom,
                        uiBindTo,
                        playlistName
                );

                grid.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                // Saves the index on every selection, including the automatic one made when the
                // spinner is filled.
                MyUtils.putPrefInt(getActivity(), SPINNER_POSITION_FAVORITE, position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Restores the saved index but falls back to 0 when it no longer exists. Example: saved 3
        // with two playlists gives a count of 3, so 3 < 3 fails and all videos is selected.
        int selectionPos = MyUtils.getPrefInt(getActivity(), SPINNER_POSITION_FAVORITE, 0);
        if (selectionPos < mAdapterPlaylist.getCount()) {
            mPlaylistSpinner.setSelection(selectionPos);
        } else {
            mPlaylistSpinner.setSelection(0);
        }
    }

    /**
     * Opens a text dialog prefilled with the current playlist name; a valid new name is written on
     * a worker thread, and the broadcast then rebuilds the spinner.
     */
    private void editPlaylist() {
        final Activity ctx = getActivity();
        View view = LayoutInflater.from(ctx).inflate(R.layout.dialog_edit_video, null);
        final EditText inputTitle = (EditText) view.findViewById(R.id.titleEdit);
        inputTitle.setText(mCurrentPlaylistName);
        // Places the caret after the last character so the user can append or delete from the end.
        inputTitle.setSelection(mCurrentPlaylistName.length());

        AlertDialog.Builder alert = new AlertDialog.Builder(ctx);
        alert.setTitle(R.string.dialog_edit_playlist);
        alert.setPositiveButton(R.string.ok,
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int whichButton) {

                        final String title = inputTitle.getText().toString().trim();

                        // The input is trimmed and checked for no change before checking for
                        // empty. Example: the current name is Rock and the user types "  Rock ",
                        // which trims to Rock, so only the nothing-to-update message appears.
                        if (title.equals(mCurrentPlaylistName)) {
                            Toast.makeText(ctx, R.string.msg_nothing_update, Toast.LENGTH_LONG).show();
                        } else if (TextUtils.isEmpty(title)) {
                            Toast.makeText(ctx, R.string.msg_cannot_edit_empty_filed, Toast.LENGTH_LONG).show();
                        } else {
                            // The rename runs off the main thread; the broadcast is sent only
                            // after renamePlaylist returns, so the reload sees the new name.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    MySql.renamePlaylist(ctx, mCurrentPlaylistName, title);
                                    ctx.sendBroadcast(new Intent("ACTION_UPDATE_MAIN_FAVORITE"));
                                }
                            }).start();
                        }
                    }
                });

        alert.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.cancel();
                    }
                });

        AlertDialog ad = alert.create();
        ad.setView(view);
        ad.show();
        // The buttons only exist after show(), so their colors are set afterwards; calling
        // getButton earlier would return null.
        ad.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#ffffff"));
        ad.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#ffffff"));

    }

    /**
     * Asks for confirmation before deleting the selected playlist; the dialog's checkbox chooses
     * whether its videos are removed too.
     */
    private void removePlaylist() {
        if (!TextUtils.isEmpty(mCurrentPlaylistName)) {

            final Activity ctx = getActivity();

            View view = LayoutInflater.from(ctx).inflate(R.layout.dialog_remove_playlist, null);
            final CheckBox checkbox = (CheckBox) view.findViewById(R.id.checkboxIsRemoveItems);

            AlertDialog.Builder adb = new AlertDialog.Builder(ctx);
            String deleteBody = getString(R.string.dialog_delete_playlist_body);
            //add playlist name to title
            adb.setTitle(deleteBody + " " + mCurrentPlaylistName + " ?");

            //REMOVE playlist
            adb.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    Log.e("checkbox.isChecked()", "" + checkbox.isChecked());
                    // Checked calls removePlaylist and unchecked calls
                    // removePlaylistWithoutElements; both run on a worker thread and reload only
                    // if the call returns true.
                    if (checkbox.isChecked()) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                boolean result = MySql.removePlaylist(ctx.getApplicationContext(), mCurrentPlaylistName);
                                if (result) {
                                    // Resets the saved index to all videos before broadcasting, so
                                    // the rebuilt spinner does not select the deleted playlist's
                                    // position, which now belongs to a different name or none.
                                    MyUtils.putPrefInt(ctx, SPINNER_POSITION_FAVORITE, 0);
                                    ctx.sendBroadcast(new Intent("ACTION_UPDATE_MAIN_FAVORITE"));
                                }
                            }
                        }).start();
                    } else {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                boolean result =
                                        MySql.removePlaylistWithoutElements(ctx.getApplicationContext(), mCurrentPlaylistName);
                                if (result) {
                                    MyUtils.putPrefInt(ctx, SPINNER_POSITION_FAVORITE, 0);
                                    ctx.sendBroadcast(new Intent("ACTION_UPDATE_MAIN_FAVORITE"));
                                }
                            }
                        }).start();
                    }

                }
            });

            adb.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });


            AlertDialog ad = adb.create();
            ad.setView(view);
            ad.show();
            ad.getButton(AlertDialog.BUTTON_POSITIVE)
                    .setTextColor(Color.parseColor("#ffffff"));
            ad.getButton(AlertDialog.BUTTON_NEGATIVE)
                    .setTextColor(Color.parseColor("#ffffff"));

        }
    }

    /**
     * Opens a drag-to-reorder dialog over the rows the grid currently shows; with no adapter or no
     * cursor it does nothing.
     */
    private void showDragDialog() {
        final Activity ctx = getActivity();
        if (adapter != null) {
            Cursor c = adapter.getCursor();

            if (c != null) {
                // go Drag
                View view = LayoutInflater.from(ctx).inflate(R.layout.fragment_list_drag, null);

                String[] cols = {"track_name"};
                int[] ids = {R.id.title};
                // Reuses the grid adapter's cursor, so the dialog lists the same rows in the same
                // order as the current selection.
                final DragListAdapter adapterDrag = new DragListAdapter(ctx, R.layout.row_video_drag, c, cols, ids, 0);

                DragSortListView dslv = (DragSortListView) view.findViewById(R.id.grid);
                dslv.setAdapter(adapterDrag);

                AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LinkedList<String> dragModel = adapterDrag.getDragModel();

                        // Saves the new order under the current playlist name; it runs on the main
                        // thread, unlike rename and delete.
                        MySql.setNewPosition(ctx, dragModel, mCurrentPlaylistName);

                        // Replaces this page with a new instance, so the grid re-queries and shows
                        // the saved order; the saved spinner index keeps the same playlist
                        // selected.
                        changePage(new Fragment_Favorite());

                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog ad = builder.create();
                ad.setView(view);
                ad.show();
                ad.getButton(AlertDialog.BUTTON_POSITIVE)
                        .setTextColor(Color.parseColor("#ffffff"));
                ad.getButton(AlertDialog.BUTTON_NEGATIVE)
                        .setTextColor(Color.parseColor("#ffffff"));
            }

        }
    }


}
