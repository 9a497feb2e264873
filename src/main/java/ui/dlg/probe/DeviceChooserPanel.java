package ui.dlg.probe;

import com.jidesoft.grid.CellChangeEvent;
import com.jidesoft.grid.JideCellEditorListener;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import ui.data.design.DesignDialogHandler;
import ui.data.labtools.DeviceIterator;
import ui.data.labtools.HwDevice;
import ui.data.labtools.HwTarget;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.ColorScheme;
import ui.frmwork.CommandId;
import ui.resources.PAResource;
import ui.utils.collections.tuples.Pair2;
import ui.utils.swing.wrap.ScrollPane;
import ui.utils.hints.OverlayPanel;
import ui.utils.table.FilterableTable2;

/**
 * Lists the devices found on one target. Only the IR length cells in column 2 are editable, and
 * rows with changed state are reported through getCheckedEntries.
 */
public class DeviceChooserPanel extends JPanel implements JideCellEditorListener
{
  private DeviceChooserTableModel tableModel = new DeviceChooserTableModel();
  private FilterableTable2 deviceTable;
  private JPanel tablePanel = new JPanel(new BorderLayout(8, 0));

  private OverlayPanel scrollPane;

  /**
   * Creates the panel.
   */
  public DeviceChooserPanel()
  {
    super(true);
    init();
  }

  public void setDevice(HwTarget device)
  {
    tableModel.setDevice(device);
    deviceTable.validate();
    deviceTable.packColumns();
  }

  public void clearDevice()
  {
    setDevice(null);
  }

  public void bindLabel(JLabel label)
  {
    label.setLabelFor(deviceTable);
  }

  private void init()
  {
    this.setLayout(new BorderLayout());

    // Create and configure the Table panel.
    add(tablePanel, BorderLayout.CENTER);

    {
      String name = "Device Chooser Table";
      deviceTable = new FilterableTable2(PAResource.HardwareDeviceChooserPanel_DEVICE_CHOOSER_TABLE)
      {
        @Override
        public Component prepareRenderer(TableCellRenderer renderer, int row, int column)
        {
          Component component = super.prepareRenderer(renderer, row, column);
          if (component instanceof JLabel)
          {
            // Only the first column shows the row icon. Other cells get their icon cleared because
            // Swing reuses renderer components across cells.
            Icon icon = (column == 0) ? tableModel.getRowIcon(row) : null;
            ((JLabel) component).setIcon(icon);
          }
          return component;
        }

        @Override
        public void tableChanged(TableModelEvent e)
        {
          super.tableChanged(e);
          // Every model change re-evaluates whether the empty-table overlay is shown.
          updateOverlay();
        }
      };
      deviceTable.installDefaults();
      deviceTable.setColumnSelectionAllowed(false);
      deviceTable.setRowSelectionAllowed(true);
      deviceTable.setModel(tableModel);

      ScrollPane scrollable = new ScrollPane(deviceTable);
      scrollPane = new OverlayPanel(scrollable, false);
      // The "No device" overlay covers the table whenever the model has no rows.
      scrollPane.showMessage("No device");
      tablePanel.add(scrollPane, BorderLayout.CENTER);
      ColorScheme cs = ColorScheme.getInstance();
      scrollable.getViewport().setBackground(cs.getColor(ColorScheme.ColorKey.WINDOW_BACKGROUND));

      // configure cell editing
      deviceTable.setAutoStartCellEditing(true);
      deviceTable.setAlwaysRequestFocusForEditor(false);
      deviceTable.setEditorAutoCompletionMode(1);
      // This panel receives cell edit events and writes parsed IR lengths back to the model.
      deviceTable.addCellEditorListener(this);

      deviceTable.packColumns();
      updateOverlay();
    }
  }

  private void updateOverlay()
  {
    if (scrollPane != null && tableModel != null)
      scrollPane.setOverlayVisible(tableModel.getRowCount() < 1);
  }

  /**
   * Returns the row count only when device equals the target currently shown, otherwise 0. Returns
   * 0 if the model has no target.
   */
  public int getDeviceCount(HwTarget device)
  {
    int result = 0;
    if (tableModel == null || tableModel.getDevice() == null)
      return result;
    if (device.equals(tableModel.getDevice()))
    {
      result = tableModel.getRowCount();
    }
    return result;
  }

