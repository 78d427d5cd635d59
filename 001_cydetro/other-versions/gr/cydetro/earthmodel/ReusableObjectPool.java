/*
 * Maps each exact runtime class to an ObjectPool built with this instance, the class and 100,
 * creating the pool on the first storeObject or getPool for that class. fetchObject returns null
 * for a class with no pool and does not create one. emptyPool clears every pool's objects and then
 * the map, so later calls start fresh pools.
 */
package gr.cydetro.earthmodel;

import java.util.HashMap;

/**
 * Keeps a separate {@link ObjectPool} for each object class.
 */
public class ReusableObjectPool {

    private HashMap<Class, ObjectPool> pools = new HashMap <Class, ObjectPool>();

    /**
     * A null o throws NullPointerException at getClass.
     */
    public boolean storeObject(Object o) {
        Class type = o.getClass();
        if (!pools.containsKey(type)) {
            ObjectPool pool = new ObjectPool(this, type,100);
            pools.put(type, pool);
            return pool.storeObject(o);
        }
        else {
            return pools.get(type).storeObject(o);
        }
    }

    public Object fetchObject(Class type) {
        if (!pools.containsKey(type))
            return null;
        else {
            return pools.get(type).fetchObject();
        }
    }

    public ObjectPool getPool(Class type) {
        if (!pools.containsKey(type)) {
            ObjectPool pool = new ObjectPool(this, type,100);
            pools.put(type, pool);
            return pool;
        }
        else {
            return pools.get(type);
        }
    }

    public void emptyPool() {
        for (ObjectPool op : pools.values())
            op.objects.clear();
        pools.clear();
    }

}
