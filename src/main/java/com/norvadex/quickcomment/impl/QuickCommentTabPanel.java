/*
 * Adds an issue tab that is shown on every issue for every user, whose content is a single
 * QuickCommentTabPanelAction.
 */
package com.norvadex.quickcomment.impl;

import com.atlassian.activeobjects.external.ActiveObjects;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.plugin.issuetabpanel.AbstractIssueTabPanel;
import com.atlassian.jira.plugin.issuetabpanel.IssueAction;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.plugin.spring.scanner.annotation.component.Scanned;
import com.atlassian.plugin.spring.scanner.annotation.imports.ComponentImport;

import java.util.Collections;
import java.util.List;

@Scanned
public class QuickCommentTabPanel extends AbstractIssueTabPanel{

    private final ActiveObjects activeObjects;

    public QuickCommentTabPanel(@ComponentImport ActiveObjects activeObjects) {
        this.activeObjects = activeObjects;
    }

    @Override
    public List<IssueAction> getActions(Issue issue, ApplicationUser applicationUser) {
        // descriptor is inherited from AbstractIssueTabPanel. Each call builds a fresh action, so
        // the template list is read from the database again whenever the tab's parameters are
        // populated.
        return Collections.singletonList(new QuickCommentTabPanelAction(descriptor, issue, activeObjects));
    }

    @Override
    public boolean showPanel(Issue issue, ApplicationUser applicationUser) {
        return true;
    }
}
