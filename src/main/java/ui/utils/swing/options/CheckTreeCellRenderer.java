package ui.utils.swing.options;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTree;
import com.jidesoft.tree.StyledTreeCellRenderer;

import ui.utils.data.state.CheckState;
import ui.utils.swing.tree.TristateCheckBoxIcons;

/**
 * Renderer of an options tree: each row shows the check box of its node's state, or, when the
 * tree hides its check boxes, the node's own icon.
 */
public class CheckTreeCellRenderer extends StyledTreeCellRenderer {

    protected Icon checkedIcon = TristateCheckBoxIcons.getStateIcon(CheckState.True, false, false, true);
    protected Icon uncheckedIcon = TristateCheckBoxIcons.getStateIcon(CheckState.False, false, false, true);
    protected Icon partialIcon = TristateCheckBoxIcons.getStateIcon(CheckState.Partial, false, false, true);

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
            boolean leaf, int row, boolean hasFocus) {
        super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
        if (tree instanceof OptionsTree) {
            OptionsTree optionsTree = (OptionsTree) tree;
            setIcon(getIcon(optionsTree, expanded, optionsTree.getStateAt(row) == CheckState.True, row));
        }
        return this;
    }

    /**
     * The icon of the row: the check box of the node's state, or the node's icon when the tree
     * hides its check boxes.
     */
    protected Icon getIcon(OptionsTree tree, boolean isExpanded, boolean isChecked, int row) {
        if (!tree.isCheckBoxesVisible()) {
            return getIcon(tree.getIconAt(row));
        }
        return getStateIcon(tree.getStateAt(row));
    }

    /** The value as an icon, or null when it is none. */
    protected Icon getIcon(Object icon) {
        return icon instanceof Icon ? (Icon) icon : null;
    }

    /** The check box icon of the state. */
    protected Icon getStateIcon(CheckState state) {
        return state == CheckState.Partial ? partialIcon : (state == CheckState.True ? checkedIcon : uncheckedIcon);
    }
}
