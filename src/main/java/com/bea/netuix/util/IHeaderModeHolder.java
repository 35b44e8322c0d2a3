package com.bea.netuix.util;

/**
 * Receives the header mode a portlet response settles on when it adds headers or cookies.
 */
public interface IHeaderModeHolder
{
    void setHeaderMode(ControlContextConstants.HeaderMode headerMode);
}
