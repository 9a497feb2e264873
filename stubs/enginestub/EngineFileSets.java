package enginestub;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.LongConsumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.SwingUtilities;

import ui.data.design.FileType;
import ui.data.design.dai;
import ui.data.design.dai_auto;
import ui.data.msgmgr.messagemanageri;
import ui.frmwork.EventBus;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEvent;

/**
 * Stand-in for the design engine's keeping of the files of a project's file sets (add_files, and
 * files it makes or copies into the project for a set: create sources, import_files), of their
 * top module (the top property), of new constraints and simulation sets (copy_constraints, create_fileset) and
 * the constraints type of a constraints set (XDC unless the program sets another), and of the
 * constraints set of a run (its constrset property), and of the project's active constraints and simulation
 * sets (current_fileset, also kept in its project file). A file set keeps its files, objects of
 * {@link EngineStore} (path, file set, attributes with the type that the file's extension marks,
 * visible, editable, used in synthesis and simulation, or in synthesis and implementation for a
 * constraints file), in the order they were added, under "GUISrcFile"; the file set's iterators
 * walk them. The sets of the current project, their top modules and files (with their library and
 * the usages they are used in) are also written to its project file (FileSet and File elements inside
 * the Project element, a disabled file marked) and read back when the project is opened. Like the engine, adding files or
 * setting their library or used in (set_property) raises FILE_SET_CHANGE, a new set FILE_SET_NEW,
 * a run's new constraints set RUN_MODIFY and a new active set CURRENT_FILESET_SET, on the event thread, where the Sources view
 * rebuilds. Of a file's content only the declaration of the top module is looked for (the set's
 * top file is the file that declares it); nothing else (modules, hierarchy) is read.
 */
public final class EngineFileSets
{
    private static final Pattern FILE_SET = Pattern.compile("<FileSet Name=\"([^\"]*)\" Type=\"(\\d+)\"(?: Top=\"([^\"]*)\")?>(.*?)</FileSet>", Pattern.DOTALL);
    private static final Pattern FILE = Pattern.compile("<File Path=\"([^\"]*)\"(?: Library=\"([^\"]*)\")?(?: UsedIn=\"([^\"]*)\")?( Disabled=\"true\")?/>");

    private EngineFileSets() {
    }

    /**
     * Adds the files to the file set, as add_files does: each path that the set does not hold yet
     * becomes a source file of the set, its type the one its extension marks. The command is
     * recorded as {@code add_files -fileset SET {PATH}...}, the project file of the current project
     * is written again, and FILE_SET_CHANGE is raised once the files are in the set, on the event
     * thread, with the set as key and as first data pointer the summary of the change, which counts
     * the added files as new and available. Another caller that makes a file (a block design's
     * {@code NAME.bd}) adds it to its set with this method, and the Sources view lists it.
     *
     * @return the source files added (none when the set already held every path)
     */
    public static List<Long> addFiles(long fileSet, Collection<String> paths) {
        StringBuilder command = new StringBuilder("add_files -fileset " + EngineStore.asString(EngineStore.get(fileSet, "Name")));
        for (String path : paths) {
            command.append(" {").append(path).append('}');
        }
        EngineStore.runCommand(command.toString());
        return add(fileSet, paths, file -> { });
    }

    /**
     * Makes the named files and adds them to the file set (the project's design sources when 0), as
     * the engine's create sources does: each is made empty in the folder (the set's new sources
     * folder when none is named), a file already there is kept as it is, and the files are added
     * as {@link #addFiles} adds them. A file that cannot be made fails the command, and none is
     * added.
     */
    public static void createFiles(long fileSet, Collection<String> names, String folder) {
        long set = fileSet != 0L ? fileSet : EngineStore.asLong(EngineStore.get(EngineProjects.getCurrent(), "DefaultSrcSet"));
        File dir = new File(folder.isEmpty() ? EngineStore.asString(EngineStore.get(set, "NewSrcsDir")) : folder);
        List<String> paths = new ArrayList<>();
        for (String name : names) {
            File file = new File(dir, name);
            try {
                Files.createDirectories(dir.toPath());
                file.createNewFile();
            } catch (java.io.IOException e) {
                EngineProjectFiles.fail("add_files", "'" + file.getPath() + "' cannot be made: " + e.getMessage());
                return;
            }
            paths.add(file.getPath());
        }
        addFiles(set, paths);
    }

