package enginestub;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.SwingUtilities;

import ui.frmwork.EventBus;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEvent;

/**
 * Stand-in for the design engine's block design command (create_bd_design). A block design is an
 * object of {@link EngineStore} with its name, the file set it was made in, its file NAME.bd (a
 * source of the set, whose composite file holds the design) and its top container, whose cell is
 * the design's root block. Like the engine, the command opens the new design: it
 * raises RSB_OPEN_DIAGRAM with the file set as key and the design as first data pointer. When a
 * project opens, the .bd files of its sets give their designs again. Of its content only the
 * hierarchical blocks that create_bd_cell -type hier makes and the ports that create_bd_port makes
 * are kept (while the program runs), until delete_bd_objs; nothing else of a block design (IP
 * blocks, nets, addresses) is kept. A change marks the design modified, save_bd_design saves it,
 * save_bd_design_as writes a new design's file; generate_target marks a design's output products
 * generated and reset_target no longer, make_wrapper writes its HDL wrapper, and
 * validate_bd_design marks the current design validated (there is nothing it could find wrong).
 */
public final class EngineBlockDesigns
{
    private static final Pattern DESIGN = Pattern.compile("<BlockDesign Name=\"([^\"]*)\"/>");

    /** The design that create_bd_cell acts on (0 before the program names one). */
    private static long currentDesign;

    private EngineBlockDesigns() {
    }

    /**
     * create_bd_design [-dir {DIR}] [-srcset SET] NAME: makes the block design in the set of the
     * current project (its design sources when set is empty), and writes its file NAME.bd; nothing
     * is made when no project is open, it has no such set or the file can't be written. The design's
     * file name is NAME.bd; the file becomes a source of the set (FILE_SET_CHANGE, the Sources view
     * lists it), whose composite file holds the design, and the project file is written again.
     * RSB_OPEN_DIAGRAM is raised on the event thread, where the views that take it open.
     */
    public static void create(String name, String dir, String set) {
        EngineStore.runCommand("create_bd_design" + (dir.isEmpty() ? "" : " -dir {" + dir + "}")
                + (set.isEmpty() ? "" : " -srcset " + set) + " " + name);
        long project = EngineProjects.getCurrent();
        long fileSet = EngineStore.asLong(EngineStore.get(project, "DefaultSrcSet"));
        if (!set.isEmpty()) {
            fileSet = 0L;
            for (long it = EngineStore.iter(EngineStore.asLong(EngineStore.get(project, "FileMgr")), "FileSets"); EngineStore.hasNext(it);) {
                long s = EngineStore.asLong(EngineStore.next(it));
                if (set.equals(EngineStore.get(s, "Name"))) {
                    fileSet = s;
                }
            }
        }
        // Its file NAME.bd, in the folder of its name under DIR, else under the set's sources (bd).
        File file = file(fileSet, dir, name);
        if (fileSet == 0L || !write(file, name)) {
            return;
        }
        long design = design(name, fileSet, file.getName());
        // The file is a source of the set, whose composite file holds the design.
        EngineFileSets.add(fileSet, Collections.singletonList(file.getPath()), srcFile -> attach(srcFile, design));
        open(fileSet, design);
    }

    /** The file NAME.bd of a design, in the folder of its name under DIR, else under the set's sources (bd). */
    private static File file(long fileSet, String dir, String name) {
        File folder = dir.isEmpty() ? new File(new File(EngineStore.asString(EngineStore.get(fileSet, "NewSrcsDir"))).getParentFile(), "bd") : new File(dir);
        return new File(new File(folder, name), name + ".bd");
    }

    /**
     * save_bd_design_as NAME [-dir {DIR}] of the current design: the command is recorded and the
     * design NAME (its hierarchy empty, as this engine keeps no content in files) is written to its
     * file NAME.bd, which becomes a source of the current design's set (the Sources view lists it).
     */
    public static void saveAs(String name, String dir) {
        EngineStore.runCommand("save_bd_design_as " + name + (dir.isEmpty() ? "" : " -dir {" + dir + "}"));
        long fileSet = EngineStore.asLong(EngineStore.get(currentDesign, "FileSet"));
        File file = file(fileSet, dir, name);
        if (write(file, name)) {
            long design = design(name, fileSet, file.getName());
            EngineFileSets.add(fileSet, Collections.singletonList(file.getPath()), srcFile -> attach(srcFile, design));
        }
    }

