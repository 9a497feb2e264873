/*
 * Hosts a settings view inside a config panel and builds that view lazily: the first setVisible
 * call creates it from the stored model and adds it as content. From top to bottom, the view holds
 * the table's PROC_CLK2_ENABLE checkbox, a separator, a toolbar and a split pane holding the
 * table. The table reports its delay selection as a string through accept. That adds a collapsible
 * delay-editor pane to the split pane after the user confirms, or removes it, but not while
 * parameter errors exist. Toolbar buttons expand or collapse the whole table.
 */
package ui.data.coregen.clockconfig;

import com.jidesoft.pane.CollapsiblePane;
import com.jidesoft.pane.event.CollapsiblePaneAdapter;
import com.jidesoft.pane.event.CollapsiblePaneEvent;
import com.jidesoft.swing.JideSplitPane;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;

import ui.customizerjni.HACGCJModel;
import ui.dlg.selectable.SearchPanel;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.resources.PaResource;
import ui.utils.hints.ProportionalSplitPane;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.border.BorderFactory2;
import ui.utils.swing.border.PaddingBorder;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.views.DockableView;
import ui.views.ViewType2;

public class ClockSettingsPanel extends ConfigBasePanel {
    /**
     * Null until the panel is first shown; setVisible tests it to decide whether the view still
     * has to be built.
     */
    private ClockSettingsView settingsView = null;
    HACGCJModel model;
    ResourceJButton browserPanel;

    public ClockSettingsPanel(HACGCJModel model, String name) {
        super(name);
        this.model = model;
    }

    /**
     * Called only from setVisible, after settingsView has been created.
     */
    private void buildUI() {
        initComponents();
        addContent(settingsView);
    }

    @Override
    public void setVisible(boolean aFlag) {
         
        // Only the first call builds the view; later calls just change visibility.
        if (settingsView == null) {
            settingsView = new ClockSettingsView(model);
            buildUI();
        }
         
        super.setVisible(aFlag);
    }

    /**
     * Receives the table's delay-selection strings as a StringConsumer and GUI events that refresh
     * the toolbar; Tcl events are accepted and ignored.
     */
    class ClockSettingsView extends DockableView implements StringConsumer, GuiEventListener, TclEventListener {
        DdrConfigTreeTable delayTable;
        DdrDelayTreeTablePanel delayEditor;
        CollapsiblePane delayPane;
        JideSplitPane splitPane;
        TextPanel separatorPanel;
        CardLayout cardLayout;
        /**
         * Key passed with each toolbar button and with the search action.
         */
        private static final String VIEW_ID = "_general_setting_browser_view";
        private static final String GROUP_VIEW_ID = "groupView";
        private static final String DDR_MAIN_ID = "DDRMain";
        private static final String DDR_DELAY_ID = "DDRDelay";
        private HACGCJModel model;

        public ClockSettingsView(HACGCJModel model) {
            super(ViewType2.CORE_VIEW, null);

            this.model = model;
            // Layout
            createDelayPanes();
            // createDelayPanes must run first, because createToolbar attaches the search and
            // expand/collapse actions to delayTable.
            createToolbar();

            JPanel panel = new JPanel(new GridBagLayout());

            GridBagConstraints gbc = new GridBagConstraints();

            // add the check box on top
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.gridx = 0;
            gbc.gridy = 0;
            // The cast requires the PROC_CLK2_ENABLE widget's component to be a CheckBox;
            // otherwise a ClassCastException is thrown.
            CheckBox cb = (CheckBox) delayTable.getParamModel(ParamNames.PROC_CLK2_ENABLE).getComponent();
            cb.setBorder(new PaddingBorder(10, 10, 5, 0));
            panel.add(cb, gbc);

            // addseparator
            gbc.gridy++;
            TextPanel separator = new TextPanel();
            separator.setBorder(BorderFactory2.createBorder(false));
            panel.add(separator, gbc);

            // Add Toolbar Component Selector
            gbc.gridy++;
            // viewHelper is the toolbar built by createToolbar.
            panel.add(viewHelper, gbc);

            // add the split pane holding the tables
            gbc.gridy++;
            // Only this last row gets nonzero weights, so the split pane takes all extra space
            // while the rows above keep their preferred height.
            gbc.weightx = 1;
            gbc.weighty = 1;
            gbc.fill = GridBagConstraints.BOTH;
            splitPane = new ProportionalSplitPane(JSplitPane.VERTICAL_SPLIT);
            // At first only the table is in the split pane; the delay pane is added when the delay
            // selection asks for it.
            splitPane.add(delayTable);

            splitPane.setShowGripper(true);
            splitPane.setProportionalLayout(true);
            panel.add(splitPane, gbc);

            add(panel);

        }

