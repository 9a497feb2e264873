/*
 * Wraps a native isolation access object by its handle and answers every query by passing that
 * handle to a static call in isolationi, wrapping returned pointers as IsolationDomain or
 * IsolationMasterVector objects. It also serves as a selectable object that reports the fixed
 * ISO_ACCESS type, and it hands itself to Tcl code through self().
 */
package ui.data.isolation.model;

import ui.data.RsbObjectType;
import ui.data.SelectableObject;
import ui.data.ObjectType2;
import ui.data.common.TclAny;
import ui.data.common.Self;
import ui.data.isolation.isolationi;

public class IsolationAccess extends IsolationNamed implements SelectableObject, Self {
   public IsolationAccess(long handle){super(handle);}
    /**
     * Each call wraps the returned pointer in a new IsolationDomain object, so two calls never
     * return the same Java instance.
     */
    public IsolationDomain getDomain(){
       long p = isolationi.IsoAccess_getDomain(this.handle);
       return new IsolationDomain(p);
    }

    public boolean isImplicitAccess(){return isolationi.IsoAccess_isImplicitAccessFlags(this.handle);}

    public IsolationMasterVector getMasters(){
       return new IsolationMasterVector(this.handle ,true);
    }

    public String getMastersString(){return isolationi.IsoAccess_getMastersString(this.handle);}

    public boolean isSecure(){return isolationi.IsoAccess_isSecure(this.handle);}

    public boolean isReadOnly(){ return isolationi.IsoAccess_isReadOnly(this.handle);}

    public boolean isBlocked(){ return isolationi.IsoAccess_isBlocked(this.handle);}

    public boolean isStrictNonSecure(){return isolationi.IsoAccess_isStrictNonSecure(this.handle);}

    @Override
    public String getSelectableName(Object ctx) {
        return RsbObjectType.ISO_ACCESS.getName();
    }

    @Override
    public ObjectType2 getObjectType() {
        return RsbObjectType.ISO_ACCESS;
    }

    @Override
    public String getTypeName() {
        return getObjectType().getName();
    }

    /**
     * Ignores should_request and returns the inherited info field, which starts as an empty
     * string.
     */
    @Override
    public String getInfo(boolean should_request) {
        return info;
    }

    /**
     * Upcasts the access handle to its named base before the shared name lookup.
     */
    @Override
    public String getName() {
        return super.lookupName(isolationi.IsoAccess_SWIGUpcast(this.handle));
    }

    @Override
    public TclAny self() {
        TclAny elem = new TclAny();
        isolationi.getTclAnyIsoAccess(this.handle, elem.getPointer());
        return elem;
    }
};
