package ui.data.qor;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.data.common.OwnedWrapper;
import ui.data.common.Self;
import ui.data.common.TclAny;

/**
 * Wrapper of a native design suggestion of a quality-of-results report: what it proposes, at
 * which stage it applies, and whether it is enabled and applied.
 */
public class QorSuggestion extends OwnedWrapper implements SelectableObject, Self
{
  public QorSuggestion(long h)
  {
    super(h, false);
  }

  @Override
  public void releaseNative()
  {
    // owned by the report
  }

  /** The Tcl object of this suggestion, filled in by the native side. */
  @Override
  public TclAny self()
  {
    TclAny any = new TclAny();
    qori.getTclAnyForSuggestion(handle, any.getPointer());
    return any;
  }

  private static String text(String s)
  {
    return s == null ? "" : s;
  }

  @Override
  public String getName()
  {
    return text(qori.Suggestion_getName(handle));
  }

  public String getDescription()
  {
    return text(qori.Suggestion_getDescription(handle));
  }

  /** The id of the suggestion, unique in its report. */
  public String getSuggestionKey()
  {
    return text(qori.Suggestion_getId(handle));
  }

  /** The text of the suggestion, as it is written to a suggestions file. */
  public String getSuggestionText()
  {
    return text(qori.Suggestion_getText(handle));
  }

  public String getSource()
  {
    return text(qori.Suggestion_getSource(handle));
  }

  public String getExecutionStage()
  {
    return text(qori.Suggestion_getStage(handle));
  }

  /** The id of a suggestion this one is linked to, or "". */
  public String getLinkedSuggestion()
  {
    return text(qori.Suggestion_getLinked(handle));
  }

  public boolean isEnabled()
  {
    return qori.Suggestion_isEnabled(handle);
  }

  public boolean isApplied()
  {
    return qori.Suggestion_isApplied(handle);
  }

  @Override
  public String getSelectableName(Object context)
  {
    return getName();
  }

  @Override
  public ObjectType2 getObjectType()
  {
    return ObjectType.QOR_SUGGESTION;
  }

  @Override
  public String getTypeName()
  {
    return getObjectType().getName();
  }

  @Override
  public String getInfo(boolean details)
  {
    return details ? getName() + ": " + getDescription() : getName();
  }
}
