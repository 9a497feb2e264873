/*
 * Runs a project-aware HDL language server session. The static create call gets a shared server
 * process, which runs ProjectInitializer. ProjectInitializer builds a Project model from the
 * ProjectSettings entries, writes it as JSON to a project file in the product data directory,
 * initializes the server, then rebuilds the VHDL and Verilog info and pushes it with
 * updateProject. A file is offered to the server only when it is readable and below a size limit;
 * that check is cached per URI and the cache entry is dropped on open, close, change or
 * reinitialization. onInitialized repeats the rebuild, write and update under a static lock, and
 * isInitialized reports liveness through a throttled background ping.
 */
package ui.texteditor.lsp;

import static ui.texteditor.lsp.UriUtils.listFiles;
import static ui.texteditor.lsp.UriUtils.toFile;
import static ui.texteditor.lsp.UriUtils.toUri;

import com.sigasi.hdt.project.marshalling.Marshalling;
import com.sigasi.hdt.project.schema.FileInfo;
import com.sigasi.hdt.project.schema.Metadata;
import com.sigasi.hdt.project.schema.PreprocessorSetting;
import com.sigasi.hdt.project.schema.Project;
import com.sigasi.hdt.project.schema.ValidationLevel;
import com.sigasi.hdt.project.schema.VerilogFile;
import com.sigasi.hdt.project.schema.VerilogLanguageLevel;
import com.sigasi.hdt.project.schema.VerilogProjectInfo;
import com.sigasi.hdt.project.schema.VerilogSequence;
import com.sigasi.hdt.project.schema.VhdlFile;
import com.sigasi.hdt.project.schema.VhdlLanguageLevel;
import com.sigasi.hdt.project.schema.VhdlProjectInfo;
import com.sigasi.hdt.project.schema.VhdlSequence;
import com.sigasi.hdt.project.schema.WhiteSpace;
import com.sigasi.sdk.client.ProjectAwareLanguageServerProxy;

import java.io.File;
import java.io.IOException;
import java.net.SocketException;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.xml.datatype.DatatypeConfigurationException;

import org.eclipse.lsp4j.InitializeResult;
import org.eclipse.lsp4j.InitializedParams;
import org.leadpony.justify.api.JsonValidatingException;

import ui.data.ProductEnvironment;
import ui.data.design.SrcFile;
import ui.frmwork.cmd.CommandFailedException;
import ui.project.ProjectManager;
import ui.utils.AppEnvironment;
import ui.utils.check.FileUtils3;

/**
 * Class responsible for managing the project aware language server
 * 
 */
public class LanguageServerProjectManager extends LanguageServerSession implements HighlightProvider {

	/**
	 * Static, so it is shared by every instance; createProject sets it to the path of the project
	 * file most recently prepared.
	 */
	public static Path lastProjectPath = null;

	private ProjectAwareLanguageServerProxy languageServer;
	/**
	 * Handle returned by the launcher; shutdown closes it.
	 */
	private LanguageServerHandle stateHolder;
	/**
	 * The model that updateVhdlInfo and updateVerilogInfo fill in; it is written to the project
	 * file and sent to the server.
	 */
	private Project project;
	/**
	 * Static, so createProject and onInitialized are serialized across all instances, not just
	 * within one manager.
	 */
	private static final Object projectLock = new Object();

	/**
	 * How long initialize may take before the initializer fails its future with a
	 * CompletionException.
	 */
	private static final int INIT_TIMEOUT_SECONDS = 200;

	/**
	 * Holds isReadableFile results for acceptsSave. Open, close and change remove single entries,
	 * and onInitialized clears the whole map.
	 */
	private ConcurrentHashMap<URI, Boolean> readableCache = new ConcurrentHashMap<>();

	/*
	 * Files of this size or larger are not handed to the language server.
	 */
	private static final int MAX_READABLE_FILE_BYTES = 4_000_000;

	/**
	 * Set by shutdown. onInitialized checks it only after rebuilding the in-memory info, so a
	 * disposed manager still changes its Project but neither writes the file nor notifies the
	 * server.
	 */
	private boolean disposed = false;
	/**
	 * Runs the liveness pings one at a time. Once shutdown has stopped it, isInitialized returns
	 * the cached serverAlive.
	 */
	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	/**
	 * Starts true and is only ever set to false, by a ping that fails with a broken pipe; nothing
	 * sets it back.
	 */
	private volatile boolean serverAlive = true;
	/**
	 * Millisecond time at which the last ping finished; the initial 0 makes the first
	 * isInitialized call ping.
	 */
	private volatile long lastAliveCheck = 0;
	/**
	 * Keeps a second ping from being queued while one is still pending.
	 */
	private volatile boolean aliveCheckRunning = false;

