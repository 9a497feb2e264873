package ui.data.coregen.cell;

import javax.swing.JDialog;
import javax.swing.JPanel;

import ui.customizerjni.HACGCCustomizer;
import ui.customizerjni.HACGCGuiCommon;
import ui.customizerjni.HACGCGuiCustomWidget;
import ui.customizerjni.HACGCGuiParam;
import ui.customizerjni.HACGCJModel;
import ui.customizerjni.HACGCParameter;
import ui.customizerjni.HACGPGuiParam;
import ui.data.coregen.editors.Cell;
import ui.data.coregen.editors.IpTopPanel;
import ui.data.coregen.editors.LayoutBuilder;
import ui.data.coregen.editors.ParamListener;
import ui.data.coregen.editors.ParamWidget;
import ui.dlg.compatible.IpCustomizeDialog;
import ui.utils.swing.components.TextPanel;
import ui.views.ProjectDesignWindow;
import ui.xpeguajni.GraphNode;
import ui.xpeguajni.XpgData;
import ui.xpeguajni.XpgParameterValue;
import ui.xpeguajni.XPG_GuiCustomWidget;
import ui.xpeguajni.XPG_GuiParam;
import ui.xpeguajni.XPG_JModel;

/**
 * Works in one of two modes set by the constructor: HAC (model, widget) or Xpg (xpgModel,
 * xpgWidget). Getters for the other mode return null. The listener and widget methods are empty
 * hooks for subclasses.
 */
public class CustomWidgetBase extends TextPanel implements ParamListener, ParamWidget{

    /**
     * Reference to the governing JModel
     */
    public HACGCJModel model = null;
    
    /**
     * Reference to the governing Xpg JModel
     */
    public XPG_JModel xpgModel = null;
    
    /**
     * The HACGCGuiCustomWidget associated to this widget
     */
    private HACGCGuiCustomWidget widget = null;
    
    /**
     * The XPG_GuiCustomWidget associated to this widget
     */
    private XPG_GuiCustomWidget xpgWidget = null;
    
    /**
     * Construct a Base CustomWidget by setting the model and the widget that will govern this one.
     * 
     * @param model - set the model of the Widget
     * @param widget - set the reference widget that corresponds to this 
     */
    public CustomWidgetBase(HACGCJModel model, HACGCGuiCustomWidget widget){
        super();
        this.model = model;
        this.widget = widget;
        
        // Registers for model updates, which reach subclasses through update(). A null model
        // throws here.
        model.addListener(this);
    }
    
    /**
     * Construct a Base CustomWidget that use the classic Xpg code base
     * by setting the xpgModel and the xpgWidget that will govern this one.
     * 
     * @param xpgModel - set the model of the Widget
     * @param xpgWidget - set the reference widget that corresponds to this
     */
    public CustomWidgetBase(XPG_JModel xpgModel, XPG_GuiCustomWidget xpgWidget) {
        // The Xpg mode registers no listener, so update() is never triggered by this constructor.
        super();
        this.xpgModel = xpgModel;
        this.xpgWidget = xpgWidget;
    }
    
    /** Convenience getter for Customizer
     * 
     * @return instance of the HACGC Customizer (if exists)
     */
    public HACGCCustomizer getCustomizer2(){
        if(model != null){ return model.getCustomizer(); }
        return null;
    }
    
    /**
     *  Returns the top panel owned by the current model,
     *  if the model doesn't exist or if the panel is not an
     *  Instance of IpTopPanel return null
     * 
     * @return null (if doesn't exists) or an instance of IpTopPanel
     */
    protected IpTopPanel getBgPanel() {
        if (model == null) { return null; }
        
        JPanel topPanel = model.getTopPanel();
        
        if (topPanel instanceof IpTopPanel) {
        	IpTopPanel extractPanel = (IpTopPanel)topPanel;
            return extractPanel;
        } else {
            return null;
        }
    }
    
    /**
     * Check if a xpgModel exists and return the value of {@link XPG_JModel#getData() }
     * 
     * @return instance of the {@link XpgData} governing this Widget (if exists)
     */
    public XpgData getXpgData(){
        if(xpgModel != null){ return xpgModel.getData(); }
        return null;
    }
    
    /**
     * Return the HACGCJModel governing this widget
     * 
     * @return The model instance, if doesn't exist return null 
     */
    public HACGCJModel getHacModel(){
        if(model != null){
            return model;
        }
        return null;
    }
    
    /**
     * Return the XPG_JModel governing this widget
     * 
     * @return The model instance, if doesn't exist return null 
     */
    public XPG_JModel getXpgModel(){
        if(xpgModel != null){
            return xpgModel;
        }
        return null;
    }
    
    /**
     * Return the associated Customizer CustomWidget
     * 
     * @return the Hac CustomWidget,if it doesn't exists return null
     */
    public HACGCGuiCustomWidget getHacWidget(){
        // The widget is returned only in HAC mode, checked through model rather than through
        // widget.
        if(model != null){ return widget;}
        return null;
    }
    
