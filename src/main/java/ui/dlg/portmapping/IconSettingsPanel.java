/*
 * Lets a user pick three optional image files for a Component2 data source: an icon for the
 * customization GUI, a catalog icon, and a catalog icon for when the IP is unavailable. Each
 * choice lives in a ValidatingTextField whose validator checks the file and reports problems
 * through the field's tooltip. Each field also has a value binder that shows the first file of the
 * matching FileGroup and writes edits back through saveIconPath, which keeps the file as a path
 * relative to the component root. The Browse buttons open a file chooser filtered to the supported
 * image extensions, and moving the pointer into the panel re-reads all three fields from the
 * model.
 */
package ui.dlg.portmapping;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Locale;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;

import ui.data.coregen.Component2;
import ui.data.coregen.Documentation;
import ui.data.coregen.FileGroup;
import ui.data.coregen.IconProperties;
import ui.data.coregen.ImageFormats;
import ui.dlg.chooser.FileDialogs;
import ui.dlg.busycursor.BaseComponentPanel;
import ui.dlg.busycursor.DialogHelper;
import ui.dlg.busycursor.PathUtils;
import ui.dlg.busycursor.ipdialog.IpCatalog;
import ui.dlg.busycursor.ipdialog.ListHelper;
import ui.dlg.busycursor.ipdialog.PackagerUtils;
import ui.dlg.hacgp.PackagerActions;
import ui.frmwork.resource.Resource2;
import ui.resources.Strings2;
import ui.utils.AppEnvironment;
import ui.utils.check.FileUtils3;
import ui.utils.swing.ToolTipUtils;
import ui.utils.swing.border.PaddingBorder;
import ui.utils.swing.border.TitledBorder2;
import ui.utils.swing.button.ResourceJButton;
import ui.utils.swing.components.TextPanel;
import ui.utils.swing.textfield.ResourceTextArea;
import ui.resources.help.Descriptions;
import ui.e.icon.Icons;

/**********************************************************************************************************************
 * This panel sets the icons that will show up on the customization gui and the catalog: the icon that appears in the
 * customization user interface, and the icons that appear in the catalog when the IP is available or unavailable.
 **********************************************************************************************************************/
