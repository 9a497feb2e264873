package ui.data.common.lists;

import ui.data.common.filter.StringList;

/**
 * The native string list passed for string-list attributes.
 */
public class GadgetSettings extends StringList
{
  public GadgetSettings()
  {
    super();
  }

  public GadgetSettings(long h, boolean own)
  {
    super(h, own);
  }
}
