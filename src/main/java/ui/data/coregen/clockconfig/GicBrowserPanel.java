/*
 * Panel that builds its interrupt browser view only the first time it is made visible. The view
 * places a GicInterruptTable in a proportional split pane under a horizontal toolbar. The toolbar
 * offers a button to switch to the block design page, a search action bound to the table, and
 * collapse-all and expand-all buttons. Both of these share one action that picks the direction
 * from the action command.
 */
package ui.data.coregen.clockconfig;

import com.jidesoft.swing.JideSplitPane;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import ui.customizerjni.HACGCJModel;
import ui.dlg.selectable.SearchPanel;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.resources.PAResource;
import ui.utils.hints.ProportionalSplitPane;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.views.DockableView;
import ui.views.ViewType2;

public class GicBrowserPanel extends ConfigBasePanel {

    // ------------------------------------------------------------
    // ivars
    // ------------------------------------------------------------
	private BrowserView view = null; //The view to display
    ResourceJButton splitter;
    HACGCJModel model;
    // ------------------------------------------------------------
    // ctors
    // ------------------------------------------------------------
    public GicBrowserPanel(HACGCJModel model, String key) {
        super(key);
        this.model = model;
    }

    // ------------------------------------------------------------
    // methods
    // ------------------------------------------------------------
    private void buildView() {
        initComponents();
        addContent(view);
    }


    // ------------------------------------------------------------
    // overridden methods from ConfigBasePanel
    // ------------------------------------------------------------
    @Override
    public void setVisible(boolean flag) {
        // A hidden panel never builds the view; the first setVisible(true) creates it, and later
        // calls reuse it.
        if (view == null && flag) {
           
        	view = new BrowserView(model);
            // view is assigned first because buildView passes it to addContent.
            buildView();

        }
        super.setVisible(flag);
    }


    // ------------------------------------------------------------
    // inner classes
    // ------------------------------------------------------------
    class BrowserView extends DockableView implements GuiEventListener, TclEventListener {

    	private static final String VIEW_KEY = "_GIC_browser_view";
        private static final String GROUP_VIEW_NAME = "groupView";

        GicInterruptTable tree;
        private JComponent treePanel;
        // ------------------------------------------------------------
        // ctors
        // ------------------------------------------------------------
        public BrowserView(HACGCJModel model) {
            super(ViewType2.CORE_VIEW, null);
       
        	tree = new GicInterruptTable(model, true);
            // The table must exist before the toolbar, since the search action binds to it;
            // buildToolbar also creates viewHelper, which is added on the next line.
            buildToolbar();
            add(viewHelper, BorderLayout.NORTH);

            JPanel panel = new JPanel(new BorderLayout());
            JideSplitPane splitPane = new ProportionalSplitPane(0);
            splitPane.add(tree);
            splitPane.setShowGripper(true);
            splitPane.setProportionalLayout(true);
            panel.add(splitPane);
            add(panel);
        }

        private void buildToolbar() {
            viewHelper = new ToolBarPanel(ViewType2.CORE_VIEW, null);
            viewHelper.setOrientation(SwingConstants.HORIZONTAL);

            // ZynqBlockDesignAction belongs to the outer panel, so it is created through
            // GicBrowserPanel.this.
            viewHelper.addNamedButton("previousview", "Switch to block design page", PAResource.GICMainPanel_SWITCH_TO_BLOCK_DESIGN_PAGE, this, GicBrowserPanel.this.new ZynqBlockDesignAction(), VIEW_KEY);

            SearchPanel.createSearchAction(tree, viewHelper, this, VIEW_KEY, true);

            // One action instance serves both buttons; the button's action command decides expand
            // or collapse.
            ExpandCollapseAction action = new ExpandCollapseAction();
         
            viewHelper.addNamedButton("collapse_all", "Collapse All",PAResource.GICMainPanel_COLLAPSE_ALL, this, action, VIEW_KEY);
            viewHelper.addNamedButton("expand_all", "Expand All", PAResource.GICMainPanel_EXPAND_ALL, this, action, VIEW_KEY);
            viewHelper.addSeparator();

            refreshHelper();
        }

        @Override
        public void refreshHelper() {
        	// Both commands are always enabled, whatever the table state.
        	viewHelper.setCommandEnabled("collapse_all", true);
        	viewHelper.setCommandEnabled("expand_all", true);
            viewHelper.refreshAll();
        }

        private class ExpandCollapseAction extends AbstractAction {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Only the command "expand_all" expands; any other command, including null,
                // collapses.
                boolean expandAction = "expand_all".equals(e.getActionCommand());
               
                if (expandAction) {
                    tree.expandAll();
                } else {
                    tree.collapseAll();
                }
            }
        }

        @Override
        public void handleGuiEvent(GuiEvent guiEvent) {
            // Only events of type 7 refresh the toolbar; all others are ignored.
            if (guiEvent.getType() == 7)
                refreshHelper();
        }

        /**
         * Tcl events are ignored.
         */
        @Override
        public void handleTclEvent(TclEvent tclEvent) {
        }
        
        public void refreshTree() {
        	tree.refreshTree();
        }

		/**
		 * Forwards the listener to the interrupt table.
		 */
		public void setSelection(StateListener stateListener) {
			tree.addListener(stateListener);
			
		}


    } //BrowserView

}
