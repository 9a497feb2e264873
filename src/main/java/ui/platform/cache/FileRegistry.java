package ui.platform.cache;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.swing.SwingUtilities;

import ui.frmwork.BackgroundWorker;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventDispatcher;
import ui.frmwork.events.GuiEventListener;

/**
 * Associates platform base names with platform files.
 *
 * A background loader fills the mapping from
 * {@link PlatformLookup#listPlatforms()} and notifies listeners with an
 * event when it completes.
 */
public class FileRegistry {

    /** Event hub for the registered listeners. */
    private final GuiEventDispatcher dispatcher = new GuiEventDispatcher();
    /** Maps platform base name -> platform file. */
    private Map<String, File> files = Collections.synchronizedMap(new HashMap<String, File>());
    /**
     * Non-null only while a load is in progress; done() clears it, and both isLoading() and the
     * polling in stopLoader() depend on that.
     */
    private volatile BackgroundWorker loader;

    /**
     * Loading starts as soon as the registry exists, so getFile() can return null for a known
     * platform until the loader has finished.
     */
    public FileRegistry() {
        startLoader();
    }

    /**
     * Starts the background loader.
     *
     * Registers every platform listed by {@link PlatformLookup#listPlatforms()}
     * and then dispatches an event to the listeners.
     */
    public void startLoader() {
        loader = new BackgroundWorker() {
            @Override
            public Object doInBackground() {
                // The map is synchronized because these puts can overlap with getFile() calls. A
                // base name listed twice keeps the file from its last pair.
                PlatformLookup.listPlatforms().stream().forEach(pair -> registerFile(pair.getFirst(), pair.getSecond()));
                // Dispatched only after every listed pair is registered, so listeners see the
                // complete mapping.
                dispatch(new GuiEvent(527, this));
                return null;
            }

            @Override
            public void done() {
                // Clearing the reference ends isLoading() and lets a polling stopLoader() return
                // early.
                loader = null;
            }
        };
        loader.start();
    }

    /**
     * Registers a name -> file mapping (by path string).
     * Called by the loader for each listed platform.
     *
     * @param name platform base name
     * @param file path to the platform file
     */
    public void registerFile(String name, String file) {
        putFile(name, new File(file));
    }

    /**
     * Put a mapping from a platform name to a platform file.
     *
     * @param name platform base name
     * @param file the platform file
     */
    public void putFile(String name, File file) {
        files.put(name, file);
    }

    /**
     * Getting a platform file based on its name.
     *
     * @param name platform base name
     * @return     the platform file, or {@code null} if none is registered
     */
    public File getFile(String name) {
        return files.get(name);
    }

    /** Returns {@code true} while the background loader is still running. */
    public boolean isLoading() {
        return loader != null;
    }

    /**
     * Stops the loader.
     *
     * When called from the AWT Event Dispatch Thread the loader is joined
     * immediately and the {@link #loader} reference is cleared.  From any
     * other thread the method polls for up to 60 s for the loader to finish.
     */
    public void stopLoader() {
        // From the EDT, the caller blocks in joinThread(). From other threads it sleeps in 1 s
        // steps, for at most 60 steps, and returns even if the loader is still running.
        if (loader != null) {
            if (SwingUtilities.isEventDispatchThread()) {
                loader.joinThread();
                loader = null;
            }
            else {
                int limit = 60   /* seconds */;
                while (loader != null && limit > 0) {
                    try {
                        // An interrupted sleep ends the wait and keeps the thread's interrupt
                        // status set.
                        Thread.sleep(1000);
                        limit--;
                    }
                    catch (InterruptedException ex) {
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
            }
        }
    }

    // ------------------------------------------------------------------
    // Listener handling -- delegate to owned dispatcher
    // ------------------------------------------------------------------

    public void addListener(GuiEventListener listener) {
        dispatcher.addListener(listener);
    }

    public void removeListener(GuiEventListener listener) {
        dispatcher.removeListener(listener);
    }

    public void dispatch(GuiEvent event) {
        dispatcher.dispatch(event);
    }

}
