/*
 * Lets the user pick a hierarchy level and then a net, bus or constant power/ground placeholder to
 * connect the selected pins or ports with. Text changes in the hierarchy chooser call
 * NetTree.updateHierarchy, which rebuilds a sorted map from group name to nets, buses or a
 * placeholder and fires a structure change on the tree's own model. That model is wrapped by the
 * search panel's filter model, so rebuilds reach it through TreeModelWrapperUtils. Tree selection
 * changes enable or disable the primary button, and submit rejects a bus whose bit count does not
 * divide the selected item count.
 */
package ui.dlg.connectnet;

import com.jidesoft.tree.AbstractTreeModel;
import com.jidesoft.tree.TreeModelWrapperUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import ui.bdcmd.TclCommands;
import ui.data.FloorplanSession;
import ui.data.SelectableObject;
import ui.data.ahier.AHInstTerm;
import ui.data.ahier.BusNet;
import ui.data.ahier.BusNetIterator;
import ui.data.ahier.CellDefinition;
import ui.data.ahier.HierItem;
import ui.data.ahier.HierNetIterator;
import ui.data.ahier.HierarchyNode;
import ui.data.ahier.Net;
import ui.dlg.base.FilterController;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StandardDialog2;
import ui.dlg.selectable.SearchPanel;
import ui.e.icon.Icons;
import ui.resources.PaResource;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.tree.FilterTree;
import ui.utils.swing.wrap.ScrollPane;
import ui.views.FloorplanView;
import ui.views.chooser.HierarchyChooser;

/**
 * Dialog to connect selected cell pins with a net.
 */
public class ConnectNetDialog extends StandardDialog2 {
   /**
    * Used both as the dialog title and as the title of the bus mismatch message in submit.
    */
   private static final String TITLE = "Connect Net";

   /**
    * Supplies the session, the owner window for messages and the icons used by the renderer.
    */
   private FloorplanView view;
   private HierarchyChooser hierarchyChooser;
   private NetTree netTree;
   /**
    * Only its size is read, in the bus bit check of submit.
    */
   private Set<HierItem> selectedItems;
   
   public ConnectNetDialog(Component parent, FloorplanView view, Set<HierItem> selectedItems) {
      super(parent, TITLE);
      this.view = view;
      this.selectedItems = selectedItems;
      init();
      // updateButtons reads netTree, so it must run only after netTree has been created.
      updateButtons();
   }
   
   /**
    * The result may be a group name String, a Net, a BusNet, a constant placeholder, or null when
    * nothing is selected.
    */
   public Object getSelectedObject() {
      return netTree.getSelectedValue();
   }

   public HierarchyNode getSelectedHierarchy() {
      return hierarchyChooser.getSelectedLevel();
   }

   @Override
   public void submit() {
      Object netBus = netTree.getSelectedValue();
      assert (netBus == null || (netBus instanceof Net) || (netBus instanceof BusNet) || isConstant(netBus));

      // Check bit mis-match for bus
      if (netBus instanceof BusNet) {
         // With 8 selected pins and a 4-bit bus, 8 % 4 = 0 and submission goes on; with 6 pins, 6
         // % 4 = 2, so the message is shown and the method returns without calling super.submit.
         if (selectedItems.size() % ((BusNet)netBus).getBitCount() != 0) {
            HOptionPane.showTranslated(view.getWindow(), "Bus bit and cell pin/port count mismatch", TITLE, JOptionPane.INFORMATION_MESSAGE);
            return;
         }
      }
      super.submit();
   }

   @Override
   public void hide2() {
      // When the dialog closes without finishing, clearing the selection makes getSelectedObject
      // return null.
      if (!finished) {
         netTree.clearSelection();
      }
      super.hide2();
   }
   
   @Override
   protected String getTitleText() {
      return "Connect selected pins or ports with a net.";
   }

