/*
 * Builds a two-tab clock configuration page, "Input Clocks" then "Output Clocks", and each tab
 * shows a parameter tree made by SysmonTreeFactory from the shared pageModel. The output tab also
 * adds a PLL table above its tree. Each table row reads the FBDIV, Source, CLKOUTDIV and Divisor
 * parameters and writes computed frequencies into read-only labels. Because the output view
 * registers itself as a model listener, every model change triggers update, which recomputes all
 * eight frequency rows and shows or hides the PLL control toggle depending on PMC_CIPS_MODE. The
 * constructor builds the tabs once, and setVisible rebuilds both trees' rows before showing the
 * page.
 */
package ui.data.coregen.clock.params;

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

import ui.customizerjni.HACGCGuiCustomWidget;
import ui.customizerjni.HACGCJModel;
import ui.data.coregen.editors.ConfirmToggle;
import ui.data.coregen.blockdesign.EnableListener;
import ui.data.coregen.blockdesign.PageParamCache;
import ui.data.coregen.blockdesign.PageViewFactory;
import ui.data.coregen.blockdesign.ParamDescriptor;
import ui.data.coregen.blockdesign.ParamTreePanel;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.events.GuiEventListener;
import ui.frmwork.events.TclEvent;
import ui.frmwork.events.TclEventListener;
import ui.resources.PAResource;
import ui.utils.StringUtils2;
import ui.utils.hints.ProportionalSplitPane;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.border.BorderFactory2;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.components.titled.CardPanel;
import ui.utils.swing.tabs.ResourceTabbedPane;
import ui.views.DockableView;
import ui.views.ViewType2;

public class ClockingPage extends CustomWidgetPanel {

	private OutputClockView outputView = null;
	private InputClockView inputView = null;

	private ResourceTabbedPane tabs = null;

	/**
	 * Model shared by both inner views; OutputClockView builds its tree and reads PMC_CIPS_MODE
	 * from this field rather than from its constructor argument.
	 */
	HACGCJModel pageModel;

	public ClockingPage(HACGCJModel model, HACGCGuiCustomWidget widget, UserParamRegistry paramCache) {
		super(model, widget, paramCache);
		// pageModel must be assigned before buildTabs, because both view constructors read it
		// through the enclosing instance.
		tabs = null;
		this.pageModel = model;
		buildTabs();
	}

	protected void buildTabs() {
		// The null check makes this a one-time build; after the constructor has run, the later
		// calls from setVisible fall through without touching the layout.
		if (tabs == null) {
				outputView = new OutputClockView(pageModel);
				inputView = new InputClockView(pageModel);
				setLayout(new BorderLayout());
				// Tabs are added in order, so "Input Clocks" is the first tab and "Output Clocks"
				// the second.
				tabs = new ResourceTabbedPane(true, PAResource.EverestClockingPage_TABBED_PANE);
				tabs.addResourceTab("Input Clocks", inputView, PAResource.EverestClockingPage_INPUT_CLOCKS);
				tabs.addResourceTab("Output Clocks", outputView, PAResource.EverestClockingPage_OUTPUT_CLOCKS);
				addComponent(tabs);
			}
	}

	@Override
	public void setVisible(boolean visible) {
		// Both trees have their rows rebuilt on every show or hide, before the panel's own
		// visibility changes.
		buildTabs();
		 if(outputView.getTree() != null)
			 outputView.getTree().rebuildRows();
	        if(inputView.getTree() != null)
	        	inputView.getTree().rebuildRows();
	        super.setVisible(visible);
	}

	public void applyCursor(boolean b) {
		setCursor(ComponentUtils.DEFAULT_CURSOR);
	}

	
	
	/**
	 * Looks the symbol up in the page-wide parameter cache for this model and returns that
	 * descriptor's "name" attribute, or null when the symbol is not cached.
	 */
	private String lookupParamName(String symbol) {
		ParamDescriptor retval = null;
		retval = PageParamCache.getInstance(pageModel).getCache().get(symbol);

		if (retval != null)
			return retval.getAttribute("name");
		else
			return null;
	}

	/**
	 * Input tab: a fully expanded parameter tree titled "Clock Configuration", with its helper
	 * header placed above it.
	 */
	private class InputClockView extends DockableView implements GuiEventListener, TclEventListener {

