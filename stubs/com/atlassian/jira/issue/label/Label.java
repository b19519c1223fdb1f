// Stand-in for Jira's Label.
package com.atlassian.jira.issue.label;

public class Label {
    /**
     * Only the text is kept, whereas Jira's Label also has an id and an issue.
     */
    private final String label;

    public Label(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
