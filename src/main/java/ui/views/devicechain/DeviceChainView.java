/*
 * Shows a JTAG-style device chain as an Nlview schematic. The view is made of the canvas, scroll
 * bars, an empty-chain overlay, a toolbar and an options split pane. rebuildChain clears the
 * canvas and loads port and symbol definitions. It then lays each device of the target out in rows
 * of colsPerY() columns, wiring TDI, each device's output to the next device's input, and the last
 * device to TDO. Placement records each device's column and y in m_netLocations and the built nets
 * in nets, and later steps read both. updateSelection and findObjects map between project-data
 * selections and Nlview object specs, and handleGuiEvent triggers updateSelection.
 */
package ui.views.devicechain;

import de.concept.nlview.Nlview;
import de.concept.nlview.NlviewArgList;
import de.concept.nlview.NlviewArgListException;
import de.concept.nlview.NlviewException;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import ui.data.SelectableObject;
import ui.data.labtools.BoardItem;
import ui.data.labtools.DeviceIterator;
import ui.data.labtools.DeviceUtils;
import ui.data.labtools.HwDevice;
import ui.data.labtools.HwTarget;
import ui.data.labtools.Net;
import ui.data.labtools.cfgmem.ConfigMemory;
import ui.frmwork.CommandId;
import ui.frmwork.ColorScheme;
import ui.frmwork.ZoomableComponent;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.str.STRLog;
import ui.frmwork.str.robot.RobotScriptWriter;
import ui.menu.CommandMenuBuilder;
import ui.menu.HardwareMenu;
import ui.menu.ResourceMenuItem;
import ui.menu.ResourcePopupMenu;
import ui.resources.Strings2;
import ui.utils.collections.tuples.Pair2;
import ui.utils.hints.OverlayPanel;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ResourceJideButton;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.utils.swing.options.OptionsSplitPane;
import ui.views.UnconnectedHardwareView;
import ui.views.ViewType2;
import ui.views.panel.PanelController;
import ui.e.icon.Icons;

/**
 * UI frame encapsulating the nlview object showing the device chain.
 */
public class DeviceChainView extends JPanel implements GuiEventListener, ZoomableComponent {

	/** The Nlview object. */
	private Nlview m_nlview;
	/**
	 * Adapter that sends command strings to m_nlview; every schematic edit in this class goes
	 * through it.
	 */
	private NlviewAdapter m_nlview_adapter;

	/**
	 * Action command of the toolbar Add button; the toolbar listener treats any command other than
	 * the three zoom commands as this one.
	 */
	private static String COMMAND_ADD_PART = "add_part";

	/** Reference to the parent session UI. */
	private UnconnectedHardwareView m_session;
	/** Reference to the hardware target view UI. */
	private HardwareTargetView m_targetView;
	/** Reference to the hardware target. */
	private HwTarget m_target;

	/** Top layer with text information shown while the device chain is empty. */
	private OverlayPanel r_hwvEmptyOverlay;

	/**
	 * Scroll bars handed to Nlview through addAdjustable, so the canvas drives their values.
	 */
	private JScrollBar m_vbar;
	private JScrollBar m_hbar;

	/** Toolbar for easy access to some functionality. */
	private ToolBarPanel m_toolbar;
	private ResourceJideButton m_btnAdd;

	/**
	 * Layered pane hosting the empty-chain overlay; it is given to the PanelController and shown
	 * inside the options split pane.
	 */
	private JLayeredPane m_overlayPane;
	private PanelController m_panelController;
	private JPanel m_chainPanel;

	private OptionsDialog m_optionsDialog;

	private OptionsSplitPane m_splitMain;

	/**
	 * Nets built by the last rebuildChain, used by findObjects to turn a "net NAME" spec back into
	 * a Net; cleared at the start of each rebuild.
	 */
	private ArrayList<Net> nets = new ArrayList<Net>();

	/**
	 * Receives Nlview events and mouse events forwarded from the canvas; updateSelection
	 * unregisters it while it sets the selection.
	 */
	private NlviewEventHandler m_MouseListener;


	/**
	 * Column and y position of each placed device instance, by device name.
	 */
	private HashMap<String, Pair2<Integer, Integer>> m_netLocations = new HashMap<>();

	/**
	 * Highest 1-based column used by any placed device; loadPorts puts the TDO port one column
	 * past it.
	 */
	private int columnCountX=0;
	/**
	 * y of the most recently placed device, which is the last device after a rebuild; loadPorts
	 * puts the TDO port at this y.
	 */
	private int lastY=0;

	/**
	 * Constructor creating the view with nlview canvas.
	 * 
	 * @param session session to send events to, not null
	 * @param targetView hardware target view, not null
	 */
	public DeviceChainView(final UnconnectedHardwareView session, HardwareTargetView targetView) {
		// Session and target view are stored before initComponents because it reads the dashboard
		// size and passes both to the PanelController and OptionsDialog; the observer is
		// registered last, and cleanup removes it.
		super();
		m_session = session;
		m_targetView = targetView;
		m_target = targetView.getTarget();
		initComponents();
		m_session.getProjectDataJ().addObserver(this);
	}

	/** @return reference to the nlview adapter */
	public NlviewAdapter getRenderer() {
		return m_nlview_adapter;
	}

