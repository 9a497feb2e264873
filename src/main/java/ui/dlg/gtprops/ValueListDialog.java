/*
 * Popup panel in which the user moves the enumeration keys of a ValueHolder's option between an
 * available list and a selected list. The constructor builds the content only for a non-null
 * holder and preselects the holder's comma-separated values. When allowDuplicates is set, the
 * lists use multiple-interval selection and the same key may be selected more than once.
 * prepareSelectedObject writes the selection back into the holder as one comma-joined string and
 * then publishes the holder as the selected object.
 */
package ui.dlg.gtprops;

import com.jidesoft.combobox.ButtonPopupPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

import ui.data.common.CommonOption;
import ui.data.common.DataValue;
import ui.data.common.EnumOption;
import ui.utils.StringUtils2;
import ui.utils.widgets.DualListPanel;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.border.PaddingBorder;
import ui.views.hardware.values.ValueHolder;

public class ValueListDialog extends ButtonPopupPanel
{
    private ValueHolder valueHolder;
    private DualListPanel listPanel;

    public ValueListDialog( ValueHolder valueHolder,
                            boolean allowDuplicates,
                            Action okAction,
                            Action cancelAction)
    {
        super(okAction, cancelAction);
        setLayout(new BorderLayout());

        this.valueHolder = valueHolder;

        // With a null holder no content is built, so listPanel stays null.
        if (valueHolder != null)
        {
            buildContent(allowDuplicates);
            // The holder's values are split on commas and become the initial selected list.
            listPanel.setSelectedValues( StringUtils2.split( valueHolder.getValues(), ",", false ) );
        }
    }

    protected void buildContent(boolean allowDuplicates)
    {
        ArrayList<String> keys = new ArrayList<String>();

        CommonOption option = valueHolder.getOption();

        setTitle("Select Values for " + option.getName() + (allowDuplicates ? " (duplicates are allowed) " : ""));

        // Only ENUM options supply keys; for any other data type the available list starts empty.
        if (option.getDataType() == DataValue.ENUM)
        {
            EnumOption enumOption = null;
            Iterator<EnumOption> it = option.getEnumOptions();
            while (it.hasNext())
            {
                enumOption = it.next();
                keys.add( enumOption.getKey() );
            }
        }

        listPanel = new DualListPanel(keys)
        {
            public Dimension getPreferredSize()
            {
                // Fixed scaled size of 400 by 250, whatever the content.
                return new Dimension(ComponentUtils.scaledDimension(400, 250));
            }
        };

        listPanel.setAvailableTitle("Available values");

        listPanel.setSelectedTitle("Selected values");

        if (allowDuplicates)
        {
            listPanel.setSelectionMode( ListSelectionModel.MULTIPLE_INTERVAL_SELECTION );
            listPanel.setAllowDuplicates(true);
        }

        add(listPanel, BorderLayout.CENTER);

        Component pane = createButtonPanel(SwingConstants.RIGHT);

        setDefaultFocusComponent( getOkButton() );

        if(pane instanceof JPanel) {
            ((JPanel) pane).setBorder( new PaddingBorder( 6, 0, 0, 0 ) );
        }

        add(pane, BorderLayout.SOUTH);

        setResizable( true );
        setResizableCorners(16);

    }

    public String saveValues()
    {
        StringBuilder values = new StringBuilder();

        // Joins the selected values with commas in list order, so ["A", "B"] becomes "A,B"; the
        // string is stored in the holder and read back from it as the return value.
        Iterator iter = listPanel.getSelectedValues().iterator();
        while (iter.hasNext())
        {
            Object obj = iter.next();
            if (obj instanceof String && values.length() > 0)
                values.append(",");
            values.append((String) obj);
        }
        valueHolder.setValues( values.toString() );
        
        return valueHolder.getValues();
    }

    public Object getSelectedObject()
    {
        // Returns the holder itself, whose values saveValues updates in place.
        return valueHolder;
    }

    public void prepareSelectedObject()
    {
        // Values are written to the holder before it is published, so whoever receives the
        // selected object sees the current selection.
        saveValues();
        super.setSelectedObject(valueHolder);
    }

    public boolean isResetButtonVisible() {
        return false;
    }

    public boolean needsButtons()
    {
        return false;
    }
}
