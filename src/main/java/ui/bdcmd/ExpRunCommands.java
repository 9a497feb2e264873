package ui.bdcmd;

import com.jidesoft.grid.Property;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import ui.TclCommandManager;
import ui.data.common.CommonOption;
import ui.data.common.CommonOptionSet;
import ui.data.common.DataValue;
import ui.data.common.FeatureFlags;
import ui.data.common.TaskStatus;
import ui.data.common.filter.StringList;
import ui.data.design.FileSet;
import ui.data.device.oracle.DeviceInfo;
import ui.data.experiment.Experiment;
import ui.data.experiment.Experiment2;
import ui.data.experiment.ExpRunVector;
import ui.data.experiment.ExpStrategy;
import ui.data.experiment.ExperimentRegistry;
import ui.data.experiment.ReportList;
import ui.data.experiment.ReportSpecStore;
import ui.data.experiment.Report2;
import ui.data.experiment.ExpRunStep;
import ui.data.experiment.ResetStrategy;
import ui.data.experiment.SynthNetlistSpec;
import ui.frmwork.ColorScheme;
import ui.frmwork.designcmds;
import ui.frmwork.reportcmdi;
import ui.frmwork.runcmdi;
import ui.project.Design;
import ui.project.ProjectManager;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.collections.tuples.Pair2;
import ui.utils.hints.property.BooleanProperty;
import ui.utils.hints.property.EditorProperty;
import ui.utils.hints.property.EnumProperty;
import ui.utils.hints.property.ExperimentItem;
import ui.utils.hints.property.IntegerProperty;
import ui.utils.hints.property.TextProperty;
import ui.utils.system.memory.HeapAnalyzer;
import ui.utils.time.Clock;
import ui.views.simulation.mapping.SimulatorUtils;

/**
 *  Commands for creating, configuring and launching runs.
 */
public class ExpRunCommands {

	/* * * * * * * * * * *  
	 *  Run Control      *
	 * * * * * * * * * * */

   /**
    * Creates a new Run.
    *
    */
   public static Experiment createRun(ProjectManager pm, String name, SynthNetlistSpec synthNl, FileSet src, DeviceInfo device, 
         ExpStrategy strategy, String ds) {
	   return createRun(pm, name, synthNl, src, device, strategy, (ReportSpecStore)null, ds);
   }

	public static Experiment createRun(ProjectManager pm, String name, SynthNetlistSpec synthNl, FileSet src, 
			DeviceInfo device, ExpStrategy strategy, ReportSpecStore reportId) {
		return createRun(pm, name, synthNl, src, device, strategy, reportId, "");
	}

   public static Experiment createRun(ProjectManager pm, String name, SynthNetlistSpec synthNl, FileSet src, 
         DeviceInfo device, ExpStrategy strategy, ReportSpecStore reportId, String ds) {
     
      return createRun(pm, name, synthNl, src, device, strategy, reportId, ds, "", "");
	}

   public static Experiment createRun(ProjectManager pm, String name, SynthNetlistSpec synthSpec, FileSet designSrc, 
         DeviceInfo device, ExpStrategy strategy, ReportSpecStore reportSpec, String ds, String patternPath, String patternCompileOpt) {
      
      // The project is made current before any pointer is read or any native call is made.
      ProjectCommands.makeCurrentProject(pm);
      FileSet gateLevelSource = null;
      Experiment synthRun = null;
      // Without a synthesis spec there is no synthesis run, and the gate-level source falls back
      // to the project's source set.
      if (synthSpec != null) {
         synthRun = synthSpec.getSynthRun();
         gateLevelSource = synthSpec.getGateLevelSource();
      } else { 
         gateLevelSource = pm.getDesigns().getSourceSet();
      }
     
      // A 0 pointer is passed in place of any object that is absent.
      long synthRunPtr = 0L;
      long gateLevelSourcePtr = 0L;
      long reportSpecPtr = 0L;

      if (synthRun != null) {
         synthRunPtr = synthRun.getPointer();
      }
      if (gateLevelSource != null) {
         gateLevelSourcePtr = gateLevelSource.getPointer();
      }
      if (reportSpec != null) {
         reportSpecPtr = reportSpec.getPointer();
      }
       
      // A null project keeps the pattern path and compile option. Only a project without abs shell
      // support clears them.
      if ( (pm != null) && !pm.isAbsShellSupported()) {
         // Don't set pattern path or compile option
         patternPath = "";
         patternCompileOpt = "";
      }
 
      // A synthesis source run drops the pattern path but keeps the compile option.
      if (synthRun!=null && synthRun.isSynthRun()) {
         patternPath = "";
      }

      // Only the report-spec variant receives reportSpecPtr. With the flag off, any report spec
      // given is ignored.
      if (FeatureFlags.isReportSpecEnabled()) {
         // designSrc, strategy and device are dereferenced here and must not be null.
         runcmdi.HTCRunCommands_addRun1(name, synthRunPtr, gateLevelSourcePtr, designSrc.getPointer(), strategy.getPointer(), reportSpecPtr, device.getPointer(), ds, patternPath, patternCompileOpt);
      }
      else {
         runcmdi.HTCRunCommands_addRun(name, synthRunPtr, gateLevelSourcePtr, designSrc.getPointer(), strategy.getPointer(), device.getPointer(), ds, patternPath, patternCompileOpt);
      }
      // The run is looked up again by name from the registry after creation.
      return ExperimentRegistry.getInstance().findRun(pm, name);
   }

