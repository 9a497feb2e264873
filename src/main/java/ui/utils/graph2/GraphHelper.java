/*
 * Provides static helpers that a yFiles-based graph view uses to draw and query its diagram:
 * shared colors, port placements and size constants; outline paths for framed and tabbed nodes;
 * node, port, pen and edge style factories; hit and box tests for graph items; and bounds and
 * anchor arithmetic on node layouts. Nodes whose tag is a NodeInfo take their label, icon, color
 * and shape from it, both when createNodes builds them and later through getTaggedStyle. The node
 * layout getters return 0 or (0, 0) for a null node instead of failing. The class keeps no state
 * beyond its static fields.
 */
package ui.utils.graph2;

import com.yworks.yfiles.geometry.PointD;
import com.yworks.yfiles.geometry.RectD;
import com.yworks.yfiles.geometry.SizeD;
import com.yworks.yfiles.geometry.l;
import com.yworks.yfiles.graph.GraphItemTypes;
import com.yworks.yfiles.graph.INode;
import com.yworks.yfiles.graph.am;
import com.yworks.yfiles.graph.dF;
import com.yworks.yfiles.graph.dL;
import com.yworks.yfiles.graph.dM;
import com.yworks.yfiles.graph.dP;
import com.yworks.yfiles.graph.dY;
import com.yworks.yfiles.graph.dp;
import com.yworks.yfiles.graph.dx;
import com.yworks.yfiles.graph.eb;
import com.yworks.yfiles.graph.portlocationmodels.FreeNodePortLocationModel;
import com.yworks.yfiles.graph.portlocationmodels.e;
import com.yworks.yfiles.graph.styles.Arrow;
import com.yworks.yfiles.graph.styles.ArrowType;
import com.yworks.yfiles.graph.styles.F;
import com.yworks.yfiles.graph.styles.G;
import com.yworks.yfiles.graph.styles.IArrow;
import com.yworks.yfiles.graph.styles.J;
import com.yworks.yfiles.graph.styles.NodeStylePortStyleAdapter;
import com.yworks.yfiles.graph.styles.PolylineEdgeStyle;
import com.yworks.yfiles.graph.styles.ShapeNodeShape;
import com.yworks.yfiles.graph.styles.ShapeNodeStyle;
import com.yworks.yfiles.utils.N;
import com.yworks.yfiles.utils.Z;
import com.yworks.yfiles.view.GraphComponent;
import com.yworks.yfiles.view.Pen;
import com.yworks.yfiles.view.input.cM;
import com.yworks.yfiles.view.input.cP;
import com.yworks.yfiles.view.input.cW;
import com.yworks.yfiles.view.input.cv;
import com.yworks.yfiles.view.input.db;
import com.yworks.yfiles.view.input.dk;

import java.awt.Color;
import java.awt.Paint;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Iterator;

import ui.data.ObjectHighlighter;
import ui.data.SelectableObject;
import ui.frmwork.ColorScheme;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.diagram.node.GraphItem;
import ui.utils.diagram.node.NodeInfo;
import ui.utils.graph.ModelGraph;
import ui.utils.graph.style.CustomNodeShape;
import ui.utils.graph.style.CustomShapeNodeStyle;
import ui.utils.graph.style.NamedNodeStyle;
import ui.utils.graph.style.SvgNodeStyle;
import ui.utils.graph.style.SvgNodeStyle2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.theme.ThemeColors;

public class GraphHelper {

    public static final Color GREY_LIGHT =  Color.decode("#DCDCDC");
    public static final Color PORT_PAINT = Color.decode("#b324e88");

    public static Color BACKGROUND_GREY = Color.decode("#eeeeee");
    public static Color BLUE_PALE = Color.decode("#bdcff2");
    public static Color BLUE_TINT = new Color(232, 238, 250);
    public static Color PURPLE_TINT =  new Color(235, 232, 250);
    /**
     * Six group fills, filled in the static block below; indices 2, 3 and 5 hold the same values
     * as BLUE_SHADES 0, 1 and 2.
     */
    public static Color[] GROUP_FILLS = new Color[6];
    static {
        GROUP_FILLS[0] = Color.decode("#e8eefa");
        GROUP_FILLS[1] = Color.decode("#d2def6");
        GROUP_FILLS[2] = Color.decode("#bdcff2");
        GROUP_FILLS[3] = Color.decode("#a8c0ee");
        GROUP_FILLS[4] = Color.decode("#92b0ea");
        GROUP_FILLS[5] = Color.decode("#7da1e5");
    }
    public static Color BORDER_GREY = new Color(190, 190, 190);
    public static Color ACCENT_BLUE = Color.decode("#5770ea");
    public static Color ACCENT_PURPLE = Color.decode("#8c7de5");
    public static Color[] BLUE_SHADES = new Color[6];
    static {
        BLUE_SHADES[0] = Color.decode("#bdcff2");
        BLUE_SHADES[1] = Color.decode("#a8c0ee");
        BLUE_SHADES[2] = Color.decode("#7da1e5");
        BLUE_SHADES[3] = Color.decode("#6892e1");
        BLUE_SHADES[4] = Color.decode("#5282de");
        BLUE_SHADES[5] = Color.decode("#3d73d8");
    }
    public static Color WHITE = Color.white;
    public static Color HIGHLIGHT_BLUE = Color.decode("#7da1e5");
    public static Color PALE_BLUE = Color.decode("#e8eefa");
    public static Color SHADOW_GREY = new Color(131, 131, 131);

