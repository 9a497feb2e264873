// Stand-in for the graph library's default graph: it keeps nodes (with layout, style, tag, parent
// and children), edges (with source and target ports, bends and style), ports (with owner and
// location parameter), labels (with owner, text, layout parameter, style and preferred size) and
// their tags, so that callers can build, walk and change it. New items take the graph's defaults.
package com.yworks.yfiles.graph;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import com.yworks.yfiles.geometry.PointD;
import com.yworks.yfiles.geometry.RectD;
import com.yworks.yfiles.geometry.SizeD;
import com.yworks.yfiles.geometry.i;
import com.yworks.yfiles.geometry.k;
import com.yworks.yfiles.graph.labelmodels.n;
import com.yworks.yfiles.graph.portlocationmodels.e;
import com.yworks.yfiles.graph.styles.B;
import com.yworks.yfiles.graph.styles.D;
import com.yworks.yfiles.graph.styles.F;
import com.yworks.yfiles.graph.styles.I;
import com.yworks.yfiles.utils.IListEnumerable;
import com.yworks.yfiles.view.input.cP;
import com.yworks.yfiles.view.input.cv;
import com.yworks.yfiles.view.input.dk;

public class Z implements dM {

    private final List<INode> nodes = new ArrayList<INode>();
    private final List<dF> edges = new ArrayList<dF>();
    private final NodeDefaults nodeDefaults = new NodeDefaults();
    private final NodeDefaults groupNodeDefaults = new NodeDefaults();
    private final EdgeDefaults edgeDefaults = new EdgeDefaults();
    private final do_ decorator = new do_();
    private dL foldingView;

    public Z() {
    }

    void setFoldingView(dL view) {
        this.foldingView = view;
    }

    // ---- items --------------------------------------------------------------------------------

    private abstract class Item implements dY {
        Object tag;

        @Override
        public Object getTag() {
            return tag;
        }

        @Override
        public void setTag(Object tag) {
            this.tag = tag;
        }

        @Override
        public <T> T b(Class<T> type) {
            // Lookup here only answers with the item itself when it matches the type, and
            // otherwise with null. The decorator this graph holds is never consulted. In the
            // library, item lookups also pass through the graph's decorator.
            return type.isInstance(this) ? type.cast(this) : null;
        }
    }

    private abstract class LabelOwner extends Item implements dR {
        final List<dP> labels = new ArrayList<dP>();

        @Override
        public IListEnumerable<dP> getLabels() {
            return ItemList.copyOf(labels);
        }
    }

    private final class Node extends LabelOwner implements INode, k {
        RectD layout;
        F style;
        boolean group;
        Node parent;
        final List<eb> ports = new ArrayList<eb>();
        final List<INode> children = new ArrayList<INode>();

        @Override
        public k getLayout() {
            return this;
        }

        @Override
        public double getX() {
            return layout.x;
        }

        @Override
        public double getY() {
            return layout.y;
        }

        @Override
        public double getWidth() {
            return layout.width;
        }

        @Override
        public double getHeight() {
            return layout.height;
        }

        @Override
        public F getStyle() {
            return style;
        }

        @Override
        public IListEnumerable<eb> jD() {
            return ItemList.copyOf(ports);
        }

        @Override
        public <T> T b(Class<T> type) {
            if (style != null) {
                T t = style.nw().getContext(this, style).b(type);
                if (t != null) {
                    return t;
                }
            }
            if (type == dk.class) {
                return type.cast((dk) (cP context, PointD location) -> {
                    for (eb p : ports) {
                        if (Math.hypot(p.getLocation().x - location.x, p.getLocation().y - location.y)
                                <= (context != null ? context.jZ() : 3)) {
                            return p;
                        }
                    }
                    return null;
                });
            }
            return super.b(type);
        }

        @Override
        public String toString() {
            return "node " + tag;
        }
    }

    private final class Port extends LabelOwner implements eb {
        final ed owner;
        e parameter;
        I style;

        Port(ed owner, e parameter, I style) {
            this.owner = owner;
            this.parameter = parameter;
            this.style = style;
        }

        @Override
        public PointD getLocation() {
            return parameter.place(owner);
        }

        @Override
        public e getLocationParameter() {
            return parameter;
        }

