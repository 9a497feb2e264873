/*
 * Wraps a native primitive-group object and exposes its classification queries: group, subgroup
 * and primitive type codes for instances and cell definitions, names for those codes, and the sets
 * of types available. The constructor creates the native object and releaseNative deletes it.
 * getTreeModel builds, once, a tree of NodeKey nodes: optional secure-core and black-box entries,
 * then an "Any Primitive" node holding each available group with its primitive types and
 * subgroups. createComboBox shows that tree in a combo box, and NodeKey turns the chosen node into
 * a constraint string or tests whether a CellInstance matches it. Per-instance primitive and
 * subgroup types are cached until clearCache.
 */
package ui.data.ahier;

import com.jidesoft.combobox.PopupPanel;
import com.jidesoft.combobox.TreeChooserPanel;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Enumeration;
import java.util.HashMap;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import ui.data.CellInstance;
import ui.data.FloorplanSession;
import ui.data.NetlistTreeView;
import ui.data.common.OwnedWrapper;
import ui.data.common.filter.CommonIterator;
import ui.data.common.lists.ConstraintList;
import ui.data.common.filter.IndexSet;
import ui.data.device.arch.ArchitectureRef;
import ui.data.floorplan.archutilsi;
import ui.resources.Messages;
import ui.utils.collections.tuples.Pair2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.combo.ComboBoxUtils;
import ui.utils.swing.combo.ResourceTreeComboBox;
import ui.utils.swing.tree.TreeUtils2;

/**
  Wraps the native primitive group queries and builds a tree of the
  primitive types, grouped by group and subgroup.
  */
public class PrimGroupTree extends OwnedWrapper
{

  /**
   * Per-instance cache: the first value is the primitive type and the second the subgroup type.
   * Either stays null until its own getter first asks the native side, so one entry can be filled
   * half at a time. Entries are kept until clearCache or releaseCache, and hits depend on how
   * CellInstance defines equality.
   */
  private final HashMap<CellInstance,Pair2<Integer,Integer>> subGroupCache;

  /**
   * Each code is read from the native layer when the enum class is initialized, and isLutBased
   * compares native results against these codes.
   */
  public static enum PrimGroup
  {
    LUT(archutilsi.get_PrimGroup_PG_LUT()),
    REG(archutilsi.get_PrimGroup_PG_REG()),
    CARRY(archutilsi.get_PrimGroup_PG_CARRY()),
    BLOCK_MEMORY(archutilsi.get_PrimGroup_PG_BLOCK_MEMORY()),
    BLOCK_ARITHMETIC(archutilsi.get_PrimGroup_PG_BLOCK_ARITHMETIC()),
    CLOCK(archutilsi.get_PrimGroup_PG_CLOCK()),
    IO(archutilsi.get_PrimGroup_PG_IO()),
    DISTRI_MEMORY(archutilsi.get_PrimGroup_PG_DISTRI_MEMORY()),
    SPECIALIZED_RESOURCE(archutilsi.get_PrimGroup_PG_SPECIALIZED_RESOURCE()),
    PR_BUS_MACRO(archutilsi.get_PrimGroup_PG_PR_BUS_MACRO()),
    OTHERS(archutilsi.get_PrimGroup_PG_OTHERS()),
    NUM_GROUPS(archutilsi.get_PrimGroup_PG_NUM_GROUPS()),
    US_CLB(archutilsi.get_PrimGroup_PG_US_CLB()),
    US_LUT(archutilsi.get_PrimGroup_PSG_US_LUT()),
    ;

    private int groupCode;

    public static PrimGroup parse(String string)
    {
      // Uses Enum.valueOf, so the string must equal a constant name exactly, such as "LUT"; any
      // other string throws IllegalArgumentException.
      return PrimGroup.valueOf(PrimGroup.class, string);
    }

    private PrimGroup(int code)
    {
      groupCode = code;
    }

    public int getGroupCode()
    {
      return groupCode;
    }

  }

  /**
   * The code of the NUM_GROUPS constant, read once when the class is initialized.
   */
  public static final int GROUP_COUNT = PrimGroup.NUM_GROUPS.groupCode;
  // special return code to indicate no match
  public static final int NONE = -1;

