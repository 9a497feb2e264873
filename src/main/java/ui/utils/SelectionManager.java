/*
 * Holds the current selection for one project and clears it when that project changes in ways that
 * could leave selected objects stale. setProject replaces the selection, copies the selected names
 * to the system clipboard and subscribes to many EventBus events scoped to the project, its
 * floorplan design or its project manager. Most Tcl events then drop the project, the selection
 * and every subscription. File-set and design-graph events, and one GUI event type, only prune
 * source-file and graph-node entries. Queries filter the live list by object type or by a
 * block-design filter.
 */
package ui.utils;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.util.ArrayList;
import java.util.Collection;

import ui.data.FloorplanDesign;
import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.ObjectType2;
import ui.data.common.FeatureFlags;
import ui.data.addr.BlockConnection;
import ui.frmwork.EventBus;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.frmwork.events.EventType;
import ui.project.Design;
import ui.project.ProjectManager;

public class SelectionManager implements GuiEventListener, TclEventListener {
  private Design project;
  private ArrayList<SelectableObject> selectedObjects = new ArrayList<SelectableObject>();
  /**
   * Created when the class loads; getInstance builds a new one only if this field is null.
   */
  private static SelectionManager instance = new SelectionManager();

  private SelectionManager() {}

  public static SelectionManager getInstance() {
    if (instance != null) {
      return instance;
    } else {
      instance = new SelectionManager();
      return instance;
    }
  }

  public Design getProject() {
    return project;
  }

  public Collection<SelectableObject> getSelectedObjects() {
    // Returns the internal list itself, so callers see later changes and any change they make
    // alters the selection.
    return selectedObjects;
  }


  /**
   * Acts only for the project held here, matched with equals; a call for any other project, or
   * when none is held, does nothing.
   */
  public void onProjectClosed(Design proj) {
    if (project != null && proj.equals(project)) {
      project = null;
      selectedObjects.clear();
      EventBus.getInstance().removeListener(this);
    }
  }


  /**
   * The selected objects that the block design filter accepts, in selection order.
   */
  public Collection<SelectableObject> getSelectionFor(ui.data.addr.BlockDesign.SelectionFilter filter) {
    ArrayList<SelectableObject> list = new ArrayList<SelectableObject>();
    for (SelectableObject obj : selectedObjects) {
      // A null filter accepts every selected object.
      if (filter == null || filter.accepts(obj)) {
        list.add(obj);
      }
    }
    return list;
  }

  /**
   * Results are grouped in the order of types, each group in selection order: for [A, B], every A
   * object comes before every B object.
   */
  public Collection<SelectableObject> getObjectsOfTypes(ObjectType2[] types) {
    ArrayList<SelectableObject> list = new ArrayList<SelectableObject>();
    for (ObjectType2 type : types) {
      list.addAll(getObjectsOfType(type));
    }
    return list;
  }

  public ArrayList<SelectableObject> getObjectsOfType(ObjectType2 type) {
    ArrayList<SelectableObject> list = new ArrayList<SelectableObject>();
    collectObjectsOfType(type, list);
    return list;
  }

  /**
   * Appends to result without clearing it, so several calls can build up one list.
   */
  public void collectObjectsOfType(ObjectType2 type, ArrayList<SelectableObject> result) {
    // Returns early, leaving result untouched, when no selected object has the type.
    if (!hasObjectType(type)) {
      return;
    }
    for (SelectableObject o : selectedObjects) {
      if (o.getObjectType() == type) {
        result.add(o);
      }
    }
  }

  /**
   * Stops at the first match; an empty selection gives false.
   */
  public boolean hasObjectType(ObjectType2 type) {
    boolean isType = false;
    for (SelectableObject o : selectedObjects) {
      if (o.getObjectType().equals(type)) {
        isType = true;
        break;
      }
    }
    return isType;
  }

