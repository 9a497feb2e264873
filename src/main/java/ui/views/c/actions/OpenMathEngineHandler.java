/*
 * Menu command that brings the math engine view forward and then opens the math engine dialog. It
 * is shown only when the application is licensed and the math engine feature flag is on.
 */
package ui.views.c.actions;

import ui.data.common.FeatureFlags;
import ui.utils.AppEnvironment;
import ui.views.ProjectDesignWindow;
import ui.views.fabric.MathEngineOpenDialog;
import ui.views.fabric.MathEngineView;
import ui.views.project.ProjectAwareCommand;

public class OpenMathEngineHandler extends ProjectAwareCommand
{
    public OpenMathEngineHandler(ProjectDesignWindow parent)
    {
        super(parent);
    }

    @Override
    protected boolean isAvailable()
    {
        return true;
    }

    @Override
    public boolean isVisibleDefault()
    {
        return AppEnvironment.isLicensed() && FeatureFlags.isMathEngineEnabled();
    }

    @Override
    public String getHandlerName()
    {
        return "OpenMathEngineView";
    }

    @Override
    protected void run()
    {
        // The design panel's start page is used as the math engine view. It is null when that view
        // is not open.
        MathEngineView mathEngineView = projectView.getDesignPanel().getStartPage();
        
        // Bring the math engine view to the front if it is open
        if (mathEngineView != null)
        {
            projectView.getDesignPanel().activate(mathEngineView);
        }
        
        // The dialog opens whether or not a view was found and activated above.
        new MathEngineOpenDialog(owner.getHost2()).showCentered();
    }    
}
