/*
 * Lists the bare names of all files in ViewerDemo/recordVideo and ViewerDemo/capture on external
 * storage, merged and sorted as plain strings, one per file_item row.
 */
package com.taltavik.eg.viewer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import android.app.ListActivity;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import com.taltavik.eg.viewer.utils.FileUtils;

/**
 * Lists the recordings and pictures that the watch screen saved, sorted by name.
 */
public class FileListActivity extends ListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> names = new ArrayList<String>();
        addFileNames(names, "ViewerDemo/recordVideo");
        addFileNames(names, "ViewerDemo/capture");
        Collections.sort(names);
        setListAdapter(new ArrayAdapter<String>(this, R.layout.file_item, R.id.date, names));
    }

    private void addFileNames(List<String> names, String path) {
        String[] files = FileUtils.mkdirsOnSDCard(path).list();
        // list() gives null when the folder isn't a readable directory, and that folder then adds
        // no rows.
        if (files != null) {
            names.addAll(Arrays.asList(files));
        }
    }
}
