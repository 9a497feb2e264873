/*
 * Base toolbar for a page's parameter tree: a button back to the block design page, a search
 * action, and expand-all and collapse-all buttons, each registered with the container under
 * BROWSER_VIEW_KEY. Expand and collapse are disabled while the tree is a ParamTreePanel with
 * sorting enabled. The two-argument constructor builds the toolbar at once, and subclasses pass
 * their tree and container through it.
 */
package ui.data.coregen.blockdesign;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.SwingConstants;

import ui.dlg.selectable.AbstractTreeTablePanel;
import ui.dlg.selectable.SearchPanel;
import ui.resources.PAResource3;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.views.ViewType2;

public class PageToolbarView extends ToolBarPanel {

	protected AbstractTreeTablePanel treeView;
	@SuppressWarnings("hiding")
	protected static final String GROUP_VIEW_KEY = "groupView";
	protected static final String BROWSER_VIEW_KEY = "_browser_view";
	JComponent container;

	public PageToolbarView(AbstractTreeTablePanel tree, JComponent container) {
		super(ViewType2.CORE_VIEW, null);
		treeView = tree;
		this.container = container;
		initToolbar();
	}

	/**
	 * Same as above, for case of no ParamTreePanel yet
	 * 
	 * @param container
	 */
	public PageToolbarView(JComponent container) {
		super(ViewType2.CORE_VIEW, null);
		// Unlike the other constructor, this leaves treeView null and does not call initToolbar,
		// so no buttons exist yet.
		this.container = container;
	}

	/**
	 * Create all buttons and initialize the state
	 */
	protected void initToolbar() {
		setOrientation(SwingConstants.HORIZONTAL);
		addNamedButton("previousview", "Switch to block design page",
				PAResource3.PSSToolBar_SWITCH_TO_BLOCK_DESIGN_PAGE,
				container,
				SvgDiagramPanel.getDefaultAction(),
				BROWSER_VIEW_KEY);
		SearchPanel.createSearchAction(treeView, this, container,
				BROWSER_VIEW_KEY, true);
		AbstractAction expandCollapAction = new ExpandCollapseAction();
		addNamedButton("collapse_all", "Collapse All",
				PAResource3.PSSToolBar_COLLAPSE_ALL,
				container, expandCollapAction, BROWSER_VIEW_KEY);
		addNamedButton("expand_all", "Expand All",
				PAResource3.PSSToolBar_EXPAND_ALL,
				container, expandCollapAction, BROWSER_VIEW_KEY);
		addSeparator();

		updateToolbarState();
	}

	/**
	 * Update the state of all the buttons
	 */
	public void updateToolbarState() {
		// Expand and collapse are enabled only while a ParamTreePanel has sorting off; other tree
		// types leave them as they are.
		if (treeView instanceof ParamTreePanel) {
			setCommandEnabled("collapse_all",
					!((ParamTreePanel) treeView).isSortingEnabled());
			setCommandEnabled("expand_all",
					!((ParamTreePanel) treeView).isSortingEnabled());
		}
		refreshAll();
	}

	/**
	 * One action serves both buttons: an expand_all command expands the tree, and any other
	 * command collapses it.
	 */
	protected class ExpandCollapseAction extends AbstractAction {
		@Override
		public void actionPerformed(ActionEvent ev) {
			if ("expand_all".equals(ev.getActionCommand())) {
				treeView.expandAll();
			} else {
				treeView.collapseAll();
			}
		}
	}
}
