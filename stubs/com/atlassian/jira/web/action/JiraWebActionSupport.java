// Stand-in for Jira's JiraWebActionSupport.
package com.atlassian.jira.web.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class JiraWebActionSupport {
    public static final String INPUT = "input";
    public static final String NONE = "none";
    public static final String PERMISSION_VIOLATION_RESULT = "permissionviolation";

    private HttpServletRequest request;
    private HttpServletResponse response;

    public String execute(String command, HttpServletRequest request, HttpServletResponse response) throws Exception {
        this.request = request;
        this.response = response;
        if (command != null) {
            String method = "do" + Character.toUpperCase(command.charAt(0)) + command.substring(1);
            return (String) getClass().getMethod(method).invoke(this);
        }
        // Validation errors cannot stop doExecute here, whereas in Jira errors give the input
        // result.
        doValidation();
        return doExecute();
    }

    public HttpServletRequest getHttpRequest() {
        return request;
    }

    protected void doValidation() {
    }

    protected String doExecute() throws Exception {
        return NONE;
    }

    public String getRedirect(String url) {
        response.setStatus(HttpServletResponse.SC_FOUND);
        response.setHeader("Location", url);
        return NONE;
    }

    public String returnComplete() {
        String returnUrl = request.getParameter("returnUrl");
        return getRedirect(returnUrl == null || returnUrl.isEmpty() ? "/" : returnUrl);
    }
}
