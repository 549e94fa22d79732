package com.alsaria.sadatschool.Helpers.FilePicker;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alsaria.sadatschool.Controllers.Shared.BaseActivity;
import com.alsaria.sadatschool.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;

/**
 * Lists the external storage directory. A folder is entered, back returns to its parent (and
 * leaves at the root), and a picked file's path is returned in the "data" extra.
 */
public class FilePickerActivity extends BaseActivity {

    private File root;
    private File current;
    private ArrayList<File> files = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_picker);

        try {
            ImageView back = findViewById(R.id.back);
            title = findViewById(R.id.title);
            ListView list = findViewById(R.id.list);

            adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
            list.setAdapter(adapter);

            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });

            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    File file = files.get(position);
                    if (file.isDirectory()) {
                        showDirectory(file);
                    } else {
                        setResult(RESULT_OK, new Intent().putExtra("data", file.getAbsolutePath()));
                        finish();
                    }
                }
            });

            root = Environment.getExternalStorageDirectory();
            showDirectory(root);
        } catch (Exception e) {
            SysLog(e, null, false, true);
        }
    }

    @Override
    public void onBackPressed() {
        // Back climbs one folder at a time; at the root it leaves without a result.
        if (current != null && !current.equals(root) && current.getParentFile() != null) {
            showDirectory(current.getParentFile());
        } else {
            super.onBackPressed();
        }
    }

    // showDirectory: folders first, then files, each by name. An unreadable folder shows empty.
    private void showDirectory(File directory) {
        current = directory;
        title.setText(directory.equals(root) ? getString(R.string.file) : directory.getName());

        files.clear();
        File[] children = directory.listFiles();
        if (children != null) {
            files.addAll(Arrays.asList(children));
        }
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                if (a.isDirectory() != b.isDirectory()) {
                    return a.isDirectory() ? -1 : 1;
                }
                return a.getName().compareToIgnoreCase(b.getName());
            }
        });

        adapter.clear();
        for (File file : files) {
            adapter.add(file.isDirectory() ? file.getName() + "/" : file.getName());
        }
    }
}
