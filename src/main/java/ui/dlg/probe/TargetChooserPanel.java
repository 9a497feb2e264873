/*
 * A Swing panel that lists a hardware server's targets in a table and shows the devices of the
 * selected target below it. Selection changes go through fireChanged to every registered
 * ChangeListener, and the listener added in init pushes the selected target into the
 * DeviceChooserPanel. Editing the frequency column closes that target and sets its new JTAG clock
 * frequency. The add button runs an AddXvcTarget task and reloads the table from the current
 * server when the task reports back. An overlay message covers the table while it has no rows.
 */
package ui.dlg.probe;

import com.jidesoft.grid.CellChangeEvent;
import com.jidesoft.grid.JideCellEditorListener;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import ui.bdcmd.HwCommands;
import ui.data.ObjectType2;
import ui.data.common.CommonOption;
import ui.data.common.CommonOptionSet;
import ui.data.common.EnumOption;
import ui.data.common.TaskStatus;
import ui.data.labtools.DeviceUtils;
import ui.data.labtools.HwServer;
import ui.data.labtools.HwTarget;
import ui.data.labtools.LinkIterator;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.ColorScheme;
import ui.frmwork.CommandId;
import ui.frmwork.Task;
import ui.resources.PaResourceKey;
import ui.utils.AppEnvironment;
import ui.utils.collections.tuples.Pair2;
import ui.utils.hints.OverlayPanel;
import ui.utils.table.FilterableTable2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.label.StyledFormLabel;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.wrap.ScrollPane;
import ui.utils.text.TextFormatter;
import ui.views.propertyeditor.TableCells.ComboBoxRenderer;
import ui.views.propertyeditor.TableCells.ComboCellEditor;
import ui.e.icon.Icons;

public class TargetChooserPanel extends JPanel implements JideCellEditorListener {
    private TargetChooserTableModel targetModel = new TargetChooserTableModel();
    private FilterableTable2 targetTable;
    private JPanel tablePanel = new JPanel();
    /**
     * Copy-on-write, so listeners can be added while fireChanged is iterating without a
     * ConcurrentModificationException.
     */
    private CopyOnWriteArrayList<ChangeListener> changeListeners = new CopyOnWriteArrayList<>();
    /**
     * Shared by the change listener, the frequency edit handler and getDeviceEntries; init also
     * creates a local JPanel with the same name that wraps this field with a label.
     */
    private DeviceChooserPanel devicePanel = new DeviceChooserPanel();
    private ToolBarPanel mnemonicLabel;
    private OverlayPanel overlayPane;

    /**
     * A combo editor whose choices are rebuilt for each edited row from that target's
     * PARAM.FREQUENCY option. It shows the descriptions and preselects the one whose value equals
     * the target's current frequency.
     */
    private class FrequencyCellEditor extends ComboCellEditor {
        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            JComboBox comboBox = (JComboBox) this.editorComponent;
            Vector<String> frequencies = new Vector<>();
            HwTarget target = targetModel.getRowTarget(row);
            String currentFrequency = target.getFrequency();
            int selectedIndex = -1;

            // Walks the target's single option set, and every option named PARAM.FREQUENCY
            // contributes its values.
            for (CommonOptionSet optionSet : Collections.singletonList(target.getOptionSet())) {
                for (CommonOption option : optionSet.getOptions()) {
                    if (option.getName().equals("PARAM.FREQUENCY")) {
                        Iterator<EnumOption> frequencyOptions = option.getValues();
                        while (frequencyOptions.hasNext()) {
                            EnumOption frequencyOption = frequencyOptions.next();
                            String description = frequencyOption.getDescription();
                            frequencies.add(description);
                            if (frequencyOption.getValue().equals(currentFrequency)) {
                                // Position of the match in the combo list; for example, if the
                                // third value matches, this is 2.
                                selectedIndex = frequencies.size() - 1;
                            }
                        }
                    }
                }
            }