	public static CompletableFuture<LanguageServerProjectManager> create(ProjectSettings options, Object owner) {
		// The process is looked up by HDL language type, owner and root directory, and it runs the
		// initializer; the returned future completes with the manager once every initialization
		// step is done.
		LanguageServerProcess processManager = LanguageServerProcessManager.getOrCreate(LanguageType.HDL, owner, options.getLspRootDir());
		ProjectInitializer initializer = new ProjectInitializer(options);
		return processManager.request(initializer);
	}

	@Override
	public boolean acceptsOpen(URI uri) {
		// Combines the uncached size check with the cached one. A stale cached true is still
		// rejected if the file has since grown or become unreadable.
		return acceptsClose(uri) && acceptsSave(uri);
	}

	@Override
	public boolean acceptsSave(URI uri) {
		// The first result for a URI is stored and reused until forgetCachedUri or
		// clearReadableCache removes it.
		return readableCache.computeIfAbsent(uri, this::isReadableFile);
	}

	@Override
	public boolean acceptsClose(URI uri) {
		File file = toFile(uri);
		// Strictly below the limit: 3,999,999 bytes passes and 4,000,000 fails. A missing file
		// fails because canRead is false.
		return file.canRead() && file.length() < MAX_READABLE_FILE_BYTES;
	}

	@Override
	public void onUriChanged(URI uri) {
		forgetCachedUri(uri);
	}

	@Override
	public List<URI> getDocumentUris() {
		// Flattens the files of all diagnostic entries in config order; a file listed in two
		// entries appears twice.
		return getConfig().getLspDiagnostics().stream() //
				.flatMap(entry -> entry.files.stream() //
						.map(file -> file.uri))//
						.collect(Collectors.toList());
	}

	@Override
	public void shutdown() {
		// The base session shuts down first, then the handle is closed. An IOException on close is
		// logged only when AppEnvironment.isAlwaysFalseQ() holds; otherwise it goes unreported.
		super.shutdown();
		try {
			getStateHolder().close();
		} catch (IOException e) {
			if (AppEnvironment.isAlwaysFalseQ()) {
				AppEnvironment.logException(e);
			}
		}
		disposed = true;
		// shutdownNow also interrupts a ping that is waiting on the server.
		executor.shutdownNow();
	}

	/** The host of this session is always an LspTextHighlighter */
	protected LspTextHighlighter getLspState() {
		// The cast holds for managers built by ProjectInitializer, which sets an
		// LspTextHighlighter as host.
		return (LspTextHighlighter) super.getHost();
	}

	private void setLanguageServer(ProjectAwareLanguageServerProxy languageServer) {
		this.languageServer = languageServer;
		// Also sets the inherited textDocumentService, so document calls go through the same
		// proxy.
		this.textDocumentService = languageServer.getTextDocumentService();
	}

	private ProjectAwareLanguageServerProxy getLanguageServer() {
		return languageServer;
	}

	private boolean documentStateEquals(String string, String expectedState) {
		String state = "";
		try {
			// Blocks until the server answers. On interruption or failure the exception is logged
			// and the comparison uses the initial value of state.
			state = this.getLanguageServer().getDocumentState(string).get();
		} catch (InterruptedException e) {
			AppEnvironment.logException(e);
		} catch (ExecutionException e) {
			AppEnvironment.logException(e);
		}
		return state.equals(expectedState);
	}

	private void setProject(Project project) {
		this.project = project;
	}

	private Project getProject() {
		return this.project;
	}

	private void setStateHolder(LanguageServerHandle stateHolder) {
		this.stateHolder = stateHolder;
	}

	private LanguageServerHandle getStateHolder() {
		return stateHolder;
	}

