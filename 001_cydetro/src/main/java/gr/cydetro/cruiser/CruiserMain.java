package gr.cydetro.cruiser;

import gr.cydetro.cruiser.system.Cruiser;

import javax.swing.SwingUtilities;

/**
 * Starts the application: creates the {@link Cruiser} on the Swing thread and shows it.
 */
public class CruiserMain {

    public static void main(String[] args) {
        try {
            // invokeAndWait blocks main until the Cruiser is built and started on the event
            // thread, so an exception thrown there reaches the catch below.
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    Cruiser cruiser = new Cruiser();
                    cruiser.start();
                }
            });
        } catch (Exception e) {
            // A start that failed leaves no window: end the program.
            e.printStackTrace();
            System.exit(1);
        }
    }
}