   public static void setRun(ProjectManager pm, Experiment run, String description, String name, Experiment2 srcExp, 
         ExpStrategy strategy, DeviceInfo device, FileSet synthConstraints) {
	   setRun(pm, run, description, name, srcExp, strategy, (ReportSpecStore)null, device, synthConstraints, "");
   }

   public static void setRun(ProjectManager pm, Experiment run, String description, String name, Experiment2 srcExp, 
         ExpStrategy strategy, ReportSpecStore reportSpec, DeviceInfo device, FileSet synthConstraints) {
	   setRun(pm, run, description, name, srcExp, strategy, reportSpec, device, synthConstraints, "");
   }

   public static void setRun(ProjectManager pm, Experiment run, String description, String name, Experiment2 srcExp, 
         ExpStrategy strategy, ReportSpecStore reportSpec, DeviceInfo device, FileSet synthConstraints, String options) {
	   setRun(pm, run, description, name, srcExp, strategy, reportSpec, device, synthConstraints, "", "", "");
   }


  /*******************************************************************

                P U B L I C    C O M M A N D S

  ******************************************************************/

  /* * * * * * * * * * * * * * * * *
   *  R U N S   C O M M A N D S    *
   * * * * * * * * * * * * * * * * */

   /**
    * Sets the run name and identifiers.  Use empty strings to clear the name &
    * description.
    *
    * @param name   The run name
    * @param ds     The run description
    */
   public static void setRun( ProjectManager pm, Experiment r, String name, String ds, Experiment2 src, ExpStrategy strat,
         ReportSpecStore reportSpec, DeviceInfo dev, FileSet synthConstraints, 
         String patternPath, String patternCompileOption, String patternFlattenHierDelim) {
      ProjectCommands.makeCurrentProject(pm);
     
	   // Avoid NPEs and empty inputs
	   if ( !StringUtils2.hasText(name) )
		   name = "";
	   
	   if ( !StringUtils2.hasText(ds) )
		   ds = "";

      // A run with pattern compile disabled never receives a compile option, whatever the caller
      // passed.
      if ((r != null) && r.isPatternCompileDisabled())
         patternCompileOption = "";
      
      // Each absent object is sent as a 0 pointer rather than being rejected.
      long srcPointer = 0;
      if (src != null)
         srcPointer = src.getPointer();
      long stratPointer = 0;
      if (strat != null)
         stratPointer = strat.getPointer();
      long reportSpecPointer = 0;
      if (reportSpec != null)
         reportSpecPointer = reportSpec.getPointer();
      long devPointer = 0;
      if (dev != null)
         devPointer = dev.getPointer();
      long synthConstraintsPtr = 0;
      if (synthConstraints != null)
         synthConstraintsPtr = synthConstraints.getPointer();
      
      if (! StringUtils2.hasText(patternPath))
         patternPath = "";
      
      // Unlike createRun, the pattern path is kept here when abs shell isn't supported. Only the
      // compile option and flatten delimiter are cleared.
      if ((pm != null) && !pm.isAbsShellSupported()){
         patternCompileOption = "";
         patternFlattenHierDelim = "";
      }

      if (FeatureFlags.isReportSpecEnabled()) {
         // r is dereferenced here, so it must not be null even though the check above allows it.
         runcmdi.HTCRunCommands_setRun1(r.getPointer(), name, ds, srcPointer, stratPointer, reportSpecPointer, 0L, devPointer, synthConstraintsPtr, patternPath, patternCompileOption, patternFlattenHierDelim);
      }
      else {
         runcmdi.HTCRunCommands_setRun(r.getPointer(), name, ds, srcPointer, stratPointer, 0L, devPointer, synthConstraintsPtr, patternPath, patternCompileOption, patternFlattenHierDelim);
      }
   }

   /**
    * Deletes a group of runs.
    *
    * @param runs   The group of runs
    */
   public static void deleteRunGroup(ProjectManager pm, Collection<Experiment> runs, boolean isGroupOrSet) {
      // Running or queued runs are reset before the group is deleted
      for (Experiment r : runs) {
    	  // Only running or queued runs are reset. Each reset also sets a status message and makes
    	  // the project current.
    	  if (r.isRunning() || r.isQueued()) {
    	      resetRun(pm, r, isGroupOrSet);
    	  }
      }
      // The vector is built after the resets so it covers every run passed in, reset or not.
      ExpRunVector runVec = new ExpRunVector(runs);
      ProjectCommands.makeCurrentProject(pm);
      runcmdi.HTCRunCommands_deleteRunGroup(runVec.getPointer(), isGroupOrSet);
   }

