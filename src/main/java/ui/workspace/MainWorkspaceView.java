/*
 * Main design window whose document area is a split tabbed pane named "MainWorkspace".
 * getMainPane, getDesignPanel, getDocumentArea and getDocumentTabs all return the pane held in
 * documentArea. The layout key, layout file and recent files go through the main pane's active
 * view when it is a TabbedLayoutWorkspace; otherwise they fall back to the superclass, null or an
 * empty list. getRenderer maps selectable objects to icons by object type, and getIcon layers the
 * highlight and badge over them. Report views register toolbars here, and cleanup releases them
 * before the superclass cleanup runs.
 */
package ui.workspace;

import com.jidesoft.swing.JideSplitPaneDivider;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.Icon;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import ui.AppWindow;
import ui.frank.ReportFileRegistry;
import ui.c.j.a.device.DdrBank;
import ui.c.j.a.device.FloorplanItem;
import ui.c.j.a.device.HbmBank;
import ui.c.j.a.device.PlramRegion;
import ui.frank2.AieSelectable;
import ui.frank2.FrankObjectType;
import ui.aie.buffer.BlockInstance;
import ui.aie.buffer.BlockPort;
import ui.aie.buffer.GraphNode.Platform2;
import ui.design.model.Port;
import ui.guidance.vitis.MemoryObject;
import ui.diagram.model.Memory;
import ui.docs.tabs.DocumentTabPane;
import ui.docs.tabs.TabbedLayoutWorkspace;
import ui.data.ObjectHighlighter;
import ui.data.ObjectMarkHandler;
import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.frmwork.CommandId;
import ui.project.Design;
import ui.project.ProjectManager;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.views.DockableView;
import ui.views.LayoutPresets;
import ui.views.ProjectDesignWindow;
import ui.views.toggle.SelectAreaToggle;
import ui.views.editor.CodeView;
import ui.views.workspace.DocumentArea;
import ui.views.workspace.WorkspaceView;
import ui.e.icon.Icons;

public class MainWorkspaceView extends ProjectDesignWindow {


  @Override
  protected void registerCommands() {
    super.registerCommands();
    
    // Adds the area-selection toggle on top of the commands the superclass registers.
    registerCommand(CommandId.SELECT_AREA, new SelectAreaToggle(this));
  }

  public MainWorkspaceView(AppWindow owner, ProjectManager projectManager, Design design) {
    super(owner, projectManager, design);
  }

  /*
   * (non-Javadoc)
   * @see ui.views.ProjectDesignWindow#getAvailableLayouts()
   */
  @Override
  public ArrayList<String> getAvailableLayouts() {
    // A new list on each call holds the default preset and the all-reports layout; getActionKeys
    // returns the same list.
    ArrayList<String> items = new ArrayList<>();
    items.add(LayoutPresets.defaultLayoutName);
    items.add(ReportFileRegistry.allLayoutName);
    return items;
  }

  protected DocumentTabPane createSplitPane() {
    // The anonymous subclass names the pane and styles each divider it creates from UIManager keys
    // ending in ".MainWorkspace".
    DocumentTabPane splitPane = new DocumentTabPane(this) {

      @Override
      protected String getTabbedPaneName() {
        return "MainWorkspace";
      }

      @Override
      protected void onSplitDividerCreated(JideSplitPaneDivider splitPaneDivider) {
        Color color = UIManager.getDefaults().getColor("JideSplitPaneDivider.background.MainWorkspace");
        // UIDefaults gives null for a missing colour key and 0 for a missing int key, and these
        // are applied as they are.
        int size = UIManager.getDefaults().getInt("JideSplitPane.dividerSize.MainWorkspace");
        splitPaneDivider.setBackground(color);
        splitPaneDivider.setDividerSize(size);
      }
    };
    return splitPane;
  }

  public DocumentTabPane getMainPane() {
    // The cast holds because createDocumentArea builds this area with createSplitPane.
    return (DocumentTabPane) this.documentArea;
  }

  @Override
  public ArrayList<CodeView> getAllCodeViews() {
    // The source panel's code views are appended to the main pane's list only when the host has a
    // source panel.
    ArrayList<CodeView> views = getMainPane().getAllCodeViews();
    DocumentTabPane pane = getHost2().getSourcePanel();
    if (pane != null) {
      views.addAll(pane.getAllCodeViews());
    }
    return views;
  }

  /*
   * (non-Javadoc)
   * @see ui.views.ProjectDesignWindow#updateStatusText()
   */
  @Override
  protected void updateStatusText() {
    // A single space is shown when no object is active; otherwise the status is the active
    // object's info, called with false.
    String status = " "; //$NON-NLS-1$
    SelectableObject activeObject = getProjectDataJ().getActiveObject();
    if (activeObject != null) {
      status = activeObject.getInfo(false);
    }

    getHost2().setStatusText(status, false);
  }

