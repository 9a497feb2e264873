/*
 * Shows the IP catalog as a dockable view with a tabbed area on the left and a details panel on
 * the right. The tabs hold a cores tree and an interfaces list. Selection changes show the
 * selected core, repository or interface in the details panel. Catalog-creation and part-modified
 * events from Tcl cover the details panel with an overlay. A shared filter bar copies its matching
 * options to each tab's own quick filter field. It counts the leaf rows that survive filtering
 * across both tabs.
 */
package ui.views.catalog;

import com.jidesoft.grid.DefaultTableModelWrapper;
import com.jidesoft.grid.IFilterableTableModel;
import com.jidesoft.grid.QuickFilterField;
import com.jidesoft.grid.QuickTableFilterField;
import com.jidesoft.swing.JideSplitPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.UIResource;

import ui.data.SelectableObject;
import ui.data.coregen.BusDefinition;
import ui.data.coregen.CoreDefinition;
import ui.data.coregen.Repository;
import ui.dlg.base.FilterController;
import ui.dlg.selectable.SearchPanel;
import ui.frmwork.EventBus;
import ui.frmwork.events.EventType;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource2;
import ui.utils.StringUtils2;
import ui.utils.hints.ProportionalSplitPane;
import ui.utils.table.ExpandableTableModel;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.tabs.ResourceTabbedPane;
import ui.views.DockableView;
import ui.views.OwningViewHolder;
import ui.views.ProjectDesignWindow;
import ui.views.ViewType2;
import ui.views.packager.InterfacesView;

/**
 * IP catalog browser with tabs for cores and interfaces and a details panel.
 */
public class IPCoresView extends DockableView implements GuiEventListener, TclEventListener {

	private ProjectDesignWindow context;
	private ResourceTabbedPane tabPane;
	private IpDetailsPanel detailsPanel;
	private CoreBrowserView coresPanel;
	private InterfacesView interfacesPanel;
	private FilterBar catalogFilter;

	public IPCoresView(ProjectDesignWindow parentWindow) {
		super(ViewType2.IPCORES_VIEW, parentWindow);
    	this.context = parentWindow;

    	// Creates tabPane and detailsPanel, so it must run before addTabs and before anything else
    	// that uses either of them.
    	JideSplitPane splitPane = createSplitPane();
    	add(splitPane, BorderLayout.CENTER);

    	coresPanel = new CoreBrowserView(context);
    	interfacesPanel = new InterfacesView(context);
    	catalogFilter = new FilterBar(PAResource2.IPCoreView_IP_CATALOG);

    	addTabs();

    	viewHelper = new ToolBarPanel(ViewType2.IPCORES_VIEW, null);
    	context.getSelectionModel().addListener(this);

    	// Listening to events from Tcl; see handleTclEvent(TclEvent).
    	EventBus eventBus = EventBus.getInstance();
    	// Catalog creation is subscribed on the project's source object, while part changes are
    	// subscribed on the project itself; handleTclEvent treats both the same.
    	eventBus.subscribe(EventType.CREATE_IP_CATALOG, context.getProject().getSourceObject(), this);
    	eventBus.subscribe(EventType.PART_MODIFIED, context.getProject(), this);
	}

