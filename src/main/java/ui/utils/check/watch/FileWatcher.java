/*
 * Turns the file system's watch-service events into per-file listener calls. addWatch registers a
 * directory for create, modify and delete events, records which directory each key belongs to, and
 * stores a Watch under the path's absolute form. The loop thread takes each signalled key,
 * resolves every event's relative name against that key's directory, and hands it to each Watch on
 * the same directory that accepts it. The watches and keys maps are concurrent because addWatch
 * and removeWatch run on callers' threads while the loop reads them.
 */
package ui.utils.check.watch;

import java.io.File;
import java.io.IOException;
import java.nio.file.ClosedWatchServiceException;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.nio.file.PathMatcher;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ui.utils.check.watch.events.FileWatchListener;

/**
 * Watches directories (or single files) with the file system's watch service and tells the
 * listeners which files were added, changed or removed. Events are delivered on the watcher's
 * own daemon thread, which {@link #start()} starts and {@link #cleanup()} ends.
 */
public abstract class FileWatcher {

    /**
     * One registration: the listener, the directory that was registered, and either one absolute
     * file path or a list of name globs.
     */
    private static final class Watch {
        final FileWatchListener listener;
        final Path dir;
        final Path file;
        final List<PathMatcher> matchers = new ArrayList<>();

        Watch(FileWatchListener listener, Path dir, Path file) {
            this.listener = listener;
            this.dir = dir;
            this.file = file;
        }

        /**
         * A file watch accepts only that exact absolute path. Otherwise each glob is tried against
         * the bare file name, so "*.v" accepts /a/b/x.v, and an empty list accepts every path.
         */
        boolean accepts(Path path) {
            if (file != null) {
                return path.equals(file);
            }
            if (matchers.isEmpty()) {
                return true;
            }
            for (PathMatcher m : matchers) {
                if (m.matches(path.getFileName())) {
                    return true;
                }
            }
            return false;
        }
    }

    private final WatchService service;
    private final Map<String, Watch> watches = new ConcurrentHashMap<>();
    private final Map<WatchKey, Path> keys = new ConcurrentHashMap<>();
    private Thread thread;

    protected FileWatcher() throws IOException {
        service = FileSystems.getDefault().newWatchService();
    }

    /**
     * Watches a directory, or the directory of a file for that file only.
     *
     * @param patterns file name patterns such as "*.v" the changes must match; none for all
     */
    public void addWatch(FileWatchListener listener, String path, String[] patterns) throws IOException {
        File f = new File(path);
        // The service watches only directories, so for a plain file such as "log/out.txt" the
        // parent of its absolute form is registered instead.
        Path dir = (f.isDirectory() ? f : f.getAbsoluteFile().getParentFile()).toPath();
        Watch w = new Watch(listener, dir, f.isDirectory() ? null : f.toPath().toAbsolutePath());
        if (patterns != null) {
            for (String p : patterns) {
                w.matchers.add(FileSystems.getDefault().getPathMatcher("glob:" + p));
            }
        }
        WatchKey key = dir.register(service, StandardWatchEventKinds.ENTRY_CREATE,
            StandardWatchEventKinds.ENTRY_MODIFY, StandardWatchEventKinds.ENTRY_DELETE);
        keys.put(key, dir);
        // Both this line and removeWatch go through getAbsolutePath, so relative and absolute
        // spellings of the same path map to one entry. A second addWatch for that path replaces
        // the earlier Watch.
        watches.put(new File(path).getAbsolutePath(), w);
    }

    /**
     * Stops watching a path.
     *
     * @throws IllegalArgumentException when the path is not watched
     */
    public void removeWatch(String path) {
        if (watches.remove(new File(path).getAbsolutePath()) == null) {
            throw new IllegalArgumentException("Not watched: " + path);
        }
    }

    /** Starts delivering events. */
    public synchronized void start() {
        if (thread != null) {
            return;
        }
        thread = new Thread(this::loop, "file-watcher");
        // As a daemon thread, the loop does not keep the JVM alive.
        thread.setDaemon(true);
        thread.start();
    }

    /** Stops watching everything and ends the thread. */
    public synchronized void cleanup() {
        watches.clear();
        try {
            // Closing the service makes a blocked take() throw ClosedWatchServiceException, which
            // returns from loop and ends the thread.
            service.close();
        } catch (IOException e) {
            // already closed
        }
        thread = null;
    }

    private void loop() {
        while (true) {
            WatchKey key;
            try {
                key = service.take();
            } catch (InterruptedException | ClosedWatchServiceException e) {
                return;
            }
            Path dir = keys.get(key);
            for (WatchEvent<?> event : key.pollEvents()) {
                // OVERFLOW events carry no file name, and a key missing from keys has no directory
                // to resolve the name against.
                if (dir == null || event.kind() == StandardWatchEventKinds.OVERFLOW) {
                    continue;
                }
                Path path = dir.resolve((Path) event.context()).toAbsolutePath();
                for (Watch w : watches.values()) {
                    // Several watches may share one directory, and each filters the event on its
                    // own, so a single event can reach more than one listener.
                    if (!w.dir.equals(dir) || !w.accepts(path)) {
                        continue;
                    }
                    String p = path.toString();
                    if (event.kind() == StandardWatchEventKinds.ENTRY_CREATE) {
                        w.listener.onFileAdded(p);
                    } else if (event.kind() == StandardWatchEventKinds.ENTRY_MODIFY) {
                        w.listener.onFileChanged(p);
                    } else {
                        w.listener.onFileRemoved(p);
                    }
                }
            }
            // reset re-arms the key for further events. A false result means the key can no longer
            // be used, so its directory entry is dropped.
            if (!key.reset()) {
                keys.remove(key);
            }
        }
    }
}
