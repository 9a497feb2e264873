/*
 * Shows the properties of one Self object as a sortable, filterable two-column name/value table,
 * and picks a renderer and editor for each value cell from the property's name and the flags the
 * model reports. All data calls go to the TclObjectTableModel found beneath the table's model
 * wrappers. Each view row index is first mapped through the row sorter and then through the
 * wrapper chain before it reaches that model. Failed writes and resets are caught and shown as an
 * error balloon under the affected cell instead of reaching Swing.
 */
package ui.views.tclobject;

import com.jidesoft.grid.TableModelWrapperUtils;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.Timer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import ui.data.common.FeatureFlags;
import ui.data.common.Self;
import ui.data.experiment.Experiment;
import ui.resources.PaResourceKey;
import ui.utils.AppEnvironment;
import ui.utils.swing.components.HtmlTextPanel;
import ui.utils.table.FilterableTable2;
import ui.utils.table.JTableUtils;
import ui.utils.tooltip.TooltipBalloon;
import ui.views.propertyeditor.PropertyAccess;
import ui.views.propertyeditor.TableCells;

public class ObjectTable extends FilterableTable2 implements ObjectTableOps {

	/**
	 * Columns are not rebuilt from the model, so a structure change fired when the object or its
	 * names change keeps the existing two columns; Swing creates the row sorter automatically.
	 */
	public ObjectTable( PropertyAccess view) {
		super( new TclObjectTableModel( view), PaResourceKey.TclObjectTable_TABLE);
		String tag = "Table";
		setAutoCreateRowSorter( true);
		setAutoCreateColumnsFromModel( false);
	}

	
	@Override
	public TableCellRenderer getCellRenderer( int row, int column) {
		// Only the value column gets custom renderers. The choice goes by property name first: the
		// file-list renderer for RQS_FILES, then a combo renderer when isDfxMode says so,
		// otherwise the default renderer for the property's value class.
		if (column == 1) {
			TclObjectTableModel model = (TclObjectTableModel) TableModelWrapperUtils.getActualTableModel( getModel());
			// The view row is mapped past the sorter, then past any filtering wrapper, to reach
			// the row index of the underlying model.
			int viewRow = convertRowIndexToModel( row);
			int modelRow = TableModelWrapperUtils.getActualRowAt( getModel(), viewRow);
			String property;
			try {
				// If the name cell cannot be read, the standard renderer is used.
				property = getValueAt( row, 0).toString();
			} catch( Exception ex) {
				return super.getCellRenderer( row, column);
			}
			Self object = model != null ? model.getObject() : null;
			// Show a list of files.
			if ("RQS_FILES".equals( property)) {
				return new TableCells.FileListRenderer();
			} else if (TclObjectView2.isDfxMode( object, property)) {
				return new TableCells.ComboBoxCellRenderer();
			}
			return model != null ? getDefaultRenderer( model.getValueClass( modelRow)) : super.getCellRenderer( modelRow, column);
		} 
		return super.getCellRenderer( row, column);
	}

	
	@Override
	public TableCellEditor getCellEditor( int row, int column) {
		// Editors are tried in a fixed order and the first match wins: RQS_FILES, dfx mode, array
		// values, numeric Integer values, the two incremental checkpoint cases, the checkpoint
		// directory, then path-valued properties. When none matches, the default editor for the
		// value class is kept, and the superclass chooses only if that editor is null.
		if (column == 1) {
			TclObjectTableModel model = (TclObjectTableModel) TableModelWrapperUtils.getActualTableModel( getModel());
			// The row that was selected is now in a different location in the model if sorted.
			int viewRow = convertRowIndexToModel( row);
			// Find the actual model row, bypassing any row filtering we may be doing.
			int modelRow = TableModelWrapperUtils.getActualRowAt( getModel(), viewRow);
			Class klass = model.getValueClass( modelRow);
			TableCellEditor editor = getDefaultEditor( klass);
			String property = getValueAt( row, 0).toString();
			Self object = model != null ? model.getObject() : null;
			// Show a list of files.
			if ("RQS_FILES".equals( property)) {
				editor = new TableCells.MultiFileEditor( object);
			} else if (TclObjectView2.isDfxMode( object, property)) {
				editor = new TclObjectCellEditor( object, property);
			} else if (klass.isArray() && (!hasChoices( property) || !isNumeric( property))) {
				editor = new TableCells.ComboBoxCellEditor();
				} else if (klass == Integer.class && isNumeric( property)) {
					// A numeric Integer with choices edits in a combo box. Its items are rebuilt
					// from getValues of the edited row each time editing starts, with the current
					// value preselected.
					if (hasChoices( property)) {
						return new TableCells.ComboCellEditor() {
							@Override
							public Component getTableCellEditorComponent( JTable table, Object value, boolean isSelected, int t_row, int t_column) {
								Component component = super.getTableCellEditorComponent( table, value, isSelected, t_row, t_column);
								List<Object> values = new ArrayList<Object>();
								// convert array to a collection
								Collections.addAll( values, getValues( t_row));
								DefaultComboBoxModel model2 = new DefaultComboBoxModel( values.toArray());
								model2.setSelectedItem( value);
								setModel3( model2);
								return component;
							};
							
						};
					}
					// Without choices a spinner is used, and its range is the row's getValues
					// array. Arrays.copyOf into Integer[] throws ArrayStoreException unless every
					// choice is an Integer.
					return new TableCells.SpinnerCellEditor(){
						{ // instance initializer block turns off digit grouping in the spinner.
							JSpinner spinner = (JSpinner) editorComponent;
							if (spinner.getEditor() instanceof JSpinner.NumberEditor) {
								((JSpinner.NumberEditor) spinner.getEditor()).getFormat().setGroupingUsed( false);
							}
						};
						@Override
						public Integer[] getRange( int r, int c) {
							Object[] values = getValues( r);
							Integer[] range = Arrays.copyOf( values, values.length, Integer[].class);
							return range;
						}
					};
				} else if( AppEnvironment.handleIncrementalDcp() && "INCREMENTAL_CHECKPOINT".equals( property) && ((Experiment) object).usesProjectFile() ) {
					editor = new TableCells.ProjectFileEditor( object);
				} else if (FeatureFlags.isModelFileEnabled() && AppEnvironment.handleIncrementalDcp() && "INCREMENTAL_CHECKPOINT".equals( property) && ((Experiment) object).usesModelFile()) {
					editor = new TableCells.ModelFileEditor( object);
				} else if ("AUTO_INCREMENTAL_CHECKPOINT.DIRECTORY".equals( property)) {
					editor = new TableCells.PathEditor( object);
				} else if (FeatureFlags.isFileTextEditorEnabled() && isPathValued( property)) {
					editor = new TableCells.FileTextEditor();
				}
			if (editor != null) {
				return editor;
			}
		} 
		return super.getCellEditor( row, column);
		}
	
