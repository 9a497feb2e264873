package ui.data.design;

import java.util.ArrayList;
import java.util.List;

import ui.data.designgraph.designgraphi;
import ui.data.common.filter.StringList;

/**
 * A node of a design graph: an element of the elaborated source hierarchy (a module, entity or
 * instantiation), with its place in the hierarchy of the graph.
 */
public class Node2 extends Element2 implements ui.data.SelectableObject
{
  public Node2(long objectPtr)
  {
    super(objectPtr);
  }

  /** The name of the node, as the hierarchy shows it. */
  public String getName()
  {
    return designgraphi.HADGNode_getName(handle);
  }

  @Override
  public String toString()
  {
    return getName();
  }

  /** The name of the module or entity that the node instantiates. */
  public String getModuleName()
  {
    return getPrimaryName();
  }

  public ElementType getElementType()
  {
    return getType();
  }

  /** The key of the node in its graph, from the root. */
  public String getPath()
  {
    return designgraphi.HADGNode_getPath(handle);
  }

  /** Same as getSrcFile. */
  public SrcFile getSourceFile()
  {
    return getSrcFile();
  }

  /** The line of the node in its source file. */
  public long getLine()
  {
    return getSrcLine();
  }

  public DesignGraph getGraph()
  {
    long graph = designgraphi.HADGNode_getGraph(handle);
    return (graph != 0) ? new DesignGraph(graph) : null;
  }

  public Node2 getParent()
  {
    long parent = designgraphi.HADGNode_getParent(handle);
    return (parent != 0) ? new Node2(parent) : null;
  }

  /** The child nodes, in hierarchy order. */
  public List<Node2> getChildren()
  {
    List<Node2> children = new ArrayList<Node2>();
    ElementIter iter = new ElementIter(designgraphi.HADGNode_createChildrenIter(handle));
    while (iter.hasNext())
    {
      children.add(iter.nextElement());
    }
    return children;
  }

  public int getChildCount()
  {
    return getChildren().size();
  }

  /** Whether the node is the top of its graph. */
  public boolean isTop()
  {
    return designgraphi.HADGNode_isTop(handle);
  }

  /** Whether the node instantiates a module that has no definition in the sources. */
  public boolean isBlackBox()
  {
    return getType() == ElementType.MISSING_INSTANTIATION;
  }

  /** Whether the node is hidden from the hierarchy (such as an instantiation in a protected file). */
  public boolean isHidden()
  {
    return getType() == ElementType.HIDDEN_INSTANTIATION;
  }

  // ---------------------------------------------------------------- keys and children

  /** Same as getPath: the key of the node, by which its children are read from the graph. */
  public String getId()
  {
    return getPath();
  }

  /** Same as getPath. */
  public String getNodeId()
  {
    return getPath();
  }

  /** Same as getPath. */
  public String getChildKey()
  {
    return getPath();
  }

  /** Same as getChildCount. */
  public int getChildNodeCount()
  {
    return getChildCount();
  }

  /** The number of instances of the node's module in the design. */
  public int getInstanceCount()
  {
    return designgraphi.HADGNode_getInstanceCount(handle);
  }

  // ---------------------------------------------------------------- sources and definitions

  /** Same as getSrcFile. */
  public SrcFile getSource()
  {
    return getSrcFile();
  }

  /** Same as getSrcFile. */
  public SrcFile getNodeRef()
  {
    return getSrcFile();
  }

  /** The name of the node's source file, or "" without one. */
  public String getFileName()
  {
    SrcFile file = getSrcFile();
    return (file != null) ? file.getFile().getName() : "";
  }

  /** Same as getLine. */
  public long getLineNumber()
  {
    return getLine();
  }

  /** The node itself, as the position of its source. */
  public Node2 getPosition()
  {
    return this;
  }

  /**
    The node of the definition of the node's module; the node itself when it is the definition.
    */
  public Node2 getDefinitionNode()
  {
    long definition = designgraphi.HADGNode_getDefinition(handle);
    return (definition != 0) ? new Node2(definition) : this;
  }

  /** Same as getDefinitionNode. */
  public Node2 getDeclaration()
  {
    return getDefinitionNode();
  }

  /** Same as getDefinitionNode. */
  public Element2 getDefinitionElement()
  {
    return getDefinitionNode();
  }

  public SrcFile getDefinitionFile()
  {
    return getDefinitionNode().getSrcFile();
  }

  public long getDefinitionLine()
  {
    return getDefinitionNode().getSrcLine();
  }