   /**
    * Resets a synthesis or implementation run.
    *
    * PRECONDITIONS: The run must exist.
    *
    * POSTCONDITIONS: The run has been reset.
    *
    */
   public static void resetRun(ProjectManager pm, Experiment r, boolean includingChildren) {
	  // The status is set before the project is made current, so it shows even while the switch
	  // takes place.
	  new TaskStatus("").changeStatus("Resetting " + r.getName());
    ProjectCommands.makeCurrentProject(pm);
    // A false force flag with an empty step id resets the whole run.
    runcmdi.HTCRunCommands_resetRun(r.getPointer(), false, "", includingChildren);
   }
   
   public static void forceResetRun(ProjectManager pm, Experiment r, boolean includingChildren) {
     ProjectCommands.makeCurrentProject(pm);
     // Same call as resetRun except for the force flag, and no status message is set.
     runcmdi.HTCRunCommands_resetRun(r.getPointer(), true, "", includingChildren);
   }

   /**
    * Resets an upstream step of a run.
    *
    * PRECONDITIONS: The run must exist. Step must be a
    * previous step relative to run state.
    *
    */
   public static void resetRun(ProjectManager pm, Experiment r, ExpRunStep step, boolean includingChildren) {

      // A null step leaves the step id empty. That makes this equal to resetting the whole run,
      // without the status message.
      String stepId = "";
      if (step != null)
         stepId = step.getFlowStep().getStepId();

      resetRun(pm, r, stepId, includingChildren);
   }

   /** Resets the run to the step the strategy stands for. */
   public static void resetRun(ProjectManager pm, Experiment r, ResetStrategy strategy, boolean includingChildren) {
      if (strategy instanceof ExpRunStep) {
         resetRun(pm, r, (ExpRunStep) strategy, includingChildren);
      } else {
         resetRun(pm, r, strategy != null ? strategy.getName() : "", includingChildren);
      }
   }

   public static void resetRun(ProjectManager pm, Experiment r, String stepId, boolean includingChildren) {
      ProjectCommands.makeCurrentProject(pm);

      // A null step id is sent as an empty string.
      if (stepId == null)
         stepId = "";

      runcmdi.HTCRunCommands_resetRun(r.getPointer(), false, stepId, includingChildren);
   }

   /**
    * Launches the next step of the specified run.
    */
   public static void launchNextStep(ProjectManager pm, Experiment r) {
      ProjectCommands.makeCurrentProject(pm);
      runcmdi.HTCRunCommands_launchNextStep(r.getPointer());
   }

   /**
    * Launches the runs in the requested state asynchronously.
    *
    * PRECONDITIONS: The runs must be in a predecessor state of the requested
    * state.
    *
    * POSTCONDITIONS: Runs are in the requested state.
    *
    */
   public static void launchRuns(ProjectManager pm, Collection<Experiment> runs,
         int step, 
         boolean moreNeedeed, String moreOptionsStr,
         boolean removeEsitingRuns, boolean asRoot, String scriptDir, boolean onlyCreateScript,
         ArrayList<Pair2<String, Integer>> synthBandwidthLimits, String additionalArgs,
         ArrayList<String> synthFreqHints, String rootExtraCmd, String extraOptions, String additionalCmd, boolean forceUpToDate) {
      ProjectCommands.makeCurrentProject(pm);
      // Within this method the export flag is always false.
      boolean exportRdi = false;
      ExpRunVector runVec = new ExpRunVector(runs);
      // Limits are passed as a flat list of name/value strings
      StringList synthBandwidthStrings = new StringList();
      if (synthBandwidthLimits != null) {
         for (Pair2<String, Integer> entry : synthBandwidthLimits) {
            synthBandwidthStrings.add(entry.getFirst());
            synthBandwidthStrings.add(entry.getSecond().toString());
         }
      }
      StringList synthFreqHintsStrings = new StringList();
      if (synthFreqHints != null) {
         for (String hint : synthFreqHints) {
            synthFreqHintsStrings.add(hint);
         }
      }
      // Null strings for the script directory and the extra command arguments are sent as empty
      // strings.
      runcmdi.HTCRunCommands_launchRuns(runVec.getPointer(), moreNeedeed, moreOptionsStr, step, removeEsitingRuns, asRoot, StringUtils2.orEmpty(scriptDir), 
            synthBandwidthStrings.getPointer(), StringUtils2.orEmpty(additionalArgs), synthFreqHintsStrings.getPointer(),
            StringUtils2.orEmpty(rootExtraCmd), StringUtils2.orEmpty(extraOptions), StringUtils2.orEmpty(additionalCmd), forceUpToDate, exportRdi);
   }

   /**
    * Sets the run options
    *
    */
   public static void configRun(ProjectManager pm, Experiment r, CommonOptionSet set, CommonOption option, Object value) {
      ProjectCommands.makeCurrentProject(pm);
      // A null value is sent as an empty string.
      runcmdi.HTCRunCommands_configRun(r.getPointer(), set.getName(), option.getName(), 
         value != null ? value.toString() : "");
   }

   /**
    *  Deletes the given group of reports.
    *
    *  @param reports   The reports to delete
    */
   public static void deleteReports(ReportList reports) {
      reportcmdi.HTCReportConfigCommands_deleteReports(reports.getPointer());
   }

