/*
 * Builds the General settings page of the MicroBlaze customizer: an area optimization control,
 * checkboxes for debug, caches and MMU, and two parameter-bound checkbox editors. User actions
 * reach actionPerformed, which turns them into parameter name/value pairs and sends them to the
 * model in one setParamValues call. The panel registers itself as a model listener, and update
 * pulls current parameter values back into the widgets, detaching this listener around each
 * programmatic change. Whether the area option is a checkbox or a combo box depends on
 * C_AREA_OPTIMIZED having exactly two allowed values; the constructor, actionPerformed, update and
 * updateToolTip all branch on that same test.
 */
package ui.data.coregen.microblaze.general;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import net.miginfocom.swing.MigLayout;

import ui.customizerjni.HACGCGuiCustomWidget;
import ui.customizerjni.HACGCGuiParam;
import ui.customizerjni.HACGCJModel;
import ui.customizerjni.HACGCPairStrStr;
import ui.customizerjni.HACGCVectorPairStrStr;
import ui.data.common.filter.StringList;
import ui.data.coregen.editors.Cell;
import ui.data.coregen.editors.CheckBoxEditor;
import ui.data.coregen.editors.HtmlUtils2;
import ui.data.coregen.editors.LabeledListPanel;
import ui.data.coregen.editors.PairItem;
import ui.data.coregen.editors.ParamListener;
import ui.data.coregen.editors.SingleWidgetPanel;
import ui.data.coregen.cell.CustomWidgetBase;
import ui.dlg.busycursor.ipdialog.PackagerUtils;
import ui.resources.PAResource2;
import ui.utils.collections.tuples.Pair2;
import ui.resources.help.Descriptions;

public class MicroblazeGeneralPanel extends CustomWidgetBase implements ActionListener, ParamListener {

	/**
	 * Created only when C_AREA_OPTIMIZED has other than two allowed values; null otherwise.
	 */
	private LabeledListPanel areaOptimizeCombo;
	/**
	 * Created only when C_AREA_OPTIMIZED has exactly two allowed values; null otherwise.
	 */
	private SingleWidgetPanel areaOptimizeCheck;
	private SingleWidgetPanel debugCheck;
	private SingleWidgetPanel cacheCheck;
	private SingleWidgetPanel mmuCheck;
	
    /**
     * Holds the command being handled while actionPerformed runs and is reset to "" afterwards;
     * update reads it to skip the cache checkbox resync during that window.
     */
    private String lastActionCommand = "";

    /**
     * Allowed values of C_AREA_OPTIMIZED from the bill of materials; its size picks checkbox or
     * combo, and update rebuilds the combo from it.
     */
    private StringList optimizeChoices;
    /**
     * Choices taken from the GUI parameter's XML description, used only for the combo's first
     * population.
     */
    private HACGCVectorPairStrStr choicesList;
    
