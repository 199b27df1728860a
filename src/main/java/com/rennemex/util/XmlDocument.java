/*
 * Holds a parsed XML document as four top-level lists and writes it back out. The scanner
 * constructor reads one item at a time and files it into a list by its opening pattern; comments
 * are consumed and dropped. format writes the lists in a fixed order: doc types, processing
 * instructions, CDATA sections, then tags and text, so the original interleaving is not kept.
 * getElement and getNextElement search only the top-level tags in elementList by name.
 */
package com.rennemex.util;

import com.rennemex.util.xml.XmlCData;
import com.rennemex.util.xml.XmlDocType;
import com.rennemex.util.xml.XmlFormatter;
import com.rennemex.util.xml.XmlPI;
import com.rennemex.util.xml.XmlScanner;
import com.rennemex.util.xml.XmlTag;
import com.rennemex.util.xml.XmlText;

import java.io.IOException;
import java.util.Vector;

public class XmlDocument
{
	
	public Vector docTypeList = new Vector();
	public Vector piList = new Vector();
	public Vector cDataList = new Vector();
	/**
	 * Holds XmlTag and XmlText entries in document order; format throws an IOException on anything
	 * else placed here.
	 */
	public Vector elementList = new Vector();
	
	
	public XmlDocument() {}
	
	public XmlDocument( XmlScanner scanner ) throws IOException
	{
		// Whitespace is skipped before the first item and after each one, so the EOF test and the
		// pattern checks start at content.
		scanner.scanWhiteSpace();
		while ( !scanner.scanEOF() )
		{
			// The specific "<!" and "<?" forms are tested before the bare '<', so only ordinary
			// tags reach XmlTag; anything not starting with '<' becomes XmlText.
			if ( scanner.scanPattern( "<!DOCTYPE" ))
			{
				docTypeList.addElement( new XmlDocType( scanner ));
			}
			else
			if ( scanner.scanPattern( "<?" ))
			{
				piList.addElement( new XmlPI( scanner ));
			}
			else
			if ( scanner.scanPattern( "<!--" ))
			{
				// Comments are scanned past and not stored, so format never writes them back.
				scanner.scanComment();
			}
			else
			if ( scanner.scanPattern( "<![CDATA[" ))
			{
				cDataList.addElement( new XmlCData( scanner ));
			}
			else
			if ( scanner.scanPattern( "<!--" ))
			{
				scanner.scanComment();
			}
			else
			if ( scanner.scanChar('<') )
			{
				elementList.addElement( new XmlTag( scanner ) );
			}
			else
			{
				elementList.addElement( new XmlText( scanner ) );
			}
			scanner.scanWhiteSpace();
		}
	}
	
    public void add( XmlText element )
	{
		elementList.addElement( element );
	}
	
	public void add( XmlTag element )
	{
		elementList.addElement( element );
	}
	
	public Object getElementAt( int index )
	{
		return elementList.elementAt( index );
	}
	
	public XmlTag getElement( String name )
	{
		int ii;
		for ( ii=0; ii<elementList.size(); ++ii )
		{
			Object element = elementList.elementAt( ii );
			// Text entries are skipped; the method returns the first top-level tag with that name,
			// or null if there is none.
			if ( element instanceof XmlTag )
			{
				XmlTag xmlTag = (XmlTag) element;
				if ( xmlTag.name.equals( name ))
				{
					return xmlTag;
				}
			}
		}
		return null;
	}
	
	public XmlTag getNextElement( XmlTag element )
	{
		String name = element.name;
		// Example: in [a, text, b, a] the first a is at index 0, and the search returns the a at
		// index 3. An element not in the list, or one with no later match, gives null.
		int ii = elementList.indexOf( element );
		if ( ii < 0 )
		{
			return null;
		}
		++ii;
		while ( ii < elementList.size() )
		{
			Object obj = elementList.elementAt( ii );
			if ( obj instanceof XmlTag )
			{
				element = (XmlTag) obj;
				if ( element.name.equals( name ))
				{
					return element;
				}
			}
			++ii;
		}
		return null;
	}
	
	public void format( XmlFormatter formatter ) throws IOException
	{
		format( formatter, null );
	}
	
	public void format( XmlFormatter formatter, String indent ) throws IOException
	{
		int ii;
		for ( ii = 0; ii < docTypeList.size(); ++ii )
		{
			((XmlDocType) docTypeList.elementAt(ii)).format( formatter );
			// A null indent writes everything with no line breaks; any non-null indent ends each
			// item with an EOL and is passed on to tags and text.
			if ( indent != null )
			{
				formatter.putEOL();
			}
		}
		for ( ii = 0; ii < piList.size(); ++ii )
		{
			((XmlPI) piList.elementAt(ii)).format( formatter );
			if ( indent != null )
			{
				formatter.putEOL();
			}
		}
		for ( ii = 0; ii < cDataList.size(); ++ii )
		{
			((XmlCData) cDataList.elementAt(ii)).format( formatter );
			if ( indent != null )
			{
				formatter.putEOL();
			}
		}
		for ( ii = 0; ii < elementList.size(); ++ii )
		{
			Object element = elementList.elementAt( ii );
			if ( element instanceof XmlTag )
			{
				if ( indent == null )
				{
					((XmlTag) element).format( formatter );
				}
				else
				{
					((XmlTag) element).format( formatter, indent );
				}
			}
			else
			if ( element instanceof XmlText )
			{
				if ( indent == null )
				{
					((XmlText) element).format( formatter );
				}
				else
				{
					((XmlText) element).format( formatter, indent );
				}
			}
			else
			{
				throw new IOException( "elementList contains " + element.getClass().toString());
			}
			if ( indent != null )
			{
				formatter.putEOL();
			}
		}
	}
	
	public String toString()
	{
		StringBuffer str = new StringBuffer();
		str.append( getClass().getName() );
		if ( docTypeList.size() > 0 )
		{
			str.append( ' ' );
			str.append( docTypeList.toString() );
		}
		if ( piList.size() > 0 )
		{
			str.append( ' ' );
			str.append( piList.toString() );
		}
		if ( cDataList.size() > 0 )
		{
			str.append( ' ' );
			str.append( cDataList.toString() );
		}
		if ( elementList.size() > 0 )
		{
			str.append( ' ' );
			str.append( elementList.toString() );
		}
		return str.toString();
	}
	
}
