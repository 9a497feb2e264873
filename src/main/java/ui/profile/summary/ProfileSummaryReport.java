/*
 * Models a profile summary report backed by a binary summary file, which is produced by running an
 * external analyzer over the run's profile data before the table view can be shown. runVpAnalyze
 * gathers input files from the project and copies them out of archives when needed. It skips the
 * run when the output is newer than every input, and wires related reports to the command as
 * listeners. isSwitchable and isTableMode decide whether the table can be built, falling back to
 * HTML through useHtml. Static helpers read delimited summary and sample messages and total device
 * and kernel times, while the dependency helpers merge project files into the tracked set.
 */
package ui.profile.summary;

import com.xilinx.frank.frameworks.Report;
import com.xilinx.frank.frameworks.RunSummary;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import ui.report.actions.AnalyzerConstants;
import ui.report.actions.ReportActions;
import ui.core.actions.ids.ActionId;
import ui.waveform.report.ReportBase;
import ui.c.j.e.menu.ReportHelper;
import ui.c.j.e.panel.ModeSwitch;
import ui.process.CommandBuilder;
import ui.process.CommandRunner;
import ui.c.j.e.report.ReportKind;
import ui.guidance.RunGuidanceReport;
import ui.aiengine.session.RunSummarySelectable;
import ui.aiengine.session.SummaryNode;
import ui.analyzer.report.ReportVisitor;
import ui.c.n.report.ReportType;
import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.vitis.protobuf.Profile;
import ui.data.vitis.protobuf.VitisObject;
import ui.utils.AppEnvironment;
import ui.utils.check.FileFilters;
import ui.utils.check.FileUtils2;
import ui.utils.check.FileUtils3;
import ui.utils.message.MessageManager;
import ui.views.DockableView;

public class ProfileSummaryReport extends ReportBase implements ModeSwitch {
    /**
     * Action to take if the reportpanel still needs to be build out
     */
    private ReportTableDefs.Section pendingAction = ReportTableDefs.Section.NONE;
    
    /**
     * Set by the File constructor only for a recognised file name; otherwise initSummaryFile
     * defaults it to profile_summary.pb in the output directory. It stays null when the report is
     * constructed with a null Report.
     */
    private File summaryFile;
    
    private CommandRunner analysisRun;
    
    private RunSummary runSummary;
    
    /**
     * Set when the table view could not be shown, so the HTML reports are used instead.
     */
    private boolean useHtml;
    
    public ProfileSummaryReport() {
    	this((Report) null, null);
    }
    
    /**
     * Any file name other than profile_summary.pb or opencl_summary.pb leaves summaryFile null
     * here, so initSummaryFile substitutes the default output path.
     */
    public ProfileSummaryReport(File file) {
        super(file);
        String fileName = file.getName();
        if (fileName.equals("profile_summary.pb") 
        		|| fileName.equals("opencl_summary.pb")) {
        	this.summaryFile = file;
        }
        initSummaryFile();
    }
    public ProfileSummaryReport(SummaryNode node, List<File> dependencies) {
        super(node, dependencies);
        mergeDependencies(dependencies);
        initSummaryFile();
     }
    /**
     * With a null report the constructor returns before initSummaryFile, so summaryFile stays
     * null; the no-argument constructor takes this path.
     */
    public ProfileSummaryReport(Report report, SummaryNode node) {
        super(report, node);
        if (report == null) {
        	return;
        }
        initSummaryFile();
    }
    
    @Override
    public RunSummary getRunSummary() {
    	return runSummary;
    }
    
    public void setRunSummary(RunSummary summary) {
    	this.runSummary = summary;
    }
    public void setPendingAction(ReportTableDefs.Section action) {
        pendingAction = action;
    }

    /**
     * Get the action to take when the panel is displayed
     * 
     * @return The action
     */
    public ReportTableDefs.Section getPendingAction() {
        return pendingAction;
    }
    
