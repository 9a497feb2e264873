package ui.utils.check.watch.events;

/**
 * Hears about the files that appear, change or disappear in a watched directory.
 */
public interface FileWatchListener {

    void onFileAdded(String filePath);

    void onFileChanged(String filePath);

    void onFileRemoved(String filePath);
}
