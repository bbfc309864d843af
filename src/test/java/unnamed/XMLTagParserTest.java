/*
 * Starts one plain HTTP server and one HTTPS server on free local ports for the whole class. It
 * then drives a shared XMLTagParser whose listener writes each tag into _tags. The server handler
 * records each request's Authorization and Cookie headers so the tests can check what UrlFactory
 * sent. Static settings in UrlFactory, Debug and Env are reset after every test.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.*;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLContext;

import org.junit.*;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.sun.net.httpserver.*;

//**************************************************************************
//class XMLTagParserTest
//**************************************************************************
//reads documents through XMLTagParser from local HTTP and HTTPS servers
//and from streams, and checks where the tags and the errors go.
//**************************************************************************
public class XMLTagParserTest
    {
    /**
     * The blank lines before the declaration are part of the case: every read of sDOC must still
     * report all four tags.
     */
    static final String sDOC = "\n\n  <?xml version=\"1.0\"?>\n<root a=\"1\"><x:item xmlns:x=\"urn:x\" id=\"2\" note=\"b\"><inner/></x:item><last/></root>";
    /**
     * open is never closed, so any parse of this text must fail with a SAXParseException.
     */
    static final String sBAD = "<root><open></root>";
    /**
     * Each tag's name and attribute values are joined by spaces and ended by a bar; x:item appears
     * by its local name, without its xmlns value.
     */
    static final String sTAGS = "root 1|item 2 b|inner|last|";

    @BeforeClass
    public static void startServers() throws Exception
        {
        // the test's self-signed localhost certificate is the JVM's key store and trust store
        String sKeyStore = XMLTagParserTest.class.getResource("/localhost.p12").getPath();
        // These are set before SSLContext.getDefault builds the default context from them. Using
        // one file as both stores makes the client trust the server's self-signed certificate.
        System.setProperty("javax.net.ssl.keyStore", sKeyStore);
        System.setProperty("javax.net.ssl.keyStorePassword", "changeit");
        System.setProperty("javax.net.ssl.trustStore", sKeyStore);
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        // the plain HTTP server never answers a TLS hello, so that read times out
        System.setProperty("sun.net.client.defaultReadTimeout", "2000");

        _server = serve(HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0));
        _secureServer = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        _secureServer.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        serve(_secureServer);
        }

    @Before
    public void setUp()
        {
        // A new status bar is made for each test, so a message left by one test cannot satisfy
        // another test's check.
        Env._statusBar = new StatusBar();
        _parser.setTagListener(new XMLTagListener()
            {
            public void processTag(String sTagName, Attributes attributes) throws SAXException
                {
                _tags.append(sTagName);
                for (int i = 0; i < attributes.getLength(); i++)
                    _tags.append(' ').append(attributes.getValue(i));
                _tags.append('|');
                // _sStopAt is null unless a test sets it, so by default the parse runs to the end.
                if (sTagName.equals(_sStopAt))
                    throw new TerminateParsingException();
                }
            });
        }

    @After
    public void tearDown()
        {
        // These fields are static and outlive the test, so each one is put back to its default.
        UrlFactory._bIsSecureEnabled = false;
        UrlFactory._sUserName = null;
        UrlFactory._sPassword = null;
        UrlFactory._sCookie = null;
        Debug._bIsTraceOn = false;
        }

    @Test
    public void testHttpUrlSendsCredentialsAndCookie() throws Exception
        {
        UrlFactory._sUserName = "user";
        UrlFactory._sPassword = "pa:ss";
        _parser.readDocument(url(_server, "/doc"));
        assertEquals(sTAGS, _tags.toString());
        // The header must carry user and password joined by a colon, with the colon inside the
        // password left as is.
        assertEquals("Basic dXNlcjpwYTpzcw==", _sAuthorization);
        // The first request carries no cookie because none is stored yet; the second sends back
        // the reply's cookie, trimmed of Path.
        assertNull(_sCookie);
        _parser.readDocument(url(_server, "/doc"));
        assertEquals("session=s1", _sCookie);
        }

    @Test
    public void testSecureConnections() throws Exception
        {
        UrlFactory._bIsSecureEnabled = true;
        // The http: URL is moved to https: on the same port, which is the secure server's port.
        _parser.readDocument(url(_secureServer, "/doc"));
        assertEquals(sTAGS, _tags.toString());

        MonitorPanel panel = new MonitorPanel();
        // Same rewrite against the plain server: the TLS hello is never answered, the read times
        // out after two seconds, and the failure reaches the panel.
        new XMLTagParser(panel).readDocument(url(_server, "/doc"));
        assertTrue(panel._errorLabel.getText().startsWith("HTTPS request failed."));
        }

    @Test
    public void testInputStreamAndEarlyStop() throws Exception
        {
        Debug._bIsTraceOn = true;
        _parser.readDocument(stream(sDOC));
        assertEquals(sTAGS, _tags.toString());

        _tags.setLength(0);
        _sStopAt = "item";
        _parser.readDocument(stream(sDOC));
        // The listener throws at item, so inner and last are never reported, and the empty status
        // bar shows the stop was not treated as an error.
        assertEquals("root 1|item 2 b|", _tags.toString());
        assertEquals("", Env._statusBar.getText());
        }

    @Test
    public void testErrorsReachPanelElseStatusBar() throws Exception
        {
        String sNotFound = "HTTP request failed.  (java.io.FileNotFoundException";
        MonitorPanel panel = new MonitorPanel();
        // No context matches /missing, so the server answers 404 and getInputStream throws
        // FileNotFoundException; only the given panel gets the message.
        new XMLTagParser(panel).readDocument(url(_server, "/missing"));
        assertTrue(panel._errorLabel.getText().startsWith(sNotFound));
        assertEquals("", Env._statusBar.getText());

        _parser.readDocument(url(_server, "/missing"));
        assertTrue(Env._statusBar.getText().startsWith(sNotFound));
        _parser.readDocument(url(_server, "/bad"));
        assertTrue(Env._statusBar.getText().startsWith("org.xml.sax.SAXParseException"));
        // Cleared so the next check cannot pass on the message left by /bad.
        Env._statusBar.setText("");
        _parser.readDocument(stream(sBAD));
        assertTrue(Env._statusBar.getText().startsWith("org.xml.sax.SAXParseException"));

        // with no status bar, the stream's error is still printed, not thrown
        Env._statusBar = null;
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        PrintStream stderr = System.err;
        System.setErr(new PrintStream(err, true));
        try
            {
            _parser.readDocument(stream(sBAD));
            }
        finally
            {
            System.setErr(stderr);
            }
        assertTrue(err.toString().startsWith("org.xml.sax.SAXParseException"));
        }

    @Test
    public void testXMLencode()
        {
        // A newline becomes a numeric reference, the five markup characters become named entities,
        // and null gives an empty string.
        assertEquals("a&#010;&lt;&gt;&amp;&quot;&apos;", XMLTagParser.XMLencode("a\n<>&\"'"));
        assertEquals("", XMLTagParser.XMLencode(null));
        }

