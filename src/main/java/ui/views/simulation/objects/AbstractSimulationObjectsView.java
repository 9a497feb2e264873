/*
 * Provides a dockable view that shows one kind of simulation object tree in a searchable tree
 * table and forwards every search to the simulation model instead of filtering rows locally. The
 * constructor builds only the toolbar and the default search options, and attachModel wires the
 * rest once a model is available: the tree table controller, the search panel, the listeners on
 * the filter field, the toolbar check items and the model event registrations. Filter field
 * property changes, key releases and focus gains all update the shared searchText and
 * searchOptionsBuilder state and then call applySearch. Model events for reload and close go
 * through handleTclEvent, and cleanup unregisters the view and drops the model.
 */
package ui.views.simulation.objects;

import com.jidesoft.grid.FilterableTreeTableModel;
import com.jidesoft.grid.QuickTableFilterField;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import ui.data.common.codec.MessageCodec;
import ui.data.simulation.executive.protobuf.RSDObjectSearch.RSDObjectSearchOption;
import ui.data.simulation.executive.protobuf.RSDObjectSearch.RSDObjectSearchOption.MatchType;
import ui.dlg.base.FilterController;
import ui.dlg.base.ScrollableTreePanel;
import ui.dlg.selectable.SearchPanel;
import ui.frmwork.EventBus;
import ui.frmwork.resource.Resource2;
import ui.frmwork.events.EventType;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.resources.Strings2;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.swing.button.ResourceToggleButton;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.table.ExpandableTableModel;
import ui.views.DockableView;
import ui.views.ViewType2;
import ui.views.simulation.SimulationTab;
import ui.views.simulation.dialogs.ForceDialog;
import ui.views.simulation2.SimulationExecutive;
import ui.views.simulation.mapping.SimulatorUtils;
import ui.views.simulation.mapping.SimTypeMapping.TreeKind;
import ui.views.waveform.executive.protobuf.WVMenu;

public abstract class AbstractSimulationObjectsView extends DockableView implements ActionListener, GuiEventListener, TclEventListener {
	
    public SimulationTab simulationFrame ;
    public SimulationExecutive simulationModel ;
    
    /**
     * Tree kind given at construction, passed to every model call so that the model acts on this
     * view's tree only.
     */
    private TreeKind objectsModel ;

    protected SimulationTreeTable objectsController ;
    
    protected SearchPanel treeTablePanel;
    
    protected HashMap<ResourceToggleButton, WVMenu.WVMenuItemMessage> toolbarMenuItems = new HashMap<ResourceToggleButton, WVMenu.WVMenuItemMessage>(10);
    /**
     * Links each toolbar check box to its menu item so that syncMenuSelection can reread each
     * item's checked state from the model.
     */
    protected HashMap<CheckBox, WVMenu.WVMenuItemMessage> checkMenuItems = new HashMap<CheckBox, WVMenu.WVMenuItemMessage>(10);
    
    /**
     * Shared search option state, changed by filter property events and by focus gains, and
     * encoded as a whole on each applySearch call.
     */
    private RSDObjectSearchOption.Builder searchOptionsBuilder = RSDObjectSearchOption.newBuilder() ;    
    /**
     * Text sent with each search; it stays empty while the search panel is hidden.
     */
    private String searchText = "" ;
    
	public QuickTableFilterField filterField;
	
    protected ScrollableTreePanel tableMenuController;

    
    /**
     * buildLayout runs here, before any model is attached, so the toolbar and the default search
     * options exist before attachModel.
     */
    public AbstractSimulationObjectsView(TreeKind objectsModel, ViewType2 type,SimulationTab parentFrame) {
        super( type, parentFrame );
        this.objectsModel = objectsModel ;
        this.simulationFrame = parentFrame ;
        buildLayout();
    }
    
    
    public TreeKind getObjectsModel() {
    	return objectsModel ;
    }
    

    protected abstract SimulationTreeTable createObjectsController(AbstractSimulationObjectsView wrapper);
    