public class IconSettingsPanel extends BaseComponentPanel
{
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // DATA ELEMENTS
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    private final ValidatingTextField.Validator2 smallIconValidator = new ValidatingTextField.Validator2()
    {
        // Accepts an empty value, or a path that passes every check in order: it exists, it is a
        // regular file, it lies under the data source root, it has a supported extension, and its
        // width and height can be read and are each at most 100. Each rejection writes its reason
        // into the field's tooltip before returning false.
        public boolean validate( String text, ValidatingTextField txt )
        {
            String message = "";
            // The icon is optional, so empty text is valid, and the tooltip explains what leaving
            // it empty means.
            if ( text.isEmpty() )
            {
                message = Strings2.SetCoregenIconPanel_BY_LEAVING_THIS_EMPTY_YOU_ACCEPT.getDescription();
                txt.setToolTipText( message );
                return true;
            }

            // A relative path here resolves against the process working directory, as java.io.File
            // does, not against the component root.
            File f = new File( text );
            if ( !f.exists() )
            {
                message = Strings2.SetCoregenIconPanel_FILE_DOES_NOT_EXIST_PLEASE_SELECT.getDescription();
                txt.setToolTipText( message );
                return false;
            }

            // Catches a path that exists but is a directory, which could not be read as an image.
            if ( !f.isFile() )
            {
                message = Strings2.SetCoregenIconPanel_FILE_DOES_NOT_EXIST_PLEASE_SELECT.getDescription();
                txt.setToolTipText( message );
                return false;
            }

            // check to make sure the file is uner root
            if ( !FileUtils3.isUnderRoot( getDataSource().getRootDirectory(), f.getPath() ) )
            {
                // saveIconPath stores the path relative to the root, so a file outside the root is
                // refused here.
                ToolTipUtils.setDescriptionTip( txt, Strings2.SetCoregenIconPanel_FILE_SELECTED_NOT_RELATIVE );
                return false;
            }

            // The extension is lowercased with a fixed locale so that names such as "LOGO.PNG"
            // match and the result does not depend on the default locale.
            String ext = FileUtils3.getExtension( text.toLowerCase( Locale.ENGLISH ) );
            if ( !ImageFormats.getInstance().supports( ext ) )
            {
                ToolTipUtils.setDescriptionTip( txt, Strings2.SetCoregenIconPanel_FILE_ENTERED_DOES_NOT_MATCH_VALID );
                return false;
            }

            // The -1 values mark "size unknown" and stay that way if the image cannot be decoded.
            int h = -1;
            int w = -1;
            // AWT Toolkit image loading covers formats such as GIF, JPEG and PNG but not BMP, so
            // BMP files are decoded through ImageIO.
            if ( FileUtils3.getExtension( text ).equalsIgnoreCase( "bmp" ) )
            {
                try
                {
                    // ImageIO.read returns null when no installed reader recognises the file,
                    // which leaves both sizes at -1.
                    BufferedImage img = ImageIO.read( f );
                    if ( img != null )
                    {
                        w = img.getWidth();
                        h = img.getHeight();
                    }
                }
                catch ( IOException e )
                {
                    // The exception is only logged; the sizes stay -1 and the check below rejects
                    // the file.
                    AppEnvironment.logExceptionWithFlag( e, true );
                }
            }
            else
            {
                // ImageIcon waits for the image to load before reporting its size, and reports -1
                // when the data could not be decoded.
                ImageIcon img = new ImageIcon( Toolkit.getDefaultToolkit().createImage( f.getPath() ) );
                h = img.getIconHeight();
                w = img.getIconWidth();
            }

            // A size that is still negative means the file could not be read as an image, so it is
            // reported as an invalid format.
            if ( h < 0
                 ||
                 w < 0 )
            {
                ToolTipUtils.setDescriptionTip( txt, Strings2.SetCoregenIconPanel_FILE_ENTERED_DOES_NOT_MATCH_VALID );
                return false;
            }

            // The limit includes 100 itself. For example, 100x100 passes, while an image 101 wide
            // and 40 high fails with "The image size (101x40) is too large...", where width comes
            // before height.
            final int MAX_H = 100;
            final int MAX_W = 100;
            if ( h > MAX_H
                 ||
                 w > MAX_W )
            {
                message = String.format(
                    "The image size (%sx%s) is too large. Please re-size or select another image smaller than (%sx%s).",
                    w,
                    h,
                    MAX_W,
                    MAX_H );
                txt.setToolTipText( message );
                return false;
            }

            // An empty tooltip clears any message left by an earlier failed check.
            txt.setToolTipText( "" );
            return true;
        }
    };

