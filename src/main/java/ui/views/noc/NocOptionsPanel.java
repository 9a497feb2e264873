/*
 * An options panel with one Layers tab holding a tristate check tree that controls what the NoC
 * canvas draws. Under a hidden root the tree has three groups: device element layers taken from
 * the canvas route table, design color-scheme keys, and channel-bandwidth metric bins. A check
 * change passes through a vetoable listener into ColorScheme label flags, color-key enables or bin
 * shown flags, and then the canvas is repainted. The constructor calls createTabs first, because
 * buildTree inside it fills the group node fields. It then calls syncLayerStates to copy the
 * current scheme settings into the check states.
 */
package ui.views.noc;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.VetoableChangeListener;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.TreePath;

import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.common.NoneObject;
import ui.data.xgd.drawing.element.layer.DeviceElement;
import ui.data.noc.CanvasUtils;
import ui.frmwork.ColorScheme;
import ui.frmwork.ColorScheme.ColorKey;
import ui.frmwork.MetricBin;
import ui.frmwork.NamedKey;
import ui.frmwork.resource.Resource2;
import ui.menu.ResourcePopupMenu;
import ui.resources.PAResource2;
import ui.utils.NumberUtils;
import ui.utils.data.state.CheckState;
import ui.utils.swing.options.OptionsPanel;
import ui.utils.swing.options.OptionsSplitPane;
import ui.utils.swing.options.PaintIcons;
import ui.utils.swing.tabs.ResourceTabbedPane;
import ui.utils.swing.tree.FilterTree;
import ui.utils.swing.tree.model.CheckBoxTreeNode;
import ui.utils.swing.tree.model.ComponentTreeModel;
import ui.utils.swing.tree.tristate.TristateTree;
import ui.utils.swing.tree.tristate.TreeRenderers.FolderCellRenderer;
import ui.utils.swing.wrap.ScrollPane;
import ui.views.PlanaheadTab;

public class NocOptionsPanel extends OptionsPanel {
  private NocView view;
  private ResourceTabbedPane tabs;
  /**
   * Built by buildTree and handed to the LayerTree.
   */
  private ComponentTreeModel treeModel;
  private LayerTree layerTree;
  private LayerNode deviceNode;
  private LayerNode designNode;
  private LayerNode bandwidthNode;
  
  public NocOptionsPanel(OptionsSplitPane split, PlanaheadTab tab, NocView view) {
    super(split, tab, "NoC Options");
    
    this.view = view;
    
    createTabs();
    // Must run after createTabs, because designNode, deviceNode and bandwidthNode are null until
    // buildTree runs.
    syncLayerStates();
  }
  
