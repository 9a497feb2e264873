/*
 * Manages the document tabs of one project window and keeps them in step with design events. The
 * constructor registers the workspace with the project, its data, the experiment registry and the
 * event bus. handleTclEvent then dispatches each event by type to close, reload or retarget the
 * matching views. Schematic refreshes are deferred: netlist and debug-net events only set a dirty
 * flag and register the workspace as a Tcl command listener, and onSourcingStarted later consumes
 * the flag and unregisters. Most public methods scan getAllViews by descriptor and either activate
 * an existing view or build and add a new one. As the pane's DocumentComponentFactory, it rebuilds
 * named documents through create(), and cleanup undoes every registration made in the constructor.
 */
package ui.views.workspace;

import com.jidesoft.document.DocumentComponent;
import com.jidesoft.document.DocumentComponentEvent;
import com.jidesoft.document.DocumentComponentFactory;
import com.jidesoft.document.DocumentComponentListener;
import com.jidesoft.swing.JideTabbedPane;

import java.awt.Frame;
import java.awt.Rectangle;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import ui.TclCommandManager;
import ui.data.CellInstance;
import ui.data.FloorplanDesign;
import ui.data.NetlistTreeView;
import ui.data.SelectableObject;
import ui.data.ahier.HierItem;
import ui.data.common.SourceInfo;
import ui.data.common.filter.NameIterator;
import ui.data.common.filter.StringList;
import ui.data.coregen.AbstractionDefinition;
import ui.data.coregen.BusDefinition;
import ui.data.coregen.Component2;
import ui.data.coregen.ComponentLookup;
import ui.data.coregen.ModelObject;
import ui.data.coregen.CoreObject;
import ui.data.coregen.ParameterDefinition;
import ui.data.coregen.Port;
import ui.data.design.DesignGraph;
import ui.data.design.FileSet;
import ui.data.design.FileSetChangeSummary;
import ui.data.design.SrcFile;
import ui.data.design.SrcFileIter;
import ui.data.experiment.Experiment;
import ui.data.experiment.ExperimentRegistry;
import ui.data.experiment.ReportUtils;
import ui.data.experiment.SynthNetlistSpec;
import ui.data.linefile.LineFileRef;
import ui.data.linefile.LineFileSpan;
import ui.data.timing.PathReportSettings;
import ui.data.timing.TimingPath;
import ui.data.timing.TimingReport;
import ui.data.timing.TimingReport2;
import ui.dlg.base.ProgressDialog;
import ui.dlg.base.StandardDialog2;
import ui.dlg.busycursor.DefinitionPair;
import ui.dlg.busycursor.ipdialog.ComponentElementType;
import ui.frmwork.CommandId;
import ui.frmwork.EventBus;
import ui.frmwork.cmd.CommandFailedException;
import ui.frmwork.cmd.CommandHandler;
import ui.frmwork.events.EventType;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.TclEvent;
import ui.project.ProjectManager;
import ui.utils.AppEnvironment;
import ui.utils.GuiActions;
import ui.utils.ToolUtils;
import ui.utils.check.FileFilters;
import ui.utils.check.FileUtils3;
import ui.utils.collections.tuples.Pair2;
import ui.utils.swing.HOptionPane;
import ui.utils.time.Clock;
import ui.views.DockableView;
import ui.views.ProjectDesignWindow;
import ui.views.PropertiesView;
import ui.views.PropertiesView2;
import ui.views.PropertyEditorView;
import ui.views.ResourceDockableFrame;
import ui.views.UnconnectedHardwareView;
import ui.views.ViewType2;
import ui.views.calibration.HardwareDashboardView;
import ui.views.catalog.IPCoresView;
import ui.views.slackhistogram.EndpointSlackHistogramView;
import ui.views.slackhistogram.HistogramSettings;
import ui.views.commands.catalog.IpCatalogDialog;
import ui.views.c.ip.BusEditorHandler;
import ui.views.c.ip.IPPackagerHandler;
import ui.views.c.ip.ParameterEditorCommand;
import ui.views.constraints.xdc.XdcConstraintsView;
import ui.views.designs.DesignStage;
import ui.views.designs.ModeView;
import ui.views.editor.CodeEditorView;
import ui.views.editor.CodeView;
import ui.views.editor.EditableDocument;
import ui.frmwork.ZoomableComponent;
import ui.data.timing.constraints.SourceLocation;
import ui.views.editor.EditorPair;
import ui.views.editor.MonacoEditorView;
import ui.views.experiment.ExperimentReportView;
import ui.views.experiment.FlowReportsView;
import ui.views.experiment.HtmlReportView;
import ui.views.fabric.MathEngineView;
import ui.views.fileset.OpenDesignAction;
import ui.views.instancetree.InstanceTreeView;
import ui.views.packageview.PackageView;
import ui.views.packager.BusDefinitionEditor;
import ui.views.packager.InterfacesView;
import ui.views.packager.IpPackagerView;
import ui.views.packager.ParameterDefinitionEditor;
import ui.views.properties.PathReportTableView;
import ui.views.schematic.BusPathGroup;
import ui.views.summary.DashboardView;
import ui.views.summary.ProjectSummaryView;
import ui.views.systembuilder.SystemBuilderView;
import ui.views.waveform.WaveformView;
import ui.views.waveform.config.WaveformUtils;
import ui.e.icon.Icons;

/**
 * Workspace of a project window: opens, tracks and closes its document views and reacts to design events.
 *
 */
public class WorkspaceView extends WorkspaceArea implements DocumentComponentFactory, TclCommandManager.TclCommandListener
{

  /**
   * The owning project window; it supplies the project, the project data, the console frame and
   * the command handlers. getProject treats a null window as having no project.
   */
  private ProjectDesignWindow frame;
  /**
   * Set from the first TimingPath carried by a GUI event of type 1, but only while still null, so
   * later events of that type leave it unchanged.
   */
  private TimingPath timingRun;
  /**
   * The IP cores view this workspace created. It is reused only while the pane still holds a view
   * of that type, and cleanup resets it to null.
   */
  private IPCoresView coreView;
  /**
   * Non-null only while create() is building a view, so titleFor returns the requested document
   * name instead of the view's default title.
   */
  protected String pendingName;
  /**
   * Set when netlist or signal events arrive while schematics are open. onSourcingStarted consumes
   * it and rebuilds the schematics, and it takes precedence over debugNetsDirty.
   */
  private boolean netlistDirty = false;
  /**
   * Set by debug-net mark and unmark events while schematics are open. onSourcingStarted only
   * resets the schematic state for it, and only when netlistDirty is not also set.
   */
  private boolean debugNetsDirty = false;

  public WorkspaceView(ProjectDesignWindow frame)
  {
    // The base area takes its editable flag from the window, so a read-only window gives a
    // read-only workspace.
    super(ViewType2.WORKSPACE, frame, frame.isEditable());
    this.frame = frame;
    frame.getProjectDataJ().addListener(this);

    frame.getProject().addEventListener(this);
    final ProjectManager project = this.frame.getProject();

    // The registry may be absent, so the listener is added only when one exists; cleanup makes the
    // same check when removing it.
    if ( ExperimentRegistry.getRegistry() != null )
      ExperimentRegistry.getRegistry().addListener(project, this);
    final EventBus bus = EventBus.getBus();

    // File-set changes are subscribed without a source object, whereas the run and netlist events
    // below are scoped to this window's project.
    bus.subscribe(EventType.FILE_SET_CHANGE, null, this);
    bus.subscribe(EventType.NETLIST_UPDATE, project, this);
    bus.subscribe(EventType.RUN_DELETE, project, this);
    bus.subscribe(EventType.RUN_RESET, project, this);

    // The design-scoped subscriptions need project data. Without it, debug-net, block,
    // timing-unload and signal events are never received, although the signal events are scoped to
    // the project base rather than to the design.
    final FloorplanDesign design = this.frame.getProjectData();

    if ( design != null ) {
      bus.subscribe(EventType.MARK_DEBUG_NET, design, this);
      bus.subscribe(EventType.UNMARK_DEBUG_NET, design, this);
      bus.subscribe(EventType.PHY_BLOCK_MODIFY, design, this);
      bus.subscribe(EventType.PHY_BLOCK_ADD_INST, design, this);
      bus.subscribe(EventType.TIMING_RESULTS_UNLOAD, design, this);
      bus.subscribe(EventType.DESIGN_ANALYSIS_RESULT_DELETED, design, this);
      bus.subscribe(EventType.QOR_SUGGESTIONS_RESULT_DELETED, design, this);
      bus.subscribe(EventType.SIGNAL_DELETE, this.frame.getProjectBase(), this);
      bus.subscribe(EventType.SIGNAL_BUS_BIT_DELETE, this.frame.getProjectBase(), this);
    }

    // Packager events are subscribed without a source object. handleTclEvent then filters them
    // itself by checking which project and window are current.
    bus.subscribe(EventType.PACKAGER_CURRENT_CORE, null, this);
    bus.subscribe(EventType.PACKAGER_UNLOAD_CORE, null, this);
  }

  @Override
  public void rebuildDocumentPane(ArrayList<DocumentComponent> tabs)
  {
    // The base rebuild replaces the pane's contents, so the factory is set again afterwards to
    // make sure documents the pane recreates by name still go through create().
    super.rebuildDocumentPane(tabs);
    getDocumentPane().setDocumentComponentFactory(this);
  }

  @Override
  protected boolean shouldStartTabEdit(DockableView view)
  {
    // Only hardware dashboard tabs enter in-place title editing; every other view type keeps a
    // fixed tab title.
    return view instanceof HardwareDashboardView;
  }