   @Override
   protected Component createBodyComponent() {
      FormPanel form = new FormPanel();
      // Row index, post-incremented as each row is added.
      int y = 0;
      
      form.addLabel(0, y, "Hierarchy:");
      form.addComponentRow(1, y++, hierarchyChooser = HierarchyChooser.getInstance(view), true);
      // Fixes the width at 300 while keeping the chooser's own preferred height.
      hierarchyChooser.setPreferredSize(new Dimension(300, hierarchyChooser.getPreferredSize().height));
      
      // Set default hier selection to the pin's parent hier
      FloorplanSession session = view.getSession();
      // This reads the view's current selection, not the selectedItems given to the constructor.
      // Only the first item decides the default level: an instance terminal moves the chooser to
      // its parent instance, other kinds leave it unchanged, and an empty selection sets a null
      // level.
      List<HierItem> selectedNodes = session.getHierItems(view.getSelection().getObjects());
      if (!selectedNodes.isEmpty()) {
         HierItem selected = selectedNodes.get(0);
         if (selected instanceof AHInstTerm) {
            hierarchyChooser.setSelectedLevel(session.getParentInstance(selected));
         }
      } else {
         hierarchyChooser.setSelectedLevel(null);
      }
      
      // All three events do the same work; updateHierarchy ignores changes that leave both the
      // level and its active flag unchanged.
      DocumentListener hierTextChange = new DocumentListener() {
         @Override
         public void insertUpdate(DocumentEvent e) {
            netTree.updateHierarchy(hierarchyChooser.getSelectedLevel(), hierarchyChooser.hasSelection());
            updateButtons();
         }

         @Override
         public void removeUpdate(DocumentEvent e) {
            netTree.updateHierarchy(hierarchyChooser.getSelectedLevel(), hierarchyChooser.hasSelection());
            updateButtons();
         }

         @Override
         public void changedUpdate(DocumentEvent e) {
            netTree.updateHierarchy(hierarchyChooser.getSelectedLevel(), hierarchyChooser.hasSelection());
            updateButtons();
         }
      };
      hierarchyChooser.addDocumentListener3(hierTextChange);
      
      JPanel netPanel = new JPanel(new BorderLayout());
      String title = "Select a net or bus";
      netTree = new NetTree(view);
      // The instance initializer runs inside the SearchPanel subclass constructor. The filter
      // field takes the real NetTreeModel as its source, and the tree then shows the filter's
      // display model, which wraps it.
      SearchPanel searchPanel = new SearchPanel(netTree.getResource()) {{
          netTree.ensureFilterField().setTreeModel(netTree.getModel());
          netTree.setModel(netTree.ensureFilterField().getDisplayTreeModel());
          add(new ScrollPane(netTree));
      }

      @Override
      public FilterController getFilterController() {
          return netTree;
      }
   };
      // Each selection change re-evaluates whether the primary button may be used.
      netTree.addTreeSelectionListener(new TreeSelectionListener() {
         @Override
         public void valueChanged(TreeSelectionEvent e) {
            updateButtons();
         }
      });
      searchPanel.setSearchShown(true);
      // Fixes the preferred size at the value computed now, with the search field shown.
      searchPanel.setPreferredSize(searchPanel.getPreferredSize());
      netPanel.add(searchPanel);
      netPanel.setBorder(BorderFactory.createCompoundBorder(
         ComponentUtils.createEmptyInsetsBorder(3, 1, 3, 0),
         ComponentUtils.createLineBorderTitle("Net or Bus:")
      ));
      form.addComponentRow(0, y++, netPanel, true);
      // The first build always uses active = true, whatever the chooser's hasSelection state.
      netTree.rebuildTree(hierarchyChooser.getSelectedLevel(), true);

      return form;
   }

   @Override
   protected void onOkKey() {
      // Enter submits only while the default button is enabled.
      setEnterKeyEnabled(getDefaultButton2().isEnabled());
   }

   /**
    * Group name nodes and an empty selection disable the button; only a net, a bus or one of the
    * two constant placeholders enables it.
    */
   private void updateButtons() {
      Object netBus = netTree.getSelectedValue();
      boolean enabled = (
         (netBus instanceof Net) ||
         (netBus instanceof BusNet) ||
         (netBus == TclCommands.VCC_PLACEHOLDER) ||
         (netBus == TclCommands.GND_PLACEHOLDER)
      );
      getPrimaryButton().setEnabled(enabled);
   }
   
   /**
    * Compares by identity against the two shared placeholder objects.
    */
   private static boolean isConstant(Object obj) {
      return (obj == TclCommands.VCC_PLACEHOLDER || obj == TclCommands.GND_PLACEHOLDER);
   }
   