    /**
     * Copies the files into the project's sources of the file set (its imports folder, beside its
     * new sources folder), as import_files does, and adds the copies to the set as {@link #addFiles}
     * does, the command recorded as {@code import_files -fileset SET {PATH}...}; each copy takes
     * the place of its original in the set. A copy that is there already is overwritten only when
     * asked. A file that cannot be copied fails the command, and none is added. Without a set and
     * files, the sources of each set from outside the project's folder are imported into it.
     */
    public static void importFiles(long fileSet, Collection<String> paths, boolean overwrite) {
        long project = EngineProjects.getCurrent();
        if (fileSet == 0L && paths.isEmpty()) {
            String dir = new File(EngineStore.asString(EngineStore.get(project, "ProjectFile"))).getParent() + File.separator;
            for (long it = EngineStore.iter(EngineStore.asLong(EngineStore.get(project, "FileMgr")), "FileSets"); EngineStore.hasNext(it);) {
                long set = EngineStore.asLong(EngineStore.next(it));
                List<String> outside = new ArrayList<>();
                for (long files = EngineStore.iter(set, "GUISrcFile"); EngineStore.hasNext(files);) {
                    String path = EngineStore.asString(EngineStore.get(EngineStore.asLong(EngineStore.next(files)), "FullPath"));
                    if (!path.startsWith(dir)) {
                        outside.add(path);
                    }
                }
                if (!outside.isEmpty()) {
                    importFiles(set, outside, overwrite);
                }
            }
            return;
        }
        long set = fileSet != 0L ? fileSet : EngineStore.asLong(EngineStore.get(project, "DefaultSrcSet"));
        StringBuilder command = new StringBuilder("import_files -fileset " + EngineStore.asString(EngineStore.get(set, "Name")));
        for (String path : paths) {
            command.append(" {").append(path).append('}');
        }
        EngineStore.runCommand(command.toString());
        File dir = importsDir(set);
        List<String> copies = new ArrayList<>();
        for (String path : paths) {
            File copy = new File(dir, new File(path).getName());
            try {
                Files.createDirectories(dir.toPath());
                if (overwrite || !copy.exists()) {
                    Files.copy(new File(path).toPath(), copy.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                }
            } catch (java.io.IOException e) {
                EngineProjectFiles.fail("import_files", "'" + path + "' cannot be copied to '" + dir.getPath() + "': " + e.getMessage());
                return;
            }
            copies.add(copy.getPath());
        }
        List<Long> originals = new ArrayList<>();
        paths.forEach(path -> originals.add(find(set, path)));
        List<Object> kept = new ArrayList<>();
        for (long it = EngineStore.iter(set, "GUISrcFile"); EngineStore.hasNext(it);) {
            Object file = EngineStore.next(it);
            if (!originals.contains(EngineStore.asLong(file))) {
                kept.add(file);
            }
        }
        long list = EngineStore.asLong(EngineStore.get(set, "GUISrcFile"));
        EngineStore.clear(list);
        kept.forEach(file -> EngineStore.push(list, file));
        String top = EngineStore.asString(EngineStore.get(set, "TopModuleGuiHelper"));
        // the set's top file is then the copy that declares its top
        add(set, copies, file -> {
            if (!top.isEmpty()) {
                top(set, top);
            }
        });
    }

    /**
     * The test run of importing the conflict set's files into the file set: each file whose copy
     * in the set's imports folder is there already, and would be overwritten, is a conflicting path
     * of the conflict set.
     *
     * @return whether no file conflicts
     */
    public static boolean findImportConflicts(long fileSet, long conflictSet) {
        boolean none = true;
        for (int i = 0; i < EngineStore.size(conflictSet); i++) {
            File file = new File(EngineStore.asString(EngineStore.at(conflictSet, i))).getAbsoluteFile();
            File copy = new File(importsDir(fileSet), file.getName());
            if (copy.exists() && !copy.toPath().normalize().equals(file.toPath().normalize())) {
                EngineStore.add(conflictSet, "Conflicts", file.getPath());
                none = false;
            }
        }
        return none;
    }

    /** The folder of the copies of files imported into the set: imports beside its new sources. */
    private static File importsDir(long fileSet) {
        return new File(new File(EngineStore.asString(EngineStore.get(fileSet, "NewSrcsDir"))).getParentFile(), "imports");
    }

    /**
     * The work of {@link #addFiles} for a command that makes its own files (create_bd_design,
     * which records itself): nothing is recorded, and each added file is handed to made before
     * FILE_SET_CHANGE is raised, so that what the command attaches to it is in place when the
     * Sources view rebuilds.
     */
    static List<Long> add(long fileSet, Collection<String> paths, LongConsumer made) {
        List<Long> added = new ArrayList<>();
        for (String path : paths) {
            if (find(fileSet, path) == 0L) {
                added.add(file(fileSet, path));
            }
        }
        if (added.isEmpty()) {
            return added;
        }
        added.forEach(made::accept);
        save();
        long summary = EngineStore.create("FileSetChangeSummary");
        EngineStore.set(summary, "FileSet", fileSet);
        for (long file : added) {
            EngineStore.add(summary, "Files/" + dai_auto.get_HADAFileSetChangeSummary_kFSCSCID_NewFiles(), file);
            EngineStore.add(summary, "Files/" + dai_auto.get_HADAFileSetChangeSummary_kFSCSCID_AvailableFiles(), file);
        }
        raise(EventType.FILE_SET_CHANGE, fileSet, summary, true);
        return added;
    }

    /**
     * Removes the files from the file set, as remove_files does, and deletes them from disk when
     * asked: the command is recorded as {@code remove_files -fileset SET {PATH}...}, the project
     * file of the current project is written again, and FILE_SET_CHANGE is raised on the event
     * thread, its summary counting the removed files as deleted.
     */
    public static void removeFiles(long fileSet, Collection<String> paths, boolean delete) {
        StringBuilder command = new StringBuilder("remove_files -fileset " + EngineStore.asString(EngineStore.get(fileSet, "Name")));
        long summary = EngineStore.create("FileSetChangeSummary");
        EngineStore.set(summary, "FileSet", fileSet);
        List<Long> removed = new ArrayList<>();
        paths.forEach(path -> removed.add(find(fileSet, path)));
        List<Object> kept = new ArrayList<>();
        for (long it = EngineStore.iter(fileSet, "GUISrcFile"); EngineStore.hasNext(it);) {
            Object file = EngineStore.next(it);
            String path = EngineStore.asString(EngineStore.get(EngineStore.asLong(file), "FullPath"));
            if (removed.contains(EngineStore.asLong(file))) {
                command.append(" {").append(path).append('}');
                EngineStore.add(summary, "Files/" + dai_auto.get_HADAFileSetChangeSummary_kFSCSCID_DeletedFiles(), file);
                if (delete) {
                    new File(path).delete();
                }
            } else {
                kept.add(file);
            }
        }
        long list = EngineStore.asLong(EngineStore.get(fileSet, "GUISrcFile"));
        EngineStore.clear(list);
        kept.forEach(file -> EngineStore.push(list, file));
        EngineStore.runCommand(command.toString());
        save();
        raise(EventType.FILE_SET_CHANGE, fileSet, summary, true);
    }

    /**
     * Sets a property of each file of the list, as set_property NAME VALUE [get_files {PATH}...]
     * does: each file is handed to set, the command is recorded, the project file of the current
     * project is written again, and FILE_SET_CHANGE is raised on the event thread for each set of the
     * files, its summary counting them among the collection's files (library or used in changed) and
     * its status of the collection set. An empty list changes nothing.
     */
    public static void setProperty(long files, String name, Object value, int collection, LongConsumer set) {
        StringBuilder command = new StringBuilder("set_property " + name + " " + value + " [get_files");
        java.util.Map<Long, Long> summaries = new java.util.LinkedHashMap<>();
        for (long it = EngineStore.iter(files); EngineStore.hasNext(it);) {
            long file = EngineStore.asLong(EngineStore.next(it));
            command.append(" {").append(EngineStore.asString(EngineStore.get(file, "FullPath"))).append('}');
            set.accept(file);
            long summary = summaries.computeIfAbsent(EngineStore.asLong(EngineStore.get(file, "FileSet")), fileSet -> EngineStore.create("FileSetChangeSummary"));
            EngineStore.add(summary, "Files/" + collection, file);
            EngineStore.set(summary, "Status/" + collection, true);
        }
        if (summaries.isEmpty()) {
            return;
        }
        EngineStore.runCommand(command + "]");
        save();
        summaries.forEach((fileSet, summary) -> {
            EngineStore.set(summary, "FileSet", fileSet);
            raise(EventType.FILE_SET_CHANGE, fileSet, summary, true);
        });
    }

    /** The source file of the set at the path (any form of it), or 0. */
    public static long find(long fileSet, String path) {
        String wanted = new File(path).getAbsoluteFile().toPath().normalize().toString();
        for (long it = EngineStore.iter(fileSet, "GUISrcFile"); EngineStore.hasNext(it);) {
            long file = EngineStore.asLong(EngineStore.next(it));
            if (wanted.equals(EngineStore.get(file, "FullPath"))) {
                return file;
            }
        }
        return 0L;
    }

    /** Whether the set holds an enabled HDL source file. */
    public static boolean hasHdlSources(long fileSet) {
        for (long it = EngineStore.iter(fileSet, "GUISrcFile"); EngineStore.hasNext(it);) {
            long file = EngineStore.asLong(EngineStore.next(it));
            long attrs = EngineStore.asLong(EngineStore.get(file, "Attrs"));
            if (dai.HDDAUtils_isRtlFile(EngineStore.asString(EngineStore.get(file, "FullPath")))
                    && !EngineStore.asBoolean(EngineStore.get(attrs, "UserDisabled"))) {
                return true;
            }
        }
        return false;
    }

    /** A new source file of the set at the path, added to the set's files. */
    private static long file(long fileSet, String path) {
        File f = new File(path).getAbsoluteFile();
        String fullPath = f.toPath().normalize().toString();
        FileType type = FileType.fromFile(f);
        boolean constraints = type.getCategory() == FileType.Category.CONSTRS;
        long attrs = EngineStore.create("HDDASrcAttrs");
        long fileType = EngineStore.create("HDDASrcFileType");
        EngineStore.set(fileType, "PrettyName", type.name());
        EngineStore.set(attrs, "Type", fileType);
        EngineStore.set(attrs, "Visible", true);
        EngineStore.set(attrs, "Editable", true);
        EngineStore.set(attrs, "UserDisableable", true);
        usedIn(attrs, "Synthesis", dai.get_HDDATypes_USEDIN_SYNTHESIS(), true);
        usedIn(attrs, "Implementation", dai.get_HDDATypes_USEDIN_IMPLEMENTATION(), constraints);
        usedIn(attrs, "Simulation", dai.get_HDDATypes_USEDIN_SIMULATION(), !constraints);
        long file = EngineStore.create("SrcFile");
        EngineStore.set(file, "FullPath", fullPath);
        EngineStore.set(file, "FileSet", fileSet);
        EngineStore.set(file, "Attrs", attrs);
        if (type.supportsLibrary()) {
            // an HDL file is compiled into the project's default library
            EngineStore.set(file, "Library", EngineProjectFiles.defaultLibrary(EngineProjects.getCurrent()));
        }
        EngineStore.set(file, "Available", f.exists());
        EngineStore.set(file, "Editable", true);
        EngineStore.set(file, "Viewable", true);
        EngineStore.add(fileSet, "GUISrcFile", file);
        return file;
    }

    private static void usedIn(long attrs, String name, int usage, boolean used) {
        EngineStore.set(attrs, "UsedIn" + name, used);
        EngineStore.set(attrs, "UsedIn/" + usage, used);
    }

    /**
     * Sets the top module of the file set, as its top property: the command is recorded as
     * {@code set_property top NAME [get_filesets SET]}, the set's source options and the set
     * answer the name, the project file is written again, and FILE_SET_OPTIONS_CHANGE is raised
     * on the event thread, with the set as key and first data pointer. The set's file that declares
     * the module becomes its top file.
     */
    public static void setTop(long fileSet, String name) {
        EngineStore.runCommand("set_property top " + name + " [get_filesets " + EngineStore.asString(EngineStore.get(fileSet, "Name")) + "]");
        top(fileSet, name);
        save();
        raise(EventType.FILE_SET_OPTIONS_CHANGE, fileSet, fileSet, true);
    }

    /**
     * set_property top_file: the set's top file (a netlist's, or the file of its top module), kept
     * as given; the module that it holds is the engine's to read, so the top module stays as it is.
     */
    public static void setTopFile(long fileSet, String path) {
        EngineStore.runCommand("set_property top_file {" + path + "} [get_filesets " + EngineStore.asString(EngineStore.get(fileSet, "Name")) + "]");
        EngineStore.set(fileSet, "TopFileGuiHelper", path);
        raise(EventType.FILE_SET_OPTIONS_CHANGE, fileSet, fileSet, true);
    }

    private static void top(long fileSet, String name) {
        long options = EngineStore.asLong(EngineStore.get(fileSet, "SrcOptions"));
        if (options == 0L) {
            options = EngineStore.create("RtlOptions");
            EngineStore.set(fileSet, "SrcOptions", options);
        }
        EngineStore.set(options, "top", name);
        EngineStore.set(fileSet, "TopModuleGuiHelper", name);
        EngineStore.set(fileSet, "TopFileGuiHelper", declaring(fileSet, name));
    }

    /** The path of the set's file that declares the module (or VHDL entity) of the name; "" when none does. */
    private static String declaring(long fileSet, String module) {
        Pattern declaration = Pattern.compile("\\b(module|entity)\\s+" + Pattern.quote(module) + "\\b", Pattern.CASE_INSENSITIVE);
        for (long it = EngineStore.iter(fileSet, "GUISrcFile"); EngineStore.hasNext(it);) {
            String path = EngineStore.asString(EngineStore.get(EngineStore.asLong(EngineStore.next(it)), "FullPath"));
            try {
                if (declaration.matcher(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8)).find()) {
                    return path;
                }
            } catch (java.io.IOException e) {
                // a file that can't be read declares nothing
            }
        }
        return "";
    }

