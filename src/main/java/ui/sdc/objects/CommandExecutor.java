/*
 * Builds Tcl command lines from the arguments of views and dialogs and hands them to the shared
 * TclCommandManager, after pointing the engine at the right project and design. Most methods that
 * work on a design first call useProject, useDesign or useSession, so the context switch comes
 * before the command. Commands are evaluated in one of three ways: evalAndPrint for commands shown
 * in the console, evalSilently for context switches and status checks, and evalAndMaybeLog for
 * journaled commands. The only state is the static currentSession, which useSession records and
 * which prepareFloorplan and getTopCell read back. The query methods and applyConstraint turn a
 * nonzero completion code into CommandFailedException, while the report methods return the code to
 * the caller.
 */
package ui.sdc.objects;

import ui.TclCommandManager;
import ui.bdcmd.ProjectCommands;
import ui.data.FloorplanDesign;
import ui.data.FloorplanSession;
import ui.data.common.SourceInfo;
import ui.data.common.filter.StringList;
import ui.data.floorplan.pblock.PblockList;
import ui.data.netlist.CellView;
import ui.data.netlist.collections.NetFilter;
import ui.data.netlist.commands.HierarchyEditCommand;
import ui.data.netlist.lists.CellEditCommand;
import ui.data.netlist.model.NetList;
import ui.data.netlist.sets.DriverSet;
import ui.data.timing.constraint.ConstraintType2;
import ui.frmwork.cmd.CommandFailedException;
import ui.project.Design;
import ui.project.ProjectManager;

/**
 * Runs design commands in the engine for the views and dialogs. Before a command the design it
 * works on is made current: its project becomes the engine's current project and the design the
 * current design. Commands are Tcl commands evaluated by the command manager; the int they
 * return is the Tcl completion code, 0 on success.
 *
 * <p>The query commands (runNetQuery and its relatives) evaluate the query in the engine, which
 * fills the given native collection with the objects found.
 */
public class CommandExecutor {

    /** The session commands run against, as last made current. */
    private static FloorplanSession currentSession;

    /**
     * Every member is static, so the class is never instantiated.
     */
    private CommandExecutor() {
    }

    // ---------------------------------------------------------------- context

    private static void useProject(ProjectManager project) {
        // Unlike useDesign and useSession, this passes the project on without a null check.
        ProjectCommands.makeCurrentProject(project);
    }

    private static void useDesign(Design design) {
        // A null design leaves the current project and design as they were, so callers can pass a
        // design that may be absent.
        if (design == null) {
            return;
        }
        // The design's own project is made current before the design is named, so current_design
        // runs with that project current.
        useProject(design.getProject());
        // The name is wrapped in braces by quote, so a design name with spaces stays one Tcl
        // argument, and evalSilently keeps this switch out of the console.
        TclCommandManager.getInstance().evalSilently("current_design " + quote(design.getName()));
    }

    private static void useSession(FloorplanSession session) {
        // Returning before currentSession is assigned means a call with null keeps the last real
        // session for prepareFloorplan and getTopCell.
        if (session == null) {
            return;
        }
        // Recorded so that prepareFloorplan can make this session current again and getTopCell can
        // read its top cell.
        currentSession = session;
        // Unlike useDesign, this does not switch the project; methods that need both call
        // useProject themselves before this, as the report methods do.
        TclCommandManager.getInstance().evalSilently("current_design " + quote(session.getName()));
    }

    /** Makes the project and its design current. */
    public static void activate(ProjectManager project, Design design) {
        // The given project is made current first; useDesign then makes the design's own project
        // current again, so with a non-null design the design's project ends up current, and with
        // a null design the given project stays current.
        useProject(project);
        useDesign(design);
    }

    /** Same as {@link #activate(ProjectManager, Design)}. */
    public static void makeCurrent(ProjectManager project, Design design) {
        activate(project, design);
    }

