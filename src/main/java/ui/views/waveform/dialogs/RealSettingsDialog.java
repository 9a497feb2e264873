package ui.views.waveform.dialogs;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.border.CompoundBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import ui.dlg.base.BaseDialog;
import ui.dlg.base.FormPanel;
import ui.dlg.base.StandardDialog2;
import ui.resources.Messages;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.label.RecordableLabel;
import ui.utils.swing.spinner.ResourceSpinner;
import ui.utils.swing.radio.ResourceRadioButton;
import ui.views.waveform.WaveformView;
import ui.views.waveform.executive.protobuf.WVDialogs;
import ui.views.waveform.executive.protobuf.WVNameValue;

/**
 * This dialog allows the user to specify how a multi-bit object is to be
 * interpreted as a real number value.
 */
public class RealSettingsDialog extends StandardDialog2
{
    //========================( construction )========================

    /** Standard title */
    private static String title = "Real Settings";

    /** Object index */
    private int index;

    /** Fully qualified name of object */
    private WVNameValue.WVNameNode nameNode;

    /** Waveform view */
    private WaveformView waveformView;

    /** Fixed point button */
    private ResourceRadioButton fixedPointButton;

    /** Fixed point panel */
    private JPanel fixedPointPanel;

    /** Floating point button */
    private ResourceRadioButton floatingPointButton;

    /** Floating point panel */
    private JPanel floatingPointPanel;

    /** Binary point spinner */
    private ResourceSpinner binaryPointSpinner;

    /** Signed button */
    private ResourceRadioButton signedButton;

    /** Unsigned button */
    private ResourceRadioButton unsignedButton;

    /** Single precision button */
    private ResourceRadioButton singlePrecisionButton;

    /** Double precision button */
    private ResourceRadioButton doublePrecisionButton;

    /** Custom precision button */
    private ResourceRadioButton customPrecisionButton;

    /** Custom precision panel */
    private JPanel customPrecisionPanel;

    /** Exponent width spinner */
    private ResourceSpinner exponentWidthSpinner;

    /** Fraction width spinner */
    private ResourceSpinner fractionWidthSpinner;

    /** Real settings */
    private WVDialogs.WVRealSettings realSettings;


    /**
     * Constructor
     *
     * @param waveformView Waveform view
     *
     * @param index Object index
     *
     * @param nameNode Fully qualified name
     */
    public RealSettingsDialog( WaveformView waveformView, int index, WVNameValue.WVNameNode nameNode )
    {
        // Initialize superclass
        super( waveformView.getWindow(), title, BaseDialog.OptionType.APPLY_OK_CANCEL_OPTION );

        // Save parameters
        this.index = index;
        // Stored together with index; the rest of this class reads neither of them.
        this.nameNode = nameNode;
        this.waveformView = waveformView;

        // Initialize dialog
        init();
        // OK starts disabled. Apply, and the submit and cancel paths, still go through the
        // overrides below.
        setOkAllowed( false );
        // Scaled by ComponentUtils.scaleFloat so the 425-unit width follows the display scaling.
        setPreferredWidth( ComponentUtils.scaleFloat( 425.0f ) );
    }



    /**
     * Returns the instructional text to be displayed in the dialog title
     * area
     *
     *
     * @return instructional text
     */
    @Override
    protected String getTitleText()
    {
        return "Please specify how a multiple-bit object is to be interpreted as a real number value.";
    }


    /**
     * Creates dialog panel
     *
     * @return Dialog panel
     */
    @Override
    protected Component createBodyComponent()
    {
        FormPanel formPanel = new FormPanel();
        populateContent( formPanel );
        return formPanel;
    }


    /**
     * Populates dialog panel
     *
     * @param formPanel Form panel
     */
    @SuppressWarnings("serial")
    private void populateContent( FormPanel formPanel )
    {
        // Get real settings for object
        realSettings = waveformView.executive.getRealSettings();

        // realSettings must be loaded before the panels are built, because their spinners take
        // their ranges and start values from it.
        int row = 0;

        // Fixed point button
        fixedPointButton = formPanel.addRadioButton(
            0,
            row++,
            "Fixed point",
            Messages.WaveformRealSettingsDialog_FIXED_POINT,
            null,
            true,
            false,
            true );

        // Fixed point panel
        fixedPointPanel = createFixedPointPanel();
        // The fixed point panel takes its own row under its button, so row is advanced once per
        // button and once per panel.
        formPanel.addComponentRow(
            0,
            row++,
            fixedPointPanel,
            true );

        // Binding between panel and button.
        fixedPointButton.addActionListener( new ActionListener() {
            @Override
            public void actionPerformed( ActionEvent e )
            {
                // The two format buttons are added with a null group, so syncFormatSelection keeps
                // them mutually exclusive by hand.
                syncFormatSelection( true );
            }
        });

        // Floating point button
        floatingPointButton = formPanel.addRadioButton(
            0,
            row++,
            "Floating point",
            Messages.WaveformRealSettingsDialog_FLOATING_POINT,
            null,
            true,
            false,
            true );

        // Floating point panel
        floatingPointPanel = createFloatingPointPanel();
        // This is the last row, so row is not advanced.
        formPanel.addComponentRow(
            0,
            row,
            floatingPointPanel,
            true );

        // Binding between panel and button.
        floatingPointButton.addActionListener( new ActionListener() {
            @Override
            public void actionPerformed( ActionEvent e )
            {
                syncFormatSelection( false );
            }
        });

        // Default state
        if (realSettings.getRealType() == WVDialogs.WVRealSettings.RealType.FixedPoint)
        {
        	// doClick fires the action listener, which selects the button and sets both panels'
        	// enabled state. It must therefore come after both panels and both listeners exist.
        	fixedPointButton.doClick();
        } else {
        	floatingPointButton.doClick();
        }
    }


