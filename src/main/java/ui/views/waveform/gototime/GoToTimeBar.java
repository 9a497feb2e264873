/*
 * Builds a one-row bar where the user types a time and presses Enter to move the waveform there.
 * The text goes to the waveform's executive, which returns an error message that is empty on
 * success. A non-empty message is shown in a dialog, and in both cases focus and a full selection
 * go back to the field. The close button calls a CloseListener, which the constructor takes from
 * the owning GoToTimePanel, so closing hides the bar there. Input is limited to letters, digits,
 * '.', parentheses and spaces, at most 30 characters.
 */
package ui.views.waveform.gototime;

import com.jidesoft.swing.JideBoxLayout;
import com.jidesoft.swing.JideSwingUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import ui.resources.Messages;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.button.ResourceJideButton2;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.textfield.ResourceTextField;
import ui.views.waveform.WaveformView;
import ui.e.icon.Icons;

public class GoToTimeBar extends JPanel
{
    public interface CloseListener
    {
        void onClose();
    }


    /**
     * Fixed preferred width of the input field in pixels; it replaces the width the text field
     * would work out from its 15 columns.
     */
    private final int m_preferredWidth = 142;

    private GoToTimePanel container;
    private CloseListener closeListener;
    private WaveformView waveform;

    private ResourceTextField goToField;


    /**
     * The container is also the close listener, so the close button ends up in
     * GoToTimePanel.onClose.
     */
    public GoToTimeBar(WaveformView waveform, GoToTimePanel container)
    {
        this.waveform = waveform;
        this.container = container;
        this.closeListener = container;

        initLayout();
    }

    public void initLayout()
    {
        setLayout(new FlowLayout(FlowLayout.LEFT));
        buildControls();
    }

    private void buildControls()
    {
        ResourceJideButton2 closeBar;

        Icons.DELETE.getIcon();
        String name = "Close Go To Time bar";
        closeBar = new ResourceJideButton2(Icons.CLOSE_WORKSPACE.getIcon(), "Close", Messages.WaveformGotoTimeBar_CLOSE_GOTO_TIME_BAR);
        // The button is made square by using its preferred height as its width too.
        int height = closeBar.getPreferredSize().height;
        closeBar.setPreferredSize(new Dimension(height, height));
        closeBar.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                if (closeListener != null)
                    closeListener.onClose();
            }
        });


        String tooltip = "Go To Time";
        goToField = new ResourceTextField(15, Messages.WaveformGotoTimeBar_GOTO_TIME)
        {
            @Override
            public Dimension getPreferredSize()
            {
                // Only the width is replaced; the height still comes from the field's font and
                // border, so the row height stays natural.
                Dimension dim = super.getPreferredSize();
                dim.width = m_preferredWidth;
                return dim;
            }
        };

        JLabel label = new RecordableLabel(" Go To Time: ");
        setBorder(ComponentUtils.createEmptyBorder());
        setOpaque(true);

        // The same grey is set on the bar and on the inner panel, so no strip of another colour
        // shows around the controls.
        Color background = new Color(237, 237, 237);
        setBackground(background);
        setLayout(new BorderLayout());

        JPanel pnl = new JPanel();
        pnl.setBackground(background);
        pnl.setLayout(new JideBoxLayout(pnl, JideBoxLayout.X_AXIS));
        pnl.add(Box.createHorizontalStrut(8), JideBoxLayout.FIX);
        pnl.add(JideSwingUtilities.createCenterPanel(label), JideBoxLayout.FIX);
        pnl.add(Box.createHorizontalStrut(8), JideBoxLayout.FIX);

        goToField.setOpaque(true);
        pnl.add(JideSwingUtilities.createCenterPanel(goToField), JideBoxLayout.FIX);
        pnl.add(Box.createHorizontalStrut(6), JideBoxLayout.FIX);

        // The empty VARY label takes all spare width, which pushes the close button to the right
        // edge while the label and field keep their fixed sizes.
        pnl.add(new JLabel(""), JideBoxLayout.VARY);
        pnl.add(closeBar);
        pnl.add(Box.createHorizontalStrut(3));

        add(pnl, BorderLayout.CENTER);

        // Linking the label to the field lets the 'G' mnemonic move focus into the field.
        label.setLabelFor(goToField);
        label.setDisplayedMnemonic('G');

        goToField.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // An empty field is ignored, so Enter without text never reaches the executive.
                if (isEmpty())
                    return;

                // onGotoTime returns an error text; an empty string means the jump succeeded.
                String errorMessage = waveform.executive.onGotoTime(getInputText());

                if (!errorMessage.isEmpty())
                    showError(errorMessage);
                else
                    focusInput();
            }
        });

        goToField.setFilter(".abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789() ", true);
        goToField.setMaxLength(30);
        goToField.addFocusListener(new
                                           FocusAdapter()
                                           {
                                               public void focusGained(final FocusEvent e)
                                               {
                                                   // The select-all runs on a later event-queue turn,
                                                   // after the focus event has been handled, so the
                                                   // whole text stays selected and typing replaces the
                                                   // previous time.
                                                   SwingUtilities.invokeLater(() -> ((JTextField) e.getSource()).selectAll());
                                               }
                                           });
    }

    public boolean isEmpty()
    {
        return goToField.getText().isEmpty();
    }

    public String getInputText()
    {
        return goToField.getText();
    }

    protected void focusInput()
    {

        // Deferred to a later event-queue turn so the request runs after the current event has
        // finished, such as the bar becoming visible or the error dialog closing.
        SwingUtilities.invokeLater(() ->
        {
            goToField.requestFocus();
            goToField.selectAll();
        });
    }

    private void showError(String message)
    {
        HOptionPane.showTranslated(waveform.getDialogParent(), message, "Go To Time Error", JOptionPane.ERROR_MESSAGE);
        // Focus is restored after the dialog so the user can correct the entry right away.
        focusInput();
    }

}