		ParamTreePanel tree = null;
		private final static String BROWSER_VIEW = "browser_view";
		private final static String GROUP_VIEW = "groupView";

		private boolean expanded;

		private JComponent searchBox;

		public InputClockView(HACGCJModel model) {
			super(ViewType2.CORE_VIEW, null);

			// The tree is created from the constructor's model and expanded in full, so every node
			// is open on first display and expanded is set to match.
			tree = SysmonTreeFactory.create(model).createView("Clock Configuration", ClockingPage.this.context);
			long begin = System.currentTimeMillis();
			tree.expandAll();
			expanded = true;
			// viewHelper is built from the tree and this view, and it goes NORTH; the tree fills
			// CENTER through bottomPanel.
			viewHelper = PageViewFactory.create("Clock Configuration",tree, this);
			add(viewHelper, BorderLayout.NORTH);

			JPanel mainPanel = new JPanel(new BorderLayout());

			JPanel bottomPanel = new JPanel(new BorderLayout());
			bottomPanel.add(tree, BorderLayout.CENTER);
			add(bottomPanel, BorderLayout.CENTER);
		}

		@Override
		public void handleGuiEvent(GuiEvent guiEvent) {
			// Only GUI events whose type is 7 refresh the helper header; every other event is
			// ignored.
			if (guiEvent.getType() == 7)
				refreshHelper();
		}

		@Override
		public void handleTclEvent(TclEvent tclEvent) {
		}

		/**
		 * Despite the name, this only registers the given listener as a change handler on the tree
		 * and selects nothing.
		 */
		public void selectNode(EnableListener lastBypasspageDependent) {
			tree.addChangeHandler(lastBypasspageDependent);
		}

		public ParamTreePanel getTree() {
			return tree;
		}
	}

	
	/**
	 * Output tab: a PLL table on top, then the helper header, then the parameter tree in a split
	 * pane. It listens to the model so it can recompute the table on each change.
	 */
	private class OutputClockView extends DockableView implements HACGCJModel.HACGCJCustomizerListener, GuiEventListener, TclEventListener {

		ParamTreePanel tree = null;
		ParamHolder pllCtrl = null;
		CardPanel pllOptions = null;
		 private final static String BROWSER_VIEW = "browser_view";
	     private final static String GROUP_VIEW = "groupView";

	     private boolean expanded;

	     private JComponent searchBox;
		/**
		 * Frequency calculators for the table, filled by buildPllPanel: one ClockRow and then one
		 * DerivedClockRow for each of APLL, NPLL, RPLL and PPLL, eight entries in all.
		 */
		Vector<ClockRow> rows;
		

		public OutputClockView(HACGCJModel model) {
			 super(ViewType2.CORE_VIEW, null);
			 tree = SysmonTreeFactory.create(pageModel).createView("Advance Clock Configuration", ClockingPage.this.context);
			    long begin = System.currentTimeMillis();
	            
	            // rows and viewHelper must exist before buildLayout, because buildPllPanel appends
	            // to rows and buildLayout adds viewHelper to the panel.
	            rows = new Vector<ClockRow>();
                tree.expandAll();
				expanded = true;
				// After registration the model calls update on this view for later changes; the
				// explicit update(model) below fills the labels the first time.
				pageModel.addListener(this);
				viewHelper = PageViewFactory.create("Clock Configuration",tree, this);
				buildLayout();
				update(model);
			
		}
		
		/**
		 * Stacks the views in one GridBagLayout column: the PLL table, a spacer, the helper
		 * header, and then the tree's split pane. Only the split pane gets weight, so it takes all
		 * extra space.
		 */
		private void  buildLayout(){
			JPanel panel = new JPanel(new GridBagLayout());
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 0;
			// gridy is bumped before the first add, so the stack starts at row 1 and runs through
			// row 4.
			gridBagConstraints.gridy++;
			
			gridBagConstraints.insets = new Insets(10, 10, 10, 10); 
			panel.add(buildPllPanel(), gridBagConstraints);
			
			// The 10-pixel insets apply only to the PLL panel; they are reset here so the later
			// rows sit flush.
			gridBagConstraints.insets = new Insets(0, 0, 0, 0); 
			gridBagConstraints.gridy++;
			
			TextPanel spacerPanel = new TextPanel();
			spacerPanel.setBorder(BorderFactory2.createBorder(false));
			panel.add(spacerPanel, gridBagConstraints);
			
			gridBagConstraints.gridy++;
			panel.add(viewHelper, gridBagConstraints);
			gridBagConstraints.gridy++;
			// These weights and the BOTH fill are set last, so only the split pane stretches when
			// the view is resized.
			gridBagConstraints.weightx = 1;
			gridBagConstraints.weighty = 1;
			gridBagConstraints.fill = GridBagConstraints.BOTH;
			JideSplitPane splitPane = new ProportionalSplitPane(JSplitPane.VERTICAL_SPLIT);
			splitPane.add(tree);
			splitPane.setShowGripper(true);
			splitPane.setProportionalLayout(true);
			 panel.add(splitPane, gridBagConstraints);
		
			add(panel, BorderLayout.CENTER);
			
		}