	@Override
	public void onInitialized() {
		synchronized (projectLock) {
			// Readability may have changed since the last build, and both rebuilds below call
			// acceptsOpen for every file.
			clearReadableCache();
			updateVhdlInfo(true);
			updateVerilogInfo(true);
			try {
				if (disposed) {
					return;
				}

				Project project = this.getProject();
				// The metadata is a ProjectMetadata because createMetadata is the only place that
				// sets it.
				File projectFile = ((ProjectMetadata) project.getMetadata()).getFilePath().toFile();
				File projectDirParent = projectFile.getParentFile();
				try {
					// A validation or write failure does not stop the update: the server still
					// receives the in-memory project below.
					String projectFileContent = Marshalling.toJsonAndValidateProject(project);
					Files.write(((ProjectMetadata) project.getMetadata()).getFilePath(), projectFileContent.getBytes());
				} catch (JsonValidatingException | IOException e) {
					if (AppEnvironment.isAlwaysFalseQ()) {
						AppEnvironment.logException(e);
					}
				}
				// The server is given the directory that holds the project file.
				getLanguageServer().updateProject(project, projectDirParent);
			} catch (IOException e) {
				AppEnvironment.logException(e);
			}
		}
	}

	private void updateVhdlInfo(boolean includeSequences) {
		// Keeps entries whose language string contains "VHDL", for example "VHDL_2008".
		List<ProjectSettings.ProjectEntry> vhdlEntries = getConfig().getLspDiagnostics().stream() //
				.filter(project -> project.language != null && project.language.contains("VHDL")) //
				.collect(Collectors.toList());
		Set<URI> disabledUris = getExcludedFileUris();

		// Builds one sequence per entry, in entry order. Each file keeps its own library and
		// language level; the level must name a VhdlLanguageLevel constant, or valueOf throws
		// IllegalArgumentException.
		List<VhdlSequence> projectSequences = vhdlEntries.stream() //
				.map(entry -> {
					VhdlSequence sequence = new VhdlSequence();
					sequence.setVhdlFiles(entry.files.stream()//
							.filter(f -> acceptsOpen(f.uri))//
							.filter(f -> !disabledUris.contains(f.uri))//
							.map(f -> createVhdlFile(f.uri, f.library, f.languageLevel))//
							.collect(Collectors.toList()));
					return sequence;
				}).collect(Collectors.toList());

		List<VhdlSequence> sequences = new ArrayList<>();
		if (!projectSequences.isEmpty()) {
			// Project sequences are non-empty only when vhdlEntries is, so the fallback is never
			// used here. A language of "VHDL_93" selects the 93 standard library directory; any
			// other value selects 2008.
			String languageLevel = vhdlEntries.stream() //
					.map(p -> p.language) //
					.findAny() //
					.orElse("VHDL_2008");

			// Library sequences go ahead of project sequences in this order: standard, unisim,
			// unimacro, unifast, xpm. A sequence with no files is left out.
			VhdlSequence librarySequence = buildVhdlLibrarySequence(languageLevel);
			if (!librarySequence.getVhdlFiles().isEmpty())
				sequences.add(librarySequence);

			VhdlSequence unisimSequence = buildUnisimSequence(languageLevel);
			if (!unisimSequence.getVhdlFiles().isEmpty())
				sequences.add(unisimSequence);

			VhdlSequence unimacroSequence = buildUnimacroSequence(languageLevel);
			if (!unimacroSequence.getVhdlFiles().isEmpty())
				sequences.add(unimacroSequence);

			VhdlSequence unifastSequence = buildUnifastSequence(languageLevel);
			if (!unifastSequence.getVhdlFiles().isEmpty())
				sequences.add(unifastSequence);

			VhdlSequence xpmSequence = buildXpmSequence(languageLevel);
			if (!xpmSequence.getVhdlFiles().isEmpty())
				sequences.add(xpmSequence);

		}

		// With false, only the library sequences are stored; createProject's first pass uses this.
		if (includeSequences)
			sequences.addAll(projectSequences);
		VhdlProjectInfo vhdlProjectInfo = new VhdlProjectInfo();
		vhdlProjectInfo.setVhdlSequences(sequences);
		// Taken from the first entry's language string; for example "VHDL_93" gives
		// VhdlLanguageLevel.VHDL_93.
		vhdlProjectInfo.setDefaultLanguageLevel(VhdlLanguageLevel.valueOf(projectSequences.isEmpty() //
				? "VHDL_2008" //
				: vhdlEntries.stream().findFirst().get().language));
		// Each call replaces the whole VHDL info instead of merging with it.
		this.getProject().setVhdlProjectInfo(vhdlProjectInfo);
	}