    @SuppressWarnings("serial")
	public void attachModel(SimulationExecutive modelValue) {

        // Only the first attached model is used; later calls return without rebuilding anything.
        if ( simulationModel != null )  {
        	return ;
        }
            
        this.simulationModel = modelValue ;
        	
        // The controller and the popup controller must exist before the search panel below,
        // because the panel's initializer adds the controller and its getFilterController reads
        // tableMenuController.
        this.objectsController  = createObjectsController( this ) ;
        	
        this.tableMenuController = new ObjectsPopupController() ;

        treeTablePanel = new SearchPanel(Strings2.SimulationObjectsPanel_SIMULATION_OBJECTS_TREE_TABLE) { 

        	{
        	    add(objectsController);
            }
        
            
			@Override
            public FilterController getFilterController() {
                
                return tableMenuController.getFilterController();
            }
			
			@Override
			public void setSearchShown(boolean shown) {
			    super.setSearchShown(shown) ;
			    
			    // When the panel is shown, the current field text is searched again; when it is
			    // hidden, an empty search text is sent so the tree is no longer narrowed.
			    if( shown ) {
			        searchText = filterField.getText() ;
			    }
			    else {
			        searchText = "";
			    }
                AbstractSimulationObjectsView.this.applySearch();
			    
			}

			@Override
			public void updateMatchCount() {
				AbstractSimulationObjectsView.this.updateMatchLabel(this);
			}

		};
		add(treeTablePanel);
	    

		// The cast assumes the search panel supplies a QuickTableFilterField; every later use of
		// filterField depends on it.
		filterField =(QuickTableFilterField)treeTablePanel.getFilterField() ;

		filterField.setShowMismatchColor(false);
        
        filterField.addPropertyChangeListener(new PropertyChangeListener(){
            public void propertyChange(PropertyChangeEvent e){
                AbstractSimulationObjectsView.this.onFilterPropertyChanged(e);
            }
        });

		int[] selectedColumns = {0};
		// At first only column 0 is searched; a later searchingColumns property change moves the
		// search option's column code away from the -1 default.
		filterField.setSearchingColumnIndices(selectedColumns);


        JTextField filterTextField = filterField.getTextField();
        
        filterTextField.addKeyListener(new KeyAdapter(){
        	@Override
			public void keyReleased(KeyEvent e){
			    
			    searchText = filterField.getText() ;
		        
			    applySearch();
			}
        });

		filterTextField.addFocusListener(new FocusAdapter(){

            @Override
            public void focusGained(FocusEvent e) {
            	// Copies the display model's keep-parent and keep-children flags into the options
            	// each time the field gains focus, so a search run after focus uses whatever the
            	// table model holds at that moment.
            	searchOptionsBuilder.setIsParentRowKept(((FilterableTreeTableModel)filterField.getDisplayTableModel()).isKeepParentNode());
                searchOptionsBuilder.setAreChildrenKept(((FilterableTreeTableModel)filterField.getDisplayTableModel()).isKeepAllChildren());                    
            
            	applySearch();
            }
            
        });
		
		((FilterableTreeTableModel)filterField.getDisplayTableModel()).setKeepAllChildren(false);
		((FilterableTreeTableModel)filterField.getDisplayTableModel()).setKeepParentNode(false);
		
		
        buildMenuItems() ;
        
        
        // Must run after simulationModel is assigned, because the registrations are keyed by the
        // model's pointer.
        registerModelListeners() ;

        
        updateActiveState(true) ;
        

    }



    protected void refreshAfterReload() {
        
        this.objectsController.refresh();
        
        this.treeTablePanel.updateMatchCount();
        
        syncMenuSelection();
    }

    
    protected void buildLayout() {

        setLayout( new BorderLayout() ) ;
        
        add( createToolbar(), BorderLayout.NORTH );
        
        // Defaults are column -1, no regex, wildcards or case sensitivity, and match anywhere;
        // filter property events later change single options.
        resetSearchOptions() ;

    }


	protected void registerModelListeners() {
	    
        EventBus bus = EventBus.getInstance() ;
        
        bus.registerListener(EventType.SIMULATION_MODEL_ABOUT_TO_CLOSE, simulationModel.getPointer(), this) ;
        bus.registerListener(EventType.SIMULATION_MODEL_RELOADED, simulationModel.getPointer(), this) ;
        
	}

    
    protected void resetSearchOptions() {
	    
        searchOptionsBuilder.setColumn( -1 ) ;
        searchOptionsBuilder.setAreChildrenKept( false ) ;
        searchOptionsBuilder.setIsParentRowKept( false ) ;
        searchOptionsBuilder.setUseRegularExpression( false ) ;
        searchOptionsBuilder.setIsCaseSensitive( false ) ;
        searchOptionsBuilder.setUseWildCards( false ) ;
        searchOptionsBuilder.setMatchType( MatchType.MatchAnywhere ) ;

    }