        @Override
        public ed getOwner() {
            return owner;
        }

        @Override
        public I getStyle() {
            return style;
        }
    }

    private final class Bend extends Item implements dx {
        final dF owner;
        PointD location;

        Bend(dF owner, PointD location) {
            this.owner = owner;
            this.location = location;
        }

        @Override
        public PointD getLocation() {
            return location;
        }

        @Override
        public dF getOwner() {
            return owner;
        }
    }

    private final class Edge extends LabelOwner implements dF {
        final eb source;
        final eb target;
        B style;
        final List<dx> bends = new ArrayList<dx>();

        Edge(eb source, eb target, B style) {
            this.source = source;
            this.target = target;
            this.style = style;
        }

        @Override
        public eb getSourcePort() {
            return source;
        }

        @Override
        public eb getTargetPort() {
            return target;
        }

        @Override
        public IListEnumerable<dx> getBends() {
            return ItemList.copyOf(bends);
        }

        @Override
        public B getStyle() {
            return style;
        }

        @Override
        public <T> T b(Class<T> type) {
            if (type == cv.class) {
                return type.cast((cv) (cP context, PointD location) -> {
                    for (dx bend : bends) {
                        if (Math.hypot(bend.getLocation().x - location.x, bend.getLocation().y - location.y)
                                <= (context != null ? context.jZ() : 3)) {
                            return bend;
                        }
                    }
                    return null;
                });
            }
            return super.b(type);
        }
    }

    private final class Label extends Item implements dP {
        final dR owner;
        String text;
        n parameter;
        D style;
        SizeD preferredSize;

        Label(dR owner, String text, n parameter, D style) {
            this.owner = owner;
            this.text = text;
            this.parameter = parameter;
            this.style = style;
            this.preferredSize = style != null ? style.nm().getPreferredSize(this, style) : new SizeD(0, 0);
        }

        @Override
        public String getText() {
            return text;
        }

        @Override
        public i getLayout() {
            return parameter.place(owner, preferredSize);
        }

        @Override
        public dR getOwner() {
            return owner;
        }

        @Override
        public SizeD getPreferredSize() {
            return preferredSize;
        }

        @Override
        public D getStyle() {
            return style;
        }

        @Override
        public n getLayoutParameter() {
            return parameter;
        }
    }

    // ---- walking ------------------------------------------------------------------------------

    @Override
    public IListEnumerable<INode> jB() {
        return ItemList.copyOf(nodes);
    }

    @Override
    public IListEnumerable<dF> jC() {
        return ItemList.copyOf(edges);
    }

    @Override
    public IListEnumerable<eb> jD() {
        List<eb> out = new ArrayList<eb>();
        for (INode n : nodes) {
            out.addAll(((Node) n).ports);
        }
        return ItemList.copyOf(out);
    }

    @Override
    public IListEnumerable<dP> oq() {
        List<dP> out = new ArrayList<dP>();
        for (INode n : nodes) {
            out.addAll(((Node) n).labels);
            for (eb p : ((Node) n).ports) {
                out.addAll(((Port) p).labels);
            }
        }
        for (dF e : edges) {
            out.addAll(((Edge) e).labels);
        }
        return ItemList.copyOf(out);
    }

    @Override
    public IListEnumerable<INode> getNodes() {
        return jB();
    }

    @Override
    public IListEnumerable<dF> getEdges() {
        return jC();
    }

    @Override
    public IListEnumerable<dP> getLabels() {
        return oq();
    }

    @Override
    public IListEnumerable<eb> getPorts() {
        return jD();
    }

    @Override
    public IListEnumerable<dF> e(INode node) {
        List<dF> out = new ArrayList<dF>();
        for (dF e : edges) {
            if (e.getSourcePort().getOwner() == node || e.getTargetPort().getOwner() == node) {
                out.add(e);
            }
        }
        return ItemList.copyOf(out);
    }

    @Override
    public dF a(INode source, INode target) {
        for (dF e : edges) {
            if (e.getSourcePort().getOwner() == source && e.getTargetPort().getOwner() == target) {
                return e;
            }
        }
        return null;
    }