  /**
   * The first three kinds are pseudo classifications with fixed labels. The three type kinds keep
   * a null label and take their display text from the native name lookups in NodeKey.toString.
   */
  private enum NodeKind
  {

    ANY_PRIMITIVE("Leaf Cell"),
    CORE("Secure Core"),
    BLACK_BOX("Black Box"),
    GROUP_TYPE(),
    SUBGROUP_TYPE(),
    PRIMITIVE_TYPE(),
    ;

    private String label;

    public static NodeKind parse(String string)
    {
      return NodeKind.valueOf(NodeKind.class, string);
    }

    private NodeKind(String label)
    {
      this.label = label;
    }

    /**
     * Leaves label null; the shown callers of getLabel use it only for the three labelled kinds,
     * because the type kinds are handled by earlier branches.
     */
    private NodeKind()
    {
    }

    public String getLabel()
    {
      return label;
    }

  }

  /**
   * An inner class, so each key can reach the enclosing tree's device and native name lookups. It
   * keeps the default identity equals and hashCode, so a map lookup finds a node only with the
   * very key object that was stored.
   */
  public class NodeKey
  {

    /**
     * Holds a group, subgroup or primitive type code, depending on kind; it stays 0 for pseudo
     * kinds built with the one-argument constructor.
     */
    private int groupCode;
    private NodeKind kind;

    /**
      Creates a key representing a non type-specific pseudo classification.
      */
    public NodeKey(NodeKind kind)
    {
      this.kind = kind;
    }

    /**
      Creates a key representing a specific type with the given code.
      */
    public NodeKey(NodeKind kind, int groupCode)
    {
      this.kind = kind;
      this.groupCode = groupCode;
    }

    /**
      Returns true if this key represents a specific primitive type.
      */
    public boolean isPrimitiveType()
    {
      return kind == NodeKind.PRIMITIVE_TYPE;
    }

    /**
     * The text shown for the node in the tree and combo; buildConstraint later reads this text
     * back from the selected path.
     */
    @Override
    public String toString()
    {
      if (isGroup())
      {
        return getGroupTypeName(groupCode);
      }
      if (isSubGroup())
      {
        return getSubGroupTypeName(groupCode);
      }
      if (isPrimitiveType())
      {
        return getPrimitiveName(groupCode);
      }
      return kind.getLabel();
    }

    private String comparisonOperator(String comparisonName)
    {
      // Only "is" gives the match operator " =~ "; every other comparison name gives " !~ ".
      if (comparisonName.compareTo("is") == 0)
      {
        return " =~ ";
      }
      return " !~ ";
    }

    private String toIdentifierPart(String name)
    {
      // " & " is replaced first, and in that case other single spaces are kept: "A & B C" becomes
      // "A_B C", while "Global Clock" becomes "Global_Clock".
      if (name.contains(" & "))
      {
        return name.replace(" & ", "_");
      }
      return name.replace(" ", "_");
    }

