/*
 * Seeds six default comment templates when this plugin is enabled. Spring calls afterPropertiesSet
 * to subscribe the bean to the event publisher and destroy to unsubscribe it. In between, each
 * PluginEnabledEvent reaches onPluginEnabled, which seeds only for this plugin's own key and only
 * into an empty template table.
 */
package com.norvadex.quickcomment.impl;

import com.atlassian.activeobjects.external.ActiveObjects;
import com.atlassian.event.api.EventListener;
import com.atlassian.event.api.EventPublisher;
import com.atlassian.plugin.Plugin;
import com.atlassian.plugin.event.events.PluginEnabledEvent;
import com.atlassian.plugin.spring.scanner.annotation.component.Scanned;
import com.atlassian.plugin.spring.scanner.annotation.export.ExportAsService;
import com.atlassian.plugin.spring.scanner.annotation.imports.ComponentImport;
import com.norvadex.quickcomment.ao.QCTemplateEntity;

import javax.inject.Inject;
import javax.inject.Named;

import org.springframework.beans.factory.DisposableBean;
import org.springframework.beans.factory.InitializingBean;

@ExportAsService ({PluginEnabledHandlerImpl.class})
@Named ("pluginEnabledHandlerImpl")
@Scanned
public class PluginEnabledHandlerImpl implements InitializingBean, DisposableBean
{
    @ComponentImport
    private final EventPublisher eventPublisher;

    @ComponentImport
    private final ActiveObjects activeObjects;

    @Inject
    public PluginEnabledHandlerImpl(EventPublisher eventPublisher,
                                    ActiveObjects activeObjects) {
        this.eventPublisher = eventPublisher;
        this.activeObjects = activeObjects;

    }

    @Override
    public void afterPropertiesSet() throws Exception
    {
        // Without this registration the @EventListener method never receives any events.
        eventPublisher.register(this);
    }

    @Override
    public void destroy() throws Exception
    {
        eventPublisher.unregister(this);
    }

    // create inserts the row, the setters change it in memory, and save writes them; the project
    // id is not set here.
    public void saveTemplate(String summary, String body) {
        final QCTemplateEntity t =
                activeObjects.create(
                        QCTemplateEntity.class);

        t.setSummary(summary);
        t.setBody(body);
        t.save();
    }


    @EventListener
    public void onPluginEnabled(PluginEnabledEvent event) throws Exception {
        Plugin plugin = event.getPlugin();
        // Enable events arrive for every plugin. Putting the constant on the left also makes a
        // null key simply fail the match.
        if ("com.norvadex.quickcomment.quickcomment".equals(plugin.getKey())) {
            preFillTemplates();
        }
    }

    private void preFillTemplates() {
        // Because of this check, re-enabling adds nothing once any template exists.
        // PrefillTemplates applies the same check, so on an empty table whichever runs first
        // leaves the other nothing to insert.
        if (activeObjects.count(QCTemplateEntity.class) == 0) {
            // The $ names in these bodies match the keys RenderCommentTemplate puts in its
            // parameter map.
            saveTemplate("Assignee what's holding up",
                    "Hey $assignee, any progress on this issue?");
            saveTemplate("Reporter: wrong status",
                    "Hey $reporter, this issue has the wrong status: $status");
            saveTemplate("Reporter: labels are wrong",
                    "Hey $reporter, this issue has the wrong labels: $labels");
            saveTemplate("Reporter: fix version is wrong",
                    "Hey $reporter, this issue has the wrong fixVersions: $fixVersions");
            saveTemplate("Reporter: component is wrong",
                    "Hey $reporter, this issue has the wrong components: $components");
            saveTemplate("Assignee: wrong status",
                    "Hey $assignee, this issue was updated to wrong status: $status");

        }
    }
}
