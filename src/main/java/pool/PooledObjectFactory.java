package pool;

/**
 * Makes the objects an ObjectPool holds; called once per slot when the pool is built.
 */
public interface PooledObjectFactory {
    PooledObject create();
}
