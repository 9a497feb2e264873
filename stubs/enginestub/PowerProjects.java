package enginestub;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.protobuf.InvalidProtocolBufferException;

import ui.pdm.engine.api.CalcCommand;
import ui.pdm.engine.api.CalcRequest;
import ui.pdm.engine.api.ProjectState;
import ui.pdm.engine.api.Report;
import ui.pdm.engine.api.ReportComponent;
import ui.pdm.engine.api.ReportSection;
import ui.pdm.engine.api.ReportTool;
import ui.pdm.changes.proto.CellProto;
import ui.pdm.changes.proto.ChangeSetBatch;
import ui.pdm.changes.proto.ChangeSetProto;
import ui.pdm.changes.proto.FloatValueProto;
import ui.binding.spec.BindingSpec.ToolEntry;
import ui.utils.swing.table.tree.config.proto.CellConfig;
import ui.utils.swing.table.tree.config.proto.ColumnClassType;
import ui.utils.swing.table.tree.config.proto.ColumnConfig;
import ui.utils.swing.table.tree.config.proto.ColumnRange;
import ui.utils.swing.table.tree.config.proto.ColumnsConfig;
import ui.utils.swing.table.tree.config.proto.RowConfigItem;
import ui.utils.swing.table.tree.config.proto.RowsConfig;
import ui.utils.swing.table.tree.config.proto.TableConfig;
import ui.utils.swing.table.tree.config.proto.TableSection;
import ui.utils.swing.table.tree.config.proto.SectionHeader;
import ui.utils.swing.table.tree.config.proto.HeaderStyle;
import ui.utils.swing.table.tree.config.proto.HeaderLayout;
import ui.utils.swing.table.tree.config.proto.TreeTableSpec;
import ui.pdm.proto.messages.CommandArgument;
import ui.pdm.proto.messages.CommandDefs;
import ui.pdm.proto.messages.DialogMessage;
import ui.pdm.proto.messages.PdmRequest;
import ui.pdm.proto.messages.Severity;

/**
 * Stand-in for the power design engine behind its GUI interface (ui.data.pdm.pdmi): the cascading
 * part drop-downs over the parts of {@link PartCatalog}, and the one project that the interface
 * object keeps (name, folder, file, part, whether it has changes not saved). Requests come through
 * the handshake as messages: NEW_PROJECT and SAVE_PROJECT / SAVE_AS_PROJECT write the project file
 * (its name and part), OPEN_PROJECT reads it back (of a file that can't be read or holds no power
 * project it answers with the message box of its error), CLOSE_PROJECT forgets the project, a
 * DEVICE_CHANGE makes the part selected in the drop-downs the project's. Each answer carries the
 * project's state; a created or opened project's also its report: one section that shows its
 * part, and one power sheet, the table of the design's clocks, whose frequencies the user enters
 * and whose periods it fills from them. A calculation keeps the edited frequencies that the
 * request carries and answers the table's cells; EXPORT_FILE writes the table to a file and
 * IMPORT_FILE reads it back. No power is calculated.
 */
public final class PowerProjects
{
    /** The drop-downs of the part, each choosing among the parts that the ones before it leave. */
    private static final String[] LABELS = { "Family", "Device", "Package", "Speed Grade" };
    private static final String[] FIELDS = { "FamilyName", "DeviceName", "PackageName", "SpeedGrade" };
    private static final String ARCHITECTURE = "Architecture";

    /** The power sheet: its table's id, the clocks (rows) and their default frequencies. */
    private static final long CLOCKS = 101;
    private static final String[] CLOCK_NAMES = { "clk_a", "clk_b", "clk_c" };
    private static final String DEFAULT_FREQUENCIES = "100.0 200.0 50.0";
    private static final String HEADER = "Clock,Frequency (MHz),Period (ns)";

    private static final Pattern ATTRIBUTE = Pattern.compile("(\\w+)=\"([^\"]*)\"");

    private PowerProjects() {
    }

    // ---------------------------------------------------------------------------------------
    //  Part drop-downs
    // ---------------------------------------------------------------------------------------

    public static void architectureLabels(long gui, long list) {
        EngineStore.push(list, ARCHITECTURE);
    }

    /** Fills list with the architectures and answers the index of the selected one. */
    public static int architectureValues(long gui, int index, long list) {
        List<String> values = architectures();
        values.forEach(v -> EngineStore.push(list, v));
        return values.indexOf(architecture(gui));
    }