    @Override
    public dF d(eb sourcePort, eb targetPort) {
        for (dF e : edges) {
            if (e.getSourcePort() == sourcePort && e.getTargetPort() == targetPort) {
                return e;
            }
        }
        return null;
    }

    @Override
    public boolean b(INode node) {
        return nodes.contains(node);
    }

    @Override
    public boolean y(INode node) {
        return node instanceof Node && (((Node) node).group || !((Node) node).children.isEmpty());
    }

    @Override
    public IListEnumerable<INode> v(INode group) {
        if (group == null) {
            List<INode> top = new ArrayList<INode>();
            for (INode n : nodes) {
                if (((Node) n).parent == null) {
                    top.add(n);
                }
            }
            return ItemList.copyOf(top);
        }
        return group instanceof Node ? ItemList.copyOf(((Node) group).children) : ItemList.copyOf(new ArrayList<INode>());
    }

    @Override
    public INode u(INode node) {
        return node instanceof Node ? ((Node) node).parent : null;
    }

    @Override
    public dw om() {
        return node -> {
            Set<INode> out = new LinkedHashSet<INode>();
            for (dF e : e(node)) {
                ed s = e.getSourcePort().getOwner();
                ed t = e.getTargetPort().getOwner();
                if (s != node && s instanceof INode) {
                    out.add((INode) s);
                }
                if (t != node && t instanceof INode) {
                    out.add((INode) t);
                }
            }
            return ItemList.copyOf(new ArrayList<INode>(out));
        };
    }

    @Override
    public dL on() {
        return foldingView;
    }

    @Override
    public <T> T b(Class<T> type) {
        if (type == dL.class && foldingView != null) {
            return type.cast(foldingView);
        }
        return type.isInstance(this) ? type.cast(this) : null;
    }

    // ---- defaults -----------------------------------------------------------------------------

    @Override
    public NodeDefaults getNodeDefaults() {
        return nodeDefaults;
    }

    @Override
    public NodeDefaults getGroupNodeDefaults() {
        return groupNodeDefaults;
    }

    @Override
    public EdgeDefaults getEdgeDefaults() {
        return edgeDefaults;
    }

    @Override
    public do_ ol() {
        return decorator;
    }

    // ---- creating -----------------------------------------------------------------------------

    private Node newNode(RectD layout, F style, Object tag, boolean group) {
        Node node = new Node();
        node.layout = layout;
        node.style = style;
        node.tag = tag;
        node.group = group;
        nodes.add(node);
        return node;
    }

    private RectD defaultLayout(NodeDefaults d) {
        SizeD s = d.getSize();
        return new RectD(0, 0, s.width, s.height);
    }

    @Override
    public INode createNode() {
        return ok();
    }

    @Override
    public INode createGroupNode() {
        return b(null, defaultLayout(groupNodeDefaults), groupNodeDefaults.getStyle());
    }

    @Override
    public INode ok() {
        return newNode(defaultLayout(nodeDefaults), nodeDefaults.getStyle(), null, false);
    }

    @Override
    public INode y(PointD center) {
        SizeD s = nodeDefaults.getSize();
        return newNode(new RectD(center.x - s.width / 2, center.y - s.height / 2, s.width, s.height),
                nodeDefaults.getStyle(), null, false);
    }

    @Override
    public INode a(RectD layout, F style, Object tag) {
        return newNode(layout, style != null ? style : nodeDefaults.getStyle(), tag, false);
    }

    @Override
    public INode a(RectD layout, F style) {
        return a(layout, style, null);
    }

    @Override
    public INode b(INode parent, RectD layout, F style) {
        Node node = newNode(layout, style != null ? style : groupNodeDefaults.getStyle(), null, true);
        if (parent != null) {
            m(node, parent);
        }
        return node;
    }

    @Override
    public eb a(INode node) {
        return b((ed) node);
    }

    @Override
    public eb b(ed owner) {
        PortDefaults d = nodeDefaults.getPortDefaults();
        return addPort(owner, d.getLocationParameter(), d.getStyle());
    }

    @Override
    public eb a(INode node, e locationParameter) {
        return addPort(node, locationParameter, nodeDefaults.getPortDefaults().getStyle());
    }

    private eb addPort(ed owner, e parameter, I style) {
        Port port = new Port(owner, parameter, style);
        if (owner instanceof Node) {
            ((Node) owner).ports.add(port);
        }
        return port;
    }

