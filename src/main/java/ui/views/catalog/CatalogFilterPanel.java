/*
 * Builds a tristate checkbox tree of catalog filters and decides, for one core definition at a
 * time, whether it passes. The leaves sit under five group nodes: output products, interfaces,
 * licensing, provider and status, and each leaf has its own test against a core. When any check
 * state changes, the panel sends a filterChanged action to the browser view, which rebuilds its
 * table, and then refreshes a "visible of total" count in a status banner. matches reads the
 * current check state of each group and of its checked leaves to judge a core.
 */
package ui.views.catalog;

import com.jidesoft.tree.TreeModelWrapperUtils;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.VetoableChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import ui.data.coregen.CoreDefinition;
import ui.data.coregen.CoregenBlock;
import ui.data.coregen.OutputProduct;
import ui.data.coregen.ProductCatalog;
import ui.data.coregen.ProductMatcher;
import ui.dlg.busycursor.PackagerEnums.IpState;
import ui.frmwork.resource.Resource2;
import ui.resources.PaResource;
import ui.utils.StringUtils2;
import ui.utils.data.state.CheckState;
import ui.utils.swing.options.OptionsPanel;
import ui.utils.swing.options.OptionsSplitPane;
import ui.utils.swing.tree.FilterTree;
import ui.utils.swing.tree.tristate.TristateTree;
import ui.views.ActionItem;
import ui.views.BannerPanel2;
import ui.views.PlanaheadTab;
import ui.views.ProjectDesignWindow;

public class CatalogFilterPanel extends OptionsPanel
{
  private final CoreBrowserView browser;
  /**
   * The browser, held as its listener interface; it receives the filterChanged events.
   */
  private final ActionListener listener;

  private FilterTree tree;

  private BannerPanel2 statusPanel;

  /**
   * Null when the parent tab is not a project design window; status leaves then reject every core.
   */
  private ProjectDesignWindow context;

  CatalogFilterPanel(OptionsSplitPane host, PlanaheadTab parent,
      CoreBrowserView callback)
  {
    super(host, parent, "Catalog Filter Options");

    this.browser = callback;
    this.listener = browser;

    context = parent instanceof ProjectDesignWindow ? (ProjectDesignWindow) parent
        : null;

    PaResource res = null;
    tree = new FilterTree(res.CatalogFilterPanel_CATALOG_FILTER_PANEL_CATALOGFILTERTREE);

    String accId = "Catalog Filter Panel CatalogFilterTree";
    
      // The listener never vetoes and uses the state change only as a signal. The browser is told
      // first so its table is rebuilt before updateCountLabel reads the new visible count.
      tree.addStateChangeListener(new VetoableChangeListener()
      {
        @Override
        public void vetoableChange(PropertyChangeEvent event)
        {
          if (listener != null)
          {
            listener.actionPerformed(new ActionEvent(CatalogFilterPanel.this, ActionEvent.ACTION_FIRST, "filterChanged"));
            updateCountLabel();
          }
          return;
        }
        
      });

    statusPanel = new BannerPanel2();
    statusPanel.setStyle(BannerPanel2.BannerStyleKind.STATUS);

    layoutTree(tree);
  }

  public void layoutTree(FilterTree tree)
  {
    // Clears any earlier children so the layout can be rebuilt without adding components twice.
    removeAll();

    JPanel treePanel = new JPanel(new BorderLayout());
    ComponentView content = new ComponentView(tree);

    treePanel.add(content);

    statusPanel.resetLayout();
    // The count banner goes into the last bar of the layer view, not into this panel's own area.
    this.getLayerView().getLastBar().add(statusPanel);

    add(treePanel, BorderLayout.CENTER);
    add(createHeader(), BorderLayout.NORTH);
  }

  /**
   * Returns true as soon as one group that is not fully checked has no checked leaf rejecting cd.
   * Example: with only User checked under Provider and every other group fully checked, a user IP
   * passes the User leaf, so the result is true. A non-user IP fails that leaf, and since no other
   * group is eligible, the result is false.
   */
  protected boolean matches(CoreDefinition cd)
  {
    if (cd == null) return false;

    FilterTree tree = this.tree;
    FilterTreeModel model = tree.getFilterModel();
    DefaultMutableTreeNode root = model.getRootNode();

    for (int i = 0; i < root.getChildCount(); i++)
    {
      DefaultMutableTreeNode node = (DefaultMutableTreeNode) root.getChildAt(i);
      CheckState checkState = null;
      CheckState childState = tree.getState(new TreePath(node.getPath()));

      // Groups in the True state, with everything checked, are skipped, so a tree in its reset
      // state matches nothing.
      if (childState != checkState.True)
      {
        if (matchesNode(cd, node))
        {
          return true;
        }
      }
    }

    return false;
  }

