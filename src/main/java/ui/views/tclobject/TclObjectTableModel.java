/*
 * Backs the object table with the property names of one object, minus the names held in a parking
 * lot, and passes every read, write and flag query to a PropertyAccess. Row i is names.get(i);
 * column 0 holds the name and column 1 its current value, and only column 1 can be editable. A
 * parking-lot change event updates the hidden names and runs setObject again with the current
 * object so the rows refresh.
 */
package ui.views.tclobject;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.table.AbstractTableModel;

import ui.data.common.Self;
import ui.views.propertyeditor.PropertyAccess;

class TclObjectTableModel extends AbstractTableModel implements PropertyChangeListener {
	private PropertyAccess view;
	private Self object;
	private List<String> names;
	/**
	 * Holds names that are never shown as rows; only propertyChange changes this set.
	 */
	private Set<String> parkingLot;
	
	public TclObjectTableModel( PropertyAccess view) {
		this.view = view;
		names = new ArrayList<String>();
		parkingLot = new HashSet<String>();
	}
	
	public void setObject( Self object) {
		List<String> newNames = null;
		// For the same object (equal, or both null) the names are rebuilt, and the method returns
		// without an event if they match the current list, so repeated calls cause no table
		// refresh.
		if ((object == null) ? this.object == null : object.equals( this.object)) {
			newNames = (this.object != null) ? view.propertyNames( this.object) : new ArrayList<String>();
			newNames.removeAll( parkingLot);
			if( names.equals( newNames)) {
				return;
			}
		}
		// A different object always replaces the names and fires a structure change.
		this.object = object;
		if (newNames != null) {
			names = newNames;
		} else {
			names = (this.object != null) ? view.propertyNames( this.object) : new ArrayList<String>();
			names.removeAll( parkingLot);
		}
		fireTableStructureChanged();
	}
	
	public Self getObject() {
		return object;
	}
	
	public Class getValueClass( int modelRow) {
		String name = names.get( modelRow);
		return view.getPropertyType( object, name);
	}
	
	public Object[] getValues( int modelRow) {
		String name = names.get( modelRow);
		return view.getChildren( object, name);
	}

	public String getDescription( int modelRow) {
		String name = names.get( modelRow);
		return view.getLabel( object, name);
	}
	
	/**
	 * The flag queries map to differently named PropertyAccess calls: isExpandable, isLeaf,
	 * isEditable and isReadOnly.
	 */
	public boolean hasChoices( String property) {
		return view.isExpandable( object, property);
	}
	
	public boolean isNumeric( String property) {
		return view.isLeaf( object, property);
	}
	
	public boolean isPathValued( String property) {
		return view.isEditable( object, property);
	}
	
	public void deleteValue( String property) {
		view.resetProperty( object, property);
	}
	
	public boolean isComputed( String name) {
		return view.isReadOnly( object, name);
	}

	/*****************************/
	/** AbstractTableModel . ***/
	/*****************************/
	
	@Override
	public int getRowCount() {
		return names.size();
	}

	@Override
	public int getColumnCount() {
		return 2;
	}
	
	@Override
	public String getColumnName( int column) {
		return (column == 0) ? "Name" : "Value";
	}

	@Override
	public boolean isCellEditable( int row, int column) {
		if (column == 1) {
			String name = names.get( row);
			return view.isSettable( object, name);
		}
		return false;
	}

	@Override
	public Object getValueAt( int row, int column) {
		// Every cell reads as null while no object is set.
		if (object == null) return null;
		String name = names.get( row);
		if (column == 0) {
			return name;
		} else if (column == 1) {
			return view.getProperty( object, name);
		} else {
			throw new IndexOutOfBoundsException( "only 2 columns in tcl object table");
		}
	}

	@Override
	public void setValueAt( Object value, int row, int column) {
		// Only the value column is written, with the row's name as the property key.
		assert column == 1;
		String name = names.get( row);
		view.setProperty( object, name, value);
	}
	
	/****************************************/
	/** PropertyChangeListener. ***/
	/****************************************/
	
	@Override
	public void propertyChange( PropertyChangeEvent evt) {
		// Example: with lot {A}, an event with old {A} and new {B} leaves lot {B}. setObject then
		// drops B from the rebuilt names and shows A again.
		if (evt.getPropertyName().equals("TclObjectView.ParkingLot")){
			if (evt.getOldValue() instanceof Collection<?>){
				parkingLot.removeAll((Collection<?>) evt.getOldValue());
			}
			if (evt.getNewValue() instanceof Collection<?>){
				parkingLot.addAll((Collection<? extends String>) evt.getNewValue());
			}
			setObject(getObject());
		}
	}
	
}
