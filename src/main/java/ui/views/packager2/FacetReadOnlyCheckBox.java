package ui.views.packager2;

import java.awt.event.FocusEvent;

import ui.data.coregen.AbstractionDefinition;
import ui.data.coregen.ColumnDescriptor;
import ui.data.coregen.CoreObject;
import ui.frmwork.resource.Resource2;

/**
 * Useful for having facets that are tied to documents but that the IP Packager
 * shouldn't be modifying.
 */
public class FacetReadOnlyCheckBox extends FacetTextField3
{

  /**
   * Everything comes from FacetTextField3. Only focusLost is replaced, so losing focus never
   * writes a value.
   */
  public FacetReadOnlyCheckBox(CoreObject packagerObj, ColumnDescriptor facet, Resource2 resourceId, AbstractionDefinition document)
  {
    super(packagerObj, facet, resourceId, document);
  }

  /**
   * Don't write changes, nobody should be changing any values here.
   */
  @Override
  public void focusLost(FocusEvent e)
  {
    // no content written.
  }

}
