/*
 * Builds and drives the NoC customizer widget: input tables sit on this panel, and QoS,
 * connectivity, address remap and routing panels are attached later to named pages of the dialog's
 * top panel. The constructor detects AXIS NoC mode and DRC state, builds the tables, and queues
 * tab installation on the event thread, which ends by calling update. update, which also runs on
 * each model change, reloads the tables, derives MC and HBM port lists from parameters, and
 * reparses each input's CONNECTIONS string into the shared connections map. Connect and disconnect
 * actions edit that map, then serializeConnections writes it back to the model and marks the DRC
 * results stale.
 */
package ui.data.coregen.axinoc;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

import net.miginfocom.swing.MigLayout;

import ui.PlanAhead;
import ui.customizerjni.HACGCGuiCustomWidget;
import ui.customizerjni.HACGCJModel;
import ui.data.coregen.BomComponentIterator;
import ui.data.coregen.AxiInterfaceVector;
import ui.data.coregen.BusInterface;
import ui.data.coregen.BusParameter;
import ui.data.coregen.ConnEntry;
import ui.data.coregen.ConnIterator;
import ui.data.coregen.ConnectionParser;
import ui.data.coregen.BurstParams;
import ui.data.coregen.IpInstance;
import ui.data.coregen.editors.CustomizerPanel;
import ui.data.coregen.editors.IpTopPanel;
import ui.data.coregen.cell.CustomWidgetBase;
import ui.data.device.oracle.DeviceInfo;
import ui.data.noc.NocSite;
import ui.dlg.compatible.IpCustomizeDialog;
import ui.dlg.busycursor.ComponentLookup;
import ui.resources.PaResource;
import ui.utils.AppEnvironment;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.views.ProjectDesignWindow;
import ui.views.systembuilder.BlockDesignView;

public class EventLocation extends CustomWidgetBase implements HACGCJModel.HACGCJCustomizerListener {

	/**
	 * Filled by rebuildConnections from bus interfaces whose mode is not master; these are the
	 * connection sources whose CONNECTIONS param is parsed into connections.
	 */
	private Vector<NocInterface> masters = new Vector<NocInterface> ();
	/**
	 * Filled from bus interfaces in master mode; these are the destinations that the connect
	 * buttons and isConnectable accept.
	 */
	private Vector<NocInterface> slaves  = new Vector<NocInterface> ();

	// Secondary interfaces (clocks, resets, etc) that are associated with each primary interface
	private HashMap<String, Set<String>> associatedBusIf = new HashMap<String, Set<String>>();

	// Map from (master bif name) to (HashMap from (destination name) to (hashmap of (param name) to (param value)))
	private HashMap<String, HashMap<String, HashMap<String, String>>> connections = new HashMap<String, HashMap<String, HashMap<String, String>>> ();
	/**
	 * Parameters of removed connections, keyed by source then destination, with all MC ports under
	 * the single key MC, so addConnection can restore them; rebuildConnections does not clear it.
	 */
	private HashMap<String, HashMap<String, HashMap<String, String>>> savedConnections = new HashMap<String, HashMap<String, HashMap<String, String>>> ();

	public static final String CONNECTIONS_PARAM = "CONNECTIONS";

	/**
	 * MC port names built in update as MC_NAME plus _index for each index below NUM_MCP, and empty
	 * in AXIS NoC mode; mcPortLabels holds the matching display text at the same index.
	 */
	private ArrayList<String> mcPorts = new ArrayList<String> ();
	private ArrayList<String> mcPortLabels = new ArrayList<String>();

	/** All the HBM port names. E.g. {"HBM0_PORT0", "HBM0_PORT1", ... */
	private ArrayList<String>          hbmPorts       = new ArrayList<String> ();
	/** HTML labels, one per HBM pseudo channel. */
	private ArrayList<String>          hbmHtmlLabels  = new ArrayList<String> ();
	/**
	 * Plain-text pseudo-channel labels, two per enabled HBM channel, parallel to hbmHtmlLabels,
	 * while hbmPorts gets four entries per channel.
	 */
	private ArrayList<String>          hbmLabels     = new ArrayList<String> ();

	public NocBifTable axiInputsTable;
	public NocBifTable secondaryTable;
	public NocBifTable interNocTable;     ///< "Inputs from other NOCs" table
	public NocBifTable clocksTable;

	public NocMasterPanel inputTables;

	/**
	 * Created only by buildQosPanel when the top panel has a QoS2 page; refreshConnections and
	 * onBusChanged call it directly.
	 */
	NocQosTable qosTable;
	public NocConnectivityPanel connectivityPanel;
	private RemapPanel addressRemapPanel;
	private TdestPanel routingPanel;

	private HashMap<String, String> paramValues = new HashMap<String, String> ();

	// Map from bus interface name (type String) to bus interface (type BusInterface).
	// Rebuilt in update().
	private Map<String, BusInterface> busByName = new HashMap<String, BusInterface>();

	/**
	 * Set in hookTabListener before buildTables runs. It selects the AXIS name templates, drops
	 * the read bandwidth and read burst params, and leaves the MC and HBM port lists empty.
	 */
	private boolean axisNocMode = false;

	// Set once connections or strategies have been edited.
	protected boolean connectionsEdited = false;
	/**
	 * True when the block design was already validated at construction, or after a DrcTask
	 * finishes.
	 */
	protected boolean drcRun = false;
	/**
	 * True means the DRC results are current: DRCs ran or the design was validated, and nothing
	 * was edited since. DrcButtonListener then skips the rerun.
	 */
	boolean isDrcPending() {
		return !connectionsEdited && drcRun;
	}

	// BOM entry of this instance when it is part of a block design that is not yet validated
	protected IpInstance bomEntry = null;

	/**
	 * Created by buildConnectivityPanel. The three HBM buttons exist only outside AXIS NoC mode,
	 * and update relabels or hides them according to HBM_STACKS.
	 */
	private ResourceJButton connectAllButton;
	private ResourceJButton disconnectAllButton;
	private ResourceJButton connectHbmButton;
	private ResourceJButton connectAllHbmButton;
	private ResourceJButton disconnectHbmButton;

	/**
	 * Non-null only in AXIS NoC mode without the show_noc_destid feature flag, and set from
	 * update; updateDestIds does nothing while it is null.
	 */
	DestIdTracker destIdTracker = null;

	/**
	 * Order matters here. hookTabListener sets axisNocMode, which buildTables reads for its name
	 * templates. installTabs only queues the page setup, so the other panels and the first update
	 * arrive after the constructor returns.
	 */
	public EventLocation (HACGCJModel model, HACGCGuiCustomWidget xml) {
		super(model, xml);

		// Listen to param value changes
		this.model.addListener(this);
		hookTabListener();

		// Determine whether this custom widget runs inside a block design.
		if (getHacModel().getParentDialog() instanceof IpCustomizeDialog) {
			ProjectDesignWindow designView = ((IpCustomizeDialog)model.getParentDialog()).getDesignView();
			if (designView instanceof BlockDesignView) {
				// A validated design counts as DRCs already run. Otherwise the BOM entry is looked
				// up by the customizer's BOM name, and buildQosPanel shows the DRC button only if
				// one of the two is available.
				drcRun = ((BlockDesignView)designView).getBlockDesign().isValidated();
				if (!drcRun) {
					// We need the BOM entry to run DRCs.
					String bomName = model.getCustomizer().getXciBom().getName();
					bomEntry = designView.getDiagram().getBom().findInstance(bomName);
				}
			}
		}

		buildTables();
		
		installTabs();
	}

