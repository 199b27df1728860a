/*
 * Test helpers that drive the shared fabric view through Swing the way a user does. control()
 * builds and shows the main window once, and the other helpers rely on it. Actions that can open a
 * modal dialog are posted with later, which leaves the test thread free to find the dialog with
 * waitForWindow, waitForMessage or answer, and all three poll Window.getWindows() every 100 ms for
 * up to 20 s. Component reads and writes go through onEdt, and an empty onEdt runnable is used
 * throughout to wait until every event queued before it has run.
 */
package com.rennemex.qms.fabric;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import com.rennemex.device.fcfabric.Fabric;
import com.rennemex.device.fcfabric.FabricList;
import com.rennemex.ui.MainFrame;
import com.rennemex.ui.tools.TreeControl;

/**
 * Drives the fabric view the way its user does: menu items are clicked on the event thread without
 * waiting (they may open modal dialogs), and the dialogs are found and filled from the test thread.
 */
public class FabricUi
{
   static {
      // the fabric view's texts come from the vendor bundle named by the "vendor" setting
      System.setProperty("vendor", "com.rennemex.qms.hba.vendor.rennemex.VendorResource");
      // user.home is pointed into target so that files the program writes to the home folder, such
      // as fc_user.properties, stay in the build folder. The static block runs on first use of the
      // class, before control() creates the view.
      File home = new File("target/fabric-home");
      home.mkdirs();
      System.setProperty("user.home", home.getAbsolutePath());
      // settings the screens write (browser path...) go to a test file, not to local.properties
      if (System.getProperty("rennemex.settings") == null)
         System.setProperty("rennemex.settings", "target/fabric-settings.properties");
   }

   /**
    * Read and written only inside the synchronized control(), so the window is added and shown
    * once per JVM.
    */
   private static boolean shown = false;

   /** The fabric view, in the main window as the program shows it (Application.init). */
   public static synchronized FabricTreeControl control()
   {
      final FabricTreeControl control = FabricTreeControl.instance();
      // Only the first call adds the control to the main window, sizes it to 1000 by 700 and shows
      // it, and it waits on the event thread until that is done. Later calls just return the
      // instance.
      if (!shown) {
         shown = true;
         try {
            onEdt(new Runnable() { public void run() {
               MainFrame.instance().addControls(new TreeControl[] { control });
               MainFrame.instance().setSize(1000, 700);
               MainFrame.instance().setVisible(true);
            } });
         } catch (Exception e) {
            // Wraps the checked exception from invokeAndWait, so control() needs no throws clause.
            throw new RuntimeException(e);
         }
      }
      return control;
   }

   /** Fabric > Add Fabric... */
   public static NewFabricDialog openNewFabricDialog() throws Exception
   {
      clickMenu(control().getMenuBar(), "Fabric", "Add Fabric...");
      return (NewFabricDialog)waitForWindow(NewFabricDialog.class);
   }

   /** Adds a fabric through the Add Fabric dialog and waits until the dialog closes. */
   public static Fabric addFabric(String ip, String user, String password) throws Exception
   {
      // Used below to check that exactly one fabric was added.
      int before = FabricList.getInstance().size();
      NewFabricDialog dlg = openNewFabricDialog();
      type(dlg.fabricNameTextField, "");
      type(dlg.ipAddressTextField, ip);
      type(dlg.loginTextField, user);
      type(dlg.passwordTextField, password);
      click(dlg.getContentPane(), "Add Fabric");
      // Polls for up to 30 s (300 × 100 ms) for the dialog to close. A dialog still open, or a
      // count other than before plus one, fails the test.
      for (int i = 0; i < 300 && dlg.isShowing(); i++)
         Thread.sleep(100);
      if (dlg.isShowing())
         throw new AssertionError("Add Fabric dialog still open");
      if (FabricList.getInstance().size() != before + 1)
         throw new AssertionError("fabric not added");
      // The list is walked to its end, so the fabric returned is the last one in the list.
      Fabric f = FabricList.getFirstFabric();
      while (FabricList.getNextFabric(f) != null)
         f = FabricList.getNextFabric(f);
      // Lets the events queued by the add run before the caller looks at the tree.
      onEdt(new Runnable() { public void run() { } });
      return f;
   }

   /** The tree node of a fabric (after the tree has caught up). */
   public static TreeNode fabricNode(Fabric fabric) throws Exception
   {
      // Flushes the event queue so the tree model already holds a fabric that was just added. The
      // search compares user objects by identity and looks only at the root's direct children.
      onEdt(new Runnable() { public void run() { } });
      TreeNode root = (TreeNode)control().getTree().getModel().getRoot();
      for (int i = 0; i < root.getChildCount(); i++)
         if (((SanSurferTreeNode)root.getChildAt(i)).getUserObject() == fabric)
            return root.getChildAt(i);
      throw new AssertionError("no tree node for " + fabric);
   }

