/*
 * Runs, resets, saves and loads design-rule and methodology reports through the native drci
 * helper. Before reporting or resetting, a method makes the window's or caller's design current,
 * or the project when there is no design, and passes 0 as the design handle in that case.
 * reportDrcWithRuleDecks writes a temporary rule deck from the selected checks and deletes it
 * after the native report, whether that report returns or throws. Small static helpers turn arrays
 * into a string vector or a space-joined string.
 */
package ui.bdcmd;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import ui.sdc.objects.CommandExecutor;
import ui.data.FloorplanSession;
import ui.data.drc.ColorRole;
import ui.data.drc.RuleSelection;
import ui.data.drc.DrcRule;
import ui.data.drc.RuleDeckFactory;
import ui.frmwork.drci;
import ui.project.ProjectManager;
import ui.utils.StringUtils2;
import ui.utils.AppEnvironment;
import ui.views.ProjectDesignWindow;

public class DrcReporter {

    public static String getDefaultName() {
        return "default";
    }

    public void reportDrcWithRuleDecks(ui.views.ProjectDesignWindow window,
                                       String reportName, String outputFile, String extraOptions, Vector<String> options, Collection<DrcRule> checks, boolean append, boolean returnString, boolean quiet) {
        FloorplanSession design = window.getDesign();
        ProjectManager project = window.getProject();
        if (design != null) {
            CommandExecutor.makeCurrentDesign(design);
        } else {
            ProjectCommands.makeCurrentProject(project);
        }

        // set up a temporary rule deck file with the named checks
        StringBuilder optionsBuilder = new StringBuilder();
        Iterator optionIter = options.iterator();
        while (optionIter.hasNext()) {
            // Each option is followed by one space, so the rule deck path appended later is
            // already separated from the last option; the final string is trimmed.
            optionsBuilder.append((String) optionIter.next()).append(" ");
        }
        String ruleDeck = null;
        if (checks.size() > 0) {
            StringBuilder checksBuilder = new StringBuilder();
            Iterator checkIter = checks.iterator();
            boolean first = true;
            while (checkIter.hasNext()) {
                DrcRule check = (DrcRule) checkIter.next();
                if (first) {
                    // The check names are wrapped in braces and separated by single spaces, so
                    // checks A and B become "{A B}" once the closing brace is added below.
                    checksBuilder.append("{");
                    first = false;
                } else {
                    checksBuilder.append(" ");
                }

                checksBuilder.append(check.getName());
            }

            if (checksBuilder.length() > 0) {
                RuleDeckFactory factory = RuleDeckFactory.getInstance();
                // The deck path is made for the current design under the application's working
                // directory, and the native helper writes the brace list into that file.
                ruleDeck = factory.createRuleDeckPath(design, AppEnvironment.getWorkingDirectory());
                drci.DRCHelper_CreateRuleDeck(checksBuilder.toString() + "}", ruleDeck);
                // append the rule deck option to the other report options
                optionsBuilder.append(ruleDeck);
            }
        }

        long designHandle = design != null ? design.getPointer() : 0L;
        String optionString = optionsBuilder.toString().trim();

        try {
            // Null output file and extra options are sent as empty strings.
            drci.DRCHelper_ReportDrcForDeck__SWIG_1(project.getNativeHandle(), designHandle,
                    reportName, outputFile != null ? outputFile : "", optionString, extraOptions != null ? extraOptions : "",
                    append, returnString, quiet);
        } catch (Exception exception) {

            // The deck is deleted before the exception is rethrown, so a failed report does not
            // leave the temporary file behind.
            if (StringUtils2.isNotEmpty(ruleDeck)) {
                drci.DRCHelper_DeleteRuleDeck(ruleDeck);
            }
            throw exception;
        }
        //On Success, delete the temp ruleDeck
        if (StringUtils2.isNotEmpty(ruleDeck)) {
            drci.DRCHelper_DeleteRuleDeck(ruleDeck);
        }
    }

    public static String getMethodologyName() {
        return "methodology_checks";
    }

