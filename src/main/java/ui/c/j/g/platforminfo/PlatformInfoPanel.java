/*
 * Builds a read-only Swing panel about one platform. Every value comes from
 * PlatformAccess.resolveWith, called with the stored platform reference and a dotted key path.
 * init lays the panel out in two columns. The left column stacks a field form, then clock,
 * resource and connectivity tables. The right column holds a description text block and, when
 * found on disk, a board image. List-valued keys are passed through PlatformAccess.parseJson, and
 * the named array in the result is walked into two-column table models, skipping malformed
 * entries. All content is built once, in the constructor.
 */
package ui.c.j.g.platforminfo;

import com.fasterxml.jackson.databind.JsonNode;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.border.Border;
import javax.swing.table.AbstractTableModel;

import ui.dlg.base.FormPanel;
import ui.frmwork.resource.Resource2;
import ui.platform.cache.PlatformAccess;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.collections.tuples.Pair2;
import ui.utils.check.FileUtils3;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.border.TitledBorder2;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.table.FilterableTable2;
import ui.core.resources.messages.Messages;

/**
 * Panel showing the general, hardware and description details of a platform.
 */
class PlatformInfoPanel extends JPanel {

    /**
     * Key passed as the first argument to every PlatformAccess lookup; it is fixed at
     * construction, so a different platform needs a new panel.
     */
    private final String platformRef;

    PlatformInfoPanel(String platformRef) {
        this.platformRef = platformRef;
        // Runs after the field is assigned, because every builder called from init reads
        // platformRef.
        init();
    }

    private void init() {
        TextPanel summaryCollector = new TextPanel(new BorderLayout());
        // Empty-inset border on the wrapper, so the two-column summary gets spacing without a
        // visible line.
        summaryCollector.setBorder(ComponentUtils.createEmptyInsetsBorder(0, 0, 15, 0));

        // Uses one GridBagConstraints object for both cells and only moves gridx between adds.
        // Both cells keep weightx 0.5, so extra width is split evenly. fill BOTH stretches each
        // column to fill its cell.
        JPanel summaryPanel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 0.5;
        gbc.fill = GridBagConstraints.BOTH;
        JPanel leftComponent = buildLeftColumn();
        summaryPanel.add(leftComponent, gbc);
        // Moves the second column to cell (1, 0). The other settings carry over from the first
        // add.
        gbc.gridx += 1;
        JPanel middleComponent = buildRightColumn();
        summaryPanel.add(middleComponent, gbc);
        summaryCollector.add(summaryPanel);
        // The wrapper goes into this panel's default FlowLayout, so the summary keeps its
        // preferred size instead of stretching.
        add(summaryCollector);
    }

    private JPanel buildLeftColumn() {
        JPanel leftColumn = new JPanel();
        // Vertical BoxLayout stacks the four sections top to bottom, in the order they are added.
        leftColumn.setLayout(new BoxLayout(leftColumn, BoxLayout.Y_AXIS));
        leftColumn.add(buildGeneralPanel());

        // Height in pixels of the rigid gaps placed between consecutive sections. The gaps have
        // zero width, so they add only vertical space.
        int rigid = 5;
        leftColumn.add(Box.createRigidArea(new Dimension(0, rigid)));
        leftColumn.add(buildClockPanel());
        leftColumn.add(Box.createRigidArea(new Dimension(0, rigid)));
        leftColumn.add(buildResourcesPanel());
        leftColumn.add(Box.createRigidArea(new Dimension(0, rigid)));
        leftColumn.add(buildConnectivityPanel());
        return leftColumn;
    }

    private JPanel buildRightColumn() {
        return buildDescriptionPanel();
    }

