/*
 * Provides a resource button that, when clicked, resets one SIO GT property, named by key, through
 * HwCommands. The reset runs only when the GtUpdate given to the constructor is a Gt. For any
 * other GtUpdate, clicking does nothing.
 */
package ui.dlg.gtprops;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import ui.bdcmd.HwCommands;
import ui.data.labtools.sio.Gt;
import ui.data.labtools.sio.GtUpdate;
import ui.frmwork.resource.Resource2;
import ui.utils.swing.button.ResourceJButton;

public class SioObjectAction extends ResourceJButton {
    private GtUpdate gtUpdate;
    private String key;

    public SioObjectAction(final String label, final Resource2 res, final GtUpdate gtUpdate, final String key) {
        super(label, res);
        this.gtUpdate = gtUpdate;
        this.key = key;
        setAction(new AbstractAction() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                if (SioObjectAction.this.gtUpdate instanceof Gt) {
                    HwCommands.resetSioGtProperty((Gt) SioObjectAction.this.gtUpdate, SioObjectAction.this.key);
                }
            }
        });
    }
}