  @Override
  protected String getDesignPartName() {
    return "VASUMMARY"; //$NON-NLS-1$
  }

  @Override
  public String getLayoutKey() {
    // The active summary tab's layout name wins over the key the superclass holds.
    TabbedLayoutWorkspace v = findSummaryPanel();
    if (v != null) {
      return v.getLayoutName();
    }
    else {
      return super.getLayoutKey();
    }
  }

  private TabbedLayoutWorkspace findSummaryPanel() {
    // Only the main pane's active view is checked, so a summary workspace in a tab that is not
    // active is not found.
    DockableView v = getMainPane().getActiveView();
    if (v instanceof TabbedLayoutWorkspace) {
      return (TabbedLayoutWorkspace) v;
    }
    return null;
  }

  @Override
  public void setLayoutKey(String layoutName) {
    // The superclass always gets the key; the active summary tab gets it as well when there is
    // one.
    super.setLayoutKey(layoutName);
    TabbedLayoutWorkspace v = findSummaryPanel();
    if (v != null) {
      v.setLayoutName(layoutName);
    }
  }

  @Override
  protected String getDocumentsFilePath() {
    TabbedLayoutWorkspace v = findSummaryPanel();
    // Null when no summary tab is active; otherwise the tab resolves its own layout file.
    if (v == null)
      return null;
    else
      return v.resolveLayoutFile();
  }

  @Override
  public ArrayList<String> getRecentFiles() {
    TabbedLayoutWorkspace v = findSummaryPanel();
    if (v == null) {
      return new ArrayList<>();
    }
    else {
      // The registry looks up report names by the file handle of the tab's layout owner.
      return ReportFileRegistry.getInstance().getReportNames(v.getLayoutOwner().getFileHandle());      
    }
  }

  @Override
  public byte[] getSavedState() {
    // No saved state is kept as bytes; layouts are loaded through the summary tab in loadLayout.
    return null;
  }

  @Override
  public byte[] getSavedLayout() {
    return null;
  }

  @Override
  public void loadLayout() {
     TabbedLayoutWorkspace v = findSummaryPanel();
     if (v == null) {
        return;
     }
     // invokeLater runs the tab's loadLayout after the events already queued on the event thread.
     SwingUtilities.invokeLater(() -> v.loadLayout());
  }

  @Override
  public Icon getIcon(SelectableObject o, boolean withHighlight) {
    // Without a renderer the result is null. With a badge, the highlight is drawn over the badge
    // icon and then decorated at the badge offset; without one, it is drawn over the base icon. If
    // the provider returns no highlight icon, the plain icon is kept.
    Icon icon = null;
    Icons origRenderer = getRenderer(o);
    if (origRenderer == null)
      return null;
    icon = origRenderer.getIcon();
    if (withHighlight) {
      Icon icon2 = getHighlightProvider().getHighlightIcon(o,
          origRenderer.hasBadge() ? origRenderer.getBadgeIcon() : icon,
          getProjectDataJ().isSelected(o), getProjectDataJ().getMarkColor(o));
      if (icon2 != null) {
        icon = icon2;
        if (origRenderer.hasBadge()) {
          icon = Icons.decorate(icon2, origRenderer.getBadgeOffset());
        }
      }
    }

    return icon;
  }