    /**
     * Creates fixed point panel
     *
     * @return Fixed point panel
     */
    private JPanel createFixedPointPanel()
    {
        // Reads realSettings for the spinner range, so populateContent must fetch it before
        // calling this.
        FormPanel panel = new FormPanel();
        CompoundBorder border =
        		BorderFactory.createCompoundBorder( BorderFactory.createEtchedBorder(),
                                          ComponentUtils.createEmptyInsetsBorder( 6, 6, 6, 6));
        // The outer empty border indents the panel 20 units under its radio button. The inner
        // etched border carries 6 units of padding on every side.
        panel.setBorder( BorderFactory.createCompoundBorder(
                             ComponentUtils.createEmptyInsetsBorder( 0, 20, 0, 0 ),
                             border ) );
        int row = 0;

        // Signed / unsigned
        ButtonGroup group = new ButtonGroup();
        signedButton = panel.addRadioButton(
            0,
            row,
            "Signed",
            Messages.WaveformRealSettingsDialog_SIGNED,
            group,
            true,
            false,
            false );
        unsignedButton = panel.addRadioButton(
            1,
            row++,
            "Unsigned",
            Messages.WaveformRealSettingsDialog_UNSIGNED,
            group,
            true,
            false,
            true );

        // Binary point
        binaryPointSpinner = panel.addSpinner(
            0,
            row,
            "Binary point:",
            null,
            Messages.WaveformRealSettingsDialog_BINARY_POINT,
            realSettings.getMinBinaryPoint(),
            realSettings.getMaxBinaryPoint(),
            realSettings.getBinaryPoint(),
            true,
            false );
        // Sized for three-character values.
        binaryPointSpinner.setColumns2( 3 );

        // Default settings
        if (realSettings.getIsSigned() )
        {
            // doClick, rather than setSelected, so the group deselects the other button exactly as
            // a user click would.
            signedButton.doClick();
        } else {
            unsignedButton.doClick();
        }

        return panel;
    }


    /**
     * Creates floating point panel
     *
     * @return Floating point panel
     */
    private JPanel createFloatingPointPanel()
    {
        FormPanel panel = new FormPanel();
        CompoundBorder border =
            BorderFactory.createCompoundBorder( BorderFactory.createEtchedBorder(),
                                          ComponentUtils.createEmptyInsetsBorder( 6, 6, 6, 6));
        panel.setBorder( BorderFactory.createCompoundBorder(
                             ComponentUtils.createEmptyInsetsBorder( 0, 20, 0, 0 ),
                             border ) );
        int row = 0;

        // Precision
        ButtonGroup group = new ButtonGroup();

        // Single precision button
        singlePrecisionButton = panel.addRadioButton(
            0,
            row++,
            "Single precision",
            Messages.WaveformRealSettingsDialog_SINGLE_PRECISION,
            group,
            true,
            false,
            false );

        // Set single precision widths
        singlePrecisionButton.addActionListener( new ActionListener() {
            @Override
            public void actionPerformed( ActionEvent e )
            {
                // Single precision: 8 + 24 = 32 bits, where the 24-bit fraction counts the
                // implicit leading bit. The spinners are created later, in
                // createCustomPrecisionPanel, so they exist only because this runs on a click
                // after construction.
                exponentWidthSpinner.setValue( 8 );
                fractionWidthSpinner.setValue( 24 );
            }
        });

        // Double precision button
        doublePrecisionButton = panel.addRadioButton(
            0,
            row++,
            "Double precision",
            Messages.WaveformRealSettingsDialog_DOUBLE_PRECISION,
            group,
            true,
            false,
            false );

        // Set double precision widths
        doublePrecisionButton.addActionListener( new ActionListener() {
            @Override
            public void actionPerformed( ActionEvent e )
            {
                // Double precision: 11 + 53 = 64 bits, counted the same way as single precision.
                exponentWidthSpinner.setValue( 11 );
                fractionWidthSpinner.setValue( 53 );
            }
        });

        // Custom precision button
        customPrecisionButton = panel.addRadioButton(
            0,
            row++,
            "Custom precision",
            Messages.WaveformRealSettingsDialog_CUSTOM_PRECISION,
            group,
            true,
            false,
            false );

        // Custom precision panel
        customPrecisionPanel = createCustomPrecisionPanel();
        // Like the fixed point panel, this is the last row, so row is not advanced.
        panel.addComponentRow(
            0,
            row,
            customPrecisionPanel,
            true );

        // Binding between panel and button.
        customPrecisionButton.addChangeListener( new ChangeListener() {
            @Override
            public void stateChanged( ChangeEvent e )
            {
                // A ChangeListener is used instead of an ActionListener because deselection by
                // another group member fires a change event but no action event. That way the
                // panel is also disabled when single or double precision is picked.
                customPrecisionPanel.setEnabled( customPrecisionButton.isSelected() );
            }
        });

        // Default settings
        if (realSettings.getExponentWidth() == 8 && realSettings.getFractionWidth() == 24) 
        {
            // Any pair other than 8/24 or 11/53 falls through to custom precision. This must run
            // after createCustomPrecisionPanel, because the precision listeners write to its
            // spinners.
            singlePrecisionButton.doClick();
        } else if (realSettings.getExponentWidth() == 11 && realSettings.getFractionWidth() == 53) {
            doublePrecisionButton.doClick();
        } else {
            customPrecisionButton.doClick();
        }

        return panel;
    }


