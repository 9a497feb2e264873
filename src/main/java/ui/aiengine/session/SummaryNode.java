package ui.aiengine.session;

import com.xilinx.frank.frameworks.BinaryContainer;
import com.xilinx.frank.frameworks.BuildSummary;
import com.xilinx.frank.frameworks.BuildSummaryMgr;
import com.xilinx.frank.frameworks.BuildTarget;
import com.xilinx.frank.frameworks.Kernel;
import com.xilinx.frank.frameworks.RunSummary;
import com.xilinx.frank.frameworks.Summary;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.SwingUtilities;

import ui.report.actions.ReportActions;
import ui.waveform.report.ReportBase;
import ui.c.j.e.entry.Entry;
import ui.c.j.e.entry.EntryCollection;
import ui.c.j.e.menu.ReportHelper;
import ui.c.j.e.panel.FileItem;
import ui.c.j.e.panel.ValueProvider2;
import ui.c.j.e.report.ReportKind;
import ui.c.j.e.report.ReportType;
import ui.profile.summary.ProfileSummaryReport;
import ui.analyzer.report.ReportVisitor;
import ui.analyzer.common.TargetNames;
import ui.aiengine.run.task.SummaryTask;
import ui.aiengine.run.task.SummaryTaskImpl;
import ui.search.results.SearchProvider;
import ui.c.l.summarymodel.SummaryKind;
import ui.dlg.base.ProgressDialog;
import ui.frmwork.Task;
import ui.frmwork.events.GuiEvent;
import ui.frmwork.resource.Resource2;
import ui.frmwork.resource.ResourceHolder;
import ui.utils.AppEnvironment;
import ui.utils.StringUtils2;
import ui.utils.check.FileFilters;
import ui.utils.check.FileUtils3;
import ui.utils.collections.CollectionUtils;
import ui.utils.message.MessageManager;
import ui.views.messages2.MessageSeverity;
import ui.e.icon.Icons;

/**
 * Encapsulates a single summary file as an entity.  Contains a summary model
 * that could take various forms depending on the type of summary.
 */
public class SummaryNode implements SearchProvider, FileItem, ValueProvider2, Task, ResourceHolder {
	
	/**
	 * Supplies the backing file for this summary node.  Its path is used
	 * for equality.
	 */
	private File summaryFile;
	
	/**
	 * Supplies the source for the user's model of this summary node.  This
	 * varies depending on the summary file that is used to create.
	 */
	private Summary summary;
	
	/**
	 * Models information about the file represented by this item.
	 */
	private ui.c.l.summarymodel.SummaryNode model;
	
	/**
	 * List of children for this node.
	 */
	private List<SummaryNode> children = new ArrayList();
	
	/**
	 * Defines a parent, which may be associated with this summary node.
	 */
	private SummaryNode parent;
	
	/**
	 * Lazy determination made to resolve whether this file represents an
	 * aierun summary type.
	 */
	private Boolean aieRunFlag;
	
	/**
	 * Set once this node has been cleaned up.
	 */
	private boolean disposed;
	
	/** 
	 * Cached file types as reported by the summary parser.
	 */
	private EnumSet<Summary.Type> fileTypes;
	
	/**
	 * Supplies the resource reference associated with this value.  If not
	 * set, it is taken from the report type on first access.
	 */
	private Resource2 resource;
	
	/**
	 * References the associated tree item, if any.
	 */
	private EntryCollection treeNode;
	
	/**
	 * Output directory remembered for this summary.
	 */
	private File outputDir;
	
	/**
	 * Task attached through a visitor; cancelled on cleanup.
	 */
	private SummaryTask pendingTask;
	
	/**
	 * Same as {@link #SummaryNode(File, ui.c.l.summarymodel.SummaryNode)} passing in a null model.
	 * 
	 * @param summary Points to the physical file.
	 */
	public SummaryNode(File summary) {
		this(summary, (ui.c.l.summarymodel.SummaryNode)null);
	}
	
	/**
	 * Constructor given file name, which must exist on the file system.  The
	 * actual connecting of the file to the model is deferred.
	 * 
	 * @param summary The originating file
	 * @param model Model representing the file.
	 */
	public SummaryNode(File summary, ui.c.l.summarymodel.SummaryNode model) {
		this.summaryFile = summary;
		this.model    = model;
	}
	
	/**
	 * Constructor given file name, which must exist on the file system.  The
	 * actual connecting of the file to the model is deferred.
	 * 
	 * @param summaryFile File path representing the summary
	 * @param parent Optional parent associated with this file.
	 */
	public SummaryNode(File summaryFile, SummaryNode parent) {
		this.summaryFile = summaryFile;
		this.parent = parent;
	}
	
	public SummaryNode(String name) {
		this(new File(name));
	}
	
	/**
	 * Could return null if source file is not being tracked.
	 * 
	 * @return Not null if known
	 */
	public File getOriginalFile() {
		if( summary != null )
			if( summary.getOriginalSummaryPath() != null )
				return summary.getOriginalSummaryPath().toFile();

		return null;
	}

	/**
	 * List of children may be empty.
	 * 
	 * @return Not null
	 */
	public List<SummaryNode> getChildren() {
		return children;
	}
	
	/**
	 * Supplies the entries last collected for this node.
	 * 
	 * @return Null if none collected yet
	 */
	@Override
	public EntryCollection getSecondaryEntries() {
		return treeNode;
	}
	
	/**
	 * Adds a child to the node unless an equal child is already present.
	 * 
	 * @param child Adds a non-null item
	 */
	public void addChild(SummaryNode child) {
		// Duplicates are judged by equals, which compares path and archive state.
		synchronized( children ) {
			if( !children.contains( child ) )
				children.add( child );
		}
	}
	