	private Set<URI> getExcludedFileUris() {
		Set<URI> uris = new LinkedHashSet<>();
		// Only a ProjectManager config has designs; any other config yields an empty set, so no
		// files are excluded.
		if (getConfig() instanceof ProjectManager) {
			((ProjectManager) getConfig()).getDesigns().stream() //
					.filter(d -> !d.isEnabled()) //
					.map(SrcFile::getFile) //
					.map(File::toURI) //
					.forEach(uris::add);
		}
		return uris;
	}

	private VhdlFile createVhdlFile(URI uri, String library, String languageLevel) {
		return createVhdlFileWithLevel(uri, library, languageLevel, ValidationLevel.VALIDATING);
	}

	/**
	 * Every file is described as UTF-8 with space indentation; only the library and validation
	 * level vary.
	 */
	private FileInfo createFileInfo(URI uri, String library, ValidationLevel level) {
		FileInfo info = new FileInfo();
		info.setUri(uri.toString());
		info.setLibrary(library);
		info.setWhiteSpace(WhiteSpace.SPACES);
		info.setEncoding("UTF-8");
		info.setValidationLevel(level);
		return info;
	}

	private VhdlFile createVhdlFileWithLevel(URI uri, String library, String languageLevel, ValidationLevel level) {
		VhdlFile file = new VhdlFile();
		// valueOf throws IllegalArgumentException if the string is not a constant name.
		file.setLanguageLevel(VhdlLanguageLevel.valueOf(languageLevel));
		file.setFileInfo(createFileInfo(uri, library, level));
		return file;
	}

	/**
	 * Verilog files are always given the VALIDATING level.
	 */
	private VerilogFile createVerilogFile(URI uri, String library, String languageLevel) {
		VerilogFile file = new VerilogFile();
		file.setLanguageLevel(VerilogLanguageLevel.valueOf(languageLevel));
		file.setFileInfo(createFileInfo(uri, library, ValidationLevel.VALIDATING));
		return file;
	}

	private VhdlSequence buildXpmSequence(String languageLevel) {
		VhdlSequence sequence = new VhdlSequence();
		// Resolves to the ip/xpm folder under the data directory for "ip"; all of its files go
		// into library "xpm".
		URI vhdlPathUri = toUri(
				ProductEnvironment.getInstance().getRdiDataDir("ip") + File.separator + "ip" + File.separator + "xpm");

		if (toFile(vhdlPathUri).exists()) {
			sequence.setVhdlFiles(//
					listFiles(vhdlPathUri, List.of("vhd", "vhdl")).stream()//
							.filter(this::acceptsOpen)//
							.map(uri -> createIndexedVhdlFile(uri, "xpm", languageLevel))//
							.collect(Collectors.toList()));
		} else {
			// A missing directory gives an empty list, which updateVhdlInfo then leaves out.
			sequence.setVhdlFiles(new ArrayList<>(0));
		}
		sequence.setSequenceRootDir(vhdlPathUri.toString());
		return sequence;
	}

	private VhdlSequence buildVhdlLibrarySequence(String languageLevel) {
		VhdlSequence sequence = new VhdlSequence();
		// "VHDL_93" selects the 93 folder; any other level selects 2008.
		String version = languageLevel.equals("VHDL_93") ? "93" : "2008";
		URI vhdlPathUri = toUri(ProductEnvironment.getInstance().getRdiDataDir("vhdl") + File.separator + "vhdl"
				+ File.separator + version);

		if (toFile(vhdlPathUri).exists()) {
			sequence.setVhdlFiles(//
					listFiles(vhdlPathUri, List.of("vhd", "vhdl")).stream()//
							.filter(this::acceptsOpen)//
							.map(uri -> {
								String libraryName;
								File file = toFile(uri);

								String parentDirName = file.getParent();
								// getParent returns the full parent path, so only its end is
								// tested: .../2008/STD/file.vhd gets std, and any other folder
								// gets ieee.
								if (parentDirName.endsWith("STD")) {
									libraryName = "std";
								} else {
									libraryName = "ieee";
								}

								String versionName;
								// The level comes from the grandparent folder, not from the
								// languageLevel argument: .../2008/IEEE/file.vhd gives VHDL_2008,
								// and any other folder gives VHDL_93.
								String parentOfParentDirName = file.getParentFile().getParent();
								if (parentOfParentDirName.endsWith("2008")) {
									versionName = "VHDL_2008";
								} else {
									versionName = "VHDL_93";
								}

								return createIndexedVhdlFile(uri, libraryName, versionName);
							})//
							.collect(Collectors.toList()));
		} else {
			sequence.setVhdlFiles(new ArrayList<>(0));
		}
		sequence.setSequenceRootDir(vhdlPathUri.toString());
		return sequence;
	}

