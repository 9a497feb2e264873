package ui.dlg.bankselect;

import java.awt.Image;

import javax.swing.GrayFilter;
import javax.swing.Icon;
import javax.swing.ImageIcon;

import ui.data.SelectableObject;
import ui.data.device.packaging.ByteGroup;
import ui.data.signal.SignalGroup;
import ui.e.icon.Icons;
import ui.utils.StringUtils2;
import ui.utils.table.ExpandableTableModel;
import ui.utils.table.TreeRow;

/**
 * A row of the memory planning tree: a label row (an SLR, column or bank) or a byte-group row
 * whose "Mem Byte Group" cell names the signal group placed on it. Editing that cell places the
 * chosen signal group on the byte group, or unplaces it when cleared. A byte-group row carries
 * the design rule error of its placement, if any.
 */
public class BankEvent extends TreeRow<BankEvent> {

  private final SelectableItem item;
  private final MemTileKey tile;
  private boolean valid = true;
  private String errorMessage;

  public BankEvent(MemTileKey tile, ExpandableTableModel model) {
    super(model);
    this.tile = tile;
    this.item = null;
  }

  public BankEvent(SelectableItem item, ExpandableTableModel model) {
    super(model);
    this.item = item;
    this.tile = null;
  }

  public MemTileKey getTile() {
    return tile;
  }

  public SelectableItem getItem() {
    return item;
  }

  /** The byte group of a byte-group row, otherwise null. */
  public ByteGroup getByteGroup() {
    return tile != null ? tile.getByteGroup() : null;
  }

  public SignalGroup getSignal() {
    return tile != null ? tile.getSignal() : null;
  }

  public void setSignal(SignalGroup signal) {
    if (tile != null) {
      tile.setSignal(signal);
    }
  }

  @Override
  public SelectableObject getValue2() {
    if (tile != null) {
      return tile.getByteGroup();
    }
    return item != null ? item.getDataObject() : null;
  }

  @Override
  public String getLabel(boolean printFriendly) {
    if (tile != null) {
      return tile.getName();
    }
    return item != null ? item.getName() : "";
  }

  @Override
  public Object getRawValue(int column) {
    ColumnTableModel.Column col = column >= 0 && column < ColumnTableModel.getColumns().size()
        ? ColumnTableModel.getColumns().get(column) : null;
    if (col == ColumnTableModel.Column.NAME) {
      return getLabel(true);
    }
    if (col == ColumnTableModel.Column.PARAM && tile != null) {
      return tile.getSignal() != null ? tile.getSignal().getName() : "";
    }
    return null;
  }

  @Override
  public boolean isCellEditable(int column) {
    return tile != null && column >= 0 && column < ColumnTableModel.getColumns().size()
        && ColumnTableModel.getColumns().get(column) == ColumnTableModel.Column.PARAM;
  }

  /**
   * Places the named signal group on this byte group, or unplaces the current one when the name
   * is empty.
   */
  @Override
  public void setValueAt(Object value, int column) {
    if (!isCellEditable(column) || tile.getPanel() == null) {
      return;
    }
    String name = value != null ? value.toString().trim() : "";
    MigPlanningPanel panel = tile.getPanel();
    SignalGroup current = tile.getSignal();
    if (name.isEmpty()) {
      if (current != null) {
        panel.unplaceSignal(this, current);
      }
      return;
    }
    if (current != null && name.equals(current.getName())) {
      return;
    }
    for (SignalGroup signal : panel.getPlacedSignals()) {
      if (name.equals(signal.getName())) {
        panel.placeSignal(this, signal, tile.getByteGroup());
        return;
      }
    }
  }

  /** Whether a placement may be made here; label rows are always enabled. */
  public boolean isEnabled() {
    return tile == null || tile.isEnabled();
  }

  /** The grayed byte-group icon shown for a disabled row. */
  public Icon getDisabledIcon() {
    Icon icon = Icons.BYTE_GROUP_UNPLACED.toIcon();
    if (icon instanceof ImageIcon) {
      Image gray = GrayFilter.createDisabledImage(((ImageIcon) icon).getImage());
      return new ImageIcon(gray);
    }
    return icon;
  }

  /** The error of the placement, otherwise a description of the row. */
  public String getTooltipText() {
    if (!valid && StringUtils2.isNotEmpty(errorMessage)) {
      return errorMessage;
    }
    if (tile != null) {
      String text = "Byte group " + tile.getName();
      if (tile.getBank() != null) {
        text += " of bank " + tile.getBank().getName();
      }
      if (!tile.isEnabled()) {
        text += " (not available for placement)";
      }
      return text;
    }
    return getLabel(true);
  }

  public boolean isValid() {
    return valid;
  }

  public void setValid(boolean valid) {
    this.valid = valid;
  }

  public String getErrorMessage() {
    return errorMessage;
  }

  public void setErrorMessage(Object message) {
    this.errorMessage = message != null ? message.toString() : null;
  }
}
