/*
 * Ties a metrics report to its summary node and graph model. Constructors record the source file
 * path and, when the owner's model is an AI Engine kernel, register the model with that kernel.
 * getFile maps the path to a log file, while syncWith and accept add and remove files to match the
 * model's paths. handleGuiEvent marks the report dirty when the profile summary found in
 * installListeners changes. Depending on isSwitchable and the calling thread, openView either runs
 * the table mode step, shows a MetricsView2 at once, or posts it to the Swing event thread.
 */
package ui.aie.metrics;

import com.xilinx.frank.frameworks.Report;

import java.io.File;
import java.nio.file.Path;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.SwingUtilities;

import ui.report.actions.ReportActions;
import ui.aie.buffer.AieGraphModel;
import ui.waveform.report.ReportBase;
import ui.c.j.e.menu.ReportHelper;
import ui.c.j.e.panel.ChartViewer;
import ui.c.j.e.panel.ModeSwitch;
import ui.process.CommandRunner;
import ui.c.j.e.report.ReportKind;
import ui.profile.summary.ProfileSummaryReport;
import app.search.WaveformSources;
import ui.aiengine.session.AiEngineKernel;
import ui.aiengine.session.SummaryNode;
import ui.c.n.report.ReportType;
import ui.analyzer.report.ReportVisitor;
import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.frmwork.events.GuiEvent;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.check.FileUtils3;
import ui.utils.message.MessageManager;
import ui.views.DockableView;

public class MetricsReport extends ReportBase implements ModeSwitch
{
    /**
     * Starts empty, so getFile returns null for reports built without a file or an owner.
     */
    private String filePath = ""; 
    protected AieGraphModel config;
    /**
     * Found by installListeners among the summary's children. It is null until then, or when no
     * such child exists, so every use checks it for null.
     */
    private ProfileSummaryReport profileSummary;
    /**
     * Holds whatever setMode stores; only getMode reads it in this class.
     */
    private CommandRunner state = null;
    
    protected MetricsReport(Report report, SummaryNode summary)
    {
        super(report, summary);
    }
    
    public MetricsReport(SummaryNode owner, AieGraphModel model)
    {
        super(owner, owner.getFile());
        filePath = owner.getFile().getAbsolutePath(); 
        this.config = model;
        if (owner.getModel() instanceof AiEngineKernel)
        {
            AiEngineKernel kernel = (AiEngineKernel) owner.getModel();
            kernel.addWaveformPrefsRef(model);
        }
    }

    public MetricsReport(File file)
    {
        super(file);
        filePath = file.getAbsolutePath();
    }

    /**
     * Delegates to the protected constructor with a null report and summary, so filePath stays
     * empty and config stays null.
     */
    public MetricsReport()
    {
        this((Report) null, (SummaryNode)null);
    }
    
    
    public AieGraphModel getConfig()
    {
        return config;
    }
    
    public void setConfig(AieGraphModel val)
    {
        config = val;
    }
    
    @Override
    public ObjectType2 getObjectType()
    {
        return ObjectType.FRANK_AI_ENGINE_METRICS_REPORT;
    }

    @Override
    public void toggle()
    {
        
    }

    @Override
    public CommandRunner getMode()
    {
        return state;
    }

    @Override
    public void setMode(CommandRunner mode)
    {
        state = mode;
        
    }
    
    @Override
    public ReportKind getReportKind()
    {
        return ReportKind.AIE_METRICS_REPORT;
    }
    
    
    @Override
    public ReportType getReportType()
    {
        return ReportType.AIE_METRICS_REPORT;
    }
    
    @Override
    public String getViewName()
    {
        return "FRANK_AIE_METRICS_REPORT";
    }
    
    @Override
    public String[] getAliases()
    {
        return new String[] {"log"};
    }
    
    @Override
    public File getFile()
    {
        // An empty filePath yields null rather than a file.
        if (!StringUtils2.isNotEmpty(filePath))
        {
            return null;
        }
        
        
        if (FileUtils3.hasExtension(filePath))
        {
            // The text getExtension returns is replaced by log only where it ends the path,
            // because the pattern is anchored with $.
            return new File( filePath.replaceAll( String.format("%s$", FileUtils3.getExtension(filePath)), "log"));
        }
        // A path without an extension just gets .log appended, for example /a/run becomes
        // /a/run.log.
        return new File( String.format("%s.log", filePath));
    }

    @Override
    public boolean canLoad( MessageManager manager )
    {
        return true;
    }
    
    @Override
    public boolean syncWith(ReportBase source)
    {
        // An AtomicBoolean is used because the flag is set inside lambdas, which can only capture
        // effectively final locals.
        AtomicBoolean refreshNeeded = new AtomicBoolean( false );
        // Any source that is not a MetricsReport leaves everything unchanged and returns false.
        if (source instanceof MetricsReport)
        {
            MetricsReport that = (MetricsReport) source;
            List<Path>paths = that.getConfig().getAllPaths();
            // The first pass removes files whose paths the source model no longer has. The second
            // pass adds paths the source has that this model lacks.
            getConfig().getAllPaths().forEach(p ->
            {
                if (!paths.contains(p))
                {
                    removeFile(p.toFile());
                    refreshNeeded.set( true );
                }
            });
            
            paths.forEach(p ->
            {
                if (!getConfig().getAllPaths().contains(p))
                {
                    addFile(p.toFile());
                    refreshNeeded.set( true );
                }
            });
            // The source's model replaces this one only after both passes. This order is needed
            // because the second pass still compares against this report's old paths.
            setConfig(that.getConfig()); 
        }
        
        return refreshNeeded.get();
    }
    
