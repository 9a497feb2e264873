/*
 * Shows one HBM device as a status panel with name, status, optional over-temperature and message
 * fields, a temperature and bandwidth table, and, when the device reports channel status, a grid
 * of per-channel indicators with a colour key. The constructor stores the device, then builds the
 * widgets, registers for temperature and AMON events, and fills the fields. Events whose data
 * pointer wraps an equal device refresh the table model. updateStatus and clearStatus fill or
 * blank the widgets and are called from outside. tableModel and channelIndicators are created
 * while the widgets are built, so every later call depends on buildFields having run first.
 */
package ui.views.hardware.memory.hbm;

import com.jidesoft.grid.CellSpan;
import com.jidesoft.grid.DefaultSpanTableModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;

import ui.data.labtools.hbm.HbmDevice;
import ui.data.labtools.hbm.HbmInfo;
import ui.views.hbm.HbmDashboardView;
import ui.views.hbm.StatusIndicator;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StatisticsTablePanel;
import ui.frmwork.EventBus;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.resources.PAResource;
import ui.utils.table.FilterableTable2;
import ui.utils.table.JTableUtils;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.SectionHeaderPanel;
import ui.utils.swing.label.MultilineBindingLabel;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.wrap.ScrollPane;
import ui.utils.swing.textfield.ResourceTextField;

public class AutomationDialog extends StatisticsTablePanel implements TclEventListener
{
    /**
     * Header text for the section header added to the panel's north edge; the spaces pad the
     * title.
     */
    private final String statusTitle = " Status ";

    private HbmDevice hbm;

    private ResourceTextField nameField;

    private ResourceTextField statusField;

    private ResourceTextField overTempField;

    private MultilineBindingLabel messageField;

    private TemperatureTableModel tableModel;

    private FilterableTable2 temperatureTable;

    /**
     * Last value passed to updateStatus; the constructor passes its initial false.
     */
    private boolean showDetail = false;

    /**
     * Filled by buildChannelPanel in channel order, so entry i is the indicator labelled i+1;
     * updateChannelColors and clearStatus walk it by that index.
     */
    private java.util.List<StatusIndicator> channelIndicators = new ArrayList<StatusIndicator>();;

    public AutomationDialog(HbmDevice hbm)
    {
        // Must be set before buildFields, because the table model constructor and
        // buildChannelPanel read hbm while the widgets are being built.
        this.hbm = hbm;
        buildFields();
        installListeners();
        // Runs after buildFields because updateStatus does nothing until statusField and
        // messageField exist.
        updateStatus(showDetail);
        add(new SectionHeaderPanel(statusTitle), BorderLayout.NORTH);
    }

    private void buildFields()
    {
        ScrollPane scrollPane = buildTable();
        FormPanel form = getTable();
        // Clears borders on the inherited scroll pane, not on the local one returned by
        // buildTable.
        ComponentUtils.clearBordersRecursive(getScrollPane());

        int row = 0;
        int col = 0;
        String errorMessage;

        // Name and status
        nameField = form.addTextFieldWithLabel(row,col++, "Name: ", "", false);
        // Each widget takes the next column index through col++. With channel status the columns
        // run name 0, status 1, over-temp 2, message 3, spacer 4, table 5, channel panel 6;
        // without it they run name 0, status 1, message 2, spacer 3, table 4.
        statusField = form.addTextFieldWithLabel(row, col++, "HBM Status: ", "", false);

        if ( hbm.hasChannelStatus() )
        {
            // Only created for devices with channel status, so overTempField stays null otherwise
            // and every later use checks for null.
            overTempField = form.addTextFieldWithLabel(row, col++, "Over Temp Detection: ", "", false);
        }

        errorMessage = "HBM Error Message";
        messageField = form.addStaticText2(row++, col++, "Message: ", hbm.getMessage(), true);
        messageField.setColumns(20);
        messageField.setBorder(ComponentUtils.createEmptyInsetsBorder(1,4,1,0));

        // Spacer row.
        form.addSpacerRow(0,col++);

        // The name is set once here; neither updateStatus nor setHbm changes it later.
        nameField.setText(hbm.getName());

        // Temperatures table.
        form.addComponentRow(0, col++, scrollPane, true);

        // Channel Status
        if ( hbm.hasChannelStatus() )
        {
            form.addComponentRow(0, col++, buildChannelPanel(), true);
        }
    }

