/*
 * Holds one row of the clock summary tree table. A row is a clock (TYPE_CLOCK with a ClockSet), a
 * "sources" group marker (TYPE_SOURCES with a NoneObject), or a single source (TYPE_ITEM). Column
 * values are read through the owning PathTableModel's view-to-model column mapping, and only clock
 * rows fill the numeric columns.
 */
package ui.views.timing;

import ui.data.SelectableObject;
import ui.data.common.NoneObject;
import ui.data.netlist.Terminal;
import ui.data.timing.ClockSet;
import ui.data.timing.TimingChecks;
import ui.utils.table.TreeRow;

/**
 * 
 * Row for the Clock Summary tree: a clock, a sources group or a source item.
 * 
 */
public class ClockSummaryNode extends TreeRow {

  public static final int TYPE_CLOCK = 0;
  public static final int TYPE_SOURCES = 1;
  public static final int TYPE_ITEM = 2;

  protected int nodeType;
  /**
   * The cast in `getRawValue` and `getLabel` requires a ClockSet here whenever the type is
   * TYPE_CLOCK.
   */
  protected Object userObject;

  public ClockSummaryNode(int type, Object object, PathTableModel owner) {
    super(owner);
    this.nodeType = type;
    setUserObject(object);
  }

  public int getNodeType() {
    return nodeType;
  }

  public Object getUserObject() {
    return userObject;
  }

  public NoneObject getSourceGroup() {
    return userObject != null && userObject instanceof NoneObject ? (NoneObject) userObject : null;
  }

  public void setUserObject(Object object) {
    userObject = object;
  }

  public PathTableModel getOwner6() {
    return (PathTableModel) model;
  }

  @Override
  public SelectableObject getValue2() {
    if (userObject instanceof SelectableObject) {
      if (userObject instanceof Terminal) {
        // Terminals are resolved against the netlist API before being returned, not handed back
        // raw.
        return TimingChecks.resolveTerminal(getOwner6().getDataModel().getNetlistApi(), (Terminal) userObject);
      }
      return (SelectableObject) userObject;
    }
    return null;
  }

  @Override
  public Object getRawValue(int inColumn) {
    // The view column is mapped to a model column first, so reordering columns does not change
    // which value is returned.
    int modelColumn = ((PathTableModel) model).toModelColumn(inColumn);
    if (modelColumn == 0) {
      // Column 0 returns the row itself, so the name-column renderer receives the whole node.
      return this;
    } else if (modelColumn == 2) {
      return nodeType == TYPE_CLOCK ? ((ClockSet) userObject).getDelayValue() : null;
    } else if (modelColumn == 1) {
      return nodeType == TYPE_CLOCK ? ((ClockSet) userObject).getPeriodValue() : null;
    } else if (modelColumn == 3) {
      return nodeType == TYPE_CLOCK ? ((ClockSet) userObject).getSkewValue() : null;
    } else if (modelColumn == 4) {
      // Column 4 is always empty; the table model reports columns 4 and 5 as disabled.
      return null;
    } else if (modelColumn == 5) {
      return nodeType == TYPE_CLOCK ? ((ClockSet) userObject).getJitterValue() : null;
    }
    return null;
  }

  @Override
  public String getLabel(boolean inIncludeCount) {
    switch (nodeType) {
      case TYPE_CLOCK:
        ClockSet clock = (ClockSet) userObject;
        return clock.getName();
      case TYPE_SOURCES:
        return "";
      case TYPE_ITEM:
        SelectableObject value = getValue2();
        return value != null ? value.getName() : "";
    }
    return "";
  }

  @Override
  public boolean isFullSpan() { // group marker
    // Group marker rows, such as the "sources" group, span the full row width.
    return userObject instanceof NoneObject;
  }

}
