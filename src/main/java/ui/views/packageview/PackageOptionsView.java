/*
 * Provides the options panel for the package view: a "Layers" tab holding a tristate check tree
 * that switches pin, bank, bank-type, port and grid visibility in the controller's layout model,
 * and a "General" tab with display checkboxes. The tree model is built from the layout model, and
 * it writes into `visibilityTree`, so the tree must exist before the model is created. A vetoable
 * state listener pushes each check change down the affected subtree into the layout model and then
 * refreshes the canvas. The leaf states are captured once after construction so that `reset` can
 * restore them. A right-click popup turns the selected tree nodes into selectable objects for the
 * prohibit, highlight, mark and selection commands.
 */
package ui.views.packageview;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.VetoableChangeListener;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Collection;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import ui.data.FloorplanSession;
import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.data.signal.Signal2;
import ui.data.signal.SignalTree;
import ui.data.device.iobank.IOBank.BankType;
import ui.data.device.packaging.PackagePin;
import ui.data.floorplan.Floorplan;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StandardDialog2;
import ui.frmwork.CommandId;
import ui.frmwork.ColorScheme;
import ui.frmwork.ColorScheme.ColorKey;
import ui.frmwork.cmd.CommandHandler;
import ui.frmwork.resource.Resource2;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.menu.HighlightMenuBuilder;
import ui.menu.ResourcePopupMenu;
import ui.resources.PAResource3;
import ui.resources.PaResource;
import ui.utils.data.state.CheckState;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.border.TitledBorder2;
import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.options.OptionsPanel;
import ui.utils.swing.options.OptionsSplitPane;
import ui.utils.swing.options.PaintIcons;
import ui.utils.swing.tabs.ResourceTabbedPane;
import ui.utils.swing.tree.tristate.TristateTree;
import ui.utils.swing.tree.tristate.TreeRenderers.FolderCellRenderer;
import ui.utils.swing.wrap.ScrollPane;
import ui.views.FloorplanView;
import ui.views.PlanaheadTab;
import ui.views.commands.ProhibitCommand;
import ui.views.commands.view.highlight.UnhighlightSelectionCommand;
import ui.views.commands.view.mark.MarkCommand;
import ui.views.commands.view.mark.UnmarkSelectionCommand;
import ui.resources.help.Descriptions;
import ui.e.icon.Icons;

public class PackageOptionsView extends OptionsPanel implements GuiEventListener {

  /**
   * Base tree node that carries a label and an icon; subclasses either fill the fields in their
   * constructors or override the getters to compute the values on each call.
   */
  private static class LabeledNode extends DefaultMutableTreeNode {
    protected Icon icon;
    protected String text;

    /**
     * Used for the hidden root, which has no label and gets the default swatch icon.
     */
    public LabeledNode() {
      this(null, PaintIcons.swatchIcon(PaintIcons.defaultPaint));
    }

    public LabeledNode(String text, Icon icon) {
      this.icon = icon;
      this.text = text;
    }

    public Icon getIcon() {
      return icon;
    }

    public String getText() {
      return text;
    }
  }

  /**
   * The icon is looked up from the layout model on every `getIcon` call, so a changed port paint
   * shows on the next repaint without rebuilding the node.
   */
  private class PortNode extends LabeledNode {
    private ColorScheme.ColorKey portType;

    public PortNode(String text, ColorScheme.ColorKey portType) {
      this.text = text;
      this.portType = portType;
    }

    @Override
    public Icon getIcon() {
      return PaintIcons.swatchIcon(controller.getLayoutModel().getPortPaint(portType));
    }
  }

  /**
   * Unlike `PortNode`, the layered pin icon is built once from the model's path, fill and paint
   * for this pin name, and it does not follow later paint changes.
   */
  private class PinNode extends LabeledNode {
    public PinNode(String text) {
      this.text = text;
      final PackageViewModel model = controller.getLayoutModel();
      this.icon = PaintIcons.layeredIcon(model.getPinPath(text), model.getPinFillPaint(text), model.getPinPaint(text));
    }
  }