    private ScrollPane buildTable()
    {
        String tableTitle = "Temperature Status Table";
        // The model is assigned to tableModel inside the constructor call, so the field exists
        // before the table initializes. The model reads its first values from hbm at this point.
        temperatureTable = new FilterableTable2(tableModel = new TemperatureTableModel(), PAResource.HbmPropertiesPanel_TEMPERATURE_STATUS_TABLE);
        temperatureTable.initialize();
        temperatureTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        JTableUtils.fitAllColumnWidths(temperatureTable);
        ScrollPane scrollPane = new ScrollPane( temperatureTable);
        // Sizes the viewport to exactly the model's rows, so the table shows without scrolling.
        // With a row height of 16, five rows give 80 pixels; a device with channel status reports
        // one row, giving 16.
        temperatureTable.setPreferredScrollableViewportSize(new Dimension(temperatureTable.getPreferredSize().width, temperatureTable.getRowHeight() * temperatureTable.getRowCount()));

        // Let the channels row span all columns.
         tableModel.addCellSpan(new CellSpan(1, 0, 1, 5));

        return (scrollPane);
    }

    /**
     * Pushes current device text and colours into the fields. It does nothing while hbm is null,
     * including after cleanup, or before the fields exist.
     */
    public void updateStatus(boolean showDetail)
    {
        if (hbm != null && statusField != null && messageField != null)
        {
            this.showDetail = showDetail;

            statusField.setText(hbm.getStatusText());
            
            if ( hbm.hasChannelStatus() && overTempField != null )
            {
                // The over-temperature text comes from the device's HbmInfo, not from the device
                // itself. Its colour follows the same green, red or blue order used for the main
                // status below.
                String overTempMsg = HbmInfo.forDevice(hbm).getOverTempStatus();

                overTempField.setText(overTempMsg);
                if ( HbmDevice.isOkStatus(overTempMsg) )
                {
                    overTempField.setForeground(HbmDashboardView.GREEN_TRANSLUCENT);
                }
                else if ( HbmDevice.isErrorStatus(overTempMsg) )
                {
                    overTempField.setForeground(HbmDashboardView.RED_TRANSLUCENT);
                }
                else
                {
                    overTempField.setForeground(HbmDashboardView.BLUE_TRANSLUCENT);
                }

                // Channel indicators are recoloured only in this branch, so devices without
                // channel status never touch channelIndicators here.
                updateChannelColors();
            }

            messageField.setText(hbm.getMessage());

            if (hbm.isStatusOk())
            {
                statusField.setForeground(HbmDashboardView.GREEN_TRANSLUCENT);
            }
            else if (hbm.isStatusError())
            {
                statusField.setForeground(HbmDashboardView.RED_TRANSLUCENT);
            }
            else
            {
                statusField.setForeground(HbmDashboardView.BLUE_TRANSLUCENT);
            }

            // Re-enables the table that clearStatus disables.
            temperatureTable.setEnabled(true);

            // This only repaints the model's cached strings; new values are loaded by reloadHbm
            // and refreshValues when events arrive.
            tableModel.fireTableDataChanged();
        }
    }

    /**
     * Blanks the changing fields and disables the table, but keeps the name. Each widget is
     * null-checked because overTempField exists only for devices with channel status.
     */
    public void clearStatus()
    {
        if (statusField != null)
        {
            statusField.setText("");
        }

        if (messageField != null)
        {
            messageField.setText("");
        }

        if  (temperatureTable != null)
        {
            temperatureTable.setEnabled(false);
        }

        if ( overTempField != null )
        {
            overTempField.setText("");
        }

        for (StatusIndicator indicator : channelIndicators)
        {
            // Every indicator is set to the state that powerStateOf maps from 0, and then
            // repainted.
            indicator.setPowerState(StatusIndicator.powerStateOf(0));
            indicator.repaint();
        }
    }

    private void installListeners()
    {
        EventBus bus = EventBus.getInstance();
        // Both event types go to handleTclEvent on this panel, which filters by device.
        bus.addListener(EventType.HW_HBM_TEMP_UPDATE, null, this, false);
        bus.addListener(EventType.HW_HBM_AMON_UPDATE, null, this, false);
    }

    @Override
    public void handleTclEvent(TclEvent tclEvent)
    {
        // The cast assumes every event delivered here carries an EventType, which holds for the
        // two types registered in installListeners.
        EventType type = (EventType) tclEvent.getType();

        long firstDataPtr = tclEvent.getFirstDataPtr();

        // Events with a zero data pointer carry no device and are ignored.
        if (firstDataPtr != 0)
        {
            // The pointer is wrapped in a new HbmDevice and matched through equals, so events for
            // other devices leave this panel unchanged.
            HbmDevice object = new HbmDevice(firstDataPtr);

            if (object.equals(hbm))
            {
                switch (type)
                {
                case HW_HBM_TEMP_UPDATE:
                    // Temperature events reload the model only when the device has no bandwidth
                    // data; otherwise the bandwidth fields are left for AMON updates.
                    if ( !hbm.hasBandwidthData() )
                    {
                        tableModel.reloadHbm();
                    }
                    break;

                case HW_HBM_AMON_UPDATE:
                    // Always passes true, so each AMON event reads every value from the device and
                    // recomputes the overall sums.
                    tableModel.refreshValues(true);
                    break;
                }
            }
        }
    }

