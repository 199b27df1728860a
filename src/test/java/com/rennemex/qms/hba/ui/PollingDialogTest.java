/*
 * Starts the test agent, connects a host to it and checks that PollingDialog reads the agent's
 * interval, that OK sets a new one in the agent, and that a second dialog reads the new value
 * back. The dialog fills its field on its own after it is built, so each read is awaited with
 * HbaFixture.waitFor.
 */
package com.rennemex.qms.hba.ui;

import static org.junit.Assert.assertEquals;

import com.rennemex.qms.hba.HbaFixture;
import com.rennemex.qms.hba.Host;

import hbaagent.HbaAgent;

import java.awt.event.ActionEvent;

import org.junit.Test;

/**
 * The polling dialog reads the agent's polling interval and sets a new one, which the agent
 * keeps and a new dialog reads back.
 */
public class PollingDialogTest
{
   @Test
   public void readsAndSetsThePollingInterval() throws Exception
   {
      final HbaAgent agent = HbaFixture.startAgent();
      Host host = HbaFixture.connect("127.0.0.1");

      final PollingDialog dialog = new PollingDialog(null, host);
      HbaFixture.waitFor("interval read", new HbaFixture.Condition()
      {
         // The test expects the agent to start with an interval of 30.
         public boolean holds() { return dialog.m_IntervaljTextField.getText().equals("30"); }
      });
      dialog.m_IntervaljTextField.setText("120");
      // Calls the dialog's handler directly with the OK button as the event source, standing in
      // for a click without going through the event thread.
      dialog.actionPerformed(new ActionEvent(dialog.m_OKButton, ActionEvent.ACTION_PERFORMED, "OK"));
      HbaFixture.waitFor("interval set", new HbaFixture.Condition()
      {
         // Both parts must hold: the agent has the new value and the dialog has closed itself.
         public boolean holds() { return agent.getPollingInterval() == 120 && !dialog.isDisplayable(); }
      });

      final PollingDialog again = new PollingDialog(null, host);
      HbaFixture.waitFor("new interval read", new HbaFixture.Condition()
      {
         public boolean holds() { return again.m_IntervaljTextField.getText().equals("120"); }
      });
      // The second dialog is disposed by hand, since it is never confirmed.
      again.dispose();
   }
}
