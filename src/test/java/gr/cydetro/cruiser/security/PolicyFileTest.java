/*
 * Checks that a PolicyFile built without arguments is created without an exception and grants no
 * permissions to a null code source.
 */
package gr.cydetro.cruiser.security;

import static org.junit.jupiter.api.Assertions.*;

import java.security.CodeSource;

import org.junit.jupiter.api.Test;

class PolicyFileTest {

    @Test
    void noArgumentConstructorReadsTheDefaultPolicyInsteadOfNull() {
        PolicyFile policy = assertDoesNotThrow(() -> new PolicyFile());
        assertFalse(policy.getPermissions((CodeSource) null).elements().hasMoreElements());
    }
}
