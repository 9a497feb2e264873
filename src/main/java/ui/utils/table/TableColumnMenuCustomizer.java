package ui.utils.table;

import com.jidesoft.grid.SortableTable;
import com.jidesoft.grid.TableColumnChooser;
import com.jidesoft.grid.TableColumnChooserPopupMenuCustomizer;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

import ui.dlg.selectable.SelectableTablePanel;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.text.TextFormatter;
import ui.utils.i.i.table.ValueStore;

/** 
 * Customizes the column chooser popup of a SelectableTablePanel's table.
 * The "more" item is renamed to "Choose columns to display..." and moved
 * to the position of the first column's item; when fixed columns are set,
 * resetting the columns to default hides those columns again; and the
 * auto-resize items notify a ValueStore table before and after resizing.
 * 
 * Columns whose class the panel accepts become the fixed columns of the
 * chooser. Column classes and names are read from the table's model, which
 * must be an AbstractTableModel.
 */
public class TableColumnMenuCustomizer extends TableColumnChooserPopupMenuCustomizer implements TableColumnModelListener {
    
    private SelectableTablePanel table;
    private int[] fixedColumns;
    
    /**
     * Creates a customizer for the given table panel.
     */
    public TableColumnMenuCustomizer(SelectableTablePanel table ) {
        this(table, null);
    }

    public TableColumnMenuCustomizer(SelectableTablePanel table, int[] fixedColumns) {
        setTable( table );
        setFixedColumns2( fixedColumns );
        // A negative index makes updateColumns recompute the fixed columns from every model
        // column.
        updateColumns( -1 );
    }
    
    public void setTable(SelectableTablePanel table) {
        this.table = table;
        // The listener goes on the current column model, and the property listener below moves it
        // whenever the model is replaced.
        SortableTable t = this.table.getTable10();
        
        t.getColumnModel().addColumnModelListener( this );
        t.addPropertyChangeListener( "columnModel", new PropertyChangeListener() {   // follow the table when its column model is replaced
            public void propertyChange( PropertyChangeEvent evt ) {
                if ( evt.getOldValue() instanceof TableColumnModel ) 
                    ((TableColumnModel) evt.getOldValue()).removeColumnModelListener( TableColumnMenuCustomizer.this );
                
                if ( evt.getNewValue() instanceof TableColumnModel )
                    ((TableColumnModel) evt.getNewValue()).addColumnModelListener( TableColumnMenuCustomizer.this );
            }
        });
    }

    
    /**
     * Sets the columns that are hidden again after the columns are reset
     * to default.
     * @param fixedColumns 
     */
    public void setFixedColumns2( int[] fixedColumns ) {
        this.fixedColumns = fixedColumns;
    }

    /**
     * Override this method to customize more items in popup menu.
     *
     * @param header    the table header to show popup in.
     * @param popup     the popup menu to customize.
     * @param column    the column index of the column.
     */
    public void customizePopupMenu(final JTableHeader header, final JPopupMenu popup, final int column) {
        super.customizePopupMenu( header, popup, column );

        // Moving "more" removes and re-adds one item, so n stays valid for the later loop.
        int n = popup.getComponentCount();

        int popupMenuCount = popup.getComponentCount();
        
        // Items are matched by component name. The item named like the table's first view column
        // marks where "more" goes.
        String colName = header.getTable().getColumnName( 0 );
        int headerLoc = -1;
        Component more = null;
        // If several items match, the last match wins.
        for ( int i = 0; i < popupMenuCount; i++ ) {
            Component el = popup.getComponent( i );
            String nm = el.getName();
            
            if ( el instanceof JMenuItem && nm != null && nm.equals( colName ) ) {
                headerLoc = i;
            }
            
            if ( el instanceof JMenuItem && nm != null && nm.equals( "TableColumnChooser.more" ) ) {
                more = el;
            }
        }

        // move "more" to the position of the first column's item
        if ( headerLoc != -1 && more != null ) { 
            // After the removal, a "more" that stood before the target lands just after the first
            // column's item; otherwise it lands just before it.
            popup.remove( more );
            ((JMenuItem) more).setText( "Choose columns to display..." );
            popup.add( more, headerLoc ); 
        }


        // with fixed columns, resetting the columns hides the fixed columns again after restoring the defaults
        if ( fixedColumns != null && fixedColumns.length > 0 )
            for ( int i = 0; i < n; i++ ) {
                Component el = popup.getComponent( i );
                String nm = el.getName();

                if ( el instanceof JMenuItem && nm != null && nm.equals( "TableColumnChooser.resetColumns" ) ) {
                    JMenuItem mi = (JMenuItem) el;

                    // The old action's name is reused so the item's text stays the same.
                    String name = (String) mi.getAction().getValue( Action.NAME );
                    mi.setAction( new AbstractAction( name ) {
                        public void actionPerformed( ActionEvent e ) {
                            JTable t = header.getTable();
                            // Reset comes first because it shows the default columns again; hiding
                            // first would be undone.
                            TableColumnChooser.resetColumnsToDefault( t );
                            TableColumnChooser.hideColumns( t, fixedColumns );

                            // install custom listeners
                            JTableUtils.installAutoResizeOptional( t, false );
                        }

                    } );
                }
            }


        // there are other auto-resize menu items to customize
        Enumeration<JMenuItem> items = ComponentUtils.enumerateComponents( JMenuItem.class, popup );
        while ( items.hasMoreElements() ) {
            JMenuItem mi = items.nextElement();
            
            if ( mi.getName() != null && ( mi.getName().equals( "TableColumnChooser.autoResize" ) || mi.getName().equals( "TableColumnChooser.autoResizeAll" ) ) ) {
                // The existing listeners are captured before removal so the new action can run
                // them in array order.
                final ActionListener[] listeners = mi.getActionListeners();

                AbstractAction action = new AbstractAction( mi.getText() ) {
                    public void actionPerformed( ActionEvent e ) {
                        JTable t = header.getTable();
                        
                        // A ValueStore table gets an entry keyed by the item name and clicked
                        // column before the original listeners run, and an alternate entry after
                        // them. Other tables just run the listeners.
                        ValueStore valueStore = ( t instanceof ValueStore ) ? (ValueStore) header.getTable() : null;

                        if ( valueStore != null ) 
                            valueStore.putEntry( mi.getName(), column );

                        // execute the code as usual
                        for ( ActionListener listener: listeners ) 
                            listener.actionPerformed( e );

                        if ( valueStore != null )
                            valueStore.putEntryAlt( mi.getName(), column );
                        
                    }   
                };

                // Without this removal, each listener would run twice: once directly and once
                // through the new action.
                for ( ActionListener listener: listeners )
                    mi.removeActionListener( listener );

                mi.setAction( action );

            }
        }

    }
    
