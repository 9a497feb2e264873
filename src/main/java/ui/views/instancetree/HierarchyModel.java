package ui.views.instancetree;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ui.data.CellInstance;
import ui.data.NetlistTreeView;
import ui.data.SelectableObject;
import ui.data.ahier.CellDefinition;
import ui.data.netlist.iter.InstanceIterator;

/**
 * The instance hierarchy below one instance of a design (or below the top of the design), laid out
 * for the instance tree view in two ways: as a tree, one row of cells per level with connectors
 * from each cell to its sub-cells, and flattened, each cell nested inside its parent with an area
 * that grows with the number of instances it holds.
 * <p>
 * The cells shown are the sub-instances that the cell filter of the controller includes.
 */
public class HierarchyModel {

	/**
	 * Decides which instances get a cell of their own.
	 */
	public interface CellFilter {
		boolean includes(CellInstance instance);
	}

	/** Width of a cell in the tree layout. */
	private static final int CELL_WIDTH = 200;
	/** Height of a cell in the tree layout. */
	private static final int CELL_HEIGHT = 60;
	/** Space between two cells of a row in the tree layout. */
	private static final int CELL_GAP = 20;
	/** Space between two rows of the tree layout, where the connectors run. */
	private static final int CHANNEL_HEIGHT = 60;
	/** Side of the square the nested layout fills. */
	private static final int NESTED_SIZE = 10000;

	private final NetlistTreeView design;
	private final CellInstance rootInstance;
	private final CellFilter filter;
	private HierarchyCell rootCell;
	private final Map<SelectableObject, HierarchyCell> cells = new HashMap<SelectableObject, HierarchyCell>();
	private boolean flat;
	private int treeWidth;
	private int treeHeight;
	private int maxLevelWidth;

	/**
	 * Builds the hierarchy and lays it out.
	 *
	 * @param design     the netlist the instances belong to
	 * @param root       the instance at the top of the view, or null for the top of the design
	 * @param filter     decides which sub-instances are shown
	 */
	public HierarchyModel(NetlistTreeView design, CellInstance root, CellFilter filter) {
		this.design = design;
		this.rootInstance = root;
		this.filter = filter;
		build();
	}

	private void build() {
		cells.clear();
		if (rootInstance != null) {
			rootCell = createCell(rootInstance);
		} else {
			rootCell = new HierarchyCell(design != null ? design.getName() : "", null, design, false);
			if (design != null) {
				cells.put(design, rootCell);
				addChildren(rootCell, design.getTopView().getInstanceIter());
			}
			rootCell.setInstanceCount(countInstances(rootCell));
		}
		layoutTree();
		layoutNested();
	}

	private HierarchyCell createCell(CellInstance instance) {
		InstanceIterator iter = instance.getMasterCell().getInstanceIter();
		HierarchyCell cell = new HierarchyCell(instance.getName(), instance, instance, !iter.hasNext());
		cells.put(instance, cell);
		addChildren(cell, iter);
		cell.setInstanceCount(countInstances(cell));
		return cell;
	}

	private void addChildren(HierarchyCell parent, InstanceIterator iter) {
		while (iter.hasNext()) {
			CellInstance child = iter.nextInstance();
			if (filter == null || filter.includes(child)) {
				parent.addChild(createCell(child));
			}
		}
	}

	private static int countInstances(HierarchyCell cell) {
		int count = cell.hasCellInstance() ? 1 : 0;
		for (HierarchyCell child : cell.getChildren()) {
			count += child.getInstanceCount();
		}
		return count;
	}

	// Tree layout: leaves side by side, each parent centred over its sub-cells.
	private void layoutTree() {
		List<Integer> levelCounts = new ArrayList<Integer>();
		int right = placeTree(rootCell, 0, 0, levelCounts);
		treeWidth = Math.max(right - CELL_GAP, CELL_WIDTH);
		treeHeight = levelCounts.size() * (CELL_HEIGHT + CHANNEL_HEIGHT) - CHANNEL_HEIGHT;
		int widest = 0;
		for (int count : levelCounts) {
			widest = Math.max(widest, count);
		}
		maxLevelWidth = widest * (CELL_WIDTH + CELL_GAP);
	}