  /**
   * Shows the visible row count against the total, for example "12 of 40". getCoreTree is null
   * until the browser's constructor has created its table, and nothing is shown then.
   */
  protected void updateCountLabel()
  {
    if (browser.getCoreTree() != null)
    {
      int count = browser.getCoreTree().getTotalCount();
      int nodes = browser.getCoreTree().getVisibleCount();

      List items = new ArrayList(1);
      items.add(new ActionItem(String.format("%s of %s", nodes, count), (Resource2) null));

      statusPanel.setItems(items);
    }
  }

  /**
   * Collects every path under the group whose state is True and requires each FilterNode at the
   * end of such a path to accept cd. The first rejection returns false. Paths that end in plain
   * group nodes are ignored, so if no path ends in a FilterNode, the result is true.
   */
  private boolean matchesNode(CoreDefinition cd, DefaultMutableTreeNode root)
  {
    FilterTree tree = this.tree;

    CheckState checkState = null;
    java.util.Collection<TreePath> results = tree.findPathsInStateFrom(new TreePath(root.getPath()), checkState.True);

    for (TreePath path : results)
    {
      Object last = path.getLastPathComponent();
      if (last instanceof FilterNode)
      {
        FilterNode node = (FilterNode) last;

        if (!node.accepts(cd))
        {
          return false;
        }
      }
    }

    return true;
  }

  @Override
  protected void reset()
  {
    // Puts the root path in the True state, in which matches treats every group as fully checked.
    FilterTree tree = this.tree;
    CheckState checkState = null;
    tree.setState(new TreePath(tree.getModel().getRoot()), checkState.True);
  }

  /**
   * Test that each leaf applies to a core; inside matchesNode, a false from any checked leaf fails
   * its whole group.
   */
  private interface FilterNode
  {
    boolean accepts(CoreDefinition cd);
  }

  /**
   * A tristate tree that always starts with a fresh FilterTreeModel, fully expanded, with the root
   * hidden and its group nodes shown with handles.
   */
  private class FilterTree extends TristateTree
  {
    private FilterTree(Resource2 msg)
    {
      super(msg);

      this.setModel(new FilterTreeModel());

      this.expandAll();
      this.setRootVisible(false);
      this.setShowsRootHandles(true);
    }

    /**
     * The tree may hold a wrapper around its model, so the JIDE utility unwraps it down to the
     * FilterTreeModel instance.
     */
    public FilterTreeModel getFilterModel()
    {
      Class targetModelClass = FilterTreeModel.class;
      TreeModel tableModel = (TreeModel) TreeModelWrapperUtils.getActualTreeModel(this.getModel(),
          targetModelClass);
      return (FilterTreeModel) tableModel;
    }

  }

  private class FilterTreeModel extends DefaultTreeModel
  {

    private FilterTreeModel()
    {
      // The root is an empty node that only holds the groups.
      super(new DefaultMutableTreeNode());
      populate();
    }

    private void populate()
    {
      // The order of these calls sets the order of the groups in the tree.
      addProductNodes(this);
      addInterfaceNodes(this);
      addTableActions(this);
      addProviderNodes(this);
      addStatusNodes(this);
    }

    public DefaultMutableTreeNode getRootNode()
    {
      return (DefaultMutableTreeNode) super.getRoot();
    }

    @Override
    public Object getRoot()
    {
      return getRootNode();
    }
  }

  /**
   * Its user object is the OutputProduct itself, and its label is the product's display name.
   */
  private static class ProductNode extends DefaultMutableTreeNode implements FilterNode
  {
    private final OutputProduct product;

    private ProductNode(OutputProduct product)
    {
      super(product);
      this.product = product;
    }

    public OutputProduct getProduct()
    {
      return product;
    }

    @Override
    public String toString()
    {
      return getProduct().getDisplayName();
    }

    @Override
    public boolean accepts(CoreDefinition cd)
    {
      // Returns false as soon as any product that ProductMatcher lists for cd is the same as this
      // node's product; an empty list gives true.
      List<OutputProduct> list = ProductMatcher.getProducts(cd);
      {
        for (OutputProduct p : list)
        {
          if (p.isSameAs(getProduct())) return false;
        }
      }

      return true;
    }

    @Override
    public Object getUserObject()
    {
      return getProduct();
    }
  }

  private static class LicenseNode extends DefaultMutableTreeNode implements FilterNode
  {
    private LicenseNode(Object object)
    {
      super(object);
    }

    @Override
    public boolean accepts(CoreDefinition cd)
    {
      // Rejects a core whose license type string equals the label exactly, for example the
      // Purchase leaf and a Purchase core. A null license type never equals the label, so such a
      // core is accepted.
      return !(this.getUserObject().toString().equals(cd.getLicenseType()));
    }
  }

  private static class InterfaceNode extends DefaultMutableTreeNode implements FilterNode
  {
    private InterfaceNode(Object object)
    {
      super(object);
    }

