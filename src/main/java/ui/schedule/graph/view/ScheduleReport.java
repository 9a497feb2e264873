/*
 * Describes the schedule report to the report framework: its type constants, its log file name and
 * its view. The SummaryNode constructor records the summary file's absolute path, from which
 * getFile derives the log file. The schedule Network is created empty on first request and handed
 * to the ScheduleReportView that createView builds. Message processing always reports success,
 * diff always answers false, and the report never claims it can open a file or has been modified.
 */
package ui.schedule.graph.view;

import com.xilinx.frank.frameworks.Report;

import java.io.File;

import ui.c.n.report.ReportType;
import ui.design.model.Network;
import ui.waveform.report.ReportBase;
import ui.c.j.e.report.ReportKind;
import ui.aiengine.session.SummaryNode;
import ui.analyzer.report.ReportVisitor;
import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.utils.StringUtils2;
import ui.utils.check.FileUtils3;
import ui.utils.message.MessageManager;
import ui.views.DockableView;

/**
 * This is the schedule report to show the schedule to the user.
 */
public class ScheduleReport extends ReportBase {
    /**
     * Stays empty unless the report is built from a SummaryNode, in which case getFile returns
     * null.
     */
    private String fileName = "";
    private Network scheduleData;

    public ScheduleReport() {
        this((Report) null, (SummaryNode) null);
    }

    public ScheduleReport( File theFile) { 
        super(theFile);
    }

    public ScheduleReport( Report theReport, SummaryNode theSummary) { 
        super(theReport, theSummary);
    }
    
    
    public ScheduleReport( SummaryNode theSummary) { 
        super(theSummary, theSummary.getFile());

        fileName = theSummary.getFile().getAbsolutePath();
    }

    @Override
    public ObjectType2 getObjectType() {
        return ObjectType.FRANK_FLEXML_SCHEDULE_REPORT;
    }
    
    @Override
    public ReportKind getReportKind()
    {
        return ReportKind.FLEXML_SCHEDULE_REPORT;
    }
    
    @Override public ReportType getReportType() { return ReportType.FLEXML_SCHEDULE_REPORT; }
    @Override public String getReportName() { return "FLEXML_SCHEDULE_REPORT"; }
    @Override public String[] getFileExtensions() {
        String[] fileExtensions = {"log"};
        return fileExtensions; 
    }
        
    @Override public File getFile() { 
        
        // With no name there is no file.
        if (StringUtils2.isNotEmpty( fileName) == false) {
            return null;                    // exit if no file name is specified.
        }
        
                
        // The extension at the end of the name is swapped for log: if getExtension gives csv for
        // sched.csv, the result is sched.log. A name with no extension gets .log appended, so
        // sched becomes sched.log.
        if (FileUtils3.hasExtension(fileName)) {     // replace file extension with desired extension
            return new File(fileName.replaceAll(String.format("%s$", FileUtils3.getExtension(fileName)), "log"));
        }
        
        return new File(String.format("%s.log", fileName));
    }
    

    @Override public boolean processMessages( MessageManager theMessages) { return true; }
    @Override public boolean diff( ReportBase theDiff) { return false; }
    @Override public void accept( ReportVisitor theVisitor) {}

    public Network getScheduleData()
    {
        // Created empty on the first call, with the same instance returned afterwards, so the view
        // and any other caller share it.
        if (scheduleData == null)
        {
            scheduleData = new Network();
        }
        return scheduleData;
    }

    @Override
    public boolean supportsView()
    {
        return true;
    }

    @Override
    protected DockableView createView()
    {
        // The new view is passed through registerView before it is returned.
        return registerView(new ScheduleReportView(this));
    }

    @Override
    public boolean canOpen(File xmlFile)
    {
        return false;
    }

    @Override
    public boolean isModified()
    {
        return false;
    }
}
