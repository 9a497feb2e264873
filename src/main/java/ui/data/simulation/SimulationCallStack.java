/*
 * Wraps one call-stack entry from the simulator hierarchy as a selectable, sortable object. The
 * name and ID come from the scope node's inner node, while the full name, file, line and icon are
 * stored exactly as the caller passes them. Equality and hashing both use the node ID, and
 * ordering uses the shared name comparator.
 */
package ui.data.simulation;

import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.simulation.executive.protobuf.RSDHierarchy;
import ui.utils.StringUtils2;
import ui.e.icon.Icons;

public class SimulationCallStack implements Comparable, SelectableObject {
	
	private RSDHierarchy.RSDScopeNode node;
	private int lineNumber;
	private String fullName;
	private String fileName;
	private Icons scope;
	
	public SimulationCallStack(RSDHierarchy.RSDScopeNode node, int lineNumber, String fullName, String fileName, Icons scope) {
		this.node = node;
		this.lineNumber = lineNumber;
		this.fullName = fullName;
		this.fileName = fileName;
		this.scope = scope;
	}
	
	public String getName() {
		return node.getNode().getName();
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
		return ObjectType.SIMULATION_CALL_STACK;
	}

	@Override
	public String getTypeName() {
		return "Simulation Call Stack";
	}

	@Override
	public String getInfo(boolean verbose) {
		return getTypeName() + ": " + getName();
	}
	
	public RSDHierarchy.RSDScopeNode getNode() {
		return this.node;
	}
	
	public long getID() {
		return this.node.getNode().getID();
	}
	
	public String getBlockType() {
		return this.node.getBlockType();
	}
	
	public String getDesignUnit() {
		return this.node.getDesignUnit();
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
		// A null icon given at construction falls back to the generic scope icon.
		if(scope != null) {
			return this.scope;
		}
		return Icons.SIM_SCOPE;
	}
	
	@Override
	public boolean equals(Object o) {
		if(!(o instanceof SimulationCallStack)) {
			return false;
		}
		// Two entries with the same node ID are equal even if their file, line or full name
		// differ.
		return ((SimulationCallStack) o).getID() == getID();
	}
	
	@Override
	public int hashCode() {
		// Hashes the node ID, matching equals.
		return Long.hashCode(getID());
	}
	
	public String toString()
	{
		return getInfo(true);
	}
	
	public int compareByName(SimulationCallStack sim)
	{
		return StringUtils2.nameComparator().compare(getName(), sim.getName());
	}
	
	@Override
	public int compareTo(Object another) {
		// Orders by short name through the shared comparator, not by ID; the unchecked cast throws
		// ClassCastException for any other type.
		return this.compareByName((SimulationCallStack) another);
	}
}
