// Stand-in for Jira's ProjectComponent.
package com.atlassian.jira.bc.project.component;

public class ProjectComponent {
    /**
     * Only the name is kept, whereas Jira's component also has an id, project and lead.
     */
    private final String name;

    public ProjectComponent(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
