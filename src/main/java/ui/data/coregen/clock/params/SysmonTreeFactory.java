/*
 * Builds the parameter tree panels for the configuration pages. createView picks a layout file and
 * panel type by the requested page name. It hands each panel the model, the layout's columns and
 * the registry's parameter map, and unmatched names fall back to a layout file named after the
 * page. loadTree turns a base name into a full layout file path under the data directory,
 * switching folders for the advanced clock tree when a feature flag is set. loadNode pulls one
 * named tree node from such a file.
 */
package ui.data.coregen.clock.params;

import java.util.HashMap;

import ui.customizerjni.HACGCJModel;
import ui.data.ProductEnvironment;
import ui.data.common.FeatureFlags;
import ui.data.coregen.blockdesign.LayoutLoader;
import ui.data.coregen.blockdesign.LayoutNode;
import ui.data.coregen.blockdesign.ParamTreePanel;
import ui.resources.PAResource;

public class SysmonTreeFactory {
    private HACGCJModel model;

    /**
     * The constructor is private; instances come from create, each bound to one model.
     */
    private SysmonTreeFactory(HACGCJModel model) {
        this.model = model;
    }

    public static SysmonTreeFactory create(HACGCJModel model) {
        return new SysmonTreeFactory( model );
    }

    public ParamTreePanel createView(String name, UserParamRegistry params) {
        HashMap paramMap = params.getParams();

        // Names are compared exactly and case-sensitively, so any spelling not listed falls
        // through to the general branch at the end.
        if( name.equals( "Clock Configuration" ) ) {
            LayoutLoader layout = loadTree( "CLKTree" );
            String tree = "CLK Tree";
            return new ParamTreePanel(model,
                                      layout.getTree( "CLKTree" ),
                                      layout.getColumns(),
                                      paramMap,
                                      true,
                                      PAResource.EverestTreeTablePanelBuilder_CLK_TREE) {
                @Override
                public boolean shouldCollapseAll() {
                    return true;
                }
            };
        } else if( name.equals( "Advance Clock Configuration" ) ) {
            LayoutLoader layout = loadTree( "ADVClkTree" );
            String tree = "Adv CLK Tree";
            return new ParamTreePanel(model,
                                      layout.getTree( "ADVClkTree" ),
                                      layout.getColumns(),
                                      paramMap,
                                      true,
                                      PAResource.EverestTreeTablePanelBuilder_ADV_CLK_TREE) {
                @Override
                public boolean shouldCollapseAll() {
                    return true;
                }
            };
        } else if( name.equals( "Sysmon Configuration" ) ) {
            // The Sysmon and on-chip pages use their own panel classes, which receive the layout's
            // columns but no tree node from it.
            LayoutLoader layout = loadTree( "SysmonTree" );
            String tree = "Sysmon Tree";
            return new SysmonTreePanel(model,
                                       layout.getColumns(),
                                       paramMap,
                                       true,
                                       PAResource.EverestTreeTablePanelBuilder_SYSMON_TREE);
        } else if( name.equals( "SupplyMonitorPanel" ) ) {
            LayoutLoader layout = loadTree( "SupplySysmonInterface" );
            String tree = "External Supply Sysmon Tree";
            return new ParamTreePanel(model,
                                      layout.getTree( "SupplySysmonInterface" ),
                                      layout.getColumns(),
                                      paramMap,
                                      true,
                                      PAResource.EverestTreeTablePanelBuilder_EXTERNAL_SUPPLY_SYSMON_TREE);
        } else if( name.equals( "OnChipMonitorPanel" ) ) {
            LayoutLoader layout = loadTree( "SysmonOnChipTree" );
            String tree = "On Chip Supply Tree";
            return new SysmonParamPanel(model,
                                        layout.getColumns(),
                                        paramMap,
                                        true,
                                        PAResource.EverestTreeTablePanelBuilder_ON_CHIP_SUPPLY_TREE);
        } else {
            // In the fallback, the page name serves as both the layout file name and the tree node
            // name. For example, "Foo" loads Foo.xml and takes its "Foo" tree.
            LayoutLoader layout = loadTree( name );
            String tree = "General Tree";
            return new ParamTreePanel(model,
                                      layout.getTree( name ),
                                      layout.getColumns(),
                                      paramMap,
                                      true,
                                      PAResource.EverestTreeTablePanelBuilder_GENERAL_TREE);
        }
    }

    private LayoutLoader loadTree( String name ) {
        // Appends .xml only when it is missing, so "CLKTree" and "CLKTree.xml" both resolve to
        // CLKTree.xml.
        if( !name.endsWith( ".xml" ) ) {
            name = name + ".xml";
        }
        boolean needCPMDecouple = false;

        // The decoupled folder applies only to names starting with ADVClkTree, and only when the
        // integer flag equals exactly 1.
        if(name.startsWith( "ADVClkTree" ) && FeatureFlags.getInstance().getIntValue("cips.cpmdecouple") == 1){
            needCPMDecouple = true;
        }
        String filename;
        filename = ProductEnvironment.getInstance().getRdiDataDir("versal") + (needCPMDecouple == true ? "/versal/ps_pmc/decouple_cpm/" : "/versal/ps_pmc/guidata/") + name;
        return new LayoutLoader( filename );
    }

    public LayoutNode loadNode( String nodeName ) {
        // the MIO pin tree lives in the MIOTree layout file
        if( nodeName.equals( "MIO Pin Tree" ) ) {
        	return loadTree( "MIOTree" ).getTree( nodeName );
        }else if( !nodeName.isEmpty() ) {
        	// Any other non-empty name loads a layout file of that name and returns its node of
        	// the same name. An empty name returns null without loading anything.
        	LayoutLoader loader = loadTree( nodeName );
            if(loader!=null){
                return loader.getTree( nodeName );
            }
        }
        return null;
    }
}
