/*
 * Starts the plugin inside JiraHost, which serves it over HTTP on localhost, and checks its pages
 * with plain HTTP calls and its stored templates with direct ActiveObjects reads. Each test gets a
 * fresh host from start(), with its own in-memory database, and stop() shuts the server down
 * afterwards. send() makes a request with any method and returns the body as text, while
 * template() and count() read the template table directly. Tests can therefore compare what is
 * served with what is stored. The expected ids and counts assume the six templates the host holds
 * at startup.
 */
package com.norvadex.quickcomment;

import com.atlassian.jira.JiraHost;
import com.atlassian.jira.component.ComponentAccessor;
import com.atlassian.jira.user.ApplicationUser;
import com.atlassian.plugin.Plugin;
import com.atlassian.plugin.event.events.PluginEnabledEvent;
import com.norvadex.quickcomment.ao.QCTemplateEntity;
import com.norvadex.quickcomment.impl.PrefillTemplates;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class QuickCommentTest {
    private JiraHost host;

    @Before
    public void start() throws Exception {
        // Port 0 lets the server pick any free port, which getPort() reads back. The constructor
        // also sets admin again in the static ComponentAccessor context, which undoes the tests
        // that switch to alice or to nobody.
        host = new JiraHost(0, "stubs/issues.txt", "admin");
    }

    @After
    public void stop() throws Exception {
        host.stop();
    }

    /**
     * The client keeps its default settings and does not follow redirects, so a test can read the
     * Location header itself. Requests carry no body, so form values go in the query string.
     */
    private HttpResponse<String> send(String method, String path) throws Exception {
        return HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create("http://localhost:" + host.getPort()
                + path)).method(method, HttpRequest.BodyPublishers.noBody()).build(),
                HttpResponse.BodyHandlers.ofString());
    }

    private QCTemplateEntity template(int id) {
        return host.activeObjects.get(QCTemplateEntity.class, id);
    }

    private int count() {
        return host.activeObjects.count(QCTemplateEntity.class);
    }

    @Test
    public void tabPanelListsTemplatesAndTheirLinks() throws Exception {
        String page = send("GET", "/browse/QC-1").body();
        assertTrue(page.contains("Assignee what's holding up") && page.contains("Assignee: wrong status"));
        // The links are expected HTML-escaped, hence &amp; between parameters.
        assertTrue(page.contains("templId=2&amp;editMode=true") && page.contains("templId=2&amp;issueKey=QC-1"));
        assertTrue(page.contains("EditTemplate!default.jspa?projectId=10000"));
    }

    @Test
    public void previewFillsThePlaceholders() throws Exception {
        QCTemplateEntity t = template(1);
        // Template 1's body gets every placeholder so that one request checks all of them. save()
        // writes the body to the database the servlet reads.
        t.setBody("$reporter $assignee $status: $components; $labels; $fixVersions");
        t.save();
        String url = "/plugins/servlet/quickcomment?templId=1&issueKey=";
        assertEquals("[~alice] [~bob] In Progress: Backend, Web; urgent, customer; 1.0, 1.1",
                send("GET", url + "QC-1").body());
        assertEquals("[~carol] <none> Open: <none>; <none>; <none>", send("GET", url + "QC-2").body());
        assertEquals(400, send("GET", "/plugins/servlet/quickcomment?templId=-1&issueKey=QC-1").statusCode());
        assertEquals("", send("GET", "/plugins/servlet/quickcomment?issueKey=QC-1").body());
    }

    @Test
    public void commentTwiceLeavesOneAndDeleteRemovesTemplate() throws Exception {
        String url = "/plugins/servlet/quickcomment?issueKey=QC-1&templId=";
        send("POST", url + 2);
        send("POST", url + 2);
        send("POST", url + 3);
        String page = send("GET", "/browse/QC-1").body();
        // There are three posts but two expected comments. split gives one more piece than there
        // are matches, so 3 pieces means the second post of template 2 added nothing.
        assertEquals(3, page.split("<b>admin</b>: Hey").length);
        assertTrue(page.contains("<b>admin</b>: Hey [~alice], this issue has the wrong status: In Progress</p>"));

        send("DELETE", url + 2);
        assertNull(template(2));
        // The six templates present at start, less template 2, leave 5.
        assertEquals(5, count());
        ComponentAccessor.getJiraAuthenticationContext().setLoggedInUser(new ApplicationUser("alice"));
        // Only the user named admin holds the global permission here, so alice is refused.
        assertEquals(403, send("DELETE", url + 3).statusCode());
    }

    @Test
    public void formSavesEditsAndDeletes() throws Exception {
        String url = "/secure/EditTemplate!default.jspa?";
        assertTrue(send("GET", url + "projectId=10000").body().contains("name=\"projectId\" value=\"10000\""));
        String form = send("GET", url + "projectId=xxx-10001").body();
        // The id is expected to be taken from the digits after the prefix, so xxx-10001 becomes
        // 10001.
        assertTrue(form.contains("New template") && form.contains("name=\"projectId\" value=\"10001\""));

        HttpResponse<String> saved = send("POST",
                "/secure/EditTemplate.jspa?projectId=10001&summary=Mine&body=Hi&returnUrl=/browse/QC-3");
        assertEquals("/browse/QC-3", saved.headers().firstValue("Location").get());
        // Ids 1 to 6 are already taken, so the new template is expected as 7.
        assertEquals(10001, template(7).getProjectId());

        form = send("GET", url + "editMode=true&templId=7").body();
        assertTrue(form.contains("Edit template") && form.contains("name=\"templId\" value=\"7\""));
        assertTrue(form.contains("value=\"Mine\""));
        send("POST", "/secure/EditTemplate.jspa?templId=7&summary=Yours");
        assertEquals("Yours", template(7).getSummary());
        // The count is still 7 because this POST names templId 7, so it edits that row instead of
        // adding one.
        assertEquals(7, count());

        url = "/secure/EditTemplate!delete.jspa";
        assertEquals("/browse/QC-3", send("GET", url + "?templId=7&issueKey=QC-3")
                .headers().firstValue("Location").get());
        assertNull(template(7));
        // With neither templId nor issueKey, the delete still redirects, to the root.
        assertEquals("/", send("GET", url).headers().firstValue("Location").get());
        ComponentAccessor.getJiraAuthenticationContext().setLoggedInUser(null);
        // With nobody logged in, the permission check fails and the delete is refused with 403.
        assertEquals(403, send("GET", url + "?templId=1").statusCode());
    }

    @Test
    public void defaultTemplatesOnlyForThisPluginAndOnlyWhileEmpty() throws Exception {
        assertEquals(6, count());
        host.activeObjects.delete(host.activeObjects.find(QCTemplateEntity.class));
        host.eventPublisher.publish(new PluginEnabledEvent(new Plugin("com.norvadex.other")));
        // An enabled event carrying another plugin's key must not refill the empty table.
        assertEquals(0, count());

        // Index 1 is the second component listed in atlassian-plugin.xml, which is the order in
        // which the host created them.
        PrefillTemplates prefill = (PrefillTemplates) host.components.get(1);
        prefill.onStart();
        prefill.onStart();
        host.eventPublisher.publish(new PluginEnabledEvent(new Plugin("com.norvadex.quickcomment.quickcomment")));
        // Two onStart calls plus the matching event leave only one template. Ids keep counting
        // after the deleted rows, so it is 7.
        assertEquals(1, count());
        assertEquals("hey reporter, how about this issue", template(7).getBody());
    }
}
