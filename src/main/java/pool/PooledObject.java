/*
 * Base for pool items; the constructor ignores both int arguments, and subclasses must supply
 * allocate.
 */
package pool;

public abstract class PooledObject {
    public PooledObject(int x, int y) {
    }

    public abstract Object allocate();
}