    /**
     * The Tcl command copy_constraints -constrset FROM TO, as the program's Copy Constraints Set
     * sends it (special characters escaped): a new constraints set TO of the current project holding
     * the files of FROM. Of a set FROM that does not exist, or a name TO already taken, the
     * engine's message log tells the error, and nothing is made. add_files [-fileset SET] FILE...
     * adds the files (each braced or not, or several in one braced list) to the set of the current project, its design sources when
     * no set is named, as Add Sources does (and fails without a project or such a set); current_fileset as {@link #setCurrent};
     * create_fileset -constrset|-simset NAME as {@link #createConstrs} and {@link #createSims}; set_property top NAME
     * [get_filesets SET] as {@link #setTop}.
     *
     * @return false when the command is none of these, which this class leaves alone
     */
    public static boolean runTcl(String command) {
        Matcher current = Pattern.compile("current_fileset (-constrset|-simset) \\[get_filesets \\{?([^\\s}\\]]+)\\}?\\]").matcher(command == null ? "" : command.trim());
        if (current.matches()) {
            setCurrent(current.group(1), current.group(2));
            return true;
        }
        Matcher top = Pattern.compile("set_property top (\\S+) \\[get_filesets \\{?([^\\s}\\]]+)\\}?\\]").matcher(command == null ? "" : command.trim());
        if (top.matches()) {
            long set = findSet(EngineStore.asLong(EngineStore.get(EngineProjects.getCurrent(), "FileMgr")), top.group(2));
            if (set == 0L) {
                return !EngineProjectFiles.fail("set_property", "no file set '" + top.group(2) + "'.");
            }
            setTop(set, top.group(1));
            return true;
        }
        List<String> words = words(command == null ? "" : command);
        if (words.size() == 3 && words.get(0).equals("create_fileset") && words.get(1).matches("-constrset|-simset")) {
            if (words.get(1).equals("-constrset")) {
                createConstrs(words.get(2));
            } else {
                createSims(words.get(2));
            }
            return true;
        }
        if (!words.isEmpty() && words.get(0).equals("add_files")) {
            long project = EngineProjects.getCurrent();
            boolean named = words.size() > 2 && words.get(1).equals("-fileset");
            List<String> paths = new ArrayList<>();
            words.subList(named ? 3 : 1, words.size()).stream().map(word -> word.replaceAll("[{}]", "")).filter(path -> !path.isEmpty()).forEach(paths::add);
            long set = named ? findSet(EngineStore.asLong(EngineStore.get(project, "FileMgr")), words.get(2))
                    : EngineStore.asLong(EngineStore.get(project, "DefaultSrcSet"));
            if (set == 0L) {
                return !EngineProjectFiles.fail("add_files", project == 0L ? "no project is open." : "no file set '" + words.get(2) + "'.");
            }
            addFiles(set, paths);
            return true;
        }
        if (words.size() != 4 || !words.get(0).equals("copy_constraints") || !words.get(1).equals("-constrset")) {
            return false;
        }
        EngineStore.runCommand(command.trim());
        long fileMgr = EngineStore.asLong(EngineStore.get(EngineProjects.getCurrent(), "FileMgr"));
        String from = words.get(2);
        String to = words.get(3);
        long source = findSet(fileMgr, from);
        if (source == 0L || findSet(fileMgr, to) != 0L) {
            messagemanageri.sendMessage__SWIG_0(messagemanageri.new_Message((int) messagemanageri.get_MSGTYPE_ERROR(),
                    "ERROR: copy_constraints: " + (source == 0L ? "no constraints set '" + from + "'" : "a file set '" + to + "' exists already") + ".\n", ""));
            return true;
        }
        long set = newSet(fileMgr, to, EngineStore.asInt(EngineStore.get(source, "Type")), EngineStore.asString(EngineStore.get(source, "NewSrcsDir")));
        for (long it = EngineStore.iter(source, "GUISrcFile"); EngineStore.hasNext(it);) {
            file(set, EngineStore.asString(EngineStore.get(EngineStore.asLong(EngineStore.next(it)), "FullPath")));
        }
        save();
        raise(EventType.FILE_SET_NEW, fileMgr, set, true);
        return true;
    }

