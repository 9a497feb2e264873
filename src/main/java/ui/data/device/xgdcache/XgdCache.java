package ui.data.device.xgdcache;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.SwingUtilities;

import ui.data.device.oracle.DeviceGrid;
import ui.data.device.oracle.DeviceUtils;
import ui.data.xgd.XgdSession;
import ui.data.xgd.convert.DeviceRenderHelper;
import ui.frmwork.BackgroundWorker;
import ui.utils.StringUtils2;
import ui.utils.check.FileUtils3;
import ui.utils.collections.CollectionUtils;
import ui.utils.collections.tuples.Pair2;
import ui.utils.collections.tuples.Triple;
import ui.utils.system.memory.HeapAnalyzer;
import ui.utils.time.Clock;

/**
 * Cache for XgdSession objects.
 * The first xgd loading is done off the main thread,
 * and any retrieval will at most wait for the
 * loading of the default one.
 */
public class XgdCache {

    /**
     * One layer: its name, index and source file, plus floorplan and detail sessions that stay
     * null until the layered worker fills them.
     */
    public static class XgdEntry {

        public XgdEntry(String name, int index, File file, XgdSession floorplan, XgdSession detailed) {
            this.name = name;
            this.index = index;
            this.file = file;
            this.floorplan = floorplan;
            this.detailed = detailed;
        }

        public String name;
        public int index;
        public File file;
        public XgdSession floorplan;
        public XgdSession detailed;


        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public File getFile() {
            return file;
        }

        public void setFile(File file) {
            this.file = file;
        }

        public XgdSession getFloorplan() {
            return floorplan;
        }

        public void setFloorplan(XgdSession floorplan) {
            this.floorplan = floorplan;
        }

        public XgdSession getDetailed() {
            return detailed;
        }

        public void setDetailed(XgdSession detailed) {
            this.detailed = detailed;
        }
    }

    /**
     * Both maps are static and keyed by source file, so every XgdCache shares one session per
     * file. The Integer counts the instances holding that session, and a file is dropped only once
     * its floorplan count reaches zero.
     */
    private final static HashMap<File, Pair2<Integer, XgdSession>> floorplanCaches = new HashMap<File, Pair2<Integer, XgdSession>>(1);
    private final static HashMap<File, Pair2<Integer, XgdSession>> detailCaches = new HashMap<File, Pair2<Integer, XgdSession>>(1);
    /**
     * Static as well: each load joins the running worker before assigning a new one, so loads go
     * through this field one at a time. Null means nothing is loading.
     */
    private static BackgroundWorker loader;
    /**
     * Built once from this instance's device and then reused, because loadEntries never rebuilds
     * it while it is non-null.
     */
    private List<XgdCache.XgdEntry> entries;

    private XgdSession floorplanXgd;
    private XgdSession detailXgd;

    private DeviceGrid device;

    public XgdCache(DeviceGrid device) {
        this.device = device;
        initModels();
    }

    /**
     * Blocks the caller until the current worker thread ends; returns at once when no load is
     * running.
     */
    public static void waitForLoader() {
        BackgroundWorker current = loader;
        if (current == null) return;
        long t1 = Clock.now();
        DeviceRenderHelper.debugPrint("DeviceModel: Load Xgds SwingWorker Join Forever Start");
        current.joinThread(); // wait for first entry to load
        HeapAnalyzer.logElapsedIfOver("DeviceModel: Load Xgds SwingWorker Join Forever", t1, 0.5f);
    }

    public void cleanup() {
        cleanupAll();
        device = null;
    }

    public XgdSession getDefaultXgd(boolean detailed) {
        waitForLoader();
        return detailed ? detailXgd : floorplanXgd;
    }

    /**
     * Index -1 means the default session. Any other value is matched against the entry's index
     * field, not its list position, and an unknown index gives null.
     */
    public XgdSession getXgdAt(int index, boolean detailed) {
        waitForLoader();

        if (index == -1) return getDefaultXgd(detailed);
        XgdEntry entry = entryAt(index);
        if (entry != null) {
            return detailed ? entry.getDetailed() : entry.getFloorplan();
        }
        return null;
    }

    public int firstIndex() {
        if (!hasEntries()) return -1;
        return entries.get(0).getIndex();
    }

    public String firstName() {
        if (!hasEntries()) return null;
        return entries.get(0).getName();
    }

    public File firstFile() { // unloaded safe for no entries
        if (!hasEntries()) return fileAt(-1);
        return entries.get(0).getFile();
    }