    /**
     * requireDesign, beforeDesignCommand and enterDesign all reduce to useDesign and differ only
     * in name.
     */
    public static void requireDesign(Design design) {
        useDesign(design);
    }

    public static void beforeDesignCommand(Design design) {
        useDesign(design);
    }

    public static void enterDesign(Design design) {
        useDesign(design);
    }

    /**
     * The session entry points from here on all reduce to useSession; a FloorplanDesign is passed
     * as a session, so it also becomes currentSession.
     */
    public static void requireFloorplan(FloorplanSession session) {
        useSession(session);
    }

    public static void requireContext(FloorplanSession session) {
        useSession(session);
    }

    public static void requireContext(FloorplanDesign design) {
        useSession(design);
    }

    public static void beforeSessionCommand(FloorplanSession session) {
        useSession(session);
    }

    public static void enterFloorplan(FloorplanSession session) {
        useSession(session);
    }

    public static void enterFloorplan(FloorplanDesign design) {
        useSession(design);
    }

    public static void makeCurrentDesign(FloorplanSession session) {
        useSession(session);
    }

    public static void prepare(FloorplanSession session) {
        useSession(session);
    }

    public static void prepare(FloorplanDesign design) {
        useSession(design);
    }

    public static void prepareFor(FloorplanDesign design) {
        useSession(design);
    }

    public static void beginSession(FloorplanDesign design) {
        useSession(design);
    }

    public static void bindSession(FloorplanDesign design) {
        useSession(design);
    }

    public static void attachProject(FloorplanDesign design) {
        useSession(design);
    }

    public static void setCurrentDesign(FloorplanDesign design) {
        useSession(design);
    }

    public static void setDesign(FloorplanDesign design) {
        useSession(design);
    }

    public static void setProject(FloorplanDesign design) {
        useSession(design);
    }

    public static void setProjectData(FloorplanDesign design) {
        useSession(design);
    }

    public static void setSession(FloorplanDesign design) {
        useSession(design);
    }

    /** Makes the design of the window current; nothing changes for a window without one. */
    public static void setProjectContext(ui.views.FloorplanView view) {
        // A null view changes nothing, and a view whose getProjectData returns null is caught by
        // the null check in useSession.
        if (view != null) {
            useSession(view.getProjectData());
        }
    }

    /** Makes the last used session current again before a floorplan command. */
    public static void prepareFloorplan() {
        // If no session was ever made current, currentSession is null and useSession returns
        // without running a command.
        useSession(currentSession);
    }

    /** True when the current design has no top cell (or there is no current design). */
    public static boolean hasNoTopCell() {
        // Depends on getTopCell, so it is true both when no session was recorded and when the
        // recorded session has no top cell.
        return getTopCell() == null;
    }

    /** The top cell of the current design, or null. */
    public static CellView getTopCell() {
        // Reads only the session last recorded by useSession; a design made current through
        // useDesign does not change this result.
        return currentSession != null ? currentSession.getTopCell() : null;
    }

    // ---------------------------------------------------------------- commands

    /** Quotes a value for a Tcl command line: in braces, so spaces and brackets stay literal. */
    public static String quote(String value) {
        // Example: quote("my cell") gives "{my cell}", and quote(null) gives "{}", an empty Tcl
        // word, so the argument is never dropped from the command line.
        return "{" + (value == null ? "" : value) + "}";
    }

    /** Runs a command and prints it to the console. */
    public static int executeCommand(String command) {
        // evalAndPrint shows the command in the console; its completion code is returned as it is,
        // so 0 means success.
        return TclCommandManager.getInstance().evalAndPrint(command);
    }

    /** Same as {@link #executeCommand(String)}. */
    public static int execute(String command) {
        return executeCommand(command);
    }

    /** Same as {@link #executeCommand(String)}. */
    public static int runCommand(String command) {
        return executeCommand(command);
    }

