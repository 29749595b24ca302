/*
 * Optional public-note hook. Constructing any subclass makes it the shared instance, and isEnable
 * reports whether one exists. The actions identify the document by fileId and report asynchronous
 * outcomes through OnResultListener.
 */
package com.drarorel.android.component.listener;

import android.app.Activity;
import android.view.View;

import com.drarorel.android.cajreader.note.NoteObject;

/**
 * Public-note (forum) hook the app may supply; creating one enables publishing notes.
 */
public abstract class PublicNoteListener {
    /**
     * Exactly one of these is expected per putQuestion, publish or delete call, signalling whether
     * it succeeded.
     */
    public interface OnResultListener {
        void success();

        void failed();
    }

    private static PublicNoteListener instance;

    public PublicNoteListener() {
        instance = this;
    }

    public static boolean isEnable() {
        return instance != null;
    }

    public static PublicNoteListener getInstance() {
        return instance;
    }

    /** Number of public notes on the document. */
    public abstract int count(String fileId);

    public abstract void show(Activity activity, View anchor, String fileId, Object extra);

    public abstract boolean isPublished(String fileId, String noteId);

    public abstract void putQuestion(Activity activity, String fileId, NoteObject note, OnResultListener listener);

    public abstract void publish(Activity activity, String fileId, NoteObject note, OnResultListener listener);

    public abstract void delete(String fileId, NoteObject note, OnResultListener listener);
}
