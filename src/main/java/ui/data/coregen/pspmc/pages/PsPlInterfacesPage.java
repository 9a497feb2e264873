/*
 * Builds the PS-PL interfaces form from the inherited clockParams and model. createContent always
 * places a PL Resets group first. Unless the model is in reduced mode, it also adds a PL
 * Interfaces group (AXI master and slave ports) and a Peripheral Fabric Signals group (Ethernet
 * and ADMA). Each control comes from createParamPanel or getOrCreatePanel on a clockParams getter,
 * and the groups are nested FormPanels placed at (0,0), (0,1) and (0,2) of one outer form.
 */
package ui.data.coregen.pspmc.pages;

import java.awt.BorderLayout;

import javax.swing.Icon;
import javax.swing.JComponent;

import ui.data.coregen.boardparams.ModelContext;
import ui.data.coregen.boardparams.ParamInfo;
import ui.dlg.base.FormPanel;
import ui.frmwork.resource.Resource2;
import ui.utils.swing.components.TextPanel;
import ui.resources.PAResource3;

public class PsPlInterfacesPage extends ClockingBasePage {

	// Constructor Start
	public PsPlInterfacesPage(String label, ModelContext modelContext) {

		super(label, modelContext);

	}

	// Constructor End

	// createContent Start
	@Override
	protected JComponent createContent() {

		TextPanel contentPanel = new TextPanel(new BorderLayout());
		FormPanel forms = new FormPanel(true);

		FormPanel plResets = createHeaderGrid("PL Resets");
		plResets.addLabel(0, 0, "Number of PL Resets", false);
		plResets.addComponentRow(1, 0, createParamPanel(clockParams.getPsFabricResets(), PAResource3.PsPmcPSPLInterfacesPage_PS_FABRIC_RESETS), false);
		forms.addComponentRow(0, 0, plResets, false);

		// Reduced mode skips this whole block, so the page then shows only the PL Resets group.
		if (!(model.isReducedMode())) {

			FormPanel plInterfaces = createHeaderGrid("PL Interfaces");
			FormPanel axiMaster = createHeaderGrid("Axi Master");
			// x steps through the cells of one line and y moves to the next line. Both are reused
			// and reset by hand for each group below, so a missed reset shifts every later cell.
			int x = 0;
			int y = 0;
			axiMaster.addComponentRow(x++, y, createParamPanel(clockParams.getMAxiGP0(), PAResource3.PsPmcPSPLInterfacesPage_M_AXI_GP0), false);

			axiMaster.addLabel(x++, y, "M_AXI_FPD", false);
			axiMaster.addLabel(x++, y, "Data Width", false);
			axiMaster.addComponentRow(x++, y++, createParamPanel(clockParams.getMAxiGP0DataWidth(), PAResource3.PsPmcPSPLInterfacesPage_M_AXI_GP0_DATA_WIDTH), false);
			x = 0;
			axiMaster.addComponentRow(x++, y, createParamPanel(clockParams.getMAxiGP2(), PAResource3.PsPmcPSPLInterfacesPage_M_AXI_GP2), false);

			axiMaster.addLabel(x++, y, "M_AXI_LPD", false);
			axiMaster.addLabel(x++, y, "Data Width", false);
			axiMaster.addComponentRow(x++, y++, createParamPanel(clockParams.getMAxiGP2DataWidth(), PAResource3.PsPmcPSPLInterfacesPage_M_AXI_GP2_DATA_WIDTH), false);

			plInterfaces.addComponentRow(0, 0, axiMaster, false, true);

			FormPanel axiSlave = createHeaderGrid("Axi Slave");
			x = 0;
			y = 0;

			// GP0 Port
			FormPanel axiSlaveGP0 = createGridBuilder();
			axiSlaveGP0.addComponentRow(x++, y, createParamPanel(clockParams.getSAxiGP0(), PAResource3.PsPmcPSPLInterfacesPage_S_AXI_GP0), false);
			axiSlaveGP0.addIconLabel(x++, y, "S_AXI_FPD", (Icon) null, false);
			axiSlaveGP0.addIconLabel(x++, y, "Data Width", (Icon) null, false);
			axiSlaveGP0.addComponentRow(x++, y, createParamPanel(clockParams.getSAxiGP0DataWidth(), PAResource3.PsPmcPSPLInterfacesPage_S_AXI_GP0_DATA_WIDTH), false);
			x = 0;
			axiSlave.addComponentRow(x, y++, axiSlaveGP0, false);

			// GP2 Port
			FormPanel axiSlaveGP2 = createGridBuilder();
			axiSlaveGP2.addComponentRow(x++, y, createParamPanel(clockParams.getSAxiGP2(), PAResource3.PsPmcPSPLInterfacesPage_S_AXI_GP2), false);
			axiSlaveGP2.addLabel(x++, y, "GP2", false);
			axiSlaveGP2.addLabel(x++, y, "Data Width", false);
			axiSlaveGP2.addComponentRow(x++, y++, createParamPanel(clockParams.getSAxiGP2DataWidth(), PAResource3.PsPmcPSPLInterfacesPage_S_AXI_GP2_DATA_WIDTH), false);
			x = 0;
			axiSlave.addComponentRow(x, y++, axiSlaveGP2, false);
			// Pass x = 0 for ACE_LITE
			FormPanel aceLite = createGridBuilder();
			// The blank label takes cell 0, so the checkbox lands in cell 1 and its description in
			// cell 2.
			aceLite.addLabel(x++, y, "    ", false);
			// Unlike the other controls, ACE-Lite is requested as a checkbox widget through
			// getOrCreatePanel, with no resource.
			aceLite.addComponentRow(x++, y, getOrCreatePanel(clockParams.getAceLite(), ParamInfo.WidgetType.CHECKBOX, (Resource2) null), false);
			aceLite.addLabel(x++, y++, "ACE_Lite (Use ACE Lite mode for GP2 instead of AXI4)", false);
			x = 0;
			axiSlave.addComponentRow(0, y++, aceLite, false);

			// GP4 port
			x = 0;
			FormPanel axiSlaveGP4 = createGridBuilder();
			axiSlaveGP4.addComponentRow(x++, y, createParamPanel(clockParams.getSAxiGP4(), PAResource3.PsPmcPSPLInterfacesPage_S_AXI_GP4), false);
			axiSlaveGP4.addLabel(x++, y, "S_AXI_LPD", false);
			axiSlaveGP4.addLabel(x++, y, "Data Width", false);
			axiSlaveGP4.addComponentRow(x++, y, createParamPanel(clockParams.getSAxiGP4DataWidth(), PAResource3.PsPmcPSPLInterfacesPage_S_AXI_GP4_DATA_WIDTH), false);
			x = 0;
			axiSlave.addComponentRow(x, y++, axiSlaveGP4, false);


			// ACP Port
			FormPanel sAxiAcp = createGridBuilder();
			// The ACP and ACE lines carry only the enable control and the port name, with no width
			// control.
			sAxiAcp.addComponentRow(x++, y, createParamPanel(clockParams.getSAxiAcp(), PAResource3.PsPmcPSPLInterfacesPage_S_AXI_ACP), false);
			sAxiAcp.addLabel(x++, y, "S_ACP_FPD", false);
			x = 0;
			axiSlave.addComponentRow(x, y++, sAxiAcp, false);

			// ACE port
			FormPanel sAxiAce = createGridBuilder();
			sAxiAce.addComponentRow(x++, y, createParamPanel(clockParams.getSAxiAce(), PAResource3.PsPmcPSPLInterfacesPage_S_AXI_ACE), false);
			sAxiAce.addLabel(x++, y, "S_ACE_FPD", false);
			// This placement uses a literal 0 because x is not reset after the ACE cells and is
			// left at 2.
			axiSlave.addComponentRow(0, y++, sAxiAce, false);

			plInterfaces.addComponentRow(1, 0, axiSlave, false);
			forms.addComponentRow(0, 1, plInterfaces, false);

			FormPanel peripheralFab = createHeaderGrid("Peripheral Fabric Signals");
			FormPanel enet = createHeaderGrid("Ethernet");
			x = 0;
			y = 0;
			enet.addComponentRow(x++, y, createParamPanel(clockParams.getEnet0Fifo(), PAResource3.PsPmcPSPLInterfacesPage_ENET0_FIFO), false);
			enet.addLabel(x++, y, "GEM0 FIFO ENABLE", false);
			enet.addComponentRow(x++, y, createParamPanel(clockParams.getEnet0Ptp(), PAResource3.PsPmcPSPLInterfacesPage_ENET0_PTP), false);
			enet.addLabel(x++, y++, "GEM0 PTP ENABLE", false);
			x = 0;
			enet.addComponentRow(x++, y, createParamPanel(clockParams.getEnet1Fifo(), PAResource3.PsPmcPSPLInterfacesPage_ENET1_FIFO), false);
			enet.addLabel(x++, y, "GEM1 FIFO ENABLE", false);
			enet.addComponentRow(x++, y, createParamPanel(clockParams.getEnet1Ptp(), PAResource3.PsPmcPSPLInterfacesPage_ENET1_PTP), false);
			enet.addLabel(x++, y++, "GEM1 PTP ENABLE", false);
			peripheralFab.addComponentRow(0, 0, enet, false, true);
			x = 0;
			enet.addComponentRow(x++, y, createParamPanel(clockParams.getGemTsuClockPair(), PAResource3.PsPmcPSPLInterfacesPage_GEM_TSU_CLOCK_PAIR), false);
			enet.addLabel(x++, y, "GEM TSU Clock Ports", false);
			FormPanel admaGroup = createHeaderGrid("ADMA");
			x = 0;
			y = 0;

			admaGroup.addComponentRow(x++, y, createParamPanel(clockParams.getAdmaCh0Enable(), PAResource3.PsPmcPSPLInterfacesPage_LPD_DMA_0), false);
			admaGroup.addLabel(x++, y++, "LPD_DMA0", false);
			x = 0;
			admaGroup.addComponentRow(x++, y, createParamPanel(clockParams.getAdmaCh1Enable(), PAResource3.PsPmcPSPLInterfacesPage_LPD_DMA_1), false);
			admaGroup.addLabel(x++, y++, "LPD_DMA1", false);
			x = 0;
			admaGroup.addComponentRow(x++, y, createParamPanel(clockParams.getAdmaCh2Enable(), PAResource3.PsPmcPSPLInterfacesPage_LPD_DMA_2), false);
			admaGroup.addLabel(x++, y++, "LPD_DMA2", false);
			x = 0;
			admaGroup.addComponentRow(x++, y, createParamPanel(clockParams.getAdmaCh3Enable(), PAResource3.PsPmcPSPLInterfacesPage_LPD_DMA_3), false);
			admaGroup.addLabel(x++, y++, "LPD_DMA3", false);
			// Setting x to 2 and y back to 0 starts a second column, so channel 4 lands at (2,0)
			// beside channel 0 and channel 7 at (2,3).
			x = 2;
			y = 0;
			admaGroup.addComponentRow(x++, y, createParamPanel(clockParams.getAdmaCh4Enable(), PAResource3.PsPmcPSPLInterfacesPage_LPD_DMA_4), false);
			admaGroup.addLabel(x++, y++, "LPD_DMA4", false);
			x = 2;
			admaGroup.addComponentRow(x++, y, createParamPanel(clockParams.getAdmaCh5Enable(), PAResource3.PsPmcPSPLInterfacesPage_LPD_DMA_5), false);
			admaGroup.addLabel(x++, y++, "LPD_DMA5", false);
			x = 2;
			admaGroup.addComponentRow(x++, y, createParamPanel(clockParams.getAdmaCh6Enable(), PAResource3.PsPmcPSPLInterfacesPage_LPD_DMA_6), false);
			admaGroup.addLabel(x++, y++, "LPD_DMA6", false);
			x = 2;
			admaGroup.addComponentRow(x++, y, createParamPanel(clockParams.getAdmaCh7Enable(), PAResource3.PsPmcPSPLInterfacesPage_LPD_DMA_7), false);
			admaGroup.addLabel(x++, y++, "LPD_DMA7", false);
			peripheralFab.addComponentRow(1, 0, admaGroup, false);
			forms.addComponentRow(0, 2, peripheralFab, false);
		}

		// In the WEST region the form keeps its preferred width instead of stretching across the
		// page.
		contentPanel.add(forms, BorderLayout.WEST);
		return contentPanel;
	}

	// createContent End
}