    /**
     * One shared free port location model; every PORT_* parameter below is created from it.
     */
    private static final FreeNodePortLocationModel PORT_MODEL = new FreeNodePortLocationModel();
    /**
     * Each parameter places a port at a ratio of the node's width and height with zero offset, so
     * (0.50, 0.3) sits on the vertical center line, 30% of the way down.
     */
    public static final e PORT_NORTH = PORT_MODEL.createParameter(new PointD(0.50, 0.3), PointD.ORIGIN);
    public static final e PORT_SOUTH = PORT_MODEL.createParameter(new PointD(0.50, 0.7), PointD.ORIGIN);
    /**
     * The left set at 0.40, 0.30, 0.25, 0.20 and 0.10 mirrors the right set at 0.60, 0.70, 0.75,
     * 0.80 and 0.90 about the horizontal center, all at half height.
     */
    public static final e PORT_LEFT_INNER = PORT_MODEL.createParameter(new PointD(0.40, 0.5), PointD.ORIGIN);
    public static final e PORT_LEFT_MID = PORT_MODEL.createParameter(new PointD(0.30, 0.50), PointD.ORIGIN);
    public static final e PORT_LEFT_OUTER = PORT_MODEL.createParameter(new PointD(0.25, 0.50), PointD.ORIGIN);
    public static final e PORT_LEFT_EDGE = PORT_MODEL.createParameter(new PointD(0.20, 0.50), PointD.ORIGIN);
    public static final e PORT_LEFT_FAR = PORT_MODEL.createParameter(new PointD(0.10, 0.50), PointD.ORIGIN);
    public static final e PORT_RIGHT_INNER = PORT_MODEL.createParameter(new PointD(0.60, 0.5), PointD.ORIGIN);
    public static final e PORT_RIGHT_MID = PORT_MODEL.createParameter(new PointD(0.70, 0.50), PointD.ORIGIN);
    public static final e PORT_RIGHT_OUTER = PORT_MODEL.createParameter(new PointD(0.75, 0.50), PointD.ORIGIN);
    public static final e PORT_RIGHT_EDGE = PORT_MODEL.createParameter(new PointD(0.80, 0.50), PointD.ORIGIN);
    public static final e PORT_RIGHT_FAR = PORT_MODEL.createParameter(new PointD(0.90, 0.50), PointD.ORIGIN);

    /**
     * Port render sizes go through ComponentUtils.scaleFloat, as do the highlight pen and pen
     * widths; the layout constants from TAB_HEIGHT on are used unscaled.
     */
    public static final int PORT_WIDTH = ComponentUtils.scaleFloat(5);
    public static final int PORT_HEIGHT = ComponentUtils.scaleFloat(5);
    /**
     * TAB_HEIGHT sets the tab strip in createTabShape and, when tags are shown, the top inset of
     * createFrameShape.
     */
    public static final int TAB_HEIGHT = 40;
    public static final int MIN_TAB_WIDTH = 48;
    /**
     * MIN_WIDTH is both the narrow tab floor in createTabShape and, plus 50, the threshold that
     * isWide uses.
     */
    public static final int MIN_WIDTH = 18;
    public static final int CORNER_SIZE = 10;
    public static final int NOTCH_SIZE = 3;
    public static final int PADDING = 2;
    public static final int ICON_SIZE = 14;
    public static final int HEADER_HEIGHT = 16;

