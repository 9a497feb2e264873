/*
 * Lays out a module's general information as label/value pairs in a two-column form grid inside a
 * collapsible section. Entries come from getGeneralInfoMap in the map's iteration order: the first
 * half fills the left column and the rest the right. A value whose key starts with "project"
 * becomes a link that opens the project at the parent's solution root, or a plain label when there
 * is none. Every other value becomes a text field.
 */
package ui.hls.report.panels;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;

import ui.dlg.base.FormPanel;
import ui.report.actions.ReportActions;
import ui.c.j.a.hls.HlsReport;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ToolbarButton;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.label.StyledFormLabel;
import ui.utils.swing.theme.ThemeColors;
import ui.core.resources.messages.Messages;

public class GeneralInfoPanel extends BaseReportPanel {

    public GeneralInfoPanel(HlsReport parent) {
        super("General Information", parent);
        init();
    }

    @Override
    protected JComponent createContent() {
        final Map<String, String> generalInfoMap = getGeneralInfoMap();
        // getGeneralInfoMap returns an empty map when there is no module info, so this branch is
        // taken only when the module info itself yields null; it falls back to the inherited
        // content.
        if (generalInfoMap == null) {
            return super.createContent();
        }

        JPanel infoPanel = buildInfoGrid(generalInfoMap);
        JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(ComponentUtils.createEmptyInsetsBorder(0, 0, 0, 10));
        // WEST keeps the grid at its preferred width instead of stretching it across the panel.
        panel.add(infoPanel, BorderLayout.WEST);
        return panel;
    }

    private JPanel buildInfoGrid(Map<String, String> generalInfoMap) {
        FormPanel panel = new FormPanel(false, new Insets(0, 0, 0, 0));
        int x = 0, y = 0;
        // Index of the last entry in the left column. With 6 entries len is 2: entries 0 to 2 fill
        // rows 0 to 2 at x = 0/1, then y resets and entries 3 to 5 fill rows 0 to 2 at x = 3/4.
        // With 5 entries len is 1, so 2 go left and 3 go right.
        int len = generalInfoMap.entrySet().size() / 2 - 1;
        int idx = 0;
        for (Map.Entry<String, String> entry : generalInfoMap.entrySet()) {
            String labelText = entry.getKey() + ": ";
            String valueText = entry.getValue();

            RecordableLabel label = panel.addLabel(x++, y, labelText, false);
            // x has already been incremented, so this holds only for right-column labels placed at
            // 3, which get 50 pixels of left padding to part the columns.
            if (x >= 3) {
                label.setBorder(BorderFactory.createCompoundBorder(ComponentUtils.createEmptyInsetsBorder(0, 50, 0, 0),
                        label.getBorder()));
            }
            // The key is lower-cased before the test, so any capitalization of "project" matches.
            if (entry.getKey().toLowerCase().startsWith("project")) { //$NON-NLS-1$
                JComponent value = createValueComponent(valueText);
                panel.addComponentRow(x, y++, value, false);
            } else {
                panel.addTextFieldWithLabel(x, y++, null, valueText, false);
            }

            // the second half of the entries goes into a second column starting at x = 3
            x = 0;
            if (idx >= len) {
                x = 3;
            }
            if (idx == len) {
                y = 0;
            }

            ++idx;
        }

        return panel;
    }

    private StyledFormLabel createInfoLabel(String text) {
        StyledFormLabel layoutLabel = new StyledFormLabel(text);
        layoutLabel.setBorder(ComponentUtils.createEmptyInsetsBorder(2, 0, 2, 35));
        
        return layoutLabel;
    }
    
    private JComponent createValueComponent(String valueText) {
        HlsReport parent = getParentReport();
        final String projectPath = parent.getSolutionRoot();
        if (!StringUtils2.isNonEmpty(projectPath)) {
            StyledFormLabel layoutLabel = createInfoLabel(valueText);
            layoutLabel.setBorder(ComponentUtils.createEmptyInsetsBorder(2, 4, 2, 35));
            return layoutLabel;
        }
        
        String linkText = "Open HLS Project";
        ToolbarButton htmlLink = new ToolbarButton(valueText, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                ReportActions.openHlsProject(projectPath);
            }
        }, Messages.HlsReportContainer_OPEN_HLS_PROJECT) {
            // Hover and normal colors both resolve to the theme's default text color, so the link
            // keeps its color on hover.
            @Override
            protected Color getHoverColor() {
                return getForegroundColor();
            }

            @Override
            protected Color getForegroundColor() {
                return ThemeColors.getDefaultTextColor();
            }
        };
        htmlLink.setAlwaysShowHyperlink(true);
        htmlLink.setBorder(ComponentUtils.createEmptyInsetsBorder(2, 4, 2, 35));
        return htmlLink;
    }
}
