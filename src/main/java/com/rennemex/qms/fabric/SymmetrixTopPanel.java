/*
 * Shows the cabinet of the current Symmetrix in a horizontally scrolling pane, topped by name and
 * base IP labels. One SymmetrixCabinet is built per Symmetrix and cached in symmTable, so
 * switching back reuses the earlier cabinet; removal events from the global SymmetrixList evict
 * cache entries. The panel listens to the current Symmetrix for base IP changes and moves that
 * registration on each setSymmetrix call. Each new cabinet gets the shared tab panel and the
 * listener passed to the constructor, which learns of blade selections through it.
 */
package com.rennemex.qms.fabric;

import com.rennemex.device.fcfabric.Symmetrix;
import com.rennemex.device.fcfabric.SymmetrixList;
import com.rennemex.device.fcfabric.event.SymmetrixEvent;
import com.rennemex.device.fcfabric.event.SymmetrixEventListener;
import com.rennemex.device.fcfabric.event.SymmetrixListEvent;
import com.rennemex.device.fcfabric.event.SymmetrixListEventListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.InetAddress;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

public class SymmetrixTopPanel extends JPanel implements ActionListener, SymmetrixListEventListener,
   SymmetrixEventListener  {

	/**
	 * Extra pixels added to the scroll pane height beyond the cabinet and the horizontal scroll
	 * bar.
	 */
	private static final int SCROLLPANE_PADDING = 4;
	private SymmetrixCabinet symmCabinet;
	/**
	 * Keyed by Symmetrix; entries are added in setSymmetrix and removed only by a
	 * SYMMETRIX_REMOVED list event.
	 */
	private Hashtable symmTable = new Hashtable();   // one cabinet per Symmetrix object
	private Symmetrix symmetrix; // current displaying symmetrix
	private SymmetrixList symmList = SymmetrixList.getInstance();
	private JPanel buttonPanel;
	private JLabel baseIpLabel;
	private JLabel baseIpContentLabel;
	private JLabel nameLabel;
	private JLabel nameContentLabel;
	private boolean topPanelSetup = false;
	
	private SymmetrixCabinetListener topListener;
	private JScrollPane symmPane;
	private SymmetrixTabPanel symmTabPanel;

	//Construct the panel
	public SymmetrixTopPanel(Symmetrix symmetrix, SymmetrixCabinetListener topListener, SymmetrixTabPanel symmTabPanel)
	{
		this.symmTabPanel = symmTabPanel;
		
		this.topListener = topListener;
		
		try {
			jbInit();
		} catch(Exception e) {
			e.printStackTrace();
		}
		symmList.addEventListener(this);
		symmetrix.addEventListener(this);
		setSymmetrix(symmetrix);
	}
	
	public Vector getMenuBarExtension() {
		return symmCabinet.getMenuBarExtension();
	}

	//---------------------------------------------------
	//
	// check the incoming list event
	//
	//---------------------------------------------------
	public void receiveEvent(SymmetrixListEvent e) {
		// drop the cached cabinet of the symmetrix named by event 4002
		if (e.getEventType() == SymmetrixListEvent.SYMMETRIX_REMOVED) {
			// Only the cache entry is dropped; if the removed Symmetrix is the one on display, its
			// cabinet stays in the scroll pane until setSymmetrix is called again.
			Symmetrix failSymm = (Symmetrix) e.getValue();
			SymmetrixCabinet failSymmFaceplate = (SymmetrixCabinet) symmTable.get(failSymm);

			if (failSymmFaceplate != null)
				symmTable.remove(failSymm);
		}
	}
	
	//-------------------------------------------------------------------
	//
	// refresh the base IP label on event 3006
	//
	//-------------------------------------------------------------------
	public void receiveEvent(SymmetrixEvent e) {
		if (e.getEventType() == SymmetrixEvent.BASE_IP_CHANGED) {
			// Reads the address from the Symmetrix currently shown rather than from the event; a
			// null address leaves the old text in place.
			InetAddress baseIpAddress = symmetrix.getBaseIpAddress();
			if (baseIpAddress != null) {
				this.baseIpContentLabel.setText(baseIpAddress.getHostAddress());
			}
		}
	}


	//---------------------------------------------------
	//
	// True if panel needs to be put on left side
	//
	//---------------------------------------------------
	public boolean placeSymmetrixOnLeft()  {
		// Always false, so SymmetrixPanel.setSelectedSymmetrix puts this panel in the north slot.
		return false;
	}
	
	public SymmetrixCabinet getSymmetrixCabinet() {
		return this.symmCabinet;
	}
	//---------------------------------------------------
	//
	// Set the symmetrix displayed on the top panel
	//
	//---------------------------------------------------
   public void setSymmetrix(Symmetrix symmetrix)
   {
	   // if the displaying symmetrix changed
	   // move the event listener first
	   if (this.symmetrix != null)
	   		this.symmetrix.removeEventListener(this);
		
	   // Registration moves from the old Symmetrix to the new one, so the base IP label follows
	   // the displayed Symmetrix; a null argument fails here with a NullPointerException.
	   this.symmetrix = symmetrix;
	   this.symmetrix.addEventListener(this);
	
	   SymmetrixCabinet newSymmCabinet = null;
       newSymmCabinet = (SymmetrixCabinet) symmTable.get(symmetrix);
       // A new cabinet gets the top listener and fires its selection at once, so the listener sees
       // the initial blades; a cached cabinet is not fired here.
       if (newSymmCabinet == null)
       {
 	      newSymmCabinet = new SymmetrixCabinet(symmetrix, symmTabPanel);
		  symmTable.put(symmetrix, newSymmCabinet);
		  // once the cabinet is created
		  // register the top listener with it
		  newSymmCabinet.addListener(this.topListener);
		  newSymmCabinet.fireSelectionChanged();
       }
	   
	   // update the name field
	   String symmetrixName = symmetrix.getSymmetrixName();
	   if ((symmetrixName != null) &&
		   (symmetrixName.length() > 0)) {
		   // Names over 32 characters show the first 31 followed by an ellipsis, so a 40-character
		   // name shows 31 characters and three dots; a null or empty name shows unknown.
		   if (symmetrixName.length() > 32) {
			   String partialName = symmetrixName.substring(0,31);
			   partialName += "...";
			   this.nameContentLabel.setText(partialName);
		   } else
			   this.nameContentLabel.setText(symmetrixName);
	   } else {
			this.nameContentLabel.setText ("unknown");
	   }
	   
	   InetAddress baseIpAddress = symmetrix.getBaseIpAddress();
	   if (baseIpAddress != null) {
		   this.baseIpContentLabel.setText(baseIpAddress.getHostAddress());
	   } else {
		   this.baseIpContentLabel.setText("unknown");
	   }

	   // The outgoing cabinet is unregistered before the incoming one registers, which keeps
	   // listening tied to the displayed cabinet.
	   if (symmCabinet != null) {
		   this.remove(symmCabinet);
		   symmCabinet.unregisterToListen();
	   }
	   symmCabinet = newSymmCabinet;   
	   symmCabinet.registerToListen();

	   symmPane.setViewportView(symmCabinet);

	   // modify the scrollpane's preferred size
	   Dimension displayPanelPreferredSize = symmCabinet.getPreferredSize();
		JScrollBar horizontalBar = symmPane.getHorizontalScrollBar();
		displayPanelPreferredSize.height +=
			(horizontalBar.getPreferredSize().height + SCROLLPANE_PADDING);
		symmPane.setPreferredSize(displayPanelPreferredSize);
	   
	   // The info panel is rebuilt on every call, and the earlier one is removed first so the
	   // north slot holds a single panel.
	   setupButtonGroup();
	
	   this.validate();
   }
	
	//Component initialization
	private void jbInit() 
	{
		this.setLayout(new BorderLayout());

		baseIpLabel = new JLabel(FabricTreeControl.getResource("SymmTopPanel.baseIpAddress"));
		nameLabel = new JLabel(FabricTreeControl.getResource("SymmTopPanel.name"));

		baseIpContentLabel = new JLabel("unknown");
		nameContentLabel = new JLabel("unknown");

		// Content labels keep the default label font size but use a plain Dialog face, which sets
		// them apart from the caption labels.
		int defaultSize = baseIpContentLabel.getFont().getSize();
		Font contentFont = new Font("Dialog", Font.PLAIN, defaultSize);
		baseIpContentLabel.setForeground(Color.black);
		baseIpContentLabel.setFont(contentFont);

		nameContentLabel.setForeground(Color.black);
		nameContentLabel.setFont(contentFont);

		symmPane = new JScrollPane();
		symmPane.setVerticalScrollBarPolicy(
			ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);

		this.add(symmPane, BorderLayout.CENTER);
   }

	public void actionPerformed(ActionEvent evt)
    {
    }
    
    // repaints the whole top panel
	class RepaintSymmetrixClass implements Runnable {
		public void run() {
			SymmetrixTopPanel.this.invalidate();
			SymmetrixTopPanel.this.repaint();
		}
	}

	
	private void setupButtonGroup() {
		Box profileBox;
		
		if (this.buttonPanel != null)
			remove(this.buttonPanel);
			 	 
		ButtonGroup buttonGroup = new ButtonGroup();
      
		JPanel generalInfoPanel = new JPanel();
		generalInfoPanel.setLayout(new GridLayout(1, 0));
		
		profileBox = Box.createVerticalBox();
		profileBox.add(nameLabel);
		profileBox.add(nameContentLabel);
		Box ipBox = Box.createVerticalBox();
		ipBox.add(baseIpLabel);
		ipBox.add(baseIpContentLabel);
		Box box3 = Box.createHorizontalBox();
		// The name box and the IP box sit side by side, indented 10 pixels and separated by an
		// 80-pixel strut.
		box3.add(Box.createHorizontalStrut(10));
		box3.add(profileBox);
		box3.add(Box.createHorizontalStrut(80));
		box3.add(ipBox);
		generalInfoPanel.add(box3);

		this.buttonPanel = new JPanel();
		this.buttonPanel.setLayout(new BorderLayout());
		this.buttonPanel.add(generalInfoPanel, BorderLayout.NORTH);

      add(this.buttonPanel, BorderLayout.NORTH);      
	}
}
