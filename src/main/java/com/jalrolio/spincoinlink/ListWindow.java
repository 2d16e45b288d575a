package com.jalrolio.spincoinlink;

import java.util.List;
import java.util.RandomAccess;

/**
 * Read view over list without a copy, so changes to list show through. Its size is 0 until
 * setRange is called.
 */
public final class ListWindow<E> extends iy1<E> implements RandomAccess {
    public final List<E> list;
    public int fromIndex;
    public int size;

    public ListWindow(@ic2 List<? extends E> list) {
        i62.f(list, "list");
        this.list = (List<E>) list;
    }

    /**
     * Covers list[fromIndex, toIndex). For example, setRange(2, 5) gives size 3, and get(0) reads
     * list.get(2).
     */
    public final void setRange(int fromIndex, int toIndex) {
        a.a(fromIndex, toIndex, this.list.size());
        this.fromIndex = fromIndex;
        this.size = toIndex - fromIndex;
    }

    @Override
    public E get(int index) {
        a.a(index, this.size);
        return this.list.get(this.fromIndex + index);
    }

    @Override
    public int a() {
        return this.size;
    }
}
