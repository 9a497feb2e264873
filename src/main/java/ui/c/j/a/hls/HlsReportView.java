/*
 * Builds the scrollable HLS report view: collapsible section panels are stacked one per row in a
 * single-column form, with a toolbar on top. Every panel is also kept in sections so the toolbar's
 * expand-all and collapse-all buttons reach it. addSectionInfos reads the report's module info,
 * which HlsReport.createPanel checks before this view is built.
 */
package ui.c.j.a.hls;

import com.autoesl.autopilot.ui.models.module.SectionInfo;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import ui.report.actions.ReportActions;
import ui.collapsible.BasePanel;
import ui.hls.report.panels.BaseReportPanel;
import ui.hls.report.panels.BindOpPanel;
import ui.hls.report.panels.GeneralInfoPanel;
import ui.hls.report.panels.PerformancePanel;
import ui.hls.report.panels.SectionPanel;
import ui.hls.report.panels.TimingPanel;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StatisticsTablePanel;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.filterbar.ToolBarPanel;

public class HlsReportView extends BasePanel {

    private final HlsReport hlsReport;
    private FormPanel sectionPane;
    /**
     * Next free row in sectionPane. Each add method places its panel there and then advances it.
     */
    private int rowIndex;
    private ToolBarPanel toolbar;
    /**
     * Every panel added to the layout, in order, so expandAll and collapseAll reach each one.
     */
    private List<BaseReportPanel> sections = new ArrayList<>();

    HlsReportView(HlsReport report) {
        super(report);

        hlsReport = report;

        buildLayout();
    }

    private void buildLayout() {
        setLayout(new BorderLayout());

        StatisticsTablePanel scrollSectionPane = new StatisticsTablePanel(true, false, new Insets(0, 0, 0, 0));
        ComponentUtils.clearBordersRecursive(scrollSectionPane);
        // Scrolls 40 pixels per unit step, such as an arrow click, in each direction.
        scrollSectionPane.getScrollPane().getVerticalScrollBar().setUnitIncrement(40);
        scrollSectionPane.getScrollPane().getHorizontalScrollBar().setUnitIncrement(40);
        sectionPane = scrollSectionPane.getTable();
        sectionPane.setBorder(ComponentUtils.createEmptyInsetsBorder(0, 12, 0, 12));
        add(scrollSectionPane);
        // Rows start at zero. The call order below fixes the top-to-bottom order: general info,
        // timing, performance, one panel per non-empty section info, then the two bind-op panels.
        rowIndex = 0;
        addHeaderSection();
        addOverviewSection();
        addInterfaceSection();
        addSectionInfos();
        addPrimarySection();
        addSecondarySection();

        // Made after the sections and placed north of the scroll pane, which was added at the
        // default center position.
        toolbar = createToolbar();
        add(toolbar, BorderLayout.NORTH);
    }

    private ToolBarPanel createToolbar() {
        ToolBarPanel toolbar = new ToolBarPanel(hlsReport.getReportType(), ReportActions.getSessionContext());
        toolbar.createCollapseAllButton(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                collapseAll();
            }
        }, this, "_HLS_REPORT");

        toolbar.addSeparator();

        toolbar.createExpandAll(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                expandAll();
            }
        }, this, "_HLS_REPORT");
        toolbar.addSeparator();

        return toolbar;
    }

    private void addHeaderSection() {
        GeneralInfoPanel infoPanel = new GeneralInfoPanel(hlsReport);
        sections.add(infoPanel);

        sectionPane.addCell(0, rowIndex++, infoPanel, true);
    }

    private void addOverviewSection() {
        TimingPanel timingPanel = new TimingPanel(hlsReport);
        sections.add(timingPanel);

        sectionPane.addCell(0, rowIndex++, timingPanel, true);
    }

    private void addInterfaceSection() {
        PerformancePanel performancePanel = new PerformancePanel(hlsReport);
        sections.add(performancePanel);

        sectionPane.addCell(0, rowIndex++, performancePanel, true);
    }

    private void addSectionInfos() {
        for (SectionInfo sectionInfo : hlsReport.getModuleInfo().getSectionInfos()) {
            // Section infos with no items get neither a panel nor a row.
            if (sectionInfo.getSectionItemInfos().isEmpty()) {
                continue;
            }

            SectionPanel sectionPanel = new SectionPanel(hlsReport, sectionInfo);
            sections.add(sectionPanel);
            sectionPane.addCell(0, rowIndex++, sectionPanel, true);
        }
    }

    private void addPrimarySection() {
        // The two bind-op panels differ only in this flag: true here, false in the secondary
        // section.
        BindOpPanel bindOpPanel = new BindOpPanel(hlsReport, true);
        sections.add(bindOpPanel);

        sectionPane.addCell(0, rowIndex++, bindOpPanel, true);
    }

    private void addSecondarySection() {
        BindOpPanel bindOpPanel = new BindOpPanel(hlsReport, false);
        sections.add(bindOpPanel);

        sectionPane.addCell(0, rowIndex++, bindOpPanel, true);
    }

    private void expandAll() {
        // Reaches every stored panel, header and bind-op panels included, in the order they were
        // added.
        sections.stream().forEach(section -> section.expand());
    }

    private void collapseAll() {
        sections.stream().forEach(section -> section.collapse());
    }

}
