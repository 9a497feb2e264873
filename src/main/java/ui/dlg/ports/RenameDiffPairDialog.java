/*
 * Offers to rename the negative end of a differential pair after its positive end, a port or a
 * bus, has been renamed. The constructor rejects anything other than a Signal2 or a SignalBus, and
 * any port that getCounterpart cannot match to a negative end. The text field starts with the name
 * from suggestNegativeName, which mirrors the new positive name. submit renames the counterpart
 * later on the event thread and reopens this dialog if the rename fails.
 */
package ui.dlg.ports;

import java.awt.Component;
import java.util.Collections;

import javax.swing.SwingUtilities;

import ui.bdcmd.PortCommands;
import ui.data.SelectableObject;
import ui.data.signal.Signal2;
import ui.data.signal.SignalBus;
import ui.data.signal.SignalTree;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StandardDialog2;
import ui.resources.Strings2;
import ui.utils.StringUtils2;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.FloorplanView;

public class RenameDiffPairDialog extends StandardDialog2 {

    private FloorplanView view;

    private SelectableObject port;
    private ResourceTextField negativeNameField;

    public RenameDiffPairDialog(FloorplanView view, SelectableObject port) {
        super(view.getParentWindow(), "Rename Diff-Pair");
        this.port = port;
        this.view = view;

        if (!(port instanceof Signal2) && !(port instanceof SignalBus))
            throw new IllegalArgumentException("port arg must be either Signal or SignalBus object");
        // This check runs before initDialog because building the body calls suggestNegativeName,
        // which reads the counterpart's name.
        if (getCounterpart() == null)
            throw new IllegalArgumentException("port is expected to be P-side of diff pair");

        initDialog();
        setPreferredSize(ComponentUtils.scaledDimension(450, 200));
    }

    @Override protected String getTitleText() {
        return "The positive end of this differential pair was renamed '" + port.getName() + "'." +
               "\nClick 'OK' to change the name of the negative end.";
    }

    @Override
    protected Component createBodyComponent() {
        FormPanel p = new FormPanel();
        negativeNameField =
            p.addTextFieldWithLabel(0, 0, "Negative side name", suggestNegativeName(),
                Strings2.RenameDiffPairDialog_NEGATIVE_SIDE_NAME, true, true);
        return p;
    }

    @Override
    public void submit() {
        String newName = negativeNameField.getText();
        // An empty name skips super.submit, so the dialog stays open.
        if (StringUtils2.isNotEmpty(newName)) {
            // A name that differs from the current negative name only in case counts as unchanged,
            // so no rename is issued, but the dialog still closes.
            if (!newName.toLowerCase().equals(getCounterpart().getName().toLowerCase())) {
                // The rename is deferred with invokeLater and the counterpart is looked up again
                // when it runs. For a bus, the first signal of its bit range is passed to
                // renamePort.
                SwingUtilities.invokeLater(() -> {
                    SelectableObject counterpart = getCounterpart();
                    Signal2 neg = (counterpart instanceof Signal2) ? (Signal2)counterpart
                                                                  : ((SignalBus)counterpart).getBitRange().getFirstSignal();
                    // If renamePort reports failure, a new dialog for the same port is shown,
                    // again deferred, so the user can try another name.
                    if (!new PortCommands().renamePort(view.getProject(), view.getProjectBase(), newName, Collections.singletonList(neg)))
                        SwingUtilities.invokeLater(() -> new RenameDiffPairDialog(view, port).showCentered());
                });
            }
            super.submit();
        }
    }

    private SelectableObject getCounterpart() {
        SignalTree ast = view.getNetlistApi().getSigTree();
        if (port instanceof Signal2) {
            Signal2 counterpart = ast.getDiffPartner((Signal2)port);
            // A single port's partner is accepted when it is not the positive side. A bus partner
            // is accepted only when it is the negative side.
            if (counterpart != null && !ast.isPositiveSide(counterpart)) return counterpart;
        } else {
            assert (port instanceof SignalBus);
            SignalBus counterpart = ast.getPartnerBus((SignalBus)port);
            if (counterpart != null && ast.isNegativeSide(counterpart)) return counterpart;
        }
        return null;
    }

    /**
     * For example, positive 'clk' with negative 'clk_n' gives 'clk_N'. Positive 'clk_p' gives
     * null, so the letter-matching path is used instead. The suffixes are matched ignoring case,
     * but the appended suffix is always upper case.
     */
    private String deriveFromSuffix(String posPortName, String negPortName) {
        final String p_suffix = "_p",
                     n_suffix = "_n";
        if (negPortName.toLowerCase().contains(n_suffix) && !posPortName.toLowerCase().contains(p_suffix)) {
            return posPortName + n_suffix.toUpperCase();
        }
        return null;
    }

    private String suggestNegativeName() {
        String posPortName = port.getName();
        String negPortName = getCounterpart().getName();
        String nameFromSuffix = deriveFromSuffix(posPortName, negPortName);
        if (nameFromSuffix != null) return nameFromSuffix;

        // If the positive name has no 'p' or the negative name has no 'n', the current negative
        // name is kept.
        int pPos = posPortName.toLowerCase().lastIndexOf('p');
        int nPos = negPortName.toLowerCase().lastIndexOf('n');
        if (pPos == -1 || nPos == -1) return negPortName;

        // Extend the match in both directions around the last 'p' of posPortName
        // and the last 'n' of negPortName, ignoring case.
        int start0 = pPos;
        // Trace for 'data_p0' against 'data_n0': pPos and nPos are both 5. The backward walk
        // matches 'data_' and gives start0 = 0. The forward walk matches '0' and gives end0 = 6.
        int i = pPos - 1, j = nPos - 1;
        while (i >= 0 && j >= 0 &&
               Character.toLowerCase(posPortName.charAt(i)) == Character.toLowerCase(negPortName.charAt(j))) {
            start0 = i; --i; --j;
        }
        int end0 = pPos;
        i = pPos + 1; j = nPos + 1;
        while (i < posPortName.length() && j < negPortName.length() &&
               Character.toLowerCase(posPortName.charAt(i)) == Character.toLowerCase(negPortName.charAt(j))) {
            end0 = i; ++i; ++j;
        }
        // At least one neighbouring character must match. For example, 'p' against 'n' leaves
        // start0 equal to end0, so 'n' is kept.
        if (end0 - start0 <= 0) return negPortName;

        // Replace the 'p' at pPos with an 'n' of the same case.
        char phLetter = (posPortName.charAt(pPos) == 'p') ? 'n' : 'N';
        String result = posPortName.substring(0, pPos) + phLetter;
        if (pPos + 1 < posPortName.length())
            result += posPortName.substring(pPos + 1);

        return result;
    }

}
