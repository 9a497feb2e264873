/*
 * Builds popup-menu items for the AIE graph views and tables and runs their actions against the
 * selection in the inherited dataModel. Menu builders read the selection when an item is created,
 * to choose which items appear and whether each is enabled, and several listeners read it again
 * when clicked. Source navigation ends in openFileAt, which resolves a path:line string through
 * the graph model's input-file lookup and opens a report tab. openFile does the same for output
 * files, without a line number.
 */
package ui.aie.buffer.table;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JPopupMenu;

import ui.frank2.FrankObjectType;
import ui.aie.buffer.AieGraphModel;
import ui.aie.buffer.BlockInstance;
import ui.aie.buffer.BlockPort;
import ui.aie.buffer.Buffer;
import ui.views.aie.buffer.Net;
import ui.aie.buffer.SubgraphInstance;
import ui.aie.buffer.GraphNode.NodeType;
import ui.report.actions.ReportActions;
import ui.core.analysis.common.view.ReportPanel;
import app.search.AieFileLocator;
import ui.workspace.MainWorkspaceView;
import ui.data.SelectableObject;
import ui.frmwork.resource.Resource2;
import ui.menu.HighlightMenuBuilder;
import ui.menu.ResourceMenu;
import ui.menu.ResourceMenuItem;
import ui.menu.ZoomMenuActions;
import ui.utils.StringUtils2;
import ui.utils.swing.HOptionPane;
import ui.utils.collections.tuples.Pair2;
import ui.core.resources.messages.Messages;

public class AieGraphMenu extends HighlightMenuBuilder
{

  /**
   * Resolves input and output files, the output directory and port snapshot names.
   */
  private AieGraphModel aieModel;

  public AieGraphMenu(AieGraphModel aieModel)
  {
    super(ReportActions.getSessionContext(), null, false);
    this.aieModel = aieModel;
  }

  /**
   * The panel's host must be a MainWorkspaceView or the cast fails. Fit-to-selection and
   * previous-zoom form a second group after a separator.
   */
  public void addNodeItems(ReportPanel panel, JPopupMenu menu)
  {
    ZoomMenuActions zoomActions = new ZoomMenuActions((MainWorkspaceView) panel.getHost());

    menu.add(zoomActions.getZoomIn());
    menu.add(zoomActions.getZoomOut());
    menu.add(zoomActions.getZoomFit());
    menu.addSeparator();
    menu.add(zoomActions.getZoomSelection());
    menu.add(zoomActions.getZoomPrevious());
  }


  /**
   * Adds the four Select All items, each enabled by createSelectAllItem's rules, then the
   * selection submenu of a fresh highlight builder over the same view.
   */
  public void addSelectItems(JPopupMenu menu)
  {
    menu.add(createSelectAllItem(FrankObjectType.FRANK_AIE_BLOCK_INSTANCE));
    menu.add(createSelectAllItem(FrankObjectType.FRANK_AIE_BLOCK_INSTANCE_PORT));
    menu.add(createSelectAllItem(FrankObjectType.FRANK_AIE_BUFFER_INSTANCE));
    menu.add(createSelectAllItem(FrankObjectType.FRANK_AIE_NET));

    HighlightMenuBuilder highlightBuilder = new HighlightMenuBuilder(view);
    menu.add(highlightBuilder.createSelectMenu());
    menu.addSeparator();
  }

  /**
   * Offers highlighting for everything currently selected, then the two unhighlight items.
   */
  public void addLayoutItems(JPopupMenu menu)
  {
    HighlightMenuBuilder highlightBuilder = new HighlightMenuBuilder(view);

    Collection<SelectableObject> selectedItems = dataModel.getSelectedObjects();

    highlightBuilder.addHighlightMenu(menu, selectedItems);

    menu.add(highlightBuilder.createUnhighlightSelectionItem());
    menu.add(highlightBuilder.createUnhighlightAllItem());

    menu.addSeparator();
  }