    /**
     * Builds one of two license descriptors, chosen by useSubscription, and passes it to N.crU.cJ;
     * the two differ in project text and in whitespace between elements.
     */
    public static void applyLicense(boolean useSubscription) {
        if (useSubscription) {
            String key = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
                    "<license>" +
                    "  <licensefileversion>1.0</licensefileversion>" +
                    "  <product>yFiles for Java (Swing)</product>" +
                    "  <package>complete</package>" +
                    "  <company>Example Company</company>" +
                    "  <contact>Jane Doe</contact>" +
                    "  <email>jane.doe@company.example</email>" +
                    "  <type>project</type>" +
                    "  <projectname>Vitis Analyzer - AI Engine Graph</projectname>" +
                    "  <distribution>true</distribution>" +
                    "  <version>3.4</version>" +
                    "  <date>12/21/2021</date>" +
                    "  <subscription>11/13/2022</subscription>" +
                    "  <key>LICENSE_KEY_PLACEHOLDER</key>" +
                    "</license>";
            N.crU.cJ(key);
        } else {
            String key = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
                    "<license>" +
                    "<licensefileversion>1.0</licensefileversion>" +
                    "<product>yFiles for Java (Swing)</product>" +
                    "<package>complete</package>" +
                    "<company>Example Company</company>" +
                    "<contact>Jane Doe</contact>" +
                    "<email>jane.doe@company.example</email>" +
                    "<type>project</type>" +
                    "<projectname>Vivado - PCIe state diagram</projectname>" +
                    "<distribution>true</distribution>" +
                    "<version>3.4</version>" +
                    "<date>12/21/2021</date>" +
                    "<subscription>11/13/2022</subscription>" +
                    "<key>LICENSE_KEY_PLACEHOLDER</key>" +
                    "</license>";
            N.crU.cJ(key);
        }
    }

    /**
     * Only the width and height of contentBounds are read, so the outline is laid out from (0, 0),
     * inset by PADDING on every side with NOTCH_SIZE corner cuts; hasTags lowers the top edge by
     * TAB_HEIGHT and hasTab cuts a HEADER_HEIGHT step out of the bottom right.
     */
    public static com.yworks.yfiles.geometry.a createFrameShape(l contentBounds, boolean hasTab, boolean hasTags){
        double contentWidth = contentBounds.cO();
        double contentHeight = contentBounds.getHeight();

        // control point factor for approximating circular arcs with cubic bezier curves
        double c = 0.551915024494;

        // cornerInset and c_corner (about 7.17) size the rounded inner corner of the bottom right
        // step.
        double cornerInset = 7;
        double c_corner = c * 13;

        // For a 200 by 100 content box with hasTags: n1 = 2 + 40 = 42, n2 = 45, x3 = 182, x5 =
        // 195, x6 = 198, y2 = 82 and y5 = 91.
        double n1 = PADDING + (hasTags ? TAB_HEIGHT : 0);
        double n2 = n1 + NOTCH_SIZE;
        double x3 = contentWidth - PADDING - HEADER_HEIGHT;
        double x5 = contentWidth - PADDING - NOTCH_SIZE;
        double x6 = contentWidth - PADDING;

        double y2 = contentHeight - PADDING - HEADER_HEIGHT;
        double y5 = contentHeight - PADDING - cornerInset;


        com.yworks.yfiles.geometry.a shape = new com.yworks.yfiles.geometry.a();
        //start top left
        shape.A(PADDING + NOTCH_SIZE, n1);
        // run along top
        shape.B(x5, n1);
        // line right
        shape.k(x6, n1, x6, n2);

        //line bottom
        if (hasTab) {
            // With a tab the right side stops at y2 - NOTCH_SIZE, turns in along y2 to x = 191 in
            // the example, bends down to (x3, y5) and ends on the bottom edge at x3 - NOTCH_SIZE,
            // that is 179.
            shape.B(x6, y2 - NOTCH_SIZE);
            shape.k(x6, y2, x5, y2);
            shape.B(contentWidth - PADDING - cornerInset, contentHeight - PADDING - HEADER_HEIGHT);
            // rounded inner corner
            shape.i(x5 - c_corner, y2, x3, y5 - c_corner, x3, y5);

            //line to end of bottom
            shape.B(contentWidth - PADDING - HEADER_HEIGHT, contentHeight - PADDING - NOTCH_SIZE);
            shape.k(contentWidth - PADDING - HEADER_HEIGHT, contentHeight -PADDING, contentWidth - PADDING - HEADER_HEIGHT - NOTCH_SIZE, contentHeight - PADDING);
        } else {
            shape.B(x6, contentHeight - PADDING - NOTCH_SIZE);
            shape.k(x6, contentHeight - PADDING, x6 - NOTCH_SIZE, contentHeight - PADDING);
        }
        // line to bottom left corner
        shape.B(PADDING + NOTCH_SIZE, contentHeight - PADDING);
        // line left side down
        if (hasTab) {
            // The left side's lower corner climbs to y5, 7 above the bottom, with a tab, but only
            // NOTCH_SIZE, 3, without one, so the two variants differ on the left as well.
            shape.k(PADDING, contentHeight -PADDING, PADDING, y5);
        } else {
            shape.k(PADDING, contentHeight -PADDING, PADDING, contentHeight - PADDING - NOTCH_SIZE);
        }
        // back to start for rounded corner
        shape.B(PADDING, n2);
        shape.k(PADDING, n1, PADDING + NOTCH_SIZE, n1);
        shape.close();
        return shape;
    }

