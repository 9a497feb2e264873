/*
 * Report wrapper around a BinaryContainer2 that presents it as a read-only, exportable summary in
 * an XclbinSummaryView. The file, source file and options all come from the wrapped container,
 * while the name and display name come from the report type.
 */
package ui.xclbin.summary;

import com.xilinx.frank.frameworks.Report;

import java.io.File;

import ui.c.n.report.ReportType;
import ui.waveform.report.ReportBase;
import ui.c.j.e.report.ReportKind;
import ui.c.j.e.panel.FileItem;
import ui.aiengine.session.BinaryContainer2;
import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.utils.check.FileFilters;
import ui.utils.check.FileUtils3;
import ui.views.DockableView;

public class XclbinSummaryReport extends ReportBase {    
    /**
     * Null unless the BinaryContainer2 constructor was used; in that case getFile, getSourceFile,
     * getDataSource and getOptions all return null.
     */
    private BinaryContainer2 report;

    private XclbinSummaryReport(Report report) {
        super(report);
    }
    
    public XclbinSummaryReport(File file) {
        // This path leaves the container null.
        super(file);
    }
    
    public XclbinSummaryReport(BinaryContainer2 report) {
        // Chains to the private constructor with a null Report, then stores the container that the
        // accessors below read.
        this((Report)null);
        this.report = report;
    }
    
    public XclbinSummaryReport() {
        this((Report)null);
    }

    @Override
    public File getSourceFile() {
        // Like getFile(), returns null when no container was given.
        return (this.report != null) ? report.getFile() : null;
    }

    @Override
    public FileItem getDataSource() {
        return report;
    }

    @Override
    public ObjectType2 getObjectType() {
        return ObjectType.FRANK_XCLBIN_SUMMARY_REPORT;
    }
    
    @Override
    public String getName() {
        // Both the name and the display name come from the view type and ignore liveResult.
        return getReportType().getName();
    }

    @Override
    public String getDisplayName(boolean liveResult) {
        return getName();
    }

    @Override
    protected String getDescription(boolean fileInfo) {
        // Empty whatever fileInfo is.
        return "";
    }

    @Override
    public ReportKind getReportKind() {
        return ReportKind.XCLBIN_SUMMARY_REPORT;
    }    

    @Override
    public String getPreferenceKey() {
        return "FRANK_XCLBIN_SUMMARY_REPORT";
    }

    @Override
    public ReportType getReportType() {
        return ReportType.XCLBIN_SUMMARY_REPORT;
    }    

    @Override
    public String[] getExtensions() {
        return FileFilters.xclbinSummaryExtensions();
    }

    @Override
    public File getFile() {
        // Returns only the container's file, so a report made with the File constructor yields
        // null here.
        return (this.report != null ) ? report.getFile() : null;
    }      

    @Override
    public BinaryContainer2 getOptions() {
        return report;
    }    
    
    @Override
    public boolean isSingleFile() {
        return true;
    }    

    @Override
    protected DockableView createView() {
        // The view's panel reads the container back through getOptions.
        return  this.installView(new XclbinSummaryView(this));
    }
    
    @Override
    public boolean isEditable() {
        return false;
    }

    @Override
    public void init() {
        // Listeners are installed only when a report kind is defined; getReportKind here returns a
        // fixed constant.
        if(getReportKind() != null) {
            installListeners();
        }  
    }
    
    @Override
    public boolean accepts(File file) {
        return  FileUtils3.isValidFile(file) && FileFilters.isXclbinSummaryFile(file);
    }

    @Override
    public boolean isExportable() {
        return true;
    }
}
