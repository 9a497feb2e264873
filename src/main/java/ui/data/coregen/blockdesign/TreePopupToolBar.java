/*
 * Vertical popup toolbar for a tree table, with Collapse All and Expand All buttons that share one
 * ExpandCollapseAction.
 */
package ui.data.coregen.blockdesign;

import javax.swing.JComponent;
import javax.swing.JToolBar;

import ui.dlg.selectable.AbstractTreeTablePanel;
import ui.resources.PAResource3;

public class TreePopupToolBar extends PageToolbarView {
    public TreePopupToolBar(AbstractTreeTablePanel table, JComponent container) {
        super(container);
        // The table is stored before initToolbar is called explicitly, so it is in place when the
        // buttons and the toolbar state are set up.
        this.treeView = table;
        initToolbar();
    }

    @Override
    protected void initToolbar() {
        setOrientation(JToolBar.VERTICAL);

        // add both the 'collapse all' and 'expand all' buttons
        ExpandCollapseAction expandCollapseAction = new ExpandCollapseAction();

        addNamedButton("collapse_all", "Collapse All", PAResource3.PSSToolBarXMPUPopup_COLLAPSE_ALL, container,
                expandCollapseAction, "_browser_view");
        addNamedButton("expand_all", "Expand All", PAResource3.PSSToolBarXMPUPopup_EXPAND_ALL, container, expandCollapseAction,
                "_browser_view");

        addSeparator();
        updateToolbarState();
    }

}
