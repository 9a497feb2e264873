/*
 * Form panel with four spinners for the lower-left and upper-right grid corners of a pblock
 * rectangle. The constructor seeds both the spinners and four cached fields from the given
 * corners, and the cache then holds the last accepted values. applyIfValid checks the spinner
 * values with Pblock.isValidLocation against the session's device grid. Only when they pass does
 * it copy them into the cache that the getters return; otherwise it shows an error dialog and
 * leaves the cache as it was. isModified compares the spinners with that cache, and setCoordinates
 * overwrites both together, so a refresh does not register as a change.
 */
package ui.dlg.pblock;

import java.awt.Component;

import javax.swing.JOptionPane;
import javax.swing.event.ChangeListener;

import ui.data.FloorplanSession;
import ui.data.device.oracle.DeviceGrid;
import ui.data.floorplan.pblock.Pblock;
import ui.dlg.base.FormPanel;
import ui.frmwork.resource.Resource2;
import ui.utils.AppEnvironment;
import ui.utils.swing.HOptionPane;
import ui.utils.swing.border.TitledBorder2;
import ui.utils.swing.spinner.ResourceSpinner;

// Panel for editing pblock boundaries
public class PblockLocationPanel extends FormPanel
{

    /**
     * Supplies the device grid, read for spinner bounds here and again for validation in
     * applyIfValid.
     */
    private FloorplanSession design;
    /**
     * Last accepted corner values; they lag behind the spinners until applyIfValid succeeds or
     * setCoordinates is called.
     */
    private int lowerLeftX;
    private int lowerLeftY;
    private int upperRightX;
    private int upperRightY;

    private ResourceSpinner lowerLeftXSpinner;
    private ResourceSpinner lowerLeftYSpinner;
    private ResourceSpinner upperRightXSpinner;
    private ResourceSpinner upperRightYSpinner;

    public PblockLocationPanel(Component window,
                               String title,
                               FloorplanSession design,
                               int lowerLeftX,int lowerLeftY,
                               int upperRightX,int upperRightY
                               )
    {
        super(true);

        this.design = design;
        this.lowerLeftX = lowerLeftX;
        this.upperRightX = upperRightX;
        this.lowerLeftY = lowerLeftY;
        this.upperRightY = upperRightY;

        FormPanel panel = this;

        if (title != null)
            setBorder(new TitledBorder2(title));

        int colNum = 0;
        int rowNum = 0;

        // Spinner bounds come from the device grid: X spinners get getMaxX and getSizeX, Y
        // spinners get getMaxY and getSizeY, passed to addSpinner in that order.
        DeviceGrid partHolder = design.getPartHolder();
        int maxY    = partHolder.getSizeY();
        int maxX    = partHolder.getSizeX();
        int gridMaxY = partHolder.getMaxY();
        int gridMaxX = partHolder.getMaxX();

        // Axis label indices 2 through 5 label lowerLeftX, lowerLeftY, upperRightX and upperRightY
        // in turn, and each spinner takes its own row in column 0.
        lowerLeftXSpinner = panel.addSpinner(
                    colNum, rowNum,
                    Pblock.getAxisLabel(2) + ": ",
                    null,
                    (Resource2) null,
                    gridMaxX,
                    maxX,
                    this.lowerLeftX,
                    true,
                    true);
        rowNum++;

        lowerLeftYSpinner = panel.addSpinner(
                    colNum, rowNum,
                    Pblock.getAxisLabel(3) + ": ",
                    null,
                    (Resource2) null,
                    gridMaxY,
                    maxY,
                    this.lowerLeftY,
                    true,
                    true);
        rowNum++;

        upperRightXSpinner = panel.addSpinner(
                    colNum, rowNum,
                    Pblock.getAxisLabel(4) + ": ",
                    null,
                    (Resource2) null,
                    gridMaxX,
                    maxX,
                    this.upperRightX,
                    true,
                    true);
        rowNum++;

        upperRightYSpinner = panel.addSpinner(
                    colNum, rowNum,
                    Pblock.getAxisLabel(5) + ": ",
                    null,
                    (Resource2) null,
                    gridMaxY,
                    maxY,
                    this.upperRightY,
                    true,
                    true);
        rowNum++;
    }