   /**
    *  Creates a report.
    *
    * @param run        Target run
    * @param owner      Report owner
    * @param label      Report label (class)
    * @param ds     Report description
    */
   public static void createReport(Experiment run, String owner, String label, String ds) {
      reportcmdi.HTCReportConfigCommands_createReport(run.getPointer(), owner, label, ds);

   }

   /**
    *  Set the display name of the report.
    *
    * @param report      Report
    * @param displayName Report display name
    */
  public static void setDisplayName(Report2 report, String displayName) {
    
    // With the display name feature off, this call does nothing.
    if (FeatureFlags.isReportDisplayNameEnabled()) {
      reportcmdi.HTCReportConfigCommands_setDisplayName(report.getPointer(), displayName);
    }
  }

   /* * * * * * * * * * * * * * * * *
    *  S I M U L A T I O N   R U N S *
    * * * * * * * * * * * * * * * * */

  /**
   * Launch simulator for the run.
   * @param pm       Project
   * @param r        Simulation file set
   * @param snapshot Snapshot name
   * @param simType  Simulation type
   */
  public static void launchSimulation(ProjectManager pm, FileSet r, String snapshot, String simType,
      boolean newSimulator) {
    
    // Make the project current
    ProjectCommands.makeCurrentProject(pm);

		ColorScheme mrprefs = ColorScheme.getInstance();
		// The stored preference is the default install path, empty if unset. Preview mode replaces
		// it with the path from SimulatorUtils.
		String modelsimInstallDir = mrprefs.getString("MODELSIM_INSTALL_PATH", "");
		if (pm.isPreviewEnabled()) {
			modelsimInstallDir = SimulatorUtils.getInstallPath(pm);
		}
		String gccInstallDir = SimulatorUtils.getGccInstallPath(pm);
		String compiledLibDir = SimulatorUtils.getCompiledLibraryDir(pm);
    
    // Start launching the simulator
    String statusString = "Launching Simulation: " + snapshot + (simType.isEmpty() ? "" : (" " + simType));
    
    TaskStatus s = new TaskStatus(statusString);

    
    // A clean directory is the default, and scripts-only mode is off unless that setting is on.
    runcmdi.HTCRunCommands_launchSimulator(r.getPointer(), snapshot, simType, newSimulator,
            AppEnvironment.getBoolSetting("SIMULATION_CLEAN_DIR", true), 
            AppEnvironment.getBoolSetting("SIMULATION_GENERATE_SCRIPTS_ONLY", false),
            s.getPointer(), modelsimInstallDir, gccInstallDir, compiledLibDir);
  }

   public static String getRunningSnapshotName(ProjectManager pm, FileSet r, String simType, String customSnapshotName) {

      // Don't need to make current if a task is running
      if (!AppEnvironment.isTaskRunning()) {
		  // Make the project current
		  if (!pm.equals(ProjectCommands.getCurrentProject())) {
			  ProjectCommands.makeCurrentProject(pm);
		  }
      }

      return runcmdi.HTCRunCommands_getRunningSnapshotName(r.getPointer(), simType, customSnapshotName, "");
   }

   /* * * * * * * * * * * * * * * *
    *  I M P L E M E N T A T I O N  *
    * * * * * * * * * * * * * * * */

   /**
    * Exports a bit file for the run.
    */
   public static boolean exportBitFile(ProjectManager pm, Experiment run, String bitFileName) {
      ProjectCommands.makeCurrentProject(pm);
      return runcmdi.HTCRunCommands_exportBitFile(run.getPointer(), bitFileName);
   }

   /* * * * * * * * * * * 
	*  Views *
	* * * * * * * * * * */


	/**
	 * Opens the result of I/O Planning.
	 */
	public static void openIOPlanningResults(ProjectManager pm) {
		long startTime = Clock.now();
		openIODesign(pm, pm.getDesigns().getIOPlanningSet(), pm.getDefaultPart(), pm.getDesignName(Design.DesignMode.IO_RESULTS, false));
		HeapAnalyzer.logElapsedIfOver("ExpRunCommands.openIOPlanningResults", startTime, 30.0f);
	}
	
	public static void openIODesign(ProjectManager pm, FileSet srcData, DeviceInfo device, String id) {
		long startTime = Clock.now();
		
		FileSet fs = pm.getDesigns().getSourceSet();
		ProjectCommands.makeCurrentProject(pm);
		designcmds.HTCDesignCommands_openIODesign(fs.getPointer(), srcData.getPointer(), device.getPointer(), id);
		HeapAnalyzer.logElapsedIfOver("ExpRunCommands.openIOPlanningResults", startTime, 30.0f);
	}

	/**
	 * Opens the result of Synthesis Design mode.
	 */
	public static void openSynthResults(ProjectManager pm) {
	    String synthRunName = pm.getDesignName(Design.DesignMode.SYNTH_RESULTS, false);
	    // A secondary run, when present, supplies the name in place of the synthesis design name.
	    if (pm.getSecondaryRun() != null)
	    	synthRunName = pm.uniqueProjectName(pm.getSecondaryRun());
	    
		// Passing null as the run lets openRun pick the secondary run for RTL designs.
		openRun(pm, null, pm.getDesignSource(pm.getPrimaryRun()),
				pm.getPartFor(pm.getPrimaryRun()), synthRunName);		
	}
	
