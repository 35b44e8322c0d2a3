/*
 * A Set whose elements are stored as both key and value of one ConcurrentHashMap. Every operation
 * except add and addAll delegates to the map's key set view, so the set shares the map's
 * concurrency and its weakly consistent iteration. The map rejects null keys, so adding null
 * throws NullPointerException.
 */
package com.bea.netuix.util;

import java.util.Collection;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ConcurrentHashSet<E> implements Set<E>
{
    /**
     * Each element maps to itself; only the keys carry meaning, and the value is stored because
     * the map needs a non-null one.
     */
    ConcurrentHashMap<E, E> backing = new ConcurrentHashMap<E, E>();

    
//---------------------------------------------------------------------------
// public/protected/default methods
    
    public int size()
    {
        return backing.keySet().size();
    }
    
    public boolean isEmpty()
    {
        return backing.keySet().isEmpty();
    }
    
    public boolean contains(Object o)
    {
        return backing.keySet().contains(o);
    }
    
    public Iterator<E> iterator()
    {
        return backing.keySet().iterator();
    }
    
    public Object[] toArray()
    {
        return backing.keySet().toArray();
    }
    
    public <T> T[] toArray(T[] ts)
    {
        return backing.keySet().toArray(ts);
    }
    
    public boolean add(E o)
    {
        // putIfAbsent returns null only when no entry existed, so adding an equal element a second
        // time returns false and keeps the first instance.
        boolean containedIt = backing.putIfAbsent(o, o) != null;
        return !containedIt;
    }
    
    public boolean remove(Object o)
    {
        return backing.keySet().remove(o);
    }
    
    public boolean containsAll(Collection<?> objects)
    {
        return backing.keySet().containsAll(objects);
    }
    
    public boolean addAll(Collection<? extends E> collection)
    {
        // the key set view of the backing map does not support adding
        boolean changed = false;
        for (E element : collection)
        {
            // Unlike add, put replaces the value of an existing entry; changed becomes true only
            // for elements that were not already present.
            if (backing.put(element, element) == null)
            {
                changed = true;
            }
        }
        return changed;
    }
    
    public boolean removeAll(Collection<?> objects)
    {
        return backing.keySet().removeAll(objects);
    }
    
    public boolean retainAll(Collection<?> objects)
    {
        return backing.keySet().retainAll(objects);
    }
    
    public void clear()
    {
        backing.keySet().clear();
    }

}
