/*
 * Models one array tile as a report node and loads its source file list and option list from the
 * tile's XML file. The constructor reads the column and row from the file's base name, then hands
 * parseReport to ReportActions.runInMainThread. Parsing collects file paths and id/value option
 * pairs. Archived reports first pass the paths through resolveSourcePaths, which may extract the
 * archive once. Each setter stores its list under this object's lock and posts a GuiEvent (537 for
 * sources, 538 for options) on the Swing thread, which TileDetailPanel handles by rebuilding its
 * views.
 */
package ui.chess.tile.view;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.stream.Stream;

import javafx.util.Pair;

import javax.swing.Icon;
import javax.swing.SwingUtilities;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import ui.report.actions.ReportActions;
import ui.aiengine.session.AiEngineReport;
import ui.frank2.FrankObjectType;
import ui.aie.buffer.Tile;
import ui.chess.report.view.ChessReport;
import ui.chess.report.view.ReportEntry;
import ui.chess.report.view.ReportEntry.EntryState;
import ui.waveform.report.ReportBase;
import ui.c.n.report.ReportType;
import ui.data.ObjectType2;
import ui.frmwork.events.GuiEvent;
import ui.utils.StringUtils2;
import ui.utils.check.FileUtils3;
import ui.e.icon.Icons;

public class ArrayTile extends ReportBase
{
	/**
	 * Entry that owns this tile; it supplies the state for the icon and status, and the
	 * ChessReport for the path and archive checks.
	 */
	private final ReportEntry report;
	private final String filename;
	private final int tileRow;
	private final int tileColumn;

	private List<String> sourceFiles;
	private List<Pair<String, String>> options;

	/**
	 * Ctor.
	 *
	 * @param file   AI Engine tile file
	 * @param report report
	 */
	public ArrayTile(File file, ReportEntry report)
	{
		super(file);
		this.report = report;
		filename = FileUtils3.getBaseName(file);
		// The base name must be "<column>_<row>", for example "3_0" giving column 3 and row 0 and
		// the name "Tile [3,0]". A name without "_" throws ArrayIndexOutOfBoundsException, and a
		// part that is not a number throws NumberFormatException.
		String[] titleTile = filename.split("_");

		tileColumn = Integer.valueOf(titleTile[0]);
		tileRow = Integer.valueOf(titleTile[1]);

		// Both lists start empty rather than null, so the getters have something to return until
		// parsing replaces them.
		sourceFiles = new ArrayList<>();
		options = new ArrayList<>();

		startParsing();
	}

	@Override
	public ReportType getReportType()
	{
		return ReportType.CHESS_REPORT;
	}

	@Override
	public String getSelectableName(Object owner)
	{
		return getName();
	}

	@Override
	public ObjectType2 getObjectType()
	{
		return FrankObjectType.FRANK_AIE_ARRAY_TILE;
	}

	@Override
	public String getTypeName()
	{
		return getObjectType().getName();
	}

	@Override
	public String getInfo(boolean header)
	{
		return null;
	}

	@Override
	public String getName()
	{
		return "Tile [" + tileColumn + "," + tileRow + "]";
	}

	@Override
	public Icon getIcon()
	{
		// COMPLETED, ERROR and WARNING each get their own icon; any other state falls back to the
		// plain tile icon.
		EntryState state = getEntry().getState();

		if (EntryState.COMPLETED.equals(state))
		{
			return Icons.CHECKMARK_GREEN.getIcon();
		}
		else if (EntryState.ERROR.equals(state))
		{
			return Icons.ERROR.getIcon();
		}
		else if (EntryState.WARNING.equals(state))
		{
			return Icons.WARNING.getIcon();
		}

		return Icons.TILE.getIcon();
	}

	public String getFilename()
	{
		return filename;
	}

	public EntryState getStatus()
	{
		return getEntry().getState();
	}

	public String getSectionName()
	{
		return getName();
	}

	public String getProjectPath()
	{
		return report.getChessReport().getPath();
	}

	/** The chess report the tile's entry belongs to. */
	public ChessReport getParentReport()
	{
		return report.getChessReport();
	}

	public ReportEntry getEntry()
	{
		return report;
	}

	public synchronized List<String> getSourceNames()
	{
		return sourceFiles;
	}

	/**
	 * Replaces the list reference rather than copying it. The event is posted with invokeLater so
	 * that listeners rebuild their Swing components on the event thread.
	 */
	public synchronized void setSourceFiles(List<String> sourceFiles)
	{
		this.sourceFiles = sourceFiles;

		// notify that the source files changed
		SwingUtilities.invokeLater(() -> {
			ReportActions.getRunManager()
						 .fireEvent(new GuiEvent(537,
										 this));
		});
	}

	public synchronized List<Pair<String, String>> getOptionPairs()
	{
		return options;
	}

	public synchronized void setOptions(List<Pair<String, String>> options)
	{
		this.options = options;

		// notify that the options changed
		SwingUtilities.invokeLater(() -> {
			ReportActions.getRunManager()
						 .fireEvent(new GuiEvent(538, this));
		});
	}

	private void startParsing()
	{
	    ReportActions.runInMainThread(this::parseReport);
	}

