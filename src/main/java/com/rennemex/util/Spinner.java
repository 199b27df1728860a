/*
 * Builds a small number-entry panel: a read-only text field with stacked up and down arrow buttons
 * beside it. On each click, a button's inner listener either calls a caller-supplied public
 * method, found by reflection through setUpArrowAction or setDownArrowAction, or falls back to
 * increment or decrement. The setters and the inner listeners share the listener object and Method
 * fields, so a setter call changes what later clicks do. The text starts at "0" and changes only
 * through the arrows or setText.
 */
package com.rennemex.util;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 A JPanel containing a text field where a number is displayed. The number is
 incremented or decremented by clicking on one of the arrow buttons.
 */
public class Spinner extends JPanel
{
	
	private JTextField text;
	private JButton upButton, downButton;
	/**
	 * Receivers for the user actions; the inner listeners read them on every click, so they can be
	 * replaced at any time.
	 */
	Object upArrowListener, downArrowListener;
	Method upArrowActionMethod;
	Method downArrowActionMethod;
	/**
	 * Parameter list for the reflective lookup, so the action method must take exactly one
	 * Spinner. getMethod finds only public methods, including inherited ones.
	 */
	protected static final Class[] paramClasses = { Spinner.class };

	
	public Spinner()
	{
		super();
		buildPanel(3);
	}
	
	/**
	 Create a spinner with a field width of nn digits
	 */
	public Spinner(int nn)
	{
		super();
		buildPanel(nn);
	}

    /**
     * Enable or disable the spinner and its contents
	 */
	public void setEnabled(boolean bb)
	{
		// Applies to both buttons and the field so they switch together; the per-button setters
		// below can later change one arrow alone.
		upButton.setEnabled(bb);
		downButton.setEnabled(bb);
		text.setEnabled(bb);
	}
	
	/**
     * Enable or disable the up arrow button
	 */
	public void upButtonSetEnabled(boolean bb)
	{
		upButton.setEnabled(bb);
	}
	
	/**
     * Enable or disable the down arrow button
	 */
	public void downButtonSetEnabled(boolean bb)
	{
		downButton.setEnabled(bb);
	}
	
	/**
	 Draw the layout contents
	 */
	protected void buildPanel(int nCols)
	{
		ImageIcon upIcon = new ImageIcon(FabricUtilities.getImage("Up8.gif"));
		ImageIcon downIcon = new ImageIcon(FabricUtilities.getImage("Down8.gif"));
		upButton = new JButton(upIcon);
		downButton = new JButton(downIcon);
		// Two 10-pixel-high buttons stacked in rows 0 and 1 match the field's 20-pixel preferred
		// height.
		upButton.setPreferredSize(new Dimension(8, 10));
		downButton.setPreferredSize(new Dimension(8, 10));
		// Each listener holds this spinner and passes it to the user action.
		upButton.addActionListener(new UpArrowListener(this));
		downButton.addActionListener(new DownArrowListener(this));
		text = new JTextField(nCols);
		text.setPreferredSize(new Dimension(32, 20));
		// Not editable, so the value changes only through the arrows or setText.
		text.setEditable(false);
		text.setText("0");
		
		// layout the button panel
		setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		
		//text field
		gbc.gridx = 0;
		gbc.gridy = 0;
		// The field spans columns 0 to 3 and both rows, which leaves column 4 for the two arrows,
		// one per row.
		gbc.gridwidth = 4;
		gbc.gridheight = 2;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 2.0;
		gbc.weighty = 1.0;
		add(text, gbc);
		
		//up button
		gbc.gridx = 4;
		// The same constraints object is reused, so the buttons keep the WEST anchor, horizontal
		// fill and weights set for the field; only position and span are reset.
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		add(upButton, gbc);
		
		//down button
		gbc.gridx = 4;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		add(downButton, gbc);
	}
	
	/**
	 * @return the JTextField inside the spinner.
	 */
	public JTextField getTextField()
	{
		return text;
	}

    /**
     * @return the text in the spinner's text box.
	 */
	public String getText()
	{
		return text.getText();
	}
	
    /**
     *    Set the text in the spinner's text box.
	 */
	public void setText(String text)
	{
		this.text.setText(text);
	}
	
	/**
		Establish a user-defined listener and action to be applied when the 
		"up" arrow button is clicked.
	 The "actionString" String is the name of the method in the listener
		that should be invoked upon clicking. Its signature should be:<br><br>
	 <code>public void actionMethod( Spinner spinner);</code>
		<br><br>
	 However, if no listener is provided, the internal up arrow listener will 
	 increment the contents of the text field.
	 Returns: 1 if the "actionString" was set correctly or -1 if not. If the 
	 actionString was not set correctly, the listener reverts back to the 
	 internal up arrow listener, i.e., the contents of the text field are incremented.
	 */
	public int setUpArrowAction(Object listener, String actionString)
	{
		upArrowListener = listener;
		// Cleared first so a failed lookup leaves no method from an earlier call, and clicks then
		// fall back to increment. The listener is stored either way.
		upArrowActionMethod = null;
		try
		{
			// Looks the method up by name with one Spinner parameter; a missing or non-public
			// method throws NoSuchMethodException, which returns -1.
			upArrowActionMethod = listener.getClass().getMethod(actionString, paramClasses);
			return 1;
		}
		catch (NoSuchMethodException ee)
		{
			return -1;
		}
	}
	
