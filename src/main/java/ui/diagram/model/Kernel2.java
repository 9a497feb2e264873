package ui.diagram.model;

import java.util.ArrayList;
import java.util.Collection;

import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.frank2.FrankObjectType;
import ui.dispatch.pb.ProfileAnalyzerSystemDiagram;

/**
 * Owns the arguments, the distinct ports they use and the compute units of one kernel.
 */
public class Kernel2 implements SelectableObject {
	private String m_name;
	private ArrayList<Argument> args = new ArrayList<>();
	private ArrayList<Port> ports = new ArrayList<>();
	private ArrayList<ComputeUnit> computeUnits = new ArrayList<>();
	private ProfileAnalyzerSystemDiagram.kernel proto;
	
	/**
	 * @param name the kernel name
	 * @param proto the kernel proto
	 */
	public Kernel2(final String name, ProfileAnalyzerSystemDiagram.kernel proto) {
		m_name = name;
		this.proto = proto;
	}
	
	/**
	 * Gets the actual header/kernel proto
	 */
	public ProfileAnalyzerSystemDiagram.kernel getProto() {
		return proto;
	}

	/**
	 * The kernel proto when it carries a resource estimate, else null.
	 */
	public ProfileAnalyzerSystemDiagram.kernel getResourceEstimate() {
		return (proto != null && proto.hasEstimatedResources()) ? proto : null;
	}

	/**
	 * Adds the argument and registers its port if not yet known
	 * 
	 * @param argument the argument to add
	 */
	public void addArgument(final Argument argument) {
		this.args.add(argument);
		// Ports are kept once each, in first-seen order, using Port.equals. Arguments are appended
		// with no duplicate check.
		if (! this.ports.contains(argument.getPort())) {
			this.ports.add(argument.getPort());
		}
	}
	
	@Override
	public String getName() {
		return this.m_name;
	}
	
	public Collection<Port> getPorts() {
		// Returns the live list, so changes by callers affect this kernel.
		return this.ports;
	}
	
	/**
	 * @param portName the name of the port to find
	 * @return the matching port or null
	 */
	public Port findPort(final String portName) {
		// Linear scan with an exact, case-sensitive match. The first match wins and null means not
		// found.
		for (Port port : this.ports) {
			if (port.getName().equals(portName)) {
				return port;
			}
		}
		return null;
	}

	/**
	 * @return the compute units of this kernel
	 */
	public Collection<ComputeUnit> getComputeUnits() {
		return this.computeUnits;
	}
	
	public Collection<Argument> getArguments() {
		return this.args;
	}
	
	public void addComputeUnits(Collection<ComputeUnit> units) {
		this.computeUnits.addAll(units);
	}
	
	public void addComputeUnit(ComputeUnit cu) {
		this.computeUnits.add(cu);
	}
	
	/**
	 * @param argName the name of the argument to find
	 * @return the matching argument or null
	 */
	public Argument findArgument(String argName) {
		// If several arguments share a name, only the first added is found.
		for (Argument arg : this.args) {
			if (arg.getName().equals(argName)) {
				return arg;
			}
		}
		return null;
	}
	
	//
	// Selectable
	//

	@Override
	public String getSelectableName(Object key) {
		return getName();
	}
	
	@Override
	public ObjectType2 getObjectType() {
		return FrankObjectType.FRANK_KERNEL;
	}

	@Override
	public String getTypeName() {
		return getObjectType().getName();
	}

	@Override
	public String getInfo(boolean detailed) {
		return "";
	}	
	
	@Override
	public boolean equals(final Object o) {
		// Equality uses the name only. The proto, arguments and units are ignored.
		return (o instanceof Kernel2 && ((Kernel2)o).m_name.equals(this.m_name));
	}

	@Override
	public int hashCode() {
		// Equal kernels share a name, so the name length stays consistent with equals.
		return this.m_name.length();
	}
}
