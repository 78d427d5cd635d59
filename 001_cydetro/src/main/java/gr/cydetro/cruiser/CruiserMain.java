package gr.cydetro.cruiser;

import gr.cydetro.cruiser.system.Cruiser;

import javax.swing.SwingUtilities;

/**
 * Starts the application: creates the {@link Cruiser} on the Swing thread and shows it.
 */
public class CruiserMain {

    public static void main(String[] args) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                Cruiser cruiser = new Cruiser();
                cruiser.start();
            }
        });
    }
}
