/*
 * Horizontal toolbar for a tree-table browser. It adds expand-all, collapse-all and search
 * controls and files each one under a group name chosen by the caller, so a whole group can be
 * shown or hidden at once. Every control is created against the tree component given to the
 * constructor and the browser view key.
 */
package ui.data.coregen.clock.params;

import java.awt.event.ActionEvent;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.SwingConstants;

import ui.dlg.selectable.AbstractTreeTablePanel;
import ui.dlg.selectable.SearchPanel;
import ui.resources.PAResource;
import ui.utils.swing.filterbar.ToolBarPanel;

public class TreeBrowserToolBar extends ToolBarPanel {

    protected static final String groupViewKey = "groupView";
    /**
     * Passed as the last argument each time a button or search action is created below.
     */
    protected static final String browserViewKey = "_browser_view";
    //Toolbar components, keyed by group name.
    protected HashMap<String, Vector<JComponent>> groupMap = new HashMap<String, Vector<JComponent>>();
    JComponent treeComponent;

    public TreeBrowserToolBar(String name, JComponent comp) {
        super(name, null, null);
        treeComponent = comp;
        initToolBar();
    }

    /**
     * One class serves both buttons: it expands the tree when the event's action command is
     * expand_all and collapses it for any other command, including null.
     */
    protected class ExpandCollapseAction extends AbstractAction {

        AbstractTreeTablePanel browser;

        public ExpandCollapseAction(AbstractTreeTablePanel panel) {
            super();
            browser = panel;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            if ("expand_all".equals(e.getActionCommand())) {
                browser.expandAll();
            } else {
                browser.collapseAll();
            }
        }
    }

    protected void initToolBar() {
        setOrientation(SwingConstants.HORIZONTAL);
    }

    public void addCollapseAllButton(AbstractTreeTablePanel browser, String group) {

        ExpandCollapseAction action = new ExpandCollapseAction(browser);

        JComponent button = addNamedButton("collapse_all", "Collapse All", PAResource.EverestCustomTreeToolBar_COLLAPSE_ALL, treeComponent, action, browserViewKey);
        addToGroup(group, button);
    }

    public void addExpandAllButton(AbstractTreeTablePanel browser, String group) {
        ExpandCollapseAction action = new ExpandCollapseAction(browser);

        JComponent button = addNamedButton("expand_all", "Expand All", PAResource.EverestCustomTreeToolBar_EXPAND_ALL, treeComponent, action, browserViewKey);
        addToGroup(group, button);
    }

    public void addBrowserButton(AbstractTreeTablePanel browser, String group) {
        JComponent action = SearchPanel.createSearchAction(browser, this, treeComponent, browserViewKey, true);

        addToGroup(group, action);
    }

    /**
     * Creates the group's list on first use. A component added twice is listed twice.
     */
    private void addToGroup(String group, JComponent button) {
        Vector<JComponent> buttons = groupMap.get(group);
        if (buttons == null) {
            buttons = new Vector<JComponent>();
            groupMap.put(group, buttons);
        }
        buttons.add(button);
    }

    /**
     * Sets the visibility of each component filed under the group, in the order they were added.
     */
    public void setGroupVisible(String group, boolean show) {
        Vector<JComponent> buttons = groupMap.get(group);

        for (int index = 0; index < buttons.size(); index++) {
            buttons.get(index).setVisible(show);
        }
    }
};
