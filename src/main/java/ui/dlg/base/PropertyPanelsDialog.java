package ui.dlg.base;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import ui.AppWindow;
import ui.data.FloorplanDesign;
import ui.data.NetlistTreeView;
import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.ahier.HierItem;
import ui.data.ahier.Hierarchy;
import ui.data.common.Self;
import ui.data.device.oracle.DeviceGrid;
import ui.data.device.oracle.DeviceOracle;
import ui.data.fed.RouteApi;
import ui.data.place.PlaceApi;
import ui.frmwork.EventBus;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.frmwork.resource.Resource2;
import ui.project.ProjectManager;
import ui.resources.PAResource3;
import ui.utils.Alignment;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.system.memory.HeapAnalyzer;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.textfield.ResourceTextField;
import ui.utils.time.Clock;
import ui.views.FloorplanView;
import ui.views.ProjectDesignWindow;
import ui.views.tclobject.TclObjectView2;

/**
 * Child panel that shows a Tcl properties view for the selected object. It defers updates while
 * another tab is showing and stops timers on netlist updates.
 */
public abstract class PropertyPanelsDialog extends PropertyPanel implements ChangeListener, TclEventListener
{
  protected ProjectDesignWindow         context2;
  protected FloorplanDesign panelContext;
  protected Hierarchy                   hierarchy;

  private NetlistTreeView          rootHierarchy;
  protected ProjectManager project;
  private boolean handlingFocusLost = false;

  protected TclObjectView2 propertiesPanel;
  protected JPanel                      panelContainer;
  private int panelIndex = -1;

  private Self currentObject2;
  private boolean ignoreStateChange;
  private boolean tabChanging;

  public static String propertiesTitle = "Properties";

  public PropertyPanelsDialog( ProjectDesignWindow context, Component content )
  {
    super( context, content );
    context2 = context;
    panelContext = context.getProjectData();
    project = context.getProject();
    rootHierarchy = context.getProjectState();
    hierarchy = rootHierarchy;

    // Add TCL event listener to redraw objects after netlist update.
    EventBus.getInstance().subscribe( EventType.NETLIST_UPDATE, project, this );
  }

  @Override
  public void handleTclEvent( TclEvent event )
  {
    // Timers are stopped only for the non-post event of a netlist update.
    if ( event.getType() == EventType.NETLIST_UPDATE && event.isNotPostEvent() )
    {
      stopTimers();
    }
  }

  @Override
  public void setObject( SelectableObject object )
  {
    long start = Clock.now();

    if ( panelContext != null )
    {
      // Set before super.setObject, so anything it initialises reads this design's active state.
      Alignment.activeState = panelContext.getActiveState();
    }

    ((AppWindow)viewContext).ensureDesignReady( true );

    super.setObject( object );
    // Logs the elapsed time only when it exceeds the 0.15 threshold.
    HeapAnalyzer.logElapsedIfOver( "PAPropertyPanels.initPanels (" + object + ")", start, 0.15f );
  }

  /**
   * If the object is a hierarchical object (ie: part of the netlist tree),
   * this will automatically load the appropriate hierarchy for the object.
   *
   * @param object - selectable object for which we will attempt to determine appropriate hierarchy.
   */
  protected void updateHierarchy( SelectableObject object )
  {
    if ( object instanceof HierItem )
    {
      HierItem hi = ( HierItem )object;
      hierarchy = project.getNetlistForElem( hi );
    }
    else
    {
      // Expects a non-null object. Only bundle nets and paths reset to the root hierarchy, and
      // other types keep the current one.
      switch( ( ObjectType )object.getObjectType() )
      {
        case BUNDLE_NET:
        case PATH:
          hierarchy = rootHierarchy;
          break;
      }
    }
  }

  protected boolean isProjectContext()
  {
    return context2 instanceof FloorplanView;
  }

  /**
   * Value of this method is set to true if the panel is not editable or
   * if the design is ready to be modified.
   *
   * @return true if the panel does not support editing or if the design
   *         currently is modifiable, false otherwise.
   */
  @Override
  public boolean canApply()
  {
    // Panels without editing can always apply. Editable ones depend on checkDesignModified.
    return !supportsEditing() || context2.checkDesignModified();
  }

  protected void createPanel( int index )
  {
    // createItemPanel returns the container only for this index, and null for every other.
    panelIndex = index;
    propertiesPanel = createPropertiesView();
    panelContainer = new JPanel( new BorderLayout() );
    panelContainer.add( new TextPanel( null, propertiesPanel, null, null ) );
  }

  protected void setPanelIndex( int index )
  {
    panelIndex = index;
  }

