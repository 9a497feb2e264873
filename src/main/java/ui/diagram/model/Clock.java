package ui.diagram.model;

import ui.data.ObjectType2;
import ui.frank2.AieSelectable;
import ui.frank2.FrankObjectType;
import ui.dispatch.pb.ProfileAnalyzerSystemDiagram;
import ui.dispatch.pb.ProfileAnalyzerSystemDiagram.Clock.Type;

/** This encapsulates the clock definition for the system diagram. */
public class Clock implements AieSelectable {
	/**
	 * Every value is read from the proto on each call, so nothing is cached here.
	 */
	private final ProfileAnalyzerSystemDiagram.Clock proto;

	/** Construct the Clock definition
	 * 
	 * @param proto The clock proto to wrap.
	 */
	public Clock(final ProfileAnalyzerSystemDiagram.Clock proto) {
		this.proto = proto;
		return;
	}

	/**@return The name of the clock*/
	public String getName() {
		return this.proto.getName();
	}

	/**@return The clock type.  Either Fixed or Scalable*/
	public Type getClockType() {
		return this.proto.getType();
	}
	
	/**@return Is this a Fixed clock or not */
	public boolean isFixed() {
		return this.proto.getType().equals(Type.FIXED);
	}

	/**@return Is this a Scalable clock or not */
	public boolean isScalable() {
		return this.proto.getType().equals(Type.SCALABLE);
	}
	
	@Override
	/**@return The name of the clock type - "" if not defined */
	public String getTypeName() {
		// Clock types other than FIXED and SCALABLE give an empty name.
		return (isFixed() ? "fixed" : (isScalable() ? "scalable" : ""));
	}

	/**@return The specified frequency*/
	public double getSpecFrequency() {
		return this.proto.getSpecFrequency();
	}
	
	/**@return The requested frequency*/
	public double getRequestedFrequency() {
		return this.proto.getRequestedFrequency();
	}
	
	/**@return The achieved frequency*/
	public double getAchievedFrequency() {
		return this.proto.getAchievedFrequency();
	}
	
	//
	// Selectable
	//

	@Override
	public String getSelectableName(final Object key) {
		return this.proto.getName();
	}

	@Override
	public ObjectType2 getObjectType() {
		return FrankObjectType.FRANK_CLOCK;
	}

	@Override
	public String getInfo(final boolean detailed) {
		// The detailed flag is ignored and only the name is returned.
		return getName();
	}
	
}