	private VhdlSequence buildUnisimSequence(String languageLevel) {
		// These are substring tests on the URI string, which always uses forward slashes whatever
		// the platform separator.
		return buildVhdlSourceSequence(languageLevel, "unisims", "unisim", uri -> {
			// Skip the templates and the retarget component files
			if (uri.toString().contains("unisims/templates"))
				return false;

			if (uri.toString().contains("unisims/retarget_VCOMP.vhd"))
				return false;

			if (uri.toString().contains("unisims/unisim_retarget_VCOMP.vhd"))
				return false;
			return true;
		});
	}

	private VhdlSequence buildUnimacroSequence(String languageLevel) {
		return buildVhdlSourceSequence(languageLevel, "unimacro", "unimacro", uri -> true);
	}

	private VhdlSequence buildUnifastSequence(String languageLevel) {
		return buildVhdlSourceSequence(languageLevel, "unifast", "unifast", uri -> true);
	}

	private VhdlSequence buildVhdlSourceSequence(String languageLevel, String sourceDirName,
			String defaultLibraryName, Predicate<? super URI> uriFilter) {
		VhdlSequence sequence = new VhdlSequence();
		// The directory is vhdl/src/<sourceDirName>. Files pass the readability check, then
		// uriFilter; every file gets defaultLibraryName, the shared language level and INDEXING.
		URI vhdlPathUri = resolveVhdlSourceUri("vhdl" + File.separator + "src" + File.separator + sourceDirName);

		if (toFile(vhdlPathUri).exists()) {
			sequence.setVhdlFiles(//
					listFiles(vhdlPathUri, List.of("vhd", "vhdl")).stream()//
							.filter(this::acceptsOpen)//
							.filter(uriFilter)//
							.map(uri -> createIndexedVhdlFile(uri, defaultLibraryName, languageLevel))//
							.collect(Collectors.toList()));
		} else {
			sequence.setVhdlFiles(new ArrayList<>(0));
		}
		sequence.setSequenceRootDir(vhdlPathUri.toString());
		return sequence;
	}

	private URI resolveVhdlSourceUri(String relativePath) {
		// relativePath is used both as the lookup key and as the appended suffix; with data
		// directory D, "vhdl/src/unimacro" gives D/vhdl/src/unimacro.
		return toUri(
				ProductEnvironment.getInstance().getRdiDataDir(relativePath) + File.separator + relativePath);
	}

	private VhdlFile createIndexedVhdlFile(URI uri, String library, String languageLevel) {
		// Library sources are given INDEXING, while project files from createVhdlFile get
		// VALIDATING.
		return createVhdlFileWithLevel(uri, library, languageLevel, ValidationLevel.INDEXING);
	}

