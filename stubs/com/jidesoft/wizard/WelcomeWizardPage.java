// Stand-in for the vendor's welcome wizard page: a small working replacement on Swing.
package com.jidesoft.wizard;

import javax.swing.Icon;

/**
 * The first page of a wizard: a text page shown with the wizard's graphic and without Back.
 */
public abstract class WelcomeWizardPage extends DefaultWizardPage {

    protected WelcomeWizardPage(String title) {
        super(title);
    }

    protected WelcomeWizardPage(String title, String description) {
        super(title, description);
    }

    protected WelcomeWizardPage(String title, String description, Icon icon) {
        super(title, description, icon);
    }

    @Override
    public int getLeftPaneItems() {
        return LEFTPANE_GRAPHIC;
    }

    @Override
    public boolean showBannerPane() {
        return false;
    }
}
