/*
 * Shows a settings page whose body is a dockable browser view: a horizontal toolbar above an
 * SmcTimingTablePanel held in a proportional split pane. Each time the page is made visible, its
 * children are removed and a new BrowserView is built from the stored model, so the table and
 * toolbar are rebuilt on every showing. The toolbar switches back to the block design page,
 * searches the table, and expands or collapses all rows. GUI events of type 7 refresh the toolbar,
 * and refreshTree and selectItem pass straight through to the table.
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
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.resources.Strings2;
import ui.dlg.selectable.SearchPanel;
import ui.utils.hints.ProportionalSplitPane;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.views.DockableView;
import ui.views.ViewType2;

public class GeneralSettingPage extends ConfigBasePanel {

    /**
     * Null until the page is first shown, then replaced by a fresh view on every showing.
     */
    private BrowserView browserView = null;
    ResourceJButton toolbar;
    HACGCJModel model;

    public GeneralSettingPage(HACGCJModel model, String name) {
        super(name);
        this.model = model;
    }

    private void buildView() {
        initComponents();
        addContent(browserView);
    }

    @Override
    public void setVisible(boolean aFlag) {
        // Rebuilding happens only when showing; hiding leaves the current view in place. removeAll
        // runs first so the old view is not kept beside the new one.
        if (aFlag) {
        	removeAll();
            browserView = new BrowserView(model);
            buildView();
        }
        super.setVisible(aFlag);
    }

    class BrowserView extends DockableView implements GuiEventListener, TclEventListener{
        SmcTimingTablePanel tree;
        private static final String viewKey = "_general_setting_browser_view";
        private static final String groupViewKey = "groupView";
    	private JComponent content;
        private boolean initialized;
        private HACGCJModel model;
        private TextPanel scrollPane;
        
        /**
         * The table is created before buildToolbar because the search action there is bound to it,
         * and buildToolbar must run before the add at NORTH because it is what assigns viewHelper.
         */
        public BrowserView(HACGCJModel model) {
            super(ViewType2.CORE_VIEW, null);
            this.tree = new SmcTimingTablePanel(model, true);
            this.model = model;
            buildToolbar();
            add(viewHelper, BorderLayout.NORTH);
            JPanel panel = new JPanel(new BorderLayout());
            initialized = true;
            JideSplitPane splitPane = new ProportionalSplitPane(0);
            splitPane.add(this.tree);
            splitPane.setShowGripper(true);
            splitPane.setProportionalLayout(true);
            panel.add(splitPane);            
            add(panel);
        }

        private void buildToolbar() {
            viewHelper = new ToolBarPanel(ViewType2.CORE_VIEW, null);
            viewHelper.setOrientation(SwingConstants.HORIZONTAL);

            // The qualified new binds ZynqBlockDesignAction to the enclosing page.
            viewHelper.addNamedButton("previousview", "Switch to block design page", 
            		Strings2.SMCMainPanel_SWITCH_TO_BLOCK_DESIGN_PAGE, 
            		this, 
            		GeneralSettingPage.this.new ZynqBlockDesignAction(), viewKey);
            // The search action works on the table and registers itself on this toolbar under the
            // same viewKey as the other buttons.
            SearchPanel.createSearchAction(tree, viewHelper, this, viewKey, true);
            // One action instance serves both buttons; actionPerformed tells them apart only by
            // the action command.
            ExpandCollapseAction expandCollapseAction = new ExpandCollapseAction();
            viewHelper.addNamedButton("collapse_all", "Collapse All", Strings2.SMCMainPanel_COLLAPSE_ALL, this, expandCollapseAction, viewKey);
            viewHelper.addNamedButton("expand_all", "Expand All", Strings2.SMCMainPanel_EXPAND_ALL, this, expandCollapseAction, viewKey);
            viewHelper.addSeparator();

            refreshHelper();
        }

        @Override
        public void refreshHelper() {
            viewHelper.refreshAll();
        }

		private class ExpandCollapseAction extends AbstractAction
		{

			@Override
			public void actionPerformed(ActionEvent evt)
			{
				// Any command other than "expand_all", including a null one, collapses the table.
				if("expand_all".equals(evt.getActionCommand())) {
					tree.expandAll();
				} else 
					tree.collapseAll();
			}
		}

		@Override
		public void handleGuiEvent(GuiEvent event) {
			// Only events of type 7 refresh the toolbar; every other type is ignored.
			if (event.getType() == 7){
				refreshHelper();
			}
		}

		@Override
		public void handleTclEvent(TclEvent event) {
			
		}

		public void refreshTree() {
			tree.refreshTree();
		}

		public void selectItem(StateListener item) {
			tree.selectItem(item);	
		}
		
		
    }
}
