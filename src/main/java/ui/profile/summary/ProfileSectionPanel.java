/*
 * Builds the Swing view of one section of a profile summary report by choosing a table panel and a
 * chart panel from the section's type. init reads the ProfileSummary stored as the section's user
 * object, attaches generic tables whose section lists name this section, and stores the section's
 * data in sectionData, or null when there is nothing to show. init must run before the create
 * methods, because they read sectionData and the attached tables. createTablePanel and
 * createChartPanel switch on the same section type and cast sectionData to the matching message
 * type, and createContent then adjusts the layout the base class built. Zoom and pan calls go to
 * the chart panel when it supports them.
 */
package ui.profile.summary;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.Border;

import ui.data.vitis.protobuf.Profile.ApiCallData;
import ui.data.vitis.protobuf.Profile.ComputeUnitPipelineUsageData;
import ui.data.vitis.protobuf.Profile.ComputeUnitStallData;
import ui.data.vitis.protobuf.Profile.ComputeUnitStallEmulationData;
import ui.data.vitis.protobuf.Profile.ComputeUnitTransferEmulationData;
import ui.data.vitis.protobuf.Profile.ComputeUnitUtilizationData;
import ui.data.vitis.protobuf.Profile.DpuSummaryData;
import ui.data.vitis.protobuf.Profile.FunctionStallEmulationData;
import ui.data.vitis.protobuf.Profile.FunctionTransferEmulationData;
import ui.data.vitis.protobuf.Profile.GenericTable;
import ui.data.vitis.protobuf.Profile.Host2GlobalMemoryData;
import ui.data.vitis.protobuf.Profile.HostIterationData;
import ui.data.vitis.protobuf.Profile.HostTransferDetailsData;
import ui.data.vitis.protobuf.Profile.KernelExecutionData;
import ui.data.vitis.protobuf.Profile.Kernels2GlobalMemoryData;
import ui.data.vitis.protobuf.Profile.MemoryProfilingData;
import ui.data.vitis.protobuf.Profile.NocCounterSummaryData;
import ui.data.vitis.protobuf.Profile.ProfileSummary;
import ui.data.vitis.protobuf.Profile.ShellDataTransferData;
import ui.data.vitis.protobuf.Profile.StreamData;
import ui.data.vitis.protobuf.Profile.Summary;
import ui.data.vitis.protobuf.Profile.TopHost2MemoryData;
import ui.data.vitis.protobuf.Profile.TopKernel2GlobalMemoryData;
import ui.data.vitis.protobuf.Profile.TopKernelExecutionData;
import ui.data.vitis.protobuf.VitisUnit;
import ui.frmwork.Saveable;
import ui.frmwork.ZoomableComponent;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.components.titled.LabeledPanel;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.navigation.ReportEntry;
import ui.waveform.report.ReportBase;
import ui.c.j.e.section.ChartTableSection;

/**
 * Turns table section into view panel
 */
class ProfileSectionPanel extends ChartTableSection implements Saveable,ZoomableComponent
{
	/**
	 * Data chosen by init for this section. It is a specific protobuf message (for example
	 * KernelExecutionData for KERNEL_EXEC), the whole ProfileSummary for group, AIE, user-event,
	 * device-measurement and VITIS_AI sections, or null when the section is empty. Its runtime
	 * type must match the cast that createTablePanel and createChartPanel apply for the same
	 * section type, or those casts throw ClassCastException.
	 */
	protected Object sectionData;
	/**
	 * Set to true when an AIE counter panel built by createTablePanel reports highlighted metrics;
	 * nothing in this class sets it back to false.
	 */
	private boolean aieWarned;

	/**
	 * Each constructor passes its arguments to ChartTableSection and then sets the display name
	 * from getDisplayName2; they differ only in whether initial data and an owning report are
	 * supplied.
	 */
	public ProfileSectionPanel(ReportEntry section) { 
		super(section);
		setDisplayName(getDisplayName2());
	}

	public ProfileSectionPanel(ReportEntry section, Object data) { 
		super(section,data);
		setDisplayName(getDisplayName2());
	}

    public ProfileSectionPanel(ReportEntry section, Object data, ReportBase owner)
    {
        super(owner, section,data);
        setDisplayName(getDisplayName2());
    }

	/**
	 * The section's user object must be a ProfileSummary or null; any other type makes this cast
	 * throw ClassCastException, and init returns early on null.
	 */
	private ProfileSummary getProfileSummary()
	{
		return (ProfileSummary)getSection().getUserObject();
	}

