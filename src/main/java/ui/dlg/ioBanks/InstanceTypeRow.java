/*
 * Tree row for one grip type: it passes null as its object to the base, shows the type name as its
 * label and in column 0, and reports its selected flag in column 1.
 */
package ui.dlg.ioBanks;

import ui.utils.table.ExpandableTableModel;

public class InstanceTypeRow extends BankNode
{
  private String typeName;

  public InstanceTypeRow(ExpandableTableModel model, String type)
  {
    super(model, null);

    this.typeName = type;
  }

  @Override
  public String getLabel(boolean useOriginal)
  {
    return this.typeName;
  }

  @Override
  public Object getRawValue(int column)
  {
    switch (column) {
    case 0:
      return this.typeName;
    case 1:
      return this.selected;
    }
    // Columns 2 to 4 are blank for type rows.
    return null;
  }

  public String getType()
  {
    return this.typeName;
  }
}
