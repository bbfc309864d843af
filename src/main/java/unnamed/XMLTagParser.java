package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URL;
import java.net.URLConnection;

import javax.swing.JOptionPane;

import org.apache.xerces.parsers.SAXParser;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

//**************************************************************************
//class XMLTagParser
//**************************************************************************
//xml parser. send it the locations of xml files, and it'll use SAX to ask
//an interested entity if it's interested in parsing the xml source. the
//interested entity is a registered XMLTagListener that gets notified when
//the parser runs across a new tag. the listener then decides whether it
//wants to parse that tag type.
//**************************************************************************
class XMLTagParser extends DefaultHandler
{
// PUBLIC CONSTRUCTORS    ///////////////////////////////////////////////////
    public XMLTagParser()
        {
        // With no monitor panel, URL read errors go to the status bar or a dialog.
        this(null);
        }

    public XMLTagParser(MonitorPanel monitorPanel)
        {
        _monitorPanel = monitorPanel;

        // create a parser
        _parser = new SAXParser();

        // keep external entities from being resolved while parsing
        try
            {
            // External general and parameter entities are not fetched while parsing. A parser that
            // rejects either feature throws a SAXException subclass, which is caught below so its
            // defaults stay in place.
            _parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            _parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            }
        catch (SAXException ex)
            {
            // parser doesn't know these features; keep its defaults
            }

        // set ourselves as the various listeners on the parser
        _parser.setContentHandler(this);
        // Because this class is the error handler, warnings and recoverable errors are dropped and
        // only fatal errors stop the parse.
        _parser.setErrorHandler(this);
        }

// PUBLIC INSTANCE METHODS   ///////////////////////////////////////////////////
    public void setTagListener(XMLTagListener tagListener)
        {
        _tagListener = tagListener;
        }

    public void readDocument(URL url)
        {
        try
            {
            Debug.trace("XMLTagParser's request url is:", DebugPriority.DP_INFO, url.toString());
            //parse the xml file
            InputStream inputStream;
            URLConnection httpUrlConnection = null;
            if (UrlFactory._bIsSecureEnabled)
                {
                httpUrlConnection = HttpsConnectionHandler.getInstance().getHttpsURLConnection(url.toString());
                }
            else
                {
                httpUrlConnection = url.openConnection();
                }

            // This must run before the stream is opened, because URLConnection refuses request
            // properties once it is connected.
            UrlFactory.setAuthenticationHeader(httpUrlConnection);

            inputStream =  UrlFactory.handleCookie4URLConnection(httpUrlConnection);
            for (int i = 1; i < 10; i++)
                {
                if (httpUrlConnection.getHeaderFieldKey(i) == null)
                    break;
                }
            // Convert inputStream to string so it can be trimmed for blank spaces
            String strXml = UrlFactory.parseISToString(Debug.traceInputStream("XMLTagParser", DebugPriority.DP_INFO, inputStream));
            // An XML declaration must be the very first text, so leading whitespace before it
            // would be a fatal parse error.
            strXml = strXml.trim(); // Trim to remove blank spaces in front of XML decl
            // A TerminateParsingException raised during the parse marks an intended early stop and
            // is not reported.
            _parser.parse(new InputSource(new StringReader(strXml)));
            }
        catch (TerminateParsingException ex)
            {
            //terminate parsing (not a problem, everything still A-Ok)
            }
        catch (IOException ex)
            {
            String sError;
            if (UrlFactory._bIsSecureEnabled)
                {
                // A handshake failure is recognized only by its class name in the exception text.
                if (ex.toString().indexOf("SSLHandshakeException") != -1)
                    sError = "HTTPS request failed. The specified server does not support secure connections. Uncheck the Secure Connections checkbox and try again.";
                else
                    sError = "HTTPS request failed.  (" + ex.toString() + ")";
                }
            else
                {
                sError = "HTTP request failed.  (" + ex.toString() + ")";
                }
            // Errors go to the monitor panel if there is one, then to the status bar, and only as
            // a dialog when neither exists.
            if (_monitorPanel != null)
                _monitorPanel.setError(sError);
            else
                if (Env._statusBar == null)
                    JOptionPane.showMessageDialog(Env._parentFrame, sError, "Error", JOptionPane.ERROR_MESSAGE);
                else
                    Env._statusBar.showError(sError);
            }
        catch (Exception ex)
            {
            if (_monitorPanel != null)
                _monitorPanel.setError(ex.toString());
            else
                if (Env._statusBar == null)
                    JOptionPane.showMessageDialog(Env._parentFrame, ex.toString(), "Error", JOptionPane.ERROR_MESSAGE);
                else
                    Env._statusBar.showError(ex.toString());
            }
        }

