package ui.data.coregen.peripheral;

import ui.customizerjni.HACGCController;
import ui.customizerjni.HACGCCustomDRCModel;
import ui.customizerjni.HACGCHybridCustomController;
import ui.customizerjni.HACGCJModel;
import ui.data.coregen.boardparams.ModelContext;
import ui.data.coregen.interfaces.PsParameterValues;

/**
 * Model context that builds its DRC model through a hybrid customizer controller
 * and picks the parameter set according to the hybrid mode.
 */
public class HybridCustomizerModel extends ModelContext
{
  public HybridCustomizerModel(HACGCJModel customizer, HACGCJModel frmCustomizerPageModel)
  {
    super(customizer, frmCustomizerPageModel);
  }

  /**
   * Wraps the existing customizer controller through its native pointer in a hybrid controller.
   * The parameter model is then built from that controller's DRC model.
   */
  @Override
  protected void initCustomizerController()
  {
    HACGCController  customizerController = customizerModel.getCustomizer().getController();
    HACGCHybridCustomController  hybridCustomController = new HACGCHybridCustomController(HACGCController.getCPtr(customizerController), false);
    
    HACGCCustomDRCModel  drcModel = hybridCustomController.getDRCModel();
    model = new PsxParamsModel(HACGCCustomDRCModel.getCPtr(drcModel), hybridCustomController, parentModel);
  }
  
  /**
   * In hybrid (PS wizard) mode the settings are PsParameterValues, otherwise PsxlParameters.
   * isHybridMode reads model, so initCustomizerController must have run first.
   */
  @Override
  protected void initSettings()
  {
  	if(isHybridMode())
  		settings= new PsParameterValues();
	else
	 	settings = new PsxlParameters();	
  		
  }

  /**
   * Requires model to be the PsxParamsModel that initCustomizerController builds.
   */
  public boolean isHybridMode()
  {
  	return ((PsxParamsModel)model).isPsWizard();
  }
    
}
