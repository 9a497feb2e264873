/*
 * Builds the diagram for a Grouping, lays it out, and animates the result. It fills a ModelGraph
 * with the grouping's nodes, then wires each net between block ports, either directly or through
 * buffer, FIFO and group nodes. In table mode it also places the nodes into the cells of a table.
 * addNodesByType drives one rebuild: it sets up the graph and its mapper on first use, calls
 * populateGraph, refreshes the view, then starts an animated layout. The concrete Grouping
 * subclass, tested by the is...Mode helpers, decides both the wiring and the layout settings. The
 * expand and collapse handlers move nodes and animate to them, sharing selectedNodes and
 * selectedEdges with animateToNode, while the public methods forward commands to the view until
 * cleanup drops it.
 */
package ui.aie.graph.view;

import com.google.common.collect.Lists;
import com.yworks.yfiles.b.O;
import com.yworks.yfiles.b.P;
import com.yworks.yfiles.b.R;
import com.yworks.yfiles.b.aX;
import com.yworks.yfiles.b.ba;
import com.yworks.yfiles.b.bb;
import com.yworks.yfiles.b.bx;
import com.yworks.yfiles.b.c.D;
import com.yworks.yfiles.b.c.aw;
import com.yworks.yfiles.b.c.w;
import com.yworks.yfiles.b.c.x;
import com.yworks.yfiles.b.c.z;
import com.yworks.yfiles.b.ca;
import com.yworks.yfiles.b.ci;
import com.yworks.yfiles.b.j.a.N;
import com.yworks.yfiles.geometry.InsetsD;
import com.yworks.yfiles.geometry.PointD;
import com.yworks.yfiles.geometry.RectD;
import com.yworks.yfiles.geometry.SizeD;
import com.yworks.yfiles.geometry.l;
import com.yworks.yfiles.graph.INode;
import com.yworks.yfiles.graph.X;
import com.yworks.yfiles.graph.bj;
import com.yworks.yfiles.graph.dB;
import com.yworks.yfiles.graph.dL;
import com.yworks.yfiles.graph.dM;
import com.yworks.yfiles.graph.dY;
import com.yworks.yfiles.graph.dw;
import com.yworks.yfiles.graph.eb;
import com.yworks.yfiles.graph.ed;
import com.yworks.yfiles.graph.ee;
import com.yworks.yfiles.graph.ef;
import com.yworks.yfiles.graph.ei;
import com.yworks.yfiles.graph.fa;
import com.yworks.yfiles.graph.portlocationmodels.FreeNodePortLocationModel;
import com.yworks.yfiles.graph.styles.AbstractJComponentStripeStyle;
import com.yworks.yfiles.graph.styles.F;
import com.yworks.yfiles.graph.styles.ShapeNodeStyle;
import com.yworks.yfiles.graph.styles.TableNodeStyle;
import com.yworks.yfiles.utils.A;
import com.yworks.yfiles.view.Pen;
import com.yworks.yfiles.view.bt;

import java.awt.BorderLayout;
import java.awt.Color;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import app.grouping.Grouping;
import app.grouping.Grouping2;
import app.grouping.SubgraphGrouping;
import app.grouping.TableGrouping;
import app.nodes.BufferNode;
import app.nodes.ConnectionNode;
import app.nodes.FifoNode;
import app.nodes.LevelNode;
import app.nodes.TileNode;
import ui.aie.buffer.BlockInstance;
import ui.aie.buffer.BlockPort;
import ui.aie.buffer.Buffer;
import ui.aie.buffer.FifoSite;
import ui.aie.buffer.GraphNode;
import ui.aie.buffer.MemoryTile;
import ui.views.aie.buffer.Net;
import ui.aie.buffer.PlacedSite;
import ui.aie.buffer.PortDescriptor;
import ui.aie.buffer.ShimTile;
import ui.aie.buffer.Tile;
import ui.aie.buffer.TraceUtils;
import ui.data.SelectableObject;
import ui.frmwork.ZoomableComponent;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.graph.ModelGraph;
import ui.utils.graph.style.ExpanderStyleDecorator;
import ui.utils.graph.style.RoundedRectNodeStyle;
import ui.utils.diagram.node.GraphItem;
import ui.utils.diagram.node.GroupNode;
import ui.utils.diagram.node.IconNode;
import ui.utils.diagram.node.Port;
import ui.utils.graph2.GraphHelper;
import ui.utils.swing.ComponentUtils;
import ui.views.commands.selection.AutoFitCallback;

public class PlLayoutController implements ZoomableComponent, AutoFitCallback {
	/**
	 * cleanup sets this to null, and the builder, delegates and layout callbacks all test it
	 * before use, so a cleaned-up controller does nothing.
	 */
	private AieGraphSelectionHandler graphView;
	/**
	 * runLayout uses this without checking it, so it must be non-null whenever a layout starts.
	 */
	private AieGraphPanel busyHandler;
	/**
	 * Replaced on each addNodesByType call. Every populate and connect step reads it, and the mode
	 * helpers test its subclass.
	 */
	private Grouping model;    // app model data

	// yFiles models:
	private ModelGraph graph;  // source graph
	/**
	 * Taken from the mapper on the first build and kept across rebuilds; the view receives it
	 * together with graph.
	 */
	private dM layoutGraph;  // layout graph
	private dL graphMapper;  // mapper

	// passed to the layout data when animating in lane mode
	private Set<INode> selectedNodes = new HashSet<>();
	/**
	 * The group handlers clear both sets before refilling them, so they hold only the most
	 * recently handled group's items.
	 */
	private Set<dY> selectedEdges = new HashSet<>();

	/**
	 * The model is assigned inside addNodesByType, which also does the first build; with a null
	 * view nothing is stored or drawn.
	 */
	PlLayoutController(Grouping model, final AieGraphSelectionHandler graphView, final AieGraphPanel busyHandler) {
		this.graphView = graphView;
		this.busyHandler = busyHandler;
		addNodesByType(model);
	}

	/**
	 * Switches to another grouping strategy: the graphs are refilled from it and laid out again.
	 */
	public void setViewStrategy(Grouping model) {
		// Follows the same path as the first build, except that the existing graph is cleared and
		// reused rather than created.
		addNodesByType(model);
	}

