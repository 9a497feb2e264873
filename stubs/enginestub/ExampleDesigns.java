package enginestub;

/**
 * Stand-in for the example designs of the design engine's installation: the templates that the
 * example-project wizard offers. Each template is kept in {@link EngineStore} with its name,
 * display name and path, and its GUI data holding one parameter (name, display name and default
 * value, shown as a text field), which is also the template's block property; that GUI data is
 * also its design preset, the same for every part, and a value set on the template is the
 * parameter's. Making a design from a template makes the project as create_project does,
 * an RTL project (its design sources in RTL mode, as the new-project wizard sets); nothing of the
 * template's design itself is made.
 */
public final class ExampleDesigns
{
    /** name, display name, path, parameter name, parameter display name, default value */
    private static final String[][] DESIGNS = {
        { "counter", "Counter", "examples/counter/counter.tcl", "WIDTH", "Counter Width", "8" },
        { "uart_loopback", "UART Loopback", "examples/uart_loopback/uart_loopback.tcl", "BAUD_RATE", "Baud Rate", "115200" },
    };

    private static long[] templates;

    private ExampleDesigns() {
    }

    private static synchronized void load() {
        if (templates != null) {
            return;
        }
        templates = new long[DESIGNS.length];
        for (int i = 0; i < DESIGNS.length; i++) {
            String[] d = DESIGNS[i];
            long template = EngineStore.create("TemplateObject");
            EngineStore.set(template, "Name", d[0]);
            EngineStore.set(template, "DisplayName", d[1]);
            EngineStore.set(template, "TemplatePath", d[2]);
            EngineStore.set(template, "BlockProperties", true);
            long context = EngineStore.create("GuiContext");
            EngineStore.set(context, "Name", d[3]);
            EngineStore.set(context, "ModelName", d[3]);
            EngineStore.set(context, "Value", d[5]);
            EngineStore.set(context, "Valid", true);
            long param = EngineStore.create("HCEDGuiParam");
            EngineStore.set(param, "Name", d[3]);
            EngineStore.set(param, "DisplayName", d[4]);
            EngineStore.set(param, "Visible", true);
            EngineStore.set(param, "Enabled", true);
            EngineStore.set(param, "LabelDisplayed", true);
            EngineStore.set(param, "ParamType", ui.frmwork.cedcmdi.get_HCEDGuiParam_TYPE_TEXT());
            EngineStore.set(param, "Context", context);
            long guiData = EngineStore.create("HCEDGuiData");
            EngineStore.set(guiData, "Design", template);
            EngineStore.add(guiData, "Parameters", param);
            EngineStore.add(guiData, "Children", param);
            EngineStore.set(template, "GuiData", guiData);
            EngineStore.set(template, "PresetData", guiData);
            templates[i] = template;
        }
    }

    /** Pushes the example designs into a TemplateObjectVector. */
    public static void list(long vector) {
        load();
        for (long template : templates) {
            EngineStore.push(vector, template);
        }
    }

    /** The value contexts of the template's parameters. */
    private static long[] contexts(long template) {
        long guiData = EngineStore.asLong(EngineStore.get(template, "GuiData"));
        long params = EngineStore.asLong(EngineStore.get(guiData, "Parameters"));
        long[] contexts = new long[EngineStore.size(params)];
        for (int i = 0; i < contexts.length; i++) {
            contexts[i] = EngineStore.asLong(EngineStore.get(EngineStore.asLong(EngineStore.at(params, i)), "Context"));
        }
        return contexts;
    }

    /** Sets the value of the template's parameter of the given name (also its model name). */
    public static void setValue(long template, String name, String value) {
        for (long context : contexts(template)) {
            if (EngineStore.asString(EngineStore.get(context, "Name")).equals(name)) {
                EngineStore.set(context, "Value", value);
            }
        }
    }

    /**
     * Pushes the template's block properties, the name and value of each parameter, into a list
     * of pairs.
     */
    public static void collectProperties(long template, long pairs) {
        for (long context : contexts(template)) {
            EngineStore.push(pairs, new String[] {EngineStore.asString(EngineStore.get(context, "Name")),
                    EngineStore.asString(EngineStore.get(context, "Value"))});
        }
    }

    /**
     * Makes the project of a template as create_project does: NAME.xpr in dir, of the part that
     * the template's design names give, otherwise of the engine's default part (the catalogue's
     * first); its design sources take the RTL mode.
     */
    public static long create(long template, String name, String dir) {
        long part = PartCatalog.find(EngineStore.asString(EngineStore.get(template, "PartName")));
        if (part == 0) {
            part = EngineStore.asLong(EngineStore.get(PartCatalog.family(0), "Part/0"));
        }
        long project = EngineProjects.create(name, dir, part, false);
        if (project != 0) {
            EngineProjects.setDesignMode(EngineStore.asLong(EngineStore.get(project, "DefaultSrcSet")), ui.data.design.dai.get_HDDATypes_DM_RTL());
        }
        return project;
    }
}
