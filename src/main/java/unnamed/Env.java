/*
 * Program-wide static slots for the main frame and the status bar. Both stay null until assigned,
 * and the tests show that error reporting copes with a null status bar.
 */
package unnamed;

import javax.swing.JFrame;

//**************************************************************************
//class Env
//**************************************************************************
//the program's shared window parts, null until the program sets them.
//**************************************************************************
class Env
    {
// PUBLIC CLASS FIELDS    ///////////////////////////////////////////////////
    public static StatusBar _statusBar = null;
    public static JFrame    _parentFrame = null;
    }
