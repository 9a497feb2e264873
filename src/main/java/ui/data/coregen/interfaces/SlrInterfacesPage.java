/*
 * Builds the SLR interfaces page from check boxes for the NoC connections of the PS or PMC.
 * createContent always builds the manager and subordinate panel first. When the model reports more
 * than one SLR and DFX, that panel becomes the SLR 0 tab and each later SLR gets its own tab from
 * createSlrPage; in every other case the panel is returned alone. The two protected signal getters
 * supply the PMC-to-NoC and NoC-to-PMC parameter names, and createSlrPage uses them as templates
 * for the per-SLR names.
 */
package ui.data.coregen.interfaces;

import java.awt.BorderLayout;

import javax.swing.JComponent;

import ui.data.coregen.boardparams.ModelContext;
import ui.data.coregen.boardparams.ParamInfo.WidgetType;
import ui.data.coregen.pspmc.pages.ClockingBasePage;
import ui.dlg.base.FormPanel;
import ui.frmwork.resource.Resource2;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.tabs.ResourceTabbedPane;

public class SlrInterfacesPage extends ClockingBasePage
{
	public SlrInterfacesPage(String label, ModelContext model)
	{
		super(label, model);
	}

	@Override
	protected JComponent createContent()
	{
		int slrCount = model.getSlrCount();
		// If there is only 1 SLR then we will have one screen showing all controls for SLR0 (Super Logic Region 0)
		// Otherwise, for DFX, we will have one SLR per tab
		JComponent pmcComponent = createManagerInterfacesPanel();
		// Both conditions are needed for tabs: with 3 SLRs but no DFX, or with DFX but 1 SLR, only
		// the single panel is shown.
		if ((slrCount > 1) && (model.isDfx()))
		{
			final ResourceTabbedPane tabs = createTabbedPane();

			for (int slr = 0; slr < slrCount; slr++)
			{
				if (slr == 0) //<Slr0>
				{
					// SLR 0 reuses the panel already built above rather than calling
					// createSlrPage(0), so its tab shows the full manager and subordinate layout.
					tabs.addTab("SLR 0", pmcComponent);
				}
				else //<SlrX>
				{
					tabs.addTab("SLR " + slr, createSlrPage(slr));
				}
			}
			return tabs;
		}
		return pmcComponent;
	}

	/**
	 * String.replace swaps every "0" in the SLR 0 name, not only the SLR digit. For example, with
	 * slr 2 a name "A0B0" becomes "A2B2". The page holds just the two PMC/NoC check boxes under
	 * one header.
	 */
	protected JComponent createSlrPage(int slr)
	{
		final TextPanel tp = new TextPanel(new BorderLayout());

		final FormPanel pmcForm = new FormPanel(true);

		final FormPanel slrForm = createHeaderGrid("PMC Interfaces");
		int row = 0;
		// The SLR 0 signal names are reused with the requested SLR index put in place of "0"
		addRowWithLabel(slrForm, row++, "PMC to NoC           ",
				getOrCreatePanel(getPmcToNocSignal().replace("0", Integer.toString(slr)), WidgetType.CHECKBOX, (Resource2) null));
		addRowWithLabel(slrForm, row++, "NoC to PMC",
				getOrCreatePanel(getNocToPmcSignal().replace("0", Integer.toString(slr)), WidgetType.CHECKBOX, (Resource2) null));
		pmcForm.addComponentRow(0, 0, slrForm, true);

		tp.add(pmcForm, BorderLayout.WEST);

		return tp;
	}
	
	/**
	 * createSlrPage and the PMC-only branch both read the name through this method, so an override
	 * changes them together. The PS branch calls clockParams.getPmcToNoC() directly, so an
	 * override does not reach it.
	 */
	protected String getPmcToNocSignal()
	{
		return clockParams.getPmcToNoC();
	}
	
	protected String getNocToPmcSignal()
	{
		return clockParams.getNoCToPmc();
	}

