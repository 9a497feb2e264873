package ui.data.coregen.blockdesign;

import java.util.HashMap;

import javax.swing.JComponent;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;

/**
 * One address segment of a memory range in a subsystem, with a value cell per column. The index is
 * the segment's position in its range.
 */
public class SegmentEntry implements SelectableObject, ParamRow {
    private final HashMap<Integer, ValueCell> cells;
    private final String subsystem;
    private final int index;

    public SegmentEntry(HashMap<Integer, ValueCell> cells, String subsystem, int index) {
        this.cells = cells;
        this.subsystem = subsystem;
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public String getSubsystem() {
        return subsystem;
    }

    /**
     * The editor of a column, or null for a column without a cell.
     */
    public JComponent getComponent(int columnIndex) {
        ValueCell cell = cells.get(columnIndex);
        return (cell == null) ? null : cell.getComponent();
    }

    @Override
    public String getText(int columnIndex) {
        ValueCell cell = cells.get(columnIndex);
        return (cell == null) ? null : cell.getValue();
    }

    /**
     * The text of the first column, or the subsystem and index when it has none.
     */
    @Override
    public String getName() {
        String text = getText(0);
        return (text != null) ? text : subsystem + "_" + index;
    }

    @Override
    public String getSelectableName(Object context) {
        return getName();
    }

    @Override
    public ObjectType2 getObjectType() {
        return ObjectType.CORE_FOLDER;
    }

    @Override
    public String getTypeName() {
        return getObjectType().getName();
    }

    @Override
    public String getInfo(boolean details) {
        return getName();
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public String getDescription() {
        return null;
    }

    /**
     * Valid while no cell reports an error.
     */
    @Override
    public boolean isValid() {
        for (ValueCell cell : cells.values()) {
            String error = cell.getError();
            if (error != null && !error.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public String toString() {
        return getName();
    }
}
