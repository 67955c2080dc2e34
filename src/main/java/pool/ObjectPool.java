package pool;

import java.util.concurrent.LinkedBlockingQueue;

// An ObjectPool manages reusable objects.
// It is initialized with a PooledObjectFactory
// and the size of the pool (how many objects it will create).
//
// Internally the ObjectPool manages two structures for the
// reuse of objects: one for objects which are available
// for use and one for objects which have been handed back
// by the borrower.
//
// The pool provides clients with an object when requested
// and takes objects for reuse when the client is finished.
public class ObjectPool {
    private final LinkedBlockingQueue<PooledObject> idle = new LinkedBlockingQueue<>();
    private final LinkedBlockingQueue<PooledObject> returned = new LinkedBlockingQueue<>();
    private final Borrower borrower = new Borrower();
    private final Returner returner = new Returner();
    private final int capacity;


    /**
     * All capacity objects are created up front. A capacity of 0 leaves a pool whose obtain()
     * always returns null.
     */
    public ObjectPool(final int capacity, final PooledObjectFactory factory) {
        this.capacity = capacity;
        for (int i = 0; i < capacity; ++i) {
            idle.add(factory.create());
        }
    }

    public Borrower getBorrower() {
        return borrower;
    }

    public void reclaim() {
        // Objects given back become borrowable again only after this call or Returner.recycle().
        returned.drainTo(idle);
    }

    public Returner getReturner() {
        return returner;
    }

    public class Returner {
        public PooledObject awaitItem() throws InterruptedException {
            // Blocks until a borrower gives something back.
            return returned.take();
        }

        public PooledObject peekItem() {
            return returned.peek();
        }

        public void recycle(final PooledObject item) {
            idle.add(item);
        }
    }

    public class Borrower {
        public PooledObject obtain() {
            // Never blocks; returns null when no idle object is left.
            return idle.poll();
        }

        public void giveBack(final PooledObject item) {
            // Goes to the returned queue, not idle, so the same object cannot be obtained again
            // until reclaimed.
            returned.add(item);
        }
    }
}