  /**
   * Works from the single selected object. A block instance always gets a graph-source item, plus
   * a kernel-source item only for FUNCTION nodes. A net gets items only when its first segment is
   * non-empty, and a block port only when the model has a port name for it. Any other selection
   * adds nothing.
   */
  public void addGotoItems(JPopupMenu menu)
  {
    SelectableObject selectedItem = dataModel.getSelectedObject();

    if (selectedItem instanceof BlockInstance) {
      BlockInstance blockInstance = (BlockInstance) selectedItem;

      menu.add(createGotoGraphSourceItem());

      if (blockInstance.getNodeType().equals(NodeType.FUNCTION)) {
        menu.add(createGotoKernelSourceItem());
      }

      menu.addSeparator();
    } else if (selectedItem instanceof Net && StringUtils2.isNotEmpty(((Net) selectedItem).getFirstSegment())) {
      Net net = (Net) selectedItem;
      // Equal first and last segments mean one source location, so one item suffices; otherwise a
      // submenu offers both ends.
      if (net.getFirstSegment().equals(net.getLastSegment())) {
        menu.add(createGotoGraphSourceItem());
      } else {
        ResourceMenu gotoSource = new ResourceMenu("Goto Graph Source", Messages.AieViewMenu_GOTO_GRAPH_SOURCE);
        menu.add(gotoSource);
        gotoSource.add(createSourcePortItem(net));
        gotoSource.add(createDestinationPortItem(net));
      }
    } else if (selectedItem instanceof BlockPort) {
      if (aieModel.getPortName((BlockPort) selectedItem) != null) {
        menu.add(createGotoSnapshotItem((BlockPort) selectedItem));
        menu.addSeparator();
      }
    }
  }