    /**
     * The commands that make the current project's sets again, as write_project_tcl writes them:
     * create_fileset of each set other than the project's default ones, add_files of each file of
     * a set and the set's top property.
     */
    static String commands(long project) {
        StringBuilder text = new StringBuilder();
        for (long it = EngineStore.iter(EngineStore.asLong(EngineStore.get(project, "FileMgr")), "FileSets"); EngineStore.hasNext(it);) {
            long set = EngineStore.asLong(EngineStore.next(it));
            String name = EngineStore.asString(EngineStore.get(set, "Name"));
            if (!isDefault(project, set)) {
                text.append("create_fileset ").append(EngineStore.asInt(EngineStore.get(set, "Type")) == dai.get_HDDATypes_FST_CONSTRS() ? "-constrset " : "-simset ")
                        .append(name).append('\n');
            }
            for (long files = EngineStore.iter(set, "GUISrcFile"); EngineStore.hasNext(files);) {
                text.append("add_files -fileset ").append(name).append(" {")
                        .append(EngineStore.asString(EngineStore.get(EngineStore.asLong(EngineStore.next(files)), "FullPath"))).append("}\n");
            }
            String top = EngineStore.asString(EngineStore.get(set, "TopModuleGuiHelper"));
            if (!top.isEmpty()) {
                text.append("set_property top ").append(top).append(" [get_filesets ").append(name).append("]\n");
            }
        }
        return text.toString();
    }

