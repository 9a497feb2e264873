/*
 * Builds a three-tab options panel for the array report: a tri-state layer tree whose check marks
 * switch color-scheme keys on and off, an editable table of report colors, and a general page with
 * one connection toggle. The layer tree is assembled from the owner's graph data model and only
 * shows the design categories that occur in it. After it is built, the tree is synced with the
 * enabled flags held by the shared ColorScheme singleton. Edits on the tabs are written mostly
 * into that singleton and followed by a refresh of the owner's editor. A reset dialog restores
 * layers, colors and the general toggle in one step.
 */
package ui.aie.array.options;

import ui.data.common.NoneObject;
import ui.data.ObjectType;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.VetoableChangeListener;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.tree.TreePath;

import ui.PlanAhead;
import ui.aie.buffer.AieGraphModel;
import ui.aie.buffer.BlockInstance;
import ui.aie.buffer.Buffer;
import ui.aie.buffer.MemoryBankSite;
import ui.aie.buffer.GraphNode;
import ui.views.aie.buffer.Net;
import ui.aie.buffer.PortDescriptor.PortKind;
import ui.preferences.ReportPreferences;
import ui.data.SelectableObject;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StandardDialog2;
import ui.frmwork.ColorScheme;
import ui.frmwork.ColorScheme.ColorKey;
import ui.frmwork.MetricBin;
import ui.frmwork.resource.Resource2;
import ui.menu.ResourcePopupMenu;
import ui.utils.NumberUtils;
import ui.utils.data.state.CheckState;
import ui.utils.base.types.Triple;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.border.TitledBorder2;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.options.PaintIcons;
import ui.utils.swing.options.OptionsPanel;
import ui.utils.swing.options.OptionsSplitPane;
import ui.utils.swing.tabs.ResourceTabbedPane;
import ui.utils.swing.tree.FilterTree.TreeStateStore;
import ui.utils.swing.tree.model.CheckBoxTreeNode;
import ui.utils.swing.tree.model.ComponentTreeModel;
import ui.utils.swing.tree.tristate.TreeRenderers;
import ui.utils.swing.tree.tristate.TristateTree;
import ui.utils.swing.wrap.ScrollPane;
import ui.utils.table.FilterableTable2;
import ui.utils.table.JTableUtils;
import ui.views.PlanaheadTab;
import ui.core.resources.messages.Messages;

/**
 * A view holding the options for the array report: layers, colors and general settings.
 */
public class AieArrayOptionsView extends OptionsPanel {

  /** The owner report view. */
  private ArrayReportView owner;

  /** The tabbed pane. */
  private ResourceTabbedPane tabbedPane;

  /** The layer tree model. */
  private ComponentTreeModel treeModel;

  /** The layer tree. */
  private LayerTree layerTree;

  /** The device node in the tree. */
  private GroupNode deviceNode;

  /** The unused nodes. */
  private GroupNode unusedNode;

  /** The used nodes. */
  private GroupNode usedNode;

  /** The design tree node. */
  private GroupNode designNode;

  /** The graph instances tree node. */
  private GroupNode graphInstanceNode;

  /** The bank buffers tree node. */
  private GroupNode bankBuffersNode;

  /** The nets tree node. */
  private GroupNode netsNode;

  /** The show port to buffer option. */
  private CheckBox showConnectionsBox;

  /** The table model for colors. */
  private ColorTableModel colorTableModel;

  /** The reset layers. */
  private CheckBox resetLayersBox;

  /** The reset colors. */
  private CheckBox resetColorsBox;

  /** The reset general. */
  private CheckBox resetGeneralBox;

  /**
   * Constructor.
   * 
   * @param container options split panel.
   * @param tab planead tab.
   * @param owner the report view that owns this panel
   */
  public AieArrayOptionsView(OptionsSplitPane container, PlanaheadTab tab, ArrayReportView owner) {
    super(container, tab, "Options");

    // The owner must be stored before buildTabs runs, because building the layer tree reads
    // owner.getDataModel() and the colors page checks owner.isSourceFlagged().
    this.owner = owner;

    buildTabs();
    // Runs after buildTabs because it walks designNode, unusedNode, usedNode and layerTree, which
    // exist only once the layer page is built; it copies the stored enable flags onto the tree's
    // check states.
    syncTreeStates();
    setPreferredSize(ComponentUtils.scaledDimension(300, 150));
  }

  /**
   * Create the tabs.
   */
  private void buildTabs() {
    final String TABBED_PANE = "Tabbed Pane";
    // The tabbed pane is created before any page because the layer tree and the color table both
    // register their cache keys against it while being built.
    tabbedPane = new ResourceTabbedPane(SwingConstants.TOP,
        Messages.AieArrayOptionsView_TABBED_PANE);
    // The panel's own header is hidden and the tabs fill the content area; the inherited default
    // header is placed in the tab row further down instead.
    setHeaderVisible(false);
    setContent(tabbedPane);

    // Tab order is Layers, Colors, General; the names given here are the same keys the tree and
    // the table pass to setCacheKey and setContext.
    tabbedPane.addResourceTab("Layers", buildLayerPage(), Messages.AieArrayOptionsView_LAYERS);
    tabbedPane.addResourceTab("Colors", buildColorsPage(), Messages.AieArrayOptionsView_COLORS);
    tabbedPane.addResourceTab("General", new ScrollPane(buildGeneralPage()),
        Messages.AieArrayOptionsView_GENERAL);

    tabbedPane.addChangeListener(new ChangeListener() {

      @Override
      public void stateChanged(ChangeEvent e) {
        onTabChanged();
      }

    });

    tabbedPane.setTabTrailingComponent(createDefaultHeader());
  }

