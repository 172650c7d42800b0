// Stand-in for the Alfresco Mobile Android SDK, which no registry here serves: only what
// MainActivity calls, handing the work on to OpenCMIS.
package org.alfresco.mobile.android.api.services;

import org.apache.chemistry.opencmis.client.api.Session;

/** The services of one session. */
public class ServiceRegistry {
    private final Session session;

    public ServiceRegistry(Session session) {
        this.session = session;
    }

    public SiteService getSiteService() {
        return new SiteService(session);
    }

    public DocumentFolderService getDocumentFolderService() {
        return new DocumentFolderService();
    }
}