    /**
     * Index -1 resolves to the device session's own file, which is also the key used for
     * single-file caching and cleanup.
     */
    public File fileAt(int index) {
        waitForLoader();
        if (index == -1) return device.getXgdSession().getFile();
        XgdEntry entry = entryAt(index);
        return entry != null ? entry.getFile() : null;
    }

    public File fileByName(String name) {
        waitForLoader();
        // A null or empty name resolves to the device session's file, like index -1.
        if (!StringUtils2.isNotEmpty(name)) return device.getXgdSession().getFile();
        XgdEntry entry = entryByName(name);
        return entry != null ? entry.getFile() : null;
    }

    public List<File> listFiles() {
        List<XgdEntry> entries = loadEntries();
        final List<File> files = new ArrayList<File>(entries.size());
        if (!CollectionUtils.isNonEmpty(entries)) {
            return files;
        }
        for (XgdEntry entry : entries) {
            files.add(entry.getFile());
        }
        return files;
    }

    public List<Integer> listIndexes() {
        List<XgdEntry> entries = loadEntries();
        final List<Integer> indexes = new ArrayList<Integer>(entries.size());
        if (!CollectionUtils.isNonEmpty(entries)) {
            return indexes;
        }
        for (XgdEntry entry : entries) {
            indexes.add(entry.getIndex());
        }
        return indexes;
    }

    public List<XgdEntry> loadEntries() {
        if (entries != null) {
            return entries;
        }
        List<Triple<String, Integer, File>> list = device.getXgdSession().loadEntries();
        entries = new ArrayList<XgdEntry>(4);
        for (Triple<String, Integer, File> p : list) {
            XgdEntry entry = new XgdEntry(p.getFirst(), p.getSecond(), p.getThird(), null, null);
            entries.add(entry);
        }
        return entries;
    }

    public String nameAt(int index) {
        XgdEntry entry = entryAt(index);
        return entry != null ? entry.getName() : "";
    }

    /**
     * Linear scan; with duplicate indexes the first entry wins.
     */
    public XgdEntry entryAt(int index) { // may get loaded entry per index
        List<XgdEntry> entries = loadEntries();
        for (XgdEntry entry : entries) {
            if (entry.getIndex() == index) return entry;
        }
        return null;
    }

    public XgdEntry entryByName(String name) {
        List<XgdEntry> entries = loadEntries();
        for (XgdEntry entry : entries) {
            if (entry.getName().equals(name)) return entry;
        }
        return null;
    }

    private boolean isCacheAvailable() {
        return DeviceUtils.isFeatureEnabled() || device.isXgdEnabled();
    }

    /**
     * Returns false without reading entries when the cache is unavailable.
     */
    public boolean hasEntries() { // unloaded safe
        if (!isCacheAvailable()) return false;
        return CollectionUtils.isNonEmpty(loadEntries());
    }

    /**
     * Releases this instance's hold on its layer files, when layered, and on the default file. Both
     * counts drop by one, clamped at zero, and the sessions are cleaned up and removed when the
     * floorplan count reaches zero.
     * With no floorplan entry, the instance fields are left as they are.
     */
    private void cleanupAll() {
        waitForLoader();

        File file = fileAt(-1); // unloaded safe

        releaseLayers(file);

        Pair2<Integer, XgdSession> floorplanEntry = floorplanCaches.get(file);
        Pair2<Integer, XgdSession> detailEntry = detailCaches.get(file);

        if (floorplanEntry == null) return; // Don't worry, nothing was loaded anyway

        floorplanEntry.setFirst(Math.max(0, floorplanEntry.getFirst() - 1));
        if (detailEntry != null) detailEntry.setFirst(Math.max(0, detailEntry.getFirst() - 1));

        // Only the floorplan count decides removal; the detail entry is removed along with it.
        if (floorplanEntry.getFirst() == 0) {
            floorplanXgd.cleanup();
            if (detailXgd != null) detailXgd.cleanup();
            floorplanCaches.remove(file);
            detailCaches.remove(file);
        }

        loader = null;
        floorplanXgd = null;
        detailXgd = null;
        DeviceRenderHelper.debugPrint("DeviceModel._cleanupAllXgds");
    }

