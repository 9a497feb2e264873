/*
 * Lets the base renderer set up each cell, then, for section nodes, rewrites the text to add any
 * subtitle and picks an icon from the node's status. A NONE status picks an icon from the section
 * name, while INFO, WARNING and ERROR use matching icons. A node that ends up without an icon gets
 * the default one.
 */
package ui.pdm.views.section;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTree;

import ui.utils.StringUtils2;
import ui.utils.swing.navigation.ReportSectionCellRenderer;
import ui.e.icon.Icons;

@SuppressWarnings("serial")
public class SectionTreeCellRenderer extends ReportSectionCellRenderer {
	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
		// The base call's return value is ignored; this renderer configures itself and returns
		// itself.
		super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
		if (value instanceof SectionTreeNode) {
			SectionTreeNode node = (SectionTreeNode) value;

			if (node.getSubtitle() != null) {
				// Unselected rows show the subtitle in a gray HTML span. Selected rows get plain
				// text, so a node shown as A with subtitle B reads "A B".
				if (!sel) {
					setText("<html>" + value + "<span style=\"color:gray\"> " + node.getSubtitle() + "</span></html>");
				}
				else {
					setText(value + " " + node.getSubtitle());
				}
			}
			else {
				setText("<html>" + value + "</html>");
			}

			Icon customIcon = null;
			if (node.getStatus() != null) {
				switch (node.getStatus()) {
				case NONE:
					customIcon = iconForSection(node);
					break;
				case INFO:
					customIcon = Icons.PDM_INFO.getIcon();
					break;
				case WARNING:
					customIcon = Icons.PDM_WARNING.getIcon();
					break;
				case ERROR:
					customIcon = Icons.PDM_ERROR.getIcon();
					break;
				}
			}
			// A null status, a status the switch does not list, or NONE with an unmatched section
			// name all leave customIcon null and fall back to the default icon.
			Icon icon = customIcon != null ? customIcon : Icons.iconFor(Icons.defaultIconKey());
			setIcon(icon);
		}

		return this;
	}

	private Icon iconForSection(SectionTreeNode node) {
		if (node == null) {
			return null;
		}

		String name = node.getSectionName();
		if (!StringUtils2.hasText(name)) {
			return null;
		}
		
		// Only these exact upper-case names match. Any other name returns null, and the caller
		// falls back to the default icon.
		switch (name) {
		case "SUMMARY":
			return Icons.PDM_SUMMARY.getIcon();
		case "ESTIMATION":
			return Icons.PDM_ESTIMATION.getIcon();
		case "POWER_DESIGN":
			return Icons.PDM_POWER_DESIGN.getIcon();
		default:
			return null;
		}
	}
}
