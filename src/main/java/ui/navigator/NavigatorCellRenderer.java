/*
 * Renders navigator tree rows with per-row state set in getTreeCellRendererComponent: selection,
 * rollover, highlight, group status, level and leaf. paint, paintBackground and getPreferredSize
 * then read these fields, so they are valid only for the row most recently prepared. Hover comes
 * from outside through setHoveredNode. Rows for running summaries register with an IconAnimator
 * when icon animation is turned on. Row text is split at the first "(" so the part after it can be
 * shortened to fit and styled as link text.
 */
package ui.navigator;

import com.jidesoft.plaf.UIDefaultsLookup;
import com.jidesoft.swing.StyleRange;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.TreePath;

import ui.data.SelectableObject;
import ui.data.common.FeatureFlags;
import ui.utils.Alignment;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.swing.tree.IconAnimator;
import ui.utils.swing.tree.FilterableTree;
import ui.utils.swing.tree.TreeUtils2.StyledCellRenderer;
import ui.utils.swing.treemap.StrokeFactory;
import ui.docs.tabs.TabbedLayoutWorkspace;
import ui.views.navigator.nodes.DocumentNode;
import ui.analysis.outline.base.FileNode;
import ui.views.navigator.nodes.GroupNode;
import ui.outline.nodes.FolderNode;
import ui.outline.nodes.ReportFileNode;
import ui.outline.nodes.ReportNode;
import ui.report.actions.ReportActions;
import ui.c.l.summarymodel.SummaryInfo;
import ui.e.icon.Icons;

class NavigatorCellRenderer extends StyledCellRenderer {

    /**
     * Horizontal pixels per tree depth, read once from the tree UI at construction; zero when the
     * UI is not a BasicTreeUI.
     */
    private final int indentPerLevel;
    private final FilterableTree tree;
    private Color selectionForeground;
    private Color selectionBackground;
    private boolean rollover;
    private boolean highlightable = false;
    private boolean highlighted;


    /**
     * Node under the mouse, set by setHoveredNode; each render compares it with the row's node to
     * decide rollover and highlight.
     */
    private FileNode hoveredNode = null;

    private Color rolloverForeground;
    private Color rolloverBackground;
    private boolean selected;

    private boolean isGroup;
    private int nodeHeight;
    private int groupNodeHeight;
    private int indentRight;
    private int indentGroupTop;
    private int level;
    private Color namespaceGroupForeground;
    private Border namespaceGroupBorder;
    private int row;
    private boolean leaf;

    private final ImageIcon runIcon = Icons.RUN_RUNNING.getImageIcon();
    private final IconAnimator animator;
    /**
     * Read once per renderer from the feature flags; when false a static running icon is used and
     * the animator is cleared instead of fed.
     */
    private boolean animateIcons = FeatureFlags.getInstance().getBoolean("gui.animateIcons");

    NavigatorCellRenderer(FilterableTree tree) {
        this.tree = tree;
        indentPerLevel = computeIndent(tree);
        animator = new IconAnimator(runIcon);
        selectionBackground = UIDefaultsLookup.getColor("HNavigator.selection.background");
        loadDefaults();
    }

    /**
     * Adds the left and right child indents; for example, 7 + 13 gives 20 pixels per level.
     */
    private int computeIndent(FilterableTree tree) {
        if (tree.getUI() instanceof BasicTreeUI) {
            BasicTreeUI ui = (BasicTreeUI)tree.getUI();
            return ui.getLeftChildIndent() + ui.getRightChildIndent();
        } else {
            return 0;
        }
    }

    @Override
    public void updateUI() {
        super.updateUI();
        loadDefaults();
    }

