package com.rennemex.qms.hba.ui;

import com.rennemex.SkinConstants;
import com.rennemex.qms.hba.HBAConstants;
import com.rennemex.qms.hba.LUN;
import com.rennemex.util.Trace;

import java.awt.Color;
import java.awt.Point;
import java.util.MissingResourceException;

import javax.swing.Icon;

/**
 * This class provides a graphic area for viewing data for a specific LUN
 * (logical unit number).
 *
 */
public class LUNGraphicArea extends GraphicArea
{
    /**
     * STRING_TABLE is built during static initialization, ahead of the fields below. This works
     * only because the keys and STRING_COUNT are constant expressions. A non-constant field read
     * by getTable would still be null or zero at this point.
     */
    private static final Object[][] STRING_TABLE = getTable();

    private static final String COLOR_KEY =
                               "lun.background.color";
    private static final String COLUMNSTYLE_KEY =
                               "lun.columnstyle";

    private static final String TEXT_GAP_KEY =
                               "lun.result.textgap";

    private static final String VENDOR_KEY =
                               "vendor_";
    private static final String PRODUCT_ID_KEY =
                               "prod_id_";
    private static final String PRODUCT_REV_KEY =
                               "prod_rev_";
    private static final String LUN_KEY =
                               "lun__";
    private static final String WWULN_KEY =
                               "wwuln_";
    private static final String SIZE_KEY =
                               "size_";
    private static final String VENDOR_LOC_X_KEY =
                               "lun.vendor.location.x";
    private static final String VENDOR_LOC_Y_KEY =
                               "lun.vendor.location.y";
    private static final String PRODUCT_ID_LOC_X_KEY =
                               "lun.product.id.location.x";
    private static final String PRODUCT_ID_LOC_Y_KEY =
                               "lun.product.id.location.y";
    private static final String PRODUCT_REV_LOC_X_KEY =
                               "lun.product.rev.location.x";
    private static final String PRODUCT_REV_LOC_Y_KEY =
                               "lun.product.rev.location.y";
    private static final String NUMBER_LOC_X_KEY =
                               "lun.number.location.x";
    private static final String NUMBER_LOC_Y_KEY =
                               "lun.number.location.y";
    private static final String WWULN_LOC_X_KEY =
                               "lun.wwuln.location.x";
    private static final String WWULN_LOC_Y_KEY =
                               "lun.wwuln.location.y";
    private static final String SIZE_LOC_X_KEY =
                               "lun.size.location.x";
    private static final String SIZE_LOC_Y_KEY =
                               "lun.size.location.y";


    // Use whatever default you want here
    private static final boolean COLUMNS =
                               SkinConstants.getBoolean(COLUMNSTYLE_KEY, true);
    // Use whatever default you want here
    private static final Color BACKGROUND_COLOR =
                               SkinConstants.getColor(COLOR_KEY,
                                                      SkinConstants.DEFAULT_COLOR);

    // Use whatever default you want here
    private static final int TEXT_GAP =
                               SkinConstants.getInt(TEXT_GAP_KEY, 5);

    // Number of strings we need to load for the above
    // string table
    private static final int STRING_COUNT = 6;

    // The LUN associated with this panel
    private LUN m_LUN = null;

    /**
     * getValues reads the LUN on every call rather than caching its strings.
     */
    public LUNGraphicArea(LUN lun, Icon graphicImage)
    {
        super(graphicImage);
        m_LUN = lun;

        setBackground(BACKGROUND_COLOR);
    }


