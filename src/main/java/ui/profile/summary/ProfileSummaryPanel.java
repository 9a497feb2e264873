/*
 * Builds a scrollable summary view of profiling results by stacking one titled panel per
 * subsection of the given section. Unless a subclass defers it, the constructor calls
 * buildContent, which creates a vertical content panel, fills it through addSections and wraps it
 * in a scroll pane with no horizontal scrolling. buildSection creates a table panel only when the
 * matching summary data is present and has at least one entry. addSectionPanel then wraps that
 * table, or a no-data message chosen by section and build target, with a title and bottom spacing.
 * Table scroll panes pass unit wheel scrolling on to the outer scroll pane, so the page keeps
 * moving while the pointer is over a table.
 */
package ui.profile.summary;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;

import ui.data.vitis.protobuf.Profile;
import ui.dlg.selectable.SelectableTablePanel;
import ui.utils.ToolUtils;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ToolbarButton;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.components.panels.ContentPanel;
import ui.utils.swing.theme.ThemeColors;
import ui.utils.swing.layout.VerticalFlowLayout;
import ui.utils.swing.wrap.ScrollPane;
import ui.utils.table.JTableUtils;
import ui.frmwork.resource.Resource2;

class ProfileSummaryPanel extends TextPanel {

    /**
     * Profiling data that every section reads; it is passed unchanged to each table panel that is
     * created.
     */
    protected Profile.ProfileSummary profileSummary;
    /**
     * Its subsections decide which panels are built and their top-to-bottom order.
     */
    protected ReportTableDefs.Section sections;
    private ScrollPane scrollPane;
    /**
     * Created in buildContent; addSectionPanel and addGenericPanel append to it, so they throw a
     * NullPointerException if they run before buildContent.
     */
    protected ContentPanel m_contentPanel;

    public ProfileSummaryPanel(Profile.ProfileSummary profileSummary, ReportTableDefs.Section sections) {
        super(new BorderLayout());
        this.profileSummary = profileSummary;
        this.sections = sections;
        // isDeferredInit is overridable and runs during construction, before any subclass fields
        // are initialized; when it returns true, nothing is built here and buildContent has to be
        // called later.
        if (!isDeferredInit()) {
            buildContent();
        }
    }

    /**
     * The content panel must exist before addSections runs, because every section is appended to
     * it; the scroll pane is assigned afterwards, which is fine since the wheel listeners read
     * that field only when an event arrives.
     */
    public void buildContent() {
        m_contentPanel = new ContentPanel(new VerticalFlowLayout(0, 0));
        addSections();
        scrollPane = new ScrollPane(m_contentPanel);
        scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.setBorder(ComponentUtils.createEmptyBorder());

        // The scroll pane fills the whole BorderLayout of this panel, so the stacked sections
        // scroll as a single page.
        add(scrollPane, BorderLayout.CENTER);
    }

    /*
     * Each section would need to handle checks for data availability
     */
    void addSections() {
        // Sections are appended in iteration order, which is the vertical order on screen.
        for (ReportTableDefs.Section section : sections.getSubSections()) {
            buildSection(section);
        }
    }

    /**
     * Uses the GENERIC section, so the title comes from the table's component name rather than the
     * section name; the panel is appended below every section already added.
     */
    public void addGenericPanel(GenericTable genericTable) {
        addSectionPanel(ReportTableDefs.Section.GENERIC, genericTable);
    }

