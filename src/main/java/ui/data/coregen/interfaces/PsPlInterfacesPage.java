/*
 * Builds the PS-PL interfaces page as one Swing panel of parameter controls. createContent puts up
 * to three header sections in row 0 of an outer form, at columns 0, 1 and 2. PL Resets is always
 * there; PL Interfaces (AXI manager and subordinate ports) and Peripheral Fabric Signals (Ethernet
 * and ADMA) are added only when the model is not PMC-only. Each control is built from a parameter
 * name read from the inherited clockParams, through createParamPanel or getOrCreatePanel, so this
 * page only arranges widgets. Row and column counters are reset and advanced by hand, so the order
 * of the calls decides which grid cell each control takes.
 */
package ui.data.coregen.interfaces;

import java.awt.BorderLayout;

import javax.swing.Icon;
import javax.swing.JComponent;

import ui.data.coregen.boardparams.ModelContext;
import ui.data.coregen.boardparams.ParamInfo.WidgetType;
import ui.data.coregen.pspmc.pages.ClockingBasePage;
import ui.dlg.base.FormPanel;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource3;
import ui.utils.swing.components.TextPanel;

/**
 * The constructor only hands label and model to ClockingBasePage; model, clockParams and the grid
 * helpers used below are inherited from it.
 */
public class PsPlInterfacesPage extends ClockingBasePage
{
	public PsPlInterfacesPage(String label, ModelContext model)
	{
		super(label, model);
	}

