package ui.project;

import java.util.ArrayList;
import java.util.List;

import ui.TclCommandManager;
import ui.data.common.filter.StringList;
import ui.data.design.CompositeFile;
import ui.data.design.SrcFile;

/**
 * The module references of a project: its composite source files that reference an RTL module.
 * A reference goes out of date when the module's source changes, and is refreshed by Tcl.
 */
public class ModuleReferences {

    private final List<SrcFile> files;

    /**
     * @param files the project's source files; only composite files with a module reference are kept
     */
    public ModuleReferences(List<SrcFile> files) {
        this.files = new ArrayList<>();
        for (SrcFile file : files) {
            CompositeFile composite = file.getCompositeFile();
            if (composite != null && composite.hasReferences()) {
                this.files.add(file);
            }
        }
    }

    /**
     * True when a reference, or the module source it references, is stale.
     */
    public boolean isOutOfDate() {
        for (SrcFile file : files) {
            if (isStale(file)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Refreshes every out-of-date reference. The paths of those that could not be refreshed are
     * added to failedPaths.
     *
     * @return true when all were refreshed
     */
    public boolean refresh(StringList failedPaths) {
        boolean refreshed = true;
        for (SrcFile file : files) {
            if (!isStale(file)) {
                continue;
            }
            if (TclCommandManager.getInstance().evalCommand("update_module_reference {" + file.getName() + "}") != 0) {
                failedPaths.add(file.getPath());
                refreshed = false;
            }
        }
        return refreshed;
    }

    private static boolean isStale(SrcFile file) {
        SrcFile module = file.getCompositeFile().getModuleReferenceSrcFile();
        return file.isStale() || (module != null && module.isStale());
    }
}