    /**
     * A new empty constraints set of the current project, as create_fileset -constrset NAME does:
     * the command is recorded, the project file is written again and FILE_SET_NEW is raised on the
     * event thread, with the project's file manager as key and the set as first data pointer.
     */
    public static void createConstrs(String name) {
        EngineStore.runCommand("create_fileset -constrset " + name);
        long project = EngineProjects.getCurrent();
        long fileMgr = EngineStore.asLong(EngineStore.get(project, "FileMgr"));
        long sources = EngineStore.asLong(EngineStore.get(project, "DefaultSrcSet"));
        long set = newSet(fileMgr, name, dai.get_HDDATypes_FST_CONSTRS(), EngineStore.asString(EngineStore.get(sources, "NewSrcsDir")));
        save();
        raise(EventType.FILE_SET_NEW, fileMgr, set, true);
    }

    /**
     * A new empty simulation set of the current project, as create_fileset -simset NAME does, made
     * as {@link #createConstrs} makes a constraints set: the command is recorded, the project file
     * is written again and FILE_SET_NEW is raised on the event thread.
     */
    public static void createSims(String name) {
        EngineStore.runCommand("create_fileset -simset " + name);
        long project = EngineProjects.getCurrent();
        long fileMgr = EngineStore.asLong(EngineStore.get(project, "FileMgr"));
        long sources = EngineStore.asLong(EngineStore.get(project, "DefaultSrcSet"));
        long set = newSet(fileMgr, name, dai.get_HDDATypes_FST_SIMULATION_SRCS(), EngineStore.asString(EngineStore.get(sources, "NewSrcsDir")));
        save();
        raise(EventType.FILE_SET_NEW, fileMgr, set, true);
    }

