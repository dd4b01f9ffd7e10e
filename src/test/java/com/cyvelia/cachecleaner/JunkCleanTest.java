/*
 * Checks the junk cleaner screen against files placed on the device. The scan sorts each file into
 * a temp, thumbnail, cache or empty row by where it lives, then shows per-row and total sizes and
 * hides rows with nothing in them. It hands over to the result screen at once when there is no
 * junk, or after deleting. Every test opens the screen from home through openFromHome, whose wait
 * lets the scan finish before any view is read.
 */
package com.cyvelia.cachecleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;

import com.cyvelia.cachecleaner.activities.JunkCleanActivity;
import com.cyvelia.cachecleaner.activities.MainActivity;
import com.cyvelia.cachecleaner.activities.ResultActivity;

import org.junit.Test;

import java.io.File;
import java.time.Duration;

public class JunkCleanTest extends AppTest {

    /**
     * Goes through the home screen's junk cleaner card as a user would, then waits 2.5 s of device
     * time so the scan has filled in the rows; tests that read sizes straight after opening rely
     * on that wait.
     */
    private JunkCleanActivity openFromHome() throws Exception {
        MainActivity home = Device.launchToHome();
        JunkCleanActivity junk = Device.open(home, R.id.cvJunkCleaner, JunkCleanActivity.class);
        Device.settle(Duration.ofMillis(2500));
        return junk;
    }

    @Test
    public void scanSortsFilesIntoRowsByPath() throws Exception {
        // Each file lands in one row by its place: the .log under Download is temp, the file under
        // DCIM/.thumbnails is a thumbnail, the one under an app's cache folder is cache, the
        // zero-byte file is empty, and the song is not junk at all.
        Device.file("Download/install.log", 1000);
        Device.file("DCIM/.thumbnails/photo.jpg", 2048);
        Device.file("Android/data/com.example.maps/cache/tiles.tmp", 3072);
        Device.file("Download/empty.txt", 0);
        Device.file("Music/song.mp3", 5000);
        JunkCleanActivity junk = openFromHome();

        // Sizes under 1024 B stay in bytes with a grouping comma, while 2048 and 3072 B come out
        // as whole kilobytes.
        assertEquals("1,000 B", Device.text(junk, R.id.tbTempSize));
        assertEquals("2 KB", Device.text(junk, R.id.tvThumbSize));
        assertEquals("3 KB", Device.text(junk, R.id.tvCacheSize));
        assertEquals("0 B", Device.text(junk, R.id.tvEmptySize));
        // The total is 1000 + 2048 + 3072 + 0 = 6120 B, shown as "6 KB"; the song's 5000 B are not
        // in it.
        assertEquals("6 KB", Device.text(junk, R.id.tvSize));
        for (int row : new int[]{R.id.rlTemp, R.id.rlThumb, R.id.rlCache, R.id.rlEmpty}) {
            assertEquals(View.VISIBLE, junk.findViewById(row).getVisibility());
        }
        assertEquals(View.VISIBLE, junk.findViewById(R.id.btnDelete).getVisibility());
    }

    @Test
    public void rowsWithNothingAreHidden() throws Exception {
        // A cache file with "log" in its name counts once, in the cache row.
        Device.file("Android/data/com.example.chat/cache/backlog.bin", 100);
        JunkCleanActivity junk = openFromHome();
        // The whole 100 B total comes from the cache row; a second count in the temp row would
        // have doubled it.
        assertEquals("100 B", Device.text(junk, R.id.tvSize));
        assertEquals(View.VISIBLE, junk.findViewById(R.id.rlCache).getVisibility());
        // Empty rows are GONE rather than INVISIBLE, so they take no room in the list.
        assertEquals(View.GONE, junk.findViewById(R.id.rlTemp).getVisibility());
        assertEquals(View.GONE, junk.findViewById(R.id.rlThumb).getVisibility());
        assertEquals(View.GONE, junk.findViewById(R.id.rlEmpty).getVisibility());
    }

    @Test
    public void noJunkOpensAlreadyCleanResult() throws Exception {
        // Neither file adds bytes: the song is not junk and the empty file weighs 0 B, so a zero
        // total skips the list and goes straight to the result screen.
        Device.file("Music/song.mp3", 5000);
        Device.file("Download/empty.txt", 0);
        JunkCleanActivity junk = openFromHome();
        ResultActivity result = Device.next(junk, ResultActivity.class);
        assertEquals(result.getString(R.string.junk_is_already_clean), Device.text(result, R.id.tvMessage));
    }

    @Test
    public void thumbnailsNeedTheWarningConfirmed() throws Exception {
        Device.file("DCIM/.thumbnails/photo.jpg", 2048);
        JunkCleanActivity junk = openFromHome();
        CheckBox thumbs = junk.findViewById(R.id.cbThumb);

        // A tap on the thumbnail box does not tick it; it opens a dialog with the thumbnail
        // warning, where Cancel leaves the box as it was.
        Device.click(thumbs);
        assertFalse(thumbs.isChecked());
        assertEquals(junk.getString(R.string.thumb_warning), Device.dialogText(R.id.tvDesc));
        Device.clickInDialog(R.id.tvCancel);
        assertFalse(thumbs.isChecked());

        // Only the dialog's OK button ticks the box.
        Device.click(thumbs);
        Device.clickInDialog(R.id.tvOk);
        assertTrue(thumbs.isChecked());
    }

    @Test
    public void deleteRemovesTheChosenRowsOnly() throws Exception {
        File log = Device.file("Download/install.log", 1000);
        File thumb = Device.file("DCIM/.thumbnails/photo.jpg", 2048);
        File cache = Device.file("Android/data/com.example.maps/cache/tiles.tmp", 3072);
        File empty = Device.file("Download/empty.txt", 0);
        File song = Device.file("Music/song.mp3", 5000);
        // Folders whose names merely hold "log" or "cache" are the user's; a cached thumbnail
        // waits for the thumbnail box.
        File blogPhoto = Device.file("DCIM/Blog/photo.jpg", 4000);
        File cachetNote = Device.file("Documents/Cachet/note.pdf", 4000);
        File cachedThumb = Device.file("Android/data/com.example.maps/cache/thumbs/t.jpg", 1000);
        JunkCleanActivity junk = openFromHome();

        // With the boxes left as they open, delete removes the temp, cache and empty files but
        // keeps thumbnails, whose box starts unticked until the warning is confirmed.
        Device.click(junk, R.id.btnDelete);
        // Gives the deletion 1.5 s of device time before the files are checked.
        Device.settle(Duration.ofMillis(1500));
        assertFalse(log.exists());
        assertFalse(cache.exists());
        assertFalse(empty.exists());
        assertTrue(thumb.exists());
        assertTrue(song.exists());
        assertTrue(blogPhoto.exists());
        assertTrue(cachetNote.exists());
        assertTrue(cachedThumb.exists());

        ResultActivity result = Device.next(junk, ResultActivity.class);
        // The freed size is 1000 + 3072 + 0 = 4072 B, shown as "4 KB".
        assertEquals("4 KB", Device.text(result, R.id.tvSize));
        assertEquals(result.getString(R.string.junk_clean_success), Device.text(result, R.id.tvMessage));
    }
}
