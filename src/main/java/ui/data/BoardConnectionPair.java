/*
 * Pairs two board components inside a native structure. Its getters and setters convert between
 * BoardComponent wrappers and raw handles, with handle 0 meaning no component.
 */
package ui.data;

import ui.data.common.OwnedWrapper;
import ui.project.projecti;

@SuppressWarnings("unused")
public class BoardConnectionPair extends OwnedWrapper {

    /**
     * Allocates a new native pair and passes true to OwnedWrapper. The handle constructor below
     * instead wraps an existing pair, as the pair iterator returns, and passes false.
     */
    public BoardConnectionPair() {
        super(projecti.new_BoardConnectionPair(), true);
    }

    public BoardConnectionPair(long pHndl) {
        super(pHndl, false);
    }

    public BoardConnectionPair(BoardComponent comp1, BoardComponent comp2) {
        this();
        setFirst(comp1);
        setSecond(comp2);
    }

    public BoardComponent getFirst() {
        long handle = projecti.get_BoardConnectionPair_first(this.handle);
        return (handle != 0) ? new BoardComponent(handle) : null;
    }

    public void setFirst(BoardComponent component) {
        // A null component is stored as handle 0, which getFirst turns back into null.
        projecti.set_BoardConnectionPair_first(this.handle, (component != null) ? component.getPointer() : 0);
    }

    public BoardComponent getSecond() {
        long handle = projecti.get_BoardConnectionPair_second(this.handle);
        return (handle != 0) ? new BoardComponent(handle) : null;
    }

    public void setSecond(BoardComponent component) {
        projecti.set_BoardConnectionPair_second(this.handle, (component != null) ? component.getPointer() : 0);
    }

    @Override
    public void releaseNative() {
        projecti.delete_BoardConnectionPair(this.handle);
    }
}