  /**
   * Copies the given collection into the internal list, so later changes to the caller's
   * collection do not show here. proj must not be null, since its floorplan handle and project
   * manager are read from it.
   */
  public void setProject(Design proj, Collection<SelectableObject> selectedObjects) {
    project = proj;
    this.selectedObjects.clear();
    this.selectedObjects.addAll(selectedObjects);
    // Runs after the list is refilled so the clipboard reflects the new selection.
    copySelectionToClipboard();

    EventBus eventBus = EventBus.getInstance();
    // Drops the subscriptions from any earlier call before subscribing again for this project.
    eventBus.removeListener(this);
    eventBus.addListener(EventType.PROJECT_RENAME, null, this);

    eventBus.addListener(EventType.SIGNAL_MODIFY, proj, this);
    FloorplanDesign fpDesign = proj.getFloorplanHandle();
    ProjectManager pmgr = project.getProject();
    // DRC and methodology events are watched on the floorplan design when one exists, and
    // otherwise on the project manager.
    eventBus.addListener(EventType.DRC_REMOVED, fpDesign != null ? fpDesign : pmgr, this);
    eventBus.addListener(EventType.METHODOLOGY_REMOVED, fpDesign != null ? fpDesign : pmgr, this);
    eventBus.addListener(EventType.DRC_REPORT_STALE, fpDesign != null ? fpDesign : pmgr, this);
    eventBus.addListener(EventType.METHODOLOGY_REPORT_STALE, fpDesign != null ? fpDesign : pmgr, this);
    eventBus.addListener(EventType.SIGNAL_DELETE, proj, this);
    eventBus.addListener(EventType.RPM_DELETE, proj, this);
    eventBus.addListener(EventType.SIGNAL_BUS_DELETE, proj, this);
    eventBus.addListener(EventType.SIGNAL_BUS_BIT_DELETE, proj, this);
    eventBus.addListener(EventType.SIGNAL_HIERARCHY_CHANGED, proj, this);
    eventBus.addListener(EventType.SIGNAL_INTERFACE_DELETE, proj, this);
    eventBus.addListener(EventType.SIGNAL_INTERFACE_MODIFY, proj, this);
    eventBus.addListener(EventType.NETLIST_UPDATE, pmgr, this);
    eventBus.addListener(EventType.SIGNALS_UPDATE, proj, this);
    eventBus.addListener(EventType.RUN_DELETE, pmgr, this);
    eventBus.addListener(EventType.RUN_RESET, pmgr, this);
    eventBus.addListener(EventType.RUN_MODIFY, pmgr, this);
    eventBus.addListener(EventType.RUN_LAUNCH, pmgr, this);
    // Debug core and port events are subscribed only when a floorplan design exists.
    if (fpDesign != null)
      eventBus.addListener(EventType.DEBUG_CORE_CONFIG_CHANGE, fpDesign, this);
    if (fpDesign != null)
      eventBus.addListener(EventType.DEBUG_PORT_CONFIG_CHANGE, fpDesign, this);
    eventBus.addListener(EventType.FILE_SET_CHANGE, null, this);
    eventBus.addListener(EventType.FILE_SET_DELETE, pmgr.getDesigns(), this);
    if (!FeatureFlags.isDesignGraphDisabled())
      eventBus.addListener(EventType.DG_UPDATE_GRAPH, null, this);
    eventBus.addListener(EventType.RESOURCE_UPDATED, pmgr, this);
    eventBus.addListener(EventType.RESOURCE_UNLOADED, pmgr, this);
    eventBus.addListener(EventType.POWER_UPDATED, pmgr, this);
    eventBus.addListener(EventType.POWER_UNLOADED, pmgr, this);
    eventBus.addListener(EventType.CREATE_IP_CATALOG, pmgr.getIpMgr(), this);
    eventBus.addListener(EventType.PROJ_DESIGN_MODE_SET, pmgr, this);
    if (fpDesign != null)
      eventBus.addListener(EventType.DEBUG_CORE_DELETE, fpDesign, this);
    if (fpDesign != null)
      eventBus.addListener(EventType.DEBUG_PORT_DELETE, fpDesign, this);

    // Block-diagram removal and diagram closing are watched only for IP integrator projects.
    if (project.isIpIntegrator()) {
      EventBus.getInstance().addListener(EventType.RSB_REMOVE_OBJECT, project.getIpBlock(), this);
      EventBus.getInstance().addListener(EventType.RSB_CLOSE_DIAGRAM, null, this);
    }
    if (fpDesign != null) {
      eventBus.addListener(EventType.PROPERTY_SET, fpDesign, this);
      eventBus.addListener(EventType.LOC_CONSTRAINT_ADD, fpDesign, this);
      eventBus.addListener(EventType.LOC_CONSTRAINT_REMOVE, fpDesign, this);
      eventBus.addListener(EventType.LOC_CONSTRAINT_MODIFY, fpDesign, this);
      eventBus.addListener(EventType.FLOORPLAN_MODIFY, fpDesign, this);
      eventBus.addListener(EventType.PHY_BLOCK_DELETE, fpDesign, this);
      eventBus.addListener(EventType.PHY_BLOCK_MODIFY, fpDesign, this);
      eventBus.addListener(EventType.PHY_BLOCK_ADD_INST, fpDesign, this);
      eventBus.addListener(EventType.DCI_CASCADE_DELETE, fpDesign, this);
      eventBus.addListener(EventType.TIMING_RESULTS_UNLOAD, fpDesign, this);
      eventBus.addListener(EventType.DESIGN_ANALYSIS_RESULT_DELETED, fpDesign, this);
      eventBus.addListener(EventType.QOR_SUGGESTIONS_RESULT_DELETED, fpDesign, this);
      eventBus.addListener(EventType.FLOORPLAN_PLACE, fpDesign, this);
      eventBus.addListener(EventType.PACKAGE_PIN_MODIFIED, fpDesign, this);
      eventBus.addListener(EventType.READ_XDC_FILE_START, fpDesign, this);
      eventBus.addListener(EventType.READ_XDC_FILE_END, fpDesign, this);
    }
    proj.getProject().addEventListener(this);
  }

