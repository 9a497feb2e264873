/*
 * Lists nets in a three-column table showing the name, the parent path and the driver path. The
 * constructor sets tableType before createModel, which passes it as the model's column count. The
 * model keeps only Net items from the iterator given to loadRows. The driver column resolves ports
 * the same way NetPropsDialog does, replacing a block port inside a non-top-level block with its
 * boundary port.
 */
package ui.views.systembuilder;

import java.util.Iterator;

import javax.swing.event.TableModelEvent;

import ui.data.SelectableObject;
import ui.data.addr.BlockDesign;
import ui.data.addr.BlockPort;
import ui.data.addr.DesignItem;
import ui.data.addr.Net;
import ui.data.addr.Port;
import ui.resources.Strings2;

public class NetTablePanel extends SystemBuilderTablePanel {
    private static final int COLUMN_PARENT = 1;
    private static final int COLUMN_DRIVER = 2;

    public NetTablePanel(BlockDesignView context) {
        super(context, Strings2.RSBNetTablePanel_NETS_TABLE);
        // This must come before createModel, which uses it as the column count: 3, for Name,
        // Parent and Driver.
        tableType = 3;
        model = createModel();
        setModel(model);
    }

    @Override
    protected ObjectTableModel createModel() {
        return new NetTableModel(tableType);
    }

    @Override
    protected String getColumnsResourceKey() {
        return "RSBNetTable_Columns";
    }

    private static class NetTableModel extends ObjectTableModel {

        public NetTableModel(int columnCount) {
            super(columnCount);
        }

        @Override
        public void loadRows(Iterator it) {
            // All rows are replaced. Each item must be a DesignItem or the cast throws, and items
            // that are not nets are skipped.
            rows.clear();
            while (it.hasNext()) {
                DesignItem o = (DesignItem)it.next();

                if (o instanceof Net) {
                    rows.add((Net)o);
                }
            }
            // One event tells listeners that all rows may have changed.
            fireTableChanged(new TableModelEvent(this));
        }

        @Override
        public String getColumnName(int col) {
            switch (col) {
                case 0: {return "Name";}
                case COLUMN_PARENT:{return "Parent";}
                case COLUMN_DRIVER: {return "Driver";}
                default:{return "";}
            }
        }

        @Override
        public Class<?> getColumnClass(int col) {
            switch (col) {
                case 0:
                case COLUMN_PARENT:
                case COLUMN_DRIVER:{return String.class;}
                default:{return super.getColumnClass(col);}
            }
        }

        @Override
        public Object getValueAt(int row, int col) {
            SelectableObject o = rows.get(row);
            switch (col) {
                case 0:{return o.getName();}
                case COLUMN_PARENT:
                    if (o instanceof Net){
                        // The parent path comes from the owner of the net's parent, cast to
                        // DesignItem.
                        return BlockDesign.getPath((DesignItem)((Net)o).getParent().getOwner());
                    }
                    break;
                case COLUMN_DRIVER: {
                    if (o instanceof Net){
                        Port driverEnd = ((Net)o).getDriverEnd();
                        // A port inside a nested block is shown as that block's boundary port.
                        if (driverEnd instanceof BlockPort) {
                            BlockPort bp = (BlockPort)driverEnd;
                            if (!bp.getParent().isTopLevel()) {
                                driverEnd = bp.getBoundaryPort();
                            }
                        }
                        // No driver, or a null boundary port, leaves an empty cell because control
                        // falls through to the final return.
                        if (driverEnd != null) {
                            return BlockDesign.getPath(driverEnd);
                        }
                    }
                    break;
                }
                default:break;
            }
            return "";
        }
    }
}