    /**
     * Builds a closed outline with a tab of the chosen width standing TAB_HEIGHT above a body that
     * fills the rest of the content box, with CORNER_SIZE corners; like createFrameShape it reads
     * only the width and height.
     */
    public static com.yworks.yfiles.geometry.a createTabShape(l contentBounds, int w) {
        double contentWidth = contentBounds.cO();
        double contentHeight = contentBounds.getHeight();

        // The tab is never narrower than 48 when the content is at least 68 wide, or 18 otherwise:
        // content 100 with w 30 gives 48, content 60 with w 10 gives 18.
        int width = Math.max(isWide(contentWidth) ? MIN_TAB_WIDTH : MIN_WIDTH, w);

        com.yworks.yfiles.geometry.a shape = new com.yworks.yfiles.geometry.a();
        // start rounded angle on right
        shape.A(width + CORNER_SIZE, TAB_HEIGHT);
        shape.B(contentWidth - CORNER_SIZE, TAB_HEIGHT);
        // right side
        shape.k(contentWidth, TAB_HEIGHT, contentWidth, TAB_HEIGHT + CORNER_SIZE);
        // down
        shape.B(contentWidth, contentHeight - CORNER_SIZE);
        shape.k(contentWidth, contentHeight, contentWidth - CORNER_SIZE, contentHeight);
        // left
        shape.B(0 + CORNER_SIZE, contentHeight);
        shape.k(0, contentHeight, 0, contentHeight - CORNER_SIZE);
        // back up left side
        shape.B(0, 0 + CORNER_SIZE);
        shape.k(0, 0, CORNER_SIZE, 0);
        // run to right side
        shape.B(-CORNER_SIZE + width, 0 );
        shape.k(width, 0, width, 0 + CORNER_SIZE);
        // The tab's right side drops to TAB_HEIGHT and turns into the body top, back to the start
        // point, so close() joins at the tab corner.
        shape.B(width, TAB_HEIGHT - CORNER_SIZE);
        shape.k(width, TAB_HEIGHT, width + CORNER_SIZE, TAB_HEIGHT);
        shape.close();

        return shape;
    }


    /**
     * Creates one node per NodeInfo and returns them in input order, so the result lines up index
     * by index with nodes.
     */
    public static ArrayList<INode> createNodes(ModelGraph graph, ArrayList<NodeInfo> nodes, boolean tagged) {
        ArrayList<INode> list = new ArrayList<>();
        for (NodeInfo info : nodes) {
            INode node = graph.createNodeFor(info);
            String id = info.getName();
            String label = info.getLabel();
            dP nodeLabel = null;
            // The NodeInfo label wins over its name; when both are empty nodeLabel stays null and
            // no SvgNodeStyle is attached even when tagged is true.
            if (StringUtils2.isNotEmpty(label)) {
                nodeLabel = graph.a(node, label);
            } else if (StringUtils2.isNotEmpty(id)) {
                nodeLabel = graph.a(node, id);
            }
            if (tagged && nodeLabel != null) {
                graph.a(nodeLabel, new SvgNodeStyle(info.getIcon()));
            }

            // A NodeInfo color is applied only when the created node's style is a ShapeNodeStyle;
            // any other style keeps its own paint.
            Color color = info.getColor();
            if (color != null) {
                F style = node.getStyle();
                if (style instanceof ShapeNodeStyle) {
                    ((ShapeNodeStyle) style).setPaint(color);
                }
            }

            list.add(node);
        }
        return list;
    }

    public static NodeStylePortStyleAdapter createDefaultPortStyle() {
        return createPortStyle(PORT_PAINT);
    }

    /**
     * Ports are drawn as a filled ellipse with no outline pen, at the scaled PORT_WIDTH by
     * PORT_HEIGHT render size.
     */
    public static NodeStylePortStyleAdapter createPortStyle(Color color) {
        ShapeNodeStyle style = new ShapeNodeStyle();
        style.setPaint(color);
        style.setPen(null);
        style.setShape(ShapeNodeShape.ELLIPSE);
        NodeStylePortStyleAdapter nodePortStyle = new NodeStylePortStyleAdapter(style);
        nodePortStyle.setRenderSize(new SizeD(PORT_WIDTH, PORT_HEIGHT));
        return nodePortStyle;
    }

