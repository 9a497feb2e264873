/*
 * Maps each kind of core data element to the integer type code CoreObject defines for it and to
 * the Java class that models it. Lookups go three ways: fromName by constant name through
 * Enum.valueOf, fromCode by a linear scan of values() for the first constant with a matching code,
 * and fromElement by reading the element's own type code and passing it to fromCode. getJavaClass
 * exposes the model class of a constant.
 */
package ui.dlg.busycursor.ipdialog;

import ui.data.coregen.AbstractionDefinition;
import ui.data.coregen.AbstractionDefinitionPort;
import ui.data.coregen.AddressBlock;
import ui.data.coregen.AddressBlockParameter;
import ui.data.coregen.AddressSpace;
import ui.data.coregen.AddressSpaceParameter;
import ui.data.coregen.BusDefinition;
import ui.data.coregen.BusInterface;
import ui.data.coregen.BusParameter;
import ui.data.coregen.Component2;
import ui.data.coregen.CoreObject;
import ui.data.coregen.Cpu;
import ui.data.coregen.Family;
import ui.data.coregen.File2;
import ui.data.coregen.FileGroup;
import ui.data.coregen.HdlParameter;
import ui.data.coregen.LicenseFeature;
import ui.data.coregen.MemoryMap;
import ui.data.coregen.ParameterAbstraction;
import ui.data.coregen.ParameterAbstractionMap;
import ui.data.coregen.ParameterDefinition;
import ui.data.coregen.ParameterMap;
import ui.data.coregen.Port;
import ui.data.coregen.PortMap;
import ui.data.coregen.Register;
import ui.data.coregen.RegisterParameter;
import ui.data.coregen.Segment2;
import ui.data.coregen.Subcore;
import ui.data.coregen.SubspaceMap;
import ui.data.coregen.UserParameter;

/** Component element types with their type codes and Java classes.
 */
public enum ComponentElementType {
    /**
     * Declaration order matters to fromCode: if two constants carried the same code, the one
     * declared first would be returned.
     */
    ABSTRACTION_DEFINITION(CoreObject.TYPE_ABSTRACTION_DEFINITION, AbstractionDefinition.class),
    ABSTRACTION_DEFINITION_PORT(CoreObject.TYPE_ABSTRACTION_DEFINITION_PORT, AbstractionDefinitionPort.class),
    ADDRESS_BLOCK(CoreObject.TYPE_ADDRESS_BLOCK, AddressBlock.class),
    ADDRESS_BLOCK_PARAMETER(CoreObject.TYPE_ADDRESS_BLOCK_PARAMETER, AddressBlockParameter.class),
    REGISTER(CoreObject.TYPE_REGISTER, Register.class),
    REGISTER_PARAMETER(CoreObject.TYPE_REGISTER_PARAMETER, RegisterParameter.class),
    ADDRESS_SPACE(CoreObject.TYPE_ADDRESS_SPACE, AddressSpace.class),
    ADDRESS_SPACE_PARAMETER(CoreObject.TYPE_ADDRESS_SPACE_PARAMETER, AddressSpaceParameter.class),
    BUS_DEFINITION(CoreObject.TYPE_BUS_DEFINITION, BusDefinition.class),
    BUS_INTERFACE(CoreObject.TYPE_BUS_INTERFACE, BusInterface.class),
    BUS_PARAMETER(CoreObject.TYPE_BUS_PARAMETER, BusParameter.class),
    COMPONENT(CoreObject.TYPE_COMPONENT, Component2.class),
    CPU(CoreObject.TYPE_CPU, Cpu.class),
    FAMILY(CoreObject.TYPE_FAMILY, Family.class),
    FILE(CoreObject.TYPE_FILE, File2.class),
    FILE_GROUP(CoreObject.TYPE_FILE_GROUP, FileGroup.class),
    HDL_PARAMETER(CoreObject.TYPE_HDL_PARAMETER, HdlParameter.class),
    /**
     * Here the constant name and the class name differ: the license key type code is paired with
     * the LicenseFeature class.
     */
    LICENSE_KEY(CoreObject.TYPE_LICENSE_KEY, LicenseFeature.class),
    MEMORY_MAP(CoreObject.TYPE_MEMORY_MAP, MemoryMap.class),
    PARAMETER_ABSTRACTION(CoreObject.TYPE_PARAMETER_ABSTRACTION, ParameterAbstraction.class),
    PARAMETER_DEFINITION(CoreObject.TYPE_PARAMETER_DEFINITION, ParameterDefinition.class),
    PARAMETER_ABSTRACTION_MAP(CoreObject.TYPE_PARAMETER_ABSTRACTION_MAP, ParameterAbstractionMap.class),
    PARAMETER_MAP(CoreObject.TYPE_PARAMETER_MAP, ParameterMap.class),
    PORT(CoreObject.TYPE_PORT, Port.class),
    PORT_MAP(CoreObject.TYPE_PORT_MAP, PortMap.class),
    SEGMENT(CoreObject.TYPE_SEGMENT, Segment2.class),
    SUBSPACE_MAP(CoreObject.TYPE_SUBSPACE_MAP, SubspaceMap.class),
    USER_PARAMETER(CoreObject.TYPE_USER_PARAMETER, UserParameter.class),
    SUBCORE(CoreObject.TYPE_SUBCORE, Subcore.class);
    
    /**
     * The name must match a constant exactly, case included, such as "PORT_MAP"; any other string
     * makes Enum.valueOf throw IllegalArgumentException, and null makes it throw
     * NullPointerException.
     */
    public static ComponentElementType fromName(java.lang.String name){
        return Enum.valueOf(ComponentElementType.class, name);
    }


    /**
     * The code has no getter; it is read only inside fromCode.
     */
    private final int code;
    /**
     * Held as a raw Class, for example Port.class for PORT.
     */
    private final Class javaClass;


    ComponentElementType(int code, Class javaClass){
        this.javaClass = javaClass;
        this.code = code;
    }

    /**
     * @return the javaClass
     */
    public Class getJavaClass() {
        return javaClass;
    }

    /**
     * Scans all constants on each call; an unknown code returns null rather than throwing, so
     * callers must check the result.
     */
    public static ComponentElementType fromCode(int code) {
        ComponentElementType[] types = ComponentElementType.values();
        for (ComponentElementType type : types) {
            if (type.code == code) {
                return type;
            }
        }
        return null;
    }

    /** find component element type of an input component element.
     *
     * @param element input component element
     * @return component element type of the input component element or null if the element is null or its code has no type
     */
    public static ComponentElementType fromElement(CoreObject element) {
        // Example: an element whose getTypeCode returns CoreObject.TYPE_PORT gives PORT.
        return element != null ? fromCode(element.getTypeCode()) : null;
    }
}
