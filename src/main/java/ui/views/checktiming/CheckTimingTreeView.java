/*
 * Navigation tree for the check-timing report, with a scaled child indent and a cell renderer that
 * picks an icon for each OptionsPanel node from its state and check severity.
 */
package ui.views.checktiming;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.plaf.basic.BasicTreeUI;

import ui.frmwork.resource.Resource2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.navigation.ReportSectionCellRenderer;
import ui.utils.swing.navigation.ReportSectionNavigationTreeModel;
import ui.utils.swing.tree.TreeUtils2;
import ui.views.timing.AbstractTimingReportTab;
import ui.views.timing.OptionsPanel;
import ui.views.timing.TimingTreeCellRendererPanel;
import ui.e.icon.Icons;

public class CheckTimingTreeView extends TimingTreeCellRendererPanel {
	public CheckTimingTreeView(AbstractTimingReportTab owner, ReportSectionNavigationTreeModel model,
			Resource2 resource) {
		super(owner, model, resource);
	}

	public void updateUI() {
		super.updateUI();
		if (treeUi instanceof BasicTreeUI) {
			// The indent of 11 is scaled with the display, and it is applied only when the UI is a
			// BasicTreeUI.
			int indent = ComponentUtils.scaleFloat(11f);
			treeUi.setRightChildIndent(indent);
		}
		invalidate();
	}

	@Override
	protected TreeUtils2.StyledCellRenderer createCellRenderer() {
		TreeUtils2.StyledCellRenderer renderer = new ReportSectionCellRenderer() {
			public int getIconTextGap() {
				return ComponentUtils.scaleFloat(4f);
			}

			public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
					boolean leaf, int row, boolean hasFocus) {
				super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

				if (value instanceof OptionsPanel) {
					ImageIcon icon = null;
					OptionsPanel op = (OptionsPanel) value;
					// The icon rules apply in order and later ones win: read-only nodes show error
					// icons, collapsed ones a warning, a section node's status icon replaces
					// either when it has one, and the summary node's level replaces all of these.
					if (op.isReadOnly()) {
						icon = op.isLeaf() ? Icons.ERROR.getImageIcon() : Icons.PROGRAM_GROUP_ERROR_OPEN.getImageIcon();
					} else if (op.isCollapsed()) {
						icon = Icons.WARNING.getImageIcon();
					}

					if (op instanceof CheckTimingSectionNode) {
						boolean isFolder = !op.isLeaf();
						Icons statusIcon = ((CheckTimingSectionNode) op).getStatus().getStatusIcon(isFolder);
						if (statusIcon != null)
							icon = statusIcon.getImageIcon();
					}

					// The summary node shows its overall status: 1 is a critical warning, 2 an error
					if (value.toString().equalsIgnoreCase("Methodology Summary")) {
						int level = op.getLevel();
						if (level == 1)
							icon = Icons.CRITICAL_WARNING.getImageIcon();
						else if (level == 2)
							icon = Icons.ERROR.getImageIcon();
					}

					// Nodes that still have no icon get an opened folder when they have children
					// and the default leaf icon otherwise.
					if (icon == null) {
						if (!op.isLeaf()) {
							icon = Icons.OPENED_FOLDER.getImageIcon();
						} else {
							icon = Icons.toImageIcon(Icons.defaultLeafIcon());
						}
					}
					setIcon(icon);
				}
				return this;
			}
		};
		return renderer;
	}
}
