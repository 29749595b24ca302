/*
 * Writes a note list to a file on its own thread through NoteObject.saveNoteList, so the save does
 * not run on the thread that starts it.
 */
package com.drarorel.android.cajreader;

import com.drarorel.android.cajreader.note.NoteObject;

import java.io.File;
import java.util.List;

class NoteSaveThread extends Thread {
    final File file;
    final PageRender pageRender;
    final List noteList;

    NoteSaveThread(PageRender pageRender, File noteListFile, List noteList) {
        this.pageRender = pageRender;
        this.file = noteListFile;
        this.noteList = noteList;
    }

    @Override
    public void run() {
        NoteObject.saveNoteList(file, noteList);
    }
}