  @Override
  public Icons getRenderer(SelectableObject o) {
    // Only AieSelectable objects are mapped here, and their object type is cast to
    // FrankObjectType. Other objects, and cases that reach break, use the superclass mapping.
    if (o instanceof AieSelectable) {
      switch ((FrankObjectType) o.getObjectType()) {
        case FRANK_AIE_AREA_CONSTRAINT:
          return Icons.FRANK_CONSTRAINT;
        case FRANK_AIE_ARRAY_TILE:
          return Icons.TILE;
        case FRANK_AIE_BLOCK_INSTANCE:
          BlockInstance bi = (BlockInstance) o;
          switch (bi.getNodeType()) {
            case FILE:
              return Icons.AIE_FILE;
            case GMIO:
              // A block whose outputs list is empty gets the output-port icon and any other block
              // gets the input-port icon; PLIO uses the same rule.
              if (bi.getOutputs().size() == 0) {
                return Icons.AIE_PORT_OUTPUT;
              }
              return Icons.AIE_PORT_INPUT;
            case PLIO:
              if (bi.getOutputs().size() == 0) {
                return Icons.AIE_PORT_OUTPUT;
              }
              return Icons.AIE_PORT_INPUT;
            case DMA:
              return Icons.AIE_DMA;
            case PKTCONTROL:
              return Icons.AIE_CONTROL;
            case PKTSPLIT:
              return Icons.AIE_SPLIT;
            case PKTMERGE:
              return Icons.AIE_MERGE;
            case FUNCTION:
              // Function blocks on the PL tile type get the PL kernel icon and all others the
              // plain kernel icon.
              if (bi.getTileType().equals(Platform2.PL)) {
                return Icons.AIE_PL_KERNEL;
              }
              return Icons.AIE_KERNEL;
            case EXTERNALBUFFER:
              return Icons.AIE_EXTERNAL_BUFFER;
            case SHAREDBUFFER:
              return Icons.AIE_SHARED_BUFFER;
            default:
              return Icons.AIE_INST_DEFAULT;
          }
        case FRANK_AIE_BLOCK_INSTANCE_PORT:
          BlockPort bp = (BlockPort) o;
          // Input is tested first, so a port that reports both gets the input icon; a port that
          // reports neither gets the in-out icon.
          if (bp.isInput()) {
            return Icons.AIE_INST_INPUT_PORT;
          }
          if (bp.isOutput()) {
            return Icons.AIE_INST_OUTPUT_PORT;
          }
          return Icons.AIE_INST_INOUT_PORT;
        case FRANK_AIE_CASCADE_STALL:
          return Icons.AIE_CACADE_STALL;
        case FRANK_AIE_GRAPH_INSTANCE:
          return Icons.TOP;
        case FRANK_AIE_ISOMORPHIC_CONSTRAINT:
          return Icons.FRANK_CONSTRAINT;
        case FRANK_AIE_LOCK_STALL:
          return Icons.AIE_LOCK_STALL;
        case FRANK_AIE_MEM_TILE:
          return Icons.TILE;
        case FRANK_AIE_BUFFER_INSTANCE:
          return Icons.AIE_BUFFER;
        case FRANK_AIE_MEM_STALL:
          return Icons.AIE_MEM_STALL;
        case FRANK_AIE_NET:
          return Icons.AIE_NET;
        case FRANK_AIE_NODE_CONSTRAINT:
          return Icons.FRANK_CONSTRAINT;
        case FRANK_AIE_PARTITION:
          return Icons.TILE;
        case FRANK_AIE_PORT_CONSTRAINT:
          return Icons.FRANK_CONSTRAINT;
        case FRANK_AIE_SHIM_TILE:
          return Icons.TILE;
        case FRANK_AIE_STREAM_STALL:
          return Icons.AIE_STREAM_STALL;
        case FRANK_AIE_TILE_RANGE:
          return Icons.FRANK_TILE_MULTIPLE;
        case FRANK_ARGUMENT:
          return Icons.VITIS_IDE_FUNCTION_ARGUMENT;
        case FRANK_CLOCK:
          return Icons.CLOCK;
        case FRANK_COMPUTE_UNIT:
          return Icons.VITIS_IDE_COMPUTE_UNIT;
        case FRANK_COMPUTE_UNIT_ARG:
        case FRANK_COMPUTE_UNIT_PORT:
          return Icons.VITIS_IDE_FUNCTION_ARGUMENT;
        case FRANK_MEMORY:
          // Three object kinds share this type. A Memory is chosen by its kind, a FloorplanItem by
          // its subclass, and a MemoryObject by its name prefix; for example a name such as "HBM0"
          // gives the HBM icon.
          if (o instanceof Memory) {
            Memory memory = (Memory) o;
            switch (memory.getKind()) {
              case PLRAM:
                return Icons.FRANK_PLRAM_MEMORY;
              case DDR:
                return Icons.FRANK_DDR_MEMORY;
              case HBM:
                return Icons.FRANK_HBM_MEMORY;
              case STREAM:
                return Icons.FRANK_STREAM_MEMORY;
              default:
                return Icons.FRANK_UNDEF_MEMORY;
            }
          }
          else if (o instanceof FloorplanItem) {
            if (o instanceof PlramRegion)
              return Icons.FRANK_PLRAM_MEMORY;
            else if (o instanceof HbmBank)
              return Icons.FRANK_HBM_MEMORY;
            else if (o instanceof DdrBank)
              return Icons.FRANK_DDR_MEMORY;
          }
          else if (o instanceof MemoryObject) {
            if (o.getName().startsWith("DDR"))
              return Icons.FRANK_DDR_MEMORY;
            else if (o.getName().startsWith("HBM"))
              return Icons.FRANK_HBM_MEMORY;
            else if (o.getName().startsWith("PLRAM"))
              return Icons.FRANK_PLRAM_MEMORY;
            else
              return Icons.FRANK_UNDEF_MEMORY;

          }
          // Reached by a FloorplanItem that is none of the three subclasses, or by an object of
          // another class; the lookup then falls to the superclass.
          break;
        case FRANK_DEVICE_DYNAMIC_REGION:
          return Icons.DEVICE;
        case FRANK_DEVICE_SLR:
          return Icons.SLR;
        case FRANK_DEVICE_STATIC_REGION:
          return Icons.DEVICE;
        case FRANK_DEVICE_TILE:
          return Icons.TILE;

        case FRANK_FLEXML_DESIGN:
          return Icons.FLEXML_DESIGN;
        case FRANK_FLEXML_LAYER:
          return Icons.FLEXML_LAYER;
        case FRANK_FLEXML_OPERATOR:
          return Icons.FLEXML_OPERATOR;
        case FRANK_FLEXML_PORT:
          // FLEXML ports are cast to Port; inputs get the input icon and all other ports the
          // output icon.
          Port p = (Port) o;
          return p.isInput() ? Icons.FLEXML_PORT_INPUT : Icons.FLEXML_PORT_OUTPUT;
        case FRANK_DEVICE:
          return Icons.DEVICE;
        case FRANK_KERNEL:
          return Icons.FRANK_KERNEL;
        case FRANK_KERNEL_PORT:
          return Icons.VITIS_IDE_FUNCTION_ARGUMENT;
        case FRANK_NOC_PORT:
          return Icons.VITIS_IDE_FUNCTION_ARGUMENT;
        case FRANK_FLEXML_CONNECTION:
          return Icons.AIE_NET;
        default:
          break;
      }
    }
    return super.getRenderer(o);
  }

