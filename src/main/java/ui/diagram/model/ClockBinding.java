package ui.diagram.model;

import ui.data.ObjectType2;
import ui.frank2.AieSelectable;
import ui.frank2.FrankObjectType;
import ui.dispatch.pb.ProfileAnalyzerSystemDiagram;
import ui.dispatch.pb.ProfileAnalyzerSystemDiagram.Clock.Type;

/** This connects to a clock */
public class ClockBinding implements AieSelectable {
	/**
	 * Only the port name comes from the reference. Everything else is delegated to the base clock,
	 * so bindings of one clock report identical type and frequencies.
	 */
	private final ProfileAnalyzerSystemDiagram.clockRef ref;
	private final Clock clock;

	/** Construct the ClockBinding - This is an instance of the clock for a particular compute unit
	 * 
	 * @param ref The clock reference bound to the clock
	 * @param clock The base clock this binds to.
	 */
	public ClockBinding(final ProfileAnalyzerSystemDiagram.clockRef ref, final Clock clock) {
		this.ref = ref;
		this.clock = clock;
		return;
	}
	
	/**@return The name of the clock bound - is the name of the base clock */
	public String getName() {
		return this.clock.getName();
	}

	/**@return The clock type.  Either Fixed or Scalable - from the base clock */
	public Type getClockType() {
		return this.clock.getClockType();
	}
	
	/**@return Is this a Fixed clock or not */
	public boolean isFixed() {
		return this.clock.getClockType().equals(Type.FIXED);
	}
	
	/**@return Is this a Scalable clock or not */
	public boolean isScalable() {
		return this.clock.getClockType().equals(Type.SCALABLE);
	}
	
	@Override
	/**@return The name of the clock type from the base clock - "" if not defined*/
	public String getTypeName() {
		// Uses the same mapping as Clock.getTypeName, so types other than FIXED and SCALABLE give
		// "".
		return (isFixed() ? "fixed" : (isScalable() ? "scalable" : ""));
	}

	/**@return The specified frequency - from the base clock */
	public double getSpecFrequency() {
		return this.clock.getSpecFrequency();
	}
	
	/**@return The requested frequency - from the base clock */
	public double getRequestedFrequency() {
		return this.clock.getRequestedFrequency();
	}
	
	/**@return The achieved frequency - from the base clock */
	public double getAchievedFrequency() {
		return this.clock.getAchievedFrequency();
	}
	
	/**@return The name of the port that our clock is connected to.*/
	public String getPortName() {
		// This is the only value that differs between bindings of the same clock.
		return this.ref.getPortName();
	}
	
	//
	// Selectable
	//

	@Override
	public String getSelectableName(final Object key) {
		return this.clock.getName();
	}

	@Override
	public ObjectType2 getObjectType() {
		// Uses the same object type as Clock, so a binding is selected and shown as a clock.
		return FrankObjectType.FRANK_CLOCK; 
	}

	@Override
	public String getInfo(final boolean detailed) {
		return getName();
	}

}
