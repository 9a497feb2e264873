package ui.dlg.ports;

import ui.data.FloorplanSession;
import ui.data.device.InTermType;
import ui.data.signal.Signal2;
import ui.dlg.selectable.SelectableTablePanel;

/**
 * Renderer of terminal types: the input termination for InTermType.class, the output
 * termination otherwise.
 */
public class TermTypeRenderer extends TermCellRenderer {

  public TermTypeRenderer(SelectableTablePanel panel, FloorplanSession session, Class<?> termType) {
    super(panel, session, termType == InTermType.class ? Signal2.Attribute.IN_TERM : Signal2.Attribute.OUT_TERM);
  }
}
