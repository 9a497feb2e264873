/*
 * Holds the settings of one dashboard gadget: report type, view type, a step filter, a step name,
 * the chosen columns, chart orientation and collapsed state. matches compares two settings field
 * by field. The nested StepFilter keeps a brace-wrapped, space-separated list of run-qualified
 * steps. When includeAll is set, its constructor splits that list into the steps of the scope's
 * run (inheritedSteps) and the rest (steps), and getEffectiveSteps and getStepList merge them back
 * for display. getFilteredStepNames is the path from the settings to those merged names, and the
 * nested ReportKey is a mutable record naming one report, with its own matches.
 */
package ui.views.dashboard;

import com.jidesoft.chart.Orientation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ui.data.experiment.Experiment;
import report.GadgetConfigDialog;
import ui.project.ProjectManager;
import ui.utils.StringUtils2;
import ui.views.dashboard.ReportDashboard.ReportType;
import ui.views.dashboard.ReportDashboard.RunStep;
import ui.views.dashboard.ReportDashboard.RunType;
import ui.views.dashboard.ReportDashboard.ViewType;

public class GadgetSettings {

    private ProjectManager project;
    private ReportType reportType;
    private ViewType flowType;
    /**
     * Must be non-null for matches and getFilteredStepNames, which call it without a check.
     */
    private StepFilter stepFilter;
    private String stepName;
    /**
     * matches treats these column names as a set in any order. getSelectedColumns returns this
     * same list, so changes a caller makes to it show up here.
     */
    private List<String> selectedColumns;
    private Orientation orientation;
    private boolean collapsed;

    public GadgetSettings(ProjectManager project, ReportType reportType,
                          ViewType flowType, StepFilter stepFilter, String stepName,
                          List<String> selectedColumns,
                          Orientation orientation, boolean collapsed) {
        this.project = project;
        this.reportType = reportType;
        this.flowType = flowType;
        this.stepFilter = stepFilter;
        this.stepName = stepName;
        this.selectedColumns = selectedColumns;
        this.orientation = orientation;
        this.collapsed = collapsed;
    }

    public Orientation getOrientation() {
        return orientation;
    }

    public boolean isCollapsed() {
        return collapsed;
    }

    public ReportType getReportType2() {
        return reportType;
    }

    public void setReportType(ReportType type) {
        this.reportType = type;
    }

    public ViewType getFlowType() {
        return this.flowType;
    }

    public void setFlowType(ViewType type) {
        this.flowType = type;
    }

    public StepFilter getStepFilter() {
        return stepFilter;
    }

    public String getStepName() {
        return stepName;
    }

    /**
     * Delegates to the filter's getStepList, so the result is the filter's defined steps plus,
     * when includeAll is set, its inherited steps not already listed, with braces removed.
     */
    public List<String> getFilteredStepNames() {
        return this.stepFilter.getStepList();
    }

    /**
     * Returns true only when every compared setting agrees. Report and view types are compared by
     * their names rather than by identity, the step filter through sameAs, and orientation by
     * reference. The other fields of both objects must be non-null, since they are dereferenced
     * directly.
     */
    public boolean matches(GadgetSettings cmp) {

        if (!this.reportType.getName().equals(cmp.getReportType2().getName())) {
            return false;
        }

        if (!this.flowType.getName().equals(cmp.getFlowType().getName())) {
            return false;
        }

        if (!this.stepFilter.sameAs(cmp.getStepFilter())) {
            return false;
        }

        if (!stepName.equals(cmp.getStepName())) {
            return false;
        }

        // Sizes are checked first, then the loop below looks each of this object's columns up in
        // the other list. For example, ["a","b"] against ["b","a"] has equal size and every entry
        // found, so it matches.
        if (selectedColumns.size() != cmp.getSelectedColumns().size()) {
            return false;
        }

        if (collapsed != cmp.isCollapsed()) {
            return false;
        }

        if (orientation != cmp.getOrientation()) {
            return false;
        }

        // ordering does not matter
        for (int i = 0; i < selectedColumns.size(); i++) {
            if (!cmp.getSelectedColumns().contains(selectedColumns.get(i))) {
                return false;
            }
        }

        return true;
    }

    private List<String> expandStepNames() {
        List<String> steps = new ArrayList<String>();
        if (stepName.equals(RunStep.ALL_STEPS.getName())) {
            steps.add(RunStep.OPT_DESIGN.getName());
            steps.add(RunStep.PLACE_DESIGN.getName());
            steps.add(RunStep.PHYS_OPT_DESIGN.getName());
            steps.add(RunStep.POST_ROUTE_PHYS_OPT_DESIGN.getName());
            steps.add(RunStep.ROUTE_DESIGN.getName());
        } else {
            steps.add(stepName);
        }
        return steps;
    }

