/*
 * Walks external storage once in onCreate, collecting image paths into paths, and then lists them
 * by file name. A tap starts UploadFileTask with the matching path, plus the activityType and
 * emRecordId received from the caller.
 */
package me.cx.xandroid.activity.fileupload;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.cx.xandroid.R;
import me.cx.xandroid.activity.KBaseActivity;

/**
 * 选择图片上传: lists the image files on external storage. A tap uploads the file with
 * UploadFileTask, which hands the uploaded name back to the caller (extras "activityType" and
 * "emRecordId" pass straight through) and finishes this screen.
 */
public class AndroidUploadFilesActivity extends KBaseActivity {

    /**
     * Absolute paths in scan order. List position i shows the name of paths.get(i), which is why
     * the click handler can index this list directly.
     */
    private final List<String> paths = new ArrayList<String>();
    String activityType;
    String emRecordId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.android_upload_files);
        activityType = getIntent().getStringExtra("activityType");
        emRecordId = getIntent().getStringExtra("emRecordId");

        findViewById(R.id.backL).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        // The scan runs on the main thread and finishes before the list is built.
        findImages(Environment.getExternalStorageDirectory(), 0);
        List<String> names = new ArrayList<String>();
        for (String path : paths) {
            names.add(new File(path).getName());
        }
        findViewById(R.id.blank_icon).setVisibility(paths.isEmpty() ? View.VISIBLE : View.GONE);
        ListView listView = (ListView) findViewById(R.id.list_view_id);
        listView.setAdapter(new ArrayAdapter<String>(this, R.layout.common_spinner_item, R.id.txt01, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                new UploadFileTask(AndroidUploadFilesActivity.this).execute(paths.get(position), activityType, emRecordId);
            }
        });
    }

    /**
     * 查找图片文件, four folder levels deep at most.
     */
    private void findImages(File dir, int depth) {
        // listFiles returns null for a directory that cannot be read, which ends this branch
        // without an error.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // The root is depth 0, so the scan enters folders down to depth 4. For example,
                // root/a/b/c/d/x.jpg is found, but root/a/b/c/d/e/y.jpg is not.
                if (depth < 4) {
                    findImages(file, depth + 1);
                }
            } else if (file.getName().toLowerCase().matches(".*\\.(jpg|jpeg|png|gif|bmp)")) {
                paths.add(file.getAbsolutePath());
            }
        }
    }
}
