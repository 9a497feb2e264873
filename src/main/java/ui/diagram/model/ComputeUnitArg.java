package ui.diagram.model;

import ui.data.ObjectType2;
import ui.frank2.AieSelectable;
import ui.frank2.FrankObjectType;

/**
 * Pairs a compute unit with one of its kernel's arguments, so the same argument can be selected
 * separately per unit.
 */
public class ComputeUnitArg implements AieSelectable {
	private ComputeUnit unit;
	private Argument arg;

	/**
	 * Constructs the compute unit-Argument pair
	 * 
	 * @param unit the compute unit that will be paired
	 * @param arg the argument that will be paired
	 */
	public ComputeUnitArg(final ComputeUnit unit, final Argument arg) {
		this.unit = unit;
		this.arg = arg;
	}

	/**
	 * @return The compute unit which is part of this
	 */
	public ComputeUnit getUnit() {
		return this.unit;
	}

	/**
	 * @return The argument which is part of this
	 */
	public Argument getArg() {
		return this.arg;
	}

	//
	// Selectable
	//

	@Override
	public String getSelectableName(final Object key) {
		return this.arg.getName();
	}

	@Override
	public ObjectType2 getObjectType() {
		return FrankObjectType.FRANK_COMPUTE_UNIT_ARG;
	}

	@Override
	public String getTypeName() {
		return getObjectType().getName();
	}

	@Override
	public String getInfo(final boolean detailed) {
		return "";
	}

	//
	// Keyed2
	//

	@Override
	public String getName() {
		return this.arg.getName();
	}

	@Override
	public String getKey2() {
		// Unit "vadd_1" and argument "in1" give "vadd_1/in1".
		return this.unit.getName() + "/" + this.arg.getName();
	}

	@Override
	public boolean equals(final Object o) {
		if (o instanceof ComputeUnitArg) {
			// Both halves must match: the unit by name, the argument by kernel and name.
			return ((ComputeUnitArg)o).getUnit().equals(this.unit) && ((ComputeUnitArg)o).getArg().equals(this.arg);
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Uses the unit alone. Equal pairs have equal units, so this stays consistent with equals.
		return unit.hashCode();
	}

}
