/*
 * Shows the MIO configuration tree inside a panel whose content is built only the first time the
 * panel is made visible. The inner view stacks a bank voltage panel, a separator, a toolbar and a
 * split pane holding the tree. The toolbar actions switch to the block design page, search, expand
 * or collapse, toggle the flat or group view, and toggle a filter that shows only rows with
 * invalid pins. A subtitle set from outside is mapped to a row name, either through the widget
 * registry or by upper-casing the id, and that row is selected in the tree.
 */
package ui.data.coregen.clockconfig;

import ui.utils.swing.border.BorderFactory2;
import com.jidesoft.grid.QuickTableFilterField;
import com.jidesoft.swing.JideSplitPane;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.table.TableModel;

import ui.customizerjni.HACGCJModel;
import ui.dlg.selectable.SearchPanel;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.e.icon.Icons;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.components.panels.ContentPanel;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.hints.ProportionalSplitPane;
import ui.utils.table.ExpandableTableModel;
import ui.utils.table.FilterableTreeTable;
import ui.views.DockableView;
import ui.views.ViewType2;
import ui.resources.PAResource2;
import ui.resources.help.Descriptions;

public class MioBrowserPanel extends ConfigBasePanel{

	/** Model of the ip customizer. */
	HACGCJModel paramModel;

	/**
	 * Stays null until setVisible(true) is first called; buildView and setSubtitle use it once it
	 * exists.
	 */
	private BrowserView browserView=null;
	ContentPanel contentPanel;
	public MioBrowserPanel(HACGCJModel paramModel, String subTitle) {
		super(subTitle);
		this.paramModel = paramModel;
	}
	/**
	 * Runs once, right after browserView is created: the base panel's components are initialised
	 * first, then the view is added as content.
	 */
	private void buildView() {
		initComponents();
		addContent( browserView );
	}
	@Override
	public void setSubtitle(String subTitle) {
		// Both calls map the same id; a null result (an empty id, or a register with no registered
		// widget) leaves the selection unchanged.
		if (mioNameFor(subTitle) != null)
			browserView.selectRowByName(mioNameFor(subTitle));

	}
	@Override
	public void setVisible(boolean b){
		// The wait cursor spans the first, possibly slow, construction of the view; calls with
		// false never build it.
		setCursor(ComponentUtils.WAIT_CURSOR);

		// The view is created lazily on first display
		if (browserView == null && b ) {
			browserView=new BrowserView(paramModel);
			buildView();
		}

		setCursor(ComponentUtils.DEFAULT_CURSOR);

		super.setVisible(b);	
	}
	/**
	 * Fixed ids resolve through lookupName, except "gpio", which maps straight to "GPIO"; any
	 * other non-empty id is reformatted below.
	 */
	private String mioNameFor(String id) {
		if (id.equals("sram")) {
			return lookupName(ClockRegisterIds.SRAM);
		}
		else if (id.equals("nand")) {
			return lookupName(ClockRegisterIds.NAND);
		}
		else if (id.equals("qspi")) {
			return lookupName(ClockRegisterIds.QSPI);
		}
		else if (id.equals("gpio")) {
			return "GPIO";
		}
		else if (id.equals("swdt")) {
			return lookupName(ClockRegisterIds.SWDT);
		}
		else if (id.equals("trace")) {
			return lookupName(ClockRegisterIds.TRACE);
		}
		else if (id.equals("ttc")) {
			return lookupName(ClockRegisterIds.TTC);
		}
		else if (id.isEmpty()) {
			return null;
		}
		else {
			// Splits off the last character and upper-cases the result, e.g. "can0" becomes "can"
			// + " " + "0", giving "CAN 0".
			return (id.substring(0, id.length() - 1) + " " + id.substring(id.length() - 1, id.length())).toUpperCase();
		}
	}
	/**
	 * Reads the "name" attribute of the widget definition registered under this register id in the
	 * model's registry; returns null when no widget is registered.
	 */
	private String lookupName(String reg) {
		ParamWidget w = GuiDataRegistry.getInstance(paramModel).getWidgets().get(reg);
		if (w != null) {
			return w.getDefinition().getAttribute("name");
		}
		return null;
	}
	

	/**
	 * Owns the tree panel and the toolbar that drives it, and listens for GUI and Tcl events from
	 * the framework.
	 */
	private class BrowserView extends DockableView implements GuiEventListener, TclEventListener {
		private final static String VIEW_KEY = "_mio_browser_view";
		private final static String GROUP_KEY = "groupView";
		
		MioConfigTreePanel mioTree;
		private boolean expanded;
		
		private JComponent headerPanel;
		