    /**
     * current_fileset -constrset|-simset [get_filesets {NAME}]: the set of the name becomes the
     * current project's active constraints set (that of its current synthesis and implementation
     * runs) or active simulation set, kept in its project file; the command is recorded,
     * CURRENT_FILESET_SET is raised before and after, on the event thread, with the project as key
     * and the set as first data pointer, and then PROJECT_CHANGE, the project's sets being shown anew.
     */
    public static void setCurrent(String option, String name) {
        EngineStore.runCommand("current_fileset " + option + " [get_filesets {" + name + "}]");
        long project = EngineProjects.getCurrent();
        long set = findSet(EngineStore.asLong(EngineStore.get(project, "FileMgr")), name);
        raise(EventType.CURRENT_FILESET_SET, project, set, false);
        activate(project, option, set);
        save();
        raise(EventType.CURRENT_FILESET_SET, project, set, true);
        raise(EventType.PROJECT_CHANGE, project, project, true);
    }

    private static void activate(long project, String option, long set) {
        if (option.equals("-simset")) {
            EngineStore.set(project, "ActiveSimSet", EngineStore.get(set, "Name"));
            return;
        }
        long runMgr = EngineStore.asLong(EngineStore.get(project, "RunMgr"));
        for (String run : new String[] { "CurrSynthRun", "CurrImplRun" }) {
            EngineStore.set(EngineStore.asLong(EngineStore.get(EngineStore.asLong(EngineStore.get(runMgr, run)), "Config")), "ConstraintSet", set);
        }
    }

    /** Makes the sets that the opened project's file names active (constrset, simset) its active ones. */
    static void readCurrent(long project, File projectFile) {
        for (String option : new String[] { "-constrset", "-simset" }) {
            long set = findSet(EngineStore.asLong(EngineStore.get(project, "FileMgr")), unescape(String.valueOf(EngineProjects.attribute(projectFile, option.substring(1)))));
            if (set != 0L) {
                activate(project, option, set);
            }
        }
    }

    /**
     * The constraints options of the set, which the engine gives each constraints set: their
     * constraints type is XDC until the program sets another. Other sets have none (0).
     */
    public static synchronized long constrsOptions(long fileSet) {
        long options = EngineStore.asLong(EngineStore.get(fileSet, "ConstrsOptions"));
        if (options == 0L && EngineStore.asInt(EngineStore.get(fileSet, "Type")) == dai.get_HDDATypes_FST_CONSTRS()) {
            options = EngineStore.create("HADAConstrsOptions");
            EngineStore.set(options, "ConstrsType", dai.get_HDDATypes_CT_SDC());
            EngineStore.set(fileSet, "ConstrsOptions", options);
        }
        return options;
    }

