/*
 * A text field whose document, a FixedLengthPlainDocument, rejects any insert that would go past
 * the given column count.
 */
package com.rennemex.util;

import javax.swing.JTextField;

public class FixedLengthTextField extends JTextField
{
    public FixedLengthTextField(int columns)
    {
        this(null, columns);
    }
    
    public FixedLengthTextField(String s, int columns)
    {
        super(new FixedLengthPlainDocument(columns), s, 0);
    }    
}