   /** Waits up to 20 s until a tree node has the number of children. */
   public static void waitFor(TreeNode node, int children) throws Exception
   {
      // Polls every 100 ms, 200 times at most. It then flushes the event queue once more before
      // the final check, so pending tree events are counted.
      for (int i = 0; i < 200 && node.getChildCount() != children; i++)
         Thread.sleep(100);
      onEdt(new Runnable() { public void run() { } });
      if (node.getChildCount() != children)
         throw new AssertionError(node + " has " + node.getChildCount() + " children, not " + children);
   }

   public static int switchCount(Fabric fabric)
   {
      int n = 0;
      // Follows getFirstSwitch and getNextSwitch until null; a fabric with no switch gives 0.
      for (com.rennemex.device.fcfabric.Chassis c = fabric.getFirstSwitch(); c != null; c = fabric.getNextSwitch(c))
         n++;
      return n;
   }

   public static void select(final TreeNode node) throws Exception
   {
      onEdt(new Runnable() { public void run() {
         // The node must be a DefaultMutableTreeNode, because its path from the root becomes the
         // tree selection.
         control().getTree().setSelectionPath(new TreePath(((DefaultMutableTreeNode)node).getPath()));
      } });
   }

   public static TopologyPanel topologyPanel() throws Exception
   {
      // topologyPanel is a private field of the control and is read by reflection.
      return (TopologyPanel)field(control(), "topologyPanel");
   }

   public static FaceplatePanel faceplatePanel() throws Exception
   {
      return (FaceplatePanel)field(control(), "faceplatePanel");
   }

   /** Removes every fabric the way Fabric > Remove Fabric does. */
   public static void removeAllFabrics() throws Exception
   {
      // Always removes the current first fabric until the list is empty, so removing entries never
      // skips one.
      while (FabricList.getInstance().size() > 0)
         FabricList.getInstance().removeFabric(FabricList.getFirstFabric());
      onEdt(new Runnable() { public void run() { } });
   }

   /** Answers the file chooser that is showing with the file (approve). */
   public static void chooseFile(final File file) throws Exception
   {
      // Searches the showing dialogs for a JFileChooser every 100 ms for up to 20 s. Setting the
      // file and approving it on the event thread answers the chooser as its approve button would.
      for (int i = 0; i < 200; i++) {
         Window[] all = Window.getWindows();
         for (int j = 0; j < all.length; j++) {
            if (!all[j].isShowing() || !(all[j] instanceof javax.swing.JDialog))
               continue;
            final javax.swing.JFileChooser fc = (javax.swing.JFileChooser)find((Container)all[j], javax.swing.JFileChooser.class, null);
            if (fc != null) {
               onEdt(new Runnable() { public void run() { fc.setSelectedFile(file); fc.approveSelection(); } });
               return;
            }
         }
         Thread.sleep(100);
      }
      throw new AssertionError("no file chooser shown");
   }

   /** Waits until the file exists and is not empty. */
   public static String waitForFile(File f) throws Exception
   {
      // A missing file also has length 0, so this waits up to 20 s for content and then 200 ms
      // more for a writer still appending. The bytes are decoded with the platform charset.
      for (int i = 0; i < 200 && f.length() == 0; i++)
         Thread.sleep(100);
      Thread.sleep(200);
      byte[] b = java.nio.file.Files.readAllBytes(f.toPath());
      return new String(b);
   }

   /** Clicks an item of a popup menu of the topology. */
   public static void clickPopup(javax.swing.JPopupMenu menu, String item)
   {
      // Matches the exact item text among the menu's direct children. The click is posted so that
      // a dialog it opens does not block the test thread.
      for (int i = 0; i < menu.getComponentCount(); i++) {
         if (menu.getComponent(i) instanceof JMenuItem && item.equals(((JMenuItem)menu.getComponent(i)).getText())) {
            final JMenuItem it = (JMenuItem)menu.getComponent(i);
            later(new Runnable() { public void run() { it.doClick(); } });
            return;
         }
      }
      throw new AssertionError("no popup item " + item);
   }

   /** Starts switch stand-ins with the password "secret". */
   public static fcswitch.FcSwitch switches(String family, String firstAddress, int count) throws Exception
   {
      return new fcswitch.FcSwitch(family, firstAddress, count, "secret");
   }

