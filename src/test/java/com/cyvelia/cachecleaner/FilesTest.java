/*
 * Robolectric tests of the file manager hub and the lists behind its tiles: photos, videos, audio,
 * documents, APKs and large files. Each test puts files on the emulated storage with Device.file,
 * registers some of them with the media store double, opens the hub from the home screen and taps
 * a tile. It then reads the rendered rows and clicks a row to check the intent it launches, which
 * carries a content URI under PROVIDER. Tests that delete pick rows, confirm the dialog, wait, and
 * then check the files on disk and the ResultActivity that follows. Each test gets a fresh media
 * store registration.
 */
package com.cyvelia.cachecleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.cyvelia.cachecleaner.activities.FileManagerActivity;
import com.cyvelia.cachecleaner.activities.LargeFileActivity;
import com.cyvelia.cachecleaner.activities.MainActivity;
import com.cyvelia.cachecleaner.activities.OtherMediaActivity;
import com.cyvelia.cachecleaner.activities.PhotoVideoActivity;
import com.cyvelia.cachecleaner.activities.ResultActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FilesTest extends AppTest {

    /**
     * Media store double that the photo, video, audio and document lists query; tests add rows to
     * it before opening a tile, because the list is read when the screen opens.
     */
    private MediaStoreProvider media;

    /**
     * Runs before every test so rows added by one test never leak into the next.
     */
    @Before
    public void registerMediaStore() {
        media = MediaStoreProvider.register();
    }

    /**
     * Goes through the home screen rather than launching the hub directly, so the hub starts the
     * way the app starts it, after whatever launchToHome sets up.
     */
    private FileManagerActivity openHub() throws Exception {
        MainActivity home = Device.launchToHome();
        return Device.open(home, R.id.cvFileManager, FileManagerActivity.class);
    }

    /**
     * Opens a list screen from one of the hub's tiles and waits 1.5 seconds so its background load
     * can fill the list before the test reads any rows.
     */
    private static <T extends android.app.Activity> T openTile(FileManagerActivity hub, int tile, Class<T> screen) throws Exception {
        T list = Device.open(hub, tile, screen);
        Device.settle(Duration.ofMillis(1500));
        return list;
    }

    /**
     * Returns the view at position index inside the list with id list.
     */
    private static View row(android.app.Activity activity, int list, int index) {
        // Device.rows is called only for its side effect; its returned texts are thrown away
        // before the child view is taken.
        Device.rows(activity, list);
        return ((ViewGroup) activity.findViewById(list)).getChildAt(index);
    }

    /**
     * The intent a chooser or viewer was started with.
     */
    private static Intent opened(android.app.Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Sharing screens wrap the real intent in ACTION_CHOOSER, so the inner EXTRA_INTENT is
        // unwrapped. A direct viewer intent is returned as it is, so callers can check its data
        // and type either way.
        return Intent.ACTION_CHOOSER.equals(intent.getAction()) ? intent.getParcelableExtra(Intent.EXTRA_INTENT) : intent;
    }

    private static final String PROVIDER = "content://com.cyvelia.cachecleaner.provider/external/";

    @Test
    public void hubShowsStorageAndEachTileOpensItsList() throws Exception {
        FileManagerActivity hub = openHub();
        // 48 GB used of 64 GB is 48/64 = 75 %, which is the value the progress bar must hold.
        assertEquals("48 GB/64 GB", Device.text(hub, R.id.tvStorageSpace));
        assertEquals(75, ((ProgressBar) hub.findViewById(R.id.pbInternalProgress)).getProgress());

        // Each pair is a tile id and the value it should pass on. Values below 2 mark the
        // photo/video screen, where 1 means isPhoto is true. Larger values are passed as the
        // "code" extra to OtherMediaActivity.
        int[][] tiles = {{R.id.clPhotos, 1}, {R.id.cvVideo, 0}, {R.id.cvAudio, 3}, {R.id.cvDocumens, 4}, {R.id.cvApks, 5}};
        for (int[] tile : tiles) {
            Device.click(hub, tile[0]);
            Intent intent = shadowOf(hub).getNextStartedActivity();
            // Video's 0 and photos' 1 both take this branch, so the isPhoto extra is what tells
            // the two apart.
            if (tile[1] < 2) {
                assertEquals(PhotoVideoActivity.class.getName(), intent.getComponent().getClassName());
                assertEquals(tile[1] == 1, intent.getBooleanExtra("isPhoto", false));
            } else {
                assertEquals(OtherMediaActivity.class.getName(), intent.getComponent().getClassName());
                assertEquals(tile[1], intent.getIntExtra("code", 0));
            }
        }
        Device.click(hub, R.id.cvLargeFile);
        assertEquals(LargeFileActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tileWithoutStorageAsksThenExplains() throws Exception {
        FileManagerActivity hub = openHub();
        // Permission is denied after the hub has opened, so the tile tap itself must ask for it;
        // answering no then leads to the explanation dialog.
        shadowOf(Device.app()).denyPermissions(Device.STORAGE);
        Device.click(hub, R.id.cvAudio);
        Device.answerPermissions(hub, false);
        assertEquals(hub.getString(R.string.storage_permission_for_filemaneger), Device.dialogText(R.id.tvPermissionTitle));
    }

    @Test
    public void photosNewestFirstSelectAndDelete() throws Exception {
        // Only the sizes and the last media.add argument matter here. Rows are ordered by that
        // argument, highest first, so new.jpg (200) comes before old.jpg (100).
        File old = Device.file("DCIM/Camera/old.jpg", 1000);
        File newer = Device.file("DCIM/Camera/new.jpg", 2000);
        media.add("images", old, "image/jpeg", 100);
        media.add("images", newer, "image/jpeg", 200);
        // A zero-byte file is registered with the highest ordering value yet must not appear,
        // which checks that empty files are dropped.
        media.add("images", Device.file("DCIM/Camera/broken.jpg", 0), "image/jpeg", 300);
        PhotoVideoActivity photos = openTile(openHub(), R.id.clPhotos, PhotoVideoActivity.class);

        // Three entries are registered but only two are counted, because broken.jpg has no
        // content.
        assertEquals("2", Device.text(photos, R.id.tvSizeOfSelectedFile));
        Device.click(row(photos, R.id.rvPhotoVideo, 0));
        assertEquals(Uri.parse(PROVIDER + "DCIM/Camera/new.jpg"), opened(photos).getData());

        // Ticking one row's checkbox selects just that row; Select All then takes the count up to
        // both rows.
        Device.click(row(photos, R.id.rvPhotoVideo, 1).findViewById(R.id.cbItem));
        assertEquals("1 Selected", Device.text(photos, R.id.tvSelectionItem));
        Device.click(photos, R.id.cbSelectAll);
        assertEquals("2 Selected", Device.text(photos, R.id.tvSelectionItem));

        // The gallery removed old.jpg meanwhile; only what this delete frees counts.
        old.delete();
        // old.jpg is gone before the delete runs, so only new.jpg's 2000 bytes are freed and
        // reported as "2 KB".
        Device.click(photos, R.id.btnDelete);
        Device.clickInDialog(R.id.tvOk);
        Device.settle(Duration.ofMillis(2500));
        assertFalse(newer.exists());
        ResultActivity result = Device.next(photos, ResultActivity.class);
        assertEquals("2 KB", Device.text(result, R.id.tvSize));
        assertEquals(result.getString(R.string.selected_photo_delete_successfully), Device.text(result, R.id.tvMessage));
    }

    /**
     * Back while the delete runs, its work meeting a deselect that a thread pool could run first.
     */
    @Test
    public void backDuringThePhotoDeleteKeepsTheSelection() throws Exception {
        File one = Device.file("DCIM/Camera/one.jpg", 1000);
        File two = Device.file("DCIM/Camera/two.jpg", 2000);
        media.add("images", one, "image/jpeg", 100);
        media.add("images", two, "image/jpeg", 200);
        PhotoVideoActivity photos = openTile(openHub(), R.id.clPhotos, PhotoVideoActivity.class);
        Device.click(photos, R.id.cbSelectAll);

        // Background tasks are captured in this list instead of running, so the test decides the
        // order in which they run after Back is pressed.
        List<Runnable> queued = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(queued::add);
        Device.click(photos, R.id.btnDelete);
        Device.clickInDialog(R.id.tvOk);
        photos.onBackPressed();
        // Runs the captured work from last to first. Work queued by Back therefore runs before the
        // delete's own task, as a thread pool might order them, and both files must still be
        // deleted.
        for (int i = queued.size() - 1; i >= 0; i--) {
            queued.get(i).run();
        }
        assertFalse(one.exists());
        assertFalse(two.exists());
    }

    @Test
    public void noPhotosOpensTheResultScreen() throws Exception {
        // With no media registered, the photo list hands over to the result screen straight away,
        // with the no-images message.
        PhotoVideoActivity photos = openTile(openHub(), R.id.clPhotos, PhotoVideoActivity.class);
        ResultActivity result = Device.next(photos, ResultActivity.class);
        assertEquals(result.getString(R.string.no_image_found), Device.text(result, R.id.tvMessage));
    }

    @Test
    public void videosShowDurationsAndOpenThroughTheProvider() throws Exception {
        File clip = Device.file("Movies/clip.mp4", 4000);
        media.add("video", clip, "video/mp4", 100);
        // The retriever double answers 125000 ms for this clip's duration. That is 125 s, shown in
        // its row as "2:05".
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(Device.app(), Uri.fromFile(clip)),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "125000");
        PhotoVideoActivity videos = openTile(openHub(), R.id.cvVideo, PhotoVideoActivity.class);

        // The duration is the only text in the video row that Device.rows reports.
        assertEquals(Arrays.asList("2:05"), Device.rows(videos, R.id.rvPhotoVideo).get(0));
        Device.click(row(videos, R.id.rvPhotoVideo, 0));
        assertEquals(Uri.parse(PROVIDER + "Movies/clip.mp4"), opened(videos).getData());
    }

    @Test
    public void audioListsNameSizePathAndDeletes() throws Exception {
        File song = Device.file("Music/song.mp3", 3000);
        File voice = Device.file("Music/voice.m4a", 2000);
        // song.mp3 has the higher ordering value (200 against 100), so it is row 0.
        media.add("audio", song, "audio/mpeg", 200);
        media.add("audio", voice, "audio/mp4", 100);
        OtherMediaActivity audio = openTile(openHub(), R.id.cvAudio, OtherMediaActivity.class);

        List<List<String>> rows = Device.rows(audio, R.id.rvPhotoVideo);
        // An audio row shows name, formatted size and absolute path. A size of 3000 bytes is shown
        // as "3.00 kB".
        assertEquals(Arrays.asList("song.mp3", "3.00 kB", song.getAbsolutePath()), rows.get(0));
        assertEquals("voice.m4a", rows.get(1).get(0));
        // The header shows the total of the list: 3000 + 2000 bytes gives "5.00 kB".
        assertEquals("5.00 kB", Device.text(audio, R.id.tvSizeOfSelectedFile));
        Device.click(row(audio, R.id.rvPhotoVideo, 0));
        Intent play = opened(audio);
        assertEquals(Uri.parse(PROVIDER + "Music/song.mp3"), play.getData());
        // Audio is opened with the wildcard audio type, not with the file's own MIME type.
        assertEquals("audio/*", play.getType());

        Device.click(row(audio, R.id.rvPhotoVideo, 1).findViewById(R.id.cbItem));
        assertEquals("1 Selected", Device.text(audio, R.id.tvSelectionItem));
        Device.click(audio, R.id.btnDelete);
        Device.clickInDialog(R.id.tvOk);
        Device.settle(Duration.ofSeconds(1));
        // Only the ticked second row is deleted; the first row's file must stay.
        assertTrue(song.exists());
        assertFalse(voice.exists());
        ResultActivity result = Device.next(audio, ResultActivity.class);
        assertEquals(result.getString(R.string.selected_audio_delete_successfully), Device.text(result, R.id.tvMessage));
    }

    @Test
    public void documentsComeFromTheirMimeTypes() throws Exception {
        File report = Device.file("Documents/report.pdf", 1500);
        String sheetType = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
        // Every entry goes into the generic file table, and the document list filters it by MIME
        // type.
        media.add("file", report, "application/pdf", 100);
        media.add("file", Device.file("Documents/budget.xlsx", 1500), sheetType, 50);
        // An image in the same table is not a document type, so it is left out of the document
        // list.
        media.add("file", Device.file("DCIM/photo.jpg", 1500), "image/jpeg", 200);
        OtherMediaActivity documents = openTile(openHub(), R.id.cvDocumens, OtherMediaActivity.class);

        // PDF (ordering value 100) comes before the spreadsheet (50); the JPEG is excluded.
        assertEquals(2, Device.rows(documents, R.id.rvPhotoVideo).size());
        Device.click(row(documents, R.id.rvPhotoVideo, 0));
        Intent view = opened(documents);
        // Documents are opened with their stored MIME type, so the PDF is offered to PDF viewers.
        assertEquals("application/pdf", view.getType());
        assertEquals(Uri.parse(PROVIDER + "Documents/report.pdf"), view.getData());
        // A spreadsheet is offered to spreadsheet viewers.
        Device.click(row(documents, R.id.rvPhotoVideo, 1));
        assertEquals(sheetType, opened(documents).getType());
    }

    @Test
    public void apksAreFoundOnStorageAndOpenTheInstaller() throws Exception {
        // APKs are not registered with the media store at all; this list finds them by scanning
        // storage.
        Device.file("Download/game.apk", 5000);
        // An APK under Android/obb and one inside a dot-prefixed folder are both skipped by the
        // scan.
        Device.file("Android/obb/skipped.apk", 5000);
        Device.file(".hidden/skipped.apk", 5000);
        OtherMediaActivity apks = openTile(openHub(), R.id.cvApks, OtherMediaActivity.class);

        assertEquals(1, Device.rows(apks, R.id.rvPhotoVideo).size());
        Device.click(row(apks, R.id.rvPhotoVideo, 0));
        Intent install = opened(apks);
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Opening an APK sends the package-archive MIME type so the installer handles it.
        assertEquals(Uri.parse(PROVIDER + "Download/game.apk"), install.getData());
    }

    @Test
    public void largeFilesLargestFirstAndDeleted() throws Exception {
        File movie = Device.file("Movies/movie.mkv", 150_000_000);
        File backup = Device.file("Download/backup.zip", 120_000_000);
        // A text file just over 100 million bytes must stay out of the large-file list; the test
        // shows only that it is not listed and is not deleted.
        File small = Device.file("Download/notes.txt", 100_857_599);
        LargeFileActivity large = openTile(openHub(), R.id.cvLargeFile, LargeFileActivity.class);

        List<List<String>> rows = Device.rows(large, R.id.rvLargeFileList);
        // Rows are sorted largest first: movie.mkv (150,000,000) before backup.zip (120,000,000).
        assertEquals(2, rows.size());
        assertEquals("movie.mkv", rows.get(0).get(0));
        assertEquals("backup.zip", rows.get(1).get(0));

        Device.click(large, R.id.cbSelectAll);
        Device.click(large, R.id.btnDelete);
        Device.clickInDialog(R.id.tvOk);
        Device.settle(Duration.ofSeconds(3));
        assertFalse(movie.exists());
        assertFalse(backup.exists());
        assertTrue(small.exists());
        ResultActivity result = Device.next(large, ResultActivity.class);
        // 150,000,000 + 120,000,000 = 270,000,000 bytes, and 270,000,000 / 1024 / 1024 ≈ 257.49,
        // shown as "257.5 MB".
        assertEquals("257.5 MB", Device.text(result, R.id.tvSize));
    }
}
