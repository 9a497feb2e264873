/*
 * Static helpers for timing report views. Some act on a design window's selection or commands:
 * they open a selected timing path in a path table, or open the timing summary through the
 * registered summary command. Others build Tcl object queries from names. Clock names are resolved
 * through the floorplan clock constraints and, when enabled, turned into a query on the clock's
 * source pin. createPathButton builds either a plain label or a button that reports a chosen path
 * to a PathSelectListener.
 */
package ui.views.timing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;

import ui.TclCommandManager;
import ui.data.ObjectType;
import ui.data.SelectableObject;
import ui.data.SelectionModel2;
import ui.data.experiment.Experiment;
import ui.data.netlist.InstTerm;
import ui.data.netlist.Terminal;
import ui.data.timing.TimingClock;
import ui.data.timing.TimingPath;
import ui.data.timing.TimingReport3;
import ui.data.timing.constraint.SetupHoldType;
import ui.data.timing.constraint.model.node.ConstraintNodes;
import ui.frmwork.CommandId;
import ui.frmwork.Task;
import ui.frmwork.cmd.CommandHandler;
import ui.frmwork.resource.Resource2;
import ui.frmwork.tcl.TclUtils;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.ToolTipUtils;
import ui.utils.swing.button.ToolbarButton;
import ui.utils.swing.label.RecordableLabel;
import ui.views.ProjectDesignWindow;
import ui.views.timing2.ReportRegistry;
import ui.core.resources.messages.Messages;

/**
 * Collection of timing report actions.
 * Includes actions from other panels (summary)
 * and helpers for creating path selection GUIs etc.
 */
public class TimingActions
{
// ================================================================================
// Inner classes
// ================================================================================

    /**
     * Listener for the selection action of the path select button.
     *
     * @see TimingActions#createPathButton(boolean, boolean, boolean, boolean, SetupHoldType,
     * String, ElementStyle, PathSelectListener, String)
     */
    public interface PathSelectListener
    {

        /**
         * Called by the path select button.
         */
        public void selectItem(String key, String value, String reportTitle, boolean useReportName);
    }
// ================================================================================
// Methods
// ================================================================================

    public static void openPath(ProjectDesignWindow view, SelectionModel2 model)
    {
        // A null view or model, no selection, or a selected object that is not a path each leave
        // this doing nothing.
        if(view == null || model == null)
            return;
        SelectableObject so = model.getSelectedObject();
        if(so != null)
        {
            if(so.getObjectType() == ObjectType.PATH)
            {
                view.getDesignPanel().openPathTable((TimingPath) so);
            }
        }
    }

    /**
     * Same checks as openPath, but the path table is opened under the given title.
     */
    public static void openPathWith(ProjectDesignWindow view, SelectionModel2 model, String name)
    {
        if(view == null || model == null)
            return;
        SelectableObject so = model.getSelectedObject();
        if(so != null)
        {
            if(so.getObjectType() == ObjectType.PATH)
            {
                view.getDesignPanel().openPathTableWithTitle((TimingPath) so, name);
            }
        }
    }

    public static String[] clockPair(ProjectDesignWindow view, String first, String second)
    {
        // Resolves both names with hidden set to true, so either may become a pin-based query.
        return clockPairWith(view, first, second, true);
    }

    public static String[] clockPairWith(ProjectDesignWindow view, String keyword, String key, boolean hidden)
    {
        // Returns a two-element array in argument order; an empty or blank name gives an empty
        // string in its slot.
        return new String[]{clockFilter(view, keyword, hidden), clockFilter(view, key, hidden)};
    }

    /**
     * Whether the named clock is a real, non-generated clock that has a source pin.
     */
    public static boolean isClock(ProjectDesignWindow view, String key)
    {
        // The view must not be null. A missing clock model, an unknown clock, a clock that is not
        // real, a generated name or no first pin each give false.
        ConstraintNodes constraintModel = view.getProjectData().getFloorplanConstraints().getClockNodes();
        if(constraintModel != null)
        {
            TimingClock clock = constraintModel.findClock(key);
            if(clock != null && constraintModel.isRealClock(clock) && !constraintModel.isGeneratedName(key))
            {
                // Only the pin at index 0 is checked.
                InstTerm iterm = constraintModel.getPin(clock, 0);
                if(iterm != null) return true;
            }
        }
        return false;
    }