    protected void onFilterPropertyChanged(PropertyChangeEvent e) {
        
        String propName = e.getPropertyName();
        
        final Object propValue = e.getNewValue();
        
        switch(propName) {
        
            case "searchText": {
                // Other value types end handling here; this includes the Boolean sent by the
                // firePropertyChange call below, so that echo does not schedule another search.
                if( ! ( propValue instanceof String  ) ) {
                    return ;
                }
                
                this.searchText = (String) propValue;
                break ;
            
            }
            
            case "searchingColumns": {
                // map the selected filter columns to the search option's column code
                Integer[] columns = (Integer[])propValue;
                // Each code equals the sum of 1 shifted left by each chosen index: {1} gives 2,
                // {2} gives 4, {0,2} gives 1+4=5. An empty array or all three columns gives -1
                // instead. A two-element array in another order, such as {1,0}, leaves the column
                // code unchanged.
                if( columns.length == 3 
                ||  columns.length == 0 ) {
                    searchOptionsBuilder.setColumn( -1 ) ;
                }
                else if( columns.length == 1 ) {
                    if( columns[0] == 2 ) {
                        searchOptionsBuilder.setColumn( 4 ) ;
                    }
                    else {
                        searchOptionsBuilder.setColumn( columns[0] + 1 ) ;
                    }
                }
                else {
                    if( columns[0] == 0 && columns[1] == 1 ) {
                        searchOptionsBuilder.setColumn( 3 ) ;
                    }
                    else if( columns[0] == 0 && columns[1] == 2 ) {
                        searchOptionsBuilder.setColumn( 5 ) ;
                    }
                    else if( columns[0] == 1 && columns[1] == 2 ) {
                        searchOptionsBuilder.setColumn( 6 ) ;
                    }
                    
                }
                
                break ;
            }
                
            case "regexEnabled": {
                searchOptionsBuilder.setUseRegularExpression((Boolean)propValue);
                break ;
            }
            
            case "caseSensitive": {
                searchOptionsBuilder.setIsCaseSensitive((Boolean)propValue);
                break ;
            }
            
            case "wildcardEnabled": {
                searchOptionsBuilder.setUseWildCards((Boolean)propValue);
                break ;
            }
            
            case "fromStart": {
                if( (Boolean)propValue ) {
                    searchOptionsBuilder.setMatchType(MatchType.MatchFromStart);
                }
                else {
                    searchOptionsBuilder.setMatchType(MatchType.MatchAnywhere);
                }
                
                break ;
            }
            
            case "fromEnd": {
                // A true value selects an exact match. A false value falls back to the match type
                // given by the current fromStart setting.
                if( (Boolean)propValue ) {
                    searchOptionsBuilder.setMatchType(MatchType.MathchExactly);
                }  
                else if( filterField.isFromStart() ) {
                    searchOptionsBuilder.setMatchType(MatchType.MatchFromStart);
                }
                else {
                    searchOptionsBuilder.setMatchType(MatchType.MatchAnywhere);
                }
                
                break ;
            }
            
            
            default : {
                return ;
            }
        }
        
        // The search runs on a later pass of the event queue, after the filter field has finished
        // handling the property change; a "searchText" change is then fired to the field's
        // listeners.
        SwingUtilities.invokeLater(()-> {
            applySearch() ;   
            
            filterField.firePropertyChange( "searchText", true, false );
            
        });
        
    }


	protected void applySearch() {
	    
	    // Encodes the whole current option state on each call, so every search carries all options
	    // and not just the one that changed; simulationModel must be set.
	    String opts = MessageCodec.encode(searchOptionsBuilder.build()) ;
	    simulationModel.searchTree(objectsController.getObjectsModel(), this.searchText, opts);
	    
	}
	
	
    @Override
    public void handleGuiEvent(GuiEvent e) {

        if ( e.getType() == 3 ) {
            this.simulationModel.clearTreeWindowSelection(getObjectsModel());
        }
        
    }
    
