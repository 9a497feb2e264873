/*
 * Reads dashboard gadget options into a GadgetSettings object and writes settings back as Tcl
 * command strings evaluated through the TclCommandManager singleton. parseGadget is the read path;
 * writeGadget writes a new gadget, updateGadget writes only the fields that differ, and both
 * funnel into buildSetPropertyCommand. The write methods call ProjectCommands.makeCurrentProject
 * before evaluating, so each command acts on the given project. The remaining methods find reports
 * by walking the run manager's experiments, their run steps and each step's report configs. Report
 * keys are matched against data-source maps by concatenating report id and report name.
 */
package ui.views.dashboard;

import com.jidesoft.chart.Orientation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import ui.TclCommandManager;
import ui.bdcmd.ProjectCommands;
import ui.data.common.CommonOption;
import ui.data.common.CommonOptionSet;
import ui.data.common.DataValue;
import ui.data.common.values.ListValue;
import ui.data.dashboard.DashboardGadget;
import ui.data.experiment.ExpRunStep;
import ui.data.experiment.ExpRunStepIterator;
import ui.data.experiment.Experiment;
import ui.data.experiment.Report2;
import ui.data.experiment.ReportIterator;
import ui.data.summary.ReportEntry;
import report.GadgetConfigDialog;
import ui.project.ProjectManager;
import ui.utils.StringUtils2;
import ui.views.dashboard.GadgetSettings.ReportKey;
import ui.views.dashboard.GadgetSettings.StepFilter;
import ui.views.dashboard.ReportDashboard.MetricType;
import ui.views.dashboard.ReportDashboard.ReportType;
import ui.views.dashboard.ReportDashboard.RunStep;
import ui.views.dashboard.ReportDashboard.RunType;
import ui.views.dashboard.ReportDashboard.ViewType;

public class DashboardUtils {


	/**
	 * Starts from defaults (graph view, IMPL scope, horizontal orientation, collapsed true, active
	 * run false, empty step name) and overrides them option by option. Each option is dispatched
	 * first on its data type, then on its lowercased name. Options with a name that is not
	 * recognised leave the defaults unchanged.
	 */
	public static GadgetSettings parseGadget(ProjectManager projectManager, DashboardGadget gadget) {
		ReportType reportType = ReportType.fromNameIgnoreCase(gadget.getType());
		ViewType flowType = ViewType.GRAPH;
		StepFilter filter = new StepFilter(projectManager, RunType.IMPL);
		String step = new String();
		List<String> compileStatistics = new ArrayList<>();
		Orientation orientation = Orientation.horizontal;
		boolean collapsed = true;
		boolean activeRun = false;
		CommonOptionSet commonOptionGroup = gadget.getGadgetOptGroup();
		Set<CommonOption> compileOptions = commonOptionGroup.getOptions();
		for(CommonOption option : compileOptions){
			String propertyName = option.getName().toLowerCase();
			int type = option.getDataType();
			if(type == DataValue.TYPE_LIST){
				ListValue filterOptions = commonOptionGroup.getListValue(option);
				// A non-empty "reports" list becomes one braced Tcl list through toTclList, e.g.
				// ["a","b"] gives "{a b}". An empty list leaves the filter's steps as they were.
				if(propertyName.equalsIgnoreCase("reports")){
					ArrayList<String> reports = new ArrayList<String>(Arrays.asList(filterOptions.getValues()));					
					if(reports.size() > 0){										
						filter.setSteps(toTclList(reports));
					}
				}
				if(propertyName.equalsIgnoreCase("active_reports")){
					ArrayList<String> reports = new ArrayList<String>(Arrays.asList(filterOptions.getValues()));					
					if(reports.size() > 0){										
						filter.setInheritedSteps(toTclList(reports));
					}					
				}
			} else if(type == DataValue.TYPE_STRING){
				String value = commonOptionGroup.getStringValue(option);
				// The step is stored by its name, looked up with the flag true. The write methods
				// turn it back into a key with find(name, false).getKey().
				if(propertyName.equalsIgnoreCase(RunStep.getPropertyKey())){
					step = RunStep.find(value, true).getName();
				} else if(propertyName.equalsIgnoreCase(RunType.getPropertyKey())){
					filter.setScope(RunType.fromNameIgnoreCase(value));
				} else if(propertyName.equalsIgnoreCase(ViewType.getPropertyKey())){
					flowType = ViewType.fromNameIgnoreCase(value);
				} else if(propertyName.equalsIgnoreCase("view.orientation")){
					orientation = value.equalsIgnoreCase("horizontal") ? Orientation.horizontal : Orientation.vertical;
				}
			} else if(type == DataValue.TYPE_BOOLEAN){
				boolean value = commonOptionGroup.getBooleanValue(option);
				// The include-new-reports option is stored as the filter's strict flag. The write
				// methods send that flag back under "incl_new_reports".
				if(propertyName.equalsIgnoreCase(ReportDashboard.includeNewReportsKey)){
					filter.setStrict(value);
				} else if(propertyName.equalsIgnoreCase("hide_unused_data")){
					collapsed = value;
				} else if(propertyName.equalsIgnoreCase("active_run")){
					activeRun = value;
				} else {
					// Any other boolean whose name is a statistics key selects that metric's
					// column only when it is true; false options are simply not added.
					if(ReportDashboard.MetricType.getStatisticsKeys().contains(propertyName) && value){
						compileStatistics.add(ReportDashboard.MetricType.find(propertyName, true).getKey());
					}
				}
			}
		}
		// Applied after the loop, so the "active_run" value decides includeAll wherever it appears
		// in the option set.
		filter.setIncludeAll(activeRun);
		return new GadgetSettings(projectManager, reportType, flowType, filter, step, compileStatistics, orientation, collapsed);
	}

