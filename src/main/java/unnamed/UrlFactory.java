/*
 * Static settings and helpers applied to each URLConnection. Credentials become a Basic
 * Authorization header. One cookie slot is sent with each request and then replaced by the reply's
 * Set-Cookie, so all later requests share it. parseISToString reads a reply as UTF-8 text and
 * always closes the stream.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.Base64;

//**************************************************************************
//class UrlFactory
//**************************************************************************
//connection settings shared by every request: secure connections, the
//user's credentials and the session cookie the server last handed out.
//**************************************************************************
class UrlFactory
    {
// PUBLIC CLASS METHODS   ///////////////////////////////////////////////////
    public static void setAuthenticationHeader(URLConnection connection) throws IOException
        {
        // Both name and password are needed; if either is missing, no header is sent.
        if (_sUserName == null || _sPassword == null)
            return;
        // A colon inside the password is kept as is, so user and pa:ss give user:pa:ss.
        String sCredentials = _sUserName + ":" + _sPassword;
        connection.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(sCredentials.getBytes("UTF-8")));
        }

    public static InputStream handleCookie4URLConnection(URLConnection connection) throws IOException
        {
        // The cookie is set before getInputStream, which sends the request; after that the
        // connection rejects new request properties.
        if (_sCookie != null)
            connection.setRequestProperty("Cookie", _sCookie);
        InputStream inputStream = connection.getInputStream();

        // keep only name=value, not the attributes after it
        String sSetCookie = connection.getHeaderField("Set-Cookie");
        if (sSetCookie != null)
            {
            int index = sSetCookie.indexOf(';');
            // For session=s1; Path=/ the semicolon is at index 10, so session=s1 is stored; a
            // header without a semicolon is stored whole.
            _sCookie = (index == -1) ? sSetCookie : sSetCookie.substring(0, index);
            }
        return inputStream;
        }

    public static String parseISToString(InputStream inputStream) throws IOException
        {
        try
            {
            return new String(inputStream.readAllBytes(), "UTF-8");
            }
        finally
            {
            inputStream.close();
            }
        }

// PUBLIC CLASS FIELDS    ///////////////////////////////////////////////////
    public static boolean   _bIsSecureEnabled = false;
    public static String    _sUserName = null;
    public static String    _sPassword = null;

// PRIVATE CLASS FIELDS   ///////////////////////////////////////////////////
    static String           _sCookie = null;
    }