// PRIVATE CLASS METHODS  ///////////////////////////////////////////////////
    static HttpServer serve(HttpServer server)
        {
        // serves the good document at /doc and the malformed one at /bad; any other path is a 404
        HttpHandler handler = new HttpHandler()
            {
            public void handle(HttpExchange exchange) throws IOException
                {
                _sAuthorization = exchange.getRequestHeaders().getFirst("Authorization");
                _sCookie = exchange.getRequestHeaders().getFirst("Cookie");
                byte[] body = (exchange.getRequestURI().getPath().equals("/bad") ? sBAD : sDOC).getBytes("UTF-8");
                // Every reply sets the cookie with a Path attribute, so the tests see UrlFactory
                // keep only name=value.
                exchange.getResponseHeaders().add("Set-Cookie", "session=s1; Path=/");
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
                }
            };
        server.createContext("/doc", handler);
        server.createContext("/bad", handler);
        // a connection stuck on a TLS hello holds up only its own thread
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return server;
        }

    static URL url(HttpServer server, String sPath) throws IOException
        {
        // always http:, so the secure server is reached only through Secure Connections
        return new URL("http://localhost:" + server.getAddress().getPort() + sPath);
        }

    static InputStream stream(String sXml) throws IOException
        {
        return new ByteArrayInputStream(sXml.getBytes("UTF-8"));
        }

// PRIVATE FIELDS   ////////////////////////////////////////////////////////
    static HttpServer       _server;
    static HttpsServer      _secureServer;
    static String           _sAuthorization;
    static String           _sCookie;
    /**
     * JUnit builds a new test object for each test method, so _tags, _sStopAt and _parser start
     * fresh each time; within one test, _tags must be cleared by hand.
     */
    StringBuffer            _tags = new StringBuffer();
    String                  _sStopAt;
    XMLTagParser            _parser = new XMLTagParser();
    }
