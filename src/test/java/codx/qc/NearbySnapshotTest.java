/*
 * Checks the crafting screen's nearby-items flow end to end: a game tick with a crafting table
 * open should put a summed snapshot of nearby chest contents on the client, unlock recipes those
 * items can make and refresh recipe-book collections. It also checks that switching to
 * backpack-only sends no snapshot and that turning unlocking off still sends one but unlocks
 * nothing. JUnit makes a new instance for each test, so each test gets its own TestWorld and
 * starts from reset settings.
 */
package codx.qc;

import static codx.qc.TestWorld.TABLE;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import codx.qc.client.ClientNearbyItems;
import codx.qc.client.ClientSourceMode;
import codx.qc.network.ClientNetworkHooks;

import java.util.List;
import java.util.Optional;

import net.minecraft.client.gui.screens.recipebook.RecipeCollection;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.display.RecipeDisplay;
import net.minecraft.world.item.crafting.display.RecipeDisplayEntry;
import net.minecraft.world.item.crafting.display.RecipeDisplayId;

import org.junit.jupiter.api.Test;

/** Job 5: the crafting screen's nearby snapshot, from its tick to the client and the recipe book. */
class NearbySnapshotTest {
    private final TestWorld world = new TestWorld();

    /**
     * Chests on either side of the table hold 40 and 30 oak planks, which the first test expects
     * to merge into one entry of 70. The single stick gives the snapshot its second entry.
     */
    private void twoChestsOfPlanks() {
        world.chest(TABLE.offset(1, 0, 0), new ItemStack(Items.OAK_PLANKS, 40));
        world.chest(TABLE.offset(-1, 0, 0), new ItemStack(Items.OAK_PLANKS, 30), new ItemStack(Items.STICK, 1));
    }

    private boolean knows(String recipe) {
        return world.player.getRecipeBook().contains(Identifier.parse(recipe));
    }

    @Test
    void theScreenTickBringsTheSummedSnapshotUnlocksRecipesAndRefreshesTheBook() {
        twoChestsOfPlanks();
        // A stick-from-planks collection is added to the client's recipe book, so its
        // selected-recipe count after the tick shows whether the book was refreshed.
        RecipeCollection sticks = new RecipeCollection(List.of(new RecipeDisplayEntry(new RecipeDisplayId(0),
                new RecipeDisplay(new ItemStack(Items.STICK, 4)), Optional.of(List.of(Ingredient.of(Items.OAK_PLANKS))))));
        world.game.player.getRecipeBook().getCollections().add(sticks);
        world.openTable();

        world.game.tick();

        List<ItemStack> snapshot = ClientNearbyItems.snapshot();
        assertEquals(2, snapshot.size());
        assertEquals(Items.OAK_PLANKS, snapshot.get(0).getItem());
        assertEquals(70, snapshot.get(0).getCount());
        assertTrue(knows("stick"));
        assertTrue(knows("crafting_table"));
        // Torches need coal or charcoal, and neither chest has any, so the torch must stay locked
        // while the plank recipes unlock.
        assertFalse(knows("torch"));
        assertEquals(1, sticks.getSelectedRecipes(RecipeCollection.CraftableStatus.ANY).size());
    }

    @Test
    void onlyBackpackSendsNoSnapshotAndUnlocksNothing() {
        twoChestsOfPlanks();
        world.openTable();
        ClientSourceMode.cycle();
        world.game.tick();
        // An explicit request is also made, so the empty snapshot cannot come only from the tick
        // having sent nothing.
        ClientNetworkHooks.requestNearbyItems();
        assertTrue(ClientNearbyItems.snapshot().isEmpty());
        assertFalse(knows("stick"));
    }

    @Test
    void withUnlockingOffTheSnapshotStillComesButNothingIsUnlocked() {
        twoChestsOfPlanks();
        world.config.setUnlockNearbyRecipes(false);
        world.openTable();
        world.game.tick();
        // The summed 40 + 30 = 70 still arrives with unlocking off.
        assertEquals(70, ClientNearbyItems.snapshot().get(0).getCount());
        assertFalse(knows("stick"));
    }
}