    public void cleanup()
    {
        // After this, updateStatus and updateChannelColors become no-ops because both check hbm
        // for null.
        hbm = null;
    }

    public void setHbm(HbmDevice hbm)
    {
        // Only swaps the device reference. The fields, table rows and channel indicators built for
        // the previous device stay as they are until updateStatus or a model reload reads the new
        // one.
        this.hbm = hbm;
    }

    /**
     * Read-only five-column model whose cells come from cached string fields. The inner class
     * reads the outer hbm for every refresh and for its row count.
     */
    private class TemperatureTableModel extends DefaultSpanTableModel
    {
        private static final String TEMPERATURE_LABEL = "Temperature (C)";

        private static final String SELECTED_CHANNELS_LABEL = "Selected Channels";

        private static final String READ_LABEL = "Read (GBps)";

        private static final String WRITE_LABEL = "Write (GBps)";

        private static final String OVERALL_LABEL = "Overall (GBps)";

        /**
         * These header strings are what getColumnName returns, including their spaces.
         */
        private final String[] columnNames = new String[] { " ", "Latest", " Min   ", " Max  ", "Average" };

        private static final int LABEL_COLUMN = 0;

        private static final int LATEST_COLUMN = 1;

        private static final int MIN_COLUMN = 2;

        private static final int MAX_COLUMN = 3;

        private static final int AVERAGE_COLUMN = 4;

        private static final int COLUMN_COUNT = 5;

        /**
         * The ROW_ constants are the row indices used by getValueAt; ROW_CHANNELS is the row
         * spanned across all columns in buildTable.
         */
        private static final int ROW_TEMPERATURE = 0;

        private static final int ROW_CHANNELS = 1;

        private static final int ROW_READ = 2;

        private static final int ROW_WRITE = 3;

        private static final int ROW_OVERALL = 4;

        private static final int ROW_COUNT = 5;

        /**
         * Placeholder for any value not yet read, not available without bandwidth data, or not
         * parseable by sumGbps.
         */
        private static final String DASH = "--";

        private boolean hasDetail = false;

        private String tempSelected = DASH;

        private String tempLatest = DASH;

        private String tempAverage = DASH;

        private String tempSelectedMin = DASH;

        private String readLatest = DASH;

        private String readAverage = DASH;

        private String readMin = DASH;

        private String writeMin = DASH;

        private String writeLatest = DASH;

        private String writeAverage = DASH;

        private String writeMax = DASH;

        private String overallMax = DASH;

        private String overallLatest = DASH;

        private String overallAverage = DASH;

        private String overallMin = DASH;

        private String overallMinMax = DASH;

        /**
         * Starts every cell at DASH, then reads the three temperature values from hbm. The
         * bandwidth values are read only when the device has bandwidth data. The overall sums are
         * left at DASH until refreshValues computes them.
         */
        public TemperatureTableModel()
        {
            // Get initial values for HBM.
            if ( hbm != null )
            {
                tempSelected = hbm.getTemperatureLatest();
                tempLatest = hbm.getTemperatureMax();
                tempAverage = hbm.getTemperatureMin();
    
                hasDetail = hbm.hasBandwidthData();
    
                if ( hasDetail )
                {
                    tempSelectedMin = hbm.getTemperatureAverage();
    
                    readLatest = hbm.getReadLatest();
                    readMin = hbm.getReadMin();
                    readAverage = hbm.getReadMax();
    
                    writeMin = hbm.getReadAverage();
                    writeLatest = hbm.getWriteLatest();
                    writeMax = hbm.getWriteMin();
                    writeAverage = hbm.getWriteMax();
    
                    overallMax = hbm.getWriteAverage();
                }
            }
        }

        @Override
        public int getRowCount()
        {
            // Normally all five rows show. A device with channel status reports one row, so only
            // the temperature row is visible.
            int rowCount = ROW_COUNT;

            if ( hbm != null && hbm.hasChannelStatus() == true )
            {
                rowCount = 1;
            }
            
            return rowCount;
        }

