package de.sylatec.applet.lateralprofile;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Label;
import java.awt.TextArea;
import java.awt.TextComponent;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Does the host's part for the applet tests: the applet in a shown Frame, a stub whose code base
 * is the folder of the shipped predefined files, and init(). The rest drives the components as a
 * user does, on the event thread.
 */
class AppletHost {

   final LateralProfileApplet applet = new LateralProfileApplet();
   private final Frame frame = new Frame();

   AppletHost() throws Exception {
      // This is a relative path, so the tests must run from the project root.
      final URL codeBase = new File("src/main/applet/").toURI().toURL();
      applet.setStub(new AppletStub() {
         public boolean isActive() { return true; }
         public URL getDocumentBase() { return codeBase; }
         public URL getCodeBase() { return codeBase; }
         // The applet sees no parameters and no applet context.
         public String getParameter(String name) { return null; }
         public AppletContext getAppletContext() { return null; }
         public void appletResize(int width, int height) { }
      });
      // Adding, showing and init() run on the event thread in this order, so init() finds the
      // applet already in a displayed frame.
      run(() -> {
         frame.add(applet);
         frame.setSize(760, 570);
         frame.setVisible(true);
         applet.init();
         frame.validate();
      });
   }

   void close() throws Exception {
      run(frame::dispose);
   }

   static void run(Runnable action) throws Exception {
      // This blocks until the action has run. It throws if called from the event thread itself.
      EventQueue.invokeAndWait(action);
   }

   TextArea valuesTA() {
      // The casts depend on the order of the table's components: 1 is the text area, 2 is the
      // choice.
      return (TextArea) applet.table.getComponent(1);
   }

   Choice inputChoice() {
      return (Choice) applet.table.getComponent(2);
   }

   /** Chooses the item at index, as a click in the list does. */
   static void choose(Choice choice, int index) throws Exception {
      run(() -> {
         choice.select(index);
         // select() alone fires no ItemEvent, so the event is dispatched by hand for the
         // listeners.
         choice.dispatchEvent(new ItemEvent(choice, ItemEvent.ITEM_STATE_CHANGED,
               choice.getItem(index), ItemEvent.SELECTED));
      });
   }

   static void choose(Choice choice, String item) throws Exception {
      for (int i = 0; i < choice.getItemCount(); i++) {
         // Every matching item is chosen. Without a match nothing happens.
         if (choice.getItem(i).equals(item)) choose(choice, i);
      }
   }

   static Runnable check(Checkbox box) {
      return () -> {
         // setState() fires no event either.
         box.setState(true);
         box.dispatchEvent(new ItemEvent(box, ItemEvent.ITEM_STATE_CHANGED, box, ItemEvent.SELECTED));
      };
   }

   /** Focus in, new text, focus out. */
   static Runnable enter(TextComponent field, String text) {
      return () -> {
         field.dispatchEvent(new FocusEvent(field, FocusEvent.FOCUS_GAINED));
         field.setText(text);
         field.dispatchEvent(new FocusEvent(field, FocusEvent.FOCUS_LOST));
      };
   }

   static Runnable press(Button button) {
      return () -> button.dispatchEvent(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, button.getLabel()));
   }

   /**
    * Runs an action that must bring up the modal error dialog, and returns the dialog's lines
    * joined by "\n". Leaves the dialog open, so that the caller may look at it before pressing OK.
    */
   String errorOf(Runnable action) throws Exception {
      // This uses invokeLater, because the modal dialog blocks the action until OK. invokeAndWait
      // would hang. The wait gives up after 10 s.
      EventQueue.invokeLater(action);
      long end = System.currentTimeMillis() + 10000;
      while (!applet.errorDlg.isShowing()) {
         if (System.currentTimeMillis() > end) throw new AssertionError("no error dialog");
         Thread.sleep(20);
      }
      List<String> lines = new ArrayList<String>();
      // Component 0 of the dialog is a container of Labels, one per line. Component 1 is the OK
      // button.
      for (Component c : ((Container) applet.errorDlg.getComponent(0)).getComponents()) {
         lines.add(((Label) c).getText());
      }
      return String.join("\n", lines);
   }

   /** Presses the error dialog's OK and waits until the action that showed it has finished. */
   void pressOk() throws Exception {
      EventQueue.invokeLater(press((Button) applet.errorDlg.getComponent(1)));
      while (applet.errorDlg.isShowing()) Thread.sleep(20);
      // The empty task runs after whatever the action still had queued behind the closed dialog.
      run(() -> { });
   }

   String error(Runnable action) throws Exception {
      String msg = errorOf(action);
      pressOk();
      return msg;
   }

   /** The table's cells, a row a line. */
   List<String[]> rows() {
      List<String[]> rows = new ArrayList<String[]>();
      for (String line : valuesTA().getText().split("\n")) {
         // Cells are split at "|" with any spaces around it. Blank lines are skipped.
         if (!line.trim().isEmpty()) rows.add(line.trim().split("\\s*\\|\\s*"));
      }
      return rows;
   }
}