  /**
   * `text` holds the raw bank name used by the model, while `getText` returns the "I/O Bank "
   * prefixed label; code that talks to the model must therefore read `text` directly.
   */
  private class BankNode extends LabeledNode {
    public BankNode(String text) {
      this.text = text;
    }

    @Override
    public Icon getIcon() {
      return PaintIcons.swatchIcon(controller.getLayoutModel().getBankPaint(text));
    }

    @Override
    public String getText() {
      return "I/O Bank " + text;
    }
  }

  private class BankTypeNode extends LabeledNode {
    private BankType bankType;

    public BankTypeNode(BankType bankType) {
      this.bankType = bankType;
      this.icon = PaintIcons.swatchIcon(controller.getLayoutModel().getBankTypePaint(this.bankType));
      this.text = bankType.getName();
    }
  }

  private class GridNode extends LabeledNode {
    public GridNode(String text, Icon icon) {
      super(text, icon);
    }
  }

  /**
   * The constructor fills the children of the root in a fixed order: ports, pins, bank types,
   * banks, other. It relies on `controller` and `visibilityTree` already being set, because the
   * build methods read paints and visibility from the layout model and write initial check states
   * into the tree.
   */
  class VisibilityTreeModel extends DefaultTreeModel {
    public VisibilityTreeModel() {
      super(new LabeledNode());
      buildPortNodes();
      buildPinNodes();
      buildBankTypeNodes();
      buildBankNodes();
      buildOtherNodes();
    }

    public LabeledNode getRootNode() {
      return (LabeledNode) super.getRoot();
    }

    /**
     * Also stores the "I/O Ports" parent in the `ioPortsNode` field, which `handleGuiEvent` later
     * uses to find the port rows.
     */
    private void buildPortNodes() {
      PackageViewModel model = controller.getLayoutModel();
      ImageIcon ioportIcon = Icons.PORT_INPUT_PLACED.getImageIcon();

      ioPortsNode = new LabeledNode("I/O Ports", ioportIcon);
      getRootNode().add(ioPortsNode);
      TreePath path = new TreePath(new Object[]{getRootNode(), ioPortsNode});

      ColorKey placedPortColor = ColorKey.PLACED_PORT;
      PortNode placedPort = new PortNode("Placed Ports", placedPortColor);
      ioPortsNode.add(placedPort);
      CheckState state = model.isPortVisible(placedPortColor) ? CheckState.True : CheckState.False;
      visibilityTree.setState(path.pathByAddingChild(placedPort), state);

      ColorKey fixedPortColor = ColorKey.FIXED_PORT;
      PortNode fixedPort = new PortNode("Fixed Ports", fixedPortColor);
      ioPortsNode.add(fixedPort);
      state = model.isPortVisible(fixedPortColor) ? CheckState.True : CheckState.False;
      visibilityTree.setState(path.pathByAddingChild(fixedPort), state);
    }

    /**
     * Adds one node per `BankType` except `OTHER` and `NONE`, and only sets a state when the type
     * is hidden, so visible types keep the tree's default state.
     */
    private void buildBankTypeNodes() {
      final ImageIcon ioBankIcon = Icons.IOBANK.getImageIcon();
      LabeledNode bankTypes = new LabeledNode("I/O Bank Types", ioBankIcon);
      getRootNode().add(bankTypes);
      TreePath path = new TreePath(new Object[]{getRootNode(), bankTypes});

      LabeledNode node;
      PackageViewModel model = controller.getLayoutModel();
      for (BankType bankType : BankType.values()) {
        if (bankType != BankType.OTHER && bankType != BankType.NONE) {
          bankTypes.add(node = new BankTypeNode(bankType));
          if (!model.isBankTypeVisible(bankType)) {
            visibilityTree.setState(path.pathByAddingChild(node), CheckState.False);
          }
        }
      }
    }