    /**
     * Writes profile_summary.pb into destDir from every existing profile input of the report's
     * project. Returns true when the output is already current or the run exits with 0. Returns
     * false when the environment check fails or the exit code is non-zero.
     */
    public static boolean runVpAnalyze(ReportBase rBase, File destDir, ReportType type) {
        String reportName = type.getName();
        if (!ReportActions.checkEnvironment(rBase, true, rBase.getFile(), reportName)) {
        	return false;
        }
        // rBase goes first so it is notified ahead of any related report when the run is attached.
        List<ReportBase> relatedPanels = new ArrayList<ReportBase>();
    	// add the default first so it will be notified in case of mode change
    	relatedPanels.add(rBase);
    	// get files from project if available
    	List<File> profileSummaryFiles = new ArrayList<File>();
    	File kernelFile = null;
    	List<File> overlayFiles = new ArrayList<File>();
    	List<File> fpgaUtilFiles = new ArrayList<File>();
    	List<File> aieFiles = new ArrayList<File>();
    	List<File> vitisAiFiles = new ArrayList<File>();
    	File desingSrcFile = null;
    	// Without a project, every input list stays empty and the kernel and source files stay
    	// null, so the command gets only its output arguments.
    	RunSummarySelectable project = ReportHelper.getProjectIfExtended(rBase);
    	if (project != null) {
    		kernelFile = project.getKernelProfileFile();
    		overlayFiles = project.getXrtPowerProfileFiles();
    		aieFiles = project.getAieProfileFiles();
    		fpgaUtilFiles = project.getNocProfileFiles();
    		vitisAiFiles = project.getVitisAiProfileFiles();
    		desingSrcFile = project.getSourceFile();
    		
    		profileSummaryFiles = project.getProfileSummaryFiles();
    		// add related reports to the list
    		ReportBase relatedPanel;
    		// A guidance report pairs with the project's profile summary report, and any other
    		// report pairs with the guidance report, so both follow the same run.
    		if (rBase instanceof RunGuidanceReport) {
    			relatedPanel = project.getProfileSummaryReport();
    		} else {
    			relatedPanel = project.getGuidanceReport();
    		}
    		if (relatedPanel != null) {
    			relatedPanels.add(relatedPanel);
    		}
    	}
    	
		// For archives, each input is copied out first. A list entry that fails checkArchiveEntry
		// is dropped, while a kernel file that fails keeps its archived path.
		SummaryNode gax = rBase.getSummaryNode();
		// handle archives
		if (rBase.isArchive()) {
			// get the file from archive
			if (!profileSummaryFiles.isEmpty()) {
				profileSummaryFiles = resolveFiles(rBase, profileSummaryFiles, gax, reportName);
			}
			if (kernelFile != null) {
				File _kernelFile = resolveFile(rBase, kernelFile);
				if (ReportActions.checkArchiveEntry(_kernelFile, kernelFile, gax, reportName)) {
					kernelFile = _kernelFile;
				}
			}
			if (!overlayFiles.isEmpty()) {
				overlayFiles = resolveFiles(rBase, overlayFiles, gax, reportName);
			}
			if (!vitisAiFiles.isEmpty()) {
				vitisAiFiles = resolveFiles(rBase, vitisAiFiles, gax, reportName);
			}
			if (!aieFiles.isEmpty()) {
				aieFiles = resolveFiles(rBase, aieFiles, gax, reportName);
			}
			if (!fpgaUtilFiles.isEmpty()) {
				fpgaUtilFiles = resolveFiles(rBase, fpgaUtilFiles, gax, reportName);
			}
		}
		
		// gather all data
		List<String> datafiles = new ArrayList<String>();
		// Only files present on disk are passed, in this order: profile summary files, then
		// overlayFiles, aieFiles, fpgaUtilFiles and vitisAiFiles.
		for (File file: profileSummaryFiles) {
			if (file.exists()) {
				datafiles.add(file.getAbsolutePath());
			}
		}
		for (File file: overlayFiles) {
			if (file.exists()) {
				datafiles.add(file.getAbsolutePath());
			}
		}
		for (File file: aieFiles) {
			if (file.exists()) {
				datafiles.add(file.getAbsolutePath());
			}
		}
		for (File file: fpgaUtilFiles) {
			if (file.exists()) {
				datafiles.add(file.getAbsolutePath());
			}
		}
		for (File file: vitisAiFiles) {
			if (file.exists()) {
				datafiles.add(file.getAbsolutePath());
			}
		}
    	
        // create the command to run
        File file = new File(destDir, "profile_summary.pb");
        // Holds the newest modification time among the inputs. For example, inputs at 1000 and
        // 2000 ms with the output at 2500 ms skip the run, while an output at exactly 2000 ms is
        // rebuilt because the test is strictly greater. With no inputs it stays 0, so any existing
        // output counts as current.
        long lastModified = 0L;
        // Command shape: profile -o <output> [-i <inputs...>] [-k <kernel>] [-r <source>], run in
        // destDir.
        CommandBuilder cmd = new CommandBuilder(AnalyzerConstants.VP_ANALYZE_PATH)
        		.setDirectory(destDir)
                .addArgument("profile")
                .addArgument("-o")
                .addArgument(file.getAbsolutePath());

        // add input files
        if (!datafiles.isEmpty()) {
        	// -i appears once, followed by every input path, and only when at least one input
        	// exists.
        	cmd.addArgument("-i");
        	for (String datafile: datafiles) {
        		cmd.addArgument(datafile);
        	
	        	// find last modified time for the data files
        		File _file = new File(datafile);
        		if (_file.exists()) {
		        	lastModified = Math.max(lastModified, _file.lastModified());
        		}
	        }            	
        }
        // add kernel xclbin file
        if (kernelFile != null && kernelFile.exists()) {
            cmd.addArgument("-k")
                    .addArgument(kernelFile.getAbsolutePath());

            // find last modified time for the kernel file
            lastModified = Math.max(lastModified, kernelFile.lastModified());
        }
        
        // add kernel design file
        if (desingSrcFile != null && desingSrcFile.exists()) {
            cmd.addArgument("-r")
                    .addArgument(desingSrcFile.getAbsolutePath());

            // find last modified time for the design source file
            lastModified = Math.max(lastModified, desingSrcFile.lastModified());
        }        

        // check if output file is up to date
        if (file.exists() && file.lastModified() > lastModified) {
            // return now
            return true;
        }

        // build the vp_analyze run
        final CommandRunner run = cmd.build();

        // attach the related reports to the run
        for (ReportBase report: relatedPanels) {
        	// Only ModeSwitch reports get the run and become its listener, in list order.
        	if (report instanceof ModeSwitch) {
	            ((ModeSwitch)report).setMode(run);
	            // set report as a listener to the output from the thread
	            run.setListener(report);
        	}
        }
        
        // Progress is shown before the run starts; success depends only on a zero exit code.
        ReportActions.showProgress(rBase, "Running vp_analyze...");

        // run vp_analyze
        int retcode = run.run2();

        // check return code and return true if it is 0
        return retcode == 0;
    }
    
