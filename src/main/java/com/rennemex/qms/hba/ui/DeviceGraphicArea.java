package com.rennemex.qms.hba.ui;

import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.Device;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.util.Trace;

import java.awt.Color;
import java.awt.Point;
import java.util.MissingResourceException;

import javax.swing.Icon;

/**
 * This class provides the graphic image and statistics to display
 * for a fibre channel device.
 *
 */
public class DeviceGraphicArea extends GraphicArea
{
	/**
	 * The object containing the information to be
	 * displayed.
	 */
	Device m_Device = null;

	// table containing the strings and their x,y locations
	private static final Object[][]	STRING_TABLE = getTable();

	// configuration values
	private static final String VENDOR_LOC_X_KEY = "device.vendor.location.x";
	/**
	 * All the key strings here and below are compile-time constants, so getTable() can use them
	 * while STRING_TABLE is being initialised, even though that field is declared above them.
	 */
	private static final String VENDOR_LOC_Y_KEY = "device.vendor.location.y";
	private static final String PRODUCT_ID_LOC_X_KEY = "device.product.id.location.x";
	private static final String PRODUCT_ID_LOC_Y_KEY = "device.product.id.location.y";
	private static final String PRODUCT_REV_LOC_X_KEY = "device.product.rev.location.x";
	private static final String PRODUCT_REV_LOC_Y_KEY = "device.product.rev.location.y";
	private static final String NODE_NAME_LOC_X_KEY = "device.node.name.location.x";
	private static final String NODE_NAME_LOC_Y_KEY = "device.node.name.location.y";
	private static final String PORT_NAME_LOC_X_KEY = "device.port.name.location.x";
	private static final String PORT_NAME_LOC_Y_KEY = "device.port.name.location.y";
	private static final String PORT_ID_LOC_X_KEY = "device.port.id.location.x";
	private static final String PORT_ID_LOC_Y_KEY = "device.port.id.location.y";
	private static final String TEXT_GAP_KEY = "device.result.textgap";
	private static final String COLUMNSTYLE_KEY = "device.columnstyle";

	private static final String VENDOR_KEY = "vendor_";
	private static final String ID_KEY = "prod_id_";
	private static final String REV_KEY = "prod_rev_";
	private static final String NODE_NAME_KEY = "Device_Node_Name_";
	private static final String PORT_NAME_KEY = "Device_Port_Name_";
	private static final String PORT_ID_KEY = "Device_Port_ID_";

	private static final String COLOR_KEY = "device.background.color";

	/** style for displaying columns **/
	private static final boolean COLUMNS = SkinConstants.getBoolean(COLUMNSTYLE_KEY, true);

	/** configuration value for text gap */
	private static final int TEXT_GAP = SkinConstants.getInt(TEXT_GAP_KEY, 5);

	private static final Color BACKGROUND_COLOR = SkinConstants
			.getColor(COLOR_KEY, Color.white);

	/**
	 * Creates the graphic area for the given device and image.
	 */
	public DeviceGraphicArea(Device device, Icon graphicImage)
	{
		super(graphicImage);
		Trace.traceAt(600, "in DeviceGraphicArea");
		m_Device = device;
		// The background comes from the skin and defaults to white.
		setBackground(BACKGROUND_COLOR);
		Trace.traceAt(600, "out DeviceGraphicArea created");
	}

	/**
	 * Finalization method - removes object references
	 */
	protected void finalize() throws Throwable
	{
		Trace.traceAt(600, "in DeviceGraphicArea.finalize()");
		m_Device = null;
		super.finalize();

		Trace.traceAt(600, "out DeviceGraphicArea.finalize()");
	}

	/**
	 * Return the hard-coded table of string config information
	 */
	private static final Object[][] getTable()
	{
		Object[][] table = null;
		String string = null;
		Point point = null;
		try
		{
			// row 0 holds the labels, row 1 their locations
			table = new Object[2][6];

			// Column i of the label row must pair with entry i of getValues(), so keep this order
			// and that one in step.
			table[0][0] = HBAConstants.getString(VENDOR_KEY);
			table[0][1] = HBAConstants.getString(ID_KEY);
			table[0][2] = HBAConstants.getString(REV_KEY);
			table[0][3] = HBAConstants.getString(NODE_NAME_KEY);
			table[0][4] = HBAConstants.getString(PORT_NAME_KEY);
			table[0][5] = HBAConstants.getString(PORT_ID_KEY);

			// With the default arguments x 0 and y 20 up to 120, the six entries stack in one
			// column 20 pixels apart.
			table[1][0] = SkinConstants.getPoint(
					VENDOR_LOC_X_KEY, VENDOR_LOC_Y_KEY, 0, 20);
			table[1][1] = SkinConstants.getPoint(
					PRODUCT_ID_LOC_X_KEY, PRODUCT_ID_LOC_Y_KEY, 0, 40);
			table[1][2] = SkinConstants.getPoint(
					PRODUCT_REV_LOC_X_KEY, PRODUCT_REV_LOC_Y_KEY, 0, 60);
			table[1][3] = SkinConstants.getPoint(
					NODE_NAME_LOC_X_KEY, NODE_NAME_LOC_Y_KEY, 0, 80);
			table[1][4] = SkinConstants.getPoint(
					PORT_NAME_LOC_X_KEY, PORT_NAME_LOC_Y_KEY, 0, 100);
			table[1][5] = SkinConstants.getPoint(
					PORT_ID_LOC_X_KEY, PORT_ID_LOC_Y_KEY, 0, 120);

		}
		catch (MissingResourceException mre)
		{
			// A single missing label discards the whole table rather than leaving a gap, and
			// getStringTable() then returns null.
			table = null;
			Trace.warn("Failed to load strings for World graphic--missing resource!");
		}

		return table;
	}

	/**
	 * Returns the text information table, which is an array of arrays.
	 * The format of that array is: [0][i] = label text, [1][i] = location point.
	 *
	 * @return The array containing the text information.
	 */
	protected Object[][] getStringTable()
	{
		return STRING_TABLE;
	}

	protected String[] getValues()
	{
		// The order must stay vendor, product ID, revision, node name, port name, port ID to match
		// the label columns in STRING_TABLE. A null device throws NullPointerException here.
		final String[] values =
		{
			m_Device.getVendorId(),
			m_Device.getProductId(),
			m_Device.getProductRevision(),
			m_Device.getNodeName(),
			m_Device.getPortName(),
			m_Device.getPortID(),
		};

		return values;
	}

	/**
	 * Return the value for how big a gap there should be between
	 * the left edge of the column to start the data text.
	 *
	 * @return The text gap.
	 */
	protected int getTextGap()
	{
		return TEXT_GAP;
	}

	/**
	 * This method tells the superclass if this graphic should be
	 * displayed with rows or with columns.
	 *
	 * @return True to use columnated representation, false for row.
	 */
	protected boolean hasColumns()
	{
		return COLUMNS;
	}

}
