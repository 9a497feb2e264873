package ui.views.hardware.tables.sysmon;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.table.AbstractTableModel;

import ui.data.SelectableObject;
import ui.data.labtools.chart.Device;
import ui.data.labtools.chart.Parameter;
import ui.utils.table.FilterableTable2;

/**
 * The sensors of one system monitor device as table rows: the name of each sensor and its last
 * value. The model follows the device set on it; without a device it is empty.
 */
public class SensorModel extends AbstractTableModel {

    private static final String[] COLUMNS = { "Name", "Value" };

    private final FilterableTable2 table;
    private final ArrayList<Parameter> sensors = new ArrayList<Parameter>();
    private Device device;

    public SensorModel(FilterableTable2 table, Device device) {
        this.table = table;
        setSysMonObject(device);
    }

    public FilterableTable2 getTable() {
        return table;
    }

    /** Shows the sensors of the device; null empties the table. */
    public void setSysMonObject(Device device) {
        this.device = device;
        sensors.clear();
        if (device != null) {
            for (Parameter sensor : device.getParameters()) {
                sensors.add(sensor);
            }
        }
        fireTableDataChanged();
    }

    public ArrayList<Parameter> getSensors() {
        return new ArrayList<Parameter>(sensors);
    }

    /** The sensor of a row; null for a row out of range. */
    public SelectableObject getObjectAt(int row) {
        return row >= 0 && row < sensors.size() ? sensors.get(row) : null;
    }

    /** Takes the given sensors out of the table. */
    public void removeObjects(Iterator<?> objects) {
        while (objects.hasNext()) {
            sensors.remove(objects.next());
        }
        fireTableDataChanged();
    }

    /** Redraws a row after its sensor's value changed. */
    public void refreshRow(int row) {
        if (row >= 0 && row < sensors.size()) {
            fireTableRowsUpdated(row, row);
        }
    }

    @Override
    public int getRowCount() {
        return sensors.size();
    }

    @Override
    public int getColumnCount() {
        return COLUMNS.length;
    }

    @Override
    public String getColumnName(int column) {
        return COLUMNS[column];
    }

    @Override
    public Object getValueAt(int row, int column) {
        Parameter sensor = sensors.get(row);
        return column == 0 ? sensor.getName() : sensor.getValue();
    }
}