	/**
	 * Returns an empty TextPanel for the text area; tables and charts come from the other create
	 * methods.
	 */
	@Override
	protected JPanel createTextPanel()
	{
		return new TextPanel();

	}
	
	/**
	 * Returns the tables that init attached to this section; getSection() must be a NocSection
	 * here, otherwise the cast throws.
	 */
	private List<GenericTable> getGenericTables()
	{
		return ((NocSection)getSection()).getTables();
	}

	/**
	 * Only meaningful after createTablePanel has run for an AIE counter section, since that is
	 * where the flag is set.
	 */
	public boolean hasAieWarning()
	{
		return aieWarned;
	}
	
	/**
	 * Picks the table view: a dedicated panel for the section type when sectionData is set,
	 * together with or replaced by the generic tables attached in init.
	 */
	@Override
	protected JPanel createTablePanel() 
	{
		List<GenericTable> tables = getGenericTables();
		// With neither section data nor attached tables there is nothing to tabulate, so an empty
		// panel is returned.
		if (sectionData == null && tables.isEmpty()) {
			return new TextPanel();
		}

		ProfileSummary s = getProfileSummary();
		TextPanel table = null;
		
		if (sectionData != null) {
			// Each case casts sectionData to the message type that init stored for that section;
			// cases that only break leave table null, so the attached tables below decide the
			// result.
			switch (getSectionType()) {
				case SUMMARY:
					break;
				case OPENCL_API_CALLS:
					table = new ApiCallsTablePanel(s,(ApiCallData)sectionData);
					break;
				case CU_PIPELINE_USAGE:
					table = new PipelineUsageTable(s,(ComputeUnitPipelineUsageData)sectionData);
					break;
				case KERNEL_EXEC:
					table = new KernelExecutionTablePanel(s, (KernelExecutionData)sectionData);
					break;
				case CU_UTIL:
					table = new ComputeUnitUtilTablePanel(s,(ComputeUnitUtilizationData)sectionData);
					break;
				case TOP_KERNEL_TRANSFER:
					table = new TopKernelTransferTable(s, (TopKernel2GlobalMemoryData)sectionData);
					break;
				case TOP_KERNEL_EXEC:
					table = new TopKernelExecTable(s, (TopKernelExecutionData)sectionData);
					break;
				// Top writes and top reads share one panel class; init stores the write or the
				// read message depending on the case.
				case TOP_MEMORY_WRITES:
				case TOP_MEMORY_READS:
					table = new TopHostTransferTable(s, (TopHost2MemoryData)sectionData);
					break;
				case HOST_DATA_TRANSFER:
					table = new HostTransferTable(s, (Host2GlobalMemoryData)sectionData);
					break;
				case HOST_TRANSFER_DETAILS:
					table = new HostTransferDetailsTable(s, (HostTransferDetailsData)sectionData);
					break;
				case HOST_ITERATIONS:
					table = new HostIterationsTable(s,(HostIterationData)sectionData);
					break;
				case KERNEL_DATA_TRANSFER:
					table = new KernelTransferTablePanel(s, (Kernels2GlobalMemoryData)sectionData);
					break;
				case STREAM_DATA_TRANSFER:
					table = new StreamTransferTablePanel(s, (StreamData)sectionData);
					break;
				// The three shell transfer types share ShellDataTransferData, so one panel class
				// serves all of them.
				case DMA_TRANSFER:
				case DMA_BYPASS_TRANSFER:
				case MEMORY2MEMORY_TRANSFER:
					table = new ShellTransferTablePanel(s, (ShellDataTransferData)sectionData);
					break;
				case CU_STALL_EXEC:
					table = new StallExecTablePanel(s, (ComputeUnitStallData)sectionData);
					break;
				case CU_TRANSFER_EMU:
					table = new TransferEmulationTable(s, (ComputeUnitTransferEmulationData)sectionData);
					break;
				case FUNCTION_TRANSFER_EMU:
					table = new FunctionTransferTable(s, (FunctionTransferEmulationData)sectionData);
					break;
				case CU_STALLS_EMU:
					table = new StallEmulationTable(s, (ComputeUnitStallEmulationData)sectionData);
					break;
				case FUNCTION_STALLS_EMU:
					table = new FunctionStallTable(s, (FunctionStallEmulationData)sectionData);
					break;
				case NOC_COUNTERS_WRITE:
				case NOC_COUNTERS_READ:
					table = new NocCounterTable(s, (NocCounterSummaryData)sectionData, this);
					break;
				// The AIE cases read the counter summary straight from the ProfileSummary instead
				// of sectionData and return at once, wrapped together with the panel's toolbar
				// menu when it has one, so no attached tables are added to them. Without counter
				// entries the case breaks and the attached tables decide.
				case AIE_COUNTERS_ENGINE_MEMORY:
					if (s.hasAieCounterSummaryData() && s.getAieCounterSummaryData().getEntriesCount() > 0) {
						TileTablePanel tilePanel = new TileTablePanel(s, s.getAieCounterSummaryData(), this, owner, ReportTableDefs.AieTileType.TILE);
						// A highlighted metric is recorded so hasAieWarning can report it to the
						// caller.
						if (tilePanel.hasHighlightedMetrics()) {
							aieWarned = true;
						}
						ToolBarPanel toolBar = tilePanel.getMenu();
						if (toolBar != null) {
							return new ProfileContentPanel(tilePanel, toolBar);
						}
						return tilePanel;
					}
					break;
				case AIE_COUNTERS_INTERFACE_CHANNELS:
					if (s.hasAieCounterSummaryData() && s.getAieCounterSummaryData().getEntriesCount() > 0) {
						ChannelCounterTable profilePanel = new ChannelCounterTable(s, s.getAieCounterSummaryData(), this, owner, ReportTableDefs.AieTileType.INTERFACE_TILE);
						if (profilePanel.hasHighlightedMetrics()) {
							aieWarned = true;
						}
						ToolBarPanel toolBar = profilePanel.getMenu();
						if (toolBar != null) {
							return new ProfileContentPanel(profilePanel, toolBar);
						}
						return profilePanel;
					}
					break;
				case AIE_COUNTERS_MEMORY_CHANNELS:
					if (s.hasAieCounterSummaryData() && s.getAieCounterSummaryData().getEntriesCount() > 0) {
						MemoryTileTablePanel memoryPanel = new MemoryTileTablePanel(s, s.getAieCounterSummaryData(), this, owner, ReportTableDefs.AieTileType.MEMORY_TILE);
						if (memoryPanel.hasHighlightedMetrics()) {
							aieWarned = true;
						}
						ToolBarPanel toolBar = memoryPanel.getMenu();
						if (toolBar != null) {
							return new ProfileContentPanel(memoryPanel, toolBar);
						}
						return memoryPanel;
					}
					break;
				case DPU_SUMMARY:
					table = new DpuSummaryTable(s, (DpuSummaryData)sectionData);
					break;
				case USER_EVENTS_AND_RANGES:
					// User events and the group sections build a ProfileSummaryPanel for the
					// matching section; this panel type is the only one that receives the attached
					// tables below.
					table = new ProfileSummaryPanel(s, ReportTableDefs.Section.USER_EVENTS_AND_RANGES);
					break;
				case GENERIC:
					// The fully qualified name picks this package's panel class, which shares its
					// simple name with the protobuf GenericTable cast from sectionData.
					return new ui.profile.summary.GenericTable(s, (GenericTable)sectionData);
				case KERNELS_AND_CUS_GROUP:
					table = new ProfileSummaryPanel(s, ReportTableDefs.Section.KERNELS_AND_CUS_GROUP);
					break;
				case KERNEL_DATA_TRANSFERS_GROUP:
					table = new ProfileSummaryPanel(s, ReportTableDefs.Section.KERNEL_DATA_TRANSFERS_GROUP);
					break;
				case HOST_DATA_TRANSFERS_GROUP:
					table = new ProfileSummaryPanel(s, ReportTableDefs.Section.HOST_DATA_TRANSFERS_GROUP);
					break;
				case SHELL_DATA_TRANSFERS_GROUP:
					table = new ProfileSummaryPanel(s, ReportTableDefs.Section.SHELL_DATA_TRANSFERS_GROUP);
					break;
				case KERNEL_INTERNALS_GROUP:
					table = new ProfileSummaryPanel(s, ReportTableDefs.Section.KERNEL_INTERNALS_GROUP);
					break;
				case AIE_COUNTERS_GROUP:
					table = new ProfileSummaryPanel(s, ReportTableDefs.Section.AIE_COUNTERS_GROUP);
					break;
				case NOC_COUNTERS_GROUP:
					table = new ProfileSummaryPanel(s, ReportTableDefs.Section.NOC_COUNTERS_GROUP);
					break;
				case API_CALLS_GROUP:
					table = new ProfileSummaryPanel(s, ReportTableDefs.Section.API_CALLS_GROUP);
					break;
				case GENERIC_GROUP:
					// Only a GenericGroupPanel subclass supplies its own table list here; for any
					// other class the case breaks and the attached tables are used.
					if (this instanceof GenericGroupPanel) {
						return new GenericGroupSection(s, ((GenericGroupPanel)this).getGenericTables());
					}
					break;
			}
		}
			
		// Example: with no dedicated panel and one attached table, that table is shown alone; with
		// three, all are grouped in one GenericGroupSection.
		if (!tables.isEmpty()) {
			if (table == null) {
				if (tables.size() == 1) {
					return new ui.profile.summary.GenericTable(s, tables.get(0));
				}
				return new GenericGroupSection(s, tables);
			} else {
				// Each attached table is wrapped in a GenericTable panel and appended in list
				// order; a dedicated panel of any other type is returned as it is.
				if (table instanceof ProfileSummaryPanel) {
					for (GenericTable gt: tables) {
						ui.profile.summary.GenericTable genericTable = new ui.profile.summary.GenericTable(s, gt);
						((ProfileSummaryPanel)table).addGenericPanel(genericTable);
					}
				}			
			}
		}

		// A type with no panel here, such as SUMMARY, and no attached tables ends as an empty
		// TextPanel.
		return table != null ? table : new TextPanel();
	}