    /**
     * Every case requires both presence and a non-zero entry count, so data that exists but is
     * empty still leaves tableP null. Sections without a case, GENERIC included, fall through to
     * default with null.
     */
    protected void buildSection(ReportTableDefs.Section section) {
        ProfileTablePanel tableP = null;
        switch(section) {
            case OPENCL_API_CALLS:
                // Example: API call data with zero entries leaves tableP null; createNoDataPanel
                // has no hint for OPENCL_API_CALLS, so this section is not shown at all.
                if(profileSummary.hasApiCallData() && profileSummary.getApiCallData().getEntriesCount() > 0) {
                    tableP = new ApiCallsTablePanel(profileSummary, profileSummary.getApiCallData());
                }
                break;
            case KERNEL_EXEC:
                if(profileSummary.hasKernelExecutionData() && profileSummary.getKernelExecutionData().getEntriesCount() > 0) {
                    tableP = new KernelExecutionTablePanel(profileSummary, profileSummary.getKernelExecutionData());
                }
                break;
            case TOP_KERNEL_EXEC:
                if(profileSummary.hasTopKernelExecutionData() && profileSummary.getTopKernelExecutionData().getEntriesCount() > 0) {
                    tableP = new TopKernelExecTable(profileSummary, profileSummary.getTopKernelExecutionData());
                }
                break;
            case CU_UTIL:
                if(profileSummary.hasComputeUnitUtilizationData() && profileSummary.getComputeUnitUtilizationData().getEntriesCount() > 0) {
                    tableP = new ComputeUnitUtilTablePanel(profileSummary,
                            profileSummary.getComputeUnitUtilizationData());
                }
                break;
            case CU_STALL_EXEC:
                if (profileSummary.hasComputeUnitStallData() && profileSummary.getComputeUnitStallData().getEntriesCount() > 0) {
                    tableP = new StallExecTablePanel(profileSummary, profileSummary.getComputeUnitStallData());
                }
                break;
            case KERNEL_DATA_TRANSFER:
                if (profileSummary.hasKernelsToGlobalMemoryData() && profileSummary.getKernelsToGlobalMemoryData().getEntriesCount() > 0) {
                    tableP = new KernelTransferTablePanel(profileSummary, profileSummary.getKernelsToGlobalMemoryData());
                }
                break;
            case TOP_KERNEL_TRANSFER:
                if (profileSummary.hasTopKernelToGlobalMemoryData() && profileSummary.getTopKernelToGlobalMemoryData().getEntriesCount() > 0) {
                    tableP = new TopKernelTransferTable(profileSummary, profileSummary.getTopKernelToGlobalMemoryData());
                }
                break;
            case STREAM_DATA_TRANSFER:
                if (profileSummary.hasStreamData() && profileSummary.getStreamData().getEntriesCount() > 0) {
                    tableP = new StreamTransferTablePanel(profileSummary, profileSummary.getStreamData());
                }
                break;
            case HOST_DATA_TRANSFER:
                if (profileSummary.hasHostToGlobalMemoryData() && profileSummary.getHostToGlobalMemoryData().getEntriesCount() > 0) {
                    tableP = new HostTransferTable(profileSummary, profileSummary.getHostToGlobalMemoryData());
                }
                break;
            // Reads and writes use the same table class and differ only in the data list passed
            // in.
            case TOP_MEMORY_READS:
                if (profileSummary.hasTopHostToMemoryReadData() && profileSummary.getTopHostToMemoryReadData().getEntriesCount() > 0) {
                    tableP = new TopHostTransferTable(profileSummary, profileSummary.getTopHostToMemoryReadData());
                }
                break;
            case TOP_MEMORY_WRITES:
                if (profileSummary.hasTopHostToMemoryWriteData() && profileSummary.getTopHostToMemoryWriteData().getEntriesCount() > 0) {
                    tableP = new TopHostTransferTable(profileSummary, profileSummary.getTopHostToMemoryWriteData());
                }
                break;
            case HOST_TRANSFER_DETAILS:
                if (profileSummary.hasHostTransferDetailsData() && profileSummary.getHostTransferDetailsData().getEntriesCount() > 0) {
                    tableP = new HostTransferDetailsTable(profileSummary, profileSummary.getHostTransferDetailsData());
                }
                break;
            // The three shell-level transfer sections (DMA, DMA bypass, memory to memory) share
            // ShellTransferTablePanel and differ only in their data.
            case DMA_TRANSFER:
                if (profileSummary.hasDmaTransferData() && profileSummary.getDmaTransferData().getEntriesCount() > 0) {
                    tableP = new ShellTransferTablePanel(profileSummary, profileSummary.getDmaTransferData());
                }
                break;
            case DMA_BYPASS_TRANSFER:
                if (profileSummary.hasDmaBypassTransferData() && profileSummary.getDmaBypassTransferData().getEntriesCount() > 0) {
                    tableP = new ShellTransferTablePanel(profileSummary, profileSummary.getDmaBypassTransferData());
                }
                break;
            case MEMORY2MEMORY_TRANSFER:
                if (profileSummary.hasMemoryToMemoryTransferData() && profileSummary.getMemoryToMemoryTransferData().getEntriesCount() > 0) {
                    tableP = new ShellTransferTablePanel(profileSummary, profileSummary.getMemoryToMemoryTransferData());
                }
                break;
            case CU_TRANSFER_EMU:
                if (profileSummary.hasComputeUnitTransferEmulationData()
                        && profileSummary.getComputeUnitTransferEmulationData().getEntriesCount() > 0) {
                    tableP = new TransferEmulationTable(profileSummary, profileSummary.getComputeUnitTransferEmulationData());
                }
                break;
            case FUNCTION_TRANSFER_EMU:
                if (profileSummary.hasFunctionTransferEmulationData()
                        && profileSummary.getFunctionTransferEmulationData().getEntriesCount() > 0) {
                    tableP = new FunctionTransferTable(profileSummary, profileSummary.getFunctionTransferEmulationData());
                }
                break;
            case CU_STALLS_EMU:
                if (profileSummary.hasComputeUnitStallEmulationData()
                        && profileSummary.getComputeUnitStallEmulationData().getEntriesCount() > 0) {
                    tableP = new StallEmulationTable(profileSummary, profileSummary.getComputeUnitStallEmulationData());
                }
                break;
            case FUNCTION_STALLS_EMU:
                if (profileSummary.hasFunctionStallEmulationData() && profileSummary.getFunctionStallEmulationData().getEntriesCount() > 0) {
                    tableP = new FunctionStallTable(profileSummary, profileSummary.getFunctionStallEmulationData());
                }
                break;
            // The three counter sections check presence through AieCounterTable.hasAieCounterData
            // and pass the same counter summary data; they differ only in the tile type argument.
            case AIE_COUNTERS_ENGINE_MEMORY:
                if (AieCounterTable.hasAieCounterData(profileSummary, ReportTableDefs.AieTileType.TILE)) {
                    tableP = new TileTablePanel(profileSummary, profileSummary.getAieCounterSummaryData(),
                                                                null, null, ReportTableDefs.AieTileType.TILE);
                }
                break;
            case AIE_COUNTERS_INTERFACE_CHANNELS:
                if (AieCounterTable.hasAieCounterData(profileSummary, ReportTableDefs.AieTileType.INTERFACE_TILE)) {
                    tableP = new ChannelCounterTable(profileSummary, profileSummary.getAieCounterSummaryData(),
                                                                     null, null, ReportTableDefs.AieTileType.INTERFACE_TILE);
                }
                break;
            case AIE_COUNTERS_MEMORY_CHANNELS:
                if (AieCounterTable.hasAieCounterData(profileSummary, ReportTableDefs.AieTileType.MEMORY_TILE)) {
                    tableP = new MemoryTileTablePanel(profileSummary, profileSummary.getAieCounterSummaryData(),
                       null, null, ReportTableDefs.AieTileType.MEMORY_TILE);
                }
                break;
            // Read and write counters share NocCounterTable and differ only in the data list.
            case NOC_COUNTERS_READ:
                if (profileSummary.hasNocSummaryReadData() && profileSummary.getNocSummaryReadData().getEntriesCount() > 0) {
                    tableP = new NocCounterTable(profileSummary, profileSummary.getNocSummaryReadData(), null);
                }
                break;
            case NOC_COUNTERS_WRITE:
                if (profileSummary.hasNocSummaryWriteData() && profileSummary.getNocSummaryWriteData().getEntriesCount() > 0) {
                    tableP = new NocCounterTable(profileSummary, profileSummary.getNocSummaryWriteData(), null);
                }
                break;
            case USER_EVENTS:
                if (profileSummary.hasUserEventData() && profileSummary.getUserEventData().getEntriesCount() > 0) {
                    tableP = new UserEventsTable(profileSummary, profileSummary.getUserEventData());
                }
                break;
            case USER_RANGES:
                if (profileSummary.hasUserRangeData() && profileSummary.getUserRangeData().getEntriesCount() > 0) {
                    tableP = new UserRangeTablePanel(profileSummary, profileSummary.getUserRangeData());
                }
                break;
            default:
                break;
        }
        // Called even when tableP is null, so addSectionPanel can swap in a no-data message or
        // drop the section.
        addSectionPanel(section, tableP);
    }