        private void createDelayPanes() {
            delayTable = new DdrConfigTreeTable(model, true);
            delayTable.registerDelayListener(this);
            delayEditor = new DdrDelayTreeTablePanel(model, true);
            delayPane = new CollapsiblePane("Board Delay Calculation Table.");
            // The table keeps 60 percent of the height while the delay pane is expanded and 95
            // percent while it is collapsed.
            delayPane.addCollapsiblePaneListener(new CollapsiblePaneAdapter() {
                // On expand
                @Override
                public void paneExpanded(CollapsiblePaneEvent e) {
                    super.paneExpanded(e);
                    splitPane.setProportions(new double[] { 0.6 });
                }

                // On collapse
                @Override
                public void paneCollapsed(CollapsiblePaneEvent e) {
                    splitPane.setProportions(new double[] { 0.95 });
                    super.paneCollapsed(e);
                }
            });

            delayPane.setLayout(new BorderLayout());
            delayPane.add(delayEditor, BorderLayout.CENTER);

        }

        private void createToolbar() {
            viewHelper = new ToolBarPanel(ViewType2.CORE_VIEW, null);

            viewHelper.setOrientation(SwingConstants.HORIZONTAL);
            viewHelper.addNamedButton("previousview", "Switch to block design page", PaResource.DDRConfigMainPanel_SWITCH_TO_BLOCK_DESIGN_PAGE,
                    this, ClockSettingsPanel.this.new ZynqBlockDesignAction(), VIEW_ID);

            SearchPanel.createSearchAction(delayTable, viewHelper, this, VIEW_ID, true);
            // One ExpandCollapseAction serves both the collapse and expand buttons, branching on
            // the command string.
            ExpandCollapseAction recurseAction = new ExpandCollapseAction();
            viewHelper.addNamedButton("collapse_all", "Collapse All", PaResource.DDRConfigMainPanel_COLLAPSE_ALL, this, recurseAction, VIEW_ID);

            viewHelper.addNamedButton("expand_all", "Expand All", PaResource.DDRConfigMainPanel_EXPAND_ALL, this, recurseAction, VIEW_ID);
            viewHelper.addSeparator();

            refreshHelper();
        }

        @Override
        public void refreshHelper() {
            viewHelper.setCommandEnabled("collapse_all", true);
            viewHelper.setCommandEnabled("expand_all", true);
            viewHelper.refreshAll();
        }

        private class ExpandCollapseAction extends AbstractAction {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Any command other than expand_all collapses the table.
                if ("expand_all".equals(e.getActionCommand())) {
                    delayTable.expandAll();
                } else {
                    delayTable.collapseAll();
                }
            }
        }

        @Override
        public void handleGuiEvent(GuiEvent event) {
            switch (event.getType()) {
                // Only events of type 7 are handled, re-enabling the collapse and expand commands;
                // every other type is ignored.
                case 7:
                    refreshHelper();
                    break;

            }
        }

        @Override
        public void handleTclEvent(TclEvent tclEvent) {
        }

        public void resetTable() {
            delayTable.pushParamValues();
        }

        public void setSource(StateListener configPanel) {
            delayTable.addListener(configPanel);
        }

        private void setDelayTableVisible(boolean state) {
            if (state) {
                // if not already shown
                if (splitPane.indexOf(delayPane) < 0) {
                    // Showing happens only when the pane is absent and the user answers yes;
                    // otherwise the table's selection is set back to USER_INPUT.
                    int response = HOptionPane.showQuestion(model.getParentDialog(),
                            "Current delay values of DQS and DQ may get lost and it will be based on calculated values in below Table. \n"
                                    + "Do you want to continue? ");

                    if (response == JOptionPane.YES_OPTION) {
                        splitPane.add(delayPane);
                        splitPane.setProportions(new double[] { 0.6 });
                        delayPane.collapse(false);
                        // The wait cursor spans the push of the editor's params to the model,
                        // which runs on the calling thread.
                        setCursor(ComponentUtils.WAIT_CURSOR);
                        delayEditor.pushParamsToModel();
                        delayEditor.setShowingFlag(true);
                        setCursor(ComponentUtils.DEFAULT_CURSOR);
                    } else {
                        // restore the selection box
                        delayTable.setDelaySelection(DdrConfigTreeTable.USER_INPUT);
                    }
                }
            } else {
                // if any error, set the "Delay Type" back to "Calculated" and display the parameter errors

                if (!model.getParamErrorMessages().isEmpty()) {
                    // Hiding is refused while errors exist; the selection goes back to CALCULATED
                    // and the method returns without relayout.
                    String errorMessage = "Fix following errors in Delay calculation table before continuing.\n" + model.getParamErrorMessages();
                    HOptionPane.showTranslated(model.getParentDialog(), errorMessage, "Parameter Error", JOptionPane.ERROR_MESSAGE);
                    delayTable.setDelaySelection(DdrConfigTreeTable.CALCULATED);
                    return;
                }

                // Removal is guarded because the pane may never have been added.
                if (splitPane.indexOf(delayPane) >= 0) {
                    splitPane.removePane(delayPane);
                }
                delayEditor.setShowingFlag(false);

            }
            splitPane.doLayout();
            splitPane.updateUI();
        }

        @Override
        public void accept(String message) {
            // Only CALCULATED shows the delay pane, and any other message hides it; a null message
            // throws on equals.
            if (message.equals(DdrConfigTreeTable.CALCULATED)) {
                setDelayTableVisible(true);
            } else {
                setDelayTableVisible(false);
            }

        }
    }
}