	/**
	 * Picks the chart that later becomes the footer; an empty BorderLayout TextPanel means the
	 * section has no chart.
	 */
	@Override
	protected JPanel createChartPanel() 
	{
		if (sectionData == null) {
			return new TextPanel(new BorderLayout());
		}
		ProfileSummary s = getProfileSummary();
		
		switch (getSectionType()) {
			case KERNEL_EXEC:
				return new KernelTotalTimeChart((KernelExecutionData)sectionData);
			case CU_UTIL:
				return new ComputeUnitChartPanel(s, (ComputeUnitUtilizationData)sectionData);
			case OPENCL_API_CALLS:
				return new ApiCallChartPanel((ApiCallData)sectionData);
			// the following cases fall through while no chart data is found
			case STREAM_DATA_TRANSFER:
				// Trace: a STREAM_DATA_TRANSFER section without activity drops into each later
				// check in turn, first AIE sample data and then the NOC counter summary; if all
				// fail it reaches the break after NOC_COUNTERS_WRITE, and the method returns a
				// PortSelectionChart.
				if (ProfileStreamChartPanel.hasActivity((StreamData)sectionData)) {
					return new ProfileStreamChartPanel((StreamData)sectionData);
				}
			case AIE_COUNTERS_ENGINE_MEMORY:
				if (AieCounterChart.hasSampleData(s)) {
					return new TileFilter(s, getSourceFileName(), owner);
				}
			case AIE_COUNTERS_INTERFACE_CHANNELS:
				if (AieCounterChart.hasSampleData(s)) {
					return new InterfaceTileCounterTable(s, getSourceFileName(), owner);
				}
			case AIE_COUNTERS_MEMORY_CHANNELS:
				if (AieCounterChart.hasSampleData(s)) {
					return new MemoryTileFilter(s, getSourceFileName(), owner);
				}
			// Both NOC cases build the chart from the same sample data and differ only in the
			// direction passed; a READ section whose check fails reaches the WRITE check, which
			// tests the same condition.
			case NOC_COUNTERS_READ:
				if (NocChart.hasNocCounterSummary(s)) {
					return new NocChart(s.getNocCounterSampleData(), VitisUnit.VitisDirection.READ, getSourceFileName());					
				}
			case NOC_COUNTERS_WRITE:
				if (NocChart.hasNocCounterSummary(s)) {
					return new NocChart(s.getNocCounterSampleData(), VitisUnit.VitisDirection.WRITE, getSourceFileName());					
				}
				break;
			case CU_STALL_EXEC:
				return new StallChartPanel((ComputeUnitStallData)sectionData);
			// init stores a Summary message for SUMMARY, so this cast matches.
			case SUMMARY:
				return new SummaryPanel(s, (Summary)sectionData);
			case DEVICE_MEASUREMENTS:
				// DEVICE_MEASUREMENTS uses the whole ProfileSummary that init stored.
				if (ProfileSummaryChart.hasAnyData((ProfileSummary)sectionData)) {
					String chartName;
					// Example: a section named exactly like the DEVICE_MEASUREMENTS entry gets
					// chartName "", and a section with any other name passes its own name through.
					String name = getSection().getSectionName();
					if (name.equals(ReportTableDefs.Section.DEVICE_MEASUREMENTS.getName())) {
						chartName = "";
					} else {
						chartName = name;
					}
					
					return new ProfileSummaryChart((ProfileSummary)sectionData, getSourceFileName(), chartName);
				}
				// Clearing sectionData makes isEmpty return true afterwards, so a device
				// measurements section without chart data counts as empty even though init filled
				// it.
				this.sectionData = null;
				return new TextPanel(new BorderLayout());
			// VITIS_AI leaves the switch and gets the PortSelectionChart below; init stores data
			// for it only when PortSelectionChart.hasChartData holds.
			case VITIS_AI:
				break;
			// The three memory types share MemoryProfilingData and pass the section type to the
			// chart along with the data.
			case MEMORY_SINGLE_CHANNEL:
			case MEMORY_MULTI_CHANNEL:
			case MEMORY_DMA:
				return new MemoryProfilingChart((MemoryProfilingData)sectionData, getSectionType(), getSourceFileName());
			// Other types, including the group sections whose sectionData is the whole summary,
			// get no chart.
			default:
				return new TextPanel(new BorderLayout());
		}
		return new PortSelectionChart(s);
	}

