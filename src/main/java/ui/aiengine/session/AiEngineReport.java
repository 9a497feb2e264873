/*
 * Builds the tree node for one AI Engine compile in a build summary. The constructor loads a graph
 * model from the target and summary, records the newest modification time of the graph-related
 * report files, and then fills the inherited children list with child reports in a fixed order.
 * The accessors derive display strings (status, platform, start and end times, duration and last
 * arguments) from the target's build steps, and fall back to "Not available" or an empty string
 * when the target or the data is missing. merge swaps in a newer summary and target and resyncs
 * the children, but keeps the graph model built at construction. Children are held in a
 * synchronized list, so code that iterates over it must lock it.
 */
package ui.aiengine.session;

import com.xilinx.frank.frameworks.BuildStep;
import com.xilinx.frank.frameworks.BuildStep.BuildStatus;
import com.xilinx.frank.frameworks.BuildSummary;
import com.xilinx.frank.frameworks.BuildTarget;
import com.xilinx.frank.frameworks.Report;
import com.xilinx.frank.frameworks.Report.FileType;
import com.xilinx.frank.frameworks.Report.ReportType;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.apache.commons.io.FileUtils;
import org.eclipse.xtext.util.Strings;

import ui.report.actions.ReportActions;
import ui.analyzer.common.ReportLocator;
import ui.analyzer.common.TargetNames;
import ui.aie.buffer.AieGraphModel;
import ui.aie.array.options.ArrayReport;
import ui.chess.report.view.ChessReport;
import ui.aie.constraints.ConstraintsReport;
import ui.aie.graph.view.AieGraphReport;
import ui.filediff.LogReport;
import ui.guidance.KernelGuidanceReport;
import ui.compilesummary.CompileSummaryReport;
import ui.c.l.summarymodel.SummaryArtifacts;
import ui.c.l.summarymodel.SummaryNode;
import ui.data.ObjectType2;
import ui.data.ObjectType;
import ui.utils.DurationFormat;
import ui.utils.StringUtils2;
import ui.utils.check.FileUtils3;
import ui.utils.collections.CollectionUtils;