    /** save_bd_design of the current design: the command is recorded and the design is no longer modified. */
    public static void save() {
        EngineStore.runCommand("save_bd_design");
        EngineStore.set(currentDesign, "Modified", false);
    }

    /**
     * create_bd_port -dir I|O|IO [-from L -to R] [-type T] NAME in the current design: the command
     * is recorded and the port joins the ports of the design's top container, the design is
     * modified, and RSB_ADD_OBJECT (key the design, the port as first data pointer) is raised on
     * the event thread, where the Design view takes it.
     */
    public static void createPort(int dir, String name, int type, String range) {
        String[] types = {"", " -type data", " -type clk", " -type rst", " -type intr", " -type ce", " -type gt_outclk", " -type gt_usrclk"};
        EngineStore.runCommand("create_bd_port -dir " + new String[] {"I", "O", "IO"}[dir] + range + types[type] + " " + name);
        long top = EngineStore.asLong(EngineStore.get(currentDesign, "TopContainer"));
        long port = EngineStore.create("BlockPort");
        EngineStore.set(port, "Name", name);
        EngineStore.set(port, "Kind", "EXTERNAL_PORT");
        EngineStore.set(port, "Direction", dir);
        EngineStore.set(port, "Type", type);
        EngineStore.set(port, "Parent", top);
        EngineStore.set(port, "Container", top);
        EngineStore.add(top, "Ports", port);
        EngineStore.set(currentDesign, "Modified", true);
        raise(EventType.RSB_ADD_OBJECT, currentDesign, port);
    }

    /** The port of the name among the container's ports; 0 when it has none of the name. */
    public static long findPort(long container, String name) {
        for (long it = EngineStore.iter(container, "Ports"); EngineStore.hasNext(it);) {
            long port = EngineStore.asLong(EngineStore.next(it));
            if (name.equals(EngineStore.get(port, "Name"))) {
                return port;
            }
        }
        return 0L;
    }

    /**
     * delete_bd_objs of the blocks and ports of the vector, in the current design: the command is
     * recorded, RSB_REMOVE_OBJECT (key the design) is raised for each before and after it leaves
     * its container's blocks or ports, and the design is modified.
     */
    public static void delete(long objects) {
        StringBuilder names = new StringBuilder();
        for (long it = EngineStore.iter(objects); EngineStore.hasNext(it);) {
            long object = EngineStore.asLong(EngineStore.next(it));
            boolean port = "EXTERNAL_PORT".equals(EngineStore.get(object, "Kind"));
            names.append(port ? " [get_bd_ports /" : " [get_bd_cells /").append(EngineStore.asString(EngineStore.get(object, "Name"))).append(']');
        }
        EngineStore.runCommand("delete_bd_objs" + names);
        for (long it = EngineStore.iter(objects); EngineStore.hasNext(it);) {
            long object = EngineStore.asLong(EngineStore.next(it));
            raise(EventType.RSB_REMOVE_OBJECT, currentDesign, object, false);
            long list = EngineStore.asLong(EngineStore.get(EngineStore.asLong(EngineStore.get(object, "Parent")),
                    "EXTERNAL_PORT".equals(EngineStore.get(object, "Kind")) ? "Ports" : "Blocks"));
            java.util.List<Object> kept = new java.util.ArrayList<>();
            for (long items = EngineStore.iter(list); EngineStore.hasNext(items);) {
                Object item = EngineStore.next(items);
                if (EngineStore.asLong(item) != object) {
                    kept.add(item);
                }
            }
            EngineStore.clear(list);
            kept.forEach(item -> EngineStore.push(list, item));
            raise(EventType.RSB_REMOVE_OBJECT, currentDesign, object, true);
        }
        EngineStore.set(currentDesign, "Modified", true);
    }

