/*
 * Persistent comment template row in table qc_template: a project id plus summary and body text of
 * unlimited length; the integer id used for lookups comes from Entity.
 */
package com.norvadex.quickcomment.ao;

import net.java.ao.Entity;
import net.java.ao.schema.StringLength;
import net.java.ao.schema.Table;

@Table("qc_template")
public interface QCTemplateEntity extends Entity {

    public long getProjectId();
    public void setProjectId(long id);

    @StringLength(StringLength.UNLIMITED)
    public String getSummary();

    public void setSummary(String summary);

    @StringLength(StringLength.UNLIMITED)
    public String getBody();

    public void setBody(String body);
}
