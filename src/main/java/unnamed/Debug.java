/*
 * Prints trace lines to System.err only while the public _bIsTraceOn flag is set, and any caller
 * may flip that flag at any time. trace writes the priority, message and value separated by
 * spaces. traceInputStream uses trace to show a whole stream's text, then gives the caller a
 * stream with the same bytes.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

//**************************************************************************
//class Debug
//**************************************************************************
//tracing to System.err, off until a caller sets _bIsTraceOn.
//**************************************************************************
class Debug
    {
// PUBLIC CLASS METHODS   ///////////////////////////////////////////////////
    public static void trace(String sMessage, DebugPriority priority, String sValue)
        {
        if (_bIsTraceOn)
            System.err.println(priority + " " + sMessage + " " + sValue);
        }

    public static InputStream traceInputStream(String sCaller, DebugPriority priority, InputStream inputStream) throws IOException
        {
        // With tracing off, the stream is returned unread and still open, so it costs nothing.
        if (!_bIsTraceOn)
            return inputStream;

        // read the whole stream so its text can be traced, then hand back the same bytes
        byte[] bytes;
        try
            {
            bytes = inputStream.readAllBytes();
            }
        finally
            {
            inputStream.close();
            }
        trace(sCaller, priority, new String(bytes, "UTF-8"));
        // A fresh in-memory copy is needed because the original stream has been consumed and
        // closed.
        return new ByteArrayInputStream(bytes);
        }

// PUBLIC CLASS FIELDS    ///////////////////////////////////////////////////
    public static boolean   _bIsTraceOn = false;
    }