    /**
     * Groups pin names under one child per pin function, so the result has the shape Pins →
     * function → pin name. A pin whose function matches an existing group is added to that group
     * instead of creating a new one.
     */
    private void buildPinNodes() {
      ImageIcon packagePinIcon = Icons.PACKAGE_PIN_USED.getImageIcon();
      LabeledNode allPins = new LabeledNode("Pins", packagePinIcon);
      getRootNode().add(allPins);

      LabeledNode pinTypeNode;
      PackageViewModel model = controller.getLayoutModel();
      for (PackagePin pin : model.getPackagePins()) {

        String funcType = model.getPinFunction(pin);

        if ((pinTypeNode = findChildByText(allPins, funcType)) == null) {
          allPins.add(pinTypeNode = new LabeledNode(funcType, null));
        }
        TreePath path = new TreePath(new Object[]{getRootNode(), allPins, pinTypeNode});

        LabeledNode pinNode;
        for (String pinName : model.getPinNames(pin)) {
          // Skips a pin name that already exists in the same function group, so a name returned
          // for several pins appears only once per group.
          if (findChildByText(pinTypeNode, pinName) == null) {
            pinTypeNode.add(pinNode = new PinNode(pinName));
            if (!model.isPinVisible(pinName)) {
              visibilityTree.setState(path.pathByAddingChild(pinNode), CheckState.False);
            }
          }
        }
      }
    }

    private void buildBankNodes() {
      final ImageIcon ioBankIcon = Icons.IOBANK.getImageIcon();
      LabeledNode ioBanks = new LabeledNode("I/O Banks", ioBankIcon);
      getRootNode().add(ioBanks);

      PackageViewModel model = controller.getLayoutModel();

      // No check state is set here, so bank rows start in the tree's default state whatever the
      // model says.
      for (String bank : model.getBankNames()) {
        ioBanks.add(new BankNode(bank));
      }
    }

    private void buildOtherNodes() {
      LabeledNode otherNodes = new LabeledNode("Other", null);
      getRootNode().add(otherNodes);

      Icon gridIcon = PaintIcons.swatchIcon(PaintIcons.defaultPaint);
      otherNodes.add(new GridNode("Grid", gridIcon));
    }

    /**
     * Linear search over the children by their displayed label. The pin builders use it for both
     * function groups and pin names.
     */
    private LabeledNode findChildByText(LabeledNode parent, String pinFunction) {
      for (int i = 0; i < parent.getChildCount(); i++) {
        LabeledNode child = (LabeledNode) getChild(parent, i);
        if (pinFunction.equals(child.getText())) {
          return child;
        }
      }
      return null;
    }

    @Override
    public Object getRoot() {
      return getRootNode();
    }
  }

  private class VisibilityTreeRenderer extends FolderCellRenderer {
    public VisibilityTreeRenderer(VisibilityTree tree) {
      super(tree);
    }

    /**
     * Nodes with a null icon, such as the pin function groups and "Other", fall back to the
     * renderer's folder icon.
     */
    @Override
    public Icon getFolderIcon(Object c, boolean selected, boolean expanded, int row) {
      LabeledNode treeNode = (LabeledNode) c;
      Icon icon = treeNode.getIcon();
      if (icon != null) {
        return icon;
      }
      return super.getFolderIcon(c, selected, expanded, row);
    }

    @Override
    public String getLabelText(Object value, boolean selected, boolean expanded, int row) {
      LabeledNode treeNode = (LabeledNode) value;
      return treeNode.getText();
    }
  }

  private ResourceTabbedPane tabbedPane;

  /**
   * Set while the tree model is built, and read by `handleGuiEvent` to reach the two port nodes.
   */
  private LabeledNode ioPortsNode;
  private PackageView controller;
  private VisibilityTree visibilityTree;
  private CommandHandler commandGroup;
  private ButtonGroup buttonGroup;
  private CheckBox bottomViewCheckbox;
  private CheckBox legalIoCheckbox;
  private CheckBox diffPairsCheckbox;
  /**
   * Both reset checkboxes are assigned when `ResetOptionsDialog` builds its body, and `reset`
   * reads them after the dialog closes.
   */
  private CheckBox resetLayersCheckbox;
  private CheckBox resetGeneralCheckbox;

