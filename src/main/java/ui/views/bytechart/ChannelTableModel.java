/*
 * Builds the margin table's rows. With several ranks it defers to the parent model; otherwise,
 * when the owning panel has valid rows, it adds one node per rank.
 */
package ui.views.bytechart;

import java.util.ArrayList;

import ui.views.bits.AbstractMarginPanel;
import ui.views.bits.MarginTableModel;
import ui.views.bits.MarginTableNode;

public class ChannelTableModel extends MarginTableModel {
    public ChannelTableModel(ArrayList<MarginTableNode> nodes, AbstractMarginPanel tree, boolean validData) {
        super(nodes, tree, validData);
    }

    @Override
    protected void populateRows() {
        if (this.multiRank) {
            super.populateRows();
        } else if (this.owner.hasValidRows()) {
            // The taps-unit flag only decides which argument isSinglePattern receives. Both loops
            // add one row per rank, using getEntries when the pattern is single and
            // getEntriesByRank otherwise, always with a second argument of 0.
            boolean sticking = isTapsUnit();
            if (sticking) {
                for (int i = 0; i < this.owner.getRankCount(); i++) {
                    if (this.owner.isSinglePattern(true)) {
                        addRow(new MarginTableNode(this, i, this.owner.getEntries(i, 0)));
                    } else {
                        addRow(new MarginTableNode(this, i, this.owner.getEntriesByRank(i, 0)));
                    }
                }
                return;
            }
            for (int i2 = 0; i2 < this.owner.getRankCount(); i2++) {
                if (this.owner.isSinglePattern(false)) {
                    addRow(new MarginTableNode(this, i2, this.owner.getEntries(i2, 0)));
                } else {
                    addRow(new MarginTableNode(this, i2, this.owner.getEntriesByRank(i2, 0)));
                }
            }
        }
    }

    /**
     * A null owner counts as not being in taps unit.
     */
    private boolean isTapsUnit() {
        AbstractMarginPanel abstractMarginPanel = this.owner;
        if (abstractMarginPanel == null) {
            return false;
        }
        return abstractMarginPanel.isTapsUnit();
    }
}
