/*
 * Checks which containers NearbyContainerFinder returns around the table, and in what order. The
 * first test changes one setting at a time (search distance, chain mode, ignore marker, locks,
 * ender chest) and checks the list after each change; the second checks that a scan is reused
 * through 30 ticks and redone on the 31st.
 */
package codx.qc;

import static codx.qc.TestWorld.TABLE;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import codx.qc.crafting.NearbyContainerFinder;

import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.LockCode;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.ChestBlockEntity;

import org.junit.jupiter.api.Test;

/** Job 11: which containers around the table count, through NearbyContainerFinder. */
class ContainerSearchTest {
    private final TestWorld world = new TestWorld();
    private final UUID id = world.player.getUUID();

    /**
     * Clears the player's cached scan first, so each call reflects the changes made just before
     * it.
     */
    private List<Container> scan() {
        NearbyContainerFinder.invalidate(id);
        return NearbyContainerFinder.findNearby(world.player, TABLE);
    }

    @Test
    void searchRulesDecideWhichContainersCount() {
        // With distance 2, near (x +1) and edge (z -2) lie inside the cube. Touching (z -3) shares
        // a face with edge, and chained sits on top of touching. The chest at z +5 is reached by
        // neither. The squared distances are 1, 4, 9 and 10, which gives the expected order.
        world.config.setChestSearchDistance(2);
        ChestBlockEntity near = world.chest(TABLE.offset(1, 0, 0));
        ChestBlockEntity edge = world.chest(TABLE.offset(0, 0, -2));
        ChestBlockEntity touching = world.chest(TABLE.offset(0, 0, -3));
        ChestBlockEntity chained = world.chest(TABLE.offset(0, 1, -3));
        world.chest(TABLE.offset(0, 0, 5));

        assertEquals(List.of(near, edge, touching, chained), scan());
        world.config.setChestChainMode(false);
        assertEquals(List.of(near, edge), scan());

        // The name holds the configured marker, so near drops out; with an empty marker no name is
        // matched.
        near.setCustomName(Component.literal("Loot [ignore]"));
        assertEquals(List.of(edge), scan());
        world.config.setIgnoreNameMarker("");
        assertEquals(List.of(near, edge), scan());

        // Edge is locked to a stick: it is hidden until the player carries one, and it counts
        // again once locks are not respected.
        edge.setLock(new LockCode(Items.STICK));
        assertEquals(List.of(near), scan());
        world.player.getInventory().setItem(0, new ItemStack(Items.STICK, 1));
        assertEquals(List.of(near, edge), scan());
        world.player.getInventory().setItem(0, ItemStack.EMPTY);
        world.config.setRespectContainerLocks(false);
        assertEquals(List.of(near, edge), scan());

        world.config.setIncludeEnderChest(true);
        assertEquals(List.of(near, edge, world.player.getEnderChestInventory()), scan());
    }

    @Test
    void aScanIsReusedFor30TicksThenRedone() {
        ChestBlockEntity first = world.chest(TABLE.offset(1, 0, 0));
        // No invalidate here, so this result is cached, and the second chest placed next is not in
        // it.
        List<Container> scan = NearbyContainerFinder.findNearby(world.player, TABLE);
        ChestBlockEntity second = world.chest(TABLE.offset(-1, 0, 0));
        for (int tick = 0; tick < 30; tick++) {
            world.game.tick();
        }
        assertSame(scan, NearbyContainerFinder.findNearby(world.player, TABLE));
        world.game.tick();
        // The 31st tick forces a rescan. Both chests are 1 block away, and the expected order puts
        // the west chest first.
        assertEquals(List.of(second, first), NearbyContainerFinder.findNearby(world.player, TABLE));
    }
}
