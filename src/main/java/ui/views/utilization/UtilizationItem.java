/*
 * Report tree node holding a numeric value and an index, with toString giving the display name.
 * getScaledValue passes both to NumberFormatter2.scale.
 */
package ui.views.utilization;

import ui.utils.swing.navigation.ReportSectionInfo;
import ui.utils.swing.navigation.ReportSectionNode;
import ui.views.format.NumberFormatter2;

/*------------------------------------------------------------------
 *  section node holding a value and its index
 *----------------------------------------------------------------*/
class UtilizationItem extends ReportSectionNode {

   /**
    * Both fields start at -1 when the one-argument constructor is used, and nothing shown changes
    * them later.
    */
   private int index=-1;
   private float value = -1f;

   /**
    *  Creates a new instance of UtilizationItem
    */
   public UtilizationItem(ReportSectionInfo aInfo) {
	 super(aInfo, true);
   }

  public UtilizationItem(ReportSectionInfo aInfo,float aValue, int aIndex){
	  super(aInfo, true);
	  this.index=aIndex;
	  this.value=aValue;
  }


   /*---------------------------------------------------------------------*/
   public int getIndex() { return index; }

   /*---------------------------------------------------------------------*/
   public float getValue() { return value; }

   /**
    * The value is passed to NumberFormatter2.scale with the index as its second argument, so a
    * node from the one-argument constructor passes -1 for both.
    */
   public float getScaledValue() {
	   return NumberFormatter2.scale(getValue(),
		   getIndex());
   }
   /*---------------------------------------------------------------------*/
   @Override
   public String toString() { return getDisplayName(); }
}
