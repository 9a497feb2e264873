/*
 * Panel that shows a ColumnVisibilityTable for a Network, with a toolbar at the top and an options
 * split pane in the centre. The toolbar offers search, expand all, collapse all, and a toggle that
 * shows or hides the options side. init builds the table first, because the toolbar's search and
 * expand/collapse buttons bind to it. The split pane is created after the toolbar, which is why
 * the toggle listener checks for null.
 */
package ui.flexml.columns;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.JPanel;

import ui.design.model.Network;
import ui.report.actions.ReportActions;
import ui.dlg.selectable.SearchPanel;
import ui.frmwork.resource.Resource2;
import ui.utils.swing.button.ResourceToggleButton;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.options.OptionsSplitPane;
import ui.views.PlanaheadTab;

public class LayerTablePanel extends JPanel {
    /**
     * Key shared by the toolbar, its named buttons and the search action.
     */
    private static final String LAYER_TABLE_KEY = "_flexml_layer_table";
    private final Network model;
    private ColumnVisibilityTable treeModel;
    private OptionsSplitPane splitPane;
    private ToolBarPanel toolbar;
    private ResourceToggleButton toggleButton;
    private FlexmlGraphOptionsDialog splitController;

    public LayerTablePanel(Network model) {
        super(new BorderLayout());
        this.model = model;
        init();
    }

    private void init() {
        treeModel = new ColumnVisibilityTable(model);

        add(createToolBar(), BorderLayout.NORTH);

        // The override does nothing when the state is unchanged. When showing the options, it
        // gives the last child its preferred width: for example, a visible width of 800 and a
        // preferred width of 250 put the divider at 550. The divider is not moved while the
        // visible width is 0.
        splitPane = new OptionsSplitPane(getContext()) {
            @Override
            public void setOptionsVisible(boolean b) {
                if (isOptionsVisible() == b) return;

                super.setOptionsVisible(b);
                Component c = getComponent(getComponentCount() - 1);

                if (b && getVisibleRect().width > 0)
                    setDividerLocation(getDivider(), getVisibleRect().width - c.getPreferredSize().width);
            }
        };

        add(splitPane);

        // The options component gets the split pane, the table and the context, then is registered
        // as options for the table.
        splitController = new FlexmlGraphOptionsDialog(splitPane, treeModel, getContext());
        splitPane.addOptions(splitController, treeModel);
        // If the pane already reports hidden, the override returns early and nothing changes.
        splitPane.setOptionsVisible(false);
    }

    private PlanaheadTab getContext() {
        // static accessor, called through a typed null reference
        ReportActions reportWindow = null;
        return reportWindow.getSessionContext();
    }

    public ColumnVisibilityTable getTreeModel() {
        return treeModel;
    }

    private ToolBarPanel createToolBar() {
        final String KEY = LAYER_TABLE_KEY;
        toolbar = new ToolBarPanel(KEY, null, getContext());

        /********** Search Button **********/
        SearchPanel t = null;
        // Registers the search action on the toolbar under KEY, then binds the toolbar's "search"
        // button to the table.
        t.createSearchAction(toolbar, treeModel, KEY, false);
        t.bindSearchButton(toolbar.getButton("search"), treeModel);

        /********** Expand/Collapse All **********/
        ExpandCollapseAction ecAction = new ExpandCollapseAction();
        // Both buttons share one action, which tells them apart by the event's action command.
        toolbar.addNamedButton("collapse_all", "Collapse All", (Resource2) null, null, ecAction, KEY);
        toolbar.addNamedButton("expand_all", "Expand All", (Resource2) null, null, ecAction, KEY);

        /********** Viewing Options Toggle **********/
        toolbar.addSeparator();
        toggleButton = toolbar.addSettingsExpansion();
        toggleButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (splitPane != null)
                    splitPane.setOptionsVisible(!splitPane.isOptionsVisible());
            }
        });

        // Refreshes once, after every button and the separator have been added.
        toolbar.refreshAll();

        return toolbar;
    }

    private class ExpandCollapseAction extends AbstractAction {
        @Override
        public void actionPerformed(ActionEvent e) {
            // Only the command "expand_all" expands; any other command, including null, collapses.
            if ("expand_all".equals(e.getActionCommand()))
                treeModel.expandAll();
            else
                treeModel.collapseAll();
        }
    }
}
