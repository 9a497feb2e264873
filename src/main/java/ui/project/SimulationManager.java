package ui.project;

/**
 * The native simulation manager of a project: the simulators it supports.
 */
@SuppressWarnings("unused")
public class SimulationManager {
	private transient long swigCPtr;
	protected transient boolean swigCMemOwn;

	public SimulationManager(long cPtr, boolean memoryOwn) {
		swigCMemOwn = memoryOwn;
		swigCPtr = cPtr;
	}

	/**
	 * The returned iterator owns its native memory.
	 */
	public SimulatorIter getSimulators() {
		return new SimulatorIter(unifiedsimi.SimMgr_getSimulators(swigCPtr), true);
	}
}