	public void addNodesByType(Grouping model) {
		// After cleanup the view is null, so the call is ignored and the old model stays in place.
		if(this.graphView == null) return;

		this.model = model;

		// Only the first build creates the graph, the mapper and the node defaults. Later builds
		// clear the graph and keep layoutGraph as the mapper returned it.
		if(this.graph == null) {
			// A ModelGraph already held by the view is reused; any other graph type, or none,
			// leads to a fresh ModelGraph.
			if (graphView != null && graphView.getGraph() instanceof ModelGraph) {
				graph = (ModelGraph) graphView.getGraph();
			}
			if(this.graph == null) {
				graph = new ModelGraph();
			}

			// setup mapping and layout graph
			bj graphBuilder = new bj(graph);

			graphMapper = graphBuilder.mp();
			layoutGraph = graphMapper.getGraph();
			X nodeDefaults = new X();
			nodeDefaults.z(true);
			nodeDefaults.A(true);
			nodeDefaults.w(true);
			nodeDefaults.x(true);
			nodeDefaults.C(true);
			nodeDefaults.B(true);
			// Default node size is 60 by 60, scaled by ComponentUtils.
			nodeDefaults.f(new SizeD(ComponentUtils.scaleFloat(60), ComponentUtils.scaleFloat(60)));
			graphBuilder.a(nodeDefaults);
		} else {
			graph.clear();
		}

		// The order matters: the view gets both graphs, the graph is filled, the view is
		// refreshed, and then relayout starts an animated layout.
		graphView.setGraphs(graph, layoutGraph);
		populateGraph();   // fill model & layout graphs

		graphView.refreshView();
		relayout();
	}

	private void populateGraph() {
		// All nodes go in before any wiring, because the connect steps find nodes through
		// getNode(), and connectRows and connectDirectNodes skip items whose node is still null.
		addNodesOfPlatform(GraphNode.Platform2.AIE);
		addNodesOfPlatform(GraphNode.Platform2.PL);
		addHeaderNodes();
		addPrimaryNodes();
		addOptionalNodes();
		addLabelNodes();
		addStructureNodes();
		addSecondaryNodes();
		addExtraNodes();
		connectPorts();
		connectDirectNodes();

		buildTableLayout();   // NB: requires we've already added all nodes and edges
	}

	/**
	 * Scans every platform group but adds only IconNode items of the wanted platform.
	 * populateGraph calls it for AIE first, so AIE icons enter the graph before PL ones.
	 */
	private void addNodesOfPlatform(GraphNode.Platform2 wantedPlatform) {
		if (wantedPlatform == null || model == null) return;

		model.getGroupsByType().forEach((platform, items) -> {
			if (wantedPlatform == platform) {
				items.forEach(item -> {
					if (item instanceof IconNode) {
						graph.addItem(item);
					}
				});
			}
		});
	}

	private void addPrimaryNodes() {
		if (model != null) {
			model.getAllItemSets().forEach(item -> graph.addItem(item));
		}
	}

	private void addOptionalNodes() {
		// FIFO boxes are added only when the grouping shows FIFOs; the chain wiring checks the
		// same flag.
		if (model == null || !model.showFifos()) return;

		model.getAllBoxes().forEach(box -> graph.addItem(box));
	}

	private void addStructureNodes() {
		if (model instanceof Grouping2) {
			graph.addItems(Lists.newArrayList(((Grouping2) model).getTileNodes()));
		}
	}

	private void addSecondaryNodes() {
		if (model instanceof SubgraphGrouping) {
			graph.addItems(Lists.newArrayList(((SubgraphGrouping) model).getSubgraphs()));
		}
	}

	/**
	 * Partition nodes are added only for partitioned Grouping2 models, which are exactly the
	 * Grouping2 models that isStackedMode rejects.
	 */
	private void addExtraNodes() {
		if (model instanceof Grouping2) {
			if (((Grouping2)model).isPartitioned()) {
				graph.addItems(Lists.newArrayList(((Grouping2) model).getPartitionNodes()));
			}
		}
	}

	private void addLabelNodes() {
		if (model != null && model.isStacked()) {
			graph.addItems(Lists.newArrayList(model.getCachedHandles()));
		}
	}

	private void addHeaderNodes() {
		if (model != null) {
			model.getGroups().forEach(node -> graph.addItem(node));
		}
	}

	/**
	 * Handles each named net once. It resolves a port at both ends, picks the buffers allocated on
	 * the net, and then draws rows, a segment, a FIFO chain or a plain link. Nets with a cascade
	 * endpoint, or with either end unresolved, get no edges.
	 */
	private void connectPorts() {
		if (model == null) return;

		HashMap<String, Net> map = model.getNodesByName();
		if (map == null) return;

		for (Map.Entry<String, Net> nodeEntry: map.entrySet()) {
			Net net = nodeEntry.getValue();
			if (net != null && !net.hasCascadeEndpoint()) {   // ignore buffers that are part of a cascade
				BlockPort src = net.getSourceNode();
				if (src == null) continue;
				List<Buffer> buffers = src.getAllPorts();
				// When the source block has no Port handle, it is treated as a PLIO. The port used
				// instead is that of the source of the net feeding its first connected input.
				eb sourcePort = findSourcePort(src);
				if (sourcePort == null) {   // kernel
					sourcePort = findSourcePort(findInputSuccessor(src));  // may be null
				}
				if (sourcePort == null) continue;

				BlockPort dest = net.getSinkNode();
				if (dest == null) continue;

				eb destPort = findSourcePort(dest);  // kernel
				// The same happens for the sink: a PLIO sink is replaced by the sink of its output
				// net. If that net carries items, the lookup gives null and this net is skipped.
				if (destPort == null) {   // plio?
					dest = findOutputPredecessor(dest);  // may be null
					destPort = findSourcePort(dest);
				}
				if (destPort == null) continue;

				// If the source lists no buffers but the net has items, the net's items are
				// appended to the list the source returned, before the filter below.
				if (buffers != null && buffers.size() == 0 && net.getAllItems().size() > 0) {
					buffers.addAll(net.getAllItems());
				}
				if (buffers != null && buffers.size() > 0) {  // keep only the buffers allocated on this net
					buffers = buffers.stream().filter (b -> b.getAllocation() != null && b.getAllocation().equals(net)).collect(Collectors.toList());
				}
				if (buffers != null && buffers.size() > 0) {
					// Example: the net collects 4 items but only 2 buffers remain, so fewShims is
					// true and the rows are broadcast to the destination rather than wired one by
					// one.
					boolean fewShims = (net.collectItems(true).size() > buffers.size());
					if (isStackedMode()) {
						// many to many (for wide buffers)
						connectRows(net, sourcePort, destPort, dest, buffers, fewShims);

					} else { // lane mode
						// This branch runs for every grouping that is not stacked. With fewShims,
						// the net's own items replace the filtered buffer list.
						if (fewShims) {
							buffers = Lists.newArrayList(net.getAllItems());
						}
						// single line
						connectSegment(net, sourcePort, destPort, buffers);

						if (model.showFifos()) {
							// isStackedMode() is false in this branch, so connectChain is told to
							// add each FIFO box to the target's group node.
							connectChain(net, sourcePort, destPort, !isStackedMode());  // connect any FIFOs
						}
					}
				} else {
					// With no allocated buffers, the net goes through its FIFOs if they are shown
					// and present; otherwise it gets a single direct link.
					ArrayList<? extends SelectableObject> items = net.getFifoConnections();
					if (model.showFifos() && items.size() > 0) {
						connectChain(net, sourcePort, destPort, !isStackedMode());  // connect any FIFOs
					} else {  // no data on the net, just make a link
						createLink(net, sourcePort, destPort);
					}
				}
			}
		}
	}

