// Stand-in for Jira's AbstractIssueAction: renders the descriptor's "view" with the action's params.
package com.atlassian.jira.plugin.issuetabpanel;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractIssueAction implements IssueAction {
    protected final IssueTabPanelModuleDescriptor descriptor;

    public AbstractIssueAction(IssueTabPanelModuleDescriptor descriptor) {
        this.descriptor = descriptor;
    }

    public String getHtml() {
        Map<String, Object> params = new HashMap<>();
        populateVelocityParams(params);
        return descriptor.getHtml("view", params);
    }

    protected abstract void populateVelocityParams(Map params);
}
