package com.rennemex.util;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/*
    Writes text with its line ends converted to the platform line
    separator.  A <cr>, a <lf> or a <cr><lf> pair each become one
    line separator.
 */
public class EolBufferedOutputStream extends BufferedOutputStream
{
    /**
     * Shared by all instances and filled by the first constructor only, so the line separator is
     * read once.
     */
    protected static byte[] EOL;
    protected int prevChar = -1;

    public EolBufferedOutputStream(OutputStream out)
    {
        super(out);

        if (EOL == null)
        {
            String s = System.getProperty("line.separator");

            if (s == null || s.length() <= 0)
                s = "\n";

            EOL = new byte[s.length()];
            System.arraycopy(s.getBytes(), 0, EOL, 0, s.length());
        }
    }

    public void write(int b) throws IOException
    {
        if (b == '\r')
            out.write(EOL);
        else if (b == '\n')
        {
            // the <lf> of a <cr><lf> pair was already written with the <cr>
            if (prevChar != '\r')
                out.write(EOL);
        }
        else
            out.write(b);

        // Remembered across calls, so a <lf> that directly follows a <cr> adds nothing, even when
        // the two bytes come in separate writes. For example, "a\r\nb" gives a, one separator, b.
        prevChar = b;
    }

    public void write(byte[] buf) throws IOException
    {
        write(buf, 0, buf.length);
    }

    public void write(byte[] buf, int offset, int len) throws IOException
    {
        // Every byte goes through write(int), so the <cr><lf> rule also holds inside arrays.
        for(int i = 0; i < len; i++)
            write(buf[offset+i]);
    }
}
