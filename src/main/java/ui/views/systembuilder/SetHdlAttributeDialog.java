/*
 * The constructor reads the connection's HDL_ATTRIBUTE options into a name-to-value map before
 * init, and the body table is built from that map, so the map must be filled first. The map then
 * stays as the snapshot of the values at opening. Submit compares each table row against it and,
 * after the base submit, issues one set command for each attribute whose text differs.
 */
package ui.views.systembuilder;

import java.awt.Component;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.table.DefaultTableModel;

import ui.bdcmd.BlockDesignCommands;
import ui.data.addr.InterfaceConnection;
import ui.data.common.CommonOption;
import ui.data.common.CommonOptionSet;
import ui.dlg.base.StandardDialog2;
import ui.frmwork.rsbcmdi;
import ui.utils.swing.wrap.ScrollPane;
import ui.utils.table.FilterableTable2;

/**
 * Edits the HDL attributes of an interface connection: one row per HDL_ATTRIBUTE option of the
 * connection with its current value. On OK every changed value is set on the connection.
 */
public class SetHdlAttributeDialog extends StandardDialog2
{
    /**
     * Stripped from option names for display and for the map keys: an option named
     * "HDL_ATTRIBUTE.X" is kept as "X".
     */
    private static final String PREFIX = "HDL_ATTRIBUTE.";

    private final BlockDesignView designView;
    private final InterfaceConnection connection;
    /** The attribute names (without the HDL_ATTRIBUTE prefix) with their values when opened. */
    private final LinkedHashMap<String, String> attributeValues = new LinkedHashMap<String, String>();
    /**
     * Created by createBodyComponent; submit reads the edited values back from it.
     */
    private DefaultTableModel tableModel;

    public SetHdlAttributeDialog(Component owner, BlockDesignView designView, InterfaceConnection connection)
    {
        super(owner, "Set HDL Attribute");
        this.designView = designView;
        this.connection = connection;
        readAttributes();
        init();
    }

    /** Reads the HDL attributes from the options of the interface connection. */
    private void readAttributes()
    {
        if (connection == null)
        {
            return;
        }
        long handle = rsbcmdi.HRSBTcCommands_getIntfNetOptions(connection.getPointer());
        // A zero handle leaves the map empty, so the table has no rows and submit sends nothing.
        if (handle == 0)
        {
            return;
        }
        CommonOptionSet options = new CommonOptionSet(handle, false);
        for (CommonOption option : options.getOptions())
        {
            String name = option.getName();
            if (name != null && name.startsWith(PREFIX))
            {
                String value = options.getOptionValue(option);
                // A null value is stored as an empty string, so on submit an empty cell counts as
                // unchanged.
                attributeValues.put(name.substring(PREFIX.length()), value == null ? "" : value);
            }
        }
        options.releaseNative();
    }

    /** The HDL attributes of the connection with their values; empty when it has none. */
    public Map<String, String> getAttributeValues()
    {
        // Returns the dialog's own map, not a copy; it holds the values read at opening, not the
        // edits.
        return attributeValues;
    }

    @Override
    protected String getTitleText()
    {
        return "Set the HDL attributes of '" + (connection != null ? connection.getFullName() : "") + "'.";
    }

    @Override
    protected Component createBodyComponent()
    {
        tableModel = new DefaultTableModel(new Object[] {"Attribute", "Value"}, 0)
        {
            @Override
            public boolean isCellEditable(int row, int column)
            {
                // Only the value column is editable, so column 0 still holds the map key when
                // submit reads it back.
                return column == 1;
            }
        };
        // Rows follow the map's insertion order, which is the order in which the options were
        // read.
        for (Map.Entry<String, String> e : attributeValues.entrySet())
        {
            tableModel.addRow(new Object[] {e.getKey(), e.getValue()});
        }
        FilterableTable2 table = new FilterableTable2(tableModel, null);
        table.setupTable();
        return new ScrollPane(table);
    }

    @Override
    public void submit()
    {
        List<String[]> changes = new ArrayList<String[]>();
        for (int row = 0; row < tableModel.getRowCount(); row++)
        {
            String key = (String) tableModel.getValueAt(row, 0);
            Object value = tableModel.getValueAt(row, 1);
            // A null cell counts as an empty string.
            String text = value == null ? "" : value.toString();
            // For example, a row read as "TRUE" and edited to "FALSE" gives the change {name,
            // "FALSE"}; rows left as read are skipped, so with no edits no command is sent.
            if (!text.equals(attributeValues.get(key)))
            {
                changes.add(new String[] {key, text});
            }
        }
        super.submit();
        for (String[] change : changes)
        {
            // Each change is sent separately with the view's project model and block design; the
            // map is not updated afterwards.
            BlockDesignCommands.setHdlAttr(designView.getProjectModel(), designView.getBlockDesign(), connection,
                    change[0], change[1]);
        }
    }
}
