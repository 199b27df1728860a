/*
 * Test helpers that drive the Symmetrix view the way a user does: menu clicks and selections go to
 * the event thread through FabricUi, while dialogs are filled in and waited for from the test
 * thread by polling. Every other helper goes through control(), which shows the main window once
 * per JVM, guarded by the static shown flag. A test builds a blade cabinet with cabinet() and then
 * calls addCabinet. addCabinet adds the cabinet through Add Symmetrix, waits for its tree nodes,
 * serial numbers and discovery round, and selects its node; removeAll undoes this. Message boxes
 * are found among all showing windows and answered by button text.
 */
package com.rennemex.qms.fabric;

import java.awt.Container;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import com.rennemex.device.fcfabric.Symmetrix;
import com.rennemex.device.fcfabric.SymmetrixList;
import com.rennemex.device.fcfabric.event.SymmetrixEvent;
import com.rennemex.device.fcfabric.event.SymmetrixEventListener;
import com.rennemex.ui.MainFrame;
import com.rennemex.ui.tools.TreeControl;

import fcswitch.FcSwitch;

/**
 * Drives the Symmetrix view as its user does (menus clicked on the event thread, dialogs filled from
 * the test thread), with the helpers of FabricUi. The cabinet is a run of Spider blade stand-ins.
 */
public class SymmetrixUi
{
   /** base address of the cabinet: slot i is BASE + i */
   public static final String BASE = "127.0.0.64";

   /**
    * Set once, under the class lock of control(), so the control is added and the window shown
    * only on the first call; later calls only return the singleton control.
    */
   private static boolean shown = false;

   /** The Symmetrix view, in the main window as the program shows it (Application.init). */
   public static synchronized SymmetrixTreeControl control() throws Exception
   {
      FabricUi.onEdt(new Runnable() { public void run() { } });   // FabricUi's settings first
      final SymmetrixTreeControl control = SymmetrixTreeControl.instance();
      // Only the first caller adds and shows the control; because the method is synchronized, two
      // test threads cannot both see shown as false.
      if (!shown) {
         shown = true;
         FabricUi.onEdt(new Runnable() { public void run() {
            MainFrame.instance().addControls(new TreeControl[] { control });
            MainFrame.instance().setSize(1000, 700);
            MainFrame.instance().setVisible(true);
         } });
      }
      return control;
   }

   /** A cabinet of Spider blades on BASE, BASE+1, ... with the login password "secret". */
   public static FcSwitch cabinet(int blades) throws Exception
   {
      // Each blade answers on BASE plus its slot, so with 3 blades slots 0, 1 and 2 use BASE+0 to
      // BASE+2; addCabinet types the same password into the dialog.
      return new FcSwitch("spider", BASE, blades, "secret");
   }

   /** Symmetrix > Add Symmetrix... filled in and added; returns the new Symmetrix. */
   public static Symmetrix addSymmetrix(String name, String password) throws Exception
   {
      // Taking the count before the click lets the check after the dialog closes confirm that
      // exactly one Symmetrix was added, not merely that the list is non-empty.
      int before = SymmetrixList.getInstance().size();
      FabricUi.clickMenu(control().getMenuBar(), "Symmetrix", "Add Symmetrix...");
      NewSymmetrixDialog dlg = (NewSymmetrixDialog)FabricUi.waitForWindow(NewSymmetrixDialog.class);
      FabricUi.type(dlg.symmetrixNameTextField, name);
      // The dialog always gets BASE, the slot 0 address used by cabinet(), whatever name is
      // passed.
      FabricUi.type(dlg.ipAddressTextField, BASE);
      FabricUi.type(dlg.usernameTextField, "admin");
      FabricUi.type(dlg.passwordTextField, password);
      FabricUi.click(dlg.getContentPane(), "Add");
      // Polls up to 100 times at 100 ms, about 10 s, for the dialog to close; a timeout here does
      // not fail, the size check below does.
      for (int i = 0; i < 100 && dlg.isShowing(); i++)
         Thread.sleep(100);
      if (SymmetrixList.getInstance().size() != before + 1)
         throw new AssertionError("Symmetrix not added");
      return SymmetrixList.getSymmetrixByName(name);
   }

   /** The tree node of a Symmetrix (after the tree has caught up). */
   public static TreeNode symmetrixNode(Symmetrix symmetrix) throws Exception
   {
      // Runs an empty task through FabricUi.onEdt so tree updates queued before it are handled
      // before the root is read.
      FabricUi.onEdt(new Runnable() { public void run() { } });
      TreeNode root = (TreeNode)control().getTree().getModel().getRoot();
      // Matches each top-level child's user object by identity; only direct children of the root
      // are searched, so blade nodes are never returned here.
      for (int i = 0; i < root.getChildCount(); i++)
         if (((SanSurferTreeNode)root.getChildAt(i)).getUserObject() == symmetrix)
            return root.getChildAt(i);
      throw new AssertionError("no tree node for " + symmetrix);
   }