	/**
	Establish a user-defined listener and action to be applied when the "down"
	arrow button is clicked. The "actionString" String is the name of the method in the listener
	that should be invoked upon clicking. Its signature should be:<br><br>
	<code>public void actionMethod( Spinner spinner);</code><br><br>
	However, if no listener is provided, the internal down arrow listener will 
	decrement the contents of the text field.
	
	Returns: 1 if the actionString was set correctly or -1 if not. If the 
	actionString was not set correctly, the listener reverts back to the 
	internal down arrow listener, i.e., the contents of the text field are 
	decremented.
	*/
	public int setDownArrowAction(Object listener, String actionString)
	{
		downArrowListener = listener;
		// Same reset as in setUpArrowAction, so a failed lookup makes clicks decrement.
		downArrowActionMethod = null;
		try
		{
			downArrowActionMethod = listener.getClass().getMethod(actionString, paramClasses);
			return 1;
		}
		catch (NoSuchMethodException ee)
		{
			return -1;
		}
	}
	
	/**
	 The internal up arrow listener. It invokes the user-defined action if one
	 is set, otherwise it increments the value in the text field.
	 */
	class UpArrowListener implements ActionListener
	{
		Spinner spinner = null;
		
		public UpArrowListener(Spinner context)
		{
			spinner = context;
		}
		
		/**
		 Invoked when a "Up arrow " button is pressed.
		 */
		public void actionPerformed(ActionEvent e)
		{
			// If either field is null, the built-in step runs, so after a failed setUpArrowAction
			// a click still increments.
			if ( upArrowListener == null || upArrowActionMethod == null)
			{
				// no action listener, so just increment the text value
				increment();
				return;
			}
			try
			{
				if ( upArrowActionMethod != null )
				{
				    Object[] args =
					{
						spinner
					};
					// Calls the action on the stored listener with this spinner as its one
					// argument; the field changes only if the action changes it.
					upArrowActionMethod.invoke(upArrowListener, args);
				}
			}
			catch (IllegalAccessException ee)
			{
				System.err.println(ee);
				ee.printStackTrace();
			}
			catch (InvocationTargetException ee)
			{
				// An exception thrown inside the action arrives wrapped here and is printed; the
				// click then has no other effect.
				System.err.println(ee);
				ee.printStackTrace();
			}
		}
		
	}
	
	/**
	 The internal down arrow listener. It invokes the user-defined action if one
	 is set, otherwise it decrements the value in the text field.
	 */
	class DownArrowListener implements ActionListener
	{
		Spinner spinner = null;
		
		public DownArrowListener(Spinner context)
		{
			spinner = context;
		}
		
		/**
		 Invoked when a "Down arrow " button is pressed.
		 */
		public void actionPerformed(ActionEvent e)
		{
			if ( downArrowListener == null || downArrowActionMethod == null)
			{
				// no action listener, so just decrement the text value
				decrement();
				return;
			}
			try
			{
				if ( downArrowActionMethod != null )
				{
				    Object[] args =
					{
						spinner
					};
					// Mirrors the up listener: the action receives the spinner, and its failures
					// are printed rather than rethrown.
					downArrowActionMethod.invoke(downArrowListener, args);
				}
			}
			catch (IllegalAccessException ee)
			{
				System.err.println(ee);
				ee.printStackTrace();
			}
			catch (InvocationTargetException ee)
			{
				System.err.println(ee);
				ee.printStackTrace();
			}
		}
		
	}
	
	/**
		Increment the contents of the text field, up to Integer.MAX_VALUE.
	 */
	public void increment()
	{
		String str = text.getText();
		if ( str != null )
		{
			try
			{
				// Integer.decode also reads hex and octal forms, so "0x0F" becomes 16 and "010"
				// becomes 9, written back in decimal. Text that isn't a number throws, and the
				// field is left unchanged.
				int iVal = Integer.decode (str).intValue();
				// Stops at Integer.MAX_VALUE, so iVal + 1 never wraps to a negative value.
				if ( iVal < Integer.MAX_VALUE )
				{
					text.setText(Integer.toString(iVal + 1));
				}
			}
			catch (Exception ee)
			{
				// ignore invalid numbers
			}
		}
	}
	
	/**
		Decrement the contents of the text field, stopping at 0.
	 */
	public void decrement()
	{
		String str = text.getText();
		if ( str != null )
		{
			try
			{
				int iVal = Integer.decode (str).intValue();
				// Stops at 0: "1" becomes "0", while "0" and negative values such as "-3" stay as
				// they are.
				if ( iVal > 0 )
				{
					text.setText(Integer.toString(iVal - 1));
				}
			}
			catch (Exception ee)
			{
				// ignore invalid numbers
			}
		}
	}
	
}
