package ui.data.design;

import java.util.ArrayList;

import ui.data.common.NativeWrapper;
import ui.data.common.TaskStatus;
import ui.data.designgraph.designgraphi;
import ui.utils.AppEnvironment;

/**
 * Keeps track of design graphs being created.
 */
public class GraphManager extends NativeWrapper {

    public GraphManager(long objectPtr) {
        super(objectPtr);
    }

    /**
     *
     * @return true if graph debugging is enabled
     */
    public static boolean isDebugEnabled() {
        // Always false, so the trace lines in create and delete never print.
        return false;
    }

    /**
     * Creates a new design graph with the given name
     * @param name
     * @return new design graph object
     */
    public DesignGraph createDesignGraph(String name) {
        if (isDebugEnabled()) {
            AppEnvironment.printLine("creating graph for " + name
                    + "; thread = " + Thread.currentThread().getName());
        }
        // The native result is wrapped without a zero check, unlike getDesignGraph.
        return new DesignGraph(designgraphi.DesignGraphMgr_createDesignGraph(handle, name));
    }

    public DesignGraph getDesignGraph(String name) {
        long nativePointer = designgraphi.DesignGraphMgr_getDesignGraph(handle, name);
        // Only a positive pointer counts as found; otherwise null.
        if(nativePointer > 0) {
            return new DesignGraph(nativePointer);
        }
        return null;
    }

    /**
     * Delete the given design graph object
     * @param name
     */
    public void deleteDesignGraph(String name) {
        if (isDebugEnabled()) {
            AppEnvironment.printLine("deleting graph for " + name
                    + "; thread = " + Thread.currentThread().getName());
        }
        designgraphi.DesignGraphMgr_deleteDesignGraph(handle, name);

    }

    public int getToggleGraphHiddenCount() {
        return designgraphi.DesignGraphMgr_getToggleGraphHiddenCount(handle);
    }

    public int getToggleGraphDisplayedCount() {
        return designgraphi.DesignGraphMgr_getToggleGraphDisplayedCount(handle);
    }

    /**
     * Null when native code returns no graph for the set.
     */
    public static DesignGraph getAndUpdateDefaultGUIDesignGraph(FileSet fset, TaskStatus ts) {
        long nativePointer = designgraphi.HADGUtils_getAndUpdateDefaultGUIDesignGraph(fset.getPointer(), ts.getPointer());
        if(nativePointer > 0) {
            return new DesignGraph(nativePointer);
        }
        return null;
    }

    /**
     * Updates the design graphs of the given file sets.
     * @param fsets list of fileset for whom design graphs need to updated
     */
    public void updateGraphs(ArrayList<FileSet> fsets, boolean force) {
        // One status object is shared by every update in the loop. An empty list does nothing.
        TaskStatus taskStatus = new TaskStatus("");
        for(FileSet fset : fsets) {
            designgraphi.DesignGraphMgr_updateGraph(handle, fset.getPointer(), taskStatus.getPointer(), force, 0, 0);
        }
    }

    // increment references count on graph
    public void holdGraph(DesignGraph g) {
        designgraphi.DesignGraphMgr_holdGraph(handle, g.getPointer());
    }

    // release a hold on the graph
    public void releaseGraph(DesignGraph g)  {
        designgraphi.DesignGraphMgr_releaseGraph(handle, g.getPointer());
    }

    public boolean hasLifePhase(DesignGraph g, int lifePhase) {
        return designgraphi.DesignGraphMgr_graphHasLifePhase(handle, g.getPointer(), lifePhase);
    }

    /** Same as createDesignGraph. */
    public DesignGraph createGraph(String name) {
        return createDesignGraph(name);
    }

    /** Same as getDesignGraph: the graph of that name, or null. */
    public DesignGraph findGraph(String name) {
        return getDesignGraph(name);
    }

    /** The graph of a file set, which carries the set's name; null when there is none. */
    public DesignGraph getGraphForFileSet(FileSet set) {
        return set != null ? getDesignGraph(set.getName()) : null;
    }

    /** Same as deleteDesignGraph. */
    public void removeGraph(String name) {
        deleteDesignGraph(name);
    }

    /** Same as holdGraph: the graph is kept until released. */
    public void retainGraph(DesignGraph g) {
        holdGraph(g);
    }

    /** Same as hasLifePhase. */
    public boolean hasStatus(DesignGraph g, int lifePhase) {
        return hasLifePhase(g, lifePhase);
    }

    /** The file set whose graph uses the file, or null. */
    public FileSet findFileSet(java.io.File file) {
        long ptr = designgraphi.DesignGraphMgr_findFileSet(handle, file.getAbsolutePath());
        return ptr != 0 ? new FileSet(ptr) : null;
    }
}