    public static void setArchitecture(long gui, int index, String value) {
        EngineStore.set(gui, ARCHITECTURE, value);
    }

    public static boolean hasParts(long gui) {
        return !parts(gui).isEmpty();
    }

    public static void deviceLabels(long gui, long list) {
        for (String label : LABELS) {
            EngineStore.push(list, label);
        }
    }

    /** Fills list with the values of the drop-down and answers the index of the selected one. */
    public static int deviceValues(long gui, int index, long list) {
        String[] selection = selection(gui);
        if (index < 0 || index >= LABELS.length) {
            return -1;
        }
        List<String> values = values(gui, index, selection);
        values.forEach(v -> EngineStore.push(list, v));
        return values.indexOf(selection[index]);
    }

    public static void setDeviceValue(long gui, int index, String value) {
        EngineStore.set(gui, "Selection/" + index, value);
    }

    /** The drop-downs show the project's part again (the first part when there is no project). */
    public static void resetSelection(long gui) {
        select(gui, EngineStore.asString(EngineStore.get(gui, "Part")));
    }

    public static String selectedName(long gui) {
        long part = selectedPart(gui);
        return part == 0 ? "" : EngineStore.asString(EngineStore.get(part, "Name"));
    }

    public static String selectedToolTip(long gui) {
        long part = selectedPart(gui);
        return part == 0 ? "" : EngineStore.asString(EngineStore.get(part, "Name")) + " ("
                + EngineStore.asString(EngineStore.get(part, "FamilyName")) + ")";
    }

    private static List<String> architectures() {
        List<String> values = new ArrayList<>();
        for (int i = 0; i < PartCatalog.architectureCount(); i++) {
            values.add(EngineStore.asString(EngineStore.get(PartCatalog.architecture(i), "DisplayName")));
        }
        return values;
    }

    private static String architecture(long gui) {
        List<String> values = architectures();
        String chosen = EngineStore.asString(EngineStore.get(gui, ARCHITECTURE));
        return values.contains(chosen) || values.isEmpty() ? chosen : values.get(0);
    }

    /** The parts of the selected architecture. */
    private static List<Long> parts(long gui) {
        String architecture = architecture(gui);
        List<Long> parts = new ArrayList<>();
        for (int f = 0; f < PartCatalog.familyCount(); f++) {
            long family = PartCatalog.family(f);
            long arch = EngineStore.asLong(EngineStore.get(family, "Architecture"));
            if (!architecture.equals(EngineStore.asString(EngineStore.get(arch, "DisplayName")))) {
                continue;
            }
            int count = EngineStore.asInt(EngineStore.get(family, "PartCount"));
            for (int p = 0; p < count; p++) {
                parts.add(EngineStore.asLong(EngineStore.get(family, "Part/" + p)));
            }
        }
        return parts;
    }

    /** The values of drop-down index among the parts that match the selections before it. */
    private static List<String> values(long gui, int index, String[] selection) {
        LinkedHashSet<String> values = new LinkedHashSet<>();
        for (long part : parts(gui)) {
            if (matches(part, selection, index)) {
                values.add(EngineStore.asString(EngineStore.get(part, FIELDS[index])));
            }
        }
        return new ArrayList<>(values);
    }

    private static boolean matches(long part, String[] selection, int count) {
        for (int i = 0; i < count; i++) {
            if (!selection[i].equals(EngineStore.asString(EngineStore.get(part, FIELDS[i])))) {
                return false;
            }
        }
        return true;
    }

    /** The chosen value of each drop-down, or its first value where the choice is not offered. */
    private static String[] selection(long gui) {
        String[] selection = new String[LABELS.length];
        for (int i = 0; i < LABELS.length; i++) {
            List<String> values = values(gui, i, selection);
            String chosen = EngineStore.asString(EngineStore.get(gui, "Selection/" + i));
            selection[i] = values.contains(chosen) || values.isEmpty() ? chosen : values.get(0);
        }
        return selection;
    }

    private static long selectedPart(long gui) {
        String[] selection = selection(gui);
        for (long part : parts(gui)) {
            if (matches(part, selection, LABELS.length)) {
                return part;
            }
        }
        return 0L;
    }

    private static void select(long gui, String partName) {
        long part = PartCatalog.find(partName);
        for (int i = 0; i < LABELS.length; i++) {
            EngineStore.set(gui, "Selection/" + i, part == 0 ? "" : EngineStore.asString(EngineStore.get(part, FIELDS[i])));
        }
    }

