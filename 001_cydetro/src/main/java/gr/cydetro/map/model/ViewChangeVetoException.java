/*
 * Unchecked exception carrying the View whose change a vetoable listener rejected; View.setZ
 * throws it with itself before assigning z, so the old value stays.
 */
package gr.cydetro.map.model;

public class ViewChangeVetoException
        extends RuntimeException
{
    private View view;

    /**
     * Leaves the message and cause null, as View.setZ uses it.
     */
    public ViewChangeVetoException( View view )
    {
        this.view = view;
    }

    public ViewChangeVetoException( View view, String message, Throwable cause )
    {
        super( message, cause );
        this.view = view;
    }

    public ViewChangeVetoException( View view, String message )
    {
        super( message );
        this.view = view;
    }

    public ViewChangeVetoException( View view, Throwable cause )
    {
        super( cause );
        this.view = view;
    }

    public View getView()
    {
        return view;
    }
}
