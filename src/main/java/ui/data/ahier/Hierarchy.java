package ui.data.ahier;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;

import ui.data.CellInstance;
import ui.data.SelectableObject;
import ui.data.common.NativeWrapper;

/**
 * A view of the design hierarchy over a native hierarchy (a netlist or a floorplan). It finds
 * parents and owners of hierarchy items and names them by their hierarchical path. Subclasses keep
 * the tree that shows the hierarchy and override the lookups they answer themselves.
 */
public class Hierarchy extends NativeWrapper
{
  /** The most items a hierarchy query collects, and the fanout above which a net counts as high. */
  private static int maxCount = 100000;

  /** The native hierarchy pointer that the ahier calls take. */
  protected long nativeHandle;

  public Hierarchy(long handle)
  {
    super(handle);
    nativeHandle = handle;
  }

  /**
    Gets the native hierarchy handle.
    */
  public long getHierarchyHandle()
  {
    return nativeHandle;
  }

  public static int getMaxCount()
  {
    return maxCount;
  }

  /**
   * Sets the fanout limit above which nets are treated as high fanout, and the most items that a
   * query collects.
   */
  public static void setHighFanoutLimit(int limit)
  {
    maxCount = limit;
  }

  // ---------------------------------------------------------------- structure

  /**
    Gets the top of the design.
    */
  public DesignTop getTop()
  {
    long top = ahieri.AHHierarchy_getTop(nativeHandle);
    return (top != 0) ? new DesignTop(top) : null;
  }

  /**
    Gets the definition of the top cell.
    */
  public ui.data.netlist.CellView getTopCell()
  {
    long cell = ahieri.AHHierarchy_getTopCell(nativeHandle);
    return cell != 0 ? new ui.data.netlist.CellView(cell) : null;
  }

  /** Same as getTopCell: the cell at the root of this hierarchy. */
  public CellDefinition getRootCell()
  {
    return getTopCell();
  }

  public String getRootName()
  {
    CellDefinition top = getTopCell();
    return (top != null) ? top.getName() : "";
  }

  public String getHierSeparator()
  {
    String separator = ahieri.AHHierarchy_getHierSeparator(nativeHandle);
    return (separator == null || separator.isEmpty()) ? "/" : separator;
  }

  public boolean isReadOnly()
  {
    return ahieri.AHHierarchy_isReadOnly(nativeHandle);
  }

  /** Same as isReadOnly: the netlist may not be edited, so no debug nets are assigned in it. */
  public boolean isLocked()
  {
    return isReadOnly();
  }

  /**
    Whether the hierarchy was flattened, so that every cell is a leaf of the top.
    */
  public boolean isFlattened()
  {
    return ahieri.AHHierarchy_isFlattened(nativeHandle);
  }

  /**
    Whether the item belongs to this hierarchy.
    */
  public boolean contains(HierItem item)
  {
    return item != null && ahieri.AHHierarchy_contains(nativeHandle, item.getNativeHandle());
  }

  /**
    Whether the item is hidden from the user, such as an item inside a protected cell.
    */
  public boolean isHidden(HierItem item)
  {
    return item != null && ahieri.AHHierarchy_isHidden(nativeHandle, item.getNativeHandle());
  }

  /**
    Whether the item is shown in the trees of this hierarchy.
    */
  public boolean isVisibleItem(HierItem item)
  {
    return item != null && !isHidden(item);
  }

  /**
    Gets the instance that holds the item: the parent of an instance, or the instance that owns a
    net, terminal, pin or bus. Null at the top.
    */
  public ui.data.CellInstance getParentInstance(HierItem item)
  {
    if (item == null)
    {
      return null;
    }
    long parent = ahieri.AHHierarchy_getParentInstance(nativeHandle, item.getNativeHandle());
    return HierFactory.createInstance(parent);
  }

  /** Same as getParentInstance. */
  public HierarchyNode getParentInst(HierItem item)
  {
    return getParentInstance(item);
  }

  /** Same as getParentInstance. */
  public HierarchyNode getParentNode(HierItem item)
  {
    return getParentInstance(item);
  }

  /** The instance that owns the terminal. */
  public HierarchyNode getTerminalInst(HierItem terminal)
  {
    return getParentInstance(terminal);
  }

  /** The instance that owns the bus port. */
  public HierarchyNode getBusPortInst(HierItem busPort)
  {
    return getParentInstance(busPort);
  }

