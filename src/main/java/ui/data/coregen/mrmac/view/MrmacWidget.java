/*
 * Draws an MRMAC configuration as a schematic inside a Swing panel with a zoom and legend toolbar,
 * a color legend, and scroll bars shown only while the drawing does not fit. The inner MrmacView,
 * an Nlview subclass, runs each build in a fixed order: loadInfo parses the meta parameters into
 * colors, per-block queues of RX, TX and BRX pin names, and (issuer, receiver) pairs; buildDiagram
 * loads each block as a symbol with one port per queued pin; loadConnections then removes pins
 * from the queue fronts to load three or five nets per connection. resetView runs this sequence at
 * construction and on every model update.
 */
package ui.data.coregen.mrmac.view;

import com.jidesoft.chart.Chart;
import com.jidesoft.chart.model.DefaultChartModel;
import com.jidesoft.chart.style.ChartStyle;
import com.jidesoft.swing.JideButton;

import de.concept.nlview.Nlview;
import de.concept.nlview.NlviewArgList;
import de.concept.nlview.NlviewArgListException;
import de.concept.nlview.NlviewException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import ui.customizerjni.HACGCGuiCustomWidget;
import ui.customizerjni.HACGCJModel;
import ui.customizerjni.HACGCUtils;
import ui.data.coregen.editors.ParamListener;
import ui.data.coregen.cell.CustomWidgetBase;
import ui.frmwork.ZoomableComponent;
import ui.resources.PAResource2;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.collections.tuples.Pair2;
import ui.utils.hints.ChartLegend;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.button.ResourceToggleButton;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.filterbar.ToolBarPanel;
import ui.e.icon.Icons;

/**
 * This class represents a widget showing the structure of an MRMAC and the GT
 * it is connected to.
 */