   /** Left click on a port of the faceplate, as the user selects it. */
   public static void clickPort(final AbstractFaceplate faceplate, int port) throws Exception
   {
      // The port rectangle is in faceplate coordinates. A press and a release of button 1 at its
      // centre, with the same time stamp, are dispatched straight to the faceplate, so no real
      // mouse is needed.
      final java.awt.Rectangle r = faceplate.getPort(port);
      onEdt(new Runnable() { public void run() {
         int x = r.x + r.width / 2, y = r.y + r.height / 2;
         long t = System.currentTimeMillis();
         faceplate.dispatchEvent(new java.awt.event.MouseEvent(faceplate, java.awt.event.MouseEvent.MOUSE_PRESSED, t, java.awt.event.InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, java.awt.event.MouseEvent.BUTTON1));
         faceplate.dispatchEvent(new java.awt.event.MouseEvent(faceplate, java.awt.event.MouseEvent.MOUSE_RELEASED, t, 0, x, y, 1, false, java.awt.event.MouseEvent.BUTTON1));
      } });
   }

   /** Selects the switch's node in the tree, which shows its faceplate. */
   public static AbstractFaceplate showSwitch(Fabric fabric, com.rennemex.device.fcfabric.Chassis sw) throws Exception
   {
      TreeNode node = fabricNode(fabric);
      // Every child whose user object is sw gets selected. The empty onEdt lets the selection's
      // events run before the faceplate is read from the panel.
      for (int i = 0; i < node.getChildCount(); i++)
         if (((SanSurferTreeNode)node.getChildAt(i)).getUserObject() == sw)
            select(node.getChildAt(i));
      onEdt(new Runnable() { public void run() { } });
      return faceplatePanel().faceplateTopPanel.getFaceplate();
   }

   /** Waits up to 20 s for a value of the switch stand-in. */
   public static String waitForValue(fcswitch.SwitchModel sw, String key, String value) throws Exception
   {
      // After at most 20 s this returns whatever the key holds, so the caller must compare the
      // result; a timeout does not throw.
      for (int i = 0; i < 200 && !value.equals(sw.get(key)); i++)
         Thread.sleep(100);
      return sw.get(key);
   }

   /** Clicks File / Fabric / View / Help menu items of the fabric view, e.g. "File", "Open...". */
   public static void clickMenu(final JMenuBar bar, final String menu, final String item)
   {
      // A missing item fails at once. A found one is clicked later on the event thread, so a modal
      // dialog it opens does not hold up the test.
      final JMenuItem found = menuItem(bar, menu, item);
      if (found == null)
         throw new AssertionError("no menu item " + menu + " > " + item);
      later(new Runnable() { public void run() { found.doClick(); } });
   }

   public static JMenuItem menuItem(JMenuBar bar, String menu, String item)
   {
      // Compares the exact texts of top-level menus and their direct items. getItem gives null for
      // separators, which are skipped, and nested submenus are not searched.
      for (int i = 0; i < bar.getMenuCount(); i++) {
         JMenu m = bar.getMenu(i);
         if (m == null || !menu.equals(m.getText()))
            continue;
         for (int j = 0; j < m.getItemCount(); j++) {
            JMenuItem it = m.getItem(j);
            if (it != null && item.equals(it.getText()))
               return it;
         }
      }
      return null;
   }

   public static void later(Runnable r)
   {
      // Returns at once; the runnable runs later on the event thread.
      SwingUtilities.invokeLater(r);
   }

   public static void onEdt(Runnable r) throws Exception
   {
      // Blocks until the runnable has run on the event thread. It must not be called from the
      // event thread itself, where invokeAndWait throws an Error.
      SwingUtilities.invokeAndWait(r);
   }

   /** Waits up to 20 s for a showing window of the given class. */
   public static Window waitForWindow(Class type) throws InterruptedException
   {
      // 200 rounds of 100 ms; the first showing window of the class that is found is returned.
      for (int i = 0; i < 200; i++) {
         Window[] all = Window.getWindows();
         for (int j = 0; j < all.length; j++)
            if (type.isInstance(all[j]) && all[j].isShowing())
               return all[j];
         Thread.sleep(100);
      }
      throw new AssertionError("no " + type.getName() + " shown");
   }