		public BrowserView(HACGCJModel paramModel) {
			super(ViewType2.CORE_VIEW, null);
			mioTree=new MioConfigTreePanel(paramModel, true);
		
		expanded = true;

		// initToolbar assigns viewHelper, which the layout below places in the third row, so it
		// has to run before the rows are added.
		initToolbar();
		JPanel rowsPanel = new JPanel(new GridBagLayout());
		GridBagConstraints constraints = new GridBagConstraints();
		// The upper rows stretch only in width.
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.gridx = 0;
		constraints.gridy = 0;
		// Row 0 holds the bank voltage panel; the same constraints object is reused, with gridy
		// advanced after each row.
		rowsPanel.add(mioTree.createBankVoltagePanel(), constraints);
		constraints.gridy++;
		TextPanel separatorPanel = new TextPanel();
		separatorPanel.setBorder(BorderFactory2.createBorder(false));
		rowsPanel.add(separatorPanel, constraints);
		constraints.gridy++;
		rowsPanel.add(viewHelper, constraints);
		constraints.gridy++;
		// The split pane row takes all extra space: both weights 1 and fill BOTH.
		constraints.weightx = 1.0D;
		constraints.weighty = 1.0D;
		constraints.fill = GridBagConstraints.BOTH;
		// Only the tree goes into the split pane; proportional layout and the gripper let the user
		// resize it.
		JideSplitPane splitPane = new ProportionalSplitPane(JideSplitPane.VERTICAL_SPLIT);
		splitPane.add(mioTree);
		splitPane.setShowGripper(true);
		splitPane.setProportionalLayout(true);
		rowsPanel.add(splitPane, constraints);
		add(rowsPanel);
		
		
	}
		/**
		 * Buttons are registered under command names such as "collapse_all", which refreshHelper
		 * later enables or disables by name.
		 */
		private void initToolbar() {
			viewHelper = new ToolBarPanel(ViewType2.CORE_VIEW, null);
			viewHelper.setOrientation(SwingConstants.HORIZONTAL);
			
						
			viewHelper.addNamedButton("previousview", "Switch to block design page", PAResource2.MIOConfigMainPanel_SWITCH_TO_BLOCK_DESIGN_PAGE, this, MioBrowserPanel.this.new ZynqBlockDesignAction(), VIEW_KEY);
			// Create the search widget
			
			SearchPanel.createSearchAction(mioTree, viewHelper, this, VIEW_KEY, true);
			
			// One action instance serves both buttons and tells them apart by the action command.
			ExpandCollapseAction expandCollapseAction = new ExpandCollapseAction();
			viewHelper.addNamedButton("collapse_all", "Collapse All", PAResource2.MIOConfigMainPanel_COLLAPSE_ALL, this, expandCollapseAction, VIEW_KEY);
			viewHelper.addNamedButton("expand_all", "Expand All", PAResource2.MIOConfigMainPanel_EXPAND_ALL, this, expandCollapseAction, VIEW_KEY);
			viewHelper.addSeparator();
			
			
			GroupViewAction g = new GroupViewAction(GROUP_KEY);
			// The group toggle starts selected when the tree is already in flat view.
			viewHelper.addActionItem(g, this, VIEW_KEY).setSelected(mioTree.isFlatView());
			viewHelper.addActionItem(new ConflictViewAction("groupView", mioTree.getTable3()), this, VIEW_KEY);
			
			refreshHelper();
		}
		//toolbar refresh()
		@Override
		public void refreshHelper() {
			// Expand and collapse are disabled while the tree shows the flat view and enabled
			// otherwise.
			viewHelper.setCommandEnabled( "collapse_all", !mioTree.isFlatView());
			viewHelper.setCommandEnabled( "expand_all", !mioTree.isFlatView());
			viewHelper.refreshAll();
		}
		private class ExpandCollapseAction extends AbstractAction {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Any command other than "expand_all", including "collapse_all", collapses the
				// tree.
				if ("expand_all".equals(e.getActionCommand())) {
					mioTree.expandAll();
				}
				else {
					mioTree.collapseAll();
				}
			}
		}
		