  public PackageOptionsView(final OptionsSplitPane parent, final PlanaheadTab planAheadTab, final PackageView packageView) {
    super(parent, planAheadTab, "Package Options");

    this.controller = packageView;

    buildTabs();
  }

  /**
   * Switching tabs re-syncs the general checkboxes with the controller and the colour scheme,
   * which picks up changes made elsewhere while the other tab was showing.
   */
  private void buildTabs() {
    String paneName = "Tabbed Pane";
    tabbedPane = new ResourceTabbedPane(SwingConstants.TOP, PAResource3.PackageOptions_TABBED_PANE);
    setHeaderVisible(false);
    setContent(tabbedPane);

    tabbedPane.addResourceTab("Layers", buildVisibilityTab(),
      PAResource3.PackageOptions_LAYERS);

    tabbedPane.addResourceTab("General", new ScrollPane(buildGeneralTab()), PAResource3.PackageOptions_GENERAL);

    tabbedPane.addChangeListener(new ChangeListener() {
      @Override
      public void stateChanged(ChangeEvent e) {
        refreshCheckboxes();
      }
    });

    tabbedPane.setTabTrailingComponent(createDefaultHeader());
  }

  @Override
  protected JButton createDefaultCloseButton() {
    return super.createCloseButton(new AbstractAction() {
      @Override
      public void actionPerformed(ActionEvent e) {
        // Closing the panel asks the controller to reset its overlay state.
        controller.resetOverlayState();
      }
    });
  }

