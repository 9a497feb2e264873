/*
 * Builds the Swing editor for each element of a customizer GUI model and places it into a layout
 * row. addComponent is the entry point: it picks a builder by the element's runtime type, sending
 * parameters to createParamWidget by widget type, text to createTextWidget, tables to
 * createTableWidget and custom widgets to createCustomWidget by class name. Images, bit tables,
 * pages, graphs, GT widgets and containers are built inline. Widgets returned as a ParamListener
 * place themselves into the new cell through apply, and the rest are wrapped in a
 * ComponentConstraint. Either way the cell then joins the row.
 */
package ui.data.coregen.editors;

import javax.swing.JPanel;
import javax.swing.ToolTipManager;

import ui.customizerjni.HACGCGuiBitTable;
import ui.customizerjni.HACGCGuiCommon;
import ui.customizerjni.HACGCGuiCustomWidget;
import ui.customizerjni.HACGCGuiData;
import ui.customizerjni.HACGCGuiGTWidget;
import ui.customizerjni.HACGCGuiGraph;
import ui.customizerjni.HACGCGuiGroup;
import ui.customizerjni.HACGCGuiImage;
import ui.customizerjni.HACGCGuiPage;
import ui.customizerjni.HACGCGuiParam;
import ui.customizerjni.HACGCGuiTable;
import ui.customizerjni.HACGCGuiText;
import ui.customizerjni.HACGCJModel;
import ui.customizerjni.HACGC_GuiElemType;
import ui.customizerjni.HACGPGuiParam.HACGCGuiWidgetType;
import ui.data.coregen.cell.ChannelConfigPanel;
import ui.data.coregen.cell.ComponentNamePanel;
import ui.data.coregen.cell.CustomWidgetBase;
import ui.data.coregen.cell.OptionalPortsPanel;
import ui.data.coregen.cell.UtilizationChartWidget;
import ui.data.coregen.axi.interfaces.AxiInterfacesPanel;
import ui.data.coregen.axis.tables.AxisInterfacesWidget;
import ui.data.coregen.blockdesign2.ApertureTreePanel;
import ui.data.coregen.blockdesign2.BlockDesignSourcesCustomizer;
import ui.data.coregen.a.a.button.ClearValuesWidget;
import ui.data.coregen.editors.custom.cips.CipsWidgetFactory;
import ui.data.coregen.widget.clock.ClockFrequencyPanel;
import ui.data.coregen.editors.cell.clocking.ClockOutputsWidget;
import ui.data.coregen.editors.cell.gensetting.GenSettingTreePanel;
import ui.data.coregen.dualrefclk.DualRefclkEditor;
import ui.data.coregen.dualrefclk.GtmDualClockPanel;
import ui.data.coregen.clock.widgets.FractionalNumeratorWidget;
import ui.data.coregen.clock.widgets.MultipleCoresWidget;
import ui.data.coregen.microblaze.general.MicroblazeGeneralPanel;
import ui.data.coregen.mrmac.view.MrmacWidget;
import ui.data.coregen.a.a.multicore.MultiCoreWidget;
import ui.data.coregen.axinoc.EventLocation;
import ui.data.coregen.editors.custom.nonparam.NonParameterWidgets;
import ui.data.coregen.a.a.preset.PresetChoiceWidget;
import ui.data.coregen.clocktile.ClockTileView;
import ui.data.coregen.clocktile.RfConverterPanel;
import ui.data.coregen.editors.custom.smartconnect.SmartConnectWidget;
import ui.data.coregen.subpreset.SubPresetComboBox;
import ui.data.coregen.a.a.table.HierParamPanel;
import ui.data.coregen.a.a.table.HierParamTableWidget;
import ui.data.coregen.axis.validation.HiddenValidatedWidget;
import ui.data.coregen.axis.validation.ValidatedButtonWidget;
import ui.data.coregen.zynq.PsEditorFactory;
import ui.frmwork.resource.Resource2;
import ui.utils.swing.label.RecordableLabel;

