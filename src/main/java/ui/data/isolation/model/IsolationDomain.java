/*
 * Wraps a native isolation domain and answers path, child-domain and classification queries
 * through isolationi calls on its handle. Child domains come back as an owning
 * IsolationDomainVector. The domain also acts as a selectable object and, through self(), as a Tcl
 * value.
 */
package ui.data.isolation.model;

import ui.data.RsbObjectType;
import ui.data.SelectableObject;
import ui.data.ObjectType2;
import ui.data.common.TclAny;
import ui.data.common.Self;
import ui.data.isolation.isolationi;

public class IsolationDomain extends IsolationNamed implements SelectableObject, Self {
    public IsolationDomain(long handle){ super(handle);}

    public String getDomainPath(){ return isolationi.IsoDomain_getDomainPath(this.handle);}

    /**
     * Returns the raw native pointer of the named domain without wrapping it; pass it to new
     * IsolationDomain(...) to use it.
     */
    public long getDomainByName(String name){
        return isolationi.IsoDomain_getDomain(this.handle, name );
    }

    public IsolationDomainVector getDomains(){
        long p = isolationi.IsoDomain_getDomains(this.handle);
        return new IsolationDomainVector(p, true);
    }

    public boolean canRemove(){return isolationi.IsoDomain_canRemove(this.handle);}

    public boolean isBaseProtection(){return isolationi.IsoDomain_isBaseProtection(this.handle);}

    public boolean isSubsystem(){ return isolationi.IsoDomain_isSubsystem(this.handle);}

    public boolean isSwDomain(){return isolationi.IsoDomain_isSwDomain(this.handle);}

    public boolean isSubsystemOrSwDomain(){return isolationi.IsoDomain_isSubsystemOrSwDomain(this.handle);}

    @Override
    public String getSelectableName(Object ctx) {
        return RsbObjectType.ISO_DOMAIN.getName();
    }

    @Override
    public ObjectType2 getObjectType() {
        return RsbObjectType.ISO_DOMAIN;
    }

    @Override
    public String getTypeName() {
        return getObjectType().getName();
    }

    /**
     * Unlike the other isolation wrappers, returns null instead of the info field, and it ignores
     * should_request.
     */
    @Override
    public String getInfo(boolean should_request) {
        return null;
    }

    @Override
    public String getName() {
        return super.lookupName(isolationi.IsoDomain_SWIGUpcast(this.handle));
    }

    /**
     * Creates an empty TclAny and has the native side fill it through its pointer.
     */
    @Override
    public TclAny self() {
        TclAny elem = new TclAny();
        isolationi.getTclAnyIsoDomain(this.handle, elem.getPointer());
        return elem;
    }
};
