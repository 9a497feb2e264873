package app.timing.table;

import ui.utils.swing.table.TablePanel;
import ui.utils.swing.table.model.ConfigurableTableModel;
import ui.utils.swing.treetable.render.CellRenderer;

/**
 * Number cell renderer
 */
@SuppressWarnings( "serial" )
public class NumberCellRenderer2 extends CellRenderer {

    /**
     * @param ui Parent panel
     * @param model table model
     */
    public NumberCellRenderer2( TablePanel ui, ConfigurableTableModel model ) {

        super( ui, model );
    }

    /**
     * Creates a chopped number from objects -- or just uses the label
     */
    @Override
    public void setValue( Object value ) {

        // Only Float and Double go through the formatter. Integer, Long and other types are shown
        // with toString, unformatted.
        if ( ( value instanceof Float ) || ( value instanceof Double ) ) {

            setFormattedValue( value );     
        } else if ( null != value ) {

            setText( value.toString() );
        } else {

            // Only null reaches the superclass.
            super.setValue( value );
        }
    }
    
    @Override
    protected void setFormattedValue( Object value ) {
        
        setText( getFormatter().format( value ) );
    }

}
