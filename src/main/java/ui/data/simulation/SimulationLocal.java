/*
 * Wraps a local variable node from the simulator hierarchy as a selectable, sortable object. Its
 * name and ID are read from the node on each call, while the line, full name, file and icon are
 * kept from construction.
 */
package ui.data.simulation;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.data.simulation.executive.protobuf.RSDHierarchy;
import ui.utils.StringUtils2;
import ui.e.icon.Icons;

public class SimulationLocal implements Comparable, SelectableObject {
	
	private long id;
	private int hash;
	private String value;
	private String dataType;
	private int lineNumber;
	private String fullName;
	private String fileName;
	private Icons scope;
	RSDHierarchy.RSDObjectNode node;

	/**
	 * Creates a local with placeholder line, name, file and icon values.
	 */
	public SimulationLocal(RSDHierarchy.RSDObjectNode node) {
		this.node = node;

		// Only the name and ID come from the node; no setter in this class changes these
		// placeholder values afterwards.
		lineNumber = 0;
		fullName = "Full name";
		fileName = "File name";
		scope = Icons.DEBUG_VIEW;
	}
	
	public SimulationLocal(RSDHierarchy.RSDObjectNode node, int lineNumber, String fullName, String fileName, Icons scope) {
		this.node = node;
		this.lineNumber = lineNumber;
		this.fullName = fullName;
		this.fileName = fileName;
		this.scope = scope;
	}
	
	/**
	 * The icon the views show for this object: its scope kind.
	 */
	public Icons getIconType() {
		return getScope();
	}

	public Icons getScope() {
		// No fallback icon is applied here, so a null passed to the full constructor is returned
		// as null.
		return scope;
	}
	
	public long getID() {
		return node.getNode().getID();
	}
	
	@Override
	public int hashCode() {
		return hash;
	}
	
	@Override
	public boolean equals(Object o) {
		if(!(o instanceof SimulationLocal)) {
			return false;
		}
		SimulationLocal e = (SimulationLocal) o;
		// Equality is by node ID only, so two wrappers of the same node with different names or
		// files are equal.
		return this.getID() == e.getID();
	}
	
	public String toString() {
		return getInfo(true);
	}
	
	public int compareByName(SimulationLocal sim) {
		return StringUtils2.nameComparator().compare(getName(), sim.getName());
	}
	
	@Override
	public String getSelectableName(Object context) {
		return getName();
	}
	
	@Override
	public ObjectType2 getObjectType() {
		return ObjectType.SIMULATION_LOCAL;
	}
	
	@Override
	public String getTypeName() {
		return "Simulation Local";
	}
	
	@Override
	public String getInfo(boolean verbose) {
		return "Simulation Local Object: " + getName();
	}
	
	public String getName() {
		return node.getNode().getName();
	}
	
	@Override
	public int compareTo(Object another) {
		// Orders by name through the shared comparator; the unchecked cast throws
		// ClassCastException for any other type.
		return this.compareByName((SimulationLocal) another);
	}

}
