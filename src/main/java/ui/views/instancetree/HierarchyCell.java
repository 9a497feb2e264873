package ui.views.instancetree;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ui.data.CellInstance;
import ui.data.SelectableObject;

/**
 * One cell of the instance hierarchy: an instance of the design (or the top of the design, which
 * has no instance) with the sub-cells shown below it. The cell keeps its bounds in the tree layout
 * and in the nested (flattened) layout; {@link HierarchyModel} computes both.
 */
public class HierarchyCell implements CellHandle {

	private final String name;
	private final CellInstance instance;
	private final SelectableObject selectable;
	private final boolean leaf;
	private final List<HierarchyCell> children = new ArrayList<HierarchyCell>();
	private int instanceCount;
	private Rectangle bounds;
	private Rectangle nestedBounds;

	/**
	 * @param name       the label of the cell
	 * @param instance   the instance the cell shows, or null for the top of the design
	 * @param selectable the object selected through the cell
	 * @param leaf       true when the instance has no sub-instances
	 */
	public HierarchyCell(String name, CellInstance instance, SelectableObject selectable, boolean leaf) {
		this.name = name;
		this.instance = instance;
		this.selectable = selectable;
		this.leaf = leaf;
	}

	public String getName() {
		return name;
	}

	public boolean hasCellInstance() {
		return instance != null;
	}

	public CellInstance getCellInstance() {
		return instance;
	}

	/**
	 * Same as {@link #getCellInstance()}: the instance of the level this cell is the root of.
	 */
	public CellInstance getInstance() {
		return instance;
	}

	public SelectableObject getSelectable() {
		return selectable;
	}

	public boolean isLeaf() {
		return leaf;
	}

	void addChild(HierarchyCell child) {
		children.add(child);
	}

	public Iterator<HierarchyCell> children() {
		return children.iterator();
	}

	List<HierarchyCell> getChildren() {
		return children;
	}

	public int getChildCount() {
		return children.size();
	}

	/**
	 * @return the number of sub-cells that have bounds in the tree layout
	 */
	public int getVisibleChildCount() {
		int count = 0;
		for (HierarchyCell child : children) {
			if (child.getBounds() != null) {
				count++;
			}
		}
		return count;
	}

	public HierarchyCell getFirstChild() {
		return children.isEmpty() ? null : children.get(0);
	}

	public HierarchyCell getLastChild() {
		return children.isEmpty() ? null : children.get(children.size() - 1);
	}

	/**
	 * @return the number of instances in the cell, itself included
	 */
	public int getInstanceCount() {
		return instanceCount;
	}

	void setInstanceCount(int instanceCount) {
		this.instanceCount = instanceCount;
	}

	/** @return the bounds in the tree layout, or null when the cell is not laid out */
	public Rectangle getBounds() {
		return bounds;
	}

	void setBounds(Rectangle bounds) {
		this.bounds = bounds;
	}

	/** @return the bounds in the nested layout, or null when the cell is not laid out */
	public Rectangle getNestedBounds() {
		return nestedBounds;
	}

	void setNestedBounds(Rectangle nestedBounds) {
		this.nestedBounds = nestedBounds;
	}

	/**
	 * Drops the sub-cells and the layout of this cell and of all cells below it.
	 */
	public void dispose() {
		for (HierarchyCell child : children) {
			child.dispose();
		}
		children.clear();
		bounds = null;
		nestedBounds = null;
	}
}
