package ui.data.chipscope;

import java.awt.Rectangle;
import java.util.ArrayList;

import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.data.SelectableObject;
import ui.utils.text.TextFormatter;
import ui.views.hardware.format.NumberFormat2;

/**
 * Selection handle for one compare value of a probe, either capture or trigger, at one position in
 * its list; or a compare value of its own, such as a value editor offers, that belongs to no
 * probe.
 */
public class CompareValue extends NumberFormat2 implements Comparable, SelectableObject {
   private DebugProbe probe;
   private boolean capture;
   private int index;
   private int position = 0;
   private Rectangle bounds = new Rectangle(0,0,0,0);
   private int size = 0;

   public CompareValue(DebugProbe probe, boolean capture, int index) {
      super(null,null,0,"");
      this.probe = probe;
      this.capture = capture;
      this.index = index;
   }

   /** A compare value of its own, of a radix, operator, width and digits. */
   public CompareValue(NumberFormat2.Radix radix, NumberFormat2.Alignment alignment, int width, String digits) {
      super(radix,alignment,width,digits);
   }

   /** A compare value of its own, read from its text form, as in "== 4'hA". */
   public static CompareValue parse(String text) {
      NumberFormat2 format = NumberFormat2.parse(text);
      return new CompareValue(format.getRadix(),format.getAlignment(),format.getWidth(),format.getValue());
   }

   /** The value of a handle: the one of the probe at the handle's position. */
   private NumberFormat2 getProbeValue() {
      return NumberFormat2.parse(getCompareValueText());
   }

   @Override
   public NumberFormat2.Radix getRadix() {
      return this.probe != null ? getProbeValue().getRadix() : super.getRadix();
   }

   @Override
   public NumberFormat2.Alignment getAlignment() {
      return this.probe != null ? getProbeValue().getAlignment() : super.getAlignment();
   }

   @Override
   public int getWidth() {
      return this.probe != null ? getProbeValue().getWidth() : super.getWidth();
   }

   @Override
   public String getValue() {
      return this.probe != null ? getProbeValue().getValue() : super.getValue();
   }

   public DebugProbe getProbe() {
      return this.probe;
   }

   public int getIndex() {
      return this.index;
   }

   public void decrementIndex() {
      this.index--;
   }

   public void setIndex(int index) {
      this.index = index;
   }

   public void setPosition(int position) {
      this.position = position;
   }

   public int getPosition() {
      return this.position;
   }

   /**
    * The value list is fetched again from the probe on every call. An index past the end gives "".
    */
   public String getCompareValueText() {
      if (this.probe == null) return super.toString();
      ArrayList compareValueList = this.probe.getCompareValueList(this.capture);
      return this.index < compareValueList.size() ? (String)compareValueList.get(this.index) : "";
   }

   public boolean hasValueAtIndex() {
      ArrayList compareValueList = this.probe.getCompareValueList(this.capture);
      return this.index < compareValueList.size();
   }

   @Override
   public String getSelectableName(Object key) {
      return this.probe != null ? this.probe.getSelectableName(key) : getName();
   }

   @Override
   public ObjectType2 getObjectType() {
      return ObjectType.DEBUG_PROBE_COMPARE_VALUE;
   }

   @Override
   public String getTypeName() {
      return getObjectType().getName();
   }

   @Override
   public String getInfo(boolean formatHTML) {
      String result = "Debug Probe: "+getName();
      if (formatHTML) {
         result = TextFormatter.toHtml(result);
      }

      return result;
   }

   @Override
   public String getName() {
      return this.probe != null ? this.probe.getDisplayName() : super.toString();
   }

   @Override
   public boolean equals(Object object) {
      boolean result = false;
      if (object instanceof CompareValue) {
         CompareValue compVal = (CompareValue)object;
         // Two handles are equal only when probe, index and capture/trigger kind all match.
         result = this.probe == null ? compVal.probe == null && super.equals(compVal)
               : this.probe.equals(compVal.getProbe()) && this.index == compVal.index && this.capture == compVal.capture;
      }

      return result;
   }

   /**
    * Capture sorts before trigger. Within the same kind: same probe ordered by index, different
    * probes by probe name. Values of their own sort before handles, by their text.
    */
   public int compareWith(CompareValue otherCompareValue) {
      if (this.probe == null || otherCompareValue.probe == null) {
         return this.probe != null ? 1 : (otherCompareValue.probe != null ? -1 :
               getCompareValueText().compareTo(otherCompareValue.getCompareValueText()));
      }
      if (this.capture != otherCompareValue.capture) {
         return this.capture ? -1 : 1;
      }
      return this.probe.equals(otherCompareValue.probe) ?
            this.index-otherCompareValue.index :
            this.probe.getName().compareTo(otherCompareValue.probe.getName());
   }

   @Override
   public String toString() {
      return this.getName();
   }

   /**
    * Bounds and size are set only here; until then they stay empty and zero.
    */
   public void setLayout(int position, Rectangle bounds, int size) {
      this.position = position;
      this.bounds = bounds;
      this.size = size;
   }

   public Rectangle getBounds() {
      return this.bounds;
   }

   public int getSize() {
      return this.size;
   }

   @Override
   public int compareTo(Object o) {
      return compareWith((CompareValue)o);
   }
}