		@Override
		public void handleGuiEvent(GuiEvent guiEvent) {
			if (guiEvent.getType() == 7)
				refreshHelper();
		}

		@Override
		public void handleTclEvent(TclEvent tclEvent) {
		}
		public void selectNode(EnableListener lastBypasspageDependent) {
			tree.addChangeHandler(lastBypasspageDependent);
		}

		public ParamTreePanel getTree() {
			return tree;
		}
		
		/**
		 * Builds the PLL grid from tree parameters and returns it under the PLL control toggle. As
		 * a side effect it sets pllCtrl and appends eight rows to rows, so it must run before
		 * update. The PLL control parameter must be a ParamHolder whose widget is a ConfirmToggle,
		 * or the casts throw.
		 */
		public TextPanel buildPllPanel() {
			pllCtrl = (ParamHolder) tree.getParameter(PllRegisterNames.PLL_CONTROL);
			ConfirmToggle confirmToggle = (ConfirmToggle) pllCtrl.getWidget();
			
			ParamDescriptor afdiv = tree.getParameter(PllRegisterNames.APLL_FBDIV);		
			ParamDescriptor aSource = tree.getParameter(PllRegisterNames.APLL_SOURCE);
			ParamDescriptor adiv = tree.getParameter(PllRegisterNames.APLL_CLKOUTDIV);
			ParamDescriptor aDivisor = tree.getParameter(PllRegisterNames.APLL_DIVISOR);	
					
			
			RecordableLabel apllOutput =  createLabel("");
			RecordableLabel apllOutFreq =  createLabel("");
			
			// ClockRow arguments map as follows: FBDIV is the multiplier (source), the Source
			// parameter is the reference clock, and CLKOUTDIV is the post-divider. The result goes
			// to the "PLL Output" label.
			ClockRow aClockRow = new ClockRow(afdiv,null, null,aSource, adiv,apllOutput);
			rows.add(aClockRow);
			// DerivedClockRow takes its arguments in a different order: Divisor first, then Source
			// as the reference clock, CLKOUTDIV as the post-divider and FBDIV as the multiplier.
			// The result goes to the "Output Freq" label.
			DerivedClockRow  aDerivedclkRow = new DerivedClockRow(aDivisor,null,null,aSource,adiv,afdiv,apllOutFreq);
			rows.add(aDerivedclkRow);
			
			ParamDescriptor nfdiv = tree.getParameter(PllRegisterNames.NPLL_FBDIV);
			ParamDescriptor nSource = tree.getParameter(PllRegisterNames.NPLL_SOURCE);
			ParamDescriptor ndiv =tree.getParameter(PllRegisterNames.NPLL_CLKOUTDIV);
			ParamDescriptor nDivisor = tree.getParameter(PllRegisterNames.NPLL_DIVISOR);
			
			RecordableLabel npllOutput =  createLabel("");
			RecordableLabel npllOutFreq =  createLabel("");
			
			ClockRow nClockRow = new ClockRow(nfdiv,null, null,nSource, ndiv,npllOutput);
			rows.add(nClockRow);
			DerivedClockRow  nDerivedclkRow = new DerivedClockRow(nDivisor,null,null,nSource,ndiv,nfdiv,npllOutFreq);
			rows.add(nDerivedclkRow);
			
			ParamDescriptor rfdiv = tree.getParameter(PllRegisterNames.RPLL_FBDIV);
			ParamDescriptor rSource = tree.getParameter(PllRegisterNames.RPLL_SOURCE);
			ParamDescriptor rdiv = tree.getParameter(PllRegisterNames.RPLL_CLKOUTDIV);
			ParamDescriptor rDivisor = tree.getParameter(PllRegisterNames.RPLL_DIVISOR);
			
			RecordableLabel rpllOutput =  createLabel("");
            RecordableLabel rpllOutFreq =  createLabel("");
			
			ClockRow rClockRow = new ClockRow(rfdiv,null,null,rSource,rdiv,rpllOutput);
			rows.add(rClockRow);
            DerivedClockRow  rDerivedclkRow = new DerivedClockRow(rDivisor,null,null,rSource,rdiv,rfdiv,rpllOutFreq);			
			rows.add(rDerivedclkRow);
			
			ParamDescriptor pfdiv = tree.getParameter(PllRegisterNames.PPLL_FBDIV);
			ParamDescriptor pSource = tree.getParameter(PllRegisterNames.PPLL_SOURCE);
			ParamDescriptor pdiv = tree.getParameter(PllRegisterNames.PPLL_CLKOUTDIV);
			ParamDescriptor pDivisor = tree.getParameter(PllRegisterNames.PPLL_DIVISOR);
			RecordableLabel ppllOutput =  createLabel("");
			RecordableLabel ppllOutFreq =  createLabel("");
			
			ClockRow pClockRow = new ClockRow(pfdiv,null,null,pSource,pdiv,ppllOutput);
			rows.add(pClockRow);
			DerivedClockRow pDerivedclkRow = new DerivedClockRow(pDivisor,null,null,pSource,pdiv,pfdiv,ppllOutFreq);
			rows.add(pDerivedclkRow);
			
			
            //PLL table 
            
			
			TextPanel pllPanel = new TextPanel(new GridBagLayout());
			TextPanel crossDomainPanel = new TextPanel(new GridBagLayout());
						
			RecordableLabel pllName = createLabel("PLL Name");
			RecordableLabel pllDivisionfactorDiv = createLabel("CLKOUTDIV");
			RecordableLabel pllDivisionfactorFb = createLabel("FBDIV");
			RecordableLabel sysNote= createLabel("Cross domain Path");
			RecordableLabel clkDivisor= createLabel("Divisor");
			RecordableLabel pllNote= createLabel("PLL Output (MHz)");
			RecordableLabel freqNote= createLabel("Output Freq(MHz)");
			RecordableLabel pllSource= createLabel("Source");
			
			RecordableLabel apllName = createLabel("APLL");
			RecordableLabel npllName = createLabel("NPLL");
			RecordableLabel rpllName = createLabel("RPLL");
			RecordableLabel ppllName = createLabel("PPLL");
			
			RecordableLabel apllCpmtXpdDomain = createLabel("APLL_TO_XPD_CLK");
			RecordableLabel rpllCpmtXpdDomain= createLabel("RPLL_TO_XPD_CLK");
			RecordableLabel npllCpmtXpdDomain= createLabel("NPLL_TO_XPD_CLK");
			RecordableLabel ppllCpmtXpdDomain= createLabel("PPLL_TO_XPD_CLK");
			
			// r is 0, so each "n - r" column below is simply column n.
			int r = 0;
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		
			// Row 0 holds the headers. The columns are 0 name, 1 Source, 2 FBDIV, 3 CLKOUTDIV, 4
			// PLL Output, 5 cross-domain path, 6 Divisor and 7 Output Freq. The PLL Output header
			// is placed before CLKOUTDIV in code but still lands in column 4.
			placeComponent(gridBagConstraints,0,0, pllPanel, pllName);
			placeComponent(gridBagConstraints,1,0, pllPanel, pllSource);
			placeComponent(gridBagConstraints, 2,0, pllPanel, pllDivisionfactorFb);
			placeComponent(gridBagConstraints, 4 - r,0, pllPanel, pllNote);
			placeComponent(gridBagConstraints, 3 - r, 0, pllPanel, pllDivisionfactorDiv);
			placeComponent(gridBagConstraints, 5 - r, 0, pllPanel, sysNote);
			placeComponent(gridBagConstraints, 6 - r, 0, pllPanel, clkDivisor);
			placeComponent(gridBagConstraints, 7 - r,0, pllPanel, freqNote);
			
			
			// Rows 1 to 4 are APLL, NPLL, RPLL and PPLL; every column below uses that same row
			// order.
			placeComponent(gridBagConstraints, 0, 1, pllPanel, apllName);
			placeComponent(gridBagConstraints, 0, 2, pllPanel, npllName);
			placeComponent(gridBagConstraints, 0, 3, pllPanel, rpllName);
			placeComponent(gridBagConstraints, 0, 4, pllPanel, ppllName);
		
			// Editable cells are the parameters' own widgets, so edits go straight to the
			// parameters that the rows read on the next update.
			placeComponent(gridBagConstraints,1, 1, pllPanel, aSource.getWidget());
			placeComponent(gridBagConstraints,1, 2, pllPanel, nSource.getWidget());
			placeComponent(gridBagConstraints,1, 3, pllPanel, rSource.getWidget());
			placeComponent(gridBagConstraints,1, 4, pllPanel, pSource.getWidget());
		
			placeComponent(gridBagConstraints,2, 1, pllPanel, afdiv.getWidget());
			placeComponent(gridBagConstraints,2, 2, pllPanel, nfdiv.getWidget());
			placeComponent(gridBagConstraints,2, 3, pllPanel, rfdiv.getWidget());
			placeComponent(gridBagConstraints,2, 4, pllPanel, pfdiv.getWidget());
			
			placeComponent(gridBagConstraints,4 - r, 1, pllPanel, apllOutput);
			placeComponent(gridBagConstraints,4 - r, 2, pllPanel, npllOutput);
			placeComponent(gridBagConstraints,4 - r, 3, pllPanel, rpllOutput);
			placeComponent(gridBagConstraints,4 - r, 4, pllPanel, ppllOutput);
			
			
			placeComponent(gridBagConstraints, 3 , 1, pllPanel, adiv.getWidget());
			placeComponent(gridBagConstraints, 3, 2, pllPanel, ndiv.getWidget());
			placeComponent(gridBagConstraints, 3, 3, pllPanel, rdiv.getWidget());
			placeComponent(gridBagConstraints, 3, 4, pllPanel, pdiv.getWidget());
			
			
			placeComponent(gridBagConstraints, 5 - r, 1, pllPanel, apllCpmtXpdDomain);
			placeComponent(gridBagConstraints, 5 - r, 2, pllPanel, npllCpmtXpdDomain);
			placeComponent(gridBagConstraints, 5 - r, 3, pllPanel, rpllCpmtXpdDomain);
			placeComponent(gridBagConstraints, 5 - r, 4, pllPanel, ppllCpmtXpdDomain);
			
			placeComponent(gridBagConstraints, 6 - r, 1, pllPanel, aDivisor.getWidget());
			placeComponent(gridBagConstraints, 6 - r, 2, pllPanel, nDivisor.getWidget());
			placeComponent(gridBagConstraints, 6 - r, 3, pllPanel, rDivisor.getWidget());
			placeComponent(gridBagConstraints, 6 - r,4,pllPanel,pDivisor.getWidget());
			
			
			placeComponent(gridBagConstraints, 7 - r,1,pllPanel,apllOutFreq);
			placeComponent(gridBagConstraints, 7 - r,2,pllPanel,npllOutFreq);
			placeComponent(gridBagConstraints, 7 - r,3,pllPanel,rpllOutFreq);
			placeComponent(gridBagConstraints, 7 - r,4,pllPanel,ppllOutFreq);		
						
			CardPanel crossDomainOptions = ComponentUtils.createLinkedLabel("Cross Domain PLL", crossDomainPanel);
			crossDomainOptions.setExpanded(true);
			
			// The PLL grid is wrapped in an expandable titled card, starts expanded, and is pinned
			// WEST so it keeps its preferred width.
			pllOptions = ComponentUtils.createLinkedLabel("PLL Options", pllPanel);
			pllOptions.setExpanded(true);
			
			gridBagConstraints.fill = GridBagConstraints.NONE;
			TextPanel pllOptionPanel = new TextPanel(new BorderLayout(10, 10));
			pllOptionPanel.add(pllOptions, BorderLayout.WEST);
			
			
			TextPanel panel = new TextPanel(new BorderLayout(10, 10));
			// In BASIC mode both the toggle and its parameter are hidden; in any other mode both
			// are shown. update repeats this check on each model change.
			if (pageModel.getParamValue("PMC_CIPS_MODE").equals("BASIC")) {
				confirmToggle.setVisible(false);
				pllCtrl.getParam().setVisible(false);	
			}
            else {
            	confirmToggle.setVisible(true);
				pllCtrl.getParam().setVisible(true);
            }
		    
		    panel.add(confirmToggle, BorderLayout.NORTH);
		    panel.add(pllOptionPanel, BorderLayout.WEST);
		
		    
		    confirmToggle.setBorder(ComponentUtils.createEmptyInsetsBorder(1, 1, 1, 1));
			// Two confirmation texts are passed to the toggle, one about clearing the
			// configuration for manual entry and one about replacing it with auto-computed
			// settings.
			confirmToggle.setWarnings("Changing to Manual Clock entry will clear the current configuration and may contain validation errors that the user must manually resolve.\nDo you want to continue?", "Current PMC/PS clock configuration data will get replaced with new settings based on auto computation method.\nDo you want to continue?");
			
			return panel;
			    }
		
		
        /**
         * Every table cell label gets an etched border, so the header, name and output cells read
         * as a bordered grid.
         */
        private RecordableLabel createLabel(String name) {
			RecordableLabel freqNote = new RecordableLabel(name); 
			 freqNote.setBorder(BorderFactory.createEtchedBorder());
			return freqNote;
		}

