package ui.data.coregen.editors;

/**
 * A page row that the widget factory fills, one builder per widget.
 */
public class WidgetRow extends LayoutRow {
  public void addLayout(LayoutBuilder builder) {
    builders.add(builder);
  }
}
