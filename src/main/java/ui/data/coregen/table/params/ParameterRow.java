/*
 * Models one row of the parameter tree table, which is either a full-span group heading built from
 * a LibraryNode or a data row built from a RowData whose cells are keyed by column index. Cells
 * holding a ParamInfo are the live ones: getRawValue turns them into the value to show,
 * isCellEditable follows the param's enabled flag, and setValueAt writes edits back into the
 * ParamInfo before handing the value to the TreeRow base. Columns that the ParameterTableModel
 * reports as hidden show a range summary and refuse edits.
 */
package ui.data.coregen.table.params;

import java.util.List;
import java.util.Map;

import ui.data.coregen.LibraryNode;
import ui.data.coregen.boardparams.BoardParamAccessor;
import ui.data.coregen.boardparams.ParamInfo;
import ui.data.coregen.boardparams.ParamInfo.WidgetType;
import ui.data.coregen.boardparams.PsPmcParamModel;
import ui.data.coregen.editors.PairItem;
import ui.data.coregen.table.params.ParameterTable.ParameterTableModel;
import ui.utils.StringUtils2;
import ui.utils.table.ExpandableTableModel;
import ui.utils.table.TreeRow;

/**
 * Represents a row in the {@link ParameterTable}.
 */
public class ParameterRow extends TreeRow {

	/**
	 * Set only by the first constructor, which leaves rowData null, so isGroupRow can tell the two
	 * kinds of row apart.
	 */
	private LibraryNode groupName;
	private RowData rowData;

	public ParameterRow(LibraryNode groupName, ExpandableTableModel model) {
        super(model);
        this.groupName = groupName;
    }

	public ParameterRow(RowData rowData, ExpandableTableModel model) {
        super(model);
        this.rowData = rowData;
    }

	/**
	 * Determines whether the row represents a group name.
	 * @return <tt>true</tt> if the row represents a group name.
	 */
	public boolean isGroupRow() {
        return groupName != null;
    }

	@Override
	public boolean isFullSpan() {
        return isGroupRow();
    }

	@Override
	public String getLabel(boolean forEdit) {
		if (isGroupRow()) {
           return groupName.getName();
		}
        else return rowData.getName();
    }

	/**
	 * Retrieves the value held by a cell.
	 * @param col the column index
	 * @return the cell value
	 */
	public ParamInfo getCellMeta(int col) {
        // Yields null for group rows, missing columns, and cells holding plain values such as the
        // name string, so callers fall back to default rendering and editing.
        if (rowData != null) {
            Object value = rowData.getValue(col);
            if (value != null) {
                if (value instanceof ParamInfo) {
                    return (ParamInfo) value;
                }
            }
        }

        return null;
    }