    private void loadDefaults() {
        styleEnabled = true;
        selectionBackground = UIDefaultsLookup.getColor("HNavigator.selection.background");
        setBackgroundSelectionColor(selectionBackground);
        selectionForeground = UIManager.getDefaults().getColor("HNavigator.selection.foreground");
        rolloverBackground = UIManager.getDefaults().getColor("HNavigator.rollover.background");
        rolloverForeground = UIManager.getDefaults().getColor("HNavigator.rollover.foreground");
        nodeHeight = UIManager.getDefaults().getInt("HNavigator.nodeHeight");
        groupNodeHeight = UIManager.getDefaults().getInt("HNavigator.groupNodeHeight");
        indentRight = UIManager.getDefaults().getInt("HNavigator.indent.right");
        indentGroupTop = UIManager.getDefaults().getInt("HNavigator.indent.groupTop");
        namespaceGroupForeground = UIManager.getDefaults().getColor("HNavigator.groupNode.foreground");
        // Empty border that adds indentGroupTop pixels above group rows to separate them from the
        // rows before.
        namespaceGroupBorder = BorderFactory.createEmptyBorder(indentGroupTop, 0, 0, 0);
    }

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        // The superclass call comes first, so the resets and state below override what it set for
        // this row.
        super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
        this.selected = selected;
        this.rollover = false;
        this.highlighted = false;
        this.highlightable = false;
        // Suppresses the inherited focus indicator; focus is shown only by drawFocusBorder for
        // selected ReportNode rows.
        super.hasFocus = false;
        isGroup = value instanceof GroupNode;
        this.row = row;
        // Defaults to non-leaf for values that are not FileNodes, so getPreferredSize does not
        // take the leaf width branch for them.
        this.leaf = false;

        setBorder(ComponentUtils.createEmptyBorder());


        if (value instanceof FileNode) {

            FileNode node = (FileNode)value;
            setEnabled(node.isEnabled());


            // Rollover (background) applies only to plain ReportNodes, while highlighting
            // (foreground) applies only to DocumentNode and ReportFileNode, and only when this
            // row's node is the hovered one.
            boolean highlightRollover = hoveredNode != null && hoveredNode.equals(node);
            rollover = highlightRollover && isSimpleItem(hoveredNode);
            highlighted = highlightRollover && isRolloverTarget(hoveredNode);
            highlightable = node instanceof ReportNode && !(node instanceof ReportFileNode);

            // update selection color first
            updateSelectionColor(node);

            this.leaf = node.isLeaf();

            ImageIcon icon = node.getIcon();

            SelectableObject t = node.getSelectable();
            // A running summary gets the running icon and its row is registered for repaint; once
            // it stops, the row is removed, or every row is cleared when animation is off.
            if (t instanceof SummaryInfo) {
                SummaryInfo si = (SummaryInfo) t;
                if (si.isRunning()) {
                    // animated
                    icon = animateIcons ? runIcon : Icons.RUN_RUNNING_SIMPLE.getIcon();

                    if (animateIcons) {
                        animator.add(this.tree, row);
                    }
                } else {
                    if( animateIcons) {
                        animator.remove(row);
                    } else {
                        animator.clear();
                    }
                }
            }
            setIcon(icon);

            setFont(getNodeFont(tree, node, selected));

            level = node.getLevel();
            if (node instanceof GroupNode) {
                setForeground(namespaceGroupForeground);
                setBorder(namespaceGroupBorder);
            }

            String name = node.getDisplayText();
            // split cell text into node name and link text.
            int i = name.indexOf("(");
            if (i > 0 && i < name.length()) {
                String displayName = name.substring(0, i + 1);
                String linkText = name.substring(i + 1);
                Rectangle textBounds = getTextBounds(tree, displayName, level);
                linkText = StringUtils2.fitText(getFontMetrics(getFont().deriveFont(Font.PLAIN)), linkText, textBounds, new Insets(0,0,0,0), Alignment.LEFT);
                name = displayName + linkText;
            }

            setLabel(name, isHighlighted(node));
        }

