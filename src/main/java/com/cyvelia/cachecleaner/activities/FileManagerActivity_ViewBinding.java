/*
 * Connects a FileManagerActivity to the views of its layout. The constructor finds each required
 * view by id in the source view, casts it to the field's type and stores it on the activity. For
 * the seven clickable views it also attaches a debounced listener that forwards to onViewClicked.
 * Those seven views are kept in fields of their own so unbind() can detach the listeners. unbind()
 * may run only once after construction and clears every view field and listener.
 */
package com.cyvelia.cachecleaner.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyvelia.cachecleaner.R;

public class FileManagerActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind(); a second unbind() throws because of it.
     */
    private FileManagerActivity target;

    private View viewIvEnd;
    private View viewCvDocumens;
    private View viewCvAudio;
    private View viewCvApks;
    private View viewCvVideo;
    private View viewCvLargeFile;
    private View viewClPhotos;

    public FileManagerActivity_ViewBinding(final FileManagerActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws IllegalStateException, with the quoted description in its
        // message, when the id is absent or the view is of another type; a missing view stops
        // binding at that point.
        target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tvToolbarTitle, "field 'tvToolbarTitle'", AppCompatTextView.class);
        target.tbMain = Utils.findRequiredViewAsType(source, R.id.tbMain, "field 'tbMain'", Toolbar.class);
        // Clickable views use findRequiredView and then castView because the raw view is needed
        // twice more: to store in viewIvEnd and to attach the listener.
        view = Utils.findRequiredView(source, R.id.ivEnd, "field 'ivEnd' and method 'onViewClicked'");
        target.ivEnd = Utils.castView(view, R.id.ivEnd, "field 'ivEnd'", AppCompatImageView.class);
        viewIvEnd = view;
        // DebouncingOnClickListener lets one click through and ignores further ones until the main
        // thread re-enables clicks, so a double tap on a card starts one activity, not two.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.ivAppCenter = Utils.findRequiredViewAsType(source, R.id.ivAppCenter, "field 'ivAppCenter'", AppCompatImageView.class);
        target.ivInApp = Utils.findRequiredViewAsType(source, R.id.ivInApp, "field 'ivInApp'", AppCompatImageView.class);
        target.pbInternalProgress = Utils.findRequiredViewAsType(source, R.id.pbInternalProgress, "field 'pbInternalProgress'", ProgressBar.class);
        target.cvProgress = Utils.findRequiredViewAsType(source, R.id.cvProgress, "field 'cvProgress'", CardView.class);
        target.clLargeFile = Utils.findRequiredViewAsType(source, R.id.clLargeFile, "field 'clLargeFile'", ConstraintLayout.class);
        view = Utils.findRequiredView(source, R.id.cvLargeFile, "field 'cvLargeFile' and method 'onViewClicked'");
        target.cvLargeFile = Utils.castView(view, R.id.cvLargeFile, "field 'cvLargeFile'", CardView.class);
        viewCvLargeFile = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Photos listens on the ConstraintLayout clPhotos. Its CardView cvPhotos, bound just
        // below, gets no listener, unlike the other categories, where the CardView is the
        // clickable view.
        view = Utils.findRequiredView(source, R.id.clPhotos, "field 'clPhotos' and method 'onViewClicked'");
        target.clPhotos = Utils.castView(view, R.id.clPhotos, "field 'clPhotos'", ConstraintLayout.class);
        viewClPhotos = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.cvPhotos = Utils.findRequiredViewAsType(source, R.id.cvPhotos, "field 'cvPhotos'", CardView.class);
        // clVideo, clAudio, clApks and clDocuments get no listener here; only their CardView
        // counterparts route to onViewClicked.
        target.clVideo = Utils.findRequiredViewAsType(source, R.id.clVideo, "field 'clVideo'", ConstraintLayout.class);
        view = Utils.findRequiredView(source, R.id.cvVideo, "field 'cvVideo' and method 'onViewClicked'");
        target.cvVideo = Utils.castView(view, R.id.cvVideo, "field 'cvVideo'", CardView.class);
        viewCvVideo = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.clAudio = Utils.findRequiredViewAsType(source, R.id.clAudio, "field 'clAudio'", ConstraintLayout.class);
        view = Utils.findRequiredView(source, R.id.cvAudio, "field 'cvAudio' and method 'onViewClicked'");
        target.cvAudio = Utils.castView(view, R.id.cvAudio, "field 'cvAudio'", CardView.class);
        viewCvAudio = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.clApks = Utils.findRequiredViewAsType(source, R.id.clApks, "field 'clApks'", ConstraintLayout.class);
        view = Utils.findRequiredView(source, R.id.cvApks, "field 'cvApks' and method 'onViewClicked'");
        target.cvApks = Utils.castView(view, R.id.cvApks, "field 'cvApks'", CardView.class);
        viewCvApks = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.clDocuments = Utils.findRequiredViewAsType(source, R.id.clDocuments, "field 'clDocuments'", ConstraintLayout.class);
        view = Utils.findRequiredView(source, R.id.cvDocumens, "field 'cvDocumens' and method 'onViewClicked'");
        target.cvDocumens = Utils.castView(view, R.id.cvDocumens, "field 'cvDocumens'", CardView.class);
        viewCvDocumens = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvStorageSpace = Utils.findRequiredViewAsType(source, R.id.tvStorageSpace, "field 'tvStorageSpace'", AppCompatTextView.class);
        // Bound last; FileManagerActivity loads its native ad into this container.
        target.flNativeAd = Utils.findRequiredViewAsType(source, R.id.flNativeAd, "field 'flNativeAd'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        FileManagerActivity target = this.target;
        // Fails before touching anything, so a repeated call gives this message rather than a
        // NullPointerException on a listener field.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields lets the views be released while the activity is still alive;
        // FileManagerActivity must not use them afterwards.
        target.tvToolbarTitle = null;
        target.tbMain = null;
        target.ivEnd = null;
        target.ivAppCenter = null;
        target.ivInApp = null;
        target.pbInternalProgress = null;
        target.cvProgress = null;
        target.clLargeFile = null;
        target.cvLargeFile = null;
        target.clPhotos = null;
        target.cvPhotos = null;
        target.clVideo = null;
        target.cvVideo = null;
        target.clAudio = null;
        target.cvAudio = null;
        target.clApks = null;
        target.cvApks = null;
        target.clDocuments = null;
        target.cvDocumens = null;
        target.tvStorageSpace = null;
        target.flNativeAd = null;

        // Each anonymous listener holds target, so it is removed before its view reference is
        // dropped; the order among the seven views does not matter.
        viewIvEnd.setOnClickListener(null);
        viewIvEnd = null;
        viewCvLargeFile.setOnClickListener(null);
        viewCvLargeFile = null;
        viewClPhotos.setOnClickListener(null);
        viewClPhotos = null;
        viewCvVideo.setOnClickListener(null);
        viewCvVideo = null;
        viewCvAudio.setOnClickListener(null);
        viewCvAudio = null;
        viewCvApks.setOnClickListener(null);
        viewCvApks = null;
        viewCvDocumens.setOnClickListener(null);
        viewCvDocumens = null;
    }
}
