/*
 * Lays out two output-interface tables of a NoC in one growing column: AXI outputs keyed "MI" and
 * inter-NoC outputs keyed "NMI". Both tables are built from noc.model and enabled by
 * noc.isNocEnabled().
 */
package ui.data.coregen.axinoc;

import net.miginfocom.swing.MigLayout;

import ui.resources.PaResource;
import ui.utils.swing.components.TextPanel;

public class NocMasterPanel extends TextPanel {
	public NocBifTable masterTable;
	public NocBifTable interNocTable;
	public NocMasterPanel(EventLocation noc) {
		setLayout(new MigLayout("wrap 1", "[fill, grow]"));

		String portPattern = "M%02d_AXI";
		// AXI-stream NoCs append S to the port patterns, giving M%02d_AXIS and M%02d_INIS.
		if (noc.isAxisNoc()) {
			portPattern = portPattern + "S";
		}
		String loadString = "Outputs Master Interfaces Table";

		masterTable = new NocBifTable(noc,"AXI Outputs", noc.model, "MI",
				portPattern, NocBifTable.TableType.AXI_MI_TABLE, 
				PaResource.AxiNocMIPanel_OUTPUTS_MASTER_INTERFACES_TABLE,
				noc.isNocEnabled());
		add(masterTable);

		portPattern = "M%02d_INI";
		if (noc.isAxisNoc()) {
			portPattern = portPattern + "S";
		}
		loadString = "Outputs to other NOCs Table";


		interNocTable = new NocBifTable(noc, "Inter-NoC Outputs", noc.model, "NMI",
				portPattern, NocBifTable.TableType.INI_TABLE, 
				PaResource.AxiNocMIPanel_OUTPUTS_TO_OTHER_NOCS_TABLE,
				noc.isNocEnabled());
		add(interNocTable);
	}
}
