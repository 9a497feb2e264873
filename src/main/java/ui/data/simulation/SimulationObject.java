/*
 * Builds a selectable, sortable snapshot of one object in a waveform tree node. The constructor
 * copies the ID and column values from the node and asks the simulation executive for the line,
 * full name and file by that ID, so later getters make no further calls. The short name is derived
 * from the full name, identity rests on the ID, and order rests on the short name. SimulationScope
 * extends it and overwrites the looked-up fields after this constructor runs.
 */
package ui.data.simulation;

import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.utils.StringUtils2;
import ui.views.simulation2.SimulationExecutive;
import ui.views.simulation.mapping.SimulatorUtils;
import ui.views.waveform.executive.protobuf.WVTree;
import ui.e.icon.Icons;

public class SimulationObject implements Comparable, SelectableObject {
	
	protected long id;
	protected int hash;
	protected String value;
	protected String dataType;
	protected int lineNumber;
	protected String fullName;
	protected String fileName;
	protected Icons scope;
	
	public SimulationObject(SimulationExecutive simulationExecutive, WVTree.WVTreeNode node) {
		this.id = node.getNode().getID();
		// The hash is captured once at construction from the id, which equals also uses.
		this.hash = Long.hashCode(this.id);
		
		// Each field stays an empty string unless the node has the column it is read from.
		this.value = "";
		this.dataType = "";
		// Example: with two columns, column 1 becomes the value and the data type stays empty;
		// with three or more, column 2 becomes the data type as well. Column 0 is never read.
		if(node.getColumnValuesCount() > 1) {
			this.value = node.getColumnValues(1);
			if(node.getColumnValuesCount() > 2) {
				this.dataType = node.getColumnValues(2);
			}
		}
		
		this.lineNumber = simulationExecutive.getObjectLineNumber(this.id);
		this.fullName = simulationExecutive.getObjectFullName(this.id);
		this.fileName = simulationExecutive.getObjectFileName(this.id);
		// The icon is mapped from the node's icon; a null result makes getScope fall back to the
		// objects icon.
		this.scope = SimulatorUtils.findSimulatorEntry(node.getIcon());
	}

	public String getName()
	{	
		// Example: the full name top/dut/clk gives clk, and a name without a slash is returned
		// whole. A trailing slash yields an empty string.
		if (this.fullName.contains("/"))
		{
			return this.fullName.substring(this.fullName.lastIndexOf("/") + 1);
		}

		return this.fullName;
	}
	
	public String getFullName() {
		return this.fullName;
	}

	public String getQualifiedName() {
		return this.fullName;
	}

	@Override
	public String getSelectableName(Object context) {
		return getName();
	}

	@Override
	public ObjectType getObjectType() {
		return ObjectType.SIMULATION_OBJECT;
	}
	
	@Override
	public String getTypeName() {
		return "Simulation Object";
	}
	
	@Override
	public String getInfo(boolean verbose) {
		return "Simulation Object: " + getName();
	}
	
	public String getDataType() {
		return this.dataType;
	}
	
	public String getValue() {
		return this.value;
	}

	public long getID() {
		return this.id;
	}
	
	/**
	 * The icon the views show for this object: its scope kind.
	 */
	public Icons getIconType() {
		return getScope();
	}

	public Icons getScope() {
		if(this.scope != null) {
			return this.scope;
		}
		return Icons.SIM_OBJECTS;
	}
	
	public String getFileName() {
		return this.fileName;
	}
	
	public int getLineNumber() {
		return this.lineNumber;
	}
	
	@Override
	public int hashCode() {
		return hash;
	}
	
	@Override
	public boolean equals(Object o) {
		if(!(o instanceof SimulationObject)) {
			return false;
		}
		SimulationObject e = (SimulationObject) o;
		return this.id == e.getID();
	}
	
	public String toString() {
		return getInfo(true);
	}
	
	public int compareByName(SimulationObject sim) {
		return StringUtils2.nameComparator().compare(getName(), sim.getName());
	}
	
	@Override
	public int compareTo(Object another) {
		return this.compareByName((SimulationObject) another);
	}
}
