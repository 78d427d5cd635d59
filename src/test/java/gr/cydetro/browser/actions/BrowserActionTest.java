/*
 * Checks how BrowserAction reads named parameters from a query split into name=value strings. It
 * also checks that marshalling URLStyleActionArgs with ActionArgs.lazyLoading at 1 leaves the JiBX
 * marshalling context at stack depth zero, and how a BrowserActionBundle's change finding reports
 * its actions when the other bundle has none. The tests share the ARGS array, which none of them
 * changes. The marshalling test puts the static lazyLoading back before it ends.
 */
package gr.cydetro.browser.actions;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import gr.cydetro.utils.update.CollectionFieldChangeDescriptor;
import gr.cydetro.utils.update.ObjectChangesDescriptor;

import org.jibx.runtime.impl.MarshallingContext;
import org.junit.jupiter.api.Test;

class BrowserActionTest {

    // The query of a cruiser: link, split into name=value pairs.
    private static final String[] ARGS = { "channel=ABC-1", "Scale= 2.5 ", "flag", "url=http://h/p?q=1" };

    @Test
    void parametersAreFoundByNameWhateverTheirCase() {
        assertEquals("ABC-1", BrowserAction.getStringParam(ARGS, "channel"));
        // Names match without regard to case, so "CHANNEL" finds the entry written as "channel".
        assertEquals("ABC-1", BrowserAction.getStringParam(ARGS, "CHANNEL"));
        assertEquals(2.5, BrowserAction.getDoubleParam(ARGS, "scale"), 0.0);
        // Only the first '=' separates the name; a name without value gives "".
        assertEquals("http://h/p?q=1", BrowserAction.getStringParam(ARGS, "url"));
        assertEquals("", BrowserAction.getStringParam(ARGS, "flag"));
    }

    @Test
    void aMissingOrNonNumericParameterThrows() {
        // A name absent from ARGS, a null array and a value that is not a number ("ABC-1") each
        // end in IllegalArgumentException, not in a null or zero result.
        assertThrows(IllegalArgumentException.class, () -> BrowserAction.getStringParam(ARGS, "lib"));
        assertThrows(IllegalArgumentException.class, () -> BrowserAction.getStringParam(null, "lib"));
        assertThrows(IllegalArgumentException.class, () -> BrowserAction.getDoubleParam(ARGS, "channel"));
    }

    @Test
    void urlStyleArgsLeaveTheMarshallingStackAsTheyFoundIt() throws Exception {
        // The context is built with no binding factory; the test reads back only its stack depth.
        MarshallingContext ctx = new MarshallingContext(new String[0], new String[0], new String[] { "" }, null);
        // lazyLoading is static and shared by every ActionArgs, so its old value is kept here and
        // restored in the finally block; without that, later tests would run with 1.
        int lazyLoading = ActionArgs.lazyLoading;
        ActionArgs.lazyLoading = 1;
        try {
            new URLStyleActionArgs().JiBX_X___CruiserBinding_xml_marshalAttr_2_0(ctx);
        } finally {
            ActionArgs.lazyLoading = lazyLoading;
        }
        // A depth of 0 means the marshal call left nothing pushed on the context stack.
        assertEquals(0, ctx.getStackDepth());
    }

    @Test
    void aBundleComparedWithOneWithoutActionsListsItsActionsAsNew() {
        BrowserActionBundle filled = new BrowserActionBundle("b", new ArrayList<>(List.of("open")));
        // The filled bundle is compared with one whose action list is null; its single action
        // "open" must come back as one new element of the first collection change.
        ObjectChangesDescriptor changes = filled.findChanges(new BrowserActionBundle("b", null));
        CollectionFieldChangeDescriptor actions = (CollectionFieldChangeDescriptor) changes.collectionFieldChangeDescriptorList.get(0);
        assertEquals(1, actions.newElements.size());
        // Compared the other way round, a collection change is still listed, so a null list on
        // either side does not stop the comparison.
        assertEquals(1, new BrowserActionBundle("b", null).findChanges(filled).collectionFieldChangeDescriptorList.size());
    }
}