   /** Waits for a message box (JOptionPane) and returns its text. */
   public static String waitForMessage() throws InterruptedException
   {
      for (int i = 0; i < 200; i++) {
         Window[] all = Window.getWindows();
         for (int j = 0; j < all.length; j++) {
            if (!all[j].isShowing() || !(all[j] instanceof javax.swing.JDialog))
               continue;
            // The first JOptionPane inside any showing dialog counts, so with two message boxes
            // open, either one may be read.
            JOptionPane pane = (JOptionPane)find((Container)all[j], JOptionPane.class, null);
            if (pane != null)
               return String.valueOf(pane.getMessage());
         }
         Thread.sleep(100);
      }
      throw new AssertionError("no message shown");
   }

   /** Waits for a message box and presses one of its buttons ("OK", "Yes", "No", "Cancel"). */
   public static String answer(String button) throws Exception
   {
      for (int i = 0; i < 200; i++) {
         Window[] all = Window.getWindows();
         for (int j = 0; j < all.length; j++) {
            if (!all[j].isShowing() || !(all[j] instanceof javax.swing.JDialog))
               continue;
            JOptionPane pane = (JOptionPane)find((Container)all[j], JOptionPane.class, null);
            if (pane != null) {
               // The button press is only posted; the 200 ms pause gives the event thread time to
               // press it before the text is returned.
               click(pane, button);
               Thread.sleep(200);
               return String.valueOf(pane.getMessage());
            }
         }
         Thread.sleep(100);
      }
      throw new AssertionError("no message shown");
   }

   /** Closes every showing message box and dialog. */
   public static void closeDialogs() throws Exception
   {
      // Hides every showing JDialog on the event thread, which also ends a modal dialog's blocking
      // setVisible call. The windows are hidden, not disposed.
      onEdt(new Runnable() { public void run() {
         Window[] all = Window.getWindows();
         for (int j = 0; j < all.length; j++)
            if (all[j] instanceof javax.swing.JDialog && all[j].isShowing())
               all[j].setVisible(false);
      } });
   }

   /** Closes every showing dialog but the one given (e.g. a message box over it). */
   public static void closeDialogsExcept(final Window keep) throws Exception
   {
      onEdt(new Runnable() { public void run() {
         Window[] all = Window.getWindows();
         for (int j = 0; j < all.length; j++)
            if (all[j] != keep && all[j] instanceof javax.swing.JDialog && all[j].isShowing())
               all[j].setVisible(false);
      } });
   }

   /** A field of a dialog, read the way the dialog's own listeners read it. */
   public static Object field(Object owner, String name) throws Exception
   {
      // Walks up from the runtime class through its superclasses, so private fields declared in a
      // parent class are found too. The match nearest the runtime class wins.
      for (Class c = owner.getClass(); c != null; c = c.getSuperclass()) {
         try {
            java.lang.reflect.Field f = c.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
         } catch (NoSuchFieldException e) {
         }
      }
      throw new AssertionError("no field " + name);
   }

   /** The first component of the type (and, for buttons and labels, the text) inside c. */
   public static Component find(Container c, Class type, String text)
   {
      Component[] cs = c.getComponents();
      for (int i = 0; i < cs.length; i++) {
         // Searches depth first in component order. A text filter only matches buttons and labels,
         // because textOf gives null for every other type.
         if (type.isInstance(cs[i]) && (text == null || text.equals(textOf(cs[i]))))
            return cs[i];
         if (cs[i] instanceof Container) {
            Component f = find((Container)cs[i], type, text);
            if (f != null)
               return f;
         }
      }
      return null;
   }

   static String textOf(Component c)
   {
      if (c instanceof AbstractButton) return ((AbstractButton)c).getText();
      if (c instanceof javax.swing.JLabel) return ((javax.swing.JLabel)c).getText();
      return null;
   }

   public static void click(Container c, String buttonText)
   {
      // The first button in c with exactly this text is clicked later on the event thread; if
      // there is none, the test fails.
      final AbstractButton b = (AbstractButton)find(c, AbstractButton.class, buttonText);
      if (b == null)
         throw new AssertionError("no button " + buttonText);
      later(new Runnable() { public void run() { b.doClick(); } });
   }

   /** Types the text into the field and presses Enter. */
   public static void enter(final javax.swing.JTextField field, final String text) throws Exception
   {
      // postActionEvent fires the field's action listeners as Enter would. The second, empty onEdt
      // lets events that those listeners queued run before returning.
      onEdt(new Runnable() { public void run() { field.setText(text); field.postActionEvent(); } });
      onEdt(new Runnable() { public void run() { } });
   }

   public static void type(final JTextComponent field, final String text) throws Exception
   {
      // Sets the text on the event thread and waits for it. Unlike enter, this fires no action
      // event.
      onEdt(new Runnable() { public void run() { field.setText(text); } });
   }
}