	/**
	 * The title is wrapped in braces so that a name with spaces stays one Tcl word; the type key
	 * is inserted as is. Example: title "My Gadget", key "util" gives create_dashboard_gadget
	 * -name {My Gadget} -type util.
	 */
	public static void createGadget(ProjectManager projectManager, String title, String key) {
		StringBuffer tclCommand = new StringBuffer();
		tclCommand.append("create_dashboard_gadget -name ");
		tclCommand.append("{");
		tclCommand.append(title);
		tclCommand.append("}");
		tclCommand.append(" -type ");
		tclCommand.append(key);
		ProjectCommands.makeCurrentProject(projectManager);
		TclCommandManager.getInstance().evalAndPrint(tclCommand.toString());
	}

	public static void setGadgetType(ProjectManager projectManager, String title, ReportType reportType) {
		setProperty(projectManager, title, "type", reportType.getKey());
	}

	/**
	 * Compares the two settings and issues one set_property per changed field. A changed report
	 * type rewrites the type and the whole column selection. Otherwise only the difference in
	 * selected columns is written. Every check after that branch is independent of it.
	 */
	public static void updateGadget(ProjectManager projectManager, String name, GadgetSettings oldSettings,
			GadgetSettings adjustedSettings) {
		ProjectCommands.makeCurrentProject(projectManager);
		if(!adjustedSettings.getReportType2().isSameAs(oldSettings.getReportType2())){
			setGadgetType(projectManager, name, adjustedSettings.getReportType2());
			writeReportSelection(name, adjustedSettings);
		} else if(!adjustedSettings.getSelectedColumns().equals(oldSettings.getSelectedColumns())){
			ArrayList<String> columns = new ArrayList<String>(adjustedSettings.getSelectedColumns());
			ArrayList<String> oldColumns = new ArrayList<String>(oldSettings.getSelectedColumns());
			// Columns dropped from the old list are switched off and newly added ones switched on.
			// Example: old [A,B], new [B,C] gives oldColumns [A], set false, and columns [C], set
			// true; B is not written.
			oldColumns.removeAll(columns);
			for(String column : oldColumns){
				setProperty(projectManager, name, MetricType.find(column, false).getStatisticsKey(), false);
			}
			columns.removeAll(oldSettings.getSelectedColumns());
			for(String column : columns){
				setProperty(projectManager, name, MetricType.find(column, false).getStatisticsKey(), true);
			}
		}
		if(!adjustedSettings.getFlowType().equals(oldSettings.getFlowType())){
			setProperty(projectManager, name, ViewType.getPropertyKey(), adjustedSettings.getFlowType().getKey());
		}
		if(!adjustedSettings.getOrientation().equals(oldSettings.getOrientation())){
			setProperty(projectManager, name, "view.orientation", adjustedSettings.getOrientation().equals(Orientation.horizontal) ? "horizontal" : "vertical");
		}
		if(!adjustedSettings.getStepName().equals(oldSettings.getStepName())){
			setProperty(projectManager, name, RunStep.getPropertyKey(), RunStep.find(adjustedSettings.getStepName(), false).getKey());
		}
		if(!adjustedSettings.getStepFilter().getScope().equals(oldSettings.getStepFilter().getScope())){
			setProperty(projectManager, name, RunType.getPropertyKey(), adjustedSettings.getStepFilter().getScope().getKey());
		}
		if(adjustedSettings.getStepFilter().isIncludeAll() != oldSettings.getStepFilter().isIncludeAll()){
			setProperty(projectManager, name, "active_run", adjustedSettings.getStepFilter().isIncludeAll());
		}
		if(!adjustedSettings.getStepFilter().getSteps().equals(oldSettings.getStepFilter().getSteps())){
			setProperty(projectManager, name, "reports", adjustedSettings.getStepFilter().getSteps());
		}
		if(adjustedSettings.getStepFilter().isStrict() != oldSettings.getStepFilter().isStrict()){
			setProperty(projectManager, name, "incl_new_reports", adjustedSettings.getStepFilter().isStrict());
		}
		if(!adjustedSettings.getStepFilter().getInheritedSteps().equals(oldSettings.getStepFilter().getInheritedSteps())){
			setProperty(projectManager, name, "active_reports", adjustedSettings.getStepFilter().getInheritedSteps());
		}
		if(adjustedSettings.isCollapsed() != oldSettings.isCollapsed()){
			setProperty(projectManager, name, "hide_unused_data", adjustedSettings.isCollapsed());
		}
	}

