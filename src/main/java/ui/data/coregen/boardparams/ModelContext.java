/*
 * Builds and holds the parameter model for one customizer: the constructor wraps the customizer's
 * controller in a hybrid controller, builds a PsPmcParamModel over its DRC model, and then creates
 * a BoardParamAccessor for settings. Pages and panels read the model through getModel.
 */
package ui.data.coregen.boardparams;

import ui.customizerjni.HACGCController;
import ui.customizerjni.HACGCCustomDRCModel;
import ui.customizerjni.HACGCHybridCustomController;
import ui.customizerjni.HACGCJModel;

public class ModelContext {
    
    protected HACGCJModel parentModel;
    
    protected HACGCJModel customizerModel;
    
    protected PsPmcParamModel model;
    
    protected BoardParamAccessor settings;
    
    public ModelContext(HACGCJModel customizerModel, HACGCJModel parentModel) {
        this.customizerModel = customizerModel;
        this.parentModel = parentModel;
        
        // Both init steps are protected and overridable and run inside this constructor, so a
        // subclass override runs before that subclass's own fields are initialised.
        initCustomizerController();
        
        initSettings();
    }
    
    protected void initCustomizerController() {
        HACGCController customizer = customizerModel.getCustomizer().getController();
        // The wrappers are bound through getCPtr handles, so the new controller and the DRC model
        // share state with the customizer's controller rather than holding a separate copy.
        HACGCHybridCustomController controller = 
                new HACGCHybridCustomController(HACGCController.getCPtr(customizer), false);
        HACGCCustomDRCModel customDRCModel = controller.getDRCModel();
        model = new PsPmcParamModel(HACGCCustomDRCModel.getCPtr(customDRCModel),  controller, parentModel);
    }
    
    protected void initSettings() {
        settings = new BoardParamAccessor();
    }
    
    public BoardParamAccessor getSettings() {
        return settings;
    }
    
    public PsPmcParamModel getModel() {
        return model;
    }
    
    public HACGCJModel getCustomizerModel() {
        return customizerModel;
    }
    
}
