package com.bea.portlet.container;

class InstanceThreadLocal extends ThreadLocal{
    private static Object id= null;
    @Override
    public void set(Object id){
        this.id=id;
    }
    
    @Override
    public Object get(){
        return id;
    }
}
