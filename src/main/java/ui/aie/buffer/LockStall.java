/*
 * Models a stall on a lock buffer as a route node whose only neighbor is the route node on the
 * tile at the far end of the lock's allocation net. The constructor first settles which buffer is
 * the lock. It then uses getOtherSide and findMatchingSide to find that far tile and picks the
 * partner from the given nodes. findConnectedSide links the lock to a block port on this node's
 * tile, and toPort, collectDrivers, collectLoads and collectPaths build their results from it. A
 * partner is found only when the stall is flipped, because getOtherSide returns null otherwise.
 */
package ui.aie.buffer;

import java.util.ArrayList;
import java.util.Collection;

import ui.frank2.FrankObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.utils.collections.tuples.Pair2;
import ui.views.aie.buffer.Net;

public class LockStall extends RouteNode {
	private Buffer lock;
	private RouteNode partner;
	private boolean flipped;
	
	public LockStall(int throughput,Tile location,long event, Buffer lock, Collection<Pair2<Buffer,Long>> locks, boolean flipped, Collection<RouteNode> nodes, int station,AieGraphModel model) {
		super(throughput,event,location, station);
		this.lock = lock; this.flipped = flipped;
		// When candidate locks exist and the given lock is missing or has no port on this tile,
		// the lock is replaced; the loop overwrites on every pass, so the last pair's buffer wins.
		// The null test comes first, so findConnectedSide never runs on a null lock.
		if (locks.size()>0 && (this.lock==null || findConnectedSide(model)==null)) {
			for(Pair2<Buffer, Long> p:locks) {
				this.lock = p.getKey(); 
				// The parameter is updated too, because the check below reads it rather than the
				// field.
				lock = p.getKey(); 
			}
		}
		if (lock==null || getOtherSide()==null || getOtherSide().getNode().getAieTile()==null)
			return;
		Tile loc = getOtherSide().getNode().getAieTile();
		// The partner is the first node whose location equals the far end's tile; if none matches
		// it stays null and getNeighbors returns an empty list.
		for(RouteNode n:nodes) if (n.getLocation().equals(loc)) {
			this.partner = n; break;
		}
	}

	public boolean isUnattached() {
		return getLocation()==null;
	}

	public Buffer getLock() {
		return lock;
	}
	
	public RouteNode getPartner() {
		return partner;
	}

	@Override
	public ArrayList<RouteNode> getNeighbors() {
		ArrayList<RouteNode> neighbors = new ArrayList<RouteNode>();
		if (partner!=null) neighbors.add(partner);
		return neighbors;
	}
	
	/**
	 * Returns the end of the lock's net whose block matches this tile, comparing getEnd with the
	 * row and getStart with the column. The source is tried first, so it wins when both match. It
	 * reads getLocation(), so the node must be attached.
	 */
	public BlockPort findMatchingSide() {
		if (lock == null || lock.getAllocation()==null) return null;

		BlockInstance inst = lock.getAllocation().getSourceNode().getNode();
		if (inst.getSchedule()!=null && inst.getEnd()==getLocation().getRow() && inst.getStart()==getLocation().getColumn())
			return lock.getAllocation().getSourceNode();
		inst = lock.getAllocation().getSinkNode().getNode();
		if (inst.getSchedule()!=null && inst.getEnd()==getLocation().getRow() && inst.getStart()==getLocation().getColumn())
			return lock.getAllocation().getSinkNode();
		return null;
	}
	
	public boolean hasMatchingEnd() {
		if (lock == null || lock.getAllocation()==null) return false;
		BlockInstance inst = lock.getAllocation().getSourceNode().getNode();
		return (inst.getSchedule()!=null && inst.getEnd()==getLocation().getRow() && inst.getStart()==getLocation().getColumn());
	}
	
