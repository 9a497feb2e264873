package ui.dlg.businterface;

import java.awt.Dimension;

import ui.dlg.base.BrowsableTextField;
import ui.frmwork.resource.Resource2;
import ui.views.packager.IpPackagerView;

/**
 * Text box & button combination which handles 
 * a browsable value. 
 */
public class ExpressionField extends BrowsableTextField {

  /** Expression dialog */
  private ExpressionEditorDialog expressionDialog;

  /** Context */
  private IpPackagerView context;

  /** Expression */
  private String expression;

  /** Name */
  private String name;

  /** Help text */
  private String helpText;

  /**
   * Standard constructor.
   * 
   * @param context context
   * @param expression expression
   * @param name name
   * @param helpText help text
   * @param resource resource
   */
  protected ExpressionField(final IpPackagerView context, final String expression, 
      final String name, final String helpText, final Resource2 resource) {
    super(context, resource, false);
    this.context = context;
    this.expression = expression;
    this.name = name;
    this.helpText = helpText;
    // The text field is capped at 50 pixels wide.
    getTextField().setMaximumSize(new Dimension(50, getHeight()));
  }

  /** {@inheritDoc} */
  @Override
  protected boolean isBrowseAccepted() {
    // When no expression has been stored, the editor starts with the text currently in the field.
    expressionDialog = new ExpressionEditorDialog(context, expression.equals("") ? 
        getText() : expression, name, helpText);
    expressionDialog.showCentered();
    if (expressionDialog.isFinished()) {
     // The expression is stored only when the editor dialog is finished. A cancel keeps the
     // earlier value.
     expression = expressionDialog.getText();
    }
    return expressionDialog.isFinished();
  }

  /** {@inheritDoc} */
  @Override
  protected String getObjectName() {
    return expression;
  }

  /**
   * Get text.
   * @return text
   */
  public String getExpressionText() {
    // Before any browse, the field's own text is returned. After a browse, the stored expression
    // is returned, which changes only when an editor dialog was finished; while none was, the
    // field's own text is kept.
    if (expressionDialog == null) {
      return getText();
    }
    return expression.equals("") ? getText() : expression;
  }
}
