/*
 * Chooses the custom widget for a processing-system IP by testing the customizer component's IP
 * directory path for known IP names. The first match decides, in a fixed order: the v5.2 and v5.3
 * names give null, the PS8 or zynq_ultra_ps_e names give a BlockDesignPage, and anything else
 * gives a ZynqBlockDesignPanel.
 */
package ui.data.coregen.zynq;

import ui.customizerjni.HACGCGuiCustomWidget;
import ui.customizerjni.HACGCJModel;
import ui.data.coregen.cell.CustomWidgetBase;
import ui.data.coregen.blockdesign.BlockDesignPage;
import ui.data.coregen.clockconfig.ZynqBlockDesignPanel;
import ui.xpeguajni.XPG_GuiCustomWidget;
import ui.xpeguajni.XPG_JModel;

public class PsEditorFactory {
	/**
	 * For this model type no widget is ever created.
	 */
	public static CustomWidgetBase createWidget(final XPG_JModel model, XPG_GuiCustomWidget guiCustomWidget) {
		return null;
	}
	
	public static CustomWidgetBase createWidget(final HACGCJModel model, HACGCGuiCustomWidget guiCustomWidget) {
		CustomWidgetBase widget = null;
		String IpDirectory = model.getCustomizer().getComponent().getIPDirectory();
		// v5.2 not supported
		if(IpDirectory.contains(PsConstants.PS7_V5_2_IP))
		{
			return null;
		}
		// v5.3 not supported
		else if(IpDirectory.contains(PsConstants.PS7_V5_3_IP))
		{
			return null;
		}
		// PS8 and zynq_ultra_ps_e use the block design page
		else if(IpDirectory.contains(PsConstants.PS8_V1_0_IP) || IpDirectory.contains(PsConstants.ZYNQ_ULTRA_PS_E_IP))
		{
			widget = new BlockDesignPage(model,  guiCustomWidget);
		}
		else
		{
			// Any directory not matched above lands here, for example one containing
			// processing_system7_v5_01.
			widget = new ZynqBlockDesignPanel(model, guiCustomWidget);
		}
		
		return widget;
	}
}
