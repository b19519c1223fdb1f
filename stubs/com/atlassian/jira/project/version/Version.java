// Stand-in for Jira's Version.
package com.atlassian.jira.project.version;

public class Version {
    private final String name;

    public Version(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
