// Stand-in for Jira's Plugin.
package com.atlassian.plugin;

public class Plugin {
    private final String key;

    public Plugin(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
