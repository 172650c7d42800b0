// Stand-in for the Alfresco Mobile Android SDK, which no registry here serves: only what
// MainActivity calls, handing the work on to OpenCMIS.
package org.alfresco.mobile.android.api.model;

import org.apache.chemistry.opencmis.client.api.CmisObject;
import org.apache.chemistry.opencmis.commons.enums.BaseTypeId;

/** A document or folder of the repository. */
public class Node {
    protected final CmisObject object;

    public Node(CmisObject object) {
        this.object = object;
    }

    public String getName() {
        return object.getName();
    }

    /** Alfresco's cm:title, null where the node has none. */
    public String getTitle() {
        Object title = object.getPropertyValue("cm:title");
        return title == null ? null : title.toString();
    }

    public String getCreatedBy() {
        return object.getCreatedBy();
    }

    public boolean isFolder() {
        return object.getBaseTypeId() == BaseTypeId.CMIS_FOLDER;
    }
}
