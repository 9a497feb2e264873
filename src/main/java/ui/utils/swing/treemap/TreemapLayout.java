package ui.utils.swing.treemap;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * helper class which lays out objects with sizes
 * as a treemap of rectangles with low aspect ratios
 */
public class TreemapLayout
{

    /**
     * Encapsulates a rectangular area and node info
     *
     */
    private static class Node
    {
        /**
         * weight is this node's share of the layout area in square pixels, set by sortedItems from
         * value; value is the client's relative size.
         */
        public float weight;
        private int value;
        private Rectangle bounds;

        private Node(int val)
        {
            value = val;
        }

        /**
         * create a copy of this node
         * @return the copy
         */
        protected Node copy()
        {
            Node n = new Node(value);
            n.bounds = new Rectangle(bounds);
            n.weight = weight;
            return n;
        }

        /**
         * create a copy of this node
         * @return the copy
         */
        @Override
        protected Object clone()
        {
            return copy();
        }

    }

    /**
     * Adding an id that is already present replaces its node.
     */
    private HashMap<Object, Node> items = new HashMap<>(); //map of client-defined ID objects to corresponding items
    private Rectangle bounds; //rectangle bounding the entire layout
    private Rectangle remaining; //rectangle bounding the remaining unfilled items
    private ArrayList<Node> currentRow = new ArrayList<>(); //items in the row we are currently adding
    /**
     * Reset whenever a new row starts, so the first node offered to a fresh row is never rejected
     * by the simulated-row check.
     */
    private float bestScore = Float.MAX_VALUE; //best score achieved for current row (low is good)

    /**
     * the possible orientations of a row
     */
    private enum Orientation2
    {

        HORIZONTAL, VERTICAL;

        /**
         * create an orientation from a string
         * @param val the string
         * @return the orientation
         */
        public static Orientation2 fromString(String val)
        {
            return Enum.valueOf(Orientation2.class, val);
        }
    }

    /**
     * the possible placements of an item
     */
    private enum Placement
    {

        PREVIOUS, REMAINING;

        /**
         * create a placement from a string
         * @param val the string
         * @return the placement
         */
        public static Placement fromString(String val)
        {
            return Enum.valueOf(Placement.class, val);
        }
    }

    /**
     add a new layout object
     * @param id identifier which the client can use to later retrieve the node's bounds
     * @param val relative size of the node
     */
    public void add(Object id, int val)
    {
        Node n = new Node(val);
        items.put(id, n);
    }

    /**
     * clear all items
     */
    public void reset()
    {
        items.clear();
    }

    /**
     * return the bounds for a given item
     * @param id the item
     * @return its bounds
     */
    public Rectangle getBounds(Object id)
    {
        // Returns the node's own Rectangle, which the next layout replaces or stretchLast may
        // widen; an unknown id throws NullPointerException.
        return items.get(id).bounds;
    }

    /**
     * lay out the nodes in the given bounds
     * @param r the bounds to use
     * @param top internal padding
     * @param left internal padding
     * @param bottom internal padding
     * @param right internal padding
     */
    public void layout(Rectangle r, int top, int left, int bottom, int right)
    {
        bounds = insetBounds(r, top, left, bottom, right);
        // remaining starts as the same object as bounds. Only splitRemaining can place into an
        // empty row, and it replaces remaining with a new Rectangle, so the in-place edits in
        // addToRow never reach bounds.
        remaining = bounds;
        currentRow.clear();
        // Must run after bounds is set, because the weights are scaled by area(bounds).
        ArrayList<Node> n = sortedItems();
        for (Node node : n) {
            placeItem(node);
        }
        // The last node in sorted order has the smallest value; it absorbs the rounding gap up to
        // the right and bottom edges of bounds.
        stretchLast(n);
    }

    private Rectangle insetBounds(Rectangle r, int top, int left, int bottom, int right)
    {
        // x and y are never below 1; width and height go negative when the padding exceeds the
        // size of r.
        int x = Math.max(1, r.x + left);
        int y = Math.max(1, r.y + top);
        int w = r.width - left - right;
        int h = r.height - top - bottom;
        return new Rectangle(x, y, w, h);
    }