	// Places the cell and its sub-cells starting at x; returns the x after the subtree.
	private int placeTree(HierarchyCell cell, int x, int depth, List<Integer> levelCounts) {
		if (levelCounts.size() <= depth) {
			levelCounts.add(0);
		}
		levelCounts.set(depth, levelCounts.get(depth) + 1);
		int y = depth * (CELL_HEIGHT + CHANNEL_HEIGHT);
		if (cell.getChildCount() == 0) {
			cell.setBounds(new Rectangle(x, y, CELL_WIDTH, CELL_HEIGHT));
			return x + CELL_WIDTH + CELL_GAP;
		}
		int next = x;
		for (HierarchyCell child : cell.getChildren()) {
			next = placeTree(child, next, depth + 1, levelCounts);
		}
		Rectangle first = cell.getFirstChild().getBounds();
		Rectangle last = cell.getLastChild().getBounds();
		int center = (first.x + last.x + last.width) / 2;
		cell.setBounds(new Rectangle(center - CELL_WIDTH / 2, y, CELL_WIDTH, CELL_HEIGHT));
		return next;
	}

	// Nested layout: sub-cells share the area below the label of their parent in proportion to
	// their instance counts, in rows and columns by turns.
	private void layoutNested() {
		placeNested(rootCell, new Rectangle(0, 0, NESTED_SIZE, NESTED_SIZE), true);
	}

	private void placeNested(HierarchyCell cell, Rectangle rect, boolean horizontal) {
		cell.setNestedBounds(rect);
		if (cell.getChildCount() == 0) {
			return;
		}
		int margin = Math.max(rect.width / 50, 1);
		int label = getLabelHeight(rect);
		Rectangle area = new Rectangle(rect.x + margin, rect.y + label, rect.width - 2 * margin,
			rect.height - label - margin);
		if (area.width <= 0 || area.height <= 0) {
			return;
		}
		int total = 0;
		for (HierarchyCell child : cell.getChildren()) {
			total += Math.max(child.getInstanceCount(), 1);
		}
		int offset = 0;
		int done = 0;
		int extent = horizontal ? area.width : area.height;
		for (HierarchyCell child : cell.getChildren()) {
			done += Math.max(child.getInstanceCount(), 1);
			int end = (int) ((long) extent * done / total);
			int gap = end - offset > 2 * margin ? margin / 2 : 0;
			Rectangle childRect = horizontal
				? new Rectangle(area.x + offset + gap, area.y, end - offset - 2 * gap, area.height)
				: new Rectangle(area.x, area.y + offset + gap, area.width, end - offset - 2 * gap);
			if (childRect.width > 0 && childRect.height > 0) {
				placeNested(child, childRect, !horizontal);
			}
			offset = end;
		}
	}

	/**
	 * @return the height of the label band at the top of a cell in the nested layout
	 */
	public int getLabelHeight(Rectangle rect) {
		return Math.max(Math.min(rect.height / 8, rect.width / 4), 1);
	}

	public int getChannelHeight() {
		return CHANNEL_HEIGHT;
	}

	/** @return the width of the widest row of the tree layout */
	public int getMaxLevelWidth() {
		return maxLevelWidth;
	}

	public int getWidth() {
		return flat ? NESTED_SIZE : treeWidth;
	}

	public int getHeight() {
		return flat ? NESTED_SIZE : treeHeight;
	}

	public boolean isFlat() {
		return flat;
	}

	/** Same as {@link #isFlat()}. */
	public boolean isFlattened() {
		return flat;
	}

	public void setFlat(boolean flat) {
		this.flat = flat;
	}

	public HierarchyCell getRootCell() {
		return rootCell;
	}

	/** @return the cell at the top of the view */
	public HierarchyCell getCurrentLevel() {
		return rootCell;
	}

