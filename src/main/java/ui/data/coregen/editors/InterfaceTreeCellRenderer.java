/*
 * Renders tree nodes whose user object is a ComponentInfo with the interface icon and the info's
 * name, then hands off to the styled base renderer; other nodes, such as the root label, get only
 * the base rendering.
 */
package ui.data.coregen.editors;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import ui.data.coregen.ComponentInfo;
import ui.e.icon.Icons;
import ui.utils.swing.tree.TreeUtils2.StyledCellRenderer;

class InterfaceTreeCellRenderer extends StyledCellRenderer {

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
			boolean leaf, int row, boolean hasFocus) {
		
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
		Object uo = node.getUserObject();
		if (uo instanceof ComponentInfo) {
			// Set before the base call so the base renderer uses this icon for leaf cells.
			setLeafIcon(Icons.RSB_BLOCK_INTERFACE_OBJECT.getIcon());
			ComponentInfo info = (ComponentInfo) uo;
			String text = info.getName();
			setText(text);
		}
		return super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
	}
}
