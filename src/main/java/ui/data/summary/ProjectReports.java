/*
 * Collects dashboard metrics for the runs of each project. For each project, loadProject walks its
 * experiments, their run steps and each step's report configs. For timing, utilization, power, DRC
 * and methodology reports, it parses the protobuf text behind the report path into a MetricMap and
 * wraps that in a ReportEntry. Entries go into one ReportMap per project, keyed by experiment name
 * followed by report name, and m_grProjects maps each ProjectManager to its ReportMap. The
 * constructor loads every project PlanAhead lists, addProject loads or reloads one later, and
 * getReports reads the result.
 */
package ui.data.summary;

import com.google.protobuf.Message;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import ui.PlanAhead;
import ui.bdcmd.DrcReporter;
import ui.data.common.codec.MessageCodec;
import ui.data.experiment.ExpRunStepIterator;
import ui.data.experiment.Experiment;
import ui.data.experiment.ExpRunStep;
import ui.data.experiment.Report2;
import ui.data.experiment.ReportIterator;
import ui.data.power.PowerData;
import ui.data.reports.ReportText;
import ui.data.timing.TimingChecks;
import ui.project.ProjectManager;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.views.dashboard.drc.proto.DrcProtos.FailedNetsProto;
import ui.views.dashboard.ReportDashboard;
import ui.views.dashboard.power.proto.PowerProtos.PowerReport;
import ui.views.dashboard.timing.proto.TimingProtos.TimingPaths;
import ui.views.dashboard.timing.proto.TimingProtos.TimingSummary;
import ui.views.dashboard.utilization.proto.report.UtilizationProtos.UtilizationReport;

public class ProjectReports
{
    /**
     * One ReportMap per project. loadProject fills it and replaces it wholesale whenever a project
     * is loaded again.
     */
    private HashMap<ProjectManager, ReportMap> m_grProjects;

    /**
     * Loading is eager, so constructing this object parses every report of every listed project.
     */
    public ProjectReports()
    {
        loadAll();
    }

    /**
     * Rebuilds this project's reports from scratch and replaces any map already stored for it.
     * Calling it again therefore refreshes the data.
     */
    public void addProject(ProjectManager pm)
    {
        loadProject(pm);
    }

    private void loadAll()
    {
        // Starting from an empty map means projects no longer listed keep no reports.
        m_grProjects = new HashMap();
        for(ProjectManager pm : PlanAhead.getInstance().getProjects())
            loadProject(pm);
    }

