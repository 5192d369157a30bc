package pool;

/**
 * 对象池
 *
 * 这是一个池 (pool)。这个累下边有两个实现类：SimplePool 和 SynchronizedPool，明显第一个是非线程安全的，
 * 第二个是线程安全的，内部简单的加了一下锁。
 *
 * 定义了池的基础用法：获取一个对象和释放一个对象，分别是 acquire 和 release 方法。
 *
 * 用法：
 *
 * Pool<T> pool = new SimplePool<>(5);
 * T object = pool.acquire();
 * pool.release(object);
 */
public interface Pool<T> {
    /**
     * SimplePool returns null here when nothing is pooled.
     */
    T acquire();
    boolean release(T instance);
}