	/**
	 * The overrides that return false or null mean this class supplies no header, toolbar, text
	 * section or chart section of its own; the chart reaches the view only through
	 * createFooterPanel.
	 */
	@Override
	protected boolean hasContents()
	{
		return false;
	}

	@Override
	protected ToolBarPanel createTextSection()
	{		
		return null;
	}

	/**
	 * Wraps the base content and, for multi-time charts, replaces the section toolbar with the
	 * chart's own.
	 */
	@Override
	protected Component createContent()
	{
		Component comp = super.createContent();
		
		// Summary and device measurement views scroll vertically only, so their content keeps the
		// viewport width and grows downward.
		switch (getSectionType()) {
			case SUMMARY:
			case DEVICE_MEASUREMENTS:
				JScrollPane scrollPane = new JScrollPane(comp);
				scrollPane.setBorder(ComponentUtils.createEmptyBorder());
				scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
				scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
				comp = scrollPane;
				break;
		}

		// The toolbar is replaced only when the chart is a MultiTimeChartPanel, a toolbar exists
		// and the section view is a LabeledPanel with BorderLayout; otherwise the base layout
		// stays as built.
		if (chartPanel instanceof MultiTimeChartPanel) {
			if (toolBar != null) {
				if (sectionView instanceof LabeledPanel) {
					LabeledPanel panel = (LabeledPanel)sectionView;
					
					if (panel.getLayout() instanceof BorderLayout) {
						// The old toolbar's border moves to the new container, so the spacing
						// stays the same after the swap.
						Border border = toolBar.getBorder();
						panel.remove(toolBar);
						
						MultiTimeChartPanel mtcp = (MultiTimeChartPanel)chartPanel;
						// The chart's own toolbar replaces the field and receives the section
						// title label, so later uses of toolBar and titleLabel refer to the new
						// components.
						toolBar = mtcp.createToolbar();
						titleLabel = toolBar.addLabel(sectionName);
						
						TextPanel container = new TextPanel(new BorderLayout());
						container.setBorder(border);
						container.add(toolBar, BorderLayout.WEST);
						
						// Settings controls are added on the right only when the chart has
						// settings.
						if (mtcp.hasSettings()) {
							container.add(mtcp.createSettingsToolbar(), BorderLayout.EAST);
						}
						panel.add(container,BorderLayout.NORTH);
					}
				}
			}
		}		
		return comp;
	}

	
	/**
	 * Resets sectionData and fills it from the ProfileSummary according to the section type, after
	 * first attaching the generic tables that name this section.
	 */
	@Override
	protected void init()
	{
		// Cleared first so that a missing summary or an unmatched type leaves the section empty.
		sectionData = null;
			
		ProfileSummary s = getProfileSummary();
		if (s == null) {
			return;
		}
		
		final ReportTableDefs.Section sect = getSectionType();
		
		// GENERIC sections take no extra tables here.
		if (!sect.equals(ReportTableDefs.Section.GENERIC)) {
			//add tables that belong to this section
			for (GenericTable t : s.getTableEntriesList()) {
				// A table covering top host memory data that the summary already holds is skipped;
				// see hasTableEntries.
				if (hasTableEntries(t)) {
					continue;
				}
				// A table without section names belongs to no section.
				if (t.getSectionsCount() == 0) {
					continue;
				}
				List<String> list = t.getSectionsList();
				for (String name: list) {
					// Matching is by exact name against sectionName; the inner break adds a table
					// once even if its list names this section more than once.
					if (name.equals(sectionName)) {
						((NocSection)getSection()).addTable(t);
						break;
					}
				}
			}
		}

		// Most cases store a message only when it is present and has at least one entry, so an
		// empty message leaves the section empty instead of showing an empty table.
		switch (sect) {
			case TOP_KERNEL_TRANSFER:
				if (s.hasTopKernelToGlobalMemoryData() && s.getTopKernelToGlobalMemoryData().getEntriesCount() > 0) {
					sectionData = s.getTopKernelToGlobalMemoryData();
				}
				break;
			case TOP_KERNEL_EXEC:
				if (s.hasTopKernelExecutionData() && s.getTopKernelExecutionData().getEntriesCount() > 0) {
					sectionData = s.getTopKernelExecutionData();
				}
				break;
			case TOP_MEMORY_WRITES:
				if (s.hasTopHostToMemoryWriteData() && s.getTopHostToMemoryWriteData().getEntriesCount() > 0) {
					sectionData = s.getTopHostToMemoryWriteData();
				}
				break;
			case TOP_MEMORY_READS:
				if (s.hasTopHostToMemoryReadData() && s.getTopHostToMemoryReadData().getEntriesCount() > 0) {
					sectionData = s.getTopHostToMemoryReadData();
				}
				break;				
			case KERNEL_EXEC:
				if (s.hasKernelExecutionData() && s.getKernelExecutionData().getEntriesCount() > 0) {
					sectionData = s.getKernelExecutionData();
				}
				break;
			case CU_UTIL:
				if (s.hasComputeUnitUtilizationData() && s.getComputeUnitUtilizationData().getEntriesCount() > 0) {
					sectionData = s.getComputeUnitUtilizationData();
				}
				break;
			case HOST_DATA_TRANSFER:
				if (s.hasHostToGlobalMemoryData() && s.getHostToGlobalMemoryData().getEntriesCount() > 0) {
					sectionData= s.getHostToGlobalMemoryData();
				}
				break;
			case HOST_TRANSFER_DETAILS:
				if (s.hasHostTransferDetailsData() && s.getHostTransferDetailsData().getEntriesCount() > 0) {
					sectionData= s.getHostTransferDetailsData();
				}
				break;
			case KERNEL_DATA_TRANSFER:
				if (s.hasKernelsToGlobalMemoryData() && s.getKernelsToGlobalMemoryData().getEntriesCount() > 0) {
					sectionData= s.getKernelsToGlobalMemoryData();
				}
				break;
			case OPENCL_API_CALLS:
				if (s.hasApiCallData() && s.getApiCallData().getEntriesCount() > 0) {
					sectionData = s.getApiCallData();
				}
				break;
			case HOST_ITERATIONS:
				if (s.hasHostIterationData() && s.getHostIterationData().getEntriesCount() > 0) {
					sectionData = s.getHostIterationData();
				}
				break;
			case STREAM_DATA_TRANSFER:
				if (s.hasStreamData() && s.getStreamData().getEntriesCount() > 0) {
					sectionData = s.getStreamData();
				}
				break;
			case DMA_TRANSFER:
				if (s.hasDmaTransferData() && s.getDmaTransferData().getEntriesCount() > 0) {
					sectionData = s.getDmaTransferData();
				}
				break;
			case DMA_BYPASS_TRANSFER:
				if (s.hasDmaBypassTransferData() && s.getDmaBypassTransferData().getEntriesCount() > 0) {
					sectionData = s.getDmaBypassTransferData();
				}
				break;
			case MEMORY2MEMORY_TRANSFER:
				if (s.hasMemoryToMemoryTransferData() && s.getMemoryToMemoryTransferData().getEntriesCount() > 0) {
					sectionData = s.getMemoryToMemoryTransferData();
				}
				break;
			case CU_STALL_EXEC:
				if (s.hasComputeUnitStallData() && s.getComputeUnitStallData().getEntriesCount() > 0) {
					sectionData = s.getComputeUnitStallData();
				}
				break;
			case CU_TRANSFER_EMU:
				if (s.hasComputeUnitTransferEmulationData() && s.getComputeUnitTransferEmulationData().getEntriesCount() > 0) {
					sectionData = s.getComputeUnitTransferEmulationData();
				}
				break;
			case FUNCTION_TRANSFER_EMU:
				if (s.hasFunctionTransferEmulationData() && s.getFunctionTransferEmulationData().getEntriesCount() > 0) {
					sectionData = s.getFunctionTransferEmulationData();
				}
				break;
			case CU_STALLS_EMU:
				if (s.hasComputeUnitStallEmulationData() && s.getComputeUnitStallEmulationData().getEntriesCount() > 0) {
					sectionData = s.getComputeUnitStallEmulationData();
				}
				break;
			case FUNCTION_STALLS_EMU:
				if (s.hasFunctionStallEmulationData() && s.getFunctionStallEmulationData().getEntriesCount() > 0) {
					sectionData = s.getFunctionStallEmulationData();
				}
				break;
			case NOC_COUNTERS_WRITE:
				if (s.hasNocSummaryWriteData() && s.getNocSummaryWriteData().getEntriesCount() > 0) {
					sectionData = s.getNocSummaryWriteData();
				}
				break;
			case NOC_COUNTERS_READ:
				if (s.hasNocSummaryReadData() && s.getNocSummaryReadData().getEntriesCount() > 0) {
					sectionData = s.getNocSummaryReadData();
				}
				break;
			// The AIE sections store the whole summary; createTablePanel later reads the counter
			// data from it for the matching tile type.
			case AIE_COUNTERS_MEMORY_CHANNELS:
				if (AieCounterTable.hasAieCounterData(s, ReportTableDefs.AieTileType.MEMORY_TILE)) {
					sectionData = s;
				}
				break;
			case AIE_COUNTERS_ENGINE_MEMORY:
				if (AieCounterTable.hasAieCounterData(s, ReportTableDefs.AieTileType.TILE)) {
					sectionData = s;
				}
				break;
			case AIE_COUNTERS_INTERFACE_CHANNELS:
				if (AieCounterTable.hasAieCounterData(s, ReportTableDefs.AieTileType.INTERFACE_TILE)) {
					sectionData = s;
				}
				break;
			case DPU_SUMMARY:
				if (s.hasDpuSummaryData() && s.getDpuSummaryData().getEntriesCount() > 0) {
					sectionData = s.getDpuSummaryData();
				}
				break;
			// Entries in either user events or user ranges are enough to show this section.
			case USER_EVENTS_AND_RANGES:
				if ((s.hasUserEventData() && s.getUserEventData().getEntriesCount() > 0) ||
					(s.hasUserRangeData() && s.getUserRangeData().getEntriesCount() > 0)) {
					sectionData = s;
				}
				break;
			case CU_PIPELINE_USAGE:
				if (s.hasComputeUnitPipelineUsageData() && s.getComputeUnitPipelineUsageData().getEntriesCount() > 0) {
					sectionData = s.getComputeUnitPipelineUsageData();
				}
				break;
				
//****** special cases that takes ProfileSummary object as data						
				case KERNELS_AND_CUS_GROUP:
				case KERNEL_DATA_TRANSFERS_GROUP:
				case HOST_DATA_TRANSFERS_GROUP:
				case SHELL_DATA_TRANSFERS_GROUP:
				case KERNEL_INTERNALS_GROUP:
				case AIE_COUNTERS_GROUP:
				case NOC_COUNTERS_GROUP:
				case API_CALLS_GROUP:
				case GENERIC_GROUP:
				case DEVICE_MEASUREMENTS:
				case MEMORY_PROFILING_GROUP:
				case DEVICE_MEASUREMENTS_GROUP:
					// Group and measurement sections always get the summary, even when it holds no
					// matching data; createChartPanel checks the DEVICE_MEASUREMENTS data itself.
					sectionData = s;
					break;
					
				case GENERIC:
					break; //this will not show anything if no other tables are specified
						
				case SUMMARY:
					// Summary data is stored only when ChartHelpers.isXbtestApplication is false
					// for the summary, SummaryPanel.hasSummaryData holds and a Summary message is
					// present.
					if (!ChartHelpers.isXbtestApplication(s) && SummaryPanel.hasSummaryData(s) && s.hasSummary()) {
						sectionData = s.getSummary();
					}
					break;
				case VITIS_AI:
				if (PortSelectionChart.hasChartData(s)) {
					sectionData = s;
				}
				break;
				case MEMORY_DMA:
				case MEMORY_MULTI_CHANNEL:
				case MEMORY_SINGLE_CHANNEL:				
					// MemoryProfileCharts.summaryHasChannelType decides for each section type, and
					// all three store the same MemoryProfilingData message.
					if (MemoryProfileCharts.summaryHasChannelType(s, getSectionType())) {
						sectionData = s.getMemoryProfilingData();
					}
					break;
					
				default:
					sectionData = null;
					break;
		}
	}
	
	
	/**
	 * Prefers the section type carried by a NocSection; otherwise looks the type up by
	 * sectionName.
	 */
	protected ReportTableDefs.Section getSectionType()
	{
		if (section instanceof NocSection) {
			return ((NocSection)section).getSection();
		}
		return ReportTableDefs.Section.findByName(sectionName);
	}
	
	
	/**
	 * Tells init to skip a generic table whose second section name denotes top host memory writes
	 * or reads when the summary already has entries for that data. Example: a list of two names
	 * whose second is the TOP_MEMORY_READS name, with non-empty top read data, returns true; a
	 * list with fewer than two names returns false.
	 */
	private boolean hasTableEntries(GenericTable t)
	{
		List<String> s = t.getSectionsList();
		if (s.size() < 2) {
			return false;
		}

		// Only the second name is examined; the first plays no part in this check.
		ReportTableDefs.Section sect = ReportTableDefs.Section.findByName(s.get(1));
		ProfileSummary sum = getProfileSummary();

		switch (sect) {
			case TOP_MEMORY_WRITES:
				if (sum.hasTopHostToMemoryWriteData() && sum.getTopHostToMemoryWriteData().getEntriesCount() > 0) {
					return true;
				}
				break;
			case TOP_MEMORY_READS:
				if (sum.hasTopHostToMemoryReadData() && sum.getTopHostToMemoryReadData().getEntriesCount() > 0) {
					return true;
				}
				break;
		}
		return false;
	}
	