    /**
     * The highlight variant outlines the ellipse with a scaled width-3 pen in the selection color
     * and grows the render size by the same scaled 3 on each axis.
     */
    public static NodeStylePortStyleAdapter createHighlightPortStyle() {
        ShapeNodeStyle style = new ShapeNodeStyle();
        style.setPaint(ColorScheme.decodeColor("fd862b"));
        style.setPen(new Pen(getSelectionColor(), ComponentUtils.scaleFloat(3)));
        style.setShape(ShapeNodeShape.ELLIPSE);
        NodeStylePortStyleAdapter nodePortStyle = new NodeStylePortStyleAdapter(style);
        nodePortStyle.setRenderSize(new SizeD(PORT_WIDTH + ComponentUtils.scaleFloat(3), PORT_HEIGHT + ComponentUtils.scaleFloat(3)));
        return nodePortStyle;
    }

    /**
     * Both colors are looked up from the ColorScheme instance on every call rather than cached.
     */
    public static Color getSelectionColor() {
        return ColorScheme.getInstance().getColor2(ColorScheme.ColorKey.FRANK_AIE_GRAPH_SELECTION);
    }

    public static Color getHighlightColor() {
        return ColorScheme.getInstance().getColor2(ColorScheme.ColorKey.HIGHLIGHT_DEFAULT);
    }

    /**
     * A null customNodeShape selects the no-argument constructor; shape, paint and pen are set
     * afterward in both cases.
     */
    public static CustomShapeNodeStyle createShapeStyle(ShapeNodeShape shape, Paint paint, Pen pen, CustomNodeShape customNodeShape) {
        CustomShapeNodeStyle style;

        if (customNodeShape == null) {
            style = new CustomShapeNodeStyle();
        } else {
            style = new CustomShapeNodeStyle(customNodeShape);
        }
        style.setShape(shape);
        style.setPaint(paint);
        style.setPen(pen);

        return style;
    }

    /**
     * Returns a new CustomShapeNodeStyle only when the tag yields a non-null color and the current
     * style is a ShapeNodeStyle; in every other case the node's current style is returned
     * unchanged.
     */
    public static F getTaggedStyle(INode node) {
        CustomShapeNodeStyle styleCopy = new CustomShapeNodeStyle();
        Object tag = node.getTag();
        Color color = getTagColor(node);
        if (color != null) {
            F style = node.getStyle();
            if (style instanceof ShapeNodeStyle) {
                ShapeNodeStyle shapeStyle = (ShapeNodeStyle) style;
                ShapeNodeShape shape = shapeStyle.getShape();
                // getTagColor gives non-null only for a NodeInfo tag, so this branch always runs
                // here and the NodeInfo shape replaces the existing one, while the pen is copied
                // over.
                if (tag instanceof NodeInfo) {
                    NodeInfo info = (NodeInfo) tag;
                    shape = info.getShape();
                }
                styleCopy.setShape(shape);
                styleCopy.setPen(shapeStyle.getPen());
                styleCopy.setPaint(color);
                return styleCopy;

            } else if (style instanceof SvgNodeStyle2) {
                styleCopy.setPaint(color);
            } else if (style instanceof NamedNodeStyle) {
                styleCopy.setPaint(color);
            }
        }
        return node.getStyle();
    }

    public static boolean hasTag(INode node) {
        Object tag = node.getTag();
        return tag instanceof NodeInfo;
    }

    /**
     * instanceof is false for a null tag, so untagged nodes give null.
     */
    public static Color getTagColor(INode node) {
        Object tag = node.getTag();
        if (tag instanceof NodeInfo) {
            Color color = ((NodeInfo) tag).getColor();
            return color;
        }
        return null;
    }


    /**
     * The screen point's integer coordinates are widened to doubles before the two conversions.
     */
    public static PointD toWorldPoint(GraphComponent graphComponent, Point screenPoint) {
        // convert point into viewport coordinates
        PointD viewPoint = graphComponent.Y(new PointD(screenPoint.getX(), screenPoint.getY()));
        // convert view coordinates into world coordinates
        return graphComponent.ab(viewPoint);
    }

