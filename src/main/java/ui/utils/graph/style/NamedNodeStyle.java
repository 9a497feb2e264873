/*
 * Node style that paints through LabelledNodePainter, in a colour taken from the node's tag when
 * it carries one, with a tab-shaped outline from GraphHelper and insets from NodeInsetsProvider.
 * On a GraphComponent canvas both painter paths first pass the node and GraphHelper.getGroupBounds
 * to the graph, and only then read node.getLayout(), so the painter sees the layout after that
 * call.
 */
package ui.utils.graph.style;

import com.yworks.yfiles.geometry.PointD;
import com.yworks.yfiles.geometry.RectD;
import com.yworks.yfiles.graph.INode;
import com.yworks.yfiles.graph.dM;
import com.yworks.yfiles.view.CanvasComponent;
import com.yworks.yfiles.view.GraphComponent;
import com.yworks.yfiles.view.bt;
import com.yworks.yfiles.view.by;
import com.yworks.yfiles.view.input.cP;
import com.yworks.yfiles.view.input.db;

import java.awt.Color;

import ui.utils.graph2.GraphHelper;
import ui.utils.diagram.node.NodeInfo;

public class NamedNodeStyle extends com.yworks.yfiles.graph.styles.f {

	/** La couleur de remplissage */
	private Color fillColor;

	/** Le nom du Node */
	private String m_name;

	/**
	 * One flag for the whole style, not per node: every node drawn with this instance is painted
	 * highlighted or not together.
	 */
	private boolean highlighted;

	/** Indique si le label veut etre affiche */
	private boolean showLabel;

	/** Indique si le contour est en pointillé */
	private boolean dashed;

	/**
	 * Constructeur.
	 */
	public NamedNodeStyle() {
		this("Unknown");
	}

	public NamedNodeStyle(String name) {
		this(name, true, false);
	}
	
	public NamedNodeStyle(String name, boolean show, boolean dash) {
		this(name, show, dash, GraphHelper.BACKGROUND_GREY);
	}

	public NamedNodeStyle(String name, boolean show, boolean dash, Color fill) {
		super();

		this.fillColor = fill;
		m_name = name;
		this.highlighted = false;
		this.showLabel = show;
		this.dashed = dash;

	}

	public void setHighlighted(boolean h) {
		this.highlighted = h;
	}

	public void setShowLabel(boolean show) {
		this.showLabel = show;
	}

	public void setFillColor(Color color) {
		this.fillColor = color;
	}

	/**
	 * Find node's subcolor
	 * 
	 * @param node
	 * @return node's subcolor
	 */
	public Color getNodeColor(INode node) {
		
		// Precedence: a Color tag, then a non-null NodeInfo colour, then fillColor; a NodeInfo
		// without a colour falls back to fillColor.
		Object tag = node.getTag();
		if (tag != null ) {
			if (tag instanceof Color) return (Color)tag;
			if (tag instanceof NodeInfo) {
				Color c = ((NodeInfo)tag).getColor();
				if (c != null) return c;
			}
		}
		return fillColor;
	}
		
	public void setName(String label) {
		this.m_name = label;
	}

	public String getName() {
		return m_name;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.yworks.yfiles.graph.styles.f#c(com.yworks.yfiles.view.bt,
	 * com.yworks.yfiles.graph.INode)
	 */
	protected by c(bt context, INode node) {
		LabelledNodePainter painter = new LabelledNodePainter(m_name, false, !showLabel);

		CanvasComponent cmpt = context.jY();
		if (cmpt instanceof GraphComponent) {
			dM g = ((GraphComponent) cmpt).getGraph();
			g.a(node, GraphHelper.getGroupBounds(g, node));
		}

		// Precondition: the canvas must be a GraphComponent here, or the cast throws.
		boolean expandable = GraphHelper.isExpandable(node, (GraphComponent) context.jY());
		boolean foldable = GraphHelper.hasFolding(node, (GraphComponent) context.jY());
		painter.updateShape(getNodeColor(node), node.getLayout(), expandable, highlighted, foldable);
		return painter;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.yworks.yfiles.graph.styles.f#a(com.yworks.yfiles.view.bt,
	 * com.yworks.yfiles.view.by, com.yworks.yfiles.graph.INode)
	 */
	protected by a(bt context, by renderer, INode node) {
		// The renderer must be a LabelledNodePainter, as c creates; it is updated in place and
		// returned.
		LabelledNodePainter painter = (LabelledNodePainter) renderer;

		CanvasComponent cmpt = context.jY();
		if (cmpt instanceof GraphComponent) {
			dM g = ((GraphComponent) cmpt).getGraph();
			g.a(node, GraphHelper.getGroupBounds(g, node));
		}

		boolean expandable = GraphHelper.isExpandable(node, (GraphComponent) context.jY());
		boolean foldable = GraphHelper.hasFolding(node, (GraphComponent) context.jY());
		painter.updateShape(getNodeColor(node), node.getLayout(), expandable, highlighted, foldable);
		return painter;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.yworks.yfiles.graph.styles.f#aF(com.yworks.yfiles.graph.INode)
	 */
	protected com.yworks.yfiles.geometry.a aF(INode node) {
		// The tab's width comes from GraphHelper.getLabelWidth, and the shape is then passed to c
		// together with the node's x and y.
		com.yworks.yfiles.geometry.a rectangle = GraphHelper.createTabShape(node.getLayout(), GraphHelper.getLabelWidth(node));
		rectangle
				.c(new com.yworks.yfiles.geometry.n(1, 0, 0, 1, node.getLayout().getX(), node
						.getLayout().getY()));
		return rectangle;
	}

	/**
	 * redefinition de la methode de recherche de l'interface db.
	 */
	@Override
	protected Object a(INode node, Class type) {
		if (type == db.class) {
			// A new NodeInsetsProvider for every db lookup; any other type goes to the superclass.
			return new NodeInsetsProvider();
		}

		return super.a(node, type);
	}

	/**
	 * Public entry to the protected hit test below.
	 */
	public boolean isHitAt(cP context, PointD location, INode node) {
		return a(context, location, node);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.yworks.yfiles.graph.styles.f#a(com.yworks.yfiles.view.input.cP,
	 * com.yworks.yfiles.geometry.PointD, com.yworks.yfiles.graph.INode)
	 */
	@Override
	protected boolean a(cP context, PointD location, INode node) {

		// Despite their names, w and h hold the layout's x and y, while r and b hold its cO()
		// value and its height.
		final double w = node.getLayout().getX();
		final double h = node.getLayout().getY();
		final double r = node.getLayout().cO();
		final double b = node.getLayout().getHeight();

		/* Si le click est en dessous du label. */
		RectD box = new RectD(w, h + 40, r, b - 40);
		// Example: a node at (100,50) of height 200 accepts here any point with y from 90 to 250.
		if (box.c(location, context.jZ())) {
			return true;
		}

		// Above that band only a top-left tab 40 high counts, 48 wide when isWide(r) holds and 18
		// otherwise, so in the example a click at (130,60) hits only on a wide node.
		int width = GraphHelper.isWide(r) ? 48 : 18;

		/* Si le click est sur le label. */
		box = new RectD(w, h, width, 40);
		if (box.c(location, context.jZ())) {
			return true;
		}

		return false;
	}

}