    private void loadProject(ProjectManager pm)
    {
        ReportMap grReports = new ReportMap();
        // The experiments are copied into a new ArrayList, so the loop does not walk the run
        // manager's own collection.
        ArrayList<Experiment> experiments = new ArrayList<>(pm.getRunMgr().getExperiments());
        for(Experiment experiment : experiments)
        {
            ExpRunStepIterator it = experiment.createStepIterator();
            while(it.hasNext())
            {
                ExpRunStep entry = it.nextStep();
                String stepName = getSourceName(entry);
                // Steps with no flow step or an empty step name are skipped along with all their
                // reports, because the step name is stored in each entry.
                if(!StringUtils2.isNonEmpty(stepName))
                    continue;
                ReportIterator reportIt = entry.createReportConfigIter();
                // A step may have no report configs, in which case the iterator is null.
                if(reportIt != null)
                {
                    while(reportIt.hasNext())
                    {
                        Report2 report = reportIt.nextReport();
                        String reportPath = report.getSourcePath();
                        // The File is used only for the existence check on non-timing reports.
                        File reportFile = new File(reportPath);
                        // Timing reports skip the file-exists check. If the source path is empty
                        // or its summary does not parse, the fallback path is used instead. The
                        // fallback itself is not tested, so if it also fails to parse, the entry
                        // is stored with null metrics. The continue keeps timing reports out of
                        // the branches below.
                        if(report.getReportType().equals(ReportDashboard.ReportType.TIMING.getCommand()))
                        {
                            if(!StringUtils2.isNonEmpty(reportPath) || !hasTimingData(reportPath))
                                reportPath = report.getFallbackPath();
                            if(StringUtils2.isNonEmpty(reportPath))
                            {
                                ReportEntry reportEntry = new ReportEntry(ReportDashboard.ReportType.TIMING, experiment.getName(), stepName, report.getReportName(), report.getDisplayName(), buildTimingMetrics(reportPath));
                                // The key is the experiment name and report name joined with no
                                // separator; for example, "run1" + "util" gives "run1util". A
                                // later report with the same key replaces the earlier one.
                                grReports.put(experiment.getName() + report.getReportName(), reportEntry);
                            }
                            continue;
                        }
                        // Every other report type needs a non-empty path to a file that exists.
                        // Reports that fail this check, or whose type matches none of the
                        // branches, are not stored.
                        if(StringUtils2.isNonEmpty(reportPath) && reportFile.exists())
                        {
                            if(report.getReportType().equals(ReportDashboard.ReportType.UTILIZATION.getCommand()))
                            {
                                ReportEntry reportEntry = new ReportEntry(ReportDashboard.ReportType.UTILIZATION, experiment.getName(), stepName, report.getReportName(), report.getDisplayName(), buildUtilizationMetrics(reportPath));
                                grReports.put(experiment.getName() + report.getReportName(), reportEntry);
                                continue;
                            }
                            if(report.getReportType().equals(ReportDashboard.ReportType.POWER.getCommand()))
                            {
                                ReportEntry reportEntry = new ReportEntry(ReportDashboard.ReportType.POWER, experiment.getName(), stepName, report.getReportName(), report.getDisplayName(), buildPowerMetrics(reportPath));
                                grReports.put(experiment.getName() + report.getReportName(), reportEntry);
                                continue;
                            }
                            // DRC and methodology reports share buildReportMetrics, which reads
                            // both through parseDrc.
                            if(report.getReportType().equals(ReportDashboard.ReportType.DRC.getCommand()))
                            {
                                ReportEntry reportEntry = new ReportEntry(ReportDashboard.ReportType.DRC, experiment.getName(), stepName, report.getReportName(), report.getDisplayName(), buildReportMetrics(reportPath, ReportDashboard.ReportType.DRC));
                                grReports.put(experiment.getName() + report.getReportName(), reportEntry);
                                continue;
                            }
                            if(report.getReportType().equals(ReportDashboard.ReportType.METHODOLOGY.getCommand()))
                            {
                                ReportEntry reportEntry = new ReportEntry(ReportDashboard.ReportType.METHODOLOGY, experiment.getName(), stepName, report.getReportName(), report.getDisplayName(), buildReportMetrics(reportPath, ReportDashboard.ReportType.METHODOLOGY));
                                grReports.put(experiment.getName() + report.getReportName(), reportEntry);
                            }
                        }
                    }
                }
            }
        }

        // Replaces any earlier map stored for this project.
        m_grProjects.put(pm, grReports);
    }

    private String getSourceName(ExpRunStep entry)
    {
        // Returns null when the step or its flow step is missing, and loadProject treats that the
        // same as an empty name.
        return entry != null && entry.getFlowStep() != null ? entry.getFlowStep().getStepName() : null;
    }

    /**
     * Returns true exactly when the summary text exists and parses. The parsed result is not kept,
     * so buildTimingMetrics parses it again.
     */
    private boolean hasTimingData(String sPath)
    {
        TimingSummary ts = parseTimingSummary(sPath);
        if(ts == null)
            return false;
        return true;
    }

