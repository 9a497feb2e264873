package ui.frmwork.cmd;

import java.io.File;
import java.io.FilenameFilter;

// Match all files not beginning with "." and starting with given name prefix.
class CompletionFileFilter implements FilenameFilter {

    final FindFilesTask task;

    CompletionFileFilter(FindFilesTask task) {
        this.task = task;
    }

    @Override
    public boolean accept(File dir, String name) {
        // Names starting with '.' are never offered. Matching ignores case, and a null prefix
        // accepts every other name.
        if (name != null && !name.isEmpty() && !name.startsWith(".")) {
            // the name prefix is optional
            return task.prefix == null || name.toLowerCase().startsWith(task.prefix.toLowerCase());
        }
        return false;
    }
}
