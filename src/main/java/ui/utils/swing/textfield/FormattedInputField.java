/*
 * A JFormattedTextField that carries a Resource2 and takes part in script recording through STRLog
 * and RobotScriptWriter. When it is added to a hierarchy without a resource or name, it looks for
 * a nearby resource or label and names itself from that. After initSTRComponentListener, any
 * non-Enter key press marks the field as pending, and the stored runnable fires once on the next
 * Enter or focus loss; an Enter with nothing pending logs a set-text statement directly. The
 * lastKeyEvent field exists only during that Enter handling, so getRobotCommand can tell that
 * Enter caused the call. getToolTipText builds a tooltip from the explicit tip, the current text
 * and the resource description, and caches what it returns.
 */
package ui.utils.swing.textfield;

import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.ToolTipManager;

import ui.utils.StringUtils2;
import ui.utils.AppEnvironment;
import ui.utils.swing.ToolTipUtils;
import ui.utils.swing.ComponentUtils;
import ui.utils.swing.ComponentFinder;
import ui.utils.swing.label.LabelNameUtil;
import ui.utils.text.TextFormatter;
import ui.frmwork.resource.Resource2;
import ui.frmwork.resource.ResourceHolder;
import ui.frmwork.str.STRComponent;
import ui.frmwork.str.STRLog;
import ui.frmwork.str.robot.RobotScriptWriter;

public class FormattedInputField extends JFormattedTextField implements ResourceHolder, STRComponent {
   /**
    * True after a non-Enter key press. It is cleared by runPendingAction just before the recording
    * runnable runs.
    */
   public boolean pending;
   /**
    * Non-null only while an Enter press is being handled with a pending edit; it is reset to null
    * after every key press and on focus loss.
    */
   private KeyEvent lastKeyEvent;
   public Runnable m_strRunnable;
   public Resource2 m_resource;
   public Component labelComponent;
   private String cachedToolTip;
   /**
    * When false, getToolTipText returns null whatever tip or resource is set.
    */
   private boolean toolTipEnabled = true;

   public FormattedInputField(Resource2 resource) {
      this.init(resource);
   }

   public FormattedInputField(String text, Resource2 resource) {
      this.setText(text);
      this.init(resource);
   }

   public void addNotify() {
      super.addNotify();
      // Lookup only happens when there is neither a resource nor a name. Any result that is not a
      // Resource2, including null, is passed on as label text for naming.
      if (this.m_resource == null && !StringUtils2.isNotEmpty(this.getName())) {
         Object found = ComponentFinder.findResourceOrLabel(this);
         if (found != null && found instanceof Resource2) {
            this.m_resource = (Resource2)found;
         } else {
            LabelNameUtil.applyNameFromText(this, (String)found);
         }
      }

   }

   private void init(Resource2 resource) {
      this.setResource(resource);
      // On Linux, numeric keypad keys are blocked for this field.
      if (AppEnvironment.isLinuxRun()) {
         TextComponentUtils.blockNumpadKeys(this);
      }

      this._installListeners();
      // Registering makes Swing ask getToolTipText(MouseEvent) on hover, even when no fixed
      // tooltip text has been set.
      ToolTipManager.sharedInstance().registerComponent(this);
   }

   protected void _installListeners() {
      STRLog.attachListener(this);
   }

   public boolean isEmpty() {
      return this.getText().isEmpty();
   }

   public String getCachedToolTip() {
      return this.cachedToolTip;
   }

   public void setToolTipEnabled(boolean enabled) {
      this.toolTipEnabled = enabled;
   }

   public void setResource(Resource2 resource) {
      this.m_resource = resource;
      if (resource != null) {
         // An existing non-empty name is kept. Only an unnamed field takes the resource's
         // component name.
         if (!StringUtils2.isNotEmpty(this.getName())) {
            this.setName(resource.getComponentName());
         }

         String text = this.getText();
         String description = resource.getDescription();
         if (text != null && description != null && text.equalsIgnoreCase(description)) {
            return;
         }
      }

   }

   public Resource2 getResource() {
      return this.m_resource;
   }

   public void setLabelComponent(Component component) {
      this.labelComponent = component;
      if (component instanceof JLabel) {
         // Only a JLabel gives text to name the field from. Other components are stored but not
         // used for naming.
         LabelNameUtil.applyNameFromText(this, ((JLabel)this.labelComponent).getText());
      }

   }

   public Component getLabelComponent() {
      return this.labelComponent;
   }

   public boolean hasName() {
      return StringUtils2.isNotEmpty(this.getName());
   }

   protected void processKeyEvent(KeyEvent event) {
      // The horizontal scroll offset is saved before the key is processed and restored after, so
      // typing does not shift the visible part of the text.
      int scrollOffset = this.getScrollOffset();
      super.processKeyEvent(event);
      this.setScrollOffset(scrollOffset);
   }

