/*
 * Shows the buffers of a binary kernel file as a sortable, filterable table with name, memory
 * bank, offset and size columns. loadKernelFile hands a path to the inner KernelTableModel, which
 * reads a Header from the file and turns each buffer into a ScopedName row key plus a bank, offset
 * and size triple. Once loading ends, the model fires a data change and reloads rows. The
 * constructor takes selection and filter state from the parent tab. getObjectAt hands row names to
 * the panel's selection handling.
 */
package ui.views.fabric;

import com.jidesoft.grid.SortableTable;

import java.awt.Component;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import ui.data.SelectableObject;
import ui.data.me.CoreLocation;
import ui.data.me.MemoryBank;
import ui.data.me.ScopedName;
import ui.data.engine.kernel.MeTypes.Buffer;
import ui.data.engine.kernel.MeTypes.Header;
import ui.data.engine.kernel.MeTypes.Location;
import ui.data.engine.kernel.MeTypes.Symbol;
import ui.dlg.selectable.SortableTablePanel;
import ui.resources.Messages;
import ui.utils.collections.tuples.Triple;
import ui.utils.table.FilterableTable2;
import ui.utils.i.i.render.NumberCellRenderer2;
import ui.views.PlanaheadTab;

public class MathEngineKernelTable extends SortableTablePanel {

  /**
   * Column indexes used by the model; COL_COUNT is the number of columns, not a column, and
   * getColumnCount returns it.
   */
  public final static int COL_NAME = 0;
  public final static int COL_MEMORY_BANK = 1;
  public final static int COL_OFFSET = 2;
  public final static int COL_SIZE = 3;
  public final static int COL_COUNT = 4;

  private KernelTableModel kernelModel;
  private PlanaheadTab parentPanel;

  public MathEngineKernelTable(PlanaheadTab panel) {
    super(panel.getHost(), Messages.MathEngineBufferMemoryBankTable_MATH_ENGINE_KERNEL_TABLE);
    kernelModel = new KernelTableModel();
    parentPanel = panel;
    setModel(kernelModel);
    // Only the name column gets the custom renderer; other columns keep the table's default
    // renderers.
    table2.getColumnModel().getColumn(COL_NAME).setCellRenderer(new KernelCellRenderer());
    selectionState = parentPanel.getDataModel();
    filterState = parentPanel.getDataProvider();
    installSelection();
  }

  public Collection<ScopedName> getKernels() {
    // Returns the model's own list rather than a copy, so callers see the rows from the latest
    // load.
    return kernelModel.kernels;
  }

  public HashMap<ScopedName, Triple<MemoryBank, Integer, Integer>> getKernelLocations() {
    return kernelModel.kernelLocations;
  }

  protected FilterableTable2 initTable2() {
    table2 = new FilterableTable2(getResource()) {
      @Override
      public String getLabel() {
        return "ME_KERNEL_TABLE_COLS"; //$NON-NLS-1$
      }
    };
    return table2;
  }

  public void loadKernelFile(String filePath) {
    kernelModel.loadKernels(filePath);
  }

  @Override
  protected void doRemove(Iterator<? extends Object> it) {
    kernelModel.removeRows(it);
  }

  private class KernelTableModel extends AbstractTableModel {
    /**
     * Rows in the order the file lists its buffers; kernelLocations maps each row name to its
     * bank, offset and size.
     */
    private ArrayList<ScopedName> kernels = new ArrayList<>();
    /**
     * If two buffers yield equal ScopedName keys, the list keeps both while the map keeps only the
     * later triple, so both rows show the same location.
     */
    private HashMap<ScopedName, Triple<MemoryBank, Integer, Integer>> kernelLocations = new HashMap<>();

    public KernelTableModel() {
    }

    public void removeRows(Iterator it) {
    }
    
