/*
 * Robolectric tests of the duplicate finder, reached from the home screen's More card: a hub shows
 * storage and opens a finder per file kind. Images and audio are registered in a
 * MediaStoreProvider that each test gets anew, while documents are found in the files on shared
 * storage. Files with equal contents form a set, and all but one file of each set start ticked.
 * Tests then delete the ticked files and follow the finder to its ResultActivity, whose message
 * depends on the kind.
 */
package com.cyvelia.cachecleaner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.cyvelia.cachecleaner.activities.DocumentActivity;
import com.cyvelia.cachecleaner.activities.DuplicateActivity;
import com.cyvelia.cachecleaner.activities.DuplicateFindActivity;
import com.cyvelia.cachecleaner.activities.MainActivity;
import com.cyvelia.cachecleaner.activities.ResultActivity;
import com.cyvelia.cachecleaner.utils.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

public class DuplicateTest extends AppTest {

    private MediaStoreProvider media;

    @Before
    public void registerMediaStore() {
        media = MediaStoreProvider.register();
    }

    /**
     * Creates an empty file and writes the UTF-8 bytes, so its size is the byte count; for
     * example, "sunset" is 6 bytes.
     */
    private static File file(String path, String content) throws Exception {
        File file = Device.file(path, 0);
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    private DuplicateActivity openHub() throws Exception {
        MainActivity home = Device.launchToHome();
        Device.click(home, R.id.cvMore);
        return Device.open(home, R.id.cvMore, DuplicateActivity.class);
    }

    /**
     * The 1.5 seconds let the finder finish its scan and fill its list.
     */
    private static <T extends Activity> T openFinder(DuplicateActivity hub, int card, Class<T> finder) throws Exception {
        T activity = Device.open(hub, card, finder);
        Device.settle(Duration.ofMillis(1500));
        return activity;
    }

    /**
     * The files of each set as the list shows them: rows of the outer list, cells of each set.
     */
    private static List<List<String>> sets(Activity finder) {
        // Each set row yields its header text, for example "Set :- 1", followed by the texts of
        // its file cells.
        return Device.rows(finder, R.id.rvAllVideoAudio);
    }

    private static View cellCheckBox(Activity finder, int set, int cell) {
        // Every set row holds its own inner list, and cell is an index into that inner list.
        ViewGroup setRow = (ViewGroup) ((ViewGroup) finder.findViewById(R.id.rvAllVideoAudio)).getChildAt(set);
        ViewGroup cells = setRow.findViewById(R.id.rvDocumentsPics);
        return cells.getChildAt(cell).findViewById(R.id.cbItem);
    }

    @Test
    public void hubShowsStorageAndOpensEachFinder() throws Exception {
        DuplicateActivity hub = openHub();
        // 64 GB total less 16 GB free from Device's figures gives 48 GB used.
        assertEquals("48 GB/64 GB", Device.text(hub, R.id.tvStorageSpace));
        int[][] cards = {{R.id.cvImages, 1}, {R.id.cvVideo, 2}, {R.id.cvAudio, 3}, {R.id.cvDocuments, 4}};
        for (int[] card : cards) {
            Device.click(hub, card[0]);
            Intent intent = shadowOf(hub).getNextStartedActivity();
            // Keys 1 and 2 (images, video) open DuplicateFindActivity; keys 3 and 4 (audio,
            // documents) open DocumentActivity.
            assertEquals(card[1] < 3 ? DuplicateFindActivity.class.getName() : DocumentActivity.class.getName(),
                    intent.getComponent().getClassName());
            assertEquals(card[1], intent.getIntExtra(AppConfig.activityKey, 0));
        }

        // Without storage permission, tapping a card prompts first, and the denial explains itself
        // in a dialog instead of opening the finder.
        shadowOf(Device.app()).denyPermissions(Device.STORAGE);
        Device.click(hub, R.id.cvImages);
        Device.answerPermissions(hub, false);
        assertEquals(hub.getString(R.string.storage_permission_for_duplicate), Device.dialogText(R.id.tvPermissionTitle));
    }

    @Test
    public void imagesWithEqualContentsFormOneSetKeepingTheFirst() throws Exception {
        File first = file("DCIM/a.jpg", "sunset");
        File copy = file("Download/b.jpg", "sunset");
        File other = file("DCIM/c.jpg", "beach");
        File copy2 = file("Pictures/d.jpg", "sunset");
        for (File image : new File[]{first, copy, other, copy2}) {
            media.add("images", image, "image/jpeg", 1);
        }
        DuplicateFindActivity finder = openFinder(openHub(), R.id.cvImages, DuplicateFindActivity.class);

        // Three files share "sunset" and form one set; "beach" has no match and is left out.
        assertEquals(1, sets(finder).size());
        assertEquals("Set :- 1", sets(finder).get(0).get(0));
        assertEquals("2 Selected", Device.text(finder, R.id.tvSelectionItem));
        // Two ticked copies of 6 bytes each make 12 B.
        assertEquals("12 B", Device.text(finder, R.id.tvSizeOfSelectedFile));

        // Unticking a copy, then ticking the set again, selects all copies but the first.
        Device.click(cellCheckBox(finder, 0, 2));
        assertEquals("1 Selected", Device.text(finder, R.id.tvSelectionItem));
        Device.click(finder, R.id.cbSelectAll);
        Device.click(finder, R.id.cbSelectAll);
        assertEquals("2 Selected", Device.text(finder, R.id.tvSelectionItem));

        Device.click(finder, R.id.btnDelete);
        Device.clickInDialog(R.id.tvOk);
        Device.settle(Duration.ofMillis(2500));
        // The file kept in the set and the unmatched file both survive the delete.
        assertTrue(first.exists());
        assertTrue(other.exists());
        assertFalse(copy.exists());
        assertFalse(copy2.exists());
        ResultActivity result = Device.next(finder, ResultActivity.class);
        assertEquals(result.getString(R.string.duplicate_photo_delete_successfully), Device.text(result, R.id.tvMessage));
    }

    @Test
    public void unreadableFilesAreLeftOut() throws Exception {
        // Folders have a length but no contents to hash.
        File one = new File(Device.file("DCIM/one/x.jpg", 1).getParentFile().getPath());
        // The second argument to media.add differs for the two entries; both are dropped, so no
        // set is formed.
        File two = new File(Device.file("DCIM/two/x.jpg", 1).getParentFile().getPath());
        media.add("images", one, "image/jpeg", 1);
        media.add("images", two, "image/jpeg", 2);
        DuplicateFindActivity finder = openFinder(openHub(), R.id.cvImages, DuplicateFindActivity.class);
        ResultActivity result = Device.next(finder, ResultActivity.class);
        assertEquals(result.getString(R.string.no_duplicate_image_found), Device.text(result, R.id.tvMessage));
    }

    @Test
    public void duplicateAudioThroughTheDocumentScreen() throws Exception {
        media.add("audio", file("Music/song.mp3", "la la la"), "audio/mpeg", 1);
        // The copy is registered after the original, and it is the one that starts ticked and is
        // deleted.
        File copy = file("Download/song (1).mp3", "la la la");
        media.add("audio", copy, "audio/mpeg", 2);
        DocumentActivity finder = openFinder(openHub(), R.id.cvAudio, DocumentActivity.class);

        List<List<String>> sets = sets(finder);
        assertEquals(1, sets.size());
        assertTrue(sets.get(0).contains("song (1).mp3"));
        assertEquals("1 Selected", Device.text(finder, R.id.tvSelectionItem));
        Device.click(finder, R.id.btnDelete);
        Device.clickInDialog(R.id.tvOk);
        Device.settle(Duration.ofMillis(2500));
        assertFalse(copy.exists());
        ResultActivity result = Device.next(finder, ResultActivity.class);
        assertEquals(result.getString(R.string.duplicate_audio_delete_successfully), Device.text(result, R.id.tvMessage));
    }

    @Test
    public void duplicateDocumentsFoundOnStorage() throws Exception {
        // None of these are in the media provider, so the document scan finds them on storage.
        file("Documents/cv.pdf", "resume");
        file("Download/cv-copy.pdf", "resume");
        file("Documents/notes.txt", "todo");
        // photo.jpg has the same contents as the PDFs but is left out, so only the PDF pair and
        // the DOCX pair form sets, one file ticked in each.
        file("Download/photo.jpg", "resume");
        file("Documents/letter.docx", "dear");
        file("Download/letter (1).docx", "dear");
        DocumentActivity finder = openFinder(openHub(), R.id.cvDocuments, DocumentActivity.class);
        List<List<String>> sets = sets(finder);
        assertEquals(2, sets.size());
        assertEquals("2 Selected", Device.text(finder, R.id.tvSelectionItem));
    }

    @Test
    public void backDuringScanAsksAndLeavingCancels() throws Exception {
        // Media queries are held, so the scan is still running when Back is pressed.
        media.holdQueries();
        DuplicateFindActivity finder = Robolectric.buildActivity(DuplicateFindActivity.class,
                new Intent(Device.app(), DuplicateFindActivity.class).putExtra(AppConfig.activityKey, 1)).setup().get();
        finder.onBackPressed();
        assertEquals(finder.getString(R.string.exit_msg), Device.dialogText(R.id.tvDesc));
        Device.clickInDialog(R.id.tvOk);
        assertTrue(finder.isFinishing());
        Device.settle(Duration.ofSeconds(2));
        // After confirming exit and two more seconds, no result screen is started, so the
        // interrupted scan never reports.
        assertEquals(null, shadowOf(finder).getNextStartedActivity());
    }
}