/**
 * Creates the editor widgets for the elements of a customizer GUI model.
 */
public final class WidgetFactory {

    /**
     * Reference for this class
     */
    private static WidgetFactory instance = null;

    /**
     * The wrap and gap-left strings are handed to each listener's apply as layout constraint text,
     * and addComponent may append ",span" to a copy of the wrap one.
     */
    private static final String wrapConstraint = "wrap";
    private static final String gapLeftConstraint = "gapleft 15";
    private static final String emptyConstraint = "";
    
    /**
     * Constructor
     */
    private WidgetFactory() {
        
    }
    
    /**
     * Method getInstance.
     * @return WidgetFactory
     */
    public static WidgetFactory getInstance() {
        // The single instance is created on the first call, and later calls return that same
        // object.
        if (instance == null) {
            instance = new WidgetFactory();
        }
        return instance;
    }
    
    
    /**
     * <p>createParamWidget.
     * </p>
     *
     * @param classname a {@link ui.customizerjni.HACGCJModel} object.
     * @param model a {@link ui.customizerjni.HACGCGuiParam} object.
     * @param field the widget type of the parameter.
     * @return a {@link ui.data.coregen.editors.ParamListener} object.
     */
    protected ParamListener createParamWidget(HACGCJModel classname, HACGCGuiParam model,HACGCGuiWidgetType field) {

        // Width baseline: the preferred width of a label holding a fixed sample string, so field
        // widths follow the current font rather than a pixel constant; the cast drops any
        // fraction.
        RecordableLabel dummyLabel = new RecordableLabel("0OOOOOOOOOOOOOOO");
        int xPos = (int)dummyLabel.getPreferredSize().getWidth();

    	// Text edits and spin boxes share ParamTextField3; the 64-bit check below reads the
    	// parameter's XML definition.
    	if (field.equals(HACGCGuiWidgetType.HACGC_GUI_TEXT_EDIT) || field.equals(HACGCGuiWidgetType.HACGC_GUI_SPIN_BOX))
        {
        	ParamTextField3 pf = new ParamTextField3(classname, model, (Resource2) null);
        	
        	//re-size 64 bit values
        	if ( model.getXMLParam().isBitStringType() && model.getXMLParam().getBitStringLength()==64)
            	xPos+=8;
            	
        	// Only the width is forced, and the height keeps the widget's own preferred height;
        	// for a 64-bit bit string the width is 8 pixels wider, so a baseline of 120 becomes
        	// 128.
        	pf.setPreferredSize(new java.awt.Dimension(xPos,(int)pf.getPreferredSize().getHeight()));
        	
            return pf;
        } 
        else if (field.equals(HACGCGuiWidgetType.HACGC_GUI_CLOCK_FIELD))
        {
        	ParamTextField5 pf = new ParamTextField5(classname, model, (Resource2) null);
        	// Clock fields get exactly the baseline width, with no adjustment.
        	pf.setPreferredSize(new java.awt.Dimension(xPos,(int)pf.getPreferredSize().getHeight()));
        	
            return pf;        	
        } 
        else if (field.equals(HACGCGuiWidgetType.HACGC_GUI_EXTENDED_TEXT_FIELD)) 
        {
            return new ParamTextField(classname, model, (Resource2) null);
        } 
        else if (field.equals(HACGCGuiWidgetType.HACGC_GUI_COMBO_BOX)) 
        {
            return new ParamComboBox(classname, model, (Resource2) null);        	
        } 
        else if (field.equals(HACGCGuiWidgetType.HACGC_GUI_EDIT_COMBO_BOX)) 
        {
            return new FilterComboEditor(classname, model, (Resource2) null);
        } 
        else if (field.equals(HACGCGuiWidgetType.HACGC_GUI_RADIO_GROUP)) 
        {
        	// A propagated radio-group parameter is shown as a ParamComboBox; otherwise a
        	// ParamChoicePanel is built.
        	if ( model.getXMLParam().isPropagated() )
        		return new ParamComboBox(classname, model, (Resource2) null);
        	else
        		return new ParamChoicePanel(classname, model );
        } 
        else if (field.equals(HACGCGuiWidgetType.HACGC_GUI_FILE_OPEN_DIALOG)) 
        {
        	CoeFileWidget2 cf = new CoeFileWidget2(classname, model);
        	// File and directory browsers replace the baseline with the width of a much longer
        	// sample string, giving long paths room.
        	xPos = (int)new RecordableLabel("QOVANQOVANQOVANQOVANQOVANQOVANQOVANQOVANQOVANQOVANQOVANQ").getPreferredSize().getWidth();
            
        	cf.setPreferredSize(new java.awt.Dimension(xPos,(int)cf.getPreferredSize().getHeight()));
        
            return cf;
        } 
        else if (field.equals(HACGCGuiWidgetType.HACGC_GUI_DIR_BROWSER)) 
        {
        	DirectoryParamField df = new DirectoryParamField(classname, model);
        	xPos = (int)new RecordableLabel("QOVANQOVANQOVANQOVANQOVANQOVANQOVANQOVANQOVANQOVANQOVANQ").getPreferredSize().getWidth();
            
        	df.setPreferredSize(new java.awt.Dimension(xPos,(int)df.getPreferredSize().getHeight()));
        	
            return df;
        } 
        else if (field.equals(HACGCGuiWidgetType.HACGC_GUI_CHECK_BOX)) 
        {
        	return new CheckBoxEditor(classname, model, (Resource2) null);
        } 
        else if (field.equals(HACGCGuiWidgetType.HACGC_GUI_CONFIRMATION_CHECK_BOX)) 
        {
        	return new ConfirmToggle(classname, model, (Resource2) null);
        } 
        else if (field.equals(HACGCGuiWidgetType.HACGC_GUI_HEX_EDIT)) 
        {
        	BitStringEditor2 pf = new BitStringEditor2(classname, model, (Resource2) null);
        	//re-size hex values
        	xPos=xPos+(xPos/2);
        	// Hex editors get 1.5 times the baseline using integer division, so a baseline of 101
        	// becomes 101 + 50 = 151.
        	pf.setPreferredSize(new java.awt.Dimension(xPos,(int)pf.getPreferredSize().getHeight()));
        	
            return pf; 
        } 
        else if (field.equals(HACGCGuiWidgetType.HACGC_GUI_CIPS_COMBO_BOX)) 
        {
        	// All four CIPS widget types go to CipsWidgetFactory, with the widget type passed
        	// along so that factory can choose among them.
        	return CipsWidgetFactory.createParamWidget(field,classname, model);
        } 
        else if (field.equals(HACGCGuiWidgetType.HACGC_GUI_CIPS_TEXT_BOX)) 
        {
         	return CipsWidgetFactory.createParamWidget(field,classname, model);
        } 
        else if (field.equals(HACGCGuiWidgetType.HACGC_GUI_CIPS_CHECK_BOX)) 
        {
         	return CipsWidgetFactory.createParamWidget(field,classname, model);
        } 
        else if (field.equals(HACGCGuiWidgetType.HACGC_GUI_CIPS_RADIO_BOX)) 
        {
         	return CipsWidgetFactory.createParamWidget(field,classname, model);
        }

        else if (field.equals(HACGCGuiWidgetType.HACGC_GUI_MULTI_FILE_CHOOSER)) 
        {
    		// The multi-file chooser passes "All Files" as an extra argument, while the
    		// multi-directory chooser uses the shorter constructor.
    		return new ParamListField(classname, model, (Resource2) null, "All Files");
        } 
        else if (field.equals(HACGCGuiWidgetType.HACGC_GUI_MULTI_DIR_CHOOSER)) 
        {
            return new ParamListField(classname, model, (Resource2) null);
        }
        
        else if (field.equals(HACGCGuiWidgetType.HACGC_GUI_LIST_BOX)) 
        {
			return new ParamTextField2(classname, model, (Resource2) null);        	
        }
        else if (field.equals(HACGCGuiWidgetType.HACGC_GUI_PRESET_COMBO_BOX)) 
        {
			return new PresetComboBox(classname, model, (Resource2) null);        	
        }
        else if (field.equals(HACGCGuiWidgetType.HACGC_GUI_SUBPRESET_COMBO_BOX)) 
        {
			return new SubPresetComboBox(classname, model, (Resource2) null);        	
        }
        else if (field.equals(HACGCGuiWidgetType.HACGC_GUI_FILE_BROWSER)) 
        {
	        FileBrowseField pf = new FileBrowseField(classname, model);
	        xPos = (int)new RecordableLabel("QOVANQOVANQOVANQOVANQOVANQOVANQOVANQOVANQOVANQOVANQOVANQ").getPreferredSize().getWidth();
	        
	    	pf.setPreferredSize(new java.awt.Dimension(xPos,(int)pf.getPreferredSize().getHeight()));
	    	
	        return pf;        	
        }
        else if ( field.equals( HACGCGuiWidgetType.HACGC_GUI_LIM_WIDTH_FILE_BROWSER ) )
        {
            FileBrowseField pf = new FileBrowseField( classname, model );
            // The limited-width file browser builds the same FileBrowseField but sizes it from a
            // shorter sample string.
            xPos = (int)new RecordableLabel("QOVANQOVANQOVANQOVANQOVANQOVANQ").getPreferredSize().getWidth();
            
            pf.setPreferredSize(new java.awt.Dimension(xPos,(int)pf.getPreferredSize().getHeight()));
            
            return pf;            
        }
        // Unmatched widget types give null; addComponent then skips apply, leaving the cell empty
        // while still adding it to the row.
        return null;
    }

