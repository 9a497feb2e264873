package ui.analysis.outline.base;

import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.tree.TreeNode;

import ui.c.j.e.menu.ReportHelper;
import ui.data.SelectableObject;
import ui.menu.ResourcePopupMenu;
import ui.utils.swing.tree.FilterableTree;
import ui.utils.swing.tree.model.CheckBoxTreeNode;
import ui.waveform.report.ReportBase;

/**
 * Node of the report navigator tree: a folder, a summary, a container or a report file. A node
 * shows a name and an icon, builds its own context menu and, when activated, opens the report it
 * stands for.
 */
public abstract class FileNode extends CheckBoxTreeNode {

    protected FileNode(Object userObject) {
        super(userObject);
    }

    /** The name shown in the tree. */
    public String getDisplayName() {
        return getName();
    }

    /** Same as {@link #getDisplayName()}. */
    public String getDisplayText() {
        return getDisplayName();
    }

    /** The name of the node: its file name, else the text of its object. */
    public String getName() {
        File file = getFile();
        if (file != null) {
            return file.getName();
        }
        return getUserObject() != null ? String.valueOf(getUserObject()) : "";
    }

    /** The file the node stands for, or null. */
    public File getFile() {
        return null;
    }

    public ImageIcon getIcon() {
        return null;
    }

    /** Tool tip of the node: its name, preceded by the names of its parents when asked. */
    public String getInfo(boolean showParents) {
        if (!showParents) {
            return getDisplayName();
        }
        StringBuilder text = new StringBuilder(getDisplayName());
        TreeNode parent = getParent();
        while (parent instanceof FileNode) {
            text.insert(0, ((FileNode) parent).getDisplayName() + " / ");
            parent = parent.getParent();
        }
        return text.toString();
    }

    /** The report the node stands for, or null. */
    public ReportBase getReport() {
        return null;
    }

    /** True for a folder node that lists library files; the navigator keeps these expanded. */
    public boolean isLibFile() {
        return false;
    }

    /** Same as {@link #getReport()}. */
    public ReportBase getLinkedItem() {
        return getReport();
    }

    /** The report of the node, loaded if it was not yet. */
    public ReportBase loadReport() {
        ReportBase report = getReport();
        if (report != null && !report.isLoaded()) {
            report.load();
        }
        return report;
    }

    /** The node's object when it is selectable, else null. */
    public SelectableObject getSelectable() {
        return getUserObject() instanceof SelectableObject ? (SelectableObject) getUserObject() : null;
    }

    /** Adds the node's entries to its context menu; none by default. */
    public void buildContextMenu(MouseEvent ev, FilterableTree tree, ResourcePopupMenu contextMenu) {
    }

    /** Opens the report of the node. */
    public void activate() {
        ReportBase report = loadReport();
        if (report != null) {
            ReportHelper.openReport(report, true);
        }
    }

    public void refresh() {
        ReportBase report = getReport();
        if (report != null) {
            report.refresh();
        }
    }

    public boolean isEnabled() {
        return true;
    }

    public boolean isSelectable() {
        return true;
    }

    public boolean isExpandable() {
        return !isLeaf();
    }

    /** True when the node's report changed on disk after it was read. */
    public boolean isStale() {
        return getReport() != null && getReport().isStale();
    }

    /** True when the node has changes that are not shown yet. */
    public boolean isDirty() {
        return isStale();
    }

    /** True for nodes that are highlighted while their report's view is shown. */
    public boolean isHighlightable() {
        return getReport() != null;
    }
}