  private Component buildGeneralTab() {
    FormPanel panel = new FormPanel();
    int y = 0, x = 0;
    FormPanel subPanel = new FormPanel(false);
    int subPanelY = 0;
    legalIoCheckbox = subPanel.addCheckBox(0, subPanelY++, CommandId.ENFORCE_LEGAL_IO_PLACEMENT, "ENFORCE_LEGAL_IO_PLACEMENT", false, true);
    bottomViewCheckbox = subPanel.addCheckBox(0, subPanelY++, "Show Bottom View", controller.isPortPlacementEnabled(),
      PAResource3.PackageOptions_SHOW_BOTTOM_VIEW, true, true);

    bottomViewCheckbox.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        // Each click flips the shown side, so the checkbox state has to stay in step with
        // `getSideIndex`, as `refreshCheckboxes` ensures.
        controller.toggleSide();
      }
    });

    diffPairsCheckbox = subPanel.addCheckBox(0, subPanelY++, "Show Differential I/O pairs", false, PAResource3.PackageOptions_SHOW_DIFFERENTIAL_IO_PAIRS, true, true);

    diffPairsCheckbox.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        controller.repaintCanvas();
      }
    });

    panel.addComponentRow(x, y++, subPanel, true);
    // Runs only after both `bottomViewCheckbox` and `legalIoCheckbox` exist, because
    // `refreshCheckboxes` dereferences them.
    refreshCheckboxes();

    return panel;
  }

  /**
   * Side index 1 is treated as the bottom view. The legal-IO state is read from the colour scheme
   * key and defaults to false. The differential-pairs box is not synced here.
   */
  public void refreshCheckboxes() {
    bottomViewCheckbox.setSelected(controller.getSideIndex() == 1);
    legalIoCheckbox.setSelected(ColorScheme.getInstance().getBoolean("ENFORCE_LEGAL_IO_PLACEMENT", false));
  }

  /**
   * The order matters: the tree is created first, then the model, whose construction writes states
   * into the tree. After that the model is installed, the leaf states are snapshotted, and only
   * then is the state listener added, so the initial states are not pushed back into the layout
   * model.
   */
  private Component buildVisibilityTab() {

    visibilityTree = new VisibilityTree(PAResource3.PackageOptions_PACKAGE_OPTIONS_VISIBILITY_TREE);
    VisibilityTreeModel model = new VisibilityTreeModel();
    visibilityTree.setModel(model);
    visibilityTree.snapshotVisibility();
    visibilityTree.setCellRenderer(new VisibilityTreeRenderer(visibilityTree));
    visibilityTree.expandTopLevel();
    String treeName = "Package Options Visibility Tree";

    ToolBarPanel layerBar = createLayerView();

    ComponentView panel = new ComponentView(visibilityTree);

    // pushes every changed check state down the subtree into the layout model
    visibilityTree.addStateChangeListener(new VetoableChangeListener() {
      @Override
      public void vetoableChange(PropertyChangeEvent evt) {
        if (TristateTree.STATE_PROPERTY.equals(evt.getPropertyName())) {
          // Walks the subtree with a stack. For example, unchecking "I/O Ports" first pops that
          // plain node, which changes nothing, then pops "Fixed Ports" and "Placed Ports", and
          // each of those calls `setPortVisible(..., false)`.
          Deque<TreePath> paths = new ArrayDeque<TreePath>();
          paths.push((TreePath) evt.getPropagationId());
          while (!paths.isEmpty()) {
            TreePath p = paths.pop();
            Object o = p.getLastPathComponent();
            CheckState state = visibilityTree.getState(p);
            if (o instanceof PinNode) {
              assert state == CheckState.False || state == CheckState.True;
              String pinName = ((PinNode) o).getText();
              controller.getLayoutModel().setPinVisible(pinName, state == CheckState.True);
            } else if (o instanceof BankNode) {
              // Uses the raw `text` field, not the prefixed `getText`, so the model receives the
              // bank name it knows.
              String bankDisplayName = ((BankNode) o).text;
              controller.getLayoutModel().setBankVisible(bankDisplayName, state == CheckState.True);
            } else if (o instanceof BankTypeNode) {
              BankType bankType = ((BankTypeNode) o).bankType;
              controller.getLayoutModel().setBankTypeVisible(bankType, state == CheckState.True);
            } else if (o instanceof PortNode) {
              ColorKey portType = ((PortNode) o).portType;
              controller.getLayoutModel().setPortVisible(portType, state == CheckState.True);
            } else if (o instanceof GridNode) {
              controller.getLayoutModel().setGridVisible(state == CheckState.True);
            }
            for (int i = 0; i < visibilityTree.getModel().getChildCount(o); i++) {
              paths.push(p.pathByAddingChild(visibilityTree.getModel().getChild(o, i)));
            }
          }
          // Refreshes the canvas once, after the whole subtree has been applied, rather than once
          // per node.
          controller.getCanvas().refreshCanvas();
        }
      }
    });

    // Registers this panel for colour-scheme events; `cleanup` removes it.
    ColorScheme.getInstance().addListener(this);

    JPanel result = new JPanel(new BorderLayout());
    result.add(panel);
    result.add(layerBar, BorderLayout.NORTH);

    return result;
  }

  @Override
  public void handleGuiEvent(GuiEvent event) {
    // event 245 carries the name of a port colour key
    if (event.getType() == 245) {
      ColorKey colorKey = null;

      if (ColorKey.PLACED_PORT.getName().equals(event.getObject())) {
        colorKey = ColorKey.PLACED_PORT;
      } else if (ColorKey.FIXED_PORT.getName().equals(event.getObject())) {
        colorKey = ColorKey.FIXED_PORT;
      }

      if (colorKey != null) {
        TreeModel model = visibilityTree.getModel();
        PackageViewModel packageModel = controller.getLayoutModel();
        // Finds port rows by checking whether their label contains the key's name, then sets their
        // check state from the model's current visibility for that key.
        for (int i = 0; i < model.getChildCount(ioPortsNode); i++) {
          LabeledNode portNode = (LabeledNode) model.getChild(ioPortsNode, i);
          if (portNode.getText().contains(colorKey.getName())) {
            TreePath path = new TreePath(new Object[]{model.getRoot(), ioPortsNode, portNode});
            CheckState state = packageModel.isPortVisible(colorKey) ? CheckState.True : CheckState.False;
            visibilityTree.setState(path, state);
          }
        }
      }
    }
  }

  /**
   * Menu action that wraps a command acting on a fixed object collection, taking its label,
   * tooltip, description and icon from the `CommandId`.
   */
  private class CommandAction extends AbstractAction {
    private CommandHandler command;
    private Collection<SelectableObject> objects;

    CommandAction(CommandId id, CommandHandler command, Collection<SelectableObject> objects) {
      this.command = command;
      this.objects = objects;
      putValue(Action.NAME, id.getDisplayName(true));
      putValue(Action.SHORT_DESCRIPTION, id.getDisplayName(true));
      putValue(Action.LONG_DESCRIPTION, id.getDescription());
      putValue(Action.SMALL_ICON, id.getIcon());

      // The enabled state is decided once, when the popup is built, from `isExecutable`.
      setEnabled(command.isExecutable());
    }

    @Override
    public void actionPerformed(ActionEvent e) {
      // Replaces the view's selection with the objects first, so the command runs against what the
      // popup was opened for.
      new SelectObjectsAction(this.objects).actionPerformed(e);

      command.execute();
    }

  }

  /**
   * Adds the collected objects to the view's current selection without clearing it, and is
   * disabled when nothing was collected.
   */
  private class AddToSelectionAction extends AbstractAction {
    private Collection<SelectableObject> objects;

    AddToSelectionAction(Collection<SelectableObject> objects) {
      this.objects = objects;
      putValue(Action.NAME, "Add to selection");
      putValue(Action.SHORT_DESCRIPTION, "Add");
      putValue(Action.LONG_DESCRIPTION, Descriptions.getHelpText(PAResource3.PackageOptions_ADD_TO_SELECTION));

      setEnabled(!objects.isEmpty());
    }

    @Override
    public void actionPerformed(ActionEvent e) {
      ((FloorplanView) view).getSelectionModel().addToSelection(objects.iterator(), visibilityTree);
    }
  }

  private class SelectObjectsAction extends AbstractAction {
    private Collection<SelectableObject> objects;

    SelectObjectsAction(Collection<SelectableObject> objects) {
      this.objects = objects;
      putValue(Action.NAME, "Select objects");
      putValue(Action.SHORT_DESCRIPTION, "Select");
      putValue(Action.LONG_DESCRIPTION, Descriptions.getHelpText(PAResource3.PackageOptions_SELECT_OBJECTS));

      setEnabled(!objects.isEmpty());
    }

    @Override
    public void actionPerformed(ActionEvent e) {
      // Clears and then adds, so the result is exactly the collected objects, with
      // `visibilityTree` passed as the source of both changes.
      SelectionModel2 selectionModel = ((FloorplanView) view).getSelectionModel();
      selectionModel.clearSelection(visibilityTree);
      selectionModel.addToSelection(objects.iterator(), visibilityTree);
    }
  }

  /**
   * Built fresh for every background right-click. All the commands share the one object set
   * collected from the tree selection at that moment, and each command overrides `getItems` to
   * return that set.
   */
  private class SelectionPopupMenu extends ResourcePopupMenu {
    public SelectionPopupMenu() {
      FloorplanView panel = (FloorplanView) view;
      final Set<SelectableObject> objects = collectSelectedObjects();

      CommandHandler setProhibit = new ProhibitCommand.SetProhibitCommand(panel) {

        @Override
        protected Collection<? extends SelectableObject> getItems() {
          return objects;
        }
      };
      add(new CommandAction(CommandId.SET_PROHIBIT, setProhibit, objects));

      CommandHandler clearProhibit = new ProhibitCommand.ClearProhibitCommand(
        panel) {

        @Override
        protected Collection<? extends SelectableObject> getItems() {
          return objects;
        }
      };
      add(new CommandAction(CommandId.CLEAR_PROHIBIT, clearProhibit, objects));
      addSeparator();

      HighlightMenuBuilder builder = new HighlightMenuBuilder(
        panel, objects, true);
      builder.addHighlightMenu(this, objects);
      CommandHandler unhighlight = new UnhighlightSelectionCommand(panel) {

        @Override
        protected Collection<? extends SelectableObject> getItems() {
          return objects;
        }
      };
      add(new CommandAction(CommandId.UNHIGHLIGHT_SELECTION, unhighlight, objects));
      CommandHandler mark = new MarkCommand(panel) {

        @Override
        protected Collection<? extends SelectableObject> getItems() {
          return objects;
        }
      };
      add(new CommandAction(CommandId.MARK, mark, objects));

      CommandHandler unmark = new UnmarkSelectionCommand(panel) {

        @Override
        protected Collection<? extends SelectableObject> getItems() {
          return objects;
        }
      };
      add(new CommandAction(CommandId.UNMARK_SELECTION, unmark, objects));
      add(new SelectObjectsAction(objects));
      add(new AddToSelectionAction(objects));
    }

    /**
     * Returns an empty set when nothing is selected in the tree. Otherwise it expands every
     * selected path to all of its descendants, and the `HashSet` drops duplicates when both a
     * parent and its child are selected.
     */
    private Set<SelectableObject> collectSelectedObjects() {
      Set<SelectableObject> result = new HashSet<SelectableObject>();
      TreePath selectionPaths[] = visibilityTree.getSelectionPaths();
      if (selectionPaths == null) {
        return result;
      }

      FloorplanSession session = ((FloorplanView) view).getDiagramData();
      PackageViewModel model = controller.getLayoutModel();
      Deque<TreePath> paths = new ArrayDeque<TreePath>(Arrays.asList(selectionPaths));
      while (!paths.isEmpty()) {
        TreePath p = paths.pop();
        Object last = p.getLastPathComponent();
        for (int i = 0; i < visibilityTree.getModel().getChildCount(last); i++) {
          paths.push(p.pathByAddingChild(visibilityTree.getModel().getChild(last, i)));
        }
        if (last instanceof PinNode) {
          String pinName = ((PinNode) last).getText();
          result.addAll(model.getPinsForPinName(pinName));
        } else if (last instanceof BankNode) {
          String bankName = ((BankNode) last).text;
          result.add(model.getBank(bankName));
        } else if (last instanceof BankTypeNode) {
          BankType bankType = ((BankTypeNode) last).bankType;
          // A bank-type node contributes every I/O bank of that type on the device.
          result.addAll(session.getPartDevice().getIOBanks(bankType));
        } else if (last instanceof PortNode) {
          ColorKey portType = ((PortNode) last).portType;
          SignalTree signalTree = session.getNetlistApi().getSigTree();
          Floorplan floorplan = session.getFloorplanConstraints();
          // A port node keeps the signals whose fixed status matches its kind and that have a
          // placement, so selecting "I/O Ports" collects both fixed and non-fixed placed signals.
          boolean fixed = portType == ColorKey.FIXED_PORT;
          for (Signal2 signal : signalTree.getSignals()) {
            if (floorplan.isFixed(signal.getPortInstance()) == fixed) {
              if (signalTree.findPlacement(session, signal) != null) {
                result.add(signal);
              }
            }
          }
        }
      }
      return result;
    }
  }

  private class VisibilityTree extends TristateTree {
    /**
     * Maps each leaf path to its check state as captured by `snapshotVisibility`; it is null until
     * that call.
     */
    private Map<TreePath, CheckState> pathStates;

    private VisibilityTree(Resource2 Resource2) {
      super(Resource2);

      setRootVisible(false);
      setShowsRootHandles(true);
    }

    /**
     * Writes every recorded leaf state back into the tree. Each `setState` fires the state
     * listener, so the layout model follows as well.
     */
    private void restoreVisibility() {
      assert (pathStates != null);
      for (Iterator<TreePath> it = pathStates.keySet().iterator(); it.hasNext();) {
        TreePath path = it.next();
        setState(path, pathStates.get(path));
      }
    }

    /**
     * Records only the leaf states, reached through `applyVisibility`. Parent states then follow
     * from their children when the leaves are restored.
     */
    private void snapshotVisibility() {
      pathStates = new HashMap<TreePath, CheckState>();

      applyVisibility(null, getModel().getRoot());
    }

    private void applyVisibility(TreePath path, Object node) {
      TreePath p;
      if (path != null) {
        p = path.pathByAddingChild(node);
      } else {
        p = new TreePath(node);
      }

      if (getModel().isLeaf(node)) {
        pathStates.put(p, getState(p));
      } else {
        for (int i = 0; i < getModel().getChildCount(node); i++) {
          applyVisibility(p, getModel().getChild(node, i));
        }
      }
    }

    /**
     * Each right-click on the background creates a new popup from the current selection.
     */
    @Override
    protected JPopupMenu createBackgroundPopupMenu() {
      return new SelectionPopupMenu();
    }
  }

  /**
   * Does nothing if the dialog was not finished. Otherwise it restores the layer snapshot taken at
   * construction and/or clears the general options, according to the two dialog checkboxes.
   */
  @Override
  public void reset() {
    ResetOptionsDialog resetDialog = new ResetOptionsDialog(ComponentUtils.getFrameAncestor(controller));
    resetDialog.showCentered();

    if (!resetDialog.isFinished()) {
      return;
    }

    if (resetLayersCheckbox.isSelected()) {
      visibilityTree.restoreVisibility(); //restores checkboxes in the trees
    }

    if (resetGeneralCheckbox.isSelected()) {
      resetGeneralOptions();
    }
  }

  /**
   * Uses `doClick` on each selected box so that its action listeners run as they would for a user
   * click; for example, bottom view calls `toggleSide` and differential pairs repaint the canvas.
   */
  private void resetGeneralOptions() {
    if (legalIoCheckbox.isSelected()) {
      legalIoCheckbox.doClick();
    }
    if (bottomViewCheckbox.isSelected()) {
      bottomViewCheckbox.doClick();
    }
    if (diffPairsCheckbox.isSelected()) {
      diffPairsCheckbox.doClick();
    }
  }

  private class ResetOptionsDialog extends StandardDialog2 {
    private ResetOptionsDialog(Frame frame) {
      super(frame, "Reset Options");

      init();

      setPreferredWidth(ComponentUtils.scaleFloat(250.0F));
    }

    @Override
    protected String getTitleText() {
      return "Choose options to reset.";
    }

    @Override
    protected Component createBodyComponent() {
      FormPanel panel = new FormPanel();
      panel.setBorder(new TitledBorder2("Options"));
      int y = 0;

      // Both options start checked, so confirming the dialog without changes resets layers and
      // general options.
      resetLayersCheckbox = panel.addCheckBox(0, y++, "Layers", true, PaResource.DeviceOptionsView_LAYERS, true, true);

      resetGeneralCheckbox = panel.addCheckBox(0, y, "General", true, PaResource.DeviceOptionsView_GENERAL, true, true);

      return panel;
    }

    @Override
    public void submit() {
      super.submit();
    }
  }

  /**
   * Reads the live checkbox state, which starts unchecked and is only changed by the user or by
   * `resetGeneralOptions`.
   */
  public boolean isDifferentialPairsShown() {
    return diffPairsCheckbox.isSelected();
  }

  /**
   * Undoes the colour-scheme registration made while building the Layers tab.
   */
  public void cleanup() {
    ColorScheme.getInstance().removeListener(this);
  }
}
