package com.rennemex.ui.actions;

import com.rennemex.QConstants;
import com.rennemex.util.Utilities;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This is the event handler for when the company logo is selected;
 * the action is to launch the user's configured web browser and
 * to open the home page, if browsing the company website is enabled.
 *
 */
public class LogoAction implements ActionListener {
	
	private String m_HomePage=null;

	/**
	 * A null home page falls back to the localized default.
	 */
	public LogoAction(String homePage) {		
		if (homePage != null) {
			m_HomePage = homePage;	
		} else {
			m_HomePage = QConstants.getString("RenneMex_home");
		}		
	}	

	public void actionPerformed(ActionEvent e) {
		boolean bBrowse=false;
		String browser = Utilities.addPathSeperator(Utilities.getProperty(QConstants.BROWSER_LOCATION_KEY));
		
		// The property key itself comes from the resource bundle. Only "true", in any case,
		// enables browsing.
		if ("true".equalsIgnoreCase(Utilities.getProperty(QConstants.getString("node_browse_company_website"))))
			bBrowse=true;
							
		// Nothing happens unless a browser path is set and browsing is enabled.
		if (browser!=null && browser.length()>0 && bBrowse) {
			StringBuffer cmd = new StringBuffer();				
			if ( System.getProperty("os.name").startsWith("Windows")){
				// On Windows the browser path is quoted so spaces in it survive. The page is
				// appended unquoted after a space.
				cmd.append("\"");
			}
			cmd.append(browser);
			
			if (System.getProperty("os.name").startsWith("Windows")){
				cmd.append("\" ");
			}else{
				cmd.append(" ");
			}
			cmd.append(m_HomePage);
			Utilities.run(cmd.toString());
		}

	}

}
