// Stand-in for the Alfresco Mobile Android SDK, which no registry here serves: only what
// MainActivity calls, handing the work on to OpenCMIS.
package org.alfresco.mobile.android.api.model;

/** A site: a folder under the repository's /Sites. */
public class Site {
    private final org.apache.chemistry.opencmis.client.api.Folder folder;

    public Site(org.apache.chemistry.opencmis.client.api.Folder folder) {
        this.folder = folder;
    }

    public String getName() {
        return folder.getName();
    }

    public String getPath() {
        return folder.getPath();
    }
}
