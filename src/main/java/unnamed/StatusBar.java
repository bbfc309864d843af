/*
 * Status line label; showError shows a message in red.
 */
package unnamed;

import java.awt.Color;

import javax.swing.JLabel;

//**************************************************************************
//class StatusBar
//**************************************************************************
//one line of status text at the foot of the program's window.
//**************************************************************************
class StatusBar extends JLabel
    {
// PUBLIC INSTANCE METHODS   ///////////////////////////////////////////////////
    public void showError(String sError)
        {
        // Nothing in this class sets the colour back, so text set later through setText also shows
        // in red.
        setForeground(Color.RED);
        setText(sError);
        }
    }
