/*
 * Waveform report that, before building its view, copies the files held in the inherited wdbFile
 * and wcfgFile into a directory derived from the owning summary, then points those fields at the
 * copies. createView runs that copy and then installs a WaveformReportView. It does so at once, or
 * later on the event thread when it is called off that thread in non-synchronous mode. refresh
 * always installs a fresh view, and the report counts as available only while both files exist.
 */
package ui.waveform.report2;

import com.xilinx.frank.frameworks.Report;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import javax.swing.SwingUtilities;

import ui.report.actions.ReportActions;
import ui.core.actions.ids.ActionId;
import ui.c.n.report.ReportType;
import ui.c.j.e.report.ReportKind;
import ui.aiengine.session.SummaryNode;
import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.utils.AppEnvironment;
import ui.utils.check.FileFilters;
import ui.utils.check.FileUtils3;
import ui.views.DockableView;

public class WaveformReport extends ui.waveform.report.WaveformReport {
    /**
     * Source files captured on the first copy; later copies still read from them even after
     * wdbFile and wcfgFile point at the copies.
     */
    private File primaryFile;
    private File secondaryFile;
    
    public WaveformReport() {
        this((File)null);
    }

    public WaveformReport(File file) {
        super(file);
    }
    
    public WaveformReport(Report report, SummaryNode node) {
        super(report, node);
    }

    @Override
    public boolean isRefreshable() {
        return true;
    }

    @Override
    public void refresh(int mode) {
        // The mode argument is ignored; each refresh replaces the view with a new one.
        installView(new WaveformReportView(this));
    }

    @Override
    public ActionId getActionId() {
        return ActionId.WAVEFORM_REPORT;
    }

    @Override
    public String[] getExtensions() {
        return FileFilters.waveformExtensions();
    }

    @Override
    public File getFile() {
        // Prefers the inherited wdbFile, which after a successful copy is the copy inside the
        // report directory.
        return (wdbFile != null) ? wdbFile : super.getFile();
    }

    @Override
    public ObjectType2 getObjectType() {
        return ObjectType.FRANK_WAVEFORM_REPORT;
    }

    @Override
    public ReportKind getReportKind() {
        return ReportKind.WAVEFORM_REPORT;
    }


    @Override
    public String getPreferenceKey() {
        return "FRANK_WAVEFORM_REPORT";
    }

    @Override
    public ReportType getReportType() {
        return ReportType.WAVEFORM_REPORT;
    }

    @Override
    public boolean isAvailable() {
        return filesExist();
    }

    @Override
    public boolean isViewable() {
        return true;
    }

    @Override
    public boolean accepts(File file) {
        return  FileUtils3.isValidFile(file) && FileFilters.isWaveformFile(file);
    }
    
    /** True when both the waveform database and its configuration file exist. */
    private boolean filesExist() {
        return hasWdbFile() && hasWcfgFile();
    }

    // Copies the waveform and its configuration into the report directory of the summary
    @Override
    protected void copyFilesToDirectory() {  

        if(!filesExist()) {
            return;
        }
        
        if(primaryFile == null) {
           primaryFile = wdbFile;
           secondaryFile = wcfgFile;            
        }

        // The target is the summary's report directory plus a subfolder named by
        // FileUtils3.getBaseName of the primary file.
        final File parentDir = ReportActions.getReportDirFor(getSummary().getFile());        
        final File reportDir = new File(parentDir,  FileUtils3.getBaseName(primaryFile));

        if(reportDir.exists() == false) {
            // mkdir creates only this last level, so parentDir must already exist for it to
            // succeed.
            reportDir.mkdir();
        }

        final File wdbCopy = new File(reportDir, primaryFile.getName());

        try(InputStream in =  openStream(primaryFile)) {
            if(in != null) {
                Files.copy(in,  wdbCopy.toPath(), StandardCopyOption.REPLACE_EXISTING);
                // The field changes only after a successful copy; on a null stream or an
                // IOException it keeps its previous file.
                wdbFile = wdbCopy;                   
            }
        }        
        catch(IOException e) {

        }

        // Copied independently of the first file, so one copy may succeed while the other fails.
        final File wcfgCopy = new File(reportDir, secondaryFile.getName());

        try(InputStream in =  openStream(secondaryFile)) {
            if(in != null) {
                Files.copy(in,  wcfgCopy.toPath(), StandardCopyOption.REPLACE_EXISTING);
                wcfgFile = wcfgCopy;                   
            }
        }        
        catch(IOException e) {

        }    
    }
        
    @Override
    protected DockableView createView() {

        copyFilesToDirectory();

        // Off the event thread the view is created later on it
        if (!isSynchronous() && !SwingUtilities.isEventDispatchThread()) {
            // While a task is running nothing is scheduled, and the method still returns null.
            if (!AppEnvironment.isTaskRunning()) {
                SwingUtilities.invokeLater(() -> {
                    installView(new WaveformReportView(this));
                });
            }
            return null;
        }

        return installView(new WaveformReportView(this));
    }
    
    @Override
    public synchronized boolean isTableMode() {
        return false;
    }
}
