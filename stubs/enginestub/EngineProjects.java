package enginestub;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.SwingUtilities;

import ui.data.msgmgr.messagemanageri;
import ui.frmwork.EventBus;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEvent;
import ui.utils.AppEnvironment;

/**
 * Stand-in for the design engine's project commands (create_project, open_project,
 * close_project). A project is an object of {@link EngineStore} with its name (Alias), project
 * file (ProjectFile), part, read-only flag, its IP simulation export directory (NAME.ip_user_files
 * in its folder, which create_project makes), its default file sets, empty (design sources,
 * constraints, simulation sources), its partition and IP managers, empty, its dashboard
 * manager, whose current dashboard holds no gadgets, and its block design manager, whose design
 * filter keeps only block design files, its target simulator is the engine's own (XSim) and its simulator
 * language Mixed, and its simulation manager knows that simulator and QuestaSim/ModelSim; creating one writes
 * a small project file, opening one reads it back (the host gives every project these); a file
 * that holds no project opens nothing, and the engine's message log tells the error. Like the
 * engine, each command raises its project event before and after it runs (PROJECT_NEW,
 * PROJECT_CLOSE), with the project as key and first data pointer, and the last project made or
 * opened is the current one. The design mode that the program sets on the current project's
 * design sources is kept in its project file and raises PROJ_DESIGN_MODE_SET, so is the part
 * that the program sets on it, which raises PART_MODIFIED. Nothing else of
 * a project (runs, designs) is kept: those calls answer neutral values; the files of its sets
 * are kept by {@link EngineFileSets}, in the project file too. The project of a Manage IP
 * location, made when the program names none (empty_name), is manage_ip_project in the location's
 * folder of that name, an IP-only project, also when opened again.
 */
public final class EngineProjects
{
    /** Version of the project files the stand-in writes; files of this version are current. */
    public static final int FILE_VERSION = 7;

    /** Version codes of ProjectMgr_checkVersionOnDisk: past, present, future, unknown. */
    private static final int PAST = 0;
    private static final int PRESENT = 1;
    private static final int FUTURE = 2;
    private static final int UNKNOWN = 3;

    private static final Pattern ATTRIBUTE = Pattern.compile("(\\w+)=\"([^\"]*)\"");

    private static volatile long current;

    /** The name of the project of a Manage IP location, an IP-only project. */
    private static final String IP_PROJECT = "manage_ip_project";

    private EngineProjects() {
    }

    /**
     * create_project: writes NAME.xpr (NAME.lpr in the lab edition) in dir and opens it as a new project of the part. An
     * existing project file is kept, and the command fails, unless force is set. The analyzer and the
     * power design manager make a project only to host their windows: their engines keep it in
     * memory, and no file is written.
     *
     * @return the new project, or 0 when the command fails
     */
    public static long create(String name, String dir, long part, boolean force) {
        // The Manage IP wizard names no project: the IP location dir gets its project, manage_ip_project.
        if (name.equals("empty_name")) {
            return create(IP_PROJECT, ipProjectFile(dir).getParent(), part, force);
        }
        String partName = PartCatalog.nameOf(part);
        EngineStore.runCommand("create_project " + name + " " + dir + (partName.isEmpty() ? "" : " -part " + partName)
                + (force ? " -force" : ""));
        File file = new File(dir, name + (AppEnvironment.isLabMode() ? ".lpr" : ".xpr"));
        if (AppEnvironment.isVitisAnalyzer() || AppEnvironment.isPdmMode()) {
            return add(name, file, part, false, 0);
        }
        if (file.exists() && !force) {
            return 0L;
        }
        if (!write(file, name, partName, "")) {
            return 0L;
        }
        new File(dir, name + ".ip_user_files").mkdirs();
        return EngineProjectFiles.newProject(add(name, file, part, false, 0));
    }

    /** The project file of the Manage IP location dir: manage_ip_project/manage_ip_project.xpr. */
    public static File ipProjectFile(String dir) {
        return new File(new File(dir, IP_PROJECT), IP_PROJECT + ".xpr");
    }