  /**
   * Create the layer pane.
   * 
   * @return the panel.
   */
  private Component buildLayerPage() {
    // Fills treeModel and all the group node fields; the LayerTree constructed next needs the
    // model to be complete.
    buildTreeModel();

    final String LAYER_TREE = "Layer Tree";
    layerTree = new LayerTree(Messages.AieArrayOptionsView_LAYER_TREE, treeModel);
    layerTree.setCellRenderer(new LayerTreeRenderer(layerTree));
    layerTree.setCacheKey(tabbedPane, "Layers");

    // Create the scroll panel.
    ScrollPane scrollPane = new ScrollPane(layerTree);

    // Check-box changes arrive as vetoable property changes; the listener never vetoes, it only
    // mirrors the new state into the color scheme or a metric bin and then redraws.
    layerTree.addVetoableChangeListener(new VetoableChangeListener() {

      @Override
      public void vetoableChange(PropertyChangeEvent evt) {
        if (TristateTree.stateChangeProperty.equals(evt.getPropertyName())) {
          // Only the path carried as the event's propagation id is pushed, and nothing inside the
          // loop pushes more, so one node is handled per event.
          final Deque<TreePath> kinds = new ArrayDeque<TreePath>();
          kinds.push((TreePath) evt.getPropagationId());
          while (!kinds.isEmpty()) {
            TreePath path = kinds.pop();
            Object object = path.getLastPathComponent();

            if (object instanceof ResourceNode) {
              // Only a fully checked state (CheckState.True) enables the key; unchecked or any
              // other state disables it.
              CheckState checkState = layerTree.getState(path);
              ColorScheme.getInstance().setEnabled(((ResourceNode) object).getKind(),
                  checkState == CheckState.True, false);
            } else if (object instanceof ArrayItemNode) {
              // Design leaves write the same kind of enable flag through
              // ArrayItemNode.setSelected, keyed by their ColorKey.
              CheckState checkState = layerTree.getState(path);
              ((ArrayItemNode) object).setSelected(checkState == CheckState.True);
            } else if (object instanceof ColorRangeNode) {
              // Range nodes toggle whether their metric bin is shown rather than a color key.
              CheckState checkState = layerTree.getState(path);
              ((ColorRangeNode) object).setFill(checkState == CheckState.True);
            }
          }
        }

        // The refresh runs for every vetoable change, not only check-state changes, and is skipped
        // while the owner's panel has no editor yet.
        if (owner.getPanel().getEditor() != null) {
          owner.getPanel().getEditor().refresh();
        }
      }

    });

    return scrollPane;
  }

  /**
   * Pushes the current enable flags into the tree's check states so the tree opens matching the
   * color scheme; the casts rely on buildTreeModel putting only GroupNode children under
   * designNode, with ArrayItemNode leaves below them and ResourceNode leaves under Unused and
   * Used.
   */
  private void syncTreeStates() {
    GroupNode item;

    // Design nodes
    for (int i = 0; i < designNode.getChildCount(); i++) {
      item = (GroupNode) designNode.getChildAt(i);
      for (int j = 0; j < item.getChildCount(); j++) {
        ArrayItemNode node = (ArrayItemNode) item.getChildAt(j);
        // Design leaves take their state from ColorScheme.isEnabled, so a key that is disabled in
        // the scheme starts unchecked.
        layerTree.setState(node.getTreePath(), node.isEnabledInEngine() ? CheckState.True : CheckState.False);
      }
    }

    // Unused nodes
    for (int i = 0; i < unusedNode.getChildCount(); i++) {
      ResourceNode node = (ResourceNode) unusedNode.getChildAt(i);
      // ResourceNode.isChecked always returns true, so every unused and used device resource
      // starts checked regardless of the scheme.
      layerTree.setState(node.getTreePath(), node.isChecked() ? CheckState.True : CheckState.False);
    }

    // Used nodes
    for (int i = 0; i < usedNode.getChildCount(); i++) {
      ResourceNode node = (ResourceNode) usedNode.getChildAt(i);
      layerTree.setState(node.getTreePath(), node.isChecked() ? CheckState.True : CheckState.False);
    }
  }