    /**
     * fill left-over space
     */
    private void stretchLast( ArrayList<Node> items)
    {
        if (items.isEmpty()) {
            return;
        }
        Node last = items.get(items.size() - 1);
        Rectangle b = last.bounds;
        if (b == null) {
            return;
        }
        if (b.x + b.width < bounds.x + bounds.width) {
            // Only grows the rectangle, never shrinks it.
            b.width = (bounds.x + bounds.width) - b.x;
        }
        if (b.y + b.height < bounds.y + bounds.height) {
            b.height = (bounds.y + bounds.height) - b.y;
        }
    }

    /**
     * add the given item to the rectangle
     * @param node the node to add
     */
    private void placeItem(Node node)
    {
        // Strict < keeps the first pair on a tie, in order PREVIOUS before REMAINING and
        // HORIZONTAL before VERTICAL. A PREVIOUS score for an empty row is Float.MAX_VALUE and so
        // never wins.
        Placement pos = null;
        Orientation2 orient = null;
        float score = Float.MAX_VALUE;
        for (Placement p : Placement.values()) {
            for (Orientation2 o : Orientation2.values()) {
                float sc = evaluate(node, p, o);
                if (sc < score) {
                    score = sc;
                    pos = p;
                    orient = o;
                }
            }
        }
        if (pos == null || orient == null) {
            // No score beat Float.MAX_VALUE, for example when every score is NaN, so the node
            // keeps whatever bounds it had.
            return;
        }
        applyPlacement(node, pos, orient);
    }

    /**
     * apply the given placement for the given node
     * @param node the node to add
     * @param pos the placement to use
     * @param orient the orientation to use
     */
    private void applyPlacement(Node node, Placement pos, Orientation2 orient)
    {
        switch (pos) {
            case PREVIOUS:
                addToRow(node, orient);
                break;
            case REMAINING:
                splitRemaining(node, orient);
                break;
        }
    }

    /**
     * Split the remaining rectangle with the given node
     * @param node the node to place
     * @param orient the orientation to use
     */
    private void splitRemaining(Node node, Orientation2 orient)
    {
        int w = remaining.width;
        int h = remaining.height;
        int newWidth = w;
        int newHeight = h;
        int ox = remaining.x;
        int oy = remaining.y;
        switch (orient) {
            case HORIZONTAL:
                // Example: remaining 100x50 (area 5000) and weight 1000 give h = (int)(0.5 + 50 *
                // 0.2) = 10, a 100x10 strip, leaving 100x40 below it.
                h = (int) (.5 + remaining.height * (node.weight / area(remaining)));
                // A strip that would take the whole height gets half of it, so remaining never
                // collapses to zero.
                h = h >= newHeight ? newHeight / 2 : h;
                oy += h;
                newHeight -= h;
                break;
            case VERTICAL:
                w = (int) (.5 + remaining.width * (node.weight / area(remaining)));
                w = w >= newWidth ? newWidth / 2 : w;
                ox += w;
                newWidth -= w;
                break;
        }
        Rectangle r = new Rectangle(remaining.x, remaining.y, w, h);
        remaining = new Rectangle(ox, oy, newWidth, newHeight);
        node.bounds = r;
        // The node starts a new row on its own.
        currentRow.clear();
        currentRow.add(node);
        bestScore = Float.MAX_VALUE;
    }

    /**
     * add an item to the current row
     * @param node the node to add
     * @param orient the orientation to use
     */
    private void addToRow(Node node, Orientation2 orient)
    {
        // Taken before layoutRow, which rewrites the row's bounds that candidateBounds reads
        // through rowBounds.
        Rectangle cb = candidateBounds(node);
        layoutRow(node, currentRow, orient);
        // Remaining shrinks from the side the row grew toward: from the left when the row extends
        // right, otherwise from the top.
        if (hasRoomRight(cb)) {
            int w = (cb.x + cb.width) - remaining.x;
            w = w >= remaining.width ? remaining.width / 2 : w;
            remaining.x += w;
            remaining.width -= w;
        }
        else {
            int h = (cb.y + cb.height) - remaining.y;
            h = h >= remaining.height ? remaining.height / 2 : h;
            remaining.y += h;
            remaining.height -= h;
        }
        // Scored before the node joins, but over the bounds layoutRow just assigned.
        float sc = currentRowScore();
        assert (sc <= bestScore);
        currentRow.add(node);
        bestScore = sc;
    }