    /** A new block design of the name in the set, its file of the name, with its empty hierarchy. */
    private static long design(String name, long fileSet, String fileName) {
        long design = EngineStore.create("BlockDesign");
        EngineStore.set(design, "Name", name);
        EngineStore.set(design, "FileSet", fileSet);
        // Its hierarchy: the top container (a module), empty, whose cell is the design's root
        // anchor, a hierarchical block that is also the container's data.
        long top = EngineStore.create("BlockContainer");
        EngineStore.set(top, "Name", name);
        EngineStore.set(top, "Kind", "MODULE");
        long root = EngineStore.create("BlockContainerData");
        EngineStore.set(root, "Name", name);
        EngineStore.set(root, "Kind", "HIER_BLOCK");
        EngineStore.set(top, "Cell", root);
        EngineStore.set(top, "ContainerData", root);
        EngineStore.set(design, "TopContainer", top);
        EngineStore.set(design, "RootContainer", top);
        EngineStore.set(design, "TopCell", root);
        EngineStore.set(design, "RootAnchor", root);
        EngineStore.set(root, "Container", top);
        EngineStore.set(design, "ErrorContext", EngineStore.create("ErrorContext"));
        // and its address map, not populated.
        EngineStore.set(design, "AddressMap", EngineStore.create("AddressMap"));
        EngineStore.set(design, "FileName", fileName);
        return design;
    }

    /** current_bd_design as the program hands it (HRSBTcCommands_currentDesign): the design later commands act on. */
    public static void current(long design) {
        currentDesign = design;
    }

    /**
     * create_bd_cell -type hier NAME in the current design: the command is recorded and the
     * hierarchical block NAME, with its own empty hierarchy (a module), joins the blocks of the design's top container, and
     * RSB_ADD_OBJECT (key the design, the block as first data pointer) is raised on the event
     * thread, where the design's hierarchy (its Design view) takes it.
     *
     * @return false for any other command, which this class leaves alone
     */
    public static boolean runTcl(String command) {
        if (command.trim().matches("validate_bd_design( -force)?") && currentDesign != 0L) {
            EngineStore.runCommand(command);
            EngineStore.set(currentDesign, "Validated", true);
            return true;
        }
        Matcher words = Pattern.compile("create_bd_cell -type hier (\\S+)").matcher(command.trim());
        if (!words.matches() || currentDesign == 0L) {
            return false;
        }
        EngineStore.runCommand(command);
        long top = EngineStore.asLong(EngineStore.get(currentDesign, "TopContainer"));
        long block = EngineStore.create("BlockContainerData");
        EngineStore.set(block, "Name", words.group(1));
        EngineStore.set(block, "Kind", "HIER_BLOCK");
        EngineStore.set(block, "Parent", top);
        // and its own hierarchy, an empty module whose cell the block is
        long module = EngineStore.create("BlockContainer");
        EngineStore.set(module, "Name", words.group(1));
        EngineStore.set(module, "Kind", "MODULE");
        EngineStore.set(module, "Cell", block);
        EngineStore.set(module, "ContainerData", block);
        EngineStore.set(block, "BlockContainer", module);
        EngineStore.set(block, "Module", module);
        EngineStore.set(block, "Container", module);
        EngineStore.add(top, "Blocks", block);
        EngineStore.set(currentDesign, "Modified", true);
        raise(EventType.RSB_ADD_OBJECT, currentDesign, block);
        return true;
    }

    /**
     * generate_target all [get_files {FILE}...]: the command is recorded and the composite files of
     * the source files (of the vector) are marked generated, so they need no generation since
     * (while the program runs); no output product file is written.
     */
    public static void generate(long srcFiles) {
        StringBuilder paths = new StringBuilder();
        for (long it = EngineStore.iter(srcFiles); EngineStore.hasNext(it);) {
            long file = EngineStore.asLong(EngineStore.next(it));
            paths.append(paths.length() == 0 ? "{" : " {").append(EngineStore.asString(EngineStore.get(file, "FullPath"))).append('}');
            EngineStore.set(EngineStore.asLong(EngineStore.get(file, "CompositeExtension")), "Generated", true);
        }
        EngineStore.runCommand("generate_target all [get_files " + paths + "]");
    }

    /**
     * reset_target all [get_files {FILE}...]: the command is recorded and the composite files of
     * the source files (of the vector) are no longer generated.
     */
    public static void reset(long srcFiles) {
        StringBuilder paths = new StringBuilder();
        for (long it = EngineStore.iter(srcFiles); EngineStore.hasNext(it);) {
            long file = EngineStore.asLong(EngineStore.next(it));
            paths.append(paths.length() == 0 ? "{" : " {").append(EngineStore.asString(EngineStore.get(file, "FullPath"))).append('}');
            EngineStore.set(EngineStore.asLong(EngineStore.get(file, "CompositeExtension")), "Generated", false);
        }
        EngineStore.runCommand("reset_target all [get_files " + paths + "]");
    }