    /**
     * A null node is a miss; otherwise the test is delegated only when the object from the style's
     * nw() is a cM, and any other object counts as a miss.
     */
    public static boolean isNodeHit(cP context, PointD location, INode node) {
        if (node == null) {
            return false;
        }
        G nodeShape = node.getStyle().nw();
        if (nodeShape instanceof cM) {
            return ((cM) nodeShape).isHit(context, location);
        }
        return false;
    }


    /**
     * Same rule as isNodeHit applied to a port's style; port must be non-null here.
     */
    public static boolean isPortHit(cP context, PointD location, eb port) {
        J portShape = port.getStyle().nr();
        if (portShape instanceof cM) {
            return ((cM) portShape).isHit(context, location);
        }
        return false;
    }


    /**
     * Any null argument is a miss. With a PolylineEdgeStyle the edge is tested against a path
     * built from its bends between its two port locations, using context.jZ() as the second
     * argument; other styles fall back to the style's own hit-testable object, and a null one is a
     * miss.
     */
    public static boolean isEdgeHit(cP context, PointD location, dF edge) {
        if (context == null || location == null || edge == null) {
            return false;
        }

        if (edge.getStyle() instanceof PolylineEdgeStyle) {
            am path = new am(edge.getBends(), dp.w(edge.getSourcePort()), dp.w(edge.getTargetPort()));
            return location.a(path, context.jZ());
        } else {
            cM hitTestable = edge.getStyle().np().getHitTestable(edge, edge.getStyle());
            if (hitTestable != null) {
                return hitTestable.isHit(context, location);
            }
            return false;
        }
    }

    /**
     * Builds the same bend path as isEdgeHit for every edge whatever its style and hands it to
     * box.l; any null argument gives false.
     */
    public static boolean isEdgeInBox(cP context, RectD box, dF edge) {
        if (context == null || box == null || edge == null) {
            return false;
        }
        am path = new am(edge.getBends(), dp.w(edge.getSourcePort()), dp.w(edge.getTargetPort()));
        return box.l(path);
    }

    /**
     * Each check compares types.b(K) with K for one kind K. When the ALL comparison matches, true
     * is returned before the item is inspected and info is left untouched.
     */
    public static boolean hitTest(dY item, GraphItemTypes types, PointD location, Z<dY> info, cP context) {
        if (GraphItemTypes.ALL.equals(types.b(GraphItemTypes.ALL))) {
            return true;
        }

        // For a node a port under location takes priority: when the PORT check passes and context
        // is non-null, a port found through the node's dk lookup is stored in info.csa and the
        // call succeeds even if the NODE check would fail; otherwise the NODE check alone decides.
        if (item instanceof INode) {
            if (GraphItemTypes.PORT.equals(types.b(GraphItemTypes.PORT))) {
                if (context != null) {
                    // check if we hit a port
                    dk portCandidateDescriptor = (dk) ((INode) item).b(dk.class);
                    if (portCandidateDescriptor != null) {
                        eb hitPort = portCandidateDescriptor.c(context, location);
                        if (hitPort != null) {
                            info.csa = hitPort;
                            return true;
                        }
                    }
                }
            }

            return GraphItemTypes.NODE.equals(types.b(GraphItemTypes.NODE));
        } else if (item instanceof dF) {
            // Edges follow the same pattern, with a bend from the cv lookup stored in info.csa
            // before falling back to the EDGE check.
            if (GraphItemTypes.BEND.equals(types.b(GraphItemTypes.BEND))) {
                if (context != null) {
                    // check if we hit a bend
                    cv bendDescriptor = (cv) ((dF) item).b(cv.class);
                    if (bendDescriptor != null) {
                        dx hitBend = bendDescriptor.b(context, location);
                        if (hitBend != null) {
                            info.csa = hitBend;
                            return true;
                        }
                    }
                }
            }
            return GraphItemTypes.EDGE.equals(types.b(GraphItemTypes.EDGE));
        } else if (item instanceof dP) {
            // Labels are matched by their owner's type; an owner of any other type is rejected.
            dP label = (dP) item;
            if (label.getOwner() instanceof INode) {
                return GraphItemTypes.NODE_LABEL.equals(types.b(GraphItemTypes.NODE_LABEL));
            } else if (label.getOwner() instanceof dF) {
                return GraphItemTypes.EDGE_LABEL.equals(types.b(GraphItemTypes.EDGE_LABEL));
            } else if (label.getOwner() instanceof eb) {
                return GraphItemTypes.PORT_LABEL.equals(types.b(GraphItemTypes.PORT_LABEL));
            } else {
                return false;
            }
        } else if (item instanceof eb) {
            return GraphItemTypes.PORT.equals(types.b(GraphItemTypes.PORT));
        } else if (item instanceof dx) {
            return GraphItemTypes.BEND.equals(types.b(GraphItemTypes.BEND));
        }
        // Items of any other type are rejected.
        return false;
    }

