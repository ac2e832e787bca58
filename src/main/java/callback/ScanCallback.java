package callback;

import java.util.ArrayList;

import model.JunkItem;

/** What a scan task reports: each item as it goes, the whole list, then the end. */
public interface ScanCallback {
    void onProgress(JunkItem item);

    void onResult(ArrayList<JunkItem> items);

    void onFinished();
}