	/**
	 * Removes the individual child from the list, which is determined by 
	 * equality tests.
	 * 
	 * @param child Removed if found
	 * @return TRUE if found/removed
	 */
	public boolean removeChild(SummaryNode child) {
		synchronized( children ) {
			return children.remove( child );
		}
	} 

	@Override
	public EntryCollection getEntries() {
		// The matches are recomputed and stored on every call; getSecondaryEntries returns the
		// last stored set without recomputing.
		setEntries( ReportHelper.collectFileMatches( this ) );
		return treeNode;
	}

	@Override
	public List<Entry> search(String regExp, boolean matchCase, boolean wordsOnly, boolean fullMatch) {
		return ReportHelper.searchFileItems(this, regExp, matchCase, wordsOnly, fullMatch);
	}
	

	@Override
	public Resource2 getResource() {
		// The resource is taken from the report type once and then cached until setResource
		// replaces it.
		if( resource != null )
			return resource;
		if( getFileHandle() != null )
			resource = getFileHandle().getResource();
		return resource;
	}
	
	@Override
	public void setResource(Resource2 resource) {
		this.resource = resource;
	}
	
	@Override
	public boolean hasSelection() {
		return treeNode != null;
	}

	public boolean hasParent() {
		return getParent() != null;
	}


	@Override
	public boolean isSupported() {
		return true;
	}


	@Override
	public boolean isSortable() {
		return disposed;
	}


	/**
	 * References a parent, which may be set.
	 * 
	 * @return Null if none
	 */
	public SummaryNode getParent() {
		return parent;
	}


	public void setParent(SummaryNode parent) {
		this.parent = parent;
	}


	public Summary getSummary() {
		return summary;
	}


	public void setSummary(Summary summary) {
		this.summary = summary;
	}

	@Override
	public void setEntries(EntryCollection treeNode) {
		this.treeNode = treeNode;
	}

	/** Same as {@link #setEntries(EntryCollection)}. */
	@Override
	public void accept(EntryCollection entries) {
		setEntries(entries);
	}

	@Override
	public boolean containsKey(String key) {
		return ReportHelper.hasFileList( this, key );
	}

	@Override
	public boolean containsAny(String... values) {
		return ReportHelper.hasAnyFileText( this, values );
	}
	
	/**
	 * Cleanup for the node should remove any model instances for now.
	 */
	@Override
	public void cleanup() {
		// The node is marked disposed before anything else, then any pending task is cancelled and
		// the model is cleaned up and released.
		disposed = true;
		
		if( pendingTask != null ) {
			pendingTask.cancel();
			pendingTask = null;
		}
		if( getModel() != null ) {
			getModel().cleanup();
			model = null;
		}
	}
	
	@Override
	public File getFile() {
		return summaryFile;
	}
	
	/**
	 * This is the physical name of the file.
	 */
	@Override
	public String getName() {
		return summaryFile.getName();
	}

	@Override
	public String getAlias() {
		String results = "";
		File sourcefile = getFile();
		if( sourcefile != null )
			results = sourcefile.getName() + " - [" + sourcefile.getParent() + "] - ";
		return results;
	}

	/**
	 * Title is determined by the content of the model.
	 */
	@Override
	public String getTitle() {
		ui.c.l.summarymodel.SummaryNode model = getModel();
		return model != null ? model.getTitle() : getName();
	}
	

	@Override
	public Icons getIconSource() {
		ui.c.l.summarymodel.SummaryNode model = getModel();
		return model != null ? model.getIconSource() : null;
	}

	@Override
	public String getPath() {
		return FileUtils3.canonicalPath(summaryFile);
	}

	/**
	 * Returns a predefined reference to the report type.
	 * 
	 * @return Never null.
	 */
	@Override
	public ReportType getFileHandle() {
		// Unknown kinds map to DEFAULT, so callers never get null.
		SummaryKind kind = getSummaryType();
		
		if( kind == null ) 
			return ReportType.DEFAULT;
		
		switch( kind ) {
		case COMPILE_SUMMARY:
			return ReportType.COMPILE_SUMMARY;
		case LINK_SUMMARY:
			return ReportType.LINK_SUMMARY;
		case PACKAGE_SUMMARY:
			return ReportType.PACKAGE_SUMMARY;
		case RUN_SUMMARY:
			return ReportType.RUN_SUMMARY;
		case AIE_RUN_SUMMARY:
			return ReportType.AIE_RUN_SUMMARY;	
		case AIE_COMPILE_SUMMARY:
			return ReportType.AIE_COMPILE_SUMMARY;	
		case FLEXML_SUMMARY:
			return ReportType.FLEXML_SUMMARY;	
		}
		return ReportType.DEFAULT;
	}

	public boolean exists() {
		return summaryFile != null && summaryFile.exists();
	}

	private static Pattern WORKDIR_PATTERN = Pattern.compile( "AIE_COMPILER_WORKDIR" );
	
	/**
	 * @return TRUE if the file path ends with the aierun summary suffix
	 */
	private boolean isAieRunFile() {
		// The suffix test runs once and is cached; a node without a file is never an AI Engine run
		// file.
		if( aieRunFlag == null )
			aieRunFlag = getFile() != null
					? getFile().getAbsolutePath().endsWith( ".aierun_summary" )
					: false;
		return aieRunFlag;
	}
	