    /**
     * Builds a label/value form, one row per field. Each field first takes an empty spacer row,
     * then a row holding the caption in column 0 and the value in column 1. formRow is incremented
     * only after the value is placed, so caption and value share a row. For example, Name lands on
     * row 1 and Category on row 13, and formRow ends at 14.
     */
    private JPanel buildGeneralPanel() {
        JPanel generalPanel = new JPanel(new BorderLayout());
        generalPanel.setBorder(createTitledBorder("General"));
        FormPanel formPanel = new FormPanel(false);
        generalPanel.add(formPanel);

        int formRow = 0;
        formPanel.addEmptyRow(0, formRow++);
        RecordableLabel nameLabel = new RecordableLabel("Name:");
        formPanel.addComponentRow(0, formRow, nameLabel, false);
        // A missing or empty value shows as a blank label rather than being dropped, so the
        // captions always stay in the same order.
        String nameText = PlatformAccess.resolveWith(platformRef, "hardwarePlatform.uniqueName");
        RecordableLabel nameTextLabel = new RecordableLabel(StringUtils2.isNotEmpty(nameText) ? nameText : "");
        formPanel.addComponentRow(1, formRow++, nameTextLabel, true);

        formPanel.addEmptyRow(0, formRow++);
        RecordableLabel fpgaFamilyLabel = new RecordableLabel("FPGA:");
        formPanel.addComponentRow(0, formRow, fpgaFamilyLabel, false);
        // Reads board.part for this row. The Family and Part rows below read fpgaPart and
        // fpgaDevice.
        String fpgaText = PlatformAccess.resolveWith(platformRef, "hardwarePlatform.board.part");
        RecordableLabel fpgaIdTextLabel = new RecordableLabel(StringUtils2.isNotEmpty(fpgaText) ? fpgaText : "");
        formPanel.addComponentRow(1, formRow++, fpgaIdTextLabel, true);

        formPanel.addEmptyRow(0, formRow++);
        RecordableLabel familyLabel = new RecordableLabel("Family:");
        formPanel.addComponentRow(0, formRow, familyLabel, false);
        String familyText = PlatformAccess.resolveWith(platformRef, "hardwarePlatform.fpgaPart");
        RecordableLabel familyTextLabel = new RecordableLabel(StringUtils2.isNotEmpty(familyText) ? familyText : "");
        formPanel.addComponentRow(1, formRow++, familyTextLabel, true);

        formPanel.addEmptyRow(0, formRow++);
        RecordableLabel partLabel = new RecordableLabel("Part:");
        formPanel.addComponentRow(0, formRow, partLabel, false);
        String partText = PlatformAccess.resolveWith(platformRef, "hardwarePlatform.fpgaDevice");
        RecordableLabel partTextLabel = new RecordableLabel(StringUtils2.isNotEmpty(partText) ? partText : "", null);
        formPanel.addComponentRow(1, formRow++, partTextLabel, true);

        formPanel.addEmptyRow(0, formRow++);
        RecordableLabel vendorLabel = new RecordableLabel("Vendor:");
        formPanel.addComponentRow(0, formRow, vendorLabel, false);
        String vendorText = PlatformAccess.resolveWith(platformRef, "vendor");
        RecordableLabel vendorTextLabel = new RecordableLabel(StringUtils2.isNotEmpty(vendorText) ? vendorText : "", null);
        formPanel.addComponentRow(1, formRow++, vendorTextLabel, true);

        formPanel.addEmptyRow(0, formRow++);
        RecordableLabel versionLabel = new RecordableLabel("Version:");
        formPanel.addComponentRow(0, formRow, versionLabel, false);
        String versionText = PlatformAccess.resolveWith(platformRef, "version");
        RecordableLabel versionTextLabel = new RecordableLabel(StringUtils2.isNotEmpty(versionText) ? versionText : "", null);
        formPanel.addComponentRow(1, formRow++, versionTextLabel, true);

        formPanel.addEmptyRow(0, formRow++);
        RecordableLabel targetCategoryLabel = new RecordableLabel("Category:");
        formPanel.addComponentRow(0, formRow, targetCategoryLabel, false);
        // Unlike the other rows, the value is a comma-joined list built from JSON rather than a
        // single looked-up string.
        RecordableLabel targetCategoryTextLabel = new RecordableLabel(getTargetCategories(), null);
        formPanel.addComponentRow(1, formRow++, targetCategoryTextLabel, true);

        return generalPanel;
    }

