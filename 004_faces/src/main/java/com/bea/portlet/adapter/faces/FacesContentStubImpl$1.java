package com.bea.portlet.adapter.faces;

/**
 * Declares no fields, constructors or methods.
 */
class FacesContentStubImpl$1 {}