  /**
    Gets the definition of the cell in which the item is declared.
    */
  public CellDefinition getOwnerCell(HierItem item)
  {
    if (item == null)
    {
      return null;
    }
    return CellDefinition.create(ahieri.AHHierarchy_getOwnerCell(nativeHandle, item.getNativeHandle()));
  }

  /** The cell that declares the bus port. */
  public CellDefinition getBusPortCell(HierItem busPort)
  {
    return getOwnerCell(busPort);
  }

  /**
    Gets the net that the pin connects to, or null.
    */
  public Net netOf(HierItem pin)
  {
    if (pin == null)
    {
      return null;
    }
    return HierFactory.createNet(ahieri.AHHierarchy_getNetOf(nativeHandle, pin.getNativeHandle()));
  }

  /**
    Finds an instance by its hierarchical name; null when there is none.
    */
  public CellInstance findInstance(String hierName)
  {
    return HierFactory.createInstance(ahieri.AHHierarchy_findInstance(nativeHandle, hierName));
  }

  /** Finds a net by its name inside a cell; the whole design when the cell is null. */
  public ui.data.netlist.Net findNet(String name, CellDefinition cell)
  {
    long net = ahieri.AHHierarchy_findNet(nativeHandle, name, cell != null ? cell.getNativeHandle() : 0);
    return net != 0 ? new ui.data.netlist.Net(net) : null;
  }

  /** Same as findNet(name, cell); the scope (a hierarchy prefix) is already part of the name. */
  public ui.data.netlist.Net findNet(String name, CellDefinition cell, String scope)
  {
    return findNet(name, cell);
  }

  /** Finds an instance by its name inside a cell; the whole design when the cell is null. */
  public CellInstance findNode(String name, CellDefinition cell, String scope)
  {
    return HierFactory.createInstance(ahieri.AHHierarchy_findNode(nativeHandle, name, cell != null ? cell.getNativeHandle() : 0));
  }

  /**
    Counts the leaf cells under the node.
    */
  public int getLeafCellCount(HierarchyNode node)
  {
    return ahieri.AHHierarchy_getLeafCellCount(nativeHandle, node.getNativeHandle());
  }

  /**
    Counts the leaf pins of the net across the hierarchy.
    */
  public int getFlatPinCount(Net net)
  {
    return ahieri.AHHierarchy_getFlatPinCount(nativeHandle, net.getNativeHandle());
  }

  /**
    Gets the hierarchy node that stands for the instance in this hierarchy.
    */
  public HierarchyNode nodeOf(CellInstance instance)
  {
    return mapInstanceIn(instance);
  }

  /**
    Maps an instance of another view of the design into this hierarchy. Without a mapping the
    instance stands for itself.
    */
  public CellInstance mapInstanceIn(CellInstance instance)
  {
    return instance;
  }

  /**
    Maps an instance of this hierarchy out to the design view it came from.
    */
  public CellInstance mapInstanceOut(CellInstance instance)
  {
    return instance;
  }

  /**
    The instance itself when it is a primitive, or else its nearest primitive ancestor, if any.
    */
  public CellInstance getPrimitiveOrSelf(CellInstance instance)
  {
    if (instance == null || instance.isPrimitive())
    {
      return instance;
    }
    CellInstance ancestor = getPrimitiveAncestor(instance);
    return (ancestor != null) ? ancestor : instance;
  }

  /**
    The nearest ancestor of the instance that is a primitive, or null.
    */
  public CellInstance getPrimitiveAncestor(CellInstance instance)
  {
    HierarchyNode parent = getParentInstance(instance);
    while (parent != null)
    {
      if (parent instanceof CellInstance && parent.isPrimitive())
      {
        return (CellInstance) parent;
      }
      parent = getParentInstance(parent);
    }
    return null;
  }

  /**
    Gets the item that drives the net, or null.
    */
  public HierItem getNetInfo(ui.data.netlist.Net net)
  {
    return (net != null) ? net.getDriver() : null;
  }

  // ---------------------------------------------------------------- trees

  /**
    The tree node that holds the object, or null. The base hierarchy keeps no tree.
    */
  public DefaultMutableTreeNode findTreeNode(SelectableObject object)
  {
    return null;
  }

  public DefaultMutableTreeNode getTreeNode(SelectableObject object)
  {
    return findTreeNode(object);
  }

  /**
    The tree node of the item; a new node holding the item when no tree holds it.
    */
  public DefaultMutableTreeNode nodeFor(HierItem item)
  {
    DefaultMutableTreeNode node = findTreeNode(item);
    return (node != null) ? node : new DefaultMutableTreeNode(item);
  }