   /**
    * Tree showing nets/busses grouped by net group name, with special power/ground groups.
    */
   private static class NetTree extends FilterTree {
      private FloorplanView view;
      /**
       * Maps a group name to a list of nets, bus nets, or a single constant placeholder. It is
       * replaced as a whole on each active rebuild.
       */
      private TreeMap<String, List<?>> entries = new TreeMap<>();
      /**
       * Together with active, records the state of the last build so updateHierarchy can skip
       * rebuilds that change nothing.
       */
      private HierarchyNode hierarchy = null;
      private boolean active = true;
      private String prompt = "Select a net or bus";

      public NetTree(FloorplanView view) {
         super(PaResource.ConnectNetsDialog_SELECT_NET_OR_BUS);
         this.view = view;
         setModel(new NetTreeModel());
         // A null hierarchy means the session's default hierarchy scope.
         rebuildTree((HierarchyNode)null, true);
         getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
         setRootVisible(false);
         setCellRenderer(new NetTreeCellRenderer(this.view));
      }
      
      public Object getSelectedValue() {
         return (getSelectionPath() != null) ? getSelectionPath().getLastPathComponent() : null;
      }
      
      /**
       * The first branch is a null-safe equality test. For example, with the same level but active
       * going from true to false, the second branch rebuilds and the tree is emptied.
       */
      public void updateHierarchy(HierarchyNode hierarchy, boolean active) {
         // Update only when hier and/or hier enable has changed
         if (this.hierarchy != null ? !this.hierarchy.equals(hierarchy) : hierarchy != null) {
            rebuildTree(hierarchy, active);
         } else if (this.active != active) {
            rebuildTree(hierarchy, active);
         }
      }

      @Override
      public  void setModel(TreeModel newModel) {
         super.setModel(newModel);
      }

      private void rebuildTree(HierarchyNode hierarchy, boolean active) {
         this.active = active;
         // Clears the current map in place and leaves this.hierarchy unchanged, so a later call
         // with the same level and active = true still rebuilds because active differs.
         if (!active) {
            entries.clear();
            ((NetTreeModel)TreeModelWrapperUtils.getActualTreeModel(getModel())).fireStructureChanged();
         } else {
            FloorplanSession session = view.getSession();
            // The new map is built in a local variable that shadows the field and is swapped in
            // only when it is complete, so the model never reads a half-built map.
            TreeMap<String, List<?>> entries = new TreeMap<>(StringUtils2.naturalComparator());
            CellDefinition def = (hierarchy != null) ? hierarchy.getCellDefinition() : session.getDefaultHierScope();
            List<BusNet> allBusNets = new ArrayList<>();
            // Collected into a list first so each group's buses are added in comparator order.
            for (BusNetIterator iter = def.getBusNets(); iter.hasNext(); ) {
               BusNet busNet = iter.next();
               allBusNets.add(busNet);
            }
            Collections.sort(allBusNets, StringUtils2.naturalComparator());
            for (BusNet busNet : allBusNets) {
               // A bus takes its group from its first bit net, so every bus must have at least one
               // bit.
               Net net = busNet.getNetBits().get(0);
               String groupName = net.getGroupName();
               // When buses and nets share a group name, they end up in one list, with all buses
               // before the nets because buses are added first.
               List<BusNet> group = (List<BusNet>)entries.get(groupName);
               if (group == null) {
                  entries.put(groupName, group = new ArrayList<>());
               }
               group.add(busNet);
            }

            List<Net> allNets = new ArrayList<>();
            for (HierNetIterator iter = def.getNets(); iter.hasNext(); ) {
               Net net = iter.next();
               allNets.add(net);
            }
            Collections.sort(allNets, StringUtils2.naturalComparator());
            for (Net net : allNets) {
               String groupName = net.getGroupName();
               List<Net> group = (List<Net>)entries.get(groupName);
               if (group == null) {
                  entries.put(groupName, group = new ArrayList<>());
               }
               group.add(net);
            }
            
            // Put special nets if missing in the netlist
            if (entries.get("POWER") == null) {
               entries.put("POWER", Collections.singletonList(TclCommands.VCC_PLACEHOLDER));
            }
            if (entries.get("GROUND") == null) {
               entries.put("GROUND", Collections.singletonList(TclCommands.GND_PLACEHOLDER));
            }
            
            // A selection from another level is not carried over; its net is not in this tree.
            TreePath oldSelPath = Objects.equals(this.hierarchy, hierarchy) ? getSelectionPath() : null;

            // Commit to model data
            this.hierarchy = hierarchy;
            this.entries = entries;

            ((NetTreeModel)TreeModelWrapperUtils.getActualTreeModel(getModel())).fireStructureChanged();
            // Re-applies the previous selection of the same level after the structure change.
            setSelectionPath(oldSelPath);
            // A structure change collapses the tree, so every group is expanded again to show its
            // nets.
            expandAll();
         }
      }
      