	/**
	 * Manager interfaces go in column 0 and subordinate interfaces in column 1. isPmcOnly decides
	 * whether each column has one PMC row or the five PS rows.
	 */
	protected JComponent createManagerInterfacesPanel()
	{
		final TextPanel tp = new TextPanel(new BorderLayout());
		final FormPanel managerForm = new FormPanel(true);

		FormPanel pmcSlrForm;
		int row = 0;
		// pmcSlr_Manager_interfaces
		if (model.isPmcOnly())
		{
			// The trailing spaces are part of the label text passed to addRowWithLabel.
			pmcSlrForm = createHeaderGrid("PMC Manager Interfaces");
			addRowWithLabel(pmcSlrForm, row++, "PMC to NoC          ",
					getOrCreatePanel(getPmcToNocSignal(), WidgetType.CHECKBOX, (Resource2) null));
		}
		else
		{
			pmcSlrForm = createHeaderGrid("PS Manager Interfaces");
			row = 0;
			addRowWithLabel(pmcSlrForm, row++, "FPD CCI NoC            ",
					getOrCreatePanel(clockParams.getPsToNoCCci(), WidgetType.CHECKBOX, (Resource2) null));
			addRowWithLabel(pmcSlrForm, row++, "FPD to NoC 0           ",
					getOrCreatePanel(clockParams.getPsToNoCNci0(), WidgetType.CHECKBOX, (Resource2) null));
			addRowWithLabel(pmcSlrForm, row++, "FPD to NoC 1",
					getOrCreatePanel(clockParams.getPsToNoCNci1(), WidgetType.CHECKBOX, (Resource2) null));
			addRowWithLabel(pmcSlrForm, row++, "RPU to NoC",
					getOrCreatePanel(clockParams.getRpuToNoC(), WidgetType.CHECKBOX, (Resource2) null));
			// The PMC-to-NoC row here reads clockParams directly, while the NoC-to-PMC row in the
			// subordinate column goes through getNocToPmcSignal.
			addRowWithLabel(pmcSlrForm, row++, "PMC to NoC",
					getOrCreatePanel(clockParams.getPmcToNoC(), WidgetType.CHECKBOX, (Resource2) null));
		}
		managerForm.addComponentRow(0, 0, pmcSlrForm, false);

		if (model.isPmcOnly())
		{
			row = 0;
			pmcSlrForm = createHeaderGrid("PMC Subordinate Interfaces");
			addRowWithLabel(pmcSlrForm, row++, "NoC to PMC          ",
					getOrCreatePanel(getNocToPmcSignal(), WidgetType.CHECKBOX, (Resource2) null));
		}
		else
		{
			pmcSlrForm = createHeaderGrid("PS Subordinate Interfaces");
			row = 0;
			String mFpdCci0 = "CCI NoC to PS Interface 0";
			addRowWithLabel(pmcSlrForm, row++, "NoC CCI FPD 0           ", getOrCreatePanel(clockParams.getNoCToPsCci0(), WidgetType.CHECKBOX, (Resource2) null));
			String mFpdCci1 = "CCI NoC to PS Interface 1";
			addRowWithLabel(pmcSlrForm, row++, "NoC CCI FPD 1", getOrCreatePanel(clockParams.getNoCToPsCci1(), WidgetType.CHECKBOX, (Resource2) null));
			String sFpdNci0 = "NCI NoC to PS Interface 0";
			addRowWithLabel(pmcSlrForm, row++, "NoC AXI FPD 0", getOrCreatePanel(clockParams.getNoCToPsNci0(), WidgetType.CHECKBOX, (Resource2) null));
			String sFpdNci1 = "NCI NoC to PS Interface 1";
			addRowWithLabel(pmcSlrForm, row++, "NoC AXI FPD 1", getOrCreatePanel(clockParams.getNoCToPsNci1(), WidgetType.CHECKBOX, (Resource2) null));
			addRowWithLabel(pmcSlrForm, row++, "NoC to PMC",
					getOrCreatePanel(getNocToPmcSignal(), WidgetType.CHECKBOX, (Resource2) null));
		}
		managerForm.addComponentRow(0, 1, pmcSlrForm, false);

		// As with the SLR pages, the form is docked WEST so it keeps its preferred width.
		tp.add(managerForm, BorderLayout.WEST);
		return tp;
	}	
}
