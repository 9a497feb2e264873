/*
 * A ClockPairNode subtype with an extra constructor flag; it inherits spanning and labelling
 * unchanged.
 */
package ui.views.cdc;

import ui.views.timing.tree.model.PathGroupValue;

public class WaivedClockPairNode extends ClockPairNode {

    public WaivedClockPairNode(PathGroupValue item, PathTableModel model, boolean isFilterable) {
        super(item, model);
    }
}