	public MicroblazeGeneralPanel(HACGCJModel model, HACGCGuiCustomWidget widget) {
		super(model, widget);

		setLayout(new MigLayout());
		
		model.addListener(this);
		
		optimizeChoices = new StringList();
		model.getCustomizer().getXciBom().getParam(
				"C_AREA_OPTIMIZED").readValues(optimizeChoices);
		
		choicesList = new HACGCVectorPairStrStr();
		HACGCGuiParam param = findHacParam("C_AREA_OPTIMIZED",false);
		param.getXMLParam().getChoicesList(choicesList);
		
		// Exactly two allowed values give a plain on/off checkbox; any other count, such as three,
		// gives a combo box.
		if (optimizeChoices.size() == 2) {
			areaOptimizeCheck = new SingleWidgetPanel( 
					PAResource2.Microblaze_Wizard_General_Settings_SELECT_IMPLEMENTATION_TO_OPTIMIZE_AREA);
			areaOptimizeCheck.layoutWidget(true);
			areaOptimizeCheck.getWidget().setText("Select implementation to optimize area (with lower instruction throughput)", 
					PAResource2.Microblaze_Wizard_General_Settings_SELECT_IMPLEMENTATION_TO_OPTIMIZE_AREA);
			areaOptimizeCheck.getWidget().setActionCommand("m_g_area_optimized");
			areaOptimizeCheck.getWidget().addActionListener(this);

		} else {
			areaOptimizeCombo = new LabeledListPanel(
					PAResource2.Microblaze_Wizard_General_Settings_SELECT_IMPLEMENTATION_TO_OPTIMIZE_AREA);
			areaOptimizeCombo.populate(true, choicesList, "Select implementation optimization");
			areaOptimizeCombo.getItemBox().setActionCommand("m_g_area_optimized");
			areaOptimizeCombo.getItemBox().addActionListener(this);
		}
		
		debugCheck = new SingleWidgetPanel(PAResource2.Microblaze_Wizard_General_Settings_ENABLE_MICROBLAZE_DEBUG_MODULE_INTERFACE);
		debugCheck.layoutWidget(true);
		debugCheck.getWidget().setText("Enable MicroBlaze Debug Module Interface", 
				PAResource2.Microblaze_Wizard_General_Settings_ENABLE_MICROBLAZE_DEBUG_MODULE_INTERFACE);
		debugCheck.getWidget().setActionCommand("m_g_debug_enabled");
		debugCheck.getWidget().addActionListener(this);

		cacheCheck = new SingleWidgetPanel(PAResource2.Microblaze_Wizard_General_Settings_USE_INSTRUCTION_AND_DATA_CACHES);
		cacheCheck.layoutWidget(true);
		cacheCheck.getWidget().setText("Use Instruction and Data Caches",
				PAResource2.Microblaze_Wizard_General_Settings_USE_INSTRUCTION_AND_DATA_CACHES);
		cacheCheck.getWidget().setActionCommand("m_g_use_caches");
		cacheCheck.getWidget().addActionListener(this);

		String exceptions = "C_USE_EXCEPTIONS"; 
		String tip = "use exceptions";
		param = findHacParam(exceptions,false);
		// The editor receives the model and parameter directly; this class adds no action listener
		// to it, so actionPerformed has no branch for C_USE_EXCEPTIONS.
		CheckBoxEditor exceptionCheck = new CheckBoxEditor(model, param,
				PAResource2.Microblaze_Wizard_General_Settings_USE_EXCEPTIONS);
		
		mmuCheck = new SingleWidgetPanel(PAResource2.Microblaze_Wizard_General_Settings_USE_MEMORY_MANAGEMENT);
		mmuCheck.layoutWidget(true);
		mmuCheck.getWidget().setText("Use Memory Management", PAResource2.Microblaze_Wizard_General_Settings_USE_MEMORY_MANAGEMENT);
		mmuCheck.getWidget().setActionCommand("m_g_mmu_enabled");
		mmuCheck.getWidget().addActionListener(this);

		String discrete = "C_ENABLE_DISCRETE_PORTS"; 
		String discTip = "enable discrete ports";
		param = findHacParam(discrete,false);
		CheckBoxEditor discreteCheck = new CheckBoxEditor(model, param, PAResource2.Microblaze_Wizard_General_Settings_ENABLE_DISCRETE_PORTS);
		
		// The same two-value test decides which of the two area controls is placed on the page.
		if (optimizeChoices.size() == 2) {
			add(areaOptimizeCheck, "wrap");
		} else {
			add(areaOptimizeCombo, "wrap");
		}
		add(debugCheck, "wrap");
		add(cacheCheck, "wrap");
		
		add(exceptionCheck,"wrap");

		add(mmuCheck, "wrap");

		add(discreteCheck);
		
		// Widgets are synced with the current parameter values before the tool tips are set.
		update(model);
		
		updateToolTip(model);
	}
		