    @Override
    public void accept( ReportVisitor visitor )
    {
        // Ignores the visitor and adds one file for each non-null path of the model. config must
        // be set, or the call to getConfig().getAllPaths() throws a NullPointerException.
        getConfig().getAllPaths().stream().filter(Objects::nonNull).map(Path::toFile).forEach(this::addFile);
    }
    
    @Override
    public void handleGuiEvent(GuiEvent arg)
    {
        switch (arg.getType())
        {
            // Types 519 and 532 fall through to 533, so all three share the handling below.
            case 519:
                
            case 532:
                
            case 533:
                
                // The event object is cast without a type check, so these events must carry a
                // ChartViewer or null.
                ChartViewer chartViewer = (ChartViewer) arg.getObject();
                if (chartViewer != null && profileSummary != null)
                {
                    // Only the linked profile summary marks the report dirty, and only while that
                    // summary is switchable.
                    if (chartViewer.equals(profileSummary))
                    {
                        if (profileSummary.isSwitchable())
                        {
                            setDirty(true);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }
    
    @Override
    public boolean isHighlighted()
    {
        return false;
    }
    
    @Override
    public boolean isAnimated()
    {
        return true;
    }
    
    @Override
    public boolean isCached()
    {
        return true;
    }
    
    @Override
    public boolean isEditable()
    {
        return isSwitchable();
    }
    
    @Override
    public boolean isBusy()
    {
        // Besides the base class check, the report also counts as busy while the linked profile
        // summary is switchable.
        return super.isBusy() || (profileSummary != null && profileSummary.isSwitchable());
    }
    
    @Override
    public void refresh(int options)
    {
        // A selected report skips the refresh. Otherwise each call shows a new MetricsView2.
        if (isSelected())
        {
            return;
        }
        
        showView(new MetricsView2(this, config));
    }
    
    @Override
    protected DockableView openView()
    {
        // When switchable, no view is opened here. isTableMode runs first for its side effects.
        // Because canLoad always returns true, the refresh flag is set only when isTableMode
        // returns false.
        if (isSwitchable())
        {
            if (isTableMode() && canLoad(MessageManager.getInstance()))
            {
                
            }
            else
            {
                setNeedsRefresh(true);
            }
            return null;
        }
        
        // When the report is active, or the call is already on the event thread, the view is built
        // and returned directly.
        if (isActive() || SwingUtilities.isEventDispatchThread())
        {
            return showView(new MetricsView2(this, config));
        }
        else if (!AppEnvironment.isTaskRunning() || ReportActions.isVerboseLogging())
        {
            // Off the event thread, the view is posted to it and null is returned, because the
            // view does not exist yet. If a task is running and verbose logging is off, no view is
            // shown at all.
            SwingUtilities.invokeLater(() -> showView(new MetricsView2(this, config))); 
            return null;
        }
        
        return null;
    }
    
    @Override
    public boolean isTableMode()
    {
        // For a kernel owner, the kernel applies the profile settings. Otherwise, once the install
        // directory is confirmed, the analyze step runs against the export file. Each failure is
        // reported through ReportHelper and returns false.
        if (getOwner().getModel() instanceof AiEngineKernel)
        {
            boolean pass = false;
            AiEngineKernel kernel = (AiEngineKernel) getOwner().getModel();
            pass = kernel.applyProfileSettings(this);
            if (!pass)
            {
                ReportHelper.reportError( this, getTitleText( false ) );
            }
            return pass;
        }
        else
        {
            if (!ReportActions.hasVitisInstallDir())
            {
                ReportHelper.reportMissing( this, MessageManager.getInstance(), getTitleText( false ) );
                return false;
            }
    
            boolean done = ProfileSummaryReport.runVpAnalyze( this, getExportFile(), ReportType.AIE_METRICS_REPORT );
            if (!done)
            {
                ReportHelper.reportError( this, getTitleText( false ) );
            }
    
            return done;
        }
    }

    @Override
    public void init()
    {
        // getReportKind in this class never returns null, so init installs the listeners here.
        if (getReportKind() != null)
        {
            installListeners();
        }
    }
    
    @Override
    public boolean isUnder(File targetDir)
    {
        return false;
    }
    
    @Override
    public boolean isSwitchable()
    {
        // A kernel owner answers with isWdbMissing on a WaveformSources built from its build
        // summary. Other owners fall back to the base check or to the profile summary.
        if (getOwner().getModel() instanceof AiEngineKernel)
        {
            AiEngineKernel kernel = (AiEngineKernel) getOwner().getModel();
            WaveformSources sources = new WaveformSources(kernel.getBuildSummary());
            return sources.isWdbMissing();
        }
        
        else
        {
            return super.isSwitchable() || (profileSummary != null && profileSummary.isSwitchable());
        }
    }
    
    @Override
    public void installListeners()
    {
        // Only the first child of kind PROFILE_SUMMARY_REPORT is linked, and the cast requires it
        // to be a ProfileSummaryReport.
        Object[] matches = getSummary().getChildren().stream().filter(b -> b.getKind().equals(ReportKind.PROFILE_SUMMARY_REPORT)).toArray();
        if (matches.length > 0)
        {
            profileSummary = (ProfileSummaryReport) matches[0];
            ReportActions.registerWithManagers(profileSummary, this);
        }
    }
    
    @Override
    public void uninstallListeners()
    {
        // Unregisters this report globally; profileSummary keeps its value.
        ReportActions.unregisterGlobally(this);
    }
}
