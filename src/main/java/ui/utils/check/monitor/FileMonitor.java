package ui.utils.check.monitor;

import java.io.File;
import java.util.TimerTask;

/**
 * Watches one file by polling: each run compares the file's time stamp and size with the last
 * ones seen and tells when the file changed or was removed. Run it on a timer, for example with
 * {@code FileUtils3.schedule(monitor, period)}; cancel it to stop.
 */
public abstract class FileMonitor extends TimerTask {

    private volatile File file;
    private long lastModified;
    private long length;
    private boolean present;

    public FileMonitor(File file) {
        setFile(file);
    }

    /** Watches another file from now on. */
    public synchronized void setFile(File file) {
        this.file = file;
        this.present = file != null && file.exists();
        this.lastModified = present ? file.lastModified() : 0;
        this.length = present ? file.length() : 0;
    }

    public File getFile() {
        return file;
    }

    @Override
    public synchronized void run() {
        File f = file;
        if (f == null) {
            return;
        }
        if (!f.exists()) {
            if (present) {
                present = false;
                onFileRemoved(f);
            }
            return;
        }
        long modified = f.lastModified();
        long size = f.length();
        if (!present || modified != lastModified || size != length) {
            present = true;
            lastModified = modified;
            length = size;
            onFileChanged(f);
        }
    }

    /** Called when the file was written (or appeared again). */
    protected abstract void onFileChanged(File file);

    /** Called when the file was removed. */
    protected abstract void onFileRemoved(File file);
}
