/*
 * Details view for the CDC path tab that can total the selectable endpoints of its visible
 * clock-to-clock sections.
 */
package ui.views.cdc;

import java.awt.Component;
import java.util.Collection;

import ui.utils.swing.navigation.SectionPanel;
import ui.views.timing.TimingViewPanel;

@SuppressWarnings("serial")
public class PathSummaryPanel extends TimingViewPanel {

    public PathSummaryPanel(CdcPathResultView parent) {
        super(parent);
    }

    /**
     * Walks every card in the card panel and, for each visible clock-to-clock view, adds its
     * countSelectable result for cellNames; other panels and hidden views add nothing, and an
     * empty card panel gives 0.
     */
    public int countEndpoints(Collection cellNames) {
        int count = 0;
        int n = cardPanel.getComponentCount();
        for (int i = 0; i < n; i++) {
            Component container = cardPanel.getComponent(i);
            if (container instanceof SectionPanel) {
                SectionPanel sectionContainer = (SectionPanel)container;
                if (sectionContainer instanceof ClockToClockView && sectionContainer.isVisible()) {
                    ClockToClockView clockToClockView = (ClockToClockView)sectionContainer;
                    count += clockToClockView.countSelectable(cellNames);
                }
            }
        }
        return count;
    }
}