    /**
     * lay out the current row plus one hypothetical item
     * @param node the current node
     * @param nodes the current row
     * @param orient the orientation to use
     */
    private void layoutRow(Node node, ArrayList<Node> nodes, Orientation2 orient)
    {
        // Earlier nodes get slices in proportion to weight. The new node takes whatever is left up
        // to the far edge, which absorbs rounding.
        Rectangle b = candidateBounds(node);
        int x = b.x, y = b.y;
        int h = b.height;
        int w = b.width;
        float area = area(b);
        for (Node n : nodes) {
            int nw, nh;
            if (orient == Orientation2.HORIZONTAL) {
                nh = (int) (.5 + (h * n.weight / area));
                // A slice that would reach the far edge gets half of the space left, so the new
                // node keeps room.
                nh = y + nh >= (b.y + b.height) ? ((b.y + b.height) - y) / 2 : nh;
                n.bounds = new Rectangle(x, y, w, nh);
                y += nh;
            }
            else {
                nw = (int) (.5 + (w * n.weight / area));
                nw = x + nw >= (b.x + b.width) ? ((b.x + b.width) - x) / 2 : nw;
                n.bounds = new Rectangle(x, y, nw, h);
                x += nw;
            }
        }

        if (orient == Orientation2.HORIZONTAL) {
            int nh = (b.y + b.height) - y;
            node.bounds = new Rectangle(x, y, w, nh);
        }
        else {
            int nw = (b.x + b.width) - x;
            node.bounds = new Rectangle(x, y, nw, h);
        }
    }

    /**
     * score the current row
     * @return the average aspect of the current row, in [1 ... inf]
     */
    private float currentRowScore()
    {
        assert (!currentRow.isEmpty());
        return averageAspect(currentRow);
    }

    /**
     * evaluate the given placement for the given node
     * @param node the node to place
     * @param pos the position to use
     * @param orient the orientation to use
     * @return the score for this placement (low is good)
     */
    private float evaluate(Node node, Placement pos, Orientation2 orient)
    {
        switch (pos) {
            case PREVIOUS:
                return evaluatePrevious(node, orient);
            case REMAINING:
                return evaluateRemaining(node, orient);
            default:
                return Float.MAX_VALUE;
        }
    }

    /**
     * find the average aspect ratio of the given rectangles
     * @param items the nodes
     * @return the average aspect. in [1 ... inf]. low is good
     */
    private float averageAspect(Collection<Node> items)
    {
        float avg = 0;
        for (Node n : items) {
            Rectangle r = n.bounds;
            avg += aspectRatio(r.width, r.height);
        }
        // An empty collection gives 0/0 = NaN.
        return avg / items.size();
    }

    /**
     * evaluate adding the given item to the current row
     * @param node the node to add
     * @param orient the orientation to use
     * @return a score based on the current row, in [1 ... inf]
     */
    private float evaluatePrevious(Node node, Orientation2 orient)
    {
        if (currentRow.isEmpty()) {
            //does this case occur?
            assert (bounds.equals(remaining));
            return Float.MAX_VALUE;
        }
        //speed up: if the current best score can't be achieved, abort
        float simScore = simulateRow(node, orient);
        if (simScore > bestScore) {
            return Float.MAX_VALUE;
        }
        float score = aspectWith(node, orient, candidateBounds(node));
        return score;
    }

    /**
     * lay out a copy of the current row with the given node, applying the given orientation
     * @param node the node
     * @param orient the orientation to use
     * @return the average aspect of the simulated row, in [1 ... inf]
     */
    private float simulateRow(Node node, Orientation2 orient)
    {
        // Copies keep the simulation from moving the placed row. The candidate node's own bounds
        // are still assigned.
        ArrayList<Node> test = new ArrayList<>();
        for (Node n : currentRow) {
            test.add(n.copy());
        }
        layoutRow(node, test, orient);
        return averageAspect(test);
    }