	/** @return reference to the hardware target view */
	public HardwareTargetView getContext() {
		return m_targetView;
	}

	/** @return reference to the session */
	public UnconnectedHardwareView getSession() {
		return m_session;
	}

	/**
	 * Number of devices per row, chosen from the device count: more than 64 gives 20, more than 48
	 * gives 16, more than 24 gives 12, otherwise 8; for example 30 devices give 12 per row, so 3
	 * rows.
	 */
	private int colsPerY() {
		int cols = 8;

		if (m_target.getDeviceCount() > 64)
			cols = 20;
		else if (m_target.getDeviceCount() > 48)
			cols = 16;
		else if (m_target.getDeviceCount() > 24)
			cols = 12;
		else
			cols = 8;
		return cols;
	}

	/**
	 * Creates the nlview canvas, the scroll bars, the overlays and the toolbar.
	 */
	@SuppressWarnings("serial")
	private void initComponents() {
		// One GridBagConstraints is reused for every cell; this works because
		// GridBagLayout.setConstraints stores a copy, so later changes to gc don't affect
		// components already added.
		final GridBagLayout layout = new GridBagLayout();
		final GridBagConstraints gc = new GridBagConstraints();

		this.m_chainPanel = new JPanel(new BorderLayout());
		m_chainPanel.setLayout(layout);

		// Canvas subclass: before each paint it refreshes the chip images and turns on
		// antialiasing and fractional metrics, and it forwards mouse events to the handler before
		// Nlview's own processing.
		m_nlview = new Nlview() {

			@Override
			public void paint(Graphics g) {
				m_nlview_adapter.updateChipImages();
				Graphics2D drawable = (Graphics2D) g;
				drawable.getFont();
				drawable.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
				drawable.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
				drawable.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
				super.paint(g);
			}

			@Override
			public void processMouseEvent(MouseEvent e) {

				// The event handler sees the event before Nlview does; a right-button popup
				// trigger schedules the context menu with invokeLater, so it is built after this
				// event has been fully processed.
				m_MouseListener.processMouseEvent(e);
				if (SwingUtilities.isRightMouseButton(e) && e.isPopupTrigger()) {
					SwingUtilities.invokeLater(() -> showContextMenu(e));
				}
				super.processMouseEvent(e);

	            // On a right-button press, commits the focused field and schedules a recorded
	            // script line for this click.
	            if (ComponentUtils.isRightClickOrPopup(e) && ComponentUtils.isMousePressed(e)) {
	                STRLog.commitFocusedField();
	                SwingUtilities.invokeLater(() -> STRLog.logBuilder(RobotScriptWriter.buildStatementLine(RobotScriptWriter.describeComponent(m_targetView, e), null)));
	            }
			}
			
		};
		// The adapter must exist before applyColorScheme, which sends property commands through
		// it.
		m_nlview_adapter = new NlviewAdapter(m_nlview);
		this.applyColorScheme();
		// These image names are the ones the imagedsp entries in loadSymbols refer to, so a rename
		// must be made in both places.
		m_nlview.registerImage("xilinxchip", Icons.SVF_XIL_DEVICE_LOGO.getImage(), false);
		m_nlview.registerImage("nonxilinxchip", Icons.SVF_NON_XIL_DEVICE_LOGO.getImage(), false);
		m_nlview.registerImage("configmemchip", Icons.SVF_XIL_CONFIG_MEM_LOGO.getImage(), false);
		m_nlview.setInstattrmax(10);
		addToGrid(m_chainPanel, m_nlview, layout, gc, GridBagConstraints.BOTH, 1.0f, 1.0f, 0, 0);
		// Both scroll bars start at value 128 with extent 10 over 0–255; their names are derived
		// from this view's name each time they are asked for.
		m_vbar = new JScrollBar(JScrollBar.VERTICAL, 128, 10, 0, 255) {
			@Override
			public String getName() {
				return DeviceChainView.this.getName() + "_vscrollBar";
			}
		};
		m_hbar = new JScrollBar(JScrollBar.HORIZONTAL, 128, 10, 0, 255) {
			@Override
			public String getName() {
				return DeviceChainView.this.getName() + "_hscrollBar";
			}
		};
		addToGrid(m_chainPanel, m_vbar, layout, gc, GridBagConstraints.VERTICAL, 0.0, 1.0, 1, 0);
		m_nlview.addAdjustable(m_vbar);
		addToGrid(m_chainPanel, m_hbar, layout, gc, GridBagConstraints.HORIZONTAL, 1.0, 0.0, 0, 1);
		m_nlview.addAdjustable(m_hbar);

		// setup the size for the nlview canvas
		Dimension sz = m_session.getDashboardLayout().getSize();
		// Canvas size is the dashboard size minus the vertical bar's width and a 24-pixel margin
		// each way; for example a 1000x700 dashboard with a 16-pixel bar gives 960x676.
		sz.width -= m_vbar.getPreferredSize().width;
		sz.width -= 24;
		sz.height -= 24;
		m_nlview.setSize(sz.width, sz.height);

		initEmptyOverlay(m_chainPanel);

		createToolbar();

		// The layered pane must exist before createSchematicOverlay, which passes it to the
		// PanelController, and before createScrollPane, which puts it into the split pane.
		m_overlayPane = new JLayeredPane();

		m_panelController = createSchematicOverlay();

		m_overlayPane.setLayout(new BorderLayout());
		m_overlayPane.add(r_hwvEmptyOverlay, "Center");

		createScrollPane();
		// setup layout
		setLayout(new BorderLayout());
		add(m_splitMain, BorderLayout.CENTER);
		
		String loc = BorderLayout.WEST;
		String loc2 = BorderLayout.NORTH;
		
		// createToolbar built the toolbar vertical; it is switched to horizontal here because it
		// is docked at the north edge.
		m_toolbar.setOrientation(SwingConstants.HORIZONTAL);
		add(m_toolbar, loc2);

		// The handler is created and registered last, after the canvas and its surrounding
		// components exist.
		m_MouseListener = new NlviewEventHandler(this);
		
		m_nlview.addNlviewListener(m_MouseListener);

	}