	private JideSplitPane createSplitPane() {

    	tabPane = new ResourceTabbedPane(
    			context, 
    			JTabbedPane.TOP, 
    			false, 
    			false, 
    			PAResource2.IPCoreView_TABBED_PANE);
    	
    	tabPane.setName("IPCoresView");
    	tabPane.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
			}
		});
    	
    	tabPane.setTabShape(3);

    	Insets tabInsets = tabPane.getTabInsets();
    	if (tabInsets != null) {
    	    // Adds 3 pixels above and 2 below each tab label and keeps the horizontal insets; this
    	    // is skipped when the look and feel supplies no insets.
    	    tabPane.setTabInsets(new Insets(tabInsets.top + 3, tabInsets.left, tabInsets.bottom + 2,
    		    tabInsets.right));
    	}

    	tabPane.setTabGap(ComponentUtils.scaleFloat(3F));

    	detailsPanel = new IpDetailsPanel(context);

    	JideSplitPane splitPane = new ProportionalSplitPane(0);
        splitPane.add(tabPane);
        splitPane.add(detailsPanel);
        splitPane.setShowGripper(true);

        splitPane.setProportionalLayout(true);
        // A single proportion of .7 gives the tab pane 70% of the split and the details panel the
        // remaining 30%.
        splitPane.setProportions(new double[] {.7});

        // Runs once during construction so the details panel reflects whatever was selected before
        // the view opened.
        updateDetails();

        return splitPane;
	}

	private void addTabs(){
		tabPane.addResourceTab("Cores", coresPanel, PAResource2.IPCoreView_CORES);
		tabPane.addResourceTab("Interfaces", interfacesPanel, PAResource2.IPCoreView_INTERFACES);
	}
	
	public CoreTreeTable getCoresTable() {
	    return coresPanel.getCoreTree();
	}

    public void refreshContents(){
        coresPanel.reloadTree();
        interfacesPanel.reloadInterfaces();
    }

    private void updateDetails(){
		SelectableObject sObj = context.getSelectionModel().getSelectedObject();
		// Checked in the order core, repository, interface; any other object, or no selection,
		// shows the overlay.
		if(sObj != null && sObj instanceof CoreDefinition){
			detailsPanel.showIp((CoreDefinition)sObj);
		}else if(sObj != null && sObj instanceof Repository){
			detailsPanel.showRepository((Repository)sObj);
		}else if(sObj != null && sObj instanceof BusDefinition){
			detailsPanel.showInterface((BusDefinition)sObj);
    	}else{
    	    detailsPanel.showOverlay();
    	}
	}

	// Events from Tcl
    @Override
    public void handleTclEvent(TclEvent event){
    	EventType type = (EventType)event.getType();
    	switch(type){
			case CREATE_IP_CATALOG:
			case PART_MODIFIED:
			{	
				// Post events are ignored; only the other phase covers the details panel with the
				// overlay.
				if(event.isNotPostEvent()){
					detailsPanel.showOverlay();
				}
				break;
			}
			default:{
				break;
			}
    	}
    }

    // Events from UI
    @Override
    public void handleGuiEvent(GuiEvent e) {
    	Object source = e.getSource();

    	if(source != null){
    		// Events from the details panel are ignored so it does not refresh itself. This covers
    		// the panel as source, and a component under an OwningViewHolder whose owning view is
    		// the panel.
    		if(source == detailsPanel){
    			return;
    		}
    	}

    	if(!(source instanceof OwningViewHolder) &&
    			source instanceof Component){

    		// Walks up to the nearest OwningViewHolder ancestor; a null result fails the following
    		// instanceof and falls through to the type check.
    		source = SwingUtilities.getAncestorOfClass(
    				OwningViewHolder.class, (Component)source);
    	}

    	if(source instanceof OwningViewHolder){
    		Component result = ((OwningViewHolder)source).getOwningView();
    		if(result != null){
    			if(result == detailsPanel){
    				return;
    			}
    		}
    	}
    	
    	// Only events of type 7 refresh the details panel.
    	if(e.getType() == 7){
    		updateDetails();
    	}
    }

	@Override
	public void cleanup() {
		// Cleanup child panels
		detailsPanel.cleanup();
		coresPanel.cleanup();
        interfacesPanel.cleanup();
        // Removes both event subscriptions and the selection listener added in the constructor
        // before the superclass cleanup runs.
        EventBus.getInstance().unregister(this);
        context.getSelectionModel().removeListener(this);
        super.cleanup();
	}

	public class FilterField extends QuickTableFilterField {

		private FilterBar filterBar;
		public FilterField(FilterBar filterBar) {
			this.filterBar = filterBar;
		}

		/**
		 * Recounts through the view's catalogFilter rather than the bar passed to the constructor.
		 */
		public void refreshMatches() {
			catalogFilter.updateMatchCount();
		}
	}

	private class FilterBar extends SearchPanel implements UIResource {
		FilterField filterField;

		private FilterBar(Resource2 r) {
			super(r);

			// Each configuration change of the shared field is copied onto the tab's own quick
			// filter field. The copied settings are case, anchoring, icon, regex, wildcard,
			// mismatch color and searching text.
			filterField = new FilterField(this) {
				@Override
				protected void setConfigurationChanged(boolean forceRefresh) {
					super.setConfigurationChanged(forceRefresh);
					
					// Only CoreBrowserView and InterfacesView tabs have a filter field to sync;
					// other tab content leaves qField null and is skipped.
					for(int i = 0; i < tabPane.getTabCount(); i++){
						Component tabComp = tabPane.getTabContent(i);
						QuickFilterField qField = null;
						if(tabComp instanceof CoreBrowserView){
							qField = coresPanel.getCoreTree().getFilterField();
						}
						if(tabComp instanceof InterfacesView){
							qField = interfacesPanel.getInterfacesPanel().getFilterField();
						}
						
						if(qField != null){
							qField.setCaseSensitive(isCaseSensitive());
							qField.setFromStart(isFromStart());
							qField.setFromEnd(isFromEnd());
							qField.setFilterIcon(getFilterIcon());
							qField.setRegexEnabled(isRegexEnabled());
							qField.setWildcardEnabled(isWildcardEnabled());
							qField.setWildcardSupport(getWildcardSupport());
							qField.setMismatchColor(getMismatchColor());
							qField.setSearchingText(getSearchingText());
						}
					}
				}
			};

			setLayout(new FlowLayout());
			JComponent searchComponent = createSearchComponent();
			searchComponent.setBorder(ComponentUtils.createEmptyInsetsBorder(5, 3, 1, 0));
			setSearchComponent(searchComponent);
			setSearchShown(true);
			// The match label starts hidden; updateMatchCount only sets its text.
			matchLabel.setVisible(false);
		}

		public QuickTableFilterField getTableFilterField() {
			return filterField;
		}

		@Override
		public FilterController getFilterController() {
			// The controller always comes from the cores tree, whichever tab is showing.
			return coresPanel.getCoreTree().getFilterController();
		}

    	/**
    	 * Sums, over both tabs, the displayed rows that have no children. For example, a filtered
    	 * cores tree showing one group row with two child cores, plus one interface row, gives 3.
    	 */
    	@Override
		public int getMatchCount() {
				
				int hits = 0;
				for(int i = 0; i < tabPane.getTabCount(); i++){
					Component tabComp = tabPane.getTabContent(i);
					IFilterableTableModel model = null;
					ExpandableTableModel eModel = null;
					if(tabComp instanceof CoreBrowserView){
						model = coresPanel.getCoreTree()
								.getTable3().getTableFilterField()
								.getDisplayTableModel();
						eModel = coresPanel.getCoreTree().getTable3().getExpandableModel();
					}
					if(tabComp instanceof InterfacesView){
						model = interfacesPanel.getInterfacesPanel()
								.getTable3().getTableFilterField()
								.getDisplayTableModel();
						eModel = interfacesPanel.getInterfacesPanel().getTable3().getExpandableModel();
					}
					if(model != null){
						// The display model's indexes map each visible row to its row in the
						// expandable model, which is where the child check is made.
						int[] indices = ((DefaultTableModelWrapper)model).getIndexes();
						int localHits = 0;
						for(int z = 0; z < indices.length; z++){
							// Only leaf rows count as matches
							if(!eModel.getTypedRow(indices[z]).hasChildren()){
								++localHits;
							}
						}
						hits += localHits;
					}
				}
				return hits;
		}


		@Override
		public void updateMatchCount() {
				// Current value = table filter content matches (may be no text or a pattern)
				int hits = getMatchCount();

				// Update table matches label
				StringBuilder sb = new StringBuilder();

				String filterText = getTableFilterField().getTextField().getText();
				boolean textExists = StringUtils2.isNotEmpty(filterText);

				// With an empty filter text the label is cleared; otherwise a count of 1 gives "(1
				// match) " and 4 gives "(4 matches) ".
				if (textExists) {
				    sb.append("(")
				    .append(hits)
				    .append(" match").append(hits==1 ? "" : "es").append(") ");
				}

				matchLabel.setText(sb.toString());
		}

		@Override
		public QuickFilterField getFilterField() {
			return getTableFilterField();
		}
	}
}
