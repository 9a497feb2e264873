// Stand-in for the vendor's wizard dialog: a small working replacement on Swing.
package com.jidesoft.wizard;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Image;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;

import com.jidesoft.dialog.AbstractDialogPage;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.dialog.PageList;
import com.jidesoft.dialog.StandardDialog;
import com.jidesoft.dialog.StandardDialogPane;

/**
 * A dialog that leads through pages one at a time with Back, Next, Finish and Cancel; the work
 * is done by its {@link WizardDialogPane}. Finish closes it affirmed, Cancel cancelled.
 */
public class WizardDialog extends StandardDialog {

    private boolean stepsPaneNavigable;

    /** The pane of this dialog; made before the dialog's own fields are set. */
    protected WizardDialogPane _wizardDialogPane;

    public WizardDialog() {
        this((Frame) null, "");
    }

    public WizardDialog(Frame owner, String title) {
        super(owner, title, true);
        installActions();
    }

    public WizardDialog(Dialog owner, String title) {
        super(owner, title, true);
        installActions();
    }

    private void installActions() {
        setFinishAction(new AbstractAction("Finish") {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (closeCurrentPage()) {
                    setDialogResult(RESULT_AFFIRMED);
                    dispose();
                }
            }
        });
        setCancelAction(new AbstractAction("Cancel") {
            @Override
            public void actionPerformed(ActionEvent e) {
                setDialogResult(RESULT_CANCELLED);
                dispose();
            }
        });
    }

    @Override
    protected StandardDialogPane createStandardDialogPane() {
        _wizardDialogPane = new WizardDialogPane() {
            @Override
            public JComponent createBannerPanel() {
                return WizardDialog.this.createBannerPanel();
            }

            @Override
            public JComponent createContentPanel() {
                return WizardDialog.this.createContentPanel();
            }

            @Override
            public ButtonPanel createButtonPanel() {
                return WizardDialog.this.createButtonPanel();
            }
        };
        return _wizardDialogPane;
    }

    @Override
    public JComponent createBannerPanel() {
        return _wizardDialogPane.defaultBannerPanel();
    }

    @Override
    public JComponent createContentPanel() {
        return _wizardDialogPane.defaultContentPanel();
    }

    @Override
    public ButtonPanel createButtonPanel() {
        return _wizardDialogPane.defaultButtonPanel();
    }

    public WizardDialogPane getWizardDialogPane() {
        return _wizardDialogPane;
    }

    public PageList getPageList() {
        return _wizardDialogPane.getPageList();
    }

    public void setPageList(PageList pageList) {
        _wizardDialogPane.setPageList(pageList);
    }

    public AbstractDialogPage getCurrentPage() {
        return _wizardDialogPane.getCurrentPage();
    }

    /** Shows the page with the given full title. */
    public void setCurrentPage(String title) {
        AbstractDialogPage page = getPageList().getPageByFullTitle(title);
        if (page != null) {
            setCurrentPage(page);
        }
    }

    public void setCurrentPage(AbstractDialogPage page) {
        setCurrentPage(page, false);
    }

    /** Shows a page; {@code backward} says the user is going back. */
    protected boolean setCurrentPage(AbstractDialogPage page, boolean backward) {
        return _wizardDialogPane.setCurrentPage(page, backward, this);
    }

    /** The pages shown before the current one, the most recent last. */
    public java.util.List<AbstractDialogPage> getVisitedPages() {
        return _wizardDialogPane.getVisitedPages();
    }

    public AbstractDialogPage getNextPage() {
        return _wizardDialogPane.getNextPage();
    }

    public AbstractDialogPage getPreviousPage() {
        return _wizardDialogPane.getPreviousPage();
    }

    /** Asks the current page whether it may close. */
    public boolean closeCurrentPage() {
        return _wizardDialogPane.closeCurrentPage();
    }

    /** Asks the current page whether it may close, on behalf of a button. */
    public boolean closeCurrentPage(java.awt.Component source) {
        return _wizardDialogPane.closeCurrentPage();
    }

    public void setNextAction(AbstractAction action) {
        _wizardDialogPane.setNextAction(action);
    }

    public AbstractAction getNextAction() {
        return _wizardDialogPane.getNextAction();
    }

    public void setBackAction(AbstractAction action) {
        _wizardDialogPane.setBackAction(action);
    }

    public AbstractAction getBackAction() {
        return _wizardDialogPane.getBackAction();
    }

    public void setFinishAction(AbstractAction action) {
        _wizardDialogPane.setFinishAction(action);
    }

    public AbstractAction getFinishAction() {
        return _wizardDialogPane.getFinishAction();
    }

    public void setCancelAction(AbstractAction action) {
        _wizardDialogPane.setCancelAction(action);
    }

    public AbstractAction getCancelAction() {
        return _wizardDialogPane.getCancelAction();
    }

    public void setHelpAction(AbstractAction action) {
        _wizardDialogPane.setHelpAction(action);
    }

    /** Whether the steps in the left pane may be clicked to go to their page. */
    public void setStepsPaneNavigable(boolean navigable) {
        stepsPaneNavigable = navigable;
    }

    public boolean isStepsPaneNavigable() {
        return stepsPaneNavigable;
    }

    /** The image shown beside pages that ask for the graphic. */
    public void setDefaultGraphic(Image image) {
        _wizardDialogPane.setDefaultGraphic(image);
    }

    public Image getDefaultGraphic() {
        return _wizardDialogPane.getDefaultGraphic();
    }
}