	// many-to-many
	private void connectRows(Net net, eb source, eb target, BlockPort dest, List<Buffer> rows, boolean fewShims) {
		// Each buffer row yields one node, linked from source on its left. Without fewShims, the
		// node's right side goes to target, directly or through the FIFO chain. With fewShims, the
		// right sides are instead broadcast to every buffer node of dest. The method returns
		// without drawing if any argument or the model is missing.
		if (net == null || target == null || source == null || rows == null || rows.size() == 0 || dest == null
				|| model == null) {
			return;
		}
		ArrayList<Buffer> items = new ArrayList<>();

		// FIFO mode needs FIFOs to be shown and the net to have path objects; in that mode DMA
		// FIFOs are dropped from the rows.
		boolean fifoMode = (model.showFifos() && net.getPathObjects().size() > 0);
		if (fifoMode) {    // skip DMA FIFOs
			items.addAll(rows.stream().filter(item -> !item.isDmaFifo()).collect(Collectors.toList()));
		} else {
			items.addAll(rows);
		}
		if (items.size() > 0) {  // there's either a buffer or a fifo
			// rendered holds the cells already wired. A row or destination buffer whose cell
			// equals one in the set is skipped, so each cell is wired once.
			HashSet<PlacedSite> rendered = new HashSet<>();
			Set<INode> nodes = new HashSet<>();

			for (Buffer row:items) {
				// Rows allocated to another net are skipped; rows with no allocation pass through.
				if (row.getAllocation() != null && !row.getAllocation().equals(net)) {
					continue;   //  not allocated on this
				}
				// find all the buffers per row:
				BufferNode itemSet = model.getItemSetFor(row);
				if (itemSet == null) continue;
				PlacedSite cell = model.newPointCell(row.getStart(), row.getEnd());
				if (rendered.contains(cell)) continue;

				INode node = itemSet.getNode();

				if (node == null) continue;
				nodes.add(node);

				// connect the left side
				eb port0 = getOrCreatePort(node, FreeNodePortLocationModel.NODE_LEFT_ANCHORED);
				createLink(net, source, port0);
				// addPortLabel only labels a port that has no labels yet, so on a shared port the
				// first row's text stays.
				addPortLabel(port0, row.getInputSource(), true);

				if (!fewShims) {
					// wire the right side
					eb port1 = getOrCreatePort(node, FreeNodePortLocationModel.NODE_RIGHT_ANCHORED);
					if (fifoMode) {
						connectChain(net, port1, target, false);
					} else {
						createLink(net, port1, target);
					}
					addPortLabel(port1, row.getOutputSource(), false);
				}

				rendered.add(cell);
			}
			// broadcast: link every node found above to each buffer of the destination
			if (fewShims) {
				// Example: two source-row nodes and three destination buffer nodes give six
				// node-to-node links, plus three links from those buffer nodes to target.
				ArrayList<Buffer> allRows = dest.getAllPorts();
				if (allRows == null || allRows.size() == 0) return;
				for (Buffer buffer:allRows) {
					// find all the buffers per row:
					BufferNode itemSet = model.getItemSetFor(buffer);
					if (itemSet == null) continue;
					PlacedSite cell = model.newPointCell(buffer.getStart(), buffer.getEnd());
					if (rendered.contains(cell)) continue;
	
					INode node = itemSet.getNode();
	
					if (node == null) continue;
	
					// Ports come from getOrCreatePort, so every link leaving one source node
					// starts at the same right-anchored port.
					nodes.forEach(src -> {
						eb port0 = getOrCreatePort(src, FreeNodePortLocationModel.NODE_RIGHT_ANCHORED);
						eb port1 = getOrCreatePort(node, FreeNodePortLocationModel.NODE_LEFT_ANCHORED);
						createLink(net, port0, port1);

						addPortLabel(port1, buffer.getInputSource(), true);
						addPortLabel(port0, buffer.getInputSource(), false);
					});
					
					// wire the right side for both buffers
					eb port1 = getOrCreatePort(node, FreeNodePortLocationModel.NODE_RIGHT_ANCHORED);
					if (fifoMode) {
						connectChain(net, port1, target, false);
					} else {
						createLink(net, port1, target);
					}
					addPortLabel(port1, buffer.getOutputSource(), false);
	
					rendered.add(cell);
				}
			}
		} else {
			// If no rows are left after the DMA filter, FIFO mode joins source and target through
			// the chain alone; otherwise nothing is drawn.
			if (fifoMode) {
				connectChain(net, source, target, false);
			}
		}
	}

	private void connectSegment(Net net, eb source, eb target, List<Buffer> buffers) {
		// Draws one buffer-set node for the whole net: source goes to its left port, and its right
		// port goes to target, directly or through the FIFO chain.
		if (net == null || target == null || source == null || buffers == null || buffers.size() == 0 || model == null) {
			return;
		}

		ArrayList<Buffer> items = new ArrayList<>();

		boolean fifoMode = (model.showFifos()
				&& net.getPathObjects().size() > 0);
		if (fifoMode) {
			// In FIFO mode only non-DMA buffers are kept; otherwise only buffers allocated on this
			// net.
			items.addAll(buffers.stream().filter(item -> !item.isDmaFifo()).collect(Collectors.toList()));
		} else {
			items.addAll(buffers.stream().filter(item -> item.getAllocation() != null
					&& item.getAllocation().equals(net)).collect(Collectors.toList()));
		}

		if (items.size() > 0) {   // there's either a buffer or a fifo
			BufferNode toFind = new BufferNode(Lists.newArrayList(items)); // new set from same data, so we can find it
			// indexOf compares with equals, so this lookup depends on BufferNode equality over the
			// buffer list. A set the model does not hold ends the method with nothing drawn.
			int ix = model.getItemSets().indexOf(toFind);
			if (ix < 0) return;
			BufferNode set = model.getItemSets().get(ix);  // swap in the real one
			if (set == null) return;

			INode node = set.getNode();
			if (node == null) {
				// A set that has no node yet is added to the graph here, whereas connectRows skips
				// such rows.
				node = graph.addItem(set);
			}

			eb port0 = getOrCreatePort(node, FreeNodePortLocationModel.NODE_LEFT_ANCHORED);
			createLink(net, source, port0);

			eb port1 = getOrCreatePort(node, FreeNodePortLocationModel.NODE_RIGHT_ANCHORED);
			if (fifoMode) {
				connectChain(net, port1, target, true);
			} else {
				createLink(net, port1, target);
			}
			if (items.size() > 0) {
				// Both port labels come from the first kept buffer only.
				addPortLabel(port1, items.get(0).getOutputSource(), false);
				addPortLabel(port0, items.get(0).getInputSource(), true);
			}
		} else {
			if (fifoMode) {
				connectChain(net, source, target, true);
			}
		}
	}