    /**
     * Sets the spinners and the cache to the same values, so isModified reports false straight
     * after; force is passed to setSpinnerValue unchanged.
     */
    public void setCoordinates(int lowerLeftX,int lowerLeftY,int upperRightX,int upperRightY,
                               boolean force)
    {
        setSpinnerValue(lowerLeftXSpinner,lowerLeftX,(Resource2) null,force);
        setSpinnerValue(lowerLeftYSpinner,lowerLeftY,(Resource2) null,force);
        setSpinnerValue(upperRightXSpinner,upperRightX,(Resource2) null,force);
        setSpinnerValue(upperRightYSpinner,upperRightY,(Resource2) null,force);
        this.lowerLeftX = lowerLeftX;
        this.lowerLeftY = lowerLeftY;
        this.upperRightX = upperRightX;
        this.upperRightY = upperRightY;
    }

    public boolean applyIfValid() {
        boolean valid = true;

        // The Integer cast requires each spinner model to hold Integer values.
        int lowerLeftX = (Integer)lowerLeftXSpinner.getValue();
        int lowerLeftY = (Integer)lowerLeftYSpinner.getValue();
        int upperRightX = (Integer)upperRightXSpinner.getValue();
        int upperRightY = (Integer)upperRightYSpinner.getValue();
        
        DeviceGrid partHolder = design.getPartHolder();
        StringBuilder buff = new StringBuilder();
        // buff receives the reason text from isValidLocation, which is appended to the error
        // message shown below.
        if (!Pblock.isValidLocation(partHolder,
                                    lowerLeftX,
                                    lowerLeftY,
                                    upperRightX,
                                    upperRightY,
                                    buff)) {
            valid = false;
            HOptionPane.showTranslated(this,

                                   "Please specify a valid Pblock location: " + buff,

                                   AppEnvironment.getProductName(),
                                   JOptionPane.ERROR_MESSAGE);
        }
        // The cache changes only on success, so after a failed check the getters still return the
        // previous valid corners and isModified stays true.
        if (valid) {
            this.lowerLeftX = lowerLeftX;
            this.lowerLeftY = lowerLeftY;
            this.upperRightX = upperRightX;
            this.upperRightY = upperRightY;
        }return valid;
    }

    public int getLowerLeftX() {
        return lowerLeftX;
    }

    public int getLowerLeftY() {
        return lowerLeftY;
    }

    public int getUpperRightX() {
        return upperRightX;
    }

    public int getUpperRightY() {
        return upperRightY;
    }

    /**
     * True when any spinner differs from its cached corner; for example, a lowerLeftX spinner at
     * 12 against a cached 10 gives true even if the other three match.
     */
    public boolean isModified() {
        boolean modified = false;

        int lowerLeftX = (Integer)lowerLeftXSpinner.getValue();
        int lowerLeftY = (Integer)lowerLeftYSpinner.getValue();
        int upperRightX = (Integer)upperRightXSpinner.getValue();
        int upperRightY = (Integer)upperRightYSpinner.getValue();

        if (lowerLeftX != this.lowerLeftX
            || lowerLeftY != this.lowerLeftY
            || upperRightX != this.upperRightX
            || upperRightY != this.upperRightY) {
            modified = true;
        }
        return modified;
    }

    /**
     * The same listener is attached to all four spinners, so it is notified separately for each
     * spinner that changes.
     */
    public void addValueListener(ChangeListener l) {
        lowerLeftYSpinner.addChangeListener(l);
        lowerLeftXSpinner.addChangeListener(l);
        upperRightXSpinner.addChangeListener(l);
        upperRightYSpinner.addChangeListener(l);
    }
}
