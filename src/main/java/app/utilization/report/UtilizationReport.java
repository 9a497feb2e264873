/*
 * Utilization report backed by a list of rpx input files and, optionally, an archive. It answers
 * type, kind and file questions for the report framework and decides which files it can open. When
 * a view is created, any archive entries (each rpx plus its companion rpt) are first copied into
 * the local directory and handed to setLocalFiles, and only then is the tab built.
 */
package app.utilization.report;

import com.xilinx.frank.frameworks.Report;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import ui.core.actions.ids.ActionId;
import ui.aiengine.session.LinkStrategySelectable;
import ui.aiengine.session.SummaryNode;
import ui.c.n.report.ReportType;
import ui.waveform.report.ReportBase;
import ui.c.j.e.report.ReportKind;
import app.utilization.files.ReportFiles;
import ui.analyzer.report.ReportVisitor;
import ui.data.ObjectType;
import ui.data.ObjectType2;
import ui.utils.StringUtils2;
import ui.utils.check.FileFilters;
import ui.utils.check.FileUtils3;
import ui.views.DockableView;

public class UtilizationReport extends ReportBase {

    /**
     * Both nulls are cast so overload resolution picks the Report and SummaryNode constructor.
     */
    public UtilizationReport() {
        this( (Report) null, (SummaryNode) null );
    }

    public UtilizationReport(Report creator, SummaryNode node ) {
        super( creator, node );
    }

    public UtilizationReport(SummaryNode auto, List< File > inputFiles ) {
        super( auto, inputFiles );
    }

    public UtilizationReport(LinkStrategySelectable createNode, List< File > files ) {
        super( createNode, files );
    }

    /**
     * Builds the report from the list that ReportFiles.findAllReports returns for the given file.
     */
    public UtilizationReport( File rpxFile ) {
        this( ReportFiles.findAllReports( rpxFile ) );
    }
    
    public UtilizationReport( List< File > rpxFiles ) {
        super( rpxFiles );
    }

    public UtilizationReport(Report frankReport, LinkStrategySelectable createNode ) {
        super( frankReport, createNode );
    }

    @Override
    public boolean isTreeReport() {
        return true;
    }

    @Override
    public ObjectType2 getObjectType() {
        return ObjectType.FRANK_UTILIZATION_REPORT;
    }

    @Override
    public ReportKind getReportKind() {

        return ReportKind.UTILIZATION_REPORT;
    }

    @Override
    public List< File > getRptFiles() {
        return ReportFiles.resolveRptFiles( getRpxFiles() );
    }

    @Override
    public String getTypeName() {
        return "FRANK_UTILIZATION_REPORT";
    }

    @Override
    public ReportType getReportType() {
        return ReportType.UTILIZATION_REPORT;
    }

    @Override
    public File resolveRptFile( File report ) {
        return ReportFiles.resolveRptFile( report );
    }

    @Override
    public String [] getFileExtensions() {
        // A new array is made on every call, so a caller can change the returned array without
        // affecting later calls.
        final String [] extensions = {"xutil", "pb", "rpt"};
        return extensions;
    }

    @Override
    public ActionId getActionId() {
        return ActionId.UTILIZATION_REPORT;
    }

    @Override
    public boolean isRefreshable() {
        return true;
    }

    @Override
    public boolean isPersistent() {
        return true;
    }

    /**
     * Prefers the file held by the base report; otherwise the first rpx file is used, and null is
     * returned when the rpx list is null or empty.
     */
    @Override
    public File getFile() {

        if( null != super.getFile() ) {

            return super.getFile();
        } else {

            if( null != getRpxFiles() && getRpxFiles().size() > 0 ){

                return getRpxFiles().get( 0 );
            } else {

                return null;
            }
        }
    }

    @Override
    public boolean canOpen( File f ) {

        // A file qualifies only if it is valid, not excluded, and recognised as an xutil, pb, rpt
        // or rpx file.
        return FileUtils3.isValidFile( f ) && !FileFilters.isExcluded( f, true )
                && ( FileFilters.isXutilFile( f ) || FileFilters.isPbFile( f ) || FileFilters.isRptFile( f ) || FileFilters.isRpxFile( f ) );
    }

    @Override
    public boolean isSameReport( ReportBase aReport ) {

        // Sameness is judged only by the rpx file sets through hasSameFiles; aReport must not be
        // null.
        return hasSameFiles( aReport.getRpxFiles() );
    }

    @Override
    public void accept( ReportVisitor visitor ) {
        
        // Each rpx file goes to visitFile in list order.
        getRpxFiles().forEach( this::visitFile );
    }

    @Override
    protected DockableView createView() {
        
        // Runs before the tab is built, so any local copies are already registered through
        // setLocalFiles when the view is created.
        copyArchiveFiles();

        return attachView( new UtilizationReportTab( this ) );
    }

    @Override
    protected void copyArchiveFiles() {

        // Nothing is copied unless the report comes from an archive.
        if( isFromArchive() ) {
            List< File > files = new ArrayList<>();

            for( File rpx : getRpxFiles() ) {

                // try-with-resources closes each entry stream; an IOException for one rpx ends the
                // handling of that file and the loop moves on to the next.
                try ( InputStream is = openArchiveEntry( rpx ) ) {

                    // A null stream means the archive holds no entry for this rpx, so nothing is
                    // copied for it.
                    if( is != null ){

                        File local = new File( getLocalDir(), rpx.getName() );

                        // REPLACE_EXISTING lets a repeated copy overwrite an earlier one instead
                        // of failing because the file exists.
                        Files.copy( is, local.toPath(), StandardCopyOption.REPLACE_EXISTING );
                        files.add( local );
                        
                        // The companion is appended right after its rpx, so the list alternates
                        // inputs and companions, e.g. [a.rpx, a.rpt, b.rpx] when only a has one.
                        File companionFile = copyCompanionReport( rpx );
                        
                        if( null != companionFile ) {

                            files.add( companionFile );
                        }
                    }
                } catch( IOException e ) {

                }
            }

            // When nothing was copied, the report's existing files are left as they are.
            if( !files.isEmpty() ) {

                setLocalFiles( files );
            }
        }
    }

    /**
     * Copy the companion descriptive report from the archive
     * @param rpx
     *          The rpx file from the pod archive
     * @return the local copy of the descriptive report, or null when there is none
     * @throws IOException 
     */
    private File copyCompanionReport( File rpx ) throws IOException {

        if( null == rpx ) {

            return null;
        }
        
        // An rpt input is its own companion. Its local copy is already made, so none is returned.
        if( FileUtils3.getExtension( rpx ).equalsIgnoreCase( "rpt" ) ) {
            
            return null;
        }

        // The companion is named by swapping the extension for rpt, so util.rpx gives util.rpt.
        final String descriptiveRptName = FileUtils3.replaceExtension( rpx, "rpt" );

        // A blank name leaves no companion to look up.
        if( !StringUtils2.isNotBlank( descriptiveRptName ) ) {
            
            return null;
        }

        final File rptFile = new File( descriptiveRptName );
        
        try( InputStream is = openArchiveEntry( rptFile ) ){
            
            // A missing companion entry is not an error; the method just returns null.
            if( null == is ) return null;
        
            // The companion is saved under its bare name in the same local directory as the copied
            // rpx.
            final File local = new File( getLocalDir(), rptFile.getName() );
            Files.copy( is, local.toPath(), StandardCopyOption.REPLACE_EXISTING );
            
            return local;
        }
    }
}