    /**
     * Like isNodeHit but for box containment through cW; node must be non-null here.
     */
    public static boolean isNodeInBox(cP context, RectD box, INode node) {

        G nodeShape = node.getStyle().nw();
        if (nodeShape instanceof cW) {
            return ((cW) nodeShape).isInBox(context, box);
        }
        return false;
    }

    public static boolean isPortInBox(cP context, RectD box, eb port) {

        J portShape = port.getStyle().nr();
        if (portShape instanceof cW) {
            return ((cW) portShape).isInBox(context, box);
        }
        return false;
    }

    /**
     * The color comes from ColorScheme in one application environment and from ThemeColors
     * otherwise; the width always comes from getPenWidth.
     */
    public static Pen createSelectionPen() {
        if (AppEnvironment.isVitisAnalyzer()) {
            return new Pen(getSelectionColor(), getPenWidth());
        } else {
            return new Pen(ThemeColors.getSelectionColor(), getPenWidth());
        }
    }

    public static Pen createHighlightPen() {
        return createPen(getHighlightColor());
    }

    public static Pen createPen(Color color) {
        return new Pen(color, getPenWidth());
    }

    /**
     * A scaled width of 4, shared by the selection pen, the highlight pen and createPen.
     */
    public static int getPenWidth() {
        return ComponentUtils.scaleFloat(4);
    }

    /**
     * Starts from the default highlight color; a GraphItem tag with an empty tag collection, or
     * any other kind of tag, keeps that default.
     */
    public static Color getItemColor(dY item, ObjectHighlighter objectHighlighter) {
        Color color = getHighlightColor();

        Object itemTag = item.getTag();
        if (itemTag instanceof GraphItem) {
            Iterator<SelectableObject> iterator = ((GraphItem) itemTag).getTags().iterator();
            if (iterator.hasNext()) {
                // uses the color of the first tag
                SelectableObject selectableObject = iterator.next();
                color = objectHighlighter.getColor(selectableObject);

            }
        }

        return color;
    }

    /**
     * Scans every element of graph.jB() rather than the edges of n, so the cost grows with the
     * element count; elements where graph.y is true and n itself are skipped. incoming puts n
     * second in graph.a, outgoing puts it first; a non-null result adds the element once, in scan
     * order.
     */
    public static ArrayList<INode> getNeighbors(ModelGraph graph, INode n, boolean incoming) {
        ArrayList<INode> neighbors = new ArrayList<>();
        graph.jB().forEach(neighbor -> {
            if (graph.y(neighbor)) {
                return;
            }

            if (neighbor == n) {
                return;
            }

            Object edge = incoming ? graph.a(neighbor, n) : graph.a(n, neighbor);
            if (edge != null) {
                neighbors.add(neighbor);
            }
        });
        return neighbors;
    }

    /**
     * False when component is null or its graph's on() is null; otherwise true only when
     * manager.od().mo().y holds for manager.x(node) and graph.y(node) does not.
     */
    public static boolean isExpandable(INode node, GraphComponent component) {
        if (component != null){
            dM graph = component.getGraph();
            dL manager = graph.on();
            if (manager != null) {
                return manager.od().mo().y((INode) manager.x(node)) && !graph.y(node);
            }
        }
        return false;
    }

    /**
     * True exactly when component is non-null and its graph's on() is non-null.
     */
    public static boolean hasFolding(INode node, GraphComponent component) {
        if (component != null){
            dM graph = component.getGraph();
            dL manager = graph.on();
            return manager != null;
        }
        return false;
    }

    /**
     * The threshold is MIN_WIDTH + 50 = 68 and inclusive: 68 is wide, 67.9 is not.
     */
    public static boolean isWide(double width) {
        return width >= MIN_WIDTH + 50;
    }

    /**
     * Starts from RectD.EMPTY and merges in, for each node that graph.v(group) yields, its layout
     * rectangle and the combined bounds of all its labels; with no such nodes the result stays
     * EMPTY before the group's own adjustment.
     */
    public static RectD getGroupBounds(dM graph, INode group) {
        RectD bounds = RectD.EMPTY;
        for (INode node : graph.v(group)) {
            bounds = RectD.a(bounds, node.getLayout().iB());
            // Calculate the union of all labels' bounds in the group
            bounds = RectD.a(bounds, node.getLabels().stream().map(l -> l.getLayout().ij()).reduce(RectD::a).orElse(RectD.EMPTY));
        }
        // If the group node has insets, apply them
        db style = (db) group.b(db.class);
        return style != null ? bounds.f(style.ar(group)) : bounds;
    }