    /**
     * Builds the table of labels and their locations.
     * This uses the labels and coordinates from the resource file.
     * @return The string table for the label/value pairs.
     */
    private static final Object[][] getTable()
    {
        Object[][] table = null;
        String string = null;
        Point point = null;

        try
        {
            // Row 0 holds the label strings and row 1 their positions. Column i of both rows, and
            // index i of getValues, must describe the same field, and STRING_COUNT must equal the
            // column count.
            table = new Object[2][STRING_COUNT];

            table[0][0] = HBAConstants.getString(VENDOR_KEY);
            table[0][1] = HBAConstants.getString(PRODUCT_ID_KEY);
            table[0][2] = HBAConstants.getString(PRODUCT_REV_KEY);
            table[0][3] = HBAConstants.getString(LUN_KEY);
            table[0][4] = HBAConstants.getString(WWULN_KEY);
            table[0][5] = HBAConstants.getString(SIZE_KEY);

            // When the skin gives no location, the defaults stack the six lines 20 pixels apart,
            // at x 0 and y 20 through 120.
            table[1][0] = SkinConstants.getPoint(
                                          VENDOR_LOC_X_KEY,
                                          VENDOR_LOC_Y_KEY,
                                          0, 20);
            table[1][1] = SkinConstants.getPoint(
                                          PRODUCT_ID_LOC_X_KEY,
                                          PRODUCT_ID_LOC_Y_KEY,
                                          0, 40);
            table[1][2] = SkinConstants.getPoint(
                                          PRODUCT_REV_LOC_X_KEY,
                                          PRODUCT_REV_LOC_Y_KEY,
                                          0, 60);
            table[1][3] = SkinConstants.getPoint(
                                          NUMBER_LOC_X_KEY,
                                          NUMBER_LOC_Y_KEY,
                                          0, 80);
            table[1][4] = SkinConstants.getPoint(
                                          WWULN_LOC_X_KEY,
                                          WWULN_LOC_Y_KEY,
                                          0, 100);
            table[1][5] = SkinConstants.getPoint(
                                          SIZE_LOC_X_KEY,
                                          SIZE_LOC_Y_KEY,
                                          0, 120);
        }
        catch(MissingResourceException mre)
        {
            // A single missing label leaves the whole table null rather than partly filled, and
            // getStringTable then returns null.
            table = null;
            Trace.warn("Failed to load strings for Lun graphic--missing resource!");
        }

        return table;
    }


    /**
     * Get the labels and locations for the LUN display.
     * @return The label/value string table.
     */
    protected Object[][] getStringTable()
    {
        return STRING_TABLE;
    }

    /**
     * Get the values associated with the LUN.
     * @return The strings associated with the LUN.
     */
    protected String[] getValues()
    {
        // A size of -1 means unknown; any other value is taken as megabytes.
        Integer value = new Integer((m_LUN.getSize()));
        String valueString = "";
        int iVal = value.intValue();

        if (iVal == -1)     // unknown
        {
            valueString = HBAConstants.getString("Unknown");
        }
        else
        {
            // Sizes of 1000 MB and up are shown in GB with two decimals,
            // i.e. 1.99 GB
            if (iVal > 999)
            {
                // The integer division truncates rather than rounds. For example, 1999 gives fract
                // 99 and whole 1, shown as "1.99 GB". 1005 gives fract 0, padded to "1.00 GB", and
                // 1050 gives "1.05 GB".
                int fract = (iVal % 1000)/10;
                int whole = Math.round(iVal/1000);
                valueString = Integer.toString(whole)
                                                 + "." + (fract < 10 ? "0" : "")
                                                 + Integer.toString(fract) + " GB";
            }
            else
            {
                // Sizes 0 through 999, and any negative size other than -1, are shown as plain MB,
                // for example "512 MB".
                valueString = (Integer.toString(iVal) + " MB");
            }
        }

        // The order must match the table columns: vendor, product id, revision, LUN number,
        // world-wide name, size.
        String[] values = {  m_LUN.getVendorId(),
                             m_LUN.getProductId(),
                             m_LUN.getProductRevision(),
                             Integer.toString(m_LUN.getLun()),
                             m_LUN.getWorldWideUniqueLUNName(),
                             valueString };

        return values;
    }

    /**
     * Get the text gap.
     * @return How much space between the label and value columns.
     */
    protected int getTextGap()
    {
        return TEXT_GAP;
    }

    /**
     * Get whether the values are displayed in columns or not.
     * @return true if the values are laid out in columns; false otherwise.
     */
    protected boolean hasColumns()
    {
        return COLUMNS;
    }
}
