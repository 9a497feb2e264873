package ui.utils.swing.options;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JTree;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreePath;

/**
 * Cell editor of an options tree. A click on a row's check box (the one a tree that hides the
 * renderer's check boxes shows as the icon of a node without its own) flips the box right away; no
 * editor component is ever shown. Subclasses may refuse the click, for instance while the
 * program is busy, by overriding isCellEditable.
 */
public class CheckTreeCellEditor extends AbstractCellEditor implements TreeCellEditor {

    private final CheckTreeCellRenderer renderer;

    public CheckTreeCellEditor(CheckTreeCellRenderer renderer) {
        this.renderer = renderer;
    }

    /**
     * Flips the check box when the event is a click on it; always answers false, so that the tree
     * never opens an editor.
     */
    @Override
    public boolean isCellEditable(EventObject event) {
        if (!(event instanceof MouseEvent) || !(event.getSource() instanceof OptionsTree)) {
            return false;
        }
        MouseEvent e = (MouseEvent) event;
        OptionsTree tree = (OptionsTree) e.getSource();
        int row = tree.getRowForLocation(e.getX(), e.getY());
        if (!tree.isEnabled() || (!tree.isCheckBoxesVisible() && (tree.getNodeAt(row) == null || tree.getNodeAt(row).getIcon() != null))) {
            return false;
        }
        TreePath path = row >= 0 ? tree.getPathForRow(row) : null;
        Rectangle bounds = path != null ? tree.getPathBounds(path) : null;
        if (bounds == null) {
            return false;
        }
        int boxWidth = renderer.checkedIcon != null ? renderer.checkedIcon.getIconWidth() : 16;
        if (e.getX() < bounds.x + boxWidth + renderer.getIconTextGap()) {
            tree.toggleRow(row);
        }
        return false;
    }

    @Override
    public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected, boolean expanded,
            boolean leaf, int row) {
        return renderer.getTreeCellRendererComponent(tree, value, isSelected, expanded, leaf, row, true);
    }

    @Override
    public Object getCellEditorValue() {
        return null;
    }
}
