// Stand-in for the vendor's wizard pane: a small working replacement on Swing.
package com.jidesoft.wizard;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Image;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

import com.jidesoft.dialog.AbstractDialogPage;
import com.jidesoft.dialog.BannerPanel;
import com.jidesoft.dialog.ButtonEvent;
import com.jidesoft.dialog.ButtonListener;
import com.jidesoft.dialog.ButtonNames;
import com.jidesoft.dialog.ButtonPanel;
import com.jidesoft.dialog.PageEvent;
import com.jidesoft.dialog.PageList;
import com.jidesoft.dialog.StandardDialogPane;

/**
 * The pane of a wizard: a banner naming the current page, the pages one at a time, and Back,
 * Next, Finish, Cancel and Help buttons. Pages set the buttons through button events.
 */
public class WizardDialogPane extends StandardDialogPane {

    private PageList pageList = new PageList();
    private final List<AbstractDialogPage> history = new ArrayList<>();
    private final JPanel pagesPanel = new JPanel(new CardLayout());
    private AbstractDialogPage currentPage;
    private Image defaultGraphic;
    private AbstractAction backAction;
    private AbstractAction nextAction;
    private AbstractAction finishAction;
    private AbstractAction cancelAction;
    private AbstractAction helpAction;

    private final ButtonListener buttonListener = e -> {
        if (getButtonPanel() == null) {
            return;
        }
        Component c = getButtonPanel().getButtonByName(e.getButtonName());
        if (!(c instanceof AbstractButton)) {
            return;
        }
        AbstractButton b = (AbstractButton) c;
        switch (e.getID()) {
            case ButtonEvent.SHOW_BUTTON: b.setVisible(true); break;
            case ButtonEvent.HIDE_BUTTON: b.setVisible(false); break;
            case ButtonEvent.ENABLE_BUTTON: b.setEnabled(true); break;
            case ButtonEvent.DISABLE_BUTTON: b.setEnabled(false); break;
            case ButtonEvent.CHANGE_BUTTON_TEXT: b.setText(e.getUserObject()); break;
            case ButtonEvent.CHANGE_BUTTON_TOOLTIP: b.setToolTipText(e.getUserObject()); break;
            case ButtonEvent.CHANGE_BUTTON_FOCUS: b.requestFocusInWindow(); break;
            case ButtonEvent.SET_DEFAULT_BUTTON:
                JRootPane root = SwingUtilities.getRootPane(this);
                if (root != null && b instanceof JButton) {
                    root.setDefaultButton((JButton) b);
                }
                break;
            case ButtonEvent.CLEAR_DEFAULT_BUTTON:
                JRootPane r = SwingUtilities.getRootPane(this);
                if (r != null) {
                    r.setDefaultButton(null);
                }
                break;
            default:
                break;
        }
    };

