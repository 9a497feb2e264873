/*
 * A sortable, filterable table listing methodology violations with rule id, severity, description
 * and count columns. setSummary installs a model that takes the summary's violations into a list.
 * The model tags each column with a private marker interface, so getValueAt picks the field by tag
 * rather than by position. The table draws an icon beside Error and Critical Warning severities,
 * finding the severity column by its model index.
 */
package ui.views.timing.summary2;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

import ui.frmwork.resource.Resource2;
import ui.utils.StringUtils2;
import ui.utils.i.i.render.NumberCellRenderer2;
import ui.utils.table.FilterableTable2;
import ui.utils.table.JTableUtils;
import ui.e.icon.Icons;

public class MethodologySummaryTable extends FilterableTable2 {

  public MethodologySummaryTable(Resource2 field) {
    super(field);
    setSortable(true);
  }
  
  @Override
  protected Comparator getSortComparator() {
    return StringUtils2.getComparator();
  }


  @Override
  public TableCellRenderer getCellRenderer(int row, int column) {
    // model column 1 holds the severity
    if (getColumnModel().getColumn(column).getModelIndex() == 1) {
      // A new renderer is built on each call, so an icon set for one severity cell is not left on
      // a shared renderer for other cells; other values get no added icon. Checking the model
      // index keeps this right if view columns move.
      return new NumberCellRenderer2() {

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
          Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
          // Matching ignores case, so "ERROR" also gets the error icon.
          if(value.toString().equalsIgnoreCase("Critical Warning")) {
            ((JLabel)comp).setIcon(Icons.CRITICAL_WARNING.getIcon());
          } else if (value.toString().equalsIgnoreCase("Error")) {
            ((JLabel)comp).setIcon(Icons.ERROR.getIcon());
          }
          return comp;
        }
        
      };
    }
    return super.getCellRenderer(row, column);
  }

  public void setSummary(MethodologySummaryVector methodologySummary) {
    // Each call installs a fresh model; the filter model is put in AND mode, so a row must pass
    // every active filter.
    this.setModel(new SummaryTableModel(methodologySummary));
    setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    getFilterTableModel().setAndMode(true);
    JTableUtils.installAutoResize(this);
  }

  private class SummaryTableModel extends AbstractTableModel
  {
    private MethodologySummaryVector summary;
    private List<String> columnNames;
    private List<Class<?>> columnClasses;
    private ArrayList<MethodologyViolation> entries;

    public SummaryTableModel(MethodologySummaryVector methodologySummary) {
      this.summary = methodologySummary;
      // entries is filled once from the summary's iterator and indexed by row in getValueAt, while
      // getRowCount reads summary.size(), so the two sizes must agree.
      this.entries = methodologySummary.createIterator().toList();
      columnNames = new ArrayList<String>();
      columnClasses = new ArrayList<Class<?>>();
      refreshColumns();
    }

    @Override
    public int getRowCount() {
      return summary.size();
    }

    @Override
    public int getColumnCount() {
      return columnNames.size();
    }

    @Override
    public String getColumnName(int column) {
      return columnNames.get(column);
    }

    @Override
    public Class<?> getColumnClass(int column) {
      return columnClasses.get(column);
    }

    @Override
    public Object getValueAt(int row, int column) {
      MethodologyViolation violation = entries.get(row);
      // The column's marker class selects which field to return, so getValueAt follows whatever
      // order refreshColumns set.
      Class<?> columnClass = getColumnClass(column);
      if (columnClass == RuleIdColumn.class) {
        return violation.getId();
      }
      else if (columnClass == DescriptionColumn.class) {
        return violation.getDescription();
      }
      else if(columnClass == SeverityColumn.class) {
        return violation.getSeverity();
      }
      else if(columnClass == CountColumn.class) {
        return violation.getCount();
      }
      else {
        // Should NEVER get here
        assert false : "should never get here";
        return null;
      }
    }

    /**
     * The order here fixes the model indices: Rule Id 0, Severity 1, Description 2, Count 3.
     * getCellRenderer depends on Severity staying at index 1. The structure-changed event makes
     * the table rebuild its columns.
     */
    public void refreshColumns() {
      columnClasses.clear();
      columnNames.clear();

      columnNames.add("Rule Id");
      columnClasses.add(RuleIdColumn.class);

      columnNames.add("Severity");
      columnClasses.add(SeverityColumn.class);

      columnNames.add("Description");
      columnClasses.add(DescriptionColumn.class);

      columnNames.add("Count");
      columnClasses.add(CountColumn.class);

      fireTableStructureChanged();
    }
  }
  
  /**
   * Empty marker types used only as identity tags in columnClasses.
   */
  private interface RuleIdColumn {
  }
  
  private interface SeverityColumn {
  }
  
  private interface DescriptionColumn {
  }
  
  private interface CountColumn {
  }

}