    protected void addSectionPanel(ReportTableDefs.Section section, JPanel panel) {
        // A null panel is replaced by the no-data panel; when that is also null, the section adds
        // nothing, not even its title.
        if(panel == null) {
            panel = createNoDataPanel(section);
            if(panel == null) {
                return;
            }
        }

        // Only ProfileTablePanel instances with a scroll pane get wheel forwarding; other panels
        // keep the default wheel behaviour.
        if (panel instanceof ProfileTablePanel) {
           JScrollPane scrollPane = ((ProfileTablePanel) panel).getScrollPane();
           if (scrollPane != null) {
              // Forward unit wheel scrolling from the table to the outer summary scroll pane
              scrollPane.addMouseWheelListener(new MouseWheelListener() {
                 @Override
                 public void mouseWheelMoved(MouseWheelEvent mwe) {
                    // Only unit scrolls are forwarded, and each notch moves the outer bar by its
                    // block increment. Example: value 300, block increment 100 and rotation 2 give
                    // 500; a negative rotation scrolls up. JScrollBar.setValue keeps the result
                    // inside the bar's range.
                    if (mwe.getScrollType() == MouseWheelEvent.WHEEL_UNIT_SCROLL) {
                       int wheelRotation = mwe.getWheelRotation();
                       int newValue = ProfileSummaryPanel.this.scrollPane.getVerticalScrollBar().getValue()
                               + wheelRotation * ProfileSummaryPanel.this.scrollPane.getVerticalScrollBar().getBlockIncrement();
                       ProfileSummaryPanel.this.scrollPane.getVerticalScrollBar().setValue(newValue);
                    }
                 }
              });
           }
        }

        // The outer wrapper exists only for its bottom inset of 15, which separates stacked
        // sections.
        TextPanel panelContainerWithBorder = new TextPanel(new BorderLayout());
        panelContainerWithBorder.setBorder(ComponentUtils.createEmptyInsetsBorder(0,0, 15, 0));

        TextPanel panelContainer = new TextPanel(new BorderLayout());
        // A SelectableTablePanel contributes its scroll pane directly instead of the panel itself;
        // any other panel is added as is.
        panelContainer.add((panel instanceof SelectableTablePanel) ? ((SelectableTablePanel) panel).getScrollPane() : panel, BorderLayout.CENTER);

        // The height is set only when the result is not -1; the computePreferredHeight shown here
        // returns either a height based on the table or 70.
        int height = computePreferredHeight(panel);
        if(height != -1) {
            panelContainer.setPreferredHeight(height);
        }
        String sectionTitle = section.getName();
        // GENERIC has no fixed name of its own, so the title comes from the component's name.
        if (section.equals(ReportTableDefs.Section.GENERIC)) {
            sectionTitle = panel.getName();
        }
        // The title label sits above the table, and a suffix from NocSection is appended to the
        // section name.
        panelContainer.add(new JLabel(sectionTitle +
                NocSection.sectionSuffix(profileSummary, section)), BorderLayout.NORTH);

        // The titled container sits in the wrapper's centre, so the wrapper's inset shows only
        // below it.
        panelContainerWithBorder.add(panelContainer, BorderLayout.CENTER);

        // Each call appends one more entry to the vertical layout, so the order of calls is the
        // display order.
        m_contentPanel.add(panelContainerWithBorder);
    }

