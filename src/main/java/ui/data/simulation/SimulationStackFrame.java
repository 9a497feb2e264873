/*
 * Wraps one stack frame node from the simulator hierarchy as a selectable, sortable object. Only
 * the name comes from the node; the full name, file, line and icon are kept as passed in. Identity
 * rests on the node's name rather than on an ID.
 */
package ui.data.simulation;

import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.simulation.executive.protobuf.RSDHierarchy;
import ui.utils.StringUtils2;
import ui.e.icon.Icons;

public class SimulationStackFrame implements Comparable, SelectableObject {
	
	private RSDHierarchy.RSDStackFrameNode node;
	private int depth;
	private String fullName;
	private String fileName;
	private int lineNumber;
	private Icons scope;
	
	public SimulationStackFrame(RSDHierarchy.RSDStackFrameNode node, int lineNumber, String fullName, String fileName, Icons scope) {
		this.node = node;
		this.lineNumber = lineNumber;
		this.fullName = fullName;
		this.fileName = fileName;
		this.scope = scope;
	}
	
	public String getName() {
		return node.getName();
	}
	
	public String getFullName() {
		return this.fullName;
	}

	public String getQualifiedName() {
		return getFullName();
	}

	@Override
	public String getSelectableName(Object context) {
		return getName();
	}

	@Override
	public ObjectType getObjectType() {
		return ObjectType.SIMULATION_STACK_FRAME;
	}

	@Override
	public String getTypeName() {
		return "Simulation Stack Frame";
	}

	@Override
	public String getInfo(boolean verbose) {
		return getTypeName() + ": " + getName();
	}
	
	public RSDHierarchy.RSDStackFrameNode getNode() {
		return this.node;
	}
	
	public String getFileName() {
		return this.fileName;
	}
	
	public int getLineNumber() {
		return this.lineNumber;
	}
	
	/**
	 * The icon the views show for this object: its scope kind.
	 */
	public Icons getIconType() {
		return getScope();
	}

	public Icons getScope() {
		// A null icon falls back to the generic scope icon.
		if(scope != null) {
			return this.scope;
		}
		return Icons.SIM_SCOPE;
	}
	
	@Override
	public boolean equals(Object o) {
		if(!(o instanceof SimulationStackFrame)) {
			return false;
		}
		
		// Frames are equal when their node names match, so two frames with the same name at
		// different lines or files count as one in a set; hashCode hashes the same name to stay
		// consistent with this.
		return ((SimulationStackFrame)o).getNode().getName().equals(getNode().getName());
	}
	
	@Override
	public int hashCode() {
		return node.getName().hashCode();
	}
	
	public String toString() {
		return getInfo(true);
	}
	
	public int compareByName(SimulationStackFrame sim) {
		return StringUtils2.nameComparator().compare(getName(), sim.getName());
	}
	
	@Override
	public int compareTo(Object another) {
		// The unchecked cast throws ClassCastException when comparing with any other type.
		return this.compareByName((SimulationStackFrame) another);
	}
	
}
