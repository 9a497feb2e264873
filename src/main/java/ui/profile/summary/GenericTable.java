/*
 * Displays an arbitrary table described by protobuf headers and entries, so column count, titles,
 * types and tooltips all come from the data rather than from a column enum. The object type of the
 * first header decides whether column 0 gets an icon renderer. It also decides what selectable
 * object a row maps to, built from the text in that row's column 0. The column class follows the
 * header type, while each cell's value follows that value's own oneof case.
 */
package ui.profile.summary;

import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.ToolTipSupport;

import java.util.Iterator;

import javax.swing.JPopupMenu;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

import ui.data.SelectableObject;
import ui.data.vitis.protobuf.Profile;
import ui.data.vitis.protobuf.VitisObject;
import ui.dlg.selectable.SelectableTablePanel.BaseCellRenderer;
import ui.frmwork.resource.Resource2;
import ui.utils.table.FilterableTable2;
import ui.utils.i.i.render.NumberCellRenderer2;
import ui.profile.summary.ReportTableDefs.TableType;
import ui.guidance.vitis.DeviceObject;
import ui.guidance.vitis.MemoryObject;
import ui.guidance.vitis.NocPortObject;

/**
 * <pre><code>
Table info:
 
- table title 
- headers titles
- headers tool tip fields
  </code></pre>
 */
public class GenericTable extends ProfileTablePanel {
	/**
	 * Source data; every model call reads it directly rather than a copy.
	 */
	private Profile.GenericTable table9;
	private GenericTableModel model;
	/**
	 * Stays UNKNOWN_OBJECT when the table has no headers; otherwise it is taken from header 0.
	 */
	private VitisObject.VitisObjectType objectType = VitisObject.VitisObjectType.UNKNOWN_OBJECT;
	
	GenericTable(Profile.ProfileSummary summary, Profile.GenericTable table) {
		super(summary, (Resource2) null);
		String title = "Generic Table";
		this.table9 = table;
		model = new GenericTableModel();
		// Guards the header 0 lookup, which would throw on an empty header list.
		if (table9.getHeadersCount() > 0) {
		    objectType = table9.getHeaders(0).getObjectType();
		}
        setModel(model);
        reloadRows();
	}
	
	@Override
	public String getName() {
	    // Uses the protobuf title as the panel name, or an empty string when there is no table.
	    return (table9 != null) ? table9.getTitle() : "";
	}
	
	@Override
	public TableType getTableType() {
	    return TableType.GENERIC;
	}
	
	@Override
	protected AbstractTableModel getModel5() {
		return model;
	}
	
	@Override
    protected FilterableTable2 initTable2() {

        table2 = new ExportableProfileTable(getResource()) {
            
            @Override
            public TableCellRenderer createColumnRenderer(int inColumn) {
                // Renderer chosen by header type: float uses the panel's significant digits, int
                // uses the default number renderer, and bool and any other type fall through to
                // the default renderer.
                Profile.GenericHeader header = table9.getHeaders(inColumn);
                switch (header.getType()) {
                case TYPE_BOOL:
                    break;
                case TYPE_FLOAT:
                    return new NumberCellRenderer2(false, getSignificantDigits());
                case TYPE_INT:
                
                    return new NumberCellRenderer2();

                case TYPE_STRING:
                    // Column 0 gets an icon renderer only when the first header names a known
                    // object type; getObjectAt likewise maps rows through column 0.
                    if (inColumn == 0 && objectType != VitisObject.VitisObjectType.UNKNOWN_OBJECT) {
                        return new BaseCellRenderer(GenericTable.this) {
                            @Override
                            protected boolean isIconColumn(int column) {
                                return true;
                            }
                        };
                    } else {
                        return super.createColumnRenderer(inColumn);
                    }
                default:
                    break;
                }
                return super.createColumnRenderer(inColumn);
            }
            
            @Override
            protected TableType getTableType() {
                return GenericTable.this.getTableType();
            }
            
        };
        return table2;
	}
	
	@Override
	public void doRemove(Iterator iterator) {
		model.refresh(iterator);
	}

	@Override
	public SelectableObject getObjectAt(int rowIndex) {
		// A table with no headers has no column 0, so no row can be selected as an object.
		if (model.getColumnCount() < 1) return null;

		// the first column holds the name of the row's object
		Object stringObject = model.getValueAt(rowIndex, 0);
		
		if (stringObject == null) return null;
		
		String name = stringObject.toString();
		
		SelectableObject selObject = null;
		
		// For example, with objectType NOC_PORT and column 0 holding p, the row maps to a new
		// NocPortObject for p; a fresh object is built on each call, DEVICE builds a Device
		// message with only the name set, AIE_TILE parses the name as a location, and other types
		// give null.
		switch(objectType) {
            case DEVICE:
                VitisObject.Device device = VitisObject.Device.newBuilder().setName(name).build();
                selObject = new DeviceObject(device);
                break;
            case GLOBAL_MEMORY:
            case MEMORY_ELEMENT:
                selObject = new MemoryObject(name);
                break;
            
		    case NOC_PORT:
		        selObject = new NocPortObject(name);
		        break;
            case AIE_TILE:
                selObject = ChartHelpers.parseLocation(name);
                break;
            default:
		
		}
		
		return selObject;
	}

	@Override
	protected void populateMenu(JPopupMenu menu) {
	}
	
	@Override
	protected SortableTable createTable() {
		return initTable2();
	}

	private class GenericTableModel extends AbstractTableModel implements ToolTipSupport {

		public void refresh(Iterator iterator) {
			fireTableDataChanged();
		}

		@Override
		public int getRowCount() {
			// Row count is the number of entries.
			return table9.getEntriesList().size();
		}

		@Override
		public int getColumnCount() {
			// Column count is the header count, so each entry must hold at least that many values,
			// since getValueAt indexes values by column.
			return table9.getHeadersCount();
		}

		@Override
		public Class<?> getColumnClass(int col) {
			Profile.GenericHeader header = table9.getHeaders(col);
			switch (header.getType()) {
			case TYPE_BOOL:
			    return Boolean.class;
			case TYPE_FLOAT:
			    return Float.class;
			case TYPE_INT:
			    // Int headers report Long; string and any other header types fall through to
			    // String.
			    return Long.class;
			default:
			    break;
			}
			return String.class;
		}

		@Override
		public String getColumnName(int inColumn) {
			return table9.getHeaders(inColumn).getTitle();
		}

		@Override
		public Object getValueAt(int inRow, int inColumn) {
			Profile.GenericValue val = table9.getEntries(inRow).getValues(inColumn);
			
			// The type follows the value's own oneof case. An unset value shows as an empty
			// string in a string column and as null in other columns.
			switch(val.getValueOneofCase()) {
			case VALUE_BOOL:
			    return val.getValueBool();
            case VALUE_FLOAT:
                return val.getValueFloat();
            case VALUE_INT:
                return val.getValueInt();
            case VALUE_STRING:
                return val.getValueString();
            default:
                return (getColumnClass(inColumn) == String.class) ? "" : null;
			}
		}

		@Override
		public String getToolTipText(int column) {
			// Tooltip text comes from the header at the given column.
			return table9.getHeaders(column).getTooltip();
		}
	}
}
