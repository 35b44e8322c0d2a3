/*
 * Holds one untyped value per thread; set and get only delegate to ThreadLocal.
 */
package com.bea.portlet.container;

class InstanceThreadLocal extends ThreadLocal{
    @Override
    public void set(Object id){
        super.set(id);
    }
    
    @Override
    public Object get(){
        // Returns null on a thread that has not yet called set.
        return super.get();
    }
}