	/** @return the instance at the top of the view, or null for the top of the design */
	public CellInstance getRootInstance() {
		return rootInstance;
	}

	/** @return the cell definition shown at the top of the view */
	public CellDefinition getHierarchyData() {
		if (rootInstance != null) {
			return rootInstance.getMasterCell();
		}
		return design != null ? design.getTopView() : null;
	}

	public CellFilter getCellFilter() {
		return filter;
	}

	/** @return true when the cell at the top has sub-cells */
	public boolean hasChildren() {
		return rootCell != null && rootCell.getChildCount() > 0;
	}

	/** @return true when some sub-cell of the top has sub-cells of its own */
	public boolean hasHierarchy() {
		if (rootCell == null) {
			return false;
		}
		for (HierarchyCell child : rootCell.getChildren()) {
			if (child.getChildCount() > 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Drops all cells; the view shows nothing until a new model is built.
	 */
	public void clear() {
		if (rootCell != null) {
			rootCell.dispose();
		}
		cells.clear();
		treeWidth = 0;
		treeHeight = 0;
		maxLevelWidth = 0;
	}

	/** @return the cell of the object, or null when the object has no cell */
	public HierarchyCell findCell(SelectableObject object) {
		return object != null ? cells.get(object) : null;
	}

	/** @return the cell of the nearest ancestor of the instance that has one, or null */
	public HierarchyCell findEnclosingCell(CellInstance instance) {
		if (design == null) {
			return null;
		}
		for (CellInstance parent = design.getParentInstance(instance); parent != null; parent = design.getParentInstance(parent)) {
			HierarchyCell cell = cells.get(parent);
			if (cell != null) {
				return cell;
			}
		}
		return rootInstance == null ? rootCell : null;
	}

	/** @return the number of sub-cells shown for the instance */
	public int getChildCount(CellInstance instance) {
		HierarchyCell cell = cells.get(instance);
		if (cell == null) {
			cell = findEnclosingCell(instance);
		}
		return cell != null ? cell.getChildCount() : 0;
	}

	/** @return the bounds of the cell in the current layout */
	public Rectangle getBounds(CellHandle handle) {
		HierarchyCell cell = (HierarchyCell) handle;
		return flat ? cell.getNestedBounds() : cell.getBounds();
	}

	/**
	 * @return the bounds of the cell of the instance, or of the cell it is inside of when it has
	 *         none; null when neither is shown
	 */
	public Rectangle getInstanceBounds(CellInstance instance) {
		HierarchyCell cell = cells.get(instance);
		if (cell == null) {
			cell = findEnclosingCell(instance);
		}
		return cell != null ? getBounds(cell) : null;
	}

	/** @return the object of the innermost cell at the point, or null */
	public SelectableObject findObjectAt(Point point) {
		HierarchyCell found = findCellAt(rootCell, point);
		return found != null ? found.getSelectable() : null;
	}

	private HierarchyCell findCellAt(HierarchyCell cell, Point point) {
		if (cell == null) {
			return null;
		}
		Rectangle rect = getBounds(cell);
		boolean inside = rect != null && rect.contains(point);
		if (flat && !inside) {
			return null;
		}
		for (HierarchyCell child : cell.getChildren()) {
			HierarchyCell found = findCellAt(child, point);
			if (found != null) {
				return found;
			}
		}
		return inside ? cell : null;
	}

	/**
	 * Adds the objects of the cells whose bounds meet the rectangle.
	 */
	public void collectObjects(Rectangle area, Collection<SelectableObject> result) {
		collectObjects(rootCell, area, result);
	}

	private void collectObjects(HierarchyCell cell, Rectangle area, Collection<SelectableObject> result) {
		if (cell == null) {
			return;
		}
		Rectangle rect = getBounds(cell);
		if (rect != null && rect.intersects(area) && cell.getSelectable() != null) {
			result.add(cell.getSelectable());
		}
		for (HierarchyCell child : cell.getChildren()) {
			collectObjects(child, area, result);
		}
	}
}
