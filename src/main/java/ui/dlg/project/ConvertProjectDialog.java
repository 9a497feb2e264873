/*
 * Shows a message dialog that announces a PlanAhead project will be converted to a Vivado project,
 * lists the effects of the conversion as arrow-marked lines, and asks for the new project's name
 * and location through a ProjectNameChooser. The constructor creates the chooser before calling
 * init(), and createBodyComponent places the chooser's fields in a titled form. setProjectFile
 * checks the given path and then shows the dialog centered. submit goes on to the base submit only
 * after the chooser accepts both the inputs and the location; the name and location getters then
 * read the result back from the chooser.
 */
package ui.dlg.project;

import com.jidesoft.swing.StyledLabel;
import com.jidesoft.swing.StyledLabelBuilder;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Path2D;
import java.io.File;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import ui.PlanAheadTab;
import ui.dlg.base.FormPanel;
import ui.dlg.base.MessageDialog;
import ui.utils.swing.ComponentUtils;

public class ConvertProjectDialog extends MessageDialog
{
    private static final String TITLE = "Convert PlanAhead Project to Vivado";
    private ProjectNameChooser projectChooser;
    private Container contentPanel;

    public ConvertProjectDialog(PlanAheadTab parent) {
        super(parent.getOwnerWindow(), TITLE);
        cancel();
        // Passing true sets the chooser's defaultLocation flag, which the chooser hands to its
        // FilePathField when addFields builds it.
        this.projectChooser = new ProjectNameChooser(parent.getOwnerWindow(), TITLE, true);
        this.init();
        // 600 is scaled through ComponentUtils.scaleFloat before it becomes the preferred width.
        this.setPreferredWidth(ComponentUtils.scaleFloat(600.0F));
    }

    public void setVisible(boolean state)
    {
        // Revalidation is queued only when the dialog is being shown. contentPanel is assigned in
        // createMessageComponent, so the queued task throws a NullPointerException if that method
        // has not run yet.
        if (state)
        {
            // re-layout the wrapped message labels once the dialog is shown
            SwingUtilities.invokeLater(() -> {
                Component[] c = contentPanel.getComponents();
                for (Component child : c)
                {
                    child.revalidate();
                }

            });
        }

        super.setVisible(state);
    }

    public boolean isReady() {
        return !isIdle();
    }

    public String getProjectName() {
        return this.projectChooser.getProjectName();
    }

    public String getProjectLocation() {
        // Passing true makes the chooser record the location and name as the projects root while
        // it computes the path.
        return this.projectChooser.getProjectLocation(true);
    }

    /**
     * The existence check runs first, then a case-insensitive suffix check, so "design.PPR" is
     * accepted. The path is used only for these checks; when both pass, the dialog is shown
     * centered.
     */
    public void setProjectFile(String path) {
        File file = new File(path);
        if (!file.exists()) {
            throw new IllegalArgumentException(path + " does not exist");
        } else if (!path.toLowerCase().endsWith(".ppr")) {
            throw new IllegalArgumentException(path + " is not a PlanAhead (.ppr) file");
        } else {
            super.showCentered();
        }
    }

    protected String getTitleText() {
        return null;
    }

    protected Component createMessageComponent() {

        // The intro line and the closing note get no arrow; the four lines in between are shown as
        // arrow-marked items.
        String messageText = "This project was created with PlanAhead. If you continue, it will be automatically converted to a Vivado project. The following will take place as part of the conversion:";
        String messageText2 = "Projects using Pre 7 series parts will target the Vivado default part.";
        String messageText3 = "All Runs will be reset.";
        String messageText4 = "Vivado Default Strategies will replace existing run strategies.";
        String messageText5 = "For 2012.2 and beyond, UCF constraints are not supported. Any UCF files will be moved to an Unsupported Constraints Folder.";
        // The braces with the ":i" suffix are StyledLabelBuilder markup for italic text, and the
        // escaped colon keeps "Note:" from being read as a style separator.
        String messageText6 = "{Note\\: Conversion of designs with Partitions is not supported.:i}";

        Container c = new Container();
        c.setLayout(new BoxLayout(c, BoxLayout.PAGE_AXIS));
        c.add(createMessage(messageText, false));
        c.add(createMessage(messageText2, true));
        c.add(createMessage(messageText3, true));
        c.add(createMessage(messageText4, true));
        c.add(createMessage(messageText5, true));
        c.add(Box.createVerticalStrut(4));
        c.add(createMessage(messageText6, false));
        // Kept so that setVisible can revalidate each message row after the dialog appears.
        this.contentPanel = c;

        return c;
    }

    protected Component createBodyComponent() {
        FormPanel form = createTitledFormPanel("Name and Location");
        this.projectChooser.addFields(form, 0, 0);
        JPanel border = new JPanel(new BorderLayout());
        border.add(form, "Center");
        // Adds 45 pixels to the form's computed preferred height.
        form.setPreferredHeight(form.getPreferredSize().height + 45);
        return border;
    }

    public void submit() {
        // Each validator shows its own error or confirmation and returns false when it rejects, so
        // an empty branch is enough. validateLocation can create the directory, so it runs only
        // after the inputs have passed.
        if (!this.projectChooser.validateInputs(true)) {
        } else if (!this.projectChooser.validateLocation()) {
        } else {
            super.submit();
        }
    }

    /**
     * Paints a black anti-aliased triangle through (0,4), (0,10) and (6,7), pointing right, inside
     * a 10 by 10 preferred size.
     */
    public static Component createArrowIcon() {
        JComponent icon = new JComponent() {
            private Path2D arrow;

            {
                this.arrow = new Path2D.Float();
                this.arrow.moveTo(0.0D, 4.0D);
                this.arrow.lineTo(0.0D, 10.0D);
                this.arrow.lineTo(6.0D, 7.0D);
                this.arrow.lineTo(0.0D, 4.0D);
            }

            public void paint(Graphics g) {
                Graphics2D g2 = (Graphics2D)g;
                g2.setColor(Color.black);
                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                g2.fill(this.arrow);
            }
        };
        icon.setPreferredSize(new Dimension(10, 10));
        return icon;
    }

    /**
     * Line wrapping is on, so long texts break inside the row. When arrow is true, a 12-pixel
     * strut and the arrow icon come before the label.
     */
    public static Component createMessage(String text, boolean arrow) {
        StyledLabel label = StyledLabelBuilder.createStyledLabel(text);
        label.setLineWrap(true);
        Container c = new Container();
        c.setLayout(new BoxLayout(c, BoxLayout.LINE_AXIS));
        if (arrow) {
            c.add(Box.createHorizontalStrut(12));
            c.add(createArrowIcon());
        }

        c.add(label);
        return c;
    }
}
