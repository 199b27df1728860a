/*
 * Parses an XmlDocument from a file through a pushback reader and XmlScanner, and writes one back
 * through XmlFormatter, with the file closed on every path.
 */
package com.rennemex.util;

import com.rennemex.util.xml.XmlFormatter;
import com.rennemex.util.xml.XmlScanner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PushbackReader;

/**
 * Reads and writes an XmlDocument from and to a file.
 */
public class Xml
{
	/** Pushback room for the longest pattern XmlDocument and XmlTag try */
	private static final int PUSHBACK = 16;

	public static XmlDocument parse( String fileName ) throws IOException
	{
		return parse( new File( fileName ));
	}

	public static XmlDocument parse( File file ) throws IOException
	{
		PushbackReader reader = new PushbackReader( new FileReader( file ), PUSHBACK );
		try
		{
			// The whole document is read inside the constructor, so the reader can be closed as
			// soon as it returns.
			return new XmlDocument( new XmlScanner( reader ));
		}
		finally
		{
			reader.close();
		}
	}

	public static void format( XmlDocument doc, String fileName ) throws IOException
	{
		// Overloads without an indent pass the empty string; all of them end in the private format
		// below.
		format( doc, new File( fileName ), "" );
	}

	public static void format( XmlDocument doc, String fileName, String indent ) throws IOException
	{
		format( doc, new File( fileName ), indent );
	}

	public static void format( XmlDocument doc, File file ) throws IOException
	{
		format( doc, file, "" );
	}

	private static void format( XmlDocument doc, File file, String indent ) throws IOException
	{
		PrintStream out = new PrintStream( new FileOutputStream( file ));
		try
		{
			doc.format( new XmlFormatter( out ), indent );
			// PrintStream keeps I/O errors to itself, so checkError is the only way a failed write
			// becomes an IOException here.
			if ( out.checkError() )
			{
				throw new IOException( "error writing " + file );
			}
		}
		finally
		{
			out.close();
		}
	}
}
