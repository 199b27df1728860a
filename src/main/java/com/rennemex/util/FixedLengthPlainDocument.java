/*
 * A text document that rejects, with a beep, any insert that would make it longer than maxLength.
 */
package com.rennemex.util;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class FixedLengthPlainDocument extends PlainDocument
{
    private int maxLength;
    
    public FixedLengthPlainDocument(int length)
    {
        super();
        
        maxLength = length;
    }

    public void insertString(int j, String str, AttributeSet attributeset) throws BadLocationException
    {
        // A whole insert is rejected, not cut short: with maxLength 5 and 3 characters present,
        // inserting "abc" gives 6, so only a beep.
        if (getLength() + str.length() > maxLength)
            Toolkit.getDefaultToolkit().beep();
        else
            super.insertString(j,str,attributeset);
    }
}
