package ui.data.device.board;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.data.common.NativeWrapper;
import ui.data.common.Self;
import ui.data.common.TclAny;
import ui.data.device.boardi;

/**
 * A bus interface of a board component, such as a memory or Ethernet interface, that a block
 * design can connect to.
 */
public class BoardBusIf extends NativeWrapper implements Comparable, SelectableObject, Self {

    public BoardBusIf(long handle) {
        super(handle);
    }

    @Override
    public String getName() {
        return boardi.BoardBusIf_getName(handle);
    }

    /** The mode of the interface, such as "master" or "slave". */
    public String getMode() {
        return boardi.BoardBusIf_getMode(handle);
    }

    /** Whether the interface is a master one. */
    public boolean isMaster() {
        return "master".equalsIgnoreCase(getMode());
    }

    @Override
    public String getSelectableName(Object context) {
        return getName();
    }

    @Override
    public ObjectType2 getObjectType() {
        return ObjectType.BOARD_COMPONENT;
    }

    @Override
    public String getTypeName() {
        return "Board Interface";
    }

    @Override
    public String getInfo(boolean details) {
        return "Board Interface: " + getName();
    }

    @Override
    public String toString() {
        return getName();
    }

    @Override
    public int compareTo(Object o) {
        return getName().compareTo(((BoardBusIf) o).getName());
    }

    @Override
    public TclAny self() {
        TclAny ta = new TclAny();
        boardi.getTclAnyForBoardBusIf(handle, ta.getPointer());
        return ta;
    }
}
