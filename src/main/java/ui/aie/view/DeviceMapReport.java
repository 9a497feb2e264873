/*
 * Defines the device map report type: it identifies itself to the report framework by object type,
 * kind, report type, preference key and the alias pb, and creates a DeviceMapPanel2 as its
 * dockable view. Its data is a KernelService.AllData message parsed on first request, either from
 * an archive stream or straight from the report's file.
 */
package ui.aie.view;

import com.xilinx.frank.frameworks.Report;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import ui.aiengine.session.LinkStrategySelectable;
import ui.aiengine.session.SummaryNode;
import ui.analyzer.report.ReportVisitor;
import ui.c.j.e.report.ReportKind;
import ui.c.n.report.ReportType;
import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.dispatch.pb.KernelService;
import ui.utils.check.FileFilters;
import ui.utils.check.FileUtils2;
import ui.utils.check.FileUtils3;
import ui.views.DockableView;
import ui.waveform.report.ReportBase;

public class DeviceMapReport extends ReportBase {

    /**
     * Cached parse result; it stays null after a failed parse, so every later getAllData call
     * tries again.
     */
    private KernelService.AllData allData;

    public DeviceMapReport(Report summary, SummaryNode parent) {
        super(summary, parent);
    }

    public DeviceMapReport(SummaryNode parent) {
        super(parent, parent.getFile());
    }

    public DeviceMapReport(File file) {
        super(file);
    }

    public DeviceMapReport() {
        // The SummaryNode cast picks the constructor taking SummaryNode, because a bare null would
        // match the LinkStrategySelectable overload too.
        this(null, (SummaryNode) null);
    }

    public DeviceMapReport(Report summary, LinkStrategySelectable parent)
    {
        super(summary, parent);
    }

    @Override
    public ObjectType2 getObjectType() {
        return ObjectType.FRANK_DEVICE_MAP_REPORT;
    }

    @Override
    public ReportKind getReportKind() {
        return ReportKind.DEVICE_MAP_REPORT;
    }

    @Override
    public ReportType getReportType() {
        return ReportType.DEVICE_MAP_REPORT;
    }

    @Override
    public String getPreferenceKey() {
        return "FRANK_DEVICE_MAP_PREFERENCE";
    }

    @Override
    public String[] getAliases() {
        return new String[] {"pb"};
    }

    private File resolveFile()  {
        // The canonical path makes different spellings of one file resolve alike; it is null when
        // the report has no file.
        return getFile() != null ? new File(FileUtils2.canonicalPath(getFile())) : null;
    }

    public KernelService.AllData getAllData() {
        if (allData == null) {
            allData = parseData(resolveFile());
        }
        return allData;
    }

    private KernelService.AllData parseData(File file) {
        // Archive reports need a non-null file, and a null stream from openArchiveStream falls
        // through to null. In both branches an IOException is printed, null is returned, and
        // try-with-resources closes the stream.
        if (isArchive() && file != null) {
            try(InputStream is = openArchiveStream(file)) {
                if (is != null) {
                    KernelService.AllData parsedData = KernelService.AllData.parseFrom(is);
                    if (parsedData != null) {
                        return parsedData;
                    }
                }
            }
            catch(IOException e) {
                e.printStackTrace();
            }
        } else {
            // Plain files are read only when accessible and accepted by the data-file filter;
            // otherwise null results without any read.
            if (FileUtils2.isAccessible(file) && FileFilters.isDataFile(file)) {
                try (InputStream in = FileUtils3.openInputStream(file)) {
                    KernelService.AllData parsedData = KernelService.AllData.parseFrom(in);
                    if (parsedData != null) {
                        return parsedData;
                    }
                }
                catch(IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    @Override
    public boolean isBuild() {
        return true;
    }

    @Override
    protected DockableView createDockable() {
        return wrapInView(new DeviceMapPanel2(this));
    }

    @Override
    public void init() {
        // Listeners are installed only when the report reports a kind.
        if (getReportKind() != null) {
            installListeners();
        }
    }

    @Override
    public boolean accepts(File file) {
        return FileUtils2.isAccessible(file) && FileFilters.isPreferenceFile(file);
    }

    @Override
    public void accept(ReportVisitor v) {
    }
}
