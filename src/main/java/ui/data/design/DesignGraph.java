package ui.data.design;

import java.util.ArrayList;

import ui.data.common.NativeWrapper;
import ui.data.common.filter.IndexSet;
import ui.data.common.filter.StringList;
import ui.data.designgraph.designgraphi;
import ui.frmwork.metadata.MessageSourceHandle;

/**
 * Native wrapper for a design graph built from the sources of a file set.
 */
public class DesignGraph extends NativeWrapper {

    public DesignGraph(long objectPtr) {
        super(objectPtr);
    }

    public void addFileSet(FileSet fileSet) {
        designgraphi.DesignGraph_addFileSet(handle, fileSet.getPointer());
    }

    public boolean isGraphStale() {
        return designgraphi.DesignGraph_isGraphStale(handle);
    }

    public String getName() {
        return designgraphi.DesignGraph_getGraphName(handle);
    }

    /**
     * Gets the primary fileset.
     *
     * @return the primary fileset or null.
     */
    public FileSet getPrimaryFileset() {
        long fileSetPtr = designgraphi.DesignGraph_getPrimaryFileset(handle);
        // Zero means the graph has no primary fileset.
        return fileSetPtr != 0 ? new FileSet(fileSetPtr) : null;
    }

    public MessageSourceHandle getMessageHandle() {
        // Wrapped without a zero check.
        return new MessageSourceHandle(designgraphi.DesignGraph_getMessageHandle(handle));
    }

    public ElementIter getRootNodesIter() {
        // Each call creates a new native iterator starting at the first root.
        return new ElementIter(designgraphi.DesignGraph_createRootNodesIter(handle));
    }

    public ElementIter getChildrenNodesIter(String key) {
        return new ElementIter(designgraphi.DesignGraph_createChildrenNodesIter(handle, key));
    }

    public SrcFileIter getGlobalIncludeFileIter()  {
        return new SrcFileIter(designgraphi.DesignGraph_createGlobalIncludeFileIter(handle), null);
    }

    public SrcFileIter getReferencedIncludeFileIter() {
        return new SrcFileIter(designgraphi.DesignGraph_createReferencedIncludeFileIter(handle), null);
    }

    public SrcFileIter getIncludedFilesIter(SrcFile srcFile) {
        return new SrcFileIter(designgraphi.DesignGraph_createIncludedFilesIter(handle, srcFile.getPointer()), null);
    }

    /**
     * Returns an iterator over the sources used by the given source file.
     */
    public SrcFileIter getSourcesUsedByIter(SrcFile srcFile) {
        return new SrcFileIter(designgraphi.DesignGraph_createSourcesUsedByIter(handle, srcFile.getPointer()), null);
    }

    public SrcFileIter getSourcesNotUsedInGraphIter() {
        return new SrcFileIter(designgraphi.DesignGraph_createSourcesNotUsedInGraphIter(handle), null);
    }

    public SrcFileIter getSourcesUnreferencedInGraphIter() {
        return new SrcFileIter(designgraphi.DesignGraph_createSourcesUnreferencedInGraphIter(handle), null);
    }

    public SrcFileIter getSourcesWithErrorsIter() {
        return new SrcFileIter(designgraphi.DesignGraph_createSourcesWithErrorsIter(handle), null);
    }

    public SrcFileIter getCompileOrder() {
        IpDesign design = new IpDesign();
        // Fills a fresh IpDesign, so every call returns a new list.
        designgraphi.DesignGraph_getCompileOrder(handle, "", design.getPointer());
        return design.toIter();
    }

    public boolean isTopSet() {
        return designgraphi.DesignGraph_isTopSet(handle);
    }

    public boolean isTopAutoSet() {
        return designgraphi.DesignGraph_isTopAutoSet(handle);
    }

    public boolean isTopValid() {
        return designgraphi.DesignGraph_isTopValid(handle);
    }