    @Override
    public void handleTclEvent(TclEvent e) {
        // While the application is suspended, every Tcl event is dropped, including reloads and
        // close notices.
        if ( AppEnvironment.isSuspended() ) {
        	return ;
        }
        
        ForceDialog dlg = null;
        
        final EventType type = (EventType)e.getType();
        
        switch( type ) {
            
            case SIMULATION_SHOW_FORCE_DIALOG:
                
            	// A first data value of 2 selects the clock variant, which picks both the dialog
            	// mode and which force settings are read for the object at data index 1.
            	boolean isClockSelected = e.getFirstDataPtr() == 2L ;
            	long pointer = e.getDataPtr(1) ;
            	
            	// Interactive mode is off only for the time the dialog is created and shown, and
            	// is restored right after showCentered returns.
            	AppEnvironment.setInteractive(false);      

	                dlg = new ForceDialog(
	                        simulationFrame,
	                        pointer,
	                        isClockSelected,
	                        isClockSelected ? simulationModel.getForceSettings(pointer, SimulationExecutive.ForceType.forceClock) : simulationModel.getForceSettings(pointer, SimulationExecutive.ForceType.forceConstant)
	                    );
	                dlg.showCentered() ;
	
                AppEnvironment.setInteractive(true);
                
                break;
                
            case SIMULATION_MODEL_RELOADED:
            	refreshAfterReload() ;
            	break ;
                
            case SIMULATION_MODEL_ABOUT_TO_CLOSE:
            	// Only the controller is cleaned up on close; the view's listeners stay registered
            	// until cleanup runs.
            	objectsController.onCleanup();
            	break ;
               
            default:
                break;
        }
        
    }
	
	
    public void actionPerformed( ActionEvent e )
    {


    }

    protected ToolBarPanel createToolbar() {
        // Also stores the panel in viewHelper, which buildMenuItems later uses to add the search
        // action and the popup button.
        viewHelper = new ToolBarPanel(ViewType2.SIMULATION_OBJECTS, this, host);
        return viewHelper;
    }
    
    
    protected void buildMenuItems() {
        
        final AbstractSimulationObjectsView comp = this ;
                
        SearchPanel.createSearchAction(treeTablePanel, viewHelper, comp, "_objects_view");

        WVMenu.WVMenuMessage menu = simulationModel.getTreeWindowToolbarMenu( getObjectsModel() ) ;
        
        final List<CheckBox> menuItems = new ArrayList<CheckBox>() ;
        
        int checked = 0;
        
	    // Builds one check box per model menu item and counts how many are already checked in the
	    // model, which sets the starting state of the "Check All" entry.
	    for( WVMenu.WVMenuItemMessage item: menu.getItemsList() ) {
	        
	        final CheckBox menuItem = new CheckBox( item.getTooltip(), (Resource2) null) ;

	        // The icon is looked up by the item's icon name with "TB" appended.
	        menuItem.setIcons(SimulatorUtils.findSimulatorEntry(item.getIcon() + "TB"));
	        
	        checkMenuItems.put(menuItem, item);
	        	        
	        if ( simulationModel.isTreeWindowToolbarChecked( getObjectsModel(), item.getMenuid() ) ) {
	        	++checked ;
	        }
	        
	        menuItems.add(menuItem) ;

	        menuItem.addActionListener( new ActionListener() {
				
				@Override
				public void actionPerformed(ActionEvent e) {
				    
		            
					simulationModel.toggleTreeWindowToolbarItem( getObjectsModel(), item.getMenuid() );
					
					// the first entry is the "Check All" item only when there are several items
					if ( menuItems.size() > 1 ) {
						int count = 0 ;
						
						for (int i = 1 ; i < menuItems.size() ; i++) {
							if (menuItems.get(i).isSelected()) {
								++count ;
							}
						}
						
						// Example: with two real items both selected, count is 2, which equals
						// size minus one, so "Check All" becomes selected.
						menuItems.get(0).setSelected(count == menuItems.size() - 1);
					}
					
					
				}
	        });
	        
	        
	    }


        // Added only when the menu has more than one item; with 3 items all checked, checked
        // equals 3 and so does the list size before the insert, so "Check All" starts selected.
        if ( menuItems.size() > 1 ) {
        	final CheckBox checkAllItem = new CheckBox( "Check All", checked == menuItems.size(), Strings2.SimulationObjectsView_CHECK_ALL) ;
        
        	menuItems.add(0,checkAllItem) ;
        	
        	checkAllItem.addActionListener( new ActionListener() {
				
				@Override
				public void actionPerformed(ActionEvent e) {
					
					// Listeners are collected first and run after the loop, so when each item
					// listener recounts the selections, every item already holds its new state.
					// Only items whose state changed are toggled in the model.
					ArrayList<ActionListener> list = new ArrayList<>() ;
					
					for (int i = 1 ; i < menuItems.size() ; i++) {
						if (menuItems.get(i).isSelected() != checkAllItem.isSelected()) {
							menuItems.get(i).setSelected(checkAllItem.isSelected());
							
							Collections.addAll(list, menuItems.get(i).getActionListeners());
						}
					}

					for (ActionListener l: list) {
						l.actionPerformed(e);
					}
					
				}
	        });
        }

        
        viewHelper.addPopupButton( menuItems );
        
        syncMenuSelection();
        
    }


