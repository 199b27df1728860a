/*
 * Sizes the fixed-length field to the digit count and fills it with the value as upper-case hex,
 * left-padded with zeros. The letter tables are public for callers that check input.
 */
package com.rennemex.qms.hba.ui;

import com.rennemex.util.FixedLengthTextField;

/**
 * A text field for a hex number of at most the given number of digits, starting with the value
 * written in that many upper-case digits. The owner checks the typed characters against the
 * letter tables.
 */
public class HexField extends FixedLengthTextField
{
    public static final String[] hexLowerStrings = { "a", "b", "c", "d", "e", "f" };
    public static final String[] hexUpperStrings = { "A", "B", "C", "D", "E", "F" };

    public HexField(int value, int digits)
    {
        super(digits);
        setColumns(digits);
        String text = Integer.toHexString(value).toUpperCase();
        // Value 255 with 4 digits gives "FF", which is padded to "00FF". Text already at least as
        // long gets no padding here.
        while (text.length() < digits)
            text = "0" + text;
        setText(text);
    }
}