  /**
   * Updates the panel contents with the given selectable object
   *
   * @param object - Selectable object to be displayed in the properties tab panel.
   */
  protected void updatePanelContent( Self object )
  {
    if ( propertiesPanel != null && !AppEnvironment.isFlagW() )
    {
      if ( object instanceof HierItem )
      {
        // An item that the project state reports as visible is replaced by null, so the view shows
        // nothing for it.
        if ( context2.getProjectState().isVisibleItem( ( HierItem )object ) )
        {
          object = null;
        }
      }
      // Stored even when the view is not updated, so stateChanged can show it when the Properties
      // tab returns.
      currentObject2 = object;

      // Do not update if tabbed pane was moved to non Properties position.
      // ChangeListener will update object when switching back to Properties.
      if ( context != null )
      {
        String selected = context.getSelectedTitle();
        if ( !StringUtils2.isNotEmpty( selected ) || !selected.equals( propertiesTitle ) )
        {
          // false marks a stored object that is not yet shown. stateChanged then loads it on the
          // next tab change.
          ignoreStateChange = false;
          return;
        }
        ignoreStateChange = true;
      }
      long start = Clock.now();
      // Logs only when this call exceeds the 1.0 threshold.
      propertiesPanel.setObject( object );
      HeapAnalyzer.logElapsedIfOver( "PAPropertyPanels.initTclPropertiesPanel", start, 1.0f );
    }
  }

  protected TclObjectView2 createPropertiesView()
  {
    return new TclObjectView2( context2 );
  }

  @Override
  public JPanel createItemPanel( int index )
  {
    return getTabPanel( index );
  }

  /**
   * Returns the title of the item at the given index.
   */
  @Override
  public String getItemTitle( int index )
  {
    return getTabName( index );
  }

  @Override
  public Resource2 getItemLabelKey( int index )
  {
    return getTabTitle( index );
  }

  @Override
  public void onItemChanged( int index )
  {
    if ( index == panelIndex && propertiesPanel != null )
    {
      onPanelActivated();
    }
    // A tab hook that applies edits comes back here through onItemSelected; the nested call does
    // not run the hook again.
    if ( !tabChanging )
    {
      tabChanging = true;
      try
      {
        onTabChanged( index );
      }
      finally
      {
        tabChanging = false;
      }
    }
    super.onItemChanged( index );
  }

  /**
   * Tab hooks. A subclass may describe its tabs with these instead of the item members of
   * PropertyPanel: the item members call them, and the defaults describe the Properties tab made
   * by createPanel.
   */
  @Override
  protected void initContent()
  {
    buildPanels();
  }

  /** Builds the tab panels, once, from ensureInitialized. */
  protected void buildPanels()
  {
  }

  @Override
  protected void onObjectSet( SelectableObject object )
  {
    setSelectedObject( object );
  }

  /** Shows the given object in the tabs. */
  protected void setSelectedObject( SelectableObject object )
  {
  }

  /** True if the tabs hold editable fields; supportsEditing answers this. */
  protected boolean isPanelEnabled()
  {
    return false;
  }

  @Override
  public int getItemCount()
  {
    return getTabCount();
  }

  /** The number of tabs; by default only the Properties tab, when createPanel made it. */
  public int getTabCount()
  {
    return panelIndex + 1;
  }

  public JPanel getTabPanel( int index )
  {
    if ( index == panelIndex )
    {
      return panelContainer;
    }

    return null;
  }

  public String getTabName( int index )
  {
    if ( index == panelIndex && propertiesPanel != null )
    {
      return "Properties";
    }

    return "Unknown";
  }

  public Resource2 getTabTitle( int index )
  {
    if ( index == panelIndex && propertiesPanel != null )
    {
      return PAResource3.PAPropertyPanels_PROPERTIES;
    }

    return PAResource3.PAPropertyPanels_UNKNOWN;
  }

  /** Called whenever the shown tab changes or is refreshed. */
  protected void onTabChanged( int index )
  {
  }

  /** Applies the edits of a modified tab (PropertiesView applies through onItemSelected). */
  public void beforeTabChange( int index )
  {
  }

  /** Reloads a tab's fields from the object, discarding its edits (onItemClosed). */
  public void afterTabChange( int index )
  {
  }

  @Override
  public boolean isItemModified( int index )
  {
    return isTabDirty( index );
  }

  /** True if the tab holds edits not yet applied. */
  public boolean isTabDirty( int index )
  {
    return false;
  }

  protected void onPanelActivated()
  {
    // OPEN: Implement this function to reset things that need updated
  }

  protected ResourceTextField createEditField( FormPanel panel, final int index, int row, int col, String name, String labelText, Character mnemonic, Resource2 positionKey, boolean left, boolean columns )
  {
    ResourceTextField tf = panel.addTextFieldWithLabel( row, col, name, labelText, mnemonic, positionKey, left, columns );

    tf.addKeyListener( createKeyListener( index ) );
    tf.addFocusListener( createFocusListener() );

    return tf;
  }