  public ArrayList<Pair2<String, String>> getCheckedEntries()
  {
    return tableModel.getCheckedEntries();
  }

  private class OpenTargetTask extends DesignDialogHandler
  {
    @Override
    public String getTitle()
    {
      return CommandId.OPEN_TARGET.getDisplayName(true);
    }

    @Override
    public String getMessage()
    {
      return "Opening target to identify devices...";
    }

    @Override
    public boolean isCancelable()
    {
      return false;
    }

    @Override
    public String getDialogKey()
    {
      return "SHOW_CW_MSG_DIALOG_DUMMY_ALWAYS_SHOW";
    }

    @Override
    public void execute()
    {
      setIndeterminate(true);
      // Opens the target the model holds. setDevice assigns it before starting this task.
      tableModel.getDevice().open();
    }

    @Override
    public void onProgress(int worked)
    {
    }

    @Override
    public boolean isModal()
    {
      return false;
    }

    @Override
    public boolean isBlocking()
    {
      return true;
    }

    @Override
    public boolean isNoDelay()
    {
      // setDevice reads the target's state right after start: the progress dialog waits for the end.
      return true;
    }
  }

  private class CloseTargetTask extends DesignDialogHandler
  {
    private HwTarget device;
    DeviceChooserTableModel tableModel;

    /**
     * Creates a task that closes the given target.
     */
    public CloseTargetTask(HwTarget device, DeviceChooserTableModel tableModel)
    {
      this.device = device;
      this.tableModel = tableModel;
    }

    @Override
    public String getTitle()
    {
      return CommandId.CLOSE_TARGET.getLabel();
    }

    @Override
    public String getMessage()
    {
      return "Closing target after identifying devices...";
    }

    @Override
    public boolean isCancelable()
    {
      return false;
    }

    @Override
    public void execute()
    {
      // Closes the target only if it is still open.
      if (device.isOpen())
      {
        device.close();
      }
    }

    @Override
    public boolean isBlocking()
    {
      return true;
    }

    @Override
    public boolean isNoDelay()
    {
      // setDevice reads the target's state right after start: the progress dialog waits for the end.
      return true;
    }
  }

  /**
   * Table model listing the devices of a target.
   */
  class DeviceChooserTableModel extends AbstractTableModel
  {
    private HwTarget device = null;
    private Vector<DeviceTableRow> rows = new Vector<DeviceTableRow>();

    /**
     * Returns the number of rows in the model.
     * 
     * @return the number of rows in the model.
     */
    @Override
    public int getRowCount()
    {
      return rows.size();
    }

    /**
     * Returns associated device.
     * 
     * @return associated device.
     */
    public HwTarget getDevice()
    {
      return device;
    }

    @Override
    public String getColumnName(int column)
    {
      // Valid columns are 0 to 2, matching getColumnCount.
      if (column < 0 || column >= getColumnCount())
        throw new IndexOutOfBoundsException("DeviceChooserTableModel: Column index " + column + " out of bounds");
      return DeviceTableRow.COLUMN_NAMES[column];
    }

    @Override
    public Class<?> getColumnClass(int column)
    {
      return String.class;
    }

    /**
     * Returns the number of columns in the model.
     * 
     * @return the number of columns in the model.
     */
    @Override
    public int getColumnCount()
    {
      return 3;
    }

    /**
     * Returns the value for the cell at <code>columnIndex</code> and <code>rowIndex</code>.
     * 
     * @param rowIndex
     *          the row whose value is to be queried.
     * @param columnIndex
     *          the column whose value is to be queried.
     * @return the value of the cell at <code>columnIndex</code> and <code>rowIndex</code>.
     */
    @Override
    public Object getValueAt(int rowIndex, int columnIndex)
    {
      if (rowIndex < 0 || rowIndex >= getRowCount())
        throw new IndexOutOfBoundsException("DeviceChooserTableModel: Table index " + rowIndex + " out of bounds");
      DeviceTableRow tableRow = rows.get(rowIndex);
      return tableRow.getValueAt(columnIndex);
    }