	@Override
	public void actionPerformed(ActionEvent e) {
		// Recorded so that update, if reached while the values are being applied, leaves the cache
		// checkbox as the user set it.
		lastActionCommand = e.getActionCommand();
		HACGCVectorPairStrStr parameters = new HACGCVectorPairStrStr();
        if (e.getActionCommand() == "m_g_area_optimized") {
    		HACGCPairStrStr param = new HACGCPairStrStr();
    		param.setFirst("C_AREA_OPTIMIZED");
    		// The checkbox maps to "1" when selected and "0" otherwise.
    		if (optimizeChoices.size() == 2) {
    	        if (areaOptimizeCheck.getWidget().isSelected()) {
    	        	param.setSecond("1");
    	        } else {
    	        	param.setSecond("0");
    	        }
    	        parameters.push_back(param);
    		} else {
    			// The value sent is the first string of the selected item's pair, which update
    			// fills with the raw choice value from optimizeChoices.
    			param.setSecond( ((PairItem)areaOptimizeCombo.getItemBox().getSelectedItem()).getPair().getFirst());
    		}
    		parameters.push_back(param);
        } else if (e.getActionCommand() == "m_g_debug_enabled") {
    		HACGCPairStrStr param = new HACGCPairStrStr();
    		param.setFirst("C_DEBUG_ENABLED");
            if (debugCheck.getWidget().isSelected()) {
            	param.setSecond("1");
            } else {
            	param.setSecond("0");
            }
            parameters.push_back(param);
        } else if (e.getActionCommand() == "m_g_use_caches") {
    		HACGCPairStrStr param = new HACGCPairStrStr();
    		param.setFirst("C_USE_ICACHE");
	        // One checkbox drives both caches, written as "1" or "0".
	        param.setSecond(cacheCheck.getWidget().isSelected() ? "1" : "0");
	        parameters.push_back(param);
	        HACGCPairStrStr param2 = new HACGCPairStrStr();
	        param2.setFirst("C_USE_DCACHE");
	        param2.setSecond(cacheCheck.getWidget().isSelected() ? "1" : "0");
	        parameters.push_back(param2);
        } else if (e.getActionCommand() == "m_g_mmu_enabled") {
    		HACGCPairStrStr param = new HACGCPairStrStr();
    		param.setFirst("C_USE_MMU");
            // Selecting MMU writes "3" and clearing it writes "0"; update treats any value other
            // than "0" as checked.
            if (mmuCheck.getWidget().isSelected()) {
            	param.setSecond("3");
            } else {
            	param.setSecond("0");
            }
            parameters.push_back(param);
        }

        // All pairs built for this event go to the model in one call; an unrecognised command
        // sends an empty vector.
        getHacModel().setParamValues(parameters, true);
        // Cleared so that later updates not caused by the cache checkbox resync it again.
        lastActionCommand = "";
    }