	public static void openRun(ProjectManager pm, Experiment first, FileSet second, DeviceInfo device,
			String id) {

		long startTime = Clock.now();
		// Only RTL designs fall back to the secondary run. Other designs with no run are linked
		// from the source set instead.
		if (pm.isRtlDesign() && first == null)
			first = pm.getSecondaryRun();
		
		// Make the project current
		ProjectCommands.makeCurrentProject(pm);

		if (first != null) {
			// A null file set or part is sent as a 0 pointer.
			designcmds.HTCDesignCommands_openRun(first.getPointer(),
					(second != null) ? second.getPointer() : 0L,
					(device != null) ? device.getPointer() : 0L, id);

		} else {
			// Without a run, the file set and part are dereferenced and must not be null.
			designcmds.HTCDesignCommands_linkDesign(pm.getDesigns().getSourceSet().getPointer(), second.getPointer(),
					device.getPointer(), id);
		}
		HeapAnalyzer.logElapsedIfOver("ExpRunCommands.openSynthResults", startTime, 30.0f);
	}

	/**
	 * Opens the result of Implementation Design mode.
	 */
	public static void openImplResults(ProjectManager pm, Experiment run) {
		long startTime = Clock.now();
		// Make the project current
		ProjectCommands.makeCurrentProject(pm);

		// 0 pointers and an empty id send no file set, part or id with the run.
		designcmds.HTCDesignCommands_openRun(run.getPointer(), 0L, 0L, "");
		HeapAnalyzer.logElapsedIfOver("ExpRunCommands.openImplResults", startTime, 30.0f);
	}


   public static void setCurrentRun(ProjectManager pm, Experiment run) {
      // A null project or run is a no-op.
      if (pm == null || run == null)
         return;

      // The native current-run call is made only when the run isn't current already.
      if (!pm.isCurrentRun(run)) {
    	  // Make the project current
    	  ProjectCommands.makeCurrentProject(pm);
    	  runcmdi.HTCRunCommands_currentRun(run.getPointer());
      }
   }

   /* * * * * * * * * * * *
    *      P A R T S      *
    * * * * * * * * * * * */

   public static void setPart(ProjectManager pm, Experiment source, DeviceInfo device) {
	   ProjectCommands.makeCurrentProject(pm);
	   runcmdi.HTCRunCommands_setPart(source.getPointer(), device.getPointer());
   }
    
  /**
   * Sets the incremental dcp for the synth or impl run.
   * @param r The synth or impl run
   * @param dcp the incremental dcp
   */
  public static void setIncrementalDcp(Experiment r, String dcp) {
    // Synthesis runs always accept an incremental checkpoint. Other runs accept one only with the
    // incremental implementation flag on. A null checkpoint is sent as an empty string.
    if (r.isSynthRun()) {
      runcmdi.HTCRunCommands_setIncrementalDcp(r.getPointer(), dcp != null ? dcp : "");
    } else if (FeatureFlags.isIncrementalImplEnabled()) {
      runcmdi.HTCRunCommands_setIncrementalDcp(r.getPointer(), dcp != null ? dcp : "");
    }
  }

    public static void forceUpToDate(ProjectManager pm, Experiment run) {
    	ProjectCommands.makeCurrentProject(pm);
    	runcmdi.HTCRunCommands_forceUpToDate(run.getPointer());
    }

    public static void importAsRun(Experiment run, String workLibName, String strategy_name) {
    	// Null library and strategy names are sent as empty strings.
    	if (workLibName==null)
    		workLibName="";
    	if (strategy_name==null) 
    		strategy_name = "";
    	runcmdi.HTCRunCommands_importAsRun(run.getPointer(), workLibName, strategy_name, "");
    }

   /****************************************************
    * Simulation options in Project Manager            *
    ****************************************************/

   public static CommonOptionSet getSimulationOptions(ProjectManager pm, FileSet r, boolean isTiming) {
      // Don't need to make current if a task is running
		if (!AppEnvironment.isTaskRunning()) {
			// Make the project current
			if (!pm.equals(ProjectCommands.getCurrentProject())) {
				ProjectCommands.makeCurrentProject(pm);
			}
		}
		// A timing request is marked with "timing", and anything else with an empty string. A null
		// file set is sent as a 0 pointer.
		CommonOptionSet set = new CommonOptionSet(runcmdi.HTCRunCommands_getSimulationOptions(
				r != null ? r.getPointer() : 0, isTiming ? "timing" : ""), true);
      return set;
   }

   public static void setSimulationOptions(ProjectManager pm, FileSet r, CommonOptionSet set) {
      ProjectCommands.makeCurrentProject(pm);
      runcmdi.HTCRunCommands_setSimulationOptions(r.getPointer(), set.getPointer());
   }

   public static void resetSimulation(ProjectManager pm, FileSet src, String owner, String label) {
      ProjectCommands.makeCurrentProject(pm);
      runcmdi.HTCRunCommands_resetSimulation(src.getPointer(), owner, label);
   }

   /****************************************************
    * Compilation options in Project Manager            *
    ****************************************************/