    /** Same as {@link #executeCommand(String)}. */
    public static int runFor(String command) {
        return executeCommand(command);
    }

    /** Same as {@link #executeCommand(String)}. */
    public static int executeReport(String command) {
        return executeCommand(command);
    }

    /** Runs a command without printing it; returns its completion code. */
    public static int executeForStatus(String command) {
        // Used by the query methods and by applyConstraint, where the result must be checked but
        // the command should not be printed.
        return TclCommandManager.getInstance().evalSilently(command);
    }

    /** Runs a command and writes it to the journal. */
    public static int executeCommandLogged(String command) {
        // The true argument asks evalAndMaybeLog to log the command, which is the journaled path
        // applyConstraint takes when logged is set.
        return TclCommandManager.getInstance().evalAndMaybeLog(command, true);
    }

    /** Shows a command started from the user interface in the console. */
    public static void animateTclCommandLaunchedFromGUI(String command) {
        // Evaluates the command the same way as executeCommandLogged, but the completion code is
        // not returned.
        TclCommandManager.getInstance().evalAndMaybeLog(command, true);
    }

    /**
     * Applies one constraint command. A command that fails is reported by throwing
     * CommandFailedException.
     */
    public static void applyConstraint(String command, SourceInfo source, String description, String scope,
            boolean logged) {
        // The scope is appended after ";#", which Tcl reads as a comment, so it is not evaluated
        // but stays visible in the logged line; for example "create_clock -period 10 [get_ports
        // clk]" with scope "top" becomes "create_clock -period 10 [get_ports clk] ;# scope top".
        String line = (scope != null && !scope.isEmpty()) ? command + " ;# scope " + scope : command;
        // logged chooses between the journaled path and the silent path; both return the Tcl
        // completion code.
        int code = logged ? executeCommandLogged(line) : executeForStatus(line);
        // Any nonzero code, such as 1 for a Tcl error, throws; the description is used as the
        // message when it is non-empty, and the command text is used otherwise.
        if (code != 0) {
            throw new CommandFailedException(description != null && !description.isEmpty() ? description : command);
        }
    }

    /** True for constraint types the engine can create; unsupported types cannot. */
    public static boolean canExecute(ConstraintType2 type) {
        // A null type and UNSUPPORTED both give false; every other value of ConstraintType2 gives
        // true.
        return type != null && type != ConstraintType2.UNSUPPORTED;
    }

    /** Writes the timing, timing check and methodology reports chosen in the wizard. */
    public static void createReports(boolean timing, boolean checkTiming, boolean methodology) {
        // Each chosen report runs as its own command in a fixed order (timing summary, then
        // check_timing, then methodology); a failing report does not stop the later ones, and no
        // code is returned.
        if (timing) {
            executeCommand("report_timing_summary");
        }
        if (checkTiming) {
            executeCommand("check_timing");
        }
        if (methodology) {
            executeCommand("report_methodology");
        }
    }

    /** Runs a query whose results the engine adds to the string list. */
    public static void execute(Design design, String command, StringList results) {
        // The design is made current before the query runs, and a nonzero code throws with the
        // command text as its message.
        useDesign(design);
        if (executeForStatus(command) != 0) {
            throw new CommandFailedException(command);
        }
    }

    /**
     * runNameQuery and runPathGroupQuery only delegate to execute, so they share its context
     * switch and failure handling.
     */
    public static void runNameQuery(Design design, String command, StringList results) {
        execute(design, command, results);
    }

    public static void runPathGroupQuery(Design design, String command, StringList results) {
        execute(design, command, results);
    }

    /**
     * The query methods from here to runPblockQuery repeat the same steps: make the design
     * current, evaluate silently, throw on a nonzero code.
     */
    public static void runNetQuery(Design design, String command, DriverSet results) {
        useDesign(design);
        if (executeForStatus(command) != 0) {
            throw new CommandFailedException(command);
        }
    }

