package enginestub;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Stand-in for the design engine's IP customizer and its create_ip: the temporary instance of a
 * catalog IP that Customize IP edits is an object of {@link EngineStore}, named by its default
 * component name (NAME_0, the first NAME_N that no IP of the project has), with its catalog entry
 * as definition and a customizer whose model holds the component-name parameter (with its label)
 * and one page holding the IP's user parameters (none: the packager keeps none of an IP packaged
 * from a module); an empty component name is a parameter error, and the only typed value that the
 * check of a field's text refuses. create_ip records the command, writes the module's NAME.xci
 * (the IP, its module name and parameters, in the stand-in's own form) under the
 * project's IP folder (or the chosen location) and adds it to the file set (FILE_SET_CHANGE, the
 * Sources view lists it under IP), its composite file having no generation targets. The IPs
 * created, and those read back from their .xci, are the project's instances that findByInstanceName,
 * isNameAvailable and (by their .xci) findIpInstance answer from; findCoreDefinition answers an IP's
 * catalog entry. Re-customize IP edits a temporary instance of the IP as Customize IP does, under
 * its name; its reset of the parameters to their defaults is recorded. Nothing is generated.
 */
public final class EngineIpCustomizer
{
    /** The component-name parameter of every customizer. */
    public static final String COMPONENT_NAME = "Component_Name";

    private EngineIpCustomizer() {
    }

    /**
     * The temporary instance of the catalog entry (IpCatalogActions.createTempInstance), with its
     * customizer; 0 for no entry.
     */
    public static long tempInstance(long ipMgr, long entry) {
        if (entry == 0L) {
            return 0L;
        }
        String base = EngineStore.asString(EngineStore.get(entry, "Name"));
        int n = 0;
        while (findByInstanceName(ipMgr, base + "_" + n) != 0L) {
            n++;
        }
        keepEntry(ipMgr, entry);
        return instance(entry, base + "_" + n);
    }

    /**
     * The temporary instance of a project's IP that Re-customize IP edits
     * (IpCatalogActions.reloadInstance): as Customize IP's, of the IP's catalog entry, named as the IP.
     */
    public static long reload(long ip) {
        long instance = instance(definition(ip), EngineStore.asString(EngineStore.get(ip, "InstanceName")));
        EngineStore.set(instance, "FilePath", EngineStore.get(ip, "FilePath"));
        return instance;
    }

    private static long instance(long entry, String name) {
        long instance = EngineStore.create("IpInstance");
        for (String field : new String[] {"Definition", "DefinitionKey", "IpDefinition", "IpRef"}) {
            EngineStore.set(instance, field, entry);
        }
        EngineStore.set(instance, "InstanceName", name);
        EngineStore.set(instance, "Timer", EngineStore.create("CounterUtils"));
        EngineStore.set(instance, "Customizer", customizer(name));
        return instance;
    }

    /** The customizer: its model holds the component-name parameter and one page of user parameters. */
    private static long customizer(String name) {
        long customizer = EngineStore.create("HACGCCustomizer");
        long parameter = EngineStore.create("HACGCUserParameter");
        EngineStore.set(parameter, "Name", COMPONENT_NAME);
        EngineStore.set(parameter, "DisplayName", "Component Name");
        EngineStore.set(parameter, "Visible", true);
        EngineStore.set(parameter, "Enabled", true);
        EngineStore.set(parameter, "ValidState", true);
        EngineStore.set(customizer, "Component", EngineStore.create("HACGCComponent"));
        EngineStore.set(customizer, "IPComponentName", COMPONENT_NAME);
        EngineStore.set(customizer, "Parameter/" + COMPONENT_NAME, parameter);
        EngineStore.set(customizer, "ParamValue/" + COMPONENT_NAME, name);
        EngineStore.set(parameter, "CurrentValue", name);
        EngineStore.set(parameter, "DefaultValue", name);

        long data = gui("HACGCGuiData", "", "");
        EngineStore.set(data, "TabPlacementTop", true);
        long param = gui("HACGCGuiParam", COMPONENT_NAME, "Component Name");
        EngineStore.set(param, "Widget", ui.customizerjni.HACGPGuiParam.HACGCGuiWidgetType.HACGC_GUI_TEXT_EDIT.swigValue());
        EngineStore.set(param, "LabelDisplayed", true);
        EngineStore.set(param, "XMLParam", parameter);
        EngineStore.set(param, "XmlData/" + COMPONENT_NAME, parameter);
        EngineStore.set(param, "Parent", data);
        long page = gui("HACGCGuiPage", "Page 0", "Page 0");
        EngineStore.set(page, "Parent", data);
        EngineStore.push(EngineStore.asLong(EngineStore.get(data, "GuiElements")), param);
        EngineStore.push(EngineStore.asLong(EngineStore.get(data, "GuiElements")), page);
        EngineStore.set(data, "GuiElement/" + COMPONENT_NAME, param);
        long left = gui("HACGCGuiData", "", "");
        EngineStore.set(data, "LeftIpView", left);
        for (long element : new long[] {data, param, page, left}) {
            EngineStore.set(element, "IPView", data);
        }
        EngineStore.set(customizer, "GuiData", data);
        return customizer;
    }

