/*
 * Wraps a native protection unit that offers only the selectable, type-name, info, Tcl and name
 * hooks. Each hook delegates to RsbObjectType.ISO_UNIT or to an isolationi call on the handle.
 */
package ui.data.isolation.model;

import ui.data.RsbObjectType;
import ui.data.SelectableObject;
import ui.data.ObjectType2;
import ui.data.common.TclAny;
import ui.data.common.Self;
import ui.data.isolation.isolationi;

public class IsolationProtectionUnit extends IsolationNamed implements SelectableObject, Self {
    public IsolationProtectionUnit(long handle) {super(handle);}

    /**
     * Uses name() rather than the getName() that getTypeName uses, so the two strings can differ.
     */
    @Override
    public String getSelectableName(Object ctx) {
        return RsbObjectType.ISO_UNIT.name();
    }

    @Override
    public ObjectType2 getObjectType() {
        return RsbObjectType.ISO_UNIT;
    }

    @Override
    public String getTypeName() {
        return getObjectType().getName();
    }

    @Override
    public String getInfo(boolean should_request) {
        return info;
    }

    @Override
    public TclAny self() {
        TclAny elem = new TclAny();
        isolationi.getTclAnyIsoProtectionUnit(this.handle, elem.getPointer());
        return elem;
    }

    /**
     * Upcasts the handle before the name lookup, as the other wrappers do.
     */
    @Override
    public String getName() {
        return super.lookupName(isolationi.IsoProtectionUnit_SWIGUpcast(this.handle));
    }
};