        return this;
    }

    /**
     * Report file rows use the normal background as their selection colour, so selecting them does
     * not change their fill.
     */
    private void updateSelectionColor(FileNode node) {
        // update selection color first
        Color selectionColor;
        if (node instanceof ReportFileNode) {
            selectionColor = getBackgroundNonSelectionColor();
        } else {
            selectionColor = selectionBackground;
        }
        setBackgroundSelectionColor(selectionColor);
    }

    /**
     * True only for report file nodes whose linked item exists and is open.
     */
    private boolean isGroupEnabled(FileNode node) {
        return node instanceof ReportFileNode && node.getLinkedItem() != null && node.getLinkedItem().isOpen();
    }

    /**
     * True when the node is a report file whose open linked item's view is the active view of the
     * active document.
     */
    private boolean isFocusedItem(FileNode node) {
        return node != null && ReportActions.getActiveDocument() != null
                && ReportActions.getActiveDocument().getActiveView() != null
                && node instanceof ReportFileNode
                && node.getLinkedItem() != null
                && node.getLinkedItem().isOpen()
                && ReportActions.getActiveDocument().getActiveView() != null
                && ReportActions.getActiveDocument().getActiveView().equals(node.getLinkedItem().getView());
    }

    private boolean hasAssociated(FileNode node) {
        return getAssociated(node) != null;
    }

    private boolean isHighlighted(FileNode node) {
        return isSelectedItem(node) || isFocusedItem(node);
    }


    /**
     * True when the node is a document node whose workspace is the currently active document.
     */
    private boolean isSelectedItem(FileNode node) {
        return getAssociated(node) != null && ReportActions.getActiveDocument() != null
                && ((Object) ReportActions.getActiveDocument()).equals(getAssociated(node));
    }

    private TabbedLayoutWorkspace getAssociated(FileNode node) {
        return node instanceof DocumentNode
                ? ReportActions.findWorkspaceFor(((DocumentNode)node).getSource()) : null;
    }

    /**
     * Bold is used for group rows, document nodes with a workspace, open report files, and the
     * direct parent of the selected row; all other rows use a plain font.
     */
    private Font getNodeFont(JTree tree, FileNode node, boolean isSelected) {
        if (node instanceof GroupNode) {
            return getFont().deriveFont(Font.BOLD);
        } else if (hasAssociated(node)) {
            return getFont().deriveFont(Font.BOLD);
        } else if (isGroupEnabled(node)) {
            return getFont().deriveFont(Font.BOLD);
        } else {
            TreePath activePath = tree.getSelectionModel().getSelectionPath();
            if (activePath != null) {
                Object selection = activePath.getLastPathComponent();
                if (selection instanceof FileNode && isChildOf((FileNode) selection, node)) {
                    return getFont().deriveFont(Font.BOLD);
                }
            }
        }
        return getFont().deriveFont(Font.PLAIN);
    }

    /**
     * Checks only the direct parent, and a FolderNode parent never counts, so folders are not
     * bolded by a selected child.
     */
    private boolean isChildOf(FileNode selection, FileNode parent) {
        if (selection == null || parent == null) return false;

        return selection.getParent() != null && selection.getParent() instanceof FileNode
                && !(selection.getParent() instanceof FolderNode)
                && selection.getParent().equals(parent);
    }

    /**
     * Width left for link text: visible width minus the name label width, the icon with its gap,
     * and the level indent. For example, 300 − 120 − 20 − 2×20 = 120 pixels.
     */
    private Rectangle getTextBounds(JTree tree, String text, int level) {
        RecordableLabel label = new RecordableLabel(text, null);
        label.setFont(getFont());
        int iconWidth = getIconWidth();
        Rectangle visibleRect = tree.getVisibleRect();
        int indent = indentFor(level);
        int width = visibleRect.width - label.getPreferredSize().width - iconWidth - indent;
        Dimension preferredSize = getPreferredSize();
        return new Rectangle(0, 0, width, preferredSize.height);
    }

    private int indentFor(int level) {
        return indentPerLevel * level;
    }

    private int getIconWidth() {
        Icon icon = getIcon();
        int iconWidth = getIconTextGap();
        if (icon != null) {
            iconWidth += icon.getIconWidth();
        }
        return iconWidth;
    }

    public void setHoveredNode(FileNode hoveredNode) {
        this.hoveredNode = hoveredNode;
        onRolloverChanged();
    }

    /**
     * Updates the rollover state for the given node.
     */
    public void setRolloverNode(FileNode value) {
        rollover = isSimpleItem(value);
        if (isEnabled() && isRolloverTarget(value)) {
            if (!isSelectedItem(value)) {
                setForeground(rolloverForeground);
                setFont(getFont().deriveFont(Font.BOLD));
            }
        }
        onRolloverChanged();
    }

    protected void onRolloverChanged() {
    }

    private boolean isRolloverTarget(FileNode value) {
        return value instanceof DocumentNode || value instanceof ReportFileNode;
    }

    private boolean isSimpleItem(FileNode value) {
        return value instanceof ReportNode && !(value instanceof ReportFileNode);
    }

    /**
     * Foreground precedence is active row, then hovered highlight, then group, then the theme
     * default. Text from the first "(" to the end gets a plain link style range.
     */
    protected void setLabel(String text, boolean isActive) {
        clearStyleRanges();
        setText(text);
        Color fg = isActive ? selectionForeground : highlighted ? rolloverForeground
                : isGroup ? namespaceGroupForeground : ThemeColors.getDefaultForeground();
        setForeground(fg);
        int index = text.indexOf("(");
        if (index > 0) {
            StyleRange linkRange = new StyleRange(index, text.length() - index, Font.PLAIN, 64, 1.1f);
            addStyleRange(linkRange);
        }
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();
        // Each row fills the visible width minus its indent; a leaf narrower than that also gives
        // up indentRight on the right.
        int visibleWidth = tree.getVisibleRect().width - indentFor(level);
        if (leaf && size.getWidth() < visibleWidth - indentRight) {
            visibleWidth -= indentRight;
        }
        int height;
        if (isGroup) {
            // The first row, if it is a group, drops the top gap, because nothing above needs
            // separating; for example, 30 − 8 gives 22 pixels.
            height = row == 0 ? groupNodeHeight - indentGroupTop : groupNodeHeight;
        } else {
            height = nodeHeight;
        }

        return new Dimension(visibleWidth, height);
    }

    @Override
    public void paint(Graphics g) {
        // Starting at x = −1 makes the bounds one pixel wider than the component, so the
        // background and border reach the left edge.
        int indent = -1;
        int width = getWidth();
        int height = getHeight();
        Rectangle bounds = new Rectangle(indent, 0, width - indent, height);
        if (isEnabled()) {
            // The background is painted before super.paint so the icon and text draw on top of it;
            // the focus border comes after so it sits over them.
            paintBackground(g, bounds);
        }
        super.paint(g);
        if (isEnabled() && shouldDrawFocus()) {
            drawFocusBorder((Graphics2D)g, bounds);
        }
    }

    private boolean shouldDrawFocus() {
        return selected && highlightable;
    }

    private void drawFocusBorder(Graphics2D g, Rectangle bounds) {
        int lineWidth = 1;
        int scaledLineWidth = ComponentUtils.scaleFloat(lineWidth);
        int x = bounds.x + scaledLineWidth;
        // With a scaled width of 2 and bounds (−1, 0, w+1, h), the rounded rectangle is drawn at
        // (1, 1) with size w−2 by h−3.
        int y = bounds.y + (int)Math.floor(scaledLineWidth/2);
        int width = bounds.width - 1 - scaledLineWidth;
        int height = bounds.height - (int)Math.floor(scaledLineWidth/2) - scaledLineWidth;
        Color color = selectionForeground;
        int arc = 3;

        g.setColor(color);
        g.setStroke(StrokeFactory.createStroke(lineWidth));
        g.drawRoundRect(x, y, width, height, arc, arc);
    }

    private void paintBackground(Graphics g, Rectangle bounds) {
        int width = bounds.width;
        int height = bounds.height;
        int x = bounds.x + 1;
        int y = bounds.y;
        Color color = getBackground();
        // The selection colour wins over the rollover colour; a disabled row keeps its plain
        // background.
        if (isEnabled()) {
            if (shouldDrawFocus()) {
                color = this.getBackgroundSelectionColor();
            } else if (rollover) {
                color = rolloverBackground;
            }
        }

        g.setColor(color);
        g.fillRoundRect(x, y, width, height, 3, 3);
    }
}
