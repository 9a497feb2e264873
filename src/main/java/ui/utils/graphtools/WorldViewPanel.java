/*
 * Shows a miniature overview of a graph view in a panel that floats on the drag layer of a layered
 * pane, anchored near the lower-right corner of the graph component beside the toggle button.
 * Construction builds a collapse button, the floating resizable panel and the overview component,
 * whose nodes are drawn by a nested style and visual that choose fill and pen from selection,
 * focus and group-node colors. Showing and hiding switch the panel's visibility and swap the
 * toggle button's icon. That icon is the state later read to decide which way a toggle goes and
 * what isShowing reports. Listeners on the graph component and the layered pane keep the panel's
 * bounds in step with resizes, and cleanup detaches them along with the panel.
 */
package ui.utils.graphtools;

import com.yworks.yfiles.geometry.k;
import com.yworks.yfiles.graph.INode;
import com.yworks.yfiles.graph.styles.f;
import com.yworks.yfiles.view.GraphOverviewComponent;
import com.yworks.yfiles.view.Pen;
import com.yworks.yfiles.view.bA;
import com.yworks.yfiles.view.bO;
import com.yworks.yfiles.view.bU;
import com.yworks.yfiles.view.bt;
import com.yworks.yfiles.view.by;
import com.yworks.yfiles.view.input.OverviewInputMode;

import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Composite;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.RoundRectangle2D;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

import ui.e.icon.Icons;
import ui.frmwork.ColorScheme;
import ui.resources.Messages;
import ui.utils.AppEnvironment;
import ui.utils.diagram.node.GraphItem;
import ui.utils.diagram.node.GroupNode;
import ui.utils.graph2.GraphHelper;
import ui.utils.inputmodes.ViewerInputMode;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.components.ResizablePanel;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.swing.treemap.GeomUtil;
import ui.utils.swing.worldview.WorldViewButton;

/**
 * Presents the overview component of a graph view using a JLayeredPane to
 * support the resizing of the overview view.
 */
class WorldViewPanel extends JComponent {
    /**
     * Pixel size used for the panel's initial bounds and this component's preferred size; the
     * overview component adds 50, giving 250 by 250.
     */
    private static final int DEFAULT_SIZE = 200;
    private final Component host;
    /**
     * getPreferredSize returns this field, which stays 0 by 0 in this class, not the value passed
     * to setPreferredSize in init.
     */
    private Dimension preferredSize = new Dimension(0, 0);
    private ResizablePanel overviewPanel;
    private JLayeredPane layeredPane;
    /**
     * Set only when the host is a WorldViewButton, otherwise null; updateOverviewBounds falls back
     * to a scaled 18 pixels, but showOverview, hideOverview, toggleOverview and isShowing all
     * require it to be set.
     */
    private WorldViewButton hostToggle;

    /**
     * Read only once, for the panel's first bounds before the graph component has been measured.
     */
    private final Dimension overviewSize = new Dimension(DEFAULT_SIZE, DEFAULT_SIZE);

    private ResourceJButton collapseButton;
    private GraphOverlayPane graphComponent;
    private GraphOverviewComponent overviewComponent;
    /**
     * Also serves as the flag that both resize listeners are installed; the two are added and
     * removed together.
     */
    private ComponentListener resizeListener;
    private ComponentListener paneResizeListener;

    /**
     * Creates a new world view panel for the given graph component.
     */
    WorldViewPanel(GraphOverlayPane graphComponent, Component host, JLayeredPane layeredPane) {
        this.graphComponent = graphComponent;
        this.host = host;
        this.layeredPane = layeredPane;
        // Runs after the fields are assigned, because init hands graphComponent and layeredPane to
        // the panel and the overview component.
        init();
    }