    /** The default file is left to cleanupAll, so a layer that is also the default is released once. */
    private void releaseLayers(File defaultFile) {
        if (!isCacheAvailable()) return;
        for (XgdEntry layer : loadEntries()) {
            File layerFile = layer.getFile();
            Pair2<Integer, XgdSession> fe = floorplanCaches.get(layerFile);
            Pair2<Integer, XgdSession> de = detailCaches.get(layerFile);
            if (fe == null || layerFile.equals(defaultFile)) continue;
            fe.setFirst(Math.max(0, fe.getFirst() - 1));
            if (de != null) de.setFirst(Math.max(0, de.getFirst() - 1));
            if (fe.getFirst() == 0) {
                fe.getSecond().cleanup();
                if (de != null) de.getSecond().cleanup();
                floorplanCaches.remove(layerFile);
                detailCaches.remove(layerFile);
            }
        }
    }

    /**
     * Without the cache feature only the device's default file is loaded; otherwise the layer
     * entries drive loading.
     */
    private void initModels() { // unloaded safe
        if (!isCacheAvailable()) {
            loadFloorplan(fileAt(-1)); // -1 default
        } else {
            loadEntriesIfNeeded();
        }
    }

    /**
     * Reuses cached sessions for the file and bumps their counts. Only when no floorplan is cached
     * does it create sessions, register them with a count of 1 before they are loaded, and start a
     * worker to fill them. A detail session is made only when the file has a detail xgd.
     */
    private void loadFloorplan(final File xgdFile) {
        Pair2<Integer, XgdSession> floorplanEntry = floorplanCaches.get(xgdFile);
        Pair2<Integer, XgdSession> detailEntry = detailCaches.get(xgdFile);

        if (floorplanEntry != null) {
            floorplanXgd = floorplanEntry.getSecond();
            floorplanEntry.setFirst(floorplanEntry.getFirst() + 1);
        }

        if (detailEntry != null) {
            detailXgd = detailEntry.getSecond();
            detailEntry.setFirst(detailEntry.getFirst() + 1);
        }

        // A cached floorplan is already loaded or being loaded, so no second worker is started.
        if (floorplanXgd != null) return;

        // Must come before the maps are changed, as a running layered worker reads them, and
        // before assigning loader, or the running worker's reference is lost and waitForLoader
        // can no longer join it.
        waitForLoader(); // ensure one thread is working at a time
        floorplanXgd = new XgdSession(FileUtils3.getFileName(xgdFile));
        Pair2<Integer, XgdSession> entry = new Pair2<Integer, XgdSession>(1, floorplanXgd);
        floorplanCaches.put(xgdFile, entry);

        if (XgdFiles.hasDetailFile(xgdFile)) {
            detailXgd = new XgdSession(FileUtils3.getFileName(xgdFile));
            detailEntry = new Pair2<Integer, XgdSession>(1, detailXgd);
            detailCaches.put(xgdFile, detailEntry);
        }

        loader = new BackgroundWorker("DeviceModel Load Xgds SwingWorker") {

            @Override
            public Object doInBackground() {
                // A cancelled device leaves the registered sessions unloaded.
                if (device.cancelled) return null;

                DeviceRenderHelper.debugPrint("DeviceModel: Load Xgds SwingWorker Start");

                floorplanXgd.loadFileEntry(xgdFile, XgdFiles.xgdNameFor(xgdFile, false, device), device);
                DeviceRenderHelper.debugPrint("DeviceModel: Xgd Floorplan Loaded");

                if (detailXgd != null && XgdFiles.hasDetailFile(xgdFile)) {
                    detailXgd.loadFileEntry(xgdFile, XgdFiles.xgdNameFor(xgdFile, true, device), device);
                    DeviceRenderHelper.debugPrint("DeviceModel: Xgd Detailed Loaded");
                }

                return null;
            }

            @Override
            public void done() {
                // Clears the shared field, while it still holds this worker, so later
                // waitForLoader calls return at once.
                if (loader == this) loader = null;
            }
        };

        // The worker is always started on the event dispatch thread; from any other thread,
        // invokeAndWait blocks until start has been called.
        if (!SwingUtilities.isEventDispatchThread()) {
            try {
                SwingUtilities.invokeAndWait(new Runnable() {
                    @Override
                    public void run() {
                        loader.start();
                    }
                });
            } catch (Exception e1) {
            }

        } else {
            loader.start();
        }
    }

