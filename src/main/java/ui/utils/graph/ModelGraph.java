package ui.utils.graph;

import com.yworks.yfiles.b.bF;
import com.yworks.yfiles.geometry.PointD;
import com.yworks.yfiles.geometry.RectD;
import com.yworks.yfiles.geometry.SizeD;
import com.yworks.yfiles.graph.INode;
import com.yworks.yfiles.graph.NodeDefaults;
import com.yworks.yfiles.graph.PortDefaults;
import com.yworks.yfiles.graph.Z;
import com.yworks.yfiles.graph.dF;
import com.yworks.yfiles.graph.dL;
import com.yworks.yfiles.graph.dP;
import com.yworks.yfiles.graph.dR;
import com.yworks.yfiles.graph.dY;
import com.yworks.yfiles.graph.eb;
import com.yworks.yfiles.graph.ed;
import com.yworks.yfiles.graph.labelmodels.n;
import com.yworks.yfiles.graph.portlocationmodels.e;
import com.yworks.yfiles.graph.styles.D;
import com.yworks.yfiles.graph.styles.F;
import com.yworks.yfiles.graph.styles.I;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import ui.data.SelectableObject;
import ui.frmwork.resource.Resource2;
import ui.frmwork.resource.ResourceHolder;
import ui.frmwork.str.STRComponent;
import ui.utils.diagram.node.ChildItem;
import ui.utils.diagram.node.EdgeItem;
import ui.utils.diagram.node.GraphItem;
import ui.utils.diagram.node.GroupNode;
import ui.utils.diagram.node.Port;
import ui.utils.text.TextFormatter;

/**
 * Graph that maps each model object to the items drawn for it, keeps a list of marked edges and
 * holds per-node info. The ResourceHolder and STRComponent methods do nothing here.
 */
public class ModelGraph extends Z implements ResourceHolder, STRComponent {

	/** Contient pour chaque objet du modèle le noeud correspondant */
	private Map<SelectableObject, INode> nodesByItem = new HashMap<SelectableObject, INode>();

	/** Les liaisons marquées sur le graphe */
	private ArrayList<dF> edges = new ArrayList<dF>();

	/**
	 * A value is one GraphItem, or an ArrayList of them once a second item is registered for the
	 * same object. Every reader has to handle both shapes.
	 */
	private HashMap<SelectableObject, Object> itemBindings = new HashMap<SelectableObject, Object>();
	private HashMap<INode, bF> nodeInfos = new HashMap<INode, bF>();

	/**
	 * Always returns a new list and never null. It is empty when the object has no binding, and
	 * items whose getGraphItem() is null are skipped.
	 */
	public ArrayList<dY> getItemLabels(SelectableObject key) {

		ArrayList<dY> list = new ArrayList<dY>();
		Object value = itemBindings.get(key);

		if (value instanceof GraphItem && ((GraphItem) value).getGraphItem() != null) {
			list.add(((GraphItem) value).getGraphItem());
		} else if (value instanceof ArrayList<?>) {
			((ArrayList<?>) value).forEach((v) -> {
				if (v instanceof GraphItem && ((GraphItem) v).getGraphItem() != null) {
					list.add(((GraphItem) v).getGraphItem());
				}
			});
		}

		return list;

	}

	/**
	 * Two passes: every group node is created and registered before any group styles its children.
	 * Merging the loops would style children while later groups have no node yet.
	 */
	public void applyBehaviors(final Collection<GroupNode> groups) {

		groups.forEach((g) -> {
			g.createNode(this);
			registerItem(g);
		});

		groups.forEach((g) -> {
			g.styleChildren(this);
		});

	}

	public INode addNodeFrom(final ChildItem ln) {

		final INode node = ln.createNode(this);
		registerItem(ln);

		// A container must be a GroupNode, or this cast throws.
		if (ln.isContainer()) {
			((GroupNode) ln).styleChildren(this);
		}

		return node;
	}

	public dF addEdgeFrom(final EdgeItem em, final eb op, final eb tp) {

		final dF edge = em.createEdge(this, op, tp);
		registerItem(em);
		return edge;

	}

	public void applyTo(final Port p) {
		p.createPort(this);
		registerItem(p);
	}

	/**
	 * Enregistre un noeud comme étant représentant un ou plusieurs objets du
	 * modèle.
	 */
	public void registerItem(GraphItem ln) {

		// do not register folds
		if (ln instanceof GroupNode && ((GroupNode) ln).isFoldable()) {
			return;
		}

		// Foldable groups return above, so they never get a binding and clear() never calls
		// removeAll on them. Bindings grow like this: the first item is stored alone, the second
		// turns the value into [A, B], and a third is appended. There is no duplicate check, so
		// registering the same item twice adds it twice.
		for (SelectableObject so : ln.getTags()) {

			Object v = this.itemBindings.get(so);
			if (v == null) {
				this.itemBindings.put(so, ln);
				continue;
			}

			@SuppressWarnings("unchecked")
			ArrayList<GraphItem> list = (v instanceof ArrayList<?>) ? (ArrayList<GraphItem>) v : null;
			if (list != null) {
				list.add(ln);
				continue;
			}

			if (v instanceof GraphItem) {
				// Convert the result to an ArrayList
				list = new ArrayList<GraphItem>();
				list.add((GraphItem) v);
				list.add(ln);
				this.itemBindings.put(so, list);
			}
		}
	}

