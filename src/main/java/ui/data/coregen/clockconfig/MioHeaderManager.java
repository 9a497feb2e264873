/*
 * Builds the 56 MIO table header buttons and keeps them in step with the model. Header 0 is
 * "Peripherals", headers 1 to 54 are labelled 0 to 53, and header 55 is "EMIO". On each update,
 * two '#'-separated I/O tables are read from the model, and MIO pin i sets the state and tooltip
 * of header i+1. At construction the headers are created first, then updated, and only then is
 * each pin control of the rows linked to the headers of its pins through shiftIndices.
 */
package ui.data.coregen.clockconfig;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.util.Vector;

import ui.customizerjni.HACGCJModel;
import ui.data.coregen.editors.Cell;
import ui.data.coregen.editors.ParamListener;
import ui.frmwork.resource.Resource2;
import ui.resources.PAResource2;

// creates the MIO table header buttons and keeps their state and tooltips up to date
public class MioHeaderManager implements ParamListener {
    HACGCJModel model;
    /**
     * One slot for the peripherals header, one per pin header and one for EMIO; index 55 carries
     * the state of MIO 54.
     */
    GradientButton headers[];
    /**
     * Only these top-level elements and their direct children are linked to headers.
     */
    Vector<ParamElement> rows;

    public MioHeaderManager(HACGCJModel model, Vector<ParamElement>rows) {
        this.model = model;
        this.rows = rows;
        // Registered before createHeaders runs, so no model update may arrive before headers is
        // filled.
        this.model.addListener(this);
        headers = new GradientButton[56];
        createHeaders();
        update(this.model);
        linkRows();
    }

    private void createHeaders() {
        // The loop stops before the last slot, which then gets the EMIO button; the label for i is
        // i-1, except index 0.
        for(int i = 0; i < headers.length-1; i++) {
            String s = "";
            s = "" + (i-1);
            if (i == 0) s = "Peripherals";
            headers[i] = new GradientButton(s, (Resource2) null) {
                @Override
                protected void paintComponent(Graphics g) {
                    // The background is painted on a copy of the graphics, which is disposed
                    // before the button paints itself, so the fill's paint setting does not carry
                    // over to g.
                    Graphics2D g2d = (Graphics2D)g.create();
                    g2d.setPaint(createBackgroundPaint());
                    g2d.fillRect(0, 0, getWidth() - 1, getHeight() - 1);
                    g2d.dispose();
                    super.paintComponent(g);
                }
            };
        }

        headers[headers.length - 1] = new GradientButton("EMIO", PAResource2.MIOTableHeaderData_EMIO);
    }

    @Override
    public void update(HACGCJModel model) {
        // Values come from the stored model; entry i of each table describes MIO pin i.
        String ioTable0[] = this.model.getParamValue(MioPeriphConstants.PS_IO_TABLE0).split("#");
        String ioTable1[] = this.model.getParamValue(MioPeriphConstants.PS_IO_TABLE1).split("#");
        // Pins 0 to 54 update headers 1 to 55.
        for (int i = 0; i < 55; i++) {
            updateHeader(ioTable0, ioTable1, i);
        }
    }

    private void updateHeader(String s0[], String s1[], int i) {
        // The tooltip is cleared first; when either table has no entry i, the header keeps its
        // other state and shows no tooltip.
        headers[i+1].setToolTipText("");
        if (i >= 0 && i < s0.length &&
            i >= 0 && i < s1.length)
        {
            headers[i+1].setEnabled(true);
            // "Unbonded" in the first table alone disables the header; "unassigned" in both leaves
            // it enabled but inactive.
            if (s0[i].equals("Unbonded")) {
                headers[i+1].setToolTipText("MIO " + i + ": Unbonded");
                headers[i+1].setActive(false);
                headers[i+1].setEnabled(false);
            }
            else if (s0[i].equals("unassigned") && s1[i].equals("unassigned"))
                headers[i+1].setActive(false);
            else {
                // Any other entry makes the header active, flagged as an error when either side
                // contains "ERR"; otherwise the tooltip is "A : B" for entries A and B.
                if (s0[i].contains("ERR") || 
                    s1[i].contains("ERR"))
                {
                    headers[i+1].setError(true);
                    headers[i+1].setToolTipText(buildConflictText(s0[i], s1[i]));
                }
                else {
                    headers[i+1].setError(false);
                    headers[i+1].setToolTipText(s0[i] + " : " + s1[i]);
                }
                headers[i+1].setActive(true);
            }
        }
    }
    
