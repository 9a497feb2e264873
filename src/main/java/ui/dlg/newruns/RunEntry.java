package ui.dlg.newruns;

import ui.data.design.FileSet;
import ui.data.device.oracle.DeviceInfo;
import ui.data.experiment.ExpStrategy;
import ui.data.experiment.ReportSpecStore;

/**
 * Class contains run information
 */
public class RunEntry
{
    public String m_name;
    public Object value;
    public FileSet design;
    public DeviceInfo device;
    public String comment;
    public ExpStrategy settings;
    public ReportSpecStore strategy;
    public String placeholder;

    /**
     * No constructor assigns this, so every new entry starts disabled until setEnabled(true) is
     * called.
     */
    private boolean enabled;

    public RunEntry(String value, FileSet design, DeviceInfo device, ExpStrategy settings)
    {
        // Delegates with a null report spec store.
        this(value, design, device, settings, null);
    }

    public RunEntry(String value, FileSet design, DeviceInfo device, ExpStrategy settings, ReportSpecStore strategy)
    {
        this.m_name = value;
        this.design = design;
        this.device = device;
        this.settings = settings;
        this.strategy = strategy;
        this.value = null;
        this.comment = "";
    }

    public RunEntry(String name, Object initial, FileSet design, DeviceInfo device, ExpStrategy settings, ReportSpecStore strategy)
    {
        this.m_name = name;
        this.value = initial;
        this.design = design;
        this.device = device;
        this.settings = settings;
        this.strategy = strategy;
        this.placeholder = "<none>";
        this.comment = "";
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }
}