    /**
     * Return the associated classic Xpg CustomWidget
     * @return the Xpg CustomWidget,if it doesn't exists return null
     */
    public XPG_GuiCustomWidget getXpgWidget(){
        if(xpgModel != null){ return xpgWidget; }
        return null;
    }
    
    /**
     * The Xpg widget's name in Xpg mode, otherwise null.
     */
    @Override
    public String getValueText() {
        if (getXpgWidget() != null) {
            return getXpgWidget().getName();
        }
        return null;
    }
    
    /**
     * Return the Hac Gui Parameter associated to the given full name
     * @param fullName - the name of the Parameter
     * @return HACGCGuiParam instance, if doesn't exists then return null
     */
    public HACGPGuiParam getHacGuiParam(String fullName){
        if(model != null){
            // Passing false makes the lookup not log a missing name, the same as
            // findHacParam(fullName, false). The result is narrowed to HACGCGuiParam.
            return (HACGCGuiParam) HACGCJModel.HACGPGuiParam_downcast(getCustomizer2().getGuiData().getGuiParam(fullName, false));
        }
        return null;
    }
    
    /**
     * Return the Xpg Gui Parameter associated to the given full name
     * @param fullName
     * @return XPG_GuiParam instance, if doesn't exists then return null
     */
    public XPG_GuiParam getXpgGuiParam(String fullName){
        if(xpgModel != null){
            // Like findXpgParam(fullName, false).
            return getXpgData().getGuiData().getGuiParam(fullName, false);
        }
        return null;
    }
    
    /**
     * Return the Hac parameter data of the given Gui Parameter
     * @param guiparam
     * @return HACGCParameter instance, if doesn't exists then return null
     */
    public HACGCParameter getXmlParameter(HACGCGuiParam guiparam){
        if(model != null){
            // Only the mode is checked; guiparam itself must not be null.
            return guiparam.getXmlData(guiparam.getName());
        }
        return null;
    }
    
    /**
     * Return the Xpg parameter value of the given Gui Parameter
     * @param param
     * @return XpgParameterValue instance, if doesn't exists then return null
     */
    public XpgParameterValue getXpgParameter(XPG_GuiParam param){
        if(xpgModel != null){
            return param.getXmlData(param.getName());
        }
        return null;
    }
    
    protected String getXpgDisplayName(XPG_GuiParam param){
        if(xpgModel != null){
            // Dereferences getXpgParameter(param) without a null check.
            return getXpgParameter(param).getDisplayName();
        }
        return null;
    }
    
    protected String getHacDisplayName(HACGCGuiParam param){
        if(model != null){
            return param.getDisplayName();
        }
        return null;
    }
    
    protected XPG_GuiParam findXpgParam(String fullName, boolean log){
        if(xpgModel != null){
            return getXpgData().getGuiData().getGuiParam(fullName, log);
        }
        return null;
    }
    
    protected HACGCGuiParam findHacParam(String fullName, boolean log){
        if(model != null){
            return (HACGCGuiParam) HACGCJModel.HACGPGuiParam_downcast(getCustomizer2().getGuiData().getGuiParam(fullName, log));
        }
        return null;
    }
    
    /**
     * Return the design view of the parent dialog
     * 
     * @return the ProjectDesignWindow instance, or null if the parent
     * dialog is not an IpCustomizeDialog
     */
    public ProjectDesignWindow getParentView(){
        // HAC mode only. getHacModel() is null in Xpg mode.
        JDialog parent = getHacModel().getParentDialog();
        
        if(parent instanceof IpCustomizeDialog){
            IpCustomizeDialog dialog = (IpCustomizeDialog)parent;
            return dialog.getDesignView();
        }
        
        return null;
    }
    
    /**
     * Return the GuiElement associated to the specified string identifier
     * 
     * @param id - the element to find 
     * @return the HACGCGuiCommon instance, if doesn't exists return null
     */
    public HACGCGuiCommon getHacElement(String id){
        if(model != null){
            return getCustomizer2().getGuiData().getGuiElement(id);
        }
        return null;
    }
    
    /**
     * Return the GuiElement associated to the specified string identifier
     * 
     * @param id - the element to find 
     * @return the GraphNode instance, if doesn't exists return null
     */
    public GraphNode getXpgElement(String id){
        if(xpgModel != null){
            return getXpgData().getGuiData().getGuiElement(id);
        }
        return null;
    }

    /**
     * The empty overrides below let subclasses implement only the hooks they need.
     */
    @Override
    public void apply(Cell cell, boolean visible, boolean enabled, boolean checkName, String declareType, String moduleName, String paramName) {
    }

    @Override
    public void layoutWidget(LayoutBuilder grid, boolean e, boolean isAdvanced, boolean isIntr, String intrLabel, String intrName, String offIntrName) {
    }

    @Override
    public void onPreUpdate(XPG_JModel model) {
    }

    @Override
    public void update(HACGCJModel customizerModel) {
    }

    @Override
    public void onUpdate(XPG_JModel modified) {
    }

    @Override
    public void updateToolTip(HACGCJModel hac) {
    }

    /**
     * Defaults are an empty title and visible.
     */
    public String getDefaultTitle() {
        return "";
    }

    public boolean isVisibleByDefault() {
        return true;
    }

}