    /**
     * The item name comes from the combo's current selection, not from this key; the key's kind
     * only picks the property and spelling. For example, a primitive-type key with the selected
     * text "fdre" and the comparison "is" gives REF_NAME =~ "FDRE*". Any editor other than a
     * ResourceTreeComboBox gives "".
     */
    public String buildConstraint(Enum comparison, Component editorComp)
    {
      if (!(editorComp instanceof ResourceTreeComboBox))
      {
        return "";
      }

      // Black-box and any-primitive keys ignore both the comparison and the selection and return
      // fixed property names.
      if (isBlackBox()) return "IS_BLACKBOX";
      if (isAnyPrimitive()) return "IS_PRIMITIVE";

      String comparisonName = comparisonOperator(comparison.toString());

      ResourceTreeComboBox combo = (ResourceTreeComboBox) editorComp;

      // Needs a selection: the selected item is cast to TreePath and its last component is read at
      // once.
      TreePath selectedPath =
          ((TreePath) combo.getModel().getSelectedItem());

      String itemName = selectedPath.getLastPathComponent().toString();

      itemName = toIdentifierPart(itemName);

      String constraint;

      if (isPrimitiveType())
      {
        constraint = "REF_NAME" + comparisonName + "\"" +
            itemName.toUpperCase() + "*\"";
      }
      else if (isGroup())
      {
        String expression = "PRIMITIVE_GROUP" + comparisonName;
        // The checks run on the underscore form from toIdentifierPart. "Clock" gives CLK, names
        // ending in "Multiplexer" give RTL_MUX, "Block_Memory" gives BMEM, and names starting
        // "Block_Arith" give MULT; any other name is upper-cased whole.
        if (itemName.compareTo("Clock") == 0)
        {
          constraint = expression + "CLK";
        }
        else if (itemName.endsWith("Multiplexer"))
        {
          constraint = expression + "RTL_MUX";
        }
        else if (itemName.compareTo("Block_Memory") == 0)
        {
          constraint = expression + "BMEM";
        }
        else if (itemName.startsWith("Block_Arith"))
        {
          constraint = expression + "MULT";
        }
        else
        {
          constraint = expression + itemName.toUpperCase();
        }
      }
      else if (isSubGroup())
      {
        String expression = "PRIMITIVE_SUBGROUP" + comparisonName;

        // Subgroups use lower-case tokens: four names map to short forms, and any other name is
        // lower-cased whole, so "Shift_Register" becomes "shift_register".
        if (itemName.compareTo("Buffer") == 0)
        {
          constraint = expression + "buf";
        }
        else if (itemName.compareTo("Block_RAM") == 0)
        {
          constraint = expression + "bram";
        }
        else if (itemName.compareTo("Block_DSP") == 0)
        {
          constraint = expression + "dsp";
        }
        else if (itemName.compareTo("Global_Clock") == 0)
        {
          constraint = expression + "gclk";
        }
        else
        {
          constraint = expression + itemName.toLowerCase();
        }
      }
      else
      {
        // Reached only for CORE, because black box and any primitive returned earlier, giving
        // "SECURE CORE".
        constraint = kind.getLabel().toUpperCase();
      }

      return constraint;
    }

    /**
     * Returns the property name for this kind. The pseudo kinds give their upper-cased label, so a
     * black-box key gives "BLACK BOX" here although buildConstraint emits "IS_BLACKBOX".
     */
    public String getPrefix()
    {
      if (isPrimitiveType())
      {
        return "REF_NAME";
      }
      if (isGroup())
      {
        return "PRIMITIVE_GROUP";
      }
      if (isSubGroup())
      {
        return "PRIMITIVE_SUBGROUP";
      }
      return kind.getLabel().toUpperCase();
    }

    private boolean isAnyPrimitive()
    {
      return kind == NodeKind.ANY_PRIMITIVE;
    }

    private boolean isSubGroup()
    {
      return kind == NodeKind.SUBGROUP_TYPE;
    }

    private boolean isGroup()
    {
      return kind == NodeKind.GROUP_TYPE;
    }

    private boolean isCore()
    {
      return kind == NodeKind.CORE;
    }

    private boolean isBlackBox()
    {
      return kind == NodeKind.BLACK_BOX;
    }

    /**
     * Group and subgroup tests first require a primitive or leaf cell, and the final
     * primitive-type test also rejects hierarchical cells. Subgroup and primitive types come
     * through the cache, but the group type is queried natively on each call.
     */
    public boolean matches(CellInstance instance)
    {
      if (isAnyPrimitive())
      {
        return instance.isPrimitiveCell() || instance.isLeafCell();
      }
      if (isCore())
      {
        return device.isCoreCell(instance);
      }
      if (isBlackBox())
      {
        return instance.isBlackBox();
      }
      if (isGroup())
      {
        return (instance.isPrimitiveCell() || instance.isLeafCell())
            && getInstanceGroupType(instance) == groupCode;
      }
      if (isSubGroup())
      {
        return (instance.isPrimitiveCell() || instance.isLeafCell())
            && getInstanceSubGroupType(instance) == groupCode;
      }
      return (instance.isLeafCell() || instance.isPrimitiveCell())
          && !instance.isHierarchicalCell()
          && getInstancePrimitiveType(instance) == groupCode;
    }

  }

