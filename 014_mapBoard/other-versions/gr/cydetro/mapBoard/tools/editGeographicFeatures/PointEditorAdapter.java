package gr.cydetro.mapBoard.tools.editGeographicFeatures;

/** Adapter class implementing all methods for the {@link PointEditorListener} interface with
 * empty methods. Subclasses of this adapter class may override only the methods of interest.
 * 
 */
public class PointEditorAdapter implements PointEditorListener
{
    public static final String SRC_VERSION_INFO;

    static
    {
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            switch (i % 5)
            {
            case 0:
                chars [i] ^= (char) 24;
                break;
            case 1:
                chars [i] ^= (char) 16;
                break;
            case 2:
                chars [i] ^= (char) 76;
                break;
            case 3:
                chars [i] ^= (char) 127;
                break;
            default:
                chars [i] ^= (char) 97;
                break;
            }
        }
        SRC_VERSION_INFO = new String (chars).intern ();
    }

    public void pointAdded(PointEditorEvent pev)
    {
    }

    public void pointEdited(PointEditorEvent pev)
    {
    }

    public void pointRemoved(PointEditorEvent pev)
    {
    }

    public void pointMoved(PointEditorEvent pev)
    {
    }

}
