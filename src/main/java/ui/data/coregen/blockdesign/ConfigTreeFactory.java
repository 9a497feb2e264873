/*
 * Builds the parameter tree panels and pin trees for each configuration page by loading an XML
 * layout file and pairing it with the shared parameter descriptor cache. One factory instance is
 * kept: getInstance creates it with the first model passed and returns that same object
 * afterwards, until reset clears it. Each request goes through loadTree, which picks the layout
 * file, and the loaded tree and column definitions are then handed to a panel.
 */
package ui.data.coregen.blockdesign;

import java.util.HashMap;

import ui.customizerjni.HACGCGuiParam;
import ui.customizerjni.HACGCJModel;

public class ConfigTreeFactory
{
	public static ConfigTreeFactory instance=null;
	private HACGCJModel model;
	PageParamLoader tree;
	LayoutLoader currentTree;
	
	private ConfigTreeFactory(HACGCJModel model)
	{
		this.model=model;
	}
	
	/**
	 * Any model passed after the first creation is ignored, so call reset first to bind a
	 * different model.
	 */
	public static ConfigTreeFactory getInstance(HACGCJModel model)
	{
		if(instance==null)
		{
			instance=new ConfigTreeFactory(model);
		}
		return instance;
	}
	
	public static void reset()
	{
		instance = null;
	}
	
	/**
	 * The page name must match exactly. Any name not listed falls through to the last branch,
	 * where the same string is used both as the layout file name and as the tree name to extract.
	 */
	public ParamTreePanel createPanel(String name)
	{
		HashMap<String, ParamDescriptor> descMap = PageParamCache.getInstance(model).getCache();
		
		if(name.equals("I/O Configuration")){
			LayoutLoader jaxb=loadTree("MIOTree");
			String rootName="MIO Tree";
			return new ParamTreePanel(model,jaxb.getTree("Peripheral Tree"),jaxb.getColumns(),descMap,true,ui.resources.PAResource3.PSSTreeTablePanelBuilder_MIO_TREE);
		
		}
		else if(name.equals("Isolation Configuration")){
			// Only the column layout comes from the XML file here. The rows come from a
			// SubsystemManager built on the model, which the MasterSlaveTreeTable listens to.
			LayoutLoader jaxb=loadTree("XMPUTree");
			SubsystemManager xmpTree=new SubsystemManager(model);
			
			String rootName="XMPU Tree";
			
			return new MasterSlaveTreeTable(model,xmpTree,jaxb.getColumns(),descMap,true,ui.resources.PAResource3.PSSTreeTablePanelBuilder_XMPU_TREE);
		
		}
		
		else if(name.equals("PS-PL Configuration")){
			LayoutLoader jaxb=loadTree("PSPLTree");
			String rootName="PSPL Tree";
			return new ParamTreePanel(model,jaxb.getTree("PSPLTree"),jaxb.getColumns(),descMap,true,ui.resources.PAResource3.PSSTreeTablePanelBuilder_PSPL_TREE);
		}
		else if(name.equals("DDR Configuration")){
			LayoutLoader jaxb=loadTree("DDRTree");
			String rootName="DDR Tree";
			return new ParamTreePanel(model,jaxb.getTree("DDRTree"),jaxb.getColumns(),descMap,true,ui.resources.PAResource3.PSSTreeTablePanelBuilder_DDR_TREE);
		}
		else if(name.equals("Clock Configuration")){
			LayoutLoader jaxb=loadTree("CLKTree");
			String rootName="CLK Tree";
			return new ParamTreePanel(model,jaxb.getTree("CLKTree"),jaxb.getColumns(),descMap,true,ui.resources.PAResource3.PSSTreeTablePanelBuilder_CLK_TREE);
		}
		
		else if(name.equals("Advance Clock Configuration")){
			
			
			LayoutLoader jaxb=loadTree("ADVClkTree");
			String rootName="Adv CLK Tree";
			return new ParamTreePanel(model,jaxb.getTree("ADVClkTree"),jaxb.getColumns(),descMap,true,ui.resources.PAResource3.PSSTreeTablePanelBuilder_ADV_CLK_TREE);
		}
		
		else{
			
			LayoutLoader jaxb=loadTree(name);
			String rootName="General Tree";
			return  new ParamTreePanel(model,jaxb.getTree(name),jaxb.getColumns(),descMap,true,ui.resources.PAResource3.PSSTreeTablePanelBuilder_GENERAL_TREE);
			
		}

	}
	
	/**
	 * Adds the ".xml" suffix when it is absent, so "DDRTree" and "DDRTree.xml" load the same file.
	 */
	private LayoutLoader loadTree(String name)
	{
		if (!name.endsWith(".xml"))
		{
			name += ".xml";
		}
		
    	String treeName=ui.data.ProductEnvironment.getInstance().getRdiDataDir("PS") + "/PS/8series/data/zynqconfig/guidata/"+name;
    	
		// If the ep parameter exists and its current value is anything other than "0", the layout
		// is taken from the EP subfolder instead. A missing parameter keeps the default folder.
		HACGCGuiParam pParam = (HACGCGuiParam)HACGCJModel.HACGPGuiParam_downcast(model.getCustomizer().getIpView().getGuiParam(PsuParameters.epIp,false));
		if (pParam != null)
		{
			String value=pParam.getXmlData(PsuParameters.epIp).getCurrentValue();
			if(!value.equals("0"))
				treeName = ui.data.ProductEnvironment.getInstance().getRdiDataDir("PS") + "/PS/8series/data/zynqconfig/guidata/EP/" + name;
		}

    	return new LayoutLoader(treeName);
	}
	
	/**
	 * "MIO Pin Tree" is read from the MIOTree layout. An empty name gives null, and any other name
	 * is used as both the file name and the tree name.
	 */
	public LayoutNode createPinTree(String name)
	{
		LayoutLoader jaxb=null;
		if(name.equals("MIO Pin Tree")){
			jaxb= loadTree("MIOTree");
			return jaxb.getTree(name);
		}
		else if(!name.isEmpty())
		{
			jaxb=loadTree(name);
			if(jaxb!=null)
			{
				return jaxb.getTree(name);
			}
		}

	return null;
	}
}