	private void connectChain(Net net, eb source, eb target, boolean addTag) {
		// Walks the net's routed objects in order, placing each one's node and linking the
		// previous right port to its left port. It returns at once if FIFOs are hidden or nothing
		// is routed.
		if (net == null || target == null || source == null || model == null || !model.showFifos()
				|| net.getRoutedObjects().size() == 0) {
			return;
		}
		// Example: for routed items [FIFO A, buffer B] the links are source to A's left, A's right
		// to B's left, and B's right to target.
		eb lastItem = source;
		for(SelectableObject item : net.getRoutedObjects()) {
			INode node = null;

			if (item instanceof FifoSite) {	 // FIFO
				FifoNode box = model.getBoxFor((FifoSite)item);
				// A FIFO without a box, or a buffer or group whose set cannot be found, ends the
				// walk. Links already drawn stay, and no final link to target is added.
				if (box == null) return;

				if (addTag) {
					// With addTag, the FIFO box becomes a child of the GroupNode found for the
					// target port's owner, and that group restyles the box's node.
					GroupNode bus = findBusTag(target);
					if (bus != null) {
						bus.addChild(box);
						bus.styleNode(graph, box.getNode());
					}
				}

				node = box.getNode();
				if (node == null) {
					node = graph.addItem(box);
				}
			} else if(item instanceof Buffer) {   // buffer
				BufferNode toFind = new BufferNode((Buffer)item); // new set from same data, so we can find it
				int ix = model.getItemSets().indexOf(toFind);
				if (ix < 0) return;
				BufferNode set = model.getItemSets().get(ix);  // swap in the real one
				if (set == null) return;

				node = set.getNode();
				if (node == null) {
					node = graph.addItem(set);
				}
			} else if(item instanceof Net.Group) {  // m-to-n
				// A group is matched through a set built from just its Buffer members; other
				// member types are ignored.
				ArrayList<Buffer> buffers = new ArrayList<>();
				for(SelectableObject peer:((Net.Group)item).getItems()) {
					if (peer instanceof Buffer) {
						buffers.add((Buffer)peer);
					}
				}
				if (buffers.size() > 0) {
					BufferNode toFind = new BufferNode(Lists.newArrayList(buffers)); // new set from same data, so we can find it
					int ix = model.getItemSets().indexOf(toFind);
					if (ix < 0) return;
					BufferNode set = model.getItemSets().get(ix);  // swap in the real one
					if (set == null) return;

					node = set.getNode();
					if (node == null) {
						node = graph.addItem(set);
					}
				}
			}

			// Items that produce no node, such as a group with no buffers, are skipped, and the
			// chain continues from the previous port.
			if (node != null) {
				eb port = getOrCreatePort(node, FreeNodePortLocationModel.NODE_LEFT_ANCHORED);
				createLink(net, lastItem, port);

				lastItem = getOrCreatePort(node, FreeNodePortLocationModel.NODE_RIGHT_ANCHORED);
				if (item instanceof Buffer) {
					addPortLabel(lastItem, ((Buffer)item).getOutputSource(), false);
					addPortLabel(port, ((Buffer)item).getInputSource(), true);
				}
			}
		}
		// If no node was placed, no link is drawn at all.
		if (lastItem != source) {
			createLink(net, lastItem, target);
		}
	}

	//-------------------------------------------------------------------------
	private GroupNode findBusTag(eb edge) {
		// Takes the node that owns the port, asks the graph for the related node, and returns that
		// node's tag only when the graph check passes and the tag is a GroupNode; otherwise it
		// returns null.
		ed node = edge.getOwner();
		if (node instanceof INode) {
			INode grouper = graph.u((INode)node);
			if (grouper != null && graph.y(grouper)) {
				Object tag = grouper.getTag();
				if (tag instanceof GroupNode) {
					return (GroupNode)tag;
				}
			}
		}
		return null;
	}

	/**
	 * Wires each item-key block port to the nodes of its unallocated buffers, which the allocation
	 * filter in connectPorts drops.
	 */
	private void connectDirectNodes() {

		// wire up all the PL and AIE nodes
		for (BlockPort dest : model.getItemKeys()) {
			eb destPort = findSourcePort(dest);
			if (destPort == null) continue;
			Set<INode> ins = new HashSet<>();
			Set<INode> outs = new HashSet<>();
			ArrayList<Buffer> allRows = dest.getAllPorts();
			for (Buffer buffer:allRows) {
				if (buffer.getAllocation() == null) {
					BufferNode itemSet = model.getItemSetFor(buffer);
					if (itemSet == null) continue;
					INode node = itemSet.getNode();
					if (node == null) continue;
					if (dest.isInput()) {
						// The ins and outs sets are rebuilt per block port, so a node shared by
						// several buffers of one port is wired once for that port.
						if (ins.contains(node)) continue;  //no duplicates

						// connect the left side
						eb port0 = getOrCreatePort(node, FreeNodePortLocationModel.NODE_LEFT_ANCHORED);
						// This call goes to the graph without a ConnectionNode for a net. For
						// inputs the buffer port comes first; for outputs the block port comes
						// first.
						graph.c(port0, destPort);
						addPortLabel(port0, buffer.getInputSource(), true);
						ins.add(node);
					} else {
						if (outs.contains(node)) continue;  //no duplicates

						eb port1 = getOrCreatePort(node, FreeNodePortLocationModel.NODE_RIGHT_ANCHORED);
						graph.c(destPort, port1);
						addPortLabel(port1, buffer.getOutputSource(), false);
						outs.add(node);
					}
				}
			}
		}
	}