    /**
     * Keeps input order but drops entries that fail checkArchiveEntry, so the result can be
     * shorter than files, or empty.
     */
    private static List<File> resolveFiles (ReportBase rBase, List<File> files, SummaryNode gax, String reportName) {
		List<File> resolvedFiles = new ArrayList<File>();
		for (File file: files) {
			// - copy the file form archive
			File copied = resolveFile(rBase, file);
			if (ReportActions.checkArchiveEntry(copied, file, gax, reportName)) {
				resolvedFiles.add(copied);
			}
		}
		return resolvedFiles;
    }
    
    /**
     * Tries the archive copy first and the run summary copy second; the result can still be null.
     */
    private static File resolveFile(ReportBase rBase, File file) {
    	File copied = ReportHelper.copyArchiveEntry(rBase, file);
    	// otherwise copy from the run summary
    	if (copied == null && rBase.getRunSummary() != null) {
    		copied = ReportHelper.copyRunSummaryEntry(rBase.getRunSummary(), rBase, file);
    	} 
    	return copied;
    }
    
    /**
     * Deletes only files whose absolute path starts with the output directory's path, so inputs
     * elsewhere are left alone; delete errors are ignored.
     */
    public void deleteOwnedFile(File owned) {
    	if (owned != null && owned.exists() 
        		&& owned.getAbsolutePath().startsWith(getOutputDir().getAbsolutePath())) {
        	try {
        		Files.delete(owned.toPath());
        	} catch (IOException ex) {
        	}
        }
    }
    