    // ---------------------------------------------------------------------------------------
    //  Handshake
    // ---------------------------------------------------------------------------------------

    /** Runs the request of the data, keeps the answer for {@link #answer} and answers its size. */
    public static int request(long gui, byte[] data, int size) {
        byte[] request = Arrays.copyOf(data, Math.max(0, Math.min(size, data.length)));
        byte[] answer;
        try {
            PdmRequest command = PdmRequest.parseFrom(request);
            answer = command.hasCommand() ? runProjectCommand(gui, command) : runCalculation(gui, CalcRequest.parseFrom(request));
        } catch (InvalidProtocolBufferException e) {
            answer = new byte[0];
        }
        EngineStore.set(gui, "Answer", answer);
        return answer.length;
    }

    /** Copies the answer of the last request into data. */
    public static void answer(long gui, byte[] data, int size) {
        Object answer = EngineStore.get(gui, "Answer");
        if (answer instanceof byte[]) {
            byte[] bytes = (byte[]) answer;
            System.arraycopy(bytes, 0, data, 0, Math.min(Math.min(size, data.length), bytes.length));
        }
    }

    private static byte[] runProjectCommand(long gui, PdmRequest request) {
        CommandDefs.CommandType type = request.getCommand().getType();
        String path = argument(request, CommandDefs.ArgumentName.PROJECT_FULL_PATH);
        EngineStore.runCommand("pdm " + type.name().toLowerCase() + (path.isEmpty() ? "" : " " + path));
        boolean report = false;
        DialogMessage failure = null;
        switch (type) {
        case NEW_PROJECT:
            EngineStore.set(gui, "Frequencies", DEFAULT_FREQUENCIES);
            report = keep(gui, new File(path), argument(request, CommandDefs.ArgumentName.DEVICE_NAME)) && save(gui);
            break;
        case OPEN_PROJECT:
            String part = attribute(new File(path), "Part");
            report = part != null && keep(gui, new File(path), part);
            String frequencies = attribute(new File(path), "Frequencies");
            if (report) {
                EngineStore.set(gui, "Frequencies", frequencies.isEmpty() ? DEFAULT_FREQUENCIES : frequencies);
            }
            if (part == null) {
                failure = DialogMessage.newBuilder().setSeverity(Severity.ERROR).setTitle("Open Project")
                        .setDescription("ERROR: open_project: '" + path + "' is not a power project file.").build();
            }
            break;
        case SAVE_AS_PROJECT:
            keep(gui, new File(path), EngineStore.asString(EngineStore.get(gui, "Part")));
            save(gui);
            break;
        case SAVE_PROJECT:
            save(gui);
            break;
        case CLOSE_PROJECT:
            for (String key : new String[] { "ProjectName", "ProjectPath", "ProjectFileName", "CurrentDesignName", "Part" }) {
                EngineStore.set(gui, key, "");
            }
            EngineStore.set(gui, "Open", false);
            EngineStore.set(gui, "Modified", false);
            break;
        default:
            break;
        }
        CalcRequest.Builder answer = CalcRequest.newBuilder().setProject(state(gui));
        if (report) {
            answer.setReport(report(gui));
        }
        if (failure != null) {
            answer.setMessage(failure);
        }
        return answer.build().toByteArray();
    }