   public static CommonOptionSet getCompilationOptions(ProjectManager pm, FileSet r, boolean isTiming) {
      // Don't need to make current if a task is running
	  
	  if (!AppEnvironment.isTaskRunning()) {
		  // Make the project current
		  if (!pm.equals(ProjectCommands.getCurrentProject())) {
			  ProjectCommands.makeCurrentProject(pm);
		  }
	  }

      // Same rules as for simulation options: a null file set becomes 0, and "timing" is sent only
      // for timing.
      CommonOptionSet set = new CommonOptionSet(runcmdi.HTCRunCommands_getCompilationOptions(((r != null) 
         ? r.getPointer() 
         : 0L), (isTiming ? "timing" : "")), true);

      return set;
   }

   public static void setCompilationOptions(ProjectManager pm, FileSet r, CommonOptionSet set) {
      ProjectCommands.makeCurrentProject(pm);
      runcmdi.HTCRunCommands_setCompilationOptions(r.getPointer(), set.getPointer());
   }

   /****************************************************
    * Elaboration options in Project Manager           *
    ****************************************************/

   public static CommonOptionSet getNetlistOptions(FileSet r) {
      // Unlike the other option getters, this one never makes a project current.
      CommonOptionSet set = new CommonOptionSet(runcmdi.HTCRunCommands_getNetlistOptions(
			r != null ? r.getPointer() : 0), true);

      return set;
   }

   public static void setNetlistOptions(ProjectManager pm, FileSet r, CommonOptionSet set) {
      ProjectCommands.makeCurrentProject(pm);
      runcmdi.HTCRunCommands_setNetlistOptions(r.getPointer(), set.getPointer());
   }
   
   public static CommonOptionSet getElaborationOptions(ProjectManager pm, FileSet r) {
      // While a task runs, the current project is left alone.
      if (!AppEnvironment.isTaskRunning()) {
         if (!pm.equals(ProjectCommands.getCurrentProject())) {
            ProjectCommands.makeCurrentProject(pm);
         }
      }
      CommonOptionSet set = new CommonOptionSet(runcmdi.HTCRunCommands_getElaborationOptions(r != null ? r.getPointer() : 0, ""));
      return set;
   }
   
   public static void setElaborationOptions(ProjectManager pm, FileSet r, CommonOptionSet set) {
      ProjectCommands.makeCurrentProject(pm);
      runcmdi.HTCRunCommands_setElaborationOptions(r.getPointer(), set.getPointer());
   }
   
   
   public static void enableRouteDesignReportMethodology(Experiment r, boolean val) {
      runcmdi.HTCRunCommands_enableRouteDesignReportMethodology(r.getPointer(), val);
   }
   
   /**
    * Applies the values of the given property items to the run's option sets.
    */
   public static void applyProperties(ProjectManager pm, Experiment r, ArrayList<ExperimentItem> items, boolean isModified, boolean considerVisible) {
      
      // With every run-level value null, only the property items can lead to a change.
      ExpStrategy strategy = null;
      DeviceInfo device = null;
      FileSet constraintSet = null;
      String name = null, description = null;

      applyProperties(pm, r, name, description, strategy, device, constraintSet, items, isModified, considerVisible);
   }

   /**
    * Applies the changes to both the secondary and the primary run of the project.
    */
	public static void applyProperties(ProjectManager pm, String name, String description, ExpStrategy strategy, 
			DeviceInfo device, FileSet constraintSet, ArrayList<ExperimentItem> items, 
			boolean isModified, boolean considerVisible) {

		// The secondary run is updated before the primary one. A null run is skipped inside
		// applyRunProperties, so a project missing either run still updates the other.
		Experiment r = null;
		if (pm != null) {
			r = pm.getSecondaryRun();
			applyProperties(pm, r, name, description, strategy, device, constraintSet, items, isModified, considerVisible);
			
			r = pm.getPrimaryRun();
			applyProperties(pm, r, name, description, strategy, device, constraintSet, items, isModified, considerVisible);
		}
	}

	public static void applyProperties(ProjectManager pm, Experiment r, String name, String description,
	    ExpStrategy strategy, DeviceInfo device, FileSet constraintSet, ArrayList<ExperimentItem> items,
			boolean isModified, boolean considerVisible) {
		ReportSpecStore reportSpec = null;
		Iterator<CommonOptionSet> sets = null;
		applyRunProperties(pm, r, name, description, strategy, reportSpec, device, constraintSet, items, sets, isModified, considerVisible);
	}

   
   public static void applyRunProperties(ProjectManager pm, Experiment r, String name, String ds, ExpStrategy strategy,
			ReportSpecStore reportSpec, DeviceInfo device, FileSet constraintSet, ArrayList<ExperimentItem> items,
			Iterator<CommonOptionSet> sets, boolean isModified, boolean considerVisible) {
      
		if (r == null)
			return;
		
		// Values that don't differ from the run's current ones are dropped
		if ( !r.isNameChanged(name) ) 
			name = null;
		
		if ( !r.isDescriptionChanged(ds) )
			ds = null;
		
		if ( !r.isStrategyChanged(strategy) )
			strategy = null;
		
		if ( !r.isReportSpecChanged(reportSpec) )
			reportSpec = null;
		
		if ( !r.isPartChanged(device) )
			device = null;
		
		if ( !r.isConstraintSetChanged(constraintSet, false) )
			constraintSet = null;
		
		if ( ! r.arePropertiesChanged(items) )
			items = null;
		
      // When every value matches the run's current state, nothing reaches the native layer at all.
      if (name == null && ds == null && 
    		  strategy == null &&  reportSpec == null &&
    		  device == null && constraintSet == null && items == null)
         return;
      
      // considerVisible is passed on as canShowSettings, and isModified goes no further than this
      // point.
      applyRunProperties(pm, r, name, ds, strategy, reportSpec, device, 
    		  constraintSet, items, sets, considerVisible);
   }