	public void setNodeInfo(INode n, bF info) {
		this.nodeInfos.put(n, info);
	}

	public HashMap<INode, bF> getNodeInfos() {
		return this.nodeInfos;
	}
	
	/**
	 * A second node for the same item replaces the earlier entry, so getNode returns the latest
	 * one.
	 */
	public INode createNodeFor(final SelectableObject item) {
		final INode node = super.ok();
		node.setTag(item);
		this.nodesByItem.put(item, node);
		return node;
	}

	public INode createNodeAt(final SelectableObject item, final PointD location) {
		final INode node = super.y(location);
		node.setTag(item);
		this.nodesByItem.put(item, node);
		return node;
	}

	/**
	 * Ajoute un noeud à la position indiquée en associant le résultat à l'objet
	 * indiqué.
	 * 
	 * @param item
	 *            L'objet du modèle de donnée auquel va être associé le noeud.
	 */
	public INode createNodeIn(final SelectableObject item, final RectD layout, final F style,
			final Object tag) {

		final INode node = super.a(layout, style, tag);
		// The tag passed to a(...) is overwritten here, so the node's final tag is always item.
		node.setTag(item);
		nodesByItem.put(item, node);
		return node;
	}

	/**
	 * Ajoute une liaison entre l'<code>eb</code> et le <code>Node</code>
	 * indiqué.
	 * 
	 * @param flag
	 *            Si vrai, la liaison va s'effectuer de l'extérieur vers le
	 *            port. Sinon, de l'intérieur vers l'extérieur.
	 * @param s
	 *            Le port intérieur.
	 * @param node
	 *            Le noeud externe.
	 */
	public dF connect(boolean flag, final eb s, final INode node) {

		// Validation en entrée
		if (s == null || node == null) {
			// With either end missing, no edge is created and null is returned.
			return null;
		}

		// When flag is set, node is cast to ed, so it must be one. The edge then runs from the new
		// port on node to s; otherwise it runs from s to a port made by a(node).
		final eb port = (flag) ? this.b((ed) node) : this.a(node);

		if (flag) {
			return super.c(port, s);
		} else {
			return super.c(s, port);
		}

	}

	public dP addLabel(final dR owner, final String text, boolean format) {
		// When format is true the text goes through TextFormatter first; otherwise it is used as
		// given.
		return super.a(owner, (format) ? TextFormatter.format(text) : text);
	}

	public dP addLabelWithModel(final dR owner, final String text, n model, boolean format) {
		return super.a(owner, (format) ? TextFormatter.format(text) : text, model);
	}

	public dP addStyledLabel(final dR owner, final String text, n model, D style, boolean format) {
		return super.a(owner, (format) ? TextFormatter.format(text) : text, model, style);
	}

	/**
	 * Retourne les objets du modèle de données représentés par le noeud indiqué.
	 */
	public List<SelectableObject> getItemsOf(final INode node) {

		// Returns null for a null node, or when the tag is not a GraphItem.
		if (node == null) {
			return null;
		}

		List<SelectableObject> list = null;
		Object o = node.getTag();

		if (o instanceof GraphItem) {
			list = ((GraphItem) o).getTags();
		}

		return list;
	}

	/**
	 * Retourne le noeud associé à l'objet indiqué.
	 */
	public INode getNode(final SelectableObject item) {
		return this.nodesByItem.get(item);
	}

	/**
	 * Edges are kept in a list: marking an edge twice stores it twice, and the lookup is a linear
	 * scan.
	 */
	public boolean containsEdge(dF edge) {
		return edges.contains(edge);
	}

	/**
	 * Vide la liste des liaisons marquées.
	 */
	public void clearEdges() {
		edges.clear();
	}

	public void markEdge(dF edge) {
		edges.add(edge);
	}

	/*** ITEMS OF THE DIAGRAM MODEL ***/

	/**
	 * Creates the node of the item and registers it, like addNodeFrom.
	 */
	public INode addItem(final ChildItem item) {
		return addNodeFrom(item);
	}

	public INode addElement(final ChildItem item) {
		return addNodeFrom(item);
	}

	/**
	 * Adds the groups in the two passes of applyBehaviors.
	 */
	public void addItems(final Collection<? extends GroupNode> groups) {
		applyBehaviors(new ArrayList<GroupNode>(groups));
	}

	public dF addConnection(final EdgeItem item, final eb source, final eb target) {
		return addEdgeFrom(item, source, target);
	}

	public void registerNode(final GraphItem item) {
		registerItem(item);
	}

	/**
	 * Same as getItemLabels: the graph items registered for the object, never null.
	 */
	public ArrayList<dY> getItemsFor(final SelectableObject key) {
		return getItemLabels(key);
	}

