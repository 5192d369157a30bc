/*
 * Keeps up to maxPoolSize released instances in an array used as a stack, with no locking of its
 * own.
 */
package pool;

public class SimplePool<T> implements Pool<T> {
    public final Object[] items;
    public int size;

    public SimplePool(int maxPoolSize) {
        if (maxPoolSize <= 0) throw new IllegalArgumentException("The max pool size must be > 0");

        this.items = new Object[maxPoolSize];
    }

    @Override
    public boolean release(T instance) {
        // Scans by identity, so releasing an instance that is already pooled throws. A full pool
        // returns false and does not store the instance.
        for (int i = 0; i < size; i++) {
            if (items[i] == instance) {
                throw new IllegalStateException("Already in the pool!");
            }
        }

        if (size < items.length) {
            items[size] = instance;
            size++;
            return true;
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T acquire() {
        if (size > 0) {
            // Returns the instance released last and clears its slot, so the pool no longer holds
            // a reference to it. An empty pool gives null.
            final int lastPooledIndex = size - 1;
            Object instance = items[lastPooledIndex];
            items[lastPooledIndex] = null;
            size--;
            return (T) instance;
        }
        return null;
    }
}
