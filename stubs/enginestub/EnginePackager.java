package enginestub;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.SwingUtilities;

import ui.frmwork.EventBus;
import ui.frmwork.events.EventType;
import ui.frmwork.events.TclEvent;

/**
 * Stand-in for the design engine's IP packager (ipx::package_project, ipx::infer_core,
 * ipx::edit_ip_in_project, ipx::current_core, ipx::unload_core, ipx::save_core, opening a
 * component.xml): an IP component is an object of {@link EngineStore} with its vendor, library,
 * name, version, display name, description, root directory and component.xml, and one file group
 * (synthesis) whose files are the project's sources or the directory's HDL files, named relative
 * to the root; a project packaged in place holds the component.xml in its sources. Its component.xml keeps these values and is read back when it is opened. Making a
 * component current raises PACKAGER_CURRENT_CORE, on the event thread, with the component as key
 * and first data pointer; update_ip_catalog raises CREATE_IP_CATALOG, before and after, with the
 * project's IP manager as key, and set_property ip_repo_paths gives the project its repositories
 * and updates the catalog. What the engine reads from the HDL (ports, interfaces, parameters) is not
 * emulated: the component has none.
 */
public final class EnginePackager
{
    private static final Pattern HDL = Pattern.compile(".*\\.(v|sv|vh|svh|vhd|vhdl)$", Pattern.CASE_INSENSITIVE);
    private static final String[] FIELDS = {"Vendor", "Library", "Name", "Version", "DisplayName", "Description"};

    /** The loaded components by core name (vendor:library:name:version). */
    private static final Map<String, Long> LOADED = new ConcurrentHashMap<>();
    /** The component.xml of each core name packaged or opened. */
    private static final Map<String, String> CATALOG = new ConcurrentHashMap<>();

    private EnginePackager() {
    }

    /**
     * ipx::package_project: packages the current project's source files as an IP at the location,
     * copying them under its src folder when asked; the IP is named after the project, version 1.0.
     */
    public static long packageProject(String location, boolean copy, String vendor, String library) {
        EngineStore.runCommand("ipx::package_project -root_dir {" + location + "} -vendor {" + vendor + "} -library {" + library + "}");
        long project = EngineProjects.getCurrent();
        List<File> sources = new ArrayList<>();
        long set = EngineStore.asLong(EngineStore.get(project, "DefaultSrcSet"));
        for (long it = EngineStore.iter(set, "GUISrcFile"); EngineStore.hasNext(it);) {
            sources.add(new File(EngineStore.asString(EngineStore.get(EngineStore.asLong(EngineStore.next(it)), "FullPath"))));
        }
        File root = new File(location);
        if (copy) {
            List<File> copied = new ArrayList<>();
            for (File source : sources) {
                File target = new File(new File(root, "src"), source.getName());
                try {
                    Files.createDirectories(target.getParentFile().toPath());
                    Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                } catch (IOException e) {
                    return fail("ipx::package_project", "could not copy " + source + ".");
                }
                copied.add(target);
            }
            sources = copied;
        }
        long component = create(root, vendor, library, EngineStore.asString(EngineStore.get(project, "Alias")), sources);
        if (!save(component)) {
            return 0L;
        }
        // Packaged in place, the project's sources hold its component.xml.
        if (!copy) {
            EngineFileSets.add(set, List.of(EngineStore.asString(EngineStore.get(component, "XmlPath"))), file -> { });
        }
        return current(component);
    }

    /** ipx::infer_core: packages the HDL files under the directory as an IP named after it, version 1.0. */
    public static long inferCore(String directory, String vendor, String library) {
        EngineStore.runCommand("ipx::infer_core -vendor {" + vendor + "} -library {" + library + "} {" + directory + "}");
        File root = new File(directory);
        List<File> sources;
        try (Stream<java.nio.file.Path> files = Files.walk(root.toPath())) {
            sources = files.map(java.nio.file.Path::toFile).filter(f -> HDL.matcher(f.getName()).matches()).sorted()
                    .collect(Collectors.toList());
        } catch (IOException e) {
            return fail("ipx::infer_core", "could not read " + directory + ".");
        }
        long component = create(root, vendor, library, root.getAbsoluteFile().getName(), sources);
        return save(component) ? component : 0L;
    }

