/*
 * Exposes a natively held clock network as a selectable object and walks its tree of
 * ClockNetworkLoad nodes, rooted at startPath, to list root-to-leaf paths. Name, frequency, start
 * ports and pins come straight from timingi calls on the handle. Two depth-first enumerations keep
 * a deque of pending loads; each builds a path by climbing parent links from the end load, keeps
 * only hierarchy items, networks, signals and terminals, and drops the first one kept. FaninPaths
 * reads children through getLoads, while FanoutPaths refills one vector per enumeration and ends a
 * path at any load with more than fifty children.
 */
package ui.data.timing;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.data.common.OwnedWrapper;
import ui.data.ahier.HierItem;
import ui.data.netlist.Terminal;
import ui.data.netlist.collections.NetFilter;
import ui.data.netlist.model.NetList;
import ui.data.signal.Signal;

public class ClockNetwork extends OwnedWrapper implements SelectableObject {

	/**
	 * Root of the load tree; both enumerations start from its children.
	 */
	private ClockNetworkLoad startPath;

	ClockNetwork(final long handle, final ClockNetworkLoad startPath) {
		super(handle, false, false);
		this.startPath = startPath;
	}

	public Enumeration<List<SelectableObject>> getFaninPaths() {
		return new FaninPaths();
	}

	/**
	 * Every path of the network, from its start load out to its leaves.
	 */
	public Enumeration<List<SelectableObject>> elements() {
		return getFanoutPaths();
	}

	public Enumeration<List<SelectableObject>> getFanoutPaths() {
		return new FanoutPaths();
	}

	/**
	 * Return if the network has more than 'number' + 1 paths.
	 * 
	 */
	public boolean hasPathCountAbove(final int number) {
		// Counts fanin paths, not fanout ones, and stops early: with number = 2 it consumes three
		// paths and returns true only if a fourth exists, so the whole tree is walked only when
		// the answer is false.
		Enumeration<List<SelectableObject>> i = getFaninPaths();
		int count = 0;
		while (i.hasMoreElements()) {
			if (count > number) {
				return true;
			}
			else {
				count++;
				i.nextElement(); // do nothing with the item, just count them.
			}
		}
		return false;
	}

	@Override
	public String getName() {
		return timingi.ClockNetwork_getName(handle);
	}

	public boolean hasFrequency() {
		return timingi.ClockNetwork_hasFrequency(handle);
	}

	public float getFrequency() {
		return timingi.ClockNetwork_getFrequency(handle);
	}

	public boolean isUnconstrained() {
		return timingi.ClockNetwork_isUnconstrained(handle);
	}

	@Override
	public String getSelectableName(final Object project) {
		return getName();
	}

	@Override
	public ObjectType2 getObjectType() {
		return ObjectType.CLOCK_NETWORK;
	}

	@Override
	public String getTypeName() {
		return getObjectType().getName();
	}

	@Override
	public String getInfo(final boolean noType) {
		return getName();
	}

	public NetList getStartPorts() {
		final long startPortsH = timingi.ClockNetwork_getStartPorts(handle);

		// A zero native handle yields null instead of a wrapper, so callers must check for null.
		return startPortsH != 0 ? new NetList(startPortsH) : null;
	}

	public NetFilter getStartPins() {
		final long startPinsH = timingi.ClockNetwork_getStartPins(handle);

		// Same zero-handle rule as getStartPorts.
		return startPinsH != 0 ? new NetFilter(startPinsH) : null;
	}

	/**
	 * Overridden to do nothing when asked to release.
	 */
	@Override
	public void releaseNative() {
	}

	public int getTotalEndLoads() {
		return (int) timingi.ClockNetwork_getTotalEndLoads(handle);
	}

	@Override
	public String toString() {
		return getName();
	}

	/**
	 * Copies a load's children into a new list that callers can splice into a deque; a null child
	 * vector gives an empty list, which marks the load as a leaf.
	 */
	private List<ClockNetworkLoad> getChildPaths(final ClockNetworkLoad parent) {
		final List<ClockNetworkLoad> childPaths = new ArrayList<ClockNetworkLoad>();

		final ClockNetworkLoadVector childLoads = parent.getLoads();
		if (childLoads != null) {
			for (ClockNetworkLoad child : childLoads) {
				childPaths.add(child);
			}
		}

		return childPaths;
	}

	/**
	 * Depth-first walk that leaves each parent in the deque behind its children until all of them
	 * have been emitted.
	 */
	private class FaninPaths implements Enumeration<List<SelectableObject>> {

		private LinkedList<ClockNetworkLoad> pending = new LinkedList<ClockNetworkLoad>();

