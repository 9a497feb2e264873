/*
 * Specializes SimulationObject for scope nodes: after the parent constructor fills every field
 * from object lookups, this constructor replaces the line, full name, file and icon with the
 * executive's scope lookups for the same ID.
 */
package ui.data.simulation;

import ui.data.ObjectType;
import ui.e.icon.Icons;
import ui.views.simulation2.SimulationExecutive;
import ui.views.simulation.mapping.SimulatorUtils;
import ui.views.waveform.executive.protobuf.WVTree;

public class SimulationScope extends SimulationObject {

	public SimulationScope(SimulationExecutive simulationExecutive, WVTree.WVTreeNode node) {
		super(simulationExecutive, node);
		
		// The ID is set again from the same node, so it still matches the hash the parent
		// computed.
		this.id = node.getNode().getID();
		
		this.lineNumber = simulationExecutive.getScopeLineNumber(this.id);
		this.fullName = simulationExecutive.getScopeFullName(this.id);
		this.fileName = simulationExecutive.getScopeFileName(this.id);
		this.scope = SimulatorUtils.findSimulatorEntry(node.getIcon());
	}
	
	/**
	 * The kind of the scope, named by its icon.
	 */
	public Icons getType() {
		return getScope();
	}

	@Override
	public String getName()
	{	
		if (this.fullName.contains("/"))
		{
			return this.fullName.substring(this.fullName.lastIndexOf("/") + 1);
		}

		return this.fullName;
	}
	
	@Override
	public String getFullName() {
		return this.fullName;
	}
	
	@Override
	public String getQualifiedName() {
		return getFullName();
	}
	
	@Override
	public String getSelectableName(Object context) {
		return getName();
	}
	
	@Override
	public ObjectType getObjectType() {
		return ObjectType.SIMULATION_SCOPE;
	}
	
	@Override
	public String getTypeName() {
		return "Simulation Scope";
	}
	
	@Override
	public String getInfo(boolean verbose) {
		return getTypeName()+ ": " + getName();
	}
	
	/**
	 * Reuses the parent's column fields: the node's column 2 is read as the block type and column
	 * 1 as the design unit.
	 */
	public String getBlockType() {
		return this.dataType;
	}
	
	public String getDesignUnit() {
		return this.value;
	}
	
}