	@Override
	public void setValueAt( Object aValue, int row, int column) {
		try {
		// The write happens only when the value differs from the current one, so committing an
		// unchanged edit never reaches the property store.
		if (!JTableUtils.equalsNullSafe( aValue, getValueAt( row, column))) {
			super.setValueAt( aValue, row, column);
		}
		} catch( Exception ex) {
			// Any failure from the write, such as the RuntimeException from
			// PropertyBridge.setProperty, ends editing with the old value. When the cell is on
			// screen, the message also appears in an error balloon centred under it.
			if (isEditing()) {
				// cell editor present, cancel editing.
				cellEditor.cancelCellEditing();
			}
			final Rectangle cellRect = getCellRect( row, column, false);
			if( getVisibleRect().intersects( cellRect)){
				HtmlTextPanel errorTextPanel = new HtmlTextPanel( ex.getMessage());
				errorTextPanel.setSize( new Dimension( 600, 100));
				errorTextPanel.setText( ex.getMessage());
				final TooltipBalloon tooltip = new TooltipBalloon( errorTextPanel);
				tooltip.setStyle( TooltipBalloon.BalloonStyle.ERROR);
				// A click on the balloon hides it early and detaches this listener.
				final MouseAdapter mouseLister = new MouseAdapter() {

					@Override
					public void mousePressed( MouseEvent e) {
						tooltip.hide();
						errorTextPanel.removeMouseListener( this);
					}
				};
				errorTextPanel.addMouseListener( mouseLister);
				tooltip.show( this, (int) cellRect.getCenterX(), (int) cellRect.getY() + (int) cellRect.getHeight());
				// Hide the error balloon after four seconds.
				Timer timer = new Timer( 4000, new ActionListener() {

					@Override
					public void actionPerformed( ActionEvent e) {
						tooltip.hide();
						errorTextPanel.removeMouseListener( mouseLister);
					}
				});
				// This one-shot timer fires once, hiding the balloon and removing the click
				// listener; removing a listener that a click already removed does nothing.
				timer.setRepeats( false);
				timer.start();
			}
		}
	}
	
