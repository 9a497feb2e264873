/*
 * Builds checkboxes for NoC interface parameters. createContent returns the interfaces page alone,
 * or, when the model's selected index exceeds 1 and secondary mode is active, a tabbed pane with
 * one tab per SLR, where tab 0 reuses that page and later tabs come from createSlrPage.
 * createInterfacesPage shows only PMC master and slave rows when isSelectedParamZero holds,
 * otherwise PS master and slave groups split into coherent and non-coherent sub-grids. The PMC
 * parameter names come from two protected getters that subclasses can override.
 */
package ui.data.coregen.pspmc.pages;

import java.awt.BorderLayout;

import javax.swing.JComponent;

import ui.data.coregen.boardparams.ModelContext;
import ui.data.coregen.boardparams.ParamInfo;
import ui.dlg.base.FormPanel;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource3;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.tabs.ResourceTabbedPane;

public class NoCPage extends ui.data.coregen.pspmc.pages.ClockingBasePage {
    public NoCPage(String name, ModelContext model) {
        super(name, model);
    }

    @Override
    protected JComponent createContent() {
        // The model's selected index serves as the SLR count. Example: index 3 with secondary mode
        // on gives tabs SLR 0, SLR 1 and SLR 2; index 1 or 0 returns the single page with no tabs.
        int slrCount = model.getSelectedIndex();
        // Built before the check so the same component serves either as tab 0 or as the whole
        // result.
        JComponent first = createInterfacesPage();
        if(slrCount > 1 && model.isSecondaryModeActive()) {
            ResourceTabbedPane rtp = createTabbedPane();
            for(int i = 0; i < slrCount; i++) {
                if(i == 0) {
                    rtp.addTab("SLR 0",first);
                }else {
                    rtp.addTab("SLR " + i,createSlrPage(i));
                }
            }
            return rtp;
        }else {
            return first;
        }
    }

    protected JComponent createSlrPage(int slr) {
        TextPanel panel = new TextPanel(new BorderLayout());
        FormPanel form = new FormPanel(true);
        FormPanel pmc = createHeaderGrid("PMC Interfaces");
        int row = 0;
        // String.replace swaps every '0' character in the SLR 0 parameter name for the SLR index.
        // The (Resource2) null cast picks the getOrCreatePanel overload that takes a Resource2,
        // leaving these rows without a resource.
        addRowWithLabel(pmc,row++,"PMC to NoC",getOrCreatePanel(getPmcToNocName().replace("0",Integer.toString(slr)),
                ParamInfo.WidgetType.CHECKBOX,(Resource2) null));
        addRowWithLabel(pmc,row++,"NoC to PMC",getOrCreatePanel(getNocToPmcName().replace("0",Integer.toString(slr)),
                ParamInfo.WidgetType.CHECKBOX,(Resource2) null));

        form.addComponentRow(0,0,pmc,true);

        panel.add(form,BorderLayout.WEST);
        return panel;
    }

    protected String getPmcToNocName() {
        return clockParams.getPmcToNoC();
    }
    
    protected String getNocToPmcName() {
        return clockParams.getNoCToPmc();
    }

