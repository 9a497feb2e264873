/*
 * Welcome page that opens the new-project wizard, with a title built from the product name and one
 * of two body texts chosen by an environment check. Setting up its buttons makes Next the default
 * button, disables Finish, installs the parent wizard's Next action and points Next at the project
 * name page. A page listener added in the constructor calls reset() on events with id 3199.
 */
package ui.dlg.project.importwizard;

import com.jidesoft.dialog.ButtonEvent;
import com.jidesoft.dialog.PageEvent;
import com.jidesoft.dialog.PageListener;

import ui.dlg.project.newproject.NewProjectWizard;
import ui.utils.AppEnvironment;
import ui.utils.wizard.WelcomePage;

public class NewProjectWelcomePage extends WelcomePage {
    protected static final String PAGE_DESCRIPTION = "This wizard will guide you through the creation of a new project.";

    /**
     * Kept so setupWizardButtons can install the wizard's Next action and next page each time it
     * runs.
     */
    private NewProjectWizard parentWizard;

    public NewProjectWelcomePage(NewProjectWizard parentWizard) {
        super("Create a New " + AppEnvironment.getProductName() + " Project",
                        PAGE_DESCRIPTION);
        this.parentWizard = parentWizard;
        addPageListener(new PageListener() {
            @Override
            public void pageEventFired(PageEvent event) {
                if (event.getID() == 3199) {
                    reset();
                }
            }
        });
    }

    @Override
    protected void initContentPane() {
        super.initContentPane();
        // Both texts start with the product name. Only the second also mentions choosing a flow
        // type and a default part.
        if (AppEnvironment.isVivadoLab()) {
            addText("To create a "
                                + AppEnvironment.getProductName()
                                + " project you will need to provide a name and a location for your project files. Next, you will specify your project sources.");
        } else {
            addText("To create a "
                                + AppEnvironment.getProductName()
                                + " project you will need to provide a name and a location for your project files. Next, you will specify the type of flow you'll be working with. Finally, you will specify your project sources and choose a default part.");
        }
    }

    @Override
    public void setupWizardButtons() {
        super.setupWizardButtons();
        fireButtonEvent(3299, "NEXT");
        fireButtonEvent(ButtonEvent.DISABLE_BUTTON, "FINISH");
        fireButtonEvent(ButtonEvent.SET_DEFAULT_BUTTON, "NEXT");
        // The wizard's own Next action is installed first. Then the next page is fixed to the
        // project name page, so Next from here always goes there.
        parentWizard.installNextAction();
        parentWizard.setNextPage(parentWizard.getProjectNamePage());
    }
}
