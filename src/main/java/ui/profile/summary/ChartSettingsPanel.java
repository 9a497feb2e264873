package ui.profile.summary;

import java.awt.BorderLayout;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import ui.utils.swing.filter.CheckBox;
import ui.utils.swing.options.OptionsPanel;
import ui.utils.swing.options.OptionsSplitPane;
import ui.views.PlanaheadTab;

/**
 * Settings side panel of a time chart panel: the series filters of the charts, one titled group
 * per series group, in group name order. The check boxes are the chart panel's own, so toggling
 * one shows or hides its series directly.
 */
public class ChartSettingsPanel extends OptionsPanel {

    private final MultiTimeChartPanel chartPanel;

    public ChartSettingsPanel(OptionsSplitPane splitPane, PlanaheadTab view, MultiTimeChartPanel chartPanel) {
        super(splitPane, view, "Chart Settings");
        this.chartPanel = chartPanel;
        setHeaderVisible(true);
        setContent(new JScrollPane(buildFilters()));
    }

    private JPanel buildFilters() {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.setBorder(BorderFactory.createEmptyBorder(4, 6, 4, 6));
        Map<String, List<CheckBox>> filters = chartPanel.getNamedFilters();
        List<String> groups = new ArrayList<>(filters.keySet());
        Collections.sort(groups);
        for (String group : groups) {
            JLabel title = new JLabel(group);
            title.setFont(title.getFont().deriveFont(Font.BOLD));
            panel.add(title);
            for (CheckBox box : filters.get(group)) {
                panel.add(box);
            }
            panel.add(Box.createVerticalStrut(6));
        }
        JPanel north = new JPanel(new BorderLayout());
        north.add(panel, BorderLayout.NORTH);
        return north;
    }
}
