// Stand-in for Jira as the host: loads the plugin from atlassian-plugin.xml, creates its classes, serves the issue
// pages, its servlet and actions on localhost. Settings: jira.port, jira.issues, jira.user (system properties).
package com.atlassian.jira;

import com.atlassian.activeobjects.external.ActiveObjects;
import com.atlassian.event.api.EventPublisher;
import com.atlassian.jira.bc.issue.comment.CommentService;
import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.issue.Issue;
import com.atlassian.jira.issue.IssueManager;
import com.atlassian.jira.plugin.issuetabpanel.AbstractIssueTabPanel;
import com.atlassian.jira.plugin.issuetabpanel.IssueTabPanelModuleDescriptor;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.jira.web.action.JiraWebActionSupport;
import com.atlassian.plugin.Plugin;
import com.atlassian.plugin.event.events.PluginEnabledEvent;
import com.atlassian.sal.api.lifecycle.LifecycleAware;
import com.atlassian.templaterenderer.TemplateRenderer;

import java.beans.Introspector;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import net.java.ao.EntityManager;
import net.java.ao.RawEntity;
import net.java.ao.builder.EntityManagerBuilder;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.springframework.beans.factory.InitializingBean;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

public class JiraHost extends HttpServlet {
    public final ActiveObjects activeObjects;
    public final EventPublisher eventPublisher = new EventPublisher();
    public final TemplateRenderer templateRenderer = new TemplateRenderer();
    public final IssueManager issueManager;
    public final CommentService commentService = new CommentService();
    public final List<Object> components = new ArrayList<>();
    private final XPath xpath = XPathFactory.newInstance().newXPath();
    private final Document plugin;
    private final AbstractIssueTabPanel tabPanel;
    private final Server server;

    public JiraHost(int port, String issuesFile, String userName) throws Exception {
        plugin = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(getClass().getClassLoader().getResourceAsStream("atlassian-plugin.xml"));
        EntityManager entityManager = EntityManagerBuilder.url("jdbc:hsqldb:mem:jira" + System.nanoTime())
                .username("sa").password("").auto().build();
        for (String entity : values("//ao/entity")) {
            @SuppressWarnings("unchecked")
            Class<? extends RawEntity<?>> type = (Class<? extends RawEntity<?>>) Class.forName(entity);
            entityManager.migrate(type);
        }
        activeObjects = new ActiveObjects(entityManager);
        issueManager = new IssueManager(Paths.get(issuesFile));
        // One user serves every request through the static context, whereas Jira authenticates
        // each request.
        ComponentAccessor.getJiraAuthenticationContext().setLoggedInUser(new ApplicationUser(userName));

        for (String component : values("//component/@class")) {
            components.add(create(component));
        }
        tabPanel = (AbstractIssueTabPanel) create(value("//issue-tabpanel/@class"));
        tabPanel.init(new IssueTabPanelModuleDescriptor(templateRenderer,
                Map.of("view", value("//issue-tabpanel/resource[@name='view']/@location"))));

        for (Object component : components) {
            if (component instanceof InitializingBean) {
                ((InitializingBean) component).afterPropertiesSet();
            }
        }
        eventPublisher.publish(new PluginEnabledEvent(new Plugin(value("/atlassian-plugin/@key"))));
        for (Object component : components) {
            if (component instanceof LifecycleAware) {
                ((LifecycleAware) component).onStart();
            }
        }

        ServletContextHandler context = new ServletContextHandler();
        context.addServlet(new ServletHolder((HttpServlet) create(value("//servlet/@class"))),
                "/plugins/servlet" + value("//servlet/url-pattern"));
        context.addServlet(new ServletHolder(this), "/");
        server = new Server(new InetSocketAddress("127.0.0.1", port));
        server.setHandler(context);
        server.start();
    }

    public static void main(String[] args) throws Exception {
        JiraHost host = new JiraHost(Integer.getInteger("jira.port", 8080),
                System.getProperty("jira.issues", "stubs/issues.txt"), System.getProperty("jira.user", "admin"));
        System.out.println("Jira stand-in on port " + host.getPort());
    }