    /**
     * make_wrapper -files [get_files {FILE}] -top: the command is recorded, and of a block design's
     * file the wrapper NAME_wrapper.v (a module NAME_wrapper that instantiates the design NAME) is
     * written in hdl beside the design's file and added to the design's set as
     * {@link EngineFileSets#addFiles} adds it (the Sources view lists it).
     *
     * @return the wrapper's path, or "" when the file holds no design or the wrapper can't be written
     */
    public static String wrap(long srcFile) {
        File file = new File(EngineStore.asString(EngineStore.get(srcFile, "FullPath")));
        EngineStore.runCommand("make_wrapper -files [get_files {" + file.getPath() + "}] -top");
        long design = EngineStore.asLong(EngineStore.get(EngineStore.asLong(EngineStore.get(srcFile, "CompositeExtension")), "BlockDesign"));
        if (design == 0L) {
            return "";
        }
        String name = EngineStore.asString(EngineStore.get(design, "Name"));
        File wrapper = new File(new File(file.getParentFile(), "hdl"), name + "_wrapper.v");
        try {
            Files.createDirectories(wrapper.getParentFile().toPath());
            Files.write(wrapper.toPath(), ("module " + name + "_wrapper ();\n  " + name + " " + name + "_i ();\nendmodule\n").getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            return "";
        }
        EngineFileSets.addFiles(EngineStore.asLong(EngineStore.get(design, "FileSet")), Collections.singletonList(wrapper.getPath()));
        return wrapper.getPath();
    }

    /** Makes the composite file of the source file, which holds the design. */
    private static void attach(long srcFile, long design) {
        long composite = EngineStore.create("HDDACompositeFile");
        EngineStore.set(composite, "ParentSrcFile", srcFile);
        EngineStore.set(composite, "BlockDesign", design);
        EngineStore.set(srcFile, "CompositeExtension", composite);
    }

    /**
     * The design of a source file that the project file lists, as the engine reads a block design
     * file when the project opens: a file NAME.bd in the stand-in's own form gives its design
     * again, held by the file's composite file; other files are left as they are.
     */
    static void read(long srcFile) {
        File file = new File(EngineStore.asString(EngineStore.get(srcFile, "FullPath")));
        if (!file.getName().endsWith(".bd")) {
            return;
        }
        Matcher name;
        try {
            name = DESIGN.matcher(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } catch (IOException e) {
            return;
        }
        if (name.find()) {
            attach(srcFile, design(name.group(1), EngineStore.asLong(EngineStore.get(srcFile, "FileSet")), file.getName()));
        }
    }

    /** Writes the design's file, in the stand-in's own form: its name. */
    private static boolean write(File file, String name) {
        try {
            Files.createDirectories(file.getAbsoluteFile().getParentFile().toPath());
            Files.write(file.toPath(), ("<BlockDesign Name=\"" + name + "\"/>\n").getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The design of a block design file (HRSBTcCommands_openDesign with the file's composite file),
     * as open_bd_design opens it: raises RSB_OPEN_DIAGRAM again, and the program shows the design's
     * view. Nothing is opened of a file whose design this engine did not make.
     */
    public static void open(long compositeFile) {
        long file = EngineStore.asLong(EngineStore.get(compositeFile, "ParentSrcFile"));
        EngineStore.runCommand("open_bd_design {" + EngineStore.asString(EngineStore.get(file, "FullPath")) + "}");
        long design = EngineStore.asLong(EngineStore.get(compositeFile, "BlockDesign"));
        if (design != 0L) {
            open(EngineStore.asLong(EngineStore.get(design, "FileSet")), design);
        }
    }

    /** Raises RSB_OPEN_DIAGRAM for the design, on the event thread; the design opened is the current one, as the engine makes it. */
    private static void open(long fileSet, long design) {
        currentDesign = design;
        raise(EventType.RSB_OPEN_DIAGRAM, fileSet, design);
    }

    /** Raises the (post) event with the key and the object as first data pointer, on the event thread. */
    private static void raise(EventType type, long key, long object) {
        raise(type, key, object, true);
    }

    /** Raises the event, the post event or the one before, with the key and the object as first data pointer, on the event thread. */
    private static void raise(EventType type, long key, long object, boolean post) {
        long event = EngineStore.create("GuiEventBase");
        EngineStore.set(event, "Type", type.getTypeId());
        EngineStore.set(event, "Key", key);
        EngineStore.set(event, "DataPtr/0", object);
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
