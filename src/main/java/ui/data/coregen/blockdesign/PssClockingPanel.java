package ui.data.coregen.blockdesign;

import com.jidesoft.swing.JideSplitPane;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

import ui.customizerjni.HACGCJModel;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.resources.PAResource3;
import ui.utils.StringUtils2;
import ui.utils.hints.ProportionalSplitPane;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.border.BorderFactory2;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.components.titled.CardPanel;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.tabs.ResourceTabbedPane;
import ui.views.DockableView;
import ui.views.ViewType2;

/**
 * Clocking page with an Input Clocks tab and an Output Clocks tab. Both views are created in
 * buildPage, not in the constructor.
 */
public class PssClockingPanel extends AddNetsDialog {

	private AdvancedClockView advancedView = null;
	private InputClocksView inputView = null;

	private ResourceTabbedPane tabPane = null;
	HACGCJModel model;

	public PssClockingPanel(HACGCJModel model, String panelName) {
		super(panelName);
		tabPane = null;
		this.model = model;
	}

	@Override
	protected void buildPage() {
		// setVisible below calls buildPage on every call, and the base setVisible may call it
		// again. This null check keeps the views and tabs from being created twice.
		if (tabPane == null) {

			advancedView = new AdvancedClockView(model);
			inputView = new InputClocksView(model);

			initComponents();
			String tabbedPane = "Tabbed Pane";
			tabPane = new ResourceTabbedPane(true,
					PAResource3.PSSPanelClockingPage_TABBED_PANE);
			tabPane.addResourceTab("Input Clocks", inputView,
					PAResource3.PSSPanelClockingPage_INPUT_CLOCKS);

			tabPane.addResourceTab("Output Clocks", advancedView,
					PAResource3.PSSPanelClockingPage_OUTPUT_CLOCKS);

			addCenter(tabPane);
		}
	}

	@Override
	public void setVisible(boolean visible) {

		// Must run first: advancedView and inputView stay null until the page is built, so even
		// setVisible(false) builds it. Rows are rebuilt on every call, whether showing or hiding.
		buildPage();
		if (advancedView.getView() != null) {
			advancedView.getView().rebuildRows();
		}

		if (inputView.getView() != null) {
			inputView.getView().rebuildRows();
		}
		super.setVisible(visible);

	}

	public void setCursorState(boolean cursorState) {
		setCursor(ComponentUtils.DEFAULT_CURSOR);

	}

	/**
	 * Returns null when the name is not in the cache.
	 */
	private String getParamName(String name) {
		ParamDescriptor param = (ParamDescriptor) PageParamCache
				.getInstance(model).getCache().get(name);
		if (param != null)
			return param.getAttribute("name");
		return null;

	}