	/**
	 * Function puts a component into gridbag.
	 */
	private void addToGrid(JPanel panel, Component comp, GridBagLayout layout, GridBagConstraints gc, int gcFill, double wx,
			double wy, int gridx, int gridy) {
		// Fill, weights and grid cell are set per call; the other fields of gc keep whatever
		// earlier calls left in them.
		gc.fill = gcFill;
		gc.weightx = wx;
		gc.weighty = wy;
		gc.gridx = gridx;
		gc.gridy = gridy;
		layout.setConstraints(comp, gc);
		panel.add(comp);
	}

	/**
	 * Creates the panel controller for the overlay pane.
	 * 
	 * @return the created panel controller
	 */
	public PanelController createSchematicOverlay() {

		// Stores the controller in m_panelController as well as returning it; it wraps the canvas
		// together with the overlay pane.
		m_panelController = new PanelController(m_session, m_targetView, null, m_nlview, m_overlayPane);
		return m_panelController;

	}

        /**
         * Pushes ColorScheme colors into Nlview: some through typed setters and the rest as hex
         * strings through "property" commands.
         */
        public void applyColorScheme() {
            ColorScheme cs = ColorScheme.getInstance();
            m_nlview_adapter.runCommand("property", "fillcolor1");
            m_nlview_adapter.runCommand("property", "fillcolor5");
            m_nlview.setBackgroundcolor(cs.getColor2(ColorScheme.ColorKey.RSB_BACKGROUND));
            m_nlview.setBoxinstcolor(cs.getColor2(ColorScheme.ColorKey.RSB_INSTANCE_TEXT));
            m_nlview.setBoxpincolor(cs.getColor2(ColorScheme.ColorKey.RSB_PIN_TEXT));
            m_nlview.setPortnamecolor(cs.getColor2(ColorScheme.ColorKey.RSB_PORT_TEXT));
            m_nlview.setPbusnamecolor(cs.getColor2(ColorScheme.ColorKey.RSB_PORT_TEXT));
            m_nlview.setNetcolor(cs.getColor2(ColorScheme.ColorKey.RSB_NET));
            m_nlview.setBuscolor(cs.getColor2(ColorScheme.ColorKey.RSB_BUS));
            m_nlview.setPortcolor(cs.getColor2(ColorScheme.ColorKey.RSB_PORT));
            m_nlview.setPbuscolor(cs.getColor2(ColorScheme.ColorKey.RSB_PORT));
            m_nlview.setBoxcolor0(cs.getColor2(ColorScheme.ColorKey.RSB_INSTANCE_BORDER));
            m_nlview.setBoxcolor1(cs.getColor2(ColorScheme.ColorKey.RSB_BACKGROUND));
            m_nlview.setBoxcolor2(cs.getColor2(ColorScheme.ColorKey.RSB_INSTANCE_BORDER));
            m_nlview.setFillcolor2(cs.getColor2(ColorScheme.ColorKey.RSB_HIERARCHY_FILL));
            m_nlview.setFillcolor3(cs.getColor2(ColorScheme.ColorKey.RSB_HIERARCHY_FILL));
            m_nlview_adapter.runCommand("property", "fillcolor4", m_nlview_adapter.colorToHex(cs.getColor2(ColorScheme.ColorKey.RSB_HIERARCHY_FILL)));
            m_nlview_adapter.runCommand("property", "fillcolor5", m_nlview_adapter.colorToHex(cs.getColor2(ColorScheme.ColorKey.RSB_INSTANCE_FILL)));
            m_nlview_adapter.runCommand("property", "boxcolor3", m_nlview_adapter.colorToHex(cs.getColor2(ColorScheme.ColorKey.RSB_COMMENT_BORDER)));
            m_nlview_adapter.runCommand("property", "boxcolor4", m_nlview_adapter.colorToHex(cs.getColor2(ColorScheme.ColorKey.RSB_COMMENT_TEXT)));
            m_nlview_adapter.runCommand("property", "boxcolor9", m_nlview_adapter.colorToHex(cs.getColor2(ColorScheme.ColorKey.RSB_BACKGROUND)));
            m_nlview.setSelectioncolor(cs.getColor2(ColorScheme.ColorKey.RSB_SELECTION));
            String moveinstcolor = m_nlview_adapter.colorToHex(cs.getColor2(ColorScheme.ColorKey.RSB_MOVE_INSTANCE_COLOR));
            // Highlight slot 69 holds the color used while an instance is being moved; slots 0–19
            // are filled in the loop below.
            m_nlview_adapter.runCommand("property", "objecthighlight69", moveinstcolor);

            m_nlview.setAttrfontsize(8);
			// Copies highlight colors 0 through 19, twenty slots, from the color scheme.
			for (int i = 0; i <= 19; i++) {
				m_nlview_adapter.runCommand("property", "objecthighlight" + i, m_nlview_adapter.colorToHex(cs.getHighlightColor(i)));
			}
	}