  protected FocusAdapter createFocusListener()
  {
    return new FocusAdapter()
    {
      @Override
      public void focusLost( FocusEvent e )
      {
        if ( viewContext == null || handlingFocusLost )
        {
          return;
        }

        if ( ( e.getSource() instanceof JTextField ) && !AppEnvironment.isTaskRunning() )
        {
          // The flag blocks re-entrant focusLost calls while the parent is notified. Nothing is
          // sent while a task runs.
          handlingFocusLost = true;
          notifyParentModified();
          handlingFocusLost = false;
        }
      }

      @Override
      public void focusGained( FocusEvent e )
      {
      }
    };
  }

  protected KeyAdapter createKeyListener( final int tabIndex )
  {
    return new KeyAdapter()
    {
      @Override
      public void keyReleased( KeyEvent e )
      {
        if ( ComponentUtils.isEnterKeyCode( e ) )
        {
          if ( e.getSource() instanceof JTextField )
          {
            JTextField tf = ( JTextField )e.getSource();
            // Toggling focusable moves focus off the field. The resulting focusLost notifies the
            // parent, so Enter commits like leaving the field.
            tf.setFocusable( false );
            tf.setFocusable( true );
          }
        }
        else if ( ComponentUtils.isEscapeKey( e ) )
        {
          onItemClosed( tabIndex );
        }
      }
    };
  }

  @Override
  public void onItemSelected( int index )
  {
    beforeTabChange( index );
    // onItemChanged runs before the superclass handler, here and in onItemClosed.
    onItemChanged( index );
    super.onItemSelected( index );
  }

  @Override
  public void onItemClosed( int index )
  {
    afterTabChange( index );
    onItemChanged( index );
    super.onItemClosed( index );
  }

  protected boolean isEditable()
  {
    return !project.isReadOnlyProject();
  }

  @Override
  public void stateChanged( ChangeEvent e )
  {
    if ( ignoreStateChange || currentObject2 == null || context == null )
    {
      // With no stored object the view is cleared through updatePanelContent(null). Ignored
      // changes return without updating.
      if ( currentObject2 == null )
      {
        updatePanelContent( currentObject2 );
      }
      return;
    }

    String selected = context.getSelectedTitle();
    if ( StringUtils2.isNotEmpty( selected ) && selected.equals( propertiesTitle ) )
    {
      // Show the wait cursor while the properties panel is updated.
      context.setCursor( ComponentUtils.WAIT_CURSOR );

      // Deferred so the wait cursor can appear before the update runs.
      SwingUtilities.invokeLater( () ->
      {
        if ( currentObject2 == null )
        {
          return;
        }
        updatePanelContent( currentObject2 );
        context.setCursor( ComponentUtils.DEFAULT_CURSOR );
        return;
      });
    }
  }

  @Override
  public void clear()
  {
    currentObject2 = null;
    if ( propertiesPanel != null )
    {
      propertiesPanel.refreshAll();
    }
    super.clear();
  }

  /**
   * True if the panel contains editable properties.
   *
   * @return true if the panel contains editable properties
   */
  protected boolean supportsEditing()
  {
    return isPanelEnabled();
  }

  public void flushProperties()
  {
    if ( propertiesPanel != null )
    {
      propertiesPanel.saveViewState();
    }
  }

  public void updatePanelLater()
  {
    SwingUtilities.invokeLater( () ->
    {
      if ( propertiesPanel != null )
      {
        propertiesPanel.restoreViewState();
      }
    });
  }

  @Override
  public void cleanup()
  {
    // Unsubscribed first, so no netlist event reaches the panel during teardown.
    EventBus.getInstance().unsubscribe( this );
    stopTimers();
    if ( panelContainer != null )
    {
      // createPanel sets panelContainer and propertiesPanel together, so checking the container
      // covers the view.
      propertiesPanel.cleanup();
    }

    panelContainer = null;
    propertiesPanel = null;
    currentObject2 = null;
    ignoreStateChange = false;

    context2 = null;
    panelContext = null;

    hierarchy = null;
    rootHierarchy = null;
    viewContext = null;
    project = null;

    super.cleanup();
  }

  @Override
  public String[] getHelpTopics()
  {
    // Returns null when the current object is not a Self.
    Self object = ( getObject2() instanceof Self ) ? ( Self )getObject2() : null;
    if ( object != null )
    {
      return propertiesPanel.getSelectedProperties( object );
    }
    return null;
  }

  /**
   * These getters read panelContext, which cleanup sets to null.
   */
  public DeviceGrid getDeviceSettings()
  {
    return panelContext.getDeviceGrid();
  }

  public DeviceOracle getDeviceOptions()
  {
    return panelContext.getPartSpec();
  }

  public FloorplanView getProjectContext()
  {
    // null when the window is not a FloorplanView.
    return context2 instanceof FloorplanView ?
           ( FloorplanView )context2 :
           null;
  }

  public FloorplanDesign getDialogContext()
  {
    return context2.getProjectData();
  }

  public NetlistTreeView getHierarchyModel()
  {
    return panelContext.getNetlist();
  }

  public PlaceApi getPlaceService()
  {
    return panelContext.getPlaceApi();
  }

  public RouteApi getFedService()
  {
    return panelContext.getRouteApiOrCreate();
  }
}