	/**
	 * @return The file-name form of the summary type, null if the type
	 *  is unknown
	 */
	public String getSummaryTypeName() {
		SummaryKind kind = getSummaryType();
		
		// Returns null for an unknown kind. The empty string at the end is reached only for a kind
		// not listed in the switch.
		if( kind == null ) 
			return null;
		
		switch( kind ) {
		case COMPILE_SUMMARY:
			return "compile_summary";
		case LINK_SUMMARY:
			return "link_summary";
		case PACKAGE_SUMMARY:
			return "package_summary";
		case RUN_SUMMARY:
			return "run_summary";	
		case AIE_RUN_SUMMARY:
			return "aierun_summary";	
		case AIE_COMPILE_SUMMARY:
			return "aiecompile_summary";
		case FLEXML_SUMMARY:
			return "flexml_summary";	
		}
		return "";
	}
	
	/**
	 * Determines the flavor of the summary from the cached file types,
	 * falling back to the file name.
	 * 
	 * @return Null if unknown
	 */
	public SummaryKind getSummaryType() {
		EnumSet<Summary.Type> types = getFileTypes();
	
		// Parsed file types win over the file name, and the order matters: a set holding both
		// VPP_LINK and VPP_COMPILE yields LINK_SUMMARY, because the link test comes first.
		if( types.contains( Summary.Type.VPP_LINK ) ) {
			return SummaryKind.LINK_SUMMARY;
		}
		if( types.contains( Summary.Type.VPP_PACKAGE ) ) {
			return SummaryKind.PACKAGE_SUMMARY;
		}		
		if( types.contains( Summary.Type.VPP_COMPILE ) ) {
			return SummaryKind.COMPILE_SUMMARY;
		}
		if( types.contains( Summary.Type.XRT ) ||
			types.contains( Summary.Type.XRT_OCL ) ||
			types.contains( Summary.Type.XRT_VP ) ||
			types.contains( Summary.Type.AIE_BOARD ) ) {
			return SummaryKind.RUN_SUMMARY;
		}
		if( types.contains( Summary.Type.AIE_SIM ) || types.contains( Summary.Type.X86SIM ) || types.contains( Summary.Type.AIE_EMU ) ) {
			return SummaryKind.AIE_RUN_SUMMARY;
		}
		if( types.contains( Summary.Type.AIE_COMPILE ) ) {
			return SummaryKind.AIE_COMPILE_SUMMARY;
		}
		String fileName = FileUtils3.baseName( getFile() );
		// An archived summary is matched on its name without the archive suffix, so the same names
		// below apply to both forms.
		if( isArchive() )
			fileName = FileFilters.stripArchiveSuffix( getName() );
		
		// Only a flag already cached by isAieRunFile counts here; while it is still null, the
		// file-name checks below decide.
		if( aieRunFlag != null && aieRunFlag ) {
			return SummaryKind.AIE_RUN_SUMMARY;
		}
		if( "link_summary".equals( fileName ) ) {
			return SummaryKind.LINK_SUMMARY;
		}
		else if( "compile_summary".equals( fileName ) ) {
			return SummaryKind.COMPILE_SUMMARY;
		}
		else if( "run_summary".equals( fileName ) ) {
			// A "run_summary" base name counts as an AI Engine run only when the full path ends
			// with ".aierun_summary".
			return isAieRunFile() ? SummaryKind.AIE_RUN_SUMMARY : SummaryKind.RUN_SUMMARY;
		}
		else if( "aierun_summary".equals( fileName ) ) {
			return SummaryKind.AIE_RUN_SUMMARY;	
		}
		else if( "aiecompile_summary".equals( fileName ) ) {
			return SummaryKind.AIE_COMPILE_SUMMARY;
		}
		else if( "package_summary".equals( fileName ) ) {
			return SummaryKind.PACKAGE_SUMMARY;
		}
		else if( "flexml_summary".equals( fileName ) ) {
			return SummaryKind.FLEXML_SUMMARY;
		}
		return null;
	}
	
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		SummaryNode that = (SummaryNode)o;
		// Equality is the canonical path plus the archive state, and the archive state can come
		// from the parent chain. Changing the parent can therefore change equality and the hash,
		// so do not re-parent a node while it sits in a hashed collection.
		return getPath().equals( that.getPath() ) && isArchive() == that.isArchive();
	}

	@Override
	public int hashCode() {
		return Objects.hash(getPath(), isArchive());
	}
	
	/**
	 * Describes the resource, type and file of this node.
	 */
	@Override
	public String getDisplayLabel() {
		StringBuilder results = new StringBuilder();
		
		if( getResource() != null ) {
			results.append( "Resource{value=" );
			results.append( getResource().getValue() );
			results.append( "}" );
		}
		results.append( "Type{value=" );
		results.append( getSummaryType() );
		results.append( "}" );
		String path = getPath();
		if( StringUtils2.isNotEmpty( path ) ) {
				results.append( "," );
				results.append( "SummaryFile{file=" );
				results.append( path );
				results.append( "}" );
		}
		return results.toString();
	}
	
	@Override
	public String toString() {
		return getDisplayLabel();
	}
	
	/**
	 * @return TRUE if the summary kind is a package summary
	 */
	public boolean isLink() {
		return (getSummaryType() != null ? getSummaryType().isPackageSummary() : false);
	}

	/**
	 * @return TRUE if the summary kind is a flexml summary
	 */
	public boolean isAieCompile() {
		return (getSummaryType() != null ? getSummaryType().isFlexmlSummary() : false);
	}
	
	/**
	 * @return TRUE if the summary kind is a compile summary
	 */
	public boolean isPackage() {
		return (getSummaryType() != null ? getSummaryType().isCompileSummary() : false);
	}
	
	/**
	 * @return TRUE if the summary kind is a link summary
	 */
	public boolean isBuild() {
		return (getSummaryType() != null ? getSummaryType().isLinkSummary() : false);
	}

	/**
	 * @return TRUE if this is a run-type summary file
	 */
	public boolean isRunSummary() {
		return (getSummaryType() != null ? getSummaryType().isRunSummary() : false);
	}

	/**
	 * @return TRUE if the file types include an xrt_ocl run
	 */
	public boolean isOclRun() {
		return (getSummaryType() != null ? getFileTypes().contains( Summary.Type.XRT_OCL) : false);
	}

	/**
	 * @return TRUE if the file types include an xrt_vp run
	 */
	public boolean isVppRun() {
		return (getSummaryType() != null ? getFileTypes().contains( Summary.Type.XRT_VP) : false);
	}

	/**
	 * @return TRUE if the summary kind is an AI Engine compile summary
	 */
	public boolean isCompileSummary() {
		return (getSummaryType() != null ? getSummaryType().isAieCompileSummary() : false);
	}
	
	/**
	 * @return TRUE if the summary kind is an AI Engine run summary
	 */
	public boolean isTaskSummary() {
		return (getSummaryType() != null ? getSummaryType().isAieRunSummary() : false);
	}
	
	/**
	 * @return TRUE if the summary kind is an AI Engine compile or run summary
	 */
	public boolean isCompileOrTask() {
		return (getSummaryType() != null ? (getSummaryType().isAieCompileSummary() || getSummaryType().isAieRunSummary()) : false);
	}

	@Override
	public boolean isBusy() {
		return false;
	}
	
	private String getKindLabel() {
		return "Summary";
	}

	@Override
	public List<ReportBase> getItemList() {
		return getModel() != null ? getModel().getChildren() : new ArrayList();
	}

	@Override
	public boolean isEditable() {
		return true;
	}
	
	/**
	 * Opens the summary, either directly or through a progress dialog.
	 * 
	 * @return TRUE once the summary is loaded or the dialog is started
	 */
	@Override
	public boolean isFolder() {
		// The summary loads directly only when the app is not read-only and either the node is not
		// editable or a task is already running; otherwise a progress dialog drives the load. In
		// read-only mode the dialog is resumed rather than started.
		if( !ReportActions.isReadOnly() && (!isEditable() || AppEnvironment.isTaskRunning() || ProgressDialog.isLongTaskRunning()) ) {
			return loadSummary();
		}
		else {
			ProgressDialog progress = new ProgressDialog( ReportActions.getParentWindow(), this, false, false );
			if( ReportActions.isReadOnly() ) {
				progress.resume( true, false );
			}
			else { 
				progress.start();
			}
			return true;
		}
	}

	/**
	 * Loads the summary model with details and adds to the explorer.
	 * 
	 * @return Always TRUE
	 */
	private boolean loadSummary() {
		AppEnvironment.log( "Opening Summary: " + getDisplayLabel() );
		setSummary( createSummary( this ) );

		// getActions builds or merges this node's model first. Child events are then added to the
		// same list and dispatched together at the end, after all children are attached.
		List<GuiEvent> events = getActions();
		if( isBuild() ) {
			BuildSummary bs = (BuildSummary)getSummary();
			BuildTarget intf = bs.getBuildTarget();
			
			if( intf instanceof BinaryContainer ) {
				BinaryContainer bc = (BinaryContainer)intf;
				for( Kernel kernel : bc.getKernels() ) {
					if( kernel.getOrigin() == Kernel.OriginType.AIE ) {
						File child = kernel.getBuildSummaryFile();
						SummaryNode node = ReportActions.getRunManager().findNode(  child, bs.isArchivedSummary() );
						
						// Archived AIE kernels always get a new node whose model is built from the
						// container's summary. Any node returned by the run manager is discarded.
						if( isArchive() ) {
							node = new SummaryNode( child, this);
							node.setModel( new AiEngineReport( node, bs, kernel ) );
							((AiEngineReport)node.getModel()).refreshCompileView();
						}
						else if( node == null ) {
							node = new SummaryNode( child, this );
						}
						else {
							node.setParent( this );
						}
						// This skips a kernel whose build summary resolves to this node, so the
						// node never becomes its own child.
						if( node.equals( this ) ) continue;
						
						node.setSummary( getSummary() );
						// Archived children already got their model above, so only non-archive
						// children contribute events of their own.
						if( !isArchive() )
							events.addAll( node.getActions() );
						
						addChild( node );
					} else if(kernel.getOrigin() != Kernel.OriginType.RTL ) {
						File child = kernel.getBuildSummaryFile();						
						SummaryNode node = ReportActions.getRunManager().findNode( child, bs.isArchivedSummary() );
						
						// When this is an archive, or the kernel's build summary is this
						// container's own file, the child gets a file name derived from the kernel
						// path. For example, a kernel path "/w/k" gives "/w/k.compile_summary".
						if( isArchive() || 
								bs.getSourcePath().toFile().equals( kernel.getBuildSummaryFile() ) ) {
							child = new File( String.format( "%s.%s", kernel.getPath(), "compile_summary" ) );
							node = new SummaryNode( child, this );
							node.setModel( new FrankBuildTargetSelectable( node, kernel ) );
						}
						if( node == null ) {
							node = new SummaryNode( child, this );
						}
						node.setParent( this );
						node.setSummary( getSummary() );

						if( !isArchive() ) 
							events.addAll( node.getActions() );
						else
							((FrankBuildTargetSelectable)node.getModel()).addLogReport();

						// A count of -1 or less leaves the sequence unset.
						int seq = bc.getComputeUnitCount( kernel.getName()); 
						if( seq > -1 && node.getModel() instanceof FrankBuildTargetSelectable ) {
							((FrankBuildTargetSelectable)node.getModel()).setSequence( seq );
						}
						addChild( node );
					}
				}		
				ReportActions.getRunManager().addBinaryContainer( this );
			}
		}
		else if( isLink() ) {
			ReportActions.getRunManager().addLinkNode( this );
		}
		else if( isOclRun() || isVppRun() ) {
			mergeCounterpart();
		}
			
		events.forEach( (p) -> {ReportActions.getRunManager().dispatchEvent( p ); } );

		return true;
	}
	

	/**
	 * @return The first AIE kernel of the binary container, null if none
	 */
	public Kernel getAieKernel() {
		// Assumes the summary of a node for which isBuild is true is a BuildSummary. Returns the
		// first AIE-origin kernel.
		if( isBuild() ) {
			BuildSummary bs = (BuildSummary)getSummary();
			BuildTarget intf = bs.getBuildTarget();
			
			if( intf instanceof BinaryContainer ) {
				BinaryContainer bc = (BinaryContainer)intf;
				for( Kernel kernel : bc.getKernels() ) 
					if( kernel.getOrigin().equals( Kernel.OriginType.AIE ) ) {
						return kernel;
					}
			}
		}
		return null;
	}
	

	/**
	 * Combines items found with any counterpart from a matching 
	 * xrt_ocl or xrt_vp run flow.
	 */
	private void mergeCounterpart() {
		SummaryNode counterpart = getCounterpart();
		if( counterpart != null ) {
			List<ReportBase> delete = new ArrayList();
			// This builds the counterpart's model before its items are read; without it the
			// counterpart's item list is empty.
			counterpart.getActions();
			
			mergeInto( counterpart );
			counterpart.getItemList()
					.stream()
					.filter( b -> !b.isSummaryReport() )
					.filter( b -> !containsItem( b.getKind() ) )
					.forEach( (b) -> {
				if( getModel() != null ) {
					b.setOwner( this );
					b.attachTo( counterpart.getModel() );
					getModel().addChild( b );
					delete.add( b );
				}
			});
			// Moved items are removed from the counterpart only after the stream finishes, so the
			// list being streamed is not modified while it is traversed.
			delete.forEach( (b) -> { 
				if( counterpart.getModel() != null )
					counterpart.getModel().removeChild( b ); } );
			
			// Once its items have been taken over, the counterpart's pending task is cancelled and
			// its model is dropped.
			counterpart.cleanup();
		}
	}
	

	/**
	 * Attempts to recombine Profile Summaries
	 * 
	 * @param counterpart Not null
	 */
	private void mergeInto(SummaryNode counterpart) {
		// Both models must be RunSummarySelectable; otherwise nothing is merged.
		if( !(getModel() instanceof RunSummarySelectable) || !(counterpart.getModel() instanceof RunSummarySelectable) )
			return;
		
		RunSummarySelectable oclModel = (RunSummarySelectable)getModel();
		RunSummarySelectable vppModel = (RunSummarySelectable)counterpart.getModel();
		
		Map<com.xilinx.frank.frameworks.Report.ReportType, List<File>> files = oclModel.getProfileReports();
		Map<com.xilinx.frank.frameworks.Report.ReportType, List<File>> child_files = vppModel.getProfileReports();
		
		getItemList().stream()
			.filter( b -> b instanceof ProfileSummaryReport )
			.map   ( b -> (ProfileSummaryReport)b )
			.findFirst()
			.ifPresent( ocl -> {
				counterpart.getItemList().stream()
					.filter( b -> b instanceof ProfileSummaryReport )
					.map   ( b -> (ProfileSummaryReport)b )
					.findFirst()
					.ifPresent( vpp -> {
						// The flag is held in an AtomicBoolean because the lambdas below cannot
						// reassign a local.
						AtomicBoolean changed = new AtomicBoolean( false );
						// This builds a per-key union without duplicates. For example, files
						// {a:[x]} merged with {a:[x,y], b:[z]} gives {a:[x,y], b:[z]} and sets
						// changed.
						child_files.forEach( (key, value) -> value.forEach( (v) -> {
							if( files.containsKey( key ) ) {
								if( !files.get( key ).contains( v )) {
									files.get( key ).add( v );
									changed.set( true );
								}
							}
							else {
								files.put( key, new ArrayList<>( List.of( v ) ) );
								changed.set( true );
							}
						}));
						ocl.setRunSummary(createRunSummary(counterpart));
						if(ocl.addDependencies( vpp, vppModel)) 
							changed.set( true );
						
						// The report's stored summary file is deleted only when profile reports or
						// dependencies were actually added.
						if( changed.get() ) {
							ocl.deleteOwnedFile( ocl.getSummaryFile() );
						}
					});
			});
	}

	/**
	 * @param find Not null
	 * @return TRUE if a tree item already exists with the given kind
	 */
	private boolean containsItem(ReportKind find) {
		return getItemList().stream().anyMatch( b -> b.getKind().equals( find ) );
	}


	/**
	 * @return The sibling xrt_vp summary for an ocl run, otherwise the
	 *  sibling xrt_ocl summary; null if none is found
	 */
	public SummaryNode getCounterpart() {
		// Any node that is not an ocl run searches for an xrt_ocl sibling; findSibling returns
		// null unless this node is an ocl or vpp run.
		return isOclRun() ? findSibling( Summary.Type.XRT_VP ) : findSibling( Summary.Type.XRT_OCL );
	}


	/**
	 * Method looks in the same directory for a counterpart summary file. This
	 * node must be either an ocl run or a vpp run. The counterpart must have
	 * the same non-zero generation pid and the same archive state.
	 * 
	 * @param searchFor Not null
	 * @return Null if none found
	 */
	private SummaryNode findSibling(Summary.Type searchFor) {
		if( !isOclRun() && !isVppRun() ) return null;
		
		File dir = getFile().getParentFile();
		if( dir != null && dir.exists() ) {
			// A depth of 1 covers only the entries directly inside the summary's own directory.
			try( Stream<Path> stream = Files.walk( dir.toPath(), 1 ) ) {
					    // Symbolic links are not followed, and each candidate must have a summary
					    // or archive name, be readable, and have a parsed type containing the type
					    // searched for.
					    List<Path> mine = stream.filter( file -> Files.isRegularFile( file, LinkOption.NOFOLLOW_LINKS ) )
					    		.filter( file -> FileFilters.isSummaryName( FileUtils3.baseName( file.toFile() ) ) || FileFilters.isArchiveName( FileUtils3.baseName( file.toFile() ) ) )
					    		.filter( file -> Files.isReadable( file ) )
					    		.filter( file -> Summary.getFileType( file, true ).contains( searchFor ) )
					    		.collect( Collectors.toList() );
				
				for( Path path : mine ) {
					// Each candidate gets a new node and a freshly parsed run summary just to read
					// its generation pid.
					SummaryNode sibling = new SummaryNode( path.toFile() );
					sibling.setSummary( createRunSummary( sibling ) );
					
					// A pid of 0 means unknown, so two nodes without a pid never pair up. The
					// archive state must also match.
					if( sibling.getGenerationPid() != 0 && 
							sibling.getGenerationPid() == getGenerationPid() &&
								isArchive() ==  sibling.isArchive() ) {
						return sibling;
					}
				}
			} catch( IOException e ) {}
		}
		return null;
	}
	
	/** Same as {@link #accept(MessageManager)}. */
	@Override
	public boolean canHandle(MessageManager messages) {
		return accept(messages);
	}

	/**
	 * Examines for non-valid files.
	 * 
	 * @return Returns TRUE if accepted
	 */
	@Override
	public boolean accept(MessageManager messages) {
		// Without a message manager, nothing is checked and the file is accepted.
		if( messages == null ) return true;
		
		// Archives skip the first-line check.
		if( !isArchive() ) {
			String line = "";
			try {
				Scanner scanner = new Scanner( summaryFile );
				if( scanner.hasNextLine() ) 
					line = scanner.nextLine();
				scanner.close();
			} catch( FileNotFoundException e ) {
				messages.addMessage( summaryFile, "No Such File", String.format( "File %s does not exist.", summaryFile.getPath() ), MessageSeverity.info );
				return false;
			}

			// An empty file leaves the line empty and is rejected here as invalid. The first line
			// must start with "{" or "<ENTRY>".
			if( !line.startsWith( "{" ) && 
				!line.startsWith( "<ENTRY>" ) ) {
				messages.addMessage( summaryFile, "Invalid File", String.format( "File %s is not a valid summary file.", summaryFile.getPath() ), MessageSeverity.info );
				return false;
			}
		}
		
		return true;
	}


	@Override
	public String getOpenActionName() {
		return "Open " + (isArchive() ? "Archive " + getKindLabel() : getKindLabel());
	}


	@Override
	public String getOpeningMessage() {
		return "Opening " + getKindLabel().toLowerCase() + "...";
	}


	@Override
	public boolean isReadOnly() {
		return false;
	}

	
	/**
	 * @return TRUE if the file types include a task log
	 */
	boolean isTaskLog() {
		return getFileTypes().contains(Summary.Type.TASK_LOG);
	}

	
	/**
	 * Wrapper which simply re-routes to the appropriate creator function based on content.
	 * 
	 * @param pNode Not null
	 * @return Returns null if nothing could be derived
	 */
	public static Summary createSummary( SummaryNode pNode ) {
		// Task logs are read as build summaries; every other file is read as a run summary.
		return pNode.isTaskLog() ? createBuildSummary( pNode ) : createRunSummary( pNode );
	}
	
	/**
	 * Creates a build summary from the node's file, reading it from the
	 * archive when the node is an archive.
	 *  
	 * @param node Not null
	 * @return Null if the file is not accessible
	 */
	public static BuildSummary createBuildSummary( SummaryNode node ) {
		if( !FileUtils3.isAccessible( node.getFile() ) )
			return null;
		
		if( node.isArchive() )
			return BuildSummaryMgr.getSummaryFromArchive( node.getFile().toPath(), true );

		return BuildSummaryMgr.getBuildSummary( node.getFile().toPath(), true );
	}
	

	/**
	 * Creates a build summary from a file on disk.
	 *
	 * @return Null if the file is not accessible
	 */
	public static BuildSummary createBuildSummary( File file ) {
		if( !FileUtils3.isAccessible( file ) )
			return null;

		return BuildSummaryMgr.getBuildSummary( file.toPath(), true );
	}

	/**
	 * @param node Not null
	 * @return Returns the run summary for the node, null if the file is
	 *  not accessible
	 */
	public static RunSummary createRunSummary( SummaryNode node ) {
		if( !FileUtils3.isAccessible( node.getFile() ) )
			return null;
		
		if( node.isArchive() )
			return new RunSummary( Summary.SourceMode.ARCHIVE_FILE, node.getFile().toPath() );

		return new RunSummary( Summary.SourceMode.REGULAR_FILE, node.getFile().toPath() );
	}
	
	@Override
	public void reload(){
		loadSummary();
	}

	/**
	 * Builds or merges the model matching the summary type.
	 * 
	 * @return Events to dispatch, may be empty
	 */
	public List<GuiEvent> getActions() {
		if( isPackage() || isBuild() || isLink() ) {
			return buildBuildActions();
		}
		if( isRunSummary() ) {
			return buildRunActions();
		}
		if( isCompileSummary() ) {
			return buildCompileActions();
		}
		if( isTaskSummary() ) {
			return buildTaskActions();
		}
		if( isAieCompile() ) {
			return buildAieRunActions();
		}
		return new ArrayList();
	}


	/** 
	 * Creates the build target model, or merges into an existing one when
	 * this is not an archive.
	 * 
	 * @return Events to dispatch, may be empty
	 * */
	private List<GuiEvent> buildBuildActions() {
		List<GuiEvent> events = new ArrayList();
		BuildSummary summary = createBuildSummary( this );
		if( summary == null ) return events;
		
		FrankBuildTargetSelectable newItem = new FrankBuildTargetSelectable( this, summary.getBuildTarget() );
		// The existing model must be a FrankBuildTargetSelectable or null; any other model type
		// fails this cast.
		FrankBuildTargetSelectable item    = (FrankBuildTargetSelectable)getModel();
		if( item == null ) {
			setSummary( summary );
			setModel( newItem );
			getModel().applyToChildren( ReportActions.getRunManager() );
			events.add( new GuiEvent( 502, this, this ) );
		}
		else if( !isArchive() ) {
			setSummary( summary );
			// Merge events are computed before mergeWith, so they compare against the model as it
			// was before merging.
			events.addAll( item.diffWith( newItem ) );
			item.mergeWith( newItem );
			events.add( new GuiEvent( 502, this, this ) );
		}
		
		return events;
	}

	/**
	 * Build the various reports available for the run_summary. 
	 * 
	 * @return Events to dispatch, may be empty
	 */
	private List<GuiEvent> buildRunActions() {
		List<GuiEvent> events = new ArrayList();
		RunSummary summary = createRunSummary( this );
		if( summary == null ) return events;
		
		RunSummarySelectable newItem = new RunSummarySelectable( this, summary );
		RunSummarySelectable item    = (RunSummarySelectable)getModel();

		// The summary is replaced whether the model is new or merged.
		setSummary( summary );
		if( item == null ) {
			setModel( newItem );
			getModel().applyToChildren( ReportActions.getRunManager() );
		}
		else {
			events.addAll( item.diffWith( newItem ) );
			item.updateFrom( newItem );
			// On a repeat load, items from the matching xrt_ocl or xrt_vp sibling are merged
			// again.
			mergeCounterpart();
		}
		events.add( new GuiEvent( 502, this, this ) );
	
		((RunSummarySelectable)getModel()).promptGuidanceAndProfile();
		((RunSummarySelectable)getModel()).refreshAieCompileSummary();

		return events;
	}

	/**
	 * Build the AI Engine report from the build summary. 
	 * 
	 * @return Events to dispatch, may be empty
	 * */
	private List<GuiEvent> buildCompileActions() {
		List<GuiEvent> events = new ArrayList();
		BuildSummary summary = createBuildSummary( this );
		if( summary == null ) return events;
		
		AiEngineReport newItem = new AiEngineReport( this, summary, summary.getBuildTarget() );
		AiEngineReport item    = (AiEngineReport)getModel();
		
		if( item == null ) {
			setModel( newItem );
			getModel().applyToChildren(  ReportActions.getRunManager() );
			((AiEngineReport)getModel()).refreshCompileView();
		}
		else  {
			events.addAll( item.diffWith( newItem )  );
			item.merge( newItem );
		}
		events.add( new GuiEvent( 502, this, this ) );

		return events;
	}

	/**
	 * Build the AI Engine kernel model from a task log or a run summary. 
	 * 
	 * @return Events to dispatch, may be empty
	 * */
	private List<GuiEvent> buildTaskActions() {
		List<GuiEvent> events = new ArrayList();
		AiEngineKernel newItem = null;
		if( isTaskLog() ) { 
			BuildSummary summary = createBuildSummary( this );
			if( summary != null ) 
				newItem = new AiEngineKernel( this, summary );
		}
		else {
			RunSummary summary = createRunSummary( this );
			if( summary != null )
				newItem = new AiEngineKernel( this, summary );
		}
		if( newItem == null ) return events;
		
		AiEngineKernel item  = (AiEngineKernel)getModel();

		if( item == null ) {
			setModel( newItem );
			newItem.collectArtifacts();
			getModel().applyToChildren(  ReportActions.getRunManager() );
		}
		else {
			events.addAll( item.diffWith( newItem ) );
			// Artifacts are collected on the new model before it is merged, so the merge sees
			// them.
			newItem.collectArtifacts();
			item.mergeFrom( newItem );
		}
		events.add( new GuiEvent( 502, this, this ) );

		return events;
	}
	
	/**
	 * Build the flexml summary model from the run summary. 
	 * 
	 * @return Events to dispatch, may be empty
	 */
	private List<GuiEvent> buildAieRunActions() {
		List<GuiEvent> events = new ArrayList();
		RunSummary summary = createRunSummary( this );
		if( summary == null ) return events;
		
		FlexmlSummarySelectable newItem = new FlexmlSummarySelectable( this, summary );
		FlexmlSummarySelectable item    = (FlexmlSummarySelectable)getModel();
		
		if( item == null ) {
			setModel( newItem );
			getModel().applyToChildren( ReportActions.getRunManager() );
		}
		else  {
			events.addAll( item.diffWith( newItem ) );
			// Flexml models are refreshed through updateFrom rather than mergeWith.
			item.updateFrom( newItem );
		}
		events.add( new GuiEvent( 502, this, this ) );
		
		return events;
	}
	
	/** 
	 * Removes the children (except link nodes) and this node from the run
	 * manager on the event thread.
	 */
	@Override
	public void refresh( int refreshOptions) {
		// Removal runs later on the event thread. The children list is locked while it is walked,
		// children for which isLink is true are kept, and this node is removed last.
		SwingUtilities.invokeLater( new Runnable() {
			@Override
			public void run() {
				synchronized( children ) {
					children.stream()
							.filter( p -> !p.isLink() )
							.forEach( (p) -> { ReportActions.getRunManager().removeNode( p ); });
				}
				if( getModel() instanceof FrankBuildTargetSelectable && ((FrankBuildTargetSelectable)getModel()).isBinaryContainer() ) {
					((FrankBuildTargetSelectable)getModel()).addBuildOutputs();
				}
				ReportActions.getRunManager().removeNode( SummaryNode.this  );
			}
		} );
	}

	/** 
	 * @return The model's subtitle, empty if there is no model
	 */
	public String getDetail() {
		return getModel() != null ? getModel().getSubtitle() : "";
	}

	@Override
	public boolean isLocked() {
		return false;
	}

	/**
	 * Computes whether this is hw_emulation.
	 */
	public boolean isHwEmu() {
		Summary summary = getSummary();
		if( summary instanceof BuildSummary ) {
			// Only build summaries are checked against the target name. Run summaries answer
			// through a RunSummarySelectable model, and any other case is false.
			return TargetNames.Target.HW_EMU.getKey().equals( ((BuildSummary)summary).getTarget() );
		}
		else if( summary instanceof RunSummary ) {
			ui.c.l.summarymodel.SummaryNode model = getModel();
			if( model instanceof RunSummarySelectable ) {
				return ((RunSummarySelectable)model).isHardwareEmulation();
			}
		}
		return false;
	}

	@Override
	public boolean isVisible(){
		return true;
	}

	public File getOutputDir() {
		return outputDir;
	}

	public void setOutputDir(File outputDir) {
		this.outputDir = outputDir;
	}
	
	/**
	 * This can change, so be mindful of how we capture the type.
	 * 
	 * @return Null if not encapsulating model
	 */
	public ui.c.l.summarymodel.SummaryNode getModel() {
		return model;
	}
	
	private void setModel(ui.c.l.summarymodel.SummaryNode model) {
		this.model = model;
	}

	/**
	 * @return List of file types from the parser
	 */
	private EnumSet<Summary.Type> getFileTypes() {
		// The parsed types are cached on first use, and later calls never re-read the file.
		// getFile must not be null here.
		if( fileTypes == null ) {
			fileTypes = Summary.getFileType( getFile().toPath(), true );
		}
		return fileTypes;
	}
	
	/** Same as {@link #isArchive()}. */
	public boolean isArchived() {
		return isArchive();
	}

	/**
	 * @return TRUE if this node is an archive or has an archive parent
	 */
	public boolean isArchive() {
		// A node is an archive if the parser says so, if its name is an archive name, or if any
		// ancestor is an archive.
		if( getFileTypes().contains( Summary.Type.ARCHIVE ) ) {
			return true;
		}
		return FileFilters.isArchiveName( FileUtils3.baseName( getFile() ) ) ||
				 ( hasParent() && getParent().isArchive() );
	}
	
	/**
	 * Tracks the original file associated with this summary model 
	 * 
	 * @param summaryPath Not null
	 */
	public void setFile(File summaryPath) {
		this.summaryFile = summaryPath;
	}

	/**
	 * Detects if the file represents a summary known to the app.
	 * 
	 * @param file A file on the system
	 * @return TRUE if the app recognizes the type 
	 */
	public static boolean isSummaryFile(File file) {
		// This builds a throwaway node only to parse the file's types.
		return new SummaryNode(file).isRecognized();
	}
	
	/**
	 * Determines if this node has a known/recognized type before it is
	 * admitted into the application for loading.
	 */
	public boolean isRecognized() {
		return !getFileTypes().contains( Summary.Type.UNKNOWN );
	}


	public void attachTask(ReportVisitor visitor) {
		// The task stored here is the one cancelled on cleanup.
		pendingTask = new SummaryTaskImpl(visitor, this);
		visitor.visit(pendingTask);
	}

	
	/**
	 * Returns the source paths related to this node.
	 * 
	 * @return Null if there is no model
	 */
	@Override
	public List<File> getSubFiles() {
		// The returned list is a copy, so callers do not modify the model's source list.
		if (getModel() == null || getModel().getSourceFiles() == null) {
			return getModel() != null ? new ArrayList<File>() : null;
		}
		List<File> files = new ArrayList<File>();
		for (Path path : getModel().getSourceFiles()) {
			files.add(path.toFile());
		}
		return files;
	}


	/**
	 * Returns the generation pid 
	 * 
	 * @return 0 if not valid
	 */
	public long getGenerationPid() {
		// Returns 0 when no summary is set or when the summary is not a RunSummary.
		return getSummary() instanceof RunSummary ? ((RunSummary)getSummary()).getGenerationPID() : 0;
	}

}
