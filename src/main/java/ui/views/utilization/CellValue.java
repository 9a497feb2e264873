package ui.views.utilization;

import ui.data.CellInstance;

/**
 * Holds one value of a report entry: either an instance source or a type name,
 * together with its total, count, level and label.
 */
public class CellValue {

   private CellInstance  source = null;
   private String        name;
   /**
    * Until set, total and count are both -1, so getAverage on an untouched value gives 1.0 (-1 /
    * -1).
    */
   private float         total  = -1;
   private int           level  = 0;
   private int           count  = -1;
   private String        label;
   private float         ratio  = -1;
   
   /** CTOR */
   public CellValue() {
   }

   /**
    * Copies everything except the label; the ratio takes the other value's average (total /
    * count), not its ratio.
    */
   public CellValue(CellValue source) {
      this.source = source.getSource();
      name        = source.getType();
      total       = source.getTotal();
      level       = source.getLevel();
      count       = source.getCount();
      ratio       = source.getAverage();
   }
   
   /**
    * Set the name, with any '*' characters removed.
    * @param name
    */
   public void setName(String name) {
      // For example "a*b*" is stored as "ab". A null name throws NullPointerException.
      this.name = name.replace("*", "");
   }

   /**
    * Get a string representation of this object
    * @return the source's text if there is a source, otherwise the name
    */
   public String getName() {
      // The source's text takes priority over the name while a source is set.
      return source == null ? name : source.toString();
   }
   
   /**
    * 
    * @return true if there is an instance source for this value
    */
   public boolean hasSource() {
      return source != null;
   }
   
   public void setSource(CellInstance source) {
      this.source = source;
   }
   
   public CellInstance getSource() {
      return source;
   }
   
   public void setType(String name) {
      this.name = name;
   }
   
   public String getType() {
      return name;
   }

   public void setTotal(float val) {
      total = val;
   }
   
   public float getTotal() {
      return total;
   }

   public void setCount(int val) {
      count = val;
   }
   
   public int getCount() {
      return count;
   }
   
   /**
    * Float division never throws: total 10 and count 4 give 2.5, and a count of 0 gives Infinity
    * or NaN.
    */
   public float getAverage() {
      return total / (float) count;
   }
   
   public void setRatio(Double ratio) {
      this.ratio = ratio.floatValue();
   }
   
   public void setLevel(int val) {
      level = val;
   }
   
   public int getLevel() {
      return level;
   }
   
   public void setLabel(String label) {
      this.label = label;
   }
   
   public String getLabel() {
      return label;
   }
   
   /**
    * Only the source is dropped, so getName falls back to the name afterwards.
    */
   public void cleanup() {
      source = null;
   }
}