  public String getDefinitionName()
  {
    return getDefinitionNode().getPrimaryName();
  }

  /** Whether the node is itself the definition of its module. */
  public boolean isDefinition()
  {
    return designgraphi.HADGNode_getDefinition(handle) == 0;
  }

  /** Whether the node's source is a composite file (an IP or a block design). */
  public boolean hasComposite()
  {
    SrcFile file = getSrcFile();
    return file != null && file.getFileType().isComposite();
  }

  /** Whether the hierarchy of the node's IP may be shown. */
  public boolean canShowHierarchy()
  {
    return hasComposite();
  }

  public boolean isHierarchyShown()
  {
    return designgraphi.HADGNode_isHierarchyShown(handle);
  }

  public void setHierarchyShown(boolean shown)
  {
    designgraphi.HADGNode_setHierarchyShown(handle, shown);
  }

  /** Same as setHierarchyShown. */
  public void setHierarchyVisible(boolean shown)
  {
    setHierarchyShown(shown);
  }

  // ---------------------------------------------------------------- states

  /** Whether the node instantiates a module that has no definition. */
  public boolean isMissing()
  {
    return getType() == ElementType.MISSING_INSTANTIATION;
  }

  public boolean isActive()
  {
    return designgraphi.HADGNode_isActive(handle);
  }

  /** A node that is not active is shown grayed. */
  public boolean isGrayed()
  {
    return !isActive();
  }

  public boolean isExcluded()
  {
    return designgraphi.HADGNode_isExcluded(handle);
  }

  public boolean isForced()
  {
    return designgraphi.HADGNode_isForced(handle);
  }

  public boolean isSkipped()
  {
    return designgraphi.HADGNode_isSkipped(handle);
  }

  /** Whether the node refers to a module of another design (a reference). */
  public boolean isReference()
  {
    return designgraphi.HADGNode_isReference(handle);
  }

  /** Whether the node is the root of a referenced design. */
  public boolean isReferenceRoot()
  {
    return designgraphi.HADGNode_isReferenceRoot(handle);
  }

  public boolean isOutOfContext()
  {
    return designgraphi.HADGNode_isOutOfContext(handle);
  }

  /** Same as isOutOfContext. */
  public boolean isOoc()
  {
    return isOutOfContext();
  }

  public boolean canBeOutOfContext()
  {
    return designgraphi.HADGNode_canBeOutOfContext(handle);
  }

  public boolean canBeTop()
  {
    return designgraphi.HADGNode_canBeTop(handle);
  }

  /** The out-of-context file set of the node, or null. */
  public FileSet getFileset()
  {
    long fileSet = designgraphi.HADGNode_getFileSet(handle);
    return (fileSet != 0) ? new FileSet(fileSet) : null;
  }

  /** Whether the node is a partition of a reconfigurable design. */
  public boolean isReconfigurablePartition()
  {
    return designgraphi.HADGNode_isReconfigurablePartition(handle);
  }

  /** Whether the node is a flavor (a reconfigurable module) of a partition. */
  public boolean isPartitionFlavor()
  {
    return designgraphi.HADGNode_isPartitionFlavor(handle);
  }

  /** Whether the node's module is marked to be made a partition definition. */
  public boolean isFlagSet()
  {
    return designgraphi.HADGNode_isFlagSet(handle);
  }

  // ---------------------------------------------------------------- checks

  /**
    Whether the node may be made a partition definition; the reasons it may not are added to
    the messages.
    */
  public boolean checkDefinition(StringList messages)
  {
    return designgraphi.HADGNode_checkDefinition(handle, messages.getPointer());
  }

  /** Same as checkDefinition. */
  public boolean validateDefinition(StringList messages)
  {
    return checkDefinition(messages);
  }

  /** Same as checkDefinition. */
  public boolean validateInto(StringList messages)
  {
    return checkDefinition(messages);
  }

  // ---------------------------------------------------------------- selectable object

  @Override
  public String getSelectableName(Object hint)
  {
    return getName();
  }

  @Override
  public ui.data.ObjectType getObjectType()
  {
    return ui.data.ObjectType.DESIGN_GRAPH_NODE;
  }

  @Override
  public String getTypeName()
  {
    return getObjectType().getName();
  }

  /** The node's name and module, with its source file when it has one. */
  @Override
  public String getInfo(boolean markup)
  {
    SrcFile file = getSrcFile();
    String info = getName() + " (" + getModuleName() + ")";
    return file != null ? info + " - " + file.getFullPath() : info;
  }
}
