package ui.data.labtools.pcie;

/**
 * A substate of a link training state, with the encoding it was in.
 */
public class PcieSubstateData {
   private final String name;
   private final String encoding;

   public PcieSubstateData(String name, String encoding) {
      this.name = name;
      this.encoding = encoding;
   }

   public String getName() {
      return this.name;
   }

   public String getEncoding() {
      return this.encoding;
   }

   @Override
   public String toString() {
      return this.name;
   }
}
