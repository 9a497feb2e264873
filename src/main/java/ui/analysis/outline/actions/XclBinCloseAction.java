/*
 * Closes a binary container shown in the navigator by removing it from the session's summary
 * manager. canClose and execute both find the container through containerOf, so only a model node
 * whose item is a BinaryContainer2 counts. Read-only mode turns the item off through canClose.
 */
package ui.analysis.outline.actions;

import java.awt.event.MouseEvent;

import ui.aiengine.session.BinaryContainer2;
import ui.analysis.outline.base.FileNode;
import ui.analysis.outline.base.ModelNode;
import ui.analyzer.navigator.base.TreeNodeAction;
import ui.report.actions.ReportActions;
import ui.utils.swing.tree.FilterableTree;

/**
 * Closes the binary container of the node with its reports.
 */
public class XclBinCloseAction extends TreeNodeAction {

    public XclBinCloseAction(MouseEvent mouseEvent, FilterableTree tree) {
        super(mouseEvent, tree);
    }

    @Override
    public String getMenuText() {
        return "Close File";
    }

    @Override
    public String getDescription(FileNode selectedNode) {
        return "Close " + selectedNode.getDisplayName();
    }

    /** True when the node stands for an open container and the session is not read-only. */
    public boolean canClose() {
        // containerOf accepts a null node, so canClose can be called directly even when no node
        // was found.
        return containerOf(getNode()) != null && !ReportActions.isReadOnly();
    }

    @Override
    public boolean isEnabled() {
        return super.isEnabled() && canClose();
    }

    @Override
    public void execute(FileNode selectedNode) {
        BinaryContainer2 container = containerOf(selectedNode);
        // execute checks only for a container. The read-only rule is enforced through canClose in
        // isEnabled.
        if (container != null) {
            ReportActions.getSummaryManager().removeContainer(container);
        }
    }

    /**
     * Private counterpart of ReloadAllAction.summaryOf: a null node, a non-model node or an item
     * of another kind gives null.
     */
    private static BinaryContainer2 containerOf(FileNode node) {
        if (node instanceof ModelNode && ((ModelNode) node).getModel() instanceof BinaryContainer2) {
            return (BinaryContainer2) ((ModelNode) node).getModel();
        }
        return null;
    }
}