	@Override
	public void update(HACGCJModel model) {
		
		if (optimizeChoices.size() == 2) {
    		// The listener is detached so that setting the widget from the model does not come
    		// back through actionPerformed and write the value again; the same pattern is used for
    		// each widget below.
    		areaOptimizeCheck.getWidget().removeActionListener(this);
        	// Any value other than "0" counts as area optimized.
        	Boolean optimize = !getCustomizer2().getParamValue(
        			"C_AREA_OPTIMIZED").equals("0");
        	if (optimize != areaOptimizeCheck.getWidget().isSelected()) {
        		areaOptimizeCheck.getWidget().setSelected(optimize);
        	}
    		areaOptimizeCheck.getWidget().addActionListener(this);
		}

		String branch = getCustomizer2().getParamValue("C_USE_BRANCH_TARGET_CACHE");
		String iCache = getCustomizer2().getParamValue("C_USE_ICACHE");
		String iStream = getCustomizer2().getParamValue("C_ICACHE_STREAMS");
		String iVictims =  getCustomizer2().getParamValue("C_ICACHE_VICTIMS");
		String iWidth = getCustomizer2().getParamValue("C_ICACHE_DATA_WIDTH");
		String dCache = getCustomizer2().getParamValue("C_USE_DCACHE");
		String dVictims = getCustomizer2().getParamValue("C_DCACHE_VICTIMS");
		String dWidth = getCustomizer2().getParamValue("C_DCACHE_DATA_WIDTH");
		
		
		String mmu = getCustomizer2().getParamValue("C_USE_MMU");
		// ace is true when C_INTERCONNECT is anything other than "3".
		Boolean ace =  !getCustomizer2().getParamValue("C_INTERCONNECT").equals("3");
		Boolean noMmu =  mmu.equals("0");
		Boolean noBranch = branch.equals("0");
		// A cache sub-feature counts as absent whenever its cache is off, whatever its own value;
		// e.g. C_USE_ICACHE "0" with C_ICACHE_STREAMS "1" still gives noIStream true.
		Boolean noIStream = iCache.equals("0") || iStream.equals("0");	
		Boolean noIVictims = iCache.equals("0") || iVictims.equals("0");	
		Boolean noIWidth = iCache.equals("0") || iWidth.equals("0");
		Boolean noDVictims = dCache.equals("0") || dVictims.equals("0");
		Boolean noDWidth = dCache.equals("0") || dWidth.equals("0");

		// Area optimization is allowed only when every listed feature is off; C_USE_MMU "3" alone
		// makes areaOK false.
		Boolean areaOK = ace && noMmu && noBranch && noIStream && noIVictims && noIWidth && noDVictims && noDWidth;
		
		
		if (optimizeChoices.size() == 2) {
		    // When areaOK is false the checkbox is disabled, not cleared; its checked state still
		    // follows C_AREA_OPTIMIZED.
		    areaOptimizeCheck.getWidget().setEnabled(areaOK); 			
		} else {
			int o = 0;
			String optimized = getCustomizer2().getParamValue(
					"C_AREA_OPTIMIZED");
			// The combo is emptied and rebuilt from optimizeChoices on every update.
			ArrayList<Pair2<String,String>> choices = PackagerUtils.toPairList(optimizeChoices);
		    areaOptimizeCombo.getItemBox().removeActionListener(this);
		    areaOptimizeCombo.getItemBox().removeAllItems();
            for (Pair2<String,String> val : choices ) {
            	// The second choice is only offered when area optimization is possible
            	if (o == 1 && !areaOK) {
            		// o counts list positions, including skipped ones; with three choices and
            		// areaOK false, the combo holds choices 0 and 2.
            		o++;
            		continue;
            	}
            	HACGCPairStrStr optimize = new HACGCPairStrStr();
	    		optimize.setFirst(val.getFirst());
	    		optimize.setSecond(val.getSecond());
            	PairItem item = new PairItem(optimize);
    		    areaOptimizeCombo.getItemBox().addItem(item);
    		    // Selects the item whose value matches C_AREA_OPTIMIZED; if the current value is
    		    // the skipped choice, no item is selected here.
    		    if (optimized.equals(val.getFirst())) {
    		    	areaOptimizeCombo.getItemBox().setSelectedItem(item);
    		    }
            	o++;
            }
		    areaOptimizeCombo.getItemBox().addActionListener(this);
		}

    	debugCheck.getWidget().removeActionListener(this);
    	Boolean debug = !getCustomizer2().getParamValue("C_DEBUG_ENABLED").equals("0");
        if (debug != debugCheck.getWidget().isSelected()) {
        	debugCheck.getWidget().setSelected(debug);
        }
		debugCheck.getWidget().addActionListener(this);
		
		// Skipped while actionPerformed handles the cache checkbox, so the checkbox keeps the
		// user's state even if the two cache parameters briefly differ.
		if (!lastActionCommand.equals( "m_g_use_caches" )) {
    		cacheCheck.getWidget().removeActionListener(this);
    		// Checked when either cache is "1"; for example C_USE_ICACHE "1" with C_USE_DCACHE "0"
    		// shows it checked.
    		Boolean cache =  (getCustomizer2().getParamValue("C_USE_ICACHE").equals("1") ||
    				getCustomizer2().getParamValue("C_USE_DCACHE").equals("1"));
    		if (cache != cacheCheck.getWidget().isSelected()) {
    			cacheCheck.getWidget().setSelected(cache);
    		}
			cacheCheck.getWidget().addActionListener(this);
		}

		mmuCheck.getWidget().removeActionListener(this);
        Boolean mmu1 = !getCustomizer2().getParamValue("C_USE_MMU").equals("0");
        if (mmu1 != mmuCheck.getWidget().isSelected()) {
    		mmuCheck.getWidget().setSelected(mmu1);
        }
		mmuCheck.getWidget().addActionListener(this);
        
        // True for any C_AREA_OPTIMIZED value other than "1", so with the combo a value such as
        // "2" still leaves MMU enabled.
        Boolean areaOpt = !getCustomizer2().getParamValue("C_AREA_OPTIMIZED").equals("1");
        String protect = getCustomizer2().getParamValue("C_USE_STACK_PROTECTION");
        Boolean noStackProtect = protect.equals("0");
        // MMU is not available when area optimized MicroBlaze or stack protection is enabled.
        mmuCheck.getWidget().setEnabled(areaOpt && noStackProtect);
	}
	
