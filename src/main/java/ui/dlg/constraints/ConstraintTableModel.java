package ui.dlg.constraints;

import com.jidesoft.grid.CellStyle;
import com.jidesoft.grid.HeaderStyleModel;
import com.jidesoft.icons.CheckBoxIcon;

import java.util.ArrayList;

import javax.swing.SwingConstants;

import ui.data.timing.constraint.ConstraintType;
import ui.data.timing.constraint.ConstraintType2;
import ui.data.timing.xdc.constraint.wizard.ConstraintSet;

/** Table model for constraint tables with a check box header on the first column */
public abstract class ConstraintTableModel extends AbstractConstraintsTableModel
        implements HeaderStyleModel
{

// ******************************** Member Data ****************************** //
    private CellStyle headerStyle = new CellStyle();
    
    
// ******************************* Constructor ****************************** //

    public ConstraintTableModel(ConstraintSet cstrModel)
    {
        // The header style is built once and shared by every call to getHeaderStyleAt.
        super(cstrModel);
        headerStyle.setHorizontalAlignment(SwingConstants.CENTER);
        headerStyle.setVerticalAlignment(SwingConstants.CENTER);
        headerStyle.setIcon(new CheckBoxIcon());
        headerStyle.setText("");
    }

// ******************************* Access Methods ****************************** //
    @Override
    public ArrayList<ConstraintType2> getConstraints()
    {
        // getConstraintTypes returns null in this class, so a subclass must override it before
        // this list is built.
        ArrayList<ConstraintType> types = getConstraintTypes();
        ArrayList<ConstraintType2> rstrTypes = new ArrayList<ConstraintType2>(1);
        for (ConstraintType type : types)
        {
            // With assertions off, a type that is not ConstraintType2 fails at the cast instead.
            assert(type instanceof ConstraintType2);
            rstrTypes.add((ConstraintType2)type);
        }
        return rstrTypes;
    }

    /** Get the number of rows in the table */
    @Override
    public int getRowCount() { return (rowKeys == null? 0 : rowKeys.size()); }
    
    /** Get the number of rows in the table */
    @Override
    public int rowCount() { return getRowCount(); }

    /** Return the constraint types supported by this table */
    @Override
    public ArrayList<ConstraintType> getConstraintTypes() { return null; }
    
// ******************************* Implementation Methods ****************************** //
    
    @Override
    public CellStyle getHeaderStyleAt(int row, int col)
    { return getColumnCount() > 0 && col == 0? headerStyle : null; }
    
    /**
     * Turning the header style on makes getHeaderStyleAt take effect. Only column 0 gets the
     * centered check box icon with no text, and other columns get null.
     */
    @Override
    public boolean isHeaderStyleOn() { return true; }
}
