package ui.views.fileset;

import java.util.List;

import ui.utils.table.ExpandableTableModel;

/***************************************************************************
 * A table model listing design files by name and path.
 **************************************************************************/
class ItemTableModel extends ExpandableTableModel
{
         /***************************************************************************
   * Defines the ordinals and names of table columns
   **************************************************************************/
  public enum Column {
     // (1)  Column enumeration
     //               (2) Column name
     NAME(                   "Name"),
     /**
      * Column order here defines table column order, because indexes are assigned in declaration
      * order.
      */
     PATH(                   "Path");

     /** Add each enumeration value to a list, in order of definition.*/
     private static final java.util.List<Column> columns =
       new java.util.ArrayList<Column>();
     static {
       // Indexes are assigned once, when the class loads. NAME gets 0 and PATH gets 1, matching
       // their positions in the list.
       int index = 0;
       for (Column column : Column.values()) {
	 columns.add(column);
	 column.index = index++;
       }
     }

     /** (2) Column name */
     private String m_name;

     /** (1) Column ordinal index within the list of table columns, initially -1.*/
     private int index = -1;

     /** Constructor taking the column name.*/
     Column(String name) {
       // (2) Column name
       this.m_name = name;
     }

     /** (2) Return the column name */
     public String getName() {
       return m_name;
     }

     /** (1) Return the column ordinal index */
     public int getIndex() {
       return index;
     }

     public boolean isValid() {
       // A column reads -1, and so is invalid, only before the static block has assigned its
       // index.
       return getIndex() != -1;
     }

     /***************************************************************************
      * Return a list of all columns
      **************************************************************************/
     public static java.util.List<Column> all() {
       // This returns the shared list itself, so callers must not modify it.
       return columns;
     }
  }
	/***************************************************************************
	 * Inits object with specified list of rows.
	 *
	 * @param rows
	 *            list of {@link ItemRow}s
	 **************************************************************************/
  public ItemTableModel(List<ItemRow> rows) {
		super(rows);
	}

	/** See {@link ExpandableTableModel#getColumnCount()}. */
	@Override public int getColumnCount() {
		return Column.all().size();
	}

	/**
	 * See {@link ExpandableTableModel#getColumnName(int)} as Column enum type.
	 */
	 @Override public String getColumnName(int column) {
           // Out-of-range columns get an empty name instead of an exception.
           boolean valid = column >= 0 && column < Column.all().size();
           String name = valid? Column.all().get(column).getName() : "";
	   return name;
	 }

	/**
	 * See {@link ExpandableTableModel#getColumnClass(int)} as String.
	 */
	@Override public Class getColumnClass(int column) {
	  return String.class;
	}
}