	private static void applyRunProperties(ProjectManager pm, Experiment r, String name, String ds, ExpStrategy strategy,
			 ReportSpecStore reportSpec, 
			 DeviceInfo device, FileSet constraintSet, ArrayList<ExperimentItem> items,
			 Iterator<CommonOptionSet> sets, boolean canShowSettings) {

		// The source flow is only passed on when it doesn't match the run's flow
		boolean externalSrcStrategy = (strategy != null) && !strategy.getFlow().supports(r.getFlowType());
		if (!externalSrcStrategy && reportSpec != null) {
			externalSrcStrategy = !reportSpec.getSourceFlow().supports(r.getFlowType());
		}

		if ((name != null) || (ds != null) || (strategy != null) || (reportSpec != null)
				|| (device != null) || (constraintSet != null)) {
			
			// A run that isn't current gets its part through setRun. For the current run the part
			// is held back here and set with setPart only after the option values have been
			// applied.
			if (!pm.isCurrentRun(r)) {
				setRun(pm, r, name, ds, externalSrcStrategy ? ((strategy != null) ? strategy.getFlow() : ((reportSpec!=null) ? reportSpec.getSourceFlow() : null)) : null, strategy, reportSpec, device, constraintSet);
			} else {
				setRun(pm, r, name, ds, externalSrcStrategy ? ((strategy != null) ? strategy.getFlow() : ((reportSpec!=null) ? reportSpec.getSourceFlow() : null)) : null, strategy, reportSpec, (DeviceInfo)null, constraintSet);
			}
		}

		if (items != null) {
	  	   applyPropertyValues(pm, r, items, sets, canShowSettings);
         }

		 // Only the current run reaches this step with a part that wasn't already passed to
		 // setRun.
		 if (pm.isCurrentRun(r)) {
			if (device != null) {
				ExpRunCommands.setPart(pm, r, device);
			}
		 }
	}
	
	/**
	 * The file path is wrapped in braces so Tcl keeps spaces in it as one word. Example: "top", "a
	 * b", "current_fileset" gives set_property top {a b} [current_fileset].
	 */
	public static void setTclProperty(String propertyName, String filePath, String commandHandle) {
		// e.g. set_property Direction IN [get_ports rdin]
		String str = "set_property " + propertyName + " {" + filePath + "} [" + commandHandle + "]";
		// Invoke the TCL command to set this.
		TclCommandManager.getInstance().evalAndPrint(str);
	}

	/**
	 * Sets the values associated with the {@link Property Properties} on the run's option sets.
	 */
	private static void applyPropertyValues(ProjectManager pm, Experiment r, ArrayList<ExperimentItem> items, Iterator<CommonOptionSet> sets, boolean considerVisible) {
      
      if ((items == null) || items.isEmpty() || (r == null))
         return;
      
      Iterator<ExperimentItem> itor = items.iterator();
      // When no sets are given, the run's own option sets are walked.
      if (sets == null)
        sets = r.getOptionSets();

		// Items are matched in order with the visible, non-category options of the sets
		while (sets.hasNext()) {
			CommonOptionSet set = sets.next();
			// Bitstream option sets are skipped unless considerVisible is set
			if ((!considerVisible && set.getName().equals("bitgen"))
					|| (!considerVisible && set.getName().equals("write_bitstream"))
					|| (!considerVisible && set.getName().equals("write_device_image"))) {
				continue;
			}

			for (CommonOption opt : set.getOptions()) {
				
		        // Hidden options take no item from the list, so hiding an option shifts which item
		        // lines up with each later option.
		        if (!opt.isVisible()) {
		        	continue;
		        }
		        
		        int valueType = opt.getValueType();
							
				if (valueType == DataValue.CATEGORY)
					continue; // don't process categories
				
				if ( !itor.hasNext() )
					continue;

				Property p = (Property)itor.next();
				if ((valueType == DataValue.BOOLEAN)) {
					// Boolean
					if (!(p instanceof BooleanProperty))
						return;
					Boolean value = (Boolean) ((BooleanProperty)p).getValue();
					// don't run set command for unchanged values.
					if (value != set.getBooleanValue(opt))
					   ExpRunCommands.configRun(pm, r, set, opt, value);
					
				} else if (valueType == DataValue.QUOTED_STRING) {
					// File Names & Enums (quoted values)
					if (!(p instanceof EditorProperty))
						return;
					String value = ((EditorProperty)p).getValue();
					String optValue = set.getQuotedValue(opt);
					// Null-safe comparison: a null value against a set option counts as a change
					// and is sent, which configRun turns into an empty string.
					if ((value == null) ? (optValue != null) : (!value.equals(optValue))) {
					    ExpRunCommands.configRun(pm, r, set, opt, value);
					}
				} else if (valueType == DataValue.TEXT) {
					// Free text
					if (!(p instanceof TextProperty))
						return;
					String value = ((TextProperty)p).getValue();
					// A null text value is never sent, so free text can't be cleared to null from
					// here, only to an empty string.
					if ((value != null) && (!value.equals(set.getTextValue(opt)))) {
					    ExpRunCommands.configRun(pm, r, set, opt, value);
					}
				} else if (valueType == DataValue.ENUM) {
					// Pre-defined options
					if (!(p instanceof EnumProperty))
						return;
					EnumProperty in = (EnumProperty)p;
					// The property holds the enum's id. The value sent to the run is looked up
					// from that id, not the id itself.
					Integer value = (Integer) in.getValue();
					if ( !value.equals( set.getEnumValue(opt).getId() ) )
					    ExpRunCommands.configRun(pm, r, set, opt, in.getOptionValue(value));
					
				} else if (valueType == DataValue.INTEGER) {
					// Integers
					if (!(p instanceof IntegerProperty))
						return;
					Integer value = (Integer) ((IntegerProperty)p).getValue();
					if (value != set.getIntegerValue(opt))
					    ExpRunCommands.configRun(pm, r, set, opt, value);
					
				}
			}
		}
	}