    /**
     * Build the Tcl clock query for a clock name.
     * If the clock's pin carries several real clocks, a filter on the
     * master clock is appended.
     */
    public static String clockFilter(ProjectDesignWindow view, String keyword, boolean hidden)
    {
        // In case clock is null, we just use empty strings
        if(!StringUtils2.hasText(keyword)) return "";

        // xc ends up as the last name in the result that is a real clock with a non-generated
        // name; below it is only tested for null.
        TimingClock xc = null;
        String query = "";
        String bit = "";

        // Without hidden, or when isClock fails, the plain get_clocks query at the end is
        // returned.
        if(hidden && isClock(view, keyword))
        {
            ConstraintNodes cm = view.getProjectData().getFloorplanConstraints().getClockNodes();
            TimingClock clock = cm.findClock(keyword);
            InstTerm it = cm.getPin(clock, 0);

            if(it != null)
            {
                query = "get_clocks -of_objects [get_pins " + TclUtils.brace(it.getHierarchicalName(view.getProjectState())) + "]";
                // Evaluated without output to list the clocks on that pin; the result is read back
                // next, while query keeps only the command text.
                TclCommandManager.getInstance().evalSilently(query);
                String str = TclCommandManager.getInstance().getLastResult();
                // The result is split on single spaces; names the clock model does not know are
                // skipped.
                String[] array = str.split(" ");
                int counter = 0;
                for(String v : array)
                {
                    TimingClock candidate = cm.findClock(v);
                    // counter counts every name that is a real clock, whether its name is
                    // generated or not.
                    if(candidate != null && cm.isRealClock(candidate)) counter++;

                    if(candidate != null && cm.isRealClock(candidate) && !cm.isGeneratedName(v))
                    {
                        xc = candidate;
                    }
                }

                // Example: if the pin's result names two real clocks, at least one with a
                // non-generated name, counter is 2. When the clock also has generated clocks, the
                // filter on its master clock is appended.
                if(counter > 1 && xc != null && cm.hasGeneratedClocks(clock))
                {
                    bit = " -filter {IS_GENERATED && MASTER_CLOCK == " + cm.getMasterClockName(clock) + "}";
                }

                query = query + bit;
                // The square brackets make the query a Tcl command substitution that can be
                // embedded in a larger command.
                return "[" + query + "]";
            }
        }

        return "[get_clocks " + TclUtils.brace(keyword) + "]";
    }

    public static String objectFilter(ProjectDesignWindow view, SelectableObject so)
    {
        // Terminals become port queries and instance terminals become pin queries by hierarchical
        // name; any other object, including null, gives an empty string.
        if(so instanceof Terminal)
        {
            return "[get_ports " + TclUtils.brace(so.getName()) + "]";
        }
        else if(so instanceof InstTerm)
        {
            return "[get_pins " + TclUtils.brace(((InstTerm) so).getHierarchicalName(view.getProjectState())) + "]";
        }
        else
            return "";
    }

    /**
     * Create a path select button.
     *
     * @param isEnabled if false the factory returns a label with just the name
     *                  otherwise it returns a button with the name and an icon
     * @param value     name to display
     * @return button or label
     * @see PathSelectListener
     */
    public static JComponent createPathButton(boolean isEnabled, boolean readOnly, boolean readOnly3, boolean readOnly4, final SetupHoldType type, final String value, final Resource2 style, final PathSelectListener instanceList, final String name)
    {
        // readOnly takes precedence over readOnly3, and either one replaces the value with the
        // report's fixed title; with neither set, the label shows the value.
        if(!isEnabled)
        {
            String title = value;
            if(readOnly)
                title = TimingReport3.READ_ONLY_TITLE;
            else if(readOnly3) title = TimingReport3.READ_ONLY_ALT_TITLE;
            RecordableLabel label = new RecordableLabel(title);
            return label;

        }
        else
        {
            ToolbarButton button = new ToolbarButton(value, new ActionListener()
            {

                @Override
                public void actionPerformed(ActionEvent e)
                {
                    String filter = "";

                    // Maps the check type to a word; any other type leaves it empty, so the key
                    // starts with a space. Example: SETUP with value clk_a gives the key Setup
                    // clk_a.
                    switch(type)
                    {
                        case SETUP:
                            filter = "Setup";
                            break;
                        case HOLD:
                            filter = "Hold";
                            break;
                        case CSL:
                            filter = "Pulse Width";
                            break;
                        default:
                            break;
                    }

                    String bit = filter + " " + value;
                    // The listener receives the built key, name as the value, the button's value
                    // as the report title, and readOnly4 as the use-report-name flag.
                    instanceList.selectItem(bit, name, value, readOnly4);

                }
            }, style);
            String tip = "Select path or pin";
            ToolTipUtils.setToolTip(button, Messages.TimingReportUtils_SELECT_PATH_OR_PIN);
            button.setBorder(ComponentUtils.createEmptyBorder());
            return button;
        }
    }

    public static boolean selectInSummary(ProjectDesignWindow view, Task.TaskEndListener listener)
    {
        if (view == null) {
            return false;
        }

        // Only a command that is a ReportRegistry can open the summary; anything else, including
        // no command at all, gives false.
        CommandHandler cmd = view.findCommand(CommandId.OPEN_TIMING_SUMMARY);
        if (cmd instanceof ReportRegistry) {
            ReportRegistry action = (ReportRegistry) cmd;
            // openSummary is tried only when the action is executable, and true means both checks
            // passed.
            return action.isExecutable() && action.openSummary(listener);
        }

        return false;
    }

    public static boolean selectInSummary(ProjectDesignWindow view, Experiment experiment, Task.TaskEndListener listener)
    {
        if (view == null) {
            return false;
        }
        // Without an experiment, this falls back to the plain summary overload.
        if (experiment == null) {
            return selectInSummary(view, listener);
        }

        CommandHandler cmd = view.findCommand(CommandId.OPEN_TIMING_SUMMARY);
        if (cmd instanceof ReportRegistry) {
            ReportRegistry action = (ReportRegistry) cmd;
            // The experiment must be supported before openSummaryFor is tried.
            return action.supportsExperiment(experiment) && action
                    .openSummaryFor(experiment, listener);
        }

        return false;
    }

}
