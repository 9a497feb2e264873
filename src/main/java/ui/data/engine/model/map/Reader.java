package ui.data.engine.model.map;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import ui.data.me.types.MeTypes.MeElementType;
import ui.data.me.types.MeTypes.MeSite;

/**
 * The mapping of a compiled array design: its kernels and its stream routes. Read from the map's
 * binary file, all big-endian: the kernel count, then per kernel its name and function (UTF), row,
 * column and schedule (ints); then the route count, then per route its name, source and
 * destination (UTF) and its sites, as a count and per site the row, column, master flag, category,
 * kind number and port number.
 */
public final class Reader
{
  /** One stream route of the map. */
  public static final class Route
  {
    private final String name;
    private final String source;
    private final String dest;
    private final List<MeSite> sites;

    Route(String name, String source, String dest, List<MeSite> sites)
    {
      this.name = name;
      this.source = source;
      this.dest = dest;
      this.sites = sites;
    }

    public String getName()
    {
      return name;
    }

    public String getSource()
    {
      return source;
    }

    public String getDest()
    {
      return dest;
    }

    public List<MeSite> getSites()
    {
      return sites;
    }
  }

  private final List<Entry> entries;
  private final List<Route> routes;

  private Reader(List<Entry> entries, List<Route> routes)
  {
    this.entries = entries;
    this.routes = routes;
  }

  public static Reader read(InputStream stream) throws IOException
  {
    DataInputStream in = new DataInputStream(stream);
    int kernels = in.readInt();
    List<Entry> entries = new ArrayList<Entry>(Math.max(kernels, 0));
    for (int i = 0; i < kernels; i++) {
      FunctionInfo info = new FunctionInfo(in.readUTF(), in.readUTF());
      Location location = new Location(in.readInt(), in.readInt());
      entries.add(new Entry(info, location, in.readInt()));
    }
    int count = in.readInt();
    List<Route> routes = new ArrayList<Route>(Math.max(count, 0));
    for (int i = 0; i < count; i++) {
      String name = in.readUTF();
      String source = in.readUTF();
      String dest = in.readUTF();
      int siteCount = in.readInt();
      List<MeSite> sites = new ArrayList<MeSite>(Math.max(siteCount, 0));
      for (int s = 0; s < siteCount; s++) {
        int row = in.readInt();
        int column = in.readInt();
        boolean master = in.readBoolean();
        int category = in.readInt();
        MeElementType kind = MeElementType.fromNumber(in.readInt());
        sites.add(new MeSite(row, column, master, category, kind, in.readInt()));
      }
      routes.add(new Route(name, source, dest, sites));
    }
    return new Reader(entries, routes);
  }

  public int kernelCount()
  {
    return entries.size();
  }

  public Entry entry(int index)
  {
    return entries.get(index);
  }

  public int routeCount()
  {
    return routes.size();
  }

  public Route route(int index)
  {
    return routes.get(index);
  }
}