	//-------- GraphicUtil ---------------------------------------------------------
	private eb findPortAt(INode parent, com.yworks.yfiles.graph.portlocationmodels.e param) {
		// Linear scan of the node's ports; returns the first one whose location parameter equals
		// param, or null.
		for (eb port:parent.jD()) {
			if (port.getLocationParameter().equals(param))
				return port;
		}
		return null;
	}

	private eb getOrCreatePort(INode node, com.yworks.yfiles.graph.portlocationmodels.e param) {
		// Reusing the existing port means every edge at a given anchor shares one port, and its
		// labels.
		eb port = findPortAt(node, param);
		if (port == null) {
			port = graph.a(node, param);
		}
		return port;
	}

	private void addPortLabel(eb port, String txt, boolean dir) {
		// Only an unlabelled port gets a label, and only when the text is not empty; later calls
		// for that port are ignored.
		if (port.getLabels().size() == 0 && StringUtils2.isNotEmpty(txt)) {
			graph.a(port,  txt, Port.createLabelModel(port, false, dir));
		}
	}

	private ConnectionNode createLink(Net item, eb source, eb target) {
		// Each edge gets its own ConnectionNode wrapping the net, so one net can own many edges.
		ConnectionNode node = new ConnectionNode(item);
		graph.addConnection(node, source, target);

		return node;
	}

	// --------- Respond to GraphListeners ------------------------------------
	void onGroupExpanding(Object sender, com.yworks.yfiles.utils.I<INode> e, boolean animate) {
		// tint the tile outline
		dL gm = getMirrorGraph();
		// edledNode comes from the event, and edledNode2 is the node the mapper returns for it;
		// the style and tag of edledNode2 decide the new pen.
		INode edledNode = e.getItem();
		INode edledNode2 = gm.x(edledNode);

		F style = edledNode2.getStyle();
		if (style instanceof ExpanderStyleDecorator) {
			// On expand the LevelNode's existing pen is applied, while collapsing applies a pen
			// from createPen.
			if (edledNode2.getTag() instanceof LevelNode) {
				F wrapped = ((ExpanderStyleDecorator) style).getWrapped();
				if (wrapped instanceof RoundedRectNodeStyle) {
					((RoundedRectNodeStyle) wrapped).setPen(((LevelNode) edledNode2.getTag()).getPen());
				}
			}
		}

		// With animate false, this handler moves the nodes itself and then calls animateToNode,
		// whose lane-mode branch reads the sets filled here.
		if (!animate) {
			dM graph = graphView.getGraph();
			dw adj = graph.om();
			selectedNodes.clear();
			// selectedEdges is emptied but not refilled on expand, so only the node and its
			// neighbours reach the lane-mode animation.
			selectedEdges.clear();
			selectedNodes.add(edledNode);
			Iterable<INode> neighbours = adj.ac(edledNode);
			for (INode n:neighbours) {
				selectedNodes.add(n);
			}
			// reposition the focus node
			PointD newLoc = gm.od().P(edledNode2).getLayout().getTopLeft();
			graph.a(edledNode, createBounds(newLoc, edledNode.getLayout()));

			// reposition the immediate neighbours as well
			for (INode n : neighbours) {
				for (dY e2 : graph.e(n)) {   // hide the fly-outs
					graph.y(e2);
				}
				graph.a(n, edledNode.getLayout().getCenter());
			}
			// and hide the incoming edges
			for (dY e2 : graph.e(edledNode)) {
				graph.y(e2);
			}

			// pan to the new node
			animateToNode(edledNode);
		}
	}

	void onGroupCollapsing(Object sender, com.yworks.yfiles.utils.I<INode> e, boolean animate) {
		INode edledNode = e.getItem();

		// Uses the same pen lookup as onGroupExpanding, but builds a new pen with createPen.
		INode edledNode2 = getMirrorGraph().x(edledNode);
		F style = edledNode2.getStyle();
		if (style instanceof ExpanderStyleDecorator) {
			if (edledNode2.getTag() instanceof LevelNode) {
				F wrapped = ((ExpanderStyleDecorator) style).getWrapped();
				if (wrapped instanceof RoundedRectNodeStyle) {
					RoundedRectNodeStyle r = (RoundedRectNodeStyle) wrapped;
					r.setPen(((LevelNode) edledNode2.getTag()).createPen());
				}
			}
		}

		if (!animate) {
			selectedNodes.clear();
			selectedEdges.clear();
			// set the new location to the target's upper left
			dM graph = graphView.getGraph();
			selectedNodes.add(edledNode);

			// The node's edges are collected before the loop below hides them, so the lane-mode
			// animation can include them.
			graph.e(edledNode).forEach(e2 -> {
				selectedEdges.add(e2);
			});

			PointD newLoc = edledNode2.getLayout().getTopLeft();
			graph.a(edledNode, createBounds(newLoc, edledNode.getLayout()));

			// and hide the incoming edges
			for (dY e2 : graph.e(edledNode)) {
				graph.y(e2);
			}

			// pan to the new node
			animateToNode(edledNode);
		}
	}

	private RectD createBounds(PointD origin, l size) {
		// Only the origin changes: the height and the cO value are taken from size.
		return new RectD(origin.getX(), origin.getY(), size.cO(), size.getHeight());
	}

	private void animateToNode(INode node) {
		z layout = createLayoutSettings();
		D data = createLayoutData();

		// In lane mode the animation receives the layout data, with the selected sets, and a focus
		// object for the node. In other modes the node is kept at a fixed offset from the viewport
		// instead.
		if (isLaneMode()) {
			layout.a(com.yworks.yfiles.b.c.af.aTv);

			data.Ki().T(selectedNodes);
			data.Ki().U(selectedEdges);

			P bls = new P();
			bls.a(R.awD);
			layout.b(bls);

			O focus = new O();
			if (node != null)
				focus.bh(node);

			bb animation = new bb(graphView, layout);

			animation.aT(false);
			animation.aV(true);
			animation.aQ(true);
			animation.aW(true);

			// Uses the same 500 ms duration as the main layout animation.
			animation.d(Duration.ofMillis(500));
			animation.b(new com.yworks.yfiles.b.i(new aX[] { data, focus }));

			animation.start();

		} else {
			layout.a(com.yworks.yfiles.b.c.af.aTw);

			bb animation = new bb(graphView, layout);

			animation.aT(false);
			animation.aV(false);
			animation.aQ(true);
			animation.aW(true);

			animation.d(Duration.ofMillis(500));
			animation.b(data);

			// node must be non-null in this branch. Example: a node at (300, 200) and a viewport
			// at (100, 50) give the offset (200, 150).
			PointD nodeLoc = node.getLayout().getTopLeft();
			RectD srcloc = graphView.getViewport();
			PointD pt = new PointD(nodeLoc.x - srcloc.x, nodeLoc.y - srcloc.y);
			animation.cX(new A<ba>() {
				@Override
				public void onEvent(Object sender, com.yworks.yfiles.utils.z param) {
					// The handler passes that fixed offset to keepNodeAtOffset, and does nothing
					// once cleanup has cleared the view.
					if (graphView != null) {
						graphView.keepNodeAtOffset(pt, node);
					}
				}
			});

			animation.start();
		}
	}

