/*
 * Shows a read-only two-column table of parameter name and value pairs, with the "Component_Name"
 * entry moved into a text field above the table. The constructor scans the given list for the
 * first pair whose key matches that name, ignoring case, and keeps its value. It then removes
 * every such pair from the list and installs the inner table model. That model reads the same list
 * for its rows, so the list must be assigned before the model is installed.
 */
package ui.data.coregen.editors;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.AbstractTableModel;

import ui.frmwork.resource.Resource2;
import ui.resources.PAResource;
import ui.utils.collections.tuples.Pair2;
import ui.utils.columns.ColumnInfo;
import ui.utils.columns.ColumnModel;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.textfield.OverlayTextField2;
import ui.utils.table.FilterableTable2;

public class ComponentTablePanel extends JPanel 
{

	private FilterableTable2 table;
	private ColumnModel modelHelper;

	/**
	 * Non-static inner class: its row count and cell values read the enclosing panel's rows list
	 * directly, so changes to that list appear only after a data-changed event.
	 */
	private class ParameterTableModel extends AbstractTableModel 
	{
		private ColumnModel columns;
		
		public ParameterTableModel() {
		    buildColumns();
		}
		
		/**
		 * Rebuilds the columns, then fires a structure change before the data change so the JTable
		 * recreates its columns before it fetches cells again.
		 */
		public void initTable() {
			
			buildColumns();
            
		    fireTableStructureChanged();
		    fireTableDataChanged();
		}
		
		private void buildColumns() 
		{
		    columns = new ColumnModel();
		    
		    // Indexes are assigned from 0 in order, so "Parameters" is 0 (the pair's first) and
		    // "Values" is 1 (the pair's second), matching getValueAt.
		    int column = 0;
		    columns.addColumn( new ColumnInfo( column++, String.class, "Parameters" ) );
		    columns.addColumn( new ColumnInfo( column++, String.class, "Values" ) );
		}
		
		public int getRowCount() 
		{
			return rows.size();
		}
		
		public int getColumnCount() {
			return this.columns.getColumnCount();
		}
		
		public String getColumnName( int column ) {
			return columns.getColumnName( column );
		}
		
		public Class getColumnClass( int column ) {
			return columns.getColumnClass( column );
		}
		
		public int getColumnWidth( int column ) {
			return columns.getColumnWidth( column );
		}
		
		public int getColumnMaxWidth( int column ) {
			return columns.getColumnMaxWidth( column );
		}
		
		public Object getValueAt( int row, int column ) 
		{
			Object value = null;
			// Column 0 yields the pair's first item and column 1 its second; any other index
			// returns null.
			switch( column )
			{
			case 0:  value = rows.get( row ).getFirst(); break;
			case 1:  value = rows.get( row ).getSecond(); break;
			
			}
			return value;
		}
		public boolean isCellEditable( int row, int column ) 
		{
			return false;
		}
		
	}
	private ArrayList<Pair2<String,String>> rows;	

	public ComponentTablePanel(ArrayList<Pair2<String,String>> rows)
	{
		this.table = new FilterableTable2( PAResource.HACGCDefaultTablePanel_TABLE);
		this.rows=rows;
		Iterator it=this.rows.iterator();
		String s="Table";
		// Stays an empty String when no pair carries the key, and the field then shows it as is.
		String componentName=new String();
		while(it.hasNext())
		{
			Pair2<String,String> p=(Pair2<String,String>)it.next();
			// The first match wins, and the comparison ignores case, so "component_name" also
			// matches.
			if(p.getFirst().equalsIgnoreCase("Component_Name"))
			{
				componentName=p.getSecond();
				break;
			}	
		}
		// Removes every matching pair, not only the first, from the caller's own list, so the
		// table never shows a name row and the caller's list is shortened too.
		this.rows.removeIf($ -> $.getFirst().equalsIgnoreCase("Component_Name"));
		
		// Must run after rows is assigned, because the model's getRowCount reads that field as
		// soon as the table queries it.
		init();	      
		setLayout(new BorderLayout());
		
		RecordableLabel label = new RecordableLabel();
		label.setText("Component_Name");
		String valueComp="Component_Name";
		
		OverlayTextField2 field = new OverlayTextField2((Resource2) null);
		field.setText(componentName);
		TextPanel labelpanel = new TextPanel();
		
		GridBagConstraints labelConstraints = new GridBagConstraints();
		labelpanel.setLayout(new GridBagLayout());
		
		labelConstraints.fill = GridBagConstraints.HORIZONTAL;
		labelConstraints.gridx = 0;
		labelConstraints.gridy = 0;
		labelConstraints.weightx=0.5d;
		labelpanel.add(label, labelConstraints);
		
		labelConstraints.fill = GridBagConstraints.HORIZONTAL;
		labelConstraints.gridx = 1;
		labelConstraints.gridy = 0;
		labelConstraints.weightx=0.0d;
		labelConstraints.gridwidth = 2;
		// This later weightx of 100 replaces the 0.0 set above, so the field takes most of the
		// spare width next to the label's 0.5.
		labelConstraints.weightx=100.0d;
		labelpanel.add(field, labelConstraints);
		add(labelpanel,BorderLayout.NORTH);
		
		table.setupTable();
	
		JScrollPane jScrollPane1 = new JScrollPane();
		add(jScrollPane1, BorderLayout.CENTER);
		jScrollPane1.setViewportView(table);
		
	}
	private void init() 
	{
		ParameterTableModel ptm = new ParameterTableModel();
		table.setModel( ptm );
	}
}
