/*
 * Opens files in other apps through chooser intents and finds media on shared storage. The open
 * and install methods build a content URI through this app's FileProvider authority from Android N
 * on, with a read grant, and a file URI below N. The image, video, audio and document finders
 * query MediaStore and return existing, non-empty files newest first, while the APK finder walks
 * external storage from its root. Every finder polls the caller's AsyncTask and stops early when
 * it is cancelled, returning what it has gathered so far.
 */
package com.cyvelia.cachecleaner.utils;

import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.cyvelia.cachecleaner.datalayers.model.AllImageModel;
import com.cyvelia.cachecleaner.datalayers.model.MediaModel;

import java.io.File;
import java.util.ArrayList;

public class MediaFileScanner {
    public ArrayList<MediaModel> mediaList = new ArrayList<>();

    public void openFile(Context context, String path) {

        try {
            if (!TextUtils.isEmpty(getFileExtension(path))) {
                String extension = getFileExtension(path);
                assert extension != null;
                if (extension.equalsIgnoreCase("pdf")) {

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The read grant lets the chosen app open the FileProvider URI that resolveUri
                    // returns from Android N on.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(resolveUri(path, context), "application/pdf");
                    context.startActivity(Intent.createChooser(intent, "Open With"));
                } else if (extension.equalsIgnoreCase("xls")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(resolveUri(path, context), "application/vnd.ms-excel");
                    context.startActivity(Intent.createChooser(intent, "Open With"));
                } else if (extension.equalsIgnoreCase("xlsx")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(resolveUri(path, context), "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
                    context.startActivity(Intent.createChooser(intent, "Open With"));
                } else if (extension.equalsIgnoreCase("ppt")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(resolveUri(path, context), "application/vnd.ms-powerpoint");
                    context.startActivity(Intent.createChooser(intent, "Open With"));
                } else if (extension.equalsIgnoreCase("pptx")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(resolveUri(path, context), "application/vnd.openxmlformats-officedocument.presentationml.presentation");
                    context.startActivity(Intent.createChooser(intent, "Open With"));
                } else if (extension.equalsIgnoreCase("doc")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(resolveUri(path, context), "application/msword");
                    context.startActivity(Intent.createChooser(intent, "Open With"));
                } else if (extension.equalsIgnoreCase("docx")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(resolveUri(path, context), "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
                    context.startActivity(Intent.createChooser(intent, "Open With"));
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(resolveUri(path, context), "text/*");
                    context.startActivity(Intent.createChooser(intent, "Open With"));
                }
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(resolveUri(path, context), "text/*");
                context.startActivity(Intent.createChooser(intent, "Open With"));
            }
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();

        }
    }

    /**
     * From N on, the APK is shared as a FileProvider URI with a read grant, since file URIs can no
     * longer be passed to other apps. Below N, a plain file URI is used with
     * FLAG_ACTIVITY_NEW_TASK. No chooser is shown, so the system picks the handler.
     */
    public void installApk(Context context, String apkPath) {

        File toInstall = new File(apkPath);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            Uri apkUri = providerUriForFile(context, toInstall);
            Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(apkUri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);

        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(toInstall), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    private Uri resolveUri(String path, Context context) {
        Uri uri = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (!path.contains("content://")) {
                uri = createProviderUri(context, path);
            } else {
                uri = Uri.parse(path);
            }
        } else {
            if (!path.contains("file://")) {
                uri = Uri.fromFile(new File(path));
            } else {
                uri = Uri.parse(path);
            }
        }

        return uri;
    }

    /**
     * Returns null for a null path. The authority must match the FileProvider declared for this
     * app, and getUriForFile throws IllegalArgumentException for a file outside the provider's
     * configured paths.
     */
    private Uri createProviderUri(Context context, String filePath) {

        if (filePath == null) {
            return null;
        }
        File file = new File(filePath);

        return FileProvider.getUriForFile(context, "com.cyvelia.cachecleaner" + ".provider", file);
    }

    /**
     * Same conversion as createProviderUri but without its null guard.
     */
    Uri providerUriForFile(Context context, File file) {
        return FileProvider.getUriForFile(context,
                "com.cyvelia.cachecleaner" + ".provider", file);
    }

    /*
       * Get the extension of a file.
       */
    public String getFileExtension(String filepath) {
        // Takes the text after the last dot, so "a/report.tar.gz" gives "gz". A dot at index 0, as
        // in ".nomedia", or no dot at all, gives an empty string.
        int lastDot = filepath.lastIndexOf('.');
        return (lastDot > 0) ? filepath.substring(lastDot + 1) : "";
    }

    private static boolean isBelowAndroidQ() {
        // Q is API 29; below it, the image and video queries add DISTINCT to the id column.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q;
    }

    public ArrayList<File> findImages(final AsyncTask asyncTask, Context context) {
        ArrayList<File> files = new ArrayList<>();
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        // Results come sorted by modification date ascending; addFilesFromCursor reads them from
        // last to first, so the list ends up newest first.
        if (isBelowAndroidQ()) {
            // The only difference between the two branches is the "DISTINCT " prefix on the _ID
            // column below Q.
            cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{"DISTINCT " + MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME},
                    null,
                    null, MediaStore.Images.Media.DATE_MODIFIED);
            addFilesFromCursor(cursor, asyncTask, files, "All");
        } else {
            cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME},
                    null,
                    null, MediaStore.Images.Media.DATE_MODIFIED);
            addFilesFromCursor(cursor, asyncTask, files, "All");
        }
        return files;
    }

    public ArrayList<File> findAudioFiles(Context context, AsyncTask asyncTask) {
        ContentResolver resolver = context.getContentResolver();
        // collectFilesFromCursor reads forward, so the descending date order is kept as is.
        Cursor cursor = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.AudioColumns.DATA},
                null,
                null, MediaStore.Audio.Media.DATE_MODIFIED + " DESC");
        return collectFilesFromCursor(context, asyncTask, cursor);
    }

    public ArrayList<File> findApkFiles(final AsyncTask asyncTask, Context context) {
        File directory;
        // The scan fills dictList and dirs, but only files is returned; dirs starts with a null
        // entry.
        ArrayList<AllImageModel> dictList = new ArrayList<>();
        ArrayList<File> dirs = new ArrayList<>();
        dirs.add(null);
        ArrayList<File> files = new ArrayList<>();
        // Both branches start from the same external storage root, which is also the reference for
        // the "internal" label.
        if (isBelowAndroidQ()) {
            directory = Environment.getExternalStorageDirectory();
            scanApkFiles(directory, directory, dictList, dirs, asyncTask, files);
        } else {
            directory = Environment.getExternalStorageDirectory();
            scanApkFiles(directory, directory, dictList, dirs, asyncTask, files);
        }
        return files;
    }

    /**
     * The path is shared as a FileProvider URI with a read grant, as resolveUri builds it.
     */
    public void openVideo(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Below N, resolveUri hands over a file URI instead.
        intent.setDataAndType(resolveUri(path, context), "video/*");
        context.startActivity(Intent.createChooser(intent, "Open With"));
    }

    public void openAudio(Context context, String filePath) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // setFlags replaces any flags set before it, so the read grant is added afterwards
            // with addFlags.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            File file = new File(filePath);

            // From N on, a missing file means nothing opens and nothing is reported; below N there
            // is no existence check.
            if (file.exists()) {
                Uri contentUri = FileProvider.getUriForFile(
                        context,
                        "com.cyvelia.cachecleaner" + ".provider", file);
                intent.setDataAndType(contentUri, "audio/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(Intent.createChooser(intent, "Open With"));
            }
        } else {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(new File(filePath)), "audio/*");
            context.startActivity(Intent.createChooser(intent, "Open With"));
        }
    }

    public void openImage(Context context, File file) {

        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri contentUri =
                    FileProvider.getUriForFile(context,
                            "com.cyvelia.cachecleaner" + ".provider", file);
            intent.setDataAndType(contentUri, "image/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(Intent.createChooser(intent, "Open with"));
        } else {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), "image/*");
            context.startActivity(Intent.createChooser(intent, "Open with"));
        }
    }

    /**
     * Walks the directory recursively, skipping hidden directories and any named Android. The
     * internal argument stays the root through every call, so an APK directly in the root is
     * labelled "internal" and any other is labelled by its parent folder name. Cancellation is
     * checked before each entry; the return ends only the current level, but each outer level sees
     * the flag on its next entry and returns too.
     */
    private void scanApkFiles(File internal, File directory, ArrayList<AllImageModel> dictList, ArrayList<File> dirs, final AsyncTask asyncTask, ArrayList<File> files) {
        File[] listFile = directory.listFiles();

        if (listFile != null) {
            for (File file : listFile) {
                if (asyncTask.isCancelled()) {
                    return;
                } else {
                    if (file != null) {
                        if (file.isDirectory()) {
                            if (file.getName().startsWith(".")) {
                                continue;
                            }
                            if (file.getName().equalsIgnoreCase("Android")) {
                                continue;
                            }
                            scanApkFiles(internal, file, dictList, dirs, asyncTask, files);
                        } else {
                            // Matches ".apk" anywhere in the absolute path, so "old.apk.bak" is
                            // collected as well as names that end in .apk.
                            if (file.getAbsolutePath().contains(".apk")) {
                                if (file.length() > 0) {
                                    String folderName = file.getParentFile().getName();
                                    if (file.getParentFile().getAbsolutePath().equalsIgnoreCase(internal.getAbsolutePath())) {
                                        folderName = "internal";
                                    }
                                    if (file.exists() && file.length() > 0) {
                                        // Hidden files, and files whose parent folder is hidden,
                                        // are left out.
                                        if (file.getParentFile().getName().startsWith(".")) {
                                            continue;

                                        }
                                        if (file.getName().startsWith(".")) {
                                            continue;

                                        }
                                        // Each match gets its own AllImageModel holding a
                                        // one-element list, and its folder is appended to dirs
                                        // even if it is already there.
                                        dirs.add(file.getParentFile());
                                        AllImageModel dict = new AllImageModel(folderName);
                                        ArrayList<File> fileNew = new ArrayList<>();
                                        fileNew.add(file);
                                        dict.setLstImages(fileNew);
                                        dictList.add(dict);
                                        files.add(file);

                                    }
                                }
                            }

                        }
                    }
                }
            }
        }


    }

    /**
     * Reads the DATA column, which is the same _data column in the audio and files tables, so
     * findDocuments can share this loop. A null cursor gives an empty list. Rows keep cursor
     * order, and the cursor is closed after the loop, including when the task is cancelled.
     */
    private ArrayList<File> collectFilesFromCursor(Context context, AsyncTask asyncTask, Cursor cursor) {
        ArrayList<File> files = new ArrayList<>();
        ArrayList<File> dirs = new ArrayList<>();
        if (cursor != null) {
            dirs.add(null);
            while (cursor.moveToNext()) {
                if (asyncTask.isCancelled()) {
                    break;
                } else {

                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DATA));
                    if (path != null) {
                        File file = new File(path);
                        // Missing, empty and hidden files, and files in hidden folders, are
                        // skipped.
                        if (file.exists() && file.length() > 0) {
                            if (file.getParentFile().getName().startsWith(".")) {
                                continue;
                            }
                            if (file.getName().startsWith(".")) {
                                continue;
                            }
                            // Both branches add the file, so dirs only records which parent
                            // folders were seen and filters nothing.
                            if (dirs.contains(file.getParentFile())) {
                                files.add(file);
                            } else {
                                dirs.add(file.getParentFile());
                                files.add(file);

                            }
                        }
                    }
                }
            }
            cursor.close();
        }
        return files;
    }

    public ArrayList<File> findDocuments(final AsyncTask asyncTask, Context context) {
        // MIME types for nine extensions come from MimeTypeMap, one for each placeholder in the
        // selection below, in the same order.
        final MimeTypeMap mime = MimeTypeMap.getSingleton();
        String mimeTypePdf = mime.getMimeTypeFromExtension("pdf");
        String mimeTypeDoc = mime.getMimeTypeFromExtension("doc");
        String mimeTypeDocx = mime.getMimeTypeFromExtension("docx");
        String mimeTypeXls = mime.getMimeTypeFromExtension("xls");
        String mimeTypeXlsx = mime.getMimeTypeFromExtension("xlsx");
        String mimeTypePpt = mime.getMimeTypeFromExtension("ppt");
        String mimeTypePptx = mime.getMimeTypeFromExtension("pptx");
        String mimeTypeTxt = mime.getMimeTypeFromExtension("txt");
        String mimeTypeApk = mime.getMimeTypeFromExtension("apk");

        ContentResolver resolver = context.getContentResolver();
        // The "external" files table covers every file type on shared storage, so the MIME filter
        // alone limits the result to documents, text and APKs, newest first.
        Cursor cursor = resolver.query(MediaStore.Files.getContentUri("external"), new String[]{MediaStore.Files.FileColumns.DATA},
                MediaStore.Files.FileColumns.MIME_TYPE + "=? OR " +
                        MediaStore.Files.FileColumns.MIME_TYPE + "=? OR " +
                        MediaStore.Files.FileColumns.MIME_TYPE + "=? OR " +
                        MediaStore.Files.FileColumns.MIME_TYPE + "=? OR " +
                        MediaStore.Files.FileColumns.MIME_TYPE + "=? OR " +
                        MediaStore.Files.FileColumns.MIME_TYPE + "=? OR " +
                        MediaStore.Files.FileColumns.MIME_TYPE + "=? OR " +
                        MediaStore.Files.FileColumns.MIME_TYPE + "=? OR " +
                        MediaStore.Files.FileColumns.MIME_TYPE + "=?",
                new String[]{mimeTypePdf,
                        mimeTypeDoc,
                        mimeTypeDocx,
                        mimeTypeXls,
                        mimeTypeXlsx,
                        mimeTypePpt,
                        mimeTypePptx,
                        mimeTypeTxt,
                        mimeTypeApk}, MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC");

        return collectFilesFromCursor(context, asyncTask, cursor);
    }

    public ArrayList<File> findVideos(final AsyncTask asyncTask, Context context) {
        ArrayList<File> files = new ArrayList<>();
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        // Same pattern as findImages: ascending date order read backwards gives newest first.
        // Below Q the projection also has a DISTINCT _ID column; from Q on it starts at DATA.
        if (isBelowAndroidQ()) {
            cursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{"DISTINCT " + MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
                            MediaStore.Video.Media.DISPLAY_NAME,
                            MediaStore.Video.Media.MIME_TYPE},
                    null, null, MediaStore.Video.Media.DATE_MODIFIED);
            addFilesFromCursor(cursor, asyncTask, files, "All");
        } else {
            cursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Video.Media.DATA,
                            MediaStore.Video.Media.DISPLAY_NAME,
                            MediaStore.Video.Media.MIME_TYPE},
                    null, null, MediaStore.Video.Media.DATE_MODIFIED);
            addFilesFromCursor(cursor, asyncTask, files, "All");
        }
        return files;
    }

    /**
     * Walks the cursor from the last row to the first, so an ascending sort comes out reversed.
     * Empty paths and zero-length files are skipped; File.length() is 0 for a file that does not
     * exist, so missing files drop out as well.
     */
    private void addFilesFromCursor(Cursor cursor, AsyncTask asyncTask, ArrayList<File> files, String name) {
        if (cursor != null) {
            if (cursor.moveToLast()) {
                boolean canContinue = true;
                do {
                    if (asyncTask.isCancelled()) {
                        break;
                    } else {
                        if (canContinue) {
                            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                            if (!TextUtils.isEmpty(path)) {
                                File file = new File(path);
                                if (file.length() != 0) {
                                    files.add(new File(path));
                                }
                            }
                            // moveToPrevious returns false once the first row has been read, which
                            // ends the loop.
                            canContinue = cursor.moveToPrevious();
                            if (!canContinue) {
                                break;
                            }
                        }
                    }
                } while (true);
            }
            // The cursor is closed whether the walk finished, was cancelled or found no rows.
            cursor.close();
        }
    }
}