    public int getPort() {
        return ((ServerConnector) server.getConnectors()[0]).getLocalPort();
    }

    public void stop() throws Exception {
        server.stop();
    }

    private String value(String expression) throws Exception {
        return xpath.evaluate(expression, plugin).trim();
    }

    private List<String> values(String expression) throws Exception {
        NodeList nodes = (NodeList) xpath.evaluate(expression, plugin, XPathConstants.NODESET);
        List<String> values = new ArrayList<>();
        for (int i = 0; i < nodes.getLength(); i++) {
            values.add(nodes.item(i).getTextContent().trim());
        }
        return values;
    }

    private Object create(String className) throws Exception {
        Object[] services = {activeObjects, eventPublisher, templateRenderer, issueManager, commentService};
        Constructor<?> constructor = Class.forName(className).getConstructors()[0];
        Object[] args = new Object[constructor.getParameterCount()];
        for (int i = 0; i < args.length; i++) {
            for (Object service : services) {
                if (constructor.getParameterTypes()[i].isInstance(service)) {
                    args[i] = service;
                }
            }
        }
        return constructor.newInstance(args);
    }

    @Override
    protected void service(HttpServletRequest req, HttpServletResponse resp) throws IOException {
        String uri = req.getRequestURI();
        String[] action = uri.replaceFirst("^/secure/(\\w+)(!(\\w+))?\\.jspa$", "$1 $3").split(" ");
        Issue issue = issueManager.getIssueByCurrentKey(uri.replaceFirst("^/browse/", ""));
        resp.setContentType("text/html;charset=UTF-8");
        PrintWriter out = resp.getWriter();
        try {
            String actionClass = value("//action[@alias='" + action[0] + "']/@name");
            if (issue != null) {
                browse(issue, out);
            } else if (!actionClass.isEmpty()) {
                runAction((JiraWebActionSupport) create(actionClass), action, req, resp);
            } else {
                resp.sendError(HttpServletResponse.SC_NOT_FOUND);
            }
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    private void browse(Issue issue, PrintWriter out) throws Exception {
        ApplicationUser user = ComponentAccessor.getJiraAuthenticationContext().getLoggedInUser();
        out.println("<h1>" + issue.getKey() + "</h1><h2>Comments</h2>");
        commentService.getCommentsForUser(user, issue).forEach(c -> out.println("<p><b>"
                + c.getAuthorApplicationUser().getName() + "</b>: " + c.getBody().replace("<", "&lt;") + "</p>"));
        // The plugin's panel is printed below the comments on the issue page itself, not offered
        // as a separate tab as in Jira.
        if (tabPanel.showPanel(issue, user)) {
            out.println("<h2>" + value("//issue-tabpanel/label") + "</h2>");
            tabPanel.getActions(issue, user).forEach(a -> out.println(a.getHtml()));
        }
    }

    private void runAction(JiraWebActionSupport action, String[] aliasAndCommand, HttpServletRequest req,
                           HttpServletResponse resp) throws Exception {
        for (Method setter : action.getClass().getMethods()) {
            String value = req.getParameter(Introspector.decapitalize(setter.getName().replaceFirst("^set", "")));
            if (setter.getName().startsWith("set") && value != null && !value.isEmpty()) {
                Class<?> type = setter.getParameterTypes()[0];
                try {
                    setter.invoke(action, type == String.class ? value
                            : type.getMethod("valueOf", String.class).invoke(null, value));
                } catch (ReflectiveOperationException e) {
                    // unparsable: skipped
                }
            }
        }
        String result = action.execute(aliasAndCommand.length > 1 ? aliasAndCommand[1] : null, req, resp);
        String view = value("//action[@alias='" + aliasAndCommand[0] + "']/view[@name='" + result + "']");
        if (!view.isEmpty()) {
            resp.getWriter().print(templateRenderer.render(view, Map.of("action", action, "req", req)));
        } else if (result.equals(JiraWebActionSupport.PERMISSION_VIOLATION_RESULT)) {
            resp.sendError(HttpServletResponse.SC_FORBIDDEN);
        }
    }
}