	@Override
	public Object getRawValue(int col) {
        // Stays the empty string for a missing cell, and for a hidden column whose param has fewer
        // than two choices.
        Object result = "";
        boolean collapsed = false;

        if (model instanceof ParameterTableModel) {
        	ParameterTableModel model2 = (ParameterTableModel) model;
        	if (model2.isColumnHidden(col)) {
        		collapsed = true;
        	}
        }

        if (isGroupRow()) {
    		// Group rows return the row object itself rather than a cell value.
    		result = this;
        }
        else if (rowData != null) {
            Object value = rowData.getValue(col);
            if (value != null) {
                if (value instanceof ParamInfo) {

                	ParamInfo paramInfo = (ParamInfo) value;

                	if (!collapsed) {
	                	// For combo cells the matching PairItem is returned instead of the raw
	                	// stored value; if no choice's first element matches, the raw value is
	                	// used below.
	                	if (paramInfo.getWidgetType() == WidgetType.COMBOBOX) {
	                		List<PairItem> items = paramInfo.getChoices();
	                		for (PairItem pairItem : items) {
	                			if (pairItem.getPair().getFirst().equals(paramInfo.getValue())) {
	                				return pairItem;
	                			}
	                		}
	                	}
	                	result = paramInfo.getValue();
                	}
                	else {											// collapsed range
                		List<PairItem> items = paramInfo.getChoices();
                	 	// A hidden column shows the first choice's text, then " : ", then the
                	 	// second element of the last pair; with zero or one choice it shows
                	 	// nothing.
                	 	if (items.size() > 1) {
                	 		result = new StringBuilder().append(items.get(0)).append(" : ").append(items.get(items.size()-1).getPair().getSecond()).toString();
                	 	}
                	}
                }

                else if (value instanceof String) {
                    // Cell strings starting with ERR are wrapped in HTML so they render in red.
                    if (((String) value).startsWith("ERR")) {
                        return "<html><font color=red>" + value+ "</font></html>";
                    }
                    else if (rowData.getValues().size() != 2) {
                    	result = value;
                    }
                    else if (model instanceof ParameterTableModel) {
	                    PsPmcParamModel paramModel = ((ParameterTableModel) model).getParamContext();
	                    Object name = rowData.getValue(1);
	                    if (name instanceof ParamInfo) {
	                    	String sdName = ((ParamInfo) name).getName();
	                    	// When the param in column 1 is either SD IO param, the matching SD
	                    	// enable param's boot mode label is appended, e.g. device text "dev"
	                    	// with label "lbl" shows as "dev (lbl)"; an empty label leaves the
	                    	// text unchanged.
	                    	if (sdName.equals(getParamDefinitions().getSd0IO()) || sdName.equals(getParamDefinitions().getSd1IO())) {
	                    		String deviceValue = (String) value;
	                    		String enableParam = sdName.equals(getParamDefinitions().getSd0IO()) ? getParamDefinitions().getSd0Enable() : getParamDefinitions().getSd1Enable();
	                    		String enableValue = paramModel.getBootModeLabel(enableParam);
	                    		if (StringUtils2.isNotEmpty(enableValue)) {
	                    			result = deviceValue + " (" + enableValue + ")";
	                    		}
	                    		else result = value;
	                    	}
	                    	else result = value;
	                    }
	                    else result = value;
                    }

                }
                else result = value;
            }
        }
        return result;
    }

	@Override
	public boolean isCellEditable(int col) {
		if (model instanceof ParameterTableModel) {
        	ParameterTableModel model2 = (ParameterTableModel) model;
        	// A hidden column only shows a summary, so it is never editable even if its param is
        	// enabled.
        	if (model2.isColumnHidden(col)) {			// column is collapsed
        		return false;
        	}
        }
		if (rowData != null) {
            Object value = rowData.getValue(col);
            if (value != null) {
                if (value instanceof ParamInfo) {
                    return ((ParamInfo) value).isEnabled();
                }
            }
        }
		return false;
    }

	@Override
	public void setValueAt(Object value, int col) {

		if (rowData != null) {
            // Only ParamInfo cells are written here; a PairItem stores its first element, and any
            // other value is stored as its toString text.
            Object cell = rowData.getValue(col);					// ParamInfo
            if (cell != null) {
            	if (cell instanceof ParamInfo) {
            		ParamInfo paramInfo = (ParamInfo) cell;
            		if (value instanceof PairItem) {
        	        	PairItem item = (PairItem) value;
                    	paramInfo.setValue(item.getPair().getFirst());
            		}
            		else {
            			paramInfo.setValue(value.toString());
            		}
            	}
            }
        }

		// The base class still receives the original value after the ParamInfo has been updated.
		super.setValueAt(value, col);
    }

	/**
	 * Checks whether this row contains a param with the specified name.
	 * @param paramName the specified param name
	 * @return <tt>true</tt> if the row contains a param with the specified name,
	 */
	public boolean containsParamNamed(String paramName) {

		if (rowData != null) {
            // Scans every cell of the row; paramName must be non-null because equals is called on
            // it.
            for (Map.Entry<Integer, Object> entry : rowData.getValues().entrySet()) {
            	if (entry.getValue() instanceof ParamInfo) {
            		ParamInfo paramInfo = (ParamInfo) entry.getValue();
            		if (paramName.equals(paramInfo.getName())) {
            			return true;
            		}
            	}
            }
		}
		return false;
	}

	private BoardParamAccessor getParamDefinitions() {
		// A new accessor is built on each call, so the SD param names are looked up afresh every
		// time.
		return new BoardParamAccessor();
	}

}
