package ui.data.ssn;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of the noise results: an I/O bank, a group of ports or a port, with a value per column.
 */
public class SsnNode
{
  /** The kinds of rows. */
  public enum Kind
  {
    BANK,
    PORTS,
    PORT
  }

  private final SsnV7Entry results;
  private final long handle;

  SsnNode(SsnV7Entry results, long handle)
  {
    this.results = results;
    this.handle = handle;
  }

  public Kind getKind()
  {
    int k = ssni.SsnNode_getKind(handle);
    Kind[] kinds = Kind.values();
    return (k >= 0 && k < kinds.length) ? kinds[k] : Kind.PORT;
  }

  public List<SsnNode> getChildren()
  {
    int n = ssni.SsnNode_getChildCount(handle);
    List<SsnNode> children = new ArrayList<SsnNode>(n);
    for (int i = 0; i < n; i++) {
      children.add(new SsnNode(results, ssni.SsnNode_getChild(handle, i)));
    }
    return children;
  }

  public boolean isLeaf()
  {
    return ssni.SsnNode_getChildCount(handle) == 0;
  }

  /** The bank of a bank row, or of the row's ports. */
  public SsnBank getBank()
  {
    return new SsnBank(ssni.SsnNode_getBank(handle));
  }

  /** The port a port row stands for. */
  public SsnBinding getBinding()
  {
    return new SsnBinding(ssni.SsnNode_getPortName(handle));
  }

  /** The text of the row in the column. */
  public String getValueFor(CountNode column)
  {
    String v = ssni.SsnNode_getValue(handle, column.getText());
    return v == null ? "" : v;
  }

  /** Numbers are right-aligned; names are not. */
  public boolean isRightAligned(CountNode column)
  {
    String v = getValueFor(column).trim();
    return !v.isEmpty() && (Character.isDigit(v.charAt(0)) || v.charAt(0) == '-');
  }

  /** Whether the value of the column is within its limit. */
  public boolean isValidFor(CountNode column)
  {
    return ssni.SsnNode_isValid(handle, column.getText());
  }

  @Override
  public String toString()
  {
    return ssni.SsnNode_getName(handle);
  }
}
