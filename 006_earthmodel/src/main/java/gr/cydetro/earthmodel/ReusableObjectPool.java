package gr.cydetro.earthmodel;

import java.util.HashMap;
import java.util.Iterator;

public class ReusableObjectPool {

	//store an instance; if its class has no pool yet, a new pool is made for it
	public boolean storeObject(Object objectInstance) {
		Class objectClass = objectInstance.getClass();
		ObjectPool op;
		if (poolsByClass.containsKey(objectClass)) {
			op = (ObjectPool)poolsByClass.get(objectClass);
		} else {
			op = new ObjectPool(this, objectClass, 100);
			poolsByClass.put(objectClass, op);
		}
		return op.storeObject(objectInstance);
	}

	//fetch an instance of the given class if a pool exists for it
	public Object fetchObject(Class objectClass) {
		if (poolsByClass.containsKey(objectClass))
			 return ((ObjectPool)poolsByClass.get(objectClass)).fetchObject();
		return null;
	}

	// the ObjectPools, keyed by the class of their objects
	private HashMap<Class,ObjectPool> poolsByClass = new HashMap<Class,ObjectPool>();

	//get the pool for the given class, creating it if missing
	public ObjectPool getPool(Class c) {
		ObjectPool op;
		if (poolsByClass.containsKey(c)) {
			return (ObjectPool)poolsByClass.get(c);
		} else {
			op = new ObjectPool(this, c, 100);
			poolsByClass.put(c, op);
		}
		return op;
	}

	//clear everything
	public void emptyPool() {
		for ( Iterator poolsIterator = poolsByClass.values().iterator(); poolsIterator.hasNext(); ) {
			ObjectPool p = (ObjectPool)poolsIterator.next();

			p.pool.clear();
		}
		poolsByClass.clear();
	}

}