		/**
		 * Reuses one constraints object and overwrites only gridx and gridy. fill and other fields
		 * carry over from earlier calls, which is why the caller sets fill to HORIZONTAL once.
		 */
		private void placeComponent(GridBagConstraints gridBagConstraints,
				int x, int y, JPanel pllPanel, JComponent component) {
			gridBagConstraints.gridx = x;
			gridBagConstraints.gridy = y;
			pllPanel.add(component, gridBagConstraints);
		}
		
		@Override
		public void update(HACGCJModel customizerModel) {
		    // Recomputes every row in list order. Each row reads current parameter values, so the
		    // labels follow the latest model state.
		    for(int i =0;i<rows.size();i++)
            {
            	rows.get(i).recalculate();
            }
			// pllCtrl is null-checked only in the BASIC branch; the other branch relies on
			// buildPllPanel having already set it.
			if (pageModel.getParamValue("PMC_CIPS_MODE").equals("BASIC"))
            {
               	if(pllCtrl != null){	
            	pllCtrl.getWidget().setVisible(false);
				pllCtrl.getParam().setVisible(false);
               	}
            }
            else{
            	pllCtrl.getWidget().setVisible(true);
				pllCtrl.getParam().setVisible(true);
            }
			
		}

		@Override
		public void updateToolTip(HACGCJModel customizerModel) {
		}
		