	/**
	 * Rebuilds every derived view from the model. If the listener, its customizer, its BOM or its
	 * bus interface list is missing, it returns after clearing busByName and leaves the port lists
	 * and connections as they were.
	 */
	@Override
	public void update (HACGCJModel listener) {
		busByName.clear();
		if (listener == null || listener.getCustomizer() == null || listener.getCustomizer().getXciBom() == null || listener.getCustomizer().getXciBom().getBusInterfaces() == null) {
			return;
		}

		for (BusInterface bif : listener.getCustomizer().getXciBom().getBusInterfaces()) {
			busByName.put(bif.getName(), bif);
		}

		// The tables are reloaded from the fresh name map. clocksTable and inputTables may be
		// null, because the clock table is not built and the MIPage panel appears only after
		// installTabs runs.
		axiInputsTable.reload(busByName);
		interNocTable.reload(busByName);
		if (clocksTable != null)
			clocksTable.reload(busByName);

		if (inputTables != null) {
			inputTables.masterTable.reload(busByName);
			inputTables.interNocTable.reload(busByName);
		}

		// MCPs to connect

		mcPorts.clear();
		mcPortLabels.clear();
		if (! axisNocMode) {
			String Param_NUM_MCP = "NUM_MCP";
			String Param_MC_NAME = "MC_NAME";
			String num = getHacModel().getParamValue(Param_NUM_MCP);
			String mcName = getHacModel().getParamValue(Param_MC_NAME);

			// A non-numeric NUM_MCP throws NumberFormatException out of update, unlike HBM_STACKS
			// below. Example: NUM_MCP 2 with MC_NAME set to MC gives ports MC_0 and MC_1, labelled
			// MC Port 0 and MC Port 1; removeConnection and addConnection test for that MC_
			// prefix.
			int n = Integer.parseInt(num);
			for (int i = 0; i < n; ++i) {
				mcPorts.add(mcName + "_" + String.valueOf(i));
				mcPortLabels.add(mcName + " Port " + String.valueOf(i));
			}
		}

		// HBM ports to connect

		hbmPorts.clear();
		hbmHtmlLabels.clear();
		hbmLabels.clear();
		if (! axisNocMode) {
			int nHbm = 0;
			try {
				// Any parse failure keeps nHbm at 0, which hides the HBM buttons and yields no HBM
				// ports.
				nHbm = Integer.parseInt(getHacModel().getParamValue("HBM_STACKS"));
			} catch(Exception ex) {
			}

			if (connectAllButton != null) {
				connectAllButton.setText(nHbm > 0 ? "Connect non-HBM" : "Connect All");
				disconnectAllButton.setText(nHbm > 0 ? "Disconnect non-HBM" : "Disconnect All");
				connectHbmButton.setVisible(nHbm > 0);
				connectAllHbmButton.setVisible(nHbm > 0);
				disconnectHbmButton.setVisible(nHbm > 0);
			}

			String Param_CHNL_EN = "HBM_CHNL_EN_"; // Append the channel index to get the name of each param.
			// Each stack has eight channels, and each channel is enabled by HBM_CHNL_EN_<i> being
			// true or 1. Example: HBM_STACKS 1 with only channel 3 enabled gives HBM3_PORT0 to
			// HBM3_PORT3 and the labels HBM3 PC0 and HBM3 PC1.
			for (int i = 0; i < nHbm * 8; ++i) {
				String chnlEn     = getHacModel().getParamValue(Param_CHNL_EN + i);
				if (chnlEn.equalsIgnoreCase("true") || chnlEn.equals("1")) {
					String hbmName = "HBM" + i;
					hbmPorts.add(hbmName + "_PORT0");
					hbmPorts.add(hbmName + "_PORT1");
					hbmPorts.add(hbmName + "_PORT2");
					hbmPorts.add(hbmName + "_PORT3");
					hbmHtmlLabels.add("<html><center>" + hbmName + "<br>PC0" + "</center></html>");
					hbmHtmlLabels.add("<html><center>" + hbmName + "<br>PC1" + "</center></html>");
					hbmLabels.add(hbmName + " PC0");
					hbmLabels.add(hbmName + " PC1");
				}
			}
		}

		// Masters, slaves and connections must be rebuilt before the panels below refresh, because
		// those panels read them.
		rebuildConnections();

		if (qosTable != null) {
			qosTable.initTable();
			qosTable.repaint();
		}
		if (connectivityPanel != null) {
			connectivityPanel.initModel();
		}
		if (routingPanel != null) {
			routingPanel.refresh();
		}
		
		if (addressRemapPanel != null) {
			addressRemapPanel.loadRemaps();
		}

		// The tracker starts from the loaded SI_DESTID_PINS value. If the loaded connections
		// already imply different bits, the new bits are written back at once.
		if (axisNocMode && ! AppEnvironment.hasFeatureFlag("show_noc_destid")) {
			// Compute the destination IDs from the loaded connections and store them if they differ
			// from the current parameter value.
			destIdTracker = new DestIdTracker(getHacModel().getParamValue(DestIdTracker.PARAM_NAME), masters, slaves, connections);
			if (destIdTracker.disabled) {
				destIdTracker = null;
			} else if (destIdTracker.destIdsChanged()) {
				updateDestIds();
			}
		}
	}

	/**
	 * Adds the AXI input table, the inter-NoC input table and the help pane to this widget in a
	 * one-column layout. The name templates format an index: S%02d_AXI gives S00_AXI for index 0,
	 * and AXIS mode appends S to give S00_AXIS.
	 */
	private void buildTables() {

		setLayout(new MigLayout("wrap 1", "[fill, grow]"));

		String nameTemplate = "S%02d_AXI";
		if (isAxisNoc()) {
			nameTemplate = nameTemplate + "S";
		}
		String caption = "Inputs Slave Interfaces Table";
		axiInputsTable = new NocBifTable(this, "AXI Inputs", model, "SI", nameTemplate, NocBifTable.TableType.AXI_SI_TABLE, PaResource.AxiNocWidget_INPUTS_SLAVE_INTERFACES_TABLE, isNocEnabled());
		add(axiInputsTable);

		String iniTemplate = "S%02d_INI";
		if (isAxisNoc()) {
			iniTemplate = iniTemplate + "S";
		}
		String iniCaption = "Inputs from other NOCs Table";
		interNocTable = new NocBifTable(this, "Inter-NoC Inputs", model, "NSI", iniTemplate, NocBifTable.TableType.INI_TABLE, PaResource.AxiNocWidget_INPUTS_FROM_OTHER_NOCS_TABLE, isNocEnabled());
		add(interNocTable);

		boolean hasClockPanel =false; //Used to decide if this table is to be made
		if (hasClockPanel) {
			// Never built: the flag is always false.
			String clocksName = "aclk%d";
			String clkCaption = "AXI Clocks Table";
			clocksTable = new NocBifTable(this, "AXI Clocks", model, "CLKS", clocksName, NocBifTable.TableType.CLOCK_TABLE, PaResource.AxiNocWidget_AXI_CLOCKS_TABLE, isNocEnabled());
			add(clocksTable);
		}

		addHelpPane();
	}

