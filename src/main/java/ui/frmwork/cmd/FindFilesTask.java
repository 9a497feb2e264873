package ui.frmwork.cmd;

import java.io.File;
import java.util.Arrays;

import ui.frmwork.BackgroundWorker;

/**
 * Lists, in a background thread, the files of one directory whose names start with a prefix, for
 * the path completion of the Tcl command input. The value is the sorted name array (directories
 * end with a slash), or an empty array when the directory cannot be read.
 */
public class FindFilesTask extends BackgroundWorker {

    /** the hint popup that asked for the list */
    final Object owner;
    /** the directory searched */
    final String directory;
    /** the name prefix, or null for every name not starting with a dot */
    final String prefix;

    public FindFilesTask(Object owner, String title, String directory, String prefix) {
        super(title);
        this.owner = owner;
        this.directory = directory == null || directory.isEmpty() ? "." : directory;
        this.prefix = prefix == null || prefix.isEmpty() ? null : prefix;
    }

    public String getDirectory() {
        return directory;
    }

    public String getPrefix() {
        return prefix;
    }

    @Override
    public Object doInBackground() {
        File dir = new File(directory);
        String[] names = dir.list(new CompletionFileFilter(this));
        if (names == null) {
            return new String[0];
        }
        Arrays.sort(names, String.CASE_INSENSITIVE_ORDER);
        for (int i = 0; i < names.length; i++) {
            if (new File(dir, names[i]).isDirectory()) {
                names[i] = names[i] + "/";
            }
        }
        return names;
    }
}