    @Override
    public void refreshHelper() {
        
        super.refreshHelper();
        
    }
	
	
    @Override
    public void onOpen() {
        
        simulationFrame.registerWithHost() ;
        
    }
    
    protected void syncMenuSelection() {

		// Changes only the boxes that differ from the model, so boxes that already match are left
		// untouched.
		for ( Map.Entry<CheckBox, WVMenu.WVMenuItemMessage> item: checkMenuItems.entrySet() ) {	        	 
		    boolean isChecked = simulationModel.isTreeWindowToolbarChecked( getObjectsModel(), item.getValue().getMenuid() ) ;
		    if ( isChecked != item.getKey().isSelected() ) {
		    	item.getKey().setSelected(isChecked) ;
		    }
		}

    }


    public boolean isEmpty() {
        return false;
    }


    /**
     * The controller is cleaned up only if attachModel created it. After this call simulationModel
     * is null, so model-backed methods such as applySearch need a new view.
     */
    public void cleanup() {

        EventBus.getInstance().unregisterListener( this );

        simulationFrame.getProject().removeListener( this );
        simulationFrame.getProjectData().removeGuiEventListener( this );
        
        if( objectsController != null ) {
        	objectsController.cleanup();
        }

        simulationModel = null ; 
        super.cleanup();

    }

    public void updateActiveState(boolean isShown){

        // Acts only when this view's tab is the active one. Showing always goes to the docking
        // manager, while hiding goes there only if the view is currently shown.
        if (simulationFrame.getConsoleFrame().getActiveTab() == simulationFrame){
            if(isShown || simulationFrame.getConsoleFrame().getDockingManager().isViewShown(ViewType2.SIMULATION_OBJECTS)){
            	simulationFrame.getConsoleFrame().getDockingManager().setViewShown(ViewType2.SIMULATION_OBJECTS, isShown);
            }
        }    
    }


	protected void updateMatchLabel(final SearchPanel searchPanel) {
		
		// Before attachModel the filter field does not exist yet, so the label is left as it is.
		if (filterField == null) {
			return;
		}

		StringBuilder builder = new StringBuilder();
		// Example: text present and 1 object gives "(1 match) ", 5 objects give "(5 matches) "; an
		// empty filter text clears the label.
		if (StringUtils2.isNotEmpty(filterField.getText())) {
			builder.append("(");
			
			int numMatches = simulationModel.getNumberOfTreeObjects(getObjectsModel());
			
			builder.append(numMatches);
			builder.append(" match");
			if (numMatches != 1){
				builder.append("es");
			}
			
			builder.append(") ");
		}
		
		searchPanel.getMatchLabel().setText(builder.toString());
		
	}


    /**
     * Supplies the filter controller that the search panel asks for; its popup menu adds no
     * entries and its cleanup does nothing.
     */
    @SuppressWarnings("serial")
    protected class ObjectsPopupController extends ScrollableTreePanel {
        
        private ObjectsPopupController() {
            super(AbstractSimulationObjectsView.this.simulationFrame, true, (Resource2) null );
          
            setModel4(new ObjectsTableModel());
        
        }

        @Override
		protected void populateMenu( JPopupMenu popupMenu ) {
        }

        @Override
		public void onCleanup() {        
        }

        
        @Override
		public void updateMatchCount( )  {
        	
        	AbstractSimulationObjectsView.this.updateMatchLabel(this);
        	
        }
        
    }
    
    
    /**
     * Reports the columns of the tree table controller's model. Until that model exists it falls
     * back to 3 columns named "0", "1" and "2".
     */
    protected class ObjectsTableModel extends ExpandableTableModel {
        
        private ObjectsTableModel() {
            super( null );
        }

        @Override
		public int getColumnCount() {
            
            if( objectsController == null || objectsController.getTableModel() == null ) {
                return 3;
            }
            
            return objectsController.getTableModel().getColumnCount();
            
        }

        @Override
		public String getColumnName( int column ) {
            
            if( objectsController == null || objectsController.getTableModel() == null ) {
                return column + "";
            }
            
            return objectsController.getTableModel().getColumnName( column );
            
        }
        
    }
}