    /**
     * <p>createCustomWidget.
     * </p>
     *
     * @param model a {@link ui.customizerjni.HACGCJModel} object.
     * @param customWidgetName a {@link java.lang.String} object.
     * @param widget a {@link ui.customizerjni.HACGCGuiCustomWidget} object.
     * @return a {@link ui.data.coregen.cell.CustomWidgetBase} object.
     */
    protected CustomWidgetBase createCustomWidget(HACGCJModel model, String customWidgetName, HACGCGuiCustomWidget widget)
    {
        // Lookup is by exact, case-sensitive name, and each match returns at once; an unknown name
        // falls through to null, which addComponent turns into a WidgetLookupException.
        CustomWidgetBase custWidget = null;
        
        // "ZynqPanel" and "EverestPage" delegate to other factories, the latter passing the
        // widget's own name as the page name; every other name constructs one class directly.
        if (customWidgetName.equals("ZynqPanel"))
        {
            custWidget = PsEditorFactory.createWidget(model, widget); 
            return custWidget;
        }   
       
        if (customWidgetName.equals("EverestPage"))
        {
            custWidget = CipsWidgetFactory.createPage(widget.getName(), model, widget); 
            return custWidget;
        } 

        else if (customWidgetName.equals("NonParameterWidgets"))
        {
            custWidget = new NonParameterWidgets(model, widget); 
            return custWidget;
        }
        else if (customWidgetName.equals("BusParameterWidget"))
        {
            custWidget = new HierParamPanel(model, widget); 
            return custWidget;
        }
        else if (customWidgetName.equals("BusParameterTableWidget"))
        {
            custWidget = new HierParamTableWidget(model, widget); 
            return custWidget;
        } 
        else if (customWidgetName.equals("Microblaze_Wizard_General_Settings"))
        {
        	custWidget = new MicroblazeGeneralPanel(model, widget);
            return custWidget;
        } 
        else if (customWidgetName.equals("OptionalPorts"))
        {
        	custWidget = new OptionalPortsPanel(model, widget);
            return custWidget;
        } 
        else if (customWidgetName.equals("GTWizardUltrascaleConfigChannels.Left"))
        {
            // One ChannelConfigPanel class serves both channel-config names, taking true for the
            // ".Left" name and false for the plain one, just as RfConverterPanel takes true for
            // ADC and false for DAC.
            custWidget = new ChannelConfigPanel(model, widget,true); 
            return custWidget;
        }
        else if (customWidgetName.equals("ADC Data Converter"))
        {
            custWidget = new RfConverterPanel(model, widget,true); 
            return custWidget;
        }
        else if (customWidgetName.equals("DAC Data Converter"))
        {
            custWidget = new RfConverterPanel(model, widget,false); 
            return custWidget;
        }
        else if (customWidgetName.equals("RF Data Converter Clocking"))
        {
            custWidget = new ClockTileView(model, widget); 
            return custWidget;
        }
        else if (customWidgetName.equals("GTWizardUltrascaleConfigChannels"))
        {
            custWidget = new ChannelConfigPanel(model, widget,false); 
            return custWidget;
        } else if (customWidgetName.equals("MRMAC Widget")) {
            custWidget = new MrmacWidget(model, widget);
            return custWidget;
        } 
        else if (customWidgetName.equals("BoardClearParamWidget"))        
        {
            custWidget = new ClearValuesWidget(model, widget);
            return custWidget;
        } 
        else if (customWidgetName.equals("IPIComponentName"))        
        {
            custWidget = new ComponentNamePanel(model, widget);
            return custWidget;
        } 
        else if (customWidgetName.equals("ButtonWidgetTclProcedure"))        
        {
           custWidget = new ValidatedButtonWidget(model, widget);
           return custWidget;
        } 
         else if (customWidgetName.equals("ButtonSaveWidgetTclProcedure"))        
        {
           custWidget = new HiddenValidatedWidget(model, widget);
           return custWidget;
        } 
        else if (customWidgetName.equals("ClockParam")) {
	        	custWidget = new ClockFrequencyPanel(model, widget);
	        	return custWidget;
        }
       else if (customWidgetName.equals("RxCommaPreset")) {
        	custWidget = new PresetChoiceWidget(model, widget);
        	return custWidget;
        }
       else if (customWidgetName.equals("CalculateFractionalNumerator")) {
       	custWidget = new FractionalNumeratorWidget(model, widget);
       	return custWidget;
       }
       else if (customWidgetName.equals("GTChannelTableWidget")) {
       	custWidget = new GenSettingTreePanel(model, widget);
       	return custWidget;
       }
       else if (customWidgetName.equals("SmartConnect")) {
      	 	custWidget = new SmartConnectWidget(model, widget);
      	 	return custWidget;       	
       }
       else if (customWidgetName.equals("Clocking_Wizard_Widget")) {
        	custWidget = new ClockOutputsWidget(model, widget);
        	return custWidget;       	
        }
       else if (customWidgetName.equals("GtWizardConfigureMultipleCores")) {
       	custWidget = new MultipleCoresWidget(model, widget);
       	return custWidget;       	
       }
       
       else if (customWidgetName.equals("HBMConfigureMultipleCores")) {
        	custWidget = new MultiCoreWidget(model, widget);
        	return custWidget;       	
        }
       
       else if (customWidgetName.equals("GTM_Phy_Resources")) {
       	custWidget = new DualRefclkEditor(model, widget);
       	return custWidget;       	
       }
       
       else if (customWidgetName.equals("GTM_Phy_Resources_View")) {
       	custWidget = new GtmDualClockPanel(model, widget);
       	return custWidget;       	
       }
       else if (customWidgetName.equals("NOCAxiWidget")) {
        	custWidget = new EventLocation(model, widget);
        	return custWidget;       	
        }
       else if (customWidgetName.equals("AIEWidget")) {
       	custWidget = new AxiInterfacesPanel(model, widget);
       	return custWidget;       	
       } 
       else if (customWidgetName.equals("AIEngineWidget")) {
        	custWidget = new AxisInterfacesWidget(model, widget);
        	return custWidget;       	
        } 
       else if (customWidgetName.equals("TeamBDSourcesWidget")) {
    	   custWidget = new BlockDesignSourcesCustomizer(model, widget);
    	   return custWidget;       	
       } else if (customWidgetName.equals("BdcDfxWidget")) { 
  		   custWidget = new ApertureTreePanel(model,widget);
  		   return custWidget;
  	   } else if (customWidgetName.equals("ChartTableCustomWidget")) {
  		   custWidget = new UtilizationChartWidget(model,widget);
  		   return custWidget;
  	   }
        return custWidget;
    }
    
