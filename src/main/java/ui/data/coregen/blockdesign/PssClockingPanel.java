/*
 * Shows the processing-system clock settings as two tabs. One tab lists input clock parameters in
 * a parameter tree; the other lays out a grid of five PLLs, showing their source, multiplier,
 * fraction, DIV2 and divisor widgets beside computed VCO and output frequency labels. Both tabs
 * are built lazily by buildPage, and setVisible calls it before asking each tab's ParamTreePanel
 * to rebuild its rows. The output tab registers itself with the HACGCJModel, and each model update
 * recalculates every ClockCalcRow: the row reads current parameter values, multiplies by the
 * frequency of the selected reference clock and writes the result into its label.
 */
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

public class PssClockingPanel extends AddNetsDialog {

	/**
	 * Both views are created in buildPage, not in the constructor, so they stay null until the
	 * first buildPage or setVisible call.
	 */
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
		// A null tabPane is the one-time guard: later calls, including the one made from
		// AddNetsDialog.setVisible, leave the page as it is.
		if (tabPane == null) {

			advancedView = new AdvancedClockView(model);
			inputView = new InputClocksView(model);

			// initComponents must run before addCenter, because it installs the BorderLayout that
			// BorderLayout.CENTER refers to.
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

		// buildPage comes first so that both views exist before getView is called. Each show then
		// rebuilds the rows of both parameter trees before the superclass changes visibility.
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
	 * Looks the name up in the model's PageParamCache and returns the descriptor's name attribute,
	 * or null when the cache has no entry for it.
	 */
	private String getParamName(String name) {
		ParamDescriptor param = PageParamCache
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

		/**
		 * Parameter tree that supplies every ParamDescriptor used by the grid; it is also shown in
		 * the split pane below the grid.
		 */
		ParamTreePanel view = null;

		private static final String BROWSER_VIEW = "browser_view";
		private static final String GROUP_VIEW = "groupView";

		private boolean initialized;
		private JComponent component;
		/**
		 * Holds one calculator per output label: buildRowsPanel adds a ClockCalcRow and a
		 * DividedClockCalcRow for each of the five PLLs, and update recalculates them all in that
		 * order.
		 */
		private Vector<ClockCalcRow> rows;

		public AdvancedClockView(HACGCJModel model) {
			super(ViewType2.CORE_VIEW, null);

			// The factory creates the tree per model; every descriptor looked up in buildRowsPanel
			// and computeRefClock comes from it.
			view = ConfigTreeFactory.getInstance(model).createPanel(
					"Advance Clock Configuration");

			long startTime = System.currentTimeMillis();
			rows = new Vector<ClockCalcRow>();
			this.initialized = true;
			// Registering here means later model changes reach update and refresh the computed
			// labels.
			PssClockingPanel.this.model.addListener(this);
			viewHelper = PageViewFactory.create("Clock Configuration", view, this);
			// buildLayout fills rows through buildRowsPanel, so it must run before update; calling
			// update on an empty list would leave every frequency label blank.
			buildLayout();
			update(model);
		}

		private void buildLayout() {
			// Stacks the components in a single GridBag column. gridy is raised before the first
			// add, so row 0 stays empty and the contents go in rows 1 to 4.
			JPanel panel = new JPanel(new GridBagLayout());
			GridBagConstraints gbc = new GridBagConstraints();

			gbc.fill = GridBagConstraints.HORIZONTAL;
			gbc.gridx = 0;
			gbc.gridy = 0;

			gbc.gridy++;
			// Only the rows panel gets 10-pixel insets; they are reset to zero right after it is
			// added.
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
			// The last row, the split pane holding the parameter tree, is the only one with
			// weights and fill BOTH, so it takes all the extra space.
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
			// Only GUI events of type 7 trigger a refresh; every other type is ignored.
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
		 * Builds the PLL grid and the two row calculators for each PLL, then returns a panel with
		 * the pssEn checkbox at the top and the PLL Options card on the left. ClockCalcRow takes
		 * its arguments as multiplier, frac-enabled flag, fraction, source, DIV2 and label, so the
		 * frac-enabled parameter lands in the field named selector and the source lands in
		 * refClock.
		 */
		public TextPanel buildRowsPanel() {

			ParamDescriptor pssEn = view
					.getParameter(PsuParameters.overrideBasicClock);

			ParamDescriptor apllFbdiv = view.getParameter(PsuParameters.crfApbApllCtrlFbdiv);
			ParamDescriptor apllFracEnabled = view
					.getParameter(PsuParameters.crfApbApllFracCfgEnabled);
			ParamDescriptor apllFracdata = view
					.getParameter(PsuParameters.crfApbApllCtrlFracdata);

			// apllSrcselWidget and apllSrcsel read the same source parameter: the first supplies the
			// grid widget, and the second feeds the calculations.
			ParamDescriptor apllSrcselWidget = view.getParameter(PsuParameters.crfApbApllCtrlSrcsel); // Source

			ParamDescriptor apllDiv2 = view.getParameter(PsuParameters.crfApbApllCtrlDiv2);
			ParamDescriptor apllDivisor = view
					.getParameter(PsuParameters.crfApbApllToLpdCtrlDivisor0);
			ParamDescriptor apllSrcsel = view.getParameter(PsuParameters.crfApbApllCtrlSrcsel);

			RecordableLabel apllVcoLabel = this.createLabel("");
			RecordableLabel apllOutputLabel = this.createLabel("");
			// The VCO row yields multiplier times reference frequency. The divided row reuses the
			// same parameters, adds DIV2 and the cross-domain divisor, and takes the multiplier as
			// its second-to-last argument.
			rows.add(new ClockCalcRow(apllFbdiv, apllFracEnabled, apllFracdata, apllSrcsel, apllDiv2, apllVcoLabel));

			rows.add(new DividedClockCalcRow(apllDivisor, apllFracEnabled, apllFracdata, apllSrcsel, apllDiv2, apllFbdiv, apllOutputLabel));

			// DPLL START
			ParamDescriptor dpllFbdiv = view
					.getParameter(PsuParameters.crfApbDpllCtrlFbdiv);
			ParamDescriptor dpllSrcsel = view
					.getParameter(PsuParameters.crfApbDpllCtrlSrcsel);
			ParamDescriptor dpllFracEnabled = view
					.getParameter(PsuParameters.crfApbDpllFracCfgEnabled);
			ParamDescriptor dpllFracdata = view
					.getParameter(PsuParameters.crfApbDpllCtrlFracdata);

			ParamDescriptor dpllDiv2 = view
					.getParameter(PsuParameters.crfApbDpllCtrlDiv2);
			ParamDescriptor dpllDivisor = view
					.getParameter(PsuParameters.crfApbDpllToLpdCtrlDivisor0);

			RecordableLabel dpllVcoLabel = this.createLabel("");
			RecordableLabel dpllOutputLabel = this.createLabel("");
			rows.add(new ClockCalcRow(dpllFbdiv, dpllFracEnabled, dpllFracdata, dpllSrcsel, dpllDiv2, dpllVcoLabel));
			rows.add(new DividedClockCalcRow(dpllDivisor, dpllFracEnabled, dpllFracdata, dpllSrcsel, dpllDiv2, dpllFbdiv, dpllOutputLabel));

			// VPLL START
			ParamDescriptor vpllFbdiv = view
					.getParameter(PsuParameters.crfApbVpllCtrlFbdiv);
			ParamDescriptor vpllSrcsel = view
					.getParameter(PsuParameters.crfApbVpllCtrlSrcsel);
			ParamDescriptor vpllFracEnabled = view
					.getParameter(PsuParameters.crfApbVpllFracCfgEnabled);
			ParamDescriptor vpllFracdata = view
					.getParameter(PsuParameters.crfApbVpllCtrlFracdata);

			ParamDescriptor vpllDiv2 = view
					.getParameter(PsuParameters.crfApbVpllCtrlDiv2);
			ParamDescriptor vpllDivisor = view
					.getParameter(PsuParameters.crfApbVpllToLpdCtrlDivisor0);

			RecordableLabel vpllVcoLabel = this.createLabel("");
			RecordableLabel vpllOutputLabel = this.createLabel("");
			rows.add(new ClockCalcRow(vpllFbdiv, vpllFracEnabled, vpllFracdata, vpllSrcsel, vpllDiv2, vpllVcoLabel));
			rows.add(new DividedClockCalcRow(vpllDivisor, vpllFracEnabled, vpllFracdata, vpllSrcsel, vpllDiv2, vpllFbdiv, vpllOutputLabel));
			// VPLL END

			// IOPLL START
			ParamDescriptor iopllFbdiv = view
					.getParameter(PsuParameters.crlApbIopllCtrlFbdiv);
			ParamDescriptor iopllSrcsel = view
					.getParameter(PsuParameters.crlApbIopllCtrlSrcsel);
			ParamDescriptor iopllFracEnabled = view
					.getParameter(PsuParameters.crlApbIopllFracCfgEnabled);
			ParamDescriptor iopllFracdata = view
					.getParameter(PsuParameters.crlApbIopllCtrlFracdata);

			ParamDescriptor iopllDiv2 = view
					.getParameter(PsuParameters.crlApbIopllCtrlDiv2);
			ParamDescriptor iopllDivisor = view
					.getParameter(PsuParameters.crlApbIopllToFpdCtrlDivisor0);

			RecordableLabel iopllVcoLabel = this.createLabel("");
			RecordableLabel iopllOutputLabel = this.createLabel("");
			rows.add(new ClockCalcRow(iopllFbdiv, iopllFracEnabled, iopllFracdata, iopllSrcsel, iopllDiv2, iopllVcoLabel));
			rows.add(new DividedClockCalcRow(iopllDivisor, iopllFracEnabled, iopllFracdata, iopllSrcsel, iopllDiv2, iopllFbdiv, iopllOutputLabel));
			// IOPLL END

			// RPLL START
			ParamDescriptor rpllFbdiv = view
					.getParameter(PsuParameters.crlApbRpllCtrlFbdiv);
			ParamDescriptor rpllSrcsel = view
					.getParameter(PsuParameters.crlApbRpllCtrlSrcsel);
			ParamDescriptor rpllFracEnabled = view
					.getParameter(PsuParameters.crlApbRpllFracCfgEnabled);
			ParamDescriptor rpllFracdata = view
					.getParameter(PsuParameters.crlApbRpllCtrlFracdata);

			ParamDescriptor rpllDiv2 = view
					.getParameter(PsuParameters.crlApbRpllCtrlDiv2);
			ParamDescriptor rpllDivisor = view
					.getParameter(PsuParameters.crlApbRpllToFpdCtrlDivisor0);

			RecordableLabel rpllVcoLabel = this.createLabel("");
			RecordableLabel rpllOutputLabel = this.createLabel("");
			rows.add(new ClockCalcRow(rpllFbdiv, rpllFracEnabled, rpllFracdata, rpllSrcsel, rpllDiv2, rpllVcoLabel));
			rows.add(new DividedClockCalcRow(rpllDivisor, rpllFracEnabled, rpllFracdata, rpllSrcsel, rpllDiv2, rpllFbdiv, rpllOutputLabel));
			// RPLL END

			TextPanel pllGridPanel = new TextPanel(new GridBagLayout());
			TextPanel crossDomainGridPanel = new TextPanel(new GridBagLayout());
			RecordableLabel nameHeader = this.createLabel("Name");
			RecordableLabel div2Header = this.createLabel("DIV2");
			RecordableLabel multiplierHeader = this.createLabel("Multiplier");
			RecordableLabel fracdataHeader = this.createLabel("FRACDATA");
			RecordableLabel vcoHeader = this.createLabel("VCO (MHz)");

			RecordableLabel sourceHeader = this.createLabel("Source");

			RecordableLabel apllNameLabel = this.createLabel(apllFbdiv.getName());

			RecordableLabel dpllNameLabel = this.createLabel(dpllFbdiv.getName());

			RecordableLabel vpllNameLabel = this.createLabel(vpllFbdiv.getName());
			RecordableLabel iopllNameLabel = this.createLabel(iopllFbdiv.getName());
			RecordableLabel rpllNameLabel = this.createLabel(rpllFbdiv.getName());

			RecordableLabel crossDomainHeader = this.createLabel("Cross domain Path");
			RecordableLabel divisorsHeader = this.createLabel("Divisors");
			RecordableLabel outputFreqHeader = this.createLabel("Output Freq(MHz)");

			RecordableLabel apllDivisorNameLabel = this.createLabel(apllDivisor.getName());
			RecordableLabel dpllDivisorNameLabel = this.createLabel(
					dpllDivisor.getName());
			RecordableLabel vpllDivisorNameLabel = this.createLabel(vpllDivisor.getName());
			RecordableLabel iopllDivisorNameLabel = this.createLabel(
					iopllDivisor.getName());
			RecordableLabel rpllDivisorNameLabel = this.createLabel(rpllDivisor.getName());

			ParamDescriptor apsu = view
					.getParameter(PsuParameters.apsuFlag);
			ParamDescriptor rpsu = view
					.getParameter(PsuParameters.rpsuFlag);

			// With isNotPsu true, the FRACDATA column 3 is present and the later columns keep the
			// numbers 4 to 8. If it were false, column 3 would be left out and every later column
			// would shift left by one.
			boolean isNotPsu = true;

			GridBagConstraints gc = new GridBagConstraints();
			gc.fill = GridBagConstraints.HORIZONTAL;

			// Row 0 holds the headers; rows 1 to 5 hold APLL, DPLL, VPLL, IOPLL and RPLL in that
			// order, matching the name labels below.
			addCell(gc, 0, 0, pllGridPanel, nameHeader);
			addCell(gc, 1, 0, pllGridPanel, sourceHeader);
			addCell(gc, 2, 0, pllGridPanel, multiplierHeader);
			if (isNotPsu) {
				addCell(gc, 3, 0, pllGridPanel, fracdataHeader);
			}
			addCell(gc, 4 - (isNotPsu ? 0 : 1), 0, pllGridPanel, vcoHeader);
			addCell(gc, 5 - (isNotPsu ? 0 : 1), 0, pllGridPanel, div2Header);
			addCell(gc, 6 - (isNotPsu ? 0 : 1), 0, pllGridPanel, crossDomainHeader);
			addCell(gc, 7 - (isNotPsu ? 0 : 1), 0, pllGridPanel, divisorsHeader);
			addCell(gc, 8 - (isNotPsu ? 0 : 1), 0, pllGridPanel, outputFreqHeader);

			// Each PLL row is named after its multiplier parameter's name, and its cross-domain
			// cell after its divisor parameter's name.
			addCell(gc, 0, 1, pllGridPanel, apllNameLabel);
			addCell(gc, 0, 2, pllGridPanel, dpllNameLabel);
			addCell(gc, 0, 3, pllGridPanel, vpllNameLabel);
			addCell(gc, 0, 4, pllGridPanel, iopllNameLabel);
			addCell(gc, 0, 5, pllGridPanel, rpllNameLabel);

			addCell(gc, 1, 1, pllGridPanel, apllSrcselWidget.getWidget());
			addCell(gc, 1, 2, pllGridPanel, dpllSrcsel.getWidget());
			addCell(gc, 1, 3, pllGridPanel, vpllSrcsel.getWidget());
			addCell(gc, 1, 4, pllGridPanel, iopllSrcsel.getWidget());
			addCell(gc, 1, 5, pllGridPanel, rpllSrcsel.getWidget());

			addCell(gc, 2, 1, pllGridPanel, apllFbdiv.getWidget());
			addCell(gc, 2, 2, pllGridPanel, dpllFbdiv.getWidget());
			addCell(gc, 2, 3, pllGridPanel, vpllFbdiv.getWidget());
			addCell(gc, 2, 4, pllGridPanel, iopllFbdiv.getWidget());
			addCell(gc, 2, 5, pllGridPanel, rpllFbdiv.getWidget());

			if (isNotPsu) {
				addCell(gc, 3, 1, pllGridPanel, apllFracdata.getWidget());
				addCell(gc, 3, 2, pllGridPanel, dpllFracdata.getWidget());
				addCell(gc, 3, 3, pllGridPanel, vpllFracdata.getWidget());
				addCell(gc, 3, 4, pllGridPanel, iopllFracdata.getWidget());
				addCell(gc, 3, 5, pllGridPanel, rpllFracdata.getWidget());
			}

			// The VCO and output labels start empty and are filled by the row calculators on each
			// update.
			addCell(gc, 4 - (isNotPsu ? 0 : 1), 1, pllGridPanel, apllVcoLabel);
			addCell(gc, 4 - (isNotPsu ? 0 : 1), 2, pllGridPanel, dpllVcoLabel);
			addCell(gc, 4 - (isNotPsu ? 0 : 1), 3, pllGridPanel, vpllVcoLabel);
			addCell(gc, 4 - (isNotPsu ? 0 : 1), 4, pllGridPanel, iopllVcoLabel);
			addCell(gc, 4 - (isNotPsu ? 0 : 1), 5, pllGridPanel, rpllVcoLabel);

			// DIV 2
			addCell(gc, 5 - (isNotPsu ? 0 : 1), 1, pllGridPanel, apllDiv2.getWidget());
			addCell(gc, 5 - (isNotPsu ? 0 : 1), 2, pllGridPanel, dpllDiv2.getWidget());
			addCell(gc, 5 - (isNotPsu ? 0 : 1), 3, pllGridPanel, vpllDiv2.getWidget());
			addCell(gc, 5 - (isNotPsu ? 0 : 1), 4, pllGridPanel, iopllDiv2.getWidget());
			addCell(gc, 5 - (isNotPsu ? 0 : 1), 5, pllGridPanel, rpllDiv2.getWidget());

			addCell(gc, 6 - (isNotPsu ? 0 : 1), 1, pllGridPanel, apllDivisorNameLabel);
			addCell(gc, 6 - (isNotPsu ? 0 : 1), 2, pllGridPanel, dpllDivisorNameLabel);
			addCell(gc, 6 - (isNotPsu ? 0 : 1), 3, pllGridPanel, vpllDivisorNameLabel);
			addCell(gc, 6 - (isNotPsu ? 0 : 1), 4, pllGridPanel, iopllDivisorNameLabel);
			addCell(gc, 6 - (isNotPsu ? 0 : 1), 5, pllGridPanel, rpllDivisorNameLabel);

			addCell(gc, 7 - (isNotPsu ? 0 : 1), 1, pllGridPanel, apllDivisor.getWidget());
			addCell(gc, 7 - (isNotPsu ? 0 : 1), 2, pllGridPanel, dpllDivisor.getWidget());
			addCell(gc, 7 - (isNotPsu ? 0 : 1), 3, pllGridPanel, vpllDivisor.getWidget());
			addCell(gc, 7 - (isNotPsu ? 0 : 1), 4, pllGridPanel, iopllDivisor.getWidget());
			addCell(gc, 7 - (isNotPsu ? 0 : 1), 5, pllGridPanel, rpllDivisor.getWidget());

			addCell(gc, 8 - (isNotPsu ? 0 : 1), 1, pllGridPanel, apllOutputLabel);
			addCell(gc, 8 - (isNotPsu ? 0 : 1), 2, pllGridPanel, dpllOutputLabel);
			addCell(gc, 8 - (isNotPsu ? 0 : 1), 3, pllGridPanel, vpllOutputLabel);
			addCell(gc, 8 - (isNotPsu ? 0 : 1), 4, pllGridPanel, iopllOutputLabel);
			addCell(gc, 8 - (isNotPsu ? 0 : 1), 5, pllGridPanel, rpllOutputLabel);

			// pllGridPanel is not added to the returned panel directly; it is only handed to the
			// linked label.
			CardPanel crossDomainCard = ComponentUtils
					.createLinkedLabel("Cross Domain PLL", crossDomainGridPanel);

			crossDomainCard.setExpanded(true);

			CardPanel pllOptionsCard = ComponentUtils
					.createLinkedLabel("PLL Options", pllGridPanel);

			pllOptionsCard.setExpanded(true);
			gc.fill = GridBagConstraints.NONE;

			TextPanel pllOptionsHolder = new TextPanel(new BorderLayout(10, 10));

			// Placing the card on the WEST edge keeps it at its preferred width instead of
			// stretching it across the panel.
			pllOptionsHolder.add(pllOptionsCard, BorderLayout.WEST);

			TextPanel rowsPanel = new TextPanel(new BorderLayout(10, 10));

			rowsPanel.add(pssEn.getWidget(), BorderLayout.NORTH);

			rowsPanel.add(pllOptionsHolder, BorderLayout.WEST);
			// The pssEn widget must be a ParamCheckBox, or the cast below throws
			// ClassCastException.
			pssEn.getWidget().setBorder(
					ComponentUtils.createEmptyInsetsBorder(1, 1, 1, 1));
			((ParamCheckBox) pssEn.getWidget())
					.setConfirmMessages(
							"",
							"Current PS clock configuration data will get replaced with new settings based on auto computation method.\n"
									+ "Do you want to continue?");

			return rowsPanel;
		}

		private RecordableLabel createLabel(String labelText) {
			RecordableLabel label = new RecordableLabel(labelText);
			// Every grid label gets an etched border, so the cells show as outlined boxes.
			label.setBorder(BorderFactory.createEtchedBorder());
			return label;
		}

		/**
		 * Reuses one GridBagConstraints object and changes only gridx and gridy. GridBagLayout
		 * copies the constraints on add, so changing the object for the next cell does not move
		 * earlier cells.
		 */
		private void addCell(GridBagConstraints gc, int x, int y,
				JPanel gridPanel, JComponent widget) {
			gc.gridx = x;
			gc.gridy = y;
			gridPanel.add(widget, gc);
		}

		@Override
		public void update(HACGCJModel customizerModel) {
			// Recalculates in list order, so each PLL's VCO label is refreshed just before its
			// output label.
			for (int i = 0; i < rows.size(); i++)
				rows.get(i).recalculate();
		}

		@Override
		public void updateToolTip(HACGCJModel customizerModel) {

		}

		/**
		 * Computes a PLL's VCO frequency. The field names follow the constructor parameters, not
		 * the values passed in: selector holds the frac-enabled flag, refClock holds the source
		 * selection, and divisor holds the DIV2 setting.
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
				// Any unparsable value ends the calculation without a message, and the label keeps
				// its previous text. The selector, fraction, numerator, refClock and output must
				// all be non-null.
				try {
					// When the flag is 1, the fraction is added to the multiplier; otherwise the
					// multiplier must parse as an integer. Example: multiplier 72, flag 0 and
					// source frequency 33.333 give about 2399.976.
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
					float refClockFreq = computeRefClock(refClock
							.getCurrentValue());
					int div = 0;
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
		 * Maps the source selection string to the parameter holding that clock's frequency in MHz.
		 * An unrecognised source, a missing parameter or an unparsable value each yield 0, which
		 * makes every frequency derived from it 0.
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

		/**
		 * Computes the output frequency after DIV2 and the cross-domain divisor. The super call
		 * passes null for divisor because DIV2 is kept in dividerSelector instead.
		 */
		class DividedClockCalcRow extends ClockCalcRow {
			protected ParamDescriptor divider;
			protected ParamDescriptor dividerSelector;

			public DividedClockCalcRow(ParamDescriptor divider,
					ParamDescriptor selector, ParamDescriptor fraction,
					ParamDescriptor refClock, ParamDescriptor dividerSelector,
					ParamDescriptor num, RecordableLabel result) {
				super(num, selector, fraction, refClock, null, result);
				this.divider = divider;
				this.dividerSelector = dividerSelector;
			}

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
					// DIV2 halves the value only when it reads exactly 1. Continuing the example,
					// 2399.976 with DIV2 at 1 becomes 1199.988, and a divisor of 3 then gives
					// about 399.996.
					if (dsel == 1)
						computedValue = computedValue / 2;

					// An empty divisor leaves the label's previous text. A divisor of 0 makes the
					// float division show Infinity, or NaN when the product is also 0.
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
	 * Input clocks tab: the page view helper sits on top and the parameter tree fills the rest.
	 * Unlike the output tab, it does not register with the model or compute any values.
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
			// The helper is created from the same tree, and then both are placed: the helper at
			// NORTH, and the tree, wrapped in a holder, at CENTER.
			viewHelper = PageViewFactory.create("Clock Configuration", view, this);
			add(viewHelper, BorderLayout.NORTH);
			JPanel tp1 = new JPanel(new BorderLayout());

			JPanel viewHolder = new JPanel(new BorderLayout());
			viewHolder.add(view, BorderLayout.CENTER);

			add(viewHolder, BorderLayout.CENTER);

		}

		@Override
		public void handleGuiEvent(GuiEvent event) {
			// As in the output tab, only event type 7 triggers a refresh.
			if (event.getType() == 7) {
				onRefresh();
			}

		}

		@Override
		public void handleTclEvent(TclEvent event) {

		}

		/**
		 * Registers the handler on this tab's tree only; the output tab has its own applyConfig
		 * for its own tree.
		 */
		public void applyConfig(EnableListener handler) {

			view.addChangeHandler(handler);

		}

		public ParamTreePanel getView() {
			return view;
		}

	}// END OF InputClocksView

}// END OF CLASS