    /**
     * Turns the targetCategories lookup into one display string. It looks for an array under the
     * named key, keeps only scalar entries with non-empty text, and joins them with ", ". For
     * example, ["acceleration", "embedded"] yields "acceleration, embedded". If the JSON is
     * missing, is not an object, has no array or has no usable entries, the result is "".
     */
    private String getTargetCategories() {
        String text = "";
        JsonNode tags = PlatformAccess.parseJson(PlatformAccess.resolveWith(platformRef, "targetCategories"));
        if (tags != null && tags.isContainerNode()) {
            JsonNode categoriesNode = tags.get("targetCategories");
            if (categoriesNode == null) {
                categoriesNode = tags.get("");
            }
            if (categoriesNode != null && categoriesNode.isArray()) {
                List<String> tagList = new ArrayList<>();
                Iterator<JsonNode> it = categoriesNode.elements();
                while (it.hasNext()) {
                    JsonNode tag = it.next();
                    // Objects and arrays nested inside the list are skipped, so one bad entry does
                    // not drop the other tags.
                    if (!tag.isValueNode()) {
                        continue;
                    }
                    // textValue gives text only for JSON string nodes; for other scalars it
                    // returns null, which the emptiness check below then decides on.
                    String tagName = tag.textValue();
                    if (!StringUtils2.isNotEmpty(tagName)) {
                        continue;
                    }
                    tagList.add(tagName);
                }
                if (!tagList.isEmpty()) {
                    text = String.join(", ", tagList);
                }
            }
        }

        return text;
    }

    /**
     * Wraps each section's titled border in an outer empty-inset border. The padding therefore
     * sits outside the title line, and every section gets the same spacing.
     */
    private Border createTitledBorder(String title) {
        return BorderFactory.createCompoundBorder(ComponentUtils.createEmptyInsetsBorder(10, 15, 10, 15),
                new TitledBorder2(title, false, true));
    }

    /**
     * Builds a Clock/Frequency table from the systemClocks array. If the parsed JSON has no such
     * array, the section shows only its titled border with no table.
     */
    private JPanel buildClockPanel() {
        JPanel clockPanel = new JPanel(new BorderLayout());
        clockPanel.setBorder(createTitledBorder("Clock Frequencies"));
        ClockTableModel platformClockTable = new ClockTableModel();

        JsonNode clocks = PlatformAccess.parseJson(
                PlatformAccess.resolveWith(platformRef, "hardwarePlatform.systemClocks[]"));
        if (clocks != null && clocks.isContainerNode()) {
            JsonNode clocksNode = clocks.get("systemClocks");
            if (clocksNode != null && clocksNode.isArray()) {
                Iterator<JsonNode> it = clocksNode.elements();
                while (it.hasNext()) {
                    JsonNode clock = it.next();
                    // An entry is kept only when it is an object with scalar name and frequency
                    // fields. Any other entry is skipped whole, so no half-filled row appears.
                    if (!clock.isContainerNode()) {
                        continue;
                    }
                    JsonNode clockNameRealNode = clock.get("name");
                    if (clockNameRealNode == null || !clockNameRealNode.isValueNode()) {
                        continue;
                    }
                    String clockNameReal = clockNameRealNode.textValue();
                    JsonNode clockFrequencyNode = clock.get("frequency");
                    if (clockFrequencyNode == null || !clockFrequencyNode.isValueNode()) {
                        continue;
                    }
                    // asText is used here, unlike the textValue call for the name, so a numeric
                    // frequency still shows. For example, {"name":"clk0","frequency":300} becomes
                    // the row ("clk0", "300").
                    String clockFrequency = clockFrequencyNode.asText();
                    platformClockTable.addRow(new Pair2<>(clockNameReal, clockFrequency));
                }

                String CLOCK_FREQUENCIES_TABLE = "Clock Frequencies Table";
                // The model is already filled before it reaches the table. addRow fires no change
                // events, so rows added after this point would not be announced to the table.
                FilterableTable2 clocksTable = new FilterableTable2(platformClockTable, Messages.PlatformInfoPopup_CLOCK_FREQUENCIES_TABLE);
                clocksTable.setupColumns();
                clocksTable.fitColumnWidths();
                // The table is added without a scroll pane, which would normally host the header.
                // The header is therefore placed in NORTH by hand; without it the column names
                // would not appear.
                clockPanel.add(clocksTable.getTableHeader(), BorderLayout.NORTH);
                clockPanel.add(clocksTable);
            }
        }
        return clockPanel;
    }