public class MrmacWidget
		extends CustomWidgetBase
		implements AdjustmentListener, ParamListener, ZoomableComponent {

	/**
	 * Client instance names whose connections loadConnections wires; the list order fixes which
	 * MRMAC and MAC RX pins each client's nets consume, because pins are taken from the front of
	 * their queues.
	 */
	private static final ArrayList<String> CLIENT_NAMES = new ArrayList<String>() {
		{
			add("CLIENT0");
			add("CLIENT1");
			add("CLIENT2");
			add("CLIENT3");
		}
	};

	/**
	 * Issuing blocks inside MAC; connectGroups walks them in this order for MAC to PCS nets, so
	 * PORT0's connections take the first MAC TX and PCSGREEN RX pins.
	 */
	private static final ArrayList<String> PORT_NAMES = new ArrayList<String>() {
		{
			add("PORT0");
			add("PORT1");
			add("PORT2");
			add("PORT3");
		}
	};

	/**
	 * Issuing PCS sub-blocks for PCS to FEC nets, visited in this order; each name must match an
	 * instance name buildDiagram gives inside PCSGREEN, or the connectionsByBlock lookup finds
	 * nothing and the name is skipped.
	 */
	private static final ArrayList<String> PCS_NAMES = new ArrayList<String>() {
		{
			add("100GPCS");
			add("50GPCS0");
			add("50GPCS1");
			add("40GPCS");
			add("1025GPCS0");
			add("1025GPCS1");
			add("1025GPCS2");
			add("1025GPCS3");
		}
	};

	/**
	 * FEC sub-blocks whose FEC_GT connections connectToGt wires; BYPASS is listed so its
	 * connections are routed to the GT the same way as a slice's.
	 */
	private static final ArrayList<String> SLICE_NAMES = new ArrayList<String>() {
		{
			add("SLICE0");
			add("SLICE1");
			add("SLICE2");
			add("SLICE3");
			add("BYPASS");
		}
	};

	/**
	 * FLEX children whose connections connectGroupToMrmac routes through FLEX and the BRX pins of
	 * the receiving block's parent.
	 */
	private static final ArrayList<String> FLEXPORT_NAMES = new ArrayList<String>() {
		{
			add("FLEXPORT0");
			add("FLEXPORT1");
			add("FLEXPORT2");
			add("FLEXPORT3");
		}
	};

	// UI components
	private MrmacView view;

	/**
	 * Each bar sits in blockPanel only while the diagram does not fit in that direction;
	 * refreshScrollBars adds and removes them, and isInBlockPanel tells whether one is currently
	 * shown.
	 */
	private JScrollBar verticalScrollBar;
	private JScrollBar horizontalScrollBar;
	/**
	 * Set while a refreshScrollBars call is queued, so a burst of adjustment events yields one
	 * refresh.
	 */
	private boolean updateScheduled = false;
	/**
	 * GT_TYPE as read once at construction; MrmacView compares it with GTY and GTM to choose the
	 * transceiver layout, and any other value leaves the GT block without children.
	 */
	private String gtType;

	/** custom panel with grid bag layout */
	private JPanel blockPanel;
	/**
	 * Shown below the diagram; the Info toggle in the toolbar sets its visibility.
	 */
	private JPanel legendPanel;

	public MrmacWidget(HACGCJModel model, HACGCGuiCustomWidget widget) {
		super(model, widget);

		setLayout(new BorderLayout());

		// toolbar
		ToolBarPanel toolBar = createToolBar();

		// Read before the view is created because MrmacView builds its whole diagram in its
		// constructor and needs the GT kind at that point.
		gtType = readMetaParam("GT_TYPE");

		// MRMAc view
		view = new MrmacView(gtType);

		// scroll bars
		verticalScrollBar = new JScrollBar(JScrollBar.VERTICAL, 0x30, 0x0a, 0, 0xff) {
			// getName is overridden so each bar reports a fixed component name regardless of
			// setName.
			@Override
			public String getName() {
				return "A_vscrollBar";
			};
		};
		// Arguments follow JScrollBar(orientation, value, extent, min, max); refreshScrollBars
		// compares max minus min with the view size to decide whether the bar is shown.
		horizontalScrollBar = new JScrollBar(JScrollBar.HORIZONTAL, 0x30, 0x0a, 0, 0xff) {
			@Override
			public String getName() {
				return "A_hscrollBar";
			};
		};

		// block panel
		GridBagLayout gridbag = new GridBagLayout();

		// refreshScrollBars later casts getLayout back to GridBagLayout, so this panel's layout
		// has to stay a GridBagLayout.
		blockPanel = new JPanel();
		blockPanel.setLayout(gridbag);

		// One constraints object is reused for all three components; GridBagLayout.setConstraints
		// stores a copy, so later changes to c do not affect components already added.
		GridBagConstraints c = new GridBagConstraints();

		// Grid: view in cell (0,0) taking all spare space, vertical bar at (1,0) to its right,
		// horizontal bar at (0,1) below; refreshScrollBars widens or heightens the view to span
		// two cells when a bar is removed.
		addToPanel(view, gridbag, c, GridBagConstraints.BOTH, 1.0, 1.0, 0, 0);
		addToPanel(verticalScrollBar, gridbag, c, GridBagConstraints.VERTICAL, 0.0, 1.0, 1, 0);
		addToPanel(horizontalScrollBar, gridbag, c, GridBagConstraints.HORIZONTAL, 1.0, 0.0, 0, 1);

		// The view is registered with both bars, and this widget listens to them so that each
		// change in their state schedules a visibility check.
		view.addAdjustable(verticalScrollBar);
		view.addAdjustable(horizontalScrollBar);

		verticalScrollBar.addAdjustmentListener(this);
		horizontalScrollBar.addAdjustmentListener(this);

		// Make drag and wheel event work
		MouseHandler mouseHandler = new MouseHandler();
		// One handler serves press, drag and wheel events: middle-button drag scrolls and
		// ctrl+wheel zooms.
		view.addMouseListener(mouseHandler);
		view.addMouseMotionListener(mouseHandler);
		view.addMouseWheelListener(mouseHandler);

		// The view's constructor loaded blocks only; resetView rebuilds them and also loads the
		// nets, so the first display includes the wiring.
		view.resetView();

		TextPanel panel = new TextPanel(new BorderLayout());
		panel.setBorder(null);
		panel.add(blockPanel, BorderLayout.CENTER);
		// legendPanel is assigned here, after createToolBar ran; the Info button's listener reads
		// the field only when clicked, so it already sees the legend.
		panel.add(legendPanel = createLegend(), BorderLayout.SOUTH);

		add(ComponentUtils.wrapWithHeader(toolBar, panel), BorderLayout.CENTER);

	}

	/**
	 * Create toolbar with zoom and legend buttons
	 *
	 * @return the toolbar
	 */
	private ToolBarPanel createToolBar() {
		// All three zoom buttons are created before their listeners are attached, because each
		// listener needs both the zoom-in and the zoom-out button to update their enabled state.
		ToolBarPanel toolBar = new ToolBarPanel("MRMAC", null, null);
		toolBar.setOrientation(JToolBar.HORIZONTAL);

		final JideButton zoomInBtn = toolBar.addNamedIconButton("zoom_in", Icons.ZOOM_IN, "Zoom In",
				PAResource2.MRMACWidget_ZOOM_IN);
		zoomInBtn.setEnabled(true);
		toolBar.addSeparator();

		final JideButton zoomOutBtn = toolBar.addNamedIconButton("zoom_out", Icons.ZOOM_OUT, "Zoom Out",
				PAResource2.MRMACWidget_ZOOM_OUT);
		zoomOutBtn.setEnabled(true);
		toolBar.addSeparator();

		final JideButton zoomFitBtn = toolBar.addNamedIconButton("zoom_fit", Icons.ZOOM_FIT, "Zoom Fit",
				PAResource2.MRMACWidget_ZOOM_FIT);
		zoomFitBtn.setEnabled(true);
		// Each zoom action is followed by re-evaluating canZoomIn and canZoomOut to enable or
		// disable both buttons.
		zoomFitBtn.addActionListener(zoomFitListener(zoomInBtn, zoomOutBtn));

		zoomInBtn.addActionListener(zoomInListener(zoomInBtn, zoomOutBtn));
		zoomOutBtn.addActionListener(zoomOutListener(zoomInBtn, zoomOutBtn));

		toolBar.addSeparator();
		final ResourceToggleButton showLegendBtn = toolBar.addTextButton("Info", "Show legend",
				PAResource2.MRMACWidget_SHOW_LEGEND, true);
		showLegendBtn.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Legend visibility follows the toggle's selected state on every click.
				legendPanel.setVisible(showLegendBtn.isSelected());
			}
		});
		toolBar.addSeparator();

		return toolBar;
	}

	// consume multiple adjustment events due to scrollbar should move continously
	@Override
	public void adjustmentValueChanged(AdjustmentEvent e) {
		// The first event queues a refresh on the event queue and sets the flag; later events are
		// dropped until the queued refresh clears the flag.
		if (updateScheduled)
			return;
		updateScheduled = true;

		SwingUtilities.invokeLater(() -> refreshScrollBars());

	}

	// show/hide scrollbar(s)
	private void refreshScrollBars() {
		// Cleared first so that events arriving during or after this refresh can queue a new one.
		updateScheduled = false;

		// A bar is needed when its range exceeds the view size in its direction; for example a
		// range of 200 against a view 150 pixels high shows the vertical bar, while a 250 pixel
		// high view hides it.
		boolean vertFit = (verticalScrollBar.getMaximum() - verticalScrollBar.getMinimum() <= view.getHeight());
		boolean horizFit = (horizontalScrollBar.getMaximum() - horizontalScrollBar.getMinimum() <= view.getWidth());

		GridBagLayout gridbag = (GridBagLayout) blockPanel.getLayout();

		boolean revalidate = false;
		// if not fit and not exist => show
		if (!vertFit && !isInBlockPanel(verticalScrollBar)) {
			revalidate = true;

			GridBagConstraints c = new GridBagConstraints();
			addToPanel(verticalScrollBar, gridbag, c, GridBagConstraints.VERTICAL, 0.0, 1.0, 1, 0);
		}

		if (!horizFit && !isInBlockPanel(horizontalScrollBar)) {
			revalidate = true;

			GridBagConstraints c = new GridBagConstraints();
			addToPanel(horizontalScrollBar, gridbag, c, GridBagConstraints.HORIZONTAL, 1.0, 0.0, 0, 1);
		}

		// only check remove if not add
		if (!revalidate) {
			// if fit and exist => hide
			if (vertFit && isInBlockPanel(verticalScrollBar)) {
				// Removal needs both conditions: the bar fits and is currently present, so a bar
				// already removed is not removed twice.
				revalidate = true;
				blockPanel.remove(verticalScrollBar);

			}
			if (horizFit && isInBlockPanel(horizontalScrollBar)) {
				revalidate = true;
				blockPanel.remove(horizontalScrollBar);
			}
		}

		// really need to revalidate
		if (revalidate) {

			// getConstraints returns a copy, so the edited spans take effect only through the
			// setConstraints call below.
			GridBagConstraints c = gridbag.getConstraints(view);
			// Spans start at one cell and grow to two in each direction whose bar is absent,
			// letting the view fill the empty cell; with both bars gone the view covers the whole
			// 2 by 2 grid.
			c.gridwidth = 1;
			c.gridheight = 1;

			// no horizontal scrollbar, make view height 2
			if (!isInBlockPanel(horizontalScrollBar)) {
				c.gridheight = 2;
			}

			// no vertical scrollbar, make view width 2
			if (!isInBlockPanel(verticalScrollBar)) {
				c.gridwidth = 2;
			}

			gridbag.setConstraints(view, c);

			// validate layout
			blockPanel.revalidate();
		}
	}

	// true if component in wrapper panel
	private boolean isInBlockPanel(Component comp) {

		// Membership is tested by scanning blockPanel's current children with equals; null is
		// never a member.
		if (comp == null) {
			return false;
		}

		Component[] comps = blockPanel.getComponents();
		for (Component cmp : comps) {
			if (comp.equals(cmp)) {
				return true;
			}
		}

		return false;
	}

	@Override
	public String getDefaultTitle() {
		return "pushy";
	}

	/**
	 * Add a component to the panel being built with a GridBagLayout.
	 * 
	 * @param comp     component to be added
	 * @param gridbag  layout used for panel
	 * @param c        gridbag constraints
	 * @param fill     to contrain size
	 * @param weightx  to contrain size
	 * @param weighty  to contrain size
	 * @param gridcolx x-axis position on grid-bag
	 * @param gridrowy y-axis position on grid-bag
	 */

	private void addToPanel(Component comp, GridBagLayout gridbag, GridBagConstraints c, int fill, double weightx,
			double weighty, int gridcolx, int gridrowy) {
		// weightx/y used to contrain size
		c.fill = fill;
		c.weightx = weightx;
		c.weighty = weighty;
		c.gridx = gridcolx;
		c.gridy = gridrowy;

		// setConstraints keeps its own copy of c, so callers may reuse one object for several
		// components; the gridbag passed in must be blockPanel's layout for these constraints to
		// be applied.
		gridbag.setConstraints(comp, c);
		blockPanel.add(comp);
	}

	@Override
	public void update(HACGCJModel model) {
		if (view != null) {
			// The diagram is rebuilt from the meta parameters; the new scroll position takes the
			// smaller x and the larger y of the old position and the one resetView sets, e.g.
			// (40,-10) before and (-100,-30) from resetView give (-100,-10).
			Point scrollPos = view.getScrollPosition();
			Point viewPos = view.resetView();
			// select left most position, and then maximum height
			int px = viewPos.x < scrollPos.x ? viewPos.x : scrollPos.x;
			int py = viewPos.y > scrollPos.y ? viewPos.y : scrollPos.y;
			view.setScrollPosition(new Point(px, py));
		}
	}

	@Override
	public void updateToolTip(HACGCJModel model) {
	}

	// read meta parameter value with error message disabled
	private String readMetaParam(String paramName) {
		return model.getCustomizer().getMetaParamValue(paramName, false);
	}

	@Override
	public boolean canZoomIn() {

		return view != null ? view.canZoomIn() : false;
	}

	@Override
	public boolean canZoomOut() {

		return view != null ? view.canZoomOut() : false;
	}

	@Override
	public boolean canZoomFit() {

		// Fit is offered only when the diagram holds at least one drawable object.
		return view != null ? !view.isEmpty() : false;
	}

	@Override
	public void zoomIn() {

		if (view != null) {
			view.zoomIn();
		}
	}

	@Override
	public void zoomOut() {

		if (view != null) {
			view.zoomOut();
		}
	}

	@Override
	public void zoomFit() {

		if (view != null) {
			view.zoomFit();
		}
	}

	@Override
	public void refreshZoom() {
	}

	/**
	 * Display a schematic view of MRMAC
	 *
	 * The blocks and their connections are built from the meta parameters.
	 */
	public class MrmacView extends Nlview {
		// convenient color constants
		private final String WHITE = "#ffffff";

		private final String PAGE_BACKGROUND = WHITE;

		private final String GRAY_BLOCK_COLOR = "#8e929d";
		private final String LIGHT_GRAY_COLOR = "#f2f2f2";
		private final String BLUE_COLOR = "#0000ff";
		private final String YELLOW_COLOR = "#ffff00";
		private final String GREEN_COLOR = "#248405";

		private final String WIRE_WIDTH_ATTRS = " -attr @width 3";

		private String gtKind; // GTY or GTM

		/**
		 * Info value per block name from the *_INFO meta parameters; blockColor turns it into a
		 * fill color.
		 */
		private HashMap<String, String> infoByName;
		/**
		 * RX and TX pin names per block, used as queues: buildDiagram declares one symbol port per
		 * entry, then loadConnections removes entries from the front as it wires nets, so each
		 * build empties them and loadInfo refills them.
		 */
		private HashMap<String, ArrayList<String>> rxPinsByBlock;
		private HashMap<String, ArrayList<String>> txPinsByBlock;
		/**
		 * BRX entries become bottom input ports via buildBottomPins: one per FLEX connection into
		 * PCSGREEN or FECGREEN, plus the same total count on MRMAC.
		 */
		private HashMap<String, ArrayList<String>> brxPinsByBlock;
		private HashMap<String, ArrayList<String>> ttxPinsByBlock;
		/**
		 * Connections keyed by issuing block name, each a Pair2 of (issuer, receiver) in meta
		 * parameter order; loadConnections looks them up by the names in the static lists.
		 */
		private HashMap<String, ArrayList<Pair2>> connectionsByBlock;
		// block name to parent block name
		private HashMap<String, String> parentByBlock;
		private ArrayList<String> pendingNames;

		/**
		 * Nets unloaded and cleared at the start of resetView.
		 */
		protected HashSet<String> loadedNets;

		/**
		 * Creates MRMAC view and build nlview representation
		 */
		public MrmacView(String gtKind) {

			// All maps exist before buildDiagram runs at the end of the constructor, since it
			// fills and reads them.
			infoByName = new HashMap<String, String>();
			rxPinsByBlock = new HashMap<String, ArrayList<String>>();
			txPinsByBlock = new HashMap<String, ArrayList<String>>();
			brxPinsByBlock = new HashMap<String, ArrayList<String>>();
			ttxPinsByBlock = new HashMap<String, ArrayList<String>>();
			connectionsByBlock = new HashMap<String, ArrayList<Pair2>>();
			parentByBlock = new HashMap<String, String>();
			loadedNets = new HashSet<String>();
			pendingNames = new ArrayList<String>();

			this.gtKind = gtKind;
			try {
				// The license command runs before any other Nlview command; if it or any later
				// setup line throws, the remaining setup lines are skipped but the diagram is
				// still built below.
				command("license", "a", HACGCUtils.getNlvCookie("a"));

				// enable netlist logfile
				commandLine("logfile -netlist -verbose mrmac_" + this.gtKind + ".log");

				// Display properties: font size, fill and shadow style, which names are shown, and
				// a minimum box width and height of 40 for every symbol.
				setAttrfontsize(8);
				commandLine("property fillcolor1");
				commandLine("property fillcolor5");
				commandLine("property -colorscheme lightblue");
				commandLine("property shadowstyle 1");
				commandLine("property showpinname 5");
				commandLine("property showcellname 1");
				commandLine("property showattribute 1");
				commandLine("property showinstname 1");
				commandLine("property boxminwidth 40");
				commandLine("property boxminheight 40");

				// Mouse strokes: plain stroke-1 does nothing, and the directional strokes map to
				// fit, zoom out, zoom to a dragged rectangle and zoom in.
				commandLine("bind stroke-1 -action \"\"");
				commandLine("bind stroke-nw-1 -action callback -echo_type line -echo_text \"Zoom fit\"");
				commandLine("bind stroke-nw-1 -action zoom_fit -echo_type line -echo_text \"Zoom fit\"");
				commandLine("bind stroke-ne-1 -action zoom_out -echo_type line -echo_text \"Zoom -%z\"");
				commandLine("bind stroke-se-1 -action zoom_in -echo_type rectangle -autoscroll "
						+ "-echo_text \"Zoom area\"");
				commandLine("bind stroke-sw-1 -action zoom_in2 -echo_type line -echo_text \"Zoom +%z\"");

			} catch (NlviewException e) {
				e.printStackTrace();
			}

			// Only blocks are drawn here; nets are added by resetView, which the widget calls
			// right after construction.
			buildDiagram();
		}

		private boolean isIgnorableError(NlviewException ex) {
			// Replies containing Busy or no current page count as expected and are not logged by
			// runCommand.
			String errMsg = ex.getMessage();
			return errMsg.contains("Busy") || // query busy
					errMsg.contains("no current page");
		}

		public String queryView(String queryType) {
			return queryView(queryType, true);
		}

		public String queryView(String queryType, boolean needDisplayError) {
			// A query is a command without qualifiers; failures return empty text, and
			// needDisplayError false also silences logging.
			return runCommand(queryType, null, null, null, null, null, needDisplayError);
		}

		// Convenience function so to catch overall errors
		public String runCommand(String cmd, String qualifier1) {
			return runCommand(cmd, qualifier1, null, null, null, null, true);
		}

		// Convenience function so to catch overall errors
		public String runCommand(String cmd, String qualifier1, String qualifier2) {

			return runCommand(cmd, qualifier1, qualifier2, null, null, null, true);
		}

		// Convenience function so to catch overall errors
		public String runCommand(String cmd, String qualifier1, String qualifier2, String qualifier3) {

			return runCommand(cmd, qualifier1, qualifier2, qualifier3, null, null, true);
		}

		// Convenience function so to catch overall errors
		public String runCommand(String cmd, String qualifier1, String qualifier2, String qualifier3,
				String qualifier4) {
			return runCommand(cmd, qualifier1, qualifier2, qualifier3, qualifier4, null, true);
		}

		// Convenience function so to catch overall errors
		public String runCommand(String cmd, String qualifier1, String qualifier2, String qualifier3, String qualifier4,
				String qualifier5, boolean needDisplayError) {

			// Starts empty so any failed command yields empty text; callers rely on that, e.g.
			// isEmpty compares the reply with 1 and getPageSize rejects anything that does not
			// split into two words.
			String result = "";
			try {
				result = command(cmd, qualifier1, qualifier2, qualifier3, qualifier4, qualifier5);
			} catch (NlviewException ex) {

				if (!isIgnorableError(ex) && needDisplayError) {
					AppEnvironment.logException(ex);
				}
			}

			return result;
		}

		/**
		 * Return zoom factor
		 *
		 * @return zoom factor
		 */
		public float getZoom() {

			// The reply is split into Nlview arguments and the first is parsed as the factor; an
			// empty reply gives 0, which canZoomIn treats as below its limit of 5.
			String zoomFactor = queryView("zoom");

			// zoom X Y factor?
			if (zoomFactor != null && zoomFactor.length() > 0) {
				NlviewArgList argsZoomFactor = new NlviewArgList();

				try {
					argsZoomFactor.split(zoomFactor);
				} catch (NlviewArgListException e) {
					AppEnvironment.logException(e);
				}
				return Float.parseFloat(argsZoomFactor.item(0));
			}

			return 0f;
		}

		/**
		 * Set zoom factor
		 *
		 * @param zoomFactor zoom factor
		 */
		public void setZoom(float zoomFactor) {

			runCommand("zoom", Float.toString(zoomFactor));
		}

		/**
		 * Get current scroll position in zoomed coord space
		 *
		 * @return scroll position
		 */
		public Point getScrollPosition() {

			// The first two arguments of the reply are parsed as x and y; a non-numeric reply
			// falls back to (0,0).
			String scrollpos = queryView("scrollpos");
			NlviewArgList scrollPosLst = new NlviewArgList();

			try {
				scrollPosLst.split(scrollpos);
			} catch (NlviewArgListException e) {
				AppEnvironment.logException(e);
			}

			int curx = 0;
			int cury = 0;

			try {
				curx = new Integer(scrollPosLst.item(0)).intValue();
				cury = new Integer(scrollPosLst.item(1)).intValue();
			} catch (NumberFormatException ex) {
				curx = 0;
				cury = 0;
			}

			return new Point(curx, cury);
		}

		/**
		 * Set scroll position in absolute coord space
		 *
		 * @param scrollPos new position
		 */
		public void setScrollPosition(Point scrollPos) {

			try {
				commandLine("scrollpos " + Integer.toString(scrollPos.x) + " " + Integer.toString(scrollPos.y));
			} catch (NlviewException e) {

				e.printStackTrace();
			}
		}

		/**
		 * Determine if diagram (module) is empty
		 *
		 * @return true if empty, false otherwise
		 */
		public boolean isEmpty() {
			// The diagram counts as non-empty as soon as one type's search answers 1; any other
			// answer, including the empty text of a failed search, counts as absent.
			String[] objectTypeCheck = { "inst", "port", "portBus", "cgraphic" };

			// any object could be drawn count != 0
			for (String type : objectTypeCheck) {
				String count = runCommand("search", "-exists", type, "*");
				if (count.equals("1")) {
					return false;
				}
			}

			return true;
		}

		/**
		 * Observe the page count or 0 if not loads yet
		 *
		 * @return page count
		 */
		public int getPageCount() {

			int pageCount = 0;
			try {
				// An empty reply and an Nlview error both count as zero pages, which makes
				// canZoomIn return false.
				String pageCountText = command("page");

				if (pageCountText == null || pageCountText.isEmpty()) {
					pageCount = 0;
				} else {
					pageCount = Integer.parseInt(pageCountText);
				}

			} catch (NlviewException ex) {
				pageCount = 0;
			}

			return pageCount;
		}

		/*
		 * this method will zoom with half-step
		 */
		public void zoomIn() {
			if (canZoomIn()) {
				runCommand("zoom", "+.5");
			}
		}

		/*
		 * this method will zoom with half-step
		 */
		public void zoomOut() {
			if (canZoomOut()) {
				runCommand("zoom", "-.5");
			}
		}

		/*
		 * fit the whole diagram into the view
		 */
		public void zoomFit() {
			if (!isEmpty()) {
				runCommand("fullfit", null);
			}
		}

		public boolean canZoomIn() {
			// Needs a loaded page and at least one object; zooming in is then allowed while the
			// queried factor is below 5.
			if (getPageCount() != 0 && !isEmpty()) {
				return getZoom() < 5;
			}

			return false;
		}

		public boolean canZoomOut() {
			// Allowed while the page is wider than half the view or taller than half of it: a 300
			// by 200 page in a 500 by 500 view allows it since 300 exceeds 250, while 200 by 200
			// does not. An unknown page size disables it.
			Dimension pageSize = getPageSize();
			// if page size too small compare to view port
			if (pageSize == null) {
				return false;
			}

			return pageSize.getWidth() > getWidth() / 2.0 || pageSize.getHeight() > getHeight() / 2.0;
		}

		public Dimension getPageSize() {

			// Errors are not logged for this query; the reply must be exactly two integer words,
			// otherwise null is returned.
			String retVal = queryView("pagesize", false);

			List<String> values = StringUtils2.splitWords(retVal);

			if (values.size() != 2) {
				return null;
			} else {
				Integer sizeX = null;
				Integer sizeY = null;

				try {
					sizeX = Integer.parseInt(values.get(0));
					sizeY = Integer.parseInt(values.get(1));

					return new Dimension(sizeX, sizeY);
				} catch (NumberFormatException nfe) {
					return null;
				}
			}
		}

		/**
		 * Parse block info and connections from the meta parameters
		 *
		 */

		protected void loadInfo() {

			// Clearing first makes each build start from the current meta parameters; without it
			// pins from earlier builds would pile up and symbols would gain extra ports.
			infoByName.clear();
			rxPinsByBlock.clear();
			txPinsByBlock.clear();
			connectionsByBlock.clear();
			parentByBlock.clear();
			brxPinsByBlock.clear();
			ttxPinsByBlock.clear();

			// Info strings only select colors, so their order matters only for a name that appears
			// twice, where the later parameter wins.
			parseInfo(readMetaParam("CLIENT_INFO"));
			parseInfo(readMetaParam("MAC_INFO"));
			parseInfo(readMetaParam("PCS_INFO"));
			parseInfo(readMetaParam("FEC_INFO"));
			parseInfo(readMetaParam("FLEXPORT_INFO"));
			parseInfo(readMetaParam("GTY_INFO"));
			parseInfo(readMetaParam("GTM_INFO"));

			// MAC_PCS is parsed before FLEX_PCS and PCS_FEC before FLEX_FEC, so the RX pins these
			// add to PCSGREEN and FECGREEN come first in the queues, which are the pins
			// connectGroups consumes.
			parseConnections(readMetaParam("CLIENT_MAC_CONNECTIONS"), "CLIENT", "MAC");
			parseConnections(readMetaParam("MAC_PCS_CONNECTIONS"), "MAC", "PCSGREEN");
			parseConnections(readMetaParam("PCS_FEC_CONNECTIONS"), "PCSGREEN", "FECGREEN");
			parseGtConnections(readMetaParam("FEC_GT_CONNECTIONS"), "FECGREEN");

			parseConnections(readMetaParam("FLEX_PCS_CONNECTIONS"), "FLEX", "PCSGREEN");
			parseConnections(readMetaParam("FLEX_FEC_CONNECTIONS"), "FLEX", "FECGREEN");

			// MRMAC gets one BRX pin per BRX pin of PCSGREEN and FECGREEN together, numbered from
			// BRX0; two FLEX_PCS and one FLEX_FEC connection give BRX0 to BRX2. The list is stored
			// even when empty.
			ArrayList<String> pcsBrxs = brxPinsByBlock.get("PCSGREEN");
			ArrayList<String> fecBrxs = brxPinsByBlock.get("FECGREEN");

			int brxCount = 0;

			if (pcsBrxs != null) {
				brxCount += pcsBrxs.size();
			}

			if (fecBrxs != null) {
				brxCount += fecBrxs.size();
			}

			ArrayList<String> brxPins = new ArrayList<String>();
			brxPinsByBlock.put("MRMAC", brxPins);

			for (int i = 0; i < brxCount; i++) {
				brxPins.add("BRX" + brxPins.size());
			}
		}

		// build port command for inputs of a particular block
		private String buildInPorts(String instName, String direction) {

			// One port clause per RX pin, e.g. RX0 and RX1 with direction in give " port RX0 in
			// port RX1 in"; a block without RX pins gets empty text and a symbol with no inputs.
			String ports = "";

			ArrayList<String> rxPins = rxPinsByBlock.get(instName);

			if (rxPins == null) {
				return ports;
			}

			for (String ipin : rxPins) {
				ports += " port " + ipin + " " + direction;
			}

			return ports;

		}

		// build port command for outputs of a particular block
		private String buildOutPorts(String instName, String direction) {

			// Same form for TX pins, so the symbol's outputs match exactly the TX entries
			// loadConnections will take.
			String ports = "";

			ArrayList<String> txPins = txPinsByBlock.get(instName);

			if (txPins == null) {
				return ports;
			}

			for (String opin : txPins) {
				ports += " port " + opin + " " + direction;
			}

			return ports;
		}

		/**
		 * Expects every space-separated token as name_value. Text after a second underscore is
		 * dropped, and a later duplicate name overwrites an earlier one. Tokens without '_' are
		 * skipped, including the single empty token an empty value splits into.
		 */
		private void parseInfo(String paramValue) {
			String[] connections = paramValue.split(" ");
			for (int i = 0; i < connections.length; i++) {
				String[] infoPair = connections[i].split("_");
				if (infoPair.length <= 1) {
					continue;
				}
				// Example: "MAC_1 SLICE0_0" maps MAC to 1 and SLICE0 to 0, so blockColor paints
				// MAC blue and SLICE0 yellow.
				infoByName.put(infoPair[0], infoPair[1]);
			}
		}

		private void parseConnections(String paramValue, String src, String dst) {
			// Each token is issuer#receiver. Per token the issuer gains a TX pin, the receiver an
			// RX pin, and the group blocks src and dst one TX and one RX pin. With src MAC and dst
			// PCSGREEN, "PORT0#100GPCS PORT1#50GPCS0" gives PORT0 and PORT1 TX0 each, 100GPCS and
			// 50GPCS0 RX0 each, MAC TX0 and TX1, PCSGREEN RX0 and RX1.
			String[] connections = paramValue.split(" ");

			// Group lists may already hold pins from an earlier call with the same src or dst; new
			// pins continue that numbering, and both lists are stored back after the loop.
			ArrayList<String> rxPins = rxPinsByBlock.get(dst);

			if (rxPins == null) {

				rxPins = new ArrayList<String>();
			}

			ArrayList<String> txPins = txPinsByBlock.get(src);

			if (txPins == null) {

				txPins = new ArrayList<String>();
			}

			for (int i = 0; i < connections.length; i++) {
				String[] connPair = connections[i].split("#");
				// Tokens without '#', including the single empty token of an empty value, are
				// skipped and add no pins.
				if (connPair == null || connPair.length <= 1) {
					continue;
				}

				ArrayList<Pair2> connections1 = connectionsByBlock.get(connPair[0]);

				if (connections1 == null) {
					connections1 = new ArrayList<Pair2>();
					connectionsByBlock.put(connPair[0], connections1);
				}

				connections1.add(new Pair2(connPair[0], connPair[1]));
				ArrayList<String> dstRxPins = rxPinsByBlock.get(connPair[1]);

				if (dstRxPins == null) {
					dstRxPins = new ArrayList<String>();
					rxPinsByBlock.put(connPair[1], dstRxPins);
				}

				// Pin numbers come from the list size before adding, so a block's pins run RX0,
				// RX1 and so on in token order.
				dstRxPins.add("RX" + dstRxPins.size());

				ArrayList<String> dstTxPins = txPinsByBlock.get(connPair[0]);

				if (dstTxPins == null) {
					dstTxPins = new ArrayList<String>();
					txPinsByBlock.put(connPair[0], dstTxPins);
				}

				dstTxPins.add("TX" + dstTxPins.size());

				// reflect the connection in the rx/tx pins of the blocks
				rxPins.add("RX" + rxPins.size());
				txPins.add("TX" + txPins.size());

				// if source is FLEX, then it drives a BRX pin also
				if (src.equals("FLEX")) {
					ArrayList<String> dstBrxPins = brxPinsByBlock.get(dst);
					if (dstBrxPins == null) {
						dstBrxPins = new ArrayList<String>();
						brxPinsByBlock.put(dst, dstBrxPins);
					}
					// Each FLEX connection adds a BRX pin to the dst group block;
					// connectGroupToMrmac later takes these instead of the group's RX pins.
					dstBrxPins.add("BRX" + dstBrxPins.size());

					ArrayList<String> srcTtxPins = ttxPinsByBlock.get(src);
					if (srcTtxPins == null) {
						srcTtxPins = new ArrayList<String>();
						ttxPinsByBlock.put(dst, srcTtxPins);
					}

					srcTtxPins.add("TTX" + srcTtxPins.size());
				}

			}

			rxPinsByBlock.put(dst, rxPins);
			txPinsByBlock.put(src, txPins);

			// MRMAC receives a copy of the MAC RX list rather than the same list, because
			// loadConnections takes one MRMAC pin and one MAC pin per client connection; with a
			// shared list those two takes would consume different entries.
			if (dst.equals("MAC")) {
				rxPinsByBlock.put("MRMAC", new ArrayList(rxPins));
			}

			if (dst.equals("FEC")) {
				txPinsByBlock.put("MRMAC", new ArrayList(txPins));
			}

		}

		// connection between FEC and GT
		private void parseGtConnections(String paramValue, String src) {
			// Tokens are slice#channel, e.g. SLICE0#QUADCH0 for GTY or SLICE1#DUAL0CH1 for GTM.
			// Per token the slice gains a TX pin, the channel an RX pin, FECGREEN one TX pin, and
			// GT one RX pin plus one on QUAD for GTY or on the dual named by the channel for GTM.
			String[] connections = paramValue.split(" ");

			// only single pins
			ArrayList<String> txPins = txPinsByBlock.get(src);

			if (txPins == null) {

				txPins = new ArrayList<String>();
			}

			for (int i = 0; i < connections.length; i++) {
				String[] connPair = connections[i].split("#");
				if (connPair == null || connPair.length <= 1) {
					continue;
				}

				ArrayList<Pair2> connections1 = connectionsByBlock.get(connPair[0]);

				if (connections1 == null) {
					connections1 = new ArrayList<Pair2>();
					connectionsByBlock.put(connPair[0], connections1);
				}

				connections1.add(new Pair2(connPair[0], connPair[1]));

				ArrayList<String> rxPins = rxPinsByBlock.get(connPair[1]);

				if (rxPins == null) {
					rxPins = new ArrayList<String>();
					rxPinsByBlock.put(connPair[1], rxPins);
				}

				rxPins.add("RX" + rxPins.size());

				// if one of block is GTY
				if (gtKind.equals("GTY")) {
					ArrayList<String> quadRxPins = rxPinsByBlock.get("QUAD");
					if (quadRxPins == null) {
						quadRxPins = new ArrayList<String>();
						rxPinsByBlock.put("QUAD", quadRxPins);
					}

					quadRxPins.add("RX" + quadRxPins.size());

					ArrayList<String> gtRxPins = rxPinsByBlock.get("GT");
					if (gtRxPins == null) {
						gtRxPins = new ArrayList<String>();
						rxPinsByBlock.put("GT", gtRxPins);
					}

					gtRxPins.add("RX" + gtRxPins.size());

				} else if (gtKind.equals("GTM")) {

					String quadName = connPair[1];

					// strip the channel suffix to get the dual name
					quadName = quadName.substring(0, quadName.length() - 3);

					// The channel name must be at least three characters long; DUAL0CH1 yields
					// DUAL0, matching the dual blocks buildDiagram creates.
					ArrayList<String> dualRxPins = rxPinsByBlock.get(quadName);
					if (dualRxPins == null) {
						dualRxPins = new ArrayList<String>();
						rxPinsByBlock.put(quadName, dualRxPins);
					}

					dualRxPins.add("RX" + dualRxPins.size());

					ArrayList<String> gtRxPins = rxPinsByBlock.get("GT");
					if (gtRxPins == null) {
						gtRxPins = new ArrayList<String>();
						rxPinsByBlock.put("GT", gtRxPins);
					}

					gtRxPins.add("RX" + gtRxPins.size());

				}

				ArrayList<String> dstTxPins = txPinsByBlock.get(connPair[0]);

				if (dstTxPins == null) {
					dstTxPins = new ArrayList<String>();
					txPinsByBlock.put(connPair[0], dstTxPins);
				}

				dstTxPins.add("TX" + dstTxPins.size());

				txPins.add("TX" + txPins.size());

			}

			// The group list is stored only after the loop since a new one is not yet in the map;
			// MRMAC gets a copy so connectToGt can take one FECGREEN and one MRMAC TX pin per
			// connection independently, replacing any earlier MRMAC TX list.
			txPinsByBlock.put(src, txPins);

			// TX of GT or FEC will use MRMAC TX to route signal
			txPinsByBlock.put("MRMAC", new ArrayList(txPins));
		}

		// create composed name for look up purpose
		public String joinName(String inst, String pinName) {
			// Example: joinName("MAC", "RX0") gives MAC_RX0.
			return inst + "_" + pinName;
		}

		/**
		 * Display MRMAC components based on configuration. All components added first,
		 * wire later
		 *
		 */
		public Point resetView() {

			try {

				// reset nlview
				commandLine("increment -const");
				if (!loadedNets.isEmpty()) {

					for (String net : loadedNets) {
						commandLine("increment -const");
						commandLine("unload net " + net);
					}
				}

				loadedNets.clear();

				// rebuild nlview
				buildDiagram();

				// buildDiagram has just refilled the pin queues; calling loadConnections without
				// it would find the pins it needs already taken by the previous build.
				loadConnections();

				commandLine("show");

				// The fixed start position (-100,-30) is both scrolled to and returned so update
				// can compare it with the earlier scroll position; (0,0) is returned when a
				// command fails.
				int curx = -100;
				int cury = -30;
				commandLine("scrollpos " + curx + " -30");

				return new Point(curx, cury);

			} catch (NlviewException e) {
				e.printStackTrace();
			}

			return new Point(0, 0);

		}

		// load module with all blocks without connection
		protected void buildDiagram() {

			try {
				int row;
				int col;

				// Must come first: symbol ports, bottom pins and pin-name attributes below are all
				// generated from the maps it fills.
				loadInfo(); // load connection & pins info first

				runCommand("module", "new", "mrmac", "-nosplit");

				commandLine("increment -const");

				// add client block
				col = 1;
				row = 1;

				for (int i = 0; i < 4; i++) {
					String name = "CLIENT" + i;
					// Clients use the 11-argument form: @cell shows the client name, @name is
					// empty, and both labels use scale 1.4.
					addBlock(name, "client" + i, col, row, YELLOW_COLOR, name, "", "in", "out", "", "1.4");
					row += 50;
				}

				col += 100;

				// position of the blocks inside MRMAC
				int blockX = 0;
				int blockY = 1;

				String mrmacName = "MRMAC";

				// MRMAC uses directions inout.mleft and inout.mright and gets its BRX pins as
				// bottom ports, which the loop below leaves unlabeled.
				addBlock(mrmacName, "MRMACTILE", col, 1, GRAY_BLOCK_COLOR, "MRMAC Tile", "inout.mleft", "inout.mright",
						buildBottomPins(mrmacName));

				// hide names of bottom pins
				if (brxPinsByBlock.get(mrmacName) != null) {
					for (String pinName : brxPinsByBlock.get(mrmacName)) {
						commandLine("attribute \"pin " + mrmacName + " " + pinName + "\" -attr @name \"\"");
					}
				}

				// FLEX gets its TX pins from FLEX_PCS and FLEX_FEC parsing and places them with
				// direction inout.top.
				addBlock("FLEX", "flex", col, 51, WHITE, "", "in", "inout.top");

				int yFlex = 1;
				int xFlex = 1;

				// add flexport
				for (int i = 0; i < 4; i++) {
					String portName = "FLEXPORT" + i;
					// parentByBlock is filled as blocks are added, so connectGroupToMrmac, which
					// runs afterwards, can find each receiver's parent.
					parentByBlock.put("FLEXPORT" + i, "FLEX");
					// Flexports sit side by side at x 1, 51, 101 and 151, with black passed as
					// alignmentColor.
					addHierBlock("FLEX", portName, "flexport" + i, xFlex, yFlex, YELLOW_COLOR, portName, "in", "out.top",
							"", "#000000");

					xFlex += 50;
				}

				// add mac block
				String macName = "MAC";
				// MAC uses the 13-argument form: empty @cell, MAC shown as @name, label scale 3.
				addHierBlock(mrmacName, "MAC", "mac", blockX, blockY, GREEN_COLOR, "", "MAC", "inout.mleft",
						"inout.mright", "", WHITE, "3");

				parentByBlock.put("MAC", mrmacName);

				int x = 0;
				int y = 1;

				// add port block to MAC
				for (int i = 0; i < 4; i++) {
					// Ports stack at y 1, 21, 41 and 61 inside MAC, each labeled PORT-n.
					String name = "PORT" + i;
					addHierBlock("MAC", name, "port" + i, x, y, YELLOW_COLOR, "PORT-" + i);
					parentByBlock.put(name, macName);
					y += 20;
				}

				// MAC, PCS and FEC are placed inside MRMAC at x 0, 10 and 20 on the same row.
				blockX += 10;

				// add pcs block
				String pcsName = "PCSGREEN";
				addHierBlock(mrmacName, pcsName, "pcs", blockX, blockY, GREEN_COLOR, "", "PCS", "in", "out",
						buildBottomPins(pcsName), WHITE, "3");

				// hide names of bottom pins
				if (brxPinsByBlock.get(pcsName) != null) {
					for (String pinName : brxPinsByBlock.get(pcsName)) {
						commandLine("attribute \"pin " + pcsName + " " + pinName + "\" -attr @name \"\"");
					}
				}

				parentByBlock.put(pcsName, mrmacName);

				x = 0;
				y = 1;

				// add pcs block
				String pcsG100Name = "100GPCS";
				// PCS children stack at y 1 to 71 in steps of 10: 100G, two 50G, 40G, then four
				// 10/25G blocks; their instance names match PCS_NAMES.
				addHierBlock(pcsName, pcsG100Name, "100gpcs", x, y, YELLOW_COLOR, "100G PCS");
				parentByBlock.put(pcsG100Name, pcsName);

				y += 10;

				// add pcs block
				String pcsG50Name0 = "50GPCS0";
				addHierBlock(pcsName, pcsG50Name0, "50gpcs0", x, y, YELLOW_COLOR, "50G PCS");
				parentByBlock.put(pcsG50Name0, pcsName);

				y += 10;

				// add pcs block
				String pcsG50Name1 = "50GPCS1";
				addHierBlock(pcsName, pcsG50Name1, "50gpcs1", x, y, YELLOW_COLOR, "50G PCS");
				parentByBlock.put(pcsG50Name1, pcsName);

				y += 10;

				// add pcs block
				String pcsG40Name = "40GPCS";
				addHierBlock(pcsName, pcsG40Name, "40gpcs", x, y, YELLOW_COLOR, "40G PCS");
				parentByBlock.put(pcsG40Name, pcsName);

				y += 10;
				for (int i = 0; i < 4; i++) {
					String pcsG1025Name = "1025GPCS" + i;

					// add pcs block
					addHierBlock(pcsName, pcsG1025Name, "1025gpcs" + i, x, y, YELLOW_COLOR, "10/25G PCS");
					parentByBlock.put(pcsG1025Name, pcsName);
					y += 10;
				}

				blockX += 10;

				String fecName = "FECGREEN";

				// add fec block
				addHierBlock(mrmacName, fecName, "fec", blockX, blockY, GREEN_COLOR, "", "FEC", "in", "out",
						buildBottomPins(fecName), WHITE, "3");

				// hide names of bottom pins
				if (brxPinsByBlock.get(fecName) != null) {
					for (String pinName : brxPinsByBlock.get(fecName)) {
						commandLine("attribute \"pin " + fecName + " " + pinName + "\" -attr @name \"\"");
					}
				}

				parentByBlock.put(fecName, mrmacName);

				x = 0;
				y = 1;

				for (int i = 0; i < 4; i++) {
					String name = "SLICE" + i;
					// Slices stack at y 1 to 31; the extra step of 10 after the loop puts BYPASS
					// at y 51.
					addHierBlock(fecName, name, "slice" + i, x, y, YELLOW_COLOR);
					parentByBlock.put(name, fecName);
					y += 10;
				}

				y += 10;

				String bypassName = "BYPASS";
				addHierBlock(fecName, bypassName, "bypass", x, y, YELLOW_COLOR);
				parentByBlock.put(bypassName, fecName);

				col += 100;

				String gtName = "gt";

				// The five-argument form labels GT with its instance name.
				addBlock("GT", gtName, col, 1, GRAY_BLOCK_COLOR);

				// GTY gives one QUAD with channels QUADCH0 to QUADCH3; GTM gives DUAL0 and DUAL1
				// with channels such as DUAL0CH0. These names must match FEC_GT_CONNECTIONS, and
				// dropping the last three characters must yield the quad or dual name.
				if (gtKind.equals("GTY")) {
					String quadName = "QUAD";

					addHierBlock("GT", quadName, "quad", 1, 1, GREEN_COLOR, "", quadName, "inout.left", "out", "",
							WHITE, "1.8");

					parentByBlock.put(quadName, "GT");
					x = 1;
					y = 1;

					for (int i = 0; i < 4; i++) {
						String channelName = "QUADCH" + i;
						addHierBlock(quadName, channelName, "ch" + i, x, y, YELLOW_COLOR, "CH" + i);
						parentByBlock.put(channelName, quadName);

						y += 10;
					}

				}

				else if (gtKind.equals("GTM")) {
					x = 1;
					y = 1;

					for (int i = 0; i < 2; i++) {

						String dualName = "DUAL" + i;

						// x advances 50 per dual and is passed in the y position, so DUAL0 sits at
						// y 1 and DUAL1 at y 51.
						addHierBlock("GT", dualName, "dual" + i, 1, x, GREEN_COLOR, "", dualName, "inout.left", "out",
								"", WHITE, "1.8");

						parentByBlock.put(dualName, "QUAD");
						y = 1;

						for (int j = 0; j < 2; j++) {
							String channelName = dualName + "CH" + j;
							addHierBlock(dualName, channelName, "ch" + j, 1, y, YELLOW_COLOR, "CH" + j);
							parentByBlock.put(channelName, dualName);

							y += 10;
						}

						x += 50;
					}
				}

				commandLine("show");

				// After an initial zoom of 0.5 at the origin, a fullfit is queued with invokeLater
				// so it runs after the current event.
				commandLine("zoom -x 0 -y 0 0.5");

				SwingUtilities.invokeLater(() -> queryView("fullfit"));

			} catch (NlviewException e) {
				e.printStackTrace();
			}
			
			// Runs even after a failed command; resetView sets its own position afterwards.
			setScrollPosition(new Point (0, 0));

		}

		/*
		 * block color derived from its info value, or the default color
		 */
		private String blockColor(String instName, String defaultColor) {
			// Info value 0 selects yellow, 1 blue and 2 light gray; a block without info or with
			// any other value keeps the caller's default.
			String infoVal = infoByName.get(instName);
			if (infoVal == null) {
				return defaultColor;
			}

			if (infoVal.equals("0")) {
				return YELLOW_COLOR;
			} else if (infoVal.equals("1")) {
				return BLUE_COLOR;
			} else if (infoVal.equals("2")) {
				return LIGHT_GRAY_COLOR;
			}

			return defaultColor;

		}

		private void addBlock(String name, String cellName, int x, int y, String color) {
			// Shorter addBlock forms fill in defaults: text is the instance name, directions are
			// in and out, and no bottom pins.
			addBlock(name, cellName, x, y, color, name);
		}

		private void addBlock(String name, String cellName, int x, int y, String color, String text) {
			addBlock(name, cellName, x, y, color, text, "in", "out");
		}

		private void addBlock(String name, String cellName, int x, int y, String color, String text, String inputDir,
				String outputDir) {
			addBlock(name, cellName, x, y, color, text, inputDir, outputDir, "");
		}

		private void addBlock(String name, String cellName, int x, int y, String color, String text, String inputDir,
				String outputDir, String bottomPins) {
			// A symbol named cellName is loaded with one port per pin queued for this block, then
			// an instance of it on page 1 at (x, y), so the symbol always reflects the current
			// connections.
			String inPorts = buildInPorts(name, inputDir);
			String outPorts = buildOutPorts(name, outputDir);

			color = blockColor(name, color);

			try {
				commandLine("load symbol " + cellName + " v HIERGEN " + inPorts + " " + outPorts + " " + bottomPins
						+ " text \"\" -cc 35" + " 0 8");
				commandLine("load inst " + name + " " + cellName + " v -pg 1 -y " + y + " -x " + x + " -autohide"
						+ " -attr @cell \"\" -attr @name \"" + text + "\""
						+ " -attr @fillcolor " + color
						+ " -attr @pinlinewidth 3");

				// The third format field, which the 11-argument form takes as scale, is fixed at 3
				// here.
				commandLine("attribute \"inst " + name + "\" -attr @name -format (,,3)");
				nameAllPins(name);
			} catch (NlviewException e) {
				e.printStackTrace();
			}
		}

		private void addBlock(String name, String cellName, int x, int y, String color, String cell, String text,
				String inputDir, String outputDir, String bottomPins, String scale) {
			// As the nine-argument form, but the caller supplies the @cell text and the scale
			// applied to both labels.
			String inPorts = buildInPorts(name, inputDir);
			String outPorts = buildOutPorts(name, outputDir);

			color = blockColor(name, color);

			try {
				commandLine("load symbol " + cellName + " v HIERGEN " + inPorts + " " + outPorts + " " + bottomPins
						+ " text \"\" -cc 35" + " 0 8");
				commandLine("load inst " + name + " " + cellName + " v -pg 1 -y " + y + " -x " + x + " -autohide"
						+ " -attr @cell \"" + cell + "\"" + " -attr @name \"" + text + "\"" + " -attr @fillcolor "
						+ color + " -attr @pinlinewidth 3");

				commandLine("attribute \"inst " + name + "\" -attr @name -format (,," + scale + ")");
				commandLine("attribute \"inst " + name + "\" -attr @cell -format (,," + scale + ")");
				nameAllPins(name);

			} catch (NlviewException e) {
				e.printStackTrace();
			}
		}

		private void addHierBlock(String parent, String name, String cellName, int x, int y, String color) {

			// Shorter addHierBlock forms default to text equal to the name, in and out directions,
			// no bottom pins, white alignmentColor, scale 1.3 and empty instance text.
			addHierBlock(parent, name, cellName, x, y, color, name);
		}

		private void addHierBlock(String parent, String name, String cellName, int x, int y, String color, String text) {
			addHierBlock(parent, name, cellName, x, y, color, text, "in", "out");
		}

		private void addHierBlock(String parent, String name, String cellName, int x, int y, String color, String text,
				String inputDir, String outputDir) {
			addHierBlock(parent, name, cellName, x, y, color, text, inputDir, outputDir, "");
		}

		private void addHierBlock(String parent, String name, String cellName, int x, int y, String color, String text,
				String inputDir, String outputDir, String bottomPins) {

			addHierBlock(parent, name, cellName, x, y, color, text, inputDir, outputDir, bottomPins, WHITE);

		}

		private void addHierBlock(String parent, String name, String cellName, int x, int y, String color, String text,
				String inputDir, String outputDir, String bottomPins, String alignmentColor) {
			addHierBlock(parent, name, cellName, x, y, color, text, inputDir, outputDir, bottomPins, alignmentColor,
					"1.3");
		}

		private void addHierBlock(String parent, String name, String cellName, int x, int y, String color, String text,
				String inputDir, String outputDir, String bottomPins, String alignmentColor, String scale) {
			addHierBlock(parent, name, cellName, x, y, color, text, "", inputDir, outputDir, bottomPins, alignmentColor,
					scale);
		}

		private void addHierBlock(String parent, String name, String cellName, int x, int y, String color, String text,
				String instText, String inputDir, String outputDir, String bottomPins, String alignmentColor,
				String scale) {

			// The symbol is loaded without addBlock's text and -cc options and the instance is
			// placed inside parent with -hier; text becomes @cell and instText becomes @name, both
			// formatted with alignmentColor and scale.
			String inPorts = buildInPorts(name, inputDir);
			String outPorts = buildOutPorts(name, outputDir);

			color = blockColor(name, color);

			try {
				commandLine("load symbol " + cellName + " v HIERGEN " + inPorts + " " + outPorts + " " + bottomPins);
				commandLine("load inst " + name + " " + cellName + " v" + " -hier " + parent + " -pg 1" + " -y " + y
						+ " -x " + x + " -autohide" + " -attr @name \"" + instText + "\"" + " -attr @cell \"" + text + "\""
						+ " -attr @fillcolor " + color);

				commandLine(
						"attribute \"inst " + name + "\" -attr @cell -format (" + alignmentColor + ",," + scale + ")");
				commandLine(
						"attribute \"inst " + name + "\" -attr @name -format (" + alignmentColor + ",," + scale + ")");
				nameAllPins(name);

			} catch (NlviewException e) {

				e.printStackTrace();
			}
		}

		// build bottom pin command of a particular block
		private String buildBottomPins(String instName) {
			// Example: BRX0 and BRX1 give " port BRX0 in.bot port BRX1 in.bot"; a block without a
			// BRX list gets empty text.
			String ports = "";

			ArrayList<String> brxPins = brxPinsByBlock.get(instName);

			if (brxPins == null) {
				return ports;
			}

			for (String ipin : brxPins) {
				ports += " port " + ipin + " in.bot";
			}

			return ports;
		}

		// hide the names of all rx/tx pins of a particular block
		private void nameAllPins(String instName) {

			try {

				// Runs while the pin lists are still full, before loadConnections removes entries,
				// so every declared RX and TX port gets its label cleared.
				if (rxPinsByBlock.get(instName) != null) {
					for (String rxPin : rxPinsByBlock.get(instName)) {
						commandLine("attribute \"pin " + instName + " " + rxPin + "\"" + " -attr @name \"\"");
					}
				}

				if (txPinsByBlock.get(instName) != null) {
					for (String txPin : txPinsByBlock.get(instName)) {
						commandLine("attribute \"pin " + instName + " " + txPin + "\"" + " -attr @name \"\"");
					}
				}

			} catch (NlviewException e) {

				e.printStackTrace();
			}

		}

		// load nets for all parsed connections
		protected void loadConnections() {

			try {

				String macNet;
				String macPin;
				String macRxPin;

				// interfaces
				String issuePort;
				String receivePort;

				// load all connections
				for (String group : CLIENT_NAMES) {

					// Each client connection becomes three nets: client TX to an MRMAC RX pin,
					// MRMAC's inner side of that pin to a MAC RX pin, and MAC's inner side to the
					// receiver's RX. The first wired one, e.g. CLIENT0 to PORT0, gives
					// net.CLIENT0.PORT0, MRMACRX0MACRX0 and MACRX0PORT0RX0.
					ArrayList<Pair2> clientMacConns = connectionsByBlock.get(group);
					if (clientMacConns == null) {
						continue;
					}

					for (Pair2 inst : clientMacConns) {

						String issueName = inst.getFirst().toString();
						String receiveName = inst.getSecond().toString();
						String netKey = "net." + issueName + "." + inst.getSecond().toString();

						issuePort = takeTxPin(inst.getFirst().toString());
						receivePort = takeRxPin(inst.getSecond().toString());

						// When the client or receiver has no pin left, the connection is skipped
						// and no MRMAC or MAC pin is consumed.
						if (StringUtils2.isNotEmpty(receivePort) && StringUtils2.isNotEmpty(issuePort)) {

							// CLIENT0 -> MRMAC
							macNet = netKey;
							macRxPin = takeRxPin("MRMAC");
							macPin = takeRxPin("MAC");

							String instPortMap = "load net " + macNet + " -pin " + issueName + " " + issuePort
									+ " -pin " + "MRMAC " + macRxPin + WIRE_WIDTH_ATTRS;

							commandLine("increment -const");
							commandLine(instPortMap);

							// hierPort to MRMAC
							macNet = "MRMAC" + macRxPin + "MAC" + macPin;

							String hierPortMrMap = "load net " + macNet + " -hierPin " + "MRMAC " + macRxPin + " -pin"
									+ " MAC " + macPin + WIRE_WIDTH_ATTRS;

							commandLine("increment -const");
							commandLine(hierPortMrMap);

							// to out port
							macNet = "MAC" + macPin + receiveName + receivePort;

							String hierPortMrPort = "load net " + macNet + " -hierPin " + "MAC " + macPin
									+ " -pin " + receiveName + " " + receivePort + WIRE_WIDTH_ATTRS;

							commandLine("increment -const");
							commandLine(hierPortMrPort);

						}

					}
				}

				// MAC <-> PCS
				connectGroups(PORT_NAMES, "MAC", "PCSGREEN");

				// PCS <-> FEC
				connectGroups(PCS_NAMES, "PCSGREEN", "FECGREEN");

				// FLEXPORT <-> PCS
				connectGroupToMrmac(FLEXPORT_NAMES, "FLEX");

				// FEC <-> GT
				connectToGt(SLICE_NAMES);

			} catch (NlviewException e1) {

				e1.printStackTrace();
			}

		}

		// connect modules with given set of names (i.e. Ports) for any connection
		// between parent and child block
		private void connectGroups(ArrayList<String> names, String parentBlock, String childBlock) {

			// For each listed issuer's connections: issuer TX to the parent's TX hierPin, parent
			// TX pin to child RX pin, then the child's RX hierPin to the receiver's RX. With MAC,
			// PCSGREEN and PORT0#100GPCS first, the nets are net.PORT0.100GPCS, MACTX0PCSGREENRX0
			// and PCSGREENRX0100GPCSRX0.
			try {
				String issuePort; // outPort
				String receivePort; // inPort

				String hierPinNet;
				String parentPin; // parent pin
				String childPin; // child pin

				for (String group : names) {

					ArrayList<Pair2> portPcsConns = connectionsByBlock.get(group);

					if (portPcsConns == null) {
						continue;
					}

					for (Pair2 inst : portPcsConns) {

						String issueName = inst.getFirst().toString();
						String receiveName = inst.getSecond().toString();

						String instPcsNet = "net." + issueName + "." + receiveName;

						issuePort = takeTxPin(issueName);
						receivePort = takeRxPin(receiveName);

						// Boundary pins are taken only for connections whose end pins exist, so
						// the k-th wired connection uses the k-th parent and child pins.
						if (StringUtils2.isNotEmpty(receivePort) && StringUtils2.isNotEmpty(issuePort)) {

							parentPin = takeTxPin(parentBlock);
							childPin = takeRxPin(childBlock);

							// port0 to child
							String instPortMap = "load net " + instPcsNet + " -pin " + issueName + " " + issuePort
									+ " -hierPin " + parentBlock + " " + parentPin + WIRE_WIDTH_ATTRS;
							commandLine("increment -const");
							commandLine(instPortMap);

							// parent to child
							hierPinNet = parentBlock + parentPin + childBlock + childPin;

							String hierPortMrMap = "load net " + hierPinNet + " -pin " + parentBlock + " " + parentPin
									+ " -pin " + childBlock + " " + childPin + WIRE_WIDTH_ATTRS;

							commandLine("increment -const");
							commandLine(hierPortMrMap);

							// child to out port
							hierPinNet = childBlock + childPin + receiveName + receivePort;

							String hierPortMrPort = "load net " + hierPinNet + " -hierPin " + childBlock + " "
									+ childPin + " -pin " + receiveName + " " + receivePort + WIRE_WIDTH_ATTRS;

							commandLine("increment -const");
							commandLine(hierPortMrPort);

						}

					}
				}
			} catch (NlviewException e) {
				e.printStackTrace();
			}

		}

		// connect modules with given set of names (i.e. Ports) through the BRX pins of
		// the receiving block's parent
		private void connectGroupToMrmac(ArrayList<String> names, String block) {

			try {
				String issuePort; // outPort
				String receivePort; // inPort

				String hierPinNet;
				String parentPin; // parent pin
				String childPin; // child pin

				for (String group : names) {

					ArrayList<Pair2> portPcsConns = connectionsByBlock.get(group);

					if (portPcsConns == null) {
						continue;
					}

					for (Pair2 inst : portPcsConns) {

						String issueName = inst.getFirst().toString();
						String receiveName = inst.getSecond().toString();
						// parentName comes from parentByBlock, which buildDiagram fills, so this
						// method depends on running after it.
						String parentName = parentByBlock.get(receiveName);

						String instPcsNet = "net." + issueName + "." + receiveName;

						issuePort = takeTxPin(issueName);
						receivePort = takeRxPin(receiveName);

						// The chain runs from the issuer to the FLEX boundary, from FLEX to the
						// receiver's parent BRX pin, and from the parent's BRX boundary to the
						// receiver's RX pin. When either end pin is missing, nothing is loaded
						// and no FLEX or parent pin is consumed.
						if (StringUtils2.isNotEmpty(receivePort) && StringUtils2.isNotEmpty(issuePort)) {

							parentPin = takeTxPin(block);
							// The parent side uses a BRX pin from parseConnections instead of an
							// RX pin. If FLEXPORT0#50GPCS0 is the only FLEX connection and 50GPCS0
							// has no other input, the nets are net.FLEXPORT0.50GPCS0,
							// FLEXTX0PCSGREENBRX0 and PCSGREENBRX050GPCS0RX0.
							childPin = takeBrxPin(parentName);

							// block to MRMAC
							String instPortMap = "load net " + instPcsNet + " -pin " + issueName + " " + issuePort
									+ " -hierPin " + block + " " + parentPin + WIRE_WIDTH_ATTRS;
							commandLine("increment -const");
							commandLine(instPortMap);

							// hier MRMAC
							hierPinNet = block + parentPin + parentName + childPin;

							String hierPortMrMap = "load net " + hierPinNet + " -pin " + block + " " + parentPin
									+ " -pin " + parentName + " " + childPin + WIRE_WIDTH_ATTRS;

							commandLine("increment -const");
							commandLine(hierPortMrMap);

							// parent to out port
							hierPinNet = parentName + childPin + receiveName + receivePort;

							String hierPortMrPort = "load net " + hierPinNet + " -hierPin " + parentName + " "
									+ childPin + " -pin " + receiveName + " " + receivePort + WIRE_WIDTH_ATTRS;

							commandLine("increment -const");
							commandLine(hierPortMrPort);

						}

					}
				}
			} catch (NlviewException e) {
				e.printStackTrace();
			}

		}

		// connect FEC-GT hierarchical connection with given set of names for FEC to GT
		// conversion
		private void connectToGt(ArrayList<String> group) {

			// Each slice connection becomes five nets: slice TX to FECGREEN's TX hierPin, FECGREEN
			// TX pin to MRMAC's TX hierPin, the quad or dual RX hierPin to the channel RX, GT's RX
			// hierPin to that quad or dual pin, and MRMAC's TX pin to GT's RX pin.
			try {

				String issuePort; // outPort
				String receivePort; // inPort

				String pinNet;
				String fecName = "FECGREEN";
				String macName = "MRMAC";

				// parent pin
				String mrmacPin;
				String fecPin;

				// child pin
				String quadPin;
				String gTPin;
				String gtRxPin;

				for (String name : group) {

					ArrayList<Pair2> fecSliceConns = connectionsByBlock.get(name);

					if (fecSliceConns == null) {
						continue;
					}

					for (Pair2 inst : fecSliceConns) {

						String issueName = inst.getFirst().toString();
						String receiveName = inst.getSecond().toString();

						String instPcsNet = "net." + issueName + "." + receiveName;

						issuePort = takeTxPin(issueName);
						receivePort = takeRxPin(receiveName);

						if (StringUtils2.isNotEmpty(receivePort) && StringUtils2.isNotEmpty(issuePort)) {

							// FECGREEN and MRMAC start with equal TX lists because
							// parseGtConnections copies one into the other, so the k-th wired
							// connection uses TXk on both.
							fecPin = takeTxPin(fecName);

							// slice to FEC
							String instPortMap = "load net " + instPcsNet + " -pin " + issueName + " " + issuePort
									+ " -hierPin " + fecName + " " + fecPin + WIRE_WIDTH_ATTRS;
							commandLine("increment -const");
							commandLine(instPortMap);

							// FEC to MRMAC
							mrmacPin = takeTxPin(macName);
							pinNet = fecName + fecPin + macName + mrmacPin;

							String hierPortMrMap = "load net " + pinNet + " -pin " + fecName + " " + fecPin + " -hierPin "
									+ macName + " " + mrmacPin + WIRE_WIDTH_ATTRS;

							commandLine("increment -const");
							commandLine(hierPortMrMap);

							// quad/dual block name derived from the channel name
							quadPin = receiveName.substring(0, receiveName.length() - 3);

							// As in parseGtConnections, QUADCH2 routes through QUAD and DUAL1CH0
							// through DUAL1; the GT RX pin is taken next so it pairs with this
							// quad or dual pin.
							gTPin = takeRxPin(quadPin);
							pinNet = quadPin + gTPin + receiveName + receivePort;

							String hierPortGTPort = "load net " + pinNet + " -hierPin " + quadPin + " " + gTPin
									+ " -pin " + receiveName + " " + receivePort + WIRE_WIDTH_ATTRS;

							commandLine("increment -const");
							commandLine(hierPortGTPort);

							// Quad/Dual to GT
							gtRxPin = takeRxPin("GT");
							pinNet = "GT" + gtRxPin + quadPin + gTPin;

							String hierPortGtMap = "load net " + pinNet + " -hierPin " + "GT " + gtRxPin
									+ " -pin " + quadPin + " " + gTPin + WIRE_WIDTH_ATTRS;

							commandLine("increment -const");
							commandLine(hierPortGtMap);

							// MRMAC TX to GT
							pinNet = macName + mrmacPin + "GT" + gtRxPin;

							String hierPortGtMrmac = "load net " + pinNet + " -pin " + macName + " " + mrmacPin
									+ " -pin GT " + gtRxPin + WIRE_WIDTH_ATTRS;

							commandLine("increment -const");
							commandLine(hierPortGtMrmac);

						}

					}
				}
			} catch (NlviewException e) {
				e.printStackTrace();
			}

		}

		/**
		 * Removes and returns the first queued TX pin, so each pin is wired at most once per
		 * build; an unknown block or an exhausted list gives empty text, which the end-pin checks
		 * in the connect methods treat as a reason to skip.
		 */
		private String takeTxPin(String blockName) {
			ArrayList<String> txPins = txPinsByBlock.get(blockName);

			if (txPins != null && txPins.size() > 0) {
				return txPins.remove(0);
			} else {
				return "";
			}
		}

		private String takeRxPin(String blockName) {

			// Same queue behaviour for RX pins.
			ArrayList<String> rxPins = rxPinsByBlock.get(blockName);

			if (rxPins != null && rxPins.size() > 0) {
				return rxPins.remove(0);
			} else {
				return "";
			}

		}

		private String takeBrxPin(String blockName) {

			// Same for BRX pins; like the others, the queue is refilled only by loadInfo.
			ArrayList<String> brxPins = brxPinsByBlock.get(blockName);

			if (brxPins != null && brxPins.size() > 0) {
				return brxPins.remove(0);
			} else {
				return "";
			}

		}
	}

	private JPanel createLegend() {
		// Three empty chart models only give the legend named entries with bar swatches; the blue
		// and yellow swatches use the same colors as BLUE_COLOR and YELLOW_COLOR.
		Chart chart = new Chart();
		DefaultChartModel enabledData = new DefaultChartModel("Resource enabled");
		ChartStyle enabledStyle = new ChartStyle(new Color(0, 0, 255), false, false);
		enabledStyle.setBarsVisible(true);
		DefaultChartModel availableData = new DefaultChartModel("Resource " + " available");
		ChartStyle availableStyle = new ChartStyle(new Color(255, 255, 0), false, false);
		availableStyle.setBarsVisible(true);
		DefaultChartModel notAvailableData = new DefaultChartModel("Resource not available");
		ChartStyle notAvailableStyle = new ChartStyle(new Color(220, 220, 220), false, false);
		notAvailableStyle.setBarsVisible(true);
		chart.addModel(enabledData);
		chart.setStyle(enabledData, enabledStyle);
		chart.addModel(availableData);
		chart.setStyle(availableData, availableStyle);
		chart.addModel(notAvailableData);
		chart.setStyle(notAvailableData, notAvailableStyle);
		ChartLegend legend = new ChartLegend(chart, 1);
		legend.setBorder(null);
		return legend;
	}

	private ActionListener zoomInListener(final JideButton zoomInBtn, final JideButton zoomOutBtn) {
		return new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {

				// This is the widget's zoomIn, which does nothing until the view exists; both
				// buttons are then set from the fresh zoom state.
				zoomIn();
				boolean canZoomInResult = canZoomIn();
				boolean canZoomOutResult = canZoomOut();

				zoomInBtn.setEnabled(canZoomInResult);
				zoomOutBtn.setEnabled(canZoomOutResult);
			}
		};
	}

	private ActionListener zoomOutListener(final JideButton zoomInBtn, final JideButton zoomOutBtn) {
		return new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {

				// Same button refresh after zooming out, since zooming out can re-enable zoom in.
				zoomOut();
				boolean canZoomInResult = canZoomIn();
				boolean canZoomOutResult = canZoomOut();

				zoomInBtn.setEnabled(canZoomInResult);
				zoomOutBtn.setEnabled(canZoomOutResult);
			}
		};
	}

	private ActionListener zoomFitListener(final JideButton zoomInBtn, final JideButton zoomOutBtn) {
		return new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {

				// Fit can change the zoom either way, so both buttons are re-evaluated.
				zoomFit();
				boolean canZoomInResult = canZoomIn();
				boolean canZoomOutResult = canZoomOut();

				zoomInBtn.setEnabled(canZoomInResult);
				zoomOutBtn.setEnabled(canZoomOutResult);
			}
		};
	}

	// middle mouse drag to scroll, ctrl + mouse wheel to zoom
	private class MouseHandler extends MouseAdapter {

		/** start pos X */
		private int dragPosX = 0;

		/** start pos Y */
		private int dragPosY = 0;

		// middle mouse drag scrolls the view
		@Override
		public void mouseDragged(MouseEvent evt) {
			// Right-button drags are ignored; only middle-button drags scroll, and other drags
			// reach no code here.
			if (SwingUtilities.isRightMouseButton(evt)) {
				return;
			} else if (SwingUtilities.isMiddleMouseButton(evt)) {
				view.setCursor(ComponentUtils.HAND_CURSOR);

				// The delta is measured from the last event, not the press, and the scroll moves
				// against it: dragging 10 pixels right and 5 down shifts scroll x by -10 and y by
				// -5.
				int deltaX = evt.getX() - dragPosX;
				int deltaY = evt.getY() - dragPosY;

				dragPosX = evt.getX();
				dragPosY = evt.getY();

				// use neg value to represent reverse direction
				Point pos = view.getScrollPosition();
				int curx = (pos.x - deltaX);
				int cury = (pos.y - deltaY);

				view.setScrollPosition(new Point(curx, cury));

				return;
			}
		}

		@Override
		public void mouseClicked(MouseEvent e) {

		}

		@Override
		public void mousePressed(MouseEvent evt) {

			// Focus is requested on every press; a middle press also records the drag origin used
			// by mouseDragged.
			view.requestFocusInWindow();

			if (SwingUtilities.isMiddleMouseButton(evt)) {

				// save for move
				dragPosX = evt.getX();
				dragPosY = evt.getY();

				view.setCursor(ComponentUtils.HAND_CURSOR);
			}
		}

		@Override
		public void mouseReleased(MouseEvent e) {
		}

		@Override
		public void mouseExited(MouseEvent e) {
		}

		@Override
		public void mouseEntered(MouseEvent e) {
		}

		@Override
		public void mouseMoved(MouseEvent e) {
		}

		@Override
		public void mouseWheelMoved(MouseWheelEvent evt) {

			// zoom only while ctrl is down
			if (evt.isControlDown()) {
				// Negative rotation (wheel up) zooms in; each notch is one half step at the
				// pointer's x and y, and the limit is checked again per notch so a multi-notch
				// turn stops at the limit.
				int notches = evt.getWheelRotation();
				boolean isIn = notches < 0; // case that scroll up => zoom in
				notches = Math.abs(notches); // get number of ticks

				for (int i = 0; i < notches; i++) {
					try {
						if (isIn) {
							if (view.canZoomIn()) {

								view.commandLine("zoom" + " -x " + Integer.toString(evt.getX()) + " -y "
										+ Integer.toString(evt.getY()) + " " + "+" + 0.5);
							}

						} else {

							if (view.canZoomOut()) {
								view.commandLine("zoom" + " -x " + Integer.toString(evt.getX()) + " -y "
										+ Integer.toString(evt.getY()) + " " + "-" + 0.5);
							}

						}
					} catch (NlviewException e) {
						e.printStackTrace();
					}
				}

				// Consuming marks a ctrl+wheel event as handled; without ctrl the event is left
				// untouched.
				evt.consume();
			}

		}
	}
}
