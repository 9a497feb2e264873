/*
 * Turns a packager event into a selection that callers can query. The constructor reads the event
 * kind and wraps the event's key and data pointers as generic core objects, plus a column
 * descriptor for change events. It also records each object's Java class once. The getters return
 * the kind, those classes, or new typed wrappers: getPrimary and getSecondary map each object's
 * type code to an element type and pass its handle to create. findComponent and the match and
 * parent checks read the same two generic objects.
 */
package ui.dlg.busycursor.ipdialog;

import ui.data.SelectableObject;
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
import ui.data.coregen.ColumnDescriptor;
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
import ui.dlg.hacgp.ObjectHandles;
import ui.dlg.busycursor.NameValidator;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEvent;
import ui.utils.AppEnvironment;

public class PackagerSelection {
    private final EventType kind;
    /**
     * Stays null for kinds with no case in the constructor, for CURRENT_CORE with a zero key, or
     * when building it throws.
     */
    private CoreObject primaryObject;
    /**
     * Worked out once in the constructor from primaryObject's type code; null when the object is
     * null or its code maps to no element type.
     */
    private final Class primaryClass;
    /**
     * Null for COMPONENT_RESET and both message kinds, and for CURRENT_CORE when the first data
     * pointer is zero.
     */
    private CoreObject secondaryObject;
    private final Class secondaryClass;
    /**
     * Set only by PACKAGER_OBJECT_CHANGE with a non-zero second data pointer; null in every other
     * case.
     */
    private ColumnDescriptor change;

    /*
     * Wraps a native pointer in the core data class matching the element type
     */

    private static CoreObject create(ComponentElementType kind, long ptr) {
        // A null kind, which the type getters return when the object is missing, gives null rather
        // than a wrapper.
        if (kind == null)
            return null;

        // Each case wraps the same pointer in the subclass for that element type, with false as
        // the second argument, as in the constructor's generic wrappers.
        switch (kind) {
        case ABSTRACTION_DEFINITION:
            return new AbstractionDefinition(ptr, false);
        case ABSTRACTION_DEFINITION_PORT:
            return new AbstractionDefinitionPort(ptr, false);
        case ADDRESS_BLOCK:
            return new AddressBlock(ptr, false);
        case ADDRESS_BLOCK_PARAMETER:
            return new AddressBlockParameter(ptr, false);
        case REGISTER:
            return new Register(ptr, false);
        case REGISTER_PARAMETER:
            return new RegisterParameter(ptr, false);
        case ADDRESS_SPACE:
            return new AddressSpace(ptr, false);
        case ADDRESS_SPACE_PARAMETER:
            return new AddressSpaceParameter(ptr, false);
        case BUS_DEFINITION:
            return new BusDefinition(ptr, false);
        case BUS_INTERFACE:
            return new BusInterface(ptr, false);
        case BUS_PARAMETER:
            return new BusParameter(ptr, false);
        case COMPONENT:
            return new Component2(ptr, false);
        case CPU:
            return new Cpu(ptr, false);
        case FAMILY:
            return new Family(ptr, false);
        case FILE:
            return new File2(ptr, false);
        case FILE_GROUP:
            return new FileGroup(ptr, false);
        case HDL_PARAMETER:
            return new HdlParameter(ptr, false);
        case LICENSE_KEY:
            return new LicenseFeature(ptr, false);
        case MEMORY_MAP:
            return new MemoryMap(ptr, false);
        case PARAMETER_ABSTRACTION:
            return new ParameterAbstraction(ptr, false);
        case PARAMETER_ABSTRACTION_MAP:
            return new ParameterAbstractionMap(ptr, false);
        case PARAMETER_DEFINITION:
            return new ParameterDefinition(ptr, false);
        case PARAMETER_MAP:
            return new ParameterMap(ptr, false);
        case PORT:
            return new Port(ptr, false);
        case PORT_MAP:
            return new PortMap(ptr, false);
        case SEGMENT:
            return new Segment2(ptr, false);
        case SUBSPACE_MAP:
            return new SubspaceMap(ptr, false);
        case USER_PARAMETER:
            return new UserParameter(ptr, false);
        case SUBCORE:
            return new Subcore(ptr, false);
        // Element types with no case here give null, and the named-item getters pass that null on.
        default:
            return null;
        }

    }