	// --------- Layout Model/Arranger ----------------------------------------
	private void relayout() {
		// Every rebuild runs through here, so rebuilds animate and show the busy overlay.
		runLayout(true);
	}

	void runLayout(boolean animate) {
		// The overlay is shown only for an animated run; the handler below hides it again.
		busyHandler.setOverlayVisible(animate);

		z layout = createLayoutSettings();
		D data = createLayoutData();
		bb animation = createAnimation(layout, data);

		// The start time is captured before the animation starts, so the logged time covers the
		// whole run up to the handler.
		final long s = System.nanoTime();

		animation.cX(new A<ba>() {
			@Override
			public void onEvent(Object sender, com.yworks.yfiles.utils.z param) {
				// The steps run in order: log the timing, hide the overlay, then call the view's
				// finish, copy, center and completion methods. None of them run after cleanup.
				if (graphView != null) {
					logTiming("Layout - " + model.getTitle(), s);
					busyHandler.setOverlayVisible(false);
					graphView.onLayoutFinished();
					graphView.copy();
					graphView.centerView();
					graphView.setLayoutComplete(true);
				}
			}
		});

		animation.start();
	}

	private bb createAnimation(z layout, D data) {
		bb animation;
		boolean isTable = isTableMode();

		if (isTable) {
			// Table mode wraps the layout in SubgraphSpacingLayouter and sets the extra flags used
			// for table labeling.
			animation = new bb(graphView, new SubgraphSpacingLayouter(layout));
			animation.b(data);
			animation.d(Duration.ofMillis(500));

			// setup for table labeling
			animation.aW(true);
			animation.aP(true);
			animation.BS().bB(false);
		} else {
			animation = new bb(graphView, layout);
			animation.b(data);
			animation.d(Duration.ofMillis(500));
		}

		return animation;
	}

	private D createLayoutData() {
		// Combines the view's layout hints with the per-edge direction constraints taken from the
		// view's layout graph.
		D data = new D();
		data.o(graphView.getLayoutHints());
		applyDirectionStyles(graphView.getLayoutGraph(), data);

		return data;
	}

	private z createLayoutSettings() {
		z layout = new z();

		layout.a(bx.aBp);

		layout.g(100000);

		// Table mode is tested first, so a table grouping that also uses subgraphs still gets the
		// table settings. The non-lane simple branch sets the same values as the final branch.
		if (isTableMode()) {
			layout.bf(false);
			layout.ca(true);
			layout.aE(true);
			layout.bW(false);
			layout.bV(true);
			layout.a(w.aQc);
			layout.Jf().cr(false);
			layout.Jf().cn(true);
			layout.Jf().a(x.aQh);
		} else if (isSimpleMode()) {
			if (isLaneMode()) {
				layout.aE(true);
				layout.bW(false);
			} else {
				layout.bf(true);
				layout.aE(true);
				layout.bV(true);
				layout.a(w.aQc);
				aw options = new aw();
				options.cn(true);
				options.ck(true);
				options.a(x.aQh);
				layout.a(options);
			}
		} else {
			layout.bf(true);
			layout.aE(true);
			layout.bV(true);
			layout.a(w.aQc);
			aw options = new aw();
			options.cn(true);
			options.ck(true);
			options.a(x.aQh);
			layout.a(options);
		}

		return layout;
	}

