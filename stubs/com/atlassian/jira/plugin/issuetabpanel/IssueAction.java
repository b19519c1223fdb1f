// Stand-in for Jira's IssueAction.
package com.atlassian.jira.plugin.issuetabpanel;

import java.util.Date;

/**
 * isDisplayActionAllTab is missing here, although Jira's IssueAction also declares it.
 */
public interface IssueAction {
    String getHtml();

    Date getTimePerformed();
}
