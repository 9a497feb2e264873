/*
 * Wraps one port message of a kernel for display and selection in the diagram, keeping the owning
 * Kernel2 and a direction worked out when the object is built. The direction comes from the port's
 * direction field when that field is In, Out or InOut. Otherwise it is inferred from the port's
 * access mode text. Several getters are aliases that return the same stored name or message.
 */
package ui.diagram.model;

import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.dispatch.pb.ProfileAnalyzerSystemDiagram;
import ui.frank2.FrankObjectType;

public class Port implements SelectableObject {
    private Kernel2 parent;
    private String m_name;
    private Argument.Direction direction;
    ProfileAnalyzerSystemDiagram.port port;

    public Port(Kernel2 parent, ProfileAnalyzerSystemDiagram.port port) {
        m_name = port.getName();
        this.port = port;
        this.parent = parent;
        // Starts as UNKNOWN so that a mode string mentioning neither access stays UNKNOWN.
        this.direction = Argument.Direction.UNKNOWN;
        switch (port.getDirection()){
            case In:
                this.direction= Argument.Direction.IN;
                break;
            case Out:
                this.direction= Argument.Direction.OUT;
                break;
            case InOut:
                this.direction= Argument.Direction.INOUT;
                break;
            default:
                // Fallback for any other direction value: the lower-cased mode is searched for
                // "read" and "write". For example, "ReadWrite" gives INOUT, "read_only" gives IN,
                // and "write" gives OUT.
                String direction = port.getMode().toLowerCase();
                if((direction.contains("read") && direction.contains("write"))){
                    this.direction= Argument.Direction.INOUT;
                }else if(direction.contains("read")){
                    this.direction= Argument.Direction.IN;
                }else if(direction.contains("write")){
                    this.direction= Argument.Direction.OUT;
                }
                break;
        }
    }

    public Argument.Direction getDirection() {
        return direction;
    }

    /**
     * Overrides the direction derived in the constructor; the port message itself is left
     * unchanged.
     */
    public void setDirection(Argument.Direction direction) {
        this.direction = direction;
    }

    public Kernel2 getParent() {
        return parent;
    }

    @Override
    public String getName() {
        return m_name;
    }

    public String getPlainName() {
        return m_name;
    }

    public String getType() {
        return port.getPortType();
    }

    public  ProfileAnalyzerSystemDiagram.port getPort(){
        return port;
    }

    /** Same as {@link #getPort()}. */
    public ProfileAnalyzerSystemDiagram.port getProtoPort() {
        return getPort();
    }

    /** Same as {@link #getPlainName()}. */
    public String getBaseName() {
        return getPlainName();
    }

    @Override
    public String getSelectableName(Object context) {
        return getName();
    }

    @Override
    public ObjectType2 getObjectType() { return FrankObjectType.FRANK_KERNEL_PORT; }

    @Override
    public String getTypeName() {
        return getObjectType().getName();
    }

    @Override
    public String getInfo(boolean expert) {
        return "";
    }

    /**
     * Two ports are equal only when both the owning kernel and the name match, so ports with the
     * same name on different kernels stay distinct.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Port) {
            Port other = (Port)obj;
            return (other.parent.equals(parent)) && (m_name.equals(other.m_name));
        }
        return false;
    }

    @Override
    public int hashCode() {
        return m_name.length();
    }
}