    /**
     * Closes the report before deleting the summary file and then the copies.
     */
    public void discard() {
    	// close the report
        close();
        // delete the summary file
        getSummaryFile().delete();
        deleteCopies();
    }
    
    /**
     * Accepts a readable file that passes isSummaryLocation with true, when it also passes with
     * false or else has the profile_summary name.
     */
    @Override
    public boolean canOpen(File file) {
    	if (FileUtils3.isReadable(file) 
    			&& FileFilters.isSummaryLocation(file, true)) {
    		if (FileFilters.isSummaryLocation(file, false)) {
    			return true;
    		} else if (FileUtils3.hasName(file, "profile_summary", true)) {
    			return true;
    		}
    	}
    	return false;
    }

	@Override
	public ActionId getActionId() {
		return ActionId.PROFILE_SUMMARY_REPORT;
	}

	@Override
	public String[] getAliases() {
		return FileFilters.getPatterns(false);
	}

	@Override
	public File getFile() {
		return summaryFile;
	}

	@Override
	public ObjectType2 getObjectType() {
		return ObjectType.FRANK_PROFILE_SUMMARY_REPORT;
	}
	
	public File getSummaryFile() {
		return summaryFile;
	}

	protected String getSummaryPath() {
		return FileUtils3.normalizePath(summaryFile);
	}

	@Override
	public ReportKind getReportKind() {
		return ReportKind.PROFILE_SUMMARY_REPORT;
	}

	@Override
	public String getReportName() {
		return "FRANK_PROFILE_SUMMARY_REPORT";
	}

	@Override
	public ReportType getReportType() {
		return ReportType.PROFILE_SUMMARY_REPORT;
	}

	@Override
	public boolean isEditable() {
		return isSwitchable();
	}
	
	@Override
	public boolean supportsTableView() {
		return true;
	}
	
	/**
	 * Returns at once when a view already exists, so repeated calls never stack containers.
	 */
	@Override
	public void openView(int id) {
		if (hasView()) {
			return;
		}
		// create the container
		ProfileSummaryContainer panel = new ProfileSummaryContainer(this);

		// add the container to the view
		showPanel(panel);
	}
		
	/**
	 * Switches the report to its HTML reports, or back to the table view.
	 */
	public void setHtmlMode(boolean htmlMode) {
		useHtml = htmlMode;
	}
	
	/**
	 * Shows the summary tables; false when their view could not be built.
	 */
	protected boolean showTable(MessageManager messages) {
		return showPanel(new ProfileSummaryContainer(this)) != null;
	}
	
	@Override
	public boolean isRunGuidance() {
		return true;
	}
	
