/*
 * Builds a Swing table cell editor for one parameter, choosing the editor class from the widget
 * type of the ParamInfo passed at construction. Checkbox parameters get a checkbox editor that may
 * carry the display name as its label. Combo-box and IO-config parameters get a combo editor whose
 * choices are rebuilt each time editing starts, and text-field parameters get a plain text editor.
 * Any other widget type yields null, so callers must handle a missing editor.
 */
package ui.data.coregen.boardparams;

import com.jidesoft.grid.BooleanCheckBoxCellEditor;
import com.jidesoft.grid.ContextSensitiveCellRenderer;
import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellEditor;

import ui.data.coregen.editors.PairItem;
import ui.data.coregen.sysmon.table.ValueTable;
import ui.utils.StringUtils2;
import ui.views.propertyeditor.TableCells;

/** Creates the table cell editor matching the widget type of a parameter. */
public class CellEditorFactory2 {

/**
 * Holds the parameter whose name, choices and error state the anonymous editors read each time
 * editing starts.
 */
ParamInfo paramInfo;
	
	public CellEditorFactory2(ParamInfo pi) {
		
		paramInfo = pi;
	}
		
	public TableCellEditor createEditor() {
		
		TableCellEditor tce = null;
		ParamInfo.WidgetType paramType = paramInfo.getWidgetType();
		
		if (paramType == ParamInfo.WidgetType.CHECKBOX) {
			
			tce = new BooleanCheckBoxCellEditor() {
				@Override
				public Component getTableCellEditorComponent(JTable table, Object value,
						boolean isSelected, int row, int column) {
					Component comp = super.getTableCellEditorComponent(table,
							value, isSelected, row, column);
					// The label is set only when the edited cell maps, through any wrapping table
					// models, to column 0 of the underlying model and the display name has text;
					// other columns keep the plain checkbox.
					if (TableModelWrapperUtils.getActualColumnAt(table.getModel(), table.convertColumnIndexToModel(column)) == 0
							&& StringUtils2.hasText(paramInfo.getDisplayName())) {
						((JCheckBox) comp).setText(paramInfo.getDisplayName());
						
						// Only inside a ValueTable is the labelled checkbox left-aligned and given
						// the no-focus border.
						if ( table instanceof ValueTable ) {
							((JCheckBox) comp).setHorizontalAlignment(SwingConstants.LEFT);
							((JCheckBox) comp).setBorder(ContextSensitiveCellRenderer.getNoFocusBorder());
						}
					}
					return comp;
				}
			};
		} 
			else
				if (paramType == ParamInfo.WidgetType.COMBOBOX || paramType == ParamInfo.WidgetType.IO_CONFIG) {
				tce = new TableCells.ComboCellEditor() {
					@Override
					public Component getTableCellEditorComponent(JTable table, Object value,
							boolean isSelected, int row, int column) {
						// The superclass call prepares editorComponent; its return value is not
						// used because the combo is reconfigured below and returned instead.
						super.getTableCellEditorComponent(table, value, isSelected, row, column);

						List<PairItem> items = paramInfo.getChoices();

						// When the model reports the selected parameter as zero, choices whose
						// second pair value starts with PS_MIO, LPD_MIO or FPD_MIO are dropped;
						// for example, choices "PS_MIO 0" and "EMIO" leave only "EMIO".
						if (paramInfo.getModel().isSelectedParamZero()) {
							List<PairItem> pruned = new ArrayList<PairItem>();
							for (PairItem pi : items)
								if (!pi.getPair().getSecond().startsWith("PS_MIO")
										&& !pi.getPair().getSecond().startsWith("LPD_MIO")
										&& !pi.getPair().getSecond().startsWith("FPD_MIO"))
									pruned.add(pi);

							items = pruned;
						}
						((JComboBox)editorComponent).setModel(new DefaultComboBoxModel(items.toArray()));
						// IO-config combos colour an entry red when it matches the current
						// selection and the parameter has an error, or, for other entries, when
						// the model reports the value as in its range set.
						if (paramType == ParamInfo.WidgetType.IO_CONFIG) {
							((JComboBox)editorComponent).setRenderer(new DefaultListCellRenderer() {

								@Override
								public Component getListCellRendererComponent(JList<?> list, Object value,
										int index, boolean isSelected, boolean cellHasFocus) {
								    final Component listCellRendererComponent = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
									if (value == null)
										return listCellRendererComponent;
									Object selectedItem = ((JComboBox)editorComponent).getSelectedItem();
									if(selectedItem != null && value.equals(selectedItem.toString())) {
										if (paramInfo.hasError())
											setForeground(Color.red);
									} else if((paramInfo.getModel().isParamInRangeSet(value.toString()))) {
										setForeground(Color.red);
									}
									return listCellRendererComponent;
								}
							});
						}
							// Selection is restored by scanning the full, unpruned choice list for
							// an item equal to the cell value; if none matches, the combo keeps
							// the selection the new model started with.
							for(PairItem pi: paramInfo.getChoices()) {
								if(pi.equals(value)) {
									((JComboBox)editorComponent).setSelectedItem(pi);
								}
							}
						return editorComponent;
					}
				};
			} 
			else
				if (paramType == ParamInfo.WidgetType.TEXTFIELD) {
				tce = new TableCells.TextCellEditor();
			}

		return tce;
	}
}