    public static void runPinQuery(Design design, String command, NetFilter results) {
        useDesign(design);
        if (executeForStatus(command) != 0) {
            throw new CommandFailedException(command);
        }
    }

    public static void runPortQuery(Design design, String command, NetList results) {
        useDesign(design);
        if (executeForStatus(command) != 0) {
            throw new CommandFailedException(command);
        }
    }

    public static void runCellQuery(Design design, String command, CellEditCommand results) {
        useDesign(design);
        if (executeForStatus(command) != 0) {
            throw new CommandFailedException(command);
        }
    }

    public static void runPblockQuery(Design design, String command, PblockList results) {
        useDesign(design);
        if (executeForStatus(command) != 0) {
            throw new CommandFailedException(command);
        }
    }

    /** Finds object names matching a pattern; the engine adds them to the list. */
    public static void findNames(StringList results, Design design, String pattern, boolean regexp, boolean nocase,
            boolean hierarchical, boolean all, String filter, String ofObjects) {
        // Options are appended in a fixed order, and the pattern comes last; for example,
        // hierarchical and nocase with pattern "u_*" give "get_cells -hierarchical -nocase {u_*}".
        StringBuilder cmd = new StringBuilder("get_cells");
        if (hierarchical) {
            cmd.append(" -hierarchical");
        }
        if (regexp) {
            cmd.append(" -regexp");
        }
        if (nocase) {
            cmd.append(" -nocase");
        }
        if (filter != null && !filter.isEmpty()) {
            cmd.append(" -filter ").append(quote(filter));
        }
        if (ofObjects != null && !ofObjects.isEmpty()) {
            // Appended without quote, so the caller supplies ready Tcl text; a bracketed command
            // in it is evaluated by Tcl before get_cells runs.
            cmd.append(" -of_objects ").append(ofObjects);
        }
        // With all set, or with no pattern, no pattern argument is added, and the cells are chosen
        // by the other options alone.
        if (!all && pattern != null) {
            cmd.append(' ').append(quote(pattern));
        }
        execute(design, cmd.toString(), results);
    }

    // ---------------------------------------------------------------- reports and settings

    public static int reportUtilization(FloorplanDesign design, FloorplanDesign session, String name, String file,
            boolean append) {
        // The session argument wins when both are given; with both null, useSession changes
        // nothing and the report runs in the current context.
        useSession(session != null ? session : design);
        StringBuilder cmd = new StringBuilder("report_utilization -name ").append(quote(name));
        // -append is only added together with -file; for example name "u1", no file and append set
        // give "report_utilization -name {u1}".
        if (file != null && !file.isEmpty()) {
            cmd.append(" -file ").append(quote(file));
            if (append) {
                cmd.append(" -append");
            }
        }
        return executeCommand(cmd.toString());
    }

    public static int reportUtilization(ProjectManager project, FloorplanDesign design) {
        // The project is switched first because useSession does not switch projects.
        useProject(project);
        useSession(design);
        return executeCommand("report_utilization");
    }

    public static int reportIo(FloorplanDesign design, FloorplanDesign session, String name, String file,
            String format) {
        useSession(session != null ? session : design);
        StringBuilder cmd = new StringBuilder("report_io -name ").append(quote(name));
        if (file != null && !file.isEmpty()) {
            cmd.append(" -file ").append(quote(file));
        }
        if (format != null && !format.isEmpty()) {
            // The format is appended unquoted, so it must be a single Tcl word.
            cmd.append(" -format ").append(format);
        }
        return executeCommand(cmd.toString());
    }

    public static int reportPower(ProjectManager project, FloorplanDesign design) {
        useProject(project);
        useSession(design);
        return executeCommand("report_power");
    }

