package com.bea.portlet.container.descriptor.bind;

/**
 * <p>
 * Represents the <b>container-runtime-option</b> portlet descriptor element. Contains the
 * following sub-elements:
 * <p>
 * <ul>
 * <li>A name is a locally unique identifier of this option within the portlet descriptor. It MUST
 * be unique for the runtime option.</li>
 * <li>A <b>value</b> element specifying one or more values for the option.</li>
 * </ul>
 * 
 */
public interface ContainerRuntimeOptionBean
{
   String getName();
   
   /**
    * Values come in document order. The implementation trims each one and returns an empty array
    * when no value is present.
    */
   String[] getValues();
}
