/*
 * Supplies the tab's view with the issue key, the issue's project id and every stored template,
 * fetched when the view parameters are populated.
 */
package com.norvadex.quickcomment.impl;

import com.atlassian.activeobjects.external.ActiveObjects;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.plugin.issuetabpanel.AbstractIssueAction;
import com.atlassian.jira.plugin.issuetabpanel.IssueTabPanelModuleDescriptor;
import com.norvadex.quickcomment.ao.QCTemplateEntity;

import java.util.Date;
import java.util.Map;

public class QuickCommentTabPanelAction extends AbstractIssueAction {
    private final Issue issue;
    private final ActiveObjects activeObjects;

    public QuickCommentTabPanelAction(IssueTabPanelModuleDescriptor descriptor, Issue issue,
                                      ActiveObjects activeObjects) {
        super(descriptor);
        this.issue = issue;
        this.activeObjects = activeObjects;

    }

    @Override
    public Date getTimePerformed() {
        // Creates a new Date on every call, so the entry's time is when it is asked for, not tied
        // to any change on the issue.
        return new Date();
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected void populateVelocityParams(Map map) {
        map.put("issueKey", issue.getKey());
        map.put("projectId", issue.getProjectId());
        // find with no query returns every template as an array, regardless of project.
        map.put("templates", activeObjects.find(QCTemplateEntity.class));
    }

}