public class AiEngineReport
    extends SummaryNode
    implements SummaryArtifacts
{
    /**
     * Replaced by merge; read by the status, subtitle, tool version and binary report code.
     */
    private BuildSummary summary;
    private BuildTarget target;
    /**
     * Graph model loaded once by createPlan and not replaced by merge; it may be null, and the
     * graph, array and constraint steps check for that before using it.
     */
    private AieGraphModel plan;
    /**
     * Newest modification time among the graph-related report files, starting at 0; it is stamped
     * onto each graph-based child report.
     */
    private long lastModified;

    AiEngineReport(ui.aiengine.session.SummaryNode parent, BuildSummary summary,
            BuildTarget target)
    {
        super(parent);
        this.summary = summary;
        this.target = target;
        // createPlan must run before collectReports because it sets plan and lastModified, which
        // the graph, array and constraint reports read; in the reverse order those reports would
        // be skipped and stamped with 0.
        plan = createPlan();
        collectReports();
    }

    private void collectReports()
    {
        // Starts from the target's distinct text reports, each expanded by ReportLocator into zero
        // or more nodes, and wraps them in a synchronized list so refreshCompileView can lock it;
        // the calls below append their children after these, in this order.
        children = Collections.synchronizedList( target.getNonDuplicateReports().stream()
                                           .filter( r -> r.getFileType() == FileType.TEXT )
                                           .flatMap( r -> ReportLocator.locate( r,
                                                                                owner )
                                                                       .stream() )
                                           .collect( Collectors.toList() ) );
        addReportSummary();
        addPartitionReports();
        addConstraintReports();
        addLogReports();
        addStepReport();
        addCompileReports();
        addBinaryReports();
    }

    @Override
    public BuildSummary getBuildSummary()
    {
        return summary;
    }

    @Override
    public AieGraphModel getArtifactSource()
    {
        return plan;
    }

    public BuildTarget getBuildTarget()
    {
        return target;
    }

    private void addCompileReports()
    {
        // Copies the filtered reports into new lists before handing them to the ChessReport.
        List<Report> projectReports = new ArrayList<>( getBuildTarget().getFilteredReports( ReportType.AIE_CORE_PROJECT,
                                                                                            FileType.XML ) );
        List<Report> compileLogs =
            new ArrayList<>( getBuildTarget().getFilteredReports( ReportType.AIE_CORE_COMPILE_LOG,
                                                                  FileType.TEXT ) );

        // A ChessReport is made when either list has entries; when both are empty no compile child
        // is added.
        if ( !projectReports.isEmpty() || !compileLogs.isEmpty() )
        {
            ChessReport chessReport = new ChessReport( getOwner(),
                                                       projectReports,
                                                       compileLogs );
            children.add( chessReport );
        }
    }

    private void addLogReports()
    {
        // Keeps only the files that FileUtils3 accepts as logs, except when the owner is active,
        // in which case every listed log is kept.
        List<File> logs = target.getLogs().stream().map( Path::toFile )
                                .filter( log -> FileUtils3.isLogFile( log )
                                                || isOwnerActive() )
                                .collect( Collectors.toList() );
        // An empty list adds no LogReport.
        if ( !CollectionUtils.isNotEmpty( logs ) )
            return;

        LogReport logReport = new LogReport( getOwner(), logs );
        children.add( logReport );
    }

    private void addReportSummary()
    {
        if ( plan == null )
            return;

        // When the model has a parent model, the parent gets its own graph report, flagged true,
        // placed before the report for plan itself, which is flagged false.
        if ( plan.getParentModel() != null )
        {
            AieGraphReport graphReport = new AieGraphReport( this.owner,
                                                             plan.getParentModel(),
                                                             true );
            graphReport.setLastModified( lastModified );
            children.add( graphReport );
        }

        AieGraphReport graphReport = new AieGraphReport( this.owner, plan,
                                                         false );
        graphReport.setLastModified( lastModified );
        children.add( graphReport );
    }

    private void addPartitionReports()
    {
        // Skipped when there is no model, or when the model has neither nodes nor graph nodes.
        if ( plan == null || !plan.hasNodes() && !plan.hasGraphNodes() )
            return;

        ArrayReport report = new ArrayReport( this.owner, plan );
        report.setLastModified( lastModified );
        children.add( report );
    }

    private void addConstraintReports()
    {
        // Constraints need the model's archive to be loaded; otherwise no constraints child is
        // added.
        if ( plan == null || !plan.isArchiveLoaded() )
            return;

        ConstraintsReport constraintsReport = new ConstraintsReport( this.owner,
                                                                     plan );
        constraintsReport.setLastModified( lastModified );
        children.add( constraintsReport );
    }

    private void addBinaryReports()
    {
        if ( summary == null )
            return;
        List<Report> matches = target
            .getFilteredReports( ReportType.GLOBAL_RULECHECK_GUIDANCE,
                                 FileType.BINARY_PROTOBUF );
        // Only the first matching guidance file is used and any further matches are ignored; an
        // empty second list is passed.
        if ( !matches.isEmpty() )
        {
            List<File> files = new ArrayList<>();
            files.add( matches.get( 0 ).getReportFile().toFile() );
            children.add( new KernelGuidanceReport( this.owner,
                                                    files,
                                                    new ArrayList<>() ) );
        }
    }

    private void addStepReport()
    {
        // Always added, with this node as its source, so every compile node has a step report.
        CompileSummaryReport stepReport = new CompileSummaryReport( this );
        children.add( stepReport );
    }

    public boolean merge( AiEngineReport newer )
    {
        // Uses the non-short-circuit | so that all three merges run even after one returns true;
        // since mergeSummary and mergeTarget always return true, the result is always true. plan
        // is not rebuilt here.
        return mergeSummary( newer ) | mergeTarget( newer )
               | syncChildren( newer );
    }

    private boolean mergeSummary( AiEngineReport newer )
    {
        summary = newer.getBuildSummary();
        return true;
    }

    private boolean mergeTarget( AiEngineReport newer )
    {
        target = newer.getBuildTarget();
        return true;
    }

    public String getToolVersion()
    {
        BuildSummary s = getBuildSummary();
        // A version without text is shown as "Not available".
        String toolVersion = s.getToolVersion();
        if ( !StringUtils2.hasText( toolVersion ) )
        {
            toolVersion = "Not available";
        }
        return toolVersion;
    }

    public String getPlatformName()
    {
        // Strips one trailing .dsa or .xsa from the platform name, so "board.xsa" becomes "board"
        // and "a.xsa.dsa" becomes "a.xsa"; with no target the result is an empty string.
        return getBuildTarget() != null ? getBuildTarget().getDsaName()
                                                         .replaceAll( "\\.dsa$|\\.xsa$",
                                                                      "" )
                                        : "";
    }

    public String getLastBuildArgs()
    {
        if ( getBuildTarget() == null )
        {
            return "Not available";
        }
        else
        {
            List<BuildStep> steps = getBuildTarget().getBuildSteps();
            // Joins the arguments of the last build step with spaces, so the args -c, -o and out
            // give "-c -o out"; with no steps the result is an empty string, unlike the "Not
            // available" returned when there is no target.
            return !steps.isEmpty()
                   ? String.join( " ",
                                  steps.get( steps.size() - 1 ).getArgs() )
                   : "";
        }
    }

    public String getStartTime()
    {
        if ( getBuildTarget() == null )
        {
            return "Not available";
        }
        List<BuildStep> steps = getBuildTarget().getBuildSteps();
        Date startDate = null;
        // Takes the earliest non-null step start and skips steps that have none; if no step has a
        // start, the result is "Not available".
        for ( BuildStep step : steps )
        {
            Date start = step.getStartTimestamp();
            if ( start == null )
            {
                continue;
            }
            if ( startDate == null )
            {
                startDate = start;
            }
            else if ( start.before( startDate ) )
            {
                startDate = start;
            }
        }
        return startDate != null ? DurationFormat.dateFormat.format( startDate )
                                 : "Not available";
    }

    public String getEndTime()
    {
        if ( getBuildTarget() == null )
        {
            return "Not available";
        }
        List<BuildStep> steps = getBuildTarget().getBuildSteps();
        Date endDate = null;
        // Takes the latest non-null step end, using the same pattern as getStartTime but with
        // after instead of before.
        for ( BuildStep step : steps )
        {
            Date end = step.getEndTimestamp();
            if ( end == null )
            {
                continue;
            }
            if ( endDate == null )
            {
                endDate = end;
            }
            else if ( end.after( endDate ) )
            {
                endDate = end;
            }
        }
        return endDate != null ? DurationFormat.dateFormat.format( endDate )
                               : "Not available";
    }

    public String getTotalDuration()
    {
        if ( getBuildTarget() == null )
        {
            return "Not available";
        }
        List<BuildStep> steps = getBuildTarget().getBuildSteps();
        long duration = 0;
        // Sums the step durations and skips negative values; for example, durations 1200, -1 and
        // 300 give 1500. A total of 0 is shown as "Not available".
        for ( BuildStep step : steps )
        {
            long inc = step.getDuration();
            if ( inc > -1 )
            {
                duration += inc;
            }
        }
        return duration > 0 ? DurationFormat.formatDuration( duration ) : "Not available";
    }

    public String getStatusText()
    {
        // The failed step name is read for every status but used only for FAILED: a step named
        // link gives "Error in link", and a missing name gives plain "Error".
        String failedStepName = getFailedStepName();
        BuildStatus status = getBuildStatus();
        switch ( status )
        {
            case FAILED :
                return "Error"
                       + ( StringUtils2.hasText( failedStepName )
                                                               ? " in " + failedStepName
                                                               : "" ); //$NON-NLS-1$  //$NON-NLS-2$
            case PASSED :
                return "Completed";
            case PARTIALLY_DONE :
                return "Partially Completed";
            default :
                // Any other status is shown as its enum name in lower case with the first letter
                // capitalised, so RUNNING becomes "Running" and UNKNOWN becomes "Unknown".
                return Strings.toFirstUpper( status.toString().toLowerCase() );
        }
    }

    private BuildStatus getBuildStatus()
    {
        // Without a target the status is UNKNOWN, which getStatusText renders through its default
        // branch.
        return getBuildTarget() != null ? getBuildTarget().getStatus()
                                        : BuildStatus.UNKNOWN;
    }

    @Override
    public ObjectType2 getObjectType()
    {
        return ObjectType.FRANK_AI_ENGINE_COMPILE;
    }

    public boolean isCompiling()
    {
        BuildStatus status = getBuildStatus();
        return status == BuildStatus.RUNNING;
    }

    /**
     * A compile summary counts as loading while its build runs.
     */
    @Override
    public boolean isLoaded()
    {
        return isCompiling();
    }

    @Override
    public String getToolVersion2()
    {
        return getStartTime();
    }

    @Override
    public String getTargetName()
    {
        return getEndTime();
    }

    @Override
    public String getSubtitle()
    {
        // Appends " Archive" when the owner is active, giving "AI Engine <target display name>
        // Archive".
        return "AI Engine " + TargetNames.getDisplayName( getBuildSummary().getTarget() )
               + ( isOwnerActive() ? " Archive" : "" );
    }

    @Override
    public Instant getTimestamp()
    {
        // Runs the same earliest-start search as getStartTime but returns an Instant; the result
        // is null when there is no target or no step has a start.
        if ( getBuildTarget() == null )
        {
            return null;
        }
        List<BuildStep> steps = getBuildTarget().getBuildSteps();
        Date startDate = null;
        for ( BuildStep step : steps )
        {
            Date start = step.getStartTimestamp();
            if ( start == null )
            {
                continue;
            }
            if ( startDate == null )
            {
                startDate = start;
            }
            else if ( start.before( startDate ) )
            {
                startDate = start;
            }
        }
        return startDate != null ? startDate.toInstant() : null;
    }

    @Override
    public String getName()
    {
        // An active owner is shown by a display name derived from its file path; otherwise the raw
        // path string is shown.
        if ( isOwnerActive() )
        {
            return FileUtils3.toDisplayName( FileUtils3
                                                    .getPathString( this
                                                                        .getOwner()
                                                                        .getFile() ) );
        }
        return FileUtils3.getPathString( this.getOwner().getFile() );
    }

    public File getSummaryFile()
    {
        return getOwner().getFile();
    }

    /**
     * Copies the given {@code entry} of the archive into the report directory of {@code node}.
     *
     * @param node the node whose file determines the report directory
     * @param archive the summary providing the archive
     * @param entry an archive entry
     *
     * @return the path to the extracted copy of the given {@code entry}, or {@code null}
     */
    private static Path copyArchiveEntry( final ui.aiengine.session.SummaryNode node,
                                          final BuildSummary archive,
                                          final Path entry )
    {
        try (InputStream stream = archive.getArchiveStream( entry ))
        {
            if ( stream != null )
            {
                File reportDir = ReportActions.getReportDirFor( node.getFile() );
                // extract artifact from archive to report dir
                File tempDir = new File( reportDir,
                                         FileUtils3
                                             .getRelativeName( entry.toFile() ) );
                Path binaryArtifact = Paths.get( tempDir.toString(),
                                                 entry.getFileName()
                                                      .toString() );
                FileUtils.copyInputStreamToFile( stream,
                                                 binaryArtifact.toFile() );
                return binaryArtifact;
            }
        }
        catch ( IOException ignored )
        { }
        return null;
    }

    private void updateLastModified( long newValue )
    {
        // Keeps only the maximum, so the order in which reports are scanned does not change the
        // result.
        if ( newValue > lastModified )
        {
            lastModified = newValue;
        }
    }

    private AieGraphModel createPlan()
    {
        // Modification times are gathered only when the owner is not active; with an active owner,
        // lastModified stays 0.
        if ( !isOwnerActive() )
        {
            for ( Report r : summary.getReports() )
            {
                if ( r.getReportType().equals( ReportType.AIE_GRAPH )
                     || r.getReportType().equals( ReportType.AIE_GRAPH_MAPPED )
                     || r.getReportType()
                         .equals( ReportType.AIE_COMPILER_REPORT )
                     || r.getReportType()
                         .equals( ReportType.AIE_GRAPH_PARTITION )
                     || r.getReportType()
                         .equals( ReportType.AIE_CONTRAINTS )
                     || r.getReportType()
                         .equals( ReportType.AIE_ROUTER_SOLUTION )
                        && r.getFileType()
                            .equals( FileType.JSON ) )
                {
                    // Report files that do not exist on disk are left out of the maximum.
                    if ( r.getReportFile().toFile().exists() )
                    {
                        updateLastModified( r.getReportFile()
                                             .toFile()
                                             .lastModified() );
                    }
                }
            }

        }
        // The model is loaded from the target and summary in every case; the scan above affects
        // only lastModified.
        return AieGraphModel.loadFromSummary( target, summary );
    }

    @Override
    public String getArtifactName()
    {
        String name = "";
        if ( getBuildTarget() != null )
        {
            // Returns the path of the first AIE_COMPILER_WORKDIR report among all the target's
            // reports, or an empty string when there is no such report or no target.
            name = getBuildTarget().getReports().stream().filter( r -> r
                .getReportType() == ReportType.AIE_COMPILER_WORKDIR )
                               .map( r -> r.getReportFile().toString() )
                               .findFirst().orElse( "" );
        }
        return name;
    }

    private String getFailedStepName()
    {
        // Returns an empty string when there is no failed step or its name has no text, so
        // getStatusText can test the result with hasText.
        BuildStep failedStep = getBuildSummary().getFailedStep();
        if ( failedStep != null )
        {
            String stepName = failedStep.getName();
            return StringUtils2.hasText( stepName ) ? stepName : "";
        }
        return "";
    }

    @Override
    public void cleanup()
    {
        // Releases the model before the inherited cleanup runs.
        if ( plan != null )
        {
            plan.cleanup();
        }
        super.cleanup();
    }

    @Override
    public boolean equals( Object o )
    {
        if ( this == o )
            return true;
        if ( o == null || getClass() != o.getClass() )
            return false;
        AiEngineReport that = (AiEngineReport) o;
        // Identity rests on the owner alone, so two nodes with the same owner are equal whatever
        // their summary or target; hashCode follows the same rule.
        return Objects.equals( getOwner(), that.getOwner() );
    }

    @Override
    public int hashCode()
    {
        return Objects.hash( getOwner() );
    }

    @Override
    public List<Path> getArtifactPaths()
    {
        // Returns an empty list when no model was loaded.
        return plan != null ? plan.getAllPaths() : Collections.emptyList();
    }

    public void refreshCompileView()
    {
        // Locking the synchronized list is required while streaming over it; the lock covers
        // finding the first ChessReport and handing its updateStates call to
        // ReportActions.runInMainThread.
        synchronized ( children )
        {
            children.stream()
                    .filter( c -> c instanceof ChessReport )
                    .map( c -> (ChessReport) c )
                    .findFirst()
                    .ifPresent( report -> ReportActions.runInMainThread( () -> report.updateStates( this ) ) );
        }
    }

}
