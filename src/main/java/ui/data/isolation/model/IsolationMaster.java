/*
 * Wraps a native isolation master and forwards its string queries and its CPU and NMU checks to
 * isolationi. It also provides the selectable, type-name and Tcl hooks common to the isolation
 * wrappers.
 */
package ui.data.isolation.model;

import ui.data.RsbObjectType;
import ui.data.SelectableObject;
import ui.data.ObjectType2;
import ui.data.common.TclAny;
import ui.data.common.Self;
import ui.data.isolation.isolationi;

public class IsolationMaster extends IsolationNamed implements SelectableObject, Self{
    public IsolationMaster(long handle) {super(handle);}

    public String getSmidStr() {return isolationi.IsoMaster_getSmidStr(this.handle);}

    public String getMaskBarStr(){return isolationi.IsoMaster_getMaskBarStr(this.handle);}

    public boolean isCpu(){return isolationi.IsoMaster_isCpu(this.handle);}

    public boolean isNmu(){return isolationi.IsoMaster_isNMU(this.handle);}

    @Override
    public String getSelectableName(Object ctx) {
        return RsbObjectType.ISO_MASTER.getName();
    }

    @Override
    public ObjectType2 getObjectType() {
        return RsbObjectType.ISO_MASTER;
    }

    @Override
    public String getTypeName() {
        return getObjectType().getName();
    }

    /**
     * Ignores should_request and returns the inherited info field, which is empty unless set
     * elsewhere.
     */
    @Override
    public String getInfo(boolean should_request) {return info;}

    /**
     * Upcasts the master handle to the named base so that IsoNamed_getName can read its name.
     */
    @Override
    public String getName() {
        return super.lookupName(isolationi.IsoMaster_SWIGUpcast(this.handle));
    }

    /**
     * Fills a fresh TclAny through its pointer so that Tcl code can receive this master.
     */
    @Override
    public TclAny self() {
        TclAny elem = new TclAny();
        isolationi.getTclAnyIsoMaster(this.handle, elem.getPointer());
        return elem;
    }
};
