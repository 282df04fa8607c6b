// Stands for media3's ExoPlayerImplInternal.MoveMediaItemsMessage: the range [fromIndex, toIndex)
// moved to newFromIndex, with the shuffle order after the move.
package B4;

public final class M_2 {
    public final int fromIndex;
    public final int toIndex;
    public final int newFromIndex;
    public final Object shuffleOrder;

    public M_2(int fromIndex, int toIndex, int newFromIndex, Object shuffleOrder) {
        this.fromIndex = fromIndex;
        this.toIndex = toIndex;
        this.newFromIndex = newFromIndex;
        this.shuffleOrder = shuffleOrder;
    }
}
