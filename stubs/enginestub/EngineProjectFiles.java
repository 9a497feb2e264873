package enginestub;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Iterator;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.SwingUtilities;

import ui.data.common.types;
import ui.data.design.dai;
import ui.data.msgmgr.messagemanageri;
import ui.frmwork.guistatus;
import ui.frmwork.events.EventType;

/**
 * Stand-in for the design engine's commands on the files and settings of the current project of
 * {@link EngineProjects}: save_project_as writes the project's file in another folder and makes
 * it the project's, raising PROJECT_RENAME before and after on the event thread; archive_project
 * zips the project's folder; write_project_tcl writes a script that makes the project again
 * (create_project with its name, folder and part, then its target language, default library and
 * design mode, its sets' files and top modules). The target language, the default library and the IP repository paths are kept on the project and in its
 * project file, and read back on open; a new project gets the engine's default library
 * (xil_defaultlib), and each HDL file added to a project that library. A command that can't do its work tells the error in the
 * engine's message log, answers failure and fails the program's task it runs in.
 */
public final class EngineProjectFiles
{
    private EngineProjectFiles() {
    }

    /**
     * save_project_as: writes NAME.xpr (NAME.lpr in the lab edition) in dir as create_project writes one, with the project's
     * settings, and makes it the project's file and NAME its name.
     */
    public static void saveAs(String name, String dir, boolean overwrite) {
        EngineStore.runCommand("save_project_as " + name + " {" + dir + "}" + (overwrite ? " -force" : ""));
        long project = EngineProjects.getCurrent();
        File file = new File(dir, name + (ui.utils.AppEnvironment.isLabMode() ? ".lpr" : ".xpr"));
        if (project == 0) {
            fail("save_project_as", "no project is open.");
        } else if (file.exists() && !overwrite) {
            fail("save_project_as", "'" + file.getPath() + "' exists.");
        } else if (!write(project, file, name)) {
            fail("save_project_as", "'" + file.getPath() + "' cannot be written.");
        } else {
            // The title and the views follow the event, on the event thread (from a task's thread
            // the sources tree's rebuild deadlocks against its lock).
            onEdt(() -> {
                EngineProjects.raise(EventType.PROJECT_RENAME, project, false);
                EngineStore.set(project, "Alias", name);
                EngineStore.set(project, "ProjectFile", canonical(file));
                // the new file keeps the sets' files too, written for the project's own file
                EngineProjects.save();
                EngineProjects.raise(EventType.PROJECT_RENAME, project, true);
            });
        }
    }

    /**
     * archive_project: a zip of the current project's folder (the archive itself left out), its
     * entries under the folder's name. A path without the .zip extension gets it.
     *
     * @return 0, or 1 when there is no project or the archive can't be written
     */
    public static int archive(String archivePath) {
        EngineStore.runCommand("archive_project {" + archivePath + "} -force");
        long project = EngineProjects.getCurrent();
        if (project == 0) {
            fail("archive_project", "no project is open.");
            return 1;
        }
        File zip = new File(archivePath.toLowerCase().endsWith(".zip") ? archivePath : archivePath + ".zip").getAbsoluteFile();
        File dir = new File(EngineStore.asString(EngineStore.get(project, "ProjectFile"))).getParentFile();
        try (OutputStream file = Files.newOutputStream(zip.toPath());
                ZipOutputStream out = new ZipOutputStream(file);
                Stream<Path> paths = Files.walk(dir.toPath())) {
            for (Iterator<Path> it = paths.iterator(); it.hasNext();) {
                Path path = it.next();
                if (Files.isDirectory(path) || Files.isSameFile(path, zip.toPath())) {
                    continue;
                }
                out.putNextEntry(new ZipEntry(dir.getName() + "/" + dir.toPath().relativize(path).toString().replace(File.separatorChar, '/')));
                Files.copy(path, out);
                out.closeEntry();
            }
        } catch (IOException e) {
            zip.delete();
            fail("archive_project", "'" + zip.getPath() + "' cannot be written: " + e.getMessage());
            return 1;
        }
        return 0;
    }

