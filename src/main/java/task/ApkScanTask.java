/*
 * Background scan of external storage for leftover .apk, .log and .tmp/.temp files. doInBackground
 * walks the tree through the recursive scan, which files each match under one of three kind rows
 * and publishes it. onProgressUpdate and onPostExecute then pass each file, the final list and the
 * end of the scan to the ScanCallback on the main thread.
 */
package task;

import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

import callback.ScanCallback;

import model.JunkItem;

/**
 * Walks external storage for .apk, .log and .tmp/.temp files. The result holds one item per kind
 * that has files: its subItems are those files (title = file name, name = path), its size their sum.
 */
public class ApkScanTask extends AsyncTask<Void, JunkItem, ArrayList<JunkItem>> {
    public ScanCallback callback;
    public JunkItem apkItem = newKind();
    public JunkItem logItem = newKind();
    public JunkItem tmpItem = newKind();

    public ApkScanTask(ScanCallback callback) {
        this.callback = callback;
    }

    public static JunkItem newKind() {
        JunkItem kind = new JunkItem();
        kind.subItems = new ArrayList<>();
        return kind;
    }

    @Override
    public ArrayList<JunkItem> doInBackground(Void... voids) {
        scan(Environment.getExternalStorageDirectory());
        ArrayList<JunkItem> result = new ArrayList<>();
        // Result order is apk, log, tmp; a kind with no files is dropped, so a scan that finds
        // nothing returns an empty list.
        for (JunkItem kind : new JunkItem[]{apkItem, logItem, tmpItem}) {
            if (!kind.subItems.isEmpty()) {
                result.add(kind);
            }
        }
        return result;
    }

    public void scan(File folder) {
        File[] files = folder.listFiles();
        // listFiles returns null for a folder it cannot read; that folder is skipped.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                scan(file);
                continue;
            }
            String path = file.getPath();
            // Suffix tests are case-sensitive: a.APK is not matched, and both a.temp and a.tmp go
            // to tmpItem.
            JunkItem kind = path.endsWith(".apk") ? apkItem : path.endsWith(".log") ? logItem
                    : path.endsWith(".tmp") || path.endsWith(".temp") ? tmpItem : null;
            if (kind != null) {
                JunkItem item = new JunkItem();
                item.title = file.getName();
                item.name = path;
                item.size = file.length();
                item.isChild = true;
                kind.subItems.add(item);
                // Running total: two .apk files of 10 and 30 bytes leave apkItem.size at 40.
                kind.size += item.size;
                publishProgress(item);
            }
        }
    }

    @Override
    public void onProgressUpdate(JunkItem... values) {
        callback.onProgress(values[0]);
    }

    @Override
    public void onPostExecute(ArrayList<JunkItem> items) {
        callback.onResult(items);
        callback.onFinished();
    }
}
