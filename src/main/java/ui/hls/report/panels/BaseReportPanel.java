/*
 * Supplies the shared base for the report sections: each panel keeps the HlsReport it belongs to
 * and reads the module data through it.
 */
package ui.hls.report.panels;

import com.autoesl.autopilot.ui.models.module.ModuleInfo;

import java.util.HashMap;
import java.util.Map;

import ui.frmwork.resource.Resource2;
import ui.collapsible.CollapsiblePanel;
import ui.c.j.a.hls.HlsReport;

public class BaseReportPanel extends CollapsiblePanel {
    
    private final HlsReport parentReport;
    
    public BaseReportPanel(String title, HlsReport parent) {
        super(title, (Resource2) null);
        parentReport = parent;
    }
    
    public HlsReport getParentReport() {
        return parentReport;
    }
    
    /**
     * Reads the module info from the parent on every call, so the parent must be non-null.
     */
    protected ModuleInfo getModuleInfo() {
        HlsReport parent = getParentReport();
        return parent.getModuleInfo();
    }
    
    protected Map<String, String> getGeneralInfoMap() {
        ModuleInfo moduleInfo = getModuleInfo();
        // No module info yields an empty map; any other result, null included, is passed on
        // unchanged.
        if (moduleInfo == null) {
            return new HashMap<>();
        }
        
        return moduleInfo.getGeneralInfoMap();
    }
    
}