   /** Adds a Symmetrix and waits until its blades are in the tree and its discovery round is over, its node selected. */
   public static Symmetrix addCabinet(int blades) throws Exception
   {
      Symmetrix symmetrix = addSymmetrix("cab1", "secret");
      final boolean[] roundDone = new boolean[1];
      symmetrix.addEventListener(new SymmetrixEventListener() {
         public void receiveEvent(SymmetrixEvent e) {
            // Writes to the one-element array, which lets the anonymous listener hand a flag back
            // to the polling loop below; no other event type changes it.
            if (e.getEventType() == 3008)
               roundDone[0] = true;
         }
      });
      TreeNode node = symmetrixNode(symmetrix);
      // Waits first for one tree child per blade, then for every blade's serial number.
      FabricUi.waitFor(node, blades);
      waitForSerialNumbers(symmetrix, blades);
      // the discovery round ends when no blade has answered for 5 s
      for (int i = 0; i < 100 && !roundDone[0]; i++)
         Thread.sleep(100);
      // The loop above gives up after about 10 s without failing, so a round that never ends still
      // reaches this line; the node is selected last so the panels show a cabinet whose discovery
      // has been waited for.
      select(node);
      return symmetrix;
   }

   /** Selects a node of the Symmetrix tree, as the user clicks it. */
   public static void select(final TreeNode node) throws Exception
   {
      final SymmetrixTreeControl control = control();
      FabricUi.onEdt(new Runnable() { public void run() {
         // getPath builds the path from the root down to the node, and JTree selects it and by
         // default expands its parents.
         control.getTree().setSelectionPath(new TreePath(((DefaultMutableTreeNode)node).getPath()));
      } });
   }

   /** Waits until the blades have read their serial numbers (the view refuses blades without one). */
   public static void waitForSerialNumbers(Symmetrix symmetrix, int blades) throws Exception
   {
      // Up to 200 rounds of 100 ms, about 20 s; each round recounts from zero, so with 3 blades
      // and slot 1 still null, n is 2 and the loop sleeps again.
      for (int i = 0; i < 200; i++) {
         int n = 0;
         for (int s = 0; s < blades; s++)
            if (symmetrix.getSpider(s) != null && symmetrix.getSpider(s).getSerialNumber() > 0)
               n++;
         if (n == blades)
            return;
         Thread.sleep(100);
      }
      throw new AssertionError("blades without serial number");
   }

   public static SymmetrixCabinet cabinetPanel() throws Exception
   {
      // symmetrixPanel is read by field name from the control, so renaming that field breaks this
      // helper.
      SymmetrixPanel panel = (SymmetrixPanel)FabricUi.field(control(), "symmetrixPanel");
      return panel.getSymmetrixCabinet();
   }

   /** Left click on the blade of a slot, as the user selects it (ctrl adds it to the selection). */
   public static void clickBlade(final int slot, final boolean ctrl) throws Exception
   {
      final SymmetrixCabinet cabinet = cabinetPanel();
      // The rectangle is in the cabinet's own coordinates; its centre, e.g. x 10 with width 40
      // gives 30, is where both events land.
      final java.awt.Rectangle r = cabinet.getBladeRect(slot);
      FabricUi.onEdt(new Runnable() { public void run() {
         int x = r.x + r.width / 2, y = r.y + r.height / 2;
         long t = System.currentTimeMillis();
         int mods = ctrl ? InputEvent.CTRL_DOWN_MASK : 0;
         // The press carries BUTTON1_DOWN_MASK and the release does not, matching a real click;
         // with ctrl both also carry CTRL_DOWN_MASK, and both share one time stamp and a click
         // count of 1.
         cabinet.dispatchEvent(new MouseEvent(cabinet, MouseEvent.MOUSE_PRESSED, t, mods | InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
         cabinet.dispatchEvent(new MouseEvent(cabinet, MouseEvent.MOUSE_RELEASED, t, mods, x, y, 1, false, MouseEvent.BUTTON1));
      } });
   }

   /** The message box (JOptionPane dialog) that is showing, waited for up to 20 s. */
   public static JDialog messageBox() throws Exception
   {
      // Checks every showing window each 100 ms for up to 200 rounds; the first JDialog holding a
      // JOptionPane wins, so with two boxes open the order of Window.getWindows decides which one
      // is returned.
      for (int i = 0; i < 200; i++) {
         Window[] all = Window.getWindows();
         for (int j = 0; j < all.length; j++)
            if (all[j].isShowing() && all[j] instanceof JDialog
                && FabricUi.find((Container)all[j], JOptionPane.class, null) != null)
               return (JDialog)all[j];
         Thread.sleep(100);
      }
      throw new AssertionError("no message box shown");
   }

   /** Clicks a button (OK, Yes, Cancel...) of the message box that is showing, and waits until it closes. */
   public static void answer(String button) throws Exception
   {
      JDialog box = messageBox();
      FabricUi.click(box.getContentPane(), button);
      // Waits about 10 s for the box to close and returns either way.
      for (int i = 0; i < 100 && box.isShowing(); i++)
         Thread.sleep(100);
   }

   /** Waits for a message box, returns its text and closes it with OK. */
   public static String message() throws Exception
   {
      JOptionPane pane = (JOptionPane)FabricUi.find(messageBox(), JOptionPane.class, null);
      // String.valueOf turns a non-string message into its toString result and a null message into
      // the text null.
      String text = String.valueOf(pane.getMessage());
      // The text is read before OK is clicked, while the box is still showing.
      answer("OK");
      return text;
   }

   /** Removes every Symmetrix the way Symmetrix > Remove Symmetrix does. */
   public static void removeAll() throws Exception
   {
      // Always removes index 0 and re-reads the size, so the loop ends only when the list is
      // empty; it calls SymmetrixList directly, not the menu.
      while (SymmetrixList.getInstance().size() > 0)
         SymmetrixList.getInstance().removeSymmetrix(SymmetrixList.getInstance().getSymmetrixAt(0));
      // The empty event-thread task lets the tree react to the removals before the next test looks
      // at it.
      FabricUi.onEdt(new Runnable() { public void run() { } });
   }
}
