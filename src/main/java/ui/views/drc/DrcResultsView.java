package ui.views.drc;

import com.jidesoft.docking.DockableFrame;
import com.jidesoft.swing.JideTabbedPane;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Objects;

import javax.swing.JComponent;

import ui.bdcmd.DrcReporter;
import ui.data.FloorplanDesign;
import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.drc.DrcDatabase;
import ui.data.drc.DrcReport;
import ui.data.drc.Violation;
import ui.data.drc.ReportIterator;
import ui.data.experiment.MsgMgrHandleIterator;
import ui.frmwork.ColorScheme;
import ui.frmwork.EventBus;
import ui.frmwork.events.EventType;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.frmwork.metadata.MessageSourceHandle;
import ui.frmwork.metadata.Message2.MessageLevel;
import ui.project.ProjectManager;
import ui.utils.swing.tabs.DocumentTabPane;
import ui.views.DockableView;
import ui.views.FloorplanView;
import ui.views.ProjectDesignWindow;
import ui.views.ViewType2;
import ui.views.messages2.MessageView;

/**
 * This is the view controller for the DRC view window
 */
public class DrcResultsView extends DockableView
                          implements GuiEventListener, TclEventListener, DocumentTabPane.CloseListener {

  /** the project associated with this view */
  private final ProjectDesignWindow project;
  
  /** the global set of selected objects */
  private HashSet<SelectableObject> selectedObjects;
  
  /** forbids or allows updates in to the table */
  private boolean updatesEnabled = true;
  
  /** document tabs holding the result and message panels */
  private DocumentTabPane tabbedPane;
  
  /** message panels in DrcResults tab, keyed by the handle */
  private HashMap<MessageSourceHandle, MessageView> messageTabs = new HashMap<MessageSourceHandle, MessageView>();
  
  /** true if this displays DRC reports, false for methodology reports */
  private boolean drcMode;

  public DrcResultsView(ProjectDesignWindow project, boolean inDrcMode) {
    // The descriptor is derived from inDrcMode, so the descriptor checks elsewhere and drcMode
    // always agree.
    super(viewTypeFor(inDrcMode), project);
    this.project = project;
    this.drcMode = inDrcMode;
    
    selectedObjects = new HashSet<SelectableObject>();
    
    // start with the objects already known to the project data (global to both drc and methodology pages)
    for (Iterator iter = project.getProjectDataJ().iterateObjects(); iter.hasNext(); )
      selectedObjects.add((SelectableObject)iter.next());
    
    String title = "Tabbed Pane";
    tabbedPane = createTabbedPane();
    bindDocumentPane(tabbedPane, getDockingManager());
    tabbedPane.setName("DRCView");
    
    // register to listen for drc events
    ProjectManager pm = project.getProject();
    pm.addEventListener(this);
    project.getProjectDataJ().addObserver(this);
    
    EventBus bus = EventBus.getInstance();
    FloorplanDesign blockDesign = project.getProjectData();
    // Only the five event types of this view's mode are registered. The source is the design when
    // one exists, otherwise the project manager.
    if (descriptor == ViewType2.DRC_RESULTS) {
      bus.register(EventType.DRC_ADDED, blockDesign != null ? blockDesign : pm, this);
      bus.register(EventType.DRC_REMOVED, blockDesign != null ? blockDesign : pm, this);
      bus.register(EventType.DRC_MSG_ADDED, blockDesign != null ? blockDesign : pm, this);
      bus.register(EventType.DRC_MSG_REMOVED, blockDesign != null ? blockDesign : pm, this);
      bus.register(EventType.DRC_REPORT_STALE, blockDesign != null ? blockDesign : pm, this);
    }
    else { // Methodology
      bus.register(EventType.METHODOLOGY_ADDED, blockDesign != null ? blockDesign : pm, this);
      bus.register(EventType.METHODOLOGY_REMOVED, blockDesign != null ? blockDesign : pm, this);
      bus.register(EventType.METHODOLOGY_MSG_ADDED, blockDesign != null ? blockDesign : pm, this);
      bus.register(EventType.METHODOLOGY_MSG_REMOVED, blockDesign != null ? blockDesign : pm, this);
      bus.register(EventType.METHODOLOGY_REPORT_STALE, blockDesign != null ? blockDesign : pm, this);
    }
    // The netlist update is registered in both modes, with no source object.
    bus.register(EventType.NETLIST_UPDATE, null, this);
    
    add(tabbedPane);
    // don't allow the DRC view to be closed
    setCloseable(false);
  }

  private static ViewType2 viewTypeFor(boolean inDrcMode) {
    return inDrcMode ? ViewType2.DRC_RESULTS : ViewType2.METHODLOGY_RESULTS;
  }

  private DocumentTabPane createTabbedPane() {
    return new DocumentTabPane(host, this, descriptor.getResource()) {
      @Override
      protected void onGroupActivated() {
        DrcResultsView.this.updateTitle();
      }

      // keep the tab pane opaque
      @Override
      protected void customizeTabbedPane(JideTabbedPane pane, int index, boolean activated) {
        super.customizeTabbedPane(pane, index, activated);
        pane.setOpaque(true);
      }
    };
  }

  public void updateTitle() {
    updateTitleFromTabs(tabbedPane);
  }

  /**
   * Returns true if the given object is a member of the
   * selected set.
   */
  public boolean containsObject(SelectableObject obj) {
    return selectedObjects.contains(obj);
  }

  /**
   * Add the given object to the global selection set
   */
  private void addObject(SelectableObject obj) {
    selectedObjects.add(obj);
  }

  /**
   * Remove the given object from the global selection set
   */
  private void removeObject(SelectableObject obj) {
    selectedObjects.remove(obj);
  }

  /**
   * Remove all objects from the selection set
   */
  private void clearObjects() {
    selectedObjects.clear();
  }
  
  /** Get the 'auto-select objects' label */
  public static String getAutoSelectLabel() {
    return "Auto-Select Objects";
  }
  
  /** Get the 'auto-mark objects' label */
  public static String getAutoMarkLabel() {
    return "Auto-Mark Objects";
  }

  /**
   * Return true if the Auto-Select feature is enabled
   */
  public static boolean isAutoSelectObjects() {
    ColorScheme scheme = ColorScheme.getInstance();
    // If nothing is stored, auto-select defaults to on and auto-mark to off. The settings are
    // stored under fixed keys in the shared ColorScheme, so they apply to every instance of this
    // view.
    return scheme.getBoolean("DrcAutoSelectObjs", true);
  }
  
  /**
   * Enable/disable Auto-Select Objects
   * @param enable
   */
  public static void setAutoSelectObjects(boolean enable) {
    ColorScheme scheme = ColorScheme.getInstance();
    scheme.setBoolean("DrcAutoSelectObjs", enable);
  }
  
  /**
   * Return true if the Auto-Mark feature is enabled
   */
  public static boolean isAutoMarkObjects() {
    ColorScheme scheme = ColorScheme.getInstance();
    return scheme.getBoolean("DrcAutoMarkObjs", false);
  }
  
  /**
   * Enable/disable Auto-Mark Objects
   * @param enable
   */
  public static void setAutoMarkObjects(boolean enable) {
    ColorScheme scheme = ColorScheme.getInstance();
    scheme.setBoolean("DrcAutoMarkObjs", enable);
  }
  
  /**
   * Returns the project owning this view
   */
  public ProjectDesignWindow getProject() { 
    return (ProjectDesignWindow)getHost();
  }

  /**
   * Add the DRC reports and messages from the netlist to the current view
   */
  private void populateTabs() {
    // The selection set is emptied before the tabs are rebuilt.
    clearObjects();
    
    // add the DRC reports owned by this project
    DrcDatabase db = null;
    ReportIterator it = db.getReportSet().reportIterator();
    while (it.hasNext()) {
      DrcReport rpt = it.nextReport();
      if (this.isOwnedBy(rpt)) {
        addDrcResultTab(rpt);
      }
    }
    MsgMgrHandleIterator handleIt = ((FloorplanView)host).getProjectBase().getMessageHandles();
    // Null handles are skipped. Every other handle raises the DRC results window, even in
    // methodology mode, and gets its own message tab.
    while (handleIt.hasNext()) {
      MessageSourceHandle handle = handleIt.nextHandle();
      if (handle != null) {
        getProject().showDrcResults();
        addMessageTab(handle);
      }
    }
  }
  
  /**
   * Adds a new DRC result tab
   * @param rpt
   */
  public void addDrcResultTab(DrcReport rpt) {
    ViolationsPanel resultsTab = new ViolationsPanel(getProject(), rpt, drcMode);
    resultsTab.setReportName(rpt.getName());
    String tabTitle = buildTabTitle(resultsTab, rpt);
    // There is no duplicate check. Adding a report whose name is already shown creates a second
    // tab, and name lookups keep finding the earlier one.
    tabbedPane.addDocumentWithTitle(resultsTab, tabTitle, null);
    tabbedPane.activateComponent(resultsTab);
  }
  
  /**
   * Resets the report shown in the tab of the given report, if there is one
   * @param rpt
   */
  public void showResultTab(DrcReport rpt) {
    if (rpt == null) {
      return;
    }
    ViolationsPanel rtab = findResultTab(rpt);
    
    if (rtab != null) {
      runDrcAction(rtab);
    }
  }
  
  /**
   * remove/delete message handle and tab, if there is one
   * @param handle
   */
  public void removeMessageTab(MessageSourceHandle handle) {
    if (handle == null) {
      return;
    }
    MessageView msgTab = findMessageTab(handle);
    if (msgTab != null) {
      removeMessageTabPanel(msgTab);
    }
  }
  
  /**
   * Add a new message tab
   * @param handle
   */
  public void addMessageTab(MessageSourceHandle handle) {
    // first just look for a tab with this handle, in case a new one needs to be created
    MessageView msgTab = findMessageTab(handle);
    
    if (msgTab == null) {
      // The map key and the view share this copy. A handle built later from an event is found by
      // the HashMap lookup only if it is equal to this copy.
      MessageSourceHandle handleCopy = new MessageSourceHandle(handle);
      msgTab = new MessageView(project.getConsoleFrame(), handleCopy);  
      msgTab.setName("DRC Messages");
      messageTabs.put(handleCopy, msgTab);
      tabbedPane.addDocumentWithTitle(msgTab, getMessageTabTitle(handleCopy), null);
    }
    // This also runs when a tab already exists, so repeating a handle only reactivates its tab
    // instead of adding another.
    tabbedPane.activateComponent(msgTab);
  }

  /**
   * Builds the title of a message tab from the handle alias and its message count
   */
  private String getMessageTabTitle(MessageSourceHandle messageHandle) {
    String msg = ""; 
    long msgCount = messageHandle.getMessageCount(MessageLevel.ALL);
    // For example, an alias with a count of 1 gives "alias (1 message)", and counts of 0 or 3 give
    // "alias (0 messages)" and "alias (3 messages)".
    if( msgCount == 1 ) {
      msg = " message)";
    } else {
      msg = " messages)";
    }
    String title = messageHandle.getAlias() + " (" + msgCount + msg;
    return title;
  }
  
  /**
   * A message tab is removed and cleaned up here, while a violations tab has its report reset
   * instead. Any other component, or null, is ignored.
   */
  public void closeComponentTab(Component comp) {
    if (comp == null) {
      return;
    }
    // run DRC action only when closing tab of report files (updating naming)
    if (comp instanceof MessageView) {
      removeMessageTabPanel( (MessageView)comp);
    } else if (comp instanceof ViolationsPanel) {
      runDrcAction((ViolationsPanel)comp);
    }
  }
  
  /**
   * Returns the last tab component
   * @return tab component
   */
  public Component getLastTab() {
    int count = tabbedPane.countDocuments();
    // Returns null when the pane holds no documents.
    if (count > 0) {
      return tabbedPane.getDocumentComponent(count - 1);
    }
    return null;
  }
  
  /**
   * Builds the title of the tab from the report name, violation count and saved state
   * @param tab
   * @param rpt
   * @return the tab title
   */
  private String buildTabTitle(ViolationsPanel tab, DrcReport rpt) {
    int violationCount = rpt.getViolationCount();
    // A waived report always says "waived" whatever its count. Otherwise the noun is singular only
    // for exactly 1.
    String term = rpt.isWaived() ? "waived" : (violationCount == 1 ? "violation" : "violations");
    String title = rpt.getName();
    // For the current report file, the active run's name replaces the report name.
    if (tab.isCurrentReportFile(title)) {
      title = getProject().getActiveRun().getName();
    }
    // " (saved)" is appended when the tab comes from the current design or is read-only, and is
    // left off only when neither is true. For example, a current-file report with 1 violation in
    // run r1 gives "r1 (1 violation) (saved)".
    return title + " (" + violationCount + " " + term + ")" + 
       (!tab.isFromCurrentDesign() && !tab.isReadOnlyReport() ? "" : " (saved)");
  }

  /**
   * Apply selection and autoMark if enabled
   * 
   * @param e the selection event
   * @param select select or unselect indicator
   */
  public void applySelectionAction(GuiEvent e, boolean select) {
    int type = e.getType();
    Object source = e.getSource();
    // Type 1 acts only when selecting and when auto-select or auto-mark is on. Type 2 always
    // unmarks and unselects. The event object must be a Collection of SelectableObject, and only
    // violation-type objects are cast and applied.
    switch (type) {
    case 1:
      if (select) {
        // objects are added to the selectedObject list only
        // if auto-select is enabled  
        boolean autoSelect = isAutoSelectObjects();
        boolean autoMark = isAutoMarkObjects();
        if (autoSelect || autoMark) {
          Iterator<?> it = ((Collection<?>) e.getObject()).iterator();
          while (it.hasNext()) {
            SelectableObject obj = (SelectableObject) it.next();
            if( obj.getObjectType() == ObjectType.VIO) {
              ContextMenuHelper.applyViolationSelection(getProject(), (Violation)obj, source, autoSelect, false, autoMark, false);
            }
          }
        }
        break;
      } 
      break;
    case 2:
      Iterator<?> it = ((Collection<?>) e.getObject()).iterator();
      while (it.hasNext()) {
        SelectableObject obj = (SelectableObject) it.next();
        if( obj.getObjectType() == ObjectType.VIO) {
          ContextMenuHelper.applyViolationSelection(getProject(), (Violation)obj, source, false, true, false, true);
        }
      }
      break;
    default:
      break;
    }
  }
  
  /**
   * Callback for gui events
   *
   * @param e
   */
  @Override
  public void handleGuiEvent(GuiEvent e) {
    Object obj = null;
    Object source = e.getSource();
    int type = e.getType();
    switch (type) {
      case 100 :
        // objects are added to the selectedObject list only
        // if the source is not a VioTableComponent
        if (!(source instanceof VioTableComponent)) {
          for (Iterator<?> iter = ((Collection<?>) e.getObject()).iterator(); iter.hasNext(); ) {
            obj = iter.next();
            this.addObject((SelectableObject) obj);
          }
        }
        break;
      case 101 :
        // objects are removed from the selectedObject list only
        // if the source is not a VioTableComponent
        if (!(source instanceof VioTableComponent)) {
          for (Iterator<?> iter = ((Collection<?>) e.getObject()).iterator(); iter.hasNext(); ) {
            obj = iter.next();
            this.removeObject((SelectableObject) obj);
          }
        }
        break;
      case 102 :
        this.clearObjects();
        break;
      // The title is refreshed only when the source is one of this pane's documents and is
      // registered in messageTabs.
      case 202 :
        if( source instanceof MessageView ) {
          // check to see if the displayed message window should be updated
          MessageView msgTab = (MessageView)source;
          for (int i = 0; i < tabbedPane.countDocuments(); i++) {
            JComponent comp = tabbedPane.getDocumentComponent(i);
            if (comp instanceof MessageView && comp.equals(msgTab)) {
              MessageSourceHandle key = getMessageKey(msgTab);
              if (key != null) {
                updateTitle();
              }
              break;
            }
          }
        }
      default :
        break;
    }
  }
  
  /**
   * Callback for tcl events
   *
   * @param e
   */
  @Override
  public void handleTclEvent(TclEvent e) {
    EventType type = (EventType)e.getType();
    long dataPtr1 = e.getFirstDataPtr();
    // An event whose first data pointer is zero carries no report or handle, so it is dropped
    // before anything is wrapped or shown.
    if (dataPtr1 == 0) {
      return;
    }
    // Don't update the tab list if updates are disabled, unless
    // the project is not a scratch IO planner design.
    if( updatesEnabled || !getProject().getProject().isScratchIoPlannerDesign() ) {
      switch (type) {
        case DRC_ADDED:
          DrcReport drc = new DrcReport(dataPtr1);
          // A report with no objects gets no tab and does not raise the results window. The return
          // leaves the handler, so nothing else runs for this event.
          if( drc.getObjectCount() == 0 ) {
            return;
          }
          // always make the DRC results window visible
          getProject().showDrcResults();
          addDrcResultTab(drc);
          break;
        case METHODOLOGY_ADDED:
          DrcReport methodology = new DrcReport(dataPtr1);
          if( methodology.getObjectCount() == 0 ) {
            return;
          }
          // always make the Methodology results window visible
          getProject().showMethodologyResults();
          addDrcResultTab(methodology);
          break;
        case DRC_MSG_ADDED:
          // msg handle
          MessageSourceHandle hnd = new MessageSourceHandle(dataPtr1);
          // always make the DRC results window visible
          getProject().showDrcResults();
          addMessageTab(hnd);
          break;
        case METHODOLOGY_MSG_ADDED:
          // msg handle
          MessageSourceHandle msgDRC = new MessageSourceHandle(dataPtr1);
          // always make the Methodology results window visible
          getProject().showMethodologyResults();
          addMessageTab(msgDRC);
          break;
        case DRC_REMOVED:
          DrcReport drc2 = new DrcReport(dataPtr1);
          ViolationsPanel resTab = findResultTab(drc2);
          if (resTab != null) {
            tabbedPane.closeComponent(resTab);
          }
          break;
        case METHODOLOGY_REMOVED:
          DrcReport methodReport = new DrcReport(dataPtr1);
          ViolationsPanel resTab2 = findResultTab(methodReport);
          if (resTab2 != null) {
            tabbedPane.closeComponent(resTab2);
          }
          break;
        case DRC_MSG_REMOVED:
          // msg handle
          MessageSourceHandle msgHandle = new MessageSourceHandle(dataPtr1);
          removeMessageTab(msgHandle);
          break;
        case METHODOLOGY_MSG_REMOVED:
          // msg handle
          MessageSourceHandle msgHandle2 = new MessageSourceHandle(dataPtr1);
          removeMessageTab(msgHandle2);
          break;
        case DRC_REPORT_STALE:
        case METHODOLOGY_REPORT_STALE:
          // check to see if any tabs should display out-of-date icons
          DrcReport report = new DrcReport(dataPtr1);
          // A stale event only sets the out-of-date marker. Nothing in this view clears it.
          ViolationsPanel rpt = findResultTab(report);
          if (rpt != null) {
            rpt.showOutOfDate(true);
          }
          break;
        case NETLIST_UPDATE:
          // if this is a post event, don't
          // check for out-of-date stamps.
          if (e.isNotPostEvent()) {
            // check for out of date icon and metrics
            int count = tabbedPane.countDocuments();
            for (int ii = 0; ii < count; ii++) {
              Component comp = tabbedPane.getDocumentComponent(ii);
              if (comp instanceof ViolationsPanel) {
                ViolationsPanel oodtab = (ViolationsPanel) comp;
                if (oodtab != null) {
                  oodtab.updateStatusBanner(true, true);
                }
              }
            }
          }
          break;
        default:
          break;
      }
    }
  }
  
  /**
   * change whether updates are happening from the view or not
   * @param enable enable view updates
   */
  public void setUpdatesEnabled(boolean enable) {
    this.updatesEnabled = enable;
  }
  
  /**
   * Returns true if the report belongs to this view's project and design
   */
  private boolean isOwnedBy(DrcReport rpt) {
    ProjectDesignWindow pdv = (ProjectDesignWindow)getHost();
    return rpt.isOwnedBy(pdv.getProject(), pdv.getProjectData()); 
  }

  /**
   * Finds the result tab showing a report with the same name, or null
   */
  private ViolationsPanel findResultTab(DrcReport rpt) {
    int count = tabbedPane.countDocuments();
    for (int i=0; i < count; i++) {
      JComponent comp = tabbedPane.getDocumentComponent(i);
      if (comp instanceof ViolationsPanel) {
        ViolationsPanel tab = (ViolationsPanel)comp;
        // Tabs are matched by report name, not by identity. If two tabs show reports with the same
        // name, the first one in tab order is returned, so remove and stale events act on that tab
        // only.
        if (tab.getReport().getName().equals(rpt.getName())) {
          return tab;
        }
      }
    }
    return null;
  }
  
  /**
   * Returns the message tab registered for the handle, or null
   */
  private MessageView findMessageTab(MessageSourceHandle msgHandle) {
    return messageTabs.get(msgHandle);
  }
  
  /**
   * Returns the handle under which the message tab is registered, or null
   */
  private MessageSourceHandle getMessageKey(MessageView msgTab) {
    MessageSourceHandle key = null;
    Iterator<MessageSourceHandle> it = messageTabs.keySet().iterator();
    while (it.hasNext()) {
      MessageSourceHandle candidate = it.next();
      // This is a linear scan by value. It returns null when the panel is not registered, for
      // example when it was already removed.
      if (messageTabs.get(candidate).equals(msgTab)) {
        key = candidate;
        break;
      }
    }
    return key;
  }
  
  /**
   * Get the visible (in a tab) ViolationsPanel for Results window
   * @return ViolationsPanel result tab panel
   */
  public ViolationsPanel getCurrentResultTab() {
    ArrayList<ViolationsPanel> tabs = getResultTabs();
    for (ViolationsPanel rtab : tabs) {
      // if we match the latest netlist report file name, use newest DRC results
      if (rtab.isCurrentReportFile(rtab.getReportName())) {
        return rtab;
      }
    }
    return null;
  }
  
  /**
   * Gets a list of all the ViolationsPanel DRC resultsTabs in this view
   */
  public ArrayList<ViolationsPanel> getResultTabs() {
    ArrayList<ViolationsPanel> resultsTabs = new ArrayList<ViolationsPanel>();
    int count = tabbedPane.getDocumentCount();
    for (int i=0; i < count; i++) {
      JComponent comp = tabbedPane.getDocumentAt(i).getComponent();
      if (comp instanceof ViolationsPanel) {
        resultsTabs.add((ViolationsPanel)comp);
      }
    }
    return resultsTabs;
  }
  

  public void addResultTab(ViolationsPanel tab) {
    if( this.host instanceof ProjectDesignWindow) {
      ProjectDesignWindow pdw = (ProjectDesignWindow) this.host;
      // When the host is a project window, the console is switched to this view's tab type before
      // the tab is activated.
      pdw.getConsoleFrame().getTabRegistry().selectViewType(descriptor);
    }
    tabbedPane.activateComponent(tab);
  }
  
  @Override
  public boolean isEmpty() {
    return (tabbedPane.countDocuments() == 0);
  }
  
  @Override
  public void cleanup() {
    // The view unregisters from the bus and empties the handle map before cleaning up the panels.
    // The panels are cleaned up but stay in the pane. The project listener is removed last, before
    // the superclass cleanup.
    EventBus.getInstance().unregister(this);
    project.getProjectDataJ().removeObserver(this);
    messageTabs.clear(); // clear the list
    for (int ii=0; ii < tabbedPane.countDocuments(); ii++) {
      Component comp = tabbedPane.getDocumentComponent(ii);
      if (comp instanceof ViolationsPanel) {
        ViolationsPanel oodtab = (ViolationsPanel) comp;
        if (oodtab != null) {
          oodtab.cleanup();
        }
      } else if (comp instanceof MessageView) {
        MessageView msgTab = (MessageView) comp;
        msgTab.cleanup();
      }
    }
    getProject().getProject().removeEventListener(this);
    super.cleanup();
  }
  
  /**
   * Resets the report shown by the given panel and refreshes the container
   * 
   * @param panel
   */
  protected void runDrcAction(ViolationsPanel panel) {
    // The reset goes through DrcReporter by report name. The DRC or methodology variant is chosen
    // from the descriptor, which always matches drcMode.
    String repName = panel.getReportName();
    DrcReporter drcRepor = new DrcReporter();
    ProjectDesignWindow pdw = (ProjectDesignWindow)getHost();
    if (this.descriptor == ViewType2.DRC_RESULTS) {
      drcRepor.resetDrc(pdw.getProject(), pdw.getProjectData(), repName);
    } else {
      drcRepor.resetMethodology(pdw.getProject(), pdw.getProjectData(), repName);
    }
    getContainer3().refresh();
  }
  
  private void removeMessageTabPanel(MessageView msgTab) {
    if (msgTab != null) {
      // The handle is dropped from the map before the panel is closed and cleaned up. After that,
      // findMessageTab no longer returns this panel. A panel that is not registered is still
      // closed and cleaned up.
      MessageSourceHandle key = getMessageKey(msgTab);
      if (key != null) {
        messageTabs.remove(key);
      }
      tabbedPane.closeComponent(msgTab);
      msgTab.cleanup();
    }
  }

  @Override
  public void onClose() {
    // The loop ends only once closeRequested has left no active component. Each pass works on
    // whatever tab is active at that moment.
    while (tabbedPane.getActiveComponent() != null) {
      closeRequested(tabbedPane.getActiveComponent());
    }
  }

  @Override
  public void setDockableFrame(DockableFrame frame) {
    super.setDockableFrame(frame);
    if (getDockableFrame() != null) {
      Objects.requireNonNull(frame);
      frame.setCloseAction(frame.new CloseAction() {
        @Override
        public void actionPerformed(ActionEvent event) {
          // Closing the frame is ignored while the host reports isVisible3. Otherwise the frame
          // closes first and then the remaining tabs are handled.
          if (getHost().isVisible3()) {
            return;
          }
          super.actionPerformed(event);
          onClose();
        }
      });
    }
  }

  @Override
  public void closeRequested(JComponent component) {
    // run DRC action only when closing tab of report files (updating naming)
    if (component instanceof ViolationsPanel && !getHost().isVisible3()) {
      runDrcAction((ViolationsPanel)component);
    } else if (component instanceof MessageView && !getHost().isVisible3()) {
      removeMessageTabPanel((MessageView)component);
    }
  }

}
