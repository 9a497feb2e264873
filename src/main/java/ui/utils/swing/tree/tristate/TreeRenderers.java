package ui.utils.swing.tree.tristate;

import com.jidesoft.tree.StyledTreeCellRenderer;

import java.awt.Component;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import ui.utils.swing.options.PaintIcons;
import ui.e.icon.Icons;

public class TreeRenderers {
	public interface BoundsProvider {
		Rectangle getCheckBoxBounds(Rectangle bounds);
	}
	
	public static class BaseCellRenderer extends StyledTreeCellRenderer implements BoundsProvider {
		protected TristateTree tree;
		
		public BaseCellRenderer(TristateTree tree) {
			this.tree = tree;
		}
		
		@Override
		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
			super.getTreeCellRendererComponent(tree,  value, selected, expanded, leaf, row, hasFocus);

			// The path is taken from the row because the state icon is looked up by TreePath, not
			// by node value.
			TreePath path = this.tree.getPathForRow(row);
			if(path != null) {
				setIcon(this.tree.getStateIcon(path));
			}
			
			return this;
		}
		
		/**
		 * This method is necessary because JTree does not provide any way to retrieve the icon component for its nodes.
		 * (A JTree does not store node component objects.)
		 */
		@Override
		public Rectangle getCheckBoxBounds(Rectangle bounds) {
			// One renderer serves all rows and no component exists per node. It is sized to the
			// row and its label laid out again to find the icon. The result uses the text and icon
			// the renderer currently holds.
			setBounds(bounds);
			
			Rectangle sizeRect = new Rectangle(this.getSize());
			Rectangle iconRect = new Rectangle();
			Rectangle textRect = new Rectangle();
			
			SwingUtilities.layoutCompoundLabel(this, getFontMetrics(getFont()), getText(),
					getIcon(), getVerticalAlignment(),
					getHorizontalAlignment(), getVerticalTextPosition(),
					getHorizontalTextPosition(), sizeRect,
					iconRect, textRect, getIconTextGap());
			
			// Moves the icon rectangle from renderer coordinates into tree coordinates. For row
			// bounds at (40,60) and an icon at (0,2,16,16), the result is (40,62,16,16).
			iconRect.translate(bounds.x, bounds.y);
			
			return iconRect;
		}
	}
	
	public static class FolderCellRenderer extends BaseCellRenderer {
		public FolderCellRenderer(TristateTree tree) {
			super(tree);
		}
		
		@Override
		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
			super.getTreeCellRendererComponent(tree,  value, selected, expanded, leaf, row, hasFocus);
			
			// base renderer will add the state icon as the icon
			// we need to find the state and use it to compose a folder icon + state icon
			// build the composite icon and set as icon
			TreePath path = this.tree.getPathForRow(row);
			Icon stateIcon = null;
			if(path != null) {
				stateIcon = this.tree.getStateIcon(path);
			}
			Icon folderIcon = getFolderIcon(value, expanded, leaf, row);
			if(folderIcon != null) {
				// The state icon comes first, so it occupies the left part of the combined icon
				// that getCheckBoxBounds measures.
				setIcon(PaintIcons.withOverlay(stateIcon, folderIcon));
			}
			else {
				setIcon(stateIcon);
			}
			
			setText(getLabelText(value, expanded, leaf, row));
			
			return this;
		}

		@Override
		public Rectangle getCheckBoxBounds(Rectangle bounds) {
			// need to override this to override the area occupied by the composite icon
			TreePath path = this.tree.getPathForLocation(bounds.x, bounds.y);
			
			// we don't actually compute the composite icon, so we have to rely on the state icon to provide width
			// we pad the width so we cover the nodes label, but not the icon padding (which is really our padding)
			Icon stateIcon = this.tree.getStateIcon(path);
			Rectangle checkBoxRect = super.getCheckBoxBounds(bounds);
			// The width is limited to the state icon, so clicks on the folder part of the combined
			// icon do not toggle.
			checkBoxRect.setSize(stateIcon.getIconWidth(), checkBoxRect.height);
			
			return checkBoxRect;
		}

		public Icon getFolderIcon(Object value, boolean expanded, boolean leaf, int row) {
			Icon icon = null;
			
			// Leaves get no folder icon and show only the state icon.
			if(!leaf) {
				Icons folderIcon = expanded ? Icons.OPENED_FOLDER : Icons.CLOSED_FOLDER;
				icon = folderIcon.getIcon();
			}
			
			return icon;
		}
		
		public String getLabelText(Object value, boolean expanded, boolean leaf, int row) {
			return value != null ? value.toString() : null;
		}
	}
}