    /**
     * get the bound in which the node would be placed
     * @param node the node under consideration
     * @return the bounds
     */
    private Rectangle candidateBounds(Node node)
    {
        // rowBounds is null for an empty row. This is only reached when the row is non-empty.
        Rectangle cb = rowBounds();
        float area = area(cb);
        int width = cb.width;
        int height = cb.height;
        if (hasRoomRight(cb)) {
            // Example: row 40x50 (area 2000) and weight 500 give width (int)(0.5 + 40 * 1.25) =
            // 50. The row grows right while there is room, otherwise downward.
            width = (int) (.5 + (width * (1 + (node.weight / area))));
        }
        else {
            height = (int) (.5 + (height * (1 + (node.weight / area))));
        }
        Rectangle candBounds = new Rectangle(cb.x, cb.y, width, height);
        return candBounds;
    }

    /**
     * test if the given rectangle has room for more rectangles
     * @param cb the rectangle to test
     * @return true if it has room right, false if it's got room down
     */
    private boolean hasRoomRight(Rectangle cb)
    {
        // Strict <: a row already touching the right edge of bounds grows downward.
        return cb.x + cb.width < bounds.x + bounds.width;
    }

    /**
     * evaluate adding the given item as an additional item
     * @param node the node to add
     * @param orient the orientation to place the node with
     * @return an aspect value in [1 ... inf]
     */
    private float evaluateRemaining(Node node, Orientation2 orient)
    {
        return aspectWith(node, orient, remaining);
    }

    /**
     * get the aspect ratio of the given node with the given orientation added to the given remaining area
     * @param node the node
     * @param orient the orientation
     * @param r the remaining area
     * @return a score in [1 ... inf]
     */
    private float aspectWith(Node node, Orientation2 orient, Rectangle r)
    {
        int h = r.width;
        int w = r.height;
        switch (orient) {
            case HORIZONTAL:
                w = (int) (.5 + (r.height * (node.weight / area(r))));
                break;
            case VERTICAL:
                h = (int) (.5 + (r.width * (node.weight / area(r))));
                break;
        }
        return aspectRatio(h, w);
    }

    /**
     * get the aspect ratio of the given width and height
     * @param w the width
     * @param h the height
     * @return the ratio in [1 ... inf]
     */
    private float aspectRatio(int w, int h)
    {
        // Example: 30x10 gives 3. A zero side gives infinity, and 0x0 gives NaN, which loses every
        // < comparison in placeItem.
        return w > h ? (float) w / h : (float) h / w;
    }

    /**
     * get an encompassing rectangle of all current rectangles
     * @return a big rectangle
     */
    private Rectangle rowBounds()
    {
        Rectangle accum = null;
        for (Node n : currentRow) {
            // union returns a new Rectangle, so the node bounds are only read.
            accum = accum == null ? n.bounds : n.bounds.union(accum);
        }
        return accum;
    }

    /**
     * get the area of a given rectangle
     * @param r the rectangle
     * @return its area
     */
    private float area(Rectangle r)
    {
        // Multiplying as float keeps large rectangles from overflowing int.
        return (float) r.width * r.height;
    }

    /**
     * get a list of sorted items by value, largest first
     * @return the sorted items
     */
    private ArrayList<Node> sortedItems()
    {
        ArrayList<Node> nodes = new ArrayList<>(items.values());
        // Largest value first. The sort is stable, so equal values keep HashMap iteration order,
        // which is unspecified.
        Collections.sort(nodes,
                new Comparator() {
            public int compareNodes(Node a, Node b)
            {
                return Integer.compare(b.value, a.value);
            }

            @Override
            public int compare(Object a,
                    Object b)
            {
                return compareNodes((Node) a, (Node) b);
            }
        });
        float sum = 0;
        for (Node n : nodes) {
            sum += n.value;
        }
        float area = area(bounds);
        for (Node n : nodes) {
            // Example: values 3 and 1 in a 100x40 bounds give weights 3000 and 1000. Values that
            // sum to zero give NaN weights.
            n.weight = (n.value / sum) * area;
        }
        return nodes;
    }

}