            // With no frequency values, no editor component is returned. With values but no match,
            // the model's default selection, the first entry, stays.
            if (!frequencies.isEmpty()) {
                comboBox.setModel(new DefaultComboBoxModel<>(frequencies.toArray()));
                if (selectedIndex >= 0) {
                    comboBox.setSelectedIndex(selectedIndex);
                }
                return super.getTableCellEditorComponent(table, value, isSelected, row, column);
            }
            else {
                return null;
            }
        }
    }

    /**
     * Wraps one target and maps a column index to the target's type, display name or raw frequency
     * value.
     */
    private static class TargetTableRow {
        /**
         * Column indices shared by the model, the renderers, the editor and editingStopped.
         */
        static final int COLUMN_TYPE = 0;
        static final int COLUMN_NAME = 1;
        static final int COLUMN_FREQUENCY = 2;
        static final int COLUMN_COUNT = 3;

        private HwTarget target;

        public TargetTableRow(HwTarget target) {
            this.target = target;
        }

        public Object getCellValue(int column) {
            switch (column) {
                case COLUMN_TYPE:
                    return target.getType();

                case COLUMN_NAME:
                    return target.getDisplayName();

                case COLUMN_FREQUENCY:
                    return target.getFrequency();

                default:
                    // Only columns 0 to 2 are valid, and any other column throws.
                    throw new IndexOutOfBoundsException("TargetTableRow: column index " + column + " out of bounds");
            }
        }

        public HwTarget getTarget() {
            return target;
        }

        public Icon getIcon() {
            ObjectType2 type = target.getObjectType();

        	// The object type's detail must be an Icons value; a null type or a null detail yields
        	// no icon.
        	return (type != null && type.getDetail() != null) ? ((Icons) type.getDetail()).getIcon() : null;
        }
    }

    /**
     * Table model backed by a Vector of rows. Rows change only through setChain, which rebuilds
     * all of them.
     */
    private static class TargetChooserTableModel extends AbstractTableModel {
        private Vector<TargetTableRow> rows = new Vector<>();

        /**
         * Indexed by the COLUMN_ constants, so the order must match them.
         */
        final String[] columnNames = new String[] { "Type", "Name", "JTAG Clock Frequency" };

        @Override
        public int getRowCount() {
            return rows.size();
        }

        @Override
        public String getColumnName(int column) {
            if (column >= 0 && column < getColumnCount()) {
                return columnNames[column];
            }

            throw new IndexOutOfBoundsException("TargetChooserTableModel: Column index " + column + " out of bounds");
        }

        @Override
        public Class<?> getColumnClass(int column) {
            // Every column reports String, including frequency, which is edited through a combo
            // box.
            switch (column) {
                default:
                    return String.class;
            }
        }

        @Override
        public int getColumnCount() {
            return TargetTableRow.COLUMN_COUNT;
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            // Only the frequency column opens an editor; type and name are read-only.
            return column == TargetTableRow.COLUMN_FREQUENCY;
        }

        @Override
        public Object getValueAt(int row, int column) {
            if (row >= 0 && row < getRowCount()) {
                return rows.get(row).getCellValue(column);
            }

            throw new IndexOutOfBoundsException("TargetChooserTableModel: Table index " + row + " out of bounds");
        }

        public Icon getRowIcon(int row) {
            return rows.get(row).getIcon();
        }

        /**
         * Replaces every row with the server's targets in iteration order, and a null server
         * leaves the table empty. A single data-changed event follows the rebuild.
         */
        public void setChain(HwServer hwServer) {
            rows.clear();

            if (hwServer != null) {
                for (LinkIterator linkIterator = hwServer.getTargets(); linkIterator.hasNext();) {
                    this.addRow(linkIterator.nextTarget());
                }
            }

            this.fireTableDataChanged();
        }

        /**
         * Derives the server from the first row's target instead of storing it, so an empty table
         * or a null first target gives null.
         */
        public HwServer getChain() {
            if (rows != null && rows.size() > 0) {
                HwTarget target = rows.get(0).getTarget();

                if (target != null) {
                    return target.getServer();
                }
            }

            return null;
        }

        /**
         * No bounds check here, so an index outside the rows, including -1, throws from the
         * Vector.
         */
        public HwTarget getRowTarget(int row) {
            return rows.get(row).getTarget();
        }

        private void addRow(HwTarget target) {
            TargetTableRow row = new TargetTableRow(target);
            rows.add(row);
        }
    }

    public TargetChooserPanel() {
        super(true);

        init();
    }

    /**
     * After reloading, selects the first row if there is one, which runs the selection listener
     * and, unless the application is busy, refreshes the device panel. Columns are then resized to
     * the new content.
     */
    public void setChain(HwServer hwServer) {
        targetModel.setChain(hwServer);

        if (targetTable.getModel().getRowCount() > 0) {
            targetTable.setRowSelectionInterval(0, 0);
        }
        targetTable.autoResizeColumns();
    }

    /**
     * Empties the device panel first, then the table.
     */
    public void clear() {
        devicePanel.clearDevice();
        targetModel.setChain(null);
    }

    public void addChangeListener(ChangeListener listener) {
        changeListeners.add(listener);
    }

    /**
     * Each listener gets its own ChangeEvent, with this panel as the source.
     */
    private void fireChanged() {
        for (ChangeListener listener : changeListeners) {
            listener.stateChanged(new ChangeEvent(this));
        }
    }

    /**
     * Selects the first row whose target name matches exactly, and leaves the selection as it was
     * when nothing matches. A null name selects the first row if there is one.
     */
    public void selectTarget(String name) {
        if (name != null) {
            int rowCount = targetModel.getRowCount();

            for (int row = 0; row < rowCount; row++) {
                if (targetModel.getRowTarget(row).getName().compareTo(name) == 0) {
                    targetTable.setRowSelectionInterval(row, row);
                    break;
                }
            }
        } else {
            if (targetTable.getModel().getRowCount() > 0) {
                targetTable.setRowSelectionInterval(0, 0);
            }
        }
    }

    /**
     * With no selection the row index is -1, so the lookup throws, and the catch turns that into a
     * null result. The device listener therefore receives null in that case.
     */
    public HwTarget getSelectedTarget() {
        HwTarget selectedTarget = null;

        try {
            int index = targetTable.getSelectedRow();
            selectedTarget = targetModel.getRowTarget(index);
        } catch (Exception e) {
        }

        return selectedTarget;
    }

    /**
     * Returns the device panel's device count for the target, or 0 for a null target.
     */
    public int indexOfTarget(HwTarget target) {
        if (target == null) {
            return 0;
        }

        if (devicePanel == null) {
            return 0;
        }

        return devicePanel.getDeviceCount(target);
    }

    public ArrayList<Pair2<String, String>> getDeviceEntries() {
        return devicePanel.getCheckedEntries();
    }

    /**
     * Builds an HTML label that underlines the first case-sensitive occurrence of the mnemonic
     * char. For "Hardware Targets" with 'T', the T of Targets is wrapped in an underline tag. If
     * the char is absent, the text stays unchanged but the mnemonic is still set.
     */
    private StyledFormLabel createMnemonicLabel(String label, char mnemonic) {
        String htmlText = TextFormatter.toHtml(label);
        int pos = htmlText.indexOf(mnemonic);

        if (pos >= 0) {
            htmlText = htmlText.substring(0, pos) + "<u>" + mnemonic + "</u>" + htmlText.substring(pos + 1);
        }

        StyledFormLabel mnemonicLabel = new StyledFormLabel(htmlText);
        mnemonicLabel.setDisplayedMnemonic(mnemonic);

        return mnemonicLabel;
    }

    private JPanel createTargetPanel() {
        StyledFormLabel targetsLabel = createMnemonicLabel("Hardware Targets", 'T');
        JPanel panel = new JPanel(new BorderLayout(0, 7));

        targetsLabel.setFont(targetsLabel.getFont().deriveFont(Font.BOLD));
        panel.setBorder(ComponentUtils.createEmptyInsetsBorder(0, 0, 15, 0));
        panel.add(targetsLabel, BorderLayout.NORTH);

        String tableName = "Target Chooser Table";

        // The anonymous subclass wires in the frequency combo renderer and editor, the per-row
        // type icon and the overlay refresh on model changes.
        targetTable = new FilterableTable2(PaResourceKey.TargetChooserPanel_TARGET_CHOOSER_TABLE) {
            @Override
            public TableCellRenderer createColumnRenderer(int column) {
                TableCellRenderer renderer = super.createColumnRenderer(column);

                switch (column) {
                    case TargetTableRow.COLUMN_FREQUENCY:
                        renderer = new ComboBoxRenderer();
                    break;
                }

                return renderer;
            }

            @Override
            public TableCellEditor createColumnEditor(int column) {
                if (column == TargetTableRow.COLUMN_FREQUENCY) {
                    return new FrequencyCellEditor();
                }

                return super.createColumnEditor(column);
            }

            @Override
            public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
                Component component = super.prepareRenderer(renderer, row, column);

                if (component instanceof JLabel) {
                    JLabel label = (JLabel) component;
                    // Renderers are reused across cells, so the icon is cleared outside the type
                    // column to keep it from appearing in other cells.
                    label.setIcon(column == TargetTableRow.COLUMN_TYPE ? targetModel.getRowIcon(row) : null);
                }

                return component;
            }

            @Override
            public void tableChanged(TableModelEvent e) {
                super.tableChanged(e);
                // Keeps the empty-table overlay in step with every model event, including setChain
                // rebuilds.
                updateOverlay();
            }
        };

        targetsLabel.setLabelFor(targetTable);

        targetTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Editor events come to this panel, and editingStopped applies frequency changes.
        targetTable.addCellEditorListener(this);
        targetTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                // While the application reports busy, selection changes are not passed on, so the
                // device panel keeps its previous target.
                if (AppEnvironment.warnIfBusy(TargetChooserPanel.this)) {
                    return;
                }

                fireChanged();
            }
        });

        targetTable.setRowSelectionAllowed(true);
        targetTable.setModel(targetModel);

        ScrollPane scrollpane = new ScrollPane(targetTable);
        scrollpane.setPreferredSize(ComponentUtils.scaledDimension(100, 150));

        ColorScheme colorScheme = ColorScheme.getInstance();
        scrollpane.getViewport().setBackground(colorScheme.getColor2(ColorScheme.ColorKey.WINDOW_BACKGROUND));

        targetTable.autoResizeColumns();
        overlayPane = new OverlayPanel(scrollpane, false);
        overlayPane.showMessage("No target. Use \"Add Xilinx Virtual Cable (XVC)\" or \"Back\" button to obtain a target.");

        // Runs once the overlay exists, because model events raised while the table was being set
        // up came before overlayPane was assigned and were skipped by the null check.
        updateOverlay();

        panel.add(overlayPane, BorderLayout.CENTER);
        panel.add(createAddButtonPanel(), BorderLayout.SOUTH);

        return panel;
    }

    /**
     * Shows the no-target message only while the model has zero rows, and does nothing before both
     * the overlay and the model exist.
     */
    private void updateOverlay() {
        if (overlayPane != null && targetModel != null) {
            overlayPane.setOverlayVisible(targetModel.getRowCount() < 1);
        }
    }

    private JPanel createDevicePanel() {
        StyledFormLabel devicesLabel = createMnemonicLabel("Hardware Devices (for unknown devices, specify the Instruction Register (IR) length)", 'D');
        devicesLabel.setFont(devicesLabel.getFont().deriveFont(Font.BOLD));

        JPanel panel = new JPanel(new BorderLayout(0, 7));
        panel.add(devicesLabel, BorderLayout.NORTH);
        panel.add(devicePanel);

        devicePanel.bindLabel(devicesLabel);

        return panel;
    }

    private void init() {
        JPanel targetPanel = createTargetPanel();

        // Links table selection to the device panel: every fireChanged re-reads the selected
        // target and hands it, possibly null, to the device panel.
        addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent evt) {
                devicePanel.setDevice(getSelectedTarget());
            }
        });

        tablePanel.setLayout(new BorderLayout());
        tablePanel.add(targetPanel, BorderLayout.CENTER);

        // This local shadows the field: it is the labelled wrapper, while the listener above still
        // refers to the field.
        JPanel devicePanel = createDevicePanel();

        setLayout(new BorderLayout());
        add(tablePanel, BorderLayout.NORTH);
        add(devicePanel, BorderLayout.CENTER);
    }

    /**
     * Handles the add button's "new" command. It collects the host and port in a dialog, then runs
     * AddXvcTarget in a progress dialog with auto-open on.
     */
    private class AddTargetListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            switch (e.getActionCommand()) {
                case "new":
                    AddVirtualCableDialog avcd = new AddVirtualCableDialog(AppEnvironment.getActiveWindow2(), null);
                    avcd.showCentered();

                    String host = avcd.getHost();
                    String port = avcd.getPort2();

                    // Host and port are read first but used only when the dialog reports that it
                    // finished; otherwise nothing runs.
                    if (avcd.isFinished()) {
                        Task.DialogListener callback = new Task.DialogListener() {
                            @Override
                            public void onResult(int result) {
                                HwServer hwServer = DeviceUtils.getCurrentHwServer();
                                boolean isServerValid = true;

                                // A failed task still reloads the table when the current server
                                // exists and has at least one target; any other status always
                                // reloads.
                                if (result == TaskStatus.STATUS_FAILED) {
                                    isServerValid = hwServer != null && hwServer.getTargetCount() > 0;
                                }

                                if (isServerValid) {
                                    targetModel.setChain(hwServer);

                                    if (hwServer != null) {
                                        for (LinkIterator linkIterator = hwServer.getTargets(); linkIterator.hasNext();) {
                                            HwTarget hwTarget = linkIterator.nextTarget();
                                            // Each target found open is closed and selected by
                                            // name, so if several are open, the last one in
                                            // iteration order ends up selected.
                                            if (hwTarget.isOpen()) {
                                                HwCommands.closeTarget(hwTarget.getFullName());
                                                selectTarget(hwTarget.getName());
                                            }
                                        }
                                    }
                                }
                            }
                        };
                        AddXvcTarget addXvcTargets = new AddXvcTarget(host, port, callback, true);
                        // AddXvcTarget.onResult forwards the task status to the callback above.
                        new ProgressDialog(addXvcTargets).start();
                    }
                    break;
            }
        }
    }

    private JPanel createAddButtonPanel() {
        JPanel addButtonPanel = new TextPanel(new FlowLayout(FlowLayout.CENTER));
        final String tooltip = "Add a Xilinx Virtual Cable as a hardware target";

        // The button text reuses the command label with any "..." removed.
        ResourceJButton addButton = new ResourceJButton(CommandId.ADD_XVC_TARGET.getLabel().replace("...", ""), PaResourceKey.TargetChooserPanel_ADD_XILINX_VIRTUAL_CABLE_AS_HARDWARE);
        addButton.addActionListener(new AddTargetListener());
        // Must match the "new" case in AddTargetListener, or clicks do nothing.
        addButton.setActionCommand("new");
        addButtonPanel.add(addButton);

        return addButtonPanel;
    }

    @Override
    public boolean editingStarting(ChangeEvent evt) {
        return true;
    }

    @Override
    public boolean editingStopping(ChangeEvent evt) {
        return true;
    }

    @Override
    public void editingStarted(ChangeEvent evt) {
    }

    @Override
    public void editingStopped(ChangeEvent evt) {
        // Only cell events whose source is a table cell editor are acted on, and the row is taken
        // from the event.
        if (evt instanceof CellChangeEvent) {
            CellChangeEvent cellEvent = (CellChangeEvent) evt;
            Object source = cellEvent.getSource();

            // A changed frequency closes the target and applies the new value to it.
            if (source instanceof TableCellEditor) {
                HwTarget previousTarget = targetModel.getRowTarget(cellEvent.getRow());
                // The editor value is the chosen description, and toFrequencyValue maps it back to
                // the target's frequency value so the two can be compared.
                String frequency = previousTarget.toFrequencyValue(((TableCellEditor) source).getCellEditorValue().toString());

                // Choosing the current frequency again does nothing. Otherwise the target is
                // closed before the frequency is set by its key, and then the device panel and all
                // listeners are refreshed.
                if (!frequency.equals(previousTarget.getFrequency())) {
                    previousTarget.close();
                    HwCommands.setTargetFrequency(frequency, previousTarget.getTargetKey());
                    devicePanel.setDevice(getSelectedTarget());
                    fireChanged();
                }
            }
        }
    }

    @Override
    public void editingCanceled(ChangeEvent evt) {
    }

    /**
     * Server of the listed targets, derived from the first row; null when the table is empty.
     */
    public HwServer getChain() {
        return targetModel.getChain();
    }
}
