package ui.data.coregen.clockconfig;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

// table header that registers itself with the header buttons
// and refreshes when one of them changes its armed state
class HeaderView extends JTableHeader implements ArmedListener {
    MioHeaderManager manager;
    
    public HeaderView(TableColumnModel model, MioHeaderManager manager) {
        super(model);
        this.manager = manager;
        linkHeaders();
    }

    @Override
    public void onArmedChanged() {
        // Rebuilding the header UI makes the changed armed state repaint.
        this.updateUI();
    }

    private void linkHeaders() {
        // Only indices 0 to 54 are linked, so the EMIO header at 55 gets no listener here.
        for(int i = 0; i < 55; i++) {
            GradientButton b = manager.getHeader(i);
            if (b != null)
                b.addArmedListener(this);
        }
    }
}
