// Stand-in for the Alfresco Mobile Android SDK, which no registry here serves: only what
// MainActivity calls, handing the work on to OpenCMIS.
package org.alfresco.mobile.android.api.services;

import java.util.ArrayList;
import java.util.List;

import org.alfresco.mobile.android.api.model.Folder;
import org.alfresco.mobile.android.api.model.Site;
import org.apache.chemistry.opencmis.client.api.CmisObject;
import org.apache.chemistry.opencmis.client.api.Session;

/** The sites of the repository: the folders under /Sites. */
public class SiteService {
    private final Session session;

    public SiteService(Session session) {
        this.session = session;
    }

    public List<Site> getSites() {
        List<Site> sites = new ArrayList<Site>();
        CmisObject root = session.getObjectByPath("/Sites");
        for (CmisObject child : ((org.apache.chemistry.opencmis.client.api.Folder) root).getChildren()) {
            if (child instanceof org.apache.chemistry.opencmis.client.api.Folder) {
                sites.add(new Site((org.apache.chemistry.opencmis.client.api.Folder) child));
            }
        }
        return sites;
    }

    /** The site's documentLibrary folder. */
    public Folder getDocumentLibrary(Site site) {
        return new Folder((org.apache.chemistry.opencmis.client.api.Folder) session
                .getObjectByPath(site.getPath() + "/documentLibrary"));
    }
}
