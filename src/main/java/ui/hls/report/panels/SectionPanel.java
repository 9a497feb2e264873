package ui.hls.report.panels;

import com.autoesl.autopilot.ui.models.module.SectionInfo;
import com.autoesl.autopilot.ui.models.module.SectionItemInfo;

import java.awt.BorderLayout;
import java.awt.Font;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import ui.c.j.a.hls.HlsReport;
import ui.bindtree.PragmaTableModel;
import ui.bindtree.ReportTablePanel;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.components.TextPanel;

public class SectionPanel extends BaseReportPanel {

    private final SectionInfo sectionInfo;

    public SectionPanel(HlsReport parent, SectionInfo sectionInfo) {
        super(sectionInfo.getName(), parent);
        // Assigned before init() because building the content reads it.
        this.sectionInfo = sectionInfo;
        init();
    }

    @Override
    protected JComponent createContent() {
        JPanel container = new JPanel();
        container.setLayout(new BoxLayout(container, BoxLayout.PAGE_AXIS));

        List<SectionItemInfo> infos = sectionInfo.getSectionItemInfos();
        for (SectionItemInfo info : infos) {
            // Items without table columns are skipped, heading included; an empty item list gives
            // an empty container.
            if (info.getTableColumns().isEmpty()) {
                continue;
            }

            container.add(buildSection(info));
        }

        return container;
    }

    private TextPanel buildSection(SectionItemInfo info) {
        TextPanel panel = new TextPanel(new BorderLayout());

        String name = info.getName();
        JLabel label = new JLabel(name.toUpperCase());
        label.setFont(label.getFont().deriveFont(Font.BOLD));
        // 15 pixels above the heading separate consecutive sections; 7 below space it from its
        // table.
        label.setBorder(ComponentUtils.createEmptyInsetsBorder(15, 0, 7, 0));

        panel.add(label, BorderLayout.NORTH);

        PragmaTableModel model = new PragmaTableModel(info);
        ReportTablePanel pragmaTable = new ReportTablePanel(model);
        panel.add(pragmaTable, BorderLayout.CENTER);

        return panel;
    }
}
