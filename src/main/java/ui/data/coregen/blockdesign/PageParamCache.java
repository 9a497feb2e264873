/*
 * Lazily creates one shared cache of parameter descriptors that PageParamLoader reads from
 * guidata.xml in the PS data directory, keyed by upper-case parameter id. findParam looks a name
 * up and binds the descriptor to the model's matching GUI parameter before returning it.
 * clearInstance makes the next getInstance load the file again, and clearCache also empties the
 * current map.
 */
package ui.data.coregen.blockdesign;

import java.util.HashMap;

import ui.customizerjni.HACGCGuiParam;
import ui.customizerjni.HACGCJModel;
import ui.data.ProductEnvironment;

public class PageParamCache {

	private static PageParamCache instance = null;
	/**
	 * Static, so each new instance's loadCache replaces it, and it is shared through whichever
	 * instance is current.
	 */
	private static HashMap<String, ParamDescriptor> cache;
	private HACGCJModel model;

	private PageParamCache(HACGCJModel model) {
		super();
		this.model = model;
		loadCache();
	}

	/**
	 * Later calls return the existing instance and ignore their model argument, so a new model
	 * takes effect only after clearInstance or clearCache.
	 */
	public static PageParamCache getInstance(HACGCJModel model) {
		if (instance == null) {
			instance = new PageParamCache(model);
			return instance;
		}
		return instance;
	}

	public static void clearInstance() {
		instance = null;
	}

	public HashMap<String, ParamDescriptor> getCache() {
		return cache;
	}

	protected void loadCache() {

		String rdiDataPath = ProductEnvironment.getInstance().getRdiDataDir("PS");
		String ppxFileName = rdiDataPath + "/PS/8series/data/zynqconfig/guidata/guidata.xml";

		PageParamLoader loader = new PageParamLoader(ppxFileName);
		loader.run();
		cache = loader.getParams();
	}

	public static void clearCache() {
		if (cache != null) {
			cache.clear();
		}
		instance = null;
	}

	/**
	 * Returns the named attribute of the parameter's descriptor as looked up and bound by
	 * findParam.
	 */
	String getValue(String paramName, String port) {
		ParamDescriptor descriptor = findParam(paramName);
		return descriptor.getAttribute(port);
	}

	protected ParamDescriptor findParam(String paramName) {
		if (paramName == null) {
			return null;
		}
		// Keys are upper case, so for example ddr_clk is looked up as DDR_CLK both in the map and
		// in the model.
		String id = paramName.toUpperCase();
		ParamDescriptor descriptor = cache.get(id);
		HACGCGuiParam param = (HACGCGuiParam) HACGCJModel.HACGPGuiParam_downcast(model
				.getCustomizer().getIpView().getGuiParam(id, false));

		// A descriptor is returned even when the model has no matching parameter, just without
		// being bound.
		if (descriptor != null && param != null) {
			descriptor.bindWidget(model, param);
		}
		return descriptor;
	}

}
