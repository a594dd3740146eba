/*
 * Contract for finding the folder on disk where a named configuration story is stored.
 */
package com.velrono.android.module.appservice.services;

public interface ConfigService {
    /** The folder in which the named configuration story is stored. */
    String getStoryPath(String storyName);
}