    /**
     * Applies the same file, root and extension checks, but a directory gets its own message, and
     * the image must be exactly 16x16. There is no separate check for an unreadable size, so a
     * size left at -1 fails the exact-size test below.
     */
    private final ValidatingTextField.Validator2 iconSizeValidator = new ValidatingTextField.Validator2()
    {
        public boolean validate( String text, ValidatingTextField txt )
        {
            String message = "";
            if ( text.isEmpty() )
            {
                message = Strings2.SetCoregenIconPanel_BY_LEAVING_THIS_EMPTY_YOU_ACCEPT.getDescription();
                txt.setToolTipText( message );
                return true;
            }

            File f = new File( text );
            if ( !f.exists() )
            {
                message = Strings2.SetCoregenIconPanel_FILE_DOES_NOT_EXIST_PLEASE_SELECT.getDescription();
                txt.setToolTipText( message );
                return false;
            }

            if ( !f.isFile() )
            {
                message = Strings2.SetCoregenIconPanel_LOCATION_ENTERED_NOT_FILE.getDescription();
                txt.setToolTipText( message );
                return false;
            }

            // check to make sure the file is uner root
            if ( !FileUtils3.isUnderRoot( getDataSource().getRootDirectory(), f.getPath() ) )
            {
                ToolTipUtils.setDescriptionTip( txt, Strings2.SetCoregenIconPanel_FILE_SELECTED_NOT_RELATIVE );
                return false;
            }

            String ext = FileUtils3.getExtension( text.toLowerCase( Locale.ENGLISH ) );
            if ( !ImageFormats.getInstance().supports( ext ) )
            {
                ToolTipUtils.setDescriptionTip( txt, Strings2.SetCoregenIconPanel_FILE_ENTERED_DOES_NOT_MATCH_VALID );
                return false;
            }

            int h = -1;
            int w = -1;
            if ( FileUtils3.getExtension( text ).equalsIgnoreCase( "bmp" ) )
            {
                try
                {
                    BufferedImage img = ImageIO.read( f );
                    if ( img != null )
                    {
                        w = img.getWidth();
                        h = img.getHeight();
                    }
                }
                catch ( IOException e )
                {
                    AppEnvironment.logExceptionWithFlag( e, true );
                }
            }
            else
            {
                ImageIcon img = new ImageIcon( Toolkit.getDefaultToolkit().createImage( f.getPath() ) );
                h = img.getIconHeight();
                w = img.getIconWidth();
            }

            final int MAX_H = 16;
            final int MAX_W = 16;
            // Both sides must equal 16. For example, 16x16 passes, while a 16-wide, 32-high image
            // fails with "The image size (16x32) does not match the required size (16x16).", and
            // so does 8x8.
            if ( h != MAX_H
                 ||
                 w != MAX_W )
            {
                message = String.format(
                    "The image size (%sx%s) does not match the required size (%sx%s).",
                    w,
                    h,
                    MAX_W,
                    MAX_H );
                txt.setToolTipText( message );
                return false;
            }

            txt.setToolTipText( "" );
            return true;
        }
    };