	/**
	 * The chart created by createChartPanel, held in the inherited chartPanel field, is returned
	 * as the footer.
	 */
	@Override
	protected JPanel createFooterPanel()
	{
		return chartPanel;
	}
	
	@Override
	public JPanel createHeaderPanel()
	{
		return null;
	}

	@Override
	protected JPanel createToolbarPanel()
	{
		return null;
	}

	@Override
	protected ToolBarPanel createChartSection()
	{
		return null;
	}

	/**
	 * True while no data is stored for this section; createChartPanel can also make it true for
	 * device measurements.
	 */
	public boolean isEmpty()
	{
		return sectionData == null;
	}

	/**
	 * Zoom queries and actions go to the chart only if it implements ZoomableComponent; otherwise
	 * queries return false and actions do nothing.
	 */
	@Override
	public boolean canZoomIn()
	{
		return (chartPanel instanceof ZoomableComponent) && ((ZoomableComponent)chartPanel).canZoomIn();
	}

	@Override
	public boolean canZoomOut()
	{
		return (chartPanel instanceof ZoomableComponent) && ((ZoomableComponent)chartPanel).canZoomOut();
	}

	@Override
	public boolean canZoomFit()
	{
		return (chartPanel instanceof ZoomableComponent) && ((ZoomableComponent)chartPanel).canZoomFit();
	}