    /**
     * Shares or creates both a floorplan and a detail session for every layer file, and the first
     * layer becomes this instance's default. A worker starts only if at least one layer file was
     * new; it then loads every layer in the list and attaches the sessions to the entry with the
     * same name.
     */
    private void loadLayered(final List<Triple<String, Integer, File>> layers) {
        XgdSession session;
        XgdSession detailSession;
        boolean alreadyCachedFile = true;
        waitForLoader(); // the running worker reads the maps, so let it finish first

        for (Triple<String, Integer, File> p : layers) {
            Pair2<Integer, XgdSession> floorplanEntry = floorplanCaches.get(p.getThird());
            Pair2<Integer, XgdSession> detailEntry = detailCaches.get(p.getThird());

            if (floorplanEntry != null) {
                session = floorplanEntry.getSecond();
                // A cached floorplan for a layer file is expected to have a detail entry too;
                // layered loading always registers the two together.
                detailSession = detailEntry.getSecond();
                floorplanEntry.setFirst(floorplanEntry.getFirst() + 1);
                detailEntry.setFirst(detailEntry.getFirst() + 1);

            } else {
                session = new XgdSession(p.getFirst());
                Pair2<Integer, XgdSession> entry = new Pair2<Integer, XgdSession>(1, session);
                floorplanCaches.put(p.getThird(), entry);

                detailSession = new XgdSession(p.getFirst());
                detailEntry = new Pair2<Integer, XgdSession>(1, detailSession);
                detailCaches.put(p.getThird(), detailEntry);
                alreadyCachedFile = false;
            }

            // Only the first layer sets the defaults, since later iterations find floorplanXgd
            // already set.
            if (floorplanXgd == null) {
                floorplanXgd = session;
                detailXgd = detailSession;
            }
        }

        if (alreadyCachedFile) {
            return;
        }

        waitForLoader(); // ensure one thread is working at a time
        loader = new BackgroundWorker("DeviceModel Load Layered Xgds SwingWorker") {

            @Override
            public Object doInBackground() {
                if (device.cancelled) return null;

                DeviceRenderHelper.debugPrint("DeviceModel: Load Layered Xgds SwingWorker Start");
                for (Triple<String, Integer, File> p : layers) {
                    File file = p.getThird();

                    XgdSession ses = floorplanCaches.get(p.getThird()).getSecond();
                    ses.loadFileEntry(file, XgdFiles.xgdNameFor(file, false, device), device);
                    DeviceRenderHelper.debugPrint("DeviceModel: Xgd Floorplan Loaded");

                    XgdSession detailSes = detailCaches.get(p.getThird()).getSecond();
                    detailSes.loadFileEntry(file, XgdFiles.xgdNameFor(file, true, device), device);
                    DeviceRenderHelper.debugPrint("DeviceModel: Xgd Detailed Loaded");

                    // Entries keep null sessions until the worker reaches their layer; getXgdAt
                    // waits for the loader before reading them.
                    XgdCache.XgdEntry entry = XgdCache.this.entryByName(p.getFirst());
                    if (entry != null) {
                        entry.setFloorplan(ses);
                        entry.setDetailed(detailSes);
                    }
                }

                return null;
            }

            @Override
            public void done() {
                if (loader == this) loader = null;
            }
        };

        if (!SwingUtilities.isEventDispatchThread()) {
            try {
                SwingUtilities.invokeAndWait(new Runnable() {
                    @Override
                    public void run() {
                        loader.start();
                    }
                });
            } catch (Exception e1) {
            }

        } else {
            loader.start();
        }
    }

    /**
     * With no entries nothing is loaded and no defaults are set, so getDefaultXgd returns null.
     */
    private void loadEntriesIfNeeded() { // xgd entry loaded always (unloaded safe for no entries)
        List<XgdEntry> entries = loadEntries();
        if (!CollectionUtils.isNonEmpty(entries)) {
            return;
        }
        // only load xgds for layers
        List<Triple<String, Integer, File>> list = device.getXgdSession().loadEntries();
        if (CollectionUtils.isNonEmpty(list)) {
            loadLayered(list);
        }
    }

    /**
     * Lets the loading of drawing files finish, so that the caches give a settled set of drawings
     * to whoever reads them next.
     */
    public static void takeSnapshot() {
        waitForLoader();
    }

    /** The index of the first drawing, which a new device view shows. */
    public int getX() {
        return firstIndex();
    }

    /** The file of the first drawing, which a new device view shows. */
    public File getY() {
        return firstFile();
    }

    /** The index of the drawing a new device view shows: the first one. */
    public int getDeviceIndex() {
        return firstIndex();
    }

    /** The file of the drawing a new device view shows: the first one. */
    public File getDeviceFile() {
        return firstFile();
    }

    /** Same as fileAt: the file of the drawing of the index. */
    public File lookupFile(int index) {
        return fileAt(index);
    }

    /** Same as nameAt: the name of the drawing of the index, which its view is named after. */
    public String getViewName(int index) {
        return nameAt(index);
    }
}
