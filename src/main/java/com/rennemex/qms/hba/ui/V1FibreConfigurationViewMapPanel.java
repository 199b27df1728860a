/*
 * Draws a row of round outlines, one per loop, and sizes the panel to fit them. Each outline is a
 * 50×50 rounded rectangle with 50-pixel arcs, spaced 70 pixels apart. So 3 loops start at x 0, 70
 * and 140, and give a panel of 210×70.
 */
package com.rennemex.qms.hba.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * Panel that draws one rounded box per loop.
 */
public class V1FibreConfigurationViewMapPanel extends JPanel
{
  BorderLayout borderLayout1 = new BorderLayout();
  
  int m_iLoops = 0;
  public V1FibreConfigurationViewMapPanel(int iLoops)
  {
    m_iLoops = iLoops;
    try
    {
      jbInit();
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }
  }

  private void jbInit() throws Exception
  {
    this.setLayout(borderLayout1);
  }

  public void paint(Graphics g)
  {
    int iX = 0;
    for (int i=0; i<m_iLoops; i++)
    {
      g.drawRoundRect(iX,0,50,50,50,50);
      iX += 70;
    }
    // After drawing, iX is 70 × loops, and the panel's preferred, minimum and actual sizes are set
    // from it on every paint.
    this.setPreferredSize(new Dimension(iX,70));
    this.setMinimumSize(new Dimension(iX,70));
    this.setSize(new Dimension(iX,70));
  }
}
