package gr.cydetro.cruiser.security;

/**
 * A user of the client. The anonymous user has an empty name.
 */
public class User {

    /** The user of a client that nobody has logged in to. */
    public static final User ANONYMOUS = new User("");

    private final String username;

    public User(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public boolean isAnonymous() {
        // The test is on the name, so any user built with an empty name is anonymous, not only
        // ANONYMOUS.
        return username.length() == 0;
    }

    public String toString() {
        return username;
    }
}