   public void initSTRComponentListener(Runnable runnable) {
      this.m_strRunnable = runnable;
      this.addKeyListener(new KeyAdapter() {
         public void keyPressed(KeyEvent event) {
            if (ComponentUtils.isEnterKeyCode(event)) {
               // Enter with a pending edit sets lastKeyEvent so that getRobotCommand, if the
               // runnable calls it, sees the Enter. Without a pending edit, a set-text statement
               // is logged directly when one is produced.
               if (FormattedInputField.this.pending) {
                  FormattedInputField.this.lastKeyEvent = event;
                  FormattedInputField.this.runPendingAction();
               } else {
                  String command = RobotScriptWriter.setText2(FormattedInputField.this, true);
                  if (StringUtils2.isNotEmpty(command)) {
                     STRLog.logBuilder(RobotScriptWriter.buildStatementLine(command, null));
                  }
               }
            } else {
               // Any other key, including navigation keys, marks the field as pending.
               FormattedInputField.this.pending = true;
            }

            FormattedInputField.this.lastKeyEvent = null;
         }
      });
      this.addFocusListener(new FocusAdapter() {
         public void focusLost(FocusEvent event) {
            FormattedInputField.this.lastKeyEvent = null;
            // Leaving the field flushes a pending edit with lastKeyEvent already cleared, so
            // getRobotCommand takes its non-Enter branch.
            FormattedInputField.this.runPendingAction();
         }
      });
   }

   public String getRobotCommand() {
      // The true form is chosen only when the current event is Enter and the writer does not
      // already handle Enter for this field; every other case passes false.
      return this.lastKeyEvent != null && ComponentUtils.isEnterKeyCode(this.lastKeyEvent) && !RobotScriptWriter.isEnterHandled(this) ? RobotScriptWriter.setText2(this, true) : RobotScriptWriter.setText2(this, false);
   }

   public void runPendingAction() {
      if (this.pending) {
         // The flag is cleared before running, so a nested call during the runnable does not run
         // it again. This needs m_strRunnable to have been set by initSTRComponentListener.
         this.pending = false;
         this.m_strRunnable.run();
      }

   }

   public void setToolTipText(String text) {
      // If formatting yields an empty tip but the given text was non-empty, the raw text is used
      // instead.
      this.cachedToolTip = ToolTipUtils.formatLabelTip(text, this.getText(), this.m_resource);
      if (!StringUtils2.isNotEmpty(this.cachedToolTip) && StringUtils2.isNotEmpty(text)) {
         this.cachedToolTip = text;
      }

      super.setToolTipText(this.cachedToolTip);
   }

   public String getToolTipText(MouseEvent event) {
      if (!this.toolTipEnabled) {
         return null;
      } else if (StringUtils2.isNotEmpty(super.getToolTipText())) {
         return super.getToolTipText();
      } else {
         String text = this.getText();
         if (this.m_resource != null) {
            String description = this.m_resource.getDescription();
            // Text identical to the description shows just the description.
            if (StringUtils2.isNotEmpty(text) && StringUtils2.isNotEmpty(description) && text.equals(description)) {
               this.cachedToolTip = this.passThrough(description);
               return this.cachedToolTip;
            } else if (!StringUtils2.isNotEmpty(text)) {
               if (StringUtils2.isNotEmpty(description)) {
                  this.cachedToolTip = this.passThrough(description);
               } else {
                  this.cachedToolTip = null;
               }

               return this.cachedToolTip;
            } else if (!StringUtils2.isNotEmpty(description)) {
               // With no description, the field's own text is formatted and shown.
               this.cachedToolTip = StringUtils2.formatText(this.passThrough(text));
               return this.cachedToolTip;
            } else {
               description = StringUtils2.wrapText(description, ToolTipUtils.wrapWidthUS, 0, true);
               // If wrapping the description to the standard width inserted line breaks, the
               // wrapped description alone is shown.
               if (description.contains("<br>")) {
                  this.cachedToolTip = description;
                  return description;
               } else {
                  // A short, single-line description with text of at most 100 characters gives no
                  // tip and leaves the cache unchanged. Longer text is appended abbreviated, e.g.
                  // description "Path." becomes "Path. [abbrev]", while "Path" becomes "Path:
                  // abbrev".
                  if (text.length() > 100) {
                     String fullDescription = this.m_resource.getDescription();
                     if (fullDescription.endsWith(".")) {
                        this.cachedToolTip = StringUtils2.wrapText(fullDescription + " [" + TextFormatter.abbreviate(text) + "]", ToolTipUtils.wrapWidthUS, 0, true);
                        return this.cachedToolTip;
                     }

                     this.cachedToolTip = StringUtils2.wrapText(fullDescription + ": " + TextFormatter.abbreviate(text), ToolTipUtils.wrapWidthUS, 0, true);
                     return this.cachedToolTip;
                  } else {
                     return null;
                  }
               }
            }
         } else {
            // Without a resource, the text is converted to plain text and cleaned, and is shown
            // only if something non-empty remains.
            String cleaned = StringUtils2.cleanText(TextFormatter.toPlainText(text), true);
            if (StringUtils2.isNotEmpty(cleaned)) {
               this.cachedToolTip = cleaned;
               return this.cachedToolTip;
            } else {
               return null;
            }
         }
      }
   }

   private String passThrough(String text) {
      return text;
   }
}
