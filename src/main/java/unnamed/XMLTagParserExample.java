/*
 * Command-line demo: one listener prints a line per start tag while the same parser reads each
 * argument as a URL.
 */
package unnamed;

import java.net.URL;

import org.xml.sax.Attributes;

//**************************************************************************
//class XMLTagParserExample
//**************************************************************************
//reads each url given and prints every start tag on a line: its local
//name, then name="value" for each attribute.
//**************************************************************************
class XMLTagParserExample
    {
    public static void main(String[] args) throws Exception
        {
        XMLTagParser parser = new XMLTagParser();
        parser.setTagListener(new XMLTagListener()
            {
            public void processTag(String sTagName, Attributes attributes)
                {
                // The line starts with the local name, so a prefixed tag such as x:item prints as
                // item, while attributes keep their qualified names.
                StringBuffer sLine = new StringBuffer(sTagName);
                // Values go through XMLencode so that quotes, angle brackets, ampersands and
                // newlines in them cannot break the printed name="value" form.
                for (int i = 0; i < attributes.getLength(); i++)
                    sLine.append(' ').append(attributes.getQName(i)).append("=\"").append(XMLTagParser.XMLencode(attributes.getValue(i))).append('"');
                System.out.println(sLine.toString());
                }
            });
        for (int i = 0; i < args.length; i++)
            parser.readDocument(new URL(args[i]));
        }
    }
