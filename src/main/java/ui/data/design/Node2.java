package ui.data.design;

import java.util.ArrayList;
import java.util.List;

import ui.data.designgraph.designgraphi;

/**
 * A node of a design graph: an element of the elaborated source hierarchy (a module, entity or
 * instantiation), with its place in the hierarchy of the graph.
 */
public class Node2 extends Element2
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
}
