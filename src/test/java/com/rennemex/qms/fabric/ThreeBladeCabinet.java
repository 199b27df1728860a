/*
 * Gives each subclass test a Symmetrix of three blades: start shows the view, starts the cabinet
 * and adds it through the view, and stop closes dialogs, removes every Symmetrix and closes the
 * cabinet.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Symmetrix;

import fcswitch.FcSwitch;

import org.junit.After;
import org.junit.Before;

/** A Symmetrix of three Spider blade stand-ins, added through the view for each test. */
public abstract class ThreeBladeCabinet
{
   FcSwitch cabinet;
   Symmetrix symmetrix;

   @Before
   public void start() throws Exception
   {
      SymmetrixUi.control();
      cabinet = SymmetrixUi.cabinet(3);
      symmetrix = SymmetrixUi.addCabinet(3);
   }

   @After
   public void stop() throws Exception
   {
      FabricUi.closeDialogs();
      SymmetrixUi.removeAll();
      cabinet.close();
   }
}