    public void readDocument(InputStream inputStream)
        {
        try
            {
            // Convert inputStream to string so it can be trimmed for blank spaces
            String strXml = UrlFactory.parseISToString(Debug.traceInputStream("readDocument(InputStream inputStream)", DebugPriority.DP_INFO, inputStream));
            strXml = strXml.trim(); // Trim to remove blank spaces in front of XML decl
            _parser.parse(new InputSource(new StringReader(strXml)));
            }
        catch (TerminateParsingException ex)
            {
            //terminate parsing (not a problem, everything still A-Ok)
            }
        catch (Exception ex)
            {
            // This overload reports through the status bar, when there is one, and also prints the
            // stack trace.
            if (Env._statusBar != null)
                Env._statusBar.showError(ex.toString());
            ex.printStackTrace();
            }
        }

    //*************************************************************************
    //ContentHandler Methods
    //*************************************************************************
    public void processingInstruction(String target, String data)
        {}

    public void startDocument()
        {}

    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException
        {
        // Without a listener, every tag is skipped. Only the local name and attributes are passed
        // on, not the qualified name.
        if (_tagListener != null)
            _tagListener.processTag(localName, attributes);
        }

    public void characters(char[] ch, int start, int length)
        {}

    public void ignorableWhitespace(char[] ch, int start, int length)
        {
        // Ignorable whitespace is routed to characters, which discards it.
        characters(ch, start, length);
        }

    public void endElement(String uri, String localName, String qName)
        {}

    //*************************************************************************
    //ErrorHandler Methods
    //*************************************************************************
    public void warning(SAXParseException exception)
        {
        }

    public void error(SAXParseException exception)
        {
        }

    public void fatalError(SAXParseException exception) throws SAXException
        {
        // Rethrowing aborts the parse, and readDocument reports the error through its catch
        // blocks.
        throw exception;
        }

// PRIVATE INSTANCE METHODS  ////////////////////////////////////////////////
    private String getLocationString(SAXParseException ex)
        {
        // Builds "file:line:column" from the last path segment, e.g. ".../cfg/a.xml" at line 3,
        // column 7 gives "a.xml:3:7". A null system id gives ":3:7".
        StringBuffer str = new StringBuffer();

        String systemId = ex.getSystemId();
        if (systemId != null)
            {
            int index = systemId.lastIndexOf('/');
            if (index != -1)
                systemId = systemId.substring(index + 1);
            str.append(systemId);
            }
        str.append(':');
        str.append(ex.getLineNumber());
        str.append(':');
        str.append(ex.getColumnNumber());

        return str.toString();

        }

    /**
     * Escapes text for use in element content or quoted attributes, e.g. a<b & "c" becomes a&lt;b
     * &amp; &quot;c&quot;.
     */
    static public String XMLencode(String sStr)
        {
        StringBuffer oString = new StringBuffer();
        // A null input is treated as empty and returns "".
        for (int p = 0, len = ((sStr!=null)? sStr.length(): 0); p < len; ++p)
            {
            char c = sStr.charAt(p);

            switch (c)
                {
                // Newlines become a character reference so they survive attribute-value
                // normalization, which would otherwise turn them into spaces.
                case '\n': oString.append("&#010;"); break;
                case '<':  oString.append("&lt;"); break;
                case '>':  oString.append("&gt;"); break;
                case '&':  oString.append("&amp;"); break;
                case '"':  oString.append("&quot;"); break;
                case '\'': oString.append("&apos;"); break;
                default:   oString.append(c);
                }
            }
        return oString.toString();
        }

// PRIVATE INSTANCE FIELDS   ////////////////////////////////////////////////
    XMLTagListener      _tagListener;
    MonitorPanel        _monitorPanel;
    SAXParser           _parser;
    }
