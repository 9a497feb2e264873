package ui.data.reports;

import java.util.ArrayList;
import java.util.List;

import ui.data.common.NativeWrapper;

/**
 * A line of a report table: the column titles of its header, or the texts of one of its rows.
 */
public class ReportHeader extends NativeWrapper
{
  public ReportHeader(long handle)
  {
    super(handle);
  }

  public int size()
  {
    return reporti.ReportLine_size(handle);
  }

  public int getColumnCount()
  {
    return size();
  }

  private List<String> texts()
  {
    ArrayList<String> result = new ArrayList<>();
    int n = size();
    for (int i = 0; i < n; i++) {
      result.add(reporti.ReportLine_get(handle, i));
    }
    return result;
  }

  public StringIterator stringIterator()
  {
    return new StringIterator(texts());
  }

  public StringIterator valueIterator()
  {
    return stringIterator();
  }

  public StringIterator getValues()
  {
    return stringIterator();
  }

  public CellIterator cellIterator()
  {
    return new CellIterator(texts());
  }
}