  /**
   * Built on the first getTreeModel call and returned unchanged afterwards.
   */
  private DefaultTreeModel treeModel;
  private DefaultMutableTreeNode anyPrimitiveNode;
  private DefaultMutableTreeNode rootNode;
  /**
   * Stays null until getTreeModel runs, so getTreeNode needs the model to have been built first.
   */
  private HashMap<NodeKey,DefaultMutableTreeNode> nodeMap;
  /**
   * Netlist view used for core-cell tests, the hierarchy check and match collection.
   */
  private NetlistTreeView device;

  public PrimGroupTree(NetlistTreeView device)
  {
    // Creates the native PrimGroup that releaseNative deletes.
    super(archutilsi.new_PrimGroup(device.getPointer()), true);
    this.device = device;
    // Starts empty; type lookups fill it one instance at a time.
    subGroupCache =
        new HashMap<CellInstance,Pair2<Integer,Integer>>();
  }

  public PrimGroupTree(FloorplanSession session)
  {
    // Classifies against the session's netlist API.
    this(session.getNetlistApi());
  }

  @Override
  public void releaseNative()
  {
    archutilsi.delete_PrimGroup(handle);
  }

  public static String getGroupTypeName(int groupType)
  {
    return archutilsi.PrimGroup_getGroupTypeName(groupType);
  }

  public int getInstanceGroupType(HierarchyNode instance)
  {
    return archutilsi.PrimGroup_getInstanceGroupType(handle,
        instance.getHandle());
  }

  public int getCellviewGroupType(CellDefinition definition)
  {
    return archutilsi.PrimGroup_getCellviewGroupType(handle,
        definition.getHandle());
  }

  /**
    Gets the sub group type for the given instance.
    */
  // cache primitive type (first) and subgroup (second)
  public int getInstanceSubGroupType(CellInstance instance)
  {
    // There are three cases. With no entry, the subgroup is queried and stored beside a null
    // primitive. With an entry that lacks a subgroup, it is queried and set while the primitive is
    // kept. Otherwise the cached value is returned. Trace: getInstancePrimitiveType stores (p,
    // null), a later call here fills it to (p, s), and further calls return s with no native
    // query.
    Pair2<Integer,Integer> groupData = subGroupCache.get(instance);
    if (groupData == null)
    {
      int subgroup =
          archutilsi.PrimGroup_getInstanceSubGroupType(handle,
              instance.getPointer());
      groupData = new Pair2<Integer,Integer>(null, subgroup);
      subGroupCache.put(instance, groupData);
    }
    else if (!groupData.hasSecond())
    {
      int subgroup =
          archutilsi.PrimGroup_getInstanceSubGroupType(handle,
              instance.getPointer());
      groupData.set(groupData.getFirst(), subgroup);
    }
    return groupData.getSecond();
  }

  public int getCellviewSubGroupType(CellDefinition definition)
  {
    return archutilsi.PrimGroup_getCellviewSubGroupType(handle,
        definition.getPointer());
  }

  /**
   * Mirrors getInstanceSubGroupType on the first value: an entry started by the subgroup getter as
   * (null, s) becomes (p, s) here.
   */
  public int getInstancePrimitiveType(CellInstance instance)
  {
    Pair2<Integer,Integer> groupData = subGroupCache.get(instance);
    if (groupData == null)
    {
      int prim =
          archutilsi.PrimGroup_getInstancePrimitiveType(handle,
              instance.getPointer());
      groupData = new Pair2<Integer,Integer>(prim, null);
      subGroupCache.put(instance, groupData);
    }
    else if (!groupData.hasFirst())
    {
      int prim =
          archutilsi.PrimGroup_getInstancePrimitiveType(handle,
              instance.getPointer());
      groupData.set(prim, groupData.getSecond());
    }
    return groupData.getFirst();
  }

  public int getCellviewPrimitiveType(CellDefinition definition)
  {
    return archutilsi.PrimGroup_getCellviewPrimitiveType(handle,
        definition.getPointer());
  }