  private void createTabs() {
    tabs = new ResourceTabbedPane(1, PAResource2.NocOptionsView_TABBED_PANE);
    setHeaderVisible(false);
    setContent(tabs);
    
    tabs.addResourceTab("Layers", createLayerPanel(), PAResource2.NocOptionsView_LAYERS);
    
    tabs.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent changeEvent){
        onTabChanged();
      }
    });
    
    tabs.setTabTrailingComponent(createDefaultHeader());
  }
  
  private Component createLayerPanel() {
    // The tree model has to exist before the LayerTree is constructed with it.
    buildTree();
    final LayerTree tree = layerTree = new LayerTree(PAResource2.NocOptionsView_LAYER_TREE, treeModel);
    tree.setCellRenderer(new LayerCellRenderer(tree));

    ScrollPane pane = new ScrollPane(tree);
    
    // Only the propagation path is pushed onto the stack, so each event acts on that one node.
    // Device nodes change label flags and refresh the canvas layers, design nodes enable or
    // disable their color key, and bandwidth nodes show or hide their bin. The canvas repaint at
    // the end runs for every event, whatever the property name.
    tree.addStateChangeListener(new VetoableChangeListener() {
      public void vetoableChange(PropertyChangeEvent evt) {
        if(TristateTree.stateChangeProperty.equals(evt.getPropertyName())) {
          Deque<TreePath> stack = new ArrayDeque<TreePath>();
          stack.push((TreePath)evt.getPropagationId());
          while(!stack.isEmpty()) {
            TreePath path = stack.pop();
            Object node = path.getLastPathComponent();
            if(node instanceof NamedKeyNode) {
              CheckState state = layerTree.getState(path);
              // Only CheckState.True counts as on, so a partial or false state turns the label
              // off.
              ColorScheme.getInstance().applyLabelFlags(((NamedKeyNode) node).getElement().getNamedKey(), state == CheckState.True, false);
                                          
              CanvasUtils.refreshLayers(view.getCanvas().getNocModel());
            }
            else if(node instanceof ColorKeyNode) {
              CheckState state = layerTree.getState(path);
              ((ColorKeyNode)node).setChecked(state == CheckState.True);
            }
            else if(node instanceof MetricNode) {
              CheckState state = layerTree.getState(path);
              ((MetricNode)node).setChecked(state == CheckState.True);
            }
          }
        }
        
        view.getCanvas().refreshView();
      }
    });
    
    return pane;
  }
  
  /**
   * The casts rely on each group holding only the node type that buildTree adds to it. Each check
   * state is read from the scheme, the element or the bin rather than from the tree.
   */
  private void syncLayerStates() {
    for(int i = 0; i < designNode.getChildCount(); i++) {
      ColorKeyNode node = (ColorKeyNode)designNode.getChildAt(i);
      layerTree.setState(node.getTreePath(), node.isEnabledKey() ? CheckState.True : CheckState.False);
    }
    for(int i = 0; i < deviceNode.getChildCount(); i++) {
      NamedKeyNode node = (NamedKeyNode)deviceNode.getChildAt(i);
      layerTree.setState(node.getTreePath(), node.isEnabledNode() ? CheckState.True : CheckState.False);
    }
    for(int i = 0; i < bandwidthNode.getChildCount(); i++) {
      MetricNode node = (MetricNode)bandwidthNode.getChildAt(i);
      layerTree.setState(node.getTreePath(), node.isShown() ? CheckState.True : CheckState.False);
    }
  }
  
  @Override
  protected void reset() {
    for(int i = 0; i < designNode.getChildCount(); i++) {
      ColorKeyNode node = (ColorKeyNode)designNode.getChildAt(i);
      layerTree.setState(node.getTreePath(), CheckState.True);
    }
    for(int i = 0; i < deviceNode.getChildCount(); i++) {
      NamedKeyNode node = (NamedKeyNode)deviceNode.getChildAt(i);
      layerTree.setState(node.getTreePath(), CheckState.True);
    }
    for(int i = 0; i < bandwidthNode.getChildCount(); i++) {
      MetricNode node = (MetricNode)bandwidthNode.getChildAt(i);
      layerTree.setState(node.getTreePath(), CheckState.False);
    }
  }
  
  private void buildTree() {
    // The root's label is never shown because the tree hides its root.
    LayerNode root = new LayerNode("Device", null);
    
    // Only route-table elements whose name is in this list become device nodes, and they keep the
    // route table's order.
    String[] filter = {"XGD_NOC_TEXT", "NOC_DDRC", "NOC_MASTER", "NOC_SLAVE", "NOC_SWITCH", "NOC_PORT", "NOC_WIRE"};
    List<String> filterList = new ArrayList<String>();
    Collections.addAll(filterList, filter);
    
    deviceNode = new LayerNode(new NoneObject(ObjectType.NONE, "Device"), null);
    root.add(deviceNode);
    treeModel = new ComponentTreeModel<LayerNode>(root);
    for(DeviceElement elem : view.getCanvas().getRouteTable()) {
      if(!filterList.contains(elem.getName()))
        continue;
      
      deviceNode.add(new NamedKeyNode(elem));
    }
    
    designNode = new LayerNode(new NoneObject(ObjectType.NONE, "Design"), null);
    designNode.add(new ColorKeyNode(ColorKey.PLACED_NOC_COMPONENT));
    // The fixed-component layer is offered only when the project has an implemented design.
    if(view.getContext().getProjectBase().getImplementedDesign() != null)
      designNode.add(new ColorKeyNode(ColorKey.FIXED_NOC_COMPONENT));
    designNode.add(new ColorKeyNode(ColorKey.USED_NOC_SWITCH));
    designNode.add(new ColorKeyNode(ColorKey.PLACED_NOC_PORT));
    designNode.add(new ColorKeyNode(ColorKey.OCCUPIED_NOC_CHANNEL));
    
    root.add(designNode);
    
    bandwidthNode = new LayerNode(new NoneObject(ObjectType.NONE, "Channel Bandwidth (% used))"), null);
    // One node per bin of the color-scheme panel, in the order getBins returns them.
    for(MetricBin bin : ColorScheme.getInstance().getPanel("NOC_CHANNEL_BANDWIDTH_PERCENT_USAGE").getBins()) {
      bandwidthNode.add(new MetricNode(bin));
    }
    
    root.add(bandwidthNode);
  }
  
  private void onTabChanged() {

  }
  
  // LayerTree, LayerCellRenderer
  
  private class LayerTree extends TristateTree {
    /**
     * Check states are kept per TreePath in this map rather than in the nodes.
     */
    private Map<TreePath, Object> stateMap = new HashMap<TreePath, Object>();

    private LayerTree(Resource2 resource2, ComponentTreeModel model) {
      super(resource2);
      
      // Any path with no stored state is treated as checked.
      setDefaultState(CheckState.True);
      
      setStateStore(new FilterTree.TreeStateStore() {
        @Override
        public Object getState(TreePath path) {
          return stateMap.get(path);
        }

        @Override
        public Object putState(TreePath path, Object state) {
          // Null states are rejected, so a null from getState always means no state has been
          // stored for that path.
          if (state == null)
            throw new NullPointerException("state is null");

          return stateMap.put(path, state);
        }

        @Override
        public void clear() {
          stateMap.clear();
        }

      });

      setModel(model);
      // Expanding after setModel makes every group's children visible from the start.
      expandAll();
      
      setRootVisible(false);
      setShowsRootHandles(true);
    }

    @Override
    protected JPopupMenu createBackgroundPopupMenu() {
      return new ResourcePopupMenu();
    }
    
    /**
     * Collects objects from each selected LayerNode through collectSelected. The HashSet removes
     * duplicates, and a null selection gives an empty set.
     */
    private Collection<SelectableObject> collectSelectedObjects() {
      HashSet<SelectableObject> selection = new HashSet<SelectableObject>();

      TreePath[] paths = getSelectionPaths();

      if (paths != null) {
        for (TreePath path : paths) {
          Object obj = path.getLastPathComponent();
          if (obj instanceof LayerNode)
              ((LayerNode) obj).collectSelected(selection);
        }
      }

      return selection;
    }    
  }
  
  private class LayerCellRenderer extends FolderCellRenderer {
    public LayerCellRenderer(LayerTree tree) {
      super(tree);
    }
    
    @Override
    public Icon getFolderIcon(Object value, boolean selected,
        boolean expanded, int row) {
      // Group nodes are created with a null icon, so they fall back to the default folder icon.
      LayerNode node = (LayerNode)value;
      Icon icon = node.getIcon();
      
      if(icon != null)
        return icon;
      else
        return super.getFolderIcon(value, selected, expanded, row);
    }
    
    @Override
    public String getLabelText(Object value, boolean selected,
        boolean expanded, int row) {
      LayerNode node = (LayerNode)value;
      return node.getText();
    }
  }
  
  // LayerNode
  
  public class LayerNode extends CheckBoxTreeNode {
    /**
     * Protected so that subclasses can set the icon after calling super with null.
     */
    protected Icon icon;
    
    public LayerNode(Object obj, Icon icon) {
      super(obj);
      this.icon = icon;
    }
    
    public Icon getIcon() {
      return icon;
    }
    
    public String getText() {
      // Group nodes show their NoneObject's toString. Subclasses override this to show their own
      // label.
      return getUserObject().toString();
    }
    
    public void collectSelected(HashSet<SelectableObject> selection) {
    }
  }
  
  public class ColorKeyNode extends LayerNode {
    ColorKey key;
    
    public ColorKeyNode(ColorKey key) {
      // The swatch uses the key's background color as it was at construction and is not updated
      // later.
      super(key.getName(), PaintIcons.swatchIcon(ColorScheme.getInstance().getBackground(key)));
      this.key = key;
    }
    
    @Override
    public String getText() {
      return key.getName();
    }
    
    public void setChecked(boolean checked) {
      ColorScheme.getInstance().setEnabled(key, checked, false);
    }
    
    public ColorKey getIconKey() {
      return key;
    }
    
    public boolean isEnabledKey() {
      return ColorScheme.getInstance().isEnabled(key);
    }
  }
  
  public class NamedKeyNode extends LayerNode {
    
    private DeviceElement element;
    
    /**
     * The icon uses the label background if the key is pinned and the label color otherwise, and
     * is computed once.
     */
    public NamedKeyNode(DeviceElement elem) {
      super(elem, null);
      element = elem;
      NamedKey key = element.getNamedKey();
      icon = PaintIcons.swatchIcon(ColorScheme.getInstance().isLabelPinned(key) ? 
               ColorScheme.getInstance().getLabelBackground(key) : 
               ColorScheme.getInstance().getLabelColor(key));
    }
    
    @Override
    public String getText() { 
      return element.getDisplayName();
    }
    
    public DeviceElement getElement() {
      return element;
    }
    
    public boolean isEnabledNode() {
      // Elements with no named key always count as enabled. Elements with one are enabled unless
      // their hidden field is set.
      if(element.getNamedKey() != null)
        return !element.hidden;
      else
        return true;
    }
  }
  
  public class MetricNode extends LayerNode {
    String label;
    
    /**
     * Builds the label from the bin bounds truncated to int. For example, a bin from 20 to 40.5
     * reads "20 - 40", and an unbounded bin from 80 reads "> 80".
     */
    public MetricNode(MetricBin bin) {
      super(bin, null);
      label = Integer.toString((int)bin.getFromValue());
      if(NumberUtils.isUnbounded(bin.getToValue()))
        label = "> " + Integer.toString((int)bin.getFromValue());
      else
        label += " - " + Integer.toString((int)bin.getToValue());
      icon = PaintIcons.swatchIcon(bin.getColor());
    }
    
    @Override
    public String getText() {
      return label;
    }
    
    public MetricBin getBin() {
      return (MetricBin)getUserObject();
    }
    
    public boolean isShown() {
      return getBin().getShown();
    }
    
    public void setChecked(boolean enabled) {
      // Writes straight to the shared MetricBin, so the change applies wherever that color-scheme
      // panel is used.
      getBin().setShown(enabled);
    }
  }

}