    private void init() {
        ImageIcon icon = Icons.WORLD_VIEW_COLLAPSE.getIcon();
        collapseButton = new ResourceJButton(icon, "Hide World View", Messages.HGraphWorldViewOverView_HIDE_WORLD_VIEW);
        collapseButton.setPreferredSize(new Dimension(15, 15));
        collapseButton.setCursor(ComponentUtils.HAND_CURSOR);
        collapseButton.setMargin(ComponentUtils.createZeroInsets());
        collapseButton.setOpaque(false);
        collapseButton.setBorder(null);
        collapseButton.setFocusPainted(false);
        collapseButton.setBorderPainted(false);
        collapseButton.setFocusable(false);
        // Rollover highlighting stays off when running on Linux.
        collapseButton.setRolloverEnabled(!AppEnvironment.isLinuxRun());
        collapseButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                hideOverview();
            }
        });
        this.setPreferredSize(new Dimension(DEFAULT_SIZE, DEFAULT_SIZE));

        // The floating panel receives the collapse button, so hiding is triggered from inside the
        // overview itself.
        overviewPanel = new ResizablePanel(graphComponent, this, collapseButton, false, new Dimension(DEFAULT_SIZE, DEFAULT_SIZE));
        if (host instanceof WorldViewButton) {
            hostToggle = (WorldViewButton) host;
        }
        this.setBackground(ThemeColors.getBackgroundColor());
        this.setLayout(new BorderLayout());
        this.setCursor(ComponentUtils.HAND_CURSOR);
        // While a mouse button is held on this component the cursor shows a move shape and the
        // collapse button is hidden; releasing restores both. Only press and release are
        // overridden, so motion events are ignored.
        MouseInputAdapter mouseHandler = new MouseInputAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                setCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
                collapseButton.setVisible(false);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                setCursor(ComponentUtils.HAND_CURSOR);
                collapseButton.setVisible(true);
            }
        };
        this.addMouseListener(mouseHandler);
        this.addMouseMotionListener(mouseHandler);
        // The panel is placed in the layered pane first, hidden; the overview component is then
        // added to this component's centre.
        initOverviewPanel();
        ensureOverviewComponent();
    }

    private void initOverviewPanel() {
        // The drag layer sits above the default and palette layers, so the overview paints over
        // the graph.
        layeredPane.add(overviewPanel, JLayeredPane.DRAG_LAYER);
        overviewPanel.setBounds(0, 0, overviewSize.width, overviewSize.height);
        layeredPane.moveToFront(overviewPanel);
        // Starts hidden; it appears only through showOverview.
        overviewPanel.setVisible(false);
        overviewPanel.setBorderColor(Color.LIGHT_GRAY);
        // Deferred until events already queued have run, so layout can give the graph component a
        // size first; the null check skips the update if cleanup has run in the meantime.
        SwingUtilities.invokeLater(() -> {
            if (layeredPane != null)
                updateOverviewBounds();
        });
    }

    @Override
    public boolean isShowing() {
        // Reports the toggle's icon state rather than Swing's showing state: the collapse icon
        // means the overview is currently visible.
        return hostToggle.getIcon() == Icons.WORLD_VIEW_COLLAPSE.getIcon();
    }


    protected void showOverview() {
        updateOverviewBounds();
        overviewPanel.setVisible(true);
        // Swapping to the collapse icon is what records the visible state for isShowing and
        // toggleOverview.
        hostToggle.set(null, Icons.WORLD_VIEW_COLLAPSE.getIcon(), "Hide World View", Messages.HGraphWorldViewOverView_HIDE_WORLD_VIEW);
        AppEnvironment.notifyModeChange();
    }


    private void hideOverview() {
        overviewPanel.setVisible(false);
        hostToggle.set(null, Icons.WORLD_VIEW_EXPAND.getIcon(), "Show World View", Messages.HGraphWorldViewOverView_SHOW_WORLD_VIEW);
        AppEnvironment.notifyModeChange();
    }


    public void toggleOverview() {
        // The wait cursor is set now. The switch runs on a later event-queue turn, and the hand
        // cursor is restored on the turn after that.
        hostToggle.setCursor(ComponentUtils.WAIT_CURSOR);
        SwingUtilities.invokeLater(() -> {
            // Icons are compared by reference, so this depends on Icons returning the same
            // instance on each call.
            if (hostToggle.getIcon() == Icons.WORLD_VIEW_EXPAND.getIcon()) {
                showOverview();
            } else {
                hideOverview();
            }
            SwingUtilities.invokeLater(() -> {
                hostToggle.setCursor(ComponentUtils.HAND_CURSOR);
            });
        });
    }


    /**
     * Places the panel so its bottom-right corner sits one toggle size in from the graph
     * component's corner. For a graph of 800 by 600, a panel of 200 by 200 and an 18 by 18 toggle,
     * the target is x 582, y 382.
     */
    private void updateOverviewBounds() {
        int toggleWidth = hostToggle != null ? hostToggle.getWidth() : ComponentUtils.scaleFloat(18.0f);
        int toggleHeight = hostToggle != null ? hostToggle.getHeight() : ComponentUtils.scaleFloat(18.0f);
        Dimension size = graphComponent.getSize();
        Rectangle bounds = overviewPanel.getBounds();
        Dimension panelSize = overviewPanel.getSize();
        int targetX = size.width - panelSize.width - toggleWidth;
        int targetY = size.height - panelSize.height - toggleHeight;

        int width = panelSize.width;
        int height = panelSize.height;
        // The panel is shrunk to fit the graph only when the graph has a non-empty size; an
        // unmeasured graph keeps the panel's current size instead of reducing it to zero.
        if (!GeomUtil.isEmpty(size)) {
            width = Math.min(size.width, panelSize.width);
            height = Math.min(size.height, panelSize.height);
        }
        // Bounds are reset only when the panel overflows the graph or is off its anchored
        // position, which avoids redundant setBounds calls on every event.
        if (size.height < bounds.y + height || size.width < bounds.x + width || targetX != bounds.x || targetY != bounds.y) {
            overviewPanel.setBounds(targetX, targetY, width, height);
        }
        // Listeners are installed lazily on the first bounds update and only once after that.
        ensureResizeListeners();
    }


    private void ensureResizeListeners() {
        if (resizeListener == null) {
            resizeListener = new ComponentAdapter() {
                @Override
                public void componentShown(ComponentEvent e) {
                    updateOverviewBounds();
                }

                @Override
                public void componentHidden(ComponentEvent e) {
                    updateOverviewBounds();
                }

                @Override
                public void componentResized(ComponentEvent e) {
                    updateOverviewBounds();
                }
            };
            graphComponent.addComponentListener(resizeListener);
            // The layered pane gets its own listener because it can resize without the graph
            // component doing so.
            paneResizeListener = new ComponentAdapter() {
                @Override
                public void componentResized(ComponentEvent e) {
                    updateOverviewBounds();
                }
            };
            layeredPane.addComponentListener(paneResizeListener);
        }
    }

    @Override
    public Dimension getPreferredSize() {
        return preferredSize;
    }


    /**
     * Will install the <code>GraphOverviewComponent</code> if it hasn't been
     * installed already.
     *
     */
    protected void ensureOverviewComponent() {
        // If graphComponent is null no component is created and nothing is added; a later call
        // tries again.
        if (overviewComponent == null) {
            createOverviewComponent();
            if (overviewComponent == null) {
                return;
            }
            add(overviewComponent, BorderLayout.CENTER);
        }
    }

    private void createOverviewComponent() {
        if (graphComponent == null) {
            return;
        }
        overviewComponent = new GraphOverviewComponent(graphComponent);
        // Minimum and preferred sizes are both 250 by 250.
        overviewComponent.setMinimumSize(new Dimension(DEFAULT_SIZE + 50, DEFAULT_SIZE + 50));
        overviewComponent.setPreferredSize(new Dimension(DEFAULT_SIZE + 50, DEFAULT_SIZE + 50));
        // register viewport template
        overviewComponent.putClientProperty(OverviewInputMode.VIEWPORT_TEMPLATE_KEY, createViewportTemplate());
        // register visual creator that renders the overview nodes
        bO visualCreator = new bO(graphComponent.getGraph());
        // Nodes in the overview are rendered by OverviewNodeStyle instead of the graph's own node
        // styles.
        visualCreator.j(new OverviewNodeStyle());
        overviewComponent.setGraphVisualCreator(visualCreator);
    }

    private bA createViewportTemplate() {
        bU viewportTemplate = new bU();
        Color color = ColorScheme.getInstance().getColor2(ColorScheme.ColorKey.WORLDVIEW_VIEWABLE_AREA);
        // The viewport outline is drawn with a 4-pixel pen, scaled for the display, in the
        // scheme's viewable-area color.
        Pen pen = new Pen(color, ComponentUtils.scaleFloat(4.0f));
        pen.Fg();
        viewportTemplate.setPen(pen);
        return viewportTemplate;
    }

    /**
     * Removes the resize listeners and the panel from the pane, then drops the panel and pane
     * references.
     */
    public void cleanup() {
        // The guard is needed because the listeners exist only after updateOverviewBounds has run.
        if (resizeListener != null) {
            graphComponent.removeComponentListener(resizeListener);
            layeredPane.removeComponentListener(paneResizeListener);
            resizeListener = null;
            paneResizeListener = null;
        }
        if (layeredPane != null) {
            layeredPane.remove(overviewPanel);
            layeredPane.repaint();
        }
        // After this, any call that reaches overviewPanel or layeredPane would fail; the deferred
        // task in initOverviewPanel checks layeredPane for that reason.
        overviewPanel = null;
        layeredPane = null;
    }

    /**
     * A style that determines the visual appearance of the nodes in the
     * overview.
     */
    private static class OverviewNodeStyle extends f {

        /**
         * Create instance of the style.
         */
        public OverviewNodeStyle() {
        }

        /**
         * Creates a visual for the overview node.
         *
         * The visual is a rounded rectangle whose colors depend on whether
         * the node is selected or focused in the graph component.
         */
        protected OverviewNodeVisual createOverviewVisual(bt context, INode node) {
            // Both casts assume the overview was built as in createOverviewComponent and that the
            // viewed graph component uses a ViewerInputMode.
            GraphOverviewComponent component = (GraphOverviewComponent) context.jY();
            boolean selected = ((ViewerInputMode) component.getGraphComponent().getInputMode()).getNodeSelection().isNodeSelected(node);
            k layout = node.getLayout();
            // Tags that are not GraphItems would throw here; a null tag passes through.
            GraphItem tag = (GraphItem) node.getTag();
            // Hovered starts false and is set from focus below.
            OverviewNodeVisual visual = new OverviewNodeVisual(tag, layout, selected, false);
            // Group nodes carry their own fill and pen; if the node is focused, the focus color
            // set below replaces them.
            if (node.getTag() != null && node.getTag() instanceof GroupNode) {
                visual.setFillColor(((GroupNode) node.getTag()).getFillColor());
                visual.setPen(((GroupNode) node.getTag()).getPen());
            }
            boolean focused = false;
            if (component.getGraphComponent() instanceof GraphOverlayPane) {
                GraphOverlayPane part = (GraphOverlayPane) component.getGraphComponent();
                focused = part.isNodeFocused(node);
                if (focused) {
                    Color color = GraphHelper.getItemColor(node, part.getFocusManager());
                    visual.setFillColor(color);
                    visual.setPen(GraphHelper.createPen(color));
                }
            }
            // Hovered is used to mean focused, which makes painting use the highlight fill and
            // pen.
            visual.setHovered(focused);
            return visual;
        }

        /**
         * Reuses the old visual when it is an OverviewNodeVisual, refreshing layout, selection,
         * colors and focus; anything else gets a new visual. The tag stored at creation is kept.
         */
        protected by a(bt context, by oldVisual, INode node) {
            if (!(oldVisual instanceof OverviewNodeVisual)) {
                return createOverviewVisual(context, node);
            } else {
                // check whether the node still is selected
                OverviewNodeVisual visual = (OverviewNodeVisual) oldVisual;
                GraphOverviewComponent component = (GraphOverviewComponent) context.jY();
                boolean selected = ((ViewerInputMode) component.getGraphComponent().getInputMode()).getNodeSelection().isNodeSelected(node);
                visual.updateLayout(node.getLayout());
                visual.setSelected(selected);
                // Colors are cleared before being reapplied, so a node that stopped being a group
                // node or lost focus does not keep stale colors.
                visual.setFillColor(null);
                visual.setPen(null);
                if (node.getTag() != null && node.getTag() instanceof GroupNode) {
                    visual.setFillColor(((GroupNode) node.getTag()).getFillColor());
                    visual.setPen(((GroupNode) node.getTag()).getPen());
                }
                boolean focused = false;
                if (component.getGraphComponent() instanceof GraphOverlayPane) {
                    GraphOverlayPane part = (GraphOverlayPane) component.getGraphComponent();
                    focused = part.isNodeFocused(node);
                    if (focused) {
                        Color color = GraphHelper.getItemColor(node, part.getFocusManager());
                        visual.setFillColor(color);
                        visual.setPen(GraphHelper.createPen(color));
                    }
                }
                visual.setHovered(focused);
                return visual;
            }
        }

        /**
         * Creating from scratch follows the same path as the fallback in the update method.
         */
        protected by c(bt context, INode node) {
            return createOverviewVisual(context, node);
        }

    }

    /**
     * Nested class defining the visualization for nodes in the overview
     * component.
     */
    private static class OverviewNodeVisual implements by {
        /**
         * These defaults are read once when the class loads, so theme changes after that do not
         * reach them.
         */
        private static final Color DEFAULT_FILL = GraphHelper.BACKGROUND_GREY;
        private static final Pen DEFAULT_PEN = new Pen(GraphHelper.BORDER_GREY, ComponentUtils.scaleFloat(2.0f));
        private static final Color SELECTED_COLOR = GraphHelper.getSelectionColor();
        private static final Pen SELECTED_PEN = GraphHelper.createSelectionPen();
        private static final Color HIGHLIGHT_FILL = GraphHelper.getHighlightColor();
        private static final Pen HIGHLIGHT_PEN = GraphHelper.createHighlightPen();
        /**
         * A per-visual translucency applied only to fills drawn in the hovered or selected state.
         */
        private AlphaComposite composite = ThemeColors.getAlphaComposite(2);

        private GraphItem tag;
        private k layout;
        private RoundRectangle2D shape;
        private boolean selected;
        private boolean hovered;
        private Color fillColor;
        private Pen pen;


        protected OverviewNodeVisual(GraphItem tag, k layout, boolean selected, boolean hovered) {
            super();
            this.tag = tag;
            this.layout = layout;
            this.selected = selected;
            this.hovered = hovered;
            // Corners use 16-unit arcs; the shape is rebuilt on every paint, so this first size is
            // only provisional.
            this.shape = new RoundRectangle2D.Double(0, 0, layout.cO(), layout.getHeight(), 16.0, 16.0);
        }


        @Override
        public void a(bt context, Graphics2D g2d) {
            // The transform, paint, font and stroke are saved here and restored in the finally
            // block; paintShape restores the composite itself.
            AffineTransform transform = g2d.getTransform();
            Paint paint = g2d.getPaint();
            Font font = g2d.getFont();
            Stroke stroke = g2d.getStroke();

            try {
                // translate the graphics to the top-left corner of the node's layout

                g2d.translate(
                        layout.getX(),
                        layout.getY());


                // Rebuilt on each paint so a layout passed to updateLayout takes effect.
                shape.setRoundRect(0, 0, layout.cO(), layout.getHeight(), 16.0, 16.0);
                // A node that is both focused and selected is painted twice, with the selection
                // drawn over the highlight; the default look is used only when neither applies.
                if (hovered) {
                    paintShape(g2d, getHighlightFill(), getHighlightPen());
                }
                if (selected) {
                    paintShape(g2d, getSelectedColor(), getSelectedPen());
                }
                if (!hovered && !selected) {
                    paintShape(g2d, getDefaultFill(), getDefaultPen());
                }

                // Hook called after the shape is painted; it draws nothing here.
                e(context, g2d);
            } finally {
                g2d.setTransform(transform);
                g2d.setPaint(paint);
                g2d.setFont(font);
                g2d.setStroke(stroke);
            }
        }

        public void e(bt context, Graphics2D g2d) {

        }

        /**
         * The composite covers only the fill; the original composite is restored before the
         * outline is drawn, so borders stay opaque.
         */
        private void paintShape(Graphics2D g2d, Paint fill, Pen pen) {
            Composite originalComposite = g2d.getComposite();
            // Translucency depends on the visual's state, not on which fill was passed in.
            if (hovered || selected) {
                g2d.setComposite(composite);
            }
            g2d.setPaint(fill);
            g2d.fill(shape);
            g2d.setComposite(originalComposite);
            pen.c(g2d);
            g2d.draw(shape);
        }


        public void updateLayout(k layout) {
            this.layout = layout;
        }


        public void setSelected(boolean selected) {
            this.selected = selected;
        }


        public void setHovered(boolean hovered) {
            this.hovered = hovered;
        }


        public void setFillColor(Color fillColor) {
            this.fillColor = fillColor;
        }


        public void setPen(Pen pen) {
            this.pen = pen;
        }

        /**
         * The selected look ignores the override colors, so selection always paints in the shared
         * selection style.
         */
        private Color getSelectedColor() {
            return SELECTED_COLOR;
        }

        private Pen getSelectedPen() {
            return SELECTED_PEN;
        }

        /**
         * Focus or group colors, when set, replace the standard highlight.
         */
        private Color getHighlightFill() {
            return fillColor != null ? fillColor : HIGHLIGHT_FILL;
        }

        private Pen getHighlightPen() {
            return pen != null ? pen : HIGHLIGHT_PEN;
        }

        /**
         * The override also applies when the node is neither focused nor selected, so a group node
         * keeps its own colors at rest.
         */
        private Color getDefaultFill() {
            return fillColor != null ? fillColor : DEFAULT_FILL;
        }

        private Pen getDefaultPen() {
            return pen != null ? pen : DEFAULT_PEN;
        }
    }

}