    private static byte[] runCalculation(long gui, CalcRequest request) {
        EngineStore.runCommand("pdm " + request.getCommand().getType().name().toLowerCase());
        if (request.getCommand().getType() == CalcCommand.CommandType.DEVICE_CHANGE && EngineStore.asBoolean(EngineStore.get(gui, "Open"))) {
            EngineStore.set(gui, "Part", selectedName(gui));
            EngineStore.set(gui, "Modified", true);
        }
        CalcRequest.Builder answer = CalcRequest.newBuilder();
        for (ChangeSetProto changes : request.getChanges().getChangeSetsList()) {
            for (CellProto cell : changes.getCellsList()) {
                setFrequency(gui, cell.getRowIndex(), cell.getFloatValue().getValue());
            }
        }
        String path = request.getCommand().getParameterCount() > 0 ? request.getCommand().getParameter(0).getValue() : "";
        try {
            if (request.getCommand().getType() == CalcCommand.CommandType.EXPORT_FILE) {
                StringBuilder text = new StringBuilder(HEADER + "\n");
                for (int row = 0; row < CLOCK_NAMES.length; row++) {
                    text.append(CLOCK_NAMES[row] + "," + frequency(gui, row) + "," + 1000 / frequency(gui, row) + "\n");
                }
                Files.write(new File(path).toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
            } else if (request.getCommand().getType() == CalcCommand.CommandType.IMPORT_FILE) {
                List<String> lines = Files.readAllLines(new File(path).toPath(), StandardCharsets.UTF_8);
                if (lines.size() != CLOCK_NAMES.length + 1 || !lines.get(0).equals(HEADER)) {
                    throw new IOException("'" + path + "' is not a table of clocks (" + HEADER + ").");
                }
                // every row is read before any is kept, so a file that fails partway changes nothing
                float[] frequencies = new float[CLOCK_NAMES.length];
                for (int row = 0; row < CLOCK_NAMES.length; row++) {
                    frequencies[row] = Float.parseFloat(lines.get(row + 1).split(",")[1]);
                }
                for (int row = 0; row < CLOCK_NAMES.length; row++) {
                    setFrequency(gui, row, frequencies[row]);
                }
            }
        } catch (IOException | RuntimeException e) {
            answer.setMessage(DialogMessage.newBuilder().setSeverity(Severity.ERROR).setTitle(request.getCommand().getType() == CalcCommand.CommandType.IMPORT_FILE ? "Import" : "Export")
                    .setDescription("ERROR: " + e.getMessage()));
        }
        if (EngineStore.asBoolean(EngineStore.get(gui, "Open"))) {
            answer.setChanges(ChangeSetBatch.newBuilder().addChangeSets(cells(gui)));
        }
        return answer.setProject(state(gui)).build().toByteArray();
    }

    /** Keeps the frequency of the clock in the row: the project has changes not saved. */
    private static void setFrequency(long gui, int row, float frequency) {
        String[] frequencies = EngineStore.asString(EngineStore.get(gui, "Frequencies")).split(" ");
        frequencies[row] = String.valueOf(frequency);
        EngineStore.set(gui, "Frequencies", String.join(" ", frequencies));
        EngineStore.set(gui, "Modified", true);
    }

    private static float frequency(long gui, int row) {
        return Float.parseFloat(EngineStore.asString(EngineStore.get(gui, "Frequencies")).split(" ")[row]);
    }

    /** The cells of the clocks table to show: each clock's frequency and period. */
    private static ChangeSetProto cells(long gui) {
        ChangeSetProto.Builder cells = ChangeSetProto.newBuilder().setTableId(CLOCKS);
        for (int row = 0; row < CLOCK_NAMES.length; row++) {
            for (int column = 1; column <= 2; column++) {
                float value = column == 1 ? frequency(gui, row) : 1000 / frequency(gui, row);
                cells.addCells(CellProto.newBuilder().setRowIndex(row).setColSpan(column)
                        .setValueType(CellProto.ValueType.FLOATPACKET).setFloatValue(FloatValueProto.newBuilder().setValue(value)));
            }
        }
        return cells.build();
    }

    private static String argument(PdmRequest request, CommandDefs.ArgumentName name) {
        for (CommandArgument argument : request.getCommand().getArgumentList()) {
            if (argument.getName() == name) {
                return argument.getValue();
            }
        }
        return "";
    }

    /** Makes the project of the file, with the part, the open one; false for a file without name. */
    private static boolean keep(long gui, File file, String part) {
        String name = file.getName().replaceFirst("\\.pdm$", "");
        if (name.isEmpty()) {
            return false;
        }
        EngineStore.set(gui, "ProjectName", name);
        EngineStore.set(gui, "CurrentDesignName", name);
        EngineStore.set(gui, "ProjectPath", file.getAbsoluteFile().getParent());
        EngineStore.set(gui, "ProjectFileName", file.getAbsolutePath());
        EngineStore.set(gui, "Part", part == null ? "" : part);
        EngineStore.set(gui, "Open", true);
        EngineStore.set(gui, "Modified", false);
        select(gui, part);
        return true;
    }

    /** Writes the open project's file: its name, part and clock frequencies. */
    private static boolean save(long gui) {
        if (!EngineStore.asBoolean(EngineStore.get(gui, "Open"))) {
            return false;
        }
        File file = new File(EngineStore.asString(EngineStore.get(gui, "ProjectFileName")));
        try {
            Files.createDirectories(file.getParentFile().toPath());
            Files.write(file.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                    + "<!-- Power project file of the engine stand-in: the project's name, part and clock frequencies. -->\n"
                    + "<PowerProject Name=\"" + EngineStore.asString(EngineStore.get(gui, "ProjectName"))
                    + "\" Part=\"" + EngineStore.asString(EngineStore.get(gui, "Part"))
                    + "\" Frequencies=\"" + EngineStore.asString(EngineStore.get(gui, "Frequencies")) + "\"/>\n")
                    .getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            return false;
        }
        EngineStore.set(gui, "Modified", false);
        return true;
    }

    /**
     * The value of the attribute in the project file, or null when the file can't be read or holds
     * no power project.
     */
    private static String attribute(File file, String key) {
        try {
            String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
            if (!text.contains("<PowerProject ")) {
                return null;
            }
            Matcher m = ATTRIBUTE.matcher(text);
            while (m.find()) {
                if (m.group(1).equals(key)) {
                    return m.group(2);
                }
            }
            return "";
        } catch (IOException e) {
            return null;
        }
    }

    private static ProjectState state(long gui) {
        return ProjectState.newBuilder()
                .setOpen(EngineStore.asBoolean(EngineStore.get(gui, "Open")))
                .setModified(EngineStore.asBoolean(EngineStore.get(gui, "Modified")))
                .build();
    }

    /** The report of the project: one section that shows the part, and the power sheet of the clocks. */
    private static Report report(long gui) {
        return Report.newBuilder().addSection(ReportSection.newBuilder()
                .setKey(1).setId("Device").setTitle("Device")
                .addComponent(ReportComponent.newBuilder().setType(ReportComponent.Type.DEVICESELECTION)
                        .setWeightX(1).setFill(ReportComponent.Fill.HORIZONTAL)))
                .addSection(ReportSection.newBuilder().setKey(2).setId("Clocks").setTitle("Clocks")
                        .addComponent(ReportComponent.newBuilder().setType(ReportComponent.Type.TABLE).setWeightX(1)
                                .setFill(ReportComponent.Fill.HORIZONTAL).setTable(TreeTableSpec.newBuilder()
                                        .addSections(TableSection.newBuilder().setTitle("Clocks").addTable(clocks(gui))
                                                .addHeader(SectionHeader.newBuilder().setStyle(HeaderStyle.newBuilder()
                                                        .setLayout(HeaderLayout.newBuilder().setSmall(false)))))))
                        .addTool(tool(gui, ReportTool.Kind.IMPORT_FILE, "Import"))
                        .addTool(tool(gui, ReportTool.Kind.EXPORT_FILE, "Export")))
                .build();
    }

    private static ReportTool tool(long gui, ReportTool.Kind kind, String label) {
        return ReportTool.newBuilder().setKind(kind).setToolEntry(ToolEntry.newBuilder().setUid("clocks_" + label.toLowerCase())
                .setLabel(label).setTooltip(label + " Clocks").addFilters("csv")
                .setDefaultPath(EngineStore.asString(EngineStore.get(gui, "ProjectPath")))).build();
    }

    /** The clocks table: each clock's name, its frequency (editable) and its period. */
    private static TableConfig clocks(long gui) {
        ColumnsConfig.Builder columns = ColumnsConfig.newBuilder();
        for (String name : HEADER.split(",")) {
            columns.addColumn(ColumnConfig.newBuilder().setName(name)
                    .setClassType(name.equals("Clock") ? ColumnClassType.STRING_CLASS_TYPE : ColumnClassType.FLOAT_CLASS_TYPE));
        }
        RowsConfig.Builder rows = RowsConfig.newBuilder().setColumnsConfig(columns);
        for (int row = 0; row < CLOCK_NAMES.length; row++) {
            rows.addRows(RowConfigItem.newBuilder().setKey(CLOCK_NAMES[row]).setRowIndex(row)
                    .addCells(CellConfig.newBuilder().setValue(ColumnRange.newBuilder().setStringVal(CLOCK_NAMES[row])))
                    .addCells(CellConfig.newBuilder().setEditable(true).setObjectId(CLOCKS * 100 + row)
                            .setValue(ColumnRange.newBuilder().setFloatVal(frequency(gui, row)).setFloatMin(0.001f)))
                    .addCells(CellConfig.newBuilder().setValue(ColumnRange.newBuilder().setFloatVal(1000 / frequency(gui, row)))));
        }
        return TableConfig.newBuilder().setId(CLOCKS).setTitle("Clocks").setRowsConfig(rows).build();
    }
}