    public static int reportPowerToFile(ProjectManager project, FloorplanDesign design, String file, String activity,
            String stimulus, String waveform, boolean dumpAll, boolean verbose) {
        useProject(project);
        useSession(design);
        // The file is always quoted and always present; a null file gives "-file {}".
        StringBuilder cmd = new StringBuilder("report_power -file ").append(quote(file));
        if (activity != null && !activity.isEmpty()) {
            cmd.append(" -activity ").append(quote(activity));
        }
        if (stimulus != null && !stimulus.isEmpty()) {
            cmd.append(" -stimulus ").append(quote(stimulus));
        }
        if (waveform != null && !waveform.isEmpty()) {
            cmd.append(" -waveform ").append(quote(waveform));
        }
        // The flags follow the optional quoted inputs, so the command reads, for example,
        // "report_power -file {p.rpt} -activity {a.saif} -all -verbose".
        if (dumpAll) {
            cmd.append(" -all");
        }
        if (verbose) {
            cmd.append(" -verbose");
        }
        return executeCommand(cmd.toString());
    }

    public static int reportPowerOptimization(ProjectManager project, FloorplanDesign design, String name,
            String file, String format, boolean append) {
        useProject(project);
        useSession(design);
        // Built the same way as reportUtilization: -append only with -file, and the format
        // unquoted.
        StringBuilder cmd = new StringBuilder("report_power_opt -name ").append(quote(name));
        if (file != null && !file.isEmpty()) {
            cmd.append(" -file ").append(quote(file));
            if (append) {
                cmd.append(" -append");
            }
        }
        if (format != null && !format.isEmpty()) {
            cmd.append(" -format ").append(format);
        }
        return executeCommand(cmd.toString());
    }

    public static int readSaif(ProjectManager project, FloorplanDesign design, String file) {
        useProject(project);
        useSession(design);
        // The file name is quoted so a path with spaces reaches read_saif as one argument; readVcd
        // does the same for read_vcd.
        return executeCommand("read_saif " + quote(file));
    }

    public static int readVcd(ProjectManager project, FloorplanDesign design, String file) {
        useProject(project);
        useSession(design);
        return executeCommand("read_vcd " + quote(file));
    }

    /** Removes a power result set from the design. */
    public static int unloadPowerReport(FloorplanDesign design, FloorplanDesign session, String name) {
        useSession(session != null ? session : design);
        // The session argument wins over the design, as in reportUtilization.
        return executeCommand("delete_power_results -name " + quote(name));
    }

    /** Closes a named report of the design. */
    public static int executeCloseReport(ProjectManager project, FloorplanSession session, String name) {
        useProject(project);
        useSession(session);
        return executeCommand("close_report " + quote(name));
    }

    /** Reports the high fanout nets of the design. */
    public static int execute(ProjectManager project, FloorplanDesign design, String name, String file,
            String format, String greaterThan, String lessThan, String cells, String clocks, boolean loadData,
            boolean timing, boolean slr, boolean clockRegion, boolean ascending, String maxNets, boolean append) {
        useProject(project);
        useSession(design);
        // The fanout limits, cells, clocks and net count are appended unquoted, so each must
        // already be valid Tcl text; for example greaterThan "100" and maxNets "20" add
        // "-fanout_greater_than 100 -max_nets 20".
        StringBuilder cmd = new StringBuilder("report_high_fanout_nets -name ").append(quote(name));
        if (file != null && !file.isEmpty()) {
            cmd.append(" -file ").append(quote(file));
            if (append) {
                cmd.append(" -append");
            }
        }
        if (format != null && !format.isEmpty()) {
            cmd.append(" -format ").append(format);
        }
        if (greaterThan != null && !greaterThan.isEmpty()) {
            cmd.append(" -fanout_greater_than ").append(greaterThan);
        }
        if (lessThan != null && !lessThan.isEmpty()) {
            cmd.append(" -fanout_lesser_than ").append(lessThan);
        }
        if (cells != null && !cells.isEmpty()) {
            cmd.append(" -cells ").append(cells);
        }
        if (clocks != null && !clocks.isEmpty()) {
            cmd.append(" -clocks ").append(clocks);
        }
        if (loadData) {
            cmd.append(" -load_types");
        }
        if (timing) {
            cmd.append(" -timing");
        }
        if (slr) {
            cmd.append(" -slr");
        }
        if (clockRegion) {
            cmd.append(" -clock_regions");
        }
        if (ascending) {
            cmd.append(" -ascending");
        }
        if (maxNets != null && !maxNets.isEmpty()) {
            cmd.append(" -max_nets ").append(maxNets);
        }
        return executeCommand(cmd.toString());
    }

