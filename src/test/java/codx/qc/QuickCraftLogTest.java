/*
 * Captures System.err while the stick recipe is clicked twice, and checks that the placement debug
 * line appears only after debug logging is switched on.
 */
package codx.qc;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class QuickCraftLogTest {

    @Test
    void debugLinesAreWrittenOnlyWhileDebugLoggingIsOn() {
        TestWorld world = new TestWorld();
        world.chest(TestWorld.TABLE.offset(1, 0, 0), new ItemStack(Items.OAK_PLANKS, 8));
        var menu = world.openTable();
        // The original stream is kept so that the finally block restores it even when an assertion
        // fails. Otherwise later output would go into this buffer.
        PrintStream original = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        try {
            world.click(menu, "stick", false);
            assertFalse(log.toString().contains("handlePlacement TAIL fired"));
            world.config.setDebugLogging(true);
            world.click(menu, "stick", false);
            assertTrue(log.toString().contains("[debug] handlePlacement TAIL fired, owner="));
        } finally {
            System.setErr(original);
        }
    }
}