    /**
     * The fixed columns are the model indices whose class the panel accepts. With classes Boolean,
     * String and Icon and only Boolean accepted, the result is {0}.
     */
    private void updateFixedColumns( AbstractTableModel tm ) {
        ArrayList<Integer> icolumn = new ArrayList<Integer>();
        
        int n = tm.getColumnCount();
        for ( int i = 0; i < n; i++ ) {
            Class<?> type = tm.getColumnClass(i);
            
            if ( table.acceptsType( type ) ) {
                icolumn.add(i);
            }
        }
        
        int[] cols = new int[icolumn.size()];
        int ii = 0;
        for ( int el: icolumn )
            cols[ii++] = el;
        
        setFixedColumns( cols );
    }
    
    private void updateDisplayColumnNames( AbstractTableModel tm ) {
        String[] colNames = new String[tm.getColumnCount()];
        
        for ( int i = 0; i < colNames.length; i++ ) {
            // Icon columns are always listed as "Icon", whatever their model name.
            if ( tm.getColumnClass(i).equals( Icon.class ) ) 
                colNames[i] = "Icon";
            else {
                String name = tm.getColumnName( i );
                // Null or blank names pass through unchanged. Other names are formatted and then
                // have their newlines turned into spaces so each fits on one menu line.
                colNames[i] = StringUtils2.hasText( name ) ? TextFormatter.add( name ) : name;

                colNames[i] = StringUtils2.hasText( colNames[i] ) ? colNames[i].replace( "\n", " " ) : colNames[i];  // remove newline for column names 
            }
        }
        
        setDisplayColumnNames( colNames );
    }
    
    
    
    private void updateColumns( int index ) {

        // The model must be an AbstractTableModel; any other model fails this cast.
        AbstractTableModel tm = (AbstractTableModel) table.getTable10().getModel();

        if ( index < 0 ) {
            updateFixedColumns( tm );
        }
        else {
            // On an add or remove, only a column of an accepted class triggers a recompute.
            // Display names are rebuilt every time.
            Class<?> clazz = tm.getColumnClass( index );
            if ( table.acceptsType( clazz ) ) 
                updateFixedColumns( tm ); 
            
        }
        
        updateDisplayColumnNames( tm );
    }


    public void columnAdded(TableColumnModelEvent e) {
        updateColumns( e.getToIndex() );
    }

    public void columnRemoved(TableColumnModelEvent e) {
        updateColumns( e.getFromIndex() );
    }

    /**
     * A move keeps the model indices, so the fixed columns and names stay as they are.
     */
    public void columnMoved(TableColumnModelEvent e) {
        int index = 0;
        ;
    }

    public void columnMarginChanged(ChangeEvent e) {
    }

    public void columnSelectionChanged(ListSelectionEvent e) {
    }
    
}
