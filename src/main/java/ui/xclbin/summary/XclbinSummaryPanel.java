/*
 * Builds the summary panel for a binary container report as one form column. It stacks a header, a
 * primary unit, a tool version, a kernels list, a secondary unit and a command-line section, each
 * followed by a separator. The container comes from XclbinSummaryReport.getOptions in the
 * constructor, and every section reads its data from it through getReport. The two unit sections
 * also search its child reports for pinned SystemDiagramReport entries.
 */
package ui.xclbin.summary;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JPanel;

import ui.c.j.e.menu.ReportHelper;
import app.tables.view.SystemDiagramReport;
import app.timing.summary.TimingSummaryReport;
import ui.c.j.g.base.SummaryPanel;
import ui.aiengine.session.BinaryContainer2;
import ui.dlg.base.FormPanel;
import ui.frmwork.resource.Resource2;
import ui.utils.collections.tuples.Pair;
import ui.utils.swing.components.TextPanel;
import ui.core.resources.messages.Messages;
import ui.e.icon.Icons;

public class XclbinSummaryPanel extends SummaryPanel {
    /**
     * Set once from the report's getOptions, so it is null when that report was built without a
     * container.
     */
    private final BinaryContainer2 report;

    XclbinSummaryPanel(XclbinSummaryReport b) {
        super(b);
        // Assigned before init, so the field is already set when init runs.
        report = b.getOptions();
        init();
    }

    @Override
    protected FormPanel createContentView() {

        FormPanel form = new FormPanel(false, new Insets(0, 0, 0, 0));

        // Each section takes two rows, one for its panel and one for its separator, so the six
        // sections end at row 12.
        int row = 0;

        form.addComponentRow(0, row++, buildHeaderPanel(), true);
        form.addSeparator(0, row++, 1);

        form.addComponentRow(0, row++, buildPrimaryUnitPanel(), true);
        form.addSeparator(0, row++, 1);
        
        form.addComponentRow(0, row++, buildVersionPanel(), true);
        form.addSeparator(0, row++, 1);
        
        form.addComponentRow(0, row++, buildKernelsPanel(), true);
        form.addSeparator(0, row++, 1);
        
        form.addComponentRow(0, row++, buildSecondaryUnitPanel(), true);
        form.addSeparator(0, row++, 1);

        form.addComponentRow(0, row++, buildDetailsPanel(), true);
        form.addSeparator(0, row++, 1);

        return form;
    }
    
    private JPanel buildKernelsPanel() {        
        // Kernel compute units go through the inherited clockListPanel with no timing report.
        return clockListPanel(getReport().getKernelComputeUnits(), (TimingSummaryReport)null);
    }
    
    private TextPanel buildKernelPanel(List<Pair<String,String>> cus, SystemDiagramReport unit) {
        final TextPanel panel = new TextPanel(new BorderLayout());
        final JPanel toolbar = new JPanel(new FlowLayout(FlowLayout.LEADING, 10, 7));
        toolbar.add(headerLabel("Kernels"));

        // The action link is added only when a system diagram unit is given; the Kernels header
        // always appears.
        if (unit != null) {
            toolbar.add(this.actionComponent(unit, Messages.XclBinSummaryContainer_KERNELS));           
        }
        panel.add(toolbar, BorderLayout.NORTH);        
        panel.add(buildComputeUnitsPanel(cus));       
        finishPanel(panel);
        return panel;
    }

    private FormPanel buildComputeUnitsPanel(List<Pair<String,String>> cus) {
        final FormPanel panel = new FormPanel(false);
        
        int row = 0;
        int col = 0;
        
        // Every unit uses 0 as the first argument while the second grows by one per unit, the same
        // pattern createContentView uses to stack its sections; three units get the indices 0, 1
        // and 2. An empty list yields an empty form.
        for(int i = 0; i < cus.size(); i ++) {            
            final Pair<String, String> cu = cus.get(i);
            final JPanel cuPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 10, 10));
            cuPanel.add(iconLabel(cu.getFirst(), Icons.FRANK_KERNEL));
            // The fixed text follows the second pair element, so a count of 2 reads "2 compute
            // unit".
            cuPanel.add(smallLabel(cu.getSecond() + " compute unit"));
            panel.addComponentRow(row, col++, cuPanel, true);
        }
        
        return panel;
    }
    
    private JPanel buildHeaderPanel() {
        // No resource is passed for the header link.
        return fileLinkPanel(getReport().getName(), getReport().getFile(), getReport().getIconSource(), getReport().getHeaderDetails(), (Resource2) null);
    }
    
    private JPanel buildPrimaryUnitPanel() {
        // The platform unit found below may be null and is passed on unchanged.
        return platformPanel(getReport().getPrimaryUnitInfo(), findPrimaryUnit());
    }

    private JPanel buildVersionPanel() {
        return buildInfoPanel(getReport().getToolName(), getReport().getVersion());
    }
    
    private JPanel buildSecondaryUnitPanel() {
        return platformPanel(getReport().getSecondaryUnitInfo(), findFirstUnit());
    }
    
    private JPanel buildDetailsPanel() {
        return commandLinePanel(getReport().getCommandLine(), null);
    }
    
    public BinaryContainer2 getReport() {
        return report;
    }
    
    // First pinned unit that is not the platform
    private SystemDiagramReport findFirstUnit() {
        // Keeping only SystemDiagramReport items makes the later cast valid; the method returns
        // null when nothing matches.
        final List<?> units = getReport().getChildReports().stream().filter(i -> i instanceof SystemDiagramReport &&  
                ((SystemDiagramReport)i).isPlatform() == false && ReportHelper.isPinned(i)).collect(Collectors.toList());
                                
        return (units.size() > 0 ) ? (SystemDiagramReport) units.get(0) : null;        
    }
    
    // First pinned platform unit
    private SystemDiagramReport findPrimaryUnit() {
        // Same filter as findFirstUnit except that it keeps platform units; child-report order
        // decides which match is returned.
        final List<?> units =  getReport().getChildReports().stream().filter(i -> i instanceof SystemDiagramReport &&  
                ((SystemDiagramReport)i).isPlatform() && ReportHelper.isPinned(i)).collect(Collectors.toList());
                                
        return (units.size() > 0 ) ? (SystemDiagramReport) units.get(0) : null;        
    }
}