    /**
     * ipx::edit_ip_in_project: opens the IP (a core name or its component.xml) in a new project of
     * the name in the directory, on the current project's part, whose sources are the IP's files and
     * its component.xml, and makes the IP the current core there.
     */
    public static long editIpInProject(String ip, String name, String directory) {
        String xml = CATALOG.getOrDefault(ip, ip);
        EngineStore.runCommand("ipx::edit_ip_in_project -upgrade true -name " + name + " -directory {" + directory + "} {" + xml + "}");
        long component = load(xml);
        if (component == 0L) {
            return fail("ipx::edit_ip_in_project", "could not read " + xml + ".");
        }
        long project = EngineProjects.create(name, directory, EngineStore.asLong(EngineStore.get(EngineProjects.getCurrent(), "Part")), false);
        if (project == 0L) {
            return fail("ipx::edit_ip_in_project", "could not create the project " + name + ".");
        }
        List<String> files = new ArrayList<>();
        File root = new File(EngineStore.asString(EngineStore.get(component, "RootDir")));
        for (long file : files(component)) {
            files.add(new File(root, EngineStore.asString(EngineStore.get(file, "Name"))).getPath());
        }
        files.add(xml);
        EngineFileSets.addFiles(EngineStore.asLong(EngineStore.get(project, "DefaultSrcSet")), files);
        return current(component);
    }

    /**
     * set_property ip_repo_paths PATHS [current_project], PATHS a word, a braced list or
     * [concat [get_property ip_repo_paths [current_project]] {LIST}] (the project's paths and the
     * list): the current project keeps the paths as its repositories, and its IP catalog is updated.
     *
     * @return false when the command is not this one, which this class leaves alone
     */
    public static boolean runTcl(String command) {
        Matcher m = Pattern.compile("set_property ip_repo_paths (?:\\{([^}]*)\\}|(\\S+)|\\[concat \\[get_property ip_repo_paths \\[current_project\\]\\] \\{([^}]*)\\}\\]) \\[current_project\\]").matcher(command == null ? "" : command.trim());
        if (!m.matches()) {
            return false;
        }
        long paths = EngineStore.create("StringList");
        if (m.group(3) != null) {
            long fileMgr = EngineStore.asLong(EngineStore.get(EngineProjects.getCurrent(), "FileMgr"));
            long current = EngineStore.asLong(EngineStore.get(EngineStore.asLong(EngineStore.get(fileMgr, "RepositoryConfiguration")), "Paths"));
            for (int i = 0; i < EngineStore.size(current); i++) {
                EngineStore.push(paths, EngineStore.at(current, i));
            }
        }
        for (String path : (m.group(1) != null ? m.group(1) : m.group(2) != null ? m.group(2) : m.group(3)).trim().split("\\s+")) {
            if (!path.isEmpty()) {
                EngineStore.push(paths, path);
            }
        }
        ui.frmwork.ipcmds.setIPRepoPaths(paths);
        updateCatalog();
        return true;
    }

    /** update_ip_catalog: raises CREATE_IP_CATALOG before and after, with the current project's IP manager as key. */
    public static void updateCatalog() {
        long ipMgr = EngineStore.asLong(EngineStore.get(EngineProjects.getCurrent(), "IPMgr"));
        raise(EventType.CREATE_IP_CATALOG, ipMgr, false);
        raise(EventType.CREATE_IP_CATALOG, ipMgr, true);
    }

    /** ipx::current_core NAME: the loaded component of the core name, or 0. */
    public static long currentCore(String name) {
        return LOADED.getOrDefault(name, 0L);
    }

    /** ipx::unload_core NAME: forgets the loaded component of the core name. */
    public static boolean unload(String name) {
        EngineStore.runCommand("ipx::unload_core " + name);
        return LOADED.remove(name) != null;
    }