	/**
	 * Each call selects the project again before evaluating, so callers can issue properties in
	 * any order.
	 */
	public static void setProperty(ProjectManager projectManager, String name, String key, Object value) {
		ProjectCommands.makeCurrentProject(projectManager);
		TclCommandManager.getInstance().evalAndPrint(buildSetPropertyCommand(name, key, value));
	}

	public static void deleteGadgets(ProjectManager projectManager, String names) {
		StringBuffer tclCommand = new StringBuffer();
		tclCommand.append("delete_dashboard_gadgets -gadgets ");
		tclCommand.append("{");
		// The names arrive as one string. With a space, a second pair of braces is added: "g1 g2"
		// gives -gadgets {{g1 g2}}, while "g1" gives -gadgets {g1}.
		boolean multiple = names.contains(" ");
		if(multiple){
			tclCommand.append("{");
		}
		tclCommand.append(names);
		tclCommand.append("}");
		if(multiple){
			tclCommand.append("}");
		}
		ProjectCommands.makeCurrentProject(projectManager);
		TclCommandManager.getInstance().evalAndPrint(tclCommand.toString());
	}

	/**
	 * The name is braced; row and column are appended as plain integers.
	 */
	public static void moveGadget(ProjectManager projectManager, String name, int row, int column) {
		StringBuffer tclCommand = new StringBuffer();
		tclCommand.append("move_dashboard_gadget -name ");
		tclCommand.append("{");
		tclCommand.append(name);
		tclCommand.append("}");
		tclCommand.append(" -row ");
		tclCommand.append(row);
		tclCommand.append(" -col ");
		tclCommand.append(column);
		ProjectCommands.makeCurrentProject(projectManager);
		TclCommandManager.getInstance().evalAndPrint(tclCommand.toString());
	}