    /**
     * Message parts for createNoDataPanel; hints ending in "See" are completed by the
     * documentation button placed after the label.
     */
    private static final String NO_DATA_PREFIX = "No data. ";
    private static final String HW_EMULATION_HINT = "To generate data run Hardware Emulation or on Hardware Platform. See";
    private static final String KERNEL_STALL_HINT = "To generate kernel stall data, see";
    private static final String KERNEL_TRANSFER_HINT = "To generate kernel data transfers or execution data, see";
    private static final String UNSUPPORTED_TABLES_HINT = "Some tables are not supported in hardware emulation. See";
    /**
     * Picks a hint from the section and the build target and returns null when there is none,
     * which makes addSectionPanel omit the section. Example: HOST_DATA_TRANSFER with a hardware
     * emulation target gets no hint and is omitted, while a software emulation target gets
     * HW_EMULATION_HINT.
     */
    private JPanel createNoDataPanel(ReportTableDefs.Section section) {
        Profile.VitisTarget target = profileSummary.getSettings().getTarget();
        String hint = "";

        switch(section) {
            // Under software emulation, kernel transfer sections point the user to hardware
            // emulation or a hardware run; every other target gets the kernel transfer hint.
            case KERNEL_DATA_TRANSFER:
            case TOP_KERNEL_TRANSFER:
                if(!target.equals(Profile.VitisTarget.SOFTWARE_EMULATION)) {
                    hint = KERNEL_TRANSFER_HINT;
                } else {
                    hint = HW_EMULATION_HINT;
                }
                break;
            case HOST_DATA_TRANSFER:
                if(target.equals(Profile.VitisTarget.SOFTWARE_EMULATION)) {
                    hint = HW_EMULATION_HINT;
                }
                break;
            // Compute unit utilization always gets a hint, whatever the target, so an empty
            // section still shows a message.
            case CU_UTIL:
                hint = KERNEL_TRANSFER_HINT;
                break;
            case CU_STALL_EXEC:
                hint = KERNEL_STALL_HINT;
                break;
            // A hint is given only for the hardware emulation target; this is the last case, so
            // the missing break has no effect.
            case FUNCTION_STALLS_EMU:
                if(target.equals(Profile.VitisTarget.HARDWARE_EMULATION)) {
                    hint = UNSUPPORTED_TABLES_HINT;
                }
        }

        // Sections without a hint, including every section with no case above, produce no panel.
        if(hint.isEmpty()) {
            return null;
        }

        // Example: CU_STALL_EXEC gives "No data. To generate kernel stall data, see", followed by
        // the button.
        String html = NO_DATA_PREFIX + hint;

        JPanel jPanel = new JPanel(new BorderLayout());
        // The line border marks out the message area where a table would otherwise be.
        jPanel.setBorder(BorderFactory.createLineBorder(ThemeColors.borderColor));

        TextPanel noDataPanel = new TextPanel(new FlowLayout());

       // Non-opaque so the background of the bordered parent panel shows through.
       noDataPanel.setOpaque(false);
        JLabel noDataLabel = new JLabel(html);
        noDataLabel.setHorizontalAlignment(SwingConstants.CENTER);
        noDataLabel.setForeground(Color.GRAY);

        noDataPanel.add(noDataLabel);

        // The button completes the hint's trailing "see" and opens the profiling documentation
        // page through ToolUtils.openUrl.
        ToolbarButton toolbarButton = new ToolbarButton("Profiling the Application ", (Resource2) null);
     toolbarButton.addActionListener(e -> {
        ToolUtils.openUrl("https://docs.vendor.example/r/en-US/ug1393-vitis-application-acceleration/Profiling-Optimizing-and-Debugging-the-Application");
     });

        noDataPanel.add(toolbarButton);
        jPanel.add(noDataPanel, BorderLayout.CENTER);

        return jPanel;
    }

    /**
     * For a SelectableTablePanel, the height is the y position JTableUtils returns for the row
     * index equal to the row count, plus 40 scaled by ComponentUtils.scaleFloat. Example: if the
     * row y is 200 and the scale is 1.0, the height is 240. Every other panel, such as a no-data
     * message, gets a fixed 70.
     */
    private int computePreferredHeight(JPanel panel) {
        if(panel instanceof SelectableTablePanel) {
            JTable table = ((SelectableTablePanel) panel).getTable10();
            // Passing the row count rather than the last row index asks for the position just past
            // the final row.
            int y = JTableUtils.getRowY(table, table.getRowCount(), true);
            return y + ComponentUtils.scaleFloat(40.0F);
        } else {
            return 70;
        }
    }

    // Subclasses return true to skip building the content in the constructor
    protected boolean isDeferredInit() {
        // The default builds the content immediately in the constructor.
        return false;
    }
}
