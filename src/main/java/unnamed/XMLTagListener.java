/*
 * Single-method callback that a parser calls for each start tag. Because processTag may throw
 * SAXException, a listener can end the parse from inside the callback.
 */
package unnamed;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

//**************************************************************************
//interface XMLTagListener
//**************************************************************************
//told by XMLTagParser of every start tag, by local name with its
//attributes. throw TerminateParsingException to stop the parse early.
//**************************************************************************
interface XMLTagListener
    {
    public void processTag(String sTagName, Attributes attributes) throws SAXException;
    }
