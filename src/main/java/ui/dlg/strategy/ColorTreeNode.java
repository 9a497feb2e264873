package ui.dlg.strategy;

import java.awt.Color;

import ui.frmwork.ColorScheme;
import ui.frmwork.ColorScheme.ColorKey;
import ui.utils.AppEnvironment;
import ui.utils.table.TreeRow;

/** Node for a tree table model. Holds the representation of a color.
 */
public class ColorTreeNode extends TreeRow{
	/**
	 * Leaf nodes carry a color; the others are group rows.
	 */
	private boolean leaf;
        private String colorKey;
	private String name;
        private ColorKey colorId;
        private ColorScheme theme;
        
        /** Construct a node.
         * @param theKey an optional description or color key
         * @param id identifies the color if this is a leaf node.
         * @param leaf true if it is a leaf node
         * @param model contains this node.
         */
        public ColorTreeNode(ColorScheme the, String name, String theKey, ColorKey id, boolean leaf, ConfigTableModel model) {
            super(model);
            theme = the;
            this.colorKey = theKey;
            this.leaf = leaf;
            this.name = name;
            colorId = id;
        }
        
        /**
         * @return true if it has children suitable for display in an expansion widget
         */
        @Override
        public boolean hasChildren() {
                // Group nodes always report children, even when none were added.
                return !leaf;
        }
        
        @Override
        public Object getRawValue(int columnIndex) {
            // Column 0 returns the node itself for the name renderer. Column 1 has a value only
            // for leaves.
            Object value = null;
            switch (columnIndex) {
                case 0: value = this;
                        break;
                case 1: if (leaf) value = this.getColor();
                        break;
            }
            // Null becomes "", so group rows and a missing color show empty.
            if (value != null) return value;
            else return "";
        }

	@Override
	public String getLabel(boolean forDisplay) {
            return this.name;
	}

	public boolean isLeaf() {
		return leaf;
	}
        
        public Color getColor() {
            AppEnvironment.logToFile(leaf, "Invalid row for color");
            // colorId is only set for leaf nodes.
            return theme.getColor2(colorId);
        }
        
        public void setColor(Color color) {
            // Writes into the scheme given at construction, not into the node.
            this.theme.setColor(colorId, color);
        }
        
    /** A full span has its type in column zero and a blank in column 1
     * even when it is something other than a label
     *
     * @return
     */
    @Override
    public boolean isFullSpan() {
        // Group rows span both columns.
        return !isLeaf();
    }

}
