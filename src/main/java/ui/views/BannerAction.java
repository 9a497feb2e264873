package ui.views;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * The action behind a link of a banner. Besides running, an action may give the banner richer
 * components to show in place of its plain link: a title, a detail line and a close button. A
 * disabled action shows its link greyed out.
 */
public abstract class BannerAction extends AbstractAction {

    public BannerAction() {
    }

    @Override
    public abstract void actionPerformed(ActionEvent e);

    /**
     * A component shown in place of the link text, or null for the plain link.
     */
    public Component getTitleComponent() {
        return null;
    }

    /**
     * A component shown after the link that explains it, or null for none.
     */
    public Component getDetailComponent() {
        return null;
    }

    /**
     * A component that closes what the banner stands for, or null for none.
     */
    public Component getCloseComponent() {
        return null;
    }

    /**
     * The close button the close component is made of; null when there is none.
     */
    public Component closeButton() {
        return null;
    }
}