  /**
    The tree node of any selectable object; a new node holding the object when no tree holds it.
    */
  public DefaultMutableTreeNode nodeFor(SelectableObject object)
  {
    DefaultMutableTreeNode node = findTreeNode(object);
    return (node != null) ? node : new DefaultMutableTreeNode(object);
  }

  // ---------------------------------------------------------------- names

  /**
    The name of the item inside its owner, without the hierarchical path.
    */
  public String getLocalName(HierItem item)
  {
    return (item != null) ? item.getName() : "";
  }

  /** Same as getLocalName. */
  public String nameOf(HierItem item)
  {
    return getLocalName(item);
  }

  /**
    The full hierarchical name of the item: the path of its parent instances from the top,
    joined with the hierarchy separator, and then its own name.
    */
  public String getHierName(HierItem item)
  {
    if (item == null)
    {
      return "";
    }
    StringBuilder name = new StringBuilder(item.getName());
    String separator = getHierSeparator();
    for (HierarchyNode parent = getParentInstance(item); parent != null;
        parent = getParentInstance(parent))
    {
      name.insert(0, separator).insert(0, parent.getName());
    }
    return name.toString();
  }

  /**
    The hierarchical name of the item relative to the scope, a hierarchical instance name: the
    scope prefix is left off when the item lies under it.
    */
  public String getHierName(HierItem item, String scope)
  {
    String name = getHierName(item);
    if (scope != null && !scope.isEmpty())
    {
      String prefix = scope + getHierSeparator();
      if (name.startsWith(prefix))
      {
        return name.substring(prefix.length());
      }
    }
    return name;
  }

  /**
    The hierarchical name of the item seen from inside the cell, relative to the scope.
    */
  public String getHierNameIn(HierItem item, CellDefinition cell, String scope)
  {
    if (cell != null && cell.equals(getOwnerCell(item)))
    {
      return getLocalName(item);
    }
    return getHierName(item, scope);
  }

  public String getDisplayName(HierItem item)
  {
    return getHierName(item);
  }

  public String getHierarchicalName(HierItem item)
  {
    return getHierName(item);
  }

  public String pathName(HierItem item)
  {
    return getHierName(item);
  }

  public String nameIn(HierItem item)
  {
    return getHierName(item);
  }

  public String getPath(HierarchyNode node)
  {
    return getHierName(node);
  }

  public String getNetName(Net net)
  {
    return getHierName(net);
  }

  /** The hierarchical name of the instance pin. */
  public String getInstTermName(HierItem instTerm)
  {
    return getHierName(instTerm);
  }

  /** The hierarchical name of the bus pin. */
  public String getPinBusName(HierItem busPin)
  {
    return getHierName(busPin);
  }

  /** The name of the bus port on its owner instance. */
  public String getBusPortName(HierItem busPort)
  {
    return getLocalName(busPort);
  }

  /** The name of the terminal on its owner instance. */
  public String getTerminalName(HierItem terminal)
  {
    return getLocalName(terminal);
  }

  public String describeBusNet(BusNet bus)
  {
    return "Bus: " + getHierName(bus);
  }

  /** The native hierarchy pointer, as an id for the engine's utility calls. */
  public long getId()
  {
    return getPointer();
  }

  /** Same as getLocalName. */
  public String getLeafName(HierItem item)
  {
    return getLocalName(item);
  }

  public String getFullName(HierItem item)
  {
    return getHierName(item);
  }

  public String getPathName(HierItem item)
  {
    return getHierName(item);
  }

  public String getQualifiedName(HierItem item)
  {
    return getHierName(item);
  }

  /**
    The nearest ancestor of the instance that is shown in the hierarchy; the instance itself when
    it is shown, and null when no ancestor is.
    */
  public CellInstance getVisibleParent(CellInstance instance)
  {
    CellInstance node = instance;
    while (node != null && isHidden(node))
    {
      node = getParentInstance(node);
    }
    return node;
  }

  /**
    Adds to the collector the instances under the cell whose names match the pattern (with *
    and ? wildcards).
    */
  public void collectMatches(String pattern, MatchCollector collector, CellDefinition scope,
      boolean caseSensitive)
  {
    ahieri.AHHierarchy_collectMatches(nativeHandle, pattern, collector.getPointer(),
        scope != null ? scope.getNativeHandle() : 0, caseSensitive);
  }
}
