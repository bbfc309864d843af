/*
 * Keeps one eagerly built instance that turns a URL string into an HttpsURLConnection, first
 * moving http: addresses to https:. openConnection sends nothing, so callers may still set headers
 * on the result.
 */
package unnamed;

import java.io.IOException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

//**************************************************************************
//class HttpsConnectionHandler
//**************************************************************************
//opens HTTPS connections when Secure Connections is on. certificates are
//checked against the JVM's default trust store.
//**************************************************************************
class HttpsConnectionHandler
    {
// PUBLIC CLASS METHODS   ///////////////////////////////////////////////////
    public static HttpsConnectionHandler getInstance()
        {
        return _instance;
        }

// PUBLIC INSTANCE METHODS   ///////////////////////////////////////////////////
    public HttpsURLConnection getHttpsURLConnection(String sUrl) throws IOException
        {
        // an http: url is asked over https: at the same host and port
        URL url = new URL(sUrl);
        // getPort is -1 when the URL names no port, and the rebuilt URL then uses the https
        // default. An explicit port such as 8080 is kept unchanged, and getFile carries both path
        // and query.
        if (url.getProtocol().equals("http"))
            url = new URL("https", url.getHost(), url.getPort(), url.getFile());
        return (HttpsURLConnection)url.openConnection();
        }

// PRIVATE CLASS FIELDS   ///////////////////////////////////////////////////
    private static HttpsConnectionHandler _instance = new HttpsConnectionHandler();
    }
