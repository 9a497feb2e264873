/*
 * Lists interface connections in a three-column table showing the name and the paths of the A and
 * B endpoints. The panel sets tableType and then builds its model from it. The private model keeps
 * only InterfaceConnection items from the iterator that loadRows receives, then signals that the
 * table changed.
 */
package ui.views.systembuilder;

import java.util.Iterator;

import javax.swing.event.TableModelEvent;

import ui.data.SelectableObject;
import ui.data.addr.BlockDesign;
import ui.data.addr.DesignItem;
import ui.data.addr.InterfaceConnection;
import ui.resources.Strings2;

public class InterfaceConnTablePanel extends SystemBuilderTablePanel {
    private static final int COLUMN_INTERFACE_A = 1;
    private static final int COLUMN_INTERFACE_B = 2;

    public InterfaceConnTablePanel(BlockDesignView context) {
        super(context, Strings2.RSBInterfaceConnTablePanel_INTERFACE_CONNECTION_TABLE);
        // tableType must be set before createModel, which passes it to the model as its column
        // count: 3, for Name, Interface A and Interface B.
        tableType = 3;
        model = createModel();
        setModel(model);
    }

    @Override
    protected ObjectTableModel createModel() {
        return new InterfaceConnTableModel(tableType);
    }

    @Override
    protected String getColumnsResourceKey() {
        return "RSBInterfaceConnTable_Columns";
    }

    private static class InterfaceConnTableModel extends ObjectTableModel {

        /**
         * columnCount receives tableType, which is 3 for this panel.
         */
        public InterfaceConnTableModel(int columnCount) {
            super(columnCount);
        }

        @Override
        public void loadRows(Iterator it) {
            // Rows are replaced, not appended. Every item must be a DesignItem or the cast throws,
            // and other DesignItem types are dropped; two connections and one net yield two rows.
            rows.clear();
            while (it.hasNext()) {
                DesignItem o = (DesignItem)it.next();

                if (o instanceof InterfaceConnection) {
                    rows.add((InterfaceConnection)o);
                }
            }
            // An event with no row range tells listeners that all rows may have changed.
            fireTableChanged(new TableModelEvent(this));
        }

        @Override
        public String getColumnName(int col) {
            switch (col) {
                case 0: {return "Name";}
                case COLUMN_INTERFACE_A: {return "Interface A";}
                case COLUMN_INTERFACE_B: {return "Interface B";}
                default:{return "";}
            }
        }

        @Override
        public Class<?> getColumnClass(int col) {
            switch (col) {
                case 0:
                case COLUMN_INTERFACE_A:
                // All three shown columns hold strings; any other index falls back to the
                // superclass.
                case COLUMN_INTERFACE_B:{return String.class;}
                default:{return super.getColumnClass(col);}
            }
        }

        @Override
        public Object getValueAt(int row, int col) {
            SelectableObject o = rows.get(row);
            switch (col) {
                case 0:{return o.getName();}
                case COLUMN_INTERFACE_A: {
                    // Endpoint paths come from BlockDesign.getPath. A column outside 0 to 2, or a
                    // row that is not a connection, breaks out to the empty string below.
                    if (o instanceof InterfaceConnection){
                        return BlockDesign.getPath(((InterfaceConnection)o).getBifA());
                    }
                    break;
                }
                case COLUMN_INTERFACE_B: {
                    if (o instanceof InterfaceConnection){
                        return BlockDesign.getPath(((InterfaceConnection)o).getBifB());
                    }
                    break;
                }
                default:break;
            }
            return "";
        }
    }
}
