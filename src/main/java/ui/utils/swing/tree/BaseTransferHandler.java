package ui.utils.swing.tree;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Transfer handler of a tree that drags its selected nodes, as one node or as an array of nodes.
 * Subclasses decide where the nodes may be dropped.
 */
public class BaseTransferHandler extends TransferHandler {

    /** Flavor of a single dragged node. */
    protected final DataFlavor nodeFlavor = flavorOf(DefaultMutableTreeNode.class, "Tree node");

    /** Flavor of the dragged nodes as an array. */
    protected final DataFlavor nodesFlavor = flavorOf(DefaultMutableTreeNode[].class, "Tree nodes");

    private static DataFlavor flavorOf(Class<?> c, String name) {
        try {
            return new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType + ";class=\"" + c.getName() + "\"", name, c.getClassLoader());
        } catch (ClassNotFoundException e) {
            // The class is loaded already, since c names it.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public int getSourceActions(JComponent c) {
        return COPY_OR_MOVE;
    }

    @Override
    protected Transferable createTransferable(JComponent c) {
        if (!(c instanceof JTree)) {
            return null;
        }
        TreePath[] paths = ((JTree) c).getSelectionPaths();
        if (paths == null || paths.length == 0) {
            return null;
        }
        List<DefaultMutableTreeNode> nodes = new ArrayList<DefaultMutableTreeNode>();
        for (TreePath p : paths) {
            if (p.getLastPathComponent() instanceof DefaultMutableTreeNode) {
                nodes.add((DefaultMutableTreeNode) p.getLastPathComponent());
            }
        }
        return nodes.isEmpty() ? null : new NodesTransferable(nodes.toArray(new DefaultMutableTreeNode[0]));
    }

    /** By default nothing may be dropped; subclasses accept their own drops. */
    @Override
    public boolean canImport(TransferSupport support) {
        return false;
    }

    private class NodesTransferable implements Transferable {
        private final DefaultMutableTreeNode[] nodes;

        NodesTransferable(DefaultMutableTreeNode[] nodes) {
            this.nodes = nodes;
        }

        @Override
        public DataFlavor[] getTransferDataFlavors() {
            return new DataFlavor[] {nodeFlavor, nodesFlavor};
        }

        @Override
        public boolean isDataFlavorSupported(DataFlavor flavor) {
            return nodeFlavor.equals(flavor) || nodesFlavor.equals(flavor);
        }

        @Override
        public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
            if (nodeFlavor.equals(flavor)) {
                return nodes[0];
            }
            if (nodesFlavor.equals(flavor)) {
                return nodes;
            }
            throw new UnsupportedFlavorException(flavor);
        }
    }
}