    /**
     * write_project_tcl: writes the script that makes the current project again.
     *
     * @return false when there is no project, the file exists and force is not set, or the file
     *         can't be written, which the engine tells
     */
    public static boolean writeTcl(File script, boolean force) {
        long project = EngineProjects.getCurrent();
        if (project == 0) {
            return fail("write_project_tcl", "no project is open.");
        }
        if (script.exists() && !force) {
            return fail("write_project_tcl", "'" + script.getPath() + "' exists; use -force to overwrite it.");
        }
        File file = new File(EngineStore.asString(EngineStore.get(project, "ProjectFile")));
        String name = EngineStore.asString(EngineStore.get(project, "Alias"));
        StringBuilder text = new StringBuilder("# Made by write_project_tcl: makes the project '" + name + "' again.\n");
        text.append("create_project " + name + " " + file.getParent() + " -part "
                + PartCatalog.nameOf(EngineStore.asLong(EngineStore.get(project, "Part"))) + "\n");
        text.append("set_property target_language " + dai.HDDATypes_getTargetLangAsStr(EngineStore.asLong(EngineStore.get(project, "TargetLang")))
                + " [current_project]\n");
        String library = EngineStore.asString(EngineStore.get(project, "DefaultLibrary"));
        if (!library.isEmpty()) {
            text.append("set_property default_lib " + library + " [current_project]\n");
        }
        String mode = designModeName(EngineStore.asInt(EngineStore.get(EngineStore.asLong(EngineStore.get(project, "DefaultSrcSet")), "DesignMode")));
        if (!mode.isEmpty()) {
            text.append("set_property design_mode " + mode + " [get_filesets sources_1]\n");
        }
        text.append(EngineFileSets.commands(project));
        try {
            Files.write(script.toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return fail("write_project_tcl", "'" + script.getPath() + "' cannot be written.");
        }
    }

    /** The current project's target language (Verilog, VHDL), kept on it and in its file. */
    public static void setTargetLang(String language) {
        EngineStore.runCommand("set_property target_language " + language + " [current_project]");
        long project = EngineProjects.getCurrent();
        int index = languageIndex(language);
        if (project == 0 || index < 0) {
            fail("set_property", "'" + language + "' is not a target language of a project.");
            return;
        }
        EngineStore.set(project, "TargetLang", (long) index);
        keepSettings(project);
    }

    /** The library the engine gives a new project, into which the HDL files added to it go. */
    static final String DEFAULT_LIBRARY = "xil_defaultlib";

    /** A new project gets the engine's default library, kept in its file. */
    static long newProject(long project) {
        if (project != 0) {
            EngineStore.set(project, "DefaultLibrary", DEFAULT_LIBRARY);
            keepSettings(project);
        }
        return project;
    }

    /** The default library of a project: the one it was given, else the engine's default. */
    static String defaultLibrary(long project) {
        String library = EngineStore.asString(EngineStore.get(project, "DefaultLibrary"));
        return library.isEmpty() ? DEFAULT_LIBRARY : library;
    }

    /** The current project's default library, kept on it and in its file. */
    public static void setDefaultLibrary(String library) {
        EngineStore.runCommand("set_property default_lib " + library + " [current_project]");
        long project = EngineProjects.getCurrent();
        if (project == 0) {
            fail("set_property", "no project is open.");
            return;
        }
        EngineStore.set(project, "DefaultLibrary", library);
        keepSettings(project);
    }

    /**
     * Puts the project's target language, default library and IP repository paths, where set, into the Project element
     * of its file (written by {@link EngineProjects} without them).
     */
    public static void keepSettings(long project) {
        keepSettings(project, new File(EngineStore.asString(EngineStore.get(project, "ProjectFile"))));
    }

    private static void keepSettings(long project, File file) {
        String text;
        try {
            text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return; // a project kept in memory only
        }
        int start = text.indexOf("<Project ");
        int end = start < 0 ? -1 : text.indexOf('>', start);
        if (end < 0) {
            return;
        }
        if (text.charAt(end - 1) == '/') {
            end--;
        }
        String element = text.substring(start, end).replaceAll(" (TargetLang|DefaultLibrary|IPRepoPaths)=\"[^\"]*\"", "");
        if (EngineStore.get(project, "TargetLang") != null) {
            element += " TargetLang=\"" + dai.HDDATypes_getTargetLangAsStr(EngineStore.asLong(EngineStore.get(project, "TargetLang"))) + "\"";
        }
        if (EngineStore.get(project, "DefaultLibrary") != null) {
            element += " DefaultLibrary=\"" + EngineStore.asString(EngineStore.get(project, "DefaultLibrary")) + "\"";
        }
        long paths = EngineStore.asLong(EngineStore.get(repositories(project), "Paths"));
        if (EngineStore.size(paths) > 0) {
            StringBuilder list = new StringBuilder();
            for (int i = 0; i < EngineStore.size(paths); i++) {
                list.append(i == 0 ? "" : File.pathSeparator).append(EngineStore.asString(EngineStore.at(paths, i)));
            }
            element += " IPRepoPaths=\"" + list + "\"";
        }
        try {
            Files.write(file.toPath(), (text.substring(0, start) + element + text.substring(end)).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            fail("set_property", "'" + file.getPath() + "' cannot be written.");
        }
    }

    /** Reads the target language, default library and IP repository paths of an opened project's file onto it. */
    static long readSettings(long project, File file) {
        if (project == 0) {
            return 0L;
        }
        int language = languageIndex(EngineProjects.attribute(file, "TargetLang"));
        if (language >= 0) {
            EngineStore.set(project, "TargetLang", (long) language);
        }
        String library = EngineProjects.attribute(file, "DefaultLibrary");
        EngineStore.set(project, "DefaultLibrary", library != null && !library.isEmpty() ? library : DEFAULT_LIBRARY);
        String repoPaths = EngineProjects.attribute(file, "IPRepoPaths");
        if (repoPaths != null && !repoPaths.isEmpty()) {
            long paths = EngineStore.create("StringList");
            for (String path : repoPaths.split(File.pathSeparator)) {
                EngineStore.push(paths, path);
            }
            EngineStore.set(repositories(project), "Paths", paths);
        }
        return project;
    }

    /** The project's IP repository configuration, which the engine gives through its file manager. */
    private static long repositories(long project) {
        return EngineStore.asLong(EngineStore.get(EngineStore.asLong(EngineStore.get(project, "FileMgr")), "RepositoryConfiguration"));
    }

    /** Writes the project's file at file under name, as create_project writes it, with its settings. */
    private static boolean write(long project, File file, String name) {
        int mode = EngineStore.asInt(EngineStore.get(EngineStore.asLong(EngineStore.get(project, "DefaultSrcSet")), "DesignMode"));
        if (!EngineProjects.write(file, name, PartCatalog.nameOf(EngineStore.asLong(EngineStore.get(project, "Part"))), mode == 0 ? "" : String.valueOf(mode))) {
            return false;
        }
        keepSettings(project, file);
        return true;
    }

    /** The engine's index of a target language, or -1. */
    private static int languageIndex(String language) {
        for (int i = 0; i < dai.HDDATypes_getNumLanguageTypes(); i++) {
            if (dai.HDDATypes_getTargetLangAsStr(i).equalsIgnoreCase(language)) {
                return i;
            }
        }
        return -1;
    }

    /** The Tcl name of a design mode of a file set, "" for none. */
    private static String designModeName(int mode) {
        if (mode == dai.get_HDDATypes_DM_RTL()) {
            return "RTL";
        }
        if (mode == dai.get_HDDATypes_DM_GATELVL()) {
            return "GateLvl";
        }
        if (mode == dai.get_HDDATypes_DM_PINAHEAD()) {
            return "PinPlanning";
        }
        return "";
    }

    /** Tells the error of the command in the engine's message log and answers it as failed. */
    static boolean fail(String command, String message) {
        String text = "ERROR: [" + command + "] " + message;
        messagemanageri.sendMessage__SWIG_0(messagemanageri.new_Message((int) messagemanageri.get_MSGTYPE_ERROR(), text + "\n", ""));
        EngineStore.answer(1, text);
        // and fails the program's task it runs in
        long status = guistatus.getGuiStatus();
        if (types.TaskStatus_getState(status) == types.get_TaskStatus_GS_RUNNING()) {
            types.TaskStatus_setState(status, types.get_TaskStatus_GS_FAILED());
        }
        return false;
    }

    private static String canonical(File file) {
        try {
            return file.getCanonicalPath();
        } catch (IOException e) {
            return file.getAbsolutePath();
        }
    }

    private static void onEdt(Runnable r) {
        if (SwingUtilities.isEventDispatchThread()) {
            r.run();
            return;
        }
        try {
            SwingUtilities.invokeAndWait(r);
        } catch (InterruptedException | InvocationTargetException e) {
            throw new IllegalStateException(e);
        }
    }
}