	/**
	 * Writes a gadget's settings after creation. Properties equal to the defaults that parseGadget
	 * assumes are skipped: IMPL scope, includeAll false, empty step lists, horizontal orientation
	 * and collapsed true. Reading the gadget back therefore gives the same values. The view type
	 * is still written for TIMING reports even when it is GRAPH. incl_new_reports, the run step
	 * and the report selection are always written.
	 */
	public static void writeGadget(ProjectManager projectManager, String title, GadgetSettings settings) {
		ViewType flowType = settings.getFlowType();
		StepFilter filter = settings.getStepFilter();
		RunType scope = filter.getScope();
		String step = settings.getStepName();
		Orientation orientation = settings.getOrientation();
		ProjectCommands.makeCurrentProject(projectManager);
		if(!flowType.equals(ViewType.GRAPH) || settings.getReportType2().isSameAs(ReportType.TIMING)){
			setProperty(projectManager, title, ViewType.getPropertyKey(), flowType.getKey());
		}
		if(!scope.equals(RunType.IMPL)){
			setProperty(projectManager, title, RunType.getPropertyKey(), scope.getKey());
		}
		if(filter.isIncludeAll()){
			setProperty(projectManager, title, "active_run", filter.isIncludeAll());
		}
		if(StringUtils2.isNotEmpty(filter.getSteps())){
			setProperty(projectManager, title, "reports", filter.getSteps());
		}
		setProperty(projectManager, title, "incl_new_reports", filter.isStrict());
		if(StringUtils2.isNotEmpty(filter.getInheritedSteps())){
			setProperty(projectManager, title, "active_reports", filter.getInheritedSteps());
		}
		setProperty(projectManager, title, RunStep.getPropertyKey(), RunStep.find(step, false).getKey());
		if(!orientation.equals(Orientation.horizontal)){
			setProperty(projectManager, title, "view.orientation", orientation.equals(Orientation.horizontal) ? "horizontal" : "vertical");
		}
		if(!settings.isCollapsed()){
			setProperty(projectManager, title, "hide_unused_data", settings.isCollapsed());
		}
		writeReportSelection(title, settings);
	}

	/**
	 * Takes every metric key of the report type and removes the selected ones first. As a result,
	 * contains returns false for every remaining key, so each unselected metric is written as
	 * false and selected metrics are not written here. The method does not select the project
	 * itself; both callers do that beforehand.
	 */
	private static void writeReportSelection(String title, GadgetSettings settings) {
		List<String> resultList = ReportDashboard.keysFor(settings.getReportType2());
		List<String> enabledProps = settings.getSelectedColumns();
		resultList.removeAll(enabledProps);
		for(String key : resultList){
			MetricType metric = ReportDashboard.MetricType.find(key, false);
			TclCommandManager.getInstance().evalAndPrint(buildSetPropertyCommand(title, metric.getStatisticsKey(), enabledProps.contains(key)));
		}
	}

	/**
	 * The value is braced unless StringUtils2 treats it as a number. The gadget name is braced
	 * inside a list call. Example: name "G 1", key "view.orientation", value "vertical" gives
	 * set_property view.orientation {vertical} [get_dashboard_gadgets [list {G 1}]].
	 */
	private static String buildSetPropertyCommand(String name, String key, Object value) {
		StringBuffer tclCommand = new StringBuffer();
		tclCommand.append("set_property ");
		tclCommand.append(key);
		tclCommand.append(" ");
		if(!StringUtils2.isNumber(value)){
			tclCommand.append("{");
		}
		tclCommand.append(value);
		if(!StringUtils2.isNumber(value)){
			tclCommand.append("}");
		}
		tclCommand.append(" [get_dashboard_gadgets ");
		tclCommand.append("[list {");
		tclCommand.append(name);
		tclCommand.append("}]");
		tclCommand.append("]");
		return tclCommand.toString();
	}