	private void updateVerilogInfo(boolean enable) {
		// With false nothing changes, so createProject leaves the Verilog info unset until the
		// second pass.
		if (!enable)
			return;
		Set<URI> disabledUris = getExcludedFileUris();

		List<ProjectSettings.ProjectEntry> verilogEntries = getConfig().getLspDiagnostics().stream() //
				.filter(project -> project.language != null && project.language.contains("VERILOG")) //
				.collect(Collectors.toList());

		// One sequence per entry whose language contains "VERILOG", with readability checks and
		// design exclusion as for VHDL.
		List<VerilogSequence> sequences = verilogEntries.stream() //
				.map(entry -> {
					VerilogSequence sequence = new VerilogSequence();
					sequence.setVerilogFiles(entry.files.stream() //
							.filter(f -> acceptsOpen(f.uri))//
							.filter(f -> !disabledUris.contains(f.uri))//
							.map(f -> createVerilogFile(f.uri, f.library, f.languageLevel))//
							.collect(Collectors.toList()));

					// Counts as SystemVerilog when any kept file ends in ".sv" or ".svp"; the
					// ".svp" test runs only if no ".sv" file matched.
					boolean isSystemVerilog = sequence.getVerilogFiles().stream()
							.anyMatch(verilogFileInfo -> verilogFileInfo.getFileInfo().getUri().endsWith(".sv"));

					isSystemVerilog = isSystemVerilog ? isSystemVerilog
							: sequence.getVerilogFiles().stream()
									.anyMatch(verilogFileInfo -> verilogFileInfo.getFileInfo().getUri().endsWith(".svp"));
					// Each entry gets its own preprocessor settings, built from that entry's
					// config.
					sequence.setPreprocessorSettings(createPreprocessorSetting(entry.preprocessor, isSystemVerilog));
					return sequence;
				}).collect(Collectors.toList());

		VerilogProjectInfo verilogProjectInfo = new VerilogProjectInfo();
		verilogProjectInfo.setVerilogSequences(sequences);
		// Sequences are empty only when there are no Verilog entries; otherwise the first entry's
		// language must name a VerilogLanguageLevel constant.
		verilogProjectInfo.setDefaultLanguageLevel(VerilogLanguageLevel.valueOf(sequences.isEmpty() //
				? "VERILOG_2005" //
				: verilogEntries.stream().findFirst().get().language));
		this.getProject().setVerilogProjectInfo(verilogProjectInfo);
	}

	private PreprocessorSetting createPreprocessorSetting(ProjectSettings.PreprocessorConfig config, boolean isSystemVerilog) {
		// A null config or a null list gives an empty list.
		List<String> includePaths = (config != null && config.includePaths != null) //
				? config.includePaths //
				: List.of();

		includePaths = includePaths.stream() //
				// only existing directories are passed on as include paths
				.filter(dir -> toFile(toUri(dir)).isDirectory()) //
				.map(dir -> toUri(dir).toString())//
				.collect(Collectors.toList());

		// Each define becomes directive text: name WIDTH with value 8 gives "`define WIDTH 8", and
		// a null or empty value gives "`define WIDTH".
		List<String> defines = config != null && config.defines != null //
				? config.defines.stream() //
						.map(def -> {
							String name = def.getName();
							String value = Optional.ofNullable(def.getValue()).orElse(""); //$NON-NLS-1$
							String text = "`define " + name;
							if (!value.isEmpty()) {
								text += " " + value;
							}
							return text;
						}) //
						.collect(Collectors.toList())
				: List.of();

		// SystemVerilog library folders are appended after the user include paths.
		if (isSystemVerilog)
			addSystemVerilogIncludes(includePaths);

		PreprocessorSetting preprocessorSetting = new PreprocessorSetting();
		preprocessorSetting.setIncludePaths(includePaths);
		preprocessorSetting.setDefines(defines);
		return preprocessorSetting;
	}

	private void addSystemVerilogIncludes(List<String> includePaths) {
		String libraryName = "system_verilog";
		// Each direct subfolder of <dataDir>/system_verilog becomes an include path. Plain files
		// are skipped, there is no recursion, and File.listFiles returns them in no defined order.
		String library1Path = ProductEnvironment.getInstance().getRdiDataDir(libraryName) + "/" + libraryName;

		File subDir = new File(library1Path);

		if (subDir.exists() && subDir.isDirectory()) {
			File[] subDirFiles = subDir.listFiles();
			for (File subDirFile : subDirFiles) {
				if (subDirFile.isDirectory()) {
					// add all subdirectories in the system_verilog directory
					includePaths.add(toUri(subDirFile).toString());
				}
			}
		}

	}

	@Override
	public void openDocument(File file, String text) {
		URI uri = toUri(file);
		// Dropping the cached result makes the next acceptsSave check the file again.
		forgetCachedUri(uri);
		super.openDocument(file, text);
	}

	@Override
	void closeDocument(File file) {
		URI uri = toUri(file);
		forgetCachedUri(uri);
		super.closeDocument(file);
	}

	private void forgetCachedUri(URI uri) {
		readableCache.remove(uri);
	}

	private void clearReadableCache() {
		readableCache.clear();
	}

	private boolean isReadableFile(URI uri) {
		File file = toFile(uri);
		// Uses the same condition as acceptsClose; only its result is cached.
		return file.canRead() && file.length() < MAX_READABLE_FILE_BYTES;
	}

