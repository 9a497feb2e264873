package ui.utils.hints;

import java.io.File;
import java.util.Arrays;
import java.util.Locale;

import ui.frmwork.BackgroundWorker;

/**
 * Lists, in the background, the entries of the directory of a typed path whose names start with
 * the part typed after the last separator, and hands them to the hints as sorted names.
 */
class FileSearchTask extends BackgroundWorker {

    final FilePathHints hints;
    private final int separatorIndex;
    private final String enteredPath;
    private final String directory;

    /**
     * @param separatorIndex the index of the last separator in the entered path
     * @param directory the entered path up to and with that separator
     */
    FileSearchTask(FilePathHints hints, String title, int separatorIndex, String enteredPath, String directory) {
        super(title);
        this.hints = hints;
        this.separatorIndex = separatorIndex;
        this.enteredPath = enteredPath;
        this.directory = directory;
    }

    @Override
    public Object doInBackground() {
        String prefix = enteredPath.substring(separatorIndex + 1).toLowerCase(Locale.ROOT);
        File dir = new File(directory);
        String[] names = dir.isDirectory() ? dir.list(new HintFileFilter(this, directory, prefix)) : null;
        if (names != null && !isCancelled()) {
            Arrays.sort(names, String.CASE_INSENSITIVE_ORDER);
            hints.setCachedHints(names);
        }
        return names;
    }
}