    private MetricMap buildTimingMetrics(String sPath)
    {
        TimingSummary proto = parseTimingSummary(sPath);
        if (proto == null)
            return null;

        boolean hasWns = proto.hasWns();
        float wns = proto.getWns();
        float tns = proto.getTns();

        boolean hasWhs = proto.hasWhs();
        float whs = proto.getWhs();
        float ths = proto.getThs();

        boolean hasWpws = proto.hasWpws();
        float wpws = proto.getWpws();
        float tpws = proto.getTpws();

        HashMap<String, Object> map = new HashMap();
        // The ternary mixes a float and a String, so each value is stored as a boxed Float or the
        // String "NA". Readers must handle both types.
        map.put(ReportDashboard.MetricType.WNS.getStatisticsKey(), hasWns ? wns : "NA");
        // TNS follows the WNS presence flag. Likewise THS follows WHS and TPWS follows WPWS, so
        // each pair is either both numbers or both "NA".
        map.put(ReportDashboard.MetricType.TNS.getStatisticsKey(), hasWns ? tns : "NA");
        map.put(ReportDashboard.MetricType.WHS.getStatisticsKey(), hasWhs ? whs : "NA");
        map.put(ReportDashboard.MetricType.THS.getStatisticsKey(), hasWhs ? ths : "NA");
        map.put(ReportDashboard.MetricType.WPWS.getStatisticsKey(), hasWpws ? wpws : "NA");
        map.put(ReportDashboard.MetricType.TPWS.getStatisticsKey(), hasWpws ? tpws : "NA");

        // WBSS comes from a separate paths parse. When that text is missing or fails to parse, the
        // WBSS key is left out of the map entirely rather than set to "NA".
        TimingPaths tp = parseTimingPaths(sPath);
        if(tp != null)
        {
            boolean hasWbss = tp.hasWbss();
            float wbss = tp.getWbss();
            map.put(ReportDashboard.MetricType.WBSS.getStatisticsKey(), hasWbss ? wbss : "NA");
        }
        return new MetricMap(map);
    }