    /**
     * Created in initComponents. The customization field uses smallIconValidator, and the two
     * catalog fields share iconSizeValidator, which keeps no state of its own beyond the field
     * passed to it.
     */
    private ValidatingTextField customizationIconField;
    private ValidatingTextField catalogIconField;
    private ValidatingTextField disabledIconField;

    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // CONSTRUCTOR(S)
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    public IconSettingsPanel()
    {
        // The order matters: initComponents creates the three fields that bindIconFields
        // dereferences, so binding first would fail with a NullPointerException.
        initComponents();
        bindIconFields();
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    // PRIVATE FUNCTION(S)
    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    private void bindIconFields()
    {
        // Each binder has two halves: getValue turns the model into field text, and applyValue
        // turns field text back into the model, both keyed by one IconProperties documentation
        // entry.
        customizationIconField.setValueBinder( new ValidatingTextField.ValueBinder()
        {
            public String getValue( Component2 component2 )
            {
                // Without a data source the field is shown empty.
                if ( component2 == null )
                {
                    return "";
                }
                // The group is looked up by the documentation name. Only its first file is shown,
                // joined to the component root so that the field holds a full path rather than the
                // stored relative one.
                FileGroup fg = component2.getFileGroup( IconProperties.customizationIcon().getName() );
                if ( fg == null
                     ||
                     fg.getFiles().size() <= 0 )
                {
                    return "";
                }
                else
                {
                    String path = ListHelper.getFileNames( fg ).get( 0 );
                    return new File( component2.getRootDirectory(), path ).getPath();
                }
            }

            public void applyValue( DialogHelper.ChangeKind changeKind, Component2 component2, String value )
            {
                // Changes that ChangeKind.isUpdate classifies as updates are ignored here; every
                // other kind writes the value through saveIconPath.
                if ( DialogHelper.ChangeKind.isUpdate( changeKind ) )
                {
                    return;
                }
                if ( component2 == null )
                {
                    return;
                }
                saveIconPath( value, component2, IconProperties.customizationIcon() );
            }
        } );

        // Binds the catalog field in the same way, using the catalogIcon documentation entry.
        catalogIconField.setValueBinder( new ValidatingTextField.ValueBinder()
        {
            public String getValue( Component2 component2 )
            {
                if ( component2 == null )
                {
                    return "";
                }
                FileGroup fg = component2.getFileGroup( IconProperties.catalogIcon().getName() );
                if ( fg == null
                     ||
                     fg.getFiles().size() <= 0 )
                {
                    return "";
                }
                else
                {
                    String path = ListHelper.getFileNames( fg ).get( 0 );
                    return new File( component2.getRootDirectory(), path ).getPath();
                }
            }

            public void applyValue( DialogHelper.ChangeKind changeKind, Component2 component2, String value )
            {
                if ( DialogHelper.ChangeKind.isUpdate( changeKind ) )
                {
                    return;
                }
                if ( component2 == null )
                {
                    return;
                }
                saveIconPath( value, component2, IconProperties.catalogIcon() );
            }
        } );

        // Binds the disabled-icon field in the same way, using the disabledIcon documentation
        // entry.
        disabledIconField.setValueBinder( new ValidatingTextField.ValueBinder()
        {
            public String getValue( Component2 component2 )
            {
                if ( component2 == null )
                {
                    return "";
                }
                FileGroup fg = component2.getFileGroup( IconProperties.disabledIcon().getName() );
                if ( fg == null
                     ||
                     fg.getFiles().size() <= 0 )
                {
                    return "";
                }
                else
                {
                    String path = ListHelper.getFileNames( fg ).get( 0 );
                    return new File( component2.getRootDirectory(), path ).getPath();
                }
            }

            public void applyValue( DialogHelper.ChangeKind changeKind, Component2 component2, String value )
            {
                if ( DialogHelper.ChangeKind.isUpdate( changeKind ) )
                {
                    return;
                }
                if ( component2 == null )
                {
                    return;
                }
                saveIconPath( value, component2, IconProperties.disabledIcon() );
            }
        } );
    }

    /**
     * Requires a non-null component and file name. If there is no group and a name is given, a
     * group is created and the file added. If a group exists and the name is empty, the group is
     * removed. If a group exists and a name is given, its file is replaced only when the stored
     * relative path differs.
     */
    private void saveIconPath( String fileName, Component2 component2, Documentation doc )
    {
        FileGroup fg = component2.getFileGroup( doc.getName() );
        if ( fg == null
             &&
             !fileName.isEmpty() )
        {
            // The group must exist before a file can be added to it in the branch below.
            fg = IpCatalog.createGroupFor( component2, doc );
        }
        // Clearing the field removes the whole group rather than leaving an empty one. getValue
        // shows an empty field in both cases.
        if ( fg != null
             &&
             fileName.isEmpty() )
        {
            // delete group
            PackagerActions.removeFileGroup( component2, doc.getName() );
        }
        else
        {
            // add file to group
            File userDirectory = new File( component2.getRootDirectory() );

            // Left empty when the group has no files, so any new path counts as different and gets
            // added.
            String existingFileName = "";
            if ( fg != null
                 &&
                 fg.getFiles().size() > 0 )
            {
                existingFileName = ListHelper.getFileNames( fg ).get( 0 );
            }
            // The path is stored relative to the component root, the same root that getValue joins
            // it back onto when it displays the value.
            String newFileName = PathUtils.getRelativePath( userDirectory, new File( fileName ) );
            newFileName = FileUtils3.toPortablePath( newFileName );
            // The comparison is case-sensitive, so a path that differs only in letter case is
            // stored.
            if ( !existingFileName.equals( newFileName ) )
            {
                // Clearing the group before adding leaves it holding just the new file, which is
                // the one getValue reads back as the first entry.
                PackagerActions.removeAllFiles( fg );
                PackagerActions.addFile( fg, newFileName );
            }
        }
    }

    /**
     * Opens the file chooser at the field's current path, or at the component root when the field
     * is empty. A null or empty result, such as from a cancelled dialog, leaves the field
     * unchanged.
     */
    private void browseForIcon( ValidatingTextField validatingTextField )
    {
        Component2 component2 = getDataSource();
        String icon = validatingTextField.getText();
        // The filter uses the same ImageFormats list that the validators check, so files offered
        // by the dialog and files accepted by validation use one set of extensions.
        String[] ipExt =
            PackagerUtils.toStringList( ImageFormats.getInstance().getExtensions() ).toArray( new String[0] );
        // The final false argument is passed through unchanged to
        // FileDialogs.selectFileWithFilter.
        icon = FileDialogs.selectFileWithFilter(
            this,
            "Browse for Icon Image",
            ipExt,
            ImageFormats.getInstance().getDisplayName(),
            !icon.isEmpty() ? icon : component2.getRootDirectory(),
            false );
        if ( icon != null
             &&
             !icon.isEmpty() )
        {
            validatingTextField.setText( icon );
        }
    }

    /**
     * Called by the customization Browse button; each of the three wrappers routes one button to
     * its own field.
     */
    private void browseCustomizationIcon()
    {
        browseForIcon( customizationIconField );
    }

    private void browseCatalogIcon()
    {
        browseForIcon( catalogIconField );
    }

    private void browseDisabledIcon()
    {
        browseForIcon( disabledIconField );
    }

    private void refreshIconFields()
    {
        // Refresh the panels with information from the model.
        customizationIconField.refreshValue();
        // Each refreshValue re-reads the model through the field's binder getValue.
        catalogIconField.refreshValue();
        disabledIconField.refreshValue();
    }

    /**
     * Builds three titled sub-panels stacked in rows 0, 2 and 4 of this panel, with 5-pixel spacer
     * rows between them. Each sub-panel has a read-only note across the top, then the path field
     * with a Browse button to its right, and wires its field to a validator and its button to a
     * browse method.
     */
    private void initComponents()
    {
        JPanel customizationIconPanel = new TextPanel();
        ResourceTextArea customizationIconNote = new ResourceTextArea( (Resource2) null );
        customizationIconField =
            new ValidatingTextField( Strings2.SetCoregenIconPanel_THIS_ICON_WILL_APPEAR_IN_CUSTOMIZATION );
        ResourceJButton customizationIconBrowseBtn =
            new ResourceJButton( Strings2.SetCoregenIconPanel_THIS_ICON_WILL_APPEAR_IN_CUSTOMIZATION );
        JPanel catalogIconPanel = new TextPanel();
        ResourceTextArea catalogIconNote = new ResourceTextArea( (Resource2) null );
        catalogIconField =
            new ValidatingTextField( Strings2.SetCoregenIconPanel_THIS_ICON_WILL_APPEAR_NEXT_TO_NAME );
        ResourceJButton catalogIconBrowseBtn =
            new ResourceJButton( Strings2.SetCoregenIconPanel_THIS_ICON_WILL_APPEAR_NEXT_TO_NAME );
        JPanel disabledIconPanel = new TextPanel();
        ResourceTextArea disabledIconNote = new ResourceTextArea( (Resource2) null );
        disabledIconField =
            new ValidatingTextField( Strings2.SetCoregenIconPanel_THIS_ICON_WILL_APPEAR_NEXT_TO_NAME_OF_YOUR );
        ResourceJButton disabledIconBrowseBtn =
            new ResourceJButton( Strings2.SetCoregenIconPanel_THIS_ICON_WILL_APPEAR_NEXT_TO_NAME_OF_YOUR );

        //======== this ========
        addMouseListener( new MouseAdapter()
        {
            // Re-reading the model whenever the pointer enters the panel keeps the three fields in
            // line with the current data source.
            public void mouseEntered( MouseEvent e )
            {
                refreshIconFields();
            }
        } );
        // One column fills the width. Rows 1 and 3 are 5-pixel gaps, and the last row's tiny
        // weight takes any extra height, so the sub-panels stay packed at the top.
        setLayout( new GridBagLayout() );
        ( (GridBagLayout) getLayout() ).columnWidths = new int[] { 0, 0 };
        ( (GridBagLayout) getLayout() ).rowHeights = new int[] { 0, 5, 0, 5, 0, 0 };
        ( (GridBagLayout) getLayout() ).columnWeights = new double[] { 1.0, 1.0E-4 };
        ( (GridBagLayout) getLayout() ).rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, 1.0E-4 };

        //======== customizationIconPanel ========
        {
            customizationIconPanel.setBorder( new CompoundBorder(
                new TitledBorder2( " Customization GUI Icon " ),
                new PaddingBorder( 5, 5, 5, 5 ) ) );
            customizationIconPanel.setLayout( new GridBagLayout() );
            ( (GridBagLayout) customizationIconPanel.getLayout() ).columnWidths = new int[] { 0, 5, 0, 0 };
            ( (GridBagLayout) customizationIconPanel.getLayout() ).rowHeights = new int[] { 0, 5, 0, 0 };
            ( (GridBagLayout) customizationIconPanel.getLayout() ).columnWeights = new double[] { 1.0, 0.0, 0.0, 1.0E-4 };
            ( (GridBagLayout) customizationIconPanel.getLayout() ).rowWeights = new double[] { 0.0, 0.0, 0.0, 1.0E-4 };

            //---- customizationIconNote ----
            customizationIconNote.setEditable( false );
            // The note is styled like an inactive text field so it reads as help text rather than
            // input.
            customizationIconNote.setBackground( UIManager.getColor( "TextField.inactiveBackground" ) );
            // Descriptions.defaultText is a shared static value that each note overwrites before
            // its setText call, so once initComponents finishes it holds the disabled-icon text.
            Descriptions.defaultText = "This icon will appear in the customization GUI next to the name of your IP. Recommended image size: 80x40 pixels";
            customizationIconNote.setText( "This icon will appear in the customization GUI next to the name of your IP.\nRecommended image size: 80x40 pixels",
                                           Strings2.SetCoregenIconPanel_THIS_ICON_WILL_APPEAR_IN_CUSTOMIZATION );
            customizationIconNote.setLineWrap( true );
            customizationIconNote.setWrapStyleWord( true );
            // The note spans three columns, covering the field, the 5-pixel gap and the button, so
            // it runs the full width above them.
            customizationIconPanel.add( customizationIconNote, new GridBagConstraints( 0, 0, 3, 1, 0.0, 0.0,
                                                                   GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                                                                   new Insets( 0, 0, 0, 0 ), 0, 0 ) );

            //---- customizationIconField ----
            customizationIconField.setValidator( smallIconValidator );
            // The field sits in column 0, which has weight 1.0, so it takes all spare width and
            // the button keeps its preferred size.
            customizationIconPanel.add( customizationIconField, new GridBagConstraints( 0, 2, 1, 1, 0.0, 0.0,
                                                                   GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                                                                   new Insets( 0, 0, 0, 0 ), 0, 0 ) );

            //---- customizationIconBrowseBtn ----
            customizationIconBrowseBtn.setText( "Browse", Strings2.SetCoregenIconPanel_BROWSE );
            ToolTipUtils.setDescriptionTip( customizationIconBrowseBtn, Strings2.SetCoregenIconPanel_BROWSE );
            // The three Browse buttons share the opened-folder icon.
            customizationIconBrowseBtn.setIcon( Icons.OPENED_FOLDER.getIcon() );
            customizationIconBrowseBtn.addActionListener( new ActionListener()
            {
                public void actionPerformed( ActionEvent e )
                {
                    browseCustomizationIcon();
                }
            } );
            // The button sits in column 2, past the 5-pixel gap column, anchored to the top of its
            // cell.
            customizationIconPanel.add( customizationIconBrowseBtn, new GridBagConstraints( 2, 2, 1, 1, 0.0, 0.0,
                                                                        GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                                                                        new Insets( 0, 0, 0, 0 ), 0, 0 ) );
        }
        // The customization panel takes row 0 of the outer grid and stretches horizontally.
        add( customizationIconPanel, new GridBagConstraints( 0, 0, 1, 1, 0.0, 0.0,
                                                             GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                                                             new Insets( 0, 0, 0, 0 ), 0, 0 ) );

        //======== catalogIconPanel ========
        {
            catalogIconPanel.setBorder( new CompoundBorder(
                new TitledBorder2( " Catalog Icon" ),
                new PaddingBorder( 5, 5, 5, 5 ) ) );
            catalogIconPanel.setLayout( new GridBagLayout() );
            ( (GridBagLayout) catalogIconPanel.getLayout() ).columnWidths = new int[] { 0, 5, 0, 0 };
            ( (GridBagLayout) catalogIconPanel.getLayout() ).rowHeights = new int[] { 0, 5, 0, 0 };
            ( (GridBagLayout) catalogIconPanel.getLayout() ).columnWeights = new double[] { 1.0, 0.0, 0.0, 1.0E-4 };
            ( (GridBagLayout) catalogIconPanel.getLayout() ).rowWeights = new double[] { 0.0, 0.0, 0.0, 1.0E-4 };

            //---- catalogIconNote ----
            catalogIconNote.setEditable( false );
            catalogIconNote.setBackground( UIManager.getColor( "TextField.inactiveBackground" ) );
            // The catalog note states the exact 16x16 size that iconSizeValidator enforces.
            Descriptions.defaultText = "This icon will appear next to the name of your IP in the catalog list. Image size must be: 16x16";
            catalogIconNote.setText( "This icon will appear next to the name of your IP in the catalog list.\nImage size must be: 16x16",
                                     Strings2.SetCoregenIconPanel_THIS_ICON_WILL_APPEAR_NEXT_TO_NAME );
            catalogIconNote.setWrapStyleWord( true );
            catalogIconNote.setLineWrap( true );
            catalogIconPanel.add( catalogIconNote, new GridBagConstraints( 0, 0, 3, 1, 0.0, 0.0,
                                                       GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                                                       new Insets( 0, 0, 0, 0 ), 0, 0 ) );

            //---- catalogIconField ----
            catalogIconField.setValidator( iconSizeValidator );
            // The catalog field uses iconSizeValidator, so only exactly 16x16 images are accepted.
            catalogIconPanel.add( catalogIconField, new GridBagConstraints( 0, 2, 1, 1, 0.0, 0.0,
                                                        GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                                                        new Insets( 0, 0, 0, 0 ), 0, 0 ) );

            //---- catalogIconBrowseBtn ----
            catalogIconBrowseBtn.setText( "Browse", Strings2.SetCoregenIconPanel_BROWSE );
            ToolTipUtils.setDescriptionTip( catalogIconBrowseBtn, Strings2.SetCoregenIconPanel_BROWSE );
            catalogIconBrowseBtn.setIcon( Icons.OPENED_FOLDER.getIcon() );
            catalogIconBrowseBtn.addActionListener( new ActionListener()
            {
                public void actionPerformed( ActionEvent e )
                {
                    browseCatalogIcon();
                }
            } );
            catalogIconPanel.add( catalogIconBrowseBtn, new GridBagConstraints( 2, 2, 1, 1, 0.0, 0.0,
                                                            GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                                                            new Insets( 0, 0, 0, 0 ), 0, 0 ) );
        }
        // The catalog panel takes row 2, below the first 5-pixel spacer row.
        add( catalogIconPanel, new GridBagConstraints( 0, 2, 1, 1, 0.0, 0.0,
                                                       GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                                                       new Insets( 0, 0, 0, 0 ), 0, 0 ) );

        //======== disabledIconPanel ========
        {
            disabledIconPanel.setBorder( new CompoundBorder(
                new TitledBorder2( " Catalog Disabled Icon " ),
                new PaddingBorder( 5, 5, 5, 5 ) ) );
            disabledIconPanel.setLayout( new GridBagLayout() );
            ( (GridBagLayout) disabledIconPanel.getLayout() ).columnWidths = new int[] { 0, 5, 0, 0 };
            ( (GridBagLayout) disabledIconPanel.getLayout() ).rowHeights = new int[] { 0, 5, 0, 0 };
            ( (GridBagLayout) disabledIconPanel.getLayout() ).columnWeights = new double[] { 1.0, 0.0, 0.0, 1.0E-4 };
            ( (GridBagLayout) disabledIconPanel.getLayout() ).rowWeights = new double[] { 0.0, 0.0, 0.0, 1.0E-4 };

            //---- disabledIconNote ----
            disabledIconNote.setEditable( false );
            disabledIconNote.setBackground( UIManager.getColor( "TextField.inactiveBackground" ) );
            // This assignment is the last one to Descriptions.defaultText in initComponents.
            Descriptions.defaultText = "This icon will appear next to the name of your IP in the catalog list when it is unavailable for customization. Image size must be: 16x16";
            disabledIconNote.setText( "This icon will appear next to the name of your IP in the catalog list when it is unavailable for customization.\nImage size must be: 16x16",
                                      Strings2.SetCoregenIconPanel_THIS_ICON_WILL_APPEAR_NEXT_TO_NAME_OF_YOUR );
            disabledIconNote.setWrapStyleWord( true );
            disabledIconNote.setLineWrap( true );
            disabledIconPanel.add( disabledIconNote, new GridBagConstraints( 0, 0, 3, 1, 0.0, 0.0,
                                                         GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                                                         new Insets( 0, 0, 0, 0 ), 0, 0 ) );

            //---- disabledIconField ----
            disabledIconField.setValidator( iconSizeValidator );
            // The disabled-icon field shares iconSizeValidator with the catalog field, so the same
            // 16x16 rule applies.
            disabledIconPanel.add( disabledIconField, new GridBagConstraints( 0, 2, 1, 1, 0.0, 0.0,
                                                          GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                                                          new Insets( 0, 0, 0, 0 ), 0, 0 ) );

            //---- disabledIconBrowseBtn ----
            disabledIconBrowseBtn.setText( "Browse", Strings2.SetCoregenIconPanel_BROWSE );
            ToolTipUtils.setDescriptionTip( disabledIconBrowseBtn, Strings2.SetCoregenIconPanel_BROWSE );
            disabledIconBrowseBtn.setIcon( Icons.OPENED_FOLDER.getIcon() );
            disabledIconBrowseBtn.addActionListener( new ActionListener()
            {
                public void actionPerformed( ActionEvent e )
                {
                    browseDisabledIcon();
                }
            } );
            disabledIconPanel.add( disabledIconBrowseBtn, new GridBagConstraints( 2, 2, 1, 1, 0.0, 0.0,
                                                              GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                                                              new Insets( 0, 0, 0, 0 ), 0, 0 ) );
        }
        // The disabled-icon panel takes row 4, the last filled row. The weighted row after it
        // absorbs extra height.
        add( disabledIconPanel, new GridBagConstraints( 0, 4, 1, 1, 0.0, 0.0,
                                                        GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                                                        new Insets( 0, 0, 0, 0 ), 0, 0 ) );
    }
}
