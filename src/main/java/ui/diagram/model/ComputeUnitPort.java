package ui.diagram.model;

import ui.data.ObjectType2;
import ui.frank2.AieSelectable;
import ui.frank2.FrankObjectType;
import ui.dispatch.pb.ProfileAnalyzerSystemDiagram;

/**
 * Holds a ComputeUnit's 'port' which exists between an argument and another entity.
 */
public class ComputeUnitPort implements AieSelectable {
	/**
	 * Pairs a kernel port with one compute unit, so each unit gets its own selectable port.
	 */
	private Port port;
	private ComputeUnit unit;

    private String m_name;

    /**
     * Constructs the port
     * 
     * @param port the port base that contains many elements of the constructed port
     * @param unit the unit that the port is paired with
     */
    public ComputeUnitPort(final Port port, final ComputeUnit unit) {
    	// The name is copied once, so later changes to the port's name are not reflected here.
    	this.m_name = port.getName();
    	this.port = port;
    	this.unit = unit;
    }

    /**
     * @return Gets the unit of this ComputeUnitPort.
     */
    public ComputeUnit getUnit() {
    	return this.unit;
    }
    
    /**@return Gets the inner base port*/
    public Port getPort() {
    	return this.port;
    }
    
	//
	// Keyed2
	//

    @Override
    public String getName() {
		return this.m_name;
    }

    @Override
	public String getKey2() {
		// Only the key is lowercased. Unit "cu1" and port "M_AXI" give "cu1/m_axi", so port names
		// that differ only in case share a key.
		return this.unit.getName() + "/" + this.m_name.toLowerCase();
	}

    /**
     * @return the plain name of this port
     */
    public String getPlainName() {
		return this.m_name;
	}
    
    /**@return The protocol value of the port type - ex: ap_memory*/
    public String getType() {
    	return this.port.getProtoPort().getPortType();
    }
    
    /**@return Access the inner protoport*/
    public ProfileAnalyzerSystemDiagram.port getProtoPort() {
    	return this.port.getProtoPort();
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
		return FrankObjectType.FRANK_COMPUTE_UNIT_PORT;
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
		if (o instanceof ComputeUnitPort) {
			// Equality needs both the same unit (by name) and an equal port.
			return ((ComputeUnitPort)o).unit.equals(this.unit) && ((ComputeUnitPort)o).port.equals(this.port);
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Uses the name length, which equal ports share when their names match.
		return m_name.length();
	}
}