	/**
	 * Builds fresh local lists and publishes them only after parsing. Options are set before
	 * sources, so the two events fire in that order.
	 */
	private void parseReport()
	{
		List<Pair<String, String>> options = new ArrayList<>();
		List<String> sourceFiles = new ArrayList<>();

		SAXParserFactory factory = SAXParserFactory.newInstance();

		try
		{
			// Turns off external general and parameter entities, so the parser does not load
			// outside content named in the tile file.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			SAXParser saxParser = factory.newSAXParser();

			DefaultHandler handler = new DefaultHandler()
			{
				@Override
				public void startElement(String uri, String localName, String qName, Attributes attributes)
				{
					try
					{
						super.startElement(uri, localName, qName, attributes);

						if ("file".equals(qName))
						{
							String name = attributes.getValue("name");

							if (StringUtils2.isNotEmpty(name))
							{
								String path = attributes.getValue("path");

								if (StringUtils2.isNotEmpty(path))
								{
									sourceFiles.add(path + "/" + name);
								}
							}
						}
						else if ("option".equals(qName))
						{
							// An <option> element needs a non-empty id. A missing or empty value
							// is stored as "", so the option still appears.
							String name = attributes.getValue("id");

							if (StringUtils2.isNotEmpty(name))
							{
								String value = attributes.getValue("value");

								if (StringUtils2.isNotEmpty(value))
								{
									options.add(new Pair<>(name, value));
								}
								else
								{
									options.add(new Pair<>(name, ""));
								}
							}
						}
					}
					catch (Throwable t)
					{
					    // Lets any Throwable leave startElement, which cannot declare it, because
					    // the unchecked cast to T removes the compile-time check. A
					    // RuntimeException rethrown this way is not caught by the catch below.
					    throw sneakyRethrow(t);
					}
				}

				@Override
				public void endElement(String uri, String localName, String qName)
						throws SAXException
				{
					super.endElement(uri, localName, qName);
				}

				@SuppressWarnings("unchecked")
				private <T extends Throwable> RuntimeException sneakyRethrow(Throwable e) throws T
				{
					throw(T)e;
				}
			};

			saxParser.parse(getFile(), handler);
		}
		catch (ParserConfigurationException | SAXException | IOException ex)
		{
			// parse errors are ignored; whatever was read so far is kept
		}

		setOptions(options);

		if (getEntry().getChessReport().isFromArchive())
		{
			setSourceFiles(resolveSourcePaths(sourceFiles));
		}
		else
		{
			setSourceFiles(sourceFiles);
		}
	}

	/**
	 * If entry or chess is null, the paths come back unchanged. Otherwise the paths are rebased
	 * against a copy of the archive extracted under the report's temp directory.
	 */
	private List<String> resolveSourcePaths(List<String> sourceFiles)
	{
		// If it fails, just use whatever is there
		ReportEntry entry = getEntry();
		if (entry == null)
		{
			return sourceFiles;
		}

		ChessReport chess = entry.getChessReport();

		if (chess == null)
		{
			return sourceFiles;
		}

		List<String> resolvedSources = new ArrayList<>();

		if (chess.getParentNode() instanceof AiEngineReport)
		{
			AiEngineReport buildSummary = (AiEngineReport) chess.getParentNode();
			String archive = buildSummary.getArtifactName();

			if (StringUtils2.isNotEmpty(archive))
			{
				Path archiveFile = Paths.get(archive);
				Path tempDir = Paths.get(chess.getTempDir().getAbsolutePath(), archiveFile.toFile().getName());

				// The shared update lock plus mkdir, which is true only for the caller that
				// creates the directory, makes exactly one tile extract a given archive. Tiles
				// that arrive later reuse the directory.
				Lock lock = chess.getUpdateLock();
				lock.lock();

				try
				{
					if (!tempDir.toFile().exists() && tempDir.toFile().mkdir())
					{
						buildSummary.getBuildSummary().extractDirectory(archiveFile, tempDir);
					}
				}
				finally
				{
					lock.unlock();
				}

				if (tempDir.toFile().exists())
				{
					try (Stream<Path> paths = Files.walk(tempDir))
					{
						// Finds the first readable regular file, links not followed, with this
						// tile's file name. Its folder becomes the base for relative source paths.
						paths.filter(f -> Files.isRegularFile(f, LinkOption.NOFOLLOW_LINKS) && Files.isReadable(f) && f.toFile().getName()
								 				.equals(getFile().getName()))
								.findFirst()
								.ifPresent(p -> {
									Path pathPath = p.getParent();
									sourceFiles.forEach(s -> {
										// Each path is kept as is if readable. Otherwise it
										// becomes base + path if that is readable, or else stays
										// unchanged. For example, "src/k.cc" becomes
										// "<base>/src/k.cc" when that file exists.
										if (Files.isReadable(Paths.get(s)))
										{
											resolvedSources.add(s);
										}
										else
										{
											Path path = Paths.get(pathPath.toString(), s);

											if (Files.isReadable(path))
											{
												resolvedSources.add(path.toString());
											}
											else
											{
												resolvedSources.add(s);
											}
										}
									});
								});

					}
					catch (IOException | UncheckedIOException e)
					{
						return sourceFiles;
					}

					// Locks on this, like the synchronized getters, so readers see either the old
					// list or the resolved one.
					synchronized (this)
					{
						this.sourceFiles = resolvedSources;
					}
				}
			}
		}

		return resolvedSources;
	}

	public Tile getTileKey()
	{
		// Builds a new key on each call from the column and row taken from the file name.
		return new Tile(tileColumn, tileRow);
	}
}