    // checks if given module is unique module
    public boolean isUniqueModule(String name) {
        return designgraphi.DesignGraph_isUniqueModule(handle, name);
    }

    public boolean isDraftGraph() {
        return designgraphi.DesignGraph_isDraftGraph(handle);
    }

    public static void getBdSupportedModuleTypes(IndexSet result) {
        designgraphi.HADGUtils_getBdSupportedModuleTypes(result.getPointer());
    }
    public static ArrayList<Node2> findAddModules(SrcFile src, int lineNumber) {
        ElementVector result = new ElementVector();
        // A null source is passed to native code as a zero pointer.
        designgraphi.HADGUtils_findAddModules(
                (src != null) ? src.getPointer() : 0,
                lineNumber,
                result.getPointer());
        return result.toList();
    }

    /**
     * Appends to the caller's lists without clearing them, so pass empty lists to get only this
     * lookup's modules.
     */
    public static void findAllAddModules(SrcFile src, int loc, ArrayList<Node2> allModules, ArrayList<Node2> expandedModules) {
        ElementVector result = new ElementVector();
        ElementVector expanded = new ElementVector();
        designgraphi.HADGUtils_findAllAddModules(
                (src != null) ? src.getPointer() : 0,
                loc,
                result.getPointer(),
                expanded.getPointer());
        allModules.addAll(result.toList());
        expandedModules.addAll(expanded.toList());
    }

    /**
     * file and module must be non-null.
     */
    public static boolean canAddModule(SrcFile file, int loc, Node2 module, StringBuilder msg) {
        StringList tmsg = new StringList();
        boolean canDo = designgraphi.HADGUtils_canAddModule(
                file.getPointer(), loc, module.getPointer(), false, tmsg.getPointer());
        // Text is appended only when the add is refused and native code supplied a reason. msg is
        // never cleared here.
        if (!canDo && (tmsg.size() > 0)) {
            msg.append(tmsg.toText().trim());
        }
        return canDo;
    }

    // finds the module with the given source path and module name
    public static Node2 findAddModule(SrcFile file, int loc, String primaryName, String secondaryName) {
        // Returns the first candidate whose source full path equals primaryName and whose module
        // name equals secondaryName.
        for (Node2 module : findAddModules(file, loc)) {
            if (module.getSrcFile().getFullPath().equals(primaryName) &&
                module.getModuleName().equals(secondaryName)) {
                return module;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        // Shows the native graph name, e.g. in lists.
        return getName();
    }

    // ---------------------------------------------------------------- the file set and its top

    /** The file set the graph was built from; same as getPrimaryFileset. */
    public FileSet getFileSet() {
        return getPrimaryFileset();
    }

    /** Makes the set the graph is built from; same as addFileSet. */
    public void setFileSet(FileSet fileSet) {
        addFileSet(fileSet);
    }

    /** Same as getMessageHandle. */
    public MessageSourceHandle getMessageSource() {
        return getMessageHandle();
    }

    /** The HDL options of the graph's file set, or null when the graph has no set. */
    public ui.data.rtl.OptionSet getSettings() {
        FileSet set = getFileSet();
        return set != null ? set.getSrcOptions() : null;
    }

    /** Whether the graph is being rebuilt in the background. */
    public boolean isUpdating() {
        return designgraphi.DesignGraph_isUpdating(handle);
    }

    /** Whether the top module is still to be worked out from the candidates. */
    public boolean isTopPending() {
        return designgraphi.DesignGraph_isTopPending(handle);
    }

    /** Whether the graph has modules that could be the top. */
    public boolean hasTopCandidates() {
        return designgraphi.DesignGraph_hasTopCandidates(handle);
    }

    /** Whether a top module has been set, by the user or automatically. */
    public boolean isTopChosen() {
        return isTopSet();
    }

    /** Whether the graph has no valid top module yet. */
    public boolean needsTop() {
        return !isTopSet() || !isTopValid();
    }
}
