// Stand-in for Minecraft's ItemStack: an item and a count; items carry no components here.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);

    /** Writes each stack's item id and whole count, so counts above the max stack size survive. */
    public static final StreamCodec<RegistryFriendlyByteBuf, List<ItemStack>> LIST_STREAM_CODEC = StreamCodec.of(
            (buf, stacks) -> {
                buf.writeVarInt(stacks.size());
                for (ItemStack stack : stacks) {
                    buf.writeUtf(stack.item.id().toString());
                    buf.writeVarInt(stack.count);
                }
            },
            buf -> {
                int size = buf.readVarInt();
                List<ItemStack> stacks = new ArrayList<>(size);
                for (int i = 0; i < size; i++) {
                    stacks.add(new ItemStack(Item.byId(Identifier.parse(buf.readUtf())), buf.readVarInt()));
                }
                return stacks;
            });

    private final Item item;
    private int count;

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean isEmpty() {
        return item == null || count <= 0;
    }

    /**
     * Gives null for an empty stack, unlike Minecraft, which gives the air item.
     */
    public Item getItem() {
        return isEmpty() ? null : item;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void grow(int amount) {
        count += amount;
    }

    public void shrink(int amount) {
        count -= amount;
    }

    public ItemStack copy() {
        return isEmpty() ? EMPTY : new ItemStack(item, count);
    }

    public ItemStack copyWithCount(int count) {
        return isEmpty() ? EMPTY : new ItemStack(item, count);
    }

    public int getMaxStackSize() {
        return isEmpty() ? 1 : item.getDefaultMaxStackSize();
    }

    public boolean is(TagKey<Item> tag) {
        return !isEmpty() && item.is(tag);
    }

    public boolean is(Item other) {
        return getItem() == other;
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem();
    }

    @Override
    public String toString() {
        return isEmpty() ? "empty" : count + " " + item;
    }
}
