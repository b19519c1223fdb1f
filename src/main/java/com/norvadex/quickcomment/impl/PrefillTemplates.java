/*
 * Seeds one starter template when the host application starts, through the SAL lifecycle callback
 * onStart; onStop does nothing.
 */
package com.norvadex.quickcomment.impl;

import com.atlassian.activeobjects.external.ActiveObjects;
import com.atlassian.plugin.spring.scanner.annotation.component.Scanned;
import com.atlassian.plugin.spring.scanner.annotation.export.ExportAsService;
import com.atlassian.plugin.spring.scanner.annotation.imports.ComponentImport;
import com.atlassian.sal.api.lifecycle.LifecycleAware;
import com.norvadex.quickcomment.ao.QCTemplateEntity;

@Scanned
@ExportAsService
public class PrefillTemplates implements LifecycleAware {

    private final ActiveObjects activeObjects;

    public PrefillTemplates(@ComponentImport ActiveObjects activeObjects) {
        this.activeObjects = activeObjects;
    }

    /**
     * This follows the same create, set, save sequence as PluginEnabledHandlerImpl.saveTemplate,
     * and the project id is left unset.
     */
    public void saveTemplate(String summary, String body) {
        final QCTemplateEntity t =
                activeObjects.create(
                        QCTemplateEntity.class);

        t.setSummary(summary);
        t.setBody(body);
        t.save();
    }

    @Override
    public void onStart() {

        // Inserts only into an empty table. If PluginEnabledHandlerImpl has already seeded its six
        // defaults this adds nothing, and if this runs first that handler skips its own.
        if (activeObjects.count(QCTemplateEntity.class) == 0) {
            saveTemplate("hey reporter", "hey reporter, how about this issue");
        }
    }

    @Override
    public void onStop() {}
}