	/*** GRAPH CALLS ***/

	/**
	 * A group node with the group defaults; GroupNode builds its node with it.
	 */
	public INode addNode() {
		return super.createGroupNode();
	}

	/**
	 * A plain (non-group) node with the node defaults.
	 */
	public INode addPlainNode() {
		return super.createNode();
	}

	public eb addPort(final INode node, final e location) {
		return super.a(node, location);
	}

	/**
	 * Adds a port drawn with the given style (the port defaults' style when null) and tagged with
	 * the diagram port it stands for.
	 */
	public eb addPort(final INode node, final e location, final I style, final Port item) {

		final PortDefaults defaults = getNodeDefaults(node).getPortDefaults();
		final I defaultStyle = defaults.getStyle();
		final eb port;

		if (style != null) {
			defaults.setStyle(style);
		}
		try {
			port = super.a(node, location);
		} finally {
			defaults.setStyle(defaultStyle);
		}
		port.setTag(item);
		return port;
	}

	public dF addEdge(final eb source, final eb target) {
		return super.c(source, target);
	}

	public dP addLabelModel(final dR owner, final String text, final n model) {
		return super.a(owner, text, model);
	}

	/**
	 * Adds a label with the model and style. The preferred size is the one the style measures for
	 * the text: this graph keeps no other size for a label, so the size asked for is not kept.
	 */
	public dP addSizedLabel(final dR owner, final String text, final n model, final D style, final SizeD size) {
		return super.a(owner, text, model, style);
	}

	/**
	 * Sets the label's preferred size to the one its style measures.
	 */
	public void registerLabel(final dP label) {
		super.u(label);
	}

	public void setLabelStyle(final dP label, final D style) {
		super.a(label, style);
	}

	public void applyLabelStyle(final dP label, final D style) {
		super.a(label, style);
	}

	/**
	 * Puts the label at the given model. The graph can't move a label to another model, so the
	 * label is replaced by one with the same owner, text, style and tag, which is returned.
	 */
	public dP setLabelModel(final dP label, final n model) {
		final dP copy = super.a(label.getOwner(), label.getText(), model, label.getStyle());
		copy.setTag(label.getTag());
		super.y(label);
		return copy;
	}

	public void setNodeStyle(final INode node, final F style) {
		super.a(node, style);
	}

	public void applyStyle(final INode node, final F style) {
		super.a(node, style);
	}

	public void setBounds(final INode node, final RectD bounds) {
		super.a(node, bounds);
	}

	public void applyBounds(final INode node, final RectD bounds) {
		super.a(node, bounds);
	}

	/**
	 * The insets of a node are kept as its node info (see setNodeInfo).
	 */
	public void setNodeInsets(final INode node, final bF insets) {
		setNodeInfo(node, insets);
	}

	public void applyInsets(final INode node, final bF insets) {
		setNodeInfo(node, insets);
	}

	public void setParentNode(final INode node, final INode parent) {
		super.m(node, parent);
	}

	/**
	 * The defaults that new nodes like this one take: the group node defaults for a group node,
	 * else the node defaults.
	 */
	public NodeDefaults getNodeDefaults(final INode node) {
		return (node != null && super.y(node)) ? getGroupNodeDefaults() : getNodeDefaults();
	}

	/**
	 * A node is visible when it belongs to this graph and every group around it is open in the
	 * folding view (when there is one).
	 */
	public boolean isVisible(final INode node) {

		if (node == null || !super.b(node)) {
			return false;
		}

		final dL view = super.on();
		if (view != null) {
			for (INode p = super.u(node); p != null; p = super.u(p)) {
				if (!view.ai(p)) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * The resource and STR methods are empty; getResource and getRobotCommand always return null.
	 */
	@Override
	public void setResource(Resource2 res) {

	}

	@Override
	public Resource2 getResource() {
		return null;
	}

	@Override
	public void initSTRComponentListener(Runnable callback) {

	}

	@Override
	public String getRobotCommand() {
		return null;
	}

	/**
	 * Remet à zéro le graphe.
	 */
	@Override
	public void clear() {

		// All bookkeeping is emptied and removeAll is called on every bound item before
		// super.clear() empties the graph itself.
		if (nodesByItem != null) {
			nodesByItem.clear();
		}
		if (edges != null) {
			edges.clear();
		}
		if (itemBindings != null) {

			for (Entry<SelectableObject, Object> e : itemBindings.entrySet()) {
				Object v = e.getValue();
				if (v instanceof GraphItem) {
					((GraphItem) v).removeAll();
				} else if (v instanceof ArrayList<?>) {
					for (Object v2 : (ArrayList<?>) v) {
						if (v2 instanceof GraphItem) {
							((GraphItem) v2).removeAll();
						}
					}
				}
			}

			itemBindings.clear();
		}
		if (nodeInfos != null) {
			nodeInfos.clear();
		}

		// Suppression du graphe
		super.clear();

	}

}
