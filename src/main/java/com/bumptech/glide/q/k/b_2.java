package com.bumptech.glide.q.k;

import java.util.ArrayList;
import java.util.List;

/**
 * A Factory for creating arbitrary length {@link List}s.
 *
 * @param <T> The type of object that will be stored in the lists.
 */
class b_2<T> implements a.b_2<List<T>> {
    /**
     * Always returns a new, empty ArrayList. Reuse comes only from the surrounding pool.
     */
    @Override
    public List<T> create() {
        return new ArrayList<>();
    }
}
