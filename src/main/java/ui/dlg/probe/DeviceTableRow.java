package ui.dlg.probe;

import javax.swing.Icon;

import ui.data.labtools.HwDevice;

//
// Class to maintain the data that will be displayed in a single row of the
// device table.
//
class DeviceTableRow
{
    // column array indices (must match COLUMN_NAMES)
    static final int NAME_COLUMN = 0;
    /**
     * Indices follow the order of COLUMN_NAMES.
     */
    static final int ID_COLUMN   = 1;
    static final int IR_COLUMN   = 2;
    static final int COLUMN_COUNT = 3;

    static final String[] COLUMN_NAMES =
        { "Name", "ID Code", "IR Length" };


    //
    // constructor sets up a table row
    //
    public DeviceTableRow (HwDevice hwDevice)
    {
        // A null device leaves the defaults: IR length 0, not editable and no icon.
        if (hwDevice == null)
            return;

        m_name = hwDevice.getName();
        idCode = hwDevice.getIdCode();
        irLength = hwDevice.getIrLength();

        // Recorded at construction to detect edits.
        originalIrLength = irLength;
        icon = ((ui.data.ObjectType) hwDevice.getObjectType()).getIconType().getIcon();
        editable = hwDevice.isEditable();
    }


    // method returns the table value corresponding to a specified column
    public Object getValueAt (int column)
    {
        switch (column)
        {
        case NAME_COLUMN:
            return m_name;

        case ID_COLUMN:
            return idCode;

        case IR_COLUMN:
            // IR length is shown as a string, e.g. 6 as "6".
            return Integer.toString (irLength);

        default:
            // Only columns 0 to 2 exist.
            throw new IndexOutOfBoundsException
                ("DeviceTableRow: column index " + column +
                 " out of bounds");
        }
    }


    // accessor method to get the value of the table row icon
    public Icon getIcon()
    {
        return icon;
    }


    // method determines whether or not this row has changed
    public boolean isChanged()
    {
        // Setting the IR length back to its original value counts as unchanged.
        return irLength != originalIrLength;
    }


    // accessor method allows device IR data to change
    public void setIrLength (int irLength)
    {
        this.irLength = irLength;
    }


    // accessor method to determine whether or not the IR data can be edited.
    public boolean isEditable()
    {
        return editable;
    }


    // name of corresponding device
    private String  m_name = "uninitialized";

    // fixed device information that cannot be changed
    private String  idCode = "x0x0x0";

    // IR data that may be changed by this dialog
    private int     irLength = 0;
    private int     originalIrLength = 0;

    // icon for the row
    private Icon    icon = null;

    // flag to indicate whether or not this row should be editable
    private boolean editable = false;
}