  /**
   * Builds root → Device (Unused, Used) and root → Design (Graph Instance, Bank Buffers, Nets);
   * each design group is attached only when the data model contains at least one item of its
   * kinds.
   */
  private void buildTreeModel() {
    // Root holding the device and design groups.
    GroupNode root = new GroupNode("Device", null);

    // Eight hardware resource keys, added under Unused in this order; usedKeys mirrors them one
    // for one under Used.
    final ColorKey[] unusedKeys = new ColorKey[] {
        ColorKey.AIE_ARRAY_CORE,
        ColorKey.AIE_ARRAY_MEMORY,
        ColorKey.AIE_ARRAY_DMA,
        ColorKey.AIE_ARRAY_CTRL,
        ColorKey.AIE_ARRAY_TRACE,
        ColorKey.AIE_ARRAY_STREAM_SWITCH,
        ColorKey.AIE_ARRAY_FIFO,
        ColorKey.AIE_ARRAY_PL};

    final ColorKey[] usedKeys = new ColorKey[] {
        ColorKey.AIE_ARRAY_USED_CORE,
        ColorKey.AIE_ARRAY_USED_MEMORY,
        ColorKey.AIE_ARRAY_USED_DMA,
        ColorKey.AIE_ARRAY_USED_CTRL,
        ColorKey.AIE_ARRAY_USED_TRACE,
        ColorKey.AIE_ARRAY_USED_STREAM_SWITCH,
        ColorKey.AIE_ARRAY_USED_FIFO,
        ColorKey.AIE_ARRAY_USED_PL};

    deviceNode = new GroupNode(new NoneObject(ObjectType.NONE, "Device"), null);
    root.add(deviceNode);

    unusedNode = new GroupNode(new NoneObject(ObjectType.NONE, "Unused"), null);
    usedNode = new GroupNode(new NoneObject(ObjectType.NONE, "Used"), null);
    deviceNode.add(unusedNode);
    deviceNode.add(usedNode);
    treeModel = new ComponentTreeModel<GroupNode>(root);

    for (ColorKey key : unusedKeys) {
      unusedNode.add(new ResourceNode(key));
    }

    for (ColorKey key : usedKeys) {
      usedNode.add(new ResourceNode(key));
    }

    // Design Section
    designNode = new GroupNode(new NoneObject(ObjectType.NONE, "Design"), null);

    // Graph Instances Section
    graphInstanceNode = new GroupNode(new NoneObject(ObjectType.NONE, "Graph Instance"), null);

    ArrayList<ui.frmwork.ColorScheme.ColorKey> graphKeys = new ArrayList<ui.frmwork.ColorScheme.ColorKey>();

    // Every design section below is derived from this model, and this method runs once from the
    // constructor, so the tree reflects the design loaded when the panel is built.
    AieGraphModel model = owner.getDataModel();
    
    // found ends both loops early once a FUNCTION block and a non-FUNCTION block have each been
    // seen, since no further block can add a key.
    boolean found = false;
    boolean foundFunction = false;
    boolean foundPlIO = false;
        
    for (Map.Entry<Integer, ArrayList<BlockInstance>> entryGroup : model.getFunctionsByGroup().entrySet()) {
      for (BlockInstance block : entryGroup.getValue()) {
        // Function nodes count as PL kernels, all other nodes as PL I/O
        if (block.getNodeType().equals(GraphNode.NodeType.FUNCTION)) { 
          foundFunction = true;
        } else {
          foundPlIO = true;
        }
        // if found both function and pl_io no more search
        if (foundFunction && foundPlIO) {
          // For example, if the first group holds a FUNCTION block followed by any other type, the
          // second block sets foundPlIO, found becomes true and the remaining groups are never
          // read.
          found = true;
          break;
        }
      }
      if (found) {
        break;
      }
    }

    // AI Engine kernels come from the slot map, not from the group scan above; the add order in
    // this block fixes the order of the Graph Instance leaves.
    if (model.getFunctionsBySlot().size() > 0) {
      graphKeys.add(ColorScheme.ColorKey.AIE_ARRAY_FUNCTION);
    }
    
    if (foundFunction) {
      graphKeys.add(ColorScheme.ColorKey.AIE_ARRAY_PL_FUNCTION);
    }
    if (foundPlIO) {
     graphKeys.add(ColorScheme.ColorKey.AIE_ARRAY_PL_IO);
    }
    
    if (model.getDmaMap().size() > 0) {
      graphKeys.add(ColorScheme.ColorKey.AIE_ARRAY_DMA_INSTANCE);
    }
    
    if (model.getPktControlFunctions().size() > 0) {
      graphKeys.add(ColorScheme.ColorKey.AIE_ARRAY_CTRL_INSTANCE);
    }

    // Graph Instance is attached to Design only when at least one key was collected, so an empty
    // category does not appear.
    if (graphKeys.size() > 0) {
      designNode.add(graphInstanceNode);
      for (ui.frmwork.ColorScheme.ColorKey key : graphKeys) {
        graphInstanceNode.add(new ArrayItemNode(key));
      }
    }

    // Bank Buffers Section
    HashSet<ui.frmwork.ColorScheme.ColorKey> bufferKeys = new HashSet<ui.frmwork.ColorScheme.ColorKey>();
    // Each buffer with an end yields one key, chosen by the first matching test in the order RTP,
    // LUT, region set, DMA FIFO, plain.
    for (Map.Entry<MemoryBankSite, ArrayList<Buffer>> entryGroup : model.getNodesByPosition().entrySet()) {
      for (Buffer buffer : entryGroup.getValue()) {
          // A buffer without an end is skipped; the scan goes on with the rest of this position's
          // list.
          if (buffer.getEnd() == null) {
              continue;
          }
        // For example, an RTP buffer that also has a region set counts only as
        // AIE_ARRAY_RTP_BUFFER, because the region test is never reached for it.
        if (buffer.getMemoryKind().equals(PortKind.RTP)) {
          bufferKeys.add(ColorKey.AIE_ARRAY_RTP_BUFFER);
        } else if (buffer.getMemoryKind().equals(PortKind.LUT)) {
          bufferKeys.add(ColorKey.AIE_ARRAY_LUT_BUFFER);
        } else if (buffer.getRegion() != null) {
          // it is not a rtp buffer nor lut buffer but its region is set
          bufferKeys.add(ColorKey.AIE_ARRAY_RESERVED_BUFFER);
        } else if (buffer.isDmaFifo()) {
          bufferKeys.add(ColorKey.AIE_ARRAY_FIFO_BUFFER);
        } else {
          bufferKeys.add(ColorKey.AIE_ARRAY_BUFFER);
        }

        // if get all the type buffers no more search
        if (bufferKeys.size() == 5) {
          // Five is the number of distinct keys the chain above can produce, so once all are
          // present the remaining buffers cannot change the result.
          break;
        }
      }
      
      // Repeats the same check to leave the outer position loop as well.
      if (bufferKeys.size() == 5) {
        break;
      }
    }
    
    bankBuffersNode = new GroupNode(new NoneObject(ObjectType.NONE, "Bank Buffers"), null);
    if (bufferKeys.size() > 0) {
      designNode.add(bankBuffersNode);
      // A HashSet gives no useful order, so leaves are added in this fixed order, keeping only the
      // keys that were seen.
      ui.frmwork.ColorScheme.ColorKey[] BANK_BUFFER_ORDER = {
          ColorScheme.ColorKey.AIE_ARRAY_BUFFER,
          ColorScheme.ColorKey.AIE_ARRAY_RTP_BUFFER,
          ColorScheme.ColorKey.AIE_ARRAY_LUT_BUFFER,
          ColorScheme.ColorKey.AIE_ARRAY_RESERVED_BUFFER,
          ColorScheme.ColorKey.AIE_ARRAY_FIFO_BUFFER};
      for (ui.frmwork.ColorScheme.ColorKey key : BANK_BUFFER_ORDER) {
        if (bufferKeys.contains(key)) {
          bankBuffersNode.add(new ArrayItemNode(key));
        }
      }
    }
    
    // Nets Section
    HashSet<ui.frmwork.ColorScheme.ColorKey> netKeys = new HashSet<ui.frmwork.ColorScheme.ColorKey>();
    // Each net adds at most one key from the first matching test: stub, cascade, scheduled packet
    // stream, broadcast, memory (no connections but some items), scheduled plain net; a net
    // matching none adds nothing.
    for (Map.Entry<String, Net> entryNet : model.getNetsByName().entrySet()) {
      Net net = entryNet.getValue();
      if (net.isStub()) {
        netKeys.add(ColorScheme.ColorKey.AIE_ARRAY_TRACE_NET);
      } else if (net.getType().equals(PortKind.CASCADE)) {
        netKeys.add(ColorScheme.ColorKey.AIE_ARRAY_CASCADE_NET);
      } else if (model.isScheduled() && net.getType().equals(PortKind.PKTSTREAM)) {
        netKeys.add(ColorScheme.ColorKey.AIE_ARRAY_PACKET_NET);
      } else if ((model.isScheduled() && net.getParentNet() != null)
          || net.getStartConnections().size() > 1) {
        // A net counts as broadcast when the model is scheduled and it has a parent net, or in any
        // model when it has more than one start connection.
        netKeys.add(ColorScheme.ColorKey.AIE_ARRAY_BROADCAST_NET);
      } else if (net.getConnections().size() == 0 && net.getAllItems().size() > 0) {
        netKeys.add(ColorScheme.ColorKey.AIE_ARRAY_WINDOW_NET);
      } else if (model.isScheduled() && net.getConnections().size() > 0) {
        // For example, in an unscheduled model a non-stub, non-cascade net with one start
        // connection and two connections falls through every test, so AIE_ARRAY_NET can appear
        // only for scheduled models.
        netKeys.add(ColorScheme.ColorKey.AIE_ARRAY_NET);
      }

      // if get all the type net no more search
      if (netKeys.size() == 6) {
        // Six distinct net keys are possible, so the scan stops once all of them have been seen.
        break;
      }
    }

    netsNode = new GroupNode(new NoneObject(ObjectType.NONE, "Nets"), null);
    // Leaf order under Nets, independent of the HashSet's iteration order.
    ui.frmwork.ColorScheme.ColorKey[] NET_ORDER = {
        ColorScheme.ColorKey.AIE_ARRAY_NET,
        ColorScheme.ColorKey.AIE_ARRAY_CASCADE_NET,
        ColorScheme.ColorKey.AIE_ARRAY_BROADCAST_NET,
        ColorScheme.ColorKey.AIE_ARRAY_PACKET_NET,
        ColorScheme.ColorKey.AIE_ARRAY_WINDOW_NET,
        ColorScheme.ColorKey.AIE_ARRAY_TRACE_NET};

    if (netKeys.size() > 0) {
      for (ui.frmwork.ColorScheme.ColorKey key : NET_ORDER) {
        if (netKeys.contains(key)) {
          netsNode.add(new ArrayItemNode(key));
        }
      }
      designNode.add(netsNode);
    }

    // Design goes under the root even when none of its three groups was attached, so
    // syncTreeStates always finds it.
    root.add(designNode);
  }