		/**
		 * Computes a PLL output frequency as multiplier × reference clock frequency ÷ post-divider
		 * and writes it to a disabled label. recalculate reads only source, refClock, postDivider
		 * and output.
		 */
		class ClockRow
        {
		    protected ParamDescriptor source; 
		    protected RecordableLabel output;
            protected ParamDescriptor spareA;
            protected ParamDescriptor spareB;
            protected ParamDescriptor postDivider;
            
            protected ParamDescriptor refClock;
            
            public ClockRow(ParamDescriptor source,ParamDescriptor spareA, ParamDescriptor spareB,ParamDescriptor refClock,ParamDescriptor postDivider,RecordableLabel output)
            {
            	this.source = source;
            	this.spareA = spareA;
            	this.spareB = spareB;
            	this.postDivider = postDivider;
            	this.output = output;
                this.refClock = refClock;            
            }

            /**
             * Example: FBDIV "60" with Source "REF_CLK" at 33.0 gives 60 × 33.0 = 1980.0, and
             * CLKOUTDIV "2" makes the label read "990.0". A non-integer FBDIV or post-divider
             * throws NumberFormatException, which is swallowed, so the label keeps its previous
             * text.
             */
            public void recalculate()
            {
                 try
                 {
                     float sourceValue = (float) Integer.parseInt(source.getCurrentValue());
                     // An unrecognised source name yields 0, so the label then shows "0.0".
                     float refClk = refClockFreq(refClock.getCurrentValue());
                     
                     int postDividerValue = 0;
                     
                     if(postDivider != null)
                    	 postDividerValue = Integer.parseInt(postDivider.getCurrentValue());
                                          
                     float outFreq = sourceValue * refClk; 
                     
                     // Only post-divider values 1, 2, 4 and 8 divide. Any other value, including 0
                     // when no post-divider is given, leaves the product undivided; for example, 3
                     // with 1980.0 still shows "1980.0".
                     if(postDividerValue == 1)
                    	 outFreq = outFreq/1;
                     else if(postDividerValue == 2)
                    	 outFreq = outFreq/2;
                     else if(postDividerValue == 4)
                    	 outFreq = outFreq/4;
                     else if(postDividerValue == 8)
                    	 outFreq = outFreq/8;
                     
                     output.setText(Float.toString(outFreq));
                     output.setEnabled(false);
                 }
                 catch(NumberFormatException e){}
            }
        }
		
		
		// Frequency of the named reference clock, 0 when unknown or not a number
		float refClockFreq(String refValue)
        {
            float refClk = 0;
            ParamDescriptor selectedParam = null;
            // Only these two source names are recognised; each maps to its own frequency
            // parameter, and any other name returns 0 at once.
            if(refValue.equals("REF_CLK"))
            {
            	selectedParam = tree.getParameter(PllRegisterNames.REF_CLK_FREQ);
            }
            else if(refValue.equals("PL_ALT_REF_CLK"))
            {
            	selectedParam = tree.getParameter(PllRegisterNames.PL_ALT_REF_CLK_FREQ);
            }
            else
            {
            	return refClk;
            }
            
            // A missing frequency parameter, or a value that does not parse as a float, yields 0.
            if(selectedParam != null)
            {
                try
                {
                	refClk = Float.parseFloat(selectedParam.getCurrentValue());
                }
                catch(NumberFormatException e){refClk = 0; }
            }
            return refClk;
        }
		