	@Override
	public int indexOf( String name) {
		// Scans the name column linearly in view order. The result is a view row index, or -1 when
		// no row has that name.
		for( int i = 0; i < getRowCount(); i += 1) {
			if( getValueAt( i, 0).equals( name)) {
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * These helpers unwrap the table model the same way. Their answers depend only on the current
	 * object and the name, not on a row.
	 */
	public boolean hasChoices( String name) {
		return ((TclObjectTableModel) TableModelWrapperUtils.getActualTableModel( getModel())).hasChoices( name);
	}
	
	public boolean isNumeric( String name) {
		return ((TclObjectTableModel) TableModelWrapperUtils.getActualTableModel( getModel())).isNumeric( name);
	}
	
	public boolean isPathValued( String name) {
		return ((TclObjectTableModel) TableModelWrapperUtils.getActualTableModel( getModel())).isPathValued( name);
	}
	
	@Override
	public void deleteValue( String name) {
		// Resets the named property. A failure, such as the RuntimeException from
		// PropertyBridge.resetProperty, is shown in the same error balloon as in setValueAt, under
		// the value cell of the row that indexOf finds.
		try {
		((TclObjectTableModel) TableModelWrapperUtils.getActualTableModel( getModel())).deleteValue( name);
		} catch( Exception ex) {
			final Rectangle cellRect = getCellRect( indexOf( name), 1, false);
			if( getVisibleRect().intersects( cellRect)){
				HtmlTextPanel errorTextPanel = new HtmlTextPanel( ex.getMessage());
				errorTextPanel.setSize( new Dimension( 600, 100));
				errorTextPanel.setText( ex.getMessage());
				final TooltipBalloon tooltip = new TooltipBalloon( errorTextPanel);
				tooltip.setStyle( TooltipBalloon.BalloonStyle.ERROR);
				final MouseAdapter mouseLister = new MouseAdapter() {

					@Override
					public void mousePressed( MouseEvent e) {
						tooltip.hide();
						errorTextPanel.removeMouseListener( this);
					}
				};
				errorTextPanel.addMouseListener( mouseLister);
				tooltip.show( this, (int) cellRect.getCenterX(), (int) cellRect.getY() + (int) cellRect.getHeight());
				// Hide the error balloon after four seconds.
				Timer timer = new Timer( 4000, new ActionListener() {

					@Override
					public void actionPerformed( ActionEvent e) {
						tooltip.hide();
						errorTextPanel.removeMouseListener( mouseLister);
					}
				});
				timer.setRepeats( false);
				timer.start();
			}
		}
	}
	
	@Override
	public boolean isComputed( String name) {
		return ((TclObjectTableModel) TableModelWrapperUtils.getActualTableModel( getModel())).isComputed( name);
	}
	
	/**
	 * Passing the current object again only refilters the names, and a structure change is fired
	 * only if the list changed.
	 */
	@Override
	public void setObject( Self object) {
		((TclObjectTableModel) TableModelWrapperUtils.getActualTableModel( getModel())).setObject( object);
	}
	
	@Override
	public Self getObject() {
		return ((TclObjectTableModel) TableModelWrapperUtils.getActualTableModel( getModel())).getObject();
	}
	
	@Override
	public Object[] getValues( int row) {
		TclObjectTableModel model = (TclObjectTableModel) TableModelWrapperUtils.getActualTableModel( getModel());
		// This uses the same two-step mapping as getCellEditor, so the row passed in is a view
		// row.
		int viewRow = convertRowIndexToModel( row);
		int modelRow = TableModelWrapperUtils.getActualRowAt( getModel(), viewRow);
		return model.getValues( modelRow);
	}
	
	@Override
	public String getDescription2( int row) {
		TclObjectTableModel model = (TclObjectTableModel) TableModelWrapperUtils.getActualTableModel( getModel());
		int viewRow = convertRowIndexToModel( row);
		int modelRow = TableModelWrapperUtils.getActualRowAt( getModel(), viewRow);
		// The model answers with PropertyBridge.getLabel, which is the option's description.
		return model.getDescription( modelRow);
	}
	
	@Override
	public List<String> getSelectedNames() {
		// Names are collected in the order getSelectedRows gives; an empty selection gives an
		// empty list.
		List<String> names = new ArrayList<String>();
		int[] rows = getSelectedRows();

		for( int row : rows) {
			names.add( getValueAt( row, 0).toString());
		}
		return names;
	}

}
