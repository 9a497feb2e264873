/*
 * Variant of RunBitgenCommand that takes its run settings from the strategy's device-image stage.
 * It is visible only when the project supports device images and none of the restricted,
 * system-view, lab, bitstream-disabled, device-image-disabled or image-flow-disabled conditions
 * hold.
 */
package ui.views.commands;

import ui.data.experiment.Experiment;
import ui.data.experiment.ExperimentStage;
import ui.utils.AppEnvironment;
import ui.views.ProjectDesignWindow;

public class WriteDeviceImageCommand extends RunBitgenCommand {
	public WriteDeviceImageCommand(ProjectDesignWindow i) {
		super(i);
	}

	@Override
    public boolean isVisibleDefault() {
    	return !project.isRestrictedMode()
    		&& !AppEnvironment.isSystemViewMode()
    		&& !project.isBitstreamDisabled()
    		&& !project.isDeviceImageDisabled()
    		&& !project.isImageFlowDisabled()
    		&& !AppEnvironment.isVivadoLab()
    		&& project.supportsDeviceImage();
    }

    @Override
    public String getHandlerName() {
        return "WriteDeviceImage";
    }

	@Override
    protected ExperimentStage getRunSettings(Experiment exp) {
		return exp.getStrategy().getDeviceImageStage();
    }
}