    /**
     * Same pattern as the clock section, using the resources array. Entries need scalar type and
     * count fields, and a numeric count is shown through asText.
     */
    private JPanel buildResourcesPanel() {
        JPanel resourceSummaryPanel = new JPanel(new BorderLayout());
        resourceSummaryPanel.setBorder(createTitledBorder("Resources"));
        ResourceTableModel resourceTable = new ResourceTableModel();

        JsonNode resources = PlatformAccess.parseJson(
                PlatformAccess.resolveWith(platformRef, "hardwarePlatform.resources[]"));
        if (resources != null && resources.isContainerNode()) {
            JsonNode resourcesNode = resources.get("resources");
            if (resourcesNode != null && resourcesNode.isArray()) {
                Iterator<JsonNode> it = resourcesNode.elements();
                while (it.hasNext()) {
                    JsonNode resource = it.next();
                    // A non-object entry, or one missing type or count, is skipped whole, so each
                    // row has both cells.
                    if (!resource.isContainerNode()) {
                        continue;
                    }
                    JsonNode resourceTypeNode = resource.get("type");
                    if (resourceTypeNode == null || !resourceTypeNode.isValueNode()) {
                        continue;
                    }
                    String resourceType = resourceTypeNode.textValue();
                    JsonNode resourceCountNode = resource.get("count");
                    if (resourceCountNode == null || !resourceCountNode.isValueNode()) {
                        continue;
                    }
                    String resourceCount = resourceCountNode.asText();
                    resourceTable.addRow(new Pair2<>(resourceType, resourceCount));
                }

                String RESOURCES_TABLE = "Resources Table";
                FilterableTable2 resourcesTable = new FilterableTable2(resourceTable, Messages.PlatformInfoPopup_RESOURCES_TABLE);
                resourcesTable.setupColumns();
                resourcesTable.fitColumnWidths();

                // Header in NORTH and table in CENTER, because the table sits in no scroll pane.
                resourceSummaryPanel.add(resourcesTable.getTableHeader(), BorderLayout.NORTH);
                resourceSummaryPanel.add(resourcesTable);
            }
        }
        return resourceSummaryPanel;
    }

    /**
     * Always adds exactly three rows, whatever the lookups return. Unlike the other tables, this
     * one is not built from a JSON array and is never left out.
     */
    private JPanel buildConnectivityPanel() {
        JPanel connectivityPanel = new JPanel(new BorderLayout());
        connectivityPanel.setBorder(createTitledBorder("Connectivity Resources"));
        ConnectivityTableModel connectivityTable = new ConnectivityTableModel();

        String MAX_AXIMM_MASTERS = "Max AXI-MM Masters";
        String maxAximmManagers = PlatformAccess.resolveWith(platformRef, "hardwarePlatform.maxAXIMMManagers");
        // The value is shown as returned by the lookup; there is no emptiness check here, unlike
        // the general form.
        connectivityTable.addRow(new Pair2<>(MAX_AXIMM_MASTERS, maxAximmManagers));

        String MAX_AXIMM_SLAVES = "Max AXI-MM Slaves";
        String maxAximmSubordinates = PlatformAccess.resolveWith(platformRef, "hardwarePlatform.maxAXIMMSubordinates");
        connectivityTable.addRow(new Pair2<>(MAX_AXIMM_SLAVES, maxAximmSubordinates));

        String MAX_INTERRUPTS = "Max Interrupts";
        String maxInterrupts = PlatformAccess.resolveWith(platformRef, "hardwarePlatform.maxInterrupts");
        connectivityTable.addRow(new Pair2<>(MAX_INTERRUPTS, maxInterrupts));

        String MEMORY_TABLE = "Memory Table";
        // The cast gives null the static type Resource2, so the compiler picks the constructor
        // that takes a Resource2.
        FilterableTable2 memoryTable = new FilterableTable2(connectivityTable, (Resource2) null);
        memoryTable.setupColumns();
        memoryTable.fitColumnWidths();

        connectivityPanel.add(memoryTable.getTableHeader(), BorderLayout.NORTH);
        connectivityPanel.add(memoryTable);

        return connectivityPanel;
    }