	/**
	 * Shows the bundled INI help HTML from the class path. requireNonNull throws
	 * NullPointerException if the resource is absent, and addHelpPane does not catch that.
	 * Activated links open in the desktop browser, and any failure is only printed.
	 */
	private static class HelpPane extends JEditorPane {
		public HelpPane() throws IOException {
			setPreferredSize(new Dimension(260, 260));
			setEditorKit(JEditorPane.createEditorKitForContentType("text/html"));
			setEditable(false);
			setPage(Objects.requireNonNull(getClass().getClassLoader().getResource("ui/data/coregen/xpegua/ipwidgets/noc/resources/noc_ini_help.html")));
			addHyperlinkListener(new HyperlinkListener() {
				@Override
				public void hyperlinkUpdate(HyperlinkEvent e) {
					if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
						try {
							Desktop.getDesktop().browse(e.getURL().toURI());
						} catch (IOException e1) {
							e1.printStackTrace();
						} catch (URISyntaxException e1) {
							e1.printStackTrace();
						}
					}
				}
			});
		}
	}

	/**
	 * An IOException while loading the page is printed, and the widget is then built without the
	 * help pane.
	 */
	private void addHelpPane() {
		try {
			add(new HelpPane());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Queued on the event thread, so it runs after the constructor. It does nothing unless the
	 * model's top panel is an IpTopPanel. In that case each panel is built only if its page is
	 * found by name, and the final update call fills whatever was built.
	 */
	private void installTabs() {
		// Use the panel of the top-level dialog of the noc editor
		final JPanel topPanel = model.getTopPanel();
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				if (topPanel != null) {
					if (topPanel instanceof IpTopPanel) {
						IpTopPanel ipPanel = (IpTopPanel) topPanel;
						CustomizerPanel mainPanel = ipPanel.findPage("MIPage");
						if (mainPanel != null) {
							// inputTables is a second view of the inputs, placed on the MIPage.
							// getInputStrategy, getPortType, isPsPort and syncAllParams read from
							// it.
							inputTables = new NocMasterPanel(EventLocation.this);
							JScrollPane scrollPane = new JScrollPane(inputTables,
									JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
									JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
							CustomizerPanel overallPanel = mainPanel;

							scrollPane.setBorder(BorderFactory.createEmptyBorder());
							overallPanel.add(scrollPane, BorderLayout.CENTER);
						}

						CustomizerPanel qosPanel = ipPanel.findPage("QoS2");
						if (qosPanel != null) {
							buildQosPanel(qosPanel);
						}
						CustomizerPanel connectivityPanel = ipPanel.findPage("Connectivity");
						if (connectivityPanel != null) {
							buildConnectivityPanel(connectivityPanel);
						}
						CustomizerPanel addressPanel = ipPanel.findPage("AddressRemap");
						if (addressPanel != null) {
							buildAddressRemapPanel(addressPanel);
						}
						CustomizerPanel routePanel = ipPanel.findPage("Routing");
						if (routePanel != null) {
							buildRoutingPanel(routePanel);
						}
						update(EventLocation.this.model);
					}
				}
			}
		});
	}
	
	private void buildAddressRemapPanel(JPanel panel) {
		addressRemapPanel = new RemapPanel(PlanAhead.getInstance().getCurrentDesign(), EventLocation.this);
		panel.add(addressRemapPanel);
	}

	private void buildRoutingPanel(JPanel panel) {
		routingPanel = new TdestPanel(PlanAhead.getInstance().getCurrentDesign(), EventLocation.this);
		panel.add(routingPanel);
	}
	
	/**
	 * Places the QoS table at the centre of the QoS2 page, with search, a collapse/expand toolbar,
	 * Gbps and Advanced toggles, and possibly a DRC button.
	 */
	private void buildQosPanel(JPanel panel) {
		qosTable = new NocQosTable(PlanAhead.getInstance().getCurrentDesign(), EventLocation.this);
		JScrollPane scrollPane =
				new JScrollPane(qosTable, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
						JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

		String nameTemplate = "_qos_parameters";
		qosTable.setGroupingEnabled(true);

		ToolBarPanel bar = new ToolBarPanel("QOS Parameters", new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {

			}
		}, PlanAhead.getInstance().getCurrentDesign());
		bar.setOrientation(JToolBar.HORIZONTAL);
		// One action serves both toolbar buttons, and the action command tells them apart.
		ExpandCollapseAction expandCollapse = new ExpandCollapseAction();
		bar.addNamedButton("collapse_all", "Collapse All", PaResource.AxiNocWidget_COLLAPSE_ALL, EventLocation.this, expandCollapse, nameTemplate );
		bar.addNamedButton("expand_all", "Expand All", PaResource.AxiNocWidget_EXPAND_ALL, EventLocation.this, expandCollapse, nameTemplate );

		panel.add(ComponentUtils.wrapWithHeader(bar, scrollPane), BorderLayout.CENTER);

		// Add the table's search and results.
		if(qosTable.getSearchComponent() != null) {
			bar.getLeadingBar().add(qosTable.getSearchComponent());
		}
		
		// Add Gbps checkbox and Advanced checkbox
		JPanel checkPanel = new JPanel();
		JCheckBox gbps = new JCheckBox("Gbps");
		// Example: 1720 MB/s, the default write bandwidth, shows as 1720 * 8 / 1000 = 13.76 Gbps.
		gbps.setToolTipText("Gbps = MB/s * 8 / 1000");
		checkPanel.add(gbps);
		gbps.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				qosTable.setBandwidthGbps(((JCheckBox) e.getSource()).isSelected());
			}
		});
		JCheckBox advanced = new JCheckBox("Advanced");
		checkPanel.add(advanced);
		advanced.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				qosTable.setAdvancedColumns(((JCheckBox) e.getSource()).isSelected());
			}
		});

		// Add the Run NoC DRCs button, if we can run it
		if (isNocEnabled() && (drcRun || bomEntry != null)) {
			// The button needs a module-reference parent dialog, plus either a validated design or
			// a BOM entry found in the constructor.
			JButton drcButton = new JButton("Run NoC DRCs");
			checkPanel.add(drcButton);
			drcButton.setToolTipText("<html>Run NoC DRCs across the design. Errors are listed in the TCL console and messages window."+
					"<br>Update 'pending' entries in the 'Owns QoS' column by calculating ownership across the design."+
					"<br><br>A NoC path may go through multiple NoC instances using INI."+
					"<br>QoS settings are taken from the NoC instance that owns the QoS and Path."+
					"<br>QoS is ignored when the NoC instance does not own the path."+
					"<br>Ownership is at the transition from an NMU or strategy=Driver to an NSU, MC, or strategy=Load."+
					"<br></html>");
			drcButton.addActionListener(new DrcButtonListener(this));
		}
		bar.getLeadingBar().add(checkPanel);

		// The synthetic event has a null command, which is not expand_all, so the table starts
		// collapsed.
		expandCollapse.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null));
		bar.refreshSeparators();
	}

	/**
	 * Reports the parent IpCustomizeDialog's module-reference flag. Any other parent yields false,
	 * which also hides the DRC button.
	 */
	public boolean isNocEnabled() {
		if (model.getParentDialog() instanceof IpCustomizeDialog) {
			IpCustomizeDialog parentDialog = (IpCustomizeDialog)model.getParentDialog();
			return parentDialog.isModuleReference();
		}

		// default value
		return false;
	}

	/**
	 * Places the connectivity matrix in the Connectivity page, with a row of bulk connect and
	 * disconnect buttons above it. Each button edits connections through addConnectionAndSerialize
	 * or removeConnection and then repaints the connectivity and QoS views.
	 */
	private void buildConnectivityPanel(JPanel panel) {
		String captionelem = "Noc Connectivity Panel";
		connectivityPanel = new NocConnectivityPanel(PaResource.AxiNocWidget_NOC_CONNECTIVITY_PANEL, this);
		JScrollPane scrollPane =
				new JScrollPane(connectivityPanel, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
						JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

		panel.add(scrollPane, BorderLayout.CENTER);

		connectAllButton = new ResourceJButton("Connect All", PaResource.AxiNocWidget_CONNECT_ALL);
		connectAllButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				ComponentUtils.setWaitCursor(getHacModel().getTopPanel());

				// connect every master interface to the slaves
				// as well as to the MC ports
				int nHbm = 0;
				try {
					nHbm = Integer.parseInt(getHacModel().getParamValue("HBM_STACKS"));
				} catch(Exception ex) {
				}
				// When HBM stacks are present, HBM inputs are left to the HBM buttons, which
				// matches the Connect non-HBM label set in update.
				for (NocInterface master : masters) {
					if (master.isHbm() && nHbm != 0)
						continue;

					String muster = master.getName();
					String cstr = null;

					// rebuildConnections creates a map for every master, so this lookup finds one;
					// additions go into this live map.
					HashMap<String, HashMap<String, String>> mConnections = connections.get(muster);
					boolean connectFirstOnly = false;
					// In AXIS mode with several slaves, a master connects only to the first slave
					// unless it is a non-explicit input of category pl or pl_hbm. Example: an
					// explicit pl master, or a non-explicit master of any other category, connects
					// to the first slave only.
					if (isAxisNoc() && slaves.size() > 1) {
						String category = axiInputsTable.categoryFor(master.getDefinition());
						connectFirstOnly = !(!master.isExplicit() && (category.equalsIgnoreCase("pl") || category.equalsIgnoreCase("pl_hbm")));
					}

					if (connectFirstOnly) {
						// First-only mode adds nothing if the master already reaches any slave, so
						// repeated clicks do not add more connections.
						boolean exists = false;
						for (NocInterface slave : slaves) {
							if (mConnections.containsKey(slave.getName())) {
								exists = true;
								break;
							}
						}

						if (!exists) {
							// The source name and its explicit flag come first. Slave index 0 is
							// the target, so the order of slaves decides which one is connected.
							cstr = addConnectionAndSerialize(muster, slaves.get(0).getName(), master.isExplicit(), false);
						}
					} else {
						for (NocInterface slave : slaves) {
							// masters are NMU (source) and slaves are NSU (destination)
							if (isAxisNoc() && mConnections.size() >= 16) { // AXIS NoC stops at 16 connections per master
								break;
							}

							// Existing connections are left alone, so their edited parameters are
							// kept.
							if (!mConnections.containsKey(slave.getName())) {
								boolean exgroup = master.isExplicit() && slave.isExplicit();
								cstr = addConnectionAndSerialize(muster, slave.getName(), master.isExplicit(), slave.isExplicit());
							}
						}
					}

					if (!isAxisNoc() && !mcPorts.isEmpty()) {
						// One-channel DDR connects to the first MC port only; two-channel DDR connects to every MC port
						if (!isTwoChannelDdr()) {
							boolean exists = false;
							for (String mcPort : mcPorts) {
								if (mConnections.containsKey(mcPort)) {
									exists = true;
									break;
								}
							}
							// Example: one-channel DDR with MC_0 and MC_1 and no MC connection
							// adds MC_0 only, while two-channel DDR adds each missing MC port.
							if (!exists) {
								cstr = addConnectionAndSerialize(muster, mcPorts.get(0), master.isExplicit(), false);
							}
						} else {
							for (String mcPort : mcPorts) {
								if (!mConnections.containsKey(mcPort)) {
									cstr = addConnectionAndSerialize(muster, mcPort, master.isExplicit(), false);
								}
							}
						}
					}

					// cstr holds the serialization from the last addition for this master, which
					// covers all of its connections. serializeConnections has already sent it to
					// the model, and here it is also stored on the NocInterface. Masters with no
					// additions keep their param.
					if (cstr != null && ! cstr.isEmpty()) {
						master.setParam(CONNECTIONS_PARAM, cstr);
					}
				}

				connectivityPanel.repaint();
				qosTable.repaint();

				ComponentUtils.setDefaultCursor(getHacModel().getTopPanel());
				// Bulk connect and disconnect change fan-out, so destination IDs are recomputed;
				// this returns at once unless a tracker exists.
				updateDestIds();
			}
		});

		disconnectAllButton = new ResourceJButton("Disconnect All", PaResource.AxiNocWidget_DISCONNECT_ALL);
		disconnectAllButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// There is nothing to remove when there are no slaves and no MC ports. HBM
				// connections are left to Disconnect HBM.
				if (slaves.isEmpty() && mcPorts.isEmpty())
					return;

				ComponentUtils.setWaitCursor(getHacModel().getTopPanel());

				for (NocInterface master : masters) {
					String muster = master.getName();
					String cstr = null;

					// Each removal saves the parameters for a later reconnect. cstr ends as the
					// serialization after the last removal, or N/A if the master has no connection
					// map.
					for (NocInterface slave : slaves) {
						cstr = removeConnection(muster, slave.getName());
					}

					// MC ports are only disconnected outside AXIS NoC mode
					if (! isAxisNoc()) {
						for (String mcPort : mcPorts) {
							cstr = removeConnection(muster, mcPort);
						}
					}

					if (cstr != null) {
						master.setParam(CONNECTIONS_PARAM, cstr);
					}
				}

				connectivityPanel.repaint();
				qosTable.repaint();

				ComponentUtils.setDefaultCursor(getHacModel().getTopPanel());
				updateDestIds();
			}
		});

		TextPanel connectivityButtonPanel = new TextPanel(new FlowLayout(FlowLayout.LEFT));
		connectivityButtonPanel.add(connectAllButton);
		connectivityButtonPanel.add(disconnectAllButton);

		// The HBM buttons exist only outside AXIS NoC mode, matching the empty HBM port list
		// there.
		if (! isAxisNoc()) {
			connectHbmButton = new ResourceJButton("Connect HBM 1:1", PaResource.AxiNocWidget_CONNECT_HBM_1_1);
			connectivityButtonPanel.add(connectHbmButton);
			connectHbmButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					ComponentUtils.setWaitCursor(getHacModel().getTopPanel());

					int index = 0;
					// The nth master pairs with the nth entry of hbmPorts. Example: with channels
					// 0 and 1 enabled, the list is HBM0_PORT0..3 then HBM1_PORT0..3, so master 5
					// gets HBM1_PORT1, and masters past the end of the list get nothing.
					for (NocInterface master : masters) {
						String muster = master.getName();
						HashMap<String, HashMap<String, String>> mConnections = connections.get(muster);
						String cstr = null;

						// Only connect to an HBM node if it is not already connected to that node
						if (hbmPorts.size() > index && !mConnections.containsKey(hbmPorts.get(index)))
							cstr = addConnectionAndSerialize(muster, hbmPorts.get(index), master.isExplicit(), false);

						if (cstr != null && ! cstr.isEmpty()) { // Don't want to erase existing connections
							master.setParam(CONNECTIONS_PARAM, cstr);
						}

						index++;
					}

					connectivityPanel.repaint();
					qosTable.repaint();

					ComponentUtils.setDefaultCursor(getHacModel().getTopPanel());
				}
			});

			connectAllHbmButton = new ResourceJButton("Connect All HBM", PaResource.AxiNocWidget_CONNECT_ALL_HBM);
			connectivityButtonPanel.add(connectAllHbmButton);
			connectAllHbmButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					ComponentUtils.setWaitCursor(getHacModel().getTopPanel());

					int index = 0; // master index; its parity picks the port of each pair
					
					for (NocInterface master : masters) {
						String muster = master.getName();
						HashMap<String, HashMap<String, String>> mConnections = connections.get(muster);
						String cstr = null;
						// Ports are taken in pairs, PORT0/PORT1 and PORT2/PORT3 of each channel,
						// and a pair is skipped if the master already reaches either port. The
						// offset index % 2 is added to i, so even masters take PORT0 and PORT2 and
						// odd masters take PORT1 and PORT3.
						for (int i = 0; i < hbmPorts.size(); i += 2) {
							if (!mConnections.containsKey(hbmPorts.get(i)) && !mConnections.containsKey(hbmPorts.get(i + 1))) {
								cstr = addConnectionAndSerialize(muster, hbmPorts.get(i + index % 2), master.isExplicit(), false);
							}
						}

						if (cstr != null && !cstr.isEmpty()) { // Don't want to erase existing connections
							master.setParam(CONNECTIONS_PARAM, cstr);
						}

						index++;
					}

					connectivityPanel.repaint();
					qosTable.repaint();

					ComponentUtils.setDefaultCursor(getHacModel().getTopPanel());
				}
			});

			disconnectHbmButton = new ResourceJButton("Disconnect HBM", PaResource.AxiNocWidget_DISCONNECT_HBM);
			connectivityButtonPanel.add(disconnectHbmButton);
			disconnectHbmButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// Removes every HBM port from every master and saves the parameters for a
					// later restore; nothing happens when no HBM ports exist.
					if (hbmPorts.isEmpty())
						return;

					ComponentUtils.setWaitCursor(getHacModel().getTopPanel());

					for (NocInterface master : masters) {
						String muster = master.getName();
						String cstr = null;

						for (String hbmPort : hbmPorts) {
							cstr = removeConnection(muster, hbmPort);
						}

						if (cstr != null) {
							master.setParam(CONNECTIONS_PARAM, cstr);
						}
					}

					connectivityPanel.repaint();
					qosTable.repaint();

					ComponentUtils.setDefaultCursor(getHacModel().getTopPanel());
				}
			});
		}

		panel.add(connectivityButtonPanel, BorderLayout.PAGE_START);
	}

	/**
	 * Reclassifies the customizer's bus interfaces and reparses the connections. Clock, reset and
	 * clock-enable interfaces with a known bus definition feed associatedBusIf. Enabled AXI, AXIS
	 * and INI interfaces are split by mode, and everything else is ignored.
	 */
	private void rebuildConnections() {
		AxiInterfaceVector allMasters = new AxiInterfaceVector();
		AxiInterfaceVector allSlaves = new AxiInterfaceVector();
		// Clock-like interfaces that get mapped to other interfaces:
		AxiInterfaceVector associatedInterfaces = new AxiInterfaceVector();
		for (BusInterface bif : getHacModel().getCustomizer().getXciBom().getBusInterfaces()) {
			boolean isOcc = false;
			// The type name is checked only when the bus definition is found. Otherwise the
			// interface goes through the regular filters below.
			if (ComponentLookup.findBusDefinition(PlanAhead.getInstance().getCurrentDesign(), bif.getBusTypeVlnv().getKey()) != null) {
			 isOcc = bif.getBusTypeName().equals("clock") || bif.getBusTypeName().equals("reset") || bif.getBusTypeName().equals("clockenable");
			}
			if (isOcc) {
				// Secondary interface (clock, etc)
				associatedInterfaces.addInterface(bif);
				continue;
			}
			if (bif.isDisabled()) {
				// Interface is disabled
				continue;
			}
			String key = bif.getBusTypeVlnv().getKey();
			// The axi prefix also matches AXIS interface keys, so all three families pass this
			// test.
			boolean isAxi = key.startsWith("xilinx.com:interface:axi") || key.startsWith("xilinx.com:interface:ini");
			if (! isAxi) {
				// Not an AXI, AXIS, or INI interface
				continue;
			}
			if (bif.getMode() == BusInterface.INTERFACE_MODE_MASTER) { // Be a master
				allMasters.addInterface(bif);
			} else {                                               // Be a slave
				allSlaves.addInterface(bif);
			}
		}
		// The old lists and maps are cleared only after classification. savedConnections survives,
		// so removed parameters can still be restored.
		slaves.clear();
		masters.clear();
		associatedBusIf.clear();
		connections.clear();

		class NocInterfaceComparator implements Comparator {
				public int compareInterfaces(NocInterface o1, NocInterface o2) {
					if (o1.isExplicit() && !o2.isExplicit())
						return 1;
					if (!o1.isExplicit() && o2.isExplicit())
						return -1;
					return o1.getName().compareTo(o2.getName());
				}

				@Override
				public int compare(Object o1, Object o2) {
					return compareInterfaces((NocInterface) o1, (NocInterface) o2);
				}
		}

		// Interfaces in master mode fill slaves, and the others fill masters below, in the order
		// the interface vectors iterate.
		BomComponentIterator slavesIt = allMasters.interfaceIterator();

		while (slavesIt.hasNext()) {
			BusInterface busIf = slavesIt.nextInterface();
			slaves.add(new NocInterface(busIf, this));
			BusInterface key = busIf.getAssociatedClock();
			String portAlias = null;
			if (key != null) {
				int firstDot = key.getName().indexOf('.',0);
				portAlias = key.getName().substring(firstDot + 1);
			}
		}

		BomComponentIterator mastersIt = allSlaves.interfaceIterator();
		while (mastersIt.hasNext()) {
			BusInterface busIf = mastersIt.nextInterface();
			masters.add(new NocInterface(busIf, this));
			BusInterface key = busIf.getAssociatedClock();
			String portAlias = null;
			if (key != null) {
				int firstDot = key.getName().indexOf('.',0);
				portAlias = key.getName().substring(firstDot + 1);
			}
		}

		BomComponentIterator assocIterator = associatedInterfaces.interfaceIterator();
		while (assocIterator.hasNext()) {
			BusInterface bif = assocIterator.nextInterface();

			BusParameter param = bif.getParameter("ASSOCIATED_BUSIF");
			if (param == null)
				continue;
			// The alias is the text after the first dot. With no dot, indexOf gives -1 and the
			// whole name is kept; for example, a.b gives b.
			int firstDot = bif.getName().indexOf('.',0);
			// Port name after the first dot
			String portAlias = bif.getName().substring(firstDot + 1);
			if (portAlias.equals("noc_clk"))
				continue;  // noc_clk is not tracked here
			// ASSOCIATED_BUSIF holds colon-separated interface names, so S00_AXI:S01_AXI becomes a
			// two-element set. A later interface with the same alias replaces the earlier set.
			String[] buses = param.getValue().split(":");
			associatedBusIf.put(portAlias, new HashSet<String>());
			for (String bus : buses) {
				associatedBusIf.get(portAlias).add(bus);
			}
		}

		// Every master gets a connections entry, empty when it has no CONNECTIONS param, and the
		// connect buttons and DestIdTracker rely on that. Read bandwidth and read burst are kept
		// only outside AXIS mode, and high priority routing only inside it.
		for (NocInterface master : masters) {
			String connectionsToParse = master.getFirstParam(CONNECTIONS_PARAM);
			ConnectionParser parser = new ConnectionParser();
			if (connectionsToParse != null) parser.parse(connectionsToParse);
			ConnIterator connIt = parser.connectionIterator();
			HashMap<String, HashMap<String, String>> additional = new HashMap<String, HashMap<String, String>>();
			while ( connIt.hasNext() ) {
				ConnEntry next = connIt.nextEntry();
				String destName = next.getFirst();
				BurstParams params = next.getBurstParams();
				HashMap<String, String> nocparams = new HashMap<String, String>();
				if (!axisNocMode) {
					nocparams.put("RBW", params.getReadBw());
				}
				nocparams.put("WBW", params.getWriteBw());
				nocparams.put("WOC", params.getWoc());
				if (!axisNocMode) {
					nocparams.put("R_AVG_BURST", params.getReadAvgBurst());
				}
				nocparams.put("W_AVG_BURST", params.getWriteAvgBurst());
				nocparams.put("EXGROUP", params.getExclGroup());
				nocparams.put("SEPARATE_GROUP", params.getSeparateGroup());
				if (axisNocMode) {
					nocparams.put("HIGH_PRIORITY_ROUTING", params.getHighPriorityRouting());
				}
				additional.put(destName, nocparams);
			}
			connections.put(master.getName(), additional);
		}
	}

	public Vector<NocInterface> getSlaves() {
		return slaves;
	}

	public Vector<NocInterface> getMasters() {
		return masters;
	}

	/**
	 * Returns a new vector of the non-explicit masters in list order, so changes to it do not
	 * affect masters.
	 */
	public Vector<NocInterface> getSecondaryMasters() {
		Vector<NocInterface> secondarymaster = new Vector<NocInterface>();
		for (NocInterface master : masters) {
			if (!master.isExplicit()) {
				secondarymaster.add(master);
			}
		}

		return secondarymaster;
	}

	public ArrayList<String> getMcPorts() {
		return mcPorts;
	}

	public ArrayList<String> getMcPortLabels() {
		return mcPortLabels;
	}

	public ArrayList<String> getHbmPorts() {
		return hbmPorts;
	}

	public ArrayList<String> getHbmHtmlLabels() {
		return hbmHtmlLabels;
	}

	public ArrayList<String> getHbmLabels() {
		return hbmLabels;
	}

	/**
	 * Returns the live destination map of a source, so edits to it show in connections; returns
	 * null for an unknown source.
	 */
	public HashMap<String, HashMap<String,String>> getConnectionsOf(String source) {
		return connections.get(source);
	}

	/** True if more than one inter-NoC input is connected to the given port. */
	public boolean isSharedAcrossMasters(String slave) {
		// Walks every source that connects to the port and counts those whose inter-NoC row has
		// iniMode set, returning true at the second one. Sources without a row in interNocTable
		// are not counted.
		int masterCount = 0;
		Set<Map.Entry<String,HashMap<String,HashMap<String,String>>>> s = connections.entrySet();
		Iterator<Map.Entry<String,HashMap<String,HashMap<String,String>>>> it = s.iterator();
		while ( it.hasNext() ) {
			Map.Entry<String,HashMap<String,HashMap<String,String>>> entry = it.next();
			HashMap<String,HashMap<String,String>> busInterface = entry.getValue();
			if (busInterface.containsKey(slave)) {
				String name = entry.getKey();
				boolean isInterNoc = false;
				for (NocBifTable.ConnectionRow row : interNocTable.connections) {
					if (row.m_name.equals(name)) {
						isInterNoc = row.iniMode;
						break;
					}
				}
				if (isInterNoc) {
					++masterCount;
					if (masterCount > 1)
						return true;
				}
			}
		}

		return false;
	}
	
	/**
	 * Looks up the row by name in the inter-NoC table on this widget, and returns auto when there
	 * is none.
	 */
	String getInterNocStrategy(NocInterface master) {
		for (NocBifTable.ConnectionRow row : interNocTable.connections) {
			if (row.getName().equals(master.getName())) {
				return row.iniStrategy;
			}
		}
		return "auto";
	}
	
	/**
	 * Does the same lookup in the MIPage view's inter-NoC table, so it needs inputTables to be
	 * built.
	 */
	String getInputStrategy(NocInterface slave) {
		for (NocBifTable.ConnectionRow row : inputTables.interNocTable.connections) {
			if (row.getName().equals(slave.getName())) {
				return row.iniStrategy;
			}
		}
		return "auto";
	}
	
	/** Get the category (PS, PL, PL_HBM, etc.) of a master or slave port by name, or pl by default. */
	String getPortType(String name) {
		// The MIPage master table is searched before axiInputsTable, so its category wins when
		// both tables have the row.
		for (NocBifTable.ConnectionRow row : inputTables.masterTable.connections) {
			if (row.getName().equals(name)) {
				return row.category;
			}
		}
		for (NocBifTable.ConnectionRow row : axiInputsTable.connections) {
			if (row.getName().equals(name)) {
				return row.category;
			}
		}
		return "pl";
	}
	
	/**
	 * Does a connection from master to slave have high priority routing enabled?
	 * The explicit flag is taken from the slave if it is found, else from the master.
	 * With the flag set, one high-priority port type is enough; otherwise both ports need one.
	 * 
	 * @return is the connection high-priority?
	 */
	Boolean isHighPriorityPair(String master, String slave) {
		// If both names match, the slave's explicit flag wins because it is read second. If
		// neither name matches, the flag stays false.
		Boolean priority = false;
		for (NocInterface aMaster : getMasters()) {
			if (aMaster.getName().equals(master))
				priority = aMaster.isExplicit();
		}
		for (NocInterface aSlave : getSlaves()) {
			if (aSlave.getName().equals(slave))
				priority = aSlave.isExplicit();
		}
		// Example: master type hnic with slave type pl counts as high priority only when the flag
		// is set, while hnic to dpu counts as high priority either way.
		Set<String> highPriorityTypes = new HashSet<String>();
		highPriorityTypes.add("hnic");
		highPriorityTypes.add("cdx");
		highPriorityTypes.add("dpu");
		if (priority) {
			return highPriorityTypes.contains(getPortType(master)) || highPriorityTypes.contains(getPortType(slave));
		} else {
			return highPriorityTypes.contains(getPortType(master)) && highPriorityTypes.contains(getPortType(slave));
		}
	}

	/**
	 * Marks connections as edited, so the DRC button asks for a reopen, then recomputes QoS
	 * ownership; the arguments are not read.
	 */
	public void onBusChanged(BusInterface bus, String str) {
		connectionsEdited = true;  // invalidate the previous qos table results... they referenced the old connections
		qosTable.recomputeOwnership();
	}

	/**
	 * Queues a GUI param action keyed BUSIFPARAM_VALUE.<interface>.<param>; for example, source
	 * S00_INI with INI_STRATEGY gives BUSIFPARAM_VALUE.S00_INI.INI_STRATEGY.
	 */
	public void setBusifParam(String master, String param, String value) {
		// param will be CONNECTIONS for regular master table edits, or a param name like INI_STRATEGY for inter-noc mode changes
		getHacModel().getCustomizer().getComponent().addDynamicParamActiononGui("BUSIFPARAM_VALUE." + master + "." + param, value);
	}

	/**
	 * Works the same way under BUSIFPARAM_VALUE_SRC, setting the value source rather than the
	 * value.
	 */
	public void setBusifParamSource(String master, String param, String value) {
		getHacModel().getCustomizer().getComponent().addDynamicParamActiononGui("BUSIFPARAM_VALUE_SRC." + master + "." + param, value);
	}
	
	/** True if this is a PS port */
	public boolean isPsPort(BusInterface bif) {
		// Uses the MIPage master table's category, so it needs inputTables; only ps_cci and ps_nci
		// count as PS.
		final String category = inputTables.masterTable.categoryFor(bif);
		return category.equals("ps_cci") || category.equals("ps_nci");
	}

	/**
	 * Replaces any existing map for the source with an empty one, which drops its current
	 * connections without saving them.
	 */
	public void initConnections(String slave) {
		connections.put(slave, new HashMap<String, HashMap<String, String>>());
	}

	/**
	 * The first argument is the source key in connections and the second is the destination. An
	 * unknown source returns N/A without touching the model. Otherwise the destination's
	 * parameters, if present, are saved before removal, and the source is reserialized even if
	 * nothing was removed.
	 */
	public String removeConnection(String slave, String master) {
		HashMap<String, HashMap<String, String>> sConnections = connections.get(slave);
		if (sConnections == null)
			return "N/A";

		HashMap<String, HashMap<String, String>> slaveSaved = savedConnections.get(slave);
		if (null == slaveSaved) {
			slaveSaved = new HashMap<String, HashMap<String, String>> ();
			savedConnections.put(slave,  slaveSaved);
		}
		HashMap<String, String> slaveParams = sConnections.get(master);
		// Because all MC ports share the key MC, removing MC_0 and then MC_1 keeps only MC_1's
		// parameters.
		if (null != slaveParams) {
			// All MC ports share one saved entry.
			slaveSaved.put(master.startsWith("MC_") ? "MC" : master, slaveParams);
		}

		sConnections.remove(master);
		return serializeConnections(slave);
	}

	/**
	 * The first argument is the source key and the second is the destination, and the two flags
	 * belong to them in that order. A saved entry for the destination is restored and consumed;
	 * otherwise defaults are built. If the source has no connection map, nothing is added.
	 */
	public void addConnection(String slave, String master, boolean slaveIsXplicit, boolean masterIsXplicit) {
		HashMap<String, HashMap<String, String>> sConnections = connections.get(slave);
		HashMap<String, HashMap<String, String>> sConnectionsSaved = savedConnections.get(slave);

		// MC ports are restored from their single shared save
		String key = master.startsWith("MC_") ? "MC" : master;

		// Example: after MC_0 is removed, adding MC_1 restores MC_0's parameters under MC_1.
		if (sConnectionsSaved != null && sConnectionsSaved.containsKey(key) && sConnections != null) {
			// If a connection has a saved value, restore it instead of the defaults
			sConnections.put(master, sConnectionsSaved.get(key));
			sConnectionsSaved.remove(key);
		} else {
			// Create default values
			boolean exgroup = slaveIsXplicit && masterIsXplicit;
			// The defaults are read bandwidth 1720 outside AXIS mode, write bandwidth 1720 and
			// average bursts of 4. When both ends are explicit the bandwidths are 0, and an
			// explicit destination leaves the bursts empty. EXGROUP still starts empty.
			String defaultReadBw = !isAxisNoc() && !exgroup ? "1720" : "0";
			String defaultWriteBw = exgroup ? "0" : "1720";
			String avgBurst = masterIsXplicit ? "" : "4";

			if (sConnections != null) {
				HashMap<String, String> nocparams = new HashMap<String, String>();
				if (!isAxisNoc()) {
					nocparams.put("RBW", defaultReadBw);
				}
				nocparams.put("WBW", defaultWriteBw);
				nocparams.put("WOC", "");
				if (!isAxisNoc()) {
					nocparams.put("R_AVG_BURST", avgBurst);
				}
				nocparams.put("W_AVG_BURST", avgBurst);
				nocparams.put("EXGROUP", "");
				nocparams.put("SEPARATE_GROUP", "");
				if (isAxisNoc()) {
					nocparams.put("HIGH_PRIORITY_ROUTING", "");
				}
				sConnections.put(master, nocparams);
			}
		}
	}

	/**
	 * Serializing also pushes the new string to the model and marks the DRC results as stale.
	 */
	public String addConnectionAndSerialize(String slave, String master, boolean slaveIsXplicit, boolean masterIsXplicit) {
		addConnection(slave, master, slaveIsXplicit, masterIsXplicit);
		return serializeConnections(slave);
	}

	/** True for MC ports, HBM ports and slave interfaces. */
	public boolean isConnectable(String portName) {
		// serializeConnections skips destinations that are not in the current port lists, such as
		// an HBM port of a disabled channel, though they stay in the map.
		if (mcPorts.contains(portName) || hbmPorts.contains(portName)) {
			return true;
		}
		for (NocInterface slave : slaves) {
			if (slave.getName().equals(portName))
				return true;
		}
		return false;
	}

	/**
	 * Refreshes the dependent views first. It then writes each connectable destination as name {
	 * key {value} ... }, separated by spaces in HashMap order, and sends the result as the
	 * source's CONNECTIONS param. Example with non-AXIS defaults to MC_0: MC_0 { read_bw {1720}
	 * write_bw {1720} read_avg_burst {4} write_avg_burst {4}}.
	 */
	public String serializeConnections(String slave) {
		refreshConnections(slave);
		HashMap<String, HashMap<String, String>> sConnections = connections.get(slave);
		StringBuilder sb = new StringBuilder();
		Iterator<Map.Entry<String, HashMap<String, String>>> iter = sConnections.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String, HashMap<String, String>> piBursts = iter.next();
			if (! isConnectable(piBursts.getKey()))
				continue;

			if (sb.length() > 0) {
				sb.append(" ");
			}
			
			sb.append(piBursts.getKey());
			HashMap<String, String> burstParams = piBursts.getValue();
			sb.append(" {");

			String reads = burstParams.get("RBW");
			if (! isAxisNoc()) {
				sb.append(" read_bw {" + reads + "}");				
			}
			String writes = burstParams.get("WBW");
			sb.append(" write_bw {" + writes + "}");

			String woc    = burstParams.get("WOC");
			// woc is written only outside AXIS mode, and only when it is set to something other
			// than strict.
			if (! isAxisNoc() && ! woc.isEmpty() && ! woc.equals("strict")) {
				sb.append(" woc {" + woc + "}");
			}

			String rAvgBurst = burstParams.get("R_AVG_BURST");  // NA for Axis_noc
			// Average bursts that are empty or 0 are omitted. The isAxisNoc test comes first, so a
			// read burst missing in AXIS mode is never read.
			if (! isAxisNoc() && ! rAvgBurst.isEmpty()&& ! rAvgBurst.equals("0")) {
				sb.append(" read_avg_burst {" + rAvgBurst + "}");
			}
			String wAvgBurst = burstParams.get("W_AVG_BURST");
			if (! wAvgBurst.isEmpty()&& ! wAvgBurst.equals("0")) {
				sb.append(" write_avg_burst {" + wAvgBurst + "}");
			}

			String exclGroup = burstParams.get("EXGROUP");
			if (! exclGroup.isEmpty()) {
				sb.append(" excl_group {" + exclGroup + "}");
			}

			String sepGroup = burstParams.get("SEPARATE_GROUP");
			if (! sepGroup.isEmpty()) {
				sb.append(" sep_rt_group {" + sepGroup + "}");
			}

			String highPri = burstParams.get("HIGH_PRIORITY_ROUTING");
			// In AXIS mode the flag is written only if it is set and isHighPriorityPair accepts
			// the pair. Outside AXIS mode the short-circuit skips this param, which may be absent
			// there.
			if (isAxisNoc() && ! highPri.isEmpty() && isHighPriorityPair(slave, piBursts.getKey())) {
				sb.append(" high_priority_routing {" + highPri + "}");
			}

			sb.append("}");
		}

		String CONNECTIONS = CONNECTIONS_PARAM;
		setBusifParam(slave, CONNECTIONS, sb.toString());

		return sb.toString();
	}

	/**
	 * Needs qosTable. Marking connections as edited here is what makes the DRC button demand a
	 * reopen after any connection change.
	 */
	public void refreshConnections(String slave) {
		qosTable.refreshNode(slave);

		connectionsEdited = true;  // invalidate the previous qos table results... they referenced the old connections
		qosTable.recomputeOwnership();
		if (routingPanel != null)
			routingPanel.refresh();
		
		if (addressRemapPanel != null) {
			addressRemapPanel.loadRemaps();
		}
	}

	// Propagate category or data-width changes from a table row to the bus interface params.
	private void syncTableParams(NocBifTable.ConnectionRow row) {
		// Compares the row's category, and in AXIS mode its data width and width source, with the
		// interface parameters, and sends only the values that differ. Rows without a source
		// interface are skipped.
		if (row.source != null) {
			if (!row.category.equals(row.source.getParameter("CATEGORY").getValue())) {
				setBusifParam(row.getName(), "CATEGORY", row.category);
			}
			BusParameter tdataBytesBp;
			if (axisNocMode && null != (tdataBytesBp = row.source.getParameter("TDATA_NUM_BYTES"))) {
				if (!tdataBytesBp.getValue().equals(row.dataWidth)) {
					setBusifParam(row.getName(), "TDATA_NUM_BYTES", row.dataWidth);
				}
				if (!tdataBytesBp.getValueSource().equals(row.widthSource)) {
					setBusifParamSource(row.getName(), "TDATA_NUM_BYTES", row.widthSource);
				}
			}
		}
	}
	
	// Push settings from the tables to the model.
	// Params are only set when they've changed.
	private void syncAllParams() {
		// Maps each clock name to the interface names on it, drawn from both input tables, while
		// also syncing each row's own params.
		HashMap<String, Set<String>> busesOnClock = new HashMap<String, Set<String>>();  // key clockname, value set of busif names on this clk
		for (NocBifTable.ConnectionRow row : axiInputsTable.connections) {
			final String clockName = row.getClockName();
			if (clockName != null && ! clockName.isEmpty()) {
				if (! busesOnClock.containsKey(clockName)) {
					busesOnClock.put(clockName, new HashSet<String>());
				}
				busesOnClock.get(clockName).add(row.getName());
			}
			syncTableParams(row);
		}
		for (NocBifTable.ConnectionRow row : inputTables.masterTable.connections) {
			final String clockName = row.getClockName();
			if (clockName != null && ! clockName.isEmpty()) {
				if (! busesOnClock.containsKey(clockName)) {
					busesOnClock.put(clockName, new HashSet<String>());
				}
				busesOnClock.get(clockName).add(row.getName());
			}
			syncTableParams(row);
		}
		// And HBM, whose clk is a table-level setting.
		final String allHbmName = axiInputsTable.defaultClockName();
		// HBM inputs are added only when the table has a default clock. Each goes under its
		// associated clock alias, or under that default if it has none; for example, HBM0_AXI with
		// associated clock a.clk1 goes under clk1.
		if (! allHbmName.isEmpty()) {
			for (String name : busByName.keySet()) {
				if (name.startsWith("HBM") && name.endsWith("_AXI")) {
					// HBM inputs use their associated clock, or the table's clock if they have none.
					BusInterface associatedBif = busByName.get(name).getAssociatedClock();
					String nocclkname = allHbmName;
					if (associatedBif != null) {
						int firstDot = associatedBif.getName().indexOf('.',0);
						nocclkname = associatedBif.getName().substring(firstDot + 1);
					}
					if (! busesOnClock.containsKey(nocclkname)) {
						busesOnClock.put(nocclkname, new HashSet<String>());
					}
					busesOnClock.get(nocclkname).add(name);
				}
			}
		}
		
		// Strategies
		for (NocBifTable.ConnectionRow row : interNocTable.connections) {
			// INI strategies from both inter-NoC tables are sent only when they differ from the
			// interface's INI_STRATEGY param.
			if (row.source != null && row.iniStrategy != null) {
				BusParameter bp = row.source.getParameter("INI_STRATEGY");
				if (bp != null && ! row.iniStrategy.equals(bp.getValue())) {
					setBusifParam(row.getName(), "INI_STRATEGY", row.iniStrategy);
				}
			}
		}
		for (NocBifTable.ConnectionRow row : inputTables.interNocTable.connections) {
			if (row.source != null && row.iniStrategy != null) {
				BusParameter bp = row.source.getParameter("INI_STRATEGY");
				if (bp != null && ! row.iniStrategy.equals(bp.getValue())) {
					setBusifParam(row.getName(), "INI_STRATEGY", row.iniStrategy);
				}
			}
		}

		// Rebuild the associated_busif param for all clocks
		for (String nocClkName : axiInputsTable.clockNames) {
			if (nocClkName.isEmpty()) {
				continue;
			}
			// For each named clock, the bus list joined with colons is compared, ignoring case,
			// with the loaded associatedBusIf. A clock with no buses gets an empty value, which
			// clears its associations.
			String validatedAssociations = busesOnClock.containsKey(nocClkName) ? String.join(":", busesOnClock.get(nocClkName)) : "";
			String  currentAssociations  = associatedBusIf.containsKey(nocClkName) ? String.join(":", associatedBusIf.get(nocClkName)) : "";
			if (! currentAssociations.equalsIgnoreCase(validatedAssociations)) {
				setBusifParam(nocClkName, "ASSOCIATED_BUSIF", validatedAssociations);
			}
		}
	}


	/**
	 * Sets axisNocMode from the instance VLNV key even when there is no background panel. In that
	 * case it returns early without installing the visibility hook.
	 */
	private void hookTabListener() {
		NocBifTable axiInputstable = null;
		if (getHacModel().getParentDialog() instanceof IpCustomizeDialog) {
			IpCustomizeDialog parentDialog = (IpCustomizeDialog) getHacModel().getParentDialog();
			if (parentDialog != null && parentDialog.getIpInstance().getVlnv().getKey().contains("xilinx.com:ip:axis_noc:")) {
				axisNocMode = true;

			}
		}

		IpTopPanel ipTopPanel = getBgPanel();
		if (ipTopPanel == null) {
			return;
		}

		// Push table settings to the model whenever the panel is shown
		ipTopPanel.addVisibilityListener(new IpTopPanel.VisibilityListener() {
			@Override
			public void onChanged(boolean isVisible, boolean transitFromHide) {
				if (!isVisible) {
					return;
				}
				// Syncing happens before the routing panel saves, and routingPanel stays null
				// until installTabs builds it.
				syncAllParams();
				
				if (routingPanel != null) {
					routingPanel.saveAll();
				}
			}
		});
	}

	public boolean isAxisNoc() {
		return axisNocMode;
	}


	/**
	 * Any command other than expand_all, including null, collapses the table.
	 */
	private class ExpandCollapseAction extends AbstractAction {
		@Override
		public void actionPerformed(ActionEvent e) {
			boolean isExpand = "expand_all".equals( e.getActionCommand());
			if( isExpand)
				qosTable.expandAll();
			else
				qosTable.collapseAll();
		}
	}

	/**
	 * Holds two bit lists for the SI destination pins: destIds parsed from the param, and
	 * destIdBits derived from fan-out. update creates the tracker and updateDestIds reuses it.
	 */
	static class DestIdTracker {
		// Create this tracker on load.  After load, as connections are modified,
		// you can tell if destination IDs need to be updated.
		DestIdTracker(String paramValue, Vector<NocInterface> masters_, Vector<NocInterface> slaves_, HashMap<String, HashMap<String, HashMap<String, String>>> connections) {
			// Param is in the form 0,1,0,0...
			destIds = paramValue.split("\\s*,\\s*");
			destIdBits = new ArrayList<Boolean>();
			computeDestIds(masters_, slaves_, connections);
		}

		/**
		 * Only destinations that are slaves count, so MC and HBM ports are ignored, and bits are
		 * indexed by master order. Example: with masters A, B, C where only B reaches two slaves,
		 * the bits are false, true, and C adds no entry.
		 */
		void computeDestIds(Vector<NocInterface> masters, Vector<NocInterface> slaves, HashMap<String, HashMap<String, HashMap<String, String>>> connections) {
			Set<String> notDdr = new HashSet<String>();
			for (NocInterface slave : slaves) {
				notDdr.add(slave.getName());
			}

			int destIndex = 0;
			// A master connected to more than one slave gets its destination ID bit set.
			destIdBits.clear();
			for (NocInterface master : masters) {
				int count = 0;
				// Assumes each master has a connections entry, which rebuildConnections provides.
				HashMap<String, HashMap<String, String>> sConnections = connections.get(master.getName());
				if (sConnections.size() > 1) {
					for (String slave : sConnections.keySet()) {
						if (notDdr.contains(slave)) {
							++count;
							if (count > 1) {
								setDestIdBit(destIndex, true);
								break;
							}
						}
					}
				}
				++destIndex;
			}
		}

		/**
		 * A false bit past the end is not stored, since absent bits read as false. A true bit pads
		 * the list with false up to its index.
		 */
		void setDestIdBit(int destIndex, boolean dest1) {
			if (dest1 || destIdBits.size() > destIndex) {
				while (destIdBits.size() <= destIndex) {
					destIdBits.add(false);
				}
				destIdBits.set(destIndex, dest1);
			}
		}

		boolean disabled = false;

		// Bits as read from the parameter
		String[] destIds;

		// Bits computed from the current connections
		ArrayList<Boolean> destIdBits;

		/**
		 * Compares over the longer of the two lists. A token counts as set only if it is exactly 1
		 * after splitting on commas with their surrounding spaces, and missing entries read as
		 * false. Example: param 0,1,0 against bits false, true counts as unchanged.
		 */
		boolean destIdsChanged() {
			int max = Math.max(destIds.length, destIdBits.size());
			for (int i = 0; i < max; ++i) {
				boolean destId = destIds.length > i && destIds[i].equals("1");
				boolean newDestId = destIdBits.size() > i && destIdBits.get(i);
				if (destId != newDestId) {
					return true;
				}
			}
			return false;
		}

		/**
		 * Example: bits false, true, false give 0,1, and all-false bits give an empty string.
		 */
		String destIdsToParam() {
			// Only keep bits up to the last '1'
			int trimmedLength = 0;
			for (int i = 0; i < destIdBits.size(); ++i) {
				if (destIdBits.get(i))
					trimmedLength = i + 1;
			}

			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < trimmedLength; ++i) {
				if (i != 0)
					sb.append(',');
				if (destIdBits.get(i))
					sb.append('1');
				else
					sb.append('0');
			}
			return sb.toString();
		}
		static String PARAM_NAME = "SI_DESTID_PINS";
	}

	// Recomputes the destination IDs and stores them in the model when they changed.
	public void updateDestIds() {
		if (destIdTracker == null) {
			return; // Destination IDs are not tracked
		}
		// destIds still holds the value read when the tracker was made, so the comparison is
		// against the loaded param.
		destIdTracker.computeDestIds(masters, slaves, connections);
		if (destIdTracker.destIdsChanged()) {
			// The write is queued on the event thread and formats the bits that are current when
			// it runs.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					String destIdParamValue = destIdTracker.destIdsToParam();
					getHacModel().setParamValue(DestIdTracker.PARAM_NAME, destIdParamValue);
				}
			});
		}
	}

	// False when there is no design view.
	boolean isPortEnabled(NocSite port) {
		ProjectDesignWindow designView = null;
		if (getHacModel() != null && getHacModel().getParentDialog() instanceof IpCustomizeDialog) {
			designView = ((IpCustomizeDialog) getHacModel().getParentDialog()).getDesignView();
		}
		if (designView == null) {
			return false;
		}
		// Without device info, the port also counts as disabled.
		DeviceInfo deviceInfo = designView.getProjectBase().getDeviceInfo();
		if (deviceInfo != null) {
			return deviceInfo.hasSite(port);
		}
		return false;
	}

	/**
	 * Asks the device whether it has the HBM NMU site.
	 */
	boolean hasHbmNmu() {
		NocSite hbmNoc = NocSite.HBM_NMU;
		return isPortEnabled(hbmNoc);
	}

	/**
	 * Any non-empty DDRMC5_CONFIG counts as a DDR controller.
	 */
	boolean hasDdrMc() {
		return ! getHacModel().getParamValue("DDRMC5_CONFIG").isEmpty();
	}

	/**
	 * This is a substring test on the config text; Connect All uses it to choose between the first
	 * MC port only and every MC port.
	 */
	boolean isTwoChannelDdr() {
		return getHacModel().getParamValue("DDRMC5_CONFIG").contains("DDRMC5_NUM_CH 2");
	}
}