	/****
	 * Output Clocks TAB
	 */
	private class AdvancedClockView extends DockableView implements
			HACGCJModel.HACGCJCustomizerListener, GuiEventListener, TclEventListener {

		ParamTreePanel view = null;

		private static final String BROWSER_VIEW = "browser_view";
		private static final String GROUP_VIEW = "groupView";

		private boolean initialized;
		private JComponent component;
		private Vector<ClockCalcRow> rows;

		public AdvancedClockView(HACGCJModel model) {
			super(ViewType2.CORE_VIEW, null);

			view = ConfigTreeFactory.getInstance(model).createPanel(
					"Advance Clock Configuration");

			long startTime = System.currentTimeMillis();
			// rows must exist before buildLayout because buildRowsPanel fills it. The update call
			// afterwards fills every calculated label once.
			rows = new Vector<ClockCalcRow>();
			this.initialized = true;
			PssClockingPanel.this.model.addListener(this);
			viewHelper = PageViewFactory.create("Clock Configuration", view, this);
			buildLayout();
			update(model);
		}

		private void buildLayout() {
			JPanel panel = new JPanel(new GridBagLayout());
			GridBagConstraints gbc = new GridBagConstraints();

			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.gridx = 0;
			gbc.gridy = 0;

			gbc.gridy++;
			gbc.insets = new Insets(10, 10, 10, 10);
			panel.add(buildRowsPanel(), gbc);
			gbc.insets = new Insets(0, 0, 0, 0);
			gbc.gridy++;

			TextPanel sp = new TextPanel();
			sp.setBorder(BorderFactory2.createEmptyCompoundBorder(false));
			panel.add(sp, gbc);

			gbc.gridy++;
			panel.add(viewHelper, gbc);

			gbc.gridy++;
			gbc.weightx = 1.0;
			gbc.weighty = 1.0;
			gbc.fill = GridBagConstraints.BOTH;

			JideSplitPane splitPane = new ProportionalSplitPane(
					JSplitPane.VERTICAL_SPLIT);
			splitPane.add(view);
			splitPane.setShowGripper(true);
			splitPane.setProportionalLayout(true);
			panel.add(splitPane, gbc);

			this.add(panel, BorderLayout.CENTER);

		}

		@Override
		public void handleGuiEvent(GuiEvent event) {
			if (event.getType() == 7) {
				onRefresh();
			}
		}

		@Override
		public void handleTclEvent(TclEvent event) {

		}

		public void applyConfig(EnableListener handler) {
			view.addChangeHandler(handler);
		}

		public ParamTreePanel getView() {
			return view;
		}

		/**
		 * Builds the PLL grid. Row 0 is the header, and APLL, DPLL, VPLL, IOPLL and RPLL take rows
		 * 1 to 5. Columns: 0 name, 1 source, 2 multiplier, 3 FRACDATA, 4 VCO, 5 DIV2, 6 cross
		 * domain path, 7 divisors, 8 output frequency. Each PLL adds a VCO row and a
		 * divided-output row to rows.
		 */
		public TextPanel buildRowsPanel() {

			ParamDescriptor pssEn = view
					.getParameter(PsuParameters.overrideBasicClock);

			ParamDescriptor a = view.getParameter(PsuParameters.crfApbApllCtrlFbdiv);
			ParamDescriptor b = view
					.getParameter(PsuParameters.crfApbApllFracCfgEnabled);
			ParamDescriptor c = view
					.getParameter(PsuParameters.crfApbApllCtrlFracdata);

			// d and g read the same source parameter: d supplies the grid widget, and g feeds the
			// calculations.
			ParamDescriptor d = view.getParameter(PsuParameters.crfApbApllCtrlSrcsel); // Source

			ParamDescriptor e = view.getParameter(PsuParameters.crfApbApllCtrlDiv2);
			ParamDescriptor f = view
					.getParameter(PsuParameters.crfApbApllToLpdCtrlDivisor0);
			ParamDescriptor g = view.getParameter(PsuParameters.crfApbApllCtrlSrcsel);

			RecordableLabel label1 = this.createLabel("");
			RecordableLabel label2 = this.createLabel("");
			// The two row constructors take their arguments in different orders. The VCO row
			// starts with the multiplier; the divided row starts with the cross-domain divisor and
			// takes the multiplier sixth.
			rows.add(new ClockCalcRow(a, b, c, g, e, label1));

			rows.add(new DividedClockCalcRow(f, b, c, g, e, a, label2));

			// DPLL START
			ParamDescriptor ha = view
					.getParameter(PsuParameters.crfApbDpllCtrlFbdiv);
			ParamDescriptor hb = view
					.getParameter(PsuParameters.crfApbDpllCtrlSrcsel);
			ParamDescriptor hc = view
					.getParameter(PsuParameters.crfApbDpllFracCfgEnabled);
			ParamDescriptor hd = view
					.getParameter(PsuParameters.crfApbDpllCtrlFracdata);

			ParamDescriptor e1 = view
					.getParameter(PsuParameters.crfApbDpllCtrlDiv2);
			ParamDescriptor f1 = view
					.getParameter(PsuParameters.crfApbDpllToLpdCtrlDivisor0);

			RecordableLabel label3 = this.createLabel("");
			RecordableLabel label4 = this.createLabel("");
			rows.add(new ClockCalcRow(ha, hc, hd, hb, e1, label3));
			rows.add(new DividedClockCalcRow(f1, hc, hd, hb, e1, ha, label4));

			// VPLL START
			ParamDescriptor va = view
					.getParameter(PsuParameters.crfApbVpllCtrlFbdiv);
			ParamDescriptor vb = view
					.getParameter(PsuParameters.crfApbVpllCtrlSrcsel);
			ParamDescriptor vc = view
					.getParameter(PsuParameters.crfApbVpllFracCfgEnabled);
			ParamDescriptor vd = view
					.getParameter(PsuParameters.crfApbVpllCtrlFracdata);

			ParamDescriptor e2 = view
					.getParameter(PsuParameters.crfApbVpllCtrlDiv2);
			ParamDescriptor f2 = view
					.getParameter(PsuParameters.crfApbVpllToLpdCtrlDivisor0);

			RecordableLabel label5 = this.createLabel("");
			RecordableLabel label6 = this.createLabel("");
			rows.add(new ClockCalcRow(va, vc, vd, vb, e2, label5));
			rows.add(new DividedClockCalcRow(f2, vc, vd, vb, e2, va, label6));
			// VPLL END

			// IOPLL START
			ParamDescriptor ia = view
					.getParameter(PsuParameters.crlApbIopllCtrlFbdiv);
			ParamDescriptor ib = view
					.getParameter(PsuParameters.crlApbIopllCtrlSrcsel);
			ParamDescriptor ic = view
					.getParameter(PsuParameters.crlApbIopllFracCfgEnabled);
			ParamDescriptor id = view
					.getParameter(PsuParameters.crlApbIopllCtrlFracdata);

			ParamDescriptor i1 = view
					.getParameter(PsuParameters.crlApbIopllCtrlDiv2);
			ParamDescriptor j1 = view
					.getParameter(PsuParameters.crlApbIopllToFpdCtrlDivisor0);

			RecordableLabel label7 = this.createLabel("");
			RecordableLabel label8 = this.createLabel("");
			rows.add(new ClockCalcRow(ia, ic, id, ib, i1, label7));
			rows.add(new DividedClockCalcRow(j1, ic, id, ib, i1, ia, label8));
			// IOPLL END

			// RPLL START
			ParamDescriptor ra = view
					.getParameter(PsuParameters.crlApbRpllCtrlFbdiv);
			ParamDescriptor rb = view
					.getParameter(PsuParameters.crlApbRpllCtrlSrcsel);
			ParamDescriptor rc = view
					.getParameter(PsuParameters.crlApbRpllFracCfgEnabled);
			ParamDescriptor rd = view
					.getParameter(PsuParameters.crlApbRpllCtrlFracdata);

			ParamDescriptor r1 = view
					.getParameter(PsuParameters.crlApbRpllCtrlDiv2);
			ParamDescriptor s1 = view
					.getParameter(PsuParameters.crlApbRpllToFpdCtrlDivisor0);

			RecordableLabel label9 = this.createLabel("");
			RecordableLabel label10 = this.createLabel("");
			rows.add(new ClockCalcRow(ra, rc, rd, rb, r1, label9));
			rows.add(new DividedClockCalcRow(s1, rc, rd, rb, r1, ra, label10));
			// RPLL END

			TextPanel gPanel = new TextPanel(new GridBagLayout());
			TextPanel gPanel2 = new TextPanel(new GridBagLayout());
			RecordableLabel l1 = this.createLabel("Name");
			RecordableLabel l2 = this.createLabel("DIV2");
			RecordableLabel l3 = this.createLabel("Multiplier");
			RecordableLabel l4 = this.createLabel("FRACDATA");
			RecordableLabel l5 = this.createLabel("VCO (MHz)");

			RecordableLabel l6 = this.createLabel("Source");

			RecordableLabel l7 = this.createLabel(a.getName());

			RecordableLabel l8 = this.createLabel(ha.getName());

			RecordableLabel l9 = this.createLabel(va.getName());
			RecordableLabel l10 = this.createLabel(ia.getName());
			RecordableLabel l11 = this.createLabel(ra.getName());

			RecordableLabel l12 = this.createLabel("Cross domain Path");
			RecordableLabel l13 = this.createLabel("Divisors");
			RecordableLabel l14 = this.createLabel("Output Freq(MHz)");

			RecordableLabel l15 = this.createLabel(f.getName());
			RecordableLabel l16 = this.createLabel(
					f1.getName());
			RecordableLabel l17 = this.createLabel(f2.getName());
			RecordableLabel l18 = this.createLabel(
					j1.getName());
			RecordableLabel l19 = this.createLabel(s1.getName());

			ParamDescriptor apsu = view
					.getParameter(PsuParameters.apsuFlag);
			ParamDescriptor rpsu = view
					.getParameter(PsuParameters.rpsuFlag);

			// isNotPsu is always true, so FRACDATA is shown and every offset below is 0. With
			// false, column 3 would be dropped and the later columns would shift left by one.
			boolean isNotPsu = true;

			GridBagConstraints gc = new GridBagConstraints();
			gc.fill = GridBagConstraints.HORIZONTAL;

			addCell(gc, 0, 0, gPanel, l1);
			addCell(gc, 1, 0, gPanel, l6);
			addCell(gc, 2, 0, gPanel, l3);
			if (isNotPsu) {
				addCell(gc, 3, 0, gPanel, l4);
			}
			addCell(gc, 4 - (isNotPsu ? 0 : 1), 0, gPanel, l5);
			addCell(gc, 5 - (isNotPsu ? 0 : 1), 0, gPanel, l2);
			addCell(gc, 6 - (isNotPsu ? 0 : 1), 0, gPanel, l12);
			addCell(gc, 7 - (isNotPsu ? 0 : 1), 0, gPanel, l13);
			addCell(gc, 8 - (isNotPsu ? 0 : 1), 0, gPanel, l14);

			addCell(gc, 0, 1, gPanel, l7);
			addCell(gc, 0, 2, gPanel, l8);
			addCell(gc, 0, 3, gPanel, l9);
			addCell(gc, 0, 4, gPanel, l10);
			addCell(gc, 0, 5, gPanel, l11);

			addCell(gc, 1, 1, gPanel, d.getWidget());
			addCell(gc, 1, 2, gPanel, hb.getWidget());
			addCell(gc, 1, 3, gPanel, vb.getWidget());
			addCell(gc, 1, 4, gPanel, ib.getWidget());
			addCell(gc, 1, 5, gPanel, rb.getWidget());

			addCell(gc, 2, 1, gPanel, a.getWidget());
			addCell(gc, 2, 2, gPanel, ha.getWidget());
			addCell(gc, 2, 3, gPanel, va.getWidget());
			addCell(gc, 2, 4, gPanel, ia.getWidget());
			addCell(gc, 2, 5, gPanel, ra.getWidget());

			if (isNotPsu) {
				addCell(gc, 3, 1, gPanel, c.getWidget());
				addCell(gc, 3, 2, gPanel, hd.getWidget());
				addCell(gc, 3, 3, gPanel, vd.getWidget());
				addCell(gc, 3, 4, gPanel, id.getWidget());
				addCell(gc, 3, 5, gPanel, rd.getWidget());
			}

			addCell(gc, 4 - (isNotPsu ? 0 : 1), 1, gPanel, label1);
			addCell(gc, 4 - (isNotPsu ? 0 : 1), 2, gPanel, label3);
			addCell(gc, 4 - (isNotPsu ? 0 : 1), 3, gPanel, label5);
			addCell(gc, 4 - (isNotPsu ? 0 : 1), 4, gPanel, label7);
			addCell(gc, 4 - (isNotPsu ? 0 : 1), 5, gPanel, label9);

			// DIV 2
			addCell(gc, 5 - (isNotPsu ? 0 : 1), 1, gPanel, e.getWidget());
			addCell(gc, 5 - (isNotPsu ? 0 : 1), 2, gPanel, e1.getWidget());
			addCell(gc, 5 - (isNotPsu ? 0 : 1), 3, gPanel, e2.getWidget());
			addCell(gc, 5 - (isNotPsu ? 0 : 1), 4, gPanel, i1.getWidget());
			addCell(gc, 5 - (isNotPsu ? 0 : 1), 5, gPanel, r1.getWidget());

			addCell(gc, 6 - (isNotPsu ? 0 : 1), 1, gPanel, l15);
			addCell(gc, 6 - (isNotPsu ? 0 : 1), 2, gPanel, l16);
			addCell(gc, 6 - (isNotPsu ? 0 : 1), 3, gPanel, l17);
			addCell(gc, 6 - (isNotPsu ? 0 : 1), 4, gPanel, l18);
			addCell(gc, 6 - (isNotPsu ? 0 : 1), 5, gPanel, l19);

			addCell(gc, 7 - (isNotPsu ? 0 : 1), 1, gPanel, f.getWidget());
			addCell(gc, 7 - (isNotPsu ? 0 : 1), 2, gPanel, f1.getWidget());
			addCell(gc, 7 - (isNotPsu ? 0 : 1), 3, gPanel, f2.getWidget());
			addCell(gc, 7 - (isNotPsu ? 0 : 1), 4, gPanel, j1.getWidget());
			addCell(gc, 7 - (isNotPsu ? 0 : 1), 5, gPanel, s1.getWidget());

			addCell(gc, 8 - (isNotPsu ? 0 : 1), 1, gPanel, label2);
			addCell(gc, 8 - (isNotPsu ? 0 : 1), 2, gPanel, label4);
			addCell(gc, 8 - (isNotPsu ? 0 : 1), 3, gPanel, label6);
			addCell(gc, 8 - (isNotPsu ? 0 : 1), 4, gPanel, label8);
			addCell(gc, 8 - (isNotPsu ? 0 : 1), 5, gPanel, label10);

			// gPanel is not added to the returned panel directly; it is only handed to the linked
			// label.
			CardPanel label = ComponentUtils
					.createLinkedLabel("Cross Domain PLL", gPanel2);

			label.setExpanded(true);

			CardPanel bl = ComponentUtils
					.createLinkedLabel("PLL Options", gPanel);

			bl.setExpanded(true);
			// This fill change comes after every cell is added, so no grid cell uses it.
			gc.fill = GridBagConstraints.NONE;

			TextPanel tp = new TextPanel(new BorderLayout(10, 10));

			tp.add(bl, BorderLayout.WEST);

			TextPanel tp1 = new TextPanel(new BorderLayout(10, 10));

			tp1.add(pssEn.getWidget(), BorderLayout.NORTH);

			tp1.add(tp, BorderLayout.WEST);
			// The pssEn widget must be a ParamCheckBox, or the cast below throws
			// ClassCastException.
			pssEn.getWidget().setBorder(
					ComponentUtils.createEmptyInsetsBorder(1, 1, 1, 1));
			((ParamCheckBox) pssEn.getWidget())
					.setConfirmMessages(
							"",
							"Current PS clock configuration data will get replaced with new settings based on auto computation method.\n"
									+ "Do you want to continue?");

			return tp1;
		}

		private RecordableLabel createLabel(String labelText) {
			RecordableLabel label = new RecordableLabel(labelText);
			label.setBorder(BorderFactory.createEtchedBorder());
			return label;
		}

		/**
		 * One GridBagConstraints is reused for every cell. GridBagLayout copies the constraints on
		 * add, so later changes do not move earlier cells.
		 */
		private void addCell(GridBagConstraints gc, int x, int y,
				JPanel gPanel, JComponent widget) {
			gc.gridx = x;
			gc.gridy = y;
			gPanel.add(widget, gc);
		}

		/**
		 * Runs from the constructor and as a model listener, recomputing every row in insertion
		 * order.
		 */
		@Override
		public void update(HACGCJModel customizerModel) {
			for (int i = 0; i < rows.size(); i++)
				rows.get(i).recalculate();
		}

		@Override
		public void updateToolTip(HACGCJModel customizerModel) {

		}

		/**
		 * Computes a PLL VCO frequency as the multiplier times the selected reference clock.
		 * Example: a multiplier of 72 with a 33.333 MHz reference gives about 2399.976.
		 */
		class ClockCalcRow {
			protected ParamDescriptor numerator;
			protected RecordableLabel output;
			protected ParamDescriptor selector;
			protected ParamDescriptor fraction;
			protected ParamDescriptor divisor;
			protected ParamDescriptor refClock;

			public ClockCalcRow(ParamDescriptor refMult,
					ParamDescriptor selector, ParamDescriptor fraction,
					ParamDescriptor refClk, ParamDescriptor divisor,
					RecordableLabel result) {
				this.numerator = refMult;
				this.selector = selector;
				this.fraction = fraction;
				this.divisor = divisor;
				this.output = result;
				this.refClock = refClk;
			}

			public void recalculate() {
				try {
					float sel = Integer.parseInt(selector.getCurrentValue());
					float num = -1;
					// When the fractional selector is 1, FRACDATA is added to the multiplier as
					// is, so 72 with 0.5 gives 72.5. Any other value uses the integer multiplier
					// alone.
					if (sel == 1) {
						float frac = Float.parseFloat(fraction
								.getCurrentValue());
						num = Float.parseFloat(numerator.getCurrentValue())
								+ frac;
					} else {
						num = Integer.parseInt(numerator.getCurrentValue());
					}
					float refClockFreq = computeRefClock(refClock
							.getCurrentValue());
					int div = 0;
					// Any unparsable value, DIV2 included, leaves the label text and its enabled
					// state as they were.
					if (divisor != null)
						div = Integer.parseInt(divisor.getCurrentValue());
					float computedValue = num * refClockFreq;
					output.setText(Float.toString(computedValue));
					output.setEnabled(false);

				} catch (NumberFormatException ex) {

				}
			}
		}

		/**
		 * Maps a source name to its frequency parameter. An unknown name, a missing parameter or a
		 * non-numeric frequency yields 0, which makes every dependent output 0.
		 */
		float computeRefClock(String refClockValue) {

			float refClock = 0.000f;
			ParamDescriptor refClockObject = null;
			if (refClockValue
					.equals("PSS_REF_CLK")) {
				refClockObject = view
						.getParameter(PsuParameters.pssRefClkFreqmhz);
			} else if (refClockValue
					.equals("PSS_ALT_REF_CLK")) {
				refClockObject = view
						.getParameter(PsuParameters.pssAltRefClkFreqmhz);
			} else if (refClockValue.equals(
					"VIDEO_REF_CLK")) {
				refClockObject = view
						.getParameter(PsuParameters.videoRefClkFreqmhz);
			} else if (refClockValue
					.equals("AUX_REF_CLK")) {
				refClockObject = view
						.getParameter(PsuParameters.auxRefClkFreqmhz);
			} else if (refClockValue
					.equals("GT_REF_CLK")) {
				refClockObject = view
						.getParameter(PsuParameters.gtRefClkFreqmhz);
			} else {
				return 0.000f;
			}
			if (refClockObject != null) {
				try {
					refClock = Float.parseFloat(refClockObject
							.getCurrentValue());
				} catch (NumberFormatException ex) {
					refClock = 0.000f;
				}
			}

			return refClock;
		}

		class DividedClockCalcRow extends ClockCalcRow {
			protected ParamDescriptor divider;
			protected ParamDescriptor dividerSelector;

			public DividedClockCalcRow(ParamDescriptor divider,
					ParamDescriptor selector, ParamDescriptor fraction,
					ParamDescriptor refClock, ParamDescriptor dividerSelector,
					ParamDescriptor num, RecordableLabel result) {
				// Passes null as the base divisor. DIV2 is held as dividerSelector and halves the
				// VCO value instead.
				super(num, selector, fraction, refClock, null, result);
				this.divider = divider;
				this.dividerSelector = dividerSelector;
			}

			/**
			 * Output is the multiplier times the reference, halved when DIV2 is 1, then divided by
			 * the divisor. Example: 72 × 33.333 = 2399.976, halved to 1199.988, and a divisor of 3
			 * gives about 399.996.
			 */
			@Override
			public void recalculate() {
				try {
					float sel = Integer.parseInt(selector.getCurrentValue());
					float num = -1;
					if (sel == 1) {
						float frac = Float.parseFloat(fraction
								.getCurrentValue());
						num = Float.parseFloat(numerator.getCurrentValue())
								+ frac;
					} else {
						num = Integer.parseInt(numerator.getCurrentValue());
					}
					int dsel = 0;
					if (dividerSelector != null)
						dsel = Integer.parseInt(dividerSelector
								.getCurrentValue());
					float refClockFreq = computeRefClock(refClock
							.getCurrentValue());
					int div = 0;
					float computedValue = num * refClockFreq;
					if (dsel == 1)
						computedValue = computedValue / 2;

					// An empty divisor keeps the old text but still disables the label. A divisor
					// of 0 goes through float division and shows Infinity, or NaN when the product
					// is 0.
					if (StringUtils2.isNotEmpty(this.divider.getCurrentValue())) {
						div = Integer.parseInt(this.divider.getCurrentValue());
						output.setText(Float.toString(computedValue / div));
					}
					output.setEnabled(false);

				} catch (NumberFormatException ex) {
				}
			}

		}

	}// END OF PSS CLOCK OUTPUT PLLS