    /**
     * In switchable mode the table appears only if isTableMode succeeds, which runs the analyzer
     * first; on failure useHtml is set. Both branches return null.
     */
    @Override
    protected synchronized DockableView openGuidanceView() {
    	if (isSwitchable()) {
    		// open table view
    		if (isTableMode() && showTable(MessageManager.getInstance())) {
    			return null;
    		}
    		// fall back to HTML reports if the table view failed
    		useHtml = true;
    		return null;
    	}

    	// Off the Swing thread and outside direct-build mode, the panel is queued for the event
    	// thread only when no task is running or verbose logging is on. The method then returns
    	// null because no view exists yet.
    	if (isDirectBuild() || SwingUtilities.isEventDispatchThread()) {
    		return showPanel(new ProfileSummaryContainer(this)); 
    	} else {
    		// create the container not in the swing thread 
			if (!AppEnvironment.isTaskRunning() || ReportActions.isVerboseLogging()) {
				// create panel in the Swing thread
				SwingUtilities.invokeLater(() -> showPanel(new ProfileSummaryContainer(this)));
    		}
    		return null;
    	}
    }

	/**
	 * One-shot: the report moves to another group and the flag is cleared, so later calls do
	 * nothing until needsRefresh is set again.
	 */
	@Override
	public void refreshView() {
		if (needsRefresh()) {
			ReportActions.moveToOtherGroup(this);
			setNeedsRefresh(false);
		}
	}
    
    /**
     * True when the base class says so. Otherwise it is false when isOutsideArchive rejects the
     * main file, and true when the summary file is missing. For archives, it is true when the
     * summary is older than the summary node's file. Otherwise each dependency is compared: a
     * summary at 1000 ms with a dependency at 1500 ms gives true, while dependencies all at or
     * before 1000 ms give false.
     */
    @Override
    public boolean isSwitchable() {
    	if (super.isSwitchable()) {
    		return true;
    	}
    	
    	if (!FileFilters.isOutsideArchive(getMainFile())) {
			return false;
		}
    	
		File file = getSummaryFile();
    	// check if we have the main summary file product
    	if (!file.exists()) {
    		return true;
    	}
    	
    	// we can compare to summary timestamp
    	if (isArchive()) {
			return file.lastModified() < getSummaryNode().getFile().lastModified();
		// in other case we have to test dependencies
		} else {
			for (File dep: getDependencies()) {
				if (file.lastModified() < dep.lastModified()) {
					return true;
				}
			}
		}
    	return false;
    }

	/**
	 * Needs the install directory, then runs the analyzer into the output directory. On either
	 * failure it calls toggle, which is empty here, and reports the problem.
	 */
	@Override
	public boolean isTableMode() {
		if (!ReportActions.hasVitisInstallDir()) {
			toggle();
			ReportHelper.reportMissing(this, MessageManager.getInstance(), getTitleText(false));
			return false;
		}
		
		boolean result = runVpAnalyze(this, getOutputDir(), ReportType.PROFILE_SUMMARY_REPORT);
		if (!result) {
			// switch mode back (HTML) if failed
			toggle();
			ReportHelper.reportError(this, getTitleText(false));
		}
		return result;
    }

	@Override
	public void toggle() {
	}

	@Override
	public CommandRunner getMode() {
		return analysisRun;
	}

	/**
	 * Registers this report as the run's listener, as runVpAnalyze does for each related report.
	 */
	@Override
	public void setMode(CommandRunner run) {
		analysisRun = run;
		// update listener
        if (analysisRun != null) {
        	analysisRun.setListener(this);
        }		
	}

	/**
	 * The first dependency in iteration order is the main file; with none, the result is null.
	 */
	@Override
	public File getMainFile() {
		// get the first file
		return hasDependencies() ? 
				getDependencies().iterator().next() : null;
	}
	
	/**
	 * getFile is overridden to return summaryFile, so the first step keeps what the constructor
	 * set, and only a null gets the default.
	 */
	private void initSummaryFile() {
		summaryFile = getFile();
    	if (summaryFile == null) {
    		summaryFile = new File(getOutputDir(), "profile_summary.pb");
    	}
	}