		public FaninPaths() {
			// A start load with no children leaves the deque empty, so hasMoreElements is false at
			// once.
			final List<ClockNetworkLoad> startPathChildren = getChildPaths(startPath);
			if (!startPathChildren.isEmpty())
				pending.addAll(startPathChildren);
		}

		@Override
		public boolean hasMoreElements() {
			return !pending.isEmpty();
		}

		/**
		 * Expands the head until it is a leaf, then returns that leaf's path. Children are
		 * inserted before their parent without removing it: with pending [A] and A having children
		 * B and C, the deque becomes [B, C, A], and B is emitted.
		 */
		public List<SelectableObject> nextPath() {
			ClockNetworkLoad curr;

			while (!pending.isEmpty()) {
				curr = pending.peek();
				final List<ClockNetworkLoad> childPaths = getChildPaths(curr);
				if (childPaths.isEmpty()) {
					final List<SelectableObject> path = new ArrayList<SelectableObject>();
					while (curr != null) {
						path.add(0, curr.getSelectable());
						curr = curr.getParent();
					}
					// Pops the finished leaf, then keeps popping while the head is the ancestor
					// just climbed to; in [B, C, A] only B goes, while finishing C later also
					// removes A and any further ancestors whose children are all done.
					curr = pending.peek();
					while (curr != null && curr.equals(pending.peek())) {
						curr = curr.getParent();
						pending.pop();
					}

					final List<SelectableObject> timingObjPath = filterTimingObjects(path);
					// The first filtered object is dropped; the assertion demands at least one
					// object after it.
					assert timingObjPath.size() > 1;
					return timingObjPath.subList(1, timingObjPath.size());
				}
				else {
					pending.addAll(0, childPaths);
				}
			}

			// Reached only when called with nothing pending; with assertions disabled it returns
			// null.
			assert false : "should never get here";
			return null;
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public List<SelectableObject> nextElement() {
			return nextPath();
		}

	}

	/**
	 * Depth-first walk that removes each load as it is expanded, so nothing needs popping after a
	 * path is returned.
	 */
	private class FanoutPaths implements Enumeration<List<SelectableObject>> {

		private LinkedList<ClockNetworkLoad> pending;

		/**
		 * Reused by every setLoads call of this enumeration; its contents last only until the next
		 * call, so they are copied out at once.
		 */
		private ClockNetworkLoadVector collected = new ClockNetworkLoadVector();

		/**
		 * Fan-out limit: a load with more than 50 children, e.g. 51, is returned as a path end and
		 * its children are never visited.
		 */
		private static final int MAX_BATCH = 50;

		public FanoutPaths() {
			pending = new LinkedList<ClockNetworkLoad>();
			// push puts each start child at the front, so they are visited in reverse vector
			// order.
			startPath.setLoads(collected);
			for (ClockNetworkLoad load : collected) {
				pending.push(load);
			}
		}

		@Override
		public boolean hasMoreElements() {
			return !pending.isEmpty();
		}

		public List<SelectableObject> nextPath() {
			assert !pending.isEmpty() : "stack should never be empty";

			while (!pending.isEmpty()) {
				ClockNetworkLoad curr = pending.pop();
				curr.setLoads(collected);

				// The copy is needed because the next setLoads call overwrites collected.
				final List<ClockNetworkLoad> children = new ArrayList<ClockNetworkLoad>(collected.size());

				for (ClockNetworkLoad load : collected) {
					children.add(load);
				}

				if (children.isEmpty() || children.size() > MAX_BATCH) {
					final List<SelectableObject> path = new ArrayList<SelectableObject>();
					// Climbs parents to the root, prepending only timing objects, then drops the
					// first of them as the fanin walk does.
					while (curr != null) {
						final SelectableObject t = curr.getSelectable();
						if (isTimingObject(t)) {
							path.add(0, t);
						}
						curr = curr.getParent();
					}
					assert path.size() > 1;
					return path.subList(1, path.size());
				}
				else {
					// Children go to the front in vector order, so the first child is expanded
					// next.
					pending.addAll(0, children);
				}
			}

			assert false : "should never get here";
			return null;
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public List<SelectableObject> nextElement() {
			return nextPath();
		}
	}

	/**
	 * Keeps the path's order while leaving out objects that isTimingObject rejects.
	 */
	private List<SelectableObject> filterTimingObjects(final List<SelectableObject> path) {
		final List<SelectableObject> timingObjPath = new ArrayList<SelectableObject>();
		for (SelectableObject something : path) {
			if (isTimingObject(something)) {
				timingObjPath.add(something);
			}
		}
		return timingObjPath;
	}

	private boolean isTimingObject(final SelectableObject something) {
		return (something instanceof HierItem || something instanceof ClockNetwork
		        || something instanceof Signal || something instanceof Terminal);
	}

}