	@Override
	protected JComponent createContent()
	{
		// The TextPanel is the component returned to the caller, and the FormPanel holding all
		// sections goes inside it.
		final TextPanel tp = new TextPanel(new BorderLayout());

		final FormPanel form = new FormPanel(true);
		FormPanel sectionPanel = createHeaderGrid("PL Resets");
		int row = 0;
		final String numRstsNm = "Number of PL Resets";
		// The label takes row 0 and leaves row at 1; the resets control below hard-codes that same
		// row 1, so it sits under the label.
		sectionPanel.addLabel(row++, 0, numRstsNm, false);
		final String fundamentalNm = "PS Fabric Resets";
		sectionPanel.addComponentRow(1, 0, createParamPanel(clockParams.getPsFabricResets(), PAResource3.PsPmcPSPLInterfacesPage_PS_FABRIC_RESETS),false);
		form.addComponentRow(0, 0, sectionPanel, false);

		// In PMC-only mode the page stops after PL Resets, and none of the PL interface or
		// peripheral parameters get a control.
		if (!model.isPmcOnly())
		{
			// pl_inferfaces
			sectionPanel = createHeaderGrid("PL Interfaces");
			FormPanel pl_sectionPanel1 = createHeaderGrid("Axi Manager");
			row = 0;
			int col = 0;
			final String mAxiGp0 = "M_AXI GP0";
			// Column 0 stacks four rows: the GP0 control, two labels, then the GP0 width control.
			// The post-increment on col in the fourth row moves col to 1 for the GP2 column.
			pl_sectionPanel1.addComponentRow(row++, col, createParamPanel(clockParams.getMAxiGP0(), PAResource3.PsPmcPSPLInterfacesPage_M_AXI_GP0), false);
			pl_sectionPanel1.addLabel(row++, col, "FPD to PL", false);
			pl_sectionPanel1.addLabel(row++, col, "Data Width", false);
			final String mAxiGp0Width = "M_AXI GP0 Data Width";
			pl_sectionPanel1.addComponentRow(row++, col++, createParamPanel(clockParams.getMAxiGP0DataWidth(), PAResource3.PsPmcPSPLInterfacesPage_M_AXI_GP0_DATA_WIDTH), false);
			// Resetting row while col stays at 1 puts GP2 at the top of a second column beside
			// GP0, again in four rows, after which col is 2.
			row = 0;
			final String mAxiGp2 = "M_AXI GP2";
			pl_sectionPanel1.addComponentRow(row++, col, createParamPanel(clockParams.getMAxiGP2(), PAResource3.PsPmcPSPLInterfacesPage_M_AXI_GP2), false);
			final String mAxiLpd = "M_AXI LPD";
			pl_sectionPanel1.addLabel(row++, col, "LPD to PL", false);
			pl_sectionPanel1.addLabel(row++, col, "Data Width", false);
			final String mAxiGp2Width = "M_AXI GP2 Data Width";
			pl_sectionPanel1.addComponentRow(row++, col++, createParamPanel(clockParams.getMAxiGP2DataWidth(), PAResource3.PsPmcPSPLInterfacesPage_M_AXI_GP2_DATA_WIDTH), false);
			sectionPanel.addComponentRow(0, 0, pl_sectionPanel1, false, true);

			FormPanel pl_sectionPanel2 = createHeaderGrid("Axi Subordinate");
			row = 0;
			col = 0;
			// Each subordinate port gets its own small grid, and every grid is placed in row 0 of
			// pl_sectionPanel2. The shared col counter sets both the column inside the new grid
			// and the grid's column in pl_sectionPanel2.
			FormPanel pl_sectionPanel3 = createGridBuilder();
			final String sFpd0 = "PL to FPD 0";
			pl_sectionPanel3.addComponentRow(row++, col, createParamPanel(clockParams.getSAxiGP0(), PAResource3.PsPmcPSPLInterfacesPage_S_AXI_GP0), false);
			pl_sectionPanel3.addIconLabel(row++, col, "PL to FPD 0", (Icon) null, false);
			pl_sectionPanel3.addIconLabel(row++, col, "Data Width", (Icon) null, false);
			final String sFpdGp0Width = "PL to FPD 0 Data Width";
			pl_sectionPanel3.addComponentRow(row++, col, createParamPanel(clockParams.getSAxiGP0DataWidth(), PAResource3.PsPmcPSPLInterfacesPage_S_AXI_GP0_DATA_WIDTH), false);
			int pl_sectionPanel2_row = 0;
			// This first grid goes to column 0, and col becomes 1.
			pl_sectionPanel2.addComponentRow(pl_sectionPanel2_row, col++, pl_sectionPanel3, false);
			pl_sectionPanel3 = createGridBuilder();
			final String sFpd2 = "PL to FPD 2";
			int FPD_1_row =0;
			// GP2 uses getOrCreatePanel with an explicit CHECKBOX widget type rather than
			// createParamPanel, as do ACE-Lite and ACE below.
			pl_sectionPanel3.addComponentRow(FPD_1_row++, col, getOrCreatePanel(clockParams.getSAxiGP2(), WidgetType.CHECKBOX, PAResource3.PsPmcPSPLInterfacesPage_S_AXI_GP2), false); 
			pl_sectionPanel3.addLabel(FPD_1_row++, col, "PL to FPD 2", false);
			pl_sectionPanel3.addLabel(FPD_1_row++, col, "Data Width", false);
			final String sFpdGp2Width = "PL to FPD 2 Data Width";
			pl_sectionPanel3.addComponentRow(FPD_1_row++, col++, createParamPanel(clockParams.getSAxiGP2DataWidth(), PAResource3.PsPmcPSPLInterfacesPage_S_AXI_GP2_DATA_WIDTH), false);
			// col is advanced once on the width row and again here. Trace: col is 1 for this
			// grid's rows, becomes 2 after the width row, the grid is placed at column 2, and col
			// ends at 3.
			pl_sectionPanel2.addComponentRow(pl_sectionPanel2_row, col++, pl_sectionPanel3, false);
			pl_sectionPanel3 = createGridBuilder();

			int FPD_GP2_row = 0;
			// The blank label fills row 0, so the ACE-Lite checkbox drops to row 1 and its text to
			// row 2. Its control is created with a null resource.
			pl_sectionPanel3.addLabel(FPD_GP2_row++, col, "    ", false); 
			pl_sectionPanel3.addComponentRow(FPD_GP2_row++, col, getOrCreatePanel(clockParams.getAceLite(), WidgetType.CHECKBOX, (Resource2) null), false); 
			pl_sectionPanel3.addLabel(FPD_GP2_row++, col++, "PL to FPD via ACE5-Lite", false);
			// Trace: the ACE-Lite rows use column 3, the label row moves col to 4, this grid is
			// placed at column 4, and col ends at 5.
			pl_sectionPanel2.addComponentRow(pl_sectionPanel2_row, col++, pl_sectionPanel3, false);
			String sLpd0 = "PL to LPD";
			pl_sectionPanel3 = createGridBuilder();
			int LPD_row = 0;
			pl_sectionPanel3.addComponentRow(LPD_row++, col, createParamPanel(clockParams.getSAxiGP4(), PAResource3.PsPmcPSPLInterfacesPage_S_AXI_GP4), false);
			pl_sectionPanel3.addLabel(LPD_row++, col, "PL to LPD", false);
			pl_sectionPanel3.addLabel(LPD_row++, col, "Data Width", false);
			String sLpdWidth = "PL to LPD Data Width";
			pl_sectionPanel3.addComponentRow(LPD_row++, col, createParamPanel(clockParams.getSAxiGP4DataWidth(), PAResource3.PsPmcPSPLInterfacesPage_S_AXI_GP4_DATA_WIDTH), false);
			// This counter is also 0, so the LPD, ACP and ACE grids go into the same row 0 as the
			// FPD grids, at columns 5, 6 and 7.
			int pl_sectionPanel2_row1 = 0;
			pl_sectionPanel2.addComponentRow(pl_sectionPanel2_row1, col++, pl_sectionPanel3, false);
			pl_sectionPanel3 = createGridBuilder();
			final String sAcp = "PL ACP FPD";
			int ACP_row = 0;
			pl_sectionPanel3.addComponentRow(ACP_row++, col, createParamPanel(clockParams.getSAxiAcp(), PAResource3.PsPmcPSPLInterfacesPage_S_AXI_ACP), false);
			pl_sectionPanel3.addLabel(ACP_row++, col, "PL ACP FPD", false);
			pl_sectionPanel2.addComponentRow(pl_sectionPanel2_row1, col++, pl_sectionPanel3, false);
			pl_sectionPanel3 = createGridBuilder();
			final String sAce = "PL ACE FPD";
			int ACE_row =0;
			pl_sectionPanel3.addComponentRow(ACE_row++, col, getOrCreatePanel(clockParams.getSAxiAce(), WidgetType.CHECKBOX, PAResource3.PsPmcPSPLInterfacesPage_S_AXI_ACE), false);
			pl_sectionPanel3.addLabel(ACE_row++, col, "PL ACE FPD", false);
			pl_sectionPanel2.addComponentRow(pl_sectionPanel2_row1, col++, pl_sectionPanel3, false);
			// The subordinate block goes in row 1 of the PL Interfaces section, under the manager
			// block in row 0.
			sectionPanel.addComponentRow(1, 0, pl_sectionPanel2, false);
			form.addComponentRow(0, 1, sectionPanel, false);

			sectionPanel = createHeaderGrid("Peripheral Fabric Signals");
			FormPanel peri_sectionPanel1 = createHeaderGrid("Ethernet");
			row = 0;
			col = 0;
			final String enet0Fifo = "ENET0 Fifo";
			// Column 0 holds the GEM0 FIFO and PTP controls with their labels, in rows 0 to 3. col
			// then becomes 1, and the GEM1 set fills rows 0 to 3 of column 1.
			peri_sectionPanel1.addComponentRow(row++, col, createParamPanel(clockParams.getEnet0Fifo(), PAResource3.PsPmcPSPLInterfacesPage_ENET0_FIFO), false);
			peri_sectionPanel1.addLabel(row++, col, "GEM0 FIFO ENABLE", false);
			final String enet0Ptp = "ENET0 PTP";
			peri_sectionPanel1.addComponentRow(row++, col, createParamPanel(clockParams.getEnet0Ptp(), PAResource3.PsPmcPSPLInterfacesPage_ENET0_PTP), false);
			peri_sectionPanel1.addLabel(row++, col++, "GEM0 PTP ENABLE", false);
			row = 0;
			final String enet1Fifo = "ENET1 Fifo";
			peri_sectionPanel1.addComponentRow(row++, col, createParamPanel(clockParams.getEnet1Fifo(), PAResource3.PsPmcPSPLInterfacesPage_ENET1_FIFO), false);
			peri_sectionPanel1.addLabel(row++, col, "GEM1 FIFO ENABLE", false);
			final String enet1Ptp = "ENET1 PTP";
			peri_sectionPanel1.addComponentRow(row++, col, createParamPanel(clockParams.getEnet1Ptp(), PAResource3.PsPmcPSPLInterfacesPage_ENET1_PTP), false);
			peri_sectionPanel1.addLabel(row++, col++, "GEM1 PTP ENABLE", false);
			// The Ethernet grid is placed in the section before the TSU rows are added. Because
			// the same panel object then gets the TSU control and label at column 2, rows 0 and 1,
			// those rows still show inside it.
			sectionPanel.addComponentRow(0, 0, peri_sectionPanel1, false, true);
			int Ethernet_rrow = 0;
			final String gemTSUClkPair = "GEM TSU Clock Pair";
			peri_sectionPanel1.addComponentRow(Ethernet_rrow++, col, createParamPanel(clockParams.getGemTsuClockPair(), PAResource3.PsPmcPSPLInterfacesPage_GEM_TSU_CLOCK_PAIR), false);
			peri_sectionPanel1.addLabel(Ethernet_rrow++, col, "GEM TSU Clock Ports", false);

			FormPanel peri_sectionPanel2 = createHeaderGrid("ADMA");
			int ADMA_row = 0;
			col = 0;
			final String dma0Enable = "LPD DMA 0";
			// Each channel uses two rows in its own column: the control, then its label. Channels
			// 0 to 3 fill rows 0 and 1 of columns 0 to 3.
			peri_sectionPanel2.addComponentRow(ADMA_row++, col, createParamPanel(clockParams.getAdmaCh0Enable(), PAResource3.PsPmcPSPLInterfacesPage_LPD_DMA_0), false);
			peri_sectionPanel2.addLabel(ADMA_row++, col++, "LPD_DMA0", false);
			ADMA_row = 0;
			final String dma1Enable = "LPD DMA 1";
			peri_sectionPanel2.addComponentRow(ADMA_row++, col, createParamPanel(clockParams.getAdmaCh1Enable(), PAResource3.PsPmcPSPLInterfacesPage_LPD_DMA_1), false);
			peri_sectionPanel2.addLabel(ADMA_row++, col++, "LPD_DMA1", false);
			ADMA_row = 0;
			final String dma2Enable = "LPD DMA 2";
			peri_sectionPanel2.addComponentRow(ADMA_row++, col, createParamPanel(clockParams.getAdmaCh2Enable(), PAResource3.PsPmcPSPLInterfacesPage_LPD_DMA_2), false);
			peri_sectionPanel2.addLabel(ADMA_row++, col++, "LPD_DMA2", false);
			ADMA_row = 0;
			final String dma3Enable = "LPD DMA 3";
			peri_sectionPanel2.addComponentRow(ADMA_row++, col, createParamPanel(clockParams.getAdmaCh3Enable(), PAResource3.PsPmcPSPLInterfacesPage_LPD_DMA_3), false);
			peri_sectionPanel2.addLabel(ADMA_row++, col++, "LPD_DMA3", false);
			// Channels 4-7 form a second group of columns beside channels 0-3
			ADMA_row = 2;
			col = 0;
			final String dma4Enable = "LPD DMA 4";
			peri_sectionPanel2.addComponentRow(ADMA_row++, col, createParamPanel(clockParams.getAdmaCh4Enable(), PAResource3.PsPmcPSPLInterfacesPage_LPD_DMA_4), false);
			peri_sectionPanel2.addLabel(ADMA_row++, col++, "LPD_DMA4", false);
			ADMA_row = 2;
			final String dma5Enable = "LPD DMA 5";
			peri_sectionPanel2.addComponentRow(ADMA_row++, col, createParamPanel(clockParams.getAdmaCh5Enable(), PAResource3.PsPmcPSPLInterfacesPage_LPD_DMA_5), false);
			peri_sectionPanel2.addLabel(ADMA_row++, col++, "LPD_DMA5", false);
			ADMA_row = 2;
			final String dma6Enable = "LPD DMA 6";
			peri_sectionPanel2.addComponentRow(ADMA_row++, col, createParamPanel(clockParams.getAdmaCh6Enable(), PAResource3.PsPmcPSPLInterfacesPage_LPD_DMA_6), false);
			peri_sectionPanel2.addLabel(ADMA_row++, col++, "LPD_DMA6", false);
			ADMA_row = 2;
			final String dma7Enable = "LPD DMA 7";
			peri_sectionPanel2.addComponentRow(ADMA_row++, col, createParamPanel(clockParams.getAdmaCh7Enable(), PAResource3.PsPmcPSPLInterfacesPage_LPD_DMA_7), false);
			peri_sectionPanel2.addLabel(ADMA_row++, col++, "LPD_DMA7", false);
			// ADMA goes in row 1 of the Peripheral Fabric Signals section, under Ethernet, and
			// that section becomes the third column of the outer form.
			sectionPanel.addComponentRow(1, 0, peri_sectionPanel2, false);
			form.addComponentRow(0, 2, sectionPanel, false);
		}
		// In BorderLayout.WEST the form keeps its preferred width and stays on the left edge
		// instead of stretching across the panel.
		tp.add(form, BorderLayout.WEST);
		return tp;
	}
}
