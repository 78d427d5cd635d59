/*
 * A bounded first-in, first-out store of objects. storeObject appends while fewer than maxSize
 * objects are held and returns false once the pool is full, and fetchObject removes the oldest
 * object, returning null when the pool is empty.
 */
package gr.cydetro.earthmodel;

import java.util.LinkedList;

class ObjectPool {
    Class type;
    LinkedList<Object> pool;
    int maxSize = 100;
    final ReusableObjectPool owner;

    public ObjectPool(ReusableObjectPool owner, Class type, int maxSize) {
        this.owner = owner;
        pool = new LinkedList<Object>();
        this.type = type;
        this.maxSize = maxSize;
    }

    public void setMaxSize(int maxSize) {
        // Every stored object is dropped before the limit changes, so a smaller limit never leaves
        // more objects than allowed.
        pool.clear();
        this.maxSize = maxSize;
    }

    public boolean storeObject(Object o) {
        if (pool.size() < maxSize) {
            pool.addLast(o);
            return true;
        }
        return false;
    }

    public Object fetchObject() {
        return pool.poll();
    }

    public int size() {
        return pool.size();
    }
}
