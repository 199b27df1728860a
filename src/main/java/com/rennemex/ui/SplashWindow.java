package com.rennemex.ui;

import com.rennemex.SkinConstants;
import com.rennemex.util.SplashInfo;
import com.rennemex.util.Trace;
import com.rennemex.util.Utilities;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JWindow;
import javax.swing.Timer;
import javax.swing.border.LineBorder;

/**
 * This splash window is shown on start-up.  It is managed by a Timer
 * to ensure that the splash window will not remain on the display;
 * it will automatically time out after a certain number of milliseconds. 
 *
 * @see javax.swing.JWindow
 * @see com.rennemex.util.SplashInfo
 */

public class SplashWindow extends JWindow implements ActionListener {
	
	/**
	 * Created eagerly. Loading this class builds the window, shows it and starts its timer.
	 */
	private static final SplashWindow INSTANCE = new SplashWindow();
	public static final int SPLASH_DISPLAY_TIME = 20000;

    public static SplashWindow instance() { return INSTANCE; }
	private int	closeRequests =0;
	private Timer m_Timer=null;

	/**
	 * Stops the timer and hides the window.
	 */
	public void close() {
		Trace.warn("The existing Splash Window should be closing manually.");
		// m_Timer is always set by the time the constructor returns, so this is valid on the
		// shared instance.
		m_Timer.stop();
		setVisible(false);
	}

	private SplashWindow() {

		SplashInfo info = loadSplashInfo();
        SplashPanel panel = new SplashPanel(info, SkinConstants.SPLASH_IMAGE);   
        panel.setBorder(new LineBorder(Color.black, 1));
        getContentPane().add(panel);
        // Packed before the size is read so the centering below uses the panel's preferred size.
        pack();
        
    	// get screen size
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		
		// get frame size
		Dimension windowSize = getSize();
		
		// set frame location
		setLocation((screenSize.width/2) - (windowSize.width/2), 
		            (screenSize.height/2) - (windowSize.height/2));

		
		// splash.delay is in milliseconds. A value that is missing, not numeric, zero or negative
		// falls back to SPLASH_DISPLAY_TIME, which is 20000.
		String delayStr = Utilities.getProperty("splash.delay");
		setVisible(true);

		int delay = SPLASH_DISPLAY_TIME;
		if (delayStr != null) {
			try {
				int temp = Integer.parseInt(delayStr);
				if (temp >0)
					delay = temp;
			} catch (NumberFormatException e) {
			}
		}
		Trace.warn(String.valueOf(new StringBuffer("The Timer Delay is:  ").append(delay).append(".")));

		m_Timer = new Timer(delay, this);
		// Fires once. The window is hidden after a single delay.
		m_Timer.setRepeats(false);
		m_Timer.start();
        
	}
	
	/**
	 * splash.info must name a SplashInfo class with a public no-arg constructor. Any failure, or a
	 * class of another type, returns null.
	 */
	public static SplashInfo loadSplashInfo(){
		SplashInfo info = null;
		String infoKey = Utilities.getProperty("splash.info");
		if (infoKey != null) {
		  try {
			  Class c = Class.forName(infoKey);
			  Object o = c.newInstance();
			  if (o!= null && o instanceof SplashInfo) {
				info = (SplashInfo)o;				
			  }
		  }
		  catch (Exception e){}
		}
		
		return info;
	}
	/**
	 * actionPerformed - sets the visibility of the window to false.
	 *
	 * @see javax.swing.Timer
	 * @see java.awt.event.ActionEvent
	 */
	public void actionPerformed(ActionEvent e) {
		
		Trace.warn("The existing Splash Window should be closing due to timeout.");
		setVisible(false);
	}
}
