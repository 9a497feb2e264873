/*
 * A filterable JTree for XML models that renders leaf rows without an icon. It styles each row's
 * label with a gray parenthesis style. Its expand and collapse operations walk the visible rows by
 * index.
 */
package ui.utils.swing.xmltree;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;

import ui.frmwork.resource.Resource2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.tree.FilterTree;
import ui.utils.swing.tree.TreeUtils2;

public class XmlTree extends FilterTree {


	public XmlTree (TreeModel model, Resource2 resource) {
		super (model, resource);
		// Wrapping is switched on before the model is set again, so the model is installed with
		// that setting already in effect.
		setModelWrapping (true);
		setModel (model);
		setCellRenderer (new XmlTreeRenderer());

	}

	@Override
	public void expandAll() {
		// getRowCount is read again on each pass, and expanding a row adds its children as later
		// rows. Those rows are reached in turn, so the whole tree ends up expanded.
		for (int i = 0; i < getRowCount(); i++) {
			expandRow (i);
		}
	}

	@Override
	public void collapseAll() {
		// Start with the last row of the tree and walk backwards;
		// the first row is left as it is.
		for (int i = getRowCount() - 1; i > 0; i--) {
			// Collapsing a row removes only rows after it, which have already been visited, so the
			// lower indices stay valid. Row 0 stays expanded, so the top-level children remain
			// visible.
			collapseRow (i);
		}
	}


	private class XmlTreeRenderer extends TreeUtils2.StyledCellRenderer {

		@Override
		public Component getTreeCellRendererComponent (JTree tree, 
								   Object value, 
								   boolean selected, 
								   boolean expanded, 
								   boolean leaf, 
								   int row, 
								   boolean hasFocus) {
			DefaultMutableTreeNode n = (DefaultMutableTreeNode) value;
			// The base renderer runs first, so the icon it sets can then be cleared for leaves.
			super.getTreeCellRendererComponent (tree, value, selected, expanded, leaf, row, hasFocus);
			if (n.isLeaf()) {
				setIcon (null);
			}

			return this;

		}

		@Override
		protected void customizeStyledLabel (JTree tree, 
                                                     Object value, 
                                                     boolean selected, 
                                                     boolean expanded, 
                                                     boolean leaf, 
                                                     int row, 
                                                     boolean hasFocus) {
                        super.customizeStyledLabel (tree, value, selected, expanded, leaf, row, hasFocus);
                        DefaultMutableTreeNode n = (DefaultMutableTreeNode) value;
                        String text = getText();
			// Runs after the base label styling, so the gray parenthesis style is applied on top
			// of it.
			ComponentUtils.addGrayParenStyle (this);

                }



		
	}
}