  public ConstraintList getSupportedTypes(ArchitectureRef ref)
  {
    // Each list or set query below follows the same pattern: create an empty container and let the
    // native call fill it through its pointer.
    ConstraintList types = new ConstraintList();
    archutilsi.PrimGroup_getSupportedTypes(handle, ref.getPointer(),
        types.getPointer());
    return types;
  }

  /**
    Gets all group types.
    */
  public static ConstraintList getAllTypes()
  {
    ConstraintList types = new ConstraintList();
    archutilsi.PrimGroup_getAllTypes(types.getPointer());
    return types;
  }

  /**
    Gets all the available group types for the architecture.
    */
  public ConstraintList getAvailableGroupTypes()
  {
    ConstraintList types = new ConstraintList();
    archutilsi.PrimGroup_getAvailableGroupTypes(handle, types.getPointer());
    return types;
  }

  /**
    Gets the total set of prims that would correspond to a single group.
    */
  public IndexSet getAvailablePrimsForGroup(int groupType)
  {
    IndexSet prims = new IndexSet();
    archutilsi.PrimGroup_getAvailablePrimsForGroup(handle, groupType,
        prims.getPointer());
    return prims;
  }

  /**
    Gets the total set of prims that would correspond to a single subgroup.
    */
  public IndexSet getAvailablePrimsForSubGroup(int groupType)
  {
    IndexSet prims = new IndexSet();
    archutilsi.PrimGroup_getAvailablePrimsForSubGroup(handle, groupType,
        prims.getPointer());
    return prims;
  }

  /**
    Gets the set of subgroup types that correspond to the given primgroup.
    */
  public IndexSet getAvailableSubGroupsForGroup(int groupType)
  {
    IndexSet subGroups = new IndexSet();
    archutilsi.PrimGroup_getAvailableSubGroupsForGroup(handle, groupType,
        subGroups.getPointer());
    return subGroups;
  }

  /**
    Gets the name for a primitive type.
    */
  public String getPrimitiveName(int type)
  {
    return archutilsi.PrimGroup_getPrimitiveName(handle, type);
  }

  public static String getSubGroupTypeName(int type)
  {
    return archutilsi.PrimGroup_getSubGroupTypeName(type);
  }

  /**
   * Returns whether the given primitive type is kept by default for the
   * given architecture.
   */
  public Boolean isDefaultKeepType(ArchitectureRef ref, int type)
  {
    return archutilsi.PrimGroup_isDefaultKeepType(handle, ref.getPointer(),
        type);
  }

  public static String getGroupTypeAbbrev(int type)
  {
    return archutilsi.PrimGroup_getGroupTypeAbbrev(type);
  }

  public static String getGroupTypeDescription(int type)
  {
    return archutilsi.PrimGroup_getGroupTypeDescription(type);
  }

  public static boolean isIOType(int type)
  {
    return archutilsi.PrimGroup_isIOType(type);
  }

  /**
    Finds a primgroup type with the given abbreviation.
    */
  public static int findGroupTypeByAbbrev(String abbrev)
  {
    // Scans every type in native order and returns the first whose abbreviation equals the
    // argument; an unknown abbreviation gives NONE (-1).
    CommonIterator it = getAllTypes().iterator();
    while (it.hasNext())
    {
      int type = it.next();
      if (getGroupTypeAbbrev(type).equals(abbrev))
      {
        return type;
      }
    }
    return NONE;
  }

  public boolean hasSecureCore()
  {
    // Collects every match of "*" under the top view, casts each to CellInstance, and stops at the
    // first core cell, so the cost grows with the number of matches before one is found.
    MatchCollector collector = new MatchCollector();
    device.collectMatches("*", collector, device.getTopView(), false);
    MatchIterator iter = collector.getMatches();
    while (iter.hasNext())
    {
      CellInstance instance = (CellInstance) iter.nextMatch();
      if (device.isCoreCell(instance))
      {
        return true;
      }
    }
    return false;
  }