    private static long gui(String type, String name, String label) {
        long element = EngineStore.create(type);
        EngineStore.set(element, "Name", name);
        EngineStore.set(element, "DisplayName", label);
        EngineStore.set(element, "Visible", true);
        EngineStore.set(element, "Enabled", true);
        EngineStore.set(element, "GuiElements", EngineStore.create("HSTVectorHACGCGuiCommonPtr"));
        return element;
    }

    /** The customizer's parameter errors: an empty component name. */
    public static void paramErrors(long customizer, long messages) {
        if (!validParam(customizer, COMPONENT_NAME, EngineStore.asString(EngineStore.get(customizer, "ParamValue/" + COMPONENT_NAME)))) {
            EngineStore.push(messages, "The component name is empty. Please enter a name for the IP.");
        }
    }

    /** Whether the customizer takes the value for the parameter: any but an empty component name. */
    public static boolean validParam(long customizer, String param, String value) {
        return EngineStore.asString(EngineStore.get(customizer, "IPComponentName")).isEmpty()
                || !COMPONENT_NAME.equals(param) || !value.trim().isEmpty();
    }

    /** The project's IP of the instance name, or 0. */
    public static long findByInstanceName(long ipMgr, String name) {
        for (long it = EngineStore.iter(ipMgr, "CustomizedIps"); EngineStore.hasNext(it);) {
            long ip = EngineStore.asLong(EngineStore.next(it));
            if (EngineStore.asString(EngineStore.get(ip, "InstanceName")).equalsIgnoreCase(name)) {
                return ip;
            }
        }
        return 0L;
    }

    /** The project's IP whose .xci the source file is, or 0. */
    public static long findByFile(long ipMgr, long srcFile) {
        String path = normal(EngineStore.asString(EngineStore.get(srcFile, "FullPath")));
        for (long it = EngineStore.iter(ipMgr, "CustomizedIps"); EngineStore.hasNext(it);) {
            long ip = EngineStore.asLong(EngineStore.next(it));
            if (normal(EngineStore.asString(EngineStore.get(ip, "FilePath"))).equals(path)) {
                return ip;
            }
        }
        return 0L;
    }

    /**
     * The catalog entry of a project's IP: the one it was customized from or, for an IP read back
     * from its .xci, the component.xml of the project's repositories with its vendor, library, name
     * and version; 0 for none.
     */
    public static long definition(long ip) {
        long entry = EngineStore.asLong(EngineStore.get(ip, "Definition"));
        long paths = EngineStore.asLong(EngineStore.get(EngineStore.asLong(EngineStore.get(EngineStore.asLong(
                EngineStore.get(EngineProjects.getCurrent(), "FileMgr")), "RepositoryConfiguration")), "Paths"));
        for (int i = 0; entry == 0L && i < EngineStore.size(paths); i++) {
            try (Stream<Path> files = Files.walk(Paths.get(EngineStore.asString(EngineStore.at(paths, i))))) {
                for (Path xml : (Iterable<Path>) files.filter(f -> f.endsWith("component.xml")).sorted()::iterator) {
                    long ipx = EnginePackager.catalogIp(xml.toString());
                    if (ipx != 0L && Stream.of("Vendor", "Library", "Name", "Version")
                            .allMatch(f -> EngineStore.asString(EngineStore.get(ipx, f)).equals(EngineStore.asString(EngineStore.get(ip, f))))) {
                        entry = ipx;
                        for (String field : new String[] {"Definition", "DefinitionKey", "IpDefinition", "IpRef"}) {
                            EngineStore.set(ip, field, entry);
                        }
                        break;
                    }
                }
            } catch (IOException | UncheckedIOException e) {
                // an unreadable repository holds no IP
            }
        }
        return entry;
    }

    /**
     * Re-customize IP's reset of the IP's parameters to their defaults before the values set:
     * recorded; the IP keeps no parameter other than its component name, which stays.
     */
    public static void resetParams(String name) {
        EngineStore.runCommand("set_property -dict [list CONFIG.Component_Name {" + name + "}] [get_ips " + name + "]");
    }

    private static String normal(String path) {
        return path.isEmpty() ? "" : new File(path).getAbsoluteFile().toPath().normalize().toString();
    }