    public List<String> getSelectedColumns() {
        return this.selectedColumns;
    }

    public boolean isAvailable() {
        return true;
    }

    /**
     * Identifies one report by type, id, kind, name and label. The no-argument constructor leaves
     * every field null, so the setters must fill them before matches or getReportType is called,
     * as both dereference fields without checks.
     */
    public static class ReportKey {

        private ReportType reportType;
        private String reportId;
        private String reportKind;
        private String reportName;
        private String reportLabel;

        public ReportKey() {
        }

        public ReportKey(ReportType reportType, String reportId, String reportKind,
                         String reportName, String reportLabel) {
            this.reportType = reportType;
            this.reportId = reportId;
            this.reportKind = reportKind;
            this.reportName = reportName;
            this.reportLabel = reportLabel;
        }

        /**
         * True only when all five parts agree: the type through its isSameAs and the four strings
         * through equals. A null string on cmp's side just gives false, but this object's fields
         * must be set.
         */
        public boolean matches(ReportKey cmp) {

            return this.reportType.isSameAs(cmp.getReportDefinition()) &&
                    this.reportId.equals(cmp.getReportId()) &&
                    this.reportKind.equals(cmp.getReportKind()) &&
                    this.reportName.equals(cmp.reportName) &&
                    this.reportLabel.equals(cmp.reportLabel);
        }

        public ReportType getReportDefinition() {
            return reportType;
        }

        /**
         * Returns the type's name, whereas getReportDefinition returns the ReportType object
         * itself.
         */
        public String getReportType() {
            return reportType.getName();
        }

        public String getReportId() {
            return reportId;
        }

        public String getReportKind() {
            return reportKind;
        }

        /**
         * Converts the stored kind with RunStep.toScriptName for display; the stored kind itself
         * is not changed.
         */
        public String getReportKindTitle() {
            return RunStep.toScriptName(reportKind);
        }

        public String getReportName() {
            return reportName;
        }

        public String getReportLabel() {
            return reportLabel;
        }

        public void setReportDefinition(ReportType reportDefinition) {
            this.reportType = reportDefinition;
        }

        public void setReportId(String reportId) {
            this.reportId = reportId;
        }

        public void setReportKind(String reportKind) {
            this.reportKind = reportKind;
        }

        public void setReportName(String reportName) {
            this.reportName = reportName;
        }

        public void setReportLabel(String reportLabel) {
            this.reportLabel = reportLabel;
        }
    }


    /**
     * Step strings have the form "{e1 e2 ...}": braces around entries separated by single spaces,
     * each entry starting with a run name followed by GadgetConfigDialog.separator. steps holds
     * the entries chosen directly and inheritedSteps those taken over from the run in scope.
     * inheritedSteps starts as "" and is filled only by resolveSteps or setInheritedSteps.
     */
    public static class StepFilter {

        private ProjectManager project;
        private boolean includeAll;
        private RunType scope;
        private String steps;
        private String inheritedSteps = "";
        /**
         * Only stored, read back by isStrict, and compared in sameAs.
         */
        private boolean strict;

        public StepFilter(ProjectManager project, RunType scope) {
            this(project, scope, "");
        }

        public StepFilter(ProjectManager project, RunType scope, String steps) {
            this(project, scope, steps, false);
        }

        /**
         * Only this form with includeAll true splits the given string at construction; otherwise
         * steps is kept as passed and inheritedSteps stays empty. The split reads project and
         * scope, so the assignments above must come first.
         */
        public StepFilter(ProjectManager project, RunType scope, String steps, boolean includeAll) {
            this.project = project;
            this.scope = scope;
            this.steps = steps;
            this.includeAll = includeAll;

            if (this.includeAll) {
                resolveSteps();
            }
        }