  /**
    Returns whether the given CellInstance is a LUT based primitive (this
    includes CLBs and US style LUTs).
    */
  public boolean isLutBased(CellInstance instance)
  {
    // Short-circuits: the subgroup is queried, and cached, only when the group is neither LUT nor
    // US_CLB.
    int group = getInstanceGroupType(instance);
    return group == PrimGroup.LUT.getGroupCode()
        || group == PrimGroup.US_CLB.getGroupCode()
        || getInstanceSubGroupType(instance) == PrimGroup.US_LUT.getGroupCode();
  }

  public TreeModel getTreeModel()
  {
    // Nothing here rebuilds the tree, so later changes to the device do not reach a model that
    // already exists.
    if (treeModel != null)
    {
      return treeModel;
    }

    nodeMap = new HashMap<NodeKey,DefaultMutableTreeNode>();

    // There is always a root and the "Any Primitive" option.
    rootNode = new DefaultMutableTreeNode("All Types", true);

    // The root's children are added in this order: secure core if any core cell exists, black box
    // if the device has hierarchy, then Any Primitive last at the end of the method; the first two
    // are leaves.
    if (hasSecureCore())
    {
      NodeKey key = new NodeKey(NodeKind.CORE);
      DefaultMutableTreeNode node = new DefaultMutableTreeNode(key, false);
      rootNode.add(node);
      nodeMap.put(key, node);
    }

    if (device.hasHierarchy())
    {
      NodeKey key = new NodeKey(NodeKind.BLACK_BOX);
      DefaultMutableTreeNode node = new DefaultMutableTreeNode(key, false);
      rootNode.add(node);
      nodeMap.put(key, node);
    }

    NodeKey anyKey = new NodeKey(NodeKind.ANY_PRIMITIVE);
    anyPrimitiveNode = new DefaultMutableTreeNode(anyKey, true);
    nodeMap.put(anyKey, anyPrimitiveNode);

    // Each group type is a grouping node under "Any Primitive".
    CommonIterator groupIter = getAvailableGroupTypes().iterator();
    // Groups appear in the iteration order of the native available-group set.
    while (groupIter.hasNext())
    {
      int groupType = groupIter.next();

      NodeKey groupKey = new NodeKey(NodeKind.GROUP_TYPE, groupType);
      DefaultMutableTreeNode groupNode = new DefaultMutableTreeNode(groupKey,
          true);
      nodeMap.put(groupKey, groupNode);

      // Add each of the prim types under this group as leaf nodes.
      CommonIterator primIter = getAvailablePrimsForGroup(groupType).
          iterator();
      while (primIter.hasNext())
      {
        int primType = primIter.next();
        NodeKey key = new NodeKey(NodeKind.PRIMITIVE_TYPE, primType);
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(key, false);
        groupNode.add(node);
        nodeMap.put(key, node);
      }

      // Collect the set of subgroups for this group.
      buildSubGroups(groupNode, groupType);

      anyPrimitiveNode.add(groupNode);
    }
    rootNode.add(anyPrimitiveNode);

    // With asksAllowsChildren false, a node counts as a leaf when it has no children, so a group
    // with no primitives or subgroups is drawn as a leaf.
    treeModel = new DefaultTreeModel(rootNode, false);
    return treeModel;
  }

  /**
   * Returns null for a key object that was not stored by getTreeModel, even when it has the same
   * kind and code.
   */
  public DefaultMutableTreeNode getTreeNode(NodeKey key)
  {
    return nodeMap.get(key);
  }

