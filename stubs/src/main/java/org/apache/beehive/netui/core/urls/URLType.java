/*
 * Stand-in for Apache Beehive NetUI's URL type (host code, not part of this project): what a
 * rewritten URL is for.
 */
package org.apache.beehive.netui.core.urls;

public enum URLType
{
    ACTION,
    RESOURCE
}