    /**
     * Read-only model over a list of (clock name, frequency) pairs. Column 0 reads the pair's
     * first element and column 1 its second.
     */
    private static class ClockTableModel extends AbstractTableModel {
        private static final int COL_CLOCK = 0;
        private static final int COL_FREQUENCY = 1;
        /**
         * Rows are only appended, never removed, and carry the order in which entries were read
         * from the JSON.
         */
        private ArrayList<Pair2<String, String>> rows = new ArrayList<>();

        @Override
        public int getRowCount() {
            return rows.size();
        }

        @Override
        public int getColumnCount() {
            return 2;
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            if (columnIndex == COL_CLOCK) {
                // An out-of-range rowIndex raises IndexOutOfBoundsException from ArrayList.get.
                return rows.get(rowIndex).getFirst();
            } else if (columnIndex == COL_FREQUENCY) {
                return rows.get(rowIndex).getSecond();
            }
            // A column index other than 0 or 1 yields null instead of throwing.
            return null;
        }

        @Override
        public String getColumnName(int column) {
            if (column == COL_CLOCK) {
                return "Clock";
            } else if (column == COL_FREQUENCY) {
                return "Frequency (MHz)";
            }
            // Any other index falls back to AbstractTableModel's default spreadsheet-style letter
            // names.
            return super.getColumnName(column);
        }

        /**
         * Appends without firing table events, so callers fill the model before giving it to a
         * table.
         */
        void addRow(Pair2<String, String> row) {
            rows.add(row);
        }
    }

    /**
     * Same two-column pair model as ClockTableModel, with headers Resource and Total Count.
     */
    private static class ResourceTableModel extends AbstractTableModel {
        private static final int COL_RESOURCE = 0;
        private static final int COL_COUNT = 1;
        private ArrayList<Pair2<String, String>> rows = new ArrayList<>();

        @Override
        public int getRowCount() {
            return rows.size();
        }

        @Override
        public int getColumnCount() {
            return 2;
        }

        /**
         * Column 0 reads the resource type and column 1 its count; any other column gives null.
         */
        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            if (columnIndex == COL_RESOURCE) {
                return rows.get(rowIndex).getFirst();
            } else if (columnIndex == COL_COUNT) {
                return rows.get(rowIndex).getSecond();
            }
            return null;
        }

        @Override
        public String getColumnName(int column) {
            if (column == COL_RESOURCE) {
                return "Resource";
            } else if (column == COL_COUNT) {
                return "Total Count";
            }
            return super.getColumnName(column);
        }