	/**
	 * Returns the requested samples numbered from 1 after the leading summary message. For
	 * example, [5, 2] is sorted in place to [2, 5], messages 1 to 5 are read, and only 2 and 5 are
	 * kept. Numbers below 1 never match, and a stream that ends early leaves later numbers absent.
	 * On an IOException the trace is printed and the samples read so far are returned.
	 */
	public static Map<Integer, Profile.ProfileSampleData> readSampleData(File summaryFile, List<Integer> sampleNumbers) {
		if (sampleNumbers.isEmpty()) {
			return Collections.emptyMap();
		}
		// sort the numbers list
		Collections.sort(sampleNumbers);
		int maxSample = sampleNumbers.get(sampleNumbers.size() - 1);		
		// initialize result
		Map<Integer, Profile.ProfileSampleData> samples = new HashMap<Integer, Profile.ProfileSampleData>(sampleNumbers.size());
		
		// read proto file
		try (InputStream summaryStream = FileUtils2.openInputStream(summaryFile)) {
			// skip the first one - summary
			Profile.ProfileSummary.parseDelimitedFrom(summaryStream);
			
			// skip samples if we don't need them
			int number = 0;
			while (number < maxSample) {
				number++;
				// and read samples delimiting them
				Profile.ProfileSampleData data = Profile.ProfileSampleData.parseDelimitedFrom(summaryStream);
				if (data == null || !sampleNumbers.contains(number)) {
					continue;
				}
				samples.put(number, data);
			}
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		
		return samples;
	}
	
	private File getNormalizedSummaryFile() {
        if (summaryFile == null) {
            return null;
        }

        String path = FileUtils3.normalizePath(summaryFile);
        return new File(path);
    }

    public Profile.ProfileSummary getProfileSummary() {
        return ProfileSummaryUtils.readSummary(getNormalizedSummaryFile());
    }

    /**
     * Returns the time of the first entry for an equal device that carries a time, or 0 when
     * nothing matches or an argument is null.
     */
    public static float getDeviceTime(Profile.ProfileSummary summary, VitisObject.Device device) {
        float deviceTime = 0.0f;
        if (device == null || summary == null || summary.getSummary() == null) {
            return deviceTime;
        }

        for (Profile.DeviceExecutionTime dt : summary.getSummary().getDeviceExecutionTimesList()) {
            if (dt.hasDevice() && dt.getDevice().equals(device) && dt.hasTime()) {
                deviceTime = dt.getTime().getValue();
                break;
            }
        }

        return deviceTime;
    }
    
    /**
     * The first kernel entry with a matching name wins; an empty name, a null summary or no match
     * gives 0.
     */
    public static float getKernelTime(Profile.ProfileSummary summary, String kernelName) {
        float kernelTime = 0.0f;
        if (kernelName.isEmpty() || summary == null || summary.getKernelExecutionData() == null) {
            return kernelTime;
        }

        for (Profile.KernelExecution ke : summary.getKernelExecutionData().getEntriesList()) {
            if (kernelName.equals(ke.getKernel().getName())) {
                kernelTime = ke.getTotalTime().getValue();
                break;
            }
        }

        return kernelTime;
    }
    
    /**
     * Sums every device entry that has a time, so 1.5 and 2.0 give 3.5; entries without a time add
     * nothing.
     */
    public static float getTotalTime(Profile.ProfileSummary summary) {
        float totalTime = 0.0f;
        if (summary == null || summary.getSummary() == null) {
            return totalTime;
        }

        for (Profile.DeviceExecutionTime dt : summary.getSummary().getDeviceExecutionTimesList()) {
            if (dt.hasTime()) {
                totalTime += dt.getTime().getValue();
            }
        }
        return totalTime;
    }    
    
    /**
     * A summary without settings counts as a hardware target, giving false.
     */
    public static boolean isNonHardwareTarget(Profile.ProfileSummary summary) {
        if (summary == null || !summary.hasSettings()) {
            return false;
        }

        return !summary.getSettings().getTarget().equals(Profile.VitisTarget.HARDWARE);
    }

	@Override
	public boolean isApplicable(ReportBase report) {
		return false;
	}
	
	/**
	 * Gathers files from the other report and from project, merges them, and reports whether the
	 * main file or the dependency set changed. The other report's summary file is offered only
	 * when this report's main file is local. Project files are read from project once
	 * report.getSummary() is a RunSummarySelectable.
	 */
	public boolean checkDependencies(ReportBase report, RunSummarySelectable project) {
		boolean modified = false;
		List<File> available = new ArrayList<File>();
		// add more dependencies
		if (report instanceof ProfileSummaryReport) {
			modified |= updateMainFile(getMainFile(), report.getMainFile());
			if (hasPrimaryFile() 
					&& ((ProfileSummaryReport)report).getSummaryFile() != null) {
				available.add(((ProfileSummaryReport)report).getSummaryFile());
			}
		}
		if (report.getSummary() instanceof RunSummarySelectable) {
			if (project.getKernelProfileFile() != null) {
				available.add(project.getKernelProfileFile());
			}
			if (project.getSourceFile() != null) {
				available.add(project.getSourceFile());
			}
			available.addAll(project.getProfileSummaryFiles());
			available.addAll(project.getXrtPowerProfileFiles());
			available.addAll(project.getAieProfileFiles());
			available.addAll(project.getNocProfileFiles());
			available.addAll(project.getVitisAiProfileFiles());
		}
		
		modified |= mergeDependencies(available);
		return modified;
	}
	
	/**
	 * Adds straight to the dependency collection, skipping files already present, so a duplicate
	 * in toAdd is added once. The result reflects only trackFile, so a file that is added but not
	 * tracked leaves changed false.
	 */
	public boolean addDependencies(ReportBase report, RunSummarySelectable project) {
		boolean changed = false;
		List<File> toAdd = new ArrayList<File>();
		if (report instanceof ProfileSummaryReport) {
			toAdd.add(report.getMainFile());
		}
		if (report.getSummary() instanceof RunSummarySelectable) {
			if (project.getKernelProfileFile() != null) {
				toAdd.add(project.getKernelProfileFile());
			}
			if (project.getSourceFile() != null) {
				toAdd.add(project.getSourceFile());
			}
			toAdd.addAll(project.getProfileSummaryFiles());
			toAdd.addAll(project.getXrtPowerProfileFiles());
			toAdd.addAll(project.getAieProfileFiles());
			toAdd.addAll(project.getNocProfileFiles());
			toAdd.addAll(project.getVitisAiProfileFiles());
		}
		// add if it is a new dependency
		for (File _toAdd: toAdd) {
			if (!getDependencies().contains(_toAdd)) {
				// add dependency
				getDependencies().add(_toAdd);
				changed |= trackFile(_toAdd);
			}
		}
		return changed;
	}
	
	/**
	 * Tracks every dependency, plus the summary file when the main file is local.
	 */
	@Override
	public void accept(ReportVisitor visitor) {
		getDependencies().forEach(this::trackFile);
		
		if (hasPrimaryFile()) {
			trackFile(getSummaryFile());
		}
	}

	private boolean hasPrimaryFile() {
		return FileFilters.isLocalFile(getMainFile());
	}

	/**
	 * True only when one run is OCL and the other is VPP, in either order; two runs that are OCL
	 * but not VPP give false, and a missing summary node gives false.
	 */
	public boolean isCompatible(ReportBase report) {
		if (getSummaryNode() == null 
				|| report.getSummaryNode() == null) {
			return false;
		}
		
		boolean ocl = getSummaryNode().isOclRun();
		boolean vpp = getSummaryNode().isVppRun();
		boolean _ocl = report.getSummaryNode().isOclRun();
		boolean _vpp = report.getSummaryNode().isVppRun();
		
		return (ocl && _vpp) || (vpp && _ocl);
	}
    
}