    /**
     * Measures the first label only, plus PADDING on both sides (text width + 4); 0 for a null
     * node or one without labels.
     */
    public static int getLabelWidth(INode node) {
        if (node != null && node.getLabels().size() > 0) {
            return PADDING * 2 + StringUtils2.getStringWidth(node.getLabels().getItem(0).getText(), AppEnvironment.getFontMetrics2());
        }
        return 0;
    }

    /**
     * Same padding rule as getLabelWidth, for arbitrary text measured with the same application
     * font metrics.
     */
    public static int getTextWidth(String text) {
        return PADDING * 2 + StringUtils2.getStringWidth(text, AppEnvironment.getFontMetrics2());
    }

    /**
     * Uses a fixed width-2 pen, not the scaled getPenWidth, and a default target arrow in the same
     * color; no source arrow is set.
     */
    public static PolylineEdgeStyle createArrowEdgeStyle(final Color edgeColor) {
        final Pen pen = new Pen(edgeColor, 2);
        final PolylineEdgeStyle polylineEdgeStyle = new PolylineEdgeStyle();
        polylineEdgeStyle.setPen(pen);
        polylineEdgeStyle.setTargetArrow(new Arrow(ArrowType.DEFAULT, edgeColor, 1, 2));

        return polylineEdgeStyle;
    }

    public static double getX(INode node) {
        return node != null ? node.getLayout().iB().x : 0.0;
    }
    /**
     * x plus half the width; the PointD is built only to read its x.
     */
    public static double getCenterX(INode node) {
        if (node != null) {
            RectD bounds = node.getLayout().iB();
            PointD center = new PointD(bounds.x + bounds.cO() / 2, bounds.y + bounds.getHeight() / 2);
            return center.x;
        }
        return 0.0;
    }
    /**
     * The right edge, x + width.
     */
    public static double getMaxX(INode node) {
        if (node != null) {
            RectD bounds = node.getLayout().iB();
            PointD center = new PointD(bounds.x + bounds.cO(), bounds.y + bounds.getHeight() / 2);
            return center.x;
        }
        return 0.0;
    }
    public static double getY(INode node) {
        return node != null ? node.getLayout().iB().y : 0.0;
    }
    /**
     * labelSpace is added to the height before halving, so it lowers the center by half of itself:
     * y 10, height 40, labelSpace 20 gives 10 + 60 / 2 = 40.
     */
    public static double getCenterYWithOffset(INode node, double labelSpace) {
        if (node != null) {
            RectD bounds = node.getLayout().iB();
            PointD center = new PointD(bounds.x + bounds.cO() / 2, bounds.y + (bounds.getHeight() + labelSpace) / 2);
            return center.y;
        }
        return 0.0;
    }

    /**
     * The bottom edge, y + height.
     */
    public static double getMaxY(INode node) {
        if (node != null) {
            RectD bounds = node.getLayout().iB();
            PointD center = new PointD(bounds.x, bounds.y + bounds.getHeight());
            return center.y;
        }
        return 0.0;
    }

    public static PointD getLeftCenter(INode node) {
        return node != null ? new PointD(getX(node), getCenterYWithOffset(node, 0)) : new PointD(0, 0);
    }

    /**
     * A non-zero labelSpace moves x from the right edge to the center and adds the full labelSpace
     * to the center y: bounds (0, 0, 100, 40) give (100, 20) with labelSpace 0 and (50, 30) with
     * labelSpace 10.
     */
    public static PointD getPortAnchor(INode node, double labelSpace) {
        if (node != null) {
            double x = labelSpace != 0 ? getCenterX(node) : getMaxX(node);
            double y = getCenterYWithOffset(node, 0) + labelSpace;
            return new PointD(x, y);
        }

        return new PointD(0, 0);
    }

    public static PointD getCenter(INode node) {
        return node != null ? new PointD(getCenterX(node), getCenterYWithOffset(node, 0)) : new PointD(0, 0);
    }

    /**
     * Unlike createArrowEdgeStyle, the caller supplies both the pen and the target arrow, and
     * smoothing becomes the style's smoothing length.
     */
    public static PolylineEdgeStyle createEdgeStyle(int smoothing, Pen pen, IArrow arrow) {
        PolylineEdgeStyle style = new PolylineEdgeStyle();
        style.setSmoothingLength(smoothing);
        style.setPen(pen);
        style.setTargetArrow(arrow);
        return style;
    }
}
