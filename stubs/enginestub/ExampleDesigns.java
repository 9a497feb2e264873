package enginestub;

/**
 * Stand-in for the example designs of the design engine's installation: the templates that the
 * example-project wizard offers. Each template is kept in {@link EngineStore} with its name,
 * display name and path, and its GUI data holding one parameter (name, display name and default
 * value), which is also the template's block property. Making a design from a template makes the
 * project as create_project does; nothing of the template's design itself is made.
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
            EngineStore.set(context, "Value", d[5]);
            long param = EngineStore.create("HCEDGuiParam");
            EngineStore.set(param, "Name", d[3]);
            EngineStore.set(param, "DisplayName", d[4]);
            EngineStore.set(param, "Visible", true);
            EngineStore.set(param, "Enabled", true);
            EngineStore.set(param, "Context", context);
            long guiData = EngineStore.create("HCEDGuiData");
            EngineStore.set(guiData, "Design", template);
            EngineStore.add(guiData, "Parameters", param);
            EngineStore.set(template, "GuiData", guiData);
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

    /**
     * Pushes the template's block properties, the name and value of each parameter (the value set
     * on the template, otherwise the default), into a list of pairs.
     */
    public static void collectProperties(long template, long pairs) {
        long guiData = EngineStore.asLong(EngineStore.get(template, "GuiData"));
        long params = EngineStore.asLong(EngineStore.get(guiData, "Parameters"));
        for (int i = 0; i < EngineStore.size(params); i++) {
            long context = EngineStore.asLong(EngineStore.get(EngineStore.asLong(EngineStore.at(params, i)), "Context"));
            String name = EngineStore.asString(EngineStore.get(context, "Name"));
            Object value = EngineStore.get(template, "Param/" + name);
            EngineStore.push(pairs, new String[] {name, EngineStore.asString(value != null ? value : EngineStore.get(context, "Value"))});
        }
    }

    /**
     * Makes the project of a template as create_project does: NAME.xpr in dir, of the part that
     * the template's design names give, otherwise of the engine's default part (the catalogue's
     * first).
     */
    public static long create(long template, String name, String dir) {
        long part = PartCatalog.find(EngineStore.asString(EngineStore.get(template, "PartName")));
        if (part == 0) {
            part = EngineStore.asLong(EngineStore.get(PartCatalog.family(0), "Part/0"));
        }
        return EngineProjects.create(name, dir, part, false);
    }
}