   /**
    * <p>createTextWidget.
    * </p>
    *
    * @param model a {@link ui.customizerjni.HACGCJModel} object.
    * @param text a {@link ui.customizerjni.HACGCGuiText} object.
    * @return a {@link ui.data.coregen.editors.ParamListener} object.
    */
    protected ParamListener createTextWidget(HACGCJModel model, HACGCGuiText text)
    {
    	// The flags are tested in this order, so an element marked both selectable and hypertext
    	// gets a SelectableTextWidget, and one with none of the flags gets an HtmlTextArea.
    	if (text.isSelectableText())
    		return new SelectableTextWidget(model, text);
    	else if (text.isHyperText())
    		return new ParamHtmlEditorPane(model, text, (Resource2) null);    	
    	else if (text.isLargeText())
    		return new ParamHtmlLabel(model, text, (Resource2) null);
    	else
    		return new HtmlTextArea(model, text);
    }

    /**
     * Creates the widget for the given GUI element and adds it to the row in a new cell.
     */
    public void addComponent(HACGCJModel classname, HACGCGuiCommon model, Row2 row, boolean longRow, boolean secondColumn, boolean isImageOrTable, int columnCount) {
    	
    	// Stays null for element types that add their component to the cell directly; apply runs
    	// only for a non-null listener.
    	ParamListener listener = null;

    	String gapleftConstraint = gapLeftConstraint;
    	// This local shadows the static field, so appending ",span" builds a new string for this
    	// call only.
    	String wrapConstraint = WidgetFactory.wrapConstraint;
		// Long rows always span; a second-column element spans only when fewer than two columns
		// exist, so columnCount 1 gives "wrap,span" while 2 leaves "wrap".
		if (longRow)
			wrapConstraint += ",span";
		else if(secondColumn && columnCount<2) { //span gap between col 1 and 2 if necessary
			wrapConstraint += ",span";
		}
		
		// True for any long-row or second-column element; it is used only to build the Cell.
		boolean isImage = ((longRow==true )||(secondColumn==true));
		
		Cell cell = new Cell(isImage);
		
		// The order of the instanceof checks decides the builder: the container branch is reached
		// only by elements that matched no type above and have children, and an element matching
		// nothing gets an empty cell.
		if(model instanceof HACGCGuiParam)
		{
			HACGCGuiParam mod = (HACGCGuiParam) model;
			HACGCGuiWidgetType field = ((HACGCGuiParam) model).getWidget();
			listener = createParamWidget(classname, mod, field);	   
		}
	    
		else if(model instanceof HACGCGuiText)
		{
	    	listener = createTextWidget(classname, (HACGCGuiText)model);	    	
		}
		
		
		else if( model instanceof HACGCGuiImage )
		{
		    ImagePanel imgPanel = new ImagePanel( classname, (HACGCGuiImage)model);
			// In these direct placements the second argument is true for long-row or second-column
			// elements, and the fourth is 1 when isImageOrTable is set, else 0.
			cell.addComponent( new ComponentConstraint(imgPanel, (secondColumn ||longRow),false, (isImageOrTable? 1: 0),1 ));		
		}
		
		else if (model instanceof HACGCGuiBitTable )
		{
			ParamTablePanel table = new ParamTablePanel(classname, (HACGCGuiBitTable)model);
			cell.addComponent( new ComponentConstraint(table, (secondColumn|| longRow),false, (isImageOrTable?1:0),1) );
		}
		else if (model instanceof HACGCGuiTable )
		{
			listener = createTableWidget(classname, (HACGCGuiTable) model);
		}
		else if (model instanceof HACGCGuiPage )
		{
			CustomizerPanel panelTabs = new CustomizerPanel(classname, model);
			// Unregistering the page panel from the shared ToolTipManager stops the manager from
			// showing tooltips for it; its constraint also passes an extra true that the other
			// branches omit.
			ToolTipManager.sharedInstance().unregisterComponent(panelTabs);
			cell.addComponent( new ComponentConstraint(panelTabs, (secondColumn ||longRow),false, (isImageOrTable?1:0),1, true) );
		}
		else if (model instanceof HACGCGuiData )
		{
			// Data elements have no widget
		}
		else if (model instanceof HACGCGuiGraph)
		{
			ZoomableChartPanel zoomablePdPanel = new ZoomableChartPanel( classname, model );
			cell.addComponent( new ComponentConstraint(zoomablePdPanel, (secondColumn ||longRow),false, (isImageOrTable?1:0),1) );
		}
		else if (model instanceof HACGCGuiGTWidget)
		{
			ScrollablePanel scrollablePanel = new ScrollablePanel( classname, (HACGCGuiGTWidget)model );
			cell.addComponent( new ComponentConstraint(scrollablePanel, (secondColumn ||longRow),false, (isImageOrTable?1:0),1) );
		}
		else if(model instanceof HACGCGuiCustomWidget) {
		    
		    // look up the custom widget class by name
			HACGCGuiCustomWidget customWidget = (HACGCGuiCustomWidget)model;
			CustomWidgetBase widget =createCustomWidget (classname, customWidget.getCustomWidgetClass(), customWidget );
			if (widget==null) {
			    // An unknown custom class name stops layout with an exception naming that class
			    // instead of leaving a blank cell.
			    throw new WidgetLookupException("Custom Widget Class " + customWidget.getCustomWidgetClass() + " does not exist.\nPlease specify a valid Custom Widget Class.");
			}
			cell.addComponent(new ComponentConstraint(widget, (secondColumn ||longRow), false, (isImageOrTable?1:0),1));
		}
		else if( model.getGuiElements().size() > 0 )
		{
			// Check here for a container
		    JPanel panel = null;
		    
		    // A controlled pane becomes a LayeredParamPanel; otherwise a collapsible group becomes
		    // a CollapsibleGroupPanel, opened or closed according to startCollapsed, and any other
		    // container becomes a CustomizerPanel.
		    if( model.getType().equals( HACGC_GuiElemType.HACGC_GUI_CONTROLLED_PANE ))
		    	panel = new LayeredParamPanel( classname, model );
		    else {
			    HACGCGuiGroup group = model instanceof HACGCGuiGroup ? (HACGCGuiGroup)model : null;
			    if( group != null && group.isCollapsible() )
				    panel = new CollapsibleGroupPanel( classname, model,  group.startCollapsed() );
			    else
				    panel = new CustomizerPanel( classname, model );
		    }
			cell.addComponent( new ComponentConstraint(panel, (secondColumn ||longRow),false, (isImageOrTable?1:0),1) );
		}
		    
        if( listener != null )
        	listener.apply(cell, longRow, secondColumn, isImageOrTable, "",wrapConstraint,gapleftConstraint);
                	
		// The cell is added to the row in every case, including when nothing was placed in it.
		row.addCell( cell );
	}

    
    /**
     * <p>createTableWidget.
     * </p>
     *
     * @param classname a {@link ui.customizerjni.HACGCJModel} object.
     * @param model a {@link ui.customizerjni.HACGCGuiTable} object.
     * @return a {@link ui.data.coregen.editors.ParamListener} object.
     */
    private ParamListener createTableWidget(HACGCJModel classname, HACGCGuiTable model) {

    	// Every table element becomes a ParamTable, which as a ParamListener is laid out through
    	// apply in addComponent.
    	return new ParamTable( classname, model );    
    }
}