        /**
         * Picks the primary run for scope IMPL and the secondary run for any other scope. Each
         * entry whose run-name part equals that run's name goes to inheritedSteps, and every other
         * entry goes to steps. With run name r and separator S, steps "{rSa qSb}" ends as
         * inheritedSteps "{rSa}" and steps "{qSb}". The chosen run must be non-null, since its
         * name is read without a check.
         */
        private void resolveSteps() {
            String inheritedStepsBuf = "";
            String definedStepsBuf = "";
            String runName = "";

            Experiment secondaryRun = null;
            if (scope.equals(RunType.IMPL)) {
                secondaryRun = project.getPrimaryRun();
            } else {
                secondaryRun = project.getSecondaryRun();
            }
            runName = secondaryRun.getName();

            if (StringUtils2.isNotEmpty(steps)) {
                String lookup = steps.replace("{", "").replace("}", "").trim();
                String[] stepsArray = lookup.split(" ");

                for (String step : stepsArray) {

                    // String.split treats the separator as a regular expression. Only the part
                    // before the first match is taken as the run name, and an entry without the
                    // separator is compared as a whole.
                    String[] tokens = step.split(GadgetConfigDialog.separator);
                    String stepRunName = tokens[0];

                    if (runName.equals(stepRunName)) {
                        inheritedStepsBuf += " " + step;
                    } else {
                        definedStepsBuf += " " + step;
                    }
                }
                inheritedStepsBuf = inheritedStepsBuf.trim();
                definedStepsBuf = definedStepsBuf.trim();
            }

            // When no entry belongs to the run, inheritedSteps keeps its earlier value. steps
            // below is rewritten in both branches, and is set to "" when no entries are left.
            if (StringUtils2.isNotEmpty(inheritedStepsBuf)) {
                this.inheritedSteps = "{" + inheritedStepsBuf + "}";
            }

            if (StringUtils2.isNotEmpty(definedStepsBuf)) {
                this.steps = "{" + definedStepsBuf + "}";
            } else {
                this.steps = "";
            }
        }

        public RunType getScope() {
            return scope;
        }

        public void setScope(RunType scope) {
            this.scope = scope;
        }

        /**
         * Merges the two lists without repeats. With steps "{a b}", inheritedSteps "{b c}" and
         * includeAll set, only c is appended and the result is "{a b c}". Without includeAll the
         * inherited entries are ignored, and when nothing remains the result is "" rather than
         * "{}".
         */
        public String getEffectiveSteps() {

            String effectiveSteps = "";
            String definedSteps = "";

            if (StringUtils2.isNotEmpty(this.steps)) {
                definedSteps = steps.replace("{", "").replace("}", "").trim();
            }

            if (this.includeAll && StringUtils2.isNotEmpty(this.inheritedSteps)) {

                String inheritedStepsBuf = this.inheritedSteps.replace("{", "").replace("}", "").trim();
                // An empty definedSteps splits to a single empty entry, which no inherited step
                // equals. In that case every inherited step is appended, and the leading space is
                // trimmed below.
                String[] stepsArray = inheritedStepsBuf.split(" ");
                for (String step : stepsArray) {
                    // This is a per-entry comparison, not a substring test against the
                    // joined text.
                    if (!Arrays.asList(definedSteps.split(" ")).contains(step)) {
                        definedSteps += " " + step;
                    }
                }
            }

            definedSteps = definedSteps.trim();

            if (StringUtils2.isNotEmpty(definedSteps)) {
                effectiveSteps = "{" + definedSteps + "}";
            }
            return effectiveSteps;
        }

        public String getSteps() {
            return steps;
        }

        public String getInheritedSteps() {
            return inheritedSteps;
        }

        public void setSteps(String steps) {
            this.steps = steps;
        }

        public void setInheritedSteps(String steps) {
            this.inheritedSteps = steps;
        }

        /**
         * Strips the braces from getEffectiveSteps and splits on single spaces, dropping empty
         * pieces. So "{a  b}" gives [a, b] and "" gives an empty list.
         */
        public List<String> getStepList() {

            List<String> list = new ArrayList<String>();
            String steps = getEffectiveSteps();
            if (StringUtils2.isNotEmpty(steps)) {
                String lookup = steps.replace("{", "").replace("}", "").trim();
                String[] stepsArray = lookup.split(" ");
                for (String s : stepsArray) {
                    if (StringUtils2.isNotEmpty(s)) {
                        list.add(s);
                    }
                }
            }
            return list;
        }

        /**
         * Compares scope, the raw steps string, strict and includeAll; inheritedSteps and project
         * are not part of the comparison.
         */
        public boolean sameAs(StepFilter cmp) {
            if (!this.scope.equals(cmp.getScope())) {
                return false;
            }
            if (!this.getSteps().equals(cmp.getSteps())) {
                return false;
            }
            if (this.strict != cmp.isStrict()) {
                return false;
            }
            if (this.includeAll != cmp.includeAll) {
                return false;
            }
            return true;
        }

        @Override
        public String toString() {
            // Shows the scope and the raw steps only, without the inherited entries.
            return scope.toString() + " " + steps;
        }

        public boolean isIncludeAll() {
            return includeAll;
        }

        public void setIncludeAll(boolean includeAll) {
            this.includeAll = includeAll;
        }

        public boolean isStrict() {
            return strict;
        }

        public void setStrict(boolean strict) {
            this.strict = strict;
        }
    }

}