    /** Opens a component.xml as a loaded component, or answers 0 when the file holds none. */
    public static long load(String xml) {
        String text;
        try {
            text = new String(Files.readAllBytes(new File(xml).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return 0L;
        }
        String[] values = new String[FIELDS.length];
        for (int i = 0; i < FIELDS.length; i++) {
            values[i] = element(text, FIELDS[i]);
        }
        if (values[2].isEmpty()) {
            return 0L;
        }
        File root = new File(xml).getAbsoluteFile().getParentFile();
        List<File> sources = new ArrayList<>();
        Matcher m = Pattern.compile("<File>(.*?)</File>").matcher(text);
        while (m.find()) {
            sources.add(new File(root, unescape(m.group(1))));
        }
        long component = create(root, values[0], values[1], values[2], sources);
        for (int i = 3; i < FIELDS.length; i++) {
            EngineStore.set(component, FIELDS[i], values[i]);
        }
        return component;
    }

    /**
     * The IP of a component.xml as the IP catalog lists it, editable in the packager: read, not
     * loaded (the loaded cores stay as they were); 0 when the file holds none.
     */
    public static long catalogIp(String xml) {
        Map<String, Long> loaded = Map.copyOf(LOADED);
        long ip = load(xml);
        LOADED.keySet().retainAll(loaded.keySet());
        LOADED.putAll(loaded);
        EngineStore.set(ip, "VisibleEntry", true);
        EngineStore.set(ip, "Editable", true);
        EngineStore.set(ip, "IpXmlPath", xml);
        EngineStore.set(ip, "DefinitionPath", xml);
        // available in every part, customized by the customizer of EngineIpCustomizer
        for (String flag : new String[] {"AvailableIn", "Supported", "Customizer", "NeedsCustomization"}) {
            EngineStore.set(ip, flag, true);
        }
        return ip;
    }

    /** ipx::save_core: writes the component's component.xml with its values and files. */
    public static boolean save(long component) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<!-- IP component of the engine stand-in: its identification and files. -->\n<Component>\n");
        for (String field : FIELDS) {
            xml.append("  <").append(field).append('>').append(escape(EngineStore.asString(EngineStore.get(component, field))))
                    .append("</").append(field).append(">\n");
        }
        for (long file : files(component)) {
            xml.append("  <File>").append(escape(EngineStore.asString(EngineStore.get(file, "Name")))).append("</File>\n");
        }
        xml.append("</Component>\n");
        File file = new File(EngineStore.asString(EngineStore.get(component, "XmlPath")));
        try {
            Files.createDirectories(file.getAbsoluteFile().getParentFile().toPath());
            Files.write(file.toPath(), xml.toString().getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            fail("ipx::save_core", "could not write " + file + ".");
            return false;
        }
    }

    /** Sets a value of the component (vendor, display name, ...: the name of its getter's field), raising PACKAGER_OBJECT_CHANGE after. */
    public static void set(long component, String field, String value) {
        EngineStore.runCommand("set_property " + field.replaceAll("(?<=.)([A-Z])", "_$1").toLowerCase() + " {" + value
                + "} [ipx::current_core]");
        EngineStore.set(component, field, value);
        EngineStore.set(component, "Modified", true);
        raise(EventType.PACKAGER_OBJECT_CHANGE, component, true);
    }

    private static long create(File root, String vendor, String library, String name, List<File> sources) {
        root = root.getAbsoluteFile();
        String coreName = vendor + ":" + library + ":" + name + ":1.0";
        long component = EngineStore.create("Component");
        EngineStore.set(component, "ElementType", ui.data.coregen.packagerEngine.get_CoreObject_TYPE_COMPONENT());
        EngineStore.set(component, "TypeCode", ui.data.coregen.packagerEngine.get_CoreObject_TYPE_COMPONENT());
        String[] values = {vendor, library, name, "1.0", name + "_v1_0", name + "_v1_0"};
        for (int i = 0; i < FIELDS.length; i++) {
            EngineStore.set(component, FIELDS[i], values[i]);
        }
        for (String field : new String[] {"CoreName", "Identifier", "Vlnv", "IpKey"}) {
            EngineStore.set(component, field, coreName);
        }
        long vlnv = EngineStore.create("Vlnv");
        EngineStore.set(vlnv, "Key", coreName);
        EngineStore.set(vlnv, "Vendor", vendor);
        EngineStore.set(vlnv, "Library", library);
        EngineStore.set(vlnv, "Name", name);
        EngineStore.set(component, "VLNV", vlnv);
        String xml = new File(root, "component.xml").getPath();
        for (String field : new String[] {"RootDir", "RootDirectory", "Directory", "DirectoryPath", "Location"}) {
            EngineStore.set(component, field, root.getPath());
        }
        EngineStore.set(component, "XmlPath", xml);
        EngineStore.set(component, "Path", xml);
        EngineStore.set(component, "SourcePath", xml);
        EngineStore.set(component, "FileName", "component.xml");
        EngineStore.set(component, "ModuleName", name);
        EngineStore.set(component, "Loaded", true);
        EngineStore.set(component, "Packageable", true);
        for (String list : new String[] {"Parameters", "MemoryMaps", "AddressSpaces", "BusInterfaces", "LicenseFeatures"}) {
            EngineStore.set(component, list, EngineStore.create(list));
        }
        long group = EngineStore.create("FileGroup");
        EngineStore.set(group, "ElementType", ui.data.coregen.packagerEngine.get_CoreObject_TYPE_FILE_GROUP());
        EngineStore.set(group, "TypeCode", ui.data.coregen.packagerEngine.get_CoreObject_TYPE_FILE_GROUP());
        EngineStore.set(group, "Name", "synthesis");
        EngineStore.set(group, "DisplayName", "Synthesis");
        EngineStore.set(group, "Component", component);
        long node = EngineStore.create("Documentation");
        EngineStore.set(node, "Documentation", true);
        EngineStore.set(node, "Name", "synthesis");
        EngineStore.set(group, "Node", node);
        EngineStore.set(group, "GroupType", node);
        long files = EngineStore.create("HandleVector");
        for (File source : sources) {
            long file = EngineStore.create("File");
            EngineStore.set(file, "ElementType", ui.data.coregen.packagerEngine.get_CoreObject_TYPE_FILE());
            EngineStore.set(file, "TypeCode", ui.data.coregen.packagerEngine.get_CoreObject_TYPE_FILE());
            String relative = root.toPath().relativize(source.getAbsoluteFile().toPath()).toString();
            EngineStore.set(file, "Name", relative);
            EngineStore.set(file, "Path", source.getAbsolutePath());
            EngineStore.set(file, "FileGroup", group);
            EngineStore.set(file, "Component", component);
            EngineStore.push(files, file);
        }
        EngineStore.set(group, "Files", files);
        long groups = EngineStore.create("FileGroupList");
        EngineStore.push(groups, group);
        EngineStore.set(component, "FileGroupList", groups);
        long groupVector = EngineStore.create("HandleVector");
        EngineStore.push(groupVector, group);
        EngineStore.set(component, "FileGroups", groupVector);
        LOADED.put(coreName, component);
        CATALOG.put(coreName, xml);
        return component;
    }

    private static List<Long> files(long component) {
        List<Long> files = new ArrayList<>();
        long groups = EngineStore.asLong(EngineStore.get(component, "FileGroupList"));
        for (int g = 0; g < EngineStore.size(groups); g++) {
            long list = EngineStore.asLong(EngineStore.get(EngineStore.asLong(EngineStore.at(groups, g)), "Files"));
            for (int i = 0; i < EngineStore.size(list); i++) {
                files.add(EngineStore.asLong(EngineStore.at(list, i)));
            }
        }
        return files;
    }

    /** Makes the component the current core: PACKAGER_CURRENT_CORE before and after, on the event thread. */
    private static long current(long component) {
        raise(EventType.PACKAGER_CURRENT_CORE, component, false);
        raise(EventType.PACKAGER_CURRENT_CORE, component, true);
        return component;
    }

    private static void raise(EventType type, long component, boolean post) {
        long event = EngineStore.create("GuiEventBase");
        EngineStore.set(event, "Type", type.getTypeId());
        EngineStore.set(event, "Key", component);
        EngineStore.set(event, "DataPtr/0", component);
        EngineStore.set(event, "PostEvent", post);
        Runnable dispatch = () -> EventBus.getInstance().dispatch(new TclEvent(event));
        if (SwingUtilities.isEventDispatchThread()) {
            dispatch.run();
            return;
        }
        try {
            SwingUtilities.invokeAndWait(dispatch);
        } catch (InterruptedException | InvocationTargetException e) {
            throw new IllegalStateException(e);
        }
    }

    private static long fail(String command, String message) {
        EngineStore.answer(1, "ERROR: [" + command + "] " + message);
        return 0L;
    }

    private static String element(String text, String name) {
        Matcher m = Pattern.compile("<" + name + ">(.*?)</" + name + ">", Pattern.DOTALL).matcher(text);
        return m.find() ? unescape(m.group(1)) : "";
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String unescape(String text) {
        return text.replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
    }
}