  /**
   * The snapshot path is built at click time as output directory, slash, port name: for example,
   * out and p0.txt give out/p0.txt. openFileAt then splits it on colons and resolves it with the
   * input-file lookup.
   */
  private ResourceMenuItem createGotoSnapshotItem(BlockPort blockPort)
  {
    final ResourceMenuItem item = new ResourceMenuItem("Goto Snapshot", (Resource2) null);

    item.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent e)
      {
        String snapshotPath = aieModel.getOutputDir() + "/" + aieModel.getPortName(blockPort);
        // The clicked item, when it is a Component, becomes the parent of any message dialog;
        // otherwise the dialog has no parent.
        Component parent = e.getSource() instanceof Component ? (Component) e.getSource() : null;
        openFileAt(parent, snapshotPath);
      }
    });
    return item;
  }

  /**
   * Opens the first segment of the net selected at click time, through openSource in graph mode.
   */
  private ResourceMenuItem createSourcePortItem(final Net net)
  {
    final ResourceMenuItem item = new ResourceMenuItem("Source Port", Messages.AieViewMenu_SOURCE_PORT);
    item.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent e)
      {
        Component parent = e.getSource() instanceof Component ? (Component) e.getSource() : null;
        openSource(parent, true);
      }
    });
    return item;
  }

  /**
   * Opens the last segment of the net given when the item was built, whatever is selected at click
   * time.
   */
  private ResourceMenuItem createDestinationPortItem(final Net net)
  {
    final ResourceMenuItem item = new ResourceMenuItem("Destination Port", Messages.AieViewMenu_DESTINATION_PORT);
    item.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent e)
      {
        String sourceInfo = net.getLastSegment();
        Component parent = e.getSource() instanceof Component ? (Component) e.getSource() : null;
        openFileAt(parent, sourceInfo);
      }
    });
    return item;
  }

  /**
   * The item that fits the view to the selected objects.
   */
  public ResourceMenuItem createViewItem()
  {
    return fitSelectionItem();
  }

  /**
   * A "Tools" submenu with the copy and export items of the table the menu was shown on.
   */
  public ResourceMenu createToolsItem()
  {
    ResourceMenu tools = new ResourceMenu("Tools", (Resource2) null);
    tools.add(copyItem());
    tools.add(createExportItem());
    return tools;
  }

  /**
   * Exports the table the popup menu was shown on to a spreadsheet; does nothing when the menu
   * was not shown on a table.
   */
  public ResourceMenuItem createExportItem()
  {
    final ResourceMenuItem item = new ResourceMenuItem("Export to Spreadsheet...", (Resource2) null);
    item.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent e)
      {
        Component invoker = null;
        if (e.getSource() instanceof Component) {
          JPopupMenu popup = (JPopupMenu) javax.swing.SwingUtilities.getAncestorOfClass(JPopupMenu.class, (Component) e.getSource());
          // A submenu's popup is invoked by its menu; the table is the invoker of the top popup.
          while (popup != null && popup.getInvoker() instanceof javax.swing.JMenu) {
            popup = (JPopupMenu) javax.swing.SwingUtilities.getAncestorOfClass(JPopupMenu.class, popup.getInvoker());
          }
          invoker = popup != null ? popup.getInvoker() : null;
        }
        // The invoker may be the table or a component inside it, so an ancestor search covers the
        // second case. When no table is found, nothing is exported.
        com.jidesoft.grid.SortableTable table = invoker instanceof com.jidesoft.grid.SortableTable
            ? (com.jidesoft.grid.SortableTable) invoker
            : invoker != null ? (com.jidesoft.grid.SortableTable) javax.swing.SwingUtilities.getAncestorOfClass(com.jidesoft.grid.SortableTable.class, invoker) : null;
        if (table != null) {
          ui.utils.table.JTableUtils.createExportActionFor(table).actionPerformed(e);
        }
      }
    });
    return item;
  }

  public ResourceMenuItem createGotoGraphSourceItem()
  {
    final ResourceMenuItem item = new ResourceMenuItem("Goto Graph Source", Messages.AieViewMenu_GOTO_GRAPH_SOURCE);
    item.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent e)
      {
        Component parent = e.getSource() instanceof Component ? (Component) e.getSource() : null;
        openSource(parent, true);
      }
    });

    SelectableObject selectedItem = dataModel.getSelectedObject();

    if (selectedItem instanceof BlockInstance) {
      BlockInstance blockInstance = (BlockInstance) selectedItem;
      boolean enabledGuidline = blockInstance.getPragma() != null || blockInstance.getDefinition().getDescription() != null;
      item.setEnabled(enabledGuidline);
    } else if (selectedItem instanceof Net) {
      item.setEnabled(true);
    }
    return item;
  }

  public ResourceMenuItem createGotoKernelSourceItem()
  {
    final ResourceMenuItem item = new ResourceMenuItem("Goto Kernel Source", Messages.AieViewMenu_GOTO_KERNEL_SOURCE);
    item.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent e)
      {
        Component parent = e.getSource() instanceof Component ? (Component) e.getSource() : null;
        openSource(parent, false);
      }
    });

    SelectableObject selectedItem = dataModel.getSelectedObject();
    boolean enabled = selectedItem instanceof BlockInstance && (((BlockInstance) selectedItem).getPragma() != null || ((BlockInstance) selectedItem).getDefinition().getDescription() != null);

    item.setEnabled(enabled);
    return item;
  }

  /**
   * An unlisted kind gets the bare label "Select All ". The item is enabled whenever a subgraph
   * instance is selected. Otherwise it is enabled only when the selection can lead to the target
   * kind: kernels from a net or buffer, ports from a kernel, net or buffer, buffers from a kernel,
   * port or net, and nets from a kernel, port or buffer. With a net selected, for example, Select
   * All Nets is disabled and the other three are enabled.
   */
  public ResourceMenuItem createSelectAllItem(final FrankObjectType type)
  {
    String txt = "Select All ";
    if (type.equals(FrankObjectType.FRANK_AIE_BLOCK_INSTANCE)) {
      txt += "Kernels";
    } else if (type.equals(FrankObjectType.FRANK_AIE_BLOCK_INSTANCE_PORT)) {
      txt += "Ports";
    } else if (type.equals(FrankObjectType.FRANK_AIE_BUFFER_INSTANCE)) {
      txt += "Buffers";
    } else if (type.equals(FrankObjectType.FRANK_AIE_NET)) {
      txt += "Nets";
    }

    final ResourceMenuItem item = new ResourceMenuItem(txt, (Resource2) null);
    item.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent e)
      {
        selectAll(type);
      }
    });

    SelectableObject selectedItem = dataModel.getSelectedObject();
    boolean enabled = selectedItem instanceof SubgraphInstance;

    item.setEnabled(enabled);

    // Each later check runs only while the item is still disabled, so a subgraph selection keeps
    // it enabled.
    if (!item.isEnabled() && type.equals(FrankObjectType.FRANK_AIE_BLOCK_INSTANCE)) {
      enabled = selectedItem instanceof Net || selectedItem instanceof Buffer;
      item.setEnabled(enabled);
    }

    if (!item.isEnabled() && type.equals(FrankObjectType.FRANK_AIE_BLOCK_INSTANCE_PORT)) {
      enabled = selectedItem instanceof BlockInstance || selectedItem instanceof Net || selectedItem instanceof Buffer;
      item.setEnabled(enabled);
    }
    if (!item.isEnabled() && type.equals(FrankObjectType.FRANK_AIE_BUFFER_INSTANCE)) {
      enabled = selectedItem instanceof BlockInstance || selectedItem instanceof BlockPort || selectedItem instanceof Net;
      item.setEnabled(enabled);
    }
    if (!item.isEnabled() && type.equals(FrankObjectType.FRANK_AIE_NET)) {
      enabled = selectedItem instanceof BlockInstance || selectedItem instanceof BlockPort || selectedItem instanceof Buffer;
      item.setEnabled(enabled);
    }

    return item;
  }

  /**
   * Passes to setSelection every object of the requested kind inside all graph instances, plus
   * objects of that kind linked to the current selection. The deque is first-in first-out (pop
   * takes the head, addAll appends), so subgraphs are visited breadth-first. The visited set skips
   * any subgraph reached again, which also ends the walk when a subgraph is reachable from itself.
   */
  private void selectAll(FrankObjectType type)
  {
    Collection<SelectableObject> selectables = dataModel.getObjectsOfType(FrankObjectType.FRANK_AIE_GRAPH_INSTANCE);

    // A set, so an object reached both through the hierarchy and through the selection appears
    // once.
    Collection<SelectableObject> itemsToSelect = new HashSet<>();
    Deque<SubgraphInstance> subgraphDeque = new ArrayDeque<>();
    Set<SubgraphInstance> visitedSubgraphs = new HashSet<>();

    for (SelectableObject selectable : selectables) {
      if (selectable instanceof SubgraphInstance) {
        subgraphDeque.add((SubgraphInstance) selectable);
      }
    }

    while (subgraphDeque.size() > 0) {
      SubgraphInstance top = subgraphDeque.pop(); // modifies the deque
      if (visitedSubgraphs.contains(top)) {
        continue;
      }

      visitedSubgraphs.add(top);

      subgraphDeque.addAll(top.getSubgraphs());

      Collection<BlockInstance> instances = top.getSites();

      for (BlockInstance instance : instances) {
        if (type.equals(FrankObjectType.FRANK_AIE_BLOCK_INSTANCE)) {
          itemsToSelect.add(instance);
        } else if (type.equals(FrankObjectType.FRANK_AIE_BLOCK_INSTANCE_PORT)) {
          itemsToSelect.addAll(instance.getAllPorts());
        } else if (type.equals(FrankObjectType.FRANK_AIE_BUFFER_INSTANCE)) {
          for (BlockPort port : instance.getAllPorts()) {
            itemsToSelect.addAll(port.getAllPorts());
          }
        } else if (type.equals(FrankObjectType.FRANK_AIE_NET)) {
          for (BlockPort port : instance.getAllPorts()) {
            if (port.getConnections() != null) {
              itemsToSelect.addAll(port.getConnections());
            }
          }
        }
      }
    }

    // Second pass over the user's selection. For example, a selected buffer with an allocation
    // adds that allocation for nets, its endpoints for ports, and the nodes of its source and sink
    // for kernels; a buffer without one adds nothing.
    Collection<SelectableObject> selectedItems = dataModel.getSelectedObjects();
    for (SelectableObject item : selectedItems) {

      if (item instanceof BlockInstance) {
        BlockInstance instance = (BlockInstance) item;
        if (type.equals(FrankObjectType.FRANK_AIE_BLOCK_INSTANCE_PORT)) {
          itemsToSelect.addAll(instance.getAllPorts());
        } else if (type.equals(FrankObjectType.FRANK_AIE_BUFFER_INSTANCE)) {
          for (BlockPort port : instance.getAllPorts()) {
            itemsToSelect.addAll(port.getAllPorts());
          }
        } else if (type.equals(FrankObjectType.FRANK_AIE_NET)) {
          for (BlockPort port : instance.getAllPorts()) {
            if (port.getConnections() != null) {
              itemsToSelect.addAll(port.getConnections());
            }
          }
        }
      } else if (item instanceof BlockPort) {
        BlockPort port = (BlockPort) item;
        if (type.equals(FrankObjectType.FRANK_AIE_BUFFER_INSTANCE)) {
          itemsToSelect.addAll(port.getAllPorts());
        }

        if (type.equals(FrankObjectType.FRANK_AIE_NET)) {
          if (port.getConnections() != null)
            itemsToSelect.addAll(port.getConnections());
        }
      } else if (item instanceof Net) {
        Net net = (Net) item;
        if (type.equals(FrankObjectType.FRANK_AIE_BUFFER_INSTANCE)) {
          itemsToSelect.addAll(net.getAllItems());
        }

        // Each endpoint of a selected net adds its node for kernels or itself for ports.
        for (BlockPort port : net.getEndpoints()) {
          if (type.equals(FrankObjectType.FRANK_AIE_BLOCK_INSTANCE)) {
            itemsToSelect.add(port.getNode());
          } else if (type.equals(FrankObjectType.FRANK_AIE_BLOCK_INSTANCE_PORT)) {
            itemsToSelect.add(port);
          }
        }

      } else if (item instanceof Buffer) {
        Buffer buf = (Buffer) item;
        if (buf.getAllocation() != null) {
          if (type.equals(FrankObjectType.FRANK_AIE_NET)) {
            itemsToSelect.add(buf.getAllocation());
          } else if (type.equals(FrankObjectType.FRANK_AIE_BLOCK_INSTANCE_PORT)) {
            itemsToSelect.addAll(buf.getAllocation().getEndpoints());
          } else if (type.equals(FrankObjectType.FRANK_AIE_BLOCK_INSTANCE)) {
            itemsToSelect.add(buf.getAllocation().getSourceNode().getNode());
            itemsToSelect.add(buf.getAllocation().getSinkNode().getNode());
          }
        }
      }

    }

    dataModel.setSelection(itemsToSelect.iterator(), this);
  }

  private File findFile(String shortPath)
  {
    return aieModel.findInputFile(shortPath);
  }

  public void openSource(Component parent, boolean graph)
  {
    SelectableObject selectedItem = dataModel.getSelectedObject();
    openSourceFor(parent, selectedItem, graph);
  }

  /**
   * An empty or null block-instance location shows a Missing Source message naming the instance,
   * whereas an empty net segment opens nothing and shows no message. Objects of any other type
   * return at once.
   */
  public void openSourceFor(Component parent, SelectableObject selectedItem, boolean graph)
  {
    String sourceInfo = null;
    if (selectedItem instanceof BlockInstance) {
      BlockInstance source = (BlockInstance) selectedItem;

      sourceInfo = graph ? source.getPragma() : source.getDefinition().getDescription();
      if (sourceInfo == null || sourceInfo.isEmpty()) {
        HOptionPane.showTranslated(parent, (graph ? "Graph source not available for '" : "Kernel source not available for '") + source.getName() + "'", "Missing Source", 2);
        return;
      }
    } else if (selectedItem instanceof Net) {
      Net source = (Net) selectedItem;

      sourceInfo = source.getFirstSegment();
    } else {
      return;
    }

    if (StringUtils2.isNotEmpty(sourceInfo)) {
      openFileAt(parent, sourceInfo);
    }
  }

  /**
   * shortPath must hold a decimal integer, since Integer.parseInt throws on anything else. The
   * located file and line are opened as path:line, and a null location opens nothing.
   */
  public void openSourceAtLocation(Component parent, String shortPath, int line, int col)
  {
    AieFileLocator locator = new AieFileLocator(aieModel);
    Pair2<String, Integer> location = locator.findSourceLocation(Integer.parseInt(shortPath), line, col);
    if (location != null) {
      openFileAt(parent, location.getFirst() + ":" + location.getSecond());
    }
  }

  public void openFileAt(Component parent, String shortPath)
  {
    ArrayList<String> shortPathTokens = StringUtils2.split(shortPath, ":");
    File file = findFile(shortPathTokens.get(0));
    if (file != null && file.exists()) {
      int lineNumber = 0;
      if (shortPathTokens.size() > 1) {
        lineNumber = Integer.parseInt(shortPathTokens.get(1));
      }

      // open the file
      ReportActions.createNamedReportTab(parent, file, lineNumber, file.getName());
    } else {
      HOptionPane.showTranslated(parent, "Unable to find file '" + shortPath + "'", "Missing Source", 2);
    }
  }

  public static void openFile(AieGraphModel aieModel, String fileName, Component parent)
  {
    File file = aieModel.findOutputFile(fileName);
    if (file != null && file.exists()) {
      int lineNumber = 0;
      ReportActions.createNamedReportTab(parent, file, lineNumber, file.getName());
    } else {
      HOptionPane.showTranslated(parent, "Unable to find file '" + fileName + "'", "Missing Source", 2);
    }
  }

}