	/**
	 * The key holds an experiment id and a report internal name, joined by the dialog's separator;
	 * String.split treats that separator as a regular expression. If the split does not give
	 * exactly two parts, the id and name are never set. The first report whose internal name
	 * matches fills in the definition, kind (the flow step name) and label, and the method
	 * returns. An empty key or no match returns null.
	 */
	public static ReportKey findReportRef(ProjectManager projectManager, String key) {
		if(StringUtils2.isNotEmpty(key)){
			ReportKey reportRef = new ReportKey();
			String[] split = key.split(GadgetConfigDialog.separator);
			if(split.length == 2){			
				reportRef.setReportId(split[0]);
				reportRef.setReportName(split[1]);
			}
			// retrieve report label
			HashSet<Experiment> results = new HashSet<Experiment>(projectManager.getRunMgr().getExperiments());
			Experiment primaryRun, secondaryRun;
			primaryRun=projectManager.getPrimaryRun();
			if(primaryRun!=null){
				results.add(primaryRun);
			}
			secondaryRun=projectManager.getSecondaryRun();
			if(secondaryRun!=null){
				results.add(secondaryRun);
			}
			for(Experiment experiment : results){
				if(experiment.getName().equals(reportRef.getReportId())){
					ExpRunStepIterator stepIter = experiment.getStepIterator();
					while(stepIter.hasNext()){
						ExpRunStep step = stepIter.nextStep();
						ReportIterator reportIterator = step.createReportConfigIter();
						if(reportIterator != null){
							while(reportIterator.hasNext()){
								Report2 report = reportIterator.nextReport();
								if(report.getInternalName().equals(reportRef.getReportName())){
									reportRef.setReportDefinition(ReportDashboard.reportTypeFromCommand(report.getCommand()));
									reportRef.setReportKind(step.getFlowStep().getName());
									reportRef.setReportLabel(report.getDisplayName());
									return reportRef;
								}
							}
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * Joins the items with single spaces inside braces; an item containing spaces becomes several
	 * Tcl words. An empty list returns "" rather than "{}", which is why callers check for size or
	 * non-emptiness before writing.
	 */
	public static String toTclList(List<String> items) {
		StringBuilder out = new StringBuilder();
		if(items.size() > 0){
			out.append(items.get(0));
			for(int i = 1; i < items.size(); i++){
				out.append(" " + items.get(i));
			}
			return "{" + out.toString() + "}";
		} else {
			return "";
		}		
	}

	/**
	 * Keeps the order of filtered and looks entries up by report id + report name, concatenated
	 * with no separator. A null map gives an empty list.
	 */
	public static List<ReportEntry> filterExisting(HashMap<String, ReportEntry> reports,
			List<ReportKey> filtered) {
		List<ReportEntry> result = new ArrayList<ReportEntry>();
		if(reports == null){
			return result;
		}
		for(ReportKey key : filtered){
			ReportEntry item = reports.get(key.getReportId() + key.getReportName());
			if(item != null){
				result.add(item);
			}
		}
		return result;
	}

	/**
	 * Returns the keys that have no entry in the map, sorted by report id. A null map returns the
	 * input list itself, unsorted.
	 */
	public static List<ReportKey> filterMissing(HashMap<String, ReportEntry> reports,
			List<ReportKey> filtered) {
		List<ReportKey> result = new ArrayList<ReportKey>();
		if(reports == null){
			return filtered;
		}
		for(ReportKey key : filtered){
			ReportEntry item = reports.get(key.getReportId() + key.getReportName());
			if(item == null){
				result.add(key);
			}
		}
		Collections.sort(result, new Comparator<ReportKey>(){

			public int compareKeys(ReportKey a, ReportKey b){
				return a.getReportId().compareTo(b.getReportId());
			}

			@Override
			public int compare(ReportKey a, ReportKey b) {
				return compareKeys(a, b);
			}

		});
		return result;
	}

	/**
	 * Unresolvable names are dropped. The result is ordered by the experiment's position in the
	 * run manager.
	 */
	public static List<ReportKey> resolveReports(ProjectManager projectManager,
			List<String> selectedNames) {
		List<ReportKey> result = new ArrayList<ReportKey>();
		if(selectedNames == null){
			return result;
		}
		for(String selectedName : selectedNames){
			ReportKey reportRef = findReportRef(projectManager, selectedName);
			if(reportRef != null){
				result.add(reportRef);
			}
		}
		ArrayList<Experiment> experiments = new ArrayList<Experiment>(projectManager.getRunMgr().getExperiments());
		// order by the experiments' position in the run manager, falling back to the name
		Collections.sort(result, new Comparator<ReportKey>(){

			// One scan records the position of each key's experiment and returns the difference
			// once both are found. Example: experiments [impl_2, impl_1], a=impl_1, b=impl_2 gives
			// index2=0, index1=1 and a result of 1, so a sorts after b. Equal ids only ever set
			// index1, so they fall through to compareTo, which returns 0.
			public int compareKeys(ReportKey a, ReportKey b){			
				int index1 = -1;
				int index2 = -1;
				for(int i = 0; i < experiments.size(); i++){
					if(experiments.get(i).getName().equals(a.getReportId())){
						index1 = i;
					} else if(experiments.get(i).getName().equals(b.getReportId())){
						index2 = i;
					}
					if(index1 != -1 && index2 != -1){
						return index1 - index2;
					}
				}
				return a.getReportId().compareTo(b.getReportId());
			}

			@Override
			public int compare(ReportKey a, ReportKey b) {
				return compareKeys(a, b);
			}					

		});
		return result;
	}

	/**
	 * The result follows run-manager order, not the order of experimentNames. Names without a
	 * matching experiment are dropped.
	 */
	public static LinkedHashSet<Experiment> findExperiments(ProjectManager projectManager, List<String> experimentNames) {
		LinkedHashSet<Experiment> result = new LinkedHashSet<Experiment>();
		List<Experiment> experiments = projectManager.getRunMgr().getExperiments();
		for(Experiment experiment : experiments){
			if(experimentNames.contains(experiment.getName())){
				result.add(experiment);
			}
		}
		return result;
	}

	/**
	 * Matches on internal name alone, across all experiments; the first match in run-manager and
	 * step order wins.
	 */
	public static Report2 findReportByName(ProjectManager projectManager, String name){
		List<Experiment> experiments = projectManager.getRunMgr().getExperiments();
		for(Experiment experiment : experiments){
			ExpRunStepIterator stepIter = experiment.getStepIterator();
			while(stepIter.hasNext()){
				ExpRunStep step = stepIter.nextStep();
				ReportIterator reportIterator = step.createReportConfigIter();
				while(reportIterator != null && reportIterator.hasNext()){
					Report2 report = reportIterator.nextReport();
					if(report.getInternalName().equals(name)){
						return report;
					}
				}
			}
		} 
		return null;
	}

	/**
	 * Each key is resolved by report name only, so its report id plays no part. Keys without a
	 * match are dropped.
	 */
	public static List<Report2> resolveReportObjects(ProjectManager projectManager, List<ReportKey> reportKeys){
		List<Report2> result = new ArrayList<Report2>();
		for(ReportKey key : reportKeys){
			Report2 report = findReportByName(projectManager, key.getReportName());
			if(report != null){
				result.add(report);
			}
		}
		return result;
	}

	/**
	 * Collects the internal names of reports whose command string equals the type's command, only
	 * within the named experiment, in step order.
	 */
	public static List<String> getReportNames(ProjectManager projectManager, ReportType reportType, String experimentName) {
		List<String> result = new ArrayList<String>();
		List<Experiment> experiments = projectManager.getRunMgr().getExperiments();
		for(Experiment experiment : experiments){
			if(experiment.getName().equals(experimentName)){
				ExpRunStepIterator stepIter = experiment.getStepIterator();
				while(stepIter.hasNext()){
					ExpRunStep step = stepIter.nextStep();
					ReportIterator reportIterator = step.createReportConfigIter();
					while(reportIterator != null && reportIterator.hasNext()){
						Report2 report = reportIterator.nextReport();
						if(report.getCommand().equals(reportType.getCommand())){
							result.add(report.getInternalName());
						}
					}
				}
			}			
		}
		return result;
	}

}