	/**
	 * Returns the "Generate Scripts Only" option - true if any synthesis or
	 * implementation process should stop after generating the scripts required. The
	 * flag value is shared by all projects.
	 * 
	 * @return a boolean value, TRUE if processes should stop after generating the
	 *         scripts required.
	 */
	public static boolean getGenerateScriptsOnly() {
		boolean result = runcmdi.HTCRunCommands_getGenerateScriptsOnly();
		return result;
	}

	/**
	 * Tells launch_runs that it should stop /will stop after generating the scripts
	 * required for synthesis or implementation processes. The flag value is shared
	 * by all projects.
	 * 
	 * @param stopBuildAfterScriptGeneration true to stop after generating the scripts
	 */
	public static void setGenerateScriptsOnly(boolean stopBuildAfterScriptGeneration) {
		runcmdi.HTCRunCommands_setGenerateScriptsOnly(stopBuildAfterScriptGeneration);
	}
  
  public static boolean canExecuteSinglePassRunScript(Experiment r) {
    return runcmdi.HTCRunCommands_canExecuteSinglePassRunScript(r.getPointer());
  }
  
  public static void executeSinglePassRunScript(Experiment r, String vhdlDialect) {
    runcmdi.HTCRunCommands_executeSinglePassRunScript(r.getPointer(), vhdlDialect);
  }
  
  public static StringList getCompileSimLibOptions(StringList strList) {
    return new StringList(runcmdi.HTCRunCommands_getCompileSimLibOptions(strList.getPointer()));
  }
  
  public static String resolveRunRelPath(String relPath) {
    return runcmdi.HTCRunCommands_resolveRunRelPath(relPath);
  }
  
  public static boolean canTerminateRun(Experiment r) {
    return runcmdi.HTCRunCommands_canTerminateRun(r.getPointer());
  }
  
  public static void terminateRun(Experiment r) {
    runcmdi.HTCRunCommands_terminateRun(r.getPointer());
  }
  
  public static boolean canGenerateBitStreamForIDR(Experiment r) {
	  return runcmdi.HTCRunCommands_canGenerateBitStreamForIDR(r.getPointer());
}
  
  public static void generatedBitStreamForIDR(Experiment r) {
	  runcmdi.HTCRunCommands_generatedBitStreamForIDR(r.getPointer());
}

  	public static void generateMLStrategies(Experiment experiment, boolean runall,
			boolean force) {
		runcmdi.HTCRunCommands_generateMLStrategies(experiment.getPointer(),
				runall, force);
		
	}

  	public static boolean canCreateMLStrategyRuns(Experiment experiment) {
		return runcmdi.HTCRunCommands_canCreateMLStrategyRuns(experiment
				.getPointer());
		
	}

  /** Same as {@link #getGenerateScriptsOnly()}. */
  public static boolean isScriptsOnly() {
    return getGenerateScriptsOnly();
  }

  /** Same as {@link #setGenerateScriptsOnly(boolean)}. */
  public static void setScriptsOnly(boolean scriptsOnly) {
    setGenerateScriptsOnly(scriptsOnly);
  }

  /**
   * The snapshot name of a simulation of the given run type and flavor; the flavor is empty for
   * behavioral simulation.
   */
  public static String getSnapshotName(ProjectManager pm, FileSet simSet, String runType, String runFlavor) {
    if (!AppEnvironment.isTaskRunning() && !pm.equals(ProjectCommands.getCurrentProject())) {
      ProjectCommands.makeCurrentProject(pm);
    }
    return runcmdi.HTCRunCommands_getRunningSnapshotName(simSet.getPointer(), runType, "", runFlavor);
  }
}