    /**
     * create_ip -name NAME -vendor V -library L -version X -module_name MODULE [-dir {DIR}]: the
     * IP is the catalog entry that a temporary instance was made of, whose display name, vendor,
     * library and version these are; its NAME.xci is written and added to the file set.
     */
    public static void createIp(long fileSet, String module, String library, String displayName, String vendor, String version, String dir) {
        long project = EngineProjects.getCurrent();
        long ipMgr = EngineStore.asLong(EngineStore.get(project, "IPMgr"));
        long entry = EngineStore.asLong(EngineStore.get(ipMgr, "CustomizedEntry/" + vendor + ":" + library + ":" + displayName + ":" + version));
        String name = entry == 0L ? displayName : EngineStore.asString(EngineStore.get(entry, "Name"));
        EngineStore.runCommand("create_ip -name " + name + " -vendor {" + vendor + "} -library {" + library + "} -version " + version
                + " -module_name " + module + (dir.isEmpty() ? "" : " -dir {" + dir + "}"));
        File folder = dir.isEmpty() ? new File(new File(EngineStore.asString(EngineStore.get(fileSet, "NewSrcsDir"))).getParentFile(), "ip") : new File(dir);
        File xci = new File(new File(folder, module), module + ".xci");
        String text = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<!-- IP customization of the engine stand-in: the IP, its module name and its parameters. -->\n"
                + "<Instance ModuleName=\"" + module + "\" Vendor=\"" + vendor + "\" Library=\"" + library + "\" Name=\"" + name
                + "\" Version=\"" + version + "\">\n  <Parameter Name=\"" + COMPONENT_NAME + "\" Value=\"" + module + "\"/>\n</Instance>\n";
        try {
            Files.createDirectories(xci.getAbsoluteFile().getParentFile().toPath());
            Files.write(xci.toPath(), text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            EngineStore.answer(1, "ERROR: [create_ip] could not write " + xci + ".");
            return;
        }
        long ip = ip(ipMgr, module, xci.getAbsoluteFile().toPath().normalize().toString());
        for (String field : new String[] {"Definition", "DefinitionKey", "IpDefinition", "IpRef"}) {
            EngineStore.set(ip, field, entry);
        }
        EngineFileSets.add(fileSet, Collections.singletonList(xci.getPath()), EngineIpCustomizer::attach);
    }

    /** Keeps the catalog entry of a temporary instance, by the values create_ip is given. */
    private static void keepEntry(long ipMgr, long entry) {
        EngineStore.set(ipMgr, "CustomizedEntry/" + EngineStore.asString(EngineStore.get(entry, "Vendor")) + ":"
                + EngineStore.asString(EngineStore.get(entry, "Library")) + ":" + EngineStore.asString(EngineStore.get(entry, "DisplayName"))
                + ":" + EngineStore.asString(EngineStore.get(entry, "Version")), entry);
    }

    /**
     * An .xci that create_ip wrote, read with its project's file: it gets its composite file, and
     * its IP is among the project's instances again.
     */
    static void read(long project, long srcFile) {
        String path = EngineStore.asString(EngineStore.get(srcFile, "FullPath"));
        Matcher module;
        try {
            module = Pattern.compile("<Instance ModuleName=\"([^\"]*)\" Vendor=\"([^\"]*)\" Library=\"([^\"]*)\" Name=\"([^\"]*)\" Version=\"([^\"]*)\"")
                    .matcher(path.endsWith(".xci") ? new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8) : "");
        } catch (IOException e) {
            return;
        }
        if (module.find()) {
            attach(srcFile);
            long ip = ip(EngineStore.asLong(EngineStore.get(project, "IPMgr")), module.group(1), path);
            for (int i = 0; i < 4; i++) {
                EngineStore.set(ip, new String[] {"Vendor", "Library", "Name", "Version"}[i], module.group(i + 2));
            }
        }
    }

    /** A project's IP, valid (licensed), among the project's instances. */
    private static long ip(long ipMgr, String module, String path) {
        long ip = EngineStore.create("IpInstance");
        EngineStore.set(ip, "InstanceName", module);
        EngineStore.set(ip, "FilePath", path);
        long status = EngineStore.create("LicenseStatus");
        EngineStore.set(status, "Valid", true);
        EngineStore.set(ip, "Status", status);
        EngineStore.add(ipMgr, "CustomizedIps", ip);
        return ip;
    }

    /** Makes the composite file of an IP's .xci, which has no generation targets. */
    static void attach(long srcFile) {
        long composite = EngineStore.create("HDDACompositeFile");
        EngineStore.set(composite, "ParentSrcFile", srcFile);
        EngineStore.set(srcFile, "CompositeExtension", composite);
    }
}