    /**
     * Builds a ResourceUsage for each of 12 resource kinds from the utilization protobuf. For used
     * and available counts, an absent field falls back to the proto's matching Default getter. The
     * percent is read directly and is not computed from the other two. Returns null when the
     * report text is missing or does not parse.
     */
    private MetricMap buildUtilizationMetrics(String sPath)
    {
        UtilizationReport report = parseUtilization(sPath);
        if (report == null)
            return null;

        HashMap<String, Object> map = new HashMap<>();

        float floatLutUsed = report.hasLutUsed() ? report.getLutUsed() : report.getLutUsedDefault();
        float floatLutAvailable = report.hasLutAvailable() ? report.getLutAvailable() : report.getLutAvailableDefault();
        float floatLutPercent = report.getLutPercent();
        ResourceUsage lut = new ResourceUsage(floatLutUsed, floatLutAvailable, floatLutPercent);
        map.put(ReportDashboard.MetricType.LUT.getStatisticsKey(), lut);

        float floatLutRamUsed = report.hasLutRamUsed() ? report.getLutRamUsed() : report.getLutRamUsedDefault();
        float floatLutRamAvailable = report.hasLutRamAvailable() ? report.getLutRamAvailable() : report.getLutRamAvailableDefault();
        float floatLutRamPercent = report.getLutRamPercent();
        ResourceUsage lutRam = new ResourceUsage(floatLutRamUsed, floatLutRamAvailable, floatLutRamPercent);
        map.put(ReportDashboard.MetricType.LUTRAM.getStatisticsKey(), lutRam);

        float floatFfUsed = report.hasFfUsed() ? report.getFfUsed() : report.getFfUsedDefault();
        float floatFfAvailable = report.hasFfAvailable() ? report.getFfAvailable() : report.getFfAvailableDefault();
        float floatFfPercent = report.getFfPercent();
        ResourceUsage ff = new ResourceUsage(floatFfUsed, floatFfAvailable, floatFfPercent);
        map.put(ReportDashboard.MetricType.FF.getStatisticsKey(), ff);

        float floatBramUsed = report.hasBramUsed() ? report.getBramUsed() : report.getBramUsedDefault();
        float floatBramAvailable = report.hasBramAvailable() ? report.getBramAvailable() : report.getBramAvailableDefault();
        float floatBramPercent = report.getBramPercent();
        ResourceUsage bram = new ResourceUsage(floatBramUsed, floatBramAvailable, floatBramPercent);
        map.put(ReportDashboard.MetricType.BRAM.getStatisticsKey(), bram);

        float floatUramUsed = report.hasUramUsed() ? report.getUramUsed() : report.getUramUsedDefault();
        float floatUramAvailable = report.hasUramAvailable() ? report.getUramAvailable() : report.getUramAvailableDefault();
        float floatUramPercent = report.getUramPercent();
        ResourceUsage uram = new ResourceUsage(floatUramUsed, floatUramAvailable, floatUramPercent);
        map.put(ReportDashboard.MetricType.URAM.getStatisticsKey(), uram);

        float floatDspUsed = report.hasDspUsed() ? report.getDspUsed() : report.getDspUsedDefault();
        float floatDspAvailable = report.hasDspAvailable() ? report.getDspAvailable() : report.getDspAvailableDefault();
        float floatDspPercent = report.getDspPercent();
        ResourceUsage dsp = new ResourceUsage(floatDspUsed, floatDspAvailable, floatDspPercent);
        map.put(ReportDashboard.MetricType.DSP.getStatisticsKey(), dsp);

        float floatIoUsed = report.hasIoUsed() ? report.getIoUsed() : report.getIoUsedDefault();
        float floatIoAvailable = report.hasIoAvailable() ? report.getIoAvailable() : report.getIoAvailableDefault();
        float floatIoPercent = report.getIoPercent();
        ResourceUsage io = new ResourceUsage(floatIoUsed, floatIoAvailable, floatIoPercent);
        map.put(ReportDashboard.MetricType.IO.getStatisticsKey(), io);

        float floatGtUsed = report.hasGtUsed() ? report.getGtUsed() : report.getGtUsedDefault();
        float floatGtAvailable = report.hasGtAvailable() ? report.getGtAvailable() : report.getGtAvailableDefault();
        float floatGtPercent = report.getGtPercent();
        ResourceUsage gt = new ResourceUsage(floatGtUsed, floatGtAvailable, floatGtPercent);
        map.put(ReportDashboard.MetricType.GT.getStatisticsKey(), gt);

        float floatBufgUsed = report.hasBufgUsed() ? report.getBufgUsed() : report.getBufgUsedDefault();
        float floatBufgAvailable = report.hasBufgAvailable() ? report.getBufgAvailable() : report.getBufgAvailableDefault();
        float floatBufgPercent = report.getBufgPercent();
        ResourceUsage bufg = new ResourceUsage(floatBufgUsed, floatBufgAvailable, floatBufgPercent);
        map.put(ReportDashboard.MetricType.BUFG.getStatisticsKey(), bufg);

        float floatMmcmUsed = report.hasMmcmUsed() ? report.getMmcmUsed() : report.getMmcmUsedDefault();
        float floatMmcmAvailable = report.hasMmcmAvailable() ? report.getMmcmAvailable() : report.getMmcmAvailableDefault();
        float floatMmcmPercent = report.getMmcmPercent();
        ResourceUsage mmcm = new ResourceUsage(floatMmcmUsed, floatMmcmAvailable, floatMmcmPercent);
        map.put(ReportDashboard.MetricType.MMCM.getStatisticsKey(), mmcm);

        float floatPllUsed = report.hasPllUsed() ? report.getPllUsed() : report.getPllUsedDefault();
        float floatPllAvailable = report.hasPllAvailable() ? report.getPllAvailable() : report.getPllAvailableDefault();
        float floatPllPercent = report.getPllPercent();
        ResourceUsage pll = new ResourceUsage(floatPllUsed, floatPllAvailable, floatPllPercent);
        map.put(ReportDashboard.MetricType.PLL.getStatisticsKey(), pll);

        float floatPcieUsed = report.hasPcieUsed() ? report.getPcieUsed() : report.getPcieUsedDefault();
        float floatPcieAvailable = report.hasPcieAvailable() ? report.getPcieAvailable() : report.getPcieAvailableDefault();
        float floatPciePercent = report.getPciePercent();
        ResourceUsage pcie = new ResourceUsage(floatPcieUsed, floatPcieAvailable, floatPciePercent);
        map.put(ReportDashboard.MetricType.PCIE.getStatisticsKey(), pcie);

        return new MetricMap(map);
    }