        @Override
        public int getColumnCount()
        {
            return (COLUMN_COUNT);
        }

        @Override
        public Class<?> getColumnClass(int columnIndex)
        {
            return (String.class);
        }

        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex)
        {
            return (false);
        }

        @Override
        public String getColumnName(int columnIndex)
        {
            return (columnNames[columnIndex]);
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex)
        {
            // Selects the cell by column first, then by row. The label column returns fixed
            // labels, and the channels row returns an empty string in every value column.
            switch (columnIndex)
            {
            case LABEL_COLUMN:
                switch (rowIndex)
                {
                case ROW_TEMPERATURE:
                    return (TEMPERATURE_LABEL);
                case ROW_CHANNELS:
                    return (SELECTED_CHANNELS_LABEL);
                case ROW_READ:
                    return (READ_LABEL);
                case ROW_WRITE:
                    return (WRITE_LABEL);
                case ROW_OVERALL:
                    return (OVERALL_LABEL);
                }
            case LATEST_COLUMN:
                switch (rowIndex)
                {
                case ROW_TEMPERATURE:
                    return (tempSelected);
                case ROW_CHANNELS:
                    return ("");
                case ROW_READ:
                    return (readLatest);
                case ROW_WRITE:
                    return (writeLatest);
                case ROW_OVERALL:
                    return (overallLatest);
                }
            case MIN_COLUMN:
                switch (rowIndex)
                {
                case ROW_TEMPERATURE:
                    return (tempAverage);
                case ROW_CHANNELS:
                    return ("");
                case ROW_READ:
                    return (readMin);
                case ROW_WRITE:
                    return (writeMax);
                case ROW_OVERALL:
                    return (overallMin);
                }
            case MAX_COLUMN:
                switch (rowIndex)
                {
                case ROW_TEMPERATURE:
                    return (tempLatest);
                case ROW_CHANNELS:
                    return ("");
                case ROW_READ:
                    return (readAverage);
                case ROW_WRITE:
                    return (writeAverage);
                case ROW_OVERALL:
                    return (overallAverage);
                }
            case AVERAGE_COLUMN:
                switch (rowIndex)
                {
                case ROW_TEMPERATURE:
                    return (tempSelectedMin);
                case ROW_CHANNELS:
                    return ("");
                case ROW_READ:
                    return (writeMin);
                case ROW_WRITE:
                    return (overallMax);
                case ROW_OVERALL:
                    return (overallMinMax);
                }
            }

            // Reached for column indices outside the five columns.
            return ("");
        }

        /**
         * Re-reads the temperature values. Without bandwidth data it resets the fourth temperature
         * value and every bandwidth and overall field to DASH, so stale numbers from an earlier
         * AMON refresh do not remain. With bandwidth data those fields keep their last values.
         */
        public void reloadHbm()
        {
            tempSelected = hbm.getTemperatureLatest();
            tempLatest = hbm.getTemperatureMax();
            tempAverage = hbm.getTemperatureMin();

            hasDetail = hbm.hasBandwidthData();

            if ( hasDetail )
            {
                tempSelectedMin = hbm.getTemperatureAverage();
            }
            else
            {
                tempSelectedMin = DASH;
                readLatest = DASH;
                readMin = DASH;
                readAverage = DASH;

                writeMin = DASH;
                writeLatest = DASH;
                writeMax = DASH;
                writeAverage = DASH;

                overallMax = DASH;
                overallLatest = DASH;
                overallMin = DASH;
                overallAverage = DASH;
                overallMinMax = DASH;
            }
            fireTableDataChanged();
        }

        /**
         * With true, reads all values from the device and derives the four overall cells as sums
         * of pairs. With false, blanks everything except the first three temperature values.
         * Either way it notifies the table.
         */
        public void refreshValues(boolean hbmHasChanged)
        {
            if (hbmHasChanged)
            {
                tempSelected = hbm.getTemperatureLatest();
                tempLatest = hbm.getTemperatureMax();
                tempAverage = hbm.getTemperatureMin();
                tempSelectedMin = hbm.getTemperatureAverage();

                hasDetail = hbm.hasBandwidthData();

                readLatest = hbm.getReadLatest();
                readMin = hbm.getReadMin();
                readAverage = hbm.getReadMax();

                writeMin = hbm.getReadAverage();
                writeLatest = hbm.getWriteLatest();
                writeMax = hbm.getWriteMin();
                writeAverage = hbm.getWriteMax();

                overallMax = hbm.getWriteAverage();

                // Each overall value is a sumGbps of two already-read strings, so any DASH or
                // unparseable input makes that overall cell DASH.
                overallLatest = sumGbps(readLatest, writeLatest);
                overallMin = sumGbps(readMin, writeMax);
                overallAverage = sumGbps(readAverage, writeAverage);
                overallMinMax = sumGbps(writeMin, overallMax);
            }
            else
            {
                tempSelectedMin = DASH;
                readLatest = DASH;
                readMin = DASH;
                readAverage = DASH;

                writeMin = DASH;
                writeLatest = DASH;
                writeMax = DASH;
                writeAverage = DASH;

                overallMax = DASH;
                overallLatest = DASH;
                overallMin = DASH;
                overallAverage = DASH;
                overallMinMax = DASH;
            }
            fireTableDataChanged();
        }

