/*
 * Wraps a native isolation cell and exposes its numeric cell type, its parent cell and its parent
 * design. It also carries the selectable, type-name and Tcl hooks that the isolation wrappers
 * share.
 */
package ui.data.isolation.model;

import ui.data.RsbObjectType;
import ui.data.SelectableObject;
import ui.data.ObjectType2;
import ui.data.common.TclAny;
import ui.data.common.Self;
import ui.data.isolation.isolationi;

public class IsolationCell  extends IsolationNamed implements SelectableObject, Self {
    public IsolationCell(long handle){super(handle);}

    /**
     * Maps each cell type to an id read from isolationi when the enum is first loaded, plus a
     * display name; compare the results of getCellType() against getId().
     */
    public enum CellType2 {
        CT_DESIGN(isolationi.get_IsoCell_ctDESIGN(), "DESIGN"),
        CT_HIER(isolationi.get_IsoCell_ctHIER(), "HIER"),
        CT_PS(isolationi.get_IsoCell_ctPS(), "PS"),
        CT_NOC(isolationi.get_IsoCell_ctNOC(), "NOC"),
        CT_BDC(isolationi.get_IsoCell_ctBDC(), "BDC"),
        CT_DFX(isolationi.get_IsoCell_ctDFX(), "DFX"),
        CT_OTHER(isolationi.get_IsoCell_ctOTHER(), "OTHER"),
        CT_ERROR(isolationi.get_IsoCell_ctERROR(), "ERROR");

        /**
         * Matches the constant name, not the display name: fromName("CT_HIER") gives CT_HIER,
         * while fromName("HIER") throws IllegalArgumentException and a null name throws
         * NullPointerException.
         */
        public static CellType2 fromName(String name) { return CellType2.valueOf(CellType2.class, name); }

        private int typeId;
        private String m_name;

        CellType2(int i, String name){
            this.typeId = i;
            this.m_name = name;
        }

        public int getId(){
            return typeId;
        }

        public String getName(){return m_name;}

    }

    /**
     * Returns the raw native type id rather than a CellType2; find the constant whose getId()
     * equals it.
     */
    public int getCellType(){return isolationi.IsoCell_getCellType(this.handle);}

    public IsolationCell getParentCell(){
        long p = isolationi.IsoCell_getParentCell(this.handle);
        return new IsolationCell(p);
    }

    public IsolationDesign getParentDesign(){
        long p = isolationi.IsoCell_getParentDesign(this.handle);
        return new IsolationDesign(p);
    }

    @Override
    public String getSelectableName(Object ctx) {
        return RsbObjectType.ISO_CELL.getName();
    }

    @Override
    public ObjectType2 getObjectType() {
        return RsbObjectType.ISO_CELL;
    }

    @Override
    public String getTypeName() {
        return getObjectType().getName();
    }

    @Override
    public String getInfo(boolean should_request) {
        return info;
    }

    /**
     * Upcasts to the named base before the lookup; IsolationDesign reuses this method through
     * super.getName().
     */
    @Override
    public String getName() {
        return super.lookupName(isolationi.IsoCell_SWIGUpcast(this.handle));
    }

    @Override
    public TclAny self() {
        TclAny elem = new TclAny();
        isolationi.getTclAnyIsoCell(this.handle, elem.getPointer());
        return elem;
    }
}