	// maps the port I/O constraints of every edge onto the layout data
	private void applyDirectionStyles(dM graph, aX layoutData) {
		// Only D and N layout data are handled, and both branches set the same values; any other
		// type is left untouched.
		if (layoutData instanceof D) {
			D d = (D) layoutData;

			// for mapping the port I/O constraints
			graph.jC().forEach(edge -> {
				// sources
				if (TraceUtils.isPortEnabled(edge, true)) {
					// The source side of each edge gets aEY when TraceUtils reports its source
					// port enabled, and aEX otherwise; the sink side below follows the same rule
					// for the sink port.
					d.As().xF().h(edge, ca.a(ci.aEY, true));
				} else {
					d.As().xF().h(edge, ca.a(ci.aEX, true));
				}

				// sinks
				if (TraceUtils.isPortEnabled(edge, false)) {
					d.At().xF().h(edge, ca.a(ci.aEY, true));
				} else {
					d.At().xF().h(edge, ca.a(ci.aEX, true));
				}
			});
		} else if ((Object) layoutData instanceof N) {
			N d = (N) (Object) layoutData;

			// for mapping the port I/O constraints
			graph.jC().forEach(edge -> {
				// sources
				if (TraceUtils.isPortEnabled(edge, true)) {
					d.As().xF().h(edge, ca.a(ci.aEY, true));
				} else {
					d.As().xF().h(edge, ca.a(ci.aEX, true));
				}

				// sinks
				if (TraceUtils.isPortEnabled(edge, false)) {
					d.At().xF().h(edge, ca.a(ci.aEY, true));
				} else {
					d.At().xF().h(edge, ca.a(ci.aEX, true));
				}
			});
		}
	}
	/**
	 * make and populate the table, but the boxes are fit to the tiles and contents
	 */
	private void buildTableLayout() {
		// Does nothing outside table mode. It runs after all nodes and edges exist, so it can
		// place each node into a table cell.
		if (!isTableMode()) return;

		ei tableDefaults =  createTableLayout();

		boolean hasBorders = model.hasBorderCells();
		int depth = model.getDepth();
		// Example: with borders, 4 rows and depth 1, base is 3 and y is 8; x is the model's column
		// count plus one.
		int base = 1 + (hasBorders?2:1);
		int y = base + model.getRowCount() + depth;
		int x = model.getColumnCount() + 1;  // -- with row header
		tableDefaults.n(x, y);

		// title
		Color headColor = model.hasPlGroupsFlag()? GraphHelper.PALE_BLUE: GraphHelper.WHITE;
		TitleStripe title = new TitleStripe("PL Region", headColor, GraphHelper.HIGHLIGHT_BLUE);
		// ys must hold at least y entries, because the title is put at index y-1.
		tableDefaults.a((ee) tableDefaults.oG().li().toArray()[y-1], title);  // place title in the last row

		// create the table
		TableNodeStyle style = new TableNodeStyle(tableDefaults);
		ShapeNodeStyle backgroundStyle = new ShapeNodeStyle();
		backgroundStyle.setPaint(GraphHelper.WHITE);
		backgroundStyle.setPen(new Pen(GraphHelper.WHITE));
		style.setBackgroundStyle(backgroundStyle);
		INode containerNode = graph.b(null, tableDefaults.getLayout().iB(), style);

		Object[] xs = tableDefaults.oH().kz().toArray();

		Object[] ys = tableDefaults.oG().li().toArray();

		// place tiles, shims
		int base2 = y - base;
		// base2 equals rowCount plus depth. Three passes over all nodes place the tiles, then the
		// tile and shim labels, then the other boxes, and each pass rescans graph.jB().
		Iterator<INode> allNodes = graph.jB().iterator();
		while(allNodes.hasNext()) {
			INode curr = allNodes.next();
			INode nestedNode = curr;
			if (graph.y(nestedNode) && nestedNode.getTag() instanceof TileNode) {
				TileNode tag = (TileNode)nestedNode.getTag();
				int y2 = 0;
				if (tag.isInTileGroup()) {
					// Example with base2 of 5 and depth 1: a row-0 tile goes to index 5, or to
					// index 4 when it is in a tile group.
					y2 = base2 - (tag.getRow() + depth);
				} else {
					y2 = base2 - (tag.getRow());
				}
				ei.a(graph, nestedNode, containerNode, (dB)xs[tag.getColumn()], (ee)ys[y2], true, true);
		    }
		}

		// place labels
		allNodes = graph.jB().iterator();
		while(allNodes.hasNext()) {
			INode nextNode = allNodes.next();
			INode nestedNode = nextNode;
			// Only nodes that fail graph.y, carry an IconNode tag and sit on a tile or shim are
			// placed here, in the same row arithmetic as the tiles.
			if (!graph.y(nestedNode) && nestedNode.getTag() instanceof IconNode) {
				IconNode node = ((IconNode)nestedNode.getTag());
				if (node.isTileOrShim()) {   // place it over the shims
					int y2 = 0;
					if (node.isInTileGroup()) {
						y2 = base2 - (node.getRow() + depth);
					} else {
						y2 = base2 - (node.getRow());
					}
					ei.a(graph, nestedNode, containerNode, (dB)xs[node.getColumn()], (ee)ys[y2], true, true);
				}	
			}
		}
		// place non-tile boxes
		allNodes = graph.jB().iterator();
		while(allNodes.hasNext()) {
			INode lastNode = allNodes.next();
			INode nestedNode = lastNode;
			// Nodes that pass graph.y were handled by the tile pass and are skipped.
			if (graph.y(nestedNode)) {
			} else if (nestedNode.getTag() instanceof IconNode) {
				IconNode tag = (IconNode)nestedNode.getTag();
				if (!tag.isTileOrShim()) {   // place boxes (not shims and tiles)
					PlacedSite cell = model.resolveSite(tag);
					// Boxes whose tag resolves to no site stay outside the table.
					if (cell == null) continue;

					// tag kernels as in grouping tiles.
					linkToGroup(nestedNode, cell);

					// A negative column falls back to column 0, and a negative row to the last
					// row, the title row: row -1 lands at ys.length-1.
					int col = (cell.getColumn()<0)? 0: cell.getColumn();
					int row =  (cell.getRow()<0)? ys.length-1 :  (base2 - (cell.getRow() + depth));
					ei.a(graph, nestedNode, containerNode, (dB)xs[col], (ee)ys[row], true, true);
				}
		    }
		}
	}

	// parents the node to the first item found for the cell
	private void linkToGroup(INode parent, PlacedSite cell) {
		// Picks the graph's items for the cell's concrete type; other site types, or cells with no
		// items, leave the node unchanged. The first item is cast to INode and passed, together
		// with the node, to graph.m.
		ArrayList<dY> sibs = null;
		if (cell instanceof Tile) {
			sibs = graph.getItemsFor((Tile)cell);
		} else if (cell instanceof ShimTile) {
			sibs = graph.getItemsFor((ShimTile)cell);
		} else if (cell instanceof MemoryTile) {
			sibs = graph.getItemsFor((MemoryTile)cell);
		}
		if (sibs != null && sibs.size() > 0) {
			dY sib = sibs.get(0);
			graph.m(parent, (INode) sib);
		}
	}

	// default row and column settings of the table
	private ei createTableLayout() {
		// Rows and columns start at 200 and keep that as their minimum. Their stripes use the
		// untitled, colourless TitleStripe, which paints no background, border or label.
		fa defaultStyle = new fa();
		TitleStripe rowStyle = new TitleStripe();
		defaultStyle.getRowDefaults().setStyle(rowStyle);
		TitleStripe colStyle = new TitleStripe();
		defaultStyle.getColumnDefaults().setStyle(colStyle);
		defaultStyle.getColumnDefaults().setInsets(new InsetsD(0, 20.0, 0, 20.0));   // otherwise columns pack too tightly
		defaultStyle.getRowDefaults().setInsets(new InsetsD(20.0, 0, 20.0, 0));
		defaultStyle.getColumnDefaults().setMinimumSize(200.0);
		defaultStyle.getColumnDefaults().setSize(200.0);
		defaultStyle.getRowDefaults().setMinimumSize(200.0);
		defaultStyle.getRowDefaults().setSize(200.0);

		return defaultStyle;
	}

	//------- Utilities
	private boolean isSimpleMode() {
		// True whenever the model uses subgraphs, whatever its subclass.
		return (model.usesSubgraphs());
	}

	private dL getMirrorGraph() {
		return graphMapper;
	}

	private eb findSourcePort(BlockPort source) {
		GraphItem port;
		
		// Returns the graph port only when the model's handle for the block port is a Port; every
		// other case gives null.
		if (source == null || graph == null || model == null) return null;

		if ((port = model.getHandleFor(source)) instanceof Port) {
			return ((Port) port).getPort();
		}
		return null;
	}