  @Override
  public void handleGuiEvent(GuiEvent e) {
    // Only one GUI event type prunes the selection; every other type is ignored.
    switch (e.getType()) {
      case 158:
        removeSourceFiles();
        break;
    }
  }

  private void removeSourceFiles() {
    removeMatching(new Filter2() {
      @Override
      public boolean matches(SelectableObject obj) {
        // Source files and design graph nodes are the entries that file-set and graph changes can
        // leave stale.
        return obj.getObjectType() == ObjectType.SRC_FILE ||
          obj.getObjectType() == ObjectType.DESIGN_GRAPH_NODE;
      }
    });
  }

  @Override
  public void handleTclEvent(TclEvent e) {
    // The cast expects every Tcl event delivered here to carry an EventType.
    EventType et = (EventType) e.getType();
    switch (et) {
      case FILE_SET_CHANGE:
      case FILE_SET_DELETE:
      case DG_UPDATE_GRAPH:
        removeSourceFiles();
        break;
      // Every other subscribed event, such as RUN_RESET or SIGNAL_DELETE, discards the project and
      // the selection and unsubscribes. No event is heard again until setProject is called.
      default:
        project = null;
        selectedObjects.clear();
        EventBus.getInstance().removeListener(this);
        break;
    }
  }

  /**
   * Joins the selected names with single spaces, using getText for a BlockConnection: a selection
   * [a, b] gives "a b". An empty result leaves the clipboard unchanged.
   */
  private void copySelectionToClipboard() {
    StringBuilder builder = new StringBuilder();
    for (SelectableObject obj : selectedObjects) {
      if (builder.length() > 0) {
        builder.append(" ");
      }
      if (obj instanceof BlockConnection) {
        builder.append(((BlockConnection) obj).getText());
      } else {
        builder.append(obj.getName());
      }
    }
    if (builder.length() > 0) {
      StringSelection selection = new StringSelection(builder.toString());
      Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
      clipboard.setContents(selection, null);
    }
  }

  /**
   * Matches are collected first and removed afterwards, because removing inside the for-each loop
   * would throw ConcurrentModificationException.
   */
  private void removeMatching(Filter2 filter) {
    ArrayList<SelectableObject> toRemove = new ArrayList<SelectableObject>();
    for (SelectableObject obj : selectedObjects) {
      if (filter.matches(obj)) {
        toRemove.add(obj);
      }
    }
    selectedObjects.removeAll(toRemove);
  }

  /**
   * The predicate that removeMatching uses to pick which selected objects to drop.
   */
  protected interface Filter2 {
    boolean matches(SelectableObject obj);
  }
}
