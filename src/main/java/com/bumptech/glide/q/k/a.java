package com.bumptech.glide.q.k;

import android.util.Log;

import java.util.List;

import app.textutil.StringViewUtil;

/**
 * Factory methods for creating List and {@link androidx.core.f.c_2}
 * instances and resetting them before they are returned to the pool.
 */
public final class a {
    /**
     * Shared resetter that leaves objects untouched. Because it never uses its argument, a() can
     * cast it to any element type.
     */
    private static final e_2<Object> a_4 = new e_2<Object>() {
        @Override
        public void a(Object object) {
            // Do nothing.
        }
    };

    /**
     * Builds a pool that keeps at most size idle instances. Objects implementing d_2 have their
     * recycled flag set on release and cleared on acquire.
     */
    public static <T extends d_2> androidx.core.f.c_2<T> a(int size,
                                                          b_2<T> factory) {
        androidx.core.f.c_2<T> pool = new androidx.core.f.e_2<>(size);
        return new c_2<>(pool, factory, (e_2<T>) a_4);
    }

    /**
     * List pool that keeps at most 20 idle lists. Lists are created by b_2 and reset by c_2 before
     * they go back.
     */
    public static <T> androidx.core.f.c_2<List<T>> b() {
        return new c_2<>(new androidx.core.f.e_2<List<T>>(20),
                new com.bumptech.glide.q.k.b_2<T>(),
                new com.bumptech.glide.q.k.c_2());
    }

    /**
     * Interface for objects whose recycling state is tracked while they move in and out of the pool.
     */
    public interface d_2 {
        /**
         * Returns the object that tracks the recycling state of this object.
         */
        com.bumptech.glide.q.k.d_2 b();
    }

    /**
     * Interface used to reset pooled objects before they are returned to the pool.
     *
     * @param <T> The type of object being reset.
     */
    public interface e_2<T> {
        /**
         * 在返回池之前重置一个对象
         */
        void a(T object);
    }

    /**
     * 用于创建新对象，以便在池为空而客户端请求新实例时使用。
     *
     * @param <T> The type of object to be created.
     */
    public interface b_2<T> {
        T create();
    }

    /**
     * Wraps a plain pool. Acquire falls back to the factory when the pool is empty, and release
     * resets the object before storing it.
     */
    private static final class c_2<T> implements androidx.core.f.c_2<T> {
        private final androidx.core.f.c_2<T> c;
        private final b_2<T> a_4;
        private final e_2<T> b;

        c_2(androidx.core.f.c_2<T> pool,
            b_2<T> factory,
            e_2<T> resetter) {
            this.c = pool;
            this.a_4 = factory;
            this.b = resetter;
        }

        @Override
        public boolean a(T instance) {
            // Marks the object as recycled before it is reset and handed back, so its tracker
            // reflects that it now belongs to the pool.
            if (instance instanceof d_2) {
                ((d_2) instance).b().b(true);
            }
            b.a(instance);
            // Returns whatever the underlying pool returns. When that pool is full the instance is
            // not stored and is left for garbage collection.
            return c.a(instance);
        }

        @Override
        @SuppressWarnings("unchecked")
        public T b() {
            // A null result means no idle instance is available.
            T result = c.b();
            if (result == null) {
                result = a_4.create();

                if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                    StringViewUtil.newBuilderWithStr("Created new ").append(result.getClass())
                            .toString();
                }
            }
            // Clears the recycled flag on every acquired object, whether it was reused or newly
            // created.
            if (result instanceof d_2) {
                ((d_2) result).b().b(false);
            }
            return result;
        }
    }
}