	/**
	 * Only PLIO blocks are followed. The first OUT or INOUT port that has a connection list is
	 * used, and the first net in that list decides the result.
	 */
	private BlockPort findOutputPredecessor(BlockPort source) {
		if (source == null) return source;

		// case a predecessor has output
		BlockInstance node = source.getNode();
		if (node != null && node.getNodeType().equals(GraphNode.NodeType.PLIO)) {
			for (BlockPort port:node.getAllPorts()) {
				PortDescriptor.PortDirection dir = port.getDescriptor().getDirection();
				if (dir == PortDescriptor.PortDirection.OUT || dir == PortDescriptor.PortDirection.INOUT) {
					Collection<Net> nets =  port.getConnections();
					if (nets != null) {
						Net net = nets.iterator().next();
						// A net that carries items gives null, so connectPorts drops the whole net
						// instead of linking past the PLIO.
						return (net.getAllItems().size() > 0)? null: net.getSinkNode();
					}
				}
			}
		}
		return null;
	}

	private BlockPort findInputSuccessor(BlockPort source) {
		// Like findOutputPredecessor, but it follows the first IN port of a PLIO block and returns
		// the source of its first net.
		if (source == null) return source;

		// case a successor has input
		BlockInstance node = source.getNode();
		if (node != null && node.getNodeType().equals(GraphNode.NodeType.PLIO)) {
			for (BlockPort port:node.getAllPorts()) {
				PortDescriptor.PortDirection dir = port.getDescriptor().getDirection();
				if (dir == PortDescriptor.PortDirection.IN) {
					Collection<Net> nets =  port.getConnections();
					if (nets != null) {
						Net net = nets.iterator().next();
						return net.getSourceNode();
					}
				}
			}
		}
		return null;
	}

	private boolean isStackedMode() {
		// Only unpartitioned Grouping2 models count as stacked; any other grouping takes the
		// lane-style single-segment wiring in connectPorts.
		return (model instanceof Grouping2) && !((Grouping2) model).isPartitioned();
	}

	private boolean isLaneMode() {
		return (model instanceof SubgraphGrouping);
	}

	private boolean isTableMode() {
		return (model instanceof TableGrouping);
	}

	//--------  Run-time behaviors
	/**
	 * Reveal the buffers and FIFOs.
	 */
	public void expandAll() {
		if (graphView != null) graphView.expandAll();
	}

	/**
	 * Collapse the buffers and FIFOs.
	 */
	public void collapseAll() {
		if (graphView != null) graphView.collapseAll();
	}

	public void refreshView() {
		if (graphView != null) graphView.refreshView();
	}

	//--------- ZoomableComponent methods ------------------------------------
	@Override
	public boolean canUndo() {
		// Each delegate checks the view first, so after cleanup the queries report false and the
		// commands do nothing.
		return graphView != null && graphView.canUndo();
	}

	@Override
	public boolean canRedo() {
		return graphView != null && graphView.canRedo();
	}

	@Override
	public boolean canCopy() {
		return graphView != null && graphView.canCopy();
	}

	@Override
	public void undo() {
		if (graphView != null) graphView.undo();
	}

	@Override
	public void redo() {
		if (graphView != null) graphView.redo();
	}

	@Override
	public void copy() {
		if (graphView != null) graphView.copy();
	}

	@Override
	public void paste() {
		if (graphView != null) graphView.paste();
	}

	public boolean canZoomIn() {
		return graphView != null && graphView.canZoomIn();
	}

	public void zoomIn() {
		if (graphView != null) graphView.zoomIn();
	}

	@Override
	public void invoke() {
		if (graphView != null) graphView.invoke();
	}

	public boolean canZoomOut() {
		return graphView != null && graphView.canZoomOut();
	}

	public void zoomOut() {
		if (graphView != null) graphView.zoomOut();
	}

	//-------- Cleanup ----------------------------------------------------
	public void cleanup() {
		// Both graphs are cleared before the references are dropped. Afterwards addNodesByType and
		// the delegates have no effect.
		if (graph != null)     graph.clear();
		if (layoutGraph != null)     layoutGraph.clear();

		this.graphView = null;
		this.busyHandler = null;
		this.layoutGraph = null;
		this.graph = null;
		this.graphMapper = null;
	}

	//------- Debugging ------------------------------------------------------------
	private void logTiming(String title, final long s) {
		// Logs only when both the developer mode and the timing log are on. The conversion
		// truncates, so 1,999,999 ns is logged as 1 ms.
		if (AppEnvironment.isDeveloperMode() && AppEnvironment.isTimingLogEnabled()) {
			AppEnvironment.log("");
			AppEnvironment.log(title);
			final long d = System.nanoTime() - s;
			long ms = TimeUnit.MILLISECONDS.convert(d, TimeUnit.NANOSECONDS);
			AppEnvironment.log("Time: " + ms + " ms");
			if (graph != null)
				AppEnvironment.log("Nodes = " + graph.jB().size() + " Labels = " + graph.getLabels().size()
						+ " Ports = " + graph.jD().size() + " Edges = " + graph.jC().size());
		}
	}

	//------------------------------------------------------------------------
	private static class TitleStripe extends AbstractJComponentStripeStyle {
		/**
		 * Stripe style whose component is a BorderLayout panel. The title is stored in m_title and
		 * shown by the label created in a().
		 */
		private String m_title;
		private final Color background;
		private final Color borderColor;
		private JLabel titleLabel;

		/**
		 * The no-argument form gives a transparent, borderless, untitled stripe, which is what the
		 * table's row and column defaults use.
		 */
		public TitleStripe() {
			this(null, null, null);
		}
		public TitleStripe(Color bg) {
			this(null, null, bg);
		}
		public TitleStripe(String title, Color bg) {
			this(title, null, bg);
		}
		public TitleStripe(String title, Color bg, Color brd) {
			m_title = title;
			background = bg;
			borderColor = brd;
		}
		/**
		 * Builds a new panel on each call. It is opaque only when a background is set, has a
		 * 25-wide white line outside a 2-wide line in the border colour, and shows the title at
		 * the bottom in 20-point type. titleLabel keeps the label of the latest call.
		 */
		public JComponent a(bt canvas, ef stripe) {
			JPanel panel = new JPanel(new BorderLayout());
			panel.setOpaque(background != null);
			if (background != null) {
				panel.setBackground(background);
			}
			if (borderColor != null) {
				panel.setBorder(BorderFactory.createCompoundBorder(
					ComponentUtils.createLineBorderWidth(Color.white, 25),
					ComponentUtils.createLineBorderWidth(borderColor, 2)));
			}
			if (m_title != null) {
				titleLabel = new JLabel(m_title);
				titleLabel.setFont(titleLabel.getFont().deriveFont(20f));
				panel.add(titleLabel, BorderLayout.SOUTH);
			}
			return panel;
		}
		public void setTitle(String title) {
			// Updates the latest label if one exists; otherwise the new text appears the next time
			// a() builds the panel.
			m_title = title;
			if (titleLabel != null) {
				titleLabel.setText(m_title);
			}
		}
	}
}