    @Override
    public dF c(eb source, eb target) {
        // The two ports are not checked against this graph, so an edge is added between whatever
        // ports are passed. The library's graph rejects ports it does not hold.
        Edge edge = new Edge(source, target, edgeDefaults.getStyle());
        edges.add(edge);
        return edge;
    }

    private ILabelDefaults labelDefaults(dR owner) {
        if (owner instanceof dF) {
            return edgeDefaults.getLabelDefaults();
        }
        if (owner instanceof INode && y((INode) owner)) {
            return groupNodeDefaults.getLabelDefaults();
        }
        return nodeDefaults.getLabelDefaults();
    }

    @Override
    public dP a(dR owner, String text) {
        return a(owner, text, labelDefaults(owner).getLayoutParameter());
    }

    @Override
    public dP a(dR owner, String text, n parameter) {
        return a(owner, text, parameter, labelDefaults(owner).getStyle());
    }

    @Override
    public dP a(dR owner, String text, n parameter, D style) {
        Label label = new Label(owner, text, parameter, style);
        if (owner instanceof LabelOwner) {
            ((LabelOwner) owner).labels.add(label);
        }
        return label;
    }

    // ---- changing -----------------------------------------------------------------------------

    @Override
    public void a(INode node, F style) {
        if (node instanceof Node) {
            ((Node) node).style = style;
        }
    }

    @Override
    public void a(INode node, RectD layout) {
        if (node instanceof Node) {
            ((Node) node).layout = layout;
        }
    }

    @Override
    public void setNodeLayout(INode node, RectD layout) {
        a(node, layout);
    }

    @Override
    public void a(INode node, PointD center) {
        if (node instanceof Node) {
            RectD r = ((Node) node).layout;
            ((Node) node).layout = new RectD(center.x - r.width / 2, center.y - r.height / 2, r.width, r.height);
        }
    }

    @Override
    public void a(dP label, String text) {
        if (label instanceof Label) {
            ((Label) label).text = text;
            u(label);
        }
    }

    @Override
    public void a(dP label, D style) {
        if (label instanceof Label) {
            ((Label) label).style = style;
            u(label);
        }
    }

    @Override
    public void u(dP label) {
        if (label instanceof Label && label.getStyle() != null) {
            ((Label) label).preferredSize = label.getStyle().nm().getPreferredSize(label, label.getStyle());
        }
    }

    @Override
    public void m(INode node, INode parent) {
        if (!(node instanceof Node)) {
            return;
        }
        Node n = (Node) node;
        if (n.parent != null) {
            n.parent.children.remove(n);
        }
        n.parent = parent instanceof Node ? (Node) parent : null;
        if (n.parent != null) {
            n.parent.children.add(n);
        }
    }

    // ---- removing -----------------------------------------------------------------------------

    @Override
    public void y(dY item) {
        // An item that this graph does not hold falls through every branch or is removed from
        // nothing, so it is ignored without an error. The library's graph throws for such an item.
        if (item instanceof Node) {
            Node n = (Node) item;
            for (dF e : e(n)) {
                edges.remove(e);
            }
            for (INode child : new ArrayList<INode>(n.children)) {
                m(child, n.parent);
            }
            m(n, null);
            nodes.remove(n);
        } else if (item instanceof Edge) {
            edges.remove(item);
        } else if (item instanceof Port) {
            Port p = (Port) item;
            for (dF e : new ArrayList<dF>(edges)) {
                if (e.getSourcePort() == p || e.getTargetPort() == p) {
                    edges.remove(e);
                }
            }
            if (p.owner instanceof Node) {
                ((Node) p.owner).ports.remove(p);
            }
        } else if (item instanceof Label) {
            dR owner = ((Label) item).owner;
            if (owner instanceof LabelOwner) {
                ((LabelOwner) owner).labels.remove(item);
            }
        } else if (item instanceof Bend) {
            dF owner = ((Bend) item).owner;
            if (owner instanceof Edge) {
                ((Edge) owner).bends.remove(item);
            }
        }
    }

    @Override
    public void clear() {
        nodes.clear();
        edges.clear();
    }
}