    @Override
    public boolean accepts(CoreDefinition cd)
    {
      // The Other leaf accepts only cores that list at least one interface; the other labels are
      // tested below.
      if (this.getUserObject().toString().equals("Other"))
      {
        return (cd.getInterfaces().size() != 0);
      }

      boolean displayFlag = true;
      for (String s : cd.getInterfaces())
      {
        String node_names = this.getUserObject().toString();
        // Every name split from the label is compared with the core's interfaces. A core
        // with no interfaces passes.
        List<String> itrf_names = StringUtils2.splitNames(node_names);
        if (itrf_names.contains(s))
        {
          displayFlag = false;
          break;
        }
        else
        {
          displayFlag = true;
        }
      }
      return displayFlag;
    }
  }

  private static class ProviderNode extends DefaultMutableTreeNode implements FilterNode
  {
    private ProviderNode(Object object)
    {
      super(object);
    }

    @Override
    public boolean accepts(CoreDefinition cd)
    {
      // The User leaf accepts only user IP, the Northwind leaf only non-user IP, and the Duplicate
      // leaf only non-duplicates. Any other label accepts every core.
      if (this.getUserObject().toString().equals("User")) 
      {
        if(cd.isUserIp() == false) return false;
      }
      
      if (this.getUserObject().toString().equals("Northwind"))
      {
        if(cd.isUserIp() == true) return false;
      }
      
      if (this.getUserObject().toString().equals("Duplicate"))
      {
        if(cd.isDuplicate() == true) return false;
      }
      
      return true;
    }
  }

  /**
   * Not static, because it reads the outer panel's context.
   */
  private class StatusNode extends DefaultMutableTreeNode implements FilterNode
  {
    private StatusNode(Object object)
    {
      super(object);
    }

    @Override
    public boolean accepts(CoreDefinition cd)
    {
      if (context == null)
      {
        // Without a project window there is no part to compute status for, so every core is
        // rejected.
        return false;
      }
      else
      {
        // Status is computed against the project's current part on each call.
        String userObjectState = cd.getStatus(new CoregenBlock(
            context.getProject().getPart()));
        // An empty status is treated as the Incompatible leaf's value, matching the label that
        // addStatusNodes gives the HIDDEN state.
        if (userObjectState.isEmpty()
            && this.getUserObject().toString().equals("Incompatible")) return false;
        // Otherwise the core is rejected only when its status text equals this leaf's label.
        return !(userObjectState.equals(this.getUserObject().toString()));
      }
    }
  }

  private void addProductNodes(FilterTreeModel filterModel)
  {
    DefaultMutableTreeNode node = new DefaultMutableTreeNode(
        "Supported Output Products");
    filterModel.getRootNode().add(node);

    // Of all catalog products, only those that are the same as the synthesis, simulation or
    // implementation product get a leaf, in catalog order.
    for (int i = 0; i < ProductCatalog.getProductCount(); i++)
    {
      OutputProduct p = ProductCatalog.getProduct(i);

      if (p.isSameAs(ProductCatalog.getSynthesisProduct())
          || p.isSameAs(ProductCatalog.getSimulationProduct())
          || p.isSameAs(ProductCatalog.getImplementationProduct()))
      {
        node.add(new ProductNode(p));
      }
    }
  }

  private void addInterfaceNodes(FilterTreeModel filterModel)
  {
    DefaultMutableTreeNode node = new DefaultMutableTreeNode("Supported Interfaces");
    filterModel.getRootNode().add(node);

    // Three fixed leaves; each label is compared as whole text in InterfaceNode.
    node.add(new InterfaceNode("Other"));
    node.add(new InterfaceNode("AXI4 / AXI4-Lite"));
    node.add(new InterfaceNode("AXI4-Stream"));
  }

  private void addTableActions(FilterTreeModel filterModel)
  {
    DefaultMutableTreeNode root = new DefaultMutableTreeNode("Licensing");
    filterModel.getRootNode().add(root);

    root.add(new LicenseNode("Purchase"));
    root.add(new LicenseNode("Included"));
  }

  private void addProviderNodes(FilterTreeModel filterModel)
  {
    DefaultMutableTreeNode node = new DefaultMutableTreeNode("Provider");
    filterModel.getRootNode().add(node);

    node.add(new ProviderNode("User"));
    node.add(new ProviderNode("Northwind"));
    node.add(new ProviderNode("Duplicate")); 
  }

  private void addStatusNodes(FilterTreeModel filterModel)
  {

    DefaultMutableTreeNode node = new DefaultMutableTreeNode("Status");
    filterModel.getRootNode().add(node);

    // REMOVED and SUPERSEDED get no leaf. HIDDEN is labelled Incompatible, and every other state
    // uses its title, in enum order.
    for (IpState state : IpState.values())
    {
      if (state != IpState.REMOVED && state != IpState.SUPERSEDED)
      {
        if (!state.equals(IpState.HIDDEN))
        {
          node.add(new StatusNode(state.getTitle()));
        }
        else
        {
          node.add(new StatusNode("Incompatible"));
        }
      }
    }
  }
}