  @Override
  protected void onTitleEditStopped(JideTabbedPane pane, int tabPos, DockableView view,
      String title, String edit)
  {
    // When the edited text equals the old title, the method returns before any validation or
    // dialog.
    if ( edit.equals(title) ) {
      return; // there was no change, nothing to do
    }

    // The old title is the default, so an invalid edit or a "No" answer restores the tab to its
    // previous name. For example, with title "Dash 1" and edit "Main", a valid edit answered Yes
    // renames both view and tab to "Main", while No sets both back to "Dash 1".
    String newTitle = title;
    if ( view.validateTitle(edit, true) ) {
      String msg = "Would you like to rename dashboard '" + title + "' to '" + edit + "'?";
      int rc = HOptionPane.showMessageOfType(getOwningFrame(), msg, "Rename Dashboard", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
      if ( rc == JOptionPane.YES_OPTION ) {
        newTitle = edit;
      }
    }
    // Both the view and the tab are set so that the view's own title and the tab label agree after
    // the edit.
    view.setTitle(newTitle);
    pane.setTitleAt(tabPos, newTitle);
  }

  public ProjectManager getProject()
  {
    return frame != null ? frame.getProject() : null;
  }

  protected ProjectDesignWindow getFrame2()
  {
    return frame;
  }

  @Override
  protected DocumentComponentListener createDocumentListener()
  {
    // The listener enforces two vetoes before the default closing handling: it keeps views pinned
    // while the host is visible, and it asks for confirmation on unsaved waveforms.
    return new DocumentListener2()
    {
      @Override
      public void documentComponentClosing(DocumentComponentEvent documentComponentEvent)
      {
        // While a tab is being replaced (see closeAndCollectDocuments), the close is only a
        // temporary removal, so all vetoes and the base handling are skipped.
        if ( isReplacingTab() )
          return;

        DocumentComponent comp = documentComponentEvent.getDocumentComponent();
        DockableView view = (DockableView) comp.getComponent();

        // Waveform views, the IP cores view and dashboards flagged to clear their layout on close
        // cannot be closed by the user while host.isVisible3() holds; setAllowClosing(false)
        // cancels the close.
        if ( (( view instanceof WaveformView ) || ( view instanceof IPCoresView ) || ( ( view instanceof HardwareDashboardView ) && ( (HardwareDashboardView) view ).isClearLayoutOnClose() ))
            && host.isVisible3() ) {
          comp.setAllowClosing(false);
          return;
        }

        if ( view instanceof WaveformView ) {
          WaveformView waveView = (WaveformView) view;
          // A waveform whose save prompt is not confirmed stays open; only a confirmed prompt lets
          // the default close go ahead.
          if ( !WaveformUtils.confirmSave(waveView) ) {
            comp.setAllowClosing(false);
            return;
          }
        }
        super.documentComponentClosing(documentComponentEvent);
      }
    };
  }

  @Override
  protected String tabTitleFor(DockableView view)
  {
    // Path tables prefer their search text as the title. Otherwise the title is the path name plus
    // the report name, for example "Path 1" with report "timing_1" gives "Path 1 - timing_1",
    // which uniqueViewName then disambiguates.
    if ( isPathTableView(view) ) {
      PathReportTableView tableView = (PathReportTableView) view;
      TimingPath timingPath = tableView.getTiming();
      String report = "";
      String title;
      if ( tableView.getSearchText() != null && !tableView.getSearchText().isEmpty() ) {
        title = tableView.getSearchText();
      } else {
        // A path without a report leaves report empty, so the title is just the path name.
        if ( timingPath.getReport() != null ) {
          report = timingPath.getReport().getName();
        }
        title = timingPath.getName();

        if ( report != null && !report.isEmpty() ) {
          title = title + " - " + report;
        }

      }

      return uniqueViewName(title);

    } else if ( isHtmlReportView(view) ) {
      // HTML and experiment report titles are "<report> - <run>" and, unlike the other cases, are
      // not passed through uniqueViewName.
      HtmlReportView report = (HtmlReportView) view;
      String run = report.getRunName();
      return report.getReportName() + " - " + run;
    } else if ( isExpReportView(view) ) {
      ExperimentReportView report = (ExperimentReportView) view;
      String run = report.getRunName();
      return report.getReportName() + " - " + run;
    } else if ( isHistogramView(view) ) {
      EndpointSlackHistogramView histogramView = (EndpointSlackHistogramView) view;
      String histogramName = ViewType2.HISTOGRAM.getName() + " - " + histogramView.getTitle();
      return uniqueViewName(histogramName);
    } else if ( isSchematicView(view) ) {
      BusPathGroup group = (BusPathGroup) view;
      String baseName = group.getDescriptor().getName();
      String title = group.getTitle();
      // baseName is replaced only when it differs from the title, so the name passed on is the
      // group's title in either case.
      if ( !title.equals(baseName) ) {
        baseName = title;
      }
      return uniqueViewName(baseName);
    } else if ( isInstanceTreeView(view) ) {
      String instance = ( (InstanceTreeView) view ).getDescriptor().getName();
      return uniqueViewName(instance);
    }
    return super.tabTitleFor(view);
  }

  public Collection<BusPathGroup> getSchematicViews()
  {
    Collection<BusPathGroup> result = new ArrayList<>();
    // The cast below relies on every view with the SCHEMATIC descriptor being a BusPathGroup; any
    // other class with that descriptor would throw ClassCastException here.
    for (DockableView view : getAllViews()) {
      if ( view.getDescriptor() == ViewType2.SCHEMATIC ) {
        result.add((BusPathGroup) view);
      }
    }
    return result;
  }

  public Collection<InstanceTreeView> getInstanceTreeViews()
  {
    Collection<InstanceTreeView> result = new ArrayList<>();
    // Yields the same views as getInstanceTreeList, selected by the INSTANCE_TREE descriptor,
    // typed as a Collection instead of an ArrayList.
    for (DockableView view : getAllViews()) {
      if ( view.getDescriptor() == ViewType2.INSTANCE_TREE ) {
        result.add((InstanceTreeView) view);
      }
    }
    return result;
  }

  public Collection<DockableView> getPathTableViews()
  {
    Collection<DockableView> result = new ArrayList<>();
    for (DockableView view : getAllViews()) {
      if ( isPathTableView(view) ) {
        result.add(view);
      }
    }
    return result;
  }

  public ArrayList<IpPackagerView> getIpPackagerViews()
  {
    ArrayList<IpPackagerView> result = new ArrayList<>();
    for (DockableView view : getAllViews()) {
      if ( isIpPackagerView(view) ) {
        result.add((IpPackagerView) view);
      }
    }
    return result;
  }

  public ArrayList<BusDefinitionEditor> getDefinitionEditorViews()
  {
    ArrayList<BusDefinitionEditor> result = new ArrayList<>();
    for (DockableView view : getAllViews()) {
      if ( isDefinitionEditor(view) ) {
        result.add((BusDefinitionEditor) view);
      }
    }
    return result;
  }

  public ArrayList<InstanceTreeView> getInstanceTreeList()
  {
    ArrayList<InstanceTreeView> list = new ArrayList<InstanceTreeView>();
    for (DockableView view : getAllViews()) {
      if ( view.getDescriptor() == ViewType2.INSTANCE_TREE ) {
        list.add((InstanceTreeView) view);
      }
    }
    return list;
  }

  private boolean isIpPackagerView(DockableView view)
  {
    return view.getDescriptor() == ViewType2.IP_PACKAGER_VIEW;
  }

  private boolean isDefinitionEditor(DockableView view)
  {
    return view.getDescriptor() == ViewType2.DEFINITION_EDITOR;
  }

  @Override
  public PropertyEditorView createTimedEditor()
  {
    // The three clock readings split the cost into constructing the editor and docking it; both
    // durations go only to the debug output.
    long start = Clock.now();
    PropertyEditorView editor = new PropertyEditorView(frame);
    long ceate = Clock.now();
    addViewMode(editor, Orientation2.NONE);
    long docking = Clock.now();
    AppEnvironment.debugPrint("* time to create editor: " + ( ceate - start ));
    AppEnvironment.debugPrint("* time to add it to tab group: " + ( docking - ceate ));
    return editor;
  }

  public BusPathGroup addSchematic(BusPathGroup schematic)
  {
    addView(schematic);
    schematic.setGroupName(schematic.getGroupName());
    return schematic;
  }

  public DockableView openPathTable(TimingPath timingPath)
  {
    return this.openPathTableWithTitle(timingPath, "");
  }

  public DockableView openPathTableWithTitle(TimingPath timingPath, String override)
  {
    // An existing table is matched by identity (==) on the TimingPath object, not by equals. When
    // a match is found it is activated and the override text is ignored.
    for (DockableView view : getAllViews()) {
      if ( view instanceof PathReportTableView ) {
        if ( ( (PathReportTableView) view ).getTiming() == timingPath ) {
          activate(view);
          return view;
        }
      }
    }
    // createNew
    PathReportTableView view = new PathReportTableView(frame);
    // A null or empty override leaves no search text, so tabTitleFor falls back to the path and
    // report names. The search text is set before addView so it is already in place when the view
    // is added.
    if ( override != null && !override.isEmpty() ) {
      view.setSearchText(override);
    }
    view.loadTiming(timingPath);
    addView(view);
    return view;
  }

  public void showStartPage(boolean open)
  {
    // At most one start page is kept. An existing one is brought forward only when open is true,
    // and otherwise it is left as it is.
    for (DockableView view : getAllViews()) {
      if ( view instanceof MathEngineView ) {
        if ( open ) {
          activate(view);
        }
        return;
      }
    }
    createStartPage(open, "S50.MEPL.xgd");
  }

  public MathEngineView getStartPage()
  {
    for (DockableView view : getAllViews()) {
      if ( view instanceof MathEngineView ) {
        return (MathEngineView) view;
      }
    }
    return null;
  }

  public MathEngineView createStartPage(boolean open, String xdl)
  {
    MathEngineView machine = new MathEngineView(frame, xdl);
    // The page is docked only when its graphical mode is selected; otherwise null is returned and
    // the new view is never added to the pane.
    if ( machine.isGraphicalSelected() ) {
      addViewFull(machine, Orientation2.NONE, false, open, open);
      return machine;
    } else {
      return null;
    }
  }

  public void showMessagesView(boolean open)
  {
    // Only the first FlowReportsView is considered, and activateOrClose decides from open what
    // happens to it. When none exists, a new one is added whatever the value of open.
    for (DockableView view : getAllViews()) {
      if ( !( view instanceof FlowReportsView ) ) {
        continue;
      }
      activateOrClose(view, open);
      return;
    }
    addView(new FlowReportsView(frame.getConsoleFrame()));
  }

  public void addMessagesView(FlowReportsView messagesView)
  {
    if ( messagesView == null ) {
      return;
    }
    addView(messagesView);
  }

  public void updateMessages(String messages, String windowTitle)
  {
    // Messages go into a new tab of the first existing messages view, which is then activated;
    // only when none exists is a view created to receive them.
    for (DockableView view : getAllViews()) {
      if ( view instanceof FlowReportsView ) {
        FlowReportsView messagesView = (FlowReportsView) view;
        messagesView.putTab(messages, windowTitle);
        activate(view);
        return;
      }
    }
    FlowReportsView messagesView = new FlowReportsView(frame.getConsoleFrame());
    messagesView.putTab(messages, windowTitle);
    addView(messagesView);
  }

  public Icons getDetailsPanel(DockableView view)
  {
    return null;
  }

  /**
   * Clears the output of the Tcl console views open in this workspace.
   */
  public void clearConsole()
  {
    // Every open Tcl console view is cleared, not just the active one.
    for (DockableView view : getAllViews()) {
      if ( view instanceof ui.views.TclConsoleView2 ) {
        ( (ui.views.TclConsoleView2) view ).clearOutput();
      }
    }
  }

  @Override
  public void repaintWorkspace()
  {
    // Schematic, system builder and instance tree views are refreshed before the base repaint so
    // that it draws their updated content.
    for (DockableView view : getAllViews()) {
      if ( isSchematicView(view) || isSystemBuilderView(view) || isInstanceTreeView(view) ) {
        view.refresh();
      }
    }
    super.repaintWorkspace();
  }

  protected boolean isSchematicView(DockableView view)
  {
    return view.getDescriptor() == ViewType2.SCHEMATIC;
  }

  protected boolean isSystemBuilderView(DockableView view)
  {
    return view.getDescriptor() == ViewType2.SYSTEMBUILDER;
  }

  protected boolean isPromotedRunView(DockableView view)
  {
    return view.getDescriptor() == ViewType2.PR_PROMOTED_RUN;
  }

  protected boolean isPathTableView(DockableView view)
  {
    return view.getDescriptor() == ViewType2.PATH_TABLE;
  }

  @Override
  public void handleGuiEvent(GuiEvent evt)
  {
    // Events this workspace posted itself are ignored.
    if ( evt.getSource() == this )
      return;
    int type = evt.getType();
    // Only the first path of the first non-empty collection is kept, and only while timingRun is
    // unset; ToolUtils.castAll types the collection's elements as TimingPath.
    if ( ( type == 1 ) && ( timingRun == null ) ) {
      if ( evt.getObject() instanceof Collection<?> ) {
        @SuppressWarnings("unchecked")
        Collection<TimingPath> list = ToolUtils.castAll((Collection<?>) evt.getObject(), TimingPath.class);
        if ( !list.isEmpty() ) {
          timingRun = list.iterator().next();
        }
      }
    }
    // The bounds are strict, so types 301 to 398 qualify and 300 and 399 do not. Like netlist
    // updates, these only mark schematics for a rebuild after the running Tcl command finishes,
    // and only when a schematic is open.
    if ( ( type > 300 ) && ( type < 399 ) ) {
      if ( getSchematicViews().size() > 0 ) {
        TclCommandManager.getInstance().addCommandListener(this);
        netlistDirty = true;
      }
    }

  }

  @Override
  public void handleTclEvent(TclEvent event)
  {
    // The event type is cast to EventType, and the switch handles only the listed types; any other
    // type falls through to default and is ignored.
    EventType type = (EventType) event.getType();
    switch ( type ) {
      case RUN_DELETE :
        // A deleted run closes its report views only when the event is flagged invalid, whereas a
        // reset run closes them unconditionally.
        if ( event.isInvalid() ) {
          Experiment run = new Experiment(event.getFirstDataPtr());
          closeRunViews(run);
        }
        break;
      case RUN_RESET :
        Experiment activeRun = new Experiment(event.getFirstDataPtr());
        closeRunViews(activeRun);
        break;

      case NETLIST_UPDATE :
        // An invalid netlist closes path tables and power estimation views outright. A valid
        // update instead defers the schematic rebuild until the current Tcl command has finished.
        if ( event.isInvalid() )
          closeStaleViews();
        else if ( getSchematicViews().size() > 0 ) {
          TclCommandManager.getInstance().addCommandListener(this);
          netlistDirty = true;
        }
        break;
      case SIGNAL_DELETE :
      // Signal deletions use the same deferred rebuild as a valid netlist update, and again only
      // when at least one schematic is open.
      case SIGNAL_BUS_BIT_DELETE : {
        if ( getSchematicViews().size() > 0 ) {
          TclCommandManager.getInstance().addCommandListener(this);
          netlistDirty = true;
        }
      }
        break;

      case MARK_DEBUG_NET :
      case UNMARK_DEBUG_NET :
        // Debug-net changes only set debugNetsDirty, which leads to a state reset of the
        // schematics rather than a full rebuild.
        if ( getSchematicViews().size() > 0 ) {
          TclCommandManager.getInstance().addCommandListener(this);
          debugNetsDirty = true;
        }
        break;

      case DESIGN_ANALYSIS_RESULT_DELETED :
      case QOR_SUGGESTIONS_RESULT_DELETED : {
        long dataPtr = event.getFirstDataPtr();
        StringList list = new StringList(dataPtr, false);
        NameIterator iter = list.getNames();
        // Only the first name in the string list is used. With no name or an empty one, nothing is
        // closed.
        String name = ( iter.hasNext() ) ? iter.nextName() : null;
        if ( name == null || name.isEmpty() )
          break;

        Collection<DockableView> views = getAllViews();
        for (DockableView view : views) {
          if ( isPathTableView(view) ) {
            PathReportTableView tableView = (PathReportTableView) view;
            // Tables are matched by their search text, not by their timing data. For example,
            // deleting result "qor_1" closes a table searching "Paths - qor_1", because that text
            // contains "- qor_1".
            if ( tableView.getSearchText() != null && tableView.getSearchText().contains("- " + name) ) {
              closeView(tableView);
            }
          }
        }

        break;
      }
      case TIMING_RESULTS_UNLOAD : {
        // Data slot 1 holds the result type, which is narrowed to int before being given to
        // shouldUnload.
        int resultType = (int) event.getDataPtr(1) /* timing results type */;
        if ( event.isInvalid() ) {
          // For an invalid event, only tables whose path report equals the unloaded report are
          // closed; tables without a path or without a report are kept.
          if ( TimingReport2.TimingResultType.shouldUnload(resultType) ) {
            TimingReport2 unloadReport = new TimingReport2(event.getFirstDataPtr());
            Collection<DockableView> removeAll = getAllViews();
            for (DockableView view : removeAll) {
              if ( isPathTableView(view) ) {
                PathReportTableView tableView = (PathReportTableView) view;
                TimingPath path = tableView.getTiming();
                TimingReport2 report = path == null ? null : path.getReport();
                if ( report != null && report.equals(unloadReport) ) {
                  closeView(tableView);
                }
              }
            }
          }
        } else {
          // For a valid event, every path table is closed whenever the result type qualifies,
          // whichever report it shows.
          Collection<DockableView> removeAll = getAllViews();
          for (DockableView view : removeAll) {
            if ( !( view instanceof PathReportTableView ) )
              continue;

            if ( TimingReport2.TimingResultType.shouldUnload(resultType) ) {
              closeView(view);
            }
          }
        }
        break;
      }

      case PACKAGER_CURRENT_CORE : {
        long dataPtr1 = event.getFirstDataPtr();
        // A zero pointer means no current core, and the handler leaves the switch without further
        // action.
        CoreObject object = ( dataPtr1 != 0 ) ? new CoreObject(dataPtr1, false) : null;
        if ( object == null ) {
          return;
        }

        ComponentElementType packagerObjectEnum = ComponentElementType.fromCode(object.getElementType());
        // An element type missing from ComponentElementType is logged as a failure and then
        // ignored.
        if ( packagerObjectEnum == null ) {
          AppEnvironment.logExceptionWithFlag(new CommandFailedException("Unable to identify Packager Object Enum. " +
              "Please update PackagerObjectEnum with new engine object."), true);
          return;
        }
        // Definitions and components are handled only when this window's host is the current
        // project and the console frame's active view is this window.
        if ( packagerObjectEnum == ComponentElementType.BUS_DEFINITION ||
            packagerObjectEnum == ComponentElementType.ABSTRACTION_DEFINITION ||
            packagerObjectEnum == ComponentElementType.COMPONENT ) {
          if ( !GuiActions.getCurrentProject().equals(frame.getHost2()) || !( frame.getConsoleFrame().getActiveView().equals(frame) ) ) {
            break;
          }
        } else {
          // Other packager elements need the project manager stage and the current project. If
          // this window is not the active view, the console is switched to the project manager
          // mode first.
          if ( frame.getPlanningMode().equals(DesignStage.PROJECT_MANAGER) &&
              GuiActions.getCurrentProject().equals(frame.getHost2()) ) {
            if ( !( frame.getHost2().getActiveView().equals(frame) ) ) {
              frame.getConsoleFrame().selectMode(DesignStage.PROJECT_MANAGER);
            }
          } else {
            break;
          }
        }

        // Invalid events stop here, so no editor is opened for them.
        if ( event.isInvalid() ) {
          return;
        }

        // Editors open only on the post event. Each case first closes any editor already showing
        // the same object, then hands the object to the matching command and runs it only if the
        // command reports itself executable.
        if ( event.isPostEvent() ) {
          switch ( packagerObjectEnum ) {

            case COMPONENT : {
              Component2 core = new Component2(dataPtr1, false);
              // close any outstanding editors for that component
              closeEditorsFor(core);
              CommandHandler action = frame.findCommand(CommandId.IP_PACKAGER);
              if ( action != null ) {
                ( (IPPackagerHandler) action ).setIpCore(core);
                if ( action.isExecutable() ) {
                  action.execute();
                }
              }
            }
              break;

            // Bus definitions and abstraction definitions share the PACKAGER_OPEN_BUS_EDITOR
            // command but are handed to it through different setters.
            case BUS_DEFINITION : {
              BusDefinition core = new BusDefinition(dataPtr1, false);
              // close any outstanding editors for that core
              closeEditorsFor(core);
              CommandHandler action = frame.findCommand(CommandId.PACKAGER_OPEN_BUS_EDITOR);
              if ( action != null ) {
                ( (BusEditorHandler) action ).setBusDefinition(core);
                if ( action.isExecutable() ) {
                  action.execute();
                }
              } break;
            }

            case ABSTRACTION_DEFINITION : {
              AbstractionDefinition core = new AbstractionDefinition(dataPtr1, false);
              // close any outstanding editors for that core
              closeEditorsFor(core);
              CommandHandler action = frame.findCommand(CommandId.PACKAGER_OPEN_BUS_EDITOR);
              if ( action != null ) {
                ( (BusEditorHandler) action ).setBusInterface(core);
                if ( action.isExecutable() ) {
                  action.execute();
                }
              }
              break;
            }

            case PARAMETER_DEFINITION : {
              ParameterDefinition core = new ParameterDefinition(dataPtr1, false);
              // close any outstanding editors for that parameter
              closeEditorsFor(core);

              CommandHandler action = frame.findCommand(CommandId.PACKAGER_OPEN_PARAMETER_EDITOR);
              if ( action != null ) {
                ( (ParameterEditorCommand) action ).setPendingParameter(core);
                if ( action.isExecutable() ) {
                  action.execute();
                }
              }
            }
              break;

            default :
              break;
          }
        }
        break;
      }

      case PACKAGER_UNLOAD_CORE : {
        // UnconnectedHardwareView windows ignore core unloads.
        if ( frame instanceof UnconnectedHardwareView ) {
          break;
        }

        long core = event.getFirstDataPtr();
        // Only invalid events with a non-zero core pointer close views; every other unload event
        // is ignored.
        if ( !event.isInvalid() || core == 0 )
          break;

        Component2 c = new Component2(core, false);
        for (IpPackagerView view : getIpPackagerViews()) {
          // Packager views are matched on their IP name against the core's VLNV, and each match
          // releases its IP before its tab is closed.
          if ( view.getIpName(false).contentEquals(c.getVlnv()) ) {
            view.releaseIp(false);
            closeView(view);
          }
        }

        // Every bus definition editor is closed, whichever core it belongs to, on a later turn of
        // the Swing event queue.
        SwingUtilities.invokeLater(() -> {
          for (BusDefinitionEditor edView : getDefinitionEditorViews()) {
            closeView(edView);
          }
        });
        break;
      }

      case FILE_SET_CHANGE : {
        FileSetChangeSummary summary = new FileSetChangeSummary(event.getFirstDataPtr());
        // The open code views are collected once, and each file category below is matched against
        // that same list.
        ArrayList<CodeView> codeViews = getCodeViews();

        // Files whose type changed and new files are reloaded from disk, whereas disabled, deleted
        // and enabled files only have their enabled state updated.
        if ( summary.getFilesCount(FileSetChangeSummary.FileCollection.TYPE_CHANGED_FILES) > 0 ) {
          SrcFileIter files = summary.createFilesIter(FileSetChangeSummary.FileCollection.TYPE_CHANGED_FILES);
          updateChangedFiles(files, codeViews);
        }

        if ( summary.getFilesCount(FileSetChangeSummary.FileCollection.NEW_FILES) > 0 ) {
          SrcFileIter files = summary.createFilesIter(FileSetChangeSummary.FileCollection.NEW_FILES);
          updateChangedFiles(files, codeViews);
        }

        if ( summary.getFilesCount(FileSetChangeSummary.FileCollection.DISABLED_FILES) > 0 ) {
          SrcFileIter files = summary.createFilesIter(FileSetChangeSummary.FileCollection.DISABLED_FILES);
          updateEnabledFiles(files, codeViews);
        }

        if ( summary.getFilesCount(FileSetChangeSummary.FileCollection.DELETED_FILES) > 0 ) {
          SrcFileIter files = summary.createFilesIter(FileSetChangeSummary.FileCollection.DELETED_FILES);
          updateEnabledFiles(files, codeViews);
        }

        if ( summary.getFilesCount(FileSetChangeSummary.FileCollection.ENABLED_FILES) > 0 ) {
          SrcFileIter files = summary.createFilesIter(FileSetChangeSummary.FileCollection.ENABLED_FILES);
          updateEnabledFiles(files, codeViews);
        }
        break;
      }

      case OPEN_FILE_TO_VIEW : {
        long dataPtr = event.getFirstDataPtr();
        StringList pathList = new StringList(dataPtr, false);
        NameIterator nameIt = pathList.getNames();
        // Only the first path in the list is opened. A file that already has a view is reloaded in
        // place; otherwise it is opened at offset 0.
        File file = new File(nameIt.nextName());
        if ( file.exists() ) {
          CodeView view = frame.getDesignPanel().findCodeViewForFile(file);
          if ( view != null ) {
            view.reload();
          } else {
            frame.getDesignPanel().openFileAt(file, false, 0);
          }
        }
        break;
      }

      default :
        break;
    }
  }

  /**
   * Reloads each open view whose file name equals a changed file's full path, then reloads the
   * open views of files the design graph lists as included by that file, and only then re-inspects
   * the parent's code.
   */
  private void updateChangedFiles(SrcFileIter files, ArrayList<CodeView> codeViews)
  {
    for (SrcFileIter it = files; it.hasNext();) {
      SrcFile file = it.nextFile();
      // Null entries from the iterator are skipped.
      if ( file == null )
        continue;

      String srcFile = file.getFullPath();
      for (CodeView codeView : codeViews) {
        if ( srcFile.equals(codeView.getFileName()) ) {
          codeView.getEditor().setFile(file.getFile());
          codeView.getEditor().refreshContent();

          // The included files come from the design graph of the file set that holds this file. A
          // file outside any file set, or a set without a graph, reloads only its own view.
          FileSet currentFileSet = getProject().getDesigns().findFileSetForFile(file.getFile());
          if ( currentFileSet != null ) {
            DesignGraph dgraph = getProject().getDesigns().getGraphFor(currentFileSet);
            if ( dgraph != null ) {
              // refresh the views of the files included by this one
              for (Iterator<SrcFile> includedIter = dgraph.getIncludedFilesIter(file).iterator(); includedIter.hasNext();) {
                SrcFile child = includedIter.next();
                // Included files are looked up among all open code views, not just the list passed
                // in.
                CodeView childView = findCodeViewForFile(child.getFile());
                if ( childView != null ) {
                  childView.getEditor().setFile(child.getFile());
                  childView.getEditor().refreshContent();
                }
              }
            }
          }
          codeView.getEditor().inspectCode();
        }
      }
    }
  }

  private void updateEnabledFiles(SrcFileIter files, ArrayList<CodeView> codeViews)
  {
    for (SrcFileIter it = files; it.hasNext();) {
      SrcFile file = it.nextFile();
      if ( file == null )
        continue;

      String srcFile = file.getFullPath();
      for (CodeView codeView : codeViews) {
        if ( srcFile.equals(codeView.getFileName()) ) {
          // The editor's enabled state and its enabled flag are both set to the file's current
          // enabled value, for the views whose file name equals the file's full path.
          codeView.getEditor().setEnabledState(file.isEnabled());
          codeView.getEditor().setEnabledFlag(file.isEnabled());
        }
      }
    }
  }

  private void closeRunViews(Experiment run)
  {
    Collection<ExperimentReportView> list = this.findRunReports(run);
    for (ExperimentReportView view : list) {
      closeView(view);
    }
  }

  private void refreshSchematics(Object object)
  {
    // Each schematic first receives the object. A schematic that then reports it needs a rebuild
    // is closed instead of being redrawn.
    for (BusPathGroup schematic : getSchematicViews()) {
      schematic.applyObject(object);
      if ( schematic.needsRebuild() ) {
        closeView(schematic);
      }
    }

  }

  private void refreshSchematicsState()
  {
    for (BusPathGroup schematic : getSchematicViews()) {
      schematic.reset();
    }
  }

  public void closeStaleViews()
  {
    // Closes every path table and power estimation view, for example after the netlist behind them
    // became invalid.
    for (DockableView view : getAllViews()) {
      if ( isPathTableView(view) || isPowerEstimationView(view) ) {
        closeView(view);
      }
    }
  }

  public boolean isXdcEditorView(DockableView view)
  {
    return view.getDescriptor() == ViewType2.XDC_EDITOR;
  }

  public XdcConstraintsView getXdcEditor()
  {
    for (DockableView view : getAllViews()) {
      if ( isXdcEditorView(view) ) {
        return (XdcConstraintsView) view;
      }
    }
    return null;
  }

  public XdcConstraintsView getOrCreateXdcEditor()
  {
    // A new editor is added as a tab, while an existing one is only activated; either way the same
    // single editor is returned.
    XdcConstraintsView view = getXdcEditor();
    if ( view == null ) {
      view = createXdcEditor();
      this.addView(view);
    } else {
      this.activate(view);
    }
    return view;
  }

  public XdcConstraintsView createXdcEditor()
  {
    return new XdcConstraintsView(frame);
  }

  protected boolean isInstanceTreeView(DockableView view)
  {
    return view.getDescriptor() == ViewType2.INSTANCE_TREE;
  }

  protected boolean isPowerEstimationView(DockableView view)
  {
    return view.getDescriptor() == ViewType2.POWER_ESTIMATION;
  }

  public InstanceTreeView getSelectedInstanceTree()
  {
    // Only the active view counts; an instance tree that is open but not active yields null.
    DockableView view = getActiveView();
    if ( view == null )
      return null;
    else if ( view.getDescriptor() == ViewType2.INSTANCE_TREE )
      return (InstanceTreeView) view;
    return null;
  }

  public InstanceTreeView openInstanceTree(CellInstance root)
  {
    InstanceTreeView view = createInstanceTree(root);
    // poor-mans defense against huge hierarchies...
    if ( view.hasHierarchy() ) {
      String message = "Hierarchy cannot be displayed as there are too many hierarchical cells.";
      HOptionPane.showTranslated(getOwningFrame(), message, "Too many hierarchical cells", JOptionPane.INFORMATION_MESSAGE);
      view.cleanup();
      view = null;
    } else
      addView(view);
    return view;
  }

  public InstanceTreeView createInstanceTree(CellInstance root)
  {
    return new InstanceTreeView(frame, root);
  }

  public boolean isHistogramView(DockableView view)
  {
    return view.getDescriptor() == ViewType2.HISTOGRAM;
  }

  public EndpointSlackHistogramView findHistogram(String viewName)
  {
    // Histograms are matched on their report name, which addSlackHistogram sets to the timing
    // report's name.
    for (DockableView view : getAllViews()) {
      if ( isHistogramView(view) ) {
        EndpointSlackHistogramView histo = (EndpointSlackHistogramView) view;
        if ( histo.getReportName().equals(viewName) ) {
          return histo;
        }
      }
    }
    return null;
  }

  public ArrayList<EndpointSlackHistogramView> getHistogramViews()
  {
    ArrayList<EndpointSlackHistogramView> histograms = new ArrayList<EndpointSlackHistogramView>();
    for (DockableView view : getAllViews()) {
      if ( isHistogramView(view) ) {
        histograms.add((EndpointSlackHistogramView) view);
      }
    }
    return histograms;
  }

  public EndpointSlackHistogramView getFirstHistogram()
  {
    for (DockableView view : getAllViews()) {
      if ( isHistogramView(view) ) {
        return (EndpointSlackHistogramView) view;
      }
    }
    return null;
  }

  public void refreshHistogram(String viewName)
  {
    EndpointSlackHistogramView histo = findHistogram(viewName);
    if ( histo != null ) {
      // Refresh is switched off only for the duration of closeView and turned back on afterwards,
      // on the view that has just been closed.
      histo.setRefreshEnabled(false);
      this.closeView(histo);
      histo.setRefreshEnabled(true);
    }
  }

  public void addSlackHistogram(TimingReport2 run, int maxbins, HistogramSettings.ScaleType scaling)
  {
    final String viewName = run.getName();
    TimingReport data = run.getTimingReport();
    // Missing or empty results show a message on a later turn of the Swing event queue and create
    // no view.
    if ( ( data == null ) || ( data.size() <= 0 ) ) {
      SwingUtilities.invokeLater(() -> {
        HOptionPane.showTranslated(getOwningFrame(), "Slack Histogram results are empty", "Empty Slack Histogram Results", JOptionPane.INFORMATION_MESSAGE);
      });
      return;
    }
    PathReportSettings theReportSettings = run.getSettings();

    float minValue = data.getMinValue();
    float maxValue = data.getMaxValue();
    float rangeMin = theReportSettings.getRangeMin();
    float rangeMax = theReportSettings.getRangeMax();
    int si = theReportSettings.getSignificantDigits();

    // The first argument is always true here, because empty data has already returned above.
    final HistogramSettings settings = new HistogramSettings(data.size() > 0, minValue, maxValue, rangeMin, rangeMax, maxbins, si);
    settings.setScaleType(scaling);

    EndpointSlackHistogramView view;
    boolean create = false;
    // The view name doubles as the lookup key, so a second call for the same report updates and
    // activates the existing histogram instead of adding one.
    view = findHistogram(viewName);
    if ( view == null ) {
      view = new EndpointSlackHistogramView(viewName, frame, settings, data);
      create = true;
    } else {
      view.updateReport(settings, data);
    }
    view.setTitle(viewName);
    String slackEndpoint = theReportSettings.getEndpointName();
    // The axis names the endpoint from the report settings, for example endpoint "clk" gives
    // "Endpoint clk Slacks (ns)".
    view.setXAxisTitle("Endpoint " + slackEndpoint + " Slacks (ns)");

    if ( create ) {
      addView(view);
    } else {
      this.activate(view);
    }
  }

  protected boolean isExpReportView(DockableView view)
  {
    return view.getDescriptor() == ViewType2.EXP_REPORT;
  }

  protected boolean isHtmlReportView(DockableView view)
  {
    return view.getDescriptor() == ViewType2.HTML_REPORT;
  }

  public HtmlReportView findHtmlReport(SelectableObject report)
  {
    Collection<HtmlReportView> views = getHtmlReportViews();
    for (HtmlReportView htmlReportView : views) {
      SelectableObject report1 = htmlReportView.getReport();
      // Views without a report are skipped, and the match uses equals on the report object.
      if ( report1 != null && report1.equals(report) ) {
        return htmlReportView;
      }
    }
    return null;
  }

  public ExperimentReportView findExpReport(SelectableObject report)
  {
    Collection<ExperimentReportView> views = getExpReportViews();
    for (ExperimentReportView htmlReportView : views) {
      SelectableObject report1 = htmlReportView.getReport();
      if ( report1 != null && report1.equals(report) ) {
        return htmlReportView;
      }
    }
    return null;
  }

  public DockableView openReport(SelectableObject report)
  {
    File selectedReport = ReportUtils.reportFile(report);
    String title = ReportUtils.reportName(report);

    // A report without an accessible file shows an error and opens nothing.
    if ( selectedReport == null ) {
      final String msg = "Unable to access file '" + title + "'";
      HOptionPane.showTranslated(this, msg, "Unable to Access File", JOptionPane.ERROR_MESSAGE);
      return null;
    }
    // When launchEditorAtLine returns true, the report has been handed to an external editor, so
    // no tab is opened and null is returned.
    if ( ToolUtils.launchEditorAtLine(getWindow(), selectedReport, 0) )
      return null;

    // HTML reports and other reports are searched for in separate view lists, and an open view of
    // the matching kind is reused.
    if ( FileFilters.isHtmlFile(selectedReport) ) {
      HtmlReportView view = findHtmlReport(report);
      if ( view != null ) {
        activate(view);
        return view;
      }

    } else {
      ExperimentReportView view = findExpReport(report);
      if ( view != null ) {
        activate(view);
        return view;
      }
    }

    if ( FileFilters.isHtmlFile(selectedReport) ) {
      HtmlReportView view = new HtmlReportView(frame, report);
      addView(view);
      return view;
    } else {
      ExperimentReportView view = new ExperimentReportView(frame, report);
      addView(view);
      // Focus is requested on a later turn of the Swing event queue, after the new view has been
      // added.
      SwingUtilities.invokeLater(() -> view.getEditor().requestFocus());
      return view;
    }
  }

  public ExperimentReportView openExpReportFile(String reportFilePath)
  {
    File f = new File(reportFilePath);
    // Unlike openReport, no open view is looked up; each call adds a new view unless an external
    // editor takes the file.
    if ( ToolUtils.launchEditorAtLine(getWindow(), f, 0) )
      return null;

    ExperimentReportView view = new ExperimentReportView(frame, reportFilePath);
    addView(view);
    return view;
  }

  public Collection<ExperimentReportView> getExpReportViews()
  {
    ArrayList<ExperimentReportView> list = new ArrayList<ExperimentReportView>();
    for (DockableView view : getAllViews()) {
      if ( view.getDescriptor() == ViewType2.EXP_REPORT ) {
        list.add((ExperimentReportView) view);
      }
    }
    return list;
  }

  public Collection<HtmlReportView> getHtmlReportViews()
  {
    ArrayList<HtmlReportView> list = new ArrayList<HtmlReportView>();
    for (DockableView view : getAllViews()) {
      if ( view.getDescriptor() == ViewType2.HTML_REPORT ) {
        list.add((HtmlReportView) view);
      }
    }
    return list;
  }

  private Collection<ExperimentReportView> findRunReports(Experiment run)
  {
    ArrayList<ExperimentReportView> views = new ArrayList<ExperimentReportView>();
    for (ExperimentReportView view : getExpReportViews()) {
      Experiment report = view.getRun();
      Experiment expReport = null;
      // A report also matches when the spec set of its run names the given run as its synthesis
      // run for this project. For example, deleting synthesis run S also closes reports of runs
      // whose spec points to S.
      SynthNetlistSpec entry = report.getSpecSet().findSpec(frame.getProject());
      if ( entry != null ) {
        expReport = entry.getSynthRun();
      }
      boolean addme = report.equals(run) || ( expReport != null && expReport.equals(run) );
      if ( addme ) {
        views.add(view);
      }
    }
    return views;
  }

  /**
   * Shows the IP cores view, creating it when it is not open.
   *
   */
  public IPCoresView getOrCreateCoreView()
  {
    // With the IP catalog disabled, a progress dialog is started instead and null is returned.
    if ( frame.getProject().getIpMgr().isCatalogDisabled() ) {
      IpCatalogDialog.Settings settings = new IpCatalogDialog.Settings(frame);
      ProgressDialog dialog = new ProgressDialog(frame.getWindow(), settings);
      dialog.start();
      return null;
    }
    // prevent dangling view pointers
    if ( coreView != null && findViewOfType(ViewType2.IPCORES_VIEW) != null ) {
      activate(coreView);
    } else {
      IPCoresView view = new IPCoresView(frame);
      coreView = view;
      addView(coreView);
    }
    return coreView;
  }

  public IPCoresView getCoreView()
  {
    return coreView;
  }

  public IpPackagerView openComponentEditor(Component2 component)
  {
    // An open editor for the same component VLNV is activated instead of opening a second one.
    IpPackagerView document = findComponentEditor(component);
    if ( document != null ) {
      activate(document);
    } else {
      document = new IpPackagerView(frame, component);
      addView(document);
    }
    return document;
  }

  protected boolean isDefinitionView(DockableView view)
  {
    return view.getDescriptor() == ViewType2.DEFINITION_EDITOR;
  }

  public InterfacesView getOrCreateInterfacesView()
  {
    DockableView view = findViewOfType(ViewType2.INTERFACES_VIEW);
    if ( view != null ) {
      activate(view);
    } else {
      view = new InterfacesView(frame);
      addView(view);
    }
    return (InterfacesView) view;
  }

  public IpPackagerView findComponentEditor(Component2 component)
  {
    ArrayList<IpPackagerView> list = getIpPackagerViews();
    for (IpPackagerView view : list) {
      Component2 core = view.getCurrentIp();
      // Views without an IP or a VLNV are skipped, and a null component skips every view, so the
      // method returns null.
      if ( core == null || core.getVlnv() == null || component == null ) {
        continue;
      }
      if ( core.getVlnv().equals(component.getVlnv()) ) {
        return view;
      }
    }
    return null;
  }

  public IpPackagerView findEditorForFile(File file)
  {
    ArrayList<IpPackagerView> list = getIpPackagerViews();
    for (IpPackagerView view : list) {
      String name = view.getIpName(true);
      // The file is converted with FileUtils3.toKey and compared with each view's IP name taken
      // with the true flag.
      if ( name != null && name.equals(FileUtils3.toKey(file)) ) {
        return view;
      }
    }
    return null;
  }

  public IpPackagerView findCurrentComponentEditor()
  {
    // Looks for the editor of the component that ComponentLookup resolves from the project's
    // repository configuration.
    return findComponentEditor(ComponentLookup.forRepository(frame.getProject().getRepositoryConfig()));
  }

  public BusDefinitionEditor addPackagerDialog(DefinitionPair pair)
  {
    // close any outstanding editors for that core
    closeEditorsFor(pair.getFirst());

    // Unlike openComponentEditor, a new editor is always added, after any editor for the pair's
    // first definition has been closed.
    BusDefinitionEditor document = new BusDefinitionEditor(this.frame, pair);
    addView(document);
    return document;
  }

  public BusDefinitionEditor addPackagerDialogWithFiles(DefinitionPair pair, ArrayList<Port> files)
  {
    // close any outstanding editors for that core
    closeEditorsFor(pair.getFirst());

    BusDefinitionEditor document = new BusDefinitionEditor(this.frame, pair,files);
    addView(document);
    return document;
  }

  public ParameterDefinitionEditor openParameterEditor(ParameterDefinition parameter)
  {
    // A new parameter editor is added on every call, without closing or reusing an existing one.
    ParameterDefinitionEditor document = new ParameterDefinitionEditor(this.frame, parameter);
    addView(document);
    return document;
  }

  private void closeEditorsFor(ModelObject core)
  {
    // A null object closes nothing.
    if ( core == null )
      return;

    for (DockableView view : getAllViews()) {
      // Bus and abstraction definitions close definition editors whose pair holds a definition
      // with the same VLNV in either member. The interface is released before the tab is closed.
      if ( ( view instanceof BusDefinitionEditor ) && ( ( core instanceof BusDefinition ) || ( core instanceof AbstractionDefinition ) ) ) {
        DefinitionPair defPair = ( (BusDefinitionEditor) view ).getInterface();
        if ( defPair == null ) {
          continue;
        }
        if ( defPair.getFirst() != null && defPair.getFirst().getVlnv() != null
            && defPair.getFirst().getVlnv().equals(core.getVlnv()) ) {
          ( (BusDefinitionEditor) view ).releaseInterface();
          closeView(view);
        } else if ( defPair.getSecond() != null && defPair.getSecond().getVlnv() != null
            && defPair.getSecond().getVlnv().equals(core.getVlnv()) ) {
          ( (BusDefinitionEditor) view ).releaseInterface();
          closeView(view);
        }

      } else if ( view instanceof ParameterDefinitionEditor
          && core instanceof ParameterDefinition ) {
        // A parameter editor with the same VLNV is saved and closed through saveAndClose before
        // its tab is removed.
        ParameterDefinition parameter = ( (ParameterDefinitionEditor) view ).getDefinition();

        if ( parameter != null && parameter.getVlnv() != null && parameter.getVlnv().equals(core.getVlnv()) ) {
          ( (ParameterDefinitionEditor) view ).saveAndClose();
          closeView(view);
        }
      } else if ( ( view instanceof IpPackagerView ) && ( core instanceof Component2 ) ) {
        // Packager views are matched on their IP name against the component's VLNV, and each match
        // releases its IP before closing.
        if ( ( (IpPackagerView) view ).getIpName(false).contentEquals(core.getVlnv()) ) {
          ( (IpPackagerView) view ).releaseIp(false);
          closeView(view);
        }
      }
    }
  }

  @Override
  protected boolean isTabEditable(DockableView view)
  {
    // Only code-descriptor views that really are CodeView instances get editable tabs.
    if ( view.getDescriptor() == ViewType2.CODE && view instanceof CodeView )
      return true;
    return false;
  }

  @Override
  protected boolean isSpecialView(DockableView view)
  {
    return view.getDescriptor() == ViewType2.CODE && view instanceof EditableDocument;
  }

  public CodeView openFile(SrcFile file)
  {
    File f = file.getFile();
    CodeView view = openEditorFile(f, true, true, false, null, null, 0, true);
    return view;
  }

  public CodeView openFileAtLine(SrcFile file, int line)
  {
    File f = file.getFile();
    CodeView view = openEditorFile(f, true, true, false, null, null, line, true);
    // Unlike openFile, the window is also told about the view as the selected item.
    frame.onItemSelected(view);
    return view;
  }

  @Override
  protected CodeView createCodeViewFor(String filepath, boolean readOnly, boolean showLog)
  {
    CodeEditorView view = new CodeEditorView(host, filepath, readOnly, showLog);
    // Each new code editor is registered with the window as a text view.
    frame.addTextView(view);
    return view;
  }

  @Override
  protected EditorPair createTextEditorFor(String filepath, boolean readOnly, boolean showLog)
  {
    MonacoEditorView view = new MonacoEditorView(host, filepath, readOnly, showLog);

    // The Monaco view fills both slots of the pair, and the window is notified of the pair as a
    // changed item.
    EditorPair pair = new EditorPair(view, view);
    frame.onItemChanged(pair);
    return pair;
  }

  public void gotoLinefile(NetlistTreeView netlistTreeView, HierItem item)
  {
    LineFileRef ref = LineFileRef.resolve(frame.getProject(), netlistTreeView, item);
    if ( ref != null ) {
      File file = new File(ref.getFileName());
      if ( file.exists() ) {
        // Encrypted sources are not opened. Instead, a dialog offers to open the parent directory,
        // sized to the file name's label width plus 100 pixels.
        if ( ref.isEncrypted() ) {
          final String displayFilename = FileUtils3.getDisplayPath(file);
          String err = "Encrypted file '" + displayFilename + "' cannot be opened in the text editor.";
          File target = file.getParentFile();
          err += " Would you like to open the directory instead?";
          StandardDialog2 dialog = OpenDesignAction.createErrorDialog(frame.getWindow(), CommandId.GOTO_INSTANTIATION.getLabel(), err, target);
          final JLabel testLabel = new JLabel(displayFilename);
          final int width = testLabel.getPreferredSize().width + 100;
          dialog.setPreferredWidth(width);
          dialog.showCentered();
          return;
        }

        // A file not yet open is opened at the reference line. An open one is activated and also
        // offered to launchEditorAtLine, whose result is not checked here.
        CodeView view = findCodeViewForFile(file);
        if ( view == null ) {
          ensureViewType(ViewType2.CODE);
          view = openEditorFile(file, true, true, false, null, null, ref.getLine(), true);
          if ( view == null )
            return; // if the view cannot be created, don't do anything

          if ( FileUtils3.isLargeFile(file) && !ToolUtils.isEditorConfigured() && ref.getLine() > 500000 ) {
            gotoLinefile(netlistTreeView, item);
          }
        } else {
          activate(view);
          ToolUtils.launchEditorAtLine(getWindow(), file, ref.getLine());
        }
        // just open the file at the file and line
        view.gotoLine(ref.getLine());

        // See if we can highlight columns in the line
        LineFileSpan span = LineFileSpan.resolve(netlistTreeView, item);

        if ( span != null && span.isValid() ) {
          int startoff = view.getEditor().getDocument().getLineStartOffset(ref.getLine() - 1) + span.getColumn();
          int endcol;
          // With a line offset of 2, the end is counted from the start of index 11 plus the column
          // offset, so the selection spans several lines.
          if ( span.getLineOffset() == 0 )
            endcol = startoff + span.getColumnOffset();
          else
            endcol = view.getEditor().getDocument().getLineStartOffset(ref.getLine() - 1 + span.getLineOffset()) + span.getColumnOffset();

          view.getEditor().select(startoff, endcol);
          view.getEditor().setCaretPosition(startoff);
        }
      } else {
        // A missing file only shows a warning and opens nothing.
        final String displayFilename = FileUtils3.getDisplayPath(file);
        HOptionPane.showTranslated(this, "Unable to open file '" + displayFilename + "'", CommandId.GOTO_INSTANTIATION.getLabel(), JOptionPane.WARNING_MESSAGE);
      }
    }
  }

  public void gotoFileLocation(SourceInfo src)
  {
    // Opens the file at the source line in the same way as gotoLinefile, but without the
    // encryption check or column highlighting. A null source does nothing.
    if ( src != null ) {
      File file = new File(src.getFileName());
      if ( file.exists() ) {
        CodeView view = findCodeViewForFile(file);
        if ( view == null ) {
          ensureViewType(ViewType2.CODE);
          view = openEditorFile(file, true, true, false, null, null, src.getLineNo(), true);
          if ( view == null )
            return; // if the view cannot be created, don't do anything
        } else {
          activate(view);
          ToolUtils.launchEditorAtLine(getWindow(), file, src.getLineNo());
        }
        // just open the file at the file and line
        view.gotoLine(src.getLineNo());
      } else {
        final String displayFilename = FileUtils3.getDisplayPath(file);
        HOptionPane.showTranslated(this, "Unable to open file '" + displayFilename + "'", CommandId.GOTO_INSTANTIATION.getLabel(), JOptionPane.WARNING_MESSAGE);
      }

    }
  }

  public void notifyEditorClosed(CodeView codeView)
  {
    // The base class closes the editor first. The project then gets a type 226 GUI event carrying
    // the closed view, but only while a host exists.
    super.closeEditor(codeView);

    // send the event here
    if ( getHost() != null ) {
      final ProjectManager project = frame.getProject();
      project.postEvent(new GuiEvent(226, codeView, project));
    }
  }

  @Override
  public String convert(String title)
  {
    // Maps a document name to the title shown on its tab. Unknown names are returned unchanged,
    // and the CodeView branch is tested before the EditableDocument one.
    DockableView runPropView = findViewByName(title);

    if ( runPropView == null ) {
      return title;
    } else if ( runPropView instanceof CodeView ) {
      CodeView view = (CodeView) runPropView;
      // Modified code views get " *", for example "top.v" becomes "top.v *". When the view's
      // modified field is still false, handleFileChange runs and the editor pane is repainted on a
      // later turn of the event queue.
      if ( view.isModified() ) {
        if ( !view.modified ) {
          view.handleFileChange();
          SwingUtilities.invokeLater(() -> {
            if ( ( frame != null ) && ( frame.getConsoleFrame() != null ) && ( frame.getConsoleFrame().getEditorPane() != null ) ) {
              frame.getConsoleFrame().getEditorPane().repaint();
            }
          });
        }
        return title + " *";
      }
    } else if ( runPropView instanceof EditableDocument ) {
      EditableDocument dialog = (EditableDocument) runPropView;
      if ( dialog.isSaveEnabled() ) {
        return title + " *";
      }

    } else if ( runPropView instanceof PackageView ) {
      PackageView view = (PackageView) runPropView;
      if ( view.isPortPlacementEnabled() ) {
        // Package views with port placement enabled show " - Bottom" after the title.
        title += " - " + "Bottom";
      }

    } else if ( runPropView instanceof SystemBuilderView ) {
      SystemBuilderView view = (SystemBuilderView) runPropView;
      // System builder and waveform views take their titles from the view itself instead of the
      // document name.
      return view.getDiagramTitle();
    } else if ( isWaveView(runPropView) ) {
      title = runPropView.getTitle();
    }
    return title;
  }

  public ArrayList<DockableView> closeAndCollectDocuments(ArrayList<Pair2<DockableView, Rectangle>> docs)
  {
    ArrayList<DockableView> viewsToReadd = new ArrayList<>();
    ArrayList<Pair2<DockableView, String>> copy = new ArrayList<>();
    // The floating list is copied first because removeFloating below changes it during the loop.
    copy.addAll(floatingViews);

    for (Pair2<DockableView, String> vPair : copy) {
      DockableView view = vPair.getFirst();
      // This local variable shadows the window field and holds the dockable frame of the floating
      // view.
      ResourceDockableFrame frame = (ResourceDockableFrame) host.getLayoutManager().getFrame(vPair.getSecond());

      Rectangle bounds = null;
      Frame f = getFrameFor(frame);
      // Screen bounds are taken from the floating window when it has one; otherwise they stay
      // null.
      if ( f != null ) {
        int x = f.getLocation().x;
        int y = f.getLocation().y;
        bounds = new Rectangle(x, y, f.getWidth(), f.getHeight());
      }
      // Floating views other than code, IP packager and dashboard views are docked again through
      // their floating action, with their bounds saved in pendingBounds.
      if ( !( view instanceof CodeView ) && !( view instanceof IpPackagerView ) && !( view instanceof DashboardView ) ) {
        pendingBounds.add(new Pair2<DockableView, Rectangle>(view, bounds));
        frame.getFloatingAction().actionPerformed(null);
      } else {
        // The replacing flag brackets each close, so the closing listener and removeView skip
        // their work while the document leaves the pane.
        setReplacingTab(true);
        documentPane.closeDocument(vPair.getSecond());
        setReplacingTab(false);
        docs.add(new Pair2<>(view, bounds));
        viewsToReadd.add(view);
        removeFloating(view);
      }
    }

    for (String documentName : documentPane.getDocumentNames()) {
      DockableView view = (DockableView) documentPane.getDocument(documentName).getComponent();
      // Docked code, IP packager and dashboard views are closed as well, but because they were
      // never floating they are not added to docs.
      if ( ( view instanceof CodeView ) || ( view instanceof IpPackagerView ) || ( view instanceof DashboardView ) ) {
        setReplacingTab(true);
        documentPane.closeDocument(documentName);
        setReplacingTab(false);
        viewsToReadd.add(view);
      }
    }
    return viewsToReadd;
  }

  public PropertiesView createReportView(SelectableObject object)
  {
    // A new properties view is added on every call, already showing the object.
    PropertiesView view = new PropertiesView2(frame);
    view.selectObject(object);
    addView(view);
    return view;
  }

  public ProjectSummaryView getOrCreateProjectSummary()
  {
    // A hidden summary yields null without creating or activating anything.
    if ( getProject().isSummaryHidden() ) {
      return null;
    }

    // prevent dangling view pointers
    DockableView view = findViewOfType(ViewType2.PROJECT_SUMMARY);
    if ( view != null ) {
      activate(view);
    } else {
      view = new ProjectSummaryView(frame);
      addView(view);
    }
    return (ProjectSummaryView) view;
  }

  public DashboardView getOrCreateProjectSummaryTab()
  {
    if ( getProject().isSummaryHidden() ) {
      return null;
    }

    // prevent dangling view pointers
    DockableView view = findViewOfType(ViewType2.PROJECT_SUMMARY);
    if ( view != null ) {
      // replace a summary view of the other kind
      if ( view instanceof DashboardView ) {
        activate(view);
      } else {
        closeView(view);
        view = new DashboardView(frame);
        addView(view);
      }
    } else {
      view = new DashboardView(frame);
      addView(view);
    }
    return (DashboardView) view;
  }

  public void showProjectSummary()
  {
    DockableView active = getActiveView();
    // Nothing happens when a summary is already the active view.
    if ( active != null && isProjectSummaryView(active) ) {
      return;
    }

    Collection<ProjectSummaryView> views = getProjectSummaries();
    ProjectSummaryView view = null;
    if ( views.size() > 0 ) {
      view = views.iterator().next();
    } else {
      view = getOrCreateProjectSummary();
    }
    if ( view != null ) {
      activate(view);
    }
  }

  public void showProjectSummaryTab()
  {
    DockableView active = getActiveView();
    if ( active != null && isProjectSummaryView(active) ) {
      return;
    }

    Collection<DashboardView> views = getProjectSummaryTabs();
    DashboardView view = null;
    if ( views.size() > 0 ) {
      view = views.iterator().next();
    } else {
      view = getOrCreateProjectSummaryTab();
    }
    if ( view != null ) {
      activate(view);
    }
  }

  private boolean isProjectSummaryView(DockableView view)
  {
    return view.getDescriptor() == ViewType2.PROJECT_SUMMARY;
  }

  public Collection<ProjectSummaryView> getProjectSummaries()
  {
    ArrayList<ProjectSummaryView> views = new ArrayList<ProjectSummaryView>();
    for (DockableView view : getAllViews()) {
      if ( view.getDescriptor() == ViewType2.PROJECT_SUMMARY ) {
        views.add((ProjectSummaryView) view);
      }
    }
    return views;
  }

  public Collection<DashboardView> getProjectSummaryTabs()
  {
    ArrayList<DashboardView> views = new ArrayList<DashboardView>();
    for (DockableView view : getAllViews()) {
      if ( view.getDescriptor() == ViewType2.PROJECT_SUMMARY ) {
        views.add((DashboardView) view);
      }
    }
    return views;
  }

  public ModeView getPackagerSelection()
  {
    if ( getActiveView() == null ) {
      return null;
    }

    return null;
  }

  @Override
  protected void onViewClosed(DockableView view)
  {
    // Closing after the host is gone, or after disposal, skips both the view's deactivation and
    // the base handling.
    if ( host == null )
      return;
    if ( isDisposed() )
      return;
    // The view is told it is deactivated before the base class finishes closing it.
    view.onDeactivated();
    super.onViewClosed(view);
  }

  @Override
  public void addView(DockableView view)
  {
    super.addView(view);
    // Every view added through this method or addViewOpt is handed to the window's onViewClosed
    // hook after the base class has placed it.
    frame.onViewClosed(view);
  }

  @Override
  public void addViewOpt(DockableView view, boolean autofloat)
  {
    super.addViewOpt(view, autofloat);
    frame.onViewClosed(view);
  }

  @Override
  public void removeView(DockableView view)
  {
    // Removal is skipped while a tab is being replaced, when there is no host, and when the
    // workspace or the view is already disposed.
    if ( isReplacingTab() ) {
      return;
    }
    if ( host == null )
      return;
    if ( isDisposed() )
      return;
    if ( view.isDisposed() )
      return;
    super.removeView(view);
  };

  /**
   * create the document component with the given name
   */
  public DocumentComponent create(String name)
  {
    DockableView view = null;
    // pendingName stays set only while the view is built, so titleFor returns this name during
    // construction.
    pendingName = name; // used as the title while the view is created

    // Names are matched by prefix. A summary document is built only when the summary command is
    // visible by default, and the environment flags choose a dashboard or the classic summary
    // view.
    if ( name.startsWith(ViewType2.PROJECT_SUMMARY.getName()) && frame.findCommand(CommandId.PROJECT_SUMMARY).isVisibleDefault() ) {
      if ( AppEnvironment.isDashboardSummary() && !AppEnvironment.isSystemViewMode() && !AppEnvironment.isVitisOrPdmMode() ) {
        view = new DashboardView(frame);
      } else {
        view = new ProjectSummaryView(frame);
      }
    } else if ( name.startsWith(ViewType2.CORE_VIEW.getName()) ) {
      // A core-view document reuses the cached IP cores view while the pane still contains it;
      // otherwise a new one is created and cached.
      if ( coreView != null && findView(coreView) != null ) {
        view = coreView;
      } else {
        IPCoresView toAdd = new IPCoresView(frame);
        view = toAdd;
        coreView = toAdd;
      }
    }
    pendingName = null;
    // Views marked persistent are cleaned up and dropped, so the document component is created
    // with a null view, as it is for every name that matches neither prefix.
    if ( view != null && view.isPersistent() ) {
      view.cleanup();
      view = null;
    }
    return createDocumentComponent(view, name);
  }

  @Override
  protected String titleFor(DockableView view)
  {
    if ( pendingName != null ) {
      return pendingName;
    }
    return super.titleFor(view);
  };

  /**
   * Returns all open system builder views.
   */
  public Collection<SystemBuilderView> getSystemBuilderViews()
  {
    ArrayList<SystemBuilderView> views = new ArrayList<SystemBuilderView>();
    for (DockableView view : getAllViews()) {
      if ( view.getDescriptor() == ViewType2.SYSTEMBUILDER ) {
        views.add((SystemBuilderView) view);
      }
    }
    return views;
  }

  // ------------------------------------------------------------------ pan and fit of the active view

  private static ZoomableComponent zoomableOf(DockableView view)
  {
    // Views that do not implement ZoomableComponent map to null, which makes every can* check
    // below false.
    return view instanceof ZoomableComponent ? (ZoomableComponent) view : null;
  }

  public boolean canFitSelectionFor(DockableView view)
  {
    ZoomableComponent z = zoomableOf(view);
    return z != null && z.hasVisibleSelection();
  }

  public boolean canFitSelection()
  {
    return canFitSelectionFor(getActiveView());
  }

  /** Zooms the active view to its selection. */
  public void fitSelection()
  {
    // Each action first checks the active view, so nothing happens when there is no zoomable
    // active view or it cannot perform the move.
    if (canFitSelection()) {
      zoomableOf(getActiveView()).fitSelection();
    }
  }

  public boolean canPanLeftFor(DockableView view)
  {
    ZoomableComponent z = zoomableOf(view);
    return z != null && z.canPanLeft();
  }

  public boolean canPanLeft()
  {
    return canPanLeftFor(getActiveView());
  }

  public void panLeft()
  {
    if (canPanLeft()) {
      zoomableOf(getActiveView()).panLeft();
    }
  }

  public boolean canPanRightFor(DockableView view)
  {
    ZoomableComponent z = zoomableOf(view);
    return z != null && z.canPanRight();
  }

  public boolean canPanRight()
  {
    return canPanRightFor(getActiveView());
  }

  public void panRight()
  {
    if (canPanRight()) {
      zoomableOf(getActiveView()).panRight();
    }
  }

  /** Whether the active view has a selection to bring into sight. */
  public boolean canPanSelectionFor(DockableView view)
  {
    // Uses the same test as fitting the selection, and panSelection calls the same fitSelection
    // method, so the two commands behave alike.
    return canFitSelectionFor(view);
  }

  public boolean canPanSelection()
  {
    return canPanSelectionFor(getActiveView());
  }

  /** Brings the selection of the active view into sight. */
  public void panSelection()
  {
    if (canPanSelection()) {
      zoomableOf(getActiveView()).fitSelection();
    }
  }

  // ------------------------------------------------------------------ waveforms

  /** Adds a waveform view of the configuration and simulation given by their handles. */
  public WaveformView createWaveView(long wcfgHandle, long simulationHandle)
  {
    // The view is added but not activated; openWaveform adds the activation step.
    WaveformView view = new WaveformView(host, wcfgHandle, simulationHandle, true);
    addView(view);
    return view;
  }

  /** Adds and shows a waveform view of the configuration and simulation given by their handles. */
  public WaveformView openWaveform(long wcfgHandle, long simulationHandle)
  {
    WaveformView view = createWaveView(wcfgHandle, simulationHandle);
    activate(view);
    return view;
  }

  /** Shows the waveform view; with showWindow its window is brought to the front too. */
  public void showWaveform(WaveformView view, boolean showWindow)
  {
    activate(view);
    // With showWindow set, the owning frame is also raised, when one exists.
    if (showWindow && getOwningFrame() != null) {
      getOwningFrame().toFront();
    }
  }

  /**
   * Asks to save the modified waveform configurations and closes the waveform views. Returns
   * false when the user cancels.
   */
  public boolean closeModifiedWaveforms()
  {
    ArrayList<WaveformView> modified = new ArrayList<WaveformView>();
    for (WaveformView view : getWaveformViews()) {
      if (view.isModified()) {
        modified.add(view);
      }
    }
    // Only modified waveforms are offered for saving. Cancelling keeps every waveform open, while
    // confirming closes all of them, unmodified ones included.
    if (!modified.isEmpty() && !WaveformUtils.confirmSaveAll(modified)) {
      return false;
    }
    for (WaveformView view : getWaveformViews()) {
      closeView(view);
    }
    return true;
  }

  // ------------------------------------------------------------------ text editors

  /** The text editors with unsaved edits. */
  public Collection<EditableDocument> getUnsavedTextViews()
  {
    // Returns a new list built from the edited sources, so the caller can change it without
    // affecting the workspace's own collection.
    return new ArrayList<EditableDocument>(getEditedSources());
  }

  /** Saves the editor's text. */
  public void save(CodeView view)
  {
    view.save();
  }

  /** Opens the constraint source at its line. */
  public CodeView openSourceLocation(SourceLocation location)
  {
    // Opens the constraint file at the location's line number, with the true argument of
    // openFileAt.
    return openFileAt(new File(location.getFileName()), true, location.getLineNumber());
  }

  /** Refreshes the tab menus and toolbar icons of the views, at once or on the next event. */
  public void refreshMenu(boolean now)
  {
    // With now true the toolbar icons are refreshed immediately; otherwise the deferred
    // refreshToolbarIcons is used.
    if (now) {
      refreshToolbarIconsNow();
    } else {
      refreshToolbarIcons();
    }
  }

  @Override
  public void cleanup()
  {
    // Undoes the constructor's registrations, plus the command listener that deferred refreshes
    // may have left in place, before the base cleanup runs. Each project lookup is null-checked.
    EventBus.getBus().unregister(this);
    TclCommandManager.getInstance().removeCommandListener(this);
    if ( frame != null ) {
      if ( frame.getProjectDataJ() != null )
        frame.getProjectDataJ().removeListener(this);
      if ( frame.getProject() != null )
        frame.getProject().removeEventListener(this);
      if ( ExperimentRegistry.getRegistry() != null )
        ExperimentRegistry.getRegistry().removeListener(frame.getProject(), this);
    }
    coreView = null;
    super.cleanup();
  }

  @Override
  protected void onFileOpened(File file, boolean isXML)
  {
    // Opening an XML file in a read-only project only warns that work must be saved under a new
    // project first; the file still opens.
    if ( isXML && getProject() != null ) {
      if ( getProject().isReadOnlyProject() ) {
        final String projectName = getProject().getName();
        final String fileName = file.getName();
        String msg = "Project '" + projectName + "' is read-only. To save your work in '" + fileName
            + "', please use 'File | Save Project As...' command first.";
        HOptionPane.showTranslated(getOwningFrame(), msg, "Read-Only Project", JOptionPane.WARNING_MESSAGE);
      }
    }
  }

  public void closeUnmodifiedCode() {
    for ( CodeView view : getCodeViews() ) {
      // Views with unsaved edits stay open.
      if ( !view.isModified() ) {
        closeView(view);
      }
    }
  }

  @Override
  public void onCommandStarted(String tclCommand)
  {

  }

  @Override
  public void onCommandFinished(String tclCommand)
  {
    // When isRunningInUi() is true, the finish of a command does not trigger the refresh.
    if ( AppEnvironment.isRunningInUi() )
      return;
    // refresh the schematics once the command has finished
    onSourcingStarted();
  }

  @Override
  public void onSourcingStarted()
  {
    // The listener is removed first, so each deferred refresh runs only once. Later events
    // register it again.
    TclCommandManager.getInstance().removeCommandListener(this);
    // A pending netlist rebuild takes precedence, because refreshSchematics(null) already covers
    // what the debug-net reset would do, and both flags are cleared either way.
    if ( netlistDirty ) {
      // rebuild instances that are old...
      refreshSchematics(null);
    } else if ( debugNetsDirty ) {
      // rebuild instances to update debug net bold state.
      refreshSchematicsState();
    }

    netlistDirty = false;
    debugNetsDirty = false;
  }
}
