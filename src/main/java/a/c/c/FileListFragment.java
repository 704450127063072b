/*
 * Lists the files of one folder in a ListView built by onCreateView, with each tapped folder
 * reloading the same list in place. The entries list holds the File objects in the same order as
 * the adapter's text rows, so a row position maps straight back to its file. Because show fills
 * the adapter, it only works after onCreateView has created it.
 */
package a.c.c;

import android.os.Bundle;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * The file view of the junk-clean screens: lists the folder named by the "path" argument, folders
 * first and each file with its size; tapping a folder opens it in place.
 */
public class FileListFragment extends Fragment implements AdapterView.OnItemClickListener {
    private ArrayAdapter<String> adapter;
    /**
     * Kept parallel to the adapter's rows, one File per row, which onItemClick relies on.
     */
    private final List<File> entries = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ListView list = new ListView(inflater.getContext());
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        // With no arguments or no "path" key, the list stays empty until show is called.
        String path = getArguments() == null ? null : getArguments().getString("path");
        if (path != null) {
            show(new File(path));
        }
        return list;
    }

    /** Shows the entries of the folder. */
    public void show(File folder) {
        entries.clear();
        // listFiles gives null for a non-folder or an unreadable one, so the list is cleared and
        // shown empty.
        File[] files = folder.listFiles();
        if (files != null) {
            entries.addAll(Arrays.asList(files));
            // The key is false for folders and false sorts before true, so folders come first and
            // each group is ordered by name: "b" (folder) comes before "a.txt".
            entries.sort(Comparator.comparing((File f) -> !f.isDirectory()).thenComparing(File::getName));
        }
        adapter.clear();
        for (File file : entries) {
            adapter.add(file.isDirectory() ? file.getName() + "/"
                    : file.getName() + "  " + Formatter.formatShortFileSize(requireContext(), file.length()));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions line up because show adds the rows in the order of entries.
        File file = entries.get(position);
        if (file.isDirectory()) {
            show(file);
        }
    }
}