      @Override
      public void setModel2(Object modelObject) {
         // Accepts the model as a plain Object and casts it, so any non-TreeModel argument fails
         // with a ClassCastException.
         setModel((TreeModel)modelObject);
      }

      /**
       * Tree model for tree nodes:
       *    level 0 = object group name node
       *    level 1 = net/bus node
       */
      private class NetTreeModel extends AbstractTreeModel {
         /**
          * A plain Object sentinel that is matched by identity and is never shown, because the
          * root is hidden.
          */
         private Object root = new Object();
         
         public NetTreeModel() {
         }
         
         @Override
         public Object getRoot() {
            return root;
         }

         @Override
         public Object getChild(Object parent, int index) {
            assert (index >= 0);
            Object child = null;
            if (parent == root) {
               // Copies the sorted key set on each call, so an index is a position in the map's
               // current key order. Leaf parents fall through and return null.
               List<String> children = new ArrayList<>(NetTree.this.entries.keySet());
               assert (index < children.size());
               child = children.get(index);
            } else if (parent instanceof String && !isConstant(parent)) {
               List<?> children = NetTree.this.entries.get((String)parent);
               assert (index < children.size());
               child = children.get(index);
            }
            return child;
         }

         @Override
         public int getChildCount(Object parent) {
            int childCount = 0;
            if (parent == root) {
               childCount = NetTree.this.entries.keySet().size();
            } else if (parent instanceof String && !isConstant(parent)) {
               List<?> children = NetTree.this.entries.get((String)parent);
               // Unlike getChild, this tolerates a name that is missing from the map and reports
               // zero children.
               childCount = (children != null) ? children.size() : 0;
            }
            return childCount;
         }

         @Override
         public boolean isLeaf(Object node) {
            // Nets, buses and placeholders have no children, so they are the leaves; groups always
            // have at least one entry, because a group is created on its first add.
            return getChildCount(node) == 0;
         }

         @Override
         public int getIndexOfChild(Object parent, Object child) {
            int index = -1;
            if (parent == root) {
               List<String> children = new ArrayList<>(NetTree.this.entries.keySet());
               index = children.indexOf(child);
            } else if (parent instanceof String && !isConstant(parent)) {
               List<?> children = NetTree.this.entries.get((String)parent);
               index = children.indexOf(child);
            } else {
               // Leaves, including nets, buses and placeholders, throw here instead of returning
               // -1.
               throw new IllegalStateException(parent + " does not have children");
            }
            return index;
         }

         public void fireStructureChanged() {
            // A root path with null indices and children tells listeners that the whole tree below
            // the root changed.
            fireTreeStructureChanged(this, new Object[] { root }, null, null);
         }
      }

      /**
       * Renderer for a net/bus.
       */
      private class NetTreeCellRenderer extends DefaultTreeCellRenderer {
         private FloorplanView view;
         
         public NetTreeCellRenderer(FloorplanView view) {
            this.view = view;
         }
         
         @Override
         public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
               boolean expanded, boolean leaf, int row, boolean hasFocus) {
            // The superclass call applies the selection colours and default text; the text and
            // icon are then overridden below.
            super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
            String text = value.toString();
            if (value instanceof HierItem) {
               // The icon for nets and buses comes from the view, with the value cast to
               // SelectableObject.
               setIcon(this.view.getIcon((SelectableObject)value, true));
            } else if (isConstant(value)) {
               // The ground placeholder shows "<const0>*" and the power placeholder shows
               // "<const1>*".
               text = (value == TclCommands.GND_PLACEHOLDER) ? "<const0>*" : "<const1>*";
               setIcon(Icons.NET.getIcon());
            } else {
               // Group names get a folder icon that follows their expanded state.
               setIcon((expanded ? Icons.OPENED_FOLDER : Icons.CLOSED_FOLDER).getIcon());
            }
            setText(text);
            return this;
         }
      }
   }
}