    /**
     * Sets the tool tips of the widgets on this page.
     */
	@Override
	public void updateToolTip(HACGCJModel model) {
		 
		// The area tool tip goes on whichever area control was built; each tip is wrapped in
		// <html> after HtmlUtils2.formatToolTip lays out the description text looked up by
		// resource key.
		if (optimizeChoices.size() == 2) {
			String optimize = "Enable area optimized MicroBlaze. When this parameter is set, the implementation is selected to optimize area, in particular by reducing the pipeline from five stages to three. It is recommended to enable area optimization on architectures with limited resources, such as Artix or Spartan-7. However, if performance is critical, this parameter should not be set, since then some instructions will require additional clock cycles to execute.<br/><br/>Note that the Memory Management Unit (MMU), Branch Target Cache, Instruction Cache Streams, Instruction Cache Victims, Data Cache Victims, and AXI Coherency Extension (ACE) cannot be used together with area optimization.";
			areaOptimizeCheck.setToolTipText("<html> " + HtmlUtils2.formatToolTip(areaOptimizeCheck,
					Descriptions.getText(PAResource2.Microblaze_Wizard_General_Settings_ENABLE_AREA_OPTIMIZED_MICROBLAZE_WHEN))
					+ "</html>");
		} else {
			String optimize = "Select MicroBlaze optimization: <ul>" +
				"<li> When set to PERFORMANCE, the implementation is selected to optimize computational performance, using a five-stage pipeline. <br/><br/> " +
				"This setting is normally recommended, unless optimizing area or system frequency is critical. <br/><br/>" +
				"</li><li> When set to AREA, the implementation is selected to optimize area, using a three-stage pipeline " +
				"with lower instruction throughput. <br/><br/> " +
				"It is recommended to enable area optimization on architectures with limited resources, such as Artix. " +
				"<br/><br/> Note that area optimization is not available together with Memory Management Unit (MMU), " +
				"Branch Target Cache, Instruction Cache Streams and Victims, Data Cache Victims, or AXI Coherency " +
				"Extension (ACE). <br/><br/>" +
				"</li><li> When set to FREQUENCY, the implementation is selected to optimize MicroBlaze frequency, using " +
				"an eight-stage pipeline. <br/><br/> It is recommended to use this optimization to reach system frequency " +
				"targets, particularly with cache-based external memory, MMU, and/or large LMB memory. " +
				"</li></ul>";
			areaOptimizeCombo.setToolTipText("<html> " + HtmlUtils2.formatToolTip(areaOptimizeCombo,
					Descriptions.getText(PAResource2.Microblaze_Wizard_General_Settings_SELECT_MICROBLAZE_OPTIMIZATION))
					+ "</html>");
		}
		
		String debug = "Enable Debug to be able to download and debug programs using Acme Microprocessor Debugger. Unless area resources are very critical, it is recommended to always leave debugging enabled.";
		debugCheck.setToolTipText("<html> " + HtmlUtils2.formatToolTip(debugCheck,
				Descriptions.getText(PAResource2.Microblaze_Wizard_General_Settings_ENABLE_DEBUG_TOBE_ABLE_TO_DOWNLOAD))
				+ "</html>");
		
		String cache = "Activating caches significantly improves performance when using external memory, even if small cache sizes must be selected to reduce resource usage.";
		cacheCheck.setToolTipText("<html> " + HtmlUtils2.formatToolTip(cacheCheck,
				Descriptions.getText(PAResource2.Microblaze_Wizard_General_Settings_ACTIVATING_CACHES_SIGNIFICANTLY_IMPROVES))
				+ "</html>");

		String mmu = "Enable Memory Management if planning to use an operating system - such as Linux - with support for virtual memory or memory protection. " +
				"<br/>  <br/>Note that when area optimized MicroBlaze or stack protection is enabled, the Memory Management Unit is not available.";
		mmuCheck.setToolTipText("<html> " + HtmlUtils2.formatToolTip(mmuCheck,
				Descriptions.getText(PAResource2.Microblaze_Wizard_General_Settings_ENABLE_MEMORY_MANAGEMENT_IF_PLANNING))
				+ "</html>");

	}

	@Override
	public void apply(Cell paramCell, boolean canRemoveLastAction, boolean saveInFile,
			boolean useDefault, String paramName, String paramValue, String paramValue2) {
	}	
}