  /*
   * (non-Javadoc)
   * @see ui.views.ProjectDesignWindow#getDesignPanel()
   */
  @Override
  public WorkspaceView getDesignPanel() {
    return getMainPane();
  }

  /*
   * (non-Javadoc)
   * @see ui.views.ProjectDesignWindow#createDesignPanel()
   */
  @Override
  protected WorkspaceView createDesignPanel() {
    return createSplitPane();
  }

  /*
   * (non-Javadoc)
   * @see ui.views.ProjectDesignWindow#getActionKeys()
   */
  @Override
  public Collection getActionKeys() {
    // Action keys are the layout names, so they follow getAvailableLayouts.
    return getAvailableLayouts();
  }

  /*
   * (non-Javadoc)
   * @see ui.views.ProjectDesignWindow#getDocumentArea()
   */
  @Override
  public DocumentArea getDocumentArea() {
    return getMainPane();
  }

  /*
   * (non-Javadoc)
   * @see ui.views.ProjectDesignWindow#createDocumentArea()
   */
  @Override
  protected DocumentArea createDocumentArea() {
    return createSplitPane();
  }

  // ---------------------------------------------------------------------------------------------
  // Session context of the report views
  // ---------------------------------------------------------------------------------------------

  /** The toolbars of the report views; they are cleaned up with this view. */
  private final ArrayList<ToolBarPanel> toolBars = new ArrayList<ToolBarPanel>();

  /**
   * The contains check keeps one entry per toolbar, so cleanup calls each toolbar's cleanup once.
   */
  public void registerToolBar(ToolBarPanel toolBar) {
    if (!toolBars.contains(toolBar)) {
      toolBars.add(toolBar);
    }
  }

  public void register(ToolBarPanel toolBar) {
    // Same as registerToolBar.
    registerToolBar(toolBar);
  }

  @Override
  public void cleanup() {
    // Toolbars are cleaned up and the list cleared before the superclass cleanup runs.
    for (ToolBarPanel toolBar : toolBars) {
      toolBar.cleanup();
    }
    toolBars.clear();
    super.cleanup();
  }

  public AppWindow getHostView() {
    // Same host window as getHost2.
    return getHost2();
  }

  /** The objects marked in the report views. */
  public ObjectMarkHandler getMarkHandler() {
    return getProjectDataJ();
  }

  /**
   * getMarkHandler, getStyleModel, getListenerRegistry and getEventHub all return the same project
   * data object, seen through different types.
   */
  public SelectionModel2 getStyleModel() {
    return getProjectDataJ();
  }

  public SelectionModel2 getListenerRegistry() {
    return getProjectDataJ();
  }

  /** Where report views register for selection events and open linked objects. */
  public SelectionModel2 getEventHub() {
    return getProjectDataJ();
  }

  /** The highlighted objects of the report views. */
  public ObjectHighlighter getObjectHighlighter() {
    // getObjectHighlighter, getModel and getHighlightProvider all return the project-lite object;
    // getIcon draws its highlights through it.
    return getProjectLite();
  }

  /** The colours of the report views' objects: the highlighter. */
  public ObjectHighlighter getModel() {
    return getProjectLite();
  }

  public ObjectHighlighter getHighlightProvider() {
    return getProjectLite();
  }

  public DocumentTabPane getDocumentTabs() {
    return getMainPane();
  }

  public Icons findIcon(SelectableObject o) {
    // findIcon and getDecorator give the same result as getRenderer.
    return getRenderer(o);
  }

  public Icons getDecorator(SelectableObject o) {
    return getRenderer(o);
  }
}