        /**
         * Appends silently; rows must be added before the model is wrapped in a table.
         */
        void addRow(Pair2<String, String> row) {
            rows.add(row);
        }
    }

    /**
     * Two-column pair model with System Configuration and Domain Details headers, filled by
     * buildSystemConfigPanel.
     */
    private static class SystemConfigTableModel extends AbstractTableModel {
        private static final int COL_NAME = 0;
        private static final int COL_DETAILS = 1;
        private ArrayList<Pair2<String, String>> rows = new ArrayList<>();

        @Override
        public int getRowCount() {
            return rows.size();
        }

        @Override
        public int getColumnCount() {
            return 2;
        }

        /**
         * Column 0 reads the configuration name and column 1 its description text; any other
         * column gives null.
         */
        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            if (columnIndex == COL_NAME) {
                return rows.get(rowIndex).getFirst();
            } else if (columnIndex == COL_DETAILS) {
                return rows.get(rowIndex).getSecond();
            }
            return null;
        }

        @Override
        public String getColumnName(int column) {
            if (column == COL_NAME) {
                return "System Configuration";
            } else if (column == COL_DETAILS) {
                return "Domain Details";
            }
            return super.getColumnName(column);
        }

        /**
         * Append only, with no events fired, matching the other models.
         */
        void addRow(Pair2<String, String> row) {
            rows.add(row);
        }
    }

    /**
     * Same structure and headers as ResourceTableModel, filled with the three connectivity limits.
     */
    private static class ConnectivityTableModel extends AbstractTableModel {
        private static final int COL_RESOURCE = 0;
        private static final int COL_COUNT = 1;
        private ArrayList<Pair2<String, String>> rows = new ArrayList<>();

        @Override
        public int getRowCount() {
            return rows.size();
        }

        @Override
        public int getColumnCount() {
            return 2;
        }

        /**
         * Column 0 reads the limit's caption and column 1 the looked-up value.
         */
        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            if (columnIndex == COL_RESOURCE) {
                return rows.get(rowIndex).getFirst();
            } else if (columnIndex == COL_COUNT) {
                return rows.get(rowIndex).getSecond();
            }
            return null;
        }

        @Override
        public String getColumnName(int column) {
            if (column == COL_RESOURCE) {
                return "Resource";
            } else if (column == COL_COUNT) {
                return "Total Count";
            }
            return super.getColumnName(column);
        }

        /**
         * Append only, with no events fired; the three rows are added before the table is built.
         */
        void addRow(Pair2<String, String> row) {
            rows.add(row);
        }
    }

    /**
     * Builds the right-hand column. Row 0 is a wrapping text area: the description, then aligned
     * label/value lines for each non-empty hardware detail, then the repository directory. Row 1
     * is the board image, added only when the file exists and can be decoded.
     */
    private JPanel buildDescriptionPanel() {
        FormPanel descriptionPanel = new FormPanel();
        descriptionPanel.setPreferredWidth(400);
        descriptionPanel.setBorder(createTitledBorder("Description"));

        // The two line breaks separate the free-text description from the detail lines that
        // follow.
        String text = PlatformAccess.resolveWith(platformRef, "description") + "\n\n";

        String fpgaPart = PlatformAccess.resolveWith(platformRef, "hardwarePlatform.board.part");
        if (StringUtils2.isNotEmpty(fpgaPart)) {
            // The label is left-justified in 20 characters and the value in 25, ending with the
            // platform line separator. For example, "FPGA part:" is 10 characters, so 10 spaces
            // pad it before the separating space. The widths line up only in a fixed-width font.
            text += String.format("%-20s %-25s%n", "FPGA part:", fpgaPart);
        }

        String ddrCount = PlatformAccess.resolveWith(platformRef, "hardwarePlatform.ddrCount");
        if (StringUtils2.isNotEmpty(ddrCount)) {
            text += String.format("%-20s %-25s%n", "Number of DDRs:", ddrCount);
        }

        String memoryType = PlatformAccess.resolveWith(platformRef, "hardwarePlatform.memoryType");
        if (StringUtils2.isNotEmpty(memoryType)) {
            text += String.format("%-20s %-25s%n", "Memory type:", memoryType);
        }

        String memorySize = PlatformAccess.resolveWith(platformRef, "hardwarePlatform.memorySize");
        if (StringUtils2.isNotEmpty(memorySize)) {
            text += String.format("%-20s %-25s%n", "Memory size:", memorySize);
        }

        String interfaceDescription = PlatformAccess.resolveWith(platformRef, "hardwarePlatform.interfaceDescription");
        if (StringUtils2.isNotEmpty(interfaceDescription)) {
            text += String.format("%-20s %-25s%n", "Interface:", interfaceDescription);
        }

        String directory = PlatformAccess.resolveWith(platformRef, "directory");
        if (StringUtils2.isNotEmpty(directory)) {
            // The repository line is set apart by an extra blank line, after the padded details.
            text += "\n\nRepository: " + directory + "\n";
        }

        if (StringUtils2.isNotEmpty(text)) {
            JTextArea textArea = new JTextArea(text);
            // Word wrapping keeps long descriptions inside the preferred width of 400 set above,
            // rather than widening the column.
            textArea.setLineWrap(true);
            textArea.setWrapStyleWord(true);
            textArea.setTabSize(4);
            descriptionPanel.addComponentRow(0, 0, textArea, true);
        }

        // The board image lives in a folder named after the hardware file, next to it
        String hwFilePath = PlatformAccess.resolveWith(platformRef, "hwFile");
        String imageFileName = PlatformAccess.resolveWith(platformRef, "hardwarePlatform.board.imageFileHdpi");
        if (StringUtils2.isNotEmpty(hwFilePath) && StringUtils2.isNotEmpty(imageFileName)) {
            String _dirName = FileUtils3.getBaseName(hwFilePath);
            // Forms parent directory, then base name, then image file name. For example, if hwFile
            // is /a/b/plat.xsa and the base name is plat, the path is /a/b/plat/board.png.
            Path imageFilePath = Paths.get(Paths.get(hwFilePath).getParent().toString(), _dirName, imageFileName);
            if (imageFilePath.toFile().isFile() && imageFilePath.toFile().exists()) {
                // try-with-resources closes the stream whether decoding succeeds or throws.
                try (InputStream fileStream = new FileInputStream(imageFilePath.toFile())) {
                    BufferedImage image = ImageIO.read(fileStream);
                    // ImageIO.read returns null when no installed reader recognizes the file, so
                    // an unreadable format just leaves out the image.
                    if (image != null) {
                        // getScaledInstance with both sizes given stretches the image to exactly
                        // 300 by 200, ignoring its aspect ratio.
                        RecordableLabel imageLabel = new RecordableLabel(new ImageIcon(image.getScaledInstance(300, 200, java.awt.Image.SCALE_SMOOTH)));
                        descriptionPanel.addComponentRow(0, 1, imageLabel, true);
                    }
                } catch (IOException e) {
                    // A read failure is logged, and the panel is still returned with only the
                    // text.
                    AppEnvironment.logException(e);
                }
            }
        }

        return descriptionPanel;
    }

    @SuppressWarnings("unused")
    private JPanel buildSystemConfigPanel() {
        JPanel configPanel = new JPanel(new BorderLayout());
        SystemConfigTableModel configTable = new SystemConfigTableModel();

        JsonNode systemConfigurationsNode = PlatformAccess.parseJson(
                PlatformAccess.resolveWith(platformRef, "softwarePlatform.systemConfigurations[]"));
        if (systemConfigurationsNode != null && systemConfigurationsNode.isContainerNode()) {
            JsonNode systemConfigurationsList = systemConfigurationsNode.get("systemConfigurations");
            if (systemConfigurationsList != null && systemConfigurationsList.isArray()) {
                Iterator<JsonNode> it = systemConfigurationsList.elements();
                while (it.hasNext()) {
                    JsonNode systemConfiguration = it.next();
                    // Non-object entries, and entries missing either field, are skipped whole.
                    if (!systemConfiguration.isContainerNode()) {
                        continue;
                    }
                    JsonNode configNameNode = systemConfiguration.get("prettyName");
                    if (configNameNode == null || !configNameNode.isValueNode()) {
                        continue;
                    }
                    String configName = configNameNode.textValue();
                    JsonNode configDescriptionNode = systemConfiguration.get("description");
                    if (configDescriptionNode == null || !configDescriptionNode.isValueNode()) {
                        continue;
                    }
                    // textValue is used for both fields, so only JSON string values give text; any
                    // other scalar gives null.
                    String configDetails = configDescriptionNode.textValue();
                    configTable.addRow(new Pair2<>(configName, configDetails));
                }

                String SYSTEM_CONFIGURATIONS_TABLE = "System Configurations Table";
                FilterableTable2 systemConfigurationTable = new FilterableTable2(configTable, Messages.PlatformInfoPopup_SYSTEM_CONFIGURATIONS_TABLE);
                systemConfigurationTable.setupColumns();
                systemConfigurationTable.fitColumnWidths();
                // Header in NORTH because the table is not wrapped in a scroll pane.
                configPanel.add(systemConfigurationTable.getTableHeader(), BorderLayout.NORTH);
                configPanel.add(systemConfigurationTable);
            }
        }
        return configPanel;
    }
}