	@Override
	public synchronized Optional<Boolean> isInitialized() {
		// Returns at once without waiting. It uses the cached value while a ping is pending, after
		// shutdown, or within 5,000 ms of the last ping: if the last ping finished at 10,000, a
		// call at 14,999 uses the cache and a call at 15,000 starts a new ping.
		if (executor.isShutdown() || aliveCheckRunning || (lastAliveCheck + 5_000) > System.currentTimeMillis()) {
			return Optional.of(serverAlive);
		}

		aliveCheckRunning = true;
		// The ping is a getGitSha request with a 20 second limit. Only a broken pipe marks the
		// server dead; a timeout or any other failure leaves serverAlive unchanged.
		executor.submit(() -> {
			try {
				getLanguageServer().getGitSha().get(20, TimeUnit.SECONDS);
			} catch (InterruptedException | ExecutionException | TimeoutException e) {
				// Walks the cause chain, because the socket error usually arrives wrapped in an
				// ExecutionException.
				for (Throwable t = e; t != null; t = t.getCause()) {
					if (isBrokenPipe(t)) {
						this.serverAlive = false;
						break;
					}
				}
			} finally {
				// Always runs, so the throttle time is recorded and the guard released even after
				// a failed ping.
				lastAliveCheck = System.currentTimeMillis();
				aliveCheckRunning = false;
			}
		});

		// This call returns before the new ping finishes, so the result reflects the earlier ping.
		return Optional.of(serverAlive);
	}
	private static boolean isBrokenPipe(Throwable t) {
		// Only a SocketException whose message contains one of the two texts counts; a null
		// message never matches.
		if (t instanceof SocketException) {
			String msg = t.getMessage();
			if (null != msg) {
				if (msg.contains("Broken pipe (Write failed)")) {
					return true;
				}
				if (msg.contains("Connection or outbound has closed")) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Private, so instances only come from ProjectInitializer through create.
	 */
	private LanguageServerProjectManager() {
	}

	@FunctionalInterface
	public interface ChainableConsumer<T> {
		void accept(T t);

		/**
		 * The returned consumer runs this one and then after, with the same argument; a null after
		 * fails when composing, not when called.
		 */
		default ChainableConsumer<T> andThen(ChainableConsumer<? super T> after) {
			Objects.requireNonNull(after);
			return t -> {
				accept(t);
				after.accept(t);
			};
		}
	}

	public List<List<String>> getSemanticScopes() {
		// Reads the capabilities the initializer stored from the initialize result.
		return this.getServerCapabilities().getSemanticHighlighting().getScopes();
	}

	@Override
	protected LanguageClientBase getHost() {
		return getLspState();
	}

	/**
	 * Builds the manager once the launcher delivers a server handle: it creates the project,
	 * writes it, initializes the server, rebuilds the full info, writes it again and pushes it.
	 */
	private static class ProjectInitializer implements ServerRequest<LanguageServerLauncher, LanguageServerProjectManager> {

		private ProjectSettings options;

		ProjectInitializer(ProjectSettings options) {
			this.options = options;
		}

		@Override
		public CompletableFuture<LanguageServerProjectManager> request(LanguageServerLauncher requester) {
			// The host exists before the handle does, so the launcher binds the server's client
			// side to it; the manager becomes its range provider further down.
			LspTextHighlighter host = new LspTextHighlighter();
			CompletableFuture<LanguageServerHandle> future2 = requester.getLanguageServer(host);

			Function<LanguageServerHandle, LanguageServerProjectManager> whenComplete = handle -> {
				LanguageServerProjectManager manager = new LanguageServerProjectManager();
				// Config, host, handle and proxy must be set before createProject, because the
				// info builders read the config and call acceptsOpen.
				manager.setConfig(options);
				manager.setHost(host);
				host.setRangeProvider(manager);
				manager.setStateHolder(handle);
				ProjectAwareLanguageServerProxy proxy = handle.getLanguageServerProxy();
				manager.setLanguageServer(proxy);

				Project project = null;
				try {
					project = createProject(manager);
				} catch (IOException | CommandFailedException | DatatypeConfigurationException e1) {
					project = null;
					AppEnvironment.logException(e1);
				}

				// The first write happens before initialize, which receives the project file's
				// directory.
				File projectFile = ((ProjectMetadata) project.getMetadata()).getFilePath().toFile();
				try {
					String projectFileContent = Marshalling.toJsonAndValidateProject(project);
					Files.write(projectFile.toPath(), projectFileContent.getBytes());
				} catch (JsonValidatingException | IOException e) {
					if (AppEnvironment.isAlwaysFalseQ()) {
						AppEnvironment.logException(e);
					}
				}

				InitializeResult result = null;
				try {
					// Blocks the completing thread for up to 200 seconds. Any failure is rethrown
					// as a CompletionException, which fails the future that create returned.
					result = proxy.initialize(projectFile.getParentFile(), project, AppEnvironment.isAlwaysFalseQ())
							.get(INIT_TIMEOUT_SECONDS, TimeUnit.SECONDS);
				} catch (InterruptedException | ExecutionException | TimeoutException | IOException e) {
					if (AppEnvironment.isAlwaysFalseQ()) {
						AppEnvironment.logException(e);
					}
					throw new CompletionException(e);
				}

				assert result != null;
				// Capabilities are stored before the initialized notification; getSemanticScopes
				// reads them.
				manager.setServerCapabilities(result.getCapabilities());
				proxy.initialized(new InitializedParams());
				// The second pass adds project sequences and Verilog info to the library-only VHDL
				// info built by createProject.
				manager.updateVhdlInfo(true);
				manager.updateVerilogInfo(true);
				try {
					String projectFileContent = Marshalling.toJsonAndValidateProject(manager.getProject());
					Files.write(projectFile.toPath(), projectFileContent.getBytes());
				} catch (JsonValidatingException | IOException e) {
					if (AppEnvironment.isAlwaysFalseQ()) {
						AppEnvironment.logException(e);
					}
				}
				try {
					File projectDirParent = projectFile.getParentFile();
					proxy.updateProject(manager.getProject(), projectDirParent);
				} catch (IOException e) {
					if (AppEnvironment.isAlwaysFalseQ()) {
						AppEnvironment.logException(e);
					}
				}
				return manager;
			};

			// The manager is built on whichever thread completes the handle future.
			return future2.thenApply(whenComplete);
		}

		private Project createProject(LanguageServerProjectManager projectManager)
				throws IOException, CommandFailedException, DatatypeConfigurationException {
			// The project is attached to the manager before the info builders run, because they
			// write into getProject(). Here Verilog is skipped and VHDL gets library sequences
			// only.
			synchronized (projectLock) {
				Project project = new Project();
				projectManager.setProject(project);
				Path projectFile = createProjectFile();
				lastProjectPath = projectFile;
				project.setMetadata(createMetadata(projectFile));
				projectManager.updateVerilogInfo(false);
				projectManager.updateVhdlInfo(false);
				return project;
			}
		}

		private ProjectMetadata createMetadata(Path projectFile) {
			ProjectMetadata metadata = new ProjectMetadata(projectFile);
			// Format 1, a current timestamp, UTF-8, spaces and VALIDATING as the project-wide
			// defaults.
			metadata.setFileFormat(1L);
			metadata.setDate(this.currentOffsetDateTime());
			metadata.setDefaultEncoding("UTF-8");
			metadata.setDefaultWhiteSpace(WhiteSpace.SPACES);
			metadata.setDefaultValidationLevel(ValidationLevel.VALIDATING);
			return metadata;
		}

		/**
		 * An already present sigasi.xml is reused. createDirectories accepts an existing
		 * directory.
		 */
		private synchronized Path createProjectFile() throws IOException, CommandFailedException {
			// The file is placed in the product's data directory, which is created if needed; a
			// new file starts empty and the initializer fills it later.
			final Path project = Files
							.createDirectories(
									Paths.get(FileUtils3
											.toPath(FileUtils3.getDataDir(AppEnvironment.getProductName(), true))))
							.resolve("sigasi.xml");
			if (!Files.exists(project)) {
				Files.createFile(project);
			}
			return project;
		}

		private OffsetDateTime currentOffsetDateTime() {
			// The offset is that of the system default zone at this instant.
			ZoneId z = ZoneId.systemDefault();
			Instant instant = Instant.now();
			return instant.atZone(z).toOffsetDateTime();
		}
	}

	/**
	 * Carries the local path of the project file alongside the schema metadata; onInitialized and
	 * the initializer cast to it to know where to write.
	 */
	static class ProjectMetadata extends Metadata {
		private Path path;

		ProjectMetadata(Path path) {
			this.path = path;
		}

		Path getFilePath() {
			return this.path;
		}
	}
}
