/*
 * Wraps a native board connector component behind its handle and forwards most queries to the
 * native board API. Lookups that return a handle of 0 become an exception in getBoard or a null in
 * getConnected. getBoard feeds isConnected and getConnected, which also pass the project manager's
 * pointer. Interfaces are copied out of a native vector into a Java list, and self asks the native
 * side to fill a TclAny for this component.
 */
package ui.data;

import java.util.ArrayList;

import ui.data.common.NativeWrapper;
import ui.data.common.Self;
import ui.data.common.TclAny;
import ui.data.device.boardi;
import ui.data.device.board.BoardBusIf;
import ui.data.device.board.BoardBusIterator;
import ui.data.device.board.BoardBusVector;
import ui.project.ProjectManager;
import ui.project.projecti;

/**
 * Represents a board connector component.
 */
@SuppressWarnings("unused")
public class BoardComponent extends NativeWrapper implements SelectableObject, Self {

    public enum CompatibilityType {
        Full,
        Partial;

        /**
         * Matching is exact and case-sensitive through Enum.valueOf: "Full" yields Full, while
         * "full" or any other name throws IllegalArgumentException, and null throws
         * NullPointerException.
         */
        public static CompatibilityType fromString(String type) {
            return Enum.valueOf(CompatibilityType.class, type);
        }
    }

    public BoardComponent(long pHndl) {
        super(pHndl);
    }

    public Board getBoard() {
        // A 0 handle means the native side has no board for this component, so an exception is
        // thrown here instead of returning a Board that wraps 0.
        long handle = boardi.BoardComponent_getBoard(this.handle);
        if (handle == 0) {
            throw new IllegalStateException("board missing for " + getName() + " board component");
        }
        return new Board(handle);
    }

    @Override
    public String getName() {
        return boardi.BoardComponent_getDisplayNameORVLNVName(handle);
    }

    public String getFullName() {
        return boardi.BoardComponent_getName(handle);
    }

    public String getComponentName() {
        return boardi.BoardComponent_getComponentName(handle);
    }

    /**
     * returns the type of the board component
     */
    public String getType() {
        return boardi.BoardComponent_getType(handle);
    }

    public String getDescription() {
        return boardi.BoardComponent_getDescription(handle);
    }

    public String getCategory() {
        return boardi.BoardComponent_getConnectorCategory(handle);
    }

    public ArrayList<BoardBusIf> getInterfaces() {
        ArrayList<BoardBusIf> interfaces = new ArrayList<>();

        // Each call fills a fresh native vector and copies its interfaces into a new ArrayList, so
        // every caller gets its own list.
        BoardBusVector vector = new BoardBusVector();
        boardi.BoardComponent_getInterfacesVec(this.handle, vector.getPointer());

        BoardBusIterator it = vector.createIterator();
        while (it.hasNext()) {
            interfaces.add(it.nextBoardBusIf());
        }

        return interfaces;
    }

    public CompatibilityType getCompatibility(BoardComponent otherComponent) {
        boolean isFullCompatible = boardi.BoardComponent_isFullCompatibleWithConnector(this.handle, otherComponent.getPointer());
        boolean isPartialCompatible = boardi.BoardComponent_isPartialCompatibleWithConnector(this.handle, otherComponent.getPointer());

        // Exactly one of the two checks is expected to hold. With assertions off, a component for
        // which both checks report false is returned as Partial.
        assert (isFullCompatible != isPartialCompatible);

        return isFullCompatible ? CompatibilityType.Full : CompatibilityType.Partial;
    }

    public boolean isConnected(ProjectManager projectManager) {
        // getBoard throws IllegalStateException when the component has no board, so this method
        // and getConnected fail the same way in that case.
        return projecti.ProjUtils_isConnectorConnected(projectManager.getPointer(), this.getBoard().getPointer(), this.getPointer());
    }

    /** Returns the board connector connected to this board Component or null if there is no connection */
    public BoardComponent getConnected(ProjectManager projectManager) {
        long handle = projecti.ProjUtils_getConnectorConnected(projectManager.getPointer(), this.getBoard().getPointer(), this.getPointer());
        return (handle != 0) ? new BoardComponent(handle) : null;
    }

    @Override
    public ObjectType2 getObjectType() {
        return ObjectType.BOARD_COMPONENT;
    }

    @Override
    public String getTypeName() {
        return getObjectType().getName();
    }

    @Override
    public String getSelectableName(Object linkingObj) {
        return getName();
    }

    @Override
    public String getInfo(boolean verbose) {
        return "";
    }

    @Override
    public String toString() {
        return getName();
    }

    @Override
    public TclAny self() {
        TclAny res = new TclAny();
        boardi.getTclAnyForBoardComponent(this.getPointer(), res.getPointer());
        return res;
    }
}