    /** The words of a Tcl command whose special characters are escaped with backslashes. */
    private static List<String> words(String command) {
        List<String> words = new ArrayList<>();
        StringBuilder word = null;
        for (int i = 0; i < command.length(); i++) {
            char c = command.charAt(i);
            if (Character.isWhitespace(c)) {
                if (word != null) {
                    words.add(word.toString());
                    word = null;
                }
                continue;
            }
            if (word == null) {
                word = new StringBuilder();
            }
            word.append(c == '\\' && i + 1 < command.length() ? command.charAt(++i) : c);
        }
        if (word != null) {
            words.add(word.toString());
        }
        return words;
    }

    /** The file set of the name among the file manager's sets, or 0. */
    private static long findSet(long fileMgr, String name) {
        for (long it = EngineStore.iter(fileMgr, "FileSets"); EngineStore.hasNext(it);) {
            long set = EngineStore.asLong(EngineStore.next(it));
            if (name.equals(EngineStore.get(set, "Name"))) {
                return set;
            }
        }
        return 0L;
    }

    /** A new file set of the file manager, whose new files go to SET/new beside those of its sibling. */
    private static long newSet(long fileMgr, String name, int type, String siblingNewSrcsDir) {
        long set = EngineStore.create("FileSet");
        EngineStore.set(set, "Name", name);
        EngineStore.set(set, "Type", type);
        EngineStore.set(set, "NewSrcsDir", new File(new File(new File(siblingNewSrcsDir).getParentFile().getParentFile(), name), "new").getPath());
        EngineStore.add(fileMgr, "FileSets", set);
        return set;
    }

    /**
     * The ending of the Project element of the project file: of the current project (whose project
     * file it is) its active sets (constrset, simset), then "/>" when no set holds a file, else its
     * sets with their files and the closing tag.
     */
    static String elements(File projectFile) {
        long project = EngineProjects.getCurrent();
        if (!"Project".equals(EngineStore.typeOf(project)) || !canonical(projectFile).equals(EngineStore.get(project, "ProjectFile"))) {
            return "/>";
        }
        StringBuilder text = new StringBuilder();
        long fileMgr = EngineStore.asLong(EngineStore.get(project, "FileMgr"));
        for (long it = EngineStore.iter(fileMgr, "FileSets"); EngineStore.hasNext(it);) {
            long set = EngineStore.asLong(EngineStore.next(it));
            long files = EngineStore.iter(set, "GUISrcFile");
            String top = EngineStore.asString(EngineStore.get(set, "TopModuleGuiHelper"));
            // The default sets, which every project has, are written only when they hold files or a top.
            if (!EngineStore.hasNext(files) && top.isEmpty() && isDefault(project, set)) {
                continue;
            }
            text.append("\n  <FileSet Name=\"").append(escape(EngineStore.asString(EngineStore.get(set, "Name"))))
                    .append("\" Type=\"").append(EngineStore.asInt(EngineStore.get(set, "Type")))
                    .append(top.isEmpty() ? "" : "\" Top=\"" + escape(top)).append("\">");
            while (EngineStore.hasNext(files)) {
                long file = EngineStore.asLong(EngineStore.next(files));
                String library = EngineStore.asString(EngineStore.get(file, "Library"));
                long attrs = EngineStore.asLong(EngineStore.get(file, "Attrs"));
                StringBuilder usedIn = new StringBuilder();
                for (String usage : new String[] { "Synthesis", "Implementation", "Simulation" }) {
                    usedIn.append(EngineStore.asBoolean(EngineStore.get(attrs, "UsedIn" + usage)) ? " " + usage : "");
                }
                text.append("\n    <File Path=\"").append(escape(EngineStore.asString(EngineStore.get(file, "FullPath"))))
                        .append(library.isEmpty() ? "" : "\" Library=\"" + escape(library)).append("\" UsedIn=\"").append(usedIn.toString().trim())
                        .append(EngineStore.asBoolean(EngineStore.get(attrs, "UserDisabled")) ? "\" Disabled=\"true\"/>" : "\"/>");
            }
            text.append("\n  </FileSet>");
        }
        long constrs = EngineStore.asLong(EngineStore.get(EngineStore.asLong(EngineStore.get(EngineStore.asLong(EngineStore.get(
                EngineStore.asLong(EngineStore.get(project, "RunMgr")), "CurrImplRun")), "Config")), "ConstraintSet"));
        // The active sets, which current_fileset makes, and then the sets.
        return " constrset=\"" + escape(EngineStore.asString(EngineStore.get(constrs, "Name"))) + "\" simset=\""
                + escape(EngineStore.asString(EngineStore.get(project, "ActiveSimSet"))) + "\"" + (text.length() == 0 ? "/>" : ">" + text + "\n</Project>");
    }