    public WizardDialogPane() {
        backAction = new AbstractAction("< Back") {
            @Override
            public void actionPerformed(ActionEvent e) {
                AbstractDialogPage previous = getPreviousPage();
                if (previous != null) {
                    setCurrentPage(previous, true, e.getSource());
                }
            }
        };
        nextAction = new AbstractAction("Next >") {
            @Override
            public void actionPerformed(ActionEvent e) {
                AbstractDialogPage next = getNextPage();
                if (next != null) {
                    setCurrentPage(next, false, e.getSource());
                }
            }
        };
        finishAction = new AbstractAction("Finish") {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (closeCurrentPage()) {
                    closeWindow();
                }
            }
        };
        cancelAction = new AbstractAction("Cancel") {
            @Override
            public void actionPerformed(ActionEvent e) {
                closeWindow();
            }
        };
    }

    private void closeWindow() {
        Window w = SwingUtilities.getWindowAncestor(this);
        if (w != null) {
            w.dispose();
        }
    }

    // ----------------------------------------------------------------- panels

    @Override
    public JComponent createBannerPanel() {
        return defaultBannerPanel();
    }

    @Override
    public JComponent createContentPanel() {
        return defaultContentPanel();
    }

    @Override
    public ButtonPanel createButtonPanel() {
        return defaultButtonPanel();
    }

    JComponent defaultBannerPanel() {
        BannerPanel banner = new BannerPanel();
        banner.setBackground(WizardStyle.getColor("Wizard.bannerBackground"));
        if (WizardStyle.getFont("Wizard.bannerTitleFont") != null) {
            banner.setTitleFont(WizardStyle.getFont("Wizard.bannerTitleFont"));
        }
        if (WizardStyle.getBorder("Wizard.bannerBorder") != null) {
            banner.setBorder(WizardStyle.getBorder("Wizard.bannerBorder"));
        }
        return banner;
    }

    JComponent defaultContentPanel() {
        return pagesPanel;
    }

    ButtonPanel defaultButtonPanel() {
        ButtonPanel panel = new ButtonPanel();
        if (WizardStyle.getBorder("Wizard.buttonPanelBorder") != null) {
            panel.setBorder(WizardStyle.getBorder("Wizard.buttonPanelBorder"));
        }
        addButton(panel, ButtonNames.BACK, backAction, ButtonPanel.AFFIRMATIVE_BUTTON);
        addButton(panel, ButtonNames.NEXT, nextAction, ButtonPanel.AFFIRMATIVE_BUTTON);
        addButton(panel, ButtonNames.FINISH, finishAction, ButtonPanel.AFFIRMATIVE_BUTTON);
        addButton(panel, ButtonNames.CANCEL, cancelAction, ButtonPanel.CANCEL_BUTTON);
        if (helpAction != null) {
            addButton(panel, ButtonNames.HELP, helpAction, ButtonPanel.HELP_BUTTON);
        }
        return panel;
    }

    private static void addButton(ButtonPanel panel, String name, AbstractAction action, String type) {
        JButton button = new JButton(action);
        button.setName(name);
        panel.addButton(button, type);
    }

    /** Shows a page's title, icon and description in the banner. */
    protected void updateBannerPanel(JComponent bannerPanel, AbstractDialogPage page) {
        if (bannerPanel instanceof BannerPanel && page != null) {
            BannerPanel banner = (BannerPanel) bannerPanel;
            banner.setTitle(page.getTitle());
            banner.setSubtitle(page.getDescription());
            banner.setTitleIcon(page.getIcon() instanceof javax.swing.ImageIcon ? (javax.swing.ImageIcon) page.getIcon() : null);
        }
    }

    // ----------------------------------------------------------------- pages

    public PageList getPageList() {
        return pageList;
    }

    /** Sets the pages and shows the first one. */
    public void setPageList(PageList pageList) {
        this.pageList = pageList == null ? new PageList() : pageList;
        history.clear();
        pagesPanel.removeAll();
        currentPage = null;
        for (int i = 0; i < this.pageList.getPageCount(); i++) {
            AbstractDialogPage page = this.pageList.getPage(i);
            if (page instanceof AbstractWizardPage) {
                ((AbstractWizardPage) page).setOwner(this);
            }
        }
        if (this.pageList.getPageCount() > 0) {
            setCurrentPage(this.pageList.getPage(0), false, this);
        }
    }

    /** The pages shown before the current one, the most recent last. */
    public List<AbstractDialogPage> getVisitedPages() {
        return history;
    }

    /** The page with the given title, or null. */
    public AbstractDialogPage getPageByTitle(String title) {
        for (int i = 0; i < pageList.getPageCount(); i++) {
            AbstractDialogPage page = pageList.getPage(i);
            if (title != null && title.equals(page.getTitle())) {
                return page;
            }
        }
        return null;
    }

    public AbstractDialogPage getCurrentPage() {
        return currentPage;
    }

    /** The next enabled page after the current one, or null. */
    public AbstractDialogPage getNextPage() {
        int index = currentPage == null ? -1 : indexOf(currentPage);
        for (int i = index + 1; i < pageList.getPageCount(); i++) {
            if (pageList.getPage(i).isPageEnabled()) {
                return pageList.getPage(i);
            }
        }
        return null;
    }

    /** The page shown before the current one, or the enabled page before it in the list. */
    public AbstractDialogPage getPreviousPage() {
        if (!history.isEmpty()) {
            return history.get(history.size() - 1);
        }
        int index = currentPage == null ? 0 : indexOf(currentPage);
        for (int i = index - 1; i >= 0; i--) {
            if (pageList.getPage(i).isPageEnabled()) {
                return pageList.getPage(i);
            }
        }
        return null;
    }

    private int indexOf(AbstractDialogPage page) {
        for (int i = 0; i < pageList.getPageCount(); i++) {
            if (pageList.getPage(i) == page) {
                return i;
            }
        }
        return -1;
    }

    /** Asks the current page whether it may close; true when it may (or there is none). */
    public boolean closeCurrentPage() {
        if (currentPage == null) {
            return true;
        }
        currentPage.setAllowClosing(true);
        currentPage.firePageEvent(this, PageEvent.PAGE_CLOSING);
        if (!currentPage.allowClosing()) {
            return false;
        }
        currentPage.firePageEvent(this, PageEvent.PAGE_CLOSED);
        return true;
    }

    /**
     * Shows a page after the current one agrees to close. Going back takes the page off the
     * history; going forward puts the current page on it. Returns whether the page changed.
     */
    protected boolean setCurrentPage(AbstractDialogPage page, boolean backward, Object source) {
        if (page == null || page == currentPage) {
            return false;
        }
        if (!closeCurrentPage()) {
            return false;
        }
        if (currentPage != null) {
            currentPage.removeButtonListener(buttonListener);
            if (backward) {
                if (!history.isEmpty() && history.get(history.size() - 1) == page) {
                    history.remove(history.size() - 1);
                }
            }
            else {
                history.add(currentPage);
            }
        }
        currentPage = page;
        if (page instanceof AbstractWizardPage) {
            ((AbstractWizardPage) page).setOwner(this);
        }
        page.addButtonListener(buttonListener);
        if (page.getParent() != pagesPanel) {
            pagesPanel.add(page, String.valueOf(System.identityHashCode(page)));
        }
        page.initialize();
        ((CardLayout) pagesPanel.getLayout()).show(pagesPanel, String.valueOf(System.identityHashCode(page)));
        pageList.setCurrentPage(page);
        if (page instanceof AbstractWizardPage) {
            ((AbstractWizardPage) page).setupWizardButtons();
        }
        JComponent banner = getBannerPanel();
        if (banner != null) {
            banner.setVisible(!(page instanceof AbstractWizardPage) || ((AbstractWizardPage) page).showBannerPane());
            updateBannerPanel(banner, page);
        }
        page.firePageEvent(source, PageEvent.PAGE_OPENED);
        pagesPanel.revalidate();
        pagesPanel.repaint();
        page.focusDefaultFocusComponent();
        return true;
    }

    // ----------------------------------------------------------------- actions

    public void setBackAction(AbstractAction backAction) {
        this.backAction = backAction;
        rebind(ButtonNames.BACK, backAction);
    }

    public AbstractAction getBackAction() {
        return backAction;
    }

    public void setNextAction(AbstractAction nextAction) {
        this.nextAction = nextAction;
        rebind(ButtonNames.NEXT, nextAction);
    }

    public AbstractAction getNextAction() {
        return nextAction;
    }

    public void setFinishAction(AbstractAction finishAction) {
        this.finishAction = finishAction;
        rebind(ButtonNames.FINISH, finishAction);
    }

    public AbstractAction getFinishAction() {
        return finishAction;
    }

    public void setCancelAction(AbstractAction cancelAction) {
        this.cancelAction = cancelAction;
        rebind(ButtonNames.CANCEL, cancelAction);
        setDefaultCancelAction(cancelAction);
    }

    public AbstractAction getCancelAction() {
        return cancelAction;
    }

    public void setHelpAction(AbstractAction helpAction) {
        this.helpAction = helpAction;
        rebind(ButtonNames.HELP, helpAction);
    }

    private void rebind(String name, AbstractAction action) {
        if (getButtonPanel() != null && getButtonPanel().getButtonByName(name) instanceof AbstractButton) {
            AbstractButton b = (AbstractButton) getButtonPanel().getButtonByName(name);
            boolean visible = b.isVisible();
            b.setAction(action);
            b.setVisible(visible);
        }
    }

    /** The image shown beside pages that ask for the graphic. */
    public Image getDefaultGraphic() {
        return defaultGraphic;
    }

    public void setDefaultGraphic(Image defaultGraphic) {
        this.defaultGraphic = defaultGraphic;
    }

    @Override
    public void initComponents() {
        super.initComponents();
        if (currentPage != null) {
            updateBannerPanel(getBannerPanel(), currentPage);
            if (currentPage instanceof AbstractWizardPage) {
                ((AbstractWizardPage) currentPage).setupWizardButtons();
            }
        }
    }
}