    /** Writes the project file: its version, name, part and the design mode of its sources. */
    static boolean write(File file, String name, String partName, String designMode) {
        try {
            Files.createDirectories(file.getAbsoluteFile().getParentFile().toPath());
            Files.write(file.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                    + "<!-- Project file of the engine stand-in: the project's name and part. -->\n"
                    + "<Project Version=\"" + FILE_VERSION + "\" Name=\"" + name + "\" Part=\"" + partName + "\""
                    + (designMode.isEmpty() ? "" : " DesignMode=\"" + designMode + "\"") + EngineFileSets.elements(file) + "\n")
                    .getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The design mode of a file set. The mode of the current project's design sources is kept in
     * its project file, and PROJ_DESIGN_MODE_SET is raised for the project before and after, on
     * the event thread, where the views that take it change at once.
     */
    public static void setDesignMode(long fileSet, int mode) {
        if (!SwingUtilities.isEventDispatchThread()) {
            try {
                SwingUtilities.invokeAndWait(() -> setDesignMode(fileSet, mode));
            } catch (InterruptedException | InvocationTargetException e) {
                throw new IllegalStateException(e);
            }
            return;
        }
        long project = current;
        boolean sources = project != 0 && EngineStore.asLong(EngineStore.get(project, "DefaultSrcSet")) == fileSet;
        if (sources) {
            raise(EventType.PROJ_DESIGN_MODE_SET, project, false);
        }
        EngineStore.set(fileSet, "DesignMode", mode);
        if (sources) {
            if (!AppEnvironment.isVitisAnalyzer() && !AppEnvironment.isPdmMode()) {
                write(new File(EngineStore.asString(EngineStore.get(project, "ProjectFile"))), EngineStore.asString(EngineStore.get(project, "Alias")),
                        PartCatalog.nameOf(EngineStore.asLong(EngineStore.get(project, "Part"))), String.valueOf(mode));
                EngineProjectFiles.keepSettings(project);
            }
            raise(EventType.PROJ_DESIGN_MODE_SET, project, true);
        }
    }

    /**
     * set_property part PART [current_project]: the current project takes the part (not 0), kept
     * in its file, and PART_MODIFIED is raised before and after, on the event thread, with the
     * project as key and first data pointer. Its runs take a part of their own (EngineRuns).
     */
    public static void setPart(long part) {
        long project = current;
        EngineStore.runCommand("set_property part " + PartCatalog.nameOf(part) + " [current_project]");
        if (project == 0 || part == 0) {
            return;
        }
        EngineFileSets.raise(EventType.PART_MODIFIED, project, project, false);
        EngineStore.set(project, "Part", part);
        save();
        EngineFileSets.raise(EventType.PART_MODIFIED, project, project, true);
    }

    /** Writes the current project's file again, with the files of its sets (EngineFileSets) and its settings (EngineProjectFiles). */
    static void save() {
        long project = current;
        if (project == 0 || EngineStore.asBoolean(EngineStore.get(project, "ReadOnly")) || AppEnvironment.isVitisAnalyzer() || AppEnvironment.isPdmMode()) {
            return;
        }
        int mode = EngineStore.asInt(EngineStore.get(EngineStore.asLong(EngineStore.get(project, "DefaultSrcSet")), "DesignMode"));
        write(new File(EngineStore.asString(EngineStore.get(project, "ProjectFile"))), EngineStore.asString(EngineStore.get(project, "Alias")),
                PartCatalog.nameOf(EngineStore.asLong(EngineStore.get(project, "Part"))), mode == 0 ? "" : String.valueOf(mode));
        EngineProjectFiles.keepSettings(project);
    }

    /**
     * The Tcl forms of create_project, open_project and close_project, as the program's own commands send them:
     * create_project [-part PART] [-force] NAME [DIR], DIR being the working directory when left
     * out and PART the default part (and fails when it makes nothing); open_project FILE opens it as File > Open Project does (and fails
     * when it opens nothing);
     * close_project closes the current project.
     *
     * @return false when the command is none of these, which this class leaves alone
     */
    public static boolean runTcl(String command) {
        String[] words = command == null ? new String[0] : command.trim().split("\\s+");
        if (words.length == 1 && words[0].equals("close_project")) {
            close();
            return true;
        }
        if (words.length == 2 && words[0].equals("open_project")) {
            if (open(words[1], false, 0L) == 0L) {
                EngineStore.answer(1, "'" + words[1] + "' is not a project file.");
            }
            return true;
        }
        if (words.length < 2 || !words[0].equals("create_project")) {
            return false;
        }
        java.util.List<String> args = new java.util.ArrayList<>();
        String partName = "";
        boolean force = false;
        for (int i = 1; i < words.length; i++) {
            if (words[i].equals("-part") && i + 1 < words.length) {
                partName = words[++i];
            } else if (words[i].equals("-force")) {
                force = true;
            } else {
                args.add(words[i]);
            }
        }
        // Without -part the project gets the engine's default part, the catalogue's first.
        long part = partName.isEmpty() ? EngineStore.asLong(EngineStore.get(PartCatalog.family(0), "Part/0")) : PartCatalog.find(partName);
        // As the engine's create_project, it makes an RTL project.
        long project = create(args.get(0), args.size() > 1 ? args.get(1) : ".", part, force);
        if (project != 0) {
            setDesignMode(EngineStore.asLong(EngineStore.get(project, "DefaultSrcSet")), ui.data.design.dai.get_HDDATypes_DM_RTL());
        } else {
            EngineProjectFiles.fail("create_project", "project '" + args.get(0) + "' was not made in '" + (args.size() > 1 ? args.get(1) : ".")
                    + "': a project of that name is there already (-force overwrites it), or the folder can't be written.");
        }
        return true;
    }

    /**
     * open_project: opens the project of the file. The part given (a part of the catalogue)
     * replaces the one the file names.
     *
     * @return the opened project, or 0 when the file can't be read or holds no project, which
     *         the engine tells in its message log
     */
    public static long open(String path, boolean readOnly, long target) {
        EngineStore.runCommand("open_project " + path + (readOnly ? " -read_only" : ""));
        File file = new File(path);
        String name = attribute(file, "Name");
        if (name == null) {
            messagemanageri.sendMessage__SWIG_0(messagemanageri.new_Message((int) messagemanageri.get_MSGTYPE_ERROR(),
                    "ERROR: open_project: '" + path + "' is not a project file.\n", ""));
            return 0L;
        }
        if (name.isEmpty()) {
            name = file.getName().replaceFirst("\\.xpr$", "");
        }
        long part = PartCatalog.nameOf(target).isEmpty() ? PartCatalog.find(attribute(file, "Part")) : target;
        String designMode = attribute(file, "DesignMode");
        return EngineProjectFiles.readSettings(add(name, file, part, readOnly, designMode.isEmpty() ? 0 : Integer.parseInt(designMode)), file);
    }

    /**
     * The empty project that the engine makes for a command that needs one while none is open
     * (open_hw_manager): named New Project, on the default part, kept in memory (no project file).
     */
    public static long createInMemory() {
        return add("New Project", new File(""), EngineStore.asLong(EngineStore.get(PartCatalog.family(0), "Part/0")), false, 0);
    }

    private static long add(String name, File file, long part, boolean readOnly, int designMode) {
        long project = EngineStore.create("Project");
        EngineStore.set(project, "Alias", name);
        EngineStore.set(project, "ProjectFile", file.getPath().isEmpty() ? "" : canonical(file));
        EngineStore.set(project, "Part", part);
        EngineStore.set(project, "ReadOnly", readOnly);
        EngineStore.set(project, "IPOnlyProject", name.equals(IP_PROJECT));
        // Every project has its default file sets, empty: design sources, constraints, simulation,
        // whose new files go to NAME.srcs/SET/new beside the project file.
        long fileMgr = EngineStore.create("FileMgr");
        EngineStore.set(project, "FileMgr", fileMgr);
        File srcs = new File(canonical(file)).getParentFile();
        EngineStore.set(project, "ProjSimExportDir/", new File(srcs, name + ".ip_user_files").getPath());
        srcs = new File(srcs, name + ".srcs");
        long sources = fileSet(fileMgr, "sources_1", ui.data.design.dai.get_HDDATypes_FST_DESIGN_SRCS(), srcs);
        EngineStore.set(sources, "DesignMode", designMode);
        EngineStore.set(project, "DefaultSrcSet", sources);
        EngineStore.set(project, "DefaultConstrsSet", fileSet(fileMgr, "constrs_1", ui.data.design.dai.get_HDDATypes_FST_CONSTRS(), srcs));
        EngineStore.set(project, "DefaultSimSet", fileSet(fileMgr, "sim_1", ui.data.design.dai.get_HDDATypes_FST_SIMULATION_SRCS(), srcs));
        // The simulation set is the active one, by name.
        EngineStore.set(project, "ActiveSimSet", "sim_1");
        // Its target simulator is the engine's own, XSim.
        EngineStore.set(project, "TargetSim", "XSim");
        EngineStore.set(project, "TargetSimGui", "XSim");
        // and its simulator language the engine's default, Mixed.
        EngineStore.set(project, "SimulatorLanguage", "Mixed");
        // and its simulation manager, with the simulators that the Simulation page offers: its own
        // and QuestaSim/ModelSim, which needs pre-compiled libraries.
        long simMgr = EngineStore.create("SimMgr");
        EngineStore.add(simMgr, "Simulators", simulator("xsim", AppEnvironment.getProductName() + " Simulator", false));
        EngineStore.add(simMgr, "Simulators", simulator("modelsim", "QuestaSim/ModelSim", true));
        EngineStore.set(project, "SimMgr", simMgr);
        // and its partition and IP managers, with no partitions and no IP (an empty list of IPs),
        // the IP manager with its catalog.
        EngineStore.set(project, "PartitionMgr", EngineStore.create("PartitionSet"));
        long ipMgr = EngineStore.create("IPMgr");
        EngineStore.set(ipMgr, "Ips", EngineStore.create("IpList"));
        EngineStore.set(ipMgr, "Catalog", EngineStore.create("IpCatalog"));
        EngineStore.set(project, "IPMgr", ipMgr);
        // and the sets and files that its project file keeps (EngineFileSets), the IPs made among them.
        EngineFileSets.read(project, file);
        // and its dashboard manager, whose current dashboard holds no gadgets.
        long dashboardMgr = EngineStore.create("DashboardMgr");
        EngineStore.set(dashboardMgr, "CurrentDashboard", EngineStore.create("Dashboard"));
        EngineStore.set(project, "DashboardMgr", dashboardMgr);
        // and its block design manager, whose design filter keeps the block design files.
        long bdMgr = EngineStore.create("BDMgr");
        EngineStore.set(bdMgr, "DesignFilter", EngineStore.create("DesignFilter"));
        EngineStore.set(project, "BDMgr", bdMgr);
        // and its IP repository configuration, which the engine gives through the file manager,
        // with no repositories and its IP catalog loaded.
        long repositories = EngineStore.create("Repositories");
        EngineStore.set(repositories, "CatalogLoaded", true);
        EngineStore.set(fileMgr, "RepositoryConfiguration", repositories);
        // and its default runs (EngineRuns).
        EngineStore.set(project, "RunMgr", EngineRuns.defaultRuns(project));
        // and the active sets that its project file keeps, before the project is announced.
        EngineFileSets.readCurrent(project, file);
        raise(EventType.PROJECT_NEW, project, false);
        current = project;
        raise(EventType.PROJECT_NEW, project, true);
        return project;
    }

    private static long simulator(String name, String description, boolean precompiledLibraries) {
        long simulator = EngineStore.create("Simulator");
        EngineStore.set(simulator, "Name", name);
        EngineStore.set(simulator, "Description", description);
        EngineStore.set(simulator, "NeedsPrecompiledLibraries", precompiledLibraries);
        return simulator;
    }

    private static long fileSet(long fileMgr, String name, int type, File srcs) {
        long set = EngineStore.create("FileSet");
        EngineStore.set(set, "Name", name);
        EngineStore.set(set, "Type", type);
        EngineStore.set(set, "NewSrcsDir", new File(new File(srcs, name), "new").getPath());
        EngineStore.add(fileMgr, "FileSets", set);
        return set;
    }

    /** close_project: closes the current project. */
    public static void close() {
        EngineStore.runCommand("close_project");
        long project = current;
        if (project == 0) {
            return;
        }
        raise(EventType.PROJECT_CLOSE, project, false);
        current = 0;
        raise(EventType.PROJECT_CLOSE, project, true);
        EngineStore.delete(project);
    }

    /** current_project: makes an open project the current one. */
    public static void setCurrent(long project) {
        if ("Project".equals(EngineStore.typeOf(project))) {
            current = project;
        }
    }

    public static long getCurrent() {
        return current;
    }

    /** Reads the version and the part name of a project file into a ProjectLiteData object. */
    public static void extractData(String path, long liteData) {
        File file = new File(path);
        EngineStore.set(liteData, "Version", version(file));
        String part = attribute(file, "Part");
        EngineStore.set(liteData, "Part", part == null ? "" : part);
    }

    /** The version of a project file against the stand-in's own: past, present, future or unknown. */
    public static int checkVersion(String path) {
        int version = version(new File(path));
        return version < 0 ? UNKNOWN : version < FILE_VERSION ? PAST : version > FILE_VERSION ? FUTURE : PRESENT;
    }

    private static int version(File file) {
        String v = attribute(file, "Version");
        try {
            return v == null ? -1 : Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * The value of an attribute of the file's Project element: "" when the element lacks it, null
     * when the file can't be read or holds no Project element.
     */
    static String attribute(File file, String key) {
        String text;
        try {
            text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
        int start = text.indexOf("<Project ");
        if (start < 0) {
            return null;
        }
        int end = text.indexOf('>', start);
        Matcher m = ATTRIBUTE.matcher(text.substring(start, end < 0 ? text.length() : end));
        while (m.find()) {
            if (m.group(1).equals(key)) {
                return m.group(2);
            }
        }
        return "";
    }

    private static String canonical(File file) {
        try {
            return file.getCanonicalPath();
        } catch (IOException e) {
            return file.getAbsolutePath();
        }
    }

    /** Raises an engine event about a project for the program's listeners. */
    static void raise(EventType type, long project, boolean post) {
        long event = EngineStore.create("GuiEventBase");
        EngineStore.set(event, "Type", type.getTypeId());
        EngineStore.set(event, "Key", project);
        EngineStore.set(event, "DataPtr/0", project);
        EngineStore.set(event, "PostEvent", post);
        EventBus.getInstance().dispatch(new TclEvent(event));
    }
}