  public ResourceTreeComboBox createComboBox()
  {
    String description = "Prim group HTree combo box";
    ResourceTreeComboBox combo =
        new ResourceTreeComboBox(getTreeModel(),
             Messages.PrimGroup_PRIM_GROUP_HTREE_COMBO_BOX)
        {

          @Override
          protected void setupTree(JTree tree)
          {
            // Hides the "All Types" root, so its children form the first visible level, with
            // handles to expand them.
            super.setupTree(tree);
            tree.setShowsRootHandles(true);
            tree.setRootVisible(false);
            // accept returns false for any node with at least one primitive-type child, which
            // covers group and subgroup nodes that hold primitive leaves; leaves and childless
            // pseudo nodes pass. Each child's user object must be a NodeKey for the cast below,
            // which holds because only the root holds a String.
            TreeUtils2.applyFilter(tree, new TreeUtils2.NodeFilter()
            {

              @Override
              public boolean accept(DefaultMutableTreeNode node)
              {
                // Reject nodes that have primitive type children.
                int count = node.getChildCount();
                for (int i = 0; i < count; ++i)
                {
                  DefaultMutableTreeNode member =
                      (DefaultMutableTreeNode) node.getChildAt(i);
                  NodeKey key =
                      (NodeKey) member.getUserObject();
                  if (key.isPrimitiveType())
                  {
                    return false;
                  }
                }
                return true;
              }
            });
          }

          // Drops every icon; the row text still comes from the user object, which is
          // NodeKey.toString for every node but the root.
          public TreeCellRenderer getCellRenderer()
          {
            return new DefaultTreeCellRenderer()
            {
              @Override
                public Component getTreeCellRendererComponent(JTree tree,
                    Object object, boolean selected, boolean expanded,
                    boolean leaf, int flags, boolean focused)
                {
                  super.getTreeCellRendererComponent(tree, object, selected,
                      expanded, leaf, flags, focused);
                  setIcon(null);
                  return this;
                }
            };
          }

          @Override
          public PopupPanel createPopupComponent()
          {
            TreeChooserPanel panel =
                (TreeChooserPanel) super.createPopupComponent();
            // Shows up to 12 rows before the popup scrolls.
            panel.setMaximumRowCount(12);
            return panel;
          }

          @Override
          public Dimension getPreferredSize()
          {
            Dimension retval = super.getPreferredSize();
            // Keeps the combo at least 120 scaled units wide, even when its content asks for less.
            retval.width = Math.max(ComponentUtils.scaleFloat(120f),
                retval.width);
            return retval;
          }
        };

    // Make sure the combo is wide enough to hold any of the nodes.
    Enumeration en = rootNode.depthFirstEnumeration();
    while (en.hasMoreElements())
    {
      ComboBoxUtils.setPrototypeItem(combo,
          ((DefaultMutableTreeNode) en.nextElement()).getUserObject());
    }

    // By default just show "Any Primitive".
    combo.setSelectedItem(new TreePath(anyPrimitiveNode.getPath()), true);
    combo.setEditable(false);

    return combo;
  }

  /**
   * Adds one subgroup node per available subgroup of the group, each holding its primitive types
   * as leaves; none of these nodes are registered in nodeMap.
   */
  private void buildSubGroups(DefaultMutableTreeNode groupNode, int groupType)
  {
    // Collect the set of subgroups for this group.
    CommonIterator subGroupIter = getAvailableSubGroupsForGroup(groupType).
        iterator();
    while (subGroupIter.hasNext())
    {
      int subGroupType = subGroupIter.next();

      NodeKey subGroupKey = new NodeKey(NodeKind.SUBGROUP_TYPE, subGroupType);
      DefaultMutableTreeNode subGroupNode = new DefaultMutableTreeNode(
          subGroupKey, true);

      // Add each of the prim types under this subgroup as leaf nodes.
      CommonIterator primIter =
          getAvailablePrimsForSubGroup(subGroupType).iterator();
      while (primIter.hasNext())
      {
        int primType = primIter.next();
        NodeKey key = new NodeKey(NodeKind.PRIMITIVE_TYPE, primType);
        DefaultMutableTreeNode node = new DefaultMutableTreeNode(key, false);
        subGroupNode.add(node);
      }
      groupNode.add(subGroupNode);
    }
  }

  /**
   * After clearing, the next primitive or subgroup query for each instance goes back to the native
   * side.
   */
  public void clearCache()
  {
    subGroupCache.clear();
  }

  /** Same as clearCache. */
  public void releaseCache()
  {
    clearCache();
  }

  /** Same as getInstanceGroupType. */
  public int getGroupIndex(CellInstance instance)
  {
    return getInstanceGroupType(instance);
  }

  /** Same as getInstanceGroupType. */
  public int groupIndexOf(CellInstance instance)
  {
    return getInstanceGroupType(instance);
  }

  /** Same as getGroupTypeName. */
  public static String groupName(int groupType)
  {
    return getGroupTypeName(groupType);
  }
}
