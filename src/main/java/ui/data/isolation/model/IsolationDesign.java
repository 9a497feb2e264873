/*
 * Wraps a native design as a cell: the superclass receives the handle upcast to a cell, while the
 * design-only queries use the original design handle kept here.
 */
package ui.data.isolation.model;

import ui.data.RsbObjectType;
import ui.data.ObjectType2;
import ui.data.isolation.isolationi;

 public class IsolationDesign extends IsolationCell{
    /**
     * Shadows the inherited handle, so code in IsolationCell and its bases sees the upcast cell
     * pointer and the methods in this class see the design pointer.
     */
    private long handle;

    public IsolationDesign(long handle) {
        super(isolationi.IsoDesign_SWIGUpcast(handle));
        this.handle = handle;
    }

    public String getCellPath(){
       return isolationi.IsoDesign_getCellPath(this.handle);
    }

    public IsolationDomain getBaseDomain(){
        long p = isolationi.IsoDesign_getBaseDomain(this.handle);
        return new IsolationDomain(p);
    }

    /**
     * The returned vector is constructed as owner of the pointer it wraps.
     */
    public IsolationDomainVector getSubsystems(){
        long p = isolationi.IsoDesign_getSubsystems(this.handle);
        return new IsolationDomainVector(p ,true);
    }

    @Override
    public String getSelectableName(Object ctx) {
        return RsbObjectType.ISO_DESIGN.getName();
    }

    @Override
    public ObjectType2 getObjectType() {
        return RsbObjectType.ISO_DESIGN;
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
    public String getName() {
        return super.getName();
    }
};