    /**
     * Creates custom precision panel
     *
     * @return Custom precision panel
     */
    private JPanel createCustomPrecisionPanel()
    {
        FormPanel panel = new FormPanel();
        // Indents the width spinners 20 units under the custom precision button.
        panel.setBorder( ComponentUtils.createEmptyInsetsBorder( 0, 20, 0, 0 ) );
        int row = 0;

        // Exponent width
        exponentWidthSpinner = panel.addSpinner(
            0,
            row,
            "Exponent width:",
            null,
            Messages.WaveformRealSettingsDialog_EXPONENT_WIDTH,
            realSettings.getMinExponentWidth(),
            realSettings.getMaxExponentWidth(),
            realSettings.getExponentWidth(),
            true,
            false );
        exponentWidthSpinner.setColumns2( 3 );

        // Fraction width
        panel.addIndent( 2, row, 1 );
        // Column 3, after the indent at column 2, so both spinners share one row.
        fractionWidthSpinner = panel.addSpinner(
            3,
            row,
            "Fraction width:",
            null,
            Messages.WaveformRealSettingsDialog_FRACTION_WIDTH,
            realSettings.getMinFractionWidth(),
            realSettings.getMaxFractionWidth(),
            realSettings.getFractionWidth(),
            true,
            false );
        fractionWidthSpinner.setColumns2( 3 );

        // Trailing label
        panel.addComponentRow(  4, row, new RecordableLabel(), true );

        return panel;
    }


    /**
     * Synchronizes state of button and panel
     *
     * @param fixedPoint <i>true</i> if fixed point button selected, or
     * <i>false</i> if floating point button, selected
     */
    private void syncFormatSelection( boolean fixedPoint )
    {
        // Enable panel based on button state
        if( fixedPoint )
        {
            // setSelected does not fire an ActionEvent, so updating the other button here never
            // re-enters this method.
            boolean selected = fixedPointButton.isSelected();
            fixedPointPanel.setEnabled( selected );
            floatingPointButton.setSelected( !selected );
            floatingPointPanel.setEnabled( !selected );
        }

        // Enable panel based on state of button
        else
        {
            boolean selected = floatingPointButton.isSelected();
            floatingPointPanel.setEnabled( selected );
            fixedPointPanel.setEnabled( !selected );
            fixedPointButton.setSelected( !selected );
        }
    }


    /**
     * Saves real settings for object
     */
    private void saveSettings()
    {
        // Building from the current settings keeps every field not set below, such as the min and
        // max ranges.
        WVDialogs.WVRealSettings.Builder builder = WVDialogs.WVRealSettings.newBuilder(realSettings);

        // Binary point
        builder.setBinaryPoint( (Integer)binaryPointSpinner.getValue() );

        // Exponent width, fraction width
        builder.setExponentWidth( (Integer)exponentWidthSpinner.getValue() );
        // Both widths and the binary point are saved whichever format is selected, so the
        // unselected format's values are kept too. The casts rely on the spinners holding Integer
        // values.
        builder.setFractionWidth( (Integer)fractionWidthSpinner.getValue() );

        // Signed
        builder.setIsSigned( signedButton.isSelected() );

        // Real type
        builder.setRealType(
            fixedPointButton.isSelected() ?
                WVDialogs.WVRealSettings.RealType.FixedPoint :
                WVDialogs.WVRealSettings.RealType.FloatingPoint
        );
        // Set real settings
        waveformView.executive.setRealSettings( builder.build() );
    }


    /**
     * Applies the real settings
     */
    @Override
    protected void onApply()
    {
        // Save settings
        save();

        // Settings are pushed to the executive before the base apply handling runs.
        super.onApply();
    }


    /**
     * Applies the real settings
     */
    @Override
    public void submit()
    {
        // Save settings
        save();

        // Settings are saved before the base class submits the dialog.
        super.submit();
    }


    /**
     * Dispose of dialog
     */
    @Override
    public void cancel()
    {
        // Cancel does not call save, so edits are discarded.
        super.cancel();
    }


    /**
     * Saves realSettings
     */
    private void save()
    {
            // Save settings
            saveSettings();
    }

}