    private static String canonical(File file) {
        try {
            return file.getCanonicalPath();
        } catch (java.io.IOException e) {
            return file.getAbsolutePath();
        }
    }

    private static boolean isDefault(long project, long set) {
        return set == EngineStore.asLong(EngineStore.get(project, "DefaultSrcSet"))
                || set == EngineStore.asLong(EngineStore.get(project, "DefaultConstrsSet"))
                || set == EngineStore.asLong(EngineStore.get(project, "DefaultSimSet"));
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
    }

    private static String unescape(String text) {
        return text.replace("&lt;", "<").replace("&quot;", "\"").replace("&amp;", "&");
    }

    /**
     * Reads the sets and files that the project file keeps into the project's file manager: a set
     * it does not have yet is made. No event is raised: the project is not announced yet.
     */
    static void read(long project, File projectFile) {
        String text;
        try {
            text = new String(Files.readAllBytes(projectFile.toPath()), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            return;
        }
        long fileMgr = EngineStore.asLong(EngineStore.get(project, "FileMgr"));
        String newSrcsDir = EngineStore.asString(EngineStore.get(EngineStore.asLong(EngineStore.get(project, "DefaultSrcSet")), "NewSrcsDir"));
        Matcher sets = FILE_SET.matcher(text);
        while (sets.find()) {
            String name = unescape(sets.group(1));
            long set = findSet(fileMgr, name);
            if (set == 0L) {
                set = newSet(fileMgr, name, Integer.parseInt(sets.group(2)), newSrcsDir);
            }
            Matcher files = FILE.matcher(sets.group(4));
            while (files.find()) {
                long file = file(set, unescape(files.group(1)));
                if (files.group(2) != null) {
                    EngineStore.set(file, "Library", unescape(files.group(2)));
                }
                if (files.group(3) != null) {
                    long attrs = EngineStore.asLong(EngineStore.get(file, "Attrs"));
                    usedIn(attrs, "Synthesis", dai.get_HDDATypes_USEDIN_SYNTHESIS(), files.group(3).contains("Synthesis"));
                    usedIn(attrs, "Implementation", dai.get_HDDATypes_USEDIN_IMPLEMENTATION(), files.group(3).contains("Implementation"));
                    usedIn(attrs, "Simulation", dai.get_HDDATypes_USEDIN_SIMULATION(), files.group(3).contains("Simulation"));
                }
                EngineStore.set(EngineStore.asLong(EngineStore.get(file, "Attrs")), "UserDisabled", files.group(4) != null);
                EngineBlockDesigns.read(file);
                EngineIpCustomizer.read(project, file);
            }
            if (sets.group(3) != null) {
                top(set, unescape(sets.group(3)));
            }
        }
    }

    /** Writes the project file of the current project again, with its sets. */
    private static void save() {
        EngineProjects.save();
    }

    /**
     * Makes the constraints set the run's, as setting the run's constrset property does: of a set
     * (not 0) other than the run's, the command is recorded as
     * {@code set_property constrset SET [get_runs RUN]} and RUN_MODIFY is raised before and after,
     * on the event thread, with the run as key and first data pointer.
     */
    public static void setRunConstraints(long run, long set) {
        long config = EngineStore.asLong(EngineStore.get(run, "Config"));
        if (set == 0L || set == EngineStore.asLong(EngineStore.get(config, "ConstraintSet"))) {
            return;
        }
        EngineStore.runCommand("set_property constrset " + EngineStore.asString(EngineStore.get(set, "Name"))
                + " [get_runs " + EngineStore.asString(EngineStore.get(run, "Name")) + "]");
        raise(EventType.RUN_MODIFY, run, run, false);
        EngineStore.set(config, "ConstraintSet", set);
        raise(EventType.RUN_MODIFY, run, run, true);
    }

    /** Raises the engine event on the event thread, with the key and first data pointer. */
    static void raise(EventType type, long key, long data, boolean post) {
        long event = EngineStore.create("GuiEventBase");
        EngineStore.set(event, "Type", type.getTypeId());
        EngineStore.set(event, "Key", key);
        EngineStore.set(event, "DataPtr/0", data);
        EngineStore.set(event, "PostEvent", post);
        if (SwingUtilities.isEventDispatchThread()) {
            EventBus.getInstance().dispatch(new TclEvent(event));
            return;
        }
        try {
            SwingUtilities.invokeAndWait(() -> EventBus.getInstance().dispatch(new TclEvent(event)));
        } catch (InterruptedException | InvocationTargetException e) {
            throw new IllegalStateException(e);
        }
    }
}
