/*
 * Sets the label text and icon for each row of the bank tree by node type, after the base
 * StyledCellRenderer has styled it. A bank row reads "name (type label)", with the label taken
 * from the design's BankNamer, and gets the unused-bank icon. A chip row shows the chip name with
 * the SLR icon, and a column row keeps its base text with no icon. The filter field of
 * BankSelectTree reads this text, so it is also what search matches.
 */
package ui.dlg.bankselect;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import ui.data.FloorplanSession;
import ui.data.device.iobank.IOBank;
import ui.data.device.packaging.BankNamer;
import ui.data.device.chip.Chip;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.tree.TreeUtils2.StyledCellRenderer;
import ui.e.icon.Icons;

public class BankTreeCellRenderer extends StyledCellRenderer {

    private final FloorplanSession design;

    public BankTreeCellRenderer(FloorplanSession design) {
        this.design = design;
    }

    @Override
    protected void customizeStyledLabel(JTree jtree, Object object, boolean selected, boolean expanded, boolean isLeaf, int row, boolean lastRow) {
        super.customizeStyledLabel(jtree, object, selected, expanded, isLeaf, row, lastRow);
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) object;
                
        if (BankSelectTree.isIoBankNode(node)) {
            IOBank bank = (IOBank) node.getUserObject();

            BankNamer bankNamer = design.getPartDevice();

            StringBuilder builder = new StringBuilder(bank.getName());

            // For example, a bank named B and a label L render as "B (L)"; the parentheses are
            // part of the text the filter matches.
            builder.append(" (").append(bankNamer.formatBankLabel(design, bank, BankNamer.BankLabelType.BANK_TYPE)).append(")");

            setText(builder.toString());
            setIcon(Icons.UNUSED_IOBANK.getIcon());
            setDisabledIcon(Icons.UNUSED_IOBANK.getDisabledIcon());

        } else if (BankSelectTree.isChipNode(node)) {
            setIcon(Icons.SLR.getIcon());
            setDisabledIcon(Icons.SLR.getDisabledIcon());
            setText(((Chip) node.getUserObject()).getName());

        } else if (BankSelectTree.isColumnNode(node)) {
            setIcon(null);
            setDisabledIcon(null);
        }

        // Applied to every row, whatever its node type, after text and icon are set.
        ComponentUtils.addGrayParenStyle(this);
    }
}
