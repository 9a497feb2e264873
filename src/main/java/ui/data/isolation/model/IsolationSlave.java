/*
 * Wraps a native slave as a selectable ISO_DEVICE object, naming it through its upcast handle and
 * exposing it to Tcl through self().
 */
package ui.data.isolation.model;

import ui.data.RsbObjectType;
import ui.data.SelectableObject;
import ui.data.ObjectType2;
import ui.data.common.TclAny;
import ui.data.common.Self;
import ui.data.isolation.isolationi;

public class IsolationSlave extends IsolationNamed implements SelectableObject, Self {
    public IsolationSlave(long handle) {super(handle);}

    /**
     * Returns ISO_DEVICE.name(), not the getName() text that getTypeName uses, so the two can
     * differ.
     */
    @Override
    public String getSelectableName(Object ctx) {
        return RsbObjectType.ISO_DEVICE.name();
    }

    @Override
    public ObjectType2 getObjectType() {
        return RsbObjectType.ISO_DEVICE;
    }

    @Override
    public String getTypeName() {
        return getObjectType().getName();
    }

    /**
     * Ignores should_request and returns the inherited info field.
     */
    @Override
    public String getInfo(boolean should_request) {
        return info;
    }

    @Override
    public String getName() {
        return super.lookupName(isolationi.IsoSlave_SWIGUpcast(this.handle));
    }

    @Override
    public TclAny self() {
        TclAny elem = new TclAny();
        isolationi.getTclAnyIsoSlave(this.handle, elem.getPointer());
        return elem;
    }
};
