/*
 * Keeps one lazily created registry of parameter widgets loaded from the "zynqdata" section of
 * guidata.xml under the product's PS data directory, keyed by upper-case id. findWidget looks a
 * widget up and, when the model has a GUI parameter with the same upper-case id, has the widget
 * build its editor for that parameter.
 */
package ui.data.coregen.clockconfig;

import java.util.HashMap;

import ui.customizerjni.HACGCGuiParam;
import ui.customizerjni.HACGCJModel;
import ui.data.ProductEnvironment;

public class GuiDataRegistry
{
	private static GuiDataRegistry instance = null;
	/**
	 * Static, so reset clears the one map that every caller of getWidgets holds.
	 */
	private static HashMap<String, ParamWidget> widgets;
	private HACGCJModel model;
	
	private GuiDataRegistry() {
		
	}
	
	// Singleton pattern
	private GuiDataRegistry(HACGCJModel model)
	{
		this.model = model;
		load("zynqdata");
	}

	/**
	 * A model passed after the first call is ignored; reset must run before a new model can take
	 * effect.
	 */
	public static GuiDataRegistry getInstance(HACGCJModel model)
	{
		if (instance == null) {
			instance = new GuiDataRegistry(model);
			return instance;
		}

		return instance;
	}
	
	public HashMap<String, ParamWidget> getWidgets() {
        return widgets;
	}

	protected void load(String section) {
		String filePath = ProductEnvironment.getInstance().getRdiDataDir("PS") + "/PS/7series/data/zynqconfig/guidata/guidata.xml";
		ParamXmlReader reader = new ParamXmlReader(filePath);
		reader.loadSection(section);
		widgets = reader.getParams();
	}

	/**
	 * Clears the map in place, so a map returned earlier by getWidgets becomes empty too; the next
	 * getInstance reloads the file.
	 */
	public static void reset() {
		if (widgets != null) {
			widgets.clear();
		}

		instance = null;
	}
	
	String lookupAttribute(String id, String attr) {
		ParamWidget widget = findWidget(id);
		if (widget == null) return null;
		return widget.getDefinition().getValue(attr);
	}

	/**
	 * Returns null for a null id or an unknown id. initWidget runs only when both the widget and
	 * the model parameter exist, and it returns early once the widget has been built.
	 */
	protected ParamWidget findWidget(String id) {
		if (id == null) return null;
		ParamWidget w = widgets.get(id.toUpperCase());
		HACGCGuiParam param = (HACGCGuiParam) HACGCJModel.HACGPGuiParam_downcast(model.getCustomizer().getIpView().getGuiParam(id.toUpperCase(), false));
		
		if (w != null && param != null){
			w.initWidget(model, param);
		}
		return w;
	}

}
