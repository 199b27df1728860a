/*
 * Supplies the about-box graphic with its text and the position of each line, read from vendor,
 * version and skin resources. The static getTable builds the table once, from the constructor, and
 * the result is kept in STRING_TABLE. Row 0 holds the strings and row 1 holds a Point for each, so
 * a column index pairs a string with its position. getStringTable hands this table out unchanged.
 * If any resource lookup throws MissingResourceException, the table is null.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.QConstants;
import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.util.AppProperties;
import com.rennemex.util.Trace;

import java.awt.Color;
import java.awt.Point;
import java.util.MissingResourceException;

import javax.swing.Icon;

public class WorldGraphicArea extends GraphicArea
{
	public static final String APP_NAME_KEY = "world.app.name";
	public static final String COPYRIGHT_KEY = "world.copyright";
	public static final String DESCRIPTION_1_KEY = "world.description.1";
	public static final String DESCRIPTION_2_KEY = "world.description.2";
	public static final String DESCRIPTION_3_KEY = "world.description.3";

	public static final String APP_NAME_LOC_X_KEY = "world.app.name.location.x";
	public static final String APP_NAME_LOC_Y_KEY = "world.app.name.location.y";
	public static final String COPYRIGHT_LOC_X_KEY = "world.copyright.location.x";
	public static final String COPYRIGHT_LOC_Y_KEY = "world.copyright.location.y";

	public static final String VERSION_LOC_X_KEY = "world.version.location.x";
	public static final String VERSION_LOC_Y_KEY = "world.version.location.y";
	public static final String DESCRIPTION_1_LOC_X_KEY = "world.description.1.location.x";
	public static final String DESCRIPTION_1_LOC_Y_KEY = "world.description.1.location.y";
	public static final String DESCRIPTION_2_LOC_X_KEY = "world.description.2.location.x";
	public static final String DESCRIPTION_2_LOC_Y_KEY = "world.description.2.location.y";
	public static final String DESCRIPTION_3_LOC_X_KEY = "world.description.3.location.x";
	public static final String DESCRIPTION_3_LOC_Y_KEY = "world.description.3.location.y";

	public static final String BACKGROUND_COLOR_KEY = "world.background.color";

	public static final String VERSION_KEY = "version_number";

	private static final int STRING_COUNT = 6;

	/**
	 * Built once by the constructor. It stays null if any resource was missing.
	 */
	private Object[][] STRING_TABLE = null;

    /**
     * Static, so the skin colour is looked up once, when the class loads, and is shared by all
     * instances. SkinConstants.DEFAULT_COLOR is passed as the fallback.
     */
    private static final Color BACKGROUND_COLOR =
			SkinConstants.getColor(BACKGROUND_COLOR_KEY, SkinConstants.DEFAULT_COLOR);

    public WorldGraphicArea(Icon graphicImage)
    {
		super(graphicImage);
		setBackground(BACKGROUND_COLOR);
		// Runs after super(graphicImage) and setBackground, so the table is not yet set while the
		// superclass constructor runs.
		STRING_TABLE = getTable();

    }

	private static final Object[][] getTable()
	{
		Object[][] table = null;
		String string = null;
		Point point = null;
		AppProperties appProperties = new AppProperties();
		try
		{
			table = new Object[2][STRING_COUNT];
			table[0][0] = QConstants.getVendorString(APP_NAME_KEY);
			// Standard edition is tested first. If both it and an HA flag are set, the standard
			// label wins. The result is the edition label, then a space, then the version. With
			// neither flag set, only the version is used.
			if(appProperties.isStandardEdition()){
				table[0][1] = String.valueOf(new StringBuffer(String.valueOf(HBAConstants.getString("standard_ed"))).append(" ").append(HBAConstants.getString(VERSION_KEY)));
			}
			else if(appProperties.isHAsansLunMasking() || appProperties.isHighAvailability())				
				table[0][1] = String.valueOf(new StringBuffer(String.valueOf(HBAConstants.getString("ha_ed"))).append(" ").append(HBAConstants.getString(VERSION_KEY)));
			else
				table[0][1] =HBAConstants.getString(VERSION_KEY);
			table[0][2] = QConstants.getVendorString(COPYRIGHT_KEY);
			table[0][3] = QConstants.getVendorString(DESCRIPTION_1_KEY);
			table[0][4] = QConstants.getVendorString(DESCRIPTION_2_KEY);
			table[0][5] = QConstants.getVendorString(DESCRIPTION_3_KEY);

			table[1][0] = SkinConstants.getPoint(APP_NAME_LOC_X_KEY, APP_NAME_LOC_Y_KEY, 0, 20);
			table[1][1] = SkinConstants.getPoint(VERSION_LOC_X_KEY, VERSION_LOC_Y_KEY, 0, 40);
			table[1][2] = SkinConstants.getPoint(COPYRIGHT_LOC_X_KEY, COPYRIGHT_LOC_Y_KEY, 0, 60);
			table[1][3] = SkinConstants.getPoint(DESCRIPTION_1_LOC_X_KEY, DESCRIPTION_1_LOC_Y_KEY, 0, 80);
			table[1][4] = SkinConstants.getPoint(DESCRIPTION_2_LOC_X_KEY, DESCRIPTION_2_LOC_Y_KEY, 0, 100);
			table[1][5] = SkinConstants.getPoint(DESCRIPTION_3_LOC_X_KEY, DESCRIPTION_3_LOC_Y_KEY, 0, 120);

		}
		catch(MissingResourceException mre)
		{
			// A lookup that fails part-way drops the partly filled table, so callers get either a
			// complete table or null.
			table = null;
			Trace.warn("Failed to load strings for World graphic--missing resource!");
		}
		return table;
	}

	/**
	 * Returns the shared table from the constructor, which may be null.
	 */
	protected Object[][] getStringTable()
	{
		return STRING_TABLE;
	}

	/**
	 * Always returns null.
	 */
	protected String[] getValues()
	{
		return null;
	}
}