    public Icon getRowIcon(int row)
    {
      DeviceTableRow tableRow = rows.get(row);
      return tableRow.getIcon();
    }

    /**
     * Sets device to be displayed.
     * 
     * @param device
     */
    public void setDevice(HwTarget device)
    {
      // Rows are cleared and the change is fired before opening, so the table shows empty while
      // the target opens.
      rows.clear();
      fireTableDataChanged();
      this.device = device;
      boolean opened = false;
      boolean wasOpen = false;
      if (this.device != null)
      {
        // A closed target is opened through a progress dialog before its devices are listed.
        // isOpen is checked again afterwards, so a target that is still not open leaves the table
        // empty.
        wasOpen = this.device.isOpen();
        if (!wasOpen)
        {
          OpenTargetTask openTask = new OpenTargetTask();
          ProgressDialog progress = new ProgressDialog(DeviceChooserPanel.this, openTask, true, false);
          progress.start();
        }
        opened = this.device.isOpen();
        if (opened)
        {
          // populate entries for table model
          DeviceIterator it = device.getDevices();
          while (it.hasNext())
          {
            HwDevice dev = it.nextDevice();

            // add row to local table model
            addRow(dev);
          }
        }
      }
      // A second event is fired after the rows are added, and the table's tableChanged override
      // refreshes the overlay.
      fireTableDataChanged();

      // A target opened here for listing is closed again; one that was already open before
      // setDevice ran stays open.
      if (opened && !wasOpen)
      {
        CloseTargetTask closeTask = new CloseTargetTask(this.device, this);
        ProgressDialog progress = new ProgressDialog(DeviceChooserPanel.this, closeTask, true, false);
        progress.start();
      }
    }

    /**
     * Add a row to the end of the table.
     * 
     * @param dev
     */
    private void addRow(HwDevice dev)
    {
      DeviceTableRow row = new DeviceTableRow(dev);
      rows.add(row);
    }

    /**
     * Retrieve all devices with changed state.
     */
    public ArrayList<Pair2<String, String>> getCheckedEntries()
    {
      ArrayList<Pair2<String, String>> checked = new ArrayList<Pair2<String, String>>();
      Iterator<DeviceTableRow> it = rows.iterator();
      while (it.hasNext())
      {
        DeviceTableRow row = it.next();
        if (row.isChanged())
        {
          // Each entry pairs column 0 with column 2 (the IR length column) of a changed row.
          checked.add(new Pair2<String, String>((row.getValueAt(0)).toString(), (row.getValueAt(2)).toString()));
        }
      }
      return checked;
    }

    /**
     * Only the third column is editable, for rows that allow editing.
     * 
     * @param rowIndex
     *          the row being queried
     * @param columnIndex
     *          the column being queried
     * @return true if the cell is editable
     */
    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
      // A cell is editable only in column 2 and only when its row allows editing.
      return columnIndex == 2 && rows.get(rowIndex).isEditable();
    }

    /**
     * Sets the IR length of the given row.
     */
    public void setCellValue(int row, int value)
    {
      rows.get(row).setIrLength(value);
    }
  }

  @Override
  public boolean editingStarting(ChangeEvent event)
  {
    return true;
  }

  @Override
  public boolean editingStopping(ChangeEvent event)
  {
    return true;
  }

  @Override
  public void editingStarted(ChangeEvent e)
  {
  }

  @Override
  public void editingStopped(final ChangeEvent e)
  {
    if (e instanceof CellChangeEvent)
    {
      CellChangeEvent cellEvent = (CellChangeEvent) e;
      Object editorObj = cellEvent.getSource();
      if (editorObj instanceof TableCellEditor)
      {
        int value;
        String stringValue = ((TableCellEditor) editorObj).getCellEditorValue().toString();
        try
        {
          // Non-numeric input becomes -1, and negative values are never written, so the model
          // keeps its previous IR length.
          value = Integer.parseInt(stringValue);
        }
        catch (NumberFormatException nfe)
        {
          value = -1;
        }
        if (value >= 0)
        {
          tableModel.setCellValue(cellEvent.getRow(), value);
        }
      }
    }
  }

  @Override
  public void editingCanceled(ChangeEvent e)
  {
  }
}