    protected JComponent createInterfacesPage() {
        TextPanel panel = new TextPanel(new BorderLayout());
        FormPanel p = new FormPanel(true);
        int y = 0;

        if(model.isSelectedParamZero()) {
            FormPanel master = createHeaderGrid("PMC Master Interfaces");
            // The trailing spaces are part of the label text.
            addRowWithLabel(master,y++,"PMC to NoC          ", getOrCreatePanel(getPmcToNocName(),
                    ParamInfo.WidgetType.CHECKBOX,PAResource3.PsPmcNoCPage_PMC_TO_NOC));
            p.addComponentRow(0,0,master,false);
            FormPanel slave = createHeaderGrid("PMC Slave Interfaces");
            y = 0;
            addRowWithLabel(slave,y++,"NoC to PMC          ", getOrCreatePanel(getNocToPmcName(),
                    ParamInfo.WidgetType.CHECKBOX,PAResource3.PsPmcNoCPage_NOC_TO_PMC)
            );
            p.addComponentRow(0,1,slave,false);
        }else {
            FormPanel master = createHeaderGrid("PS Master Interfaces");
            FormPanel coherent = createHeaderGrid("Coherent Interfaces");
            // The coherent grid has a single row, so y is used here without being incremented; it
            // is reset to 0 before each following grid, which numbers its own rows from 0.
            addRowWithLabel(coherent, y, "PS to NoC                  ",
                    getOrCreatePanel(clockParams.getPsToNoCCci(),ParamInfo.WidgetType.CHECKBOX,
                            PAResource3.PsPmcNoCPage_PS_TO_NOC)
            );
            master.addComponentRow(0,0,coherent,false,true);
            FormPanel inCoherent = createHeaderGrid("Non Coherent Interfaces");
            y = 0;
            addRowWithLabel(inCoherent, y++, "PS to NoC Interface 0", getOrCreatePanel(clockParams.getPsToNoCNci0(),
                    ParamInfo.WidgetType.CHECKBOX,PAResource3.PsPmcNoCPage_PS_TO_NOC_INTERFACE_0));
            addRowWithLabel(inCoherent, y++, "PS to NoC Interface 1", getOrCreatePanel(clockParams.getPsToNoCNci1(),
                    ParamInfo.WidgetType.CHECKBOX,PAResource3.PsPmcNoCPage_PS_TO_NOC_INTERFACE_1));
            addRowWithLabel(inCoherent, y++, "RPU to NoC", getOrCreatePanel(clockParams.getRpuToNoC(),
                    ParamInfo.WidgetType.CHECKBOX,PAResource3.PsPmcNoCPage_RPU_TO_NOC));
            // This row reads clockParams.getPmcToNoC directly, so an override of getPmcToNocName
            // does not change it; the NoC to PMC row further down does go through getNocToPmcName.
            addRowWithLabel(inCoherent, y++, "PMC to NoC", getOrCreatePanel(clockParams.getPmcToNoC(),
                    ParamInfo.WidgetType.CHECKBOX,PAResource3.PsPmcNoCPage_PMC_TO_NOC));

            master.addComponentRow(1,0,inCoherent,false);

            p.addComponentRow(0,0,master,false);

            FormPanel slave = createHeaderGrid("PS Slave Interfaces");
            FormPanel inSlaveCoherent = createHeaderGrid("Coherent Interfaces");
            y = 0;
            String cciInterface0Label = "CCI NoC to PS Interface 0";
            // Coherent and non-coherent slave rows share the same labels and resources and differ
            // only in the parameter they bind.
            addRowWithLabel(inSlaveCoherent, y++, "NoC to PS Interface 0",
                    getOrCreatePanel(clockParams.getNoCToPsCci0(),ParamInfo.WidgetType.CHECKBOX,
                            PAResource3.PsPmcNoCPage_NOC_TO_PS_INTERFACE_0));
            String cciInterface1Label = "CCI NoC to PS Interface 1";
            addRowWithLabel(inSlaveCoherent, y++, "NoC to PS Interface 1",
                    getOrCreatePanel(clockParams.getNoCToPsCci1(),ParamInfo.WidgetType.CHECKBOX,
                            PAResource3.PsPmcNoCPage_NOC_TO_PS_INTERFACE_1));
            slave.addComponentRow(0,0,inSlaveCoherent,false,true);
            FormPanel inSlaveInCoherent = createHeaderGrid("Non Coherent Interfaces");
            y = 0;
            String nciInterface0Label = "NCI NoC to PS Interface 0";
            addRowWithLabel(inSlaveInCoherent, y++, "NoC to PS Interface 0",
                    getOrCreatePanel(clockParams.getNoCToPsNci0(),ParamInfo.WidgetType.CHECKBOX,
                            PAResource3.PsPmcNoCPage_NOC_TO_PS_INTERFACE_0));
            String nciInterface1Label = "NCI NoC to PS Interface 1";
            addRowWithLabel(inSlaveInCoherent, y++, "NoC to PS Interface 1",
                    getOrCreatePanel(clockParams.getNoCToPsNci1(),ParamInfo.WidgetType.CHECKBOX,
                            PAResource3.PsPmcNoCPage_NOC_TO_PS_INTERFACE_1));
            addRowWithLabel(inSlaveInCoherent, y++, "NoC to PMC",
                    getOrCreatePanel(getNocToPmcName(),ParamInfo.WidgetType.CHECKBOX,
                            PAResource3.PsPmcNoCPage_NOC_TO_PMC));
            slave.addComponentRow(1,0,inSlaveInCoherent,false);

            p.addComponentRow(0,1,slave,false);
        }

        panel.add(p,BorderLayout.WEST);
        return panel;

    }
}