    public void loadKernels(String filePath) {
      // Both collections are cleared before reading, so an unreadable file leaves an empty table,
      // and a read error midway leaves the buffers added before it.
      kernels.clear();
      kernelLocations.clear();
      File kernelFile = new File(filePath);
      try {
        FileInputStream fileStream = new FileInputStream(kernelFile);
        try {
          Header kernelBlueContent = Header.read(fileStream);
          int bufferCount = kernelBlueContent.getBufferCount();
          // Counts how often each buffer name has appeared so far, to number buffers that have no
          // handle.
          HashMap<String, Integer> nameCounter = new HashMap<String, Integer>();
       
          // Iterate over all buffers
          for (int i = 0; i < bufferCount; i++) {
            Buffer buffer = kernelBlueContent.getBuffer(i);
            Symbol symbol = buffer.getSymbol();
            Location location = buffer.getLocation();

            String bufferName = symbol.getName();
            String bufferHandle = symbol.getHandle();
            if (nameCounter.containsKey(bufferName)) {
              nameCounter.put(bufferName, nameCounter.get(bufferName) + 1);
            } else {
              nameCounter.put(bufferName, 1);
            }
            // An empty handle is replaced by a numbered one: the second buffer named A without a
            // handle gets handle_2, while a non-empty handle is used unchanged.
            ScopedName kernelName = new ScopedName(bufferHandle.isEmpty() ? "handle_" + nameCounter.get(bufferName) : bufferHandle, bufferName);
            MemoryBank bank = new MemoryBank(new CoreLocation(location.getRow(), location.getColumn()), location.getId());
            kernels.add(kernelName);
            kernelLocations.put(kernelName, new Triple<>(bank, buffer.getOffset(), buffer.getSize()));
          }
        } catch (IOException ioEx) {
          // Read errors are only printed; the stream is still closed and the table still refreshes
          // below.
          ioEx.printStackTrace();
        } finally {
          fileStream.close();
        }
      } catch (Exception ex) {
        // Also catches a missing file from the FileInputStream constructor and a failing close.
        ex.printStackTrace();
      }
      // Runs on success and failure alike, so the view always matches the collections.
      fireTableDataChanged();
      reloadRows();
    }

    public int getRowCount() {
      return kernels.size();
    }

    public int getColumnCount() {
      return COL_COUNT;
    }

    public String getColumnName(int col) {
      switch (col) {
        case COL_NAME:
          return "Buffer Name";
        case COL_MEMORY_BANK:
          return "Memory Bank";
        case COL_OFFSET:
          return "Offset";
        case COL_SIZE:
          return "Size";
        default:
          return super.getColumnName(col);
      }
    }

    public Object getValueAt(int row, int col) {
      switch (col) {
        case COL_NAME:
          return kernels.get(row);
        case COL_MEMORY_BANK:
          // Safe lookup because every name in kernels was put into kernelLocations in the same
          // loop step.
          return kernelLocations.get(kernels.get(row)).getFirst();
        case COL_OFFSET:
          return kernelLocations.get(kernels.get(row)).getSecond();
        case COL_SIZE:
          return kernelLocations.get(kernels.get(row)).getThird();
      }
      // Reached only for a column index outside the four known columns.
      return "<Error>";
    }
    
    public Class getColumnClass(int col) {
      switch (col) {
        case COL_SIZE:
        case COL_OFFSET:
          return Integer.class;
        // Reported as String even though the value is a MemoryBank object.
        case COL_MEMORY_BANK:
        case COL_NAME:
          return String.class;
      }
      return String.class;
    }
  }

  @Override
  public SelectableObject getObjectAt(int index) {
    // Indexes the model's list directly, so the index must be a model row.
    return kernelModel.kernels.get(index);
  }
  
  @Override
  protected void populateMenu(JPopupMenu popup) {
  }
  
  protected SortableTable createTable() {
      return initTable2();
  }

  /**
   * Delegates all drawing to NumberCellRenderer2 and returns itself as the component.
   */
  private class KernelCellRenderer extends NumberCellRenderer2 {

    public KernelCellRenderer() {
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
      super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
         return this;
    }
  }

  @Override
  public Icon getIcon3(SelectableObject item) {
    return null;
  }
}
