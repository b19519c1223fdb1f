/*
 * Contract for a component that reports its name as a string.
 */
package com.norvadex.quickcomment.api;

public interface MyPluginComponent
{
    String getName();
}
