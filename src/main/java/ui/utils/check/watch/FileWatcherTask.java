package ui.utils.check.watch;

import java.io.File;
import java.util.TimerTask;

/**
 * Polls one file: each run tells when the file changed since the last run, or that it is
 * missing. Run it on a timer, for example with {@code FileUtils3.watch(task, period)}.
 */
public abstract class FileWatcherTask extends TimerTask {

    private final File file;
    private long lastModified = -1;
    private long length = -1;

    public FileWatcherTask(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    @Override
    public void run() {
        if (!file.exists()) {
            onMissing(file);
            return;
        }
        long modified = file.lastModified();
        long size = file.length();
        if (modified != lastModified || size != length) {
            lastModified = modified;
            length = size;
            onChanged(file);
        }
    }

    /** Stops watching: the task runs no more. */
    public void stopWatching() {
        cancel();
    }

    /** Called on the first run and whenever the file changed. */
    protected abstract void onChanged(File file);

    /** Called on each run while the file does not exist. */
    protected abstract void onMissing(File file);
}
