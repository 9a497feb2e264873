/*
 * Report section tree whose selection events can be muted by a flag and whose mouse handler
 * publishes the hovered section's name through AppEnvironment listeners. The selection listener
 * checks the flag before it forwards anything to the tab. Setting the flag, directly or through
 * setSelectionLocked, therefore stops tab updates until it is cleared. showSection reveals a node
 * by section name and entry and then scrolls back to the left edge; selectPath makes the same
 * call.
 */
package ui.pdm.views.section;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JScrollPane;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

import ui.frmwork.resource.Resource2;
import ui.report.navigation.ReportNavigationTab;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.navigation.NavigableReportTab;
import ui.utils.swing.navigation.ReportSectionNavigationTree;
import ui.utils.swing.navigation.ReportSectionNavigationTreeModel;
import ui.utils.swing.tree.FilterTree;
import ui.utils.swing.tree.TreeUtils2;

/**
 * Navigation tree of report sections; selection changes are passed to the owning tab and hovering a node shows its
 * text as a tooltip.
 */
public class SectionTree extends ReportSectionNavigationTree {

	/**
	 * While this is true the selection listener returns at once and forwards nothing to the tab.
	 * It stays set until a caller clears it.
	 */
	private boolean suppressSelection;

	public SectionTree(ReportNavigationTab tab, ReportSectionNavigationTreeModel treeModel, Resource2 name) {
		super(tab, treeModel, name);
		addListeners(tab, treeModel);
	}

	@Override
	protected TreeUtils2.StyledCellRenderer createCellRenderer() {
		return new SectionTreeCellRenderer();
	}

	@Override
	public String getToolTipText(MouseEvent event) {
		return super.getToolTipText(event);
	}

	public boolean isSelectionSuppressed() {
		return suppressSelection;
	}

	public void setSelectionSuppressed(boolean flag) {
		suppressSelection = flag;
	}

	/** Same as {@link #setSelectionSuppressed(boolean)}. */
	public void setSelectionLocked(boolean flag) {
		setSelectionSuppressed(flag);
	}

	/** Same as {@link #showSection(String, String)}. */
	public void selectPath(String sectionName, String selectedEntry) {
		showSection(sectionName, selectedEntry);
	}

	/** Rebuilds the tree from its model. */
	public void reloadTree() {
		// With no model there is nothing to reload, so the call does nothing.
		if (getTreeModel() != null) {
			getTreeModel().reload();
		}
	}

	/** Repaints the tree, e.g. after the severities of its sections changed. */
	public void refreshTree() {
		revalidate();
		repaint();
	}

	public void showSection(String sectionName, String selectedEntry) {
		TreeUtils2 utils = (TreeUtils2) null;
		utils.showNode(this, sectionName, selectedEntry, true);

		JScrollPane scrollPane = ComponentUtils.getScrollPane(this);
		if (scrollPane != null) {
			// After the node is shown, the horizontal scroll bar is reset to 0 so the tree is seen
			// from its left edge. A tree that is not inside a scroll pane skips this step.
			scrollPane.getHorizontalScrollBar().setValue(0);
		}
	}

	private void addListeners(final NavigableReportTab tab, ReportSectionNavigationTreeModel treeModel) {
		addTreeSelectionListener(new TreeSelectionListener() {
			@Override
			public void valueChanged(TreeSelectionEvent e) {
				// This is checked first, so a muted tree never reaches the node cast or the tab
				// call below.
				if (suppressSelection) {
					return;
				}

				if (e.getOldLeadSelectionPath() != null) {
					SectionTreeNode node = (SectionTreeNode) e.getOldLeadSelectionPath().getLastPathComponent();
					((ReportNavigationTab)tab).focusSection(node.getSectionName());
				}

			}
		});

		// A single handler is registered for both kinds of listener: mouseMoved needs motion
		// events and mouseExited needs plain mouse events.
		TreeMouseHandler mouseHandler = new TreeMouseHandler();
		addMouseListener(mouseHandler);
		addMouseMotionListener(mouseHandler);
	}

	private class TreeMouseHandler extends MouseAdapter {
		@Override
		public void mouseMoved(MouseEvent e) {
			// The event source must be a FilterTree, otherwise this cast throws
			// ClassCastException.
			FilterTree tree = (FilterTree) e.getComponent();

			// A negative row means the pointer is not over any row, so listeners are told there is
			// nothing to show.
			int r = tree.getRowForLocation(e.getX(), e.getY());
			if (r < 0) {
				AppEnvironment.notifyListenersEmpty();
				return;
			}
			TreePath path = tree.getPathForRow(r);
			if (path == null) {
				AppEnvironment.notifyListenersEmpty();
				return;
			}

			Object value = null;
			// A node of another type returns without any notification, so whatever was last
			// published stays in place.
			if (!(path.getLastPathComponent() instanceof SectionTreeNode)) {
				return;
			}

			value = ((SectionTreeNode) path.getLastPathComponent()).getSectionName3();

			// A missing or empty section name clears the listeners instead of publishing blank
			// text.
			if (!StringUtils2.hasText((String) value)) {
				AppEnvironment.notifyListenersEmpty();
				return;
			}

			String tip = StringUtils2.normalize((String) value);

			// If normalizing leaves no text, the method returns without notifying anyone, unlike
			// the blank-name case above, which clears the listeners.
			if (!StringUtils2.hasText(tip)) {
				return;
			}

			AppEnvironment.notifyListeners(tip);
		}

		@Override
		public void mouseExited(MouseEvent e) {
			// Leaving the tree always clears whatever was published.
			AppEnvironment.notifyListenersEmpty();
		}
	}

}
