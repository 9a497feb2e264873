package ui.analysis.outline.base;

import ui.utils.swing.tree.model.CheckBoxTreeNode;

/**
 * Node of the report navigator tree: a folder, a summary, a container or a report file.
 */
public abstract class FileNode extends CheckBoxTreeNode {

    protected FileNode(Object userObject) {
        super(userObject);
    }
}