		private class GroupViewAction extends AbstractAction{
			private String viewId;
			/**
			 * A null id gives the filter-list command and texts; GROUP_KEY gives the group icon
			 * and the MIO View texts; any other id sets only the command.
			 */
			public GroupViewAction(String viewId) {
				this.viewId = viewId;
				final String s = "Display only assigned MIO Pins";
				if (this.viewId == null)
				{
					this.putValue(Action.ACTION_COMMAND_KEY, "MIODisplayPanel.filterListAction");
					this.putValue (Action.SHORT_DESCRIPTION, "Filter List");
					this.putValue(Action.LONG_DESCRIPTION, Descriptions.getText( PAResource2.MIOConfigMainPanel_FILTER_LIST));
				}
				else
				{
					this.putValue(Action.ACTION_COMMAND_KEY, this.viewId);	
					switch(this.viewId)
					{
					case GROUP_KEY:
						this.putValue(Action.SMALL_ICON, Icons.GROUP_BY_TYPE.getIcon());
						this.putValue(Action.SHORT_DESCRIPTION, "MIO View");
						this.putValue(Action.LONG_DESCRIPTION, Descriptions.getText(PAResource2.MIOConfigMainPanel_MIO_VIEW));
						break;
					default:
						break;
					}
				}
			}
			@Override
			public void actionPerformed(ActionEvent e) {
				boolean flatView = false;
				// For the group command the tree's flat flag is inverted and toggleFlatView is
				// then called with true; any other command calls it with false. The toolbar is
				// refreshed afterwards so expand and collapse follow the new mode.
				if (e.getActionCommand().equals(GROUP_KEY)) {
						// The group view has been selected
						flatView = true;
						mioTree.setFlatView(!mioTree.isFlatView());
				}
				mioTree.toggleFlatView(flatView);
				refreshHelper();

			}
		}
		public void addListener(StateListener l) {
			mioTree.addListener(l);
		}
		public void selectRowByName(String name) {
			mioTree.selectRowByName(name);
		}
		
		private void toggleTree(boolean expanded) {
			mioTree.setExtraVisible(expanded);
			this.expanded=!this.expanded;

		}

		@Override
		public void handleGuiEvent(GuiEvent event) {
			// Only GUI events of type 7 refresh the toolbar; all other events are ignored.
			if (event.getType() == 7)
				refreshHelper();
		}
		@Override
		public void handleTclEvent(TclEvent event) {
		}

		public void refreshTree() {
				mioTree.pushParamValues();

		}
		private class ConflictViewAction extends AbstractAction {
			
			ConflictFilterField filterField;
			boolean filterActive=false;
			private String viewId;
			FilterableTreeTable treeTable;
			ExpandableTableModel defaultModel;
			/**
			 * The tree's model at construction is kept as defaultModel so it can be restored when
			 * the filter is turned off; the filter field wraps that same model.
			 */
			public ConflictViewAction(String viewId, FilterableTreeTable treeTable2) {
				treeTable=treeTable2;
				defaultModel = treeTable.getTreeModel();
				filterField=new ConflictFilterField(treeTable, treeTable.getTreeModel());
				this.viewId = viewId;
				final String s = "Display Elements under conflict";
				if (this.viewId == null)
				{

					this.putValue(Action.ACTION_COMMAND_KEY, "MIODisplayPanel.filterConflictAction");
					this.putValue (Action.SHORT_DESCRIPTION, "Filter List");
					this.putValue(Action.LONG_DESCRIPTION, Descriptions.getText( PAResource2.MIOConfigMainPanel_FILTER_LIST));
				}
				else
				{
					this.putValue(Action.ACTION_COMMAND_KEY, this.viewId);	
					
					this.putValue(Action.SMALL_ICON, Icons.ERROR.getIcon());
					this.putValue(Action.SHORT_DESCRIPTION, "Conflict View");
					this.putValue(Action.LONG_DESCRIPTION, Descriptions.getText(PAResource2.MIOConfigMainPanel_CONFLICT_VIEW));
					
				}
			}
			@Override
			public void actionPerformed(ActionEvent e) {
				// Each call flips the filter. When it is on, the table shows the filter's display
				// model and gets the text "search", which compare ignores. When it is off, the
				// text is cleared and the saved model returns. Both paths then reset the expansion
				// and refresh the tree model.
				filterActive=!filterActive;
				if (filterActive)
				{
					treeTable.setModel(filterField.getDisplayTableModel());
					filterField.setText("search");
					treeTable.expandAll();
				}
				else
				{
					filterField.setText("");
					treeTable.setModel(defaultModel);
				}
				treeTable.resetExpansion();
				treeTable.getTreeModel().refresh();
			}
		    
		   
		    public class ConflictFilterField extends QuickTableFilterField {
		    	/**
		    	 * Binds the field to the tree table and switches filtering on in that table as
		    	 * soon as the field is built.
		    	 */
		    	public ConflictFilterField(FilterableTreeTable comp, TableModel model) {
					super(model);
					setTable(comp);
					comp.setFilterEnabled(true);
					
					this.setObjectConverterManagerEnabled(true);
				}
		    	// Matches only rows without a parameter node whose pin is not valid
		    	@Override
		    	protected boolean compare(Object param, String values, int row, int col)
				{
					if (param instanceof MioTreeRow)
					{
						MioTreeRow row1 = (MioTreeRow)param;
						if (!row1.hasParamNode() && !((MioPin)row1.getValue2()).isValid() )
							return true;
					}
					return false;
				}
		    }
		}
	}
}