	/**
	 * Creates the overlay shown while the device chain is empty.
	 * 
	 * @param component the component to overlay
	 */
	@SuppressWarnings("serial")
	private void initEmptyOverlay(JPanel component) {
		// The overlay sits over the chain panel and offers its own Add Part button, which opens
		// the same menu as the toolbar button, anchored at m_btnAdd.
		r_hwvEmptyOverlay = new OverlayPanel(component) {
			@Override
			public void paint(Graphics g) {
				g.getFont();
				super.paint(g);
			}
		};
		JPanel panel = OverlayPanel.createEmptyPanel();
		panel.add(OverlayPanel.createTextLabel("This device chain is empty. Press the "));
		panel.add(OverlayPanel.createIconButtonPanel(Icons.ADD, "Add Part", Strings2.SvfDeviceChainView_ADD_PART, new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				DeviceChainView.this.showAddMenu(m_btnAdd);

			}
		}));
		panel.add(OverlayPanel.createTextLabel(" button to add device."));
		// Each mouse event on the overlay is passed on to the canvas, so clicks still reach Nlview
		// and its handler; a click also moves focus to this view.
		r_hwvEmptyOverlay.addMouseListener(new MouseListener() {
			
			@Override
			public void mouseClicked(MouseEvent e) {
				m_nlview.processMouseEvent(e);
                requestFocusInWindow();			
			}
			
			@Override
			public void mousePressed(MouseEvent e) {
				m_nlview.processMouseEvent(e);				
			}
			
			@Override
			public void mouseReleased(MouseEvent e) {
				m_nlview.processMouseEvent(e);				
			}
			
			@Override
			public void mouseEntered(MouseEvent e) {
				m_nlview.processMouseEvent(e);				
			}
			
			@Override
			public void mouseExited(MouseEvent e) {
				m_nlview.processMouseEvent(e);				
			}
		});
		r_hwvEmptyOverlay.showComponent(panel);
	}

	/**
	 * Creates the toolbar with the zoom buttons and the Add button.
	 */
	private void createToolbar() {
		// Zoom commands are ignored here; any other command is taken to come from the Add button,
		// and its source becomes the popup anchor.
		ActionListener menuListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String cmd = e.getActionCommand();
				if (!cmd.equals("zoom_in") && !cmd.equals("zoom_out") && !cmd.equals("zoom_fit")) {
					showAddMenu((Component) e.getSource()); // must be Add button
				}
			}
		};

		m_toolbar = new ToolBarPanel(ViewType2.SVF_TARGET, menuListener, m_session);
		m_toolbar.setOrientation(SwingConstants.VERTICAL);
		// The zoom buttons are bound to this view as a ZoomableComponent.
		m_toolbar.addCommandToComponent(CommandId.ZOOM_IN, this, "_svf_target_view");
		m_toolbar.addCommandToComponent(CommandId.ZOOM_OUT, this, "_svf_target_view");
		m_toolbar.addCommandToComponent(CommandId.ZOOM_FIT, this, "_svf_target_view");
		m_toolbar.addSeparator();
		m_btnAdd = m_toolbar.addNamedIconButton(COMMAND_ADD_PART, Icons.ADD, "Add Part", Strings2.SvfDeviceChainView_ADD_PART);
		m_btnAdd.setIcon(Icons.toButtonIcon(Icons.ADD.getIcon()));
		m_toolbar.refreshAll();

	}

	/**
	 * Creates the split pane holding the options dialog and the overlay pane.
	 */
	private void createScrollPane() {

		// The options dialog goes beside the overlay pane in the split pane and starts hidden.
		m_splitMain = new OptionsSplitPane(m_session);
		

		m_optionsDialog = new OptionsDialog(this.m_splitMain, m_session, m_targetView);

		this.m_splitMain.setInheritsPopupMenu(true);
		this.m_splitMain.addOptions(m_optionsDialog, m_overlayPane);
		
		this.m_splitMain.setOptionsVisible(false);
	}

	/**
	 * Show or hide the empty overlay.
	 * 
	 * @param visible true if to show overlay
	 */
	void setOverlayVisible(boolean visible) {
		// move the focus off the canvas if the overlay appears over it
		boolean focus = !r_hwvEmptyOverlay.isAnyOverlayVisible() && visible && m_nlview.hasFocus();
		r_hwvEmptyOverlay.setOverlayVisible(visible);
		if (focus)
			requestFocusInWindow();
	}

	/**
	 * Refreshes toolbar state.
	 */
	public void refreshToolbar() {
		m_toolbar.refreshAll();
	}

	/**
	 * The ZoomableComponent methods below delegate to the Nlview adapter.
	 */
	@Override
	public boolean canUndo() {
		return m_nlview_adapter.canUndo();
	}

	@Override
	public boolean canRedo() {
		return m_nlview_adapter.canRedo();
	}

	@Override
	public boolean canCopy() {
		return m_nlview_adapter.canCopy();
	}

	@Override
	public void undo() {
		m_nlview_adapter.undo();

	}

	@Override
	public void redo() {
		m_nlview_adapter.redo();

	}

	@Override
	public void fitToView() {
		m_nlview_adapter.zoomFit();
	}

	@Override
	public void selectAll() {
		m_nlview_adapter.selectAll();
	}

	/**
	 * Shows the "Add" popup menu below the given component.
	 * 
	 * @param c component the menu is shown at
	 */
	@SuppressWarnings("serial")
	private void showAddMenu(Component c) {
		// Popup for adding parts, opened from the toolbar button or from the overlay.
		ResourcePopupMenu popup = new ResourcePopupMenu("Add");
		popup.add(CommandMenuBuilder.createItemFor(m_session, CommandId.ADD_XILINX_DEVICE_TO_SVF));	
		popup.add(CommandMenuBuilder.createItemFor(m_session, CommandId.ADD_NON_XILINX_DEVICE_TO_SVF));

		ResourceMenuItem item = CommandMenuBuilder.createItemFor(m_session, CommandId.ADD_CONFIG_MEMORY);

		// The config memory item stays enabled only if its command is enabled and the target is
		// valid with at least one device, since a memory is attached to an existing device.
		if (item.isEnabled()) {
			item.setEnabled(m_target.isValid() && m_target.getDeviceCount() > 0);
		}

		popup.add(item);
		popup.add(CommandMenuBuilder.createItemFor(m_session, CommandId.ADD_SELECCTED_DEVICE_TO_SVF));
		// Opens the menu at the component's preferred width and height, which is its lower-right
		// corner.
		popup.show(c, c.getPreferredSize().width, c.getPreferredSize().height);
	}


	@SuppressWarnings("serial")
	private void showContextMenu(MouseEvent e) {
		JPopupMenu popup = new ResourcePopupMenu();
		SelectableObject sel = m_session.getProjectDataJ().getSelectedObject();
		HardwareMenu menu = new HardwareMenu(m_session, java.util.Collections.<SelectableObject>singletonList(m_session.getProjectDataJ().getSelectedTarget()));

		popup.add(menu.propertiesItem());
		popup.addSeparator();

		if (sel instanceof HwDevice) {
			popup.add(CommandMenuBuilder.createItemFor(m_session, CommandId.ADD_SELECCTED_DEVICE_TO_SVF));						
			popup.addSeparator();
		} else if (sel instanceof ConfigMemory) {
			popup.add(m_session.getHardwareView().getTargetActions().createMenuItem());
			popup.addSeparator();
		}

		popup.add(CommandMenuBuilder.createItemFor(m_session, CommandId.ADD_XILINX_DEVICE_TO_SVF));
		popup.add(CommandMenuBuilder.createItemFor(m_session, CommandId.ADD_NON_XILINX_DEVICE_TO_SVF));
		
		popup.add(CommandMenuBuilder.createItemFor(m_session, CommandId.ADD_CONFIG_MEMORY));
		
		

		// Program-device entries are only offered for devices whose isXilinxDevice() is true, and
		// config memory entries only for a selected ConfigMemory.
		if (sel instanceof HwDevice && ((HwDevice) sel).isXilinxDevice()) {
			popup.add(m_targetView.getOperationsPanel().createAddProgramDeviceAction());
		}
		if (sel instanceof ConfigMemory) {
			popup.add(m_targetView.getOperationsPanel().createAddConfigMemAction());
		}

		ComponentUtils.showPopupAtEvent(popup, e);
	}


	// =========================================================================
	// Schematic synchronization
	// =========================================================================

	
	
	public void rebuildChain() {

		// Resets all layout state before loading anything: nets, the adapter's current instance
		// name, the column and y trackers, and the location map.
		nets.clear();
		m_nlview_adapter.setInstanceName(null);
		
		
		columnCountX=0;
		lastY=0;
		
		m_netLocations.clear();

		m_nlview_adapter.runCommand("clear");
		m_nlview_adapter.runCommand("module", "new", "first", "-nosplit");

		// check if the target is valid and has devices
		if (!m_target.isValid() || m_target.getDeviceCount() == 0) {
			setOverlayVisible(true);
			return;
		}

		m_nlview_adapter.runCommand("increment");

		DeviceIterator it = m_target.getDevices();

		 // Ports and symbols are loaded once, before any instance, because the instance and net
		 // commands below refer to them.
		 if (it.hasNext()) {
			setOverlayVisible(false);
			loadPorts(true);
			loadSymbols();
		}

		HwDevice prev = null;
		int idx = 0;

		// marks the rows that contain a device with a config memory
		boolean[] configMemAtCol = new boolean[columnFor(m_target.getDeviceCount() - 1) + 1];
		while (it.hasNext()) {
			HwDevice pd = it.next();
			ConfigMemory memory = pd.getConfigMemory();
			if (memory != null)
				configMemAtCol[columnFor(idx)] = true;
			idx++;
		}

		it = m_target.getDevices();
		int i = 0;
		while (it.hasNext()) {

			// Second pass: each device is placed before its nets are loaded, since addConfigMemory
			// and connectTdo read positions from m_netLocations.
			final HwDevice pd = it.next();

			placeInstance(pd, i, configMemAtCol);
			
			ConfigMemory memory = pd.getConfigMemory();

			if (pd.getConfigMemory() != null) {
				addConfigMemory(pd);
				addYNet(pd, memory);
			}

			i++;

			// The first device gets the net from the TDI port; each later one is fed by the
			// previous device's output, whose position was recorded one iteration earlier.
			if (prev == null)
				addTdiNet(pd);
			else
				connectTdo(prev, pd);
			
			prev = pd;

		}

		// After the last device, the TDO port is loaded at the end of the layout and wired from
		// that device's output.
		if (prev != null) {
			loadPorts(false);

			addTdoPort(prev);

		}

		m_nlview_adapter.runCommand("show");
		m_nlview_adapter.zoomFit();

		m_nlview_adapter.updateChipImages();

	}

	/**
	 * Returns the row of a device index, which works out to idx / colsPerY() for idx ≥ 0; for
	 * example idx 19 at 8 per row gives 19 − 3 = 16, then 16 / 8 = 2. Negative indexes give 0,
	 * which covers rebuildChain's call with count − 1 when the count is 0.
	 */
	private int columnFor(int idx) {
		if (idx < 0)
			return 0;
		int col = idx - (idx % colsPerY());
		if (col > 0)
			col = col / colsPerY();
		return col;
	}

	/**
	 * Loads the TDI port, or the TDO port placed after the last column.
	 */
	private void loadPorts(boolean is_tdi) {

		// Port line and fill colors are read from the current color scheme on each call.
		String color = m_nlview_adapter.colorToHex(ColorScheme.getInstance().getColor2(ColorScheme.ColorKey.RSB_PORT));
		String fillcolor = m_nlview_adapter.colorToHex(ColorScheme.getInstance().getColor2(ColorScheme.ColorKey.RSB_PORT_FILL));

		String commandStr;
		if (is_tdi) {
			commandStr = "load port TDI in " + "-attr @color " + color + " -attr  @width 3 -attr @fillcolor " + fillcolor;
			m_nlview_adapter.runCommand(commandStr);
		} else {
			commandStr = "load port TDO out " + "-attr @color " + color + " -attr  @width 3 -attr @fillcolor " + fillcolor;
			
			// TDO goes one column past the widest row and at the y of the last device; for example
			// 10 devices at 8 per row without memories give -lvl 9 -y 100.
			int col = columnCountX;
			int width = 1;
			commandStr += " -pg " + width + " -lvl " + (col + 1) + " -y " + lastY;

			m_nlview_adapter.runCommand(commandStr);

		}
	}

	private void loadSymbols() {

		m_nlview_adapter.runCommand("load symbol xilinxdevice v "
				+ "DEF " + "pin I input -loc -25 0 -25 0 pin O output -loc 25 0 25 0 " + "pin Y output -loc 0 -25 0 -25 "
				+ " pin R output -loc 0 25 0 25 " + " imagedsp xilinxchip -cc 0 0 46 46 "
				+ "fpath -25 -25 25 -25 25 25 -25 25 -25 -25 " + "linewidth 2 "
				+ "boxcolor 9 attrdsp value -lc 0 -28  12 attrdsp @name -uc 0 30 12 ");
		m_nlview_adapter.runCommand("load symbol nonxilinxdevice v " + "DEF " + "pin I input -loc -25 0 -25 0 pin O output -loc 25 0 25 0 "
				+ "pin Y output -loc 0 -25 0 -25 " + " pin R output -loc 0 25 0 25 " + " imagedsp nonxilinxchip -cc 0 0 46 46 "
				+ "fpath -25 -25 25 -25 25 25 -25 25 -25 -25 " + "linewidth 2 "
				+ "boxcolor 9 attrdsp value -lc 0 -28  12 attrdsp @name -uc 0 30 12 ");
		m_nlview_adapter.runCommand("load symbol memdevice v " + "DEF " + "pin I input -loc -25 0 -25 0 pin O output -loc 25 0 25 0 "
				+ "pin Y output -loc 0 -25 0 -25 " + " pin R output -loc 0 25 0 25 " + " imagedsp configmemchip -cc 0 0 46 46 "
				+ "fpath -25 -25 25 -25 25 25 -25 25 -25 -25 " + "linewidth 2 "
				+ "boxcolor 9 attrdsp value -lc 0 -28  12 attrdsp @name -cl -80 -40 12 ");		
	}

	private void placeInstance(HwDevice device, int idx, boolean[] configMemAtCol) {
		// The symbol is chosen from isXilinxDevice(); config memories use the third symbol in
		// addConfigMemory.
		final String isXilinx = device.isXilinxDevice() ? "xilinxdevice" : "nonxilinxdevice";

		String commandStr = "load inst " + device.getName() + " " + isXilinx + " v";

		// col is the 1-based position within the row; rowStart is the index of the row's first
		// device.
		int col = idx % colsPerY() + 1;
		int rowStart = idx - (col - 1);
		int y = 0;
		int row = columnFor(rowStart);
		// each row above adds 100, each row with a config memory another 100
		for(int i=0; i<=row; i++) {
			if (i > 0)
				y += 100;
			if(configMemAtCol[i]) {
				y += 100;
			}
		}

		commandStr += " -pg " + 1 + " -lvl " + col + " -y " + y;
		

		if(col > columnCountX)
				columnCountX=col;
		
		lastY=y;
		
		
		
		// Recorded for addConfigMemory and connectTdo, keyed by device name, so devices sharing a
		// name overwrite each other's entry.
		m_netLocations.put(device.getName(), new Pair2<Integer, Integer>(col, y));

		m_nlview_adapter.setInstanceName(device.getName());

		m_nlview_adapter.runCommand(commandStr);
	}
	
	private void addConfigMemory(HwDevice owner) {
		
		ConfigMemory memory = owner.getConfigMemory();
		
		// Memory instances are named after the owner plus "_cfgmem"; describeObject and
		// findObjects rely on this suffix.
		String commandStr = "load inst " + owner.getName() + "_cfgmem" + " memdevice v";

		// placed above the owning device
		commandStr += " -pg " + 1 + " -lvl " + m_netLocations.get(owner.getName()).first();
		// Placed in the owner's column at the owner's y minus 75; this is what the extra 100 added
		// in placeInstance makes room for.
		commandStr += " -y " + (m_netLocations.get(owner.getName()).second() - 75);

		commandStr += " -attr @name " + memory.getMemoryPart().getName();

		m_nlview_adapter.runCommand(commandStr);
	}
	

	private void addYNet(final HwDevice pd, ConfigMemory memory) {

		String netName = pd.getName() + "_Y";

		// The Net is kept in nets so findObjects can resolve it; the schematic net links the
		// device's Y pin to the memory's R pin.
		Net net = new Net(m_target, netName, pd.getName(), memory.getPart());
		nets.add(net);
		final String commandStr = "load net " + netName + " -pin " + pd.getName() + " Y -pin " + pd.getName() + "_cfgmem R "
				+ "-attr @width 3";

		m_nlview_adapter.runCommand(commandStr);
	}

	private void addTdiNet(final HwDevice pd) {
		Net tdi = new Net(m_target, "TDI", "TDI", pd.getName());
		nets.add(tdi);
		m_nlview_adapter.runCommand("load net TDI -port TDI -pin " + pd.getName() + " I " + "-attr @width 3");
	}

	private void connectTdo(HwDevice pd, HwDevice next) {
		String netName = pd.getName() + "_" + "TDO";

		Net net = new Net(m_target, netName, pd.getName(), next.getName());
		nets.add(net);

		final String commandStr = "load net " + netName + " -pin " + pd.getName() + " O -pin " + next.getName() + " " + "I"
				+ " -attr @width 3";

		m_nlview_adapter.runCommand(commandStr);
		

		// reroute the net below the previous row when the chain wraps to a new row
		Pair2<Integer, Integer> location1 = m_netLocations.get(pd.getName());
		Pair2<Integer, Integer> location2 = m_netLocations.get(next.getName());

	
	
	
		// A lower column for the next device means the chain wrapped to a new row. The net then
		// gets a netloc route at the previous device's y plus 50, with colsPerY() + 1 as a count
		// and then that many "N" entries, all but the last followed by that y; for example 8 per
		// row gives "9 N y … N".
		if (location1.first() > location2.first()) {

			int y = location1.second() + 50;

			String cmd = "netloc " + netName + " 1 0 ";

			cmd += (colsPerY() + 1);
			for (int i=0; i<colsPerY(); i++) {
				cmd += " N " + y;
			}
			cmd += " N";
			m_nlview_adapter.runCommand(cmd);

		} 
		
	}

	/**
	 * Final net from the last device's O pin to the TDO port, recorded as "TDO".
	 */
	private void addTdoPort(final HwDevice pd) {
		Net net = new Net(m_target, "TDO", pd.getName(), "TDO");
		nets.add(net);
		m_nlview_adapter.runCommand("load net " + "TDO" + " -pin " + pd.getName() + " O -port TDO" + " -attr @width 3");
	}


	public void updateSelection() {

		// The handler is unregistered while the selection is set here, so it gets no Nlview events
		// caused by this call.
		detachListener();

		NlviewArgList argsList = new NlviewArgList();

		// Every object from project data is turned into an Nlview spec; types describeObject does
		// not map are skipped.
		for (Iterator iterator = m_session.getProjectDataJ().iterator(); iterator.hasNext();) {
			SelectableObject obj = (SelectableObject) iterator.next();

			collectSelection(obj, argsList);
		}

		try {

			// Failures of the selection command are dropped, so an unresolvable spec leaves the
			// canvas selection as Nlview left it.
			m_nlview.commandLine("selection -ignore {" + argsList.merge() + "}");
		} catch (NlviewException e) {
			// ignored
		}

		String selection = m_nlview_adapter.runCommand("selection");

		NlviewArgList selList = new NlviewArgList();
		if (selection.length() > 0) {
			try {
				selList.split(selection);
			} catch (NlviewArgListException e) {
				// ignored
			}

			String click = "click-3"; // click-3 is the right mouse button
			String prop = "-action";
			String select = "selection";
			// With one selected item or fewer the right button keeps the selection action; with
			// more it is bound to an empty action, so a right-click does not run the selection
			// action.
			if (selList.length() <= 1) {
				m_nlview_adapter.runCommand("bind " + click + " " + prop + " " + select + "");
			} else {
				m_nlview_adapter.runCommand("bind " + click + " " + prop + " " + "\"\"");
			}
		}
		
		attachListener();
	}

	private void detachListener() {
		m_nlview.removeNlviewListener(m_MouseListener);
		
	}

	private void attachListener() {
	    // Removing first keeps the handler from being registered twice.
	    detachListener();
		m_nlview.addNlviewListener(m_MouseListener);
	}

	private void collectSelection(SelectableObject obj, NlviewArgList argList) {

		NlviewArgList args = describeObject(obj);
		if (args != null) {

			final String obj_str = args.merge();

			// Empty or null specs are not appended, so the merged selection list has no blank
			// entries.
			if (obj_str != null && !obj_str.isEmpty()) {
				argList.append(obj_str);
			}
		}
	}

	/**
	 * Maps an object to an Nlview spec of kind and name: devices and config memories are "inst",
	 * nets "net", board items "port"; any other type returns null. A config memory uses its
	 * device's name plus "_cfgmem", so device dev0 gives "inst dev0_cfgmem".
	 */
	public NlviewArgList describeObject(SelectableObject obj) {
		NlviewArgList argList = new NlviewArgList();

		if (obj instanceof HwDevice || obj instanceof ConfigMemory)
			argList.append("inst");
		else if (obj instanceof Net)
			argList.append("net");
		else if (obj instanceof BoardItem)
			argList.append("port");
		else {
			return null;

		}

		
		
		if(obj instanceof ConfigMemory) {
			ConfigMemory conf=(ConfigMemory) obj;
			argList.append( conf.getDevice().getName() + "_cfgmem");		
		}
		else {
			argList.append( obj.getName());	
		}

		return argList;
	}

	public void findObjects(String objSpec, ArrayList<SelectableObject> objects) {

		// Reverses describeObject on a spec from Nlview and appends any match to objects; specs
		// matching nothing add nothing.
		objSpec = objSpec.trim();

		try {
			int start_index = 0;
			if (objSpec.startsWith("inst ")) {

				start_index = objSpec.indexOf(" ") + 1;
				// The name is the text between the first and second spaces, so an inst spec needs
				// a field after the name; without one, substring throws and the catch below prints
				// the spec.
				final String inst_name = objSpec.substring(start_index, objSpec.indexOf(" ", start_index));
				if(objSpec.contains(" memdevice")) {
					
					// A spec containing " memdevice" names a memory instance: the text before
					// "_cfgmem" is the device name, so "inst dev0_cfgmem memdevice" resolves to
					// dev0's config memory. A name lacking the suffix throws and is caught below.
					HwDevice dev=DeviceUtils.findDevice(m_target, inst_name.substring(0,inst_name.indexOf("_cfgmem")));
					if(dev != null) {
						ConfigMemory conf = dev.getConfigMemory();
						if(conf!=null)
							objects.add(conf);
					}
						
				}
				else {
					HwDevice dev = DeviceUtils.findDevice(m_target, inst_name);
					if (dev != null)
						objects.add(dev);
				}
			}

			else if (objSpec.startsWith("net ")) {
				// The last word is compared with the nets of the last rebuild, and only the first
				// match is added.
				String net_name = objSpec.substring(objSpec.lastIndexOf(" ") + 1);
				for (final Net n : nets) {
					if (n.getName().equals(net_name)) {
						objects.add(n);
						break;
					}
				}

			}

			else if (objSpec.startsWith("port ")) {
				// Any port spec containing "TDI" becomes the TDI board item; every other port spec
				// becomes the other one.
				objects.add(new BoardItem(objSpec.contains("TDI"), m_target));
			}

		} catch (StringIndexOutOfBoundsException e) {
			System.out.println("Exception " + objSpec + " " + e);
		}

	}

	@Override
	public void handleGuiEvent(GuiEvent e) {
		// event type 7 triggers a selection update
		if (e.getType() == 7) {
			// Selection sync is skipped while the empty overlay is up, since the canvas then shows
			// no devices.
			if (!r_hwvEmptyOverlay.isAnyOverlayVisible()) {
				updateSelection();
				refreshToolbar();
			}
		}
	}
	
   /**
    * Undoes the observer registration made in the constructor; after this the view stops receiving
    * GuiEvents.
    */
   public void cleanup() {
       m_session.getProjectDataJ().removeObserver(this);
   }

	/**
	 * The name under which the chain diagram loads an object: a device is loaded by its name.
	 */
	public String getObjectName(SelectableObject object) {
		// Returns the object's own getName(), or null for a null object.
		return object != null ? object.getName() : null;
	}
}