    /**
     * Copies 21 power figures straight from the parsed report as boxed Floats, with no presence
     * checks. The BRAM, DSP, PLL, MMCM, IO and PCIE keys are the same ones utilization uses for
     * ResourceUsage values, so a reader must know the entry's report type to know the value type.
     */
    private MetricMap buildPowerMetrics(String sPath)
    {
        PowerReport report = PowerData.parseReport(sPath);
        if(report == null)
            return null;

        float clocks = report.getClocks();
        float signals = report.getSignals();
        float logic = report.getLogic();
        float io = report.getIo();
        float bram = report.getBram();
        float dsp = report.getDsp();
        float pll = report.getPll();
        float mmcm = report.getMmcm();
        float phaser = report.getPhaser();
        float pcie = report.getPcie();
        float xadc = report.getXadc();
        float ps7 = report.getPs7();
        float ps = report.getPs();
        float transceiver = report.getTransceiver();
        float pl_static = report.getPlStatic();
        float ps_static = report.getPsStatic();
        float gtx = report.getGtx();
        float gth = report.getGth();
        float gtp = report.getGtp();
        float gtz = report.getGtz();
        float total_power = report.getTotal();

        HashMap<String, Object> map = new HashMap<>();
        map.put(ReportDashboard.MetricType.CLOCKS.getStatisticsKey(), clocks);
        map.put(ReportDashboard.MetricType.SIGNALS.getStatisticsKey(), signals);
        map.put(ReportDashboard.MetricType.LOGIC.getStatisticsKey(), logic);
        map.put(ReportDashboard.MetricType.BRAM.getStatisticsKey(), bram);
        map.put(ReportDashboard.MetricType.DSP.getStatisticsKey(), dsp);
        map.put(ReportDashboard.MetricType.PLL.getStatisticsKey(), pll);
        map.put(ReportDashboard.MetricType.MMCM.getStatisticsKey(), mmcm);
        map.put(ReportDashboard.MetricType.PHASER.getStatisticsKey(), phaser);
        map.put(ReportDashboard.MetricType.IO.getStatisticsKey(), io);
        map.put(ReportDashboard.MetricType.PCIE.getStatisticsKey(), pcie);
        map.put(ReportDashboard.MetricType.XADC.getStatisticsKey(), xadc);
        map.put(ReportDashboard.MetricType.PS7.getStatisticsKey(), ps7);
        map.put(ReportDashboard.MetricType.PS.getStatisticsKey(), ps);
        map.put(ReportDashboard.MetricType.TRANSCEIVER.getStatisticsKey(), transceiver);
        map.put(ReportDashboard.MetricType.PL_STATIC.getStatisticsKey(), pl_static);
        map.put(ReportDashboard.MetricType.PS_STATIC.getStatisticsKey(), ps_static);
        map.put(ReportDashboard.MetricType.GTX.getStatisticsKey(), gtx);
        map.put(ReportDashboard.MetricType.GTH.getStatisticsKey(), gth);
        map.put(ReportDashboard.MetricType.GTP.getStatisticsKey(), gtp);
        map.put(ReportDashboard.MetricType.GTZ.getStatisticsKey(), gtz);
        map.put(ReportDashboard.MetricType.TOTAL_POWER.getStatisticsKey(), total_power);

        return new MetricMap(map);
    }

