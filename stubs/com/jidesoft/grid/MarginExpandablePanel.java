/*
 * Stand-in for the vendor's property name cell panel: a small working replacement on Swing,
 * written from the program's callers.
 */
package com.jidesoft.grid;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;

import javax.swing.CellRendererPane;
import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.UIManager;

/**
 * The name cell of a property table: a margin (painted in its own color, holding the expand mark
 * of category rows) followed by the renderer component, indented by the level of the row.
 */
public class MarginExpandablePanel extends TreeExpandablePanel {
    protected Property _expandableCell;
    private Color marginBackground;
    private boolean selected;
    private boolean hasFocus;
    private final CellRendererPane rendererPane = new CellRendererPane();

    public MarginExpandablePanel(JTable table) {
        super(table);
        add(rendererPane);
    }

    /**
     * Shows a row in the given selection and focus state.
     */
    public void configure(Node node, Component renderer, boolean expandable, boolean expanded, boolean selected, boolean hasFocus) {
        configure(node, renderer, expandable, expanded);
        _expandableCell = node instanceof Property ? (Property) node : null;
        this.selected = selected;
        this.hasFocus = hasFocus;
    }

    public Color getMarginBackground() {
        if (marginBackground == null && _table instanceof CategorizedTable) {
            return ((CategorizedTable) _table).getMarginBackground();
        }
        return marginBackground;
    }

    public void setMarginBackground(Color marginBackground) {
        this.marginBackground = marginBackground;
    }

    /**
     * @return the width of the margin
     */
    public int getLeftMargin() {
        return _table instanceof TreeTable ? ((TreeTable) _table).getLeftMargin() : INDENT;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isHasFocus() {
        return hasFocus;
    }

    @Override
    public boolean hasFocus() {
        return hasFocus;
    }

    /**
     * @return true when the panel should paint the background of the cell beside the margin: when
     *         the renderer component does not paint its own
     */
    public boolean isPaintBackground() {
        return _actualRenderer == null || !_actualRenderer.isOpaque();
    }

    /**
     * @return true when the margin is painted in the margin color
     */
    public boolean isPaintMarginBackground() {
        return getMarginBackground() != null;
    }

    /**
     * @return true if the table shows expand marks
     */
    public boolean isExpandIconVisible(JTable table) {
        return !(table instanceof PropertyTable) || !((PropertyTable) table).isHideMargin();
    }

    /**
     * @return true if the row shows its name with the margin
     */
    public boolean shouldShowMargin(Property property) {
        return property != null;
    }

    /**
     * @return the expand or collapse mark of the node
     */
    public Icon getIcon(Node node) {
        boolean expanded = node instanceof Expandable && ((Expandable) node).isExpanded();
        return UIManager.getIcon(expanded ? "Tree.expandedIcon" : "Tree.collapsedIcon");
    }

    /**
     * Fills the cell with its background and the margin with the margin color.
     */
    protected void paintBackground(Graphics g) {
        g.setColor(getBackground());
        g.fillRect(0, 0, getWidth(), getHeight());
        Color margin = getMarginBackground();
        if (margin != null) {
            g.setColor(margin);
            g.fillRect(0, 0, getLeftMargin(), getHeight());
        }
    }

    /**
     * Paints a component in a rectangle of this panel, as a cell renderer pane does.
     */
    protected void paintComponent(Graphics g, Component c, Container p, int x, int y, int w, int h, boolean shouldValidate) {
        rendererPane.paintComponent(g, c, this, x, y, w, h, shouldValidate);
    }

    @Override
    protected void paintComponent(Graphics g) {
        paintBackground(g);
        super.paintComponent(g);
    }
}
