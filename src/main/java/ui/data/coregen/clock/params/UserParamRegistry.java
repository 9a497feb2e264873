package ui.data.coregen.clock.params;

import java.util.HashMap;

import ui.customizerjni.HACGCGuiParam;
import ui.customizerjni.HACGCJModel;
import ui.data.ProductEnvironment;
import ui.data.coregen.blockdesign.ParamDescriptor;

public class UserParamRegistry {

	/**
	 * a hashtable like structure that has parameter names as keys 
	 * and value is ParamDescriptor object
	 */
	private HashMap<String, ParamDescriptor> params;
	private HACGCJModel model;
	
	public UserParamRegistry(HACGCJModel model) {
		this.model = model;
		loadParams();
	}

	/**
	 * Returns the registry's own map, so changes a caller makes to it alter later lookups.
	 */
	public HashMap<String, ParamDescriptor> getParams() {
		return params;
	}

	/**
	 * this is where all of the parameter descriptors are loaded to the registry.
	 */
	protected void loadParams() {
		// The first parser creates the map, and every later parser is handed that same map, so
		// this file must be read before the others.
		String userInterfaceFile = ProductEnvironment.getInstance().getRdiDataDir("versal") + "/versal/ps_pmc/global/user_interface_param.xml";
		XmlParameterParser parser = new XmlParameterParser(userInterfaceFile);
		parser.run();
		params = parser.getParameters();
		
		// add cpm params too
		String cpmFile = ProductEnvironment.getInstance().getRdiDataDir("versal") + "/versal/ps_pmc/global/cpm_user_param.xml";
		XmlParameterParser cpmParser = new XmlParameterParser(cpmFile, params);
		cpmParser.run();	
		
		String cpmPcieFile = ProductEnvironment.getInstance().getRdiDataDir("versal") + "/versal/ps_pmc/global/cpm_pcie1_user_param.xml";
		XmlParameterParser cpmPcieParser = new XmlParameterParser(cpmPcieFile, params);
		cpmPcieParser.run();	
		
		String sysMonParams = ProductEnvironment.getInstance().getRdiDataDir("versal") + "/versal/ps_pmc/global/sysmon_user_param.xml";
		SysmonParamFactory sysmonParser = new SysmonParamFactory(sysMonParams, params);
		sysmonParser.run();	

	}

	/**
	 * returns the given attribute of the named parameter
	 */
	String getParamValue(String paramName, String attrib) {
		// Throws NullPointerException when the name is null or unknown, because findParam then
		// returns null.
		ParamHolder pd = findParam(paramName);
		return pd.getAttribute(attrib);
	}

	/**
	 * looks up the descriptor by its upper-case name and binds it to the
	 * matching gui parameter of the model, if both exist.
	 */
	protected ParamHolder findParam(String paramName) {
		if (paramName == null)
			return null;
		paramName = paramName.toUpperCase();
		
		// Assumes every stored descriptor is a ParamHolder; any other type fails with
		// ClassCastException.
		ParamHolder descriptor = (ParamHolder) params.get(paramName);
		
		HACGCGuiParam par = (HACGCGuiParam) HACGCJModel.HACGPGuiParam_downcast(model.getCustomizer().getIpView().getGuiParam(paramName, false));
		
		// Binding happens on every lookup, not just once, so each call to findParam calls
		// bindWidget again.
		if (descriptor != null && par != null) {
			// bind the descriptor to the gui parameter of the model
			descriptor.bindWidget(model, par);
		}
		
		return descriptor;
	}


}