    /**
     * Counts are stored as decimal strings, so an error count of 3 becomes the String "3", not a
     * number. DRC and methodology reports both produce the same four keys: error, info, warning
     * and critical warning.
     */
    private MetricMap buildReportMetrics(String sPath, ReportDashboard.ReportType rt)
    {
        FailedNetsProto proto = parseDrc(sPath);
        if(proto == null)
            return null;

        String errorStr = Integer.toString(proto.getErrorCount());
        String criticalWarningStr = Integer.toString(proto.getCriticalWarningCount());
        String warningStr = Integer.toString(proto.getWarningCount());
        String infoStr = Integer.toString(proto.getInfoCount());

        HashMap<String, Object> map = new HashMap<>();
        map.put(ReportDashboard.MetricType.ERROR.getStatisticsKey(), errorStr);
        map.put(ReportDashboard.MetricType.INFO.getStatisticsKey(), infoStr);
        map.put(ReportDashboard.MetricType.WARNING.getStatisticsKey(), warningStr);
        map.put(ReportDashboard.MetricType.CRITICAL_WARNING.getStatisticsKey(), criticalWarningStr);

        return new MetricMap(map);
    }

    /**
     * Reads the summary text for the path, decodes it to bytes with MessageCodec and merges the
     * bytes into a TimingSummary builder. Missing or empty text returns null without logging. A
     * parse failure is logged and also returns null, so callers cannot tell the two cases apart.
     */
    private TimingSummary parseTimingSummary(String sPath)
    {
        String summary = TimingChecks.getSummaryText(sPath);
        if(!StringUtils2.isNonEmpty(summary))
            return null;
        Message.Builder builder = TimingSummary.newBuilder();
        byte[] bytes = MessageCodec.decodeBytes(summary);
        try
        {
            return (TimingSummary) builder.mergeFrom(bytes, 0, bytes.length-1).build();
        }
        catch(IOException ex)
        {
            AppEnvironment.logException(ex);
            return null;
        }
    }

    /**
     * Follows the same steps as parseTimingSummary, using the paths text and the TimingPaths
     * message.
     */
    private TimingPaths parseTimingPaths(String sPath)
    {
        String paths = TimingChecks.getPathsText(sPath);
        if(!StringUtils2.isNonEmpty(paths))
            return null;
        Message.Builder builder = TimingPaths.newBuilder();
        byte[] bytes = MessageCodec.decodeBytes(paths);
        try
        {
            return (TimingPaths) builder.mergeFrom(bytes, 0, bytes.length-1).build();
        }
        catch(IOException ex)
        {
            AppEnvironment.logException(ex);
            return null;
        }
    }

    /**
     * Follows the same decode-and-merge steps, using the text from ReportText and the
     * UtilizationReport message.
     */
    private UtilizationReport parseUtilization(String sPath)
    {
        String protoMessage = ReportText.getText(sPath);
        if(!StringUtils2.isNonEmpty(protoMessage))
            return null;
        Message.Builder builder = UtilizationReport.newBuilder();
        byte[] bytes = MessageCodec.decodeBytes(protoMessage);
        try
        {
            return (UtilizationReport) builder.mergeFrom(bytes, 0, bytes.length-1).build();
        }
        catch(IOException ex)
        {
            AppEnvironment.logException(ex);
            return null;
        }
    }

    /**
     * Follows the same decode-and-merge steps, using the text DrcReporter returns and the
     * FailedNetsProto message. Methodology reports are read through this method too.
     */
    private FailedNetsProto parseDrc(String strReportPath)
    {
        String protoText = DrcReporter.getDrcProtobuf(strReportPath);
        if(!StringUtils2.isNonEmpty(protoText))
            return null;
        Message.Builder builder = FailedNetsProto.newBuilder();
        byte[] bytes = MessageCodec.decodeBytes(protoText);
        try
        {
            return (FailedNetsProto) builder.mergeFrom(bytes, 0, bytes.length-1).build();
        }
        catch(IOException ex)
        {
            AppEnvironment.logException(ex);
            return null;
        }
    }

    /**
     * Returns null for a project that was never loaded here, such as one opened after construction
     * without a call to addProject.
     */
    public ReportMap getReports(ProjectManager pm)
    {
        return m_grProjects.get(pm);
    }
}
