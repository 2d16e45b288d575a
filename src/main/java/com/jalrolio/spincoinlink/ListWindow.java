/*
 * Presents a movable, read-only window onto a backing list, where get shifts each index by
 * fromIndex.
 */
package com.jalrolio.spincoinlink;

import androidx.annotation.NonNull;

import java.util.AbstractList;
import java.util.List;
import java.util.Objects;
import java.util.RandomAccess;

public final class ListWindow<E> extends AbstractList<E> implements RandomAccess {
    public final List<E> list;
    public int fromIndex;
    public int size;

    public ListWindow(@NonNull List<? extends E> list) {
        Objects.requireNonNull(list, "list");
        this.list = (List<E>) list;
    }

    /**
     * Checked against the backing list's current size. For example, setRange(2, 5) gives fromIndex
     * 2 and size 3, so get(0) reads element 2. Before the first call the window is empty.
     */
    public final void setRange(int fromIndex, int toIndex) {
        Objects.checkFromToIndex(fromIndex, toIndex, this.list.size());
        this.fromIndex = fromIndex;
        this.size = toIndex - fromIndex;
    }

    @Override
    public E get(int index) {
        Objects.checkIndex(index, this.size);
        return this.list.get(this.fromIndex + index);
    }

    @Override
    public int size() {
        return this.size;
    }
}