    public PackagerSelection(TclEvent e) {

        // The switch has no default, so kinds not listed leave both objects and the change null.
        kind = (EventType) e.getType();
        try {
            switch (kind) {
            case PACKAGER_OBJECT_ADD:
                primaryObject = new CoreObject(e.getKey(), false);
                secondaryObject = new CoreObject(e.getFirstDataPtr(), false);
                change = null;
                break;
            case PACKAGER_OBJECT_CHANGE:
                primaryObject = new CoreObject(e.getKey(), false);
                secondaryObject = new CoreObject(e.getDataPtr(0), false);
                // Data pointer 0 is the changed element and pointer 1 an optional column; a zero
                // second pointer means no column is attached.
                change = (0 != e.getDataPtr(1)) ? new ColumnDescriptor(e.getDataPtr(1), false) : null;
                break;
            case PACKAGER_OBJECT_DELETE:
                primaryObject = new CoreObject(e.getKey(), false);
                secondaryObject = new CoreObject(e.getFirstDataPtr(), false);
                change = null;
                break;
            case PACKAGER_CURRENT_CORE:
                // Only this kind tests for zero pointers, so a current-core event with no core
                // leaves both objects null instead of wrapping a zero pointer.
                primaryObject = (0 != e.getKey()) ? new CoreObject(e.getKey(), false) : null;
                secondaryObject = (0 != e.getFirstDataPtr()) ? new CoreObject(e.getFirstDataPtr(), false) : null;
                change = null;
                break;
            case PACKAGER_COMPONENT_RESET:
                // A reset names its component in the first data pointer, not in the key.
                primaryObject = new CoreObject(e.getFirstDataPtr(), false);
                secondaryObject = null;
                change = null;
                break;
            case PACKAGER_MESSAGE_UPDATE:
            case PACKAGER_MESSAGE_RESET:
                primaryObject = new CoreObject(e.getKey(), false);
                secondaryObject = null;
                change = null;
                break;
            }
        } catch (Exception ex) {
            // Failures are logged, not rethrown, so construction finishes with whatever fields
            // were set before the exception.
            AppEnvironment.logExceptionWithFlag(ex, true);
        }

        // Computed after the try so these final fields are assigned even when building the objects
        // failed; a null object gives a null class.
        primaryClass = PackagerUtils.classOf(primaryObject);
        secondaryClass = PackagerUtils.classOf(secondaryObject);
    }

    public Class getPrimaryClass() {
        return primaryClass;
    }

    public CoreObject getPrimary() {
        // Builds a new wrapper on every call from the element type and the handle; null when the
        // type is null or has no case in create.
        return create(getPrimaryType(), ObjectHandles.getHandle(primaryObject));
    }

    public ComponentElementType getPrimaryType() {
        // Null when there is no primary object; otherwise whatever fromCode returns for its type
        // code.
        return primaryObject != null ? ComponentElementType.fromCode(primaryObject.getTypeCode()) : null;
    }

    public Class getSecondaryClass() {
        return secondaryClass;
    }

    public CoreObject getSecondary() {
        return create(getSecondaryType(), ObjectHandles.getHandle(secondaryObject));
    }

    public ComponentElementType getSecondaryType() {
        return secondaryObject != null ? ComponentElementType.fromCode(secondaryObject.getTypeCode()) : null;
    }

    public ColumnDescriptor getChange() {
        return change;
    }

    public EventType getKind() {
        return kind;
    }

    Component2 findComponent() {
        // Falls back to the secondary only when the primary is null, for example a CURRENT_CORE
        // event with a zero key.
        return NameValidator.getComponent(primaryObject != null ? primaryObject : secondaryObject);
    }

    public boolean hasComponentParent() {
        // True only when the primary exists, has a parent, and that parent's type code maps to
        // COMPONENT.
        return primaryObject != null && primaryObject.getParentObject() != null
                && ComponentElementType.fromCode(primaryObject.getParentObject().getTypeCode()) == ComponentElementType.COMPONENT;
    }

    public boolean matchesComponent(Component2 component) {
        // Compares identifiers with equals rather than the wrapper objects; false when the given
        // component or the found one is null.
        return component != null && findComponent() != null && findComponent().getIdentifier().equals(component.getIdentifier());
    }

    public SelectableObject getSecondaryNamedItem() {

        // A typed wrapper comes back only for element types that create knows.
        CoreObject listItem = getSecondary();

        if (listItem == null) {
            return null;
        }
        // Wrappers whose type does not implement SelectableObject give null, like a missing
        // secondary.
        return ((listItem instanceof SelectableObject) ? (SelectableObject)listItem : null);
    }

    public SelectableObject getPrimaryNamedItem() {

        CoreObject listItem = getPrimary();

        if (listItem == null) {
            return null;
        }
        // Same rule as for the secondary: unknown or non-selectable types give null.
        return ((listItem instanceof SelectableObject) ? (SelectableObject)listItem : null);
    }
}
