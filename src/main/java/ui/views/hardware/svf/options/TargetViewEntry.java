package ui.views.hardware.svf.options;

/**
 * The SVF choices made for a device when programming its configuration memory: whether an SVF
 * file is written in place of programming the hardware, and where.
 */
public class TargetViewEntry {

    private boolean createSvf;
    private String svfFilePath = "";

    public TargetViewEntry() {
    }

    public boolean isCreateSvfSelected() {
        return createSvf;
    }

    public void setCreateSvf(boolean createSvf) {
        this.createSvf = createSvf;
    }

    public String getSvfFilePath() {
        return svfFilePath;
    }

    public void setSvfFilePath(String svfFilePath) {
        this.svfFilePath = svfFilePath != null ? svfFilePath : "";
    }
}
