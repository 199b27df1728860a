/*
 * Contract that each tab of the main window implements. It gives the window its tree, menus, tool
 * bar, status bar and command interpreter, and lifecycle calls for startup and shutdown.
 */
package com.rennemex.ui.tools;

import com.rennemex.util.CommandInterpreter;

import javax.swing.JComponent;
import javax.swing.JMenuBar;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.JTree;

/**
 * <code>TreeControl</code> is one tab of the main window: its tree, menus, tool bar, status bar and
 * the view it shows in the window's split pane.
 */
public interface TreeControl
{
   void startup();

   void shutdown();

   boolean isShutdownReady();

   JTree getTree();

   String getTreeName();

   String getApplicationTitle();

   JMenuBar getMenuBar();

   JToolBar getToolBar();

   JComponent getStatusBar();

   void setTarget(JSplitPane target);

   void updateTarget();

   CommandInterpreter getCommandInterpreter();
}