    public void reportMethodology(ui.views.ProjectDesignWindow window,
                                  String reportName, String checks, RuleSelection highlighter, String outputFile, boolean append, boolean returnString, boolean quiet) {
        FloorplanSession design = window.getDesign();
        ProjectManager project = window.getProject();
        if (design != null) {
            CommandExecutor.makeCurrentDesign(design);
        } else {
            ProjectCommands.makeCurrentProject(project);
        }

        long designHandle = design != null ? design.getPointer() : 0L;
        // Unlike reportDrcWithRuleDecks, outputFile is passed as given, and highlighter must be
        // non-null because its native handle is read.
        drci.DRCHelper_ReportMethodology__SWIG_2(project.getNativeHandle(), designHandle, reportName, checks, highlighter.getNativeHandle(), outputFile, append, returnString, quiet);
    }

    public void resetDrc(ProjectManager project,
                         FloorplanSession design, String reportName) {
        if (design != null) {
            CommandExecutor.makeCurrentDesign(design);
        } else {
            ProjectCommands.makeCurrentProject(project);
        }

        // Reset uses the project's pointer rather than its native handle, and 0 stands for no
        // design.
        drci.DRCHelper_ResetDrcWithoutEcho(project.getPointer(), design != null ? design.getPointer() : 0L, reportName);
    }

    public void resetMethodology(ProjectManager project,
                                 FloorplanSession design, String reportName) {
        if (design != null) {
            CommandExecutor.makeCurrentDesign(design);
        } else {
            ProjectCommands.makeCurrentProject(project);
        }

        drci.DRCHelper_ResetMethodologyWithoutEcho(project.getPointer(), design != null ? design.getPointer() : 0L, reportName);
    }

    public void runDrc(DrcRule holder, String name) {
        // A new ColorRole is made per call; the first argument picks the report kind and the
        // variants with a name forward it through reportWithOptions.
        ColorRole role = new ColorRole();
        role.reportWithOptions("DRC", holder, name);
    }

    public void runDrcDefault(DrcRule holder) {
        ColorRole role = new ColorRole();
        role.report("DRC", holder);
    }

    public void runMethodology(DrcRule holder, String name) {
        ColorRole role = new ColorRole();
        role.reportWithOptions("Methodology", holder, name);
    }

    public void runMethodologyDefault(DrcRule holder) {
        ColorRole role = new ColorRole();
        role.report("Methodology", holder);
    }

    public static String getDrcProtobuf(String reportName) {
        return drci.DRCHelper_getDRCProtobuf(reportName, "");
    }

    /**
     * A null or non-array argument gives an empty vector; Array.get boxes primitive elements, and
     * each element becomes its toString value, so a null element throws NullPointerException.
     */
    public static Vector<String> toStringVector(Object array) {
        Vector result = new Vector();
        if (array != null && array.getClass().isArray()) {
            int length = Array.getLength(array);

            for (int index = 0; index < length; ++index) {
                result.add(Array.get(array, index).toString());
            }
        }

        return result;
    }

    public static String joinArrayElements(Object array) {
        //Join args with a space
        String result = "";
        if (array != null && array.getClass().isArray()) {
            int length = Array.getLength(array);

            for (int index = 0; index < length; ++index) {
                // Every element is prefixed with a space, then the outer spaces are trimmed, so
                // ["a", "b"] gives "a b".
                result = result + " " + Array.get(array, index).toString();
            }
        }

        return result.trim();
    }

    public static void saveDrcResultsToRpx(ProjectManager project,
                                           FloorplanSession design, String reportName, String filePath) {
        // These save and load helpers do not make the design or project current first; a null
        // design becomes handle 0.
        drci.DRCHelper_ReportDrcSaveResultsToRPXFile(project.getPointer(), design != null ? design.getPointer() : 0L, reportName, filePath);
    }

    public static void saveMethodologyResultsToRpx(ProjectManager project,
                                                   FloorplanSession design, String reportName, String filePath) {
        drci.DRCHelper_ReportMethSaveResultsToRPXFile(project.getPointer(), design != null ? design.getPointer() : 0L, reportName, filePath);
    }

    public static void loadDrcResultsFromRpx(ProjectManager project,
                                             FloorplanSession design, String filePath) {
        drci.DRCHelper_ReportDrcLoadResultsInGUIFromRPXFile(project.getPointer(), design != null ? design.getPointer() : 0L, filePath);
    }

    public static void loadMethodologyResultsFromRpx(ProjectManager project,
                                                     FloorplanSession design, String filePath) {
        drci.DRCHelper_ReportMethLoadResultsInGUIFromRPXFile(project.getPointer(), design != null ? design.getPointer() : 0L, filePath);
    }
}