    private String buildConflictText(String s0, String s1) {
        // The first "ERR:" is removed from each side, then each is split on '|'; "ERR:a|b" with
        // "ERR:x|y" gives "Conflict: a(x), b(y)".
        String stripped0 = s0.replaceFirst("ERR:", "");
        String stripped1 = s1.replaceFirst("ERR:", "");
        String sSplit0[] = stripped0.split("\\|");
        String sSplit1[] = stripped1.split("\\|");
        String conflictTip = "Conflict: ";
        if (sSplit0.length > 0 &&
            sSplit0.length == sSplit1.length) 
        {
            for(int i = 0; i < sSplit0.length; i++) {
                conflictTip += sSplit0[i] + "(" + sSplit1[i] + ")";
                if (i < sSplit0.length - 1)
                    conflictTip += ", ";
            }
        }
        else
            conflictTip += stripped0 + ":" + stripped1;
        return conflictTip;
    }
    
    public GradientButton getHeader(int index) {
        // Valid indices are 0 to 55; the index is not checked.
        return headers[index];
    }
    
    @Override
    public void updateToolTip(HACGCJModel model) {}

    @Override
    public void apply(Cell cell, 
                      boolean isSelected,
                      boolean hasFocus,
                      boolean cellHasFocus,
                      String stringErrorMessage,
                      String userLock,
                      String freezeMode) 
    {}

    public void actionPerformed(ActionEvent e) { }
    
    // register the list of pin controls with the table headers so
    // that each header tracks if a control is assigned to it
    private void linkRows() {
        // Grandchildren are not visited, so their controls are never linked.
        for(int i = 0; i < rows.size(); i++) {
            ParamElement element = rows.get(i);
            linkRowHeaders(element);

            Vector<ParamElement> children = element.getChildren();
            for(int c = 0; c < children.size(); c++) {
                linkRowHeaders(children.get(c));
            }
        }
    }
    
    private void linkRowHeaders(ParamElement element) {
        // Each element is asked for its controls at indices 0 to 54; empty slots are skipped.
        for(int i = 0; i < 55; i++) {
            MioPinControl p = element.getParam(i);
            if (p != null) {
                // The control's component must be a GradientButton; it is linked to the header of
                // every pin it uses.
                GradientButton button = (GradientButton)p.getComponent();
                int pins[] = shiftIndices(p.getPinIndices());
                for(int j = 0; j < pins.length; j++) {
                    button.linkHeader(headers[pins[j]]);
                }
            }
        }
    }
    
    // maps pin indices to header indices: pins move forward by one to make
    // room for the peripherals header at 0, 54 maps to the EMIO header (55)
    // and 55 maps to the peripherals header (0)
    private int[] shiftIndices(int i[]) {
        // A new array is returned and the input is left as it was; pins {0, 54, 55} give headers
        // {1, 55, 0}.
        int assignedPins[] = new int[i.length];
        for (int a = 0; a < assignedPins.length; a++) {
            if (i[a] == 54) {
                assignedPins[a] = 55;
            } else if (i[a] == 55) {
                assignedPins[a] = 0;
            } else {
                assignedPins[a] = i[a]+1;
            }
        }
        return assignedPins;
    }

    @Override
    public String getValueText() {
        return null;
    }
}
