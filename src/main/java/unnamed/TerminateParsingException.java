/*
 * A SAXException subclass, so a listener can throw it through processTag's SAXException clause and
 * out of the SAX callbacks to end a parse early.
 */
package unnamed;

import org.xml.sax.SAXException;

//**************************************************************************
//class TerminateParsingException
//**************************************************************************
//thrown by an XMLTagListener to stop the parse early. XMLTagParser
//swallows it, since nothing went wrong.
//**************************************************************************
class TerminateParsingException extends SAXException
    {
// PUBLIC CONSTRUCTORS    ///////////////////////////////////////////////////
    public TerminateParsingException()
        {
        // The message is fixed; the exception carries no other data.
        super("parsing terminated");
        }
    }