	/**
	 * Input Clocks tab: the page view helper sits on top and the parameter tree fills the rest. It
	 * holds no calculated rows and is not registered with the model.
	 */
	private class InputClocksView extends DockableView implements
			GuiEventListener, TclEventListener {
		ParamTreePanel view = null;

		private static final String BROWSER_VIEW = "browser_view";
		private static final String GROUP_VIEW = "groupView";

		private boolean initialized;
		private JComponent component;

		public InputClocksView(HACGCJModel model) {
			super(ViewType2.CORE_VIEW, null);
			view = ConfigTreeFactory.getInstance(model).createPanel(
					"Clock Configuration");

			long startTime = System.currentTimeMillis();
			this.initialized = true;
			viewHelper = PageViewFactory.create("Clock Configuration", view, this);
			add(viewHelper, BorderLayout.NORTH);
			JPanel tp1 = new JPanel(new BorderLayout());

			JPanel tp2 = new JPanel(new BorderLayout());
			tp2.add(view, BorderLayout.CENTER);

			add(tp2, BorderLayout.CENTER);

		}

		@Override
		public void handleGuiEvent(GuiEvent event) {
			if (event.getType() == 7) {
				onRefresh();
			}

		}

		@Override
		public void handleTclEvent(TclEvent event) {

		}

		public void applyConfig(EnableListener handler) {

			view.addChangeHandler(handler);

		}

		public ParamTreePanel getView() {
			return view;
		}

	}// END OF InputClocksView

}// END OF CLASS