	@Override
	public void zoomIn()
	{
		if (chartPanel instanceof ZoomableComponent) {
			((ZoomableComponent)chartPanel).zoomIn();
		}
	}

	@Override
	public void zoomOut()
	{
		if (chartPanel instanceof ZoomableComponent) {
			((ZoomableComponent)chartPanel).zoomOut();
		}
	}

	@Override
	public void zoomFit()
	{
		if (chartPanel instanceof ZoomableComponent) {
			((ZoomableComponent)chartPanel).zoomFit();
		}
	}

	@Override
	public void zoomReset()
	{
		if (chartPanel instanceof ZoomableComponent) {
			((ZoomableComponent)chartPanel).zoomReset();
		}
	}

	/**
	 * Pan support is read from the chart through the Saveable interface, not ZoomableComponent,
	 * with the same false or do-nothing result otherwise.
	 */
	@Override
	public boolean canPanLeft()
	{
		return (chartPanel instanceof Saveable) && ((Saveable)chartPanel).canPanLeft();
	}

	@Override
	public boolean canPanRight()
	{
		return (chartPanel instanceof Saveable) && ((Saveable)chartPanel).canPanRight();
	}

	@Override
	public boolean canPanAll()
	{
		return (chartPanel instanceof Saveable) && ((Saveable)chartPanel).canPanAll();
	}

	/**
	 * Dragging a range or an axis is never offered, and the drag callbacks below have empty
	 * bodies.
	 */
	@Override
	public boolean canDragRange()
	{
		return false;
	}

	@Override
	public boolean canDragAxis()
	{
		return false;
	}

	@Override
	public void panLeft()
	{
		if (chartPanel instanceof Saveable) {
			((Saveable)chartPanel).panLeft();
		}
	}

	@Override
	public void panRight()
	{
		if (chartPanel instanceof Saveable) {
			((Saveable)chartPanel).panRight();
		}
	}

	@Override
	public void onDragStart() {
	}

	@Override
	public void onDragEnd() {
	}
	
	/**
	 * File name of the section, which several charts receive in createChartPanel.
	 */
	private String getSourceFileName()
	{
		return getSection().getFileName();
	}
}
