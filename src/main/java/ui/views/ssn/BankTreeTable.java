/*
 * Chooses a renderer for each column of the SSN bank tree and applies shared decoration to the
 * cells they produce. Both renderers call decorateCell after their base rendering. decorateCell
 * looks up the SsnNode behind the view row. For bank, port and port-group rows it sets the
 * foreground from the node's validity for that column's CountNode and sets the alignment. In model
 * column 0 it also sets an icon and the gray parenthesis style. Rows of any other kind come back
 * exactly as the base renderer left them.
 */
package ui.views.ssn;

import com.jidesoft.grid.Expandable;
import com.jidesoft.grid.Row;
import com.jidesoft.grid.StyledTableCellRenderer;

import java.awt.Color;
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

import ui.data.SelectableObject;
import ui.data.device.iobank.IOBank;
import ui.data.ssn.CountNode;
import ui.data.ssn.SsnNode;
import ui.frmwork.resource.Resource2;
import ui.utils.swing.ComponentUtils;
import ui.utils.table.FilterableTreeTable;
import ui.e.icon.Icons;

class BankTreeTable extends FilterableTreeTable {
    final SsnBankTreePanel panel;

    BankTreeTable(SsnBankTreePanel panel, Resource2 resource) {
        super(resource);
        this.panel = panel;
    }

    /**
     * Column 0 gets the styled-label renderer, which can carry an icon and style ranges. Every
     * other column gets the plain selectable-table renderer.
     */
    @Override
    public TableCellRenderer createColumnRenderer(int column) {
        return column == 0
            ? new BankTreeIconRenderer(this, panel)
            : new BankTreeTextRenderer(this, panel);
    }

    /**
     * Every row of this table must be a BankTreeRow with a node. The assertions state this, and
     * with assertions off any other row type fails at the cast.
     */
    private SsnNode getNodeAt(int row) {
        Row row2 = getRowAt(row);
        assert row2 instanceof SsnBankTreePanel.BankTreeRow;
        SsnNode node = ((SsnBankTreePanel.BankTreeRow) row2).node;
        assert node != null;
        return node;
    }

    final Component decorateCell(Component ret, JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
        SsnNode node = getNodeAt(row);
        SsnNode.Kind kind = node.getKind();
        JLabel comp = (JLabel) ret;

        if (kind == SsnNode.Kind.BANK || kind == SsnNode.Kind.PORT || kind == SsnNode.Kind.PORTS) {
            // columnNodes is indexed by model column in the same order as columnDefs. Converting
            // from the view index keeps the lookup right after columns are reordered.
            CountNode sel = panel.columnNodes.get(convertColumnIndexToModel(column));
            assert column >= 0 && sel != null;

            // An invalid value is red whether or not the row is selected. A valid value uses the
            // selection or normal foreground.
            comp.setForeground(node.isValidFor(sel) ? isSelected ? getSelectionForeground() : getForeground() : Color.red);
            // Trailing alignment is applied only past view column 0, so the tree column always
            // stays leading-aligned.
            comp.setHorizontalAlignment(node.isRightAligned(sel) && column > 0 ? SwingConstants.TRAILING : SwingConstants.LEADING);

            int modelIndex = convertColumnIndexToModel(column);
            if (modelIndex == 0) {

                if (node.getKind() == SsnNode.Kind.BANK) {
                    IOBank bank = null;

                    // A bank whose IO bank id has any recorded use in ssnRoot is drawn red, which
                    // overrides the colour chosen above. Its icon is still set below.
                    if (panel.ssnRoot.countUsesOf(node.getBank().getIoBank().getId()) > 0) {
                        comp.setForeground(Color.red);
                    }
                    // If looking up the bank's icon throws, the generic IO bank icon is used so
                    // the row still shows one.
                    try {
                        bank = node.getBank().getIoBank();
                        Icon ico = panel.source.getIcon(bank, true);
                        comp.setIcon(ico);
                    } catch (Exception ex) {
                        comp.setIcon(Icons.IOBANK.getIcon());
                    }
                } else if (node.getKind() == SsnNode.Kind.PORT) {
                    // A String value means getRawValue returned a plain cell value instead of the
                    // port's SelectableObject, so the generic used-pin icon is shown. A null icon
                    // from the source leaves the label's icon unchanged.
                    Icon ico = value instanceof String
                            ? Icons.PACKAGE_PIN_USED.getIcon()
                            : panel.source.getIcon((SelectableObject) value, true);
                    if (ico != null) {
                        comp.setIcon(ico);
                    }
                } else if (node.getKind() == SsnNode.Kind.PORTS) {
                    // The folder icon follows the row's expansion state, so the cell repaints open
                    // or closed as the group is toggled.
                    Expandable row2 = (Expandable) panel.table3.getRowAt(row);
                    Icons ico = row2.isExpanded() ? Icons.OPENED_FOLDER : Icons.CLOSED_FOLDER;
                    comp.setIcon(ico.getIcon());
                }

                // The renderer component is reused for every cell, so style ranges from the
                // previous cell are cleared before the gray parenthesis style is added again.
                assert ret instanceof StyledTableCellRenderer;
                ((StyledTableCellRenderer) ret).clearStyleRanges();
                ComponentUtils.addGrayParenStyle((StyledTableCellRenderer) ret);
            }
        }
        return ret;
    }
}
