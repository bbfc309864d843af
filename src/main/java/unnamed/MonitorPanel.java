/*
 * A panel holding one label that shows the error text given to setError, each call replacing the
 * last message. The label is package-visible, and the tests read its text directly.
 */
package unnamed;

import javax.swing.JLabel;
import javax.swing.JPanel;

//**************************************************************************
//class MonitorPanel
//**************************************************************************
//panel that shows the last error of the requests it monitors.
//**************************************************************************
class MonitorPanel extends JPanel
    {
// PUBLIC CONSTRUCTORS    ///////////////////////////////////////////////////
    public MonitorPanel()
        {
        // The label is added once here; later errors only change its text.
        add(_errorLabel);
        }

// PUBLIC INSTANCE METHODS   ///////////////////////////////////////////////////
    public void setError(String sError)
        {
        _errorLabel.setText(sError);
        }

// PRIVATE INSTANCE FIELDS   ////////////////////////////////////////////////
    JLabel              _errorLabel = new JLabel();
    }