	public BlockPort getOtherSide() {
		if (flipped) {
			BlockPort side = findMatchingSide();
			if (side==null) return null; // no end of the lock's allocation lies on this tile
			// Once the matching end is known, the opposite end is returned: a matching source
			// yields the sink, and a matching sink yields the source.
			return lock.getAllocation().getSourceNode()==side? lock.getAllocation().getSinkNode():
				lock.getAllocation().getSourceNode();
		}
		return null;
	}

	@Override
	public ArrayList<SelectableObject> collectDrivers(AieGraphModel model,boolean stopAtBlocks) {
		ArrayList<SelectableObject> output = new  ArrayList<SelectableObject>();
		// When the base lookup finds no block, a kernel trace at this tile stands in; a found
		// block is added only when stopAtBlocks is set.
		BlockInstance inst = super.toPort(model);
		if (inst==null) output.add(new KernelTrace(getLocation(), getBaseName()));
		else if (stopAtBlocks) output.add(inst);
		
		output.add(getLock());
		if (getLock().getAllocation()!=null) {
			output.add(getLock().getAllocation());
			output.addAll(getLock().getAllocation().getEndpoints());
		} else {
			BlockPort side = findConnectedSide(model);
			if (side!=null) output.add(side);
		}		
		return output;
	}
	
	/**
	 * With a net, picks the first endpoint whose block sits on this tile. Without one, it scans
	 * the blocks the model places at this tile for a port that lists the lock among its ports.
	 * Returns null when neither finds a match.
	 */
	public BlockPort findConnectedSide(AieGraphModel model) {
		Net net = getLock().getAllocation();
		if (net!=null) {
			for(BlockPort p:net.getEndpoints()) {
				if (getLocation().equals(p.getNode().getAieTile()))
					return p;
			}
		} else {
			ArrayList<BlockInstance> insts = model.getFunctionsAt(getLocation().getColumn(), getLocation().getRow());
			if (insts!=null) {
				for(BlockInstance i:insts) {
					for(BlockPort p:i.getAllPorts()) {
						if (p.getAllPorts().contains(getLock()))
							return p;
					}
				}				
			}
		}
		return null;
	}
	
	@Override
	public BlockInstance toPort(AieGraphModel model) {
		// Falls back to the block that owns the lock's port on this tile when the base lookup
		// finds none.
		BlockInstance port = super.toPort(model);
		if (port==null) {
			BlockPort side = findConnectedSide(model);
			if (side!=null)
				port = side.getNode();
		}
		return port;
	}

	@Override
	public ArrayList<SelectableObject> collectLoads(AieGraphModel model) {
		ArrayList<SelectableObject> output = new  ArrayList<SelectableObject>();
		BlockPort side = findConnectedSide(model);
		if (side!=null) {
			output.add(side.getNode());
			output.add(side);
		}
		return output;
	}

	@Override
	public ArrayList<SelectableObject> collectPaths(AieGraphModel model) {
		ArrayList<SelectableObject> output = new  ArrayList<SelectableObject>();
		output.add(getLock());
		Net net = getLock().getAllocation();
		if (net!=null) {
			output.add(net);
			BlockPort side = findConnectedSide(model);
			if (side!=null) {
				// Adds the net end other than this tile's port: the source unless it is that port,
				// otherwise the sink; if both ends are that port, the net itself is added again.
				if (net.getSourceNode()!=side) output.add(getLock().getAllocation().getSourceNode());
				else if (net.getSinkNode()!=side) output.add(getLock().getAllocation().getSinkNode());
				else output.add(getLock().getAllocation());
			} else {
				output.add(getLock().getAllocation());
			}
		}		
		return output;
	}

	@Override public String getSelectableName(Object entity) { return null;	}
	@Override public ObjectType2 getObjectType() { return FrankObjectType.FRANK_AIE_LOCK_STALL; }
	@Override public String getTypeName() { return getObjectType().getName(); }

	@Override public String getInfo(boolean isHtml) {
		return "";
	}

	@Override
	public String getName() {
		return "LS_"+getId();
	}
}