		/**
		 * Extends ClockRow by dividing the post-divided frequency by the Divisor parameter and
		 * writing that result to its own label.
		 */
		class DerivedClockRow extends ClockRow
        {
            protected ParamDescriptor divisor;
            /**
             * This field hides ClockRow.postDivider, which stays null because the super call
             * passes null. recalculate here reads this field.
             */
            protected ParamDescriptor postDivider;
            public DerivedClockRow(ParamDescriptor divisor, ParamDescriptor spareA, ParamDescriptor spareB,ParamDescriptor refClock,ParamDescriptor postDivider,ParamDescriptor source,RecordableLabel output)
            {
                super(source,spareA, spareB,refClock,null,output);
                this.divisor = divisor;
                this.postDivider  = postDivider;
            }
            
             @Override
             public void recalculate()
             {
            	    
                            
                 try 
                 {
                	 float sourceValue = (float) Integer.parseInt((source.getCurrentValue()));
                	 int postDividerValue = 0;
                     if(postDivider != null)
                    	 postDividerValue = Integer.parseInt(postDivider.getCurrentValue());
                     
                     float outputFreq = sourceValue * refClockFreq(refClock.getCurrentValue());
                     float  finalFreq = outputFreq;
                                         
                     // Same divider rule as ClockRow: only 1, 2, 4 and 8 divide, and any other
                     // value keeps outputFreq.
                     switch(postDividerValue)
         	        {
         	            case 1: finalFreq = outputFreq;break;
         	            case 2: finalFreq = outputFreq/2.0F;break;
         	            case 4: finalFreq = outputFreq/4.0F;break;
         	            case 8: finalFreq = outputFreq/8.0F;break;
         	        }
                     
                     // The label is updated only when the Divisor text is an integer. Continuing
                     // the ClockRow example, 990.0 with Divisor "3" shows "330.0". A divisor of 0
                     // goes through float division, giving "Infinity", or "NaN" when finalFreq is
                     // also 0.
                     if (StringUtils2.isInteger(divisor.getCurrentValue())) {
                    	  int divisorValue  = Integer.parseInt(divisor.getCurrentValue());                     
                     output.setText(Float.toString((finalFreq) / divisorValue));
                     }
                     
                     output.setEnabled(false);
                                       
                 }
                 catch(NumberFormatException e){}
             }
        }
		

	}

}
