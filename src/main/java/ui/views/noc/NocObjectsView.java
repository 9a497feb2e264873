/*
 * A dockable view that shows NoC objects in two tabbed tree panels, Design and Device, under a
 * toolbar with search, expand/collapse and a scroll-to-selection checkbox. It listens for NoC and
 * ME compile events on the event bus. A start event clears both tables and a finish event
 * refreshes them. After the first finish that leaves design rows, it may open the NoC window once.
 * The constructor registers the view with the event bus, the selection model and the device, and
 * cleanup removes those same registrations.
 */
package ui.views.noc;

import com.jidesoft.docking.DockableFrame;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.AbstractButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.dlg.base.ScrollableTreePanel;
import ui.dlg.selectable.SearchPanel;
import ui.frmwork.CommandId;
import ui.frmwork.EventBus;
import ui.frmwork.events.EventType;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.project.ProjectManager;
import ui.resources.PAResource2;
import ui.resources.Strings2;
import ui.resources.help.Descriptions;
import ui.utils.AppEnvironment;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.tabs.ResourceTabbedPane;
import ui.views.DockableView;
import ui.views.ProjectDesignWindow;
import ui.views.ViewType2;

public class NocObjectsView extends DockableView implements GuiEventListener,
                                                            TclEventListener {
  /**
   * Key passed to the search action and the toolbar buttons so they are tied to this view.
   */
  private static final String VIEW_KEY = "_noc_objects_view";
  
  private ProjectDesignWindow host;
  private SelectionModel2 selectionModel;
  private ProjectManager project;
  private ResourceTabbedPane tabs;
  private CheckBox autoScrollItem;
  private NocDeviceObjectsPanel deviceObjects;
  private NocDesignObjectsPanel designObjects;
  /**
   * One-shot flag, so the NoC window is opened automatically at most once during the view's
   * lifetime.
   */
  private boolean autoOpenPending = true;

  public NocObjectsView(ProjectDesignWindow parent) {
    super(ViewType2.NOC_OBJECTS, parent);
    host = parent;
    selectionModel = host.getSelectionModel();
    project = host.getProjectManager();


    // Order matters here. createTabs sets tabs and createToolbar sets viewHelper, and createPanels
    // then uses both.
    add(createTabs(), BorderLayout.CENTER);
    add(createToolbar(), BorderLayout.NORTH);
    createPanels();
    // This is the same call the tab change listener makes, so the toolbar starts in step with the
    // tab that is first selected.
    refreshHelper();

    // RSB_NOC_COMPILE is registered with a null source, and only if a compile result already
    // existed when the view was built.
    if (host.getProjectBase().getNocCompileResult() != null) {
      EventBus.getDispatcher().register(EventType.RSB_NOC_COMPILE,
                                                    null, this);
    }
    // The start and finish events are scoped to the implementation that was current at
    // construction.
    EventBus.getDispatcher().register(EventType.NOC_COMPILE_STARTED, host.getImplementation(),
                                 this);
    EventBus.getDispatcher().register(EventType.NOC_COMPILE_FINISHED, host.getImplementation(),
                                 this);
    
    EventBus.getDispatcher().register(EventType.ME_COMPILE_STARTED, host.getImplementation(), this);
    EventBus.getDispatcher().register(EventType.ME_COMPILE_FINISHED, host.getImplementation(), this);

    // selection tracking
    selectionModel.addSelectionListener(this);
    
    // The device may be absent. cleanup applies the same null guard when it removes the listener.
    if (host.getDevice() != null)
      host.getDevice().addListener(this);
  }
  
  public void populateTree() {
    deviceObjects.populateTree();
    designObjects.populateTree();
  }

  private ResourceTabbedPane createTabs() {
      tabs = new ResourceTabbedPane(host, false, false, PAResource2.NocObjectsView_TABBED_PANE);
      tabs.setName("NocObjectsTab");
      tabs.addChangeListener(new ChangeListener() {

          public void stateChanged(ChangeEvent evt) {
              refreshHelper();
          }
      });
    return tabs;
  }

  @Override
  public void setDockableFrame(DockableFrame parent) {
    parent.setTabTitle("NoC Objects");

    super.setDockableFrame(parent);
  }
  
  /**
   * Both panels share the toolbar's single search button. Design is added before Device, so it is
   * the first tab.
   */
  private void createPanels() {

      // create the panels

      designObjects = new NocDesignObjectsPanel(host);
      SearchPanel.attachSearchButton(viewHelper.getButton("search"), designObjects);
      tabs.addResourceTab("Design", designObjects, PAResource2.NocObjectsView_DESIGN);

      deviceObjects = new NocDeviceObjectsPanel(host);
      SearchPanel.attachSearchButton(viewHelper.getButton("search"), deviceObjects);
      tabs.addResourceTab("Device", deviceObjects, PAResource2.NocObjectsView_DEVICE);
  }

  private ToolBarPanel createToolbar() {
      // Assigns the inherited viewHelper field, which createPanels and AutoScrollAction read
      // later.
      viewHelper = new ToolBarPanel(ViewType2.NOC_OBJECTS, host);

      // Search toolbar action
      SearchPanel.createSearchAction(viewHelper, this, VIEW_KEY, false);

      // Expand/collapse all
      ExpandCollapseAction expandCollapseAction = new ExpandCollapseAction();
      // A single ExpandCollapseAction serves both buttons and tells them apart by action command.
      viewHelper.addNamedButton("collapse_all", "Collapse All", Strings2.SystemSignalsView_COLLAPSE_ALL,
              this, expandCollapseAction,VIEW_KEY);
      viewHelper.addNamedButton("expand_all", "Expand All", Strings2.SystemSignalsView_EXPAND_ALL, this,
              expandCollapseAction,VIEW_KEY);

      // Autoscroll checkbox
      viewHelper.addSeparator();
      ArrayList<JComponent> popupItems = new ArrayList<JComponent>();
      autoScrollItem = new CheckBox(new AutoScrollAction(), null);
      // Auto-scroll starts switched on.
      autoScrollItem.setSelected(true);
      popupItems.add(autoScrollItem);

      viewHelper.addPopupButton(popupItems);

      return viewHelper;
  }
  
  protected ScrollableTreePanel getSelectedPanel() {
    return (ScrollableTreePanel)tabs.getSelectedComponent();
  }

  @Override
  public void handleGuiEvent(GuiEvent e) {
    int type = e.getType();
    // raw GUI event ids: 41 clears, 42 refreshes the design objects
    if (type == 41) {
      designObjects.clearTable();
    } else if (type == 42) {
      designObjects.refreshTable();
    }
  }
  
  /**
   * RSB_NOC_COMPILE is split by phase. Its post event refreshes the tables like the finish events
   * do, and its non-post event clears them like the start events do.
   */
  @Override
  public void handleTclEvent(TclEvent spot) {
    EventType type = (EventType)spot.getType();
    
    if ( (type.equals(EventType.RSB_NOC_COMPILE) && spot.isPostEvent())
      || type.equals(EventType.NOC_COMPILE_FINISHED)
      || type.equals(EventType.ME_COMPILE_FINISHED)) {
      deviceObjects.refreshTable();
      designObjects.refreshTable();
      // The automatic open needs at least one design row after the refresh, and it happens only
      // while autoOpenPending is still true.
      if (AppEnvironment.isAlwaysTrueE() && autoOpenPending &&
          designObjects.getTable3().getRowCount() > 0) {
        // The flag is cleared before the command runs, so the open is not repeated even if the
        // command raises further events.
        autoOpenPending = false; 
        host.findCommand(CommandId.NOC_WINDOW).execute();
      }
    } else if ( (type.equals(EventType.RSB_NOC_COMPILE) && spot.isNotPostEvent())
             || type.equals(EventType.NOC_COMPILE_STARTED)
             || type.equals(EventType.ME_COMPILE_STARTED)) {
      deviceObjects.clearTable();
      designObjects.clearTable();
    }
  }

  /**
   * Reads the on/off state from the toolbar button named autoscroll_to_selection if it exists, and
   * otherwise from the checkbox. When scrolling is on, it selects the primary selection if the
   * current panel matches it. Otherwise it selects the first matching object in selection order,
   * and it does nothing for an empty selection.
   */
  private class AutoScrollAction extends AbstractAction {

      public AutoScrollAction() {
          super();
          putValue(NAME, "Scroll to selected objects");
          putValue(ACTION_COMMAND_KEY, "autoscroll_to_selection");
          putValue(SHORT_DESCRIPTION, "Scroll to selected objects");
          putValue(LONG_DESCRIPTION, Descriptions.getDescription(ToolBarPanel.scrollToSelectedResource));
      }

      public void actionPerformed(ActionEvent evt) {
          boolean state = true;
          AbstractButton autoscroll = getViewHelper().getButton("autoscroll_to_selection");
          if (autoscroll != null) {
              state = autoscroll.isSelected();
          }else if (autoScrollItem != null)
              state = autoScrollItem.isSelected();

          if (state) {
              if (selectionModel.getSelectionCount() == 0)
                  return;

              SelectableObject object;
              object = selectionModel.getPrimarySelection();
              if (getSelectedPanel().isMatched(object)) {
                  selectObject(object);
                  return;
              }

              for (SelectableObject selectableObject : selectionModel.getSelection()) {
                  object = selectableObject;
                  if (getSelectedPanel().isMatched(object)) {
                      selectObject(object);
                      return;
                  }
              }
          }
      }
  }

  private class ExpandCollapseAction extends AbstractAction {
      @Override
      public void actionPerformed(ActionEvent evt) {
          // Only the action command expand_all expands. Any other command, including collapse_all,
          // collapses.
          if ("expand_all".equals(evt.getActionCommand())) {
              getSelectedPanel().expandAll();
          } else {
              getSelectedPanel().collapseAll();
          }
      }
  }

  @Override
  public void cleanup() {
    // unregisterAll drops every event-bus registration made in the constructor in a single call.
    EventBus.getDispatcher().unregisterAll(this);
    selectionModel.removeSelectionListener(this);

    if (host.getDevice() != null)
      host.getDevice().removeListener(this);

    super.cleanup();
  }
  
  private void selectObject(SelectableObject object) {
    // Protects against no tab being selected.
    if(getSelectedPanel() == null)
      return;
    getSelectedPanel().selectObject(object);

  }
}