        /**
         * Parses both strings as doubles and formats the sum to two decimals, for example "1.25"
         * and "2.5" give "3.75". Any parse failure, such as "--" or a null input, is caught and
         * leaves the result at DASH.
         */
        private String sumGbps(String first, String second)
        {
            String tempString = DASH;
            try
            {
                double temp1 = Double.parseDouble(first);
                double temp2 = Double.parseDouble(second);
                double temp = temp1 + temp2;
                // String.format uses the default locale, so the decimal separator follows the
                // platform locale.
                tempString = String.format("%.2f", temp);
            }
            catch (Exception e)
            {
            }
            return (tempString);
        }

    }

    public void updateChannelColors()
    {
        if ( hbm != null && hbm.hasChannelStatus() )
        {
            // Looks up HbmInfo again on every call, so colours reflect the device's current
            // channel states.
            HbmInfo hbmInfo = HbmInfo.forDevice(hbm);

            int indicatorCount = channelIndicators.size();

            java.util.List<Integer> channelStates = hbmInfo.getChannelStates();

            // Pairs indicator i with state i. Indicators beyond the end of the state list keep
            // their previous colour, and extra states beyond the indicator count are ignored.
            for (int index=0; index<indicatorCount; index++)
            {
                if ( index < channelStates.size() )
                {
                    StatusIndicator indicator = channelIndicators.get(index);
                    int state = channelStates.get(index);
                    indicator.setPowerState(StatusIndicator.powerStateOf(state));
                    indicator.repaint();
                }
            }
        }
    }

    /**
     * Builds the channel indicators and the colour key. The list is cleared first so that a
     * rebuild does not leave indicators from an earlier build in channelIndicators.
     */
    private JPanel buildChannelPanel()
    {
        channelIndicators.clear();

        TextPanel panel = ComponentUtils.createTitledPanelFull( "Memory Controller Status", false, true);
        FormPanel form = new FormPanel(false);

        int row = 0;
        HbmInfo hbmInfo = HbmInfo.forDevice(hbm);
        int channelCount = hbmInfo.getChannelCount();

        java.util.List<Integer> channelStates = hbmInfo.getChannelStates();

        for (int i=0; i<channelCount; i++)
        {
            // An indicator is created only for channels that have a state entry. With a channel
            // count of 4 and three states, indicators 1 to 3 are created and channel 4 gets none.
            if ( i < channelStates.size() )
            {
                StatusIndicator sl = new StatusIndicator(String.valueOf(i+1), StatusIndicator.powerStateOf(channelStates.get(i)));
                form.addComponentRow(row++, 0, sl, false);
                channelIndicators.add(sl);
            }
        }

        // Add the key panel for the status indicator colors.
        int keyRow = 0;
        int keyCol = 0;
        FormPanel keyPanel = ComponentUtils.createPlainLabel("Key");
        // One sample indicator and name per power state, laid out left to right in a single row.
        // OTHER is left out of the key.
        for (StatusIndicator.PowerState state : StatusIndicator.PowerState.values())
        {
            if ( state == StatusIndicator.PowerState.OTHER )
            {
                continue;
            }
            JPanel indicatorPanel = new JPanel(new BorderLayout(5,5));
            indicatorPanel.add(new StatusIndicator(state), BorderLayout.WEST);
            indicatorPanel.add(new JLabel(state.getDisplayName()), BorderLayout.CENTER);
            keyPanel.addComponentRow(keyRow, keyCol++, indicatorPanel, false);
        }

        JPanel wrapper = new JPanel( new BorderLayout());
        // Placing the form in WEST of a BorderLayout keeps the indicator column at its preferred
        // width instead of stretching it across the panel.
        wrapper.add(form, BorderLayout.WEST);
        panel.add(wrapper, BorderLayout.NORTH);
        panel.add(keyPanel, BorderLayout.EAST);
        return panel;
    }

}
