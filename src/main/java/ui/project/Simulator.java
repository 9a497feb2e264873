package ui.project;

/**
 * One simulator known to the simulation manager: its name, such as "XSim" or "ModelSim", and its
 * description.
 */
@SuppressWarnings("unused")
public class Simulator {
	private transient long swigCPtr;
	protected transient boolean swigCMemOwn;

	public Simulator(long cPtr, boolean memoryOwn) {
		swigCMemOwn = memoryOwn;
		swigCPtr = cPtr;
	}

	public String getName() {
		return unifiedsimi.Simulator_getName(swigCPtr);
	}

	public String getDescription() {
		return unifiedsimi.Simulator_getDescription(swigCPtr);
	}

	/**
	 * True for a third-party simulator that needs the simulation libraries compiled beforehand.
	 */
	public boolean needsPrecompiledLibraries() {
		return unifiedsimi.Simulator_needsPrecompiledLibraries(swigCPtr);
	}
}
