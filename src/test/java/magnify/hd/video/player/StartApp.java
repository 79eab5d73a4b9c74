/*
 * Indexes the folder named by the media.dir system property (the working directory if it is unset)
 * into MediaStoreStandIn, including subfolders. It then launches the main activity, prints its
 * title, the video count and each listed title, and saves a PNG of the window.
 */
package magnify.hd.video.player;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AbsListView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start (README): does the host's part, indexing -Dmedia.dir into the media store, launches
 * the app, prints what its first page lists and writes target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

    @Test
    public void run() throws Exception {
        // Indexing happens before start, so the first load of the app's list already sees these
        // rows.
        mediaStore.index(new File(System.getProperty("media.dir", ".")));
        MagnifySoft_ActivityMain activity = start();

        AbsListView grid = (AbsListView) activity.findViewById(R.id.grid);
        System.out.println(activity.getTitle() + ": " + grid.getCount() + " videos");
        for (int i = 0; i < grid.getCount(); i++) {
            Cursor row = (Cursor) grid.getItemAtPosition(i);
            System.out.println(row.getString(row.getColumnIndex(MediaStore.Video.Media.TITLE)));
        }

        View decor = activity.getWindow().getDecorView();
        // Native graphics mode is what makes drawing produce real pixels. createBitmap throws if
        // the window has zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The target directory must already exist, or opening the file throws.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/start.png");
    }
}
