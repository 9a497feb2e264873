/*
 * Wraps one kernel argument from the system-diagram proto, tying it to its owning kernel and its
 * port. The constructor settles the argument's direction from the proto or, failing that, from the
 * port, and pushes a known direction onto a port whose direction is still unknown. A non-empty
 * proto type becomes the first info pair, and the info pairs are later read back by index as
 * "key=value" text. Two arguments are equal when both kernel and name match.
 */
package ui.diagram.model;

import java.util.ArrayList;

import ui.data.ObjectType2;
import ui.frank2.AieSelectable;
import ui.frank2.FrankObjectType;
import ui.dispatch.pb.ProfileAnalyzerSystemDiagram;
import ui.utils.collections.tuples.Pair2;

/**
 * This class holds a kernel argument of the system diagram
 */
public class Argument implements AieSelectable {
	private Kernel2 kernel;
	private String m_name;
	private String type;
	private Direction direction;

	public enum Direction {
		IN, OUT, INOUT, UNKNOWN;
		/**
		 * Uses Enum.valueOf, so the name must match a constant exactly in case and spelling; any
		 * other string throws IllegalArgumentException.
		 */
		public static Direction parse(final String name) {
			return Direction.valueOf(Direction.class, name);
		}
	}

	ProfileAnalyzerSystemDiagram.argument protoArgument;
	Port port;
	private ArrayList<Pair2<String, String>> infos = new ArrayList<>();

	private boolean multiDriven = false;

	/**
	 * Constructs the argument
	 * 
	 * @param kernel
	 * @param protoArgument
	 * @param port
	 */
	public Argument(final Kernel2 kernel, final ProfileAnalyzerSystemDiagram.argument protoArgument, final Port port) {
		m_name = protoArgument.getName();
		this.protoArgument = protoArgument;
		this.port = port;
		this.kernel = kernel;
		this.type = protoArgument.getType();

		// Any proto direction other than In, Out or InOut falls back to the port's current
		// direction, which may itself be UNKNOWN.
		switch (protoArgument.getDirection()) {
			case In:
				this.direction = Direction.IN;
				break;
		case Out:
				this.direction = Direction.OUT;
				break;
			case InOut:
				this.direction = Direction.INOUT;
				break;
			default:
				this.direction = port.getDirection();
				break;
		}

		// Cascade
		if (((this.direction != Direction.UNKNOWN)) && (port.getDirection().equals(Direction.UNKNOWN))) {
			port.setDirection(this.direction);
		}

		// Take up the type, if there is one
		final String typeType = protoArgument.getType();
		// With an empty type no info pair is added, so getInfoCount stays 0 unless addInfo is
		// called later.
		if (!typeType.isEmpty()) {
			this.addInfo("Type", typeType);
		}
	}

	/**
	 * @return Gets the Kernel2 for this Argument.
	 */

	public Kernel2 getKernel() {
		return this.kernel;
	}

	/**
	 * @return Gets this Argument's Direction.
	 */
	public Direction getDirection() {
		return this.direction;
	}

	/**
	 * Sets this Argument's Direction.
	 * 
	 * @param direction the Direction to set
	 */
	public void setDirection(final Direction direction) {
		this.direction = direction;
		// Unlike the constructor cascade, this always overwrites the port's direction, even when
		// the port already had a known one.
		port.setDirection(direction);
	}

	/**
	 * Adds an info tuple to this Argument.
	 * 
	 * @param key   the key for the info
	 * @param value the value for the info
	 */
	public void addInfo(final String key, final String value) {
		this.infos.add(new Pair2<>(key, value));
	}

	@Override
	public String getName() {
		return this.m_name;
	}

	@Override
	public String getKey2() {
		// For kernel "k1" and argument "a" the key is "k1/a".
		return getKernel().getName() + "/" + getName();
	}

	public void markMultiDriven() {
		this.multiDriven = true;
	}

	/**
	 * The flag is set by ComputeUnit.addConnection when an argument gains a second memory; name
	 * "x" then reads "x[0]".
	 */
	public String getIndexedName() {
		if (this.multiDriven) {
			return this.m_name + "[0]";
		} else {
			return this.m_name;
		}
	}

	public String getBaseName() {
		return this.m_name;
	}

	public String getType() {
		return type;
	}

	public String getInfoText(final int index) {
		// Pairs are kept in insertion order; an index outside 0 to getInfoCount()-1 throws
		// IndexOutOfBoundsException.
		return this.infos.get(index).getFirst() + "=" + this.infos.get(index).getSecond();
	}

	public int getInfoCount() {
		return this.infos.size();
	}

	public String getInfoName(final int index) {
		return "info_" + index;
	}

	public Port getPort() {
		return this.port;
	}

	public ProfileAnalyzerSystemDiagram.argument getProtoArgument() {
		return protoArgument;
	}

	//
	// Selectable
	//

	@Override
	public String getSelectableName(final Object key) {
		return getName();
	}

	@Override
	public ObjectType2 getObjectType() {
		return FrankObjectType.FRANK_ARGUMENT;
	}

	@Override
	public String getTypeName() {
		return getObjectType().getName();
	}

	@Override
	public String getInfo(final boolean detailed) {
		return "";
	}

	@Override
	public boolean equals(final Object o) {
		if (o instanceof Argument) {
			final Argument other = (Argument) o;
			return other.kernel.equals(this.kernel) && this.m_name.equals(other.m_name);
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Equal arguments share a name, so hashing on name length stays consistent with equals.
		return this.m_name.length();
	}
}