  /**
   * Create the general pane.
   * 
   * @return the panel.
   */
  private Component buildGeneralPage() {
    FormPanel form = new FormPanel(false);
    int y = 0;
    // The initial tick comes from the named preference, which defaults to true when it was never
    // stored.
    boolean buffer = ColorScheme.getInstance().getNamedBoolean("FRANK_AIE_SHOW_PORT_TO_BUFFER_CONNECTION", true);
    showConnectionsBox = form.addCheckBox(0, y++, "Show port to buffer connections", buffer,
        Messages.AieArrayOptionsView_SHOW_PORT_TO_BUFFER_CONNECTIONS, true, true);
 
    // Clicking writes the box state back to the same preference and redraws the editor; the reset
    // action writes that preference directly as well.
    showConnectionsBox.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
          ColorScheme.getInstance().setNamedBoolean("FRANK_AIE_SHOW_PORT_TO_BUFFER_CONNECTION", showConnectionsBox.isSelected());
          owner.getPanel().getEditor().refresh();
      }
    });
 
    return form;
  }

  /**
   * Take action when the tab changes.
   */
  private void onTabChanged() {

  }

  /**
   * Create the colors panel.
   * 
   * @return the panel.
   */
  private FormPanel buildColorsPage() {
    // The form container panel that holds the table.
    FormPanel form = new FormPanel(false);

    // The model reads and writes ColorScheme on each access, so edits take effect without a
    // separate apply step.
    colorTableModel = new ColorTableModel();
    final String TABLE = "Table";
    final FilterableTable2 colorTable = new FilterableTable2(colorTableModel,
        Messages.AieArrayOptionsView_TABLE);
    colorTable.setContext(tabbedPane, "Colors");

    // Unless the owner reports its source as flagged, the table is made read-only even though the
    // model marks the Color column editable.
    if (!owner.isSourceFlagged()) {
      colorTable.setReadOnly();
    }

    // Sets the width ratio of column 1, the Color column, using a value scaled through
    // ComponentUtils.
    JTableUtils.setColumnWidthRatio(colorTable, 1, ComponentUtils.scaleFloat(125));
    form.addComponent(createTablePanel(colorTable));

    return form;
  }

  /**
   * Create the table panel.
   * 
   * @param table the table.
   * @return the panel.
   */
  private JPanel createTablePanel(JTable table) {
    // The panel.
    JPanel panel = new JPanel();
    // A 1x1 grid lets the single scroll pane fill the whole panel.
    panel.setLayout(new GridLayout(1, 1, 5, 5));

    // Scroll Pane
    JScrollPane scrollPane = new ScrollPane(table);
    // Gives the empty viewport area below the last row the same color as the table itself.
    scrollPane.getViewport().setBackground(table.getBackground());
    panel.add(scrollPane);

    // Cell selection with single selection on both the row and the column model means at most one
    // cell is selected at a time.
    table.setCellSelectionEnabled(true);

    table.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    table.getColumnModel().getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    TableCellEditor ce = table.getDefaultEditor(Integer.class);
    if (ce != null && ce instanceof DefaultCellEditor) {
      ((DefaultCellEditor) ce).setClickCountToStart(1);
    }

    return panel;
  }

  /**
   * Create the reset action button.
   * 
   * @return the reset button.
   */
  @Override
  protected JButton createResetActionButton() {
    // Hands the inherited button factory this view's reset action, so pressing Reset opens the
    // options dialog defined below.
    ResetAction resetAction = new ResetAction();
    return super.createResetButton(resetAction);
  }

  //
  // Inner Classes
  //

  /**
   * Handle the reset button action by opening the dialog and performing the reset(s).
   */
  private class ResetAction extends AbstractAction {

    @Override
    public void actionPerformed(ActionEvent e) {
      // Open reset dialog.
      final ResetOptionsDialog dialog = new ResetOptionsDialog(
          ComponentUtils.getFrameAncestor(owner));
      dialog.showCentered();
      // The result is read right after showCentered; when isFinished is false the method returns
      // and nothing is reset or redrawn.
      if (!dialog.isFinished()) {
        return;
      }
      // The shared ColorScheme instance is cast to ReportPreferences to reach applyAieArrayColors.
      ReportPreferences colorPrefs = (ReportPreferences) ColorScheme.getInstance();

      // Perform resets.
      if (resetLayersBox.isSelected()) {
        // Setting the Design and Device groups to checked covers the whole layer tree, since these
        // two nodes are the only children of the hidden root.
        layerTree.setState(designNode.getTreePath(), CheckState.True);
        layerTree.setState(deviceNode.getTreePath(), CheckState.True);
      }
      if (resetColorsBox.isSelected()) {
          colorPrefs.applyAieArrayColors();
      }
      if (resetGeneralBox.isSelected()) {
        // Both the box and the stored preference are set, so the General page and the saved value
        // agree after the reset.
        showConnectionsBox.setSelected(true);
        ColorScheme.getInstance().setNamedBoolean("FRANK_AIE_SHOW_PORT_TO_BUFFER_CONNECTION",
            showConnectionsBox.isSelected());
      }
      // One refresh after all chosen resets redraws the editor with the restored state.
      owner.getPanel().getEditor().refresh();
    }

  }

  /**
   * Dialog that allows selecting parts of the options to reset.
   */
  private class ResetOptionsDialog extends StandardDialog2 {

    /**
     * Constructor.
     * 
     * @param parent the parent component.
     */
    private ResetOptionsDialog(Component parent) {
      super(parent, "Reset Options");

      init();
      setPreferredWidth(ComponentUtils.scaleFloat(250));
    }

    @Override
    protected String getTitleText() {
      return "Choose options to reset.";
    }

    @Override
    protected Component createBodyComponent() {
      // The form panel that holds the check boxes.
      FormPanel form = new FormPanel();
      form.setBorder(new TitledBorder2("Options")); //$NON-NLS-1$
      int y = 0;

      // These calls assign the outer reset fields that ResetAction reads once the dialog closes;
      // all three start checked, so confirming without changes resets everything.
      resetLayersBox = form.addCheckBox(0, y++, "Layers", true,
    		  Messages.AieArrayOptionsView_LAYERS, true, true);
      resetColorsBox = form.addCheckBox(0, y++, "Colors", true,
    		  Messages.AieArrayOptionsView_COLORS, true, true);
      resetGeneralBox = form.addCheckBox(0, y++, "General", true,
    		  Messages.AieArrayOptionsView_GENERAL, true, true);

      return form;
    }

  }

  /**
   * Base node for every entry of the layer tree; the renderer casts each node to this type and
   * draws getIcon and getText, falling back to a folder icon when the icon is null.
   */
  public class GroupNode extends CheckBoxTreeNode {
    protected Icon icon;
    
    /**
     * @param userObject the user object.
     * @param icon the icon, may be null.
     */
    public GroupNode(Object userObject, Icon icon) {
      super(userObject);
      this.icon = icon;
    }

    public Icon getIcon() {
      return icon;
    }

    public String getText() {
      return getUserObject().toString();
    }

    public void collectItems(HashSet<SelectableObject> arrayItems) {
     
    }
  }


   /**
    * Leaf for one design category under Design; its check state stands for the enable flag of its
    * ColorKey in ColorScheme.
    */
   public class ArrayItemNode extends GroupNode {
  
    ColorKey kind;

    public ArrayItemNode(ColorKey kind) {
      super(kind.getName(), PaintIcons.swatchIcon(ColorScheme.getInstance().getBackground(kind)));
      this.kind = kind;
    }

    @Override 
    public Icon getIcon() {
      // The swatch is rebuilt from the current foreground color on every call, so edits made on
      // the Colors tab show up in the tree.
      return PaintIcons.swatchIcon(ColorScheme.getInstance().getForeground(kind));
    }
    
    @Override 
    public String getText() {
      return kind.getName();
    }

    public void setSelected(boolean selected) {
      // Writes the same flag that isEnabledInEngine reads back when syncTreeStates runs.
      ColorScheme.getInstance().setEnabled(kind, selected, false);
    }

    public ColorKey getKind() {
      return kind;
    }

    public boolean isEnabledInEngine() {
      return ColorScheme.getInstance().isEnabled(kind);
    }
  }

  /**
   * Leaf for one device resource under Unused or Used; its user object is the ColorKey itself and
   * its label is the key's name.
   */
  public class ResourceNode extends GroupNode {

    ColorKey kind;

    public ResourceNode(ColorKey kind) {
      super(kind, PaintIcons.swatchIcon(ColorScheme.getInstance().getForeground(kind)));
      this.kind = kind;
    }
    
    @Override 
    public Icon getIcon() {
      return PaintIcons.swatchIcon(ColorScheme.getInstance().getForeground(kind));
    }
    
    @Override 
    public String getText() {
      return kind.getName();
    }

    public ColorKey getKind() {
      return kind;
    }

    public boolean isChecked() {
      return true;
    }
  }
  
  /**
   * Node for one MetricBin whose check state maps to the bin's shown flag; its label and swatch
   * are computed once at construction.
   */
  public class ColorRangeNode extends GroupNode {
    String m_name;
    Icon icon;

    public ColorRangeNode(MetricBin bin) {
      super(bin, null);
      // Bounds are truncated to int: a bin from 10.7 to 20.2 is labelled "10 - 20", and one with
      // an unbounded upper end "> 10".
      m_name = Integer.toString((int) bin.getFromValue());
      if (NumberUtils.isUnbounded(bin.getToValue())) {
        m_name = "> " + Integer.toString((int) bin.getFromValue());
      } else {
        m_name = m_name + " - " + Integer.toString((int) bin.getToValue());
      }
      icon = PaintIcons.swatchIcon(bin.getColor());
    }

    @Override 
    public Icon getIcon() {
      return icon;
    }
    
    @Override 
    public String getText() {
      return m_name;
    }
    

    public MetricBin getColorRange() {
      return (MetricBin)getUserObject();
    }
    
    public boolean isRange() {
      // Reports the bin's shown flag, the same value setFill writes.
      return getColorRange().getShown();
    }

    public void setFill(boolean fill) {
      getColorRange().setShown(fill);
    }
  }
 


  /**
   * The tree holding layers for this view.
   */
  private class LayerTree extends TristateTree {

    /** The stored states. */
    private Map<TreePath, Object> expandedStates = new HashMap<TreePath, Object>();

    /**
     * Constructor.
     * 
     * @param resource the resource.
     * @param treeModel the tree model.
     */
    private LayerTree(Resource2 resource, ComponentTreeModel treeModel) {
      super(resource);

      // Nodes with no stored state show as checked.
      setDefaultState(CheckState.True);

      // Keeps per-path state in expandedStates, keyed by TreePath; a null state is rejected with a
      // NullPointerException rather than stored.
      setStateStore(new TreeStateStore() {

        @Override
        public Object getState(TreePath path) {
          return expandedStates.get(path);
        }

        @Override
        public Object putState(TreePath path, Object state) {
          if (state == null) {
            throw new NullPointerException("state is null");
          }
          return expandedStates.put(path, state);
        }

        @Override
        public void clear() {
          expandedStates.clear();
        }

      });

      setModel(treeModel);
      // Every node is expanded when the tree is created; hiding the root with handles shown makes
      // Device and Design the top-level entries.
      expandAll();
      setRootVisible(false);
      setShowsRootHandles(true);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected JPopupMenu createBackgroundPopupMenu() {
      return new ResourcePopupMenu();
    }

    /**
     * Collects the items of all selected nodes.
     * <p>
     * Result order is not significant.
     * 
     * @return the selected objects.
     */
    private Collection<SelectableObject> getSelectedItems() {
      // Each selected GroupNode adds its items into one shared set, so an item reached from two
      // selected nodes appears once; with no selection the set stays empty.
      HashSet<SelectableObject> arrayItems = new HashSet<SelectableObject>();
      TreePath[] selectionPaths = this.getSelectionPaths();
      if (selectionPaths != null) {
        for (TreePath path : selectionPaths) {
          Object object = path.getLastPathComponent();
          if (object instanceof GroupNode) {
            ((GroupNode) object).collectItems(arrayItems);
          }
        }
      }

      return arrayItems;
    }

  }

  /**
   * The tree cell renderer for layers.
   */
  private class LayerTreeRenderer extends TreeRenderers.FolderCellRenderer {

    /**
     * Constructor.
     * 
     * @param tree the tree.
     */
    public LayerTreeRenderer(LayerTree tree) {
      super(tree);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Icon getFolderIcon(Object nodeValue, boolean leaf, boolean expanded, int row) {
      // The cast holds because every node placed in treeModel is a GroupNode or one of its
      // subclasses.
      GroupNode node = (GroupNode) nodeValue;
      Icon icon = node.getIcon();
      return (icon != null) ? icon
          : super.getFolderIcon(nodeValue, leaf, expanded, row);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getLabelText(Object nodeValue, boolean leaf, boolean expanded, int row) {
      GroupNode node = (GroupNode) nodeValue;
      return node.getText();
    }

  }

  /**
   * Two-column table of label and color over a fixed row list, where each row is a Triple of fill
   * flag, label and ColorKey; a fill row and its outline row share one key and differ only in
   * which color channel they touch.
   */
  private class ColorTableModel extends AbstractTableModel {
    // Column indexes:
    // (0) Name
    // (1) Color
    static final int ITEM_COLUMN = 0;
    static final int COLOR_COLUMN = 1;
    static final int FILL_COLUMN = 2;

    /**
     * Array of column names.
     */
    private final String[] columnNames = new String[] {
        "Item",
        "Color"};


        /**
         * Array of rows.
         */
        private ArrayList<Triple<Boolean, String, ColorKey>> rows = new ArrayList<Triple<Boolean, String, ColorKey>>();

        /** Construct Model */
        public ColorTableModel() {

          // The Ordering of the following statements determines the ordering of the rows of the table
          rows.add(new Triple<Boolean, String, ColorKey>(false, "Foreground",
              ColorKey.AIE_ARRAY_FOREGROUND));
          rows.add(new Triple<Boolean, String, ColorKey>(false, "Background",
              ColorKey.AIE_ARRAY_BACKGROUND));
          rows.add(new Triple<Boolean, String, ColorKey>(false, "Selection",
              ColorKey.AIE_ARRAY_SELECTION));
          rows.add(new Triple<Boolean, String, ColorKey>(false, "Stalled AI Engine Kernel",
              ColorKey.AIE_ARRAY_STALLED_FUNCTION));
          rows.add(new Triple<Boolean, String, ColorKey>(false, "Stalled AI Engine",
              ColorKey.AIE_ARRAY_STALLED_CORE));
          rows.add(new Triple<Boolean, String, ColorKey>(false, "Stalled Net",
              ColorKey.AIE_ARRAY_STALLED_NET));
          rows.add(new Triple<Boolean, String, ColorKey>(false, "Stalled AI Engine Kernel Port",
              ColorKey.AIE_ARRAY_STALLED_PORT));
          rows.add(new Triple<Boolean, String, ColorKey>(false, "Stalled Lock Request",
              ColorKey.AIE_ARRAY_STALLED_LOCK_REQUEST));
          rows.add(new Triple<Boolean, String, ColorKey>(false, "Control Instance",
              ColorKey.AIE_ARRAY_CTRL_INSTANCE));
          rows.add(new Triple<Boolean, String, ColorKey>(false, "AI Engine Kernel",
              ColorKey.AIE_ARRAY_FUNCTION));
          // Fill rows carry true as the first Triple value, which steers getValueAt and setValueAt
          // to the key's background color when the key is overridden.
          rows.add(new Triple<Boolean, String, ColorKey>(true, "AI Engine Kernel Fill",
              ColorKey.AIE_ARRAY_FUNCTION));
          rows.add(new Triple<Boolean, String, ColorKey>(false, "PL Kernel",
              ColorKey.AIE_ARRAY_PL_FUNCTION));
          rows.add(new Triple<Boolean, String, ColorKey>(true, "PL Kernel Fill",
              ColorKey.AIE_ARRAY_PL_FUNCTION));
          rows.add(new Triple<Boolean, String, ColorKey>(false, "Control Instance",
              ColorKey.AIE_ARRAY_CTRL_INSTANCE));
          rows.add(new Triple<Boolean, String, ColorKey>(true, "Control Instance Fill",
              ColorKey.AIE_ARRAY_CTRL_INSTANCE));
          rows.add(new Triple<Boolean, String, ColorKey>(false, "DMA Instance",
              ColorKey.AIE_ARRAY_DMA_INSTANCE));
          rows.add(new Triple<Boolean, String, ColorKey>(true, "DMA Instance Fill",
              ColorKey.AIE_ARRAY_DMA_INSTANCE));
          rows.add(new Triple<Boolean, String, ColorKey>(false, "PL I/O Instance",
              ColorKey.AIE_ARRAY_PL_IO));
          rows.add(new Triple<Boolean, String, ColorKey>(true, "PL I/O Instance Fill",
              ColorKey.AIE_ARRAY_PL_IO));
          rows.add(new Triple<Boolean, String, ColorKey>(false, "Buffer",
              ColorKey.AIE_ARRAY_BUFFER));
          rows.add(new Triple<Boolean, String, ColorKey>(true, "Buffer Fill",
              ColorKey.AIE_ARRAY_BUFFER));
          rows.add(new Triple<Boolean, String, ColorKey>(false, "Lookup Table Buffer",
              ColorKey.AIE_ARRAY_LUT_BUFFER));
          rows.add(new Triple<Boolean, String, ColorKey>(true, "Lookup Table Buffer Fill",
              ColorKey.AIE_ARRAY_LUT_BUFFER));
          rows.add(new Triple<Boolean, String, ColorKey>(false, "Reserved Buffer",
              ColorKey.AIE_ARRAY_RESERVED_BUFFER));
          rows.add(new Triple<Boolean, String, ColorKey>(false, "Dma Fifo Buffer",
              ColorKey.AIE_ARRAY_FIFO_BUFFER));
          rows.add(new Triple<Boolean, String, ColorKey>(true, "Reserved Buffer Fill",
              ColorKey.AIE_ARRAY_RESERVED_BUFFER));
          rows.add(new Triple<Boolean, String, ColorKey>(true, "Dma Fifo Buffer Fill",
              ColorKey.AIE_ARRAY_FIFO_BUFFER));
          rows.add(new Triple<Boolean, String, ColorKey>(false, "Runtime Buffer",
              ColorKey.AIE_ARRAY_RTP_BUFFER));
          rows.add(new Triple<Boolean, String, ColorKey>(true, "Runtime Buffer Fill",
              ColorKey.AIE_ARRAY_RTP_BUFFER));
          rows.add(new Triple<Boolean, String, ColorKey>(false, "Memory Net",
              ColorKey.AIE_ARRAY_WINDOW_NET));
          rows.add(new Triple<Boolean, String, ColorKey>(false, "Packet Net",
              ColorKey.AIE_ARRAY_PACKET_NET));
          rows.add(new Triple<Boolean, String, ColorKey>(false, "Broadcast Net",
              ColorKey.AIE_ARRAY_BROADCAST_NET));
          rows.add(new Triple<Boolean, String, ColorKey>(false, "Cascade Net",
              ColorKey.AIE_ARRAY_CASCADE_NET));
          rows.add(new Triple<Boolean, String, ColorKey>(false, "Trace Net",
              ColorKey.AIE_ARRAY_TRACE_NET));
          rows.add(new Triple<Boolean, String, ColorKey>(false, "Unused AI Engine",
              ColorKey.AIE_ARRAY_CORE));
          rows.add(new Triple<Boolean, String, ColorKey>(false, "Used AI Engine",
              ColorKey.AIE_ARRAY_USED_CORE));
          rows.add(new Triple<Boolean, String, ColorKey>(false, "Unused Control",
              ColorKey.AIE_ARRAY_CTRL));
          rows.add(new Triple<Boolean, String, ColorKey>(false, "Used Control",
              ColorKey.AIE_ARRAY_USED_CTRL));
          rows.add(new Triple<Boolean, String, ColorKey>(false, "Unused Trace",
              ColorKey.AIE_ARRAY_TRACE));
          rows.add(new Triple<Boolean, String, ColorKey>(false, "Used Trace",
              ColorKey.AIE_ARRAY_USED_TRACE));
          rows.add(new Triple<Boolean, String, ColorKey>(false, "Unused DMA",
              ColorKey.AIE_ARRAY_DMA));
          rows.add(new Triple<Boolean, String, ColorKey>(false, "Used DMA",
              ColorKey.AIE_ARRAY_USED_DMA));
          rows.add(new Triple<Boolean, String, ColorKey>(false, "Unused Memory",
              ColorKey.AIE_ARRAY_MEMORY));
          rows.add(new Triple<Boolean, String, ColorKey>(false, "Used Memory",
              ColorKey.AIE_ARRAY_USED_MEMORY));
          rows.add(new Triple<Boolean, String, ColorKey>(false, "Unused Stream Switch",
              ColorKey.AIE_ARRAY_STREAM_SWITCH));
          rows.add(new Triple<Boolean, String, ColorKey>(false, "Used Stream Switch",
              ColorKey.AIE_ARRAY_USED_STREAM_SWITCH));
          rows.add(new Triple<Boolean, String, ColorKey>(false, "Unused FIFO",
              ColorKey.AIE_ARRAY_FIFO));
          rows.add(new Triple<Boolean, String, ColorKey>(false, "Used FIFO",
              ColorKey.AIE_ARRAY_USED_FIFO));
          rows.add(new Triple<Boolean, String, ColorKey>(false, "Unused PL",
              ColorKey.AIE_ARRAY_PL));
          rows.add(new Triple<Boolean, String, ColorKey>(false, "Used PL",
              ColorKey.AIE_ARRAY_USED_PL));
          
        }

        public ArrayList<Triple<Boolean, String, ColorKey>> getRows() {
          // Returns the list itself rather than a copy, so a caller that changes it changes the
          // table's rows.
          return rows;
        }

        @Override
        public int getRowCount() {
          return rows.size();
        }

        @Override
        public int getColumnCount() {
          return columnNames.length;
        }

        @Override
        public String getColumnName(int column) {
          // An out-of-range index returns an empty name instead of throwing.
          if ((column >= 0) && (column < columnNames.length)) {
            return columnNames[column];
          } else {
            return "";
          }
        }

        @Override
        public Object getValueAt(int row, int column) {
          Triple<Boolean, String, ColorKey> aRow = rows.get(row);
          if (column == ITEM_COLUMN) {
            return aRow.getLabel();
          } else if (column == COLOR_COLUMN) {
            ColorScheme colorScheme = ColorScheme.getInstance();
            // An overridden key keeps separate foreground and background colors, picked by the
            // row's fill flag; otherwise both rows of a key show the single getColor2 value. For
            // example, "PL Kernel Fill" shows the background of AIE_ARRAY_PL_FUNCTION only while
            // that key is overridden.
            if (colorScheme.isOverridden(aRow.getKey())) {
              if (aRow.getFill()) {
                return colorScheme.getBackground(aRow.getKey());
              } else {
                return colorScheme.getForeground(aRow.getKey());
              }
            } else {
              return colorScheme.getColor2(aRow.getKey());
            }
          }
          // Columns other than Item and Color give an empty string.
          return "";
        }

        @Override
        public void setValueAt(Object value, int row, int column) {
          Triple<Boolean, String, ColorKey> aRow = rows.get(row);
          // Only Color values in the Color column are stored; any other value or column is
          // ignored.
          if (column == COLOR_COLUMN && value instanceof Color) {
            ColorScheme colorScheme = ColorScheme.getInstance();
            // Writes go to the same channel getValueAt reads from, chosen the same way by override
            // status and fill flag.
            if (colorScheme.isOverridden(aRow.getKey())) {
              if (aRow.getFill()) {
                colorScheme.setBackground2(aRow.getKey(), (Color) value);
              } else {
                colorScheme.setForeground(aRow.getKey(), (Color) value);
              }
            } else {
              colorScheme.setColor(aRow.getKey(), (Color) value);
            }
            // After storing, the owner's editor is redrawn and PlanAhead.updateWindows is called.
            owner.getPanel().getEditor().refresh();
            PlanAhead.getInstance().updateWindows();
          }
        }

        @Override
        public Class<?> getColumnClass(int column) {
          switch (column) {
            case ITEM_COLUMN:
              return String.class;
            // Returning Color.class for column 1 lets the JTable pick the renderer and editor
            // registered for Color.
            case COLOR_COLUMN:
              return Color.class;
            default:
              return null;
          }
        }

        @Override
        public boolean isCellEditable(int row, int column) {
          // Only the Color column is editable; the Item labels are fixed.
          if (column == COLOR_COLUMN) {
            return true;
          }
          return false;
        }

      }

}