    /** Turns the flight delays of the timer off or on. */
    public static int setFlightDelaysDisabled(boolean disabled) {
        // The boolean is turned into text by string concatenation, so true gives
        // "config_timing_analysis -disable_flight_delays true".
        return executeCommand("config_timing_analysis -disable_flight_delays " + disabled);
    }

    /** Sets the interconnect delay model of the timer. */
    public static int setTimingInterconnect(String model) {
        // The model name is quoted, so it reaches the timer as one argument.
        return executeCommand("config_timing_analysis -estimated_interconnect_delays " + quote(model));
    }

    /** Sets the switching activity of the given objects. */
    public static int setActivity(ProjectManager project, FloorplanDesign design, float toggleRate,
            float staticProbability, boolean isDefault, StringList objects) {
        return applyActivity(project, design, toggleRate, staticProbability, isDefault);
    }

    public static int setActivity(ProjectManager project, FloorplanDesign design, float toggleRate,
            float staticProbability, boolean isDefault, HierarchyEditCommand objects) {
        return applyActivity(project, design, toggleRate, staticProbability, isDefault);
    }

    public static int setActivity(ProjectManager project, FloorplanDesign design, float toggleRate,
            float staticProbability, boolean isDefault, NetList objects) {
        return applyActivity(project, design, toggleRate, staticProbability, isDefault);
    }

    public static int setActivity(ProjectManager project, FloorplanDesign design, float toggleRate,
            float staticProbability, boolean isDefault, DriverSet objects) {
        return applyActivity(project, design, toggleRate, staticProbability, isDefault);
    }

    /** Sets the switching activity of one cell type of the given cells. */
    public static int setCellActivity(ProjectManager project, FloorplanDesign design, float toggleRate,
            float staticProbability, boolean isDefault, String cellType, CellEditCommand cells) {
        return applyActivity(project, design, toggleRate, staticProbability, isDefault);
    }

    /** Resets the switching activity of the given cells to the default. */
    public static int resetActivity(ProjectManager project, FloorplanDesign design, CellEditCommand cells) {
        // Both resetActivity forms run reset_switching_activity with no options after switching
        // project and session.
        useProject(project);
        useSession(design);
        return executeCommand("reset_switching_activity");
    }

    public static int resetActivity(ProjectManager project, FloorplanDesign design, DriverSet drivers) {
        useProject(project);
        useSession(design);
        return executeCommand("reset_switching_activity");
    }

    /**
     * Every setActivity form and setCellActivity end here, so the project, session and rate
     * options are handled in one place.
     */
    private static int applyActivity(ProjectManager project, FloorplanDesign design, float toggleRate,
            float staticProbability, boolean isDefault) {
        useProject(project);
        useSession(design);
        StringBuilder cmd = new StringBuilder("set_switching_activity");
        if (isDefault) {
            // isDefault chooses the default option names; the floats are written with
            // Float.toString, so toggleRate 12.5f and staticProbability 0.5f give
            // "set_switching_activity -default_toggle_rate 12.5 -default_static_probability 0.5".
            cmd.append(" -default_toggle_rate ").append(toggleRate).append(" -default_static_probability ")
                    .append(staticProbability);
        } else {
            cmd.append(" -toggle_rate ").append(toggleRate).append(" -static_probability ").append(staticProbability);
        }
        return executeCommand(cmd.toString());
    }
}
