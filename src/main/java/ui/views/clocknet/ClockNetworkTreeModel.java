package ui.views.clocknet;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Deque;
import java.util.Enumeration;
import java.util.EventListener;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import ui.data.CellInstance;
import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.data.common.NoneObject;
import ui.data.netlist.InstTerm;
import ui.data.netlist.Net;
import ui.data.netlist.Terminal;
import ui.data.signal.BusBitSignal;
import ui.data.signal.Signal2;
import ui.data.timing.ClockNetwork;
import ui.data.timing.ClockNetworkLoad;
import ui.data.timing.ClockNetworkLoad.LoadType;
import ui.data.timing.ClockNetworkLoadVector;
import ui.data.timing.ClockLoadLabel;
import ui.data.timing.ClockNetworksResults;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.e.icon.Icons;

/**
 * A tree model over the loads of a clock network, with optional filtering of
 * object categories.
 */
public
class ClockNetworkTreeModel
implements TreeModel
{

   // type constants

   /**
    * Describes an object type in the Clock Tree View tree.
    * This is used to group objects into buckets.
    */
   public static enum
   NodeCategory
   {
      //Type                     Text                     Icon

      // buckets
      ClockNetwork(            "Clock Networks",          Icons.CLOCK_NETWORK_OBJECT    ),
      Bucket(                  "Buckets",                 Icons.CLOSED_FOLDER                 ),

      // objects
      Port(                    "Ports",                   Icons.PORT_INPUT                    ),
      InputPin(                "Input Pins",              Icons.PIN_INPUT                    ),
      OutputPin(               "Output Pins",             Icons.PIN_OUTPUT                    ),
      Instance(                "Cells",               Icons.INST_PRIM                     ),
      Net(                     "Nets",                    Icons.NET                           ),

      // clock and non-clock endpoints
      ClockEndpoints(          "Clock Endpoints",         Icons.CLOCK_ENDPOINTS         ),
      NonClockEndpoints(       "Non-Clock Endpoints",     Icons.NONCLOCK_ENDPOINTS      );

      private String m_name;
      private Icons iconKey;

      /**
       * Acquire a NodeCategory by its constant name.
       *
       * @param filterType the constant name of a NodeCategory to acquire
       * @return the matching NodeCategory
       */
      public static NodeCategory byName(String filterType) {
         // Enum.valueOf throws IllegalArgumentException for an unknown name and
         // NullPointerException for null.
         return Enum.valueOf(NodeCategory.class, filterType);
      }

      /**
       * Constructs a NodeCategory with the given display name and icon.
       *
       * @param externalName - the display name of this category
       * @param iconKey - the icon of this category
       */
      NodeCategory(String externalName, Icons iconKey) {
         this.m_name = externalName;
         this.iconKey = iconKey;
      }

      /**
       * Returns the external, or display, name of this category.
       *
       * @return the display name for this category
       */
      public String
      getName()             { return this.m_name; }

      /**
       * Returns the icon that visually represents this category.
       *
       * @return the icon that visually represents this category
       */
      public Icon
      getIcon()             { return this.iconKey != null ? this.iconKey.getIcon() : null; }

      public Icons
      getIconKey()          { return this.iconKey; }
   }


   // member variables
   protected EventListenerList listeners = new EventListenerList();

   // root of the clock tree view
   private ClockNetworksResults clockRoot;

   // cache of ClockNetworkLoads and their children. this is used to improve performance.
   private Map<Object, List<Object>> childCache;

   // this is a temporary vector we use to pass to fillChildVector for the array of children to be put
   // into.
   private ClockNetworkLoadVector childBuffer = new ClockNetworkLoadVector();

   // this is the set of enabled categories
   private Collection<NodeCategory> enabledCategories = new HashSet<NodeCategory>();


   /**
    * No categories start out enabled, so nothing is hidden until enableCategory is called.
    */
   public ClockNetworkTreeModel(ClockNetworksResults clockRoot) {
      this.childCache = new HashMap<Object, List<Object>>();
      this.clockRoot = clockRoot;
   }


   /**
    * The root must be a ClockLoadLabel, because getChildren and findMatchingPaths cast it.
    */
   @Override
   public Object
   getRoot()         { return this.clockRoot.getTopObjects(); }

   @Override
   public Object
   getChild(Object parent, int index) {
      List children = this.getChildren(parent);
      // An index out of range gives null instead of throwing.
      if (index >= 0 && index < children.size()) {
         return children.get(index);
      } else {
         return null;
      }
   }

   @Override
   public int
   getChildCount(Object parent) {
      return getChildren(parent).size();
   }

   /**
    * Like the other TreeModel queries, this computes and caches the visible children.
    */
   @Override
   public boolean
   isLeaf(Object node)       { return this.getChildren(node).isEmpty(); }

   @Override
   public void
   valueForPathChanged(TreePath path, Object newValue) { }

   @Override
   public int
   getIndexOfChild(Object parent, Object child) {
      return this.getChildren(parent).indexOf(child);
   }

   /**
    * Refreshes the Tree View.
    */
   public void
   reloadTree() {
      // Null indices and children tell listeners the whole tree below the root changed. The child
      // cache is not cleared here; the category setters do that.
      this.fireTreeStructureChanged(
            this,
            new Object[]{ this.getRoot() },
            null,
            null
            );
   }

   /**
    * Enables a category (e.g., ClockEndpoints) so that no instances
    * which fall into this category appear in the Clock Tree View
    * @param cat Category to be enabled
    */
   public void enableCategory(NodeCategory cat) {
      // An "enabled" category is hidden. Its nodes are spliced out of the tree and their children
      // are shown in their place.
      this.enabledCategories.add(cat);
      // invalidate the cache since we are changing the visible children
      this.childCache.clear();

   }
   /**
    * Disables a category (e.g., ClockEndpoints) so instances
    * which fall into this category appear in the Clock Tree View again
    * @param cat Category to be disabled
    */
   public void disableCategory(NodeCategory cat) {
      this.enabledCategories.remove(cat);

      // The cache must be cleared whenever the category set changes, or stale child lists would be
      // returned.
      this.childCache.clear();
   }

   /**
    * Clears list of enabled categories (item present = not displayed in tree view)
    */
   public void
   clearCategories() {
      this.enabledCategories.clear();

      this.childCache.clear();
   }

   /**
    * Check if the given label should be filtered out from the tree view.
    * If a node is filtered out the children of the node are passed through but the
    * node itself remains hidden.
    *
    * @param node label to be checked
    * @return true if the labels needs to be hidden from tree view, false otherwise
    */
   public boolean
   isFilteredNode(Object node) {
      // Asserts only run with -ea. Without them a non-label fails at the cast, and a label with no
      // selectable fails in categoryOf.
      assert node instanceof ClockLoadLabel;
      ClockLoadLabel label = (ClockLoadLabel) node;
      SelectableObject selectable = label.getSelectable();
      assert selectable != null;

      // check if the item should be filtered out of the tree view
      if (this.isCategoryEnabled(this.categoryOf(selectable))) {
         // Category hiding is checked first. The endpoint filter applies only to nodes whose
         // category is visible.
         return true;
      }
      // not hidable but check if we should prune clock or non-clock
      // endpoints
      return this.isFilteredEndpoint(label.getLoad());
   }

   /**
    * Return true if the given category is enabled (that is it is hidden from the tree view)
    *
    * @param cat category to check
    * @return true if the category is hidden, false otherwise
    */
   public boolean
   isCategoryEnabled(NodeCategory cat) {
      return this.enabledCategories.contains(cat);
   }

   /**
    * Return true if the load is a clock or non-clock endpoint and the corresponding filters
    * are enabled.
    *
    * @param load load to check.  should not be null
    * @return true if the load is a clock / non-clock endpoint that should be filtered out
    */
   public boolean
   isFilteredEndpoint(ClockNetworkLoad load) {
      boolean clockFiltered = this.isCategoryEnabled(NodeCategory.ClockEndpoints);
      boolean nonClockFiltered = this.isCategoryEnabled(NodeCategory.NonClockEndpoints);
      boolean isClock = load.isToClock();
      boolean isNonClock = load.isToNonClock();

      // When only one endpoint filter is on, a load that is both clock and non-clock stays
      // visible. Example: with only the clock filter on, isClock=true and isNonClock=true gives
      // false.
      if (clockFiltered && nonClockFiltered) {
         return isClock || isNonClock;
      }else if (!clockFiltered && !nonClockFiltered) {
         return false;
      }else if (clockFiltered) {
         return isClock && !isNonClock;
      }else {
         return isNonClock && !isClock;
      }
   }

   /**
    * Get NodeCategory corresponding to the specified object
    * @param obj object to be categorized
    * @return NodeCategory corresponding to the specified object
    */
   private NodeCategory
   categoryOf(SelectableObject obj) {
      // Tests run in order and the first match wins. Signals, bus bits and terminals all count as
      // ports.
      if (obj instanceof ClockNetwork)            return NodeCategory.ClockNetwork;
      else if (obj instanceof NoneObject)         return NodeCategory.Bucket;
      else if (obj instanceof Net)                return NodeCategory.Net;
      else if (obj instanceof CellInstance)       return NodeCategory.Instance;
      else if (obj instanceof Signal2)         return NodeCategory.Port;
      else if (obj instanceof BusBitSignal)       return NodeCategory.Port;
      else if (obj instanceof Terminal)           return NodeCategory.Port;
      else if (obj instanceof InstTerm) {
         if (((InstTerm) obj).isOutput()) {
            return NodeCategory.OutputPin;
         } else {
            return NodeCategory.InputPin;
         }
      } else {
         // null or any other type lands here. For null the message shows an empty type name.
         throw new IllegalArgumentException("cannot find filter type \"" +
               (obj != null ? obj.getTypeName() : "") + "\"");
      }
   }

   /**
    * Return the endpoint category that the load corresponds to.
    * If it does not correspond to any of them, null is returned.
    *
    * @param load load to categorize
    * @return ClockEndpoints or NonClockEndpoints if it is a clock / non-clock endpoint, else null
    */
   private NodeCategory
   endpointCategory(ClockNetworkLoad load) {
      if (load.isToClock()) {
         return NodeCategory.ClockEndpoints;
      } else if (load.isToNonClock()) {
         return NodeCategory.NonClockEndpoints;
      }
      return null;
   }

   /**
    * Returns the visible children of the given node, using the cache where possible.
    */
   private List
   getChildren(Object node) {
      assert node instanceof ClockLoadLabel;
      ClockLoadLabel label = (ClockLoadLabel) node;

      // first check the children cache for a match
      List children = this.childCache.get(label);
      // Cached lists are keyed by label, so a lookup with a new label object relies on
      // ClockLoadLabel equality.
      if (children != null) {
         // cache hit
         return children;
      }

      // look for a direct target,
      //  and take it if so
      ClockLoadLabel directTarget = this.findDirectTarget(label);
      if (directTarget != null) {
         // A direct target replaces all other children. It is not stored in childCache, so it is
         // recomputed on every call.
         return Collections.singletonList(directTarget);
      }

      // there are no direct targets so we need to do a proper forwarding
      // use a LinkedHashSet to avoid duplicate labels, while keeping it ordered
      Set<ClockLoadLabel> list = new LinkedHashSet<ClockLoadLabel>();

      // otherwise, iterate across all children to determine the corresponding
      // names.
      label.getLoad().fillChildVector(this.childBuffer);

      // accumulate the non-filtered (recursively) children into the list
      if (this.childBuffer.size() != 0) {
         AppEnvironment.debugPrint("iterate over " + this.childBuffer.size() + " children of " + label );
         for (ClockNetworkLoad childLoad : this.childBuffer.getLoads()) {
            // A new label is made for each child load. The set below merges labels that compare
            // equal.
            ClockLoadLabel childNode = new ClockLoadLabel(childLoad.getSelectable(), childLoad);
            if (isFilteredNode(childNode)) {
               // A hidden child is replaced by its visible children. This repeats down the tree,
               // so a chain of hidden nodes collapses into one level.
               list.addAll(this.getChildren(childNode));
            }else {
               list.add(childNode);
            }
         }
      }

      // sort the list by name
      children = new ArrayList<ClockLoadLabel>(list);
      // Children end up sorted by name, not in load order. Collections.sort is stable, so equal
      // names keep their first-seen order.
      Collections.sort(children, StringUtils2.nameComparator());

      // cache these children
      this.childCache.put(label, children);

      // return the children
      return children;
   }

   /*
    * Returns a direct target for the given TreeObject, if one exists.
    *
    * For example, if input pins are hidden, the cell of the pin is a direct target.
    * Similarly, if output pins are hidden, the net driven by the pin is a direct target.
    *
    * @param label the TreeObject that we might want to make direct transitions past
    * @return the direct target of the entered TreeObject, or null if it has no direct target.
    */
   private ClockLoadLabel
   findDirectTarget(ClockLoadLabel label) {
      if (label == null) {
         return null;
      }

      assert label.getLoad() != null;

      // only instance terminal loads can have a direct target
      if (label.getLoad().getLoadType() != LoadType.InstTerm ||
            !(label.getSelectable() instanceof InstTerm)) {
         // Only loads of type InstTerm whose selectable is an InstTerm are shown through their
         // cell or net.
         return null;
      }

      // check to see if there is a matching end point being displayed
      if (this.isFilteredEndpoint(label.getLoad())) {
         // A filtered endpoint has no direct target, so getChildren falls through to normal
         // expansion.
         return null;
      }

      // otherwise determine if the the target for this node should be the parent
      // instance rather than the corresponding pin
      InstTerm iterm = (InstTerm) label.getSelectable();
      // An input pin is shown as its cell and an output pin as its net. There is no direct target
      // if that object is missing or its category is hidden.
      if (!iterm.isOutput()) {
         CellInstance parent = iterm.getCellInstance();

         return (parent == null || this.isCategoryEnabled(this.categoryOf(parent)))
               ? null
               : new ClockLoadLabel(parent, label.getLoad());
      } else {

         // this can happen for pins on top-level ports
         if (iterm.isPortPin()) {
            // A port pin that is an output gets no net target.
            return null;         }

         // get the net and check if nets are enabled
         Net parent = iterm.getNet();
         return (parent == null || this.isCategoryEnabled(this.categoryOf(parent)))
               ? null
               : new ClockLoadLabel(parent, label.getLoad());
      }
   }

   /**
    * Will return the nested list of TreeObjects that corresponds to the entered child.
    * This array will always go from the parent down to child.
    *
    * @param child the child we want to map back to the tree model
    * @return the TreePath that navigates from the root to the parameter child
    */
   public TreePath
   toTreePath(Object child) {
      // trace up the parent hierarchy, prepending the parents
      // which correspond to the enabled filters.
      List parents = new ArrayList();
      ClockLoadLabel loadLabel = (ClockLoadLabel) child;
      parents.add(loadLabel);

      // The label shows a cell or net in place of the load's own object. The load's own label goes
      // above it only when that label expands to exactly this one child, which is the
      // direct-target case.
      if (!loadLabel.getLoad().getSelectable().equals(loadLabel.getSelectable())) {
         loadLabel = new ClockLoadLabel(loadLabel.getLoad().getSelectable(), loadLabel.getLoad());
         if (this.getChildCount(loadLabel) == 1 && this.getChild(loadLabel, 0).equals(parents.get(0))) {
            parents.add(0, loadLabel);
         }
      }

      // go up the load hierarchy resolving objects as we go
      ClockNetworkLoad curLoad = loadLabel.getLoad().getParent();
      while (curLoad != null) {
         ClockLoadLabel curLabel = new ClockLoadLabel(curLoad.getSelectable(), curLoad);

         // the load hierarchy can short circuit the parent / child hierarchy so if there is only
         // one child of the current label and that child is not our current child, then we need
         // to add that object prior to adding the label
         Object onlyChild;
         // onlyChild is assigned only when the count is 1, because && short-circuits. The child
         // found is inserted between curLabel and the path built so far.
         if (this.getChildCount(curLabel) == 1 && !(onlyChild=this.getChild(curLabel, 0)).equals(parents.get(0))) {
            parents.add(0, (ClockLoadLabel) onlyChild);
         }

         // add the current label
         parents.add(0, curLabel);

         // visit the next parent
         curLoad = curLoad.getParent();
      }

      // we have all the parents, so return a path to TreeObject
      return new TreePath(parents.toArray());
   }

   /**
    * Return an enumeration of all paths in the tree model under the root.
    *
    * @return enumeration of all paths under the root
    */
   public Enumeration<TreePath>
   pathEnumeration() {
      return new PathEnumerator(null);
   }

   /**
    * Return an enumeration of all paths in the tree model under the specified ancestor (inclusive)
    *
    * @return enumeration of all paths under the ancestor
    */
   public Enumeration<TreePath>
   pathEnumerationFrom(TreePath ancestor) {
      return new PathEnumerator(ancestor);
   }

   /**
    * This class enumerates through tree paths.  The alternative approach of enumerating tree objects
    * is not possible since the tree labels may not be unique, but the paths are (a single
    * net or instance can have multiple occurrences in the tree).
    */
   private class PathEnumerator implements Enumeration {
      /**
       * Used as a stack at its head. A path's children go on in reverse order, so paths come out
       * depth-first in tree display order. Example: children [a,b,c] are pushed c, b, a, so a is
       * next.
       */
      private LinkedList<TreePath> pathStack = new LinkedList<TreePath>();

      /**
       * Construct a new path enumerator starting at the specified path
       *
       * @param start the path to start enumeration on, or null for the root
       */
      public PathEnumerator(TreePath start) {
         // put the start path on the stack
         this.pathStack.add(start != null ? start : toTreePath(getRoot()));
      }

      /**
       * Returns true if there are more paths
       *
       * @return true if there are more paths, else false
       */
      @Override
      public boolean
      hasMoreElements() {
         return !this.pathStack.isEmpty();
      }

      /**
       * Return the next available path.  The enumeration order depends on the structure of the tree.
       *
       * @return the next path
       */
      public TreePath
      nextPath() {
         // Callers must check hasMoreElements. With assertions off, pop on an empty list throws
         // NoSuchElementException.
         assert !this.pathStack.isEmpty() : "stack should never be empty";
         TreePath curPath = this.pathStack.pop();
         Object curObj = curPath.getLastPathComponent();
         List childList = getChildren(curObj);
         if (!childList.isEmpty()) {
            // preserve the order of the children so that enumeration order mirrors tree view
            for (int i = childList.size() - 1; i >= 0; i--) {
               Object curChild = childList.get(i);
               this.pathStack.add(0, curPath.pathByAddingChild(curChild));
            }
         }

         return curPath;
      }

      /**
       * Return next path in the enumeration.  Wrapper around nextPath().
       *
       * @return next path in the enumeration
       */
      @Override
      public Object
      nextElement() { return this.nextPath(); }
   }


   // project-specific methods

   /**
    * Returns the TreePaths that point to the specified objects.
    * Either the first found or all matches will be returned.
    *
    * @param objects the set of objects to find the paths for.
    * @param first true if only the first match is requested in the result set
    * @return the set of TreePaths that correspond to the entered objects.
    */
   public Collection<TreePath>
   findMatchingPaths(Collection objects, boolean first) {

      // get the nets, cells, and ports to check in the traversal
      Collection<Net> nets = this.isCategoryEnabled(NodeCategory.Net)
            || !SelectionModel2.containsType(objects, Net.class)
            ? null
                  : SelectionModel2.filterByType(objects, Net.class);
            // A null collection means that kind is not searched, because its category is hidden or
            // no object of that kind was requested. The same rule holds for nets above.
            Collection<CellInstance> instances = this.isCategoryEnabled(NodeCategory.Instance)
                  || !SelectionModel2.containsType(objects, CellInstance.class)
                  ? null
                        : SelectionModel2.filterByType(objects, CellInstance.class);
                  // Requested signals are matched through their terminals against Terminal loads.
                  boolean usePorts = !this.isCategoryEnabled(NodeCategory.Port)
                        && SelectionModel2.containsType(objects, Signal2.class);
                  Collection<Terminal> ports = null;
                  if (usePorts) {
                     ports = new HashSet<Terminal>();
                     for (Signal2 port : SelectionModel2.filterByType(objects, Signal2.class)) {
                        ports.add(port.getTerminal());
                     }
                  }

                  // traverse the load hierarchy
                  Collection<TreePath> result = new HashSet<TreePath>();
                  // push and pop both work at the head, so the last pushed load is visited first.
                  Deque<ClockNetworkLoad> bfsQueue = new ArrayDeque<ClockNetworkLoad>();
                  bfsQueue.push(((ClockLoadLabel) this.getRoot()).getLoad());
                  while (!bfsQueue.isEmpty()) {
                     ClockNetworkLoad currentLoad = bfsQueue.pop();
                     // childBuffer is refilled for each load, and its loads are copied onto the
                     // queue before the next fill.
                     currentLoad.fillChildVector(this.childBuffer);
                     if (this.childBuffer.size() != 0) {
                        for (ClockNetworkLoad childLoad : this.childBuffer) {
                           bfsQueue.push(childLoad);
                        }
                     }
                     SelectableObject currentObj = currentLoad.getSelectable();
                     // A direct match takes precedence, so that load is not also tested through
                     // its net or cell.
                     if (objects.contains(currentObj)) {
                        result.add(this.toTreePath(new ClockLoadLabel(currentObj, currentLoad)));
                        if (first) {
                           // With first set, break ends the whole traversal and at most one path
                           // is returned.
                           break;
                        }
                     }else if ((nets != null || instances != null)
                           && currentLoad.getLoadType() == LoadType.InstTerm) {
                        // check the parent net or instance
                        // try a net
                        if (nets != null) {
                           Net parentNet = currentLoad.getInstTerm().getNet();
                           if (nets.contains(parentNet)) {
                              result.add(this.toTreePath(new ClockLoadLabel(parentNet, currentLoad)));
                              if (first) {
                                 break;
                              }
                           }
                        }
                        // try a cell
                        if (instances != null) {
                           CellInstance parentCell = currentLoad.getInstTerm().getCellInstance();
                           if (instances.contains(parentCell)) {
                              result.add(this.toTreePath(new ClockLoadLabel(parentCell, currentLoad)));
                              if (first) {
                                 break;
                              }
                           }
                        }
                     }else if (ports != null) {
                        // This branch is skipped for InstTerm loads while nets or cells are
                        // searched. Terminal loads always reach it.
                        if (currentLoad.getLoadType() == LoadType.Terminal
                              && ports.contains(currentObj)) {
                           result.add(this.toTreePath(new ClockLoadLabel(currentObj, currentLoad)));
                           if (first) {
                              break;
                           }
                        }
                     }
                  }
                  // A HashSet gives no order, and matches that yield equal paths collapse into
                  // one.
                  return result;
   }

   // implementation of the TreeModel interface

   // fields and methods to manage change listeners
   @Override
   public void
   addTreeModelListener(TreeModelListener l)        { this.listeners.add(TreeModelListener.class, l); }
   @Override
   public void
   removeTreeModelListener(TreeModelListener l)     { this.listeners.remove(TreeModelListener.class, l); }
   public TreeModelListener[]
         getTreeModelListeners()                    { return this.listeners.getListeners(TreeModelListener.class); }
   public <T extends EventListener> T[]
         getListenersOf(Class<T> listenerClass)     { return this.listeners.getListeners(listenerClass); }

   /*
    * The following four events are used to update the tree view based on model changes.  The Clock Tree
    * Model is static except to filter specific objects out of the list
    */
   protected void
   fireTreeNodesChanged(Object source, Object[] path, int[] childIndices, Object[] children) {
      Object[] clisten = this.listeners.getListenerList();
      TreeModelEvent clientEvent = null;
      // The listener list stores (class, listener) pairs. Walking back from the last pair notifies
      // listeners in reverse order of adding. The event is created only if a listener exists.
      for(int i = clisten.length - 2; i >= 0; i -= 2) {
         if (clisten[i] == TreeModelListener.class){
            if (clientEvent == null) {
               clientEvent =  new TreeModelEvent(source, path, childIndices, children);
            }
            ((TreeModelListener)clisten[i + 1]).treeNodesChanged(clientEvent);
         }
      }
   }

   protected void
   fireTreeNodesInserted(Object source, Object[] path, int[] childIndices, Object[] children) {
      Object[] clisten = this.listeners.getListenerList();
      TreeModelEvent clientEvent = null;
      for(int i = clisten.length - 2; i >= 0; i -= 2) {
         if (clisten[i] == TreeModelListener.class){
            if (clientEvent == null) {
               clientEvent = new TreeModelEvent(source, path, childIndices, children);
            }
            ((TreeModelListener)clisten[i + 1]).treeNodesInserted(clientEvent);
         }
      }
   }

   protected void
   fireTreeNodesRemoved(Object source, Object[] path, int[] childIndices, Object[] children) {
      Object[] clisten = this.listeners.getListenerList();
      TreeModelEvent clientEvent = null;
      for(int i = clisten.length - 2; i >= 0; i -= 2) {
         if (clisten[i] == TreeModelListener.class){
            if (clientEvent == null) {
               clientEvent = new TreeModelEvent(source, path, childIndices, children);
            }
            ((TreeModelListener)clisten[i + 1]).treeNodesRemoved(clientEvent);
         }
      }
   }

   protected void
   fireTreeStructureChanged(Object source, Object[] path, int[] childIndices, Object[] children) {
      Object[] clisten = this.listeners.getListenerList();
      TreeModelEvent clientEvent = null;
      for(int i = clisten.length - 2; i >= 0; i -= 2) {
         if (clisten[i] == TreeModelListener.class){
            if (clientEvent == null) {
               clientEvent = new TreeModelEvent(source, path, childIndices, children);
            }
            ((TreeModelListener)clisten[i + 1]).treeStructureChanged(clientEvent);
         }
      }
   }
}
