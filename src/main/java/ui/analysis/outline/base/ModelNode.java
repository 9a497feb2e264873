package ui.analysis.outline.base;

import ui.c.j.e.panel.FileItem;

/**
 * Navigator node that stands for a file item (a summary, a link step or a binary container) and
 * lists the reports of that item below it.
 */
public abstract class ModelNode extends FileNode {

    protected ModelNode(FileItem model) {
        super(model);
    }

    /** The file item this node stands for. */
    public abstract FileItem getModel();
}
